/*
 * Identifier of a company provider: the company's person code plus a sequence that numbers its
 * providers. Each part has a getter and a setter, and equals and hashCode use both parts.
 */
package com.fp.persistence.pcustomer.company;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of TcustCompanyProvider: the company and the number of the record.
 */
@Embeddable
public class TcustCompanyProviderKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer personcode;
	/**
	 * Keys (10, 2) and (10, 3) belong to the same company but are different keys, since
	 * providersequence is compared as well.
	 */
	private Integer providersequence;

	public TcustCompanyProviderKey() {
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer pPersoncode) {
		this.personcode = pPersoncode;
	}

	public Integer getProvidersequence() {
		return this.providersequence;
	}

	public void setProvidersequence(Integer pProvidersequence) {
		this.providersequence = pProvidersequence;
	}

	@Override
	public boolean equals(Object pOther) {
		if (this == pOther) {
			return true;
		}
		if (!(pOther instanceof TcustCompanyProviderKey)) {
			return false;
		}
		TcustCompanyProviderKey other = (TcustCompanyProviderKey) pOther;
		// A key with only personcode set equals another key only when that key's providersequence
		// is null too.
		return Objects.equals(this.personcode, other.personcode)
				&& Objects.equals(this.providersequence, other.providersequence);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.personcode, this.providersequence);
	}
}
