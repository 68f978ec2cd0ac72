/*
 * Checks JuridicalPerson, which takes a person detail, company, addresses and phones under fixed
 * request keys. A call marked isnew creates the person, current-dated rows and a code. A call
 * carrying the stored key merges its records into the existing ones.
 */
package com.fp.person.rules.save;

import static com.fp.person.rules.save.CompletePersonCodeTest.one;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fp.dto.hb.HibernateBean;
import com.fp.persistence.commondb.helper.FormatDates;
import com.fp.persistence.pcustomer.gene.TcustPerson;
import com.fp.persistence.pcustomer.gene.TcustPersonAddressKey;
import com.fp.sessionbeans.StartSupport;

import org.junit.jupiter.api.Test;

class JuridicalPersonTest {

	/**
	 * Shared class name prefix for the gene entities in the request text.
	 */
	static final String TYPE = "['com.fp.persistence.pcustomer.gene.";

	/**
	 * The company's modifyuser and the phone number both carry the phone sequence, so each call's
	 * writes can be told apart.
	 */
	static String request(String person, String address, int phone) {
		return "{'user': 'I6J', 'PERSON': " + TYPE + "TcustPersonDetail', {" + person + "}], 'COMPANY': ['com.fp.persistence.pcustomer.company.TcustCompany', {'modifyuser': 'I6J" + phone + "'}], "
				+ "'ADDRESSES': ['java.util.ArrayList', [" + TYPE + "TcustPersonAddress', {" + address + "}]]], "
				+ "'PHONES': ['java.util.ArrayList', [" + TYPE + "TcustPersonPhone', {'pk': {'phonesequence': " + phone + "}, 'phonenumber': 'I6J" + phone + "'}]]]}";
	}

	@Test
	void storesTheNewPersonAndMergesStoredRecords() throws Exception {
		StartSupport.run(request("'isnew': true, 'name': 'I6 JUR'", "'pk': {'addressnumber': 1}, 'address': 'I6 JA'", 1), JuridicalPerson.class.getName());

		HibernateBean address = (HibernateBean) StartSupport.query("select o from TcustPersonAddress o where o.address = 'I6 JA'").get(0);
		TcustPersonAddressKey key = (TcustPersonAddressKey) address.get("pk");
		// New rows get the default expiry as dateto and a datefrom.
		assertEquals(FormatDates.getDefaultExpiryTimestamp(), key.getDateto());
		assertNotNull(address.get("datefrom"));
		HibernateBean phone = one("TcustPersonPhone", key.getPersoncode());
		assertEquals("I6J1", phone.get("phonenumber"));
		assertNotNull(phone.get("datefrom"));
		assertNotNull(StartSupport.find(TcustPerson.class, key.getPersoncode()));
		assertEquals("I6 JUR", one("TcustPersonDetail", key.getPersoncode()).get("name"));
		assertEquals("I6J1", one("TcustCompany", key.getPersoncode()).get("modifyuser"));

		// Rebuilds the stored key from personcode and dateto in milliseconds, for both the person
		// and the address. The second call then refers to existing rows instead of creating a
		// person.
		String pk = "'pk': {'personcode': " + key.getPersoncode() + ", 'dateto': " + key.getDateto().getTime();
		StartSupport.run(request(pk + "}, 'name': 'I6 JUR'", pk + ", 'addressnumber': 1}, 'address': 'I6 JB'", 2), JuridicalPerson.class.getName());
		// The address with the same number now reads I6 JB, and the company now carries the second
		// call's marker.
		assertEquals("I6 JB", one("TcustPersonAddress", key.getPersoncode()).get("address"));
		assertEquals("I6J2", one("TcustCompany", key.getPersoncode()).get("modifyuser"));
		// Phone sequence 2 is added beside sequence 1, so the person ends up with two phones.
		assertEquals(2, StartSupport.query("select o from TcustPersonPhone o where o.pk.personcode = ?1", key.getPersoncode()).size());
	}

	@Test
	void failsAndStoresNothingWithoutThePhoneList() {
		// Renaming the PHONES key makes the rule fail, and the person detail of that call is not
		// stored.
		assertThrows(Exception.class, () -> StartSupport.run(request("'isnew': true, 'name': 'I6 JNP'", "'pk': {'addressnumber': 1}, 'address': 'I6 JNP'", 1)
				.replace(", 'PHONES'", ", 'NOPHONES'"), JuridicalPerson.class.getName()));
		assertTrue(StartSupport.query("select o from TcustPersonDetail o where o.name = 'I6 JNP'").isEmpty());
	}
}
