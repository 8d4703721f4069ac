package com.adventnet.servicedesk.reports.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.reports.form.AuditReportHandlerForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.export.JExcelApiExporter;
import net.sf.jasperreports.engine.export.JExcelApiExporterParameter;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.HtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.fill.JRFileVirtualizer;

/**
 * Query Report Utility contains methods to generate, add and edit query reports and util methods related to report data
 *
 */
public class AuditReportUtil {
	/**
	 * Shared by every instance and thread. Each generateReport call overwrites it with the page
	 * count of the report it just filled, so it only describes the most recent fill.
	 */
	private static int noOfPagesForQ=0;

	private String reportTitle = "Untitled";
	private String reportName = "Untitled";
	private String folderId = null;
	private String reportDesc = "";
	private String moduleID = null;
	//Date filter 
	private String dateFilterColumn = null;
	private String preDateFilterType = null;//predefined / custom
	private String dateFilterType = null;
	private String preFromDate = null;
	private String preToDate = null;
	//History data
	private String history_report = null;
	/**
	 * When false, an existing .jasper file is reused even if the query or columns have changed
	 * since it was compiled.
	 */
	private boolean fresh_report = false;//forces the jasper file to be compiled again
	/** The user reports are made for when the properties name none (user_id). */
	private Long userId = null;

	public AuditReportUtil() {
	}

	public AuditReportUtil(Long userId) {
		this.userId = userId;
	}

	public static int getQNumberOfPages() {
		return noOfPagesForQ;
	}
	/**
	 * to get the values from DB and assign it to the global variables
	 * @param report_id - Report Id
	 */
	private void fetchAllData(String report_id) throws Exception{

		SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReport_Details"));
		String base = "CustomReport_Details";
		String derived = "QueryReport_DateFilter";
		String[] base_col = {"REPORTID"};
		String[] derived_col = {"REPORTID"};
		// Left joins, so a report with no date filter row or no mapping row still loads its
		// CustomReport_Details fields.
		Join join = new Join(base, derived, base_col, derived_col, Join.LEFT_JOIN);
		sql.addJoin(join);

		base = "CustomReport_Details";
		derived = "QueryReportMapping";
		base_col = new String[]{"REPORTID"};
		derived_col = new String[]{"REPORTID"};
		join = new Join(base, derived, base_col, derived_col, Join.LEFT_JOIN);
		sql.addJoin(join);

		sql.addSelectColumn(new Column("CustomReport_Details", "*"));
		sql.addSelectColumn(new Column("QueryReportMapping", "*"));
		sql.addSelectColumn(new Column("QueryReport_DateFilter", "*"));

		Column column = new Column("CustomReport_Details", "REPORTID");
		Criteria cri = new Criteria(column, report_id, QueryConstants.EQUAL);
		sql.setCriteria(cri);

		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		Iterator it=null;
		Row userRow=null;
		// Only the first row of each table is read. An unknown report_id leaves the field defaults
		// unchanged. A null FOLDER_ID, MODULE_ID, COLUMN_ID or TIME_CHOICE throws
		// NullPointerException from toString.
		if(dObject.containsTable("CustomReport_Details")) {
			it=dObject.getRows("CustomReport_Details");
			if(it.hasNext()) {
				userRow=(Row)it.next();

				this.reportTitle = (String)userRow.get("REPORT_TITLE");
				this.reportName = (String)userRow.get("REPORT_NAME");
				this.folderId = userRow.get("FOLDER_ID").toString();
				this.moduleID =userRow.get("MODULE_ID").toString();
			}
		}
		if(dObject.containsTable("QueryReport_DateFilter")) {
			it=dObject.getRows("QueryReport_DateFilter");
			if(it.hasNext()) {
				userRow=(Row)it.next();
				this.dateFilterColumn = userRow.get("COLUMN_ID").toString();
				this.preDateFilterType = (String)userRow.get("DATEFILTERTYPE");
				this.dateFilterType = userRow.get("TIME_CHOICE").toString();
				// FROM_DATE and TO_DATE are read only for non-predefined filters, so for
				// predefined filters the previous values remain.
				if(!"predefined".equals(this.preDateFilterType)) {// PreDefined - No
					this.preFromDate = userRow.get("FROM_DATE").toString();
					this.preToDate = userRow.get("TO_DATE").toString();
				}
			}
		}
		if(dObject.containsTable("QueryReportMapping")) {
			it=dObject.getRows("QueryReportMapping");
			if(it.hasNext()) {
				userRow=(Row)it.next();
				this.history_report = userRow.get("QUERYID").toString();

			}
		}
	}

	/**
	 * Used for edit a custom QueryReport
	 * @param arhf - AuditReportHandlerForm (Internal) 
	 * @param report_id - Report Id
	 */
	public void editReport(AuditReportHandlerForm arhf,String report_id) throws Exception { 	
		fetchAllData(report_id);
		populateData(arhf);
	}

	/**
	 * Used for edit a custom QueryReport
	 * AuditReportHandlerForm form Object update with data to populate edit custom query report page
	 * @param arhf - AuditReportHandlerForm (Internal) 
	 */
	public void populateData(AuditReportHandlerForm arhf) {
		if(arhf!=null){
			arhf.setReportTitle(this.reportTitle);
			arhf.setReportName(this.reportName);
			arhf.setFolderId(this.folderId);
			arhf.setModuleID(this.moduleID);
			arhf.setDateFilterColumn(this.dateFilterColumn);
			arhf.setPreDateFilterType(this.preDateFilterType);
			arhf.setDateFilterType(this.dateFilterType);
			arhf.setPreFromDate(this.preFromDate);
			arhf.setPreToDate(this.preToDate);
			arhf.setHistoryReport(this.history_report);
		}
	}

	/**
	 * Load the saved report details and generate the report
	 * @param props - Properties Objects contains values like report id, requested user id, output file name, logo file name, report type, etc 
	 * @return output filename
	 */
	public String generateCompiledReport(HttpServletRequest req,Properties props) throws Exception {
		String report_id = props.getProperty("report_id");
		fetchAllData(report_id);

		return generateReport(req,props);
	}
	/**
	 * Generate a report basing on the QueryReport and its SubQueryReports
	 * @param props - Properties Objects contains values like report id, requested user id, output file name, logo file name, report type, etc 
	 * @return output filename
	 */
	public String generateReport(HttpServletRequest req,Properties props) throws Exception {
		String owner_id = props.getProperty("user_id", userId == null ? null : userId.toString());
		Locale locale =null;
		HttpSession session=null;
		if(req!=null){
				locale = ResourcesUtil.getInstance().getLocale(req);
				session=req.getSession();
		}else{
				locale = ResourcesUtil.getInstance().getLocale(Long.valueOf(owner_id));
		}
		// history_report must already be set, through fetchAllData or setHistoryReport, because it
		// selects the main query and its sub queries.
		QueryReport qr = CustomReportUtil.getQueryReportDetails(history_report);
		Vector sub_qry = CustomReportUtil.getSubQueryReportDetails(history_report);

		String out_file = props.getProperty("report_file");
		String report_id = props.getProperty("report_id");

		// Compiled designs are kept per owner under reports/<owner_id>. The file is
		// print_preview.jasper, <report_id>.jasper, or temp.jasper for an unsaved report; addNew
		// later renames temp.jasper through renameJasper.
		String jasper_file = System.getProperty("user.dir")+File.separator+".."+File.separator+"reports";
		if(!new File(jasper_file+File.separator+owner_id).isDirectory()) {
			new File(jasper_file+File.separator+owner_id).mkdirs();// to create the reports dir
		}
		// Print preview uses its own jasper file
		if(req!=null && "print_preview".equals(req.getParameter("module"))) {
			jasper_file = jasper_file+File.separator+owner_id+File.separator+"print_preview"+".jasper";
		} else if(report_id!=null) {
			jasper_file = jasper_file+File.separator+owner_id+File.separator+report_id+".jasper";
		} else {
			jasper_file = jasper_file+File.separator+owner_id+File.separator+"temp.jasper";
		}

		Connection conn=null;
		JRFileVirtualizer virtualizer = null;
		try {

			RelationalAPI relapi = RelationalAPI.getInstance();
			conn = relapi.getConnection();

			//-- Calculate main and sub query column details 
			HashMap mcol_details = getQueryColumnDetails(conn, qr.QUERY,null);
			HashMap col_details = new LinkedHashMap();
			HashMap subreport_coldetails = new LinkedHashMap();//sub query report column details
			// Calculate sub report column details and merge all report column details
			int sub_qry_size = sub_qry.size();
			// col_details is filled only when sub queries exist, and otherwise stays empty. Sub
			// query columns go in first, then the main query's. A main column with the same id
			// replaces the value but keeps the earlier position.
			if(sub_qry_size > 0) {
				for(int i=0; i < sub_qry_size; i++) {
					SubQueryReport sqr = (SubQueryReport)sub_qry.get(i);
					HashMap tmp = getQueryColumnDetails(conn, sqr.QUERY,sqr);
					subreport_coldetails.put(sqr.SUBQUERYID,getSubReportColumns(tmp));
					merge(col_details,tmp);
				}
				merge(col_details,mcol_details);
			}
			//-- create params objects
			HashMap map = new LinkedHashMap();
			map.put("title", qr.TITLE);
			// Any value, even an empty one, turns pagination off; only the presence of the
			// property is checked.
			if(props.getProperty("EXPORT_ALL_PAGES")!= null){
				map.put(JRParameter.IS_IGNORE_PAGINATION, Boolean.valueOf(true));
			}
			if("predefined".equals(preDateFilterType)) {
				String filter_type = CustomReportDesigner.getDateFilterTypeName(dateFilterType);
				// The display name becomes the key DateTime expects, e.g. "This Month" becomes
				// "this_month".
				filter_type = filter_type.toLowerCase().replaceAll(" ", "_");
				Hashtable ht=DateTime.determine_From_To_Times(filter_type);
				map.put("fromdate",(Long)ht.get("date1"));
				map.put("todate",(Long)ht.get("date2"));
			} else {
				// Custom dates are parsed as yyyy-MM-dd at midnight in the default time zone. A
				// null or differently formatted preFromDate or preToDate throws here.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				map.put("fromdate",new Long(sdf.parse(preFromDate).getTime()));
				map.put("todate",new Long(sdf.parse(preToDate).getTime()));
			}
			SDResourceBundle bnd = new SDResourceBundle(locale);
			// create jasper file
			if(!new File(jasper_file).exists() || fresh_report ) {
				//issue the Query and set jasper report properties
				String param_id = getColumnName(qr.PARAMCOLUMN,mcol_details);
				String header_id = getColumnName(qr.HEADERCOLUMN,mcol_details);

				QuerySummaryReport sr = new QuerySummaryReport(locale,col_details,owner_id);
				String created_on_msg = "Created on";
				// A missing bundle key falls back to the English default instead of aborting
				// generation.
				try{
					created_on_msg = bnd.getString("sdp.reports.default.createdonmsg");
				}catch(Exception e){
					//Do nothing.You need not to break the program flow
				}
				sr.setCreatedOni18nMessage(created_on_msg);
				sr.setLogo(props.getProperty("logo"));

				if(qr.ICON_FILE != null){
					qr.ICON_FILE =
					System.getProperty("user.dir")+File.separator+".."+File.separator+"custom"+File.separator+"customimages"+File.separator+qr.ICON_FILE;
					sr.setSummaryHeaderIcon(qr.ICON_FILE);
				}
				String address = bnd.getString("sdp.reports.customreport.generatedby")+ " ";
				address += ReportUtil.getUserName(owner_id);
				sr.addOrganization(ReportUtil.getOrganizationAddress(),address);
				//add main query
				sr.addMainQuery(  addReportCriteria(qr.QUERY,qr.PARAMCOLUMN,true)   );
				//add fields
				Vector col_ids = getColumnIDs(mcol_details);
				sr.addFields(col_ids);

				if(param_id != null)
				{
					col_ids.remove(param_id);
				}
				//add report title
				sr.addTitle(reportTitle);

				// add subqueries
				sr.setSubReportDetails(sub_qry);
				sr.setSubReportColDetails(subreport_coldetails);
				sr.addSubReportQuery(getSubReportQuery(sub_qry));
				//add group column and follow data details
				if(param_id != null) {
					sr.setParamColumn(param_id);
				}
				sr.setSubReportIds(getSubReportIds(sub_qry));
				sr.addDetails(col_ids, header_id);

				JasperDesign jd = sr.getDesign();
                JasperCompileManager.compileReportToFile(jd,jasper_file);
			}
			// Filled pages beyond 50 are spooled to files in the reports directory to bound
			// memory. The virtualizer is made read-only only after the fill completes.
			virtualizer = new JRFileVirtualizer(50,
					System.getProperty("user.dir")+File.separator+".."+File.separator+"reports");
			map.put(JRParameter.REPORT_VIRTUALIZER, virtualizer);
			JasperPrint print= JasperFillManager.fillReport(jasper_file, map, conn);
            virtualizer.setReadOnly(true);
            if(print == null){
                   throw new Exception("Unable to generate html file!!!");
            }
            noOfPagesForQ=print.getPages().size();
            System.out.println(" noOfPagesForQ = "+noOfPagesForQ);
            String report_type = props.getProperty("report_type");
            JRExporter exporter = null;
            // A null or unrecognised report_type falls through to HTML export.
            if("PDF".equals(report_type)) {
            	exporter = new JRPdfExporter();
            } else if("XLS".equals(report_type)) {
            	exporter = new JExcelApiExporter();
            	exporter.setParameter(JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, new Boolean(true));
            } else if("CSV".equals(report_type)) {
            	exporter = new JRCsvExporter();
            	//Multi byte value preservation in CSV
            	exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, "utf8");
            } else {
            	exporter = new HtmlExporter();
            	exporter.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD, new Boolean(true));
            	exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, new Boolean(false));
            }
        	exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, out_file);
        	exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);

        	//for requests from the web, export starting from the first page
        	if(req!=null){
        		// A page index is set only when the print has at least one page; index 0 does not
        		// exist in an empty print.
        		if(print.getPages().size()>0){
        			exporter.setParameter(JRExporterParameter.PAGE_INDEX, 0);
        		}
        	}
            exporter.exportReport();
    		//keep the print details in the session for the report preview
    		if(session!=null && !"print_preview".equals(req.getParameter("module"))){
    			session.setAttribute(owner_id+"_jasper_print",print);
    			session.setAttribute(owner_id+"_out_file",out_file);
				session.setAttribute(owner_id+"_previewmap",map);
			} else {
				virtualizer.cleanup();
			}
		} catch(Exception e) {
			e.printStackTrace();
			if(virtualizer!=null) {
				virtualizer.cleanup();
			}
			// The message is exposed to the request for the error page, and the exception is still
			// rethrown to the caller.
			if(req!=null){
				req.setAttribute("error", e.getMessage());
			}
			throw e;
		} finally {
			if(conn!=null) {
				try {
					// Close failures are ignored so they cannot hide the original exception or the
					// returned file name.
					conn.close();
				} catch(Exception e1) {
				}
			}
		}
		return out_file;
	}
	/**
	 * Get the list of column Id's(sub/normal) from the hashmap
	 * @param col_details - column details obtained from meta data
	 * @return Vector Object contains list of column Id's
	 */
	private Vector getSubReportColumns(HashMap col_details) throws Exception {

		Vector cols = new Vector(col_details.size());
		Object obj=null;
		Iterator it = col_details.keySet().iterator();
		while(it.hasNext()) {
			obj = it.next();
			ColumnData cd = (ColumnData)col_details.get(obj);
			cols.add(cd.COLUMN_ID);
		}
		return cols;
	}
	/**
	 * Get the sub query report details
	 * @param sub_reports - list of SubQueryReport Objects
	 * @return hashtable contains Sub query Report details
	 */
	private Hashtable getSubReportQuery(Vector sub_reports) throws Exception {

		Hashtable hash = new Hashtable();

		int size = sub_reports.size();

		for(int i=0; i < size; i++) {
			SubQueryReport srq = (SubQueryReport)sub_reports.get(i);
			hash.put(srq.SUBQUERYID,addReportCriteria(srq.QUERY,"-1",false));
		}
		return hash;
	}
	/**
	 * Get sub query report Ids
	 * @param sub_reports - list of SubQueryReport Objects
	 * @return array of sub query Report Ids
	 */
	private String[] getSubReportIds(Vector sub_reports) throws Exception {

		int size = sub_reports.size();
		String tmp[] = new String[size];
		for(int i=0; i < size; i++) {
			tmp[i] = ((SubQueryReport)sub_reports.get(i)).SUBQUERYID;
		}
		return tmp;
	}
	/**
	 * Merge source hashmap details to destination hashmap
	 * @param dest - Destination HashMap
	 * @param src - Source HashMap
	 */
	private void merge(HashMap dest, HashMap src) throws Exception {

		Object obj=null;
		Iterator it = src.keySet().iterator();
		while(it.hasNext()) {
			obj = it.next();
			dest.put(obj,src.get(obj));
		}
	}
	/**
	 * Get the column name from the column Id
	 * @param col_id - Column Id
	 * @param col_details - HashMap contains details of the column
	 * @return column name as String
	 */
	private String getColumnName(String col_id, HashMap col_details) throws Exception {

		if(col_id == null) {
			return null;
		}

		// A non-numeric col_id throws NumberFormatException. A position past the last column
		// returns null. The result depends on col_details keeping insertion order.
		int id = Integer.parseInt(col_id);
		int index = 1;
		Object obj=null;
		Iterator it = col_details.keySet().iterator();
		while(it.hasNext()) {
			obj = it.next();
			if(index == id) {
				return ((ColumnData)col_details.get(obj)).COLUMN_ID;
			}
			index++;
		}
		return null;
	}
	/**
	 * Get the list of Column Id's from HashMap object
	 * @param hash - HashMap contains ColumnData 
	 * @return Vector object contains list of Column Id's
	 */
	private Vector getColumnIDs(HashMap hash) throws Exception {

		Vector v = new Vector(hash.size());
		Iterator it = hash.keySet().iterator();
		while(it.hasNext()) {
			v.add(it.next());
		}
		return v;
	}
	/**
	 * Get the Details of the columns in the query
	 * @param conn - Database connection
	 * @param query - Compiled Query string
	 * @param srq - Sub query report, or null for the main query
	 * @return HashMap contains ColumnData of the columns, keyed by column id
	 */
	private HashMap getQueryColumnDetails(Connection conn, String query, SubQueryReport srq) throws Exception {

		// The statement is only prepared to read result set metadata and is never executed. It is
		// closed in the finally block below.
		PreparedStatement stmt = conn.prepareStatement(query, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

		//-- Get column details
		int map_column = -1;
		int groupcol = -1;
		try {
			// MAP2 and ORDERBY arrive as 1-based column positions. Values that are not numeric,
			// such as ones already converted to ids, leave the index at -1 and are not rewritten.
			if(srq != null) {
				if(srq.MAP2 != null) {
					map_column = Integer.parseInt(srq.MAP2);
				}
				if(srq.ORDERBY != null) {
					groupcol = Integer.parseInt(srq.ORDERBY);
				}
			}
		} catch(Exception e) {
			// Shall be Null pointer or parse
		}
		HashMap tmp_hash = new LinkedHashMap();
		try {
			ResultSetMetaData rsm = stmt.getMetaData();
			int size = rsm.getColumnCount();
			ColumnData cd=null;
			for(int i=1; i <= size; i++) {
				cd = new ColumnData();
				// Ids take the form table.column, so the same column selected twice collapses into
				// one entry, and the later one wins.
				cd.COLUMN_ID = rsm.getTableName(i) +"."+ rsm.getColumnName(i);
				if(map_column == i) {
					// This mutates the caller's SubQueryReport, so later users of sub_qry see
					// column ids instead of positions.
					srq.MAP2 = cd.COLUMN_ID;// Changing column index to column id
				}
				if(groupcol == i) {
					srq.ORDERBY = cd.COLUMN_ID;
				}
				cd.COLUMN_NAME = rsm.getColumnName(i);
				// ColumnLabel is used just to get alias name since the 'COLUMN_NAME' will not contain alias name
				cd.DISPLAY_NAME = rsm.getColumnLabel(i);
				cd.DISPLAY_STATUS = "true";
				cd.DATA_TYPE = rsm.getColumnClassName(i);
				tmp_hash.put(cd.COLUMN_ID,cd);
			}
		} finally {
			if(stmt != null) {
				stmt.close();
			}
		}
		return tmp_hash;
	}

	/**
	 * Add new Report type Object to database
	 * @param req - HttpServeletRequest Object
	 */
	public void addNew(HttpServletRequest req) throws Exception {
		HttpSession session=req.getSession();
		String owner_id = req.getSession().getAttribute("userID").toString();
		int report_type_id = 6; //Query Report type is mapped to this
		//Delete the previous report details before updating the modified details
		Row schedule = null;
		// When editing, the old report is deleted first. Its schedule row is fetched beforehand
		// and reattached to the new REPORTID below.
		String report_id = (String)session.getAttribute("report_id");
		if(report_id != null) {
			schedule = ReportUtil.getScheduleRow(report_id, owner_id);
			if("-1".equals(ReportUtil.canDeleteReport(report_id, owner_id) )) {
				owner_id = "-1";//changing owner
			}
			ReportUtil.deleteReport(req,false);
		}
		PersistenceRemote pr = ResourcesUtil.getInstance().getPersistenceRemote();
		DataObject DO = pr.constructDataObject();
		Row row1 = new Row("CustomReport_Details");
		row1.set("REPORT_NAME", this.reportName);
		if(this.reportDesc==null){
		     this.reportDesc = "";
		}
		row1.set("REPORT_DESC", this.reportDesc);
		row1.set("MODULE_ID",moduleID);
		row1.set("FOLDER_ID", this.folderId);
		// The default title is replaced by the report name so a saved report never keeps
		// "Untitled" while a name exists.
		if("Untitled".equals(this.reportTitle) && this.reportName!=null) {
			this.reportTitle = this.reportName;
		}
		row1.set("REPORT_TITLE", this.reportTitle);
		row1.set("REPORTTYPE_ID", report_type_id);
		if("public".equals(req.getParameter("ispublic"))){
			row1.set("IS_PUBLIC", new Boolean(true));
		}else{
			row1.set("IS_PUBLIC", new Boolean(false));
		}
		row1.set("OWNERID", owner_id);
		DO.addRow(row1);

		//Date Filter
System.out.println(" dateFilterColumn = "+dateFilterColumn);
		if(this.dateFilterColumn != null) {
			Row row5a = new Row("QueryReport_DateFilter");
			// Dependent rows take row1's REPORTID so they are stored with the new report in the
			// single add call below.
			row5a.set("REPORTID", row1.get("REPORTID"));
			row5a.set("COLUMN_ID", this.dateFilterColumn);
			row5a.set("DATEFILTERTYPE", this.preDateFilterType);
			// Predefined filters store only TIME_CHOICE. Custom filters store the parsed dates as
			// epoch milliseconds, and null dates throw.
			if("predefined".equals(this.preDateFilterType)) {
				row5a.set("TIME_CHOICE", this.dateFilterType);
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// (Date is stored in milli sec)
				row5a.set("FROM_DATE", new Long(sdf.parse(this.preFromDate).getTime()));
				row5a.set("TO_DATE", new Long(sdf.parse(this.preToDate).getTime()));
			}
			DO.addRow(row5a);
		}
		//save the mapped query id of the report
		if(history_report != null) {
			Row rowa = new Row("QueryReportMapping");
			rowa.set("REPORTID",row1.get("REPORTID") );
			rowa.set("QUERYID",history_report);
			DO.addRow(rowa);
		}
		if(schedule != null) {
			schedule.set("REPORTID",row1.get("REPORTID"));
			DO.addRow(schedule);
		}
		DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().add(DO);
		// The rename uses owner_id after the possible change to "-1", so it looks for temp.jasper
		// under that owner's directory.
		renameJasper(dObj,owner_id);
	}	
	/**
	 * Rename the temporary jasper file to the report id
	 * @param dObj - DataObject contains Report details
	 * @param owner_id - Requested User Id
	 */
	private void renameJasper(DataObject dObj, String owner_id) throws Exception {

		String jasper_home = System.getProperty("user.dir")+File.separator+".."+File.separator+"reports";
		String jasper_file_old = jasper_home+File.separator+owner_id+File.separator+"temp"+".jasper";
		String jasper_file_new = jasper_home+File.separator+owner_id+File.separator;
		// Only the first report row is used. The delete removes temp.jasper if renameTo did not
		// move it, because the rename result is not checked.
		if(new File(jasper_file_old).exists() && dObj.containsTable("CustomReport_Details")) {
			Iterator it = dObj.getRows("CustomReport_Details");
			Long report_id=null;
			if(it.hasNext()) {
				Row userRow = (Row)it.next();
				report_id = (Long)userRow.get("REPORTID");
				new File(jasper_file_old).renameTo(new File(jasper_file_new+report_id+".jasper"));
				new File(jasper_file_old).delete();
			}
		}
	}

	/**
	 * setting the report title
	 * @param reportTitle - Report Title
	 */
	public void setReportTitle(String reportTitle) { 
		this.reportTitle = reportTitle;
	}
	/**
	 * setting the report name
	 * @param reportName - Report Name
	 */
	public void setReportName(String reportName) { 
		this.reportName = reportName;
	}
	/**
	 * setting the report FolderID
     * @param folderId - Folder Id
	 */
	public void setFolderId(String folderId) { 
		this.folderId = folderId;
	}
	public void setReportDesc(String reportDesc) { 
		this.reportDesc = reportDesc;
	}
	/**
	 * setting Module Id
	 * @param moduleID - Module Id
	 */
	public void setModuleID(String moduleID) { 
		this.moduleID = moduleID;
	}
	/**
     * @param dateFilterColumn Report The dateFilterColumn to set.
     */
    public void setDateFilterColumn(String dateFilterColumn) {
    	this.dateFilterColumn = dateFilterColumn;
    }
    /**
     * @param preDateFilterType Report The preDateFilterType to set.
     */
    public void setPreDateFilterType(String preDateFilterType) {
    	this.preDateFilterType = preDateFilterType;
    }
    /**
     * @param dateFilterType Report The dateFilterType to set.
     */
    public void setDateFilterType(String dateFilterType) {
    	this.dateFilterType = dateFilterType;
    }
    /**
     * @param preFromDate Report The preFromDate to set.
     */
    public void setPreFromDate(String preFromDate) {
    	this.preFromDate = preFromDate;
    }
    /**
     * @param preToDate Report The preToDate to set.
     */
    public void setPreToDate(String preToDate) {
    	this.preToDate = preToDate;
    }

    public void setHistoryReport(String history_report) {
    	this.history_report = history_report;
    }
	public void setFreshReport(boolean fresh_report) {
		this.fresh_report = fresh_report;
	}

	/**
	 * Add criteria if the DateFilter column is present(Creating Date criteria for the custom date filter)
	 * @param query - Select query string
	 * @param param - Param Column
	 * @param mainColumnOnly - MainColumn name only or Subcolumn name with MainColumn
	 */
	private String addReportCriteria(String query, String param, boolean mainColumnOnly) throws Exception {

		// A null column or "-1" means the report has no date filter, and the query is returned
		// unchanged.
		if(dateFilterColumn == null || dateFilterColumn.trim().equals("-1")){
			return query;
		}
		String column = CustomReportUtil.getColumnName(this.dateFilterColumn, mainColumnOnly);

		// Sub reports pass "-1" as param, so they always get the date range when the column
		// resolves. A main query without PARAMCOLUMN gets none.
		if(column==null || param==null) {// If there are no main column data and no Param Column
			return query;
		}else if(query.toLowerCase().indexOf("where")>=0){
			query = query+" and ("+column+" >= $P{fromdate} and "+column+" <= $P{todate})";
		}else {
			query = query+" WHERE ("+column+" >= $P{fromdate} and "+column+" <= $P{todate})";
		}
		return query;
	}
}
