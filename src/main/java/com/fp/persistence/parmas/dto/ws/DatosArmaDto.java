/*
 * Holds one weapon of a person as the SNAP service sends it, including its test images;
 * DatosSnapDto collects these in listaDatosArma, and each field is set on its own through its
 * setter.
 */
package com.fp.persistence.parmas.dto.ws;

import java.io.Serializable;

/**
 * A weapon of a person as the SNAP service returns it, with its test images and descriptions.
 */
public class DatosArmaDto implements Serializable {
	/**
	 * Fixed, so older serialized copies still read after a field is added; the new field is null
	 * in them.
	 */
	private static final long serialVersionUID = 1L;

	private String lote;
	private String tipoFabricacion;
	private String marca;
	private String modelo;
	private String estadoArma;
	/**
	 * The images and the technical sheet are kept as strings, so they travel as text inside the
	 * serialized object rather than as bytes.
	 */
	private String imagenImpronta;
	private String imagenArma;
	private String fichaTecnicaArma;
	private String descripcionClase;
	private String descripcionTipo;
	private String calibre;

	public void setLote(String pLote) {
		this.lote = pLote;
	}

	public void setTipoFabricacion(String pTipoFabricacion) {
		this.tipoFabricacion = pTipoFabricacion;
	}

	public void setMarca(String pMarca) {
		this.marca = pMarca;
	}

	public void setModelo(String pModelo) {
		this.modelo = pModelo;
	}

	public void setEstadoArma(String pEstadoArma) {
		this.estadoArma = pEstadoArma;
	}

	public void setImagenImpronta(String pImagenImpronta) {
		this.imagenImpronta = pImagenImpronta;
	}

	public void setImagenArma(String pImagenArma) {
		this.imagenArma = pImagenArma;
	}

	public void setFichaTecnicaArma(String pFichaTecnicaArma) {
		this.fichaTecnicaArma = pFichaTecnicaArma;
	}

	public void setDescripcionClase(String pDescripcionClase) {
		this.descripcionClase = pDescripcionClase;
	}

	public void setDescripcionTipo(String pDescripcionTipo) {
		this.descripcionTipo = pDescripcionTipo;
	}

	public void setCalibre(String pCalibre) {
		this.calibre = pCalibre;
	}
}
