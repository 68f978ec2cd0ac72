/*
 * Returns a person's photograph for the identification number given in the request under
 * NUMEROIDENTIFICACION. A JPQL lookup on person details matches that identification and a dateto
 * equal to FormatDates' default expiry timestamp. The personcode of the first matching row is
 * passed to the PersonaUtil instance, and the ImagenDto it returns is stored in the response under
 * IMAGENPERSONA. Trace lines go to standard output. When no row matches, the response stays
 * unchanged.
 */
package com.fp.armas.rules.query.webservices;

import com.fp.armas.rules.query.webservices.util.PersonaUtil;
import com.fp.dto.query.QueryRequest;
import com.fp.dto.rules.QueryRule;
import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.commondb.helper.FormatDates;
import com.fp.persistence.parmas.dto.ws.ImagenDto;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;

import java.util.List;

import javax.persistence.Query;

/**
 * Obtiene la fotografia de una persona a partir de su numero de identificacion.
 * */
public class ImagenPersona extends QueryRule {
	private static final long serialVersionUID = -1019985182946646396L;
	
	/**
	 * The identification and dateto parameters are bound in process, with dateto set to the
	 * default expiry timestamp.
	 */
	public static final String QUERY_PERSONA_IDENT=
			"SELECT o FROM TcustPersonDetail o " +
			"WHERE o.identification = :identification " +
			"AND o.pk.dateto=:dateto";
	
    @SuppressWarnings("unchecked")
	public QueryRequest process(QueryRequest pRequest) throws Exception {
        
		// Any Throwable reaches the caller wrapped in a checked Exception.
		try {
			System.out.println("Query ImagenPersona....................................................................");
	        String numeroidentificacion = (String) pRequest.get("NUMEROIDENTIFICACION");
	        
	        System.out.println(QUERY_PERSONA_IDENT+".........."+numeroidentificacion+" ..... "+FormatDates.getDefaultExpiryTimestamp());	        
	        
	        Query query = PersistenceHelper.getEntityManager().
		            createQuery(QUERY_PERSONA_IDENT);
		        query.setParameter("identification",numeroidentificacion);
		        // Only rows whose dateto exactly equals this timestamp match, so rows carrying any
		        // other dateto are never returned.
		        query.setParameter("dateto",FormatDates.getDefaultExpiryTimestamp());
		        
		        List<TcustPersonDetail> ltcustPersonDetails = query.getResultList();
		        
		        System.out.println("tamanio ......."+ltcustPersonDetails.size());
		        
		        TcustPersonDetail tcustPersonDetail;       
		        
		        if (ltcustPersonDetails!=null && !ltcustPersonDetails.isEmpty()) {
		            // Only the first row is used, so if several rows share the identification, the
		            // list order decides which one is used.
		            tcustPersonDetail = ltcustPersonDetails.iterator().next();

		            // The personcode comes from the row's composite key, and whatever ImagenDto
		            // the utility returns is stored as is.
		            ImagenDto imagen = PersonaUtil.getInstancia().obtenerImagen(tcustPersonDetail.getPk().getPersoncode());
		            
		            pRequest.getResponse().put("IMAGENPERSONA",imagen);
		            
		        }
		} catch (Throwable e) {
			throw new Exception(e);
		}
        
        // The same request object is returned, carrying the added response entry when a person was
        // found.
        return pRequest;
    }
}
