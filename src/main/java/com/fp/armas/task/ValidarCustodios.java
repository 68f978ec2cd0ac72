/*
 * Closes a request and reports whether it needs escorts. It marks the request and its procedure
 * record with state FIN. It then sets BPMStatus to A when the request's escort count is non-zero
 * and to D otherwise. Both records are merged but not flushed here, so their writes go out with
 * the surrounding transaction.
 */
package com.fp.armas.task;

import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.parmas.soli.TarmSolicitud;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;
import com.fp.persistence.parmas.soli.TarmSolicitudTramiteKey;
import com.fp.simple.action.TaskAction;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;

public class ValidarCustodios   extends TaskAction  {
    private EntityManager em;
    public ValidarCustodios(){ }
 
  @Override
	public void assignOwner(Object pParam) throws Exception {
		System.out.println("Rutina para validar custodios...");
				em = PersistenceHelper.getEntityManager();
				HashMap<String, Object> m = (HashMap<String, Object>) pParam;
		    	Map<String, Object> mrequest = (Map<String, Object>) m.get("request");
		    	String csolicitud = "";
		    	// Without a request code the task returns before changing anything and leaves
		    	// BPMStatus unset.
		    	if (mrequest.get("csolicitud") == null ) {
					return;
		    	}
		    	csolicitud =  mrequest.get("csolicitud").toString();
				TarmSolicitud solicitud = TarmSolicitud.find(em, csolicitud);
				solicitud.setEstado("FIN");
				em.merge(solicitud);
				// The procedure number comes from the loaded request itself, not from the request
				// map, so only csolicitud is needed.
				Long ctramite = solicitud.getCtramite();
				// actualizar tambien el estadotramite de tarmsolicitudtramite a FIN
				TarmSolicitudTramiteKey codigoSolicitudKey= new TarmSolicitudTramiteKey(csolicitud,ctramite);
				TarmSolicitudTramite solicitudTramite=TarmSolicitudTramite.find(em,codigoSolicitudKey);
				solicitudTramite.setEstadotramite("FIN");
				em.merge(solicitudTramite);
				
				// A null escort count is treated as zero, and intValue drops any fraction.
				// Example: 2 gives A; null or 0 gives D; any non-zero value, negative included,
				// gives A because only inequality to zero is tested.
				BigDecimal numeroCustodios = new BigDecimal("0");
				if (solicitud.getNumerocustodios() != null) {
					numeroCustodios = new BigDecimal(solicitud.getNumerocustodios().intValue());
				}

				if (numeroCustodios.compareTo(new BigDecimal("0")) != 0) {
					// el valor exclusiva desde la consola es A =Validacion
					// A representa a true es verdadero para la validaciopn
		            m.put("BPMStatus", "A");
				} else {
		            m.put("BPMStatus", "D");
				}
				
					
	}

}
