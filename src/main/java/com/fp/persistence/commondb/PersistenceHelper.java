package com.fp.persistence.commondb;

import com.fp.persistence.commondb.helper.FormatDates;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.Query;

/**
 * Access to the database: the one EntityManager of the request that the current thread runs, and
 * the saves the rules call. The database is the H2 URL of the system property "fp.db.url".
 */
public final class PersistenceHelper {
	private static final ThreadLocal<EntityManager> CURRENT = new ThreadLocal<EntityManager>();
	private static EntityManagerFactory factory;

	private PersistenceHelper() {
	}

	/** The factory of the persistence unit, opened on first use. */
	public static synchronized EntityManagerFactory getEntityManagerFactory() {
		if (factory == null) {
			Map<String, String> properties = new HashMap<String, String>();
			properties.put("javax.persistence.jdbc.url", System.getProperty("fp.db.url", "jdbc:h2:./fpdata")
					+ ";INIT=RUNSCRIPT FROM 'classpath:schema.sql'");
			factory = Persistence.createEntityManagerFactory("fp", properties);
		}
		return factory;
	}

	/** The EntityManager of the running request. */
	public static EntityManager getEntityManager() {
		EntityManager em = CURRENT.get();
		if (em == null) {
			em = getEntityManagerFactory().createEntityManager();
			CURRENT.set(em);
		}
		return em;
	}

	/** Ends the running request's EntityManager, committing its transaction or rolling it back. */
	public static void close(boolean pCommit) {
		EntityManager em = CURRENT.get();
		CURRENT.remove();
		if (em == null) {
			return;
		}
		try {
			if (em.getTransaction().isActive()) {
				if (pCommit) {
					em.getTransaction().commit();
				} else {
					em.getTransaction().rollback();
				}
			}
		} finally {
			em.close();
		}
	}

	public static Query createQuery(String pJpql) {
		return getEntityManager().createQuery(pJpql);
	}

	public static Query createNativeQuery(String pSql) {
		return getEntityManager().createNativeQuery(pSql);
	}

	/** Inserts a new row. */
	public static void save(Object pBean) throws Exception {
		getEntityManager().persist(current(pBean));
	}

	/** Inserts or updates the row. */
	public static void saveOrUpdate(Object pBean) throws Exception {
		getEntityManager().merge(current(pBean));
	}

	/**
	 * A bean whose key carries a null dateto is the current version of a historic row: it gets
	 * the default expiry.
	 */
	public static Object current(Object pBean) throws Exception {
		Field pkField = findField(pBean.getClass(), "pk");
		Object pk = pkField == null ? null : pkField.get(pBean);
		Field datetoField = pk == null ? null : findField(pk.getClass(), "dateto");
		if (datetoField != null && datetoField.get(pk) == null) {
			datetoField.set(pk, FormatDates.getDefaultExpiryTimestamp());
		}
		return pBean;
	}

	private static Field findField(Class<?> pType, String pName) {
		for (Class<?> type = pType; type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(pName);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// looks in the superclass
			}
		}
		return null;
	}
}
