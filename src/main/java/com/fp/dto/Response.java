package com.fp.dto;

import java.util.HashMap;

/**
 * The answer of a request: the values the rules put in it, with the response code and the message
 * for the user kept under their own keys.
 */
public class Response extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;

	public void setResponseCode(String pCode) {
		this.put("responseCode", pCode);
	}

	public void setResponseUserMessage(String pMessage) {
		this.put("responseUserMessage", pMessage);
	}
}
