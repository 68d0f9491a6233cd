/*
 * Renders a two-person list through ExcelExportView into a mock response, then parses the bytes
 * back with HSSFWorkbook. It checks the content type, the named sheet, the header row built from
 * the @Cell names, and a data row below it.
 */
package com.veltezo.nfbird.web.servlet.view;

import static org.junit.Assert.assertEquals;

import com.veltezo.nfbird.core.annotation.Cell;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * ExcelExportView writes the ROWBEAN list into sheet SHEETNAME of an xls response.
 */
public class ExcelExportViewTest {

	public static class Person {
		@Cell(name = "姓名", order = 1)
		private String name;
		@Cell(name = "年龄", order = 2)
		private Integer age;

		Person(String name, Integer age) {
			this.name = name;
			this.age = age;
		}

		public String getName() {
			return name;
		}

		public Integer getAge() {
			return age;
		}
	}

	@Test
	public void writesXls() throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		// Rows follow list order under the header: row 1 holds the first person and row 2 the
		// second.
		model.put(ExcelExportView.MODEL_KEY_ROWBEAN, Arrays.asList(new Person("张三", 30), new Person("李四", 41)));
		model.put(ExcelExportView.MODEL_KEY_SHEETNAME, "people");
		MockHttpServletResponse response = new MockHttpServletResponse();
		new ExcelExportView().render(model, new MockHttpServletRequest(), response);

		assertEquals("application/vnd.ms-excel", response.getContentType());
		Sheet sheet = new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheet("people");
		assertEquals("姓名", sheet.getRow(0).getCell(0).getStringCellValue());
		assertEquals("李四", sheet.getRow(2).getCell(0).getStringCellValue());
		// The age cell is read through toString rather than a typed getter, and its text must be
		// 41.
		assertEquals("41", sheet.getRow(2).getCell(1).toString());
	}
}
