/*
 * Tests ImportacionProduccion, which stores an import (IMP) or production (PRO) registro with its
 * carga, armas and carga details and adds the armas to the person's totals. load stores a counted
 * type p1 and a weighed type p2, a principal address and an earlier total of 10 for p1. run sends
 * the tipo, person, registro, carga, armas list and removed-armas list to the named rule.
 * InventariosTest reuses load, run, arma and first.
 */
package com.fp.armas.rules.save.solicitudimportacion;

import static com.fp.sessionbeans.StartSupport.query;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fp.persistence.parmas.fun.TarmCarga;
import com.fp.persistence.parmas.fun.TarmRegistroArmas;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.sessionbeans.StartSupport;

import java.util.List;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class ImportacionProduccionTest {
	static final String P = "com.fp.persistence.";

	/** Types p1 (counted), p2 (weighed), a main address and an earlier total of 10 for p1. */
	static void load(String p, int person) throws Exception {
		// The # placeholder expands to the persistence package, $ to the prefix p and % to the
		// person. p1's unit has legal code CANTIDAD and p2's has PESO, and the totals below follow
		// quantity for p1 and weight for p2.
		StartSupport.run(("{'A': ['com.fp.dto.save.SaveBean', {'modifiedRecords': ["
				+ "['#parmas.param.TarmTipoArmaExplosivo', {'pk': '$1', 'clase': '$C', 'tipoarmaexplosivo': '$1', 'unidadmedidapeso': '$U', 'unidadmedidapesocodigo': 'UM'}],"
				+ "['#parmas.param.TarmTipoArmaExplosivo', {'pk': '$2', 'clase': '$C', 'tipoarmaexplosivo': '$2', 'unidadmedidapeso': '$K', 'unidadmedidapesocodigo': 'UM'}],"
				+ "['#pgeneral.gene.TgeneCatalogDetail', {'pk': {'catalog': '$U', 'catalogcode': 'UM'}, 'legalcode': 'CANTIDAD'}],"
				+ "['#pgeneral.gene.TgeneCatalogDetail', {'pk': {'catalog': '$K', 'catalogcode': 'UM'}, 'legalcode': 'PESO'}],"
				+ "['#pcustomer.gene.TcustPersonAddress', {'pk': {'personcode': %, 'addressnumber': 1}, 'principal': 'Y', 'address': 'Av $'}],"
				+ "['#parmas.fun.TarmTotalPersona', {'pk': '$T0', 'personcodigo': %, 'clase': '$C', 'tipoarmaexplosivo': '$1', 'unidadmedidapeso': '$U', 'total': 10, 'fecha': 0}]]}]}")
				.replace("#", P).replace("$", p).replace("%", "" + person));
	}

	static void run(String rule, String tipo, int person, String registro, String carga, String armas, String eliminadas) throws Exception {
		// PERSONCODE is sent as a string.
		StartSupport.run("{'TIPOREGISTRO': '" + tipo + "', 'PERSONCODE': '" + person + "', 'REGISTRO': ['" + P
				+ "parmas.fun.TarmRegistroArmas', {" + registro + "}], 'TARMCARGA': ['" + P + "parmas.fun.TarmCarga', {" + carga
				+ "}], 'LISTAARMAS': ['java.util.ArrayList', [" + armas + "]], 'LISTAARMASELIMINADAS': ['java.util.ArrayList', [" + eliminadas + "]]}", rule);
	}

	static String arma(String tipo, String fields) {
		// isnew marks the arma as one being stored for the first time.
		return "['" + P + "parmas.soli.TarmArmas', {'isnew': true, 'ctipoarmaexplosivo': '" + tipo + "', " + fields + "}]";
	}

	static Object first(String jpql, Object value) {
		// Throws IndexOutOfBoundsException when the query finds nothing.
		return query(jpql, value).get(0);
	}

	@Test
	void storesTheImportWithItsLoadArmasAndTotals() throws Exception {
		load("IP", 9101);
		run(ImportacionProduccion.class.getName(), "IMP", 9101, "'isnew': true, 'solicitudnum': 'IPAU'", "'isnew': true",
				arma("IP1", "'cantidad': 5") + "," + arma("IP2", "'cantidad': 1, 'peso': 12.5"), "");
		Long cregistro = ((TarmRegistroArmas) first("from TarmRegistroArmas r where r.solicitudnum = ?1", "IPAU")).getPk();
		TarmCarga carga = (TarmCarga) first("from TarmCarga c where c.cregistro = ?1", cregistro);
		assertEquals("IMP", carga.get("tipocarga"));
		List<?> armas = query("from TarmArmas a where a.cregistro = ?1 order by a.ctipoarmaexplosivo", cregistro);
		TarmArmas primera = (TarmArmas) armas.get(0);
		// A new arma gets estado IMPO, its own pk as codigoarma, and the person's principal
		// address as direccion.
		assertEquals("IMPO", primera.getEstado());
		assertEquals(primera.getPk(), primera.get("codigoarma"));
		assertEquals("Av IP", primera.get("direccion"));
		// One carga detail per arma, in the same order as the armas sorted by type.
		assertEquals(List.of(primera.getPk(), ((TarmArmas) armas.get(1)).getPk()),
				query("select d.carma from TarmCargaDetalle d where d.ccarga = ?1 order by d.pk", carga.getPk()));
		// Earlier 10, p1 at 10 + 5 = 15, and p2 starting at its weight 12.50 because no p2 total
		// existed. The TreeSet sorts the values.
		assertEquals("[10.00, 12.50, 15.00]", new TreeSet<>(query("select t.total from TarmTotalPersona t where t.personcodigo = ?1", 9101)).toString());

		// Saves the same registro and carga again with no armas and the first arma in the removed
		// list: that arma is deleted and one detail remains.
		run(ImportacionProduccion.class.getName(), "IMP", 9101, "'pk': " + cregistro, "'pk': '" + carga.getPk() + "'", "",
				"['" + P + "parmas.soli.TarmArmas', {'pk': '" + primera.getPk() + "'}]");
		assertNull(StartSupport.find(TarmArmas.class, primera.getPk()));
		assertEquals(1, query("from TarmCargaDetalle d where d.ccarga = ?1", carga.getPk()).size());
	}

	@Test
	void countsAProductionArmaOnlyWhenNew() throws Exception {
		load("IQ", 9105);
		// A new production arma of 4 units takes p1 from 10 to 14.
		run(ImportacionProduccion.class.getName(), "PRO", 9105, "'isnew': true, 'solicitudnum': 'IQPR'", "'isnew': true", arma("IQ1", "'cantidad': 4"), "");
		Long cregistro = ((TarmRegistroArmas) first("from TarmRegistroArmas r where r.solicitudnum = ?1", "IQPR")).getPk();
		// Saved again with the stored arma and no isnew, which must not add another total.
		run(ImportacionProduccion.class.getName(), "PRO", 9105, "'pk': " + cregistro, "'pk': '" + first("select c.pk from TarmCarga c where c.cregistro = ?1", cregistro)
				+ "'", "['" + P + "parmas.soli.TarmArmas', {'pk': '" + first("select a.pk from TarmArmas a where a.cregistro = ?1", cregistro)
				+ "', 'ctipoarmaexplosivo': 'IQ1', 'cantidad': 4}]", "");
		assertEquals("[10.00, 14.00]", query("select t.total from TarmTotalPersona t where t.personcodigo = ?1 order by t.fecha", 9105).toString());
	}

	@Test
	void failsAndStoresNothingForAnArmaOfAnUnknownType() throws Exception {
		// Type IPX is never stored, so the rule throws NullPointerException, and the registro must
		// not be left behind.
		assertThrows(NullPointerException.class, () -> run(ImportacionProduccion.class.getName(), "IMP", 9103, "'isnew': true, 'solicitudnum': 'IPX'",
				"'isnew': true", arma("IPX", "'cantidad': 1"), ""));
		assertEquals(List.of(), query("from TarmRegistroArmas r where r.solicitudnum = ?1", "IPX"));
	}
}
