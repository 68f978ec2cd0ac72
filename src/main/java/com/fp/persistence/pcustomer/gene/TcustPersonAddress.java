/*
 * Entity for one version of a person's address, keyed by person, address number and end of
 * validity. findByPersonCode selects the current versions, those whose dateto equals the default
 * expiry timestamp from FormatDates, and the getters then expose the address text and the location
 * codes; setPk and setDatefrom let a caller fill in a version.
 */
package com.fp.persistence.pcustomer.gene;

import com.fp.dto.hb.HibernateBean;
import com.fp.persistence.commondb.helper.FormatDates;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.Table;

/**
 * Historic row of an address of a person (postal address or e-mail, by addresstypecatalog). The current
 * version has the default expiry as dateto.
 */
@Entity
@Table(name = "TCUSTPERSONADDRESS")
public class TcustPersonAddress extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcustPersonAddressKey pk;

	private String address;
	private String addresstypecatalog;
	private String principal;
	private String countrycode;
	private String provincecode;
	private String cantoncode;
	private String parroquiacode;
	private String citycode;
	private Timestamp datefrom;

	/** The current addresses of that person; an empty list for a null person code. */
	public static List<TcustPersonAddress> findByPersonCode(EntityManager pEntityManager, Integer pPersoncode) throws Exception {
		// A null person code gives a new empty, modifiable list without running any query, so
		// callers can loop over the result with no null check.
		if (pPersoncode == null) {
			return new ArrayList<>();
		}
		// Rows match only on exact equality with the default expiry, so expired versions, whose
		// dateto holds another value, are left out, and an empty list means the person has no
		// current address. There is no order by clause, so the list comes in whatever order the
		// database returns.
		return pEntityManager.createQuery("select o from TcustPersonAddress o where o.pk.personcode = :personcode"
				+ " and o.pk.dateto = :dateto", TcustPersonAddress.class)
				.setParameter("personcode", pPersoncode)
				.setParameter("dateto", FormatDates.getDefaultExpiryTimestamp())
				.getResultList();
	}

	public TcustPersonAddressKey getPk() {
		return this.pk;
	}

	public void setPk(TcustPersonAddressKey pPk) {
		this.pk = pPk;
	}

	public String getAddress() {
		return this.address;
	}

	public String getCountrycode() {
		return this.countrycode;
	}

	public String getProvincecode() {
		return this.provincecode;
	}

	public String getCantoncode() {
		return this.cantoncode;
	}

	public String getParroquiacode() {
		return this.parroquiacode;
	}

	public String getCitycode() {
		return this.citycode;
	}

	public void setDatefrom(Timestamp pDatefrom) {
		this.datefrom = pDatefrom;
	}
}
