/*
 * Reads an .xlsx sheet into a list of rows, each a list of typed cell values, using Apache POI.
 * The workbook is opened from the stream on first sheet access and cached until close. read stores
 * its last result for getData. The static helpers pull a typed value out of a row list and return
 * a default instead of throwing when the value is missing or of another type.
 */
package com.yy.excel;

import com.yy.log.Logger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelReader {

	/**
	 * Returned by getDateValue when the value is not a Date.
	 */
	public final static String DEFAULT_DETE_VALUE = "1900-01-01";

	private InputStream in;
	private Workbook workbook;
	private List<List<Object>> data;

	/**
	 * If the file is missing, the stack trace is printed and the stream stays null.
	 */
	public ExcelReader(String filepath) {
		InputStream in = null;
		try {
			in = new FileInputStream(filepath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		this.in = in;
	}

	public ExcelReader(InputStream in) {
		this.in = in;
	}

	public Workbook getWorkbook() {
		if (workbook != null) {
			return workbook;
		}
		Workbook workbook = null;
		try {
			// XSSFWorkbook reads only the .xlsx format. On an I/O error the workbook stays null,
			// and getSheet then throws a NullPointerException.
			workbook = new XSSFWorkbook(in);
		} catch (FileNotFoundException e) {
			Logger.printStackTrace(e);
		} catch (IOException e) {
			Logger.printStackTrace(e);
		}
		this.workbook = workbook;
		return workbook;
	}

	public Sheet getSheet() {
		return getSheet(0);
	}

	public Sheet getSheet(int sheetIndex) {
		return getWorkbook().getSheetAt(sheetIndex);
	}

	public Sheet getSheet(String sheetName) {
		return getWorkbook().getSheet(sheetName);
	}

	public List<List<Object>> read() {
		return read(0);
	}

	public List<List<Object>> read(int sheetIndex) {
		return read(getSheet(sheetIndex));
	}

	public List<List<Object>> read(String sheetName) {
		return read(getSheet(sheetName));
	}

	public List<List<Object>> read(Sheet sheet) {
		List<List<Object>> data = new ArrayList<>();
		// getLastRowNum is a zero-based index, so the loop bound is inclusive. Missing rows are
		// skipped entirely, so list positions need not match sheet row numbers.
		int rowNum = sheet.getLastRowNum();
		for (int i = 0; i <= rowNum; i++) {
			Row row = sheet.getRow(i);
			if (row != null) {
				// getLastCellNum is one past the last cell index, or -1 for a row with no cells,
				// which gives an empty list. Missing cells within the range become null, so
				// columns keep their positions.
				int cellNum = row.getLastCellNum();
				List<Object> rowData = new ArrayList<>();
				for (int j = 0; j < cellNum; j++) {
					rowData.add(getTypeValue(row.getCell(j)));
				}
				data.add(rowData);
			}
		}
		this.data = data;
		return data;
	}
	
	public void close() {
		try {
			if(workbook != null) {
				workbook.close();
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		} finally {
			// Cleared even if close fails, so the reader no longer holds the workbook.
			workbook = null;
		}
	}

	public static Object getTypeValue(Cell cell) {
		Object value = null;
		if (cell != null) {
			int type = cell.getCellType();
			// For a formula cell, the type of its cached result decides how the value is read; the
			// formula is not evaluated again here.
			if (type == Cell.CELL_TYPE_FORMULA) {
				type = cell.getCachedFormulaResultType();
			}
			if (type == Cell.CELL_TYPE_STRING) {
				value = cell.getStringCellValue();
			} else if (type == Cell.CELL_TYPE_NUMERIC) {
				// Numeric cells with a date format come back as java.util.Date, others as Double.
				if (HSSFDateUtil.isCellDateFormatted(cell)) {
					value = cell.getDateCellValue();
				} else {
					value = cell.getNumericCellValue();
				}
			} else if (type == Cell.CELL_TYPE_BOOLEAN) {
				value = cell.getBooleanCellValue();
			} else if (type == Cell.CELL_TYPE_ERROR) {
				value = FormulaError.forInt(cell.getErrorCellValue()).getString();
			} else {
				// Blank cells end up here and give an empty string.
				value = cell.getStringCellValue();
			}
		}
		return value;
	}

	public List<List<Object>> getData() {
		return data;
	}

	public static String getStringValue(List<Object> list, int index) {
		try {
			// A non-String value (a Double, a Date or null) or an index out of range gives "".
			return ((String) list.get(index)).trim();
		} catch (Exception e) {
			return "";
		}
	}

	public static double getDoubleValue(List<Object> list, int index) {
		try {
			// read stores numbers as Double, so numeric cells convert; strings, dates and null
			// give 0.
			return (Double) list.get(index);
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getDateValue(List<Object> list, int index) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").format((Date) list.get(index));
		} catch (Exception e) {
			return DEFAULT_DETE_VALUE;
		}
	}

}
