/*
 * Struts action that dispatches on the "module" request parameter to build, save, edit, page
 * through and preview audit reports, filling request and session attributes and forwarding to the
 * mapping named by the final value of module. Branches that render a report reassign module to
 * "show_report_page" or "auditmainpage" so that one view serves several actions. Report settings
 * come from the AuditReportHandlerForm and from the Properties built by getProperties, which names
 * the HTML and PNG output files under the web root and may first remove the user's older output
 * files. Any exception switches the forward to "failure" and loads the report folder view instead.
 * After the branch, the owner's folder names are put on the request, and a folder_id, which only
 * save_report_as sets, becomes the session's selected folder.
 */
package com.adventnet.servicedesk.reports.action;

import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.servicedesk.reports.form.AuditReportHandlerForm;
import com.adventnet.servicedesk.reports.utils.AuditReportUtil;
import com.adventnet.servicedesk.reports.utils.CustomReportDesigner;
import com.adventnet.servicedesk.reports.utils.CustomReportUtil;
import com.adventnet.servicedesk.reports.utils.ReportUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AuditReportHandler extends Action{
	
	private static Logger logger = Logger.getLogger(AuditReportHandler.class.getName());

	/**
	 * Shared by every request in the JVM; incrementAndGet is atomic, so concurrent requests each
	 * take a distinct number.
	 */
	private static final AtomicLong fileSeq = new AtomicLong();

	public ActionForward execute(ActionMapping map, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception
	{
		HttpSession session = req.getSession();
		String module = req.getParameter("module");
		String folder_id = null;
		HashMap folder_names = null;
		String owner_id = null;
		try{
			req.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(req).getString("sdp.header.reports"));
			ResourcesUtil.getInstance().getLocale(req);
			AuditReportHandlerForm crf = (AuditReportHandlerForm)form;
			System.out.println("Inside custom report..."+module);

			// If the session has no "userID", toString throws NullPointerException, the catch
			// below sends the request to "failure", and owner_id stays null there.
			owner_id = session.getAttribute("userID").toString();

			if("auditmainpage".equals(module)){
				HashMap module_names = CustomReportDesigner.getModuleNames();

				req.setAttribute("module_names", module_names);
				req.setAttribute("summary_reports", CustomReportUtil.getQuerySummaryReports());
				req.setAttribute("date_filters", CustomReportUtil.getFilterColumns(true,null));
				session.removeAttribute("report_id");
			}
			else if("generate_next_report_page".equals(module)){

				// Passing true skips deleteTempFiles, so the user's earlier output files survive
				// while another page is rendered.
				Properties prop = getProperties(req, true);
				// Properties.setProperty rejects a null value, so a missing TOTAL_PAGES or
				// PAGE_INDEX parameter throws and ends in "failure".
				prop.setProperty("TOTAL_PAGES", req.getParameter("TOTAL_PAGES"));
				prop.setProperty("PAGE_INDEX", req.getParameter("PAGE_INDEX"));
				req.setAttribute("TOTAL_PAGES", req.getParameter("TOTAL_PAGES"));
				req.setAttribute("PAGE_INDEX", req.getParameter("PAGE_INDEX"));
				String export_file = new CustomReportDesigner().getPage(req, prop);
				req.setAttribute("report_file", new File(export_file).getName());
				req.setAttribute("report_id", req.getParameter("report_id"));

				// Only the forward name changes; the show_report_page branch below does not run
				// for this request.
				module = "show_report_page";
			}
			else if("show_save_page".equals(module)){
				// The cast selects the String[] overload of getFolderNames, not the String
				// overload used after the try.
				req.setAttribute("all_folder_names", ReportUtil.getFolderNames((String[])null));
			}
			else if("save_report_as".equals(module)){				
				
					// Every filter and naming field is copied from the form before addNew(req) is
					// called.
					AuditReportUtil aru = new AuditReportUtil();
					
					aru.setReportTitle(crf.getReportTitle());
					aru.setReportName(crf.getReportName());
					aru.setFolderId(crf.getFolderId());
					
					aru.setModuleID(crf.getModuleID());
					aru.setDateFilterColumn(crf.getDateFilterColumn());
					aru.setPreDateFilterType(crf.getPreDateFilterType());
					aru.setDateFilterType(crf.getDateFilterType());
					aru.setPreFromDate(crf.getPreFromDate());
					aru.setPreToDate(crf.getPreToDate());					
					aru.setHistoryReport(crf.getHistoryReport());
					aru.addNew(req);
					
					// This is the only assignment of folder_id, so only this branch updates the
					// selected folder in the session.
					folder_id = req.getParameter("folder_id");
					SelectQueryImpl sql = ReportUtil.getReportItemsQuery(null, folder_id, (session.getAttribute("userID")).toString());
					req.setAttribute("report_home_view", ReportUtil.getReportFolderDetails(sql));			
				
			}
			else if("edit_report".equals(module)){
				req.setAttribute("module_names", CustomReportDesigner.getModuleNames());
				req.setAttribute("summary_reports", CustomReportUtil.getQuerySummaryReports());
				req.setAttribute("date_filters", CustomReportUtil.getFilterColumns(true,null));
				AuditReportUtil aru = new AuditReportUtil();
				// The lookup lists are set above so that the main page, reused through
				// "auditmainpage", can show the loaded report.
				aru.editReport(crf, req.getParameter("report_id"));
				module = "auditmainpage";
			}
			else if("generate_report".equals(module)){
				
				// Passing false removes this user's older output files before the new names are
				// chosen.
				Properties prop = getProperties(req,false);
				AuditReportUtil aru = new AuditReportUtil();
				String report_file = aru.generateCompiledReport(req, prop);
				
				aru.populateData(crf);
				// new Long throws NumberFormatException when report_id is missing or not numeric,
				// which leads to "failure".
				CustomReportHandler.setShownReport(owner_id, new Long(req.getParameter("report_id")), crf.getReportName(), crf.getReportTitle());
				
				req.setAttribute("report_file", new File(report_file).getName());
				req.setAttribute("TOTAL_PAGES", AuditReportUtil.getQNumberOfPages());
				req.setAttribute("PAGE_INDEX", "0");
				// the saved report's exports (its compiled file), as the sibling handlers' generate_report
				req.setAttribute("report_id", req.getParameter("report_id"));
				// Removing fresh_report and storing report_id switches the session to this saved
				// report; show_report_page does the reverse.
				session.removeAttribute("fresh_report");
				
				session.setAttribute("report_id", req.getParameter("report_id"));
								
				module = "show_report_page";
			}
			else if("show_report_page".equals(module)  || "print_preview".equals(module)){
				String history_report = crf.getHistoryReport();				
				Properties prop = getProperties(req,false);
				if("print_preview".equals(module))
					prop.setProperty("EXPORT_ALL_PAGES", "true");				
					AuditReportUtil aru = new AuditReportUtil();
					aru.setReportTitle(crf.getReportTitle());
					aru.setReportName(crf.getReportName());
					aru.setFolderId(crf.getFolderId());
					aru.setModuleID(crf.getModuleID());
					aru.setDateFilterColumn(crf.getDateFilterColumn());
					aru.setPreDateFilterType(crf.getPreDateFilterType());
					aru.setDateFilterType(crf.getDateFilterType());
					aru.setPreFromDate(crf.getPreFromDate());
					aru.setPreToDate(crf.getPreToDate());					
					aru.setHistoryReport(history_report);
					aru.setFreshReport(true);
					String report_file = aru.generateReport(req, prop);
					System.out.println(" report_file = " + report_file);
					req.setAttribute("report_file", new File(report_file).getName());				
					// Print preview exports every page into one file, so paging attributes and the
					// fresh_report flag are set only for show_report_page.
					if(!"print_preview".equals(module)){
						req.setAttribute("TOTAL_PAGES", AuditReportUtil.getQNumberOfPages());
						req.setAttribute("PAGE_INDEX", "0");
						// A null report id marks a report that has not been saved.
						CustomReportHandler.setShownReport(owner_id, null, crf.getReportName(), crf.getReportTitle());
						// a new report's exports (the page reads it from the session)
						session.setAttribute("fresh_report", "true");
					}
			}
			
		}catch(Exception e){
			e.printStackTrace();
			module = "failure";
			req.setAttribute("error", "Unable to execute report");
			// owner_id can be null here when the failure came from a missing "userID".
			SelectQueryImpl sql = ReportUtil.getReportItemsQuery(null, null, owner_id);
			req.setAttribute("report_home_view", ReportUtil.getReportFolderDetails(sql));
		}
		// folder_names is never assigned earlier, so this lookup runs on every request that
		// reaches this point.
		if(folder_names == null)
			folder_names = ReportUtil.getFolderNames(owner_id);
		if(folder_id != null){			
			// If folder_id is not a key in the map, get returns null and the session attribute is
			// set to null.
			session.setAttribute("selected_folder", folder_names.get(folder_id));
			session.setAttribute("selected_folder_id", folder_id);				
		}
		req.setAttribute("folder_names", folder_names);
		return map.findForward(module);
	}

	
	/**
	 * Builds the generation settings: user_id, an optional report_id, output file paths and, when
	 * enabled, the logo path.
	 */
	private Properties getProperties(HttpServletRequest req,boolean dontdelete) throws Exception{

		Properties prop = new Properties();
		HttpSession session = req.getSession();
		String owner_id = session.getAttribute("userID").toString();
		prop.setProperty("user_id", owner_id);
		
		if(req.getParameter("report_id") != null)
			prop.setProperty("report_id", req.getParameter("report_id"));
		
		if(!dontdelete){
			// Cleanup happens before this request's names exist, so only earlier outputs match the
			// user's prefix.
			deleteTempFiles(new File(req.getRealPath("")), owner_id);
		}
		// Name is "_" plus owner id plus a per-second timestamp and a sequence number, so two
		// requests from one user in the same second get different file names.
		String dyna_file = req.getRealPath("")+File.separator+"_"+owner_id+"_"+ (new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date())) + "_" + fileSeq.incrementAndGet();
		// The HTML report and the PNG graph share one base name, for example
		// "_5_<timestamp>_3.html" and "_5_<timestamp>_3.png".
		String reportFile = dyna_file + ".html";
		prop.setProperty("report_file", reportFile);
		prop.setProperty("report_type", "HTML");
		prop.setProperty("graph_path", dyna_file + ".png");
		
		if (CustomReportUtil.isOrgLogoEnabled()){

			// The logo path is built from the JVM working directory's parent, not from the web
			// root.
			prop.setProperty("logo", System.getProperty("user.dir") + File.separator  + ".." +  File.separator + "custom" + File.separator  + "customimages" + File.separator + "CompanyLogo.gif");
		}
		return prop;
	}
	
	// Removes the user's previously generated report files and directories
	private void deleteTempFiles(File file, String owner_id){
		// listFiles returns null when the path is not a readable directory, hence the check.
		File tmp [] = file.listFiles();
		if(tmp != null){			
			int len = tmp.length;
			for(int i=0; i< len; i++){
				// Prefix match on "_" plus owner id plus "_", so only this user's files match.
				if(tmp[i].getName().startsWith("_"+owner_id+"_")){
					if(tmp[i].isFile())
						tmp[i].delete();
					else{
						// Only one level of entries is deleted; File.delete returns false on a
						// directory that still has entries, and the results are ignored.
						File childs [] = tmp[i].listFiles();
						if(childs != null && childs.length > 0){
							for(int j=0; j<  childs.length ; j++){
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
