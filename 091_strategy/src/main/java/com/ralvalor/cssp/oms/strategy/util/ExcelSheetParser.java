/*
 * Loads an .xls workbook from a stream at construction and turns the first sheet's data rows into
 * Object arrays. getDatasInSheet walks the rows after the header, and getCellString converts each
 * cell into a whole-number string, text, Boolean or null. The workbook is kept, so rows can be
 * read again.
 */
package com.ralvalor.cssp.oms.strategy.util;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExcelSheetParser {
	private Logger logger = LoggerFactory.getLogger(ExcelSheetParser.class);

	private HSSFWorkbook workbook;

	private int sheetNumber = 0;

	private int rowLenth = 0;

	/**
	 * rowLenth is the largest cell count a row may have. A load error is logged and rethrown, so
	 * no parser without a workbook is returned.
	 */
	public ExcelSheetParser(InputStream ins, int rowLenth) throws Exception {
		this.sheetNumber = 0;
		this.rowLenth = rowLenth;
		try {
			this.workbook = new HSSFWorkbook(ins);
		} catch (Exception e) {
			logger.debug("读取文件出错！");
			e.printStackTrace();
			throw e;
		}
	}

	public List<Object[]> getDatasInSheet() {
		List<Object[]> result = new ArrayList<Object[]>();
		StringBuffer sb = new StringBuffer();
		HSSFSheet sheet = workbook.getSheetAt(sheetNumber);

		// getLastRowNum is a zero-based index, so 1 means a header plus one data row. The two
		// count checks only log and never stop the loop.
		int rowCount = sheet.getLastRowNum();
		logger.info("found excel rows count:" + rowCount);
		if (rowCount < 1) {
			logger.debug("EXCEL文件中不包含数据!");
		}
		if (rowCount > 501) {
			logger.debug("EXCEL文件中数据大于1000条!");
		}
		// Starting at 1 skips the header row. Null rows are skipped silently.
		for (int rowIndex = 1; rowIndex <= rowCount; rowIndex++) {
			HSSFRow row = sheet.getRow(rowIndex);
			if (row != null) {
				// Sized rowLenth + 1, so the final slot and any cells past the row's last cell
				// stay null.
				Object[] rowData = new Object[this.rowLenth + 1];
				
				int cellCount = row.getLastCellNum();
				// With rowLenth 3, a row whose last cell index is 3 (count 4) is left out of the
				// result. Its one-based row number goes into sb.
				if ((cellCount > this.rowLenth) || (cellCount < 1)) {
					logger.debug("EXCEL文件中第" + (rowIndex + 1)
							+ "行的数据不符合要求！");
					sb.append((rowIndex + 1) + ".");
					continue;
				}
	
				for (int cellIndex = 0; cellIndex < cellCount; cellIndex++) {
					HSSFCell cell = row.getCell(cellIndex);
					Object cellStr = getCellString(cell);
					rowData[cellIndex] = cellStr;
	
				}
	
				
				result.add(rowData);
			}
		}
		return result;
	}

	private Object getCellString(HSSFCell cell) {
		Object result = null;
		if (cell != null) {
			// Pattern "0" drops the fraction and rounds, so 13800.0 gives "13800" and 2.6 gives
			// "3".
			DecimalFormat format = new DecimalFormat("0");
			int cellType = cell.getCellType();
			switch (cellType) {
			case HSSFCell.CELL_TYPE_NUMERIC:// 数字
				result = format.format(cell.getNumericCellValue());
				break;
			case HSSFCell.CELL_TYPE_STRING:// 字符串
				result = cell.getStringCellValue();
				break;
			case HSSFCell.CELL_TYPE_FORMULA: // 公式
				// Formulas use their cached result. An error or blank result leaves null.
				int formulaType = cell.getCachedFormulaResultType();
				if (formulaType == HSSFCell.CELL_TYPE_NUMERIC) {
					result = format.format(cell.getNumericCellValue());
				} else if (formulaType == HSSFCell.CELL_TYPE_STRING) {
					result = cell.getStringCellValue();
				} else if (formulaType == HSSFCell.CELL_TYPE_BOOLEAN) {
					result = cell.getBooleanCellValue();
				}
				break;
			case HSSFCell.CELL_TYPE_BLANK:// 转换为空
				result = null;
				break;
			case HSSFCell.CELL_TYPE_BOOLEAN: // 布尔
				result = cell.getBooleanCellValue();
				break;
			case HSSFCell.CELL_TYPE_ERROR: // 错误
				result = null;
				break;
			default:
				System.out.println("枚举了所有类型");
			}
		}
		return result;

	}

}
