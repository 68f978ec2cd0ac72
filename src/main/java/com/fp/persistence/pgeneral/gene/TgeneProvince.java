package com.fp.persistence.pgeneral.gene;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.Table;

/**
 * A province of a country, with its name.
 */
@Entity
@Table(name = "TGENEPROVINCE")
public class TgeneProvince extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneProvinceKey pk;
	private String description;

	/** The row of that key, or null when there is none. */
	public static TgeneProvince find(EntityManager pEntityManager, TgeneProvinceKey pPk) throws Exception {
		return pEntityManager.find(TgeneProvince.class, pPk);
	}

	public TgeneProvinceKey getPk() {
		return this.pk;
	}

	public String getDescription() {
		return this.description;
	}
}
