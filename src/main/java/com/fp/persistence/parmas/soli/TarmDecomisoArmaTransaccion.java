package com.fp.persistence.parmas.soli;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Transaction of a seizure of arms, tied to the control centre that handles it.
 */
@Entity
@Table(name = "TARMDECOMISOARMATRANSACCION")
public class TarmDecomisoArmaTransaccion extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@Id
	private Long pk;
	private String ccentrocontrol;

	/** The row of that key, or null when there is none. */
	public static TarmDecomisoArmaTransaccion find(EntityManager pEntityManager, Long pPk) throws Exception {
		return pEntityManager.find(TarmDecomisoArmaTransaccion.class, pPk);
	}

	public String getCcentrocontrol() {
		return this.ccentrocontrol;
	}
}
