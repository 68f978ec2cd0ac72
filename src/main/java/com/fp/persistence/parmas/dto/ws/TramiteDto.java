/*
 * Describes one enabling procedure of a person, filled through four setters and carried by Java
 * serialization; it has no getters.
 */
package com.fp.persistence.parmas.dto.ws;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * An enabling procedure of a person as the SNAP service returns it.
 */
public class TramiteDto implements Serializable {
	private static final long serialVersionUID = 1L;

	private String tramite;
	/**
	 * java.sql.Timestamp is mutable and the setters keep the caller's object, so changing that
	 * object afterwards changes this DTO too.
	 */
	private Timestamp fechaEmision;
	private Timestamp fechaExpiracion;
	private String numeroDocumento;

	public void setTramite(String pTramite) {
		this.tramite = pTramite;
	}

	public void setFechaEmision(Timestamp pFechaEmision) {
		this.fechaEmision = pFechaEmision;
	}

	public void setFechaExpiracion(Timestamp pFechaExpiracion) {
		this.fechaExpiracion = pFechaExpiracion;
	}

	public void setNumeroDocumento(String pNumeroDocumento) {
		this.numeroDocumento = pNumeroDocumento;
	}
}
