/*
 * Checks LogoImage, which stores an uploaded file as the company logo. It writes the file detail
 * and sets the company's logo code and picture bytes. A later call carrying logocode rewrites that
 * same file.
 */
package com.fp.person.rules.save;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fp.general.exception.GeneralException;
import com.fp.persistence.commondb.helper.FormatDates;
import com.fp.persistence.pcustomer.company.TcustCompany;
import com.fp.persistence.pcustomer.company.TcustCompanyKey;
import com.fp.persistence.pgeneral.image.TgeneFilesDetail;
import com.fp.persistence.pgeneral.image.TgeneFilesDetailKey;
import com.fp.sessionbeans.StartSupport;

import java.util.Base64;

import org.junit.jupiter.api.Test;

class LogoImageTest {

	@Test
	void storesTheLogoPutsItOnTheCompanyAndReplacesIt() throws Exception {
		// Seeds the company 8201 that the logo is attached to.
		StartSupport.run("{'T': ['com.fp.dto.save.SaveBean', {'modifiedRecords': [['com.fp.persistence.pcustomer.company.TcustCompany',"
				+ " {'pk': {'personcode': 8201}}]]}]}");

		// A jpg name is sent with the PNG constant's bytes, so only the extension is checked. The
		// codes text lists the new file codes.
		String codes = StartSupport.run("{'user': 'T8', 'pk_personcode': 8201, 'file': ['java.util.ArrayList', ["
				+ PersonImageTest.file("logo", "jpg", PersonImageTest.PNG) + "]]}", LogoImage.class.getName()).get("codes").asText();

		Integer code = PersonImageTest.code(codes, 0);
		// The company key is built with the default expiry dateto, which matches the current row.
		TcustCompanyKey key = new TcustCompanyKey();
		key.setPersoncode(8201);
		key.setDateto(FormatDates.getDefaultExpiryTimestamp());
		TcustCompany company = StartSupport.find(TcustCompany.class, key);
		assertEquals(code, company.get("logo"));
		// The picture holds exactly the uploaded bytes.
		assertArrayEquals(Base64.getDecoder().decode(PersonImageTest.PNG), (byte[]) company.get("picture"));
		TgeneFilesDetail detail = StartSupport.find(TgeneFilesDetail.class, new TgeneFilesDetailKey(code, FormatDates.getDefaultExpiryTimestamp()));
		assertEquals("logo", detail.getName());
		assertEquals("jpg", detail.getExtension());

		// Sending logocode with the existing code updates that file. It keeps the code, replaces
		// the name, keeps ingressuser T8 and sets modifyuser to T9.
		StartSupport.run("{'user': 'T9', 'pk_personcode': 8201, 'logocode': " + code + ", 'file': ['java.util.ArrayList', ["
				+ PersonImageTest.file("logo2", "png", PersonImageTest.PNG) + "]]}", LogoImage.class.getName());
		detail = StartSupport.find(TgeneFilesDetail.class, new TgeneFilesDetailKey(code, FormatDates.getDefaultExpiryTimestamp()));
		assertEquals("logo2", detail.getName());
		assertEquals("T8", detail.get("ingressuser"));
		assertEquals("T9", detail.get("modifyuser"));
	}

	@Test
	void rejectsALogoOfAnotherType() {
		// A tif extension is rejected with CUST-0007.
		GeneralException e = assertThrows(GeneralException.class, () -> StartSupport.run("{'user': 'T8', 'pk_personcode': 8202,"
				+ " 'file': ['java.util.ArrayList', [" + PersonImageTest.file("logo", "tif", PersonImageTest.PNG) + "]]}",
				LogoImage.class.getName()));
		assertEquals("CUST-0007", e.getCode());
	}
}
