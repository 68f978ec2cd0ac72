/*
 * Embeddable composite key pairing a person code with a vehicle sequence. Value equality over both
 * fields lets JPA and hash-based collections treat two separately built keys as the same row.
 */
package com.fp.persistence.pcustomer.people;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of TcustPeopleVehicle: the person and the number of the record.
 */
@Embeddable
public class TcustPeopleVehicleKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer personcode;
	private Integer vehiclesequence;

	public TcustPeopleVehicleKey() {
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer pPersoncode) {
		this.personcode = pPersoncode;
	}

	public Integer getVehiclesequence() {
		return this.vehiclesequence;
	}

	public void setVehiclesequence(Integer pVehiclesequence) {
		this.vehiclesequence = pVehiclesequence;
	}

	/**
	 * Each field is compared null-safely, so two keys that both leave a field null are equal. A
	 * subclass instance can also equal a key, because instanceof is used rather than a class
	 * check.
	 */
	@Override
	public boolean equals(Object pOther) {
		if (this == pOther) {
			return true;
		}
		if (!(pOther instanceof TcustPeopleVehicleKey)) {
			return false;
		}
		TcustPeopleVehicleKey other = (TcustPeopleVehicleKey) pOther;
		return Objects.equals(this.personcode, other.personcode)
				&& Objects.equals(this.vehiclesequence, other.vehiclesequence);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.personcode, this.vehiclesequence);
	}
}
