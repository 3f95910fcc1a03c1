/*
 * Builds an in-memory .xls workbook with one sheet and returns it as an InputStream. The sheet has
 * a four-column header row with borders and a pale-blue fill, then one bordered row per SystemLog:
 * type label, time label, user name and content. The whole file is held in a byte array, so memory
 * use grows with the number of logs, and an IOException from writing goes to the caller.
 */
package com.ralvalor.cssp.tpoms.web.util;

import com.ralvalor.cssp.tpoms.log.entity.SystemLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * 系统日志导出工具类
 *
 */
public class SystemLogExportUtil {

	public static InputStream exportLogs(List<SystemLog> systemLogs) throws IOException {
		Workbook wb = new HSSFWorkbook();
		Sheet sheet = wb.createSheet("日志导出");
		
		CellStyle cellStyle = createStyleCell(wb);
        // setFillBackgroundColors changes the style it is given and returns that same instance.
        // The four header cells then share this one styled object.
        cellStyle = setFillBackgroundColors(cellStyle,IndexedColors.PALE_BLUE.getIndex(),IndexedColors.PALE_BLUE.getIndex(),(short) 1);
        
        Row row = sheet.createRow(0);
        Cell cell = row.createCell(0);
        cell.setCellStyle(cellStyle);
        cell.setCellValue("日志类型");
        
        cell = row.createCell(1);
        cell.setCellStyle(cellStyle);
        cell.setCellValue("日志时间");
        
        cell = row.createCell(2);
        cell.setCellStyle(cellStyle);
        cell.setCellValue("操作者");
        
        cell = row.createCell(3);
        cell.setCellStyle(cellStyle);
        cell.setCellValue("日志内容");

        // Data cells get their own bordered style without the header fill. A single style object
        // is created once and shared by every data cell, rather than one per cell.
        CellStyle cellStyle1 = createStyleCell(wb);
        if (CollectionUtils.isNotEmpty(systemLogs)) {
            // Row i holds log i-1 because row 0 is the header; for example, three logs fill rows 1
            // to 3. A null or empty list produces a sheet with the header row only.
            for(int i = 1; i <= systemLogs.size(); i++) {
            	SystemLog log = systemLogs.get(i - 1);
            	row = sheet.createRow(i);
            	cell = row.createCell(0);
            	cell.setCellStyle(cellStyle1);
                cell.setCellValue(log.getLogTypeLable());

            	cell = row.createCell(1);
            	cell.setCellStyle(cellStyle1);
                cell.setCellValue(log.getLogTimeLable());

            	cell = row.createCell(2);
            	cell.setCellStyle(cellStyle1);
                cell.setCellValue(log.getUserName());

            	cell = row.createCell(3);
            	cell.setCellStyle(cellStyle1);
                cell.setCellValue(log.getLogContent());
            }
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The workbook is serialized fully into the buffer before the stream is built, so the
        // returned stream needs no link to the workbook.
        wb.write(bos);
        bos.close();
        InputStream is = new ByteArrayInputStream(bos.toByteArray());

        return is;
	}

	/**
     * 内容单元格样式
     * @param wb
     * @return
     */
    private static CellStyle createStyleCell(Workbook wb) {
        // Thin black borders on all four sides with no fill; both the header and the data style
        // start from this.
        CellStyle cellStyle = wb.createCellStyle();
        cellStyle.setBorderBottom(CellStyle.BORDER_THIN);   // 下边框
        cellStyle.setBorderTop(CellStyle.BORDER_THIN);      // 上边框
        cellStyle.setBorderLeft(CellStyle.BORDER_THIN);     // 左边框
        cellStyle.setBorderRight(CellStyle.BORDER_THIN);    // 右边框
        cellStyle.setRightBorderColor(IndexedColors.BLACK.getIndex());      // 右边框颜色
        cellStyle.setLeftBorderColor(IndexedColors.BLACK.getIndex());       // 左边框颜色
        cellStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());     // 下边框颜色
        cellStyle.setTopBorderColor(IndexedColors.BLACK.getIndex());        // 上边框颜色
        return cellStyle;
    }


    /**
     * 设置单元格前景色及填充模式（背景色参数未使用）
     * @param cellStyle 单元格样式
     * @param bg 背景色
     * @param fg 前景色
     * @param fp 填充模式
     * @return
     */
    private static CellStyle setFillBackgroundColors(CellStyle cellStyle,short bg,short fg,short fp){
        cellStyle.setFillForegroundColor(fg);
        cellStyle.setFillPattern(fp);
        return cellStyle;
    }

}
