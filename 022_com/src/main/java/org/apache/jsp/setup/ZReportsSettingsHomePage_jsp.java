/*
 * Renders the admin settings page for the reports integration as one HTML response. The response
 * has a head block with theme, locale and script includes, a left accordion navigation, and a
 * content pane with setup steps and a button that fetches the settings form. The navigation is
 * built in two stages: a list of three-element string arrays (resource key, entry kind, element
 * id) is filled according to which modules are enabled, then one loop turns each entry into
 * markup, with Header entries opening a section and LastLink entries closing it. Which of the two
 * navigation layouts is built depends on whether business units are enabled, and each layout
 * checks page authorization first and ends the response early when it fails. Labels come from a
 * request-bound resource bundle, and stylesheet and script URLs carry the build number as their
 * query string.
 */
package org.apache.jsp.setup;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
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
import org.json.JSONObject;

/**
 * The container calls _jspService once per request; the Jasper base class supplies the servlet
 * lifecycle around it, and JspSourceDependent exposes the included fragments through
 * getDependants.
 */
public final class ZReportsSettingsHomePage_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths of the included page fragments; filled once in the static block and afterwards only
   * read, through getDependants.
   */
  private static Vector _jspx_dependants;

  static {
    // Initial capacity 5 fits the five fragment paths added below.
    _jspx_dependants = new Vector(5);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/setup/../setup/GeneralLeftNav.jspf");
    _jspx_dependants.add("/setup/../setup/../setup/UnifiedLeftNav.jspf");
    _jspx_dependants.add("/setup/ZReportsSettingsHomePage.jspf");
  }

  /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
  public java.util.Map<String, Long> getDependants() {
    // Each path maps to -1L. The merge function keeps the first value if a path were listed twice,
    // so a duplicate cannot make toMap throw. Null is returned, not an empty map, only when the
    // vector was never set.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Handles one request in a fixed order: head block, authorization check, navigation for one of
   * two layouts, then the content pane. Any failure after the page context exists is routed to the
   * catch block.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    // Declared before the try so the catch and finally blocks can reach them even when setup fails
    // part way; each stays null until assigned.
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
      // Set before any output is written, so the response is sent with UTF-8 encoding.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments are: no error page URL, a session required, an 8192-character buffer and
      // autoflush on. The buffer is what lets the catch block drop unsent output before handling
      // an error.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // The context was asked to join a session, so this is non-null, which the userType lookup
      // below relies on.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");

	// A request carrying the fromPage attribute gets the charset meta tag; any other request gets
	// the compatibility meta tag instead, never both.
	if(request.getAttribute("fromPage") != null) {
	
      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");

	} else {
	
      out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");

	}
	
      out.write('\n');
      out.write("\n\n\n\n\n\n\n");
  // Bound to the request; every label on the page, each navigation entry's text included, is
  // looked up through it by key.
  SDResourceBundle bnd = new SDResourceBundle(request);
      out.write('\n');

// Appended to each stylesheet and script URL below as a query string, so a new build number gives
// new URLs for the same files.
String buildNum = SDDataManager.getInstance().getBuildNumber();
SDAuthorizationUtil.getInstance();


      out.write('\n');

// Cast to String; a session value of another type would throw here and go to the catch block.
String sdUserType = (String)session.getAttribute("userType");
String defaultThemeLink = "/style/default-theme.css";
String scpimagesLink = "/style/scpimages.css";
Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
// Only requesters on a resolved portal get the per-portal theme. For example userType Requester
// with portal ID 7 gives /custom/style/themes_7.css plus the grey image sheet. A null userType or
// null portal ID keeps both defaults.
if("Requester".equals(sdUserType) && sessionPortalID != null)
{
	defaultThemeLink = "/custom/style/themes_" + sessionPortalID + ".css";
	scpimagesLink = "/style/scpgreyimages.css";
}

ServiceDeskUtil.getInstance().getDidNumber();


      out.write("\n<script>var scp_obj = ");
      // Written unquoted as a JavaScript literal; a null object prints as null, so the script gets
      // var scp_obj = null.
      out.print( scp_Object );
      out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( defaultThemeLink );
      out.write('?');
      out.print( buildNum );
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( scpimagesLink );
      out.write('?');
      out.print( buildNum );
      out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");

 	// Read here only to be handed to client script below.
 	boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal"); //NO I18N
 	
	// The locale decides the main stylesheet here and is also passed as a string to
	// includeSDPScripts further down.
	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	String cssLink = "/style/style.css"; //NO I18N
	// The language is trimmed and compared case-insensitively, so a locale such as zh_TW gets
	// style_zh.css; a null locale keeps style.css.
	if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")){ //NO I18N
		cssLink = "/style/style_zh.css"; //NO I18N
	}
	
	request.setAttribute("CSS_SET", "true"); //NO I18N

      out.write("\n<script>var isPortalEnabled = '");
      // Printed inside quotes, so the script receives the string 'true' or 'false' rather than a
      // boolean; both strings are truthy in JavaScript.
      out.print( isPortalEnabled );
      out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( cssLink );
      out.write('?');
      out.print( buildNum );
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print( buildNum );
      // Each of htmlArea, isFusion and include_config is defaulted only when falsy; var hoisting
      // means these checks do not throw when the globals were never declared.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      // Locale string such as en_US, or an empty string when no locale was resolved.
      out.print(loc != null ? loc.toString() : "");
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      // The navigation cell is opened before the authorization check, so a refused request still
      // receives the head and an open table cell ahead of the message.
      out.write("\n\n<div id=\"zreportshome\" style=\"display:block;\">\n    <table cellspacing=\"0\" cellpadding=\"2\" border=\"0\" width=\"100%\">\n        <tr>\n            <td valign=\"top\" id=\"admindeptsetleftnav\" class=\"admindeptsetleftnav\" style=\"width: 220px;\">\n                ");

SDAuthorizationUtil authServiceuni = SDAuthorizationUtil.getInstance();

// On refusal the message is written and the method returns; the return still runs the finally
// block, so the page context is released, and the content pane is never written.
if(!authServiceuni.checkIfAuthorizedPage(request)){
	out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> "); //NO OUTPUTENCODING NO I18N
	return;
}

// Business-unit mode builds the first layout, whose links call showGeneralSettingsIcon; otherwise
// the second layout is built, whose links call showUnifiedSelectedIcon.
boolean isAdminTabGeneralEnabled = ServiceDeskUtil.getInstance().isBusinessUnitEnabled();


 if(isAdminTabGeneralEnabled){ 

// Module flags are read once up front; each one gates one or more navigation entries below.
boolean isGeneralTelephonyEnabled = ServiceDeskUtil.getInstance().isTelephonyEnabled();
boolean isGeneralselfserviceEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal"); //NO I18N
boolean isGeneralADEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ActiveDirectory");
ServiceDeskUtil.getInstance().isZohoMeeting();
boolean isSCPAPIGeneralEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("API");
boolean isSCPZohoCrmGeneralEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoCRM");
boolean isSCPSalesforceGeneralEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Salesforce");
boolean isSCPZReportsGeneralEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoReports"); 

// Each entry is {resource key, kind, element id}. Header opens a section's div and list, Link adds
// an item, LastLink adds an item and closes the list and div. Each section must end with exactly
// one LastLink, or the following sections' markup nests inside it.
ArrayList  confDet = new ArrayList();
//General

confDet.add(new String[]{"sdp.admin.organization.settings","Header","organizationsettings"});
confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.organization", "Link", "orgdetails"});

// These branches choose which entry closes the section. With self-service on and the directory
// module off, webPortal is the LastLink; with both off, email alone follows orgdetails and closes
// it.
if(isGeneralselfserviceEnabled) {
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mailsettings", "Link", "email"});
	if(isGeneralADEnabled) {
		confDet.add(new String[]{"sdp.admin.leftpanel.general.webportal", "Link", "webPortal"});//NO I18N
		confDet.add(new String[]{"sdp.admin.leftpanel.supportcenter.windows", "LastLink", "windowsdomain"});
	} else {
		confDet.add(new String[]{"sdp.admin.leftpanel.general.webportal", "LastLink", "webPortal"});//NO I18N
	}
} else {
	if(isGeneralADEnabled) {
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mailsettings", "Link", "email"});
		confDet.add(new String[]{"sdp.admin.leftpanel.supportcenter.windows", "LastLink", "windowsdomain"});
	} else {
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mailsettings", "LastLink", "email"});
	}
}

confDet.add(new String[]{"sdp.admin.application.settings", "Header","applicationsettings"});

confDet.add(new String[]{"sdp.admin.leftpanel.general.settings", "Link", "settings"});//No I18n
confDet.add(new String[]{"sdp.admin.emailcommand","Link","emailCommand"});
confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.category", "Link", "generalcategory"});//No I18n
confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.status", "Link", "generalstatus"});//No I18n
confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.level", "Link", "generallevel"});//No I18n
confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mode", "Link", "generalmode"});//No I18n
confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.priority", "Link", "generalpriority"});//No I18n
confDet.add(new String[]{"sdp.admin.leftpanel.general.reqChargeType", "Link", "generalreqchargetype"});//No I18n
// The product type entry sits mid-section, so whether it appears does not change which entry
// closes the section.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Product")){
confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.producttype", "Link", "generalproducttype"});//No I18n
}
confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.operatinghours", "Link", "generalophours"});//No I18n
confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.holidays", "Link", "generalholidays"});//No I18n


confDet.add(new String[]{"scp.admin.label.header","Link","generalConvLabels"});

confDet.add(new String[]{"sdp.admin.backup.system.notification", "Link", "generalnotifrules"});
confDet.add(new String[]{"sdp.admin.archive.settings.title","Link","archiveSettings"});

// backup is added unconditionally and closes this section whatever the product flag is.
confDet.add(new String[]{"sdp.admin.leftpanel.general.backupschedule", "LastLink", "backup"});//No I18n


//Users and related configuration

confDet.add(new String[]{"sdp.admin.leftpanel.userandrelatedsettings", "Header", "userandrelatedconfiguration"});//No I18n
confDet.add(new String[]{"sdp.admin.leftpanel.users.role", "Link", "globalRoles"});//No I18n
confDet.add(new String[]{"sdp.admin.leftpanel.users.techniciancustomfields", "Link", "globalSupportRepUDF"});//No I18n

confDet.add(new String[]{"sdp.admin.leftpanel.users.technician", "Link", "alltechnicians"});//No I18n
confDet.add(new String[]{"sdp.admin.leftpanel.users.requestercustomfields", "Link", "globalContactUDF"});//No I18n
confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields", "Link", "globalAccountUDF"});//No I18n
confDet.add(new String[]{"sdp.admin.leftpanel.general.industry", "Link", "industry"});
confDet.add(new String[]{"scp.leaveType.leaveType", "Link", "leave"});

// activeDirectory closes the users section here whatever the directory flag is, unlike the second
// layout, where the closing entry depends on it.
confDet.add(new String[]{"sdp.admin.requesterImp.ad", "LastLink", "activeDirectory"});

//integration settings
confDet.add(new String[]{"sdp.admin.leftpanel.integrationandaddons", "Header", "integrationsettings"});//No I18n
// The optional integrations are all plain Links, so the unconditional customschedule entry can
// close the section for any combination of flags.
if(isSCPAPIGeneralEnabled){
	confDet.add(new String[]{"sdp.admin.common.api", "Link", "apisettings"});//No I18n	
}
confDet.add(new String[]{"sdp.admin.leftpanel.general.twitter", "Link", "twitter"});//No I18n
if(isGeneralTelephonyEnabled){
	confDet.add(new String[]{"sdp.admin.telephony.server.settings", "Link", "telephony"});
}
confDet.add(new String[]{"sdp.admin.remoteassistance.remoteassistancesetup", "Link", "zohomeeting"});//NO IN8N

if(isSCPZohoCrmGeneralEnabled) {
	confDet.add(new String[]{"scp.admin.zohocrm.settings", "Link", "zohocrm"});
}
if(isSCPSalesforceGeneralEnabled) {
	confDet.add(new String[]{"scp.admin.salesforce.settings", "Link", "salesforce"});
}

if(isSCPZReportsGeneralEnabled) {
	confDet.add(new String[]{"scp.admin.integration.zreports.heading", "Link", "zreports"});
}

confDet.add(new String[]{"sdp.admin.custom.schedules", "LastLink", "customschedule"});

      out.write("\n\n<div class=\"accWrapper\">\n\n");
 	// The list is untyped, so each element is cast back to String[]. A kind matching none of the
 	// three strings is skipped silently, though its label is still looked up.
 	for(int cnt=0; cnt<confDet.size(); cnt++)
 	{
 		String linkDet[] = (String [])confDet.get(cnt);
		String text = bnd.getString(linkDet[0]);
 		// Header output leaves a div and a ul open; they are closed only by the next LastLink's
 		// trailing tags.
 		if("Header".equals(linkDet[1])){
       
      out.write("\n<div onclick=\"runAccordion('");
      out.print( linkDet[2] );
      out.write("');\">\n   <div class=\"accTitleHolder\"><div class=\"accTitle\"><nobr>");
      out.print( text );
      out.write("</nobr></div></div>\n</div>\n<div id=\"");
      out.print( linkDet[2] );
      out.write("\" class=\"accContent\" >\n\t<ul class=\"accSubLinks\">\n");

		}
		else if("Link".equals(linkDet[1])){
       
      out.write("\n\t\t<li id=\"");
      out.print( linkDet[2] );
      out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
      out.print( text );
      out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showGeneralSettingsIcon('");
      out.print( linkDet[2] );
      out.write("');\">");
      out.print( text );
      out.write("</a></nobr></li>\n");

		}
		else if("LastLink".equals(linkDet[1])) {
       	
      out.write("\n\n\t\t<li id=\"");
      out.print( linkDet[2] );
      out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
      out.print( text );
      out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showGeneralSettingsIcon('");
      out.print( linkDet[2] );
      out.write("');\">");
      out.print( text );
      // The trailing </ul></div> is the only difference from a Link item and closes the section
      // opened by the preceding Header.
      out.write("</a></nobr></li></ul></div>\n");

		}

	}
}
else{
      out.write('\n');
      out.write('\n');

SDAuthorizationUtil authServicetech = SDAuthorizationUtil.getInstance();

// The same check as in the first layout; only one of the two runs per request, and on refusal the
// method returns before the content pane.
if(!authServicetech.checkIfAuthorizedPage(request)){
	out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> "); //NO OUTPUTENCODING NO I18N
	return;
}

// Flags for the second layout, read once; several of them together decide which entry closes a
// section.
boolean isProductUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Product");
boolean isCSVUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ScheduleCSV");
boolean isSurveyUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Survey");
boolean isUnifiedTelephonyEnabled = ServiceDeskUtil.getInstance().isTelephonyEnabled();
boolean isUnifiedselfserviceEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal"); //NO I18N
boolean isUnifiedADEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ActiveDirectory");
ServiceDeskUtil.getInstance().isZohoMeeting();
boolean isUnifiedContractEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Contracts"); //NO I18N
boolean isSCPAPIUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("API");
boolean isSCPZohoCrmUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoCRM");
boolean isSCPSalesforceUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Salesforce");
boolean isSCPZReportsUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoReports"); 


// Same entry format and closing rule as the first layout's list, with a different set and order of
// sections.
ArrayList  confDet = new ArrayList();

//Quick Settings
confDet.add(new String[]{"scp.admin.mainsetting","Header","adminquicksettings"});//No I18n
		// Quick settings has no optional entries, so sla always closes it.
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mailsettings", "Link", "email"});//No I18n
		confDet.add(new String[]{"sdp.admin.leftpanel.mailconfig", "Link", "deptmail"});//No I18n
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.notificationrules","Link","notificationrules"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.rule", "Link", "businessrule"});//No I18n
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.sla", "LastLink", "sla"});//No I18n

//Helpdesk settings
confDet.add(new String[]{"sdp.admin.leftpanel.helpdesksettings","Header","helpdesksettings"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.category", "Link", "category"});//No I18n
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.status", "Link", "status"});//No I18n
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.level", "Link", "level"});//No I18n
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mode", "Link", "mode"});//No I18n
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.priority", "Link", "priority"});//No I18n
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.requestcustomfields", "Link", "reqcustomfields"});//No I18n
	confDet.add(new String[]{"sdp.admin.requestformcustomizer.header", "Link", "reqformcustomizer"});//No I18n


	confDet.add(new String[]{"sdp.admin.requesttemplate1", "Link", "reqtemplate"});//No I18n
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.closerequestrule","Link","closereqfilter"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.srequest","Link","schedulereq"});
	confDet.add(new String[]{"sdp.admin.leftpanel.general.reqChargeType", "Link", "reqchargetype"});//No I18n
	confDet.add(new String[]{"sdp.admin.leftpanel.general.timeEntrycustomefields", "Link", "timeEntryUDF"});//No I18n
	confDet.add(new String[]{"sdp.admin.emailcommand","Link","emailCommand"});
	confDet.add(new String[]{"sdp.jobsheet.customizer","Link","jobsheet"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.solutionadditionalfields", "Link", "solutionUDF"});
	confDet.add(new String[]{"sdp.solution.commom.solutionsettings", "Link", "solSettings"});
	
	
	
confDet.add(new String[]{"scp.admin.menuinvocation","Link","menuintegration"});
	confDet.add(new String[]{"scp.admin.autoinvocation","Link","autointegration"});
	
// generalConvLabels closes the helpdesk section whatever the flags are.
confDet.add(new String[]{"scp.admin.label.header","LastLink","generalConvLabels"});


//Accounts and Account Related Settings
confDet.add(new String[]{"sdp.admin.leftpanel.accountsettings","Header","accountsettings"});
	// Here the closing entry depends on three flags. Example: CSV on, product on, self-service off
	// adds industry, producttype, productUDF, customerUDF, salesUDF, then csvType as the LastLink.
	confDet.add(new String[]{"sdp.admin.leftpanel.general.industry", "Link", "industry"});//No I18n
		if(isProductUnifiedEnabled){
		confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.producttype", "Link", "producttype"});//No I18n
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.productcustomfields","Link","productUDF"});
		
    }

	if(isCSVUnifiedEnabled) {
	confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields", "Link", "customerUDF"});//No I18n
	// This unbraced if guards only the salesUDF line below it.
	if(isProductUnifiedEnabled)
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields", "Link", "salesUDF"});//No I18n
	  if(isUnifiedselfserviceEnabled) {  
		confDet.add(new String[]{"sdp.admin.leftpanel.general.schedulecsvimport", "Link", "csvType"});//No I18n
		confDet.add(new String[]{"sdp.admin.leftpanel.general.webportal", "LastLink", "webPortal"});//NO  I18n
		} else {
			confDet.add(new String[]{"sdp.admin.leftpanel.general.schedulecsvimport", "LastLink", "csvType"});//No I18n
		}
	
	} else {
	  // Without CSV, self-service on gives customerUDF then webPortal as LastLink. Otherwise
	  // product on ends the section with salesUDF, and with both off customerUDF itself is the
	  // closing entry.
	  if(isUnifiedselfserviceEnabled) {  
		confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields", "Link", "customerUDF"});//No I18n
		confDet.add(new String[]{"sdp.admin.leftpanel.general.webportal", "LastLink", "webPortal"});//NO  I18n
		} else {
	if(isProductUnifiedEnabled){
		confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields", "Link", "customerUDF"});//No I18n
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields", "LastLink", "salesUDF"});//No I18n
	} else {
		confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields", "LastLink", "customerUDF"});//No I18n
	}
		}
	}
	
//Contract Settings

confDet.add(new String[]{"sdp.admin.leftpanel.contractsettings","Header","contractsettings"});
// Contract entries are all Links, and ophours and holidays are added regardless, so the section is
// never empty and holidays always closes it.
if(isUnifiedContractEnabled){
confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.contractservices", "Link", "contractService"});//No I18n
confDet.add(new String[]{"sdp.admin.common.ratetype", "Link", "ratetypesettings"});//No I18n

confDet.add(new String[]{"sdp.admin.leftpanel.general.supportplan", "Link", "supportPlan"});//No I18n
}
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.operatinghours", "Link", "ophours"});//No I18n
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.holidays", "LastLink", "holidays"});//No I18n

//Users, groups and related
confDet.add(new String[]{"sdp.admin.leftpanel.userandrelatedsettings","Header","userandrelatedsettings"});
	confDet.add(new String[]{"sdp.admin.leftpanel.users.role", "Link", "role"});//No I18n
	confDet.add(new String[]{"sdp.admin.leftpanel.users.requestercustomfields", "Link", "requesterUDF"});//No I18n
	confDet.add(new String[]{"sdp.admin.leftpanel.users.techniciancustomfields", "Link", "techUDF"});//No I18n
	confDet.add(new String[]{"sdp.admin.leftpanel.users.technician", "Link", "technician"});//No I18n
	confDet.add(new String[]{"sdp.admin.leftpanel.users.accountManager", "Link", "accountManager"});//No I18n
	confDet.add(new String[]{"scp.leaveType.leaveType", "Link", "leave"});//No I18n

	
	// With the directory module on, activeDirectory closes the section; with it off, queues
	// becomes the closing entry, so the group entry appears either way.
	if(isUnifiedADEnabled) {
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesksettings.group","Link","queues"});
		confDet.add(new String[]{"sdp.admin.leftpanel.supportcenter.windows", "Link", "windowsdomain"});
		confDet.add(new String[]{"sdp.admin.requesterImp.ad", "LastLink", "activeDirectory"});//No I18n
	} else {
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesksettings.group","LastLink","queues"});
	}
// The whole survey section, header included, is left out when surveys are off, so no section is
// opened without a closing entry.
if(isSurveyUnifiedEnabled) {
//User Survey Settings
	confDet.add(new String[]{"sdp.admin.leftpanel.usersurveysettings","Header","usersurveysettings"});
	
		confDet.add(new String[]{"sdp.admin.leftpanel.survey.settings", "Link", "surveyconfig"});
	
		confDet.add(new String[]{"sdp.admin.leftpanel.survey.definesurvey", "Link", "surveyques"});
		confDet.add(new String[]{"sdp.admin.leftpanel.survey.preview","Link","surveypreview"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.surveyresults", "LastLink", "surveylistview"});//No I18n
}
//Organization Settings
confDet.add(new String[]{"sdp.admin.organization.settings","Header","organizationsettings"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.organization","Link","orgdetails"});
	
	confDet.add(new String[]{"sdp.admin.leftpanel.general.settings", "Link", "settings"});//No I18n
	confDet.add(new String[]{"sdp.admin.backup.system.notification", "Link", "generalnotifrules"});
	confDet.add(new String[]{"sdp.admin.archive.settings.title", "Link", "archiveSettings"});
	// backup closes the organization section unconditionally.
	confDet.add(new String[]{"sdp.admin.leftpanel.general.backupschedule", "LastLink", "backup"});//No I18n


	

	

// As in the first layout, the optional integrations are plain Links and customschedule is always
// the closing entry.
confDet.add(new String[]{"sdp.admin.leftpanel.integrationandaddons","Header","integrationsettings"});
	if(isSCPAPIUnifiedEnabled) {
	confDet.add(new String[]{"sdp.admin.common.api", "Link", "apisettings"});//No I18n	
	}
	confDet.add(new String[]{"sdp.admin.leftpanel.general.twitter", "Link", "twitter"});//No I18n
	if(isUnifiedTelephonyEnabled){
	confDet.add(new String[]{"sdp.admin.telephony.server.settings", "Link", "telephony"});//No I18n
	}
	confDet.add(new String[]{"sdp.admin.remoteassistance.remoteassistancesetup", "Link", "zohomeeting"});//NO I8N
	
	if(isSCPZohoCrmUnifiedEnabled) {
	confDet.add(new String[]{"scp.admin.zohocrm.settings", "Link", "zohocrm"});//NO I8N
	}
	
	if(isSCPSalesforceUnifiedEnabled) {
	confDet.add(new String[]{"scp.admin.salesforce.settings", "Link", "salesforce"});//NO I8N
	}
	
	if(isSCPZReportsUnifiedEnabled) {
	confDet.add(new String[]{"scp.admin.integration.zreports.heading", "Link", "zreports"});//NO I8N
	}
	
	confDet.add(new String[]{"sdp.admin.custom.schedules", "LastLink", "customschedule"});//No I18n

      out.write("\n\n<div class=\"accWrapper\">\n\n");
 	for(int cnt=0; cnt<confDet.size(); cnt++)
 	{
 		String linkDet[] = (String [])confDet.get(cnt);
		String text = bnd.getString(linkDet[0]);
 		// Header markup here wraps the title without a nobr element, unlike the first layout; the
 		// open div and ul are again closed only by the next LastLink.
 		if("Header".equals(linkDet[1])){
       
      out.write("\n\t\t\t<div onclick=\"runAccordion('");
      out.print( linkDet[2] );
      out.write("');\">\n");
 if("userandrelatedsettings".equals(linkDet[2]))
      			out.write("\n   \t\t\t\t<div class=\"accTitleHolder\">\n");
      			else
      			out.write("\n   \t\t\t\t<div class=\"accTitleHolder\">\n");
      out.write("\n   \n   \t\t\t\t\t<div class=\"accTitle\">");
      out.print( text );
      out.write("</div>\n   \t\t\t\t</div>\n\t\t\t</div>\n\t\t\t<div id=\"");
      out.print( linkDet[2] );
      out.write("\" class=\"accContent\">\n\t\t\t\t<ul class=\"accSubLinks\">\n");

		}
		else if("Link".equals(linkDet[1])){
       
      out.write("\n\t\t\t\t\t<li id=\"");
      out.print( linkDet[2] );
      out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
      out.print( text );
      out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showUnifiedSelectedIcon('");
      out.print( linkDet[2] );
      out.write("');\">");
      out.print( text );
      out.write("</a></nobr></li>\n");

		}
		else if("LastLink".equals(linkDet[1])) {
       
      out.write("\n\t\t\t\t\t<li id=\"");
      out.print( linkDet[2] );
      out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
      out.print( text );
      out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showUnifiedSelectedIcon('");
      out.print( linkDet[2] );
      out.write("');\">");
      out.print( text );
      out.write("</a></nobr></li></ul></div>\n");

		}

	}

      out.write("\n\n\n\n\n\n\n");

}

      out.write("\n\n");
      out.write("\n\n\n\n");

      // Closes the navigation cell and opens the content pane; its heading and every instruction
      // below are bundle lookups by key.
      out.write("\t\n            </td>\n            <td class=\"admindeptsetcontarea alignLeft\">\n                <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\t\n                    <tr>\n                        <td class=\"bbot alignLeft\" valign=\"top\"><span class=\"captionTitleTxt\">");
      out.print(bnd.getString("scp.admin.integration.zreports.heading"));
      out.write("</span></td> ");
      out.write("\n                    </tr>\n                    <tr> \n                        <td>\n                            ");
      out.write("\n<div class=\"mt10  fsize12 lh22\">\n    <span class=\"fl mr10\"><img src=\"images/zoho-report.png\" width=\"68\" height=\"70\" border=\"0\"></span>\n    <br>");
      out.print(bnd.getString("scp.admin.integration.zreports.homepage.intro"));
      out.write("\n</div>\n\n<div class=\"mt20 fsize12 hide\">\u00bb <a class=\"fsize12 greyTxt\" target=\"_blank\" href=\"javascript:void(0)\">");
      out.print(bnd.getString("scp.admin.integration.zreports.homepage.learnmore"));
      out.write("</a></div>\n\n<div class=\"clearboth mt25 fsize12\">\n    <span class=\"normalbold fsize12\">");
      out.print(bnd.getString("scp.admin.integration.zreports.homepage.steps"));
      out.write("</span>\n    <ul class=\"mt15 lh27 ml20\" style=\"list-style:none;\">\n        <li>");
      out.print(bnd.getString("scp.admin.integration.zreports.homepage.step1"));
      out.write("<a href=\"https://reports.zoho.com/register.cc?REFERER=Pricing&PLANID=3&WEBSITETRYNOW=true&EMREPORTST=true\" target=\"_blank\" class=\"linktxtblue normalbold fsize12\">");
      out.print(bnd.getString("scp.common.signup"));
      out.write("</a></li> \n        <li>");
      out.print(bnd.getString("scp.admin.integration.zreports.homepage.step2"));
      out.write("</li> \n        <li>");
      out.print(bnd.getString("scp.admin.integration.zreports.homepage.step3"));
      // loadZRPage is declared at top level in the script further down, so this inline handler can
      // reach it once that script has run.
      out.write("</li> \n    </ul>\n</div>\n\n<div class=\"mt25 ml20\">\n    <button id=\"addButton\" class=\"subtbtnact normalbold\" onClick=\"loadZRPage()\">");
      out.print(bnd.getString("scp.admin.integration.zreports.homepage.link"));
      // Both the icon and the label pass the id of the dataSecurity block below, which starts
      // hidden with display none.
      out.write("</button>\n</div>\n\n<div class=\"rowEven pad7 lh20 mt30\"><span class=\"fl\" onClick=\"shseqInfo('dataSecurity')\"><img src=\"images/spacer.gif\" id=\"iconCls\" class=\"scpicon118\" title=\"");
      out.print(bnd.getString("sdp.common.show"));
      out.write("\" /></span><span class=\"fsize12 cp normalbold pl5\" onClick=\"shseqInfo('dataSecurity')\" >");
      out.print(bnd.getString("scp.admin.integration.zreports.homepage.datasecurity"));
      out.write("</span></div>\n<div id=\"dataSecurity\" style=\"display: none;\">\n    <ul class=\"ml10 lh22 fsize12\">\n        <li>");
      out.print(bnd.getString("scp.admin.integration.zreports.homepage.datasecurity.line1"));
      out.write("</li>\n        <li>");
      out.print(bnd.getString("scp.admin.integration.zreports.homepage.datasecurity.line2"));
      out.write("</li>\n        <li>");
      out.print(bnd.getString("scp.admin.integration.zreports.homepage.datasecurity.line3"));
      out.write("</li>\n        <li>");
      out.print(bnd.getString("scp.admin.integration.zreports.homepage.datasecurity.line4"));
      out.write("</li>\n        <li>");
      out.print(bnd.getString("scp.admin.integration.zreports.homepage.datasecurity.line5"));
      out.write("<a href=\"https://www.zoho.com/security.html\" target=\"_blank\" class=\"LinkTxtblue fsize12\"> ");
      out.print(bnd.getString("sdp.support.supportfile.creating.msg4"));
      // These two divs are hidden with the hide class and hold the localized Show and Hide labels
      // in the page.
      out.write(".</a></li>\n    </ul>\n</div>\n<div id=\"showDataSecurity\" class=\"hide\">");
      out.print(bnd.getString("sdp.common.show"));
      out.write("</div>\n<div id=\"hideDataSecurity\" class=\"hide\">");
      out.print(bnd.getString("sdp.home.hide"));
      // Selects the zreports entry of the integrationsettings section and passes four request
      // attributes to showStatusMsg; an attribute that is not set prints as the text null inside
      // its quotes.
      out.write("</div>\n<script>\n    showGenSettingSelected(\"integrationsettings\", \"zreports\");\n    closeDialogLater();\n    showStatusMsg(\"");
      out.print((Object)request.getAttribute("errorType") );
      out.write("\", \"");
      out.print((Object)request.getAttribute("operation_success") );
      out.write("\", \"");
      out.print((Object)request.getAttribute("operation_failed") );
      out.write("\", \"");
      out.print((Object)request.getAttribute("operation_warning") );
      // loadZRPage POSTs with no data to the settings action and puts the returned HTML into
      // generaldisplaycontent when the element with id isAdminTabEnabled holds the string true,
      // else into unifieddisplaycontent. Only a success callback is given, so a failed request
      // leaves the page unchanged.
      out.write("\");\n    function loadZRPage()\n    {\n        jQuery.ajax({\n            type: 'POST', //NO I18N\n            url: '/ZReportsSettings.do',\n            success: function(data) {\n                var isAdminTabEnabled = document.getElementById(\"isAdminTabEnabled\").value;\n                if (isAdminTabEnabled == \"true\") {\n                    jQuery('#generaldisplaycontent').html(data);\n                } else {\n                    jQuery('#unifieddisplaycontent').html(data);\n                }\n            }\n        });\n    }\n</script>");
      // Closes the layout tables, then runs the selection and status-message calls with the same
      // arguments as the script above.
      out.write("\n                        </td>\n                    </tr>\n            </td>\n        </tr>\n    </table>\n</td>\n</tr>\n</table>\n</div>\n<script>\n    showGenSettingSelected(\"integrationsettings\", \"zreports\");\n    closeDialogLater();\n    showStatusMsg(\"");
      out.print((Object)request.getAttribute("errorType") );
      out.write("\", \"");
      out.print((Object)request.getAttribute("operation_success") );
      out.write("\", \"");
      out.print((Object)request.getAttribute("operation_failed") );
      out.write("\", \"");
      out.print((Object)request.getAttribute("operation_warning") );
      out.write("\");\n</script>\n\n\n");

    } catch (Throwable t) {
      // A SkipPageException is swallowed without error handling. Any other throwable first drops
      // buffered output not yet flushed (content already sent stays sent), then goes to
      // handlePageException for the page's error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs after normal completion, an early return or an exception, handing the page context
      // and its writer back to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
