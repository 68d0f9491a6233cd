/*
 * Tests ExcelImportParser by writing small workbooks with POI, importing them into Member beans
 * and checking which rows become beans and which become fail rows holding raw cell text and an
 * error message. Fields take their columns from @Cell order, the first row is a header, and Bean
 * Validation constraints decide failures beyond conversion errors. The helper writes each case as
 * both xls and xlsx, so each assertion runs once per format.
 */
package com.veltezo.nfbird.core.file;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

import com.veltezo.nfbird.core.annotation.Cell;
import com.veltezo.nfbird.core.file.impl.ExcelImportParser;
import com.veltezo.nfbird.core.file.impl.FailRowMap;

public class ExcelImportParserTest {

	public static class Member {
		/**
		 * The orders 1, 2 and 3 map to columns 0, 1 and 2.
		 */
		@Cell(name = "name", order = 1)
		@Size(min = 2, message = "name too short")
		private String name;
		@Cell(name = "age", order = 2)
		@Min(value = 18, message = "too young")
		private Integer age;
		@Cell(name = "joined", order = 3)
		private Date joined;

		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public Integer getAge() {
			return age;
		}
		public void setAge(Integer age) {
			this.age = age;
		}
		public Date getJoined() {
			return joined;
		}
		public void setJoined(Date joined) {
			this.joined = joined;
		}
	}

	@Test
	public void goodAndFailRows() throws Exception {
		Date day = new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-01");
		XSSFWorkbook book = new XSSFWorkbook();
		CellStyle dateStyle = book.createCellStyle();
		// The date format on joined cells lets them read back as the exact Date written.
		dateStyle.setDataFormat(book.getCreationHelper().createDataFormat().getFormat("yyyy-mm-dd"));
		Sheet sheet = book.createSheet();
		// Row 0 is the header and never imported.
		sheet.createRow(0).createCell(0).setCellValue("header");
		// Ann passes; Bob's age is a formula, which fails conversion; C is a single letter,
		// failing @Size; Dan is 12, failing @Min. Fail rows keep this order.
		Object[][] rows = { { "Ann", 30d }, { "Bob", "=20+1" }, { "C", 40d }, { "Dan", 12d } };
		for (int i = 0; i < rows.length; i++) {
			Row row = sheet.createRow(i + 1);
			row.createCell(0).setCellValue((String) rows[i][0]);
			if (rows[i][1] instanceof String) row.createCell(1).setCellFormula("20+1");
			else row.createCell(1).setCellValue((Double) rows[i][1]);
			row.createCell(2).setCellValue(day);
			row.getCell(2).setCellStyle(dateStyle);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		book.write(out);

		ExcelImportParser parser = new ExcelImportParser();
		parser.afterPropertiesSet();
		ParserResult<Member> result = parser.importFile(new ByteArrayInputStream(out.toByteArray()), Member.class);

		assertEquals(1, result.getRowBeanCount());
		Member ann = result.getRowBeans().get(0);
		assertEquals("Ann", ann.getName());
		assertEquals(Integer.valueOf(30), ann.getAge());
		assertEquals(day, ann.getJoined());

		List<FailRowMap> fails = result.getFailRows();
		assertEquals(3, fails.size());
		// Fail rows hold raw text: the formula without its = sign, the date as Date.toString(),
		// and 40 with no decimal part.
		assertEquals("Bob", fails.get(0).get("name"));
		assertEquals("20+1", fails.get(0).get("age"));
		assertEquals(day.toString(), fails.get(0).get("joined"));
		assertEquals("[age]格式不正确", fails.get(0).getErrorMsg());
		assertEquals("C", fails.get(1).get("name"));
		assertEquals("40", fails.get(1).get("age"));
		assertEquals("name too short", fails.get(1).getErrorMsg());
		assertEquals("too young", fails.get(2).getErrorMsg());
	}

	/**
	 * Fixed instant for date cells in the helper-based tests.
	 */
	static final Date DAY = new Date(1709251200000L);

	/** Imports the rows written as xls and as xlsx: a null row or cell is not written, "" is a blank cell. */
	static List<ParserResult<Member>> importXlsAndXlsx(Object[]... rows) throws Exception {
		// Results come back in order: xls first, then xlsx.
		List<ParserResult<Member>> results = new ArrayList<>();
		for (Workbook book : new Workbook[] { new HSSFWorkbook(), new XSSFWorkbook() }) {
			CellStyle dateStyle = book.createCellStyle();
			dateStyle.setDataFormat(book.getCreationHelper().createDataFormat().getFormat("yyyy-mm-dd"));
			Sheet sheet = book.createSheet();
			sheet.createRow(0).createCell(0).setCellValue("header");
			for (int i = 0; i < rows.length; i++) {
				// Skipping the index leaves that row physically absent from the sheet.
				if (rows[i] == null) continue;
				Row row = sheet.createRow(i + 1);
				for (int j = 0; j < rows[i].length; j++) {
					Object v = rows[i][j];
					// A null value creates no cell; every other value, "" included, creates one.
					if (v != null) row.createCell(j);
					if (v instanceof Double) row.getCell(j).setCellValue((Double) v);
					if (v instanceof Date) row.getCell(j).setCellValue((Date) v);
					if (v instanceof Date) row.getCell(j).setCellStyle(dateStyle);
					// Text after = becomes the formula; an empty string only leaves the blank cell
					// created above.
					if (v instanceof String && ((String) v).startsWith("=")) row.getCell(j).setCellFormula(((String) v).substring(1));
					else if (v instanceof String && !"".equals(v)) row.getCell(j).setCellValue((String) v);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			book.write(out);
			ExcelImportParser parser = new ExcelImportParser();
			parser.afterPropertiesSet();
			results.add(parser.importFile(new ByteArrayInputStream(out.toByteArray()), Member.class));
		}
		return results;
	}

	@Test
	public void missingCellsLeaveFieldsNull() throws Exception {
		// Ann has no age cell and Bob's row ends before joined; both still pass, with null in
		// those fields.
		for (ParserResult<Member> result : importXlsAndXlsx(new Object[] { "Ann", null, DAY }, new Object[] { "Bob", 30d })) {
			assertEquals(2, result.getRowBeanCount());
			assertEquals(null, result.getRowBeans().get(0).getAge());
			assertEquals(DAY, result.getRowBeans().get(0).getJoined());
			assertEquals(null, result.getRowBeans().get(1).getJoined());
		}
	}

	@Test
	public void failRowWithNullField() throws Exception {
		// The blank age cell converts to null rather than failing, so C's only error comes from
		// @Size.
		for (ParserResult<Member> result : importXlsAndXlsx(new Object[] { "C", "", DAY }, new Object[] { "Ann", 30d, DAY })) {
			assertEquals(1, result.getRowBeanCount());
			assertEquals("name too short", result.getFailRows().get(0).getErrorMsg());
			assertEquals("C", result.getFailRows().get(0).get("name"));
		}
	}

	@Test
	public void valueThatDoesNotConvertFailsItsRow() throws Exception {
		// Dan fails on "abc"; Eve's blank joined gives null and she passes; Gus fails on age as
		// well.
		for (ParserResult<Member> result : importXlsAndXlsx(new Object[] { "Dan", "abc", DAY }, new Object[] { "Eve", 20d, "" },
				new Object[] { "Gus", "abc", "=1+1" })) {
			assertEquals(2, result.getFailRows().size());
			assertEquals("[age]格式不正确", result.getFailRows().get(0).getErrorMsg());
			assertEquals("abc", result.getFailRows().get(0).get("age"));
			assertEquals("Eve", result.getRowBeans().get(0).getName());
			assertEquals(null, result.getRowBeans().get(0).getJoined());
			// a formula after a failed cell keeps the raw values before it
			assertEquals("Gus", result.getFailRows().get(1).get("name"));
			assertEquals("abc", result.getFailRows().get(1).get("age"));
			assertEquals("1+1", result.getFailRows().get(1).get("joined"));
		}
	}

	@Test
	public void rowsAfterAnEmptyLineAreRead() throws Exception {
		// The null entry leaves row 2 unwritten; reading goes on past it, so Ida in row 3 becomes
		// the second bean.
		for (ParserResult<Member> result : importXlsAndXlsx(new Object[] { "Fay", 33d, DAY }, null, new Object[] { "Ida", 28d, DAY })) {
			assertEquals(2, result.getRowBeanCount());
			assertEquals("Ida", result.getRowBeans().get(1).getName());
		}
	}
}
