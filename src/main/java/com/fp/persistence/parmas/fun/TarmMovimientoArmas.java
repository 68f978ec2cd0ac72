/*
 * Records one movement of an arm as a row of TARMMOVIMIENTOARMAS; callers fill it through setters,
 * while getters return only the key, the movement type and the two person codes. The arm, seller
 * and buyer are held as plain codes, not JPA relations, so loading a movement loads nothing else.
 */
package com.fp.persistence.parmas.fun;

import com.fp.dto.hb.HibernateBean;

import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Movement of an arm (sale, consumption, transfer...) between a seller and a buyer.
 */
@Entity
@Table(name = "TARMMOVIMIENTOARMAS")
public class TarmMovimientoArmas extends HibernateBean {
	private static final long serialVersionUID = 1L;

	/**
	 * Set by the caller before persisting, since no generator is declared.
	 */
	@Id
	private String pk;
	private String carma;
	/**
	 * Description half of a catalog pair whose code is in tipomovimientocodigo; the two setters
	 * are independent, so keeping the pair consistent is up to the caller.
	 */
	private String tipomovimiento;
	private String tipomovimientocodigo;
	/**
	 * Integer codes may be null, and unboxing a null one into an int throws NullPointerException.
	 */
	private Integer personcodevendedor;
	private Integer personcodecomprador;
	private String factura;
	private String noregistro;
	private String justificacion;
	private Timestamp fecha;

	public String getPk() {
		return this.pk;
	}

	public void setPk(String pPk) {
		this.pk = pPk;
	}

	public void setCarma(String pCarma) {
		this.carma = pCarma;
	}

	public String getTipomovimiento() {
		return this.tipomovimiento;
	}

	public void setTipomovimiento(String pTipomovimiento) {
		this.tipomovimiento = pTipomovimiento;
	}

	public void setTipomovimientocodigo(String pTipomovimientocodigo) {
		this.tipomovimientocodigo = pTipomovimientocodigo;
	}

	public Integer getPersoncodevendedor() {
		return this.personcodevendedor;
	}

	public void setPersoncodevendedor(Integer pPersoncodevendedor) {
		this.personcodevendedor = pPersoncodevendedor;
	}

	public Integer getPersoncodecomprador() {
		return this.personcodecomprador;
	}

	public void setPersoncodecomprador(Integer pPersoncodecomprador) {
		this.personcodecomprador = pPersoncodecomprador;
	}

	public void setFactura(String pFactura) {
		this.factura = pFactura;
	}

	public void setNoregistro(String pNoregistro) {
		this.noregistro = pNoregistro;
	}

	public void setJustificacion(String pJustificacion) {
		this.justificacion = pJustificacion;
	}

	public void setFecha(Timestamp pFecha) {
		this.fecha = pFecha;
	}
}
