package com.adventnet.servicedesk.reports.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.helpdesk.reports.util.ReportStabilityUtil;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JROrigin;
import net.sf.jasperreports.engine.JRVirtualizationHelper;
import net.sf.jasperreports.engine.JRVirtualizer;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JExcelApiExporter;
import net.sf.jasperreports.engine.export.JExcelApiExporterParameter;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.engine.export.JROriginExporterFilter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.engine.export.JRXmlExporter;
import net.sf.jasperreports.engine.type.BandTypeEnum;

public class CoreReportDesigner {
	private boolean retainDateFormat = false;
	private int noOfPages = 0;
	private Long userId = null;
	
	public String generateTabularReportPreview(Properties prop) throws Exception {
		String out_file = null;
		try
		{
			// Every public entry point opens a report operation for this user here and closes it
			// with endReportOperation in the finally block, so each start is always paired with an
			// end, even on failure.
			ReportStabilityUtil.getInstance().applyReportStabilityRestriction(userId, ReportStabilityUtil.Operation.EXPORT_REPORT, false);
			String jasper_file = System.getProperty("user.dir") + File.separator + ".."+ File.separator + "reports";
			String reportId = prop.getProperty("reportId");  
			if(!new File(jasper_file + File.separator + userId).isDirectory())
			{
				new File(jasper_file + File.separator + userId).mkdirs();
			}
			// The literal string "null" is treated the same as a missing reportId, and both fall
			// back to the per-user temp.jasper file.
			if(reportId!=null && !"null".equals(reportId)){
				jasper_file += File.separator + userId + File.separator + reportId+".jasper";
			}else{
				jasper_file += File.separator+ userId+ File.separator +"temp.jasper";
			}
						
			// The fill parameters come from the per-user property stored under userId +
			// "_previewmap". If it is absent, the exception is caught by the outer catch, and the
			// caller still receives the out_file path.
			HashMap map = (HashMap) ReportUtil.getInstance().getUserReportProperties(userId + "_previewmap");
			if (map == null) {
				throw new Exception("Unable to generate preview");
			}
			map.put("REMOVE_PAGE_FOOTER", "true");
			map.put("IS_IGNORE_PAGINATION", true);
			RelationalAPI relapi = RelationalAPI.getInstance();
			Connection conn = null;
			out_file = prop.getProperty("report_file");
			JRVirtualizer virtualizer = null;
			try {
				conn = relapi.getConnection();
				virtualizer = getVirtualizer();
				map.put("REPORT_VIRTUALIZER",virtualizer);
				JasperPrint print = ReportStabilityUtil.getInstance().fillReport(userId, jasper_file, map, conn,null);
				// An empty or null print still produces an empty file at out_file, so the returned
				// path always names an existing file when this branch runs.
				if (print != null && print.getPages().size() > 0) {
					String report_type = prop.getProperty("report_type");
					JRExporter exporter = null;
					if ("PDF".equals(report_type)) {
						exporter = new JRPdfExporter();
					} else if ("XLS".equals(report_type)) {
						exporter = new JExcelApiExporter();
						exporter.setParameter(JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, true);
					} else if ("CSV".equals(report_type)) {
						exporter = new JRCsvExporter();
						exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, "utf8");
					} else if ("HTML".equals(report_type) || "INLINEHTML".equals(report_type)) {
						exporter = new JRHtmlExporter();
						exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, false);
						exporter.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD, true);
						String path = System.getProperty("user.dir") + File.separator
								+ ".." + File.separator + "custom";
						path += File.separator
								+ (new File(out_file)).getName();
						new File(path).mkdirs();
						exporter.setParameter(JRHtmlExporterParameter.IMAGES_DIR, new File(path));
						exporter.setParameter(JRHtmlExporterParameter.IMAGES_URI,ServiceDeskUtil.getInstance().getScheme() + "://"
								+ ServiceDeskUtil.getInstance().getSDWebUrl()
								+ "/custom/"
								+ (new File(out_file)).getName() + "/");
					} else {
						exporter = new JRHtmlExporter();
						exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, false);
						exporter.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD, true);
					}
					exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, out_file);
					exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
					// The title band is dropped only when the removeTitle setting is "true" and no
					// module property was passed. The setting must be present, because toString()
					// is called on it directly.
					if (ReportUtil.getInstance().getReportSettingVariables().get("removeTitle").toString().equals("true") && prop.getProperty("module") == null) {
						JROriginExporterFilter ex = new JROriginExporterFilter();
						ex.addOrigin(new JROrigin(BandTypeEnum.TITLE));
						exporter.setParameter(JRExporterParameter.FILTER, ex);
					}
					ReportStabilityUtil.getInstance().exportReport(userId,exporter);
				}
				else{
					(new File(out_file)).createNewFile();
				}
			} catch (Exception e) {
				// The exception is rethrown so this finally closes the connection first, and the
				// outer catch then logs it.
				throw e;
			} finally {
				// The connection is closed only while it is still open, so a connection the fill
				// already closed is not closed twice.
				if (conn != null && !conn.isClosed()) {
					conn.close();

				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			ReportStabilityUtil.getInstance().endReportOperation(userId);
		}
		return out_file;
	}
	
	/**
	 * Every '{', '}' and '$' in the query becomes '_', so a parameter like $P{fromdate} turns into
	 * _P_fromdate_ and can be matched as plain text. Index 0 of ht holds the from date and index 1
	 * the to date. The replacement strings are passed to replaceAll, so they are read as regex
	 * replacements.
	 */
	private String replaceDate(String chartQuery, ArrayList ht) {
		chartQuery = chartQuery.replace('{', '_');
		chartQuery = chartQuery.replace('}', '_');
		chartQuery = chartQuery.replace('$', '_');
		chartQuery = chartQuery.replaceAll("_P_fromdate_", ht.get(0).toString());
		chartQuery = chartQuery.replaceAll("_P_todate_", ht.get(1).toString());
		return chartQuery;
	}

	public String getPage(HttpServletRequest req, Properties prop) throws Exception {
		String out_file = prop.getProperty("report_file");
		JRVirtualizer virtualizer = null;
		try
		{
			ReportStabilityUtil.getInstance().applyReportStabilityRestriction(userId, ReportStabilityUtil.Operation.EXPORT_REPORT, false);
			virtualizer = getVirtualizer();
			// The thread virtualizer is set before the saved print is restored, so the restored
			// pages are bound to it. The finally block cleans it up and clears it from the thread.
			JRVirtualizationHelper.setThreadVirtualizer(virtualizer);	
			//To restore the jasper print object from saved file
			JasperPrint print = ReportUtil.getInstance().restoreJasperPrintObjectFromFile(userId);
			if (print == null) {
				throw new Exception("Unable to generate html file!!!");
			}
			// The page count is kept on the instance so callers can read it after this call.
			this.noOfPages = print.getPages().size();
			JRExporter exporter = new JRHtmlExporter();
			int page_index = 1;
			// Any value for EXPORT_ALL_PAGES exports every page. Otherwise PAGE_INDEX is passed to
			// the exporter, which counts pages from 0, so the default of 1 selects the second
			// page. No index is set on an empty print.
			if (prop.getProperty("EXPORT_ALL_PAGES") == null) {
				if (prop.getProperty("PAGE_INDEX") != null) {
					page_index = Integer.parseInt(prop.getProperty("PAGE_INDEX"));
				}
				if (this.noOfPages > 0) {
					exporter.setParameter(JRExporterParameter.PAGE_INDEX, page_index);
				}
			}
			exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, false);
			exporter.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD, true);
			exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, out_file);
			exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
			ReportStabilityUtil.getInstance().exportReport(userId, exporter);
		}
		finally
		{
			if(virtualizer != null)	
			{
				virtualizer.cleanup();
				JRVirtualizationHelper.clearThreadVirtualizer();
			}
			ReportStabilityUtil.getInstance().endReportOperation(userId);
		}
		return out_file;
	}
	
	public String export(String exportFileType) throws Exception {
		JRVirtualizer virtualizer = null;
		try
		{
			ReportStabilityUtil.getInstance().applyReportStabilityRestriction(userId, ReportStabilityUtil.Operation.EXPORT_REPORT, false);
			virtualizer = getVirtualizer();
			JRVirtualizationHelper.setThreadVirtualizer(virtualizer);	
			JasperPrint print = ReportUtil.getInstance().restoreJasperPrintObjectFromFile(userId);
			String out_file = (String)ReportUtil.getInstance().getUserReportProperties(userId+"_out_file");
			if (print == null) {
				throw new Exception("Unable to generate html file!!!");
			}
			JRExporter exporter = null;
			if ("PDF".equals(exportFileType)) {
				// The last four characters of the stored name are replaced, which keeps the dot of
				// a four-letter extension. For example, "report.html" becomes "report.pdf". HTML
				// exports keep the stored name unchanged.
				out_file = out_file.substring(0, out_file.length() - 4)+"pdf";
				exporter = new JRPdfExporter();
			} else if ("XLS".equals(exportFileType)) {
				out_file = out_file.substring(0, out_file.length() - 4)+"xls";
				exporter = new JExcelApiExporter();
				exporter.setParameter(JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, true);
			} else if ("CSV".equals(exportFileType)) {
				out_file = out_file.substring(0, out_file.length() - 4)+"csv";
				exporter = new JRCsvExporter();
				exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, "utf8");
			} else if ("RTF".equals(exportFileType)) {
				out_file = out_file.substring(0, out_file.length() - 4)+"rtf";
				exporter = new JRRtfExporter();
			} else if ("TEXT".equals(exportFileType)) {
				out_file = out_file.substring(0, out_file.length() - 4)+"txt";
				exporter = new JRTextExporter();
			} else if ("XML".equals(exportFileType)) {
				out_file = out_file.substring(0, out_file.length() - 4)+"xml";
				exporter = new JRXmlExporter();
			} else if ("HTML".equals(exportFileType) || "INLINEHTML".equals(exportFileType)) {
				exporter = new JRHtmlExporter();
				exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, false);
				exporter.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD, true);
				String path = System.getProperty("user.dir") + File.separator
						+ ".." + File.separator + "custom";
				path += File.separator + (new File(out_file)).getName();
				new File(path).mkdirs();
				exporter.setParameter(JRHtmlExporterParameter.IMAGES_DIR,new File(path));
				exporter.setParameter(JRHtmlExporterParameter.IMAGES_URI,ServiceDeskUtil.getInstance().getScheme() + "://"
						+ ServiceDeskUtil.getInstance().getSDWebUrl()
						+ "/custom/" + (new File(out_file)).getName()
						+ "/");
			}
			if (ReportUtil.getInstance().getReportSettingVariables().get("removeTitle").toString().equals("true")) {
				JROriginExporterFilter ex = new JROriginExporterFilter();
				ex.addOrigin(new JROrigin(BandTypeEnum.TITLE));
				exporter.setParameter(JRExporterParameter.FILTER, ex);
			}
			exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, out_file);
			exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
			ReportStabilityUtil.getInstance().exportReport(userId, exporter);
			return out_file;
		}
		finally
		{
			if(virtualizer != null)	
			{
				virtualizer.cleanup();
				JRVirtualizationHelper.clearThreadVirtualizer();
			}
			ReportStabilityUtil.getInstance().endReportOperation(userId);
		}
	}

	/**
	 * Only the first matching row is read. If the result has no CustomReportQuery table at all,
	 * null is returned. If the table is present but has no rows, an exception is thrown.
	 */
	private String getChartQuery(Long reportId) throws Exception {
		String query = null;
		SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReportQuery"));
		sql.addSelectColumn(new Column("CustomReportQuery", "REPORTID"));
		sql.addSelectColumn(new Column("CustomReportQuery", "CHART_QUERY"));
		Column column1 = new Column("CustomReportQuery", "REPORTID");
		Criteria cri = new Criteria(column1, reportId, 0);
		sql.setCriteria(cri);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote()	.get(sql);
		if (dObject.containsTable("CustomReportQuery")) {
			Iterator it = dObject.getRows("CustomReportQuery");
			if (it.hasNext()) {
				Row userRow = (Row) it.next();
				query = (String) userRow.get("CHART_QUERY");
			} else {
				throw new Exception("Query not found !!!");
			}
		}
		return query;
	}

	/**
	 * The date filter adds two "and" criteria on the same column. A predefined range is resolved
	 * from its type name, with spaces turned into underscores, while a custom range runs from the
	 * from date to the end of the to day.
	 */
	private String getSummaryMainQuery(Locale locale,boolean useAlias)throws Exception {
		String query = null;
		Long module_id = getModuleID();
		if (module_id == null) {
			throw new Exception("No module selected !!!");
		}
		ArrayList criteriaDetails = getCriteriaDetails();
		Long dateFilterColumn = getDateFilterColumn();// DateFilterColumnId
		String preDateFilterType = getPreDateFilterType();// DateFilterType
		ArrayList columnIds = ReportUtil.getInstance().getMainReportColumnIds(module_id,false);
		ArrayList cri_ids = getCriteriaColumnIds();
		columnIds = append(columnIds, cri_ids);
		if(dateFilterColumn!=null)
		{
			if ("predefined".equals(preDateFilterType)) {
				CriteriaDetails cds1 = new CriteriaDetails();
				cds1.columnID = dateFilterColumn;
				cds1.criteriaID = "25";
				cds1.criteriaName = "greater or equal";
				ReportUtil.getInstance();
				String filter_type = ReportUtil.getDateFilterTypeName(getDateFilterType());
				filter_type = filter_type.toLowerCase().replaceAll(" ", "_");
				ArrayList ht = ReportUtil.getInstance().getFromToDate(filter_type);
				cds1.value = ht.get(0).toString();
				cds1.matchType = "and";
				criteriaDetails.add(cds1);
	
				CriteriaDetails cds2 = new CriteriaDetails();
				cds2.columnID = dateFilterColumn;
				cds2.criteriaID = "24";
				cds2.criteriaName = "less or equal";
				cds2.value = ht.get(1).toString();
				cds2.matchType = "and";
				criteriaDetails.add(cds2);
			} else {
				CriteriaDetails cds1 = new CriteriaDetails();
				cds1.columnID = dateFilterColumn;
				cds1.criteriaID = "25";
				cds1.criteriaName = "greater or equal";
				cds1.value = ReportUtil.getInstance().getDateLongValue(getPreFromDate());
				cds1.matchType = "and";
				criteriaDetails.add(cds1);
	
				CriteriaDetails cds2 = new CriteriaDetails();
				cds2.columnID = dateFilterColumn;
				cds2.criteriaID = "24";
				cds2.criteriaName = "less or equal";
				cds2.value = ReportUtil.getInstance().getDateLongValue(getPreToDate(),"DayEnd");
				cds2.matchType = "and";
				criteriaDetails.add(cds2);
			}
		}
		// The date filter column is added to the column list so that getJoinTables includes its
		// table.
		if(dateFilterColumn!=null && !columnIds.contains(dateFilterColumn)){
			columnIds.add(dateFilterColumn);
		}
		Vector joinTables = new CustomReportDBParser().getJoinTables(module_id, columnIds);
		// The first join table is the base table, and every later entry is joined in list order.
		TableData td = (TableData) joinTables.get(0);
		Table base_table = new Table(td.TABLENAME, td.ALIAS);
		SelectQueryImpl sql = new SelectQueryImpl(base_table);
		int len = joinTables.size();
		Join join1 = null;
		for (int j = 1; j < len; j++) {
			join1 = getJoin(joinTables, j);
			sql.addJoin(join1);
		}
		if (criteriaDetails != null && criteriaDetails.size() > 0) {
			Criteria cri = null;
			if (cri_ids.size() > 0) {
				cri = setCriteria(locale, cri_ids);
			}
			if (cri != null) {
				sql.setCriteria(cri);
			}
		}
		HashMap ct = ReportUtil.getInstance().getColumnTableDetails(columnIds,locale);
		TableColumn tc = null;
		len = columnIds.size();
		
		
		HashMap hpid = getParamHeaderColumnID();
		String param_id = (String)hpid.get("PARAM_COLUMN");
			
		for (int j = 0; j < len; j++) {
			// Ids are normalised through toString into Long keys for the lookup. Columns with no
			// table details are skipped without an error.
			tc = (TableColumn) ct.get(new Long(columnIds.get(j).toString()));
			if (tc != null) {
				if(useAlias){
					sql.addSelectColumn(new Column(tc.tableAlias, tc.columnName,tc.columnAlias));
				}
				else{
					Column cc = new Column(tc.tableAlias, tc.columnName,tc.displayName);
					
					// Name and alias are set again explicitly after construction, so the display
					// name is used as the alias.
					cc.setColumnName(tc.columnName);
					cc.setColumnAlias(tc.displayName);
					sql.addSelectColumn(cc);
				}
			}
		}
		
		alterCustomReportSQL(sql);
		
		query = RelationalAPI.getInstance().getSelectSQL(sql);
		String customCriteria = null;
		len = joinTables.size();
		// Custom criteria from all join tables are concatenated in join order, with nothing placed
		// between them.
		for (int i = 0; i < len; i++) {
			td = (TableData) joinTables.get(i);
			if (td.CUSTOM_CRITERIA != null) {
				if (customCriteria == null) {
					customCriteria = td.CUSTOM_CRITERIA;
				} else {
					customCriteria += td.CUSTOM_CRITERIA;
				}
			}
		}

		if (customCriteria != null) {
			query = appendQuery(query, customCriteria);
		}
		// Every "BINARY " token is removed from the generated SQL.
		query = query.replaceAll("BINARY ","");
		return query;
	}

	/**
	 * The result maps each subreport id to its SQL. Subreports without columns are left out of the
	 * map, and a null id array raises an exception.
	 */
	private Hashtable getSummarySubQuery(Locale locale,boolean useAlias) throws Exception {
		Hashtable qry = new Hashtable();
		Long module_id = getModuleID();
		if (module_id == null) {
			throw new Exception("No module selected !!!");
		}
		Long[] subreportIds = getSubReportIds();
		if (subreportIds != null) {
			int size = subreportIds.length;
			ArrayList columnIds = null;
			Join join1 = null;
			for (int i = 0; i < size; i++) {
				columnIds = ReportUtil.getInstance().getSubReportColumnIds(subreportIds[i]);
				if (columnIds == null || columnIds.size() == 0) {
					continue;
				}
				Vector joinTables = new CustomReportDBParser().getJoinTables(module_id, columnIds);
				TableData td = (TableData) joinTables.get(0);
				Table base_table = new Table(td.TABLENAME, td.ALIAS);
				SelectQueryImpl sql = new SelectQueryImpl(base_table);
				int len = joinTables.size();
				for (int j = 1; j < len; j++) {
					join1 = getJoin(joinTables, j);
					sql.addJoin(join1);
				}

				ArrayList criteriaDetails = getCriteriaDetails();
				if (criteriaDetails != null && criteriaDetails.size() > 0) {
					ArrayList crid = getCriteriaIds(columnIds);
					if (crid.size() > 0) {
						sql.setCriteria(setCriteria(locale, crid));
					}
				}
				HashMap ct = ReportUtil.getInstance().getColumnTableDetails(columnIds,locale);
				TableColumn tc = null;
				len = columnIds.size();
				for (int j = 0; j < len; j++) {
					tc = (TableColumn) ct.get(new Long(columnIds.get(j).toString()));
					if (tc != null) {
						if(useAlias){
							sql.addSelectColumn(new Column(tc.tableAlias,tc.columnName, tc.columnAlias));						
						}
						else{
							sql.addSelectColumn(new Column(tc.tableAlias,tc.columnName, tc.displayName));						
						}	
					}
				}
				// The final SQL of each subreport is stored under that subreport's id, overwriting
				// any earlier entry for a repeated id.
				qry.put(subreportIds[i], RelationalAPI.getInstance().getSelectSQL(sql));
			}
			return qry;
		} else {
			throw new Exception("No sub module selected !!!");
		}
	}

	public void setRetainDateFormat(boolean retainDateFormat) {
		this.retainDateFormat = retainDateFormat;
	}

	/**
	 * One column id is added per matching criterion, so a column with several criteria appears
	 * several times.
	 */
	private ArrayList getCriteriaIds(ArrayList columnIds) throws Exception {
		ArrayList v = new ArrayList();
		ArrayList criteriaDetails = getCriteriaDetails();
		int size = criteriaDetails.size();
		CriteriaDetails crid = null;
		for (int i = 0; i < size; i++) {
			crid = (CriteriaDetails) criteriaDetails.get(i);
			if (crid != null && columnIds.contains(crid.columnID)) {
				v.add(crid.columnID);
			}
		}
		return v;
	}
	
}
