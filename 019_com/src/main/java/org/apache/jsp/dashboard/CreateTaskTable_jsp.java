/*
 * Renders a dashboard widget that lists active task counts per owner as an HTML table, then copies
 * that table into the parent document once the page has loaded. Users who are not technicians, and
 * for whom the managerial dashboard header tab is not shown, get the authorization error page
 * instead. On the first include in a request, it writes shared scripts, styles and JavaScript
 * globals built from the user and application JSON objects, and flags the request so that later
 * includes skip this step. It then resolves a site, fetches the task summary list and writes one
 * row per entry; the last row is the total, and counts link to drill-down URLs.
 */
package org.apache.jsp.dashboard;

import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.client.view.UserPersonalizationAPI;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.dashboard.util.HdDashBoardUtil;
import com.calvodex.servicedesk.dashboard.util.ManagerialDashBoardUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.JspFactory;

import org.json.JSONObject;

public final class CreateTaskTable_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * One factory shared by every instance; it hands out the page context that _jspService obtains
   * at the start of each request and releases in its finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp and is returned by getDependants, so the
   * container can detect when those fragments change.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Both fields are set once in _jspInit, from the servlet config available at that point.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, a session is required, an 8192-byte buffer and autoflush on.
      // Because a session is required, the session used below is non-null.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write('\n');

// Access gate: only technicians, or users for whom the managerial dashboard header tab is shown,
// see the table. Everyone else gets AuthError.jsp and the method returns before writing any
// markup, though the finally block still releases the page context.
if(!HdServiceDeskUtil.getInstance().isTechnician() && !ManagerialDashBoardUtil.getInstance().doShowDashboardHeaderTab())
{
	
      out.write('\n');
      out.write('\t');
      out.write('\t');
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "../jsp/AuthError.jsp", out, false);
      out.write('\n');
      return;
}

      out.write('\n');
      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      // Both JSON objects are read throughout and serialized into the page later. getBoolean
      // throws JSONException if IS_MSP is absent or not boolean, which sends the request to the
      // outer catch.
      JSONObject  	sdp_user_obj=com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPObject(request);
	JSONObject	sdp_app_obj=com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPDetails(request);
    boolean isMsp = sdp_app_obj.getBoolean("IS_MSP");
    
	XSSEncoder xssEncoder = XSSEncoder.getInstance();
    		
	String loginname = null;
	Long userID = null;
	String utype = null;
	Long accountID = null;
	Long sdUserId = null;
	String sdUserType = null;
	String userType = null;
		
	String isFirstLogin = (String)session.getAttribute("isFirstLogin");
	
    HeaderAccount mspHeaderAcc = null;
    // The reads run in order and any JSONException silently ends the block. For example, if
    // ACCOUNT_ID is missing, userID, utype and userType are never assigned and stay null, so the
    // technician check below fails and no license details are added.
    try
    {
		sdUserId =  (sdp_user_obj.getLong("LOGGEDIN_USERID"));
		sdUserType = (sdp_user_obj.getString("USERTYPE"));
		loginname = (sdp_user_obj.getString("LOGINNAME"));
		accountID = (sdp_user_obj.getLong("ACCOUNT_ID"));
		userID = sdUserId;
		utype = sdUserType;
		userType = utype;
    }
    catch(Exception e){}
    // License details are put into sdp_app_obj before it is serialized into the page, so they
    // reach the client only for technicians.
    if("technician".equalsIgnoreCase(userType)){
		sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
    }
    SDRequestWrapper sdreqest = new SDRequestWrapper(request);
	SDResourceBundle bnd = new SDResourceBundle(request);
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	ServiceDeskUtil.getSDAuthorizationUtil();
	
	String tabNameForCss = (String)request.getAttribute("tabName");
	String isNewPage = (String)request.getAttribute("isNewPage");
	String fromIframe = (String)request.getAttribute("fromIframe");
  	ResourcesUtil.getInstance().getLocale(request);
  	// getString throws if DIRECTION is missing, and the outer catch handles it. The value picks
  	// between the LTR and RTL stylesheets in the MSP branch.
  	String clientDirection = sdp_user_obj.getString("DIRECTION");
	
	// This guard uses a request attribute, so other pages included in the same request write these
	// scripts and globals only once. The attribute is set only after the whole block has been
	// written.
	if(request.getAttribute("JS_CSS_LOADED")==null)
	{
		// MSP licenses take their JavaScript flags from configuration and also load the MSP
		// scripts and styles. Otherwise the flags are fixed: onhold schedule mandatory true, MSP
		// false, topic group false.
		if(ServiceDeskUtil.getInstance().isMSPLicense())
		{
			Boolean topicGroupEnabled  = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
			Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
			  
      // The build number is added as a query parameter on each asset URL, so a new build gives new
      // URLs.
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\t");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
      out.print(buildNum);
      out.write("\"></script>\t");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
      out.print(buildNum);
      out.write("\"></script>  ");
      out.write("\n        ");
// The comparison is exact and case-sensitive: only "RTL" selects the RTL stylesheet, and "rtl" or
// any other value gets the default one.
if(clientDirection.equals("RTL")){
      out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
}
else{
      out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
}
      out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
      out.write("<script>\n");
      out.write("var isOnholdScheduleMandatory = ");
      // These are Boolean objects, so a null config value prints the literal null into the script
      // rather than true or false.
      out.print(onholdScheduleMandatory);
      out.write(";\n");
      out.write("var isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\n");
      out.write("var isMSP = true; </script>\n    ");
		}
        else{
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
       }
      out.write("\n    <!-- CWF START -->\n    ");
      out.write("\n");
      out.write("\n\n\n");
      out.write("<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
// The parent logger's level is sent to the client logger. If that level is unset, print writes
// "null", no entry in levelVals matches, and curLev keeps its default of 800.
Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
		Level level = defLogger.getParent().getLevel();
		
	Long userIDCl = null;
	// The user id comes from the current credential when one exists. Otherwise it comes from the
	// USERID parameter, which must be non-empty, not "null" and free of "@". For example, "42"
	// gives 42 and "a@b" leaves it null. A non-numeric value makes new Long throw, which goes to
	// the outer catch.
	com.adventnet.authentication.Credential cred = com.adventnet.authentication.util.AuthUtil.getUserCredential();
	if(cred != null) {
		userIDCl = cred.getUserId();
	}
	else {
		String user = request.getParameter("USERID");
		if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@")) {
			userIDCl = new Long(user);
		}
	}

      out.write("\n");
      out.write("<script>\n");
      out.write("var curLevStr = '");
      out.print(level);
      out.write("';\n");
      out.write("//Level.INFO is stored as default..\n");
      out.write("var curLev = 800;\n");
      out.write("\n");
      // The client looks up the server level name in this table and takes its number; any name not
      // listed leaves curLev at 800.
      out.write("var levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\n");
      out.write("var len = levelVals.length;\n");
      out.write("\n");
      out.write("var Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\n");
      out.write("for(levelIndex=0;levelIndex<len;levelIndex++)\n");
      out.write("{\n");
      out.write("    var obj = levelVals[levelIndex];    \n");
      out.write("    if(curLevStr==obj.NAME)\n");
      out.write("    {\n");
      out.write("        curLev=obj.VALUE;\n");
      out.write("        break;\n");
      out.write("    }\n");
      out.write("}\n");
      out.write("var userID = ");
      out.print(userIDCl);
      out.write(";\n");
      out.write("</script>\n");

      out.write("\n");
      out.write("    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(com.adventnet.servicedesk.asset.util.AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n");
      out.write("    /***********************************************\n");
      out.write("    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n");
      out.write("    * This notice MUST stay intact for legal use\n");
      out.write("    * Visit http://www.dynamicdrive.com/ for full source code\n");
      out.write("    ***********************************************/\n");
      out.write("    if(!parent.fromIframe){\n");
      out.write("        var fromIframe='false';\n");
      out.write("    }\n");
      // isNewPage is JavaScript-encoded before it goes inside the quoted string. isNewUIPage then
      // returns true when the URL contains BarcodeScanAction.do or isNewpage contains 'true'.
      out.write("    var isNewpage='");
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n");
      out.write("    var enableEncoding = true;\n");
      // The system property is printed twice into quoted literals. An unset property prints
      // "null", which matches neither "false" nor "no", so enableEncoding stays true.
      out.write("    if( '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n");
      out.write("    {\n");
      out.write("  enableEncoding = false;\n");
      out.write("    }\n");
      out.write("    \n");
      // The fromIframe attribute is printed unquoted, so the attribute string "true" becomes the
      // JavaScript boolean true. A null attribute prints null and fails the check.
      out.write("    var fromIframeAttr = ");
      out.print(fromIframe);
      out.write("\n");
      out.write("    if(fromIframeAttr != null && fromIframeAttr == true) {\n");
      out.write("    \tfromIframe = true;\n");
      out.write("    }\n");
      out.write("    \n");
      out.write("    function isNewUIPage(){\n");
      out.write("        var newUIpage = false;\n");
      out.write("        var pageURL=document.URL;\n");
      out.write("        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n");
      out.write("            newUIpage = true;       \n");
      out.write("        }       \n");
      out.write("        return newUIpage;\n");
      out.write("    }\n");
      out.write("    </script>\n");
      out.write("    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
      out.write("    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
      out.write("    <script>\n");
      // Both objects are serialized, JavaScript-encoded and parsed on the client into
      // parent.sdp_user and parent.sdp_app. The two include calls below read locale, build number
      // and direction from them, so this order matters.
      out.write("    parent.sdp_user= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n");
      out.write("    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n");
      out.write("    var isCMDB = '");
      out.print( isCMDBEnabled );
      out.write("';\n");
      out.write("        includeSDPStyle('");
      out.print( request.getContextPath() );
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n");
      out.write("        includeSDPScripts('");
      out.print( request.getContextPath() );
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n");
      out.write("    </script>\n");
      out.write("  ");

		// The flag is set only after all shared output above has been written to the response.
		request.setAttribute("JS_CSS_LOADED","true");
	}


      // Both plugins are defined only if jQuery is already loaded. formToJSON gathers repeated
      // field names into arrays, so two fields named a with values 1 and 2 give {a:["1","2"]}, and
      // empty values become ''.
      out.write("\n<script>\n");
      out.write("if(window.jQuery)\n");
      out.write("{\n");
      out.write("  jQuery.fn.formToJSON = function() \n");
      out.write("  {\n");
      out.write("    var jsonObject = {};\n");
      out.write("    var elementArray = this.serializeArray();\n");
      out.write("    jQuery.each(elementArray, function() \n");
      out.write("    {\n");
      out.write("      if (jsonObject[this.name] !== undefined) \n");
      out.write("      {\n");
      out.write("        if (!jsonObject[this.name].push) \n");
      out.write("        {\n");
      out.write("                      jsonObject[this.name] = [jsonObject[this.name]];\n");
      out.write("\t\t}\n");
      out.write("\t\tjsonObject[this.name].push(this.value || '');\n");
      out.write("      } \n");
      out.write("      else \n");
      out.write("      {\n");
      out.write("                  jsonObject[this.name] = this.value || '';\n");
      out.write("            }\n");
      out.write("        });       \n");
      out.write("        return jsonObject;\n");
      out.write("  };\n");
      out.write("\n");
      // sortSelectBox takes out the '' and '-1' options, sorts the rest by lowercase text, adds ''
      // back first and then '-1' ahead of the sorted options, and selects the first option.
      out.write("  jQuery.fn.sortSelectBox = function()\n");
      out.write("  {\n");
      out.write("    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n");
      out.write("    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n");
      out.write("    if(defaultText != \"\")\n");
      out.write("    {\n");
      out.write("      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n");
      out.write("    }\n");
      out.write("    if(siteText != \"\")\n");
      out.write("    {\n");
      out.write("      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n");
      out.write("    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n");
      out.write("        // sort alphabetically\n");
      out.write("    sorted_options.sort(function(a,b) \n");
      out.write("    {\n");
      out.write("      var aText = a.text.toLowerCase();\n");
      out.write("      var bText = b.text.toLowerCase();\n");
      out.write("      return aText > bText ? 1 : aText < bText ? -1 : 0;\n");
      out.write("        })\n");
      out.write("    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n");
      out.write("    if(siteText != \"\")\n");
      out.write("    {\n");
      out.write("      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n");
      out.write("    }\n");
      out.write("    if(defaultText != \"\")\n");
      out.write("    {\n");
      out.write("      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n");
      out.write("    }\n");
      out.write("    jQuery(this).append( sorted_options );\n");
      out.write("    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n");
      out.write("  }\n");
      out.write("  \n");
      out.write("  \n");
      out.write("}\n");
      out.write("</script>\n");
// The integration script loads only when the Assets module and DC settings are both enabled and
// this is not an asset build.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){ 
      out.write("\n");
      out.write("  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}
      out.write("\n");
      out.write("\n");
      // The taskContentTable div is the block whose inner HTML the closing script copies into the
      // parent document.
      out.write("\n<div id=\"taskContentTable\" width=\"100%\">\n<table class=\"dataCountTable\" border=\"0\" width=\"100%\" cellpadding=\"0\" cellspacing=\"0\">");
      out.write("\n");

int noOfChars = 25;
// viewAll becomes true if any row has OTHERS_AVAILABLE set to true, and it decides whether the
// View All link appears.
boolean viewAll = false;

      out.write("\n<tr height=\"30\">\n\t<th width=\"75%\" class=\"alignLeft\">&nbsp;</th>\n\t<th width=\"25%\" title='");
      out.print(bnd.getString("sdp.dashboard.tasksummary.widget.activetask.header"));
      out.write('\'');
      out.write('>');
      out.print(bnd.getString("sdp.dashboard.tasksummary.widget.activetask.header"));
      out.write("</th>\n</tr>\n");

	// Only the exact parameter value "true" enables full-report mode, which changes how links
	// open.
	String viewFullReport = request.getParameter("viewFullReport");
	boolean isFullReport = false;
	if(viewFullReport !=null && viewFullReport.equals("true")) {
		isFullReport = true;
	}
	
    String siteId = null;
	// The site comes from the stored DASHBOARD-SITE preference when present and not "null". Admins
	// and all-access technicians get "0", and everyone else gets "-2". The "-2" is turned into "0"
	// below, so without a preference every user ends up with site "0".
	String fromPref1 = UserPersonalizationAPI.getUserPreference("DASHBOARD-SITE", WebClientUtil.getAccountId());
	if (fromPref1 != null && !fromPref1.equals("null")) {
		siteId = fromPref1;
	} else if (request.isUserInRole("SDAdmin") || ServiceDeskUtil.getInstance().getSDAllAccessTechnicians(null).containsKey(ServiceDeskUtil.getInstance().getUserId())) {
		siteId = "0";
	} 
	else
	{
		siteId = "-2";
	}
	String targetNewWindow = "_blank";
	// Links open in a new window unless the Dashboard isNewWindow setting is exactly "false".
	if("false".equals(GlobalConfigUtil.getInstance().getGlobalConfigValue("isNewWindow", "Dashboard")))
	{
		targetNewWindow = "_self";
	}
	if(siteId.equals("-2"))
	{
		siteId = "0";
	}
		// Each entry is a HashMap holding OWNER, ACTIVE and optionally OTHERS_AVAILABLE; the last
		// entry is rendered as the total row.
		ArrayList taskList = HdDashBoardUtil.getInstance().getTaskSummaryList(isFullReport, siteId);
    	
		for(int i=0;i<taskList.size();i++)
		{
			HashMap taskMap = (HashMap)taskList.get(i);
			String ownerName = (String)taskMap.get("OWNER");
			Integer activeCount = (Integer)taskMap.get("ACTIVE"); //NO I18N
			
			// The owner name is HTML-encoded for the cell and its title, while the drill-down URL
			// uses the URL-encoded raw name.
			String trimmedName = xssEncoder.encodeHTML(ownerName);
			Boolean othersAvailable = (Boolean)taskMap.get("OTHERS_AVAILABLE");
			if(othersAvailable != null && othersAvailable.equals(true))
			{
				viewAll = true;
			}
			// The owner and site are joined in columnValues by an encoded separator, matching the
			// OWNERID,SITEID column order. For example, owner Owner1 and site 0 give
			// columnValues=Owner1%23%24%230.
			String taskUrl = "/DrillDownTask.do?fromModule=Dashboard&columnNames=OWNERID,SITEID&columnValues=" + xssEncoder.encodeURL(ownerName) + "%23%24%23" + siteId + "&TYPE=PENDING";	//No I18N
      out.write("\n\t\t\t<tr>\n\t\t\t");
			String techClassName= "alignLeft col1"; //NO I18N
			String countClassName= "col2"; //NO I18N
			
			// the last row holds the total
			if(i == taskList.size()-1)
			{
				techClassName="coltot col1 alignLeft";
				countClassName = "col2 coltot";
				taskUrl = "/DrillDownTask.do?fromModule=Dashboard&columnNames=SITEID&columnValues=" + siteId + "&TYPE=PENDING";	//No I18N
			}
			
      out.write("\n\t\t\t<td id=\"columnvertical\" class='");
      out.print(techClassName);
      out.write("' title=\"");
      out.print( trimmedName );
      out.write("\"><div class=\"truncate-ellipsis\"><span class=\"truncate-wrapper\">");
      out.print( trimmedName );
      out.write("</span></div></td> <!-- NO OUTPUTENCODING -->\n\t\t\t<td id=\"columnvertical\" class='");
      out.print(countClassName);
      out.write("' > <!-- NO OUTPUTENCODING -->\n\t\t\t");
// A count is a link only when it is above zero and the entry has no OTHERS_AVAILABLE key;
// otherwise it is plain text. ACTIVE must be present, because intValue is called on it directly.
if((activeCount.intValue()>0) && (othersAvailable==null))
			{
      out.write("\n\t\t\t\t");
				// Rows whose owner equals the localized "unassigned" label link to the
				// unassigned-tasks drill-down for the site instead of a per-owner URL.
				String unassignedUrl = "/DrillDownTask.do?fromModule=Dashboard&columnNames=SITEID&columnValues=" + siteId + "&TYPE=UNASSIGNEDTASKS";	//No I18N
				if(isFullReport) //the full report runs in a pop-up, so links open in the parent window
				{  
					if(ownerName.equals(bnd.getString("sdp.reports.reportHome.unassigned")))
					{
      out.write("\n\t\t\t\t\t<a href=\"javascript:void(0)\" onClick=\"openInParent('");
      out.print(unassignedUrl);
      out.write("',true)\">");
      out.print(activeCount);
      out.write("</a> <!-- NO OUTPUTENCODING -->\n\t\t\t\t");
} 
					else 
					{
				
      out.write("\n\t\t\t\t\t<a href=\"javascript:void(0)\" onClick=\"openInParent('");
      out.print(taskUrl);
      out.write("',true)\">");
      out.print(activeCount);
      out.write("</a> <!-- NO OUTPUTENCODING -->\n\t\t\t\t");

					}	
				}
				else //When clicked on the dashboard corresponding link will be opened
				{ 
					if(ownerName.equals(bnd.getString("sdp.reports.reportHome.unassigned")))
					{
				
      out.write("\n\t\t\t\t\t<a href=\"");
      out.print(unassignedUrl);
      out.write("\" target=\"");
      out.print(targetNewWindow);
      out.write("\">");
      out.print(activeCount);
      out.write("</a> <!-- NO OUTPUTENCODING -->\n\t\t\t\t");

					}
					else
					{
				
      out.write("\n\t\t\t\t\t\t\t<a href=\"");
      out.print(taskUrl);
      out.write("\" target=\"");
      out.print(targetNewWindow);
      out.write("\">");
      out.print(activeCount);
      out.write("</a> <!-- NO OUTPUTENCODING -->\n\t\t\t\t\t");

					}
				}
      out.write("\n\t\t\t\t");

			} else { 
      out.write("\n\t\t\t\t\t");
      out.print(activeCount);
      out.write("\n\t\t\t\t\t");
}
      out.write("\n\t\t\t</td>\n\t\t\t</tr>\n\t\t\t");

		}

      out.write("\n</table>\n");

// View All opens TaskReport.jsp with viewFullReport=true in a centered 500 by 350 pop-up window.
if(viewAll)
{

      out.write("\n\t<div id=\"ViewAllHolder\">\n\t\t<a class=\"txtlnk3 pleft10\" onclick='NewWindow(\"/dashboard/TaskReport.jsp?viewFullReport=true\",\"Assign_Owner\",\"500\",\"350\",\"yes\",\"center\");' href=\"javascript:void(0)\">");
      out.print(bnd.getString("sdp.home.summary.viewall"));
      out.write("</a><!-- NO OUTPUTENCODING -->\n\t</div>\n\t");

}

      // Once the DOM is ready, the table HTML is copied into the parent's TaskTable element, so
      // this page only shows its data when loaded inside a document that has that element.
      out.write("\n    <Script>\n\t\tdocument.addEventListener(\"DOMContentLoaded\", function(event) {\n\t\t\t//console.debug(\"called 5\");\n\t\t\tparent.document.getElementById(\"TaskTable\").innerHTML =  document.getElementById(\"taskContentTable\").innerHTML;//NO OUTPUTENCODING\n\t\t});\n    </Script>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly. Any other throwable clears the buffered output,
      // when the buffer has a size, and is passed to the page context's exception handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early return for unauthorized users, so the page context
      // is always given back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
