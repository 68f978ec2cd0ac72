/*
 * Checks PersonImage, which stores uploaded files and sets their codes on the person as photo and
 * signature. It also holds the file and code helpers that the logo and balance file tests reuse.
 */
package com.fp.person.rules.save;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fp.general.exception.GeneralException;
import com.fp.persistence.commondb.helper.FormatDates;
import com.fp.persistence.pcustomer.people.TcustPeople;
import com.fp.persistence.pcustomer.people.TcustPeopleKey;
import com.fp.persistence.pgeneral.image.TgeneFiles;
import com.fp.persistence.pgeneral.image.TgeneFilesDetail;
import com.fp.persistence.pgeneral.image.TgeneFilesDetailKey;
import com.fp.sessionbeans.StartSupport;

import java.util.Base64;

import org.junit.jupiter.api.Test;

class PersonImageTest {
	/**
	 * Base64 content sent as the uploaded image in these tests.
	 */
	static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";

	/**
	 * Builds one FileHelper entry. The size is the decoded length of the base64, so it matches the
	 * bytes, and the content type is the fixed text x.
	 */
	static String file(String pName, String pExtension, String pBase64) {
		return "['com.fp.dto.helper.FileHelper', {'name': '" + pName + "', 'extension': '" + pExtension
				+ "', 'contentType': 'x', 'size': " + Base64.getDecoder().decode(pBase64).length + ", 'image': '" + pBase64 + "'}]";
	}

	/**
	 * Removes the square brackets, splits on commas and parses the chosen item. For "[41,42]",
	 * index 1 gives 42. An item with a space would fail the parse.
	 */
	static Integer code(String pCodes, int pIndex) {
		return Integer.valueOf(pCodes.replaceAll("[\\[\\]]", "").split(",")[pIndex]);
	}

	@Test
	void storesPhotoAndSignatureAndGivesThePersonTheirCodes() throws Exception {
		// Seeds the people row 8101 that receives the codes.
		StartSupport.run("{'T': ['com.fp.dto.save.SaveBean', {'modifiedRecords': [['com.fp.persistence.pcustomer.people.TcustPeople',"
				+ " {'pk': {'personcode': 8101}}]]}]}");

		// Two files are sent in the order photo, then signature. The GIF extension is in capitals
		// and is still accepted.
		String codes = StartSupport.run("{'user': 'T8', 'pk_personcode': 8101, 'file': ['java.util.ArrayList', ["
				+ file("photo", "png", PNG) + ", " + file("sign", "GIF", PNG) + "]]}", PersonImage.class.getName()).get("codes").asText();

		TcustPeople people = StartSupport.find(TcustPeople.class, new TcustPeopleKey(8101, FormatDates.getDefaultExpiryTimestamp()));
		// The first code becomes the photo code and the second the signature code, and the modify
		// user is the request user.
		assertEquals(code(codes, 0), people.getPhotocode());
		assertEquals(code(codes, 1), people.getSignaturecode());
		assertEquals("T8", people.get("modifyusercode"));
		TgeneFilesDetail photo = StartSupport.find(TgeneFilesDetail.class,
				new TgeneFilesDetailKey(code(codes, 0), FormatDates.getDefaultExpiryTimestamp()));
		assertArrayEquals(Base64.getDecoder().decode(PNG), photo.getImage());
		assertEquals("png", photo.getExtension());
		// A TgeneFiles header row exists under the signature's code.
		assertEquals(code(codes, 1), StartSupport.find(TgeneFiles.class, code(codes, 1)).get("pk"));
	}

	@Test
	void leavesARequestWithoutFilesUnchanged() throws Exception {
		// Without a file list, the response is an empty object.
		assertEquals("{}", StartSupport.run("{'user': 'T8', 'pk_personcode': 8103}", PersonImage.class.getName()).toString());
	}

	@Test
	void rejectsAnImageOfAnotherType() {
		// The first file has extension bmp, and the call fails with CUST-0007.
		GeneralException e = assertThrows(GeneralException.class, () -> StartSupport.run("{'user': 'T8', 'pk_personcode': 8102,"
				+ " 'file': ['java.util.ArrayList', [" + file("photo", "bmp", PNG) + ", " + file("", "", PNG) + "]]}",
				PersonImage.class.getName()));
		assertEquals("CUST-0007", e.getCode());
	}
}
