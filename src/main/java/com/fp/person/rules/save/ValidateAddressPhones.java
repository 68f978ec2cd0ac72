/*
 * Rejects a save that would leave a person without any address or any phone. The check runs only
 * when the request carries an address or phone save bean. It combines the stored records with the
 * modified and deleted records of the request through Constant.getFinalList. An empty result
 * throws CUST-0011 for addresses or CUST-0012 for phones.
 */
package com.fp.person.rules.save;

import com.fp.common.helper.Constant;
import com.fp.dto.rules.TransactionRule;
import com.fp.dto.save.SaveRequest;
import com.fp.general.exception.GeneralException;
import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonPhone;

import java.util.List;

/**
 * Validate for save or update:
 * 		Valida que exista al menos una dirección del cliente
 * 		Valida que tenga al menos un teléfono registrado, caso contrario no deja
 */
public class ValidateAddressPhones extends TransactionRule {
	
	@Override
	public SaveRequest normalProcess(SaveRequest pSaveRequest) throws Exception {
		// The person code may arrive as a String or an Integer; any other type, or no value,
		// leaves it null for the lookups below.
		Integer personcode = null;
		Object objpersoncode = pSaveRequest.get("personcode");
		if (objpersoncode instanceof String) {
			personcode = Integer.parseInt(objpersoncode.toString());
		}else if (objpersoncode instanceof Integer){
			personcode = (Integer) objpersoncode;
		}
		// Requests that touch neither table pass untouched, so editing other data never fails on a
		// person who already lacks an address.
		if (pSaveRequest.get("TCUSTPERSONADDRESS")==null && pSaveRequest.get("TCUSTPERSONPHONE")==null){
			return pSaveRequest;
		}
		
		List<Object> laddressdel = pSaveRequest.getSaveBeanDeletedRecords("TCUSTPERSONADDRESS");
		List<Object> laddressmod = pSaveRequest.getSaveBeanModifiedRecords("TCUSTPERSONADDRESS");
		List<TcustPersonAddress> laddressbase = TcustPersonAddress.findByPersonCode(
				PersistenceHelper.getEntityManager(),personcode); 
		// Stored addresses are combined with the records this request modifies and deletes, giving
		// the list that is checked for emptiness.
		List<TcustPersonAddress> laddressFinal  = Constant.getFinalList(laddressbase,
				Constant.convertList(laddressmod,TcustPersonAddress.class),
				Constant.convertList(laddressdel,TcustPersonAddress.class));
		// Addresses are checked first, so when both lists are empty only CUST-0011 is reported.
		if (laddressFinal == null || laddressFinal.isEmpty() ) {
			throw new GeneralException("CUST-0011","SE NECESITA INGRESAR UNA DIRECCIÓN");
		}
		
		List<Object> lphonesdel = pSaveRequest.getSaveBeanDeletedRecords("TCUSTPERSONPHONE");
		List<Object> lphonesmod = pSaveRequest.getSaveBeanModifiedRecords("TCUSTPERSONPHONE");
		// Phones are read under the default expiry timestamp, while addresses are read by person
		// code alone.
		List<TcustPersonPhone> lphonebase = TcustPersonPhone.findPhones(PersistenceHelper.getEntityManager(),
				personcode, Constant.getDefaultExpiryTimestamp());
		List<TcustPersonPhone> lphoneFinal  = Constant.getFinalList(lphonebase,
				Constant.convertList(lphonesmod,TcustPersonPhone.class),
				Constant.convertList(lphonesdel,TcustPersonPhone.class));
		if (lphoneFinal == null || lphoneFinal.isEmpty() ) {
			throw new GeneralException("CUST-0012","NECESITA UN REGISTRO TELEFÓNICO");
		}
				
		return pSaveRequest;
	}	
	@Override
	public SaveRequest reverseProcess(SaveRequest pSaveRequest) throws Exception {
		return pSaveRequest;		
	}
}
