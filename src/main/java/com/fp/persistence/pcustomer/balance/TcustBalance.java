package com.fp.persistence.pcustomer.balance;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.Table;

/**
 * Header of the balances of a person at a date.
 */
@Entity
@Table(name = "TCUSTBALANCE")
public class TcustBalance extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcustBalanceKey pk;

	public TcustBalance() {
	}

	public TcustBalance(TcustBalanceKey pPk) {
		this.pk = pPk;
	}

	/** The row of that key, or null when there is none. */
	public static TcustBalance find(EntityManager pEntityManager, TcustBalanceKey pPk) throws Exception {
		return pEntityManager.find(TcustBalance.class, pPk);
	}
}
