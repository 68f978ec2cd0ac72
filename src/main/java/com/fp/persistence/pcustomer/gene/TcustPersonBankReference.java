/*
 * Maps one TCUSTPERSONBANKREFERENCE row as a JPA entity whose identity is the embedded composite
 * key. The class declares no column besides that key.
 */
package com.fp.persistence.pcustomer.gene;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A bank reference of a person.
 */
@Entity
@Table(name = "TCUSTPERSONBANKREFERENCE")
public class TcustPersonBankReference extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcustPersonBankReferenceKey pk;

	public TcustPersonBankReferenceKey getPk() {
		return this.pk;
	}

	public void setPk(TcustPersonBankReferenceKey pPk) {
		this.pk = pPk;
	}
}
