/*
 * Builds a tabular custom report the way the report designer does and checks both of its exports.
 * The test writes two tagged folder rows and a report module over that table, then asks
 * CoreReportDesigner for the query and column details. It lays out a SetupReportPage from the
 * stored report settings, compiles and fills it, exports PDF and XLS, and reads each file back.
 * The setup moves user.dir into a fresh folder under target; cleanUp restores it, deletes that
 * folder and removes the tagged rows and the user's report properties.
 */
package com.adventnet.servicedesk.reports.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.servicedesk.helpdesk.reports.util.ReportStabilityUtil;
import com.lowagie.text.pdf.PdfReader;

import jxl.Sheet;
import jxl.Workbook;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRPdfExporter;

/**
 * A tabular custom report as the report designer makes it (CoreReportDesigner.generateReport, whose
 * first step goes through the licensed ServiceDeskUtil): the designer's query and columns of a
 * report module over rows the test writes, the page built by SetupReportPage, filled and exported
 * to PDF and XLS, and both read back.
 */
public class SetupReportPageTest {

	/**
	 * Every name the test writes starts with this tag, so cleanUp can delete this run's rows by
	 * name.
	 */
	private final String tag = "srptest-" + System.nanoTime();
	/**
	 * Unary minus binds before %, so the id is the negated nanoTime modulo 10^8, between -99999999
	 * and 0 for a positive nanoTime; it names the report folder and keys the per-user report
	 * properties.
	 */
	private final Long userId = Long.valueOf(-System.nanoTime() % 100000000L);
	private String userDir;
	private File home;

	@Before
	public void schema() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		// the reports are written under <user.dir>/../reports, as from the product's bin folder
		userDir = System.getProperty("user.dir");
		home = new File("target/" + tag).getAbsoluteFile();
		new File(home, "bin").mkdirs();
		// With user.dir at home/bin, the report directory resolves inside home, which cleanUp
		// deletes as a whole.
		System.setProperty("user.dir", new File(home, "bin").getPath());
	}

	@After
	public void cleanUp() throws Exception {
		// userDir was saved in schema so the real working directory comes back first, even if a
		// later delete throws; later tests in the same JVM would otherwise see the temporary bin
		// folder.
		System.setProperty("user.dir", userDir);
		delete(home);
		// The pattern tag* removes both folders the test wrote, tag-alpha and tag-beta.
		DataAccess.delete(new Criteria(new Column("CustomReport_Folder", "FOLDER_NAME"), tag + "*", QueryConstants.LIKE));
		DataAccess.delete(new Criteria(new Column("Report_Modules", "MODULE_NAME"), tag, QueryConstants.EQUAL));
		// Drops what the fill and the second test stored under this user id, such as the row count
		// and the complexity level.
		ReportUtil.clearUserProperties(userId);
	}

	/**
	 * Deletes depth first, because File.delete does not remove a non-empty directory; listFiles
	 * returns null for a plain file, which ends the recursion.
	 */
	private static void delete(File f) {
		File[] files = f.listFiles();
		if (files != null) {
			for (File c : files) {
				delete(c);
			}
		}
		f.delete();
	}

	@Test
	public void tabularReportIsExportedToPdfAndXls() throws Exception {
		// Owners 7 and 35 are chosen so that the report's Owner sum comes to 42.
		DataObject rows = DataAccess.constructDataObject();
		for (String[] f : new String[][] { { "-alpha", "7" }, { "-beta", "35" } }) {
			Row row = new Row("CustomReport_Folder");
			row.set("FOLDER_NAME", tag + f[0]);
			row.set("FOLDER_DESC", "folder" + f[0]);
			row.set("OWNERID", Long.valueOf(f[1]));
			rows.addRow(row);
		}
		DataAccess.add(rows);

		// a report module over the folders table: one sub module, three columns
		DataObject module = DataAccess.constructDataObject();
		Row mod = new Row("Report_Modules");
		mod.set("MODULE_NAME", tag);
		module.addRow(mod);
		Row sub = new Row("ReportSubModules");
		// The sub module takes the module row's MODULE_ID before either row is stored; both are
		// added with the columns in one call below, and the keys are read from the DataObject that
		// call returns.
		sub.set("MODULE_ID", mod.get("MODULE_ID"));
		sub.set("SUBMODULE_NAME", tag);
		sub.set("TABLE_NAME", "CustomReport_Folder");
		sub.set("TABLE_ALIAS", "crf");
		module.addRow(sub);
		// Each entry is column name, display name and DATA_TYPE; ORDERID follows the array index,
		// 0 to 2.
		String[][] cols = { { "FOLDER_NAME", "Folder Name", "1" }, { "FOLDER_DESC", "Description", "1" }, { "OWNERID", "Owner", "2" } };
		for (int i = 0; i < cols.length; i++) {
			Row col = new Row("ReportColumnDetails");
			col.set("SUBMODULE_ID", sub.get("SUBMODULE_ID"));
			col.set("COLUMN_NAME", cols[i][0]);
			col.set("DISPLAY_NAME", cols[i][1]);
			col.set("DATA_TYPE", Long.valueOf(cols[i][2]));
			col.set("ORDERID", Integer.valueOf(i));
			module.addRow(col);
		}
		module = DataAccess.add(module);
		Long moduleId = (Long) module.getFirstValue("Report_Modules", "MODULE_ID");
		Long subId = (Long) module.getFirstValue("ReportSubModules", "SUBMODULE_ID");
		DataObject m = DataAccess.get("Report_Modules", new Criteria(new Column("Report_Modules", "MODULE_ID"), moduleId, QueryConstants.EQUAL));
		Row mrow = m.getFirstRow("Report_Modules");
		// BASE_SMID is set in a second update because the sub module's id exists only after the
		// add above.
		mrow.set("BASE_SMID", subId);
		m.updateRow(mrow);
		DataAccess.update(m);
		// The ids are gathered in the order the column rows come back; index 0 is then used as
		// Folder Name for the filter and index 2 as Owner for the sum, so the test relies on that
		// order matching the array.
		ArrayList ids = new ArrayList();
		for (java.util.Iterator it = module.getRows("ReportColumnDetails"); it.hasNext();) {
			ids.add(((Row) it.next()).get("COLUMN_ID"));
		}

		// the designer: module, columns, a "starts with" filter; its query and column details
		CoreReportDesigner designer = new CoreReportDesigner(userId);
		designer.setModuleID(moduleId);
		designer.setDisplayColumnList((Long[]) ids.toArray(new Long[0]));
		CriteriaDetails filter = new CriteriaDetails();
		// The filter is on the first column with the tag as its value, which both folder names
		// begin with, so the fill should keep exactly those two rows.
		filter.columnID = (Long) ids.get(0);
		filter.criteriaID = "5";
		filter.criteriaName = "starts with";
		filter.value = tag;
		filter.matchType = "and";
		designer.setCriteriaDetails(new ArrayList(Arrays.asList(filter)));
		// The "report_query" entry of this Hashtable is the SQL the page runs.
		Hashtable query = designer.getQuery(Locale.ENGLISH, false);
		HashMap colDetails = designer.getColumnDetails(moduleId, Locale.ENGLISH);

		// the page, as generateReport sets it up, with a report summary (sum of Owner)
		Hashtable settings = ReportUtil.getReportSettingVariables();
		SetupReportPage page = new SetupReportPage(colDetails);
		// Each setting goes through toString and parseInt, so a missing key throws
		// NullPointerException and a non-numeric value NumberFormatException before the page is
		// built.
		page.setFieldSize(Integer.parseInt(settings.get("stext_field_size").toString()), Integer.parseInt(settings.get("text_field_size").toString()),
				Integer.parseInt(settings.get("date_field_size").toString()), Integer.parseInt(settings.get("time_field_size").toString()),
				Integer.parseInt(settings.get("number_field_size").toString()));
		page.setFontSize(Integer.parseInt(settings.get("title_font").toString()), Integer.parseInt(settings.get("header_font").toString()),
				Integer.parseInt(settings.get("row_font").toString()));
		page.setDateFormat(settings.get("date_format").toString());
		page.replaceNullValueAs(settings.get("replace_null_as").toString());
		ArrayList columns = new ArrayList(ids);
		// Only the Owner id is in the sum list, so the footer totals 7 + 35 = 42, the value both
		// exports are checked for.
		ArrayList sum = new ArrayList(Arrays.asList(ids.get(2)));
		page.removeEmptyColumn(false);
		page.addQuery((String) query.get("report_query"));
		page.setHREFColumns(new ArrayList());
		page.addFields(columns, null, "en");
		page.addOrganization("Test Org", "Generated by tester", false);
		page.addPageHeader(columns, true);
		page.addReportFooter(columns, null, sum, null, null, null);
		page.addNoDataMessage("No data");
		page.addDetails(columns);
		File dir = new File(ReportUtil.getReportDirectory() + userId);
		dir.mkdirs();
		String jasper = new File(dir, "temp.jasper").getPath();
		// The compiled design is written to temp.jasper in the per-user folder, and fillReport
		// loads it from that path.
		JasperCompileManager.compileReportToFile(page.getDesign(), jasper);

		Map map = new LinkedHashMap();
		map.put("title", tag + " title");
		JasperPrint print;
		// The connection is closed once filling ends; the exports below work from the filled
		// JasperPrint alone.
		try (Connection conn = RelationalAPI.getInstance().getConnection()) {
			print = ReportStabilityUtil.getInstance().fillReport(userId, jasper, map, conn, null);
		}
		// The fill records its row count as a user property; 2 shows that the filter kept just the
		// two tagged folders.
		assertEquals(Integer.valueOf(2), ReportUtil.getUserReportProperties(userId + "_report_row_count"));

		File pdf = new File(dir, "report.pdf");
		File xls = new File(dir, "report.xls");
		try (OutputStream out = new FileOutputStream(pdf)) {
			ReportUtil.getReportExporter("PDF", out, print).exportReport();
		}
		try (OutputStream out = new FileOutputStream(xls)) {
			ReportUtil.getReportExporter("XLS", out, print).exportReport();
		}

		// the page's text as the PDF draws it: each cell's line a literal string
		PdfReader reader = new PdfReader(pdf.getPath());
		// The raw content stream is decoded as ISO-8859-1, one char per byte, so each text cell
		// appears as the literal (text)Tj; two rows and a summary are expected to fit on one page.
		assertEquals(1, reader.getNumberOfPages());
		String text = new String(reader.getPageContent(1), "ISO-8859-1");
		reader.close();
		// Matching (7)Tj rather than 7 makes each number count only as a whole cell.
		for (String s : new String[] { tag + " title", "Folder Name", "Owner", "folder-alpha", "folder-beta", "7", "35", "Report Summary", "Sum", "42" }) {
			assertTrue(s, text.contains("(" + s + ")Tj"));
		}

		Workbook book = Workbook.getWorkbook(xls);
		Sheet sheet = book.getSheet(0);
		// Cells are joined row by row with a '|' after each, so the checks below need the three
		// cells of a row adjacent and in column order, for example |tag-alpha|folder-alpha|7|.
		StringBuilder cells = new StringBuilder();
		for (int r = 0; r < sheet.getRows(); r++) {
			for (int c = 0; c < sheet.getColumns(); c++) {
				cells.append(sheet.getCell(c, r).getContents()).append('|');
			}
		}
		book.close();
		String all = cells.toString();
		assertTrue(all, all.contains("|" + tag + "-alpha|folder-alpha|7|"));
		assertTrue(all, all.contains("|" + tag + "-beta|folder-beta|35|"));
		assertTrue(all, all.contains("|42|"));
	}

	@Test
	public void anExportOfASimpleReportThatCannotBeWrittenFails() throws Exception {
		// The complexity level is stored for the user before the export runs.
		ReportUtil.setUserReportProperties(userId + "_report_complexity_level", Integer.valueOf(1));
		JasperPrint print = new JasperPrint();
		print.setName(tag);
		JRPdfExporter exporter = new JRPdfExporter();
		exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
		// the output file names a folder, so the file cannot be written
		exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, home.getPath());
		// The test passes only if exportReport throws JRRuntimeException; a normal return reaches
		// fail, and any other exception ends the test as an error.
		try {
			ReportStabilityUtil.getInstance().exportReport(userId, exporter);
			fail("the failed export was taken as done");
		} catch (JRRuntimeException expected) {
		}
	}
}
