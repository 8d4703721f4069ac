/*
 * Renders the admin settings page for the external reports integration as a single HTML response.
 * The page has a head with stylesheets and scripts, a left accordion navigation, the integration
 * form, and a localized help card. The one request method reads a JSONObject from the ZReports
 * request attribute and prints it twice: into hidden form fields, and into an inline script that
 * shows, hides and fills the form's sections in the browser. The navigation comes from one of two
 * entry lists, chosen by whether business units are enabled, and both lists are rendered by the
 * same Header/Link/LastLink loop. All localized text comes from one SDResourceBundle built from
 * the request.
 */
package org.apache.jsp.setup;

import com.adventnet.servicedesk.common.DateTime;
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
import java.util.GregorianCalendar;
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

/** Jasper-generated servlet for /setup/ZReportsSettingsInclude.jsp. */
public final class ZReportsSettingsInclude_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Holds the paths of the fragments merged into this page. The static block fills it once and
   * getDependants reads it. It is a raw Vector, so every element is handled as Object and turned
   * into a key with String.valueOf.
   */
  private static Vector _jspx_dependants;

  static {
    // The initial capacity of 7 equals the number of paths added right after, so the Vector never
    // has to grow.
    _jspx_dependants = new Vector(7);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/setup/../setup/GeneralLeftNav.jspf");
    _jspx_dependants.add("/setup/../setup/../setup/UnifiedLeftNav.jspf");
    _jspx_dependants.add("/setup/../setup/OperationStatusInclude.jspf");
    _jspx_dependants.add("/setup/ZReportsSettingsInclude.jspf");
    _jspx_dependants.add("/setup/../setup/Helpcard.jspf");
  }

  /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
  public java.util.Map<String, Long> getDependants() {
    // Each path maps to -1L. The merge function keeps the first value when two elements give the
    // same key, so a repeated path cannot make toMap throw. A null field yields null rather than
    // an empty map.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Writes the whole response in one pass through out, the writer the page context supplies. Any
   * throwable is caught below, and the page context is released in the finally block on every
   * exit.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
      throws IOException, ServletException {

    // These locals start as null so the catch and finally blocks can test how far setup got before
    // a failure. For example, the finally block releases the page context only if the factory was
    // obtained.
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
      // The content type is set before the page context creates its writer, so the writer encodes
      // UTF-8. This matches the charset named in the meta tag and the UTF-8 decoding of the help
      // file further down.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments are: no error page URL, a session is required, an 8192-character buffer, and
      // autoflush on. Because of the buffer, output stays in memory until it fills, which lets the
      // catch block discard a partly written page.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // The doctype and opening tags are written before any authorization check, so even a denied
      // request receives the start of an HTML document.
      out.write("<!DOCTYPE html>\n<html>\n<head>\n");

// A non-null fromPage request attribute chooses the plain charset meta tag; any other request gets
// the IE compatibility tag instead. Exactly one of the two is written.
if(request.getAttribute("fromPage") != null){

      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
 } else { 

      out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
 } 

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');




      // One bundle supplies every localized label on the page. Each label is fetched by key with
      // getString, including the labels that are printed into inline scripts further down.
      SDResourceBundle bnd = new SDResourceBundle(request);

      out.write('\n');
// The build number is appended as a query string to every stylesheet and script URL below. Each
// new build therefore produces new URLs, so browsers fetch the files again instead of reusing
// cached copies.
String buildNum = SDDataManager.getInstance().getBuildNumber();
SDAuthorizationUtil sdAuthUtil = SDAuthorizationUtil.getInstance();

      out.write('\n');
// userType is read from the session with a String cast. A missing attribute gives null, which
// simply fails the Requester test below and keeps the default theme.
String sdUserType = (String)session.getAttribute("userType");
// These are the default theme and image sheets. They are replaced only in the Requester portal
// case below.
String defaultThemeLink = "/style/default-theme.css";
String scpimagesLink = "/style/scpimages.css";
Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
JSONObject scp_Object =  ServiceDeskUtil.getInstance().getSCPObject(request);
// Only a Requester with a non-null portal ID gets a portal theme. For example, portal ID 42 gives
// /custom/style/themes_42.css together with the grey image sheet. Every other user keeps the two
// default sheets.
if("Requester".equals(sdUserType) && sessionPortalID != null)
{
        defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
        scpimagesLink = "/style/scpgreyimages.css";
}
String didNumber = ServiceDeskUtil.getInstance().getDidNumber();

      // The JSONObject is printed as its JSON text, which is also a valid JavaScript object
      // literal, so scp_obj becomes an object. A null object prints as the word null.
      out.write("\n<script>var scp_obj = ");
      out.print(scp_Object);
      out.write(";</script>\n");
      // Each stylesheet URL is written as path, question mark, then build number. For example,
      // build 9000 gives /style/default-theme.css?9000.
      out.write("<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(defaultThemeLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n");
      out.write("<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpimagesLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n");
      out.write("<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");

// This module check is used here only to expose a flag to page scripts. The navigation code
// further down reads the same module again under its own variable names.
boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
Locale loc = ResourcesUtil.getInstance().getLocale(request);
String cssLink = "/style/style.css";
// Only a language code of zh selects the Chinese stylesheet; case and surrounding spaces are
// ignored. Both zh_TW and zh_CN match because only the language part is tested. A null locale
// skips the test and keeps /style/style.css.
if(loc!=null && loc.getLanguage().trim().equalsIgnoreCase("zh"))
{
	cssLink = "/style/style_zh.css";
}		

// The attribute value is the String true, not a Boolean, so anything that reads it must compare it
// as text.
request.setAttribute("CSS_SET","true"); 

      // The boolean is printed inside quotes, so the script variable holds the text true or false.
      // Both are non-empty strings, so a script has to compare the text rather than test it for
      // truthiness.
      out.write("\n<script>var isPortalEnabled = '");
      out.print(isPortalEnabled);
      out.write("';</script>\n");
      out.write("<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n");
      // Unlike the stylesheet links, this script URL is prefixed with the context path. It
      // therefore still resolves when the application is deployed under a path other than the
      // root.
      out.write("<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
      // The guards give htmlArea, isFusion and include_config default values only when earlier
      // scripts left them falsy. All three are then passed to includeSDPScripts, together with the
      // context path and the locale text, for example en_US.
      out.write("<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      out.print(loc.toString());
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      // Opens the two-column layout. The 220-pixel left cell receives the navigation built below;
      // the right cell is opened after the navigation and receives the integration form and the
      // help card.
      out.write(" \n<div id=\"zreportsmain\" style=\"display: block;\">\n    <table cellspacing=\"0\" cellpadding=\"2\" border=\"0\" width=\"100%\">\n        <tr>\n            <td valign=\"top\" id=\"admindeptsetleftnav\" class=\"admindeptsetleftnav\"\n                style=\"width: 220px;\">");
 
SDAuthorizationUtil genNavSdAuthUtil = SDAuthorizationUtil.getInstance();
// A denied request gets only the message and the method returns. Because return leaves the try
// block, the finally block still releases the page context, and nothing after this point is
// written.
if(!genNavSdAuthUtil.checkIfAuthorizedPage(request))
{
	out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
	return;
}
// Business-unit mode builds the General navigation list; otherwise the Unified list is built. Both
// are rendered by the same three-kind loop. They differ in their entries, their section ids, and
// the click handler each link calls.
boolean isAdminTabGeneralEnabled = ServiceDeskUtil.getInstance().isBusinessUnitEnabled();
if(isAdminTabGeneralEnabled)
{

// The module flags are read once, up front, so that each entry decision below is a plain boolean
// test.
boolean isGeneralTelephonyEnabled = ServiceDeskUtil.getInstance().isTelephonyEnabled();
boolean isGeneralselfserviceEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
boolean isGeneralADEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ActiveDirectory");
boolean isGeneralZohoMeetingEnabled = ServiceDeskUtil.getInstance().isZohoMeeting();
boolean isSCPAPIGeneralEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("API");
boolean isSCPZohoCrmGeneralEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoCRM");
boolean isSCPSalesforceGeneralEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Salesforce");
boolean isSCPZReportsGeneralEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoReports");


      out.write("\n\n<div class=\"accWrapper\">\n\n");
// Each entry is a String[3]: the resource key for the label, the kind (Header, Link or LastLink),
// and the element id used by the accordion and the click handlers. The loop opens a section div
// and list at each Header and closes both at each LastLink. Every Header must therefore be
// followed by exactly one LastLink before the next Header, or the markup nests wrongly.
ArrayList confDet = new ArrayList();
confDet.add(new String[]{"sdp.admin.organization.settings","Header","organizationsettings"});
confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.organization","Link","orgdetails"});
// The branches below decide only which entry closes the organization section. Self-service on with
// AD off adds email as a Link and webPortal as the LastLink. Self-service on with AD on adds
// email, webPortal and windowsdomain, with windowsdomain closing. Both off leave email as the
// LastLink.
if(isGeneralselfserviceEnabled)
{
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mailsettings","Link","email"});
	if(isGeneralADEnabled)
	{
		
      		confDet.add(new String[]{"sdp.admin.leftpanel.general.webportal","Link","webPortal"});
      		confDet.add(new String[]{"sdp.admin.leftpanel.supportcenter.windows","LastLink","windowsdomain"});
	} 
	else 
	{
		confDet.add(new String[]{"sdp.admin.leftpanel.general.webportal","LastLink","webPortal"});
	}
}
else
{
	// Without self-service, AD alone decides the closing entry: windowsdomain after email when AD
	// is on, otherwise email itself.
	if(isGeneralADEnabled)
	{
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mailsettings","Link","email"});
		confDet.add(new String[]{"sdp.admin.leftpanel.supportcenter.windows","LastLink","windowsdomain"});
	}
	else
	{
      		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mailsettings","LastLink","email"});
	}
}
// The application settings section has one optional entry, product type, in the middle. The fixed
// backup entry can therefore always be its LastLink.
confDet.add(new String[]{"sdp.admin.application.settings","Header","applicationsettings"});
confDet.add(new String[]{"sdp.admin.leftpanel.general.settings","Link","settings"});
confDet.add(new String[]{"sdp.admin.emailcommand","Link","emailCommand"});
confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.category","Link","generalcategory"});
confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.status","Link","generalstatus"});
confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.level","Link","generallevel"});
confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mode","Link","generalmode"});
confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.priority","Link","generalpriority"});
confDet.add(new String[]{"sdp.admin.leftpanel.general.reqChargeType","Link","generalreqchargetype"});
if(ServiceDeskUtil.getInstance().isModuleEnabled("Product"))
{
      	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.producttype","Link","generalproducttype"});
}
confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.operatinghours","Link","generalophours"});
confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.holidays","Link","generalholidays"});
confDet.add(new String[]{"scp.admin.label.header","Link","generalConvLabels"});
confDet.add(new String[]{"sdp.admin.backup.system.notification","Link","generalnotifrules"});
confDet.add(new String[]{"sdp.admin.archive.settings.title","Link","archiveSettings"});
confDet.add(new String[]{"sdp.admin.leftpanel.general.backupschedule","LastLink","backup"});
// The section ids and several link ids here differ from the Unified list; for example,
// userandrelatedconfiguration appears here where the other list uses userandrelatedsettings. Each
// layout therefore produces its own set of element ids.
confDet.add(new String[]{"sdp.admin.leftpanel.userandrelatedsettings","Header","userandrelatedconfiguration"});
confDet.add(new String[]{"sdp.admin.leftpanel.users.role","Link","globalRoles"});
confDet.add(new String[]{"sdp.admin.leftpanel.users.techniciancustomfields","Link","globalSupportRepUDF"});
confDet.add(new String[]{"sdp.admin.leftpanel.users.technician","Link","alltechnicians"});
confDet.add(new String[]{"sdp.admin.leftpanel.users.requestercustomfields","Link","globalContactUDF"});
confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","globalAccountUDF"});
confDet.add(new String[]{"sdp.admin.leftpanel.general.industry","Link","industry"});
confDet.add(new String[]{"scp.leaveType.leaveType","Link","leave"});
confDet.add(new String[]{"sdp.admin.requesterImp.ad","LastLink","activeDirectory"});
confDet.add(new String[]{"sdp.admin.leftpanel.integrationandaddons","Header","integrationsettings"});
// Optional integration entries are always of Link kind, because the section's closing entry,
// customschedule, is always added last.
if(isSCPAPIGeneralEnabled)
	confDet.add(new String[]{"sdp.admin.common.api","Link","apisettings"});

confDet.add(new String[]{"sdp.admin.leftpanel.general.twitter","Link","twitter"});
if(isGeneralTelephonyEnabled)
{
	confDet.add(new String[]{"sdp.admin.telephony.server.settings","Link","telephony"});
}
confDet.add(new String[]{"sdp.admin.remoteassistance.remoteassistancesetup","Link","zohomeeting"});
if(isSCPZohoCrmGeneralEnabled){confDet.add(new String[]{"scp.admin.zohocrm.settings","Link","zohocrm"});}
if(isSCPSalesforceGeneralEnabled){confDet.add(new String[]{"scp.admin.salesforce.settings","Link","salesforce"});}
if(isSCPZReportsGeneralEnabled){confDet.add(new String[]{"scp.admin.integration.zreports.heading","Link","zreports"});}
confDet.add(new String[]{"sdp.admin.custom.schedules","LastLink","customschedule"});
// Renders the entries in list order. An entry whose kind matches none of the three strings writes
// nothing, not even its label, but its label is still looked up first.
for(int cnt=0;cnt< confDet.size();cnt++ )
{
	String[] linkDet = (String[])confDet.get(cnt);
	// The label is looked up once and used twice: as the link's title attribute and as its visible
	// text.
	String text = bnd.getString(linkDet[0]);
	
	if("Header".equals(linkDet[1]))
	{
		
      // A Header writes a clickable title that calls runAccordion with the section id. It then
      // opens the content div carrying that same id, and the ul that the following Link entries
      // fill.
      out.write("\n<div onclick=\"runAccordion('");
      out.print(linkDet[2]);
      out.write("');\">\n   <div class=\"accTitleHolder\"><div class=\"accTitle\"><nobr>");
      out.print(text);
      out.write("</nobr></div></div>\n</div>\n<div id=\"");
      out.print(linkDet[2]);
      out.write("\" class=\"accContent\" >\n\t<ul class=\"accSubLinks\">\n");

	}
	else if("Link".equals(linkDet[1]))
	{
		
      // Each Link becomes an li whose element id and showGeneralSettingsIcon argument are both the
      // entry's id. A script can therefore find the selected item by that id.
      out.write("\n\t\t<li id=\"");
      out.print(linkDet[2]);
      out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
      out.print(text);
      out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showGeneralSettingsIcon('");
      out.print(linkDet[2]);
      out.write("');\">");
      out.print(text);
      out.write("</a></nobr></li>\n");

	}
	else if("LastLink".equals(linkDet[1]))
	{
		
      // A LastLink writes the same li as a Link, then closes the ul and the content div opened by
      // the section's Header.
      out.write("\n\n\t\t<li id=\"");
      out.print(linkDet[2]);
      out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
      out.print(text);
      out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showGeneralSettingsIcon('");
      out.print(linkDet[2]);
      out.write("');\">");
      out.print(text);
      out.write("</a></nobr></li></ul></div>\n");

	}

}
}
else
{

      out.write('\n');
      out.write('\n');
 
// This branch runs its own authorization check before writing any navigation. A denial writes the
// same message and returns, just as in the General branch.
SDAuthorizationUtil uniNavSdAuthUtil = SDAuthorizationUtil.getInstance();
if(!uniNavSdAuthUtil.checkIfAuthorizedPage(request))
{
	out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
	return;
}
boolean isProductUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Product");
boolean isCSVUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ScheduleCSV");
boolean isSurveyUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Survey");
boolean isUnifiedTelephonyEnabled = ServiceDeskUtil.getInstance().isTelephonyEnabled();
boolean isUnifiedselfserviceEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
boolean isUnifiedADEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ActiveDirectory");
boolean isUnifiedZohoMeetingEnabled = ServiceDeskUtil.getInstance().isZohoMeeting();
boolean isUnifiedContractEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Contracts");
boolean isSCPAPIUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("API");
boolean isSCPZohoCrmUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoCRM");
boolean isSCPSalesforceUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Salesforce");
boolean isSCPZReportsUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoReports");

// The entry format and the Header/LastLink pairing rule are the same as in the General list. This
// list starts with quick settings and places organization settings near the end.
ArrayList confDet = new ArrayList();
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
confDet.add(new String[]{"scp.admin.label.header","LastLink","generalConvLabels"});
confDet.add(new String[]{"sdp.admin.leftpanel.accountsettings","Header","accountsettings"});
confDet.add(new String[]{"sdp.admin.leftpanel.general.industry","Link","industry"});
// Product entries are plain Links, so they never close the account section by themselves.
if(isProductUnifiedEnabled)
{
	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.producttype","Link","producttype"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.productcustomfields","Link","productUDF"});
}
// The nested branches decide only which entry closes the account section. CSV on, product on,
// self-service off gives customerUDF Link, salesUDF Link, csvType LastLink. CSV off, self-service
// off, product on gives customerUDF Link and salesUDF LastLink. With CSV off and self-service on,
// salesUDF is not added even when product is on.
if(isCSVUnifiedEnabled)
{
      	confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});
      	if(isProductUnifiedEnabled){confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields","Link","salesUDF"});}
      	if(isUnifiedselfserviceEnabled)
      	{
	      	confDet.add(new String[]{"sdp.admin.leftpanel.general.schedulecsvimport","Link","csvType"});
	      	confDet.add(new String[]{"sdp.admin.leftpanel.general.webportal","LastLink","webPortal"});
	}
	else
	{
      		confDet.add(new String[]{"sdp.admin.leftpanel.general.schedulecsvimport","LastLink","csvType"});
	}
}
else
{
      	if(isUnifiedselfserviceEnabled)
	{
		confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});
      		confDet.add(new String[]{"sdp.admin.leftpanel.general.webportal","LastLink","webPortal"});
	}
      	else if(isProductUnifiedEnabled)
	{
		confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields","LastLink","salesUDF"});
	}
      	else
      	{
		confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","LastLink","customerUDF"});
	}
} 
// Contract entries depend on the module, but the header, operating hours and holidays are always
// added. The section is therefore never empty and always closes with holidays.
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
confDet.add(new String[]{"scp.leaveType.leaveType","Link","leave"});
// With AD on, queues, windowsdomain and activeDirectory are added and activeDirectory closes the
// section. With AD off, queues is the closing entry.
if(isUnifiedADEnabled)
{
      	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesksettings.group","Link","queues"});
	confDet.add(new String[]{"sdp.admin.leftpanel.supportcenter.windows","Link","windowsdomain"});
 	confDet.add(new String[]{"sdp.admin.requesterImp.ad","LastLink","activeDirectory"});
}
else
{
      	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesksettings.group","LastLink","queues"});
}
// The survey section is added whole or not at all, from Header through LastLink, so a disabled
// module leaves no empty accordion panel.
if(isSurveyUnifiedEnabled)
{
	confDet.add(new String[]{"sdp.admin.leftpanel.usersurveysettings","Header","usersurveysettings"});
	confDet.add(new String[]{"sdp.admin.leftpanel.survey.settings","Link","surveyconfig"});
	confDet.add(new String[]{"sdp.admin.leftpanel.survey.definesurvey","Link","surveyques"});
	confDet.add(new String[]{"sdp.admin.leftpanel.survey.preview","Link","surveypreview"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.surveyresults","LastLink","surveylistview"});
}
// The organization section has no optional entries, so backup always closes it.
confDet.add(new String[]{"sdp.admin.organization.settings","Header","organizationsettings"});
confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.organization","Link","orgdetails"});
confDet.add(new String[]{"sdp.admin.leftpanel.general.settings","Link","settings"});
confDet.add(new String[]{"sdp.admin.backup.system.notification","Link","generalnotifrules"});
confDet.add(new String[]{"sdp.admin.archive.settings.title","Link","archiveSettings"});
confDet.add(new String[]{"sdp.admin.leftpanel.general.backupschedule","LastLink","backup"});
confDet.add(new String[]{"sdp.admin.leftpanel.integrationandaddons","Header","integrationsettings"});
// As in the General list, customschedule closes the integration section. The optional API,
// telephony and CRM entries before it are therefore all of Link kind.
if(isSCPAPIUnifiedEnabled)
	confDet.add(new String[]{"sdp.admin.common.api","Link","apisettings"});
confDet.add(new String[]{"sdp.admin.leftpanel.general.twitter","Link","twitter"});
if(isUnifiedTelephonyEnabled)
{
      	confDet.add(new String[]{"sdp.admin.telephony.server.settings","Link","telephony"});
}
confDet.add(new String[]{"sdp.admin.remoteassistance.remoteassistancesetup","Link","zohomeeting"});
if(isSCPZohoCrmUnifiedEnabled){confDet.add(new String[]{"scp.admin.zohocrm.settings","Link","zohocrm"});}
if(isSCPSalesforceUnifiedEnabled){confDet.add(new String[]{"scp.admin.salesforce.settings","Link","salesforce"});}
if(isSCPZReportsUnifiedEnabled){confDet.add(new String[]{"scp.admin.integration.zreports.heading","Link","zreports"});}
confDet.add(new String[]{"sdp.admin.custom.schedules","LastLink","customschedule"});
      // Unlike the General branch, the wrapper div here is written only after the whole list has
      // been built.
      out.write("\n\n<div class=\"accWrapper\">\n\n");

// The rendering follows the same three-kind scheme as the General loop. Here the links call
// showUnifiedSelectedIcon, and the header markup is laid out with different indentation.
for(int cnt=0;cnt< confDet.size();cnt++ )
{
	String[] linkDet = (String[])confDet.get(cnt);
	String text = bnd.getString(linkDet[0]);
	
        if("Header".equals(linkDet[1]))
        {
		
      // Header: a clickable title that calls runAccordion with the section id, then the content
      // div and ul that later Link entries fill.
      out.write("\n\t\t\t<div onclick=\"runAccordion('");
      out.print(linkDet[2]);
      out.write("');\">\n");
	if("userandrelatedsettings".equals(linkDet[2]))
	{		
      out.write("\n   \t\t\t\t<div class=\"accTitleHolder\">\n");
	}
        else
 	{
      out.write("\n   \t\t\t\t<div class=\"accTitleHolder\">\n");
	}
      out.write("\n   \n   \t\t\t\t\t<div class=\"accTitle\">");
      out.print(text);
      out.write("</div>\n   \t\t\t\t</div>\n\t\t\t</div>\n\t\t\t<div id=\"");
      out.print(linkDet[2]);
      out.write("\" class=\"accContent\">\n\t\t\t\t<ul class=\"accSubLinks\">\n");

	}
	else if("Link".equals(linkDet[1]))
	{
		
      // Link: one li that carries the entry id both as its element id and as the handler argument.
      out.write("\n\t\t\t\t\t<li id=\"");
      out.print(linkDet[2]);
      out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
      out.print(text);
      out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showUnifiedSelectedIcon('");
      out.print(linkDet[2]);
      out.write("');\">");
      out.print(text);
      out.write("</a></nobr></li>\n");

	}
	else if("LastLink".equals(linkDet[1]))
	{
		
      // LastLink: the final li, followed by the closing tags for the ul and content div of the
      // current section.
      out.write("\n\t\t\t\t\t<li id=\"");
      out.print(linkDet[2]);
      out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
      out.print(text);
      out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showUnifiedSelectedIcon('");
      out.print(linkDet[2]);
      out.write("');\">");
      out.print(text);
      out.write("</a></nobr></li></ul></div>\n");

	}
}

      out.write("\n\n\n\n\n\n\n");

}

      out.write("\n\n");
      out.write("\n\n\n\n");
      // Closes the navigation cell and opens the content cell. The caption uses the same label key
      // as the zreports navigation entry.
      out.write("</td>\n            <td class=\"admindeptsetcontarea alignLeft\">\n                <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n                    <tr>\n                        <td class=\"bbot alignLeft\" valign=\"top\"><span class=\"captionTitleTxt\">");
      out.print(bnd.getString("scp.admin.integration.zreports.heading"));
      out.write("</span></td>\n                    </tr>\n                    <tr>\n                        <td>");
      // A hidden validation message row whose close link calls closeSuccessmsg. It stays hidden
      // until a script fills its spans and shows it.
      out.write("\n<tr>\n\t<td>\n\t\t<div id=\"validnMsg\" style=\"display:none; margin:5px 0px 5px 0px;\">\n\t\t\t<table border=\"0\" cellpadding=\"2\" cellspacing=\"0\" align=\"center\" style=\"margin-top:2px;\" >\n\t\t\t    <tr>\n\t\t\t        <td valign=\"middle\"><span id=\"validnmsgspan\" class=\"validSuccess\"></span></td>\n\t\t\t        <td valign=\"middle\" style=\"padding-top:5px;\"><span id=\"validnMsgstr\"></span></td>\n\t\t\t        <td valign=\"middle\" style=\"padding-top:5px; font:15px;\"><a href=\"javascript:void(0);\" onclick=\"javascript:closeSuccessmsg();\"><strong> X </strong></a></td>\n\t\t\t    </tr>\n\t\t\t</table>\n\t\t</div>\n\t</td>\n</tr>\n");
      out.write('\n');
      out.write(" </td>\n                    </tr>\n                    <tr>\t\t\t\t\t\n                        <td> ");
      out.write('\n');
      out.write('\n');

            // The ZReports attribute must be set before this page runs and must contain a fromDate
            // key. A null attribute fails on the first call, and org.json's get throws
            // JSONException for a missing key.
            JSONObject zreports = (JSONObject)request.getAttribute("ZReports");
            // A JSON null becomes a Java null, and any other value is read with getLong. For
            // example, a stored -1 arrives here as -1L and is filtered out just below.
            Long fromDate = zreports.get("fromDate") == JSONObject.NULL ? null : zreports.getLong("fromDate");
            // The current time in epoch milliseconds, sent to the browser in the currentTime
            // hidden field next to the date picker.
            Long currentTime = GregorianCalendar.getInstance().getTimeInMillis();
            String fromDisplayDate = "";
            // Both null and -1 leave the display text empty. Any other value is formatted with the
            // pattern yyyy-MM-dd for the read-only date field.
            if(fromDate != null && fromDate != -1L)
                fromDisplayDate = DateTime.longdateToString(fromDate, "yyyy-MM-dd");

        
      // The form posts to ZReportsSettings.do by default, with browser autocomplete off. Some
      // submit buttons below override that target with formaction URLs that add mode and action
      // parameters. The info box spans lastSyncTime, nextSchedule and syncStatus start empty and
      // are filled by the inline script at the end.
      out.write("\n<!-- Zoho Reports Integration HTML Begins -->\n<form name=\"ZReportsSettings\" action=\"/ZReportsSettings.do\" method=\"post\" autocomplete=\"off\">\n    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\" align=\"center\">\n        <tbody>\n            <tr>\n                <td valign=\"top\">\n                    <img src='images/spacer.gif' id=\"validnmsgspan\" border='0' hspace=\"7\" class=\"moimg39\" /><span id=\"validnMsgstr\"></span>\n                    <div id=\"infobox\" class=\"greyBlock greyTxt lh27 pad10\">\n                        <div>&nbsp;");
      out.print(bnd.getString("scp.admin.integration.zreports.include.lastSyncTime"));
      out.write("&nbsp;<span id=\"lastSyncTime\" class=\"grey333 normalbold mr27\"></span>&nbsp;");
      out.print(bnd.getString("scp.admin.integration.zreports.include.nextSchedule"));
      out.write("&nbsp;<span id=\"nextSchedule\" class=\"grey333 normalbold mr27\"></span><span id=\"syncStatus\" class=\"grey333 normalbold mr27 floatRight\"></span></div> \n                    </div>\n                    <br> \n                    <div id=\"zreports-main\" style=\"position:relative;\">\n                        <div id=\"masksetup\" ></div>\n                        <dl class=\"tabs\">\n                            <dd class=\"active\" id=\"InitialSetup\"> <a href=\"javascript:void(0)\">");
      out.print(bnd.getString("scp.admin.integration.zreports.include.basicsetup"));
      // Two additional-setup tabs are written: the live AddiSetup tab and a dimmed AddiSetupDummy
      // whose anchor has no target. The inline script shows exactly one of them, depending on
      // whether an email ID is already stored.
      out.write("</a> </dd>\n                            <dd id=\"AddiSetup\"><span ><a href=\"javascript:void(0)\">");
      out.print(bnd.getString("scp.admin.integration.zreports.include.additionalsetup"));
      out.write("</a></span> </dd>\n                            <dd><span id=\"AddiSetupDummy\" class=\"disable-opacity3\"><a>");
      out.print(bnd.getString("scp.admin.integration.zreports.include.additionalsetup"));
      out.write("</a></span>\n                            </dd>\n                        </dl>\n                        <div class=\"tab-content-wrapper\" style=\"padding-bottom:0px;\"> \n                            <!-- Initial Data Population tab begins -->\n                            <div style=\"display:block;\" id=\"initialsetupCnt\">\n                                <div class=\"rowEven pad7 lh20 fsize12 normalbold\">");
      out.print(bnd.getString("scp.admin.integration.zreports.include.zreportscredentials"));
      // The help icon opens the zrCreHelpCnt popup through showPopupMenu, and adjustPosition then
      // places it with the given offsets.
      out.write(" <img align=\"top\" src=\"images/spacer.gif\" class=\"scpicon35 cursourPointer ml5\" onclick=\"showPopupMenu('zrCreHelpH', 'zrCreHelpCnt', 'left');\n                                        adjustPosition('zrCreHelpCnt', 205, 70);\" id=\"zrCreHelpH\" />\n                                    <div id=\"zrCreHelpCnt\"  style=\"display:none;\" >\n                                        <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" >\n                                            <tr>\n                                                <td class=\"NhrTdiv\" valign=\"top\" style=\"width:720px; height:350px;\"><div class=\"normalbold fsize12 paddingTopBottomFive lh27\">");
      out.print(bnd.getString("scp.admin.integration.zreports.include.zreportscredentials"));
      out.write(" </div>\n                                                    <div class=\"whitebg  pad15 lheight19 grey555\">\n                                                        <p>");
      out.print(bnd.getString("scp.admin.integration.zreports.include.help.line1"));
      out.write("</p>\n                                                        <br />\n                                                        <p><span class=\"normalbold grey555\">");
      out.print(bnd.getString("scp.admin.integration.zreports.include.zohoemailid"));
      out.write("</span> ");
      out.print(bnd.getString("scp.admin.integration.zreports.include.help.zohoemailid"));
      out.write(" </p> \n                                                        <br />\n                                                        <p><span class=\"normalbold grey555\">");
      out.print(bnd.getString("scp.admin.integration.zreports.include.zohoatkey"));
      out.write(" </span> ");
      out.print(bnd.getString("scp.admin.integration.zreports.include.help.zohoatkey"));
      out.write("</p>\n                                                        <br />\n                                                        <p>");
      out.print(bnd.getString("scp.admin.integration.zreports.include.help.zohoatkey.step1"));
      out.write("</p>\n                                                        <br />\n                                                        <p>");
      out.print(bnd.getString("scp.admin.integration.zreports.include.help.zohoatkey.step2"));
      out.write(" <br />\n                                                            <a href=\"https://accounts.zoho.com/apiauthtoken/create?SCOPE=ZohoReports/reportsapi\" target=\"_blank\"> https://accounts.zoho.com/apiauthtoken/create?SCOPE=ZohoReports/reportsapi </a></p>");
      out.write("\n                                                    </div></td>\n                                            </tr>\n                                        </table>\n                                    </div>\n                                </div>\n                                <table id=\"zrcredentials\" width=\"100%\" cellspacing=\"0\" cellpadding=\"3\" border=\"0\" class=\"mt20\">\n                                    <tbody>\n                                        <tr>\n                                            <td width=\"18%\" align=\"right\" class=\"pr10\"> ");
      out.print(bnd.getString("scp.admin.integration.zreports.include.zohoemailid"));
      // isATKeyChange starts as false. Only the reset link's click handler sets it to true, so the
      // posted form shows whether the key field was cleared for re-entry. rootUserEmailIDSpan
      // shows a stored email as text while the email input is hidden.
      out.write("<span class=\"mandatory\">*</span>&nbsp; </td>\n                                            <td align=\"left\">\n                                                <input type='hidden' id=\"isATKeyChange\" name=\"isATKeyChange\" value=\"false\">\n                                                <input id=\"mode\" name=\"mode\" value=\"\" type=\"hidden\"> \n                                                <span id=\"rootUserEmailIDSpan\"> </span>\n                                                <input type=\"text\" id=\"rootUserEmailID\" name=\"rootUserEmailID\" class=\"formStyle\" style=\"width:300px;\">\n                                                <a class=\"linktxtblue\" id= \"signup\"  href=\"https://reports.zoho.com/register.cc?REFERER=Pricing&PLANID=3&WEBSITETRYNOW=true&EMREPORTST=true\" target=\"_blank\">&nbsp;");
      out.print(bnd.getString("scp.common.signup"));
      out.write("</a>\n                                            </td>\n                                        </tr>\n                                        <tr>\n                                            <td width=\"18%\" align=\"right\" class=\"pr10\">");
      out.print(bnd.getString("scp.admin.integration.zreports.include.zohoatkey"));
      // When a configuration exists, the script disables the key input and fills it with a mask of
      // x characters. A disabled input is not submitted, so no key value is posted until reset
      // re-enables the field.
      out.write("<span class=\"mandatory\">*</span>&nbsp; </td>\n                                            <td align=\"left\">\n                                                <input type=\"password\" id=\"rootUserATKey\" name=\"rootUserATKey\" style=\"width: 300px;\" class=\"formStyle\" autocomplete=\"off\"> ");
      out.write("\n                                                <a class=\"blueTxt ml7\" id=\"reset\" href=\"javascript:void(0)\">");
      out.print(bnd.getString("scp.admin.integration.zreports.include.resetatkey"));
      // The proxy fields are written inside an HTML comment. The browser therefore renders none of
      // them, and the form posts none of them.
      out.write("</a>                                                         \n                                            </td>\n                                        </tr>\n                                    </tbody>\n                                </table>\n                                <!-- Use Proxy starts -->\n                                <!-- \n                                <div class=\"clearboth mt30\">\n                                  <input type=\"checkbox\" value=\"\" class=\"checkboxalign\" name=\"\" id=\"ProxyServer\" onClick=\"ShowHide('UseProxySer')\" >\n                                  <label for=\"ProxyServer\">Use Proxy server</label>\n                                </div>\n                                <div style=\"display:none;\" class=\"wi100\" id=\"UseProxySer\">\n                                  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"3\" border=\"0\" class=\"mt20\">\n                                    <tbody>\n                                      <tr>\n                                        <td width=\"18%\" align=\"right\" class=\"pr10\"> Host<span class=\"mandatory\">*</span>&nbsp; </td>\n");
      out.write("                                        <td align=\"left\"><input type=\"text\" id=\"proxyHost\" name=\"proxyHost\" class=\"formStyle\" style=\"width:300px;\" value=\"\" ></td>\n                                      </tr>\n                                      <tr>\n                                        <td width=\"18%\" align=\"right\" class=\"pr10\"> Port<span class=\"mandatory\">*</span>&nbsp;</td>\n                                        <td align=\"left\"><input type=\"text\"  id=\"proxyPort\" name=\"proxyPort\" class=\"formStyle\" style=\"width:300px;\" value=\"\" ></td>\n                                      </tr>\n                                      <tr>\n                                        <td width=\"18%\" align=\"right\" class=\"pr10\"> User Name<span class=\"mandatory\">*</span>&nbsp;</td>\n                                        <td align=\"left\"><input type=\"text\" id=\"proxyUserName\" name=\"proxyUserName\" class=\"formStyle\" style=\"width:300px;\" value=\"\" ></td>\n                                      </tr>\n                                      <tr>\n");
      out.write("                                        <td width=\"18%\" align=\"right\" class=\"pr10\"> Password<span class=\"mandatory\">*</span>&nbsp;</td>\n                                        <td align=\"left\"><input type=\"password\" id=\"proxyPassword\" name=\"proxyPassword\" class=\"formStyle\" style=\"width:300px;\" value=\"\" ></td>\n                                      </tr>\n                                    </tbody>\n                                  </table>\n                                </div>\n                                -->\n                                <!-- Use Proxy ends -->\n                                <div class=\"rowEven pad7 lh20 mt15 fsize12 normalbold\">");
      out.print(bnd.getString("scp.admin.integration.zreports.include.initialdatasync"));
      out.write("</div>\n                                <div class=\"pad5 mt15 \">");
      // The initial sync section explains the start date; the date picker and its hidden fields
      // follow.
      out.print(bnd.getString("scp.admin.integration.zreports.include.initialdatasync.intro"));
      out.write("</div>\n                                <table width=\"100%\" cellspacing=\"0\" cellpadding=\"3\" border=\"0\" class=\"mt10\" >\n                                    <tbody>\n                                        <tr id=\"progressIndicator\">\n                                            <td width=\"18%\" align=\"right\" class=\"pr10\" valign=\"top\" >");
      out.print(bnd.getString("scp.admin.integration.zreports.include.initialdatasync.syncfrom"));
      // Two hidden fields carry raw epoch milliseconds, currentTime and fromDateVal. A null
      // fromDate is printed as the text null into fromDateVal, while the visible field shows the
      // formatted date or stays empty.
      out.write("<span class=\"mandatory\">*</span>&nbsp; </td>\n                                            <td align=\"left\">\n                                                <input id=\"currentTime\" name=\"currentTime\"  elementtype=\"date\" value=\"");
      out.print(currentTime);
      out.write("\" type=\"hidden\" >\n                                                <input id=\"fromDateVal\" name=\"fromDateVal\" value='");
      out.print(fromDate);
      out.write("' elementtype=\"date\" type=\"hidden\">\n                                                <input type=\"text\" readonly=\"readonly\" style=\"width:150px;\" class=\"tfdisabled formStyle\" id=\"fromDate\" name=\"fromDate\" value='");
      out.print(fromDisplayDate);
      // The calendar widget writes the picked date into the read-only fromDate field in %Y-%m-%d
      // form. This is the same layout as the yyyy-MM-dd pattern the server used for the initial
      // value.
      out.write("'> \n                                                <a href=\"javascript:void(0)\" class=\"mr10\"><img src=\"/images/date.gif\"  height=\"16\" align=\"absmiddle\" border=\"0\" alt=\"Date Chooser\" id = \"fromDateTrigger\" width=\"20\" hspace=\"0\" vspace=\"0\"></a>\n                                                <script type=\"text/javascript\">\n                                                    Calendar.setup({\n                                                        inputField: \"fromDate\", //No I18N\n                                                        ifFormat: \"%Y-%m-%d\", // format of the input field //No I18N\n                                                        showsTime: false,\n                                                        button: \"fromDateTrigger\", // trigger for the calendar (button ID) //No I18N\n                                                        align: \"Bl\", // alignment (defaults to \"Bl\") //No I18N\n                                                        singleClick: true\n                                                    });\n");
      out.write("\n                                                </script>\n                                                <span class=\"ml5\">\n\n                                                    <!-- Help icon -->\n                                                    <img width=\"20\" vspace=\"0\" hspace=\"0\" height=\"16\" border=\"0\" class=\"scpicon106 cursourPointer\" align=\"absmiddle\" alt=\"Date Chooser\" src=\"/images/spacer.gif\" id=\"zrCreSdateH\" /></span>\n                                                <div id=\"zrCreSdateCnt\"  style=\"display:none;\" >\n                                                    <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" >\n                                                        <tr>\n                                                            <td class=\"NhrTdiv\" valign=\"top\" style=\"width:500px; height:100px;\"><div class=\"normalbold fsize12 paddingTopBottomFive lh27\">");
      out.print(bnd.getString("scp.admin.integration.zreports.include.initialdatasync.syncfrom"));
      out.write("</div>\n                                                                <div class=\"whitebg  pad15 lheight19\">\n                                                                    <p class=\"grey555\">");
      out.print(bnd.getString("scp.admin.integration.zreports.include.initialdatasync.help"));
      out.write("</p>\n                                                                </div></td>\n                                                        </tr>\n                                                    </table>\n                                                </div>\n                                                <div class=\"mt15\">\n                                                    <ul class=\"lh22 pl10 grey777\">\n                                                        <li>");
      out.print(bnd.getString("scp.admin.integration.zreports.include.initialdatasync.note1"));
      out.write("</li>\n                                                        <li>");
      out.print(bnd.getString("scp.admin.integration.zreports.include.initialdatasync.note2"));
      // Both buttons are of type button and only call checkZRConfigForm with a mode word, so the
      // form is not submitted by the button itself. The sync button's label and title start empty
      // and are set by the script according to databaseID.
      out.write("</li>\n                                                    </ul>\n                                                </div></td>\n                                        </tr>\n                                    </tbody>\n                                </table>\n\n                                <table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" class=\"mt15\">\n                                    <tr class=\"subbtnRow\">\n                                        <td valign=\"middle\" align=\"center\" class=\"paddingMarginZero\">\n                                            <input type=\"button\" id=\"save\" name=\"save\" title=\"");
      out.print(bnd.getString("sdp.common.save"));
      out.write("\" value=\"");
      out.print(bnd.getString("sdp.common.save"));
      out.write("\"  onClick=\"return checkZRConfigForm(this.form, 'save');\" class=\"subtbtnact normalbold \">\n                                            <input type=\"button\" id=\"sync\" name=\"sync\" title=\"\" value=\"\"  onClick=\"return checkZRConfigForm(this.form, 'sync');\" class=\"subtbtn ml10 normalbold\">\n                                        </td>\n                                    </tr>\n                                </table>\n                            </div>\n                            <!-- InitialData Population tab ends--> \n                            <!-- Additional Setup Tab Start-->\n                            <div style=\"display: none;\" id=\"additionalsetupCnt\">\n\n                                <!-- Schedule Data Sync starts -->\n\n                                <div class=\"rowEven pad7 lh20 fsize12 normalbold\">");
      out.print(bnd.getString("scp.admin.integration.zreports.include.scheduledatasync"));
      out.write("</div>\n                                <div class=\"pad5 mt15 \">");
      out.print(bnd.getString("scp.admin.integration.zreports.include.scheduledatasync.intro"));
      // The maskschedule div covers this section; the script adds or removes the MASKZREPORTS
      // class on it depending on whether a database exists.
      out.write("</div>\n                                <div style=\"position: relative; \">\n                                    <div id=\"maskschedule\"></div>\n                                    <div class=\"clearboth mt10 ml20 mb15\">\n                                        <label for=\"schedSyncEnabled\" class=\"lht31\">");
      out.print(bnd.getString("sdp.reports.schedule.button"));
      // The option values of the two period selects overlap. A value of 6 means every 6 hours
      // under Repeat and 06:00 under At, so scheduleType decides how the number is read. A value
      // of 0 is the none option in both selects.
      out.write("</label>\n                                        <select class=\"formStyle ml5\" style=\"width: 110px;\" id=\"scheduleType\" name=\"scheduleType\">\n                                            <option value=\"Repeat\">");
      out.print(bnd.getString("sdp.requests.viewrequest.ever"));
      out.write("</option>\n                                            <option value=\"At\">");
      out.print(bnd.getString("sdp.admin.auditsettings.scandaily.at"));
      out.write("</option>\n                                        </select>\n                                        <select class=\"formStyle ml5\" style=\"width:90px;\" size=\"1\" id=\"schedSyncPeriodRepeat\" name=\"schedSyncPeriodRepeat\" onchange=\"showSaveOrCancelSched()\">\n                                            <option value=\"0\">");
      out.print(bnd.getString("sdp.admin.requesterDef.none"));
      out.write("</option>\n                                            <option value=\"2\">2 ");
      out.print(bnd.getString("sdp.admin.sla.addsla.hours"));
      out.write("</option>\n                                            <option value=\"6\">6 ");
      out.print(bnd.getString("sdp.admin.sla.addsla.hours"));
      out.write("</option>\n                                            <option value=\"10\">10 ");
      out.print(bnd.getString("sdp.admin.sla.addsla.hours"));
      out.write("</option>\n                                            <option value=\"14\">14  ");
      out.print(bnd.getString("sdp.admin.sla.addsla.hours"));
      out.write("</option>\n                                            <option value=\"18\">18 ");
      out.print(bnd.getString("sdp.admin.sla.addsla.hours"));
      out.write("</option>\n                                            <option value=\"22\">22 ");
      out.print(bnd.getString("sdp.admin.sla.addsla.hours"));
      out.write("</option>\n                                        </select> \n                                        <select class=\"formStyle ml5\" style=\"width:70px;\" size=\"1\" id=\"schedSyncPeriodAt\" name=\"schedSyncPeriodAt\" onchange=\"showSaveOrCancelSched()\">\n                                            <option value=\"0\">");
      out.print(bnd.getString("sdp.admin.requesterDef.none"));
      // scheduleSync looks up the form by its name attribute. The save and cancel icons start
      // hidden and appear when a schedule select changes.
      out.write("</option>\n                                            <option value=\"2\">02:00</option>\n                                            <option value=\"6\">06:00</option>\n                                            <option value=\"10\">10:00</option>\n                                            <option value=\"14\">14:00</option>\n                                            <option value=\"18\">18:00</option>\n                                            <option value=\"22\">22:00</option>\n                                        </select>\n                                        <span id=\"saveOrCancelSched\" class=\"ml7 hide\"> \n                                            <img src=\"/images/saveicon.gif\" onmouseover=\"src = '/images/saveicon_h.gif'\" onmouseout=\"src = '/images/saveicon.gif'\" onClick=\"scheduleSync(document.querySelector('[name=\\'ZReportsSettings\\']'))\" >\n                                            &nbsp;<img src=\"/images/deleteiconse.gif\" onmouseover=\"src = '/images/deleteicon_h.gif'\" onmouseout=\"src = '/images/deleteiconse.gif'\" onClick=\"cancelSched()\">\n");
      out.write("                                        </span>\n");
      // formaction on this submit button replaces the form's action for this one submission. The
      // &amp; in the attribute becomes a plain & in the URL the browser requests.
      out.write("                                        <button type=\"submit\" formaction=\"/ZReportsSettings.do?mode=scheduleSync&amp;action=scheduleSync\">");
      out.print(bnd.getString("sdp.common.save"));
      // The InstantSync input both calls instantSync and submits to its own formaction. Its name
      // and value are posted along with the other fields.
      out.write("</button>\n                                        <span class=\"zrIntSync\"><input type=\"submit\" name=\"InstantSync\" value=\"");
      out.print(bnd.getString("scp.admin.integration.zreports.include.scheduledatasync.instantsync"));
      out.write("\" title=\"");
      out.print(bnd.getString("scp.admin.integration.zreports.include.scheduledatasync.instantsync"));
      out.write("\" id=\"InstantSync\" class=\"formStylebuttonAct\" onClick=\"instantSync(this.form)\" formaction=\"/ZReportsSettings.do?mode=instantSync&amp;action=instantSync\"></span>\n                                    </div>\n                                </div>\n                                <!-- Schedule Data Sync ends -->\n                                <!-- Data Retention Policy starts -->\n                                <div class=\"rowEven pad7 lh20 fsize12 normalbold\">");
      out.print(bnd.getString("scp.admin.integration.zreports.include.retention"));
      out.write("</div>\n                                <div class=\"pad5 mt15 \">");
      out.print(bnd.getString("scp.admin.integration.zreports.include.retention.intro"));
      out.write("</div>\n                                <div style=\"position: relative; \">\n                                    <div id=\"maskretention\"></div>\n                                    <div class=\"clearboth mt10 mb15 ml20\">\n                                        <label for=\"retentionEnabled\" class=\"lht31\">");
      out.print(bnd.getString("scp.admin.integration.zreports.include.retention.setperiod"));
      // Retention options are in months: none (0), 3, 6, 9, 12 or 24. A change reveals the save
      // and cancel icons through showSaveOrCancelRet.
      out.write("</label>\n                                        <span class=\"pl10\" style=\"display:inline;\" id=\"RetentionPeriodVal\">\n                                            <select class=\"formStyle ml5\" style=\"width:100px;\" size=\"1\" id=\"retentionPeriod\" name=\"retentionPeriod\" onChange=\"showSaveOrCancelRet()\">\n                                                <option value=\"0\">");
      out.print(bnd.getString("sdp.admin.requesterDef.none"));
      out.write("</option>\n                                                <option value=\"3\">3 ");
      out.print(bnd.getString("sdp.admin.product.addproduct.months"));
      out.write("</option>\n                                                <option value=\"6\">6 ");
      out.print(bnd.getString("sdp.admin.product.addproduct.months"));
      out.write("</option>\n                                                <option value=\"9\">9 ");
      out.print(bnd.getString("sdp.admin.product.addproduct.months"));
      out.write("</option>\n                                                <option value=\"12\">12 ");
      out.print(bnd.getString("sdp.admin.product.addproduct.months"));
      out.write("</option>\n                                                <option value=\"24\">24 ");
      out.print(bnd.getString("sdp.admin.product.addproduct.months"));
      out.write("</option>\n                                            </select>\n                                            <span id=\"saveOrCancelRet\" class=\"ml7 hide\"> \n                                                <img src=\"/images/saveicon.gif\" onmouseover=\"src = '/images/saveicon_h.gif'\" onmouseout=\"src = '/images/saveicon.gif'\" onClick=\"retentionPolicy(document.querySelector('[name=\\'ZReportsSettings\\']'))\" >\n                                                &nbsp;<img src=\"/images/deleteiconse.gif\" onmouseover=\"src = '/images/deleteicon_h.gif'\" onmouseout=\"src = '/images/deleteiconse.gif'\" onClick=\"cancelRet()\">\n                                            </span>\n");
      // This submit posts the retention choice with mode and action set to retentionPolicy. The
      // icon path above calls retentionPolicy in script instead.
      out.write("                                            <button type=\"submit\" formaction=\"/ZReportsSettings.do?mode=retentionPolicy&amp;action=retentionPolicy\">");
      out.print(bnd.getString("sdp.common.save"));
      out.write("</button>\n                                        </span>\n                                    </div>\n                                </div>\n\n                                <!-- Zoho Reports Shared User Info starts-->\n                                <div class=\"rowEven pad7 lh20 fsize12 normalbold\">");
      out.print(bnd.getString("scp.admin.integration.zreports.include.sharedusers"));
      // Every shared-user row is written, and the script then shows or hides them. The
      // notconfigured row appears when all lists are a dash; otherwise only the groups that have
      // content appear.
      out.write("</div>\n                                <div style=\"position:relative;\">\n                                    <div id=\"maskSharedUsers\" name=\"maskSharedUsers\"></div>\n                                    <table cellpadding=\"4\" cellspacing=\"0\" border=\"0\" width=\"100%\" >\n                                        <tr id=\"notconfigured\"><td><div  class=\"ui-tablelist-nodata m10px0\">");
      out.print(bnd.getString("scp.admin.integration.zreports.include.sharedusers.notconfigured"));
      out.write("</div></td></tr>\n                                        <tr id=\"sharedAvailable\" name=\"sharedAvailable\">\n                                            <td colspan=\"2\"><div class=\"normalbold\">");
      out.print(bnd.getString("scp.admin.integration.zreports.include.sharedusers.available"));
      // The sd_ rows and nonSD_ rows share the same layout and differ only in their ids and icons.
      // The script writes the user lists into the matching ID divs as plain text.
      out.write("</div></td>\n                                        </tr>\n                                        <tr id=\"sd_Users\" name=\"sd_Users\" >\n                                            <td>\n                                                <div class=\"mt15\" id=\"zrShaUser\">\n                                                    <div class=\"floatLeft brddd alignCenter\" style=\"width:65px;\" >\n                                                        <span class=\"clearboth\"> <img src=\"images/zreport-user.png\" width=\"38\" height=\"32\" border=\"0\" /></span>\n                                                        <div class=\"zreptuser-hedrt\">");
      out.print(bnd.getString("sdp.admin.leftpanel.users"));
      out.write("</div>\n                                                    </div>\n                                                </div>\n                                            </td>\n                                            <td>\n                                                <div id=\"sd_UsersID\" name=\"sd_UsersID\"  class=\"wraptxt pleft10 lineh18\"></div>\n                                            </td>\n                                        </tr>\n\n                                        <tr id=\"sd_DBOwners\" name=\"sd_DBOwners\" >\n                                            <td>\n                                                <div class=\"mt15\" id=\"zrShaUser\">\n                                                    <div class=\"floatLeft brddd alignCenter\" style=\"width:65px;\" >\n                                                        <span class=\"clearboth\"><img src=\"images/zrDBOwner.PNG\" width=\"38\" height=\"32\" border=\"0\" /></span>\n                                                        <div class=\"zreptuser-hedrt\">");
      out.print(bnd.getString("scp.admin.integration.zreports.include.sharedusers.dbowners"));
      out.write("</div>\n                                                    </div>\n                                                </div>\n                                            </td>\n                                            <td>\n                                                <div id=\"sd_DBOwnersID\" name=\"sd_DBOwnersID\" class=\"wraptxt pleft10 lineh18\"></div>\n                                            </td>\n                                        </tr>\n\n                                        <tr id=\"sharedUnavailable\" name=\"sharedUnavailable\" > \n                                            <td colspan=\"2\" class=\"pt10\"><div class=\"zreport-user normalbold\">");
      out.print(bnd.getString("scp.admin.integration.zreports.include.sharedusers.unavailable"));
      out.write("</div></td>\n                                        </tr>\n                                        <tr id=\"nonSD_Users\" name=\"nonSD_Users\" >\n                                            <td>\n                                                <div class=\"mt15\" id=\"zrShaUser\">\n                                                    <div class=\"floatLeft brddd alignCenter\" style=\"width:65px;\" >\n                                                        <span class=\"clearboth\"> <img src=\"images/zreport-user.png\" width=\"38\" height=\"32\" border=\"0\" /></span>\n                                                        <div class=\"zreptuser-hedrt\">");
      out.print(bnd.getString("sdp.admin.leftpanel.users"));
      out.write("</div>\n                                                    </div>\n                                                </div>\n                                            </td>\n                                            <td><div id=\"nonSD_UsersID\" name=\"nonSD_UsersID\" class=\"wraptxt pleft10 lineh18\"></div></td>\n                                        </tr>\n                                        <tr id=\"nonSD_DBOwners\" name=\"nonSD_DBOwners\" >\n                                            <td>\n                                                <div class=\"mt15\" id=\"zrShaUser\">\n                                                    <div class=\"floatLeft brddd alignCenter\" style=\"width:65px;\" >\n                                                        <span class=\"clearboth\"> <img src=\"images/zrDBOwner.PNG\" width=\"38\" height=\"32\" border=\"0\" /></span>\n                                                        <div class=\"zreptuser-hedrt\">");
      out.print(bnd.getString("scp.admin.integration.zreports.include.sharedusers.dbowners"));
      out.write("</div>\n                                                    </div>\n                                                </div>\n                                            </td>\n                                            <td><div id=\"nonSD_DBOwnersID\" name=\"nonSD_DBOwnersID\" class=\"wraptxt pleft10 lineh18\"></div></td>\n                                        </tr>\n                                    </table>\n                                </div><br>\n                                <span id=\"sharedUserNote\" name=\"sharedUserNote\" >");
      out.print(bnd.getString("scp.admin.integration.zreports.include.sharedusers.note"));
      out.write("</span>\n                                <!-- Zoho Reports Shared User Info ends-->\n                                <!--For proper alignment, the following div is used -->\n                                <div class=\"clearboth\"><img src=\"images/spacer.gif\" height=\"30\" border=\"0\" /></div>\n                                <!--Zoho Reports License Info starts-->\n                                <div class=\"rowEven pad7 lh20 fsize12 normalbold\">");
      out.print(bnd.getString("scp.admin.integration.zreports.include.licenseinfo"));
      // The available-rows and expiry spans are filled by the script, or set to a dash when no
      // database is configured.
      out.write("</div>\n                                <div style=\"position: relative; \">\n                                    <div id=\"maskLicense\" id=\"maskLicense\"></div>\n                                    <div>\n\n                                        <ul class=\"lh20\">\n                                            <li>");
      out.print(bnd.getString("scp.admin.integration.zreports.include.licenseinfo.availablerows"));
      out.write("<span id=\"ZRAvailableRows\"></span></li>\n                                            <li>");
      out.print(bnd.getString("scp.admin.integration.zreports.include.licenseinfo.expirydate"));
      out.write("<span id=\"ZRLicenseExpiryDate\"></span></li>\n                                        </ul>\n                                        <span class=\"ml40\"><a class=\"LinkTxtblue\" target=\"_blank\" href=\"https://reports.zoho.com/ZDBPricing.cc?SHOWPAGE=CurrentPlanDetails&STRUCT=true&ZDBACTION=USERPLANDETAILS\">");
      out.print(bnd.getString("scp.admin.integration.zreports.include.licenseinfo.renewal"));
      // shseqInfo toggles the dataSecurity list, which starts hidden. The show and hide labels it
      // uses are among the hidden message divs near the end of the form.
      out.write("</a></span> \n                                    </div>\n                                </div>\n                                <!--Zoho Reports License Info end-->\n                                <!-- Security Info starts -->\n                                <div class=\"rowEven pad7 lh20 mt30\" ><span class=\"fl\" onClick=\"shseqInfo('dataSecurity')\"><img src=\"images/spacer.gif\" id=\"iconCls\" class=\"scpicon118\" title=\"");
      out.print(bnd.getString("sdp.common.show"));
      out.write("\"/></span><span class=\"fsize12 cp normalbold pl5\" onClick=\"shseqInfo('dataSecurity')\" >");
      out.print(bnd.getString("scp.admin.integration.zreports.homepage.datasecurity"));
      out.write("</span></div>");
      out.write("\n                                <div id=\"dataSecurity\" style=\"display:none;\">\n                                    <ul class=\"ml10 lh22 fsize12\">\n                                        <li>");
      out.print(bnd.getString("scp.admin.integration.zreports.homepage.datasecurity.line1"));
      out.write("</li>\n                                        <li>");
      out.print(bnd.getString("scp.admin.integration.zreports.homepage.datasecurity.line2"));
      out.write("</li>\n                                        <li>");
      out.print(bnd.getString("scp.admin.integration.zreports.homepage.datasecurity.line6"));
      out.write("</li>\n                                        <li>");
      out.print(bnd.getString("scp.admin.integration.zreports.homepage.datasecurity.line7"));
      out.write("</li>\n                                        <li>");
      out.print(bnd.getString("scp.admin.integration.zreports.homepage.datasecurity.line3"));
      out.write("</li>\n                                        <li>");
      out.print(bnd.getString("scp.admin.integration.zreports.homepage.datasecurity.line8"));
      out.write("</li>\n                                        <li>");
      out.print(bnd.getString("scp.admin.integration.zreports.homepage.datasecurity.line4"));
      out.write("</li>\n                                        <li>");
      out.print(bnd.getString("scp.admin.integration.zreports.homepage.datasecurity.line5"));
      out.write(" <a href=\"https://www.zoho.com/security.html\" target=\"_blank\" class=\"LinkTxtblue fsize12\">");
      out.print(bnd.getString("sdp.support.supportfile.creating.msg4"));
      out.write("</a></li>\n                                    </ul>\n                                </div>\n                                <!-- Security Info Ends -->\n                                <!-- Remove integration starts -->\n                                <div class=\"rowEven pad7 lh20 fsize12 normalbold mt20\" >");
      out.print(bnd.getString("scp.admin.integration.zreports.include.removeconf"));
      out.write("</div>\n                                <div class=\"pad5 mt15 \">");
      out.print(bnd.getString("scp.admin.integration.zreports.include.removeconf.intro"));
      // The onclick returns the result of checkZRConfigForm, so a false result cancels the
      // submission to the removeall formaction.
      out.write("</div>\n                                <div class=\"mt5 ml10\" > \n                                    <input class=\"removezrconf\" value=\"");
      out.print(bnd.getString("scp.admin.integration.zreports.include.removeconf.removesetup"));
      out.write("\" title=\"");
      out.print(bnd.getString("scp.admin.integration.zreports.include.removeconf.removesetup"));
      // These hidden divs hold localized messages and labels for page scripts to read by element
      // id, so the scripts carry no text of their own.
      out.write("\" name=\"removeall\" id=\"removeall\" onClick=\"return checkZRConfigForm(this.form, 'removeall');\" type=\"submit\" formaction=\"/ZReportsSettings.do?mode=removeall&amp;action=removeall\">                   \n                                    <!-- Remove Integration ends -->\n                                </div>\n                                <!-- Additional Setup Tab Ends--> \n                            </div>\n                        </div></td>\n            </tr>\n        </tbody>\n    </table>\n    <!-- Zoho Reports Integration HTML Ends -->\n    <div id=\"requiredDetailsMsg\" class=\"hide\">");
      out.print(bnd.getString("sdp.requests.workorder.requiredDetails"));
      out.write("</div>\n    <div id=\"zohoMailID\" class=\"hide\">");
      out.print(bnd.getString("scp.admin.integration.zreports.include.zohoemailid"));
      out.write("</div>\n    <div id=\"zohoATkey\" class=\"hide\">");
      out.print(bnd.getString("scp.admin.integration.zreports.include.zohoatkey"));
      out.write("</div>\n    <div id=\"syncFromDate\" class=\"hide\">");
      out.print(bnd.getString("sdp.reportcols.mod3.fromdate"));
      out.write("</div>\n    <div id=\"invalidFromDate\" class=\"hide\">");
      out.print(bnd.getString("scp.admin.integration.zreports.fromdate.invalid"));
      out.write("</div>\n    <div id=\"saveAndValidteMsg\" class=\"hide\">");
      out.print(bnd.getString("scp.admin.integration.zreports.save.waiting.message"));
      out.write("</div>\n    <div id=\"saveAndSyncMsg\" class=\"hide\">");
      out.print(bnd.getString("scp.admin.integration.zreports.saveAndSync.waiting.message"));
      out.write("</div>\n    <div id=\"saveSuccessMsg\" class=\"hide\">");
      out.print(bnd.getString("scp.admin.integration.zreports.save.success.message"));
      out.write("</div>\n    <div id=\"syncSuccessMsg\" class=\"hide\">");
      out.print(bnd.getString("scp.admin.integration.zreports.sync.success.message"));
      out.write("</div>\n    <div id=\"inavalidConfigMsg\" class=\"hide\">");
      out.print(bnd.getString("scp.admin.integration.zreports.save.failure.invalidconfig.message"));
      out.write("</div>\n    <div id=\"networkErrMsg\" class=\"hide\">");
      out.print(bnd.getString("scp.admin.integration.zreports.save.failure.networkerr.message"));
      out.write("</div>\n    <div id=\"saveErrMsg\" class=\"hide\">");
      // saveErrMsg and generalErrMsg hold the same two strings joined by a single space.
      out.print(bnd.getString("scp.admin.integration.zreports.save.failure.message"));
      out.write(' ');
      out.print(bnd.getString("scp.common.supportfile"));
      out.write("</div>\n    <div id=\"generalErrMsg\" class=\"hide\">");
      out.print(bnd.getString("scp.admin.integration.zreports.save.failure.message"));
      out.write(' ');
      out.print(bnd.getString("scp.common.supportfile"));
      out.write("</div>\n    <div id=\"scheduleSuccessMsg\" class=\"hide\">");
      out.print(bnd.getString("scp.admin.integration.zreports.schdule.save.success.message"));
      out.write("</div>\n    <div id=\"retetionSuccessMsg\" class=\"hide\">");
      out.print(bnd.getString("scp.admin.integration.zreports.retetion.save.success.message"));
      out.write("</div>\n    <div id=\"instSyncConfirmMsg\" class=\"hide\">");
      out.print(bnd.getString("scp.admin.integration.zreports.instantSync.confirm.message"));
      out.write("</div>\n    <div id=\"instSyncSuccessMsg\" class=\"hide\">");
      out.print(bnd.getString("scp.admin.integration.zreports.instantSync.success.message"));
      out.write("</div>\n    <div id=\"instSyncLimitReachedMsg\" class=\"hide\">");
      out.print(bnd.getString("scp.admin.integration.zreports.instantSync.limitreached.message"));
      out.write("</div>\n    <div id=\"inProgress\" class=\"hide\">");
      out.print(bnd.getString("scp.admin.integration.zreports.sync.status.inprogress"));
      out.write("</div>\n    <div id=\"notScheduled\" class=\"hide\">");
      out.print(bnd.getString("scp.admin.integration.zreports.include.notScheduled"));
      out.write("</div>\n    <div id=\"savensyncConfirmation\" class=\"hide\">");
      out.print(bnd.getString("scp.admin.integration.zreports.include.savensync.confirmation"));
      out.write("</div>\n    <div id=\"removeallConfirmation\" class=\"hide\">");
      out.print(bnd.getString("scp.admin.integration.zreports.include.removeconf.confirmation"));
      out.write("</div>\n    <div id=\"showDataSecurity\" class=\"hide\">");
      out.print(bnd.getString("sdp.common.show"));
      out.write("</div>\n    <div id=\"hideDataSecurity\" class=\"hide\">");
      out.print(bnd.getString("sdp.home.hide"));
      out.write("</div>\n    <div id=\"inProgressTitle\" class=\"hide\">");
      out.print(bnd.getString("sdp.admin.statusDef.inprocess"));
      // showGenSettingSelected selects the zreports entry under integrationsettings in the
      // navigation. showStatusMsg receives four request attributes, each printed inside double
      // quotes; a missing attribute prints as the text null.
      out.write("</div>\n</form>\n<script>\n    showGenSettingSelected(\"integrationsettings\", \"zreports\");\n    closeDialogLater();\n    showStatusMsg(\"");
      out.print( request.getAttribute("errorType") );
      out.write("\", \"");
      out.print( request.getAttribute("operation_success") );
      out.write("\", \"");
      out.print( request.getAttribute("operation_failed") );
      out.write("\", \"");
      out.print( request.getAttribute("operation_warning") );
      // A click on a tab moves the active class to it and shows its pane. The reset link
      // re-enables the key input, clears it, and sets isATKeyChange to true.
      out.write("\");\n\n</script>\n<script type=\"text/javascript\">\n    jQuery(document).ready(function() {\n        jQuery('#AddiSetup').click(function() {\n            jQuery(this).removeClass('normal').addClass('active');\n            jQuery('#InitialSetup').removeClass('active').addClass('normal');\n            jQuery('#additionalsetupCnt').show();\n            jQuery('#initialsetupCnt').hide();\n        });\n        jQuery('#InitialSetup').click(function() {\n            jQuery(this).removeClass('normal').addClass('active');\n            jQuery('#AddiSetup').removeClass('active').addClass('normal');\n            jQuery('#additionalsetupCnt').hide();\n            jQuery('#initialsetupCnt').show();\n        });\n        jQuery('#reset').click(function() {\n            var th = jQuery('#rootUserATKey');\n            th.removeAttr(\"disabled\"); //No I18N\n            th.removeClass('disable-opacity3'); //No I18N \n            th.addClass(\"formstyle\");\n            th.val(\"\");\n            jQuery('#isATKeyChange').val(\"true\"); //No I18N\n        });\n    });\n");
      out.write("    var zreports =");
      // ZReports is printed again, this time as a JavaScript object literal. The script reads
      // rootUserEmailID, databaseID, schedule, retention, license, shared-user and zrToolStatus
      // fields from it. A stored email switches the form to configured mode: the email is shown as
      // text, the key field is disabled and masked, reset is shown and signup is hidden.
      out.print( request.getAttribute("ZReports") );
      // A databaseID equal to the text null means no sync database exists yet. The info box is
      // hidden, the sync button reads save-and-sync, the additional sections get the MASKZREPORTS
      // class, and the selects return to their none values.
      out.write(";\n    if (zreports.rootUserEmailID != \"\" && zreports.rootUserEmailID != null) {\n        jQuery('#AddiSetup').css('display', 'block'); //No I18N\n        jQuery('#AddiSetupDummy,#signup').css('display', 'none'); //No I18N\n        jQuery('#rootUserEmailIDSpan').css('display', 'block').text(zreports.rootUserEmailID); //No I18N\n        jQuery('#rootUserATKey').attr('disabled', 'disabled').val(\"xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx\"); //No I18N\n        jQuery('#reset').css('display', 'inline'); //No I18N\n        jQuery('#rootUserEmailID').hide().val(zreports.rootUserEmailID);\n    }\n    else {\n        jQuery('#AddiSetup,#rootUserEmailIDSpan,#reset').css('display', 'none'); //No I18N   \n        jQuery('#AddiSetupDummy').css('display', 'block'); //No I18N\n        jQuery('#signup').css('display', 'inline'); //No I18N\n        jQuery('#rootUserATKey').removeAttr('disabled'); //No I18N\n        jQuery('#rootUserEmailID').show();\n    }\n    if (zreports.databaseID == \"null\") {\n        jQuery('#infobox').css('display', 'none'); //No I18N\n");
      out.write("        jQuery('#sync').val(\"");
      out.print(bnd.getString("scp.admin.integration.zreports.include.savensync"));
      out.write("\");\n        jQuery('#sync').prop('title','");
      out.print(bnd.getString("scp.admin.integration.zreports.include.savensync"));
      // In configured mode, a lastSyncTime of Running is shown as a dash, and a nextSyncTime of
      // dash is shown as the not-scheduled label.
      out.write("'); //NO I18N\n        jQuery('#maskschedule,#maskretention,#masksubadditional2,#maskSharedUsers,#maskLicense').addClass('MASKZREPORTS');\n        jQuery('#scheduleType').val(\"Repeat\");//No I18N\n        jQuery('#schedSyncPeriodRepeat').show().val(\"0\");\n        jQuery('#schedSyncPeriodAt').hide();\n        jQuery('#retentionPeriod').val(\"0\");\n        jQuery('#notconfigured').removeClass('hide').addClass('show');\n        jQuery('#sharedAvailable,#sharedUnavailable,#sd_Users,#nonSD_Users,#sd_DBOwners,#nonSD_DBOwners,#sharedUserNote').css('display', 'none'); //No I18N\n        jQuery('#ZRAvailableRows,#ZRLicenseExpiryDate').text(\"-\");\n    }\n    else {\n        jQuery('#infobox').css('display', 'block'); //No I18N\n        if (zreports.lastSyncTime == \"Running\") {\n            jQuery('#lastSyncTime').text(\"-\");\n        } else {\n            jQuery('#lastSyncTime').text(zreports.lastSyncTime);\n        }\n        if (zreports.nextSyncTime == \"-\") {\n            jQuery('#nextSchedule').text(\"");
      out.print(bnd.getString("scp.admin.integration.zreports.include.notScheduled"));
      // The sync button is relabelled resync, and the mask class is removed so the additional
      // sections accept input again.
      out.write("\");\n        } else {\n            jQuery('#nextSchedule').text(zreports.nextSyncTime);\n        }\n        jQuery('#sync').val(\"");
      out.print(bnd.getString("scp.admin.integration.zreports.include.resync"));
      out.write("\");\n        jQuery('#sync').prop('title','");
      out.print(bnd.getString("scp.admin.integration.zreports.include.resync"));
      // Each of the four shared-user fields uses a dash to mean empty. All four dashes show the
      // notconfigured row. Otherwise every row is hidden first and only groups with content are
      // shown; for example, sd_Users set and the rest dashes shows sharedAvailable and the
      // sd_Users row only.
      out.write("'); //NO I18N\n        jQuery('#maskschedule,#maskretention,#masksubadditional2,#maskSharedUsers,#maskLicense').removeClass('MASKZREPORTS');\n        jQuery('#scheduleType').val(zreports.scheduleType);\n        if (zreports.scheduleType == \"Repeat\") {\n            jQuery('#schedSyncPeriodRepeat').show().val(zreports.schedulePeriod);\n            jQuery('#schedSyncPeriodAt').hide();\n        }\n        else {\n            jQuery('#schedSyncPeriodAt').show().val(zreports.schedulePeriod);\n            jQuery('#schedSyncPeriodRepeat').hide();//No I18N\n        }\n        jQuery('#retentionPeriod').val(zreports.retentionPeriod);\n        jQuery('#ZRAvailableRows').text(\" \" + zreports.ZRAvailableRows);\n        jQuery('#ZRLicenseExpiryDate').text(\" \" + zreports.ZRLicenseExpiryDate);\n\n        jQuery('#sharedAvailable,#sharedUnavailable,#sd_Users,#nonSD_Users,#sd_DBOwners,#nonSD_DBOwners,#sharedUserNote').css('display', 'none'); //No I18N\n        if (zreports.sd_Users == \"-\" && zreports.nonSD_Users == \"-\" && zreports.sd_DBOwners == \"-\" && zreports.nonSD_DBOwners == \"-\") {\n");
      out.write("            jQuery('#notconfigured').removeClass('hide').addClass('show');\n            jQuery('#sharedAvailable,#sharedUnavailable,#sd_Users,#nonSD_Users,#sd_DBOwners,#nonSD_DBOwners,#sharedUserNote').css('display', 'none'); //No I18N\n        } else {\n            jQuery('#notconfigured').addClass('hide');\n            jQuery('#sharedUserNote').css('display', 'block'); //No I18N\n            jQuery('#sharedAvailable,#sharedUnavailable,#sd_Users,#nonSD_Users,#sd_DBOwners,#nonSD_DBOwners').css('display', 'none'); //No I18N\n            jQuery('#sd_UsersID,#nonSD_UsersID,#sd_DBOwnersID,#nonSD_DBOwnersID').text(\"\");\n            if (zreports.sd_Users != \"-\" || zreports.sd_DBOwners != \"-\") {\n                jQuery('#sharedAvailable').css('display', 'inline'); //No I18N\n                if (zreports.sd_Users != \"-\") {\n                    jQuery('#sd_Users').css('display', 'inline'); //No I18N\n                    jQuery('#sd_UsersID').text(zreports.sd_Users);\n                }\n                if (zreports.sd_DBOwners != \"-\") {\n");
      // bind can name enableEveryDayType before its declaration because function declarations in
      // the same script block are hoisted. A Running sync status masks the basic setup pane;
      // Success and Failed remove the mask.
      out.write("                    jQuery('#sd_DBOwners').css('display', 'inline'); //No I18N\n                    jQuery('#sd_DBOwnersID').text(zreports.sd_DBOwners);\n                }\n            }\n            if (zreports.nonSD_Users != \"-\" || zreports.nonSD_DBOwners != \"-\") {\n                jQuery('#sharedUnavailable').css('display', 'inline'); //No I18N\n                if (zreports.nonSD_Users != \"-\") {\n                    jQuery('#nonSD_Users').css('display', 'inline'); //No I18N\n                    jQuery('#nonSD_UsersID').text(zreports.nonSD_Users);\n                }\n                if (zreports.nonSD_DBOwners != \"-\") {\n                    jQuery('#nonSD_DBOwners').css('display', 'inline'); //No I18N\n                    jQuery('#nonSD_DBOwnersID').text(zreports.nonSD_DBOwners);\n                }\n            }\n        }\n    }\n    jQuery('#scheduleType').bind('change', {}, enableEveryDayType)\n\n    if (zreports.zrToolStatus == \"Running\") {\n        jQuery('#syncStatus').html(\"");
      out.print(bnd.getString("scp.admin.integration.zreports.sync.status.inprogress"));
      out.write("&nbsp;\" + '<img src=\"images/syncicon.gif\" align=\"absmiddle\" border=\"0\" id=\"inProgressStatus\" title=\"");
      out.print(bnd.getString("sdp.admin.statusDef.inprocess"));
      out.write("\" />');\n        jQuery('#masksetup').addClass(\"MASKZREPORTS\");\n    } else if (zreports.zrToolStatus == \"Success\") {\n        jQuery('#syncStatus').html(\"");
      out.print(bnd.getString("scp.admin.integration.zreports.sync.status.completed"));
      out.write("&nbsp;\" + '<img src=\"images/spacer.gif\" class=\"scpicon151\" align=\"absmiddle\"   border=\"0\" title=\"");
      out.print(bnd.getString("sdp.common.success"));
      out.write("\" /> ');\n        jQuery('#masksetup').removeClass(\"MASKZREPORTS\");\n    } else if (zreports.zrToolStatus == \"Failed\") {\n        jQuery('#syncStatus').html(\"");
      out.print(bnd.getString("scp.admin.integration.zreports.sync.status.failed"));
      out.write("&nbsp;\" + '<img src=\"images/spacer.gif\" class=\"scpicon184\" align=\"absmiddle\"  border=\"0\" title=\"");
      out.print(bnd.getString("sdp.common.failed"));
      // The failure text includes a logs link whose href is set right after the HTML is inserted,
      // once the element exists.
      out.write("\" />&nbsp;<a id=\"failViewLogs\" class=\"linktxtblue\" target=\"_blank\">' + \"");
      out.print(bnd.getString("scp.admin.integration.zreports.sync.status.failed.viewlogs"));
      // The logs URL is built from the page's own protocol, host and port plus /ErrorLog.do.
      // enableEveryDayType resets the newly shown period select to 0, so switching the type never
      // carries a number over into the other meaning.
      out.write("\" + '</a>');\n        var url = window.location.protocol + \"//\" + window.location.hostname + \":\" + window.location.port + \"/ErrorLog.do\";\n        document.getElementById(\"failViewLogs\").setAttribute(\"href\", url);\n        jQuery('#masksetup').removeClass(\"MASKZREPORTS\");\n    }\n    function enableEveryDayType() {\n        var arg = jQuery(this).val();\n        jQuery('#saveOrCancelSched').removeClass('hide').addClass('show');//No I18N\n        if (arg == \"At\") {\n            jQuery(\"#schedSyncPeriodAt\").val(\"0\").show();//No I18N\n            jQuery('#schedSyncPeriodRepeat').hide();//No I18N\n        }\n        else if (arg == \"Repeat\") {\n            jQuery(\"#schedSyncPeriodRepeat\").val(\"0\").show(); //No I18N\n            jQuery('#schedSyncPeriodAt').hide();//No I18N\n        }\n    }\n    function showSaveOrCancelSched() {\n        jQuery('#saveOrCancelSched').removeClass('hide').addClass('show');//No I18N\n    }\n    function showSaveOrCancelRet() {\n        jQuery('#saveOrCancelRet').removeClass('hide').addClass('show');//No I18N\n");
      // cancelSched and cancelRet restore the selects from the zreports object printed above. This
      // undoes unsaved changes without sending a request.
      out.write("    }\n    function cancelSched() {\n        jQuery('#saveOrCancelSched').removeClass('show').addClass('hide');//No I18N\n        jQuery('#scheduleType').val(zreports.scheduleType);\n        if (zreports.scheduleType == \"Repeat\") {\n            jQuery('#schedSyncPeriodRepeat').show().val(zreports.schedulePeriod);\n            jQuery('#schedSyncPeriodAt').hide();\n        }\n        else {\n            jQuery('#schedSyncPeriodAt').show().val(zreports.schedulePeriod);\n            jQuery('#schedSyncPeriodRepeat').hide();//No I18N\n        }\n    }\n    function cancelRet() {\n        jQuery('#saveOrCancelRet').removeClass('show').addClass('hide');//No I18N\n        jQuery('#retentionPeriod').val(zreports.retentionPeriod);\n    }\n</script>");
      out.write(" </td> \t\t\t\n                    </tr>\n                    <tr><td height=\"30\"><img src=\"images/spacer.gif\" height=\"30\" border=\"0\" /></td></tr>\n                    <tr>\n                        <td>");
      // The help card has two layers, helpcoll (collapsed) and helpexp (expanded), which
      // swap2LayerC swaps. helpexp is the one visible at first.
      out.write("\n\n\n\n                                      <tr>\n                                        <td style=\"padding:10px\"><div id=\"helpcoll\" style=\"display:none\" > \n                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                              <tr> \n                                                <td width=\"26\" style=\"background-repeat:no-repeat;\" background=\"/images/helpcardtile.gif\"><a href=\"#\"><img src=\"/images/helpcardleftcap.gif\" width=\"30\" height=\"27\" border=\"0\"></a></td>\n                                                <td width=\"98%\" align=\"left\" background=\"/images/helpcardtile.gif\" class=\"fontbigbold\" style=\"padding-left:1px; background-repeat:repeat-x;\" ><a href=\"javascript:void(0);\" onclick=\"javascript:swap2LayerC('helpexp','helpcoll');\" class=\"fontbigbold\" style=\"display:block;width:100%;text-decoration:none\" >");
      out.print(bnd.getString("sdp.header.help"));
      out.write(" <img hspace=\"5\" align=\"absmiddle\" src=\"/images/cls-arrow.gif\" border=\"0\" /></a></td> \n                                                <td width=\"4%\" style=\"background-repeat:no-repeat;\" align=\"right\" background=\"/images/helpcardtile.gif\"><a href=\"javascript:swap2LayerC('helpexp','helpcoll');\" style=\"display:block;width:100% \" ><img src=\"/images/helpcardrightcap.gif\" width=\"23\" height=\"27\" border=\"0\"></a></td>\n                                              </tr>\n                                            </table>\n                                          </div>\n                                          <div id=\"helpexp\">\n                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                              <tr> \n                                              <td width=\"26\" background=\"/images/helpcardtoptile.gif\"><img src=\"/images/helpcardltcorner.gif\" width=\"26\" height=\"26\"></td>\n                                              <td align=\"right\" background=\"/images/helpcardtoptile.gif\" class=\"fontBlack\"> \n");
      out.write("                                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                                    <tr>\n                                                      <td width=\"99%\" onclick=\"javascript:swap2LayerC('helpcoll','helpexp');\" class=\"fontBigBold cursourPointer alignLeft\" style=\"padding-left:5px\">");
      out.print(bnd.getString("sdp.header.help"));
      out.write("<img hspace=\"10\" align=\"absmiddle\" src=\"/images/opn-arrow.gif\" border=\"0\" /></td>\n                                                      \n                                                  </tr>\n                                                </table>\n                                              </td>\n                                              <td width=\"15\" align=\"right\" valign=\"top\" background=\"/images/helpcardtoptile.gif\"><img src=\"/images/helpcardrtcorner.gif\" width=\"15\" height=\"26\"></td>\n                                            </tr>\n                                            <tr> \n                                              <td background=\"/images/helpcardlefttile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                              <td align=\"left\" valign=\"top\" class=\"fontBlack\" style=\"padding:5px\"><br>\n");

// The task request attribute chooses which help file is read. Its value is also printed to
// standard output.
Locale locale = ResourcesUtil.getInstance().getLocale(request);
String task = (String)request.getAttribute("task");
System.out.println(" Task is "+task);
String localeStr = null;	
if(locale!= null)
{
	localeStr = locale.toString();
}
// For example, task abc with locale fr_FR gives admin_helpcard_abc_fr.html, with
// admin_helpcard_abc.html as the fallback. A null task gives the name admin_helpcard_null.
String fileName = "admin_helpcard_"+task;
String baseFile = fileName+".html";
// The locale prefixes are tested in order and the first match wins. A null locale or an unlisted
// language uses the base name, the same name as baseFile.
if(localeStr != null && (localeStr.startsWith("zh")))
{
	fileName = fileName +"_zh.html";
}
else if(localeStr != null && (localeStr.startsWith("ja")))
{
	fileName = fileName +"_ja.html";	
}
else if(localeStr != null && (localeStr.startsWith("fr")))
{
	fileName = fileName +"_fr.html";
}
else if(localeStr != null && (localeStr.startsWith("es")))
{
	fileName = fileName +"_es.html";
}
else if(localeStr != null && (localeStr.startsWith("pt")))
{
	fileName = fileName +"_pt.html";
}
else if(localeStr != null && (localeStr.startsWith("iw")))
{
	fileName = fileName +"_iw.html";
}
else if(localeStr != null && (localeStr.startsWith("ru")))
{
	fileName = fileName +"_ru.html";
}
else if(localeStr != null && (localeStr.startsWith("da")))
{
	fileName = fileName +"_da.html";
}
else if(localeStr != null && (localeStr.startsWith("it")))
{
	fileName = fileName +"_it.html";
}
else if(localeStr != null && (localeStr.startsWith("sr")))
{
	fileName = fileName +"_sr.html";
}
else if(localeStr != null && (localeStr.startsWith("vi")))
{
	fileName = fileName +"_vi.html";
}
else if(localeStr != null && (localeStr.startsWith("no")))
{
	fileName = fileName +"_no.html";
}
else if(localeStr != null && (localeStr.startsWith("pl")))
{
	fileName = fileName +"_pl.html";
}
else
{
	fileName = fileName +".html";
}
// The directory is built from the jboss.home.dir system property plus a fixed chain of folders. If
// the property is unset, the path starts with the text null and no file is found.
String filePath = System.getProperty("jboss.home.dir")+File.separator+ "applications" + File.separator + 
		"extracted" + File.separator + "AdventNetSupportCenter.eear"+ File.separator+ "AdventNetServiceDeskWC.ear"+ File.separator+
		"AdventNetServiceDesk.war"+File.separator+"html"+File.separator;
// The help content starts empty, so the page still renders when no file exists.
StringBuffer fileContent = new StringBuffer();
File file  = new File(filePath+fileName);
// Falls back to the base file when the localized one is absent. If neither exists, fileContent
// stays empty and the help body is blank.
if(!file.exists())
{
	file  = new File(filePath+baseFile);
}
if(file.exists())
{
	FileInputStream fis = new FileInputStream(file);
	// The file is decoded as UTF-8, the page's charset.
	BufferedReader reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
	String eachLine = null;
	// readLine drops line terminators, so each line is appended with a newline. The result
	// therefore ends with a newline whenever the file has content.
	while((eachLine = reader.readLine()) != null)
	{		
		if(fileContent==null)
		{
			fileContent = new StringBuffer();
		}
		fileContent.append(eachLine+"\n");
	}
	reader.close();
}

      out.write('\n');
      out.write('\t');
      // The help file is inserted as HTML exactly as read, followed by a style block that sets the
      // font of MsoNormal elements.
      out.print(fileContent.toString());
      out.write("\n<style>\n.MsoNormal {\n        font:10px verdana,arial;\n}\n</style>\n\t\t\t\t\t\t                                              </td>\n                                              <td background=\"/images/helpcardrighttile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                            </tr>\n                                            <tr valign=\"bottom\"> \n                                              <td background=\"/images/helpcardbottile.gif\"><img src=\"/images/helpcardlbcorner.gif\" width=\"26\" height=\"14\"></td>\n                                              <td background=\"/images/helpcardbottile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                              <td align=\"right\" background=\"/images/helpcardbottile.gif\"><img src=\"/images/helpcardrbcorner.gif\" width=\"15\" height=\"14\"></td>\n                                            </tr>\n                                          </table></div></td>\n                                      </tr>\n");
      out.write('\n');
      // Closes the content table and the layout. The trailing script repeats the navigation
      // selection and status-message calls, then attaches a tooltip to the sync-from help icon
      // with the zrCreSdateCnt div as its content.
      out.write("</td>\n                    </tr>\n            </td>\n        </tr>\n    </table>\n</td>\n</tr>\n</table>\n</div>\n<script>\n    showGenSettingSelected(\"integrationsettings\", \"zreports\");\n    closeDialogLater();\n    showStatusMsg(\"");
      out.print( request.getAttribute("errorType") );
      out.write("\", \"");
      out.print( request.getAttribute("operation_success") );
      out.write("\", \"");
      out.print( request.getAttribute("operation_failed") );
      out.write("\", \"");
      out.print( request.getAttribute("operation_warning") );
      out.write("\");\n\t\n\t\n\tjQuery(\"img#zrCreSdateH\").scpTooltip({\n\tuseElement: \"zrCreSdateCnt\" //NO I18N\n}); \n\n</script>");
    } catch ( java.lang.Throwable t ) {
      // SkipPageException means the page ended on purpose, so it is not reported. Any other
      // throwable first discards buffered output that has not yet been sent, then goes to
      // handlePageException.
      if ( !(t instanceof SkipPageException)){
        out = _jspx_out;
        // clearBuffer is called only when the writer has a buffer. Output already flushed to the
        // client cannot be taken back.
        if ( out != null && out.getBufferSize() != 0 )
          out.clearBuffer();
        if ( _jspx_page_context != null ) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early return after a failed authorization check, so the
      // page context always goes back to the factory.
      if ( _jspxFactory != null ) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
