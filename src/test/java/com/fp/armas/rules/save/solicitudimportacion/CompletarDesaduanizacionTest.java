/*
 * Tests CompletarDesaduanizacion, which stores the lote of each arma of a solicitud and ends the
 * solicitud's tramite once every arma has one. load stores solicitud s with armas sA and sB and
 * tramite 1 in state PEN. complete sends one batch of lote updates, and state reads the tramite's
 * estadotramite. Each test uses its own solicitud id, so the stored data of one test does not
 * affect another.
 */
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
		// The # placeholder expands to the entity package and $ to s, so '$A' becomes for example
		// CD1A.
		StartSupport.run(("{'A': ['com.fp.dto.save.SaveBean', {'modifiedRecords': [['#TarmArmas', {'pk': '$A'}], ['#TarmArmas', {'pk': '$B'}],"
				+ " ['#TarmSolicitudArmas', {'pk': {'csolicitud': '$', 'carma': '$A'}}], ['#TarmSolicitudArmas', {'pk': {'csolicitud': '$', 'carma': '$B'}}],"
				+ " ['#TarmSolicitudTramite', {'pk': {'csolicitud': '$', 'ctramite': 1}, 'estadotramite': 'PEN'}]]}]}")
				.replace("#", "com.fp.persistence.parmas.soli.").replace("$", s));
	}

	/** Gives each arma (sA, sB) its lote, in one batch: arma, lote, arma, lote ... */
	static void complete(String s, String... armaLote) throws Exception {
		String armas = "";
		// Reads the arguments in pairs, so armaLote must have even length, or armaLote[i + 1] goes
		// out of bounds.
		for (int i = 0; i < armaLote.length; i += 2) {
			armas += (i > 0 ? ", " : "") + "['com.fp.persistence.parmas.soli.TarmArmas', {'pk': '" + s + armaLote[i] + "', 'lote': '" + armaLote[i + 1] + "'}]";
		}
		StartSupport.run("{'REQUIEREDESGLOCE': false, 'noSolicitud': '" + s + "', 'DESADUANIZACION': ['com.fp.dto.save.SaveBean', {'modifiedRecords': ["
				+ armas + "]}]}", CompletarDesaduanizacion.class.getName());
	}

	static Object state(String s) throws Exception {
		// The key (s, 1) matches the ctramite 1 stored by load.
		return StartSupport.find(TarmSolicitudTramite.class, new TarmSolicitudTramiteKey(s, 1L)).get("estadotramite");
	}

	@Test
	void endsTheTramiteWhenEveryArmaHasItsLote() throws Exception {
		load("CD1");
		// Arma B still has no lote, so the tramite must stay PEN.
		complete("CD1", "A", "L-A");
		assertEquals("L-A", StartSupport.find(TarmArmas.class, "CD1A").getLote());
		assertEquals("PEN", state("CD1"));
		complete("CD1", "B", "L-B");
		assertEquals("FIN", state("CD1"));
	}

	@Test
	void refusesALoteStoredForAnotherArmaOrRepeatedInTheBatch() throws Exception {
		load("CD2");
		complete("CD2", "A", "L-D");
		// L-D is already stored for CD2A, so giving it to B is refused with ARM-0001 and B keeps
		// no lote.
		ControlArmasException e = assertThrows(ControlArmasException.class, () -> complete("CD2", "B", "L-D"));
		assertEquals("ARM-0001", e.getCode());
		assertEquals("EL LOTE L-D SE ENCUENTRA DUPLICADO.", e.getMessage());
		assertNull(StartSupport.find(TarmArmas.class, "CD2B").getLote());
		// The same lote twice in one batch is refused too, and B's lote is still not stored.
		e = assertThrows(ControlArmasException.class, () -> complete("CD2", "A", "L-E", "B", "L-E"));
		assertEquals("EL LOTE L-E SE ENCUENTRA DUPLICADO.", e.getMessage());
		assertNull(StartSupport.find(TarmArmas.class, "CD2B").getLote());
		// Storing again the lote an arma already holds is not treated as a duplicate.
		complete("CD2", "A", "L-D");
		assertEquals("L-D", StartSupport.find(TarmArmas.class, "CD2A").getLote());
	}
}
