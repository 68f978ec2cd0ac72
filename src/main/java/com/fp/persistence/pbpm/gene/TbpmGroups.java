package com.fp.persistence.pbpm.gene;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.Table;

/**
 * A group of BPM users.
 */
@Entity
@Table(name = "TBPMGROUPS")
public class TbpmGroups extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TbpmGroupsKey pk;

	/** The row of that key, or null when there is none. */
	public static TbpmGroups find(EntityManager pEntityManager, TbpmGroupsKey pPk) throws Exception {
		return pEntityManager.find(TbpmGroups.class, pPk);
	}

	public TbpmGroupsKey getPk() {
		return this.pk;
	}
}
