package com.fp.persistence.pgeneral.gene;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.Table;

/**
 * An entry of a general catalog, with its description and legal code.
 */
@Entity
@Table(name = "TGENECATALOGDETAIL")
public class TgeneCatalogDetail extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneCatalogDetailKey pk;
	private String description;
	private String legalcode;

	/** The row of that key, or null when there is none. */
	public static TgeneCatalogDetail find(EntityManager pEntityManager, TgeneCatalogDetailKey pPk) throws Exception {
		return pEntityManager.find(TgeneCatalogDetail.class, pPk);
	}

	public String getDescription() {
		return this.description;
	}

	public String getLegalcode() {
		return this.legalcode;
	}
}
