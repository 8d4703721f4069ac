/*
 * Loads, saves and renders stored reports of five kinds: tabular, query-based, summary, simple
 * matrix and advanced matrix, with optional charts. Instance fields hold one report definition.
 * The fetch and edit methods fill them, or a handler form, from the report tables; addNew writes
 * them back as rows of one DataObject; the query builders turn them into SQL. The generate methods
 * compile a JasperReports design into a per-owner .jasper file, fill it and export PDF, XLS, CSV
 * or HTML, with charts drawn from JFreeChart datasets built from a separate chart query. The
 * filled print, output path and parameter map stay in the HTTP session under owner-prefixed keys
 * so the report can be exported again later.
 */
package com.adventnet.facilities.reports.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.reports.form.CustomReportHandlerForm;
import com.adventnet.servicedesk.reports.form.SummaryReportHandlerForm;
import com.adventnet.servicedesk.reports.utils.ChartGenerator;
import com.adventnet.servicedesk.reports.utils.ColumnData;
import com.adventnet.servicedesk.reports.utils.CriteriaDetails;
import com.adventnet.servicedesk.reports.utils.CustomDataSource;
import com.adventnet.servicedesk.reports.utils.CustomReportDBParser;
import com.adventnet.servicedesk.reports.utils.ReportUtil;
import com.adventnet.servicedesk.reports.utils.SetupAdvancedMatrixReportPage;
import com.adventnet.servicedesk.reports.utils.SetupMatrixReportPage;
import com.adventnet.servicedesk.reports.utils.SetupReportPage;
import com.adventnet.servicedesk.reports.utils.SummaryReport;
import com.adventnet.servicedesk.reports.utils.TableData;
import com.adventnet.servicedesk.reports.utils.TimeFormat;
import com.adventnet.servicedesk.server.utils.SDClientUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.io.File;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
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
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.engine.export.JRXmlExporter;
import net.sf.jasperreports.engine.fill.JRFileVirtualizer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.time.Day;
import org.jfree.data.time.Month;
import org.jfree.data.time.Quarter;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.Week;
import org.jfree.data.time.Year;
import org.apache.commons.lang.StringEscapeUtils;

/**
 * An instance is meant for one report operation, because state builds up across calls. getQuery
 * and getSummaryMainQuery append two date criteria to criteria_details on every call that has a
 * date filter. getQuery may also replace display_cols and hrefids. Fill a fresh instance through
 * fetchAllData, fetchAllSummaryData or the setters, then call one generate method on it. Only
 * noOfPagesForQ and the logger are static, so they are the only state shared across instances.
 */
public class FDCustomReportDesigner {
	/**
	 * Log levels used in this class: FINE for the module and column exclusion criteria, INFO for
	 * the stored and rewritten chart query text, and SEVERE when GenerateReport rejects a query
	 * that contains a restricted keyword.
	 */
	private static Logger logger = Logger.getLogger(FDCustomReportDesigner.class.getName());
	
	/**
	 * Report kind as display text. addNew maps "Tabular Reports" to REPORTTYPE_ID 1, "Summary
	 * Reports" to 5 and "QTabular Reports" to 2. Any other text, including "Matrix Reports", maps
	 * to 3 or 4, depending on matrixReportType. generateReportCompiledJasper reads this field
	 * before it loads anything, to decide whether a missing compiled file is rebuilt as a summary
	 * or a tabular report.
	 */
	private String 				reportType="Tabular Reports";
	/**
	 * Module id held as text. getQuery, getSummaryMainQuery and getSummarySubQuery throw "No
	 * module selected" when it is null. The generate methods pass it to Long.parseLong, so by then
	 * it must hold a decimal number, or NumberFormatException ends the run before any file is
	 * written.
	 */
	private String 				mid=null;
	/**
	 * Id of the column that groups tabular rows. Null or "-1" means no grouping. When set,
	 * getQuery joins its table, sorts on it and selects it before the display columns.
	 * generateReport builds group bands from it, and addNew saves it as a CustomReport_Grouping
	 * row.
	 */
	private String 				tabular_group_column=null;
	/**
	 * Ids of the sub reports embedded in a summary report. getSummarySubQuery throws when this is
	 * null, so fetchAllSummaryData or setSubReportIds must run before generateSummaryReport. The
	 * array is stored as given; it is not copied.
	 */
	private String[]            subreport_ids=null;
	/**
	 * Sort direction of the grouping column. Only the exact text "Desc" sorts descending; getQuery
	 * trims it first. addNew saves "Desc" as SORT_ORDER "1" and every other value as "2", and the
	 * loaders turn "1" back into "Desc" and anything else into "Asc".
	 */
	private String 				sort_tabular=null;
	private String 				reportTitle="Untitled";
	private String 				folderId=null;
	private String 				reportDesc=null;
	private String 				reportName="Untitled";
	/**
	 * Simple matrix settings: the column ids shown across the top and down the left, the
	 * summarised column and its summary type. They are saved in MatrixReportDetails. When
	 * display_cols is null, getQuery builds a three-entry display list from top, left and count,
	 * in that order.
	 */
	private String              simpleTopColumn=null;
	private String              simpleLeftColumn=null;
	private String              simpleMatrixCountColumn=null;
	private String              simpleMatrixSummaryType=null;
	/**
	 * Advanced matrix settings saved in AdvMatrixReportDetails: the column group (held in
	 * matrixDateColumn), up to three row groups, the summarised column, its summary type and how
	 * the column group is bucketed. When display_cols is null, getQuery may move values between
	 * these fields if the count or date column is null.
	 */
	private String              matrixDateColumn=null;
	private String              matrixGroup1=null;
	private String              matrixGroup2=null;
	private String              matrixGroup3=null;
	private String              matrixCountColumn=null;
	/**
	 * Id of the date filter column. When set, getQuery and getSummaryMainQuery add a
	 * greater-or-equal and a less-or-equal criterion on it. addNew saves it as a
	 * CustomReport_DateFilter row rather than as an ordinary filter row, and skips ordinary
	 * criteria on the same column.
	 */
	private String              dateFilterColumn=null;
	/**
	 * TIME_CHOICEID of a predefined period. getDateFilterTypeName turns it into a label, and the
	 * label's lowercased, underscored form picks the millisecond range from
	 * DateTime.determine_From_To_Times. It is read only when preDateFilterType is "predefined".
	 */
	private String              dateFilterType=null;
	/**
	 * "predefined" uses the named period in dateFilterType. The loaders store "customized" for
	 * every other saved type, and preFromDate and preToDate then hold the literal range ends that
	 * the query builders put into the criteria.
	 */
	private String              preDateFilterType=null;
	private String              preFromDate=null;
	private String              preToDate=null;
	private String              matrixSummaryType=null;
	private String              matrixColumnGroupBy=null;
	/**
	 * Chart settings keyed by name. "chartType" holds the chart id as text and decides which other
	 * keys are read. Pie ids 1 to 3 and 14 use group_column, data_column, display_format and
	 * summary_by. Bar ids 4 to 9 use barXGroup1, barXGroup2 and barYCountColumn. Ids 10 to 13 use
	 * the line, time, area and step keys. generateChart also writes title, dataset, data_type,
	 * graph and the axis names into this same map.
	 */
	private HashMap             chartProperties=null;
	
	/**
	 * Page count of the last filled tabular or summary print. generateReport,
	 * generateReportCompiledJasper, generateSummaryReport and getPage update it; it stays 0 until
	 * one of them has run on this instance.
	 */
	public int getNumberOfPages()
	{
		return noOfPages;
	}
	/**
	 * Static, so every instance and every request sees the same value. It holds the page count of
	 * the most recent GenerateReport fill in this class loader, whichever user started that fill.
	 */
	public static int getQNumberOfPages()
	{
		return noOfPagesForQ;
	}
	/**
	 *Returns the report module ids and names, leaving out disabled and hidden modules
	 *@exception Exception
	 */
	public static HashMap getModuleNames() throws Exception 
	{
		// Insertion-ordered, so the returned map keeps the ascending MODULE_ID order that the sort
		// column below asks for.
		HashMap hash = new LinkedHashMap();
		SelectQueryImpl sql = new SelectQueryImpl(new Table("Report_Modules"));
		sql.addSelectColumn(new Column("Report_Modules","MODULE_ID"));
		sql.addSelectColumn(new Column("Report_Modules","MODULE_NAME"));
		sql.addSortColumn(new SortColumn("Report_Modules","MODULE_ID", true));
		ArrayList al = new ArrayList();
		// Each disabled module adds its header key to the exclusion list. A disabled Assets module
		// adds two names, its header key and "Audit History", so both are left out by the NOT IN
		// criterion.
		if(!FDServiceDeskUtil.getInstance().isModuleEnabled("Purchase")){
			al.add("sdp.header.purchase");
		}
		if(!FDServiceDeskUtil.getInstance().isModuleEnabled("Contracts")){
			al.add("sdp.header.contract");
		}
		if(!ServiceDeskUtil.getInstance().isModuleEnabled("Changes")) {
			al.add("sdp.header.changes");
		}
		if(!FDServiceDeskUtil.getInstance().isModuleEnabled("Assets")){
			al.add("sdp.header.resources");
			al.add("Audit History");
		}
		// The NOT IN criterion is added only when at least one module is disabled; with every
		// module enabled the query is not filtered. The loop copies the collected names into a
		// String[] for the Criteria constructor.
		if(al.size()>0){
			String [] alStr = new String[al.size()];
			for (int i = 0; i < alStr.length; i++) {
				alStr[i] = (String) al.get(i);
			}
			Criteria excludedModule = new Criteria(new Column("Report_Modules", "MODULE_NAME"), alStr, QueryConstants.NOT_IN, false);
			Criteria cri = sql.getCriteria();
			// getCriteria returns null on this new query, so the exclusion becomes the whole
			// criterion. If criteria were already present, the exclusion is and-ed onto them.
			if(cri == null){
				cri = excludedModule;
			}
			else {
				cri = cri.and(excludedModule);
			}
			sql.setCriteria(cri);
			logger.log(Level.FINE, "Criteria to be excluded for modules : {0}", cri);
		}
		// A single read through the persistence layer. The map stays empty when the result holds
		// no Report_Modules table.
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		if ( dObject.containsTable ( "Report_Modules" ) ) {
			Iterator it = dObject.getRows ( "Report_Modules" );
			Row userRow = null;
			while ( it.hasNext () ) {
				userRow = (Row)it.next();
				// A fixed list of module names is also dropped here in Java, whether or not those
				// modules are enabled. sdp.header.changes is on this list, so the Changes module
				// never appears, even when enabled. Each name is compared with equals on the
				// stored value, so MODULE_NAME must be present in every row.
				if (!userRow.get("MODULE_NAME").equals("sdp.header.workstation") && !userRow.get("MODULE_NAME").equals("sdp.header.problems") && !userRow.get("MODULE_NAME").equals("sdp.header.audithistory") && !userRow.get("MODULE_NAME").equals("sdp.header.software") && !userRow.get("MODULE_NAME").equals("sdp.header.roomareareport") && !userRow.get("MODULE_NAME").equals("sdp.header.buildingdetails") && !userRow.get("MODULE_NAME").equals("sdp.header.floordetails") && !userRow.get("MODULE_NAME").equals("sdp.header.roomdetails") && !userRow.get("MODULE_NAME").equals("All Computers (Workstation & Servers)") && !userRow.get("MODULE_NAME").equals("Workstations Alone") && !userRow.get("MODULE_NAME").equals("Servers Alone") && !userRow.get("MODULE_NAME").equals("sdp.header.changes")) {
					// Id and name are both stored as text, so callers look modules up by the
					// decimal text of MODULE_ID.
					hash.put (userRow.get("MODULE_ID").toString(),userRow.get("MODULE_NAME").toString());
				}
			}
		}
		return hash;
	}
	/**
	 *Returns the criteria ids and names that apply to the data type of the given column
	 *@param column_id
	 *@return 
	 */
	public static HashMap getCriterias(String column_id) throws Exception
	{
		// getColumnType returns the TYPE_NAME of the column's data type and throws when the column
		// has none. The name is folded into one of four criteria groups. java.lang.String and
		// javax.lang.Text become String, java.lang.Boolean becomes Boolean and java.util.Date
		// becomes Date. Every other name, for example java.lang.Long or java.lang.Double, becomes
		// Number.
		String dt = getColumnType(column_id);
		
		if("java.lang.String".equals(dt) || "javax.lang.Text".equals(dt))
		{
			dt = "String";
		}
		else if("java.lang.Boolean".equals(dt))
		{
			dt = "Boolean";
		}
		else if("java.util.Date".equals(dt))
		{
			dt = "Date";
		}
		else
		{
			dt = "Number";
		}
		
		HashMap hash = new LinkedHashMap();
		
		SelectQueryImpl sql = new SelectQueryImpl(new Table ("ReportCriteria"));
		
		String bs [] = {"CRITERIA_TYPEID"};
		String rf [] = {"CRITERIA_TYPEID"};
		// The inner join on CRITERIA_TYPEID gives each criteria row its type. The LIKE criterion
		// below then matches that type against the group name, with no wildcard characters added.
		Join join1 = new Join("ReportCriteria","ReportCriteriaType",bs,rf,Join.INNER_JOIN);
		
		sql.addJoin(join1);
		
		sql.addSelectColumn(new Column("ReportCriteria","CRITERIA_ID"));
		sql.addSelectColumn(new Column("ReportCriteria","CRITERIA_TYPEID"));
		sql.addSelectColumn(new Column("ReportCriteria","CRITERIA_NAME"));
		
		Column column1 = new Column("ReportCriteriaType", "CRITERIA_TYPE");
		Criteria cri = new Criteria(column1, dt, QueryConstants.LIKE);
		sql.setCriteria(cri);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		
		if ( dObject.containsTable ( "ReportCriteria" ) ) {
			Iterator it = dObject.getRows ( "ReportCriteria" );
			Row userRow = null;
			while ( it.hasNext () ) {
				userRow = (Row)it.next();
				// Keys are the raw CRITERIA_ID values from the rows, not strings as in
				// getModuleNames. Entry order follows the order in which rows come back.
				hash.put (userRow.get("CRITERIA_ID"),userRow.get("CRITERIA_NAME"));
			}
		}
		return hash;
	}
	
	/**
	 * Loads enough of a summary report to display it: module id, localized title and name, the
	 * summary report type, the sub report ids as the display list, and the date filter. It does
	 * not load criteria and does not set subreport_ids; fetchAllSummaryData does both.
	 */
	public void fetchSummaryNarrowData(String owner_id,String report_id,Locale loc) throws Exception
	{
		// getModuleIDFrom supplies the report header values read below. MODULE_ID must be present,
		// because calling toString on an absent value throws NullPointerException before anything
		// is set.
		HashMap hash  = FDReportUtil.getModuleIDFrom(report_id);
		
		setModuleID(hash.get("MODULE_ID").toString());
		
		String rn = (String)hash.get("REPORT_NAME");
		String rt = (String)hash.get("REPORT_TITLE");
		
		SDResourceBundle bnd = new SDResourceBundle(loc);
		
		try
		{
			// The stored title and name may be resource keys. A failed lookup is swallowed, so the
			// stored text is kept as it is when the locale has no entry for it.
			rt = bnd.getString(rt);
		}
		catch(Exception e)
		{
		}
		
		try
		{
			rn = bnd.getString(rn);
		}
		catch(Exception e)
		{
		}
		

		setReportTitle(rt);
		setReportName(rn);
		setReportType("Summary Reports");
		// Sub report ids come back ordered by DISPLAY_ORDER. When there are none, the display list
		// keeps its earlier value.
		Vector dc = getSubReportIDs(report_id);
		
		int len = dc.size(); 
		
		if(len>0)
		{
			String []tmp = new String[len];
			for(int i=0;i<len;i++){ tmp[i] = dc.get(i).toString(); }
			setDisplayColumnList(tmp);
		}
		// Casting null to SummaryReportHandlerForm selects that overload. With a null form it
		// copies the stored date filter into this object's fields instead of into a form.
		setDateFilterData(report_id,(SummaryReportHandlerForm)null);
	}
	
   /**
    * A lighter loader than fetchAllData. It reads header values, the display columns of tabular
    * reports, chart settings and the date filter. It skips criteria, grouping, totals and summary
    * flags, so the object is enough for display but not for building a complete query.
    */
   public void fetchNarrowData(String owner_id,String report_id,Locale loc) throws Exception
   {
		HashMap hash  = FDReportUtil.getModuleIDFrom(report_id);
	   long chart_type = 0l;
	   // A report without a CHART_ID keeps chart_type 0, which matches none of the chart branches
	   // below, so chartProperties stays unset and isChartAvailable reports false.
	   if(hash.get("CHART_ID")!=null)
	   {
		   chart_type = Long.parseLong(hash.get("CHART_ID").toString()); 
	   }
		setModuleID(hash.get("MODULE_ID").toString());
		
		String rn = (String)hash.get("REPORT_NAME");
		String rt = (String)hash.get("REPORT_TITLE");
		
		SDResourceBundle bnd = new SDResourceBundle(loc);
		
		try
		{
			rt = bnd.getString(rt);
		}
		catch(Exception e)
		{
		}
		
		try
		{
			rn = bnd.getString(rn);
		}
		catch(Exception e)
		{
		}
		
		setReportTitle(rt);
		setReportName(rn);
   
	   // REPORTTYPE_ID 1 is tabular, 2 query-based, 3 simple matrix, 4 advanced matrix and 5
	   // summary; addNew writes the same mapping. Type 2 returns before the date filter is read.
	   // Types 3 and 4 set the matrix kind and the date filter but, unlike fetchAllData, do not
	   // load the matrix details.
	   String report_type_id = hash.get("REPORTTYPE_ID").toString();
   		if("1".equals(report_type_id))
		{
   			setReportType("Tabular Reports");
		}
   		else if("2".equals(report_type_id))
   		{
   			setReportType("QTabular Reports");
   			return;
   		}
		else if("3".equals(report_type_id))
		{
			setReportType("Matrix Reports");
			setMatrixReportType("simple");
			setDateFilterData(report_id,(CustomReportHandlerForm)null);
			return;
		}
		else if("4".equals(report_type_id))
		{
			setMatrixReportType("advanced");
			setReportType("Matrix Reports");
			setDateFilterData(report_id,(CustomReportHandlerForm)null);
			return;
		}
		else if("5".equals(report_type_id))
		{
			setReportType("Summary Reports");
		}
		// Display columns are read for every type that reaches this point but applied only to
		// tabular reports; for type 5 they are read and dropped.
		Vector dc = getDisplayColumnsFrom(report_id);
		
		int len = dc.size(); 
		
		if(len>0 && "1".equals(report_type_id))
		{
			String []tmp = new String[len];
			for(int i=0;i<len;i++){ tmp[i] = dc.get(i).toString(); }
			setDisplayColumnList(tmp);
		}
		
		if("1".equals(report_type_id))
		{
			
			// Chart ids select the property table in the same way as in addNew and generateChart:
			// 1 to 3 and 14 pie, 4 to 9 bar, 10 line, 11 time series, 12 area, 13 step. Given a
			// null form, each setter replaces chartProperties with a new map built from the first
			// stored row.
			if(chart_type<=3 && chart_type>=1 || chart_type ==14)
			{
				setPieChartProperties(report_id,null,chart_type);
			}
			//For Bar Chart
			else if(chart_type >=4 && chart_type <=9)
			{
				setBarChartProperties(report_id,null,chart_type);
			}
			//For Line Chart
			else if(chart_type==10)
			{
				setLineChartProperties(report_id,null,chart_type);
			}
			//For TimeLine Chart
			else if (chart_type==11)
			{
				setTimeChartProperties(report_id,null,chart_type);
			}
			//For Area Chart
			else if(chart_type==12)
			{
				setAreaChartProperties(report_id,null,chart_type);
			}
			//For StepArea Chart
			else if(chart_type==13)
			{
				setStepChartProperties(report_id,null,chart_type);
			}
		}
		
		setDateFilterData(report_id,(CustomReportHandlerForm)null);
	  
   }
   /**
    * Full loader for summary reports. generateReportCompiledJasper calls it before
    * generateSummaryReport when no compiled file exists. It loads header values, criteria, sub
    * report ids and the date filter.
    */
   public void fetchAllSummaryData(String owner_id,String report_id,Locale loc) throws Exception
   {
   
   	
		HashMap hash = FDReportUtil.getModuleIDFrom(report_id);
		setModuleID(hash.get("MODULE_ID").toString());
		
		String rn = (String)hash.get("REPORT_NAME");
		String rt = (String)hash.get("REPORT_TITLE");
		
		
		SDResourceBundle bnd = new SDResourceBundle(loc);
		
		try
		{
			rt = bnd.getString(rt);
		}
		catch(Exception e)
		{
		}
		
		try
		{
			rn = bnd.getString(rn);
		}
		catch(Exception e)
		{
		}
		
		
		setReportTitle(rt);
		setReportName(rn);
	
		// The criteria vector is stored by reference. getSummaryMainQuery later appends the date
		// criteria to it, so the vector returned by getCriteriaFrom grows as well.
		setCriteriaDetails(FDReportUtil.getCriteriaFrom(owner_id,report_id,loc));
		
		setReportType("Summary Reports");
		
		// Sub report ids go into two fields. subreport_ids is read by getSummarySubQuery and
		// generateSummaryReport; display_cols is written by addNew to SubReportDisplayItems when
		// the report is saved again.
		Vector dc = getSubReportIDs(report_id);
		int len = dc.size(); 
		
		if(len>0)
		{
			String []tmp = new String[len];
			for(int i=0;i<len;i++){ tmp[i] = dc.get(i).toString(); 
			
			}
			setSubReportIds(tmp);
			setDisplayColumnList(tmp);
		}
	
		setDateFilterData(report_id,(SummaryReportHandlerForm)null);
	}
	/**
     * @param owner_id
     * @param report_id
     * @param loc
     * @throws Exception
     */
    public void fetchAllData(String owner_id,String report_id,Locale loc) throws Exception
	{   	
		HashMap hash  = FDReportUtil.getModuleIDFrom(report_id);
		long chart_type = 0l;
		if(hash.get("CHART_ID")!=null)
		{
			// A present CHART_ID must parse as a long, or NumberFormatException ends the load
			// before the header values are set.
			chart_type = Long.parseLong(hash.get("CHART_ID").toString());
		}
		setModuleID(hash.get("MODULE_ID").toString());
		String rn = (String)hash.get("REPORT_NAME");
		String rt = (String)hash.get("REPORT_TITLE");
		
		SDResourceBundle bnd = new SDResourceBundle(loc);
		
		try
		{
			rt = bnd.getString(rt);
		}
		catch(Exception e)
		{
		}
		
		try
		{
			rn = bnd.getString(rn);
		}
		catch(Exception e)
		{
		}	
		
		setReportTitle(rt);
		setReportName(rn);
		String report_type_id = hash.get("REPORTTYPE_ID").toString();
		// Criteria are loaded before the type switch, so matrix and query-based reports receive
		// them too, and getQuery can use them for matrix queries.
		setCriteriaDetails(FDReportUtil.getCriteriaFrom(owner_id,report_id,loc));
		
   		if("1".equals(report_type_id))
		{
   			setReportType("Tabular Reports");
		}
   		else if("2".equals(report_type_id))
   		{
   			setReportType("QTabular Reports");
   			return;
   		}
   		else if("3".equals(report_type_id))
		{
   			// With a null form, updateMatrixReportForm copies the first MatrixReportDetails row
   			// into the simple matrix fields and sets matrixReportType to "simple". The advanced
   			// branch below does the same with the advanced fields and "advanced".
   			updateMatrixReportForm(null,report_id);
   			setReportType("Matrix Reports");
   			setDateFilterData(report_id,(CustomReportHandlerForm)null);
   			return;
		}
		else if("4".equals(report_type_id))
		{
			updateAdvancedMatrixReportForm(null,report_id);
			setReportType("Matrix Reports");
			setDateFilterData(report_id,(CustomReportHandlerForm)null);
			return;
		}
		
		Vector dc = getDisplayColumnsFrom(report_id);
		int len = dc.size(); 
		if(len>0  && "1".equals(report_type_id))
		{
			String []tmp = new String[len];
			for(int i=0;i<len;i++){ tmp[i] = dc.get(i).toString(); }
			setDisplayColumnList(tmp);
		}
		
		// getGroupColumnFrom returns at most one entry, mapping the grouping column id to its
		// SORT_ORDER. Only "1" maps to "Desc", which mirrors addNew writing "1" for descending and
		// "2" otherwise. An empty map leaves grouping unset.
		HashMap tmp = getGroupColumnFrom(report_id);
		len = tmp.size();
   		if(len>0)
	   {
	   		Iterator it = tmp.keySet().iterator();
	   		if(it.hasNext())
	   		{
		   		Object sort_column = it.next();
	   			String sort_id = tmp.get(sort_column).toString();
		   		if("1".equals(sort_id))
			    {   	
			   		setSortTabularColumnBy("Desc");
		   		}
	   			else
		   		{
			   		setSortTabularColumnBy("Asc");   			
	   			}
			    setTabularGroupColumn(sort_column.toString());
	   		}
	   }
		
		if ("1".equals ( report_type_id )) {
			
			// Totals, summary flags and charts are loaded only for tabular reports. Summary
			// reports skip this block and go on to the date filter.
			setReportColsToTotal(report_id,null);
			setReportSummaryDetails(report_id,null);
	   
			if(chart_type<=3 && chart_type>=1 || chart_type ==14)
			{
				setPieChartProperties(report_id,null,chart_type);
			}
			//For Bar Chart
			else if(chart_type >=4 && chart_type <=9)
			{
				setBarChartProperties(report_id,null,chart_type);
			}
			//For Line Chart
			else if(chart_type==10)
			{
				setLineChartProperties(report_id,null,chart_type);
			}
			//For TimeLine Chart
			else if (chart_type==11)
			{
				setTimeChartProperties(report_id,null,chart_type);
			}
			//For Area Chart
			else if(chart_type==12)
			{
				setAreaChartProperties(report_id,null,chart_type);
			}
			//For StepArea Chart
			else if(chart_type==13)
			{
				setStepChartProperties(report_id,null,chart_type);
			}
		}
		setDateFilterData(report_id,(CustomReportHandlerForm)null);
	}
    
    /**
     * For Editing a Qreport 
     * @param req
     * @param crfh
     * @throws Exception
     */
    
    public static void editQReport(HttpServletRequest req,CustomReportHandlerForm crfh) throws Exception
    {  	   
    	String report_id =req.getParameter("report_id");
    	// Requires a logged-in session: toString throws NullPointerException when the userID
    	// attribute is absent, before any report lookup.
    	req.getSession().getAttribute("userID").toString();
     	HashMap hash = FDReportUtil.getModuleIDFrom(report_id);
     	// The request attribute gets the stored title before localization, while the form below
     	// gets the localized title.
     	req.setAttribute("report_title", hash.get("REPORT_TITLE").toString());
     	req.getSession().setAttribute("qreport_query", getReportQuery(report_id))   ;
     	crfh.setModuleID(hash.get("MODULE_ID").toString());
    	
    	
		String rn = (String)hash.get("REPORT_NAME");
		String rt = (String)hash.get("REPORT_TITLE");
		
		Locale loc = ResourcesUtil.getInstance().getLocale(req);
		SDResourceBundle bnd = new SDResourceBundle(loc);
		
		try
		{
			rt = bnd.getString(rt);
		}
		catch(Exception e)
		{
		}
		
		try
		{
			rn = bnd.getString(rn);
	    }
		catch(Exception e)
		{
		}	
		
    	crfh.setReportTitle(rt);
    	crfh.setReportName(rn);
    	// REPORT_DESC, FOLDER_ID and IS_PUBLIC must all be present, because each value is
    	// converted with toString.
    	crfh.setReportDesc( hash.get("REPORT_DESC").toString() );
    	
    	crfh.setFolderId( hash.get("FOLDER_ID").toString()) ;
    	
   	// IS_PUBLIC is compared as text, so any stored value whose string form is not "true" marks the
   	// report private in the form.
   	if( "true".equals(hash.get("IS_PUBLIC").toString())){
   		crfh.setIspublic("public");
   	}else{
   		crfh.setIspublic("private");
   	}
    	
    }
    /**
     * For Editing a Summary report
     * @param owner_id
     * @param report_id
     * @param crfh
     * @param loc
     * @throws Exception
     */
    
    	public void editSummaryReport(String owner_id,String report_id,SummaryReportHandlerForm crfh,Locale loc) throws Exception
    	{
    		// Resetting first clears values from an earlier report, so criteria slots past the
    		// current count do not keep old data.
    		crfh.reset();
    		
    		HashMap hash = FDReportUtil.getModuleIDFrom(report_id);
    		hash.get("REPORTTYPE_ID").toString();
    		// This form takes the module id as a Long built from its decimal text, so MODULE_ID
    		// must be numeric.
    		crfh.setModuleID(new Long(hash.get("MODULE_ID").toString()));
    		
    		String rn = (String)hash.get("REPORT_NAME");
    		String rt = (String)hash.get("REPORT_TITLE");
    		
    		SDResourceBundle bnd = new SDResourceBundle(loc);
    		
    		try
    		{
    			rt = bnd.getString(rt);
    		}
    		catch(Exception e)
    		{
    		}
    		
    		try
    		{
    			rn = bnd.getString(rn);
    		}
    		catch(Exception e)
    		{
    		}	
    		
    		crfh.setReportName(rn);
    		crfh.setReportTitle(rt);
    		crfh.setReportDesc( hash.get("REPORT_DESC").toString() );
    		crfh.setFolderId( hash.get("FOLDER_ID").toString()) ;
    		
    		if( "true".equals(hash.get("IS_PUBLIC").toString())){
    			crfh.setIspublic("public");
    		}else{
    			crfh.setIspublic("private");
    		}
    		
    		Vector v = FDReportUtil.getCriteriaFrom(owner_id,report_id,loc);
    		int len = hash.size();
    		
    		if(len>0)
    		{
    			String col_id = null;
    			CriteriaDetails cd = null;
    			// Setters are found by reflection with a single String parameter.
    			// getMethod finds the numbered setters the form declares or inherits.
    			// NoSuchMethodException is thrown when a criteria position has no numbered setter,
    			// for example more criteria than the form defines.
    			Class [] param_types = {Class.forName("java.lang.String")};
    			Object [] param_values = new Object[1];
    			Class c = crfh.getClass();
   			
    			// Form setters are numbered by criteria position, starting at 1
    			for(int i=1, j=0;j<v.size();j++, i++)
    			{  			
    				cd = (CriteriaDetails)v.get(j);
    				// For each criterion, the six setters run in a fixed order: match type,
    				// criteria name, criteria id, column name, column id, value. With two
    				// criteria, the second one fills setMatchType2 through setValues2. Each value
    				// is passed as the single String argument that getMethod was asked for.
    				param_values[0] = cd.MATCH_TYPE;
    				c.getMethod("setMatchType"+i,param_types).invoke(crfh,param_values);
    				param_values[0] = cd.CRITERIA_NAME;
    				c.getMethod("setCriteriaName"+i,param_types).invoke(crfh,param_values);
    				param_values[0] = cd.CRITERIA_ID;
    				c.getMethod("setCriteriaID"+i,param_types).invoke(crfh,param_values);
    				param_values[0] = cd.COLUMN_NAME;
    				c.getMethod("setColumnName"+i,param_types).invoke(crfh,param_values);
    				param_values[0] = cd.COLUMN_ID;
    				c.getMethod("setColumnID"+i,param_types).invoke(crfh,param_values);
    				param_values[0] = cd.VALUE;
    				c.getMethod("setValues"+i,param_types).invoke(crfh,param_values);
    			}
    		}
    		
    		
    		{
    			// The summary type is always set. Sub report ids come back ordered by
    			// DISPLAY_ORDER and are given to the form only when at least one exists.
    			crfh.setReportType("Summary Reports");
    			Vector dc = getSubReportIDs(report_id);
    			len = dc.size(); 
    			if(len>0)
    			{
    				String []tmp = new String[len];
    				for(int i=0;i<len;i++){ tmp[i] = dc.get(i).toString(); }
    				crfh.setDisplaySubReportList(tmp);
    			}
    		}
    		
    		// With a non-null form, this overload writes the stored date filter into the form
    		// rather than into this object.
    		setDateFilterData(report_id,crfh);
    	}
    
    
	
	/**
	 * Set to the page count after each fill and reported by getNumberOfPages.
	 */
	private int noOfPages=0;
	
	// Number of pages for Q reports
	private static int noOfPagesForQ=0;
	/**
	 * Ordered column ids of the report body; for summary reports they are sub report ids. Entries
	 * equal to "-1" are skipped when saved. When null, getQuery fills it from the matrix settings,
	 * and concat in getQuery reads it as the display order.
	 */
	private String []  display_cols=null;
	/**
	 * Column ids whose count, sum, average, minimum and maximum are shown. They are saved as the
	 * IS_COUNT, IS_SUM, IS_AVG, IS_SMALL and IS_LARGE flags of CustomReport_ColsToTotal, and
	 * generateReport passes them to the group and footer bands.
	 */
	private String []  cnt_cols=null;
	private String []  sum_cols=null;
	private String []  avg_cols=null;
	private String []   min_cols=null;
	private String []   max_cols=null;
	/**
	 * Vector of CriteriaDetails. getQuery calls size and add on it without checking it first, and
	 * getSummaryMainQuery appends to it when a date filter is set, so it must be non-null before
	 * either runs.
	 */
	private Vector     criteria_details=null;
	/**
	 * Ids of columns that carry hyperlinks. getQuery replaces it with
	 * FDReportUtil.getHrefColumnIDs, concat then removes the ids already displayed, and
	 * generateReport passes what remains to the page builder.
	 */
	private Vector     hrefids=new Vector();
	/**
	 * Summary switches: group totals, page totals, a report footer with totals, and whether only
	 * the summaries are shown without detail rows.
	 */
	private  boolean   group_summary=false;
	private  boolean   page_summary=false;
	private  boolean   report_summary=false;
	private  boolean   summary_only=false;
	/**
	 * Text of the last report query built by getQuery, with BINARY removed and custom criteria
	 * appended; getReportQuery() returns it.
	 */
	private String     rquery=null;
	/**
	 * "simple" or "advanced". addNew uses it only when reportType is none of the three named
	 * kinds, mapping "simple" to 3 and anything else to 4. generateMatrixReport picks the design
	 * builder with it.
	 */
	private String     matrixReportType=null;

    /**
     * Copies a stored report into the custom report form for editing. It mirrors fetchAllData but
     * writes to the form: header values, numbered criteria, then details for the report type.
     * Unlike fetchAllData, it reads totals, summary flags and chart settings for every type that
     * reaches the end, not only tabular.
     */
    public void editReport(String owner_id, String report_id, CustomReportHandlerForm crfh,Locale loc) throws Exception {
        crfh.reset();
        HashMap hash = FDReportUtil.getModuleIDFrom(report_id);
        String report_type_id = hash.get("REPORTTYPE_ID").toString();
        long chart_type = 0L;
        if(hash.get("CHART_ID") != null) {
            chart_type = Long.parseLong(hash.get("CHART_ID").toString());
        }
        crfh.setModuleID(hash.get("MODULE_ID").toString());
        String rn = (String) hash.get("REPORT_NAME");
        String rt = (String) hash.get("REPORT_TITLE");
        SDResourceBundle bnd = new SDResourceBundle(loc);
        try{
        	rt = bnd.getString(rt);
        }catch(Exception ex){ }
        try{
        	rn = bnd.getString(rn);
        }catch(Exception ex){ }
        crfh.setReportName(rn);
        crfh.setReportTitle(rt);
        crfh.setReportDesc(hash.get("REPORT_DESC").toString());
        crfh.setFolderId(hash.get("FOLDER_ID").toString());
        if ("true".equals(hash.get("IS_PUBLIC").toString())) {
            crfh.setIspublic("public");
        }
        else {
            crfh.setIspublic("private");
        }

        // Criteria come back in stored order and are spread over the form's numbered setters
        // below, the first criterion filling slot 1.
        Vector v = FDReportUtil.getCriteriaFrom(owner_id, report_id,loc);
        int len = hash.size();

        if (len > 0) {
            String col_id = null;
            CriteriaDetails cd = null;
            Class[] param_types = new Class[1];
            param_types[0] = Class.forName("java.lang.String");
            Object[] param_values = new Object[1];
            Class c = crfh.getClass();

            // criteria setters on the form are numbered from 1 (setMatchType1, setMatchType2, ...)
            for (int i = 1, j = 0; j < v.size(); j++,i++) {
                cd = (CriteriaDetails) v.get(j);
                param_values[0] = cd.MATCH_TYPE;
                // The form needs numbered setters (declared or inherited) for every criterion;
                // with 3 criteria it needs setMatchType1 to setMatchType3, otherwise
                // NoSuchMethodException is thrown.
                c.getMethod("setMatchType" + i, param_types).invoke(crfh, param_values);
                param_values[0] = cd.CRITERIA_NAME;
                c.getMethod("setCriteriaName" + i, param_types).invoke(crfh, param_values);
                param_values[0] = cd.CRITERIA_ID;
                c.getMethod("setCriteriaID" + i, param_types).invoke(crfh, param_values);
                param_values[0] = cd.COLUMN_NAME;
                c.getMethod("setColumnName" + i, param_types).invoke(crfh, param_values);
                param_values[0] = cd.COLUMN_ID;
                c.getMethod("setColumnID" + i, param_types).invoke(crfh, param_values);
                param_values[0] = cd.VALUE;
                c.getMethod("setValues" + i, param_types).invoke(crfh, param_values);
            }
        }

        // Only ids 1, 3 and 4 set a report type here. Any other id keeps the type left by reset
        // and continues through the tabular steps. Matrix reports return after their details and
        // date filter.
        if ("1".equals(report_type_id)) {
            crfh.setReportType("Tabular Reports");
        }
        else if ("3".equals(report_type_id)) {
            crfh.setReportType("Matrix Reports");
            updateMatrixReportForm(crfh,report_id);
            setDateFilterData(report_id, crfh);
            return;
        }else if ("4".equals(report_type_id)) {
            crfh.setReportType("Matrix Reports");
            updateAdvancedMatrixReportForm(crfh ,report_id);
            setDateFilterData(report_id, crfh);
            return;
        }

        Vector dc = getDisplayColumnsFrom(report_id);
        len = dc.size();
        if (len > 0 && "1".equals(report_type_id)) {
            String tmp[] = new String[len];
            for (int i = 0; i < len; i++) {
                tmp[i] = dc.get(i).toString();
            }
            crfh.setDisplayColumnList(tmp);
        }

        // The header map variable is reused for the grouping lookup; at most one entry comes back.
        hash = getGroupColumnFrom(report_id);
        len = hash.size();

        if (len > 0) {
            Iterator it = hash.keySet().iterator();
            if (it.hasNext()) {
                Object sort_column = it.next();
                String sort_id = hash.get(sort_column).toString();

                if ("1".equals(sort_id)) {
                    crfh.setSortTabularColumnBy("Desc");
                }
                else {
                    crfh.setSortTabularColumnBy("Asc");
                }

                crfh.setGroupTabularColumn(sort_column.toString());
            }
        }
        setReportColsToTotal(report_id, crfh);
        setReportSummaryDetails(report_id, crfh);
        // Same chart id ranges as in fetchAllData. With a form, the setter writes the chart type
        // and columns into the form and leaves this object's chartProperties unchanged.
        if(chart_type <= 3 && chart_type >= 1 || chart_type == 14) {
            setPieChartProperties(report_id, crfh, chart_type);
        } else if( chart_type >= 4 && chart_type <=9 ) {
            setBarChartProperties(report_id, crfh, chart_type);
        }else if( chart_type == 10 ) {
            setLineChartProperties(report_id, crfh, chart_type);
        }else if( chart_type == 11 ) {
            setTimeChartProperties(report_id, crfh, chart_type);
        }else if( chart_type == 12 ) {
            setAreaChartProperties(report_id, crfh, chart_type);
        }else if( chart_type == 13 ) {
            setStepChartProperties(report_id, crfh, chart_type);
        }
        setDateFilterData(report_id, crfh);
    }

    /**
     * Returns the TIME_CHOICE label for an id. Callers lowercase it and replace spaces with
     * underscores to pick a range from DateTime.determine_From_To_Times; for example, a label
     * "Last Month" becomes "last_month". Throws when the id has no row, so callers never receive
     * null from here.
     */
    public static String getDateFilterTypeName( String dateFilterTypeID ) throws Exception {
        String timeChoice = null;
        SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReportTimeChoice"));
        sql.addSelectColumn(new Column("CustomReportTimeChoice", "*"));
        Column column1 = new Column("CustomReportTimeChoice","TIME_CHOICEID");
        Criteria cri = new Criteria(column1, dateFilterTypeID, QueryConstants.EQUAL);
        sql.setCriteria(cri);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("CustomReportTimeChoice")) {
            Iterator it  = dObject.getRows("CustomReportTimeChoice");
            String timecid = null;
            String timechoice = null;
            // Only the first matching row is used. No row, or no table in the result, throws "Time
            // period type not found".
            if (it.hasNext() ) {
                Row userRow = (Row) it.next();
                timeChoice = userRow.get("TIME_CHOICE").toString();
                return(timeChoice);
            }else{
                throw new Exception ("Time period type not found !!!");
            }
        } else {
            throw new Exception ("Time period type not found !!!");
        }
    }

    /**
     * Maps every TIME_CHOICEID to its label, both as text, in row order. Empty when the result
     * holds no CustomReportTimeChoice table.
     */
    public static HashMap getDateFilterTypes( ) throws Exception {
        HashMap hash = new LinkedHashMap();
        SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReportTimeChoice"));
        sql.addSelectColumn(new Column("CustomReportTimeChoice", "*"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("CustomReportTimeChoice")) {
            Iterator it  = dObject.getRows("CustomReportTimeChoice");
            String timecid = null;
            String timechoice = null;
            while (it.hasNext() ) {
                Row userRow = (Row) it.next();
                timecid = userRow.get("TIME_CHOICEID").toString();
                timechoice = userRow.get("TIME_CHOICE").toString();
                hash.put( timecid, timechoice);
            }
        }
        return(hash);
    }

    /**
     * Reads the report's first CustomReport_DateFilter row into the summary form when one is
     * given, and otherwise into this object's fields. Without a row nothing changes. Only
     * DATEFILTERTYPE "predefined" keeps the TIME_CHOICE id. Any other stored type is loaded as
     * "customized" with FROM_DATE and TO_DATE, so those two columns must then be present.
     */
    private void setDateFilterData(String report_id,SummaryReportHandlerForm crfh) throws Exception {
        SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReport_DateFilter"));
        Column column1 = new Column("CustomReport_DateFilter","REPORTID");
        Criteria cri = new Criteria(column1, report_id, QueryConstants.EQUAL);
        sql.setCriteria(cri);
        sql.addSelectColumn(new Column("CustomReport_DateFilter", "*"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("CustomReport_DateFilter") && crfh!=null) {
            Iterator it  = dObject.getRows("CustomReport_DateFilter");
            if (it.hasNext() ) {
                Row userRow = (Row) it.next();
                crfh.setDateFilterColumn(userRow.get("COLUMN_ID").toString());
                if ("predefined".equals( userRow.get("DATEFILTERTYPE").toString() ) ) {
                    crfh.setDateFilterType(userRow.get("TIME_CHOICE").toString());
                    // In this branch the stored type equals "predefined", so the form receives
                    // that same text back.
                    crfh.setPreDateFilterType(userRow.get("DATEFILTERTYPE").toString());
                }else {
                    crfh.setPreDateFilterType("customized");
                    crfh.setPreFromDate(userRow.get("FROM_DATE").toString());
                    crfh.setPreToDate(userRow.get("TO_DATE").toString());
                }
            }
        }else if (dObject.containsTable("CustomReport_DateFilter")) {
            Iterator it  = dObject.getRows("CustomReport_DateFilter");
            if (it.hasNext() ) {
                Row userRow = (Row) it.next();
                setDateFilterColumn(userRow.get("COLUMN_ID").toString());
                if ("predefined".equals( userRow.get("DATEFILTERTYPE").toString() ) ) {
                    setDateFilterType(userRow.get("TIME_CHOICE").toString());
                    setPreDateFilterType(userRow.get("DATEFILTERTYPE").toString());
                }else {
                    setPreDateFilterType("customized");
                    setPreFromDate(userRow.get("FROM_DATE").toString());
                    setPreToDate(userRow.get("TO_DATE").toString());
                }
            }
        }
    }

    /**
     * Reads the date filter in the same way as the summary overload, for the custom report form.
     * Call sites cast a null argument to choose which overload runs; both write to the fields when
     * the form is null.
     */
    private void setDateFilterData(String report_id,CustomReportHandlerForm crfh) throws Exception {
        SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReport_DateFilter"));
        Column column1 = new Column("CustomReport_DateFilter","REPORTID");
        Criteria cri = new Criteria(column1, report_id, QueryConstants.EQUAL);
        sql.setCriteria(cri);
        sql.addSelectColumn(new Column("CustomReport_DateFilter", "*"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("CustomReport_DateFilter") && crfh!=null) {
            Iterator it  = dObject.getRows("CustomReport_DateFilter");
            if (it.hasNext() ) {
                Row userRow = (Row) it.next();
                crfh.setDateFilterColumn(userRow.get("COLUMN_ID").toString());
                if ("predefined".equals( userRow.get("DATEFILTERTYPE").toString() ) ) {
                    crfh.setDateFilterType(userRow.get("TIME_CHOICE").toString());
                    crfh.setPreDateFilterType(userRow.get("DATEFILTERTYPE").toString());
                }else {
                    crfh.setPreDateFilterType("customized");
                    crfh.setPreFromDate(userRow.get("FROM_DATE").toString());
                    crfh.setPreToDate(userRow.get("TO_DATE").toString());
                }
            }
        }else if (dObject.containsTable("CustomReport_DateFilter")) {
            Iterator it  = dObject.getRows("CustomReport_DateFilter");
            if (it.hasNext() ) {
                Row userRow = (Row) it.next();
                setDateFilterColumn(userRow.get("COLUMN_ID").toString());
                if ("predefined".equals( userRow.get("DATEFILTERTYPE").toString() ) ) {
                    setDateFilterType(userRow.get("TIME_CHOICE").toString());
                    setPreDateFilterType(userRow.get("DATEFILTERTYPE").toString());
                }else {
                    setPreDateFilterType("customized");
                    setPreFromDate(userRow.get("FROM_DATE").toString());
                    setPreToDate(userRow.get("TO_DATE").toString());
                }
            }
        }
    }

    /**
     * Loads the report's first AdvMatrixReportDetails row into the form, or into this object's
     * fields when the form is null, and marks the matrix kind "advanced". All seven columns are
     * read with toString, so none may be null. With no row, nothing changes and matrixReportType
     * keeps its earlier value.
     */
    private void updateAdvancedMatrixReportForm(CustomReportHandlerForm crfh , String report_id)throws Exception{
        SelectQueryImpl sql = new SelectQueryImpl(new Table("AdvMatrixReportDetails"));
        Column column1 = new Column("AdvMatrixReportDetails","REPORTID");
        Criteria cri = new Criteria(column1, report_id, QueryConstants.EQUAL);
        sql.setCriteria(cri);
        sql.addSelectColumn(new Column("AdvMatrixReportDetails", "*"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("AdvMatrixReportDetails") && crfh!=null) {
            Iterator it  = dObject.getRows("AdvMatrixReportDetails");
            if (it.hasNext() ) {
                Row userRow = (Row) it.next();
                crfh.setMatrixGroup1(userRow.get("ROW_GROUP1").toString());
                crfh.setMatrixGroup2(userRow.get("ROW_GROUP2").toString());
                crfh.setMatrixGroup3(userRow.get("ROW_GROUP3").toString());
                crfh.setMatrixDateColumn(userRow.get("COLUMN_GROUP").toString());
                crfh.setMatrixCountColumn(userRow.get("SUMMARY_COLUMN").toString());
                crfh.setMatrixColumnGroupBy(userRow.get("COLUMN_GROUP_BY").toString());
                crfh.setMatrixSummaryType(userRow.get("SUMMARY_TYPE").toString());
                crfh.setMatrixReportType("advanced");
            }
        }else if (dObject.containsTable("AdvMatrixReportDetails")) {
            Iterator it  = dObject.getRows("AdvMatrixReportDetails");
            if (it.hasNext() ) {
                Row userRow = (Row) it.next();
                setMatrixGroup1(userRow.get("ROW_GROUP1").toString());
                setMatrixGroup2(userRow.get("ROW_GROUP2").toString());
                setMatrixGroup3(userRow.get("ROW_GROUP3").toString());
                setMatrixDateColumn(userRow.get("COLUMN_GROUP").toString());
                setMatrixCountColumn(userRow.get("SUMMARY_COLUMN").toString());
                setMatrixColumnGroupBy(userRow.get("COLUMN_GROUP_BY").toString());
                setMatrixSummaryType(userRow.get("SUMMARY_TYPE").toString());
                setMatrixReportType("advanced");
            }
        }
    }

    /**
     * Loads the first MatrixReportDetails row into the form, or into the simple matrix fields when
     * the form is null, and marks the kind "simple". The four columns are read with toString, so
     * none may be null.
     */
    private void updateMatrixReportForm(CustomReportHandlerForm crfh ,String report_id)throws Exception{
        SelectQueryImpl sql = new SelectQueryImpl(new Table("MatrixReportDetails"));
        Column column1 = new Column("MatrixReportDetails","REPORTID");
        Criteria cri = new Criteria(column1, report_id, QueryConstants.EQUAL);
        sql.setCriteria(cri);
        sql.addSelectColumn(new Column("MatrixReportDetails", "*"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("MatrixReportDetails") && crfh!=null) {
            Iterator it  = dObject.getRows("MatrixReportDetails");
            if (it.hasNext() ) {
                Row userRow = (Row) it.next();
                crfh.setSimpleLeftColumn(userRow.get("GROUP_LEFT_COLUMN").toString());
                crfh.setSimpleTopColumn(userRow.get("GROUP_TOP_COLUMN").toString());
                crfh.setSimpleMatrixCountColumn(userRow.get("SUMMARY_COLUMN").toString());
                crfh.setSimpleMatrixSummaryType(userRow.get("SUMMARY_TYPE").toString());
                crfh.setMatrixReportType("simple");
            }
        }else if (dObject.containsTable("MatrixReportDetails")) {
            Iterator it  = dObject.getRows("MatrixReportDetails");
            if (it.hasNext() ) {
                Row userRow = (Row) it.next();
                setSimpleLeftColumn(userRow.get("GROUP_LEFT_COLUMN").toString());
                setSimpleTopColumn(userRow.get("GROUP_TOP_COLUMN").toString());
                setSimpleMatrixCountColumn(userRow.get("SUMMARY_COLUMN").toString());
                setSimpleMatrixSummaryType(userRow.get("SUMMARY_TYPE").toString());
                setMatrixReportType("simple");
            }
        }
    }

    /**
     * Loads bar chart settings for chart ids 4 to 9. With a form, it writes the chart id and
     * columns into the form. With null, it replaces chartProperties with a new map under the keys
     * that getQuery, generateChart and addNew read. Only the first row counts; with no row,
     * chartProperties is left unchanged.
     */
    private void setBarChartProperties(String report_id, CustomReportHandlerForm crfh, long chart_type)throws Exception{
        SelectQueryImpl sql = new SelectQueryImpl(new Table("BarChartProperties"));
        Column column1 = new Column("BarChartProperties","REPORTID");
        Criteria cri = new Criteria(column1, report_id, QueryConstants.EQUAL);
        sql.setCriteria(cri);
        sql.addSelectColumn(new Column("BarChartProperties", "*"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("BarChartProperties") && crfh!=null) {
            Iterator it  = dObject.getRows("BarChartProperties");
            if (it.hasNext() ) {
                Row userRow = (Row) it.next();
                crfh.setChartType(String.valueOf(chart_type));
                crfh.setBarXGroup1(userRow.get("BARXGROUP1").toString());
                crfh.setBarXGroup2(userRow.get("BARXGROUP2").toString());
                // BARYCOUNTCOULMN is the column name as spelled in the table; addNew writes to the
                // same spelling.
                crfh.setBarYCountColumn(userRow.get("BARYCOUNTCOULMN").toString());
                crfh.setBarChartBy(userRow.get("BARCHARTBY").toString());
            }
        }else if (dObject.containsTable("BarChartProperties")) {
            Iterator it  = dObject.getRows("BarChartProperties");
            // A LinkedHashMap keeps the key order; the map replaces chartProperties only when a
            // row exists.
            HashMap hash = new LinkedHashMap();
            if (it.hasNext() ) {
                Row userRow = (Row) it.next();
                hash.put("chartType",String.valueOf(chart_type));
                hash.put("barXGroup1",userRow.get("BARXGROUP1").toString());
                hash.put("barXGroup2",userRow.get("BARXGROUP2").toString());
                hash.put("barYCountColumn",userRow.get("BARYCOUNTCOULMN").toString());
                hash.put("barChartBy",userRow.get("BARCHARTBY").toString());
                setChartProperties(hash);
            }
        }
    }

    /**
     * Line chart settings for chart id 10, loaded like the bar settings: into the form when one is
     * given, otherwise into a new chartProperties map with lineXDate, lineXGroup, lineYCountColumn
     * and lineDateFormat. generateChart passes the date format text to SimpleDateFormat to bucket
     * rows.
     */
    private void setLineChartProperties(String report_id, CustomReportHandlerForm crfh, long chart_type)throws Exception{
        SelectQueryImpl sql = new SelectQueryImpl(new Table("LineChartProperties"));
        Column column1 = new Column("LineChartProperties","REPORTID");
        Criteria cri = new Criteria(column1, report_id, QueryConstants.EQUAL);
        sql.setCriteria(cri);
        sql.addSelectColumn(new Column("LineChartProperties", "*"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("LineChartProperties") && crfh!=null) {
            Iterator it  = dObject.getRows("LineChartProperties");
            if (it.hasNext() ) {
                Row userRow = (Row) it.next();
                crfh.setChartType(String.valueOf(chart_type));
                crfh.setLineXDate(userRow.get("LINEXDATE").toString());
                crfh.setLineXGroup(userRow.get("LINEXGROUP").toString());
                crfh.setLineYCountColumn(userRow.get("LINEYCOUNTCOULMN").toString());
                crfh.setLineXDateFormat(userRow.get("DATEFORMAT").toString());
            }
        }else if (dObject.containsTable("LineChartProperties")) {
            Iterator it  = dObject.getRows("LineChartProperties");
            HashMap hash = new LinkedHashMap();
            if (it.hasNext() ) {
                Row userRow = (Row) it.next();
                hash.put("chartType",String.valueOf(chart_type));
                hash.put("lineXDate",userRow.get("LINEXDATE").toString());
                hash.put("lineXGroup",userRow.get("LINEXGROUP").toString());
                hash.put("lineYCountColumn",userRow.get("LINEYCOUNTCOULMN").toString());
                hash.put("lineDateFormat", userRow.get("DATEFORMAT").toString());
                setChartProperties(hash);
            }
        }
    }

    /**
     * Time series settings for chart id 11. The stored DATEFORMAT becomes timeDateFormat, which
     * getTimeSeriesData compares with Year, Month, Day, Week and Quarter to pick the period.
     */
    private void setTimeChartProperties(String report_id, CustomReportHandlerForm crfh, long chart_type)throws Exception{
        SelectQueryImpl sql = new SelectQueryImpl(new Table("TimeChartProperties"));
        Column column1 = new Column("TimeChartProperties","REPORTID");
        Criteria cri = new Criteria(column1, report_id, QueryConstants.EQUAL);
        sql.setCriteria(cri);
        sql.addSelectColumn(new Column("TimeChartProperties", "*"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("TimeChartProperties") && crfh!=null) {
            Iterator it  = dObject.getRows("TimeChartProperties");
            if (it.hasNext() ) {
                Row userRow = (Row) it.next();
                crfh.setChartType(String.valueOf(chart_type));
                crfh.setTimeXDate(userRow.get("TIMEXDATE").toString());
                crfh.setTimeXGroup(userRow.get("TIMEXGROUP").toString());
                crfh.setTimeYCountColumn(userRow.get("TIMEYCOUNTCOULMN").toString());
                crfh.setTimeXDateFormat(userRow.get("DATEFORMAT").toString());
            }
        }else if (dObject.containsTable("TimeChartProperties")) {
            Iterator it  = dObject.getRows("TimeChartProperties");
            HashMap hash = new LinkedHashMap();
            if (it.hasNext() ) {
                Row userRow = (Row) it.next();
                hash.put("chartType",String.valueOf(chart_type));
                hash.put("timeXDate",userRow.get("TIMEXDATE").toString());
                hash.put("timeXGroup",userRow.get("TIMEXGROUP").toString());
                hash.put("timeYCountColumn",userRow.get("TIMEYCOUNTCOULMN").toString());
                hash.put("timeDateFormat", userRow.get("DATEFORMAT").toString());
                setChartProperties(hash);
            }
        }
    }

	/**
	* @param report_id 
	* @param crfh CutomReportHandlerForm that is populated with data retrieved from the database.
	*/
	private void setAreaChartProperties(String report_id,CustomReportHandlerForm crfh, long chart_type) throws Exception{
		SelectQueryImpl sql=new SelectQueryImpl(new Table("AreaChartProperties"));
		Column column1=new Column("AreaChartProperties","REPORTID");
		Criteria cri=new Criteria(column1,report_id,QueryConstants.EQUAL);
		sql.setCriteria(cri);
		sql.addSelectColumn(new Column("AreaChartProperties","*"));
		DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		if(dObject.containsTable("AreaChartProperties")&&(crfh!=null)){
			Iterator it=dObject.getRows("AreaChartProperties");
			if(it.hasNext()){
				Row userRow=(Row)it.next();
				crfh.setChartType((String.valueOf(chart_type)));
				crfh.setAreaXDate(userRow.get("AREAXDATE").toString());
				crfh.setAreaXGroup(userRow.get("AREAXGROUP").toString());
				crfh.setAreaYCountColumn(userRow.get("AREAYCOUNTCOULMN").toString());
				crfh.setAreaXDateFormat(userRow.get("DATEFORMAT").toString());
			}
		}else if(dObject.containsTable("AreaChartProperties")){
			Iterator it=dObject.getRows("AreaChartProperties");
			HashMap hash=new LinkedHashMap();
			if(it.hasNext()){
				Row userRow=(Row)it.next();
				hash.put("chartType",(String.valueOf(chart_type)));
				hash.put("areaXDate",userRow.get("AREAXDATE").toString());
				hash.put("areaXGroup",userRow.get("AREAXGROUP").toString());
				hash.put("areaYCountColumn",userRow.get("AREAYCOUNTCOULMN").toString());
				hash.put("areaDateFormat",userRow.get("DATEFORMAT").toString());
				setChartProperties(hash);
			}
		}
	}

	/**
	* @param report_id 
	* @param crfh CutomReportHandlerForm that is populated with data retrieved from the database.
	*/
	private void setStepChartProperties(String report_id,CustomReportHandlerForm crfh, long chart_type) throws Exception{
		SelectQueryImpl sql=new SelectQueryImpl(new Table("StepChartProperties"));
		Column column1=new Column("StepChartProperties","REPORTID");
		Criteria cri=new Criteria(column1,report_id,QueryConstants.EQUAL);
		sql.setCriteria(cri);
		sql.addSelectColumn(new Column("StepChartProperties","*"));
		DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		if(dObject.containsTable("StepChartProperties")&&(crfh!=null)){
			Iterator it=dObject.getRows("StepChartProperties");
			if(it.hasNext()){
				Row userRow=(Row)it.next();
				crfh.setChartType((String.valueOf(chart_type)));
				crfh.setStepXGroup1(userRow.get("STEPXGROUP1").toString());
				crfh.setStepXGroup2(userRow.get("STEPXGROUP2").toString());
				crfh.setStepYCountColumn(userRow.get("STEPYCOUNTCOULMN").toString());
			}
		}else if(dObject.containsTable("StepChartProperties")){
			Iterator it=dObject.getRows("StepChartProperties");
			HashMap hash=new LinkedHashMap();
			if(it.hasNext()){
				Row userRow=(Row)it.next();
				hash.put("chartType",(String.valueOf(chart_type)));
				hash.put("stepXGroup1",userRow.get("STEPXGROUP1").toString());
				hash.put("stepXGroup2",userRow.get("STEPXGROUP2").toString());
				hash.put("stepYCountColumn",userRow.get("STEPYCOUNTCOULMN").toString());
				setChartProperties(hash);
			}
		}
	}

	/**
	* @param report_id 
	* @param crfh CutomReportHandlerForm that is populated with data retrieved from the database.
	*/
	private void setPieChartProperties(String report_id,CustomReportHandlerForm crfh, long chart_type) throws Exception{
		SelectQueryImpl sql=new SelectQueryImpl(new Table("PieChartProperties"));
		Column column1=new Column("PieChartProperties","REPORTID");
		Criteria cri=new Criteria(column1,report_id,QueryConstants.EQUAL);
		sql.setCriteria(cri);
		sql.addSelectColumn(new Column("PieChartProperties","*"));
		DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		 if(dObject.containsTable("PieChartProperties")&&(crfh!=null)){
			Iterator it=dObject.getRows("PieChartProperties");
			if(it.hasNext()){
				Row userRow=(Row)it.next();
				crfh.setChartType((String.valueOf(chart_type)));
				crfh.setPieChartGroupColumn(userRow.get("FIRST_GROUP_COLUMNID").toString());
				crfh.setPieChartDataColumn(userRow.get("SECOND_GROUP_COLUMNID").toString());
				crfh.setPieChartDisplayFormat(userRow.get("FORMAT_ID").toString());
				crfh.setPieChartDataColumnSummary(userRow.get("SUMMARY_TYPE").toString());
			}
		}else if(dObject.containsTable("PieChartProperties")){
			Iterator it=dObject.getRows("PieChartProperties");
			HashMap hash=new LinkedHashMap();
			if(it.hasNext()){
				Row userRow=(Row)it.next();
				hash.put("chartType",(String.valueOf(chart_type)));
				hash.put("group_column",userRow.get("FIRST_GROUP_COLUMNID").toString());
				hash.put("data_column",userRow.get("SECOND_GROUP_COLUMNID").toString());
				hash.put("display_format",userRow.get("FORMAT_ID").toString());
				hash.put("summary_by",userRow.get("SUMMARY_TYPE").toString());
				setChartProperties(hash);
			}
		}
	}

	/**
	* @param report_id 
	* @param crfh CutomReportHandlerForm that is populated with data retrieved from the database.
	*/
	private void setReportSummaryDetails(String report_id,CustomReportHandlerForm crfh) throws Exception{
		SelectQueryImpl sql=new SelectQueryImpl(new Table("CustomReport_Summary"));
		Column column1=new Column("CustomReport_Summary","REPORTID");
		Criteria cri=new Criteria(column1,report_id,QueryConstants.EQUAL);
		sql.setCriteria(cri);
		sql.addSelectColumn(new Column("CustomReport_Summary","*"));
		DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		if(dObject.containsTable("CustomReport_Summary")&&(crfh!=null)){
			Iterator it=dObject.getRows("CustomReport_Summary");
			if(it.hasNext()){
				Row userRow=(Row)it.next();
				if("true".equals(userRow.get("GROUP_SUMMARY").toString()))
					crfh.setGroupSummary("on");
				if("true".equals(userRow.get("PAGE_SUMMARY").toString()))
					crfh.setPageSummary("on");
				if("true".equals(userRow.get("REPORT_SUMMARY").toString()))
					crfh.setReportSummary("on");
				if("true".equals(userRow.get("SUMMARY_ONLY").toString()))
					crfh.setSummaryOnly("on");
			}
		}else if(dObject.containsTable("CustomReport_Summary")){
			Iterator it=dObject.getRows("CustomReport_Summary");
			if(it.hasNext()){
				Row userRow=(Row)it.next();
				if("true".equals(userRow.get("GROUP_SUMMARY").toString()))
					setGroupSummary(true);
				if("true".equals(userRow.get("PAGE_SUMMARY").toString()))
					setPageSummary(true);
				if("true".equals(userRow.get("REPORT_SUMMARY").toString()))
					setReportSummary(true);
				// SUMMARY_ONLY goes to showSummaryDetails, which sets summary_only; generateReport
				// then leaves out the detail band.
				if("true".equals(userRow.get("SUMMARY_ONLY").toString()))
					showSummaryDetails(true);
			}
		}
	}

	/**
	* @param report_id 
	* @param crfh CutomReportHandlerForm that is populated with data retrieved from the database.
	*/
	private void setReportColsToTotal(String report_id,CustomReportHandlerForm crfh) throws Exception{
		
		Vector cnt=new Vector();
		Vector sum=new Vector();
		Vector avg=new Vector();
		Vector min=new Vector();
		Vector max=new Vector();
		
		SelectQueryImpl sql=new SelectQueryImpl(new Table("CustomReport_ColsToTotal"));
		Column column1=new Column("CustomReport_ColsToTotal","REPORTID");
		Criteria cri=new Criteria(column1,report_id,QueryConstants.EQUAL);
		sql.setCriteria(cri);
		sql.addSelectColumn(new Column("CustomReport_ColsToTotal","*"));
		DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		
		if(dObject.containsTable("CustomReport_ColsToTotal")){
			Iterator it=dObject.getRows("CustomReport_ColsToTotal");
			String col_id=null;
			while(it.hasNext()){
				Row userRow1=(Row)it.next();
				col_id=userRow1.get("COLUMN_ID").toString();
				if("true".equals(userRow1.get("IS_COUNT").toString()))
					cnt.add(col_id);
				if("true".equals(userRow1.get("IS_SUM").toString()))
					sum.add(col_id);
				if("true".equals(userRow1.get("IS_AVG").toString()))
					avg.add(col_id);
				if("true".equals(userRow1.get("IS_LARGE").toString()))
					max.add(col_id);
				if("true".equals(userRow1.get("IS_SMALL").toString()))
					min.add(col_id);
				
			}
		}
		if(crfh!=null){
			crfh.setCount(FDReportUtil.toStringArray(cnt));
			crfh.setSum(FDReportUtil.toStringArray(sum));
			crfh.setAverage(FDReportUtil.toStringArray(avg));
			crfh.setMax(FDReportUtil.toStringArray(max));
			crfh.setMin(FDReportUtil.toStringArray(min));
		}
		else{
			setCountColumns(FDReportUtil.toStringArray(cnt));
			setSumColumns(FDReportUtil.toStringArray(sum));
			setAvgColumns(FDReportUtil.toStringArray(avg));
			setMaxColumns(FDReportUtil.toStringArray(max));
			setMinColumns(FDReportUtil.toStringArray(min));
		}
	}

	/**
	* @param report_id for which the group columns has to be retrieved
	*/

	private HashMap getGroupColumnFrom(String report_id) throws Exception{
		HashMap hash=new LinkedHashMap();
		SelectQueryImpl sql=new SelectQueryImpl(new Table("CustomReport_Grouping"));
		Column column1=new Column("CustomReport_Grouping","REPORTID");
		Criteria cri=new Criteria(column1,report_id,QueryConstants.EQUAL);
		sql.setCriteria(cri);
		sql.addSelectColumn(new Column("CustomReport_Grouping","*"));
		DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		if(dObject.containsTable("CustomReport_Grouping")){
			Iterator it=dObject.getRows("CustomReport_Grouping");
			if(it.hasNext()){
				Row userRow1=(Row)it.next();
				hash.put(userRow1.get("COLUMN_ID"),userRow1.get("SORT_ORDER"));
			}
		}
		return hash;
	}

	
	/**
	* @param report_id used subreport has to be retrieved
	*/

	private Vector getSubReportIDs(String report_id) throws Exception{
		Vector v=new Vector();
		SelectQueryImpl sql=new SelectQueryImpl(new Table("SubReportDisplayItems"));
		Column column1=new Column("SubReportDisplayItems","REPORTID");
		Criteria cri=new Criteria(column1,report_id,QueryConstants.EQUAL);
		sql.setCriteria(cri);
		sql.addSelectColumn(new Column("SubReportDisplayItems","*"));
		sql.addSortColumn(new SortColumn("SubReportDisplayItems","DISPLAY_ORDER",true));
		DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		if(dObject.containsTable("SubReportDisplayItems")){
			Iterator it=dObject.getRows("SubReportDisplayItems");
			while(it.hasNext()){
				Row userRow=(Row)it.next();
				v.add(userRow.get("SUBREPORT_ID"));
			}
		}
		return v;
	}

	
	/**
	* @param report_id used columns has to be retrieved
	* @return a Vector contains used columns ids
	*/
	private Vector getDisplayColumnsFrom(String report_id) throws Exception{
		Vector v=new Vector();
		SelectQueryImpl sql=new SelectQueryImpl(new Table("CustomReport_DisplayCols"));
		Column column1=new Column("CustomReport_DisplayCols","REPORTID");
		Criteria cri=new Criteria(column1,report_id,QueryConstants.EQUAL);
		sql.setCriteria(cri);
		sql.addSelectColumn(new Column("CustomReport_DisplayCols","*"));
		sql.addSortColumn(new SortColumn("CustomReport_DisplayCols","COLUMN_ORDER",true));
		DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		if(dObject.containsTable("CustomReport_DisplayCols")){
			Iterator it=dObject.getRows("CustomReport_DisplayCols");
			while(it.hasNext()){
				Row userRow=(Row)it.next();
				v.add(userRow.get("COLUMN_ID"));
			}
		}
		return v;
	}

	
	/**
	* @param crid
	* @return String criteria type for the specified criteria id
	*/
	public String getCriteriaType(String crid) throws Exception{
		String ct=null;
		SelectQueryImpl sql=new SelectQueryImpl(new Table("ReportCriteria"));
		String bs[]={"CRITERIA_TYPEID"};
		String rf[]={"CRITERIA_TYPEID"};
		Join join1=new Join("ReportCriteria","ReportCriteriaType",bs,rf,Join.INNER_JOIN);
		sql.addJoin(join1);
		sql.addSelectColumn(new Column("ReportCriteriaType","CRITERIA_TYPEID"));
		sql.addSelectColumn(new Column("ReportCriteriaType","CRITERIA_TYPE"));
		Column column1=new Column("ReportCriteria","CRITERIA_ID");
		Criteria cri=new Criteria(column1,crid,QueryConstants.EQUAL);
		sql.setCriteria(cri);
		DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		String dt=null;
		if(dObject.containsTable("ReportCriteriaType")){
			Row row=dObject.getFirstRow("ReportCriteriaType");
			ct=row.get("CRITERIA_TYPE").toString();
			return ct;
		}
		else{
			throw new Exception("Column type not found!!!");
		}
		
	}

	
	/**
	* @param column_id
	* @return String pick status for the specified column id
	*/
	public static String getPickStatus(String column_id) throws Exception{
		SelectQueryImpl sql=new SelectQueryImpl(new Table("ReportColumnDetails"));
		sql.addSelectColumn(new Column("ReportColumnDetails","*"));
		Column column1=new Column("ReportColumnDetails","COLUMN_ID");
		Criteria cri=new Criteria(column1,column_id,QueryConstants.EQUAL);
		sql.setCriteria(cri);
		DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		String dt=null;
		if(dObject.containsTable("ReportColumnDetails")){
			Row row=dObject.getFirstRow("ReportColumnDetails");
			dt=row.get("PICKSTATUS").toString();
			return dt;
		}
		else{
			throw new Exception("Column type not found!!!");
		}
		
	}

	
	/**
	* @param column_id
	* @return String data type for the specified column id
	*/
	public static String getColumnType(String column_id) throws Exception{
		SelectQueryImpl sql=new SelectQueryImpl(new Table("ReportColumnDetails"));
		String bs[]={"DATA_TYPE"};
		String rf[]={"TYPE_ID"};
		Join join1=new Join("ReportColumnDetails","RDTDefinition",bs,rf,Join.INNER_JOIN);
		sql.addJoin(join1);
		sql.addSelectColumn(new Column("RDTDefinition","TYPE_ID"));
		sql.addSelectColumn(new Column("RDTDefinition","TYPE_NAME"));
		Column column1=new Column("ReportColumnDetails","COLUMN_ID");
		Criteria cri=new Criteria(column1,column_id,QueryConstants.EQUAL);
		sql.setCriteria(cri);
		DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		String dt=null;
		if(dObject.containsTable("RDTDefinition")){
			Row row=dObject.getFirstRow("RDTDefinition");
			dt=row.get("TYPE_NAME").toString();
			return dt;
		}
		else{
			throw new Exception("Column type not found!!!");
		}
		
	}

	
	/**
	* Getting the titles of the given sub reports
	* @param subreport_ids
	* @param loc
	* @return a HashMap contains SubReport Id as key and sub report title as value 
	*/
	public static HashMap getSubReportDetails(String[] subreport_ids,Locale loc) throws Exception{
		HashMap hash=new LinkedHashMap();
		SelectQueryImpl sql=new SelectQueryImpl(new Table("SubReportMapping"));
		sql.addSelectColumn(new Column("SubReportMapping","REPORT_ID"));
		sql.addSelectColumn(new Column("SubReportMapping","SUBREPORT_ID"));
		sql.addSelectColumn(new Column("SubReportMapping","REPORT_TITLE"));
		Column column1=new Column("SubReportMapping","SUBREPORT_ID");
		Criteria cri=new Criteria(column1,subreport_ids,QueryConstants.IN);
		sql.setCriteria(cri);
		DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		if(dObject.containsTable("SubReportMapping")){
			new SDResourceBundle(loc);
			Iterator it=dObject.getRows("SubReportMapping");
			String disp_name=null;
			while(it.hasNext()){
				Row userRow=(Row)it.next();
				disp_name=(String)userRow.get("REPORT_TITLE");
				hash.put(userRow.get("SUBREPORT_ID"),disp_name);
			}
		}
		return hash;
	}

	

	/**
	* Getting the column details for the given column ids
	* @param col_ids
	* @param filters
	* @param loc
	* @return a HashMap with the column details
	*/
	public static HashMap getColumnDetails(Vector col_ids,String[] filters ,Locale loc) throws Exception{

		String tmp[]=FDReportUtil.toStringArray(col_ids);

		return getColumnDetails(tmp,filters,loc);
	}

	
	/**
	* Getting the localized display names for the given columns, ordered by the report's column order when a report id is given
	* @param col_ids
	* @param loc
	* @param report_id
	* @return a HashMap contains Column Id as key and display name as value 
	*/
	public static HashMap getColumnDetails(String[] col_ids,Locale loc,String report_id) throws Exception{
		
		HashMap hash=new LinkedHashMap();
		SelectQueryImpl sql=new SelectQueryImpl(new Table("ReportColumnDetails"));
		sql.addSelectColumn(new Column("ReportColumnDetails","COLUMN_ID"));
		sql.addSelectColumn(new Column("ReportColumnDetails","DISPLAY_NAME"));
		Column column1=new Column("ReportColumnDetails","COLUMN_ID");
		Criteria cri=new Criteria(column1,col_ids,QueryConstants.IN);
		
		if(report_id!=null){
			sql.addSortColumn(new SortColumn("CustomReport_DisplayCols","COLUMN_ORDER",true));
			
			String bs2[]={"COLUMN_ID"};
			String rf2[]={"COLUMN_ID"};
			Join join2=new Join("ReportColumnDetails","CustomReport_DisplayCols",bs2,rf2,Join.LEFT_JOIN);
			sql.addJoin(join2);
			Column column2=new Column("CustomReport_DisplayCols","REPORTID");
			cri=cri.and(column2,report_id,0);
		}
		sql.setCriteria(cri);
	
		DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		if(dObject.containsTable("ReportColumnDetails")){
			SDResourceBundle bnd=new SDResourceBundle(loc);
			Iterator it=dObject.getRows("ReportColumnDetails");
			String disp_name=null;

			while(it.hasNext()){
				Row userRow=(Row)it.next();
				disp_name=(String)userRow.get("DISPLAY_NAME");

				try{
					disp_name=bnd.getString(disp_name);
				}
				catch(Exception e){
					// keep the raw display name when no localized text exists
				}
				// Columns whose display name, after localization, is exactly "Workstation" are
				// never returned.
				if(!disp_name.equals("Workstation")){
					hash.put(userRow.get("COLUMN_ID"),disp_name);
				}
			}
		}
		return hash;
	}

	/**
	 * Maps column ids to localized display names. A non-null filters array adds an inner join to
	 * RDTDefinition and keeps only columns whose TYPE_NAME is in the array; addNew passes the
	 * numeric and time types to find the columns that can be totalled. Names equal to
	 * "Workstation" are dropped.
	 */
	public static HashMap getColumnDetails(String[] col_ids , String[] filters , Locale loc) throws Exception
	{
		HashMap hash = new LinkedHashMap();

		SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportColumnDetails"));
		sql.addSelectColumn(new Column("ReportColumnDetails", "COLUMN_ID"));
		sql.addSelectColumn(new Column("ReportColumnDetails", "DISPLAY_NAME"));

		Column column1 = new Column("ReportColumnDetails", "COLUMN_ID");
		Criteria cri = new Criteria(column1, col_ids, QueryConstants.IN);

		if(filters != null)
			{
		String[] bs2 = new String[]{"DATA_TYPE"};
		String [] rf2 = new String []{"TYPE_ID"};
		Join join2 = new Join("ReportColumnDetails", "RDTDefinition", bs2, rf2, Join.INNER_JOIN);
		sql.addJoin(join2); 

			Column column2 = new Column("RDTDefinition", "TYPE_NAME");
		cri = cri.and(column2 , filters , 8);
		sql.addSelectColumn(new Column("RDTDefinition", "*"));
			}

		sql.setCriteria(cri);


		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);

		if (dObject.containsTable("ReportColumnDetails")) {
			SDResourceBundle bnd = new SDResourceBundle(loc);
			Iterator it = dObject.getRows("ReportColumnDetails");
			Row userRow = null;
			String disp_name = null;
			while (it.hasNext()) {
				userRow = (Row) it.next();
				disp_name = (String)userRow.get("DISPLAY_NAME");
				try{
					disp_name = bnd.getString(disp_name);
				}catch(Exception ex){
				}
				if(!disp_name.equals("Workstation"))
				hash.put(userRow.get("COLUMN_ID"), disp_name);
			}
		}
		return hash;	
	}

	/**
	 * Maps every CHART_ID to its CHART_NAME in row order; empty when the result holds no
	 * ReportChartTypes table.
	 */
	public static HashMap getChartTypes() throws Exception
	{
		HashMap hash = new LinkedHashMap();

		SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportChartTypes"));
		sql.addSelectColumn(new Column("ReportChartTypes", "*"));


		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);

		if (dObject.containsTable("ReportChartTypes")) {
			Iterator it = dObject.getRows("ReportChartTypes");
			Row userRow = null;
			while (it.hasNext()) {
				userRow = (Row) it.next();
				hash.put(userRow.get("CHART_ID"), userRow.get("CHART_NAME"));
			}
		}
		return hash;	
	}

	/**
	 * Maps every FORMAT_ID to its FORMAT_NAME in row order; empty when the result holds no
	 * ReportDisplayFormat table.
	 */
	public static HashMap getDisplayFormats() throws Exception
	{
		HashMap hash = new LinkedHashMap();

		SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportDisplayFormat"));
		sql.addSelectColumn(new Column("ReportDisplayFormat", "*"));


		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);

		if (dObject.containsTable("ReportDisplayFormat")) {
			Iterator it = dObject.getRows("ReportDisplayFormat");
			Row userRow = null;
			while (it.hasNext()) {
				userRow = (Row) it.next();
				hash.put(userRow.get("FORMAT_ID"), userRow.get("FORMAT_NAME"));
			}
		}
		return hash;	
	}

	/**
	 * Returns the BASE_SMID of a module. It throws when the module has no row, when the result
	 * holds no table, or when BASE_SMID is null, so a caller always gets a value or an exception.
	 */
	public static Long getBaseSubModuleID(String mid) throws Exception{

		Long smid = null;

		SelectQueryImpl sql = new SelectQueryImpl(new Table("Report_Modules"));
		sql.addSelectColumn(new Column("Report_Modules", "MODULE_ID"));
		sql.addSelectColumn(new Column("Report_Modules", "BASE_SMID"));

		Column column1 = new Column("Report_Modules", "MODULE_ID");
		Criteria cri = new Criteria(column1, mid , QueryConstants.EQUAL);

		sql.setCriteria(cri);


		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);

		if (dObject.containsTable("Report_Modules")) {
			Iterator it = dObject.getRows("Report_Modules");
			Row userRow = null;
			if(it.hasNext()){
				userRow = (Row) it.next();
				smid = (Long)userRow.get("BASE_SMID");
			}
			else
			{
				throw new Exception("Sub module not found !!!");
			}


		}
		if(smid == null)
			throw new Exception("Sub module not found !!!");
		return smid;
	}

	/**
	 * Maps each SUBMODULE_ID of a module, as text, to a TableData holding its table, alias, join
	 * criteria, join type and custom criteria. This is the same shape that getJoin reads from the
	 * join list.
	 */
	public static HashMap getJoinTableDetails(String mid) throws Exception
	{
		HashMap hash = new LinkedHashMap();

		SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportSubModules"));
		sql.addSelectColumn(new Column("ReportSubModules", "SUBMODULE_ID"));
		sql.addSelectColumn(new Column("ReportSubModules", "TABLE_NAME"));
		sql.addSelectColumn(new Column("ReportSubModules", "TABLE_ALIAS"));
		sql.addSelectColumn(new Column("ReportSubModules", "CRITERIA"));
		sql.addSelectColumn(new Column("ReportSubModules", "JOIN_TYPE"));
		sql.addSelectColumn(new Column("ReportSubModules", "CUSTOM_CRITERIA"));

		Column column1 = new Column("ReportSubModules", "MODULE_ID");
		Criteria cri = new Criteria(column1, mid , QueryConstants.EQUAL);

		sql.setCriteria(cri);


		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		TableData td = null;

		if (dObject.containsTable("ReportSubModules")) {
			Iterator it = dObject.getRows("ReportSubModules");
			Row userRow = null;
			while (it.hasNext()) {
				userRow = (Row) it.next();
				td = new TableData();
				td.SMID = (userRow.get("SUBMODULE_ID")).toString();
				td.TABLENAME = (String)userRow.get("TABLE_NAME");
				td.ALIAS = (String)userRow.get("TABLE_ALIAS");
				td.CRITERIA = (String)userRow.get("CRITERIA");
				td.JOIN_TYPE = (String)userRow.get("JOIN_TYPE");
				td.CUSTOM_CRITERIA = (String)userRow.get("CUSTOM_CRITERIA");

				hash.put(td.SMID , td);
			}
		}
		return hash;	
	}

	/**
	 * Maps each column id of a sub module to its ColumnData, in ORDERID order. Every listed column
	 * is read with toString, so none may be null in a stored row.
	 */
	public static HashMap getSubModuleColumnDetails(String smid) throws Exception
	{
		HashMap hash = new LinkedHashMap();

		SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportColumnDetails"));
		sql.addSelectColumn(new Column("ReportColumnDetails", "*"));
		sql.addSortColumn(new SortColumn("ReportColumnDetails", "ORDERID", true));

		Column column1 = new Column("ReportColumnDetails", "SUBMODULE_ID");
		Criteria cri = new Criteria(column1, smid , QueryConstants.EQUAL);

		sql.setCriteria(cri);


		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		ColumnData cd = null;

		if (dObject.containsTable("ReportColumnDetails")) {
			Iterator it = dObject.getRows("ReportColumnDetails");
			Row userRow = null;
			while (it.hasNext()) {
				userRow = (Row) it.next();

				cd = new ColumnData();

				cd.COLUMN_ID = (userRow.get("COLUMN_ID")).toString();
				cd.SMID = (userRow.get("SUBMODULE_ID")).toString();
				cd.COLUMN_NAME = (userRow.get("COLUMN_NAME")).toString();
				cd.DISPLAY_NAME = (userRow.get("DISPLAY_NAME")).toString();
				cd.DISPLAY_STATUS = (userRow.get("DISPLAY_STATUS")).toString();
				cd.MAP2SUBMODULE = (userRow.get("MAP2SUBMODULE")).toString();
				cd.DATA_TYPE = (userRow.get("DATA_TYPE")).toString();

				hash.put(cd.COLUMN_ID , cd);
			}
		}
		return hash;	
	}

	/**
	 * Returns the distinct non-null values a column can take, as strings, for pick lists. The
	 * column's table comes from its sub module. When the table or the column name is not found,
	 * the result is empty and no JDBC statement is run.
	 */
	public static Vector getColumnData(String col_id) throws Exception
	{
		Vector col_data = new Vector();

		SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportColumnDetails"));

		String[] bs1 = new String[]{"SUBMODULE_ID"};
		String[] rf1 = new String[]{"SUBMODULE_ID"};
		Join join1 = new Join("ReportColumnDetails", "ReportSubModules", bs1, rf1, Join.INNER_JOIN);
		sql.addJoin(join1); 

		sql.addSelectColumn(new Column("ReportColumnDetails", "COLUMN_ID"));
		sql.addSelectColumn(new Column("ReportColumnDetails", "COLUMN_NAME"));
		sql.addSelectColumn(new Column("ReportSubModules", "TABLE_NAME"));
		sql.addSelectColumn(new Column("ReportSubModules", "SUBMODULE_ID"));

		Column column1 = new Column("ReportColumnDetails", "COLUMN_ID");
		Criteria cri = new Criteria(column1, col_id , QueryConstants.EQUAL);

		sql.setCriteria(cri);


		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		String table = null, column_name = null;

		if (dObject.containsTable("ReportSubModules")) {
			Iterator it = dObject.getRows("ReportSubModules");
			Row userRow = null;
			if (it.hasNext()) {
				userRow = (Row) it.next();

				table = (userRow.get("TABLE_NAME")).toString();
			}
		}
		if (dObject.containsTable("ReportColumnDetails")) {
			Iterator it = dObject.getRows("ReportColumnDetails");
			Row userRow = null;
			if (it.hasNext()) {
				userRow = (Row) it.next();

				column_name = (userRow.get("COLUMN_NAME")).toString();
			}
		}
		if(table != null && column_name != null)
		{
			Connection conn = null;
			Statement stmt = null;
			try{
				// For these column ids the values are not read from the column's own table.
				// Instead, the first names of users whose SDUser STATUS is ACTIVE are selected
				// through AaaUser, aliased with the column name, made distinct and sorted by first
				// name. The next branch does the same but also joins HelpDeskCrew, so only users
				// with a crew row are listed.
				if("66".equals(col_id) || "367".equals(col_id) || "4083".equals(col_id)){
					sql = new SelectQueryImpl(new Table("SDUser"));
					Column col = new Column("SDUser", "STATUS");
					cri = new Criteria(col, "ACTIVE" , QueryConstants.EQUAL);
					sql.setCriteria(cri);
					String[] bs2 = new String[]{"USERID"};
					String [] rf2 = new String []{"USER_ID"};
					Join join2 = new Join("SDUser", "AaaUser", bs2, rf2, Join.INNER_JOIN);
					sql.addJoin(join2); 

					sql.addSortColumn(new SortColumn("AaaUser", "FIRST_NAME", true));
					sql.addSelectColumn(new Column("AaaUser", "FIRST_NAME", column_name).distinct());
					// The query object is rendered to SQL text and run through a plain JDBC
					// statement; only the first column of each row is read.
					String query = RelationalAPI.getInstance().getSelectSQL(sql);
					RelationalAPI relapi = RelationalAPI.getInstance();
					conn = relapi.getConnection();
					stmt = conn.createStatement();
					ResultSet rs = stmt.executeQuery(query);
					String tmp = null;
					while(rs.next()){
						tmp = rs.getString(1);
						if(tmp!=null)
						{
							col_data.add(tmp);
						}
					}
					rs.close();
				}
				else if("32".equals(col_id) || "517".equals(col_id) || "4049".equals(col_id)||"5022".equals(col_id)||"6020".equals(col_id)){
					sql = new SelectQueryImpl(new Table("SDUser"));
					Column col = new Column("SDUser", "STATUS");
					cri = new Criteria(col, "ACTIVE" , QueryConstants.EQUAL);
					sql.setCriteria(cri);
					String[] bs2 = new String[]{"USERID"};
					String [] rf2 = new String []{"TECHNICIANID"};
					Join join2 = new Join("SDUser", "HelpDeskCrew", bs2, rf2, Join.INNER_JOIN);
					sql.addJoin(join2); 
					String[] bs3 = new String[]{"TECHNICIANID"};
					String [] rf3 = new String []{"USER_ID"};
					Join join3 = new Join("HelpDeskCrew", "AaaUser", bs3, rf3, Join.INNER_JOIN);
					sql.addJoin(join3); 

					sql.addSortColumn(new SortColumn("AaaUser", "FIRST_NAME", true));
					sql.addSelectColumn(new Column("AaaUser", "FIRST_NAME", column_name).distinct());
					String query = RelationalAPI.getInstance().getSelectSQL(sql);
					RelationalAPI relapi = RelationalAPI.getInstance();
					conn = relapi.getConnection();
					stmt = conn.createStatement();
					ResultSet rs = stmt.executeQuery(query);
					String tmp = null;
					while(rs.next()){
						tmp = rs.getString(1);
						if(tmp!=null)
						{
							col_data.add(tmp);
						}
					}
					rs.close();
				}
				else{
					// Every other column lists the distinct values of its own table column, sorted
					// ascending.
					sql = new SelectQueryImpl(new Table(table));
					sql.addSelectColumn(new Column(table, column_name, column_name).distinct());
					sql.addSortColumn(new SortColumn(table, column_name, true));
					String query = RelationalAPI.getInstance().getSelectSQL(sql);
					RelationalAPI relapi = RelationalAPI.getInstance();
					conn = relapi.getConnection();
					stmt = conn.createStatement();
					ResultSet rs = stmt.executeQuery(query);
					String tmp = null;
					while(rs.next()){
						tmp = rs.getString(1);
						if(tmp!=null)
						{
							col_data.add(tmp);
						}
					}
					rs.close();
				}
			}catch(Exception ex){
				ex.printStackTrace();
				throw ex;
			}
			finally{
				stmt.close();
				conn.close();
			}
		}
		return col_data;	
	}

	/**
	 * Like the module-wide getColumnDetails, but limited to the given column ids and without
	 * hyperlink data. A column is added only when its data type row is found, so an id with an
	 * unknown type is left out of the map.
	 */
	public static HashMap getSummaryColumnDetails(Long mid, Vector col_ids, Locale locale) throws Exception	{
		String[] tmp = FDReportUtil.toStringArray(col_ids);
		HashMap hash = new LinkedHashMap();

		SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportSubModules"));

		String[] bs1 = new String[]{"SUBMODULE_ID"};
		String[] rf1 = new String[]{"SUBMODULE_ID"};

		Join join1 = new Join("ReportSubModules", "ReportColumnDetails", bs1, rf1, Join.INNER_JOIN);
		sql.addJoin(join1); 

		String[] bs2 = new String[]{"DATA_TYPE"};
		String [] rf2 = new String []{"TYPE_ID"};

		Join join2 = new Join("ReportColumnDetails", "RDTDefinition", bs2, rf2, Join.INNER_JOIN);
		sql.addJoin(join2); 


		sql.addSelectColumn(new Column("ReportColumnDetails", "*"));
		sql.addSelectColumn(new Column("RDTDefinition", "*"));

		Column column1 = new Column("ReportSubModules", "MODULE_ID");
		Criteria cri = new Criteria(column1, mid , QueryConstants.EQUAL);

		if(tmp != null)	{
			Column column111 = new Column("ReportColumnDetails", "COLUMN_ID");
			cri = cri.and(column111 , tmp ,  8);
		}

		sql.setCriteria(cri);


		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		ColumnData cd = null;
		Column col = null;
		String dt = null;
		Criteria c = null;

		if (dObject.containsTable("ReportColumnDetails")) {
			Iterator it = dObject.getRows("ReportColumnDetails");
			Iterator it1 = null;
			Row userRow = null, userRow1 = null;
			SDResourceBundle bnd = new SDResourceBundle(locale);
			while (it.hasNext()) {
				userRow = (Row) it.next();

				cd = new ColumnData();

				cd.COLUMN_ID = (userRow.get("COLUMN_ID")).toString();
				cd.SMID = (userRow.get("SUBMODULE_ID")).toString();
				cd.COLUMN_NAME = (userRow.get("COLUMN_NAME")).toString();
				cd.DISPLAY_NAME = (userRow.get("DISPLAY_NAME")).toString();
				try{
					cd.DISPLAY_NAME = bnd.getString(cd.DISPLAY_NAME);
				}catch(Exception ex){
				}
				cd.DISPLAY_STATUS = (userRow.get("DISPLAY_STATUS")).toString();
				cd.MAP2SUBMODULE = (userRow.get("MAP2SUBMODULE")).toString();
				dt = (userRow.get("DATA_TYPE")).toString();

				// The type row is looked up in the DataObject already fetched, not with a new
				// query.
				col = new Column("ReportColumnDetails", "DATA_TYPE");
				c = new Criteria(col, dt, QueryConstants.EQUAL);

				it1 = dObject.getRows("RDTDefinition", c);

				if(it1.hasNext()){
					userRow1 = (Row) it1.next();
					cd.DATA_TYPE = (userRow1.get("TYPE_NAME")).toString();

					hash.put(cd.COLUMN_ID , cd);
				}
			}
		}
		return hash;	
	}

	/**
	 * Builds a ColumnData for every column of the module's sub modules whose ONE2MANYRELATION is
	 * false. Each holds the localized display name, the data type class name and, through the left
	 * join to HyperlinkConfiguration, the link URL when one exists. generateChart, generateReport
	 * and generateMatrixReport look columns up in this map by column id text.
	 */
	public static HashMap getColumnDetails(Long mid , Locale locale) throws Exception	{
		HashMap hash = new LinkedHashMap();

		SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportSubModules"));

		String[] bs1 = new String[]{"SUBMODULE_ID"};
		String[] rf1 = new String[]{"SUBMODULE_ID"};

		Join join1 = new Join("ReportSubModules", "ReportColumnDetails", bs1, rf1, Join.INNER_JOIN);
		sql.addJoin(join1); 

		String[] bs2 = new String[]{"DATA_TYPE"};
		String [] rf2 = new String []{"TYPE_ID"};

		Join join2 = new Join("ReportColumnDetails", "RDTDefinition", bs2, rf2, Join.INNER_JOIN);
		sql.addJoin(join2); 
	  
		String[] bs3 = new String[]{"HREFID"};
		String [] rf3 = new String []{"HREFID"};

		Join join3 = new Join("ReportColumnDetails", "HyperlinkConfiguration", bs3, rf3, Join.LEFT_JOIN);
		sql.addJoin(join3); 


		sql.addSelectColumn(new Column("ReportColumnDetails", "*"));
		sql.addSelectColumn(new Column("RDTDefinition", "*"));
		sql.addSelectColumn(new Column("HyperlinkConfiguration", "*"));

		Column column1 = new Column("ReportSubModules", "MODULE_ID");
		Criteria cri = new Criteria(column1, mid , QueryConstants.EQUAL);
		Column column11 = new Column("ReportSubModules", "ONE2MANYRELATION");
		cri=cri.and(column11, new Boolean(false), 0);
		sql.setCriteria(cri);


		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		ColumnData cd = null;
		Column col = null;
		String dt = null;
		Criteria c = null;

		if (dObject.containsTable("ReportColumnDetails")) {
			Iterator it = dObject.getRows("ReportColumnDetails");
			Iterator it1 = null;
			Row userRow = null, userRow1 = null;
			SDResourceBundle bnd = new SDResourceBundle(locale);
			while (it.hasNext()) {
				userRow = (Row) it.next();

				cd = new ColumnData();

				cd.COLUMN_ID = (userRow.get("COLUMN_ID")).toString();
				cd.SMID = (userRow.get("SUBMODULE_ID")).toString();
				cd.COLUMN_NAME = (userRow.get("COLUMN_NAME")).toString();
				cd.DISPLAY_NAME = (userRow.get("DISPLAY_NAME")).toString();
				try{
					cd.DISPLAY_NAME = bnd.getString(cd.DISPLAY_NAME);
				}catch(Exception ex){
					// When no localized text exists, the raw name is kept with double quotes and
					// dollar signs removed; a raw name such as Cost $ becomes "Cost ".
					cd.DISPLAY_NAME = cd.DISPLAY_NAME.replaceAll("\"","");
					cd.DISPLAY_NAME = cd.DISPLAY_NAME.replaceAll("\\$","");
				}
				cd.DISPLAY_STATUS = (userRow.get("DISPLAY_STATUS")).toString();
				cd.MAP2SUBMODULE = (userRow.get("MAP2SUBMODULE")).toString();
				dt = (userRow.get("DATA_TYPE")).toString();

				col = new Column("ReportColumnDetails", "DATA_TYPE");
				c = new Criteria(col, dt, QueryConstants.EQUAL);

				it1 = dObject.getRows("RDTDefinition", c);

				if(it1.hasNext()){
					userRow1 = (Row) it1.next();
					cd.DATA_TYPE = (userRow1.get("TYPE_NAME")).toString();
				}
				col = new Column("HyperlinkConfiguration", "HREFID");
				// The hyperlink row is matched on this column's HREFID within the fetched result;
				// without a match, URL stays unset.
				c = new Criteria(col, userRow.get("HREFID"), QueryConstants.EQUAL);

				Iterator it2 = dObject.getRows("HyperlinkConfiguration", c);
				if(it2.hasNext()){
					Row userRow2 = (Row) it2.next();
					cd.URL = (userRow2.get("URL")).toString();
				}
				
				hash.put(cd.COLUMN_ID , cd);
			}
		}
		return hash;	
	}

  /**
   * Reads the first SummaryMainReportDetails row of the current module: PARAM_COLUMN, which
   * getSummaryMainQuery groups by, HEADER_COLUMN and ICON_FILE. With no row the map is empty, and
   * callers get null for all three keys.
   */
  private HashMap getParamHeaderColumnID() throws Exception {
    HashMap hash = new LinkedHashMap(2);
    SelectQueryImpl sql = new SelectQueryImpl(new Table("SummaryMainReportDetails"));
    sql.addSelectColumn(new Column("SummaryMainReportDetails", "*"));
    Column column = new Column("SummaryMainReportDetails", "MODULE_ID");
    Criteria cri = new Criteria(column,getModuleID(),QueryConstants.EQUAL);

    sql.setCriteria(cri);
    DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
    if( dObject.containsTable("SummaryMainReportDetails")){
      Iterator it = dObject.getRows("SummaryMainReportDetails");
      while(it.hasNext()) {
        Row userRow = (Row)it.next();
        hash.put("PARAM_COLUMN",userRow.get("PARAM_COLUMN").toString());
        hash.put("HEADER_COLUMN",userRow.get("HEADER_COLUMN").toString());
        hash.put("ICON_FILE",userRow.get("ICON_FILE").toString());
        // Only the first row is used; the loop exits after it.
        break;
      }
    }
    return hash;
  }

//getParamHeaderColumnID

  public static HashMap getColumnDetails(Long mid,String[] filters,Locale locale)
      throws Exception {
    HashMap hash = new LinkedHashMap();
    SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportSubModules"));
    String[] bs = { "SUBMODULE_ID" };
    String[] rf = { "SUBMODULE_ID" };

    Join join = new Join("ReportSubModules","ReportColumnDetails",bs,rf,Join.INNER_JOIN);
    sql.addJoin(join);

    sql.addSelectColumn(new Column("ReportColumnDetails", "*"));
    sql.addSortColumn(new SortColumn("ReportColumnDetails", "ORDERID", true));

    Column column = new Column("ReportSubModules", "MODULE_ID");
    Criteria cri = new Criteria(column, mid, QueryConstants.EQUAL);
    Column column1 = new Column("ReportSubModules", "ONE2MANYRELATION");
    cri = cri.and(column1, new Boolean(false), 0);

    if( filters != null)
    {
      String[] bs1 = { "DATA_TYPE" };
      String[] rf1 = { "TYPE_ID" };

      Join join1 = new Join("ReportColumnDetails","RDTDefinition",bs1,rf1,Join.INNER_JOIN);
      sql.addJoin(join1);

      Column column3 = new Column("RDTDefinition", "TYPE_NAME");
      cri = cri.and(column3,filters,8);
      sql.addSelectColumn(new Column("RDTDefinition", "*"));
    }
    Column column2 = new Column("ReportColumnDetails", "DISPLAY_STATUS");
    cri = cri.and(column2, new Boolean(true), 0);
    Column column3 = new Column("ReportColumnDetails", "MAP2SUBMODULE");
    cri = cri.and(column3, "-1", 0);
    
    if(!FDServiceDeskUtil.getInstance().isModuleEnabled("Assets")) {//NO I18N
    	Criteria excludeCriteria = new Criteria(new Column("ReportSubModules","TABLE_NAME"), "SystemInfo", QueryConstants.NOT_LIKE, false);//No i18N
    	if(cri == null) {
    		cri = excludeCriteria;
    	}else {
    		cri = cri.and(excludeCriteria);
    	}
    }
    logger.log(Level.FINE, "Criteria for excluding columns is : {0}",cri);
    sql.setCriteria(cri);
    DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
    if( dObject.containsTable("ReportColumnDetails")){
    	Iterator it = dObject.getRows("ReportColumnDetails");
    	String col_id = null;
        String disp_name = null;
        SDResourceBundle bnd = new SDResourceBundle(locale);
        while(it.hasNext()) {
        	Row userRow = (Row)it.next();
        	col_id = userRow.get("COLUMN_ID").toString();
        	disp_name = userRow.get("DISPLAY_NAME").toString();
        	try {
        		disp_name = bnd.getString(disp_name);
        	}catch(Exception e) {
        	}
        	// Workstation columns are left out
        	if(!disp_name.equals("Workstation")){
        	// The map is keyed by column id text, and the display name is localized when a
        	// resource entry exists.
        	hash.put(col_id,disp_name);
        	}
        }
    }
    return hash;
  }

  /**
   * Creates a report folder and returns its FOLDER_ID as text, or "NA" when anything fails; the
   * exception is printed, not thrown. The folder name is trimmed, and a null owner leaves OWNERID
   * unset.
   */
  public String createNewFolder(String folder_name,String folder_desc,String owner_id)
  {
  	if( folder_name != null) {
  		folder_name=folder_name.trim();
  	}
  	try {
  		PersistenceRemote pr = ResourcesUtil.getInstance().getPersistenceRemote();
  		DataObject DO = pr.constructDataObject();
  		Row row = new Row("CustomReport_Folder");
  		row.set("FOLDER_NAME",folder_name);
  		row.set("FOLDER_DESC",folder_desc);
  		if( owner_id != null ) {
  			row.set("OWNERID",owner_id);
  		}
  		
  		DO.addRow(row);
  		ResourcesUtil.getInstance().getPersistenceRemote().add(DO);
  		return row.get("FOLDER_ID").toString();
  	}
  	catch(Exception e) {
  		e.printStackTrace();
  		return "NA" ;
  	}
  }

  public void saveReport(HttpServletRequest req) throws Exception {
    addNew(req);
  }

  /**
   * Writes the current report definition as one DataObject: a CustomReport_Details header plus
   * child rows for the report type, each copying the header's REPORTID. In edit mode the old
   * report is deleted first and its schedule row moved to the new id. Matrix and query-based
   * reports return after their own rows. The other types add display columns, totals, grouping,
   * summary flags, chart rows and the chart query, then the temporary compiled file is renamed to
   * the new id.
   */
  private void addNew(HttpServletRequest req) throws Exception {
    HttpSession session = req.getSession();

    // The session must hold userID; it becomes the owner unless edit mode replaces it.
    String owner_id = req.getSession().getAttribute("userID").toString();

    // The reportType checks come first, so matrixReportType matters only when reportType is none
    // of the three named kinds. Then "simple" gives 3 and anything else, including null, gives 4.
    int report_type_id = -1;
    if( "Tabular Reports".equals(reportType)) {
      report_type_id = 1;
    }
    else if( "Summary Reports".equals(reportType)) {
      report_type_id = 5;
    }
    else if("QTabular Reports".equals(reportType)){
      report_type_id = 2;
    }
    else if("simple".equals(matrixReportType)){
    	report_type_id = 3;
    }
    else {
      report_type_id = 4;
    }

    // in edit mode the old report is deleted and saved again, keeping its schedule
    String mode = (String)session.getAttribute("edit_mode");
    Row schedule = null;
    if( mode != null) {
      String report_id=(String)session.getAttribute("report_id");
      schedule = FDReportUtil.getScheduleRow(report_id,owner_id);
      // When canDeleteReport returns "-1", the saved report keeps owner id "-1" instead of the
      // session user. The session owner is read again near the end for the chart query and the
      // jasper rename.
      if ("-1".equals(FDReportUtil.canDeleteReport(report_id, owner_id))) {
         owner_id = "-1";
      }
      // The old report is deleted in a separate call before the new rows are built and added.
      FDReportUtil.deleteReport(req,false);
    }

    PersistenceRemote pr = ResourcesUtil.getInstance().getPersistenceRemote();
    DataObject DO = pr.constructDataObject();

    Row row1 = new Row("CustomReport_Details");
    row1.set("REPORT_NAME",reportName);
    if( reportDesc == null ) {
      reportDesc = "";
    }
    row1.set("REPORT_DESC",reportDesc);
    row1.set("MODULE_ID",getModuleID());
    row1.set("FOLDER_ID",folderId);
    row1.set("REPORT_TITLE",reportTitle);
    row1.set("REPORTTYPE_ID",report_type_id);

    // Visibility comes from the ispublic request parameter, not from a field; only "public" makes
    // the report public.
    if("public".equals(req.getParameter("ispublic"))){        		
		row1.set("IS_PUBLIC",new Boolean(true));
    }else{
		row1.set("IS_PUBLIC",new Boolean(false));    	
    }

    row1.set("OWNERID",owner_id);
    // The schedule row read before deletion is pointed at the new REPORTID and saved with the new
    // report.
    if( schedule != null) {
      schedule.set("REPORTID",row1.get("REPORTID"));
      DO.addRow(schedule);
    }

    // Query-based reports save only the header and the session's qreport_query, then return.
    // Criteria, columns and charts are not saved for them.
    if( report_type_id == 2) {
      DO.addRow(row1);
      Row row2 = null;
      row2 = new Row("CustomReportQuery");
      row2.set("REPORTID",row1.get("REPORTID"));
      row2.set("REPORT_QUERY",req.getSession().getAttribute("qreport_query"));
      DO.addRow(row2);
      DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().add(DO);
      renameJasper(dObj, owner_id); 
      return;
    }

		// Ordinary filters become CustomReportFilterColumns rows. Criteria on the date filter
		// column are skipped, because the date filter is saved separately below. The date filter
		// row is written only inside this block, that is, only when at least one criterion exists.
		if(criteria_details != null && criteria_details.size() > 0 ) {
      CriteriaDetails cd = null;
      Row row5 = null;
      for(int i=0; i< criteria_details.size() ; i++ ) {
        cd=(CriteriaDetails)criteria_details.get(i);
        if(cd != null && !cd.COLUMN_ID.equals(dateFilterColumn)) {
          row5 = new Row("CustomReportFilterColumns");
          row5.set("REPORTID",row1.get("REPORTID"));
          row5.set("COLUMN_ID",cd.COLUMN_ID);
          row5.set("CRITERIA_ID",cd.CRITERIA_ID);
          row5.set("MATCH_TYPE",cd.MATCH_TYPE);
          row5.set("VALUE",cd.VALUE);
          DO.addRow(row5);
        }
      }
      // setting date values
      if(dateFilterColumn!= null){
        Row row5a = new Row("CustomReport_DateFilter");
        row5a.set("REPORTID",row1.get("REPORTID"));
        row5a.set("COLUMN_ID",dateFilterColumn);
        row5a.set("DATEFILTERTYPE",preDateFilterType);
        // A predefined filter saves its TIME_CHOICE id; any other type saves the literal from and
        // to values.
        if("predefined".equals(preDateFilterType)){
          row5a.set("TIME_CHOICE",dateFilterType);
        }
        else{
          row5a.set("FROM_DATE",preFromDate);
          row5a.set("TO_DATE",preToDate);
        }	
      DO.addRow(row5a);
      }
    }

    // Matrix reports save the header and their settings row and return, so no display, totals or
    // chart rows are written for them.
    if( report_type_id == 3) 
	{
      DO.addRow(row1);

      Row row2 = new Row("MatrixReportDetails");
      row2.set("REPORTID",row1.get("REPORTID"));
      row2.set("GROUP_LEFT_COLUMN",simpleLeftColumn);
      row2.set("GROUP_TOP_COLUMN",simpleTopColumn);
      row2.set("SUMMARY_COLUMN",simpleMatrixCountColumn);
      row2.set("SUMMARY_TYPE",simpleMatrixSummaryType);

      DO.addRow(row2);

      DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().add(DO);
      renameJasper(dObj, owner_id); 
      return;
    }

    if( report_type_id == 4) {
      DO.addRow(row1);
      Row row2 = new Row("AdvMatrixReportDetails");
      
      row2.set("REPORTID",row1.get("REPORTID"));
      row2.set("ROW_GROUP1",matrixGroup1);
      row2.set("ROW_GROUP2",matrixGroup2);
      row2.set("ROW_GROUP3",matrixGroup3);
      row2.set("COLUMN_GROUP",matrixDateColumn);
      row2.set("COLUMN_GROUP_BY",matrixColumnGroupBy);
      row2.set("SUMMARY_COLUMN",matrixCountColumn);
      row2.set("SUMMARY_TYPE",matrixSummaryType);

      DO.addRow(row2);
      DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().add(DO);
      renameJasper(dObj, owner_id); 
      return;
    }

    // CHART_ID is set only when chartProperties names a chart type. Otherwise chart_type stays 0
    // and no chart row is added below.
    long chart_type = 0;
    if (chartProperties != null && chartProperties.get("chartType") != null) {
      chart_type=Long.parseLong(chartProperties.get("chartType").toString());
      row1.set("CHART_ID",new Long(chart_type));
    }

    DO.addRow(row1);

    HashMap summary = null;

    if(display_cols != null) {
      int len = display_cols.length;
      Row row2 = null;
      // Summary reports list sub report ids with DISPLAY_ORDER i+1. Skipped "-1" entries still
      // advance i, so the orders can have gaps: {"5","-1","7"} saves 5 at order 1 and 7 at order
      // 3.
      if( report_type_id == 5) { //Summary Report - Add to SubReportDisplayItems
        for(int i=0; i< len ; i++) {
          if ( ! "-1".equals(display_cols[i].trim())) {//skip placeholder entries
            row2 = new Row("SubReportDisplayItems");
            row2.set("REPORTID",row1.get("REPORTID"));
            row2.set("SUBREPORT_ID",display_cols[i]);
            row2.set("DISPLAY_ORDER",String.valueOf(i+1));
            DO.addRow(row2);
          }
        }
      }
      else { //other reports - add to CustomReport_DisplayCols
        // Other reports save display columns the same way with COLUMN_ORDER, which
        // getDisplayColumnsFrom sorts on when loading.
        for(int i=0; i< len ; i++) {
          if( ! "-1".equals(display_cols[i].trim())) {//skip placeholder entries
            row2 = new Row("CustomReport_DisplayCols");
            row2.set("REPORTID",row1.get("REPORTID"));
            row2.set("COLUMN_ID",display_cols[i]);
            row2.set("COLUMN_ORDER",String.valueOf(i+1));
            DO.addRow(row2);
          }
        }
        // Only columns with these type names can have totals. The lookup returns the numeric and
        // time display columns as a map, and its keys become the totals rows.
        String[] data_type = {"java.lang.Long","java.lang.Double","java.lang.Long","java.sql.Time"};
        Locale locale = ResourcesUtil.getInstance().getLocale(req);
        summary = getColumnDetails(display_cols,data_type,locale);
      }
    }

    // Writes one CustomReport_ColsToTotal row per totalable display column, with five flags taken
    // from the arrays. For example, with sum_cols {"12"} and numeric display columns 12 and 15,
    // column 12 gets IS_SUM true and column 15 gets every flag false. convert2Vector never returns
    // null, so an unset array just means false.
    if( summary != null && summary.size() > 0 ) {
      String[] tmp = convert2String(summary);
      int len = tmp.length;

      Vector count = convert2Vector(cnt_cols);
      Vector sum = convert2Vector(sum_cols);
      Vector avg = convert2Vector(avg_cols);
      Vector min = convert2Vector(min_cols);
      Vector max = convert2Vector(max_cols);

      Row row3 = null;
      for(int i=0;i < len ; i++) {
        row3 = new Row("CustomReport_ColsToTotal");
        row3.set("REPORTID",row1.get("REPORTID"));
        row3.set("COLUMN_ID",tmp[i]);
        if(count != null && count.contains(tmp[i])) {
          row3.set("IS_COUNT",new Boolean(true));
        }
        else {
          row3.set("IS_COUNT",new Boolean(false));
        }

        if(sum != null && sum.contains(tmp[i])) {
          row3.set("IS_SUM",new Boolean(true));
        }
        else {
          row3.set("IS_SUM",new Boolean(false));
        }

        if(avg != null && avg.contains(tmp[i])) {
          row3.set("IS_AVG",new Boolean(true));
        }
        else {
          row3.set("IS_AVG",new Boolean(false));
        }

        if(min != null && min.contains(tmp[i])) {
          row3.set("IS_SMALL",new Boolean(true));
        }
        else {
          row3.set("IS_SMALL",new Boolean(false));
        }

        if(max != null && max.contains(tmp[i])) {
          row3.set("IS_LARGE",new Boolean(true));
        }
        else {
          row3.set("IS_LARGE",new Boolean(false));
        }

        DO.addRow(row3);
      }
    }

    // A grouping row is written only for a real column id; "Desc" saves SORT_ORDER "1" and
    // anything else saves "2".
    if( tabular_group_column != null && ! "-1".equals(tabular_group_column) ) {
      Row row4 = new Row("CustomReport_Grouping");
      row4.set("REPORTID",row1.get("REPORTID"));
      row4.set("COLUMN_ID",tabular_group_column);
      if(sort_tabular != null && "Desc".equals(sort_tabular)) {
        row4.set("SORT_ORDER","1");
      }
      else {
        row4.set("SORT_ORDER","2");
      }
      DO.addRow(row4);
    }

    // The summary row is written only when at least one switch is on, and it saves all four flags.
    if(group_summary || page_summary || report_summary || summary_only ) {
      Row row6 = new Row("CustomReport_Summary");
      row6.set("REPORTID",row1.get("REPORTID"));
      if( group_summary ) {
        row6.set("GROUP_SUMMARY",new Boolean(true));
      }
      else {
        row6.set("GROUP_SUMMARY",new Boolean(false));
      }

      if( page_summary ) {
        row6.set("PAGE_SUMMARY",new Boolean(true));
      }
      else {
        row6.set("PAGE_SUMMARY",new Boolean(false));
      }

      if( report_summary ) {
        row6.set("REPORT_SUMMARY",new Boolean(true));
      }
      else {
        row6.set("REPORT_SUMMARY",new Boolean(false));
      }

      if( summary_only ) {
        row6.set("SUMMARY_ONLY",new Boolean(true));
      }
      else {
        row6.set("SUMMARY_ONLY",new Boolean(false));
      }
      DO.addRow(row6);
    }

    // Chart rows copy values from chartProperties under the same keys the loaders fill, and the
    // chart id range picks the table exactly as in the loaders.
    if( chart_type > 0 ) {
      Row row7 = null;
      if( (chart_type <= 3 && chart_type >= 1) || chart_type == 14 ) {
        row7 = new Row("PieChartProperties");
        row7.set("REPORTID",row1.get("REPORTID"));
        row7.set("FIRST_GROUP_COLUMNID",(String)chartProperties.get("group_column"));
        row7.set("SECOND_GROUP_COLUMNID",(String)chartProperties.get("data_column"));
        // display_format is converted with toString, so a pie chart must have it set.
        row7.set("FORMAT_ID",chartProperties.get("display_format").toString());
        row7.set("SUMMARY_TYPE",(String)chartProperties.get("summary_by"));
      }
      else if( chart_type >= 4 && chart_type <= 9 ) {
        row7 = new Row("BarChartProperties");
        row7.set("REPORTID",row1.get("REPORTID"));
        row7.set("BARXGROUP1",(String)chartProperties.get("barXGroup1"));
        row7.set("BARXGROUP2",(String)chartProperties.get("barXGroup2"));
        row7.set("BARYCOUNTCOULMN",(String)chartProperties.get("barYCountColumn"));
        row7.set("BARYTARGETFROM",(String)chartProperties.get("barYtargetFrom"));
        row7.set("BARYTARGETTO",(String)chartProperties.get("barYtargetTo"));
        row7.set("BARCHARTBY",(String)chartProperties.get("barChartBy"));
      }
      else if(chart_type == 10) {
        row7 = new Row("LineChartProperties");
        row7.set("REPORTID",row1.get("REPORTID"));
        row7.set("LINEXDATE",(String)chartProperties.get("lineXDate"));
        row7.set("LINEXGROUP",(String)chartProperties.get("lineXGroup"));
        // Writing the group column as the count column matches getQuery, which also uses
        // lineXGroup as the line count column.
        row7.set("LINEYCOUNTCOULMN",(String)chartProperties.get("lineXGroup"));
        row7.set("DATEFORMAT",(String)chartProperties.get("lineDateFormat"));
      }
      else if(chart_type == 11) {
        row7 = new Row("TimeChartProperties");
        row7.set("REPORTID",row1.get("REPORTID"));
        row7.set("TIMEXDATE",(String)chartProperties.get("timeXDate"));
        row7.set("TIMEXGROUP",(String)chartProperties.get("timeXGroup"));
        row7.set("TIMEYCOUNTCOULMN",(String)chartProperties.get("timeYCountColumn"));
        row7.set("DATEFORMAT",(String)chartProperties.get("timeDateFormat"));
      }
      else if(chart_type == 12) {
        row7 = new Row("AreaChartProperties");
        row7.set("REPORTID",row1.get("REPORTID"));
        row7.set("AREAXDATE",(String)chartProperties.get("areaXDate"));
        row7.set("AREAXGROUP",(String)chartProperties.get("areaXGroup"));
        // Area charts follow the same rule: the group column is saved as the count column.
        row7.set("AREAYCOUNTCOULMN",(String)chartProperties.get("areaXGroup"));
        row7.set("DATEFORMAT",(String)chartProperties.get("areaDateFormat"));
       }
       else if(chart_type == 13) {
        row7 = new Row("StepChartProperties");
        row7.set("REPORTID",row1.get("REPORTID"));
        row7.set("STEPXGROUP1",(String)chartProperties.get("stepXGroup1"));
        row7.set("STEPXGROUP2",(String)chartProperties.get("stepXGroup2"));
        row7.set("STEPYCOUNTCOULMN",(String)chartProperties.get("stepYCountColumn"));
       }
      if( row7 != null ) {
        DO.addRow(row7);
      }
    }

    // The owner is read again from the session, which replaces a possible "-1". The chart query
    // that generateReport stored under that user's key is saved with the report.
    owner_id = req.getSession().getAttribute("userID").toString();
    String chart_query = (String)req.getSession().getAttribute(owner_id+"_chart_query");
    if( chart_query != null ) {
      Row row8 = null;
      row8 = new Row("CustomReportQuery");
      row8.set("REPORTID",row1.get("REPORTID"));
      row8.set("CHART_QUERY",chart_query);
      DO.addRow(row8);
    }
    
    // Everything above is stored in one add call. renameJasper then reads the new REPORTID from
    // the header row of the returned DataObject.
    DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().add(DO);  
    renameJasper(dObj, owner_id ); 
  }

    // Moves the user's temporary compiled report to a file named after the saved report id
    private void renameJasper(DataObject dObj,String owner_id) throws Exception{


        // The reports folder sits one level above the working directory.
        // user.dir/../reports/<owner>/temp.jasper is moved to <owner>/<REPORTID>.jasper. Nothing
        // happens when no temp file exists or the DataObject holds no header row.
        String jasper_home = System.getProperty("user.dir")+File.separator+".."+File.separator+"reports";
         String jasper_file_old = jasper_home+File.separator+owner_id+File.separator+"temp.jasper";
         String jasper_file_new = jasper_home+File.separator+owner_id+File.separator;
        if(new File(jasper_file_old).exists()){
             if(dObj.containsTable("CustomReport_Details")){
                    Iterator it = dObj.getRows("CustomReport_Details");
                    Long report_id=null;
                        if(it.hasNext()) {
                            Row userRow = (Row)it.next();
                            report_id=(Long)userRow.get("REPORTID");
                            new File(jasper_file_old).renameTo(new File(jasper_file_new+report_id+".jasper"));
                            new File(jasper_file_old).delete();
                        }
             }
          
        }
     
    }

          
        /**
         * @param chart_id(String)
         */
       private String getChartTypeName(String chart_id) throws Exception{
        
        String cname = null;
       
        SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportChartTypes"));
            
            sql.addSelectColumn(new Column("ReportChartTypes","CHART_ID"));
            sql.addSelectColumn(new Column("ReportChartTypes","CHART_NAME"));
            
            Column column1=new Column("ReportChartTypes","CHART_ID");
            Criteria cri=new Criteria(column1,chart_id,QueryConstants.EQUAL);
            sql.setCriteria(cri);
            
            DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
            if(dObject.containsTable("ReportChartTypes")){
                Iterator it = dObject.getRows("ReportChartTypes");
                    if(it.hasNext()) {
                            Row userRow = (Row)it.next();
                            cname = (String)userRow.get("CHART_NAME");
                    }
                    else{
                        throw new Exception("Selected Chart not found !!!");
                    }
            }
      return cname;
       
    }

        /**
         * @param format_id(String)
         */
        private String getFormatName(String format_id) throws Exception{
        
        String fname = null;
            SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportDisplayFormat"));
            
            sql.addSelectColumn(new Column("ReportDisplayFormat","FORMAT_ID"));
            sql.addSelectColumn(new Column("ReportDisplayFormat","FORMAT_NAME"));
            
            Column column1=new Column("ReportDisplayFormat","FORMAT_ID");
            Criteria cri=new Criteria(column1,format_id,QueryConstants.EQUAL);
            sql.setCriteria(cri);
            
            DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
            if(dObject.containsTable("ReportDisplayFormat")){
                Iterator it = dObject.getRows("ReportDisplayFormat");
                    if(it.hasNext()) {
                            Row userRow = (Row)it.next();
                            fname = (String)userRow.get("FORMAT_NAME");
                    }
                    else{
                        throw new Exception("Selected Display format in chart not found !!!");
                    }
            }
      return fname;
       
    }

       
        public void setReportType(String reportType) {
                this.reportType = reportType;
        }

        public String getReportType(){
            return reportType;
        }

        
        public void setModuleID(String mid) {
            this.mid = mid;
        }

        
        
        public String getModuleID(){
            return mid;
        }

        

        /**
         * @param display_cols(String[])
         * set the list of name of the columns to be displayed in the report
         */
        public void setDisplayColumnList(String[] display_cols) {
                this.display_cols = display_cols;
        }

        

        /**
         * @param criteria_details(Vector)
         * set the criteria details for filtering items
         */

    public void setCriteriaDetails(Vector criteria_details) {
        this.criteria_details = criteria_details;
    }

        
        public void setTabularGroupColumn(String tabular_group_column){
            this.tabular_group_column = tabular_group_column;
        }

        
        /**
         * Sub report ids for summary reports, stored as given.
         */
        public void setSubReportIds(String[] subreport_ids){
            this.subreport_ids = subreport_ids;
        }

        
        public void setSortTabularColumnBy(String sort_tabular) {
                this.sort_tabular = sort_tabular;
        }

        /**
         * @param reportTitle(String)
         * set the title of the report
         */

    public void setReportTitle(String reportTitle) {
        this.reportTitle = reportTitle;
    }

    
    public String getReportTitle() {
        return reportTitle;
    }

        
        public void setGroupSummary(boolean group_summary){
            this.group_summary = group_summary;
        }

        public void setPageSummary(boolean page_summary){
            this.page_summary = page_summary;
        }

        
        public void setReportSummary(boolean report_summary){
            this.report_summary = report_summary;
        }

        public void setCountColumns(String[] cnt_cols){
           this.cnt_cols = cnt_cols;
        }

         public void setSumColumns(String[] sum_cols){
           this.sum_cols = sum_cols;
        }

         public void setAvgColumns(String[] avg_cols){
           this.avg_cols = avg_cols;
        }

         public void setMaxColumns(String[] max_cols){
           this.max_cols = max_cols;
        }

         public void setMinColumns(String[] min_cols){
           this.min_cols = min_cols;
        }

        
        /**
         * True when chart properties exist and hold at least one entry. An empty map counts as no
         * chart, the same test generateReport and generateReportCompiledJasper apply before
         * running a chart query.
         */
        public boolean isChartAvailable(){
            
            if ((chartProperties!=null) && (chartProperties.size()!=0)){
                return true;
            }
            else {
                return false;
            }
        }

        /**
         * @param chartProperties(HashMap)
         */

    public void setChartProperties(HashMap chartProperties) {
        this.chartProperties = chartProperties;
        
    }

        public void setFolderId(String folderId) {
            this.folderId = folderId;
        }

        public void setReportDesc(String reportDesc){
            this.reportDesc = reportDesc;
        }

        
        public void setReportName(String reportName){
            this.reportName = reportName;
        }

        public String getReportName(){
            return reportName;
        }

        
        public void setMatrixDateColumn(String matrixDateColumn){
            this.matrixDateColumn = matrixDateColumn;
        }

        public void setMatrixGroup1(String matrixGroup1){
            this.matrixGroup1 = matrixGroup1;
        }

        public void setMatrixGroup2(String matrixGroup2){
            this.matrixGroup2 = matrixGroup2;
        }

        public void setMatrixGroup3(String matrixGroup3){
            this.matrixGroup3 = matrixGroup3;
        }

        public void setMatrixCountColumn(String matrixCountColumn){
            this.matrixCountColumn = matrixCountColumn;
        }

        
        /**
         * Sets summary_only; when it is true, generateReport leaves out the detail band.
         */
        public void showSummaryDetails(boolean summary_only){
            this.summary_only = summary_only;
        }

        
        /**
         * Only "simple" selects the simple matrix design in generateMatrixReport; any other value,
         * including null, selects the advanced one.
         */
        public void setMatrixReportType(String matrixReportType){
            this.matrixReportType = matrixReportType;
        }

        
        public void setSimpleTopColumn(String simpleTopColumn){
            this.simpleTopColumn = simpleTopColumn;
        }

        
        public void setSimpleLeftColumn(String simpleLeftColumn){
            this.simpleLeftColumn = simpleLeftColumn;
        }

        public void setSimpleMatrixCountColumn(String simpleMatrixCountColumn){
            this.simpleMatrixCountColumn = simpleMatrixCountColumn;
        }

        
        public void setSimpleMatrixSummaryType(String simpleMatrixSummaryType){
            this.simpleMatrixSummaryType = simpleMatrixSummaryType;
        }

   
    /**
     * Date filter accessors. The loaders fill them from CustomReport_DateFilter, and the query and
     * generate methods read them.
     */
    public void setDateFilterColumn(String dateFilterColumn) {
        this.dateFilterColumn = dateFilterColumn;
    }

    public String getDateFilterColumn() {
        return dateFilterColumn;
    }

    
    public void setDateFilterType(String dateFilterType) {
        this.dateFilterType = dateFilterType;
    }

    
    public String getDateFilterType() {
        return dateFilterType;
    }

    
    public void setPreDateFilterType(String preDateFilterType) {
        this.preDateFilterType = preDateFilterType;
    }

    public String getPreDateFilterType() {
        return preDateFilterType;
    }

    public void setPreFromDate(String preFromDate) {
        this.preFromDate = preFromDate;
    }

    public String getPreFromDate() {
        return preFromDate;
    }

    
    public void setPreToDate(String preToDate) {
        this.preToDate = preToDate;
    }

    public String getPreToDate() {
        return preToDate;
    }

    public void setMatrixSummaryType(String matrixSummaryType) {
        this.matrixSummaryType = matrixSummaryType;
    }

    public void setMatrixColumnGroupBy(String matrixColumnGroupBy) {
        this.matrixColumnGroupBy = matrixColumnGroupBy;
    }

    
    
        
        
        /**
         * Renders a report's chart for a page. Chart settings fall back to the map generateReport
         * stored in the session. The chart query comes from the session copy, or from the stored
         * CHART_QUERY when a report_id parameter is present. On success it writes the PNG path and
         * tooltip HTML to request attributes and returns true. Without a query or chart it writes
         * a short HTML page to the response and returns false.
         */
        public boolean getChart(HttpServletRequest req,HttpServletResponse res) throws Exception{
            
            HttpSession session = req.getSession();
            String owner_id = session.getAttribute("userID").toString();
                    
            if(this.chartProperties==null){
                
                // The session map is read only when this object has no chart settings of its own.
                HashMap cp = (HashMap)session.getAttribute(owner_id+"_chartProperties");
                    setChartProperties(cp);
                }
            
            String chart_query = (String)session.getAttribute(owner_id+"_chart_query");
            
            
            //Get Chart query from db based on report_id
            
             if(req.getParameter("report_id")!=null){
                    chart_query = getChartQuery(req.getParameter("report_id"));
            }
            
            // With a predefined date filter, the $P{fromdate} and $P{todate} markers in the chart
            // query are replaced with the range ends from DateTime, because this query runs
            // through JDBC rather than inside a Jasper fill.
            if(this.dateFilterColumn!=null && "predefined".equals(this.preDateFilterType)){
                String filter_type = FDCustomReportDesigner.getDateFilterTypeName(this.dateFilterType);
                filter_type=filter_type.toLowerCase().replaceAll(" ","_");
                Hashtable ht = DateTime.determine_From_To_Times(filter_type);
                if(chart_query!=null){
                    chart_query = replaceDate(chart_query,ht);
                }
            }
            Connection conn = null;
        Statement stmt =null;
            try{
               
         
                if(chart_query==null){
                    
                        PrintWriter writer = res.getWriter();
                        
                        writer.println("<HTML>");
                        writer.println("<HEAD><TITLE>"+StringEscapeUtils.escapeHtml(reportTitle)+"</TITLE></HEAD>");
                        writer.println("<BODY><TABLE width=\"100%\" height=\"100%\"><TR><TD align=\"center\">");
                        writer.println("Unable to generate graph view");
                        writer.println("</TD></TR></TABLE></BODY>");
                        writer.println("</HTML>");
                        writer.close();
                        return false;
                }
                RelationalAPI relapi = RelationalAPI.getInstance();
                conn = relapi.getConnection();
                stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery(chart_query);
                // The module_id request parameter is required; a missing or non-numeric value
                // throws NumberFormatException after the statement was opened, and finally closes
                // it.
                Long tmp_mid = Long.parseLong(req.getParameter("module_id"));
                
                Locale locale=ResourcesUtil.getInstance().getLocale(req);
                
                HashMap col_details = FDCustomReportDesigner.getColumnDetails(new Long(tmp_mid),locale);
                Properties prop = new Properties();
                prop.setProperty("user_id", req.getSession().getAttribute("userID").toString());
                // Chart images are written to the web application's temp folder, which is created
                // on first use.
                if(!(new File(req.getRealPath("")+File.separator+"temp").isDirectory())){
                    new File(req.getRealPath("")+File.separator+"temp").mkdirs();
                }
                // The file name joins the owner and the time to the second, for example
                // temp/_42_<yyyy_MM_dd_HH_mm_ss>.png for owner 42.
                prop.setProperty("graph_path",req.getRealPath("")+File.separator+"temp"+File.separator+"_"+owner_id+"_"+(new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")).format(new Date())+".png");
                
                // exportUrl true is passed through to the ChartGenerator methods; the report
                // generators pass false.
                Hashtable graph_dt = generateChart(rs,col_details,prop,true,locale);
            
            
                if(graph_dt!=null){
                    req. setAttribute("report_image", (String)graph_dt.get("image"));
                    req.setAttribute("tooltip",(String)graph_dt.get("htmlToolTip"));
                    rs.close();
                    return true;
                }
                else{
                   PrintWriter writer = res.getWriter();
                        writer.println("<HTML>");
                        writer.println("<HEAD><TITLE>"+StringEscapeUtils.escapeHtml(reportTitle)+"</TITLE></HEAD>");
                        writer.println("<BODY><TABLE width=\"100%\" height=\"100%\"><TR><TD align=\"center\">");
                        writer.println("Unable to generate graph view");
                        writer.println("</TD></TR></TABLE></BODY>");
                        writer.println("</HTML>");
                        writer.close();
                    return false;
                } 
            }
            catch(Exception e){
               throw e;
            }
            finally{
            
            // Closes only when a connection was opened and is still open. The early HTML return
            // reaches this with conn null.
            if(conn!=null && !conn.isClosed()){
                
                    stmt.close();
                    conn.close();
                    
            }
            
            }
        }

	
	/**
	 * Builds a JFreeChart dataset from a chart query result and calls the ChartGenerator method
	 * for the chart type, returning its result, or null when no branch ran. The result follows the
	 * layout of getQuery's chart query: column 1 holds the value or count, column 2 the first
	 * group or a date in milliseconds, column 3 the second group. Keys set in chartProperties,
	 * such as dataset and title, are read by ChartGenerator.
	 */
	private Hashtable generateChart(ResultSet rs, HashMap col_details, Properties properties, boolean exportUrl, Locale locale) throws Exception
	{
		Hashtable graph_dt = null;
		properties.getProperty("user_id");
		SDResourceBundle bnd = new SDResourceBundle(locale);
		String chart_folder = properties.getProperty("graph_path"); 
		if(chartProperties != null && chartProperties.get("chartType") != null)
		{
			// The "graph" key tells the generator where to write the image file.
			chartProperties.put("graph", chart_folder);
			Long chartType = Long.parseLong( chartProperties.get("chartType").toString() );
			if( ( chartType >= 1 && chartType <= 3 ) || chartType == 14 )   //2D/3D pie chart and ring chart
			{
				// The group column must be present in col_details, because grp is dereferenced
				// immediately; cnt must be too, unless the group column is a date.
				ColumnData grp = (ColumnData)col_details.get( chartProperties.get("group_column") );
				ColumnData cnt = (ColumnData)col_details.get( chartProperties.get("data_column") );
				String data_type = null;
				DefaultPieDataset dataset = new DefaultPieDataset();
				// Millis in column 2 become day labels with pattern dd MMM yyyy. getValue throws
				// for a label not yet in the dataset, and the catch stores the row's value as the
				// first one. Rows (4, day D) followed by (3, day D) leave D at 7.
				if("java.util.Date".equals(grp.DATA_TYPE))					//Date Data based Pie Chart
				{
					String date = null;
					Long data_set=null;
					Long l=null;
					while(rs.next())
					{
						date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
						
						// values falling on the same day are summed
						try{
						l=rs.getLong(1);
						data_set= (Long) dataset.getValue(date);						
						dataset.setValue(date, new Long( l + data_set));}

						catch (Exception e)
						{
							dataset.setValue(date, l);
							
						}
											
						
					}
					data_type = "java.lang.Long";
				}
				else if("java.lang.Long".equals(cnt.DATA_TYPE))				//Numerical Data based Pie Chart
				{
					while(rs.next())
					{
						// Each group label keeps the value of its last row, because setValue
						// replaces an existing key. The chart query groups by this column, so each
						// label normally arrives once.
						dataset.setValue(rs.getString(2), rs.getLong(1));
					}
					data_type = "java.lang.Long";
				}
				else if("java.lang.Double".equals(cnt.DATA_TYPE))			//Numerical Data based Pie Chart
				{
					while(rs.next())
					{
						dataset.setValue(rs.getString(2), rs.getDouble(1));
					}
					data_type = "java.lang.Double";
				}
				else if("java.lang.Long".equals(cnt.DATA_TYPE))			//Numerical Data based Pie Chart
				{
					while(rs.next())
					{
						dataset.setValue(rs.getString(2), rs.getLong(1));
					}
					data_type = "java.lang.Long";
				}
				else if("java.lang.String".equals(cnt.DATA_TYPE))			//Other Data based Pie Chart
				{
					while(rs.next())
					{
						dataset.setValue(rs.getString(2), rs.getLong(1));
					}
					data_type = "java.lang.Long";
				}
				else if("java.lang.Boolean".equals(cnt.DATA_TYPE))			//Boolean(true/false) Data based Pie Chart
				{
					// Boolean groups arrive as "0" or another value. "0" becomes "<column>
					// (false)" and anything else "<column> (true)", using the column's name rather
					// than its display name.
					String bool=null;
					while(rs.next())
					{
						bool  = rs.getString(2);
						if("0".equals(bool))
						{
							bool=cnt.COLUMN_NAME+ " (false)";
						}
						else
						{
							bool=cnt.COLUMN_NAME+ " (true)";
						}
						dataset.setValue(bool,  rs.getLong(1));
					}
					data_type = "java.lang.Long";
				}
				// The title pairs the group column's display name with Count when summary_by is
				// "count", and with Sum otherwise, for example "Status Vs Count".
				String graph_title =  grp.DISPLAY_NAME;
				if( "count".equals(  chartProperties.get("summary_by").toString() ) )
				{
					graph_title = graph_title + " Vs Count";
				}
				else
				{
					graph_title = graph_title + " Vs Sum";
				}
				chartProperties.put("title", graph_title);
				chartProperties.put("dataset", dataset);
				chartProperties.put("data_type", data_type);
				// Chart id 1 draws a 2D pie and 14 a ring; the remaining pie ids, 2 and 3, draw a
				// 3D pie.
				if(chartType == 1)
				{
					graph_dt = ChartGenerator.generate2DPieChart(chartProperties,exportUrl);
				}
				else if(chartType == 14)
				{
					graph_dt = ChartGenerator.generateRingChart(chartProperties,exportUrl);
				}
				else
				{
					graph_dt = ChartGenerator.generate3DPieChart(chartProperties,exportUrl);
				}
			}
			else if( chartType >= 4 && chartType <= 9 ) 
			{
				// Bar charts read the two group columns and the count column by their
				// chartProperties ids. Without a resolved second group, the single-group branch
				// further down runs instead.
				ColumnData xbarg1 = (ColumnData)col_details.get(chartProperties.get("barXGroup1"));
				ColumnData xbarg2 = (ColumnData)col_details.get(chartProperties.get("barXGroup2"));
				ColumnData ybar = (ColumnData)col_details.get(chartProperties.get("barYCountColumn"));
				String data_type = null;
				DefaultCategoryDataset dataset = new DefaultCategoryDataset();
				if(xbarg1 != null && xbarg2 != null && ybar != null)
				{
					if("java.lang.Long".equals(ybar.DATA_TYPE))	
					{
						data_type = ybar.DATA_TYPE;
						// With a date first group, category labels are days built from column 2
						// and series come from column 3. Repeated (series, day) pairs are summed
						// with the same getValue-throws pattern.
						if("java.util.Date".equals(xbarg1.DATA_TYPE))		
						{
							String grp2 = null;
							String date = null;
							Number n = null;
							while(rs.next())
							{
								grp2 = rs.getString(3);
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									n = dataset.getValue(grp2, date);
									dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), grp2, date);
								}
							}
						}
						else if("java.util.Date".equals(xbarg2.DATA_TYPE))		
						{
							String grp2 = null;
							String date = null;
							Number n = null;
							while(rs.next())
							{
								grp2 = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(3)));
								date = rs.getString(2);
								try
								{
									n = dataset.getValue(grp2, date);
									dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), grp2, date);
								}
							}
						}
						else	
						{
							// Without dates, each (series, category) pair is set directly, so a
							// repeated pair keeps the value of its last row.
							while(rs.next())
							{
								dataset.setValue(rs.getLong(1), rs.getString(3), rs.getString(2));
							}
						}
					}
					else if("java.lang.Double".equals(ybar.DATA_TYPE))	
					{
						data_type = ybar.DATA_TYPE;
						if("java.util.Date".equals(xbarg1.DATA_TYPE))		
						{
							String grp2 = null;
							String date = null;
							Number n = null;
							while(rs.next())
							{
								grp2 = rs.getString(3);
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									n = dataset.getValue(grp2, date);
									dataset.setValue(new Double(rs.getDouble(1)+n.doubleValue()), grp2, date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getDouble(1), grp2, date);
								}
							}
						}
						else if("java.util.Date".equals(xbarg2.DATA_TYPE))		
						{
							String grp2 = null;
							String date = null;
							Number n = null;
							while(rs.next())
							{
								grp2 = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(3)));
								date = rs.getString(2);
								try
								{
									n = dataset.getValue(grp2, date);
									dataset.setValue(new Double(rs.getDouble(1)+n.doubleValue()), grp2, date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getDouble(1), grp2, date);
								}
							}
						}
						else	
						{
							while(rs.next())
							{
								dataset.setValue(rs.getDouble(1), rs.getString(3), rs.getString(2));
							}
						}
					}
					else if("java.lang.Long".equals(ybar.DATA_TYPE))	
					{
						data_type = ybar.DATA_TYPE;
						if("java.util.Date".equals(xbarg1.DATA_TYPE))		
						{
							String grp2 = null;
							String date = null;
							Number n = null;
							while(rs.next())
							{
								grp2 = rs.getString(3);
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									n = dataset.getValue(grp2, date);
									dataset.setValue(new Long(rs.getLong(1)+n.intValue()), grp2, date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), grp2, date);
								}
							}
						}
						else if("java.util.Date".equals(xbarg2.DATA_TYPE))		
						{
							String grp2 = null;
							String date = null;
							Number n = null;
							while(rs.next())
							{
								grp2 = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(3)));
								date = rs.getString(2);
								try
								{
									n = dataset.getValue(grp2, date);
									dataset.setValue(new Long(rs.getLong(1)+n.intValue()), grp2, date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), grp2, date);
								}
							}
						}
						else	
						{
							while(rs.next())
							{
								dataset.setValue(rs.getLong(1), rs.getString(3), rs.getString(2));
							}
						}
					}
					else if("java.lang.String".equals(ybar.DATA_TYPE))	
					{
						// Counts of string columns are charted as long values.
						data_type = "java.lang.Long";
						if("java.util.Date".equals(xbarg1.DATA_TYPE))		
						{
							String grp2 = null;
							String date = null;
							Number n = null;
							while(rs.next())
							{
								grp2 = rs.getString(3);
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									n = dataset.getValue(grp2, date);
									dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), grp2, date);
								}
							}
						}
						else if("java.util.Date".equals(xbarg2.DATA_TYPE))		
						{
							String grp2 = null;
							String date = null;
							Number n = null;
							while(rs.next())
							{
								grp2 = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(3)));
								date = rs.getString(2);
								try
								{
									n = dataset.getValue(grp2, date);
									dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), grp2, date);
								}
							}
						}
						else	
						{
							while(rs.next())
							{
								dataset.setValue(rs.getLong(1), rs.getString(3), rs.getString(2));
							}
						}
					}
					else if("java.lang.Boolean".equals(ybar.DATA_TYPE))	
					{
						data_type = "java.lang.Long";
						if("java.util.Date".equals(xbarg1.DATA_TYPE))		
						{
							String grp2 = null;
							String date = null;
							Number n = null;
							while(rs.next())
							{
								// Boolean series are labelled with Boolean.toString, so the labels
								// are "true" and "false".
								grp2 = new Boolean(rs.getBoolean(3)).toString();
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									n = dataset.getValue(grp2, date);
									dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), grp2, date);
								}
							}
						}
						else if("java.util.Date".equals(xbarg2.DATA_TYPE))		
						{
							String grp2 = null;
							String date = null;
							Number n = null;
							while(rs.next())
							{
								grp2 = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(3)));
								date = new Boolean(rs.getBoolean(2)).toString();
								try
								{
									n = dataset.getValue(grp2, date);
									dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), grp2, date);
								}
							}
						}
						else	
						{
							while(rs.next())
							{
								dataset.setValue(rs.getLong(1), new Boolean(rs.getBoolean(3)).toString(), rs.getString(2));
							}
						}
					}
				}
				else if(xbarg1 != null && ybar != null)
				{
					if("java.lang.Long".equals(ybar.DATA_TYPE))				
					{
						data_type = "java.lang.Long";
						if("java.util.Date".equals(xbarg1.DATA_TYPE))			
						{
							String date = null;
							Number n = null;
							while(rs.next())
							{
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									n = dataset.getValue(date, xbarg1.DISPLAY_NAME);
									dataset.setValue(new Long(rs.getLong(1)+n.longValue()), date, xbarg1.DISPLAY_NAME);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), date, xbarg1.DISPLAY_NAME);
								}
							}
						}
						else														
						{
							while(rs.next())
							{
								dataset.setValue(rs.getLong(1), rs.getString(2), xbarg1.DISPLAY_NAME);
							}
						}
					}
					else if("java.util.Date".equals(ybar.DATA_TYPE))			
					{
						data_type = "java.util.Date";
						if("java.util.Date".equals(xbarg1.DATA_TYPE))			
						{
							String date = null;
							Number n = null;
							while(rs.next())
							{
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									n = dataset.getValue(date, xbarg1.DISPLAY_NAME);
									dataset.setValue(new Long(rs.getLong(1)+n.longValue()), date, xbarg1.DISPLAY_NAME);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), date, xbarg1.DISPLAY_NAME);
								}
							}
						}
						else														
						{
							while(rs.next())
							{
								dataset.setValue(rs.getLong(1), rs.getString(2), xbarg1.DISPLAY_NAME);
							}
						}
					}
					else if("java.lang.Double".equals(ybar.DATA_TYPE))			
					{
						data_type = "java.lang.Double";
						if("java.util.Date".equals(xbarg1.DATA_TYPE))			
						{
							String date = null;
							Number n = null;
							while(rs.next())
							{
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									n = dataset.getValue(date, xbarg1.DISPLAY_NAME);
									dataset.setValue(new Double(rs.getDouble(1)+n.doubleValue()), date, xbarg1.DISPLAY_NAME);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getDouble(1), date, xbarg1.DISPLAY_NAME);
								}
							}
						}
						else														
						{
							while(rs.next())
							{
								dataset.setValue(rs.getDouble(1), rs.getString(2), xbarg1.DISPLAY_NAME);
							}
						}
					}
					else if("java.lang.Long".equals(ybar.DATA_TYPE))			
					{
						data_type = "java.lang.Long";
						if("java.util.Date".equals(xbarg1.DATA_TYPE))
						{
							String date = null;
							Number n = null;
							while(rs.next())
							{
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									n = dataset.getValue(date, xbarg1.DISPLAY_NAME);
									dataset.setValue(new Long(rs.getLong(1)+n.intValue()), date, xbarg1.DISPLAY_NAME);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), date, xbarg1.DISPLAY_NAME);
								}
							}
						}
						else			
						{
							while(rs.next())
							{
								dataset.setValue(rs.getLong(1), rs.getString(2), xbarg1.DISPLAY_NAME);
							}
						}
					}
					else if("java.lang.String".equals(ybar.DATA_TYPE))			
					{
						data_type = "java.lang.Long";
						if("java.util.Date".equals(xbarg1.DATA_TYPE))
						{
							String date = null;
							Number n = null;
							while(rs.next())
							{
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									n = dataset.getValue(date, xbarg1.DISPLAY_NAME);
									dataset.setValue(new Long(rs.getLong(1)+n.longValue()), date, xbarg1.DISPLAY_NAME);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), date, xbarg1.DISPLAY_NAME);
								}
							}
						}
						else				
						{
							while(rs.next())
							{
								dataset.setValue(rs.getLong(1), rs.getString(2), xbarg1.DISPLAY_NAME);
							}
						}
					}
					else if("java.lang.Boolean".equals(ybar.DATA_TYPE))			
					{
						data_type = "java.lang.Long";
						if("java.util.Date".equals(xbarg1.DATA_TYPE))			
						{
							String date = null;
							Number n = null;
							while(rs.next())
							{
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									n = dataset.getValue(date, xbarg1.DISPLAY_NAME);
									dataset.setValue(new Long(rs.getLong(1)+n.longValue()), date, xbarg1.DISPLAY_NAME);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), date, xbarg1.DISPLAY_NAME);
								}
							}
						}
						else														
						{
							while(rs.next())
							{

								dataset.setValue(rs.getLong(1), new Boolean(rs.getBoolean(2)), xbarg1.DISPLAY_NAME);
							}
						}
					}
				}
				// Settings shared by every bar variant. The x axis is named after the first group
				// column and the y axis text comes from the resource bundle.
				chartProperties.put("dataset", dataset);
				chartProperties.put("data_type", data_type);
				chartProperties.put("title", reportTitle);
				chartProperties.put("x-axis-name", xbarg1.DISPLAY_NAME);
				chartProperties.put("y-axis-name", bnd.getString("sdp.reports.customReport.reportcount"));
				// The bar id selects the generator: 4 plain, 5 3D, 6 stacked, 7 stacked 3D, 8
				// layered, 9 overlaid.
				if( chartType == 4 )
				{
					graph_dt = ChartGenerator.generateBarChart(chartProperties,exportUrl);
				}
				else if( chartType == 6 )
				{
					graph_dt = ChartGenerator.generateBarChartStacked(chartProperties,exportUrl);
				}
				else if( chartType == 5 )
				{
					graph_dt = ChartGenerator.generateBarChart3D(chartProperties,exportUrl);
				}
				else if( chartType == 7 )
				{
					graph_dt = ChartGenerator.generateBarChartStacked3D(chartProperties,exportUrl);
				}
				else if(chartType==8)
				{
					graph_dt = ChartGenerator.generateLayeredBarChart(chartProperties,exportUrl);
				}
				else if( chartType == 9 )
				{
					graph_dt = ChartGenerator.generateOverLaidBarChart(chartProperties,exportUrl);
				}
			}
			else if( chartType == 10 )
			{
				// Line charts count rows. The group column also serves as the count column,
				// matching getQuery, which sets lineYCountColumn to lineXGroup.
				ColumnData ldate = (ColumnData)col_details.get(chartProperties.get("lineXDate"));
				ColumnData lgroup = (ColumnData)col_details.get(chartProperties.get("lineXGroup"));
				ColumnData lcount = lgroup;
				// The stored format becomes a SimpleDateFormat in the user's locale, and its
				// pattern sets the bucket size; a pattern of MMM yyyy, for example, counts per
				// month.
				String dformat = chartProperties.get("lineDateFormat").toString().trim();
				SimpleDateFormat sdf = new SimpleDateFormat(dformat,locale);			
				DefaultCategoryDataset dataset = new DefaultCategoryDataset();
				chartProperties.put("title", reportTitle);
				chartProperties.put("data_type", "java.lang.Long");
				if(ldate != null && lgroup != null && lcount != null)
				{
					// each row adds one to the count of its group at its formatted date
					Calendar cal = Calendar.getInstance(locale);
					Number tmpl = null;
					String row = null,col = null;
					long val=0;
					if("java.util.Date".equals(lgroup.DATA_TYPE))
					{
						while( rs.next() )
						{
							cal.setTimeInMillis( rs.getLong(2) );
							row = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(3)));
							col = sdf.format(cal.getTime());
							try
							{
								// The first row of a (group, bucket) pair lands in the catch and
								// stores 1.0, and each later row adds one, so three rows of group
								// "Open" in one bucket give 3.
								tmpl = dataset.getValue(row,col);
								dataset.setValue( tmpl.longValue()+1 , row, col );
							}
							catch (Exception e)
							{
								dataset.setValue( 1.0 , row, col );
							}
						}
					}
					else if("java.lang.Boolean".equals(lgroup.DATA_TYPE))					
					{
						while( rs.next() )
						{
							cal.setTimeInMillis( rs.getLong(2) );
							row = rs.getString(3);
							// Boolean groups arrive as "1" or another value; "1" is labelled yes
							// and anything else no.
							if("1".equals(row))
							{
								row = "yes";
							}
							else
							{
								row = "no";
							}
							col = sdf.format(cal.getTime());
							try
							{
								tmpl = dataset.getValue(row,col);
								dataset.setValue( tmpl.longValue()+1 , row, col );
							}
							catch (Exception e)
							{
								dataset.setValue( 1.0 , row, col );
							}
						}
					}
					else
					{
						while( rs.next() )
						{
							cal.setTimeInMillis( rs.getLong(2) );
							row = rs.getString(3);
							col = sdf.format(cal.getTime());
							try
							{
								tmpl = dataset.getValue(row,col);
								dataset.setValue( tmpl.longValue()+1 , row, col );
							}
							catch (Exception e)
							{
								dataset.setValue( 1.0 , row, col );
							}
						}
					}
					// Axis names and the dataset are set only when all three columns resolved.
					// Otherwise no chart is generated and graph_dt stays null.
					chartProperties.put("x-axis-name", lgroup.DISPLAY_NAME);
					chartProperties.put("dataset", dataset);
					chartProperties.put("y-axis-name", bnd.getString("sdp.reports.customReport.reportcount"));
					graph_dt = ChartGenerator.generateLineChart(chartProperties,exportUrl);
				}
			}
			else if( chartType == 11 ) 
			{
				// Time series charts leave bucketing to getTimeSeriesData, which needs the group
				// column. The stored format must be Year, Month, Day, Week or Quarter.
				ColumnData tdate = (ColumnData)col_details.get(chartProperties.get("timeXDate"));
				ColumnData tgroup = (ColumnData)col_details.get(chartProperties.get("timeXGroup"));
				ColumnData tcount = (ColumnData)col_details.get(chartProperties.get("timeYCountColumn"));
				String dformat = chartProperties.get("timeDateFormat").toString().trim();
				TimeSeriesCollection tsd = getTimeSeriesData(dformat, rs, tgroup);
				chartProperties.put("title", reportTitle);
				chartProperties.put("x-axis-name" , tgroup.DISPLAY_NAME);
				chartProperties.put("dataset", tsd);
				chartProperties.put("y-axis-name", bnd.getString("sdp.reports.customReport.reportcount"));
				graph_dt = ChartGenerator.generateTimeSeriesChart(chartProperties,exportUrl);
			}
			else if( chartType == 12 )	
			{
				// Area charts repeat the line chart counting, with their own keys and generator.
				ColumnData ldate = (ColumnData)col_details.get(chartProperties.get("areaXDate"));
				ColumnData lgroup = (ColumnData)col_details.get(chartProperties.get("areaXGroup"));
				ColumnData lcount = lgroup;
				String dformat = chartProperties.get("areaDateFormat").toString().trim();
				SimpleDateFormat sdf = new SimpleDateFormat(dformat,locale);			
				DefaultCategoryDataset dataset = new DefaultCategoryDataset();
				chartProperties.put("title", reportTitle);
				chartProperties.put("data_type", "java.lang.Long");
				if(ldate != null && lgroup != null && lcount != null)
				{
					Calendar cal = Calendar.getInstance(locale);
					Number tmpl = null;
					String row = null,col = null;
					long val=0;
					if("java.util.Date".equals(lgroup.DATA_TYPE))
					{
						while( rs.next() )
						{
							cal.setTimeInMillis( rs.getLong(2) );
							row = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(3)));
							col = sdf.format(cal.getTime());
							try
							{
								tmpl = dataset.getValue(row,col);
								dataset.setValue( tmpl.longValue()+1 , row, col );
							}
							catch (Exception e)
							{
								dataset.setValue( 1.0 , row, col );
							}
						}
					}
					else if("java.lang.Boolean".equals(lgroup.DATA_TYPE))					
					{
						while( rs.next() )
						{
							cal.setTimeInMillis( rs.getLong(2) );
							row = rs.getString(3);
							if("1".equals(row))
							{
								row = "yes";
							}
							else
							{
								row = "no";
							}
							col = sdf.format(cal.getTime());							
							try
							{
								tmpl = dataset.getValue(row,col);
								dataset.setValue( tmpl.longValue()+1 , row, col );
							}
							catch (Exception e)
							{
								dataset.setValue( 1.0 , row, col );
							}
						}
					}
					else
					{
						while( rs.next() )
						{
							cal.setTimeInMillis( rs.getLong(2) );
							row = rs.getString(3);
							col = sdf.format(cal.getTime());
							try
							{
								tmpl = dataset.getValue(row,col);
								dataset.setValue( tmpl.longValue()+1 , row, col );
							}
							catch (Exception e)
							{
								dataset.setValue( 1.0 , row, col );
							}
						}
					}
					chartProperties.put("x-axis-name", lgroup.DISPLAY_NAME);
					chartProperties.put("dataset", dataset);
					chartProperties.put("y-axis-name", bnd.getString("sdp.reports.customReport.reportcount"));
					graph_dt = ChartGenerator.generateAreaChart(chartProperties,exportUrl);
				}
			}
			else if( chartType == 13 )	
			{
				// Step charts follow the bar chart layout and date handling, and are drawn by
				// generateStepChart.
				ColumnData xstepg1 = (ColumnData)col_details.get(chartProperties.get("stepXGroup1"));
				ColumnData xstepg2 = (ColumnData)col_details.get(chartProperties.get("stepXGroup2"));
				ColumnData ystep = (ColumnData)col_details.get(chartProperties.get("stepYCountColumn"));

				DefaultCategoryDataset dataset = new DefaultCategoryDataset();
				if(xstepg1 != null && xstepg2 != null && ystep != null)
				{
					if("java.lang.Long".equals(ystep.DATA_TYPE))				//Group Xdate, group xother, countlong
					{
						if("java.util.Date".equals(xstepg1.DATA_TYPE))			
						{
							String grp2 = null;
							String date = null;
							Number n = null;
							while(rs.next())
							{
								grp2 = rs.getString(3);
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									n = dataset.getValue(grp2, date);
									dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), grp2, date);
								}
							}
						}
						else if("java.util.Date".equals(xstepg2.DATA_TYPE))		
						{
							String grp2 = null;
							String date = null;
							Number n = null;
							while(rs.next())
							{
								grp2 = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(3)));
								date = rs.getString(2);
								try
								{
									n = dataset.getValue(grp2, date);
									dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), grp2, date);
								}
							}
						}
						else			
						{
							while(rs.next())
							{
								dataset.setValue(rs.getLong(1), rs.getString(3), rs.getString(2));
							}
						}
					}
					else if("java.lang.Double".equals(ystep.DATA_TYPE))		
					{
						if("java.util.Date".equals(xstepg1.DATA_TYPE))			
						{
							String grp2 = null;
							String date = null;
							Number n = null;
							while(rs.next())
							{
								grp2 = rs.getString(3);
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									n = dataset.getValue(grp2, date);
									dataset.setValue(new Double(rs.getDouble(1)+n.doubleValue()), grp2, date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getDouble(1), grp2, date);
								}
							}
						}
						else if("java.util.Date".equals(xstepg2.DATA_TYPE))		
						{
							String grp2 = null;
							String date = null;
							Number n = null;
							while(rs.next())
							{
								grp2 = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(3)));
								date = rs.getString(2);
								try
								{
									n = dataset.getValue(grp2, date);
									dataset.setValue(new Double(rs.getDouble(1)+n.doubleValue()), grp2, date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getDouble(1), grp2, date);
								}
							}
						}
						else			
						{
							while(rs.next())
							{
								dataset.setValue(rs.getDouble(1), rs.getString(3), rs.getString(2));
							}
						}
					}
					else if("java.lang.Long".equals(ystep.DATA_TYPE))				
					{
						if("java.util.Date".equals(xstepg1.DATA_TYPE))			
						{
							String grp2 = null;
							String date = null;
							Number n = null;
							while(rs.next())
							{
								grp2 = rs.getString(3);
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									n = dataset.getValue(grp2, date);
									dataset.setValue(new Long(rs.getLong(1)+n.intValue()), grp2, date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), grp2, date);
								}
							}
						}
						else if("java.util.Date".equals(xstepg2.DATA_TYPE))		
						{
							String grp2 = null;
							String date = null;
							Number n = null;
							while(rs.next())
							{
								grp2 = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(3)));
								date = rs.getString(2);
								try
								{
									n = dataset.getValue(grp2, date);
									dataset.setValue(new Long(rs.getInt(1)+n.intValue()), grp2, date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getInt(1), grp2, date);
								}
							}
						}
						else			
						{
							while(rs.next())
							{
								dataset.setValue(rs.getInt(1), rs.getString(3), rs.getString(2));
							}
						}
					}
					else if("java.lang.String".equals(ystep.DATA_TYPE))				//Group Xdate, group xother, countstring
					{
						if("java.util.Date".equals(xstepg1.DATA_TYPE))			//Group xdate
						{
							String grp2 = null;
							String date = null;
							Number n = null;
							while(rs.next())
							{
								grp2 = rs.getString(3);
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									n = dataset.getValue(grp2, date);
									dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), grp2, date);
								}
							}
						}
						else if("java.util.Date".equals(xstepg2.DATA_TYPE))		
						{
							String grp2 = null;
							String date = null;
							Number n = null;
							while(rs.next())
							{
								grp2 = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(3)));
								date = rs.getString(2);
								try
								{
									n = dataset.getValue(grp2, date);
									dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), grp2, date);
								}
							}
						}
						else			
						{
							while(rs.next())
							{
								dataset.setValue(rs.getLong(1), rs.getString(3), rs.getString(2));
							}
						}
					}
				}
				else if(xstepg1 != null && ystep != null)
				{
					if("java.lang.Long".equals(ystep.DATA_TYPE))				//Group Xdate, countlong
					{
						if("java.util.Date".equals(xstepg1.DATA_TYPE))			
						{
							String date = null;
							Number n = null;
							while(rs.next())
							{
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									// Without a second group, every value goes into one series
									// with an empty row key, and days or group values become the
									// categories.
									n = dataset.getValue("", date);
									dataset.setValue(new Long(rs.getLong(1)+n.longValue()), "", date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), "", date);
								}
							}
						}
						else
						{
							while(rs.next())
							{
								dataset.setValue(rs.getLong(1), "", rs.getString(2));
							}
						}
					}
					else if("java.lang.Double".equals(ystep.DATA_TYPE))		
					{
						if("java.util.Date".equals(xstepg1.DATA_TYPE))
						{
							String date = null;
							Number n = null;
							while(rs.next())
							{
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									n = dataset.getValue("", date);
									dataset.setValue(new Double(rs.getDouble(1)+n.doubleValue()), "", date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getDouble(1), "", date);
								}
							}
						}
						else
						{
							while(rs.next())
							{
								dataset.setValue(rs.getDouble(1), "", rs.getString(2));
							}
						}
					}
					else if("java.lang.Long".equals(ystep.DATA_TYPE))			
					{
						if("java.util.Date".equals(xstepg1.DATA_TYPE))
						{
							String date = null;
							Number n = null;
							while(rs.next())
							{
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									n = dataset.getValue("", date);
									dataset.setValue(new Long(rs.getInt(1)+n.intValue()), "", date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getInt(1), "", date);
								}
							}
						}
						else
						{
							while(rs.next())
							{
								dataset.setValue(rs.getInt(1), "", rs.getString(2));
							}
						}
					}
					else if("java.lang.String".equals(ystep.DATA_TYPE))				//Group Xdate, countstring
					{
						if("java.util.Date".equals(xstepg1.DATA_TYPE))
						{
							String date = null;
							Number n = null;
							while(rs.next())
							{
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									n = dataset.getValue("", date);
									dataset.setValue(new Long(rs.getLong(1)+n.longValue()), "", date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), "", date);
								}
							}
						}
						else
						{
							while(rs.next())
							{
								dataset.setValue(rs.getLong(1), "", rs.getString(2));
							}
						}
					}
				}
				chartProperties.put("dataset", dataset);
				chartProperties.put("title", reportTitle);
				// The x axis is named after the first step group, so that column must resolve.
				chartProperties.put("x-axis-name", xstepg1.DISPLAY_NAME);
				chartProperties.put("y-axis-name", bnd.getString("sdp.reports.customReport.reportcount"));
				graph_dt = ChartGenerator.generateStepChart(chartProperties,exportUrl);
			}
		}
		return graph_dt;
	}

	/**
	 * Groups result rows into one JFreeChart TimeSeries per value of column 3 and counts rows per
	 * period. dformat picks the period class; any other text leaves it null. Each row records the
	 * time from column 2 and the value from column 1, but only the number of rows per period is
	 * plotted.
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
		// The calendar uses the locale FDReportUtil returns for a null user.
		Locale locale = FDReportUtil.getLocale(null);
		Calendar cal = Calendar.getInstance(locale);
		TimeSeriesData tsd = null;

		// Date groups are named by day with pattern dd MMM yyyy, Boolean groups by
		// Boolean.toString and all others by the text of column 3. The map keeps groups in
		// first-seen order.
		if ("java.util.Date".equals(tgroup.DATA_TYPE)) { //No I18N
			while (rs.next()) {
				grp_col = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(3))); //No I18N

				cal.setTimeInMillis(rs.getLong(2));

				// The group's vector is reused when it exists and created otherwise; put runs in
				// both cases.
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
				// One series per group, named by the group text and built on the chosen period
				// class.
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

			// setDomainIsPointsInTime(true) is reached only when at least one group exists.
			dataset.setDomainIsPointsInTime(true);
		}
		
		return dataset;
	}

	/**
	 * Exports a matrix report again, without pagination, for preview. It fills the report's
	 * compiled file, or the owner's temp.jasper when that file is absent, with the parameter map
	 * generateMatrixReport stored in the session under <owner>_mappreview. It then widens the
	 * first page to fit its content and exports to report_file. Throws when neither file exists or
	 * the session holds no map.
	 */
	public static String generateMatrixReportPreview(HttpServletRequest req, Properties prop) throws Exception
	{
		HttpSession session = null;

		if (req != null) {
			session = req.getSession();
		}

		String jasper_file = System.getProperty("user.dir") + File.separator + ".." + File.separator + "reports"; //No I18N
		String owner_id = prop.getProperty("user_id"); //No I18N
		String report_id = prop.getProperty("report_id"); //No I18N

		// The owner's folder under reports is created when absent.
		if (!(new File(jasper_file + File.separator + owner_id)).isDirectory()) {
			(new File(jasper_file + File.separator + owner_id)).mkdirs();
		}

		jasper_file = jasper_file + File.separator + owner_id + File.separator + report_id + ".jasper"; //No I18N

		boolean jasper_avail = (new File(jasper_file)).exists();
		if (!jasper_avail) {
			jasper_file = System.getProperty("user.dir") + File.separator + ".." + File.separator + "reports"; //No I18N

			jasper_file = jasper_file + File.separator + owner_id + File.separator + "temp.jasper"; //No I18N

			jasper_avail = (new File(jasper_file)).exists();

			if (!jasper_avail) {
				throw new Exception("Unable to generate preview");
			}
		}

		HashMap map = session != null ? (HashMap) session.getAttribute(owner_id + "_mappreview") : null;
		if (map == null) {
			throw new Exception("Unable to generate preview");
		}
		// The session map is changed in place, so these entries remain for later fills that use
		// it.
		map.put("IS_IGNORE_PAGINATION", new Boolean(true)); //No I18N
		// A file virtualizer keeps at most 50 report pages in memory and swaps the rest to files
		// in the reports folder; it is made read-only once the fill is done.
		JRFileVirtualizer virtualizer = new JRFileVirtualizer(50, System.getProperty("user.dir") + File.separator + ".." + File.separator + "reports"); // No I18N
		map.put("REPORT_VIRTUALIZER", virtualizer);
		RelationalAPI relapi = RelationalAPI.getInstance();
		Connection conn = null;
		String out_file = prop.getProperty("report_file"); //No I18N

		try {
			conn = relapi.getConnection();
			JasperPrint print = JasperFillManager.fillReport(jasper_file, map, conn);
            virtualizer.setReadOnly(true);

			List list1 = print.getPages();
			JRPrintPage jpp = (JRPrintPage)list1.get(0);

			List list2 = jpp.getElements();
			JRPrintElement jpe = null;

			// max is the largest x of any element on the first page. It is the basis for the
			// widths below and for the page width.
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

				// With max 700, widths 100000 and 100001 become 800. Width 100002 becomes 265 at x
				// 535. Width 100003 becomes 350 at x 5. Width 100004 becomes 440 at x 360.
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

			// The page is widened to max+100, for example 800 for max 700, so the widest elements
			// fit.
			print.setPageWidth(max+100);

			if (print == null) {
				 throw new Exception("Unable to generate html file!!!");
			}

			String report_type = prop.getProperty("report_type"); //No I18N

			JRExporter exporter = null;

			// report_type selects PDF, XLS, CSV in UTF-8, or HTML for any other value, including
			// null.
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
			if (conn != null && !conn.isClosed()) {
				conn.close();
			}
		}

		return out_file;
	}

	/**
	 * Builds and runs a matrix report. It builds the query through getQuery and compiles a new
	 * simple or advanced design into the report's .jasper file, or temp.jasper without a report
	 * id. It then fills, adjusts the first page widths and exports. With a request, the print,
	 * output file and map are stored in the session for export and preview.
	 */
	public String generateMatrixReport(HttpServletRequest req, Properties prop) throws Exception
	{
		String jasper_file = System.getProperty("user.dir") + File.separator + ".." + File.separator + "reports"; //No I18N
		String owner_id = prop.getProperty("user_id"); //No I18N

		if (!(new File(jasper_file + File.separator + owner_id)).isDirectory()) {
			(new File(jasper_file + File.separator + owner_id)).mkdirs();
		}

		String report_id = prop.getProperty("report_id"); //No I18N

		if (report_id != null) {
			jasper_file = jasper_file + File.separator + owner_id + File.separator + report_id + ".jasper"; //No I18N
		}
		else {
			jasper_file = jasper_file + File.separator + owner_id + File.separator + "temp.jasper"; //No I18N
		}

		// getModuleID must hold a decimal number; otherwise Long.parseLong throws before anything
		// is compiled.
		Long module_id = Long.parseLong(getModuleID());
		Locale locale = null;

		// The locale comes from the request, or else from the owner id, which then must be
		// numeric.
		if (req != null) {
			locale = ResourcesUtil.getInstance().getLocale(req); 
		}
		else {
			locale = ResourcesUtil.getInstance().getLocale(Long.valueOf(Long.parseLong(owner_id))); 
		}

		SDResourceBundle bnd = new SDResourceBundle(locale);
		// getQuery has side effects here: it may build display_cols from the matrix fields, it
		// appends date criteria to criteria_details, and it sets rquery.
		String report_query = (String)getQuery(locale, false).get("report_query");

		Map map = new LinkedHashMap();
		map.put("IS_IGNORE_PAGINATION", new Boolean(true)); //No I18N
		map.put("title", reportTitle); //No I18N

		// Predefined ranges go to the design as the Long parameters fromdate1 and todate1,
		// computed again on every run.
		if (dateFilterColumn != null && "predefined".equals(preDateFilterType)) { //No I18N
			String filter_type = getDateFilterTypeName(dateFilterType);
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

			// Layout settings come from the report settings. If a size fails to parse, the
			// exception is printed and the remaining setters in this block are skipped, so the
			// builder keeps its own values for them.
			try {
				Long width = Long.parseLong(fld.get("cell_width").toString()); //No I18N
				Long height = Long.parseLong(fld.get("cell_height").toString()); //No I18N
				String created_on_msg = "Created on"; //No I18N
				String total_msg = "Total"; //No I18N

				try {
					// Both messages share one try. When the first lookup fails, both stay in
					// English; when only the second fails, just the total message stays in
					// English.
					created_on_msg = bnd.getString("sdp.reports.default.createdonmsg"); //No I18N
					total_msg = bnd.getString("sdp.reports.default.totalmsg"); //No I18N
				}
				catch (Exception e) {
				}

				smrp.setCreatedOni18nMessage(created_on_msg);
				smrp.setTotali18nMessage(total_msg);

				String replace_null_as = fld.get("replace_null_as").toString(); //No I18N

				try {
					// replace_null_as may itself be a resource key; when it is not, the raw
					// setting is kept.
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
			// Without a summary column, the left column is summarised instead.
			if (summary_col == null) {
				summary_col = left;
			}
			
			// The design receives the locale's language code.
			JasperDesign jd = smrp.getJasperDesign(top, left, summary_col, simpleMatrixSummaryType, report_query, locale.getLanguage());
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
			// Hashtable rejects null values. So group-1, count_column, the date column (the
			// design's first column group), summary_type and its column_groupby-1 must all resolve
			// to non-null or put throws, while groups 2 and 3 are simply left out when not found.
			Hashtable hash = new Hashtable();
			hash.put("group-1", col_details.get(matrixGroup1)); //No I18N

			if (col_details.get(matrixGroup2) != null) {
				hash.put("group-2", col_details.get(matrixGroup2)); //No I18N
			}

			if (col_details.get(matrixGroup3) != null) {
				hash.put("group-3", col_details.get(matrixGroup3)); //No I18N
			}

			hash.put("count_column", col_details.get(matrixCountColumn)); //No I18N
			hash.put("column-group-1", col_details.get(matrixDateColumn)); //No I18N
			hash.put("summary_type", matrixSummaryType); //No I18N
			hash.put("column_groupby-1", matrixColumnGroupBy); //No I18N

			JasperDesign jd = smrp.getJasperDesign(hash, report_query, locale, false);
			JasperCompileManager.compileReportToFile(jd, jasper_file);
		}

		// The Details and query parameters are added after compilation and passed to the fill.
		map.put("Details", new LinkedHashMap()); //No I18N
		map.put("query", report_query); //No I18N

		RelationalAPI relapi = RelationalAPI.getInstance();
		Connection conn = null;
		String out_file = prop.getProperty("report_file"); //No I18N

		try {
			conn = relapi.getConnection();

			JRFileVirtualizer virtualizer = new JRFileVirtualizer(50, System.getProperty("user.dir") + File.separator + ".." + File.separator + "reports"); // No I18N
			map.put("REPORT_VIRTUALIZER", virtualizer);
			// The fill runs over the JDBC connection, so the compiled design runs its own query.
			JasperPrint print = JasperFillManager.fillReport(jasper_file, map, conn);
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

			// The print, output path and map are stored for export, getPage and
			// generateMatrixReportPreview; the last one reads <owner>_mappreview.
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

	// ++++++++++++++++++++++++++++++ getters and setters +++++++++++++++++++++++++++++++++++
	private ColumnData getGroupColumn(HashMap col_details) throws Exception {
		return (ColumnData)col_details.get(tabular_group_column);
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
			locale = ResourcesUtil.getInstance().getLocale(Long.valueOf(Long.parseLong(owner_id)));
		}
		String report_id = prop.getProperty("report_id");
		if(!new File(jasper_file + File.separator + owner_id ).isDirectory()) {
			new File(jasper_file + File.separator + owner_id ).mkdirs();
		}

		jasper_file += (File.separator + owner_id + File.separator + report_id + ".jasper");
		boolean jasper_avail = new File(jasper_file).exists();
		// The fallback compiles under the same file name, so later runs of this report take the
		// path that skips compilation.
		if(!jasper_avail) {	//jasper file not found

			fetchAllData(owner_id, report_id, locale);
			return generateMatrixReport(req, prop);
		}
		Hashtable graph_dt = null;
		Map map = new LinkedHashMap();

		map.put("IS_IGNORE_PAGINATION", new Boolean(true)); // No I18N
		map.put("title", reportTitle);
		// Range parameters are computed again for every run, so a predefined period is relative to
		// the time of the run.
		if(dateFilterColumn != null && "predefined".equals(preDateFilterType)){ // No I18N
			/* DateFilter */
			String filter_type = getDateFilterTypeName(dateFilterType);
			filter_type = (filter_type.toLowerCase()).replaceAll(" ","_"); // No I18N
			Hashtable ht = DateTime.determine_From_To_Times(filter_type);
			map.put("fromdate1", Long.parseLong(ht.get("date1").toString())); // No I18N
			map.put("todate1", Long.parseLong(ht.get("date2").toString())); // No I18N
		}
			RelationalAPI relapi = RelationalAPI.getInstance();
			Connection conn = null;
			String out_file = prop.getProperty("report_file");
			try 
			{
				conn = relapi.getConnection();
				JRFileVirtualizer virtualizer = new JRFileVirtualizer(50, System.getProperty("user.dir") + File.separator + ".."+File.separator +"reports"); // No I18N
				map.put("REPORT_VIRTUALIZER", virtualizer); // No I18N


				JasperPrint print = JasperFillManager.fillReport(jasper_file, map, conn);
				virtualizer.setReadOnly(true);

				List list1=print.getPages();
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
		// The range ends go into fromdate and todate for the compiled query, and into the chart
		// query through replaceDate.
		if(dateFilterColumn != null && "predefined".equals(preDateFilterType)){
			/* DateFilter */
			String filter_type = getDateFilterTypeName(dateFilterType);
			filter_type = (filter_type.toLowerCase()).replaceAll(" ","_");
			Hashtable ht = DateTime.determine_From_To_Times(filter_type);
			map.put("fromdate", Long.parseLong(ht.get("date1").toString()));
			map.put("todate", Long.parseLong(ht.get("date2").toString()));
			if(chart_query != null) {
				chart_query = replaceDate(chart_query, ht);
			}
		}
			RelationalAPI relapi = RelationalAPI.getInstance();
			Connection conn = null;
			String out_file = prop.getProperty("report_file");
			try 
			{
				conn = relapi.getConnection();
				// The chart is produced only when chartProperties has entries. The image path
				// becomes the graph parameter, and a null result leaves that parameter out.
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
				// The page count is taken right after the fill and reported by getNumberOfPages.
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
					// Without a request, HTML images go to custom/<output file name> under the
					// parent of the working directory and are linked through the server URL.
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
				// Web requests export only the first page, index 0; getPage exports later pages
				// from the print stored in the session.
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
	 * Builds a summary report. It takes the sub report queries from getSummarySubQuery, the
	 * grouped main query, and column details for the main and sub report columns. A SummaryReport
	 * design is then compiled into the report's .jasper file or temp.jasper, filled, exported and
	 * stored in the session.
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
			jasper_file = jasper_file +File.separator + owner_id + File.separator +"temp" + ".jasper";
		}
		SDResourceBundle bnd = new SDResourceBundle(locale);
		// The sub queries are built before the main query. Both read criteria_details, and the
		// main query appends the date criteria to it, so the sub queries built here do not include
		// those date criteria.
		Hashtable qry = getSummarySubQuery(locale, false);
		String query = getSummaryMainQuery(locale, false);
		Vector col_ids1 = FDReportUtil.getSubReportColumnIds(subreport_ids);
		Vector col_ids2 = FDReportUtil.getMainReportColumnIds(getModuleID(), false);
		HashMap hpid = getParamHeaderColumnID();
		String param_id = (String)hpid.get("PARAM_COLUMN");
		String header_id = (String)hpid.get("HEADER_COLUMN");

		// convert2Vector appends the main report columns to the sub report column vector itself
		// and returns that vector.
		Vector col_ids = convert2Vector(col_ids1, col_ids2);
		HashMap col_details = getSummaryColumnDetails(new Long(getModuleID()), col_ids, locale);

		// The column details cover both lists and include only columns whose data type is known.
		SummaryReport sr = new SummaryReport(locale, col_details, owner_id);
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
		// The header icon path is custom/customimages/<ICON_FILE> under the parent of the working
		// directory. Without a settings row the file name is null.
		String icon = System.getProperty("user.dir") + File.separator + ".."+File.separator +"custom"+File.separator +"customimages"+File.separator+hpid.get("ICON_FILE");
		sr.setSummaryHeaderIcon(icon);

		// The parameter column is removed after addFields received the full list, so it remains in
		// the field list but not in the detail list.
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
			// Unlike the matrix path, the range ends are passed as the raw values from DateTime,
			// not parsed to Long.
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

    /**
     * Builds and runs a tabular report. It takes the query from getQuery, adds an optional chart
     * from the chart query, and builds a SetupReportPage design with fields, optional grouping, a
     * report footer and a detail band. The design is compiled to the report's .jasper file, or
     * temp.jasper, on every call, then filled over JDBC and exported. With a request, the print,
     * output path and map go into the session.
     */
    public String generateReport(HttpServletRequest req, Properties prop) throws Exception {
        Locale locale = null;
        String owner_id = prop.getProperty("user_id");
        if (req != null) {
            locale = ResourcesUtil.getInstance().getLocale(req);
        } else {
            locale = ResourcesUtil.getInstance().getLocale(Long.valueOf(Long.parseLong(owner_id)));
        }

        String report_query = null;
        String chart_query = null;

        HttpSession session = null;

        if (req != null) {
            session = req.getSession();
        }
        String jasper_file = System.getProperty("user.dir") + File.separator + ".." + File.separator + "reports";
        String report_id = prop.getProperty("report_id");
        if (!new File(jasper_file + File.separator + owner_id).isDirectory()) {
            new File(jasper_file + File.separator + owner_id).mkdirs();
        }
        if (report_id != null) {
            jasper_file = jasper_file + File.separator + owner_id + File.separator + report_id + ".jasper";
        } else {
            jasper_file = jasper_file + File.separator + owner_id + File.separator + "temp" + ".jasper";
        }

        Long module_id = Long.parseLong(getModuleID());
        Hashtable qry = getQuery(locale, false);
        report_query = (String) qry.get("report_query");
        chart_query = (String) qry.get("chart_query");
        // The chart query and settings are stored under owner-prefixed keys; getChart and addNew
        // read them later.
        if (session != null) {
            session.setAttribute(owner_id + "_chart_query", chart_query);
            session.setAttribute(owner_id + "_chartProperties", chartProperties);
        }

        HashMap col_details = getColumnDetails(new Long(module_id), locale);
        Hashtable graph_dt = null;
        Map map = new LinkedHashMap();
        map.put("title", reportTitle);
        // replace the date variables with values
        if (dateFilterColumn != null && "predefined".equals(preDateFilterType)) {
            String filter_type = getDateFilterTypeName(dateFilterType);
            filter_type = filter_type.toLowerCase();
            filter_type = filter_type.replaceAll(" ", "_");
            Hashtable ht = com.adventnet.servicedesk.common.DateTime.determine_From_To_Times(filter_type);
            map.put("fromdate", ht.get("date1"));
            map.put("todate", ht.get("date2"));
            // The chart query runs outside Jasper, so its date markers are replaced in the text.
            if (chart_query != null) {
                chart_query = replaceDate(chart_query, ht);
            }
        }

        RelationalAPI relapi = RelationalAPI.getInstance();
        java.sql.Connection conn = null;
        String out_file = prop.getProperty("report_file");
        try {
            conn = relapi.getConnection();
            // The chart runs before the design is built, because addOrganization below needs to
            // know whether a graph exists.
            if (chartProperties != null && chartProperties.size() > 0) {
                Statement stmt = conn.createStatement();
                try {
                    java.sql.ResultSet rs = stmt.executeQuery(chart_query);
                    graph_dt = generateChart(rs, col_details, prop, false, locale);

                    if (graph_dt != null) {
                        map.put("graph", graph_dt.get("image"));
                    }
                    rs.close();
                } catch (Exception e) {
                    throw e;
                } finally {
                    stmt.close();
                }
            }


            SetupReportPage srp = new SetupReportPage(col_details);
            // The server URL is built from the configured scheme and web URL.
            srp.setServerURL(ServiceDeskUtil.getInstance().getScheme()+"://"+ServiceDeskUtil.getInstance().getSDWebUrl()); 
            Hashtable fld = FDReportUtil.getReportSettingVariables();
            SDResourceBundle bnd = new SDResourceBundle(locale);
            // If any size setting fails to parse, the exception is printed and the messages, null
            // replacement, field sizes and date format of this block are all skipped.
            try {
                Long stext = Long.parseLong(fld.get("stext_field_size").toString());
                Long text = Long.parseLong(fld.get("text_field_size").toString());
                Long date = Long.parseLong(fld.get("date_field_size").toString());
                Long time = Long.parseLong(fld.get("time_field_size").toString());
                Long number = Long.parseLong(fld.get("number_field_size").toString());

                String dformat = fld.get("date_format").toString();
                String replace_null_as = fld.get("replace_null_as").toString();

                String created_on_msg = "Created on";
                String count = "Count";
                String sum = "Sum";
                String avg = "Avg";
                String min = "Min";
                String max = "Max";
                String report_summary = "Report Summary";
                try {
                    created_on_msg = bnd.getString("sdp.reports.default.createdonmsg");
                    count = bnd.getString("sdp.reports.default.summary_count");
                    sum = bnd.getString("sdp.reports.default.summary_sum");
                    avg = bnd.getString("sdp.reports.default.summary_avg");
                    min = bnd.getString("sdp.reports.default.summary_min");
                    max = bnd.getString("sdp.reports.default.summary_max");
                    report_summary = bnd.getString("sdp.reports.default.summary_rs");
                } catch (Exception e) {
                }
                srp.setCreatedOni18nMessage(created_on_msg);
                srp.setCounti18nMessage(count);
                srp.setAvgi18nMessage(avg);
                srp.setSumi18nMessage(sum);
                srp.setMini18nMessage(min);
                srp.setMaxi18nMessage(max);
                srp.setReportSummaryi18nMessage(report_summary);

                try {
                    replace_null_as = bnd.getString(replace_null_as);
                } catch (Exception e) {
                }

                srp.replaceNullValueAs(replace_null_as);

                String total_rec = "Total records";
                try {
                    total_rec = bnd.getString("sdp.reports.default.totalrecordsmsg");
                } catch (Exception e) {
                }
                srp.setTotalRecordsi18nMessage(total_rec);

                srp.setFieldSize(stext.intValue(),
                        text.intValue(),
                        date.intValue(),
                        time.intValue(),
                        number.intValue());
                srp.setDateFormat(dformat);
            } catch (Exception e) {
                e.printStackTrace();
            }

            srp.setLogo(prop.getProperty("logo"));
            // The field list holds the display columns, plus the grouping column when it is not
            // already shown.
            Vector dcl = convert2Vector(display_cols);
            if (tabular_group_column != null && !"-1".equals(tabular_group_column)) {
                if (!dcl.contains(tabular_group_column)) {
                    dcl.add(tabular_group_column);
                }
            }
            Vector cnt = convert2Vector(cnt_cols);
            Vector sum = convert2Vector(sum_cols);
            Vector avg = convert2Vector(avg_cols);
            Vector min = convert2Vector(min_cols);
            Vector max = convert2Vector(max_cols);
            if (cnt.size() > 0 || sum.size() > 0 || avg.size() > 0 || min.size() > 0 || max.size() > 0) {
                // do not remove the EMPTY COLUMNS
                srp.removeEmptyColumn(false);
            }
            srp.addQuery(report_query);
            // Hyperlink columns collected by getQuery are passed on to the page builder.
            srp.setHREFColumns(hrefids);
            srp.addFields(dcl, tabular_group_column, locale.getLanguage());
            srp.setDateFilterColumn(dateFilterColumn);
            dcl.remove(tabular_group_column); //Shouldnt show up the tabular grouping field again
            //Generated by 
            String address_org = bnd.getString("sdp.reports.customreport.generatedby") + " ";
            address_org = address_org + FDReportUtil.getUserName(owner_id);
            // The header layout depends on whether a chart image was produced.
            if (graph_dt != null) {
                srp.addOrganization(FDReportUtil.getOrganizationAddress(), address_org, true);
            } else {
                srp.addOrganization(FDReportUtil.getOrganizationAddress(), address_org, false);
            }

            // A grouped report gets group bands built from the group column, the remaining display
            // columns, the totals lists and the group summary switch, and addPageHeader is called
            // with false. An ungrouped report calls it with true.
            if (tabular_group_column != null && !"-1".equals(tabular_group_column)) {
                ColumnData gc = getGroupColumn(col_details);
                srp.addGroupDetails(gc, dcl, cnt, sum, avg, min, max, group_summary);
                srp.addPageHeader(dcl, false);
            } else {
                srp.addPageHeader(dcl, true);

            }

            // The report footer with totals is added only when the report summary switch is on.
            if (report_summary) {
                srp.addReportFooter(dcl, cnt, sum, avg, min, max);
            }

            if (!summary_only) {
                srp.addDetails(dcl); // Display the details only when the user wants to display
            }
            net.sf.jasperreports.engine.fill.JRFileVirtualizer virtualizer = new net.sf.jasperreports.engine.fill.JRFileVirtualizer(50, System.getProperty("user.dir") + File.separator + ".." + File.separator + "reports");
            map.put("REPORT_VIRTUALIZER", virtualizer);
            JasperDesign jd = srp.getDesign();
            // The design is compiled on every call and overwrites any file of the same name.
            JasperCompileManager.compileReportToFile(jd, jasper_file);

            JasperPrint print = JasperFillManager.fillReport(jasper_file, map, conn);
            virtualizer.setReadOnly(true);
            long t = System.currentTimeMillis();
            noOfPages = print.getPages().size();

            long d = System.currentTimeMillis();

            if (print == null) {
                throw new Exception("Unable to generate html file!!!");
            }
            String report_type = prop.getProperty("report_type");
            JRExporter exporter = null;
            if ("PDF".equals(report_type)) {
                exporter = new JRPdfExporter();
            } else if ("XLS".equals(report_type)) {
                exporter = new JExcelApiExporter();
                exporter.setParameter(JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, new Boolean(true));
            } else if ("CSV".equals(report_type)) {
                exporter = new JRCsvExporter();
                exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, "utf8");
            } else {
                exporter = new JRHtmlExporter();
                exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, new Boolean(false));
                exporter.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD, new Boolean(true));
                exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, "utf8");
            }
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, out_file);
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);

            // Web requests export only page index 0; runs without a request export every page.
            if (req != null) {
                if (noOfPages > 0) {
                    exporter.setParameter(JRExporterParameter.PAGE_INDEX, 0);
                }
            }
            exporter.exportReport();

            if (session != null) {
                session.setAttribute(owner_id + "_jasper_print", print);
                session.setAttribute(owner_id + "_out_file", out_file);
                session.setAttribute(owner_id + "_previewmap", map);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (conn != null && !conn.isClosed()) {
                conn.close();
            }
        }
        return out_file;
    }

    /**
     * Fills the tabular report again for preview, using the map that generateReport or
     * GenerateReport stored in the session under <owner>_previewmap. A request is required because
     * the map is read from its session. Throws when the map is absent.
     */
    public static String generateTabularReportPreview(HttpServletRequest req, Properties prop) throws Exception {
        HttpSession session = null;

        if (req != null) {
            session = req.getSession();
        }
        String jasper_file = System.getProperty("user.dir") + File.separator + ".." + File.separator + "reports";
        String owner_id = prop.getProperty("user_id");
        String report_id = prop.getProperty("report_id");
        if (!new File(jasper_file + File.separator + owner_id).isDirectory()) {
            new File(jasper_file + File.separator + owner_id).mkdirs();
        }
        if (report_id != null) {
            jasper_file = jasper_file + File.separator + owner_id + File.separator + report_id + ".jasper";
        } else {
            jasper_file = jasper_file + File.separator + owner_id + File.separator + "temp" + ".jasper";
        }

        HashMap map = null;
        map = (HashMap) session.getAttribute(owner_id + "_previewmap");
        if (map == null) {
            throw new Exception("Unable to generate preview");
        }
        // Both flags are put into the stored session map itself, so they remain for later fills
        // from that map.
        map.put("REMOVE_PAGE_FOOTER", "true");
        map.put("IS_IGNORE_PAGINATION", new Boolean(true));

        RelationalAPI relapi = RelationalAPI.getInstance();
        java.sql.Connection conn = null;
        String out_file = prop.getProperty("report_file");
        try {
            conn = relapi.getConnection();
            net.sf.jasperreports.engine.fill.JRFileVirtualizer virtualizer = new net.sf.jasperreports.engine.fill.JRFileVirtualizer(50, System.getProperty("user.dir") + File.separator + ".." + File.separator + "reports");
            map.put("REPORT_VIRTUALIZER", virtualizer);
            JasperPrint print = JasperFillManager.fillReport(jasper_file, map, conn);
            virtualizer.setReadOnly(true);
            if (print == null) {
                throw new Exception("Unable to generate html file!!!");
            }
            String report_type = prop.getProperty("report_type");
            JRExporter exporter = null;
            if ("PDF".equals(report_type)) {
                exporter = new JRPdfExporter();
            } else if ("XLS".equals(report_type)) {
                exporter = new JExcelApiExporter();
                exporter.setParameter(JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, new Boolean(true));
            } else if ("CSV".equals(report_type)) {
                exporter = new JRCsvExporter();
                exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, "utf8");
            } else {
                exporter = new JRHtmlExporter();
                exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, new Boolean(false));
                exporter.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD, new Boolean(true));
            }
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, out_file);
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
            exporter.exportReport();
        } catch (Exception e) {
            throw e;
        } finally {
            if (conn != null && !conn.isClosed()) {
                conn.close();
            }
        }
        return out_file;
    }

    /**
     * Turns $P{fromdate} and $P{todate} into the range ends. Every {, } and $ in the query first
     * becomes an underscore, so "$P{fromdate}" becomes "_P_fromdate_" before replaceAll. Any other
     * braces or dollar signs in the query change as well.
     */
    private String replaceDate(String chart_query, Hashtable ht) {
        chart_query = chart_query.replace('{', '_');
        chart_query = chart_query.replace('}', '_');
        chart_query = chart_query.replace('$', '_');
        chart_query = chart_query.replaceAll("_P_fromdate_", ht.get("date1").toString());
        chart_query = chart_query.replaceAll("_P_todate_", ht.get("date2").toString());
        return chart_query;
    }

    /**
     * Exports one page of the print generateReport stored in the session as HTML to report_file.
     * Without EXPORT_ALL_PAGES, the page is PAGE_INDEX, or 1 when that is absent; JasperReports
     * counts pages from 0, so the default is the second page. With EXPORT_ALL_PAGES, every page is
     * written.
     */
    public String getPage(HttpServletRequest req, Properties prop) throws Exception {
        HttpSession session = req.getSession();
        String owner_id = prop.getProperty("user_id");
        String out_file = prop.getProperty("report_file");
        JasperPrint print = (JasperPrint) session.getAttribute(owner_id + "_jasper_print");

        if (print == null) {
            throw new Exception("Unable to generate html file!!!");
        }
        noOfPages = print.getPages().size();
        JRExporter exporter = new JRHtmlExporter();
        int page_index = 1;
        if (prop.getProperty("EXPORT_ALL_PAGES") == null) {
            if (prop.getProperty("PAGE_INDEX") != null) {
                page_index = Integer.parseInt(prop.getProperty("PAGE_INDEX"));
            }
            if (noOfPages > 0)
            {
                exporter.setParameter(JRExporterParameter.PAGE_INDEX, page_index);
            }
        }
        exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, new Boolean(false));
        exporter.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD, new Boolean(true));

        exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, out_file);
        exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
        exporter.exportReport();

        return out_file;
    }

    public String export(HttpServletRequest req) throws Exception {
        HttpSession session = req.getSession();
        String owner_id = session.getAttribute("userID").toString();

        JasperPrint print = (JasperPrint) session.getAttribute(owner_id + "_jasper_print");
        String out_file = (String) session.getAttribute(owner_id + "_out_file");
        String file_type = req.getParameter("file_type");
        if (print == null) {
            throw new Exception("Unable to generate html file!!!");
        }
        JRExporter exporter = null;
        if ("PDF".equals(file_type)) {
            out_file = out_file.substring(0, out_file.length() - 4) + "pdf";
            exporter = new JRPdfExporter();
        } else if ("XLS".equals(file_type)) {
            out_file = out_file.substring(0, out_file.length() - 4) + "xls";
            exporter = new JExcelApiExporter();
            exporter.setParameter(JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, new Boolean(true));
        } else if ("CSV".equals(file_type)) {
            out_file = out_file.substring(0, out_file.length() - 4) + "csv";
            exporter = new JRCsvExporter();
            exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, "utf8");
        } else if ("RTF".equals(file_type)) {
            out_file = out_file.substring(0, out_file.length() - 4) + "rtf";
            exporter = new JRRtfExporter();
        } else if ("TEXT".equals(file_type)) {
            out_file = out_file.substring(0, out_file.length() - 4) + "txt";
            exporter = new JRTextExporter();
        } else if ("XML".equals(file_type)) {
            out_file = out_file.substring(0, out_file.length() - 4) + "xml";
            exporter = new JRXmlExporter();
        } else if ("HTML".equals(file_type) || "INLINEHTML".equals(file_type)) {
            exporter = new JRHtmlExporter();
            exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, new Boolean(false));
            exporter.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD, new Boolean(true));
            String path = System.getProperty("user.dir") + File.separator + ".." + File.separator + "custom";
            path += File.separator + new File(out_file).getName();
            new File(path).mkdirs();
            exporter.setParameter(JRHtmlExporterParameter.IMAGES_DIR, new File(path));
            exporter.setParameter(JRHtmlExporterParameter.IMAGES_URI, ServiceDeskUtil.getInstance().getScheme()+"://"+ServiceDeskUtil.getInstance().getSDWebUrl()+"/custom/" + new File(out_file).getName() + "/");
        }
        exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, out_file);
        exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
        exporter.exportReport();

        return out_file;
    }

    
	/**
	 * Loads the stored chart query of a custom report and quotes the known
	 * unquoted aliases and literals in it.
     * 
	 * @throws Exception if the query is not found or the lookup fails.
	 * @return chart query.
	 */
    	    
    private String getChartQuery(String query_id) throws Exception
    {     
    	String query=null;	 
    	SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReportQuery"));
        sql.addSelectColumn(new Column("CustomReportQuery", "REPORTID"));
        sql.addSelectColumn(new Column("CustomReportQuery", "CHART_QUERY"));
        Column column1= new Column("CustomReportQuery","REPORTID");
		// 0 = equal comparison
		Criteria cri= new Criteria(column1,query_id,QueryConstants.EQUAL);
		sql.setCriteria(cri);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("CustomReportQuery")){
        	Iterator it = dObject.getRows("CustomReportQuery");
            // A result without a CustomReportQuery table returns null; a table without a row
            // throws.
            if (!it.hasNext())
                throw new Exception("Query not found !!!");
            Row userRow = (Row)it.next();
            query= (String)userRow.get("CHART_QUERY");
            logger.log(Level.INFO, "query:::::::::::{0}", query);
            // Stored chart queries hold some aliases and literals without quotes, and these fixed
            // replacements add the quotes. For example, ",Not Assigned)" becomes ",'Not
            // Assigned')" and ".NAME as Priority," becomes ".NAME as 'Priority',". Each pattern
            // must match exactly, so text that differs even by a space is left unchanged.
            query=query.replace(",Not Assigned)",",'Not Assigned')").replace(",Not Assigned'",",'Not Assigned'");
            query = query.replace("resource.RESOURCENAME Resource Name,","resource.RESOURCENAME 'Resource Name',");
            query = query.replace(".FIRST_NAME Supervisor,",".FIRST_NAME 'Supervisor',");
            query = query.replace(".TITLE Move Title,",".TITLE 'Move Title',");
            query = query.replace(".NAME as Priority,",".NAME as 'Priority',");
            query = query.replace(".CRAFTPERSONNAME as CraftPerson,",".CRAFTPERSONNAME as 'CraftPerson',");
            query = query.replace(".FIRST_NAME as Requester,",".FIRST_NAME as 'Requester',");
            query = query.replace(".ROOMNAME as FromLevel3,", ".ROOMNAME as 'FromLevel3',");
            query = query.replace(".ROOMNAME as ToLevel3", ".ROOMNAME as 'ToLevel3'");
            query = query.replace(".ROOMNAME From Level 3,", ".ROOMNAME 'From Level 3',");
            query = query.replace(".ROOMNAME To Level 3,", ".ROOMNAME 'To Level 3',");
            query = query.replace(".REGIONNAME Region Name,", ".REGIONNAME 'Region Name',");
            query = query.replace(".NAME Site Name,", ".NAME 'Site Name',");
            query = query.replace(".BUILDINGNAME Building Name,", ".BUILDINGNAME 'Building Name',");
            query = query.replace(".FLOORNAME Floor Name,", ".FLOORNAME 'Floor Name',");
            query= query.replace(",NA)", ",'NA')");
            query= query.replace(",Not Available)", ",'Not Available')");
            // The date format literal inside a formatting call is quoted the same way.
            query= query.replace(",%d-%m-%Y %k:%i)", ",'%d-%m-%Y %k:%i')");
            logger.log(Level.INFO, "query after Replacement1111:::::::::::{0}", query);
        }
    	return query;
    }

    
    /**
	 * Loads the stored report query of a custom report.
     * 
	 * @throws Exception if the query is not found or the lookup fails.
	 * @return report query.
	 */
    	    
    private static String getReportQuery(String query_id) throws Exception
    {     
    	// Loads REPORT_QUERY for a report id. Returns null when the result holds no
    	// CustomReportQuery table, and throws when the table holds no row.
    	String query=null;	 
    	SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReportQuery"));
        sql.addSelectColumn(new Column("CustomReportQuery", "REPORTID"));
        sql.addSelectColumn(new Column("CustomReportQuery", "REPORT_QUERY"));
        Column column1= new Column("CustomReportQuery","REPORTID");
		// 0 = equal comparison
		Criteria cri= new Criteria(column1,query_id,QueryConstants.EQUAL);
		sql.setCriteria(cri);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("CustomReportQuery")){
        	Iterator it = dObject.getRows("CustomReportQuery");
            if (!it.hasNext())
                throw new Exception("Query not found !!!");
            Row userRow = (Row)it.next();
            // toString throws when REPORT_QUERY is null.
            query= userRow.get("REPORT_QUERY").toString();
        }
    	return query;
    }

    		
	/**
	 * Get main query to the summary report.
	 * 
	 * @param Locale current user locale.
	 * @param boolean whether columns use their column alias instead of the display name.
	 * @throws Exception if occured.
	 * @return String main query.
	 */	
	
	private String getSummaryMainQuery(Locale locale, boolean useAlias) throws Exception
	{
		// Builds the main summary query over the module's main report columns and every criteria
		// column, grouped by the module's parameter column. When useAlias is false, each column is
		// wrapped in MAX so that one value per group is selected.
		String query = null;
		String module_id = getModuleID();     
		if (module_id == null) 
            throw new Exception("No module selected !!!");
		Vector col_ids = FDReportUtil.getMainReportColumnIds(module_id, false);   
		Vector cri_ids = getCriteriaColumnIds();
		// Criteria columns are appended to the column list so that their tables get joined.
		col_ids = this.convert2Vector(col_ids, cri_ids);       
        
		if(dateFilterColumn != null){			          
			if("predefined".equals(preDateFilterType)){
				CriteriaDetails cds = new CriteriaDetails();		
				cds.COLUMN_ID = dateFilterColumn;
				cds.CRITERIA_ID = "25";
				cds.CRITERIA_NAME = "greater or equal";
				cds.VALUE = "$P{fromdate}";
				cds.MATCH_TYPE = "and";
				// criteria_details must be non-null here. The two appended criteria stay in it
				// after this call, so a second call adds two more.
				criteria_details.add(cds);	
				 
				cds = new CriteriaDetails();	
				cds.COLUMN_ID = dateFilterColumn;
				cds.CRITERIA_ID = "24";
				cds.CRITERIA_NAME = "less or equal";
				cds.VALUE = "$P{todate}";
				cds.MATCH_TYPE = "and";
				criteria_details.add(cds);
			}
			else{
				CriteriaDetails cds = new CriteriaDetails();		
				cds.COLUMN_ID = dateFilterColumn;
				cds.CRITERIA_ID = "25";
				cds.CRITERIA_NAME = "greater or equal";
				cds.VALUE = preFromDate;
				cds.MATCH_TYPE = "and";
				criteria_details.add(cds);
				
				cds = new CriteriaDetails();		
				cds.COLUMN_ID = dateFilterColumn;
				cds.CRITERIA_ID = "24";	
				cds.CRITERIA_NAME = "less or equal";
				cds.VALUE = preToDate;
				cds.MATCH_TYPE = "and";
				criteria_details.add(cds);
			}
		}
		// Include the date filter column in the main query even when no criteria is selected
		if(dateFilterColumn != null && !col_ids.contains(dateFilterColumn))
			col_ids.add(dateFilterColumn);	
		Vector join_tables = new CustomReportDBParser().getJoinTables(module_id, col_ids);
        // The first join table is the base table, and the rest are joined in order through
        // getJoin, which looks up each join's base alias in the list.
        TableData td = (TableData)join_tables.get(0);
        Table base_table = new Table(td.TABLENAME, td.ALIAS);
        SelectQueryImpl sql = new SelectQueryImpl(base_table);		
		int len = join_tables.size();		
		Join join = null;
		for (int j = 1; j < len; j++) 
		{
			join= this.getJoin(join_tables, j);			
			sql.addJoin(join);
		}
		
		// setCriteria applies only the criteria whose column is in cri_ids, the ids collected
		// before the date criteria were appended. When cri_ids is empty, no criteria are set.
		if((this.criteria_details != null) && (this.criteria_details.size() > 0)) {	    
		    Criteria cri = null;			
		    if(cri_ids.size() > 0) {				
				cri = setCriteria(locale, cri_ids);
		    }			
			if(cri != null) {
				sql.setCriteria(cri);
			}
		}
		
		HashMap ct = FDReportUtil.getColumnTableDetails(col_ids, locale);	
		TableColumn tc = null;
		len = col_ids.size();			
		//set parameter id as group by column		
		HashMap hpid = getParamHeaderColumnID();        	
		String param_id = (String)hpid.get("PARAM_COLUMN");
		
		for(int j=0;j<len;j++)
		{			
			tc = (TableColumn)ct.get(col_ids.get(j).toString());			
			if(tc != null)
            {
				if(useAlias)
					sql.addSelectColumn(new Column(tc.TABLE_ALIAS, tc.COLUMN_NAME, tc.COLUMN_ALIAS));
				else
				{
					// Each column is wrapped in MAX and keeps its column name and display-name
					// alias, so grouping by the parameter column still returns one value per
					// column.
					Column cc = new Column(tc.TABLE_ALIAS, tc.COLUMN_NAME, tc.DISPLAY_NAME).maximum();           			
	    			cc.setColumnName(tc.COLUMN_NAME);
	    			cc.setColumnAlias(tc.DISPLAY_NAME);
	    			sql.addSelectColumn(cc);          			
				}
			}
		}
		// Grouping uses the parameter column's table alias and name. Without a settings row, or
		// for an unknown column, the query is not grouped.
		if(param_id != null)
		{
			tc = (TableColumn)ct.get(param_id);
			if(tc != null)
            {
				List list= new ArrayList(1);
				list.add(new Column(tc.TABLE_ALIAS, tc.COLUMN_NAME));
				GroupByClause gbc = new GroupByClause(list);					
				sql.setGroupByClause(gbc);
			}
		}
		query = RelationalAPI.getInstance().getSelectSQL(sql);
        // BINARY markers in the rendered SQL are stripped from the text.
        query = query.replaceAll("BINARY ", "");
		return query;
	}

	
	/**
	 * Get sub query to the summary report.
	 * Method will return a hash table with sub report id as key and data source script(subquery) as value.
	 * 
	 * @param Locale current user locale.
	 * @param boolean whether columns use their column alias instead of the display name.
	 * @throws Exception if occured.
	 * @return Hashtable sub report query.
	 */	
	private Hashtable getSummarySubQuery(Locale locale, boolean useAlias) throws Exception
	{
		// Builds one select per sub report over that sub report's columns, keyed by sub report id.
		// Sub reports without columns are skipped, and each select gets only the criteria whose
		// column belongs to it. Throws when no sub report ids are set.
		Hashtable qry = new Hashtable();			
		String module_id = getModuleID();     
		if (module_id == null) throw new Exception("No module selected !!!");
        if (subreport_ids != null) 
        {
        	int size = subreport_ids.length;		
    		Vector col_ids = null;	
    		Join join = null;       	
    		for(int i = 0; i < size; i++)
    		{			
    			col_ids = FDReportUtil.getSubReportColumnIds(subreport_ids[i]); 	
    			if ((col_ids == null) || (col_ids.size() == 0)) continue; 
    			Vector join_tables = new CustomReportDBParser().getJoinTables(module_id, col_ids);
	            TableData td = (TableData)join_tables.get(0);
	            Table base_table = new Table(td.TABLENAME, td.ALIAS);
	            SelectQueryImpl sql = new SelectQueryImpl(base_table);		
	    		int len = join_tables.size();		
	    		for(int j = 1; j < len; j++) 
	    		{
	    			join= this.getJoin(join_tables, j);			
	    			sql.addJoin(join);
	    		}
	    		
	    		if((this.criteria_details != null) && (this.criteria_details.size() > 0))
                {
	    			// getCriteriaIds returns column ids, not criteria ids, one per matching
	    			// criterion; setCriteria then applies the criteria on those columns.
	    			Vector crid = this.getCriteriaIds(col_ids);				
	    			if(crid.size() > 0) 
	    				sql.setCriteria(setCriteria(locale, crid));
				}
	    		
	    		HashMap ct = FDReportUtil.getColumnTableDetails(col_ids, locale);	
	    		TableColumn tc = null;
	    		len = col_ids.size();			
	    		for(int j=0;j<len;j++)
	    		{	    				    			
	    			tc = (TableColumn)ct.get(col_ids.get(j).toString());			
	    			if(tc != null)
	    			{
				        if(useAlias)
	        				sql.addSelectColumn(new Column(tc.TABLE_ALIAS, tc.COLUMN_NAME, tc.COLUMN_ALIAS));
	    				else
	    					sql.addSelectColumn(new Column(tc.TABLE_ALIAS, tc.COLUMN_NAME, tc.DISPLAY_NAME));
	    			}
	    		}
	    		// A repeated sub report id overwrites its earlier query in the table.
	    		qry.put(subreport_ids[i], RelationalAPI.getInstance().getSelectSQL(sql));	
    		}
        }
        else throw new Exception("No sub module selected !!!");		
		return qry;
	}

	
	/**
	 * Returns the column id of each criterion whose column is in col_ids, in criteria order,
	 * duplicates included.
	 */
	private Vector getCriteriaIds(Vector col_ids) throws Exception
	{
		Vector v = new Vector();
		int size = criteria_details.size();
		CriteriaDetails crid = null;
		for(int i=0;i<size;i++)
		{			
			crid = (CriteriaDetails)criteria_details.get(i);				
			if((crid != null) && col_ids.contains(crid.COLUMN_ID)) 
				v.add(crid.COLUMN_ID);	
		}
		return v;
	}

	/**
	 * Builds the report query and, when chart properties are set, the chart query.
	 * The result holds "select_query_object", "report_query" and optionally "chart_query".
	 */
	public Hashtable getQuery(Locale locale,boolean useAlias) throws Exception {
		long s = System.currentTimeMillis();
		Hashtable qry = new Hashtable(2);

		String module_id = getModuleID();

		//  No module selected
		if (module_id == null) {
			throw new Exception("No module selected !!!");
		}

		//  No display columns set: build them from the matrix or simple matrix settings
		if (display_cols == null) {
			if (matrixGroup1 != null) {
				// When both count and date are null, groups 2 and 3 move into count and date:
				// groups A, B, C give the display list {A, -1, -1, B, C}.
				if (matrixCountColumn == null && matrixDateColumn == null) {
					matrixCountColumn = matrixGroup2;
					matrixDateColumn = matrixGroup3;
					matrixGroup2 = "-1";
					matrixGroup3 = "-1";
				} else if (matrixDateColumn == null) {
					matrixDateColumn = matrixCountColumn;
					matrixCountColumn = matrixGroup3;
					matrixGroup3 = matrixGroup2;
					matrixGroup2 = "-1";
				}
				// The five-entry order is fixed: group 1, group 2, group 3, count, date. "-1"
				// entries have no table details, so they add no select column.
				display_cols = new String[5];
				display_cols[0] = matrixGroup1;
				display_cols[1] = matrixGroup2;
				display_cols[2] = matrixGroup3;
				display_cols[3] = matrixCountColumn;
				display_cols[4] = matrixDateColumn;
			} else {
				// A simple matrix lists the top, left and count columns.
				display_cols = new String[3];
				display_cols[0] = simpleTopColumn;
				display_cols[1] = simpleLeftColumn;
				display_cols[2] = simpleMatrixCountColumn;
			}
		}

		//  Collect the column ids needed to generate the join tables
		Join join1 = null;
		Vector disp_cols = convert2Vector(display_cols);
		if (tabular_group_column != null && !"-1".equals(tabular_group_column)) {
			if (!disp_cols.contains(tabular_group_column)) {
				disp_cols.add(tabular_group_column);
			}
		}

		//  Date filter column 
		if (dateFilterColumn != null) {
			// Predefined filters compare against the $P{fromdate} and $P{todate} markers, which
			// Jasper fills from parameters and replaceDate fills in chart queries. Custom ranges
			// use the stored literal ends. In getCriteria, date criterion 25 is greater-or-equal
			// and 24 is less-or-equal.
			if ("predefined".equals(preDateFilterType)) {
				CriteriaDetails cds1 = new CriteriaDetails();
				cds1.COLUMN_ID = dateFilterColumn;
				cds1.CRITERIA_ID = "25";
				cds1.CRITERIA_NAME = "greater or equal";
				cds1.VALUE = "$P{fromdate}";
				cds1.MATCH_TYPE = "and";
				criteria_details.add(cds1);

				CriteriaDetails cds2 = new CriteriaDetails();
				cds2.COLUMN_ID = dateFilterColumn;
				cds2.CRITERIA_ID = "24"; //  "less than equal to"
				cds2.CRITERIA_NAME = "less or equal";
				cds2.VALUE = "$P{todate}";
				cds2.MATCH_TYPE = "and";
				criteria_details.add(cds2);
			} else {
				CriteriaDetails cds1 = new CriteriaDetails();
				cds1.COLUMN_ID = dateFilterColumn;
				cds1.CRITERIA_ID = "25"; //  "greater than equal to"
				cds1.CRITERIA_NAME = "greater or equal";
				cds1.VALUE = preFromDate;
				cds1.MATCH_TYPE = "and";
				criteria_details.add(cds1);

				CriteriaDetails cds2 = new CriteriaDetails();
				cds2.COLUMN_ID = dateFilterColumn;
				cds2.CRITERIA_ID = "24"; //  "less than equal to"
				cds2.CRITERIA_NAME = "less or equal";
				cds2.VALUE = preToDate;
				cds2.MATCH_TYPE = "and";
				criteria_details.add(cds2);
			}
		}

		//  Add column ids used in the criteria
		if (criteria_details.size() > 0) {
			disp_cols = convert2Vector(disp_cols, getCriteriaColumnIds());
		}

		if (dateFilterColumn != null) {
			if (!disp_cols.contains(dateFilterColumn)) {
				disp_cols.add(dateFilterColumn);
			}
		}

		//  Add column ids used by the chart
		if (chartProperties != null && chartProperties.size() > 0) {
			Long chartType = Long.parseLong(chartProperties.get("chartType").toString());
			if((chartType >= 1L && chartType <= 3L) || chartType.longValue() == 14L) {
				String column = (String)chartProperties.get("group_column");
				if(!disp_cols.contains(column)) {
					disp_cols.add(column);
				}
				column = (String)chartProperties.get("data_column");
				if(!disp_cols.contains(column)) {
					disp_cols.add(column);
				}
			} else if(chartType >= 4L && chartType <= 9L) {
				String column = (String)chartProperties.get("barXGroup1");
				if(!disp_cols.contains(column)) {
					disp_cols.add(column);
				}
				column = (String)chartProperties.get("barXGroup2");
				if(!disp_cols.contains(column)) {
					disp_cols.add(column);
				}
				column = (String)chartProperties.get("barYCountColumn");
				if(!disp_cols.contains(column)) {
					disp_cols.add(column);
				}
			} else if (chartType.longValue() == 10L) {
				String column = (String)chartProperties.get("lineXDate");
				if(!disp_cols.contains(column)) {
					disp_cols.add(column);
				}
				column = (String)chartProperties.get("lineXGroup");
				if(!disp_cols.contains(column)) {
					disp_cols.add(column);
				}
			} else if(chartType.longValue() == 11L) {
				String column = (String)chartProperties.get("timeXDate");
				if(!disp_cols.contains(column)) {
					disp_cols.add(column);
				}
				column = (String)chartProperties.get("timeXGroup");
				if(!disp_cols.contains(column)) {
					disp_cols.add(column);
				}
				column = (String)chartProperties.get("timeYCountColumn");
				if(!disp_cols.contains(column)) {
					disp_cols.add(column);
				}
			} else if(chartType.longValue() == 12L) {
				String column = (String)chartProperties.get("areaXDate");
				if(!disp_cols.contains(column)) {
					disp_cols.add(column);
				}
				column = (String)chartProperties.get("areaXGroup");
				if(!disp_cols.contains(column)) {
					disp_cols.add(column);
				}
			} else if(chartType.longValue() == 13L) {
				String column = (String)chartProperties.get("stepXGroup1");
				if(!disp_cols.contains(column)) {
					disp_cols.add(column);
				}
				column = (String)chartProperties.get("stepXGroup2");
				if(!disp_cols.contains(column)) {
					disp_cols.add(column);
				}
				column = (String)chartProperties.get("stepYCountColumn");
				if(!disp_cols.contains(column)) {
					disp_cols.add(column);
				}
			}
		}

		//  Add column id of columns that has href keys
		hrefids = FDReportUtil.getHrefColumnIDs(disp_cols);
		if (hrefids.size() > 0) {
			disp_cols = convert2Vector(disp_cols, hrefids);
		}

		//  Get a vector containing TableData objects
		Vector join_tables = (new CustomReportDBParser()).getJoinTables(module_id, disp_cols);

		TableData td = (TableData)join_tables.get(0); //  First element is default table
		Table base_table = new Table(td.TABLENAME, td.ALIAS); //  Select from this table
		SelectQueryImpl sql = new SelectQueryImpl(base_table);

		int len = join_tables.size();
		for(int i = 1; i < len; i++) {
			join1 = getJoin(join_tables, i);
			sql.addJoin(join1);
		}

		//  Get criteria
		if(criteria_details != null && criteria_details.size() > 0) {
			Criteria cri = setCriteria(locale);
			sql.setCriteria(cri);
		}

		// The chart query is cloned here, after joins and criteria but before any sort or select
		// column, so it shares the filter but gets its own columns.
		SelectQueryImpl sql_chart = (SelectQueryImpl) sql.clone();

		if (tabular_group_column != null && !"-1".equals(tabular_group_column)) {
			HashMap gc = FDReportUtil.getColumnTableDetails(new String[] { tabular_group_column }, locale);
			if (gc.size() > 0) {
				TableColumn gcol = (TableColumn)gc.get(tabular_group_column);
				// Sort on the grouping column: only "Desc", after trimming, sorts descending. The
				// column is selected before the display columns.
				if (sort_tabular != null && "Desc".equals(sort_tabular.trim())) {
					sql.addSortColumn(new SortColumn(gcol.TABLE_ALIAS, gcol.COLUMN_NAME, false));
				} else {
					sql.addSortColumn(new SortColumn(gcol.TABLE_ALIAS, gcol.COLUMN_NAME, true));
				}
				if(useAlias){
					sql.addSelectColumn(new Column(gcol.TABLE_ALIAS, gcol.COLUMN_NAME, gcol.COLUMN_ALIAS));
				} else {
					sql.addSelectColumn(new Column(gcol.TABLE_ALIAS, gcol.COLUMN_NAME, gcol.DISPLAY_NAME));
				}
			}
		}

		// Matrix reports are sorted ascending by their date column when it resolves.
		if (matrixGroup1 != null) {
			HashMap mdate = FDReportUtil.getColumnTableDetails(new String[] { matrixDateColumn }, locale);
			if (mdate.size() > 0) {
				TableColumn sortcol = (TableColumn)mdate.get(matrixDateColumn);
				if (sortcol != null) {
					sql.addSortColumn(new SortColumn(sortcol.TABLE_ALIAS, sortcol.COLUMN_NAME, true));
				}
			}
		}

		//  Add display columns
		String[] tmp_cols = concat(display_cols, hrefids);
		HashMap ct = FDReportUtil.getColumnTableDetails(tmp_cols, locale);
		disp_cols = convert2Vector(tmp_cols);

		TableColumn tc = null;
		len = disp_cols.size();

		// Ids without table details, such as "-1", are skipped.
		for (int i = 0; i < len; i++) {
			tc = (TableColumn)ct.get(disp_cols.get(i).toString());
			if(tc != null){
				if(useAlias){
					sql.addSelectColumn(new Column(tc.TABLE_ALIAS, tc.COLUMN_NAME, tc.COLUMN_ALIAS));
				} else {
					sql.addSelectColumn(new Column(tc.TABLE_ALIAS, tc.COLUMN_NAME, tc.DISPLAY_NAME));
				}
			}
		}

		if(chartProperties != null && chartProperties.size() > 0) {
			Long chartType = Long.parseLong(chartProperties.get("chartType").toString());
			Hashtable fld = FDReportUtil.getReportSettingVariables();
			// The null replacement text is localized when it is a resource key, and "NA" is used
			// when the setting is absent. It is quoted into the COALESCE calls below; date,
			// Boolean, Long and Double columns switch it to "0".
			String def_value = (String)fld.get("replace_null_as");
			if(def_value == null) {
				def_value = "NA";
			}
			try {
				SDResourceBundle bnd = new SDResourceBundle(locale);
				def_value = bnd.getString(def_value);
			} catch (Exception ex) {
			}
			// Pie chart query: a placeholder select column, alias.COLUMN_, is added and the
			// rendered SQL text is edited to replace it with the aggregate of the data column
			// followed by the group column, both under COALESCE. The output columns are therefore
			// 1 the count or sum and 2 the group, ordered by column 1 descending, as generateChart
			// reads them.
			if((chartType >= 1L && chartType <= 3L) || chartType.longValue() == 14L) {
				String group_column = (String)chartProperties.get("group_column");
				String data_column = (String)chartProperties.get("data_column");
				String summary_by = (String)chartProperties.get("summary_by");
				// With no data column, or "-1", the group column is counted or summed.
				if (data_column == null || "-1".equals(data_column.trim())) {
					data_column = group_column;
				}
				String[] tmp = new String[] {group_column, data_column};
				ct = FDReportUtil.getColumnTableDetails(tmp, locale);
				tc = (TableColumn)ct.get(data_column);
				if ("java.util.Date".equals(tc.DATA_TYPE) || "java.lang.Boolean".equals(tc.DATA_TYPE) || "java.lang.Long".equals(tc.DATA_TYPE) || "java.lang.Long".equals(tc.DATA_TYPE) || "java.lang.Double".equals(tc.DATA_TYPE)) { 
					def_value = "0";
				}
				String rep = null;
				if ("count".equals(summary_by)) {
					// For a data column wo.STATUS shown as Status, with def_value NA, this gives
					// count(COALESCE(wo.STATUS,'NA')) "Status".
					rep = "count(COALESCE("+tc.TABLE_ALIAS+"."+tc.COLUMN_NAME+",'"+def_value+"')) \"" + tc.DISPLAY_NAME + "\"";
				} else {
					rep = "sum(COALESCE("+tc.TABLE_ALIAS+"."+tc.COLUMN_NAME+",'"+def_value+"')) \"" + tc.DISPLAY_NAME + "\"";
				}
				String order_by = " order by 1 desc";
				tc = (TableColumn)ct.get(group_column);
				if ("java.util.Date".equals(tc.DATA_TYPE) || "java.lang.Boolean".equals(tc.DATA_TYPE) || "java.lang.Long".equals(tc.DATA_TYPE) || "java.lang.Long".equals(tc.DATA_TYPE) || "java.lang.Double".equals(tc.DATA_TYPE)) { 
					def_value = "0";
				}
				sql_chart.addSelectColumn(new Column(tc.TABLE_ALIAS, tc.COLUMN_NAME+"_"));
				sql_chart.addGroupByColumn(new Column(tc.TABLE_ALIAS, tc.COLUMN_NAME,tc.DISPLAY_NAME));
				String tmpQry = RelationalAPI.getInstance().getSelectSQL(sql_chart);
				tmpQry = tmpQry.replaceAll("BINARY ","");
				rep += ","+"COALESCE("+tc.TABLE_ALIAS+"."+tc.COLUMN_NAME+",'"+def_value+"') \"" + tc.DISPLAY_NAME + "\" ";
				tmpQry = tmpQry.replace(tc.TABLE_ALIAS+"."+tc.COLUMN_NAME+"_",rep);
				tmpQry = tmpQry + order_by;
				qry.put("chart_query", tmpQry);
			} else if(chartType >= 4L && chartType <= 9L) {
				String barXGroup1 = (String)chartProperties.get("barXGroup1");
				String barXGroup2 = (String)chartProperties.get("barXGroup2");
				String barYCountColumn = (String)chartProperties.get("barYCountColumn");
				String order_by = " order by 1 desc";
				// Without a second group, the first one fills both slots; the column lookup then
				// holds one entry for both.
				if(barXGroup2 == null) {
					barXGroup2 = barXGroup1;
				}
				String[] tmp = new String[] {barXGroup1, barXGroup2, barYCountColumn};
				ct = FDReportUtil.getColumnTableDetails(tmp, locale);
				String rep = null;	
				tc = (TableColumn)ct.get(barYCountColumn);
				if ("java.util.Date".equals(tc.DATA_TYPE) || "java.lang.Boolean".equals(tc.DATA_TYPE) || "java.lang.Long".equals(tc.DATA_TYPE) || "java.lang.Long".equals(tc.DATA_TYPE) || "java.lang.Double".equals(tc.DATA_TYPE)) { 
					def_value = "0";
				}
				rep = "Select count(COALESCE("+tc.TABLE_ALIAS+"."+tc.COLUMN_NAME+",'"+def_value+"')) \"" + tc.DISPLAY_NAME + "\"";
				TableColumn tc1 = (TableColumn)ct.get(barXGroup1);
				// Date and Boolean first groups are ordered by their display name ascending
				// instead of by count.
				if ("java.util.Date".equals(tc1.DATA_TYPE) || "java.lang.Boolean".equals(tc1.DATA_TYPE)) { 
					def_value = "0";
					order_by = " order by \"" + tc1.DISPLAY_NAME + "\" asc";
				}
				sql_chart.addSelectColumn(new Column(tc1.TABLE_ALIAS, tc1.COLUMN_NAME+"_"));
				sql_chart.addGroupByColumn(new Column(tc1.TABLE_ALIAS, tc1.COLUMN_NAME,tc1.DISPLAY_NAME),0);
				TableColumn tc2 = (TableColumn)ct.get(barXGroup2);
				if(tc2 != null) {
					if ("java.util.Date".equals(tc2.DATA_TYPE) || "java.lang.Boolean".equals(tc2.DATA_TYPE) || "java.lang.Long".equals(tc2.DATA_TYPE) || "java.lang.Long".equals(tc2.DATA_TYPE) || "java.lang.Double".equals(tc2.DATA_TYPE)) { 
						def_value = "0";
					}
					sql_chart.addSelectColumn(new Column(tc2.TABLE_ALIAS, tc2.COLUMN_NAME+"_"));
					sql_chart.addGroupByColumn(new Column(tc2.TABLE_ALIAS, tc2.COLUMN_NAME,tc2.DISPLAY_NAME),1);
				}
				String tmpQry = RelationalAPI.getInstance().getSelectSQL(sql_chart);
				tmpQry = tmpQry.replaceAll("BINARY ","");
				String rep1 = "COALESCE("+tc1.TABLE_ALIAS+"."+tc1.COLUMN_NAME+",'"+def_value+"') \"" + tc1.DISPLAY_NAME + "\" ";
				tmpQry = tmpQry.replace("SELECT "+tc1.TABLE_ALIAS+"."+tc1.COLUMN_NAME+"_",rep1);
				tmpQry = rep + ", " + tmpQry;
				if(tc2 != null) {
					String rep2 = " COALESCE("+tc2.TABLE_ALIAS+"."+tc2.COLUMN_NAME+",'"+def_value+"') \"" + tc2.DISPLAY_NAME + "\" ";
					tmpQry = tmpQry.replace(tc2.TABLE_ALIAS+"."+tc2.COLUMN_NAME+"_",rep2);
				}
				tmpQry = tmpQry + order_by;
				qry.put("chart_query", tmpQry);
			} else if(chartType.longValue() == 10L) {
				String lineXDate = (String)chartProperties.get("lineXDate");
				String lineXGroup = (String)chartProperties.get("lineXGroup");
				String lineYCountColumn = lineXGroup; 
				String[] tmp = new String[] {lineXDate, lineXGroup, lineYCountColumn};
				ct = FDReportUtil.getColumnTableDetails(tmp, locale);
				tc = (TableColumn)ct.get(lineYCountColumn);
				sql_chart.addSelectColumn(new Column(tc.TABLE_ALIAS, tc.COLUMN_NAME));
				TableColumn tc1 = (TableColumn)ct.get(lineXDate);
				sql_chart.addSelectColumn(new Column(tc1.TABLE_ALIAS, tc1.COLUMN_NAME+"_"));
				sql_chart.addSortColumn(new SortColumn(tc1.TABLE_ALIAS, tc1.COLUMN_NAME,true));
				TableColumn tc2 = (TableColumn)ct.get(lineXGroup);
				if ("java.util.Date".equals(tc2.DATA_TYPE) || "java.lang.Boolean".equals(tc2.DATA_TYPE) || "java.lang.Long".equals(tc2.DATA_TYPE) || "java.lang.Long".equals(tc2.DATA_TYPE) || "java.lang.Double".equals(tc2.DATA_TYPE)) { 
					def_value = "0";
				}
				sql_chart.addSelectColumn(new Column(tc2.TABLE_ALIAS, tc2.COLUMN_NAME+"_"));
				String tmpQry = RelationalAPI.getInstance().getSelectSQL(sql_chart);
				tmpQry = tmpQry.replaceAll("BINARY ","");
				String rep1 = "COALESCE("+tc1.TABLE_ALIAS+"."+tc1.COLUMN_NAME+",0) \"" + tc1.DISPLAY_NAME + "\" ";
				tmpQry = tmpQry.replace(tc1.TABLE_ALIAS+"."+tc1.COLUMN_NAME+"_",rep1);
				String rep2 = " COALESCE("+tc2.TABLE_ALIAS+"."+tc2.COLUMN_NAME+",'"+def_value+"') \"" + tc2.DISPLAY_NAME + "\" ";
				tmpQry = tmpQry.replace(tc2.TABLE_ALIAS+"."+tc2.COLUMN_NAME+"_",rep2);
				qry.put("chart_query", tmpQry);
			} else if(chartType.longValue() == 11L) {
				String timeXDate = (String)chartProperties.get("timeXDate");
				String timeXGroup = (String)chartProperties.get("timeXGroup");
				String timeYCountColumn = (String)chartProperties.get("timeYCountColumn"); 
				String[] tmp = new String[] {timeXDate, timeXGroup, timeYCountColumn};
				ct = FDReportUtil.getColumnTableDetails(tmp, locale);
				tc = (TableColumn)ct.get(timeYCountColumn);
				sql_chart.addSelectColumn(new Column(tc.TABLE_ALIAS, tc.COLUMN_NAME));
				TableColumn tc1 = (TableColumn)ct.get(timeXDate);
				sql_chart.addSelectColumn(new Column(tc1.TABLE_ALIAS, tc1.COLUMN_NAME+"_"));
				sql_chart.addSortColumn(new SortColumn(tc1.TABLE_ALIAS, tc1.COLUMN_NAME,true));
				TableColumn tc2 = (TableColumn)ct.get(timeXGroup);
				if ("java.util.Date".equals(tc2.DATA_TYPE) || "java.lang.Boolean".equals(tc2.DATA_TYPE) || "java.lang.Long".equals(tc2.DATA_TYPE) || "java.lang.Long".equals(tc2.DATA_TYPE) || "java.lang.Double".equals(tc2.DATA_TYPE)) { 
					def_value = "0";
				}
				sql_chart.addSelectColumn(new Column(tc2.TABLE_ALIAS, tc2.COLUMN_NAME+"_"));
				String tmpQry = RelationalAPI.getInstance().getSelectSQL(sql_chart);
				tmpQry = tmpQry.replaceAll("BINARY ","");
				String rep1 = "COALESCE("+tc1.TABLE_ALIAS+"."+tc1.COLUMN_NAME+",0) \"" + tc1.DISPLAY_NAME + "\" ";
				tmpQry = tmpQry.replace(tc1.TABLE_ALIAS+"."+tc1.COLUMN_NAME+"_",rep1);
				String rep2 = " COALESCE("+tc2.TABLE_ALIAS+"."+tc2.COLUMN_NAME+",'"+def_value+"') \"" + tc2.DISPLAY_NAME + "\" ";
				tmpQry = tmpQry.replace(tc2.TABLE_ALIAS+"."+tc2.COLUMN_NAME+"_",rep2);
				qry.put("chart_query", tmpQry);
			} else if(chartType.longValue() == 12L) {
				String lineXDate = (String)chartProperties.get("areaXDate");
				String lineXGroup = (String)chartProperties.get("areaXGroup");
				String lineYCountColumn = lineXGroup; 
				String[] tmp = new String[] {lineXDate, lineXGroup, lineYCountColumn};
				ct = FDReportUtil.getColumnTableDetails(tmp, locale);
				tc = (TableColumn)ct.get(lineYCountColumn);
				sql_chart.addSelectColumn(new Column(tc.TABLE_ALIAS, tc.COLUMN_NAME));
				TableColumn tc1 = (TableColumn)ct.get(lineXDate);
				sql_chart.addSelectColumn(new Column(tc1.TABLE_ALIAS, tc1.COLUMN_NAME+"_"));
				sql_chart.addSortColumn(new SortColumn(tc1.TABLE_ALIAS, tc1.COLUMN_NAME,true));
				TableColumn tc2 = (TableColumn)ct.get(lineXGroup);
				if ("java.util.Date".equals(tc2.DATA_TYPE) || "java.lang.Boolean".equals(tc2.DATA_TYPE) || "java.lang.Long".equals(tc2.DATA_TYPE) || "java.lang.Long".equals(tc2.DATA_TYPE) || "java.lang.Double".equals(tc2.DATA_TYPE)) { 
					def_value = "0";
				}
				sql_chart.addSelectColumn(new Column(tc2.TABLE_ALIAS, tc2.COLUMN_NAME+"_"));
				String tmpQry = RelationalAPI.getInstance().getSelectSQL(sql_chart);
				tmpQry = tmpQry.replaceAll("BINARY ","");
				String rep1 = "COALESCE("+tc1.TABLE_ALIAS+"."+tc1.COLUMN_NAME+",0) \"" + tc1.DISPLAY_NAME + "\" ";
				tmpQry = tmpQry.replace(tc1.TABLE_ALIAS+"."+tc1.COLUMN_NAME+"_",rep1);
				String rep2 = " COALESCE("+tc2.TABLE_ALIAS+"."+tc2.COLUMN_NAME+",'"+def_value+"') \"" + tc2.DISPLAY_NAME + "\" ";
				tmpQry = tmpQry.replace(tc2.TABLE_ALIAS+"."+tc2.COLUMN_NAME+"_",rep2);
				qry.put("chart_query", tmpQry);
			} else if(chartType.longValue() == 13L) {
				String stepXGroup1 = (String)chartProperties.get("stepXGroup1");
				String stepXGroup2 = (String)chartProperties.get("stepXGroup2");
				String stepYCountColumn = (String)chartProperties.get("stepYCountColumn");
				if(stepXGroup2 == null) {
					stepXGroup2 = stepXGroup1;
				}
				String[] tmp = new String[] {stepXGroup1, stepXGroup2, stepYCountColumn};
				ct = FDReportUtil.getColumnTableDetails(tmp, locale);
				String rep = null;	
				tc = (TableColumn)ct.get(stepYCountColumn);
				if ("java.util.Date".equals(tc.DATA_TYPE) || "java.lang.Boolean".equals(tc.DATA_TYPE) || "java.lang.Long".equals(tc.DATA_TYPE) || "java.lang.Long".equals(tc.DATA_TYPE) || "java.lang.Double".equals(tc.DATA_TYPE)) { 
					def_value = "0";
				}
				rep = "Select count(COALESCE("+tc.TABLE_ALIAS+"."+tc.COLUMN_NAME+",'"+def_value+"')) \"" + tc.DISPLAY_NAME + "\"";
				TableColumn tc1 = (TableColumn)ct.get(stepXGroup1);
				if ("java.util.Date".equals(tc1.DATA_TYPE) || "java.lang.Boolean".equals(tc1.DATA_TYPE) || "java.lang.Long".equals(tc1.DATA_TYPE) || "java.lang.Long".equals(tc1.DATA_TYPE) || "java.lang.Double".equals(tc1.DATA_TYPE)) { 
					def_value = "0";
				}
				sql_chart.addSelectColumn(new Column(tc1.TABLE_ALIAS, tc1.COLUMN_NAME+"_"));
				sql_chart.addGroupByColumn(new Column(tc1.TABLE_ALIAS, tc1.COLUMN_NAME,tc1.DISPLAY_NAME),0);
				TableColumn tc2 = (TableColumn)ct.get(stepXGroup2);
				if (tc2 != null) {
					if ("java.util.Date".equals(tc2.DATA_TYPE) || "java.lang.Boolean".equals(tc2.DATA_TYPE) || "java.lang.Long".equals(tc2.DATA_TYPE) || "java.lang.Long".equals(tc2.DATA_TYPE) || "java.lang.Double".equals(tc2.DATA_TYPE)) { 
						def_value = "0";
					}
					sql_chart.addSelectColumn(new Column(tc2.TABLE_ALIAS, tc2.COLUMN_NAME+"_"));
					sql_chart.addGroupByColumn(new Column(tc2.TABLE_ALIAS, tc2.COLUMN_NAME,tc2.DISPLAY_NAME),1);
				}
				String tmpQry = RelationalAPI.getInstance().getSelectSQL(sql_chart);
				tmpQry = tmpQry.replaceAll("BINARY ","");
				String rep1 = "COALESCE("+tc1.TABLE_ALIAS+"."+tc1.COLUMN_NAME+",'"+def_value+"') \"" + tc1.DISPLAY_NAME + "\" ";
				tmpQry = tmpQry.replace("SELECT "+tc1.TABLE_ALIAS+"."+tc1.COLUMN_NAME+"_",rep1);
				tmpQry = rep + ", " + tmpQry;
				if(tc2 != null) {
					String rep2 = " COALESCE("+tc2.TABLE_ALIAS+"."+tc2.COLUMN_NAME+",'"+def_value+"') \"" + tc2.DISPLAY_NAME + "\" ";
					tmpQry = tmpQry.replace(tc2.TABLE_ALIAS+"."+tc2.COLUMN_NAME+"_",rep2);
				}
				qry.put("chart_query", tmpQry);
			}
		}

		// The report's SelectQueryImpl is returned as select_query_object; rquery is its SQL text
		// with BINARY removed.
		qry.put("select_query_object", sql);
		rquery = RelationalAPI.getInstance().getSelectSQL(sql).replaceAll("BINARY","");

		// The custom criteria of all join tables are concatenated in join order and appended to
		// both the chart and the report query text through appendQuery.
		String custom_criteria = null;
		len = join_tables.size();
		for (int i = 0; i < len; i++) {
			td = (TableData) join_tables.get(i);
			if (td.CUSTOM_CRITERIA != null) {
				if(custom_criteria == null) {
					custom_criteria = td.CUSTOM_CRITERIA;
				} else {
					custom_criteria += td.CUSTOM_CRITERIA;
				}
			}
		}
		if (custom_criteria != null) {
			String chart_query = (String)qry.get("chart_query");
			if(chart_query != null) {
				qry.put("chart_query", appendQuery(chart_query, custom_criteria));
			}
			rquery = appendQuery(rquery, custom_criteria);
		}
		qry.put("report_query", rquery);

		long e = System.currentTimeMillis();
		long seconds = e - s;
		return qry;
	}

    /**
     * Inserts custom criteria into a query's WHERE clause and keeps any trailing GROUP or ORDER
     * part; the tail starts at " group " when present, else at " order ". With an existing where,
     * criteria not starting with and or or are joined with AND. Without one, a leading and or or
     * is dropped and WHERE is added. For example, "SELECT a FROM t ORDER BY a" with "x=1" gives
     * roughly "SELECT a FROM t WHERE (x=1) ORDER BY a".
     */
    private String appendQuery(String query, String custom_criteria){
                String groupAndOrderby = null;
                String constant = "WHERE";
                if(query != null){
                    if(query.toLowerCase().indexOf(" group ") > 0){
                        groupAndOrderby = query.substring(query.toLowerCase().indexOf( " group "), query.length());
                        query = query.substring( 0, query.toLowerCase().indexOf( " group "));
                    }
                    else if( query.toLowerCase().indexOf(" order ") > 0 ){
                        groupAndOrderby = query.substring(query.toLowerCase().indexOf( " order "), query.length());
                        query = query.substring( 0, query.toLowerCase().indexOf( " order "));
                    }
                    if(query.toLowerCase().indexOf("where") > 0){
                        if( ( custom_criteria.toLowerCase().trim().indexOf("and") != 0 ) && ( custom_criteria.toLowerCase().trim().indexOf("or") != 0 ) ){
                            constant = "AND";
                            query = query + " " + constant + " " + custom_criteria;
                        }
                        else{
                            query = query + custom_criteria;
                        }
                    }
                    else{
                        if( custom_criteria.toLowerCase().trim().indexOf("and") == 0){
                          query = query + " "+constant+" " + custom_criteria.substring(custom_criteria.toLowerCase().indexOf("and")+3, custom_criteria.length()) ;
                        }
                        else if(custom_criteria.toLowerCase().trim().indexOf("or") == 0){
                          query = query + " "+constant+" " + custom_criteria.substring(custom_criteria.toLowerCase().indexOf("or")+2, custom_criteria.length()) ;
                        }
                        else{
                          query = query + " "+constant+" " + "(" + custom_criteria + ")" ;
                        }
                    }
                    if( groupAndOrderby != null){
                        query = query+" "+groupAndOrderby;
                    }
                }
                return query;
    }

    /**
     * The last report query text built by getQuery; null before the first call.
     */
    public String getReportQuery() {
        return rquery;
    }

  /**
   * Returns the hyperlink ids not already in items, followed by items. It removes the duplicates
   * from cols itself, and returns items unchanged when either argument is null or cols is empty.
   */
  private String[] concat(String[] items,Vector cols)throws Exception{
    String[] tmp = items;
    if( (items != null) && (cols != null) && (cols.size() > 0) ){
        for(int i = 0; i < items.length; i++){
            if( cols.contains(items[i]) ){
                cols.remove( items[i] );
            }
        }
        int size = cols.size();
        tmp = new String[ items.length + size ];
        int count = 0;
        for(int i = 0; i < size; i++){
            tmp[count++] = cols.get(i).toString();
        }
        for(int i = 0; i < items.length; i++){
            tmp[count++] = items[i];
        }
    }
    return tmp;
  }

    /**
     * Chains the criteria whose column is among col_ids, left to right with no grouping. Each
     * criterion after the first joins with AND when its MATCH_TYPE is "and", and with OR
     * otherwise. For A, then B with and, then C with or, the result is (A AND B) OR C. The first
     * criterion's match type is ignored, and the result is null when no criterion applies.
     */
    private Criteria setCriteria( Locale locale , Vector col_ids) throws Exception{
        String[] tmp = FDReportUtil.toStringArray( col_ids );
        HashMap cds = FDReportUtil.getColumnTableDetails(tmp,locale);
        CriteriaDetails cd = null;
        TableColumn tc = null;
        Criteria cri = null;
        Column col = null;
        for(int i = 0; i < criteria_details.size(); i++){
            cd = ( CriteriaDetails )criteria_details.get(i);
            tc = ( TableColumn )cds.get(cd.COLUMN_ID);
            if( tc != null ){
                col = new Column(tc.TABLE_ALIAS, tc.COLUMN_NAME);
                if( cri != null ){
                    if( "and".equals(cd.MATCH_TYPE.trim()) ){
                        cri = cri.and( getCriteria(cd,col));
                    }
                    else{
                        cri = cri.or( getCriteria(cd,col));
                    }
                }
                else{
                    cri = getCriteria(cd,col);
                }
            }
        }
        return cri;
    }

    /**
     * Same chaining over every criterion. Here no criterion is skipped, so each criterion's column
     * must resolve to table details.
     */
    private Criteria setCriteria( Locale locale ) throws Exception{
        Vector col_ids = getCriteriaColumnIds();
        String[] tmp = FDReportUtil.toStringArray( col_ids );
        HashMap cds = FDReportUtil.getColumnTableDetails(tmp,locale);
        CriteriaDetails cd = null;
        TableColumn tc = null;
        Criteria cri = null;
        Column col = null;
        for(int i = 0; i < criteria_details.size(); i++){
            cd = ( CriteriaDetails )criteria_details.get(i);
            tc = ( TableColumn )cds.get(cd.COLUMN_ID);
            col = new Column(tc.TABLE_ALIAS, tc.COLUMN_NAME);
            if( cri != null ){
                if( "and".equals(cd.MATCH_TYPE.trim()) ){
                    cri = cri.and( getCriteria(cd,col));
                }
                else{
                    cri = cri.or( getCriteria(cd,col));
                }
            }
            else{
                cri = getCriteria(cd,col);
            }
        }
        return cri;
    }

    /**
     * Splits a criteria value into items and doubles single quotes. A value wrapped in double
     * quotes is split on the commas between quoted items: "a, b", "c" gives the items [a, b] and
     * [c], keeping the comma inside the first. Otherwise, a comma after the first character splits
     * on every comma, with trimming, and a value without one is a single item.
     */
    private Object[] parseString( String data ) throws Exception{
        data = data.replaceAll("'","''");
        Vector v = new Vector();
        if( data.startsWith("\"") && data.endsWith("\"") ){
            data = data.substring(1, data.length()-1);
            StringBuffer buffer = new StringBuffer(data);
            int len = buffer.length();
            int i = 0;
            char c = ' ';
            int start = 0;
            while( i < len ){
                c = buffer.charAt(i);
                if( c == '"'){
                    int j = i;
                    j++;
                    c = buffer.charAt(j);
                    while( (c == ' ') || (c == '\t') ){
                        j++;
                        c = buffer.charAt(j);
                    }
                    c = buffer.charAt(j);
                    if( c == ','){
                        v.add( data.substring(start,i) );
                        j++;
                        c = buffer.charAt(j);
                        while( (c == ' ') || (c == '\t') ){
                            j++;
                            c = buffer.charAt(j);
                        }
                        start = j + 1;
                    }
                    i = j;
                }
                i++;
            }
            v.add( data.substring(start,len) );
        }
        else{
            if( data.indexOf(",")>0 ){
                String[] tmp = data.split(",");
                int len = tmp.length;
                for(int i =0; i< len; i++){
                    tmp[i] = tmp[i].trim();
                }
                return tmp;
            }
            v.add(data);
        }
        return v.toArray();
    }

    /**
     * Turns one criterion into a Criteria on col, by type and id. String ids: 1 equals, 2 not
     * equals, 3 and 4 like and not like with * on both sides, 5 a trailing *, 6 a leading *.
     * Number ids 7 and 8 compare each comma-separated value for equality or inequality, and 9, 10,
     * 12, 13 are <, <=, >, >=. Boolean 18 means true and 19 false. An unlisted id returns null; an
     * unknown type throws.
     */
    private Criteria getCriteria( CriteriaDetails cd, Column col ) throws Exception{
        String type = getCriteriaType( cd.CRITERIA_ID );
        String cri_name = cd.CRITERIA_ID;
        cri_name = cri_name.trim();
        Criteria cri = null;
        Object[] tmp = null;
        if( "String".equals(type) ){
            if( "1".equals(cri_name) ){
                tmp = parseString( cd.VALUE );
                if( (tmp != null) && (tmp.length == 1)){
                    // The value none, bare or quoted and in any case, compares against null
                    // instead of a literal.
                    if ("\"none\"".equals(cd.VALUE.trim().toLowerCase()) || ("none".equals(cd.VALUE.trim().toLowerCase()))) {
                    cri = new Criteria(col, (Object) null, QueryConstants.EQUAL);
                } else {
                        cri = new Criteria(col,tmp[0], QueryConstants.EQUAL);
                    }
                }
                else if( tmp != null ){
                    // Several values for equals are joined with OR, so a row matches if it equals
                    // any of them.
                    int len = tmp.length;
                    for(int i = 0 ; i < len ; i++ ){
                        if(cri == null){
                            cri = new Criteria(col, tmp[i], QueryConstants.EQUAL);
                        }
                        else{
                            cri = cri.or( new Criteria(col, tmp[i], QueryConstants.EQUAL) );
                        }
                    }
                }
            }
            else if ("2".equals(cri_name)) {
                tmp = parseString(cd.VALUE);
                if( (tmp != null) && (tmp.length == 1)){
                    if ("\"none\"".equals(cd.VALUE.trim().toLowerCase()) || ("none".equals(cd.VALUE.trim().toLowerCase()))) {
                        cri = new Criteria(col, (Object) null, QueryConstants.NOT_EQUAL);
                    } else {
                        cri = new Criteria(col, tmp[0], QueryConstants.NOT_EQUAL);
                    }
                }
                else if( tmp != null ){
                    int len = tmp.length;
                    for(int i = 0 ; i < len ; i++ ){
                        if(cri == null) {
                            cri = new Criteria(col, tmp[i], QueryConstants.NOT_EQUAL);
                        }
                        else{
                            cri = cri.or( new Criteria(col, tmp[i], QueryConstants.NOT_EQUAL) );
                        }
                    }
                }

            }
            else if ("3".equals(cri_name)) {
                tmp = parseString(cd.VALUE);
                
                cri = new Criteria(col,"*"+tmp[0]+"*",QueryConstants.LIKE);
                for(int i = 1; i < tmp.length; i++){
                    cri = cri.or(col,"*"+tmp[i]+"*",2);
                }
                

            }
            else if ("4".equals(cri_name)) {
                tmp = parseString(cd.VALUE);
                
                cri = new Criteria(col,"*"+tmp[0]+"*",QueryConstants.NOT_LIKE);
                for(int i = 1; i < tmp.length; i++){
                    cri = cri.or(col,"*"+tmp[i]+"*",3);
                }

            }
            else if ("5".equals(cri_name)) {
                tmp = parseString(cd.VALUE);
                
                cri = new Criteria(col,tmp[0]+"*",QueryConstants.LIKE);
                for(int i = 1; i < tmp.length; i++){
                    cri = cri.or(col,tmp[i]+"*",2);
                }
                

            }
            else if ("6".equals(cri_name)) {
                tmp = parseString(cd.VALUE);
                
                cri = new Criteria(col,"*"+tmp[0],QueryConstants.LIKE);
                for(int i = 1; i < tmp.length; i++){
                    cri = cri.or(col,"*"+tmp[i],2);
                }
               

            }
        } else if ("Number".equals(type)) {
            if( "7".equals(cri_name) ){
                tmp = cd.VALUE.split(",");
                if( (tmp != null) && (tmp.length == 1)){
                    if ("none".equals(cd.VALUE.trim().toLowerCase()) || ("none".equals(cd.VALUE.trim().toLowerCase()))) {
                        cri = new Criteria(col, (Object) null, QueryConstants.EQUAL);
                    } else {
                        cri = new Criteria(col, cd.VALUE, QueryConstants.EQUAL);
                    }
                }
                else if( tmp != null ){
                    int len = tmp.length;
                    for(int i = 0 ; i < len ; i++ ){
                        if(cri == null) {
                            cri = new Criteria(col, tmp[i], QueryConstants.EQUAL);
                        }
                        else{
                            cri = cri.or( new Criteria(col, tmp[i], QueryConstants.EQUAL) );
                        }
                    }
                }
            }
            else if( "8".equals(cri_name) ){
                tmp = cd.VALUE.split(",");
                if( (tmp != null) && (tmp.length == 1)){
                    if ("none".equals(cd.VALUE.trim().toLowerCase()) || ("none".equals(cd.VALUE.trim().toLowerCase()))) {
                        cri = new Criteria(col, (Object)null, QueryConstants.NOT_EQUAL);
                    } else {
                        cri = new Criteria(col, cd.VALUE, QueryConstants.NOT_EQUAL);
                    }
                }
                else if( tmp != null ){
                    int len = tmp.length;
                    for(int i = 0 ; i < len ; i++ ){
                        if(cri == null) {
                            cri = new Criteria(col, tmp[i], QueryConstants.NOT_EQUAL);
                        }
                        else{
                            cri = cri.or( new Criteria(col, tmp[i], QueryConstants.NOT_EQUAL) );
                        }
                    }
                }
                
            }
            else if( "contains".equals(cri_name) ){
                tmp = cd.VALUE.split(",");
                
                cri = new Criteria(col,"*"+tmp[0]+"*",QueryConstants.LIKE);
                for(int i = 1; i < tmp.length; i++){
                    cri = cri.or(col,"*"+tmp[i]+"*",2);
                }
                
            }
            else if( "not contains".equals(cri_name) ){
                tmp = cd.VALUE.split(",");
                
                cri = new Criteria(col,"*"+tmp[0]+"*",QueryConstants.NOT_LIKE);
                for(int i = 1; i < tmp.length; i++){
                    cri = cri.or(col,"*"+tmp[i]+"*",3);
                }

            }
            else if( "start with".equals(cri_name) ){
                tmp = cd.VALUE.split(",");
                
                cri = new Criteria(col,"'"+tmp[0]+"*'",QueryConstants.LIKE);
                for(int i = 1; i < tmp.length; i++){
                    cri = cri.or(col,"'"+tmp[i]+"*'",2);
                }
                
            }
            else if( "end with".equals(cri_name) ){
                tmp = cd.VALUE.split(",");
                
                cri = new Criteria(col,"'*"+tmp[0]+"'",QueryConstants.LIKE);
                for(int i = 1; i < tmp.length; i++){
                    cri = cri.or(col,"'*"+tmp[i]+"'",2);
                }
               
            }
            else if( "9".equals(cri_name) ){
                cri = new Criteria(col, cd.VALUE, QueryConstants.LESS_THAN);
            }
            else if( "10".equals(cri_name) ){
                cri = new Criteria(col, cd.VALUE, QueryConstants.LESS_EQUAL);
            }
            else if( "12".equals(cri_name) ){
                cri = new Criteria(col, cd.VALUE, QueryConstants.GREATER_THAN);
            }
            else if( "13".equals(cri_name) ){
                cri = new Criteria(col, cd.VALUE, QueryConstants.GREATER_EQUAL);
            }
        } else if ("Date".equals(type)) {
            // Date 20 matches the whole day of the given millis, using parseDate's start and end,
            // and 21 matches the times outside that day. Each date comparison is and-ed with a
            // sub-criterion that compares against 0 with NOT_EQUAL and against null with
            // comparator code 1.
            if( "20".equals(cri_name) ){
                if ("none".equals(cd.VALUE.trim().toLowerCase()) || ("none".equals(cd.VALUE.trim().toLowerCase()))) {
                    cri = new Criteria(col, (Object)null, QueryConstants.EQUAL);
                } else {
                    Long[] temp = parseDate( cd.VALUE );
                cri = new Criteria(col, temp[0], QueryConstants.GREATER_EQUAL);
                cri = cri.and(col, temp[1], 6);
                    Criteria scri = new Criteria(col, new Long(0), QueryConstants.NOT_EQUAL);
                    scri = scri.and(col, null, 1);
                    cri = cri.and( scri );
                }
            } else if ("21".equals(cri_name)) {
                if ("none".equals(cd.VALUE.trim().toLowerCase()) || ("none".equals(cd.VALUE.trim().toLowerCase()))) {
                    cri = new Criteria(col, (Object)null, QueryConstants.NOT_EQUAL);
                } else {
                    Long[] temp = parseDate( cd.VALUE );
                cri = new Criteria(col, temp[0], QueryConstants.LESS_THAN);
                cri = cri.or(col, temp[1], 5);
                    Criteria scri = new Criteria(col, new Long(0), QueryConstants.NOT_EQUAL);
                    scri = scri.and(col, null, 1);
                    cri = cri.and( scri );
                }
            } else if ("22".equals(cri_name)) {
                // Ids 22, 24, 23 and 25 compare with <, <=, > and >= against the value as given;
                // for the date filter that value is a $P marker or a literal range end.
                cri = new Criteria(col, cd.VALUE, QueryConstants.LESS_THAN);
                Criteria scri = new Criteria(col, new Long(0), QueryConstants.NOT_EQUAL);
                scri = scri.and(col, null, 1);
                cri = cri.and( scri );
            } else if ("24".equals(cri_name)) {
                cri = new Criteria(col, cd.VALUE, QueryConstants.LESS_EQUAL);
                Criteria scri = new Criteria(col, new Long(0), QueryConstants.NOT_EQUAL);
                scri = scri.and(col, null, 1);
                cri = cri.and( scri );
            } else if ("23".equals(cri_name)) {
                cri = new Criteria(col, cd.VALUE, QueryConstants.GREATER_THAN);
                Criteria scri = new Criteria(col, new Long(0), QueryConstants.NOT_EQUAL);
                scri = scri.and(col, null, 1);
                cri = cri.and( scri );
            } else if ("25".equals(cri_name)) {
                cri = new Criteria(col, cd.VALUE, QueryConstants.GREATER_EQUAL);
                Criteria scri = new Criteria(col, new Long(0), QueryConstants.NOT_EQUAL);
                scri = scri.and(col, null, 1);
                cri = cri.and( scri );
            } else if( "between".equals(cri_name) ){
                // between expects text of the form "from to to", split on " to ".
                String[] temp = cd.VALUE.split(" to ");
                cri = new Criteria(col, temp[0], QueryConstants.GREATER_EQUAL);
                cri = cri.and(col, temp[1], 6);
            }
        }else if ("Boolean".equals(type)) {
            if( "18".equals(cri_name) ){
                cri = new Criteria( col, new Boolean(true), QueryConstants.EQUAL);
            }
            else if( "19".equals(cri_name) ){
                cri = new Criteria( col, new Boolean(false), QueryConstants.EQUAL);
            }
        } 
        else{
            throw new Exception("Unknown type !!!");
        }
        return cri;
    }

    /**
     * Returns the start (00:00:00) and end (23:59:59) of the day containing the given millis, in
     * the default time zone. The to calendar is cleared, which leaves AM set, so 23 on the 12-hour
     * field lands on 11 PM.
     */
    private Long[] parseDate( String base_date ){
        long millis = Long.parseLong(base_date);
        Calendar base = Calendar.getInstance(Locale.US);  //No I18N
        base.setTimeInMillis( millis );
        Calendar from = Calendar.getInstance(Locale.US);
        from.clear();
        from.set(Calendar.YEAR,base.get(Calendar.YEAR));
        from.set(Calendar.MONTH,base.get(Calendar.MONTH));
        from.set(Calendar.DATE,base.get(Calendar.DATE));
        Calendar to = Calendar.getInstance(Locale.US);
        to.clear();
        to.set(Calendar.YEAR,base.get(Calendar.YEAR));
        to.set(Calendar.MONTH,base.get(Calendar.MONTH));
        to.set(Calendar.DATE,base.get(Calendar.DATE));
        to.set(Calendar.HOUR,23);  //No I18N
        to.set(Calendar.MINUTE,59); //No I18N
        to.set(Calendar.SECOND,59); //No I18N
        Long[] l = new Long[2];
        l[0] = new Long(from.getTime().getTime());
        l[1] = new Long(to.getTime().getTime());
        return l;
    }

    /**
     * Builds the Join for entry index from its CRITERIA text, of the form alias.COL=alias.COL. The
     * right side gives the joined table's column; the left alias is looked up among all entries to
     * find the base table. For "a.ID=b.A_ID" on table b, this gives base a, column ID, joined to
     * b.A_ID. When no alias matches, the last entry becomes the base.
     */
    private Join getJoin( Vector join_tables, int index ) throws Exception{
        TableData td = (TableData) join_tables.get(index);
        String tmp_cri[] = td.CRITERIA.split("=");
        Table ref = new Table( td.TABLENAME, td.ALIAS );
        String refcols[] =  { tmp_cri[1].substring( tmp_cri[1].indexOf('.')+1 ) };
        String join_type = td.JOIN_TYPE;
        String base_alias = tmp_cri[0].substring( 0, tmp_cri[0].indexOf('.') ).trim();
        int len = join_tables.size();
        for(int i =0 ; i < len ; i++ ){
            td = (TableData) join_tables.get(i);
            if ( td.ALIAS.trim().equals( base_alias ) ){
                break;
            }
        }
        Table base = new Table( td.TABLENAME, td.ALIAS );
        String basecols[] =  { tmp_cri[0].substring( tmp_cri[0].indexOf('.')+1 ) };
        return new Join(base,ref,basecols,refcols,getJoinType(join_type));
    }

	/**
	 * Runs the report query, compiles the jasper design if needed and exports the report to the output file.
	 *
	 * @return the output file name, or null if the query is invalid
	 * @throws Exception
	 */
	public static String GenerateReport(HttpServletRequest req, String report_title, boolean recreate, Properties prop)
			throws Exception {

		HttpSession session = null;
		if (req != null) {
			session = req.getSession();
		}

		// Getting Delivery Details from the property file - start
		String owner_id = prop.getProperty("user_id"); // User id to get the information from other tables
		String report_id = prop.getProperty("report_id"); // Report id to read existing jasper file
		String out_file = prop.getProperty("report_file");
		// EXPORT_ALL_PAGES runs use a separate compiled file: temp.jasper becomes
		// query_temp.jasper, and a report's file becomes <report_id>query_.jasper.
		String renamejasper = "";
		if (prop.getProperty("EXPORT_ALL_PAGES") != null) {
			renamejasper = "query_";
		}

		// Getting Delivery Details from the property file - end

		String jasper_file = System.getProperty("user.dir") + File.separator + ".." + File.separator + "reports";
		if (!(new File(jasper_file + File.separator + owner_id).isDirectory())) {
			(new File(jasper_file + File.separator + owner_id)).mkdirs();
		}
		// Print preview always uses the temp file. A report's own file is used only when it exists
		// or recreate is off; the second condition groups as (recreate and no report file) or no
		// report id.
		if (req != null && "print_preview".equals(req.getParameter("module"))) {
			jasper_file = jasper_file + File.separator + owner_id + File.separator + renamejasper + "temp.jasper";
		} else if (recreate && !new File(jasper_file + File.separator + owner_id + File.separator + report_id
				+ renamejasper + ".jasper").exists() || report_id == null) {
			jasper_file = jasper_file + File.separator + owner_id + File.separator + renamejasper + "temp.jasper";
		} else if (report_id == null) { // For Demo
			jasper_file = jasper_file + File.separator + owner_id + File.separator + renamejasper + "temp.jasper";
		} else {
			jasper_file = jasper_file + File.separator + owner_id + File.separator + report_id + renamejasper
					+ ".jasper";
		}

		Connection conn = null;
		Statement stmt = null;
		String query = null;
		try {
			// The query comes from the query parameter, then the session's qreport_query, then the
			// report's stored REPORT_QUERY. Runs without a request use the stored one.
			if (req != null) {
				query = req.getParameter("query");
				if (query == null) {
					query = (String) session.getAttribute("qreport_query");
				}

				if (query == null) {
					query = getReportQuery(report_id);
				}
			} else {
				query = getReportQuery(report_id);
			}

			query = query.trim();

			// One trailing semicolon is removed.
			if (query.endsWith(";")) {
				query = query.substring(0, query.length() - 1);
			}

			if ((query == null || query.trim().equals("")) && report_id == null) {
				if (req != null) {
					req.setAttribute("error", "Invalid query");
				}
				return null;
			} else {

				String query_test = query.toLowerCase();
				// The lowercased text must start with "select " and must not contain "insert ",
				// "update " or "delete " anywhere, including inside literals; otherwise an
				// exception ends the run.
				if ((query_test.startsWith("select ") == false) || (query_test.indexOf("insert ") >= 0)
						|| (query_test.indexOf("update ") >= 0) || (query_test.indexOf("delete ") >= 0)) {
					throw new Exception("Only select queries can be executed - '" + query + "'");
				}
				ArrayList<String> keywordsList = ReportUtil.getInstance().reservedKeywordsList;
				for (int j = 0; j < keywordsList.size(); j++) {
					// A reserved keyword is rejected when it comes right after whitespace, "(" or
					// ";", or at the very start, and is followed by whitespace or the end of the
					// text. The pattern runs on the lowercased query with DOTALL, so line breaks
					// do not keep it from matching.
					String regexquery = "(?s)((.*)(\\s))?((.*)[(])?((.*)(;))?" + keywordsList.get(j) + "((\\s+)(.*))?";
					if (Pattern.compile(regexquery, Pattern.DOTALL).matcher(query_test).matches()) {
						logger.log(Level.SEVERE, "Restricted keyword ''{0}'' found in the query", keywordsList.get(j));
						throw new Exception("Restricted keyword found in query: " + keywordsList.get(j));
					}
				}

			}

			// Getting Database connection

			RelationalAPI relapi = RelationalAPI.getInstance();
			conn = relapi.getConnection();

			// Fetching the data from the database table

			stmt = conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// fillDate replaces date placeholders with millis before the query runs. The
			// scrollable statement lets rs.next check for data and beforeFirst rewind, so the fill
			// sees every row.
			ResultSet rs = stmt.executeQuery(fillDate(query));
			if (rs.next()) {
				rs.beforeFirst(); // Moving the pointer to the first record

				// Generating the found data in report file using various utilities - Start

				// Creating a HashMap containing the parameters of the report such as its title.

				HashMap map = new LinkedHashMap();
				map.put("title", report_title);

				if (prop.getProperty("EXPORT_ALL_PAGES") != null) {
					map.put("IS_IGNORE_PAGINATION", new Boolean(true));
				}

				// If the compiled report is not already present it creates a new compiled report.

				if (!(new File(jasper_file)).exists() || recreate) {

					SetupReportPage srp = new SetupReportPage();
					srp.setServerURL(
							ServiceDeskUtil.getInstance().getScheme() + "://" + ServiceDeskUtil.getInstance().getSDWebUrl());

					Locale loc = null;
					if (req != null) {
						loc = ResourcesUtil.getInstance().getLocale(req);
					} else {
						loc = ResourcesUtil.getInstance().getLocale(Long.valueOf(Long.parseLong(owner_id)));
					}
					SDResourceBundle bnd = new SDResourceBundle(loc);

					Hashtable fld = FDReportUtil.getReportSettingVariables();
					try {
						Long stext = Long.parseLong(fld.get("stext_field_size").toString());
						Long text = Long.parseLong(fld.get("text_field_size").toString());
						Long date = Long.parseLong(fld.get("date_field_size").toString());
						Long time = Long.parseLong(fld.get("time_field_size").toString());
						Long number = Long.parseLong(fld.get("number_field_size").toString());
						String dformat = fld.get("date_format").toString();
						String replace_null_as = fld.get("replace_null_as").toString();

						String created_on_msg = "Created on";
						String count = "Count";
						String sum = "Sum";
						String avg = "Avg";
						String min = "Min";
						String max = "Max";
						String report_summary = "Report Summary";

						try {
							created_on_msg = bnd.getString("sdp.reports.default.createdonmsg");
							count = bnd.getString("sdp.reports.default.summary_count");
							sum = bnd.getString("sdp.reports.default.summary_sum");
							avg = bnd.getString("sdp.reports.default.summary_avg");
							min = bnd.getString("sdp.reports.default.summary_min");
							max = bnd.getString("sdp.reports.default.summary_max");
							report_summary = bnd.getString("sdp.reports.default.summary_rs");
						} catch (Exception ex) {
							// No action needed
						}

						srp.setCreatedOni18nMessage(created_on_msg);
						srp.setCounti18nMessage(count);
						srp.setAvgi18nMessage(avg);
						srp.setSumi18nMessage(sum);
						srp.setMini18nMessage(min);
						srp.setMaxi18nMessage(max);

						try {
							replace_null_as = bnd.getString(replace_null_as);
						} catch (Exception ex) {
							// No action needed
						}

						srp.replaceNullValueAs(replace_null_as);

						String total_rec = "Total records";
						try {
							total_rec = bnd.getString("sdp.reports.default.totalrecordsmsg");
						} catch (Exception ex) {
							// No action needed
						}

						srp.setTotalRecordsi18nMessage(total_rec);
						srp.setFieldSize(stext.intValue(), text.intValue(), date.intValue(), time.intValue(),
								number.intValue());
						srp.setDateFormat(dformat);
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					srp.setLogo(prop.getProperty("logo"));

					ResultSetMetaData rsm = rs.getMetaData();

					// Adding the fields such as title, column name, organization name and address
					// in the report using the SetupReportPage.

					Locale locale = null;
					if (req == null) {
						locale = FDReportUtil.getLocale(owner_id);
					} else {
						locale = ResourcesUtil.getInstance().getLocale(req);
					}
					srp.addFields(rsm, locale.getLanguage());

					String address = bnd.getString("sdp.reports.customreport.generatedby") + " ";
					address += FDReportUtil.getUserName(owner_id);
					srp.addOrganization(FDReportUtil.getOrganizationAddress(), address, false);

					// Now check for the group by column, if it is present
					// then add it as header otherwise proceed as already do it.
					ColumnData group_column = new FDCustomReportDesigner().getGroupColumn(query, rsm);
					if (group_column != null) {
						srp.addGroupColumn(group_column, rsm);
						srp.addPageHeader(rsm, false);
					} else {
						srp.addPageHeader(rsm, true);
					}
					srp.addDetails(rsm);
					JasperDesign jd = srp.getDesign();

					JasperCompileManager.compileReportToFile(jd, jasper_file);
				}

				// Filling the compiled report with the fetched data.
				JRFileVirtualizer virtualizer = new JRFileVirtualizer(50,
						System.getProperty("user.dir") + File.separator + ".." + File.separator + "reports");
				map.put("REPORT_VIRTUALIZER", virtualizer);

				// The fill reads rows from the open result set through CustomDataSource instead of
				// running a query inside the design.
				JasperPrint print = JasperFillManager.fillReport(jasper_file, map, new CustomDataSource(rs));
				virtualizer.setReadOnly(true);

				// Stored in the static page count, which getQNumberOfPages returns to every
				// caller.
				noOfPagesForQ = print.getPages().size();

				if (print == null) {
					throw new Exception("Unable to generate html file!!!");
				}

				String report_type = prop.getProperty("report_type");
				JRExporter exporter = null;
				if ("PDF".equals(report_type)) {
					exporter = new JRPdfExporter();
				} else if ("CSV".equals(report_type)) {
					exporter = new JRCsvExporter();
					exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, "utf8"); // Exporting in UTF8
				} else if ("XLS".equals(report_type)) {
					exporter = new JExcelApiExporter();
					exporter.setParameter(JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, new Boolean(true));
				} else {
					exporter = new JRHtmlExporter();
					exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, new Boolean(false));
					exporter.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD, new Boolean(true));
				}
				exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, out_file);
				exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);

				// Paged runs export only page index 0.
				if (prop.getProperty("EXPORT_ALL_PAGES") == null && print.getPages().size() > 0) {
					exporter.setParameter(JRExporterParameter.PAGE_INDEX, 0);
				}

				exporter.exportReport();

				// The session keeps the print only for paged runs outside print preview, so export
				// and getPage work on the report last shown.
				if (session != null && prop.getProperty("EXPORT_ALL_PAGES") == null && !"print_preview".equals(req.getParameter("module"))) {
					session.setAttribute(owner_id + "_jasper_print", print);
					session.setAttribute(owner_id + "_out_file", out_file);
					session.setAttribute(owner_id + "_previewmap", map);
				}
			} else if (req != null) {
				// An empty result sets an error attribute and writes no file, but out_file is
				// still returned.
				req.setAttribute("error", "No data found!!!");
			}

			rs.close();
		} catch (Exception e) {
			// Errors are printed, copied into the error request attribute, and rethrown.
			e.printStackTrace();
			if (req != null) {
				req.setAttribute("error", e.getMessage());
			}
			throw e;
		} finally {
			// The statement and connection are closed quietly; a failure while closing is ignored.
			if (conn != null) {
				try {
					stmt.close();
					conn.close();
				} catch (Exception epe) {
				}
			}
		}

		return out_file;
	}

	/**********************************************************************************************************************************
	 * A private method that extracts the correct column name from the given string. This method is being used by
	 * <code>getGroupColumn</code> method.
	 *
	 * @param col_name column name. This will be passed by the <code>getGroupColumn</code> method.
	 * 
	 * @return String the column name up to the first single quote.
	 * @throws Exception
	 *************************************************************************************************************************************/

	private String getExactColumnName(String col_name) throws Exception {

		// For "status' as" the text before the quote, "status", is returned; text without a quote
		// is returned unchanged.
		int length = col_name.length();
		for (int i = 0; i < length; i++) {
			if (col_name.charAt(i) == '\'') {
				col_name = col_name.substring(0, i);
				break;
			}
		}
		return col_name;
	}

	/**
	 * Finds the result column named by the query's first ORDER BY term. A number selects that
	 * column directly: "order by 2 desc" gives column 2. A quoted term is unwrapped: "'status'
	 * asc" is cut to "status' as" and then to "status". Otherwise the whole remaining term is
	 * compared with each lowercased column name. Returns null, printing a message, when there is
	 * no ORDER BY or no column matches.
	 */
	private ColumnData getGroupColumn(String query, ResultSetMetaData rsm) throws Exception {

		ColumnData cd = null;
		if (query == null) {
			return null;
		}
		try {
			String col_name = query.toLowerCase().split(" order")[1].trim().split("by")[1].trim().split(",")[0].trim();
			int group_column = -1;
			try {
				group_column = Integer.parseInt(col_name.split(" ")[0].trim());
			} catch (Exception e) {
				if (col_name.startsWith("'")) {
					col_name = col_name.substring(1, col_name.length() - 1);
					if (col_name.indexOf("'") > 0) {
						col_name = getExactColumnName(col_name);
					}
				}

				int cnt = rsm.getColumnCount();
				for (int i = 1; i <= cnt; i++) {
					if (rsm.getColumnName(i).toLowerCase().equals(col_name)) {
						group_column = i;
						break;
					}
				}
			}

			cd = new ColumnData();
			cd.COLUMN_NAME = rsm.getColumnName(group_column);
			cd.DISPLAY_NAME = rsm.getColumnLabel(group_column);
			cd.DATA_TYPE = rsm.getColumnClassName(group_column);
		} catch (Exception ex) {
			cd = null;
			System.out.println("NO Group Column Found");
		}
		return cd;
	}

	/********************************************************************************************************************
	 * A method that converts the given join type to its numeric code.
	 *
	 * @param join_type the type of join to be used. This can be - INNER or LEFT
	 * 
	 * @return int 1 for LEFT, 2 for INNER.
	 *
	 * @throws Exception if any other join type is used.
	 ********************************************************************************************************************/

	private int getJoinType(String join_type) throws Exception {

		// Starts at 2, but any value other than LEFT or INNER, including null, throws.
		int type = 2;
		if ((join_type != null) && ("LEFT".equals(join_type.trim()))) {
			type = 1;
		} else if ((join_type != null) && ("INNER".equals(join_type.trim()))) {
			type = 2;
		} else {
			throw new Exception("Specified join not applicable !!!");
		}

		return type;
	}

	/**
	 * Never returns null: a null array yields an empty vector, and callers rely on that when they
	 * call size or contains.
	 */
	private Vector convert2Vector(String[] str) {

		Vector v = new Vector();
		if (str != null) {
			int len = str.length;
			v = new Vector(len);
			for (int i = 0; i < len; i++) {
				v.add(str[i]);
			}
		}
		return v;
	}

	/**
	 * Returns the column id of every criterion in order, duplicates kept; criteria_details must be
	 * non-null.
	 */
	private Vector getCriteriaColumnIds() {

		Vector v = new Vector();
		CriteriaDetails cd = null;
		for (int i = 0; i < criteria_details.size(); i++) {
			cd = (CriteriaDetails) criteria_details.get(i);
			v.add(cd.COLUMN_ID);
		}
		return v;
	}

	/*************************************************************************************************************************
	 * A method that adds the elements from one given vector to another vector.
	 *
	 * @param v the Vector to which the elements are to be added.
	 * @param it this Vector contains the elements that are to be added.
	 * 
	 * @return Vector the first vector, with the elements of the second one appended.
	 *
	 *************************************************************************************************************************/

	private Vector convert2Vector(Vector v, Vector it) {

		// it must be non-null.
		for (int i = 0; i < it.size(); i++) {
			v.add(it.get(i));
		}
		return v;
	}

	/**
	 * Keys as strings in the map's iteration order; for a LinkedHashMap that is insertion order.
	 */
	private String[] convert2String(HashMap hm) {

		String[] tmp = new String[hm.size()];
		Iterator it = hm.keySet().iterator();
		int i = 0;

		while (it.hasNext()) {
			tmp[i++] = it.next().toString();
		}
		return tmp;
	}

	/*************************************************************************************************************************
	 * A method for getting the criteria details entered by the user.
	 * 
	 * @return Vector containing the criteria detail entered by the user.
	 *************************************************************************************************************************/

	public Vector getCriteriaDetails() {
		// Returns the live vector, including any date criteria the query builders have appended.
		return criteria_details;
	}

	/**
	 * Replaces the first family of range placeholders found, checked in this order: today, this
	 * week, last week, this month, last month, this quarter, last quarter, yesterday. Both
	 * <from_x> and <to_x> become the millis from DateTime. A query with several families gets only
	 * the first replaced. A placeholder at index 0 is not detected, because the test is indexOf >
	 * 0.
	 */
	public static String fillDate(String query) throws Exception {
		Hashtable ht = null;
		if (query.indexOf("<from_today>") > 0) {
			ht = DateTime.determine_From_To_Times("today");
			query = query.replaceAll("<from_today>", ht.get("date1").toString());
			query = query.replaceAll("<to_today>", ht.get("date2").toString());
		} else if (query.indexOf("<from_thisweek>") > 0) {
			ht = DateTime.determine_From_To_Times("this_week");
			query = query.replaceAll("<from_thisweek>", ht.get("date1").toString());
			query = query.replaceAll("<to_thisweek>", ht.get("date2").toString());
		} else if (query.indexOf("<from_lastweek>") > 0) {
			ht = DateTime.determine_From_To_Times("last_week");
			query = query.replaceAll("<from_lastweek>", ht.get("date1").toString());
			query = query.replaceAll("<to_lastweek>", ht.get("date2").toString());
		} else if (query.indexOf("<from_thismonth>") > 0) {
			ht = DateTime.determine_From_To_Times("this_month");
			query = query.replaceAll("<from_thismonth>", ht.get("date1").toString());
			query = query.replaceAll("<to_thismonth>", ht.get("date2").toString());
		} else if (query.indexOf("<from_lastmonth>") > 0) {
			ht = DateTime.determine_From_To_Times("last_month");
			query = query.replaceAll("<from_lastmonth>", ht.get("date1").toString());
			query = query.replaceAll("<to_lastmonth>", ht.get("date2").toString());
		} else if (query.indexOf("<from_thisquarter>") > 0) {
			ht = DateTime.determine_From_To_Times("current_quater");
			query = query.replaceAll("<from_thisquarter>", ht.get("date1").toString());
			query = query.replaceAll("<to_thisquarter>", ht.get("date2").toString());
		} else if (query.indexOf("<from_lastquarter>") > 0) {
			ht = DateTime.determine_From_To_Times("last_quater");
			query = query.replaceAll("<from_lastquarter>", ht.get("date1").toString());
			query = query.replaceAll("<to_lastquarter>", ht.get("date2").toString());
		} else if (query.indexOf("<from_yesterday>") > 0) {
			ht = DateTime.determine_From_To_Times("yesterday");
			query = query.replaceAll("<from_yesterday>", ht.get("date1").toString());
			query = query.replaceAll("<to_yesterday>", ht.get("date2").toString());
		}
		return query;
	}

}
