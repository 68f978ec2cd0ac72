/*
 * Embeddable composite key for TcustPersonPersonalReference. JPA creates it through the empty
 * constructor and setters. Equals and hashCode both cover person code and reference sequence, so
 * separate instances with the same values identify one row and behave as one entry in hash-based
 * collections.
 */
package com.fp.persistence.pcustomer.gene;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of TcustPersonPersonalReference: the person and the number of the reference.
 */
@Embeddable
public class TcustPersonPersonalReferenceKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer personcode;
	private Integer referencesequence;

	public TcustPersonPersonalReferenceKey() {
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer pPersoncode) {
		this.personcode = pPersoncode;
	}

	public Integer getReferencesequence() {
		return this.referencesequence;
	}

	public void setReferencesequence(Integer pReferencesequence) {
		this.referencesequence = pReferencesequence;
	}

	@Override
	public boolean equals(Object pOther) {
		if (this == pOther) {
			return true;
		}
		if (!(pOther instanceof TcustPersonPersonalReferenceKey)) {
			return false;
		}
		TcustPersonPersonalReferenceKey other = (TcustPersonPersonalReferenceKey) pOther;
		// Nulls match only nulls here. Person 8 with sequence 3 equals another key of 8 and 3, but
		// person 8 with a null sequence equals neither of them.
		return Objects.equals(this.personcode, other.personcode)
				&& Objects.equals(this.referencesequence, other.referencesequence);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.personcode, this.referencesequence);
	}
}
