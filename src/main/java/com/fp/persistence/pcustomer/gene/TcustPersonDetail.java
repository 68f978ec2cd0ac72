package com.fp.persistence.pcustomer.gene;

import com.fp.dto.hb.HibernateBean;
import com.fp.persistence.commondb.helper.FormatDates;

import java.sql.Date;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * Historic row of a person's main data (identification, name, signature). The current version has the
 * default expiry as dateto.
 */
@Entity
@Table(name = "TCUSTPERSONDETAIL")
public class TcustPersonDetail extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcustPersonDetailKey pk;

	private String identification;
	private String identificationcatalog;
	private String name;

	@Lob
	private byte[] sign;

	private Integer companycode;
	private Integer branchcode;
	private Integer officecode;
	private String ingressuser;
	private Date registerdate;

	/** The row of that key, or null when there is none. */
	public static TcustPersonDetail find(EntityManager pEntityManager, TcustPersonDetailKey pPk) throws Exception {
		return pEntityManager.find(TcustPersonDetail.class, pPk);
	}

	/** The current row of that person (dateto at the default expiry), or null when there is none. */
	public static TcustPersonDetail find(EntityManager pEntityManager, Integer pPersoncode) throws Exception {
		if (pPersoncode == null) {
			return null;
		}
		return find(pEntityManager, new TcustPersonDetailKey(pPersoncode, FormatDates.getDefaultExpiryTimestamp()));
	}

	public TcustPersonDetailKey getPk() {
		return this.pk;
	}

	public void setPk(TcustPersonDetailKey pPk) {
		this.pk = pPk;
	}

	public String getIdentification() {
		return this.identification;
	}

	public String getIdentificationcatalog() {
		return this.identificationcatalog;
	}

	public String getName() {
		return this.name;
	}

	public byte[] getSign() {
		return this.sign;
	}

	public void setCompanycode(Integer pCompanycode) {
		this.companycode = pCompanycode;
	}

	public Integer getBranchcode() {
		return this.branchcode;
	}

	public void setBranchcode(Integer pBranchcode) {
		this.branchcode = pBranchcode;
	}

	public void setOfficecode(Integer pOfficecode) {
		this.officecode = pOfficecode;
	}

	public void setIngressuser(String pIngressuser) {
		this.ingressuser = pIngressuser;
	}

	public void setRegisterdate(Date pRegisterdate) {
		this.registerdate = pRegisterdate;
	}
}
