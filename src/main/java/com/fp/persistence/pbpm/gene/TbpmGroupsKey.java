package com.fp.persistence.pbpm.gene;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of a BPM group: the group code and the company.
 */
@Embeddable
public class TbpmGroupsKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private String groupcode;
	private Integer companycode;

	/** An empty key. */
	public TbpmGroupsKey() {
	}

	/** The key of those values. */
	public TbpmGroupsKey(String pGroupcode, Integer pCompanycode) {
		this.groupcode = pGroupcode;
		this.companycode = pCompanycode;
	}

	@Override
	public boolean equals(Object pObject) {
		if (this == pObject) {
			return true;
		}
		if (!(pObject instanceof TbpmGroupsKey)) {
			return false;
		}
		TbpmGroupsKey other = (TbpmGroupsKey) pObject;
		return Objects.equals(this.groupcode, other.groupcode) && Objects.equals(this.companycode, other.companycode);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.groupcode, this.companycode);
	}
}
