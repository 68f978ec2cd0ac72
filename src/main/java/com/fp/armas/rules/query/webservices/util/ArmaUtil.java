/*
 * Builds weapon DTOs from a weapon row, its catalogue entries and its tag links, through one
 * eagerly created shared instance. One entry point starts from a weapon code; the other first
 * turns a tag code into a weapon code through the tag link table and then fills the same fields.
 * Catalogue codes for brand, status and the weapon-type attributes become descriptions. Both DTO
 * builders catch and log any exception and return null, while the two tag lookups let exceptions
 * reach their caller.
 */
package com.fp.armas.rules.query.webservices.util;

import com.fp.common.logger.APPLogger;
import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.parmas.dto.ws.ArmaDto;
import com.fp.persistence.parmas.inte.TarmTagArma;
import com.fp.persistence.parmas.param.TarmTipoArmaExplosivo;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetailKey;

import java.util.List;

import javax.persistence.Query;

public class ArmaUtil {
    /**
     * Created when the class loads; the class has no other fields, so every caller shares this one
     * object.
     */
    private static ArmaUtil INSTANCIA = new ArmaUtil();

    private ArmaUtil() {

    }

    public static ArmaUtil getInstancia() {
	return INSTANCIA;
    }

    /**
     * Devuelve los datos del arma con el codigo indicado, o null si no existe.
     */
    public ArmaDto obtenerArmaId(String carma) {

	ArmaDto arma = null;
	try {

	    // The weapon is read by primary key; a missing row returns null before any DTO is built.
	    TarmArmas tarmArmas = PersistenceHelper.getEntityManager().find(TarmArmas.class, carma);

	    if (tarmArmas == null) {
		return null;
	    }

	    arma = new ArmaDto();
	    arma.setIdArma(tarmArmas.getPk());
	    arma.setCantidad(tarmArmas.getCantidad());
	    // The DTO's serie is filled from the weapon's lote.
	    arma.setSerie(tarmArmas.getLote());
	    // Brand is looked up only when both catalogue parts are set; if either is null, or the
	    // catalogue row is missing, marca stays unset.
	    if (tarmArmas.getMarca() != null && tarmArmas.getMarcacodigo() != null) {
		TgeneCatalogDetail marca = TgeneCatalogDetail.find(PersistenceHelper.getEntityManager(),
			new TgeneCatalogDetailKey(tarmArmas.getMarca(), tarmArmas.getMarcacodigo()));
		if (marca != null) {
		    arma.setMarca(marca.getDescription());
		}
	    }

	    arma.setModelo(tarmArmas.getModelo());
	    // Status is always looked up: each null key part is swapped for an empty string before the
	    // key is built, and a missing catalogue row sets estado to an empty string, not null.
	    TgeneCatalogDetail estado = TgeneCatalogDetail.find(
		    PersistenceHelper.getEntityManager(),
		    new TgeneCatalogDetailKey(tarmArmas.getEstado() != null ? tarmArmas.getEstado() : "",
			    tarmArmas.getEstadocodigo() != null ? tarmArmas.getEstadocodigo() : ""));
	    arma.setEstado(estado != null ? estado.getDescription() : "");
	    // The tag comes from obtenerTag inside this try block, so a failure there is caught below
	    // and makes the whole method return null.
	    arma.setTagAsociado(obtenerTag(arma.getIdArma()));

	    // The setClase, setTipo, setUnidadMedidaPeso, setCalibre and setLongitud values all come
	    // from this weapon-type row; if the row is missing, none of them is set.
	    TarmTipoArmaExplosivo tipoArmaExplosivo = TarmTipoArmaExplosivo.find(
		    PersistenceHelper.getEntityManager(), tarmArmas.getCtipoarmaexplosivo());
	    if (tipoArmaExplosivo != null) {
		TgeneCatalogDetail clase = TgeneCatalogDetail.find(PersistenceHelper.getEntityManager(),
			new TgeneCatalogDetailKey(tipoArmaExplosivo.getClase() != null ? tipoArmaExplosivo
				.getClase() : "", tipoArmaExplosivo.getClasecodigo() != null ? tipoArmaExplosivo
				.getClasecodigo() : ""));
		// Each following lookup works the same way: null key parts become empty strings, and a
		// missing catalogue row puts null in the DTO.
		arma.setClase(clase != null ? clase.getDescription() : null);

		TgeneCatalogDetail tipoArma = TgeneCatalogDetail.find(PersistenceHelper.getEntityManager(),
			new TgeneCatalogDetailKey(tipoArmaExplosivo.getTipoarmaexplosivo() != null ? tipoArmaExplosivo
				.getTipoarmaexplosivo() : "", tipoArmaExplosivo.getTipoarmaexplosivocodigo() != null ? tipoArmaExplosivo
				.getTipoarmaexplosivocodigo() : ""));
		arma.setTipo(tipoArma != null ? tipoArma.getDescription() : null);

		TgeneCatalogDetail unidadMedida = TgeneCatalogDetail.find(
			PersistenceHelper.getEntityManager(),
			new TgeneCatalogDetailKey(tipoArmaExplosivo.getUnidadmedidapeso() != null ? tipoArmaExplosivo
				.getUnidadmedidapeso() : "", tipoArmaExplosivo.getUnidadmedidapesocodigo() != null ? tipoArmaExplosivo
				.getUnidadmedidapesocodigo() : ""));
		arma.setUnidadMedidaPeso(unidadMedida != null ? unidadMedida.getDescription() : null);

		TgeneCatalogDetail calibre = TgeneCatalogDetail.find(PersistenceHelper.getEntityManager(),
			new TgeneCatalogDetailKey(tipoArmaExplosivo.getCalibre() != null ? tipoArmaExplosivo
				.getCalibre() : "", tipoArmaExplosivo.getCalibrecodigo() != null ? tipoArmaExplosivo
				.getCalibrecodigo() : ""));
		arma.setCalibre(calibre != null ? calibre.getDescription() : null);

		TgeneCatalogDetail longitud = TgeneCatalogDetail.find(PersistenceHelper.getEntityManager(),
			new TgeneCatalogDetailKey(tipoArmaExplosivo.getLongitud() != null ? tipoArmaExplosivo
				.getLongitud() : "", tipoArmaExplosivo.getLongitudcodigo() != null ? tipoArmaExplosivo
				.getLongitudcodigo() : ""));
		arma.setLongitud(longitud != null ? longitud.getDescription() : null);

	    }
	} catch (Exception e) {
	    // The exception is logged and the partly built DTO is dropped, so callers get null both
	    // for a missing weapon and for a failed lookup.
	    APPLogger.getLogger().error(e);
	    return null;
	}
	return arma;
    }

    /**
     * Devuelve los datos del arma asociada al tag indicado, o null si no existe.
     */
    public ArmaDto obtenerArmaIdPorTag(String ctag) {

	ArmaDto arma = null;
	try {
	    // The tag is first turned into a weapon code; a null or empty code means there is no
	    // weapon, and the steps after that match obtenerArmaId.
	    String carma = obtenerCodigoArmaPorTag(ctag);

	    if (carma == null || carma.isEmpty()) {
		return null;
	    }

	    TarmArmas tarmArmas = PersistenceHelper.getEntityManager().find(TarmArmas.class, carma);

	    if (tarmArmas == null) {
		return null;
	    }

	    arma = new ArmaDto();
	    arma.setIdArma(tarmArmas.getPk());
	    arma.setCantidad(tarmArmas.getCantidad());
	    arma.setSerie(tarmArmas.getLote());
	    if (tarmArmas.getMarca() != null && tarmArmas.getMarcacodigo() != null) {
		TgeneCatalogDetail marca = TgeneCatalogDetail.find(PersistenceHelper.getEntityManager(),
			new TgeneCatalogDetailKey(tarmArmas.getMarca(), tarmArmas.getMarcacodigo()));
		if (marca != null) {
		    arma.setMarca(marca.getDescription());
		}
	    }

	    arma.setModelo(tarmArmas.getModelo());
	    TgeneCatalogDetail estado = TgeneCatalogDetail.find(
		    PersistenceHelper.getEntityManager(),
		    new TgeneCatalogDetailKey(tarmArmas.getEstado() != null ? tarmArmas.getEstado() : "",
			    tarmArmas.getEstadocodigo() != null ? tarmArmas.getEstadocodigo() : ""));
	    arma.setEstado(estado != null ? estado.getDescription() : "");
	    // The caller's tag is stored as given, not looked up again, so the DTO shows the tag
	    // searched by even if other link rows exist for the weapon.
	    arma.setTagAsociado(ctag);

	    TarmTipoArmaExplosivo tipoArmaExplosivo = TarmTipoArmaExplosivo.find(
		    PersistenceHelper.getEntityManager(), tarmArmas.getCtipoarmaexplosivo());
	    if (tipoArmaExplosivo != null) {
		TgeneCatalogDetail clase = TgeneCatalogDetail.find(PersistenceHelper.getEntityManager(),
			new TgeneCatalogDetailKey(tipoArmaExplosivo.getClase() != null ? tipoArmaExplosivo
				.getClase() : "", tipoArmaExplosivo.getClasecodigo() != null ? tipoArmaExplosivo
				.getClasecodigo() : ""));
		arma.setClase(clase != null ? clase.getDescription() : null);

		TgeneCatalogDetail tipoArma = TgeneCatalogDetail.find(PersistenceHelper.getEntityManager(),
			new TgeneCatalogDetailKey(tipoArmaExplosivo.getTipoarmaexplosivo() != null ? tipoArmaExplosivo
				.getTipoarmaexplosivo() : "", tipoArmaExplosivo.getTipoarmaexplosivocodigo() != null ? tipoArmaExplosivo
				.getTipoarmaexplosivocodigo() : ""));
		arma.setTipo(tipoArma != null ? tipoArma.getDescription() : null);

		TgeneCatalogDetail unidadMedida = TgeneCatalogDetail.find(
			PersistenceHelper.getEntityManager(),
			new TgeneCatalogDetailKey(tipoArmaExplosivo.getUnidadmedidapeso() != null ? tipoArmaExplosivo
				.getUnidadmedidapeso() : "", tipoArmaExplosivo.getUnidadmedidapesocodigo() != null ? tipoArmaExplosivo
				.getUnidadmedidapesocodigo() : ""));
		arma.setUnidadMedidaPeso(unidadMedida != null ? unidadMedida.getDescription() : null);

		TgeneCatalogDetail calibre = TgeneCatalogDetail.find(PersistenceHelper.getEntityManager(),
			new TgeneCatalogDetailKey(tipoArmaExplosivo.getCalibre() != null ? tipoArmaExplosivo
				.getCalibre() : "", tipoArmaExplosivo.getCalibrecodigo() != null ? tipoArmaExplosivo
				.getCalibrecodigo() : ""));
		arma.setCalibre(calibre != null ? calibre.getDescription() : null);

		TgeneCatalogDetail longitud = TgeneCatalogDetail.find(PersistenceHelper.getEntityManager(),
			new TgeneCatalogDetailKey(tipoArmaExplosivo.getLongitud() != null ? tipoArmaExplosivo
				.getLongitud() : "", tipoArmaExplosivo.getLongitudcodigo() != null ? tipoArmaExplosivo
				.getLongitudcodigo() : ""));
		arma.setLongitud(longitud != null ? longitud.getDescription() : null);

	    }
	} catch (Exception e) {
	    // Handled as in obtenerArmaId: the exception is logged and null is returned.
	    APPLogger.getLogger().error(e);
	    return null;
	}
	return arma;
    }

    /**
     * Selects tag links by weapon code; obtenerTag uses it.
     */
    private final static String QUERY_ARMA_TAG = "SELECT o FROM TarmTagArma o " +
	    "WHERE o.pk.carma=:carma";
    /**
     * Selects tag links by tag code; obtenerCodigoArmaPorTag uses it.
     */
    private final static String QUERY_ARMA_TAG_ARMA = "SELECT o FROM TarmTagArma o " +
	    "WHERE o.pk.ctag=:ctag";

    /**
     * Returns the tag code of the first link row for the weapon, or null if there is none. The
     * JPQL has no ORDER BY, so with several links the chosen one follows the database's order.
     * Exceptions are not caught here.
     */
    public String obtenerTag(String carma) {

	String tagArma = null;
	Query query = PersistenceHelper.getEntityManager().createQuery(QUERY_ARMA_TAG);
	query.setParameter("carma", carma);
	List<TarmTagArma> lTarmTagArmas = query.getResultList();

	if (lTarmTagArmas != null && !lTarmTagArmas.isEmpty()) {
	    tagArma = lTarmTagArmas.iterator().next().getPk().getCtag();
	}
	return tagArma;
    }

    /**
     * Devuelve el codigo del arma asociada al tag indicado.
     */
    public String obtenerCodigoArmaPorTag(String ctag) {

	// Works the other way from obtenerTag: returns the weapon code from the first link row for the
	// tag, or null when none exists, and lets exceptions reach the caller.
	String codigoArma = null;
	Query query = PersistenceHelper.getEntityManager().createQuery(QUERY_ARMA_TAG_ARMA);
	query.setParameter("ctag", ctag);
	List<TarmTagArma> lTarmTagArmas = query.getResultList();

	if (lTarmTagArmas != null && !lTarmTagArmas.isEmpty()) {
	    codigoArma = lTarmTagArmas.iterator().next().getPk().getCarma();
	}
	return codigoArma;
    }
}
