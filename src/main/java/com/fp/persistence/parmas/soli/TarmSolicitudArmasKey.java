/*
 * Composite identifier pairing a solicitud code with an arm code; two keys are equal when both
 * strings match, and hashCode hashes the same two fields, so equal keys behave alike in hash maps.
 */
package com.fp.persistence.parmas.soli;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of TarmSolicitudArmas: the solicitud and the arm.
 */
@Embeddable
public class TarmSolicitudArmasKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private String csolicitud;
	private String carma;

	public TarmSolicitudArmasKey() {
	}

	@Override
	public boolean equals(Object pOther) {
		if (this == pOther) {
			return true;
		}
		if (!(pOther instanceof TarmSolicitudArmasKey)) {
			return false;
		}
		TarmSolicitudArmasKey other = (TarmSolicitudArmasKey) pOther;
		// Objects.equals treats two nulls as equal, so two empty keys compare equal.
		return Objects.equals(this.csolicitud, other.csolicitud)
				&& Objects.equals(this.carma, other.carma);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.csolicitud, this.carma);
	}
}
