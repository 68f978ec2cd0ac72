/*
 * Maps a registration row of TARMREGISTROARMAS, looked up by its Long key through the static find;
 * the owner is a plain person code, and solicitudnum and paisorigen can only be read here, so
 * their values come from the stored row.
 */
package com.fp.persistence.parmas.fun;

import com.fp.dto.hb.HibernateBean;

import java.sql.Date;

import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Registration under which a person holds arms.
 */
@Entity
@Table(name = "TARMREGISTROARMAS")
public class TarmRegistroArmas extends HibernateBean {
	private static final long serialVersionUID = 1L;

	/**
	 * Caller-assigned key: no generator is declared, so setPk must run before persisting.
	 */
	@Id
	private Long pk;
	private Integer personcode;
	private String tiporegistro;
	private String tiporegistrocodigo;
	private String solicitudnum;
	private String paisorigen;
	/**
	 * java.sql.Date maps to SQL DATE, so this records a day, not a time of day.
	 */
	private Date fcreacion;

	/** The row of that key, or null when there is none. */
	public static TarmRegistroArmas find(EntityManager pEntityManager, Long pPk) throws Exception {
		return pEntityManager.find(TarmRegistroArmas.class, pPk);
	}

	public Long getPk() {
		return this.pk;
	}

	public void setPk(Long pPk) {
		this.pk = pPk;
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer pPersoncode) {
		this.personcode = pPersoncode;
	}

	public void setTiporegistro(String pTiporegistro) {
		this.tiporegistro = pTiporegistro;
	}

	public void setTiporegistrocodigo(String pTiporegistrocodigo) {
		this.tiporegistrocodigo = pTiporegistrocodigo;
	}

	public String getSolicitudnum() {
		return this.solicitudnum;
	}

	public String getPaisorigen() {
		return this.paisorigen;
	}

	public void setFcreacion(Date pFcreacion) {
		this.fcreacion = pFcreacion;
	}
}
