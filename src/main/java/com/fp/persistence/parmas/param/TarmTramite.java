/*
 * Reads the definition of one kind of tramite from TARMTRAMITE: five description-and-code pairs
 * classify it, and validaFechaExpiracion, visualizarPorFechaExpiracion and pie hold document
 * settings. Only getters and the static find are offered, so the row is read-only here.
 */
package com.fp.persistence.parmas.param;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Kind of tramite: type, authorization, category, use and jurisdiction (catalog pairs), and how its document prints.
 */
@Entity
@Table(name = "TARMTRAMITE")
public class TarmTramite extends HibernateBean {
	private static final long serialVersionUID = 1L;

	/**
	 * Long key, the same type that TarmSolicitud, TarmInspeccion and TarmDocumentoHabilitante keep
	 * in ctramite.
	 */
	@Id
	private Long pk;
	private String tipotramite;
	private String tipotramitecodigo;
	private String tipoautorizacion;
	private String tipoautorizacioncodigo;
	private String categoria;
	private String categoriacodigo;
	private String usoactividad;
	private String usoactividadcodigo;
	private String jurisdiccion;
	/**
	 * The code half of the jurisdiction pair ends in code, not codigo, so its getter is
	 * getJurisdiccioncode.
	 */
	private String jurisdiccioncode;
	/**
	 * These are strings, not booleans, so callers compare them against the stored values instead
	 * of testing true or false.
	 */
	private String validaFechaExpiracion;
	private String visualizarPorFechaExpiracion;
	private String pie;

	/** The row of that key, or null when there is none. */
	public static TarmTramite find(EntityManager pEntityManager, Long pPk) throws Exception {
		return pEntityManager.find(TarmTramite.class, pPk);
	}

	public String getTipotramite() {
		return this.tipotramite;
	}

	public String getTipotramitecodigo() {
		return this.tipotramitecodigo;
	}

	public String getTipoautorizacion() {
		return this.tipoautorizacion;
	}

	public String getTipoautorizacioncodigo() {
		return this.tipoautorizacioncodigo;
	}

	public String getCategoria() {
		return this.categoria;
	}

	public String getCategoriacodigo() {
		return this.categoriacodigo;
	}

	public String getUsoactividad() {
		return this.usoactividad;
	}

	public String getUsoactividadcodigo() {
		return this.usoactividadcodigo;
	}

	public String getJurisdiccion() {
		return this.jurisdiccion;
	}

	public String getJurisdiccioncode() {
		return this.jurisdiccioncode;
	}

	public String getValidaFechaExpiracion() {
		return this.validaFechaExpiracion;
	}

	public String getVisualizarPorFechaExpiracion() {
		return this.visualizarPorFechaExpiracion;
	}

	public String getPie() {
		return this.pie;
	}
}
