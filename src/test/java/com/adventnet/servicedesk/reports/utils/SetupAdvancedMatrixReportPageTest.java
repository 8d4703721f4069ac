/*
 * Both tests build a crosstab from a Hashtable of ColumnData entries: Status as the row group,
 * Tech as the column group and Hours as the measure, plus a summary type.
 * SetupAdvancedMatrixReportPage turns these and an inline VALUES query into a JasperDesign, which
 * is compiled and filled over a database connection. Every text on every page, including text
 * nested in frames, is then joined into one pipe-separated string and searched for cell values.
 */
package com.adventnet.servicedesk.reports.utils;

import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.RelationalAPI;

import java.io.File;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

import org.junit.Test;

/** Needs PostgreSQL: a matrix report widget sums hours by status and technician from the report query. */
public class SetupAdvancedMatrixReportPageTest {

	@Test
	public void theCrosstabSumsTheMeasurePerCell() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		// Loads the configuration before RelationalAPI hands out a connection.
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		// the design names Arial, which this JVM lacks; the layout is measured with the default font
		net.sf.jasperreports.engine.DefaultJasperReportsContext.getInstance().setProperty("net.sf.jasperreports.awt.ignore.missing.font", "true");
		Hashtable hash = new Hashtable();
		hash.put("group-1", column("Status", "java.lang.String"));
		hash.put("column-group-1", column("Tech", "java.lang.String"));
		hash.put("count_column", column("Hours", "java.lang.Double"));
		hash.put("summary_type", "Sum");
		// The cast makes Hours arrive as the java.lang.Double the measure column declares.
		String query = "SELECT s AS \"Status\", t AS \"Tech\", CAST(h AS DOUBLE PRECISION) AS \"Hours\" FROM (VALUES ('Open', 'Ann', 1.25), ('Open', 'Ann', 2.25), ('Closed', 'Bob', 4.0)) v(s, t, h)";

		JasperPrint print;
		HashMap params = new HashMap();
		params.put("Details", new HashMap());
		try (Connection conn = RelationalAPI.getInstance().getConnection()) {
			// Fill runs inside the try, so the connection is closed only after the query has been
			// read.
			print = JasperFillManager.fillReport(JasperCompileManager.compileReport(new SetupAdvancedMatrixReportPage().getJasperDesign(hash, query, Locale.ENGLISH, true)), params, conn);
		}

		// A leading separator lets the first text match a pattern such as "|Open|".
		StringBuilder texts = new StringBuilder("|");
		for (JRPrintPage page : print.getPages()) {
			collect(page.getElements(), texts);
		}
		String all = texts.toString();
		// Open/Ann is 1.25 + 2.25 = 3.5, and 7.5 is the grand total 3.5 + 4.0.
		assertTrue(all, all.contains("|Open|") && all.contains("|Ann|") && all.contains("|3.5|") && all.contains("|7.5|"));
	}

	@Test
	public void percentageShowsEachCellsShareOfTheSum() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		net.sf.jasperreports.engine.DefaultJasperReportsContext.getInstance().setProperty("net.sf.jasperreports.awt.ignore.missing.font", "true");
		Hashtable hash = new Hashtable();
		hash.put("group-1", column("Status", "java.lang.String"));
		hash.put("column-group-1", column("Tech", "java.lang.String"));
		hash.put("count_column", column("Hours", "java.lang.Double"));
		hash.put("summary_type", "Percentage");
		// Sums are Open/Ann 3.0 and Closed/Bob 1.0 out of 4.0, so the shares are 75.0 and 25.0.
		String query = "SELECT s AS \"Status\", t AS \"Tech\", CAST(h AS DOUBLE PRECISION) AS \"Hours\" FROM (VALUES ('Open', 'Ann', 1.0), ('Open', 'Ann', 2.0), ('Closed', 'Bob', 1.0)) v(s, t, h)";
		HashMap params = new HashMap();
		params.put("Details", new HashMap());
		JasperPrint print;
		try (Connection conn = RelationalAPI.getInstance().getConnection()) {
			print = JasperFillManager.fillReport(JasperCompileManager.compileReport(new SetupAdvancedMatrixReportPage().getJasperDesign(hash, query, Locale.ENGLISH, true)), params, conn);
		}
		StringBuilder texts = new StringBuilder("|");
		for (JRPrintPage page : print.getPages()) {
			collect(page.getElements(), texts);
		}
		String all = texts.toString();
		// Each row reads Ann, Bob, then the row total, so an empty cell shows 0.0, and the texts
		// must appear in that order.
		assertTrue(all, all.contains("|Open|75.0|0.0|75.0|") && all.contains("|Closed|0.0|25.0|25.0|"));
	}

	/**
	 * Recurses into frames because crosstab texts can sit inside them; element kinds other than
	 * text and frame are skipped.
	 */
	private static void collect(java.util.List<JRPrintElement> elements, StringBuilder texts) {
		for (JRPrintElement e : elements) {
			if (e instanceof JRPrintText) {
				texts.append(((JRPrintText) e).getFullText()).append('|');
			} else if (e instanceof net.sf.jasperreports.engine.JRPrintFrame) {
				collect(((net.sf.jasperreports.engine.JRPrintFrame) e).getElements(), texts);
			}
		}
	}

	/**
	 * The display name is the same as the column name, which matches the query's aliases.
	 */
	private static ColumnData column(String name, String type) {
		ColumnData c = new ColumnData();
		c.COLUMN_NAME = name;
		c.DISPLAY_NAME = name;
		c.DATA_TYPE = type;
		return c;
	}
}
