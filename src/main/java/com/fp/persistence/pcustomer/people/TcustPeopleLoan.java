/*
 * Maps one TCUSTPEOPLELOAN row as a JPA entity whose only declared member is its key of person
 * code and loan sequence.
 */
package com.fp.persistence.pcustomer.people;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A loan of a person in another institution.
 */
@Entity
@Table(name = "TCUSTPEOPLELOAN")
public class TcustPeopleLoan extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcustPeopleLoanKey pk;

	public TcustPeopleLoanKey getPk() {
		return this.pk;
	}

	public void setPk(TcustPeopleLoanKey pPk) {
		this.pk = pPk;
	}
}
