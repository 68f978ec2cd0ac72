package com.fp.armas.rules.exception;

import com.fp.general.exception.GeneralException;

import java.text.MessageFormat;

/**
 * Exception of the arms rules: a code and a message whose {0}, {1}.. take the parameters.
 */
public class ControlArmasException extends GeneralException {
	private static final long serialVersionUID = 1L;

	/** An exception of that code; {0}, {1}.. in the message are replaced by the parameters. */
	public ControlArmasException(String pCode, String pMessage, Object... pParams) {
		super(pCode, MessageFormat.format(pMessage, pParams));
	}
}
