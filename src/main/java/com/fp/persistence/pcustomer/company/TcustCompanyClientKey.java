/*
 * Identifier of a company client: the company's person code plus a sequence that counts its
 * clients. Each part has a getter and a setter, and equals and hashCode use both parts.
 */
package com.fp.persistence.pcustomer.company;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of TcustCompanyClient: the company and the number of the record.
 */
@Embeddable
public class TcustCompanyClientKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer personcode;
	/**
	 * With the same company, sequences 1 and 2 give two distinct keys; with the same sequence,
	 * companies 10 and 11 also give two distinct keys.
	 */
	private Integer clientsequence;

	public TcustCompanyClientKey() {
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer pPersoncode) {
		this.personcode = pPersoncode;
	}

	public Integer getClientsequence() {
		return this.clientsequence;
	}

	public void setClientsequence(Integer pClientsequence) {
		this.clientsequence = pClientsequence;
	}

	@Override
	public boolean equals(Object pOther) {
		if (this == pOther) {
			return true;
		}
		if (!(pOther instanceof TcustCompanyClientKey)) {
			return false;
		}
		TcustCompanyClientKey other = (TcustCompanyClientKey) pOther;
		return Objects.equals(this.personcode, other.personcode)
				&& Objects.equals(this.clientsequence, other.clientsequence);
	}

	/**
	 * Objects.hash folds the two values in order, as 31 * (31 + hash(personcode)) +
	 * hash(clientsequence), so the two parts are not interchangeable.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(this.personcode, this.clientsequence);
	}
}
