/*
 * Checks CompleteCompanyCode, which gives a new company person one code and spreads it over the
 * person detail, the company and every child record sent with them. The requests are built with
 * the bean and one helpers of CompletePersonCodeTest. They send keys without personcode, so the
 * codes can only come from the rule.
 */
package com.fp.person.rules.save;

import static com.fp.person.rules.save.CompletePersonCodeTest.bean;
import static com.fp.person.rules.save.CompletePersonCodeTest.one;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fp.sessionbeans.StartSupport;

import org.junit.jupiter.api.Test;

class CompleteCompanyCodeTest {

	/**
	 * Opens a request with the user, company, branch and office and a person detail bean. The
	 * closing brace is left off so each test can append more beans before closing it.
	 */
	static final String DETAIL = "{'user': 'I6C', 'company': 1, 'branchCode': 2, 'officeCode': 3, "
			+ bean("TCUSTPERSONDETAIL", false, "gene.TcustPersonDetail", "'pk': {}, 'identificationcatalog': 'RUC', 'name': 'I6 SA'");

	@Test
	void givesTheCompanyAndItsRecordsTheNewCode() throws Exception {
		// Child beans are sent as record lists (records true) and carry only their own sequence in
		// the key. The company bean carries logo 7 to check that sent fields survive.
		String request = DETAIL + ", " + bean("TCUSTCOMPANY", false, "company.TcustCompany", "'pk': {}, 'logo': 7")
				+ ", " + bean("TCUSTCOMPANYFINANCIAL", false, "company.TcustCompanyFinancial", "'pk': {}")
				+ ", " + bean("TCUSTCOMPANYMANAGERS", true, "company.TcustCompanyManagers", "'pk': {'managerpersoncode': 1}")
				+ ", " + bean("TCUSTCOMPANYBRANCH", true, "company.TcustCompanyBranch", "'pk': {'branchsequence': 1}")
				+ ", " + bean("TCUSTCOMPANYPROVIDER", true, "company.TcustCompanyProvider", "'pk': {'providersequence': 1}")
				+ ", " + bean("TCUSTCOMPANYCLIENT", true, "company.TcustCompanyClient", "'pk': {'clientsequence': 1}")
				+ ", " + bean("TCUSTCOMPANYPRODUCTS", true, "company.TcustCompanyProducts", "'pk': {'productsequence': 1}")
				+ ", " + bean("TCUSTPERSONADDRESS", true, "gene.TcustPersonAddress", "'pk': {'addressnumber': 1}, 'address': 'I6 AV'") + "}";
		int code = StartSupport.run(request, CompleteCompanyCode.class.getName()).get("personcode").asInt();

		assertEquals(7, one("TcustCompany", code).get("logo"));
		assertEquals("I6C", one("TcustCompany", code).get("ingressuser"));
		// branchcode 2 comes from the request's branchCode, not from the detail bean.
		assertEquals(2, one("TcustPersonDetail", code).get("branchcode"));
		assertEquals("I6 AV", one("TcustPersonAddress", code).get("address"));
		// Each company child table must hold exactly one row under the new code. The entity name
		// is the assertion message.
		for (String entity : new String[] {"Financial", "Managers", "Branch", "Provider", "Client", "Products"}) {
			assertEquals(1, StartSupport.query("select o from TcustCompany" + entity + " o where o.pk.personcode = ?1", code).size(), entity);
		}
	}

	@Test
	void buildsTheCompanyWhenNoneCame() throws Exception {
		// Only the person detail is sent, so the company row itself must be built by the rule,
		// still stamped with the ingress user.
		int code = StartSupport.run(DETAIL + "}", CompleteCompanyCode.class.getName()).get("personcode").asInt();

		assertEquals("I6C", one("TcustCompany", code).get("ingressuser"));
	}
}
