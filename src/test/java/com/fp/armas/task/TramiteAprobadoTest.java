/*
 * Checks that TramiteAprobado moves a pending tramite row to the state text held in the ACEPTADO
 * parameter of company 1, and marks its state catalogue as ESTADOSOLICITUD.
 */
package com.fp.armas.task;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fp.persistence.parmas.soli.TarmSolicitudTramite;
import com.fp.persistence.parmas.soli.TarmSolicitudTramiteKey;
import com.fp.sessionbeans.StartSupport;

import org.junit.jupiter.api.Test;

class TramiteAprobadoTest {

	@Test
	void acceptsTheTramiteWithTheParameterText() throws Exception {
		// Seeds the ACEPTADO parameter with text ACE and the tramite TA1/7 in state PEN, so the
		// first assertion only passes if the new state comes from the parameter.
		StartSupport.run("{'TGENEPARAMETERS': ['com.fp.dto.save.SaveBean', {'modifiedRecords': [['com.fp.persistence.pgeneral.gene.TgeneParameters',"
				+ " {'pk': {'code': 'ACEPTADO', 'companycode': 1}, 'textvalue': 'ACE'}]]}],"
				+ " 'TARMSOLICITUDTRAMITE': ['com.fp.dto.save.SaveBean', {'modifiedRecords': [['com.fp.persistence.parmas.soli.TarmSolicitudTramite',"
				+ " {'pk': {'csolicitud': 'TA1', 'ctramite': 7}, 'estadotramite': 'PEN'}]]}]}");

		// csolicitud TA1 and numerotransaccion 7, sent as a Long, equal the key of the seeded row
		// that the assertions read back.
		StartSupport.run("{'request': ['java.util.HashMap', {'csolicitud': 'TA1', 'numerotransaccion': ['java.lang.Long', 7]}]}",
				TramiteAprobado.class.getName());

		TarmSolicitudTramite row = StartSupport.find(TarmSolicitudTramite.class, new TarmSolicitudTramiteKey("TA1", 7L));
		assertEquals("ACE", row.get("estadotramite"));
		assertEquals("ESTADOSOLICITUD", row.get("estadotramitecodigo"));
	}
}
