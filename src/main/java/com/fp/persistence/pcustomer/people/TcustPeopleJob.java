/*
 * Maps one TCUSTPEOPLEJOB row as a JPA entity whose identity is its embedded key of person code
 * and job sequence.
 */
package com.fp.persistence.pcustomer.people;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A job of a person.
 */
@Entity
@Table(name = "TCUSTPEOPLEJOB")
public class TcustPeopleJob extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcustPeopleJobKey pk;

	public TcustPeopleJobKey getPk() {
		return this.pk;
	}

	public void setPk(TcustPeopleJobKey pPk) {
		this.pk = pPk;
	}
}
