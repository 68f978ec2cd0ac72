package com.fp.persistence.pcustomer.balance;

import com.fp.dto.hb.HibernateBean;

import java.util.List;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.Table;

/**
 * An account of the balance layouts; parameter is the Excel cell ("row:col") that holds its value.
 */
@Entity
@Table(name = "TCUSTBALANCEACCOUNT")
public class TcustBalanceAccount extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcustBalanceAccountKey pk;

	private String parameter;

	/** The account read from that Excel cell ("row:col"), or null when there is none. */
	public static TcustBalanceAccount findPerParameter(EntityManager pEntityManager, String pParameter) throws Exception {
		List<TcustBalanceAccount> accounts = pEntityManager.createQuery(
				"select o from TcustBalanceAccount o where o.parameter = :parameter", TcustBalanceAccount.class)
				.setParameter("parameter", pParameter)
				.setMaxResults(1)
				.getResultList();
		return accounts.isEmpty() ? null : accounts.get(0);
	}

	public TcustBalanceAccountKey getPk() {
		return this.pk;
	}
}
