/*
 * Creates an empty POI workbook from a file extension: "xls" gives the binary HSSF format, and
 * "xlsx" the XML-based XSSF format.
 */
package com.veltezo.nfbird.core.file;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * excel工厂
 * 
 *
 */
public class ExcelFactory {

    private ExcelFactory() {
    }

    public static final String EXTENSION_XLS = "xls";
    public static final String EXTENSION_XLSX = "xlsx";

    /**
     * 创建Workbook
     * 
     * @param extension 扩展名
     * @throws FileException
     */
    public static Workbook create(String extension) throws FileException {
        // The match is exact and case-sensitive: "XLS" or ".xls" ends in FileException, and a null
        // extension throws NullPointerException.
        if (extension.equals(EXTENSION_XLS)) {
            return new HSSFWorkbook();
        } else if (extension.equals(EXTENSION_XLSX)) {
            return new XSSFWorkbook();
        }
        throw new FileException("");
    }
}
