/*
 * Drives the weapon ownership transfer rules over one seeded sale. loadSale stores a weapon type,
 * the seller's register, the weapon, a pending sale to the buyer and the buyer's running total.
 * TraspasoDominio then approves the sale: it writes a movement, seller and buyer totals, and a new
 * registered weapon for the buyer. TraspasoDominioAnula only rejects the sale. Each test uses its
 * own weapon and sale keys, so the rows each one checks are told apart by carma.
 */
package com.fp.armas.task.traspasodominio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fp.dto.hb.HibernateBean;
import com.fp.persistence.parmas.fun.TarmRegistroArmas;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.sessionbeans.StartSupport;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.Test;

class TraspasoDominioTest {

	/** A weapon of quantity 3 registered to the seller 3011, with a pending sale to the buyer 3022. */
	static void loadSale(String pArma, String pVenta) throws Exception {
		// Shared prefix of the persistence class names, so each record line only adds the
		// subpackage and class.
		String p = "['com.fp.persistence.parmas.";
		// The seller 3011 has no TarmTotalPersona row here, while the buyer 3022 starts from a
		// total of 5. pVenta is put into the text unquoted, so it must be a numeric key.
		StartSupport.run("{'B': ['com.fp.dto.save.SaveBean', {'modifiedRecords': ["
				+ p + "param.TarmTipoArmaExplosivo', {'pk': 'I3T', 'clase': 'CL', 'tipoarmaexplosivo': 'PIS', 'unidadmedidapeso': 'U'}],"
				+ p + "fun.TarmRegistroArmas', {'pk': 3001, 'personcode': 3011}],"
				+ p + "soli.TarmArmas', {'pk': '" + pArma + "', 'cregistro': 3001, 'ctipoarmaexplosivo': 'I3T', 'cantidad': 3, 'estadoventa': 'PEN', 'lote': '" + pArma + "'}],"
				+ p + "fun.TarmVentaArmaTem', {'pk': " + pVenta + ", 'carma': '" + pArma + "', 'personcodigo': 3022, 'factura': 'F1', 'noregistra': 'NR1', 'justificacion': 'J1', 'estado': 'PENDIENTE'}],"
				+ p + "fun.TarmTotalPersona', {'pk': 'I3TOT', 'personcodigo': 3022, 'clase': 'CL', 'tipoarmaexplosivo': 'PIS', 'unidadmedidapeso': 'U', 'total': 5, 'fecha': 1704067200000}]]}]}");
	}

	/**
	 * Runs a JPQL query with positional parameters and fails, with the query as the message,
	 * unless exactly one row comes back. This is why each test filters by its own carma.
	 */
	static Object one(String pJpql, Object... pParams) {
		List<?> rows = StartSupport.query(pJpql, pParams);
		assertEquals(1, rows.size(), pJpql);
		return rows.get(0);
	}

	@Test
	void approvesTheSaleAndTheSellerWithoutTotalStartsFromTheQuantity() throws Exception {
		loadSale("I3A", "3001");
		// The request carries only csolicitud, the weapon key, and the rule finds the pending sale
		// from it.
		StartSupport.run("{'request': ['java.util.HashMap', {'csolicitud': 'I3A'}]}", TraspasoDominio.class.getName());

		assertEquals("APROBADO", one("select v.estado from TarmVentaArmaTem v where v.carma = ?1", "I3A"));
		// Approval clears the pending sale mark on the original weapon.
		assertNull(StartSupport.find(TarmArmas.class, "I3A").getEstadoventa());
		HibernateBean mov = (HibernateBean) one("select m from TarmMovimientoArmas m where m.carma = ?1", "I3A");
		// All six movement fields are joined into one string, so one assertion shows every
		// mismatch at once.
		assertEquals("3011 3022 VENT F1 NR1 J1", mov.get("personcodevendedor") + " " + mov.get("personcodecomprador") + " "
				+ mov.get("tipomovimiento") + " " + mov.get("factura") + " " + mov.get("noregistro") + " " + mov.get("justificacion"));
		// The seller has no earlier total, so the egress starts from the weapon quantity. The
		// previous balance is 3, and 3 minus the 3 sold leaves 0.
		HibernateBean egr = (HibernateBean) one("select t from TarmTotalPersona t where t.carma = ?1 and t.ingresoegreso = 'EGR'", "I3A");
		assertEquals("3011 3 0", egr.get("personcodigo") + " " + num(egr.get("saldoanterior")) + " " + num(egr.get("total")));
		// The buyer's previous balance is the seeded total 5, and 5 plus the 3 bought gives 8.
		HibernateBean ing = (HibernateBean) one("select t from TarmTotalPersona t where t.carma = ?1 and t.ingresoegreso = 'ING'", "I3A");
		assertEquals("3022 5 8", ing.get("personcodigo") + " " + num(ing.get("saldoanterior")) + " " + num(ing.get("total")));

		// The sold weapon stays under the seller's register 3001 and is marked VEND.
		assertEquals(3001L, ((TarmArmas) one("select a from TarmArmas a where a.lote = ?1 and a.estado = 'VEND'", "I3A")).getCregistro());
		// A second weapon with the same lote, in state REG, is created for the buyer. Its
		// cregistro points to a new register owned by 3022 with type VENT.
		TarmArmas reg = (TarmArmas) one("select a from TarmArmas a where a.lote = ?1 and a.estado = 'REG'", "I3A");
		TarmRegistroArmas buyer = StartSupport.find(TarmRegistroArmas.class, reg.getCregistro());
		assertEquals("3022 VENT", buyer.getPersoncode() + " " + buyer.get("tiporegistro"));
	}

	@Test
	void annulmentRejectsTheSaleOnly() throws Exception {
		loadSale("I3B", "3002");
		// Annulment runs on the same kind of seeded sale, with its own keys I3B and 3002.
		StartSupport.run("{'request': ['java.util.HashMap', {'csolicitud': 'I3B'}]}", TraspasoDominioAnula.class.getName());

		assertEquals("RECHAZADO", one("select v.estado from TarmVentaArmaTem v where v.carma = ?1", "I3B"));
		assertNull(StartSupport.find(TarmArmas.class, "I3B").getEstadoventa());
		// No movement and no totals are written, so annulment only touches the sale and the
		// weapon.
		assertEquals(0L, one("select count(m) from TarmMovimientoArmas m where m.carma = ?1", "I3B"));
		assertEquals(0L, one("select count(t) from TarmTotalPersona t where t.carma = ?1", "I3B"));
	}

	/**
	 * Strips trailing zeros so a stored 3.00 and a stored 3 both compare as "3". A value that is
	 * not a BigDecimal fails the cast.
	 */
	static String num(Object pValue) {
		return ((BigDecimal) pValue).stripTrailingZeros().toPlainString();
	}
}
