/*
 * Identifier of one version of a company's data: the person code plus the timestamp that ends that
 * version's validity. Only setters are exposed, so the key is built empty and then filled; equals
 * and hashCode use both parts.
 */
package com.fp.persistence.pcustomer.company;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of TcustCompany: the person code and the end of validity (dateto) of the version.
 */
@Embeddable
public class TcustCompanyKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer personcode;
	/**
	 * Timestamp equality includes the nanoseconds, so two keys are equal only when their dateto
	 * values agree down to the nanosecond.
	 */
	private Timestamp dateto;

	public TcustCompanyKey() {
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
		if (!(pOther instanceof TcustCompanyKey)) {
			return false;
		}
		TcustCompanyKey other = (TcustCompanyKey) pOther;
		return Objects.equals(this.personcode, other.personcode)
				&& Objects.equals(this.dateto, other.dateto);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.personcode, this.dateto);
	}
}
