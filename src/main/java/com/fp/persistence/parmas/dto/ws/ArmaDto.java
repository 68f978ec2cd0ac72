/*
 * Plain serializable bean that carries one weapon out of the web services. The filling code sets
 * each field through its setter, and values are kept as given, with no checks, so nulls pass
 * through.
 */
package com.fp.persistence.parmas.dto.ws;

import java.io.Serializable;

/**
 * A weapon as the web services return it: code, quantity, series and catalog descriptions.
 */
public class ArmaDto implements Serializable {
	/**
	 * Fixed, so adding a field later does not by itself stop older serialized copies from reading;
	 * the new field comes back null.
	 */
	private static final long serialVersionUID = 1L;

	private String idArma;
	/**
	 * cantidad is the only numeric field; every catalog value is plain text.
	 */
	private Integer cantidad;
	private String serie;
	private String marca;
	private String modelo;
	private String estado;
	private String tagAsociado;
	private String clase;
	private String tipo;
	private String unidadMedidaPeso;
	private String calibre;
	private String longitud;

	public String getIdArma() {
		return this.idArma;
	}

	public void setIdArma(String pIdArma) {
		this.idArma = pIdArma;
	}

	public void setCantidad(Integer pCantidad) {
		this.cantidad = pCantidad;
	}

	public void setSerie(String pSerie) {
		this.serie = pSerie;
	}

	public void setMarca(String pMarca) {
		this.marca = pMarca;
	}

	public void setModelo(String pModelo) {
		this.modelo = pModelo;
	}

	public void setEstado(String pEstado) {
		this.estado = pEstado;
	}

	public void setTagAsociado(String pTagAsociado) {
		this.tagAsociado = pTagAsociado;
	}

	public void setClase(String pClase) {
		this.clase = pClase;
	}

	public void setTipo(String pTipo) {
		this.tipo = pTipo;
	}

	public void setUnidadMedidaPeso(String pUnidadMedidaPeso) {
		this.unidadMedidaPeso = pUnidadMedidaPeso;
	}

	public void setCalibre(String pCalibre) {
		this.calibre = pCalibre;
	}

	public void setLongitud(String pLongitud) {
		this.longitud = pLongitud;
	}
}
