/*
 * Builds an .xlsx in memory with a text, number, date, boolean, formula and error cell. It reads
 * the file back through both the stream and the path constructors, then checks the raw cell values
 * and the typed getters, including their fallbacks for a wrong type or a missing index.
 */
package com.yy.excel;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

public class ExcelReaderTest {

	@Test
	public void readsTypedCellsFromPathAndStream() throws Exception {
		XSSFWorkbook workbook = new XSSFWorkbook();
		// A decoy first sheet puts "data" at index 1, so reading by name can be compared with
		// reading by index.
		workbook.createSheet("first").createRow(0).createCell(0).setCellValue("x");
		Sheet sheet = workbook.createSheet("data");
		Row row = sheet.createRow(1);
		row.createCell(0).setCellValue(" 张三 ");
		row.createCell(1).setCellValue(12.5);
		Cell date = row.createCell(2);
		Calendar c = Calendar.getInstance();
		// Calendar months start at 0, so 1 is February; the 29th makes this a leap day.
		c.set(2020, 1, 29);
		date.setCellValue(c.getTime());
		CellStyle style = workbook.createCellStyle();
		// Excel stores dates as numbers; this date format is what marks the cell as a date.
		style.setDataFormat(workbook.getCreationHelper().createDataFormat().getFormat("yyyy-mm-dd"));
		date.setCellStyle(style);
		row.createCell(3).setCellValue(true);
		row.createCell(4).setCellFormula("2*3");
		row.createCell(5).setCellFormula("1/0");
		// evaluateAll stores the formula results in the cells before saving, so the file holds 6
		// and a #DIV/0! error.
		workbook.getCreationHelper().createFormulaEvaluator().evaluateAll();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		workbook.write(bytes);
		// The same bytes are also saved to a file so that the path constructor reads identical
		// content.
		File file = File.createTempFile("excel", ".xlsx");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(bytes.toByteArray());
		}

		List<List<Object>> byName = new ExcelReader(new ByteArrayInputStream(bytes.toByteArray())).read("data");
		ExcelReader reader = new ExcelReader(file.getPath());
		assertEquals(byName, reader.read(1));
		// getData returns the rows from the latest read.
		assertEquals(byName, reader.getData());
		// The same reader can then read another sheet by index.
		assertEquals("x", reader.read(0).get(0).get(0));
		// Row 0 of "data" was never created, so only one row comes back.
		assertEquals(1, byName.size());
		List<Object> cells = byName.get(0);
		assertEquals(6, cells.size());
		assertEquals(true, cells.get(3));
		assertEquals(6.0, cells.get(4));
		// A formula that errors yields Excel's error text.
		assertEquals("#DIV/0!", cells.get(5));
		// getStringValue trims the surrounding spaces.
		assertEquals("张三", ExcelReader.getStringValue(cells, 0));
		assertEquals(12.5, ExcelReader.getDoubleValue(cells, 1), 0);
		// The date comes back as yyyy-MM-dd text.
		assertEquals("2020-02-29", ExcelReader.getDateValue(cells, 2));
		// The typed getters give "" or 0 when the cell holds another type.
		assertEquals("", ExcelReader.getStringValue(cells, 1));
		assertEquals(0, ExcelReader.getDoubleValue(cells, 0), 0);
		// An index past the end of the row gives the default date constant.
		assertEquals(ExcelReader.DEFAULT_DETE_VALUE, ExcelReader.getDateValue(cells, 9));
	}
}
