/*
 * Spring view that fills the workbook handed to it by AbstractExcelView with rows taken from the
 * model. A single static ExcelExportParser is shared by every render. It is configured once when
 * the class loads, with a conversion service that adds a number-to-string converter. Rows come
 * from the ROWBEAN model entry and the sheet name from SHEETNAME.
 */
package com.veltezo.nfbird.web.servlet.view;

import com.veltezo.nfbird.core.convert.NumberToStringConverter;
import com.veltezo.nfbird.core.file.impl.ExcelExportParser;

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

	public static final String MODEL_KEY_ROWBEAN = "ROWBEAN";
	public static final String MODEL_KEY_SHEETNAME = "SHEETNAME";

	static {
		// A failure here is only logged, so the class still loads and the parser is used with
		// whatever setup it reached.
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

		excelParser.writeWorkbook(
				(List) model.get(MODEL_KEY_ROWBEAN), workbook,
				(String) model.get(MODEL_KEY_SHEETNAME));
	}
}
