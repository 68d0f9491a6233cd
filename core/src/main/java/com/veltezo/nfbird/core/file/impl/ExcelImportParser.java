/*
 * Reads the first sheet of an Excel workbook from a stream into beans of a given class, one per
 * row after the header row. Cells are matched to the ordered fields by position, converted by cell
 * type and set on a fresh bean through the inherited setFieldValue. A row that converts cleanly is
 * then validated. Rows that pass become result beans; the others become a FailRowMap holding each
 * column as text plus the joined errors. The stream is closed in every case, and any exception is
 * rethrown as FileException.
 */
package com.veltezo.nfbird.core.file.impl;

import com.veltezo.nfbird.core.file.CellFieldAndStyle;
import com.veltezo.nfbird.core.file.FileException;
import com.veltezo.nfbird.core.file.ParserResult;
import com.veltezo.nfbird.core.file.RowFields;
import com.veltezo.nfbird.core.file.RowFieldsFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.validation.ConstraintViolation;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExcelImportParser extends AbstractFileImportParser {

	private static final Logger  logger = LoggerFactory.getLogger(ExcelImportParser.class);
	
	@Override
    public <T> ParserResult<T> importFile(InputStream in,Class<T> rowBeanType) throws FileException{
		
		ParserResult<T> result = new ParserResult<>();
		
		try {
			
			//获取ExcelRow解析器
			RowFields<T> rowFields = RowFieldsFactory.create(rowBeanType);
			
			// WorkbookFactory detects the format from the stream content.
			Workbook  wb = WorkbookFactory.create(in);			
			Sheet sheet = wb.getSheetAt(0);
			//剥离列标题行
			for (int rowNumber = 1; rowNumber <= sheet.getLastRowNum(); rowNumber++) {
				
				// Row 0 is taken as the header and skipped, and absent rows are skipped without
				// any result entry.
				Row row = sheet.getRow(rowNumber);
				if(row == null){
					continue;
				}
				
				T rowBean = null;
	            try {
	                // Needs an accessible no-argument constructor; this FileException is caught by
	                // the outer handler and rethrown inside another FileException.
	                rowBean = rowBeanType.newInstance();
                } catch (Exception e) {
                    throw new FileException(rowBeanType.getName()+"没有无参数的构造方法",e);
                }
				
				boolean rowError = false;
				
				// An empty map at the end of the row is the row's success test.
				FailRowMap failRow = new FailRowMap(rowFields.getOrderFields());
				
				for (short i = 0; i < rowFields.getOrderFields().size(); i++) {
					
					CellFieldAndStyle<T> field = rowFields.getOrderFields().get(i);
					// Cells are matched to fields by position; a missing cell is read as a blank one.
					Cell cell = row.getCell(i, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
					Object value = null;
					switch (cell.getCellType()) {
					
						case Cell.CELL_TYPE_NUMERIC:
							// Date-formatted numerics become java.util.Date; other numerics stay
							// Double until setFieldValue converts them.
							if (DateUtil.isCellDateFormatted(cell)) {
								//数值类型为日期类型，则转换为日期
								value = DateUtil.getJavaDate(cell.getNumericCellValue());
							} else {
								//数值类型
								value = cell.getNumericCellValue();
							}
							break;
						case Cell.CELL_TYPE_STRING:
							// Trimming lets padded text such as " 12 " still convert for a number
							// field.
							value = cell.getStringCellValue().trim();
							break;
			
						case Cell.CELL_TYPE_BLANK:
							// An empty cell leaves the field null.
							value = null;
							break;
			
						case Cell.CELL_TYPE_BOOLEAN:
							value = cell.getBooleanCellValue();
							break;
						// Formula and error cells mark the row failed; on the row's first error the
						// fields before this one are copied from the bean, and this one takes the raw text.
						default:
							//公式、错误等类型视为格式错误
							if(!rowError){
								mappingValue(i-1, rowBean, rowFields.getOrderFields(), failRow);
							}
							rowError = true;
							failRow.appendErrorMessage("["+ field.getName()+"]格式不正确");
							value = getStringValue(cell);
							break;
					}
					
					if(rowError){
						
						// Once the row has failed, later cells are only recorded as text and are
						// no longer set on the bean.
						failRow.put(field.getFieldName(), Objects.toString(value, ""));
					}else {
						
						String error = setFieldValue(value,field,rowBean);
						
						// A non-empty text comes from a conversion error or from the field's
						// setter.
						if(error != null && !"".equals(error)){
						
							rowError = true;
							failRow.appendErrorMessage(error);
							// Fields before i were already set on the bean, so their values are
							// read back from it.
							mappingValue(i-1, rowBean, rowFields.getOrderFields(), failRow);
							failRow.put(field.getFieldName(), Objects.toString(value, ""));
						}
					}

				}
				
				// Every error path puts at least one value, so an empty map means no cell error
				// occurred.
				if(failRow.isEmpty()){
					
		              Set<ConstraintViolation<T>> constraintViolations = validate(rowBean);
	                    
	                    if(constraintViolations != null && constraintViolations.size() >0){
	                        
	                        for(ConstraintViolation<T> constraintViolation : constraintViolations){
	                            
	                            failRow.appendErrorMessage(constraintViolation.getMessage());
	                            
	                        }
	                        
	                        // On a validation failure every field is copied from the bean, so the
	                        // fail row shows converted values rather than raw cell text.
	                        mappingValue(rowFields.getOrderFields().size()-1, rowBean, rowFields.getOrderFields(), failRow);
	                    }else{
	                        result.addRowBean(rowBean);
	                        continue;
	                    }
				}
				
				result.addFailRow(failRow);
				
			}
			
		} catch (Exception e) {
			// Logged only at debug level; the cause travels inside the FileException.
			logger.debug("导入excel异常：",e);
			throw new FileException(e);
		}finally {
			try {
				// Closed even on success, so callers must not read the stream afterwards.
				in.close();
			} catch (IOException e) {
				logger.error("InputStream close Exception : ",e);
			}
		}
		
		return result;
	}
	
	
	/**
	 * 将beginIndex及其之前字段的值写入失败行
	 */
	private <T> void mappingValue(int beginIndex, T rowBean,
			List<? extends CellFieldAndStyle<T>> fields, FailRowMap rowMap)
			throws Exception {

		// Goes backwards from beginIndex to 0; a beginIndex of -1 copies nothing; a null value
		// becomes "".
		for (int i = beginIndex; i >= 0; i--) {

			CellFieldAndStyle<T> field = fields.get(i);
			rowMap.put(field.getFieldName(), Objects.toString(field.getFieldValue(rowBean), ""));
		}
	}


	/**
	 * Only called from the default branch above, so in practice it yields formula text or the
	 * error code; an unlisted type returns null, which Objects.toString turns into "".
	 */
	private String getStringValue(Cell cell) {

		// 当前数据列值
		String value = null;
		// 获取每一列的值
		switch (cell.getCellType()) {
		case Cell.CELL_TYPE_NUMERIC:

			value = String.valueOf(cell.getNumericCellValue());

			break;
		case Cell.CELL_TYPE_STRING:

			value = cell.getStringCellValue().trim();
			break;

		case Cell.CELL_TYPE_FORMULA:

			value = cell.getCellFormula();
			break;
		case Cell.CELL_TYPE_BLANK:
			// 空字符串
			value = "";
			break;

		case Cell.CELL_TYPE_BOOLEAN:
			value = String.valueOf(cell.getBooleanCellValue());
			break;

		case Cell.CELL_TYPE_ERROR:
			value = String.valueOf(cell.getErrorCellValue());
			break;
		default:
		}

		return value;
	}

	

}
