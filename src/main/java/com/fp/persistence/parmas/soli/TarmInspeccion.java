/*
 * Maps an inspection row, tied to a solicitud and a tramite kind by plain codes; only
 * tramiteproceso can be read here.
 */
package com.fp.persistence.parmas.soli;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Inspection made within the tramite of a solicitud.
 */
@Entity
@Table(name = "TARMINSPECCION")
public class TarmInspeccion extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@Id
	private Long pk;
	private String csolicitud;
	private Long ctramite;
	private String tramiteproceso;

	public String getTramiteproceso() {
		return this.tramiteproceso;
	}
}
