/*
 * Struts action that runs a multi-step summary report designer and report viewer, picking one
 * branch from the "module" request parameter. Page steps put data into request attributes and
 * forward to the mapping named by module; some branches rename module so that another view
 * renders. Asynchronous steps (absolute dates, new folder, criteria, input type, export) write
 * straight to the response and return null. The session links the calls: userID must be set;
 * show_report_page and generate_report keep the designer under crd_obj for save_report_as;
 * edit_report and generate_report keep report_id for create_duplicate_report.
 */
package com.adventnet.servicedesk.reports.action;

import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.reports.form.SummaryReportHandlerForm;
import com.adventnet.servicedesk.reports.utils.CriteriaDetails;
import com.adventnet.servicedesk.reports.utils.CustomReportDesigner;
import com.adventnet.servicedesk.reports.utils.ReportUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SummaryReportHandler extends Action
{
	private static Logger logger = Logger.getLogger( SummaryReportHandler.class.getName() );
/**
 * Returns null when a branch has already written the response, the failure forward when a branch
 * throws, and otherwise the forward named by module after the shared folder setup at the end.
 */
public ActionForward execute(ActionMapping map,ActionForm form,
								HttpServletRequest req,HttpServletResponse res)
	throws Exception
{
	req.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(req).getString("sdp.header.reports"));
	Locale locale = ResourcesUtil.getInstance().getLocale(req);
	SummaryReportHandlerForm crf = (SummaryReportHandlerForm)form;
	String module = req.getParameter("module");
	System.out.println("Inside custom report..."+module);
	String folder_id 	= null;
	HashMap folder_names = null;
	HttpSession session=req.getSession();
	// This runs outside the try block, so a session with no userID fails with a
	// NullPointerException instead of reaching the failure page.
	String owner_id = session.getAttribute("userID").toString();

	try {
		if("start_page".equals(module)) {
			HashMap module_names = CustomReportDesigner.getModuleNames();
			// Defaults the module to the first key the HashMap iterator yields, which is not a
			// defined order, and only when the form has none yet.
			if(crf.getModuleID() == null && module_names.size() > 0) {
				crf.setModuleID(new Long(module_names.keySet().iterator().next().toString()));
			}
			req.setAttribute("module_names",module_names);
		}
		else
		if("show_filter_page".equals(module)) {
			// the page names the report designed (a new one by the name its first step posts)
			if(crf.getReportName() != null)
				ReportUtil.setUserReportProperties(owner_id + "_reportName", crf.getReportName());
			HashMap ssr = ReportUtil.getSummarySubReports(crf.getModuleID());
			req.setAttribute("sub_reports",ssr);
			String[] tmp = crf.getDisplaySubReportList();
			if(tmp != null) {
				req.setAttribute("group_columns",CustomReportDesigner.getSubReportDetails(tmp, locale));
			}
		}
		else
		if("show_criteria_page".equals(module)) {
			if(crf.getDisplaySubReportList() != null) {
				String[] tmp = crf.getDisplaySubReportList();
				Vector col_ids = ReportUtil.getSubReportColumnIds(tmp);
				Vector main_colids = ReportUtil.getMainReportColumnIds(crf.getModuleID().toString(), true);
				// convert2Vector appends the main report's column ids to the sub report ids, so
				// both pages offer the union of the two lists.
				col_ids = convert2Vector(col_ids, main_colids);
				req.setAttribute("filter_columns",CustomReportDesigner.getColumnDetails(col_ids, null, locale));
				// The date column list is the same set of columns filtered to the java.util.Date
				// type.
				req.setAttribute("date_columns",CustomReportDesigner.getColumnDetails(col_ids, new String[] {"java.util.Date"}, locale));
			}
		}
		else
		if("get_abs_date".equals(module)) {
			PrintWriter pout = res.getWriter();
			String filter_type = CustomReportDesigner.getDateFilterTypeName(req.getParameter("filter_id"));
			// A filter type name such as "This Month" becomes "this_month" before it is looked up
			// in DateTime.
			filter_type = filter_type.toLowerCase().replaceAll(" ","_");
			Hashtable ht = DateTime.determine_From_To_Times(filter_type);
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			// date1 and date2 hold millisecond values as strings, so the body has the form
			// "yyyy-MM-dd#yyyy-MM-dd", with the start date before the '#'.
			pout.print(df.format(new Date(Long.parseLong(ht.get("date1").toString()))));
			pout.print("#"+df.format(new Date(Long.parseLong(ht.get("date2").toString()))));
			pout.close();
			return null; // Dont forward to anywhere.
		}
		else
		if("create_new_folder".equals(module)) {
			String folder_name = null;
			// Reads folder_name from the raw query string and decodes it as UTF-8; a later match
			// overwrites an earlier one, an absent parameter leaves null, and "folder_name=" with
			// no value throws ArrayIndexOutOfBoundsException, which leads to the failure forward.
			String[] params = req.getQueryString().split("&");
			for(int i=0; i< params.length; i++) {
				if(params[i].startsWith("folder_name")) {
					folder_name = URLDecoder.decode(params[i].split("=")[1],"UTF-8");
				}
			}
			String folder_desc = req.getParameter("folder_desc");
			PrintWriter pout = res.getWriter();
			pout.print(new CustomReportDesigner().createNewFolder(folder_name,folder_desc,owner_id));
			pout.close();
			return null;
		}
		else
		if("get_criteria".equals(module)) {
			PrintWriter pout = res.getWriter();
			res.setCharacterEncoding("UTF-8");
			SDResourceBundle bnd = new SDResourceBundle(req);
			System.out.println("Selected column = " +req.getParameter("column_id"));
			HashMap hash = new CustomReportDesigner().getCriterias(req.getParameter("column_id"));
			Long key =  null;
			// Calling put on a key that already exists only replaces its value, so the keySet
			// iteration goes on without a ConcurrentModificationException while each value becomes
			// the URL-encoded "sdp.criteria.<key>" label.
			for (Iterator it = hash.keySet().iterator(); it.hasNext();) {
				key = (Long) it.next();
				try
				{
					hash.put(key,URLEncoder.encode(bnd.getString("sdp.criteria."+key)));
				}
				catch(Exception ex) {
					// keep the original value when no localized label exists
				}
			}
			// The client gets HashMap.toString output, in the form "{key=value, ...}".
			pout.print(hash);
			pout.close();
			return null;
		}
		else
		if("get_input_type".equals(module)) {
			PrintWriter pout = res.getWriter();
			pout.print(CustomReportDesigner.getColumnType(req.getParameter("column_id")));
			pout.close();
			return null;
		}
		else
		if("datapicker".equals(module)) {
			// Data Picker Implementation
			String column_id = req.getParameter("column_id");
			// Loads the pickable column values only when the pick status is exactly the string
			// "true".
			if("true".equals(CustomReportDesigner.getPickStatus(column_id))) 
			{
				System.out.println("Inside column data");
				req.setAttribute("col_data",CustomReportDesigner.getColumnData(column_id));
			} 
			// A column_id that is not a number throws NumberFormatException here and ends on the
			// failure page.
			Hashtable hash = ReportUtil.getColumnDetails(new Long(Long.parseLong(column_id)));
			req.setAttribute("column_type",hash.get("DATA_TYPE"));
			req.setAttribute("display_name",hash.get("DISPLAY_NAME"));
			req.setAttribute("text_field_index", req.getParameter("text_field_index"));
		}
		else
		if("show_report_page".equals(module)) {
			CustomReportDesigner crd = new CustomReportDesigner();
			crd.setReportType(crf.getReportType());
			crd.setReportTitle(crf.getReportTitle());
			crd.setModuleID(crf.getModuleID().toString());
			crd.setCriteriaDetails(getCriteriaColumns(crf));
			crd.setSubReportIds(crf.getDisplaySubReportList());
			crd.setCriteriaDetails(getCriteriaColumns(crf));
			crd.setDisplayColumnList(crf.getDisplaySubReportList());
			// A date filter column of "-1" after trimming, or null, means no date filter, so the
			// designer keeps its own date settings.
			if(crf.getDateFilterColumn() != null && !("-1".equals(crf.getDateFilterColumn().trim()))) {
				crd.setDateFilterColumn(crf.getDateFilterColumn());
				crd.setDateFilterType(crf.getDateFilterType());
                crd.setPreDateFilterType(crf.getPreDateFilterType());
				crd.setPreFromDate(crf.getPreFromDate());
				crd.setPreToDate(crf.getPreToDate());
			}
			// Passing false removes this user's earlier temporary report files before a new one is
			// written.
			Properties prop = getProperties(req,false);
			// Only the file name is exposed; the file is written under the web application's real
			// path by getProperties.
			req.setAttribute("report_file",new File(crd.generateSummaryReport(req,prop)).getName());
			req.setAttribute("module_id", crf.getModuleID());
			req.setAttribute("TOTAL_PAGES",crd.getNumberOfPages());
			System.out.println(" crd.getNumberOfPages = "+crd.getNumberOfPages());
			req.setAttribute("PAGE_INDEX","0");
			// crd_obj lets a later save_report_as save this exact designed report, and
			// fresh_report marks it as not yet loaded from storage.
			session.setAttribute("fresh_report","true");
			session.setAttribute("crd_obj",crd);
			CustomReportHandler.setShownReport(owner_id, null, crf.getReportName(), crf.getReportTitle());
		}
		else
		if("export".equals(module)) {
			String file_type = req.getParameter("file_type");
			String export_file = null;
			// Special Case for Tabular Reports
			if("XLS".equals(file_type) || "CSV".equals(file_type)) {
				Properties prop = getProperties(req,true);
				String report_type = crf.getReportType();
				System.out.println(" report_type = "+report_type);
				if("XLS".equals(file_type)) {
					String report_file = prop.getProperty("report_file");
					report_file = report_file.replaceAll(".html",".xls");
					prop.setProperty("report_file",report_file);
					prop.setProperty("report_type","XLS");
				}
				else {
					String report_file = prop.getProperty("report_file");
					report_file = report_file.replaceAll(".html",".csv");
					System.out.println(" report_file = "+report_file);
					prop.setProperty("report_file",report_file);
					prop.setProperty("report_type","CSV");
				}
				export_file = CustomReportDesigner.generateTabularReportPreview(req,prop);
			}
			else { // For other type of reports 
				export_file = new CustomReportDesigner().export(req);
			}
			// The download name is the current millisecond count plus an extension; a file_type
			// outside PDF, XLS, CSV and HTML gets neither an extension nor a content type.
			String file_name = System.currentTimeMillis()+"";
			if("PDF".equals(file_type)) {
				res.setContentType("application/pdf");
				file_name = file_name+".pdf";
			}
			else
			if("XLS".equals(file_type)) {
				res.setContentType("application/excel");
				file_name = file_name+".xls";
			}
			else
			if("CSV".equals(file_type)) {
				res.setContentType("text/csv");
				file_name = file_name+".csv";
			}
			else
			if("HTML".equals(file_type)) {
				res.setContentType("text/html");
				file_name = file_name+".html";
			}
			System.out.println(" file_name = "+file_name);
			System.out.println(" export_file = "+export_file);
			File file = new File(export_file);
			InputStream is = new FileInputStream(file);
			try {
			// The whole file is read into memory so that Content-Length can be set before the body
			// goes out.
			long length = file.length();
			if (length > Integer.MAX_VALUE) {
				System.out.println("File is too large to process");
			} else {
				byte[] bytes = new byte[(int)length];
				int offset = 0;
				int numRead = 0;
				// read may return fewer bytes than asked, so the loop goes on until the buffer is
				// full or read returns -1 at end of stream.
				while (offset < bytes.length && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
					offset += numRead;
				}
				// A short read writes nothing to the response, and the action still returns null.
				if (offset < bytes.length) {
					System.out.println("File is too large to process");
				} else {
					is.close();
					res.setContentLength(bytes.length);
					res.setHeader("Content-disposition", "attachment; filename="+file_name);
					res.setHeader( "Pragma", "public" );
					res.setHeader( "Cache-Control", "max-age=0" );
					OutputStream outi = res.getOutputStream();
					outi.write(bytes);
					outi.close();
				}
			}
			} finally {
				// The finally block closes the stream on every path, including the paths that send
				// nothing.
				is.close();
			}
			return null; // Dont forward to anywhere.
		}
		else 
		if("print_preview".equals(module)) {
			// Passing true keeps earlier temporary files, since the report being previewed may
			// still be shown.
			Properties prop = getProperties(req,true);
			String export_file = CustomReportDesigner.generateTabularReportPreview(req,prop);
			req.setAttribute("report_file",new File(export_file).getName());
		}
		else
		if("generate_next_report_page".equals(module)) {
			Properties prop = getProperties(req,true);
			// The paging values go both into the properties for getPage and back into the request,
			// so the shared view can draw the pager again.
			prop.setProperty("TOTAL_PAGES",req.getParameter("TOTAL_PAGES"));
			prop.setProperty("PAGE_INDEX",req.getParameter("PAGE_INDEX"));
			req.setAttribute("TOTAL_PAGES",req.getParameter("TOTAL_PAGES"));
			req.setAttribute("PAGE_INDEX",req.getParameter("PAGE_INDEX"));
			String export_file = new CustomReportDesigner().getPage(req,prop);
			req.setAttribute("report_file",new File(export_file).getName());
			req.setAttribute("module_id", req.getParameter("module_id"));
			req.setAttribute("report_id", req.getParameter("report_id"));
			// Renders the new page in the show_report_page view.
			module = "show_report_page";
		}
		else
		if("save_report".equals(module)) {
			// The cast picks the String[] overload of getFolderNames (every folder), not the
			// String owner overload used further down.
			req.setAttribute("all_folder_names", ReportUtil.getFolderNames((String[]) null));
		}
		else
		if("save_report_as".equals(module)) {
			CustomReportDesigner crd = (CustomReportDesigner)session.getAttribute("crd_obj");
			// With no designer in the session, saves a blank one for the first module the iterator
			// yields, using the form's report type.
			if(crd== null) {
				crd = new CustomReportDesigner();
				crd.setModuleID(CustomReportDesigner.getModuleNames().keySet().iterator().next().toString());
				crd.setReportType(crf.getReportType());
			}
			crd.setReportName(crf.getReportName());
			crd.setFolderId(crf.getFolderId());
			crd.setReportDesc(crf.getReportDesc());
			crd.setReportTitle(crf.getReportTitle());
			crd.saveReport(req);
			// folder_id from the request decides which folder the shared code below marks as
			// selected.
			folder_id = req.getParameter("folder_id");
			SelectQueryImpl sql = ReportUtil.getReportItemsQuery(null, folder_id, session.getAttribute("userID").toString());
			req.setAttribute("report_home_view",ReportUtil.getReportFolderDetails(sql));
			// folder_names is always still null here, so this branch uses the list of all folders
			// instead of the owner-only list set further down.
			if(folder_names == null) {
				folder_names = ReportUtil.getFolderNames((String[]) null);
			}
		}
		else
		if("edit_report".equals(module)) {
			// edit_mode and report_id stay in the session so that later save and duplicate steps
			// know which report is being changed.
			session.setAttribute("edit_mode","true");
			session.setAttribute("report_id",req.getParameter("report_id"));
			folder_id = ReportUtil.getFolderID(req.getParameter("report_id"));
			// editSummaryReport fills the form crf from the stored report, so the calls below read
			// the loaded module and sub report ids.
			new CustomReportDesigner().editSummaryReport(owner_id,req.getParameter("report_id"),crf,locale);
			HashMap ssr = ReportUtil.getSummarySubReports(crf.getModuleID());
			req.setAttribute("sub_reports",ssr);
			String[] tmp = crf.getDisplaySubReportList();
			System.out.println("SUBREPORT_IDS = "+tmp);
			if(tmp != null) {
				req.setAttribute("group_columns",CustomReportDesigner.getSubReportDetails(tmp, locale));
				// the sub reports' page lists the report's own from selected_sub_reports, their ids as numbers
				java.util.ArrayList selected = new java.util.ArrayList();
				// Each sub report id must parse as a long, or NumberFormatException leads to the
				// failure page.
				for(int i=0; i<tmp.length; i++) {
					selected.add(new Long(tmp[i]));
				}
				req.setAttribute("selected_sub_reports",selected);
			}
			module = "show_filter_page";
		}
		else
		if("duplicate_report".equals(module)) {
			req.setAttribute("all_folder_names", ReportUtil.getFolderNames((String[]) null));
			// Takes the value of the second query parameter by position, so
			// "module=duplicate_report&name=My%20Report" yields "My Report" after decoding; fewer
			// than two parameters, or one with no "=", throws and leads to the failure page.
			String querystr = req.getQueryString().split("&")[1].split("=")[1];
			req.setAttribute("duplicate_report","true");
			crf.setReportName(java.net.URLDecoder.decode(querystr,"UTF-8"));
			// Reuses the save page view, with the duplicate_report flag telling it that this is a
			// copy.
			module = "save_report";
		}
		else
		if("create_duplicate_report".equals(module)) {
			System.out.println("Creating Duplicate......");
			CustomReportDesigner crd = new CustomReportDesigner();
			// Depends on report_id having been put in the session earlier by edit_report or
			// generate_report.
			String report_id = (String)session.getAttribute("report_id");
			// Loads every setting of the source report, then replaces folder, name and description
			// with the form's values so the copy is saved with its own identity.
			crd.fetchAllSummaryData(owner_id,report_id,locale);
			crd.setFolderId(crf.getFolderId());
			crd.setReportName(crf.getReportName());
			crd.setReportDesc(crf.getReportDesc());
			session.removeAttribute("edit_mode");
			crd.saveReport(req);
			SelectQueryImpl sql = ReportUtil.getReportItemsQuery(null, null, session.getAttribute("userID").toString());
			req.setAttribute("report_home_view",ReportUtil.getReportFolderDetails(sql));
			module = "save_report_as";
		}
		else
		if("generate_report".equals(module)) {
			// Clears flags left in the session by designer or edit steps, because this report is
			// loaded from storage.
			session.removeAttribute("fresh_report");
			session.removeAttribute("edit_mode");
			String report_id = req.getParameter("report_id");
			folder_id = ReportUtil.getFolderID(report_id);
			CustomReportDesigner crd = new CustomReportDesigner();
			crd.fetchSummaryNarrowData(owner_id,report_id,locale);
			// Storing the designer lets paging, export and save_report_as work on this loaded
			// report.
			session.setAttribute("report_id",report_id);
			session.setAttribute("crd_obj",crd);
			req.setAttribute("module_id", crd.getModuleID());
			req.setAttribute("report_id", report_id);
			Properties prop = getProperties(req,false);
			req.setAttribute("report_file",new File(crd.generateReportCompiledJasper(req,prop)).getName());
			req.setAttribute("TOTAL_PAGES",crd.getNumberOfPages());
			req.setAttribute("PAGE_INDEX","0");
			req.setAttribute("graph_view_status", crd.isChartAvailable());
			// Copies the loaded report's type, title and name back into the form so the report
			// view shows them.
			crf.setReportType(crd.getReportType());
			crf.setReportTitle(crd.getReportTitle());
			crf.setReportName(crd.getReportName());
			// report_id must be numeric here, or new Long throws and the flow ends on the failure
			// page.
			CustomReportHandler.setShownReport(owner_id, new Long(report_id), crd.getReportName(), crd.getReportTitle());
			module = "show_report_page";
		}
	}
	catch (Exception e) {
		e.printStackTrace();
		// When the exception has no message, message stays null and the page shows "Unable to
		// execute report : null".
		String message = null;
		if(e.getMessage() != null) {
			// A logo load failure gets troubleshooting text instead of the raw message.
			if("Image failed to load.".equals(e.getMessage().trim())) {
				message = " Unable to load company logo";
				message += "<br><b>Trouble Shooting Tips :</b>";
				message += "<br>1) Please uncheck the Company Logo from Admin -> Organization Details";
				message += "<br>2) Please provide the valid company logo [JPG/GIF/PNG]";
			}
			else {
				message = e.getMessage();
			}
		}
		module = "failure";
		req.setAttribute("error","Unable to execute report : "+message);
		// The failure page lists only this owner's report home view and folders.
		SelectQueryImpl sql = ReportUtil.getReportItemsQuery(null, null, owner_id);
		req.setAttribute("report_home_view",ReportUtil.getReportFolderDetails(sql));
		if(folder_names == null) {
			folder_names = ReportUtil.getFolderNames(owner_id);
		}
		req.setAttribute("folder_names",folder_names);
		// Returning here skips the shared code below, so the selected folder in the session is
		// left unchanged.
		return map.findForward("failure");
	}
	// Shared ending for page steps: the owner's folder names, unless a branch has set its own
	// list.
	if(folder_names == null) {
		folder_names = ReportUtil.getFolderNames(owner_id);
	}
	// Only save_report_as, edit_report and generate_report set folder_id, so only they change the
	// selected folder kept in the session.
	if(folder_id != null) {
		session.setAttribute("selected_folder", folder_names.get(folder_id));
		session.setAttribute("selected_folder_id", folder_id);
	}
	req.setAttribute("folder_names",folder_names);
	// The forward name is module, after any renaming done by a branch, such as edit_report to
	// show_filter_page.
	return map.findForward(module);
}
/**
 * Appends every element of the second vector to the first and returns the first, changed in place:
 * [1,2] and [3] give [1,2,3].
 */
private Vector convert2Vector(Vector v, Vector it) {
	for(int i=0; i< it.size(); i++) {
		v.add(it.get(i));
	}
	return v;
}
/**
 * Reads 15 numbered criteria slots from the form through reflection, so the form must declare all
 * 75 getters, getColumnID1 to getMatchType15, each returning String, or getMethod or the cast
 * throws. A slot becomes a CriteriaDetails only when its column id is neither null nor empty; with
 * slots 1 and 3 filled, the result holds two entries in slot order.
 */
private Vector getCriteriaColumns(SummaryReportHandlerForm crfh) throws Exception {
	Vector v = new Vector();
	Class c = crfh.getClass();
	Method m1 = null, m2 = null, m3 = null, m4 = null, m5 = null;
	Class[] param_types = null;
	Object[] param_values = null;
	String col_id = null, cri_id = null, cri_name = null, values = null, match_type = null;
	CriteriaDetails cds = null;
	for(int i=1; i<=15; i++) {
		m1 = c.getMethod("getColumnID"+i, param_types);
		col_id = (String)m1.invoke(crfh,param_values);
		m2 = c.getMethod("getCriteriaID"+i, param_types);
		cri_id = (String)m2.invoke(crfh,param_values);
		m3 = c.getMethod("getValues"+i, param_types);
		values = (String)m3.invoke(crfh,param_values);
		m4 = c.getMethod("getCriteriaName"+i, param_types);
		cri_name = (String)m4.invoke(crfh,param_values);
		m5 = c.getMethod("getMatchType"+i, param_types);
		match_type = (String)m5.invoke(crfh,param_values);
		if(col_id != null && !"".equals(col_id)) {
			cds = new CriteriaDetails();
			cds.COLUMN_ID = col_id;
			cds.CRITERIA_ID = cri_id;
			cds.CRITERIA_NAME = cri_name;
			cds.VALUE = values;
			cds.MATCH_TYPE = match_type;
			v.add(cds);
		}
	}
	return v;
}
/**
 * Builds the output settings for report generation: user, optional report id, a timestamped HTML
 * file at the web root, graph directory and optional logo.
 */
private Properties getProperties(HttpServletRequest req,boolean dontdelete) throws Exception {
	Properties prop = new Properties();
	HttpSession session=req.getSession();
	String owner_id = session.getAttribute("userID").toString();
	prop.setProperty("user_id",owner_id);
	if(req.getParameter("report_id") != null) {
		prop.setProperty("report_id",req.getParameter("report_id"));
	}
	if(!dontdelete) {
		deleteTempFiles(new File(req.getRealPath("")),owner_id);
	}
	// The name "_<owner>_yyyy_MM_dd_HH_mm_ss.html" starts with the prefix that deleteTempFiles
	// looks for, so later non-keeping calls clean it up; two calls by the same user within one
	// second produce the same name.
	String reportFile = req.getRealPath("")+File.separator+"_"+owner_id+"_";
	reportFile = reportFile+new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date())+".html";
	System.out.println("reportFile = "+reportFile);
	prop.setProperty("report_file",reportFile);
	prop.setProperty("report_type","HTML");		
	prop.setProperty("graph_path",req.getRealPath("")+File.separator+"temp"+File.separator);
	if(ReportUtil.isOrgLogoEnabled()) {
		// Set only when the organization logo is enabled, as a path built from the JVM working
		// directory.
		prop.setProperty("logo",System.getProperty("user.dir")+File.separator+".."+File.separator+"custom"+File.separator+"customimages"+File.separator+"CompanyLogo.gif");
	}	
	return prop;
}
/**
 * Scans only the direct entries of the given directory. Those whose names start with "_<owner>_"
 * are deleted; a directory first has its direct children deleted, then itself. The trailing
 * underscore keeps owners apart: "_1_" does not match "_12_..." files. File.delete reports failure
 * only through its return value, which is ignored here.
 */
private void deleteTempFiles(File file,String owner_id) {
	File[] tmp = file.listFiles();
	File[] childs = null;
	if(tmp != null) {
		for(int i=0,len=tmp.length; i<len; i++) {
			if(tmp[i].getName().startsWith("_"+owner_id+"_")) {
				if(tmp[i].isFile()) {
					tmp[i].delete();
				}
				else {
					childs = tmp[i].listFiles();
					if(childs != null && childs.length > 0) {
						for(int j=0; j< childs.length; j++) {
							childs[j].delete();
						}
					}
					tmp[i].delete();
				}
			}
		}
	}
}
}
