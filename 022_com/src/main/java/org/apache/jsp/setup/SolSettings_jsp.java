/*
 * Renders the admin solution-settings page as one HTML response. The output has four parts: a head
 * with theme, stylesheet and script links; a left accordion of admin settings; a form for solution
 * rating, comments and comment order; and a help card read from disk. The accordion is built from
 * a list of three-string entries (label key, kind, element id), and isBusinessUnitEnabled chooses
 * between two sets of entries. Module flags decide which entries are added and which entry ends
 * each group. State shared with the rest of the request is limited to request attributes
 * (fromPage, task, settings, CSS_SET) and the session's userType. A final script passes the
 * request's settings JSON to showSolSettings to fill the form.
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

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.json.JSONObject;

public final class SolSettings_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths of the fragments this page was assembled from, reported to the runtime through
   * getDependants.
   */
  private static Vector _jspx_includes;

  static {
    // Initial capacity of six matches the six paths added below, so the vector never grows here.
    _jspx_includes = new Vector(6);
    _jspx_includes.add("/jsp/SDPIncludes.jspf");
    _jspx_includes.add("/common/HTMLDoctype.jspf");
    _jspx_includes.add("/setup/../setup/LeftNav.jspf");
    _jspx_includes.add("/setup/../setup/../setup/UnifiedLeftNav.jspf");
    _jspx_includes.add("/setup/OperationStatusInclude.jspf");
    _jspx_includes.add("/setup/../setup/Helpcard.jspf");
  }

  /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
  public java.util.Map<String, Long> getDependants() {
    // Each path becomes a key mapped to -1L; the merge function keeps the first value if two
    // entries stringify alike, and a null vector yields null rather than an empty map.
    return _jspx_includes == null ? null : ((java.util.List<?>) _jspx_includes).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Writes the whole page for one request in document order: head, authorization check,
   * navigation, form, help card, init script. A failed authorization returns early with only the
   * head and a message written; the finally block still releases the page context.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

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
      response.setContentType("text/html; charset=UTF-8");
      // Asks for a page context with a session, an 8192-character buffer and autoflush. The catch
      // block can only discard output that is still in that buffer.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n\n\n\n");
      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
      // Exactly one of the two meta tags is written: the content-type meta when a fromPage
      // attribute is present, the compatibility-mode meta otherwise.
      if(request.getAttribute("fromPage") != null){	
      
      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
      }else{
      out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      }
      out.write('\n');
      out.write("\n\n\n\n\n\n\n");
      // Every label, title and message on this page is looked up through this request-bound
      // bundle, so all of them follow the request's locale.
      SDResourceBundle bnd = new SDResourceBundle(request);
      out.write('\n');
      // The build number is appended as a query string to every stylesheet and script URL below,
      // so each new build yields new URLs.
      String buildNum = SDDataManager.getInstance().getBuildNumber();
      SDAuthorizationUtil.getInstance();
      out.write('\n');
       // The session always exists here, because the page context was requested with a session,
       // but the userType attribute may be absent; equals on the literal then simply fails.
       String sdUserType = (String)session.getAttribute("userType");
				String defaultThemeLink = "/style/default-theme.css";
				String scpimagesLink = "/style/scpimages.css";
				Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
				JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
				// Only a Requester with a portal ID gets the per-portal theme and the grey image
				// sheet. For example, portal ID 7 gives "/custom/style/themes_7.css"; every other
				// user keeps the default links.
				if("Requester".equals(sdUserType) && sessionPortalID!=null){
					defaultThemeLink = "/custom/style/themes_" + sessionPortalID + ".css";
					scpimagesLink = "/style/scpgreyimages.css";	
				}
				ServiceDeskUtil.getInstance().getDidNumber();
			
      out.write("\n<script>var scp_obj = ");
      // The object is printed as script source; a null object prints the text null, so scp_obj
      // becomes null in the browser.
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
      
	// Printed inside quotes, so the script variable isPortalEnabled holds the string 'true' or
	// 'false', not a boolean.
	boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	String cssLink = "/style/style.css";
	// The language is trimmed and compared case-insensitively, so zh_CN or ZH_TW both switch to
	// style_zh.css; a null locale keeps style.css.
	if(loc != null && (loc.getLanguage().trim().equalsIgnoreCase("zh"))){
		cssLink = "/style/style_zh.css";
	}
	// Marks on the request that the stylesheet links have been written, for anything else in this
	// request that reads CSS_SET.
	request.setAttribute("CSS_SET","true");

	
      out.write("\n<script>var isPortalEnabled = '");
      out.print(isPortalEnabled);
      out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write("?");
      out.print(buildNum);
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      // The inline script defines htmlArea, isFusion and include_config only when they are not
      // already set. It then calls includeSDPScripts with the context path and the locale string,
      // which is empty when the locale is null.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      out.print(loc != null ? loc.toString() : "");
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n \n\n<table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n<tr>\n\t<td valign=\"top\" class=\"admindeptsetleftnav\" id=\"admindeptsetleftnav\">\n\t\t");

	// Authorization is checked only after the head has been written. On denial a message is
	// printed and the return skips the rest of the page.
	SDAuthorizationUtil sdAuthUtil = SDAuthorizationUtil.getInstance();
	if(!sdAuthUtil.checkIfAuthorizedPage(request)) {
		out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");    return;
		}
	
	// Chooses between the two navigation variants. Both fill confDet and render it with the same
	// loop shape, but they differ in entries and in the click handler: showSelectedIcon here,
	// showUnifiedSelectedIcon in the else branch.
	boolean isAdminTabLeftEnabled = ServiceDeskUtil.getInstance().isBusinessUnitEnabled();
	if(isAdminTabLeftEnabled){
	
	boolean isProductLeftEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Product");
	boolean isCSVLeftEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ScheduleCSV");
	boolean isSurveyLeftEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Survey");
	boolean isContractLeftEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Contracts");
	
	
	// Each entry is a String[3]: [0] the bundle key for its label, [1] its kind (Header, Link or
	// LastLink), [2] the element id, also passed to the click handler. A Header opens a div and a
	// ul that only a later LastLink closes, so each group must end in one LastLink before the next
	// Header.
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
	
	// Product and CSV flags only decide which account entry ends the group. CSV on gives a group
	// ending in csvType. CSV off with product on ends in salesUDF. CSV off with product off leaves
	// customerUDF as the only link, marked LastLink.
	if (isProductLeftEnabled){
		confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.producttype","Link","producttype"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.productcustomfields","Link","productUDF"});
	}
	if (isCSVLeftEnabled){
		confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});
		if (isProductLeftEnabled){
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields","Link","salesUDF"});
		}
		confDet.add(new String[]{"sdp.admin.leftpanel.general.schedulecsvimport","LastLink","csvType"});
	}else{
		if (isProductLeftEnabled){
			confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields","LastLink","salesUDF"});
		}
            else{
			        confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","LastLink","customerUDF"});
	                }
	}
	
	
	// Contract links appear only with the Contracts module, but ophours and holidays are always
	// added. holidays, as LastLink, therefore always closes this group.
	confDet.add(new String[]{"sdp.admin.leftpanel.contractsettings","Header","contractsettings"});
	if (isContractLeftEnabled){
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
	
	// The survey header and its closing LastLink are added together, so a disabled module adds no
	// unclosed group.
	if(isSurveyLeftEnabled) {
		confDet.add(new String[]{"sdp.admin.leftpanel.usersurveysettings","Header","usersurveysettings"});
		confDet.add(new String[]{"sdp.admin.leftpanel.survey.settings","Link","surveyconfig"});
		confDet.add(new String[]{"sdp.admin.leftpanel.survey.definesurvey","Link","surveyques"});
		confDet.add(new String[]{"sdp.admin.leftpanel.survey.preview","Link","surveypreview"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.surveyresults","LastLink","surveylistview"});
	}
	
      out.write("\n\n<div class=\"accWrapper\">\n\n");

	// Renders entries in insertion order. An entry whose kind matches none of the three strings
	// writes nothing, though its label is still looked up.
	for(int cnt = 0; cnt < confDet.size();cnt++){
		String[] linkDet = (String[])(String[])confDet.get(cnt);
		String text = bnd.getString(linkDet[0]);
		// A Header writes a clickable title calling runAccordion with its id, then opens the
		// content div with that id and its ul. Only userandrelatedsettings gets a zero-margin
		// title holder.
		if("Header".equals(linkDet[1])){
        
      out.write("\n\t\t<div onclick=\"runAccordion('");
      out.print(linkDet[2]);
      out.write("');\">\n\t\t");

			if("userandrelatedsettings".equals(linkDet[2]))
			{
		
      out.write("\n   <div class=\"accTitleHolder\" style=\"margin:0px;\">\n   ");

			}	
			else
			{	
		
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

} else{
	
      out.write("\n\n");

	// The unified variant repeats the authorization check, because only one branch of the if runs
	// per request.
	SDAuthorizationUtil sdAuthUtil1 = SDAuthorizationUtil.getInstance();
	if(!sdAuthUtil1.checkIfAuthorizedPage(request)) {
		out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");    return;
		}

	boolean isProductUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Product");
	boolean isCSVUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ScheduleCSV");
	boolean isSurveyUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Survey");
	// Telephony comes from its own method rather than isModuleEnabled, unlike the other flags.
	boolean isUnifiedTelephonyEnabled = ServiceDeskUtil.getInstance().isTelephonyEnabled();
	boolean isUnifiedselfserviceEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
	boolean isUnifiedADEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ActiveDirectory");
	ServiceDeskUtil.getInstance().isZohoMeeting();
	boolean isUnifiedContractEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Contracts");

	boolean isSCPAPIUnifiedEnabled= ServiceDeskUtil.getInstance().isModuleEnabled("API");
	boolean isSCPZohoCrmUnifiedEnabled= ServiceDeskUtil.getInstance().isModuleEnabled("ZohoCRM");
	boolean isSCPSalesforceUnifiedEnabled= ServiceDeskUtil.getInstance().isModuleEnabled("Salesforce");
	boolean isSCPZReportsUnifiedEnabled= ServiceDeskUtil.getInstance().isModuleEnabled("ZohoReports");
	
	// This list adds email, emailCommand and generalConvLabels to the first group, and industry,
	// webPortal, leave and the directory entries to later groups. It also adds organization and
	// integration groups that the other variant lacks.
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
	// autointegration is a plain Link here because generalConvLabels now closes the group.
	confDet.add(new String[]{"scp.admin.autoinvocation","Link","autointegration"});	
	confDet.add(new String[]{"scp.admin.label.header","LastLink","generalConvLabels"});
	
	confDet.add(new String[]{"sdp.admin.leftpanel.accountsettings","Header","accountsettings"});
	confDet.add(new String[]{"sdp.admin.leftpanel.general.industry","Link","industry"});
	if (isProductUnifiedEnabled){
		confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.producttype","Link","producttype"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.productcustomfields","Link","productUDF"});
	}
    // Worked cases: CSV on with self-service on ends csvType as Link and webPortal as LastLink.
    // CSV off with self-service on adds customerUDF and webPortal only, with no salesUDF even when
    // Product is on. With both off, Product decides as in the other variant.
    if (isCSVUnifiedEnabled){
		confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});
		if (isProductUnifiedEnabled){
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields","Link","salesUDF"});
		}
		if (isUnifiedselfserviceEnabled){
			confDet.add(new String[]{"sdp.admin.leftpanel.general.schedulecsvimport","Link","csvType"});
			confDet.add(new String[]{"sdp.admin.leftpanel.general.webportal","LastLink","webPortal"});
		}else{
			confDet.add(new String[]{"sdp.admin.leftpanel.general.schedulecsvimport","LastLink","csvType"});
		}
	}else{
		if (isUnifiedselfserviceEnabled){
			confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});
			confDet.add(new String[]{"sdp.admin.leftpanel.general.webportal","LastLink","webPortal"});
		}else{
			if(isProductUnifiedEnabled){
				confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});
				confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields","LastLink","salesUDF"});
			}else{
				confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","LastLink","customerUDF"});
			}
		}
		
	}
	confDet.add(new String[]{"sdp.admin.leftpanel.contractsettings","Header","contractsettings"});
	if (isUnifiedContractEnabled){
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
	// With the directory module on, queues becomes a plain Link and activeDirectory closes the
	// group; otherwise queues closes it.
	if (isUnifiedADEnabled){
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesksettings.group","Link","queues"});
		confDet.add(new String[]{"sdp.admin.leftpanel.supportcenter.windows","Link","windowsdomain"});
		confDet.add(new String[]{"sdp.admin.requesterImp.ad","LastLink","activeDirectory"});
	}else{
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesksettings.group","LastLink","queues"});
	}
	if(isSurveyUnifiedEnabled) {
		confDet.add(new String[]{"sdp.admin.leftpanel.usersurveysettings","Header","usersurveysettings"});
		confDet.add(new String[]{"sdp.admin.leftpanel.survey.settings","Link","surveyconfig"});
		confDet.add(new String[]{"sdp.admin.leftpanel.survey.definesurvey","Link","surveyques"});
		confDet.add(new String[]{"sdp.admin.leftpanel.survey.preview","Link","surveypreview"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.surveyresults","LastLink","surveylistview"});
	}
	
	// The organization group has a fixed set of five links, with backup as the closing LastLink.
	confDet.add(new String[]{"sdp.admin.organization.settings","Header","organizationsettings"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.organization","Link","orgdetails"});
	
	confDet.add(new String[]{"sdp.admin.leftpanel.general.settings","Link","settings"});	
	confDet.add(new String[]{"sdp.admin.backup.system.notification","Link","generalnotifrules"}); 
	confDet.add(new String[]{"sdp.admin.archive.settings.title","Link","archiveSettings"});
	confDet.add(new String[]{"sdp.admin.leftpanel.general.backupschedule","LastLink","backup"});


	// Optional API, telephony and integration links fall between fixed entries. customschedule is
	// always added last as LastLink, so the group always closes whatever flags are set.
	confDet.add(new String[]{"sdp.admin.leftpanel.integrationandaddons","Header","integrationsettings"});
	if(isSCPAPIUnifiedEnabled){
		confDet.add( new String[]{"sdp.admin.common.api","Link","apisettings"});
	}
	
	confDet.add(new String[]{"sdp.admin.leftpanel.general.twitter","Link","twitter"});
	
	if (isUnifiedTelephonyEnabled){
		confDet.add(new String[]{"sdp.admin.telephony.server.settings","Link","telephony"});
	}
	confDet.add(new String[]{"sdp.admin.remoteassistance.remoteassistancesetup","Link","zohomeeting"});
	if (isSCPZohoCrmUnifiedEnabled){
		confDet.add(new String[]{"scp.admin.zohocrm.settings","Link","zohocrm"});
	}
	if (isSCPSalesforceUnifiedEnabled){
		confDet.add(new String[]{"scp.admin.salesforce.settings","Link","salesforce"});
	}
	if (isSCPZReportsUnifiedEnabled){
		confDet.add(new String[]{"scp.admin.integration.zreports.heading","Link","zreports"});
	}
	confDet.add(new String[]{"sdp.admin.custom.schedules","LastLink","customschedule"});
	
      out.write("\n\n<div class=\"accWrapper\">\n\n");

	// Same rendering rules as the first loop, with deeper indentation and showUnifiedSelectedIcon
	// as the click handler.
	for(int cnt = 0; cnt < confDet.size();cnt++){
		String[] linkDet = (String[])(String[])confDet.get(cnt);
		String text = bnd.getString(linkDet[0]);
		if("Header".equals(linkDet[1])){
        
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
      out.write("\n\n\n\n\n\n\n");

}	
      out.write("\n\n");
      out.write("\n\t</td>\n\t<td align=\"right\" class=\"admindeptsetcontarea\">\n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t<tr> \n\t\t\t<td align=\"left\" valign=\"top\" class=\"bbot\"> \n\t\t\t\t\t<span class=\"captionTitleTxt\">");
      // Caption of the content area, to the right of the navigation cell.
      out.print(bnd.getString("scp.admin.leftpanel.helpdesk.solutionsettings"));
      out.write("</span>\n\t\t\t\t\t\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td width=\"100%\" align=\"left\" valign=\"bottom\" class=\"fontBigBold\">\n\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t\n");
      // The status row starts hidden (display:none); its close link calls closeSuccessmsg, and the
      // spans start empty.
      out.write("\n<tr>\n\t<td>\n\t\t<div id=\"validnMsg\" style=\"display:none; margin:5px 0px 5px 0px;\">\n\t\t\t<table border=\"0\" cellpadding=\"2\" cellspacing=\"0\" align=\"center\" style=\"margin-top:2px;\" >\n\t\t\t    <tr>\n\t\t\t        <td valign=\"middle\"><span id=\"validnmsgspan\" class=\"validSuccess\"></span></td>\n\t\t\t        <td valign=\"middle\" style=\"padding-top:5px;\"><span id=\"validnMsgstr\"></span></td>\n\t\t\t        <td valign=\"middle\" style=\"padding-top:5px; font:15px;\"><a href=\"javascript:void(0);\" onclick=\"javascript:closeSuccessmsg();\"><strong> X </strong></a></td>\n\t\t\t    </tr>\n\t\t\t</table>\n\t\t</div>\n\t</td>\n</tr>\n");
      out.write('\n');
      // Localized save-success and save-failure texts sit in hidden divs whose ids equal their
      // bundle keys, so the texts are in the page under those ids.
      out.write("\n\t\t\t\t\t\t\n\t\t\t\t\t<tr> \n\t\t\t\t\t\t<td align=\"left\" valign=\"top\">\n\t\t\t\t\t\t<div id=\"solSettings_div\" style=\"display:block;\">\n\t\t\t\t\t\t\t<div class=\"hide\" id=\"scp.admin.solutionsettings.save.success.message\" >");
      out.print(bnd.getString("scp.admin.solutionsettings.save.success.message"));
      out.write("</div> \n\t\t\t\t\t\t\t<div class=\"hide\" id=\"scp.admin.solutionsettings.save.exception.message\" >");
      out.print(bnd.getString("scp.admin.solutionsettings.save.exception.message"));
      out.write("</div> \n\t<table width=\"100%\" cellspacing=\"0\" cellpadding=\"4\" border=\"0\" class=\"bordergray mt10\">\n                <tr>\n\t\t\t<td class=\"solsetmdiv\">\n\n                    \n                    <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n                    <tr>\n                        <td class=\"normalbold grey555 fsize12\" valign=\"top\" width=\"200\" nowrap=\"nowrap\">");
      out.print(bnd.getString("scp.admin.solutionsettings.rating.and.comments"));
      // The rating and comments toggles are spans holding an image, not form inputs; clicking
      // calls $B_rule.cClass(this) on the span.
      out.write("</td>\n                        <td class=\"grey333 fsize12\">\n\t\t\t\t\n\t\t\t\t<span class=\"cursourpointer grey333 fsize12\" id=\"sol_rating_span\" onclick=\"$B_rule.cClass(this);\">\n\t\t\t\t\t<img hspace=\"5\" border=\"0\" align=\"texttop\" id=\"sol_rating\" class=\"scptrans04 cursourpointer\" src=\"images/spacer.gif\">");
      out.print(bnd.getString("scp.admin.solutionsettings.enable.rating"));
      out.write("\n\t\t\t\t</span><br />\n\t\t\t\t<div class=\"mt5\"><span class=\" cursourpointer grey333 fsize12\" id=\"sol_comments_span\" onclick=\"$B_rule.cClass(this);\">\n\t\t\t\t\t\t<img hspace=\"5\" border=\"0\" align=\"texttop\" id=\"sol_comments\" class=\"scptrans04 cursourpointer\" src=\"images/spacer.gif\">");
      out.print(bnd.getString("scp.admin.solutionsettings.enable.comments"));
      out.write("\n\t\t\t\t</span></div>\n                         \n                        </td>\n                    </tr>\n                   \n                   \n           <tr><td colspan=\"2\" valign=\"middle\" height=\"50\"><div class=\"bbotgrey\"><img src=\"images/spacer.gif\" height=\"1\" border=\"0\" /></div></td></tr>\n                   \n                   \n                     <tr>\n                        <td class=\"normalbold grey555 fsize12\" valign=\"top\" nowrap=\"nowrap\">");
      out.print(bnd.getString("scp.admin.solutionsettings.comments.sort.option"));
      out.write("</span></td>\n                        <td class=\"grey333\">\n\t\t\t\t<div class=\"normalbold mb5 fsize12\">");
      out.print(bnd.getString("sdp.common.show"));
      // Both radios share the name cmt_order with values desc and asc; neither is checked in the
      // markup.
      out.write(":</div>\n                       \n                         <div class=\"ml2 fsize12\">\n                         <input type=\"radio\" class=\"checkboxalign\" value=\"desc\" name=\"cmt_order\" id=\"cmt_odr_desc\"><label for=\"cmt_odr_desc\">&nbsp; ");
      out.print(bnd.getString("scp.admin.solutionsettings.comments.sort.newfirst"));
      out.write("</label> <br />\n                        <div class=\"mt8 fsize12\"> <input type=\"radio\" value=\"asc\" class=\"radiovalign\" name=\"cmt_order\" id=\"cmt_odr_asc\"><label for=\"cmt_odr_asc\">&nbsp; ");
      out.print(bnd.getString("scp.admin.solutionsettings.comments.sort.oldfirst"));
      // The Save button carries the id sol_setting_save but no onclick in this markup; Cancel
      // calls loadSettingsForCancel.
      out.write("</label></div>\n                        </div>\n                        \n                        </td>\n                    </tr>\n                   \n                     <tr><td colspan=\"2\" valign=\"middle\" height=\"20\"><div><img src=\"images/spacer.gif\" height=\"1\" border=\"0\" /></div></td></tr>\n\t     </table>\n                   \n                    </td>\n                </tr>\n               \n                <tr class=\"subbtnRow\">\n                    <td valign=\"middle\" class=\"paddingMarginZero\">\n                    <input type=\"button\" title=\"");
      out.print(bnd.getString("sdp.common.save"));
      out.write("\" id=\"sol_setting_save\" class=\"subtbtnact normalbold ml25\" value=\"");
      out.print(bnd.getString("sdp.common.save"));
      out.write("\"> \n                          <input type=\"button\" name=\"SolutionSettings_Cancel\" title=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" value=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" class=\"subtbtn\" onclick=\"javascript:loadSettingsForCancel();\">\n                     </td>\n                   </tr>\n               \n                </table>\n\n\t\t\t\t\t\t</div>\n\t\t\t\t\t</td>\n\t\n\t\t\t\t\t</tr>                                     \t\t\t\t\t\n\t\t\t\t</table>\n\t\t\t\t<tr> \n                        \t\t\t<td align=\"left\" valign=\"top\">&nbsp;</td>\n                \t\t\t</tr>\n\t\t\t\t<tr><td>");
      // The help card has a collapsed view (helpcoll, hidden at first) and an expanded view
      // (helpexp); swap2LayerC switches between them.
      out.write("\n\n\n\n                                      <tr>\n                                        <td style=\"padding:10px\"><div id=\"helpcoll\" style=\"display:none\" > \n                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                              <tr> \n                                                <td width=\"26\" style=\"background-repeat:no-repeat;\" background=\"/images/helpcardtile.gif\"><a href=\"#\"><img src=\"/images/helpcardleftcap.gif\" width=\"30\" height=\"27\" border=\"0\"></a></td>\n                                                <td width=\"98%\" align=\"left\" background=\"/images/helpcardtile.gif\" class=\"fontbigbold\" style=\"padding-left:1px; background-repeat:repeat-x;\" ><a href=\"javascript:void(0);\" onclick=\"javascript:swap2LayerC('helpexp','helpcoll');\" class=\"fontbigbold\" style=\"display:block;width:100%;text-decoration:none\" >");
      out.print(bnd.getString("sdp.header.help"));
      out.write(" <img hspace=\"5\" align=\"absmiddle\" src=\"/images/cls-arrow.gif\" border=\"0\" /></a></td> \n                                                <td width=\"4%\" style=\"background-repeat:no-repeat;\" align=\"right\" background=\"/images/helpcardtile.gif\"><a href=\"javascript:swap2LayerC('helpexp','helpcoll');\" style=\"display:block;width:100% \" ><img src=\"/images/helpcardrightcap.gif\" width=\"23\" height=\"27\" border=\"0\"></a></td>\n                                              </tr>\n                                            </table>\n                                          </div>\n                                          <div id=\"helpexp\">\n                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                              <tr> \n                                              <td width=\"26\" background=\"/images/helpcardtoptile.gif\"><img src=\"/images/helpcardltcorner.gif\" width=\"26\" height=\"26\"></td>\n                                              <td align=\"right\" background=\"/images/helpcardtoptile.gif\" class=\"fontBlack\"> \n");
      out.write("                                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                                    <tr>\n                                                      <td width=\"99%\" onclick=\"javascript:swap2LayerC('helpcoll','helpexp');\" class=\"fontBigBold cursourPointer alignLeft\" style=\"padding-left:5px\">");
      out.print(bnd.getString("sdp.header.help"));
      out.write("<img hspace=\"10\" align=\"absmiddle\" src=\"/images/opn-arrow.gif\" border=\"0\" /></td>\n                                                      \n                                                  </tr>\n                                                </table>\n                                              </td>\n                                              <td width=\"15\" align=\"right\" valign=\"top\" background=\"/images/helpcardtoptile.gif\"><img src=\"/images/helpcardrtcorner.gif\" width=\"15\" height=\"26\"></td>\n                                            </tr>\n                                            <tr> \n                                              <td background=\"/images/helpcardlefttile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                              <td align=\"left\" valign=\"top\" class=\"fontBlack\" style=\"padding:5px\"><br>\n");

				Locale locale = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getLocale(request);
				// The task request attribute names the help file. A missing attribute concatenates
				// as the text null, giving admin_helpcard_null.
				String task = (String)request.getAttribute("task");
				System.out.println(" Task is "+task);
				String fileName = null;
				String localeStr = null;
				if(locale != null){
					localeStr = locale.toString();
				}
				// The locale string is matched by prefix in the order shown. For example, task
				// "solution" with locale fr_FR gives admin_helpcard_solution_fr.html. An unlisted
				// or null locale gives admin_helpcard_solution.html, the same name as baseFile.
				fileName = "admin_helpcard_"+task;
				String baseFile = fileName+".html";
				if(localeStr!=null && localeStr.startsWith("zh")){
					fileName = fileName+"_zh.html";
				}
				
				else if(localeStr!=null && localeStr.startsWith("ja")){
					fileName = fileName+"_ja.html";
				}
				
				else if(localeStr!=null && localeStr.startsWith("fr")){
					fileName = fileName+"_fr.html";
				}
				
				else if(localeStr!=null && localeStr.startsWith("es")){
					fileName = fileName+"_es.html";
				}
				
				else if(localeStr!=null && localeStr.startsWith("pt")){
					fileName = fileName+"_pt.html";
				}
				
				else if(localeStr!=null && localeStr.startsWith("iw")){
					fileName = fileName+"_iw.html";
				}
				
				else if(localeStr!=null && localeStr.startsWith("ru")){
					fileName = fileName+"_ru.html";
				}
				
				else if(localeStr!=null && localeStr.startsWith("da")){
					fileName = fileName+"_da.html";
				}
				
				else if(localeStr!=null && localeStr.startsWith("it")){
					fileName = fileName+"_it.html";
				}
				
				else if(localeStr!=null && localeStr.startsWith("sr")){
					fileName = fileName+"_sr.html";
				}
				
				else if(localeStr!=null && localeStr.startsWith("vi")){
					fileName = fileName+"_vi.html";
				}
				
				else if(localeStr!=null && localeStr.startsWith("no")){
					fileName = fileName+"_no.html";
				}
				
				else if(localeStr!=null && localeStr.startsWith("pl")){
					fileName = fileName+"_pl.html";
				}
				else {
					fileName = fileName+".html";
				}
				// The help directory is built from a server home-directory system property; an
				// unset property concatenates as null at the start of the path.
				String filePath = System.getProperty("jboss.home.dir")+File.separator+"applications"+File.separator+"extracted"+File.separator+"AdventNetSupportCenter.eear"+File.separator+"AdventNetServiceDeskWC.ear"+File.separator+"AdventNetServiceDesk.war"+File.separator+"html"+File.separator;
				String eachLine = null;
				StringBuffer fileContent=new StringBuffer();
				// fall back to the untranslated help card when no localized one exists
				File file = new File(filePath+fileName);
				if(!file.exists()){
					file = new File(filePath+baseFile);
				}
				// When neither the localized nor the base file exists, fileContent stays empty and
				// the help body prints nothing.
				if(file.exists()){
					FileInputStream fis = new FileInputStream(file);
					// The file is decoded as UTF-8, the page's charset.
					BufferedReader reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
					try {
		        	// readLine drops line terminators, and each line is re-appended with "\n".
		        	// CRLF files therefore come out with LF only, and the last line also ends in a
		        	// newline.
		        	while((eachLine=reader.readLine())!=null){
					 if(fileContent==null){
							fileContent = new StringBuffer();
							}
					fileContent.append(eachLine+"\n");
					}
					} finally {
						// Closing the reader also closes the file stream beneath it, even when
						// reading throws.
						reader.close();
					}
				}
			
      out.write('\n');
      out.write('	');
      // The help file's text goes into the page unescaped, so it is rendered as HTML.
      out.print(fileContent.toString());
      out.write("\n<style>\n.MsoNormal {\n        font:10px verdana,arial;\n}\n</style>\n\t\t\t\t\t\t                                              </td>\n                                              <td background=\"/images/helpcardrighttile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                            </tr>\n                                            <tr valign=\"bottom\"> \n                                              <td background=\"/images/helpcardbottile.gif\"><img src=\"/images/helpcardlbcorner.gif\" width=\"26\" height=\"14\"></td>\n                                              <td background=\"/images/helpcardbottile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                              <td align=\"right\" background=\"/images/helpcardbottile.gif\"><img src=\"/images/helpcardrbcorner.gif\" width=\"15\" height=\"14\"></td>\n                                            </tr>\n                                          </table></div></td>\n                                      </tr>\n");
      out.write('\n');
      // The closing script highlights the solSettings entry under helpdesksettings in the
      // navigation, then calls closeDialogLater.
      out.write("</td></tr>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t\t</td>\n\t</tr>\n</table>\n<script>\nshowSelected(\"helpdesksettings\",\"solSettings\");\ncloseDialogLater();\n");
      
	// The settings attribute must be a JSONObject or absent. Another type throws
	// ClassCastException into the catch below, and absence prints null, so showSolSettings
	// receives null.
	JSONObject json = (JSONObject)request.getAttribute("settings");
	
      out.write("\nvar json = ");
      out.print(json);
      out.write(";\nshowSolSettings(json);\n</script>\n\n\n\n\n");
    } catch (Throwable t) {
      // SkipPageException ends the page without handling. Any other throwable discards
      // still-buffered output and goes to the page context's error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit path, including the early returns after a failed authorization check,
      // so the page context is always given back once the factory was obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
