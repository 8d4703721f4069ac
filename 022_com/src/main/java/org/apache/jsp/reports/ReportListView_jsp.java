/*
 * Renders the report home page as HTML. It shows a breadcrumb and a view selector, then a toolbar
 * of create, schedule and settings links chosen by permission checks and per-user report
 * properties, then one collapsible block per folder listing its reports with run, edit and delete
 * links. Input comes from the request attributes "report_home_view" (folder key to a Vector of
 * ReportHomeView), "filterView", "selected_folder" and "selectedfolder", and from the session
 * attribute "userType". _jspService writes the markup in one pass, passing folder names and each
 * report's name, owner and description through escapeHtml first. A closing script walks the same
 * folder map again so that the first folder's block is shown and the rest are hidden.
 */
package org.apache.jsp.reports;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.servicedesk.reports.utils.ReportHomeView;
import com.adventnet.servicedesk.reports.utils.ReportUtil;
import com.adventnet.servicedesk.setup.util.ServicesUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;

/**
 * Servlet form of the page; the container calls _jspService once per request, and the class keeps
 * no per-request state in fields.
 */
public final class ReportListView_jsp extends HttpJspBase
    implements JspSourceDependent {

    /**
     * Static list of resources the page depends on, reported to the container through
     * JspSourceDependent via getDependants.
     */
    private static Vector _jspx_dependants;

    public List getDependants() {
	return _jspx_dependants;
    }

    /**
     * Replaces the five HTML-special characters & < > " ' with entities, so the text can sit in
     * element content or inside single- or double-quoted attributes. For example, a"b<c becomes
     * a&quot;b&lt;c. A null input returns null, which out.print then writes as the text "null".
     */
    private static String escapeHtml(String value) {
	if (value == null) {
	    return null;
	}
	// Sized to the input length as a starting capacity; the builder grows as entities lengthen the
	// output.
	StringBuilder sb = new StringBuilder(value.length());
	// Works one char at a time; surrogate pairs and all other characters fall to the default
	// branch and are copied unchanged.
	for (int k = 0; k < value.length(); k++) {
	    char c = value.charAt(k);
	    switch (c) {
		case '&': sb.append("&amp;"); break;
		case '<': sb.append("&lt;"); break;
		case '>': sb.append("&gt;"); break;
		case '"': sb.append("&quot;"); break;
		case '\'': sb.append("&#39;"); break;
		default: sb.append(c);
	    }
	}
	return sb.toString();
    }

    /**
     * Builds the whole page for one request. Permissions and per-user flags are computed first,
     * then the header, selector and toolbar are written, then the folder map is rendered, and last
     * a script picks which folder block starts visible. Any Throwable is handled in the catch
     * below, so partial output is cleared before the error page handling runs.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException {

	JspFactory _jspxFactory = null;
	PageContext pageContext = null;
	HttpSession session = null;
	ServletContext application = null;
	ServletConfig config = null;
	JspWriter out = null;
	Object page = this;
	JspWriter _jspx_out = null;
	PageContext _jspx_page_context = null;


	try {
	    _jspxFactory = JspFactory.getDefaultFactory();
	    // Set before the page context creates its writer, so the writer encodes output as UTF-8.
	    response.setContentType("text/html; charset=UTF-8");
	    // No error page URL, a session is required (so session is non-null below), an 8192-byte
	    // buffer, and autoflush on.
	    pageContext = _jspxFactory.getPageContext(this, request, response,
			null, true, 8192, true);
	    _jspx_page_context = pageContext;
	    application = pageContext.getServletContext();
	    config = pageContext.getServletConfig();
	    session = pageContext.getSession();
	    out = pageContext.getOut();
	    _jspx_out = out;

	    out.write("\n\n\n\n\n\n");
	    

    int count = 0;
    boolean create_new_header = false;
    String prev_grp = null;
    String curr_grp = null;
    // Id of the logged-in user; used as the key prefix for the report properties below and
    // compared with each report's owner id to decide who may delete.
    Long userId = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
    SDResourceBundle i18n = new SDResourceBundle(request);
    // Raw view key such as "all_reports" or "all_query_reports"; it is turned into a display label
    // further down and then read again from the request.
    String current_view = (String) request.getAttribute("filterView");
    ReportUtil rutil = ReportUtil.getInstance();
    // Gates the schedule-report link and, through the same block, the external reports link, its
    // help tooltip and the manage-folder link.
    Boolean canView = SDAuthorizationUtil.getInstance().isUserPermitted(request, "CreateScheduleReports");
    Boolean isSRViewable = false;
    // Either permission is enough to offer the schedule reports option in the view selector.
    if(SDAuthorizationUtil.getInstance().isUserPermitted(request, "ViewScheduleReports") || SDAuthorizationUtil.getInstance().isUserPermitted(request, "ViewOtherUserScheduleReports")) {
    	isSRViewable = true;
    }
    // Per-user flags are stored under the user id plus a suffix; user 5 reads "5_cancreate". These
    // Boolean values are unboxed in the if tests below, so each one must be present for this user.
    Boolean canCreate = (Boolean) rutil.getUserReportProperties(userId + "_cancreate");
    Boolean canModify = (Boolean) rutil.getUserReportProperties(userId + "_canmodify");
    Boolean canDelete = (Boolean) rutil.getUserReportProperties(userId + "_candelete");
    Boolean showCustomSettings = (Boolean) rutil.getUserReportProperties(userId + "_showcustomsettings");
    Boolean showqueryreport = (Boolean) rutil.getUserReportProperties(userId + "_showqueryreport");
    Boolean showmanagefolder = (Boolean) rutil.getUserReportProperties(userId + "_showmanagefolder");
    SDAuthorizationUtil authUtil = SDAuthorizationUtil.getInstance();
    Boolean isHDAdmin = authUtil.isUserPermitted(request, "DepartmentAdmin");
    System.out.println(" showmanagefolder = "+showmanagefolder);
	    out.write("\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"whitebg\">\n    <tr>\n        <td>\n            <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n                <tbody>\n                    ");

                        // Used only to log the selected folder at FINE level.
                        Logger logger = Logger.getLogger("com.adventnet.servicedesk.ReportHome.jsp");
                        // The folder name normally arrives as text in "selected_folder"; when
                        // absent, the "selectedfolder" map of folder id to folder name is used
                        // instead.
                        String sfolder = (String) request.getAttribute("selected_folder");
                        if (sfolder == null) {
                            HashMap folderdet = (HashMap) request.getAttribute("selectedfolder");
                            String folderid = "";
                            String folderName = "-";
                            if (folderdet != null && !folderdet.isEmpty()) {
                                // Only the first key is read; with more than one entry, which one
                                // comes first follows HashMap order.
                                Iterator itr = folderdet.keySet().iterator();
                                folderid = (String) itr.next();
                                folderName = (String) folderdet.get(folderid);
                                try {
                                    // The folder name is tried as a resource key, and if the
                                    // lookup throws, the raw name from the map is kept.
                                    sfolder = i18n.getString(folderName);
                                } catch (Exception ex) {
                                    sfolder = (String) folderdet.get(folderid);
                                }
                            }
                        }
                        // A second lookup on sfolder; any exception leaves sfolder as it was, so a
                        // name with no resource entry is shown as stored.
                        try {
                            if (sfolder != null) {
                                logger.log(Level.FINE, "**JSP** >> Sfolder : " + sfolder);
                                sfolder = i18n.getString(sfolder);
                            }
                        } catch (Exception ex) {

                        }

                        // Turns the raw view key into a display label: "all_query_reports" gives
                        // the query reports label, and every other value, including null and
                        // "all_schedule_reports", gives the all reports label.
                        if ("all_query_reports".equals(current_view)) {
                            current_view = i18n.getString("sdp.reports.customReport.queryreports");
                        } else {
                            current_view = i18n.getString("sdp.reports.customReport.allreports");
                        }
                        // The breadcrumb back to the report home only appears when a folder is
                        // selected.
                        if (sfolder != null) {
	    out.write("\n                    <tr><td class=\"alignLeft\"><a href=\"javascript:void(0)\" onclick=\"goReportHome()\">");
	    out.print(i18n.getString("sdp.reports.customReport.reporthome"));
	    out.write("</a>&nbsp;&gt;&nbsp;<span class=\"fontBlackBold\">");
	    // The folder name is escaped because it comes from request attributes and may hold markup
	    // characters.
	    out.print(escapeHtml(sfolder));
	    out.write("</span></td></tr>\n                            ");

                        }

	    out.write("\n                    <tr> \n                        <td align=\"right\"  colspan=\"3\" class=\"fontHead\" >\n                            <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n                                <tbody>\n                                    <tr> <td>&nbsp;</td></tr>\n                                    <tr> \n                                        ");
// The heading reads "label/folder" when a folder is selected and the label alone otherwise.
if (sfolder != null) {
	    out.write("\n                                        <td class=\"alignLeft\" >.:&nbsp;");
	    out.print(current_view);
	    out.write('/');
	    out.print(escapeHtml(sfolder));
	    out.write("</td>\n                                        ");
} else {
	    out.write("\t\n                                        <td class=\"alignLeft\" >.:&nbsp;");
	    out.print(current_view);
	    out.write("</td>\n                                        ");
}
	    out.write("\n                                        <td align=\"right\" id=\"normaltext\">");
	    out.print(i18n.getString("sdp.showing"));
	    // On change, changeView receives the select element and the user id written in as a
	    // JavaScript number.
	    out.write("&nbsp;\n                                            <select name=\"filterView\" class=\"mlselect\" onchange=\"javascript:changeView(this,");
	    out.print(userId);
	    out.write(");\n                                                    return false;\" >\n                                                ");
// With a folder selected, a "-1" placeholder option is written first and marked selected, so the
// selector does not appear to name the folder's view.
if (sfolder != null) {
	    out.write("\n                                                <option value=\"-1\" selected>");
	    out.print(i18n.getString("sdp.reports.customReport.selectview"));
	    out.write("</option>\n                                                ");

                                                }
                                                // Reset to the raw key because the options below are
                                                // matched against keys such as "all_reports", not
                                                // against the label built above.
                                                current_view = (String) request.getAttribute("filterView");

                                                
	    out.write("\n                                                <option value=\"");
	    out.print("all_reports");
	    out.write("\" ");
	    // The option is marked selected only when the raw view key equals its value exactly.
	    out.print("all_reports".equals(current_view) ? "selected" : "");
	    out.write('>');
	    out.print(i18n.getString("sdp.reports.customReport.allreports"));
	    out.write("</option>\n                                                ");
 // The session must hold "userType", since equals is called on it; only the value "Technician"
 // unlocks the schedule and query options.
 String usertype = (String) session.getAttribute("userType");
		if(usertype.equals("Technician")) {
		out.write("\n                                                ");
				// Schedule reports option appears only when one of the two view permissions
				// checked above was granted.
				if(isSRViewable) {
					 
		out.write("\n                                                <option value=\"");
	    out.print("all_schedule_reports");
	    out.write("\" ");
	    out.print("all_schedule_reports".equals(current_view) ? "selected" : "");
	    out.write('>');
	    out.print(i18n.getString("sdp.reports.customReport.schedulereports"));
	    out.write("</option>\n                                                ");
}
				// Query reports option depends on the per-user "_showqueryreport" property.
				if(showqueryreport) {
		out.write("\n                                                <option value=\"");
	    out.print("all_query_reports");
	    out.write("\" ");
	    out.print("all_query_reports".equals(current_view) ? "selected" : "");
	    out.write('>');
	    out.print(i18n.getString("sdp.reports.customReport.queryreports"));
	    out.write("</option>\n                                                ");
}
}
	    out.write("\n                                            </select>\n                                        </td>\n                                    </tr>\n                                </tbody>\n                            </table>\n                        </td>\n                    </tr>\n                    <tr>    ");
	    out.write("\n                        <td class=\"bluegradbg\">\n                            <span class=\"fontgray\"></span>\n                            <div class=\"hide\" id=\"reportOptions\">\n                                <table id=\"tablemenus\" style=\"padding:0px;width:160px;\" class=\"dbborder\" cellspacing=0 border=0> \n                                    <tr>\n                                        <td>\n                                            ");
if (canCreate) {
	    out.write("\n                                            ");
    }
	    out.write("\n                                        </td></tr>\n                                </table>\n                            </div>\n                            <div nowrap=\"nowrap\" width=\"50px\" onClick='this.style.display = \"none\";' id=\"centerstatus\" align=\"center\" style=\"padding: 2px; position: absolute; z-index: 300; display:none;\"><img src=\"/images/cogwheel.gif\" align=absmiddle> &nbsp;<span id=\"centerstatusmsg\" style=\"font:14px bold verdana,helvetica,arial,sans-serif; color:#000000; padding: 2px;\"></span></div>\n                                ");

                                // The new report link needs canCreate; the new query report link
                                // inside it also needs showqueryreport.
                                if (canCreate) {
	    out.write("\n                            <a href=\"javascript:createNew()\" class=\"linkborder\">");
	    out.print(i18n.getString("sdp.reports.reportHome.newReport"));
	    out.write("</a><span class=\"fontgray\">&nbsp;&nbsp;|&nbsp;&nbsp;</span>\n                                ");

                                    if(showqueryreport) {
	    out.write("\n                            <a href=\"javascript:openQueryEditor()\" class=\"linkborder\">");
	    out.print(i18n.getString("sdp.reports.reportHome.newqueryreport"));
	    out.write("</a>\n                            <span class=\"fontgray\">&nbsp;&nbsp;|&nbsp;&nbsp;</span>\n                            ");
                                    }
				}

	    out.write("\n           \n           \n                            ");
// This block holds the schedule link, the external reports link with its help popup and the
// manage-folder link, so each of them needs a technician session with the CreateScheduleReports
// permission.
if (usertype.equals("Technician") && canView) {
	    out.write("\n                            <a class=\"linkborder\" href=\"javascript:openScheduleWindow()\">");
	    out.print(i18n.getString("sdp.reports.reportHome.newScheduleReport"));
	    out.write("</a>\n                            \n                             <span class=\"fontgray\">&nbsp;&nbsp;|&nbsp;&nbsp;</span>\n                            \n                             ");

                             	// Service settings stored under "zrconfig"; an empty map means the
                             	// service was never configured.
                             	ServicesUtil serviceUtil = ServicesUtil.getInstance();
										HashMap<String,String> zrConfig = serviceUtil.getServiceConfigDetails("zrconfig");
										// the text "null" marks a missing Zoho Reports database
										String databaseID = "null";
										// A non-empty config must contain "databaseID", because
										// equalsIgnoreCase is called on the value below.
										if(!zrConfig.isEmpty()) {
											databaseID = zrConfig.get("databaseID");
										} 
										// With a configured database id, the link opens that
										// database's sheet view on the reports service; otherwise
										// it opens the service's front page.
										if(!databaseID.equalsIgnoreCase("null")) {
										
                             
	    out.write("\n                            <a href=\"https://reports.zoho.com/ZDBDataSheetView.cc?DBID=");
	    out.print(databaseID);
	    out.write("\" class=\"linkborder\" target=\"_newtab\">");
	    out.print(i18n.getString("scp.admin.integration.zreports"));
	    out.write("</a>\n                            ");
} else {
	    out.write("\n                            <a href=\"https://reports.zoho.com\" class=\"linkborder\" target=\"_newtab\">");
	    out.print(i18n.getString("scp.admin.integration.zreports"));
	    out.write("</a>\n                            ");
} 
	    // The icon id zrCreHelpH and the hidden div zrCreHelpCnt are paired by the tooltip call in
	    // the closing script, which shows this div's content on hover.
	    out.write("\n                            <img align=\"top\" src=\"images/spacer.gif\" class=\"scpicon106 cursourPointer ml5\" id=\"zrCreHelpH\" />\n                            \n                            <div id=\"zrCreHelpCnt\" style=\"display:none;\">");
	    out.write("\n    <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"400\">\n      <tbody>\n        <tr>\n          <td class=\"NhrTdiv\" valign=\"top\"><div class=\"normalbold fsize12 pad10\"> ");
	    out.print(i18n.getString("scp.admin.integration.zreports.reportstab.about"));
	    out.write(" </div>\n            <div class=\"whitebg lheight16 pad10\">\n            ");
	    out.print( i18n.getString("scp.admin.integration.zreports.reportstab.whatiszr"));
	    out.write("\n            \n            <div class=\"mt25 mb5 normalbold\">");
	    out.print( i18n.getString("scp.admin.integration.zreports.include.licenseinfo"));
	    out.write("</div>\n            \n             ");
// License figures are shown only when a database id is configured; they come from the
// "zrstatistics" settings and are printed as stored, so a missing entry prints "null".
if(!databaseID.equalsIgnoreCase("null")){
            	   HashMap<String,String> zrstatistics = serviceUtil.getServiceConfigDetails("zrstatistics");
            	   String availableRows = zrstatistics.get("ZRAvailableRows");
            	   String expiryDate = zrstatistics.get("ZRLicenseExpiryDate");
            	 
	    out.write("\n                                            <div class=\"whitebg  lheight19 grey555\">\n                                                <p><span class=\"normalbold grey555\">");
	    out.print(i18n.getString("scp.admin.integration.zreports.include.licenseinfo.availablerows"));
	    out.write(" </span> ");
	    out.print(availableRows);
	    out.write("</p>\n                                                <p><span class=\"normalbold grey555\">");
	    out.print(i18n.getString("scp.admin.integration.zreports.include.licenseinfo.expirydate"));
	    out.write(" </span> ");
	    out.print(expiryDate);
	    out.write("</p>\n                                            </div>\n                                            ");
} 
	    out.write("\n                                          \n                                            <div class=\"whitebg mt15 lheight19 grey555\">\n                                                \n                                                <p>");
	    out.print(i18n.getString("scp.admin.integration.zreports.reportstab.note"));
	    out.write("</p>\n                                            </div>\n                                            \n            \n            </div></td>\n        </tr>\n      </tbody>\n    </table>\n  </div>\n  \n  \n                       \n                           \n                            \n                            ");

                                // Manage-folder link, shown only inside the technician schedule
                                // block and only when the per-user property allows it.
                                if (showmanagefolder) {
	    out.write("\n                            <span class=\"fontgray\">&nbsp;&nbsp;|&nbsp;&nbsp;</span>\n                            <a href=\"javascript:void(0)\" onclick=\"javascript:showManageFolderPage(event);\n                                    return false;\" class=\"linkborder\">");
	    out.print(i18n.getString("sdp.reports.customreport.managefolder"));
	    out.write("</a>\n                            ");
                                }
                                }
                            
	    out.write("\n                            ");
// The settings link needs both the modify flag and the per-user custom settings flag.
if (canModify && showCustomSettings) {
	    out.write("\n                            <span class=\"fontgray\">&nbsp;&nbsp;|&nbsp;&nbsp;</span>\n                            <a href=\"javascript:void(0)\" onclick=\"javascript:showSettingsPage(event);\n                                    return false;\" class=\"linkborder\">");
	    out.print(i18n.getString("sdp.reports.customReport.reportsettings"));
	    out.write("</a>\n                            ");
}
	    out.write("\n                        </td>\n                    </tr>\n                    <tr> \n                        <td colspan=\"2\" align=\"left\" valign=\"top\">\n                            ");


                                // Folder key to Vector of ReportHomeView. The attribute must be
                                // set, since size is called on it; an empty map prints the
                                // no-reports text instead of any folder block.
                                HashMap hash = (HashMap) request.getAttribute("report_home_view");
                                String folder = null;
                                String folder_name = null;
                                String divid = null;
                                if (hash.size() > 0) {
                                    Iterator folderIterator = hash.keySet().iterator();
                                    while (folderIterator.hasNext()) {
                                        folder = (String) folderIterator.next();
                                        try {
                                            // Folder keys are tried as resource keys for the
                                            // heading, and on failure the key itself is shown.
                                            folder_name = i18n.getString(folder);

                                        } catch (Exception ex) {
                                            folder_name = folder;
                                        }
                                    
                                       // Quotes become underscores so the id can sit in the
                                       // single-quoted toggleSwipe argument and the double-quoted
                                       // id attribute; for example, Bob's "Top" becomes Bob_s
                                       // _Top_. The closing script applies the same two
                                       // replacements so that its showDiv and hideDiv calls name
                                       // the same ids.
                                       divid = folder.replace('\'', '_').replace('"', '_');
                                    
	    out.write("\n                            <!--Start Lists-->\n                            <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n                                <tbody>\n                                    <tr> \n                                        <td align=\"left\" valign=\"top\" width=\"2%\">\n                                            <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n                                                <tbody>\n                                                    <tr> \n                                                        <td class=\"reportsHeading\" align=\"left\">\n                                                            <table border=\"0\" cellpadding=\"1\" cellspacing=\"0\" width=\"100%\">\n                                                                <tbody>\n                                                                    <tr> \n                                                                        <td id=\"heading\"><a href=\"javascript:toggleSwipe('");
	    out.print(divid);
	    out.write("');\" >");
	    out.print(escapeHtml(folder_name));
	    out.write("</a></td>\n                                                                        <td width=\"19\"><a href=\"javascript:toggleSwipe('");
	    out.print(divid);
	    // The collapse icon's id is "bullet" plus the block id, which ties the icon to its folder
	    // block.
	    out.write("');\"><img src=\"../images/spacer.gif\" class=\"actionitems_collapse\" id=\"bullet");
	    out.print(divid);
	    out.write("\" border=\"0\" height=\"15\" hspace=\"2\" vspace=\"2\" width=\"15\"></a></td>\n                                                                    </tr>\n                                                                </tbody>\n                                                            </table>\n                                                        </td>\n                                                    </tr>\n                                                    <tr> \n                                                        <td>\n                                                            <div style=\"display: block;\" id=\"");
	    // Block element that toggleSwipe, showDiv and hideDiv address by this id.
	    out.print(divid);
	    out.write("\"> \n                                                                <table class=\"whitebgBorder\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" width=\"100%\">\n                                                                    <tbody>\n                                                                        <tr> \n                                                                            <td class=\"myhomeItemShadow\" align=\"left\" valign=\"top\">\n                                                                                <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n                                                                                    <tbody>\n                                                                                        ");

                                                                                        ReportHomeView rhv;
                                                                                        // Reports for this folder; each value in the map
                                                                                        // must be a non-null Vector of ReportHomeView.
                                                                                        Vector reportList = (Vector) hash.get(folder);
                                                                                        String style = null;
                                                                                        String report_pri = null;
                                                                                        // Declared outside the row loop; each row's account
                                                                                        // lookup below sets it, and when that lookup throws,
                                                                                        // the value from the previous row in this folder is
                                                                                        // kept.
                                                                                        Boolean isShared = false;

                                                                                        for (int i = 0; i < reportList.size(); i++) {
                                                                                            rhv = (ReportHomeView) reportList.get(i);

                                                                                            // Row stripes alternate by index: index 0 gets
                                                                                            // rowOdd, index 1 gets roweven, index 2 gets rowOdd
                                                                                            // again.
                                                                                            if (i % 2 == 0) {
                                                                                                style = "rowOdd";
                                                                                            } else {
                                                                                                style = "roweven";
                                                                                            }
                                                                                            // The privilege flag picks the link's CSS class:
                                                                                            // publicReport when set, privatereport otherwise;
                                                                                            // the shared check below may replace either with
                                                                                            // sharedReport.
                                                                                            if (rhv.report_priviledge) {
                                                                                                report_pri = "publicReport";
                                                                                            } else {
                                                                                                report_pri = "privatereport";
                                                                                            }

                                                                                            // Name and owner are tried as resource keys; when a
                                                                                            // lookup throws, the stored text is kept.
                                                                                            try {
                                                                                                rhv.report_name = i18n.getString(rhv.report_name);
                                                                                            } catch (Exception ex) {

                                                                                            }
                                                                                            try {
                                                                                                rhv.owner = i18n.getString(rhv.owner);
                                                                                            } catch (Exception ex) {

                                                                                            }
                                                                                            // Escaping comes after translation so localized text
                                                                                            // is escaped too. The fields of the ReportHomeView
                                                                                            // objects held in the request's map are overwritten,
                                                                                            // so anything reading them later in this request
                                                                                            // sees escaped text.
                                                                                            rhv.report_name = escapeHtml(rhv.report_name);
                                                                                            rhv.owner = escapeHtml(rhv.owner);
                                                                                            rhv.report_desc = escapeHtml(rhv.report_desc);
                                                                                            try {
                                                                                                ServiceDeskUtil.getInstance().getDepartmentID(request);
                                                                                                // a report linked to an account is shared
                                                                                                Criteria accountCriteria = new Criteria(new Column("Account_Report", "REPORTID"), new Long(rhv.report_id), 0);
                                                                                                // Any matching row marks the report shared, and no
                                                                                                // match marks it unshared.
                                                                                                Vector accId = DBUtilities.getInstance().getResultVector("Account_Report", accountCriteria, "ACCREPORTID");
                                                                                                if (accId.size() > 0) {
                                                                                                    isShared = true;
                                                                                                } else {
                                                                                                    isShared = false;
                                                                                                }
                                                                                            } catch (Exception ex) {
                                                                                            }
                                                                                            // The shared style is used only when the
                                                                                            // SelfServicePortal module is enabled, even if
                                                                                            // account links exist.
                                                                                            if (ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal") && isShared) {
                                                                                                report_pri = "sharedReport";
                                                                                            }

	    // Row id "report_" plus the report id lets client script find this report's row.
	    out.write("\n                                                                                        <tr id=\"report_");
	    out.print(rhv.report_id);
	    out.write("\" class=\"");
	    out.print(style);
	    out.write("\"> \n                                                                                            <td >\n                                                                                                ");
	// report_type_id picks the run action and type label: 2 runs in the query editor, 5 runs a
	// summary report, 3 or 4 run as a matrix report, 6 runs an audit history report, and any other
	// value runs as a tabular report. Each branch writes a hidden content_<id> div that
	// showTooltip displays on hover.
	if (rhv.report_type_id == 2) {
	    out.write("\n                                                                                                <span id='tooltip");
	    out.print(rhv.report_id);
	    out.write("'></span>\n                                                                                                <div id='content_");
	    out.print(rhv.report_id);
	    out.write("' style=\"display: none\">&nbsp;<b>");
	    out.print(i18n.getString("sdp.reports.saveReport.reportName"));
	    out.write(":</b> ");
	    out.print(rhv.report_name);
	    out.write("<br>&nbsp;<b>");
	    out.print(i18n.getString("sdp.reports.customReport.reporttype"));
	    out.write(" :</b> ");
	    out.print(i18n.getString("sdp.reports.customReport.queryreports"));
	    out.write("</br>&nbsp;<b>");
	    out.print(i18n.getString("sdp.reports.customReport.createdby"));
	    out.write(" :</b> ");
	    out.print(rhv.owner);
	    out.write("</br>&nbsp;<b>");
	    out.print(i18n.getString("sdp.common.desc"));
	    out.write(" :</b> ");
	    out.print(rhv.report_desc);
	    // The query editor branch passes a module string with the report id, then the id again as
	    // a second argument.
	    out.write("</br> \n                                                                                                </div>\n                                                                                                <a href=\"javascript:void(0)\" onclick=\"parent.closeDialog();\n                                                                                                        javascript:runReport('module=run_query_editor_query&report_id=");
	    out.print(rhv.report_id);
	    out.write('\'');
	    out.write(',');
	    out.print(rhv.report_id);
	    out.write(")\" class=\"");
	    out.print(report_pri);
	    out.write("\" ><span onmouseover=\"showTooltip('");
	    out.print(rhv.report_id);
	    out.write("');\" onmouseout=\"closeDialog();\">");
	    out.print(rhv.report_name);
	    out.write("</span></a>\n                                                                                                    ");
} else if (rhv.report_type_id == 5) {
	    out.write("\n                                                                                                <span id='tooltip");
	    out.print(rhv.report_id);
	    out.write("'></span>\n                                                                                                <div id='content_");
	    out.print(rhv.report_id);
	    out.write("' style=\"display: none\">&nbsp;<b>");
	    out.print(i18n.getString("sdp.reports.saveReport.reportName"));
	    out.write(":</b> ");
	    out.print(rhv.report_name);
	    out.write("<br>&nbsp;<b>");
	    out.print(i18n.getString("sdp.reports.customReport.reporttype"));
	    out.write(" :</b>");
	    out.print(i18n.getString("sdp.folder.summaryreports1"));
	    out.write("</br>&nbsp;<b>");
	    out.print(i18n.getString("sdp.reports.customReport.createdby"));
	    out.write(" :</b> ");
	    out.print(rhv.owner);
	    out.write("</br>&nbsp;<b>");
	    out.print(i18n.getString("sdp.common.desc"));
	    out.write(" :</b> ");
	    out.print(rhv.report_desc);
	    // The summary branch passes only the report id, to runSummaryReport.
	    out.write("</br> \n                                                                                                </div>\n                                                                                                <a href=\"javascript:void(0)\" onclick=\"parent.closeDialog();\n                                                                                                        javascript:runSummaryReport(");
	    out.print(rhv.report_id);
	    out.write(")\" class=\"");
	    out.print(report_pri);
	    out.write("\"><span onmouseover=\"showTooltip('");
	    out.print(rhv.report_id);
	    out.write("');\" onmouseout=\"closeDialog();\">");
	    out.print(rhv.report_name);
	    out.write("</span></a>\n                                                                                                    ");
} else if (rhv.report_type_id == 4 || rhv.report_type_id == 3) {
	    out.write("\n                                                                                                <span id='tooltip");
	    out.print(rhv.report_id);
	    out.write("'></span>\n                                                                                                <div id='content_");
	    out.print(rhv.report_id);
	    out.write("' style=\"display: none\">&nbsp;<b>");
	    out.print(i18n.getString("sdp.reports.saveReport.reportName"));
	    out.write(":</b> ");
	    out.print(rhv.report_name);
	    out.write("<br>&nbsp;<b>");
	    out.print(i18n.getString("sdp.reports.customReport.reporttype"));
	    out.write(" :</b> ");
	    out.print(i18n.getString("sdp.reports.customReport.matrixreport"));
	    out.write("</br>&nbsp;<b>");
	    out.print(i18n.getString("sdp.reports.customReport.createdby"));
	    out.write(" :</b> ");
	    out.print(rhv.owner);
	    out.write("</br>&nbsp;<b>");
	    out.print(i18n.getString("sdp.common.desc"));
	    out.write(" :</b> ");
	    out.print(rhv.report_desc);
	    out.write("</br> \n                                                                                                </div>\n                                                                                                <a href=\"javascript:void(0)\" onclick=\"parent.closeDialog();\n                                                                                                        javascript:runReport('module=generate_report&report_id=");
	    out.print(rhv.report_id);
	    out.write("&reportType=Matrix Reports',");
	    out.print(rhv.report_id);
	    out.write(")\" class=\"");
	    out.print(report_pri);
	    out.write("\"><span onmouseover=\"showTooltip('");
	    out.print(rhv.report_id);
	    out.write("');\" onmouseout=\"closeDialog();\">");
	    out.print(rhv.report_name);
	    out.write("</span></a>\n                                                                                                    ");
				} else if (rhv.report_type_id == 6) {
	    out.write("\n                                                                                                <span id='tooltip");
	    out.print(rhv.report_id);
	    out.write("'></span>\n                                                                                                <div id='content_");
	    out.print(rhv.report_id);
	    out.write("' style=\"display: none\">&nbsp;<b>");
	    out.print(i18n.getString("sdp.reports.saveReport.reportName"));
	    out.write(":</b> ");
	    out.print(rhv.report_name);
	    out.write("<br>&nbsp;<b>");
	    out.print(i18n.getString("sdp.reports.customReport.reporttype"));
	    out.write(" :</b> ");
	    out.print(i18n.getString("sdp.folder.auditreport"));
	    out.write("</br>&nbsp;<b>");
	    out.print(i18n.getString("sdp.reports.customReport.createdby"));
	    out.write(" :</b> ");
	    out.print(rhv.owner);
	    out.write("</br>&nbsp;<b>");
	    out.print(i18n.getString("sdp.common.desc"));
	    out.write(" :</b> ");
	    out.print(rhv.report_desc);
	    out.write("</br> \n                                                                                                </div>\n                                                                                                <a href=\"javascript:void(0)\" onclick=\"parent.closeDialog();\n                                                                                                        javascript:runAuditHistoryReport(");
	    out.print(rhv.report_id);
	    out.write(")\" class=\"");
	    out.print(report_pri);
	    out.write("\"><span onmouseover=\"showTooltip('");
	    out.print(rhv.report_id);
	    out.write("');\" onmouseout=\"closeDialog();\">");
	    out.print(rhv.report_name);
	    out.write("</span></a>\n                                                                                                    ");
}else {
	    out.write("\n                                                                                                <span id='tooltip");
	    out.print(rhv.report_id);
	    out.write("'></span>\n                                                                                                <div id='content_");
	    out.print(rhv.report_id);
	    out.write("' style=\"display: none\">&nbsp;<b>");
	    out.print(i18n.getString("sdp.reports.saveReport.reportName"));
	    out.write(":</b> ");
	    out.print(rhv.report_name);
	    out.write("<br>&nbsp;<b>");
	    out.print(i18n.getString("sdp.reports.customReport.reporttype"));
	    out.write(" :</b> ");
	    out.print(i18n.getString("sdp.reports.customReport.tabulareport"));
	    out.write("</br>&nbsp;<b>");
	    out.print(i18n.getString("sdp.reports.customReport.createdby"));
	    out.write(" :</b> ");
	    out.print(rhv.owner);
	    out.write("</br>&nbsp;<b>");
	    out.print(i18n.getString("sdp.common.desc"));
	    out.write(" :</b> ");
	    out.print(rhv.report_desc);
	    out.write("</br> \n                                                                                                </div>\n                                                                                                <a href=\"javascript:void(0)\" onclick=\"parent.closeDialog();\n                                                                                                        javascript:runReport('module=generate_report&report_id=");
	    out.print(rhv.report_id);
	    out.write("&reportType=Tabular Reports',");
	    out.print(rhv.report_id);
	    out.write(")\" class=\"");
	    out.print(report_pri);
	    out.write("\"><span onmouseover=\"showTooltip('");
	    out.print(rhv.report_id);
	    out.write("');\" onmouseout=\"closeDialog();\">");
	    out.print(rhv.report_name);
	    out.write("</span></a>\n                                                                                                    ");
}
	    out.write("\n                                                                                                <div id=\"editdelete\">\n                                                                                                    ");

                                                                                                        // canDelete is replaced on every row by that
                                                                                                        // report's own flag, so the per-user value read
                                                                                                        // before the loop no longer applies once the first
                                                                                                        // row is drawn.
                                                                                                        if (!rhv.candelete) {
                                                                                                            canDelete = false;
                                                                                                        } else {
                                                                                                            canDelete = true;
                                                                                                        }
                                                                                                        // The share details link needs the SelfServicePortal
                                                                                                        // module, the user's modify flag, the report's edit
                                                                                                        // flag and an account link for this report.
                                                                                                        if (ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal") && canModify && rhv.canEdit && isShared) {

	    out.write("\n                                                                                                    <a href=\"javascript:void(0)\" onclick=\"javascript:showSharedDetails(");
	    out.print(rhv.report_id);
	    out.write(", event)\" title=\"");
	    out.print(i18n.getString("sdp.reports.sharereport.sharedetails"));
	    out.write('"');
	    out.write('>');
	    out.print(i18n.getString("sdp.reports.sharereport.sharedetails"));
	    out.write("</a>&nbsp;|&nbsp;\n                                                                                                    ");

                                                                                                        }
                                                                                                        // The edit link passes the report id and type id as
                                                                                                        // quoted strings to editReport.
                                                                                                        if (canModify && rhv.canEdit) {

	    out.write("\n                                                                                                    <a href=\"javascript:void(0)\" onclick=\"editReport('");
	    out.print(rhv.report_id);
	    out.write("', '");
	    out.print(rhv.report_type_id);
	    out.write("');\n                                                                                                            return false;\" title=\"");
	    out.print(i18n.getString("sdp.common.edit"));
	    out.write('"');
	    out.write('>');
	    out.print(i18n.getString("sdp.common.edit"));
	    out.write("</a>\n                                                                                                    ");

                                                                                                        }

                                                                                                        // Owner lookup from CustomReport_Details for this
                                                                                                        // report; a matching row must exist, because
                                                                                                        // toString is called on the result.
                                                                                                        Criteria detailsCriteria = new Criteria(new Column("CustomReport_Details", "REPORTID"), new Long(rhv.report_id), 0);
                                                                                                        Long owner_id = (Long) DBUtilities.getInstance().getResultObject("CustomReport_Details", detailsCriteria, "OWNERID");
                                                                                                        // Writes only the separator before the delete link,
                                                                                                        // using the modify flag, this row's delete flag and
                                                                                                        // ownership.
                                                                                                        if (canModify && canDelete && owner_id.toString().equals(userId.toString())) {

	    out.write("\n                                                                                                    &nbsp;|&nbsp;\n                                                                                                    ");

                                                                                                        }
                                                                                                        // The delete link needs a technician session, the
                                                                                                        // DeleteReports permission and ownership. Ids are
                                                                                                        // compared as text, so owner 42 and user 42 match
                                                                                                        // even when they are different Long objects.
                                                                                                        if (usertype.equals("Technician") && SDAuthorizationUtil.getInstance().isUserPermitted(request, "DeleteReports") && owner_id.toString().equals(userId.toString())) {

	    out.write("\n                                                                                                    <a href=\"javascript:void(0)\" onclick=\"javascript:deleteReport('");
	    out.print(rhv.report_id);
	    out.write("');\n                                                                                                            return false;\" title=\"");
	    out.print(i18n.getString("sdp.common.delete"));
	    out.write('"');
	    out.write('>');
	    out.print(i18n.getString("sdp.common.delete"));
	    out.write("</a>\n                                                                                                    ");

                                                                                                        }

	    out.write("\n                                                                                                </div>\n                                                                                            </td>\n                                                                                        </tr>\n                                                                                        ");

                                                                                            }

	    out.write("\n                                                                                    </tbody>\n                                                                                </table>\n                                                                            </td>\n                                                                        </tr>\n                                                                    </tbody>\n                                                                </table>\n                                                            </div>\n                                                        </td>\n                                                    </tr>\n                                                </tbody>\n                                            </table>\n                                        </td>\n                                    </tr>\n                            </table>\n                            ");

                                    }
                                } else {
	    // Reached only when the report_home_view map is empty.
	    out.write("\n                            No reports are available");
                                }
                            
	    out.write("\n                        </td>\n                    </tr>\n                    <tr> \n                        <td colspan=\"7\" class=\"botborder\" align=\"center\" bgcolor=\"#edf4ff\" nowrap=\"nowrap\"><img src=\"/images/spacer.gif\" height=\"5\" width=\"1\"></td>\n                    </tr>\n                </tbody>\n            </table>\n        </td>\n    </tr>\n</table>\n<script>\n    ");
    // Walks the same map as the listing above; the map is not changed in between, so the first key
    // here is the first folder drawn, and only that block starts open.
    HashMap reportHomeViewMap = (HashMap) request.getAttribute("report_home_view");
    int i = 0;
    Iterator rhvftIterator = reportHomeViewMap.keySet().iterator();
    while (rhvftIterator.hasNext()) {
    folder = (String) rhvftIterator.next();
    if (i == 0) {
    out.write("\n    showDiv('");
    out.print(folder.replace('\'', '_').replace('"', '_').replace("<", "\\u003c"));
    out.write("');\n    ");
    } else {
    out.write("\n    hideDiv('");
    out.print(folder.replace('\'', '_').replace('"', '_').replace("<", "\\u003c"));
    out.write("');\n    ");
    }
    i++;
    }
    
	    // Binds the help tooltip to the icon, using the hidden zrCreHelpCnt div as content, placed
	    // 300px to the left of and 10px above its default position.
	    out.write("\n\t\n\t  /*Default Template Tooltip Begin*/  \n\t\tjQuery(\"img#zrCreHelpH\").scpTooltip({\n\t\t\tuseElement: \"zrCreHelpCnt\", //NO I18N \n\t\t\txOffset: -300, yOffset: -10,\n\t\t}); \n/*Default Template Tooltip Ends*/\t\n\n</script>");
	} catch (Throwable t) {
	    // SkipPageException ends the page without error handling. Any other Throwable clears the
	    // unsent buffer, when one exists, and is passed to the page context's handler.
	    if (!(t instanceof SkipPageException)){
		out = _jspx_out;
		if (out != null && out.getBufferSize() != 0)
		    out.clearBuffer();
		if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
	    }
	} finally {
	    // Runs on every path once the factory was obtained, returning the page context to the
	    // container.
	    if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
	}
    }
}
