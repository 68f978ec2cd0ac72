/*
 * Identifier of a balance header: one person and one balance date. It can be built whole through
 * the two-argument constructor or filled afterwards through the setters; equals and hashCode read
 * only these two fields.
 */
package com.fp.persistence.pcustomer.balance;

import java.io.Serializable;
import java.sql.Date;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of TcustBalance: the person and the date of the balance.
 */
@Embeddable
public class TcustBalanceKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer personcode;
	private Date balancedate;

	public TcustBalanceKey() {
	}

	/**
	 * The values are stored as given, with no null checks.
	 */
	public TcustBalanceKey(Integer pPersoncode, Date pBalancedate) {
		this.personcode = pPersoncode;
		this.balancedate = pBalancedate;
	}

	public void setPersoncode(Integer pPersoncode) {
		this.personcode = pPersoncode;
	}

	public void setBalancedate(Date pBalancedate) {
		this.balancedate = pBalancedate;
	}

	@Override
	public boolean equals(Object pOther) {
		if (this == pOther) {
			return true;
		}
		if (!(pOther instanceof TcustBalanceKey)) {
			return false;
		}
		TcustBalanceKey other = (TcustBalanceKey) pOther;
		// balancedate is compared by its millisecond value, so a date that carries a time part
		// differs from the same day at midnight.
		return Objects.equals(this.personcode, other.personcode)
				&& Objects.equals(this.balancedate, other.balancedate);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.personcode, this.balancedate);
	}
}
