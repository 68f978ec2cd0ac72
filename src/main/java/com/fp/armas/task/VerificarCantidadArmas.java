/*
 * Checks whether a request declares any escorts and stores A or D under requierecustodia for the
 * workflow. The request is fetched by primary key through a typed query, so an unknown key gives
 * an empty list rather than an exception.
 */
package com.fp.armas.task;

import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.parmas.soli.TarmSolicitud;
import com.fp.simple.action.TaskAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VerificarCantidadArmas extends TaskAction {

	public VerificarCantidadArmas() {
	}

	@Override
	public void assignOwner(Object pParam) throws Exception {

		System.out.println("csolicitud");
		HashMap<String, Object> m = (HashMap<String, Object>) pParam;
		Map<String, Object> mrequest = (Map<String, Object>) m.get("request");

		// A missing request code returns early and leaves requierecustodia unset.
		if (mrequest.get("csolicitud") == null)
			return;

		String csolicitud = mrequest.get("csolicitud").toString();
		List<TarmSolicitud> solicituds = PersistenceHelper.getEntityManager()
				.createQuery("select o from TarmSolicitud o where o.pk=:csolicitud", TarmSolicitud.class)
				.setParameter("csolicitud", csolicitud).getResultList();
		
	  
		// A comes only when the first row has a non-null count above zero; an empty result, a null
		// count, or a count of zero or below gives D.
		if (solicituds != null && solicituds.size() > 0 && solicituds.get(0).getNumerocustodios() != null
				&& solicituds.get(0).getNumerocustodios().intValue() > 0) {
			
			// el valor exclusiva desde la consola es A =Validacion
			// A representa a true es verdadero para la validaciopn
            m.put("requierecustodia", "A");
		} else {
			m.put("requierecustodia", "D");
		}
	
	}
}
