/*
 * Identifier of a company product: the company's person code plus a sequence that numbers its
 * products. Each part has a getter and a setter, and equals and hashCode use both parts.
 */
package com.fp.persistence.pcustomer.company;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of TcustCompanyProducts: the company and the number of the record.
 */
@Embeddable
public class TcustCompanyProductsKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer personcode;
	/**
	 * Keys (10, 3) and (12, 3) share a product sequence but are different keys, because equals
	 * also compares personcode.
	 */
	private Integer productsequence;

	public TcustCompanyProductsKey() {
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer pPersoncode) {
		this.personcode = pPersoncode;
	}

	public Integer getProductsequence() {
		return this.productsequence;
	}

	public void setProductsequence(Integer pProductsequence) {
		this.productsequence = pProductsequence;
	}

	@Override
	public boolean equals(Object pOther) {
		if (this == pOther) {
			return true;
		}
		if (!(pOther instanceof TcustCompanyProductsKey)) {
			return false;
		}
		TcustCompanyProductsKey other = (TcustCompanyProductsKey) pOther;
		// Integer values are compared by value, and a part that is null on both sides counts as a
		// match.
		return Objects.equals(this.personcode, other.personcode)
				&& Objects.equals(this.productsequence, other.productsequence);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.personcode, this.productsequence);
	}
}
