package com.fp.persistence.parmas.soli;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Seizure (decomiso) of arms, with the kind of process it follows.
 */
@Entity
@Table(name = "TARMDECOMISO")
public class TarmDecomiso extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@Id
	private Long pk;
	private String tipoproceso;

	/** The row of that key, or null when there is none. */
	public static TarmDecomiso find(EntityManager pEntityManager, Long pPk) throws Exception {
		return pEntityManager.find(TarmDecomiso.class, pPk);
	}

	public String getTipoproceso() {
		return this.tipoproceso;
	}
}
