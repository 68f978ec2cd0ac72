/*
 * Checks that a balance file is read into TcustBalanceFinancial rows when a person balance is
 * saved through CompleteCompanyCode or CompletePersonCode. The file is built and uploaded with
 * PersonBalanceFileTest's helpers, and its code is set on the balance. The rows whose dateto is
 * the default expiry are the current ones, and an update closes the old ones.
 */
package com.fp.person.rules.save;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fp.general.exception.GeneralException;
import com.fp.persistence.commondb.helper.FormatDates;
import com.fp.sessionbeans.StartSupport;

import java.math.BigDecimal;
import java.util.List;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The balance read from the uploaded file, reached through CompleteCompanyCode and CompletePersonCode. */
class FinancialSituationTest {
	/**
	 * BG layout has ACTIVOS in column 1 and VALOR in column 3 of the header, then name and value
	 * in columns 1 and 3. A null leaves the cell out. The array is static and one test changes it
	 * in place.
	 */
	static final Object[][] BG = { { "", "ACTIVOS", "", "VALOR" }, { null, "Caja", null, 5 }, { null, "Bancos", null, 150.5 }, { null, "Otros", null, 20 } };

	/**
	 * Runs once for the class. Each account's parameter names the BG cell as row:column: T8A reads
	 * row 2, column 3 (150.5) and T8B reads row 3, column 3 (20).
	 */
	@BeforeAll
	static void accounts() throws Exception {
		StartSupport.run("{'A': ['com.fp.dto.save.SaveBean', {'modifiedRecords': ["
				+ "['com.fp.persistence.pcustomer.balance.TcustBalanceAccount', {'pk': {'accountcode': 'T8A'}, 'parameter': '2:3'}],"
				+ "['com.fp.persistence.pcustomer.balance.TcustBalanceAccount', {'pk': {'accountcode': 'T8B'}, 'parameter': '3:3'}]]}]}");
	}

	/**
	 * pPersoncode is either a "'personcode': N, " fragment or empty, leaving the code to the rule.
	 * pCode is the uploaded file's code, and pNuevo tells new from update.
	 */
	static String balance(String pPersoncode, String pCatalog, Integer pCode, boolean pNuevo) {
		return "{'user': 'T8', 'company': 1, 'nuevo': " + pNuevo + ", 'com.fp.persistence.pcustomer.balance.TcustPersonBalance': ['com.fp.dto.save.SaveBean',"
				+ " {'position': 3, 'modifiedObject': ['com.fp.persistence.pcustomer.balance.TcustPersonBalance', {'pk': {" + pPersoncode
				+ "'balancedate': 1704067200000, 'balancecatalog': '" + pCatalog + "', 'balancecatalogcode': 'BALANCETYPE'}, 'code': " + pCode + "}]}]}";
	}

	/** The current account values of the person's balance. */
	static TreeMap<String, String> current(Object pPersoncode) throws Exception {
		TreeMap<String, String> values = new TreeMap<String, String>();
		// Only rows with the default expiry dateto are read. The TreeMap sorts them by account
		// code, so toString gives a stable text to compare.
		for (Object row : StartSupport.query("select o.pk.accountcode, o.valueaccount from TcustBalanceFinancial o where o.pk.personcode = ?1 and o.pk.dateto = ?2",
				pPersoncode, FormatDates.getDefaultExpiryTimestamp())) {
			values.put((String) ((Object[]) row)[0], ((BigDecimal) ((Object[]) row)[1]).stripTrailingZeros().toPlainString());
		}
		return values;
	}

	@Test
	void storesTheBgAccountsAndReplacesThemOnAnUpdate() throws Exception {
		// First save, as new, through CompleteCompanyCode with an xls file.
		StartSupport.run(balance("'personcode': 8301, ", "BG", PersonBalanceFileTest.upload("xls", PersonBalanceFileTest.excel("xls", BG)), true),
				CompleteCompanyCode.class.getName());
		assertEquals("{T8A=150.5, T8B=20}", current(8301).toString());

		// Changes the Bancos value, the cell T8A reads, from 150.5 to 7.
		BG[2][3] = 7;
		// Second save, as an update, through CompletePersonCode with an xlsx file. It shows both
		// rules and both formats read the same layout.
		StartSupport.run(balance("'personcode': 8301, ", "BG", PersonBalanceFileTest.upload("xlsx", PersonBalanceFileTest.excel("xlsx", BG)), false),
				CompletePersonCode.class.getName());
		assertEquals("{T8A=7, T8B=20}", current(8301).toString());
		// The two earlier values remain, closed with a dateto other than the default expiry.
		assertEquals(2, StartSupport.query("select o from TcustBalanceFinancial o where o.pk.personcode = ?1 and o.pk.dateto <> ?2",
				8301, FormatDates.getDefaultExpiryTimestamp()).size());
	}

	@Test
	void storesTheOtherCatalogueFromColumnsZeroAndTwoForANewCompany() throws Exception {
		// For a catalogue other than BG, the account code comes from column 0 and the value from
		// column 2, and the header row is skipped. The value "n/a" is not a number and is stored
		// as 0.
		Integer code = PersonBalanceFileTest.upload("xlsx", PersonBalanceFileTest.excel("xlsx",
				new Object[][] { { "Cuenta", "Nombre de la Cuenta", "Valor" }, { "1101", "Caja", 12.25 }, { "1102", "Bancos", "n/a" } }));
		// Inserts a person detail bean ahead of the user field. No personcode is sent, so the
		// company and its balance get a newly created code.
		String request = balance("", "IF", code, true).replace("{'user'", "{'TCUSTPERSONDETAIL': ['com.fp.dto.save.SaveBean', {'position': 1,"
				+ " 'modifiedObject': ['com.fp.persistence.pcustomer.gene.TcustPersonDetail', {'pk': {}, 'name': 'T8 SA', 'identification': 'T8-1'}]}], 'user'");

		Object personcode = StartSupport.run(request, CompleteCompanyCode.class.getName()).get("personcode").asInt();
		assertEquals("{1101=12.25, 1102=0}", current(personcode).toString());
	}

	@Test
	void failsOnAFileOfTheWrongLayout() throws Exception {
		// The header holds PASIVOS where ACTIVOS is expected. Both rules fail with CUST-0004 and
		// leave no current rows for 8302.
		Integer code = PersonBalanceFileTest.upload("xls", PersonBalanceFileTest.excel("xls", new Object[][] { { "", "PASIVOS" } }));
		GeneralException e = assertThrows(GeneralException.class,
				() -> StartSupport.run(balance("'personcode': 8302, ", "BG", code, true), CompleteCompanyCode.class.getName()));
		assertEquals("CUST-0004", e.getCode());

		e = assertThrows(GeneralException.class,
				() -> StartSupport.run(balance("'personcode': 8302, ", "BG", code, true), CompletePersonCode.class.getName()));
		assertEquals("CUST-0004", e.getCode());
		assertEquals("{}", current(8302).toString());
	}
}
