/*
 * Hands out log4j loggers: the shared one named "APP", or one under a given name.
 */
package com.fp.common.logger;

import org.apache.log4j.Logger;

/**
 * Gives the application's loggers.
 */
public final class APPLogger {
	private APPLogger() {
	}

	public static Logger getLogger() {
		return Logger.getLogger("APP");
	}

	public static Logger getLogger(String pName) {
		return Logger.getLogger(pName);
	}
}
