/*
 * Stores one balance row per movement for a person and one kind of arm: the class, type and weight
 * unit come in as description-and-code pairs, and the arm and movement as string codes. The entity
 * computes nothing: saldoanterior, cantidadmovimiento and total hold whatever the caller sets, and
 * no check here ties them together.
 */
package com.fp.persistence.parmas.fun;

import com.fp.dto.hb.HibernateBean;

import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Running balance of a person for one class, type and unit of arms; one row per movement.
 */
@Entity
@Table(name = "TARMTOTALPERSONA")
public class TarmTotalPersona extends HibernateBean {
	private static final long serialVersionUID = 1L;

	/**
	 * Caller-assigned String key; nothing generates it.
	 */
	@Id
	private String pk;
	private Integer personcodigo;
	/**
	 * The pairs from clase to unidadmedidapesocodigo have the same names and types as six fields
	 * of TarmTipoArmaExplosivo but are separate columns, so a later catalog change does not alter
	 * rows already stored.
	 */
	private String clase;
	private String clasecodigo;
	private String tipoarmaexplosivo;
	private String tipoarmaexplosivocodigo;
	private String unidadmedidapeso;
	private String unidadmedidapesocodigo;
	private String carma;
	private String cmovimiento;
	private String ingresoegreso;
	private String ingresoegresocodigo;
	/**
	 * BigDecimal equals also compares scale: new BigDecimal("2.0").equals(new BigDecimal("2.00"))
	 * is false while compareTo returns 0, so compare amounts with compareTo.
	 */
	private BigDecimal saldoanterior;
	private BigDecimal cantidadmovimiento;
	private BigDecimal total;
	/**
	 * Moment of the movement; getFecha is the only read-back besides the amounts.
	 */
	private Timestamp fecha;

	public void setPk(String pPk) {
		this.pk = pPk;
	}

	public void setPersoncodigo(Integer pPersoncodigo) {
		this.personcodigo = pPersoncodigo;
	}

	public void setClase(String pClase) {
		this.clase = pClase;
	}

	public void setClasecodigo(String pClasecodigo) {
		this.clasecodigo = pClasecodigo;
	}

	public void setTipoarmaexplosivo(String pTipoarmaexplosivo) {
		this.tipoarmaexplosivo = pTipoarmaexplosivo;
	}

	public void setTipoarmaexplosivocodigo(String pTipoarmaexplosivocodigo) {
		this.tipoarmaexplosivocodigo = pTipoarmaexplosivocodigo;
	}

	public void setUnidadmedidapeso(String pUnidadmedidapeso) {
		this.unidadmedidapeso = pUnidadmedidapeso;
	}

	public void setUnidadmedidapesocodigo(String pUnidadmedidapesocodigo) {
		this.unidadmedidapesocodigo = pUnidadmedidapesocodigo;
	}

	public void setCarma(String pCarma) {
		this.carma = pCarma;
	}

	public void setCmovimiento(String pCmovimiento) {
		this.cmovimiento = pCmovimiento;
	}

	public void setIngresoegreso(String pIngresoegreso) {
		this.ingresoegreso = pIngresoegreso;
	}

	public void setIngresoegresocodigo(String pIngresoegresocodigo) {
		this.ingresoegresocodigo = pIngresoegresocodigo;
	}

	public BigDecimal getSaldoanterior() {
		return this.saldoanterior;
	}

	public void setSaldoanterior(BigDecimal pSaldoanterior) {
		this.saldoanterior = pSaldoanterior;
	}

	public BigDecimal getCantidadmovimiento() {
		return this.cantidadmovimiento;
	}

	public void setCantidadmovimiento(BigDecimal pCantidadmovimiento) {
		this.cantidadmovimiento = pCantidadmovimiento;
	}

	public BigDecimal getTotal() {
		return this.total;
	}

	public void setTotal(BigDecimal pTotal) {
		this.total = pTotal;
	}

	public Timestamp getFecha() {
		return this.fecha;
	}

	public void setFecha(Timestamp pFecha) {
		this.fecha = pFecha;
	}
}
