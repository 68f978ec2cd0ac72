/*
 * Embeddable composite key for TcustPeopleFixedIncome. JPA builds it through the empty constructor
 * and setters. Equals and hashCode use both fields, which keeps two keys that are equal landing in
 * the same hash bucket and lets a fresh instance find an already loaded row.
 */
package com.fp.persistence.pcustomer.people;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of TcustPeopleFixedIncome: the person and the number of the record.
 */
@Embeddable
public class TcustPeopleFixedIncomeKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer personcode;
	private Integer fixedincomesequence;

	public TcustPeopleFixedIncomeKey() {
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer pPersoncode) {
		this.personcode = pPersoncode;
	}

	public Integer getFixedincomesequence() {
		return this.fixedincomesequence;
	}

	public void setFixedincomesequence(Integer pFixedincomesequence) {
		this.fixedincomesequence = pFixedincomesequence;
	}

	@Override
	public boolean equals(Object pOther) {
		if (this == pOther) {
			return true;
		}
		if (!(pOther instanceof TcustPeopleFixedIncomeKey)) {
			return false;
		}
		TcustPeopleFixedIncomeKey other = (TcustPeopleFixedIncomeKey) pOther;
		// Objects.equals makes nulls compare equal, so two keys with person 3 and a null sequence
		// match, but neither matches person 3 with sequence 1.
		return Objects.equals(this.personcode, other.personcode)
				&& Objects.equals(this.fixedincomesequence, other.fixedincomesequence);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.personcode, this.fixedincomesequence);
	}
}
