/*
 * Renders the admin page that edits the true/false view flag of each entry in the form bean's
 * closeFilter.filters list, inside the admin layout with a left accordion menu and a help card.
 * _jspService writes the page head with theme and script links and checks page authorization. It
 * then builds the menu from one of two row lists, chosen by whether business units are enabled,
 * and renders a Struts form with one hidden checkbox and one toggle image per field, two fields to
 * a table row. Tag handlers come from pools that _jspInit creates and _jspDestroy releases, so
 * _jspInit must run before any request is served. The help card body is read from an HTML file on
 * disk, picked by the request's task attribute and locale.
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

import org.json.JSONObject;

/**
 * Serves one page per request through _jspService. The instance fields hold only the tag handler
 * pools that all requests share; all per-request data lives in locals of _jspService.
 */
public final class RequestFieldPermissions_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of the page fragments this page includes. The static block fills it once and
   * getDependants reads it.
   */
  private static java.util.Vector _jspx_dependants;

  /**
   * One pool per distinct tag and attribute set. Each pool hands out handler instances that go
   * back through reuse after doEndTag. All eight are created together in _jspInit and released
   * together in _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_target_styleClass_onsubmit_enctype_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_nested_nest_property;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_nested_iterate_property_indexId;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_nested_define_property_id_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_nested_checkbox_value_styleId_style_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_nested_hidden_value_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_value_title_styleId_styleClass_property_onclick_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;

  static {
    // The capacity matches the seven paths added below. A duplicate path would be stored twice
    // here but would collapse into one entry in getDependants.
    _jspx_dependants = new java.util.Vector(7);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/setup/../setup/LeftNav.jspf");
    _jspx_dependants.add("/setup/../setup/../setup/UnifiedLeftNav.jspf");
    _jspx_dependants.add("/setup/OperationStatusInclude.jspf");
    _jspx_dependants.add("/setup/RequestFieldPermissionsInclude.jspf");
    _jspx_dependants.add("/setup/../setup/Helpcard.jspf");
  }

  /**
   * Turns the path list into a map from each path to -1L. The merge function (a, b) -> a keeps the
   * first entry when a path repeats, so toMap does not throw IllegalStateException on duplicates.
   * It returns null only when the static list is null, which the static block prevents.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Creates every pool before the first request. _jspService and the helper methods call get on
   * these fields with no null checks, so a request served before this runs would fail with a
   * NullPointerException.
   */
  public void _jspInit() {
    _jspx_tagPool_html_form_target_styleClass_onsubmit_enctype_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_nested_nest_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_nested_iterate_property_indexId = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_nested_define_property_id_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_nested_checkbox_value_styleId_style_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_nested_hidden_value_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_value_title_styleId_styleClass_property_onclick_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases every pool so that the pooled handlers are released too. The fields still point to
   * the released pools afterwards, so no request should reach _jspService after this call.
   */
  public void _jspDestroy() {
    _jspx_tagPool_html_form_target_styleClass_onsubmit_enctype_action.release();
    _jspx_tagPool_nested_nest_property.release();
    _jspx_tagPool_nested_iterate_property_indexId.release();
    _jspx_tagPool_nested_define_property_id_nobody.release();
    _jspx_tagPool_nested_checkbox_value_styleId_style_property_nobody.release();
    _jspx_tagPool_nested_hidden_value_property_nobody.release();
    _jspx_tagPool_html_submit_value_title_styleId_styleClass_property_onclick_nobody.release();
    _jspx_tagPool_bean_message_key_nobody.release();
  }

  /**
   * Writes the whole page in this order: head and links, authorization check, left menu, field
   * form, help card, closing script. Every early return still passes through the finally block,
   * which releases the page context. Any Throwable other than SkipPageException goes to
   * handlePageException after the buffered output is cleared.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    javax.servlet.jsp.JspFactory _jspxFactory = null;
    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // The arguments ask for a session (true), an 8192-byte output buffer and auto-flush, with no
      // error page. So session is non-null below, and output is held until the buffer fills or the
      // page ends.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
      // The presence of a fromPage request attribute selects a plain charset meta tag; without it
      // the page gets the X-UA-Compatible meta tag instead. Only presence is tested, never the
      // value.
      if (request.getAttribute("fromPage") != null) {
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
      // Source of localized text for every bundle key printed below, built from this request.
      SDResourceBundle bnd=new SDResourceBundle(request);
      out.write('\n');
 	// Appended after '?' to each stylesheet and script URL below, so those URLs change whenever
 	// the build number changes.
 	String buildNum = SDDataManager.getInstance().getBuildNumber(); 
      out.write('\n');
 // Only the instance is fetched here. The same singleton is fetched again for the authorization
 // check further down.
 SDAuthorizationUtil.getInstance(); 
      out.write('\n');
String sdUserType = (String) session.getAttribute("userType");
 	   String defaultThemeLink = "/style/default-theme.css";//No I18N
 	   String scpimagesLink = "/style/scpimages.css";//No I18N
 	   Long sessionPortalID=ServiceDeskUtil.getInstance().getPortalID(request);
 	   JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request); 
               // A Requester with a portal ID gets a per-portal theme and the grey image sheet;
               // for example, portal 7 gives /custom/style/themes_7.css. Everyone else, including
               // a Requester with no portal ID, keeps the default sheets.
               if("Requester".equals(sdUserType) && sessionPortalID != null){
	   				defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
	   				scpimagesLink = "/style/scpgreyimages.css";//No I18N
	   			}
	   			ServiceDeskUtil.getInstance().getDidNumber();
 	   
      out.write("\n<script>var scp_obj = ");
      // Printed with toString inside a script tag, so the browser receives the JSON text as a
      // JavaScript object literal assigned to scp_obj.
      out.print( scp_Object );
      out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(defaultThemeLink);
      out.write('?');
      out.print( buildNum);
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpimagesLink);
      out.write('?');
      out.print( buildNum);
      out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");

	// Reaches client scripts as the string 'true' or 'false', not a boolean, because it is printed
	// inside quotes.
	boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
	Locale loc = ResourcesUtil.getInstance().getLocale(request); 
	String cssLink = "/style/style.css";
	// Only a language of zh, compared after trim and ignoring case, switches to the Chinese
	// stylesheet. A null locale keeps /style/style.css.
	if(loc!=null && (loc.getLanguage()).trim().equalsIgnoreCase("zh") ){
	cssLink = "/style/style_zh.css";//No i18N
	}
	request.setAttribute("CSS_SET","true");//No i18N
	
      out.write("\n<script>var isPortalEnabled = '");
      out.print(isPortalEnabled);
      out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write('?');
      out.print( buildNum);
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      // The client script defaults htmlArea, isFusion and include_config only when they are not
      // already defined. It then calls includeSDPScripts with the context path, these three values
      // and the locale string.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      out.print(loc.toString());
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n\n<table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n<tr>\n\t<td  valign=\"top\" class=\"admindeptsetleftnav\" id=\"admindeptsetleftnav\">\n\t\t");

			
			// The check runs after the head and the opening table have been written. On failure
			// the message is printed and the method returns, so the response holds that partial
			// markup plus the message, and the finally block still releases the page context.
			SDAuthorizationUtil sdAuthUtil = SDAuthorizationUtil.getInstance();		
			if(!sdAuthUtil.checkIfAuthorizedPage(request)) 
			{
				out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
				return;	
			}
			// Chooses between two menus. When business units are enabled, the shorter list below
			// is built. Otherwise the else branch builds a longer list with more sections. Both
			// use the same row format and the same rendering loop shape.
			boolean isAdminTabLeftEnabled = ServiceDeskUtil.getInstance().isBusinessUnitEnabled();
			if( isAdminTabLeftEnabled ){
			boolean isProductLeftEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Product");
			boolean isCSVLeftEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ScheduleCSV");
			boolean isSurveyLeftEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Survey");
			boolean isContractLeftEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Contracts");
			// Each row is {bundle key, kind, element id}. A Header row writes a clickable title
			// and opens an accContent div holding a ul. A Link row adds an li, and a LastLink row
			// adds an li and then closes the ul and the div. Each Header must be followed by
			// exactly one LastLink before the next Header, or the menu markup is left unbalanced.
			ArrayList confDet = new ArrayList();
			confDet.add(new String[]{"scp.admin.mainsetting","Header","adminquicksettings"});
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
			confDet.add(new String[]{"sdp.jobsheet.customizer","Link","jobsheet"});			
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.solutionadditionalfields","Link","solutionUDF"});
			confDet.add(new String[]{"sdp.solution.commom.solutionsettings","Link","solSettings"});
 			confDet.add(new String[]{"scp.admin.menuinvocation","Link","menuintegration"});
  			confDet.add(new String[]{"scp.admin.autoinvocation","LastLink","autointegration"});
 			confDet.add(new String[]{"sdp.admin.leftpanel.accountsettings","Header","accountsettings"});
  			
 			// Product rows are plain Links; the account section still takes its closing LastLink
 			// from the branches below.
 			if(isProductLeftEnabled){
 			confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.producttype","Link","producttype"});
  			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.productcustomfields","Link","productUDF"});
  			}
 			
 			// These three branches ensure exactly one row closes the account section. CSV and
 			// product on: customerUDF, salesUDF, then csvType as LastLink. CSV off, product on:
 			// customerUDF, then salesUDF as LastLink. Both off: customerUDF alone as LastLink.
 			if(isCSVLeftEnabled){
 			confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});
 			if(isProductLeftEnabled){
 			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields","Link","salesUDF"});
  			}
 			confDet.add(new String[]{"sdp.admin.leftpanel.general.schedulecsvimport","LastLink","csvType"});
 			}
 			else if(isProductLeftEnabled){   
			confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});
  			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields","LastLink","salesUDF"});
  			}
  			else{
  			confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","LastLink","customerUDF"});
 			}
			// With contracts disabled, the section holds only operating hours and holidays, and
			// holidays still closes it.
			confDet.add(new String[]{"sdp.admin.leftpanel.contractsettings","Header","contractsettings"});
			if(isContractLeftEnabled){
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
 		        confDet.add(new String[]{"sdp.admin.leftpanel.helpdesksettings.group","LastLink","queues"});

			// The survey section is added whole or not at all, so its Header and its LastLink
			// always appear together.
			if(isSurveyLeftEnabled){
			confDet.add(new String[]{"sdp.admin.leftpanel.usersurveysettings","Header","usersurveysettings"});
			confDet.add(new String[]{"sdp.admin.leftpanel.survey.settings","Link","surveyconfig"});
			confDet.add(new String[]{"sdp.admin.leftpanel.survey.definesurvey","Link","surveyques"});
			confDet.add(new String[]{"sdp.admin.leftpanel.survey.preview","Link","surveypreview"});
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.surveyresults","LastLink","surveylistview"});
			}

      out.write("\n\n<div class=\"accWrapper\">\n\n");
 // Writes the rows in list order. A row whose kind is not Header, Link or LastLink writes nothing.
 for (int cnt = 0; cnt < confDet.size(); cnt++) {
 		String [] linkDet = (String []) confDet.get(cnt);
 		// Each row's key is resolved first. The same text serves as the header title, or as both
 		// the title attribute and the label of a link.
 		String text = bnd.getString(linkDet[0]);
 		if( "Header".equals(linkDet[1]) ) { 
 			
 			
      out.write("\n\t\t<div onclick=\"runAccordion('");
      out.print( linkDet[2] );
      out.write("');\">\n\t\t");
 // Only the user-related-settings header gets an inline zero margin on its title holder.
 if( "userandrelatedsettings".equals(linkDet[2]) ){ 
      out.write("\n   <div class=\"accTitleHolder\" style=\"margin:0px;\">\n   ");
  }else { 
      out.write("\n   <div class=\"accTitleHolder\">\n   ");
  } 
      out.write("\n   \n   <div class=\"accTitle\">");
      out.print( text );
      out.write("</div></div>\n</div>\n<div id=\"");
      out.print( linkDet[2] );
      out.write("\" class=\"accContent\">\n\t<ul class=\"accSubLinks\">\n");
 } else if( "Link".equals(linkDet[1]) ) { 
      out.write("\n\t\t<li id=\"");
      out.print( linkDet[2] );
      out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
      out.print( text );
      // The href is void, so a click does not navigate on its own; it only runs showSelectedIcon
      // with the row id.
      out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showSelectedIcon('");
      out.print( linkDet[2] );
      out.write("');\">");
      out.print( text );
      out.write("</a></nobr></li>\n");
 } else if( "LastLink".equals(linkDet[1]) ) {
 			
      out.write("\n\n\t\t<li id=\"");
      out.print( linkDet[2] );
      out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
      out.print( text );
      out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showSelectedIcon('");
      out.print( linkDet[2] );
      out.write("');\">");
      out.print( text );
      out.write("</a></nobr></li></ul></div>\n");
} }} else {
 			     
      out.write('\n');
      out.write('\n');
 // Repeats the authorization check for this branch, with the same message and the same early
 // return.
 SDAuthorizationUtil sdAuthUtiluni = SDAuthorizationUtil.getInstance();		
			if(!sdAuthUtiluni.checkIfAuthorizedPage(request)) 
			{
				out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
				return;	
			}
			boolean isProductUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Product");
			boolean isCSVUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ScheduleCSV");
			boolean isSurveyUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Survey");
                        // Telephony is tested through isTelephonyEnabled rather than through a
                        // module name.
                        boolean isUnifiedTelephonyEnabled=ServiceDeskUtil.getInstance().isTelephonyEnabled();			
			boolean isUnifiedselfserviceEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
			boolean isUnifiedADEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ActiveDirectory");
			ServiceDeskUtil.getInstance().isZohoMeeting();
			boolean isUnifiedContractEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Contracts");
			boolean isSCPAPIUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("API");
			boolean isSCPZohoCrmUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoCRM");
			boolean isSCPSalesforceUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Salesforce");
			boolean isSCPZReportsUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoReports");
			// Same row format as the other branch. It adds organization and integration sections,
			// plus rows such as email settings, email commands, labels, industry and leave types.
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
 			
 			if(isProductUnifiedEnabled){
 			confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.producttype","Link","producttype"});
  			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.productcustomfields","Link","productUDF"});
  			}
 			
 			// Four branches close the account section. With CSV on, webPortal is appended last
 			// when self-service is on, making csvType a plain Link; otherwise csvType closes the
 			// section. With CSV off, self-service is tested before product, so with both on the
 			// section gets customerUDF and webPortal and no salesUDF row. With all three off,
 			// customerUDF closes the section alone.
 			if(isCSVUnifiedEnabled){
 			confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});
 			if(isProductUnifiedEnabled){
 			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields","Link","salesUDF"});
  			}
			if(isUnifiedselfserviceEnabled){
 			confDet.add(new String[]{"sdp.admin.leftpanel.general.schedulecsvimport","Link","csvType"});
 			confDet.add(new String[]{"sdp.admin.leftpanel.general.webportal","LastLink","webPortal"});
			}
			else{
			confDet.add(new String[]{"sdp.admin.leftpanel.general.schedulecsvimport","LastLink","csvType"});
			}
 			}
 			else if(isUnifiedselfserviceEnabled){   
			confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});
			confDet.add(new String[]{"sdp.admin.leftpanel.general.webportal","LastLink","webPortal"});
  			}
 			else if(isProductUnifiedEnabled){   
			confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});
  			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields","LastLink","salesUDF"});
  			}
  			else{
  			confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","LastLink","customerUDF"});
  			
  			}
  			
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
			// queues closes the user section unless the directory module flag is on. In that case
			// two more rows follow and the last of them closes the section.
			if(isUnifiedADEnabled){
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesksettings.group","Link","queues"});
			confDet.add(new String[]{"sdp.admin.leftpanel.supportcenter.windows","Link","windowsdomain"});
			confDet.add(new String[]{"sdp.admin.requesterImp.ad","LastLink","activeDirectory"});	
			}
			else{
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesksettings.group","LastLink","queues"});
			}
			
			if(isSurveyUnifiedEnabled){
			confDet.add(new String[]{"sdp.admin.leftpanel.usersurveysettings","Header","usersurveysettings"});
			confDet.add(new String[]{"sdp.admin.leftpanel.survey.settings","Link","surveyconfig"});
			confDet.add(new String[]{"sdp.admin.leftpanel.survey.definesurvey","Link","surveyques"});
			confDet.add(new String[]{"sdp.admin.leftpanel.survey.preview","Link","surveypreview"});
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.surveyresults","LastLink","surveylistview"});
			}
			confDet.add(new String[]{"sdp.admin.organization.settings","Header","organizationsettings"});
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.organization","Link","orgdetails"});
			confDet.add(new String[]{"sdp.admin.leftpanel.general.settings","Link","settings"});
			confDet.add(new String[]{"sdp.admin.backup.system.notification","Link","generalnotifrules"});
			confDet.add(new String[]{"sdp.admin.archive.settings.title","Link","archiveSettings"});
			confDet.add(new String[]{"sdp.admin.leftpanel.general.backupschedule","LastLink","backup"});
			
			// The rows in between depend on separate flags, but custom schedules is always added
			// last as LastLink. The section therefore closes whatever those flags are.
			confDet.add(new String[]{"sdp.admin.leftpanel.integrationandaddons","Header","integrationsettings"});
			if(isSCPAPIUnifiedEnabled){
			confDet.add(new String[]{"sdp.admin.common.api","Link","apisettings"});
			}
			
			confDet.add(new String[]{"sdp.admin.leftpanel.general.twitter","Link","twitter"});
			if(isUnifiedTelephonyEnabled){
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
			
			confDet.add(new String[]{"sdp.admin.custom.schedules","LastLink","customschedule"});							
			
      out.write("\n\n<div class=\"accWrapper\">\n\n");
 // Same rendering as the first branch, except that links call showUnifiedSelectedIcon and the
 // markup is indented differently.
 for (int cnt = 0; cnt < confDet.size(); cnt++) {
 	String [] linkDet = (String []) confDet.get(cnt);
 		String text = bnd.getString(linkDet[0]);
 		if( "Header".equals(linkDet[1]) ) { 
 			
 			
      out.write("\n\t\t\t<div onclick=\"runAccordion('");
      out.print( linkDet[2] );
      out.write("');\">\n");
 if( "userandrelatedsettings".equals(linkDet[2]) ){ 
      out.write("\n   \t\t\t\t<div class=\"accTitleHolder\">\n");
  }else { 
      out.write("\n   \t\t\t\t<div class=\"accTitleHolder\">\n");
  } 
      out.write("\n   \n   \t\t\t\t\t<div class=\"accTitle\">");
      out.print( text );
      out.write("</div>\n   \t\t\t\t</div>\n\t\t\t</div>\n\t\t\t<div id=\"");
      out.print( linkDet[2] );
      out.write("\" class=\"accContent\">\n\t\t\t\t<ul class=\"accSubLinks\">\n");
 } else if( "Link".equals(linkDet[1]) ) { 
      out.write("\n\t\t\t\t\t<li id=\"");
      out.print( linkDet[2] );
      out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
      out.print( text );
      out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showUnifiedSelectedIcon('");
      out.print( linkDet[2] );
      out.write("');\">");
      out.print( text );
      out.write("</a></nobr></li>\n");
 } else if( "LastLink".equals(linkDet[1]) ) {
 			
      out.write("\n\t\t\t\t\t<li id=\"");
      out.print( linkDet[2] );
      out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
      out.print( text );
      out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showUnifiedSelectedIcon('");
      out.print( linkDet[2] );
      out.write("');\">");
      out.print( text );
      out.write("</a></nobr></li></ul></div>\n");
} }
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
      // Right-hand content area, captioned with the form customizer title key.
      out.write("\n\t</td>\n\t<td align=\"right\" class=\"admindeptsetcontarea\">\n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t<tr> \n\t\t\t<td align=\"left\" valign=\"top\" class=\"bbot\">\n\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t<tr> \n\t\t\t\t<td class=\"captionTitleTxt\">");
      out.print(bnd.getString("sdp.admin.requestformcustomizer.title"));
      out.write("</td>\n\t\t\t</tr></table>\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td width=\"100%\" align=\"left\" valign=\"bottom\" class=\"fontBigBold\">\n\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t\t");
      // The status box starts hidden. Client code fills its spans and shows it, and the X link
      // calls closeSuccessmsg.
      out.write("\n<tr>\n\t<td>\n\t\t<div id=\"validnMsg\" style=\"display:none; margin:5px 0px 5px 0px;\">\n\t\t\t<table border=\"0\" cellpadding=\"2\" cellspacing=\"0\" align=\"center\" style=\"margin-top:2px;\" >\n\t\t\t    <tr>\n\t\t\t        <td valign=\"middle\"><span id=\"validnmsgspan\" class=\"validSuccess\"></span></td>\n\t\t\t        <td valign=\"middle\" style=\"padding-top:5px;\"><span id=\"validnMsgstr\"></span></td>\n\t\t\t        <td valign=\"middle\" style=\"padding-top:5px; font:15px;\"><a href=\"javascript:void(0);\" onclick=\"javascript:closeSuccessmsg();\"><strong> X </strong></a></td>\n\t\t\t    </tr>\n\t\t\t</table>\n\t\t</div>\n\t</td>\n</tr>\n");
      out.write('\n');
      out.write("\n\t\t\t\t\t<tr> \n\t\t\t\t\t\t<td align=\"left\" valign=\"top\">\n\t\t\t\t\t\t\t\n\t\t\t\t\t\t<div id=\"reqFieldPermissions\" style=\"display:block;\">\t\n\t\t\t\t\t\t\t");
      out.write('\n');

// Department that scopes the custom request fields read below. It is passed on as is, including
// null.
Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);

	
// The result is read by position: element 1 holds alias names and element 3 holds column names,
// paired by equal index. A non-empty result must therefore have at least four elements, and the
// alias vector must be at least as long as the column vector.
Vector udfVector =  ServiceDeskUtil.getInstance().getUserDefinedFields("WorkOrder_Fields",departmentID);

HashMap udfMap = new HashMap();
if(udfVector.size()>0){
  Vector columnVec = (Vector) udfVector.get(3);
  Vector aliasVec = (Vector)udfVector.get(1);
  if(columnVec.size()>0){
  for(int i=0;i<columnVec.size();i++){
    String column =(String) columnVec.get(i);
    String aliasName = (String) aliasVec.get(i);
    // Keys are stored lower-cased, so a column COL_A with alias Site becomes col_a -> Site. A
    // lookup finds the alias only when it uses that lower-case form.
    udfMap.put(column.toLowerCase(),aliasName);
  }
  }
}

// Names the six fields that the table below shows as fixed rows without checkboxes. They match the
// first six keys put into displayMap.
ArrayList nonConfigFields = new ArrayList();
nonConfigFields.add("requestid");
nonConfigFields.add("subject");
nonConfigFields.add("account");
nonConfigFields.add("requestername");
nonConfigFields.add("subaccount");
nonConfigFields.add("lastupdated");

// Maps each built-in field id to its bundle key. A configurable field whose id is absent here
// takes its label from udfMap instead. Ids are matched exactly, so subCategory has to keep its
// capital C.
HashMap displayMap = new HashMap();
displayMap.put("requestid","sdp.requests.common.requestid");
displayMap.put("subject","sdp.requests.common.title");
displayMap.put("account","sdp.admin.common.account");
displayMap.put("requestername","sdp.leftpanel.quickcreate.requestername");
displayMap.put("subaccount","sdp.common.subaccount");
displayMap.put("lastupdated","sdp.requests.viewrequest.lastupdated");
displayMap.put("status","sdp.requests.common.status");
displayMap.put("mode","sdp.requests.common.mode");
displayMap.put("level","sdp.requests.common.level");
displayMap.put("technician","sdp.requests.common.technician");
displayMap.put("group","sdp.requests.common.queue");
displayMap.put("category","sdp.requests.common.category");
displayMap.put("subCategory","sdp.common.subcategory");
displayMap.put("item","sdp.common.item");
displayMap.put("priority","sdp.requests.common.priority");
displayMap.put("description","sdp.requests.common.desc");
displayMap.put("resolution","sdp.requests.viewrequest.resolution");
displayMap.put("timespent","sdp.requests.requestcost.costdetails");
displayMap.put("product","sdp.admin.common.product");
displayMap.put("createddate","sdp.requests.common.createddate");
displayMap.put("duedate","sdp.requests.common.duedate");
displayMap.put("respondeddate","sdp.requests.viewrequest.respondeddate");
displayMap.put("timeelapsed","sdp.requests.viewrequest.timespent");
displayMap.put("completeddate","sdp.requests.viewrequest.completeddate");
displayMap.put("responseduebytime","sdp.request.details.responsetime");


      out.write('\n');
      //  html:form
      org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_target_styleClass_onsubmit_enctype_action.get(org.apache.struts.taglib.html.FormTag.class);
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setAction("/ReqFieldPermissions");
      _jspx_th_html_form_0.setOnsubmit("return AjaxAPI.submit(this)");
      _jspx_th_html_form_0.setStyleClass("true");
      _jspx_th_html_form_0.setTarget("_div_reqFieldPermissions");
      _jspx_th_html_form_0.setEnctype("multipart/form-data");
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          // A header row and three fixed rows of two cells each show the six non-configurable
          // fields with a static icon and label. The last fixed row is rowEven.
          out.write("\n  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"4\"  class=\"whitebgBorder\">\n\t<tr> \n\t  <td align=\"left\" valign=\"middle\" nowrap=\"nowrap\" background=\"/images/filterbg.gif\"> \n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\n\t\t  <tr><td width=\"86%\" nowrap=\"nowrap\" class=\"fontBigBold\" >");
          out.print(bnd.getString("sdp.admin.requestformcustomizer.header"));
          out.write("</td></tr>\n\t\t</table>\n\t  </td>\n\t</tr>\n\t<tr>\n\t  <td style=\"padding:4px 0px 0px 0px;\">\n\t\t<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" class=\"imgalign \">\n\n\t\t<tr align=\"left\" valign=\"middle\" class=\"rowEven \" width=\"30%\"> \n\t\t<td nowrap=\"nowrap\" height=\"30\" width=\"50%\" valign=\"top\"><span class=\"fl\"><img src=\"images/spacer.gif\" hspace=\"3\" class=\"scpicon127 wi27\" border=\"0\" align=\"absmiddle\" /></span><span class=\"fl lheight29\">");
          out.print(bnd.getString("sdp.requests.common.requestid"));
          out.write("</span></td> \n\t\t\n\t\t<td nowrap=\"nowrap\" height=\"30\" width=\"50%\" valign=\"top\"><span class=\"fl\"><img src=\"images/spacer.gif\" hspace=\"3\" class=\"scpicon127 wi27\" border=\"0\" align=\"absmiddle\" /></span><span class=\"fl lheight29\">");
          out.print(bnd.getString("sdp.requests.common.title"));
          out.write("</span></td> \n\t</tr>\n\t\n\t<tr align=\"left\" valign=\"middle\" class=\"rowOdd \" width=\"30%\">  \n\t\t<td nowrap=\"nowrap\" height=\"30\" width=\"50%\" valign=\"top\"><span class=\"fl\"><img src=\"images/spacer.gif\" hspace=\"3\" class=\"scpicon127 wi27\" border=\"0\" align=\"absmiddle\" /></span><span class=\"fl lheight29\">");
          out.print(bnd.getString("sdp.admin.common.account"));
          out.write("</span></td> \n\t\t\n\t\t\t<td nowrap=\"nowrap\" height=\"30\" width=\"50%\" valign=\"top\"><span class=\"fl\"><img src=\"images/spacer.gif\" hspace=\"3\" class=\"scpicon127 wi27\" border=\"0\" align=\"absmiddle\" /></span><span class=\"fl lheight29\">");
          out.print(bnd.getString("sdp.leftpanel.quickcreate.requestername"));
          out.write("</span></td>  \n\t</tr>\n\t\n\t<tr align=\"left\" valign=\"middle\" class=\"rowEven \" width=\"30%\"> \n\t\t<td nowrap=\"nowrap\" height=\"30\" width=\"50%\" valign=\"top\"><span class=\"fl\"><img src=\"images/spacer.gif\" hspace=\"3\" class=\"scpicon127 wi27\" border=\"0\" align=\"absmiddle\" /></span><span class=\"fl lheight29\">");
          out.print(bnd.getString("sdp.common.subaccount"));
          out.write("</span></td> \n\t\t\n\t\t<td nowrap=\"nowrap\" height=\"30\" width=\"50%\" valign=\"top\"><span class=\"fl\"><img src=\"images/spacer.gif\" hspace=\"3\" class=\"scpicon127 wi27\" border=\"0\" align=\"absmiddle\" /></span><span class=\"fl lheight29\">");
          out.print(bnd.getString("sdp.requests.viewrequest.lastupdated"));
          out.write("</span></td> \n\t</tr>\n\t\t\t");

			// nos counts the configurable cells written so far and rowNo counts table rows. nos
			// decides when to close a row; rowNo decides whether the next row is even or odd.
			int nos=0;
			int rowNo=1;
			
          // The first configurable row opens as rowOdd, continuing the stripe after the last fixed
          // rowEven row.
          out.write("\n\t\t  <tr width=\"30%\" align=\"left\" valign=\"middle\" class=\"rowOdd \" > ");
          out.write("\n\t\t\t");
          //  nested:nest
          org.apache.struts.taglib.nested.NestedPropertyTag _jspx_th_nested_nest_0 = (org.apache.struts.taglib.nested.NestedPropertyTag) _jspx_tagPool_nested_nest_property.get(org.apache.struts.taglib.nested.NestedPropertyTag.class);
          _jspx_th_nested_nest_0.setPageContext(_jspx_page_context);
          _jspx_th_nested_nest_0.setParent(_jspx_th_html_form_0);
          _jspx_th_nested_nest_0.setProperty("closeFilter");
          int _jspx_eval_nested_nest_0 = _jspx_th_nested_nest_0.doStartTag();
          if (_jspx_eval_nested_nest_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_nested_nest_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              // When the tag asks for buffered body content, out is swapped for a BodyContent that
              // collects the body. The popBody after the loop restores the page writer, so the two
              // calls must stay paired.
              out = _jspx_page_context.pushBody();
              _jspx_th_nested_nest_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_nested_nest_0.doInitBody();
            }
            do {
              out.write("\n\t\t\t  ");
              //  nested:iterate
              org.apache.struts.taglib.nested.logic.NestedIterateTag _jspx_th_nested_iterate_0 = (org.apache.struts.taglib.nested.logic.NestedIterateTag) _jspx_tagPool_nested_iterate_property_indexId.get(org.apache.struts.taglib.nested.logic.NestedIterateTag.class);
              _jspx_th_nested_iterate_0.setPageContext(_jspx_page_context);
              _jspx_th_nested_iterate_0.setParent(_jspx_th_nested_nest_0);
              _jspx_th_nested_iterate_0.setProperty("filters");
              _jspx_th_nested_iterate_0.setIndexId("indX");
              int _jspx_eval_nested_iterate_0 = _jspx_th_nested_iterate_0.doStartTag();
              Integer indX = null;
              if (_jspx_eval_nested_iterate_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                if (_jspx_eval_nested_iterate_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_nested_iterate_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                  _jspx_th_nested_iterate_0.doInitBody();
                }
                // Re-read after the start tag and after every doAfterBody, so the local stays in
                // step with the current index.
                indX = (java.lang.Integer) _jspx_page_context.findAttribute("indX");
                do {
                  out.write("\n\t\t\t\t<td nowrap=\"nowrap\" height=\"30px\" width=\"50%\" valign=\"top\">");
                  out.write("\n\t\t\t\t  ");
                  //  nested:define
                  org.apache.struts.taglib.nested.bean.NestedDefineTag _jspx_th_nested_define_0 = (org.apache.struts.taglib.nested.bean.NestedDefineTag) _jspx_tagPool_nested_define_property_id_nobody.get(org.apache.struts.taglib.nested.bean.NestedDefineTag.class);
                  _jspx_th_nested_define_0.setPageContext(_jspx_page_context);
                  _jspx_th_nested_define_0.setParent(_jspx_th_nested_iterate_0);
                  _jspx_th_nested_define_0.setProperty("fieldName");
                  _jspx_th_nested_define_0.setId("fieldID");
                  int _jspx_eval_nested_define_0 = _jspx_th_nested_define_0.doStartTag();
                  // If any tag returns SKIP_PAGE, the method returns at once and leaves the rest
                  // of the page unwritten; the finally block still releases the page context.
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
                  _jspx_th_nested_define_1.setParent(_jspx_th_nested_iterate_0);
                  _jspx_th_nested_define_1.setProperty("view");
                  _jspx_th_nested_define_1.setId("fieldValue");
                  int _jspx_eval_nested_define_1 = _jspx_th_nested_define_1.doStartTag();
                  if (_jspx_th_nested_define_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    return;
                  }
                  _jspx_tagPool_nested_define_property_id_nobody.reuse(_jspx_th_nested_define_1);
                  java.lang.Object fieldValue = null;
                  fieldValue = (java.lang.Object) _jspx_page_context.findAttribute("fieldValue");
                  out.write("\n                  ");
                  out.write('\n');
                  out.write("                  ");

                  // For fieldName mode this gives the checkbox id idmode and the image id
                  // idmode_IMG. The image handlers and the inline script find the checkbox and the
                  // image by these ids.
                  String fieldStyleID = ("id" +fieldID.toString());
                  String imgID = (fieldStyleID.toString() + "_IMG");
                  // Null for any field not in displayMap, which sends the label lookup below to
                  // udfMap.
                  String key = (String) displayMap.get(fieldID);
                  
                  out.write("\n\t\t\t\t\n\t\t\t");
                  // The status field gets a static icon and label, with no clickable image and no
                  // script setting its state. It still writes the hidden checkbox and the hidden
                  // false field, so its view property is part of the form.
                  if ("status".equals(fieldID)){
                  out.write("\n\t\t\t<span class=\"fl\"><img src=\"images/spacer.gif\" hspace=\"3\" class=\"scpicon127 wi27\" border=\"0\" align=\"absmiddle\" /></span><span class=\"fl lheight29\">");
                  out.print(bnd.getString(key));
                  out.write("</span>\n\t\t\t");
                  //  nested:checkbox
                  org.apache.struts.taglib.nested.html.NestedCheckboxTag _jspx_th_nested_checkbox_0 = (org.apache.struts.taglib.nested.html.NestedCheckboxTag) _jspx_tagPool_nested_checkbox_value_styleId_style_property_nobody.get(org.apache.struts.taglib.nested.html.NestedCheckboxTag.class);
                  _jspx_th_nested_checkbox_0.setPageContext(_jspx_page_context);
                  _jspx_th_nested_checkbox_0.setParent(_jspx_th_nested_iterate_0);
                  _jspx_th_nested_checkbox_0.setProperty("view");
                  _jspx_th_nested_checkbox_0.setValue("true");
                  _jspx_th_nested_checkbox_0.setStyle("display: none;");
                  _jspx_th_nested_checkbox_0.setStyleId(fieldStyleID);
                  int _jspx_eval_nested_checkbox_0 = _jspx_th_nested_checkbox_0.doStartTag();
                  if (_jspx_th_nested_checkbox_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    return;
                  }
                  _jspx_tagPool_nested_checkbox_value_styleId_style_property_nobody.reuse(_jspx_th_nested_checkbox_0);
                  out.write("\n\t\t\t");
                  // Writes a hidden input for the same view property with value false. Browsers do
                  // not submit unchecked checkboxes, so this input makes view always arrive; when
                  // the box is checked, both values reach the server.
                  if (_jspx_meth_nested_hidden_0(_jspx_th_nested_iterate_0, _jspx_page_context))
                    return;
                  out.write("\n\n\t\t");
 } else{
 
                  // Both the image and the label call changeNotificationSelection with the
                  // checkbox id, so clicking either toggles the same field. The image always
                  // starts as checked_no.gif.
                  out.write("\n\n\t\t<span class=\"fl\"><img class=\"cursourPointer\" id=\"");
                  out.print(imgID);
                  out.write("\" src=\"/images/checked_no.gif\" onclick=\"changeNotificationSelection('");
                  out.print(fieldStyleID);
                  out.write("')\"></span>\n\t\t\t\t\t\t<label class=\"fl lheight29\" onclick=\"changeNotificationSelection('");
                  out.print(fieldStyleID);
                  out.write("')\">\n                     ");
                   // A built-in field prints its bundle text. Any other field prints the alias
                   // found in udfMap under the raw field id.
                   if(key==null) { 
                  out.write("\n\t\t\t\t\t\t");
                  out.print( udfMap.get(fieldID)  );
                  out.write("\t\n                     ");
                   } else {
                  out.write("\n\t\t\t\t\t\t");
                  out.print(bnd.getString(key));
                  out.write("\n\t\t\t\t\t ");
 } 
                  out.write("\n\t\t\t\t\t\t</label>\n\t\t\t\t\t ");
                  out.write("\n\t\t\t\t  ");
                  //  nested:checkbox
                  org.apache.struts.taglib.nested.html.NestedCheckboxTag _jspx_th_nested_checkbox_1 = (org.apache.struts.taglib.nested.html.NestedCheckboxTag) _jspx_tagPool_nested_checkbox_value_styleId_style_property_nobody.get(org.apache.struts.taglib.nested.html.NestedCheckboxTag.class);
                  _jspx_th_nested_checkbox_1.setPageContext(_jspx_page_context);
                  _jspx_th_nested_checkbox_1.setParent(_jspx_th_nested_iterate_0);
                  _jspx_th_nested_checkbox_1.setProperty("view");
                  _jspx_th_nested_checkbox_1.setValue("true");
                  _jspx_th_nested_checkbox_1.setStyle("display: none;");
                  _jspx_th_nested_checkbox_1.setStyleId(fieldStyleID);
                  int _jspx_eval_nested_checkbox_1 = _jspx_th_nested_checkbox_1.doStartTag();
                  if (_jspx_th_nested_checkbox_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    return;
                  }
                  _jspx_tagPool_nested_checkbox_value_styleId_style_property_nobody.reuse(_jspx_th_nested_checkbox_1);
                  out.write("\n\t\t\t\t  ");
                  if (_jspx_meth_nested_hidden_1(_jspx_th_nested_iterate_0, _jspx_page_context))
                    return;
                  out.write("\n\t\t\t\t  ");
 // The checked state is applied in the browser. When view reads true, ignoring case, an inline
 // script checks the hidden box and swaps the image to checked_yes.gif. It runs right after both
 // elements are written, so it must stay after them.
 if(fieldValue.toString().equalsIgnoreCase("true")){ 
                  out.write("\n\t\t\t\t\t<script>\n\t\t\t\t\t\tdocument.getElementById(\"");
                  out.print( fieldStyleID);
                  out.write("\").checked = true;\n\t\t\t\t\t\tdocument.getElementById(\"");
                  out.print( imgID);
                  out.write("\").src=\"/images/checked_yes.gif\"\n\t\t\t\t\t</script>\n\t\t\t\t  ");
 } 
                  out.write(" \n\t\t\t\t</td>\n\t\t\t");
 } 
                  out.write("\n\t\t\t\t");

				// Every second cell closes the row and opens the next one with the alternating
				// class. Trace: cell 1 sets nos to 1 and nothing closes; cell 2 sets nos to 2 and
				// rowNo to 2, closes the row and opens rowEven; cell 4 sets rowNo to 3 and opens
				// rowOdd.
				nos++;												
				if(nos %2 == 0 ){
				rowNo++;
				
                  out.write("\n\t\t\t  </tr>\n\t\t\t\t");
 if(rowNo%2 == 0){ 
                  out.write("\n\t\t\t  <tr class=\"rowEven\">\n\t\t\t\t");
} else { 
                  out.write("\n\t\t\t  <tr class=\"rowOdd\">\n\t\t\t\t");
} } 
                  out.write(" \n\t\t\t  ");
                  // The iterate tag returns EVAL_BODY_AGAIN while elements remain; any other value
                  // ends the loop.
                  int evalDoAfterBody = _jspx_th_nested_iterate_0.doAfterBody();
                  indX = (java.lang.Integer) _jspx_page_context.findAttribute("indX");
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_nested_iterate_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_nested_iterate_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                return;
              }
              // The handler goes back to its pool only after doEndTag; on the SKIP_PAGE return
              // above it is not returned.
              _jspx_tagPool_nested_iterate_property_indexId.reuse(_jspx_th_nested_iterate_0);
              out.write("\n\t\t\t");
              int evalDoAfterBody = _jspx_th_nested_nest_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_nested_nest_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_nested_nest_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_nested_nest_property.reuse(_jspx_th_nested_nest_0);
          out.write("\n\t\t\t");
 // After an odd number of cells, the open row gets an empty filler cell before it closes. With
 // five fields, the third configurable row holds one field plus the filler. With zero fields, the
 // opened rowOdd row closes with no cells.
 if(nos % 2 != 0){ 
          out.write("\n              <td></td>\n\t\t\t");
} 
          out.write("\n\t\t\t</tr>\n\t\t\t\t\t\n\t\t\t<tr class=\"rowEven\">\n\t\t\t  <td width=\"100%\" height=\"30px\" style=\"padding: 2px 15px\" colspan=\"2\">\t\t\t\t\t\t\t\t\t\t\t  \n\t\t\t\t");
          //  html:submit
          org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_0 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_value_title_styleId_styleClass_property_onclick_nobody.get(org.apache.struts.taglib.html.SubmitTag.class);
          _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
          _jspx_th_html_submit_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_submit_0.setProperty("save");
          _jspx_th_html_submit_0.setValue(bnd.getString("sdp.common.save"));
          _jspx_th_html_submit_0.setStyleId("RFP_Save");
          _jspx_th_html_submit_0.setStyleClass("formStyleButton");
          _jspx_th_html_submit_0.setTitle(bnd.getString("sdp.admin.surveyPopUp.save"));
          _jspx_th_html_submit_0.setOnclick("return saveReqFieldPermissions();");
          int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
          if (_jspx_th_html_submit_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_submit_value_title_styleId_styleClass_property_onclick_nobody.reuse(_jspx_th_html_submit_0);
          out.write("    \n\t\t\t  </td>\n\t\t\t</tr>\n\t\t  </table>\n\t\t</td>\n\t  </tr>\n\t</table>\n  ");
          int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_html_form_target_styleClass_onsubmit_enctype_action.reuse(_jspx_th_html_form_0);
      out.write("\n  <script>\n  autoCloseDisplay();\n  document.getElementById(\"requestAgeText\").value = document.closerequestfilterform.requestAge.value;\n  </script>\n\n");
      out.write('\n');
      out.write("\n\t\t\t\t\t\t</div>\n\t\t\t\t\t\t<input type=\"hidden\" value=\"");
      // The hidden loadingMsg input holds the localized saving message written by the bean:message
      // helper. A true result means the tag asked to skip the page, and the method returns.
      if (_jspx_meth_bean_message_0(_jspx_page_context))
        return;
      out.write("\" id=\"loadingMsg\">\t\n\t\t\t\t\t</td>\n\t\n\t\t\t\t\t</tr>                                     \t\t\t\t\t\n\t\t\t\t</table>\n\t\t\t\t<tr> \n                        \t\t\t<td align=\"left\" valign=\"top\">&nbsp;</td>\n                \t\t\t</tr>\n\t\t\t\t<tr><td>");
      // The help card has a collapsed div, helpcoll, hidden at first, and an expanded div,
      // helpexp. swap2LayerC switches which of the two is shown.
      out.write("\n\n\n\n                                      <tr>\n                                        <td style=\"padding:10px\"><div id=\"helpcoll\" style=\"display:none\" > \n                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                              <tr> \n                                                <td width=\"26\" style=\"background-repeat:no-repeat;\" background=\"/images/helpcardtile.gif\"><a href=\"#\"><img src=\"/images/helpcardleftcap.gif\" width=\"30\" height=\"27\" border=\"0\"></a></td>\n                                                <td width=\"98%\" align=\"left\" background=\"/images/helpcardtile.gif\" class=\"fontbigbold\" style=\"padding-left:1px; background-repeat:repeat-x;\" ><a href=\"javascript:void(0);\" onclick=\"javascript:swap2LayerC('helpexp','helpcoll');\" class=\"fontbigbold\" style=\"display:block;width:100%;text-decoration:none\" >");
      out.print(bnd.getString("sdp.header.help"));
      out.write(" <img hspace=\"5\" align=\"absmiddle\" src=\"/images/cls-arrow.gif\" border=\"0\" /></a></td> \n                                                <td width=\"4%\" style=\"background-repeat:no-repeat;\" align=\"right\" background=\"/images/helpcardtile.gif\"><a href=\"javascript:swap2LayerC('helpexp','helpcoll');\" style=\"display:block;width:100% \" ><img src=\"/images/helpcardrightcap.gif\" width=\"23\" height=\"27\" border=\"0\"></a></td>\n                                              </tr>\n                                            </table>\n                                          </div>\n                                          <div id=\"helpexp\">\n                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                              <tr> \n                                              <td width=\"26\" background=\"/images/helpcardtoptile.gif\"><img src=\"/images/helpcardltcorner.gif\" width=\"26\" height=\"26\"></td>\n                                              <td align=\"right\" background=\"/images/helpcardtoptile.gif\" class=\"fontBlack\"> \n");
      out.write("                                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                                    <tr>\n                                                      <td width=\"99%\" onclick=\"javascript:swap2LayerC('helpcoll','helpexp');\" class=\"fontBigBold cursourPointer alignLeft\" style=\"padding-left:5px\">");
      out.print(bnd.getString("sdp.header.help"));
      out.write("<img hspace=\"10\" align=\"absmiddle\" src=\"/images/opn-arrow.gif\" border=\"0\" /></td>\n                                                      \n                                                  </tr>\n                                                </table>\n                                              </td>\n                                              <td width=\"15\" align=\"right\" valign=\"top\" background=\"/images/helpcardtoptile.gif\"><img src=\"/images/helpcardrtcorner.gif\" width=\"15\" height=\"26\"></td>\n                                            </tr>\n                                            <tr> \n                                              <td background=\"/images/helpcardlefttile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                              <td align=\"left\" valign=\"top\" class=\"fontBlack\" style=\"padding:5px\"><br>\n");

// The help card text comes from a file chosen by the request's task attribute and the locale
// resolved here.
Locale locale = ResourcesUtil.getInstance().getLocale(request);
String task = (String) request.getAttribute("task"); //No i18N
System.out.println(" Task is "+task);
String localeStr = null;
	  if( locale != null ){
		localeStr = locale.toString();
	  }
StringBuffer fileContent = null;
// Example: task t with locale fr_FR gives admin_helpcard_t_fr.html, and the fallback baseFile is
// admin_helpcard_t.html. A null task yields names built on admin_helpcard_null.
String fileName = "admin_helpcard_"+task; //No i18N	  
String baseFile = fileName+".html";
// Matching is by prefix of the full locale string, so zh_CN and zh_TW both take the _zh file. A
// null locale or any unlisted language gets the plain .html name, the same as baseFile.
if( (localeStr != null && localeStr.startsWith("zh") ) ) {//No i18N
	fileName = fileName+"_zh.html";
} else if( localeStr != null && localeStr.startsWith("ja") ){//No i18N
	fileName = fileName +"_ja.html";
} else if( localeStr != null && localeStr.startsWith("fr") ){//No i18N
	fileName = fileName +"_fr.html";
}  else if( localeStr != null && localeStr.startsWith("es") ){//No i18N
	fileName = fileName +"_es.html";
} else if( localeStr != null && localeStr.startsWith("pt") ){//No i18N
	fileName = fileName +"_pt.html";
}  else if( localeStr != null && localeStr.startsWith("iw") ){//No i18N
	fileName = fileName +"_iw.html";
}  else if( localeStr != null && localeStr.startsWith("ru") ){//No i18N
	fileName = fileName +"_ru.html";
}  else if( localeStr != null && localeStr.startsWith("da") ){//No i18N
	fileName = fileName +"_da.html";
}  else if( localeStr != null && localeStr.startsWith("it") ){//No i18N
	fileName = fileName +"_it.html";
}  else if( localeStr != null && localeStr.startsWith("sr") ){//No i18N
	fileName = fileName +"_sr.html";
}  else if( localeStr != null && localeStr.startsWith("vi") ){//No i18N
	fileName = fileName +"_vi.html";
}  else if( localeStr != null && localeStr.startsWith("no") ){//No i18N
	fileName = fileName +"_no.html";
}  else if( localeStr != null && localeStr.startsWith("pl") ){//No i18N
	fileName = fileName +"_pl.html";
}  else {
	fileName = fileName +".html";
}
// The directory is built from a system property plus a fixed chain of folders. It ends in a
// separator, so the file name can be appended directly. If the property is unset, the string
// starts with null.
String filePath = System.getProperty("jboss.home.dir") + File.separator + "applications" + File.separator + "extracted" + File.separator + "AdventNetSupportCenter.eear" + File.separator + "AdventNetServiceDeskWC.ear" + File.separator + "AdventNetServiceDesk.war" + File.separator + "html" + File.separator;//No i18N

fileContent = new StringBuffer();
// The localized file is tried first and baseFile second. If neither exists, fileContent stays an
// empty buffer and the card body prints nothing.
File file = new File(filePath + fileName);
if(!file.exists()){
file = new File(filePath + baseFile);
}
if( file.exists() ) {
	// Reads the file as UTF-8 line by line, appending a newline after each line. Closing the
	// BufferedReader in finally also closes the wrapped InputStreamReader and FileInputStream,
	// even when reading fails.
	FileInputStream fis = new FileInputStream(file);
	BufferedReader reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
	try {
	String eachLine = null;
	while( ( eachLine = reader.readLine()) != null ) {
		if( fileContent == null ) {
			fileContent = new StringBuffer();
		}
		fileContent.append(eachLine+"\n");
	}
	} finally {
		reader.close();
	}
}

      out.write('\n');
      out.write('\t');
      // Printed as raw markup into the help card cell, followed by a style rule for MsoNormal
      // text.
      out.print(fileContent.toString());
      out.write("\n<style>\n.MsoNormal {\n        font:10px verdana,arial;\n}\n</style>\n\t\t\t\t\t\t                                              </td>\n                                              <td background=\"/images/helpcardrighttile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                            </tr>\n                                            <tr valign=\"bottom\"> \n                                              <td background=\"/images/helpcardbottile.gif\"><img src=\"/images/helpcardlbcorner.gif\" width=\"26\" height=\"14\"></td>\n                                              <td background=\"/images/helpcardbottile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                              <td align=\"right\" background=\"/images/helpcardbottile.gif\"><img src=\"/images/helpcardrbcorner.gif\" width=\"15\" height=\"14\"></td>\n                                            </tr>\n                                          </table></div></td>\n                                      </tr>\n");
      out.write('\n');
      // The closing script marks helpdesksettings and reqformcustomizer as selected in the menu,
      // calls closeDialogLater, and defines the save handler and two checkbox helpers. The call
      // that would replace every checkbox with a toggle image is commented out inside the written
      // script, so toggling relies on the per-field images written above.
      out.write("</td></tr>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t\t</td>\n\t</tr>\n</table>\n<script>\nshowSelected(\"helpdesksettings\",\"reqformcustomizer\");\n//replaceReqFieldPermissionChecks();\ncloseDialogLater();\nfunction saveReqFieldPermissions()\n{\n\tparent.invokeProgressIndicator(null,document.getElementById(\"loadingMsg\").value,'progress');//No I18N\n\treturn true;\n\t}\nfunction replaceReqFieldPermissionChecks() \n{\n\tvar inputs;\n\tvar imgFalse = '/images/checked_no.gif';//No I18N\n\tvar imgTrue = '/images/checked_yes.gif';//No I18N\n\tvar check = null;\n\t\n\t//get all the input fields on the page\n\tinputs = document.getElementsByTagName('input');\n\n\t//cycle trough the input fields\n\tfor(var i=0; i < inputs.length; i++) {\n\n\t//check if the input is a checkbox\n\t\tif(inputs[i].getAttribute('type') == 'checkbox')\n\t\t{\n\t\t\t//create a new image\n\t\t\tvar img = document.createElement('img');\n\t\t\tvar nam = inputs[i].getAttribute('id');\n\t\t\t//check if the checkbox is checked\n\t\t\tif(inputs[i].checked) \n\t\t\t{\n\t\t\t\timg.src = imgTrue;\n\t\t\t\tif(check != null)\n\t\t\t\t{\n\t\t\t\t\tcheck = check +\",\"+  nam;\n");
      out.write("\t\t\t\t}\n\t\t\t\telse\n\t\t\t\t{\n\t\t\t\t\tcheck = nam;\n\t\t\t\t}\n\t\t\t} \n\t\t\telse \n\t\t\t{\n\t\t\t\timg.src = imgFalse;\n\t\t\t}\n\n\t\t\t//set image ID and onclick action\n\t\t\timg.id = 'checkImage'+nam;\n\t\t\timg.title = 'Click to Enable/Disable';//No I18N\n\t\t\timg.align = 'absmiddle';//No I18N\n\t\t\timg.style.cursor = 'pointer';\n\t\t\t//set image \n\t\t\timg.onclick = new Function(\"checkReqFieldPermissionChange('\"+nam+\"')\");\n\t\t\t//place image in front of the checkbox\n\t\t\tinputs[i].parentNode.insertBefore(img, inputs[i]);\n\t\t\t\n\t\t\t//hide the checkbox\n\t\t\tinputs[i].style.display='none';\n\t\t\t\n\t\t}\n\t}\n}\n//change the checkbox status and the replacement image\nfunction checkReqFieldPermissionChange(nam) {\n\tvar imgFalse = '/images/checked_no.gif';//No I18N\n\tvar imgTrue = '/images/checked_yes.gif';//No I18N\n\tif(document.getElementById(nam).checked == true || document.getElementById(nam).checked == 'checked') {\n\t\tdocument.getElementById(nam).checked = false;\n\t\tdocument.getElementById('checkImage'+nam).src=imgFalse;\n\t} else {\n\t\tdocument.getElementById(nam).checked = 'checked';//NO I18N\n");
      out.write("\t\tdocument.getElementById('checkImage'+nam).src=imgTrue;\n\t}\n}\n</script>\n\n");
      out.write('\n');
    } catch (java.lang.Throwable t) {
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early returns for authorization and SKIP_PAGE, so the
      // page context goes back to the factory once per request.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the hidden false input for view on the current iterate element. Returns true only when
   * the tag's doEndTag asks to skip the page; the caller then returns.
   */
  private boolean _jspx_meth_nested_hidden_0(javax.servlet.jsp.tagext.JspTag _jspx_th_nested_iterate_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  nested:hidden
    org.apache.struts.taglib.nested.html.NestedHiddenTag _jspx_th_nested_hidden_0 = (org.apache.struts.taglib.nested.html.NestedHiddenTag) _jspx_tagPool_nested_hidden_value_property_nobody.get(org.apache.struts.taglib.nested.html.NestedHiddenTag.class);
    _jspx_th_nested_hidden_0.setPageContext(_jspx_page_context);
    _jspx_th_nested_hidden_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_nested_iterate_0);
    _jspx_th_nested_hidden_0.setProperty("view");
    _jspx_th_nested_hidden_0.setValue("false");
    int _jspx_eval_nested_hidden_0 = _jspx_th_nested_hidden_0.doStartTag();
    if (_jspx_th_nested_hidden_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_nested_hidden_value_property_nobody.reuse(_jspx_th_nested_hidden_0);
    return false;
  }

  /**
   * Same tag and attributes as _jspx_meth_nested_hidden_0, called from the non-status branch. Each
   * call takes its own handler from the shared pool and puts it back with reuse.
   */
  private boolean _jspx_meth_nested_hidden_1(javax.servlet.jsp.tagext.JspTag _jspx_th_nested_iterate_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  nested:hidden
    org.apache.struts.taglib.nested.html.NestedHiddenTag _jspx_th_nested_hidden_1 = (org.apache.struts.taglib.nested.html.NestedHiddenTag) _jspx_tagPool_nested_hidden_value_property_nobody.get(org.apache.struts.taglib.nested.html.NestedHiddenTag.class);
    _jspx_th_nested_hidden_1.setPageContext(_jspx_page_context);
    _jspx_th_nested_hidden_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_nested_iterate_0);
    _jspx_th_nested_hidden_1.setProperty("view");
    _jspx_th_nested_hidden_1.setValue("false");
    int _jspx_eval_nested_hidden_1 = _jspx_th_nested_hidden_1.doStartTag();
    if (_jspx_th_nested_hidden_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_nested_hidden_value_property_nobody.reuse(_jspx_th_nested_hidden_1);
    return false;
  }

  /**
   * Writes the text for sdp.common.saving.message with no parent tag. The Struts message tag
   * resolves the key through its own message resources, not through bnd. The boolean result has
   * the same meaning as in the hidden helpers.
   */
  private boolean _jspx_meth_bean_message_0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_0 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_0.setParent(null);
    _jspx_th_bean_message_0.setKey("sdp.common.saving.message");
    int _jspx_eval_bean_message_0 = _jspx_th_bean_message_0.doStartTag();
    if (_jspx_th_bean_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
    return false;
  }
}
