/*
 * Tells the workflow whether a seizure transaction was handled by a control center whose
 * institution field is 1, and writes A or D under BPMStatus. The transaction is found by
 * numerotransaccion, and its control center code leads to the center record.
 */
package com.fp.armas.task;

import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.soli.TarmDecomisoArmaTransaccion;
import com.fp.simple.action.TaskAction;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;

public class ValidarUnidadInstitucion extends TaskAction {

   	@Override
	public void assignOwner(Object pParam) throws Exception {
        System.out.println("Rutina que determina si es un CENTRO DE CONTROL DE ARMAS");
        HashMap<String, Object> m           = (HashMap<String, Object>) pParam;
        Map<String, Object>      mrequest    = (Map<String, Object>) m.get("request");
        
        // Without a transaction number the task returns and leaves BPMStatus unset.
        if (mrequest.get("numerotransaccion") == null)
            return;
        
        // Starts as false, so a missing transaction, a missing center or a null institution all
        // end in D.
        Boolean esCentroControlArmas = Boolean.FALSE;
        EntityManager em = PersistenceHelper.getEntityManager();
        // toString followed by parseLong accepts a transaction number given as a number or as
        // text. Non-numeric text throws NumberFormatException.
        TarmDecomisoArmaTransaccion decomisoArmaTransaccionObj = 
            TarmDecomisoArmaTransaccion.find(PersistenceHelper.getEntityManager(), 
            		Long.parseLong(mrequest.get("numerotransaccion").toString()));
        
        if (decomisoArmaTransaccionObj != null) {
	        TarmCentroControl centroControlObj = 
	            TarmCentroControl.find(em, decomisoArmaTransaccionObj.getCcentrocontrol());
	        // Only the exact text 1 counts; any other institution value gives D.
	        if (centroControlObj != null &&
	        	centroControlObj.getInstitucion() != null &&
	        	centroControlObj.getInstitucion().equals("1")) {
	        	esCentroControlArmas = Boolean.TRUE;
	        }
        }
        //Si es verdadero
        if (esCentroControlArmas) {
            m.put("BPMStatus", "A");
        } else {
            m.put("BPMStatus", "D");
        }
    }
}
