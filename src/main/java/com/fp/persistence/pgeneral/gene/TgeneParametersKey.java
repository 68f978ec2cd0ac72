/*
 * Embeddable key of a parameter by code and company, held as the key of TgeneParameters and passed
 * to its find. Equality and hashing cover both fields, so a newly constructed key finds the loaded
 * row.
 */
package com.fp.persistence.pgeneral.gene;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of a general parameter: its code and the company.
 */
@Embeddable
public class TgeneParametersKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private String code;
	private Integer companycode;

	/** An empty key. */
	public TgeneParametersKey() {
	}

	/** The key of those values. */
	public TgeneParametersKey(String pCode, Integer pCompanycode) {
		this.code = pCode;
		this.companycode = pCompanycode;
	}

	@Override
	public boolean equals(Object pObject) {
		if (this == pObject) {
			return true;
		}
		if (!(pObject instanceof TgeneParametersKey)) {
			return false;
		}
		TgeneParametersKey other = (TgeneParametersKey) pObject;
		// Both parts must match, null-safely, so the same code under another company is a
		// different key.
		return Objects.equals(this.code, other.code) && Objects.equals(this.companycode, other.companycode);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.code, this.companycode);
	}
}
