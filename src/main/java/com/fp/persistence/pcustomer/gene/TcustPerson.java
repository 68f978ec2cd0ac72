package com.fp.persistence.pcustomer.gene;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A person of the customer register: only its person code.
 */
@Entity
@Table(name = "TCUSTPERSON")
public class TcustPerson extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@Id
	private Integer pk;

	public void setPk(Integer pPk) {
		this.pk = pPk;
	}
}
