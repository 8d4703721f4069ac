/*
 * Serves the survey settings admin page as one HTTP response, written in document order through
 * the page's JspWriter. It first emits the head: theme and stylesheet links versioned by the build
 * number, plus a script bootstrap. It then checks page authorization and draws an accordion left
 * navigation from one of two lists of {i18n key, link type, element id} rows; the business-unit
 * setting picks the list and module flags filter its rows. The content pane is filled from the
 * request attributes mainJson and criteriaSelMap, followed by a locale-matched help card read from
 * disk and inline script that posts saves and enable/disable toggles.
 */
package org.apache.jsp.setup;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Servlet for a single page: the container calls _jspService once per request, and getDependants
 * reports the fragment paths held in _jspx_includes.
 */
public final class SurveySettings_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths of the seven included page fragments, filled once by the static initializer below and
   * afterwards only read, through getDependants.
   */
  private static Vector _jspx_includes;

  static {
    // Initial capacity 7 equals the number of add calls that follow, so the vector does not grow
    // while it is filled.
    _jspx_includes = new Vector(7);
    _jspx_includes.add("/jsp/SDPIncludes.jspf");
    _jspx_includes.add("/common/HTMLDoctype.jspf");
    // Entries are stored as literal strings, so relative segments such as /setup/../setup/ remain
    // part of the keys that getDependants returns.
    _jspx_includes.add("/setup/../setup/LeftNav.jspf");
    _jspx_includes.add("/setup/../setup/../setup/UnifiedLeftNav.jspf");
    _jspx_includes.add("/setup/OperationStatusInclude.jspf");
    _jspx_includes.add("/setup/../setup/AddCriteriaHTML.jspf");
    _jspx_includes.add("/setup/../setup/Helpcard.jspf");
  }

  /**
   * Builds a fresh map on every call, with one key per include path, each mapped to -1L.
   */
  public java.util.Map<String, Long> getDependants() {
    // String::valueOf turns each element into its key, and the merge function keeps the first
    // value when two elements give the same key, so a repeated path would not make toMap throw.
    // With the current list the map has seven keys, for example /jsp/SDPIncludes.jspf mapped to
    // -1.
    return _jspx_includes == null ? null : ((java.util.List<?>) _jspx_includes).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Encodes the five HTML-significant characters as entity references, so a stored value can sit
   * inside a double-quoted attribute or a textarea body without ending it; every other char is
   * copied unchanged and null comes back as null. Example: a<b & 'c' becomes a&lt;b &amp;
   * &#39;c&#39;.
   */
  private static String escapeHtml(String s) {
    if (s == null) {
      return null;
    }
    // Sized to the input length as a starting point; each replaced character adds up to five extra
    // chars (a quote becomes the six-char &quot;), and StringBuilder grows as needed.
    StringBuilder sb = new StringBuilder(s.length());
    // Walks char by char, so a surrogate pair is copied as two chars untouched, since neither half
    // matches a case.
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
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
   * Renders the whole page for one request. It sets the content type, obtains the page context and
   * writer, then streams head, navigation, form, help card and closing script in that order. The
   * request must carry mainJson and criteriaSelMap attributes, which are dereferenced directly;
   * the optional task attribute only names the help file, and the session's userType only affects
   * the theme.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    // Declared before the try so the catch and finally blocks can reach them even when setup fails
    // partway; each stays null until assigned.
    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    // Keeps the writer obtained at setup, so the catch block can reset out to it before clearing
    // the buffer.
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      // The factory obtained here is also what the finally block uses to release the page context.
      _jspxFactory = JspFactory.getDefaultFactory();
      // Set before getPageContext, so the writer obtained from it encodes the response as UTF-8,
      // matching the charset named in the meta tag below.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, a session is required, an 8192-char buffer and autoflush on,
      // so output is flushed whenever the buffer fills instead of raising an overflow.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Non-null because the page context was created with a session required; userType is read
      // from it below.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
 // Only whether a fromPage request attribute exists matters, not its value: if it is present a
 // UTF-8 content-type meta is written, if it is absent an IE compatibility meta.
 if(request.getAttribute("fromPage") != null) { 
      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
 } else { 
      out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
 } 
      out.write('\n');
      out.write("\n\n\n\n\n\n\n");
      // Resolves labels for this request; every visible label below comes from bnd.getString with
      // a dotted key, including the first column of each navigation row.
      SDResourceBundle bnd = new SDResourceBundle(request);
      out.write('\n');

// Appended as a query string to every stylesheet and script URL, for example
// /style/style.css?<build>, so the URLs change whenever the build number does.
String buildNum = SDDataManager.getInstance().getBuildNumber(); 
	SDAuthorizationUtil.getInstance();

      out.write('\n');
   
	// The default theme and image sheets apply to everyone. Only a session userType exactly equal
	// to Requester with a non-null portal id switches to a per-portal theme and the grey image
	// sheet; for example, portal id 7 gives /custom/style/themes_7.css.
	String sdUserType		= (String)session.getAttribute("userType");
	String defaultThemeLink	= "/style/default-theme.css";
	String scpimagesLink	= "/style/scpimages.css";
	Long sessionPortalID   	= ServiceDeskUtil.getInstance().getPortalID(request);
	// Printed below straight into a script tag; JSONObject.toString yields JSON text, so the
	// browser receives scp_obj as an object literal, and a null object prints as null.
	JSONObject scp_Object	= ServiceDeskUtil.getInstance().getSCPObject(request);
	if("Requester".equals(sdUserType) && sessionPortalID!=null) {
		defaultThemeLink	= "/custom/style/themes_" + sessionPortalID + ".css";
		scpimagesLink		= "/style/scpgreyimages.css";
	}
        ServiceDeskUtil.getInstance().getDidNumber();

      // Each link below is written as base path, ?, build number, in that order, so the three
      // pieces must stay adjacent.
      out.write("\n<script>var scp_obj = ");
      out.print(scp_Object);
      out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(defaultThemeLink);
      out.write("?");
      out.print(buildNum);
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpimagesLink);
      out.write("?");
      out.print(buildNum);
      out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");
	// The flag is printed inside single quotes, so the script variable isPortalEnabled holds the
	// string 'true' or 'false', not a boolean.
	boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	String cssLink = "/style/style.css";
	// Only the language part is tested, trimmed and case-insensitively, so zh_CN and zh_TW both
	// get style_zh.css; a null locale keeps the default sheet.
	if(loc!=null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
		cssLink = "/style/style_zh.css";
	}
    // Marks the request with CSS_SET set to true once the stylesheet links have been decided.
    request.setAttribute("CSS_SET","true");

      out.write("\n<script>var isPortalEnabled = '");
      out.print(isPortalEnabled);
      out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write("?");
      out.print(buildNum);
      // The script URL is prefixed with the context path, unlike the stylesheet links, which are
      // written as root-relative paths.
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      // The guard lines declare htmlArea, isFusion and include_config only when they are falsy,
      // then includeSDPScripts receives the context path, those three values and the locale
      // string.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      // The locale is passed as its toString form, for example en_US, inside single quotes.
      out.print(loc.toString());
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');


      // Two-cell layout: the left cell receives the accordion navigation and the right cell the
      // settings form and help card; ze_init.js is loaded here, ahead of the closing script that
      // creates the editor.
      out.write("\n\n<script language=\"javascript\" type=\"text/javascript\" src=\"scripts/ze_init.js\"></script>\n<table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n    <tr>\n        <td valign=\"top\" class=\"admindeptsetleftnav\" id=\"admindeptsetleftnav\">\n            ");
 // Runs before any navigation row is written; on refusal a short message is printed and
 // _jspService returns, and the finally block still releases the page context.
 SDAuthorizationUtil sdAuthUtil = SDAuthorizationUtil.getInstance();
if(!sdAuthUtil.checkIfAuthorizedPage(request)) {
  out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
 return;
 }

	// Chooses the navigation list. When true, the shorter list below is drawn with
	// showSelectedIcon handlers; when false, the unified list in the else branch is drawn with
	// showUnifiedSelectedIcon handlers after its own authorization check.
	boolean isAdminTabLeftEnabled = ServiceDeskUtil.getInstance().isBusinessUnitEnabled();
	if(isAdminTabLeftEnabled){
	// Each flag is read once and used only to decide which optional rows join this list.
	boolean isProductLeftEnabled=ServiceDeskUtil.getInstance().isModuleEnabled("Product");
	boolean isCSVLeftEnabled=ServiceDeskUtil.getInstance().isModuleEnabled("ScheduleCSV");
 	boolean isSurveyLeftEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Survey");
	boolean isContractLeftEnabled= ServiceDeskUtil.getInstance().isModuleEnabled("Contracts");
	// Each row is {i18n key, link type, element id}. The renderer opens a titled block and a ul on
	// Header, adds an li on Link, and on LastLink adds an li and then closes the ul and block.
	// Every Header must therefore be followed by exactly one LastLink before the next Header, or
	// the blocks nest inside each other.
	ArrayList confDet=new ArrayList();
	confDet.add(new String[]{"scp.admin.mainsetting","Header","adminquicksettings"});
	confDet.add(new String[]{"sdp.admin.leftpanel.mailconfig","Link","deptmail"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.notificationrules","Link","notificationrules"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.rule","Link","businessrule"});
	// sla is the LastLink, which closes the first section after four links.
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.sla","LastLink","sla"});
	// The helpdesk section runs from category to autointegration; autointegration is its LastLink
	// because this list has no labels row after it.
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesksettings","Header","helpdesksettings"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.category","Link","category"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.status","Link","status"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.level","Link","level"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mode","Link","mode"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.priority","Link","priority"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.requestcustomfields","Link","reqcustomfields"});
	confDet.add(new String[]{"sdp.admin.requestformcustomizer.header","Link","reqformcustomizer"});
	confDet.add(new String[]{"sdp.admin.requesttemplate1","Link","reqtemplate"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.closerequestrule","Link","closereqfilter"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.srequest","Link","schedulereq"});
    confDet.add(new String[]{"sdp.admin.leftpanel.general.reqChargeType","Link","reqchargetype"});
    confDet.add(new String[]{"sdp.admin.leftpanel.general.timeEntrycustomefields","Link","timeEntryUDF"});
	confDet.add(new String[]{"sdp.jobsheet.customizer","Link","jobsheet"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.solutionadditionalfields","Link","solutionUDF"});
	confDet.add(new String[]{"sdp.solution.commom.solutionsettings","Link","solSettings"});
	confDet.add(new String[]{"scp.admin.menuinvocation","Link","menuintegration"});
	confDet.add(new String[]{"scp.admin.autoinvocation","LastLink","autointegration"});
	
	
	// The account header is always added; what closes this section depends on which optional rows
	// follow, as traced below.
	confDet.add(new String[]{"sdp.admin.leftpanel.accountsettings","Header","accountsettings"});
	// The product type and product custom field rows are simply added when Product is on and never
	// close the section.
	if(isProductLeftEnabled){
		confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.producttype","Link","producttype"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.productcustomfields","Link","productUDF"});
	}
		// Trace: with ScheduleCSV and Product on, customerUDF and salesUDF are Links and csvType
		// is the LastLink. With ScheduleCSV on and Product off, salesUDF is dropped. With
		// ScheduleCSV off and Product on, salesUDF becomes the LastLink. With both off,
		// customerUDF is the LastLink. Every path ends the section exactly once.
		if(isCSVLeftEnabled){
		confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});
		if(isProductLeftEnabled){
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields","Link","salesUDF"});
		}
		confDet.add(new String[]{"sdp.admin.leftpanel.general.schedulecsvimport","LastLink","csvType"});
		}else if(isProductLeftEnabled){
			confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields","LastLink","salesUDF"});

		}else{
		  confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","LastLink","customerUDF"});
		}
	// The contract header is always added but its three links only with Contracts on; the section
	// still closes because ophours and holidays follow unconditionally, with holidays as its
	// LastLink.
	confDet.add(new String[]{"sdp.admin.leftpanel.contractsettings","Header","contractsettings"});
	if(isContractLeftEnabled){
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.contractservices","Link","contractService"});
			confDet.add(new String[]{"sdp.admin.common.ratetype","Link","ratetypesettings"});
			confDet.add(new String[]{"sdp.admin.leftpanel.general.supportplan","Link","supportPlan"});
		}

	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.operatinghours","Link","ophours"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.holidays","LastLink","holidays"});
	// The user section is unconditional and closes at queues.
	confDet.add(new String[]{"sdp.admin.leftpanel.userandrelatedsettings","Header","userandrelatedsettings"});
	confDet.add(new String[]{"sdp.admin.leftpanel.users.role","Link","role"});
	confDet.add(new String[]{"sdp.admin.leftpanel.users.requestercustomfields","Link","requesterUDF"});
	confDet.add(new String[]{"sdp.admin.leftpanel.users.techniciancustomfields","Link","techUDF"});
	confDet.add(new String[]{"sdp.admin.leftpanel.users.technician","Link","technician"});
	confDet.add(new String[]{"sdp.admin.leftpanel.users.accountManager","Link","accountManager"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesksettings.group","LastLink","queues"});
	
	// Here the header itself is conditional, so with Survey off no survey block is drawn at all;
	// with it on, the block closes at surveylistview.
	if(isSurveyLeftEnabled){
	confDet.add(new String[]{"sdp.admin.leftpanel.usersurveysettings","Header","usersurveysettings"});
	confDet.add(new String[]{"sdp.admin.leftpanel.survey.settings","Link","surveyconfig"});
	confDet.add(new String[]{"sdp.admin.leftpanel.survey.definesurvey","Link","surveyques"});
	confDet.add(new String[]{"sdp.admin.leftpanel.survey.preview","Link","surveypreview"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.surveyresults","LastLink","surveylistview"});
	
	}

      out.write("\n\n<div class=\"accWrapper\">\n\n");
 // Rows are rendered in list order. A row whose type is none of Header, Link or LastLink matches
 // no branch and writes nothing.
 for(int cnt=0;cnt<confDet.size();cnt++){ 
	String[] linkDet=(String[])confDet.get(cnt);	
	// The label is looked up once per row and reused for both the title attribute and the visible
	// link text.
	String text = bnd.getString(linkDet[0]);
	// For a Header, the clickable outer div calls runAccordion with the row id, and the same id
	// becomes the id of the accContent block that the following links fill.
	if("Header".equals(linkDet[1])) { 

      out.write("\n\t\t<div onclick=\"runAccordion('");
      out.print(linkDet[2]);
      out.write("');\">\n\t\t");
 // Only the userandrelatedsettings header gets an inline zero margin; every other header relies on
 // its class alone.
 if("userandrelatedsettings".equals(linkDet[2])) { 

      out.write("\n   <div class=\"accTitleHolder\" style=\"margin:0px;\">\n   ");
 }else { 

      out.write("\n   <div class=\"accTitleHolder\">\n   ");
 } 

      out.write("\n   \n   <div class=\"accTitle\">");
      out.print(text);
      out.write("</div></div>\n</div>\n<div id=\"");
      out.print(linkDet[2]);
      // The ul opened here stays open until a LastLink row closes it.
      out.write("\" class=\"accContent\">\n\t<ul class=\"accSubLinks\">\n");
 }else if("Link".equals(linkDet[1])){ 

      // Each li's id equals the row's element id, and the click passes that id to
      // showSelectedIcon; the href itself does nothing.
      out.write("\n\t\t<li id=\"");
      out.print(linkDet[2]);
      out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
      out.print(text);
      out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showSelectedIcon('");
      out.print(linkDet[2]);
      out.write("');\">");
      out.print(text);
      out.write("</a></nobr></li>\n");
 }else if("LastLink".equals(linkDet[1])) { 

      // Same markup as a Link, plus the closing ul and div tags that end the section opened by the
      // last Header.
      out.write("\n\n\t\t<li id=\"");
      out.print(linkDet[2]);
      out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
      out.print(text);
      out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showSelectedIcon('");
      out.print(linkDet[2]);
      out.write("');\">");
      out.print(text);
      out.write("</a></nobr></li></ul></div>\n");
 }}}
	else{

      out.write('\n');
      out.write('\n');
       // The unified branch runs the authorization check again with its own variable; a refusal
       // writes the same message and returns.
       SDAuthorizationUtil sdAuthUniUtil = SDAuthorizationUtil.getInstance();
if(!sdAuthUniUtil.checkIfAuthorizedPage(request)) {
  out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
 return;
 }


  // Module flags for the unified list, each read once and used only to decide which rows are
  // added.
  boolean isProductUnifiedEnabled=ServiceDeskUtil.getInstance().isModuleEnabled("Product");
  boolean isCSVUnifiedEnabled=ServiceDeskUtil.getInstance().isModuleEnabled("ScheduleCSV");
  boolean isSurveyUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Survey");
  // Telephony uses its own check, not isModuleEnabled.
  boolean isUnifiedTelephonyEnabled = ServiceDeskUtil.getInstance().isTelephonyEnabled();
  boolean isUnifiedselfserviceEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
  boolean isUnifiedADEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ActiveDirectory");
  ServiceDeskUtil.getInstance().isZohoMeeting();
  boolean isUnifiedContractEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Contracts");
  // The API and the three integration flags that follow only add single Link rows to the
  // integration section, so none of them affects how it closes.
  boolean isSCPAPIUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("API");
  boolean isSCPZohoCrmUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoCRM");
  boolean isSCPSalesforceUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Salesforce");
  boolean isSCPZReportsUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoReports");
 

	/**
	 * Admin Tab Panel Configuration 
	 * Each entry is {i18n key, link type, page id}.
	 * Link type - Header, Link or LastLink.
	 * */
	ArrayList confDet=new ArrayList();

	// Compared with the first list, this one also has rows for email, emailCommand,
	// generalConvLabels, industry, webPortal, leave, the directory rows, and the organization and
	// integration sections.
	confDet.add(new String[]{"scp.admin.mainsetting","Header","adminquicksettings"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mailsettings","Link","email"});
	confDet.add(new String[]{"sdp.admin.leftpanel.mailconfig","Link","deptmail"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.notificationrules","Link","notificationrules"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.rule","Link","businessrule"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.sla","LastLink","sla"});
	
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesksettings","Header","helpdesksettings"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.category","Link","category"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.status","Link","status"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.level","Link","level"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mode","Link","mode"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.priority","Link","priority"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.requestcustomfields","Link","reqcustomfields"});
	confDet.add(new String[]{"sdp.admin.requestformcustomizer.header","Link","reqformcustomizer"});
	confDet.add(new String[]{"sdp.admin.requesttemplate1","Link","reqtemplate"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.closerequestrule","Link","closereqfilter"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.srequest","Link","schedulereq"});
    confDet.add(new String[]{"sdp.admin.leftpanel.general.reqChargeType","Link","reqchargetype"});
    confDet.add(new String[]{"sdp.admin.leftpanel.general.timeEntrycustomefields","Link","timeEntryUDF"});
	confDet.add(new String[]{"sdp.admin.emailcommand","Link","emailCommand"});
	confDet.add(new String[]{"sdp.jobsheet.customizer","Link","jobsheet"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.solutionadditionalfields","Link","solutionUDF"});
	confDet.add(new String[]{"sdp.solution.commom.solutionsettings","Link","solSettings"});
	confDet.add(new String[]{"scp.admin.menuinvocation","Link","menuintegration"});
	confDet.add(new String[]{"scp.admin.autoinvocation","Link","autointegration"});
	// generalConvLabels is the LastLink here, so autointegration is a plain Link in this list.
	confDet.add(new String[]{"scp.admin.label.header","LastLink","generalConvLabels"});


	confDet.add(new String[]{"sdp.admin.leftpanel.accountsettings","Header","accountsettings"});
	// industry always follows the account header, so the account section has at least one Link
	// before whatever row closes it.
	confDet.add(new String[]{"sdp.admin.leftpanel.general.industry","Link","industry"});
	if(isProductUnifiedEnabled){
			confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.producttype","Link","producttype"});
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.productcustomfields","Link","productUDF"});
		}
		
		// Trace: with ScheduleCSV and SelfServicePortal on, csvType is a Link and webPortal the
		// LastLink; with ScheduleCSV on alone, csvType is the LastLink. With SelfServicePortal on
		// and ScheduleCSV off, customerUDF and then webPortal close the section, and salesUDF is
		// left out even with Product on. With only Product on, it ends with salesUDF; with none of
		// the three, it ends with customerUDF.
		if(isCSVUnifiedEnabled){
			confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});
			if(isProductUnifiedEnabled){
				confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields","Link","salesUDF"});
			}
			if(isUnifiedselfserviceEnabled){
				confDet.add(new String[]{"sdp.admin.leftpanel.general.schedulecsvimport","Link","csvType"});
				confDet.add(new String[]{"sdp.admin.leftpanel.general.webportal","LastLink","webPortal"});
			}else{
				confDet.add(new String[]{"sdp.admin.leftpanel.general.schedulecsvimport","LastLink","csvType"});
			}
		}else if(isUnifiedselfserviceEnabled){
			confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});
			confDet.add(new String[]{"sdp.admin.leftpanel.general.webportal","LastLink","webPortal"});
		}else if(isProductUnifiedEnabled){
			confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields","LastLink","salesUDF"});
		}else{
			confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","LastLink","customerUDF"});
		}
		
		// As in the first list, the contract header is fixed, its links depend on Contracts, and
		// the always-present holidays row closes the section.
		confDet.add(new String[]{"sdp.admin.leftpanel.contractsettings","Header","contractsettings"});
		if(isUnifiedContractEnabled){
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.contractservices","Link","contractService"});
			confDet.add(new String[]{"sdp.admin.common.ratetype","Link","ratetypesettings"});
			confDet.add(new String[]{"sdp.admin.leftpanel.general.supportplan","Link","supportPlan"});
		}
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.operatinghours","Link","ophours"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.holidays","LastLink","holidays"});


	confDet.add(new String[]{"sdp.admin.leftpanel.userandrelatedsettings","Header","userandrelatedsettings"});
	confDet.add(new String[]{"sdp.admin.leftpanel.users.role","Link","role"});
	confDet.add(new String[]{"sdp.admin.leftpanel.users.requestercustomfields","Link","requesterUDF"});
	confDet.add(new String[]{"sdp.admin.leftpanel.users.techniciancustomfields","Link","techUDF"});
	confDet.add(new String[]{"sdp.admin.leftpanel.users.technician","Link","technician"});
	confDet.add(new String[]{"sdp.admin.leftpanel.users.accountManager","Link","accountManager"});
	// leave is always listed, so the directory flag only decides which row closes the user
	// section.
	confDet.add(new String[]{"scp.leaveType.leaveType","Link","leave"});
	// With the directory flag on, queues becomes a plain Link and activeDirectory closes the
	// section; with it off, queues is the LastLink.
	if(isUnifiedADEnabled){
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesksettings.group","Link","queues"});
		confDet.add(new String[]{"sdp.admin.leftpanel.supportcenter.windows","Link","windowsdomain"});
		confDet.add(new String[]{"sdp.admin.requesterImp.ad","LastLink","activeDirectory"});
	}else{
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesksettings.group","LastLink","queues"});
	}
	// The survey block is identical to the first list's: header and all four rows together, or
	// nothing.
	if(isSurveyUnifiedEnabled){
		confDet.add(new String[]{"sdp.admin.leftpanel.usersurveysettings","Header","usersurveysettings"});
		confDet.add(new String[]{"sdp.admin.leftpanel.survey.settings","Link","surveyconfig"});
		confDet.add(new String[]{"sdp.admin.leftpanel.survey.definesurvey","Link","surveyques"});
		confDet.add(new String[]{"sdp.admin.leftpanel.survey.preview","Link","surveypreview"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.surveyresults","LastLink","surveylistview"});
	
	}
	// The organization section is unconditional, runs from orgdetails to backup, and backup closes
	// it.
	confDet.add(new String[]{"sdp.admin.organization.settings","Header","organizationsettings"});	
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.organization","Link","orgdetails"});

	confDet.add(new String[]{"sdp.admin.leftpanel.general.settings","Link","settings"});
	confDet.add(new String[]{"sdp.admin.backup.system.notification","Link","generalnotifrules"});
	confDet.add(new String[]{"sdp.admin.archive.settings.title","Link","archiveSettings"});
	confDet.add(new String[]{"sdp.admin.leftpanel.general.backupschedule","LastLink","backup"});


	// In the integration section api, telephony and the three integration rows are optional;
	// twitter, the remote assistance row and customschedule are always present.
	confDet.add(new String[]{"sdp.admin.leftpanel.integrationandaddons","Header","integrationsettings"});
	if(isSCPAPIUnifiedEnabled){
		confDet.add(new String[]{"sdp.admin.common.api","Link","apisettings"});
	}


	confDet.add(new String[]{"sdp.admin.leftpanel.general.twitter","Link","twitter"});
	if( isUnifiedTelephonyEnabled){
		confDet.add(new String[]{"sdp.admin.telephony.server.settings","Link","telephony"});
	}
	confDet.add(new String[]{"sdp.admin.remoteassistance.remoteassistancesetup","Link","zohomeeting"});

	if(isSCPZohoCrmUnifiedEnabled){
		confDet.add(new String[]{"scp.admin.zohocrm.settings","Link","zohocrm"});
	}
	if(isSCPSalesforceUnifiedEnabled){
		confDet.add(new String[]{"scp.admin.salesforce.settings","Link","salesforce"});
	}
	if(isSCPZReportsUnifiedEnabled){
		confDet.add(new String[]{"scp.admin.integration.zreports.heading","Link","zreports"});
	}
	// customschedule is always the LastLink, so the integration section closes whatever the flags
	// are.
	confDet.add(new String[]{"sdp.admin.custom.schedules","LastLink","customschedule"});

      out.write("\n\n<div class=\"accWrapper\">\n\n");
 // Same rendering rules as the first loop; only the indentation and the click handler,
 // showUnifiedSelectedIcon, differ.
 for(int cnt=0;cnt<confDet.size();cnt++){ 
	String[] linkDet=(String[])confDet.get(cnt);	
	String text =bnd.getString(linkDet[0]);

	if("Header".equals(linkDet[1])) { 

      out.write("\n\t\t\t<div onclick=\"runAccordion('");
      out.print(linkDet[2]);
      out.write("');\">\n");
 // Both branches write identical markup, so in this list the userandrelatedsettings header looks
 // like every other header.
 if("userandrelatedsettings".equals(linkDet[2])) { 

      out.write("\n   \t\t\t\t<div class=\"accTitleHolder\">\n");
 }else { 

      out.write("\n   \t\t\t\t<div class=\"accTitleHolder\">\n");
 } 

      out.write("\n   \n   \t\t\t\t\t<div class=\"accTitle\">");
      out.print(text);
      out.write("</div>\n   \t\t\t\t</div>\n\t\t\t</div>\n\t\t\t<div id=\"");
      out.print(linkDet[2]);
      out.write("\" class=\"accContent\">\n\t\t\t\t<ul class=\"accSubLinks\">\n");
 }else if("Link".equals(linkDet[1])){ 

      out.write("\n\t\t\t\t\t<li id=\"");
      out.print(linkDet[2]);
      out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
      out.print(text);
      // Passes the row id to showUnifiedSelectedIcon, the handler name used throughout the unified
      // list.
      out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showUnifiedSelectedIcon('");
      out.print(linkDet[2]);
      out.write("');\">");
      out.print(text);
      out.write("</a></nobr></li>\n");
 }else if("LastLink".equals(linkDet[1])) { 

      out.write("\n\t\t\t\t\t<li id=\"");
      out.print(linkDet[2]);
      out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
      out.print(text);
      out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showUnifiedSelectedIcon('");
      out.print(linkDet[2]);
      out.write("');\">");
      out.print(text);
      // Closes the ul and accContent block opened by the most recent Header.
      out.write("</a></nobr></li></ul></div>\n");
 }}
			

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
 }

      out.write('\n');
      out.write('\n');
      // The right cell begins with the page title taken from sdp.admin.surveysettings.title.
      out.write("\n        </td>\n        <td align=\"right\" class=\"admindeptsetcontarea\">\n            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                <tr> \n                    <td align=\"left\" valign=\"top\" class=\"bbot\">\n                        <span class=\"captionTitleTxt\">");
      out.print(bnd.getString("sdp.admin.surveysettings.title"));
      out.write("</span>\n                    </td>\n                </tr>\n\n                <tr>\n                    ");


    // Both attributes must be set by the caller: mainJson needs a details array whose first object
    // supplies every field read below, and criteriaSelMap supplies the criterion options.
    JSONObject mainJson             = (JSONObject)request.getAttribute("mainJson");
    LinkedHashMap criteriaSelMap    = (LinkedHashMap)request.getAttribute("criteriaSelMap");
    JSONArray detailsArray          = (JSONArray)mainJson.get("details");
    // Only the first element of details is read; any others are ignored.
    JSONObject detailsObj           = detailsArray.getJSONObject(0);
    // Casts assume stored types, for example isenabled as a Boolean and surveyFrequency as an
    // Integer; a different type fails the cast, and org.json get throws for a missing key, with
    // either exception reaching the catch block.
    boolean isEnabled               = (Boolean)detailsObj.get("isenabled");
    String sender                   = (String)detailsObj.get("sender");
    String surveyMode               = (String)detailsObj.get("surveyMode");
    Integer surveyFrequency         = (Integer)detailsObj.get("surveyFrequency");
    String sucMsg                   = (String)detailsObj.get("sucMsg");
    String failMsg                  = (String)detailsObj.get("failMsg");
    String thankMsg                 = (String)detailsObj.get("thankMsg");
    String surveyDesc               = (String)detailsObj.get("surveyDesc");
    String message                  = (String)detailsObj.get("message");
    String surveyFreq1              = (String)detailsObj.get("surveyFreq1");
    String surveyFreq2              = (String)detailsObj.get("surveyFreq2");
    // Empty by default, so unselected radios and frequency boxes print nothing into their
    // attributes.
    String checkedMode              = "";
    String checkedMode1             = "";
    String checkedMode2             = "";
    String frequencyVal1            = "";
    String frequencyVal2            = "";

    // The two frequency strings pick the radio. Both "0" checks EVERYREQ; only surveyFreq1
    // non-zero checks EVERYNOREQ and fills s_freq1; only surveyFreq2 non-zero checks
    // EVERYUSERNOREQ and fills s_freq2. Example: surveyFreq1 "3", surveyFreq2 "0" and
    // surveyFrequency 3 put checked=true on the second radio and 3 in its box. If both are
    // non-zero, no radio is checked and both boxes stay empty.
    if("0".equals(surveyFreq1) && "0".equals(surveyFreq2)){
        checkedMode                 = "checked=true";
    }else if(!"0".equals(surveyFreq1) && "0".equals(surveyFreq2)){
        checkedMode1                = "checked=true";
        // The box shows surveyFrequency, not the surveyFreq1 string that selected this case.
        frequencyVal1               = surveyFrequency.toString();
    }else if("0".equals(surveyFreq1) && !"0".equals(surveyFreq2)){
        checkedMode2                = "checked=true";
        frequencyVal2               = surveyFrequency.toString();
    }
    // The defaults describe the disabled state. When isenabled is true, the box class, icon class
    // and status text switch to the enabled set, and the action link offers the opposite action,
    // so an enabled survey shows the disable text.
    String displayStr               = bnd.getString("scp.survey.disabled");
    String linkStr                  = bnd.getString("sdp.admin.setup.ad.enable");
    String classStr                 = "br_disable paddingTen";
    String imgClass                 = "scpicon72 mr5"; 
    if(isEnabled){
        classStr                    = "br_enable paddingTen";
        imgClass                    = "scpicon57 mr5"; 
        displayStr                  = bnd.getString("scp.survey.enabled");
        linkStr                     = bnd.getString("sdp.admin.setup.ad.disable");
    }
                        

      // r_main wraps the whole form; saveSurvey in the closing script searches inside it for
      // inputs by id and by name.
      out.write("\n                    <td width=\"100%\" align=\"left\" valign=\"bottom\" class=\"fontBigBold\">\n                        <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" id=\"r_main\">\n                            ");
      // Hidden status strip with its own close link; nothing in this page shows it directly.
      out.write("\n<tr>\n\t<td>\n\t\t<div id=\"validnMsg\" style=\"display:none; margin:5px 0px 5px 0px;\">\n\t\t\t<table border=\"0\" cellpadding=\"2\" cellspacing=\"0\" align=\"center\" style=\"margin-top:2px;\" >\n\t\t\t    <tr>\n\t\t\t        <td valign=\"middle\"><span id=\"validnmsgspan\" class=\"validSuccess\"></span></td>\n\t\t\t        <td valign=\"middle\" style=\"padding-top:5px;\"><span id=\"validnMsgstr\"></span></td>\n\t\t\t        <td valign=\"middle\" style=\"padding-top:5px; font:15px;\"><a href=\"javascript:void(0);\" onclick=\"javascript:closeSuccessmsg();\"><strong> X </strong></a></td>\n\t\t\t    </tr>\n\t\t\t</table>\n\t\t</div>\n\t</td>\n</tr>\n");
      out.write('\n');
      // errdiv_Msg starts hidden, and saveSurvey hides it again at the start of each save attempt.
      out.write("\n                            <div class=\"valdtMsg paddingTen\" style=\"display:none;\" id=\"errdiv_Msg\">\n                                <div class=\"floatLeft mr10\"><img src=\"images/spacer.gif\" class=\"scpicon121\" border=\"0\" /></div>\n                                <div class=\"lheight19 ml40\">\n                                    <div class=\"floatRight cursourPointer\"><img src=\"images/spacer.gif\" class=\"scpicon122\" border=\"0\" onclick=\"ShowHide('errdiv_Msg');\"/></div>\n                                    <div class=\"fsize12\" id=\"err_Msg\"></div>\n                                </div>\n                            </div> \n                            <tr> \n                                <td align=\"left\" valign=\"top\">\n                                    <input type=\"hidden\" value=\"");
      // Keeps the localized invalid-number text in a hidden input with id invalidnumber, where
      // client script can read it by id.
      out.print(bnd.getString("sdp.common.invalidnumber"));
      out.write("\" id=\"invalidnumber\">\n                                    <div id=\"surveyList\" style=\"display:block;\">\t\n                                        <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"4\"  class=\"whitebgBorder\">\n                                            <tr>\n                                                <td align=\"left\" valign=\"middle\" nowrap=\"nowrap\" background=\"/images/filterbg.gif\"> \n                                                    <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\n                                                        <tr>\n                                                            <td width=\"86%\" nowrap=\"nowrap\" class=\"fontBigBold\" > \n                                                                ");
      out.print(bnd.getString("sdp.admin.surveysettings.header"));
      out.write("\n                                                            </td>\n                                                        </tr>\n                                                    </table>\n                                                </td>\n                                            </tr>\n                                            <tr>\n                                                <td>\n                                                    <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"4\">\n                                                        <tr>\n                                                            <td class=\"");
      // classStr and imgClass were chosen above from isenabled.
      out.print(classStr);
      out.write("\" colspan=\"2\">\n                                                                <div class=\"mt3 floatLeft\"><img src=\"images/spacer.gif\" id=\"EnableOrDisableIcon\" class=\"");
      out.print(imgClass);
      out.write("\" border=\"0\" align=\"absmiddle\" ><span>");
      out.print(displayStr);
      // en_dis_survey is the toggle link bound in the closing script; its text is linkStr.
      out.write("</span></div>\n                                                                <a href=\"javascript:void(0);\" id=\"en_dis_survey\" class=\"actionbttn ml10\">");
      out.print(linkStr);
      out.write("</a>\n                                                            </td>\n\n                                                        </tr>\n                                                        <tr>\n                                                            <td nowrap=\"nowrap\">");
      out.print(bnd.getString("sdp.admin.surveysettings.surveydetails.sender"));
      out.write("<span class=\"mandatory\">*</span></td>\n                                                            <td><input type=\"text\" id=\"s_name\" style=\"width:600px;\" value=\"");
      // The sender goes into a double-quoted value attribute, so escapeHtml turns any quote into
      // &quot; and the attribute ends where intended.
      out.print(escapeHtml(sender));
      out.write("\" class=\"formStyle bordergray\"/></td>\n                                                        </tr>\n                                                        <tr>\n                                                            <td valign=\"top\">");
      out.print(bnd.getString("sdp.admin.surveysettings.surveydetails.welcome"));
      out.write("</td>\n                                                            <td><textarea style=\"width:600px;\" id=\"s_wel\" class=\"formStyle bordergray\">");
      // The welcome, success, failure and thank-you texts are placed inside textareas after the
      // same escaping, so a stored </textarea> would show as text.
      out.print(escapeHtml(message));
      out.write("</textarea></td>\n                                                        </tr>\n\n                                                        <!-- Survey description -->\n                                                        <tr class=rowOdd> \n                                                            <td class=fontBlack vAlign=top nowrap=\"nowrap\" align=left>");
      out.print(bnd.getString("sdp.admin.surveysettings.surveydetails.description"));
      // The description row holds only an empty zEditor div; its content comes later from the
      // hidden sur_cont div when surEditorFun runs.
      out.write("</td>\n                                                            <td class=fontBlack vAlign=top align=left>\n                                                                <div id=\"zEditor\"></div>\n                                                            </td>\n                                                        </tr>\n                                                        <!-- Survey description end -->\n\n                                                        <tr>\n                                                            <td valign=\"top\">");
      out.print(bnd.getString("sdp.admin.surveysettings.surveydetails.success"));
      out.write("</td>\n                                                            <td><textarea style=\"width:600px;\" id=\"s_suc_msg\" class=\"formStyle bordergray\">");
      out.print(escapeHtml(sucMsg));
      out.write("</textarea></td>\n                                                        </tr>\n                                                        <tr>\n                                                            <td valign=\"top\">");
      out.print(bnd.getString("sdp.admin.surveysettings.surveydetails.failure"));
      out.write("</td>\n                                                            <td><textarea style=\"width:600px;\" id=\"s_fail_msg\" class=\"formStyle bordergray\">");
      out.print(escapeHtml(failMsg));
      out.write("</textarea></td>\n                                                        </tr>\n                                                        <tr>\n                                                            <td valign=\"top\">");
      out.print(bnd.getString("sdp.admin.surveysettings.surveydetails.thanks"));
      out.write("</td>\n                                                            <td><textarea style=\"width:600px;\" id=\"s_thk_msg\" class=\"formStyle bordergray\">");
      out.print(escapeHtml(thankMsg));
      out.write("</textarea></td>\n                                                        </tr>\n\n                                                        <tr class=\"rowEven\"> \n                                                            <td class=\"fontBlackBold\" valign=\"top\" align=\"left\" colspan=\"2\">");
      out.print(bnd.getString("sdp.admin.rule.addrules"));
      out.write("</td>\n                                                        </tr>\n                                                        <tr>\n                                                            <td class=\"paddingTen\" colspan='2'>\n                                                                ");
      // One criteria row as a template, made of a criterion select, a condition select, a value
      // box with an optional picker popup, and an and/or comparator. The closing script copies
      // this markup into critCont before any rows are added.
      out.write("\n\t\t\t\t\n<div class=\"gBackTBor paddingMarginZero boreded\" id=\"critdiv\" style=\"border-bottom:none;\">\n\t\t\t\t\t<table cellpadding=\"5\" cellspacing=\"0\" border=\"0\" width=\"100%\" class=\"c-table\">\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td width=\"100%\" height=\"30\" valign=\"top\" class=\"borBeded pt10\" >\n\t\t\t\t\t\t\t\t<div class=\"floatLeft mr10 height19\" style=\"width:20%;\" >\n\t\t\t\t\t\t\t\t\t<select onChange=\"$B_rule.cCrit(this);\" name=\"sel_crit\" style=\"width:100%;\" class=\"formStyle bordergray\" >\n\t\t\t\t\t\t\t\t\t\t<option value=\"0\" selected>");
      out.print(bnd.getString("sdp.admin.rule.addrule.criteria.choose"));
      out.write("</option>\n\t\t\t\t\t\t\t\t\t\t");

						// Options follow criteriaSelMap's iteration order, which for a
						// LinkedHashMap is insertion order; each key becomes the option value and
						// each value its label, both cast to String. An empty map leaves only the
						// choose option.
						Set crit_set = criteriaSelMap.entrySet();
						Iterator crit_It = crit_set.iterator(); 
						while(crit_It.hasNext()) {
							Map.Entry crit_Map = (Map.Entry)crit_It.next();
							String crit_key = (String)crit_Map.getKey();
							String crit_str = (String)crit_Map.getValue();
						
      out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
      out.print(crit_key);
      out.write('"');
      out.write('>');
      out.print(crit_str);
      out.write("</option>\n\t\t\t\t\t\t\t\t\t\t");
}
						
      // The condition select starts with only the choose option; no other option is added to it
      // here.
      out.write("\n\t\t\t\t\t\t\t\t\t</select>\n\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t<div class=\"floatLeft mr10\" style=\"width:15%;\">\n\t\t\t\t\t\t\t\t\t<select class=\"formStyle bordergray height19\" style=\"width:150px;\" name=\"sel_cond\" id=\"sel_cond\">\n\t\t\t\t\t\t\t\t\t\t<option value=\"0\" selected>");
      out.print(bnd.getString("sdp.admin.rule.addrule.condition.choose"));
      out.write("</option>\n\t\t\t\t\t\t\t\t\t</select>\n\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t<div class=\"floatLeft mr20\" style=\"width:40%;\">\n\t\t\t\t\t\t\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t\t\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t\t\t<td width=\"100%\" valign=\"top\" id=\"dynamicTd\" ><input type=\"text\" class=\"formStyle\" name=\"textval\" onkeyup=\"$B_rule.updateTxtVal(this);\" style=\"width:357px;\" /></td>\n\t\t\t\t\t\t\t\t\t\t<td valign=\"top\" class=\"hide\" id=\"popup\"><img src=\"images/spacer.gif\" class=\"scpicon124 cursourPointer ml3\" border=\"0\" alt='");
      out.print(bnd.getString("sdp.reports.customReport.select"));
      out.write("' title='");
      out.print(bnd.getString("sdp.reports.customReport.select"));
      out.write("' /></td>\n\t\t\t\t\t\t\t\t\t</tr>\t\n\t\t\t\t\t\t\t\t\t</table> \n\t\t\t\t\t\t\t\t\t<div id=\"crit_resp_1\" style=\"display:none; position:absolute;\" ></div>\n\t\t\t\t\t\t\t\t\t<input type=\"hidden\" name=\"critId\"  id=\"critId_1\">\n\t\t\t\t\t\t\t\t\t<input type=\"hidden\" name=\"crit_vals\" id=\"crit_vals\">\n\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t<div class=\"floatLeft\"  >\n\t\t\t\t\t\t\t\t\t<select class=\"bordergray height19\" style=\"width:60px;\" name=\"comparator\">\n\t\t\t\t\t\t\t\t\t\t<option value=\"and\">");
      out.print(bnd.getString("sdp.admin.common.and"));
      out.write("</option>\n\t\t\t\t\t\t\t\t\t\t<option value=\"or\">");
      out.print(bnd.getString("sdp.admin.common.or"));
      out.write("</option>\n\t\t\t\t\t\t\t\t\t</select>\n\t\t\t\t\t\t\t</div></td>\n\t\t\t\t\t\t\t<td align=\"right\" nowrap=\"nowrap\" class=\"borBeded\" ><img src=\"images/spacer.gif\" border=\"0\" class=\"scpicon117\" hspace=\"10\" title='");
      out.print(bnd.getString("scp.admin.rule.criteria.remove"));
      // Both the link and the icon call addSec with critdiv and critId to append another criteria
      // row.
      out.write("' /></td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t</table>\t\n\t\t\t\t</div>\n\n\t\t\t\t<div class=\"gBackTBor paddingMarginZero boreded\" style=\"border-top:none;\">\n\t\t\t\t\t<table cellpadding=\"5\" cellspacing=\"0\" border=\"0\" width=\"100%\" >\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td height=\"30\" width=\"100%\" valign=\"middle\" ><a class=\"bluelinkTxtwul fsize12 ml5\" onClick=\"$B_rule.addSec('critdiv','critId');\">");
      out.print(bnd.getString("scp.admin.rule.criteria.add"));
      out.write("</a></td>\n\t\t\t\t\t\t\t<td width=\"30\" align=\"right\" nowrap=\"nowrap\"><a onClick=\"$B_rule.addSec('critdiv','critId');\"><img src=\"images/spacer.gif\" border=\"0\" class=\"scpicon118\" hspace=\"10\" align=\"absmiddle\" title='");
      out.print(bnd.getString("scp.admin.rule.criteria.add"));
      // Hidden divs keep localized condition names, the criteria error text and markup snippets in
      // the page, where client script can read them by id.
      out.write("' /></a></td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t</table>\n\t\t\t\t</div>\n\n                            <div class=\"hide\" id=\"txt_con\">");
      out.print(bnd.getString("sdp.admin.rule.addrule.condition.contains"));
      out.write("</div>\n                            <div class=\"hide\" id=\"txt_dcon\">");
      out.print(bnd.getString("sdp.admin.rule.addrule.condition.dncontain"));
      out.write("</div>\n                            <div class=\"hide\" id=\"txt_is\">");
      out.print(bnd.getString("sdp.admin.rule.addrule.condition.is"));
      out.write("</div>\n                            <div class=\"hide\" id=\"txt_isn\">");
      out.print(bnd.getString("sdp.admin.rule.addrule.condition.isnot"));
      out.write("</div>\n                            <div class=\"hide\" id=\"txt_beg\">");
      out.print(bnd.getString("sdp.admin.rule.addrule.condition.begins"));
      out.write("</div>\n                            <div class=\"hide\" id=\"txt_end\">");
      out.print(bnd.getString("sdp.admin.rule.addrule.condition.ends"));
      out.write("</div>\n                            <div class=\"hide\" id=\"txt_crit\">");
      out.print(bnd.getString("sdp.admin.rule.choosecriteria"));
      out.write("</div>\n                            <div class=\"hide\" id=\"crit_errMsg\"><li>");
      out.print(bnd.getString("scp.admin.rule.error.criteria"));
      // Hidden snippets: cont_Html is a contact search box, txt_Html a plain text box and
      // multi_Html an empty multi-value list.
      out.write("</li></div>\n                            <div class=\"hide\" id=\"cont_Html\">\n                                <div id=\"multiCVals\" class=\"select-match-cont\">\n                                    <ul><li class=\"bu-sel-inputval\"><input type=\"text\" id=\"contactVal\" onfocus=\"$B_rule.removeText(this);\" onblur=\"$B_rule.placeText(this);\" onkeyup=\"$B_rule.searchContact(this);\" class=\"bu-sel-inputval\" value=\"");
      out.print(bnd.getString("sdp.accountsview.type.contact"));
      out.write("\"/></li></ul>\n                                </div>\n                                <div id=\"cdropdown\" class=\"autocomplete\" style=\"display:none; width:350px;\" ></div>\n                            </div>\n                            <div class=\"hide\" id=\"txt_Html\">\n                                <input type=\"text\" class=\"formStyle\" name=\"textval\" onkeyup=\"$B_rule.updateTxtVal(this);\"  style=\"width:357px; height:20px;\"/>\n                            </div>\n                            <div class=\"hide\" id=\"multi_Html\">\n                                <div id=\"multiCVals\" class=\"select-match-cont\">\n                                    <ul></ul>\n                                </div>\n                            </div>\n                            <div class=\"hide\" id=\"cont_Html2\"><li id=\"action_vals_d0\">$");
      out.print(bnd.getString("sdp.commom.contact"));
      out.write("</li></div>\n                                \n                                ");
      out.write("\n                                                            </td>\t\n                                                        </tr>\n                                                        <tr class=\"rowEven\"> \n                                                            <td class=\"fontBlackBold\" valign=\"top\" align=\"left\" colspan=\"2\">");
      // The scheduling block follows, made of three radios that share the name surveyMode.
      out.print(bnd.getString("sdp.admin.surveysettings.schedulesurvey.title"));
      out.write("</td>\n                                                        </tr>\n                                                        <tr> \n                                                            <td class=fontBlack vAlign=top nowrap=\"nowrap\" align=left>");
      out.print(bnd.getString("sdp.admin.surveysettings.schedulesurvey.everytime"));
      // Radio values EVERYREQ, EVERYNOREQ and EVERYUSERNOREQ are what saveSurvey sends as
      // surveyMode; the checkedMode strings are spliced in as raw attribute text, and at most one
      // of them is non-empty.
      out.write(" </td>\n                                                            <td class=fontBlack vAlign=top nowrap=\"nowrap\" align=left> <table border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\n                                                                    <tr> \n                                                                        <td width=\"3%\">\n                                                                            <input type=\"radio\" name=\"surveyMode\" value=\"EVERYREQ\" id=\"surveyMode\" ");
      out.print(checkedMode);
      out.write(" class=\"formcheckbox\">\n                                                                        </td>\n                                                                        <td width=\"97%\" nowrap=\"nowrap\" class=\"fontBlack\"> ");
      out.print(bnd.getString("sdp.admin.surveysettings.schedulesurvey.everytime.allclosedrequests"));
      out.write("</td>\n                                                                    </tr>\n                                                                    <tr> \n                                                                        <td> \n                                                                            <input type=\"radio\" name=\"surveyMode\" id=\"EveryNoOfReq\" value=\"EVERYNOREQ\" ");
      out.print(checkedMode1);
      // Both frequency boxes share the name surFrequency; saveSurvey tells them apart by reading
      // the one in the same table row as the checked radio.
      out.write(" class=\"formcheckbox\">\n                                                                        </td>\n                                                                        <td nowrap=\"nowrap\" class=\"fontBlack\">\n                                                                            <input type=\"text\" name=\"surFrequency\" id=\"s_freq1\" style=\"width:40px;\" value=\"");
      out.print(frequencyVal1);
      out.write("\" class=\"formStyle bordergray\"/>&nbsp;");
      out.print(bnd.getString("sdp.admin.surveysettings.schedulesurvey.everytime.afternclosedrequests"));
      out.write("\n                                                                        </td>\n                                                                    </tr>\n                                                                    <tr> \n                                                                        <td> \n                                                                            <input type=\"radio\" name=\"surveyMode\" id=\"EveryUserNoOfReq\" value=\"EVERYUSERNOREQ\"  ");
      out.print(checkedMode2);
      out.write(" class=\"formcheckbox\">\n                                                                        </td>\n                                                                        <td nowrap=\"nowrap\" class=\"fontBlack\">\n                                                                            <input type=\"text\" name=\"surFrequency\" id=\"s_freq2\" style=\"width:40px;\" value=\"");
      out.print(frequencyVal2);
      out.write("\" class=\"formStyle bordergray\"/>&nbsp;");
      out.print(bnd.getString("sdp.admin.surveysettings.schedulesurvey.everytime.afternclosedrequestsfromrequester"));
      // The save button's id, savesurvery, must match the selector bound in the closing script.
      out.write("\n                                                                        </td>\n                                                                    </tr>\n                                                                </table>\n                                                                <br> </td>\n                                                        </tr>\n\n                                                        <tr>\n                                                            <td class=\"pl10\" align=\"left\" height=\"50\" style=\"background-color:#f3f3f3;\" colspan=\"2\">\n                                                                <input type=\"button\" value=\"");
      out.print(bnd.getString("sdp.common.save"));
      // Hidden localized messages for save success and failure, enable and disable notices, and
      // toggle texts, all readable by id.
      out.write("\" class=\"subtbtn normalbold\" id=\"savesurvery\">&nbsp;\n                                                            </td>\n                                                        </tr>\n                                                    </table>\n\t\t\t\t\t\t\t\t\t\t\t\t</td>\n                                            </tr>\n                                        </table>\n                                    </div>\n                                </td>\n                            </tr>       \n                            <div class=\"hide\" id=\"save_Msg\">");
      out.print(bnd.getString("sdp.admin.defaultconfiguration.save.success"));
      out.write("</div>\n                            <div class=\"hide\" id=\"save_error_Msg\">");
      out.print(bnd.getString("sdp.admin.defaultconfiguration.save.failure"));
      out.write("</div>\n                            <div class=\"hide\" id=\"enableMsg\">");
      out.print(bnd.getString("scp.survey.msg.enabled"));
      out.write("</div>\n                            <div class=\"hide\" id=\"disableMsg\">");
      out.print(bnd.getString("scp.survey.msg.disabled"));
      out.write("</div>\n                            <div class=\"hide\" id=\"disable_txt\">");
      out.print(bnd.getString("sdp.admin.setup.ad.disable"));
      out.write("</div>\n                            <div class=\"hide\" id=\"enable_txt\">");
      out.print(bnd.getString("sdp.admin.setup.ad.enable"));
      out.write("</div>\n                            <div class=\"hide\" id=\"disable_rule\">");
      out.print(bnd.getString("scp.survey.disabled"));
      out.write("</div>\n                            <div class=\"hide\" id=\"enable_rule\">");
      out.print(bnd.getString("scp.survey.enabled"));
      out.write("</div>\n                            <div class=\"hide\" id=\"srchTxt\">");
      out.print(bnd.getString("sdp.accountsview.type.contact"));
      // surveyDesc is printed without escapeHtml; surEditorFun later reads this div's inner HTML
      // as the editor's starting content.
      out.write("</div>\n                            <div id=\"sur_cont\" class=\"hide\">");
      out.print(surveyDesc);
      out.write("</div>\n                        </table>\n                    </td>\n                </tr>\n                <tr> \n                    <td align=\"left\" valign=\"top\">&nbsp;</td>\n                </tr>\n                <tr><td>");
      // Help card: helpcoll is the collapsed bar and helpexp the expanded body, swapped by
      // swap2LayerC; helpcoll starts hidden, so the card opens expanded.
      out.write("\n\n\n\n                                      <tr>\n                                        <td style=\"padding:10px\"><div id=\"helpcoll\" style=\"display:none\" > \n                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                              <tr> \n                                                <td width=\"26\" style=\"background-repeat:no-repeat;\" background=\"/images/helpcardtile.gif\"><a href=\"#\"><img src=\"/images/helpcardleftcap.gif\" width=\"30\" height=\"27\" border=\"0\"></a></td>\n                                                <td width=\"98%\" align=\"left\" background=\"/images/helpcardtile.gif\" class=\"fontbigbold\" style=\"padding-left:1px; background-repeat:repeat-x;\" ><a href=\"javascript:void(0);\" onclick=\"javascript:swap2LayerC('helpexp','helpcoll');\" class=\"fontbigbold\" style=\"display:block;width:100%;text-decoration:none\" >");
      out.print(bnd.getString("sdp.header.help"));
      out.write(" <img hspace=\"5\" align=\"absmiddle\" src=\"/images/cls-arrow.gif\" border=\"0\" /></a></td> \n                                                <td width=\"4%\" style=\"background-repeat:no-repeat;\" align=\"right\" background=\"/images/helpcardtile.gif\"><a href=\"javascript:swap2LayerC('helpexp','helpcoll');\" style=\"display:block;width:100% \" ><img src=\"/images/helpcardrightcap.gif\" width=\"23\" height=\"27\" border=\"0\"></a></td>\n                                              </tr>\n                                            </table>\n                                          </div>\n                                          <div id=\"helpexp\">\n                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                              <tr> \n                                              <td width=\"26\" background=\"/images/helpcardtoptile.gif\"><img src=\"/images/helpcardltcorner.gif\" width=\"26\" height=\"26\"></td>\n                                              <td align=\"right\" background=\"/images/helpcardtoptile.gif\" class=\"fontBlack\"> \n");
      out.write("                                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                                    <tr>\n                                                      <td width=\"99%\" onclick=\"javascript:swap2LayerC('helpcoll','helpexp');\" class=\"fontBigBold cursourPointer alignLeft\" style=\"padding-left:5px\">");
      out.print(bnd.getString("sdp.header.help"));
      out.write("<img hspace=\"10\" align=\"absmiddle\" src=\"/images/opn-arrow.gif\" border=\"0\" /></td>\n                                                      \n                                                  </tr>\n                                                </table>\n                                              </td>\n                                              <td width=\"15\" align=\"right\" valign=\"top\" background=\"/images/helpcardtoptile.gif\"><img src=\"/images/helpcardrtcorner.gif\" width=\"15\" height=\"26\"></td>\n                                            </tr>\n                                            <tr> \n                                              <td background=\"/images/helpcardlefttile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                              <td align=\"left\" valign=\"top\" class=\"fontBlack\" style=\"padding:5px\"><br>\n");

			// The help file is named admin_helpcard_ followed by the task attribute, plus a
			// language suffix when the locale string starts with one of the listed prefixes.
			Locale locale = ResourcesUtil.getInstance().getLocale(request);
		
			// A null task still concatenates, giving admin_helpcard_null as the base name.
			String task=(String)request.getAttribute("task");
			System.out.println(" Task is "+task);
			// Stays null for a null locale, which fails every prefix test and takes the plain
			// .html name.
			String localeStr = null;
			if(locale!=null){
				localeStr = locale.toString();
			}
			String fileName = "admin_helpcard_"+task;
			// baseFile keeps the untranslated name for the fallback check below.
			String baseFile = fileName+".html";
			// The tests use the full locale string, so fr_CA matches fr and gives
			// admin_helpcard_<task>_fr.html. An unlisted locale such as de_DE falls through to the
			// base name, making fileName equal to baseFile.
			if(localeStr!=null && localeStr.startsWith("zh")){
				fileName = fileName+"_zh.html";
			}else if(localeStr!=null && localeStr.startsWith("ja")){
				fileName = fileName+"_ja.html";
			}else if(localeStr!=null && localeStr.startsWith("fr")){
				fileName = fileName+"_fr.html";
			}else if(localeStr!=null && localeStr.startsWith("es")){
				fileName = fileName+"_es.html";
			}else if(localeStr!=null && localeStr.startsWith("pt")){
				fileName = fileName+"_pt.html";
			}else if(localeStr!=null && localeStr.startsWith("iw")){
				fileName = fileName+"_iw.html";
			}else if(localeStr!=null && localeStr.startsWith("ru")){
				fileName = fileName+"_ru.html";
			}else if(localeStr!=null && localeStr.startsWith("da")){
				fileName = fileName+"_da.html";
			}else if(localeStr!=null && localeStr.startsWith("it")){
				fileName = fileName+"_it.html";
			}else if(localeStr!=null && localeStr.startsWith("sr")){
				fileName = fileName+"_sr.html";
			}else if(localeStr!=null && localeStr.startsWith("vi")){
				fileName = fileName+"_vi.html";
			}else if(localeStr!=null && localeStr.startsWith("no")){
				fileName = fileName+"_no.html";
			}else if(localeStr!=null && localeStr.startsWith("pl")){
				fileName = fileName+"_pl.html";
			}else{
				fileName = fileName+".html";
			}
			// A fixed directory under the server home directory system property, ending with a
			// separator so a file name can be appended directly.
			String filePath = System.getProperty("jboss.home.dir")+File.separator+"applications"+File.separator+"extracted"+File.separator+"AdventNetSupportCenter.eear"+File.separator+"AdventNetServiceDeskWC.ear"+File.separator+"AdventNetServiceDesk.war"+File.separator+"html"+File.separator;
            StringBuffer fileContent  = new StringBuffer();
		 	File file = new File(filePath+fileName);
		 	// Falls back to the untranslated file when the localized one is absent; for an
		 	// unlisted locale the same path is checked twice.
		 	if(!file.exists()){
		 		file = new File(filePath+baseFile);
		 	}
             // If neither file exists, fileContent stays empty and the help body prints nothing,
             // without error.
             if(file.exists()){
				FileInputStream fis = new FileInputStream(file);
				// Reads as UTF-8, line by line.
				BufferedReader reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
				String eachLine = null;
				while((eachLine=reader.readLine())!=null){
					if(fileContent==null){
						fileContent = new StringBuffer();
					}
					// readLine strips each line ending and \n is re-added after every line, so
					// CRLF endings become \n and a non-empty file's content always ends with a
					// newline.
					fileContent.append(eachLine+"\n");
			 	}   		
				reader.close();
		 	}

      out.write("\n\t");
      // The help file's HTML is printed as-is into the card body, and the inline MsoNormal rule
      // follows it.
      out.print(fileContent.toString());
      out.write("\n<style>\n.MsoNormal {\n        font:10px verdana,arial;\n}\n</style>\n\t\t\t\t\t\t                                              </td>\n                                              <td background=\"/images/helpcardrighttile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                            </tr>\n                                            <tr valign=\"bottom\"> \n                                              <td background=\"/images/helpcardbottile.gif\"><img src=\"/images/helpcardlbcorner.gif\" width=\"26\" height=\"14\"></td>\n                                              <td background=\"/images/helpcardbottile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                              <td align=\"right\" background=\"/images/helpcardbottile.gif\"><img src=\"/images/helpcardrbcorner.gif\" width=\"15\" height=\"14\"></td>\n                                            </tr>\n                                          </table></div></td>\n                                      </tr>\n");
      out.write('\n');
      // Closing script. critCont snapshots the template row before the ready handler runs. On
      // ready, the survey config entry in the usersurveysettings section is highlighted, the
      // editor is created through a 1000 ms setTimeout, and mainJson is printed as a script
      // literal and passed to buildSurveyCrit.
      out.write("</td></tr>\n            </table>\n        </td>\n    </tr>\n</table>\n<script>\nvar surEditor = null;\nvar critCont = jQuery('#critdiv').html();\njQuery(document).ready(function() {\n        showSelected(\"usersurveysettings\", \"surveyconfig\");\n        closeDialogLater();\n        setTimeout('surEditorFun();', 1000);//No I18N\n        var mainJson = ");
      // JSONObject.toString gives JSON text, so mainJson arrives in the script as an object with
      // the same details and criteria arrays read above.
      out.print(mainJson);
      // Clicks on scpicon117 images remove a criteria row through delegation on document, so rows
      // added later are covered. Popup clicks are unbound and then rebound so only one handler
      // remains, and save calls saveSurvey. The toggle shows a progress indicator, posts to
      // /DefaultConfigDef.do?action=en_dis_survey and restyles the link unless the reply text is
      // null.
      out.write(";\n        buildSurveyCrit(mainJson);\n\tjQuery(document).on('click','img.scpicon117',function(e){ //No I18N  \n                $B_rule.removeSec(this);\n        }).off('click','#popup').on('click','#popup',function(e) {//No I18N\n                $B_rule.openPopup(this);\n        }).find('#savesurvery').bind('click', function(e) {//No I18N\n                saveSurvey();\n        }).end().find('#en_dis_survey').bind('click', function(e) {//No I18N\n                var jth = jQuery(this);\n                parent.invokeProgressIndicator(null,$Val(\"loadingMsg\"),'progress');//No I18N\n                var url = '/DefaultConfigDef.do?action=en_dis_survey';\n                jQuery.post(url, function( data ) {\n                        if(data !== \"null\"){\n                            $B_rule.en_dis_Res_Style(data,jth);\n                        }\n                });\n        });\n});\nfunction saveSurvey(){\n        jQuery('#errdiv_Msg').css('display','none');//No I18N\n        var jq = jQuery('#r_main');var ruleobj = {\"details\":[],\"criteria\":[]};\n");
      // The checked radio sets surMode; unless it is EVERYREQ, the surFrequency box in the radio's
      // row is read and checked with isNumVal, and a failure stops the save. The details are then
      // collected by id, with the editor's content as msg, criteria are added by setCritObj, and
      // the result is serialized with Object.toJSON and posted as items to saveSurveySettings.
      out.write("        var retVal = true,surMode,freqVal=\"\";\n        jq.find('input[name=surveyMode]').each(function(){\n            var th = jQuery(this);\n            if(th.attr('checked') === 'checked'){     \n                surMode = th.val();\n                if(surMode !== \"EVERYREQ\"){\n                    freqVal = th.parents('tr').eq(0).find('input[name=surFrequency]').val();\n                    retVal = isNumVal(freqVal.trim());\n                }\n            }\n        });\n        if(!retVal){return false;}\n        var details = {\"sender\" : getIdVal(jq,'s_name'), \"s_wel\" : getIdVal(jq,'s_wel') , \"suc_msg\" : getIdVal(jq,'s_suc_msg'),\"fail_msg\" : getIdVal(jq,'s_fail_msg'),\"thk_msg\" : getIdVal(jq,'s_thk_msg'),\"msg\" : surEditor.getContent(),\"surveyMode\":surMode,\"frequencyVal\":freqVal};//No I18N\n        ruleobj.details.push(details);\n        ruleobj = $B_rule.setCritObj(jq,ruleobj);\n        var items = Object.toJSON(ruleobj);\n        var url = '/DefaultConfigDef.do?action=saveSurveySettings';\n        jQuery.post(url, {\"items\" :items},  function( data ) {//No I18N\n");
      // Only the reply text true shows the success message, and any other reply shows the failure
      // message. buildSurveyCrit adds one row fewer than criteria.length because the template row
      // already exists: three saved criteria mean two addSec calls, after which buildCritObj fills
      // all three. surEditorFun seeds the editor from sur_cont and sets its width to 600px.
      out.write("                if(data === \"true\"){\n                      showStatusMsg(\"Success\",$Html('save_Msg'));\n                }else{\n                      showStatusMsg(\"Exception\",null,$Html('save_error_Msg'));\n                }\n        });\n}\nfunction buildSurveyCrit(json){\n        if(json !== null || json !== undefined){\n                var siz1 = json.criteria.length;\n                for(var i=0; i < siz1-1; i++) {$B_rule.addSec('critdiv','critId');}\n                $B_rule.buildCritObj(jQuery('#r_main'),json,siz1);\n        }\n}\nfunction surEditorFun() {\n    ZE_Init.needEditorFocus = false;\n    var cont = $Html('sur_cont');//No I18N\n    surEditor = ZE.create({id: \"zEditor\", content: cont});//No I18N\n    removeInlineImgs(surEditor);\n    jQuery('#zEditor').find('.ze').css({'width':'600px'});//No I18N\n}\n</script>\n");
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException is let through without handling. For any other throwable, out is reset
      // to the writer saved at setup, buffered output is cleared if a buffer exists, and the
      // throwable goes to the page context's exception handler; if setup failed before the page
      // context existed, that step is skipped.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early returns after a refused authorization check, and
      // hands the page context back to the factory; it is skipped only when no factory was
      // obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
