package com.fp.persistence.parmas.param;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Arms control centre, its institution and its chief.
 */
@Entity
@Table(name = "TARMCENTROCONTROL")
public class TarmCentroControl extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@Id
	private String pk;
	private String institucion;
	private Integer personcode;
	private String grado;
	private String gradocodigo;

	/** The row of that key, or null when there is none. */
	public static TarmCentroControl find(EntityManager pEntityManager, String pPk) throws Exception {
		return pEntityManager.find(TarmCentroControl.class, pPk);
	}

	public String getInstitucion() {
		return this.institucion;
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public String getGrado() {
		return this.grado;
	}

	public String getGradocodigo() {
		return this.gradocodigo;
	}
}
