/*
 * Entity for one row of TARMSOLICITUDTRAMITE, identified by the solicitud and tramite pair. A
 * caller loads a row with find and then overwrites its state text, state code and flow-start flag
 * through the setters; on a managed row those changes reach the table when the persistence context
 * flushes.
 */
package com.fp.persistence.parmas.soli;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.Table;

/**
 * State of the tramite of a solicitud.
 */
@Entity
@Table(name = "TARMSOLICITUDTRAMITE")
public class TarmSolicitudTramite extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TarmSolicitudTramiteKey pk;
	private String estadotramite;
	private String estadotramitecodigo;
	private String inicioFlujo;

	/** The row of that key, or null when there is none. */
	public static TarmSolicitudTramite find(EntityManager pEntityManager, TarmSolicitudTramiteKey pPk) throws Exception {
		// EntityManager.find matches the embedded key through its equals and hashCode, gives back
		// the instance the persistence context already holds when one is loaded, and gives null
		// when no row exists.
		return pEntityManager.find(TarmSolicitudTramite.class, pPk);
	}

	public TarmSolicitudTramiteKey getPk() {
		return this.pk;
	}

	public void setEstadotramite(String pEstadotramite) {
		this.estadotramite = pEstadotramite;
	}

	public void setEstadotramitecodigo(String pEstadotramitecodigo) {
		this.estadotramitecodigo = pEstadotramitecodigo;
	}

	public void setInicioFlujo(String pInicioFlujo) {
		this.inicioFlujo = pInicioFlujo;
	}
}
