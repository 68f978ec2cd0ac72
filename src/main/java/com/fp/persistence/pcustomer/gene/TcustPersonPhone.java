package com.fp.persistence.pcustomer.gene;

import com.fp.dto.hb.HibernateBean;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.Table;

/**
 * Historic row of a phone of a person (kind by phonetypecatalog). The current version has the default
 * expiry as dateto.
 */
@Entity
@Table(name = "TCUSTPERSONPHONE")
public class TcustPersonPhone extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcustPersonPhoneKey pk;

	private String phonenumber;
	private String phonetypecatalog;
	private Timestamp datefrom;

	/** The phones of that person with that dateto; an empty list for a null person code. */
	public static List<TcustPersonPhone> findPhones(EntityManager pEntityManager, Integer pPersoncode, Timestamp pDateto) throws Exception {
		if (pPersoncode == null) {
			return new ArrayList<>();
		}
		return pEntityManager.createQuery("select o from TcustPersonPhone o where o.pk.personcode = :personcode"
				+ " and o.pk.dateto = :dateto", TcustPersonPhone.class)
				.setParameter("personcode", pPersoncode)
				.setParameter("dateto", pDateto)
				.getResultList();
	}

	public TcustPersonPhoneKey getPk() {
		return this.pk;
	}

	public void setPk(TcustPersonPhoneKey pPk) {
		this.pk = pPk;
	}

	public String getPhonenumber() {
		return this.phonenumber;
	}

	public void setDatefrom(Timestamp pDatefrom) {
		this.datefrom = pDatefrom;
	}
}
