/*
 * Writes a small .xls with jxl into a temporary folder, holding a header row, a full row with a
 * padded name and a short row, then reads it back through XLSParser. It checks that headers are
 * lower-cased, that the row count includes the header row, and that a row becomes a map keyed by
 * header with trimmed values. A short row must come back padded with empty strings, a row past the
 * end empty, and asking for a second sheet must give null.
 */
package com.adventnet.servicedesk.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import jxl.Sheet;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XLSParserTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void readsHeadersAndRowsOfAnImportSheet() throws Exception {
		File xls = dir.newFile("assets.xls");
		WritableWorkbook book = Workbook.createWorkbook(xls);
		WritableSheet sheet = book.createSheet("Assets", 0);
		// The third row has two cells, one fewer than the header row.
		String[][] cells = { { "Asset Name", "Site", "Serial" }, { " PC-01 ", "Main", "S1" }, { "PC-02", "Branch" } };
		for (int r = 0; r < cells.length; r++) {
			for (int c = 0; c < cells[r].length; c++) {
				sheet.addCell(new Label(c, r, cells[r][c]));
			}
		}
		// The workbook must be written and closed before the file can be read back.
		book.write();
		book.close();

		XLSParser parser = new XLSParser();
		try (InputStream in = new FileInputStream(xls)) {
			Sheet s = parser.getSheet(in);
			ArrayList headers = new ArrayList(parser.getHeaders(s));
			assertEquals(Arrays.asList("asset name", "site", "serial"), headers);
			// Three rows: the header row and two data rows.
			assertEquals(3, parser.getCurrentSheetRowCount(s));
			// getRowFromSheet(sheet, index) gives a row's cells as a list; the list with the
			// headers becomes a map, where " PC-01 " comes back trimmed.
			HashMap first = parser.getRowFromSheet(parser.getRowFromSheet(s, 1), headers);
			assertEquals("PC-01", first.get("asset name"));
			assertEquals("S1", first.get("serial"));
			// a short row is padded to the sheet's width
			assertEquals(Arrays.asList("PC-02", "Branch", ""), parser.getRowFromSheet(s, 2));
			assertEquals(0, parser.getRowFromSheet(s, 3).size());
		}
		// A new stream is opened for the second read of the file.
		try (InputStream in = new FileInputStream(xls)) {
			assertEquals(null, parser.getSheet(in, 1));
		}
	}
}
