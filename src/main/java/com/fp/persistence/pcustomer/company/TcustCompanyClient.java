/*
 * Entity for a company client row whose only mapped state is its embedded key of company person
 * code and client sequence, read and replaced through getPk and setPk.
 */
package com.fp.persistence.pcustomer.company;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A client of a company.
 */
@Entity
@Table(name = "TCUSTCOMPANYCLIENT")
public class TcustCompanyClient extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcustCompanyClientKey pk;

	public TcustCompanyClientKey getPk() {
		return this.pk;
	}

	public void setPk(TcustCompanyClientKey pPk) {
		this.pk = pPk;
	}
}
