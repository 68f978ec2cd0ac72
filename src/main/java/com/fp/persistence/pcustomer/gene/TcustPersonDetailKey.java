/*
 * Composite key of one TcustPersonDetail version: person code plus the dateto timestamp, so each
 * historic version of a person is its own row. TcustPersonDetail.find passes the default expiry
 * timestamp to the two-argument constructor to reach the current version. JPA uses the empty
 * constructor and setters.
 */
package com.fp.persistence.pcustomer.gene;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of TcustPersonDetail: the person code and the end of validity (dateto) of the version.
 */
@Embeddable
public class TcustPersonDetailKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer personcode;
	private Timestamp dateto;

	public TcustPersonDetailKey() {
	}

	public TcustPersonDetailKey(Integer pPersoncode, Timestamp pDateto) {
		this.personcode = pPersoncode;
		this.dateto = pDateto;
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer pPersoncode) {
		this.personcode = pPersoncode;
	}

	public void setDateto(Timestamp pDateto) {
		this.dateto = pDateto;
	}

	@Override
	public boolean equals(Object pOther) {
		if (this == pOther) {
			return true;
		}
		if (!(pOther instanceof TcustPersonDetailKey)) {
			return false;
		}
		TcustPersonDetailKey other = (TcustPersonDetailKey) pOther;
		// Timestamp equality also compares nanoseconds, so two dateto values that differ only
		// there give two different keys.
		return Objects.equals(this.personcode, other.personcode)
				&& Objects.equals(this.dateto, other.dateto);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.personcode, this.dateto);
	}
}
