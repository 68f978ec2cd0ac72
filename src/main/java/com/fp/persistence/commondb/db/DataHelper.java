package com.fp.persistence.commondb.db;

import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.pgeneral.date.TgeneAccountingDateBranch;
import com.fp.persistence.pgeneral.date.TgeneAccountingDateBranchKey;

/**
 * Reads the general data that the rules share.
 */
public final class DataHelper {
	private static final DataHelper INSTANCE = new DataHelper();

	private DataHelper() {
	}

	public static DataHelper getInstance() {
		return INSTANCE;
	}

	/** The working-date row of that company and branch, or null. */
	public TgeneAccountingDateBranch getTgeneAccountingDateBranch(Integer pCompany, Integer pBranch) {
		return PersistenceHelper.getEntityManager().find(TgeneAccountingDateBranch.class,
				new TgeneAccountingDateBranchKey(pCompany, pBranch));
	}
}
