/*
 * Checks that the ValidateAddressPhones rule refuses a save that would leave person 960006 without
 * an address or a phone, and accepts one whose own additions still leave one.
 */
package com.fp.person.rules.save;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fp.general.exception.GeneralException;
import com.fp.persistence.commondb.helper.FormatDates;
import com.fp.sessionbeans.StartSupport;

import java.util.List;

import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.Test;

class ValidateAddressPhonesTest {

	static final String KEY = "'pk': {'personcode': 960006, 'dateto': " + FormatDates.getDefaultExpiryTimestamp().getTime();
	/**
	 * KEY leaves its pk brace open, so addressnumber here and phonesequence in PHONE become part
	 * of the key before the closing braces.
	 */
	static final String ADDRESS = "['com.fp.persistence.pcustomer.gene.TcustPersonAddress', {" + KEY + ", 'addressnumber': %d}}]";
	static final String PHONE = "['com.fp.persistence.pcustomer.gene.TcustPersonPhone', {" + KEY + ", 'phonesequence': 1}}]";

	/**
	 * personcode is pasted in as given, so "960006" sends a JSON number and "'960006'" sends a
	 * string, and both forms are exercised; an empty address or phone part sends an empty
	 * SaveBean.
	 */
	static Executable save(String personcode, String address, String phone) {
		return () -> StartSupport.run("{'personcode': " + personcode + ", 'TCUSTPERSONADDRESS': ['com.fp.dto.save.SaveBean', {" + address
				+ "}], 'TCUSTPERSONPHONE': ['com.fp.dto.save.SaveBean', {" + phone + "}]}", ValidateAddressPhones.class.getName());
	}

	@Test
	void checksTheAddressesAndPhonesLeftAfterTheSave() throws Throwable {
		String address1 = String.format(ADDRESS, 1);
		save("960006", "'modifiedRecords': [" + address1 + "]", "'modifiedRecords': [" + PHONE + "]").execute();

		assertEquals("CUST-0011", assertThrows(GeneralException.class, save("'960006'", "'deletedRecords': [" + address1 + "]", "")).getCode());
		assertEquals("CUST-0012", assertThrows(GeneralException.class, save("960006", "", "'deletedRecords': [" + PHONE + "]")).getCode());

		// Adding address 2 and deleting address 1 in one request passes, so the rule judges what
		// the whole request leaves; only address 2 then remains.
		save("'960006'", "'modifiedRecords': [" + String.format(ADDRESS, 2) + "], 'deletedRecords': [" + address1 + "]", "").execute();
		assertEquals(List.of(2), StartSupport.query("select o.pk.addressnumber from TcustPersonAddress o where o.pk.personcode = 960006"));
	}
}
