/*
 * Maps one TCUSTPEOPLEREALASSETS row as a JPA entity identified only by its embedded key of person
 * code and asset sequence.
 */
package com.fp.persistence.pcustomer.people;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A real estate asset of a person.
 */
@Entity
@Table(name = "TCUSTPEOPLEREALASSETS")
public class TcustPeopleRealAssets extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcustPeopleRealAssetsKey pk;

	public TcustPeopleRealAssetsKey getPk() {
		return this.pk;
	}

	public void setPk(TcustPeopleRealAssetsKey pPk) {
		this.pk = pPk;
	}
}
