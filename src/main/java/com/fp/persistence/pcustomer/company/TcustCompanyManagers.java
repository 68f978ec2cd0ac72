/*
 * Entity for a company manager row whose only mapped state is its embedded key of the company's
 * and the manager's person codes, read and replaced through getPk and setPk.
 */
package com.fp.persistence.pcustomer.company;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A manager of a company.
 */
@Entity
@Table(name = "TCUSTCOMPANYMANAGERS")
public class TcustCompanyManagers extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcustCompanyManagersKey pk;

	public TcustCompanyManagersKey getPk() {
		return this.pk;
	}

	public void setPk(TcustCompanyManagersKey pPk) {
		this.pk = pPk;
	}
}
