/*
 * JPA entity for a TCUSTPEOPLEADITIONALDATA row keyed by person code alone, so each person has at
 * most one such row.
 */
package com.fp.persistence.pcustomer.people;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Additional data of a natural person.
 */
@Entity
@Table(name = "TCUSTPEOPLEADITIONALDATA")
public class TcustPeopleAditionalData extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcustPeopleAditionalDataKey pk;

	public TcustPeopleAditionalDataKey getPk() {
		return this.pk;
	}
}
