/*
 * Completes a person being saved by stamping one person code into every record of the save
 * request. It first checks the identification number by its catalog type. When the person detail
 * arrives without a code, it obtains a new one, writes it into the primary key of each detail
 * record, and returns the code and name in the response. It then persists a security user and user
 * detail keyed by the identification, with a random initial password whose SHA-1 hex digest is
 * stored. Additional info and balance handling run afterwards for new and existing persons alike.
 */
package com.fp.person.rules.save;

import com.fp.dto.Response;
import com.fp.dto.save.SaveBean;
import com.fp.dto.save.SaveRequest;
import com.fp.general.exception.GeneralException;
import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.commondb.helper.FormatDates;
import com.fp.persistence.pcustomer.balance.TcustPersonBalance;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pcustomer.people.TcustPeople;
import com.fp.persistence.pcustomer.people.TcustPeopleAditionalData;
import com.fp.persistence.pcustomer.people.TcustPeopleAssociation;
import com.fp.persistence.pcustomer.people.TcustPeopleAssociationKey;
import com.fp.persistence.pcustomer.people.TcustPeopleExpenses;
import com.fp.persistence.pcustomer.people.TcustPeopleExpensesKey;
import com.fp.persistence.pcustomer.people.TcustPeopleFixedIncome;
import com.fp.persistence.pcustomer.people.TcustPeopleFixedIncomeKey;
import com.fp.persistence.pcustomer.people.TcustPeopleIncome;
import com.fp.persistence.pcustomer.people.TcustPeopleIncomeKey;
import com.fp.persistence.pcustomer.people.TcustPeopleJob;
import com.fp.persistence.pcustomer.people.TcustPeopleJobKey;
import com.fp.persistence.pcustomer.people.TcustPeopleKey;
import com.fp.persistence.pcustomer.people.TcustPeopleLoan;
import com.fp.persistence.pcustomer.people.TcustPeopleLoanKey;
import com.fp.persistence.pcustomer.people.TcustPeopleOtherAssets;
import com.fp.persistence.pcustomer.people.TcustPeopleOtherAssetsKey;
import com.fp.persistence.pcustomer.people.TcustPeopleRealAssets;
import com.fp.persistence.pcustomer.people.TcustPeopleRealAssetsKey;
import com.fp.persistence.pcustomer.people.TcustPeopleTradereferences;
import com.fp.persistence.pcustomer.people.TcustPeopleTradereferencesKey;
import com.fp.persistence.pcustomer.people.TcustPeopleVehicle;
import com.fp.persistence.pcustomer.people.TcustPeopleVehicleKey;
import com.fp.persistence.pgeneral.safe.TsafeUser;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetailKey;
import com.fp.person.validate.ValidateIdentification;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;

/**
 * Clase para completar el codigo como el codigo interno del la persona en todos los objetos
 */
public class CompletePersonCode extends CompletePersonAndCompany {

    /**
     * Validation runs before any code is generated, so an invalid identification throws before a
     * code is taken or any security record is persisted. Every record is changed in place inside
     * the request, and the same request object is returned.
     */
    @Override
    public SaveRequest normalProcess(SaveRequest pSaveRequest) throws Exception {
        try {
            // Each record is fetched by its table name and is null when the request does not carry
            // that table; later steps check for null before use.
            TcustPersonDetail tcustPersonDetail = (TcustPersonDetail) pSaveRequest.getSaveBeanModifiedObject("TCUSTPERSONDETAIL");
            
            TcustPeople tcustPeople = (TcustPeople) pSaveRequest.getSaveBeanModifiedObject("TCUSTPEOPLE");
            
            if(tcustPersonDetail != null){
                // Only the CED and RUC catalogs are validated; any other catalog value falls to
                // the default branch and passes unchecked.
                switch (tcustPersonDetail.getIdentificationcatalog()) {
                    case "CED":
                        if (!ValidateIdentification.cedula(tcustPersonDetail.getIdentification())) {
                            // The GeneralException carries an error code and a display message,
                            // and leaves this method through the rethrowing catch below.
                            throw new GeneralException("CUST-0013", "CÉDULA NO VÁLIDA");
                        }   break;
                    case "RUC":
                        if (!ValidateIdentification.ruc(tcustPersonDetail.getIdentification())) {
                            throw new GeneralException("CUST-0014", "RUC NO VÁLIDO");
                        }   break;
                    default:
                        break;
                }
            }
            
            
            // The balance bean is looked up by the entity's full class name rather than by table
            // name. When that bean is absent, tcustPersonBalance stays null and is passed on as
            // null.
            SaveBean sbTcustPersonBalance = (SaveBean) pSaveRequest.get("com.fp.persistence.pcustomer.balance.TcustPersonBalance");
            TcustPersonBalance tcustPersonBalance = null;
            if(sbTcustPersonBalance != null){
                tcustPersonBalance = (TcustPersonBalance) sbTcustPersonBalance.getModifiedObject();
            }
            
            // Additional data is a single object, not a list, and may be null.
            Object aditionalData = pSaveRequest.getSaveBeanModifiedObject("TCUSTPEOPLEADITIONALDATA");
            
            // If the record list is null or empty, the single modified address object is used
            // instead, wrapped in a list. For example, a null list plus one address object gives a
            // one-element list, and a null list with no object gives an empty list. Either way the
            // list handed to completeAddress is never null.
            List<Object> tcustPersonAddress = pSaveRequest.getSaveBeanModifiedRecords("TCUSTPERSONADDRESS");
            if(tcustPersonAddress == null || tcustPersonAddress.size() == 0){
                if (tcustPersonAddress == null) tcustPersonAddress = new ArrayList<Object>();
                Object adress = pSaveRequest.getSaveBeanModifiedObject("TCUSTPERSONADDRESS");
                if (adress != null) tcustPersonAddress.add(adress);
            }
            
            // Phones use the same fallback as addresses: an empty or null record list is replaced
            // by a list holding the single modified phone, if there is one.
            List<Object> tcustPersonPhone = pSaveRequest.getSaveBeanModifiedRecords("TCUSTPERSONPHONE");
            if(tcustPersonPhone == null || tcustPersonPhone.size() == 0){
                if (tcustPersonPhone == null) tcustPersonPhone = new ArrayList<Object>();
                Object phone = pSaveRequest.getSaveBeanModifiedObject("TCUSTPERSONPHONE");
                if (phone != null) tcustPersonPhone.add(phone);
            }            
            
            // These detail lists may be null when the request has no such records; each list
            // helper below returns at once on a null list.
            List<Object> income = pSaveRequest.getSaveBeanModifiedRecords("TCUSTPEOPLEINCOME");
            
            List<Object> expenses = pSaveRequest.getSaveBeanModifiedRecords("TCUSTPEOPLEEXPENSES");
            
            List<Object> job = pSaveRequest.getSaveBeanModifiedRecords("TCUSTPEOPLEJOB");
            
            List<Object> vehicles = pSaveRequest.getSaveBeanModifiedRecords("TCUSTPEOPLEVEHICLE");
            
            List<Object> otherassets = pSaveRequest.getSaveBeanModifiedRecords("TCUSTPEOPLEOTHERASSETS");
            
            List<Object> realassets = pSaveRequest.getSaveBeanModifiedRecords("TCUSTPEOPLEREALASSETS");
            
            List<Object> tradereferences = pSaveRequest.getSaveBeanModifiedRecords("TCUSTPEOPLETRADEREFERENCES");
            
            List<Object> bankreference = pSaveRequest.getSaveBeanModifiedRecords("TCUSTPERSONBANKREFERENCE");
            
            List<Object> personalreference = pSaveRequest.getSaveBeanModifiedRecords("TCUSTPERSONPERSONALREFERENCE");            
            
            List<Object> loan = pSaveRequest.getSaveBeanModifiedRecords("TCUSTPEOPLELOAN");
            
            List<Object> fixedincome = pSaveRequest.getSaveBeanModifiedRecords("TCUSTPEOPLEFIXEDINCOME");
            
            List<Object> association = pSaveRequest.getSaveBeanModifiedRecords("TCUSTPEOPLEASSOCIATION");

            //----------------------------------------------------------------
            // Generate Person Code and set it to all details information
            //----------------------------------------------------------------
            if (tcustPersonDetail != null && tcustPersonDetail.getPk().getPersoncode() == null) {
                
                // This block runs only for a new person, meaning a detail is present and its key
                // has no person code. An existing person skips straight to completeAditionalInfo
                // and balanceCode. The generated code is then shared by every helper call that
                // follows.
                Integer personcode = getPersonCode();
                   
                // The person row is created with the new code before the detail records are
                // completed with it.
                createPerson(pSaveRequest, personcode);

                // The detail record receives the same code that createPerson used.
                completePersonDetail(pSaveRequest, tcustPersonDetail, personcode );                 
                
                // The people record is optional here. When it is missing, the other details are
                // still completed.
                if(tcustPeople != null){
                    completePeople(pSaveRequest, tcustPeople, personcode );                    
                }

                // Thanks to the fallback above, the address and phone lists are never null at this
                // point, though they may be empty.
                completeAddress(tcustPersonAddress, personcode );

                completePhone(tcustPersonPhone, personcode );                
                
                // Each list helper fills the code only into elements whose key has no person code
                // yet, and keeps each element's own sequence number.
                completeVehicles(vehicles, personcode );

                completeOtherAssets(otherassets, personcode );

                completeRealAssets(realassets, personcode );

                completeIncome(income, personcode );

                completeExpenses(expenses, personcode );
                
                completeJob(job, personcode );     

                completeTradeReferences(tradereferences, personcode );
                
                // Bank and personal references are passed as fetched, so they may be null.
                completeBankReference(bankreference, personcode); 
                
                completePersonalReference(personalreference, personcode);  

                completeLoan(loan, personcode );
                
                // Additional data goes to a helper that takes a single object instead of a list.
                completeAditionalData(aditionalData, personcode);

                completeFixedIncome(fixedincome, personcode );

                completeAssociation(association, personcode );
                
                // The balance may be null. The request is passed as well, so the helper can read
                // or add to it.
                completeBalance(tcustPersonBalance, personcode,pSaveRequest);
                
                // Se crea el usuario para la persona-----------------------------------------------
          
               Response response = pSaveRequest.getResponse();
               // Callers read the new code and the person's name back from the response under
               // these keys.
               response.put("personcode", personcode);
               response.put("personname", tcustPersonDetail.getName());
               
               // Both security records below are persisted through this one entity manager.
               EntityManager entityManager = PersistenceHelper.getEntityManager();
     
               // A separate internal code is obtained for the user record, apart from the person
               // code.
               Integer internalcode = getInternalCode();

               TsafeUser userObj = new TsafeUser();
               // The identification serves as the user's key, the detail's usercode, and the
               // nickname, so the login name equals the identification number.
               userObj.setPk(tcustPersonDetail.getIdentification());
               userObj.setPersoncode(personcode);
                        // Company code is fixed at 1 for the user and for its detail.
                        userObj.setCompanycode(1);
                        userObj.setInternalcode(internalcode);
                        entityManager.persist(userObj);
                        
                        // The detail key combines the expiry timestamp, the person code and the
                        // user code. Its dateto comes from FormatDates' default expiry timestamp,
                        // while datefrom below is the current time.
                        TsafeUserDetailKey userDetailKeyObj=new TsafeUserDetailKey();
                        userDetailKeyObj.setDateto(FormatDates.getDefaultExpiryTimestamp());
                        userDetailKeyObj.setPersoncode(personcode);
                        userDetailKeyObj.setUsercode(tcustPersonDetail.getIdentification());

                        TsafeUserDetail userDetailObj= new TsafeUserDetail();
                        userDetailObj.setPk(userDetailKeyObj);
                        // A new detail row starts at record version 0.
                        userDetailObj.setRecordversion(0);
                        userDetailObj.setDatefrom(new Timestamp(System.currentTimeMillis()));
                        // The status value ACT is stored together with its catalog code
                        // USERSTATUS.
                        userDetailObj.setUserstatuscatalog("ACT");
                        userDetailObj.setUserstatuscatalogcode("USERSTATUS");
                        userDetailObj.setCompanycode(1);
                        // Area, office and branch are fixed at 1, the channel at BRC and the
                        // language at ES.
                        userDetailObj.setAreacode(1);
                        userDetailObj.setOfficecode(1);
                        userDetailObj.setBranchcode(1);
                        userDetailObj.setChannelcode("BRC");
                        userDetailObj.setLanguagecode("ES");
                        userDetailObj.setNickname(tcustPersonDetail.getIdentification());
                        // Clave inicial aleatoria de cada usuario, entregada en la respuesta; el usuario debe cambiarla en el primer ingreso
                        String initialpassword = new BigInteger(64, new SecureRandom()).toString(36);
                        // SecureRandom supplies a value from 0 to 2^64−1, written in base 36 with
                        // digits 0-9 and a-z. That gives 1 to 13 characters, since 36^12 is below
                        // 2^64 and 36^13 is above it; leading zero bits give a shorter string.
                        // Only the response holds the plain text.
                        response.put("initialpassword", initialpassword);
                        // The digest is the SHA-1 hash of the password's UTF-8 bytes. BigInteger
                        // with signum 1 reads it as positive, and %040x pads it to 40 hex digits,
                        // the full 160 bits. For example, a digest starting with byte 0x00 keeps
                        // its leading "00" and does not shrink to 38 digits.
                        userDetailObj.setPassword(String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(initialpassword.getBytes(StandardCharsets.UTF_8)))));
                        userDetailObj.setChangepassword("Y");
                        // Ingress and activation are recorded as the literal ADMIN, unlike
                        // completePeople, which takes the user from the request.
                        userDetailObj.setIngressuser("ADMIN");
                        userDetailObj.setActivateuser("ADMIN");
                        // With change-password set to Y, the random password is marked for
                        // replacement.
                        userDetailObj.setIsuserbpm("Y");                        
                        
                        // The user detail is persisted after the user it refers to.
                        entityManager.persist(userDetailObj);
                
            }
            
            // This runs on every save, new or existing. For an existing person the detail keeps
            // its own code, and the detail may be null here.
            completeAditionalInfo(pSaveRequest, tcustPersonDetail );
            
            // Balance code handling also runs on both paths and may receive a null balance.
            balanceCode(tcustPersonBalance,pSaveRequest);
        } catch (Exception ex) {
            // Los errores llegan al llamador, que no graba la solicitud
            throw ex;
        }
        // The returned request is the same instance that came in, now carrying the filled keys and
        // response values.
        return pSaveRequest;
    }

    /**
     * Nothing is undone here: the request is returned untouched, so codes and users created by
     * normalProcess are not reversed by this class.
     */
    @Override
    public SaveRequest reverseProcess(SaveRequest pSaveRequest) throws Exception {
        return pSaveRequest;
    }
    
    
    /**
     * Completa el codigo de persona al grabar una persona natural
     *  
     * @param pSaverequest
     * @param tcustPeople
     * @param personcode
     * @throws Exception 
     */
    private void completePeople(SaveRequest pSaverequest, TcustPeople tcustPeople, Integer personcode ) throws Exception{
                
        //----------------------------------------------------------------
        // Completa el PK
        //----------------------------------------------------------------
        TcustPeopleKey tcustPeopleKey = new TcustPeopleKey();
        tcustPeopleKey.setPersoncode(personcode);
        // A fresh key holding only the person code replaces whatever key the object carried. The
        // ingress user is then taken from the request's user.
        tcustPeople.setPk(tcustPeopleKey);        
        
        //----------------------------------------------------------------
        // Completa el Usuario
        //----------------------------------------------------------------
        tcustPeople.setIngressusercode(pSaverequest.getUser());
        
    }    
    
  
    
   /**
     * Completa el codigo de persona al grabar trabajo
     *  
     * @param lDetail
     * @param personcode
     * @throws Exception 
     */
    private void completeJob(List<Object> lDetail, Integer personcode ) throws Exception{
            
        // A null list means the request has no job records, so there is nothing to complete.
        if(lDetail == null){
            return;
        }        
        
        for (Object oDtTcustPeopleJob: lDetail) {
            
            // Each element is cast directly, so an element of another type throws
            // ClassCastException.
            TcustPeopleJob tcustPeopleJob = (TcustPeopleJob) oDtTcustPeopleJob;
            
            // Null elements are skipped, while the remaining ones are still processed.
            if(tcustPeopleJob != null){
            
                // Records that already have a person code are left untouched, so sending the same
                // list again does not change their keys.
                if(tcustPeopleJob.getPk().getPersoncode() == null){
                    
                    //----------------------------------------------------------------
                    // Completa el PK
                    //----------------------------------------------------------------                     
                    TcustPeopleJobKey tcustPeopleJobKey = new TcustPeopleJobKey();
                    tcustPeopleJobKey.setPersoncode(personcode);
                    // The incoming sequence is copied into the new key. For example, a key of
                    // (null, 3) becomes (personcode, 3).
                    tcustPeopleJobKey.setJobsequence(tcustPeopleJob.getPk().getJobsequence());
                    tcustPeopleJob.setPk(tcustPeopleJobKey);

                }
        
            }
        }
        
    }     
    
    
   /**
     * Completa el codigo de persona al grabar vehiculos
     *  
     * @param lDetail
     * @param personcode
     * @throws Exception 
     */
    private void completeVehicles(List<Object> lDetail, Integer personcode ) throws Exception{
            
        // With no vehicle list there is nothing to complete.
        if(lDetail == null){
            return;
        }        
        
        for (Object oDtTcustPeopleVehicle: lDetail) {
            
            // Same cast as for jobs; a non-vehicle element throws ClassCastException.
            TcustPeopleVehicle tcustPeopleVehicle = (TcustPeopleVehicle) oDtTcustPeopleVehicle;
            if(tcustPeopleVehicle != null){
                // Only vehicles without a person code get the new key; coded ones are kept as they
                // are.
                if(tcustPeopleVehicle.getPk().getPersoncode() == null){
                    
                    //----------------------------------------------------------------
                    // Completa el PK
                    //----------------------------------------------------------------                     
                    TcustPeopleVehicleKey tcustPeopleVehicleKey = new TcustPeopleVehicleKey();
                    tcustPeopleVehicleKey.setPersoncode(personcode);
                    // The vehicle keeps its own sequence, so several vehicles stay distinct under
                    // one person code.
                    tcustPeopleVehicleKey.setVehiclesequence(tcustPeopleVehicle.getPk().getVehiclesequence());
                    tcustPeopleVehicle.setPk(tcustPeopleVehicleKey);

                }
        
            }
        }
        
    }
    
    /**
     * Completa el codigo de persona al grabar otros activos
     *  
     * @param lDetail
     * @param personcode
     * @throws Exception 
     */
    private void completeOtherAssets(List<Object> lDetail, Integer personcode ) throws Exception{
            
        // With no other-assets list there is nothing to complete.
        if(lDetail == null){
            return;
        }        
        
        for (Object oDtTcustPeopleOtherAssets: lDetail) {
            
            TcustPeopleOtherAssets tcustPeopleOtherAssets = (TcustPeopleOtherAssets) oDtTcustPeopleOtherAssets;
            if(tcustPeopleOtherAssets != null){
                // Assets that already hold a person code are not rekeyed.
                if(tcustPeopleOtherAssets.getPk().getPersoncode() == null){

                    //----------------------------------------------------------------
                    // Completa el PK
                    //----------------------------------------------------------------           
                    TcustPeopleOtherAssetsKey tcustPeopleOtherAssetsKey = new TcustPeopleOtherAssetsKey();
                    tcustPeopleOtherAssetsKey.setPersoncode(personcode);
                    // The asset sequence from the incoming key is copied, so each asset keeps its
                    // position under the new code.
                    tcustPeopleOtherAssetsKey.setAssetssequence(tcustPeopleOtherAssets.getPk().getAssetssequence());
                    tcustPeopleOtherAssets.setPk(tcustPeopleOtherAssetsKey);

                }

            }
        }
        
    }
    
    /**
     * Completa el codigo de persona al grabar bienes raices
     *  
     * @param lDetail
     * @param personcode
     * @throws Exception 
     */
    private void completeRealAssets(List<Object> lDetail, Integer personcode ) throws Exception{
            
        // With no real-assets list there is nothing to complete.
        if(lDetail == null){
            return;
        }        
        
        for (Object oTcustPeopleRealAssets: lDetail) {
            
            TcustPeopleRealAssets tcustPeopleRealAssets = (TcustPeopleRealAssets) oTcustPeopleRealAssets;
            if(tcustPeopleRealAssets != null){
                // Only real assets whose key lacks a person code receive the new one.
                if(tcustPeopleRealAssets.getPk().getPersoncode() == null){

                    //----------------------------------------------------------------
                    // Completa el PK
                    //----------------------------------------------------------------           
                    TcustPeopleRealAssetsKey tcustPeopleRealAssetsKey = new TcustPeopleRealAssetsKey();
                    tcustPeopleRealAssetsKey.setPersoncode(personcode);
                    // Real assets copy their assetssequence, the same field name other assets use,
                    // but into their own key type.
                    tcustPeopleRealAssetsKey.setAssetssequence(tcustPeopleRealAssets.getPk().getAssetssequence());
                    tcustPeopleRealAssets.setPk(tcustPeopleRealAssetsKey);

                }

            }
        }
        
    }
    
    /**
     * Completa el codigo de persona al grabar referencias comerciales
     *  
     * @param lDetail
     * @param personcode
     * @throws Exception 
     */
    private void completeTradeReferences(List<Object> lDetail, Integer personcode ) throws Exception{
            
        // With no trade-references list there is nothing to complete.
        if(lDetail == null){
            return;
        }        
        
        for (Object oDtTcustPeopleTradereferences: lDetail) {
            
            TcustPeopleTradereferences tcustPeopleTradereferences = (TcustPeopleTradereferences) oDtTcustPeopleTradereferences;
            if(tcustPeopleTradereferences != null){
                // Trade references already tied to a person keep their keys.
                if(tcustPeopleTradereferences.getPk().getPersoncode() == null){

                    //----------------------------------------------------------------
                    // Completa el PK
                    //----------------------------------------------------------------           
                    TcustPeopleTradereferencesKey tcustPeopleTradereferencesKey = new TcustPeopleTradereferencesKey();
                    tcustPeopleTradereferencesKey.setPersoncode(personcode);
                    // The trade sequence is carried over, so the references stay distinct under
                    // the shared code.
                    tcustPeopleTradereferencesKey.setTradesequence(tcustPeopleTradereferences.getPk().getTradesequence());
                    tcustPeopleTradereferences.setPk(tcustPeopleTradereferencesKey);

                }

            }
        }                
        
    }
  
    /**
     * Completa el codigo de persona al grabar Income
     *  
     * @param lDetail
     * @param personcode
     * @throws Exception 
     */
    private void completeIncome(List<Object> lDetail, Integer personcode ) throws Exception{
            
        // With no income list there is nothing to complete.
        if(lDetail == null){
            return;
        }        
        
        for (Object oDtTcustPeopleIncome: lDetail) {
            
            TcustPeopleIncome tcustPeopleIncome = (TcustPeopleIncome) oDtTcustPeopleIncome;
            
            if(tcustPeopleIncome != null){
            
                // Incomes without a person code are the only ones rekeyed.
                if(tcustPeopleIncome.getPk().getPersoncode() == null){
                    
                    //----------------------------------------------------------------
                    // Completa el PK
                    //----------------------------------------------------------------                     
                    TcustPeopleIncomeKey tcustPeopleIncomeKey = new TcustPeopleIncomeKey();
                    tcustPeopleIncomeKey.setPersoncode(personcode);
                    // The income sequence is preserved. For example, incomes 1 and 2 become
                    // (personcode, 1) and (personcode, 2).
                    tcustPeopleIncomeKey.setIncomesequence(tcustPeopleIncome.getPk().getIncomesequence());
                    tcustPeopleIncome.setPk(tcustPeopleIncomeKey);

                }

            }
        }
        
    }      

    /**
     * Completa el codigo de persona al grabar Expenses
     *  
     * @param lDetail
     * @param personcode
     * @throws Exception 
     */
    private void completeExpenses(List<Object> lDetail, Integer personcode ) throws Exception{
            
        // With no expenses list there is nothing to complete.
        if(lDetail == null){
            return;
        }        
        
        for (Object oDtTcustPeopleExpenses: lDetail) {
            
            TcustPeopleExpenses tcustPeopleExpenses = (TcustPeopleExpenses) oDtTcustPeopleExpenses;
            
            if(tcustPeopleExpenses != null){
            
                // Expenses that already carry a person code are skipped.
                if(tcustPeopleExpenses.getPk().getPersoncode() == null){
                    
                    //----------------------------------------------------------------
                    // Completa el PK
                    //----------------------------------------------------------------                     
                    TcustPeopleExpensesKey tcustPeopleExpensesKey = new TcustPeopleExpensesKey();
                    tcustPeopleExpensesKey.setPersoncode(personcode);
                    // The expense sequence is copied from the incoming key into the new one.
                    tcustPeopleExpensesKey.setExpensesequence(tcustPeopleExpenses.getPk().getExpensesequence());
                    tcustPeopleExpenses.setPk(tcustPeopleExpensesKey);

                }

            }
        }
        
    }    

    /**
     * Completa el codigo de persona al grabar Prestamos
     *  
     * @param lDetail
     * @param personcode
     * @throws Exception 
     */
    private void completeLoan(List<Object> lDetail, Integer personcode ) throws Exception{
            
        // With no loan list there is nothing to complete.
        if(lDetail == null){
            return;
        }        
        
        for (Object oDtTcustPeopleLoan: lDetail) {
            
            TcustPeopleLoan tcustPeopleLoan = (TcustPeopleLoan) oDtTcustPeopleLoan;
            if(tcustPeopleLoan != null){
                // Only loans without a person code get the new key.
                if(tcustPeopleLoan.getPk().getPersoncode() == null){
                    
                    //----------------------------------------------------------------
                    // Completa el PK
                    //----------------------------------------------------------------                     
                    TcustPeopleLoanKey tcustPeopleLoanKey = new TcustPeopleLoanKey();
                    tcustPeopleLoanKey.setPersoncode(personcode);
                    // The loan sequence is kept, so each loan remains its own row under the
                    // person.
                    tcustPeopleLoanKey.setLoansequence(tcustPeopleLoan.getPk().getLoansequence());
                    tcustPeopleLoan.setPk(tcustPeopleLoanKey);

                }
        
            }
        }
        
    }

    /**
     * Completa el codigo de persona al grabar Datos Adicionales
     *  
     * @param lDetail
     * @param personcode
     * @throws Exception 
     */
    private void completeAditionalData(Object lDetail, Integer personcode ) throws Exception{
            
        // Missing additional data leaves nothing to complete.
        if(lDetail == null){
            return;
        }        
        
        // The object is cast to the additional-data type, so any other type throws
        // ClassCastException.
        TcustPeopleAditionalData tcustPeopleAditionalData = (TcustPeopleAditionalData) lDetail;
        if(tcustPeopleAditionalData != null){
            // Unlike the list helpers, this sets the code on the existing key object in place
            // instead of building a new key.
            if(tcustPeopleAditionalData.getPk().getPersoncode() == null){
                
                //----------------------------------------------------------------
                // Completa el PK
                //----------------------------------------------------------------                     
                tcustPeopleAditionalData.getPk().setPersoncode(personcode);

            }

        }        
    }
    
    
    /**
     * Completa el codigo de persona al grabar Ingresos Fijos
     *  
     * @param lDetail
     * @param personcode
     * @throws Exception 
     */
    private void completeFixedIncome(List<Object> lDetail, Integer personcode ) throws Exception{
            
        // With no fixed-income list there is nothing to complete.
        if(lDetail == null){
            return;
        }        
        
        for (Object oTcustPeopleFixedIncome: lDetail) {
            
            TcustPeopleFixedIncome tcustPeopleFixedIncome = (TcustPeopleFixedIncome) oTcustPeopleFixedIncome;
            if(tcustPeopleFixedIncome != null){
                // Fixed incomes already bound to a person code are left alone.
                if(tcustPeopleFixedIncome.getPk().getPersoncode() == null){
                    
                    //----------------------------------------------------------------
                    // Completa el PK
                    //----------------------------------------------------------------                     
                    TcustPeopleFixedIncomeKey tcustPeopleFixedIncomeKey = new TcustPeopleFixedIncomeKey();
                    tcustPeopleFixedIncomeKey.setPersoncode(personcode);
                    // The fixed-income sequence is copied, so each entry stays separate under the
                    // new code.
                    tcustPeopleFixedIncomeKey.setFixedincomesequence(tcustPeopleFixedIncome.getPk().getFixedincomesequence());
                    tcustPeopleFixedIncome.setPk(tcustPeopleFixedIncomeKey);

                }
        
            }
        }
        
    }    
    
    
    
    /**
     * Completa el codigo de persona al grabar Asociaciones
     *  
     * @param lDetail
     * @param personcode
     * @throws Exception 
     */
    private void completeAssociation(List<Object> lDetail, Integer personcode ) throws Exception{
            
        // With no association list there is nothing to complete.
        if(lDetail == null){
            return;
        }        
        
        for (Object oTcustPeopleAssociation: lDetail) {
            
            TcustPeopleAssociation tcustPeopleAssociation = (TcustPeopleAssociation) oTcustPeopleAssociation;
            if(tcustPeopleAssociation != null){
                // Associations get the new code only when their key has none yet.
                if(tcustPeopleAssociation.getPk().getPersoncode() == null){
                    
                    //----------------------------------------------------------------
                    // Completa el PK
                    //----------------------------------------------------------------                     
                    TcustPeopleAssociationKey tcustPeopleAssociationKey = new TcustPeopleAssociationKey();
                    tcustPeopleAssociationKey.setPersoncode(personcode);
                    // The association sequence is kept when the key is rebuilt. For example,
                    // (null, 1) becomes (personcode, 1).
                    tcustPeopleAssociationKey.setAssociationsequence(tcustPeopleAssociation.getPk().getAssociationsequence());
                    tcustPeopleAssociation.setPk(tcustPeopleAssociationKey);

                }
        
            }
        }
        
    }    
    
}
