/*
 * Renders an admin settings page that lists job sheet templates, writing all of its HTML in order
 * through one JspWriter. The head links theme and locale stylesheets and starts the client
 * scripts. An authorization check then either ends the response with a denial message or goes on
 * to a left accordion navigation, built from a list of label key, row kind and element id triples
 * that module flags select. The content area lists the job sheets from the request attribute
 * DETAILSARRAY with actions for each row, then a help card read from a locale-specific HTML file
 * on disk. Closing scripts define the row actions as GET requests to /JobSheet.do, and errors
 * other than SkipPageException go to the page context, which the finally block releases.
 */
package org.apache.jsp.jsp;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JobSheetListView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {


/**
 * Paths of the fragment files this page includes, reported to the container through getDependants.
 */
private static java.util.Vector _jspx_dependants;

static {
  // The capacity matches the seven paths added below.
  _jspx_dependants = new java.util.Vector(7);
  _jspx_dependants.add("/jsp/SDPIncludes.jspf");
  _jspx_dependants.add("/common/HTMLDoctype.jspf");
  _jspx_dependants.add("/jsp/../setup/LeftNav.jspf");
  _jspx_dependants.add("/jsp/../setup/../setup/UnifiedLeftNav.jspf");
  _jspx_dependants.add("/jsp/JobSheetListViewInclude.jspf");
  _jspx_dependants.add("/jsp/../setup/OperationStatusInclude.jspf");
  _jspx_dependants.add("/jsp/../setup/Helpcard.jspf");
}

  /**
   * Turns the path list into a map from each path to -1L. The merge function keeps the first value
   * when a path appears twice, so a duplicate does not throw. It returns null only if the list is
   * null, and the static block above always fills it.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Escapes the five characters that are significant in HTML text and in quoted attribute values.
   * For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. Null input returns null, and
   * out.print of a null String writes the text "null". The builder starts at the input length and
   * grows as replacements lengthen the text.
   */
  private static String escapeHtml(String value) {
    if (value == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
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
   * Writes the whole page for one request in a fixed order: head, authorization, navigation, job
   * sheet list, help card, scripts. Authorization runs after the head markup is already in the
   * buffer, so a failed check returns with the denial text placed after that markup, and the
   * finally block still releases the page context.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws java.io.IOException, ServletException {

    javax.servlet.jsp.JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.http.HttpSession session = null;
    javax.servlet.ServletContext application = null;
    javax.servlet.ServletConfig config = null;
    javax.servlet.jsp.JspWriter out = null;
    Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // The content type is set before getPageContext creates the writer, so the writer encodes
      // its output as UTF-8.
      _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // The arguments give no error page URL, require a session, set an 8192-character buffer and
      // turn on auto flush. Output still inside the buffer can be cleared by the catch block
      // below, but larger output may already have been flushed to the client.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // Keeps the original writer so the catch block can restore it even if out has been
      // reassigned.
      _jspx_out = out;

      out.write('\n');
      out.write('\n');
      out.write("<!DOCTYPE html>\n<html>\n<head>\n");

      // Exactly one meta tag is written: the charset meta when the request carries a fromPage
      // attribute, otherwise the compatibility-mode meta. The unbraced else covers only the next
      // write.
      if(request.getAttribute("fromPage") != null) {
      
      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");

      }
      else

      out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      // The bundle is built once from the request and supplies every label below: navigation
      // entries, the list caption, the row actions and the help card headings.
      com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);// NO I18N
      out.write('\n');
 	// The build number is appended as a query string to each stylesheet and to the script URL, for
 	// example /style/style.css?5000 for build 5000, so each build gets its own URLs.
 	String buildNum = SDDataManager.getInstance().getBuildNumber();
 	SDAuthorizationUtil.getInstance();
      out.write('\n');
 
    // Theme choice: the default sheets stay unless the session user type is exactly Requester and
    // a portal id is found for the request.
    String sdUserType = (String)session.getAttribute("userType");
    String defaultThemeLink = "/style/default-theme.css";
    String scpimagesLink = "/style/scpimages.css";
    Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);// NO I18N
    JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
    // Example: a Requester on portal 7 gets /custom/style/themes_7.css and the grey image sheet.
    // Every other user keeps the two defaults set just above.
    if("Requester".equals(sdUserType) && sessionPortalID != null){
        defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css"; //NO I18N
        scpimagesLink = "/style/scpgreyimages.css";
    }
    ServiceDeskUtil.getInstance().getDidNumber();

      // The object is printed through its toString into a script literal, so the browser reads it
      // as a JavaScript object. A null object prints as null.
      out.write("\n<script>var scp_obj = ");
      out.print( scp_Object);
      out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( defaultThemeLink);
      out.write("?");
      out.print( buildNum);
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( scpimagesLink);
      out.write("?");
      out.print(buildNum);
      out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");
      // This flag is printed inside single quotes, so the script variable holds the string 'true'
      // or 'false', not a boolean. Client code has to compare it as a string.
      boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");// NO I18N
      java.util.Locale loc = ResourcesUtil.getInstance().getLocale(request);// NO I18N
      String cssLink = "/style/style.css";// NO I18N
      // Only a zh language code switches to the Chinese stylesheet. A null locale keeps the
      // default sheet.
      if(loc!=null && loc.getLanguage().trim().equalsIgnoreCase("zh")){ // NO I18N
         cssLink = "/style/style_zh.css";// NO I18N
      }
      // Sets the request attribute CSS_SET to the string true once the stylesheet choice has been
      // made.
      request.setAttribute("CSS_SET", "true"); // NO I18N
      out.write("\n<script>var isPortalEnabled = '");
      out.print( isPortalEnabled);
      out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( cssLink);
      out.write("?");
      out.print( buildNum );
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print( request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print( buildNum );
      // The script defines htmlArea, isFusion and include_config only when they are falsy, then
      // passes them to includeSDPScripts together with the context path and the locale string.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print( request.getContextPath() );
      out.write("', htmlArea, isFusion,include_config, '");
      out.print( loc.toString());
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      // Outer layout table: the left cell holds the navigation accordion and the right cell the
      // job sheet content.
      out.write("\n\n<table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n<tr>\n\t<td valign=\"top\" class=\"admindeptsetleftnav\" id=\"admindeptsetleftnav\">\n\t\t");

		// Runs before any navigation is written. On failure the method returns right after the
		// message, skipping the rest of the page.
		SDAuthorizationUtil lnsdAuthUtil = SDAuthorizationUtil.getInstance();
			if(!lnsdAuthUtil.checkIfAuthorizedPage(request)){
				out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
				return;
			}

   	// Left navigation: business unit layout or unified layout
   	boolean isUnifiedEnabled = ServiceDeskUtil.getInstance().isBusinessUnitEnabled();// NO I18N
   	// The business unit flag picks one of two navigation builds. In this branch the links call
   	// showSelectedIcon; the other branch calls showUnifiedSelectedIcon and lists more sections.
   	if(isUnifiedEnabled)  { 
		// Each module flag is read once and decides whether a group of rows joins the list below.
		boolean isLeftPanelProductEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Product"); //NO I18N
		boolean isCSVLeftPanelEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ScheduleCSV"); //NO I18N
		boolean isLeftPanelSurveyEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Survey"); //NO I18N
		boolean isLeftPanelContractEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Contracts"); //NO I18N
		// Each entry is {label key, row kind, element id}. A Header row opens a section div and
		// list, Link adds an item, and LastLink adds an item and closes the list and div that the
		// Header opened. Each section therefore has to end with one LastLink before the next
		// Header, or the markup nests wrongly.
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
				
				// With the product module on, two links join the middle of the account section;
				// they are never its last row.
				if(isLeftPanelProductEnabled) {
					confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.producttype","Link","producttype"});
					confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.productcustomfields","Link","productUDF"});
				}

				// These branches decide which row closes the account section. Example: scheduled
				// CSV off and product on gives customerUDF as a Link and salesUDF as the LastLink.
				// Both off gives customerUDF as the LastLink. CSV on always closes with csvType.
				if(isCSVLeftPanelEnabled) {
					confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});	
					if(isLeftPanelProductEnabled){
						confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields","Link","salesUDF"});
					}
				    confDet.add(new String[]{"sdp.admin.leftpanel.general.schedulecsvimport","LastLink","csvType"});
				}	
				else{
					if(isLeftPanelProductEnabled){
						confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});	
						confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields","LastLink","salesUDF"});
					}
					else
					    confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","LastLink","customerUDF"});	
				}

				
				confDet.add(new String[]{"sdp.admin.leftpanel.contractsettings","Header","contractsettings"});
				
				// Contract links appear only when that module is on. Operating hours and holidays
				// are always added, and holidays closes the section, so the header never stands
				// empty.
				if(isLeftPanelContractEnabled) {
					confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.contractservices","Link","contractService"});
					confDet.add(new String[]{"sdp.admin.common.ratetype","Link","ratetypesettings"});
					confDet.add(new String[]{"sdp.admin.leftpanel.general.supportplan","Link","supportPlan"});
				}
				confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.operatinghours","Link","ophours"});
				confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.holidays","LastLink","holidays"});
				
				// The user section is always present and always closes on queues.
				confDet.add(new String[]{"sdp.admin.leftpanel.userandrelatedsettings","Header","userandrelatedsettings"});
				
				confDet.add(new String[]{"sdp.admin.leftpanel.users.role","Link","role"});		
				confDet.add(new String[]{"sdp.admin.leftpanel.users.requestercustomfields","Link","requesterUDF"});
				
				confDet.add(new String[]{"sdp.admin.leftpanel.users.techniciancustomfields","Link","techUDF"});
				confDet.add(new String[]{"sdp.admin.leftpanel.users.technician","Link","technician"});
				confDet.add(new String[]{"sdp.admin.leftpanel.users.accountManager","Link","accountManager"});

				confDet.add(new String[]{"sdp.admin.leftpanel.helpdesksettings.group","LastLink","queues"});	
				
				
				// The survey section is added whole or not at all, which keeps its Header paired
				// with its LastLink.
				if(isLeftPanelSurveyEnabled){
					confDet.add(new String[]{"sdp.admin.leftpanel.usersurveysettings","Header","usersurveysettings"});
					confDet.add(new String[]{"sdp.admin.leftpanel.survey.settings","Link","surveyconfig"});
					confDet.add(new String[]{"sdp.admin.leftpanel.survey.definesurvey","Link","surveyques"});
					confDet.add(new String[]{"sdp.admin.leftpanel.survey.preview","Link","surveypreview"});
					confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.surveyresults","LastLink","surveylistview"});
				}			
				
				

				// Reused by the loop for each entry's array and its translated label.
				String[] linkDet = null;
				String text  = "";
				
		
      out.write("\n\n<div class=\"accWrapper\">\n\n");
 

	// Walks the entries in insertion order, looks up the label by key, then lets the row kind pick
	// the markup. A kind other than the three known ones writes nothing.
	for(int cnt=0; cnt < confDet.size(); cnt++) {
		linkDet = (String[])(String[])confDet.get(cnt);
		text = bnd.getString(linkDet[0]);
		
		// Header: writes a clickable title that calls runAccordion with the element id, then opens
		// the content div with that id and a list that a later LastLink closes.
		if("Header".equals(linkDet[1]))//No I18N
		{

      out.write("\n\t\t<div onclick=\"runAccordion('");
      out.print(linkDet[2] );
      out.write("');\">\n\t\t");

   // Only the user section's title holder gets an inline zero margin.
   if(linkDet[2].equals("userandrelatedsettings")) { 

      out.write("\n   <div class=\"accTitleHolder\" style=\"margin:0px;\">\n   ");
 } else { 
      out.write("\n   <div class=\"accTitleHolder\">\n   ");
 } 
      out.write("\n   \n   <div class=\"accTitle\">");
      out.print(text);
      out.write("</div></div>\n</div>\n<div id=\"");
      out.print(linkDet[2] );
      out.write("\" class=\"accContent\">\n\t<ul class=\"accSubLinks\">\n");

		} else if("Link".equals(linkDet[1]))//No I18N
		{

      // Link: a list item whose id is the element id and whose tooltip and text are the label.
      // Clicking it passes the element id to showSelectedIcon.
      out.write("\n\t\t<li id=\"");
      out.print(linkDet[2] );
      out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
      out.print(text );
      out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showSelectedIcon('");
      out.print(linkDet[2] );
      out.write("');\">");
      out.print(text );
      out.write("</a></nobr></li>\n");

		} else if("LastLink".equals(linkDet[1])) {

      // LastLink writes the same item, then closes the list and div opened by the section's
      // Header.
      out.write("\n\n\t\t<li id=\"");
      out.print(linkDet[2] );
      out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
      out.print(text );
      out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showSelectedIcon('");
      out.print(linkDet[2] );
      out.write("');\">");
      out.print(text );
      out.write("</a></nobr></li></ul></div>\n");
}
	} //for loop end.	

 }
else { 

      // Unified navigation build, used when business units are off.
      out.write('\n');
      out.write('\n');
 // Makes the same authorization call again. It is reached only after the check above has passed,
 // and on failure it also writes the denial text and returns.
 SDAuthorizationUtil sd_Util = SDAuthorizationUtil.getInstance();
       if(!sd_Util.checkIfAuthorizedPage(request)){
           out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
           return;
       }
         // The flags are read once here and decide which optional rows join the list below.
         boolean isUnifiedProductEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Product"); 
         boolean isUnifiedCSVEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ScheduleCSV"); //NO I18N
		 boolean isUnifiedSurveyEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Survey"); //NO I18N
         boolean isUnifiedTelephonyEnabled = ServiceDeskUtil.getInstance().isTelephonyEnabled(); //NO I18N
         boolean isUnifiedselfserviceEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");// NO I18N
         boolean isUnifiedADEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ActiveDirectory");// NO I18N
         ServiceDeskUtil.getInstance().isZohoMeeting();
         boolean isUnifiedContractEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Contracts");// NO I18N
         boolean isSCPAPIUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("API"); // NO I18N
		 boolean isSCPZohoCrmUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoCRM"); //NO I18N
		 boolean isSCPSalesforceUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Salesforce"); //NO I18N
		 boolean isSCPZReportsUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoReports"); //NO I18N
		 // Uses the same entry format and pairing rule as the other build. It adds rows such as
		 // email settings, email commands, conversation labels, industry, leave types,
		 // organization settings and integrations.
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
				
				// generalConvLabels closes the helpdesk section in this build, so autointegration
				// above stays a plain Link.
				confDet.add(new String[]{"scp.admin.label.header","LastLink","generalConvLabels"});
						
				confDet.add(new String[]{"sdp.admin.leftpanel.accountsettings","Header","accountsettings"});
				
				confDet.add(new String[]{"sdp.admin.leftpanel.general.industry","Link","industry"});
				
				if(isUnifiedProductEnabled) {
					confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.producttype","Link","producttype"});
					confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.productcustomfields","Link","productUDF"});
				}
				
				// Decides the last row of the account section. Example: CSV off, self-service on
				// and product on gives producttype, productUDF, customerUDF, then webPortal as the
				// LastLink; salesUDF is left out because self-service is checked before product.
				// CSV on with self-service off closes with csvType.
				if(isUnifiedCSVEnabled) {
					confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});	
					if(isUnifiedProductEnabled){
						confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields","Link","salesUDF"});
					}
				    // With CSV on, the web portal row, when present, takes the LastLink role from
				    // csvType.
				    if(isUnifiedselfserviceEnabled){
				        confDet.add(new String[]{"sdp.admin.leftpanel.general.schedulecsvimport","Link","csvType"});
				        confDet.add(new String[]{"sdp.admin.leftpanel.general.webportal","LastLink","webPortal"});
				    }
				    else{
				        confDet.add(new String[]{"sdp.admin.leftpanel.general.schedulecsvimport","LastLink","csvType"});
				    }
										
				}
				else{
				    if(isUnifiedselfserviceEnabled){
				        confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});	
				        confDet.add(new String[]{"sdp.admin.leftpanel.general.webportal","LastLink","webPortal"});
				    }else if(isUnifiedProductEnabled){
						confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});	
						confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields","LastLink","salesUDF"});
					}
					else
					    confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","LastLink","customerUDF"});	
				}
				
				confDet.add(new String[]{"sdp.admin.leftpanel.contractsettings","Header","contractsettings"});
                // The contract module gates three links; holidays still closes the section.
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
				// With the directory module on, queues becomes a plain Link and the two directory
				// rows follow, the second closing the section. Otherwise queues closes it.
				if(isUnifiedADEnabled){
				    confDet.add(new String[]{"sdp.admin.leftpanel.helpdesksettings.group","Link","queues"});
                    confDet.add(new String[]{"sdp.admin.leftpanel.supportcenter.windows", "Link", "windowsdomain"});//NO I18N
                    confDet.add(new String[]{"sdp.admin.requesterImp.ad", "LastLink", "activeDirectory"});//NO I18N				
				}else{
                    confDet.add(new String[]{"sdp.admin.leftpanel.helpdesksettings.group","LastLink","queues"});
				}
				if (isUnifiedSurveyEnabled) {
				confDet.add(new String[]{"sdp.admin.leftpanel.usersurveysettings","Header","usersurveysettings"});
				confDet.add(new String[]{"sdp.admin.leftpanel.survey.settings","Link","surveyconfig"});
				confDet.add(new String[]{"sdp.admin.leftpanel.survey.definesurvey","Link","surveyques"});
				confDet.add(new String[]{"sdp.admin.leftpanel.survey.preview","Link","surveypreview"});
				confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.surveyresults", "LastLink", "surveylistview"});
				}
				// The organization section is fixed and always closes with backup.
				confDet.add(new String[]{"sdp.admin.organization.settings","Header","organizationsettings"});
				confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.organization","Link","orgdetails"});
				confDet.add(new String[]{"sdp.admin.leftpanel.general.settings","Link","settings"});
				confDet.add(new String[]{"sdp.admin.backup.system.notification","Link","generalnotifrules"});		
				confDet.add(new String[]{"sdp.admin.archive.settings.title","Link","archiveSettings"});
				confDet.add(new String[]{"sdp.admin.leftpanel.general.backupschedule","LastLink","backup"});
				
				// In the integration section each optional link depends on one module flag.
				// customschedule is always added last as the LastLink, so the section closes
				// correctly whichever flags are off.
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
				
                confDet.add(new String[]{"sdp.admin.custom.schedules", "LastLink", "customschedule"});
				
				String[] linkDet = null;
				String text  = "";
				
		
      out.write("\n\n<div class=\"accWrapper\">\n\n");

	// Same rendering loop as the other build, except that links call showUnifiedSelectedIcon and
	// the markup is indented further.
	for(int cnt=0; cnt < confDet.size(); cnt++) {
		linkDet = (String[])(String[])confDet.get(cnt);
		// The label is looked up by key, as in the other build, before the row kind picks the
		// Header, Link or LastLink markup.
		text = bnd.getString(linkDet[0]);
		
		if("Header".equals(linkDet[1]))//No I18N
		{

      out.write("\n\t\t\t<div onclick=\"runAccordion('");
      out.print(linkDet[2] );
      out.write("');\">\n");

   // Both branches write the same title holder, so in this build the user section looks like the
   // others.
   if(linkDet[2].equals("userandrelatedsettings")) { 

      out.write("\n   \t\t\t\t<div class=\"accTitleHolder\">\n");
 } else { 
      out.write("\n   \t\t\t\t<div class=\"accTitleHolder\">\n");
 } 
      out.write("\n   \n   \t\t\t\t\t<div class=\"accTitle\">");
      out.print(text);
      out.write("</div>\n   \t\t\t\t</div>\n\t\t\t</div>\n\t\t\t<div id=\"");
      out.print(linkDet[2] );
      out.write("\" class=\"accContent\">\n\t\t\t\t<ul class=\"accSubLinks\">\n");

		} else if("Link".equals(linkDet[1]))//No I18N
		{

      out.write("\n\t\t\t\t\t<li id=\"");
      out.print(linkDet[2] );
      out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
      out.print(text );
      out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showUnifiedSelectedIcon('");
      out.print(linkDet[2] );
      out.write("');\">");
      out.print(text );
      out.write("</a></nobr></li>\n");

		} else if("LastLink".equals(linkDet[1])) {

      out.write("\n\t\t\t\t\t<li id=\"");
      out.print(linkDet[2] );
      out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
      out.print(text );
      out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showUnifiedSelectedIcon('");
      out.print(linkDet[2] );
      out.write("');\">");
      out.print(text );
      out.write("</a></nobr></li></ul></div>\n");
}
	} //for loop end.	

      out.write("\n\n\n\n\n\n\n");
}

      // Closes the navigation cell and opens the content cell. Its jobSheetList div holds the
      // caption, the list and the help card.
      out.write("\n\n\n\t</td>\n\t<td align=\"right\" class=\"admindeptsetcontarea\">\n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t<tr>\n\t\t\t<td width=\"100%\" align=\"left\" valign=\"bottom\" class=\"fontBigBold\">\n\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t<tr> \n\t\t\t\t\t\t<td align=\"left\" valign=\"top\">\n\t\t\t\t\t\t\t<div id=\"jobSheetList\" style=\"display:block;\">");
 // This attribute has to be set before the page runs. The loop below calls length on it, so a
 // missing attribute raises a NullPointerException, which the catch block passes to the page
 // context.
 JSONArray detailsArray = (JSONArray)request.getAttribute("DETAILSARRAY"); 
      // The caption joins two bundle labels with " - ".
      out.write("\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t<tr> \n\t\t\t<td valign=\"top\" align=\"left\" class=\"bbot\">\n\t\t\t\t<div class=\"captionTitleTxt floatLeft\">");
      out.print(bnd.getString("sdp.admin.leftpanel.helpdesksettings"));
      out.write(" - ");
      out.print(bnd.getString("sdp.jobsheet.customizer"));
      out.write("</div> \n\t\t\t\t\n                                        \n\t\t\t</td>\n\t\t</tr>\n\t\t");
      // A hidden message row with spans for a status icon and text, and an X link that calls
      // closeSuccessmsg. Nothing in this file fills it or shows it.
      out.write("\n<tr>\n\t<td>\n\t\t<div id=\"validnMsg\" style=\"display:none; margin:5px 0px 5px 0px;\">\n\t\t\t<table border=\"0\" cellpadding=\"2\" cellspacing=\"0\" align=\"center\" style=\"margin-top:2px;\" >\n\t\t\t    <tr>\n\t\t\t        <td valign=\"middle\"><span id=\"validnmsgspan\" class=\"validSuccess\"></span></td>\n\t\t\t        <td valign=\"middle\" style=\"padding-top:5px;\"><span id=\"validnMsgstr\"></span></td>\n\t\t\t        <td valign=\"middle\" style=\"padding-top:5px; font:15px;\"><a href=\"javascript:void(0);\" onclick=\"javascript:closeSuccessmsg();\"><strong> X </strong></a></td>\n\t\t\t    </tr>\n\t\t\t</table>\n\t\t</div>\n\t</td>\n</tr>\n");
      out.write('\n');
      // A bordered box with the templates heading and a new template link that calls
      // addNewJobSheet, defined in the script at the end of the page.
      out.write("\n</table>\n<table cellpadding=\"4\" cellspacing=\"0\" border=\"0\" width=\"100%\" class=\"blueborder marginTopTen\">\n\t\t\t\t\t\t\n                                            <tr>\n                                              <td class=\"filter bordernone\"><table cellspacing=\"0\" cellpadding=\"2\" border=\"0\" width=\"100%\">\n                                                  \n                                                    <tr>\n                                                      <td nowrap=\"nowrap\"  width=\"86%\" class=\"fontBigBold\">");
      out.print(bnd.getString("scp.admin.jobsheet.templates"));
      out.write("</td>\n\t\t\t\t\t\t      <td nowrap=\"nowrap\"> \n\t\t\t\t\t\t\t\t<div class=\"floatRight\">\n\t\t\t\t\t\t\t\t\t<div class=\"alignRight\"><a class=\"fsize12 BlueBold\" onclick=\"addNewJobSheet();\" href=\"javascript:void(0)\"><img align=\"absmiddle\" hspace=\"6\" src=\"images/spacer.gif\" class=\"ImgSolutionAddNew\">");
      out.print(bnd.getString("scp.common.new.template"));
      out.write("</a>\n\t\t\t\t\t\t\t\t\t</div>\n\t\t    \t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t      \n                                                    </tr>\n                                                  \n                                                </table></td>\n\t\t\t\t\t</tr>\n\t\t\t\n\t\t\t\t\t<tr>\n                                              <td valign=\"top\" class=\"paddingMarginZero\"><table  id=\"JobSheet_Table\" cellpadding=\"10\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t\t\t\t\t\t");

                   
                   
                    // Writes one table row per job sheet, in array order. An empty array leaves
                    // the table body empty.
                    for(int p=0; p < detailsArray.length(); p++) {
        // Each element has to be a JSONObject holding all four keys, with JOBSHEETID as a String
        // and ISDEFAULT and ISENABLED as Booleans. A missing key makes get throw JSONException,
        // and a value of another type fails the cast.
        JSONObject json = (JSONObject)detailsArray.get(p);
        
        String jobSheetName = (String)json.get("JOBSHEET_NAME");  // NO I18N
        String jobSheetId = (String)json.get("JOBSHEETID");  // NO I18N
        Boolean isDefault = (Boolean)json.get("ISDEFAULT");  // NO I18N
        Boolean isEnabled = (Boolean)json.get("ISENABLED");  // NO I18n
        
        // Enabled rows use black text and the scpicon57 icon class. A disabled row switches to
        // grey999 text and the scpicon72 icon.
        String nameClass ="blacktxt fsize12 linknoul";
        String imgClass="scpicon57 m15";
        String cssClass="scpicon57 m15";
        if(!(Boolean)isEnabled){
			nameClass ="grey999 fsize12 linknoul";
			cssClass="scpicon72 m15";
			imgClass="scpicon72 m15";
        }
                 
                   

      // The icon img id is Image_ followed by the id, for example Image_12 for id 12.
      out.write("\t\n\t\t\t\t\t\t\t<tr class=\"bulisttr\">\n\t\t\t\t\t\t\t\t<td width=\"1\" valign=\"top\" class=\"bbotgrey BrHolder\"><img id=\"Image_");
      out.print(jobSheetId );
      out.write("\" src=\"images/spacer.gif\" class=\"");
      out.print(cssClass );
      // The id is written bare inside the call, so id 12 yields editJobSheet(12). The id text
      // therefore has to be a valid script literal, such as digits.
      out.write("\" border=\"0\"></td>\n\t\t\t\t\t\t\t\t<td class=\"lheight19 bbotgrey\">\n\t\t\t\t\t\t\t\t\t<div>\n                                                                            <a href=\"javascript:void(0);\" onclick=\"editJobSheet(");
      out.print(jobSheetId );
      out.write(");\" class=\"");
      out.print(nameClass);
      out.write('"');
      out.write('>');
      // Only the name goes through escapeHtml, so markup characters in it show as text.
      out.print(escapeHtml(jobSheetName) );
      out.write("</a>\n\t\t\t\t\t\t\t\t\t    ");
// A default job sheet shows the default badge and gets no action links at all.
if((Boolean)isDefault) { 
      out.write("\n\t\t\t\t\t\t\t\t\t\t<span class=\"defaultportal\" id=\"Default_");
      out.print(jobSheetId );
      out.write('"');
      out.write('>');
      out.print(bnd.getString("sdp.webportal.defaultPortal"));
      out.write("</span> ");
} 
      out.write("\n\t\t\t\t\t\t\t\t            ");
// Non-default rows get an action span that the hide class keeps hidden until the hover script
// below reveals it. Delete is always offered here. Example: a disabled non-default sheet shows
// Delete and Enable.
if(!(Boolean)isDefault) { 
      out.write("\n                                                                            <span class=\"braction ml20 hide\">\n\t\t\t\t\t\t\t\t\t\t<a href=\"javascript:void(0);\" id=\"Delete_");
      out.print(jobSheetId );
      out.write("\" onclick=\"deleteJobSheet(");
      out.print(jobSheetId );
      out.write(");\" class=\"grey666 bractionbg\">");
      out.print(bnd.getString("sdp.common.delete"));
      out.write("</a>\n\t\t\t\t\t\t\t\t\t\t");
// An enabled sheet gets Disable and a disabled one gets Enable, so exactly one of the two links is
// written.
if((Boolean)isEnabled) { 
      out.write("\n\t\t\t\t\t\t\t\t\t\t\t<a href=\"javascript:void(0);\" id=\"Disable_");
      out.print(jobSheetId );
      out.write("\" onclick=\"disableJobSheet(");
      out.print(jobSheetId );
      out.write(");\" class=\"grey666 ml10 bractionbg\">");
      out.print(bnd.getString("sdp.common.disable"));
      out.write("</a>\n\t\t\t\t\t\t\t\t\t\t");
} else{
      out.write("\n\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t<a href=\"javascript:void(0);\" id=\"Enable_");
      out.print(jobSheetId );
      out.write("\" onclick=\"enableJobSheet(");
      out.print(jobSheetId );
      out.write(");\" class=\"grey666 ml10 bractionbg\">");
      out.print(bnd.getString("sdp.common.enable"));
      out.write("</a>\n\t\t\t\t\t\t\t\t\t\t");
}
	// Set Default is written only for enabled sheets, so this list offers no way to make a
	// disabled sheet the default.
	if((Boolean)isEnabled) { 
      out.write("\n\t\t\t\t\t\t\t\t\t\t<a href=\"javascript:void(0);\" id=\"SetDefault_");
      out.print(jobSheetId );
      out.write("\" onclick=\"setDefaultJobSheet(");
      out.print(jobSheetId );
      out.write(");\" class=\"grey666 ml10 bractionbg\">");
      out.print(bnd.getString("sdp.admin.reqTemplate.setDefault"));
      out.write("</a>\n\t\t\t\t\t\t\t\t\t\t");
} 
      out.write("\n\t\t\t\t\t\t\t\t\t</span>\n\t\t\t\t\t\t\t\t\t\t");
} 
      out.write("\n                                                                        </div>                                                          \n\t\t\t\t\t\t\t\t\t \n\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\n\t\t\t\t\t\t\t");
 } 
      // Closes the list table. The ready handler colors a row on mouse enter and swaps its action
      // span from hide to show, then reverses both on mouse leave.
      out.write("\n\t\t\t\t\t\t  \n                                                </table></td>\n\t\t\t\t\t</tr>\n                                          </table>\n<script type=\"text/javascript\">\n\tjQuery(document).ready(function(){\n\t\t\tjQuery(\".bulisttr\").mouseenter(function () { \n                            \tjQuery(this).css(\"background-color\",\"#f9f9f9\").find(\".braction\").removeClass('hide').addClass('show').end().find(\".braction a\").addClass('bractionbg');//No I18N\n                        \t}).mouseleave(function () { \n                            \tjQuery(this).css(\"background-color\",\"#ffffff\").find(\".braction\").removeClass('show').addClass('hide');//No I18N\n                        });\n}); \n</script>\n\n");
      // Closes the list area and starts the row that holds the help card.
      out.write("</div>\n\t\t\t\t\t\t</td>\n\t\n\t\t\t\t\t</tr>                                     \t\t\t\t\t\n\t\t\t\t</table>\n\t\t\t\t<tr> \n                        \t\t\t<td align=\"left\" valign=\"top\">&nbsp;</td>\n                \t\t\t</tr>\n\t\t\t\t<tr><td>");
      // The help card has two states. helpcoll, the collapsed bar, starts hidden, and helpexp, the
      // open card, starts shown; swap2LayerC switches between them from either header.
      out.write("\n\n\n\n                                      <tr>\n                                        <td style=\"padding:10px\"><div id=\"helpcoll\" style=\"display:none\" > \n                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                              <tr> \n                                                <td width=\"26\" style=\"background-repeat:no-repeat;\" background=\"/images/helpcardtile.gif\"><a href=\"#\"><img src=\"/images/helpcardleftcap.gif\" width=\"30\" height=\"27\" border=\"0\"></a></td>\n                                                <td width=\"98%\" align=\"left\" background=\"/images/helpcardtile.gif\" class=\"fontbigbold\" style=\"padding-left:1px; background-repeat:repeat-x;\" ><a href=\"javascript:void(0);\" onclick=\"javascript:swap2LayerC('helpexp','helpcoll');\" class=\"fontbigbold\" style=\"display:block;width:100%;text-decoration:none\" >");
      out.print(bnd.getString("sdp.header.help"));
      out.write(" <img hspace=\"5\" align=\"absmiddle\" src=\"/images/cls-arrow.gif\" border=\"0\" /></a></td> \n                                                <td width=\"4%\" style=\"background-repeat:no-repeat;\" align=\"right\" background=\"/images/helpcardtile.gif\"><a href=\"javascript:swap2LayerC('helpexp','helpcoll');\" style=\"display:block;width:100% \" ><img src=\"/images/helpcardrightcap.gif\" width=\"23\" height=\"27\" border=\"0\"></a></td>\n                                              </tr>\n                                            </table>\n                                          </div>\n                                          <div id=\"helpexp\">\n                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                              <tr> \n                                              <td width=\"26\" background=\"/images/helpcardtoptile.gif\"><img src=\"/images/helpcardltcorner.gif\" width=\"26\" height=\"26\"></td>\n                                              <td align=\"right\" background=\"/images/helpcardtoptile.gif\" class=\"fontBlack\"> \n");
      out.write("                                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                                    <tr>\n                                                      <td width=\"99%\" onclick=\"javascript:swap2LayerC('helpcoll','helpexp');\" class=\"fontBigBold cursourPointer alignLeft\" style=\"padding-left:5px\">");
      out.print(bnd.getString("sdp.header.help"));
      out.write("<img hspace=\"10\" align=\"absmiddle\" src=\"/images/opn-arrow.gif\" border=\"0\" /></td>\n                                                      \n                                                  </tr>\n                                                </table>\n                                              </td>\n                                              <td width=\"15\" align=\"right\" valign=\"top\" background=\"/images/helpcardtoptile.gif\"><img src=\"/images/helpcardrtcorner.gif\" width=\"15\" height=\"26\"></td>\n                                            </tr>\n                                            <tr> \n                                              <td background=\"/images/helpcardlefttile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                              <td align=\"left\" valign=\"top\" class=\"fontBlack\" style=\"padding:5px\"><br>\n");

   // Help card: locale specific HTML file, falling back to the base file
   java.util.Locale locale = ResourcesUtil.getInstance().getLocale(request);// NO I18N
   // The task attribute names the help card; the file name is admin_helpcard_ followed by its
   // value.
   String task = (String)request.getAttribute("task");
   // Writes the task value to standard output on every request.
   System.out.println(" Task is "+task);
   // localeStr stays null when no locale is found, and that falls through to the base file name.
   String localeStr = null;
   if(locale!=null)
     localeStr = locale.toString();
   String fileName = "admin_helpcard_"+task;
   String baseFile = fileName+".html";
   // Matching is on the start of the locale string, so zh_CN and zh_TW both get the _zh file.
   // Example: task jobsheet with locale fr_FR gives admin_helpcard_jobsheet_fr.html, while en_US
   // gives admin_helpcard_jobsheet.html.
   if(localeStr!=null && localeStr.startsWith("zh")){  // NO I18N
     fileName = fileName + "_zh.html";  // NO I18N
   }else if(localeStr!=null && localeStr.startsWith("ja")){  // NO I18N                                                                                                          
     fileName = fileName + "_ja.html"; //NO I18N                                                                                                                                   
   }else if(localeStr!=null && localeStr.startsWith("fr")){  // NO I18N
       fileName = fileName + "_fr.html";  // NO I18N
   }else if(localeStr!=null && localeStr.startsWith("es")){  // NO I18N
       fileName = fileName + "_es.html";  // NO I18N
   }else if(localeStr!=null && localeStr.startsWith("pt")){  // NO I18N
       fileName = fileName + "_pt.html";  // NO I18N
   }else if(localeStr!=null && localeStr.startsWith("iw")){  // NO I18N
           fileName = fileName + "_iw.html";  // NO I18N
   }else if(localeStr!=null && localeStr.startsWith("ru")){  // NO I18N
       fileName = fileName + "_ru.html";  // NO I18N
   }else if(localeStr!=null && localeStr.startsWith("da")){  // NO I18N
       fileName = fileName + "_da.html";  // NO I18N
   }else if(localeStr!=null && localeStr.startsWith("it")){  // NO I18N
       fileName = fileName + "_it.html";  // NO I18N
   }else if(localeStr!=null && localeStr.startsWith("sr")){  // NO I18N
       fileName = fileName + "_sr.html";  // NO I18N
   }else if(localeStr!=null && localeStr.startsWith("vi")){  // NO I18N
       fileName = fileName + "_vi.html";  // NO I18N
   }else if(localeStr!=null && localeStr.startsWith("no")){  // NO I18N
       fileName = fileName + "_no.html";  // NO I18N
  }else if(localeStr!=null && localeStr.startsWith("pl")){  // NO I18N
       fileName = fileName + "_pl.html";  // NO I18N
  }else{
        fileName = fileName +".html";
  }
     
   

   // Directory of the help files: the server home directory property, then a fixed chain of nested
   // application directories ending in html and a separator, so a file name can be appended
   // directly.
   String filePath = System.getProperty("jboss.home.dir")+File.separator+"applications"+File.separator+"extracted"+File.separator+"AdventNetSupportCenter.eear"+File.separator+"AdventNetServiceDeskWC.ear"+File.separator+"AdventNetServiceDesk.war"+File.separator+"html"+File.separator;
   StringBuffer fileContent = new StringBuffer();
   File file = new File(filePath+fileName);
     
  
  // A locale file that does not exist falls back to the base file, for example
  // admin_helpcard_jobsheet_fr.html to admin_helpcard_jobsheet.html.
  if(!file.exists()) 
  {
              file = new File(filePath+baseFile);
  }   
   // When neither file exists, fileContent stays empty and the card body shows only the style
   // block below.
   if(file.exists()){
    FileInputStream fis = new FileInputStream (file);
                // No charset is given, so the reader decodes with the platform default charset.
                java.io.BufferedReader reader=new java.io.BufferedReader(new java.io.InputStreamReader(fis));
                try {
    String eachLine=null;
                // readLine drops line endings, so each line is written back with a single newline;
                // a file with CRLF endings comes out with LF only.
                while((eachLine=reader.readLine())!=null){
                        if(fileContent==null){
                                fileContent=new StringBuffer();
                        }
                        fileContent.append(eachLine+"\n");
                }
                } finally {
                        reader.close();
                }
   }

      out.write('\n');
      out.write('\t');
      // The file content goes into the page as raw HTML, without escaping.
      out.print(fileContent.toString());
      out.write("\n<style>\n.MsoNormal {\n        font:10px verdana,arial;\n}\n</style>\n\t\t\t\t\t\t                                              </td>\n                                              <td background=\"/images/helpcardrighttile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                            </tr>\n                                            <tr valign=\"bottom\"> \n                                              <td background=\"/images/helpcardbottile.gif\"><img src=\"/images/helpcardlbcorner.gif\" width=\"26\" height=\"14\"></td>\n                                              <td background=\"/images/helpcardbottile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                              <td align=\"right\" background=\"/images/helpcardbottile.gif\"><img src=\"/images/helpcardrbcorner.gif\" width=\"15\" height=\"14\"></td>\n                                            </tr>\n                                          </table></div></td>\n                                      </tr>\n");
      out.write('\n');
      // Closes the layout tables. The hidden delalertmesg div holds the delete confirmation text
      // that deleteJobSheet reads with $Html.
      out.write("</td></tr>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t</td>\n</tr>\n</table>\n<div class=\"hide\" id=\"delalertmesg\">");
      out.print(bnd.getString("scp.admin.jobsheet.delete.alertmsg"));
      // The script marks jobsheet under helpdesksettings as selected and defines the row actions.
      // Each action shows the parent window's progress indicator and sends a GET to /JobSheet.do
      // with its action name and, for every action except adding, the job sheet id, targeting
      // _div_jobSheetList. deleteJobSheet asks for confirmation first and sends nothing if it is
      // declined.
      out.write("</div>\n<script type=\"text/javascript\">\nshowSelected(\"helpdesksettings\", \"jobsheet\");\ncloseDialogLater();\n\nfunction addNewJobSheet()\n{\n\tparent.invokeProgressIndicator(null,$Val(\"loadingMsg\"),'progress');//No I18N\n\tvar url =  \"/JobSheet.do?action=addNewJobSheet\"; \n\tAjaxAPI.sendRequest({METHOD:\"GET\",URL:url,TARGET:\"_div_jobSheetList\", EFFECT:null});//No I18N\n}\nfunction editJobSheet(jobsheetid)\n{\n\tparent.invokeProgressIndicator(null,$Val(\"loadingMsg\"),'progress');//No I18N\n\tvar url =  \"/JobSheet.do?action=editJobSheet&id=\"+jobsheetid; \n\tAjaxAPI.sendRequest({METHOD:\"GET\",URL:url,TARGET:\"_div_jobSheetList\", EFFECT:null});//No I18N\n}\n\nfunction disableJobSheet(jobsheetid){\n\tparent.invokeProgressIndicator(null,$Val(\"loadingMsg\"),'progress');//No I18N\n\tvar url =  \"/JobSheet.do?action=disableJobSheet&id=\"+jobsheetid; \n\tAjaxAPI.sendRequest({METHOD:\"GET\",URL:url,TARGET:\"_div_jobSheetList\", EFFECT:null});//No I18N\n}\n\nfunction enableJobSheet(jobsheetid){\n\tparent.invokeProgressIndicator(null,$Val(\"loadingMsg\"),'progress');//No I18N\n\tvar url =  \"/JobSheet.do?action=enableJobSheet&id=\"+jobsheetid; \n\tAjaxAPI.sendRequest({METHOD:\"GET\",URL:url,TARGET:\"_div_jobSheetList\", EFFECT:null});//No I18N\n}\n\nfunction deleteJobSheet(jobsheetid){\n\tif(confirmSubmit($Html(\"delalertmesg\")))\n\t{\t\n\t\tparent.invokeProgressIndicator(null,$Val(\"loadingMsg\"),'progress');//No I18N\n\t\tvar url =  \"/JobSheet.do?action=deleteJobSheet&id=\"+jobsheetid; \n\t\tAjaxAPI.sendRequest({METHOD:\"GET\",URL:url,TARGET:\"_div_jobSheetList\", EFFECT:null});//No I18N\n\t}\n\n}\n\nfunction setDefaultJobSheet(jobsheetid){\n\tparent.invokeProgressIndicator(null,$Val(\"loadingMsg\"),'progress');//No I18N\n\tvar url =  \"/JobSheet.do?action=setDefaultJobSheet&id=\"+jobsheetid; \n\tAjaxAPI.sendRequest({METHOD:\"GET\",URL:url,TARGET:\"_div_jobSheetList\", EFFECT:null});//No I18N\n}\n</script>\n");
    } catch (Throwable t) {
      // A SkipPageException ends the page quietly. Any other throwable restores the original
      // writer, discards buffered output that has not yet been flushed when a buffer is in use,
      // and goes to handlePageException.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs after normal completion, after the early returns on failed authorization and after
      // the catch path, handing the page context back to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
