/*
 * Describes one enabling document for the web services, with the dates, numbers and state of the
 * procedure behind it; ColaImpresionDto holds one per print entry. Fields are set one by one, and
 * only the request number and carma can be read back.
 */
package com.fp.persistence.parmas.dto.ws;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * An enabling document as the web services return it, with the data of its procedure.
 */
public class DocumentoDto implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * A Long, so a missing code stays null; numeroDocumento and numeroSolicitud are text, keeping
	 * any leading zeros.
	 */
	private Long codigoDocumento;
	/**
	 * The dates are mutable java.sql.Timestamp objects kept by reference, so changing one after
	 * the setter call changes this document too.
	 */
	private Timestamp fechaEmision;
	private Timestamp fechaExpiracion;
	private String numeroDocumento;
	private String numeroSolicitud;
	private String estadoTramite;
	private String carma;
	private String tipoTramite;
	private String tramite;
	private String categoria;
	private String usoActividad;
	/**
	 * A text flag, not a boolean or a date, holding whatever value the filler sets.
	 */
	private String esFechaExpiracion;
	private String descripcion;
	private String descripcion1;
	private String descripcion2;

	public String getNumeroSolicitud() {
		return this.numeroSolicitud;
	}

	public String getCarma() {
		return this.carma;
	}

	public void setCodigoDocumento(Long pCodigoDocumento) {
		this.codigoDocumento = pCodigoDocumento;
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

	public void setNumeroSolicitud(String pNumeroSolicitud) {
		this.numeroSolicitud = pNumeroSolicitud;
	}

	public void setEstadoTramite(String pEstadoTramite) {
		this.estadoTramite = pEstadoTramite;
	}

	public void setCarma(String pCarma) {
		this.carma = pCarma;
	}

	public void setTipoTramite(String pTipoTramite) {
		this.tipoTramite = pTipoTramite;
	}

	public void setTramite(String pTramite) {
		this.tramite = pTramite;
	}

	public void setCategoria(String pCategoria) {
		this.categoria = pCategoria;
	}

	public void setUsoActividad(String pUsoActividad) {
		this.usoActividad = pUsoActividad;
	}

	public void setEsFechaExpiracion(String pEsFechaExpiracion) {
		this.esFechaExpiracion = pEsFechaExpiracion;
	}

	public void setDescripcion(String pDescripcion) {
		this.descripcion = pDescripcion;
	}

	public void setDescripcion1(String pDescripcion1) {
		this.descripcion1 = pDescripcion1;
	}

	public void setDescripcion2(String pDescripcion2) {
		this.descripcion2 = pDescripcion2;
	}
}
