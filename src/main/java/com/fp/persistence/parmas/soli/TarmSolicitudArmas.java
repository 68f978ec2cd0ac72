/*
 * Maps an arm named in a solicitud; the row has no field besides its composite key, so its
 * identity is all it holds.
 */
package com.fp.persistence.parmas.soli;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Arm named in a solicitud.
 */
@Entity
@Table(name = "TARMSOLICITUDARMAS")
public class TarmSolicitudArmas extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TarmSolicitudArmasKey pk;
}
