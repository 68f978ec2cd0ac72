/*
 * Single-part identifier that holds only the company's person code, so as the sole embedded key it
 * allows at most one financial row for each person. A getter and a setter expose it.
 */
package com.fp.persistence.pcustomer.company;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of TcustCompanyFinancial: the person.
 */
@Embeddable
public class TcustCompanyFinancialKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer personcode;

	public TcustCompanyFinancialKey() {
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer pPersoncode) {
		this.personcode = pPersoncode;
	}

	@Override
	public boolean equals(Object pOther) {
		if (this == pOther) {
			return true;
		}
		if (!(pOther instanceof TcustCompanyFinancialKey)) {
			return false;
		}
		TcustCompanyFinancialKey other = (TcustCompanyFinancialKey) pOther;
		return Objects.equals(this.personcode, other.personcode);
	}

	@Override
	public int hashCode() {
		// Objects.hash(7) gives 31 + 7 = 38, and a null code gives 31.
		return Objects.hash(this.personcode);
	}
}
