/*
 * Composite key of the tag-arm link, compared by value on carma and ctag.
 */
package com.fp.persistence.parmas.inte;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of TarmTagArma: the arm and the tag.
 */
@Embeddable
public class TarmTagArmaKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private String carma;
	private String ctag;

	/**
	 * JPA needs a no-argument constructor to build the key when it loads a row.
	 */
	public TarmTagArmaKey() {
	}

	public String getCarma() {
		return this.carma;
	}

	public String getCtag() {
		return this.ctag;
	}

	@Override
	public boolean equals(Object pOther) {
		if (this == pOther) {
			return true;
		}
		if (!(pOther instanceof TarmTagArmaKey)) {
			return false;
		}
		TarmTagArmaKey other = (TarmTagArmaKey) pOther;
		// Objects.equals treats two null fields as equal, so two keys with carma and ctag both
		// null match.
		return Objects.equals(this.carma, other.carma)
				&& Objects.equals(this.ctag, other.ctag);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.carma, this.ctag);
	}
}
