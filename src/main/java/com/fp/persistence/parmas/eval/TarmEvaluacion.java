package com.fp.persistence.parmas.eval;

import com.fp.dto.hb.HibernateBean;

import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Evaluation of a person (e.g. the psychological test) and the report it produced.
 */
@Entity
@Table(name = "TARMEVALUACION")
public class TarmEvaluacion extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@Id
	private String pk;
	private Integer personcode;
	private String tipoevaluacion;
	private Timestamp fechaexpiracion;
	private String informexpath;

	public String getInformexpath() {
		return this.informexpath;
	}
}
