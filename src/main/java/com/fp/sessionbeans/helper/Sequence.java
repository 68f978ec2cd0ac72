package com.fp.sessionbeans.helper;

import com.fp.persistence.commondb.PersistenceHelper;

import javax.persistence.EntityManager;

/**
 * Named counters kept in the table tgenesequence. Each value is taken in a transaction of its own,
 * so a value is never given twice, even when the request that took it fails.
 */
public class Sequence {

	/** The next value of the named counter: 1 for a name never used. */
	public Long getNextValue(String pName) throws Exception {
		EntityManager em = PersistenceHelper.getEntityManagerFactory().createEntityManager();
		try {
			em.getTransaction().begin();
			int updated = em.createNativeQuery("update tgenesequence set currentvalue = currentvalue + 1 where name = :name")
					.setParameter("name", pName).executeUpdate();
			if (updated == 0) {
				em.createNativeQuery("insert into tgenesequence (name, currentvalue) values (:name, 1)")
						.setParameter("name", pName).executeUpdate();
			}
			Number value = (Number) em.createNativeQuery("select currentvalue from tgenesequence where name = :name")
					.setParameter("name", pName).getSingleResult();
			em.getTransaction().commit();
			return value.longValue();
		} finally {
			if (em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
			em.close();
		}
	}
}
