/*
 * JPA entity for TGENEACCOUNTINGDATEBRANCH that exposes only the stored working date. Code using
 * this class can read the date but cannot set the key or the date.
 */
package com.fp.persistence.pgeneral.date;

import com.fp.dto.hb.HibernateBean;

import java.sql.Date;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * The working (accounting) date of a company's branch.
 */
@Entity
@Table(name = "TGENEACCOUNTINGDATEBRANCH")
public class TgeneAccountingDateBranch extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneAccountingDateBranchKey pk;
	private Date workingdate;

	public Date getWorkingdate() {
		return this.workingdate;
	}
}
