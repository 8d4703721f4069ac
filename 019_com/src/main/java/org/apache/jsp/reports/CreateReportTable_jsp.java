/*
 * Renders a dashboard HTML table of Open, On-hold and overdue request counts, grouped by owner
 * (AaaUser), category, mode, level or priority. Each nonzero count links to a drill-down request
 * view. A request first passes an access check, then gets a shared head section of scripts, styles
 * and JSON user and application objects, which is written only once per request through the
 * JS_CSS_LOADED attribute. The report type and site come from request parameters or stored user
 * preferences, the type's SQL query runs over one JDBC connection, and each result row becomes a
 * table row while total, unassigned and "others" sums build up. The compact view lists at most
 * five named rows and ends with a script that copies the table into the parent page, while
 * viewFullReport=true lists every row and its links call openInParent.
 */
package org.apache.jsp.reports;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.query.util.HdSelectQueryUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.dashboard.util.ManagerialDashBoardUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.json.JSONObject;

public final class CreateReportTable_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared by all instances; supplies and releases the PageContext for each request in
   * _jspService.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a stored modification value; getDependants hands it to the
   * JSP container, which uses it to decide whether the page must be rebuilt.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Whitelist of the five report types the page accepts. The match is exact and case-sensitive,
   * and null returns false. Both the type request parameter and the stored REPORT-TYPE preference
   * must pass it before they reach the query builder or the client script; any other value falls
   * back to AaaUser.
   */
  private static boolean isKnownReportType(String type) {
    return "AaaUser".equals(type) || "CategoryDefinition".equals(type) || "ModeDefinition".equals(type)
        || "LevelDefinition".equals(type) || "PriorityDefinition".equals(type);
  }

  /**
   * Called once by the container before the first request; caches the EL expression factory and
   * instance manager for this servlet instance.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Builds the whole response for one request: access check, head section, report table, then a
   * closing script. Each exception except SkipPageException ends in handlePageException in the
   * outer catch.
   */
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
      // The arguments mean no error page URL, a session is needed, an 8192-byte buffer, and
      // autoflush on. Output still in this buffer is discarded by clearBuffer when an error
      // reaches the outer catch.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write('\n');

  // Only technicians, or users for whom the dashboard header tab is shown, get the report;
  // everyone else gets the AuthError page.
  if(!HdServiceDeskUtil.getInstance().isTechnician() && !ManagerialDashBoardUtil.getInstance().doShowDashboardHeaderTab())	{

      out.write('\n');
      out.write('\t');
      out.write('\t');
      // The include does not flush first, and the return that follows ends the service method so
      // that no report markup is written after the error page.
      JspRuntimeLibrary.include(request, response, "../jsp/AuthError.jsp", out, false);
      out.write('\n');

  return;
  }

      out.write("\n");
      out.write("<!DOCTYPE html>\n"
 			+ "<html>\n"
 			+ "<head>\n"
 			+ "<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n"
 			+ "\n"
 			+ "\n"
 			+ "\n"
 			+ "\n"
 			+ "\n"
 			+ "\n"
 			+ "\n"
 			+ "\n"
 			+ "\n"
 			+ "\n"
 			+ "\n"
 			+ "\n"
 			+ "\n"
 			+ "");
      // Two JSON objects describe the logged-in user and the application; both are later
      // serialized into the page as parent.sdp_user and parent.sdp_app.
      JSONObject sdp_user_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPObject(request);
		JSONObject sdp_app_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPDetails(request);
		boolean isMSPEnabled = false;
		// Runs outside the guarded block below, so a missing IS_MSP key makes getBoolean throw,
		// and the page-level handler shows the error page.
		isMSPEnabled = sdp_app_obj.getBoolean("IS_MSP");
		XSSEncoder xssEncoder = XSSEncoder.getInstance();
			String loginname = null;
			Long userID = null;
			String utype = null;
			Long accountID = null;
			Long sdUserId=null;
			String sdUserType=null;
			String userType=null;
			String isFirstLogin = (String) session.getAttribute("isFirstLogin");
			HeaderAccount mspHeaderAcc = null;
			// Any failure reading these fields is ignored and leaves the remaining ones null. A
			// null userType skips adding the license details.
			try {
			
			sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
			sdUserType = sdp_user_obj.getString("USERTYPE");
			loginname = sdp_user_obj.getString("LOGINNAME");
			accountID = sdp_user_obj.getLong("ACCOUNT_ID");
			userID=sdUserId;
			utype=sdUserType;
			userType=utype;
			} catch(Exception ex){
			
			}
			// LICENSE_INFO is added before sdp_app_obj is serialized into the page, so
			// technicians' browsers receive the license details as part of parent.sdp_app.
			if("technician".equalsIgnoreCase(userType)){//No I18N
			sdp_app_obj.put("LICENSE_INFO",com.adventnet.servicedesk.setup.util.UserAdminUtil.getInstance().getLicenseDetailsJson());
			}
			SDRequestWrapper sdWrapper  = new SDRequestWrapper(request);//No I18N
			SDResourceBundle bnd = new SDResourceBundle(request);
		boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
		String buildNum = SDDataManager.getInstance().getBuildNumber();
		 
			ServiceDeskUtil.getSDAuthorizationUtil();
		String tabNameForCss = (String)request.getAttribute("tabName");//No i18N
		String isNewPage = (String)request.getAttribute("isNewPage");//No i18N
		String fromIframe = (String)request.getAttribute("fromIframe");//No i18N
		ResourcesUtil.getInstance().getLocale(request);
		// getString throws when DIRECTION is absent, so the value is never null when it is
		// compared with RTL below.
		String clientDirection = sdp_user_obj.getString("DIRECTION");
		
 	// The head block runs only while the JS_CSS_LOADED request attribute is unset. The attribute
 	// is set at the end of the block, so a second render inside the same request skips the scripts
 	// and styles.
 	if(request.getAttribute("JS_CSS_LOADED") == null) {
 		// MSP licenses get three extra scripts, a direction-specific stylesheet and JS globals
 		// read from configuration; otherwise fixed JS defaults are written.
 		if (ServiceDeskUtil.getInstance().isMSPLicense()){
 		 Boolean isTopicGroupEnabled=ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
 		 Boolean isOnholdScheduleMandatory=ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
 		
      out.write("\n"
 	      		+ "  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\t");
      out.write("\n"
 	      		+ "  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
      out.print(buildNum);
      out.write("\"></script>\t");
      out.write("\n"
 	      		+ "  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
      out.print(buildNum);
      out.write("\"></script>  ");
      out.write("\n"
 	          		+ "        ");
      // Only the exact value RTL selects the right-to-left stylesheet; any other value, including
      // lowercase rtl, gets the default one.
      if(clientDirection.equals("RTL")){
 			
      out.write("\n"
 	          		+ "        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n"
 	          		+ " \t\t");
      } else{
 		
      out.write("\n"
 	          		+ "        <link href=\"/style/sdmspstyle.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n"
 	          		+ "\t\t ");
      }
 			
      out.write("\n"
 			+ "  <!--as of now included cti-integ.css here till sdp releases cti  -->\n"
 			+ "  <link href=\"/style/cti-integ.css?build=");
      out.print(buildNum);
      // The two Boolean values are concatenated straight into the script, so they appear as bare
      // JS literals such as true or false.
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n"
 				+ "<script>\n"
 				+ "var isOnholdScheduleMandatory = "+isOnholdScheduleMandatory+";\n"
 				+ "var isTopicGroupEnabled = "+isTopicGroupEnabled+";\n"
 				+ "var isMSP = true; </script>\n"
 				+ "    ");
 		}else{
 			
      out.write("\n"
 				+ "        <script>\n"
 				+ " \t    var isOnholdScheduleMandatory = true;\n"
 				+ "\t    var isMSP = false;\n"
 				+ "\t    var isTopicGroupEnabled = false;\n"
 				+ "</script>\n"
 				+ "    ");

 		}
 		
      out.write("\n"
 			+ "    <!-- CWF START -->\n"
 			+ "    ");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

// Feeds the client logger: the level of this logger's parent is printed as curLevStr, and the
// browser maps its name to a number.
Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
// Logger.getLevel returns null when the parent has no explicit level; null is printed, no entry
// matches, and curLev stays at 800. For example, WARNING would match and set curLev to 900.
Level curLev = defLogger.getParent().getLevel();

Long userIDCl = null;
// The user ID comes from the authenticated credential; the USERID request parameter is used only
// when there is no credential.
Credential cred = AuthUtil.getUserCredential();
if (cred != null) {
	userIDCl = cred.getUserId();
} else {
	String user = request.getParameter("USERID"); //NO I18N
	// Blank values, the literal text "null" and values containing @ are ignored, which leaves
	// userIDCl null.
	if( user != null && !user.equals("") && !user.equals("null") && !user.contains("@")) {  // NO I18N
		userIDCl=new Long(user);
	}
}

      out.write("\n"
 			+ "<script>\n"
 			+ "var curLevStr = '");
      out.print(curLev);
      out.write("';\n"
 			+ "//Level.INFO is stored as default..\n"
 			+ "var curLev = 800;\n"
 			+ "\n"
 			+ "var levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\n"
 			+ "var len = levelVals.length;\n"
 			+ "\n"
 			+ "var Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\n"
 			+ "for(levelIndex=0;levelIndex<len;levelIndex++)\n"
 			+ "{\n"
 			+ "    var obj = levelVals[levelIndex];    \n"
 			+ "    if(curLevStr==obj.NAME)\n"
 			+ "    {\n"
 			+ "        curLev=obj.VALUE;\n"
 			+ "        break;\n"
 			+ "    }\n"
 			+ "}\n"
 			+ "var userID = ");
      // Printed as a bare JS value, so an ID becomes a number and a missing ID becomes null.
      out.print(userIDCl);
      out.write(";\n"
 			+ "</script>\n");
      out.write("\n"
 			+ "    <!-- CWF END -->\n"
 			+ "\n"
 			+ "    <script>\n"
 			+ "    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n"
 			+ "    /***********************************************\n"
 			+ "    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n"
 			+ "    * This notice MUST stay intact for legal use\n"
 			+ "    * Visit http://www.dynamicdrive.com/ for full source code\n"
 			+ "    ***********************************************/\n"
 			+ "    if(!parent.fromIframe){\n"
 			+ "        var fromIframe='false';\n"
 			+ "    }\n"
 			+ "    var isNewpage='");
      // JS-encoded because it is placed inside a single-quoted string literal.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n"
 			+ "    var enableEncoding = true;\n"
 			+ "    if( '");
      // The property is printed twice and compared in the browser; when it is unset the text is
      // null, neither test matches, and enableEncoding stays true.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n"
 			+ "    {\n"
 			+ "  enableEncoding = false;\n"
 			+ "    }\n"
 			+ "    \n"
 			+ "    var fromIframeAttr = ");
      // The request attribute is printed as a bare JS expression; when the attribute is absent,
      // this prints null and the following test fails.
      out.print(fromIframe);
      out.write("\n"
 			+ "    if(fromIframeAttr != null && fromIframeAttr == true) {\n"
 			+ "    \tfromIframe = true;\n"
 			+ "    }\n"
 			+ "    \n"
 			+ "    function isNewUIPage(){\n"
 			+ "        var newUIpage = false;\n"
 			+ "        var pageURL=document.URL;\n"
 			+ "        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n"
 			+ "            newUIpage = true;       \n"
 			+ "        }       \n"
 			+ "        return newUIpage;\n"
 			+ "    }\n"
 			+ "    </script>\n"
 			+ "    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n"
 			+ "    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n"
 			+ "    <script>\n"
 			+ "    parent.sdp_user= JSON.parse('");
      // The JSON text is JS-encoded so that it can sit inside a single-quoted literal, which
      // JSON.parse then turns back into an object on the parent window.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n"
 			+ "    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n"
 			+ "    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n"
 			+ "        includeSDPStyle('");
      // includeSDPStyle and includeSDPScripts take the context path plus locale, build number and
      // direction read from the objects that were just parsed.
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n"
 			+ "        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n"
 			+ "    </script>\n"
 			+ "  ");
 			request.setAttribute("JS_CSS_LOADED","true");
 			}
      // Both jQuery plugins are defined only when jQuery is already loaded. In formToJSON, a form
      // field name that repeats becomes an array of its values.
      out.write("\n"
 			+ "<script>\n"
 			+ "if(window.jQuery)\n"
 			+ "{\n"
 			+ "  jQuery.fn.formToJSON = function() \n"
 			+ "  {\n"
 			+ "    var jsonObject = {};\n"
 			+ "    var elementArray = this.serializeArray();\n"
 			+ "    jQuery.each(elementArray, function() \n"
 			+ "    {\n"
 			+ "      if (jsonObject[this.name] !== undefined) \n"
 			+ "      {\n"
 			+ "        if (!jsonObject[this.name].push) \n"
 			+ "        {\n"
 			+ "                      jsonObject[this.name] = [jsonObject[this.name]];\n"
 			+ "\t\t}\n"
 			+ "\t\tjsonObject[this.name].push(this.value || '');\n"
 			+ "      } \n"
 			+ "      else \n"
 			+ "      {\n"
 			+ "                  jsonObject[this.name] = this.value || '';\n"
 			+ "            }\n"
 			+ "        });       \n"
 			+ "        return jsonObject;\n"
 			+ "  };\n"
 			+ "\n"
 			+ "  jQuery.fn.sortSelectBox = function()\n"
 			+ "  {\n"
 			+ "    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n"
 			+ "    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n"
 			+ "    if(defaultText != \"\")\n"
 			+ "    {\n"
 			+ "      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n"
 			+ "    }\n"
 			+ "    if(siteText != \"\")\n"
 			+ "    {\n"
 			+ "      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n"
 			+ "    }\n"
 			+ "");
      // sortSelectBox keeps the "" and "-1" placeholder options on top and sorts the others
      // case-insensitively. For example, "", "-1", "b", "A" becomes "", "-1", "A", "b", and the
      // first option's value is then selected.
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n"
 			+ "        // sort alphabetically\n"
 			+ "    sorted_options.sort(function(a,b) \n"
 			+ "    {\n"
 			+ "      var aText = a.text.toLowerCase();\n"
 			+ "      var bText = b.text.toLowerCase();\n"
 			+ "      return aText > bText ? 1 : aText < bText ? -1 : 0;\n"
 			+ "        })\n"
 			+ "    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n"
 			+ "    if(siteText != \"\")\n"
 			+ "    {\n"
 			+ "      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n"
 			+ "    }\n"
 			+ "    if(defaultText != \"\")\n"
 			+ "    {\n"
 			+ "      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n"
 			+ "    }\n"
 			+ "    jQuery(this).append( sorted_options );\n"
 			+ "    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n"
 			+ "  }\n"
 			+ "  \n"
 			+ "  \n"
 			+ "}\n"
 			+ "</script>\n"
 			+ "");
      // The DC integration script is added only when the Assets module and DC settings are both
      // enabled and the build is not an asset build.
      if( com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isAssetBuild()) {
      out.write("\n"
 						+ "  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n"
 						+ "");
      } 

      out.write('\n');
      out.write('\n');
      out.write("\n"
 			+ "<div id=\"reportTable\" width=\"100%\">\n"
 			+ "<table class=\"dataCountTable\" border=\"0\" width=\"100%\" cellpadding=\"0\" cellspacing=\"0\">\n");
 	
	Connection conn=null;
	Statement stmt=null;
	ResultSet set=null;

	
	int noOfChars = 11;
	try {
		// Defaults used when no valid type is given: the owner report, whose drill-down column is
		// Owner.
		String type = "AaaUser";
		String columnName = "Owner";
		String viewFullReport = request.getParameter("viewFullReport");
		// An explicit type parameter is validated and then stored as the REPORT-TYPE preference,
		// so later requests with no parameter reuse it; an invalid parameter stores AaaUser.
		if(request.getParameter("type") != null) {
			type = request.getParameter("type");
			if(!isKnownReportType(type)) {
				type = "AaaUser";
			}
			HdServiceDeskUtil.getInstance().setUserPreference(WebClientUtil.getAccountId(),"REPORT-TYPE", type);
		}else {
			// With no parameter, the stored preference is used only if it still passes the
			// whitelist; otherwise the AaaUser default stays.
			String fromPref = HdServiceDeskUtil.getInstance().getUserPreference(WebClientUtil.getAccountId(),"REPORT-TYPE");
			if(fromPref != null && isKnownReportType(fromPref)) {
				type = fromPref;
			}
		}
		String siteId = "-2";
		// A stored DASHBOARD-SITE preference wins. Without one, admins and all-access technicians
		// get "0" and others get "-2", which is rewritten to "0" before any link is built.
		String fromPref = HdServiceDeskUtil.getInstance().getUserPreference(WebClientUtil.getAccountId(),"DASHBOARD-SITE");
		if(fromPref != null) {
			siteId = fromPref;
		}else {
			if(request.isUserInRole("SDAdmin") || ServiceDeskUtil.getInstance().getSDAllAccessTechnicians(null).containsKey(ServiceDeskUtil.getInstance().getUserId())) {
				siteId = "0";
			}else {
				siteId = "-2";
			}
		}
		// The title and drill-down column are chosen by type; AaaUser keeps the technician title
		// and the Owner column.
		String titleString = bnd.getString("sdp.reports.reportHome.RByTech");
		if(type.equals("CategoryDefinition")) {
			titleString = bnd.getString("sdp.reports.reportHome.RByCategory");
			columnName = "Category";
		}
		else if(type.equals("ModeDefinition")) {
			titleString = bnd.getString("sdp.reports.reportHome.RByMode");
			columnName = "Mode";
		}
		else if(type.equals("LevelDefinition")) {
			titleString = bnd.getString("sdp.reports.reportHome.RByLevel");
			columnName = "Level";
		}
		else if(type.equals("PriorityDefinition")) {
			titleString = bnd.getString("sdp.reports.reportHome.RByPriority");
			columnName = "Priority";
		}
		// From how the loop reads each row: column 1 is the group name (null for requests with no
		// group), columns 2 to 4 are the Open, On-hold and overdue counts, and column 5 is the
		// value sent as CV in drill-down links.
		String query = HdSelectQueryUtil.getInstance().getSQLStringForReportType(type);
        String targetNewWindow = "_blank";
        // Only the exact value "false" makes links open in the same window; an absent or other
        // value keeps "_blank".
        if("false".equals(GlobalConfigUtil.getInstance().getGlobalConfigValue("isNewWindow","Dashboard")))
        {
            targetNewWindow = "_self";
        }
		// Every drill-down link and the parent form get "0" for "-2".
		if(siteId.equals("-2")) {
			siteId = "0";
		}
		// All three JDBC objects are closed in the finally block below, in the order result set,
		// statement, connection.
		conn=RelationalAPI.getInstance().getConnection();
		stmt=conn.createStatement();
		set=stmt.executeQuery(query.toString());
		// The display names of the Open and Onhold statuses label the header columns.
		Long openStatusId = HdServiceDeskUtil.getInstance().getStatusID("Open");
		String openStatusName = SDUtil.getInstance().getStatusName(openStatusId,null);
		Long onHoldStatusId = HdServiceDeskUtil.getInstance().getStatusID("Onhold");
		String onHoldStatusName = SDUtil.getInstance().getStatusName(onHoldStatusId,null);
		String viewAllHolderContent ="";
		
      // The client-side helper writes into a ViewAllHolder element on the parent document, so this
      // fragment expects to run inside a frame of that page.
      out.write("\n"
 				+ "<script>\n"
 				+ "\tvar viewAllHolderContent = \"\";\n"
 				+ "\tvar showViewAllHolder = false;\n"
 				+ "\tfunction loadViewAllHolder(content)\n"
 				+ "\t{\n"
 				+ "\tparent.document.getElementById(\"ViewAllHolder\").innerHTML = content;\n"
 				+ "\t}\n"
 				+ "</script>\n"
 				+ "<tr height=\"30\">\n"
 				+ "\t<th width=\"40%\" class=\"alignLeft\">&nbsp;</th>\n"
 				+ "\t<th width=\"18%\" title='");
      out.print(xssEncoder.encodeHTMLAttribute(openStatusName));
      out.write("'><span class=\"dbrdchtnotesh\">");
      out.print(xssEncoder.encodeHTML(openStatusName));
      out.write("</span></th>\n"
 				+ "\t<th width=\"18%\" title='");
      out.print(xssEncoder.encodeHTMLAttribute(onHoldStatusName));
      out.write("'><span class=\"dbrdchtnotesh\">");
      out.print(xssEncoder.encodeHTMLAttribute(onHoldStatusName));
      out.write("</span></th>\n"
 				+ "\t<th width=\"24%\" title='");
      out.print(bnd.getString("sdp.reports.reportHome.overdue"));
      out.write("'><span class=\"dbrdchtnotesh\">");
      out.print(bnd.getString("sdp.reports.reportHome.overdue"));
      out.write("</span></th>\n"
 				+ "</tr>\n"
 				+ "");
      // The totals take in every row, including the unassigned row and rows folded into "others".
      // For example, rows (null,2,1,0) and (A,3,0,1) give totalOpen 5 and unAssignedOpen 2.
      int totalOpen = 0;
		int totalOnHold = 0;
		int totalOverDue = 0;
		int unAssignedOpen = 0;
		int unAssignedOnHold = 0;
		int unAssignedOverDue = 0;
		int userCount = 0;
		int othersOpen = 0 ;
		int othersOnHold = 0;
		int othersOverDue = 0;
		Hashtable statusHash = new Hashtable();
		DataObject dob = HdServiceDeskUtil.getInstance().getStatusDefinitionDO();
		// Only the Open and Onhold rows are kept, mapped to their display names. The drill-down
		// links call toString on these entries, so both statuses must exist. If one is missing,
		// the exception is passed to the page-level handler and the error page is shown.
		for (Iterator itr = dob.getRows("StatusDefinition"); itr.hasNext();) {//No I18N
			Row row = (Row) itr.next();
			if(row.get("INTERNALNAME").toString().equals("Open")) {//No I18N
				statusHash.put("Open", row.get("STATUSNAME").toString());
				continue;
			}
			if(row.get("INTERNALNAME").toString().equals("Onhold")) {//No I18N
				statusHash.put("Onhold", row.get("STATUSNAME").toString());
				continue;
			}
	        
		}
		// Compact mode applies whenever viewFullReport is absent or not "true" in any letter case;
		// the script prepares the client flags for the view-all link.
		if(viewFullReport==null || !viewFullReport.equalsIgnoreCase("true"))
		{
		
      out.write("<Script>\n"
 				+ "\tviewAllHolderContent = \"\";//NO I18N\n"
 				+ "\tshowViewAllHolder = true;\n"
 				+ "</Script>");
      		} 

      // Each row is either the unassigned row, a named row that is listed, or, in compact mode
      // after the fifth named row, a row added to the "others" sums.
      while(set.next()){
				totalOpen += set.getInt(2);
				totalOnHold +=set.getInt(3);
				totalOverDue += set.getInt(4);
				if(set.getString(1) == null){
					// These values are assigned, not added, so a second null-group row would
					// replace the first one's counts, while the totals include both.
					unAssignedOpen = set.getInt(2);
					unAssignedOnHold = set.getInt(3);
					unAssignedOverDue = set.getInt(4);
					continue;
				}
				userCount++;
				if(viewFullReport==null || !viewFullReport.equalsIgnoreCase("true")) 
				{
					// Applies from the sixth named row on. With eight named rows, rows 6 to 8 are
					// added to the others sums, and this script block is written three times with
					// the same content.
					if(userCount > 5 ){	 
						String text = bnd.getString("sdp.home.summary.viewall");
						// This Java-side link is written into the ViewAllHolder cell at the end of
						// the table, while the emitted script sets a separate JS variable whose
						// link calls viewFullReport().
						viewAllHolderContent = "<a href='javascript:void(0)' onClick='NewWindow(\"/reports/CreateReportTable.jsp?viewFullReport=true\",\"Assign_Owner\",\"500\",\"350\",\"yes\",\"center\");' class='txtlnk3 pleft10'>"+text+"</a>";//No I18N
						
      out.write("\n"
 								+ "            <Script>\n"
 								+ "\t\t    //console.debug(\"called 3\");\n"
 								+ "\t\t    viewAllHolderContent = \"<a href='javascript:void(0)' onClick='viewFullReport()' class='txtlnk3 pleft10'>  ");
      out.print(text);
      out.write(" </a>\"; // No I18n  //NO OUTPUTENCODING\n"
 								+ "\t\t    showViewAllHolder = true;\n"
 								+ "            </Script>\n"
 								+ "            ");
 
						othersOpen += set.getInt(2);
						othersOnHold += set.getInt(3);
						othersOverDue += set.getInt(4);
						continue; 
					} 
				}

      out.write("\n"
 					+ "\t\t\t<tr>\n"
 					+ "\t\t\t\t");
 if(set.getString(1)!= null){
					String rowValue = set.getString(1);
					
      out.write("\n"
 					+ "\t\t\t\t<td id=\"columnvertical\" class=\"alignLeft col1\" title=\"");
      // The group name is attribute-encoded for the tooltip and HTML-encoded for the visible text.
      out.print(xssEncoder.encodeHTMLAttribute(rowValue));
      out.write("\"><div class=\"truncate-ellipsis\"><span class=\"truncate-wrapper\">");
      out.print(xssEncoder.encodeHTML(rowValue));
      out.write("</span></div></td>\n"
 					+ "\t\t\t\t");
 }	
				if(set.getInt(2) > 0){
					// columnNames and columnValues are parallel lists whose values are joined by
					// the separator %23%24%23. For example, the Category type, row Network and
					// site 0 give columnNames=Category,Status,SITEID and columnValues=Network, the
					// Open status name and 0, joined by that separator.
					String url = "/DrillDownRequest.do?fromModule=Dashboard&columnNames="+columnName+",Status,SITEID&columnValues="+xssEncoder.encodeURL(set.getString(1))+"%23%24%23"+xssEncoder.encodeURL(statusHash.get("Open").toString())+"%23%24%23"+xssEncoder.encodeURL(siteId)+"&viewName=Open_System&GV=true&globalViewName=Requests&CN="+columnName+"&CV="+xssEncoder.encodeURL(set.getString(5));
					// Full mode places the JS-encoded URL in an openInParent call; compact mode
					// uses it as a plain href with the configured target.
					if(viewFullReport != null && viewFullReport.equalsIgnoreCase("true")) {
					
      out.write("<td id=\"columnodd\" class=\"col2\"><a href=\"javascript:void(0)\" onClick=\"openInParent('");
      out.print(xssEncoder.encodeJS(url));
      out.write('\'');
      out.write(',');
      out.print(xssEncoder.encodeJS(viewFullReport));
      out.write(')');
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML(set.getString(2)));
      out.write("</a></td>");
 } 
					else { 

      out.write("<td id=\"columnodd\" class=\"col2\"><a href=\"");
      out.print(url);
      out.write("\" target=\"");
      out.print(targetNewWindow);
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML(set.getString(2)));
      out.write("</a></td> <!-- NO OUTPUTENCODING --> ");

					}
				} else { 

      out.write("\n"
 					+ "\t\t\t\t\t<td id=\"columnodd\" class=\"col2\">");
      out.print(xssEncoder.encodeHTML(set.getString(2)));
      out.write("</td>\n"
 					+ "\t\t\t\t\t");
}

					if(set.getInt(3) > 0){
					// Same shape as the Open link, but it uses the Onhold status name and the
					// Onhold_System view.
					String url = "/DrillDownRequest.do?fromModule=Dashboard&columnNames="+columnName+",Status,SITEID&columnValues="+xssEncoder.encodeURL(set.getString(1))+"%23%24%23"+xssEncoder.encodeURL(statusHash.get("Onhold").toString())+"%23%24%23"+xssEncoder.encodeURL(siteId)+"&viewName=Onhold_System&globalViewName=Requests&GV=true&CN="+columnName+"&CV="+xssEncoder.encodeURL(set.getString(5));
					if(viewFullReport != null && viewFullReport.equalsIgnoreCase("true")){

      out.write("\n"
 					+ "                    <td id=\"columneven\" class=\"col3\"><a href=\"javascript:void(0)\" onClick=\"openInParent('");
      out.print(xssEncoder.encodeJS(url));
      out.write('\'');
      out.write(',');
      out.print(xssEncoder.encodeJS(viewFullReport));
      out.write(')');
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML(set.getString(3)));
      out.write("</a></td>\n"
 					+ "                    ");
 } 
					else { 

      out.write("\n"
 					+ "                    <td id=\"columneven\" class=\"col3\"><a href=\"");
      out.print(url);
      out.write("\" target=\"");
      out.print(targetNewWindow);
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML(set.getString(3)));
      out.write("</a></td> <!-- NO OUTPUTENCODING --> \n"
 					+ "                    ");
}
				} else { 

      out.write("\n"
 					+ "\t\t\t\t\t<td id=\"columneven\" class=\"col3\">");
      out.print(xssEncoder.encodeHTML(set.getString(3)));
      out.write("</td>\n"
 					+ "\t\t\t\t\t");
}
				
					if(set.getInt(4) > 0){
					// Overdue links filter only by group and site, without a Status column, and
					// open the Overdue_System view.
					String url = "/DrillDownRequest.do?fromModule=Dashboard&columnNames="+columnName+",SITEID&columnValues="+xssEncoder.encodeURL(set.getString(1))+"%23%24%23"+xssEncoder.encodeURL(siteId)+"&viewName=Overdue_System&globalViewName=Requests&GV=true&CN="+columnName+"&CV="+xssEncoder.encodeURL(set.getString(5));
					if(viewFullReport != null && viewFullReport.equalsIgnoreCase("true")){

      out.write("\n"
 					+ "\t\t\t\t\t<td id=\"columnodd\" class=\"col4\"><a href=\"javascript:void(0)\" onClick=\"openInParent('");
      out.print(xssEncoder.encodeJS(url));
      out.write('\'');
      out.write(',');
      out.print(xssEncoder.encodeJS(viewFullReport));
      out.write(')');
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML(set.getString(4)));
      out.write("</a></td>\n"
 					+ "                    ");
 } 
					else{ 

      out.write("\n"
 					+ "                    <td id=\"columnodd\" class=\"col4\"><a href=\"");
      out.print(url);
      out.write("\" target=\"");
      out.print(targetNewWindow);
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML(set.getString(4)));
      out.write("</a></td> <!-- NO OUTPUTENCODING --> \n"
 					+ "                    ");


	 					}
				} else { 

      out.write("\n"
 					+ "\t\t\t\t\t<td id=\"columnodd\" class=\"col4\">");
      out.print(xssEncoder.encodeHTML(set.getString(4)));
      out.write("</td>\n"
 					+ "\t\t\t\t\t");
}

      out.write("\n"
 				+ "\t\t\t</tr>\n"
 				+ "\t\t\t");
				
	}
	// The others row exists only in compact mode, and only when more than five named rows were
	// read, which is when its sums can be nonzero.
	if((viewFullReport==null || !viewFullReport.equalsIgnoreCase("true")) ){
	if(userCount > 5 ){
			
      out.write("\n"
 					+ "\t<tr>\n"
 					+ "\t\t<td id=\"othershead\" class=\"alignLeft col1\" title='");
      out.print(bnd.getString("sdp.problem.actions.other"));
      out.write('\'');
      out.write('>');
      out.print(bnd.getString("sdp.problem.actions.other"));
      out.write("</td> ");
      out.write("\n"
 					+ "\t\t<td id=\"othersopen\" class=\"col2\">");
      out.print(othersOpen);
      out.write("</td>\n"
 					+ "\t\t<td id=\"othersonhold\" class=\"col3\">");
      out.print(othersOnHold);
      out.write("</td>\n"
 					+ "\t\t<td id=\"othersover\" class=\"col4\">");
      out.print(othersOverDue);
      out.write("</td>\n"
 					+ "\t</tr>\n"
 					+ "");
   } }
  
      out.write("\n"
 					+ "\t<tr>\n"
 					+ "\t\t<td id=\"unassignedhead\" class=\"alignLeft col1\" title='");
      out.print(bnd.getString("sdp.reports.reportHome.unassigned"));
      out.write('\'');
      out.write('>');
      out.print(bnd.getString("sdp.reports.reportHome.unassigned"));
      out.write("</td>\n"
 					+ "\t\t");
 // Only the owner report links its unassigned counts, to the Unassigned_System view; the other
 // report types print plain numbers in this row.
 if("Owner".equals(columnName)){
	 					if(unAssignedOpen > 0) {
							String url = "/DrillDownRequest.do?fromModule=Dashboard&columnNames=Status,SITEID&columnValues="+xssEncoder.encodeURL(statusHash.get("Open").toString())+"%23%24%23"+xssEncoder.encodeURL(siteId)+"&viewName=Unassigned_System&globalViewName=Requests";
							if(viewFullReport != null && viewFullReport.equalsIgnoreCase("true")) {
		
      out.write("<td id=\"unassignedopen\" class=\"col2\"><a href=\"javascript:void(0)\" onClick=\"openInParent('");
      out.print(xssEncoder.encodeJS(url));
      out.write('\'');
      out.write(',');
      out.print(xssEncoder.encodeJS(viewFullReport));
      out.write(')');
      out.write('"');
      out.write('>');
      out.print(unAssignedOpen);
      out.write("</a></td>");
 } else{ 

      out.write("<td id=\"unassignedopen\" class=\"col2\"><a href=\"");
      out.print(url);
      out.write("\" target=\"");
      out.print(targetNewWindow);
      out.write('"');
      out.write('>');
      out.print(unAssignedOpen);
      out.write("</a></td> <!-- NO OUTPUTENCODING --> ");
}
							
						} else { 

      out.write("\n"
 					+ "\t\t\t\t<td id=\"unassignedopen\" class=\"col2\">");
      out.print(unAssignedOpen);
      out.write("</td>\n"
 					+ "\t\t\t\t");

   						}
						if(unAssignedOnHold > 0) {
							String url = "/DrillDownRequest.do?fromModule=Dashboard&columnNames=Status,SITEID&columnValues="+xssEncoder.encodeURL(statusHash.get("Onhold").toString())+"%23%24%23"+xssEncoder.encodeURL(siteId)+"&viewName=Unassigned_System&globalViewName=Requests";
							// Users who passed the access check without being technicians also get
							// redirectTo=Onhold on this link.
							if(!HdServiceDeskUtil.getInstance().isTechnician())
							{
								url = url+"&redirectTo=Onhold";
							}
							if(viewFullReport != null && viewFullReport.equalsIgnoreCase("true")) {

      out.write("\n"
 					+ "\t\t\t\t<td id=\"unassignedonhold\" class=\"col3\"><a href=\"javascript:void(0)\" onClick=\"openInParent('");
      out.print(xssEncoder.encodeJS(url));
      out.write('\'');
      out.write(',');
      out.print(xssEncoder.encodeJS(viewFullReport));
      out.write(')');
      out.write('"');
      out.write('>');
      out.print(unAssignedOnHold);
      out.write("</a></td>\n"
 					+ "\t\t\t\t");
 } else{ 

      out.write("\n"
 					+ "                <td id=\"unassignedonhold\" class=\"col3\"><a href=\"");
      out.print(url);
      out.write("\" target=\"");
      out.print(targetNewWindow);
      out.write('"');
      out.write('>');
      out.print(unAssignedOnHold);
      out.write("</a></td> <!-- NO OUTPUTENCODING --> \n"
 					+ "                ");
} 
						} else { 

      out.write("\n"
 					+ "\t\t\t\t<td id=\"unassignedonhold\" class=\"col3\">");
      out.print(unAssignedOnHold);
      out.write("</td>\n"
 					+ "\t\t\t\t");

   						}
						if(unAssignedOverDue > 0) {
							// The unassigned overdue link filters by site and ISOVERDUE=true
							// instead of by status.
							String url = "/DrillDownRequest.do?fromModule=Dashboard&columnNames=SITEID,ISOVERDUE&columnValues="+xssEncoder.encodeURL(siteId)+"%23%24%23true&viewName=Unassigned_System&globalViewName=Requests";
							if(viewFullReport != null && viewFullReport.equalsIgnoreCase("true")) {
			
			
      out.write("\n"
 					+ "\t\t\t\t<td id=\"unassignedover\" class=\"col4\"><a href=\"javascript:void(0)\" onClick=\"openInParent('");
      out.print(xssEncoder.encodeJS(url));
      out.write('\'');
      out.write(',');
      out.print(xssEncoder.encodeJS(viewFullReport));
      out.write(')');
      out.write('"');
      out.write('>');
      out.print(unAssignedOverDue);
      out.write("</a></td>\n"
 					+ "\t\t\t\t");
 }
							else{ 


      out.write("\n"
 					+ "                <td id=\"unassignedover\" class=\"col4\"><a href=\"");
      out.print(url);
      out.write("\" target=\"");
      out.print(targetNewWindow);
      out.write('"');
      out.write('>');
      out.print(unAssignedOverDue);
      out.write("</a></td> <!-- NO OUTPUTENCODING --> \n"
 					+ "                ");
 } 
						} else { 

      out.write("\n"
 					+ "\t\t\t\t<td id=\"unassignedover\" class=\"col4\">");
      out.print(unAssignedOverDue);
      out.write("</td>\n"
 					+ "\t\t\t\t");

   							}
					}
				else{ 

      out.write("\n"
 					+ "\t\t\t<td id=\"unassignedopen\" class=\"col2\">");
      out.print(unAssignedOpen);
      out.write("</td>\n"
 					+ "\t\t\t<td id=\"unassignedonhold\" class=\"col3\">");
      out.print(unAssignedOnHold);
      out.write("</td>\n"
 					+ "\t\t\t<td id=\"unassignedover\" class=\"col4\">");
      out.print(unAssignedOverDue);
      out.write("</td>\n"
 					+ "\t\t\t");
}
 

      out.write("\n"
 					+ "\t</tr>\n"
 					+ "\t<tr>\n"
 					+ "\t\t<td id=\"totalhead\" class=\"coltot col1 alignLeft\" title='");
      out.print(bnd.getString("sdp.reports.reportHome.total"));
      out.write('\'');
      out.write('>');
      out.print(bnd.getString("sdp.reports.reportHome.total"));
      out.write("</td>\n"
 					+ "        ");
 // The totals link by site only. Full mode calls openInParent and compact mode uses plain hrefs,
 // and zero counts print as plain numbers.
 if(viewFullReport != null && viewFullReport.equalsIgnoreCase("true")) {
							if(totalOpen > 0){

      out.write("\n"
 					+ "\t\t<td id=\"totalopen\" class=\"col2 coltot\"><a href=\"javascript:void(0)\" onClick=\"openInParent('/DrillDownRequest.do?fromModule=Dashboard&viewName=Open_System&globalViewName=Requests&columnNames=SITEID&columnValues=");
      out.print(xssEncoder.encodeJS(xssEncoder.encodeURL(siteId)));
      out.write('\'');
      out.write(',');
      out.print(xssEncoder.encodeURL(viewFullReport));
      out.write(")\" class=\"fontBlack\">");
      out.print(totalOpen);
      out.write("</a></td>\n"
 					+ "                ");
 } else { 

      out.write("\n"
 					+ "                <td id=totalopen class=\"col2 coltot\">");
      out.print(totalOpen);
      out.write("</td>\n"
 					+ "                ");

							}
							if(totalOnHold > 0){

      out.write("\n"
 					+ "\t\t<td id=\"totalonhold\" class=\"col3 coltot\"><a href=\"javascript:void(0)\" onClick=\"openInParent('/DrillDownRequest.do?fromModule=Dashboard&viewName=Onhold_System&globalViewName=Requests&columnNames=SITEID&columnValues=");
      out.print(xssEncoder.encodeJS(xssEncoder.encodeURL(siteId)));
      out.write('\'');
      out.write(',');
      out.print(xssEncoder.encodeJS(viewFullReport));
      out.write(")\"  class=\"fontBlack\">");
      out.print(totalOnHold);
      out.write("</a></td>\n"
 					+ "                ");
 } else { 

      out.write("\n"
 					+ "                <td id=\"totalonhold\" class=\"col3 coltot\">");
      out.print(totalOnHold);
      out.write("</td>\n"
 					+ "                ");

							}
							if(totalOverDue > 0){

      out.write("\n"
 					+ "\t\t<td id=\"totalover\" class=\"col4 coltot\"><a href=\"javascript:void(0)\" onClick=\"openInParent('/DrillDownRequest.do?fromModule=Dashboard&viewName=Overdue_System&globalViewName=Requests&columnNames=SITEID&columnValues=");
      out.print(xssEncoder.encodeJS(xssEncoder.encodeURL(siteId)));
      out.write('\'');
      out.write(',');
      out.print(xssEncoder.encodeURL(viewFullReport));
      out.write(")\" class=\"FontBlackLink\">");
      out.print(totalOverDue);
      out.write("</a></td>\n"
 					+ "                ");
 } else { 

      out.write("\n"
 					+ "                <td id=\"totalover\" class=\"col4 coltot\">");
      out.print(totalOverDue);
      out.write("</td>\n"
 					+ "                ");

							}
					}
				else{
							String url = "/DrillDownRequest.do?fromModule=Dashboard&columnNames=Status,SITEID&columnValues="+URLEncoder.encode(statusHash.get("Open").toString(),"UTF-8")+"%23%24%23"+siteId+"&viewName=Unassigned_Overdue_System&globalViewName=Requests";

							if(totalOpen > 0){

      out.write("\n"
 					+ "                <td id=\"totalopen\" class=\"col2 coltot\"><a href=\"/DrillDownRequest.do?fromModule=Dashboard&viewName=Open_System&globalViewName=Requests&columnNames=SITEID&columnValues=");
      out.print(xssEncoder.encodeURL(siteId));
      out.write("\" class=\"fontBlack\" target=\"");
      out.print(targetNewWindow);
      out.write('"');
      out.write('>');
      out.print(totalOpen);
      out.write("</a></td>\n"
 					+ "                ");
 } else { 

      out.write("\n"
 					+ "                <td id=totalopen class=\"col2 coltot\">");
      out.print(totalOpen);
      out.write("</td>\n"
 					+ "                ");

							}
							if(totalOnHold > 0){

      out.write("\n"
 					+ "                <td id=\"totalonhold\" class=\"col3 coltot\"><a href=\"/DrillDownRequest.do?fromModule=Dashboard&viewName=Onhold_System&globalViewName=Requests&columnNames=SITEID&columnValues=");
      out.print(xssEncoder.encodeURL(siteId));
      out.write("\"  class=\"fontBlack\" target=\"");
      out.print(targetNewWindow);
      out.write('"');
      out.write('>');
      out.print(totalOnHold);
      out.write("</a></td>\n"
 					+ "                ");
 } else { 

      out.write("\n"
 					+ "                <td id=\"totalonhold\" class=\"col3 coltot\">");
      out.print(totalOnHold);
      out.write("</td>\n"
 					+ "                ");

							}
							if(totalOverDue > 0){

      out.write("\n"
 					+ "\t\t<td id=\"totalover\" class=\"col4 coltot\"><a href=\"/DrillDownRequest.do?fromModule=Dashboard&viewName=Overdue_System&globalViewName=Requests&columnNames=SITEID&columnValues=");
      out.print(xssEncoder.encodeURL(siteId));
      out.write("\" class=\"FontBlackLink\" target=\"");
      out.print(targetNewWindow);
      out.write('"');
      out.write('>');
      out.print(totalOverDue);
      out.write("</a></td>\n"
 					+ "                ");
 } else { 

      out.write("\n"
 					+ "                <td id=\"totalover\" class=\"col4 coltot\">");
      out.print(totalOverDue);
      out.write("</td>\n"
 					+ "                ");

							}
						}

      out.write("\n"
 					+ "\t</tr>\n"
 					+ "\t<tr>\n"
 					+ "\t\t<td class=\"alignLeft noborderimp\" colspan=\"4\"><div id=\"ViewAllHolder\">\n"
 					+ "\t\t");
 // The content is nonempty only in compact mode after more than five named rows; in full mode the
 // assignment is never reached, so the cell stays empty.
 if(viewAllHolderContent.length(  ) > 0 )
		{
		
      out.write('\n');
      out.write('\t');
      out.write('\t');
      out.print(viewAllHolderContent);
      out.write("  <!-- NO OUTPUTENCODING --> \n"
 					+ "\t\t");

		}
		 
      out.write("\n"
 					+ "\t\t</div></td>\n"
 					+ "\t</tr>\n"
 					+ "</table>\n"
 					+ "</div>\n"
 					+ "");
 // In full mode the page stands alone and only sets its own title. In compact mode it copies the
 // table markup and title into the parent page and writes the validated type and the rewritten
 // site back into the parent's reportForm.
 if(viewFullReport != null && viewFullReport.equalsIgnoreCase("true")) {

      out.write("\n"
 					+ "    <Script>\n"
 					+ "        document.title=\"");
      out.print(titleString);
      out.write("\";  // NO OUTPUTENCODING\n"
 					+ "    </Script>\n"
 					+ "");
 } else { 

      out.write("\n"
 					+ "    <Script>\n"
 					+ "        //console.debug(\"called 5\");\n"
 					+ "        parent.document.getElementById(\"ReportsTable\").innerHTML =  document.getElementById(\"reportTable\").innerHTML;\n"
 					+ "        parent.document.getElementById(\"TypeReportTitleHolder\").innerHTML =  \"");
      out.print(titleString);
      out.write("\";  //NO OUTPUTENCODING\n"
 					+ "        parent.document.reportForm.type.value = '");
      // Writes back the type after whitelist checking, so an invalid parameter shows up in the
      // parent form as AaaUser.
      out.print(xssEncoder.encodeJS(type));
      out.write("';\n"
 					+ "        if(parent.document.reportForm.site) {\n"
 					+ "          parent.document.reportForm.site.value = '");
      out.print(xssEncoder.encodeJS(siteId));
      out.write("';\n"
 					+ "        }\n"
 					+ "    </Script>\n"
 					+ "");
}
System.out.println("viewFullReport : " + viewFullReport);

      out.write("\n"
 					+ "<script>\n"
 					+ "\tif(showViewAllHolder)\n"
 					+ "\t{\n"
 					+ "\t\t// loadViewAllHolder(viewAllHolderContent);\n"
 					+ "\t}\n"
 					+ "</script>\n"
 					+ "");
} catch (Exception e) {
		// Errors from the query or rendering are printed and passed on to the page-level handler,
		// which shows the error page. The finally still closes the JDBC objects.
		e.printStackTrace();
		throw e;
	}finally{
		if(set!= null) {
			set.close();
		}
		if(stmt!= null) {
			stmt.close();
		}
		if(conn!= null) {
			conn.close();
		}
		
	}

      out.write('\n');
    } catch (java.lang.Throwable t) {
      // A SkipPageException ends the page without any error handling. Any other throwable discards
      // buffered output and is passed to handlePageException.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early return after the access check, so the PageContext
      // is always released to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
