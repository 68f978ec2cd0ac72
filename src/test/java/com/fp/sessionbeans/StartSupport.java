package com.fp.sessionbeans;

import com.fasterxml.jackson.databind.JsonNode;
import com.fp.persistence.commondb.PersistenceHelper;

import javax.persistence.EntityManager;

/**
 * Runs requests through the start on an in-memory database shared by all tests, and reads rows back.
 * Requests are written with ' for " to keep them short.
 */
public final class StartSupport {
	static {
		System.setProperty("fp.db.url", "jdbc:h2:mem:fp;DB_CLOSE_DELAY=-1");
	}

	private StartSupport() {
	}

	/** Runs the rules on the request, as the start does, and gives the printed result. */
	public static JsonNode run(String pRequest, String... pRules) throws Exception {
		return Start.MAPPER.readTree(Start.run(pRequest.replace('\'', '"'), pRules));
	}

	/** A plain maintenance save of the records, each "class below com.fp.persistence. fields". */
	public static String save(String... pRecords) {
		return "{'B': ['com.fp.dto.save.SaveBean', {'modifiedRecords': [" + java.util.Arrays.stream(pRecords)
				.map(r -> "['com.fp.persistence." + r.replaceFirst(" ", "', {") + "}]").collect(java.util.stream.Collectors.joining(",")) + "]}]}";
	}

	/** Runs native SQL with parameters ?1, ?2 ... in a transaction of its own, for tables that no entity maps. */
	public static void sql(String pSql, Object... pParams) {
		EntityManager em = PersistenceHelper.getEntityManagerFactory().createEntityManager();
		try {
			em.getTransaction().begin();
			javax.persistence.Query query = em.createNativeQuery(pSql);
			for (int i = 0; i < pParams.length; i++) {
				query.setParameter(i + 1, pParams[i]);
			}
			query.executeUpdate();
			em.getTransaction().commit();
		} finally {
			em.close();
		}
	}

	/** The stored row of that key, read in a new EntityManager, or null. */
	public static <T> T find(Class<T> pType, Object pKey) {
		EntityManager em = PersistenceHelper.getEntityManagerFactory().createEntityManager();
		try {
			return em.find(pType, pKey);
		} finally {
			em.close();
		}
	}

	/** The result of a JPQL query with positional parameters ?1, ?2 ..., read in a new EntityManager. */
	public static java.util.List<?> query(String pJpql, Object... pParams) {
		EntityManager em = PersistenceHelper.getEntityManagerFactory().createEntityManager();
		try {
			javax.persistence.Query query = em.createQuery(pJpql);
			for (int i = 0; i < pParams.length; i++) {
				query.setParameter(i + 1, pParams[i]);
			}
			return query.getResultList();
		} finally {
			em.close();
		}
	}
}
