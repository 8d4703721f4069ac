/*
 * Renders the admin page for the rules applied when a request is closed, as one servlet that
 * writes HTML straight to the response. It writes a head with theme, locale and script links, then
 * an accordion navigation menu built from a list of entries that depends on which modules are
 * enabled. Next comes a Struts form bound to the "closeFilter.filters" collection: each field
 * becomes an image-driven hidden checkbox, laid out two cells per table row, followed by the
 * close-process options and an age-in-days box. The page ends with a help card read from a
 * locale-specific HTML file on disk. Tag handler pools are created in _jspInit, borrowed and
 * returned during _jspService, and released in _jspDestroy.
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
import java.util.HashMap;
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
import org.apache.jasper.runtime.TagHandlerPool;
import org.json.JSONObject;

/**
 * Page servlet for the request-closing-rule settings screen; the container calls _jspInit once,
 * _jspService per request and _jspDestroy at unload, and getDependants reports the fragment files
 * whose changes should trigger a rebuild of the page.
 */
public final class RequestClosingRule_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Context-relative paths of the included fragments, filled once by the static block below and
   * read only by getDependants.
   */
  private static Vector _jspx_dependants;

  /**
   * Each pool below caches tag handler instances for one tag with one fixed attribute set;
   * handlers are taken with get, configured, run and handed back with reuse, so a pool must exist
   * before _jspService runs and is only emptied in _jspDestroy.
   */
  private TagHandlerPool _jspx_tagPool_html_form_target_styleClass_onsubmit_action;
  private TagHandlerPool _jspx_tagPool_nested_nest_property;
  private TagHandlerPool _jspx_tagPool_nested_iterate_property_indexId;
  private TagHandlerPool _jspx_tagPool_nested_define_property_id_nobody;
  private TagHandlerPool _jspx_tagPool_nested_write_property_nobody;
  private TagHandlerPool _jspx_tagPool_nested_checkbox_value_styleId_style_property_nobody;
  private TagHandlerPool _jspx_tagPool_nested_hidden_value_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_checkbox_value_styleId_property_onclick_nobody;
  private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_value_titleKey_styleId_styleClass_style_property_onclick_nobody;

  static {
    // The initial capacity of seven matches the seven include paths added right after it.
    _jspx_dependants = new Vector(7);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/setup/../setup/LeftNav.jspf");
    _jspx_dependants.add("/setup/../setup/../setup/UnifiedLeftNav.jspf");
    _jspx_dependants.add("/setup/OperationStatusInclude.jspf");
    _jspx_dependants.add("/setup/RequestClosingRuleListInclude.jspf");
    _jspx_dependants.add("/setup/../setup/Helpcard.jspf");
  }

  /**
   * Turns the include list into a map from path to -1L; if a path appeared twice, the merge
   * function keeps the first entry instead of throwing, and a null list yields null rather than an
   * empty map.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Builds one handler pool per tag and attribute combination from this servlet's config; it must
   * run before any request, because _jspService calls get on these fields without null checks.
   */
  public void _jspInit() {
    _jspx_tagPool_html_form_target_styleClass_onsubmit_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_nested_nest_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_nested_iterate_property_indexId = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_nested_define_property_id_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_nested_write_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_nested_checkbox_value_styleId_style_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_nested_hidden_value_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_checkbox_value_styleId_property_onclick_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_value_titleKey_styleId_styleClass_style_property_onclick_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases every pool built in _jspInit, which lets the pooled tag handlers free their
   * resources; no request may still be running on this instance at that point.
   */
  public void _jspDestroy() {
    _jspx_tagPool_html_form_target_styleClass_onsubmit_action.release();
    _jspx_tagPool_nested_nest_property.release();
    _jspx_tagPool_nested_iterate_property_indexId.release();
    _jspx_tagPool_nested_define_property_id_nobody.release();
    _jspx_tagPool_nested_write_property_nobody.release();
    _jspx_tagPool_nested_checkbox_value_styleId_style_property_nobody.release();
    _jspx_tagPool_nested_hidden_value_property_nobody.release();
    _jspx_tagPool_html_checkbox_value_styleId_property_onclick_nobody.release();
    _jspx_tagPool_html_hidden_property_nobody.release();
    _jspx_tagPool_html_submit_value_titleKey_styleId_styleClass_style_property_onclick_nobody.release();
  }

  /**
   * Handles one request: it sets up the page context and writer, writes the head, checks
   * authorization while drawing the navigation, renders the closing-rule form and help card, and
   * always hands the page context back in the finally block, including after the early returns.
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
    PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      // The content type and charset have to be set before the writer is obtained from the page
      // context, otherwise they would not apply to the output.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, a session is required (so the session below is not null), an
      // 8192-byte output buffer, and automatic flushing when that buffer fills.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // The original writer is kept apart from out, because out is swapped for body-content
      // writers while nested tags run, and the error handler must clear the real response buffer.
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
	// When a request attribute named fromPage is present, only a UTF-8 content-type meta tag is
	// written; otherwise the head gets an IE=Edge compatibility meta tag instead.
	if(request.getAttribute("fromPage")!= null){ 
	out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
	}else{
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

// Resource bundle for the request's locale; every visible label and message on the page is looked
// up through it by key.
SDResourceBundle bnd = new SDResourceBundle(request); 

	out.write('\n');

// The build number is appended as a query string to every stylesheet and script URL below, so the
// URLs change whenever the build number does and browsers fetch the files again.
String buildNum = SDDataManager.getInstance().getBuildNumber();
SDAuthorizationUtil registryUtil = SDAuthorizationUtil.getInstance();

	out.write('\n');

// The user type is read from the session to decide whether a requester with a portal gets that
// portal's own theme.
String sdUserType=(String)session.getAttribute("userType");
String defaultThemeLink = "/style/default-theme.css"; 
String scpimagesLink = "/style/scpimages.css"; 
Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
// Only a user of type "Requester" with a non-null portal id switches both stylesheets; for
// example, portal id 5 gives "/custom/style/themes_5.css" and the grey image sheet, while every
// other user keeps the default theme.
if(("Requester").equals(sdUserType) && sessionPortalID != null){	
	defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
	scpimagesLink = "/style/scpgreyimages.css";
}
ServiceDeskUtil.getInstance().getDidNumber();

	// The portal JSON object is printed directly as a JavaScript literal, so client scripts can
	// read it as scp_obj without any parsing.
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
 
// Self-service portal state is written to the page below as a quoted string, so client code sees
// 'true' or 'false' as text, not as a boolean.
boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
Locale loc=ResourcesUtil.getInstance().getLocale(request);
String cssLink="/style/style.css";
// A language of "zh" (compared after trimming, ignoring case) selects the Chinese stylesheet; any
// other locale, or a null one, keeps "/style/style.css".
if (loc!= null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
	cssLink="/style/style_zh.css";
}
// Stores the string "true" under CSS_SET in request scope, where later code handling the same
// request can read it.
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
	// The inline script declares htmlArea, isFusion and include_config with defaults only when
	// they are not already truthy, and then loads the shared scripts for this context path and
	// locale.
	out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
	out.print(request.getContextPath());
	out.write("', htmlArea, isFusion,include_config, '");
	// The locale string passed to the script loader comes from the same locale lookup used above
	// to choose the stylesheet.
	out.print(loc.toString());
	out.write("');\n</script>\n");
	out.write('\n');
	out.write('\n');
	out.write('\n');
	out.write("\n\n\n\n\n<table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n<tr>\n\t<td valign=\"top\" class=\"admindeptsetleftnav\" id=\"admindeptsetleftnav\">\n\t\t");

SDAuthorizationUtil leftNavSdAuthUtil = SDAuthorizationUtil.getInstance();
// The authorization check runs before any menu markup is written; when it fails, a short message
// is printed and the method returns, and the finally block still releases the page context.
if(!leftNavSdAuthUtil.checkIfAuthorizedPage(request)){
	out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
	return;
}
// Business-unit mode chooses the shorter navigation list, whose links call showSelectedIcon;
// otherwise the else branch builds the unified list, whose links call showUnifiedSelectedIcon.
boolean isAdminTabLeftEnabled = ServiceDeskUtil.getInstance().isBusinessUnitEnabled();
if(isAdminTabLeftEnabled){
	boolean isProductLeftEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Product");
	boolean isCSVLeftEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ScheduleCSV");
	boolean isSurveyLeftEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Survey");
	boolean isContractLeftEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Contracts");
	// each entry: resource key, entry kind (Header / Link / LastLink), element id
	ArrayList confDet = new ArrayList();
	// Rule for this list: each Header opens a div and a ul that stay open until a LastLink entry
	// closes them, so every group must end with exactly one LastLink before the next Header or the
	// end of the list.
	confDet.add(new String[]{"scp.admin.mainsetting", "Header", "adminquicksettings"});
	confDet.add(new String[]{"sdp.admin.leftpanel.mailconfig", "Link", "deptmail"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.notificationrules", "Link", "notificationrules"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.rule", "Link", "businessrule"});
	// The SLA link is marked LastLink because it ends the main-settings group that began with the
	// header above.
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
	confDet.add(new String[]{"sdp.admin.leftpanel.general.reqChargeType", "Link", "reqchargetype"});
	confDet.add(new String[]{"sdp.admin.leftpanel.general.timeEntrycustomefields", "Link", "timeEntryUDF"});
	confDet.add(new String[]{"sdp.jobsheet.customizer", "Link", "jobsheet"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.solutionadditionalfields", "Link", "solutionUDF"});
	confDet.add(new String[]{"sdp.solution.commom.solutionsettings", "Link", "solSettings"});
	confDet.add(new String[]{"scp.admin.menuinvocation", "Link", "menuintegration"});
	confDet.add(new String[]{"scp.admin.autoinvocation", "LastLink", "autointegration"});
	confDet.add(new String[]{"sdp.admin.leftpanel.accountsettings", "Header", "accountsettings"});
	// Product entries are added only when the Product module is enabled; the LastLink of this
	// account group is chosen by the branches that follow.
	if(isProductLeftEnabled){
		confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.producttype", "Link", "producttype"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.productcustomfields", "Link", "productUDF"});
	}
	// Whatever the module flags, the account group ends on exactly one LastLink: CSV on gives
	// csvType, CSV off with products gives salesUDF, and both off gives customerUDF.
	if(isCSVLeftEnabled){
		confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields", "Link", "customerUDF"});
		// The sales custom-fields link needs both the CSV and the Product modules to be enabled in
		// this branch.
		if(isProductLeftEnabled){
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields", "Link", "salesUDF"});
		}
		confDet.add(new String[]{"sdp.admin.leftpanel.general.schedulecsvimport", "LastLink", "csvType"});
	}else if(isProductLeftEnabled){
		confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields", "Link", "customerUDF"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields", "LastLink", "salesUDF"});
	}else{
		confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields", "LastLink", "customerUDF"});
	}
	// The contract settings header is always written, whether or not the Contracts module is
	// enabled; when it is off, the group holds only operating hours and holidays.
	confDet.add(new String[]{"sdp.admin.leftpanel.contractsettings", "Header", "contractsettings"});
	if(isContractLeftEnabled){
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
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesksettings.group", "LastLink", "queues"});
	// The survey group is added as a whole, header through LastLink, so turning the module off
	// cannot leave an open ul or div behind.
	if(isSurveyLeftEnabled){
		confDet.add(new String[]{"sdp.admin.leftpanel.usersurveysettings", "Header", "usersurveysettings"});
		confDet.add(new String[]{"sdp.admin.leftpanel.survey.settings", "Link", "surveyconfig"});
		confDet.add(new String[]{"sdp.admin.leftpanel.survey.definesurvey", "Link", "surveyques"});
		confDet.add(new String[]{"sdp.admin.leftpanel.survey.preview", "Link", "surveypreview"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.surveyresults", "LastLink", "surveylistview"});
	}

	out.write("\n\n<div class=\"accWrapper\">\n\n");

	// Walks the entries in insertion order and writes markup according to the kind field; an entry
	// whose kind is none of Header, Link or LastLink would write nothing at all.
	for(int cnt = 0; cnt < confDet.size(); cnt++){
		String[] linkDet = (String[]) confDet.get(cnt);
		// Label text comes from the resource bundle, using the key held in the first element of
		// the entry.
		String text = bnd.getString(linkDet[0]);
		// A Header writes a clickable title that calls runAccordion with the group id, then opens
		// the content div with that same id, plus its ul, which later entries fill.
		if("Header".equals(linkDet[1])){
	out.write("\n\t\t<div onclick=\"runAccordion('");
	out.print(linkDet[2]);
	out.write("');\">\n\t\t");
			// The user-and-related settings header alone gets a zero margin on its title holder in
			// this list.
			if("userandrelatedsettings".equals(linkDet[2])){
	out.write("\n   <div class=\"accTitleHolder\" style=\"margin:0px;\">\n   ");
			}else{
	out.write("\n   <div class=\"accTitleHolder\">\n   ");
			}
	out.write("\n   \n   <div class=\"accTitle\">");
	out.print(text);
	out.write("</div></div>\n</div>\n<div id=\"");
	out.print(linkDet[2]);
	out.write("\" class=\"accContent\">\n\t<ul class=\"accSubLinks\">\n");
		}else if("Link".equals(linkDet[1])){
	out.write("\n\t\t<li id=\"");
	out.print(linkDet[2]);
	out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
	out.print(text);
	out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showSelectedIcon('");
	out.print(linkDet[2]);
	out.write("');\">");
	out.print(text);
	out.write("</a></nobr></li>\n");
		}else if("LastLink".equals(linkDet[1])){
	out.write("\n\n\t\t<li id=\"");
	out.print(linkDet[2]);
	out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
	out.print(text);
	out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showSelectedIcon('");
	out.print(linkDet[2]);
	out.write("');\">");
	out.print(text);
	out.write("</a></nobr></li></ul></div>\n");
		}
	}
}else{
	// Unified navigation: the same authorization check as the other branch runs before any entries
	// are built.
	out.write('\n');
	out.write('\n');

	SDAuthorizationUtil uniNavSdAuthUtil = SDAuthorizationUtil.getInstance();
	if(!uniNavSdAuthUtil.checkIfAuthorizedPage(request)){
		out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
		return;
	}
	// The module flags are read once here and decide below which entries, and which LastLink, each
	// group receives.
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
	// each entry: resource key, entry kind (Header / Link / LastLink), element id
	ArrayList confDet = new ArrayList();
	// This list follows the same Header, Link, LastLink grouping rule as the other branch, with
	// more entries and two extra groups at its end.
	confDet.add(new String[]{"scp.admin.mainsetting", "Header", "adminquicksettings"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mailsettings", "Link", "email"});
	confDet.add(new String[]{"sdp.admin.leftpanel.mailconfig", "Link", "deptmail"});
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
	confDet.add(new String[]{"sdp.admin.leftpanel.general.reqChargeType", "Link", "reqchargetype"});
	confDet.add(new String[]{"sdp.admin.leftpanel.general.timeEntrycustomefields", "Link", "timeEntryUDF"});
	confDet.add(new String[]{"sdp.admin.emailcommand", "Link", "emailCommand"});
	confDet.add(new String[]{"sdp.jobsheet.customizer", "Link", "jobsheet"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.solutionadditionalfields", "Link", "solutionUDF"});
	confDet.add(new String[]{"sdp.solution.commom.solutionsettings", "Link", "solSettings"});
	confDet.add(new String[]{"scp.admin.menuinvocation", "Link", "menuintegration"});
	confDet.add(new String[]{"scp.admin.autoinvocation", "Link", "autointegration"});
	// The conversation labels entry closes the main-settings group in this list, so the
	// auto-invocation entry just above it is a plain Link here.
	confDet.add(new String[]{"scp.admin.label.header", "LastLink", "generalConvLabels"});
	confDet.add(new String[]{"sdp.admin.leftpanel.accountsettings", "Header", "accountsettings"});
	confDet.add(new String[]{"sdp.admin.leftpanel.general.industry", "Link", "industry"});
	if(isProductUnifiedEnabled){
		confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.producttype", "Link", "producttype"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.productcustomfields", "Link", "productUDF"});
	}
	// The account group's closing entry depends on three flags: CSV plus self-service ends on
	// webPortal, CSV alone ends on csvType, self-service alone ends on webPortal, products alone
	// ends on salesUDF, and none of them ends on customerUDF.
	if(isCSVUnifiedEnabled){
		confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields", "Link", "customerUDF"});
		if(isProductUnifiedEnabled){
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields", "Link", "salesUDF"});
		}
		if(isUnifiedselfserviceEnabled){
			confDet.add(new String[]{"sdp.admin.leftpanel.general.schedulecsvimport", "Link", "csvType"});
			confDet.add(new String[]{"sdp.admin.leftpanel.general.webportal", "LastLink", "webPortal"});
		}else{
			confDet.add(new String[]{"sdp.admin.leftpanel.general.schedulecsvimport", "LastLink", "csvType"});
		}
	}else if(isUnifiedselfserviceEnabled){
		// In this branch (CSV off, self-service on) the sales custom-fields link is not added,
		// even when products are enabled.
		confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields", "Link", "customerUDF"});
		confDet.add(new String[]{"sdp.admin.leftpanel.general.webportal", "LastLink", "webPortal"});
	}else if(isProductUnifiedEnabled){
		confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields", "Link", "customerUDF"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields", "LastLink", "salesUDF"});
	}else{
		confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields", "LastLink", "customerUDF"});
	}
	confDet.add(new String[]{"sdp.admin.leftpanel.contractsettings", "Header", "contractsettings"});
	if(isUnifiedContractEnabled){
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
	// With Active Directory enabled, two directory entries follow the queues link and the last of
	// them closes the group; otherwise the queues link itself is the LastLink.
	if(isUnifiedADEnabled){
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesksettings.group", "Link", "queues"});
		confDet.add(new String[]{"sdp.admin.leftpanel.supportcenter.windows", "Link", "windowsdomain"});
		confDet.add(new String[]{"sdp.admin.requesterImp.ad", "LastLink", "activeDirectory"});
	}else{
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesksettings.group", "LastLink", "queues"});
	}
	if(isSurveyUnifiedEnabled){
		confDet.add(new String[]{"sdp.admin.leftpanel.usersurveysettings", "Header", "usersurveysettings"});
		confDet.add(new String[]{"sdp.admin.leftpanel.survey.settings", "Link", "surveyconfig"});
		confDet.add(new String[]{"sdp.admin.leftpanel.survey.definesurvey", "Link", "surveyques"});
		confDet.add(new String[]{"sdp.admin.leftpanel.survey.preview", "Link", "surveypreview"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.surveyresults", "LastLink", "surveylistview"});
	}
	// The organization group has a fixed set of entries and always ends on the backup schedule
	// LastLink.
	confDet.add(new String[]{"sdp.admin.organization.settings", "Header", "organizationsettings"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.organization", "Link", "orgdetails"});
	confDet.add(new String[]{"sdp.admin.leftpanel.general.settings", "Link", "settings"});
	confDet.add(new String[]{"sdp.admin.backup.system.notification", "Link", "generalnotifrules"});
	confDet.add(new String[]{"sdp.admin.archive.settings.title", "Link", "archiveSettings"});
	confDet.add(new String[]{"sdp.admin.leftpanel.general.backupschedule", "LastLink", "backup"});
	confDet.add(new String[]{"sdp.admin.leftpanel.integrationandaddons", "Header", "integrationsettings"});
	// Each optional integration below is a plain Link, so any mix of flags still leaves the group
	// closed by the custom schedules LastLink at its end.
	if(isSCPAPIUnifiedEnabled){
		confDet.add(new String[]{"sdp.admin.common.api", "Link", "apisettings"});
	}
	confDet.add(new String[]{"sdp.admin.leftpanel.general.twitter", "Link", "twitter"});
	if(isUnifiedTelephonyEnabled){
		confDet.add(new String[]{"sdp.admin.telephony.server.settings", "Link", "telephony"});
	}
	confDet.add(new String[]{"sdp.admin.remoteassistance.remoteassistancesetup", "Link", "zohomeeting"});
	if(isSCPZohoCrmUnifiedEnabled){
		confDet.add(new String[]{"scp.admin.zohocrm.settings", "Link", "zohocrm"});
	}
	if(isSCPSalesforceUnifiedEnabled){
		confDet.add(new String[]{"scp.admin.salesforce.settings", "Link", "salesforce"});
	}
	if(isSCPZReportsUnifiedEnabled){
		confDet.add(new String[]{"scp.admin.integration.zreports.heading", "Link", "zreports"});
	}
	confDet.add(new String[]{"sdp.admin.custom.schedules", "LastLink", "customschedule"});

	out.write("\n\n<div class=\"accWrapper\">\n\n");

	// Same rendering loop as the other branch, except that links call showUnifiedSelectedIcon so
	// the client script knows which menu is active.
	for(int cnt = 0; cnt < confDet.size(); cnt++){
		String[] linkDet = (String[]) confDet.get(cnt);
		String text = bnd.getString(linkDet[0]);
		if("Header".equals(linkDet[1])){
	out.write("\n\t\t\t<div onclick=\"runAccordion('");
	out.print(linkDet[2]);
	out.write("');\">\n");
			// Both branches of this check write the same title-holder markup.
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
	// Right-hand content cell: a heading, a hidden status-message box that client scripts fill and
	// close, and then the div that holds the form.
	out.write("\n\t</td>\n\t<td align=\"right\" class=\"admindeptsetcontarea\">\n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t<tr> \n\t\t\t<td align=\"left\" valign=\"top\" class=\"bbot\">\n\t\t\t\t<span class=\"captionTitleTxt\">");
	out.print(bnd.getString("sdp.admin.requestcloserule.heading"));
	out.write("</span>\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td width=\"100%\" align=\"left\" valign=\"bottom\" class=\"fontBigBold\">\n\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t\n");
	out.write("\n<tr>\n\t<td>\n\t\t<div id=\"validnMsg\" style=\"display:none; margin:5px 0px 5px 0px;\">\n\t\t\t<table border=\"0\" cellpadding=\"2\" cellspacing=\"0\" align=\"center\" style=\"margin-top:2px;\" >\n\t\t\t    <tr>\n\t\t\t        <td valign=\"middle\"><span id=\"validnmsgspan\" class=\"validSuccess\"></span></td>\n\t\t\t        <td valign=\"middle\" style=\"padding-top:5px;\"><span id=\"validnMsgstr\"></span></td>\n\t\t\t        <td valign=\"middle\" style=\"padding-top:5px; font:15px;\"><a href=\"javascript:void(0);\" onclick=\"javascript:closeSuccessmsg();\"><strong> X </strong></a></td>\n\t\t\t    </tr>\n\t\t\t</table>\n\t\t</div>\n\t</td>\n</tr>\n");
	out.write('\n');
	// The closingFieldsDiv opened here is the container named by the form's target below.
	out.write("\n\t\t\t\t\t\t\n\t\t\t\t\t<tr> \n\t\t\t\t\t\t<td align=\"left\" valign=\"top\">\n\t\t\t\t\t\t\t<div id=\"closingFieldsDiv\" style=\"display:block;\">\n\n");
	out.write('\n');

 
		// Maps a filter field's name to the resource key used for its label; a field whose name is
		// not in this map falls back to printing the raw fieldName property.
		HashMap displayMap = new HashMap();
		displayMap.put("mode", "sdp.requests.common.mode"); 
		displayMap.put("level", "sdp.requests.common.level"); 
		displayMap.put("technician", "sdp.requests.common.technician"); 			
		displayMap.put("group", "sdp.requests.common.queue"); 						
		displayMap.put("category", "sdp.requests.common.category");							
		displayMap.put("subcategory", "sdp.common.subcategory"); 					
		displayMap.put("item", "sdp.common.item"); 
		displayMap.put("priority", "sdp.requests.common.priority");
		displayMap.put("description","sdp.requests.common.desc");
		displayMap.put("resolution","sdp.requests.viewrequest.resolution");
		displayMap.put("timespent","sdp.requests.requestcost.costdetails");
		displayMap.put("account","sdp.admin.common.account");
		displayMap.put("product","sdp.admin.common.product");

      out.write('\n');
      //  html:form
      org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_target_styleClass_onsubmit_action.get(org.apache.struts.taglib.html.FormTag.class);
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setAction("/closerequestfilter");
      _jspx_th_html_form_0.setOnsubmit("return AjaxAPI.submit(this)");
      _jspx_th_html_form_0.setStyleClass("true");
      _jspx_th_html_form_0.setTarget("_div_closingFieldsDiv");
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      // A form tag returning SKIP_BODY writes no fields; otherwise its body is written once, and
      // written again for as long as doAfterBody asks for it.
      if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"4\"  class=\"whitebgBorder\">\n\t<tr> \n\t  <td align=\"left\" valign=\"middle\" nowrap=\"nowrap\" background=\"/images/filterbg.gif\"> \n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\n\t\t  <tr><td width=\"86%\" nowrap=\"nowrap\" class=\"fontBigBold\" >");
          out.print(bnd.getString("sdp.admin.requestcloserule.text"));
          out.write("</td></tr>\n\t\t</table>\n\t  </td>\n\t</tr>\n\t<tr>\n\t  <td style=\"padding:4px 0px 0px 0px;\">\n\t\t<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" class=\"imgalign \">\n\t\t\t");
// nos counts the field cells written so far and rowNo counts table rows; together they pack two
// cells per row and alternate the row style.
int nos = 0;
					int rowNo =1;
				
          // The first row is opened before the loop with the rowOdd style, matching the starting
          // rowNo of 1.
          out.write("\n\t\t  <tr width=\"30%\" align=\"left\" valign=\"middle\" class=\"rowOdd \" > ");
          out.write("\n\t\t\t");
          //  nested:nest
          org.apache.struts.taglib.nested.NestedPropertyTag _jspx_th_nested_nest_0 = (org.apache.struts.taglib.nested.NestedPropertyTag) _jspx_tagPool_nested_nest_property.get(org.apache.struts.taglib.nested.NestedPropertyTag.class);
          _jspx_th_nested_nest_0.setPageContext(_jspx_page_context);
          _jspx_th_nested_nest_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          // Nesting on closeFilter makes the property names of the inner nested tags resolve
          // against that bean, for example "filters" meaning closeFilter.filters.
          _jspx_th_nested_nest_0.setProperty("closeFilter");
          int _jspx_eval_nested_nest_0 = _jspx_th_nested_nest_0.doStartTag();
          if (_jspx_eval_nested_nest_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            // Any result other than SKIP_BODY or EVAL_BODY_INCLUDE means the tag wants its body
            // buffered, so output is redirected into a body-content writer that must be popped
            // again after the loop.
            if (_jspx_eval_nested_nest_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_nested_nest_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_nested_nest_0.doInitBody();
            }
            do {
              out.write("\n\t\t\t  ");
              //  nested:iterate
              org.apache.struts.taglib.nested.logic.NestedIterateTag _jspx_th_nested_iterate_0 = (org.apache.struts.taglib.nested.logic.NestedIterateTag) _jspx_tagPool_nested_iterate_property_indexId.get(org.apache.struts.taglib.nested.logic.NestedIterateTag.class);
              _jspx_th_nested_iterate_0.setPageContext(_jspx_page_context);
              _jspx_th_nested_iterate_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_nested_nest_0);
              // Iterates the filters collection of closeFilter and exposes the current index under
              // the page attribute indX.
              _jspx_th_nested_iterate_0.setProperty("filters");
              _jspx_th_nested_iterate_0.setIndexId("indX");
              int _jspx_eval_nested_iterate_0 = _jspx_th_nested_iterate_0.doStartTag();
              if (_jspx_eval_nested_iterate_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                java.lang.Integer indX = null;
                if (_jspx_eval_nested_iterate_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_nested_iterate_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                  _jspx_th_nested_iterate_0.doInitBody();
                }
                // The index is read after doStartTag has exposed it and read again after every
                // doAfterBody call, so the variable follows the current element.
                indX = (java.lang.Integer) _jspx_page_context.findAttribute("indX");
                do {
                  out.write("\n\t\t\t\t<td class=\"fontBlackBold\" height=\"30px\" valign=\"top\" width=\"50%\"  nowrap=\"nowrap\">");
                  out.write("\n\t\t\t\t  ");
                  //  nested:define
                  org.apache.struts.taglib.nested.bean.NestedDefineTag _jspx_th_nested_define_0 = (org.apache.struts.taglib.nested.bean.NestedDefineTag) _jspx_tagPool_nested_define_property_id_nobody.get(org.apache.struts.taglib.nested.bean.NestedDefineTag.class);
                  _jspx_th_nested_define_0.setPageContext(_jspx_page_context);
                  _jspx_th_nested_define_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_nested_iterate_0);
                  // Copies the current filter's fieldName into the page attribute fieldID, which
                  // is read back just below and drives the ids, labels and branches of this cell.
                  _jspx_th_nested_define_0.setProperty("fieldName");
                  _jspx_th_nested_define_0.setId("fieldID");
                  int _jspx_eval_nested_define_0 = _jspx_th_nested_define_0.doStartTag();
                  // doEndTag returning SKIP_PAGE stops the response at once; in that case the
                  // handler is not returned to its pool, and the finally block still releases the
                  // page context.
                  if (_jspx_th_nested_define_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    return;
                  }
                  _jspx_tagPool_nested_define_property_id_nobody.reuse(_jspx_th_nested_define_0);
                  java.lang.Object fieldID = null;
                  fieldID = (java.lang.Object) _jspx_page_context.findAttribute("fieldID");
                  out.write("\n\t\t\t\t  ");
                  //  nested:define
                  org.apache.struts.taglib.nested.bean.NestedDefineTag _jspx_th_nested_define_1 = (org.apache.struts.taglib.nested.bean.NestedDefineTag) _jspx_tagPool_nested_define_property_id_nobody.get(org.apache.struts.taglib.nested.bean.NestedDefineTag.class);
                  _jspx_th_nested_define_1.setPageContext(_jspx_page_context);
                  _jspx_th_nested_define_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_nested_iterate_0);
                  // Copies the current filter's mandatory value into fieldValue; it later decides
                  // whether the checkbox starts out checked.
                  _jspx_th_nested_define_1.setProperty("mandatory");
                  _jspx_th_nested_define_1.setId("fieldValue");
                  int _jspx_eval_nested_define_1 = _jspx_th_nested_define_1.doStartTag();
                  if (_jspx_th_nested_define_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    return;
                  }
                  _jspx_tagPool_nested_define_property_id_nobody.reuse(_jspx_th_nested_define_1);
                  java.lang.Object fieldValue = null;
                  fieldValue = (java.lang.Object) _jspx_page_context.findAttribute("fieldValue");
                  out.write("\n                  ");
                  out.write("\n                  ");

                  // Derives the element ids from the field name; for example, fieldID "category"
                  // gives checkbox id "idcategory" and image id "idcategory_IMG", the same form
                  // used in the id arrays passed to the client script below.
                  String fieldStyleID = "id"+fieldID.toString(); 
	                  String imgID= fieldStyleID.toString() + "_IMG";
					  // The key stays null for any field name missing from displayMap, which sends
					  // the default branch below to print the raw field name instead.
					  String key = (String) displayMap.get(fieldID);					 
					  System.out.println("key ->  "+key+" fieldStyleID: "+fieldStyleID+"  fieldID  "+ fieldID +"  fieldValue  "+fieldValue);
					  // Category, subcategory and item call changeNotificationSelection with two
					  // extra id arrays: the levels above the field in the first array and those
					  // below it in the second; every other field passes only its own id.
					  if(fieldID.toString().equals("category")){
					  
          out.write("\n                     \t<img class=\"cursourPointer fl\" id=\"");
          out.print(imgID);
          // Image and label share the same click handler, so clicking either toggles the hidden
          // checkbox that has the id in fieldStyleID.
          out.write("\" src=\"/images/checked_no.gif\" onclick=\"changeNotificationSelection('");
          out.print(fieldStyleID);
          out.write("', [], ['idsubcategory', 'iditem'])\">\n                        <label class=\"lheight29\" onclick=\"changeNotificationSelection('");
          out.print(fieldStyleID);
          out.write("', [], ['idsubcategory', 'iditem'])\">");
          out.print(bnd.getString(key));
          out.write(' ');
          out.write("</label>\n\t\t\t\t\t ");

					  }else if(fieldID.toString().equals("subcategory")){
					  
          out.write("\n\t\t\t\t\t\t<img class=\"cursourPointer fl\" id=\"");
          out.print(imgID);
          out.write("\" src=\"/images/checked_no.gif\" onclick=\"changeNotificationSelection('");
          out.print(fieldStyleID);
          out.write("', ['idcategory'], ['iditem'])\">\n                        <label class=\"lheight29\" onclick=\"changeNotificationSelection('");
          out.print(fieldStyleID);
          out.write("', ['idcategory'], ['iditem'])\">");
          out.print(bnd.getString(key));
          out.write(' ');
          out.write("</label>\n\t\t\t\t\t ");

					  }else if(fieldID.toString().equals("item")){
					  
          out.write("\n\t\t\t\t\t\t<img class=\"cursourPointer fl\" id=\"");
          out.print(imgID);
          out.write("\" src=\"/images/checked_no.gif\" onclick=\"changeNotificationSelection('");
          out.print(fieldStyleID);
          out.write("', ['idcategory', 'idsubcategory'], [])\">\n\t\t\t\t\t\t<label class=\"lheight29\" onclick=\"changeNotificationSelection('");
          out.print(fieldStyleID);
          out.write("', ['idcategory', 'idsubcategory'], [])\">");
          out.print(bnd.getString(key));
          out.write(' ');
          out.write("</label>\n\t\t\t\t\t ");

					  }else{ 
          out.write("\n\t\t\t\t\t\t<img class=\"cursourPointer fl\" id=\"");
          out.print(imgID);
          out.write("\" src=\"/images/checked_no.gif\" onclick=\"changeNotificationSelection('");
          out.print(fieldStyleID);
          out.write("')\">\n\t\t\t\t\t\t<label class=\"lheight29\" onclick=\"changeNotificationSelection('");
          out.print(fieldStyleID);
          out.write("')\">\n                     ");

						// Without a label key, the nested write tag prints the filter's own
						// fieldName as the label text.
						if(key == null) { 
						
          out.write("\n\t\t\t\t\t\t");
          // A true result from the helper means a tag asked to skip the rest of the page, so
          // rendering stops here.
          if (_jspx_meth_nested_write_0((javax.servlet.jsp.tagext.JspTag) _jspx_th_nested_iterate_0, _jspx_page_context))
            return;
          out.write("\n                     ");

						}else{ 
						
          out.write("\n\t\t\t\t\t\t");
          out.print(bnd.getString(key));
          out.write("\n\t\t\t\t\t ");

						}
						
          out.write("\n\t\t\t\t\t\t</label>\n\t\t\t\t\t ");

					  } 
					
          out.write("\n\t\t\t\t  ");
          //  nested:checkbox
          org.apache.struts.taglib.nested.html.NestedCheckboxTag _jspx_th_nested_checkbox_0 = (org.apache.struts.taglib.nested.html.NestedCheckboxTag) _jspx_tagPool_nested_checkbox_value_styleId_style_property_nobody.get(org.apache.struts.taglib.nested.html.NestedCheckboxTag.class);
          _jspx_th_nested_checkbox_0.setPageContext(_jspx_page_context);
          _jspx_th_nested_checkbox_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_nested_iterate_0);
          // The real checkbox is bound to the filter's mandatory property with the value "true"
          // and is hidden; it gets the styleId computed above, so the image and label handlers can
          // find it.
          _jspx_th_nested_checkbox_0.setProperty("mandatory");
          _jspx_th_nested_checkbox_0.setValue("true");
          _jspx_th_nested_checkbox_0.setStyle("display: none;");
          _jspx_th_nested_checkbox_0.setStyleId(fieldStyleID);
          int _jspx_eval_nested_checkbox_0 = _jspx_th_nested_checkbox_0.doStartTag();
          if (_jspx_th_nested_checkbox_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_nested_checkbox_value_styleId_style_property_nobody.reuse(_jspx_th_nested_checkbox_0);
          out.write("\n\t\t\t\t  ");
          // A hidden "mandatory" field with the value "false" is written after the checkbox, so
          // the property is also submitted when the box is unchecked.
          if (_jspx_meth_nested_hidden_0((javax.servlet.jsp.tagext.JspTag) _jspx_th_nested_iterate_0, _jspx_page_context))
            return;
          out.write("\n\t\t\t\t  ");
 // When the stored mandatory value is "true" (ignoring case), an inline script checks the hidden
 // box and swaps its image to checked_yes, since both are first written unchecked.
 if(fieldValue.toString().equalsIgnoreCase("true")){ 
          out.write("\n\t\t\t\t\t<script>\n\t\t\t\t\t\tdocument.getElementById(\"");
          out.print(fieldStyleID);
          out.write("\").checked = true;\n\t\t\t\t\t\tdocument.getElementById(\"");
          out.print(imgID);
          out.write("\").src=\"/images/checked_yes.gif\"\n\t\t\t\t\t</script>\n\t\t\t\t  ");
 } 
          out.write(" \n\t\t\t\t</td>\n\t\t\t\t");
 	// After every second cell the row is closed and a new one opened, styled by the new row
 	// number; for example, with 3 fields the second cell makes rowNo 2 and opens a rowEven row,
 	// which the third cell then goes into.
 	nos++;
					if (nos%2 == 0){  
						rowNo++; 
					
          out.write("\n\t\t\t  </tr>\n\t\t\t\t");
 	if(rowNo%2==0) {
					
          out.write("\n\t\t\t  <tr class=\"rowEven\">\n\t\t\t\t");
 }else{
					
          out.write("\n\t\t\t  <tr class=\"rowOdd\">\n\t\t\t\t");
 } 
					} 
          out.write(" \n\t\t\t  ");
                  // The iterate tag returns EVAL_BODY_AGAIN while elements remain; any other
                  // result ends the loop after the current element.
                  int evalDoAfterBody = _jspx_th_nested_iterate_0.doAfterBody();
                  indX = (java.lang.Integer) _jspx_page_context.findAttribute("indX");
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                // The body-content writer pushed before the loop is popped here, restoring out
                // before doEndTag writes the buffered body.
                if (_jspx_eval_nested_iterate_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_nested_iterate_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                return;
              }
              // Returning the iterate handler to its pool happens only after a normal doEndTag;
              // the SKIP_PAGE path above returns without it.
              _jspx_tagPool_nested_iterate_property_indexId.reuse(_jspx_th_nested_iterate_0);
              out.write("\n\t\t\t");
              int evalDoAfterBody = _jspx_th_nested_nest_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            // The writer pushed for the nest tag is popped here, mirroring the push before its
            // body.
            if (_jspx_eval_nested_nest_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_nested_nest_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_nested_nest_property.reuse(_jspx_th_nested_nest_0);
          out.write("\n\t\t\t");
 // An odd cell count leaves the last row with one cell, so an empty cell pads it to two before the
 // row is closed; for example, 3 fields end with nos 3 and get one pad cell.
 if(nos%2!=0) { 
          out.write("\n              <td></td>\n\t\t\t");
 } 
          out.write("\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t  <td colspan=\"4\">\n\t\t\t\t<table width=\"100%\" border=\"0\" style=\"margin-top: 10px;\">\n\t\t\t\t  <tr><td class=\"FormTitleBg\">\n\t\t\t\t\t<span class=\"fontBlackBold\" nowrap=\"nowrap\">&nbsp; ");
          out.print(bnd.getString("sdp.admin.setup.request.close.process"));
          out.write(" </span>\n\t\t\t\t  </td></tr>\n\t\t\t\t  <tr>\n\t\t\t\t\t<td style=\"padding-bottom: 6px;\">\n\t\t\t\t\t  ");
          // The close-process section: a contact-close checkbox, an auto-close checkbox with a day
          // count, and an explanatory note.
          if (_jspx_meth_html_checkbox_0((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\n                      <label for=\"contactClose\"> ");
          out.print(bnd.getString("sdp.admin.setup.request.contact.close"));
          out.write(" </label>\n\t\t\t\t\t</td>\n\t\t\t\t  </tr>\n\t\t\t\t  <tr>\n\t\t\t\t\t<td >\n\t\t\t\t\t  <div class=\"floatLeft\">\n\t\t\t\t\t\t");
          if (_jspx_meth_html_checkbox_1((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\n\t\t\t\t\t\t<label for=\"automatedClose\">");
          out.print(bnd.getString("sdp.admin.setup.request.aging.close.after"));
          out.write("</label> \n\t\t\t\t\t\t");
          // The hidden requestAge field carries the day count bound to the form, while the visible
          // text box below is filled from it by script after the form is written.
          if (_jspx_meth_html_hidden_0((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_0, _jspx_page_context))
            return;
          // The visible age box has no form binding of its own; reqCloseNumericCheck runs on each
          // key press, and the hidden inputs after it supply the localized messages for empty,
          // non-numeric, too-long and negative values by element id.
          out.write(" \n\t\t\t\t\t\t<input type=\"text\" onkeyup=\"reqCloseNumericCheck()\" name=\"requestAgeText\" id=\"requestAgeText\" class=\"formstyle\" style=\"width: 50px;font-weight:bold;\" title=\"");
          out.print(bnd.getString("sdp.admin.setup.request.aging.days.tooltip"));
          out.write("\" />\n\t\t\t\t\t\t&nbsp;");
          out.print(bnd.getString("sdp.admin.auditsettings.auditclean.cleaninterval.days"));
          out.write(".\n\t\t\t\t\t\t<input type=\"hidden\" value=\"");
          out.print(bnd.getString("sdp.admin.autoclose.daysempty.jserror"));
          out.write("\" id=\"emptyDay\" />\n\t\t\t\t\t\t<input type=\"hidden\" value=\"");
          out.print(bnd.getString("sdp.admin.autoclose.daysnum.jserror"));
          out.write("\" id=\"noOfDay\" />\n\t\t\t\t\t\t<input type=\"hidden\" value=\"");
          out.print(bnd.getString("sdp.admin.autoclose.daystwodigit.jserror"));
          out.write("\" id=\"twoDigitValue\" />\n\t\t\t\t\t\t<input type=\"hidden\" value=\"");
          out.print(bnd.getString("sdp.admin.autoclose.daysnegative.jserror"));
          out.write("\" id=\"negativeValue\" />\n\t\t\t\t\t  </div>\n\t\t\t\t\t  <div id=\"error\" style=\"display:none;margin-left:-570px;margin: 6px 0px 0px;\"></div>\n\t\t\t\t\t</td>\n\t\t\t\t  </tr>\n\t\t\t\t  <tr>\n\t\t\t\t\t<td  height=\"30px\" valign=\"top\" style=\"padding-left: 20px;\"><br/>\n\t\t\t\t\t  <div id=\"ageSetting\" style=\"display:block;margin-bottom:20px;\">\n\t\t\t\t\t\t  <div id=\"ageText\" class=\"whitebgBorder\" style=\"background-color: rgb(255, 255, 204);\">\n\t                   \t\t<table><tr>\n\t                          <td valign=\"middle\" width='36'> <img width=\"18\" height=\"20\" vspace=\"\" hspace=\"\" src=\"/images/infoicon.gif\"/> </td>\n\t                          <td>");
          out.print(bnd.getString("sdp.admin.setup.request.aging.note1"));
          out.write("<br/>\n\t\t\t\t\t\t\t\t<ul> ");
          out.write("\n\t                              <li>");
          out.print(bnd.getString("sdp.admin.setup.request.aging.note2"));
          out.write(" <b>");
          out.print(bnd.getString("sdp.requests.common.resolved"));
          out.write("</b> ");
          out.print(bnd.getString("sdp.admin.setup.request.aging.note3"));
          out.write("</li>\n\t                              <li>");
          out.print(bnd.getString("sdp.admin.setup.request.aging.note4"));
          out.write("</li>\n\t                              <li>");
          out.print(bnd.getString("sdp.admin.setup.request.aging.note5"));
          out.write("</li>\n\t                            </ul>\n\t                          </td>\n\t                        </tr></table>\n\t                      </div>\n                      </div>\n                    </td>\n                  </tr>\n\t\t\t\t</table>\n\t\t\t  </td>\n\t\t\t</tr>\t\t\n\t\t\t<tr class=\"rowEven\" >\n\t\t\t  <td width=\"100%\" height=\"30px\" style=\"padding: 2px 15px\" colspan=\"2\">\t\t\t\t\t\t\t\t\t\t\t  \n\t\t\t\t");
          //  html:submit
          org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_0 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_value_titleKey_styleId_styleClass_style_property_onclick_nobody.get(org.apache.struts.taglib.html.SubmitTag.class);
          _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
          _jspx_th_html_submit_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_submit_0.setProperty("saveButton");
          // The click handler's return value decides whether the submit goes ahead; a false result
          // from saveReqCloseRuleVal stops the form from submitting.
          _jspx_th_html_submit_0.setOnclick("return saveReqCloseRuleVal();");
          _jspx_th_html_submit_0.setTitleKey("sdp.admin.request.formcustom.save");
          _jspx_th_html_submit_0.setStyle("width: auto;");
          // The button label comes from the resource bundle, and the same key is set as titleKey
          // for the tooltip.
          _jspx_th_html_submit_0.setValue(bnd.getString("sdp.admin.request.formcustom.save"));
          _jspx_th_html_submit_0.setStyleId("RCRule_Save");
          _jspx_th_html_submit_0.setStyleClass("formStylebuttonAct");
          int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
          if (_jspx_th_html_submit_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_submit_value_titleKey_styleId_styleClass_style_property_onclick_nobody.reuse(_jspx_th_html_submit_0);
          out.write("\n\t\t\t  </td>\n\t\t\t</tr>\n\t\t  </table>\n\t\t</td>\n\t  </tr>\n\t</table>\n  ");
          // For the form tag the same rule applies: its body is written again only if doAfterBody
          // returns EVAL_BODY_AGAIN.
          int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_html_form_target_styleClass_onsubmit_action.reuse(_jspx_th_html_form_0);
      // This script runs after the form is written, so autoCloseDisplay sees the final checkbox
      // states and the age box receives the bound value through document.closerequestfilterform.
      out.write("\n  <script>\n  autoCloseDisplay();\n  document.getElementById(\"requestAgeText\").value = document.closerequestfilterform.requestAge.value;\n  </script>\n");
      out.write("\n\t\t\t\t\t\t</div>\n\t\t\t\t\t</td>\n\t\n\t\t\t\t\t</tr>                                     \t\t\t\t\t\n\t\t\t\t</table>\n\t\t\t\t<tr> \n                        \t\t\t<td align=\"left\" valign=\"top\">&nbsp;</td>\n                \t\t\t</tr>\n\t\t\t\t<tr><td>");
      out.write("\n\n\n\n                                      <tr>\n                                        <td style=\"padding:10px\"><div id=\"helpcoll\" style=\"display:none\" > \n                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                              <tr> \n                                                <td width=\"26\" style=\"background-repeat:no-repeat;\" background=\"/images/helpcardtile.gif\"><a href=\"#\"><img src=\"/images/helpcardleftcap.gif\" width=\"30\" height=\"27\" border=\"0\"></a></td>\n                                                <td width=\"98%\" align=\"left\" background=\"/images/helpcardtile.gif\" class=\"fontbigbold\" style=\"padding-left:1px; background-repeat:repeat-x;\" ><a href=\"javascript:void(0);\" onclick=\"javascript:swap2LayerC('helpexp','helpcoll');\" class=\"fontbigbold\" style=\"display:block;width:100%;text-decoration:none\" >");
      out.print(bnd.getString("sdp.header.help"));
      out.write(" <img hspace=\"5\" align=\"absmiddle\" src=\"/images/cls-arrow.gif\" border=\"0\" /></a></td> \n                                                <td width=\"4%\" style=\"background-repeat:no-repeat;\" align=\"right\" background=\"/images/helpcardtile.gif\"><a href=\"javascript:swap2LayerC('helpexp','helpcoll');\" style=\"display:block;width:100% \" ><img src=\"/images/helpcardrightcap.gif\" width=\"23\" height=\"27\" border=\"0\"></a></td>\n                                              </tr>\n                                            </table>\n                                          </div>\n                                          <div id=\"helpexp\">\n                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                              <tr> \n                                              <td width=\"26\" background=\"/images/helpcardtoptile.gif\"><img src=\"/images/helpcardltcorner.gif\" width=\"26\" height=\"26\"></td>\n                                              <td align=\"right\" background=\"/images/helpcardtoptile.gif\" class=\"fontBlack\"> \n");
      out.write("                                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                                    <tr>\n                                                      <td width=\"99%\" onclick=\"javascript:swap2LayerC('helpcoll','helpexp');\" class=\"fontBigBold cursourPointer alignLeft\" style=\"padding-left:5px\">");
      out.print(bnd.getString("sdp.header.help"));
      out.write("<img hspace=\"10\" align=\"absmiddle\" src=\"/images/opn-arrow.gif\" border=\"0\" /></td>\n                                                      \n                                                  </tr>\n                                                </table>\n                                              </td>\n                                              <td width=\"15\" align=\"right\" valign=\"top\" background=\"/images/helpcardtoptile.gif\"><img src=\"/images/helpcardrtcorner.gif\" width=\"15\" height=\"26\"></td>\n                                            </tr>\n                                            <tr> \n                                              <td background=\"/images/helpcardlefttile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                              <td align=\"left\" valign=\"top\" class=\"fontBlack\" style=\"padding:5px\"><br>\n");

// Help card: the locale and the task request attribute select which help HTML file is read and
// inlined below.
Locale locale = ResourcesUtil.getInstance().getLocale(request);
String task = (String)request.getAttribute("task");
System.out.println(" Task is "+task);
String localeStr = null;
if(locale != null){
localeStr = locale.toString();                                               
}
// The file name is built from the task; a locale matching a listed language prefix adds a suffix,
// for example a French locale gives "admin_helpcard_" plus task plus "_fr.html", and any other or
// null locale gives the plain ".html" name.
String fileName = "admin_helpcard_"+task;
// The plain file name is kept as a fallback for when the localized file does not exist.
String baseFile = fileName+".html";
if (localeStr != null && localeStr.startsWith("zh")){
        fileName=fileName+"_zh.html";
	}else if(localeStr != null && localeStr.startsWith("ja")){
	fileName=fileName+"_ja.html";
	}else if(localeStr != null && localeStr.startsWith("fr")){
	fileName=fileName+"_fr.html";
	}else if(localeStr != null && localeStr.startsWith("es")){
	fileName=fileName+"_es.html";
	}else if(localeStr != null && localeStr.startsWith("pt")){
	fileName=fileName+"_pt.html";
	}else if(localeStr != null && localeStr.startsWith("iw")){
	fileName=fileName+"_iw.html";
	}else if(localeStr != null && localeStr.startsWith("ru")){
	fileName=fileName+"_ru.html";
	}else if(localeStr != null && localeStr.startsWith("da")){
	fileName=fileName+"_da.html";
	}else if(localeStr != null && localeStr.startsWith("it")){
	fileName=fileName+"_it.html";
	}else if(localeStr != null && localeStr.startsWith("sr")){
	fileName=fileName+"_sr.html";
	}else if(localeStr != null && localeStr.startsWith("vi")){ 
	fileName=fileName+"_vi.html";
	}else if(localeStr != null && localeStr.startsWith("no")){ 
	fileName=fileName+"_no.html";
	}else if(localeStr != null && localeStr.startsWith("pl")){
	fileName=fileName+"_pl.html";
	}else{ 
	fileName=fileName+".html";
	} 
// The help directory is the value of a server home system property followed by fixed directory
// names, each joined with the platform's path separator and ending in html.
String filePath = System.getProperty("jboss.home.dir")+File.separator+"applications"+File.separator+
				"extracted"+File.separator+"AdventNetSupportCenter.eear"+File.separator+"AdventNetServiceDeskWC.ear"+File.separator+
				"AdventNetServiceDesk.war"+File.separator+"html"+File.separator;
StringBuffer fileContent = new StringBuffer();
File file = new File(filePath+fileName);
// The localized file is tried first; if it does not exist, the unsuffixed base file is used
// instead.
if(!file.exists()){
	file = new File(filePath+baseFile);
}
// When neither file exists the buffer stays empty and the help card body is left blank.
if(file.exists()) {
	FileInputStream fis = new FileInputStream(file);
	// The file is decoded as UTF-8; readLine drops line endings, so a newline is appended after
	// each line, and the finally block closes the reader together with the stream under it.
	BufferedReader reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
	try {
	String eachLine = null;
	while( (eachLine = reader.readLine()) != null ) {
		if(fileContent == null){
			fileContent = new StringBuffer();
		}
		fileContent.append(eachLine+"\n");
	}
	} finally {
		reader.close();
	}
}

      out.write('\n');
      out.write('	');
      // The file content is written into the page as-is, so its HTML takes part in the page
      // markup.
      out.print(fileContent.toString());
      out.write("\n<style>\n.MsoNormal {\n        font:10px verdana,arial;\n}\n</style>\n\t\t\t\t\t\t                                              </td>\n                                              <td background=\"/images/helpcardrighttile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                            </tr>\n                                            <tr valign=\"bottom\"> \n                                              <td background=\"/images/helpcardbottile.gif\"><img src=\"/images/helpcardlbcorner.gif\" width=\"26\" height=\"14\"></td>\n                                              <td background=\"/images/helpcardbottile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                              <td align=\"right\" background=\"/images/helpcardbottile.gif\"><img src=\"/images/helpcardrbcorner.gif\" width=\"15\" height=\"14\"></td>\n                                            </tr>\n                                          </table></div></td>\n                                      </tr>\n");
      out.write('\n');
      // showSelected gets the helpdesksettings header id and the closereqfilter link id from the
      // navigation lists, so the menu shows this page's entry as selected.
      out.write("</td></tr>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t\t</td>\n\t</tr>\n</table>\n<script>\nshowSelected(\"helpdesksettings\",\"closereqfilter\");\ncloseDialogLater();\n</script>\n\n\n\n\t\t\t\t\t\t\t\n");
    } catch (Throwable t) {
      // SkipPageException only means the page ended early and is ignored; any other error clears
      // the buffered output, when there is a buffer, and is passed to the page context's error
      // handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs after every path, early returns included, so the page context and its writers go back
      // to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the current filter's fieldName as the label text; it returns true only when doEndTag
   * asks to skip the rest of the page, and the caller then stops.
   */
  private boolean _jspx_meth_nested_write_0(javax.servlet.jsp.tagext.JspTag _jspx_th_nested_iterate_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  nested:write
    org.apache.struts.taglib.nested.bean.NestedWriteTag _jspx_th_nested_write_0 = (org.apache.struts.taglib.nested.bean.NestedWriteTag) _jspx_tagPool_nested_write_property_nobody.get(org.apache.struts.taglib.nested.bean.NestedWriteTag.class);
    _jspx_th_nested_write_0.setPageContext(_jspx_page_context);
    _jspx_th_nested_write_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_nested_iterate_0);
    _jspx_th_nested_write_0.setProperty("fieldName");
    int _jspx_eval_nested_write_0 = _jspx_th_nested_write_0.doStartTag();
    if (_jspx_th_nested_write_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_nested_write_property_nobody.reuse(_jspx_th_nested_write_0);
    return false;
  }

  /**
   * Writes a hidden input named after the current filter's mandatory property with the value
   * "false"; it returns true to make the caller stop when doEndTag returns SKIP_PAGE.
   */
  private boolean _jspx_meth_nested_hidden_0(javax.servlet.jsp.tagext.JspTag _jspx_th_nested_iterate_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  nested:hidden
    org.apache.struts.taglib.nested.html.NestedHiddenTag _jspx_th_nested_hidden_0 = (org.apache.struts.taglib.nested.html.NestedHiddenTag) _jspx_tagPool_nested_hidden_value_property_nobody.get(org.apache.struts.taglib.nested.html.NestedHiddenTag.class);
    _jspx_th_nested_hidden_0.setPageContext(_jspx_page_context);
    _jspx_th_nested_hidden_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_nested_iterate_0);
    _jspx_th_nested_hidden_0.setProperty("mandatory");
    _jspx_th_nested_hidden_0.setValue("false");
    int _jspx_eval_nested_hidden_0 = _jspx_th_nested_hidden_0.doStartTag();
    if (_jspx_th_nested_hidden_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_nested_hidden_value_property_nobody.reuse(_jspx_th_nested_hidden_0);
    return false;
  }

  /**
   * Writes the contactClose checkbox with the value "true", whose click runs autoCloseDisplay; the
   * label written after it points to it through the styleId contactClose.
   */
  private boolean _jspx_meth_html_checkbox_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_0 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_value_styleId_property_onclick_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_0.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_0.setStyleId("contactClose");
    _jspx_th_html_checkbox_0.setProperty("contactClose");
    _jspx_th_html_checkbox_0.setValue("true");
    _jspx_th_html_checkbox_0.setOnclick("javascript:autoCloseDisplay()");
    int _jspx_eval_html_checkbox_0 = _jspx_th_html_checkbox_0.doStartTag();
    if (_jspx_th_html_checkbox_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_value_styleId_property_onclick_nobody.reuse(_jspx_th_html_checkbox_0);
    return false;
  }

  /**
   * Writes the checkbox for the form's autoClose property, with the element id automatedClose that
   * its label refers to; clicking it runs ageDisplay.
   */
  private boolean _jspx_meth_html_checkbox_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_1 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_value_styleId_property_onclick_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_1.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_1.setStyleId("automatedClose");
    _jspx_th_html_checkbox_1.setProperty("autoClose");
    _jspx_th_html_checkbox_1.setValue("true");
    _jspx_th_html_checkbox_1.setOnclick("javascript:ageDisplay()");
    int _jspx_eval_html_checkbox_1 = _jspx_th_html_checkbox_1.doStartTag();
    if (_jspx_th_html_checkbox_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_value_styleId_property_onclick_nobody.reuse(_jspx_th_html_checkbox_1);
    return false;
  }

  /**
   * Writes the hidden requestAge field holding the form's current day count, which the script
   * after the form copies into the visible age box.
   */
  private boolean _jspx_meth_html_hidden_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_0 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_0.setProperty("requestAge");
    int _jspx_eval_html_hidden_0 = _jspx_th_html_hidden_0.doStartTag();
    if (_jspx_th_html_hidden_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_0);
    return false;
  }
}
