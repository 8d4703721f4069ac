/*
 * Renders the administration page that lists rate types and holds the form for adding or editing
 * one. Each request writes the HTML head, checks that the user may view the page, and builds a
 * left-hand accordion menu in one of two layouts, picked by whether business units are enabled. It
 * then writes the add/edit form and fills the list from the request-scoped "rateTypeModel" through
 * nested list, column, row and cell tags, then appends a help card read from disk for the
 * request's task and locale. Tag handlers come from pools that _jspInit creates and _jspDestroy
 * releases; inside _jspService each handler is taken with get and given back with reuse after its
 * doEndTag. Rows named as the normal rate get disabled icons; every other row gets delete and edit
 * actions that carry its ID.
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
 * Servlet for one page, run by the JSP runtime: _jspInit once before any request, _jspService once
 * per request, and _jspDestroy once at the end, so the pool fields are only valid between the
 * first and last calls.
 */
public final class RateTypeDef_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of the page fragments included into this page, filled once in the static block below and
   * reported by getDependants so the runtime can track them.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    // The capacity of 8 matches the eight paths added below; adding more simply grows the vector.
    _jspx_dependants = new java.util.Vector(8);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/setup/../setup/LeftNav.jspf");
    _jspx_dependants.add("/setup/../setup/../setup/UnifiedLeftNav.jspf");
    _jspx_dependants.add("/setup/OperationStatusInclude.jspf");
    _jspx_dependants.add("/setup/RateTypeListInclude.jspf");
    _jspx_dependants.add("/setup/RateTypeDefInclude.jspf");
    _jspx_dependants.add("/setup/../setup/Helpcard.jspf");
  }

  /**
   * One handler pool per tag and attribute-set combination used in the page; _jspService borrows a
   * handler with get and returns it with reuse once doEndTag has completed.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_table_table_dataSource;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_table_columns;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_table_header_headerName;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_table_rows_originalValuesRequired;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_table_cell_columnName;

  /**
   * Maps each dependant path to -1L, keyed by String.valueOf of the entry; if a path occurs twice
   * the merge function keeps the first value, and a null vector yields null rather than an empty
   * map.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Creates all eight pools from this servlet's config; this must run before _jspService, which
   * reads the fields without null checks.
   */
  public void _jspInit() {
    _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_table_dataSource = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_columns = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_header_headerName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_rows_originalValuesRequired = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_arg0_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_cell_columnName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases each pool created in _jspInit, in the same order; handlers still in a pool are
   * released with it.
   */
  public void _jspDestroy() {
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_table_table_dataSource.release();
    _jspx_tagPool_table_columns.release();
    _jspx_tagPool_table_header_headerName.release();
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_table_rows_originalValuesRequired.release();
    _jspx_tagPool_bean_message_key_arg0_nobody.release();
    _jspx_tagPool_table_cell_columnName.release();
  }

  /**
   * Writes the whole page in a single pass inside one try block, so every early return, whether
   * after a failed authorization check or a SKIP_PAGE from a tag, still reaches the finally block
   * that releases the page context.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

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
      // The page context is requested with session support, an 8192-character buffer and
      // auto-flush on, per the getPageContext parameter order; session, application, config and
      // out are all read from it.
      _jspxFactory = JspFactory.getDefaultFactory();
      // The content type is set before the page context, and so the writer, is created, so output
      // is encoded as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
// A request attribute "fromPage" selects the charset meta tag; without it the page instead emits
// the IE edge-mode compatibility meta tag.
if(request.getAttribute("fromPage")!=null){

      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");

}else{

      out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");

}

      out.write('\n');
      out.write("\n\n\n\n\n\n\n");
 
	// One resource bundle bound to this request supplies every localized label below, including
	// the menu texts and the row texts for the rate types.
	SDResourceBundle bnd = new SDResourceBundle(request);
 
      out.write('\n');
   
	// The build number is appended as a query string to each stylesheet and script URL below, so
	// each build yields different URLs for the same files.
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	SDAuthorizationUtil sdAuthUtil = SDAuthorizationUtil.getInstance();
    
      out.write('\n');
      
	String sdUserType = (String) session.getAttribute("userType"); 
	String defaultThemeLink="/style/default-theme.css"; 
	String scpimagesLink = "/style/scpimages.css";
	Long sessionPortalID=ServiceDeskUtil.getInstance().getPortalID(request); 
	JSONObject scp_Object=ServiceDeskUtil.getInstance().getSCPObject(request);
	// Only a session whose userType is "Requester" and which has a portal ID gets the per-portal
	// theme; for portal ID 5 the link becomes "/custom/style/themes_5.css" and the grey image
	// sheet replaces the default one.
	if("Requester".equals(sdUserType)&& sessionPortalID!=null)
	{
		defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
		scpimagesLink="/style/scpgreyimages.css";
	}
	Object didObj=ServiceDeskUtil.getInstance().getDidNumber();
	

      // The object from getSCPObject is printed straight into a script block as a JavaScript
      // literal; a null object prints as null.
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

	boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	String cssLink = "/style/style.css";
	
	// A locale whose language is "zh" in any case, after trimming, switches to the Chinese
	// stylesheet; a null locale keeps the default sheet.
	if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
		cssLink = "/style/style_zh.css";
	}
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
      // The inline script gives htmlArea, isFusion and include_config default values only when
      // they are not already set, then loads the page scripts with the context path and the locale
      // string.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      out.print(loc.toString());
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n<table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n<tr>\n\t<td valign=\"top\" class=\"admindeptsetleftnav\" id=\"admindeptsetleftnav\">\n\t\t");
 
    	// The authorization check runs before any navigation markup is built; on failure a short
    	// message is printed and the method returns, so the rest of the page is never written,
    	// while the finally block still releases the page context.
    	SDAuthorizationUtil leftNavSdAuthUtil = SDAuthorizationUtil.getInstance();
    	
    		if(!(leftNavSdAuthUtil.checkIfAuthorizedPage(request))){
			   		out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
					return;
		}
		
	// The business-unit setting chooses between two menu layouts: this branch builds a shorter
	// list whose links call showSelectedIcon, and the else branch builds a longer one whose links
	// call showUnifiedSelectedIcon.
	boolean isAdminTabLeftEnabled = ServiceDeskUtil.getInstance().isBusinessUnitEnabled();
	if(isAdminTabLeftEnabled){
		boolean isProductLeftEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Product");
		boolean isCSVLeftEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ScheduleCSV");
		boolean isSurveyLeftEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Survey");
		boolean isContractLeftEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Contracts");
		
		// Each entry is a String[3] of resource key, kind and element id. A "Header" opens a
		// section div and its list, a "Link" adds one item, and a "LastLink" adds an item and
		// closes both the list and the div, so each Header must be followed by exactly one
		// LastLink before the next Header.
		ArrayList confDet = new ArrayList();
		
		confDet.add(new String[]{"scp.admin.mainsetting", "Header", "adminquicksettings"});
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
     	confDet.add(new String[]{"sdp.jobsheet.customizer","Link","jobsheet"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.solutionadditionalfields", "Link", "solutionUDF"});
		confDet.add(new String[]{"sdp.solution.commom.solutionsettings", "Link", "solSettings"});
		confDet.add(new String[]{"scp.admin.menuinvocation","Link","menuintegration"});
		confDet.add(new String[]{"scp.admin.autoinvocation","LastLink","autointegration"});
		confDet.add(new String[]{"sdp.admin.leftpanel.accountsettings", "Header", "accountsettings"});
		// The product links are added only when the Product module is on; whether they are
		// followed by the section's closing entry is settled by the branches below.
		if(isProductLeftEnabled){
			confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.producttype", "Link", "producttype"});
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.productcustomfields", "Link", "productUDF"});
		}
		// Exactly one entry closes the account section. With CSV on, csvType closes it; with CSV
		// off and Product on, salesUDF closes it; with both off, customerUDF closes it.
		if(isCSVLeftEnabled){
			confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields", "Link", "customerUDF"});
			if(isProductLeftEnabled){
				confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields", "Link", "salesUDF"});
			}
			confDet.add(new String[]{"sdp.admin.leftpanel.general.schedulecsvimport", "LastLink", "csvType"});
		}else{
			if(isProductLeftEnabled){
				confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields", "Link", "customerUDF"});
				confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields", "LastLink", "salesUDF"});
			}else{
				confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields", "LastLink", "customerUDF"});
			}
		}
		
		// The contract header is always written, and the rate type link itself appears only when
		// Contracts is on; holidays always closes the section, so it stays balanced even when the
		// three optional links are missing.
		confDet.add(new String[]{"sdp.admin.leftpanel.contractsettings", "Header", "contractsettings"});
		if(isContractLeftEnabled){
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.contractservices", "Link", "contractService"});
			confDet.add(new String[]{"sdp.admin.common.ratetype", "Link", "ratetypesettings"});
			confDet.add(new String[]{"sdp.admin.leftpanel.general.supportplan", "Link", "supportPlan"});
		}
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.operatinghours", "Link", "ophours"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.holidays", "LastLink", "holidays"});
		
		// The user section is always present and ends on the queues entry.
		confDet.add(new String[]{"sdp.admin.leftpanel.userandrelatedsettings", "Header", "userandrelatedsettings"});
		confDet.add(new String[]{"sdp.admin.leftpanel.users.role", "Link", "role"});
		confDet.add(new String[]{"sdp.admin.leftpanel.users.requestercustomfields", "Link", "requesterUDF"});
		confDet.add(new String[]{"sdp.admin.leftpanel.users.techniciancustomfields", "Link", "techUDF"});
		confDet.add(new String[]{"sdp.admin.leftpanel.users.technician", "Link", "technician"});
		confDet.add(new String[]{"sdp.admin.leftpanel.users.accountManager", "Link", "accountManager"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesksettings.group", "LastLink", "queues"});
		
		// The survey section is added as a whole, from its Header to its LastLink, or left out
		// entirely, so the accordion stays balanced either way.
		if(isSurveyLeftEnabled){
			confDet.add(new String[]{"sdp.admin.leftpanel.usersurveysettings", "Header", "usersurveysettings"});
			confDet.add(new String[]{"sdp.admin.leftpanel.survey.settings", "Link", "surveyconfig"});
			confDet.add(new String[]{"sdp.admin.leftpanel.survey.definesurvey", "Link", "surveyques"});
			confDet.add(new String[]{"sdp.admin.leftpanel.survey.preview", "Link", "surveypreview"});
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.surveyresults", "LastLink", "surveylistview"});
		}
	
	
      out.write("\n\n<div class=\"accWrapper\">\n\n");
 
			// Walks the entries in insertion order and writes markup according to the kind; an
			// entry whose kind matches none of the three strings writes nothing at all.
			for(int cnt=0; cnt<confDet.size(); cnt++){
				String[] linkDet = (String[]) confDet.get(cnt);
				String text = bnd.getString(linkDet[0]);
				if("Header".equals(linkDet[1])){
		
      out.write("\n\t\t<div onclick=\"runAccordion('");
      out.print(linkDet[2]);
      out.write("');\">\n\t\t");
// Only the user section's title holder gets a zero margin; every other header uses the plain
// class.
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

				} else if("Link".equals(linkDet[1])) {
		
      out.write("\n\t\t<li id=\"");
      out.print(linkDet[2]);
      out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
      out.print(text);
      // The element id is written twice, as the list item id and as the argument to the click
      // handler, so the script can find the item that was clicked.
      out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showSelectedIcon('");
      out.print(linkDet[2]);
      out.write("');\">");
      out.print(text);
      out.write("</a></nobr></li>\n");

				} else if("LastLink".equals(linkDet[1])) {
		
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
	
      out.write('\n');
      out.write('\n');
      
    	// The same authorization check guards this layout, with the same printed message and early
    	// return.
    	SDAuthorizationUtil uniNavSdAuthUtil = SDAuthorizationUtil.getInstance();
    	
    		if(!(uniNavSdAuthUtil.checkIfAuthorizedPage(request))){
			   		out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
					return;
			}
		
		boolean isProductUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Product");
		boolean isCSVUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ScheduleCSV");
		boolean isSurveyUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Survey");
		
		boolean isUnifiedTelephonyEnabled = ServiceDeskUtil.getInstance().isTelephonyEnabled();
		boolean isUnifiedselfserviceEnabled =ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
		boolean isUnifiedADEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ActiveDirectory");
		boolean isZohoMeetingEnabled = ServiceDeskUtil.getInstance().isZohoMeeting();
		boolean isUnifiedContractEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Contracts");
		boolean isSCPAPIUnifiedEnabled =ServiceDeskUtil.getInstance().isModuleEnabled("API");
		boolean isSCPZohoCrmUnifiedEnabled =ServiceDeskUtil.getInstance().isModuleEnabled("ZohoCRM");
		boolean isSCPSalesforceUnifiedEnabled =ServiceDeskUtil.getInstance().isModuleEnabled("Salesforce");
		boolean isSCPZReportsUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoReports");
		
		// Same three-field entry format and Header/Link/LastLink balancing rule as the list in the
		// other branch, with extra sections for organization and integrations.
		ArrayList confDet = new ArrayList();
		
        // The unified menu also places the general mail settings link at the top of the first
        // section.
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
		confDet.add(new String[]{"sdp.admin.emailcommand","Link","emailCommand"});
		confDet.add(new String[]{"sdp.jobsheet.customizer","Link","jobsheet"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.solutionadditionalfields", "Link", "solutionUDF"});
		confDet.add(new String[]{"sdp.solution.commom.solutionsettings", "Link", "solSettings"});
		confDet.add(new String[]{"scp.admin.menuinvocation","Link","menuintegration"});
		confDet.add(new String[]{"scp.admin.autoinvocation","Link","autointegration"});
		confDet.add(new String[]{"scp.admin.label.header", "LastLink", "generalConvLabels"});
		confDet.add(new String[]{"sdp.admin.leftpanel.accountsettings", "Header", "accountsettings"});
		confDet.add(new String[]{"sdp.admin.leftpanel.general.industry", "Link", "industry"});
		// Product links again depend only on the Product module and never close the section
		// themselves.
		if(isProductUnifiedEnabled){
			confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.producttype", "Link", "producttype"});
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.productcustomfields", "Link", "productUDF"});
		}
		// With CSV on, the self-service portal decides the closing entry: if it is on, csvType
		// becomes an ordinary link and webPortal closes the section; if it is off, csvType closes
		// it.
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
		}else{
			// With CSV off and the portal on, customerUDF is an ordinary link and webPortal closes
			// the section, and salesUDF is not added here even when Product is on; with the portal
			// off, the Product setting picks salesUDF or customerUDF as the closing entry.
			if(isUnifiedselfserviceEnabled){
				confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields", "Link", "customerUDF"});
				confDet.add(new String[]{"sdp.admin.leftpanel.general.webportal", "LastLink", "webPortal"});
			}else{
				if(isProductUnifiedEnabled){
					confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields", "Link", "customerUDF"});
					confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields", "LastLink", "salesUDF"});
				}else{
					confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields", "LastLink", "customerUDF"});
				}
			}
		}
		
		// The rate type link appears here only when Contracts is on, while holidays still closes
		// the section in every case.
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
		// With Active Directory on, queues becomes an ordinary link and two directory links
		// follow, the last one closing the user section; otherwise queues closes it.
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
		// The organization section has no conditions; its five entries always end with the backup
		// schedule as the closing entry.
		confDet.add(new String[]{"sdp.admin.organization.settings", "Header", "organizationsettings"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.organization", "Link", "orgdetails"});
		confDet.add(new String[]{"sdp.admin.leftpanel.general.settings", "Link", "settings"});
		confDet.add(new String[]{"sdp.admin.backup.system.notification", "Link", "generalnotifrules"});
		confDet.add(new String[]{"sdp.admin.archive.settings.title", "Link", "archiveSettings"});
		confDet.add(new String[]{"sdp.admin.leftpanel.general.backupschedule", "LastLink", "backup"});
		// In the integration section the API, telephony and three module links are each optional,
		// while the twitter and remote assistance links are added unconditionally.
		confDet.add(new String[]{"sdp.admin.leftpanel.integrationandaddons", "Header", "integrationsettings"});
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

		// The custom schedules entry always closes the integration section, so the optional links
		// above never need to close it.
		confDet.add(new String[]{"sdp.admin.custom.schedules", "LastLink", "customschedule"});
		
	
      out.write("\n\n<div class=\"accWrapper\">\n\n");
 
			// Same rendering loop as in the other branch, differing only in indentation and in the
			// click handler name.
			for(int cnt=0; cnt<confDet.size(); cnt++){
				String[] linkDet = (String[]) confDet.get(cnt);
				String text = bnd.getString(linkDet[0]);
				if("Header".equals(linkDet[1])){
		
      out.write("\n\t\t\t<div onclick=\"runAccordion('");
      out.print(linkDet[2]);
      out.write("');\">\n");
// Both branches write the same title holder here, so in this layout the user section title has no
// special margin.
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

				} else if("Link".equals(linkDet[1])) {
		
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
      // Right-hand content area; its caption is the localized rate type title.
      out.write("\n\t</td>\n\t<td align=\"right\" class=\"admindeptsetcontarea\">\n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t<tr> \n\t\t\t<td align=\"left\" valign=\"top\" class=\"bbot\"> \n\t\t\t\t\t<span class=\"captionTitleTxt\">");
      out.print(bnd.getString("sdp.admin.contractsettings.ratetype"));
      out.write("</span>\n\t\t\t\t\t\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td width=\"100%\" align=\"left\" valign=\"bottom\" class=\"fontBigBold\">\n\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t\n");
      // Hidden message box that client script fills and shows with the result of an operation; the
      // X link hides it again through closeSuccessmsg.
      out.write("\n<tr>\n\t<td>\n\t\t<div id=\"validnMsg\" style=\"display:none; margin:5px 0px 5px 0px;\">\n\t\t\t<table border=\"0\" cellpadding=\"2\" cellspacing=\"0\" align=\"center\" style=\"margin-top:2px;\" >\n\t\t\t    <tr>\n\t\t\t        <td valign=\"middle\"><span id=\"validnmsgspan\" class=\"validSuccess\"></span></td>\n\t\t\t        <td valign=\"middle\" style=\"padding-top:5px;\"><span id=\"validnMsgstr\"></span></td>\n\t\t\t        <td valign=\"middle\" style=\"padding-top:5px; font:15px;\"><a href=\"javascript:void(0);\" onclick=\"javascript:closeSuccessmsg();\"><strong> X </strong></a></td>\n\t\t\t    </tr>\n\t\t\t</table>\n\t\t</div>\n\t</td>\n</tr>\n");
      out.write('\n');
      // These hidden inputs carry localized texts, the fetch failure and the delete confirmation,
      // that client script can read by element id, so the texts follow the request locale.
      out.write("\n\t\t\t\t\t\t\n\t\t\t\t\t<tr> \n\t\t\t\t\t\t<td align=\"left\" valign=\"top\">\n\t<input type=\"hidden\" id=\"editRateTypeerror\" value=\"");
      out.print(bnd.getString("sdp.admin.ratetype.failure.fetch.details"));
      out.write("\">\n\t<input type=\"hidden\" id=\"confirmRateTypeDelete\" value=\"");
      out.print(bnd.getString("sdp.admin.ratetype.listview.delete.confirmdelete"));
      out.write("\">\n\t\t\t\t\t\t<div id=\"rateTypeList\" style=\"display:block;\">\t\n\t\t\t\t\t\t");
      // The form cancels its own submit, so pressing Enter sends nothing; saving and updating
      // happen only through the button handlers.
      out.write("\n<form name=\"RateTypeDefForm\" onsubmit=\"return false;\">\n\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"4\"  class=\"whitebgBorder\">\n        \t<tr> \n                \t<td align=\"left\" valign=\"middle\" nowrap=\"nowrap\" background=\"/images/filterbg.gif\"> \n                         \t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\n                                \t<tr> \n                                        \t<td width=\"86%\" nowrap=\"nowrap\" class=\"fontBigBold\" > \n                                                 \t");
      out.print(bnd.getString("sdp.admin.ratetype.list"));
      out.write("\n\t\t\t\t\t\t</td>\n\t\t\t\t\t\t<td width=\"200\" align=\"right\" nowrap=\"nowrap\" class=\"fontBigBold\">\n\t\t\t\t\t\t\t<a href=\"javascript:void(0);\" onclick=\"javascript:addRateType();\" class=\"fontBlackBold\">");
      out.print(bnd.getString("sdp.admin.ratetype.addnew"));
      out.write("</a>\n\t\t\t\t\t\t</td>\n                                         </tr>\n                                 </table>\n\t\t  \t</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td id=\"add_ratetype\" style=\"display:none\">\n\t\t\t\t<div>\n\t  \t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\n\t\t  \t\t\t<tr>\n\t\t\t\t\t\t<td align=\"right\" colspan=\"2\"><span class=\"mandatory\">*</span>");
      out.print(bnd.getString("sdp.request.customform.mandatory"));
      out.write("</td>\n\t\t\t\t\t</tr>\n\t\t  \t\t\t<tr>\n\t\t\t  \t\t\t<td align=\"left\" valign=\"top\" width=\"25%\">\t\n\t\t\t\t  \t\t\t");
      out.print(bnd.getString("sdp.admin.ratetype.name"));
      out.write("<span class=\"mandatory\">*</span>\n\t\t\t  \t\t\t</td>\n\t\t\t  \t\t\t<td align=\"left\">\n\t\t\t\t\t\t\t<input id=\"rateTypeName\" type=text name=\"name\" class=\"formStyle\" style=\"width: 300px;\" onfocus=\"jQuery('#errorsCorrect').slideFadeOut();\"/>\n\t\t\t\t\t\t\t<div class=\"redTxt clearboth\" style=\"margin: 5px 0px 10px 0px; display: none;\" id=\"errorsCorrect\">");
      out.print(bnd.getString("sdp.admin.ratetype.namejserror"));
      out.write("</div>\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t  \t\t\t<tr>\n\t\t\t\t\t\t<td align=\"left\">\n\t\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.common.desc"));
      // The empty hidden field and the two button rows serve add and edit: the row with id
      // saveRateType calls saveRateType, and the row with id editRateType starts hidden by its
      // class and calls updateRateType; both Cancel buttons call addRateType.
      out.write("\n\t\t\t\t\t\t</td>\n\t\t\t\t\t\t<td align=\"left\">\n\t\t\t\t\t\t\t<textarea rows=\"4\" id=\"rateTypeDescription\" name=\"description\" class=\"formStyle\" style=\"width: 300px;\"></textarea>\n\t\t\t\t\t\t</td>\n\t\t  \t\t\t</tr>\t\t\t\t\t\t\t\t\n\t\t  \n\t\t  \t\t\t<tr>\n\t\t\t\t\t\t<td align=\"left\">&nbsp;</td><td align=\"left\">&nbsp;</td>\n\t\t\t\t\t</tr>\n\n\t\t  \t\t\t<tr>\n\t\t\t  \t\t\t<td align=\"left\">&nbsp;</td>\n\t\t\t  \t\t\t<td align=\"left\">\n\t\t\t\t  \t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" >\n\t\t\t\t\t\t\t\t<input type=\"hidden\" value=\"\" id=\"editRateTypeID\">\n\t\t\t\t\t\t\t\t<tr id=\"saveRateType\" class=\"showtemp\" >\n\t\t\t\t\t\t\t\t\t<td>\n\t\t\t\t\t\t\t  \t\t\t<input type=\"button\" name=\"save2\" value=\"");
      out.print(bnd.getString("sdp.common.save"));
      out.write("\" class=\"formStylebutton\"  onclick=\"javascript:saveRateType();\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;\n\t\t\t\t\t\t\t \t \t\t<input type=\"button\" name=\"cancel\" value=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" class=\"formStylebutton\"  onclick=\"javascript:addRateType()\">\n\t\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t<tr id=\"editRateType\" class=\"hide\" >\n\t\t\t\t\t\t\t\t\t<td>\n\t\t\t\t\t\t\t  \t\t\t<input type=\"button\" name=\"update2\" value=\"");
      out.print(bnd.getString("sdp.common.save"));
      out.write("\" class=\"formStylebutton\"  onclick=\"javascript:updateRateType();\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;\n\t\t\t\t\t\t\t  \t\t\t<input type=\"button\" name=\"cancel\" value=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" class=\"formStylebutton\"  onclick=\"javascript:addRateType()\">\n\t\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t  \t\t\t</table><br />\n\t\t\t  \t\t\t</td>\n\t\t  \t\t\t</tr>\n\t\t\t\t\t\n\t  \t\t\t</table>\n  \t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n\t\t ");
      // The list container stays empty when the model attribute is absent, because everything
      // inside it is guarded by the presence check below.
      out.write("\n\t\t<tr>\n\t\t\t<td style=\"padding:0px;\">\n\t\t\t\t<div id=\"rateTypeListView\">\n\t\t\t\t");
      //  logic:present
      org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_0 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_scope_name.get(org.apache.struts.taglib.logic.PresentTag.class);
      // Presence check on the request attribute "rateTypeModel"; its body, which holds the whole
      // list table, is evaluated only when the attribute exists.
      _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_0.setParent(null);
      _jspx_th_logic_present_0.setName("rateTypeModel");
      _jspx_th_logic_present_0.setScope("request");
      int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
      // This tag's body is written straight to the current writer, because no body buffer is
      // pushed for it, unlike the list tags inside it.
      if (_jspx_eval_logic_present_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t\t\t");
          //  table:table
          com.adventnet.webclient.components.table.TableModelTag _jspx_th_table_table_0 = (com.adventnet.webclient.components.table.TableModelTag) _jspx_tagPool_table_table_dataSource.get(com.adventnet.webclient.components.table.TableModelTag.class);
          // The list tag reads its data from the model named "rateTypeModel" and publishes paging
          // and count values as page attributes, which are read back after each start and each
          // repetition.
          _jspx_th_table_table_0.setPageContext(_jspx_page_context);
          _jspx_th_table_table_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_present_0);
          _jspx_th_table_table_0.setDataSource("rateTypeModel");
          int _jspx_eval_table_table_0 = _jspx_th_table_table_0.doStartTag();
          if (_jspx_eval_table_table_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            // These locals mirror attributes set by the list tag; they are refreshed below but not
            // used anywhere else in this method.
            java.lang.Long RECORDS_COUNT = null;
            java.lang.Long START_INDEX = null;
            java.lang.Long END_INDEX = null;
            java.lang.Integer COLUMN_COUNT = null;
            java.lang.Integer ROW_COUNT = null;
            java.lang.String USER_VAR = null;
            java.lang.String ORIGINAL_VAR = null;
            do {
              // A start result other than 1 (EVAL_BODY_INCLUDE) means the tag wants its body
              // buffered, so a body writer is pushed and out points at it until the matching
              // popBody; writes in between go into the tag's buffer, not the response.
              if (_jspx_eval_table_table_0 != 1) {
                out = _jspx_page_context.pushBody();
                _jspx_th_table_table_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                _jspx_th_table_table_0.doInitBody();
              }
              RECORDS_COUNT = (java.lang.Long) _jspx_page_context.findAttribute("RECORDS_COUNT");
              START_INDEX = (java.lang.Long) _jspx_page_context.findAttribute("START_INDEX");
              END_INDEX = (java.lang.Long) _jspx_page_context.findAttribute("END_INDEX");
              COLUMN_COUNT = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_COUNT");
              ROW_COUNT = (java.lang.Integer) _jspx_page_context.findAttribute("ROW_COUNT");
              USER_VAR = (java.lang.String) _jspx_page_context.findAttribute("USER_VAR");
              ORIGINAL_VAR = (java.lang.String) _jspx_page_context.findAttribute("ORIGINAL_VAR");
              do {
                out.write("\n\t\t\t\t\t");
                // Header row: the first empty cell sits above the delete icons, and the columns
                // iterator below adds the remaining header cells.
                out.write("<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"1\" id=\"RateType_table\">\n\t<tr class=\"headligreenBg\" id=\"RateType_MainRow\"> \n\t\t\t\t<td width=\"20px\" height=\"20\" class=\"fontBlackBold\" id=\"RateType_DELETE\"></td>\n\t");
                //  table:columns
                com.adventnet.webclient.components.table.TableIteratorTag _jspx_th_table_columns_0 = (com.adventnet.webclient.components.table.TableIteratorTag) _jspx_tagPool_table_columns.get(com.adventnet.webclient.components.table.TableIteratorTag.class);
                // Column iterator for the header row; it is given back to its pool only after
                // doEndTag returns something other than SKIP_PAGE.
                _jspx_th_table_columns_0.setPageContext(_jspx_page_context);
                _jspx_th_table_columns_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_table_table_0);
                int _jspx_eval_table_columns_0 = _jspx_th_table_columns_0.doStartTag();
                if (_jspx_eval_table_columns_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                  java.lang.Integer COLUMN_INDEX = null;
                  do {
                    if (_jspx_eval_table_columns_0 != 1) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_table_columns_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                      _jspx_th_table_columns_0.doInitBody();
                    }
                    COLUMN_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_INDEX");
                    do {
                      out.write("\n\t\t\t");
                      //  table:header
                      com.adventnet.webclient.components.table.HeaderDataTag _jspx_th_table_header_0 = (com.adventnet.webclient.components.table.HeaderDataTag) _jspx_tagPool_table_header_headerName.get(com.adventnet.webclient.components.table.HeaderDataTag.class);
                      _jspx_th_table_header_0.setPageContext(_jspx_page_context);
                      _jspx_th_table_header_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_table_columns_0);
                      // The header named "RATETYPEID" gets an empty cell, the column above the
                      // edit icons, rather than a visible label.
                      _jspx_th_table_header_0.setHeaderName("RATETYPEID");
                      int _jspx_eval_table_header_0 = _jspx_th_table_header_0.doStartTag();
                      if (_jspx_eval_table_header_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        java.lang.Object HEADER = null;
                        do {
                          if (_jspx_eval_table_header_0 != 1) {
                            out = _jspx_page_context.pushBody();
                            _jspx_th_table_header_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                            _jspx_th_table_header_0.doInitBody();
                          }
                          HEADER = _jspx_page_context.findAttribute("HEADER");
                          do {
                            out.write("\n\t\t\t\t<td width=\"20px\" height=\"20\" class=\"fontBlackBold\" id=\"RateType_EDIT\"></td>\n\t\t\t");
                            // The body repeats only while doAfterBody returns EVAL_BODY_AGAIN; any
                            // other result ends the loop, and the pushed writer, if any, is then
                            // popped.
                            int evalDoAfterBody = _jspx_th_table_header_0.doAfterBody();
                            HEADER = _jspx_page_context.findAttribute("HEADER");
                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                              break;
                          } while (true);
                          if (_jspx_eval_table_header_0 != 1) {
                            out = _jspx_page_context.popBody();
                          }
                        } while (false);
                      }
                      // SKIP_PAGE from any tag's doEndTag stops the whole page at once; the
                      // handler is then not given back to its pool.
                      if (_jspx_th_table_header_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        return;
                      }
                      // Returning the handler is safe only after doEndTag has finished, because
                      // the same pool then lends it out again for the next header tag.
                      _jspx_tagPool_table_header_headerName.reuse(_jspx_th_table_header_0);
                      out.write("\n\t\t\t");
                      //  table:header
                      com.adventnet.webclient.components.table.HeaderDataTag _jspx_th_table_header_1 = (com.adventnet.webclient.components.table.HeaderDataTag) _jspx_tagPool_table_header_headerName.get(com.adventnet.webclient.components.table.HeaderDataTag.class);
                      _jspx_th_table_header_1.setPageContext(_jspx_page_context);
                      _jspx_th_table_header_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_table_columns_0);
                      _jspx_th_table_header_1.setHeaderName("RateTypeName");
                      int _jspx_eval_table_header_1 = _jspx_th_table_header_1.doStartTag();
                      if (_jspx_eval_table_header_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        java.lang.Object HEADER = null;
                        do {
                          if (_jspx_eval_table_header_1 != 1) {
                            out = _jspx_page_context.pushBody();
                            _jspx_th_table_header_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                            _jspx_th_table_header_1.doInitBody();
                          }
                          HEADER = _jspx_page_context.findAttribute("HEADER");
                          do {
                            out.write("\n\t\t\t\t<td width=\"50%\" height=\"20\" class=\"fontBlackBold\" id=\"RateType_NAME\">&nbsp;");
                            // The helper writes the localized label for the name column; a true
                            // result means SKIP_PAGE, so the page stops here.
                            if (_jspx_meth_bean_message_0(_jspx_th_table_header_1, _jspx_page_context))
                              return;
                            out.write("</td>\n\t\t\t");
                            int evalDoAfterBody = _jspx_th_table_header_1.doAfterBody();
                            HEADER = _jspx_page_context.findAttribute("HEADER");
                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                              break;
                          } while (true);
                          if (_jspx_eval_table_header_1 != 1) {
                            out = _jspx_page_context.popBody();
                          }
                        } while (false);
                      }
                      if (_jspx_th_table_header_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        return;
                      }
                      _jspx_tagPool_table_header_headerName.reuse(_jspx_th_table_header_1);
                      out.write("\n\t\t\t");
                      //  table:header
                      com.adventnet.webclient.components.table.HeaderDataTag _jspx_th_table_header_2 = (com.adventnet.webclient.components.table.HeaderDataTag) _jspx_tagPool_table_header_headerName.get(com.adventnet.webclient.components.table.HeaderDataTag.class);
                      _jspx_th_table_header_2.setPageContext(_jspx_page_context);
                      _jspx_th_table_header_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_table_columns_0);
                      _jspx_th_table_header_2.setHeaderName("RATETYPEDESCRIPTION");
                      int _jspx_eval_table_header_2 = _jspx_th_table_header_2.doStartTag();
                      if (_jspx_eval_table_header_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        java.lang.Object HEADER = null;
                        do {
                          if (_jspx_eval_table_header_2 != 1) {
                            out = _jspx_page_context.pushBody();
                            _jspx_th_table_header_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                            _jspx_th_table_header_2.doInitBody();
                          }
                          HEADER = _jspx_page_context.findAttribute("HEADER");
                          do {
                            out.write("\n\t\t\t\t<td width=\"50%\" height=\"20\" class=\"fontBlackBold\" id=\"RateType_DESCRIPTION\">&nbsp;");
                            if (_jspx_meth_bean_message_1(_jspx_th_table_header_2, _jspx_page_context))
                              return;
                            out.write("</td>\n\t\t\t");
                            int evalDoAfterBody = _jspx_th_table_header_2.doAfterBody();
                            HEADER = _jspx_page_context.findAttribute("HEADER");
                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                              break;
                          } while (true);
                          if (_jspx_eval_table_header_2 != 1) {
                            out = _jspx_page_context.popBody();
                          }
                        } while (false);
                      }
                      if (_jspx_th_table_header_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        return;
                      }
                      _jspx_tagPool_table_header_headerName.reuse(_jspx_th_table_header_2);
                      out.write('\n');
                      out.write('\t');
                      // The column iterator repeats its body while it returns EVAL_BODY_AGAIN, so
                      // the three header tags are evaluated once per pass.
                      int evalDoAfterBody = _jspx_th_table_columns_0.doAfterBody();
                      COLUMN_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_INDEX");
                      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_table_columns_0 != 1) {
                      out = _jspx_page_context.popBody();
                    }
                  } while (false);
                }
                if (_jspx_th_table_columns_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                  return;
                }
                _jspx_tagPool_table_columns.reuse(_jspx_th_table_columns_0);
                out.write("\n\t\t</tr>\n\t");
                //  table:rows
                com.adventnet.webclient.components.table.RowTag _jspx_th_table_rows_0 = (com.adventnet.webclient.components.table.RowTag) _jspx_tagPool_table_rows_originalValuesRequired.get(com.adventnet.webclient.components.table.RowTag.class);
                // Row iterator over the model; the original-values flag is passed as the string
                // "false".
                _jspx_th_table_rows_0.setPageContext(_jspx_page_context);
                _jspx_th_table_rows_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_table_table_0);
                _jspx_th_table_rows_0.setOriginalValuesRequired("false");
                int _jspx_eval_table_rows_0 = _jspx_th_table_rows_0.doStartTag();
                if (_jspx_eval_table_rows_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                  java.lang.Integer ROW_INDEX = null;
                  do {
                    if (_jspx_eval_table_rows_0 != 1) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_table_rows_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                      _jspx_th_table_rows_0.doInitBody();
                    }
                    // ROW_INDEX is set by the row tag for each row and read again after each
                    // doAfterBody call.
                    ROW_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("ROW_INDEX");
                    do {
                      out.write('\n');
                      out.write('\t');
                      out.write('\t');
                      // The row index is read from page scope only, not with findAttribute, and is
                      // unboxed without a check, so the row tag must store it there for every row.
                      java.lang.Integer ri = (java.lang.Integer) pageContext.getAttribute("ROW_INDEX");
                      int rowIndex = ri.intValue();
                      // Rows alternate between two classes: index 0 gives "row0", index 3 gives
                      // "row1".
                      int r = rowIndex % 2;
                      out.write("\n\t\t<tr class=\"row");
                      out.print(r);
                      out.write("\"> \n\t\t\t\t");

					// Each row's values come from a Properties object in the "DATA_PROPERTIES"
					// page attribute; the ID must be a non-null Long, and its toString yields only
					// digits and an optional minus sign. A missing or differently typed value
					// throws, and the outer catch hands the error to the page handler.
					String rateTypeID = ((java.lang.Long) ((java.util.Properties) pageContext.getAttribute("DATA_PROPERTIES")).get("RATETYPEID")).toString();
					String rateTypeName = (String)((java.util.Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("RateTypeName");
					String rateTypeDesc = (String)((java.util.Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("RATETYPEDESCRIPTION");
					// the normal rate is shown with disabled edit and delete icons
					if("sdp.ratetype.normalrate.name".equals(rateTypeName) || "Normal Rate".equals(rateTypeName)){
						
							// For the normal rate both name and description are treated as
							// resource keys; unlike the other branch these lookups sit outside any
							// try, so a failed lookup ends the page through the outer catch.
							rateTypeName = bnd.getString(rateTypeName); 
							rateTypeDesc = bnd.getString(rateTypeDesc); 
				
      // Escaping comes after localization, so translated text is escaped too. The escaped name is
      // reused as the tooltip argument inside a double-quoted title attribute, where the &quot;
      // conversion keeps the attribute intact. It must not be escaped a second time, or "&" would
      // show as "&amp;".
      rateTypeName = escapeHtml(rateTypeName);
      rateTypeDesc = escapeHtml(rateTypeDesc);
      // The normal rate's delete control uses the disabled icon with a link that does nothing;
      // only the tooltip names the rate type.
      out.write("\t\n\t\t\t\t\t\t<td nowrap=\"nowrap\" height=\"18\" class=\"fontBlack\"><a href=\"javascript:void(0)\" onclick=\"javascript:void(0)\" class=\"FontBlackLink\"><img src=\"/images/deleteicondis.gif\" width=\"19\" height=\"13\" hspace=\"4\" vspace=\"0\" border=\"0\" title=\"");
      //  bean:message
      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_2 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_arg0_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      // Writes the localized delete tooltip with the escaped name as its first argument, straight
      // into the title attribute.
      _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_table_rows_0);
      _jspx_th_bean_message_2.setKey("sdp.admin.ratetype.listview.delete.tooltip");
      _jspx_th_bean_message_2.setArg0(rateTypeName);
      _jspx_th_bean_message_2.doStartTag();
      if (_jspx_th_bean_message_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_bean_message_key_arg0_nobody.reuse(_jspx_th_bean_message_2);
      out.write("\"></a></td>\n\t\t\t");
      //  table:columns
      com.adventnet.webclient.components.table.TableIteratorTag _jspx_th_table_columns_1 = (com.adventnet.webclient.components.table.TableIteratorTag) _jspx_tagPool_table_columns.get(com.adventnet.webclient.components.table.TableIteratorTag.class);
      // Column iterator for one normal-rate row; its three cell tags write the edit, name and
      // description cells in the order given.
      _jspx_th_table_columns_1.setPageContext(_jspx_page_context);
      _jspx_th_table_columns_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_table_rows_0);
      int _jspx_eval_table_columns_1 = _jspx_th_table_columns_1.doStartTag();
      if (_jspx_eval_table_columns_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        java.lang.Integer COLUMN_INDEX = null;
        do {
          if (_jspx_eval_table_columns_1 != 1) {
            out = _jspx_page_context.pushBody();
            _jspx_th_table_columns_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
            _jspx_th_table_columns_1.doInitBody();
          }
          COLUMN_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_INDEX");
          do {
            out.write("\n\t\t\t\t");
            //  table:cell
            com.adventnet.webclient.components.table.CellDataTag _jspx_th_table_cell_0 = (com.adventnet.webclient.components.table.CellDataTag) _jspx_tagPool_table_cell_columnName.get(com.adventnet.webclient.components.table.CellDataTag.class);
            _jspx_th_table_cell_0.setPageContext(_jspx_page_context);
            _jspx_th_table_cell_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_table_columns_1);
            // The cell named "RATETYPEID" writes the disabled edit icon instead of the ID value.
            _jspx_th_table_cell_0.setColumnName("RATETYPEID");
            int _jspx_eval_table_cell_0 = _jspx_th_table_cell_0.doStartTag();
            if (_jspx_eval_table_cell_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
              java.lang.Object VALUE = null;
              do {
                if (_jspx_eval_table_cell_0 != 1) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_table_cell_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                  _jspx_th_table_cell_0.doInitBody();
                }
                VALUE = _jspx_page_context.findAttribute("VALUE");
                do {
                  out.write("\n\t\t\t\t\t<td nowrap=\"nowrap\" height=\"18\" class=\"fontBlack\"><a href=\"javascript:void(0)\" onclick=\"javascript:void(0)\"><img src=\"/images/editicondis.gif\" width=\"19\" height=\"13\" hspace=\"4\" vspace=\"0\" border=\"0\" title=\"");
                  //  bean:message
                  org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_3 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_arg0_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
                  // Same tooltip pattern as above with the edit key, nested under the cell tag
                  // rather than the row tag.
                  _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
                  _jspx_th_bean_message_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_table_cell_0);
                  _jspx_th_bean_message_3.setKey("sdp.admin.ratetype.listview.edit.tooltip");
                  _jspx_th_bean_message_3.setArg0(rateTypeName);
                  _jspx_th_bean_message_3.doStartTag();
                  if (_jspx_th_bean_message_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
                    return;
                  _jspx_tagPool_bean_message_key_arg0_nobody.reuse(_jspx_th_bean_message_3);
                  out.write("\"></a></td>\n\t\t\t\t");
                  int evalDoAfterBody = _jspx_th_table_cell_0.doAfterBody();
                  VALUE = _jspx_page_context.findAttribute("VALUE");
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_table_cell_0 != 1) {
                  out = _jspx_page_context.popBody();
                }
              } while (false);
            }
            if (_jspx_th_table_cell_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              return;
            }
            _jspx_tagPool_table_cell_columnName.reuse(_jspx_th_table_cell_0);
            out.write("\n\t\t\t\t");
            //  table:cell
            com.adventnet.webclient.components.table.CellDataTag _jspx_th_table_cell_1 = (com.adventnet.webclient.components.table.CellDataTag) _jspx_tagPool_table_cell_columnName.get(com.adventnet.webclient.components.table.CellDataTag.class);
            _jspx_th_table_cell_1.setPageContext(_jspx_page_context);
            _jspx_th_table_cell_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_table_columns_1);
            _jspx_th_table_cell_1.setColumnName("RateTypeName");
            int _jspx_eval_table_cell_1 = _jspx_th_table_cell_1.doStartTag();
            if (_jspx_eval_table_cell_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
              java.lang.Object VALUE = null;
              do {
                if (_jspx_eval_table_cell_1 != 1) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_table_cell_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                  _jspx_th_table_cell_1.doInitBody();
                }
                VALUE = _jspx_page_context.findAttribute("VALUE");
                do {
                  // Prints the escaped, localized name; the cell tag's own VALUE is read but not
                  // printed.
                  out.write("\n\t\t\t\t\t<td  height=\"18\" class=\"fontBlack\">&nbsp;");
                  out.print(rateTypeName);
                  out.write("</a></td>\n\t\t\t\t");
                  int evalDoAfterBody = _jspx_th_table_cell_1.doAfterBody();
                  VALUE = _jspx_page_context.findAttribute("VALUE");
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_table_cell_1 != 1) {
                  out = _jspx_page_context.popBody();
                }
              } while (false);
            }
            if (_jspx_th_table_cell_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              return;
            }
            _jspx_tagPool_table_cell_columnName.reuse(_jspx_th_table_cell_1);
            out.write("\n\t\t\t\t");
            //  table:cell
            com.adventnet.webclient.components.table.CellDataTag _jspx_th_table_cell_2 = (com.adventnet.webclient.components.table.CellDataTag) _jspx_tagPool_table_cell_columnName.get(com.adventnet.webclient.components.table.CellDataTag.class);
            _jspx_th_table_cell_2.setPageContext(_jspx_page_context);
            _jspx_th_table_cell_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_table_columns_1);
            // The description cell likewise prints the escaped description rather than the cell
            // tag's value.
            _jspx_th_table_cell_2.setColumnName("RATETYPEDESCRIPTION");
            int _jspx_eval_table_cell_2 = _jspx_th_table_cell_2.doStartTag();
            if (_jspx_eval_table_cell_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
              java.lang.Object VALUE = null;
              do {
                if (_jspx_eval_table_cell_2 != 1) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_table_cell_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                  _jspx_th_table_cell_2.doInitBody();
                }
                VALUE = _jspx_page_context.findAttribute("VALUE");
                do {
                  out.write("\n\t\t\t\t\t<td  height=\"18\" class=\"fontBlack\">&nbsp;");
                  out.print(rateTypeDesc);
                  out.write("</td>\n\t\t\t\t");
                  int evalDoAfterBody = _jspx_th_table_cell_2.doAfterBody();
                  VALUE = _jspx_page_context.findAttribute("VALUE");
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_table_cell_2 != 1) {
                  out = _jspx_page_context.popBody();
                }
              } while (false);
            }
            if (_jspx_th_table_cell_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              return;
            }
            _jspx_tagPool_table_cell_columnName.reuse(_jspx_th_table_cell_2);
            out.write("\n\t\t\t");
            int evalDoAfterBody = _jspx_th_table_columns_1.doAfterBody();
            COLUMN_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_INDEX");
            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
              break;
          } while (true);
          if (_jspx_eval_table_columns_1 != 1) {
            out = _jspx_page_context.popBody();
          }
        } while (false);
      }
      if (_jspx_th_table_columns_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_table_columns.reuse(_jspx_th_table_columns_1);
      // Ends the normal-rate branch; the following branch handles every other rate type.
      out.write("\n\n\t\t\t\t");

					}else{
						// Custom rate types may hold plain text that is not a resource key, so
						// each lookup failure is swallowed and keeps the stored text. Because the
						// name is looked up first, a name that resolves followed by a description
						// that fails leaves the name localized and the description as stored.
						try{
							rateTypeName = bnd.getString(rateTypeName); 
							rateTypeDesc = bnd.getString(rateTypeDesc); 
						}catch(Exception e){
							// keep the stored text when it cannot be resolved
						}
						// Escaping is done once after the lookups, so the table cells and the
						// tooltip argument both receive the escaped text.
						rateTypeName = escapeHtml(rateTypeName);
						rateTypeDesc = escapeHtml(rateTypeDesc);
						
      // The delete link passes the row's ID, which is the Long's decimal form, to deleteRateType
      // inside single quotes.
      out.write("\n\n\t\t\t\t\n\t\t\t\t\t<td nowrap=\"nowrap\" height=\"18\" class=\"fontBlack\"><a href=\"javascript:void(0)\" onclick=\"deleteRateType('");
      out.print(rateTypeID);
      out.write("')\" class=\"FontBlackLink\"><img src=\"/images/deleteicon.gif\" width=\"19\" height=\"13\" hspace=\"4\" vspace=\"0\" border=\"0\" title=\"");
      //  bean:message
      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_4 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_arg0_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      // Same delete tooltip as for the normal rate, but next to an active delete link.
      _jspx_th_bean_message_4.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_4.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_table_rows_0);
      _jspx_th_bean_message_4.setKey("sdp.admin.ratetype.listview.delete.tooltip");
      _jspx_th_bean_message_4.setArg0(rateTypeName);
      _jspx_th_bean_message_4.doStartTag();
      if (_jspx_th_bean_message_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_bean_message_key_arg0_nobody.reuse(_jspx_th_bean_message_4);
      out.write("\"></a></td>\n\t\t\t");
      //  table:columns
      com.adventnet.webclient.components.table.TableIteratorTag _jspx_th_table_columns_2 = (com.adventnet.webclient.components.table.TableIteratorTag) _jspx_tagPool_table_columns.get(com.adventnet.webclient.components.table.TableIteratorTag.class);
      _jspx_th_table_columns_2.setPageContext(_jspx_page_context);
      _jspx_th_table_columns_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_table_rows_0);
      int _jspx_eval_table_columns_2 = _jspx_th_table_columns_2.doStartTag();
      if (_jspx_eval_table_columns_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        java.lang.Integer COLUMN_INDEX = null;
        do {
          if (_jspx_eval_table_columns_2 != 1) {
            out = _jspx_page_context.pushBody();
            _jspx_th_table_columns_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
            _jspx_th_table_columns_2.doInitBody();
          }
          COLUMN_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_INDEX");
          do {
            out.write("\n\t\t\t\t");
            //  table:cell
            com.adventnet.webclient.components.table.CellDataTag _jspx_th_table_cell_3 = (com.adventnet.webclient.components.table.CellDataTag) _jspx_tagPool_table_cell_columnName.get(com.adventnet.webclient.components.table.CellDataTag.class);
            _jspx_th_table_cell_3.setPageContext(_jspx_page_context);
            _jspx_th_table_cell_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_table_columns_2);
            // The cell named "RATETYPEID" becomes the active edit link that passes the ID to
            // editRateType.
            _jspx_th_table_cell_3.setColumnName("RATETYPEID");
            int _jspx_eval_table_cell_3 = _jspx_th_table_cell_3.doStartTag();
            if (_jspx_eval_table_cell_3 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
              java.lang.Object VALUE = null;
              do {
                if (_jspx_eval_table_cell_3 != 1) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_table_cell_3.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                  _jspx_th_table_cell_3.doInitBody();
                }
                VALUE = _jspx_page_context.findAttribute("VALUE");
                do {
                  // The edit anchor uses the editico class with a tooltip and no image, unlike the
                  // disabled icon in the normal-rate branch.
                  out.write("\n\t\t\t\t\t<td nowrap=\"nowrap\" height=\"18\" class=\"fontBlack\" align=\"center\"><a href=\"javascript:void(0)\" onclick=\"editRateType('");
                  out.print(rateTypeID);
                  out.write("')\" class=\"editico\" title=\"");
                  //  bean:message
                  org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_5 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_arg0_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
                  _jspx_th_bean_message_5.setPageContext(_jspx_page_context);
                  _jspx_th_bean_message_5.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_table_cell_3);
                  _jspx_th_bean_message_5.setKey("sdp.admin.ratetype.listview.edit.tooltip");
                  _jspx_th_bean_message_5.setArg0(rateTypeName);
                  _jspx_th_bean_message_5.doStartTag();
                  if (_jspx_th_bean_message_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
                    return;
                  _jspx_tagPool_bean_message_key_arg0_nobody.reuse(_jspx_th_bean_message_5);
                  out.write("\"></a></td>\n\t\t\t\t");
                  int evalDoAfterBody = _jspx_th_table_cell_3.doAfterBody();
                  VALUE = _jspx_page_context.findAttribute("VALUE");
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_table_cell_3 != 1) {
                  out = _jspx_page_context.popBody();
                }
              } while (false);
            }
            if (_jspx_th_table_cell_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              return;
            }
            _jspx_tagPool_table_cell_columnName.reuse(_jspx_th_table_cell_3);
            out.write("\n\t\t\t\t");
            //  table:cell
            com.adventnet.webclient.components.table.CellDataTag _jspx_th_table_cell_4 = (com.adventnet.webclient.components.table.CellDataTag) _jspx_tagPool_table_cell_columnName.get(com.adventnet.webclient.components.table.CellDataTag.class);
            _jspx_th_table_cell_4.setPageContext(_jspx_page_context);
            _jspx_th_table_cell_4.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_table_columns_2);
            // The name and description cells match the normal-rate branch and print the escaped
            // local values.
            _jspx_th_table_cell_4.setColumnName("RateTypeName");
            int _jspx_eval_table_cell_4 = _jspx_th_table_cell_4.doStartTag();
            if (_jspx_eval_table_cell_4 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
              java.lang.Object VALUE = null;
              do {
                if (_jspx_eval_table_cell_4 != 1) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_table_cell_4.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                  _jspx_th_table_cell_4.doInitBody();
                }
                VALUE = _jspx_page_context.findAttribute("VALUE");
                do {
                  out.write("\n\t\t\t\t\t<td  height=\"18\" class=\"fontBlack\">&nbsp;");
                  out.print(rateTypeName);
                  out.write("</a></td>\n\t\t\t\t");
                  int evalDoAfterBody = _jspx_th_table_cell_4.doAfterBody();
                  VALUE = _jspx_page_context.findAttribute("VALUE");
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_table_cell_4 != 1) {
                  out = _jspx_page_context.popBody();
                }
              } while (false);
            }
            if (_jspx_th_table_cell_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              return;
            }
            _jspx_tagPool_table_cell_columnName.reuse(_jspx_th_table_cell_4);
            out.write("\n\t\t\t\t");
            //  table:cell
            com.adventnet.webclient.components.table.CellDataTag _jspx_th_table_cell_5 = (com.adventnet.webclient.components.table.CellDataTag) _jspx_tagPool_table_cell_columnName.get(com.adventnet.webclient.components.table.CellDataTag.class);
            _jspx_th_table_cell_5.setPageContext(_jspx_page_context);
            _jspx_th_table_cell_5.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_table_columns_2);
            _jspx_th_table_cell_5.setColumnName("RATETYPEDESCRIPTION");
            int _jspx_eval_table_cell_5 = _jspx_th_table_cell_5.doStartTag();
            if (_jspx_eval_table_cell_5 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
              java.lang.Object VALUE = null;
              do {
                if (_jspx_eval_table_cell_5 != 1) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_table_cell_5.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                  _jspx_th_table_cell_5.doInitBody();
                }
                VALUE = _jspx_page_context.findAttribute("VALUE");
                do {
                  out.write("\n\t\t\t\t\t<td  height=\"18\" class=\"fontBlack\">&nbsp;");
                  out.print(rateTypeDesc);
                  out.write("</td>\n\t\t\t\t");
                  int evalDoAfterBody = _jspx_th_table_cell_5.doAfterBody();
                  VALUE = _jspx_page_context.findAttribute("VALUE");
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_table_cell_5 != 1) {
                  out = _jspx_page_context.popBody();
                }
              } while (false);
            }
            if (_jspx_th_table_cell_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              return;
            }
            _jspx_tagPool_table_cell_columnName.reuse(_jspx_th_table_cell_5);
            out.write("\n\t\t\t");
            int evalDoAfterBody = _jspx_th_table_columns_2.doAfterBody();
            COLUMN_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_INDEX");
            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
              break;
          } while (true);
          if (_jspx_eval_table_columns_2 != 1) {
            out = _jspx_page_context.popBody();
          }
        } while (false);
      }
      if (_jspx_th_table_columns_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_table_columns.reuse(_jspx_th_table_columns_2);
      out.write("\n\n\t\t\t");

					}
				
      // Closes the row whichever branch filled it, then asks the row tag whether another row
      // follows.
      out.write("\n\t\t</tr>\n\t");
      int evalDoAfterBody = _jspx_th_table_rows_0.doAfterBody();
      ROW_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("ROW_INDEX");
      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
        break;
    } while (true);
    // Pops the body writer pushed for the row tag, if one was pushed, so out again points at the
    // enclosing writer.
    if (_jspx_eval_table_rows_0 != 1) {
      out = _jspx_page_context.popBody();
    }
  } while (false);
}
// A SKIP_PAGE here ends the page before the row handler is given back to its pool.
if (_jspx_th_table_rows_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
  return;
}
_jspx_tagPool_table_rows_originalValuesRequired.reuse(_jspx_th_table_rows_0);
// The list table's closing tag is written inside the list tag's body, so it is written on every
// repetition of that body.
out.write("\n<!--/table-->\n");
out.write('\n');
out.write('\n');
out.write("\n\t\t\t\t");
// After each pass of the list tag body, the paging and count values are read again from page
// attributes.
int evalDoAfterBody = _jspx_th_table_table_0.doAfterBody();
RECORDS_COUNT = (java.lang.Long) _jspx_page_context.findAttribute("RECORDS_COUNT");
START_INDEX = (java.lang.Long) _jspx_page_context.findAttribute("START_INDEX");
END_INDEX = (java.lang.Long) _jspx_page_context.findAttribute("END_INDEX");
COLUMN_COUNT = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_COUNT");
ROW_COUNT = (java.lang.Integer) _jspx_page_context.findAttribute("ROW_COUNT");
USER_VAR = (java.lang.String) _jspx_page_context.findAttribute("USER_VAR");
ORIGINAL_VAR = (java.lang.String) _jspx_page_context.findAttribute("ORIGINAL_VAR");
if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
break;
} while (true);
if (_jspx_eval_table_table_0 != 1) {
out = _jspx_page_context.popBody();
}
} while (false);
}
// The list tag is given back to its pool only when doEndTag does not request SKIP_PAGE.
if (_jspx_th_table_table_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
return;
}
_jspx_tagPool_table_table_dataSource.reuse(_jspx_th_table_table_0);
out.write("\n\t\t\t\t");
// The presence tag body repeats only if doAfterBody returns EVAL_BODY_AGAIN.
int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
break;
} while (true);
}
if (_jspx_th_logic_present_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
return;
}
_jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
// Closes the list container and the form, whether or not the model was present.
out.write("\n\t\t\t\t</div>\n\t\t    \t</td>\n      \t\t</tr>\n\t</table>\n</form>\n\n");
out.write("\n\n\t\t\t\t\t\t\t\n");
out.write("\n\t\t\t\t\t\t</div>\n\t\t\t\t\t</td>\n\t\n\t\t\t\t\t</tr>                                     \t\t\t\t\t\n\t\t\t\t</table>\n\t\t\t\t<tr> \n                        \t\t\t<td align=\"left\" valign=\"top\">&nbsp;</td>\n                \t\t\t</tr>\n\t\t\t\t<tr><td>");
// Help card with two states: "helpcoll" starts hidden and "helpexp" starts shown, and swap2LayerC
// swaps which one is displayed.
out.write("\n\n\n\n                                      <tr>\n                                        <td style=\"padding:10px\"><div id=\"helpcoll\" style=\"display:none\" > \n                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                              <tr> \n                                                <td width=\"26\" style=\"background-repeat:no-repeat;\" background=\"/images/helpcardtile.gif\"><a href=\"#\"><img src=\"/images/helpcardleftcap.gif\" width=\"30\" height=\"27\" border=\"0\"></a></td>\n                                                <td width=\"98%\" align=\"left\" background=\"/images/helpcardtile.gif\" class=\"fontbigbold\" style=\"padding-left:1px; background-repeat:repeat-x;\" ><a href=\"javascript:void(0);\" onclick=\"javascript:swap2LayerC('helpexp','helpcoll');\" class=\"fontbigbold\" style=\"display:block;width:100%;text-decoration:none\" >");
      out.print(bnd.getString("sdp.header.help"));
      out.write(" <img hspace=\"5\" align=\"absmiddle\" src=\"/images/cls-arrow.gif\" border=\"0\" /></a></td> \n                                                <td width=\"4%\" style=\"background-repeat:no-repeat;\" align=\"right\" background=\"/images/helpcardtile.gif\"><a href=\"javascript:swap2LayerC('helpexp','helpcoll');\" style=\"display:block;width:100% \" ><img src=\"/images/helpcardrightcap.gif\" width=\"23\" height=\"27\" border=\"0\"></a></td>\n                                              </tr>\n                                            </table>\n                                          </div>\n                                          <div id=\"helpexp\">\n                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                              <tr> \n                                              <td width=\"26\" background=\"/images/helpcardtoptile.gif\"><img src=\"/images/helpcardltcorner.gif\" width=\"26\" height=\"26\"></td>\n                                              <td align=\"right\" background=\"/images/helpcardtoptile.gif\" class=\"fontBlack\"> \n");
out.write("                                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                                    <tr>\n                                                      <td width=\"99%\" onclick=\"javascript:swap2LayerC('helpcoll','helpexp');\" class=\"fontBigBold cursourPointer alignLeft\" style=\"padding-left:5px\">");
      out.print(bnd.getString("sdp.header.help"));
      out.write("<img hspace=\"10\" align=\"absmiddle\" src=\"/images/opn-arrow.gif\" border=\"0\" /></td>\n                                                      \n                                                  </tr>\n                                                </table>\n                                              </td>\n                                              <td width=\"15\" align=\"right\" valign=\"top\" background=\"/images/helpcardtoptile.gif\"><img src=\"/images/helpcardrtcorner.gif\" width=\"15\" height=\"26\"></td>\n                                            </tr>\n                                            <tr> \n                                              <td background=\"/images/helpcardlefttile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                              <td align=\"left\" valign=\"top\" class=\"fontBlack\" style=\"padding:5px\"><br>\n");
 
// The help card file is chosen from the request locale and the "task" request attribute.
Locale locale=ResourcesUtil.getInstance().getLocale(request);
String task = (String)request.getAttribute("task");
System.out.println(" Task is "+task);
String localeStr = null;


  
	// A null locale leaves localeStr null, which falls through to the base file name below.
	if( locale != null) {
		localeStr = locale.toString();
	}
 
	// The name starts from the task, and a null task yields "admin_helpcard_null"; baseFile keeps
	// the form without a locale suffix for use as a fallback.
	String fileName="admin_helpcard_"+task;
	String baseFile=fileName+".html";
	// The first matching two-letter prefix wins: "fr_FR" gives "admin_helpcard_<task>_fr.html",
	// "de_DE" matches none and gives "admin_helpcard_<task>.html", and a null localeStr also takes
	// the last branch.
	if( localeStr != null && localeStr.startsWith("zh") )
	{
		fileName = fileName + "_zh.html";
	}
	else if( localeStr != null && localeStr.startsWith("ja") )
	{
		fileName = fileName + "_ja.html";
	}
	else if( localeStr != null && localeStr.startsWith("fr") )
	{
		fileName = fileName + "_fr.html";
	}
	else if( localeStr != null && localeStr.startsWith("es") )
	{
		fileName = fileName + "_es.html";
	}
	else if( localeStr != null && localeStr.startsWith("pt") )
	{
		fileName = fileName + "_pt.html";
	}
	else if( localeStr != null && localeStr.startsWith("iw") )
	{
		fileName = fileName + "_iw.html";
	}
	else if( localeStr != null && localeStr.startsWith("ru") )
	{
		fileName = fileName + "_ru.html";
	}
	else if( localeStr != null && localeStr.startsWith("da") )
	{
		fileName = fileName + "_da.html";
	}
	else if( localeStr != null && localeStr.startsWith("it") )
	{
		fileName = fileName + "_it.html";
	}
	else if( localeStr != null && localeStr.startsWith("sr") )
	{
		fileName = fileName + "_sr.html";
	}
	else if( localeStr != null && localeStr.startsWith("vi") )
	{
		fileName = fileName + "_vi.html";
	}
	else if( localeStr != null && localeStr.startsWith("no") )
	{
		fileName = fileName + "_no.html";
	}
	else if( localeStr != null && localeStr.startsWith("pl") )
	{
		fileName = fileName + "_pl.html";
	}
	else
	{
		fileName = fileName + ".html";
	}
	// The directory comes from a server home system property followed by a fixed chain of
	// directory names; if the property is unset the concatenation begins with "null".
	String filePath = System.getProperty("jboss.home.dir") + File.separator + "applications"+File.separator+"extracted"+File.separator+"AdventNetSupportCenter.eear"+File.separator+"AdventNetServiceDeskWC.ear"+File.separator+"AdventNetServiceDesk.war"+File.separator+"html"+File.separator;	
	
	// Starts empty, so when no file is found the page prints an empty string in place of the help
	// text.
	StringBuffer fileContent = new StringBuffer();
	
	
	// The locale-specific file is tried first; if it does not exist the base file is tried, and if
	// neither exists nothing is read.
	File file = new File(filePath+fileName);
	if(!file.exists()){
			file = new File(filePath+baseFile);
	}
	if(file.exists()){
		// The file is read as UTF-8, the page's charset, so non-ASCII help text survives unchanged
		// into the output.
		FileInputStream fis = new FileInputStream(file);
		// The file is decoded as UTF-8, the page's charset. readLine
		// drops line terminators, and each line is re-ended with "\n".
		BufferedReader reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));

		String eachLine = null;
		// readLine drops each line terminator and the loop appends "\n" instead, so Windows line
		// endings become single newlines and a last line without a newline gains one.
		while( (eachLine = reader.readLine()) != null ){
			if(fileContent == null){
					fileContent = new StringBuffer();
			}
			fileContent.append(eachLine+"\n");
		}
		// The reader is closed after the loop ends normally, which also closes the underlying
		// stream.
		reader.close();
	}
	
      out.write('\n');
      out.write('\t');
      // The file content is printed without escaping, so the HTML in the help file is rendered as
      // markup.
      out.print(fileContent.toString());
      out.write("\n<style>\n.MsoNormal {\n        font:10px verdana,arial;\n}\n</style>\n\t\t\t\t\t\t                                              </td>\n                                              <td background=\"/images/helpcardrighttile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                            </tr>\n                                            <tr valign=\"bottom\"> \n                                              <td background=\"/images/helpcardbottile.gif\"><img src=\"/images/helpcardlbcorner.gif\" width=\"26\" height=\"14\"></td>\n                                              <td background=\"/images/helpcardbottile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                              <td align=\"right\" background=\"/images/helpcardbottile.gif\"><img src=\"/images/helpcardrbcorner.gif\" width=\"15\" height=\"14\"></td>\n                                            </tr>\n                                          </table></div></td>\n                                      </tr>\n");
      out.write('\n');
      // The closing script marks the rate type link inside the contract section as selected in the
      // menu, then calls closeDialogLater.
      out.write("</td></tr>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t\t</td>\n\t</tr>\n</table>\n<script>\nshowSelected(\"contractsettings\",\"ratetypesettings\");//No I18N\ncloseDialogLater();\n</script>\n\n");
out.write('\n');
out.write('\n');
out.write('\n');
    } catch (Throwable t) {
      // SkipPageException is ignored here; any other error is handed to the page's error handling.
      if (!(t instanceof SkipPageException)){
        // out is reset to the original writer because a pushed body writer may still be active
        // when the error occurred.
        out = _jspx_out;
        // Buffered output is discarded before error handling, so the error page does not follow a
        // partly written page.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // The page context may be null if getPageContext itself failed; in that case the error is
        // not passed on anywhere.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early returns after the authorization checks and after
      // SKIP_PAGE, giving the page context back to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the localized name-column label with the "sdp.admin.ratetype.name" key inside the given
   * header tag; returns true when the message tag's doEndTag gives SKIP_PAGE, and the caller then
   * returns at once. The handler goes back to its pool only on the false path.
   */
  private boolean _jspx_meth_bean_message_0(javax.servlet.jsp.tagext.JspTag _jspx_th_table_header_1, PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_0 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_table_header_1);
    _jspx_th_bean_message_0.setKey("sdp.admin.ratetype.name");
    int _jspx_eval_bean_message_0 = _jspx_th_bean_message_0.doStartTag();
    // On SKIP_PAGE the handler is not given back to its pool, matching the inline tags in
    // _jspService.
    if (_jspx_th_bean_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
    return false;
  }

  /**
   * Writes the description-column label the same way, using its own key; the return value has the
   * same meaning as in the method above.
   */
  private boolean _jspx_meth_bean_message_1(javax.servlet.jsp.tagext.JspTag _jspx_th_table_header_2, PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_1 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_table_header_2);
    // This key differs from the one used for the description label in the add form, which is
    // "sdp.common.desc".
    _jspx_th_bean_message_1.setKey("sdp.common.description");
    int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doStartTag();
    if (_jspx_th_bean_message_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
    return false;
  }

  /**
   * Replaces the five markup-significant characters with entities. Null input returns null, and
   * printing that null writes the text "null". For example, Tom & "Jerry" becomes Tom &amp;
   * &quot;Jerry&quot;, and an empty string stays empty.
   */
  private static String escapeHtml(String s) {
    if (s == null) {
      return null;
    }
    // The initial capacity equals the input length; each replaced character makes the result
    // longer, and the buffer grows as needed.
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        // The single quote becomes a numeric character reference; every character not listed in
        // the switch, including non-ASCII text, is copied unchanged.
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    // An input with nothing to replace returns a new string equal to the input.
    return sb.toString();
  }
}
