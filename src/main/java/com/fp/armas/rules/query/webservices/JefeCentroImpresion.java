/*
 * Finds the chief of the control centre tied to an enabling document and puts that person's data
 * in the query response. The document is found by the NUMERODOCUMENTO value in the request. Its
 * request comes from the document's own request code, or else from a native query over the
 * document–request link table. The request's control centre gives a person code, and that person's
 * detail row gives the name, signature and location. The rank text comes from the centre's
 * catalogue pair.
 */
package com.fp.armas.rules.query.webservices;

import com.fp.armas.rules.query.webservices.util.CatalogoUtil;
import com.fp.armas.rules.query.webservices.util.PersonaUtil;
import com.fp.dto.query.QueryRequest;
import com.fp.dto.rules.QueryRule;
import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.commondb.helper.FormatDates;
import com.fp.persistence.parmas.dto.ws.JefeCentroControlDto;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.soli.TarmDocumentoHabilitante;
import com.fp.persistence.parmas.soli.TarmSolicitud;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pcustomer.gene.TcustPersonDetailKey;

import java.util.List;

import javax.persistence.Query;

public class JefeCentroImpresion extends QueryRule {

    private static final long serialVersionUID = 8341638596202085693L;

    /**
     * Matches on document number only; process keeps just the first row, so if several documents
     * share a number the one used follows the database's result order.
     */
    private final static String QUERY_DOCUMENTO_NUM = "SELECT o FROM TarmDocumentoHabilitante o " +
	    "WHERE o.numerodocumento=:numerodocumento";

    /**
     * Native SQL that binds the document key twice under one name. The subquery finds the highest
     * request code linked to the document among requests whose estado is not 'ANU'. The outer
     * query returns that code when the link row exists.
     */
    private final static String QUERY_SOLICITUD_DOCUMENTO_NUM = "SELECT sd.csolicitud FROM tarmsolicituddocumento sd " +
	    "WHERE sd.cdocumento=:cDocumento and  sd.csolicitud = (SELECT max(sd2.csolicitud) FROM tarmsolicituddocumento sd2 inner join tarmsolicitud sol on sol.csolicitud = sd2.csolicitud  "
	    +
	    "WHERE sd2.cdocumento=:cDocumento and sol.estado!='ANU')";

    @Override
    public QueryRequest process(QueryRequest pRequest) throws Exception {
	try {
	    JefeCentroControlDto jefeCentroControl = null;
	    TarmSolicitud solicitud = null;

	    String numerodocumento = (String) pRequest.get("NUMERODOCUMENTO");

	    Query query = PersistenceHelper.getEntityManager().createQuery(QUERY_DOCUMENTO_NUM);
	    query.setParameter("numerodocumento", numerodocumento);
	    List<TarmDocumentoHabilitante> ltarmDocumentoHabilitantes = query.getResultList();

	    if (ltarmDocumentoHabilitantes != null && !ltarmDocumentoHabilitantes.isEmpty()) {
		TarmDocumentoHabilitante documentoHabilitante = ltarmDocumentoHabilitantes.iterator().next();
		// A request code stored on the document is used directly; the link table is read only when
		// that code is null.
		if (documentoHabilitante.getCsolicitud() != null) {
		    solicitud = TarmSolicitud.find(PersistenceHelper.getEntityManager(),
			    documentoHabilitante.getCsolicitud());
		} else {
		    Query querySolicitud = PersistenceHelper.getEntityManager().createNativeQuery(
			    QUERY_SOLICITUD_DOCUMENTO_NUM);
		    querySolicitud.setParameter("cDocumento", documentoHabilitante.getPk());
		    // No row comes back when the document has no linked request that is not cancelled.
		    List<?> lcodigoSolicitud = querySolicitud.getResultList();
		    // Takes the first code and turns it into text, because the native query returns a raw
		    // column value whose Java type depends on the driver.
		    String codigoSolicitud = lcodigoSolicitud.isEmpty() ? null : lcodigoSolicitud.get(0).toString();
		    if (codigoSolicitud != null) {
			solicitud = TarmSolicitud.find(PersistenceHelper.getEntityManager(), codigoSolicitud);
		    }
		}
		// With no request, or a request without a control centre, no JEFECENTRO entry is added and
		// the request is returned as it came in.
		if (solicitud != null && solicitud.getCcentrocontrol() != null) {
		    TarmCentroControl tarmCentroControl = TarmCentroControl.find(
			    PersistenceHelper.getEntityManager(), solicitud.getCcentrocontrol());
		    // The person detail key is built from the centre's person code and FormatDates'
		    // default expiry timestamp.
		    TcustPersonDetail tcustPersonDetail = TcustPersonDetail.find(
			    PersistenceHelper.getEntityManager(),
			    new TcustPersonDetailKey(tarmCentroControl.getPersoncode(), FormatDates
				    .getDefaultExpiryTimestamp()));

		    jefeCentroControl = new JefeCentroControlDto();
		    jefeCentroControl.setNombre(tcustPersonDetail.getName());
		    jefeCentroControl.setFirma(tcustPersonDetail.getSign());
		    jefeCentroControl.setUbicacion(PersonaUtil.getInstancia().obtenerLocacionPersona(
			    tcustPersonDetail.getPk().getPersoncode()));
		    // Rank text comes from the grado/gradocodigo catalogue pair; CatalogoUtil gives null
		    // when either part is null or the row is missing.
		    jefeCentroControl.setRangoJefe(CatalogoUtil.getInstancia().getDescripcion(
			    tarmCentroControl.getGrado(), tarmCentroControl.getGradocodigo()));

		    pRequest.getResponse().put("JEFECENTRO", jefeCentroControl);
		}
	    }
	} catch (Throwable e) {
	    // Any failure, runtime errors included, is rethrown as a checked Exception with the
	    // original as its cause.
	    throw new Exception(e);
	}
	return pRequest;
    }
}
