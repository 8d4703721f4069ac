/*
 * Renders the organization-details admin page as one HTML response: a head with theme, style sheet
 * and script includes, a left accordion navigation built from a list of label-key/kind/id rows, a
 * form posting to /OrgDef for the organization's name, description, address, contact details and
 * logo options, and a help card read from a locale-specific HTML file on disk. _jspService
 * produces the whole response in a single pass. Each field is rendered by a _jspx_meth_ helper
 * that borrows a tag handler from a pool created in _jspInit, returns it with reuse, and reports
 * true when the page must stop. The pools are released in _jspDestroy. An authorization check
 * inside the navigation ends the response early for users who may not view the page.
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
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.html.CheckboxTag;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.ResetTag;
import org.apache.struts.taglib.html.SubmitTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.html.TextareaTag;
import org.apache.struts.taglib.logic.PresentTag;
import org.json.JSONObject;

/**
 * Servlet whose instance fields are tag-handler pools that every request shares; per-request state
 * lives only in locals of _jspService and the helpers, which receive the page context as a
 * parameter.
 */
public final class OrgDef_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths of the included fragments this page depends on, filled once in the static block and
   * reported by getDependants.
   */
  private static Vector _jspx_dependants;

  static {
    // The initial capacity of 7 matches the seven paths added below, so the vector does not grow.
    _jspx_dependants = new Vector(7);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/setup/../setup/GeneralLeftNav.jspf");
    _jspx_dependants.add("/setup/../setup/../setup/UnifiedLeftNav.jspf");
    _jspx_dependants.add("/setup/OperationStatusInclude.jspf");
    _jspx_dependants.add("/setup/OrgDefContentInclude.jspf");
    _jspx_dependants.add("/setup/../setup/Helpcard.jspf");
  }

  /**
   * One pool per tag type and attribute combination; every handler taken from a pool in this class
   * is given back to that same pool with reuse.
   */
  private TagHandlerPool _jspx_tagPool_html_form_target_styleClass_onsubmit_action;
  /**
   * Used only by the organization name field, the one text field that also sets a styleId.
   */
  private TagHandlerPool _jspx_tagPool_html_text_styleId_style_styleClass_property;
  /**
   * Serves the single hidden orgValues field.
   */
  private TagHandlerPool _jspx_tagPool_html_hidden_value_styleId_property;
  /**
   * Serves the single description textarea.
   */
  private TagHandlerPool _jspx_tagPool_html_textarea_style_styleClass_rows_property;
  /**
   * Shared by the seven address text fields (door number, street, landmark, city, postal code,
   * state, country), each of which sets a maxlength.
   */
  private TagHandlerPool _jspx_tagPool_html_text_style_styleClass_maxlength_property;
  /**
   * Shared by the four contact text fields (email, phone, fax, web address), which set no
   * maxlength.
   */
  private TagHandlerPool _jspx_tagPool_html_text_style_styleClass_property;
  /**
   * Serves the presence check on the isImagePresent request attribute that wraps the logo options.
   */
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  /**
   * Serves the imageSelect checkbox shown inside that presence check.
   */
  private TagHandlerPool _jspx_tagPool_html_checkbox_property;
  /**
   * Serves the Save button; the form's body nests it between the logo rows and the Reset button.
   */
  private TagHandlerPool _jspx_tagPool_html_submit_styleClass_style_property_onclick_titleKey;
  /**
   * Serves the Reset button that follows the Save button.
   */
  private TagHandlerPool _jspx_tagPool_html_reset_styleClass_property_titleKey;

  /**
   * Maps each dependency path to -1L by way of String.valueOf, so the seven paths give seven
   * entries that all hold -1. If a path appeared twice, the merge function would keep the first
   * value. When the vector is null the method returns null instead of an empty map.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Creates every pool from this servlet's config. The helpers and _jspService call get on these
   * fields, so this must run before the first request is served.
   */
  public void _jspInit() {
    _jspx_tagPool_html_form_target_styleClass_onsubmit_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleId_style_styleClass_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_styleId_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_textarea_style_styleClass_rows_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_style_styleClass_maxlength_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_style_styleClass_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_checkbox_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_styleClass_style_property_onclick_titleKey = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_reset_styleClass_property_titleKey = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases all ten pools. The fields keep their references afterwards, so nothing here stops a
   * later request from reaching a released pool.
   */
  public void _jspDestroy() {
    _jspx_tagPool_html_form_target_styleClass_onsubmit_action.release();
    _jspx_tagPool_html_text_styleId_style_styleClass_property.release();
    _jspx_tagPool_html_hidden_value_styleId_property.release();
    _jspx_tagPool_html_textarea_style_styleClass_rows_property.release();
    _jspx_tagPool_html_text_style_styleClass_maxlength_property.release();
    _jspx_tagPool_html_text_style_styleClass_property.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_html_checkbox_property.release();
    _jspx_tagPool_html_submit_styleClass_style_property_onclick_titleKey.release();
    _jspx_tagPool_html_reset_styleClass_property_titleKey.release();
  }

  /**
   * Writes the head, then the navigation (which can return early on a failed authorization check),
   * then the organization form, then the help card and a closing script, all through one
   * JspWriter. A helper returning true, or a doEndTag returning SKIP_PAGE, ends the method at
   * once. The finally block still releases the page context on every such path.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    // These locals are declared before the try so that the catch and finally blocks can reach
    // whatever was set before a failure.
    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    // Every Throwable from page building lands in the catch below; SkipPageException is the only
    // one it lets pass silently.
    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      // The content type is set before the page context exists, so the writer obtained next
      // encodes in UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments ask for no error page URL, a session, an 8192-byte output buffer and
      // automatic flushing when that buffer fills.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // Keeps the original writer, because out is swapped for body content while the Save and
      // Reset tags run, and the catch must restore this one.
      _jspx_out = out;

out.write("<!DOCTYPE html>\n");
out.write("<html>\n");
out.write("<head>\n");
 // A request carrying the fromPage attribute gets a charset meta tag; any other request gets a
 // compatibility-mode meta tag instead. The head never gets both.
 if(request.getAttribute("fromPage") != null){ 
out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
}else{ 
out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
} 
out.write('\n');
out.write("\n\n\n\n\n\n\n");
 // Every label on the page is looked up through this bundle, which is built from the request.
 SDResourceBundle bnd = new SDResourceBundle(request);
out.write('\n');

	// The build number is appended as a query string to each style sheet and script URL below, so
	// those URLs change whenever the build number changes.
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	SDAuthorizationUtil.getInstance();
	
out.write('\n');
 // The user type comes from the session; only the exact value "Requester" changes the theme below.
 String sdUserType = (String)session.getAttribute("userType"); 

// Default theme and image style sheets, replaced only for requesters who have a portal.
String defaultThemeLink = "/style/default-theme.css";
String scpimagesLink = "/style/scpimages.css";
Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
	// Both conditions must hold. For example, a Requester with portal ID 5 gets
	// "/custom/style/themes_5.css" together with the grey image sheet. Any other user type, or a
	// null portal ID, keeps the defaults.
	if(("Requester").equals(sdUserType)&& sessionPortalID!=null){
		defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
		scpimagesLink = "/style/scpgreyimages.css";
	}
	ServiceDeskUtil.getInstance().getDidNumber();
	
// The JSON object is printed directly as a script literal, so the browser receives it as an object
// named scp_obj; a null object prints as the word null.
out.write("\n<script>var scp_obj = ");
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
 // The module flag is written between quotes, so client script sees the string "true" or "false"
 // rather than a boolean.
 boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal"); 
 Locale loc = ResourcesUtil.getInstance().getLocale(request);
 String cssLink = "/style/style.css";
 // Only the language part is compared, after trimming and ignoring case. For example, a locale
 // zh_TW has language "zh" and gets style_zh.css, while en_US keeps style.css.
 if(loc!=null && loc.getLanguage().trim().equalsIgnoreCase("zh")){ 
cssLink = "/style/style_zh.css";
 } 
// Records on the request that the main style sheet has already been written for this response.
request.setAttribute("CSS_SET","true");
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
// The inline script gives htmlArea, isFusion and include_config defaults only when they are not
// already defined, then passes them with the context path and the locale string to
// includeSDPScripts.
out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
out.print(request.getContextPath());
out.write("', htmlArea, isFusion,include_config, '");
// Prints the full locale string, for example "fr_FR", into the script call.
out.print(loc.toString());
out.write("');\n</script>\n");
out.write('\n');
out.write('\n');
out.write('\n');
// Opens the two-column layout; the left cell holds the navigation built below.
out.write("\n\n\n\n<link href=\"style/calendar-win2k-1.css\" rel=\"stylesheet\" type=\"text/css\"> \n<table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n\t<tr>\n\t\t<td  valign=\"top\" class=\"admindeptsetleftnav\" id=\"admindeptsetleftnav\">\n\t\t\t");
// Failing the page authorization check prints a short message and returns from _jspService. No
// navigation, form or help card is written, and the finally block still releases the page context.
SDAuthorizationUtil genNavSdAuthUtil = SDAuthorizationUtil.getInstance();
		if(!genNavSdAuthUtil.checkIfAuthorizedPage(request)){
			out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
			return;
		}
		// The business-unit flag chooses between two navigation lists. The general list below
		// wires links to showGeneralSettingsIcon; the unified list in the else branch wires them
		// to showUnifiedSelectedIcon.
		boolean isAdminTabGeneralEnabled = ServiceDeskUtil.getInstance().isBusinessUnitEnabled();
			if(isAdminTabGeneralEnabled){
				boolean isGeneralTelephonyEnabled = ServiceDeskUtil.getInstance().isTelephonyEnabled();
				boolean isGeneralselfserviceEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
				boolean isGeneralADEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ActiveDirectory");
				ServiceDeskUtil.getInstance().isZohoMeeting();
				boolean isSCPAPIGeneralEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("API");
				boolean isSCPZohoCrmGeneralEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoCRM");
				boolean isSCPSalesforceGeneralEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Salesforce");
				boolean isSCPZReportsGeneralEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoReports");
				// Each row is a String[3] of bundle key, kind and element id. The render loop
				// opens a div and ul on "Header" and closes both on "LastLink", so every Header
				// must be followed by exactly one LastLink before the next Header, or the markup
				// stays open.
				ArrayList confDet = new ArrayList();
				
				// Organization section. The self-service and directory flags only decide which row
				// comes last.
				confDet.add( new String[]{"sdp.admin.organization.settings", "Header",  "organizationsettings"});
					confDet.add( new String[]{"sdp.admin.leftpanel.helpdesk.organization", "Link", "orgdetails" });
					// With self-service on, the web portal row is added. With directory support
					// also on, the Windows domain row takes the LastLink slot; otherwise the web
					// portal row does.
					if(isGeneralselfserviceEnabled){
						confDet.add( new String[]{"sdp.admin.leftpanel.helpdesk.mailsettings", "Link", "email" });
						if(isGeneralADEnabled){
							confDet.add( new String[]{"sdp.admin.leftpanel.general.webportal", "Link", "webPortal" });
							confDet.add( new String[]{"sdp.admin.leftpanel.supportcenter.windows", "LastLink", "windowsdomain" });
						}
						else{
							confDet.add( new String[]{"sdp.admin.leftpanel.general.webportal", "LastLink", "webPortal" });
						}
					}
					else{
						// Without self-service the email row is either followed by the Windows
						// domain row as LastLink (directory on) or becomes the LastLink itself
						// (directory off), so the section still closes.
						if(isGeneralADEnabled){
							confDet.add( new String[]{"sdp.admin.leftpanel.helpdesk.mailsettings", "Link", "email" });
							confDet.add( new String[]{"sdp.admin.leftpanel.supportcenter.windows", "LastLink", "windowsdomain" });
						}
						else{
							confDet.add( new String[]{"sdp.admin.leftpanel.helpdesk.mailsettings", "LastLink", "email" });
						}
					}
				// Application section. Its only optional row, product type, sits in the middle, so
				// backup stays the LastLink in every case.
				confDet.add( new String[]{"sdp.admin.application.settings", "Header",  "applicationsettings"});
					confDet.add( new String[]{"sdp.admin.leftpanel.general.settings", "Link", "settings" });
					confDet.add( new String[]{"sdp.admin.emailcommand", "Link", "emailCommand" });
					confDet.add( new String[]{"sdp.admin.leftpanel.helpdesk.category", "Link", "generalcategory" });
					confDet.add( new String[]{"sdp.admin.leftpanel.helpdesk.status", "Link", "generalstatus" });
					confDet.add( new String[]{"sdp.admin.leftpanel.helpdesk.level", "Link", "generallevel" });
					confDet.add( new String[]{"sdp.admin.leftpanel.helpdesk.mode", "Link", "generalmode" });
					confDet.add( new String[]{"sdp.admin.leftpanel.helpdesk.priority", "Link", "generalpriority" });
					confDet.add( new String[]{"sdp.admin.leftpanel.general.reqChargeType", "Link", "generalreqchargetype"});
					// The module check is made inline here rather than through a flag read
					// earlier.
					if(ServiceDeskUtil.getInstance().isModuleEnabled("Product")){
						confDet.add( new String[]{"sdp.admin.leftpanel.assetmgmt.producttype", "Link", "generalproducttype"});
					}
					confDet.add( new String[]{"sdp.admin.leftpanel.helpdesk.operatinghours", "Link", "generalophours" });
					confDet.add( new String[]{"sdp.admin.leftpanel.helpdesk.holidays", "Link", "generalholidays" });					
					confDet.add( new String[]{"scp.admin.label.header", "Link", "generalConvLabels" });
					confDet.add( new String[]{"sdp.admin.backup.system.notification", "Link", "generalnotifrules" });
					confDet.add( new String[]{"sdp.admin.archive.settings.title", "Link", "archiveSettings" });
					confDet.add( new String[]{"sdp.admin.leftpanel.general.backupschedule", "LastLink", "backup" });
				// User section. Its last row, the directory import entry, is added whether or not
				// the directory module is enabled.
				confDet.add( new String[]{"sdp.admin.leftpanel.userandrelatedsettings", "Header",  "userandrelatedconfiguration"});
					confDet.add( new String[]{"sdp.admin.leftpanel.users.role", "Link", "globalRoles" });
					confDet.add( new String[]{"sdp.admin.leftpanel.users.techniciancustomfields", "Link", "globalSupportRepUDF" });					
					confDet.add( new String[]{"sdp.admin.leftpanel.users.technician", "Link", "alltechnicians" });					
					confDet.add( new String[]{"sdp.admin.leftpanel.users.requestercustomfields", "Link", "globalContactUDF" });
					confDet.add( new String[]{"sdp.admin.leftpanel.users.customercustomfields", "Link", "globalAccountUDF" });
					confDet.add( new String[]{"sdp.admin.leftpanel.general.industry", "Link", "industry" });
					confDet.add( new String[]{"scp.leaveType.leaveType", "Link", "leave" });
					confDet.add( new String[]{"sdp.admin.requesterImp.ad", "LastLink", "activeDirectory" });
				// The integration section adds optional rows only for modules that are enabled.
				// Its final row, customschedule, is the LastLink that closes it.
				confDet.add( new String[]{"sdp.admin.leftpanel.integrationandaddons", "Header",  "integrationsettings"});							
					if(isSCPAPIGeneralEnabled){
						confDet.add( new String[]{"sdp.admin.common.api", "Link", "apisettings" });
					}
					confDet.add( new String[]{"sdp.admin.leftpanel.general.twitter", "Link", "twitter" });
					if(isGeneralTelephonyEnabled){
						confDet.add( new String[]{"sdp.admin.telephony.server.settings", "Link", "telephony" });
					}
					confDet.add( new String[]{"sdp.admin.remoteassistance.remoteassistancesetup", "Link", "zohomeeting"});
					if(isSCPZohoCrmGeneralEnabled){
						confDet.add( new String[]{"scp.admin.zohocrm.settings", "Link", "zohocrm" });
					}
					if(isSCPSalesforceGeneralEnabled){
						confDet.add( new String[]{"scp.admin.salesforce.settings", "Link", "salesforce" });
					}
					if(isSCPZReportsGeneralEnabled){
						confDet.add( new String[]{"scp.admin.integration.zreports.heading", "Link", "zreports" });
					}
					confDet.add( new String[]{"sdp.admin.custom.schedules", "LastLink", "customschedule" });
				// Opens the accordion wrapper that holds every header and its link list.
				out.write("\n\n<div class=\"accWrapper\">\n\n");

				// Walks the rows in insertion order, so the order of the add calls is the
				// on-screen order.
				for(int cnt=0; cnt<confDet.size() ; cnt++){
					String[] linkDet = (String[])confDet.get(cnt);
					// The label text is used twice for links: as the title attribute and as the
					// visible anchor text.
					String text = bnd.getString(linkDet[0]);
					
					// A Header row writes a clickable title that calls runAccordion with the row's
					// id, then opens a div with that same id and a ul, which later rows fill.
					if("Header".equals(linkDet[1])){
						
				out.write("\n<div onclick=\"runAccordion('");
				out.print(linkDet[2]);
				out.write("');\">\n   <div class=\"accTitleHolder\"><div class=\"accTitle\"><nobr>");
				out.print(text);
				out.write("</nobr></div></div>\n</div>\n<div id=\"");
				out.print(linkDet[2]);
				out.write("\" class=\"accContent\" >\n\t<ul class=\"accSubLinks\">\n");

					}else if("Link".equals(linkDet[1])){
				out.write("\n\t\t<li id=\"");
				out.print(linkDet[2]);
				out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
				out.print(text);
				out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showGeneralSettingsIcon('");
				out.print(linkDet[2]);
				out.write("');\">");
				out.print(text);
				out.write("</a></nobr></li>\n");

					}else if("LastLink".equals(linkDet[1])){
					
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
			}else{

out.write('\n');
out.write('\n');

// The unified branch repeats the same authorization check and early return before building its own
// list.
SDAuthorizationUtil uniNavSdAuthUtil = SDAuthorizationUtil.getInstance();
		if(!uniNavSdAuthUtil.checkIfAuthorizedPage(request)){
			out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
			return;
		}
		// Module flags are read once here and used only while the rows are built.
		boolean isProductUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Product");
		boolean isCSVUnifiedEnabled  = ServiceDeskUtil.getInstance().isModuleEnabled("ScheduleCSV");
		boolean isSurveyUnifiedEnabled  = ServiceDeskUtil.getInstance().isModuleEnabled("Survey");
		boolean isUnifiedTelephonyEnabled = ServiceDeskUtil.getInstance().isTelephonyEnabled();
		boolean isUnifiedselfserviceEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
		boolean isUnifiedADEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ActiveDirectory");
		ServiceDeskUtil.getInstance().isZohoMeeting();
		boolean isUnifiedContractEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Contracts");
		boolean isSCPAPIUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("API");
		boolean isSCPZohoCrmUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoCRM");
		boolean isSCPSalesforceUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Salesforce");
		boolean isSCPZReportsUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoReports");
		// Same row format and the same Header/LastLink pairing rule as the general list.
		ArrayList confDet = new ArrayList();

		// Quick settings section, with a fixed set of rows ending in sla.
		confDet.add( new String[]{"scp.admin.mainsetting", "Header",  "adminquicksettings"});
			confDet.add( new String[]{"sdp.admin.leftpanel.helpdesk.mailsettings", "Link", "email" });
			confDet.add( new String[]{"sdp.admin.leftpanel.mailconfig", "Link", "deptmail"});
			confDet.add( new String[]{"sdp.admin.leftpanel.helpdesk.notificationrules", "Link", "notificationrules" });
			confDet.add( new String[]{"sdp.admin.leftpanel.helpdesk.rule", "Link", "businessrule" });
			confDet.add( new String[]{"sdp.admin.leftpanel.helpdesk.sla", "LastLink", "sla" });
		// Help desk section, also fixed, closed by the conversation labels row.
		confDet.add( new String[]{"sdp.admin.leftpanel.helpdesksettings", "Header",  "helpdesksettings"});
			confDet.add( new String[]{"sdp.admin.leftpanel.helpdesk.category", "Link", "category" });
			confDet.add( new String[]{"sdp.admin.leftpanel.helpdesk.status", "Link", "status" });
			confDet.add( new String[]{"sdp.admin.leftpanel.helpdesk.level", "Link", "level" });
			confDet.add( new String[]{"sdp.admin.leftpanel.helpdesk.mode", "Link", "mode" });
			confDet.add( new String[]{"sdp.admin.leftpanel.helpdesk.priority", "Link", "priority" });
			confDet.add( new String[]{"sdp.admin.leftpanel.helpdesk.requestcustomfields", "Link", "reqcustomfields" });
			confDet.add( new String[]{"sdp.admin.requestformcustomizer.header", "Link", "reqformcustomizer" });
			confDet.add( new String[]{"sdp.admin.requesttemplate1", "Link", "reqtemplate" });
			confDet.add( new String[]{"sdp.admin.leftpanel.helpdesk.closerequestrule", "Link", "closereqfilter" });
			confDet.add( new String[]{"sdp.admin.leftpanel.helpdesk.srequest", "Link", "schedulereq" });
			confDet.add( new String[]{"sdp.admin.leftpanel.general.reqChargeType", "Link", "reqchargetype"});
			confDet.add( new String[]{"sdp.admin.leftpanel.general.timeEntrycustomefields", "Link", "timeEntryUDF"});
			confDet.add( new String[]{"sdp.admin.emailcommand", "Link", "emailCommand" });
			confDet.add( new String[]{"sdp.jobsheet.customizer", "Link", "jobsheet" });
			confDet.add( new String[]{"sdp.admin.leftpanel.helpdesk.solutionadditionalfields", "Link", "solutionUDF" });
			confDet.add( new String[]{"sdp.solution.commom.solutionsettings", "Link", "solSettings" });
			confDet.add( new String[]{"scp.admin.menuinvocation", "Link", "menuintegration" });
			confDet.add( new String[]{"scp.admin.autoinvocation", "Link", "autointegration" });
			confDet.add( new String[]{"scp.admin.label.header", "LastLink", "generalConvLabels" });
		// Account section. Industry always comes first; product rows follow only when the product
		// module is on.
		confDet.add( new String[]{"sdp.admin.leftpanel.accountsettings", "Header",  "accountsettings"});
			confDet.add( new String[]{"sdp.admin.leftpanel.general.industry", "Link", "industry" }); 
			if(isProductUnifiedEnabled){
				confDet.add( new String[]{"sdp.admin.leftpanel.assetmgmt.producttype", "Link", "producttype"});
				confDet.add( new String[]{"sdp.admin.leftpanel.helpdesk.productcustomfields", "Link", "productUDF"});
				}
			// With scheduled CSV on, the tail depends on product and self-service. For example,
			// product on and self-service off gives customerUDF, salesUDF, then csvType as
			// LastLink. With self-service on, webPortal is the LastLink instead.
			if(isCSVUnifiedEnabled){
					confDet.add( new String[]{"sdp.admin.leftpanel.users.customercustomfields", "Link", "customerUDF" }); 
					if(isProductUnifiedEnabled){
						confDet.add( new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields", "Link", "salesUDF" });
					}
					if(isUnifiedselfserviceEnabled){
						confDet.add( new String[]{"sdp.admin.leftpanel.general.schedulecsvimport", "Link", "csvType" });
						confDet.add( new String[]{"sdp.admin.leftpanel.general.webportal", "LastLink", "webPortal" });
					}
					else{
						confDet.add( new String[]{"sdp.admin.leftpanel.general.schedulecsvimport", "LastLink", "csvType" });
					}
				}
			else{
				// Without CSV, self-service makes webPortal the LastLink. Otherwise, product on
				// makes salesUDF the LastLink and product off makes customerUDF the LastLink.
				// Every path ends in one LastLink.
				if(isUnifiedselfserviceEnabled){
					confDet.add( new String[]{"sdp.admin.leftpanel.users.customercustomfields", "Link", "customerUDF" });
					confDet.add( new String[]{"sdp.admin.leftpanel.general.webportal", "LastLink", "webPortal" });
				}
				else{
					if(isProductUnifiedEnabled){
						confDet.add( new String[]{"sdp.admin.leftpanel.users.customercustomfields", "Link", "customerUDF" });
						confDet.add( new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields", "LastLink", "salesUDF" });
					}
					else{
						confDet.add( new String[]{"sdp.admin.leftpanel.users.customercustomfields", "LastLink", "customerUDF" });
					}
				}
			}
		// Contract section. The contract rows appear only when contracts are enabled, but
		// operating hours and the holidays LastLink are always added, so the section is never
		// empty.
		confDet.add( new String[]{"sdp.admin.leftpanel.contractsettings", "Header",  "contractsettings"});
		if(isUnifiedContractEnabled){
			confDet.add( new String[]{"sdp.admin.leftpanel.helpdesk.contractservices", "Link", "contractService" });
			confDet.add( new String[]{"sdp.admin.common.ratetype", "Link", "ratetypesettings" });
			confDet.add( new String[]{"sdp.admin.leftpanel.general.supportplan", "Link", "supportPlan" });
		}		
		confDet.add( new String[]{"sdp.admin.leftpanel.helpdesk.operatinghours", "Link", "ophours" });
		confDet.add( new String[]{"sdp.admin.leftpanel.helpdesk.holidays", "LastLink", "holidays" });

		confDet.add( new String[]{"sdp.admin.leftpanel.userandrelatedsettings", "Header",  "userandrelatedsettings"});
			confDet.add( new String[]{"sdp.admin.leftpanel.users.role", "Link", "role" });
			confDet.add( new String[]{"sdp.admin.leftpanel.users.requestercustomfields", "Link", "requesterUDF" });
			confDet.add( new String[]{"sdp.admin.leftpanel.users.techniciancustomfields", "Link", "techUDF" });
			confDet.add( new String[]{"sdp.admin.leftpanel.users.technician", "Link", "technician" });
			confDet.add( new String[]{"sdp.admin.leftpanel.users.accountManager", "Link", "accountManager" });
			confDet.add( new String[]{"scp.leaveType.leaveType", "Link", "leave" });
			// With the directory module on, Windows domain and directory import follow queues and
			// the import closes the section; with it off, queues becomes the LastLink.
			if(isUnifiedADEnabled){
				confDet.add( new String[]{"sdp.admin.leftpanel.helpdesksettings.group", "Link", "queues" });
				confDet.add( new String[]{"sdp.admin.leftpanel.supportcenter.windows", "Link", "windowsdomain" });
				confDet.add( new String[]{"sdp.admin.requesterImp.ad", "LastLink", "activeDirectory" });
			}
			else{
				confDet.add( new String[]{"sdp.admin.leftpanel.helpdesksettings.group", "LastLink", "queues" });
			}
		// The whole survey section, header included, is skipped when surveys are off, so no header
		// is left without its closing LastLink.
		if(isSurveyUnifiedEnabled){
			confDet.add( new String[]{"sdp.admin.leftpanel.usersurveysettings", "Header",  "usersurveysettings"});
			confDet.add( new String[]{"sdp.admin.leftpanel.survey.settings", "Link", "surveyconfig" });
			confDet.add( new String[]{"sdp.admin.leftpanel.survey.definesurvey", "Link", "surveyques" });
			confDet.add( new String[]{"sdp.admin.leftpanel.survey.preview", "Link", "surveypreview" });
			confDet.add( new String[]{"sdp.admin.leftpanel.helpdesk.surveyresults", "LastLink", "surveylistview" });
		
		}
		
		// Organization section of the unified list, ending in backup.
		confDet.add( new String[]{"sdp.admin.organization.settings", "Header",  "organizationsettings"});
			confDet.add( new String[]{"sdp.admin.leftpanel.helpdesk.organization", "Link", "orgdetails" });
			confDet.add( new String[]{"sdp.admin.leftpanel.general.settings", "Link", "settings" });
			confDet.add( new String[]{"sdp.admin.backup.system.notification", "Link", "generalnotifrules" });
			confDet.add( new String[]{"sdp.admin.archive.settings.title", "Link", "archiveSettings" });
			confDet.add( new String[]{"sdp.admin.leftpanel.general.backupschedule", "LastLink", "backup" });
	
		// As in the general list, this section's last row is its LastLink.
		confDet.add( new String[]{"sdp.admin.leftpanel.integrationandaddons", "Header",  "integrationsettings"});	

			// Optional integration rows go between the header and the closing customschedule row,
			// so enabling or disabling them leaves the pairing intact.
			if(isSCPAPIUnifiedEnabled){
				confDet.add( new String[]{"sdp.admin.common.api", "Link", "apisettings" });
			}
			confDet.add( new String[]{"sdp.admin.leftpanel.general.twitter", "Link", "twitter" });
			if(isUnifiedTelephonyEnabled){
			confDet.add( new String[]{"sdp.admin.telephony.server.settings", "Link", "telephony" });
			}
			confDet.add( new String[]{"sdp.admin.remoteassistance.remoteassistancesetup", "Link", "zohomeeting"});
			if(isSCPZohoCrmUnifiedEnabled){
				confDet.add( new String[]{"scp.admin.zohocrm.settings", "Link", "zohocrm" });
			}
			if(isSCPSalesforceUnifiedEnabled){
				confDet.add( new String[]{"scp.admin.salesforce.settings", "Link", "salesforce" });
			}
			if(isSCPZReportsUnifiedEnabled){
				confDet.add( new String[]{"scp.admin.integration.zreports.heading", "Link", "zreports" });
			}
			confDet.add( new String[]{"sdp.admin.custom.schedules", "LastLink", "customschedule" });
		
// Opens the unified accordion wrapper.
out.write("\n\n<div class=\"accWrapper\">\n\n");

		// Same three-way dispatch as the general loop, with different indentation and the unified
		// click handler.
		for(int cnt=0; cnt<confDet.size() ; cnt++){
			String[] linkDet = (String[])confDet.get(cnt);
			String text = bnd.getString(linkDet[0]);
			
			if("Header".equals(linkDet[1])){
				
out.write("\n\t\t\t<div onclick=\"runAccordion('");
out.print(linkDet[2]);
out.write("');\">\n");

					// The id userandrelatedsettings is tested separately here, but both branches
					// write the same title holder div.
					if("userandrelatedsettings".equals(linkDet[2])){
				
out.write("\n   \t\t\t\t<div class=\"accTitleHolder\">\n");

					}else{
				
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
out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showUnifiedSelectedIcon('");
out.print(linkDet[2]);
out.write("');\">");
out.print(text);
out.write("</a></nobr></li>\n");

			}else if("LastLink".equals(linkDet[1])){
				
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
// Right-hand content area, headed by the organization caption.
out.write("\n\t\t</td>\n\t\t\n\t\t<td align=\"right\" class=\"admindeptsetcontarea\">\n\t\t\t\n\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t<tr> \n\t\t\t\t\t<td align=\"left\" valign=\"top\" class=\"bbot\">\n\t\t\t\t\t\t<span class=\"captionTitleTxt\">");
out.print(bnd.getString("sdp.admin.organization.header"));
out.write("</span>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\n");
// The status message block starts hidden; its X link calls closeSuccessmsg, and the spans have ids
// so client script can fill them.
out.write("\n<tr>\n\t<td>\n\t\t<div id=\"validnMsg\" style=\"display:none; margin:5px 0px 5px 0px;\">\n\t\t\t<table border=\"0\" cellpadding=\"2\" cellspacing=\"0\" align=\"center\" style=\"margin-top:2px;\" >\n\t\t\t    <tr>\n\t\t\t        <td valign=\"middle\"><span id=\"validnmsgspan\" class=\"validSuccess\"></span></td>\n\t\t\t        <td valign=\"middle\" style=\"padding-top:5px;\"><span id=\"validnMsgstr\"></span></td>\n\t\t\t        <td valign=\"middle\" style=\"padding-top:5px; font:15px;\"><a href=\"javascript:void(0);\" onclick=\"javascript:closeSuccessmsg();\"><strong> X </strong></a></td>\n\t\t\t    </tr>\n\t\t\t</table>\n\t\t</div>\n\t</td>\n</tr>\n");
out.write('\n');
// The orgcontent div holds the form; the form's target below names this div with a _div_ prefix.
out.write("\n\t\t\t\t<tr>\n\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"4\">\n\t\t\t\t\t\t\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td align=\"left\" valign=\"middle\" style=\"padding-bottom:10px\">\t\n\t\t\t\t\t\t\t<div id =orgcontent style= \"display:block\"> \n\t\t\t\t\t");
out.write('\n');
    //  html:form
    FormTag _jspx_th_html_form_0 = (FormTag) _jspx_tagPool_html_form_target_styleClass_onsubmit_action.get(FormTag.class);
    _jspx_th_html_form_0.setPageContext(_jspx_page_context);
    _jspx_th_html_form_0.setParent(null);
    _jspx_th_html_form_0.setAction("/OrgDef");
    _jspx_th_html_form_0.setOnsubmit("return AjaxAPI.submit(this)");
    _jspx_th_html_form_0.setStyleClass("true");
    _jspx_th_html_form_0.setTarget("_div_orgcontent");
    // The form body is written only when doStartTag does not return SKIP_BODY, and it is written
    // again for as long as doAfterBody returns EVAL_BODY_AGAIN.
    int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
    if (_jspx_eval_html_form_0 != Tag.SKIP_BODY) {
        do {
            out.write("\n\n                                                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"4\" >\n                                                                <tr>\n                                                                        <td align=\"left\" valign=\"middle\" nowrap=\"nowrap\"\">\n\t  \n\n                                              <tr> \n                                                <td align=\"left\" valign=\"top\" class=\"whitebgBorder\"> \n                                                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"4\">\n\n\n                                     \n\t\t\t\t\t<tr valign=\"middle\" class=\"rowEven\"> \n                                            </tr>\n\t\t\t\t\t    <tr valign=\"middle\" class=\"rowEven\">\n\t\t\t\t\t    <td colspan=\"2\" align=\"left\" class=\"fontBlackBold\">");
            // Basic information heading, followed by the name row with its mandatory marker.
            out.print(bnd.getString("sdp.admin.organization.basic.information"));
            out.write("</td>\n                                            </tr>\n\n                                            <tr valign=\"middle\" class=\"rowOdd\"> \n                                              <td width=\"10%\" align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\">\n                                                ");
            out.print(bnd.getString("sdp.admin.organization.name"));
            out.write(" <span class=\"mandatory\">*</span></td>\n                                              <td width=\"90%\" align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\"> \n                                                ");
            // Each helper returns true when its tag's doEndTag returned SKIP_PAGE; the service
            // then returns at once, and the form handler is not returned to its pool.
            if (_jspx_meth_html_text_0(_jspx_th_html_form_0, _jspx_page_context))
                return;
            out.write("</td>\n");
            // Hidden orgValues field with id addOrgValues and value "false"; funt in the closing
            // script sets it to "setFormValues" before submitting.
            if (_jspx_meth_html_hidden_0(_jspx_th_html_form_0, _jspx_page_context))
                return;
            out.write("\n\n\t\t\t\t\n                                            </tr>\n                                            <tr valign=\"middle\" class=\"rowOdd\"> \n                                              <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\">");
            out.print(bnd.getString("sdp.common.description"));
            out.write("</td>\n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\"> \n                                                ");
            // Description textarea, four rows high.
            if (_jspx_meth_html_textarea_0(_jspx_th_html_form_0, _jspx_page_context))
                return;
            out.write("</td>\n                                            </tr>\n                                            <tr valign=\"middle\" class=\"rowEven\"> \n                                              <td colspan=\"2\" align=\"left\" class=\"fontBlackBold\">");
            out.print(bnd.getString("sdp.admin.organization.address.information"));
            out.write("</td>\n                                            </tr>\n                                            <tr valign=\"middle\" class=\"rowOdd\"> \n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\">");
            out.print(bnd.getString("sdp.admin.organization.address.address"));
            out.write(" \n                                                </td>\n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\" style=\"width:20px;\"> \n                                                ");
            // The address is split over three unlabeled rows: door number (at most 10 characters),
            // then street and landmark (50 each).
            if (_jspx_meth_html_text_1(_jspx_th_html_form_0, _jspx_page_context))
                return;
            out.write("</td>\n                                            </tr>\n                                            <tr valign=\"middle\" class=\"rowOdd\"> \n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\">&nbsp;</td>\n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\"> \n                                                ");
            if (_jspx_meth_html_text_2(_jspx_th_html_form_0, _jspx_page_context))
                return;
            out.write("</td>\n                                            </tr>\n                                            <tr valign=\"middle\" class=\"rowOdd\"> \n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\">&nbsp;</td>\n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\"> \n                                                ");
            if (_jspx_meth_html_text_3(_jspx_th_html_form_0, _jspx_page_context))
                return;
            out.write("</td>\n                                            </tr>\n                                            <tr valign=\"middle\" class=\"rowOdd\"> \n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\">");
            out.print(bnd.getString("sdp.admin.organization.address.city"));
            out.write(" \n                                                 </td>\n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\"> \n                                                ");
            // City, postal code, state and country follow, each as its own labeled row.
            if (_jspx_meth_html_text_4(_jspx_th_html_form_0, _jspx_page_context))
                return;
            out.write("</td>\n                                            </tr>\n                                            <tr valign=\"middle\" class=\"rowOdd\"> \n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\">");
            out.print(bnd.getString("sdp.admin.organization.address.postalcode"));
            out.write(" </td>\n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\"> \n                                                ");
            if (_jspx_meth_html_text_5(_jspx_th_html_form_0, _jspx_page_context))
                return;
            out.write("</td>\n                                            </tr>\n                                            <tr valign=\"middle\" class=\"rowOdd\"> \n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\"> \n                                                ");
            out.print(bnd.getString("sdp.admin.organization.address.state"));
            out.write(" </td>\n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\"> \n                                                ");
            if (_jspx_meth_html_text_6(_jspx_th_html_form_0, _jspx_page_context))
                return;
            out.write("</td>\n                                            </tr>\n                                            <tr valign=\"middle\" class=\"rowOdd\"> \n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\">\n                                                ");
            out.print(bnd.getString("sdp.admin.organization.address.country"));
            out.write(" </td>\n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\"> \n                                                ");
            if (_jspx_meth_html_text_7(_jspx_th_html_form_0, _jspx_page_context))
                return;
            out.write("</td>\n                                            </tr>\n                                            <tr valign=\"middle\" class=\"rowEven\"> \n                                              <td colspan=\"2\" align=\"left\" class=\"fontBlackBold\">");
            out.print(bnd.getString("sdp.admin.organization.contactinfo"));
            out.write(" </td>\n                                            </tr>\n                                            <tr valign=\"middle\" class=\"rowOdd\"> \n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\"> \n                                                ");
            out.print(bnd.getString("sdp.admin.organization.contactinfo.email"));
            out.write(" </td>\n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\"> \n                                                ");
            // Contact rows for email, phone, fax and web address; these fields set no maxlength.
            if (_jspx_meth_html_text_8(_jspx_th_html_form_0, _jspx_page_context))
                return;
            out.write("</td>\n                                            </tr>\n                                            <tr valign=\"middle\" class=\"rowOdd\"> \n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\">");
            out.print(bnd.getString("sdp.admin.organization.contactinfo.phone"));
            out.write("</td>\n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\"> \n                                                ");
            if (_jspx_meth_html_text_9(_jspx_th_html_form_0, _jspx_page_context))
                return;
            out.write("</td>\n                                            </tr>\n                                            <tr valign=\"middle\" class=\"rowOdd\"> \n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\">");
            out.print(bnd.getString("sdp.admin.organization.contactinfo.fax"));
            out.write(" </td>\n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\"> \n                                                ");
            if (_jspx_meth_html_text_10(_jspx_th_html_form_0, _jspx_page_context))
                return;
            out.write("</td>\n                                            </tr>\n                                            <tr valign=\"middle\" class=\"rowOdd\"> \n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\">");
            out.print(bnd.getString("sdp.admin.organization.contactinfo.weburl"));
            out.write(" </td>\n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\"> \n                                                ");
            if (_jspx_meth_html_text_11(_jspx_th_html_form_0, _jspx_page_context))
                return;
            out.write("</td>\n                                            </tr>\n\n  \n\n\n\n\n <tr valign=\"middle\" class=\"rowOdd\"> \n\t\t\t\t\t\t\t\t\t\t\t<td align=\"left\" nowrap=\"nowrap\" class=\"fontBlackBold\"> ");
            out.print(bnd.getString("sdp.admin.organization.logo"));
            out.write("</td>\n\t\t\t\t\t\t\t\t\t\t\t<td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\">\n\n\t\t\t\t\t\t\t\t\t\t");
            // The logo is not uploaded through this form. The link opens a 500 by 250 centered
            // window on OrgDef.do?from=orgImage.
            out.write("\n\t\t\t\t\t\t\t\t\t\t\t<!--html:file property=\"organizationLogo\" styleClass=\"formStyle\" style=\"width:200px;\" size=\"25\"/-->\n\n<a href=\"javascript:NewWindow('OrgDef.do?from=orgImage','OrgDefForm',500,250,'yes','center')\" class=\"linkborder\">");
            out.print(bnd.getString("sdp.admin.insertLogo.importImg"));
            out.write("</a>&nbsp;&nbsp;\n\n\n\n\n\n\t\t\t\t\t\t\t\t\t\t\t</td>\n\n</tr>\n\n\n");
            //  logic:present
            PresentTag _jspx_th_logic_present_0 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
            _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
            _jspx_th_logic_present_0.setParent(_jspx_th_html_form_0);
            _jspx_th_logic_present_0.setName("isImagePresent");
            _jspx_th_logic_present_0.setScope("request");
            int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
            if (_jspx_eval_logic_present_0 != Tag.SKIP_BODY) {
                do {
                    out.write("\n<tr class=\"rowOdd\">\n<td></td>\n<td>");
                    // The checkbox is bound to imageSelect, and its parent is the presence tag
                    // rather than the form.
                    if (_jspx_meth_html_checkbox_0(_jspx_th_logic_present_0, _jspx_page_context))
                        return;
                    out.write("&nbsp;&nbsp;");
                    out.print(bnd.getString("sdp.admin.organization.image"));
                    out.write(" <span class=\"greyTxt\"><i>(");
                    out.print(bnd.getString("sdp.admin.organization.displayimage"));
                    out.write(")</i></span></td>\n\n</tr>\n<tr>\n<td></td>\n<td>\n\n\n");

// The current time in milliseconds is appended to the logo URL, so each render gives a new URL,
// for example CompanyLogo.gif?123456, and the browser fetches the image again instead of using a
// cached copy.
long compayLogoTime = System.currentTimeMillis(); 

                    out.write("\n<img width=\"120\" height=\"40\" src=\"/custom/customimages/CompanyLogo.gif?");
                    out.print(compayLogoTime);
                    out.write("\">\n</td>\n</tr>\n");
                    // The presence body repeats only while doAfterBody returns EVAL_BODY_AGAIN.
                    int evalDoAfterBodyPresent = _jspx_th_logic_present_0.doAfterBody();
                    if (evalDoAfterBodyPresent != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                } while (true);
            }
            // SKIP_PAGE from the end tag stops the whole response here.
            if (_jspx_th_logic_present_0.doEndTag() == Tag.SKIP_PAGE) {
                return;
            }
            // The presence handler goes back to its pool only on the normal path.
            _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
            out.write("\n\n\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\n\n                                                    <tr class=\"rowOdd\"> \n                                                      <td width=\"15%\" height=\"25\" align=\"left\" valign=\"middle\" nowrap=\"nowrap\" class=\"fontBlackBold\">&nbsp;</td>\n                                                      <td width=\"85%\" nowrap=\"nowrap\" class=\"fontBlack\">&nbsp;</td>\n                                                    </tr>\n                                                    <tr class=\"rowEven\"> \n                                                      <td nowrap=\"nowrap\" class=\"fontBlack\">&nbsp;</td>\n                                                      <td nowrap=\"nowrap\" class=\"fontBlack\"><table border=\"0\" cellpadding=\"1\" cellspacing=\"0\">\n                                                          <tr>\n                                                            <td width=\"70\">\n\t\t\t\t\t\t\t   <input type=\"hidden\" value=\"");
            // A hidden input with id enterorgname carries the localized name-required message into
            // the page for client script.
            out.print(bnd.getString("sdp.admin.organization.namejserror"));
            out.write("\" id=\"enterorgname\"> \n");
            //  html:submit
            SubmitTag _jspx_th_html_submit_0 = (SubmitTag) _jspx_tagPool_html_submit_styleClass_style_property_onclick_titleKey.get(SubmitTag.class);
            _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
            _jspx_th_html_submit_0.setParent(_jspx_th_html_form_0);
            _jspx_th_html_submit_0.setProperty("updateButton");
            _jspx_th_html_submit_0.setStyleClass("formStylebuttonAct");
            _jspx_th_html_submit_0.setStyle("width:auto");
            _jspx_th_html_submit_0.setTitleKey("sdp.common.save");
            _jspx_th_html_submit_0.setOnclick("javascript:return validateForms()");
            int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
            // If doStartTag asks for buffering (anything other than SKIP_BODY or
            // EVAL_BODY_INCLUDE), out is replaced by a pushed BodyContent so the label text is
            // captured into the tag. popBody below must undo this, or later output would go into
            // that buffer.
            if (_jspx_eval_html_submit_0 != Tag.SKIP_BODY) {
                if (_jspx_eval_html_submit_0 != Tag.EVAL_BODY_INCLUDE) {
                    out = _jspx_page_context.pushBody();
                    _jspx_th_html_submit_0.setBodyContent((BodyContent) out);
                    _jspx_th_html_submit_0.doInitBody();
                }
                do {
                    // The button text is the same localized Save label as its title.
                    out.print(bnd.getString("sdp.common.save"));
                    int evalDoAfterBodySubmit = _jspx_th_html_submit_0.doAfterBody();
                    if (evalDoAfterBodySubmit != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                } while (true);
                // Restores the page writer under the same condition that pushed the body, keeping
                // push and pop paired.
                if (_jspx_eval_html_submit_0 != Tag.EVAL_BODY_INCLUDE) {
                    out = _jspx_page_context.popBody();
                }
            }
            if (_jspx_th_html_submit_0.doEndTag() == Tag.SKIP_PAGE) {
                return;
            }
            _jspx_tagPool_html_submit_styleClass_style_property_onclick_titleKey.reuse(_jspx_th_html_submit_0);
            out.write("\n\n                                                            </td>\n                                                            <td width=\"60\" align=\"right\"> \n                                                              ");
            //  html:reset
            ResetTag _jspx_th_html_reset_0 = (ResetTag) _jspx_tagPool_html_reset_styleClass_property_titleKey.get(ResetTag.class);
            _jspx_th_html_reset_0.setPageContext(_jspx_page_context);
            _jspx_th_html_reset_0.setParent(_jspx_th_html_form_0);
            _jspx_th_html_reset_0.setProperty("reset");
            _jspx_th_html_reset_0.setStyleClass("formStylebutton");
            _jspx_th_html_reset_0.setTitleKey("sdp.common.reset");
            int _jspx_eval_html_reset_0 = _jspx_th_html_reset_0.doStartTag();
            if (_jspx_eval_html_reset_0 != Tag.SKIP_BODY) {
                if (_jspx_eval_html_reset_0 != Tag.EVAL_BODY_INCLUDE) {
                    out = _jspx_page_context.pushBody();
                    _jspx_th_html_reset_0.setBodyContent((BodyContent) out);
                    _jspx_th_html_reset_0.doInitBody();
                }
                do {
                    out.print(bnd.getString("sdp.common.reset"));
                    int evalDoAfterBodyReset = _jspx_th_html_reset_0.doAfterBody();
                    if (evalDoAfterBodyReset != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                } while (true);
                if (_jspx_eval_html_reset_0 != Tag.EVAL_BODY_INCLUDE) {
                    // Pops only if a body was pushed above.
                    out = _jspx_page_context.popBody();
                }
            }
            if (_jspx_th_html_reset_0.doEndTag() == Tag.SKIP_PAGE) {
                return;
            }
            _jspx_tagPool_html_reset_styleClass_property_titleKey.reuse(_jspx_th_html_reset_0);
            out.write(" \n                                                            </td>\n                                                          </tr>\n                                                        </table>\n</td>\n                                                    </tr>\n                                                  </table></td>\n\n                                              </tr>\n");
            // End of the form body; it repeats only if the form tag asks for another pass.
            int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
        } while (true);
    }
    // The form's end tag can still stop the page; otherwise the form handler is returned to its
    // pool.
    if (_jspx_th_html_form_0.doEndTag() == Tag.SKIP_PAGE) {
        return;
    }
    _jspx_tagPool_html_form_target_styleClass_onsubmit_action.reuse(_jspx_th_html_form_0);
// Closes the form's table and the orgcontent area.
out.write("\n</td>\n<tr>\n</table>\n\n");
out.write("\n\t\t\t\t\t</div>\t\n\t\t\t\t\t\n\t\t\t\t</td>\n\t\t\t\n\t\t      </tr>\n\t\t      \t \n                         <tr> \n                                <td>&nbsp;</td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t\t<td>\n                \t\t");
// The help card has a collapsed layer (helpcoll, hidden at first) and an expanded layer (helpexp);
// the swap2LayerC links switch between them.
out.write("\n\n\n\n                                      <tr>\n                                        <td style=\"padding:10px\"><div id=\"helpcoll\" style=\"display:none\" > \n                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                              <tr> \n                                                <td width=\"26\" style=\"background-repeat:no-repeat;\" background=\"/images/helpcardtile.gif\"><a href=\"#\"><img src=\"/images/helpcardleftcap.gif\" width=\"30\" height=\"27\" border=\"0\"></a></td>\n                                                <td width=\"98%\" align=\"left\" background=\"/images/helpcardtile.gif\" class=\"fontbigbold\" style=\"padding-left:1px; background-repeat:repeat-x;\" ><a href=\"javascript:void(0);\" onclick=\"javascript:swap2LayerC('helpexp','helpcoll');\" class=\"fontbigbold\" style=\"display:block;width:100%;text-decoration:none\" >");
out.print(bnd.getString("sdp.header.help"));
out.write(" <img hspace=\"5\" align=\"absmiddle\" src=\"/images/cls-arrow.gif\" border=\"0\" /></a></td> \n                                                <td width=\"4%\" style=\"background-repeat:no-repeat;\" align=\"right\" background=\"/images/helpcardtile.gif\"><a href=\"javascript:swap2LayerC('helpexp','helpcoll');\" style=\"display:block;width:100% \" ><img src=\"/images/helpcardrightcap.gif\" width=\"23\" height=\"27\" border=\"0\"></a></td>\n                                              </tr>\n                                            </table>\n                                          </div>\n                                          <div id=\"helpexp\">\n                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                              <tr> \n                                              <td width=\"26\" background=\"/images/helpcardtoptile.gif\"><img src=\"/images/helpcardltcorner.gif\" width=\"26\" height=\"26\"></td>\n                                              <td align=\"right\" background=\"/images/helpcardtoptile.gif\" class=\"fontBlack\"> \n");
out.write("                                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                                    <tr>\n                                                      <td width=\"99%\" onclick=\"javascript:swap2LayerC('helpcoll','helpexp');\" class=\"fontBigBold cursourPointer alignLeft\" style=\"padding-left:5px\">");
out.print(bnd.getString("sdp.header.help"));
out.write("<img hspace=\"10\" align=\"absmiddle\" src=\"/images/opn-arrow.gif\" border=\"0\" /></td>\n                                                      \n                                                  </tr>\n                                                </table>\n                                              </td>\n                                              <td width=\"15\" align=\"right\" valign=\"top\" background=\"/images/helpcardtoptile.gif\"><img src=\"/images/helpcardrtcorner.gif\" width=\"15\" height=\"26\"></td>\n                                            </tr>\n                                            <tr> \n                                              <td background=\"/images/helpcardlefttile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                              <td align=\"left\" valign=\"top\" class=\"fontBlack\" style=\"padding:5px\"><br>\n");

	// Picks the help file from the task request attribute and the locale string. For example, task
	// "orgdetails" with locale fr_FR gives admin_helpcard_orgdetails_fr.html. A locale with no
	// matching prefix, or a null locale, gives admin_helpcard_orgdetails.html. A missing task
	// makes the name contain the text null.
	Locale locale = ResourcesUtil.getInstance().getLocale(request);
	String task = (String)request.getAttribute("task");
	System.out.println(" Task is "+task);
	String localeStr = null;
	if(locale != null){
		localeStr = locale.toString();
	}

	// baseFile always holds the untranslated name, which is kept for the fallback below.
	String fileName = "admin_helpcard_"+task;
	String baseFile = fileName+".html";
	// Matching uses startsWith on the whole locale string, so pt_BR matches the pt branch, and the
	// first listed prefix that matches wins.
	if(localeStr != null && localeStr.startsWith("zh")){
		fileName += "_zh.html";
	}
	else if(localeStr != null && localeStr.startsWith("ja")){
		fileName += "_ja.html";
	}else if(localeStr != null && localeStr.startsWith("fr")){
		fileName += "_fr.html";
	}else if(localeStr != null && localeStr.startsWith("es")){
		fileName += "_es.html";
	}else if(localeStr != null && localeStr.startsWith("pt")){
		fileName += "_pt.html";
	}else if(localeStr != null && localeStr.startsWith("iw")){
		fileName += "_iw.html";
	}else if(localeStr != null && localeStr.startsWith("ru")){
		fileName += "_ru.html";
	}else if(localeStr != null && localeStr.startsWith("da")){
		fileName += "_da.html";
	}else if(localeStr != null && localeStr.startsWith("it")){
		fileName += "_it.html";
	}else if(localeStr != null && localeStr.startsWith("sr")){
		fileName += "_sr.html";
	}else if(localeStr != null && localeStr.startsWith("vi")){
		fileName += "_vi.html";
	}else if(localeStr != null && localeStr.startsWith("no")){
		fileName += "_no.html";
	}else if(localeStr != null && localeStr.startsWith("pl")){
		fileName += "_pl.html";
	}
	else{
		fileName +=".html";
	}

	// The help directory is the value of the home-directory system property followed by fixed
	// nested folders ending in html; if the property is unset, the path begins with the text null.
	String filePath = System.getProperty("jboss.home.dir")+File.separator+"applications"+File.separator+"extracted"+ File.separator +"AdventNetSupportCenter.eear"+ File.separator +"AdventNetServiceDeskWC.ear"+ File.separator +"AdventNetServiceDesk.war"+ File.separator +"html"+ File.separator;
	
	// Stays empty when no help file is found, so the card body is then blank.
	StringBuffer fileContent = new StringBuffer();
	
	// The localized file is tried first.
	File file = new File(filePath+fileName);
	
	// fall back to the untranslated help card
	if(!file.exists()){	
		file = new File(filePath+baseFile);
	}
	// Reads the file only when it exists, either the localized one or the untranslated fallback.
	if(file.exists()){
		FileInputStream fis = new FileInputStream(file);
		// The file is decoded as UTF-8, the page's charset.
		BufferedReader reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
		try{
			String eachLine = null;
			// readLine removes line terminators, and each line is given back a single "\n", so
			// CRLF files come out with LF endings.
			while((eachLine = reader.readLine()) != null){
				if(fileContent == null){
					fileContent = new StringBuffer();
				}
				fileContent.append(eachLine+"\n");
			}
		}finally{
			reader.close();
		}
	}

out.write('\n');
out.write('	');
// The file's text is written into the page as HTML, without escaping.
out.print(fileContent.toString());
out.write("\n<style>\n.MsoNormal {\n        font:10px verdana,arial;\n}\n</style>\n\t\t\t\t\t\t                                              </td>\n                                              <td background=\"/images/helpcardrighttile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                            </tr>\n                                            <tr valign=\"bottom\"> \n                                              <td background=\"/images/helpcardbottile.gif\"><img src=\"/images/helpcardlbcorner.gif\" width=\"26\" height=\"14\"></td>\n                                              <td background=\"/images/helpcardbottile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                              <td align=\"right\" background=\"/images/helpcardbottile.gif\"><img src=\"/images/helpcardrbcorner.gif\" width=\"15\" height=\"14\"></td>\n                                            </tr>\n                                          </table></div></td>\n                                      </tr>\n");
out.write('\n');
// The closing script marks organizationsettings/orgdetails as selected in the navigation. funt
// sets addOrgValues and submits the form named OrgDefForm through AjaxAPI.
out.write("\n\t\t\t \t</td>\n\t\t\t</tr>\n</table>\n</table>\n</td>\n\n</tr>\n</table>\n\n<script type=\"text/javascript\">\nshowGenSettingSelected(\"organizationsettings\",\"orgdetails\");\ncloseDialogLater();\n\n\n\nfunction funt()\n{\n\tdocument.getElementById(\"addOrgValues\").value = \"setFormValues\";\n\tvar theForm = eval('document.OrgDefForm');\n\tAjaxAPI.submit(theForm);\n}\n</script>\n");
    } catch (Throwable t) {
      // SkipPageException is taken as a deliberate stop, so nothing is cleared or reported for it.
      if (!(t instanceof SkipPageException)){
        // Restores the original writer in case the failure happened while a tag body was pushed.
        out = _jspx_out;
        // Discards buffered output that has not been sent yet before handing the failure to the
        // page context's exception handling.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early returns after a failed authorization check or a
      // SKIP_PAGE.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

/**
 * Renders the organizationName text field, 200px wide, with element id orgName, nested in the
 * form. It returns true only when the tag's doEndTag returns SKIP_PAGE, in which case the handler
 * is not given back to its pool.
 */
private boolean _jspx_meth_html_text_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
        throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    TextTag _jspx_th_html_text_0 = (TextTag) _jspx_tagPool_html_text_styleId_style_styleClass_property.get(TextTag.class);
    _jspx_th_html_text_0.setPageContext(_jspx_page_context);
    _jspx_th_html_text_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_0.setProperty("organizationName");
    _jspx_th_html_text_0.setStyleClass("formStyle");
    _jspx_th_html_text_0.setStyle("width:200px;");
    _jspx_th_html_text_0.setStyleId("orgName");
    int _jspx_eval_html_text_0 = _jspx_th_html_text_0.doStartTag();
    // These text tags write their output in doStartTag and doEndTag and have no body, so only the
    // end result decides whether the page continues.
    if (_jspx_th_html_text_0.doEndTag() == Tag.SKIP_PAGE) {
        return true;
    }
    // Gives the handler back so the next request can take it from the same pool.
    _jspx_tagPool_html_text_styleId_style_styleClass_property.reuse(_jspx_th_html_text_0);
    return false;
}

/**
 * Renders the hidden orgValues field with id addOrgValues and value "false". Client script changes
 * this value before an Ajax submit, and it then goes back to /OrgDef with the form.
 */
private boolean _jspx_meth_html_hidden_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
        throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    HiddenTag _jspx_th_html_hidden_0 = (HiddenTag) _jspx_tagPool_html_hidden_value_styleId_property.get(HiddenTag.class);
    _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_0.setProperty("orgValues");
    _jspx_th_html_hidden_0.setStyleId("addOrgValues");
    // The fixed value is the one a normal Save submits; only funt replaces it.
    _jspx_th_html_hidden_0.setValue("false");
    int _jspx_eval_html_hidden_0 = _jspx_th_html_hidden_0.doStartTag();
    if (_jspx_th_html_hidden_0.doEndTag() == Tag.SKIP_PAGE) {
        return true;
    }
    _jspx_tagPool_html_hidden_value_styleId_property.reuse(_jspx_th_html_hidden_0);
    return false;
}

/**
 * Renders the organizationDesc textarea, four rows high and 200px wide, with the same
 * true-on-SKIP_PAGE contract as the other helpers.
 */
private boolean _jspx_meth_html_textarea_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
        throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:textarea
    TextareaTag _jspx_th_html_textarea_0 = (TextareaTag) _jspx_tagPool_html_textarea_style_styleClass_rows_property.get(TextareaTag.class);
    _jspx_th_html_textarea_0.setPageContext(_jspx_page_context);
    _jspx_th_html_textarea_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_textarea_0.setProperty("organizationDesc");
    _jspx_th_html_textarea_0.setRows("4");
    _jspx_th_html_textarea_0.setStyleClass("formStyle");
    _jspx_th_html_textarea_0.setStyle("width:200px;");
    int _jspx_eval_html_textarea_0 = _jspx_th_html_textarea_0.doStartTag();
    if (_jspx_th_html_textarea_0.doEndTag() == Tag.SKIP_PAGE) {
        return true;
    }
    _jspx_tagPool_html_textarea_style_styleClass_rows_property.reuse(_jspx_th_html_textarea_0);
    return false;
}

/**
 * Renders the doorNumber field, the narrowest field at 80px, which accepts at most 10 characters.
 */
private boolean _jspx_meth_html_text_1(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
        throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    TextTag _jspx_th_html_text_1 = (TextTag) _jspx_tagPool_html_text_style_styleClass_maxlength_property.get(TextTag.class);
    _jspx_th_html_text_1.setPageContext(_jspx_page_context);
    _jspx_th_html_text_1.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_1.setProperty("doorNumber");
    // maxlength is passed as text and limits typing in the browser.
    _jspx_th_html_text_1.setMaxlength("10");
    _jspx_th_html_text_1.setStyleClass("formStyle");
    _jspx_th_html_text_1.setStyle("width:80px;");
    int _jspx_eval_html_text_1 = _jspx_th_html_text_1.doStartTag();
    if (_jspx_th_html_text_1.doEndTag() == Tag.SKIP_PAGE) {
        return true;
    }
    _jspx_tagPool_html_text_style_styleClass_maxlength_property.reuse(_jspx_th_html_text_1);
    return false;
}

/**
 * Renders the street field, at most 50 characters and 200px wide, taking its handler from the
 * shared address pool.
 */
private boolean _jspx_meth_html_text_2(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
        throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    TextTag _jspx_th_html_text_2 = (TextTag) _jspx_tagPool_html_text_style_styleClass_maxlength_property.get(TextTag.class);
    _jspx_th_html_text_2.setPageContext(_jspx_page_context);
    _jspx_th_html_text_2.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_2.setProperty("street");
    _jspx_th_html_text_2.setMaxlength("50");
    _jspx_th_html_text_2.setStyleClass("formStyle");
    _jspx_th_html_text_2.setStyle("width:200px;");
    int _jspx_eval_html_text_2 = _jspx_th_html_text_2.doStartTag();
    if (_jspx_th_html_text_2.doEndTag() == Tag.SKIP_PAGE) {
        return true;
    }
    _jspx_tagPool_html_text_style_styleClass_maxlength_property.reuse(_jspx_th_html_text_2);
    return false;
}

/**
 * Renders the landmark field, the third unlabeled address line, with the same 50-character limit.
 */
private boolean _jspx_meth_html_text_3(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
        throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    TextTag _jspx_th_html_text_3 = (TextTag) _jspx_tagPool_html_text_style_styleClass_maxlength_property.get(TextTag.class);
    _jspx_th_html_text_3.setPageContext(_jspx_page_context);
    _jspx_th_html_text_3.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_3.setProperty("landmark");
    _jspx_th_html_text_3.setMaxlength("50");
    _jspx_th_html_text_3.setStyleClass("formStyle");
    _jspx_th_html_text_3.setStyle("width:200px;");
    int _jspx_eval_html_text_3 = _jspx_th_html_text_3.doStartTag();
    if (_jspx_th_html_text_3.doEndTag() == Tag.SKIP_PAGE) {
        return true;
    }
    _jspx_tagPool_html_text_style_styleClass_maxlength_property.reuse(_jspx_th_html_text_3);
    return false;
}

/**
 * Renders the city field, at most 50 characters.
 */
private boolean _jspx_meth_html_text_4(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
        throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    TextTag _jspx_th_html_text_4 = (TextTag) _jspx_tagPool_html_text_style_styleClass_maxlength_property.get(TextTag.class);
    _jspx_th_html_text_4.setPageContext(_jspx_page_context);
    _jspx_th_html_text_4.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_4.setProperty("city");
    _jspx_th_html_text_4.setMaxlength("50");
    _jspx_th_html_text_4.setStyleClass("formStyle");
    _jspx_th_html_text_4.setStyle("width:200px;");
    int _jspx_eval_html_text_4 = _jspx_th_html_text_4.doStartTag();
    if (_jspx_th_html_text_4.doEndTag() == Tag.SKIP_PAGE) {
        return true;
    }
    _jspx_tagPool_html_text_style_styleClass_maxlength_property.reuse(_jspx_th_html_text_4);
    return false;
}

/**
 * Renders the postalCode field; at 20 characters its limit is lower than that of the other address
 * lines.
 */
private boolean _jspx_meth_html_text_5(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
        throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    TextTag _jspx_th_html_text_5 = (TextTag) _jspx_tagPool_html_text_style_styleClass_maxlength_property.get(TextTag.class);
    _jspx_th_html_text_5.setPageContext(_jspx_page_context);
    _jspx_th_html_text_5.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_5.setProperty("postalCode");
    _jspx_th_html_text_5.setMaxlength("20");
    _jspx_th_html_text_5.setStyleClass("formStyle");
    _jspx_th_html_text_5.setStyle("width:200px;");
    int _jspx_eval_html_text_5 = _jspx_th_html_text_5.doStartTag();
    if (_jspx_th_html_text_5.doEndTag() == Tag.SKIP_PAGE) {
        return true;
    }
    _jspx_tagPool_html_text_style_styleClass_maxlength_property.reuse(_jspx_th_html_text_5);
    return false;
}

/**
 * Renders the state field, at most 50 characters.
 */
private boolean _jspx_meth_html_text_6(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
        throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    TextTag _jspx_th_html_text_6 = (TextTag) _jspx_tagPool_html_text_style_styleClass_maxlength_property.get(TextTag.class);
    _jspx_th_html_text_6.setPageContext(_jspx_page_context);
    _jspx_th_html_text_6.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_6.setProperty("state");
    _jspx_th_html_text_6.setMaxlength("50");
    _jspx_th_html_text_6.setStyleClass("formStyle");
    _jspx_th_html_text_6.setStyle("width:200px;");
    int _jspx_eval_html_text_6 = _jspx_th_html_text_6.doStartTag();
    if (_jspx_th_html_text_6.doEndTag() == Tag.SKIP_PAGE) {
        return true;
    }
    _jspx_tagPool_html_text_style_styleClass_maxlength_property.reuse(_jspx_th_html_text_6);
    return false;
}

/**
 * Renders the country field, at most 50 characters and the last field that uses the address pool.
 */
private boolean _jspx_meth_html_text_7(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
        throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    TextTag _jspx_th_html_text_7 = (TextTag) _jspx_tagPool_html_text_style_styleClass_maxlength_property.get(TextTag.class);
    _jspx_th_html_text_7.setPageContext(_jspx_page_context);
    _jspx_th_html_text_7.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_7.setProperty("country");
    _jspx_th_html_text_7.setMaxlength("50");
    _jspx_th_html_text_7.setStyleClass("formStyle");
    _jspx_th_html_text_7.setStyle("width:200px;");
    int _jspx_eval_html_text_7 = _jspx_th_html_text_7.doStartTag();
    if (_jspx_th_html_text_7.doEndTag() == Tag.SKIP_PAGE) {
        return true;
    }
    _jspx_tagPool_html_text_style_styleClass_maxlength_property.reuse(_jspx_th_html_text_7);
    return false;
}

/**
 * Renders the organizationEmail field from the contact pool. It has no maxlength, so the browser
 * accepts input of any length.
 */
private boolean _jspx_meth_html_text_8(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
        throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    TextTag _jspx_th_html_text_8 = (TextTag) _jspx_tagPool_html_text_style_styleClass_property.get(TextTag.class);
    _jspx_th_html_text_8.setPageContext(_jspx_page_context);
    _jspx_th_html_text_8.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_8.setProperty("organizationEmail");
    _jspx_th_html_text_8.setStyleClass("formStyle");
    _jspx_th_html_text_8.setStyle("width:200px;");
    int _jspx_eval_html_text_8 = _jspx_th_html_text_8.doStartTag();
    if (_jspx_th_html_text_8.doEndTag() == Tag.SKIP_PAGE) {
        return true;
    }
    _jspx_tagPool_html_text_style_styleClass_property.reuse(_jspx_th_html_text_8);
    return false;
}

/**
 * Renders the organizationPhone field, with no length limit or styleId.
 */
private boolean _jspx_meth_html_text_9(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
        throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    TextTag _jspx_th_html_text_9 = (TextTag) _jspx_tagPool_html_text_style_styleClass_property.get(TextTag.class);
    _jspx_th_html_text_9.setPageContext(_jspx_page_context);
    _jspx_th_html_text_9.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_9.setProperty("organizationPhone");
    _jspx_th_html_text_9.setStyleClass("formStyle");
    _jspx_th_html_text_9.setStyle("width:200px;");
    int _jspx_eval_html_text_9 = _jspx_th_html_text_9.doStartTag();
    if (_jspx_th_html_text_9.doEndTag() == Tag.SKIP_PAGE) {
        return true;
    }
    _jspx_tagPool_html_text_style_styleClass_property.reuse(_jspx_th_html_text_9);
    return false;
}

/**
 * Renders the organizationFax field on the same terms as phone.
 */
private boolean _jspx_meth_html_text_10(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
        throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    TextTag _jspx_th_html_text_10 = (TextTag) _jspx_tagPool_html_text_style_styleClass_property.get(TextTag.class);
    _jspx_th_html_text_10.setPageContext(_jspx_page_context);
    _jspx_th_html_text_10.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_10.setProperty("organizationFax");
    _jspx_th_html_text_10.setStyleClass("formStyle");
    _jspx_th_html_text_10.setStyle("width:200px;");
    int _jspx_eval_html_text_10 = _jspx_th_html_text_10.doStartTag();
    if (_jspx_th_html_text_10.doEndTag() == Tag.SKIP_PAGE) {
        return true;
    }
    _jspx_tagPool_html_text_style_styleClass_property.reuse(_jspx_th_html_text_10);
    return false;
}

/**
 * Renders the organizationUrl field, the last contact field before the logo rows.
 */
private boolean _jspx_meth_html_text_11(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
        throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    TextTag _jspx_th_html_text_11 = (TextTag) _jspx_tagPool_html_text_style_styleClass_property.get(TextTag.class);
    _jspx_th_html_text_11.setPageContext(_jspx_page_context);
    _jspx_th_html_text_11.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_11.setProperty("organizationUrl");
    _jspx_th_html_text_11.setStyleClass("formStyle");
    _jspx_th_html_text_11.setStyle("width:200px;");
    int _jspx_eval_html_text_11 = _jspx_th_html_text_11.doStartTag();
    if (_jspx_th_html_text_11.doEndTag() == Tag.SKIP_PAGE) {
        return true;
    }
    _jspx_tagPool_html_text_style_styleClass_property.reuse(_jspx_th_html_text_11);
    return false;
}

/**
 * Renders the imageSelect checkbox. Its parent is the presence tag, so this runs only when
 * isImagePresent is in request scope, and it returns true only when the page must stop.
 */
private boolean _jspx_meth_html_checkbox_0(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
        throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:checkbox
    CheckboxTag _jspx_th_html_checkbox_0 = (CheckboxTag) _jspx_tagPool_html_checkbox_property.get(CheckboxTag.class);
    _jspx_th_html_checkbox_0.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_0.setParent((Tag) _jspx_th_logic_present_0);
    // Only the property is set, so the checkbox is bound to imageSelect and carries no style or id
    // of its own.
    _jspx_th_html_checkbox_0.setProperty("imageSelect");
    int _jspx_eval_html_checkbox_0 = _jspx_th_html_checkbox_0.doStartTag();
    if (_jspx_th_html_checkbox_0.doEndTag() == Tag.SKIP_PAGE) {
        return true;
    }
    // The handler is given back to the checkbox pool after a normal end.
    _jspx_tagPool_html_checkbox_property.reuse(_jspx_th_html_checkbox_0);
    return false;
}
}
