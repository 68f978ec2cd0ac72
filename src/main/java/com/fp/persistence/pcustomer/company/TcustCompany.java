package com.fp.persistence.pcustomer.company;

import com.fp.dto.hb.HibernateBean;

import java.sql.Timestamp;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * Historic row of a legal person's data (logo and its picture). The current version has the default
 * expiry as dateto.
 */
@Entity
@Table(name = "TCUSTCOMPANY")
public class TcustCompany extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcustCompanyKey pk;

	private Integer logo;

	@Lob
	private byte[] picture;

	private Timestamp datefrom;
	private String ingressuser;
	private String modifyuser;

	/** The row of that key, or null when there is none. */
	public static TcustCompany find(EntityManager pEntityManager, TcustCompanyKey pPk) throws Exception {
		return pEntityManager.find(TcustCompany.class, pPk);
	}

	public void setPk(TcustCompanyKey pPk) {
		this.pk = pPk;
	}

	public void setLogo(Integer pLogo) {
		this.logo = pLogo;
	}

	public void setPicture(byte[] pPicture) {
		this.picture = pPicture;
	}

	public void setDatefrom(Timestamp pDatefrom) {
		this.datefrom = pDatefrom;
	}

	public void setIngressuser(String pIngressuser) {
		this.ingressuser = pIngressuser;
	}

	public void setModifyuser(String pModifyuser) {
		this.modifyuser = pModifyuser;
	}
}
