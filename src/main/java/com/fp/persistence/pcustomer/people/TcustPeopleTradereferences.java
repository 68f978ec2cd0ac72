/*
 * Maps one TCUSTPEOPLETRADEREFERENCES row as a JPA entity whose identity is the embedded key of
 * person code and trade sequence.
 */
package com.fp.persistence.pcustomer.people;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A trade reference of a person.
 */
@Entity
@Table(name = "TCUSTPEOPLETRADEREFERENCES")
public class TcustPeopleTradereferences extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcustPeopleTradereferencesKey pk;

	public TcustPeopleTradereferencesKey getPk() {
		return this.pk;
	}

	public void setPk(TcustPeopleTradereferencesKey pPk) {
		this.pk = pPk;
	}
}
