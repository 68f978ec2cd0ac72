/*
 * Holds a pending arm sale in TARMVENTAARMATEM: the buyer's person code, the invoice, the
 * registration number and the justification are only read here, and estado is the one field
 * besides the key that callers can change.
 */
package com.fp.persistence.parmas.fun;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Pending sale of an arm, waiting for the ownership transfer to be approved or rejected.
 */
@Entity
@Table(name = "TARMVENTAARMATEM")
public class TarmVentaArmaTem extends HibernateBean {
	private static final long serialVersionUID = 1L;

	/**
	 * Integer key set by the caller; no generator is declared.
	 */
	@Id
	private Integer pk;
	private String carma;
	private Integer personcodigo;
	private String factura;
	private String noregistra;
	private String justificacion;
	private String estado;

	public void setPk(Integer pPk) {
		this.pk = pPk;
	}

	public Integer getPersoncodigo() {
		return this.personcodigo;
	}

	public String getFactura() {
		return this.factura;
	}

	public String getNoregistra() {
		return this.noregistra;
	}

	public String getJustificacion() {
		return this.justificacion;
	}

	public void setEstado(String pEstado) {
		this.estado = pEstado;
	}
}
