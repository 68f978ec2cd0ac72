/*
 * Checks that PersonBalanceFile stores an uploaded balance file under a new code. Its two static
 * helpers build and upload workbooks for FinancialSituationTest.
 */
package com.fp.person.rules.save;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fp.persistence.commondb.helper.FormatDates;
import com.fp.persistence.pgeneral.image.TgeneFilesDetail;
import com.fp.persistence.pgeneral.image.TgeneFilesDetailKey;
import com.fp.sessionbeans.StartSupport;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

class PersonBalanceFileTest {

	/** A workbook of that type, base64, whose first sheet holds the cells given (null: no cell). */
	static String excel(String pExtension, Object[][] pCells) throws Exception {
		// An xls extension gives an HSSFWorkbook and any other gives an XSSFWorkbook. The try
		// closes the workbook after it is written.
		try (Workbook workbook = "xls".equals(pExtension) ? new HSSFWorkbook() : new XSSFWorkbook()) {
			Sheet sheet = workbook.createSheet();
			for (int r = 0; r < pCells.length; r++) {
				Row row = sheet.createRow(r);
				for (int c = 0; c < pCells[r].length; c++) {
					// Numbers are written as doubles, so 5 becomes a numeric cell 5.0. A cell that
					// is neither a Number, a String nor null fails the String cast.
					if (pCells[r][c] instanceof Number) {
						row.createCell(c).setCellValue(((Number) pCells[r][c]).doubleValue());
					} else if (pCells[r][c] != null) {
						row.createCell(c).setCellValue((String) pCells[r][c]);
					}
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			workbook.write(out);
			return Base64.getEncoder().encodeToString(out.toByteArray());
		}
	}

	/** Uploads the file through PersonBalanceFile and gives its code. */
	static Integer upload(String pExtension, String pBase64) throws Exception {
		// balancefile is set to excelfile, and the first code of the response is returned.
		return PersonImageTest.code(StartSupport.run("{'user': 'T8', 'balancefile': 'excelfile', 'file': ['java.util.ArrayList', ["
				+ PersonImageTest.file("balance", pExtension, pBase64) + "]]}", PersonBalanceFile.class.getName()).get("codes").asText(), 0);
	}

	@Test
	void storesTheUploadedFileUnderANewCode() throws Exception {
		String xls = excel("xls", new Object[][] { { "A" } });
		Integer code = upload("xls", xls);

		TgeneFilesDetail detail = StartSupport.find(TgeneFilesDetail.class, new TgeneFilesDetailKey(code, FormatDates.getDefaultExpiryTimestamp()));
		// The stored image is byte for byte the uploaded workbook, kept with its extension and
		// ingress user.
		assertArrayEquals(Base64.getDecoder().decode(xls), detail.getImage());
		assertEquals("xls", detail.getExtension());
		assertEquals("T8", detail.get("ingressuser"));
	}
}
