package com.fp.armas.task;

import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.parmas.param.TarmTramite;
import com.fp.persistence.pgeneral.gene.TgeneParameters;
import com.fp.persistence.pgeneral.gene.TgeneParametersKey;
import com.fp.simple.action.TaskAction;

import java.util.HashMap;
import java.util.Map;

/**
 * Puts "previaimportacion" into the flow map as "A" or "D", based on the tramite's authorization
 * type and category.
 */
public class ValAutorizacionPreviaImporta extends TaskAction {

	@Override
	public void assignOwner(Object pParam) throws Exception {

		System.out.println("csolicitud");
		HashMap<String, Object> m = (HashMap<String, Object>) pParam;
		Map<String, Object> mrequest = (Map<String, Object>) m.get("request");

		// Returns without setting the flag only when both keys are missing. csolicitud is checked
		// here but never read.
		if (mrequest.get("csolicitud") == null && mrequest.get("numerotransaccion") == null)
			return;

		
		
		Long ctramite =  (Long) mrequest.get("numerotransaccion");
		//Codigo de parametro TIPO DE AUTORIZACION A UNA EMPRESA
		TgeneParameters paramTramAutorizacion=TgeneParameters.find(PersistenceHelper.getEntityManager(),new TgeneParametersKey("CODIGO.TRAMITE.AUTORIZACION",1));
		//Codigo de parametro de la categoria previa a la importacion
		TgeneParameters paramCategPreciaImpor =TgeneParameters.find(PersistenceHelper.getEntityManager(),new TgeneParametersKey("CODIGO.CATEG.PREVIAIMPORTA",1));
		// Busca el tramite 
		TarmTramite tarmTramite =TarmTramite.find(PersistenceHelper.getEntityManager(),ctramite);
		 // "A" requires both parameter values to match. Any other combination gives "D". equals is
		 // called on the tramite's own fields, so those must be non-null.
		 if (tarmTramite.getTipoautorizacion().equals(paramTramAutorizacion.getTextvalue()) &&
				 tarmTramite.getCategoria().equals(paramCategPreciaImpor.getTextvalue())) {
			 //si es empresa autorizada y la categoria es previa a la importacion entonces marca previa al importaacion con  A sea  verdadero 
			  m.put("previaimportacion", "A");
		 }else {
			 m.put("previaimportacion", "D");
		 }
	}

}
