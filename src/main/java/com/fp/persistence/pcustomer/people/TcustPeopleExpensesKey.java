/*
 * Embeddable composite key for TcustPeopleExpenses. JPA uses the empty constructor and setters to
 * build it. Equality and hash cover both person code and expense sequence, so several expenses of
 * one person are told apart only by their sequence.
 */
package com.fp.persistence.pcustomer.people;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of TcustPeopleExpenses: the person and the number of the record.
 */
@Embeddable
public class TcustPeopleExpensesKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer personcode;
	private Integer expensesequence;

	public TcustPeopleExpensesKey() {
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer pPersoncode) {
		this.personcode = pPersoncode;
	}

	public Integer getExpensesequence() {
		return this.expensesequence;
	}

	public void setExpensesequence(Integer pExpensesequence) {
		this.expensesequence = pExpensesequence;
	}

	@Override
	public boolean equals(Object pOther) {
		if (this == pOther) {
			return true;
		}
		if (!(pOther instanceof TcustPeopleExpensesKey)) {
			return false;
		}
		TcustPeopleExpensesKey other = (TcustPeopleExpensesKey) pOther;
		// Person 6 with sequences 1 and 2 gives two unequal keys, while two keys of 6 and 2 are
		// equal even as separate objects.
		return Objects.equals(this.personcode, other.personcode)
				&& Objects.equals(this.expensesequence, other.expensesequence);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.personcode, this.expensesequence);
	}
}
