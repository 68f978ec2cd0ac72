/*
 * Turns an uploaded Excel workbook into a flat map of cell values keyed "row:col". The constructor
 * reads it all at once, sizing a grid by the widest row and filling every cell through value;
 * getExcelMap hands back that map.
 */
package com.fp.excel;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Reads the first sheet of an Excel file (xls or xlsx) into a map: every cell of the used range
 * under the key "row:col", from 0. Numbers are BigDecimal, blank cells "", other cells their text.
 */
public class ExcelToMap {
	private final Map<String, Object> excelMap = new HashMap<String, Object>();

	public ExcelToMap(byte[] pContent, String pExtension) throws Exception {
		// Any extension but "xls", in any case, is opened as xlsx.
		try (Workbook workbook = "xls".equalsIgnoreCase(pExtension)
				? new HSSFWorkbook(new ByteArrayInputStream(pContent))
				: new XSSFWorkbook(new ByteArrayInputStream(pContent))) {
			Sheet sheet = workbook.getSheetAt(0);
			int columns = 0;
			for (Row row : sheet) {
				// getLastCellNum is one past the last cell index, so it already counts columns.
				columns = Math.max(columns, row.getLastCellNum());
			}
			// With no cells, columns stays 0 and the map stays empty.
			for (int r = 0; r <= sheet.getLastRowNum() && columns > 0; r++) {
				Row row = sheet.getRow(r);
				for (int c = 0; c < columns; c++) {
					// Missing rows and cells still get a key, with "".
					this.excelMap.put(r + ":" + c, value(row == null ? null : row.getCell(c)));
				}
			}
		}
	}

	public Map<String, Object> getExcelMap() {
		return this.excelMap;
	}

	private static Object value(Cell pCell) {
		if (pCell == null) {
			return "";
		}
		CellType type = pCell.getCellType() == CellType.FORMULA ? pCell.getCachedFormulaResultType() : pCell.getCellType();
		switch (type) {
		case NUMERIC:
			BigDecimal number = BigDecimal.valueOf(pCell.getNumericCellValue()).stripTrailingZeros();
			// 1200.0 strips to 1.2E+3, whose negative scale is reset to 0, giving 1200; 12.5 stays
			// 12.5.
			return number.scale() < 0 ? number.setScale(0) : number;
		case STRING:
			return pCell.getStringCellValue();
		case BOOLEAN:
			return String.valueOf(pCell.getBooleanCellValue());
		default:
			return "";
		}
	}
}
