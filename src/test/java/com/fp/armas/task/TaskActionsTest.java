/*
 * Tests the BPM task classes of this package. Each runs through StartSupport with a request map
 * and the grupo 'JEFE_', and the test reads fields of the JSON it returns. load stores records
 * with a plain maintenance save, rec writes a record in the "type fields" form that save takes,
 * and param builds a TgeneParameters row for company 1. Each test uses its own keys, so the stored
 * rows do not collide.
 */
package com.fp.armas.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.JsonNode;
import com.fp.armas.rules.exception.ControlArmasException;
import com.fp.persistence.parmas.soli.TarmSolicitud;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;
import com.fp.persistence.parmas.soli.TarmSolicitudTramiteKey;
import com.fp.sessionbeans.StartSupport;

import org.junit.jupiter.api.Test;

class TaskActionsTest {

	/** Stores the records with a plain maintenance save. */
	static void load(String... pRecords) throws Exception {
		StartSupport.run(StartSupport.save(pRecords));
	}

	static String rec(String pType, String pFields) {
		return pType + " " + pFields;
	}

	static String param(String pCode, String pValue) {
		return rec("pgeneral.gene.TgeneParameters", "'pk': {'code': '" + pCode + "', 'companycode': 1}, 'textvalue': '" + pValue + "'");
	}

	static JsonNode task(Class<?> pTask, String pRequest) throws Exception {
		// Every task gets the same grupo prefix, which ValidacionGrupo's results extend.
		return StartSupport.run("{'request': ['java.util.HashMap', {" + pRequest + "}], 'grupo': 'JEFE_'}", pTask.getName());
	}

	@Test
	void previaImportacionWhenBothParametersMatch() throws Exception {
		// The tramite's tipoautorizacion and categoria match both parameters, so previaimportacion
		// is A.
		load(param("CODIGO.TRAMITE.AUTORIZACION", "AUT"), param("CODIGO.CATEG.PREVIAIMPORTA", "PRE"),
				rec("parmas.param.TarmTramite", "'pk': 3001, 'tipoautorizacion': 'AUT', 'categoria': 'PRE'"));
		JsonNode m = task(ValAutorizacionPreviaImporta.class, "'numerotransaccion': ['java.lang.Long', 3001]");
		assertEquals("A", m.get("previaimportacion").asText());
	}

	@Test
	void flujoCargaDepositoStampsTheTramiteRow() throws Exception {
		load(rec("parmas.soli.TarmSolicitudTramite", "'pk': {'csolicitud': 'I3F', 'ctramite': 3002}"));
		// The task writes its inicioFlujo text onto the tramite row (I3F, 3002).
		task(ValidaFlujoCargaDeposito.class, "'csolicitud': 'I3F', 'numerotransaccion': ['java.lang.Long', 3002]");
		assertEquals("INICIA EL FLUJO CARGA DEPOSITO",
				StartSupport.find(TarmSolicitudTramite.class, new TarmSolicitudTramiteKey("I3F", 3002L)).get("inicioFlujo"));
	}

	@Test
	void inspeccionTakesTheHighestKey() throws Exception {
		// Two inspections share the solicitud and tramite, and the one with the higher pk, 3002,
		// is expected to win.
		load(rec("parmas.soli.TarmInspeccion", "'pk': 3001, 'csolicitud': 'I3I', 'ctramite': 3003, 'tramiteproceso': 'OLD'"),
				rec("parmas.soli.TarmInspeccion", "'pk': 3002, 'csolicitud': 'I3I', 'ctramite': 3003, 'tramiteproceso': 'NEW'"));
		JsonNode m = task(ValidaInspeccion.class, "'csolicitud': 'I3I', 'numerotransaccion': ['java.lang.Long', 3003]");
		assertEquals("NEW", m.get("tramiteproceso").asText());
	}

	@Test
	void decomisoOfTheRegistryType() throws Exception {
		// The decomiso's tipoproceso equals the decomiso parameter, and cdecomiso is passed as a
		// string.
		load(param("CODIGO.TIPOREGISTRO.DECOMISO", "DEC"), rec("parmas.soli.TarmDecomiso", "'pk': 3001, 'tipoproceso': 'DEC'"));
		assertEquals("A", task(ValidacionDecomiso.class, "'cdecomiso': '3001'").get("importacion").asText());
	}

	@Test
	void grupoOfTheProvinceAndItsErrors() throws Exception {
		load(rec("pgeneral.gene.TgeneProvince", "'pk': {'countrycode': 'EC', 'provincecode': 'I3P'}, 'description': 'Los Ríos'"),
				rec("pbpm.gene.TbpmGroups", "'pk': {'groupcode': 'JEFE_LosRios', 'companycode': 1}"));
		// The group name is 'JEFE_' plus the province description with spaces and accents removed:
		// "Los Ríos" becomes LosRios.
		assertEquals("JEFE_LosRios", task(ValidacionGrupo.class, "'cprovincia': 'I3P'").get("grupo").asText());

		// A missing cprovincia gives BPM-0014.
		ControlArmasException e = assertThrows(ControlArmasException.class, () -> task(ValidacionGrupo.class, ""));
		assertEquals("BPM-0014", e.getCode());
		e = assertThrows(ControlArmasException.class, () -> task(ValidacionGrupo.class, "'cprovincia': 'I3X'"));
		// An unknown province gives BPM-0013, and the message's double space is expected as is.
		assertEquals("BPM-0013 NO TIENE CENTRO DE CONTROL ASIGNADO LA  PROVINCIA I3X", e.getCode() + " " + e.getMessage());
		load(rec("pgeneral.gene.TgeneProvince", "'pk': {'countrycode': 'EC', 'provincecode': 'I3Q'}, 'description': 'Sin Grupo'"));
		e = assertThrows(ControlArmasException.class, () -> task(ValidacionGrupo.class, "'cprovincia': 'I3Q'"));
		// The province exists, but no group JEFE_SinGrupo is stored, so BPM-0012 names the missing
		// group.
		assertEquals("BPM-0012 NO EXISTE EL GRUPO JEFE_SinGrupo", e.getCode() + " " + e.getMessage());
	}

	@Test
	void grupoDecRecepOfTheControlDepartment() throws Exception {
		load(param("CODIGO.DEPT.CONTROL", "I3D"));
		// A province equal to the control-department parameter maps to the fixed department group.
		assertEquals("JEFE_DEPARTAMENTO_ARMAS_", task(ValidacionGrupoDecRecep.class, "'cprovincia': 'I3D'").get("grupo").asText());
	}

	@Test
	void custodiosEndsTheSolicitud() throws Exception {
		load(rec("parmas.soli.TarmSolicitud", "'pk': 'I3C', 'ctramite': 3004, 'numerocustodios': 2, 'estado': 'PEN'"),
				rec("parmas.soli.TarmSolicitudTramite", "'pk': {'csolicitud': 'I3C', 'ctramite': 3004}, 'estadotramite': 'PEN'"));
		// Besides answering A, the task ends both the solicitud and its tramite with FIN.
		assertEquals("A", task(ValidarCustodios.class, "'csolicitud': 'I3C'").get("BPMStatus").asText());
		assertEquals("FIN", StartSupport.find(TarmSolicitud.class, "I3C").getEstado());
		assertEquals("FIN", StartSupport.find(TarmSolicitudTramite.class, new TarmSolicitudTramiteKey("I3C", 3004L)).get("estadotramite"));
	}

	@Test
	void unidadInstitucionOfTheControlCentre() throws Exception {
		load(rec("parmas.param.TarmCentroControl", "'pk': 'I3CC', 'institucion': '1'"),
				rec("parmas.soli.TarmDecomisoArmaTransaccion", "'pk': 3001, 'ccentrocontrol': 'I3CC'"));
		// The transaction's control centre has institucion '1', and the task answers A.
		assertEquals("A", task(ValidarUnidadInstitucion.class, "'numerotransaccion': ['java.lang.Long', 3001]").get("BPMStatus").asText());
	}

	@Test
	void cantidadArmasFromTheCustodians() throws Exception {
		load(rec("parmas.soli.TarmSolicitud", "'pk': 'I3V', 'numerocustodios': 1"));
		// One custodian gives A, while an unknown solicitud gives D instead of failing.
		assertEquals("A", task(VerificarCantidadArmas.class, "'csolicitud': 'I3V'").get("requierecustodia").asText());
		assertEquals("D", task(VerificarCantidadArmas.class, "'csolicitud': 'I3NONE'").get("requierecustodia").asText());
	}
}
