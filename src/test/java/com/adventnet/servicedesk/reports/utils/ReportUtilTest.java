/*
 * Before each test, loads the schema and points user.dir at a fresh bin folder under target. The
 * test writes two folder rows and a query report whose SQL selects them, exports it through
 * ReportUtil.exportToCSV and reads the file back. It expects a header from the column aliases, one
 * line per folder in name order, and the name with a comma quoted. Afterwards user.dir is
 * restored, the fake home removed and the rows deleted.
 */
package com.adventnet.servicedesk.reports.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

/** A scheduled query report exported to CSV (the job CustomSchedule runs) from rows the test writes. */
public class ReportUtilTest {

	/**
	 * Unique per run, so the folder names, report name and home folder do not clash with earlier
	 * runs and cleanup matches only this run's rows.
	 */
	private final String tag = "rtest-" + System.nanoTime();
	private Long reportId;
	private String userDir;
	private File home;

	@Before
	public void schema() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		// The configuration must be loaded before any DataAccess call in the test.
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		// the export goes under <user.dir>/../reports, as from the product's bin folder
		userDir = System.getProperty("user.dir");
		home = new File("target/" + tag).getAbsoluteFile();
		new File(home, "bin").mkdirs();
		System.setProperty("user.dir", new File(home, "bin").getPath());
	}

	@After
	public void cleanUp() throws Exception {
		// Restored first, so later tests in the same JVM see the original working directory even
		// if the deletes fail.
		System.setProperty("user.dir", userDir);
		delete(home);
		DataAccess.delete(new Criteria(new Column("CustomReport_Folder", "FOLDER_NAME"), tag + "*", QueryConstants.LIKE));
		// Null when the test failed before the report was added, and then there is no report row
		// to remove.
		if (reportId != null) {
			DataAccess.delete(new Criteria(new Column("CustomReport_Details", "REPORTID"), reportId, QueryConstants.EQUAL));
		}
	}

	/**
	 * Depth first, because File.delete fails on a directory that still has entries; listFiles
	 * gives null for a plain file, which stops the recursion.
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
	public void exportsTheRowsOfAQueryReportToCsv() throws Exception {
		DataObject folders = DataAccess.constructDataObject();
		// The second name holds a comma, so its CSV field must come out quoted.
		for (String name : new String[] { tag + "-a", tag + "-b,c" }) {
			Row f = new Row("CustomReport_Folder");
			f.set("FOLDER_NAME", name);
			f.set("FOLDER_DESC", "created 2020-01-02");
			f.set("OWNERID", Long.valueOf(-1));
			folders.addRow(f);
		}
		DataAccess.add(folders);

		DataObject report = DataAccess.constructDataObject();
		Row r = new Row("CustomReport_Details");
		r.set("REPORT_NAME", tag);
		r.set("REPORT_TITLE", tag);
		r.set("REPORTTYPE_ID", Long.valueOf(3));
		r.set("FOLDER_ID", Long.valueOf(1));
		r.set("OWNERID", Long.valueOf(-1));
		report.addRow(r);
		Row q = new Row("CustomReportQuery");
		// Both rows go into one DataObject, and the query row takes the REPORTID the details row
		// holds before the add.
		q.set("REPORTID", r.get("REPORTID"));
		// The quoted aliases become the CSV header, and "order by" puts "-a" before "-b,c".
		q.set("REPORT_QUERY", "select FOLDER_NAME \"Folder\", FOLDER_DESC \"Description\" from CustomReport_Folder where FOLDER_NAME like '"
				+ tag + "%' order by FOLDER_NAME;");
		report.addRow(q);
		report = DataAccess.add(report);
		reportId = (Long) report.getFirstValue("CustomReport_Details", "REPORTID");

		String path = ReportUtil.getInstance().exportToCSV(reportId);

		List<String> lines = Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8);
		// One header line plus one line per folder.
		assertEquals(3, lines.size());
		assertEquals("Folder,Description", lines.get(0));
		assertEquals(tag + "-a,created 2020-01-02", lines.get(1));
		assertEquals("\"" + tag + "-b,c\",created 2020-01-02", lines.get(2));
		new File(path).delete();
	}
}
