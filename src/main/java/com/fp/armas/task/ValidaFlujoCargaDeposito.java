/*
 * Stamps a fixed start-of-flow text on the procedure record named by the request code and
 * transaction number. It then flushes so the update reaches the database within the current
 * transaction. Nothing is written back to the task map.
 */
package com.fp.armas.task;

import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;
import com.fp.persistence.parmas.soli.TarmSolicitudTramiteKey;
import com.fp.simple.action.TaskAction;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;

public class ValidaFlujoCargaDeposito  extends TaskAction  {
    private EntityManager em;
    public ValidaFlujoCargaDeposito(){ }
 
  @Override
	public void assignOwner(Object pParam) throws Exception {
		System.out.println("Inicia el flujo....");
		HashMap<String, Object> m = (HashMap<String, Object>) pParam;
    	Map<String, Object> mrequest = (Map<String, Object>) m.get("request");
    	System.out.println("Inicia el flujo.." + mrequest.get("csolicitud"));
    	
    	// A request that carries neither key leaves the record untouched.
    	if (mrequest.get("csolicitud") == null && mrequest.get("numerotransaccion") == null)
			return;
    	
		em = PersistenceHelper.getEntityManager();
		String csolicitud =  (String) mrequest.get("csolicitud");
		// csolicitud must be a String and numerotransaccion a Long, because both are cast
		// directly.
		Long ctramite =  (Long) mrequest.get("numerotransaccion");
		TarmSolicitudTramiteKey codigoSolicitudKey= new TarmSolicitudTramiteKey(csolicitud,ctramite);
		TarmSolicitudTramite solicitudTramite=TarmSolicitudTramite.find(em,codigoSolicitudKey);
				
		solicitudTramite.setInicioFlujo("INICIA EL FLUJO CARGA DEPOSITO");
		em.merge(solicitudTramite);
		// flush sends the merged change now, so a database error surfaces inside this task rather
		// than at commit.
		em.flush();
	}
}
