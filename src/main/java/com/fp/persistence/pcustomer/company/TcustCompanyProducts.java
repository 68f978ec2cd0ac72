/*
 * Entity for a company product row whose only mapped state is its embedded key of company person
 * code and product sequence, read and replaced through getPk and setPk.
 */
package com.fp.persistence.pcustomer.company;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A product of a company.
 */
@Entity
@Table(name = "TCUSTCOMPANYPRODUCTS")
public class TcustCompanyProducts extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcustCompanyProductsKey pk;

	public TcustCompanyProductsKey getPk() {
		return this.pk;
	}

	public void setPk(TcustCompanyProductsKey pPk) {
		this.pk = pPk;
	}
}
