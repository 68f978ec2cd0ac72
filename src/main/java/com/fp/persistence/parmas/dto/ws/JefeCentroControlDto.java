/*
 * Holds the head of a control centre for web-service replies, filled only through four setters
 * that store their input unchecked, null included.
 */
package com.fp.persistence.parmas.dto.ws;

import java.io.Serializable;

/**
 * The head of a control centre: name, signature, place and rank.
 */
public class JefeCentroControlDto implements Serializable {
	private static final long serialVersionUID = 1L;

	private String nombre;
	/**
	 * The setter keeps the caller's array itself, not a copy, so later writes to that array show
	 * up here.
	 */
	private byte[] firma;
	private String ubicacion;
	private String rangoJefe;

	public void setNombre(String pNombre) {
		this.nombre = pNombre;
	}

	public void setFirma(byte[] pFirma) {
		this.firma = pFirma;
	}

	public void setUbicacion(String pUbicacion) {
		this.ubicacion = pUbicacion;
	}

	public void setRangoJefe(String pRangoJefe) {
		this.rangoJefe = pRangoJefe;
	}
}
