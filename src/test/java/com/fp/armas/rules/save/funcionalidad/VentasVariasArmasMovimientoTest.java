/*
 * Tests VentasVariasArmasMovimiento, which sells several armas in one request, each with its own
 * movement row and total rows. It reuses MovimientoTest's request pieces and row readers. vender
 * stores the armas and then sends them all in one batch to buyer vendedor + 1. The totals chain
 * per weapon type, so a later arma of a type continues from the balance the earlier one left.
 */
package com.fp.armas.rules.save.funcionalidad;

import static com.fp.armas.rules.save.funcionalidad.MovimientoTest.B;
import static com.fp.armas.rules.save.funcionalidad.MovimientoTest.arma;
import static com.fp.armas.rules.save.funcionalidad.MovimientoTest.armas;
import static com.fp.armas.rules.save.funcionalidad.MovimientoTest.totales;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fp.sessionbeans.StartSupport;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class VentasVariasArmasMovimientoTest {

	/** Stores the armas, then sells them to vendedor + 1. */
	static void vender(int vendedor, String... armas) throws Exception {
		MovimientoTest.load(String.join(", ", armas));
		// One movement template goes under tarmMovimientoArmas, and the same arma entries are
		// repeated as the batch's modifiedRecords.
		StartSupport.run("{'tarmMovimientoArmas': " + MovimientoTest.P + "fun.TarmMovimientoArmas', {'tipomovimiento': 'VENT', 'personcodevendedor': " + vendedor
				+ ", 'personcodecomprador': " + (vendedor + 1) + "}], 'MOVIMIENTO': " + B + "}]" + MovimientoTest.BEANS + ", 'VENTAVARIASARMAS': " + B
				+ "'modifiedRecords': [" + String.join(", ", armas) + "]}]}", VentasVariasArmasMovimiento.class.getName());
	}

	@Test
	void sellsEachArmaWithItsOwnMovement() throws Exception {
		vender(9301, arma("VV-A", 81, "MV1", "'cantidad': 3, 'valorAux': 1"), arma("VV-B", 82, "MV2", "'cantidad': 1, 'peso': 10, 'valorAux': 0, 'pesoAux': 4"),
				arma("VV-F", 86, "MV1", "'cantidad': 5, 'valorAux': 2"));
		// Ordering by carma lines movs up with VV-A, VV-B and VV-F in that order.
		List<?> movs = StartSupport.query("select m.pk from TarmMovimientoArmas m where m.personcodevendedor = ?1 order by m.carma", 9301);
		assertEquals(Set.of("REG 3 null", "VEND 1 null", "REG 2 null"), armas(81L));
		assertEquals(Set.of("REG 1 10.00", "VEND 1 4.00", "REG 1 6.00"), armas(82L));
		// VV-A goes 3 - 1 = 2, and the weighed VV-B goes 10 - 4 = 6. VV-F is the second MV1 arma,
		// so its row starts from VV-A's 2 rather than its own 5: 2 - 2 = 0.
		assertEquals(Set.of("EGR 3.00 1.00 2.00 " + movs.get(0), "EGR 10.00 4.00 6.00 " + movs.get(1), "EGR 2.00 2.00 0.00 " + movs.get(2)), totales(9301));
		// The buyer's rows mirror this: 0 + 1 = 1 and 0 + 4 = 4, then MV1 continues 1 + 2 = 3.
		assertEquals(Set.of("ING 0.00 1.00 1.00 " + movs.get(0), "ING 0.00 4.00 4.00 " + movs.get(1), "ING 1.00 2.00 3.00 " + movs.get(2)), totales(9302));
		// The buyer's new registros hold exactly the moved parts.
		assertEquals(Set.of("REG 1 null", "REG 1 4.00", "REG 2 null"), MovimientoTest.rows("from TarmArmas a where a.cregistro in"
				+ " (select r.pk from TarmRegistroArmas r where r.personcode = ?1)", 9302, "estado", "cantidad", "peso"));
	}

	@Test
	void movesAWholeArmaAndStartsAWeightBalanceFromTheWeight() throws Exception {
		vender(9311, arma("VV-G", 87, "MV1", "'cantidad': 1"), arma("VV-H", 88, "MV2", "'cantidad': 4, 'peso': 8, 'valorAux': 1, 'pesoAux': 3"));
		List<?> movs = StartSupport.query("select m.pk from TarmMovimientoArmas m where m.personcodevendedor = ?1 order by m.carma", 9311);
		assertEquals(Set.of("REG 1 null", "VEND 1 null", "REG 0 null"), armas(87L));
		// VV-G moves whole (1 - 1 = 0), and the weighed VV-H starts from its weight (8 - 3 = 5).
		assertEquals(Set.of("EGR 1.00 1.00 0.00 " + movs.get(0), "EGR 8.00 3.00 5.00 " + movs.get(1)), totales(9311));
		assertEquals(Set.of("ING 0.00 1.00 1.00 " + movs.get(0), "ING 0.00 3.00 3.00 " + movs.get(1)), totales(9312));
	}

	@Test
	void refusesToMoveMoreThanIsStored() throws Exception {
		// VV-D asks for 3 of 2 units, and VV-E asks for weight 2 of 1, so each batch is refused
		// with its own message.
		assertEquals("LA CANTIDAD DEL MOVIMIENTO EXCEDE LA CANTIDAD REGISTRADA", assertThrows(Exception.class,
				() -> vender(9303, arma("VV-C", 83, "MV1", "'cantidad': 2, 'valorAux': 1"), arma("VV-D", 84, "MV1", "'cantidad': 2, 'valorAux': 3"))).getMessage());
		assertEquals("EL PESO DEL MOVIMIENTO EXCEDE EL PESO REGISTRADO", assertThrows(Exception.class,
				() -> vender(9303, arma("VV-E", 85, "MV2", "'cantidad': 1, 'peso': 1, 'valorAux': 0, 'pesoAux': 2"))).getMessage());
		// VV-C was valid, but VV-D failed in the same batch, so VV-C stays unsplit and neither
		// movements nor totals exist for seller 9303.
		assertEquals(Set.of("REG 2 null"), armas(83L));
		assertEquals(List.of(), StartSupport.query("from TarmMovimientoArmas m where m.personcodevendedor = ?1", 9303));
		assertEquals(Set.of(), totales(9303));
	}
}
