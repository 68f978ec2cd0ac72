/*
 * Exposes a print-queue row read-only: the class has getters only, so its values come from the
 * stored row.
 */
package com.fp.persistence.parmas.inte;

import com.fp.dto.hb.HibernateBean;

import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Entry of the print queue: an enabling document waiting to be printed.
 */
@Entity
@Table(name = "TARMCOLADEIMPRESION")
public class TarmColadeImpresion extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@Id
	private Long pk;
	/**
	 * Long, the type of the TarmDocumentoHabilitante key, naming the queued document.
	 */
	private Long cdocumento;
	private Timestamp fecharegistro;
	private Timestamp fechaimpresion;

	public Long getPk() {
		return this.pk;
	}

	public Long getCdocumento() {
		return this.cdocumento;
	}

	public Timestamp getFecharegistro() {
		return this.fecharegistro;
	}

	public Timestamp getFechaimpresion() {
		return this.fechaimpresion;
	}
}
