/*
 * Runs a saved summary report through CoreReportDesigner.generateCompiledSummaryReport without a
 * request and checks the PDF it writes. Each test builds its data with the add helper: folders and
 * reports, a two-table report module joined on FOLDER_ID, the summary's main block with its
 * columns, a subreport mapping with its columns, and a saved report with a folder-name filter.
 * Properties then name the user, the report, the output type and the target file. The content
 * streams of all pages are joined and searched for literal text cells. Setup and cleanup follow
 * SetupReportPageTest, except that the summary's main rows are also removed by module id.
 */
package com.adventnet.servicedesk.reports.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.lowagie.text.pdf.PdfReader;

/**
 * A saved summary report run as the report scheduler runs it (CoreReportDesigner
 * .generateCompiledSummaryReport with no request) to PDF: one block per folder the test writes,
 * headed by the folder's name, with the folder's reports as a subreport.
 */
public class SummaryReportTest {

	private final String tag = "sumtest-" + System.nanoTime();
	/**
	 * The negated nanoTime modulo 10^8, minus one, lies between -100000000 and -1 for a positive
	 * nanoTime, so it is never 0.
	 */
	private final Long userId = Long.valueOf(-(System.nanoTime() % 100000000L) - 1);
	private String userDir;
	private File home;
	/**
	 * Each test sets this once its module exists, so cleanUp can remove the summary's main rows by
	 * module id; if a test fails before that, it stays null and that delete is skipped.
	 */
	private Long moduleId;

	@Before
	public void schema() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		// the reports are written under <user.dir>/../reports, as from the product's bin folder
		userDir = System.getProperty("user.dir");
		home = new File("target/" + tag).getAbsoluteFile();
		new File(home, "bin").mkdirs();
		System.setProperty("user.dir", new File(home, "bin").getPath());
	}

	@After
	public void cleanUp() throws Exception {
		// Restored before anything is deleted, so a failing delete cannot leave user.dir pointing
		// into target.
		System.setProperty("user.dir", userDir);
		delete(home);
		// tag* covers every folder a test writes: the -f1 and -home folders, and -f2 in the first
		// test.
		DataAccess.delete(new Criteria(new Column("CustomReport_Folder", "FOLDER_NAME"), tag + "*", QueryConstants.LIKE));
		DataAccess.delete(new Criteria(new Column("Report_Modules", "MODULE_NAME"), tag, QueryConstants.EQUAL));
		if (moduleId != null) {
			DataAccess.delete(new Criteria(new Column("SummaryMainReportDetails", "MODULE_ID"), moduleId, QueryConstants.EQUAL));
		}
		ReportUtil.clearUserProperties(userId);
	}

	/**
	 * Deletes children before their folder, because File.delete does not remove a non-empty
	 * directory; listFiles returns null for a plain file.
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

	/** Adds a row of the table and returns the value of its (generated) column pk. */
	private static Long add(String table, String pk, Object... values) throws Exception {
		// Values are read as name, value pairs: an odd count makes values[i + 1] throw
		// ArrayIndexOutOfBoundsException, and a name that is not a String causes a
		// ClassCastException.
		Row row = new Row(table);
		for (int i = 0; i < values.length; i += 2) {
			row.set((String) values[i], values[i + 1]);
		}
		DataObject dobj = DataAccess.constructDataObject();
		dobj.addRow(row);
		dobj = DataAccess.add(dobj);
		// The key is read from the DataObject the add returns; a null pk returns null, which the
		// tests use for link rows whose key they never need.
		return pk == null ? null : (Long) dobj.getFirstValue(table, pk);
	}

	@Test
	public void scheduledSummaryReportIsExportedToPdf() throws Exception {
		// the data: two folders, the first holding two reports
		Long f1 = add("CustomReport_Folder", "FOLDER_ID", "FOLDER_NAME", tag + "-f1", "FOLDER_DESC", "first", "OWNERID", -1L);
		add("CustomReport_Folder", "FOLDER_ID", "FOLDER_NAME", tag + "-f2", "FOLDER_DESC", "second", "OWNERID", -1L);
		// Both reports belong to f1, so f2's block has no reports to list.
		add("CustomReport_Details", "REPORTID", "REPORT_NAME", "alpha-report", "REPORT_TITLE", "Alpha", "FOLDER_ID", f1);
		add("CustomReport_Details", "REPORTID", "REPORT_NAME", "beta-report", "REPORT_TITLE", "Beta", "FOLDER_ID", f1);

		// the report module: folders (base) and their reports
		moduleId = add("Report_Modules", "MODULE_ID", "MODULE_NAME", tag);
		// The folders sub module becomes the base below; the reports sub module joins it on
		// crf.FOLDER_ID=crd.FOLDER_ID and is marked one-to-many, since one folder holds several
		// reports.
		Long smFolder = add("ReportSubModules", "SUBMODULE_ID", "MODULE_ID", moduleId, "SUBMODULE_NAME", "Folders", "TABLE_NAME", "CustomReport_Folder",
				"TABLE_ALIAS", "crf", "JOIN_TYPE", "LEFT");
		Long smReport = add("ReportSubModules", "SUBMODULE_ID", "MODULE_ID", moduleId, "SUBMODULE_NAME", "Reports", "TABLE_NAME", "CustomReport_Details",
				"TABLE_ALIAS", "crd", "JOIN_TYPE", "LEFT", "CRITERIA", "crf.FOLDER_ID=crd.FOLDER_ID", "ONE2MANYRELATION", Boolean.TRUE);
		// BASE_SMID can be written only now, after smFolder has been generated.
		DataObject m = DataAccess.get("Report_Modules", new Criteria(new Column("Report_Modules", "MODULE_ID"), moduleId, QueryConstants.EQUAL));
		Row mrow = m.getFirstRow("Report_Modules");
		mrow.set("BASE_SMID", smFolder);
		m.updateRow(mrow);
		DataAccess.update(m);
		// FOLDER_ID is the only column with MAP2SUBMODULE, which points at the reports sub module,
		// and it is also the summary's PARAM_COLUMN below.
		Long cFolderId = add("ReportColumnDetails", "COLUMN_ID", "SUBMODULE_ID", smFolder, "COLUMN_NAME", "FOLDER_ID", "DISPLAY_NAME", "Folder Id",
				"DATA_TYPE", 2L, "MAP2SUBMODULE", smReport, "ORDERID", 1);
		Long cFolderName = add("ReportColumnDetails", "COLUMN_ID", "SUBMODULE_ID", smFolder, "COLUMN_NAME", "FOLDER_NAME", "DISPLAY_NAME", "Folder Name",
				"DATA_TYPE", 1L, "ORDERID", 2);
		Long cFolderDesc = add("ReportColumnDetails", "COLUMN_ID", "SUBMODULE_ID", smFolder, "COLUMN_NAME", "FOLDER_DESC", "DISPLAY_NAME", "Description",
				"DATA_TYPE", 1L, "ORDERID", 3);
		Long cReportName = add("ReportColumnDetails", "COLUMN_ID", "SUBMODULE_ID", smReport, "COLUMN_NAME", "REPORT_NAME", "DISPLAY_NAME", "Report Name",
				"DATA_TYPE", 1L, "ORDERID", 1);
		Long cReportTitle = add("ReportColumnDetails", "COLUMN_ID", "SUBMODULE_ID", smReport, "COLUMN_NAME", "REPORT_TITLE", "DISPLAY_NAME", "Report Title",
				"DATA_TYPE", 1L, "ORDERID", 2);

		// the module's summary: a block per folder (by its id, headed by its name), the reports subreport
		Long main = add("SummaryMainReportDetails", "REPORTID", "MODULE_ID", moduleId, "REPORT_TITLE", "Folders", "PARAM_COLUMN", cFolderId.toString(),
				"HEADER_COLUMN", cFolderName.toString(), "ICON_FILE", "folder.gif");
		// PARAM_COLUMN and HEADER_COLUMN hold column ids as strings, so blocks are keyed by Folder
		// Id and headed by Folder Name; the main block shows the three folder columns, and
		// Description with its values first and second is checked in the PDF.
		for (Long c : new Long[] { cFolderId, cFolderName, cFolderDesc }) {
			add("SummaryMainReportColumns", null, "REPORTID", main, "COLUMN_ID", c);
		}
		// The subreport's MAP2 names crd.FOLDER_ID, and it shows the Report Name and Report Title
		// columns of the reports sub module.
		Long sub = add("SubReportMapping", "SUBREPORT_ID", "REPORT_ID", main, "REPORT_TITLE", "Reports of the folder", "ICON_FILE", "report.gif", "MAP2",
				"crd.FOLDER_ID");
		add("SubReportColumns", null, "SUBREPORT_ID", sub, "COLUMN_ID", cReportName);
		add("SubReportColumns", null, "SUBREPORT_ID", sub, "COLUMN_ID", cReportTitle);

		// the saved summary report: folders whose name starts with "<tag>-f", with the subreport
		Long homeFolder = add("CustomReport_Folder", "FOLDER_ID", "FOLDER_NAME", tag + "-home", "OWNERID", userId);
		// The saved report lives in its own folder owned by the user; its name, tag-home, does not
		// begin with the filter value tag-f, while f1 and f2 do, so only those two folders get
		// blocks.
		Long reportId = add("CustomReport_Details", "REPORTID", "REPORT_NAME", tag, "REPORT_TITLE", tag + " summary", "MODULE_ID", moduleId,
				"FOLDER_ID", homeFolder, "REPORTTYPE_ID", 5L, "OWNERID", userId);
		// This row puts the subreport into the saved report, first in display order.
		add("SubReportDisplayItems", null, "REPORTID", reportId, "SUBREPORT_ID", sub, "DISPLAY_ORDER", 1);
		add("CustomReportFilterColumns", "FILTERID", "REPORTID", reportId, "COLUMN_ID", cFolderName, "CRITERIA_ID", 5L, "MATCH_TYPE", "and", "VALUE",
				tag + "-f");

		// With no request, these properties carry the user, the report, the output type and the
		// target path.
		Properties prop = new Properties();
		prop.setProperty("user_id", userId.toString());
		prop.setProperty("reportId", reportId.toString());
		prop.setProperty("report_type", "PDF");
		File out = new File(home, "summary.pdf");
		prop.setProperty("report_file", out.getPath());
		String file = new CoreReportDesigner(userId).generateCompiledSummaryReport(null, prop);

		// The method returns the path it wrote, which is the report_file passed in.
		assertEquals(out.getPath(), file);
		PdfReader reader = new PdfReader(file);
		StringBuilder text = new StringBuilder();
		// PdfReader numbers pages from 1, and all pages are joined, so a block that runs onto a
		// second page is still found.
		for (int p = 1; p <= reader.getNumberOfPages(); p++) {
			text.append(new String(reader.getPageContent(p), "ISO-8859-1"));
		}
		reader.close();
		String page = text.toString();
		// each text cell of the PDF is a literal string; the subreport indents its title and values
		for (String s : new String[] { tag + " summary", tag + "-f1", tag + "-f2", "Description", "first", "second", "  Reports of the folder",
				"Report Name", "  alpha-report", "  beta-report", "  Alpha", "  Beta" }) {
			// The two leading spaces in the checked strings mark values drawn inside the
			// subreport.
			assertTrue(s + " in " + page, page.contains("(" + s + ")Tj"));
		}
		// the reports are listed in their folder's block only: after f1's header, before f2's
		int f1At = page.indexOf("(" + tag + "-f1)Tj");
		int f2At = page.indexOf("(" + tag + "-f2)Tj");
		int alphaAt = page.indexOf("(  alpha-report)Tj");
		assertTrue(f1At < alphaAt && alphaAt < f2At);
		// With limit -1, n occurrences give n + 1 pieces, so a result of 1 means alpha-report is
		// drawn exactly once across all pages.
		assertEquals(1, page.split("alpha-report\\)Tj", -1).length - 1);
	}

	/** A subreport's Boolean column shows a false value as false (every cell showed true). */
	@Test
	public void aFalseBooleanCellOfASubreportShowsFalse() throws Exception {
		// One folder holds a private report and a public one, so one folder block carries both
		// Boolean values.
		Long f1 = add("CustomReport_Folder", "FOLDER_ID", "FOLDER_NAME", tag + "-f1", "OWNERID", -1L);
		add("CustomReport_Details", "REPORTID", "REPORT_NAME", "private-report", "IS_PUBLIC", Boolean.FALSE, "FOLDER_ID", f1);
		add("CustomReport_Details", "REPORTID", "REPORT_NAME", "public-report", "IS_PUBLIC", Boolean.TRUE, "FOLDER_ID", f1);

		moduleId = add("Report_Modules", "MODULE_ID", "MODULE_NAME", tag);
		Long smFolder = add("ReportSubModules", "SUBMODULE_ID", "MODULE_ID", moduleId, "SUBMODULE_NAME", "Folders", "TABLE_NAME", "CustomReport_Folder",
				"TABLE_ALIAS", "crf", "JOIN_TYPE", "LEFT");
		Long smReport = add("ReportSubModules", "SUBMODULE_ID", "MODULE_ID", moduleId, "SUBMODULE_NAME", "Reports", "TABLE_NAME", "CustomReport_Details",
				"TABLE_ALIAS", "crd", "JOIN_TYPE", "LEFT", "CRITERIA", "crf.FOLDER_ID=crd.FOLDER_ID", "ONE2MANYRELATION", Boolean.TRUE);
		DataObject m = DataAccess.get("Report_Modules", new Criteria(new Column("Report_Modules", "MODULE_ID"), moduleId, QueryConstants.EQUAL));
		Row mrow = m.getFirstRow("Report_Modules");
		mrow.set("BASE_SMID", smFolder);
		m.updateRow(mrow);
		DataAccess.update(m);
		Long cFolderId = add("ReportColumnDetails", "COLUMN_ID", "SUBMODULE_ID", smFolder, "COLUMN_NAME", "FOLDER_ID", "DISPLAY_NAME", "Folder Id",
				"DATA_TYPE", 2L, "MAP2SUBMODULE", smReport, "ORDERID", 1);
		Long cFolderName = add("ReportColumnDetails", "COLUMN_ID", "SUBMODULE_ID", smFolder, "COLUMN_NAME", "FOLDER_NAME", "DISPLAY_NAME", "Folder Name",
				"DATA_TYPE", 1L, "ORDERID", 2);
		Long cReportName = add("ReportColumnDetails", "COLUMN_ID", "SUBMODULE_ID", smReport, "COLUMN_NAME", "REPORT_NAME", "DISPLAY_NAME", "Report Name",
				"DATA_TYPE", 1L, "ORDERID", 1);
		// Public is the IS_PUBLIC column, the Boolean value under test in the subreport.
		Long cPublic = add("ReportColumnDetails", "COLUMN_ID", "SUBMODULE_ID", smReport, "COLUMN_NAME", "IS_PUBLIC", "DISPLAY_NAME", "Public",
				"DATA_TYPE", 5L, "ORDERID", 2);

		Long main = add("SummaryMainReportDetails", "REPORTID", "MODULE_ID", moduleId, "REPORT_TITLE", "Folders", "PARAM_COLUMN", cFolderId.toString(),
				"HEADER_COLUMN", cFolderName.toString(), "ICON_FILE", "folder.gif");
		// This time the main block shows only Folder Id and Folder Name.
		for (Long c : new Long[] { cFolderId, cFolderName }) {
			add("SummaryMainReportColumns", null, "REPORTID", main, "COLUMN_ID", c);
		}
		Long sub = add("SubReportMapping", "SUBREPORT_ID", "REPORT_ID", main, "REPORT_TITLE", "Reports of the folder", "ICON_FILE", "report.gif", "MAP2",
				"crd.FOLDER_ID");
		add("SubReportColumns", null, "SUBREPORT_ID", sub, "COLUMN_ID", cReportName);
		add("SubReportColumns", null, "SUBREPORT_ID", sub, "COLUMN_ID", cPublic);

		Long homeFolder = add("CustomReport_Folder", "FOLDER_ID", "FOLDER_NAME", tag + "-home", "OWNERID", userId);
		Long reportId = add("CustomReport_Details", "REPORTID", "REPORT_NAME", tag, "REPORT_TITLE", tag + " summary", "MODULE_ID", moduleId,
				"FOLDER_ID", homeFolder, "REPORTTYPE_ID", 5L, "OWNERID", userId);
		add("SubReportDisplayItems", null, "REPORTID", reportId, "SUBREPORT_ID", sub, "DISPLAY_ORDER", 1);
		add("CustomReportFilterColumns", "FILTERID", "REPORTID", reportId, "COLUMN_ID", cFolderName, "CRITERIA_ID", 5L, "MATCH_TYPE", "and", "VALUE",
				tag + "-f");

		Properties prop = new Properties();
		prop.setProperty("user_id", userId.toString());
		prop.setProperty("reportId", reportId.toString());
		prop.setProperty("report_type", "PDF");
		prop.setProperty("report_file", new File(home, "summary.pdf").getPath());
		// The returned path is read directly.
		PdfReader reader = new PdfReader(new CoreReportDesigner(userId).generateCompiledSummaryReport(null, prop));
		StringBuilder text = new StringBuilder();
		for (int p = 1; p <= reader.getNumberOfPages(); p++) {
			text.append(new String(reader.getPageContent(p), "ISO-8859-1"));
		}
		reader.close();
		String page = text.toString();
		// Both names must be found, since a -1 position would break the slicing below.
		int privateAt = page.indexOf("(  private-report)Tj");
		int publicAt = page.indexOf("(  public-report)Tj");
		assertTrue(page, privateAt >= 0 && publicAt >= 0);
		// each row's cells follow its name: the private report's Public cell is false, the public one's true
		int first = Math.min(privateAt, publicAt);
		// Text from the earlier name up to the later one is the first row, and the rest of the
		// page is the second; for example, with private at 100 and public at 300, privateRow is
		// page[100, 300) and publicRow runs from 300 to the end.
		int second = Math.max(privateAt, publicAt);
		String firstRow = page.substring(first, second);
		String secondRow = page.substring(second);
		String privateRow = privateAt < publicAt ? firstRow : secondRow;
		String publicRow = privateAt < publicAt ? secondRow : firstRow;
		// The private row must show (false)Tj and no (true)Tj; the public row runs to the page's
		// end, so it only needs a (true)Tj.
		assertTrue(page, privateRow.contains("(false)Tj") && !privateRow.contains("(true)Tj"));
		assertTrue(page, publicRow.contains("(true)Tj"));
	}
}
