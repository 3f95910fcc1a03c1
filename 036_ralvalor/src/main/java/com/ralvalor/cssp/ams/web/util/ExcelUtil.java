/*
 * Builds legacy-format (.xls) Excel workbooks with Apache POI from a list of beans and writes them
 * to a caller's stream, and separately packs files into a ZIP archive. Both getExcel variants
 * create centred, thin-bordered body and date styles plus a grey header style with a double bottom
 * border. They take the column headers from the ExcelCell-annotated fields of the first element's
 * class, then reflect over every element and fill one row per element in field order. The first
 * variant puts the header on row 0 with an optional running-number column; the second always adds
 * that column, puts a merged title on row 0 and the header on row 1.
 */
package com.ralvalor.cssp.ams.web.util;

import com.ralvalor.cssp.ams.assetmanager.entity.ExcelCell;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Holds static helpers only; every call builds its own workbook and styles, so calls share no
 * state.
 */
public class ExcelUtil {

	/**
	 * Fills one sheet with the header on row 0 and element i on row i+1. The list must not be
	 * empty: the header is built from dates.get(0), so an empty list throws
	 * IndexOutOfBoundsException before anything is written. With hasIndexColumn, column 0 shows 1,
	 * 2, 3… and the annotated fields start at column 1.
	 */
	public static void getExcel(OutputStream out, String sheetName, List<?> dates, boolean hasIndexColumn) throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet(sheetName);
		CreationHelper createHelper = wb.getCreationHelper();
		HSSFRow row;
		row = sheet.createRow(0);
		// The header row is 30 points tall; the data rows below are set to 20.
		row.setHeightInPoints(30);
		// 内容样式
		CellStyle cellStyle = wb.createCellStyle();
		// 设置居中
		cellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		// 设置垂直居中
		cellStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		// 设置下边框
		cellStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		// 下边框颜色
		cellStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		// 设置左边框
		cellStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		// 左边框颜色
		cellStyle.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		// 设置右边框
		cellStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		// 右边框颜色
		cellStyle.setRightBorderColor(IndexedColors.BLACK.getIndex());
		// 设置顶边框
		cellStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		// 上边框颜色
		cellStyle.setTopBorderColor(IndexedColors.BLACK.getIndex());

		// Has the same borders and centring as cellStyle plus a date display format; styles belong
		// to one workbook, so each variant builds its own set.
		CellStyle cellStyleWithDate = wb.createCellStyle();
		// 设置居中
		cellStyleWithDate.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		// 设置垂直居中
		cellStyleWithDate.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		// 设置下边框
		cellStyleWithDate.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		// 下边框颜色
		cellStyleWithDate.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		// 设置左边框
		cellStyleWithDate.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		// 左边框颜色
		cellStyleWithDate.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		// 设置右边框
		cellStyleWithDate.setBorderRight(HSSFCellStyle.BORDER_THIN);
		// 右边框颜色
		cellStyleWithDate.setRightBorderColor(IndexedColors.BLACK.getIndex());
		// 设置顶边框
		cellStyleWithDate.setBorderTop(HSSFCellStyle.BORDER_THIN);
		// 上边框颜色
		cellStyleWithDate.setTopBorderColor(IndexedColors.BLACK.getIndex());
		// 设置日期格式
		cellStyleWithDate.setDataFormat(createHelper.createDataFormat().getFormat("yyyy/mm/dd hh:mm:ss"));

		/** **************************头部样式*************************** */
		CellStyle cellStyleHead = wb.createCellStyle();
		// 设置居中
		cellStyleHead.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		// 设置垂直居中
		cellStyleHead.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		// 设置下边框
		cellStyleHead.setBorderBottom(HSSFCellStyle.BORDER_DOUBLE);
		// 下边框颜色
		cellStyleHead.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		// 设置左边框
		cellStyleHead.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		// 左边框颜色
		cellStyleHead.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		// 设置右边框
		cellStyleHead.setBorderRight(HSSFCellStyle.BORDER_THIN);
		// 右边框颜色
		cellStyleHead.setRightBorderColor(IndexedColors.BLACK.getIndex());
		// 设置顶边框
		cellStyleHead.setBorderTop(HSSFCellStyle.BORDER_THIN);
		// 上边框颜色
		cellStyleHead.setTopBorderColor(IndexedColors.BLACK.getIndex());
		// 设置头的背景
		cellStyleHead.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
		// The solid fill pattern is what makes the foreground colour above show as the header
		// background.
		cellStyleHead.setFillPattern(CellStyle.SOLID_FOREGROUND);

		/** **************************头部样式*************************** */

		/** **************************效验属性是否需要导出*************************** */
		// 获取字段列表
		Field[] fields = dates.get(0).getClass().getDeclaredFields();
		// x is the next free header column, and it ends equal to the number of columns written.
		int x = 0;
		if (hasIndexColumn) {
			HSSFCell cell = row.createCell(x);
			cell.setCellStyle(cellStyleHead);
			// Header label for the running-number column, ten characters wide at 256 width units
			// per character.
			cell.setCellValue("\u5e8f\u53f7");
			sheet.setColumnWidth(x, 256 * 10);
			x++;
		}
		// Column order follows getDeclaredFields, which the JVM does not promise to be declaration
		// order. Body rows use the same call on each element, so values line up under the headers
		// only when every element has the first element's class.
		for (Field field : fields) {
			ExcelCell excelCell = field.getAnnotation(ExcelCell.class);

			if (null != excelCell) {
				HSSFCell cellHead = row.createCell(x);
				cellHead.setCellStyle(cellStyleHead);
				cellHead.setCellValue(excelCell.title());
				// POI measures width in 1/256 of a character, so an ExcelCell width of 20 gives
				// 5120 units, about twenty characters.
				sheet.setColumnWidth(x, 256 * excelCell.width());
				x++;
			}
		}
		/** **************************效验属性是否需要导出*************************** */
		for (int i = 0; i < dates.size(); i++) {
			row = sheet.createRow(i + 1);
			row.setHeightInPoints(20);

			Object object = dates.get(i);

			// n must advance exactly as x did in the header loop, so it is only bumped for
			// annotated fields.
			int n = 0;
			if (hasIndexColumn) {
				HSSFCell xh = row.createCell(0);
				xh.setCellStyle(cellStyle);
				// The running number is 1-based and stored as a numeric cell.
				xh.setCellValue(i + 1);
				n++;
			}

			Field[] fields1 = object.getClass().getDeclaredFields();
			for (Field field : fields1) {

				ExcelCell excelCell = field.getAnnotation(ExcelCell.class);
				if (null != excelCell) {
					// Private fields must be made accessible before get; accessibility is switched
					// back off once the cell is filled.
					field.setAccessible(true);
					HSSFCell data = row.createCell(n);
					if (excelCell.isDate()) {
						if (null != field.get(object)) {
							// The field's text must parse as a long of milliseconds since the
							// epoch: a Long of 86400000 becomes a date one day after 1970-01-01,
							// shown as yyyy/mm/dd hh:mm:ss. Text that is not a decimal long, such
							// as a java.util.Date, throws NumberFormatException out of the method.
							Date date = new Date(Long.parseLong(field.get(object).toString()));
							data.setCellValue(date);
							data.setCellStyle(cellStyleWithDate);
						} else {
							// A null date still gets an empty bordered cell, so the grid has no
							// gaps.
							data.setCellValue("");
							data.setCellStyle(cellStyleWithDate);
						}

					} else {
						// Non-date values are written as text through toString, so numbers land as
						// strings; null leaves the cell blank but still styled.
						if (field.get(object) != null) {
							data.setCellValue(field.get(object).toString());
						}
						data.setCellStyle(cellStyle);
					}
					field.setAccessible(false);
					n++;

				}
			}
		}
		// An IOException from writing is printed and then rethrown to the caller.
		// Reflection or parse errors propagate. out is not closed here.
		try {
			// flush runs first, so anything already buffered in out goes ahead of the workbook
			// bytes.
			out.flush();
			wb.write(out);
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("Output is closed");
			throw e;
		}

	}

	/**
	 * Works like the first variant but adds a title: row 0 holds the title merged across all
	 * columns, row 1 the header, and element i goes to row i+2. The running-number column is
	 * always present, and the list must not be empty.
	 */
	public static void getExcel(OutputStream out, String sheetName, String title, List<?> dates) throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet(sheetName);
		CreationHelper createHelper = wb.getCreationHelper();
		HSSFRow row;
		// 内容样式
		CellStyle cellStyle = wb.createCellStyle();
		// 设置居中
		cellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		// 设置垂直居中
		cellStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		// 设置下边框
		cellStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		// 下边框颜色
		cellStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		// 设置左边框
		cellStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		// 左边框颜色
		cellStyle.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		// 设置右边框
		cellStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		// 右边框颜色
		cellStyle.setRightBorderColor(IndexedColors.BLACK.getIndex());
		// 设置顶边框
		cellStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		// 上边框颜色
		cellStyle.setTopBorderColor(IndexedColors.BLACK.getIndex());
		// 日期内容样式
		CellStyle cellStyleWithDate = wb.createCellStyle();
		// 设置居中
		cellStyleWithDate.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		// 设置垂直居中
		cellStyleWithDate.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		// 设置下边框
		cellStyleWithDate.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		// 下边框颜色
		cellStyleWithDate.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		// 设置左边框
		cellStyleWithDate.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		// 左边框颜色
		cellStyleWithDate.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		// 设置右边框
		cellStyleWithDate.setBorderRight(HSSFCellStyle.BORDER_THIN);
		// 右边框颜色
		cellStyleWithDate.setRightBorderColor(IndexedColors.BLACK.getIndex());
		// 设置顶边框
		cellStyleWithDate.setBorderTop(HSSFCellStyle.BORDER_THIN);
		// 上边框颜色
		cellStyleWithDate.setTopBorderColor(IndexedColors.BLACK.getIndex());
		// 设置日期格式
		cellStyleWithDate.setDataFormat(createHelper.createDataFormat().getFormat("yyyy/mm/dd hh:mm:ss"));

		/** **************************头部样式*************************** */
		CellStyle cellStyleHead = wb.createCellStyle();
		// 设置居中
		cellStyleHead.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		// 设置垂直居中
		cellStyleHead.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		// 设置下边框
		cellStyleHead.setBorderBottom(HSSFCellStyle.BORDER_DOUBLE);
		// 下边框颜色
		cellStyleHead.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		// 设置左边框
		cellStyleHead.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		// 左边框颜色
		cellStyleHead.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		// 设置右边框
		cellStyleHead.setBorderRight(HSSFCellStyle.BORDER_THIN);
		// 右边框颜色
		cellStyleHead.setRightBorderColor(IndexedColors.BLACK.getIndex());
		// 设置顶边框
		cellStyleHead.setBorderTop(HSSFCellStyle.BORDER_THIN);
		// 上边框颜色
		cellStyleHead.setTopBorderColor(IndexedColors.BLACK.getIndex());
		// 设置头的背景
		cellStyleHead.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
		cellStyleHead.setFillPattern(CellStyle.SOLID_FOREGROUND);

		/** **************************标题样式************************* */
		CellStyle cellStyleTitle = wb.createCellStyle();
		// 设置居中
		cellStyleTitle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		// 设置垂直居中
		cellStyleTitle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		// 设置下边框
		cellStyleTitle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		// 下边框颜色
		cellStyleTitle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		// 设置左边框
		cellStyleTitle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		// 左边框颜色
		cellStyleTitle.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		// 设置右边框
		cellStyleTitle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		// 右边框颜色
		cellStyleTitle.setRightBorderColor(IndexedColors.BLACK.getIndex());
		// 设置顶边框
		cellStyleTitle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		// 上边框颜色
		cellStyleTitle.setTopBorderColor(IndexedColors.BLACK.getIndex());

		// Only the title style gets this 13-point font; the other styles keep the workbook
		// default.
		Font font = wb.createFont();
		font.setFontHeightInPoints((short) 13);
		cellStyleTitle.setFont(font);

		/** **************************标题样式************************* */

		/** **************************标题*************************** */
		row = sheet.createRow(0);
		/** **************************标题*************************** */

		row = sheet.createRow(1);
		row.setHeightInPoints(30);

		/** ***************************设置表头**************************** */
		int x = 0;

		// Column 0 is always the running-number column here, so the annotated fields start at
		// column 1.
		HSSFCell cell = row.createCell(0);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("\u5e8f\u53f7");
		sheet.setColumnWidth(x, 256 * 10);
		x++;

		/** **************************效验属性是否需要导出*************************** */
		// 获取字段列表
		Field[] fields = dates.get(0).getClass().getDeclaredFields();
		for (Field field : fields) {
			ExcelCell excelCell = field.getAnnotation(ExcelCell.class);

			if (null != excelCell) {
				HSSFCell cellHead = row.createCell(x);
				cellHead.setCellStyle(cellStyleHead);
				cellHead.setCellValue(excelCell.title());
				sheet.setColumnWidth(x, 256 * excelCell.width());
				x++;
			}
		}
		/** **************************效验属性是否需要导出*************************** */

		/** ***************************设置标题头*************************** */
		row = sheet.createRow(0);
		row.setHeightInPoints(30);
		HSSFCell titleCell = row.createCell(0);
		titleCell.setCellValue(title);
		titleCell.setCellStyle(cellStyleTitle);
		/** ***************************设置标题头*************************** */

		/** **************************跨列标题*************************** */
		CellRangeAddress region = new CellRangeAddress(0, 0, 0, x - 1);
		// The merge spans columns 0 to x-1 of row 0: with three annotated fields x is 4, so the
		// title covers columns A to D.
		sheet.addMergedRegion(region);

		/** **************************写入数据*************************** */
		for (int i = 0; i < dates.size(); i++) {
			// Data start at row 2, below the title and the header.
			row = sheet.createRow(i + 2);
			row.setHeightInPoints(20);

			Object object = dates.get(i);
			HSSFCell xh = row.createCell(0);
			xh.setCellStyle(cellStyle);
			xh.setCellValue(i + 1);
			// n starts at 1 because column 0 already holds the running number.
			int n = 1;
			Field[] fields1 = object.getClass().getDeclaredFields();
			for (Field field : fields1) {

				ExcelCell excelCell = field.getAnnotation(ExcelCell.class);
				if (null != excelCell) {
					field.setAccessible(true);
					HSSFCell data = row.createCell(n);
					if (excelCell.isDate()) {
						if (null != field.get(object)) {
							// Follows the same rule as the first variant: the value's text must
							// parse as a long of epoch milliseconds.
							Date date = new Date(Long.parseLong(field.get(object).toString()));
							data.setCellValue(date);
							data.setCellStyle(cellStyleWithDate);
						} else {
							data.setCellValue("");
							data.setCellStyle(cellStyleWithDate);
						}

					} else {
						if (field.get(object) != null) {
							data.setCellValue(field.get(object).toString());
						}
						data.setCellStyle(cellStyle);
					}
					field.setAccessible(false);
					n++;

				}
			}
		}
		// Writes and handles errors as the first variant does: an IOException is printed and
		// rethrown, and out stays open.
		try {
			out.flush();
			wb.write(out);
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("Output is closed");
			throw e;
		}
	}

	/**
	 * Writes each file in srcfile as one entry of zipfile, named by the file's bare name, so no
	 * directory path is kept; an existing zipfile is overwritten. Any IOException, including the
	 * ZipException for two sources with the same name, is printed and swallowed, leaving a
	 * possibly partial archive, and the caller sees no failure.
	 */
	public static void ZipFiles(File[] srcfile, File zipfile) {
		byte[] buf = new byte[1024];
		try {
			// Create the ZIP file
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipfile));
			try {
				// Compress the files
				for (int i = 0; i < srcfile.length; i++) {
					// Each source stream is closed in its finally even when copying fails; the
					// outer finally closes the zip stream, which also finishes the archive.
					FileInputStream in = new FileInputStream(srcfile[i]);
					try {
						// Add ZIP entry to output stream.
						out.putNextEntry(new ZipEntry(srcfile[i].getName()));

						// Transfer bytes from the file to the ZIP file
						int len;
						// read returns -1 at end of file, so a loop on > 0 stops there and never
						// writes an empty chunk.
						while ((len = in.read(buf)) > 0) {
							out.write(buf, 0, len);
						}
						// Complete the entry
						out.closeEntry();
					} finally {
						in.close();
					}
				}
			} finally {
				// Complete the ZIP file
				out.close();
			}
		} catch (IOException e) {
			// Errors end here: nothing is returned or rethrown.
			e.printStackTrace();
		}
	}
}
