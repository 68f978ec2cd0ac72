package com.fp.persistence.parmas.dto.ws;

import java.io.Serializable;

/**
 * A guard as the SNAP service returns it: state, name and company.
 */
public class InfoGuardiaDto implements Serializable {
	private static final long serialVersionUID = 1L;

	private String estado;
	private String nombre;
	private String empresa;

	public void setEstado(String pEstado) {
		this.estado = pEstado;
	}

	public void setNombre(String pNombre) {
		this.nombre = pNombre;
	}

	public void setEmpresa(String pEmpresa) {
		this.empresa = pEmpresa;
	}
}
