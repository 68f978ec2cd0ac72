/*
 * Embeddable composite key for TcustPeopleRealAssets. JPA builds it through the empty constructor
 * and setters. Equals and hashCode use both fields, so equal keys also hash alike in sets and
 * maps.
 */
package com.fp.persistence.pcustomer.people;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of TcustPeopleRealAssets: the person and the number of the record.
 */
@Embeddable
public class TcustPeopleRealAssetsKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer personcode;
	private Integer assetssequence;

	public TcustPeopleRealAssetsKey() {
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer pPersoncode) {
		this.personcode = pPersoncode;
	}

	public Integer getAssetssequence() {
		return this.assetssequence;
	}

	public void setAssetssequence(Integer pAssetssequence) {
		this.assetssequence = pAssetssequence;
	}

	@Override
	public boolean equals(Object pOther) {
		if (this == pOther) {
			return true;
		}
		if (!(pOther instanceof TcustPeopleRealAssetsKey)) {
			return false;
		}
		TcustPeopleRealAssetsKey other = (TcustPeopleRealAssetsKey) pOther;
		// Person 5 with assetssequence 2 equals any other key of 5 and 2, and differs from a key
		// of 5 and 3.
		return Objects.equals(this.personcode, other.personcode)
				&& Objects.equals(this.assetssequence, other.assetssequence);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.personcode, this.assetssequence);
	}
}
