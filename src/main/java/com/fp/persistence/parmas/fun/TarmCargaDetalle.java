/*
 * Joins one arm to one load as a row of TARMCARGADETALLE; ccarga and carma are plain strings, not
 * JPA relations, so nothing here checks that the load or the arm exists.
 */
package com.fp.persistence.parmas.fun;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Arm that belongs to a load (carga).
 */
@Entity
@Table(name = "TARMCARGADETALLE")
public class TarmCargaDetalle extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@Id
	private String pk;
	private String ccarga;
	private String carma;

	public void setPk(String pPk) {
		this.pk = pPk;
	}

	public void setCcarga(String pCcarga) {
		this.ccarga = pCcarga;
	}

	public void setCarma(String pCarma) {
		this.carma = pCarma;
	}
}
