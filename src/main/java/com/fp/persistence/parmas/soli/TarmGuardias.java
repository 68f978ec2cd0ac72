package com.fp.persistence.parmas.soli;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Security guard (pk is the guard's person code) and the company (cempresa) he works for.
 */
@Entity
@Table(name = "TARMGUARDIAS")
public class TarmGuardias extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@Id
	private Integer pk;
	private Integer cempresa;
	private String estado;

	public Integer getPk() {
		return this.pk;
	}

	public Integer getCempresa() {
		return this.cempresa;
	}

	public String getEstado() {
		return this.estado;
	}
}
