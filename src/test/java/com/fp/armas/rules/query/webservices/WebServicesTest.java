/*
 * Integration tests for the query rules of this package, run through StartSupport against one data
 * set saved once before all tests. load stores parameters, catalog entries, persons, addresses,
 * phones, requests, documents, weapons and a photo, then fills the request-document link table by
 * SQL. Each test sends a JSON request to one rule and uses query to pick one key of the response.
 * It then compares the fields it needs, often joined into one string so one assertion shows every
 * value. The data is shared, so changing a row in load can change several tests.
 */
package com.fp.armas.rules.query.webservices;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fp.sessionbeans.StartSupport;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class WebServicesTest {

	/**
	 * Builds one save line for a catalog entry. Every entry uses catalogcode W4, so the rows that
	 * refer to a catalog below pair it with W4.
	 */
	public static String cat(String pCatalog, String pDescription) {
		return "pgeneral.gene.TgeneCatalogDetail 'pk': {'catalog': '" + pCatalog + "', 'catalogcode': 'W4'}, 'description': '" + pDescription + "'";
	}

	/** Puts rows in the link table that no entity maps. */
	public static void link(String pSolicitud, long pDocumento) {
		// The link rows let a document reach a request that the document itself does not name.
		StartSupport.sql("insert into tarmsolicituddocumento (csolicitud, cdocumento) values (?1, ?2)", pSolicitud, pDocumento);
	}

	@BeforeAll
	static void load() throws Exception {
		// All rows go into one save call before any test. Person 4401 is the subject, 4402 is the
		// guard's company, and 4403 is centre W4CC's chief, with a signature and an address in
		// province W4P.
		StartSupport.run(StartSupport.save("pgeneral.gene.TgeneParameters 'pk': {'code': 'PATH.ALFRESCO.ARCHIVOS', 'companycode': 1}, 'textvalue': '/w4'",
				cat("T1", "NUEVO"), cat("A1", "AUT"), cat("C1", "CIVIL"), cat("U1", "USO"), cat("M1", "GLOCK"), cat("0010000001", "FUEGO"),
				cat("P1", "PISTOLA"), cat("K1", "9MM"), cat("G1", "CORONEL"),
				"parmas.param.TarmTramite 'pk': 74, 'tipotramite': 'T1', 'tipotramitecodigo': 'W4', 'tipoautorizacion': 'A1', 'tipoautorizacioncodigo': 'W4',"
						+ " 'categoria': 'C1', 'categoriacodigo': 'W4', 'usoactividad': 'U1', 'usoactividadcodigo': 'W4'",
				"pcustomer.gene.TcustPersonDetail 'pk': {'personcode': 4401}, 'identification': 'W4-CED', 'name': 'ANA'",
				"pcustomer.gene.TcustPersonDetail 'pk': {'personcode': 4402}, 'identification': 'W4-RUC', 'identificationcatalog': 'RUC', 'name': 'EMPRESA'",
				"pcustomer.gene.TcustPersonDetail 'pk': {'personcode': 4403}, 'name': 'JEFE', 'sign': 'AQI='",
				"pcustomer.gene.TcustPersonAddress 'pk': {'personcode': 4401, 'addressnumber': 1}, 'address': 'CALLE 1', 'principal': 'Y'",
				"pcustomer.gene.TcustPersonAddress 'pk': {'personcode': 4401, 'addressnumber': 2}, 'address': 'ana@w4', 'addresstypecatalog': '3'",
				"pcustomer.gene.TcustPersonAddress 'pk': {'personcode': 4403, 'addressnumber': 1}, 'principal': 'Y', 'countrycode': 'EC', 'provincecode': 'W4P'",
				"pgeneral.gene.TgeneProvince 'pk': {'countrycode': 'EC', 'provincecode': 'W4P'}, 'description': 'PICHINCHA'",
				"pcustomer.gene.TcustPersonPhone 'pk': {'personcode': 4401, 'phonesequence': 1}, 'phonenumber': '022', 'phonetypecatalog': '1'",
				"pcustomer.gene.TcustPersonPhone 'pk': {'personcode': 4401, 'phonesequence': 2}, 'phonenumber': '099', 'phonetypecatalog': '2'",
				"parmas.eval.TarmEvaluacion 'pk': 'W4E', 'personcode': 4401, 'tipoevaluacion': 'PSICOLOGICA', 'informexpath': '/eval'",
				"parmas.soli.TarmDocumentoHabilitante 'pk': 4411, 'csolicitud': 'W4S1', 'ctramite': 74, 'personcode': 4401, 'numerodocumento': 'W4-D1', 'fechaexpiracion': 2, 'xpath': '/d1'",
				"parmas.soli.TarmDocumentoHabilitante 'pk': 4412, 'ctramite': 74, 'personcode': 4401, 'numerodocumento': 'W4-D2', 'fechaexpiracion': 1",
				"parmas.soli.TarmDocumentoHabilitante 'pk': 4413, 'numerodocumento': 'W4-D3'",
				"parmas.soli.TarmSolicitud 'pk': 'W4S1', 'numerosolicitud': 'W4-N1', 'ccentrocontrol': 'W4CC'",
				"parmas.soli.TarmSolicitud 'pk': 'W4S2', 'ccentrocontrol': 'W4CC', 'estado': 'APR'",
				"parmas.soli.TarmSolicitud 'pk': 'W4S3', 'ccentrocontrol': 'W4X', 'estado': 'ANU'",
				"parmas.param.TarmCentroControl 'pk': 'W4CC', 'personcode': 4403, 'grado': 'G1', 'gradocodigo': 'W4'",
				"parmas.soli.TarmGuardias 'pk': 4401, 'cempresa': 4402, 'estado': 'ACT'",
				"parmas.fun.TarmRegistroArmas 'pk': 4421, 'personcode': 4401",
				"parmas.param.TarmTipoArmaExplosivo 'pk': 'W4T', 'clase': '0010000001', 'clasecodigo': 'W4', 'tipoarmaexplosivo': 'P1', 'tipoarmaexplosivocodigo': 'W4', 'calibre': 'K1', 'calibrecodigo': 'W4'",
				"parmas.soli.TarmArmas 'pk': 'W4A', 'cregistro': 4421, 'ctipoarmaexplosivo': 'W4T', 'lote': 'W4-SERIE', 'marca': 'M1', 'marcacodigo': 'W4'",
				"parmas.soli.TarmArmaPruebas 'pk': 4431, 'carma': 'W4A', 'personcode': 4401, 'xpathimpronta': '/imp', 'xpathfichatecarmas': '/ficha'",
				"pcustomer.people.TcustPeople 'pk': {'personcode': 4401}, 'photocode': 4441",
				"pgeneral.image.TgeneFilesDetail 'pk': {'code': 4441}, 'name': 'foto', 'image': 'AQI='"));
		// W4S2 (state APR, centre W4CC) links W4-D2, which names no request of its own.
		link("W4S2", 4412);
		// W4S3 is in state ANU and in centre W4X, which has no TarmCentroControl row.
		link("W4S3", 4412);
		link("W4S3", 4413);
	}

	/**
	 * Resolves the rule in this test's package and returns the value under pKey. An array result
	 * yields its element at index 1, as for a two-element array holding a type name and then the
	 * value.
	 */
	static JsonNode query(String pRequest, String pRule, String pKey) throws Exception {
		JsonNode result = StartSupport.run(pRequest, WebServicesTest.class.getPackage().getName() + "." + pRule).get(pKey);
		assertTrue(result != null, pKey + " missing");
		return result.isArray() ? result.get(1) : result;
	}

	@Test
	void givesTheXpathOfTheRequestsDocument() throws Exception {
		// W4-N1 is request W4S1, which W4-D1 names directly, so /d1 is expected.
		assertEquals("/d1", query("{'NUMEROSOLICITUD': 'W4-N1'}", "ConsultaXpathDocumento", "XPATHDOCUMENTOSOLICITUD").asText());
	}

	@Test
	void givesThePersonWithGuardsAndWeaponsForCops() throws Exception {
		// The serial W4-SERIE selects weapon W4A through registry 4421 of person 4401.
		JsonNode snap = query("{'identificacion': 'W4-CED', 'institucion': 'COPS', 'serie': 'W4-SERIE'}", "DatosPerson", "DATOSPERSONSNAP");
		// Expected order: the path parameter, person code, name, the principal address, the
		// address of type 3, the phones of types 1 and 2, and the evaluation's xpath.
		assertEquals("/w4 4401 ANA CALLE 1 ana@w4 022 099 /eval", String.join(" ", snap.get("xPathLocation").asText(), snap.get("codigoPersona").asText(),
				snap.get("razonSocial").asText(), snap.get("direccion").asText(), snap.get("email").asText(), snap.get("telefonoFijo").asText(),
				snap.get("telefonoCelular").asText(), snap.get("testPsicologico").asText()));
		// Only the document with expiry 2 (W4-D1) comes back, and its number is replaced by
		// trámite 74's four catalog descriptions joined with " - ".
		assertEquals("[{'tramite':'74','fechaEmision':null,'fechaExpiracion':2,'numeroDocumento':'NUEVO - AUT - CIVIL - USO'}]".replace('\'', '"'),
				snap.get("listaTramites").toString());
		assertEquals("[{'estado':'ACT','nombre':null,'empresa':'EMPRESA'}]".replace('\'', '"'), snap.get("listaGuardias").toString());
		// Brand, class, type and calibre come back as the descriptions of their W4 catalog
		// entries.
		assertEquals(("[{'lote':'W4-SERIE','tipoFabricacion':null,'marca':'GLOCK','modelo':null,'estadoArma':null,'imagenImpronta':null,'imagenArma':null,"
				+ "'fichaTecnicaArma':'/ficha','descripcionClase':'FUEGO','descripcionTipo':'PISTOLA','calibre':'9MM'}]").replace('\'', '"'),
				snap.get("listaDatosArma").toString());
	}

	@Test
	void leavesOutGuardsAndWeaponsForAnotherInstitution() throws Exception {
		// Another institution gives JSON nulls for the evaluation, guards and weapons, which
		// asText renders as "null".
		JsonNode snap = query("{'identificacion': 'W4-CED', 'institucion': 'SRI', 'serie': 'W4-SERIE'}", "DatosPerson", "DATOSPERSONSNAP");
		assertEquals("ANA 1 null null null", String.join(" ", snap.get("razonSocial").asText(), "" + snap.get("listaTramites").size(),
				snap.get("testPsicologico").asText(), snap.get("listaGuardias").asText(), snap.get("listaDatosArma").asText()));
	}

	@Test
	void givesTheSnapshotWithPersonFieldsUnsetForAnUnknownIdentification() throws Exception {
		JsonNode snap = query("{'identificacion': 'W4-NONE', 'institucion': 'COPS', 'serie': 'W4-SERIE'}", "DatosPerson", "DATOSPERSONSNAP");
		assertEquals("/w4 null null", String.join(" ", snap.get("xPathLocation").asText(), snap.get("codigoPersona").asText(), snap.get("razonSocial").asText()));
	}

	@Test
	void givesThePersonsPhoto() throws Exception {
		// Person 4401's photocode 4441 leads to the file detail named foto, whose bytes come back
		// as base64 text.
		JsonNode image = query("{'NUMEROIDENTIFICACION': 'W4-CED'}", "ImagenPersona", "IMAGENPERSONA");
		assertEquals("foto AQI=", image.get("name").asText() + " " + image.get("image").asText());
	}

	@Test
	void givesTheChiefThroughTheDocumentOrTheLinkTable() throws Exception {
		// W4-D1 reaches W4CC through its own request, and W4-D2 only through the link table; both
		// must give the same chief.
		for (String document : new String[] { "W4-D1", "W4-D2" }) {
			JsonNode chief = query("{'NUMERODOCUMENTO': '" + document + "'}", "JefeCentroImpresion", "JEFECENTRO");
			// The expected values are person 4403's name and signature, the description of
			// province W4P from the chief's principal address, and the description of catalog G1.
			assertEquals("JEFE AQI= PICHINCHA CORONEL", String.join(" ", chief.get("nombre").asText(), chief.get("firma").asText(),
					chief.get("ubicacion").asText(), chief.get("rangoJefe").asText()));
		}
		// Its only linked request is cancelled: no chief, and no error.
		assertNull(StartSupport.run("{'NUMERODOCUMENTO': 'W4-D3'}", JefeCentroImpresion.class.getName()).get("JEFECENTRO"));
	}
}
