package com.fp.persistence.commondb.exception;

/**
 * An error of the database layer.
 */
public class CommondbException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
