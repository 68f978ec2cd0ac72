/*
 * Reads an enabling document from TARMDOCUMENTOHABILITANTE, looked up by its Long key; every
 * accessor is a getter, and the document links to its solicitud, tramite kind, person and
 * optionally one arm through plain codes.
 */
package com.fp.persistence.parmas.soli;

import com.fp.dto.hb.HibernateBean;

import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Enabling document issued to a person for a tramite, optionally for one arm.
 */
@Entity
@Table(name = "TARMDOCUMENTOHABILITANTE")
public class TarmDocumentoHabilitante extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@Id
	private Long pk;
	private String csolicitud;
	/**
	 * Long, the key type that TarmTramite.find takes.
	 */
	private Long ctramite;
	private Integer personcode;
	/**
	 * Optional per the class description, so check it for null before using it as a TarmArmas key.
	 */
	private String carma;
	private String numerodocumento;
	/**
	 * The getters return the entity's own mutable Timestamp objects, so altering one changes the
	 * entity.
	 */
	private Timestamp fechaemision;
	private Timestamp fechaexpiracion;
	private String xpath;

	/** The row of that key, or null when there is none. */
	public static TarmDocumentoHabilitante find(EntityManager pEntityManager, Long pPk) throws Exception {
		return pEntityManager.find(TarmDocumentoHabilitante.class, pPk);
	}

	public Long getPk() {
		return this.pk;
	}

	public String getCsolicitud() {
		return this.csolicitud;
	}

	public Long getCtramite() {
		return this.ctramite;
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public String getCarma() {
		return this.carma;
	}

	public String getNumerodocumento() {
		return this.numerodocumento;
	}

	public Timestamp getFechaemision() {
		return this.fechaemision;
	}

	public Timestamp getFechaexpiracion() {
		return this.fechaexpiracion;
	}
}
