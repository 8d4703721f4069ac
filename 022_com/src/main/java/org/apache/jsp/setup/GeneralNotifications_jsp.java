/*
 * Renders the administration page for system notification settings as one HTML response: a
 * document head with theme and locale stylesheets and a script bootstrap, a left accordion menu, a
 * Struts form for sender name, reply address and error-notification recipients, and a help card
 * read from disk. The service method writes everything through the page's JspWriter in a fixed
 * order. Whether business units are enabled decides which menu is built; each menu is a list of
 * string triples rendered by its own loop. Struts tag handlers come from pools created in _jspInit
 * and released in _jspDestroy, and five private helpers each render one form field under the open
 * form tag and report whether the rest of the page must be skipped. A failed authorization check
 * or a SKIP_PAGE result ends the response early, and the finally block then releases the page
 * context.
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
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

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

import org.json.JSONObject;

/**
 * Servlet for this page; through JspSourceDependent it reports, via getDependants, the fragments
 * whose content the page includes.
 */
public final class GeneralNotifications_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of the six included fragments, filled once in the static block and afterwards only read
   * by getDependants.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    // The initial capacity matches the six paths added below.
    _jspx_dependants = new java.util.Vector(6);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/setup/../setup/GeneralLeftNav.jspf");
    _jspx_dependants.add("/setup/../setup/../setup/UnifiedLeftNav.jspf");
    _jspx_dependants.add("/setup/OperationStatusInclude.jspf");
    _jspx_dependants.add("/setup/../setup/Helpcard.jspf");
  }

  /**
   * Each pool serves one tag with one exact attribute set, which is why each field name spells out
   * the tag and its attributes.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005fstyleClass_005ftarget_005fonsubmit_005faction;
  /**
   * Both html:text fields share this pool because they set the same three attributes, property,
   * styleClass and style.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005ftext_005fstyleClass_005fproperty_005fstyle;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fcheckbox_005fstyleId_005fstyleClass_005fproperty;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005ftextarea_005fstyleId_005fstyleClass_005freadonly_005fstyle_005frows_005fproperty;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fhidden_005fstyleId_005fproperty;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fsubmit_005ftitleKey_005fstyleClass_005fproperty_005fdisabled;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fbutton_005ftitleKey_005fstyleClass_005fproperty_005fonclick;

  /**
   * Maps every fragment path to -1L; if a path appeared twice the merge function keeps the first
   * entry, and a null vector gives null instead of a map. With the six paths above the result has
   * six keys.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Creates the seven pools from the servlet config; this must happen before _jspService, which
   * calls get and reuse on every one of them.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005fstyleClass_005ftarget_005fonsubmit_005faction = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005ftext_005fstyleClass_005fproperty_005fstyle = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fcheckbox_005fstyleId_005fstyleClass_005fproperty = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005ftextarea_005fstyleId_005fstyleClass_005freadonly_005fstyle_005frows_005fproperty = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fhidden_005fstyleId_005fproperty = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fsubmit_005ftitleKey_005fstyleClass_005fproperty_005fdisabled = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fbutton_005ftitleKey_005fstyleClass_005fproperty_005fonclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases each pool created in _jspInit, one call per field, in the same order as they were
   * created.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005fstyleClass_005ftarget_005fonsubmit_005faction.release();
    _005fjspx_005ftagPool_005fhtml_005ftext_005fstyleClass_005fproperty_005fstyle.release();
    _005fjspx_005ftagPool_005fhtml_005fcheckbox_005fstyleId_005fstyleClass_005fproperty.release();
    _005fjspx_005ftagPool_005fhtml_005ftextarea_005fstyleId_005fstyleClass_005freadonly_005fstyle_005frows_005fproperty.release();
    _005fjspx_005ftagPool_005fhtml_005fhidden_005fstyleId_005fproperty.release();
    _005fjspx_005ftagPool_005fhtml_005fsubmit_005ftitleKey_005fstyleClass_005fproperty_005fdisabled.release();
    _005fjspx_005ftagPool_005fhtml_005fbutton_005ftitleKey_005fstyleClass_005fproperty_005fonclick.release();
  }

  /**
   * Writes the whole page for one request. The variable out is swapped for a BodyContent while a
   * tag buffers its body and restored afterwards, while _jspx_out keeps the original writer so the
   * error handler can clear it.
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
      // The factory obtained here is also what the finally block needs to release the page
      // context.
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, a session is required, an 8192-byte output buffer and
      // autoflush on. Because the session is required, getSession below returns a session even for
      // a first request.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      // All page output from here on goes through this writer until a tag pushes a body buffer.
      out = pageContext.getOut();
      // Kept aside so the catch block can return to the page writer even if out currently points
      // to a BodyContent.
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
      // Any non-null fromPage request attribute selects the Content-Type meta tag; without it the
      // IE compatibility tag is written instead.
      if(request.getAttribute("fromPage") != null) { 
      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
      }		else { 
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
      // bnd resolves every label key below against the request, for both menus, the form labels,
      // the hidden messages and the help card title.
      SDResourceBundle bnd = new SDResourceBundle(request);
      out.write('\n');
      // buildNum is appended as a query string to each stylesheet and script URL, so those URLs
      // change whenever the build number does.
      String buildNum = SDDataManager.getInstance().getBuildNumber();
SDAuthorizationUtil.getInstance();
      out.write('\n');
 	// userType is read from the session; only the value Requester, together with a portal id,
 	// switches the theme files.
 	String sdUserType = (String) session.getAttribute("userType"); 
 	String defaultThemeLink = "/style/default-theme.css"; 
 	String scpimagesLink = "/style/scpimages.css"; 
 	// sessionPortalID may be null; the theme switch below checks for that before building a
 	// per-portal file name.
 	Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
 	JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
     	// Example: a Requester session with portal id 7 gets /custom/style/themes_7.css and
     	// /style/scpgreyimages.css; any other user type, or a Requester without a portal id, keeps
     	// the default pair.
     	if("Requester".equals(sdUserType) && sessionPortalID != null){ 
     		defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css"; 
      scpimagesLink = "/style/scpgreyimages.css"; 
     	} 
	ServiceDeskUtil.getInstance().getDidNumber();
      out.write("\n<script>var scp_obj = ");
      // scp_Object is printed through String.valueOf, so a null object becomes the script literal
      // null and a JSONObject its JSON text.
      out.print(scp_Object);
      out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(defaultThemeLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpimagesLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");
      // The flag is written inside quotes, so the script variable holds the string 'true' or
      // 'false', not a boolean.
      boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
      // loc serves both the stylesheet choice here and the locale argument passed to
      // includeSDPScripts below.
      Locale loc = ResourcesUtil.getInstance().getLocale(request);
      String cssLink = "/style/style.css";
      // Only the language part is compared, trimmed and case-insensitively, so zh_CN and zh_TW
      // both select /style/style_zh.css while every other language keeps /style/style.css.
      if (loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")) {
        cssLink = "/style/style_zh.css";
      }
      // Records on the request that the stylesheet links have already been written for this
      // response.
      request.setAttribute("CSS_SET", "true");
      out.write("\n<script>var isPortalEnabled = '");
      out.print(isPortalEnabled);
      out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      // The script gives htmlArea, isFusion and include_config default values only when the
      // including page has not defined them, then passes them with the context path and the locale
      // string to includeSDPScripts.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      out.print(loc.toString());
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      // Left cell of the two-column layout; exactly one of the two menu branches below writes into
      // it.
      out.write("\n\n\n<table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n\t<tr>\n\t<td  valign=\"top\" class=\"admindeptsetleftnav\" id=\"admindeptsetleftnav\">\n\t\t");
// Authorization is checked before any menu markup. On failure the message is written and the
// method returns, but the finally block still releases the page context.
SDAuthorizationUtil genNavSdAuthUtil = SDAuthorizationUtil.getInstance();
		if(genNavSdAuthUtil.checkIfAuthorizedPage(request) == false)
		{
			out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
			return;	
		}
		// This flag decides the layout: true builds the general menu here, false builds the
		// unified menu in the else branch, and it is read again at the end of the page to pick
		// which accordion section opens.
		boolean isAdminTabGeneralEnabled = ServiceDeskUtil.getInstance().isBusinessUnitEnabled();
		if(isAdminTabGeneralEnabled)
		{
			 boolean isGeneralTelephonyEnabled = ServiceDeskUtil.getInstance().isTelephonyEnabled();
	// Module flags are read once and used only to decide which confDet entries are added.
	boolean isGeneralselfserviceEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
	boolean isGeneralADEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ActiveDirectory");
	ServiceDeskUtil.getInstance().isZohoMeeting();
	boolean isSCPAPIGeneralEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("API");
	boolean isSCPZohoCrmGeneralEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoCRM");
	boolean isSCPSalesforceGeneralEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Salesforce");
	boolean isSCPZReportsGeneralEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoReports");
	// each entry: resource key, entry kind (Header, Link or LastLink), element id
	ArrayList confDet = new ArrayList();
	// Entries are rendered in list order. Each Header opens a div and a ul that only a later
	// LastLink closes, so every Header must be followed by exactly one LastLink before the next
	// Header, or the sections nest wrongly.
	confDet.add(new String[]{"sdp.admin.organization.settings", "Header", "organizationsettings"});
  	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.organization","Link","orgdetails"});
  	// The four flag cases each end the organization section with one LastLink: both flags give
  	// email, webPortal, windowsdomain(last); isGeneralselfserviceEnabled alone gives email,
  	// webPortal(last); isGeneralADEnabled alone gives email, windowsdomain(last); neither gives
  	// email(last).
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
  	else if(isGeneralADEnabled)
	{
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mailsettings","Link","email"});
		confDet.add(new String[]{"sdp.admin.leftpanel.supportcenter.windows","LastLink","windowsdomain"});
	}
  	else
  	{
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mailsettings","LastLink","email"});
  	}
  	
  	// Application settings section; generalnotifrules, the entry for this page, sits here, which
  	// matches the section the closing script opens when isAdminTabGeneralEnabled is true.
  	confDet.add(new String[]{"sdp.admin.application.settings", "Header", "applicationsettings"});
  	confDet.add(new String[]{"sdp.admin.leftpanel.general.settings","Link","settings"});
	confDet.add(new String[]{"sdp.admin.emailcommand","Link","emailCommand"});
  	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.category","Link","generalcategory"});
  	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.status","Link","generalstatus"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.level","Link","generallevel"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mode","Link","generalmode"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.priority","Link","generalpriority"});
	
	confDet.add(new String[]{"sdp.admin.leftpanel.general.reqChargeType","Link","generalreqchargetype"});
	// The product type link is added only when the Product module is on; the section still closes
	// on the backup entry further down.
	if(ServiceDeskUtil.getInstance().isModuleEnabled("Product")){
	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.producttype","Link","generalproducttype"});
	}
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.operatinghours","Link","generalophours"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.holidays","Link","generalholidays"});
	confDet.add(new String[]{"scp.admin.label.header","Link","generalConvLabels"});
	confDet.add(new String[]{"sdp.admin.backup.system.notification","Link","generalnotifrules"});
	confDet.add(new String[]{"sdp.admin.archive.settings.title","Link","archiveSettings"});
	confDet.add(new String[]{"sdp.admin.leftpanel.general.backupschedule","LastLink","backup"});
	// This section depends on no flags: its entries are fixed and end with activeDirectory as the
	// LastLink.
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
	// Each unbraced if guards only the add directly below it; the adds aligned with the if lines
	// are unconditional, and customschedule closes the integration section in every case.
	if(isSCPAPIGeneralEnabled)
		confDet.add(new String[]{"sdp.admin.common.api","Link","apisettings"});
	   confDet.add(new String[]{"sdp.admin.leftpanel.general.twitter","Link","twitter"});
	if(isGeneralTelephonyEnabled)
		confDet.add(new String[]{"sdp.admin.telephony.server.settings","Link","telephony"});
		confDet.add(new String[]{"sdp.admin.remoteassistance.remoteassistancesetup","Link","zohomeeting"});
	if(isSCPZohoCrmGeneralEnabled)
		confDet.add(new String[]{"scp.admin.zohocrm.settings","Link","zohocrm"});
	if(isSCPSalesforceGeneralEnabled)
		confDet.add(new String[]{"scp.admin.salesforce.settings","Link","salesforce"});
	if(isSCPZReportsGeneralEnabled)
		confDet.add(new String[]{"scp.admin.integration.zreports.heading","Link","zreports"});
	
	confDet.add(new String[]{"sdp.admin.custom.schedules","LastLink","customschedule"});
 	
	out.write("\n\n<div class=\"accWrapper\">\n\n");
     
     	// Resolves each entry's label from its key, then writes markup by entry kind; an entry
     	// whose kind is none of the three writes nothing.
     	for (int cnt = 0; cnt < confDet.size(); cnt++) {
     		// Entries are stored as raw Objects in the untyped list, so each is cast back to the
     		// three-element String array it was added as.
     		String linkDet[] = (String[])confDet.get(cnt);
     		String text = bnd.getString(linkDet[0]);
  		 
	  		// A Header writes a clickable title that calls runAccordion with the entry id and
	  		// opens a content div with that same id, so section ids must differ from each other
	  		// and from link ids.
	  		if("Header".equals(linkDet[1]))
	  		{
  	
      out.write("\n<div onclick=\"runAccordion('");
      out.print(linkDet[2]);
      out.write("');\">\n   <div class=\"accTitleHolder\"><div class=\"accTitle\"><nobr>");
      out.print(text);
      out.write("</nobr></div></div>\n</div>\n<div id=\"");
      out.print(linkDet[2]);
      out.write("\" class=\"accContent\" >\n\t<ul class=\"accSubLinks\">\n");
 		}  else if("Link".equals(linkDet[1])) {  
      out.write("\n\t\t<li id=\"");
      out.print(linkDet[2]);
      out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
      out.print(text);
      out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showGeneralSettingsIcon('");
      out.print(linkDet[2]);
      out.write("');\">");
      out.print(text);
      out.write("</a></nobr></li>\n");
  		}  else if("LastLink".equals(linkDet[1])) { 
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
// The unified menu repeats the authorization check before building its list; a failure ends the
// response the same way as above.
SDAuthorizationUtil uniNavSdAuthUtil = SDAuthorizationUtil.getInstance();
		if(uniNavSdAuthUtil.checkIfAuthorizedPage(request) == false)
		{
			out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
			return;	
		}
		// Flags for the unified menu, each read once and used only to decide which confDet entries
		// are added.
		boolean isProductUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Product");
	boolean isCSVUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ScheduleCSV");
	boolean isSurveyUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Survey");
	boolean isUnifiedTelephonyEnabled = ServiceDeskUtil.getInstance().isTelephonyEnabled();
	boolean isUnifiedselfserviceEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
	boolean isUnifiedADEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ActiveDirectory");
	ServiceDeskUtil.getInstance().isZohoMeeting();
	boolean isUnifiedContractEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Contracts");
	boolean isSCPAPIUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("API");
	boolean isSCPZohoCrmUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoCRM");
	boolean isSCPSalesforceUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Salesforce");
	boolean isSCPZReportsUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoReports");
	// The unified list uses the same triple format and Header/LastLink pairing as the general
	// list, but a different order and partly different element ids, for example category instead
	// of generalcategory.
	ArrayList confDet = new ArrayList();
	confDet.add(new String[]{"scp.admin.mainsetting", "Header", "adminquicksettings"});
	  	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mailsettings", "Link", "email"});
	  	confDet.add(new String[]{"sdp.admin.leftpanel.mailconfig","Link","deptmail"});
	  	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.notificationrules", "Link", "notificationrules"});
	  	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.rule", "Link", "businessrule"});
	  	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.sla", "LastLink", "sla"});
	  	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesksettings", "Header", "helpdesksettings"});
	  	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.category", "Link", "category"});
	  	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.status", "Link", "status"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.level", "Link", "level"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mode", "Link", "mode"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.priority", "Link", "priority"});
	  	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.requestcustomfields", "Link", "reqcustomfields"});
		confDet.add(new String[]{"sdp.admin.requestformcustomizer.header", "Link", "reqformcustomizer"});	
		confDet.add(new String[]{"sdp.admin.requesttemplate1", "Link", "reqtemplate"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.closerequestrule", "Link", "closereqfilter"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.srequest", "Link", "schedulereq"});
		confDet.add(new String[]{"sdp.admin.leftpanel.general.reqChargeType","Link","reqchargetype"});
	  	confDet.add(new String[]{"sdp.admin.leftpanel.general.timeEntrycustomefields","Link","timeEntryUDF"});
		confDet.add(new String[]{"sdp.admin.emailcommand","Link","emailCommand"});
		confDet.add(new String[]{"sdp.jobsheet.customizer","Link","jobsheet"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.solutionadditionalfields", "Link", "solutionUDF"});
		confDet.add(new String[]{"sdp.solution.commom.solutionsettings", "Link", "solSettings"});
		
		confDet.add(new String[]{"scp.admin.menuinvocation", "Link", "menuintegration"});
		confDet.add(new String[]{"scp.admin.autoinvocation", "Link", "autointegration"});
		
		confDet.add(new String[]{"scp.admin.label.header", "LastLink", "generalConvLabels"});
	  	confDet.add(new String[]{"sdp.admin.leftpanel.accountsettings", "Header", "accountsettings"});
		confDet.add(new String[]{"sdp.admin.leftpanel.general.industry", "Link", "industry"});
	  	// With Product on, producttype and productUDF are added first. Then: CSV and Product on
	  	// with self-service off gives customerUDF, salesUDF, csvType(last); CSV off with
	  	// self-service on gives customerUDF, webPortal(last) whatever Product is; only Product
	  	// gives customerUDF, salesUDF(last); none gives customerUDF(last).
	  	if(isProductUnifiedEnabled) {
	  	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.producttype", "Link", "producttype"});
	  	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.productcustomfields", "Link", "productUDF"});
	  	}
	  	if(isCSVUnifiedEnabled) {
	  	confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields", "Link", "customerUDF"});
	  	  if(isProductUnifiedEnabled) {
	  		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields", "Link", "salesUDF"});
	  	  }
	  	  if(isUnifiedselfserviceEnabled) {
	  	confDet.add(new String[]{"sdp.admin.leftpanel.general.schedulecsvimport", "Link", "csvType"});
	  	confDet.add(new String[]{"sdp.admin.leftpanel.general.webportal", "LastLink", "webPortal"});
	  	  }else {
	  	  confDet.add(new String[]{"sdp.admin.leftpanel.general.schedulecsvimport", "LastLink", "csvType"});
	  	  }
	  	} else if(isUnifiedselfserviceEnabled) {
	  	confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields", "Link", "customerUDF"});
	  	confDet.add(new String[]{"sdp.admin.leftpanel.general.webportal", "LastLink", "webPortal"});
	  	} else if(isProductUnifiedEnabled) {
	    confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields", "Link", "customerUDF"});
	    confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields", "LastLink", "salesUDF"});
	  	} else {
	  	  confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields", "LastLink", "customerUDF"});
	  	}
	  	// Contract entries depend on isUnifiedContractEnabled, but ophours and holidays are added
	  	// in every case, so holidays closes this section whether contracts are on or off.
	  	confDet.add(new String[]{"sdp.admin.leftpanel.contractsettings", "Header", "contractsettings"});
	  	if(isUnifiedContractEnabled) {
	  	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.contractservices", "Link", "contractService"});
		confDet.add(new String[]{"sdp.admin.common.ratetype", "Link", "ratetypesettings"});
		confDet.add(new String[]{"sdp.admin.leftpanel.general.supportplan", "Link", "supportPlan"});
	  	}
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.operatinghours", "Link", "ophours"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.holidays", "LastLink", "holidays"});
	  	confDet.add(new String[]{"sdp.admin.leftpanel.userandrelatedsettings", "Header", "userandrelatedsettings"});
		confDet.add(new String[]{"sdp.admin.leftpanel.users.role", "Link", "role"});
		confDet.add(new String[]{"sdp.admin.leftpanel.users.requestercustomfields", "Link", "requesterUDF"});
		confDet.add(new String[]{"sdp.admin.leftpanel.users.techniciancustomfields", "Link", "techUDF"});
		confDet.add(new String[]{"sdp.admin.leftpanel.users.technician", "Link", "technician"});
		confDet.add(new String[]{"sdp.admin.leftpanel.users.accountManager", "Link", "accountManager"});
		
		confDet.add(new String[]{"scp.leaveType.leaveType", "Link", "leave"});
  				// With isUnifiedADEnabled, queues is a plain Link and activeDirectory closes the
  				// section; otherwise queues itself is the LastLink.
  				if(isUnifiedADEnabled) {
  			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesksettings.group", "Link", "queues"});
  			confDet.add(new String[]{"sdp.admin.leftpanel.supportcenter.windows", "Link", "windowsdomain"});
  			confDet.add(new String[]{"sdp.admin.requesterImp.ad", "LastLink", "activeDirectory"});
  		  }else {
  		  confDet.add(new String[]{"sdp.admin.leftpanel.helpdesksettings.group", "LastLink", "queues"});
  		  
  		  }
  
  		// The survey section is added whole, Header through LastLink, or not at all, so the
  		// pairing holds either way.
  		if(isSurveyUnifiedEnabled) {
  			confDet.add(new String[]{"sdp.admin.leftpanel.usersurveysettings", "Header", "usersurveysettings"});
  			confDet.add(new String[]{"sdp.admin.leftpanel.survey.settings", "Link", "surveyconfig"});
  			confDet.add(new String[]{"sdp.admin.leftpanel.survey.definesurvey", "Link", "surveyques"});
  			confDet.add(new String[]{"sdp.admin.leftpanel.survey.preview", "Link", "surveypreview"});
  			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.surveyresults", "LastLink", "surveylistview"});
  		  }
	  	 // Organization section of the unified menu; it holds generalnotifrules, which is why the
	  	 // closing script selects organizationsettings when isAdminTabGeneralEnabled is false.
	  	 confDet.add(new String[]{"sdp.admin.organization.settings", "Header", "organizationsettings"});
	  	  confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.organization","Link","orgdetails"});
	  	  confDet.add(new String[]{"sdp.admin.leftpanel.general.settings","Link","settings"});
	  	  confDet.add(new String[]{"sdp.admin.backup.system.notification","Link","generalnotifrules"});
		  confDet.add(new String[]{"sdp.admin.archive.settings.title","Link","archiveSettings"});
		  confDet.add(new String[]{"sdp.admin.leftpanel.general.backupschedule","LastLink","backup"});
		  confDet.add(new String[]{"sdp.admin.leftpanel.integrationandaddons","Header","integrationsettings"});
	  		// As in the general menu, each unbraced if guards only the add below it;
	  		// customschedule closes this last section in every case.
	  		if(isSCPAPIUnifiedEnabled)
	  	  	confDet.add(new String[]{"sdp.admin.common.api","Link","apisettings"});
	  		  confDet.add(new String[]{"sdp.admin.leftpanel.general.twitter","Link","twitter"});
	  		if(isUnifiedTelephonyEnabled)
	  	  	confDet.add(new String[]{"sdp.admin.telephony.server.settings","Link","telephony"});
	  	  	confDet.add(new String[]{"sdp.admin.remoteassistance.remoteassistancesetup","Link","zohomeeting"});
	  		if(isSCPZohoCrmUnifiedEnabled)
	  	  	confDet.add(new String[]{"scp.admin.zohocrm.settings","Link","zohocrm"});
	  		if(isSCPSalesforceUnifiedEnabled)
	  	  	confDet.add(new String[]{"scp.admin.salesforce.settings","Link","salesforce"});
	  		if(isSCPZReportsUnifiedEnabled)
	  	  	confDet.add(new String[]{"scp.admin.integration.zreports.heading","Link","zreports"});
	  	  	confDet.add(new String[]{"sdp.admin.custom.schedules","LastLink","customschedule"});
	 
	 
      out.write("\n\n<div class=\"accWrapper\">\n\n");
 // Same rendering loop as the general menu, except that link clicks call showUnifiedSelectedIcon
 // and header titles have no nobr wrapper.
 for (int cnt = 0; cnt < confDet.size(); cnt++) {
   			String linkDet[] = (String[])confDet.get(cnt);
	  		String text = bnd.getString(linkDet[0]);
   			// A Header writes the runAccordion click handler and opens a content div whose id is
   			// the entry id.
   			if("Header".equals(linkDet[1])) { 
      out.write("\n\t\t\t<div onclick=\"runAccordion('");
      out.print(linkDet[2]);
      out.write("');\">\n");
  if("userandrelatedsettings".equals(linkDet[2])){
						
      out.write("\n   \t\t\t\t<div class=\"accTitleHolder\">\n");
  
				 	}else{
				 
      out.write("\n   \t\t\t\t<div class=\"accTitleHolder\">\n");
 
				 	} 
      out.write("\n   \n   \t\t\t\t\t<div class=\"accTitle\">");
      out.print(text);
      out.write("</div>\n   \t\t\t\t</div>\n\t\t\t</div>\n\t\t\t<div id=\"");
      out.print(linkDet[2]);
      // The ul opened here stays open until the next LastLink entry writes its closing tags.
      out.write("\" class=\"accContent\">\n\t\t\t\t<ul class=\"accSubLinks\">\n");
 			} 
				 else if("Link".equals(linkDet[1])) {  
      out.write("\n\t\t\t\t\t<li id=\"");
      out.print(linkDet[2]);
      out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
      out.print(text);
      out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showUnifiedSelectedIcon('");
      out.print(linkDet[2]);
      out.write("');\">");
      out.print(text);
      out.write("</a></nobr></li>\n");
				} else if("LastLink".equals(linkDet[1])) { 
      out.write("\n\t\t\t\t\t<li id=\"");
      out.print(linkDet[2]);
      out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
      out.print(text);
      out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showUnifiedSelectedIcon('");
      out.print(linkDet[2]);
      out.write("');\">");
      out.print(text);
      // Closes the current section's ul and div, balancing the Header that opened it.
      out.write("</a></nobr></li></ul></div>\n");
}  
			}
			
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
      out.write("\n\n\n\n");
      // Right cell: an initially hidden notificationcontent div and the visible Notifrules block
      // holding the page title and the settings table.
      out.write("\n\t</td>\n\t<td align=\"right\" class=\"admindeptsetcontarea\">\n\t\t\n\t\t<div id=\"notificationcontent\" style=\"display:none;\"></div>\n\t\t<div id=\"Notifrules\"  style=\"display:block;\">\t\t\n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t<tr> \n\t\t\t<td align=\"left\" valign=\"top\" class=\"bbot\"> \n\t\t\t\t\t<span class=\"captionTitleTxt\">");
      // The page title reuses the same label key as the generalnotifrules menu entry.
      out.print(bnd.getString("sdp.admin.backup.system.notification"));
      out.write("</span>\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td width=\"100%\" align=\"left\" valign=\"bottom\" class=\"fontBigBold\">\n\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t\n");
      // Message row whose spans start empty and hidden; its X link calls closeSuccessmsg.
      out.write("\n<tr>\n\t<td>\n\t\t<div id=\"validnMsg\" style=\"display:none; margin:5px 0px 5px 0px;\">\n\t\t\t<table border=\"0\" cellpadding=\"2\" cellspacing=\"0\" align=\"center\" style=\"margin-top:2px;\" >\n\t\t\t    <tr>\n\t\t\t        <td valign=\"middle\"><span id=\"validnmsgspan\" class=\"validSuccess\"></span></td>\n\t\t\t        <td valign=\"middle\" style=\"padding-top:5px;\"><span id=\"validnMsgstr\"></span></td>\n\t\t\t        <td valign=\"middle\" style=\"padding-top:5px; font:15px;\"><a href=\"javascript:void(0);\" onclick=\"javascript:closeSuccessmsg();\"><strong> X </strong></a></td>\n\t\t\t    </tr>\n\t\t\t</table>\n\t\t</div>\n\t</td>\n</tr>\n");
      out.write('\n');
      // Localized messages are placed in hidden inputs so page scripts can read them by id;
      // changeChecks below reads checkBoxTitle1 for its image tooltip. NotificationFilter and
      // NotificationExclude start hidden.
      out.write("\n\t\t\t\t\t<tr> \n\t\t\t\t\t\t<td align=\"left\" valign=\"top\">\n\t\t\t\t\t\t<div id=\"NotificationFilter\" style=\"display:none;\"></div>\n\t\t\t\t\t\t<div id=\"NotificationExclude\" style=\"display:none;\"></div>\n\t\t\t\t\t<div id=\"GeneralNotifrulesContent\"  style=\"display:block;\">\n\t\t<input type=\"hidden\" id=\"notifSuccess\" value=\"");
      out.print(bnd.getString("sdp.admin.defaultconfiguration.save.success"));
      out.write("\">\n\t\t<input type=\"hidden\" id=\"notifError\" value= \"");
      out.print(bnd.getString("sdp.admin.notificationrules.save.failure.message"));
      out.write("\">\n\t\t<input type=\"hidden\" id=\"notifOutgoingError\" value= \"");
      out.print(bnd.getString("sdp.common.mail.serverErr"));
      out.write("\">\n\t\t<input type=\"hidden\" value=\"");
      out.print(bnd.getString("sdp.jserror.name"));
      out.write("\" id=\"senderNameEmpty\">\n    <input type=\"hidden\" value=\"");
      out.print(bnd.getString("sdp.notificationrules.checkbox.title"));
      out.write("\" id=\"checkBoxTitle1\">\n\t\t\t\t\t\t\t\t<input type=\"hidden\" value=\"");
      out.print(bnd.getString("sdp.admin.notification.replyaddr.empty"));
      // GeneralNotifRulesList is the div whose id, with a _div_ prefix, the form below names as
      // its target.
      out.write("\" id=\"senderAddrEmpty\">\n\t\t\t\t\t\t<div id=\"GeneralNotifRulesList\" style=\"display:block;\">\n\t\t\t\t\t\t\t");
      //  html:form
      org.apache.struts.taglib.html.FormTag _jspx_th_html_005fform_005f0 = (org.apache.struts.taglib.html.FormTag) _005fjspx_005ftagPool_005fhtml_005fform_0026_005fstyleClass_005ftarget_005fonsubmit_005faction.get(org.apache.struts.taglib.html.FormTag.class);
      // The form tag is the parent of every field helper and of both save tags; it is taken from
      // its pool here and returned only after its end tag completes normally.
      _jspx_th_html_005fform_005f0.setPageContext(_jspx_page_context);
      _jspx_th_html_005fform_005f0.setParent(null);
      _jspx_th_html_005fform_005f0.setAction("/DefaultConfigDef");
      // onsubmit hands the form to AjaxAPI.submit and returns that call's result.
      _jspx_th_html_005fform_005f0.setOnsubmit("return AjaxAPI.submit(this)");
      _jspx_th_html_005fform_005f0.setStyleClass("true");
      _jspx_th_html_005fform_005f0.setTarget("_div_GeneralNotifRulesList");
      int _jspx_eval_html_005fform_005f0 = _jspx_th_html_005fform_005f0.doStartTag();
      // The form body is written once and repeated only while doAfterBody returns EVAL_BODY_AGAIN.
      if (_jspx_eval_html_005fform_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t\t\t\t\t\t<iframe src=\"");
          out.print(request.getContextPath());
          // An iframe loads SetMailSendOption.jsp from the context path into a 45px-high strip
          // above the settings table.
          out.write("/setup/SetMailSendOption.jsp\" width='100%' height='45px' frameborder=\"0\" scrolling=\"no\" style=\"margin: 0px; padding:0px;\"></iframe>\n\t\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"4\"  class=\"whitebgBorder\">\n                                \t\t\t\t<tr> \n                                     \t\t\t\t\t<td align=\"left\" valign=\"middle\" nowrap=\"nowrap\" background=\"/images/filterbg.gif\"> \n                                                  \t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\n                                                    \t\t\t<tr> \n                                                      \t\t\t\t<td width=\"86%\" nowrap=\"nowrap\" class=\"fontBigBold\" > \n                                                            \t\t\t\t");
          out.print(bnd.getString("sdp.admin.backup.system.notification"));
          out.write("\n\t\t\t\t\t\t\t\t\t\t</td>\n                                                    \t\t\t</tr>\n                                                 \t\t\t </table>\n\t\t  \t\t      \t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t<tr><td>\n\t\t\t\t\t\t\t\t<table>\n\t\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t\t\t<td>");
          out.print(bnd.getString("sdp.admin.managedepartments.adddepartment.departmentreplyname"));
          out.write("<span class=\"mandatory\">*</span></td>\n\t\t\t\t\t\t\t\t\t\t<td width=\"20\">&nbsp;</td>\n\t\t\t\t\t\t\t\t\t\t<td>");
          // Each helper returns true when its tag's end says SKIP_PAGE; the method then returns at
          // once, the form handler is not returned to its pool, and the finally block still runs.
          if (_jspx_meth_html_005ftext_005f0(_jspx_th_html_005fform_005f0, _jspx_page_context))
            return;
          out.write("</td>\n\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t<tr >\n\t\t\t\t\t\t\t\t\t\t<td>");
          out.print(bnd.getString("sdp.admin.managedepartments.adddepartment.departmentreplyemail"));
          out.write("<span class=\"mandatory\">*</span></td>\n\t\t\t\t\t\t\t\t\t\t<td width=\"20\">&nbsp;</td>\n\t\t\t\t\t\t\t\t\t\t<td>");
          if (_jspx_meth_html_005ftext_005f1(_jspx_th_html_005fform_005f0, _jspx_page_context))
            return;
          out.write("</td>\n\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t\t</td></tr>\n\t\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t\t<td align=\"left\" valign=\"top\" style=\"padding:0px;\"><br>\n\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"2\" class=\"rowitems\">\n\t\t\t\t\t<tr align=\"left\" valign=\"middle\" > \n\t\t\t      \t\t\t<td colspan=\"3\" id=\"rowheading\">");
          out.print(bnd.getString("sdp.common.notifications"));
          out.write("</td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t<tr align=\"left\" valign=\"middle\" > \n\t\t\t \t<td colspan=\"3\" id=\"choosetech\" >\n\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\n\t\t\t\t\t\t");
          // Registration and forgotten-password template rows appear only when the
          // SelfServicePortal module is on; their links pass Registration_E-Mail or
          // ForgetPasswd_Notify to showNotifContent.
          if (ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal")) {
            out.write("\n\t\t\t\t\t\t<tr align=\"left\" valign=\"middle\" > \n\t\t\t\t\t\t\t<td>&nbsp; </td>\n\t\t\t\t\t\t\t<td>");
            out.print(bnd.getString("scp.admin.notificationrules.registrationemail"));
            out.write("</td>\n\t\t\t\t\t\t\t<td align=\"right\" id=\"actionlinks\" > <a  href=\"javascript:void(0)\" id=\"NewUserRegister_Notify\" onclick=\"showNotifContent('Registration_E-Mail')\">");
            out.print(bnd.getString("sdp.admin.notificationrules.template"));
            out.write("</a> </td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t<tr align=\"left\" valign=\"middle\" > \n\t\t\t\t\t\t\t<td>&nbsp; </td>\n\t\t\t\t\t\t\t<td>");
            out.print(bnd.getString("sdp.admin.notificationrules.forgotpassword"));
            out.write("</td>\n\t\t\t\t\t\t\t<td align=\"right\" id=\"actionlinks\" > <a  href=\"javascript:void(0)\" id=\"PasswdReset_Notify\" onclick=\"showNotifContent('ForgetPasswd_Notify')\">");
            out.print(bnd.getString("sdp.admin.notificationrules.template"));
            out.write("</a> </td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");
          }
          // The backup technician template row is written for every configuration and opens its
          // template through showNotifContent('BackUp_Tech_Notify').
          out.write("\n                                                <tr align=\"left\" valign=\"middle\" > \n\t\t\t\t\t\t\t<td>&nbsp; </td>\n\t\t\t\t\t\t\t<td>");
          out.print(bnd.getString("scp.notification.backup.technician.notify"));
          out.write("</td>\n\t\t\t\t\t\t\t<td align=\"right\" id=\"actionlinks\" > <a  href=\"javascript:void(0)\" id=\"BackUp_Tech_Notify\" onclick=\"showNotifContent('BackUp_Tech_Notify')\">");
          out.print(bnd.getString("sdp.admin.notificationrules.template"));
          out.write("</a> </td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t<tr align=\"left\" valign=\"middle\" class=\"rowitems\" > \n\t\t\t\t\t      \t\t<td width=\"1%\">");
          // The checkbox carries style id replacechecks, which is what the changeChecks script
          // matches when replacing checkboxes with images.
          if (_jspx_meth_html_005fcheckbox_005f0(_jspx_th_html_005fform_005f0, _jspx_page_context))
            return;
          out.write("</td>\n\t\t\t\t\t      \t\t<td width=\"99%\">");
          out.print(bnd.getString("sdp.admin.settings.notifyTechnician"));
          out.write("<span class=\"fontgray\">&nbsp;");
          out.print(bnd.getString("sdp.admin.settings.notifyTechnician.example.failure"));
          out.write("</span></td>\n\t\t\t\t\t      \t\t<td width=\"1%\" align=\"right\" id=\"actionlinks\" >&nbsp; </td>\n\t\t\t\t\t      \t</tr>\n\t\t\t\t\t      \t<tr align=\"left\" valign=\"middle\" class=\"rowitems\" > \n\t\t\t\t\t      \t\t<td>&nbsp;</td>\n\t\t\t\t\t      \t\t<td id=\"notopborder\">\n\t\t\t\t\t\t\t\t<table border=\"0\" cellpadding=\"3\" cellspacing=\"0\">\n\t\t\t\t\t      \t\t\t\t<tr> \n\t\t\t\t\t      \t\t\t\t\t<td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontgray\" >");
          out.print(bnd.getString("sdp.admin.notificationrules.notifytechnician.choose"));
          out.write("</td>\n\t\t\t\t\t\t\t\t\t      \t<td width=\"500\"> \n\t\t\t\t\t      \t\t\t\t\t\t");
          // The read-only textarea notif_errorNotifyList and the hidden field notif_selectedError
          // are the two elements that escalateToNotifList2, bound to the Choose button, reads and
          // passes to SearchItem.do as element1 and element2.
          if (_jspx_meth_html_005ftextarea_005f0(_jspx_th_html_005fform_005f0, _jspx_page_context))
            return;
          out.write(" \n\t\t\t\t\t      \t\t\t\t\t\t");
          if (_jspx_meth_html_005fhidden_005f0(_jspx_th_html_005fform_005f0, _jspx_page_context))
            return;
          out.write(" \n\t\t\t\t\t      \t\t\t\t\t</td>\n\t\t\t\t\t      \t\t\t\t\t<td align=\"center\" valign=\"middle\"> <input class=\"formStylebutton ml10\" id=choose22244 title=\"");
          out.print(bnd.getString("sdp.common.choose"));
          out.write("\" type=button value=\"");
          out.print(bnd.getString("sdp.common.choose"));
          out.write("\" name=choose22244 onClick=\"escalateToNotifList2()\"></td>\n\t\t\t\t\t      \t\t\t\t</tr>\n\t\t\t\t\t      \t\t\t</table>\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t      \t\t<td align=\"right\" id=\"actionlinks\" >&nbsp;</td>\n\t\t\t\t\t      \t</tr>\n\t\t\t\t\t</table>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t<tr align=\"left\" valign=\"middle\" > \n\t\t\t\t<td colspan=\"3\">&nbsp;</td>\n\t\t\t</tr>\n\t\t\t<tr align=\"left\" valign=\"middle\" > \n\t\t\t      \t<td colspan=\"3\" id=\"rowheading\">");
          // The junk filter and exclusion rows hold no form fields; their links only open panels
          // through showNotifFilter and showNotificationExclude.
          out.print(bnd.getString("sdp.admin.notificationrules.junkfilter"));
          out.write("</td>\n\t\t\t</tr>\n\t\t\t<tr align=\"left\" valign=\"middle\" id =\"notopborder\"> \n\t\t\t\t<td>&nbsp;</td>\n\t\t\t\t<td>");
          out.print(bnd.getString("sdp.admin.notificationrules.dontNotify"));
          out.write("</td>\n\t\t\t\t<td align=\"right\" id=\"actionlinks\" ><a href=\"javascript:void(0);\" onclick=\"showNotifFilter();\">");
          out.print(bnd.getString("sdp.admin.notificationrules.editFilter"));
          out.write("</a></td>\n\t\t\t</tr>\n\t\t\t<tr valign=\"middle\" align=\"left\">\n                            <td id=\"rowheading\" colspan=\"3\">");
          out.print(bnd.getString("scp.admin.system.notification.exclude"));
          out.write("</td>\n                        </tr>\n                        <tr valign=\"middle\" align=\"left\" id=\"notopborder\">\n                            <td>&nbsp;</td>\n                            <td>");
          out.print(bnd.getString("scp.admin.system.notification.exclude.title"));
          out.write("</td>\n                            <td align=\"right\" id=\"actionlinks\"><a href=\"javascript:void(0);\" onclick=\"showNotificationExclude();\">");
          out.print(bnd.getString("scp.admin.system.notification.exclude.list"));
          // checkedvalues is filled by changeChecks at page load with the name of a checked
          // replaced checkbox.
          out.write("</a></td>\n                        </tr>\n\t\t\t<tr class=\"rowOdd\"> \n\t\t\t\t<td colspan=\"3\" nowrap=\"nowrap\" class=\"fontBlack\" id =\"notopborder\">\n\t\t\t\t\t<input type=\"hidden\" id=\"checkedvalues\">\n\t\t\t\t\t<table border=\"0\" cellpadding=\"1\" cellspacing=\"0\">\n\t\t\t\t\t\t<tr>\n\t\t\t \t\t\t\t<td width=\"70\"> \n\t\t\t\t\t      \t\t\t");
          // demo builds only let the administrator save
          if (SDDataManager.getInstance().isDemoBuild() && !session.getAttribute("loginName").equals("administrator")) {
          out.write("\n\t\t\t\t\t\t\t\t\t");
          //  html:submit
          org.apache.struts.taglib.html.SubmitTag _jspx_th_html_005fsubmit_005f0 = (org.apache.struts.taglib.html.SubmitTag) _005fjspx_005ftagPool_005fhtml_005fsubmit_005ftitleKey_005fstyleClass_005fproperty_005fdisabled.get(org.apache.struts.taglib.html.SubmitTag.class);
          // In the restricted case the save control is a disabled submit tag; every other case,
          // including any non-demo build, gets the button below that calls
          // saveGeneralNotifRules().
          _jspx_th_html_005fsubmit_005f0.setPageContext(_jspx_page_context);
          _jspx_th_html_005fsubmit_005f0.setParent(_jspx_th_html_005fform_005f0);
          _jspx_th_html_005fsubmit_005f0.setProperty("submit");
          _jspx_th_html_005fsubmit_005f0.setStyleClass("formStylebutton");
          _jspx_th_html_005fsubmit_005f0.setTitleKey("sdp.common.save");
          _jspx_th_html_005fsubmit_005f0.setDisabled(true);
          int _jspx_eval_html_005fsubmit_005f0 = _jspx_th_html_005fsubmit_005f0.doStartTag();
          // When doStartTag asks for a buffered body, out is redirected into a BodyContent, and
          // popBody below must restore it before anything else is written to the page.
          if (_jspx_eval_html_005fsubmit_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_005fsubmit_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_005fsubmit_005f0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_html_005fsubmit_005f0.doInitBody();
            }
            do {
              // The body is the localized save label; it runs once and repeats only while
              // doAfterBody returns EVAL_BODY_AGAIN.
              out.print(bnd.getString("sdp.common.save"));
              int evalDoAfterBody = _jspx_th_html_005fsubmit_005f0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_005fsubmit_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
              out = _jspx_page_context.popBody();
          }
          // A SKIP_PAGE end stops the page before the handler goes back to its pool; otherwise
          // reuse returns it for later requests.
          if (_jspx_th_html_005fsubmit_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _005fjspx_005ftagPool_005fhtml_005fsubmit_005ftitleKey_005fstyleClass_005fproperty_005fdisabled.reuse(_jspx_th_html_005fsubmit_005f0);
          out.write("\n\t\t\t\t\t\t\t\t");
          } else {
          out.write("\n\t\t\t\t\t\t\t\t\t");
          //  html:button
          org.apache.struts.taglib.html.ButtonTag _jspx_th_html_005fbutton_005f0 = (org.apache.struts.taglib.html.ButtonTag) _005fjspx_005ftagPool_005fhtml_005fbutton_005ftitleKey_005fstyleClass_005fproperty_005fonclick.get(org.apache.struts.taglib.html.ButtonTag.class);
          // Same body protocol as the submit tag above; only the tag class, pool and onclick
          // handler differ.
          _jspx_th_html_005fbutton_005f0.setPageContext(_jspx_page_context);
          _jspx_th_html_005fbutton_005f0.setParent(_jspx_th_html_005fform_005f0);
          _jspx_th_html_005fbutton_005f0.setProperty("submit");
          _jspx_th_html_005fbutton_005f0.setStyleClass("formStylebutton");
          _jspx_th_html_005fbutton_005f0.setTitleKey("sdp.common.save");
          // The onclick handler runs saveGeneralNotifRules() in the browser instead of the form's
          // own submission path.
          _jspx_th_html_005fbutton_005f0.setOnclick("saveGeneralNotifRules()");
          int _jspx_eval_html_005fbutton_005f0 = _jspx_th_html_005fbutton_005f0.doStartTag();
          if (_jspx_eval_html_005fbutton_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_005fbutton_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_005fbutton_005f0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_html_005fbutton_005f0.doInitBody();
            }
            do {
              out.print(bnd.getString("sdp.common.save"));
              int evalDoAfterBody = _jspx_th_html_005fbutton_005f0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_005fbutton_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
              out = _jspx_page_context.popBody();
          }
          if (_jspx_th_html_005fbutton_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _005fjspx_005ftagPool_005fhtml_005fbutton_005ftitleKey_005fstyleClass_005fproperty_005fonclick.reuse(_jspx_th_html_005fbutton_005f0);
          out.write("\n\t\t\t\t\t\t\t\t");
          }
          out.write("\n                                                            </td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t</table>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t\t\n\t\t\t\t\t\t\t\t\t</td>\t\n\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t");
          // End of one pass over the form body; the loop exits unless the form tag asks for its
          // body again.
          int evalDoAfterBody = _jspx_th_html_005fform_005f0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // The form's end tag runs after its body; a SKIP_PAGE result stops the page before the form
      // handler returns to its pool.
      if (_jspx_th_html_005fform_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _005fjspx_005ftagPool_005fhtml_005fform_0026_005fstyleClass_005ftarget_005fonsubmit_005faction.reuse(_jspx_th_html_005fform_005f0);
      out.write("\n\t\t\t\t\t\t</div>\n\t\t\t\t\t\t</div>\n\t\t\t\t\t</td>\n\t\n\t\t\t\t\t</tr>                                     \t\t\t\t\t\n\t\t\t\t</table>\n\t\t\t\t<tr> \n                        \t\t\t<td align=\"left\" valign=\"top\">&nbsp;</td>\n                \t\t\t</tr>\n\t\t\t\t<tr><td>");
      // The help card has two states, helpcoll collapsed and helpexp expanded; swap2LayerC is
      // called with the pair in opposite order to switch between them, and the expanded state is
      // visible at first because helpcoll starts hidden.
      out.write("\n\n\n\n                                      <tr>\n                                        <td style=\"padding:10px\"><div id=\"helpcoll\" style=\"display:none\" > \n                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                              <tr> \n                                                <td width=\"26\" style=\"background-repeat:no-repeat;\" background=\"/images/helpcardtile.gif\"><a href=\"#\"><img src=\"/images/helpcardleftcap.gif\" width=\"30\" height=\"27\" border=\"0\"></a></td>\n                                                <td width=\"98%\" align=\"left\" background=\"/images/helpcardtile.gif\" class=\"fontbigbold\" style=\"padding-left:1px; background-repeat:repeat-x;\" ><a href=\"javascript:void(0);\" onclick=\"javascript:swap2LayerC('helpexp','helpcoll');\" class=\"fontbigbold\" style=\"display:block;width:100%;text-decoration:none\" >");
      out.print(bnd.getString("sdp.header.help"));
      out.write(" <img hspace=\"5\" align=\"absmiddle\" src=\"/images/cls-arrow.gif\" border=\"0\" /></a></td> \n                                                <td width=\"4%\" style=\"background-repeat:no-repeat;\" align=\"right\" background=\"/images/helpcardtile.gif\"><a href=\"javascript:swap2LayerC('helpexp','helpcoll');\" style=\"display:block;width:100% \" ><img src=\"/images/helpcardrightcap.gif\" width=\"23\" height=\"27\" border=\"0\"></a></td>\n                                              </tr>\n                                            </table>\n                                          </div>\n                                          <div id=\"helpexp\">\n                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                              <tr> \n                                              <td width=\"26\" background=\"/images/helpcardtoptile.gif\"><img src=\"/images/helpcardltcorner.gif\" width=\"26\" height=\"26\"></td>\n                                              <td align=\"right\" background=\"/images/helpcardtoptile.gif\" class=\"fontBlack\"> \n");
      out.write("                                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                                    <tr>\n                                                      <td width=\"99%\" onclick=\"javascript:swap2LayerC('helpcoll','helpexp');\" class=\"fontBigBold cursourPointer alignLeft\" style=\"padding-left:5px\">");
      out.print(bnd.getString("sdp.header.help"));
      out.write("<img hspace=\"10\" align=\"absmiddle\" src=\"/images/opn-arrow.gif\" border=\"0\" /></td>\n                                                      \n                                                  </tr>\n                                                </table>\n                                              </td>\n                                              <td width=\"15\" align=\"right\" valign=\"top\" background=\"/images/helpcardtoptile.gif\"><img src=\"/images/helpcardrtcorner.gif\" width=\"15\" height=\"26\"></td>\n                                            </tr>\n                                            <tr> \n                                              <td background=\"/images/helpcardlefttile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                              <td align=\"left\" valign=\"top\" class=\"fontBlack\" style=\"padding:5px\"><br>\n");
   
   // The locale is read again here, this time to choose the language of the help file.
   Locale locale = ResourcesUtil.getInstance().getLocale(request);
   // task comes from a request attribute; a null value is concatenated as the text null into the
   // file name.
   String task = (String)request.getAttribute("task");
   
   System.out.println( " Task is "+ task );
   String localeStr = null;
   if(locale != null) 
	{
		localeStr = locale.toString();
	}  
	// the localized help card is used when present, else the default one
	String fileName = "admin_helpcard_"+task;
	String baseFile = fileName+".html";
	// Prefixes are matched against the full locale string. Example: task notif with locale fr_FR
	// gives admin_helpcard_notif_fr.html; with en_US the last branch gives
	// admin_helpcard_notif.html, the same name as baseFile.
	if( localeStr != null && localeStr.startsWith("zh") ) {
		fileName = fileName+"_zh.html";
	} else if( localeStr != null && localeStr.startsWith("ja") ) {
		fileName = fileName+"_ja.html";
	} else if( localeStr != null && localeStr.startsWith("fr") ) {
		fileName = fileName+"_fr.html";
    } else if( localeStr != null && localeStr.startsWith("es") ) {
		fileName =fileName+"_es.html";
    } else if( localeStr != null && localeStr.startsWith("pt") ) {
		fileName = fileName+"_pt.html";
    } else if( localeStr != null && localeStr.startsWith("iw") ) {
		fileName = fileName+"_iw.html";
	} else if( localeStr != null && localeStr.startsWith("ru") ) {
		fileName = fileName+"_ru.html";
	} else if( localeStr != null && localeStr.startsWith("da") ) {
		fileName = fileName+"_da.html"; 
	} else if( localeStr != null && localeStr.startsWith("it") ) {
		fileName = fileName+"_it.html";
	} else if( localeStr != null && localeStr.startsWith("sr") ) {
		fileName = fileName+"_sr.html";
	} else if( localeStr != null && localeStr.startsWith("vi") ) {
		fileName = fileName+"_vi.html";  
	} else if( localeStr != null && localeStr.startsWith("no") ) {
		fileName = fileName+"_no.html";
    } else if( localeStr != null && localeStr.startsWith("pl") ) {
		fileName =fileName+"_pl.html";
    } else {
        fileName =fileName+".html";
    }
   // Help files are looked up in an html directory under a fixed path below the jboss.home.dir
   // system property; if that property is unset, the path begins with the text null.
   String filePath = System.getProperty("jboss.home.dir") + File.separator + "applications" + File.separator + "extracted" + File.separator + "AdventNetSupportCenter.eear" + File.separator +	 "AdventNetServiceDeskWC.ear" + File.separator +  "AdventNetServiceDesk.war" + File.separator +  "html" + File.separator;
	// Starts empty, so the help body stays blank when no file is found.
	StringBuffer fileContent = new StringBuffer();
	FileInputStream fis = null;
	BufferedReader reader = null;
	File file = null;
	String eachLine = null;

	// The language-specific file is tried first, and the base file only when it does not exist.
	file = new File(filePath+fileName);
	if( !file.exists() ) {
		file = new File(filePath+baseFile);   
	}
	// If neither file exists nothing is read, and an empty string is written into the card body.
	if( file.exists() ) {
			fis = new FileInputStream(file);
			// The file's bytes are decoded as UTF-8, matching the page's charset.
			reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));

			// Each line is appended with a \n, so the file's own line endings are replaced by \n.
			while( ( eachLine = reader.readLine() ) != null ) {
				if( fileContent == null) {
					fileContent = new StringBuffer();
				}
				fileContent.append(eachLine+"\n");
			}
			// Closing the reader also closes the underlying FileInputStream.
			reader.close();
		}
	
	
   
      out.write('\n');
      out.write('	');
      // The collected help text goes directly into the card body, followed by a style rule for
      // MsoNormal elements.
      out.print( fileContent.toString() );
      out.write("\n<style>\n.MsoNormal {\n        font:10px verdana,arial;\n}\n</style>\n\t\t\t\t\t\t                                              </td>\n                                              <td background=\"/images/helpcardrighttile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                            </tr>\n                                            <tr valign=\"bottom\"> \n                                              <td background=\"/images/helpcardbottile.gif\"><img src=\"/images/helpcardlbcorner.gif\" width=\"26\" height=\"14\"></td>\n                                              <td background=\"/images/helpcardbottile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                              <td align=\"right\" background=\"/images/helpcardbottile.gif\"><img src=\"/images/helpcardrbcorner.gif\" width=\"15\" height=\"14\"></td>\n                                            </tr>\n                                          </table></div></td>\n                                      </tr>\n");
      out.write('\n');
      out.write("</td></tr>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t\n\t\t</td>\n\t</tr>\n</table>\n<script>\n\t");
// Selects the generalnotifrules item in whichever menu was built: under applicationsettings in the
// general menu, under organizationsettings in the unified one. Moving that entry in either confDet
// list needs the matching section name changed here.
if(isAdminTabGeneralEnabled){ 
      out.write("\n\t\tshowGenSettingSelected(\"applicationsettings\",\"generalnotifrules\");//No I18N\n\t");
 } else{ 
      out.write("\n\t\tshowGenSettingSelected(\"organizationsettings\",\"generalnotifrules\");//No I18N\n\t");
 } 
      // Page script: closeDialogLater and changeChecks run when the script loads. changeChecks
      // hides each checkbox with id replacechecks behind a clickable checked or unchecked image
      // and stores the name of the last checked one in checkedvalues.
      out.write("\n\t\nvar inputs;\nvar imgFalse = '/images/checked_no.gif';\nvar imgTrue = '/images/checked_yes.gif';\n\ncloseDialogLater();\nchangeChecks();\n\n\n\nfunction changeChecks() {\n\tvar check = null;\n\t\n\tinputs = document.getElementsByTagName('input');\n\n\tfor(var i=0; i < inputs.length; i++) {\n\n\t\tif((inputs[i].getAttribute('type') == 'checkbox')&& (inputs[i].getAttribute('id') == 'replacechecks')) {\n\t\t\tvar img = document.createElement('img');\n\t\t\tvar nam = inputs[i].getAttribute('name');\n\t\t\tif(inputs[i].checked) \n\t\t\t{\n\t\t\t\timg.src = imgTrue;\n\t\t\t\tcheck = nam;\n\t\t\t} \n\t\t\telse \n\t\t\t{\n\t\t\t\timg.src = imgFalse;\n\t\t\t}\n\n\t\t\timg.id = 'checkImage'+nam;\n\t\t\timg.title = $ID('checkBoxTitle1').value;//No I18N\n\t\t\timg.style.cursor = 'pointer';\n\t\t\t//set image \n\t\t\timg.onclick = new Function(\"checknChangeimage('\"+nam+\"')\");\n\t\t\t//place image in front of the checkbox\n\t\t\tinputs[i].parentNode.insertBefore(img, inputs[i]);\n\t\t\t\n\t\t\t//hide the checkbox\n\t\t\tinputs[i].style.display='none';\n\t\t\t\n\t\t}\n\t}\n\tdocument.getElementById(\"checkedvalues\").value = check;\n}\n\n//change the checkbox status and the replacement image\n");
      // checknChangeimage toggles the hidden checkbox and its image together. escalateToNotifList2
      // opens the technician picker in add mode, or in edit mode when both the textarea and the
      // hidden field already hold values.
      out.write("function checknChangeimage(nam) {\n\tif(document.getElementsByName(nam)[0].checked == true) {\n\t\tdocument.getElementsByName(nam)[0].checked = false;\n\t\tdocument.getElementById('checkImage'+nam).src=imgFalse;\n\t} else {\n\t\tdocument.getElementsByName(nam)[0].checked = 'checked';\n\t\tdocument.getElementById('checkImage'+nam).src=imgTrue;\n\t}\n}\nfunction escalateToNotifList2()\n{\n\tvar mode = \"add\";\n\tvar values = document.getElementById('notif_errorNotifyList').value;\n\tvar ids = document.getElementById('notif_selectedError').value;\n\tif(values!=null && values!='' && ids!=null && ids!='')\n\t{\n\t\tmode = 'edit';\n\t}\n\tvar url = \"SearchItem.do?criteria=All Technician Name&element1=document.getElementById('notif_errorNotifyList')&element2=document.getElementById('notif_selectedError')&from=escalate&mode=\"+mode;\n\tNewWindow(url,'selectitem','320','350','yes','center');\n}\n</script>\n\n\n");
    } catch (Throwable t) {
      // SkipPageException means the page stopped on purpose, so it is neither cleared nor
      // reported. Other errors reset out to the page writer, discard anything still buffered, and
      // pass the error to the page context's error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs after every exit, including the early returns for a failed authorization check and
      // for SKIP_PAGE, whenever a factory was obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders the senderName text field, 270px wide, under the form tag; returns true only when the
   * tag's end asks to skip the page, in which case the handler is not returned to the pool.
   */
  private boolean _jspx_meth_html_005ftext_005f0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_005fform_005f0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_005ftext_005f0 = (org.apache.struts.taglib.html.TextTag) _005fjspx_005ftagPool_005fhtml_005ftext_005fstyleClass_005fproperty_005fstyle.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_005ftext_005f0.setPageContext(_jspx_page_context);
    _jspx_th_html_005ftext_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_005fform_005f0);
    _jspx_th_html_005ftext_005f0.setProperty("senderName");
    _jspx_th_html_005ftext_005f0.setStyleClass("NewFormInput");
    _jspx_th_html_005ftext_005f0.setStyle("width:270px;");
    // The start result is not checked because the field has no body; only the end result decides
    // whether the page goes on.
    _jspx_th_html_005ftext_005f0.doStartTag();
    if (_jspx_th_html_005ftext_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005ftext_005fstyleClass_005fproperty_005fstyle.reuse(_jspx_th_html_005ftext_005f0);
    return false;
  }

  /**
   * Same as the senderName helper, for the replyAddr field; both draw from and return to the
   * shared text pool.
   */
  private boolean _jspx_meth_html_005ftext_005f1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_005fform_005f0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_005ftext_005f1 = (org.apache.struts.taglib.html.TextTag) _005fjspx_005ftagPool_005fhtml_005ftext_005fstyleClass_005fproperty_005fstyle.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_005ftext_005f1.setPageContext(_jspx_page_context);
    _jspx_th_html_005ftext_005f1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_005fform_005f0);
    _jspx_th_html_005ftext_005f1.setProperty("replyAddr");
    _jspx_th_html_005ftext_005f1.setStyleClass("NewFormInput");
    _jspx_th_html_005ftext_005f1.setStyle("width:270px;");
    _jspx_th_html_005ftext_005f1.doStartTag();
    if (_jspx_th_html_005ftext_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005ftext_005fstyleClass_005fproperty_005fstyle.reuse(_jspx_th_html_005ftext_005f1);
    return false;
  }

  /**
   * Renders the emailSystemError checkbox; its style id replacechecks is what the page script
   * searches for when swapping checkboxes for images.
   */
  private boolean _jspx_meth_html_005fcheckbox_005f0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_005fform_005f0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_005fcheckbox_005f0 = (org.apache.struts.taglib.html.CheckboxTag) _005fjspx_005ftagPool_005fhtml_005fcheckbox_005fstyleId_005fstyleClass_005fproperty.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_005fcheckbox_005f0.setPageContext(_jspx_page_context);
    _jspx_th_html_005fcheckbox_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_005fform_005f0);
    _jspx_th_html_005fcheckbox_005f0.setProperty("emailSystemError");
    _jspx_th_html_005fcheckbox_005f0.setStyleClass("formcheckbox");
    _jspx_th_html_005fcheckbox_005f0.setStyleId("replacechecks");
    _jspx_th_html_005fcheckbox_005f0.doStartTag();
    if (_jspx_th_html_005fcheckbox_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fcheckbox_005fstyleId_005fstyleClass_005fproperty.reuse(_jspx_th_html_005fcheckbox_005f0);
    return false;
  }

  /**
   * Renders the read-only two-row errorNotifyList textarea with id notif_errorNotifyList, one of
   * the two elements escalateToNotifList2 reads.
   */
  private boolean _jspx_meth_html_005ftextarea_005f0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_005fform_005f0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:textarea
    org.apache.struts.taglib.html.TextareaTag _jspx_th_html_005ftextarea_005f0 = (org.apache.struts.taglib.html.TextareaTag) _005fjspx_005ftagPool_005fhtml_005ftextarea_005fstyleId_005fstyleClass_005freadonly_005fstyle_005frows_005fproperty.get(org.apache.struts.taglib.html.TextareaTag.class);
    _jspx_th_html_005ftextarea_005f0.setPageContext(_jspx_page_context);
    _jspx_th_html_005ftextarea_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_005fform_005f0);
    _jspx_th_html_005ftextarea_005f0.setProperty("errorNotifyList");
    _jspx_th_html_005ftextarea_005f0.setReadonly(true);
    _jspx_th_html_005ftextarea_005f0.setRows("2");
    _jspx_th_html_005ftextarea_005f0.setStyleClass("TFDisabled");
    _jspx_th_html_005ftextarea_005f0.setStyleId("notif_errorNotifyList");
    _jspx_th_html_005ftextarea_005f0.setStyle("width: 100%; color: rgb(0, 0, 0);");
    _jspx_th_html_005ftextarea_005f0.doStartTag();
    if (_jspx_th_html_005ftextarea_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005ftextarea_005fstyleId_005fstyleClass_005freadonly_005fstyle_005frows_005fproperty.reuse(_jspx_th_html_005ftextarea_005f0);
    return false;
  }

  /**
   * Renders the selectedError hidden field with id notif_selectedError; escalateToNotifList2 reads
   * it together with the textarea to choose add or edit mode.
   */
  private boolean _jspx_meth_html_005fhidden_005f0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_005fform_005f0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_005fhidden_005f0 = (org.apache.struts.taglib.html.HiddenTag) _005fjspx_005ftagPool_005fhtml_005fhidden_005fstyleId_005fproperty.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_005fhidden_005f0.setPageContext(_jspx_page_context);
    _jspx_th_html_005fhidden_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_005fform_005f0);
    _jspx_th_html_005fhidden_005f0.setProperty("selectedError");
    _jspx_th_html_005fhidden_005f0.setStyleId("notif_selectedError");
    _jspx_th_html_005fhidden_005f0.doStartTag();
    if (_jspx_th_html_005fhidden_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fhidden_005fstyleId_005fproperty.reuse(_jspx_th_html_005fhidden_005f0);
    return false;
  }
}
