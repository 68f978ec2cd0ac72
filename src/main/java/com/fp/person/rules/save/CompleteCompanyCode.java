package com.fp.person.rules.save;

import com.fp.dto.Response;
import com.fp.dto.save.SaveBean;
import com.fp.dto.save.SaveRequest;
import com.fp.persistence.pcustomer.balance.TcustPersonBalance;
import com.fp.persistence.pcustomer.company.TcustCompany;
import com.fp.persistence.pcustomer.company.TcustCompanyBranch;
import com.fp.persistence.pcustomer.company.TcustCompanyBranchKey;
import com.fp.persistence.pcustomer.company.TcustCompanyClient;
import com.fp.persistence.pcustomer.company.TcustCompanyClientKey;
import com.fp.persistence.pcustomer.company.TcustCompanyFinancial;
import com.fp.persistence.pcustomer.company.TcustCompanyFinancialKey;
import com.fp.persistence.pcustomer.company.TcustCompanyManagers;
import com.fp.persistence.pcustomer.company.TcustCompanyManagersKey;
import com.fp.persistence.pcustomer.company.TcustCompanyProducts;
import com.fp.persistence.pcustomer.company.TcustCompanyProvider;
import com.fp.persistence.pcustomer.company.TcustCompanyProviderKey;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pcustomer.people.TcustPeopleAssociation;
import com.fp.persistence.pcustomer.people.TcustPeopleAssociationKey;
import com.fp.persistence.pcustomer.people.TcustPeopleFixedIncome;
import com.fp.persistence.pcustomer.people.TcustPeopleFixedIncomeKey;
import com.fp.persistence.pcustomer.people.TcustPeopleLoan;
import com.fp.persistence.pcustomer.people.TcustPeopleLoanKey;
import com.fp.persistence.pcustomer.people.TcustPeopleOtherAssets;
import com.fp.persistence.pcustomer.people.TcustPeopleOtherAssetsKey;
import com.fp.persistence.pcustomer.people.TcustPeopleRealAssets;
import com.fp.persistence.pcustomer.people.TcustPeopleRealAssetsKey;
import com.fp.persistence.pcustomer.people.TcustPeopleVehicle;
import com.fp.persistence.pcustomer.people.TcustPeopleVehicleKey;

import java.util.List;

/**
 *
 * Esta regla se encarga de completar el código de compañia.
 * <br>En esta regla se establece:
 * <ul>
 * <li>Una pk basada en un código incremental.</li>
 * </ul>
 * 
 */
public class CompleteCompanyCode extends CompletePersonAndCompany {

    /**
     * A new personcode is assigned only when the person detail is present and its pk has no
     * personcode yet. That one code is then written into the pk of every related table, so all
     * rows belong to the same person. completeAditionalInfo and balanceCode run on every call,
     * including for existing persons and when the detail is null.
     */
    @Override
    public SaveRequest normalProcess(SaveRequest pSaveRequest) throws Exception {
        // Se captura la información de la persona
        TcustPersonDetail tcustPersonDetail = (TcustPersonDetail) pSaveRequest.
                getSaveBeanModifiedObject("TCUSTPERSONDETAIL");
        // Se captura la información de la compañia
        TcustCompany tcustCompany = (TcustCompany) pSaveRequest.getSaveBeanModifiedObject(
                "TCUSTCOMPANY");

        // Captura la información financiera de la compañia
        TcustCompanyFinancial tcustCompanyFinancial = (TcustCompanyFinancial) pSaveRequest.
                getSaveBeanModifiedObject("TCUSTCOMPANYFINANCIAL");

        //Se captura la información de balances de la persona.
        //Debe ser "get" porque el tcustpersonbalance puede no existir.
        @SuppressWarnings("unchecked")
        SaveBean sbTcustPersonBalance = (SaveBean) pSaveRequest.get(TcustPersonBalance.class.getCanonicalName());
        // The balance bean may be missing from the request. In that case null is passed to
        // completeBalance and to balanceCode.
        TcustPersonBalance tcustPersonBalance = null;
        if (sbTcustPersonBalance != null) tcustPersonBalance = (TcustPersonBalance) sbTcustPersonBalance.getModifiedObject();

        // Información de la direccion de la persona
        List<Object> tcustPersonAddress = pSaveRequest.
                getSaveBeanModifiedRecords(
                        "TCUSTPERSONADDRESS");

        // Información de los Telefonos de la persona
        List<Object> tcustPersonPhone = pSaveRequest.getSaveBeanModifiedRecords(
                "TCUSTPERSONPHONE");

        // Información de las referencias bancarias de la persona 
        List<Object> bankreference = pSaveRequest.
                getSaveBeanModifiedRecords(
                        "TCUSTPERSONBANKREFERENCE");

        // Información de las referencias personales de la persona 
        List<Object> personalreference = pSaveRequest.
                getSaveBeanModifiedRecords(
                        "TCUSTPERSONPERSONALREFERENCE");

        // Información de los productos de la compañia 
        List<Object> products = pSaveRequest.getSaveBeanModifiedRecords(
                "TCUSTCOMPANYPRODUCTS");

        // Información de los Manager Consultant de la compañia.
        List<Object> managers = pSaveRequest.getSaveBeanModifiedRecords(
                "TCUSTCOMPANYMANAGERS");

        // Información de las Branches de la compañia
        List<Object> branch = pSaveRequest.getSaveBeanModifiedRecords(
                "TCUSTCOMPANYBRANCH");

        // Información de los Providers de la compañia.
        List<Object> provider = pSaveRequest.getSaveBeanModifiedRecords(
                "TCUSTCOMPANYPROVIDER");

        // Información de los Clientes de la compañia.
        List<Object> client = pSaveRequest.getSaveBeanModifiedRecords(
                "TCUSTCOMPANYCLIENT");

        // Información de los creditos en otras instituciones financieras de la persona
        List<Object> loan = pSaveRequest.getSaveBeanModifiedRecords(
                "TCUSTPEOPLELOAN");

        // Información de los vehiculos de la persona
        List<Object> vehicles = pSaveRequest.getSaveBeanModifiedRecords(
                "TCUSTPEOPLEVEHICLE");

        // Información de los otros activos de la persona
        List<Object> otherassets = pSaveRequest.getSaveBeanModifiedRecords(
                "TCUSTPEOPLEOTHERASSETS");

        // Información de los bienes inmuebles de la persona
        List<Object> realassets = pSaveRequest.getSaveBeanModifiedRecords(
                "TCUSTPEOPLEREALASSETS");

        // Información de los ingresos fijos de la persona
        List<Object> fixedincome = pSaveRequest.getSaveBeanModifiedRecords(
                "TCUSTPEOPLEFIXEDINCOME");

        // Información de las asociaciones de la persona
        List<Object> association = pSaveRequest.getSaveBeanModifiedRecords(
                "TCUSTPEOPLEASSOCIATION");

        // Completar información del codigo de la persona
        if (tcustPersonDetail != null && tcustPersonDetail.getPk().
                getPersoncode() == null) {
            // Read once, so every table below receives the same value.
            Integer personcode = getPersonCode();

            //Copiando tabla de identificación de personas
            createPerson(pSaveRequest, personcode);

            // Complettar el pk de la informacion personal.
            completePersonDetail(pSaveRequest, tcustPersonDetail, personcode);

            // Completar el pk de la informacion de la compañia.
            completeCompany(tcustCompany, personcode, pSaveRequest);

            //Completar el pk de la informacion financiera
            completeFinancial(tcustCompanyFinancial, personcode);

            //Completar el pk de la direccion de la persona.
            completeAddress(tcustPersonAddress, personcode);

            // Completar el pk de la informacion de telefonos de la persona
            completePhone(tcustPersonPhone, personcode);

            // Completar el pk de la informacion de referencias bancarias de la persona
            completeBankReference(bankreference, personcode);

            // Completar el pk de la informacion de las referencias personales de la persona
            completePersonalReference(personalreference, personcode);

            // Completar el pk de los productos de la compañia
            completeProducts(products, personcode);

            // Completar el pk de los manager consultant de la compañia
            completeManagers(managers, personcode);

            // Completar el pk de las Branches de la compañia
            completeBranch(branch, personcode);

            // Completar el pk de los Providers de la compañia
            completeProvider(provider, personcode);

            // Completar el pk de los Clientes de la compañia
            completeClient(client, personcode);

            // Completar el pk de los creditos en otras instituciones financieras de la persona
            completeLoan(loan, personcode);

            // Completar el pk de los vehiculos de la persona
            completeVehicles(vehicles, personcode);

            // Completar el pk de los otros activos  de la persona
            completeOtherAssets(otherassets, personcode);

            // Completar el pk de los bienes inmuebles de la persona
            completeRealAssets(realassets, personcode);

            // Completar el pk de los ingresos fijos de la persona
            completeFixedIncome(fixedincome, personcode);

            // Completar el pk de las asociaciones de la persona
            completeAssociation(association, personcode);

            // Only reached when a new person is created. balanceCode after the branch runs on
            // every call.
            completeBalance(tcustPersonBalance, personcode, pSaveRequest);

            // Obteniendo la respuesta de salida 
            Response response = pSaveRequest.getResponse();
            // personcode and personname are put in the response only when a new code was assigned
            // here.
            response.put("personcode", personcode); // Respuesta personcode

            // Obteniendo el dto
            response.put("personname", tcustPersonDetail.getName()); // Respuesta name
        }

        // Completar información Adicional
        completeAditionalInfo(pSaveRequest, tcustPersonDetail);

        //Generar los balances para garantizar que todos los balances tienen un código
        balanceCode(tcustPersonBalance, pSaveRequest);

        return pSaveRequest;
    }

    /**
     * Nothing is undone on reverse; the request is returned unchanged.
     */
    @Override
    public SaveRequest reverseProcess(SaveRequest pSaveRequest) throws Exception {
        return pSaveRequest;
    }

    /**
     * The company pk is always replaced, even if one was already set. This differs from the detail
     * tables, which keep an existing personcode. The ingress user is set to the request user in
     * both branches.
     */
    private void completeCompany(TcustCompany tcustCompany, Integer personcode, SaveRequest pSaverequest) throws Exception {
        com.fp.persistence.pcustomer.company.TcustCompanyKey tcustCompanyKey =
                new com.fp.persistence.pcustomer.company.TcustCompanyKey();
        tcustCompanyKey.setPersoncode(personcode);

        // When no company came in the request, an empty one holding only the key and the ingress
        // user is built. It is then registered as the "TCUSTCOMPANY" save bean, so the new person
        // also gets a company record.
        if (tcustCompany == null) //Ver si se va cargar la data
        {
            TcustCompany tcusCompanyPros = new TcustCompany();
            tcusCompanyPros.setPk(tcustCompanyKey);
            tcusCompanyPros.setIngressuser(pSaverequest.getUser());

            //Remover la tabla de la respuesta y registrar una nueva.
            pSaverequest.getResponse().remove("TCUSTCOMPANY");
            pSaverequest.putSaveBean("TCUSTCOMPANY", tcusCompanyPros, Integer.valueOf(2));
        } else {
            tcustCompany.setPk(tcustCompanyKey);

            tcustCompany.setIngressuser(pSaverequest.getUser());
        }
    }

    /**
     * Unlike the other list methods, the key object that was sent is kept and only its personcode
     * is filled in. Every other key field therefore stays exactly as it arrived. A null list does
     * nothing, null entries are skipped, and records that already have a personcode are left
     * alone.
     */
    private void completeManagers(List<Object> lDetail, Integer personcode) throws Exception {
        if (lDetail == null) {
            return;
        }

        for (Object object : lDetail) {
            // Every entry must be a TcustCompanyManagers with a non-null pk, because its
            // personcode is read before anything is set.
            TcustCompanyManagers tcustCompanyManagers = (TcustCompanyManagers) object;
            if (tcustCompanyManagers != null) //Solo para los registros que estan modificados 
                                                        {
                if (tcustCompanyManagers.getPk().getPersoncode() == null) //Verifica que los records tengan un pk
                                                         {
                    TcustCompanyManagersKey tcustCompanyManagersKey = tcustCompanyManagers.getPk();
                    tcustCompanyManagersKey.setPersoncode(personcode);
                    tcustCompanyManagers.setPk(tcustCompanyManagersKey);

                }
            }
        }
    }

    /**
     * Branch records follow the same rules: a null list does nothing, null entries are skipped,
     * records with a personcode are untouched, and each record must already carry a pk.
     */
    private void completeBranch(List<Object> lDetail, Integer personcode) throws Exception {
        if (lDetail == null) {
            return;
        }

        for (Object object : lDetail) {
            TcustCompanyBranch tcustCompanyBranch = (TcustCompanyBranch) object;
            if (tcustCompanyBranch != null) //Solo para los registros que estan modificados 
                                               {
                if (tcustCompanyBranch.getPk().getPersoncode() == null) //Verifica que los records tengan un pk
                                                {
                    // A fresh key is built and only personcode and branch sequence are copied into
                    // it. For example, sequence 3 with personcode 1500 gives the key (1500, 3).
                    TcustCompanyBranchKey tcustCompanyBranchKey = new TcustCompanyBranchKey();
                    tcustCompanyBranchKey.setPersoncode(personcode);
                    tcustCompanyBranchKey.setBranchsequence(tcustCompanyBranch.getPk().getBranchsequence());
                    tcustCompanyBranch.setPk(tcustCompanyBranchKey);

                }
            }
        }
    }

    /**
     * Products follow the same rules as branches. The product sequence sent with the record is
     * kept and only the personcode is added.
     */
    private void completeProducts(List<Object> lDetail, Integer personcode) throws Exception {
        if (lDetail == null) {
            return;
        }

        for (Object object : lDetail) {
            TcustCompanyProducts tcustCompanyProducts = (TcustCompanyProducts) object;
            if (tcustCompanyProducts != null) //Solo para los registros que estan modificados 
                                                {
                if (tcustCompanyProducts.getPk().getPersoncode() == null) //Verifica que los records tengan un pk
                                                 {
                    // The new key receives only personcode and product sequence from the old one.
                    com.fp.persistence.pcustomer.company.TcustCompanyProductsKey tcustCompanyProductsKey =
                            new com.fp.persistence.pcustomer.company.TcustCompanyProductsKey();
                    tcustCompanyProductsKey.setPersoncode(personcode);
                    tcustCompanyProductsKey.setProductsequence(tcustCompanyProducts.getPk().getProductsequence());
                    tcustCompanyProducts.setPk(tcustCompanyProductsKey);

                }
            }
        }
    }

    /**
     * Providers follow the same rules. The provider sequence is kept from the sent key and the
     * personcode is added.
     */
    private void completeProvider(List<Object> lDetail, Integer personcode) throws Exception {
        if (lDetail == null) {
            return;
        }

        for (Object object : lDetail) {
            TcustCompanyProvider tcustCompanyProvider = (TcustCompanyProvider) object;
            if (tcustCompanyProvider != null) //Solo para los registros que estan modificados 
                                                 {
                if (tcustCompanyProvider.getPk().getPersoncode() == null) //Verifica que los records tengan un pk
                                                  {
                    TcustCompanyProviderKey tcustCompanyProviderKey = new TcustCompanyProviderKey();
                    tcustCompanyProviderKey.setPersoncode(personcode);
                    tcustCompanyProviderKey.setProvidersequence(tcustCompanyProvider.getPk().getProvidersequence());
                    tcustCompanyProvider.setPk(tcustCompanyProviderKey);

                }
            }
        }
    }

    /**
     * Clients follow the same rules. The client sequence is kept from the sent key and the
     * personcode is added.
     */
    private void completeClient(List<Object> lDetail, Integer personcode) throws Exception {
        if (lDetail == null) {
            return;
        }

        for (Object object : lDetail) {
            TcustCompanyClient tcustCompanyClient = (TcustCompanyClient) object;
            if (tcustCompanyClient != null) //Solo para los registros que estan modificados 
                                               {
                if (tcustCompanyClient.getPk().getPersoncode() == null) //Verifica que los records tengan un pk
                                                {
                    TcustCompanyClientKey tcustCompanyClientKey = new TcustCompanyClientKey();
                    tcustCompanyClientKey.setPersoncode(personcode);
                    tcustCompanyClientKey.setClientsequence(tcustCompanyClient.getPk().getClientsequence());
                    tcustCompanyClient.setPk(tcustCompanyClientKey);

                }
            }
        }
    }

    /**
     * This is a single record, not a list. A null financial record, or one that already has a
     * personcode, is left unchanged. Otherwise its pk is replaced by a key holding only the
     * personcode.
     */
    private void completeFinancial(TcustCompanyFinancial tcustCompanyFinancial, Integer personcode) throws Exception {

        if (tcustCompanyFinancial != null) {
            if (tcustCompanyFinancial.getPk().getPersoncode() == null) {
                TcustCompanyFinancialKey tcustCompanyFinancialKey = new TcustCompanyFinancialKey();
                tcustCompanyFinancialKey.setPersoncode(personcode);
                tcustCompanyFinancial.setPk(tcustCompanyFinancialKey);
            }
        }
    }

    /**
     * Loans in other institutions follow the same rules. The loan sequence is kept from the sent
     * key and the personcode is added. Records must already carry a pk.
     */
    private void completeLoan(List<Object> lDetail, Integer personcode) throws Exception {
        if (lDetail == null) {
            return;
        }

        for (Object object : lDetail) {
            TcustPeopleLoan tcustPeopleLoan = (TcustPeopleLoan) object;
            if (tcustPeopleLoan != null) {
                if (tcustPeopleLoan.getPk().getPersoncode() == null) //Verifica que los records tengan un pk
                                             {
                    TcustPeopleLoanKey tcustPeopleLoanKey = new TcustPeopleLoanKey();
                    tcustPeopleLoanKey.setPersoncode(personcode);
                    tcustPeopleLoanKey.setLoansequence(tcustPeopleLoan.getPk().getLoansequence());
                    tcustPeopleLoan.setPk(tcustPeopleLoanKey);

                }
            }
        }
    }

    /**
     * Vehicles follow the same rules. The vehicle sequence is kept from the sent key and the
     * personcode is added.
     */
    private void completeVehicles(List<Object> lDetail, Integer personcode) throws Exception {
        if (lDetail == null) {
            return;
        }

        for (Object object : lDetail) {
            TcustPeopleVehicle tcustPeopleVehicle = (TcustPeopleVehicle) object;
            if (tcustPeopleVehicle != null) {
                if (tcustPeopleVehicle.getPk().getPersoncode() == null) //Verifica que los records tengan un pk
                                                 {
                    TcustPeopleVehicleKey tcustPeopleVehicleKey = new TcustPeopleVehicleKey();
                    tcustPeopleVehicleKey.setPersoncode(personcode);
                    tcustPeopleVehicleKey.setVehiclesequence(tcustPeopleVehicle.getPk().getVehiclesequence());
                    tcustPeopleVehicle.setPk(tcustPeopleVehicleKey);

                }
            }
        }
    }

    /**
     * Other assets follow the same rules. The assets sequence is kept from the sent key and the
     * personcode is added.
     */
    private void completeOtherAssets(List<Object> lDetail, Integer personcode) throws Exception {
        if (lDetail == null) {
            return;
        }

        for (Object object : lDetail) {
            TcustPeopleOtherAssets tcustPeopleOtherAssets = (TcustPeopleOtherAssets) object;
            if (tcustPeopleOtherAssets != null) {
                if (tcustPeopleOtherAssets.getPk().getPersoncode() == null) //Verifica que los records tengan un pk
                                                 {
                    TcustPeopleOtherAssetsKey tcustPeopleOtherAssetsKey = new TcustPeopleOtherAssetsKey();
                    tcustPeopleOtherAssetsKey.setPersoncode(personcode);
                    tcustPeopleOtherAssetsKey.setAssetssequence(tcustPeopleOtherAssets.getPk().getAssetssequence());
                    tcustPeopleOtherAssets.setPk(tcustPeopleOtherAssetsKey);

                }
            }
        }
    }

    /**
     * Real assets follow the same rules and also keep the assets sequence. Their key class is
     * distinct from the one used for other assets.
     */
    private void completeRealAssets(List<Object> lDetail, Integer personcode) throws Exception {
        if (lDetail == null) {
            return;
        }

        for (Object object : lDetail) {
            TcustPeopleRealAssets tcustPeopleRealAssets = (TcustPeopleRealAssets) object;
            if (tcustPeopleRealAssets != null) {
                if (tcustPeopleRealAssets.getPk().getPersoncode() == null) //Verifica que los records tengan un pk
                                                 {
                    TcustPeopleRealAssetsKey tcustPeopleRealAssetsKey = new TcustPeopleRealAssetsKey();
                    tcustPeopleRealAssetsKey.setPersoncode(personcode);
                    tcustPeopleRealAssetsKey.setAssetssequence(tcustPeopleRealAssets.getPk().getAssetssequence());
                    tcustPeopleRealAssets.setPk(tcustPeopleRealAssetsKey);

                }
            }
        }
    }

    /**
     * Fixed incomes follow the same rules. The fixed income sequence is kept from the sent key and
     * the personcode is added.
     */
    private void completeFixedIncome(List<Object> lDetail, Integer personcode) throws Exception {
        if (lDetail == null) {
            return;
        }

        for (Object object : lDetail) {
            TcustPeopleFixedIncome tcustPeopleFixedIncome = (TcustPeopleFixedIncome) object;
            if (tcustPeopleFixedIncome != null) {
                if (tcustPeopleFixedIncome.getPk().getPersoncode() == null) //Verifica que los records tengan un pk
                                                 {
                    TcustPeopleFixedIncomeKey tcustPeopleFixedIncomeKey = new TcustPeopleFixedIncomeKey();
                    tcustPeopleFixedIncomeKey.setPersoncode(personcode);
                    tcustPeopleFixedIncomeKey.setFixedincomesequence(tcustPeopleFixedIncome.getPk().getFixedincomesequence());
                    tcustPeopleFixedIncome.setPk(tcustPeopleFixedIncomeKey);

                }
            }
        }
    }

    /**
     * Associations follow the same rules. The association sequence is kept from the sent key and
     * the personcode is added.
     */
    private void completeAssociation(List<Object> lDetail, Integer personcode) throws Exception {
        if (lDetail == null) {
            return;
        }

        for (Object object : lDetail) {
            TcustPeopleAssociation tcustPeopleAssociation = (TcustPeopleAssociation) object;
            if (tcustPeopleAssociation != null) {
                if (tcustPeopleAssociation.getPk().getPersoncode() == null) //Verifica que los records tengan un pk
                                                 {
                    TcustPeopleAssociationKey tcustPeopleAssociationKey = new TcustPeopleAssociationKey();
                    tcustPeopleAssociationKey.setPersoncode(personcode);
                    tcustPeopleAssociationKey.setAssociationsequence(tcustPeopleAssociation.getPk().getAssociationsequence());
                    tcustPeopleAssociation.setPk(tcustPeopleAssociationKey);

                }
            }
        }
    }

}//CompleteCompanyCode
