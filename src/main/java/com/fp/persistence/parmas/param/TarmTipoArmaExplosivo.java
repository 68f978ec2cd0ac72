/*
 * Reads one catalog row describing an arm or explosive type; each attribute comes as a description
 * with a matching code, and the class offers only getters and a lookup by String key, so it is
 * read-only here.
 */
package com.fp.persistence.parmas.param;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Type of arm or explosive: its class, type, weight unit, calibre and length (catalog pairs).
 */
@Entity
@Table(name = "TARMTIPOARMAEXPLOSIVO")
public class TarmTipoArmaExplosivo extends HibernateBean {
	private static final long serialVersionUID = 1L;

	/**
	 * String key, the same type as the value TarmArmas keeps in ctipoarmaexplosivo.
	 */
	@Id
	private String pk;
	/**
	 * Each description field is followed by its codigo field; a caller that needs the catalog
	 * value reads both getters of a pair, for instance getCalibre with getCalibrecodigo.
	 */
	private String clase;
	private String clasecodigo;
	private String tipoarmaexplosivo;
	private String tipoarmaexplosivocodigo;
	private String unidadmedidapeso;
	private String unidadmedidapesocodigo;
	private String calibre;
	private String calibrecodigo;
	private String longitud;
	private String longitudcodigo;

	/** The row of that key, or null when there is none. */
	public static TarmTipoArmaExplosivo find(EntityManager pEntityManager, String pPk) throws Exception {
		return pEntityManager.find(TarmTipoArmaExplosivo.class, pPk);
	}

	public String getClase() {
		return this.clase;
	}

	public String getClasecodigo() {
		return this.clasecodigo;
	}

	public String getTipoarmaexplosivo() {
		return this.tipoarmaexplosivo;
	}

	public String getTipoarmaexplosivocodigo() {
		return this.tipoarmaexplosivocodigo;
	}

	public String getUnidadmedidapeso() {
		return this.unidadmedidapeso;
	}

	public String getUnidadmedidapesocodigo() {
		return this.unidadmedidapesocodigo;
	}

	public String getCalibre() {
		return this.calibre;
	}

	public String getCalibrecodigo() {
		return this.calibrecodigo;
	}

	public String getLongitud() {
		return this.longitud;
	}

	public String getLongitudcodigo() {
		return this.longitudcodigo;
	}
}
