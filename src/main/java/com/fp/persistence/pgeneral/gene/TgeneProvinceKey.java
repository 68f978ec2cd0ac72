/*
 * Embeddable key of a province by country and province code, passed to TgeneProvince.find. Value
 * equality over both strings lets a newly built key match the stored row.
 */
package com.fp.persistence.pgeneral.gene;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of a province: the country and the province code.
 */
@Embeddable
public class TgeneProvinceKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private String countrycode;
	private String provincecode;

	/** An empty key. */
	public TgeneProvinceKey() {
	}

	/** The key of those values. */
	public TgeneProvinceKey(String pCountrycode, String pProvincecode) {
		this.countrycode = pCountrycode;
		this.provincecode = pProvincecode;
	}

	@Override
	public boolean equals(Object pObject) {
		if (this == pObject) {
			return true;
		}
		if (!(pObject instanceof TgeneProvinceKey)) {
			return false;
		}
		TgeneProvinceKey other = (TgeneProvinceKey) pObject;
		// Comparison is case-sensitive string equality per field, so 'ec' and 'EC' give different
		// keys.
		return Objects.equals(this.countrycode, other.countrycode) && Objects.equals(this.provincecode, other.provincecode);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.countrycode, this.provincecode);
	}
}
