package com.adventnet.facilities.reports.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.reports.utils.ColumnData;
import com.adventnet.servicedesk.reports.utils.SetupAdvancedMatrixReportPage;
import com.adventnet.servicedesk.reports.utils.SetupMatrixReportPage;
import com.adventnet.servicedesk.reports.utils.TimeFormat;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.export.JExcelApiExporter;
import net.sf.jasperreports.engine.export.JExcelApiExporterParameter;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.fill.JRFileVirtualizer;
import org.jfree.data.time.Day;
import org.jfree.data.time.Month;
import org.jfree.data.time.Quarter;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.Week;
import org.jfree.data.time.Year;

public class FDCustomReportDesigner {

	private String reportTitle = "Untitled";
	private String matrixDateColumn = null;
	private String matrixGroup1 = null;
	private String matrixGroup2 = null;
	private String matrixGroup3 = null;
	private String matrixCountColumn = null;
	private String dateFilterColumn = null;
	private String dateFilterType = null;
	private String preDateFilterType = null;
	private String matrixSummaryType = null;
	private String matrixColumnGroupBy = null;
	private String matrixReportType = null;
	private String simpleTopColumn = null;
	private String simpleLeftColumn = null;
	private String simpleMatrixCountColumn = null;
	private String simpleMatrixSummaryType = null;

	/**
	 * Builds one TimeSeries per distinct value of result column 3, in order of first appearance.
	 * Column 2 is the row time in milliseconds. Each row adds 1 to the count of the period it
	 * falls in. dformat chooses the period class, and c stays null for any other value.
	 */
	private TimeSeriesCollection getTimeSeriesData(String dformat, ResultSet rs, ColumnData tgroup) throws Exception
	{
		TimeSeriesCollection dataset = new TimeSeriesCollection();
		HashMap map = new LinkedHashMap();
		Class c = null;

		if ("Year".equals(dformat)) {
			c = Year.class;
		}
		else if ("Month".equals(dformat)) {
			c = Month.class;
		}
		else if ("Day".equals(dformat)) {
			c = Day.class;
		}
		else if ("Week".equals(dformat)) {
			c = Week.class;
		}
		else if ("Quarter".equals(dformat)) {
			c = Quarter.class;
		}

		String grp_col = null;
		Vector v = null;
		Locale locale = FDReportUtil.getLocale(null);
		Calendar cal = Calendar.getInstance(locale);
		TimeSeriesData tsd = null;

		if ("java.util.Date".equals(tgroup.DATA_TYPE)) { //No I18N
			while (rs.next()) {
				// Dates are reduced to a "dd MMM yyyy" key, so all rows from the same day share
				// one series.
				grp_col = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(3))); //No I18N

				cal.setTimeInMillis(rs.getLong(2));

				if (map.get(grp_col) != null) {
					v = (Vector) map.get(grp_col);
					tsd = new TimeSeriesData(cal.getTime(), rs.getLong(1));

					v.add(tsd);
				}
				else {
					v = new Vector();
					tsd = new TimeSeriesData(cal.getTime(), rs.getLong(1));

					v.add(tsd);
				}

				map.put(grp_col, v);
			}
		}
		else if ("java.lang.Boolean".equals(tgroup.DATA_TYPE)) { //No I18N
			while (rs.next()) {
				// Boolean groups give at most two series, keyed "true" and "false".
				grp_col = new Boolean(rs.getBoolean(3)).toString();
				cal.setTimeInMillis(rs.getLong(2));

				if (map.get(grp_col) != null) {
					v = (Vector)map.get(grp_col);
					tsd = new TimeSeriesData(cal.getTime(), rs.getLong(1));

					v.add(tsd);
				}
				else {
					v = new Vector();
					tsd = new TimeSeriesData(cal.getTime(), rs.getLong(1));

					v.add(tsd);
				}

				map.put(grp_col, v);
			}
		}
		else {
			while (rs.next()) {
				grp_col = rs.getString(3);
				cal.setTimeInMillis(rs.getLong(2));

				if (map.get(grp_col) != null) {
					v = (Vector) map.get(grp_col);
					tsd = new TimeSeriesData(cal.getTime(), rs.getLong(1));

					v.add(tsd);
				}
				else {
					v = new Vector();
					tsd = new TimeSeriesData(cal.getTime(), rs.getLong(1));

					v.add(tsd);
				}

				map.put(grp_col, v);
			}
		}

		if (map != null && map.size() > 0) {
			TimeSeries ts = null;
			Iterator it = map.keySet().iterator();

			while (it.hasNext()) {
				String group_data = (String) it.next();
				ts = new TimeSeries(group_data, c);
				v = (Vector) map.get(group_data);

				int size = v.size();

				for (int i=0; i<size; i++) {
					tsd = (TimeSeriesData) v.get(i);

					// Count entries per period: add the first one, increment on duplicates
					try {
						ts.add(RegularTimePeriod.createInstance(c, tsd.DATE, RegularTimePeriod.DEFAULT_TIME_ZONE), 1);
					}
					catch(Exception e) {
						Number l = ts.getValue(RegularTimePeriod.createInstance(c, tsd.DATE, RegularTimePeriod.DEFAULT_TIME_ZONE));
						ts.update(RegularTimePeriod.createInstance(c, tsd.DATE, RegularTimePeriod.DEFAULT_TIME_ZONE), l.longValue()+1);
					}
				}

				dataset.addSeries(ts);
			}

			// Each point is plotted at its exact time instead of spanning its whole period.
			dataset.setDomainIsPointsInTime(true);
		}
		
		return dataset;
	}

	public static String generateMatrixReportPreview(HttpServletRequest req, Properties prop) throws Exception
	{
		HttpSession session = null;

		if (req != null) {
			session = req.getSession();
		}

		// Reports live in "../reports" relative to the working directory, one subdirectory per
		// owner id. generateMatrixReport writes its compiled design into the same place.
		String jasper_file = System.getProperty("user.dir") + File.separator + ".." + File.separator + "reports"; //No I18N
		String owner_id = prop.getProperty("user_id"); //No I18N
		String report_id = prop.getProperty("report_id"); //No I18N

		if (!(new File(jasper_file + File.separator + owner_id)).isDirectory()) {
			(new File(jasper_file + File.separator + owner_id)).mkdirs();
		}

		jasper_file = jasper_file + File.separator + owner_id + File.separator + report_id + ".jasper"; //No I18N

		// Lookup order is <report_id>.jasper, then the owner's temp.jasper. If neither exists, no
		// preview is produced.
		boolean jasper_avail = (new File(jasper_file)).exists();
		if (!jasper_avail) {
			jasper_file = System.getProperty("user.dir") + File.separator + ".." + File.separator + "reports"; //No I18N

			jasper_file = jasper_file + File.separator + owner_id + File.separator + "temp.jasper"; //No I18N

			jasper_avail = (new File(jasper_file)).exists();

			if (!jasper_avail) {
				throw new Exception("Unable to generate preview");
			}
		}

		// The fill parameters are the map that generateMatrixReport stored in the session after
		// its last export. Without a request or that map the preview fails instead of filling with
		// empty parameters.
		HashMap map = session != null ? (HashMap) session.getAttribute(owner_id + "_mappreview") : null;
		if (map == null) {
			throw new Exception("Unable to generate preview");
		}
		map.put("IS_IGNORE_PAGINATION", new Boolean(true)); //No I18N
		// At most 50 filled pages stay in memory and the rest are swapped to files in the reports
		// directory. The same map is reused, so this replaces any virtualizer left from the
		// earlier run.
		JRFileVirtualizer virtualizer = new JRFileVirtualizer(50, System.getProperty("user.dir") + File.separator + ".." + File.separator + "reports"); // No I18N
		map.put("REPORT_VIRTUALIZER", virtualizer);
		RelationalAPI relapi = RelationalAPI.getInstance();
		Connection conn = null;
		String out_file = prop.getProperty("report_file"); //No I18N

		try {
			conn = relapi.getConnection();
			JasperPrint print = JasperFillManager.fillReport(jasper_file, map, conn);
            // Set only after the fill has finished. Pages are read and changed below and then
            // exported from the virtualized store.
            virtualizer.setReadOnly(true);

			List list1 = print.getPages();
			// With IS_IGNORE_PAGINATION set, the whole report is one page, so only page 0 is
			// adjusted.
			JRPrintPage jpp = (JRPrintPage)list1.get(0);

			List list2 = jpp.getElements();
			JRPrintElement jpe = null;

			int max = 0;
			int index = 0;

			for (int j=0; j<list2.size(); j++) {
				jpe = (JRPrintElement) list2.get(j);

				if (jpe.getX() > max) {
					max = jpe.getX();
				}
			}

			// Placeholder widths mark elements to be resized to the actual page width
			for (int j=0; j<list2.size(); j++) {
				jpe = (JRPrintElement) list2.get(j);

				if (jpe.getWidth() == 100000) {
					jpe.setWidth(max+100);
					list2.set(j, jpe);
				}
				else if (jpe.getWidth() == 100001) {

					jpe.setWidth(max+100);
					list2.set(j, jpe);
				}
				else if (jpe.getWidth() == 100002) {
					jpe.setWidth(265);
					jpe.setX(max-165);
					list2.set(j, jpe);
				}
				else if (jpe.getWidth() == 100003) {
					jpe.setWidth((max/2));
					jpe.setX(5);
					list2.set(j, jpe);
				}
				else if (jpe.getWidth() == 100004) {
					jpe.setWidth((max/2)+90);
					jpe.setX((max/2)+10);
					list2.set(j, jpe);
				}
			}

			print.setPageWidth(max+100);

			if (print == null) {
				 throw new Exception("Unable to generate html file!!!");
			}

			String report_type = prop.getProperty("report_type"); //No I18N

			JRExporter exporter = null;

			// Any report_type other than PDF, XLS or CSV, including null, is exported as HTML.
			if ("PDF".equals(report_type)) {
				exporter = new JRPdfExporter();
				
			} else if ("XLS".equals(report_type)) {
			    	exporter = new JExcelApiExporter();
			    	exporter.setParameter(JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, new Boolean(true)); //No I18N
			}else if ("CSV".equals(report_type)) {
				exporter = new JRCsvExporter();
				exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, "utf8"); //No I18N
			}
			else {
					exporter = new JRHtmlExporter();
					exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, new Boolean(false));
					exporter.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD, new Boolean(true)); //No I18N
			}

			exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, out_file);
			exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);

			exporter.exportReport();
		}
		catch (Exception e) {
			throw e;
		}
		finally {
			// The connection is closed on both success and failure. The exception itself is passed
			// on unchanged.
			if (conn != null && !conn.isClosed()) {
				conn.close();
			}
		}

		return out_file;
	}

	public String generateMatrixReport(HttpServletRequest req, Properties prop) throws Exception
	{
		String jasper_file = System.getProperty("user.dir") + File.separator + ".." + File.separator + "reports"; //No I18N
		String owner_id = prop.getProperty("user_id"); //No I18N

		if (!(new File(jasper_file + File.separator + owner_id)).isDirectory()) {
			(new File(jasper_file + File.separator + owner_id)).mkdirs();
		}

		String report_id = prop.getProperty("report_id"); //No I18N

		if (report_id != null) {
			// Same path the preview looks up. A report without an id overwrites the owner's
			// temp.jasper.
			jasper_file = jasper_file + File.separator + owner_id + File.separator + report_id + ".jasper"; //No I18N
		}
		else {
			jasper_file = jasper_file + File.separator + owner_id + File.separator + "temp.jasper"; //No I18N
		}

		Long module_id = Long.parseLong(getModuleID());
		Locale locale = null;

		// Without a request, the locale comes from the owner id, so user_id must then parse as a
		// long.
		if (req != null) {
			locale = ResourcesUtil.getInstance().getLocale(req); 
		}
		else {
			locale = ResourcesUtil.getInstance().getLocale(Long.valueOf(Long.parseLong(owner_id))); 
		}

		SDResourceBundle bnd = new SDResourceBundle(locale);
		String report_query = (String)getQuery(locale, false).get("report_query");

		Map map = new LinkedHashMap();
		map.put("IS_IGNORE_PAGINATION", new Boolean(true)); //No I18N
		map.put("title", reportTitle); //No I18N

		if (dateFilterColumn != null && "predefined".equals(preDateFilterType)) { //No I18N
			String filter_type = getDateFilterTypeName(dateFilterType);
			// Turns the filter's display name into DateTime's key. Example: "Last Week" becomes
			// "last_week". The resulting range is passed to the report as fromdate1 and todate1.
			filter_type = filter_type.toLowerCase().replaceAll(" ", "_");
			Hashtable ht = DateTime.determine_From_To_Times(filter_type);

			map.put("fromdate1", Long.parseLong(ht.get("date1").toString())); //No i18N
			map.put("todate1", Long.parseLong(ht.get("date2").toString())); //No i18N
		}

		HashMap col_details = getColumnDetails(new Long(module_id.longValue()), locale);

		if ("simple".equals(matrixReportType)) {
			SetupMatrixReportPage smrp = new SetupMatrixReportPage();
			Hashtable fld = FDReportUtil.getReportSettingVariables();
			String dformat = fld.get("date_format").toString(); //No I18N

			try {
				Long width = Long.parseLong(fld.get("cell_width").toString()); //No I18N
				Long height = Long.parseLong(fld.get("cell_height").toString()); //No I18N
				String created_on_msg = "Created on"; //No I18N
				String total_msg = "Total"; //No I18N

				// If a bundle key is missing, the English defaults above are kept.
				try {
					created_on_msg = bnd.getString("sdp.reports.default.createdonmsg"); //No I18N
					total_msg = bnd.getString("sdp.reports.default.totalmsg"); //No I18N
				}
				catch (Exception e) {
				}

				smrp.setCreatedOni18nMessage(created_on_msg);
				smrp.setTotali18nMessage(total_msg);

				String replace_null_as = fld.get("replace_null_as").toString(); //No I18N

				// The setting is tried as a bundle key first. If lookup fails, its raw text is
				// shown in place of null values.
				try {
					replace_null_as = bnd.getString(replace_null_as);
				}
				catch (Exception e) {
				}

				smrp.replaceNullValueAs(replace_null_as);
				smrp.setCellWidth(width.intValue());
				smrp.setCellHeight(height.intValue());
				smrp.setDateFormat(dformat);
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			smrp.setLogo(prop.getProperty("logo")); //No I18N

			smrp.setDateFilterColumn((ColumnData)col_details.get(dateFilterColumn));

			String address = bnd.getString("sdp.reports.customreport.generatedby") + " "; //No I18N;
			address = address + FDReportUtil.getUserName(owner_id);

			smrp.addOrganization(FDReportUtil.getOrganizationAddress(), address);
			ColumnData top = (ColumnData) col_details.get(simpleTopColumn);
			ColumnData left = (ColumnData) col_details.get(simpleLeftColumn);
			ColumnData summary_col = (ColumnData) col_details.get(simpleMatrixCountColumn);
			// With no summary column chosen, the left column is summarized instead.
			if (summary_col == null) {
				summary_col = left;
			}
			
			JasperDesign jd = smrp.getJasperDesign(top, left, summary_col, simpleMatrixSummaryType, report_query, locale.getLanguage());
			// Compiled to the file first, because the fill below loads the design from that path.
			JasperCompileManager.compileReportToFile(jd, jasper_file);
		}
		else {
			SetupAdvancedMatrixReportPage smrp = new SetupAdvancedMatrixReportPage();
			Hashtable fld = FDReportUtil.getReportSettingVariables();
			String dformat = fld.get("date_format").toString(); //No I18N

			try {
				Long width = Long.parseLong(fld.get("cell_width").toString()); //No I18N
				Long height = Long.parseLong(fld.get("cell_height").toString()); //No I18N
				String created_on_msg = "Created on"; //No I18N
				String total_msg = "Total"; //No I18N

				try {
					created_on_msg = bnd.getString("sdp.reports.default.createdonmsg"); //No I18N
					total_msg = bnd.getString("sdp.reports.default.totalmsg"); //No I18N
				}
				catch (Exception e) {
				}

				smrp.setCreatedOni18nMessage(created_on_msg);
				smrp.setTotali18nMessage(total_msg);

				String replace_null_as = fld.get("replace_null_as").toString(); //No I18N

				try {
					replace_null_as = bnd.getString(replace_null_as);
				}
				catch (Exception e) {
				}

				smrp.replaceNullValueAs(replace_null_as);
				smrp.setCellWidth(width.intValue());
				smrp.setCellHeight(height.intValue());
				smrp.setDateFormat(dformat);
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			smrp.setLogo(prop.getProperty("logo")); //No I18N

			smrp.setDateFilterColumn((ColumnData)col_details.get(dateFilterColumn));

			String address_org = bnd.getString("sdp.reports.customreport.generatedby") + " "; //No I18N;
			address_org = address_org + FDReportUtil.getUserName(owner_id);

			smrp.addOrganization(FDReportUtil.getOrganizationAddress(), address_org);
			// Hashtable rejects null values. So group-1, count_column, date_column, summary_type
			// and column_groupby must all resolve to non-null or put throws, while groups 2 and 3
			// are simply left out when not found.
			Hashtable hash = new Hashtable();
			hash.put("group-1", col_details.get(matrixGroup1)); //No I18N

			if (col_details.get(matrixGroup2) != null) {
				hash.put("group-2", col_details.get(matrixGroup2)); //No I18N
			}

			if (col_details.get(matrixGroup3) != null) {
				hash.put("group-3", col_details.get(matrixGroup3)); //No I18N
			}

			hash.put("count_column", col_details.get(matrixCountColumn)); //No I18N
			hash.put("date_column", col_details.get(matrixDateColumn)); //No I18N
			hash.put("summary_type", matrixSummaryType); //No I18N
			hash.put("column_groupby", matrixColumnGroupBy); //No I18N

			JasperDesign jd = smrp.getJasperDesign(hash, report_query, locale.getLanguage());
			JasperCompileManager.compileReportToFile(jd, jasper_file);
		}

		// Report parameters shared by both layouts; they are set after the design has been
		// compiled.
		map.put("Details", new LinkedHashMap()); //No I18N
		map.put("query", report_query); //No I18N

		RelationalAPI relapi = RelationalAPI.getInstance();
		Connection conn = null;
		String out_file = prop.getProperty("report_file"); //No I18N

		try {
			conn = relapi.getConnection();

			JRFileVirtualizer virtualizer = new JRFileVirtualizer(50, System.getProperty("user.dir") + File.separator + ".." + File.separator + "reports"); // No I18N
			map.put("REPORT_VIRTUALIZER", virtualizer);
			JasperPrint print = JasperFillManager.fillReport(jasper_file, map, conn);
			// Made read-only once filled, before the pages are read back and exported.
			virtualizer.setReadOnly(true);

			if (print == null) {
				 throw new Exception("Unable to generate html file!!!");
			}

			List list1 = print.getPages();
			JRPrintPage jpp = (JRPrintPage)list1.get(0);

			List list2 = jpp.getElements();
			JRPrintElement jpe = null;

			int max = 0;
			int index = 0;

			for (int j=0; j<list2.size(); j++) {
				jpe = (JRPrintElement) list2.get(j);

				if (jpe.getX() > max) {
					max = jpe.getX();
				}
			}

			// Placeholder widths mark elements to be resized to the actual page width
			for (int j=0; j<list2.size(); j++) {
				jpe = (JRPrintElement) list2.get(j);

				if (jpe.getWidth() == 100000) {
					jpe.setWidth(max+100);
					list2.set(j, jpe);
				}
				else if (jpe.getWidth() == 100001) {
					
					jpe.setWidth(max+100);
					list2.set(j, jpe);
				}
				else if (jpe.getWidth() == 100002) {
					jpe.setWidth(265);
					jpe.setX(max-165);
					list2.set(j, jpe);
				}
				else if (jpe.getWidth() == 100003) {
					jpe.setWidth((max/2));
					jpe.setX(5);
					list2.set(j, jpe);
				}
				else if (jpe.getWidth() == 100004) {
					jpe.setWidth((max/2)+90);
					jpe.setX((max/2)+10);
					list2.set(j, jpe);
				}
			}

			print.setPageWidth(max+100);

			String report_type = prop.getProperty("report_type"); //No I18N

			JRExporter exporter = null;

			if ("PDF".equals(report_type)) {
				exporter = new JRPdfExporter();
				
			} else if ("XLS".equals(report_type)) {
			    	exporter = new JExcelApiExporter();
			    	exporter.setParameter(JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, new Boolean(true)); //No I18N
			}else if ("CSV".equals(report_type)) {
				exporter = new JRCsvExporter();
				exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, "utf8"); //No I18N
			}
			else {
					exporter = new JRHtmlExporter();
					exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, new Boolean(false));
					exporter.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD, new Boolean(true)); //No I18N
			}

			exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, out_file);
			exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);

			exporter.exportReport();

			// Kept in the session under the owner's id so generateMatrixReportPreview can refill
			// from the same parameters later. Calls without a request leave the session untouched.
			if (req != null) {
				HttpSession session = req.getSession();
				session.setAttribute(owner_id + "_jasper_print", print); //No I18N
				session.setAttribute(owner_id + "_out_file", out_file); //No I18N
				session.setAttribute(owner_id + "_mappreview", map); //No I18N
			}
		}
		catch (Exception e) {
			throw e;
		}
		finally {
			if (conn != null && !conn.isClosed()) {
				conn.close();
			}
		}

		return out_file;
	}
}
