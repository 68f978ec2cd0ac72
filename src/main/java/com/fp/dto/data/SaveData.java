package com.fp.dto.data;

import java.util.HashMap;
import java.util.Map;

/**
 * The data shared by the rules of the request that the current thread runs.
 */
public final class SaveData {
	private static final ThreadLocal<Map<String, Object>> MAP = ThreadLocal.withInitial(HashMap::new);

	private SaveData() {
	}

	public static Map<String, Object> getMap() {
		return MAP.get();
	}
}
