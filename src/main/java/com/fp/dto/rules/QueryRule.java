package com.fp.dto.rules;

import com.fp.dto.query.QueryRequest;

import java.io.Serializable;

/**
 * A rule of a query transaction: it reads the request and fills its response.
 */
public abstract class QueryRule implements Serializable {
	private static final long serialVersionUID = 1L;

	public abstract QueryRequest process(QueryRequest pRequest) throws Exception;
}
