package com.fp.common.helper;

import com.fp.dto.hb.HibernateBean;
import com.fp.persistence.commondb.helper.FormatDates;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Values and list helpers shared by the rules.
 */
public final class Constant {
	private Constant() {
	}

	/** The dateto of the current version of a historic row. */
	public static Timestamp getDefaultExpiryTimestamp() {
		return FormatDates.getDefaultExpiryTimestamp();
	}

	/** The records as a list of that type; empty for null. */
	public static <T> List<T> convertList(List<Object> pRecords, Class<T> pType) {
		List<T> list = new ArrayList<T>();
		if (pRecords != null) {
			for (Object record : pRecords) {
				list.add(pType.cast(record));
			}
		}
		return list;
	}

	/**
	 * The stored rows with the modified ones put in by key and the deleted ones taken out.
	 */
	public static <T extends HibernateBean> List<T> getFinalList(List<T> pStored, List<T> pModified, List<T> pDeleted)
			throws Exception {
		Map<Object, T> rows = new LinkedHashMap<Object, T>();
		for (List<T> list : new List[] {pStored, pModified}) {
			if (list != null) {
				for (T row : list) {
					rows.put(row.get("pk"), row);
				}
			}
		}
		if (pDeleted != null) {
			for (T row : pDeleted) {
				rows.remove(row.get("pk"));
			}
		}
		return new ArrayList<T>(rows.values());
	}
}
