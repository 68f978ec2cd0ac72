package com.fp.general.exception;

/**
 * An error of a rule, with the code that tells the user which one it is.
 */
public class GeneralException extends Exception {
	private static final long serialVersionUID = 1L;

	private final String code;

	public GeneralException(String pCode, String pMessage) {
		super(pMessage);
		this.code = pCode;
	}

	public String getCode() {
		return this.code;
	}
}
