/*
 * Maps the tests made on one arm for a person; only the three stored paths can be read, so
 * apruebaevaluacion and the arm and person codes are stored but not read through this class.
 */
package com.fp.persistence.parmas.soli;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Tests made on an arm (impression, photograph, technical sheet) and whether it passed them.
 */
@Entity
@Table(name = "TARMARMAPRUEBAS")
public class TarmArmaPruebas extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@Id
	private Long pk;
	private String carma;
	private Integer personcode;
	private String apruebaevaluacion;
	/**
	 * Paths are plain strings; the class neither opens nor checks them.
	 */
	private String xpathimpronta;
	private String xpathfotografia;
	private String xpathfichatecarmas;

	public String getXpathimpronta() {
		return this.xpathimpronta;
	}

	public String getXpathfotografia() {
		return this.xpathfotografia;
	}

	public String getXpathfichatecarmas() {
		return this.xpathfichatecarmas;
	}
}
