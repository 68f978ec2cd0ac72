/*
 * Maps one solicitud row, found by its String key through the static find; callers can read its
 * tramite, control centre, custodian count and state, and change the state description.
 */
package com.fp.persistence.parmas.soli;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Solicitud (request) of a tramite.
 */
@Entity
@Table(name = "TARMSOLICITUD")
public class TarmSolicitud extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "CSOLICITUD")
	private String pk;
	private String numerosolicitud;
	private Long ctramite;
	private String ccentrocontrol;
	private Integer numerocustodios;
	private String estado;
	private String estadocodigo;

	/** The row of that key, or null when there is none. */
	public static TarmSolicitud find(EntityManager pEntityManager, String pPk) throws Exception {
		return pEntityManager.find(TarmSolicitud.class, pPk);
	}

	public String getPk() {
		return this.pk;
	}

	public String getNumerosolicitud() {
		return this.numerosolicitud;
	}

	public Long getCtramite() {
		return this.ctramite;
	}

	public String getCcentrocontrol() {
		return this.ccentrocontrol;
	}

	public Integer getNumerocustodios() {
		return this.numerocustodios;
	}

	public String getEstado() {
		return this.estado;
	}

	/**
	 * Changes only estado; estadocodigo keeps its loaded value, since this class has no setter for
	 * it.
	 */
	public void setEstado(String pEstado) {
		this.estado = pEstado;
	}

	public String getEstadocodigo() {
		return this.estadocodigo;
	}
}
