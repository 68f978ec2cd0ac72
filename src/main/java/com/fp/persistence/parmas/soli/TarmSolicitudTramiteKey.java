/*
 * Composite identifier of a tramite row: a solicitud code plus a numeric tramite. It is built with
 * the two-argument constructor to pass to the entity's find, and it is compared field by field, so
 * keys with equal values find the same row.
 */
package com.fp.persistence.parmas.soli;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of TarmSolicitudTramite: the solicitud and the tramite.
 */
@Embeddable
public class TarmSolicitudTramiteKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private String csolicitud;
	private Long ctramite;

	public TarmSolicitudTramiteKey() {
	}

	/**
	 * Neither value is checked, so either one may be null.
	 */
	public TarmSolicitudTramiteKey(String pCsolicitud, Long pCtramite) {
		this.csolicitud = pCsolicitud;
		this.ctramite = pCtramite;
	}

	public String getCsolicitud() {
		return this.csolicitud;
	}

	@Override
	public boolean equals(Object pOther) {
		if (this == pOther) {
			return true;
		}
		if (!(pOther instanceof TarmSolicitudTramiteKey)) {
			return false;
		}
		TarmSolicitudTramiteKey other = (TarmSolicitudTramiteKey) pOther;
		// ctramite is a Long, so Objects.equals compares values and not boxed identities; 500L and
		// 500L match even outside the Long cache.
		return Objects.equals(this.csolicitud, other.csolicitud)
				&& Objects.equals(this.ctramite, other.ctramite);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.csolicitud, this.ctramite);
	}
}
