/*
 * Five-part identifier of a version of a person's balance: person, balance date, catalog pair and
 * end of validity. The constructor fills every part at once. Setters exist only for the person,
 * the date and dateto, so the catalog pair changes only through the constructor. equals and
 * hashCode read all five parts.
 */
package com.fp.persistence.pcustomer.balance;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of TcustPersonBalance: the person, the balance date, its catalog and the end of validity (dateto).
 */
@Embeddable
public class TcustPersonBalanceKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer personcode;
	private Date balancedate;
	private String balancecatalog;
	private String balancecatalogcode;
	private Timestamp dateto;

	public TcustPersonBalanceKey() {
	}

	public TcustPersonBalanceKey(Integer pPersoncode, Date pBalancedate, String pBalancecatalog, String pBalancecatalogcode, Timestamp pDateto) {
		this.personcode = pPersoncode;
		this.balancedate = pBalancedate;
		this.balancecatalog = pBalancecatalog;
		this.balancecatalogcode = pBalancecatalogcode;
		this.dateto = pDateto;
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer pPersoncode) {
		this.personcode = pPersoncode;
	}

	public Date getBalancedate() {
		return this.balancedate;
	}

	public void setBalancedate(Date pBalancedate) {
		this.balancedate = pBalancedate;
	}

	public String getBalancecatalog() {
		return this.balancecatalog;
	}

	public String getBalancecatalogcode() {
		return this.balancecatalogcode;
	}

	public Timestamp getDateto() {
		return this.dateto;
	}

	/**
	 * Changing dateto on a key changes its equals and hashCode, so a key already held in a hash
	 * set or map would stay under its old hash.
	 */
	public void setDateto(Timestamp pDateto) {
		this.dateto = pDateto;
	}

	@Override
	public boolean equals(Object pOther) {
		if (this == pOther) {
			return true;
		}
		if (!(pOther instanceof TcustPersonBalanceKey)) {
			return false;
		}
		TcustPersonBalanceKey other = (TcustPersonBalanceKey) pOther;
		// A key matches only when all five parts match; two versions that share the first four
		// parts are told apart by dateto.
		return Objects.equals(this.personcode, other.personcode)
				&& Objects.equals(this.balancedate, other.balancedate)
				&& Objects.equals(this.balancecatalog, other.balancecatalog)
				&& Objects.equals(this.balancecatalogcode, other.balancecatalogcode)
				&& Objects.equals(this.dateto, other.dateto);
	}

	@Override
	public int hashCode() {
		// Timestamp takes its hash from the millisecond value, so timestamps that differ only in
		// nanoseconds share a hash while staying unequal.
		return Objects.hash(this.personcode, this.balancedate, this.balancecatalog, this.balancecatalogcode, this.dateto);
	}
}
