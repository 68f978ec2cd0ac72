/*
 * JPA entity for table TCUSTPEOPLEVEHICLE whose only mapped state is its composite key, so a row
 * is nothing more than a person code and vehicle sequence pair.
 */
package com.fp.persistence.pcustomer.people;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A vehicle of a person.
 */
@Entity
@Table(name = "TCUSTPEOPLEVEHICLE")
public class TcustPeopleVehicle extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcustPeopleVehicleKey pk;

	public TcustPeopleVehicleKey getPk() {
		return this.pk;
	}

	public void setPk(TcustPeopleVehicleKey pPk) {
		this.pk = pPk;
	}
}
