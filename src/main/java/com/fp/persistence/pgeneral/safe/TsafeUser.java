/*
 * JPA entity for TSAFEUSER built only through setters. The caller assigns the string key and the
 * person, company and internal codes, since no getters and no key generation are declared.
 */
package com.fp.persistence.pgeneral.safe;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A user of the system; its key is the person's identification.
 */
@Entity
@Table(name = "TSAFEUSER")
public class TsafeUser extends HibernateBean {
	private static final long serialVersionUID = 1L;

	/**
	 * The key is assigned by the caller and must be set before persisting.
	 */
	@Id
	private String pk;
	private Integer personcode;
	private Integer companycode;
	private Integer internalcode;

	public void setPk(String pPk) {
		this.pk = pPk;
	}

	public void setPersoncode(Integer pPersoncode) {
		this.personcode = pPersoncode;
	}

	public void setCompanycode(Integer pCompanycode) {
		this.companycode = pCompanycode;
	}

	public void setInternalcode(Integer pInternalcode) {
		this.internalcode = pInternalcode;
	}
}
