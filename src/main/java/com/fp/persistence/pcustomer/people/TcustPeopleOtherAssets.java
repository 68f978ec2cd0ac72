/*
 * Maps one TCUSTPEOPLEOTHERASSETS row as a JPA entity identified only by its embedded key of
 * person code and asset sequence.
 */
package com.fp.persistence.pcustomer.people;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Another asset of a person.
 */
@Entity
@Table(name = "TCUSTPEOPLEOTHERASSETS")
public class TcustPeopleOtherAssets extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcustPeopleOtherAssetsKey pk;

	public TcustPeopleOtherAssetsKey getPk() {
		return this.pk;
	}

	public void setPk(TcustPeopleOtherAssetsKey pPk) {
		this.pk = pPk;
	}
}
