/*
 * Bundles one print-queue entry: the person, document and weapon DTOs plus the print and
 * registration times, set one by one by the code that builds the entry.
 */
package com.fp.persistence.parmas.dto.ws;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * An entry of the print queue: the person, the document and the weapon to print.
 */
public class ColaImpresionDto implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long idImpresion;
	private Timestamp fechaImpresion;
	private Timestamp fechaRegistro;
	private PersonaDto persona;
	private DocumentoDto documento;
	private ArmaDto arma;
	/**
	 * A text flag, not a boolean, so it holds whatever value the filler sets.
	 */
	private String esAutorizacion;

	/**
	 * Returns the very object given to setDocumento, not a copy, so changes made to it afterward
	 * show here too.
	 */
	public DocumentoDto getDocumento() {
		return this.documento;
	}

	public void setIdImpresion(Long pIdImpresion) {
		this.idImpresion = pIdImpresion;
	}

	public void setFechaImpresion(Timestamp pFechaImpresion) {
		this.fechaImpresion = pFechaImpresion;
	}

	public void setFechaRegistro(Timestamp pFechaRegistro) {
		this.fechaRegistro = pFechaRegistro;
	}

	public void setPersona(PersonaDto pPersona) {
		this.persona = pPersona;
	}

	public void setDocumento(DocumentoDto pDocumento) {
		this.documento = pDocumento;
	}

	public void setArma(ArmaDto pArma) {
		this.arma = pArma;
	}

	public void setEsAutorizacion(String pEsAutorizacion) {
		this.esAutorizacion = pEsAutorizacion;
	}
}
