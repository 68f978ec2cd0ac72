/*
 * Stores an uploaded image as a company logo and points the company record at it. normalProcess
 * checks for exactly one image file with an extension of jpg, gif or png. It creates a file header
 * when no logo code is given and builds or updates the active file detail. Finally it loads the
 * active company row and sets its picture and logo code. Each changed entity is queued on the
 * request as a save bean with a rising order number, and the logo code is returned in the "codes"
 * response entry.
 */
package com.fp.person.rules.save;

import com.fp.dto.helper.FileHelper;
import com.fp.dto.rules.TransactionRule;
import com.fp.dto.save.SaveRequest;
import com.fp.general.exception.GeneralException;
import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.commondb.helper.FormatDates;
import com.fp.persistence.pcustomer.company.TcustCompany;
import com.fp.persistence.pcustomer.company.TcustCompanyKey;
import com.fp.persistence.pgeneral.image.TgeneFiles;
import com.fp.persistence.pgeneral.image.TgeneFilesDetail;
import com.fp.persistence.pgeneral.image.TgeneFilesDetailKey;

import java.sql.Timestamp;
import java.util.List;

public class LogoImage extends TransactionRule {
    private static final long serialVersionUID = 1L;

    @Override
    public SaveRequest normalProcess(SaveRequest sr) throws Exception {

        Integer personcode = (Integer) sr.get("pk_personcode");
        Integer logocode = (Integer) sr.get("logocode");

        List<FileHelper> fileItem = (List<FileHelper>) sr.get("file");

		// Anything other than exactly one file with a known extension is not an error. The
		// response echoes the current code, so a request without a logocode returns "[null]".
		if (fileItem == null || fileItem.isEmpty() || fileItem.size()!= 1 || fileItem.get(0).getExtension()== null) {
			sr.getResponse().put("codes", "["+logocode+"]" );
			return sr;
		}

		// The check is case-insensitive: "PNG" passes and "jpeg" is rejected with CUST-0007.
		if( fileItem.get(0).getExtension().toLowerCase().compareTo("jpg") != 0 &&
		    fileItem.get(0).getExtension().toLowerCase().compareTo("gif") != 0 &&
		    fileItem.get(0).getExtension().toLowerCase().compareTo("png") != 0  ){
			throw new GeneralException("CUST-0007", "Los tipos de archivos permitidos son  jpg, gif y png");
		}

		// Save-bean order counter. For a new logo the order is TGENEFILES 1, TGENEFILESDETAIL 2
		// and TCUSTCOMPANY 3; for an existing logo it is detail 1 and company 2.
		int contador = 1;

		// si es nuevo...
		if (logocode == null) {
			// A missing logo code is replaced by PersonImage.getFileCode(), and that code is
			// reused for the detail key, the company and the response.
			logocode = PersonImage.getFileCode();
			TgeneFiles tgeneFiles = new TgeneFiles();
			tgeneFiles.setPk(logocode);
			sr.putSaveBean("TGENEFILES", tgeneFiles, contador++);
		}

		TgeneFilesDetailKey tgeneFilesDetailKey = new TgeneFilesDetailKey(logocode, FormatDates.getDefaultExpiryTimestamp());
		tgeneFilesDetailKey.setCode(logocode);

		Timestamp fechaactual = FormatDates.getInstance().getDataBaseTimestamp();

		TgeneFilesDetail tgeneFilesDetail = TgeneFilesDetail.find(com.fp.persistence.commondb.PersistenceHelper.getEntityManager(), tgeneFilesDetailKey);
		if  (tgeneFilesDetail == null) {

			tgeneFilesDetail = new TgeneFilesDetail();
			tgeneFilesDetail.setPk(tgeneFilesDetailKey);
			tgeneFilesDetail.setImage(fileItem.get(0).getImage());
			tgeneFilesDetail.setCapturedate(FormatDates.getInstance().getDataBaseDate());
			// The size passes through its string form into an int, so a size beyond the int range
			// throws NumberFormatException.
			tgeneFilesDetail.setImagesize( Integer.parseInt(String.valueOf(fileItem.get(0).getSize())));
			tgeneFilesDetail.setIngressuser(sr.getUser());
			tgeneFilesDetail.setExtension(fileItem.get(0).getExtension());
			tgeneFilesDetail.setContenttype(fileItem.get(0).getContentType());
			tgeneFilesDetail.setName(fileItem.get(0).getName());

		} else {

			tgeneFilesDetail.setImage(fileItem.get(0).getImage());
			tgeneFilesDetail.setCapturedate(FormatDates.getInstance().getDataBaseDate());
			tgeneFilesDetail.setImagesize( Integer.parseInt(String.valueOf(fileItem.get(0).getSize())));
			tgeneFilesDetail.setDatefrom(fechaactual);
			tgeneFilesDetail.setModifyuser(sr.getUser());
			tgeneFilesDetail.setExtension(fileItem.get(0).getExtension());
			tgeneFilesDetail.setContenttype(fileItem.get(0).getContentType());
			tgeneFilesDetail.setName(fileItem.get(0).getName());

			// Detaching keeps the persistence context from flushing these edits itself; the queued
			// save bean carries them instead.
			PersistenceHelper.getEntityManager().detach(tgeneFilesDetail);
		}

		sr.putSaveBean("TGENEFILESDETAIL", tgeneFilesDetail, contador++);

		TcustCompanyKey tcustCompanyKey = new TcustCompanyKey();
		tcustCompanyKey.setPersoncode(personcode);
		tcustCompanyKey.setDateto(FormatDates.getDefaultExpiryTimestamp());

        // The company must already exist with this person code and the default expiry. Otherwise
        // find gives null and the next call throws.
        TcustCompany tcustCompany = TcustCompany.find(PersistenceHelper.getEntityManager(), tcustCompanyKey);

        tcustCompany.setModifyuser(sr.getUser());
        tcustCompany.setPicture(fileItem.get(0).getImage());
        tcustCompany.setLogo(logocode);
        tcustCompany.setDatefrom(fechaactual);

        PersistenceHelper.getEntityManager().detach(tcustCompany);
        sr.putSaveBean("TCUSTCOMPANY", tcustCompany, contador++);

		sr.getResponse().put("codes", "["+logocode+"]" );
		
        return sr;
    }

    @Override
    public SaveRequest reverseProcess(SaveRequest sr) throws Exception {
        return sr;
    }
}
