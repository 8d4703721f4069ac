/*
 * Renders the HTML page that shows one report. The head picks its theme, image and locale
 * stylesheets from the session's user type, the portal id and the locale. The body shows a
 * breadcrumb and title, and action links (Edit, Save As, Schedule, Save) gated by per-user flags
 * that ReportUtil stores under keys made of the logged-in user's id plus a suffix. Two identical
 * navigation bars, with paging, chart, print-preview and export links, surround the report body,
 * which is included from the file named in the request attribute report_file. Most links point
 * back to the handler that forwarded here, read from javax.servlet.forward.servlet_path. _jspInit
 * must create the three Struts tag pools before _jspService borrows handlers from them, and
 * _jspDestroy releases them.
 */
package org.apache.jsp.reports;

import com.adventnet.servicedesk.reports.utils.ReportUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.SkipPageException;

import org.json.JSONObject;

public final class SummaryReportPage_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of the three fragments this page includes; getDependants reports each one with -1L in
   * place of a timestamp.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    // Initial capacity 3 matches the three paths added below.
    _jspx_dependants = new java.util.Vector(3);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/reports/SummaryReportNavigation.jspf");
  }

  /**
   * One pool per tag type and attribute set: logic:equal with name/scope/value, then
   * logic:notPresent and logic:present with name/scope; every use below takes a handler from the
   * matching pool and hands it back.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_equal_value_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;

  public java.util.Map<String, Long> getDependants() {
    // Turns the path list into a map from path to -1L; a duplicate path keeps its first entry, and
    // null is returned only when the list itself is null.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  public void _jspInit() {
    // The pools must exist before the first request, since _jspService calls get on them without a
    // null check; each is sized from this servlet's config.
    _jspx_tagPool_logic_equal_value_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    // Releases every pooled handler; after this the pools must not be used, so it belongs only at
    // the end of the servlet's life.
    _jspx_tagPool_logic_equal_value_scope_name.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
    _jspx_tagPool_logic_present_scope_name.release();
  }

  /**
   * Writes the whole page in one pass into the page context's buffered writer; any throwable from
   * the body is routed to the catch below, and the page context is always released in finally.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, a session is required (so session is non-null for the
      // userType read below), an 8192-byte buffer, and autoflush on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write("<!DOCTYPE html>\n<html>\n<head>\n");

	// Exactly one meta tag is written: a charset meta when another page set the fromPage
	// attribute, otherwise the X-UA-Compatible meta.
	if(request.getAttribute("fromPage") != null){

out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");

}else{

out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");

}

out.write('\n');
out.write("\n\n\n\n\n\n\n");



  // Bundle for every localized label below, resolved from the request, so labels follow the
  // requesting user's language.
  SDResourceBundle bnd = new SDResourceBundle(request);
  
out.write('\n');

	// The build number is appended as a query string to each stylesheet and script URL, so those
	// URLs change with every build.
	String buildNum = SDDataManager.getInstance().getBuildNumber();

        // Used only for the SDAdmin permission check that can take away the modify right on
        // default reports.
        SDAuthorizationUtil authUtil = SDAuthorizationUtil.getInstance();
	

out.write('\n');


	// A non-String userType in the session would throw ClassCastException here; a missing one is
	// null and simply fails the Requester test.
	String sdUserType = (String)session.getAttribute("userType");
	String defaultThemeLink = "/style/default-theme.css";
	String scpimagesLink = "/style/scpimages.css";
	Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
	JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
	// A Requester with a portal id gets that portal's theme sheet and the grey image sheet (portal
	// 3 gives /custom/style/themes_3.css); anyone else keeps the two defaults. The constant-first
	// equals handles a null userType.
	if("Requester".equals(sdUserType) && sessionPortalID != null){
		defaultThemeLink = "/custom/style/themes_"+ sessionPortalID +".css";	
		scpimagesLink = "/style/scpgreyimages.css";
	}
	String currentDIDNumber = ServiceDeskUtil.getInstance().getDidNumber();

out.write("\n<script>var scp_obj = ");
// JspWriter.print writes String.valueOf of the object, so a null SCP object becomes the JavaScript
// literal null and a JSONObject becomes its JSON text.
out.print(scp_Object);
out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
out.print( defaultThemeLink);
out.write('?');
out.print(buildNum);
out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
out.print( scpimagesLink);
out.write('?');
out.print(buildNum);
out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");


	// Printed inside single quotes in the script below, so the browser sees the string 'true' or
	// 'false', not a boolean.
	boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	String cssLink = "/style/style.css";
	// Only a Chinese-language locale switches to style_zh.css; a null locale keeps the default
	// sheet at this step.
	if (loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")) { 
		cssLink = "/style/style_zh.css";
	}
	// The included report file shares this request, so it can see that the stylesheets were
	// already written.
	request.setAttribute("CSS_SET","true");

out.write("\n<script>var isPortalEnabled = '");
out.print( isPortalEnabled );
out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
out.print( cssLink );
out.write('?');
out.print(buildNum);
out.write("\"/>\n<script type=\"text/javascript\" src=\"");
out.print(request.getContextPath());
out.write("/scripts/IncludeSDPScripts.js?");
out.print(buildNum);
// The script declares htmlArea, isFusion and include_config with defaults when they are not
// already defined, then loads the common scripts with the context path and the locale string.
out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
out.print(request.getContextPath());
out.write("', htmlArea, isFusion,include_config, '");
// Prints the locale's toString, such as en_US, as the last argument of includeSDPScripts.
out.print( loc.toString());
out.write("');\n</script>\n");
out.write('\n');
out.write('\n');
out.write('\n');
out.write("\n\n \n<title>");
// Window title comes from the product name resolved for this request.
out.print(SDDataManager.getInstance().getProductName(request));
out.write("</title>\n");


	// Every per-user report property below is keyed by this id plus a suffix; for user 5 the
	// report id lives under "5_reportId", and a null id gives keys like "null_reportId".
	Long userId = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
	// A null reportId means no stored report id; the preview, paging and chart links then drop
	// their report_id parameter.
	Long reportId = (Long)ReportUtil.getInstance().getUserReportProperties(userId+"_reportId");
	// an audit report's print preview, Edit and Save are its own handler's (its first step, a saved one's edit_report, its save page); a summary report's Edit and print preview too
	boolean auditReport = "/AuditReportHandler.do".equals(request.getAttribute("javax.servlet.forward.servlet_path"));
	// the print preview's link (script print_view in no copy): the preview of the report's type, which the report's form holds, and of
	// the saved report shown (its own file; without its id the preview reads a new report's)
	com.adventnet.servicedesk.reports.form.CustomReportHandlerForm reportForm = (com.adventnet.servicedesk.reports.form.CustomReportHandlerForm) session.getAttribute("CustomReportHandlerForm");
	// Handler choice: an audit forward uses AuditReportHandler, a forward from
	// /SummaryReportHandler.do uses SummaryReportHandler, and anything else, including no forward
	// path, uses CustomReportHandler. The report type is URL-encoded ("Matrix Reports" becomes
	// "Matrix+Reports"), and a missing form encodes the text "null". With reportId 42 the link
	// ends in "&report_id=42".
	String previewLink = (auditReport ? "AuditReportHandler" : "/SummaryReportHandler.do".equals(request.getAttribute("javax.servlet.forward.servlet_path")) ? "SummaryReportHandler" : "CustomReportHandler") + ".do?module=print_preview&report_type=" + java.net.URLEncoder.encode(String.valueOf(reportForm == null ? null : reportForm.getReportType()), "UTF-8")
			+ (reportId == null ? "" : "&report_id=" + reportId);
	// the export links: the handler that showed the report (the summary reports' handler exports a tabular report only)
	Object exportHandler = request.getAttribute("javax.servlet.forward.servlet_path") == null ? "/SummaryReportHandler.do" : request.getAttribute("javax.servlet.forward.servlet_path");
	// the page navigation's links (scripts nextPage, prevPage in no copy): the report's page of the index shown, by the handler that showed it
	String pageLink = String.valueOf(exportHandler).substring(1) + "?module=generate_next_report_page&module_id=" + request.getAttribute("module_id")
			+ (reportId == null ? "" : "&report_id=" + reportId) + "&PAGE_INDEX=";
	// A missing fresh-report flag defaults to false, so the later if(isFreshReport) tests can
	// unbox it without a NullPointerException.
	Boolean isFreshReport = (Boolean)ReportUtil.getInstance().getUserReportProperties(userId+"_freshReport");
	if(isFreshReport == null){
		isFreshReport = new Boolean(false);
	}

	ReportUtil rutil = ReportUtil.getInstance();

	// Flags come back as stored Booleans; the Edit test below unboxes canModify and the Save As
	// test unboxes canCreate, so those two need values for this user.
	Boolean canView   = (Boolean)rutil.getUserReportProperties ( userId + "_canview" );
	Boolean canCreate = (Boolean)rutil.getUserReportProperties ( userId + "_cancreate" );
	Boolean canModify = (Boolean)rutil.getUserReportProperties ( userId + "_canmodify" );
	Boolean canDelete = (Boolean)rutil.getUserReportProperties ( userId + "_candelete" );
	// Non-admins lose the modify right on default reports even when _canmodify is true, which
	// hides the Edit link. A null reportId short-circuits before isDefaultReport is called.
	if( (reportId != null) && !authUtil.isUserPermitted(request, "SDAdmin") ) {
		if( ReportUtil.getInstance().isDefaultReport(reportId) ) {
			canModify = false;		
		}
	}

// The body's onLoad runs preLoad, and the breadcrumb's first link runs goReportHome.
out.write("\n\n</head>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onLoad=\"javascript:preLoad();\">\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n<tr><td>\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n<!-- the header row -->\n<tr>\n<td align=\"left\" valign=\"top\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n<tr> \n<td valign=\"top\">\n<!--Start Content below tracerbar-->\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" id=\"Right-Section\">\n<tr><td>&nbsp;</td></tr>\n<tr>\n<td align=\"left\"><a href=\"javascript:void(0)\" onclick=\"javascript:goReportHome()\" >");
out.print(bnd.getString("sdp.reports.customReport.reporthome"));
out.write("</a>&nbsp;&gt;&nbsp;<span class=\"fontBlackBold\">\n");
// A fresh (unsaved) report gets the report-output heading and a dash before its name in the
// breadcrumb.
if(isFreshReport){
out.write("\n\t\t");
out.print(bnd.getString("sdp.reports.reportOP.heading"));
out.write(" -\n");
}
out.write('\n');
out.write(' ');
// ResponseUtils.filter escapes HTML special characters in the stored name before output; a missing
// name prints as the text "null".
out.print(org.apache.struts.util.ResponseUtils.filter(String.valueOf(ReportUtil.getInstance().getUserReportProperties(userId+"_reportName"))));
out.write("</span>\n</td>\n</tr>\n<tr><td>&nbsp;</td></tr>\n<tr><td>\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"whitebgBorder\">\n<tr >\n\n<td align=\"center\" valign=\"top\">\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n<tr> \n<td height=\"25\" align=\"left\" valign=\"top\" class=\"filter\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"4\">\n<tr> \n<td width=\"100%\" class=\"fontBigBold\"> \n<table border=\"0\" cellspacing=\"3\" cellpadding=\"0\">\n<tr>\n<td id=\"headerReportName\">\n\t");

	// These two tests are complementary, so exactly one header appears: a fresh report shows the
	// starred red heading with its name, and a saved one shows its title in the span
	// tobeeditedblur.
	if(isFreshReport){

out.write("\n\t\t<span class=\"fontBigBold\" style=\"color:#900\">* ");
out.print(bnd.getString("sdp.reports.reportOP.heading"));
out.write(" - ");
out.print(org.apache.struts.util.ResponseUtils.filter(String.valueOf(ReportUtil.getInstance().getUserReportProperties(userId+"_reportName"))));
out.write("</span> \n\t\t");

	}

out.write('\n');
out.write('	');

	if(!isFreshReport){

out.write("\n\t\t&nbsp;<span class=\"fontBigBold\" id=\"tobeeditedblur\">");
out.print(org.apache.struts.util.ResponseUtils.filter(String.valueOf(ReportUtil.getInstance().getUserReportProperties(userId+"_reportTitle"))));
out.write("</span>\n\t\t");

	}

out.write("\n</td>\n<td ><img src=\"/images/separator.gif\" height=\"20\" width=\"8\" hspace=\"20\"></td>\n<td  align=\"right\"> \n");

	// The Edit link appears only with the modify right. A fresh report links to a designer step
	// and a saved one to its edit page with its id. Each onClick returns false, so when the script
	// runs the browser does not follow the href.
	if(canModify){

		if(isFreshReport){
		

// a new report's Edit (script editFreshSummaryReport in no copy): the designer's step of its type (a query report's editor), with what the report's form holds
out.write("\n\t\t\t<a href=\"");
// Audit forwards go to auditmainpage. A summary handler (including no forward path, since
// exportHandler then defaults to it) goes to show_filter_page. Otherwise CustomReportHandler opens
// show_grouping_page for "Matrix Reports", new_qreport for "QTabular Reports", and show_field_page
// for any other type or a missing form.
out.print(auditReport ? "AuditReportHandler.do?module=auditmainpage" : "/SummaryReportHandler.do".equals(exportHandler) ? "SummaryReportHandler.do?module=show_filter_page" : "CustomReportHandler.do?module=" + (reportForm != null && "Matrix Reports".equals(reportForm.getReportType()) ? "show_grouping_page" : reportForm != null && "QTabular Reports".equals(reportForm.getReportType()) ? "new_qreport" : "show_field_page"));
out.write("\" onClick=\"javascript:editFreshSummaryReport();return false;\" class=\"linkborder\" title=\"");
out.print(bnd.getString("sdp.reports.reportOP.edit"));
out.write('"');
out.write('>');
out.print(bnd.getString("sdp.reports.reportOP.edit"));
out.write("</a>\n\t\t\t");

		}else{

// Saved report: audit and summary handlers use edit_report, and CustomReportHandler uses
// edit_qreport for "QTabular Reports" and edit_report otherwise. The id is read again from the
// same _reportId property that gave reportId.
out.write("\n\t\t\t<a href=\"" + (auditReport ? "AuditReportHandler.do?module=edit_report" : "/SummaryReportHandler.do".equals(exportHandler) ? "SummaryReportHandler.do?module=edit_report" : "CustomReportHandler.do?module=" + (reportForm != null && "QTabular Reports".equals(reportForm.getReportType()) ? "edit_qreport" : "edit_report")) + "&report_id=");
out.print(ReportUtil.getInstance().getUserReportProperties(userId+"_reportId"));
out.write("\" onClick=\"javascript:editReport(");
out.print(ReportUtil.getInstance().getUserReportProperties(userId+"_reportId"));
out.write(",'");
// The reportTypeId request attribute reaches editReport as a quoted string; if absent, the script
// gets 'null'.
out.print(request.getAttribute("reportTypeId"));
out.write("');return false;\" class=\"linkborder\" title=\"");
out.print(bnd.getString("sdp.reports.reportOP.edit"));
out.write('"');
out.write('>');
out.print(bnd.getString("sdp.reports.reportOP.edit"));
out.write("</a>&nbsp;&nbsp;&nbsp;&nbsp;\n\t\t");
}}
out.write('\n');
out.write('	');
 		// Save As and Schedule appear only for saved reports. Save As also needs the create right,
 		// while Schedule has no permission test here.
 		if(!isFreshReport){
			if(canCreate){

// Audit reports open AuditReportHandler's show_save_page; every other report, summary ones
// included, opens CustomReportHandler's save_report.
out.write("\n\t\t\t<a href=\"" + (auditReport ? "AuditReportHandler.do?module=show_save_page" : "CustomReportHandler.do?module=save_report") + "\" onClick=\"javascript:openSaveReportAsWindow(event,");
out.print(ReportUtil.getInstance().getUserReportProperties(userId+"_reportId"));
out.write(");return false;\" id=\"savereportaslink\" class=\"linkborder\" title=\"");
out.print(bnd.getString("sdp.reports.customReport.savereportas"));
out.write('"');
out.write('>');
out.print(bnd.getString("sdp.reports.customReport.savereportas"));
out.write("</a>&nbsp;&nbsp;&nbsp;&nbsp;\n\t\t");
}
out.write("\n\t\t<a href=\"ReportRequestScheduler.do?mode=view&reportId=");
// reportId is printed raw into both the href and the scheduleReport call; a null id prints as
// null.
out.print(reportId);
out.write("\" onClick=\"javascript:scheduleReport(");
out.print(reportId);
out.write(");return false;\" class=\"linkborder\" title=\"");
out.print(bnd.getString("sdp.reports.schedule.buttontitle"));
out.write('"');
out.write('>');
out.print(bnd.getString("sdp.reports.schedule.button"));
out.write("</a>&nbsp;&nbsp;&nbsp;&nbsp;\n\t");
}
out.write("\n</td>\n<td>\n\t");
// Fresh reports get Save instead. It shares the element id savereportaslink with Save As, but the
// opposite isFreshReport tests keep only one of the two on the page.
if(isFreshReport){
out.write("\n\t\t<a href=\"" + (auditReport ? "AuditReportHandler.do?module=show_save_page" : "CustomReportHandler.do?module=save_report") + "\" id=\"savereportaslink\"  onClick=\"javascript:openSaveReportWindow(event);return false;\" class=\"linkborder\" title=\"");
out.print(bnd.getString("sdp.reports.saveReport.saveSubmitTitle"));
out.write('"');
out.write('>');
out.print(bnd.getString("sdp.reports.saveReport.saveReport"));
out.write("</a>&nbsp;&nbsp;&nbsp;&nbsp;\n\t");
}
out.write("\n</td>\n</tr>\n</table></td>\n</tr>\n</table></td>\n</tr>\n<!--Navigation Start-->\n");
// First of two identical navigation bars; the copy after the report body must be changed in step
// with this one.
out.write("\n\t\t\t<!--Navigation Start-->\n\t\t\t<tr>\n\t\t\t<td align=\"left\" class=\"rowEven\" style=\"padding:0px\">\n\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n\t\t\t<tr>\n\t\t\t<td>&nbsp;</td>\n\t\t\t");

			// Paging appears only when TOTAL_PAGES is set. PAGE_INDEX must then be set as well and
			// both must parse as ints; otherwise the exception goes to the catch below.
			if(request.getAttribute("TOTAL_PAGES") != null)
			{
				// psize is the page count and cpage the zero-based current page.
				int psize = Integer.parseInt(request.getAttribute("TOTAL_PAGES").toString());
				int cpage = Integer.parseInt(request.getAttribute("PAGE_INDEX").toString());

out.write("\n\t\t\t<td align=\"left\">\n\t\t\t<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n\t\t\t<tr>\n\t\t\t");

			// On the first page, First and Previous are shown as disabled images with no links.
			if(cpage == 0)
			{

out.write("\n\t\t\t<td>\n\t\t\t<img src=\"/images/pagenav_first_off.gif\" alt=\"First\" width=\"24\" height=\"18\" border=\"0\" align='middle'>&nbsp;&nbsp;</td><td>\n\t\t\t<img src=\"/images/pagenav_previous_off.gif\" alt=\"Prevoius\" width=\"24\" height=\"18\" border=\"0\" align='middle'>&nbsp;&nbsp;</td>\n\t\t\t");

			}
			else
			{

// First goes to index 0 and Previous to cpage-1; each link repeats TOTAL_PAGES. With cpage 2 and
// psize 5, Previous ends in "PAGE_INDEX=1&TOTAL_PAGES=5".
out.write("\n\t\t\t<td><a href=\"");
out.print(pageLink);
out.write("0&TOTAL_PAGES=");
out.print(psize);
out.write("\" title=\"");
out.print(bnd.getString("sdp.reports.customReport.firstpage"));
out.write("\"><img src=\"/images/pagenav_first.gif\" alt=\"First\" width=\"24\" height=\"18\" border=\"0\" align='middle'></a>&nbsp;&nbsp;</td>\n\t\t\t<td><a href=\"");
out.print(pageLink);
out.print(cpage-1);
out.write("&TOTAL_PAGES=");
out.print(psize);
out.write("\" title=\"");
out.print(bnd.getString("sdp.reports.customReport.previouspage"));
out.write("\"><img src=\"/images/pagenav_previous.gif\" alt=\"Previous\" width=\"24\" height=\"18\" border=\"0\" align='middle'></a>&nbsp;&nbsp;</td>\n\t\t\t");

			}

out.write("\n\t\t\t<td>&nbsp;<strong>");
out.print(bnd.getString("sdp.reports.customReport.page"));
out.write("&nbsp;&nbsp;");
// Shown one-based: cpage 2 with psize 5 reads "Page 3 of 5".
out.print(cpage+1);
out.write("</strong>&nbsp;");
out.print(bnd.getString("sdp.reports.customReport.pageof"));
out.write("&nbsp;");
out.print(psize);
out.write("&nbsp;&nbsp;</td>\n\t\t\t");

			// Next and Last are disabled on the last page (cpage 4 of psize 5 gives 4+1 == 5) or
			// when there are no pages. With psize 0 and cpage 0, all four controls are disabled.
			if((cpage+1) == psize || psize == 0)
			{

out.write("\n\t\t\t<td><img src=\"/images/pagenav_next_off.gif\" alt=\"Forward\" width=\"24\" height=\"18\" border=\"0\" align='middle'>&nbsp;&nbsp;</td>\n\t\t\t<td><img src=\"/images/pagenav_lastpage_off.gif\" alt=\"Last\" width=\"24\" height=\"18\" border=\"0\" align='middle'>&nbsp;&nbsp;</td>\n\t\t\t");

			}
			else
			{

out.write("\n\t\t\t<td><a href=\"");
out.print(pageLink);
// Next goes to cpage+1 and Last to psize-1, so with psize 5 Last requests index 4.
out.print(cpage+1);
out.write("&TOTAL_PAGES=");
out.print(psize);
out.write("\" title=\"");
out.print(bnd.getString("sdp.reports.customReport.nextpage"));
out.write("\"><img src=\"/images/pagenav_next.gif\" alt=\"Forward\" width=\"24\" height=\"18\" border=\"0\" align='middle'></a>&nbsp;&nbsp;</td>\n\t\t\t<td><a href=\"");
out.print(pageLink);
out.print(psize-1);
out.write("&TOTAL_PAGES=");
out.print(psize);
out.write("\" title=\"");
out.print(bnd.getString("sdp.reports.customReport.lastpage"));
out.write("\"><img src=\"/images/pagenav_lastpage.gif\" alt=\"Last\" width=\"24\" height=\"18\" border=\"0\" align='middle'></a>&nbsp;&nbsp;</td>\n\t\t\t");

			}

out.write("\n\t\t\t</tr></table></td>\t\t\t\n\t\t\t");

			}
			

out.write("\n\t\t\t\n                                  <td align=\"right\"><table border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\n                                      <tr>\n\t\t\t\t");
    //  logic:equal
    org.apache.struts.taglib.logic.EqualTag _jspx_th_logic_equal_0 = (org.apache.struts.taglib.logic.EqualTag) _jspx_tagPool_logic_equal_value_scope_name.get(org.apache.struts.taglib.logic.EqualTag.class);
    _jspx_th_logic_equal_0.setPageContext(_jspx_page_context);
    _jspx_th_logic_equal_0.setParent(null);
    _jspx_th_logic_equal_0.setName("graph_view_status");
    _jspx_th_logic_equal_0.setScope("request");
    _jspx_th_logic_equal_0.setValue("true");
    int _jspx_eval_logic_equal_0 = _jspx_th_logic_equal_0.doStartTag();
    // Tag protocol: doStartTag decides whether the body runs, the body repeats while doAfterBody
    // returns EVAL_BODY_AGAIN, and then doEndTag runs.
    if (_jspx_eval_logic_equal_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\n                                        <td><img src=\"images/gv_barcharticon.gif\" width=\"18\" height=\"16\" hspace=\"3\" vspace=\"0\"></td>\t\n                                        <td align=\"right\" nowrap><a href=\"");
        // the chart view's link (script graph_view in no copy): the chart of the report shown, of its module
        out.print("CustomReportHandler.do?module=graph_view&module_id=" + request.getAttribute("module_id") + (reportId == null ? "" : "&report_id=" + reportId));
        out.write("\" class=\"fontBlack\" onclick=\"javascript:graph_view();return false;\">");
        out.print(bnd.getString("sdp.reports.customreport.graphview"));
        out.write("</a>&nbsp;&nbsp;&nbsp;</td>\n\t\t\t\t");
        int evalDoAfterBody = _jspx_th_logic_equal_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    // SKIP_PAGE ends the method right away, without writing the rest of the page or returning this
    // handler to its pool.
    if (_jspx_th_logic_equal_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return;
    }
    // A handler goes back to its pool only after doEndTag and must not be touched afterwards.
    _jspx_tagPool_logic_equal_value_scope_name.reuse(_jspx_th_logic_equal_0);
out.write("\n                                        <td><img src=\"images/print.gif\" width=\"18\" height=\"16\" hspace=\"3\" vspace=\"0\"></td>\n                                        <td align=\"right\" nowrap><a href=\"");
// previewLink is computed once in the head and reused unchanged by both navigation bars.
out.print(previewLink);
out.write("\" class=\"fontBlack\" onclick=\"javascript:print_view();return false;\">");
out.print(bnd.getString("sdp.print.printpreview"));
out.write("</a>&nbsp;&nbsp;&nbsp;</td>\n                                        <td align=\"right\" nowrap>\n\t\t\t\t\t\t<table class=\"exportas\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n                                                        <tbody><tr align=\"right\"> \n                                                          <td align=\"left\" nowrap=\"nowrap\">&nbsp;&nbsp;");
out.print(bnd.getString("sdp.reports.customreport.exportas"));
out.write(" : &nbsp;&nbsp;</td>\n\t\t\t\t\t");
    //  logic:notPresent
    org.apache.struts.taglib.logic.NotPresentTag _jspx_th_logic_notPresent_0 = (org.apache.struts.taglib.logic.NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(org.apache.struts.taglib.logic.NotPresentTag.class);
    _jspx_th_logic_notPresent_0.setPageContext(_jspx_page_context);
    _jspx_th_logic_notPresent_0.setParent(null);
    _jspx_th_logic_notPresent_0.setName("fresh_report");
    _jspx_th_logic_notPresent_0.setScope("session");
    int _jspx_eval_logic_notPresent_0 = _jspx_th_logic_notPresent_0.doStartTag();
    if (_jspx_eval_logic_notPresent_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t");

					// The report_id attribute must be a String or absent; any other type throws
					// ClassCastException, and absence prints null in the links.
					String report_id = (String)request.getAttribute("report_id");
				
        // exportHandler keeps its leading slash, giving root-relative links such as
        // "/CustomReportHandler.do?module=export&file_type=PDF&report_id=7". pageLink strips that
        // slash with substring(1) and so stays relative.
        out.write("\n                                                          <td><a href=\"" + exportHandler + "?module=export&file_type=PDF&report_id=");
        out.print(report_id);
        out.write("\" class=\"pdffile\" title=\"Export as PDF file\">");
        out.print(bnd.getString("sdp.reports.customreport.pdfreport"));
        out.write("</a></td>\n                                                          <td><a href=\"" + exportHandler + "?module=export&file_type=XLS&report_id=");
        out.print(report_id);
        out.write("\" class=\"xlfile\" title=\"Export as Excel file\">");
        out.print(bnd.getString("sdp.reports.customreport.xlsreport"));
        out.write("</a></td>\n                                                          <td><a href=\"" + exportHandler + "?module=export&file_type=CSV&report_id=");
        out.print(report_id);
        out.write("\" class=\"csvfile\" title=\"Export as CSV file\">");
        out.print(bnd.getString("sdp.reports.customreport.csvreport"));
        out.write("</a></td>\n\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_logic_notPresent_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_notPresent_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return;
    }
    _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_0);
out.write("\n\t\t\t\t\t");
    //  logic:present
    org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_0 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_scope_name.get(org.apache.struts.taglib.logic.PresentTag.class);
    _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
    _jspx_th_logic_present_0.setParent(null);
    _jspx_th_logic_present_0.setName("fresh_report");
    _jspx_th_logic_present_0.setScope("session");
    int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
    if (_jspx_eval_logic_present_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\n                                                          <td><a href=\"" + exportHandler + "?module=export&file_type=PDF\" class=\"pdffile\" title=\"Export as PDF file\">");
        out.print(bnd.getString("sdp.reports.customreport.pdfreport"));
        out.write("</a></td>\n                                                          <td><a href=\"" + exportHandler + "?module=export&file_type=XLS\" class=\"xlfile\" title=\"Export as Excel file\">");
        out.print(bnd.getString("sdp.reports.customreport.xlsreport"));
        out.write("</a></td>\n                                                          <td><a href=\"" + exportHandler + "?module=export&file_type=CSV\" class=\"csvfile\" title=\"Export as CSV file\">");
        out.print(bnd.getString("sdp.reports.customreport.csvreport"));
        out.write("</a></td>\n\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_present_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return;
    }
    _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
// The select sits inside an HTML comment, so browsers never show it, yet its four bundle lookups
// still run on the server.
out.write("\n\n                                                        </tr>\n                                                      </tbody></table>\n\t\t\t\t\t</td>\n\n                                        <!--td align=\"right\" nowrap>\n\t\t\t\t\t\t<select name=\"export\" onchange=\"javascript:export_as(this)\" class=\"formStyle\" style=\"width:80px;\">\n\t\t\t\t\t\t\t<option value=\"-1\">");
out.print(bnd.getString("sdp.reports.customReportFilter.choose"));
out.write("</option>\n\t\t\t\t\t\t\t<option value=\"PDF\">");
out.print(bnd.getString("sdp.reports.customreport.pdfreport"));
out.write("</option>\n\t\t\t\t\t\t\t<option value=\"XLS\">");
out.print(bnd.getString("sdp.reports.customreport.xlsreport"));
out.write("</option>\n\t\t\t\t\t\t\t<option value=\"CSV\">");
out.print(bnd.getString("sdp.reports.customreport.csvreport"));
out.write("</option>\n\t\t\t\t\t\t</select>\n\t\t\t\t\t</td-->\n                                      </tr>\n                                    </table></td>\n\t\t\t</tr></table></td>\n\t\t\t</tr>\n\t\t\t<!-- Navigation End-->\n");
out.write("\n<!-- Navigation End-->\n<tr> \n<td colspan=\"7\" class=\"botborder\" align=\"center\" bgcolor=\"#edf4ff\" nowrap=\"nowrap\"><img src=\"/images/spacer.gif\" height=\"2\" width=\"1\"></td>\n</tr>\n\n<tr> \n<td align=\"right\" valign=\"top\" class=\"whitebg\" style=\"padding:5px\"> \n<br> <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n<tr> \n<td width=\"9\" align=\"left\" valign=\"top\"><img src=\"../images/wizard_lefttopcorner.gif\" width=\"9\" height=\"9\"></td>\n\n<td background=\"../images/wizard_toptile.gif\"><img src=\"../images/wizard_toptile.gif\" width=\"9\" height=\"9\"></td>\n<td width=\"9\" align=\"right\" valign=\"top\"><img src=\"../images/wizard_righttop.gif\" width=\"9\" height=\"9\"></td>\n</tr>\n<tr> \n<td align=\"left\" background=\"../images/wizard_lefttile.gif\"><img src=\"../images/wizard_lefttile.gif\" width=\"9\" height=\"9\"></td>\n<td align=\"center\" valign=\"top\">\n");

// The report body's path is the report_file attribute with a "/" prefixed; a missing attribute
// gives "/null".
String file = "/"+request.getAttribute("report_file");
// Writes the include path to standard output on every request.
System.out.println("FILE = "+file);

out.write('\n');
		// The final true flushes the page buffer before the include, so the header and first bar
		// reach the client ahead of the report body. The included resource shares this request and
		// response.
		org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, file, out, true);
out.write('\n');
    //  logic:present
    org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_1 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_scope_name.get(org.apache.struts.taglib.logic.PresentTag.class);
    _jspx_th_logic_present_1.setPageContext(_jspx_page_context);
    _jspx_th_logic_present_1.setParent(null);
    _jspx_th_logic_present_1.setName("report_failure");
    _jspx_th_logic_present_1.setScope("request");
    int _jspx_eval_logic_present_1 = _jspx_th_logic_present_1.doStartTag();
    if (_jspx_eval_logic_present_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write('\n');
        out.print(bnd.getString("sdp.reports.GReportSurveyDis.nodata"));
        out.write('\n');
        int evalDoAfterBody = _jspx_th_logic_present_1.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_present_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return;
    }
    _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_1);
out.write("\n</td>\n<td align=\"right\" background=\"../images/wizard_righttile.gif\"><img src=\"../images/wizard_righttile.gif\" width=\"9\" height=\"9\"></td>\n\n</tr>\n<tr> \n<td align=\"left\" valign=\"bottom\"><img src=\"../images/wizard_leftbottomcorner.gif\" width=\"9\" height=\"9\"></td>\n<td background=\"../images/wizard_bottomtile.gif\"><img src=\"../images/wizard_bottomtile.gif\" width=\"9\" height=\"9\"></td>\n<td align=\"right\" valign=\"bottom\"><img src=\"../images/wizard_rightbottomcorner.gif\" width=\"9\" height=\"9\"></td>\n</tr>\n</table>\n<!--End Graphical -->\n</td>\n\n</tr>\n<tr> \n<td colspan=\"7\" class=\"botborder\" align=\"center\" bgcolor=\"#edf4ff\" nowrap=\"nowrap\"><img src=\"/images/spacer.gif\" height=\"2\" width=\"1\"></td>\n</tr>\n");
// Second copy of the navigation bar, driven by the same attributes, pageLink and previewLink as
// the first; TOTAL_PAGES and PAGE_INDEX are parsed again here.
out.write("\n\t\t\t<!--Navigation Start-->\n\t\t\t<tr>\n\t\t\t<td align=\"left\" class=\"rowEven\" style=\"padding:0px\">\n\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n\t\t\t<tr>\n\t\t\t<td>&nbsp;</td>\n\t\t\t");

			if(request.getAttribute("TOTAL_PAGES") != null)
			{
				int psize = Integer.parseInt(request.getAttribute("TOTAL_PAGES").toString());
				int cpage = Integer.parseInt(request.getAttribute("PAGE_INDEX").toString());

out.write("\n\t\t\t<td align=\"left\">\n\t\t\t<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n\t\t\t<tr>\n\t\t\t");

			if(cpage == 0)
			{

out.write("\n\t\t\t<td>\n\t\t\t<img src=\"/images/pagenav_first_off.gif\" alt=\"First\" width=\"24\" height=\"18\" border=\"0\" align='middle'>&nbsp;&nbsp;</td><td>\n\t\t\t<img src=\"/images/pagenav_previous_off.gif\" alt=\"Prevoius\" width=\"24\" height=\"18\" border=\"0\" align='middle'>&nbsp;&nbsp;</td>\n\t\t\t");

			}
			else
			{

out.write("\n\t\t\t<td><a href=\"");
out.print(pageLink);
out.write("0&TOTAL_PAGES=");
out.print(psize);
out.write("\" title=\"");
out.print(bnd.getString("sdp.reports.customReport.firstpage"));
out.write("\"><img src=\"/images/pagenav_first.gif\" alt=\"First\" width=\"24\" height=\"18\" border=\"0\" align='middle'></a>&nbsp;&nbsp;</td>\n\t\t\t<td><a href=\"");
out.print(pageLink);
out.print(cpage-1);
out.write("&TOTAL_PAGES=");
out.print(psize);
out.write("\" title=\"");
out.print(bnd.getString("sdp.reports.customReport.previouspage"));
out.write("\"><img src=\"/images/pagenav_previous.gif\" alt=\"Previous\" width=\"24\" height=\"18\" border=\"0\" align='middle'></a>&nbsp;&nbsp;</td>\n\t\t\t");

			}

out.write("\n\t\t\t<td>&nbsp;<strong>");
out.print(bnd.getString("sdp.reports.customReport.page"));
out.write("&nbsp;&nbsp;");
out.print(cpage+1);
out.write("</strong>&nbsp;");
out.print(bnd.getString("sdp.reports.customReport.pageof"));
out.write("&nbsp;");
out.print(psize);
out.write("&nbsp;&nbsp;</td>\n\t\t\t");

			if((cpage+1) == psize || psize == 0)
			{

out.write("\n\t\t\t<td><img src=\"/images/pagenav_next_off.gif\" alt=\"Forward\" width=\"24\" height=\"18\" border=\"0\" align='middle'>&nbsp;&nbsp;</td>\n\t\t\t<td><img src=\"/images/pagenav_lastpage_off.gif\" alt=\"Last\" width=\"24\" height=\"18\" border=\"0\" align='middle'>&nbsp;&nbsp;</td>\n\t\t\t");

			}
			else
			{

out.write("\n\t\t\t<td><a href=\"");
out.print(pageLink);
out.print(cpage+1);
out.write("&TOTAL_PAGES=");
out.print(psize);
out.write("\" title=\"");
out.print(bnd.getString("sdp.reports.customReport.nextpage"));
out.write("\"><img src=\"/images/pagenav_next.gif\" alt=\"Forward\" width=\"24\" height=\"18\" border=\"0\" align='middle'></a>&nbsp;&nbsp;</td>\n\t\t\t<td><a href=\"");
out.print(pageLink);
out.print(psize-1);
out.write("&TOTAL_PAGES=");
out.print(psize);
out.write("\" title=\"");
out.print(bnd.getString("sdp.reports.customReport.lastpage"));
out.write("\"><img src=\"/images/pagenav_lastpage.gif\" alt=\"Last\" width=\"24\" height=\"18\" border=\"0\" align='middle'></a>&nbsp;&nbsp;</td>\n\t\t\t");

			}

out.write("\n\t\t\t</tr></table></td>\t\t\t\n\t\t\t");

			}
			

out.write("\n\t\t\t\n                                  <td align=\"right\"><table border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\n                                      <tr>\n\t\t\t\t");
    //  logic:equal
    org.apache.struts.taglib.logic.EqualTag _jspx_th_logic_equal_1 = (org.apache.struts.taglib.logic.EqualTag) _jspx_tagPool_logic_equal_value_scope_name.get(org.apache.struts.taglib.logic.EqualTag.class);
    _jspx_th_logic_equal_1.setPageContext(_jspx_page_context);
    _jspx_th_logic_equal_1.setParent(null);
    _jspx_th_logic_equal_1.setName("graph_view_status");
    _jspx_th_logic_equal_1.setScope("request");
    _jspx_th_logic_equal_1.setValue("true");
    int _jspx_eval_logic_equal_1 = _jspx_th_logic_equal_1.doStartTag();
    if (_jspx_eval_logic_equal_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\n                                        <td><img src=\"images/gv_barcharticon.gif\" width=\"18\" height=\"16\" hspace=\"3\" vspace=\"0\"></td>\t\n                                        <td align=\"right\" nowrap><a href=\"");
        // the chart view's link (script graph_view in no copy): the chart of the report shown, of its module
        out.print("CustomReportHandler.do?module=graph_view&module_id=" + request.getAttribute("module_id") + (reportId == null ? "" : "&report_id=" + reportId));
        out.write("\" class=\"fontBlack\" onclick=\"javascript:graph_view();return false;\">");
        out.print(bnd.getString("sdp.reports.customreport.graphview"));
        out.write("</a>&nbsp;&nbsp;&nbsp;</td>\n\t\t\t\t");
        int evalDoAfterBody = _jspx_th_logic_equal_1.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_equal_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return;
    }
    _jspx_tagPool_logic_equal_value_scope_name.reuse(_jspx_th_logic_equal_1);
out.write("\n                                        <td><img src=\"images/print.gif\" width=\"18\" height=\"16\" hspace=\"3\" vspace=\"0\"></td>\n                                        <td align=\"right\" nowrap><a href=\"");
out.print(previewLink);
out.write("\" class=\"fontBlack\" onclick=\"javascript:print_view();return false;\">");
out.print(bnd.getString("sdp.print.printpreview"));
out.write("</a>&nbsp;&nbsp;&nbsp;</td>\n                                        <td align=\"right\" nowrap>\n\t\t\t\t\t\t<table class=\"exportas\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n                                                        <tbody><tr align=\"right\"> \n                                                          <td align=\"left\" nowrap=\"nowrap\">&nbsp;&nbsp;");
out.print(bnd.getString("sdp.reports.customreport.exportas"));
out.write(" : &nbsp;&nbsp;</td>\n\t\t\t\t\t");
    //  logic:notPresent
    org.apache.struts.taglib.logic.NotPresentTag _jspx_th_logic_notPresent_1 = (org.apache.struts.taglib.logic.NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(org.apache.struts.taglib.logic.NotPresentTag.class);
    _jspx_th_logic_notPresent_1.setPageContext(_jspx_page_context);
    _jspx_th_logic_notPresent_1.setParent(null);
    _jspx_th_logic_notPresent_1.setName("fresh_report");
    _jspx_th_logic_notPresent_1.setScope("session");
    int _jspx_eval_logic_notPresent_1 = _jspx_th_logic_notPresent_1.doStartTag();
    if (_jspx_eval_logic_notPresent_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t");

					String report_id = (String)request.getAttribute("report_id");
				
        out.write("\n                                                          <td><a href=\"" + exportHandler + "?module=export&file_type=PDF&report_id=");
        out.print(report_id);
        out.write("\" class=\"pdffile\" title=\"Export as PDF file\">");
        out.print(bnd.getString("sdp.reports.customreport.pdfreport"));
        out.write("</a></td>\n                                                          <td><a href=\"" + exportHandler + "?module=export&file_type=XLS&report_id=");
        out.print(report_id);
        out.write("\" class=\"xlfile\" title=\"Export as Excel file\">");
        out.print(bnd.getString("sdp.reports.customreport.xlsreport"));
        out.write("</a></td>\n                                                          <td><a href=\"" + exportHandler + "?module=export&file_type=CSV&report_id=");
        out.print(report_id);
        out.write("\" class=\"csvfile\" title=\"Export as CSV file\">");
        out.print(bnd.getString("sdp.reports.customreport.csvreport"));
        out.write("</a></td>\n\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_logic_notPresent_1.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_notPresent_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return;
    }
    _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_1);
out.write("\n\t\t\t\t\t");
    //  logic:present
    org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_2 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_scope_name.get(org.apache.struts.taglib.logic.PresentTag.class);
    _jspx_th_logic_present_2.setPageContext(_jspx_page_context);
    _jspx_th_logic_present_2.setParent(null);
    _jspx_th_logic_present_2.setName("fresh_report");
    _jspx_th_logic_present_2.setScope("session");
    int _jspx_eval_logic_present_2 = _jspx_th_logic_present_2.doStartTag();
    if (_jspx_eval_logic_present_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\n                                                          <td><a href=\"" + exportHandler + "?module=export&file_type=PDF\" class=\"pdffile\" title=\"Export as PDF file\">");
        out.print(bnd.getString("sdp.reports.customreport.pdfreport"));
        out.write("</a></td>\n                                                          <td><a href=\"" + exportHandler + "?module=export&file_type=XLS\" class=\"xlfile\" title=\"Export as Excel file\">");
        out.print(bnd.getString("sdp.reports.customreport.xlsreport"));
        out.write("</a></td>\n                                                          <td><a href=\"" + exportHandler + "?module=export&file_type=CSV\" class=\"csvfile\" title=\"Export as CSV file\">");
        out.print(bnd.getString("sdp.reports.customreport.csvreport"));
        out.write("</a></td>\n\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_logic_present_2.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_present_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return;
    }
    _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_2);
out.write("\n\n                                                        </tr>\n                                                      </tbody></table>\n\t\t\t\t\t</td>\n\n                                        <!--td align=\"right\" nowrap>\n\t\t\t\t\t\t<select name=\"export\" onchange=\"javascript:export_as(this)\" class=\"formStyle\" style=\"width:80px;\">\n\t\t\t\t\t\t\t<option value=\"-1\">");
out.print(bnd.getString("sdp.reports.customReportFilter.choose"));
out.write("</option>\n\t\t\t\t\t\t\t<option value=\"PDF\">");
out.print(bnd.getString("sdp.reports.customreport.pdfreport"));
out.write("</option>\n\t\t\t\t\t\t\t<option value=\"XLS\">");
out.print(bnd.getString("sdp.reports.customreport.xlsreport"));
out.write("</option>\n\t\t\t\t\t\t\t<option value=\"CSV\">");
out.print(bnd.getString("sdp.reports.customreport.csvreport"));
out.write("</option>\n\t\t\t\t\t\t</select>\n\t\t\t\t\t</td-->\n                                      </tr>\n                                    </table></td>\n\t\t\t</tr></table></td>\n\t\t\t</tr>\n\t\t\t<!-- Navigation End-->\n");
// Closes the filter row and every open table, then the body and the document.
out.write("\n<tr> \n<td align=\"left\" valign=\"top\" class=\"filter\"> \n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"4\">\n<tr> \n<td width=\"50%\">&nbsp;</td>\n\n<td align=\"right\"><table border=\"0\" cellspacing=\"0\" cellpadding=\"4\">\n</table></td>\n</tr>\n</table> \n</td></tr>\n</table>\n<!--End Data reports -->\n</td>\n</tr>\n</table>\n<!--End Tabular View -->\n</td>\n</tr>\n</table></td>\n</tr>\n</table>\n\n</td>\n</tr>\n</table>\n</td>\n</tr>\n</table>\n</body>\n</html>\n");
    } catch (Throwable t) {
      // SkipPageException is swallowed with no further output. Any other throwable resets out to
      // the writer obtained at the start and clears whatever is still buffered. Output already
      // flushed by the include cannot be cleared.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // Hands the throwable to the page context's own exception handling, since no error page
        // URL was given when the context was created.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and on failure so the page context always goes back to the factory; the
      // null check covers a failure before the factory was obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
