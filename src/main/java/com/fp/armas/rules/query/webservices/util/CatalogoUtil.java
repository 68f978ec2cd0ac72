/*
 * Turns a catalogue entry, keyed by catalogue name and code, into its description or its legal
 * code through one shared, eagerly created instance. Both lookups return null instead of failing
 * when a key part is null, the row is missing or the lookup throws, and they log failures to the
 * WEBSERVICES logger.
 */
package com.fp.armas.rules.query.webservices.util;

import com.fp.common.logger.APPLogger;
import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.commondb.exception.CommondbException;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetailKey;

public class CatalogoUtil {

    private static CatalogoUtil INSTANCIA = new CatalogoUtil();

    private CatalogoUtil() {

    }

    public static CatalogoUtil getInstancia() {
	return INSTANCIA;
    }

    /**
     * devuelve descripcion
     */
    public String getDescripcion(String catalogo, String catalogocodigo) {
	String descripcion = null;
	try {
	    // Both key parts must be non-null; otherwise the lookup is skipped and null is returned.
	    if (catalogo != null && catalogocodigo != null) {
		TgeneCatalogDetail tgeneCatalogDetail = TgeneCatalogDetail.find(
			PersistenceHelper.getEntityManager(), new TgeneCatalogDetailKey(catalogo, catalogocodigo));
		if (tgeneCatalogDetail != null) {
		    descripcion = tgeneCatalogDetail.getDescription();
		}
	    }
	} catch (CommondbException e) {
	    APPLogger.getLogger("WEBSERVICES").error(e.getMessage(), e);
	} catch (Exception e) {
	    APPLogger.getLogger("WEBSERVICES").error(e.getMessage(), e);
	}
	return descripcion;
    }

    /**
     * devuelve codigo legal
     */
    public String getLegalCode(String catalogo, String catalogocodigo) {
	String legalcode = null;
	try {
	    if (catalogo != null && catalogocodigo != null) {
		TgeneCatalogDetail tgeneCatalogDetail = TgeneCatalogDetail.find(
			PersistenceHelper.getEntityManager(), new TgeneCatalogDetailKey(catalogo, catalogocodigo));
		if (tgeneCatalogDetail != null) {
		    legalcode = tgeneCatalogDetail.getLegalcode();
		}
	    }
	} catch (Throwable e) {
	    APPLogger.getLogger("WEBSERVICES").error(e.getMessage(), e);
	}
	return legalcode;
    }
}
