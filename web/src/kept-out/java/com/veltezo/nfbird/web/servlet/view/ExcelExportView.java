/*
 * Renders a Spring MVC model as an HSSF Excel workbook by passing the model's row list and sheet
 * name to one ExcelExportParser shared by the class. The static block gives that parser a
 * formatting conversion service with NumberToStringConverter added. If this setup throws, the
 * error is only logged.
 */
package com.veltezo.nfbird.web.servlet.view;

import com.veltezo.nfbird.file.convert.NumberToStringConverter;
import com.veltezo.nfbird.file.impl.ExcelExportParser;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.convert.support.ConfigurableConversionService;
import org.springframework.format.support.DefaultFormattingConversionService;
import org.springframework.web.servlet.view.document.AbstractExcelView;

public class ExcelExportView extends AbstractExcelView {

	private static final Logger logger = LoggerFactory
			.getLogger(ExcelExportView.class);

	private static final ExcelExportParser excelParser = new ExcelExportParser();

	/**
	 * 需要导出的数据
	 */
	public static final String MODEL_KEY_ROWBEAN = "ROWBEAN";
	/**
	 * 导出的excel name
	 */
	public static final String MODEL_KEY_SHEETNAME = "SHEETNAME";

	static {
		try {
			ConfigurableConversionService converService = new DefaultFormattingConversionService();
			converService.addConverter(new NumberToStringConverter());
			excelParser.setConverService(converService);
		} catch (Exception e) {
			logger.error("初始化excelParser出错：", e);
		}
	}

	@Override
	protected void buildExcelDocument(Map<String, Object> model,
			HSSFWorkbook workbook, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// The model must hold a List under ROWBEAN and a String under SHEETNAME; a value of
		// another type fails its cast with ClassCastException.
		excelParser.writeWorkbook((List<Object>) model.get(MODEL_KEY_ROWBEAN),
				workbook, (String) model.get(MODEL_KEY_SHEETNAME));
	}

}
