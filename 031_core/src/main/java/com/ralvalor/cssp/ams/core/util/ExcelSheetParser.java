/*
 * Reads an .xls workbook from a stream and turns the first sheet's data rows into arrays of cell
 * values. The constructor loads the whole workbook and fixes how many columns to read.
 * getDatasInSheet then walks the rows after the header and converts each cell through
 * getCellString. It appends the spreadsheet row number so callers can report problems by row.
 */
package com.ralvalor.cssp.ams.core.util;

import com.ralvalor.platform.microservice.ServiceException;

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

/**
 * 解析Excel(xls)文件中的数据
 */
public class ExcelSheetParser {

    private Logger logger = LoggerFactory.getLogger(ExcelSheetParser.class);
    private HSSFWorkbook workbook;
    private int sheetNumber = 0;// 解析的模板下标
    /**
     * Number of columns read from every row; each result array has one extra slot for the row
     * number.
     */
    private int rowLenth = 0;

    /**
     * 读取excel
     * @param ins
     * @throws ServiceException
     */
    public ExcelSheetParser(InputStream ins, int rowLenth) throws ServiceException {
        sheetNumber = 0;
        this.rowLenth = rowLenth;
        try {
            workbook = new HSSFWorkbook(ins);
        } catch (Exception e) {
            logger.error("读取文件出错！", e);
            // Any read failure surfaces as IllegalArgumentException rather than the declared
            // ServiceException.
            throw new IllegalArgumentException("读取文件出错!");
        }
    }

    /**
     * 读取sheet中除表头外的数据，每行末尾附加行号
     * @return List<Object[]>
     */
    public List<Object[]> getDatasInSheet() {
        List<Object[]> result = new ArrayList<Object[]>();
        HSSFSheet sheet = workbook.getSheetAt(sheetNumber);
        int rowCount = sheet.getLastRowNum();
        logger.info("found excel rows count:" + rowCount);
        // getLastRowNum is zero-based, so 0 means at most a header row, and the limit of 1000
        // allows up to 1000 rows after the header.
        if (rowCount < 1) {
            logger.info("EXCEL文件中不包含数据!");
            throw new IllegalArgumentException("导入的文件中没有数据");
        }
        if (rowCount > 1000) {
            logger.info("EXCEL文件中数据大于1000条!");
            throw new IllegalArgumentException("EXCEL文件中数据大于1000条!请分批导入");
        }
        for (int rowIndex = 1; rowIndex <= rowCount; rowIndex++) {
            HSSFRow row = sheet.getRow(rowIndex);
            if (null == row) {
                continue;
            }
            Object[] rowData = new Object[this.rowLenth + 1];
            int cellCount = row.getLastCellNum();
            if (cellCount == 0) {
                continue;
            }
            logger.info("EXCEL文件中第" + (rowIndex + 1) + "行的数据解析长度为：" + cellCount);
            // The real cell count only skips empty rows and feeds the log; exactly rowLenth
            // columns are read, and missing cells stay null.
            cellCount = this.rowLenth;
            boolean isNull = true;
            for (int cellIndex = 0; cellIndex < cellCount; cellIndex++) {
                HSSFCell cell = row.getCell(cellIndex);
                Object cellStr = this.getCellString(cell);
                // A row is kept only if some cell is neither null nor an empty string; Boolean
                // values count as content.
                if (null != cellStr && !"".equals(cellStr)) {
                    isNull = false;
                }
                rowData[cellIndex] = cellStr;
            }
            // Stores the 1-based sheet row number as text, e.g. rowIndex 1, the first data row,
            // becomes "2".
            rowData[this.rowLenth] = String.valueOf(rowIndex + 1);
            if(!isNull){
                result.add(rowData);
            }
        }
        return result;
    }

    /**
     * 按单元格类型取值
     * @param cell
     * @return
     */
    private Object getCellString(HSSFCell cell) {
        Object result = null;
        if (cell == null) {
            return result;
        }
        // Pattern 0 prints numbers without decimals or exponent, rounding half-even, e.g. 12.7
        // gives "13" and 1.0E7 gives "10000000".
        DecimalFormat format = new DecimalFormat("0");
        int cellType = cell.getCellType();
        switch (cellType) {
            case HSSFCell.CELL_TYPE_FORMULA:
                if (cell.getCachedFormulaResultType() == HSSFCell.CELL_TYPE_NUMERIC) {
                    result = format.format(cell.getNumericCellValue());
                } else {
                    // Non-numeric formula results are trimmed, whereas plain string cells keep
                    // their spaces.
                    result = cell.getStringCellValue().trim();
                }
                break;
            case HSSFCell.CELL_TYPE_NUMERIC:
                result = format.format(cell.getNumericCellValue());
                break;
            case HSSFCell.CELL_TYPE_STRING:
                result = cell.getStringCellValue();
                break;
            case HSSFCell.CELL_TYPE_BLANK:
                result = null;
                break;
            case HSSFCell.CELL_TYPE_BOOLEAN:
                result = cell.getBooleanCellValue();
                break;
            case HSSFCell.CELL_TYPE_ERROR:
                result = null;
                break;
            default:
                logger.info("枚举了所有类型");
                break;
        }
        return result;
    }

}
