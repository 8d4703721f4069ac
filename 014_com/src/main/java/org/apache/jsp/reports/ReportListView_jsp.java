/*
 * Renders the report list page as HTML. It writes an optional notice about report row limits, then
 * a breadcrumb and heading for the chosen folder, a view selector and a bar of action links. After
 * that comes one collapsible block per folder, each listing its reports with tooltip details, run
 * links and edit or delete links. Input comes from request attributes (filterView, selected_folder
 * or selectedfolder, report_home_view), the session's userType, per-user report properties keyed
 * by user id, and permission checks. Names are translated when they are message keys and encoded
 * with htmlEncode before printing. A closing script expands the first folder block and collapses
 * the others.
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
import com.calvodex.servicedesk.helpdesk.reports.util.ReportStabilityUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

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
 * Servlet class for this page: HttpJspBase routes each service call to _jspService, and
 * JspSourceDependent makes getDependants part of its contract. Every per-request value is a local
 * variable inside _jspService. The only instance fields are the two set once in _jspInit, so new
 * request state belongs in locals, not in fields.
 */
public final class ReportListView_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Shared by all instances. _jspInit uses it to reach the JSP application context, and
   * _jspService uses it to obtain each request's PageContext and to release it in the finally
   * block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static java.util.Map<String,Long> _jspx_dependants;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request is served. It fetches the EL expression factory from the servlet
   * context's JSP application context and the instance manager for this servlet's config, and
   * stores both in the fields above.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing held by this class needs closing here; the per-request PageContext is released in the
   * finally block of _jspService instead.
   */
  public void _jspDestroy() {
  }

  /**
   * Escapes the five characters that are special in HTML text and in quoted attributes, and
   * returns null for null. The single quote is included for values placed in single-quoted
   * attributes. For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. The builder starts at
   * the input length and grows as entities are added.
   */
  private static String htmlEncode(String value) {
    // Null is returned rather than an empty string, so callers can still test for null after
    // encoding, as the folder checks in _jspService do. Passing the null on to JspWriter.print
    // writes the text null.
    if (value == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(value.length());
    for (int idx = 0; idx < value.length(); idx++) {
      char c = value.charAt(idx);
      // Each character is mapped on its own, with no check for entities already present, so text
      // that is already encoded gets encoded again: &amp; becomes &amp;amp;. Every value must
      // therefore pass through here exactly once before it is printed.
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        // All other characters, including non-ASCII ones, are copied unchanged; the page's UTF-8
        // content type lets them reach the browser as they are.
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Handles one request by writing the whole page in a fixed order: notice, folder header and view
   * selector, action links, folder blocks, then the closing script. Everything runs inside one
   * try. Any Throwable other than SkipPageException clears the unflushed output and goes to the
   * page context's exception handling, and the finally block releases the page context on every
   * path.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    // Declared before the try so that the catch and finally blocks can reach them; they stay null
    // if obtaining the page context itself fails.
    HttpSession session = null;
    JspWriter out = null;
    Object page = this;
    // _jspx_out keeps the writer obtained from the page context; the error path restores out from
    // it before clearing the buffer.
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;



    try {
      // Set before the page context obtains the writer, because under the servlet API a charset
      // given after getWriter has been called no longer takes effect.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments after the response are: no error page URL, a session required, an
      // 8192-character output buffer, and autoflush on. With autoflush, output beyond the buffer
      // has already been sent to the client, so the error path can only discard what is still
      // buffered.
      PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      javax.servlet.ServletContext application = pageContext.getServletContext();
      javax.servlet.ServletConfig config = pageContext.getServletConfig();
      // Because the page context was asked for a session, one exists here. userType is read from
      // it later to decide the technician-only options and links.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;


    // The blank lines that precede the page content, and the desk's script the other report pages include (changeView).
    out.write("\n\n\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js\"></script>\n");
 
    int count = 0;
    boolean create_new_header = false;
    String prev_grp = null;
    String curr_grp = null;
    // The logged-in user id is used three ways below: as the prefix of the report-property keys,
    // as the second argument of changeView in the view selector, and in the owner comparisons that
    // decide the separator and the delete link on each report row.
    Long userId = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
    // getString is applied both to real message keys and to stored names that may or may not be
    // keys. The calls on folder, report and owner names are wrapped in try blocks, which keep the
    // raw text when the lookup throws.
    SDResourceBundle i18n = new SDResourceBundle(request); 
    // Holds the raw filter value only briefly. It is replaced by a display label for the heading
    // and then read again from the request before any option is marked selected.
    String current_view = (String) request.getAttribute("filterView");
    ReportUtil rutil = ReportUtil.getInstance();
    // Gates the schedule-report link and, inside the same block, the analytics link, its help
    // tooltip and the manage-folder link, all of which are shown to technicians only.
    Boolean canView =SDAuthorizationUtil.getInstance().isUserPermitted(request, "CreateScheduleReports");
    Boolean isSRViewable=false;
    // Either permission is enough for the schedule-reports entry in the view selector. canView
    // above is a separate permission, used only for the link bar.
    if(SDAuthorizationUtil.getInstance().isUserPermitted(request, "ViewScheduleReports")||SDAuthorizationUtil.getInstance().isUserPermitted(request, "ViewOtherUserScheduleReports")){
        isSRViewable=true;
    }
    // Each property is looked up as the user id followed by a suffix, so user 42 reads
    // 42_cancreate, 42_canmodify and so on. The values are cast to Boolean and unboxed in the if
    // tests below, so each key is expected to hold a Boolean for the logged-in user.
    Boolean canCreate = (Boolean)rutil.getUserReportProperties(userId + "_cancreate");
    Boolean canModify = (Boolean)rutil.getUserReportProperties(userId + "_canmodify");
    Boolean canDelete = (Boolean)rutil.getUserReportProperties(userId + "_candelete");
    Boolean showCustomSettings = (Boolean)rutil.getUserReportProperties(userId + "_showcustomsettings");
    Boolean showqueryreport = (Boolean)rutil.getUserReportProperties(userId + "_showqueryreport");
    Boolean showmanagefolder = (Boolean)rutil.getUserReportProperties(userId + "_showmanagefolder");
    SDAuthorizationUtil authUtil = SDAuthorizationUtil.getInstance();
    Boolean canCreateQueryReport = authUtil.isUserPermitted(request,"DepartmentAdmin");
    System.out.println(" showmanagefolder = "+showmanagefolder);

    // The notice is written unless the preference is exactly the string true; a missing preference
    // (null) or any other value shows it. Its [X] link calls hideReportInfoPanel in the browser.
    String hideInfoPanel = ServiceDeskUtil.getInstance().getUserPreference(request, "Hide_Report_Info_Panel");
    if (!"true".equals(hideInfoPanel)) {
      
      out.write("\n<tr id=\"reportStabilityNote\">\n  <td>\n    <div class=\"alert alert-info\" role=\"alert\">\n      <div class=\"text-right\">\n        <a href=\"javascript:void(0)\" onclick=\"hideReportInfoPanel();\" class=\"link-blue\">\n        ");
      out.print(i18n.getString("sdp.advertise.bu.feature.header.dontshow"));
      out.write("&nbsp;[X]\n        </a>\n      </div>\n      <div>\n          <strong>");
      out.print(i18n.getString("sdp.common.note"));
      out.write("&nbsp;:&nbsp;</strong>\n          ");
      // The message takes three arguments in order: the values of getDescRowLimit,
      // getUDFCharRowLimit and getMaxRowLimit, each turned into text with toString before being
      // substituted.
      out.print(i18n.getString("scp.reports.rowLimitMessage", new String[] {ReportStabilityUtil.getDescRowLimit().toString(),ReportStabilityUtil.getUDFCharRowLimit().toString(),ReportStabilityUtil.getMaxRowLimit().toString()}));
      out.write(" \n      </div>\n    </div>\n  </td>\n</tr>\n");
}
    out.write("\n\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"whitebg\">\n    <tr>\n        <td>\n            <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n                <tbody>\n                    ");
 // Used only for one FINE-level message that records the folder name before its second translation
 // pass.
 Logger logger = Logger.getLogger("com.adventnet.servicedesk.ReportHome.jsp");
                       // The folder name comes from selected_folder when that attribute is set.
                       // Otherwise the selectedfolder map supplies it: its first key is taken as
                       // the folder id and the mapped value as the name, translated when it is a
                       // key and kept raw when getString throws. With a null or empty map sfolder
                       // stays null, and the page renders the no-folder layout.
                       String sfolder = (String) (request.getAttribute("selected_folder"));
                       if (sfolder == null) {
                       HashMap folderdet = (HashMap) (request.getAttribute("selectedfolder"));
                       String folderid = "";
                       String folderName = "-";
                       if (folderdet != null && !folderdet.isEmpty()) {
                           // Only the first key the iterator returns is used. A HashMap does not
                           // fix its iteration order, so with several entries the chosen one would
                           // depend on hashing rather than on insertion.
                           Iterator itr = folderdet.keySet().iterator();
                           folderid = (String) itr.next();
                           folderName=(String)(folderdet.get(folderid));
                           try {
                               sfolder = i18n.getString(folderName);
                           } catch (Exception e) {
                               sfolder = (String) (folderdet.get(folderid));
                           }
                       }
                    }
                   // A second translation pass covers both sources. A name that came from the map
                   // has already been through getString once and is looked up again here; any
                   // exception leaves sfolder as it was.
                   try {
                       if (sfolder != null) {
                           logger.log(java.util.logging.Level.FINE, "**JSP** >> Sfolder : " + sfolder);
                           sfolder = i18n.getString(sfolder);
                       }
                   } catch (Exception e) {
                   }

                   // Encoded once, after both translation passes and before any output, so every
                   // later print of sfolder writes the encoded form. A null stays null, so the
                   // folder tests that follow still work.
                   sfolder = htmlEncode(sfolder);

                   // current_view now becomes the heading label. Only all_query_reports maps to
                   // the query-reports label; every other value, null and all_schedule_reports
                   // included, shows the all-reports label.
                   if ("all_query_reports".equals(current_view)) {
                       current_view = i18n.getString("sdp.reports.customReport.queryreports");
                   } else {
                       current_view = i18n.getString("sdp.reports.customReport.allreports");
                   }

                   // With a folder chosen, a breadcrumb row is written: a link that calls
                   // goReportHome in the browser, then the encoded folder name in bold.
                   if (sfolder != null) {

                               
                               out.write("\n                    <tr><td class=\"alignLeft\"><a href=\"javascript:void(0)\" onclick=\"goReportHome()\">");
                               out.print(i18n.getString("sdp.reports.customReport.reporthome"));
                               out.write("</a>&nbsp;&gt;&nbsp;<span class=\"fontBlackBold\">");
                               out.print(sfolder);
                               out.write("</span></td></tr>\n                            ");
 } 
                               out.write("\n                    <tr>\n                        <td align=\"right\"  colspan=\"3\" class=\"fontHead\" >\n                            <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n                                <tbody>\n                                    <tr> <td>&nbsp;</td></tr>\n                                    <tr>\n                                        ");
 // The heading shows the view label alone, or, when a folder is chosen, the label and the folder
 // name joined by the single character written between them.
 if (sfolder != null) {
                                                
                                                out.write("\n                                        <td class=\"alignLeft\" >.:&nbsp;");
                                                out.print(current_view);
                                                out.write(47);
                                                out.print(sfolder);
                                                out.write("</td>\n                                        ");
                                            } else {
                                                
                                                out.write("\n                                        <td class=\"alignLeft\" >.:&nbsp;");
                                                out.print(current_view);
                                                out.write("</td>\n                                        ");
                                            }
                                                out.write("\n                                        <td align=\"right\" id=\"normaltext\">");
                                                out.print(i18n.getString("sdp.showing"));
                                                // Changing the selection calls changeView with the
                                                // select element and the user id, printed as a bare
                                                // number inside the handler; return false follows
                                                // the call in the same handler.
                                                out.write("&nbsp;\n                                            <select name=\"filterView\" class=\"mlselect\" onchange=\"javascript:changeView(this,");
                                                out.print(userId);
                                                out.write(");\n                                                    return false;\" >\n                                                ");
 // In folder view, a placeholder option with value -1 is written first and marked selected,
 // heading the list above the real views.
 if (sfolder != null) {
                                                out.write("\n                                                <option value=\"-1\" selected>");
                                                out.print(i18n.getString("sdp.reports.customReport.selectview"));
                                                out.write("</option>\n                                                ");
                                                
                                            }
                                            // The raw attribute is read again because current_view
                                            // holds a display label at this point, while the
                                            // option tests need values such as all_reports. For
                                            // filterView all_reports, only that option gets the
                                            // selected attribute.
                                            current_view = (String) request.getAttribute("filterView");
                                                out.write("\n                                                <option value=\"all_reports\" ");
                                                out.print("all_reports".equals(current_view) ? "selected" : "");
                                                out.write(62);
                                                out.print(i18n.getString("sdp.reports.customReport.allreports"));
                                                out.write("</option>\n                                                ");
  // The schedule and query options appear only when the session's userType equals Technician.
  // Other users see just the all_reports option, plus the placeholder in folder view.
  String usertype = (String) session.getAttribute("userType"); 
                                                if(usertype.equals("Technician")){
                                                out.write("\n                                                ");
 // The schedule option needs isSRViewable and the query option needs the showqueryreport property;
 // either can appear without the other.
 if(isSRViewable) { out.write("\n                                                <option value=\"all_schedule_reports\" ");
                                                out.print("all_schedule_reports".equals(current_view) ? "selected" : "");
                                                out.write(62);
                                                out.print(i18n.getString("sdp.reports.customReport.schedulereports"));
                                                out.write("</option>\n                                                ");
                                                
                                            } if(showqueryreport) {
                                                out.write("\n                                                <option value=\"all_query_reports\" ");
                                                out.print("all_query_reports".equals(current_view) ? "selected" : "");
                                                out.write(62);
                                                out.print(i18n.getString("sdp.reports.customReport.queryreports"));
                                                out.write("</option>\n                                                ");
                                            }
                                            
                                        }
                                                out.write("\n                                            </select>\n                                        </td>\n                                    </tr>\n                                </tbody>\n                            </table>\n                        </td>\n                    </tr>\n                    <tr>    ");
                            out.write("\n                        <td class=\"bluegradbg\">\n                            <span class=\"fontgray\"></span>\n                            <div class=\"hide\" id=\"reportOptions\">\n                                <table id=\"tablemenus\" style=\"padding:0px;width:160px;\" class=\"dbborder\" cellspacing=0 border=0>\n                                    <tr>\n                                        <td>\n                                            ");
                                                if(canCreate){
                                                out.write("\n                                            ");
                                            }
                                            // A status box, hidden at first, that hides itself
                                            // again when clicked; its text goes into the
                                            // centerstatusmsg span.
                                            out.write("\n                                        </td></tr>\n                                </table>\n                            </div>\n                            <div nowrap=\"nowrap\" width=\"50px\" onClick='this.style.display = \"none\";' id=\"centerstatus\" align=\"center\" style=\"padding: 2px; position: absolute; z-index: 300; display:none;\"><img src=\"/images/cogwheel.gif\" align=absmiddle> &nbsp;<span id=\"centerstatusmsg\" style=\"font:14px bold verdana,helvetica,arial,sans-serif; color:#000000; padding: 2px;\"></span></div>\n                                ");
 // The new-report link needs canCreate. The new-query-report link, which calls openQueryEditor in
 // the browser, needs both canCreate and showqueryreport, and each link is followed by its own
 // separator.
 if(canCreate){ 
                                                
                                                out.write("\n                            <a href=\"CustomReportHandler.do?module=start_page\" class=\"linkborder\">");
                                                out.print(i18n.getString("sdp.reports.reportHome.newReport"));
                                                out.write("</a><span class=\"fontgray\">&nbsp;&nbsp;|&nbsp;&nbsp;</span>\n                                ");
                                                 if(showqueryreport) { 
                                                     
                                                    out.write("\n                            <a href=\"javascript:openQueryEditor()\" class=\"linkborder\">");
                                                    out.print(i18n.getString("sdp.reports.reportHome.newqueryreport"));
                                                    out.write("</a>\n                            <span class=\"fontgray\">&nbsp;&nbsp;|&nbsp;&nbsp;</span>\n                            ");
                                                }
                                            }
                                            out.write("\n\n\n                            ");
 // For technicians holding the CreateScheduleReports permission, this block writes the schedule
 // link, the analytics link, its help tooltip content and, nested inside, the manage-folder link.
 // The block closes only after the manage-folder link, so none of these appear for other users.
 if(usertype.equals("Technician")&&(canView)) { 
                                            out.write("\n                            <a class=\"linkborder\" href=\"ReportRequestScheduler.do?mode=view\">");
                                            out.print(i18n.getString("sdp.reports.reportHome.newScheduleReport"));
                                            out.write("</a>\n\n                             <span class=\"fontgray\">&nbsp;&nbsp;|&nbsp;&nbsp;</span>\n\n                             ");

                                
                                // Settings for the external reporting service come from the
                                // zrconfig entry. reportsURL starts with the hosted service's
                                // address; when isZROP is exactly the text true, the reportsURL
                                // value from the map replaces it.
                                ServicesUtil serviceUtil = ServicesUtil.getInstance();
                                HashMap<String, String> zrConfig = serviceUtil.getServiceConfigDetails("zrconfig");
                                String isZROP = zrConfig.get("isZROP");
                                String reportsURL = "https://reports.zoho.com";
                                String domain = "www.zoho.com";
                                String product = "reports";
                                String prodlabel = i18n.getString("scp.admin.integration.zreports.heading");
                                if ("true".equals(isZROP)) {
                                    reportsURL = zrConfig.get("reportsURL");
                                    domain = "www.analytics-vendor.example";
                                    product = "analytics-plus";                                    
                                }
                                // databaseID starts as the literal text null and is read from the
                                // map only when the map has entries, so an empty config leaves
                                // that text in place.
                                String databaseID = "null";
                                if (!zrConfig.isEmpty()) {
                                    databaseID = zrConfig.get("databaseID");

                                }
                                // A value other than null, in any letter case, yields a direct
                                // link that opens a window named _newtab. For id 123 the href is
                                // reportsURL, then the data sheet path, then DBID=123. Otherwise
                                // the link calls requestAdvAnalyticsPage in the browser instead.
                                if (!databaseID.equalsIgnoreCase("null")) {
                                
                            out.write("\n                            <a href='");
                            out.print(reportsURL);
                            out.write("/ZDBDataSheetView.cc?DBID=");
                            out.print(databaseID);
                            out.write("' class=\"linkborder\" target=\"_newtab\">");
                            out.print(prodlabel);
                            out.write("</a>\n                ");
                }
                                else{
                            out.write("\n                                <a href=\"javascript:requestAdvAnalyticsPage()\" class=\"linkborder\">");
                            out.print(i18n.getString("scp.admin.integration.zreports.heading"));
                            out.write("</a>\n\n                ");
                }
                            // The help icon zrCreHelpH and the hidden content zrCreHelpCnt are
                            // paired by the scpTooltip call in the closing script, which uses the
                            // content element as the icon's tooltip.
                            out.write("\n                            <img align=\"top\" src=\"images/spacer.gif\" class=\"scpicon106 cursourPointer ml5\" id=\"zrCreHelpH\" />\n\n                            <div id=\"zrCreHelpCnt\" style=\"display:none;\">\n    <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"400\">\n      <tbody>\n        <tr>\n          <td class=\"NhrTdiv\" valign=\"top\"><div class=\"normalbold fsize12 pad10\"> ");
                            out.print(i18n.getString("scp.admin.integration.zreports.reportstab.about"));
                            out.write(" </div>\n            <div class=\"whitebg lheight16 pad10\">\n            ");
 out.print(i18n.getString("scp.admin.integration.zreports.reportstab.whatiszr"));
             out.write("\n\n             ");
                // License details appear only with a real database id and isZROP equal to the text
                // false. When isZROP is missing (null), the block is skipped even with an id,
                // because the test compares against the string false.
                if(!databaseID.equalsIgnoreCase("null") && "false".equals(isZROP)){
                    // The rows still available and the license expiry date are read from the
                    // zrstatistics entry and printed as stored, each after its localized label.
                    HashMap<String, String> zrstatistics = serviceUtil.getServiceConfigDetails("zrstatistics");
                    String availableRows = zrstatistics.get("ZRAvailableRows");
                    String expiryDate =  zrstatistics.get("ZRLicenseExpiryDate");
                             out.write("\n            <div class=\"mt25 mb5 normalbold\">");
 out.print(i18n.getString("scp.admin.integration.zreports.include.licenseinfo"));
             out.write("</div>\n                                            <div class=\"whitebg  lheight19 grey555\">\n                                                <p><span class=\"normalbold grey555\">");
out.print(i18n.getString("scp.admin.integration.zreports.include.licenseinfo.availablerows"));
             out.write(" </span> ");
out.print(availableRows);
             out.write("</p>\n                                                <p><span class=\"normalbold grey555\">");
out.print(i18n.getString("scp.admin.integration.zreports.include.licenseinfo.expirydate"));
             out.write(" </span> ");
out.print(expiryDate);
             out.write("</p>\n            </div>\n             ");
}
             out.write("\n            </div></td>\n        </tr>\n      </tbody>\n    </table>\n  </div>\n\n\n\n\n\n                            ");
                                
                            // The href is a fallback. When script runs, showManageFolderPage
                            // handles the click and return false keeps the browser from following
                            // the link.
                            if(showmanagefolder) {
                                            out.write("\n                            <span class=\"fontgray\">&nbsp;&nbsp;|&nbsp;&nbsp;</span>\n                            <a href=\"CustomReportHandler.do?module=show_folder_details\" onclick=\"javascript:showManageFolderPage(event);\n                                    return false;\" class=\"linkborder\">");
                                            out.print(i18n.getString("sdp.reports.customreport.managefolder"));
                                            out.write("</a>\n                            ");
                                        }
                                    }
                                            out.write("\n                            ");
 // Shown to any user type, unlike the links in the technician block, but only when both canModify
 // and showCustomSettings are true. It follows the same onclick-with-fallback pattern, calling
 // showSettingsPage.
 if ( canModify && showCustomSettings) { 
                                                
                                            out.write("\n                            <span class=\"fontgray\">&nbsp;&nbsp;|&nbsp;&nbsp;</span>\n                            <a href=\"CustomReportHandler.do?module=custom_settings\" onclick=\"javascript:showSettingsPage(event);\n                                    return false;\" class=\"linkborder\">");
                                            out.print(i18n.getString("sdp.reports.customReport.reportsettings"));
                                            out.write("</a>\n                            ");
                                            }
                                            
                                            out.write("\n                        </td>\n                    </tr>\n                    <tr>\n                        <td colspan=\"2\" align=\"left\" valign=\"top\">\n                            ");
  // report_home_view maps each folder key to a Vector of ReportHomeView rows. The closing script
  // reads the same attribute and walks its keySet again. With the map unchanged in between, both
  // loops visit folders in the same order, so the first block rendered is the one the script
  // expands.
  HashMap hash = (HashMap) request.getAttribute("report_home_view"); 
                                                String folder = null;
                                                String folder_name = null;
                                                String divid = null;
                                                
                            // An empty map skips every folder block and writes the plain message
                            // in the else branch.
                            if (hash.size() > 0) {
                                                             
                                                            Iterator e =  hash.keySet().iterator();
                                                            while (e.hasNext()) {
                                                  folder = (String) e.next();
                                                  // Folder keys are translated when they are message
                                                  // keys; when getString throws, the key itself is
                                                  // shown as the heading.
                                                  try {
                                                      folder_name = i18n.getString(folder);
                                                  } catch (Exception e1) {
                                                      folder_name = folder;
                                                  }
                                                  // The id is built from the raw folder key, not the
                                                  // translated name. Quotes become underscores so the
                                                  // key can sit inside the single-quoted toggleSwipe
                                                  // argument and the double-quoted id attribute. It is
                                                  // then HTML-encoded, and the browser decodes that
                                                  // back when it parses the markup. The script at the
                                                  // end of the page derives the same id differently,
                                                  // and both must give the same DOM id. For example,
                                                  // key a'b<c gives a_b&lt;c here, which the DOM reads
                                                  // as a_b<c.
                                                  divid = htmlEncode(folder.replace('\'', '_').replace('"', '_'));
                                                  // Encoded separately from divid, because after
                                                  // translation the display name can differ from the
                                                  // key the id is built from.
                                                  folder_name = htmlEncode(folder_name);
                                                
                                // Each folder block writes divid four times: twice as the
                                // toggleSwipe argument, once after bullet in the collapse image's
                                // id, and once as the id of the div that holds the rows. This ties
                                // the heading, the image and the list to one folder.
                                out.write("\n                            <!--Start Lists-->\n                            <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n                                <tbody>\n                                    <tr>\n                                        <td align=\"left\" valign=\"top\" width=\"2%\">\n                                            <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n                                                <tbody>\n                                                    <tr>\n                                                        <td class=\"reportsHeading\" align=\"left\">\n                                                            <table border=\"0\" cellpadding=\"1\" cellspacing=\"0\" width=\"100%\">\n                                                                <tbody>\n                                                                    <tr>\n                                                                        <td id=\"heading\"><a href=\"javascript:toggleSwipe('");
                                out.print(divid);
                                out.write("');\" >");
                                out.print(folder_name);
                                out.write("</a></td>\n                                                                        <td width=\"19\"><a href=\"javascript:toggleSwipe('");
                                out.print(divid);
                                out.write("');\"><img src=\"../images/spacer.gif\" class=\"actionitems_collapse\" id=\"bullet");
                                out.print(divid);
                                out.write("\" border=\"0\" height=\"15\" hspace=\"2\" vspace=\"2\" width=\"15\"></a></td>\n                                                                    </tr>\n                                                                </tbody>\n                                                            </table>\n                                                        </td>\n                                                    </tr>\n                                                    <tr>\n                                                        <td>\n                                                            <div style=\"display: block;\" id=\"");
                                out.print(divid);
                                out.write("\">\n                                                                <table class=\"whitebgBorder\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" width=\"100%\">\n                                                                    <tbody>\n                                                                        <tr>\n                                                                            <td class=\"myhomeItemShadow\" align=\"left\" valign=\"top\">\n                                                                                <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n                                                                                    <tbody>\n                                                                                        ");
                                
                                                                                        // style, report_pri and isShared are declared once
                                                                                        // per folder and reassigned for every row; isShared
                                                                                        // changes only when the share lookup completes.
                                                                                        Vector v = (Vector) hash.get(folder);
                                                                                        String style = null;
                                                                                        String report_pri = null;
                                                                                        Boolean isShared = false;
                                                                    
                                                                               for (int i = 0; i < v.size(); i++) {
                                                                    ReportHomeView rhv = (ReportHomeView) v.get(i);
                                                                    // Rows alternate classes by index: 0 gets rowOdd, 1
                                                                    // gets roweven and 2 gets rowOdd again, so the first
                                                                    // row of every folder starts with rowOdd.
                                                                    if (i % 2 == 0) {
                                                                        style = "rowOdd";
                                                                    } else {
                                                                        style = "roweven";
                                                                    }
                                                                    // The privilege flag picks publicReport or
                                                                    // privatereport as the link class; the shared check
                                                                    // below can still replace it with sharedReport.
                                                                    if (rhv.report_priviledge) {
                                                                        report_pri = "publicReport";
                                                                    } else {
                                                                        report_pri = "privatereport";
                                                                    }
                                                                    // Names and owners may be stored as message keys. A
                                                                    // successful lookup replaces the field on the
                                                                    // ReportHomeView itself, and an exception leaves the
                                                                    // field unchanged.
                                                                    try {
                                                                        rhv.report_name = i18n.getString(rhv.report_name);
                                                                    } catch (Exception e1) {
                                                                    }

                                                                    try {
                                                                        rhv.owner = i18n.getString(rhv.owner);
                                                                    } catch (Exception e1) {
                                                                    }
                                                                    
                                                                    // These assignments write encoded text back into the
                                                                    // objects held by the request attribute. Anything
                                                                    // reading those objects afterwards sees encoded
                                                                    // values, and rendering the same objects a second
                                                                    // time would encode them twice.
                                                                    rhv.report_name = htmlEncode(rhv.report_name);
                                                                    rhv.owner = htmlEncode(rhv.owner);
                                                                    rhv.report_desc = htmlEncode(rhv.report_desc);

                                                                    // a report is shared when it has rows in Account_Report
                                                                    try {

                                                                        ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
                                                                        Long DepartmetID = sdUtil.getDepartmentID(request);

                                                                        // Looks up the ACCREPORTID values in Account_Report
                                                                        // for this report id, and a non-empty result sets
                                                                        // isShared. This runs for every row. Any exception
                                                                        // from building or running the query is swallowed,
                                                                        // leaving isShared as it was.
                                                                        Criteria crit = new Criteria(new Column("Account_Report", "REPORTID"), new Long(rhv.report_id.longValue()), 0);
                                                                        Vector accId = DBUtilities.getInstance().getResultVector("Account_Report", crit, "ACCREPORTID");

                                                                        if (accId.size() > 0) {
                                                                            isShared = true;
                                                                        } else {
                                                                            isShared = false;
                                                                        }
                                                                    } catch (Exception e1) {
                                                                    }
                                                                    // sharedReport replaces the privilege class only
                                                                    // when the SelfServicePortal module is enabled and
                                                                    // the lookup found rows.
                                                                    if (ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal") ) {
                                                                        if(isShared)
                                                                            report_pri = "sharedReport";
                                                                    }
                                                                    
                                                                                                                                                out.write("\n                                                                                        <tr id=\"report_");
                                                                                                                                                // The row id is report_ followed by the report id,
                                                                                                                                                // so report 15 gives report_15. The tooltip span and
                                                                                                                                                // the hidden detail div inside it use tooltip15 and
                                                                                                                                                // content_15, built from the same id.
                                                                                                                                                out.print(rhv.report_id);
                                                                                                                                                out.write("\" class=\"");
                                                                                                                                                out.print(style);
                                                                                                                                                out.write("\">\n                                                                                            <td >\n                                                                                                ");
 // The type id picks the tooltip's type label and the run action. Every branch writes an empty
 // tooltip span, a hidden div with name, type, owner and description, and a link whose inner span
 // calls showTooltip on hover and closeDialog on leave. For type 2, the href does nothing and the
 // click runs runReport with module run_query_editer_query.
 if (rhv.report_type_id.intValue() == 2) {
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
                                                                                                                // Both steps run in one handler: parent.closeDialog
                                                                                                                // first, then runReport with the query string and
                                                                                                                // the report id as its two arguments.
                                                                                                                out.write("</br>\n                                                                                                </div>\n                                                                                                <a href=\"javascript:void(0)\" onclick=\"parent.closeDialog();\n                                                                                                        javascript:runReport('module=run_query_editer_query&report_id=");
                                                                                                                out.print(rhv.report_id);
                                                                                                                out.write("\',");
                                                                                                                out.print(rhv.report_id);
                                                                                                                out.write(")\" class=\"");
                                                                                                                out.print(report_pri);
                                                                                                                out.write("\" ><span onmouseover=\"showTooltip('");
                                                                                                                out.print(rhv.report_id);
                                                                                                                out.write("');\" onmouseout=\"closeDialog();\">");
                                                                                                                out.print(rhv.report_name);
                                                                                                                out.write("</span></a>\n                                                                                                    ");
                                                                                                            } else if (rhv.report_type_id.intValue() == 5) {
                                                                                                                
                                                                                                                // Type 5 rows use the summary label key and run
                                                                                                                // through runSummaryReport with the report id. As
                                                                                                                // with type 2, the href does nothing, so all the
                                                                                                                // work happens in the onclick.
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
                                                                                                                out.write("</br>\n                                                                                                </div>\n                                                                                                <a href=\"javascript:void(0)\" onclick=\"parent.closeDialog();\n                                                                                                        javascript:runSummaryReport(");
                                                                                                                out.print(rhv.report_id);
                                                                                                                out.write(")\" class=\"");
                                                                                                                out.print(report_pri);
                                                                                                                out.write("\"><span onmouseover=\"showTooltip('");
                                                                                                                out.print(rhv.report_id);
                                                                                                                out.write("');\" onmouseout=\"closeDialog();\">");
                                                                                                                out.print(rhv.report_name);
                                                                                                                out.write("</span></a>\n                                                                                                    ");
} else if (rhv.report_type_id.intValue() == 4 || rhv.report_type_id.intValue() == 3) {
                                                                                                                
                                                                                                                // Types 3 and 4 share the matrix label. Unlike types
                                                                                                                // 2, 5 and 6, the href is a real generate_report
                                                                                                                // address for the id, and the onclick calls
                                                                                                                // runReport with reportType=Matrix Reports.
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
                                                                                                                out.write("</br>\n                                                                                                </div>\n                                                                                                <a href=\"CustomReportHandler.do?module=generate_report&report_id=");
                                                                                                                out.print(rhv.report_id);
                                                                                                                out.write("\" onclick=\"parent.closeDialog();\n                                                                                                        javascript:runReport('module=generate_report&report_id=");
                                                                                                                out.print(rhv.report_id);
                                                                                                                out.write("&reportType=Matrix Reports\',");
                                                                                                                out.print(rhv.report_id);
                                                                                                                out.write(")\" class=\"");
                                                                                                                out.print(report_pri);
                                                                                                                out.write("\"><span onmouseover=\"showTooltip('");
                                                                                                                out.print(rhv.report_id);
                                                                                                                out.write("');\" onmouseout=\"closeDialog();\">");
                                                                                                                out.print(rhv.report_name);
                                                                                                                out.write("</span></a>\n                                                                                                    ");
} else if (rhv.report_type_id.intValue() == 6) {
                                                                                                                // Type 6 rows use the audit label key and run
                                                                                                                // through runAuditHistoryReport with the report id;
                                                                                                                // as with types 2 and 5, the href does nothing.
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
                                                                                                                out.write("</br>\n                                                                                                </div>\n                                                                                                <a href=\"javascript:void(0)\" onclick=\"parent.closeDialog();\n                                                                                                        javascript:runAuditHistoryReport(");
                                                                                                                out.print(rhv.report_id);
                                                                                                                out.write(")\" class=\"");
                                                                                                                out.print(report_pri);
                                                                                                                out.write("\"><span onmouseover=\"showTooltip('");
                                                                                                                out.print(rhv.report_id);
                                                                                                                out.write("');\" onmouseout=\"closeDialog();\">");
                                                                                                                out.print(rhv.report_name);
                                                                                                                out.write("</span></a>\n                                                                                                    ");
                                                                                                            } else {
                                                                                                                
                                                                                                                // Any other type id is treated as tabular: tabular
                                                                                                                // label, a generate_report href and runReport with
                                                                                                                // reportType=Tabular Reports. A type id of 1 or 7,
                                                                                                                // for example, lands in this branch.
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
                                                                                                                out.write("</br>\n                                                                                                </div>\n                                                                                                <a href=\"CustomReportHandler.do?module=generate_report&report_id=");
                                                                                                                out.print(rhv.report_id);
                                                                                                                out.write("\" onclick=\"parent.closeDialog();\n                                                                                                        javascript:runReport('module=generate_report&report_id=");
                                                                                                                out.print(rhv.report_id);
                                                                                                                out.write("&reportType=Tabular Reports\',");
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
 
                                                                                                                    // canDelete is overwritten from each row's candelete
                                                                                                                    // flag, so the per-user value read from the report
                                                                                                                    // properties no longer applies once the first row is
                                                                                                                    // reached.
                                                                                                                    if (!rhv.candelete) {
                                                                                                                        canDelete = Boolean.FALSE;
                                                                                                                    } else {
                                                                                                                        canDelete = Boolean.TRUE;
                                                                                                                    }
                                                                                                                    // The share-details link needs the SelfServicePortal
                                                                                                                    // module, canModify, the row's canEdit flag and a
                                                                                                                    // found share; it passes the report id and the click
                                                                                                                    // event to showSharedDetails.
                                                                                                                    if(ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal") && canModify && rhv.canEdit && isShared ){
                                                                                                                    
                                                                                                                out.write("\n                                                                                                    <a href=\"javascript:void(0)\" onclick=\"javascript:showSharedDetails(");
                                                                                                                out.print(rhv.report_id);
                                                                                                                out.write(", event)\" title=\"");
                                                                                                                out.print(i18n.getString("sdp.reports.sharereport.sharedetails"));
                                                                                                                out.write("\">");
                                                                                                                out.print(i18n.getString("sdp.reports.sharereport.sharedetails"));
                                                                                                                out.write("</a>&nbsp;|&nbsp;\n                                                                                                    ");
}
                                                                                                                    // The edit link passes the type id along with the
                                                                                                                    // report id, so the editor can tell report kinds
                                                                                                                    // apart; a query report (2, run by run_query_editer_query) opens in its query editor, a summary (5) and an audit (6) report in their handlers' steps.
                                                                                                                    if (canModify && rhv.canEdit) {
                                                                                                                    
                                                                                                                out.write("\n                                                                                                    <a href=\"");
                                                                                                                // Type 5 with id 9 gives
                                                                                                                // SummaryReportHandler.do?module=edit_report&report_id=9,
                                                                                                                // and type 6 uses AuditReportHandler the same way.
                                                                                                                // Type 2 with id 7 gives
                                                                                                                // CustomReportHandler.do?module=edit_qreport&report_id=7,
                                                                                                                // and every other type uses CustomReportHandler with
                                                                                                                // edit_report. The onclick calls editReport and
                                                                                                                // returns false.
                                                                                                                out.print(rhv.report_type_id.intValue() == 5 ? "SummaryReportHandler" : rhv.report_type_id.intValue() == 6 ? "AuditReportHandler" : "CustomReportHandler");
                                                                                                                out.print(rhv.report_type_id.intValue() == 2 ? ".do?module=edit_qreport&report_id=" : ".do?module=edit_report&report_id=");
                                                                                                                out.print(rhv.report_id);
                                                                                                                out.write("\" onclick=\"editReport(\'");
                                                                                                                out.print(rhv.report_id);
                                                                                                                out.write("\', \'");
                                                                                                                out.print(rhv.report_type_id);
                                                                                                                out.write("\');\n                                                                                                            return false;\" title=\"");
                                                                                                                out.print(i18n.getString("sdp.common.edit"));
                                                                                                                out.write("\">");
                                                                                                                out.print(i18n.getString("sdp.common.edit"));
                                                                                                                out.write("</a>\n                                                                                                    ");
}
                                                                                                                    // The owner is read from CustomReport_Details, one
                                                                                                                    // lookup per row. Below it is compared through
                                                                                                                    // toString, so a Long owner and a Long user id match
                                                                                                                    // by value: owner 42 and user 42 both give 42.
                                                                                                                    Criteria crit1 = new Criteria(new Column("CustomReport_Details", "REPORTID"), new Long(rhv.report_id.longValue()), 0);
                                                                                                                    Long owner_id = (Long) DBUtilities.getInstance().getResultObject("CustomReport_Details", crit1, "OWNERID");
                                                                                                                    

                                                                                                                    // The separator is written when the owner is not -1
                                                                                                                    // and the user passes chechForGlobalAdmin, or when
                                                                                                                    // canModify and this row's canDelete both hold and
                                                                                                                    // the user owns the report.
                                                                                                                    if (( !"-1".equals(owner_id.toString()) && ServiceDeskUtil.getInstance().chechForGlobalAdmin(userId) ) || (canModify && canDelete && owner_id.toString().equals(userId.toString()))) {
                                                                                                                
                                                                                                                out.write("\n                                                                                                    &nbsp;|&nbsp;\n                                                                                                    ");
}
                                                                                                                    // The delete link needs a technician, an owner other
                                                                                                                    // than -1, and either chechForGlobalAdmin or the
                                                                                                                    // DeleteReports permission on a report the user
                                                                                                                    // owns. Its test does not use canModify or
                                                                                                                    // canDelete, so it is decided apart from the
                                                                                                                    // separator's test.
                                                                                                                    if (usertype.equals("Technician") && !"-1".equals(owner_id.toString()) && (ServiceDeskUtil.getInstance().chechForGlobalAdmin(userId) || (SDAuthorizationUtil.getInstance().isUserPermitted(request, "DeleteReports") && owner_id.toString().equals(userId.toString())))){ 
                                                                                                                
                                                                                                                out.write("\n                                                                                                    <a href=\"CustomReportHandler.do?module=delete_report&report_id=");
                                                                                                                out.print(rhv.report_id);
                                                                                                                out.write("\" onclick=\"javascript:deleteReport(\'");
                                                                                                                out.print(rhv.report_id);
                                                                                                                out.write("\');\n                                                                                                            return false;\" title=\"");
                                                                                                                out.print(i18n.getString("sdp.common.delete"));
                                                                                                                out.write("\">");
                                                                                                                out.print(i18n.getString("sdp.common.delete"));
                                                                                                                out.write("</a>\n                                                                                                    ");
                                                                                                            }
                                                                                                                
                                                                                                                // Closes the row's cell and row; the for loop then
                                                                                                                // moves on to the next ReportHomeView in the
                                                                                                                // folder's Vector.
                                                                                                                out.write("\n                                                                                                </div>\n                                                                                            </td>\n                                                                                        </tr>\n                                                                                        ");
                                                                                                            }
                                                                                                            
                                                                                                                // Closes the row table, the collapsible div and the
                                                                                                                // folder's list table; the while loop then writes
                                                                                                                // the next folder block.
                                                                                                                out.write("\n                                                                                    </tbody>\n                                                                                </table>\n                                                                            </td>\n                                                                        </tr>\n                                                                    </tbody>\n                                                                </table>\n                                                            </div>\n                                                        </td>\n                                                    </tr>\n                                                </tbody>\n                                            </table>\n                                        </td>\n                                    </tr>\n                            </table>\n                            ");
}
                            }// end of first if
                            else {
                // Fixed English text, written only when report_home_view has no folders, unlike
                // the localized labels elsewhere on the page.
                out.write("\n                            No reports are available");
}
// The script element opened at the end of this write receives the showDiv and hideDiv calls
// written below, then the tooltip binding.
out.write("\n                        </td>\n                    </tr>\n                    <tr>\n                        <td colspan=\"7\" class=\"botborder\" align=\"center\" bgcolor=\"#edf4ff\" nowrap=\"nowrap\"><img src=\"/images/spacer.gif\" height=\"5\" width=\"1\"></td>\n                    </tr>\n                </tbody>\n            </table>\n        </td>\n    </tr>\n</table>\n<script>\n    ");
 // The same report_home_view map is read again for the expand and collapse calls. folder is reused
 // from the block loop and reassigned for each key.
 HashMap rhvft =  (HashMap) request.getAttribute("report_home_view");
    int i=0;
    Iterator e = rhvft.keySet().iterator();
    while(e.hasNext()){
                     folder = ((String) e.next()).replace("<", "\\u003c");
                     // The first key visited is expanded and every later one collapsed: three
                     // folders write showDiv, hideDiv, hideDiv in map order. All blocks are
                     // written with display block, so these calls decide which stay open.
                     if(i ==0){
                      out.write("\n    showDiv('");
 out.print(folder.replace('\'', '_').replace('"', '_')); 
                      out.write("');\n    ");
  
                       }else{
    out.write("\n    hideDiv('");
 out.print(folder.replace('\'', '_').replace('"', '_')); 
    out.write("');\n    ");
        } i++;
} 
                           // Pairs the help icon with its hidden content through scpTooltip. Both
                           // elements are written only in the technician block, while this script
                           // is written for every user.
                           out.write("\n\n      /*Default Template Tooltip Begin*/\n        jQuery(\"img#zrCreHelpH\").scpTooltip({\n            useElement: \"zrCreHelpCnt\", //NO I18N\n            xOffset: -300, yOffset: -10,\n        });\n/*Default Template Tooltip Ends*/\n\n</script>");
    }
     catch (Throwable t) {
      // SkipPageException means the page chose to stop; it is left alone, so no buffer clearing or
      // error handling runs.
      if (!(t instanceof SkipPageException)){
        // Only output still in the buffer can be discarded; with autoflush on, anything past the
        // 8192-character buffer has already gone to the client.
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        // No error page URL was given to getPageContext, so handlePageException passes the
        // throwable on to the container's own error handling.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, success or failure, returning the page context to the factory it came
      // from.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
