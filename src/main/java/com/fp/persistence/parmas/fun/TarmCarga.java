/*
 * Maps one row of TARMCARGA by JPA's default field-to-column mapping; callers build a load through
 * the setters, and getPk is its only read-back.
 */
package com.fp.persistence.parmas.fun;

import com.fp.dto.hb.HibernateBean;

import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Load (carga) of arms entered under a registration: production, import or inventory.
 */
@Entity
@Table(name = "TARMCARGA")
public class TarmCarga extends HibernateBean {
	private static final long serialVersionUID = 1L;

	/**
	 * No generator is declared, so the caller must set pk before persisting; JPA will not assign
	 * it.
	 */
	@Id
	private String pk;
	private String tipocarga;
	/**
	 * Same Long type as the TarmRegistroArmas key, the registration the load was entered under.
	 */
	private Long cregistro;
	private Integer personcode;
	private String aucp;
	private String esdesaduanizado;
	private Timestamp fecha;

	public String getPk() {
		return this.pk;
	}

	public void setPk(String pPk) {
		this.pk = pPk;
	}

	public void setTipocarga(String pTipocarga) {
		this.tipocarga = pTipocarga;
	}

	public void setCregistro(Long pCregistro) {
		this.cregistro = pCregistro;
	}

	public void setPersoncode(Integer pPersoncode) {
		this.personcode = pPersoncode;
	}

	public void setAucp(String pAucp) {
		this.aucp = pAucp;
	}

	public void setEsdesaduanizado(String pEsdesaduanizado) {
		this.esdesaduanizado = pEsdesaduanizado;
	}

	public void setFecha(Timestamp pFecha) {
		this.fecha = pFecha;
	}
}
