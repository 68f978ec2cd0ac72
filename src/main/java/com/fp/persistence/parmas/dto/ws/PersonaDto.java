/*
 * Holds a person's address as four independent strings; each getter returns exactly what its
 * setter last stored, or null if it was never set.
 */
package com.fp.persistence.parmas.dto.ws;

import java.io.Serializable;

/**
 * A person's main address as the print queue shows it: province, canton, parish and address.
 */
public class PersonaDto implements Serializable {
	/**
	 * A fixed id stops Java serialization from deriving one from the class shape, so after a field
	 * is added, older serialized copies still read, with the new field null.
	 */
	private static final long serialVersionUID = 1L;

	private String provincia;
	private String canton;
	private String parroquia;
	private String direccion;

	public String getProvincia() {
		return this.provincia;
	}

	public String getCanton() {
		return this.canton;
	}

	public String getParroquia() {
		return this.parroquia;
	}

	public String getDireccion() {
		return this.direccion;
	}

	public void setProvincia(String pProvincia) {
		this.provincia = pProvincia;
	}

	public void setCanton(String pCanton) {
		this.canton = pCanton;
	}

	public void setParroquia(String pParroquia) {
		this.parroquia = pParroquia;
	}

	public void setDireccion(String pDireccion) {
		this.direccion = pDireccion;
	}
}
