package com.fp.persistence.commondb;

import com.fp.dto.query.DtoQuery;

import java.util.Map;

import javax.persistence.Query;

/**
 * Builds the filters of a query table into a query on the alias t.
 */
public final class GeneralQuery {
	private GeneralQuery() {
	}

	/** Appends " and t.column = :column" for each criterion of the query table. */
	public static void addParametersJSF(StringBuilder pSql, DtoQuery pDto) {
		if (pDto == null) {
			return;
		}
		for (String column : pDto.getCriteria().keySet()) {
			if (!column.matches("[A-Za-z_][A-Za-z0-9_]*")) {
				throw new IllegalArgumentException("INVALID COLUMN " + column);
			}
			pSql.append(" and t.").append(column).append(" = :").append(column);
		}
	}

	/** Binds the value of each criterion of the query table to its parameter. */
	public static void setParametersNative(StringBuilder pSql, DtoQuery pDto, Query pQuery) {
		if (pDto == null) {
			return;
		}
		for (Map.Entry<String, Object> criterion : pDto.getCriteria().entrySet()) {
			pQuery.setParameter(criterion.getKey(), criterion.getValue());
		}
	}
}
