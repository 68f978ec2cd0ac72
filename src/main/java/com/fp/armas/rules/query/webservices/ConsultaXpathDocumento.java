/*
 * Finds the application whose number arrives in the request under NUMEROSOLICITUD, then reads the
 * xpath of an enabling document linked to that application's key. The first xpath found is put in
 * the response under XPATHDOCUMENTOSOLICITUD. If either lookup returns no rows, the request comes
 * back with its response untouched.
 */
package com.fp.armas.rules.query.webservices;

import com.fp.dto.query.QueryRequest;
import com.fp.dto.rules.QueryRule;
import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.parmas.soli.TarmSolicitud;

import java.util.List;

import javax.persistence.Query;

public class ConsultaXpathDocumento extends QueryRule{
	
	private static final long serialVersionUID = 7391996435678161968L;

	@SuppressWarnings("unchecked")
	public QueryRequest process(QueryRequest pRequest) throws Exception {
		
		String numerosolicitud = (String) pRequest.get("NUMEROSOLICITUD");
		
		Query query = PersistenceHelper.getEntityManager().
		createQuery("SELECT o FROM TarmSolicitud o " +
				"WHERE o.numerosolicitud=:numerosolicitud");
		query.setParameter("numerosolicitud",numerosolicitud);

		List<TarmSolicitud> ltarmSolicitud = query.getResultList();

		TarmSolicitud tarmSolicitud;
		if (ltarmSolicitud != null && !ltarmSolicitud.isEmpty()) {
			// Only the first row is used, so if several rows share the number, the list order
			// decides which one is used.
			tarmSolicitud = ltarmSolicitud.iterator().next();
			
			Query queryDoc = PersistenceHelper.createQuery("SELECT o.xpath FROM TarmDocumentoHabilitante o WHERE " +
					"o.csolicitud=:csolicitud " 
					);
			// The application's whole primary key is the value matched against csolicitud.
			queryDoc.setParameter("csolicitud",tarmSolicitud.getPk());
			
			List<String> lxpath = queryDoc.getResultList();
			// When no document exists, the response simply lacks the XPATHDOCUMENTOSOLICITUD key.
			if (lxpath != null && !lxpath.isEmpty()) {
				String xpath = lxpath.iterator().next();
				pRequest.getResponse().put("XPATHDOCUMENTOSOLICITUD", xpath);
			}
		}
		
		return pRequest;	
		
	}

}
