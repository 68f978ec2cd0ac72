/*
 * Entity for a company provider row whose only mapped state is its embedded key of company person
 * code and provider sequence, read and replaced through getPk and setPk.
 */
package com.fp.persistence.pcustomer.company;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A provider of a company.
 */
@Entity
@Table(name = "TCUSTCOMPANYPROVIDER")
public class TcustCompanyProvider extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcustCompanyProviderKey pk;

	public TcustCompanyProviderKey getPk() {
		return this.pk;
	}

	public void setPk(TcustCompanyProviderKey pPk) {
		this.pk = pPk;
	}
}
