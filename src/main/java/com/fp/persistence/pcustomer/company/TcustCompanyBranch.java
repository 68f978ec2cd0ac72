/*
 * Entity for a company branch row whose only mapped state is its embedded key of company person
 * code and branch sequence, read and replaced through getPk and setPk.
 */
package com.fp.persistence.pcustomer.company;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A branch of a company.
 */
@Entity
@Table(name = "TCUSTCOMPANYBRANCH")
public class TcustCompanyBranch extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcustCompanyBranchKey pk;

	public TcustCompanyBranchKey getPk() {
		return this.pk;
	}

	public void setPk(TcustCompanyBranchKey pPk) {
		this.pk = pPk;
	}
}
