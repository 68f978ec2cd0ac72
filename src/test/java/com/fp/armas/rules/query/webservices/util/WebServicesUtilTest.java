/*
 * Tests three query helpers against records stored once before all tests: the weapon lookup by id
 * or tag, the print-queue completion and the catalogue lookup. The load method saves catalogue
 * rows, two tramites, solicitudes, a weapon type, two armas with their tests, enabling documents
 * and four print-queue entries through StartSupport, then links solicitud W4U2 to document 4483.
 * Each helper call runs through inRequest, which opens a transaction on the shared entity manager
 * and closes it afterwards. Results are turned into JSON with Start.MAPPER and compared as whole
 * strings, so field order and null handling are part of what is checked.
 */
package com.fp.armas.rules.query.webservices.util;

import static com.fp.armas.rules.query.webservices.WebServicesTest.cat;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.fp.armas.rules.query.webservices.WebServicesTest;
import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.parmas.inte.TarmColadeImpresion;
import com.fp.sessionbeans.Start;
import com.fp.sessionbeans.StartSupport;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WebServicesUtilTest {

	@BeforeAll
	static void load() throws Exception {
		// Both tramites carry this same tipoautorizacioncodigo field, so it is built once and
		// spliced into each record.
		String w = "'tipoautorizacioncodigo': 'TIPOAUTORIZACION'";
		// Arma W4U1 passes its test ('Y') and carries tag W4-TAG, while W4U2 fails ('N'). Document
		// 4481 points to W4U1, 4482 to W4U2, and 4483 has no arma. Queue entry 4494 points to
		// document 4489, which is never stored. These links decide which queue entries the second
		// test expects to survive.
		StartSupport.run(StartSupport.save(cat("UE", "ACTIVA"), cat("UC", "FUEGO"), cat("UP", "PISTOLA"), cat("UK", "KG"), cat("UL", "9MM"),
				cat("UN", "CORTA"), cat("UM", "GLOCK"), cat("UJ", "PROVINCIA"),
				"pgeneral.gene.TgeneCatalogDetail 'pk': {'catalog': 'UG', 'catalogcode': 'W4'}, 'description': 'GRADO', 'legalcode': 'LG'",
				"parmas.param.TarmTramite 'pk': 4461, 'tipoautorizacion': '1', " + w + ", 'jurisdiccion': 'UJ', 'jurisdiccioncode': 'W4'",
				"parmas.param.TarmTramite 'pk': 4462, 'tipoautorizacion': '6', " + w,
				"pgeneral.gene.TgeneProvince 'pk': {'countrycode': 'EC', 'provincecode': 'W4Q'}, 'description': 'GUAYAS'",
				"pcustomer.gene.TcustPersonAddress 'pk': {'personcode': 4451, 'addressnumber': 1}, 'principal': 'Y', 'countrycode': 'EC', 'provincecode': 'W4Q'",
				"parmas.soli.TarmSolicitud 'pk': 'W4U1', 'numerosolicitud': 'W4-U1', 'ctramite': 4461",
				"parmas.soli.TarmSolicitud 'pk': 'W4U2', 'numerosolicitud': 'W4-U2', 'ctramite': 4462",
				"parmas.param.TarmTipoArmaExplosivo 'pk': 'W4UT', 'clase': 'UC', 'clasecodigo': 'W4', 'tipoarmaexplosivo': 'UP', 'tipoarmaexplosivocodigo': 'W4',"
						+ " 'unidadmedidapeso': 'UK', 'unidadmedidapesocodigo': 'W4', 'calibre': 'UL', 'calibrecodigo': 'W4', 'longitud': 'UN', 'longitudcodigo': 'W4'",
				"parmas.soli.TarmArmas 'pk': 'W4U1', 'ctipoarmaexplosivo': 'W4UT', 'cantidad': 2, 'lote': 'U-SERIE', 'marca': 'UM', 'marcacodigo': 'W4',"
						+ " 'modelo': 'M', 'estado': 'UE', 'estadocodigo': 'W4'",
				"parmas.soli.TarmArmas 'pk': 'W4U2'", "parmas.inte.TarmTagArma 'pk': {'carma': 'W4U1', 'ctag': 'W4-TAG'}",
				"parmas.soli.TarmArmaPruebas 'pk': 4471, 'carma': 'W4U1', 'apruebaevaluacion': 'Y'",
				"parmas.soli.TarmArmaPruebas 'pk': 4472, 'carma': 'W4U2', 'apruebaevaluacion': 'N'",
				"parmas.soli.TarmDocumentoHabilitante 'pk': 4481, 'csolicitud': 'W4U1', 'ctramite': 4461, 'personcode': 4451, 'carma': 'W4U1'",
				"parmas.soli.TarmDocumentoHabilitante 'pk': 4482, 'csolicitud': 'W4U1', 'personcode': 4451, 'carma': 'W4U2'",
				"parmas.soli.TarmDocumentoHabilitante 'pk': 4483, 'ctramite': 4462, 'personcode': 4451",
				"parmas.inte.TarmColadeImpresion 'pk': 4491, 'cdocumento': 4481, 'fecharegistro': 1",
				"parmas.inte.TarmColadeImpresion 'pk': 4492, 'cdocumento': 4482, 'fecharegistro': 1",
				"parmas.inte.TarmColadeImpresion 'pk': 4493, 'cdocumento': 4483, 'fecharegistro': 1",
				"parmas.inte.TarmColadeImpresion 'pk': 4494, 'cdocumento': 4489, 'fecharegistro': 1"));
		// Document 4483 is saved without a csolicitud, and the queue test expects its entry to
		// show solicitud W4-U2, so this link must come after the save that stores both rows.
		WebServicesTest.link("W4U2", 4483);
	}

	/** Calls the helper in a request's transaction, as the start sets it up. */
	static <T> T inRequest(Callable<T> pCall) throws Exception {
		// The helpers read through PersistenceHelper's entity manager, so a transaction is opened
		// on it before the call.
		PersistenceHelper.getEntityManager().getTransaction().begin();
		try {
			return pCall.call();
		} finally {
			// Runs in finally so the transaction is closed even when the helper throws, leaving
			// the shared entity manager ready for the next call.
			PersistenceHelper.close(false);
		}
	}

	@Test
	void givesTheWeaponByIdOrTagAndNullForUnknownOnes() throws Exception {
		// Written with single quotes for readability and turned into real JSON quotes before
		// comparing. The stored codes come back resolved through the catalogue rows from load: for
		// example, marca 'UM' with code 'W4' becomes GLOCK, and estado 'UE' becomes ACTIVA.
		String arma = "{'idArma':'W4U1','cantidad':2,'serie':'U-SERIE','marca':'GLOCK','modelo':'M','estado':'ACTIVA','tagAsociado':'W4-TAG',"
				+ "'clase':'FUEGO','tipo':'PISTOLA','unidadMedidaPeso':'KG','calibre':'9MM','longitud':'CORTA'}";
		assertEquals(arma.replace('\'', '"'), Start.MAPPER.writeValueAsString(inRequest(() -> ArmaUtil.getInstancia().obtenerArmaId("W4U1"))));
		assertEquals(arma.replace('\'', '"'), Start.MAPPER.writeValueAsString(inRequest(() -> ArmaUtil.getInstancia().obtenerArmaIdPorTag("W4-TAG"))));
		// Unknown ids and tags must yield null rather than throw.
		assertNull(inRequest(() -> ArmaUtil.getInstancia().obtenerArmaId("W4-NONE")));
		assertNull(inRequest(() -> ArmaUtil.getInstancia().obtenerArmaIdPorTag("W4-NONE")));
	}

	@Test
	void completesTheQueueAndDropsTheEntriesWhoseWeaponFailedItsTestsOrWhoseDocumentIsGone() throws Exception {
		// Only 4491 and 4493 survive: 4492 is dropped because arma W4U2 failed its test, and 4494
		// because document 4489 is missing. 4491 is Y and 4493 is N from tramites 4461 and 4462.
		// Only 4491 has a descripcion1 (PROVINCIA: GUAYAS), and GUAYAS comes from person 4451's
		// principal address.
		String expected = "4491 Y W4-U1 W4U1 PROVINCIA: GUAYAS GUAYAS, 4493 N W4-U2 null null GUAYAS";
		// Runs both completaColaImpresion overloads, the one with person code and user and the one
		// without, and expects the same output from each.
		for (int overload = 0; overload < 2; overload++) {
			boolean withUser = overload == 0;
			List<?> cola = inRequest(() -> {
				// The key range limits the input to this fixture's four entries, and ordering by
				// key fixes the output order.
				List<TarmColadeImpresion> queue = PersistenceHelper.getEntityManager().createQuery("select c from TarmColadeImpresion c"
						+ " where c.pk between ?1 and ?2 order by c.pk", TarmColadeImpresion.class).setParameter(1, 4491L).setParameter(2, 4494L).getResultList();
				return withUser ? ColaImpresionUtil.getInstancia().completaColaImpresion(queue, 4451, "ADMIN")
						: ColaImpresionUtil.getInstancia().completaColaImpresion(queue);
			});
			StringBuilder got = new StringBuilder();
			// Each list element serializes to an array-like node, and the DTO is its second
			// element.
			for (JsonNode entry : Start.MAPPER.valueToTree(cola)) {
				JsonNode dto = entry.get(1);
				// asText("null") prints "null" when the entry has no arma id, as for document
				// 4483.
				got.append(got.length() == 0 ? "" : ", ").append(String.join(" ", dto.get("idImpresion").asText(), dto.get("esAutorizacion").asText(),
						dto.at("/documento/numeroSolicitud").asText(), dto.at("/arma/idArma").asText("null"), dto.at("/documento/descripcion1").asText(),
						dto.at("/persona/provincia").asText()));
			}
			assertEquals(expected, got.toString());
		}
		// A null tramite yields null instead of an exception.
		assertNull(inRequest(() -> ColaImpresionUtil.getInstancia().verificaTipoTramite(null)));
	}

	@Test
	void givesTheCatalogueDescriptionAndLegalCode() throws Exception {
		// Expects the description and legal code of the UG/W4 catalogue row stored in load.
		assertEquals("GRADO LG", inRequest(() -> CatalogoUtil.getInstancia().getDescripcion("UG", "W4") + " "
				+ CatalogoUtil.getInstancia().getLegalCode("UG", "W4")));
	}
}
