/*
 * Embeddable three-part key of a user-detail version, filled through setters after the no-argument
 * constructor. Equality and hash use all three fields, so two versions of the same user and person
 * differ only by dateto.
 */
package com.fp.persistence.pgeneral.safe;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of a version of a user's details: the user, the person and the expiry of the version.
 */
@Embeddable
public class TsafeUserDetailKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private String usercode;
	private Integer personcode;
	private Timestamp dateto;

	/** An empty key. */
	public TsafeUserDetailKey() {
	}

	public void setDateto(Timestamp pDateto) {
		this.dateto = pDateto;
	}

	public void setPersoncode(Integer pPersoncode) {
		this.personcode = pPersoncode;
	}

	public void setUsercode(String pUsercode) {
		this.usercode = pUsercode;
	}

	@Override
	public boolean equals(Object pObject) {
		if (this == pObject) {
			return true;
		}
		if (!(pObject instanceof TsafeUserDetailKey)) {
			return false;
		}
		TsafeUserDetailKey other = (TsafeUserDetailKey) pObject;
		// Timestamp equality includes nanoseconds, so dateto must match to the nanosecond for two
		// keys to be equal.
		return Objects.equals(this.usercode, other.usercode) && Objects.equals(this.personcode, other.personcode) && Objects.equals(this.dateto, other.dateto);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.usercode, this.personcode, this.dateto);
	}
}
