/*
 * Maps one TCUSTPEOPLEASSOCIATION row as a JPA entity identified by its embedded key of person
 * code and association sequence. It declares nothing else.
 */
package com.fp.persistence.pcustomer.people;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * An association a person belongs to.
 */
@Entity
@Table(name = "TCUSTPEOPLEASSOCIATION")
public class TcustPeopleAssociation extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcustPeopleAssociationKey pk;

	public TcustPeopleAssociationKey getPk() {
		return this.pk;
	}

	public void setPk(TcustPeopleAssociationKey pPk) {
		this.pk = pPk;
	}
}
