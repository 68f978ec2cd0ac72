/*
 * Identifier of a branch: the owning company's person code plus a sequence that numbers the
 * branches. Each part has a getter and a setter, and equals and hashCode read both parts.
 */
package com.fp.persistence.pcustomer.company;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of TcustCompanyBranch: the company and the number of the record.
 */
@Embeddable
public class TcustCompanyBranchKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer personcode;
	/**
	 * Keys (10, 1) and (11, 1) share a sequence but are different keys, because equals also
	 * compares personcode.
	 */
	private Integer branchsequence;

	public TcustCompanyBranchKey() {
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer pPersoncode) {
		this.personcode = pPersoncode;
	}

	public Integer getBranchsequence() {
		return this.branchsequence;
	}

	public void setBranchsequence(Integer pBranchsequence) {
		this.branchsequence = pBranchsequence;
	}

	@Override
	public boolean equals(Object pOther) {
		if (this == pOther) {
			return true;
		}
		if (!(pOther instanceof TcustCompanyBranchKey)) {
			return false;
		}
		TcustCompanyBranchKey other = (TcustCompanyBranchKey) pOther;
		// Both parts are Integer and are compared by value through Objects.equals, so two keys
		// built from separate Integer objects of equal value still match.
		return Objects.equals(this.personcode, other.personcode)
				&& Objects.equals(this.branchsequence, other.branchsequence);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.personcode, this.branchsequence);
	}
}
