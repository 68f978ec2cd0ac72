/*
 * Embeddable composite key for TcustPeopleIncome. JPA builds it through the empty constructor and
 * setters. Equality and hash cover person code and income sequence, so rows of one person differ
 * only by sequence.
 */
package com.fp.persistence.pcustomer.people;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of TcustPeopleIncome: the person and the number of the record.
 */
@Embeddable
public class TcustPeopleIncomeKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer personcode;
	private Integer incomesequence;

	public TcustPeopleIncomeKey() {
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer pPersoncode) {
		this.personcode = pPersoncode;
	}

	public Integer getIncomesequence() {
		return this.incomesequence;
	}

	public void setIncomesequence(Integer pIncomesequence) {
		this.incomesequence = pIncomesequence;
	}

	@Override
	public boolean equals(Object pOther) {
		if (this == pOther) {
			return true;
		}
		if (!(pOther instanceof TcustPeopleIncomeKey)) {
			return false;
		}
		TcustPeopleIncomeKey other = (TcustPeopleIncomeKey) pOther;
		// Both values must match: person 2 with sequence 4 equals another key of 2 and 4, and
		// differs from 2 with 5.
		return Objects.equals(this.personcode, other.personcode)
				&& Objects.equals(this.incomesequence, other.incomesequence);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.personcode, this.incomesequence);
	}
}
