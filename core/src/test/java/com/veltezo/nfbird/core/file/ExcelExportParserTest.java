/*
 * Tests ExcelExportParser by reading the written workbooks back with POI. Bean columns are ordered
 * and headed by @Cell or @Order, falling back to the field name; RowMap rows take headers from
 * their declared cell fields and add a column for each extra key. It also checks writing into an
 * existing workbook as a named sheet, spilling past the xls row limit onto a new sheet, and
 * rejecting an empty list.
 */
package com.veltezo.nfbird.core.file;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.springframework.core.annotation.Order;

import com.veltezo.nfbird.core.annotation.Cell;
import com.veltezo.nfbird.core.file.impl.ExcelExportParser;
import com.veltezo.nfbird.core.file.impl.MapCellField;
import com.veltezo.nfbird.core.file.impl.RowMap;

public class ExcelExportParserTest {

	public static class Person {
		/**
		 * Unannotated: placed after the ordered fields and headed by its field name.
		 */
		private Double score;
		@Cell(name = "名字", order = 2, width = 5000)
		private String name;
		@Order(1)
		private Integer age;

		Person(String name, Integer age, Double score) {
			this.name = name;
			this.age = age;
			this.score = score;
		}
		public Double getScore() {
			return score;
		}
		public String getName() {
			return name;
		}
		public Integer getAge() {
			return age;
		}
	}

	@SuppressWarnings("serial")
	public static class PersonMap extends RowMap<Object> {
		public void initializeCell() {
			addCellFieldAndStyle(new MapCellField<PersonMap>("姓名", "name"));
			addCellFieldAndStyle(new MapCellField<PersonMap>("年龄", "age"));
		}
	}

	/**
	 * getStringCellValue needs text cells, so these checks also show every value, numbers
	 * included, is written as text.
	 */
	static String row(Sheet sheet, int i) {
		StringBuilder text = new StringBuilder();
		Row row = sheet.getRow(i);
		for (int c = 0; c < row.getLastCellNum(); c++) {
			text.append(c > 0 ? "|" : "").append(row.getCell(c).getStringCellValue());
		}
		return text.toString();
	}

	@Test
	public void beansAndRowMaps() throws Exception {
		ExcelExportParser parser = new ExcelExportParser();
		parser.afterPropertiesSet();
		ByteArrayOutputStream xls = new ByteArrayOutputStream();
		parser.writeFile(Arrays.asList(new Person("Ann", 30, 2.5), new Person("Bob", null, 1d)), xls);
		Workbook book = WorkbookFactory.create(new ByteArrayInputStream(xls.toByteArray()));
		// Writing to a stream gives the older xls format.
		assertEquals(true, book instanceof HSSFWorkbook);
		Sheet sheet = book.getSheetAt(0);
		assertEquals("age|名字|score", row(sheet, 0));
		assertEquals("30|Ann|2.5", row(sheet, 1));
		// A null age gives an empty cell, and 1.0 is written as 1.
		assertEquals("|Bob|1", row(sheet, 2));
		// Column 1 holds name, whose width comes from @Cell.
		assertEquals(5000, sheet.getColumnWidth(1));

		PersonMap map = new PersonMap();
		map.put("name", "Cid");
		map.put("age", 7);
		// No cell field is declared for this key, so it becomes an extra column headed by the key.
		map.put("note", "new column");
		XSSFWorkbook xlsx = new XSSFWorkbook();
		xlsx.createSheet("first");
		// Added as a new sheet named people after the existing one.
		parser.writeWorkbook(Arrays.asList(map), xlsx, "people");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		xlsx.write(out);
		book = WorkbookFactory.create(new ByteArrayInputStream(out.toByteArray()));
		assertEquals("first", book.getSheetName(0));
		sheet = book.getSheet("people");
		assertEquals("姓名|年龄|note", row(sheet, 0));
		assertEquals("Cid|7|new column", row(sheet, 1));
	}

	@Test
	public void headerAndFullSheetFitTheXlsLimit() throws Exception {
		// A header plus 65536 beans is one row more than an xls sheet holds: the first sheet ends
		// at row index 65535 with 65535 beans, and the last bean lands in row 1 of a second sheet
		// under its own header.
		Person[] people = new Person[65536];
		Arrays.fill(people, new Person("Ann", 30, 2.5));
		HSSFWorkbook xls = new HSSFWorkbook();
		ExcelExportParser parser = new ExcelExportParser();
		parser.afterPropertiesSet();
		parser.writeWorkbook(Arrays.asList(people), xls);
		assertEquals(2, xls.getNumberOfSheets());
		assertEquals(65535, xls.getSheetAt(0).getLastRowNum());
		assertEquals("30|Ann|2.5", row(xls.getSheetAt(1), 1));
	}

	@Test(expected = FileException.class)
	public void emptyListFails() throws Exception {
		new ExcelExportParser().writeWorkbook(Arrays.asList(), new HSSFWorkbook());
	}
}
