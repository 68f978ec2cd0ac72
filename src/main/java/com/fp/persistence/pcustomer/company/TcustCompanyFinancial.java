/*
 * Entity for a company's financial row whose only mapped state is its embedded key, the person
 * code, read and replaced through getPk and setPk.
 */
package com.fp.persistence.pcustomer.company;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * The financial data of a company.
 */
@Entity
@Table(name = "TCUSTCOMPANYFINANCIAL")
public class TcustCompanyFinancial extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcustCompanyFinancialKey pk;

	public TcustCompanyFinancialKey getPk() {
		return this.pk;
	}

	public void setPk(TcustCompanyFinancialKey pPk) {
		this.pk = pPk;
	}
}
