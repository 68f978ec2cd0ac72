/*
 * Embeddable composite key for TcustPeopleTradereferences. JPA creates it through the empty
 * constructor and setters. Equality and hash cover person code and trade sequence together, so
 * separate instances with equal values identify the same trade reference row.
 */
package com.fp.persistence.pcustomer.people;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of TcustPeopleTradereferences: the person and the number of the record.
 */
@Embeddable
public class TcustPeopleTradereferencesKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer personcode;
	private Integer tradesequence;

	public TcustPeopleTradereferencesKey() {
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer pPersoncode) {
		this.personcode = pPersoncode;
	}

	public Integer getTradesequence() {
		return this.tradesequence;
	}

	public void setTradesequence(Integer pTradesequence) {
		this.tradesequence = pTradesequence;
	}

	@Override
	public boolean equals(Object pOther) {
		if (this == pOther) {
			return true;
		}
		if (!(pOther instanceof TcustPeopleTradereferencesKey)) {
			return false;
		}
		TcustPeopleTradereferencesKey other = (TcustPeopleTradereferencesKey) pOther;
		// Both fields must match and two nulls count as equal, so person 9 with sequence 2 equals
		// another 9 and 2 but not 9 with null.
		return Objects.equals(this.personcode, other.personcode)
				&& Objects.equals(this.tradesequence, other.tradesequence);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.personcode, this.tradesequence);
	}
}
