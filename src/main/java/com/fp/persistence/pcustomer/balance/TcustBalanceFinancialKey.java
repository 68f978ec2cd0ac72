/*
 * Six-part identifier of one stored account value: person, balance date, catalog pair, end of
 * validity and account code. There is no argument constructor, so a caller builds the key empty
 * and fills each part through its setter before giving it to an entity. A part left null still
 * takes part in equals and hashCode, as null.
 */
package com.fp.persistence.pcustomer.balance;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Key of TcustBalanceFinancial: the person's balance (person, date, catalog), the end of validity (dateto)
 * and the account.
 */
@Embeddable
public class TcustBalanceFinancialKey implements Serializable {
	private static final long serialVersionUID = 1L;

	@Column(name = "PERSONCODE")
	private Integer personcode;

	/**
	 * java.sql.Date inherits equality by getTime, so two dates on the same calendar day that hold
	 * different millisecond values do not match.
	 */
	@Column(name = "BALANCEDATE")
	private Date balancedate;

	@Column(name = "BALANCECATALOG")
	private String balancecatalog;

	@Column(name = "BALANCECATALOGCODE")
	private String balancecatalogcode;

	/**
	 * Unlike the Date of balancedate, a Timestamp keeps the time of day and the nanoseconds, and
	 * its equals compares both.
	 */
	@Column(name = "DATETO")
	private Timestamp dateto;

	@Column(name = "ACCOUNTCODE")
	private String accountcode;

	public TcustBalanceFinancialKey() {
	}

	public void setPersoncode(Integer pPersoncode) {
		this.personcode = pPersoncode;
	}

	public void setBalancedate(Date pBalancedate) {
		this.balancedate = pBalancedate;
	}

	public void setBalancecatalog(String pBalancecatalog) {
		this.balancecatalog = pBalancecatalog;
	}

	public void setBalancecatalogcode(String pBalancecatalogcode) {
		this.balancecatalogcode = pBalancecatalogcode;
	}

	public void setDateto(Timestamp pDateto) {
		this.dateto = pDateto;
	}

	public void setAccountcode(String pAccountcode) {
		this.accountcode = pAccountcode;
	}

	@Override
	public boolean equals(Object pOther) {
		if (this == pOther) {
			return true;
		}
		if (!(pOther instanceof TcustBalanceFinancialKey)) {
			return false;
		}
		TcustBalanceFinancialKey other = (TcustBalanceFinancialKey) pOther;
		// All six parts must match. A key that differs only in dateto names a different version
		// row, so an expired version and the current version never compare equal.
		return Objects.equals(this.personcode, other.personcode)
				&& Objects.equals(this.balancedate, other.balancedate)
				&& Objects.equals(this.balancecatalog, other.balancecatalog)
				&& Objects.equals(this.balancecatalogcode, other.balancecatalogcode)
				&& Objects.equals(this.dateto, other.dateto)
				&& Objects.equals(this.accountcode, other.accountcode);
	}

	@Override
	public int hashCode() {
		// Hashes the same six fields as equals, so equal keys always share a hash bucket.
		return Objects.hash(this.personcode, this.balancedate, this.balancecatalog, this.balancecatalogcode, this.dateto, this.accountcode);
	}
}
