package com.ralvalor.cssp.ams.web.util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Reads the data rows (row 0 is the header) of one sheet of an uploaded .xls workbook as String[columns].
 */
public class ExcelResolveUtil {

    private static final int MAX_ROWS = 20000;

    private final List<String[]> rows = new ArrayList<String[]>();

    public ExcelResolveUtil(InputStream in, int sheetIndex, int columns) throws Exception {
        try (Workbook wb = new HSSFWorkbook(in)) {
            Sheet sheet = wb.getSheetAt(sheetIndex);
            DataFormatter formatter = new DataFormatter();
            for (int r = 1; r <= sheet.getLastRowNum(); r++) {
                Row row = sheet.getRow(r);
                if (row == null) {
                    continue;
                }
                String[] data = new String[columns];
                boolean blank = true;
                for (int c = 0; c < columns; c++) {
                    Cell cell = row.getCell(c);
                    data[c] = cell == null ? "" : formatter.formatCellValue(cell).trim();
                    blank &= data[c].isEmpty();
                }
                if (!blank) {
                    rows.add(data);
                }
            }
        }
    }

    /** all data rows; null when there are none or more than 20000 */
    public List<String[]> getDatasInSheet() {
        return rows.isEmpty() || rows.size() > MAX_ROWS ? null : rows;
    }

    /** the only data row; empty when the sheet does not hold exactly one */
    public List<String[]> getDatasInSheetChange() {
        return rows.size() == 1 ? rows : new ArrayList<String[]>();
    }
}
