/*
 * Writes a list of beans, or of rows that describe their own columns, into an Excel workbook that
 * ExcelFactory creates for the configured extension. writeFile builds the workbook, fills it
 * through the writeWorkbook overloads and writes it to the stream. The list overload takes the
 * column layout from the first element through RowFieldsFactory, and the RowFields overload
 * spreads the rows over as many sheets as needed. Each sheet gets an optional styled header row,
 * then one row per bean whose cells hold text from the inherited conversion service.
 */
package com.veltezo.nfbird.core.file.impl;

import com.veltezo.nfbird.core.file.CellFieldAndStyle;
import com.veltezo.nfbird.core.file.ExcelFactory;
import com.veltezo.nfbird.core.file.FileException;
import com.veltezo.nfbird.core.file.RowFields;
import com.veltezo.nfbird.core.file.RowFieldsFactory;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExcelExportParser extends AbstractFileExportParser  {
	
	private static final Logger logger = LoggerFactory.getLogger(ExcelExportParser.class);
	
	
	
	/**
	 * Passed to ExcelFactory.create on every writeFile call.
	 */
	private String extension = ExcelFactory.EXTENSION_XLS;

	

	/**
	 * @return the extension
	 */
	public String getExtension() {
		return extension;
	}

	/**
	 * @param extension the extension to set
	 */
	public void setExtension(String extension) {
		this.extension = extension;
	}

	@Override
	public <T> void  writeFile(List<T> datalist, OutputStream out) throws FileException {
	    
		Workbook workbook =  ExcelFactory.create(extension);
       
		writeWorkbook(datalist, workbook);
		
		try {
	        // Nothing here closes out; the caller keeps ownership of the stream.
	        workbook.write(out); 
		} catch (IOException e) {
			logger.error("exception at workbook write : ",e);
			throw new FileException(e);
		} 
		
	}
	
	@Override
	public <T> void  writeWorkbook(List<T> datalist,Workbook workbook) throws FileException {
		
	   // A null sheet name leaves the workbook's default sheet names.
	   writeWorkbook(datalist,workbook,null);

	}
	
	public <T> void  writeWorkbook(List<T> datalist,Workbook workbook,String sheetName) throws FileException {
	    // An empty list is rejected because the column layout comes from its first element.
	    if(datalist== null || datalist.size() <=0){
            throw new FileException("导出的数据不能为空");
        }
		//基于数据列表获取RowFields
        RowFields<T> rowFields = RowFieldsFactory.create(datalist.get(0));
        writeWorkbook(rowFields,datalist,workbook,sheetName);
	}

	/**
	 * Data rows are split across sheets in blocks that fill the 65536-row xls limit, 65535 when a
	 * header row is shown; for example 140000 rows without header give three sheets of 65536, 65536
	 * and 8864.
	 */
	public <T> void writeWorkbook(RowFields<T> rowFields,List<T> datalist,Workbook workbook, String sheetName) throws FileException {
		
		//根据数据行数获取总的工作表数目
		int sheetRows = rowFields.showHeader() ? 65535 : 65536;
		// For example, 70000 rows with a header give ceil(70000/65535) = 2 sheets, and the second
		// holds the last 4465 beans.
		int sheetCount = (int) Math.ceil((double) datalist.size() / sheetRows);
		
		// Each new sheet is named through its own index, also when the workbook has sheets already.
		for(int i = 0; i< sheetCount; i++){
			
			//分割输出数据列表
			List<T> sheetData = datalist.subList(i * sheetRows, i + 1 == sheetCount ? datalist.size() : (i + 1) * sheetRows);
			
			//创建工作表
			Sheet sheet = workbook.createSheet();
			//设置工作表的名称
			if(sheetName != null){
			    // A single sheet takes the name as given; otherwise the sheets get the suffixes
			    // _0, _1 and so on.
			    workbook.setSheetName(workbook.getSheetIndex(sheet), sheetCount == 1? sheetName :  sheetName+"_"+i);
			}
			//行索引变量
			int rowIdx = 0;
			//处理标题列
			if(rowFields.showHeader()){
						
				// A fresh header style and font are created for each sheet, so the workbook gains
				// one of each per sheet.
				CellStyle headCellStyle = workbook.createCellStyle();
				headCellStyle.setWrapText(true);
				headCellStyle.setAlignment(CellStyle.ALIGN_CENTER);
				headCellStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
				Font font = workbook.createFont();
				font.setBoldweight(Font.BOLDWEIGHT_BOLD);
				font.setColor(IndexedColors.WHITE.getIndex());
				headCellStyle.setFont(font);
				headCellStyle.setFillForegroundColor(IndexedColors.LIGHT_BLUE.getIndex());
		        headCellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
		        headCellStyle.setBorderBottom(CellStyle.BORDER_THIN);
		        headCellStyle.setBottomBorderColor(IndexedColors.WHITE.getIndex());
		        headCellStyle.setBorderLeft(CellStyle.BORDER_THIN);
		        headCellStyle.setLeftBorderColor(IndexedColors.WHITE.getIndex());
		        headCellStyle.setBorderRight(CellStyle.BORDER_THIN);
		        headCellStyle.setRightBorderColor(IndexedColors.WHITE.getIndex());
		        headCellStyle.setBorderTop(CellStyle.BORDER_THIN);
		        headCellStyle.setTopBorderColor(IndexedColors.WHITE.getIndex());
		        // colIdx doubles as the setColumnWidth index, so header cell n takes the width of
		        // the nth ordered field.
		        short colIdx = 0;
				Row row = sheet.createRow(rowIdx++);
				
				for(CellFieldAndStyle<T> field :rowFields.getOrderFields()){
					Cell cell = row.createCell( colIdx);
					cell.setCellValue(field.getName());
					sheet.setColumnWidth(colIdx,field.getWidth());
					cell.setCellStyle(headCellStyle);
					colIdx++;
				}
			}
			//写数据行
			List<CellStyle> cellStyles = new ArrayList<>();
			for(CellFieldAndStyle<T> field :rowFields.getOrderFields()){
			    CellStyle style = workbook.createCellStyle();
			    style.setAlignment((short) field.getAlign());
			    cellStyles.add(style);
			}
			for(T rowBean : sheetData){
				Row row = sheet.createRow(rowIdx++);
				short colIndex = 0;
				for(CellFieldAndStyle<T> field : rowFields.getOrderFields()){
					Cell cell = row.createCell(colIndex);
					cell.setCellStyle(cellStyles.get(colIndex));
					try {
						// Each value goes through convertToString and is stored as a string cell,
						// so numbers and dates are written as text.
						cell.setCellValue(convertToString(field.getFieldValue(rowBean)));
						colIndex ++;
					} catch (Exception e) {
					   // Any failure reading a field aborts the whole export with a FileException
					   // naming that field.
					   logger.error("获取字段值出错"+field.getFieldName(),e);
					   throw new FileException("获取字段值出错"+field.getFieldName(),e);
					}
				}
			}
		}
		
	}	

}
