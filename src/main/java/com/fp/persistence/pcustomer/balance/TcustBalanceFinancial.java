package com.fp.persistence.pcustomer.balance;

import com.fp.dto.hb.HibernateBean;

import java.math.BigDecimal;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Historic row of the value of one account in a person's balance, read from the uploaded Excel file.
 * The current version has the default expiry as dateto.
 */
@Entity
@Table(name = "TCUSTBALANCEFINANCIAL")
public class TcustBalanceFinancial extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcustBalanceFinancialKey pk;

	private BigDecimal valueaccount;
	private String ingressuser;

	public void setPk(TcustBalanceFinancialKey pPk) {
		this.pk = pPk;
	}

	public void setValueaccount(BigDecimal pValueaccount) {
		this.valueaccount = pValueaccount;
	}

	public void setIngressuser(String pIngressuser) {
		this.ingressuser = pIngressuser;
	}
}
