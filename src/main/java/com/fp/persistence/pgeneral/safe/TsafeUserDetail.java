/*
 * JPA entity for TSAFEUSERDETAIL holding one version of a user's settings, under a key of user,
 * person and dateto. Every field except serialVersionUID has a setter and none has a getter, so
 * this class only builds rows to be saved. setPk keeps the key object by reference, so changing
 * that object afterwards also changes the key this row holds.
 */
package com.fp.persistence.pgeneral.safe;

import com.fp.dto.hb.HibernateBean;

import java.sql.Timestamp;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A version of a user's details: status, company, office, language, nickname and password.
 */
@Entity
@Table(name = "TSAFEUSERDETAIL")
public class TsafeUserDetail extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TsafeUserDetailKey pk;
	/**
	 * recordversion is a plain column with no version annotation, so the provider does not use it
	 * for optimistic locking and the caller must set it.
	 */
	private Integer recordversion;
	private Timestamp datefrom;
	/**
	 * The status is stored as a catalog and code pair, the same two parts that form a
	 * TgeneCatalogDetailKey.
	 */
	private String userstatuscatalog;
	private String userstatuscatalogcode;
	private Integer companycode;
	private Integer areacode;
	private Integer officecode;
	private Integer branchcode;
	private String channelcode;
	private String languagecode;
	private String nickname;
	private String password;
	private String changepassword;
	private String ingressuser;
	private String activateuser;
	private String isuserbpm;

	public void setPk(TsafeUserDetailKey pPk) {
		this.pk = pPk;
	}

	public void setRecordversion(Integer pRecordversion) {
		this.recordversion = pRecordversion;
	}

	public void setDatefrom(Timestamp pDatefrom) {
		this.datefrom = pDatefrom;
	}

	public void setUserstatuscatalog(String pUserstatuscatalog) {
		this.userstatuscatalog = pUserstatuscatalog;
	}

	public void setUserstatuscatalogcode(String pUserstatuscatalogcode) {
		this.userstatuscatalogcode = pUserstatuscatalogcode;
	}

	public void setCompanycode(Integer pCompanycode) {
		this.companycode = pCompanycode;
	}

	public void setAreacode(Integer pAreacode) {
		this.areacode = pAreacode;
	}

	public void setOfficecode(Integer pOfficecode) {
		this.officecode = pOfficecode;
	}

	public void setBranchcode(Integer pBranchcode) {
		this.branchcode = pBranchcode;
	}

	public void setChannelcode(String pChannelcode) {
		this.channelcode = pChannelcode;
	}

	public void setLanguagecode(String pLanguagecode) {
		this.languagecode = pLanguagecode;
	}

	public void setNickname(String pNickname) {
		this.nickname = pNickname;
	}

	public void setPassword(String pPassword) {
		this.password = pPassword;
	}

	public void setChangepassword(String pChangepassword) {
		this.changepassword = pChangepassword;
	}

	public void setIngressuser(String pIngressuser) {
		this.ingressuser = pIngressuser;
	}

	public void setActivateuser(String pActivateuser) {
		this.activateuser = pActivateuser;
	}

	public void setIsuserbpm(String pIsuserbpm) {
		this.isuserbpm = pIsuserbpm;
	}
}
