/*
 * Maps one TCUSTPEOPLEFIXEDINCOME row as a JPA entity identified only by its embedded key of
 * person code and fixed income sequence.
 */
package com.fp.persistence.pcustomer.people;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A fixed income of a person.
 */
@Entity
@Table(name = "TCUSTPEOPLEFIXEDINCOME")
public class TcustPeopleFixedIncome extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcustPeopleFixedIncomeKey pk;

	public TcustPeopleFixedIncomeKey getPk() {
		return this.pk;
	}

	public void setPk(TcustPeopleFixedIncomeKey pPk) {
		this.pk = pPk;
	}
}
