/*
 * Shared helpers for save rules that build a person record. They draw new codes from named
 * sequences, create the person row, and write the new person code into the keys of the detail,
 * address, phone, reference and balance entities carried by a save request. getPersonCode has to
 * run first, because each complete method takes the code it returns. The key-filling helpers leave
 * any entity whose key already holds a person code untouched, so existing rows keep their keys.
 * The balance helpers also make sure the matching balance header row exists, and balanceCode
 * passes the balance on to FinancialSituation.
 */
package com.fp.person.rules.save;

import com.fp.dto.data.SaveData;
import com.fp.dto.rules.TransactionRule;
import com.fp.dto.save.SaveRequest;
import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.commondb.helper.FormatDates;
import com.fp.persistence.pcustomer.balance.TcustBalance;
import com.fp.persistence.pcustomer.balance.TcustBalanceKey;
import com.fp.persistence.pcustomer.balance.TcustPersonBalance;
import com.fp.persistence.pcustomer.balance.TcustPersonBalanceKey;
import com.fp.persistence.pcustomer.gene.TcustPerson;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonAddressKey;
import com.fp.persistence.pcustomer.gene.TcustPersonBankReference;
import com.fp.persistence.pcustomer.gene.TcustPersonBankReferenceKey;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pcustomer.gene.TcustPersonDetailKey;
import com.fp.persistence.pcustomer.gene.TcustPersonPersonalReference;
import com.fp.persistence.pcustomer.gene.TcustPersonPersonalReferenceKey;
import com.fp.persistence.pcustomer.gene.TcustPersonPhone;
import com.fp.persistence.pcustomer.gene.TcustPersonPhoneKey;
import com.fp.sessionbeans.helper.Sequence;

import java.sql.Date;
import java.util.List;

import javax.persistence.EntityManager;

public abstract class CompletePersonAndCompany extends TransactionRule {

	/**
	 * Draws the next PERSONCODE sequence value, converting it through its string form. It also
	 * stores the value as a string under the same key in the shared SaveData map, so later steps
	 * of the save can read the new code.
	 */
	protected Integer getPersonCode() throws Exception {
		Sequence sequence;

		sequence = new Sequence();

		Integer personcode;
		personcode = Integer.valueOf(sequence.getNextValue("PERSONCODE").toString());
		SaveData.getMap().put("PERSONCODE", personcode.toString());

		return personcode;
	}

	/**
	 * Draws from the INTERNALCODE sequence the same way as getPersonCode, but only returns the
	 * value and puts nothing into SaveData.
	 */
	protected Integer getInternalCode() throws Exception {
		Sequence sequence;

		sequence = new Sequence();

		return Integer.valueOf(sequence.getNextValue("INTERNALCODE").toString());
	}

	/**
	 * Persists a bare person row whose primary key is the given code, adding it to the current
	 * persistence context.
	 */
	protected void createPerson(SaveRequest saveRequest, Integer personcode) throws Exception {
		TcustPerson tcustPerson;
		tcustPerson = new TcustPerson();
		tcustPerson.setPk(personcode);
		EntityManager entityManager;
		entityManager = PersistenceHelper.getEntityManager();
		entityManager.persist(tcustPerson);
	}

	/**
	 * Replaces the detail's key with a fresh one that holds only the person code, so no other
	 * field of the old key is carried over.
	 */
	protected void completePersonDetail(SaveRequest pSaveRequest, TcustPersonDetail tcustPersonDetail, Integer personcode) throws Exception {
		TcustPersonDetailKey tcustPersonDetailKey;
		tcustPersonDetailKey = new TcustPersonDetailKey();
		tcustPersonDetailKey.setPersoncode(personcode);
		tcustPersonDetail.setPk(tcustPersonDetailKey);
	}

	/**
	 * Copies request values only while the branch code is still empty; a detail that already has a
	 * branch is treated as filled and left as it is.
	 */
	protected void completeAditionalInfo(SaveRequest pSaveRequest, TcustPersonDetail tcustPersonDetail) {
		if (tcustPersonDetail != null){
			if (tcustPersonDetail.getBranchcode() != null){
				return;
			}
			tcustPersonDetail.setCompanycode(pSaveRequest.getCompany());
			tcustPersonDetail.setBranchcode(pSaveRequest.getBranchCode());
			tcustPersonDetail.setOfficecode(pSaveRequest.getOfficeCode());
			tcustPersonDetail.setIngressuser(pSaveRequest.getUser());
			// The accountingdate value must be a java.sql.Date, or this cast throws
			// ClassCastException.
			tcustPersonDetail.setRegisterdate((Date) pSaveRequest.get("accountingdate"));
		}
	}

	/**
	 * Each element must be a TcustPersonAddress, or the cast throws; null elements are skipped,
	 * and a null list returns at once.
	 */
	protected void completeAddress(List<Object> lDetail, Integer personcode) throws Exception {
		if (lDetail == null){
			return;
		}

		TcustPersonAddressKey tcustPersonAddressKey;
		TcustPersonAddress tcustPersonAddress;

		for (Object object : lDetail) {
			tcustPersonAddress = (TcustPersonAddress) object;

			// Builds a new key instead of changing the old one and keeps the address number. For
			// example, address number 2 with no code and person code 1005 gets the key (1005, 2).
			if (tcustPersonAddress != null && tcustPersonAddress.getPk().getPersoncode() == null) {
				tcustPersonAddressKey = new TcustPersonAddressKey();
				tcustPersonAddressKey.setAddressnumber(tcustPersonAddress.getPk().getAddressnumber());
				tcustPersonAddressKey.setPersoncode(personcode);
				tcustPersonAddress.setPk(tcustPersonAddressKey);
			}
		}
	}

	/**
	 * Rekeys phones the same way as completeAddress, keeping each phone sequence.
	 */
	protected void completePhone(List<Object> lDetail, Integer personcode) throws Exception {
		if (lDetail == null){
			return;
		}

		TcustPersonPhoneKey tcustPersonPhoneKey;
		TcustPersonPhone tcustPersonPhone;

		for (Object object : lDetail) {
			tcustPersonPhone = (TcustPersonPhone) object;

			if (tcustPersonPhone != null && tcustPersonPhone.getPk().getPersoncode() == null) {
				tcustPersonPhoneKey = new TcustPersonPhoneKey();
				tcustPersonPhoneKey.setPersoncode(personcode);
				tcustPersonPhoneKey.setPhonesequence(tcustPersonPhone.getPk().getPhonesequence());
				tcustPersonPhone.setPk(tcustPersonPhoneKey);
			}
		}
	}

	/**
	 * Rekeys bank references the same way, keeping each reference sequence.
	 */
	protected void completeBankReference(List<Object> lDetail, Integer personcode) throws Exception {
		if (lDetail == null){
			return;
		}

		TcustPersonBankReferenceKey tcustPersonBankReferenceKey;
		TcustPersonBankReference tcustPersonBankReference;

		for (Object object : lDetail) {
			tcustPersonBankReference = (TcustPersonBankReference) object;

			if (tcustPersonBankReference != null && tcustPersonBankReference.getPk().getPersoncode() == null) {
				tcustPersonBankReferenceKey = new TcustPersonBankReferenceKey();
				tcustPersonBankReferenceKey.setPersoncode(personcode);
				tcustPersonBankReferenceKey.setReferencesequence(tcustPersonBankReference.getPk().getReferencesequence());
				tcustPersonBankReference.setPk(tcustPersonBankReferenceKey);
			}
		}
	}

	/**
	 * Rekeys personal references the same way, keeping each reference sequence.
	 */
	protected void completePersonalReference(List<Object> lDetail, Integer personcode) throws Exception {
		if (lDetail == null){
			return;
		}

		TcustPersonPersonalReferenceKey tcustPersonPersonalReferenceKey;
		TcustPersonPersonalReference tcustPersonPersonalReference;

		for (Object object : lDetail) {
			tcustPersonPersonalReference = (TcustPersonPersonalReference) object;

			if (tcustPersonPersonalReference != null && tcustPersonPersonalReference.getPk().getPersoncode() == null) {
				tcustPersonPersonalReferenceKey = new TcustPersonPersonalReferenceKey();
				tcustPersonPersonalReferenceKey.setPersoncode(personcode);
				tcustPersonPersonalReferenceKey.setReferencesequence(tcustPersonPersonalReference.getPk().getReferencesequence());
				tcustPersonPersonalReference.setPk(tcustPersonPersonalReferenceKey);
			}
		}
	}


	/**
	 * Inserts the balance header row keyed by person code and balance date through
	 * PersistenceHelper.save. Both callers first check that no such row exists.
	 */
	protected void createBalance(Integer personcode, Date balancedate, SaveRequest saveRequest) throws Exception {
		TcustBalanceKey tcustBalanceKey;
		tcustBalanceKey = new TcustBalanceKey();
		tcustBalanceKey.setPersoncode(personcode);
		tcustBalanceKey.setBalancedate(balancedate);

		TcustBalance tcustBalance;
		tcustBalance = new TcustBalance(tcustBalanceKey);

		PersistenceHelper.save(tcustBalance);
	}


	protected void completeBalance(TcustPersonBalance tcustPersonBalance, Integer personcode, SaveRequest saveRequest) throws Exception {
		if (tcustPersonBalance == null){
			return;
		}

		// The person balance is rekeyed only while its key has no person code. The balance date and
		// catalog are kept.
		if (tcustPersonBalance != null && tcustPersonBalance.getPk().getPersoncode() == null) {
			TcustBalanceKey tcustBalanceKey;
			tcustBalanceKey = new TcustBalanceKey(personcode, tcustPersonBalance.getPk().getBalancedate());
			TcustBalance tcustBalance;
			// Creates the header for this person and date only when the lookup finds none, so
			// balances with the same date share one header.
			tcustBalance = TcustBalance.find(PersistenceHelper.getEntityManager(), tcustBalanceKey);
			if (tcustBalance == null){
				createBalance(personcode, tcustPersonBalance.getPk().getBalancedate(), saveRequest);
			}

			TcustPersonBalanceKey tcustPersonBalanceKey;
			// Passes null as the fifth key field, so whatever the old key held there is not
			// carried into the new key.
			tcustPersonBalanceKey = new TcustPersonBalanceKey(null, null, tcustPersonBalance.getPk().getBalancecatalog(), tcustPersonBalance.getPk().getBalancecatalogcode(), null);
			tcustPersonBalanceKey.setPersoncode(personcode);
			tcustPersonBalanceKey.setBalancedate(tcustPersonBalance.getPk().getBalancedate());
			tcustPersonBalance.setPk(tcustPersonBalanceKey);
		}
	}

	/**
	 * Looks for the stored open version of this balance, makes sure its header exists, then hands
	 * the balance to FinancialSituation. It reads the person code from the balance key, so that
	 * key must already be filled; for a new person, completeBalance does this.
	 */
	protected void balanceCode(TcustPersonBalance tcustPersonBalance, SaveRequest pSaveRequest) throws Exception {
		FinancialSituation financialSituation;
		financialSituation = new FinancialSituation();
		
		if (tcustPersonBalance == null){
			return;
		}
		TcustPersonBalanceKey tcustPersonBalanceKey;
		// Copies the incoming key but puts the default expiry timestamp in the last field, so the
		// lookup matches only the stored record that is still open.
		tcustPersonBalanceKey = new TcustPersonBalanceKey(tcustPersonBalance.getPk().getPersoncode(), tcustPersonBalance.getPk().getBalancedate(), tcustPersonBalance.getPk().getBalancecatalog()
				, tcustPersonBalance.getPk().getBalancecatalogcode(),	FormatDates.getDefaultExpiryTimestamp());

		TcustPersonBalance tcustPersonBalanceAux;
		tcustPersonBalanceAux = TcustPersonBalance.find(PersistenceHelper.getEntityManager(), tcustPersonBalanceKey);

		// An existing current record is updated instead of inserting a new one
		if (tcustPersonBalanceAux != null && tcustPersonBalance.getPk().getDateto() == null && tcustPersonBalance.getDatefrom() == null && tcustPersonBalance.getRecordversion() == null) {
			// Applies only when the incoming balance has no end date, start date or version. An
			// incoming balance with any of these already set keeps its own values.
			tcustPersonBalance.getPk().setDateto(FormatDates.getDefaultExpiryTimestamp());
			tcustPersonBalance.setRecordversion(tcustPersonBalanceAux.getRecordversion());
		}


		TcustBalanceKey tcustBalanceKey;
		tcustBalanceKey = new TcustBalanceKey(tcustPersonBalance.getPk().getPersoncode(), tcustPersonBalance.getPk().getBalancedate());
		TcustBalance tcustBalance;
		// Runs the same header check as completeBalance, here keyed by whatever person code the
		// balance key already holds.
		tcustBalance = TcustBalance.find(PersistenceHelper.getEntityManager(), tcustBalanceKey);

		if (tcustBalance == null) {
			createBalance(tcustPersonBalance.getPk().getPersoncode(), tcustPersonBalance.getPk().getBalancedate(), pSaveRequest);
		}
		// Runs after the key, version and header are settled, so FinancialSituation receives the
		// final balance together with the request.
		financialSituation.completeFinancialSituation(tcustPersonBalance,pSaveRequest);
	}
}
