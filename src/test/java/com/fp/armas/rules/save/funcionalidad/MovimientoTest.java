/*
 * Tests the Movimiento save rule, which moves an amount of an arma from a seller to a buyer
 * (always vendedor + 1), splits the stored arma and writes both persons' running totals. Requests
 * are built as strings from the P, B and BEANS pieces. load stores two weapon types and seller
 * 9201's earlier total before each movement, and mover then runs the movement through the rule.
 * armas, totales and rows read stored rows back as sorted strings of chosen fields, so assertions
 * do not depend on row order. The other movement test reuses these helpers.
 */
package com.fp.armas.rules.save.funcionalidad;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fp.dto.hb.HibernateBean;
import com.fp.persistence.parmas.fun.TarmMovimientoArmas;
import com.fp.persistence.parmas.fun.TarmRegistroArmas;
import com.fp.sessionbeans.StartSupport;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class MovimientoTest {
	/**
	 * Start of a typed entry ['class', {...}]; callers append the rest of the class name, the
	 * fields and the closing brackets.
	 */
	static final String P = "['com.fp.persistence.parmas.";
	/**
	 * Opens a SaveBean entry, which callers must close with "}]".
	 */
	static final String B = "['com.fp.dto.save.SaveBean', {";
	/**
	 * The registro and totals save beans are sent empty with every movement request.
	 */
	static final String BEANS = ", 'TREGISTROARMAS': " + B + "}], 'VENTATOTALPERSONA': " + B + "}]";

	/** Types MV1 and MV2, seller 9201's earlier total of 10 for MV1, and the armas. */
	static void load(String armas) throws Exception {
		// armas is spliced into the same modifiedRecords list, so callers may pass several
		// comma-joined arma entries.
		StartSupport.run("{'A': " + B + "'modifiedRecords': [" + P
				+ "param.TarmTipoArmaExplosivo', {'pk': 'MV1', 'clase': 'MVC', 'tipoarmaexplosivo': 'MV1', 'unidadmedidapeso': 'MVU'}], " + P
				+ "param.TarmTipoArmaExplosivo', {'pk': 'MV2', 'clase': 'MVC', 'tipoarmaexplosivo': 'MV2', 'unidadmedidapeso': 'MVK'}], " + P
				+ "fun.TarmTotalPersona', {'pk': 'MV-T0', 'personcodigo': 9201, 'clase': 'MVC', 'tipoarmaexplosivo': 'MV1', 'unidadmedidapeso': 'MVU', 'total': 10, 'fecha': 0}], "
				+ armas + "]}]}");
	}

	/** An arma; valorAux and pesoAux are the amounts to move. */
	static String arma(String pk, int cregistro, String tipo, String fields) {
		return P + "soli.TarmArmas', {'pk': '" + pk + "', 'cregistro': " + cregistro + ", 'estado': 'REG', 'ctipoarmaexplosivo': '" + tipo + "', " + fields + "}]";
	}

	static void mover(String tipo, int vendedor, String arma, String more) throws Exception {
		load(arma);
		// A null tipo leaves out the MOVIMIENTO bean altogether, which the pending-sale test
		// relies on.
		StartSupport.run("{" + (tipo == null ? "" : "'MOVIMIENTO': " + B + "'modifiedObject': " + P + "fun.TarmMovimientoArmas', {'tipomovimiento': '" + tipo
				+ "', 'personcodevendedor': " + vendedor + ", 'personcodecomprador': " + (vendedor + 1) + "}]}], ") + "'VENTAARMAS': " + B + "'modifiedObject': " + arma
				+ "}]" + BEANS + more + "}", Movimiento.class.getName());
	}

	static String temporal(int comprador) {
		// Adds a temporary-sale bean for the buyer; tests check that exactly one TarmVentaArmaTem
		// row exists for it.
		return ", 'VENTAARMATEMPORAL': " + B + "'modifiedObject': " + P + "fun.TarmVentaArmaTem', {'personcodigo': " + comprador + "}]}]";
	}

	static Set<String> armas(Object cregistro) throws Exception {
		// Each arma reads as "estado cantidad peso".
		return rows("from TarmArmas a where a.cregistro = ?1", cregistro, "estado", "cantidad", "peso");
	}

	static Set<String> totales(int person) throws Exception {
		// Each total reads as "ingresoegreso saldoanterior cantidadmovimiento total cmovimiento".
		return rows("from TarmTotalPersona t where t.personcodigo = ?1", person, "ingresoegreso", "saldoanterior", "cantidadmovimiento", "total", "cmovimiento");
	}

	static Set<String> rows(String jpql, Object value, String... fields) throws Exception {
		// A TreeSet sorts the rows and also merges rows whose strings are identical, so two equal
		// rows count as one.
		Set<String> rows = new TreeSet<String>();
		for (Object row : StartSupport.query(jpql, value)) {
			String text = "";
			for (String field : fields) {
				// Null fields print as "null" through string concatenation, and trim drops the
				// leading space.
				text += " " + ((HibernateBean) row).get(field);
			}
			rows.add(text.trim());
		}
		return rows;
	}

	static Object only(String jpql, Object value) {
		List<?> rows = StartSupport.query(jpql, value);
		// Asserts that the query returns exactly one row before returning it.
		assertEquals(1, rows.size());
		return rows.get(0);
	}

	@Test
	void saleSplitsTheArmaAndMovesBothLedgers() throws Exception {
		// Arma MV-A holds 4 units and 1 is sold. Registro 71 keeps the original REG 4 and gains a
		// VEND 1 row and a REG 3 remainder. The seller's earlier row of 10 is untouched and a new
		// EGR row goes 10 - 1 = 9. The buyer's ING row goes 0 + 1 = 1.
		mover("VENT", 9201, arma("MV-A", 71, "MV1", "'cantidad': 4, 'valorAux': 1"), temporal(9202));
		String mov = ((TarmMovimientoArmas) only("from TarmMovimientoArmas m where m.personcodevendedor = ?1", 9201)).getPk();
		TarmRegistroArmas comprador = (TarmRegistroArmas) only("from TarmRegistroArmas r where r.personcode = ?1", 9202);
		assertEquals("VENT", comprador.get("tiporegistro"));
		assertEquals(Set.of("REG 4 null", "VEND 1 null", "REG 3 null"), armas(71L));
		assertEquals(Set.of("REG 1 null"), armas(comprador.getPk()));
		assertEquals(Set.of("null null null 10.00 null", "EGR 10.00 1.00 9.00 " + mov), totales(9201));
		assertEquals(Set.of("ING 0.00 1.00 1.00 " + mov), totales(9202));
		only("select v.pk from TarmVentaArmaTem v where v.personcodigo = ?1", 9202);
	}

	@Test
	void matpStartsTheSellersFirstRowFromTheArmasOwnWeight() throws Exception {
		// MV2 is weighed, and seller 9203 has no earlier total, so the balance starts from the
		// arma's own weight: 8 - 3 = 5. The movement type is stored as MAT, and the moved row has
		// estado MATP.
		mover("MATP", 9203, arma("MV-B", 72, "MV2", "'cantidad': 1, 'peso': 8, 'valorAux': 0, 'pesoAux': 3"), "");
		TarmMovimientoArmas mov = (TarmMovimientoArmas) only("from TarmMovimientoArmas m where m.personcodevendedor = ?1", 9203);
		assertEquals("MAT", mov.getTipomovimiento());
		assertEquals(Set.of("REG 1 8.00", "MATP 1 3.00", "REG 1 5.00"), armas(72L));
		assertEquals(Set.of("EGR 8.00 3.00 5.00 " + mov.getPk()), totales(9203));
	}

	@Test
	void wholeMovementLeavesNothingBehindAndMovesTheWholeQuantity() throws Exception {
		// With no valorAux the whole quantity of 1 moves, leaving a REG 0 remainder. The seller
		// had no earlier total, so its row runs 1 - 1 = 0.
		mover("VENT", 9211, arma("MV-E", 75, "MV1", "'cantidad': 1"), "");
		String mov = ((TarmMovimientoArmas) only("from TarmMovimientoArmas m where m.personcodevendedor = ?1", 9211)).getPk();
		assertEquals(Set.of("REG 1 null", "VEND 1 null", "REG 0 null"), armas(75L));
		assertEquals(Set.of("EGR 1.00 1.00 0.00 " + mov), totales(9211));
		assertEquals(Set.of("ING 0.00 1.00 1.00 " + mov), totales(9212));
		// For TRASL, registro 76 is expected to hold only the original and the REG 0 remainder,
		// with no VEND row.
		mover("TRASL", 9213, arma("MV-F", 76, "MV1", "'cantidad': 1"), "");
		assertEquals(Set.of("REG 1 null", "REG 0 null"), armas(76L));
	}

	@Test
	void sellersFirstRowMovingByWeightStartsFromTheWeight() throws Exception {
		// The type is weighed, so the 4 units play no part and the balance runs 8 - 3 = 5.
		mover("VENT", 9215, arma("MV-G", 77, "MV2", "'cantidad': 4, 'peso': 8, 'valorAux': 1, 'pesoAux': 3"), "");
		assertEquals(Set.of("EGR 8.00 3.00 5.00 " + ((TarmMovimientoArmas) only("from TarmMovimientoArmas m where m.personcodevendedor = ?1", 9215)).getPk()), totales(9215));
	}

	@Test
	void leavesAnArmaPendingSaleAlone() throws Exception {
		// With estadoventa PENVEN the arma is left as REG 2 and not split, but the temporary-sale
		// row is still stored.
		mover(null, 0, arma("MV-D", 74, "MV1", "'cantidad': 2, 'valorAux': 1, 'estadoventa': 'PENVEN'"), temporal(9208));
		assertEquals(Set.of("REG 2 null"), armas(74L));
		only("select v.pk from TarmVentaArmaTem v where v.personcodigo = ?1", 9208);
	}
}
