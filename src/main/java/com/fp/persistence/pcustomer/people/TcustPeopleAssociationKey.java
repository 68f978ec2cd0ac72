/*
 * Embeddable composite key for TcustPeopleAssociation. JPA creates it through the empty
 * constructor and setters and identifies rows by value. Equals and hashCode both cover person code
 * and association sequence, so separate instances with equal values name the same row.
 */
package com.fp.persistence.pcustomer.people;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of TcustPeopleAssociation: the person and the number of the record.
 */
@Embeddable
public class TcustPeopleAssociationKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer personcode;
	private Integer associationsequence;

	public TcustPeopleAssociationKey() {
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer pPersoncode) {
		this.personcode = pPersoncode;
	}

	public Integer getAssociationsequence() {
		return this.associationsequence;
	}

	public void setAssociationsequence(Integer pAssociationsequence) {
		this.associationsequence = pAssociationsequence;
	}

	@Override
	public boolean equals(Object pOther) {
		if (this == pOther) {
			return true;
		}
		if (!(pOther instanceof TcustPeopleAssociationKey)) {
			return false;
		}
		TcustPeopleAssociationKey other = (TcustPeopleAssociationKey) pOther;
		// A null field matches only another null, so a key with person 4 and no sequence never
		// equals person 4 with sequence 2.
		return Objects.equals(this.personcode, other.personcode)
				&& Objects.equals(this.associationsequence, other.associationsequence);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.personcode, this.associationsequence);
	}
}
