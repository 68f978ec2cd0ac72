/*
 * Checks CompletePersonCode. A valid new natural person must get one code across detail, people,
 * address, phone and person rows, plus a login user. An invalid identification must store nothing.
 * The static bean and one helpers are shared with the other save-rule tests through static
 * imports.
 */
package com.fp.person.rules.save;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fp.dto.hb.HibernateBean;
import com.fp.general.exception.GeneralException;
import com.fp.persistence.pgeneral.safe.TsafeUser;
import com.fp.sessionbeans.StartSupport;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Date;

import org.junit.jupiter.api.Test;

class CompletePersonCodeTest {

	/**
	 * Format for one save bean entry. It takes the name, the property (modifiedRecords or
	 * modifiedObject), an optional opening bracket, the class suffix after pcustomer, the fields
	 * and the optional closing bracket.
	 */
	static final String BEAN = "'%s': ['com.fp.dto.save.SaveBean', {'%s': %s['com.fp.persistence.pcustomer.%s', {%s}]%s}]";

	/**
	 * With records true the object is wrapped in a list. For example, bean("X", true, "gene.A",
	 * "'pk': {}") gives 'X': ['com.fp.dto.save.SaveBean', {'modifiedRecords':
	 * [['com.fp.persistence.pcustomer.gene.A', {'pk': {}}]]}].
	 */
	static String bean(String name, boolean records, String type, String fields) {
		return String.format(BEAN, name, records ? "modifiedRecords" : "modifiedObject", records ? "[" : "", type, fields, records ? "]" : "");
	}

	/**
	 * Builds a full, closed request for a person with identification catalogue CED, one address
	 * and one phone. The accountingdate is sent as a java.sql.Date timestamp.
	 */
	static String person(String id) {
		return "{'user': 'I6U', 'company': 1, 'branchCode': 2, 'officeCode': 3, 'accountingdate': ['java.sql.Date', 1704067200000], "
				+ bean("TCUSTPERSONDETAIL", false, "gene.TcustPersonDetail", "'pk': {}, 'identification': '" + id + "', 'identificationcatalog': 'CED', 'name': 'I6 ANA'")
				+ ", " + bean("TCUSTPEOPLE", false, "people.TcustPeople", "'pk': {}, 'firstname': 'ANA'")
				+ ", " + bean("TCUSTPERSONADDRESS", true, "gene.TcustPersonAddress", "'pk': {'addressnumber': 1}, 'address': 'I6 CALLE'")
				+ ", " + bean("TCUSTPERSONPHONE", true, "gene.TcustPersonPhone", "'pk': {'phonesequence': 1}, 'phonenumber': '0999'") + "}";
	}

	/**
	 * Returns the first row of the entity under that personcode. It throws
	 * IndexOutOfBoundsException when there is none.
	 */
	static HibernateBean one(String entity, int personcode) {
		return (HibernateBean) StartSupport.query("select o from " + entity + " o where o.pk.personcode = ?1", personcode).get(0);
	}

	@Test
	void storesTheNewPersonUnderOneCode() throws Exception {
		JsonNode response = StartSupport.run(person("0606060614"), CompletePersonCode.class.getName());
		int code = response.get("personcode").asInt();

		HibernateBean detail = one("TcustPersonDetail", code);
		assertEquals("I6 ANA", detail.get("name"));
		// officecode 3 comes from the request's officeCode field.
		assertEquals(3, detail.get("officecode"));
		assertEquals("I6U", detail.get("ingressuser"));
		// registerdate is taken from the request's accountingdate.
		assertEquals(Date.valueOf("2024-01-01"), detail.get("registerdate"));
		assertEquals("I6U", one("TcustPeople", code).get("ingressusercode"));
		assertEquals("I6 CALLE", one("TcustPersonAddress", code).get("address"));
		assertEquals("0999", one("TcustPersonPhone", code).get("phonenumber"));
		// The TsafeUser row is keyed by the identification and points back to the new code.
		assertEquals(code, StartSupport.find(TsafeUser.class, "0606060614").get("personcode"));
		HibernateBean user = one("TsafeUserDetail", code);
		assertEquals("0606060614", user.get("nickname"));
		assertEquals("ACT", user.get("userstatuscatalog"));
		String password = response.get("initialpassword").asText();
		// The stored password must be the SHA-1 of the returned initial password's UTF-8 bytes, as
		// lowercase hex padded to 40 digits.
		assertEquals(String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(password.getBytes(StandardCharsets.UTF_8)))),
				user.get("password"));
		// A second person proves the initial password is not fixed, since both the clear text and
		// the stored hash differ.
		JsonNode other = StartSupport.run(person("1710034065"), CompletePersonCode.class.getName());
		assertNotEquals(password, other.get("initialpassword").asText());
		assertNotEquals(user.get("password"), one("TsafeUserDetail", other.get("personcode").asInt()).get("password"));
		// Exactly one TcustPerson row exists for the code.
		assertEquals(1, StartSupport.query("select o from TcustPerson o where o.pk = ?1", code).size());
	}

	@Test
	void storesNothingForAnInvalidCedula() {
		// This identification differs from the valid one only in its last digit. The rule rejects
		// it with CUST-0013 before anything is stored, so neither the user nor the detail exists
		// afterwards.
		GeneralException e = assertThrows(GeneralException.class, () -> StartSupport.run(person("0606060615"), CompletePersonCode.class.getName()));
		assertEquals("CUST-0013", e.getCode());
		assertNull(StartSupport.find(TsafeUser.class, "0606060615"));
		assertTrue(StartSupport.query("select o from TcustPersonDetail o where o.identification = ?1", "0606060615").isEmpty());
	}
}
