/*
 * Stores an uploaded balance spreadsheet as a general file record when the request marks it as
 * "excelfile". normalProcess takes a file code from PersonImage.getFileCode() and creates the file
 * header if that code has none. It then fills a new or existing active file detail from the first
 * uploaded file. The header and detail are queued as save beans with orders 1 and 2, and the code
 * is returned in the "codes" response entry.
 */
package com.fp.person.rules.save;

import com.fp.dto.helper.FileHelper;
import com.fp.dto.rules.TransactionRule;
import com.fp.dto.save.SaveRequest;
import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.commondb.helper.FormatDates;
import com.fp.persistence.pgeneral.image.TgeneFiles;
import com.fp.persistence.pgeneral.image.TgeneFilesDetail;
import com.fp.persistence.pgeneral.image.TgeneFilesDetailKey;

import java.util.List;

import javax.persistence.EntityManager;

public class PersonBalanceFile extends TransactionRule {

	@Override
	public SaveRequest normalProcess(SaveRequest pSaveRequest) throws Exception {
		String balancefile = (String) pSaveRequest.get("balancefile");
		List<FileHelper> fileItem = (List<FileHelper>) pSaveRequest.get("file");

		// A missing list, missing marker or empty list leaves the request untouched, with no
		// response code.
		if (fileItem == null || balancefile == null || fileItem.isEmpty()) {
			return pSaveRequest;
		}

		// Any marker other than "excelfile" also returns without saving.
		if( balancefile == null || ( balancefile.compareTo("excelfile") != 0 )) {
			return pSaveRequest;
		}

		Integer filecode = PersonImage.getFileCode();

		TgeneFiles tgeneFiles = TgeneFiles.find(PersistenceHelper.getEntityManager(), filecode);

		if (tgeneFiles == null) {
			tgeneFiles = new TgeneFiles(filecode);
			// Order 1 queues the header before its detail at order 2.
			pSaveRequest.putSaveBean("TGENEFILES", tgeneFiles, 1);
		}

		TgeneFilesDetailKey tgeneFilesDetailKey = new TgeneFilesDetailKey(filecode, FormatDates.getDefaultExpiryTimestamp());
		TgeneFilesDetail tgeneFilesDetail = TgeneFilesDetail.find(PersistenceHelper.getEntityManager(), tgeneFilesDetailKey);
		
		if  (tgeneFilesDetail == null) {
			
			tgeneFilesDetail = new TgeneFilesDetail();
            tgeneFilesDetail.setPk(tgeneFilesDetailKey);
            // Only the first file of the list is stored, and any later files are ignored.
            tgeneFilesDetail.setImage(fileItem.get(0).getImage());
            tgeneFilesDetail.setCapturedate(FormatDates.getInstance().getDataBaseDate());
            tgeneFilesDetail.setImagesize( Integer.parseInt(String.valueOf(fileItem.get(0).getSize())));
            tgeneFilesDetail.setIngressuser(pSaveRequest.getUser());
            tgeneFilesDetail.setExtension(fileItem.get(0).getExtension());
            tgeneFilesDetail.setContenttype(fileItem.get(0).getContentType());
            tgeneFilesDetail.setName(fileItem.get(0).getName());
			
		} else{
			
			// An existing detail gets new content, size, dates, user, content type and name but
			// keeps its stored extension.
			tgeneFilesDetail.setImage(fileItem.get(0).getImage());
            tgeneFilesDetail.setCapturedate(FormatDates.getInstance().getDataBaseDate());
            tgeneFilesDetail.setImagesize( Integer.parseInt(String.valueOf(fileItem.get(0).getSize())));
            tgeneFilesDetail.setDatefrom(FormatDates.getInstance().getDataBaseTimestamp());
            tgeneFilesDetail.setModifyuser(pSaveRequest.getUser());
            tgeneFilesDetail.setContenttype(fileItem.get(0).getContentType());
            tgeneFilesDetail.setName(fileItem.get(0).getName());
			
			EntityManager em = PersistenceHelper.getEntityManager();
			// Detached so the entity manager does not flush these edits; the TGENEFILESDETAIL save
			// bean carries them.
			em.detach(tgeneFilesDetail);
			
		}
		
		pSaveRequest.putSaveBean("TGENEFILESDETAIL", tgeneFilesDetail, 2);
		
		pSaveRequest.getResponse().put("codes", "["+filecode+"]" );

		return pSaveRequest;
	}

	@Override
	public SaveRequest reverseProcess(SaveRequest pSaveRequest) throws Exception {

		return pSaveRequest;
	}

}
