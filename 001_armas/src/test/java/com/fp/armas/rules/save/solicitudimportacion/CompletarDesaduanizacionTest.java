package com.fp.armas.rules.save.solicitudimportacion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fp.armas.rules.exception.ControlArmasException;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;
import com.fp.persistence.parmas.soli.TarmSolicitudTramiteKey;
import com.fp.sessionbeans.StartSupport;

import org.junit.jupiter.api.Test;

class CompletarDesaduanizacionTest {

	/** Solicitud s with a PEN tramite and the armas sA and sB, without lote. */
	static void load(String s) throws Exception {
		StartSupport.run(("{'A': ['com.fp.dto.save.SaveBean', {'modifiedRecords': [['#TarmArmas', {'pk': '$A'}], ['#TarmArmas', {'pk': '$B'}],"
				+ " ['#TarmSolicitudArmas', {'pk': {'csolicitud': '$', 'carma': '$A'}}], ['#TarmSolicitudArmas', {'pk': {'csolicitud': '$', 'carma': '$B'}}],"
				+ " ['#TarmSolicitudTramite', {'pk': {'csolicitud': '$', 'ctramite': 1}, 'estadotramite': 'PEN'}]]}]}")
				.replace("#", "com.fp.persistence.parmas.soli.").replace("$", s));
	}

	static void complete(String s, String arma, String lote) throws Exception {
		StartSupport.run("{'REQUIEREDESGLOCE': false, 'noSolicitud': '" + s + "', 'DESADUANIZACION': ['com.fp.dto.save.SaveBean', {'modifiedRecords': "
				+ "[['com.fp.persistence.parmas.soli.TarmArmas', {'pk': '" + s + arma + "', 'lote': '" + lote + "'}]]}]}", CompletarDesaduanizacion.class.getName());
	}

	static Object state(String s) throws Exception {
		return StartSupport.find(TarmSolicitudTramite.class, new TarmSolicitudTramiteKey(s, 1L)).get("estadotramite");
	}

	@Test
	void endsTheTramiteWhenEveryArmaHasItsLote() throws Exception {
		load("CD1");
		complete("CD1", "A", "L-A");
		assertEquals("L-A", StartSupport.find(TarmArmas.class, "CD1A").getLote());
		assertEquals("PEN", state("CD1"));
		complete("CD1", "B", "L-B");
		assertEquals("FIN", state("CD1"));
	}

	@Test
	void refusesALoteAlreadyStoredForTheSolicitud() throws Exception {
		load("CD2");
		complete("CD2", "A", "L-D");
		ControlArmasException e = assertThrows(ControlArmasException.class, () -> complete("CD2", "B", "L-D"));
		assertEquals("ARM-0001", e.getCode());
		assertEquals("EL LOTE L-D SE ENCUENTRA DUPLICADO.", e.getMessage());
		assertNull(StartSupport.find(TarmArmas.class, "CD2B").getLote());
	}
}
