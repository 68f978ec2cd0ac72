/*
 * Composite key of one TcustPeople version: person code plus dateto, so the history rows of a
 * person differ only by dateto. The two-argument constructor builds a complete key for
 * TcustPeople.find. The empty constructor and setPersoncode serve JPA.
 */
package com.fp.persistence.pcustomer.people;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of TcustPeople: the person code and the end of validity (dateto) of the version.
 */
@Embeddable
public class TcustPeopleKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer personcode;
	private Timestamp dateto;

	public TcustPeopleKey() {
	}

	public TcustPeopleKey(Integer pPersoncode, Timestamp pDateto) {
		this.personcode = pPersoncode;
		this.dateto = pDateto;
	}

	public void setPersoncode(Integer pPersoncode) {
		this.personcode = pPersoncode;
	}

	@Override
	public boolean equals(Object pOther) {
		if (this == pOther) {
			return true;
		}
		if (!(pOther instanceof TcustPeopleKey)) {
			return false;
		}
		TcustPeopleKey other = (TcustPeopleKey) pOther;
		// Both fields count, so a key with a null dateto never equals one carrying a timestamp,
		// even for the same person.
		return Objects.equals(this.personcode, other.personcode)
				&& Objects.equals(this.dateto, other.dateto);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.personcode, this.dateto);
	}
}
