package com.fp.persistence.pcustomer.balance;

import com.fp.dto.hb.HibernateBean;

import java.sql.Timestamp;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.Table;

/**
 * Historic row of a balance of a person; code is the file (TgeneFiles) of the uploaded Excel sheet.
 * The current version has the default expiry as dateto.
 */
@Entity
@Table(name = "TCUSTPERSONBALANCE")
public class TcustPersonBalance extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcustPersonBalanceKey pk;

	private Integer code;
	private Timestamp datefrom;
	private Integer recordversion;

	/** The row of that key, or null when there is none. */
	public static TcustPersonBalance find(EntityManager pEntityManager, TcustPersonBalanceKey pPk) throws Exception {
		return pEntityManager.find(TcustPersonBalance.class, pPk);
	}

	public TcustPersonBalanceKey getPk() {
		return this.pk;
	}

	public void setPk(TcustPersonBalanceKey pPk) {
		this.pk = pPk;
	}

	public Integer getCode() {
		return this.code;
	}

	public Timestamp getDatefrom() {
		return this.datefrom;
	}

	public Integer getRecordversion() {
		return this.recordversion;
	}

	public void setRecordversion(Integer pRecordversion) {
		this.recordversion = pRecordversion;
	}
}
