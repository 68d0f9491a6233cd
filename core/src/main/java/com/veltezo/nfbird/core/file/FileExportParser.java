package com.veltezo.nfbird.core.file;

import java.io.OutputStream;
import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * excel导出接口
 * 
 *
 */
public interface FileExportParser {
	/**
	 * 写人excel
	 * 
	 * @param rowBeans 行对象集合
	 * @param outputStream 输出流（退出前会关闭流）
	 * @throws FileException
	 */
	<T> void writeFile(List<T> rowBeans, OutputStream outputStream) throws FileException;

	/**
	 * 写入workbook
	 * 
	 * @param rowBeans 行对象集合
	 * @param workbook 工作簿
	 * @throws FileException
	 */
	<T> void writeWorkbook(List<T> rowBeans, Workbook workbook) throws FileException;
}
