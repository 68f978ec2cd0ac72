/*
 * Decides whether a seizure record has the process type named by the CODIGO.TIPOREGISTRO.DECOMISO
 * parameter. It writes A or D under importacion for the workflow.
 */
package com.fp.armas.task;

import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.parmas.soli.TarmDecomiso;
import com.fp.persistence.pgeneral.gene.TgeneParameters;
import com.fp.persistence.pgeneral.gene.TgeneParametersKey;
import com.fp.simple.action.TaskAction;

import java.util.HashMap;
import java.util.Map;

public class ValidacionDecomiso extends TaskAction {


	@Override
	public void assignOwner(Object pParam) throws Exception {
		
		System.out.println("cdecomiso");
		HashMap<String, Object> m = (HashMap<String, Object>) pParam;
		Map<String, Object> mrequest = (Map<String, Object>) m.get("request");

		if (mrequest.get("cdecomiso") == null)
			return;

	
		
		// Going through toString lets cdecomiso arrive as a String or as any number. Text that is
		// not a whole number throws NumberFormatException.
		Long cdecomiso =  Long.parseLong ( mrequest.get("cdecomiso").toString()) ;
		TarmDecomiso  decomiso = TarmDecomiso.find(PersistenceHelper.getEntityManager(),cdecomiso);
		TgeneParameters parameters=	TgeneParameters.find(PersistenceHelper.getEntityManager(),
										new TgeneParametersKey("CODIGO.TIPOREGISTRO.DECOMISO",1));
		 // The match is exact text equality between the record's process type and the parameter's
		 // text value.
		 if (decomiso.getTipoproceso().equals(parameters.getTextvalue())) 
			 //si el tipo de proceso del decomiso es el del parametro marca importacion con  A sea  verdadero 
			  m.put("importacion", "A");
		 else
			 m.put("importacion", "D");
		
		
		
	}

}
