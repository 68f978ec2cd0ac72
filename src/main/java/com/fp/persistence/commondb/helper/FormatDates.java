package com.fp.persistence.commondb.helper;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * The dates the rules stamp on rows: now, and the expiry that marks the current version of a
 * historic row.
 */
public final class FormatDates {
	private static final FormatDates INSTANCE = new FormatDates();

	private FormatDates() {
	}

	public static FormatDates getInstance() {
		return INSTANCE;
	}

	/** The dateto of the current version of a historic row: 2999-12-31 00:00:00.0. */
	public static Timestamp getDefaultExpiryTimestamp() {
		return Timestamp.valueOf("2999-12-31 00:00:00.0");
	}

	public Timestamp getDataBaseTimestamp() {
		return new Timestamp(System.currentTimeMillis());
	}

	public Date getDataBaseDate() {
		return new Date(System.currentTimeMillis());
	}
}
