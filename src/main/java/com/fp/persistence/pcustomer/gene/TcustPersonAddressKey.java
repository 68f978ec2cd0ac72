/*
 * Three-part identifier of an address version: person, address number and end of validity. Every
 * part has a getter and a setter, so a caller can read one key's parts and set them on another,
 * changing only dateto; equals and hashCode compare all three parts.
 */
package com.fp.persistence.pcustomer.gene;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of TcustPersonAddress: the person, the number of the address and the end of validity (dateto).
 */
@Embeddable
public class TcustPersonAddressKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer personcode;
	private Integer addressnumber;
	private Timestamp dateto;

	public TcustPersonAddressKey() {
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer pPersoncode) {
		this.personcode = pPersoncode;
	}

	public Integer getAddressnumber() {
		return this.addressnumber;
	}

	public void setAddressnumber(Integer pAddressnumber) {
		this.addressnumber = pAddressnumber;
	}

	public Timestamp getDateto() {
		return this.dateto;
	}

	public void setDateto(Timestamp pDateto) {
		this.dateto = pDateto;
	}

	@Override
	public boolean equals(Object pOther) {
		if (this == pOther) {
			return true;
		}
		if (!(pOther instanceof TcustPersonAddressKey)) {
			return false;
		}
		TcustPersonAddressKey other = (TcustPersonAddressKey) pOther;
		// A person's address 2 under the default expiry and the same address 2 under an earlier
		// dateto are unequal keys, so each version is a separate row.
		return Objects.equals(this.personcode, other.personcode)
				&& Objects.equals(this.addressnumber, other.addressnumber)
				&& Objects.equals(this.dateto, other.dateto);
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields as equals, so equal keys always share a hash.
		return Objects.hash(this.personcode, this.addressnumber, this.dateto);
	}
}
