/*
 * Embeddable composite key of company code and branch code, filled through its two-argument
 * constructor for lookups. Equality and hash cover both fields, so a freshly built key matches the
 * key JPA loaded.
 */
package com.fp.persistence.pgeneral.date;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of a branch's working date: the company and the branch.
 */
@Embeddable
public class TgeneAccountingDateBranchKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer companycode;
	private Integer branchcode;

	/** An empty key. */
	public TgeneAccountingDateBranchKey() {
	}

	/** The key of those values. */
	public TgeneAccountingDateBranchKey(Integer pCompanycode, Integer pBranchcode) {
		this.companycode = pCompanycode;
		this.branchcode = pBranchcode;
	}

	@Override
	public boolean equals(Object pObject) {
		if (this == pObject) {
			return true;
		}
		if (!(pObject instanceof TgeneAccountingDateBranchKey)) {
			return false;
		}
		TgeneAccountingDateBranchKey other = (TgeneAccountingDateBranchKey) pObject;
		// Equality is null-safe per field: a key built with a null branch equals only another key
		// whose branch is also null.
		return Objects.equals(this.companycode, other.companycode) && Objects.equals(this.branchcode, other.branchcode);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.companycode, this.branchcode);
	}
}
