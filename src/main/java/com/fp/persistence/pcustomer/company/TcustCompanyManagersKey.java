/*
 * Identifier linking a company to one of its managers through two person codes, the company's and
 * the manager's. personcode has a getter and a setter, but managerpersoncode has only a getter
 * here.
 */
package com.fp.persistence.pcustomer.company;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of TcustCompanyManagers: the company and the person code of the manager.
 */
@Embeddable
public class TcustCompanyManagersKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer personcode;
	private Integer managerpersoncode;

	public TcustCompanyManagersKey() {
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer pPersoncode) {
		this.personcode = pPersoncode;
	}

	public Integer getManagerpersoncode() {
		return this.managerpersoncode;
	}

	@Override
	public boolean equals(Object pOther) {
		if (this == pOther) {
			return true;
		}
		if (!(pOther instanceof TcustCompanyManagersKey)) {
			return false;
		}
		TcustCompanyManagersKey other = (TcustCompanyManagersKey) pOther;
		// Order matters: (10, 20) and (20, 10) are different keys, because each field is compared
		// only with its counterpart.
		return Objects.equals(this.personcode, other.personcode)
				&& Objects.equals(this.managerpersoncode, other.managerpersoncode);
	}

	@Override
	public int hashCode() {
		// Hashes both codes in the same order as equals, so the hash is also order-sensitive.
		return Objects.hash(this.personcode, this.managerpersoncode);
	}
}
