/*
 * Embeddable composite key for TcustPeopleLoan. JPA builds it through the empty constructor and
 * setters. Equals and hashCode use person code and loan sequence together, so separate instances
 * with equal values refer to one loan row.
 */
package com.fp.persistence.pcustomer.people;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of TcustPeopleLoan: the person and the number of the record.
 */
@Embeddable
public class TcustPeopleLoanKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer personcode;
	private Integer loansequence;

	public TcustPeopleLoanKey() {
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer pPersoncode) {
		this.personcode = pPersoncode;
	}

	public Integer getLoansequence() {
		return this.loansequence;
	}

	public void setLoansequence(Integer pLoansequence) {
		this.loansequence = pLoansequence;
	}

	@Override
	public boolean equals(Object pOther) {
		if (this == pOther) {
			return true;
		}
		if (!(pOther instanceof TcustPeopleLoanKey)) {
			return false;
		}
		TcustPeopleLoanKey other = (TcustPeopleLoanKey) pOther;
		// Person 7 with loan sequences 1 and 3 gives two unequal keys; only matching person and
		// sequence are equal.
		return Objects.equals(this.personcode, other.personcode)
				&& Objects.equals(this.loansequence, other.loansequence);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.personcode, this.loansequence);
	}
}
