package com.fp.persistence.commondb;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.EntityManager;

/**
 * Saves beans in a transaction of their own, committed at once, so that they stay when the
 * running request fails afterwards.
 */
public class NestedSave {
	private final HibernateBean[] beans;

	/** The beans of that company to save. */
	public NestedSave(Integer pCompany, HibernateBean[] pBeans) {
		this.beans = pBeans;
	}

	public void start() throws Exception {
		EntityManager em = PersistenceHelper.getEntityManagerFactory().createEntityManager();
		try {
			em.getTransaction().begin();
			for (HibernateBean bean : this.beans) {
				em.merge(PersistenceHelper.current(bean));
			}
			em.getTransaction().commit();
		} finally {
			if (em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
			em.close();
		}
	}
}
