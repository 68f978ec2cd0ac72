/*
 * Three-part composite key of TcustPersonPhone: person, phone sequence and dateto, so every
 * historic version of one phone is a separate row. TcustPersonPhone.findPhones matches person and
 * dateto only, so it returns every phone sequence of that person carrying that dateto.
 */
package com.fp.persistence.pcustomer.gene;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of TcustPersonPhone: the person, the number of the phone and the end of validity (dateto).
 */
@Embeddable
public class TcustPersonPhoneKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer personcode;
	private Integer phonesequence;
	private Timestamp dateto;

	public TcustPersonPhoneKey() {
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer pPersoncode) {
		this.personcode = pPersoncode;
	}

	public Integer getPhonesequence() {
		return this.phonesequence;
	}

	public void setPhonesequence(Integer pPhonesequence) {
		this.phonesequence = pPhonesequence;
	}

	/**
	 * There is no dateto getter. The value is set here and read by JPA from the field.
	 */
	public void setDateto(Timestamp pDateto) {
		this.dateto = pDateto;
	}

	@Override
	public boolean equals(Object pOther) {
		if (this == pOther) {
			return true;
		}
		if (!(pOther instanceof TcustPersonPhoneKey)) {
			return false;
		}
		TcustPersonPhoneKey other = (TcustPersonPhoneKey) pOther;
		// All three fields must match. Phone 1 of person 9 with two different dateto values gives
		// two unequal keys, one per version row.
		return Objects.equals(this.personcode, other.personcode)
				&& Objects.equals(this.phonesequence, other.phonesequence)
				&& Objects.equals(this.dateto, other.dateto);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.personcode, this.phonesequence, this.dateto);
	}
}
