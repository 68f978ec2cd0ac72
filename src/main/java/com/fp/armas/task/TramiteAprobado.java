/*
 * Marks a request's procedure record as accepted when the workflow reaches this task. It takes the
 * request code and transaction number from the request map, loads the matching procedure record,
 * and copies the text of the ACEPTADO parameter into its state. It then writes the change at once.
 */
package com.fp.armas.task;

import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;
import com.fp.persistence.parmas.soli.TarmSolicitudTramiteKey;
import com.fp.persistence.pgeneral.gene.TgeneParameters;
import com.fp.persistence.pgeneral.gene.TgeneParametersKey;
import com.fp.simple.action.TaskAction;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;

public class TramiteAprobado   extends TaskAction  {
    private EntityManager em;
    public TramiteAprobado(){ }
 
  @Override
	public void assignOwner(Object pParam) throws Exception {
		HashMap<String, Object> m = (HashMap<String, Object>) pParam;
    	Map<String, Object> mrequest = (Map<String, Object>) m.get("request");

    	// Skips the task only when both keys are absent.
    	if (mrequest.get("csolicitud") == null && mrequest.get("numerotransaccion") == null)
			return;
    	
		em = PersistenceHelper.getEntityManager();
		
		String csolicitud =  (String) mrequest.get("csolicitud");
		// The casts require csolicitud to arrive as a String and numerotransaccion as a Long; any
		// other type fails here with a ClassCastException.
		Long ctramite =  (Long) mrequest.get("numerotransaccion");
		TarmSolicitudTramiteKey codigoSolicitudKey= new TarmSolicitudTramiteKey(csolicitud,ctramite);
		TarmSolicitudTramite solicitudTramite=TarmSolicitudTramite.find(em,codigoSolicitudKey);
		TgeneParameters parametro =TgeneParameters.find(em,new TgeneParametersKey("ACEPTADO",1));
		solicitudTramite.setEstadotramite(parametro.getTextvalue());
		solicitudTramite.setEstadotramitecodigo("ESTADOSOLICITUD");
		// The state code is the fixed text ESTADOSOLICITUD, while the state value is read from the
		// parameter.
		em.merge(solicitudTramite);
		em.flush();
	}
}
