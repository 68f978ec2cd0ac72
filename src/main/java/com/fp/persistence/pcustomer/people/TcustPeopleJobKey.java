/*
 * Embeddable composite key for TcustPeopleJob. JPA uses the empty constructor and setters to build
 * it. Equals and hashCode both depend on person code and job sequence, so equal values mean the
 * same job row.
 */
package com.fp.persistence.pcustomer.people;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of TcustPeopleJob: the person and the number of the record.
 */
@Embeddable
public class TcustPeopleJobKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer personcode;
	private Integer jobsequence;

	public TcustPeopleJobKey() {
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer pPersoncode) {
		this.personcode = pPersoncode;
	}

	public Integer getJobsequence() {
		return this.jobsequence;
	}

	public void setJobsequence(Integer pJobsequence) {
		this.jobsequence = pJobsequence;
	}

	@Override
	public boolean equals(Object pOther) {
		if (this == pOther) {
			return true;
		}
		if (!(pOther instanceof TcustPeopleJobKey)) {
			return false;
		}
		TcustPeopleJobKey other = (TcustPeopleJobKey) pOther;
		// Nulls compare equal, so two keys left with both fields null are equal to each other and
		// to no filled key.
		return Objects.equals(this.personcode, other.personcode)
				&& Objects.equals(this.jobsequence, other.jobsequence);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.personcode, this.jobsequence);
	}
}
