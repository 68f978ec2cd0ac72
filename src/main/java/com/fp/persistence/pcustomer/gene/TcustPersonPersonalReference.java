/*
 * Maps one TCUSTPERSONPERSONALREFERENCE row as a JPA entity identified only by its embedded key of
 * person code and reference sequence. No other column is declared here.
 */
package com.fp.persistence.pcustomer.gene;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A personal reference of a person.
 */
@Entity
@Table(name = "TCUSTPERSONPERSONALREFERENCE")
public class TcustPersonPersonalReference extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcustPersonPersonalReferenceKey pk;

	public TcustPersonPersonalReferenceKey getPk() {
		return this.pk;
	}

	public void setPk(TcustPersonPersonalReferenceKey pPk) {
		this.pk = pPk;
	}
}
