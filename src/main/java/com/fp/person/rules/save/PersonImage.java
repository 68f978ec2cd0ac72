/*
 * Stores an uploaded photo and signature for a person and links their file codes to the person
 * record. normalProcess takes the person code, the two current codes and a two-entry file list
 * from the request, and hands each file to buildImageCode. That method draws a new code from the
 * FILECODE sequence when none exists, then inserts or updates the file detail row. The person
 * comes from the modified TCUSTPEOPLE bean when present, else from the database, and gains only
 * codes it lacks. Both resulting codes go back in the response under "codes".
 */
package com.fp.person.rules.save;

import com.fp.dto.helper.FileHelper;
import com.fp.dto.rules.TransactionRule;
import com.fp.dto.save.SaveRequest;
import com.fp.general.exception.GeneralException;
import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.commondb.helper.FormatDates;
import com.fp.persistence.pcustomer.people.TcustPeople;
import com.fp.persistence.pcustomer.people.TcustPeopleKey;
import com.fp.persistence.pgeneral.image.TgeneFiles;
import com.fp.persistence.pgeneral.image.TgeneFilesDetail;
import com.fp.persistence.pgeneral.image.TgeneFilesDetailKey;
import com.fp.sessionbeans.helper.Sequence;

import java.util.List;

public class PersonImage  extends TransactionRule {
	private static final long serialVersionUID = 1L;
	public SaveRequest normalProcess(SaveRequest pSaveRequest) throws Exception {
		Integer personcode = (Integer) pSaveRequest.get("pk_personcode");
		Integer photocode = (Integer) pSaveRequest.get("photocode");
		Integer signaturecode = (Integer) pSaveRequest.get("signaturecode");
		// Position matters: entry 0 is handled as the photo and entry 1 as the signature.
		List<FileHelper> fileItem = (List<FileHelper>) pSaveRequest.get("file");
		// No file list, or any count other than two, leaves the request unchanged, so a single
		// upload is ignored rather than guessed at.
		if (fileItem == null || fileItem.isEmpty() || fileItem.size()!=2) {
			return pSaveRequest;
		}
		
		TcustPeople tcustPeople = null;
		// The modified bean of this request is preferred, so the codes are set on the object being
		// saved now instead of on a separately loaded copy.
		tcustPeople = (TcustPeople)pSaveRequest.getSaveBeanModifiedObject("TCUSTPEOPLE");
		if (tcustPeople == null){
			// The key pairs the person code with the default expiry timestamp, which selects the
			// current version of the person.
			TcustPeopleKey tcustPeopleKey = new  TcustPeopleKey(personcode,FormatDates.getDefaultExpiryTimestamp());
			tcustPeople = TcustPeople.find(PersistenceHelper.getEntityManager(), tcustPeopleKey);
		}
		// Each call returns the incoming code unchanged when that slot's file name is empty, and a
		// fresh sequence code when the incoming code was null and a file was sent.
		photocode = buildImageCode(photocode,fileItem.get(0),pSaveRequest);
		signaturecode = buildImageCode(signaturecode,fileItem.get(1),pSaveRequest);
			
		// A code already stored on the person is never replaced; only an empty photo or signature
		// field is filled.
		if (tcustPeople != null && tcustPeople.getPhotocode() == null && photocode != null) {
			tcustPeople.setPhotocode(photocode);
			tcustPeople.setModifyusercode(pSaveRequest.getUser());
		}
		if (tcustPeople != null && tcustPeople.getSignaturecode() == null && signaturecode != null) {
			tcustPeople.setSignaturecode(signaturecode);
			tcustPeople.setModifyusercode(pSaveRequest.getUser());
		}
		// The codes are sent back as text, e.g. photo 15 with no signature code gives "[15,null]".
		pSaveRequest.getResponse().put("codes", 
				"[" + photocode+ ","+ signaturecode +"]");
		return pSaveRequest;
	}
	
	
	public SaveRequest reverseProcess(SaveRequest pSaveRequest) throws Exception {
		return pSaveRequest;
	}
	
	/**
	 * The sequence value is converted through its text form, so a value that is not a valid int
	 * throws NumberFormatException.
	 */
	public static Integer getFileCode() throws Exception {
		Sequence sequence = new Sequence();
		return Integer.valueOf(sequence.getNextValue("FILECODE").toString());
	}
	
	/**
	 * The extension test ignores case, so "PNG" passes while "jpeg" is rejected with CUST-0007; an
	 * empty name skips all work and returns the code as given.
	 */
	private Integer buildImageCode(Integer photocode,FileHelper fileItem, SaveRequest saveRequest) throws Exception{
		if (!fileItem.getName().equals("")) {
			if ((fileItem.getExtension().toLowerCase().compareTo("jpg")==0)
					|| (fileItem.getExtension().toLowerCase().compareTo("gif")==0)
					|| (fileItem.getExtension().toLowerCase().compareTo("png")==0)) {
				// The file header row is created only together with a new code; an existing code
				// is assumed to have its header already.
				if (photocode == null) {
					photocode = getFileCode();
					TgeneFiles tgeneFiles = new TgeneFiles(photocode);					
					PersistenceHelper.save(tgeneFiles);
				}
				// The detail row is keyed by the code and the default expiry timestamp, so a later
				// upload for the same code overwrites that row.
				TgeneFilesDetailKey tgeneFilesDetailKey = new TgeneFilesDetailKey(photocode,FormatDates.getDefaultExpiryTimestamp());
				TgeneFilesDetail  tgeneFilesDetail = TgeneFilesDetail.find(PersistenceHelper.getEntityManager(),tgeneFilesDetailKey);
				
				if (tgeneFilesDetail == null) {
					tgeneFilesDetail = new TgeneFilesDetail(tgeneFilesDetailKey);
					tgeneFilesDetail.setImage(fileItem.getImage());
					tgeneFilesDetail.setCapturedate(FormatDates.getInstance().getDataBaseDate());
					// The size goes through its text form into an int, so a size above
					// Integer.MAX_VALUE throws NumberFormatException.
					tgeneFilesDetail.setImagesize(Integer.parseInt(String.valueOf(fileItem.getSize())));
					tgeneFilesDetail.setIngressuser(saveRequest.getUser());
					tgeneFilesDetail.setExtension(fileItem.getExtension());
					PersistenceHelper.save(tgeneFilesDetail);			
				}else{
					// An update records the modifying user, while a new row records the entering
					// user.
					tgeneFilesDetail.setImage(fileItem.getImage());
					tgeneFilesDetail.setCapturedate(FormatDates.getInstance().getDataBaseDate());
					tgeneFilesDetail.setImagesize(Integer.parseInt(String.valueOf(fileItem.getSize())));
					tgeneFilesDetail.setModifyuser(saveRequest.getUser());
					tgeneFilesDetail.setExtension(fileItem.getExtension());
					PersistenceHelper.saveOrUpdate(tgeneFilesDetail);
				}
			} else {
				throw new GeneralException("CUST-0007","LOS TIPOS DE ARCHIVOS PERMITIDOS SON  JPG, GIF Y PNG");
			}
		}
		return photocode;
	}
}
