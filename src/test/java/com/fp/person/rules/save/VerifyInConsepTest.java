/*
 * Runs the VerifyInConsepPerson and VerifyInConsepCompany rules against list rows seeded once, and
 * checks which saves they refuse and what each writes to TgeneConsepLog. Every request starts from
 * S, and the results are read back with StartSupport in fresh EntityManagers. The database is
 * shared by all tests, so each test uses its own person codes and identifications. log() requires
 * exactly one row per identification and first name.
 */
package com.fp.person.rules.save;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.JsonNode;
import com.fp.dto.hb.HibernateBean;
import com.fp.general.exception.GeneralException;
import com.fp.persistence.commondb.helper.FormatDates;
import com.fp.persistence.pcustomer.company.TcustCompanyManagers;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pcustomer.gene.TcustPersonDetailKey;
import com.fp.persistence.pcustomer.people.TcustPeople;
import com.fp.persistence.pcustomer.people.TcustPeopleKey;
import com.fp.sessionbeans.StartSupport;

import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class VerifyInConsepTest {
	static final String E = "['com.fp.persistence.";
	/**
	 * Ends with an open field list, so callers append their fields and close the brace themselves.
	 */
	static final String S = "{'user': 'U7', 'company': 707, 'terminalCode': 'T7', ";
	static final String PERSON = VerifyInConsepPerson.class.getName();

	/**
	 * Seeds company 707's accounting date, one list entry of type 1 (P7-SIN), one of type 2
	 * (P7-HOM), and two type-2 entries that share P7-TWO. It also seeds person 97001 under P7-OLD
	 * and two managers' details under listed identifications. This runs once, before every test.
	 */
	@BeforeAll
	static void load() throws Exception {
		StartSupport.run("{'D': ['com.fp.dto.save.SaveBean', {'modifiedRecords': ["
				+ E + "pgeneral.date.TgeneAccountingDateBranch', {'pk': {'companycode': 707, 'branchcode': 0}, 'workingdate': 978350400000}],"
				+ E + "pgeneral.gene.OptmListaNegra', {'pk': 'P7S', 'identificacion': 'P7-SIN', 'nombre': 'JUAN', 'apellido': 'PEREZ', 'id_tiplisneg': 1}],"
				+ E + "pgeneral.gene.OptmListaNegra', {'pk': 'P7H', 'identificacion': 'P7-HOM', 'nombre': 'ANA', 'apellido': 'LOPEZ', 'id_tiplisneg': 2}],"
				+ E + "pgeneral.gene.OptmListaNegra', {'pk': 'P7T1', 'identificacion': 'P7-TWO', 'nombre': 'ROSA', 'apellido': 'PAZ', 'id_tiplisneg': 2}],"
				+ E + "pgeneral.gene.OptmListaNegra', {'pk': 'P7T2', 'identificacion': 'P7-TWO', 'nombre': 'ROSA', 'apellido': 'PAS', 'id_tiplisneg': 2}],"
				+ E + "pcustomer.people.TcustPeople', {'pk': {'personcode': 97001}, 'firstname': 'OLD7', 'lastname': 'MORA'}],"
				+ E + "pcustomer.gene.TcustPersonDetail', {'pk': {'personcode': 97001}, 'identification': 'P7-OLD'}],"
				+ E + "pcustomer.gene.TcustPersonDetail', {'pk': {'personcode': 97002}, 'identification': 'P7-SIN', 'name': 'MGR7'}],"
				+ E + "pcustomer.gene.TcustPersonDetail', {'pk': {'personcode': 97003}, 'identification': 'P7-HOM', 'name': 'MGR8'}]]}]}");
	}

	/**
	 * Saves a new TcustPeople whose first name is "N" plus the code, so each call logs under a
	 * distinct name; extra must begin with a comma, such as ", 'lisnegcontinue': 'YES'".
	 */
	static JsonNode person(String id, int code, String extra) throws Exception {
		return StartSupport.run(S + "'identification': '" + id + "'" + extra + ", 'TCUSTPEOPLE': ['com.fp.dto.save.SaveBean', {'modifiedObject': "
				+ E + "pcustomer.people.TcustPeople', {'pk': {'personcode': " + code + "}, 'firstname': 'N" + code + "'}]}]}", PERSON);
	}

	static void refused(String code, int person, String extra, String id) {
		GeneralException e = assertThrows(GeneralException.class, () -> person(id, person, extra));
		assertEquals(code, e.getCode());
	}

	/**
	 * Fails unless exactly one log row matches, which also catches a duplicate log entry.
	 */
	static HibernateBean log(String id, String name) {
		List<?> rows = StartSupport.query("select l from TgeneConsepLog l where l.identificacion = ?1 and l.nombre_prim = ?2", id, name);
		assertEquals(1, rows.size());
		return (HibernateBean) rows.get(0);
	}

	/**
	 * Null here means the rule stopped the person's save.
	 */
	static TcustPeople stored(int code) {
		return StartSupport.find(TcustPeople.class, new TcustPeopleKey(code, FormatDates.getDefaultExpiryTimestamp()));
	}

	@Test
	void logsAPersonNotListedAndSavesIt() throws Exception {
		// An identification absent from the list is still logged, with id_listanegra "0" and the
		// session user U7, and the person is saved.
		JsonNode r = person("P7-FREE", 97101, "");
		assertEquals("TIME-0016", r.get("responseCode").asText());
		assertEquals("LA PERSONA NO SE ENCUENTRA REGISTRADA EN LA TABLA DEL CONSEP", r.get("responseUserMessage").asText());
		HibernateBean log = log("P7-FREE", "N97101");
		assertEquals("0", log.get("id_listanegra"));
		assertEquals("N", log.get("constancia_consep"));
		assertEquals("U7", log.get("usuario_cod"));
		assertEquals(Timestamp.valueOf("2001-01-01 00:00:00"), log.get("fec_transaccion"));
		assertNotNull(stored(97101));
	}

	@Test
	void refusesANewSindicadoButKeepsTheLog() throws Exception {
		// A type-1 match is refused with CUST-0002 and the person is not stored, yet its log row
		// with constancia "S" survives the refusal.
		refused("CUST-0002", 97102, "", "P7-SIN");
		assertNull(stored(97102));
		HibernateBean log = log("P7-SIN", "N97102");
		assertEquals("P7S", log.get("id_listanegra"));
		assertEquals("S", log.get("constancia_consep"));
	}

	@Test
	void refusesAHomonymUnlessTheUserGoesOn() throws Exception {
		// A type-2 match is refused with CUST-0003 unless lisnegcontinue is YES. In that case the
		// save goes on, the message names the listed first and last name, and creacion_cli turns
		// from "N" to "S".
		refused("CUST-0003", 97103, "", "P7-HOM");
		assertNull(stored(97103));
		assertEquals("N", log("P7-HOM", "N97103").get("creacion_cli"));

		JsonNode r = person("P7-HOM", 97104, ", 'lisnegcontinue': 'YES'");
		assertEquals("(ANA LOPEZ) SE ENCUENTRA REGISTRADA EN LA TABLA DE CONSEP - HOMÓNIMO", r.get("responseUserMessage").asText());
		assertNotNull(stored(97104));
		assertEquals("S", log("P7-HOM", "N97104").get("creacion_cli"));
	}

	@Test
	void logsEachMatchUnderItsOwnNumber() throws Exception {
		// P7-TWO matches two list rows, so two log rows are expected, and the unlisted save after
		// them must still log exactly one row.
		person("P7-TWO", 97105, ", 'lisnegcontinue': 'YES'");
		person("P7-FREE2", 97106, "");
		assertEquals(2, StartSupport.query("select l from TgeneConsepLog l where l.identificacion = 'P7-TWO'").size());
		log("P7-FREE2", "N97106");
	}

	@Test
	void refusesChangingTheIdentificationToASindicado() throws Exception {
		// Person 97001 already exists, and only its detail changes to a type-1 identification; the
		// request omits a first name, so the log takes OLD7 from the stored person.
		GeneralException e = assertThrows(GeneralException.class, () -> StartSupport.run(S + "'identification': 'P7-SIN', 'personcode': '97001',"
				+ " 'TCUSTPERSONDETAIL': ['com.fp.dto.save.SaveBean', {'modifiedObject': " + E + "pcustomer.gene.TcustPersonDetail',"
				+ " {'pk': {'personcode': 97001}, 'identification': 'P7-SIN'}]}]}", PERSON));
		assertEquals("CUST-0008", e.getCode());
		// The log marks this an update with "U", and the stored identification stays P7-OLD
		// because the save was refused.
		assertEquals("U", log("P7-SIN", "OLD7").get("transaccion"));
		assertEquals("P7-OLD", StartSupport.find(TcustPersonDetail.class,
				new TcustPersonDetailKey(97001, FormatDates.getDefaultExpiryTimestamp())).getIdentification());
	}

	@Test
	void logsACompanyAndItsListedManagerWithoutStopping() throws Exception {
		// The company is logged under its social reason, and the listed manager 97002 is logged
		// under its stored detail name, yet the save is not stopped and the manager row is stored.
		JsonNode r = StartSupport.run(S + "'identification': 'C7-FREE', 'socialreason': 'ACME7',"
				+ " 'TCUSTCOMPANYMANAGERS': ['com.fp.dto.save.SaveBean', {'modifiedRecords': [" + E
				+ "pcustomer.company.TcustCompanyManagers', {'pk': {'personcode': 97201, 'managerpersoncode': 97002}, 'isnew': true}]]}]}",
				VerifyInConsepCompany.class.getName());
		assertEquals("LA PERSONA NO SE ENCUENTRA REGISTRADA EN LA TABLA DEL CONSEP", r.get("responseUserMessage").asText());
		assertEquals("0", log("C7-FREE", "ACME7").get("id_listanegra"));
		HibernateBean manager = log("P7-SIN", "MGR7");
		assertEquals("P7S", manager.get("id_listanegra"));
		// isnew true on the manager record gives transaccion "N".
		assertEquals("N", manager.get("transaccion"));
		assertEquals(1, StartSupport.query("select m from TcustCompanyManagers m where m.pk.personcode = ?1", 97201).size());

		// Without isnew, the homonym manager 97003 is logged with "U", and again no exception
		// stops the run.
		StartSupport.run(S + "'TCUSTCOMPANYMANAGERS': ['com.fp.dto.save.SaveBean', {'modifiedRecords': [" + E
				+ "pcustomer.company.TcustCompanyManagers', {'pk': {'personcode': 97202, 'managerpersoncode': 97003}}]]}]}", VerifyInConsepCompany.class.getName());
		assertEquals("U", log("P7-HOM", "MGR8").get("transaccion"));
	}
}
