package com.fp.persistence.pgeneral.image;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The header of a stored file; its versions are TgeneFilesDetail rows.
 */
@Entity
@Table(name = "TGENEFILES")
public class TgeneFiles extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@Id
	private Integer pk;

	/** An empty row. */
	public TgeneFiles() {
	}

	/** A row of that key. */
	public TgeneFiles(Integer pPk) {
		this.pk = pPk;
	}

	/** The row of that key, or null when there is none. */
	public static TgeneFiles find(EntityManager pEntityManager, Integer pPk) throws Exception {
		return pEntityManager.find(TgeneFiles.class, pPk);
	}

	public void setPk(Integer pPk) {
		this.pk = pPk;
	}
}
