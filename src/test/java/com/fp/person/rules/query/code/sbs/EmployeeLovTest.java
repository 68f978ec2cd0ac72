/*
 * Runs the EmployeeLov query over rows inserted straight into vwempleados. It checks that a cedula
 * criterion narrows the list and that an empty criteria block returns every inserted row.
 */
package com.fp.person.rules.query.code.sbs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fp.sessionbeans.StartSupport;

import org.junit.jupiter.api.Test;

class EmployeeLovTest {

	/**
	 * Sends a DtoQuery named EMPLOYEESBS with the given criteria fragment and returns element 1 of
	 * that entry in the response, the row list.
	 */
	private static JsonNode rows(String pCriteria) throws Exception {
		return StartSupport.run("{'queryTables': ['java.util.HashMap', {'EMPLOYEESBS': ['com.fp.dto.query.DtoQuery', {'criteria': {"
				+ pCriteria + "}}]}]}", EmployeeLov.class.getName()).get("EMPLOYEESBS").get(1);
	}

	@Test
	void listsTheEmployeesThatMatchTheFilter() throws Exception {
		// The inserted columns are id, last name, first name, login and cedula, in that order.
		StartSupport.sql("insert into vwempleados values ('1', 'PEREZ', 'JUAN', 'jperez', '0102'), ('2', 'LOPEZ', 'ANA', 'alopez', '0103')");

		JsonNode filtered = rows("'num_cedula': '0103'");
		assertEquals(1, filtered.size());
		// Element 1 of the first row holds its values. Value 3 is the fourth inserted column, the
		// login alopez.
		assertEquals("alopez", filtered.get(0).get(1).get(3).asText());
		// With no criteria, the two inserted employees both come back.
		assertEquals(2, rows("").size());
	}
}
