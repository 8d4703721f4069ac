/*
 * Builds configuration-item history reports with JasperReports. Report settings are kept per user
 * in ReportUtil's shared property store, under keys made of the user id and a suffix. fetchAllData
 * copies a saved report's title, visibility, date filter, linked history query id and criteria
 * into that store, so it, or the matching setters, must run before generateReport reads them back.
 * generateReport loads the main history query and its sub-queries, swaps resource keys for
 * localized text, rewrites the SQL for the database server, probes each query for its columns and
 * builds a QuerySummaryReport design. It then adds date-range, criteria and site conditions
 * through addReportCriteria, compiles the design to a per-user .jasper file, fills it over a
 * read-only connection and exports the pages into a byte stream. Criteria on organization or
 * entity columns become id lists by looking up display names in those tables.
 */
package com.adventnet.servicedesk.reports.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.tools.ConnectionUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.servicedesk.reports.data.ReportData;
import com.calvodex.servicedesk.reports.data.ReportDataUtil;
import com.calvodex.servicedesk.utils.CustomModuleUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.engine.JRVirtualizationHelper;
import net.sf.jasperreports.engine.JRVirtualizer;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.export.Exporter;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Two instances built with the same user id read and write the same stored settings, because every
 * value except the page count and fresh_report lives in ReportUtil's store rather than in the
 * object.
 */
public class CIHistoryReportUtil
{
	/**
	 * Prefix of every property key; a null id still forms keys, which then begin with "null_".
	 */
	private Long userId=null;
	/**
	 * Written by generateReport only when the filled print has at least one page, so a run with no
	 * pages leaves the count from an earlier run on this instance, or zero on a new one.
	 */
	private int noOfPagesForQ=0;
	private boolean fresh_report = false;
	private static Logger logger = Logger.getLogger(CIHistoryReportUtil.class.getName());

	public CIHistoryReportUtil(Long userId)
	{
		this.userId=userId;
	}

	public int getQNumberOfPages()
	{
		return noOfPagesForQ;
	}

	/**
	 * Each setter and getter of this kind stores or reads one value in ReportUtil's per-user store
	 * under the user id plus a suffix, for example user 5 with "_dateFilterColumn" gives the key
	 * "5_dateFilterColumn"; getters cast the stored object, so a value of another type under that
	 * key throws ClassCastException.
	 */
	public void setDateFilterColumn(Long dateFilterColumn) throws Exception
	{
		ReportUtil.getInstance().setUserReportProperties(userId+"_dateFilterColumn",dateFilterColumn);
	}

	public void setPreDateFilterType(String preDateFilterType) throws Exception
	{
		ReportUtil.getInstance().setUserReportProperties(userId+"_preDateFilterType",preDateFilterType);
	}


	/**
	 * Holds the predefined choice as text; generateReport parses it with Integer.parseInt when the
	 * pre-filter type is "predefined", so non-numeric text fails there.
	 */
	public void setDateFilterType(String dateFilterType) throws Exception
	{
		ReportUtil.getInstance().setUserReportProperties(userId+"_dateFilterType",dateFilterType);
	}

	/**
	 * Custom range bound as date text; generateReport converts the from date as is and the to date
	 * with the "DayEnd" option.
	 */
	public void setPreFromDate(String preFromDate) throws Exception
	{
		ReportUtil.getInstance().setUserReportProperties(userId+"_preFromDate",preFromDate);
	}
	public void setPreToDate(String preToDate) throws Exception
	{
		ReportUtil.getInstance().setUserReportProperties(userId+"_preToDate",preToDate);
	}
	/**
	 * Stores the CIQueryReport QUERYID that generateReport uses to load the main query and its
	 * sub-queries.
	 */
	public void setHistoryReport(Long historyReportId) throws Exception
	{
		ReportUtil.getInstance().setUserReportProperties(userId+"_historyReportId",historyReportId);
	}
	
	public void setFreshReport(boolean fresh_report)
	{
		this.fresh_report=fresh_report;
	}
	/**
	 * Returns null until setHistoryReport or fetchAllData has stored an id for this user.
	 */
	public Long getHistoryReportId()
	{
		return (Long) ReportUtil.getInstance().getUserReportProperties(userId+"_historyReportId");
	}

	public String getReportTitle()
	{
		return (String) ReportUtil.getInstance().getUserReportProperties(userId+"_reportTitle");
	}

	public void setModuleID(Long moduleID) throws Exception
	{
		ReportUtil.getInstance().setUserReportProperties(userId+"_moduleID",moduleID);
	}

	public String getPreDateFilterType()
	{
		return (String) ReportUtil.getInstance().getUserReportProperties(userId+"_preDateFilterType");
	}

	public String getDateFilterType()
	{
		return (String) ReportUtil.getInstance().getUserReportProperties(userId+"_dateFilterType");
	}

	public String getPreFromDate()
	{
		return (String) ReportUtil.getInstance().getUserReportProperties(userId+"_preFromDate");
	}
	public String getPreToDate()
	{
		return (String) ReportUtil.getInstance().getUserReportProperties(userId+"_preToDate");
	}
	public Long getDateFilterColumn()
	{
		return (Long) ReportUtil.getInstance().getUserReportProperties(userId+"_dateFilterColumn");
	}

	/**
	 * Treats the title as a resource-bundle key in the request's locale, or in the user's stored
	 * locale when no request is given, and stores the looked-up text.
	 */
	public void setReportTitle(String reportTitle,HttpServletRequest req) throws Exception
	{
		Locale locale=null;
		if(req!=null){
			locale=ResourcesUtil.getInstance().getLocale(req);
		}else{
			locale = ResourcesUtil.getInstance().getLocale(Long.valueOf(userId));
		}
		SDResourceBundle bnd = new SDResourceBundle(locale);
		// A failed lookup is ignored, so a title that is not a bundle key is stored as given.
		try{
			reportTitle = bnd.getString(reportTitle);
		}catch(Exception e){}
		ReportUtil.getInstance().setUserReportProperties(userId+"_reportTitle",reportTitle);
	}

	public void setReportType(String reportType) throws Exception
	{
		ReportUtil.getInstance().setUserReportProperties(userId+"_reportType",reportType);
	}

	public void setReportDesc(String reportDesc) throws Exception
	{
		ReportUtil.getInstance().setUserReportProperties(userId+"_reportDesc",reportDesc);
	}

	public String getReportDesc()
	{
		return (String)ReportUtil.getInstance().getUserReportProperties(userId+"_reportDesc");
	}

	public void setFolderId(Long folderId) throws Exception
	{
		ReportUtil.getInstance().setUserReportProperties(userId+"_folderId",folderId);
	}

	public Long getFolderId()
	{
		return (Long)ReportUtil.getInstance().getUserReportProperties(userId+"_folderId");
	}

	public void setReportVisibility(String visibility) throws Exception
	{
		ReportUtil.getInstance().setUserReportProperties(userId+"_reportVisibility",visibility);
	}


	/**
	 * Reports with no stored visibility count as "public".
	 */
	public String getReportVisibility()
	{
		String visibility=(String)ReportUtil.getInstance().getUserReportProperties(userId+"_reportVisibility");
		if(visibility==null){
			visibility="public";
		}
		return visibility;
	}


	private CoreReportDesigner getDesignerObject(Long userId,HttpServletRequest req) throws Exception
	{
		return ReportUtil.getInstance().getDesignerObject(userId,req);
	}


	public Long getModuleID()
	{
		return (Long) ReportUtil.getInstance().getUserReportProperties(userId+"_moduleID");
	}

	/**
	 * List of CriteriaDetails entries read by setCriteria and getCriteriaColumnIds; their order
	 * decides how the conditions are chained.
	 */
	public void setCriteriaDetails(ArrayList criteriaDetails) throws Exception
	{
		ReportUtil.getInstance().setUserReportProperties(userId+"_criteriaDetails",criteriaDetails);
	}

	public ArrayList getCriteriaDetails()
	{
		return (ArrayList) ReportUtil.getInstance().getUserReportProperties(userId+"_criteriaDetails");
	}

	public void setReportName(String reportName) throws Exception
	{
		ReportUtil.getInstance().setUserReportProperties(userId+"_reportName",reportName);
	}

	public String getReportName()
	{
		return (String) ReportUtil.getInstance().getUserReportProperties(userId+"_reportName");
	}



	/**
	 * Loads a saved report for editing: clears this user's stored settings, reloads them from the
	 * report id in the request, puts the module's display-column rows on the request as
	 * "display_columns" and stores the report id; the returned string is always empty.
	 */
	public String editReport(HttpServletRequest req,Long userId,Locale locale) throws Exception{

		ReportUtil rutil = ReportUtil.getInstance();
		// Clearing first matters because fetchAllData only writes values for rows it finds, so a
		// report without a date-filter row would otherwise keep the date filter already stored for
		// this user.
		rutil.clearUserProperties(userId);
		CoreReportDesigner crd  = getDesignerObject(userId,req);
		fetchAllData(req.getParameter("report_id"),locale);
		crd.getReportType();
		DataObject dObj = ReportUtil.getInstance().getAvailableModuleDisplayColumns(getModuleID(),locale);
		req.setAttribute("display_columns", dObj.getRows("ReportColumnDetails"));
		// new Long throws NumberFormatException when report_id is missing or not numeric.
		rutil.setUserReportProperties(userId+"_reportId",new Long(req.getParameter("report_id")));
		return "";
	}


	/**
	 * Runs a saved report named by the "reportId" property; settings are cleared and reloaded
	 * first so only that report's values are used, and without the property nothing runs and an
	 * empty stream is returned.
	 */
	public ByteArrayOutputStream generateCompiledReport(HttpServletRequest request,Properties prop,Locale loc) throws Exception
	{
		ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
		if(prop.getProperty("reportId")!=null){
			ReportUtil.getInstance().clearUserProperties(userId);
			fetchAllData(prop.getProperty("reportId"), loc);
			byteArrayOutputStream=generateReport(request,prop);
		}
		else{
			// Closing a ByteArrayOutputStream has no effect, so the caller still gets a usable
			// stream with zero bytes.
			byteArrayOutputStream.close();
		}
		return byteArrayOutputStream;
	}


	/**
	 * Reads the saved report row, its date-filter row and its history-query mapping in one query
	 * joined on REPORTID, and copies the first row of each table into the per-user store; a table
	 * with no row leaves its settings untouched.
	 */
	private void fetchAllData(String reportId,Locale loc) throws Exception
	{
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("CustomReport_Details"));
		String[] baseColumns1={"REPORTID"};
		String[] refColumns1={"REPORTID"};
		Join join1=new Join("CustomReport_Details", "CIQueryReport_DateFilter", baseColumns1,refColumns1,1);
		sql.addJoin(join1);
		String[] baseColumns2={"REPORTID"};
		String[] refColumns2={"REPORTID"};
		Join join2=new Join("CustomReport_Details", "QueryReportMapping", baseColumns2,refColumns2,1);
		sql.addJoin(join2);
		sql.addSelectColumn(Column.getColumn("CustomReport_Details", "*"));
		sql.addSelectColumn(Column.getColumn("QueryReportMapping", "*"));
		sql.addSelectColumn(Column.getColumn("CIQueryReport_DateFilter", "*"));
		Column column1=Column.getColumn("CustomReport_Details", "REPORTID");
		Criteria cri=new Criteria(column1,reportId,0);
		sql.setCriteria(cri);
		DataObject dObject = DataAccessUtil.getInstance().get(sql);
		if(dObject.containsTable("CustomReport_Details")){
			Iterator it = dObject.getRows("CustomReport_Details");
			if(it.hasNext())
			{
				Row userRow = (Row)it.next();
				SDResourceBundle bnd = new SDResourceBundle(loc);
				String reporttitle = (String)userRow.get("REPORT_TITLE");
				// Risky characters are replaced before the text is used as a bundle key and
				// stored.
				reporttitle = StringUtil.getInstance().replaceVulnarableChar(reporttitle);
				String reportname = (String)userRow.get("REPORT_NAME");
				reportname = StringUtil.getInstance().replaceVulnarableChar(reportname);
				// Both lookups share one try, so when the title is not a bundle key the name
				// lookup is skipped and the name stays as read.
				try{
					reporttitle = bnd.getString(reporttitle);
					reportname = bnd.getString(reportname);
				}catch(Exception e){}
				// With a null request setReportTitle looks the title up again in the user's own
				// locale.
				setReportTitle(reporttitle,null);
				setReportName(reportname);
				setFolderId((Long) userRow.get("FOLDER_ID"));
				setModuleID((Long) userRow.get("MODULE_ID"));
				setReportDesc((String)userRow.get("REPORT_DESC"));
				// IS_PUBLIC is compared as text, so a Boolean true and the string "true" both give
				// public, and any other text gives private.
				if("true".equals(userRow.get("IS_PUBLIC").toString())){
				       setReportVisibility("public");
				}else{
					setReportVisibility("private");
				}

			}
		}
		if(dObject.containsTable("CIQueryReport_DateFilter")){
			Iterator it = dObject.getRows("CIQueryReport_DateFilter");
			if(it.hasNext())
			{
				Row userRow = (Row)it.next();
				// Worked cases: DATEFILTERTYPE "predefined" with TIME_CHOICE 3 stores date filter
				// type "3" and keeps "predefined"; any other type becomes "customized", and
				// FROM_DATE and TO_DATE are stored as text.
				setDateFilterColumn((Long)userRow.get("COLUMN_ID"));
				setPreDateFilterType((String)userRow.get("DATEFILTERTYPE"));
				// TIME_CHOICE is stored only when present, and in that case the pre-filter type is
				// written again from its toString.
				if(userRow.get("TIME_CHOICE")!=null){
					setDateFilterType((userRow.get("TIME_CHOICE")).toString());
					setPreDateFilterType((userRow.get("DATEFILTERTYPE")).toString());
				}
				// A null pre-filter type also fails this equality test and is turned into
				// "customized".
				if(!"predefined".equals(getPreDateFilterType())){
					setPreDateFilterType("customized");
					setPreFromDate((userRow.get("FROM_DATE")).toString());
					setPreToDate((userRow.get("TO_DATE")).toString());
				}
				
			}
		}
		if(dObject.containsTable("QueryReportMapping")){
			Iterator it = dObject.getRows("QueryReportMapping");
			if(it.hasNext())
			{
				Row userRow = (Row)it.next();
				// This QUERYID is the key generateReport later uses in CIQueryReport and
				// CISubQueryReport.
				setHistoryReport((Long)userRow.get("QUERYID"));
			}
		}
		// Long.valueOf throws NumberFormatException for a non-numeric id, after the other settings
		// have already been stored.
		if(reportId != null) {
			setCriteriaDetails(ReportData.getInstance().getCriteriaFrom(Long.valueOf(reportId),loc));
		}
	}

	/**
	 * Reads this user's stored settings, so fetchAllData or the setters must run first; prop
	 * supplies "reportId", "report_type", "logo", "module" and "EXPORT_ALL_PAGES". On failure the
	 * message is put on the request as "error" and the exception is rethrown; on success the
	 * exported bytes are returned, and the stream is empty when the print has no pages.
	 */
	public ByteArrayOutputStream generateReport(HttpServletRequest req,Properties prop) throws Exception
	{
	    logger.log(Level.INFO, "CI History Report :: Generation Begins");
	    ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
	    String toReturn = "";
	    long startTime = System.currentTimeMillis();
	    StringBuffer logBuffer = new StringBuffer();
	    Locale locale = null; 
	    if(req!=null){
		locale=ResourcesUtil.getInstance().getLocale(req);
	    }else{
		locale = ResourcesUtil.getInstance().getLocale(Long.valueOf(userId));
	    }
	    SDResourceBundle bnd = new SDResourceBundle(locale);
	    Long historyReportId = getHistoryReportId();
	    QueryReport qr = null;
	    ArrayList sub_qry = null;
	    // getQueryReportDetails returns null when the result has no CIQueryReport table, so a
	    // history id with no row fails at the next line with NullPointerException.
	    qr = getQueryReportDetails(historyReportId);
	    sub_qry = getSubQueryReportDetails(historyReportId);
	    // replaceAll treats the key as a regular expression in which each dot matches any
	    // character.
	    qr.QUERY = changeQueryAsi18nSupport(qr.QUERY,bnd);
	    String reportId = prop.getProperty("reportId");
	    String jasper_file = ReportUtil.getInstance().getReportDirectory();
	    logBuffer.append("ReportID : ");
	    logBuffer.append(reportId);
	    logBuffer.append("\n");
	    logBuffer.append("Report started by ");
	    logBuffer.append(ServiceDeskUtil.getInstance().getUserName(userId));
	    logBuffer.append(" on ");
	    logBuffer.append(getCurrentTimeStamp());
	    logBuffer.append("\n");
	    if(!(new File(jasper_file+File.separator+userId).isDirectory())) {
		new File(jasper_file+File.separator+userId).mkdirs();
	    }
	    // File choice, e.g. for user 5: a print preview request writes
	    // <dir>/5/print_preview.jasper, report 12 writes <dir>/5/12.jasper, and a run without a
	    // report id writes <dir>/5/temp.jasper, so each run for the same report overwrites the
	    // same file.
	    if(req!=null && "print_preview".equals(req.getParameter("module"))){
		jasper_file=jasper_file+File.separator+userId+File.separator+"print_preview.jasper";
	    }
	    else if(reportId != null) {
		jasper_file += File.separator +userId+File.separator+reportId+".jasper";
	    }
	    else {
		jasper_file+= File.separator+userId+File.separator+"temp.jasper";//temporary jasper file.
	    }
	    Connection conn = null;
	    // Fill parameters; the keys used are "title", "IS_IGNORE_PAGINATION", "fromdate" and
	    // "todate", and the map is also stored for the preview.
	    HashMap map = new LinkedHashMap();
	    JRVirtualizer virtualizer = null;
	    try{
		RelationalAPI.getInstance();
		String dbserver = ReportUtil.getInstance().getActiveDBServer();
		if("mssql".equals(dbserver)) {
		    qr.QUERY = ReportUtil.getInstance().changeMSSQLCompatibleSQLQuery(qr.QUERY);
		}
		// Column details of the main query, keyed by column id in result order.
		HashMap mcol_details = getQueryColumnDetails(qr.QUERY,null,locale);
		HashMap col_details = new LinkedHashMap();
		HashMap subreport_coldetails = new LinkedHashMap();
		int sub_qry_size = sub_qry.size();
		if(sub_qry_size > 0)
		{
		    for(int i=0;i<sub_qry_size;i++)
		    {
			SubQueryReport sqr =(SubQueryReport) sub_qry.get(i);
			// English defaults, each replaced by the bundle text when its key resolves.
			String removed = "removed";
			String added = "added";
			String to = "to";
			String changedfrom =" changed from ";
			String by = "by";
			String at ="at";
			String editMode = "Edit mode";
			String manual = "Manual";
			String csvImport = "THEN 'Csv Import'";
			String api = "THEN 'API'";
			String ADImport = "THEN 'AD Import'";
			String LDAPImport = "THEN 'LDAP Import'";
			try{ removed = bnd.getString("sdp.inventory.resource.history.removed"); }catch(Exception e){}
			try{ added = bnd.getString("sdp.itil.propview.added"); }catch(Exception e){}
			try{ to = bnd.getString("sdp.purchase.history.to"); }catch(Exception e){}
			try{ changedfrom =  bnd.getString("sdp.purchase.history.changedfrom");  }catch(Exception e){}
			try{ by = bnd.getString("sdp.purchase.history.by"); }catch(Exception e){}
			try{ at = bnd.getString("sdp.common.history.at"); }catch(Exception e){}
			try{ editMode = bnd.getString("sdp.edit.mode"); }catch(Exception e){}
			try{ manual = bnd.getString("sdp.history.manual"); }catch(Exception e){}
		    	try{ csvImport = bnd.getString("sdp.history.csv.import");   }catch(Exception e){}
		    	try{ api = bnd.getString("sdp.admin.api.key.head") ;        }catch(Exception e){}
		    	try{ ADImport = bnd.getString("sdp.history.AD.import");     }catch(Exception e){}
		    	try{ LDAPImport = bnd.getString("sdp.history.LDAP.import"); }catch(Exception e){}
			// The import and API labels are wrapped as a quoted CASE result, so they replace only
			// the form THEN 'key' in the sub-query text.
			csvImport   = "THEN " +"'"+ csvImport +"'";
			api  	    = "THEN " +"'"+  api +"'";
                        ADImport    = "THEN " +"'"+ ADImport +"'";
                        LDAPImport  = "THEN " +"'"+ LDAPImport +"'";

			// Each key in the stored SQL is swapped for its label; the patterns are regular
			// expressions, so their dots match any character.
			sqr.QUERY = sqr.QUERY.replaceAll("sdp.inventory.resource.history.removed",removed);
			sqr.QUERY = sqr.QUERY.replaceAll("sdp.itil.propview.added",added);
			sqr.QUERY = sqr.QUERY.replaceAll("sdp.purchase.history.to",to);
			sqr.QUERY = sqr.QUERY.replaceAll("sdp.purchase.history.changedfrom",changedfrom);
			sqr.QUERY = sqr.QUERY.replaceAll("sdp.purchase.history.by",by);
			sqr.QUERY = sqr.QUERY.replaceAll("sdp.common.history.at",at);
			sqr.QUERY = sqr.QUERY.replaceAll("sdp.edit.mode",editMode);
			sqr.QUERY = sqr.QUERY.replaceAll("THEN 'sdp.history.csv.import'",csvImport);
			sqr.QUERY = sqr.QUERY.replaceAll("THEN 'sdp.admin.api.key.head'",api);
			sqr.QUERY = sqr.QUERY.replaceAll("THEN 'sdp.history.AD.import'",ADImport);
			sqr.QUERY = sqr.QUERY.replaceAll("THEN 'sdp.history.LDAP.import'",LDAPImport);
			// SQL Server: the concat(x, '') wrappers around these previous and current id columns
			// are removed so the bare columns are used, every occurrence of the text "cast"
			// becomes "try_cast", and the general SQL Server conversion runs last.
			if("mssql".equals(dbserver)) {
			    String query = sqr.QUERY;
			    query = StringUtils.replace(query, "concat(sdOrg_prev.ORG_ID, '')", "sdOrg_prev.ORG_ID");
			    query = StringUtils.replace(query, "concat(au_prev.user_id, '')", "au_prev.user_id");
			    query = StringUtils.replace(query, "concat(impact_prev.impactId, '')", "impact_prev.impactId");
			    query = StringUtils.replace(query, "concat(dept_prev.deptid, '')", "dept_prev.deptid");
			    query = StringUtils.replace(query, "concat(uplv_prev.VALUE_INDEX, '')", "uplv_prev.VALUE_INDEX");
			    query = StringUtils.replace(query, "concat(sdOrg_cur.ORG_ID, '')", "sdOrg_cur.ORG_ID");
			    query = StringUtils.replace(query, "concat(au_cur.user_id, '')", "au_cur.user_id");
			    query = StringUtils.replace(query, "concat(impact_cur.impactId, '')", "impact_cur.impactId");
			    query = StringUtils.replace(query, "concat(dept_cur.deptid, '')", "dept_cur.deptid");
			    query = StringUtils.replace(query, "concat(uplv_cur.VALUE_INDEX, '')", "uplv_cur.VALUE_INDEX");
			    query = StringUtils.replace(query, "concat(cs_prev.statusId, '')", "cs_prev.statusId");
			    query = StringUtils.replace(query, "concat(cs_cur.statusId, '')", "cs_cur.statusId");
			    query = StringUtils.replace(query, "cast", "try_cast");
			    sqr.QUERY = ReportUtil.getInstance().changeMSSQLCompatibleSQLQuery(query);
			    }
			else if("postgres".equals(dbserver)) {
				ReportUtil.getInstance().isPOSTGRESQLFunctionsAlreadyCreated();
			} else {
				// Other servers: every "BIGINT" in the sub-query becomes "CHAR".
				sqr.QUERY = sqr.QUERY.replaceAll("BIGINT", "CHAR");	
			}
			HashMap tmp = null;
			// A blank GROUPBY probes the query as is; otherwise, e.g. with GROUPBY "ci.CIID", the
			// probe runs on the query plus " GROUP BY ci.CIID".
			if(sqr.GROUPBY == null || sqr.GROUPBY.trim().equals(""))
			{
			    // Passing sqr lets the probe rewrite its MAP2 and ORDERBY positions into column
			    // ids.
			    tmp = getQueryColumnDetails(sqr.QUERY,sqr,locale);
			}
			else
			{
			    tmp = getQueryColumnDetails(sqr.QUERY+" GROUP BY "+sqr.GROUPBY,sqr,locale);
			}
			// Per sub-query list of column ids in result order, keyed by SUBQUERYID.
			subreport_coldetails.put(sqr.SUBQUERYID,getSubReportColumns(tmp));
			// All sub-query columns are gathered in one map; when two queries share a column id
			// the later one replaces the earlier entry.
			merge(col_details,tmp);
		    }
		    // Main-query columns are merged last, so their details win on shared ids; with no
		    // sub-queries this merge does not run and col_details stays empty.
		    merge(col_details,mcol_details);
		}
		map.put("title",qr.TITLE);
		logBuffer.append("Report Title : ");
		logBuffer.append(getReportTitle());
		logBuffer.append("\n");
		
		// Only the presence of EXPORT_ALL_PAGES matters, not its value.
		if(prop.getProperty("EXPORT_ALL_PAGES")!=null){
		    map.put("IS_IGNORE_PAGINATION",Boolean.TRUE);
		}
		Long dateFilterColumn = getDateFilterColumn();
		// With no stored date filter column the fromdate and todate parameters are not set.
		if(dateFilterColumn!=null){
		    // Predefined ranges: the choice id is turned into a name, lowercased with spaces as
		    // underscores (a name such as "This Month" becomes "this_month"), and DateTime
		    // supplies the range as date1 and date2.
		    if("predefined".equals(getPreDateFilterType())){
			String filter_type = ReportUtil.getInstance().getDateFilterTypeName(Integer.parseInt(getDateFilterType()));
			filter_type=filter_type.toLowerCase().replaceAll(" ", "_");
			Hashtable ht = DateTime.determine_From_To_Times(filter_type);
			map.put("fromdate",(Long)ht.get("date1"));
			map.put("todate",(Long)ht.get("date2"));
		    }
		    else{
			map.put("fromdate",new Long(ReportUtil.getInstance().getDateLongValue(getPreFromDate())));
			map.put("todate",new Long(ReportUtil.getInstance().getDateLongValue(getPreToDate(),"DayEnd")));
		    }
		}
		String paramColumnName = null;
		// PARAMCOLUMN and HEADERCOLUMN are 1-based positions in the main query's columns;
		// getColumnName turns them into column ids, so "2" names the second column.
		if(qr.PARAMCOLUMN != null){
		    paramColumnName = getColumnName(qr.PARAMCOLUMN, mcol_details);
		}
		String headerColumnName = null;
		if(qr.HEADERCOLUMN != null){
		    headerColumnName = getColumnName(qr.HEADERCOLUMN, mcol_details);
		}
		QuerySummaryReport sr = new QuerySummaryReport(locale,col_details,userId);
		String created_on_msg = "Created on";
		try{ created_on_msg = bnd.getString("sdp.reports.default.createdonmsg"); }catch(Exception e){}
		sr.setCreatedOni18nMessage(created_on_msg);
		sr.setLogo(prop.getProperty("logo"));
		if(qr.ICON_FILE != null){
		    // The icon name is turned into a path under the root directory's custom/customimages
		    // folder.
		    qr.ICON_FILE = SDDataManager.getInstance().getRootDir() +"custom"+ File.separator +"customimages"+File.separator + qr.ICON_FILE;
		    sr.setSummaryHeaderIcon(qr.ICON_FILE);
		}
		// Unlike the other lookups this one has no fallback, so a missing key aborts the report.
		String address = bnd.getString("sdp.reports.customreport.generatedby")+" ";
		address = address + ReportUtil.getInstance().getUserName(userId);
		sr.addOrganization(ReportUtil.getInstance().getOrganizationAddress(),address);
		// The main query gets the date range, the stored criteria and, for the CI history module,
		// the site condition.
		sr.addMainQuery(addReportCriteria(qr.QUERY,qr.PARAMCOLUMN,true,locale));
		Vector col_ids = getColumnIDs(mcol_details);
		sr.addFields(col_ids);
		// The parameter column stays among the fields but is removed from the detail columns.
		if(paramColumnName!=null) {
		    col_ids.remove(paramColumnName);
		}
		String reportTitle = getReportTitle();
		try{reportTitle = bnd.getString(reportTitle);}catch(Exception e){}
		sr.addTitle(reportTitle);
		sr.setSubReportDetails(sub_qry);
		sr.setSubReportColDetails(subreport_coldetails);
		// Sub-report queries get only the date range, because "-1" keeps the stored criteria out.
		sr.addSubReportQuery(getSubReportQuery(sub_qry,locale));
		if(paramColumnName!=null) {
		    sr.setParamColumn(paramColumnName);
		}
		sr.setSubReportIds(getSubReportIds(sub_qry));
		sr.addDetails(col_ids,headerColumnName);

		JasperDesign jd = sr.getDesign();
		// The design is compiled to the chosen file and read back from it for filling.
		JasperCompileManager.compileReportToFile(jd,jasper_file);
		// The virtualizer is bound to this thread for the fill and released in the outer finally.
		virtualizer = CoreReportDesigner.getVirtualizer();
		JRVirtualizationHelper.setThreadVirtualizer(virtualizer);
		JasperPrint print = null;
		try{
		    // The connection is closed in the inner finally right after the fill, whether or not
		    // the fill succeeds.
		    conn = ReportUtil.getInstance().getReadOnlyUserConnection();
		    logger.log(Level.INFO, "CI History Report :: Jasper Fill Report Begins");
		    print = JasperFillManager.fillReport(ReportUtil.getInstance().getJasperReport(jasper_file),map,conn);
		    // With a request, the executed main query goes to the user audit log, with the date
		    // placeholders replaced by their long values when a date filter column other than -1
		    // is set.
		    if(sr.getDesign() != null && sr.getDesign().getQuery() != null && req!=null) {
			String mainQueryStr = sr.getDesign().getQuery().getText();
			if(dateFilterColumn!=null && dateFilterColumn!=-1) {
			    mainQueryStr = StringUtils.replace(mainQueryStr, "$P{fromdate}", ((Long)map.get("fromdate")).toString());
			    mainQueryStr = StringUtils.replace(mainQueryStr, "$P{todate}", ((Long)map.get("todate")).toString());
			}
			ReportUtil.getInstance().populateUserAuditLog("Execute_Report_Query",mainQueryStr,"ci_history_report",req,null);
		    }
		}finally{
		    DBUtilities.closeQuietly(conn);
		}
		// Only a print with pages is exported; otherwise nothing is written to the stream and the
		// stored row count is set to 0.
		if(print !=null && print.getPages().size()>0){
		    if(print == null){
			throw new Exception("Unable to generate html file!!!");
		    }
		    noOfPagesForQ = print.getPages().size();//Set NoofPages for report
		    String report_type = prop.getProperty("report_type");
		    Exporter exporter = ReportUtil.getInstance().getReportExporter(report_type,
			    byteArrayOutputStream,print);
		    // For scheduled exports the header is removed when the "removeTitle" setting lists the
		    // format followed by a comma, e.g. "pdf," for report type "PDF".
		    if("schedule_export".equals(prop.getProperty("module")) && 
			    ReportUtil.getInstance().getReportSettingVariables().get("removeTitle").toString().contains(report_type.toLowerCase() + ",")){
			exporter.setConfiguration(ReportUtil.getInstance().getHeaderRemovedExportConfiguration(report_type));
		    }
		    
		    // Runs with a request get the HTML page configuration with argument 0.
		    if(req!=null && noOfPagesForQ > 0){
			exporter.setConfiguration(ReportUtil.getInstance().getHtmlPageReportConfiguration(0));
		    }
		    logger.log(Level.INFO, "CI History Report :: Export Report Begins");
		    exporter.exportReport();
		} else {
		    ReportUtil.getInstance().setUserReportProperties(userId+"_report_row_count",0);
		}
		if(req!=null && !"print_preview".equals(req.getParameter("module"))){
		    //Map and print are saved for the preview.
		    ReportUtil.getInstance().setUserReportProperties(userId+"_previewmap",map);
		    ReportUtil.getInstance().writeJasperPrintIntoFile(print,userId);
		}
	    }catch(Exception e){
		// The exception is rethrown unchanged after its message is put on the request.
		e.printStackTrace();
		if(req!=null){
		    req.setAttribute("error",e.getMessage());
		}
		throw e;
	    }
	    finally{
		if(virtualizer!=null)
		{
		    virtualizer.cleanup();
		    JRVirtualizationHelper.clearThreadVirtualizer();
		}
		// Closing a ByteArrayOutputStream has no effect, so the bytes written by the exporter stay
		// readable by the caller.
		IOUtils.closeQuietly(byteArrayOutputStream);
	    }//End of Try-Catch-Finally Block
	    // Elapsed time is logged in whole seconds by integer division, so 2500 ms gives 2.
	    long endTime = System.currentTimeMillis();
	logBuffer.append("Report finished at  ");
	logBuffer.append(getCurrentTimeStamp());
	logBuffer.append("\n");
	logBuffer.append("Time Taken (in secs)  : ");
	logBuffer.append((endTime - startTime) / 1000);
	logBuffer.append("\n");
	logBuffer.append("No of pages : ");
	logBuffer.append(noOfPagesForQ);
	logBuffer.append("\n");
	logBuffer.append("Report Type: ");
	logBuffer.append("Audit Report");
	logBuffer.append("\n");
	logBuffer.append("Report Format: ");
	logBuffer.append(prop.getProperty("report_type"));
	logger.log(Level.INFO, "CI History Report :: Report Details are {0}", logBuffer);
	// A failure to write the system log is only logged and does not fail the report.
	try
	{
		ServiceDeskUtil.getInstance().populateSystemLog("Reports", "",ReportUtil.getInstance().getTrimmedLogMessage(logBuffer), "",2, 4);
	}
	catch(Exception ex)
	{
	    logger.log(Level.INFO, "CI History Report :: Exception occurred on populating System logs");
	}
	    return byteArrayOutputStream;
	}



	/**
	 * Adds conditions to a query. With a date filter column other than -1 and both a column name
	 * and param present, main queries get "where (col >= $P{fromdate} and col <= $P{todate})" plus
	 * the stored criteria unless param is "-1", and other queries get the range as their own where
	 * or and clause. Afterwards the CI history module's main query may get the site condition;
	 * without a date filter column only that site step runs.
	 */
	private String addReportCriteria(String query,String param,boolean mainColumnOnly,Locale locale) throws Exception
	{
		Long dateFilterColumn = getDateFilterColumn();
		String moduleName = ReportUtil.getInstance().getModuleName(getModuleID());
		if(dateFilterColumn!=null && dateFilterColumn !=-1){
			String column=ReportUtil.getInstance().getCIHistoryColumnName(dateFilterColumn,mainColumnOnly);
			// A missing column name or a null param returns the query unchanged, skipping the site
			// condition as well.
			if(column==null || param==null){
				return query;
			}
			StringBuilder whereCon = new StringBuilder("");
			String where="where";
			// Later position searches run on the text after this helpdesk rewrite.
			query=MDHSettings.getInstance().updateHelpdeskCriteriaForReport(query);
			// The query keeps its case, and every later search for "where" and "order by" ignores
			// case.
			if(mainColumnOnly){
				whereCon.append(where).append(" (").append(column).append(" >= $P{fromdate} and ").append(column).append(" <= $P{todate})");
			}

			// The criteria are joined with " and ", so when mainColumnOnly is false whereCon
			// begins with " and " rather than "where".
			if(!("-1".equals(param))){
			    Criteria cri = setCriteria(getModuleID(), locale, false, false);
				if (cri!=null) {
					whereCon = whereCon.append(" and ").append(cri);
				}
			}
			if(whereCon.length()!=0) {
			    // Worked case: "select x from t where a=1 order by x" with column c becomes
			    // "select x from t where (c >= $P{fromdate} and c <= $P{todate}) and  a=1 order by
			    // x"; the +5 skips the five letters of the last "where", which whereCon replaces.
			    int lastIndex = StringUtils.lastIndexOfIgnoreCase(query, where);
				if(lastIndex>=0)	{
					query = query.substring(0, lastIndex)+ whereCon +" and "+ query.substring(lastIndex+5);
				}
				else {
					// Without any "where", the conditions go in front of the last "order by", or
					// at the end when there is none.
					lastIndex = StringUtils.lastIndexOfIgnoreCase(query, "order by");
					if(lastIndex>=0){
						query = (query.substring(0,lastIndex)+whereCon+query.substring(lastIndex));
					}else{
						query = query+" "+whereCon;
					}
				}
			}

			// With param "-1", as getSubReportQuery passes, whereCon is still empty here, so only
			// the range is inserted: the CI history module opens a new " where (...)" clause and
			// other modules add " and (...)", placed before the last "order by" or at the end.
			if(!mainColumnOnly ){
				StringBuilder queryString = new StringBuilder(query);
				if(moduleName.equals("sdp.inventory.ci.history")){
					whereCon.append(" ").append(where).append(" (").append(column).append(" >= $P{fromdate} and ").append(column).append(" <= $P{todate})");
				}else{
					whereCon.append(" and (").append(column).append(" >= $P{fromdate} and ").append(column).append(" <= $P{todate})");
				}
				int lastIndex = StringUtils.lastIndexOfIgnoreCase(query, "order by");
				if(lastIndex>=0){
					queryString = queryString.insert(lastIndex, whereCon);
				}else{
					queryString = queryString.append(whereCon);
				}
				query = String.valueOf(queryString);
			}

		}
		String siteCriteria=getSiteCriteriaForReport();
		// The site condition is added only to the CI history module's main query for restricted
		// users, joined with "where" or " and " depending on whether "where" appears after the
		// first character, and only when the query has an "order by" to insert it before.
		if(moduleName.equals("sdp.inventory.ci.history") && mainColumnOnly && siteCriteria!=null){//for site criteria
			int lastIndex=StringUtils.lastIndexOfIgnoreCase(query, "order by");
			String andOrwhere="where";
			if(StringUtils.lastIndexOfIgnoreCase(query, "where")>0)
				andOrwhere=" and ";
			if(lastIndex>=0){
				query = (query.substring(0,lastIndex)+ andOrwhere +siteCriteria+" "+query.substring(lastIndex));
			}
		}
		

		return query;
	}
	
	/**
	 * Chains one Criteria per stored criteria detail. Each detail's column must map to
	 * EntityDefinition (compared on ENTITY_ID) or SDOrganization (compared on ORG_ID), otherwise
	 * an exception is thrown; details whose column is not found are skipped. A detail is joined to
	 * the chain with the match type of the detail before it, so A with "and", B with "or", then C
	 * gives (A and B) or C. Returns null when nothing was added.
	 */
	private Criteria setCriteria(Long moduleId, Locale locale, boolean isCustomView, boolean isOldCustomView) throws Exception
	{
		ArrayList columnIds = getCriteriaColumnIds();
		// Column table details are keyed by Long column id, which is why the lookup below builds a
		// Long.
		HashMap cds = ReportUtil.getInstance().getColumnTableDetails(moduleId,columnIds.toArray(), locale);
		CriteriaDetails cd = null;
		TableColumn tc = null;
		Criteria cri  = null;
		Criteria datecri  = null;
		Column col 	= null;
		String matchType = null;
		ArrayList criteriaDetails = getCriteriaDetails();
		if(criteriaDetails!=null && criteriaDetails.size()>0 && criteriaDetails!= null) {
			for(int i=0;i<criteriaDetails.size();i++) {
				cd = (CriteriaDetails) criteriaDetails.get(i);
				tc = (TableColumn) cds.get(new Long(cd.columnID.longValue()));

				if(tc!=null)
				{
					if("EntityDefinition".equals(tc.tableName)) {
						col = new Column(tc.tableAlias,"ENTITY_ID");
					} else if("SDOrganization".equals(tc.tableName)) {
						col = new Column(tc.tableAlias,"ORG_ID");
					}
					
					else
					{
						throw new Exception("Column is null for table: "+tc.tableName+", column: "+tc.columnName);
					}

					if(cri!=null)
					{
						if("and".equals(matchType))
						{
							// A detail with criteria id "-1" adds no condition, but its match type
							// still decides how the next one is joined.
							if(!"-1".equals(cd.criteriaID)) {
								cri = cri.and(getCriteria(cd,col,tc.tableName,isCustomView,isOldCustomView));
							}
						}
						else {
							if(!"-1".equals(cd.criteriaID)) {
								cri = cri.or(getCriteria(cd,col,tc.tableName,isCustomView,isOldCustomView));
							}
						}
					}//End of If block
					else
					{
						if(!"-1".equals(cd.criteriaID)) {
							cri = getCriteria(cd,col,tc.tableName,isCustomView,isOldCustomView);
						}
					}//End of inner else block
					// A null match type keeps the previous one; before any type is recorded the
					// chain uses or, since only "and" selects and.
					if(cd.matchType != null) {
						matchType = cd.matchType.trim();
					}
				}//End of outer most if block
			}//End of for loop
		}//End of outer If block

		
			if (cri!=null && datecri!=null)	{
				return cri.and(datecri);
			} else if(datecri!=null && cri==null) {
				return datecri;
			}
		
		
		return cri;
	}
	
	/**
	 * Column ids of the stored criteria details in stored order; empty when none are stored.
	 */
	private ArrayList getCriteriaColumnIds()
	{
		ArrayList v = new ArrayList();
		CriteriaDetails cd = null;
		ArrayList criteriaDetails = getCriteriaDetails();
		if(criteriaDetails!=null)
		{
			for(int i=0;i<criteriaDetails.size();i++)
			{
				cd = (CriteriaDetails) criteriaDetails.get(i);
				v.add(cd.columnID);
			}//End of for loop
		}//End of if block
		return v;
	}
	
	/**
	 * Keys in the map's iteration order, which for the LinkedHashMap from getQueryColumnDetails is
	 * result-column order.
	 */
	private Vector getColumnIDs(HashMap hash) throws Exception
	{
		Vector  v = new Vector(hash.size());
		Iterator it = hash.keySet().iterator();
		while(it.hasNext())
		{
			v.add(it.next());
		}
		return v;
	}
	
	/**
	 * Maps each SUBQUERYID to its query with the date range added; "-1" keeps the stored criteria
	 * out of sub-reports.
	 */
	private Hashtable getSubReportQuery(ArrayList subReports, Locale locale) throws Exception
	{
		Hashtable hash = new Hashtable();
		int size = subReports.size();
		for(int i=0;i<size; i++)
		{
			SubQueryReport srq =(SubQueryReport) subReports.get(i);
			hash.put(srq.SUBQUERYID,addReportCriteria(srq.QUERY,"-1",false,locale));
		}
		return hash;
	}
	
	/**
	 * Only the key "sdp.inventory.ci.history" is localized in the main query, falling back to "CI
	 * History".
	 */
	private String changeQueryAsi18nSupport(String query, SDResourceBundle bnd)
	{
		String ciHistory="CI History";
		try{
			ciHistory = bnd.getString("sdp.inventory.ci.history");
		}catch(Exception e){}
		query = query.replaceAll("sdp.inventory.ci.history",ciHistory);
		return query;
	}
	
	/**
	 * Ids in the same order as the sub-query list.
	 */
	private String[] getSubReportIds(ArrayList subReports) throws Exception
	{
		int size = subReports.size();
		String[] tmp = new String[size];
		for(int i=0;i<size;i++)
		{
			tmp[i] = ((SubQueryReport) subReports.get(i)).SUBQUERYID; 
		}
		return tmp;
	}
	
	//Used to get name of column from id
	private String getColumnName(String col_id,HashMap col_details) throws Exception
	{
		// Positions are 1-based in map order: with keys a.X, b.Y and c.Z, the id "2" returns the
		// COLUMN_ID of b.Y; a position past the end returns null and non-numeric text throws
		// NumberFormatException.
		if(col_id == null){
			return null;
		}
		int id = Integer.parseInt(col_id);
		int index = 1;
		Iterator it = col_details.keySet().iterator();
		while(it.hasNext())
		{
			Object obj = it.next();
			if(index == id)
			{
				return ((ColumnData) col_details.get(obj)).COLUMN_ID;
			}
			index++;
		}
		return null;
	}
	
	//Used to get a map of ColumnData keyed by column ID
	private HashMap getQueryColumnDetails(String query,SubQueryReport srq,Locale locale) throws Exception
	{
		// MAP2 and ORDERBY arrive as 1-based column positions and -1 matches no column; a parse
		// failure ends the try, so a bad MAP2 also leaves ORDERBY unparsed.
		int map_column = -1;
		int groupcol = -1;
		try
		{
			if(srq != null)
			{
				if(srq.MAP2 != null)
				{
					map_column = Integer.parseInt(srq.MAP2);
				}
				if(srq.ORDERBY != null)
				{
					groupcol = Integer.parseInt(srq.ORDERBY);
				}
			}
		}
		catch(Exception e)
		{
		}
		// Probes the query for its result columns, with date function columns typed as dates.
		ArrayList sqlCols = getSQLColumns(query,true,locale);
		HashMap tmp_hash = new LinkedHashMap();
		int i=1;
		for (ColumnData cd : (ArrayList<ColumnData>)sqlCols)
		{
			if(cd.COLUMN_ID == null)
			{
				// Without a column id the position is used as the key, e.g. "3".
				cd.COLUMN_ID = ""+cd.COLUMN_INDEX;
			}
			// Positions become ids in place: MAP2 "2" with second column ci.NAME becomes
			// "ci.NAME"; because srq is changed, a second call with the same object fails to parse
			// the ids and leaves them as they are.
			if(map_column == i)
			{
				srq.MAP2 = cd.COLUMN_ID;
			}
			if(groupcol == i)
			{
				srq.ORDERBY = cd.COLUMN_ID;
			}
			// Columns with the same id share one entry: the later ColumnData replaces the earlier
			// one but keeps its place in order.
			tmp_hash.put(cd.COLUMN_ID,cd);
			i++;
		}
		return tmp_hash;
	}


	//Runs the query with a false condition to read the column metadata of its result
	public static ArrayList getSQLColumns(String query,boolean parseDateFunction,Locale locale) throws Exception
	{
		// Whitespace is normalized first; when parseDateFunction is set, parseDateColumns returns
		// the rewritten SQL under "SQL" and the 1-based positions of date function columns under
		// "DATE_FUNCTION_CI".
		query = ReportUtil.getInstance().removeUnwantedEmptySpaces(query);
		Vector date_columns = null;
		if(parseDateFunction)
		{
			Properties sprop = ReportUtil.getInstance().parseDateColumns(query);
			query = (String)sprop.get("SQL");
			date_columns = (Vector) sprop.get("DATE_FUNCTION_CI");
		}	
		ArrayList sqlCols = null;
		StringUtil strUtil = StringUtil.getInstance();
		// These positions decide where a false condition goes, so the query returns no rows but
		// still gives its column metadata.
		int whereLastIndex = strUtil.getIndex(query, "where", "last", "start");
		int groupByIndex   = strUtil.getIndex(query, "group by", "last", "start");
		int orderByIndex   = strUtil.getIndex(query, "order by", "last", "start");
		// With no "where" but a "group by" or "order by", "where (1=0)" goes before the group by,
		// or else the order by: "select a from t order by a" becomes "select a from t  where (1=0)
		// order by a".
		if((whereLastIndex == -1) && ((orderByIndex > 0) || (groupByIndex > 0)))
		{
			orderByIndex = ((groupByIndex == -1) ? orderByIndex : groupByIndex);
			StringBuffer buff = new StringBuffer(query);
			buff.insert(orderByIndex, ' ');
			buff.insert(orderByIndex+1 , "where (1=0) ");
			query = buff.toString();
		}
		else if((whereLastIndex == -1) && (query.toLowerCase().indexOf("from") > 0))
		{
			query += " where 1 = 0";
		}	
		Connection conn = null;
		ResultSet dst = null;
		try
		{
			RelationalAPI.getInstance();
			conn = DBUtilities.getInstance().getConnection("Get SQL columns");
			String dbserver = ConnectionUtil.getActiveDBServer();
			logger.log(Level.INFO, "CI History Report :: Active DB Server is: {0}", dbserver);
			// PostgreSQL: every N' prefix is reduced to a plain quote.
			if("postgres".equalsIgnoreCase(dbserver)){
				query = query.replaceAll("N'", "'");
			}
			query = MDHSettings.getInstance().updateHelpdeskCriteriaForReport(query);
			dst	= ReportUtil.getInstance().executeReportQuery(query, conn);
			ResultSetMetaData rsm = dst.getMetaData();
			int numberOfColumns = rsm.getColumnCount();
			sqlCols = new ArrayList(numberOfColumns);
			ColumnData cd = null;
			for(int i=1;i<=numberOfColumns;i++)
			{
				cd = new ColumnData();
				// Column ids take the form table.column from the result metadata.
				cd.COLUMN_ID    = rsm.getTableName(i)+"."+rsm.getColumnName(i);
				cd.COLUMN_INDEX = i;
				cd.COLUMN_NAME  = rsm.getColumnName(i);
				cd.DISPLAY_NAME = rsm.getColumnLabel(i);
				// Date function columns are listed as Integer positions, so the check boxes the
				// index.
				if(date_columns!=null && date_columns.contains(new Integer(i)))
				{
					cd.DATA_TYPE = "java.util.Date";
				}
				else
				{
					cd.DATA_TYPE = rsm.getColumnClassName(i);
				}
				sqlCols.add(cd);
			}//End of for loop
		}
		catch(Exception e)
		{
			// Errors are rethrown; the finally closes the result set before the connection.
			throw e;
		}
		finally
		{
			DBUtilities.closeQuietly(dst);
			DBUtilities.closeQuietly(conn);
		}//End of try-catch-finally block
		return sqlCols;
	}
	
	/**
	 * Copies every entry of src into dest, replacing values under the same keys; for a
	 * LinkedHashMap dest, replaced keys keep their first position.
	 */
	private void merge(HashMap dest,HashMap src) throws Exception
	{
		Iterator it = src.keySet().iterator();
		while(it.hasNext())
		{
			Object obj = it.next();
			dest.put(obj,src.get(obj));
		}//End of while
	}
	
	/**
	 * Lists the COLUMN_ID of each ColumnData value in map order.
	 */
	private Vector getSubReportColumns(HashMap col_details) throws Exception
	{
		Vector cols = new Vector(col_details.size());
		Iterator it = col_details.keySet().iterator();
		while(it.hasNext())
		{
			Object obj = it.next();
			ColumnData cd = (ColumnData) col_details.get(obj);
			cols.add(cd.COLUMN_ID);
		}//End of while
		return cols;
	}
	
	/**
	 * Loads without site ids, so any "##" placeholder stays in the query.
	 */
	public QueryReport getQueryReportDetails(Long queryId) throws Exception
	{
		return getQueryReportDetails(queryId,null);
	}
	
	/**
	 * Builds a new formatter on each call and gives local time as yyyy-MM-dd HH:mm:ss.
	 */
	private String getCurrentTimeStamp()
	{
	  Calendar cal = Calendar.getInstance();
	  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	  return sdf.format(cal.getTime());
	}
	
	/**
	 * Returns null when the result has no CIQueryReport table, otherwise a QueryReport filled from
	 * the first row; PARAMCOLUMN and ICON_FILE may stay null, while a null HEADERCOLUMN or TITLE
	 * throws NullPointerException.
	 */
	public QueryReport getQueryReportDetails(Long queryId,Long[] siteIds) throws Exception
	{
		QueryReport qr = null;
		SelectQueryImpl sql				= new SelectQueryImpl(Table.getTable("CIQueryReport"));
		sql.addSelectColumn(Column.getColumn("CIQueryReport", "*"));
		Criteria cri = new Criteria(Column.getColumn("CIQueryReport", "QUERYID"),queryId,0);
		sql.setCriteria(cri);
		DataObject dObject = DataAccessUtil.getInstance().get(sql);
		if(dObject.containsTable("CIQueryReport"))
		{
			Iterator it=dObject.getRows("CIQueryReport");
			qr = new QueryReport();
			if(it.hasNext())
			{
				Row userRow=(Row)it.next();
				qr.QUERYID = (userRow.get("QUERYID")).toString();
				// With site ids, the last "##" in the query is replaced by the id list.
				if(siteIds!=null)
				{
					qr.QUERY=addSiteCriteria((userRow.get("QUERY")).toString(),siteIds);
				}else
				{
					qr.QUERY = (userRow.get("QUERY")).toString();
				}
				if(userRow.get("PARAMCOLUMN")!=null)
				{
					qr.PARAMCOLUMN = (userRow.get("PARAMCOLUMN")).toString();
				}
				if(userRow.get("ICON_FILE")!=null)
				{
					qr.ICON_FILE = (userRow.get("ICON_FILE")).toString();
				}
				qr.HEADERCOLUMN = (userRow.get("HEADERCOLUMN")).toString();
				qr.TITLE		= (userRow.get("TITLE")).toString();
			}//End of if block
		}//End of dObject.containsTable("CIQueryReport") 
		return qr;
	}
	
	
	public ArrayList getSubQueryReportDetails(Long queryId) throws Exception
	{
		return getSubQueryReportDetails(queryId,null);
	}
	
	/**
	 * Returns one SubQueryReport per CISubQueryReport row for the query id, in result order, or an
	 * empty list; MAP2, GROUPBY and ORDERBY stay null when the row has none.
	 */
	public ArrayList getSubQueryReportDetails(Long queryId,Long[] siteIds) throws Exception
	{
		ArrayList data = new ArrayList();
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("CISubQueryReport"));
		sql.addSelectColumn(Column.getColumn("CISubQueryReport", "*"));
		Criteria cri = new Criteria(Column.getColumn("CISubQueryReport", "QUERYID"),queryId,0);
		sql.setCriteria(cri);
		DataObject dObject = DataAccessUtil.getInstance().get(sql);
		if(dObject.containsTable("CISubQueryReport"))
		{
			SubQueryReport qr = null;
			Iterator it=dObject.getRows("CISubQueryReport");
			while(it.hasNext())
			{
				qr = new SubQueryReport();
				Row userRow=(Row)it.next();
				qr.SUBQUERYID	= (userRow.get("SUBQUERYID")).toString();
				qr.QUERYID	= (userRow.get("QUERYID")).toString();
				if(siteIds!=null)
				{
					qr.QUERY=addSiteCriteria((userRow.get("QUERY")).toString(),siteIds);
				}else
				{
					qr.QUERY = (userRow.get("QUERY")).toString();
				}
				if(userRow.get("MAP2")!=null)
				{
					qr.MAP2 = (userRow.get("MAP2")).toString();
				}
				qr.TITLE		= (userRow.get("TITLE")).toString();
				if(userRow.get("GROUPBY")!=null)
				{
					qr.GROUPBY = (userRow.get("GROUPBY")).toString();
				}
				if(userRow.get("ORDERBY")!=null)
				{
					qr.ORDERBY = (userRow.get("ORDERBY")).toString();
				}
				data.add(qr);
			}//End of while loop
		}//End of if block
		return data;
	}
	
	/**
	 * Replaces only the last "##" in the query with the site ids joined by commas, so {3, 7} gives
	 * "3,7"; a query without "##" is returned unchanged.
	 */
	private String addSiteCriteria(String query,Long[] siteIds) throws Exception
	{
		int ixHash=query.lastIndexOf("##");
		if(ixHash==-1)
			return query;
		StringBuffer tmpQuery=new StringBuffer(query);
		StringBuffer sitesBuffer=new StringBuffer();
		for (int i = 0; i < siteIds.length; i++) {
			sitesBuffer.append(""+siteIds[i]);
			sitesBuffer.append(",");
		}
		// For an empty id array there is no trailing comma to delete, deleteCharAt(-1) throws, and
		// "-1" is used as the list instead.
		try{
			sitesBuffer=sitesBuffer.deleteCharAt(sitesBuffer.length()-1);
		}catch(StringIndexOutOfBoundsException si)
		{
			sitesBuffer.append("-1");
		}
		tmpQuery=tmpQuery.replace(ixHash, ixHash+2,sitesBuffer.toString());	
		return tmpQuery.toString();
	}
	
	/**
	 * Builds the condition for one criteria detail on an EntityDefinition or SDOrganization column
	 * by turning the entered display names into ids; for any other table it returns null. A null
	 * criteria id throws, and a non-numeric one throws NumberFormatException.
	 */
	private Criteria getCriteria(CriteriaDetails cd,Column col,String tableName,boolean isCustomView,boolean isOldCustomView) throws Exception
	{
	    String cri_name = cd.criteriaID;
	    if(cri_name==null){
	    	throw new Exception("Unknown operator name specified.");
	    }
	    cri_name = cri_name.trim();
	    getCriteriaType(new Long(cri_name));
	    Criteria cri=null;
	    ArrayList tmp=null;

	    if("EntityDefinition".equals(tableName) || "SDOrganization".equals(tableName)){

		boolean isEntityDef = "EntityDefinition".equals(tableName);
		String idColName = isEntityDef ? "ENTITY_ID" : "ORG_ID";
		String displayColName = isEntityDef ? "DISPLAY_NAME" : "NAME";

		// Values are split by parseString, stripped of quotes and trimmed; "none" and "null" ask
		// for empty column values and are kept apart from the names to look up.
		tmp = parseString(cd.value);
		ArrayList<String> noneValues = new ArrayList<String>();
		ArrayList<String> realValues = new ArrayList<String>();
		for (int i = 0; i < tmp.size(); i++) {
		    String raw = ((String)tmp.get(i)).replace("\"","").trim();
		    if("none".equals(raw) || "null".equals(raw)){
			noneValues.add(raw);
		    } else{
			realValues.add(raw);
		    }
		}

		Criteria baseFilter = null;
		// Entity lookups are limited by a condition on API_NAME with "cmdb" and one on the
		// category id that CustomModuleUtil gives for "cmdb".
		if(isEntityDef) {
		    Long categoryId = CustomModuleUtil.getCategoryId("cmdb");
				baseFilter = new Criteria(Column.getColumn("EntityDefinition", "API_NAME"), "cmdb", 1);
				baseFilter = baseFilter.and(new Criteria(Column.getColumn("EntityDefinition", "CATEGORY_ID"), categoryId, 0));
			  }

		ArrayList<Long> resolvedIds = resolveDisplayNameToIds(tableName, idColName, displayColName,
			cri_name, realValues, baseFilter);

		// Each resolved id adds a comparison of col with that id, joined with or.
		for (int i = 0; i < resolvedIds.size(); i++)
		{
		    Criteria idCri = new Criteria(col, resolvedIds.get(i), 0);
		    cri = (cri == null) ? idCri : cri.or(idCri);
		}

		// A "none" or "null" entry adds a comparison of col with null.
		if(!noneValues.isEmpty()){
		    cri = cri == null ? new Criteria(col, null, 0)
				      : cri.or(new Criteria(col, null, 0));
		}

		// For criteria ids "2" and "4" that comparison with null is added as well when no such
		// entry was given.
		if(("2".equals(cri_name) || "4".equals(cri_name)) && noneValues.isEmpty()){
		    cri = cri == null ? new Criteria(col, null, 0)
				      : cri.or(new Criteria(col, null, 0));
		}

		// When nothing resolved and no null comparison was added, col is compared with -1, so a
		// criterion is always returned for these tables.
		if(cri == null){
		    cri = new Criteria(col, Long.valueOf("-1"), 0);
		}

	    }
	    return cri;
	}


	/**
	 * Looks up the ids whose display column matches the values under the operator criName; an
	 * empty or null value list returns an empty list without running a query.
	 */
	private ArrayList<Long> resolveDisplayNameToIds(String lookupTable, String idColName,
		String displayColName, String criName, ArrayList<String> values, Criteria baseFilter)
		throws Exception {

		if(values == null || values.isEmpty()){
			return new ArrayList<Long>();
		}

		SelectQueryImpl lookupSql = new SelectQueryImpl(Table.getTable(lookupTable));
		lookupSql.addSelectColumn(Column.getColumn(lookupTable, idColName));

		Column displayCol = Column.getColumn(lookupTable, displayColName);

		Criteria displayCri = null;
		// Organizations are joined to SiteDefinition on ORG_ID and SITEID, and a condition on
		// SiteDefinition ISDELETED with false is added to any base filter.
		if("SDOrganization".equals(lookupTable)){
			lookupSql.addJoin(new Join("SDOrganization", "SiteDefinition",
				new String[]{"ORG_ID"}, new String[]{"SITEID"}, 2));
			baseFilter = baseFilter == null
				? new Criteria(Column.getColumn("SiteDefinition", "ISDELETED"), false, 0)
				: baseFilter.and(new Criteria(Column.getColumn("SiteDefinition", "ISDELETED"), false, 0));
		}

		for (int i = 0; i < values.size(); i++)
		{
			String val = values.get(i);
			Criteria singleCri;

			// Values are wrapped with * wildcards by operator: "3" and "4" as *value*, "5" as
			// value*, "6" as *value, and others stay unchanged, so "3" with "lap" gives "*lap*".
			if("1".equals(criName)){
				singleCri = new Criteria(displayCol, val, 0, false);
			} else if("2".equals(criName)){
				singleCri = new Criteria(displayCol, val, 1, false);
			} else if("3".equals(criName)){
				singleCri = new Criteria(displayCol, "*" + val + "*", 2, false);
			} else if("4".equals(criName)){
				singleCri = new Criteria(displayCol, "*" + val + "*", 3, false);
			} else if("5".equals(criName)){
				singleCri = new Criteria(displayCol, val + "*", 2, false);
			} else if("6".equals(criName)){
				singleCri = new Criteria(displayCol, "*" + val, 2, false);
			} else{
				singleCri = new Criteria(displayCol, val, 0, false);
			}

			// Operators "2" and "4" join the per-value conditions with and, others with or, so "3"
			// with lap and desk gives *lap* or *desk*.
			if("2".equals(criName) || "4".equals(criName)){
				displayCri = (displayCri == null) ? singleCri : displayCri.and(singleCri);
			} else{
				displayCri = (displayCri == null) ? singleCri : displayCri.or(singleCri);
			}
		}

		// The base filter is and-ed in front of the display-name condition.
		Criteria finalCri = (baseFilter != null) ? baseFilter.and(displayCri) : displayCri;
		lookupSql.setCriteria(finalCri);

		ArrayList<Long> ids = new ArrayList<Long>();
		// Every matching row contributes its id, so one name can yield several ids.
		DataObject lookupResult = DataAccessUtil.getInstance().get(lookupSql);
		if(lookupResult.containsTable(lookupTable)){
			Iterator rowIt = lookupResult.getRows(lookupTable);
			while(rowIt.hasNext() != false) {
				Row row = (Row)rowIt.next();
				Long id = (Long)row.getLong(idColName);
				ids.add(id);
			}
		}

		return ids;
	}

	//Used to calculate values seperated by double inverted commas
	private ArrayList parseString(String data) throws Exception
	{
		// Quoted input such as "a", "b" has its outer quotes removed, leaving a", "b, and is cut
		// at each quote followed, after spaces or tabs, by a comma: the quote at index 1 splits
		// off a, start moves past the next opening quote, and the rest gives b.
		ArrayList v = new ArrayList();
		if(data.startsWith("\"") && data.endsWith("\""))
		{
			data  = data.substring(1,data.length()-1);
			StringBuffer buffer = new StringBuffer(data);
			int len = buffer.length();
			int start = 0;
			for(int i=0; i <len;i++)
			{
				char c = buffer.charAt(i); 
				if(c=='"')
				{
					int j = i;
					j++;
					c = buffer.charAt(j);
					//Skip whitespace before the comma
					while((c==' ') || (c=='\t'))
					{
						j++;
						c = buffer.charAt(j);
					}
					c = buffer.charAt(j);
					if(c==',')
					{
						v.add(data.substring(start,i));
						j++;
						c = buffer.charAt(j);
						//Skip whitespace after the comma
						while((c==' ') || (c=='\t'))
						{
							j++;
							c = buffer.charAt(j);
						}
						// start skips the opening quote of the next value.
						start = j + 1;
					}//End of comma check
					i = j;
				}//End of if block comma
			}//End of for loop
			// The text after the last split is added; it ends where the closing quote was removed.
			v.add(data.substring(start,len));
		}
		else
		{
			// Unquoted input with a comma after the first character is split on commas and
			// trimmed, so "x, y" gives x and y; otherwise the whole string is one value, including
			// one that starts with a comma.
			if(data.indexOf(",") > 0)
			{
				String[] tmp = data.split(",");
				int len = tmp.length;
				for(int i=0;i<len;i++)
				{
					v.add(tmp[i].trim());
				}
				return v;
			}
			else
			{
				v.add(data);
			}
		}
		return v;
	}
	
	/**
	 * Turns a date into a from and to pair in milliseconds: normally the start of that day and
	 * 23:59:59.999 on it, or the exact time for both when isCustomView is set and isOldCustomView
	 * is not.
	 */
	private Long[] parseDate(String baseDate,boolean isCustomView,boolean isOldCustomView) throws Exception
	{
		// getLongValue accepts yyyy-MM-dd text or passes other text through, which must then parse
		// as a long.
		baseDate = getLongValue(baseDate);
		long millis = Long.parseLong(baseDate);
		Calendar base = Calendar.getInstance(Locale.US);
		base.setTimeInMillis(millis);
    	//creates a date, which can be used for filtering from a day's start
    	Calendar from = Calendar.getInstance(Locale.US);
    	from.clear();
    	from.set(Calendar.YEAR,base.get(Calendar.YEAR));
    	from.set(Calendar.MONTH,base.get(Calendar.MONTH));
    	from.set(Calendar.DATE,base.get(Calendar.DATE));
    	if(isCustomView && !isOldCustomView){
    		from.set(Calendar.HOUR,base.get(Calendar.HOUR));
        	from.set(Calendar.MINUTE,base.get(Calendar.MINUTE));
        	from.set(Calendar.SECOND,base.get(Calendar.SECOND));
        	from.set(Calendar.AM_PM,base.get(Calendar.AM_PM));
    	}
    	
    	//creates a date, which can be used for filtering till a day's end
    	Calendar to = Calendar.getInstance(Locale.US);
    	to.clear();
    	to.set(Calendar.YEAR,base.get(Calendar.YEAR));
    	to.set(Calendar.MONTH,base.get(Calendar.MONTH));
    	to.set(Calendar.DATE,base.get(Calendar.DATE));
    	if(isCustomView && !isOldCustomView){
    		to.set(Calendar.HOUR,base.get(Calendar.HOUR));
        	to.set(Calendar.MINUTE,base.get(Calendar.MINUTE));
        	to.set(Calendar.SECOND,base.get(Calendar.SECOND));
        	to.set(Calendar.AM_PM,base.get(Calendar.AM_PM));
    	} else {
    		// HOUR is the 12-hour field, but with the calendar cleared to AM and lenient by
    		// default, 23 rolls over to 11 PM, giving 23:59:59.999.
    		to.set(Calendar.HOUR,23);
    		to.set(Calendar.MINUTE,59);
    		to.set(Calendar.SECOND,59);
    		to.set(Calendar.MILLISECOND,999);
    	}
    	Long l[] = new Long[2];
    	l[0] = new Long((from.getTime()).getTime());
    	l[1] = new Long((to.getTime()).getTime());
		return l;
	}
	
	/**
	 * Returns "-1" for null or blank text, the millisecond value as text for yyyy-MM-dd input, and
	 * the input itself when parsing fails.
	 */
	private String getLongValue(String dateString) throws Exception
	{
		String longValue = "-1";
		try{
			if(dateString==null || dateString.trim().equals("")){
				return longValue;
			}
			SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
			String toReturn = Long.valueOf(format.parse(dateString).getTime()).toString();
			return toReturn;
		}catch(Exception e){
			longValue = dateString;
		}
		return longValue;
	}
	
	/**
	 * Finds the ReportCriteria row for crid, then its ReportCriteriaType row, and returns that
	 * type's CRITERIA_TYPE text.
	 */
	private String getCriteriaType(Long crid) throws Exception
	{
		ReportDataUtil reportDataUtil = ReportDataUtil.getInstance();
		DataObject dObj = reportDataUtil.getReportCriterias();
		Row rcri = dObj.getRow("ReportCriteria",new Criteria(Column.getColumn("ReportCriteria", "CRITERIA_ID"),crid,0));
		dObj = reportDataUtil.getReportCriteriaTypes();
		rcri = dObj.getRow("ReportCriteriaType",new Criteria(Column.getColumn("ReportCriteriaType", "CRITERIA_TYPEID"),(rcri.get("CRITERIA_TYPEID")),0));
		return (String)rcri.get("CRITERIA_TYPE");
	}
        /**
         * Returns a SITEID subquery condition for the current user from ServiceDeskUtil, not this
         * object's user id, when that user lacks the SDAdmin role and has the "Restrict site
         * access" role; otherwise returns null. The helpdesk id comes from MDHThreadLocal, so it
         * is the calling thread's.
         */
        private String getSiteCriteriaForReport() throws Exception{
	    Long userID=ServiceDeskUtil.getInstance().getUserId();
	    if(!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin",userID) && ServiceDeskUtil.getInstance().isUserContainsRole("Restrict site access",userID)){
		String siteQueryPattern="( ci.SITEID in ("+
			" select SiteConfigSettings.SITEID"+ 
			" from SiteConfigSettings left join UserSiteMapping"+ 
			" on SiteConfigSettings.REFER_TO_SITE_ID = UserSiteMapping.SITEID where"+
			" (( UserSiteMapping.USERID = "+userID+" and UserSiteMapping.HELPDESKID = "+MDHThreadLocal.getHelpdesk()+" and SiteConfigSettings.HELPDESKID = "+MDHThreadLocal.getHelpdesk()+") and ( SiteConfigSettings.CONFIGID = 7 ))"+
			" ) )";
		// Asset builds use only the user's direct site mappings, without the helpdesk or config
		// conditions.
		if(ServiceDeskUtil.getInstance().isAssetBuild()){
		   siteQueryPattern="( ci.SITEID in ( "+
			    "select UserSiteMapping.SITEID from UserSiteMapping where ( UserSiteMapping.USERID = "+userID+" ) ) )";
		}
		return siteQueryPattern;
	    }
	    return null;
	}
	
}
