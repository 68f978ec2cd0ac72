/*
 * Single-field embeddable key that holds only the person code, which limits the additional data to
 * one row per person. Equality and hash depend on that code alone, and two null codes compare
 * equal. JPA builds the key through the empty constructor and setter.
 */
package com.fp.persistence.pcustomer.people;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of TcustPeopleAditionalData: the person.
 */
@Embeddable
public class TcustPeopleAditionalDataKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer personcode;

	public TcustPeopleAditionalDataKey() {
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
		if (!(pOther instanceof TcustPeopleAditionalDataKey)) {
			return false;
		}
		TcustPeopleAditionalDataKey other = (TcustPeopleAditionalDataKey) pOther;
		return Objects.equals(this.personcode, other.personcode);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.personcode);
	}
}
