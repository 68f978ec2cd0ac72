package com.fp.persistence.pgeneral.gene;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.Table;

/**
 * A general parameter of a company, with its text value.
 */
@Entity
@Table(name = "TGENEPARAMETERS")
public class TgeneParameters extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneParametersKey pk;
	private String textvalue;

	/** The row of that key, or null when there is none. */
	public static TgeneParameters find(EntityManager pEntityManager, TgeneParametersKey pPk) throws Exception {
		return pEntityManager.find(TgeneParameters.class, pPk);
	}

	public String getTextvalue() {
		return this.textvalue;
	}
}
