package com.fp.dto.query;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Criteria of one query table: each entry filters the column of its name by its value.
 */
public class DtoQuery implements Serializable {
	private static final long serialVersionUID = 1L;

	private Map<String, Object> criteria = new LinkedHashMap<String, Object>();

	public Map<String, Object> getCriteria() {
		return this.criteria;
	}
}
