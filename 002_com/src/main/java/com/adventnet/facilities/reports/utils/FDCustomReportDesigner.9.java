package com.adventnet.facilities.reports.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.reports.utils.ColumnData;
import com.adventnet.servicedesk.reports.utils.SummaryReport;
import com.adventnet.servicedesk.server.utils.SDClientUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Hashtable;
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

/**
 * Designer class for custom reports.
 */
public class FDCustomReportDesigner
{
	// variables
	private String tabular_group_column = null;
	private String []subreport_ids = null;

	private String reportTitle = "Untitled";
	private String reportType = "Tabular Reports";
	private String dateFilterColumn = null;
	private String dateFilterType = null;
	private String preDateFilterType = null;
	private HashMap chartProperties = null;

	private int noOfPages = 0;

	// ++++++++++++++++++++++++++++++ getters and setters +++++++++++++++++++++++++++++++++++
	private ColumnData getGroupColumn(HashMap col_details) throws Exception {
		// Returns null when the group column is not among the column details.
		ColumnData cd = (ColumnData)col_details.get(tabular_group_column);
		return cd;
	}
	// ===========================================================================================


	// ++++++++++++++++++++++++++++++ Matrix +++++++++++++++++++++++++++++++++++++++++
	public String generateMatrixReportCompiledJasper(HttpServletRequest req, Properties prop) throws Exception
	{
		HttpSession session = null;
		if(req != null) 
		{
			session = req.getSession();
		}
		String repDirectory = System.getProperty("user.dir") + File.separator + ".."+ File.separator +"reports";
		String jasper_file = repDirectory;
		String owner_id = prop.getProperty("user_id");
		Locale locale = null;
		if(req != null) 
		{
			locale = ResourcesUtil.getInstance().getLocale(req);
		} 
		else 
		{
			// With no request (batch mode), the locale comes from the owner's settings. user_id
			// must then be a numeric string, or parseLong throws.
			locale = ResourcesUtil.getInstance().getLocale(Long.valueOf(Long.parseLong(owner_id)));
		}
		String report_id = prop.getProperty("report_id");
		// Compiled files live per owner, for example reports/5/12.jasper for user 5 and report 12,
		// so the owner directory must exist before it is read or written.
		if(!new File(jasper_file + File.separator + owner_id ).isDirectory()) {
			new File(jasper_file + File.separator + owner_id ).mkdirs();
		}

		jasper_file += (File.separator + owner_id + File.separator + report_id + ".jasper");
		boolean jasper_avail = new File(jasper_file).exists();
		// A missing compiled file means the report is rebuilt from stored settings rather than
		// filled here. The date, title and chart fields used below are only set by that path or by
		// earlier calls.
		if(!jasper_avail) {	//jasper file not found

			fetchAllData(owner_id, report_id, locale);
			return generateMatrixReport(req, prop);
		}
		Hashtable graph_dt = null;
		Map map = new LinkedHashMap();

		// Pagination is ignored so the matrix fills one page of any length; the width pass below
		// depends on this.
		map.put("IS_IGNORE_PAGINATION", new Boolean(true)); // No I18N
		map.put("title", reportTitle);
		if(dateFilterColumn != null && "predefined".equals(preDateFilterType)){ // No I18N
			/* DateFilter */
			String filter_type = getDateFilterTypeName(dateFilterType);
			// The filter name is lowercased and spaces become underscores, e.g. "Last Week"
			// becomes "last_week", for the lookup of the from/to range.
			filter_type = (filter_type.toLowerCase()).replaceAll(" ","_"); // No I18N
			Hashtable ht = DateTime.determine_From_To_Times(filter_type);
			// The compiled matrix design reads these as fromdate1/todate1, unlike fromdate/todate
			// in the other reports. The keys must match the parameter names in the .jasper file.
			map.put("fromdate1", Long.parseLong(ht.get("date1").toString())); // No I18N
			map.put("todate1", Long.parseLong(ht.get("date2").toString())); // No I18N
		}
			RelationalAPI relapi = RelationalAPI.getInstance();
			Connection conn = null;
			String out_file = prop.getProperty("report_file");
			try 
			{
				conn = relapi.getConnection();
				// Keeps at most 50 filled pages in memory and swaps the rest to files under the
				// reports directory.
				JRFileVirtualizer virtualizer = new JRFileVirtualizer(50, System.getProperty("user.dir") + File.separator + ".."+File.separator +"reports"); // No I18N
				map.put("REPORT_VIRTUALIZER", virtualizer); // No I18N


				JasperPrint print = JasperFillManager.fillReport(jasper_file, map, conn);
				// After the fill, the virtualizer is made read-only so paged-out pages are read
				// back without being written again.
				virtualizer.setReadOnly(true);

				List list1=print.getPages();
				// Only the first page is scanned and resized, which relies on IS_IGNORE_PAGINATION
				// putting everything on one page. get(0) throws if the fill produced no pages.
				JRPrintPage jpp=(JRPrintPage)list1.get(0);
				List list2=jpp.getElements();
				JRPrintElement jpe=null;
				int max=0;
				int index=0;
				for(int j=0;j<list2.size();j++)
				{
					jpe=(JRPrintElement)list2.get(j);
					if(jpe.getX()>max)
					{
						max=jpe.getX();
					}
				}
				for(int j=0;j<list2.size();j++)
				{
					jpe=(JRPrintElement)list2.get(j);
					// Widths 100000 to 100004 act as markers in the compiled design: matching
					// elements are resized and moved from the rightmost X. With max = 900:
					// 100000/100001 become width 1000; 100002 becomes width 265 at x 735; 100003
					// becomes width 450 at x 5; 100004 becomes width 540 at x 460.
					if(jpe.getWidth()==100000)
					{
						jpe.setWidth(max+100);
						list2.set(j,jpe);
					}
					else if(jpe.getWidth()==100001)
					{
						jpe.setWidth(max+100);
						list2.set(j,jpe);
					}
					else if(jpe.getWidth()==100002)
					{
						jpe.setWidth(265);
						jpe.setX(max-165);
						list2.set(j,jpe);
					}
					else if(jpe.getWidth()==100003)
					{
						jpe.setWidth(max / 2);
						jpe.setX(5);
						list2.set(j,jpe);
					}
					else if(jpe.getWidth()==100004)
					{
						jpe.setWidth((max / 2) + 90);
						jpe.setX((max / 2) + 10);
						list2.set(j,jpe);
					}
				}
				// The page is widened to match the widest resized element, so the header bands fit
				// the matrix columns.
				print.setPageWidth(max+100);
				if( print == null ) {
					throw new Exception("Unable to generate html file!!!");
				} // No I18N
				String report_type = prop.getProperty("report_type");
				JRExporter exporter = null;
				JRExporter exporterObj = null;
				if("PDF".equals(report_type)) { // No I18N
					exporterObj = new JRPdfExporter();
				} else if("XLS".equals(report_type)) { // No I18N
					exporterObj = new JExcelApiExporter();
					exporterObj.setParameter(JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, new Boolean(true));
				} else if("CSV".equals(report_type)) { // No I18N
					exporterObj = new JRCsvExporter();
					// CSV output is written as UTF-8 so non-ASCII labels survive.
					exporterObj.setParameter(JRExporterParameter.CHARACTER_ENCODING, "utf8");
				} else { // If user select the HTML
					exporterObj = new JRHtmlExporter();
					exporterObj.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, new Boolean(false));
					exporterObj.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD, new Boolean(true));
				}
				exporterObj.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, out_file);
				exporterObj.setParameter(JRExporterParameter.JASPER_PRINT, print);
				exporterObj.exportReport();
				if(session != null) {
					// Session keys are per owner, so a later report for the same user replaces
					// this print and output path.
					session.setAttribute(owner_id + "_jasper_print", print); // No I18N
					session.setAttribute(owner_id + "_out_file", out_file); // No I18N
					session.setAttribute(owner_id + "_mappreview", map); // No I18N
				}
			} 
			catch(Exception e) 
			{
				throw e;
			} 
			finally 
			{
				if(conn != null && !conn.isClosed()) {
					conn.close();
				}
			}
		return out_file;
	}


	/*
	 * Preview
	 */
	public String generateReportCompiledJasper(HttpServletRequest req, Properties prop) throws Exception
	{
		HttpSession session = null;
		if(req != null) {
			session = req.getSession();
		}
		String repDirectory = System.getProperty("user.dir") + File.separator + ".."+ File.separator +"reports";
		String jasper_file = repDirectory;
		String owner_id = prop.getProperty("user_id");
		Locale locale = null;
		if(req != null) {
			locale = ResourcesUtil.getInstance().getLocale(req);
		} else {
			locale = ResourcesUtil.getInstance().getLocale(Long.valueOf(Long.parseLong(owner_id)));
		}
		String report_id = prop.getProperty("report_id");
		if(!new File(jasper_file + File.separator + owner_id ).isDirectory()) {
			new File(jasper_file + File.separator + owner_id ).mkdirs();
		}
		jasper_file += (File.separator + owner_id + File.separator + report_id + ".jasper");
		boolean jasper_avail = new File(jasper_file).exists();
		if(!jasper_avail) {	//jasper file not found
			// Only the exact reportType "Summary Reports" takes the summary path; any other type
			// is rebuilt as a tabular report.
			if( "Summary Reports".equals(reportType)){
				fetchAllSummaryData(owner_id, report_id, locale);
				return generateSummaryReport(req, prop);
			}

			fetchAllData(owner_id, report_id, locale);
			return generateReport(req, prop);
		}
		String chart_query = getChartQuery(report_id);
		Hashtable graph_dt = null;
		Map map = new LinkedHashMap();
		map.put("title", reportTitle);
		if(dateFilterColumn != null && "predefined".equals(preDateFilterType)){
			/* DateFilter */
			String filter_type = getDateFilterTypeName(dateFilterType);
			filter_type = (filter_type.toLowerCase()).replaceAll(" ","_");
			Hashtable ht = DateTime.determine_From_To_Times(filter_type);
			map.put("fromdate", Long.parseLong(ht.get("date1").toString()));
			map.put("todate", Long.parseLong(ht.get("date2").toString()));
			if(chart_query != null) {
				// The chart query gets the same date range as the report, so the chart and table
				// cover the same period.
				chart_query = replaceDate(chart_query, ht);
			}
		}
			RelationalAPI relapi = RelationalAPI.getInstance();
			Connection conn = null;
			String out_file = prop.getProperty("report_file");
			try 
			{
				conn = relapi.getConnection();
				// A chart is drawn only when chart properties are set and non-empty. If
				// generateChart returns null, no "graph" parameter is passed.
				if(chartProperties != null) {
					if(chartProperties.size() > 0) {
	
						Long module_id = Long.parseLong(getModuleID());
						HashMap col_details = getColumnDetails(module_id, locale);
						Statement stmt = conn.createStatement();
						try {
							ResultSet rs = stmt.executeQuery(chart_query);
							graph_dt = generateChart(rs, col_details, prop, false, locale);
							if(graph_dt != null) { // no data for chart
								map.put("graph", graph_dt.get("image"));
							}
							rs.close();
						} catch (Exception e) {
							throw e;
						} finally {
							stmt.close();
						}
					}
	
				}
	
				JRFileVirtualizer virtualizer = new JRFileVirtualizer(50, System.getProperty("user.dir") + File.separator + ".."+File.separator +"reports"); // No I18N
				map.put("REPORT_VIRTUALIZER", virtualizer); // No I18N

				JasperPrint print = JasperFillManager.fillReport(jasper_file, map, conn);
				virtualizer.setReadOnly(true);
				// Kept in a field so callers can read the page count of the last fill.
				noOfPages = print.getPages().size();
				if( print == null ) {
					throw new Exception("Unable to generate html file!!!");
				} // No I18N
				String report_type = prop.getProperty("report_type");
				JRExporter exporter = null;
				JRExporter exporterObj = null;
				if("PDF".equals(report_type)) { // No I18N
					exporterObj = new JRPdfExporter();
				} else if("CSV".equals(report_type)) { // No I18N
					exporterObj = new JRCsvExporter();
					exporterObj.setParameter(JRExporterParameter.CHARACTER_ENCODING, "utf8");
				} else if("XLS".equals(report_type)) { // No I18N
					exporterObj = new JExcelApiExporter();
					exporterObj.setParameter(JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, new Boolean(true));
				} else { // If user select the HTML
					exporterObj = new JRHtmlExporter();
					exporterObj.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, new Boolean(false));
					exporterObj.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD, new Boolean(true));
					// In batch mode there is no session to serve images, so they are written to
					// custom/<output file name>/ and referenced by the server URL.
					if(req == null) { // bat Mode
						String path = System.getProperty("user.dir") + File.separator + ".."+File.separator +"custom";
						path = path + File.separator + (new File(out_file).getName());
						new File(path).mkdirs();
						exporterObj.setParameter(JRHtmlExporterParameter.IMAGES_DIR,new File(path ));
						exporterObj.setParameter(JRHtmlExporterParameter.IMAGES_URI, (new SDClientUtil()).getServerURL() + "/custom/" + (new File(out_file).getName()) + "/");
					}
				}
				exporterObj.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, out_file);
				exporterObj.setParameter(JRExporterParameter.JASPER_PRINT, print);
				// An interactive preview exports only the first page. The page count check avoids
				// asking for page 0 of an empty print.
				if(req != null && noOfPages > 0 ){
					exporterObj.setParameter(JRExporterParameter.PAGE_INDEX, 0);
				}
				exporterObj.exportReport();
				if(session != null) {
					session.setAttribute(owner_id + "_jasper_print", print); // No I18N
					session.setAttribute(owner_id + "_out_file", out_file); // No I18N
					session.setAttribute(owner_id + "_previewmap", map);  // No I18N
				}
			} 
			catch(Exception e) 
			{
				throw e;
			} 
			finally 
			{
				if(conn != null && !conn.isClosed()) {
					conn.close();
				}
			}
		return out_file;
	}

	/**
	 * Always compiles a fresh design and overwrites the .jasper file before filling, so saved
	 * summary reports pick up current settings.
	 */
	public String generateSummaryReport(HttpServletRequest req,Properties prop) throws Exception {
		Locale locale = null;
		String owner_id = prop.getProperty("user_id");
		if(req != null) {
			locale = ResourcesUtil.getInstance().getLocale(req);
		}else {
			locale = ResourcesUtil.getInstance().getLocale(Long.valueOf(Long.parseLong(owner_id)));
		}
		HttpSession session = null;
		if(req != null) {
			session = req.getSession();
		}
		String repDirectory = System.getProperty("user.dir") + File.separator + ".."+File.separator +"reports";
		String jasper_file = repDirectory;
		String report_id = prop.getProperty("report_id");
		if(!new File(jasper_file + File.separator + owner_id ).isDirectory()) {
			new File(jasper_file + File.separator + owner_id ).mkdirs();
		}
		if(report_id != null){
			jasper_file = jasper_file +File.separator + owner_id + File.separator + report_id + ".jasper";
		} else {
			// Without a report_id, the design goes to a single temp.jasper per owner, which each
			// unsaved summary overwrites.
			jasper_file = jasper_file +File.separator + owner_id + File.separator +"temp" + ".jasper";
		}
		SDResourceBundle bnd = new SDResourceBundle(locale);
		Hashtable qry = getSummarySubQuery(locale, false);
		String query = getSummaryMainQuery(locale, false);
		Vector col_ids1 = FDReportUtil.getSubReportColumnIds(subreport_ids);
		Vector col_ids2 = FDReportUtil.getMainReportColumnIds(getModuleID(), false);
		HashMap hpid = getParamHeaderColumnID();
		String param_id = (String)hpid.get("PARAM_COLUMN");
		String header_id = (String)hpid.get("HEADER_COLUMN");

		Vector col_ids = convert2Vector(col_ids1, col_ids2);
		HashMap col_details = getSummaryColumnDetails(new Long(getModuleID()), col_ids, locale);

		SummaryReport sr = new SummaryReport(locale, col_details, owner_id);
		// English fallback used when the bundle has no entry for the key.
		String created_on_msg = "Created on";
		try {
			created_on_msg = bnd.getString("sdp.reports.default.createdonmsg");
		}catch (Exception e) {
			//No OP
		}

		Hashtable fld = FDReportUtil.getReportSettingVariables();
		String dformat = fld.get("date_format").toString();
		sr.setDateFormat(dformat);
		sr.setCreatedOni18nMessage(created_on_msg);
		sr.setLogo(prop.getProperty("logo"));
		String address = bnd.getString("sdp.reports.customreport.generatedby") + " ";
		address += FDReportUtil.getUserName(owner_id);
		sr.addOrganization(FDReportUtil.getOrganizationAddress(), address);
		sr.addMainQuery(query);
		sr.addFields(col_ids2);
		sr.addTitle(reportTitle);
		String icon = System.getProperty("user.dir") + File.separator + ".."+File.separator +"custom"+File.separator +"customimages"+File.separator+hpid.get("ICON_FILE");
		sr.setSummaryHeaderIcon(icon);

		// The parameter column must stay in the fields added above but is taken out before the
		// details are built, so it is not repeated as a detail column.
		col_ids2.remove(param_id);
		sr.addSubReportQuery(qry);
		sr.setParamColumn(param_id);
		sr.setSubReportIds(subreport_ids);
		sr.addDetails(col_ids2, header_id);

		JasperDesign jd = sr.getDesign();
		JasperCompileManager.compileReportToFile(jd, jasper_file);

		HashMap map = new LinkedHashMap();
		map.put("title", reportTitle);

		JRFileVirtualizer virtualizer = new JRFileVirtualizer(50, System.getProperty("user.dir") + File.separator + ".."+File.separator +"reports"); // No I18N
		map.put("REPORT_VIRTUALIZER", virtualizer); // No I18N
		if(dateFilterColumn != null && "predefined".equals(preDateFilterType)){
			/* DateFilter */
			String filter_type = getDateFilterTypeName(dateFilterType);
			filter_type = (filter_type.toLowerCase()).replaceAll(" ","_");
			Hashtable ht = DateTime.determine_From_To_Times(filter_type);
			// Unlike the preview, the range values are passed as returned, not parsed to Long.
			map.put("fromdate", ht.get("date1"));
			map.put("todate", ht.get("date2"));
		}

			RelationalAPI relapi = RelationalAPI.getInstance();
			Connection conn = null;
			String out_file = prop.getProperty("report_file");
			try 
			{
				conn = relapi.getConnection();
				JasperPrint print = JasperFillManager.fillReport(jasper_file, map, conn);
				virtualizer.setReadOnly(true);

				if( print == null ) {
					throw new Exception("Unable to generate html file!!!");
				} // No I18N
				noOfPages = print.getPages().size();
				String report_type = prop.getProperty("report_type");
				JRExporter exporter = null;
				JRExporter exporterObj = null;
				if("PDF".equals(report_type)) { // No I18N
					exporterObj = new JRPdfExporter();
				} else if("XLS".equals(report_type)) { // No I18N
					exporterObj = new JExcelApiExporter();
					exporterObj.setParameter(JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, new Boolean(true));
				} else if("CSV".equals(report_type)) { // No I18N
					exporterObj = new JRCsvExporter();
					exporterObj.setParameter(JRExporterParameter.CHARACTER_ENCODING, "utf8");
				} else {
					exporterObj = new JRHtmlExporter();
					exporterObj.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD, new Boolean(true));
					exporterObj.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, new Boolean(false));
				}
				exporterObj.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, out_file);
				exporterObj.setParameter(JRExporterParameter.JASPER_PRINT, print);
				if(req != null && noOfPages > 0 ){
					exporterObj.setParameter(JRExporterParameter.PAGE_INDEX, 0);
				}
				exporterObj.exportReport();
				if(session != null) {
					session.setAttribute(owner_id + "_jasper_print", print); // No I18N
					session.setAttribute(owner_id + "_out_file", out_file); // No I18N
					session.setAttribute(owner_id + "_previewmap", map); // No I18N
				}
			}catch(Exception e) {
				throw e;
			}finally {
				if(conn != null && !conn.isClosed()) {
					conn.close();
				}
			}
		return out_file;
	}
	// ===========================================================================================
}
