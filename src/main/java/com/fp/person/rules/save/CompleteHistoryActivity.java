package com.fp.person.rules.save;

import com.fp.dto.save.SaveBean;
import com.fp.dto.save.SaveRequest;
import com.fp.persistence.commondb.helper.FormatDates;
import com.fp.persistence.pcustomer.gene.TgeneActivity;

import java.sql.Timestamp;
import java.util.List;

/**
 * Clase que se utiliza para poner la fecha y el usuario que modifican un 
 * registro cuando el usuario modifica o agrega una actividad.
 * 
 */
public class CompleteHistoryActivity extends CompletePersonAndCompany {

    /**
     * Stamps every modified activity with the request user and the modification date. The request
     * must contain the TgeneActivity save bean.
     */
    @Override
    public SaveRequest normalProcess(SaveRequest pSaveRequest) throws Exception {
        // Captura el bean con los registros de actividades
        @SuppressWarnings("unchecked")
        SaveBean sbTgeneActivity = (SaveBean) pSaveRequest.get(TgeneActivity.class.getCanonicalName());

        List<Object> data = sbTgeneActivity.getModifiedRecords();
        // Read once before the loop, so every record in one save shares the same timestamp.
        Timestamp modifyDate = FormatDates.getInstance().
                getDataBaseTimestamp();
        // Asigna a cada registro el usuario y la fecha de modificación
        for (int i = 0; i < data.size(); i++) {
            // Each modified record must be a TgeneActivity, or the cast fails.
            TgeneActivity tgeneActivity = (TgeneActivity) data.get(i);
            tgeneActivity.setModifyuser(pSaveRequest.getUser());
            tgeneActivity.setModifydate(modifyDate);
        }
        return pSaveRequest;
    }

    @Override
    public SaveRequest reverseProcess(SaveRequest pSaveRequest) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
