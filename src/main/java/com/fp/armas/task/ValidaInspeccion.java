/*
 * Reads the latest inspection recorded for a request and procedure and passes its process flag to
 * the workflow under tramiteproceso. No data is changed.
 */
package com.fp.armas.task;

import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.parmas.soli.TarmInspeccion;
import com.fp.simple.action.TaskAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;

public class ValidaInspeccion   extends TaskAction  {
    private EntityManager em;
    public ValidaInspeccion(){ }
  @Override
	public void assignOwner(Object pParam) throws Exception {
		HashMap<String, Object> m = (HashMap<String, Object>) pParam;
    	Map<String, Object> mrequest = (Map<String, Object>) m.get("request");

    	if (mrequest.get("csolicitud") == null && mrequest.get("numerotransaccion") == null)
			return;
    	
		em = PersistenceHelper.getEntityManager();
		
		
		String csolicitud =  (String) mrequest.get("csolicitud");
		Long ctramite =  (Long) mrequest.get("numerotransaccion");
	
		
		// Ordering by key in descending order makes the first row the inspection with the highest
		// key. That row is the only one consulted below.
		List<TarmInspeccion>  inspeccionsList	 = em.createQuery("select o from TarmInspeccion o where o.csolicitud=:csolicitud and o.ctramite=:ctramite order by o.pk desc ")
				.setParameter("csolicitud", csolicitud)
				.setParameter("ctramite", ctramite).getResultList();
		System.out.println("Requiere Inspeccion :"+inspeccionsList);
		// With no inspection, tramiteproceso is left as it already was in the map. A found
		// inspection without a flag yields N.
		if(inspeccionsList!=null&&inspeccionsList.size()>0) {
			if(inspeccionsList.get(0).getTramiteproceso()!=null) {
			 m.put("tramiteproceso", inspeccionsList.get(0).getTramiteproceso());
			}else {
				m.put("tramiteproceso", "N");
			}
		}
		
	}
}
