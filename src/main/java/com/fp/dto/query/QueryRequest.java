package com.fp.dto.query;

import com.fp.dto.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * A query request: the values the screen sends, its query tables under "queryTables", and the
 * response that the query rules fill.
 */
public class QueryRequest extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;

	private final Response response = new Response();

	/** The query tables by name, each a DtoQuery; empty when the request has none. */
	@SuppressWarnings("unchecked")
	public Map<String, Object> getQueryTables() {
		Object tables = this.get("queryTables");
		return tables == null ? new HashMap<String, Object>() : (Map<String, Object>) tables;
	}

	public Response getResponse() {
		return this.response;
	}
}
