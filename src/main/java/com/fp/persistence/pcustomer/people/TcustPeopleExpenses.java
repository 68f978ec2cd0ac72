/*
 * Maps one TCUSTPEOPLEEXPENSES row as a JPA entity whose only declared member is its key of person
 * code and expense sequence.
 */
package com.fp.persistence.pcustomer.people;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * An expense of a person.
 */
@Entity
@Table(name = "TCUSTPEOPLEEXPENSES")
public class TcustPeopleExpenses extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcustPeopleExpensesKey pk;

	public TcustPeopleExpensesKey getPk() {
		return this.pk;
	}

	public void setPk(TcustPeopleExpensesKey pPk) {
		this.pk = pPk;
	}
}
