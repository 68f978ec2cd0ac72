/*
 * Saves a juridical person: its detail, company record, addresses and phones, all taken from the
 * SaveRequest. A new detail without a person code gets one from the PERSONCODE sequence, and a
 * base TcustPerson is persisted under that code. The detail's person code then keys the company
 * and any address or phone that lacks a complete key. Records that already carry keys are merged,
 * and the others are persisted with the default expiry as dateto and the current time as datefrom.
 * reverseProcess returns the request unchanged.
 */
package com.fp.person.rules.save;

import com.fp.dto.rules.TransactionRule;
import com.fp.dto.save.SaveRequest;
import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.commondb.helper.FormatDates;
import com.fp.persistence.pcustomer.company.TcustCompany;
import com.fp.persistence.pcustomer.company.TcustCompanyKey;
import com.fp.persistence.pcustomer.gene.TcustPerson;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonAddressKey;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pcustomer.gene.TcustPersonDetailKey;
import com.fp.persistence.pcustomer.gene.TcustPersonPhone;
import com.fp.persistence.pcustomer.gene.TcustPersonPhoneKey;
import com.fp.sessionbeans.helper.Sequence;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;

public class JuridicalPerson extends TransactionRule {

    private static final long serialVersionUID = 1L;

    /**
     * Expects "PERSON", "COMPANY", "ADDRESSES" and "PHONES" entries. The two lists must be
     * non-null, because iterating over a null list throws.
     */
    public SaveRequest normalProcess(SaveRequest pSaveRequest) throws Exception {
        try {

            TcustPersonDetail detallesPersona = (TcustPersonDetail) pSaveRequest.get("PERSON");
            TcustCompany company = (TcustCompany) pSaveRequest.get("COMPANY");
            List<TcustPersonAddress> direcciones = (List<TcustPersonAddress>) pSaveRequest.get("ADDRESSES");
            List<TcustPersonPhone> telefonos = (List<TcustPersonPhone>) pSaveRequest.get("PHONES");

            TcustPersonDetailKey pkDetallesPersona = new TcustPersonDetailKey();
            Calendar calendarioDateto = Calendar.getInstance();

            calendarioDateto.set(Calendar.YEAR, 2999);
            calendarioDateto.set(Calendar.MONTH, 11);
            calendarioDateto.set(Calendar.DAY_OF_MONTH, 31);

            calendarioDateto.set(Calendar.MILLISECOND, 0);
            calendarioDateto.set(Calendar.SECOND, 0);
            calendarioDateto.set(Calendar.MINUTE, 00);
            calendarioDateto.set(Calendar.HOUR, 00);

            // Only a new detail with no key or no person code gets a generated code. A detail
            // flagged new that already has a code is neither persisted nor merged in this method.
            if (detallesPersona.isnew && (detallesPersona.getPk() == null || detallesPersona.getPk().getPersoncode() == null)) {

                Sequence sequence = new Sequence();
                // The sequence value is converted through its string form into an Integer.
                Integer personcode = Integer.valueOf(sequence.getNextValue("PERSONCODE").toString());

                TcustPerson persona = new TcustPerson();

                if (personcode != null) {
                    persona.setPk(personcode);
                    pkDetallesPersona.setPersoncode(personcode);
                }

                pkDetallesPersona.setDateto(FormatDates.getDefaultExpiryTimestamp());
                detallesPersona.setPk(pkDetallesPersona);
                // TcustPerson is persisted before the detail that shares its person code.
                PersistenceHelper.getEntityManager().persist(persona);
                PersistenceHelper.getEntityManager().persist(detallesPersona);

            } else {
                // An existing detail keeps its own key, whose person code feeds the company,
                // address and phone keys below.
                pkDetallesPersona = detallesPersona.getPk();
            }

            if (!detallesPersona.isnew) {
                detallesPersona = PersistenceHelper.getEntityManager().merge(detallesPersona);
            }

            // The company key is always rebuilt from the person code and the default expiry. merge
            // then inserts or updates the active company row for that key.
            TcustCompanyKey pkJuridica = new TcustCompanyKey();

            pkJuridica.setDateto(FormatDates.getDefaultExpiryTimestamp());
            pkJuridica.setPersoncode(pkDetallesPersona.getPersoncode());

            company.setPk(pkJuridica);
            PersistenceHelper.getEntityManager().merge(company);

            for (TcustPersonAddress direccion : direcciones) {
                // An address is merged only when its key has address number, person code and
                // dateto all set. Otherwise a fresh key is built that keeps any given address
                // number.
                if (direccion.getPk() != null && direccion.getPk().getAddressnumber() != null
                        && direccion.getPk().getPersoncode() != null && direccion.getPk().getDateto() != null) {
                    direccion = PersistenceHelper.getEntityManager().merge(direccion);
                } else {
                    TcustPersonAddressKey pkDireccion = new TcustPersonAddressKey();
                    if (direccion.getPk() != null) pkDireccion.setAddressnumber(direccion.getPk().getAddressnumber());
                    pkDireccion.setPersoncode(pkDetallesPersona.getPersoncode());
                    pkDireccion.setDateto(FormatDates.getDefaultExpiryTimestamp());
                    direccion.setPk(pkDireccion);
                    // Datefrom is the current moment in milliseconds, set only on newly persisted
                    // addresses.
                    direccion.setDatefrom(new Timestamp(Calendar.getInstance().getTimeInMillis()));
                    PersistenceHelper.getEntityManager().persist(direccion);
                }
            }

            for (TcustPersonPhone telefono : telefonos) {
                // Phones need only a person code in their key to be merged, unlike addresses,
                // which need the full key.
                if (telefono.getPk() != null && telefono.getPk().getPersoncode() != null) {
                    telefono = PersistenceHelper.getEntityManager().merge(telefono);
                } else {
                    TcustPersonPhoneKey pkTelefono = new TcustPersonPhoneKey();
                    // Any existing phone sequence is carried over into the rebuilt key, and the
                    // person code and dateto are replaced.
                    if (telefono.getPk() != null) pkTelefono.setPhonesequence(telefono.getPk().getPhonesequence());
                    pkTelefono.setPersoncode(pkDetallesPersona.getPersoncode());
                    pkTelefono.setDateto(FormatDates.getDefaultExpiryTimestamp());
                    telefono.setPk(pkTelefono);
                    telefono.setDatefrom(new Timestamp(Calendar.getInstance().getTimeInMillis()));
                    PersistenceHelper.getEntityManager().persist(telefono);
                }
            }

            return pSaveRequest;

        } catch (Exception e) {
            throw e;
        }
    }

    public SaveRequest reverseProcess(SaveRequest pSaveRequest) throws Exception {
        return pSaveRequest;
    }

}
