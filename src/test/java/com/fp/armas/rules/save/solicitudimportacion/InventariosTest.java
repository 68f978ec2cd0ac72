/*
 * Tests Inventarios using ImportacionProduccionTest's fixture and request builder. For both IMP
 * and PRO it expects a registro of type CARINV, a carga of type INV and one carga detail per arma.
 * The arma's estado is IMPO for an import and REG for production. Only a new production arma is
 * added to the totals.
 */
package com.fp.armas.rules.save.solicitudimportacion;

import static com.fp.armas.rules.save.solicitudimportacion.ImportacionProduccionTest.first;
import static com.fp.sessionbeans.StartSupport.query;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fp.persistence.parmas.fun.TarmRegistroArmas;
import com.fp.persistence.parmas.soli.TarmArmas;

import java.util.List;

import org.junit.jupiter.api.Test;

class InventariosTest {

	@Test
	void storesTheInventoryAndCountsOnlyNewProduction() throws Exception {
		ImportacionProduccionTest.load("IV", 9102);
		// Both kinds use the same person, and the solicitudnum IVIMP or IVPRO tells their
		// registros apart.
		for (String tipo : new String[] { "IMP", "PRO" }) {
			ImportacionProduccionTest.run(Inventarios.class.getName(), tipo, 9102, "'isnew': true, 'solicitudnum': 'IV" + tipo + "'", "'isnew': true",
					ImportacionProduccionTest.arma("IV1", "'cantidad': 4"), "");
			TarmRegistroArmas registro = (TarmRegistroArmas) first("from TarmRegistroArmas r where r.solicitudnum = ?1", "IV" + tipo);
			assertEquals("CARINV", registro.get("tiporegistro"));
			assertEquals("INV", ((com.fp.dto.hb.HibernateBean) first("from TarmCarga c where c.cregistro = ?1", registro.getPk())).get("tipocarga"));
			TarmArmas arma = (TarmArmas) first("from TarmArmas a where a.cregistro = ?1", registro.getPk());
			assertEquals(tipo.equals("IMP") ? "IMPO" : "REG", arma.getEstado());
			assertEquals(1, query("from TarmCargaDetalle d where d.carma = ?1", arma.getPk()).size());
			if (tipo.equals("PRO")) { // saved again with its stored arma, which is counted already
				ImportacionProduccionTest.run(Inventarios.class.getName(), tipo, 9102, "'pk': " + registro.getPk(), "'pk': '"
						+ first("select c.pk from TarmCarga c where c.cregistro = ?1", registro.getPk()) + "'", "['" + ImportacionProduccionTest.P
						+ "parmas.soli.TarmArmas', {'pk': '" + arma.getPk() + "', 'ctipoarmaexplosivo': 'IV1', 'cantidad': 4}]", "");
			}
		}
		// Only 10 and 14 exist: PRO added its 4 units once, while neither the IMP run nor the
		// resave added a row.
		assertEquals("[10.00, 14.00]", query("select t.total from TarmTotalPersona t where t.personcodigo = ?1 order by t.fecha", 9102).toString());
	}

	@Test
	void failsAndStoresNothingForAProductionArmaOfAnUnknownType() throws Exception {
		// An unknown production type throws NullPointerException, and no registro may remain.
		assertThrows(NullPointerException.class, () -> ImportacionProduccionTest.run(Inventarios.class.getName(), "PRO", 9104,
				"'isnew': true, 'solicitudnum': 'IVX'", "'isnew': true", ImportacionProduccionTest.arma("IVX", "'cantidad': 1"), ""));
		assertEquals(List.of(), query("from TarmRegistroArmas r where r.solicitudnum = ?1", "IVX"));
	}
}
