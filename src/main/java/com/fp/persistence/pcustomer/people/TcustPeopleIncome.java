/*
 * Maps one TCUSTPEOPLEINCOME row as a JPA entity; its only declared member is the key of person
 * code and income sequence.
 */
package com.fp.persistence.pcustomer.people;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * An income of a person.
 */
@Entity
@Table(name = "TCUSTPEOPLEINCOME")
public class TcustPeopleIncome extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcustPeopleIncomeKey pk;

	public TcustPeopleIncomeKey getPk() {
		return this.pk;
	}

	public void setPk(TcustPeopleIncomeKey pPk) {
		this.pk = pPk;
	}
}
