/*
 * Checks a person's identification and names on a save request against the OptmListaNegra records,
 * using the inherited verifyChangeIdentificationPeople and fillConsep. normalProcess picks the
 * person data, marks the save as new ("N") or update ("U"), and passes the records found for the
 * identification to fillConsep. reverseProcess returns the request unchanged.
 */
package com.fp.person.rules.save;

import com.fp.common.helper.Constant;
import com.fp.dto.save.SaveRequest;
import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.pcustomer.people.TcustPeople;
import com.fp.persistence.pcustomer.people.TcustPeopleKey;
import com.fp.persistence.pgeneral.gene.OptmListaNegra;

import java.util.List;

public class VerifyInConsepPerson extends VerifyInConsep {

    public SaveRequest normalProcess(SaveRequest pSaveRequest) throws Exception {
        String firsname = null ;
        String middlename = null;
        String lastname = null ;
        String surename = null;
        String transaction = null;
        String identificationConsep = null;

        // Requests whose balancefile is "excelfile" return at once, before any lookup.
        String balancefile = (String) pSaveRequest.get("balancefile");
        if (balancefile != null) {
            if (balancefile.compareTo("excelfile") == 0) {
                return pSaveRequest;
            }
        }
        identificationConsep = (String) pSaveRequest.get("identification");

        TcustPeople tcustPeople = null;
        // A missing or empty personcode means a new person, so the names come from the modified
        // TCUSTPEOPLE bean. Otherwise the stored record valid at the default expiry timestamp is
        // read, and a non-numeric code makes new Integer throw NumberFormatException.
        if (pSaveRequest.get("personcode") == null || pSaveRequest.get("personcode").equals("")) {
            tcustPeople = (TcustPeople) pSaveRequest.getSaveBeanModifiedObject("TCUSTPEOPLE");
            transaction = "N";
        } else {
            TcustPeopleKey key = new TcustPeopleKey(new Integer((String) pSaveRequest.get("personcode")),
                    Constant.getDefaultExpiryTimestamp());
            tcustPeople = TcustPeople.find(PersistenceHelper.getEntityManager(), key);
            transaction = "U";
        }
        // An update whose stored record is not found falls back to the modified bean but keeps
        // transaction "U".
        if (tcustPeople == null) {
            tcustPeople = (TcustPeople) pSaveRequest.getSaveBeanModifiedObject("TCUSTPEOPLE");
        }
        if (transaction.compareTo("U") == 0) {
            verifyChangeIdentificationPeople(tcustPeople, pSaveRequest, identificationConsep);
        }
        firsname = tcustPeople.getFirstname();
        middlename = tcustPeople.getMiddlename();
        lastname = tcustPeople.getLastname();
        surename = tcustPeople.getSurename();

        // Without an identification, no list lookup or fillConsep call is made.
        if (identificationConsep != null) {
            List<OptmListaNegra> ldata = OptmListaNegra.find(PersistenceHelper.getEntityManager(), identificationConsep);
            fillConsep(pSaveRequest, ldata, identificationConsep, firsname, middlename, lastname, surename, transaction,
                    false);
        }
        return pSaveRequest;
    }

    public SaveRequest reverseProcess(SaveRequest pSaveRequest) throws Exception {
        return pSaveRequest;
    }
}
