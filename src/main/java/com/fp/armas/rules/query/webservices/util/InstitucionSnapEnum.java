package com.fp.armas.rules.query.webservices.util;

/**
 * The institutions that may ask for a person's SNAP data, by the name they send.
 */
public enum InstitucionSnapEnum {
	COPS("COPS"),
	CRIMINALISTICA("CRIMINALISTICA"),
	FISCALIA_GENERAL("FISCALIA_GENERAL");

	private final String nombre;

	private InstitucionSnapEnum(String pNombre) {
		this.nombre = pNombre;
	}

	public String getNombre() {
		return this.nombre;
	}
}
