package com.fp.sessionbeans;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.jsontype.BasicPolymorphicTypeValidator;
import com.fp.dto.data.SaveData;
import com.fp.dto.hb.HibernateBean;
import com.fp.dto.query.QueryRequest;
import com.fp.dto.rules.QueryRule;
import com.fp.dto.rules.TransactionRule;
import com.fp.dto.save.SaveBean;
import com.fp.dto.save.SaveRequest;
import com.fp.general.exception.GeneralException;
import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.simple.action.TaskAction;

import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import javax.persistence.EntityManager;

/**
 * Runs one request as the server does: the rules named run in that order in one database
 * transaction, the save beans of a save request are saved after them, and the result is printed.
 *
 * java -jar fp-rules.jar request.json [rule class ...]
 */
public final class Start {
	/** Reads and writes requests: fields directly, and values of type Object with their class. */
	public static final ObjectMapper MAPPER = new ObjectMapper()
			.setVisibility(PropertyAccessor.ALL, Visibility.NONE)
			.setVisibility(PropertyAccessor.FIELD, Visibility.ANY)
			.activateDefaultTyping(BasicPolymorphicTypeValidator.builder().allowIfSubType("com.fp.")
					.allowIfSubType("java.").build(), ObjectMapper.DefaultTyping.JAVA_LANG_OBJECT);

	private Start() {
	}

	public static void main(String[] args) {
		PrintStream out = System.out;
		// What the rules print goes to standard error, so that standard output holds the result alone.
		System.setOut(System.err);
		try {
			out.println(run(new String(Files.readAllBytes(Paths.get(args[0])), "UTF-8"),
					Arrays.copyOfRange(args, 1, args.length)));
		} catch (GeneralException e) {
			System.err.println(e.getCode() + " " + e.getMessage());
			System.exit(1);
		} catch (Throwable e) {
			System.err.println(e.getMessage());
			System.exit(1);
		}
	}

	/**
	 * Runs the rules on the request and gives the result as JSON: the task's map for a task action,
	 * the response otherwise. Commits on success, rolls back on an exception.
	 */
	public static String run(String pRequest, String... pRules) throws Exception {
		List<Object> rules = new ArrayList<Object>();
		for (String rule : pRules) {
			rules.add(Class.forName(rule).getDeclaredConstructor().newInstance());
		}
		Object first = rules.isEmpty() ? null : rules.get(0);
		Class<?> type = first instanceof TaskAction ? HashMap.class
				: first instanceof QueryRule ? QueryRequest.class : SaveRequest.class;
		Object request = MAPPER.readValue(pRequest, type);
		Object result = request;
		boolean done = false;
		SaveData.getMap().clear();
		try {
			PersistenceHelper.getEntityManager().getTransaction().begin();
			for (Object rule : rules) {
				if (rule instanceof TaskAction) {
					((TaskAction) rule).assignOwner(request);
				} else if (rule instanceof QueryRule) {
					result = ((QueryRule) rule).process((QueryRequest) request).getResponse();
				} else {
					result = ((TransactionRule) rule).normalProcess((SaveRequest) request).getResponse();
				}
			}
			if (request instanceof SaveRequest) {
				save((SaveRequest) request);
				result = ((SaveRequest) request).getResponse();
			}
			String json = MAPPER.writeValueAsString(result);
			done = true;
			return json;
		} finally {
			PersistenceHelper.close(done);
		}
	}

	/** Saves every bean of the request in position order: modified rows merged, deleted rows removed. */
	private static void save(SaveRequest pRequest) throws Exception {
		List<SaveBean> beans = new ArrayList<SaveBean>();
		for (Object value : pRequest.values()) {
			if (value instanceof SaveBean) {
				beans.add((SaveBean) value);
			}
		}
		beans.sort(Comparator.comparing(SaveBean::getPosition, Comparator.nullsLast(Comparator.naturalOrder())));
		EntityManager em = PersistenceHelper.getEntityManager();
		for (SaveBean bean : beans) {
			List<Object> modified = new ArrayList<Object>(bean.getModifiedRecords());
			if (bean.getModifiedObject() != null && !modified.contains(bean.getModifiedObject())) {
				modified.add(0, bean.getModifiedObject());
			}
			for (Object record : modified) {
				PersistenceHelper.saveOrUpdate(record);
			}
			for (Object record : bean.getDeletedRecords()) {
				Object stored = em.find(record.getClass(), ((HibernateBean) record).get("pk"));
				if (stored != null) {
					em.remove(stored);
				}
			}
		}
		em.flush();
	}
}
