/*
 * Renders the dialog for creating or editing a dashboard: the widget reports to include, external
 * link widgets, the column count and, for admins, the sharing section. _jspService first writes
 * the page head, and the shared script and style block in it is emitted at most once per request,
 * guarded by the JS_CSS_LOADED request attribute. It then parses the JSON string in the
 * "listingData" request attribute, sorts its reports into five fixed module groups and writes one
 * checkbox panel per non-empty group. The external widget rows, column radios, optional sharing
 * include and footer follow, and every write goes through the same page writer.
 */
package org.apache.jsp.dashboard;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.reports.utils.WidgetUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The container calls _jspService once per request, while getDependants reports the fragment paths
 * this page pulls in through the JspSourceDependent interface.
 */
public final class CreateDashboardView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * One factory is shared by every instance; it hands out the per-request page context and the
   * application context used in _jspInit.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a Long; filled once in the static block and returned as is
   * by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Capacity 2 matches the two fragment entries put just below.
    _jspx_dependants = new HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself, so every caller sees the same two entries.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request is served, so both fields are set by the time _jspService runs;
   * it needs getServletConfig to be available already.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is held that needs releasing, so the hook is empty.
   */
  public void _jspDestroy() {
  }

  /**
   * Builds the whole HTML response for one request; any Throwable is caught at the end and passed
   * to the page context rather than thrown to the caller.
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
      // The arguments mean no error page URL, a session is required, an 8192-byte buffer and
      // autoflush on; output beyond 8 KB is flushed as it goes, so the catch block can only
      // discard what is still buffered.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // The catch block restores out from _jspx_out, so it uses the writer created here even if
      // out were reassigned later.
      _jspx_out = out;

out.write("\n\n\n\n");
// Set before the attribute is read back below, so isNewPage is always "true" here and the emitted
// isNewUIPage() script returns true for this page.
request.setAttribute("isNewPage","true");
out.write('\n');
out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 	// Both objects are later serialized into parent.sdp_user and parent.sdp_app, so every key put
 	// into them here reaches the client.
 	JSONObject sdp_user_obj =ServiceDeskUtil.getInstance().getSDPObject(request);  
	JSONObject sdp_app_obj =ServiceDeskUtil.getInstance().getSDPDetails(request);  
	// getBoolean throws when IS_MSP is absent or not a boolean; it runs outside the inner try, so
	// that failure goes to the outer catch and ends the page.
	boolean isMSP =sdp_app_obj.getBoolean("IS_MSP"); //$NON-NLS-1$
	XSSEncoder xssEncoder = XSSEncoder.getInstance();
	String loginname = null;
	Long userID = null;
    String utype = null;
    Long accID = null;
    Long sduserid = null;
    String sdusertype = null;
	String userType = null;
	// The page context was created with a session required, so session is non-null here.
	String isFirstLogin = (String)session.getAttribute("isFirstLogin");
	HeaderAccount mspHeaderAcc = null;
	// The keys are read one by one and the first missing key skips the rest; for example, if
	// ACCOUNT_ID is missing, sduserid, sdusertype and loginname are set but accID, userID, utype
	// and userType stay null, and the exception is dropped.
	try	{
    	sduserid = sdp_user_obj.getLong("LOGGEDIN_USERID");
		sdusertype = sdp_user_obj.getString("USERTYPE");
		loginname = sdp_user_obj.getString("LOGINNAME");
		accID = sdp_user_obj.getLong("ACCOUNT_ID");
		userID=sduserid;
		utype=sdusertype;
        userType = utype;
      }
      catch (Exception e) {
      }
	// equalsIgnoreCase on a literal tolerates a null userType, so a failed read above simply skips
	// adding license details; only technicians get LICENSE_INFO, which then travels to the client
	// inside parent.sdp_app.
	if("technician".equalsIgnoreCase(userType)){  
    	sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
  	}
	SDRequestWrapper sdreq = new SDRequestWrapper(request);
	SDResourceBundle bnd = new SDResourceBundle(request);
	boolean isCMDBEnabled=CMDBUtil.getInstance().isCMDBEnabled(request);
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	ServiceDeskUtil.getSDAuthorizationUtil();
    String tabNameForCss =(String)request.getAttribute("tabName");
    String isNewPage =(String)request.getAttribute("isNewPage");
    String fromIframe =(String)request.getAttribute("fromIframe");
	ResourcesUtil resUtil = ResourcesUtil.getInstance();
    String userLocale = resUtil.getLocale(request).toString();
    // DIRECTION is read outside the inner try, so a user object without it ends the page through
    // the outer catch.
    String clientDirection = sdp_user_obj.getString("DIRECTION");
	// The shared head block runs only when no earlier write in this request has set JS_CSS_LOADED;
	// the attribute is set as the last step of the block, so any later check in the same request
	// skips it.
	if(request.getAttribute("JS_CSS_LOADED")==null){
			// With an MSP license the MSP scripts and stylesheet are written and the client flags
			// take their values from configuration; otherwise the flags get fixed values: onhold
			// schedule mandatory true, MSP false, topic groups false.
			if(ServiceDeskUtil.getInstance().isMSPLicense()){
				Boolean topicGroupEnabled=(ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP"));	  
				Boolean onholdScheduleMandatory=(ServiceDeskUtil.getInstance().isOnholdScheduleMandatory());
				// The build number is added as a query string, so each new build yields a new URL
				// for every script and stylesheet.
				out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      out.print(buildNum );
      out.write("\"></script>\t");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
      out.print(buildNum );
      out.write("\"></script>\t");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
      out.print(buildNum );
      out.write("\"></script>  ");
      out.write("\n        ");

        // The match is exact and case-sensitive: only "RTL" picks the right-to-left stylesheet,
        // and any other value, including "rtl", gets the default one.
        if(clientDirection.equals("RTL")){            
        
      out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum );
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
 } else {
      out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
      out.print(buildNum );
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
} 
      out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
      out.print(buildNum );
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      // Both Booleans are printed straight into script, so a null value becomes the bare
      // JavaScript literal null.
      out.print(onholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>\n    ");
}else{
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
}
      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum );
      out.write("\"></script>\n");
      // The parent logger's level is printed as a string and matched against levelVals in the
      // browser; for example, FINE prints 'FINE' and sets curLev to 500, while a null level prints
      // 'null', matches nothing and leaves curLev at 800.
      Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
		Level curLev = defLogger.getParent().getLevel();
		Long userIDCl=null;
		// The user id comes from the current credential; without one it falls back to the USERID
		// request parameter, and only when that is non-empty, not "null" and holds no "@".
		Credential cred = AuthUtil.getUserCredential();
		if(cred!=null){
			userIDCl=cred.getUserId();
		}
		else{
			String user=request.getParameter("USERID");
			if(user!=null&&!user.equals("")&&!user.equals("null")&&!user.contains("@")){
				// A non-numeric value such as "abc" makes the Long constructor throw
				// NumberFormatException, which goes to the outer catch.
				userIDCl = new Long(user);
			}
		}
		
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      // With neither a credential nor a usable parameter this prints null, so the client sees
      // userID = null.
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The property is quoted into the script, so an unset property prints 'null' and encoding
      // stays on; only the values "false" and "no" switch enableEncoding off.
      out.print(System.getProperty("disable.xss.encode") );
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode") );
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // Printed as a bare script value; when the request has no fromIframe attribute this prints
      // null, and the check that follows leaves fromIframe unchanged.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum );
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum );
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // The JSON text is JS-escaped so it can sit inside a single-quoted string literal and still
      // be valid input to JSON.parse in the browser.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n        includeSDPStyle('");
      // The context path and the user's locale, build number and direction are passed to the
      // client helpers that load the remaining styles and scripts.
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
request.setAttribute("JS_CSS_LOADED","true");}
      // This block sits outside the JS_CSS_LOADED guard, so it is written on every render.
      // formToJSON gathers repeated field names into arrays; for example, two checked widgetid
      // boxes with values 5 and 7 give {widgetid:["5","7"]}. sortSelectBox takes out the '' and
      // '-1' placeholder options, puts '' back first and '-1' second, appends the other options
      // sorted case-insensitively, and selects the first option.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
// The integration script is written only when the Assets module is enabled, DC settings are
// enabled and this is not an asset build.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets")&&ServiceDeskUtil.getInstance().isDCSettingsEnabled()&&!ServiceDeskUtil.getInstance().isAssetBuild()){      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum );
      out.write("\"></script>\n");}
      out.write('\n');
      out.write('\n');
      out.write("\n</head>\n");
 
    // Written to the form as data-maxwc, so the client can read the widget limit from there.
    int maxWidgetsCount = WidgetUtil.getInstance().getMaxAllowedWidgetCount();
	// listingData must hold a JSON object string with a "reports" array; getJSONArray throws when
	// that key is missing, which aborts the page through the outer catch.
	String inputJSON = (String) request.getAttribute("listingData"); //NO I18N
    JSONObject details = new JSONObject(inputJSON);
    JSONArray reports = details.getJSONArray("reports"); //NO I18N
    String dashboardId = details.optString("id"); //NO I18N
    // optString yields "" for a missing id, so only a non-empty id puts the dialog in edit mode.
    boolean isEdit = dashboardId.length() > 0;
    String dashboardName = details.optString("name"); //NO I18N
    // Defaults to 2 columns; the radio loop below checks only values 1 to 4, so a stored value
    // outside that range leaves every radio unchecked.
    int numberOfColumns  = details.optInt("max_cols",2); //NO I18N
    String dashboardDescription  = details.optString("description"); //NO I18N
    // The placeholder text "No Description" is turned into an empty description, so the textarea
    // shows its own placeholder and the counter reads 0/100.
    if(dashboardDescription == null || "No Description".equals(dashboardDescription)) {
    	dashboardDescription = ""; //NO I18N
    }
    boolean isSharedToTech = details.optBoolean("shared_to_all_tech");
    boolean isShared = details.optBoolean("isshared");
    boolean isExecutiveView = details.optBoolean("is_executive_view");
    JSONArray share_info = details.optJSONArray("share_info");
	if(share_info == null) {
		share_info = new JSONArray("[]");
	}
    // isSDAdmin alone controls the executive-view checkbox, while the wider isAdmin, SDAdmin or
    // SDSiteAdmin, controls the sharing include near the end.
    boolean isSDAdmin = request.isUserInRole("SDAdmin");
    boolean isAdmin = request.isUserInRole("SDAdmin") || request.isUserInRole("SDSiteAdmin");
	// Maps a report's module name to one of the five group keys used for panels; a module without
	// an entry gives a null group, and the group lookup in the grouping loop then fails, so every
	// module that appears in reports needs an entry.
	HashMap<String,String> moduleMapping = new HashMap<String,String>();
	moduleMapping.put("Request","helpdesk");
	moduleMapping.put("Problem","problemchange");
	moduleMapping.put("Change","problemchange");
	moduleMapping.put("Problem","problemchange");
	moduleMapping.put("Asset","asset");
	moduleMapping.put("Contract","asset");
	moduleMapping.put("Purchase","asset");
	moduleMapping.put("Project","project");
	moduleMapping.put("Custom","custom");

	// Maps group keys to heading resource keys. The problemchange heading depends on which of the
	// Change and Problem modules are enabled, and when neither is enabled no key is stored for
	// that group.
	HashMap<String,String> moduleGroupI18NMapping = new HashMap<String,String>();
	moduleGroupI18NMapping.put("helpdesk","sdp.admin.leftpanel.helpdesk");
	boolean isChangeEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule");
    boolean isProblemEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule");
	if(isChangeEnabled && isProblemEnabled){
		moduleGroupI18NMapping.put("problemchange","sdp.home.dashboard.problemchange");
	}
	else if(isChangeEnabled){
		moduleGroupI18NMapping.put("problemchange","sdp.header.newchange");
	}
	else if(isProblemEnabled)
	{
		moduleGroupI18NMapping.put("problemchange","sdp.header.newproblem");
	}
	moduleGroupI18NMapping.put("asset","sdp.header.asset");
	moduleGroupI18NMapping.put("project","sdp.header.projects");
	moduleGroupI18NMapping.put("custom","sdp.reports.customReportFilter.topHead");
    
      out.write("\n\n<div id=\"new-dashboard-dialog\" class=\"new-dashboard-dialog\" data-id=\"");
      out.print(dashboardId);
      // The form posts to /DashBoardView.do; data-maxwc carries the widget limit fetched above.
      out.write("\"> <!-- NO OUTPUTENCODING -->\n\t\t<form method=\"post\" action=\"/DashBoardView.do\" class=\"form-horizontal four-col one-col form-edit dashboardwrapper\" data-maxwc=\"");
      out.print(maxWidgetsCount);
      out.write("\"><input type=\"hidden\" name=\"id\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(dashboardId));
      out.write("\">\n\t<div class=\"alert-dialog-ui1\">\n\t\t  <div class=\"widget-header p10\">\n\t\t        <button class=\"close\" type=\"button\" onclick=\"closeDialog();\"><span aria-hidden=\"true\" class=\"sdp-glyph sdp-glyph-close icon-xs\"></span><span class=\"sr-only\">");
      out.print(bnd.getString("sdp.common.close"));
      out.write("</span></button>\n\t\t\t<h3 class=\"m5\">\n\t\t\t");
 // println adds a newline after the heading text, which HTML treats as whitespace.
 if(isEdit) {
				out.println(bnd.getString("sdp.dashboard.common.editdashboard"));
				} else {
				out.println(bnd.getString("sdp.dashboard.common.addnewdashboard"));
				
				}
				
      out.write("\n\t\t\t</h3>\n\t\t  </div>");
      if (request.getAttribute("operation_failed") != null) out.print("<p class=\"operation_failed\">" + request.getAttribute("operation_failed") + "</p>");
      out.write("\n\t\t  <div class=\"wrapper\">\n\t\t    <div class=\"content accordion-log\">\n\t\t\t\t<div class=\"form-section panel-group m0\">\n\t\t\t\t\t\t<div class=\"form-group dbheaddescri\">\n\t\t\t\t\t\t\t<div class=\"pull-left\">\n\t\t\t\t\t\t\t\t<label class=\"text-left\"><span class=\"mandatory\">*</span> ");
      out.print(bnd.getString("sdp.dashboard.common.dashboardname"));
      out.write("<span class=\"dashboardnamelen\">");
      // The counter starts at the current name length and matches the input's maxlength of 50.
      out.print(dashboardName.length());
      out.write("/50</span></label> <!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t\t\t<input type=\"text\" class=\"form-control dashboardname\" id=\"dashboardname\" name=\"dashboardname\" maxlength=\"50\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(dashboardName));
      out.write("\">\n\t\t\t\t\t\t\t\t");
// Only SDAdmin users see the executive-view checkbox, and it starts checked when the stored
// dashboard has is_executive_view set.
if(isSDAdmin) {
      out.write("\n\t\t\t\t\t\t\t\t<div class=\"dbhead-executiveview\">\n\t\t\t\t\t\t\t\t\t<label data-name=\"executive-view\" action='toggle-executive-view'><input type=\"checkbox\" name=\"is-executive\" class=\"mr5\"");
      if(isExecutiveView) {
      out.write(" checked ");
      }
      out.write(">");
      out.print(bnd.getString("sdp.dashboard.common.create.executivedashboard"));
      out.write("</label>\n\t\t\t\t\t\t\t\t\t<span aria-hidden=\"true\" class=\"ml5 sdp-glyph sdp-glyph-info-blue\" title=\"");
      out.print(bnd.getString("sdp.dashboard.common.messages.executiveviewinfo"));
      out.write("\" rel=\"uitooltip-track\"><span class=\"path1\"></span><span class=\"path2\"></span></span>\n\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t");
} 
      out.write("\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t<div class=\"pull-right\">\n\t\t\t\t\t\t\t\t<label class=\"text-left\">");
      out.print(bnd.getString("sdp.common.description"));
      out.write(" <span class=\"dashboarddeslen\">");
      // Same counter pattern as the name, against the textarea's maxlength of 100.
      out.print(dashboardDescription.length());
      out.write("/100</span></label> <!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t\t\t<textarea name=\"description\" class=\"form-control dashboarddes\" maxlength=\"100\" placeholder='");
      out.print(bnd.getString("sdp.viewuserdetails.nodesc"));
      out.write('\'');
      out.write('>');
      out.print(xssEncoder.encodeHTML(dashboardDescription));
      out.write("</textarea>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t</div>\n\t\t\t\t\t\t<h4>");
      out.print(bnd.getString("sdp.dashboard.common.managewidget"));
      out.write("</h4>\n\t\t\t\t\t\t");
 
					// Only the helpdesk panel is tagged with group="executive-widgets"; the other
					// groups get no group attribute.
					Set<String> executiveModules = new HashSet<String>();
					executiveModules.add("helpdesk");
					
					// With 4 entries in edit mode the grouping loop covers indices 0 to 2. In edit
					// mode with an empty array this becomes -1, so the loop does not run at all.
					long reportsLength = reports.length();
					if(isEdit) {
					reportsLength = reportsLength - 1;
					}
					// All five groups are created up front, so the lookup for a mapped module
					// always finds an array, even for groups that end up empty.
					JSONObject groupedReports = new JSONObject();
					groupedReports.put("helpdesk",new JSONArray());
					groupedReports.put("problemchange",new JSONArray());
					groupedReports.put("asset",new JSONArray());
					groupedReports.put("project",new JSONArray());
					groupedReports.put("custom",new JSONArray());
					// when editing, the last entry of reports holds the external widgets and is read after this loop
					int reportsIterator;
					for(reportsIterator = 0; reportsIterator < reportsLength ; reportsIterator++) {
						JSONObject report = reports.getJSONObject(reportsIterator);
						String module = report.getString("module"); //NO I18N
						String moduleGroup = moduleMapping.get(module);
						JSONArray reportDetails = report.getJSONArray("report_details"); //NO I18N
						for(int j=0; j < reportDetails.length(); j++) {
							JSONObject reportDetail = reportDetails.getJSONObject(j);
							JSONArray reportsArr = groupedReports.getJSONArray(moduleGroup);
							// Each detail is tagged with its original module name, so a widget in
							// a shared group, such as Change inside problemchange, still writes
							// its own data-module.
							reportDetail.put("module",module);
							reportsArr.put(reportDetail);
						}
					}

					// This fixed order sets the order of the panels, and groups left empty are
					// skipped.
					String moduleGroups[] = {"helpdesk","problemchange","asset","project","custom"};

					for(int i = 0; i < moduleGroups.length ; i++) {
						String moduleGroup = moduleGroups[i];
						JSONArray groupReportsForModule = groupedReports.getJSONArray(moduleGroup);
						long reportsLength1 = groupReportsForModule.length();
						if(reportsLength1 == 0) continue;
					
			
      out.write("\n\t\t\t\t\t\t\t<div class=\"panel report-container\"  \n\t\t\t\t\t\t\t");
if(executiveModules.contains(moduleGroup)){ 
      out.write("\n\t\t\t\t\t\t\t\t\tgroup=\"executive-widgets\"\n\t\t\t\t\t\t\t");
} 
      out.write(" >\n\t\t\t\t\t\t\t");
int j;
// Stops at the first unselected widget, so isAllChecked is true only if every widget is selected;
// for example, with selected, selected, unselected, j stops at 2, which is not 3, so the group
// checkbox starts unchecked.
for(j=0; j < reportsLength1; j++) { 
								JSONObject reportDetail = groupReportsForModule.getJSONObject(j);
								boolean isWidgetSelected = reportDetail.optBoolean("is_selected"); //NO I18N
								if(!isWidgetSelected) {
								break;
								}
							}
							boolean isAllChecked = j == reportsLength1; 
							
      out.write("\n\t\t\t\t\t\t\t<div class=\"panel-heading moduleHeader\" data-toggle=\"collapse\" data-target=\"#");
      out.print(moduleGroup);
      out.write("One\" data-module=\"");
      out.print(moduleGroup);
      // data-selected and the checked flag both mirror isAllChecked, so they start in agreement.
      out.write("\"> <!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t\t\t<input type=\"checkbox\" class=\"mr5\" id=\"selectAllReq\" data-name=\"selectAllReq\" onclick=\"toggleBulkSelection(event,this);\" action=\"selection-toggle\" data-selected=\"");
      if(isAllChecked){
      out.write("true");
      }else{
      out.write("false");
      }
      out.write("\" ");
      if(isAllChecked){
      out.write(" checked ");
      }
      out.write(' ');
      out.write('>');
      out.print(bnd.getString(moduleGroupI18NMapping.get(moduleGroup)) );
      out.write("  <!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t<div id=\"");
      out.print(moduleGroup);
      out.write("One\" class=\"panel-collapse collapse in selectAllReq\"> <!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t\t\t<div class=\"col-fields pt10\">\n\t\t\t\t\t\t\t\t");
 
								// Reuses j from the all-selected scan; it is reset to 0 here
								// before the widgets are written.
								for(j=0; j < reportsLength1; j++) { 	
									JSONObject reportDetail = groupReportsForModule.getJSONObject(j);
									String widgetId = reportDetail.getString("widgetid"); //NO I18N
									String reportId = reportDetail.optString("reportid"); //NO I18N
									String reportName = reportDetail.getString("name"); //NO I18N
									// When displaynamekey is present the label comes from the
									// resource bundle, formatted with the displaynameparams values
									// (for example, one parameter gives a one-element array);
									// otherwise the raw report name is shown.
									String i18nKey = reportDetail.optString("displaynamekey"); //NO I18N
									JSONArray i18nParams = reportDetail.optJSONArray("displaynameparams"); //NO I18N
									Object[] params;
										if(i18nParams!=null && i18nParams.length()>0){
													params = new Object[i18nParams.length()];
													for(int x=0;x<i18nParams.length();x++) { 		
														params[x] = i18nParams.get(x);
													}

										}
										else{
										params = new Object[0];
										}
									String module = reportDetail.getString("module");
									boolean isWidgetSelected = reportDetail.optBoolean("is_selected"); //NO I18N
									String displayname = "";
									if(i18nKey.length() == 0) {
										displayname = reportName;
									} else {
										displayname = bnd.getString(i18nKey, params);
									}
								
      out.write("\n\t\t\t\t\t\t\t\t\t<label class=\"left-col pull-left pb5\" id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(reportName));
      out.write("\">\n\t\t\t\t\t\t\t\t\t\t<input type=\"checkbox\" class=\"mr5 dashboard-include-report\" data-module=\"");
      out.print(xssEncoder.encodeHTMLAttribute(module));
      out.write("\" ");
      // data-reportid is written only when the detail has a non-empty reportid.
      if(reportId.length()>0){ 
      out.write("data-reportid=\"");
      out.print(xssEncoder.encodeHTMLAttribute(reportId));
      out.write("\" ");
      } 
      out.write(" data-widgetid=\"");
      out.print(xssEncoder.encodeHTMLAttribute(widgetId));
      // Every checkbox uses the same name, widgetid, so the form posts the ids of all checked
      // widgets under that one name.
      out.write("\" name=\"widgetid\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(widgetId));
      out.write("\" data-widgetname=\"");
      out.print(xssEncoder.encodeHTMLAttribute(reportName));
      out.write("\" ");
      if(isWidgetSelected){
      out.write(" checked ");
      }
      out.write(" />");
      out.print(displayname);
      out.write(" <!-- NO OUTPUTENCODING --> ");
      out.write("\n\t\t\t\t\t\t\t\t\t</label>\n\t\t\t\t\t\t\t\t");
} 
      out.write("\n\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t");
} 
      out.write("\n\n\t\t\t\t\t\t<div class=\"panel\">\n\t\t\t\t\t\t\t<div class=\"panel-heading addCommonglyph\" data-toggle=\"collapse\" data-target=\"#externalOne\">\n\t\t\t\t\t\t\t\t<span class=\"sdp-glyph sdp-glyph-plus mr10\" onclick=\"addExternalewidget();\"></span>");
      out.print(bnd.getString("sdp.home.ssp.customization.common.externalwidgets"));
      out.write("\n\t\t\t\t\t\t\t</div>\n\n\t\t\t\t\t\t\t<div id=\"externalOne\" class=\"panel-collapse collapse in\">\n\t\t\t\t\t\t\t\t<div class=\"form-group p10 addmodifyExternalwidget\">\n\t\t\t\t\t\t\t\t\t");
 // External widgets exist only in edit mode and only when the grouping loop ended on the last
 // index; for example, with 4 entries the loop stops at 3, which equals 4 - 1, and entry 3 is
 // read. With an empty array in edit mode, 0 is not -1, so nothing is read.
 boolean isExternalWidgetsAvailable = isEdit && (reportsIterator == (reports.length() - 1)); 
								if(isExternalWidgetsAvailable) {
								JSONObject report = reports.getJSONObject(reportsIterator);
								JSONArray reportDetails = report.getJSONArray("report_details"); //NO I18N
								for(int j=0; j < reportDetails.length(); j++) {
								JSONObject reportDetail = reportDetails.getJSONObject(j);
								String reportName = reportDetail.getString("name"); //NO I18N
								String reportUrl = reportDetail.getString("url"); //NO I18N
								String reportid = reportDetail.getString("id"); //NO I18N
								// The type defaults to URL when the detail has no type; Editor and
								// Attach types get a disabled address field below.
								String reporttype = "URL";
								if(reportDetail.has("type")){
										reporttype =reportDetail.getString("type");

								}
								
      // Each stored external widget becomes one row holding its name and address, plus hidden
      // fields for its type and id.
      out.write("\n\t\t\t\t\t\t\t\t\t\t<div class=\"addexternalwidget\">\n\t\t\t\t\t\t\t\t\t\t\t<div class=\"col-fields\">\n\t\t\t\t\t\t\t\t\t\t\t\t  <input type=\"text\" class=\"form-control external-title-field externalwidgetname\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(reportName));
      out.write("\" placeholder=\"");
      out.print(bnd.getString("sdp.home.ssp.customization.common.widgetname"));
      out.write("\"> <!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t\t\t\t<div class=\"col-fields\">\n\t\t\t\t\t\t\t\t\t\t\t\t\t<label class=\"left-inner-addon input-group date pull-left mr10\">\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t<span class=\"input-group-addon\"><span aria-hidden=\"true\" class=\"sdp-glyph sdp-glyph-link\"></span></span>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t<input type=\"text\" name=\"widgeturl1\"");
      if((reporttype.equalsIgnoreCase("Editor"))||(reporttype.equalsIgnoreCase("Attach"))){
      out.write(" disabled ");
      }
      out.write(" placeholder=\"");
      out.print(bnd.getString("sdp.home.ssp.customization.common.widgetaddr"));
      out.write("\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(reportUrl));
      out.write("\" class=\"form-control external-url-field externalwidgeturl\">\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t<input type=\"text\" hidden class=\"external-type-field externalwidgettype\" name=\"widgettype1\"  value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(reporttype));
      out.write("\">\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t<input type=\"text\" hidden class=\"external-id-field externalwidgetid\" name=\"widgetid1\"  value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(reportid));
      out.write("\">\n\t\t\t\t\t\t\t\t\t\t\t\t\t</label>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t\t<a href=\"javascript:void(0);\" class=\"button removerowbtn mr10\" action=\"delete-external-widget\"><img border=\"0\" src=\"images/cmdb-hide-minus2.gif\" class=\"cmdb-hide-minus2\"></a>\n\t\t\t\t\t\t\t\t\t\t\t\t\t<a href=\"javascript:void(0);\" class=\"button addrowbtn hide\" onclick=\"addexternalwidget();\"><img border=\"0\" src=\"images/cmdb-show-plus2.gif\" class=\"cmdb-show-plus2\"></a>\n\t\t\t\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t\t\t");
} } 
      // One empty row with type URL is always written for adding a new external widget, in both
      // create and edit mode.
      out.write("\n\t\t\t\t\t\t\t\t\t<div class=\"addexternalwidget new-external-widget-input\">\n\t\t\t\t\t\t\t\t\t\t<div class=\"col-fields\">\n\t\t\t\t\t\t\t\t\t\t\t  <input type=\"text\" class=\"form-control external-title-field\" placeholder=\"");
      out.print(bnd.getString("sdp.home.ssp.customization.common.widgetname"));
      out.write("\">\n\t\t\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t\t\t<div class=\"col-fields\">\n\t\t\t\t\t\t\t\t\t\t\t\t<label class=\"left-inner-addon input-group date pull-left mr10\">\n\t\t\t\t\t\t\t\t\t\t\t\t\t<span class=\"input-group-addon\"><span aria-hidden=\"true\" class=\"sdp-glyph sdp-glyph-link\"></span></span>\n\t\t\t\t\t\t\t\t\t\t\t\t\t<input type=\"text\" class=\"form-control external-url-field\" name=\"widgeturl1\" placeholder=\"");
      out.print(bnd.getString("sdp.home.ssp.customization.common.widgetaddr"));
      // Kept hidden with display:none; it holds the same fields as a new row, but with no values,
      // no field names and an empty type field.
      out.write(" *\">\n\t\t\t\t\t\t\t\t\t\t\t\t\t<input type=\"text\" hidden class=\"external-type-field\" name=\"widgettype1\"  value=\"URL\">\n\t\t\t\t\t\t\t\t\t\t\t\t</label>\n\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t<a href=\"javascript:void(0);\" class=\"button addrowbtn\" onclick=\"addexternalwidget();\"><img border=\"0\" src=\"images/cmdb-show-plus2.gif\" class=\"cmdb-show-plus2\"></a>\n\t\t\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t<div id=\"new-external-widget-record-template\" style=\"display:none;\">\n\t\t\t\t\t\t\t\t\t<div class=\"addexternalwidget\">\n\t\t\t\t\t\t\t\t\t\t<div class=\"col-fields\">\n\t\t\t\t\t\t\t\t\t\t\t  <input type=\"text\" class=\"form-control external-title-field\" placeholder=\"");
      out.print(bnd.getString("sdp.home.ssp.customization.common.widgetname"));
      out.write("\">\n\t\t\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t\t\t<div class=\"col-fields\">\n\t\t\t\t\t\t\t\t\t\t\t\t<label class=\"left-inner-addon input-group date pull-left mr10\">\n\t\t\t\t\t\t\t\t\t\t\t\t\t<span class=\"input-group-addon\"><span aria-hidden=\"true\" class=\"sdp-glyph sdp-glyph-link\"></span></span>\n\t\t\t\t\t\t\t\t\t\t\t\t\t<input type=\"text\" class=\"form-control external-url-field\" name=\"widgeturl1\" placeholder=\"");
      out.print(bnd.getString("sdp.home.ssp.customization.common.widgetaddr"));
      out.write("\">\n\t\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t\t<input type=\"text\" class=\"form-control hide external-type-field\">\n\t\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t</label>\n\t\t\t\t\t\t\t\t\t\t\t\t<a href=\"javascript:void(0);\" class=\"button removerowbtn mr10\" action=\"delete-external-widget\"><img border=\"0\" src=\"images/cmdb-hide-minus2.gif\" class=\"cmdb-hide-minus2\"></a>\n\t\t\t\t\t\t\t\t\t\t\t\t<a href=\"javascript:void(0);\" class=\"button addrowbtn\" onclick=\"addexternalwidget();\"><img border=\"0\" src=\"images/cmdb-show-plus2.gif\" class=\"cmdb-show-plus2\"></a>\n\t\t\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t</div>\n\t\t\t\t\t\t<h4>");
      out.print(bnd.getString("sdp.home.ssp.customization.common.noofcolumns"));
      out.write(" : </h4>\n\t\t\t\t\t\t<div class=\"form-group dashboardview pt5 pl10 pb10\">\n\t\t\t\t\t\t\t<div id=\"columnSelection\" class=\"col-fields\">\n\t\t\t\t\t\t\t");
 
								// Writes four radios with values 1 to 4, each labelled by the
								// resource key sdp.dashboard.common.column.N, and checks the one
								// equal to numberOfColumns.
								for(int i=1; i <= 4; i++) { 
	
				
			
      out.write("\n\t\t\t\t\t\t\t\t<label class=\"left-col pull-left\"><input type=\"radio\" name=\"columns\" class=\"mr5\" value=\"");
      out.print(i);
      out.write("\" ");
      if( i == numberOfColumns ){
      out.write(" checked ");
      }
      out.write(' ');
      out.write('>');
      out.print(bnd.getString("sdp.dashboard.common.column."+i) );
      out.write("</label> <!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t\t");
} 
      out.write("\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t</div>\n\t\t\t\t\t\t");
// For admins, DashboardSharing.jsp is included with the raw listingData string URL-encoded as a
// query parameter, plus isNotStandAlone=true. The path has no '?', so '?' starts the query. With
// flush set to false the included output goes into the current writer.
if(isAdmin) {
      out.write("\n\t\t\t\t\t\t");
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "DashboardSharing.jsp" + (("DashboardSharing.jsp").indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("listingData", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf((java.lang.Object) request.getAttribute("listingData")), request.getCharacterEncoding()) + "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("isNotStandAlone", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("true", request.getCharacterEncoding()), out, false);
      out.write("\n\t\t\t\t\t\t");
} 
      // Both a new dashboard and an edited one submit action=add; only the hidden id field differs
      // between them.
      out.write("\t\t\t\t\t\n\t\t\t\t</div>\n\t\t\t\t\n\t\t\t</div>\n\t    </div>\n\t  <div class=\"form-footer\">\n\t\t\t<button type=\"submit\" name=\"action\" value=\"add\" class=\"btn btn-primary mr10\">");
      out.print(bnd.getString("sdp.common.save"));
      out.write("</button>\n\t\t\t<button onclick=\"closeDialog();\" type=\"button\" value=\"submit\" class=\"btn btn-default\">");
      out.print(bnd.getString("sdp.common.cancel"));
      // createDashboardInit runs once the document is ready, after all the markup above exists.
      out.write("</button>\n\t  </div>\n\t</div>\n\t  </form>\n</div>\n<script>\n\tjQuery(document).ready(function() {\n\t\tcreateDashboardInit();\n\t});\n</script>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException is ignored without any output; any other Throwable first has the
      // unflushed buffer cleared and is then passed to the page context's handlePageException.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, so the page context is returned to the factory even when writing
      // failed.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
