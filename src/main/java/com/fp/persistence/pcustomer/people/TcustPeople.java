/*
 * JPA entity for one dated version of a natural person's data in TCUSTPEOPLE, keyed by person code
 * and dateto through TcustPeopleKey. The static find hands a complete key to EntityManager.find,
 * so the caller chooses the version by the dateto it puts in the key. The four name parts are
 * exposed for reading only, while the photo and signature codes can be read and replaced.
 */
package com.fp.persistence.pcustomer.people;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.Table;

/**
 * Historic row of a natural person's data (names, photo and signature files). The current version has
 * the default expiry as dateto.
 */
@Entity
@Table(name = "TCUSTPEOPLE")
public class TcustPeople extends HibernateBean {
	private static final long serialVersionUID = 1L;

	/**
	 * There is no getter for the key; it is set through setPk and read by JPA from the field.
	 */
	@EmbeddedId
	private TcustPeopleKey pk;

	private String firstname;
	private String middlename;
	private String lastname;
	private String surename;
	private Integer photocode;
	private Integer signaturecode;
	private String ingressusercode;
	private String modifyusercode;

	/** The row of that key, or null when there is none. */
	public static TcustPeople find(EntityManager pEntityManager, TcustPeopleKey pPk) throws Exception {
		// A key with a different dateto reaches a different version of the same person, so the
		// caller must pass the exact timestamp stored for that version.
		return pEntityManager.find(TcustPeople.class, pPk);
	}

	public void setPk(TcustPeopleKey pPk) {
		this.pk = pPk;
	}

	public String getFirstname() {
		return this.firstname;
	}

	public String getMiddlename() {
		return this.middlename;
	}

	public String getLastname() {
		return this.lastname;
	}

	public String getSurename() {
		return this.surename;
	}

	public Integer getPhotocode() {
		return this.photocode;
	}

	public void setPhotocode(Integer pPhotocode) {
		this.photocode = pPhotocode;
	}

	public Integer getSignaturecode() {
		return this.signaturecode;
	}

	public void setSignaturecode(Integer pSignaturecode) {
		this.signaturecode = pSignaturecode;
	}

	public void setIngressusercode(String pIngressusercode) {
		this.ingressusercode = pIngressusercode;
	}

	public void setModifyusercode(String pModifyusercode) {
		this.modifyusercode = pModifyusercode;
	}
}
