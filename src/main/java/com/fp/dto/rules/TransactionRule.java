package com.fp.dto.rules;

import com.fp.dto.save.SaveRequest;

import java.io.Serializable;

/**
 * A rule of a save transaction. It runs before the request's save beans are saved.
 */
public abstract class TransactionRule implements Serializable {
	private static final long serialVersionUID = 1L;

	public abstract SaveRequest normalProcess(SaveRequest pSaveRequest) throws Exception;

	public abstract SaveRequest reverseProcess(SaveRequest pSaveRequest) throws Exception;
}
