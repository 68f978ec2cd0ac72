/*
 * Single-field identifier of a balance account that wraps only the account code; the class has a
 * getter but no setter and no argument constructor.
 */
package com.fp.persistence.pcustomer.balance;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of TcustBalanceAccount: the account code.
 */
@Embeddable
public class TcustBalanceAccountKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private String accountcode;

	public TcustBalanceAccountKey() {
	}

	public String getAccountcode() {
		return this.accountcode;
	}

	@Override
	public boolean equals(Object pOther) {
		if (this == pOther) {
			return true;
		}
		if (!(pOther instanceof TcustBalanceAccountKey)) {
			return false;
		}
		TcustBalanceAccountKey other = (TcustBalanceAccountKey) pOther;
		return Objects.equals(this.accountcode, other.accountcode);
	}

	@Override
	public int hashCode() {
		// Objects.hash of one value gives 31 plus that string's hash, or 31 for null, so equal
		// codes always land in the same bucket.
		return Objects.hash(this.accountcode);
	}
}
