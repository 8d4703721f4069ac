/*
 * Renders the outcome of a bulk work-order assignment inside an iframe and passes it to functions
 * of the parent window. It first writes the shared page head once per request, guarded by the
 * JS_CSS_LOADED request attribute: license-dependent scripts, the client logger level, and the
 * user and application JSON copied into parent.sdp_user and parent.sdp_app. It then reads a
 * success count and comma-separated ID lists from request attributes and writes an info box for
 * each. Finally it either builds a conflict table and hands the assembled HTML to
 * parent.showConflictDialog, or calls one of the parent message-and-close functions and refreshes
 * the requests view.
 */
package org.apache.jsp.workorder;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Servlet form of the assignment-conflict page; all per-request work happens in _jspService, and
 * the only instance state is the two objects set up in _jspInit.
 */
public final class WorkOrderAssignConflict_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared factory that hands out and reclaims the PageContext used by every call to _jspService.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Paths of the included fragments this page depends on, returned by getDependants so the
   * container can tell when the page must be rebuilt.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);

  static {
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Set once in _jspInit from the servlet context; nothing in _jspService reads it.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself, so callers see the two fragment entries filled in by the static
   * block.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request; both fields depend on getServletConfig(), which is only
   * available after the servlet is initialised.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Handles one request from top to bottom, writing straight to the response buffer; the conflict
   * branch returns early, and the finally block releases the page context on every path.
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
      // Requests a session-backed page context with an 8192-character autoflush buffer; session,
      // out and the other implicit objects are all taken from it below.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // A copy of the writer is kept so the catch block can clear the buffer even if out is later
      // replaced.
      _jspx_out = out;

      out.write("\n\n");
      out.write("<script>\n");
      out.write("fromIFrame='true';\n");
      out.write("</script>\n");
      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");

	// Both JSON objects come from the request; sdp_user_obj feeds the login fields below and,
	// together with sdp_app_obj, is later serialised into the parent window.
	JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
	JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
	boolean isMSP = sdp_app_obj.getBoolean("IS_MSP");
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
	// Any failure reading the user fields is swallowed, so loginname, userID, accountID and
	// userType may stay null and the technician check below is simply false.
	try{
		sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
		sdUserType = sdp_user_obj.getString("USERTYPE");
		loginname = sdp_user_obj.getString("LOGINNAME");
		accountID = sdp_user_obj.getLong("ACCOUNT_ID");
		userID = sdUserId;
		utype = sdUserType;
		userType = utype;
	}
	catch(Exception ex){}
	// Only technicians get license details added to the application JSON, so
	// parent.sdp_app.LICENSE_INFO is present only for them.
	if("technician".equalsIgnoreCase(userType) ) {
		sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
	}
	SDRequestWrapper req = new SDRequestWrapper(request);
	SDResourceBundle bnd = new SDResourceBundle(request);

	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	String scriptLocation = "/scripts/";
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	ServiceDeskUtil.getSDAuthorizationUtil();
	String tabNameForCss = (String) request.getAttribute("tabName");
	String isNewPage = (String) request.getAttribute("isNewPage");

	String fromIframe = (String) request.getAttribute("fromIframe");

	ResourcesUtil.getInstance().getLocale(request);

	// DIRECTION picks the RTL or LTR stylesheet in the MSP branch and is also passed to
	// includeSDPStyle on the client.
	String clientDirection = sdp_user_obj.getString("DIRECTION");

	if(request.getAttribute("JS_CSS_LOADED") == null){
	
		// MSP licenses get their extra scripts, stylesheet and real flag values; otherwise fixed
		// client defaults are written (on-hold schedule mandatory, not MSP, topic groups off).
		if(ServiceDeskUtil.getInstance().isMSPLicense()){
			Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
			Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
				out.write("\n  <script type=\"text/javascript\" src=\"");
				// Every script and stylesheet URL carries the build number as a query string, so a
				// new build forces browsers to fetch fresh copies.
				out.print(scriptLocation);
				out.write("msputils.js?build=");
				out.print(buildNum);
				out.write("\"></script>\t");
				out.write("\n  <script type=\"text/javascript\" src=\"");
				out.print(scriptLocation);
				out.write("MSPBilling.js?build=");
				out.print(buildNum);
				out.write("\"></script>\t");
				out.write("\n  <script type=\"text/javascript\" src=\"");
				out.print(scriptLocation);
				out.write("msptagutils.js?build=");
				out.print(buildNum);
				out.write("\"></script>  ");
				out.write("\n        ");
        // Only the exact value "RTL" selects the right-to-left stylesheet; any other direction
        // gets the standard one.
        if(clientDirection.equals("RTL")){
	        out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
	        out.print(buildNum);
	        out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
        }else{
        	out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
        	out.print(buildNum);
        	out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
        }
        out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
        out.print(buildNum);
        out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\n");
        out.write("var isOnholdScheduleMandatory = ");
        // The Boolean values print as true or false, and a null Boolean prints as null, which is
        // still valid JavaScript.
        out.print(onholdScheduleMandatory);
        out.write(";\n");
        out.write("var isTopicGroupEnabled = ");
        out.print(topicGroupEnabled);
        out.write(";\n");
        out.write("var isMSP = true; </script>\n    ");
	}else{
		out.write("\n        <script>");
		out.write("\n \t    var isOnholdScheduleMandatory = true;\n");
		out.write("\t    var isMSP = false;\n");
		out.write("\t    var isTopicGroupEnabled = false;\n");
		out.write("</script>\n    ");
	}
	out.write("\n    <!-- CWF START -->\n    ");
	out.write("\n\n\n\n");
	out.write("\n<script type=\"text/javascript\" src=\"");
	out.print(scriptLocation);
	out.write("ClientLogger.js?");
	out.print(buildNum);
	out.write("\"></script>\n");

	Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	// The level comes from the parent of the named logger; if that parent has no level set,
	// getLevel returns null and "null" is written into curLevStr.
	Level curLev = defLogger.getParent().getLevel();
	Long userIDCl = null;
	// The client logger's user ID comes from the authenticated credential when one exists;
	// otherwise it falls back to the USERID request parameter.
	Credential cred = AuthUtil.getUserCredential();
	if(cred != null){
		userIDCl = cred.getUserId();
	}else {
		String user = request.getParameter("USERID");
		// The parameter is skipped when empty, the literal "null", or containing '@'; a value such
		// as "42" becomes 42, while any other non-numeric text makes new Long throw and the outer
		// catch handles it.
		if(user !=null && !user.equals("") && !user.equals("null") && !user.contains("@")){
			userIDCl = new Long(user);
		}
	}
	


      out.write("\n<script>\n");
      out.write("var curLevStr = '");
      out.print(curLev);
      out.write("';\n");
      out.write("//Level.INFO is stored as default..\n");
      // Starts at the INFO value; the loop below replaces it only when curLevStr matches a level
      // name, e.g. "FINE" gives 500, while "null" or an unknown name leaves 800.
      out.write("var curLev = 800;\n");
      out.write("\n");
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
      // A null userIDCl prints as null, giving the script variable a JavaScript null.
      out.print(userIDCl);
      out.write(";\n");
      out.write("</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n");
      out.write("    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n");
      out.write("    /***********************************************\n");
      out.write("    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n");
      out.write("    * This notice MUST stay intact for legal use\n");
      out.write("    * Visit http://www.dynamicdrive.com/ for full source code\n");
      out.write("    ***********************************************/\n");
      out.write("    if(!parent.fromIframe){\n");
      out.write("        var fromIframe='false';\n");
      out.write("    }\n");
      out.write("    var isNewpage='");
      // isNewPage is JavaScript-encoded because it lands inside a quoted string; isNewUIPage below
      // only checks whether that string contains "true".
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n");
      out.write("    var enableEncoding = true;\n");
      out.write("    if( '");
      // The property value is printed inside quotes, so an unset property becomes the string
      // 'null' and leaves enableEncoding true; only "false" or "no" turn it off.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n");
      out.write("    {\n");
      out.write("  enableEncoding = false;\n");
      out.write("    }\n");
      out.write("    \n");
      out.write("    var fromIframeAttr = ");
      // The attribute is printed without quotes, so a missing attribute yields the JavaScript null
      // and the check that follows leaves fromIframe unchanged.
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
      out.write("    <script type=\"text/javascript\" src=\"");
      out.print(scriptLocation);
      out.write("IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
      out.write("    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
      out.write("    <script>\n");
      out.write("    parent.sdp_user= JSON.parse('");
      // Both JSON objects are JavaScript-encoded before being embedded in single-quoted JSON.parse
      // calls; the parsed objects are stored on the parent window, and the include calls below
      // read LOCALE, BUILD_NUMBER and DIRECTION from them.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n");
      out.write("    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n");
      out.write("    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n");
      out.write("        includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n");
      out.write("        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n");
      out.write("    </script>\n");
      out.write("  ");
	// Marks the head as written for the rest of this request, matching the guard at the top of the
	// block.
	request.setAttribute("JS_CSS_LOADED", "true");
	}

      out.write("\n");
      out.write("<script>\n");
      // The helpers are attached only when jQuery is already loaded; otherwise the block does
      // nothing.
      out.write("if(window.jQuery)\n");
      out.write("{\n");
      // Serialises a form into an object, turning repeated names into arrays: two checked boxes
      // named checkbox with values 3 and 7 give {checkbox:["3","7"]}, and an empty value becomes
      // ''.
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
      // Sorts a select box's options case-insensitively, keeping the '' option and then the '-1'
      // option at the top, and selects the first option when done.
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

// The integration script is added only when the Assets module and the DC settings are enabled and
// the build is not an asset-only build.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild() ){

      out.write("\n  <script type=\"text/javascript\" src=\"");
      out.print( scriptLocation);
      out.write("dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");

 }

      out.write("\n\n\n");



	// These defaults are replaced from request attributes in the conflict branch; the other
	// branches never read them.
	ArrayList conflictlist = new ArrayList();
	HashMap titleMap = new HashMap();
	// All five inputs are request attributes set before this page is reached; success holds a
	// count as text, and the ID lists are comma-separated.
	String success = (String)request.getAttribute("successList");
	String conflict = (String)request.getAttribute("assignConflict");
	String notAssignedWOids = (String)request.getAttribute("notAssignedWOids");
	String onLeaveAssignedWOids = (String)request.getAttribute("onLeaveAssignedWOids");
	String assignOperationNegatedWOids = (String)request.getAttribute("assignOperationNegatedWOids");
	// The displayed success count excludes work orders that were not assigned: a success of "5"
	// with notAssignedWOids "12,15" becomes "3". Integer.parseInt throws on a non-numeric count.
	if(success!=null && !"".equals(success) && (notAssignedWOids != null && !"".equalsIgnoreCase(notAssignedWOids)))
	{
		success =Integer.toString( Integer.parseInt(success)- notAssignedWOids.split(",").length);
	}
	// Denied IDs are subtracted the same way, so continuing the example,
	// assignOperationNegatedWOids "20" brings the count down to "2".
	if(success!=null && !"".equals(success) && (assignOperationNegatedWOids != null && !"".equalsIgnoreCase(assignOperationNegatedWOids)))
	{
		success =Integer.toString( Integer.parseInt(success)- assignOperationNegatedWOids.split(",").length);
	}
	System.out.println("WorkOrderAssignConflict notAssignedWOids :"+notAssignedWOids +":success : "+success+"onLeaveAssignedWOids :"+onLeaveAssignedWOids+" : conflict : "+conflict);
	// A space is added after each comma only for display, e.g. "12,15" becomes "12, 15"; the later
	// script reads the text of this div by its id.
	if(!"".equals(notAssignedWOids) && !"null".equals(notAssignedWOids) && (notAssignedWOids != null))
	{
		notAssignedWOids=notAssignedWOids.replaceAll(",",", ");
		System.out.println("notAssignedWOids @@@ "+notAssignedWOids);

      out.write("\n");
      out.write("\t\t\t<div id=\"notAssignedWOids\" class=\"infobox margin10px pad10\">\n");
      out.write("\t\t\t");
      out.print(bnd.getString("sdp.requests.listaction.assignfailureforrestrictedtech", new Object[] {notAssignedWOids}));
      out.write("\n");
      out.write("\t\t\t</div>\n");
      out.write("\t\t");

	}
	if(!"".equals(onLeaveAssignedWOids) && !"null".equals(onLeaveAssignedWOids) && (onLeaveAssignedWOids != null))
	{
		onLeaveAssignedWOids=onLeaveAssignedWOids.replaceAll(",",", ");
		System.out.println("onLeaveAssignedWOids @@@ "+onLeaveAssignedWOids);

      out.write("\n");
      out.write("\t\t\t<div id=\"onLeaveAssignedWOids\" class=\"infobox margin10px pad10\">\n                            \n");
      out.write("\t\t\t");
      // The owner ID is HTML-encoded before going into the leave message; when the attribute is
      // missing, String.valueOf turns it into the text "null".
      out.print(bnd.getString("sdp.request.listview.leave.infomsg", new Object[] {xssEncoder.encodeHTML(String.valueOf(request.getAttribute("ownerID"))), onLeaveAssignedWOids}));
      out.write("\n");
      out.write("\t\t\t</div>\n");
      out.write("\t\t");
}
	// This box appears even for a count of "0"; the conflict-dialog script further down skips it
	// in that case.
	if(!"".equals(success) && !"null".equals(success) && (success != null))
	{

      out.write("\n");
      out.write("\t\t\t<div id=\"showSuccessMsg\" class=\"infobox margin10px pad10\">\n");
      out.write("\t\t\t");
      out.print(success);
      out.write("&nbsp;&nbsp;");
      out.print(bnd.getString("sdp.requests.viewrequest.assignsuccessmsg"));
      out.write("\t\t<!-- NO OUTPUTENCODING --> \n");
      out.write("\t\t\t</div>\n");
      out.write("\t\t");

	}

	// Only the exact string "true" selects the conflict dialog; any other value, including null,
	// falls through to the simple message branch.
	if(!"".equals(conflict) && !"null".equals(conflict) && "true".equals(conflict))
	{

      out.write("\n");
      out.write("\t\t\t<div id=\"showConflictMsg\" class=\"infobox margin10px pad10\">\n");
      out.write("\t\t\t");
      out.print(bnd.getString("sdp.message.conflict"));
      out.write("\n");
      out.write("\t\t\t</div>\n");
      out.write("\t\t\t");
	
	// Each element of conflictdata is a Vector whose first four entries are, in order, the
	// work-order ID, the view technician ID, the stored technician ID and the technician ID to
	// assign, all as strings; title maps work-order IDs to subjects.
	conflictlist = (ArrayList)request.getAttribute("conflictdata");
	titleMap = (HashMap)request.getAttribute("title");


      out.write("\n");
      out.write("<div id=\"conflictlist\" style=\"position:absolute;\">\n");
      out.write("<table width=\"100%\">\n");
      out.write("<tr>\n");
      out.write("<td>\n");
      out.write("<form>\n");
      out.write("<table width=\"100%\" class=\"whitebgBorder\" cellpadding=\"0\" cellspacing=\"0\" >\n");
      out.write("<tr>\n");
      out.write("<td valign=\"top\">\n");
      out.write("<table id=\"assignConflictTable\" cellpadding=\"5\" cellspacing=\"0\" border=\"0\" width=\"100%\" class=\"tableComponent\"> \n");
      out.write("<thead>\n");
      out.write("<tr>\n");
      // The header checkbox toggles every row checkbox named "checkbox"; rows start out checked,
      // so the Assign button acts on all conflicts by default.
      out.write("<th><input type=\"checkbox\" name=\"checkbox23\" id=\"SelAll\" onclick=\"selectAll(this.form,'checkbox')\"/></th>\n");
      out.write("<th><b>");
      out.print(bnd.getString("sdp.requests.MergeReq.id"));
      out.write("</b></th>\n");
      out.write("<th><b>");
      out.print(bnd.getString("sdp.common.subject"));
      out.write("</b></th>\n");
      out.write("<th><b>");
      out.print(bnd.getString("sdp.assign.viewTech"));
      out.write("</b></th>\n");
      out.write("<th><b>");
      out.print(bnd.getString("sdp.assign.dbTech"));
      out.write("</b></th>\n");
      out.write("<th><b>");
      out.print(bnd.getString("sdp.admin.rule.ruleaction.technician"));
      out.write("</b></th> \n");
      out.write("</tr>\n");
      out.write("</thead>\n");
      out.write("<tbody>\n");

// Declared outside the loop so that, after it, toAssignID holds the last row's target technician
// for the hidden technician field, or "-" when the list is empty.
String toAssignID="-"; 
String css= "oddrow";
String woid ="";
String viewTechID="";
String dbTechID="";
String title = "-";

// An empty conflict list gives an empty table body; the dialog is still shown with its buttons.
for(int i =0; i< conflictlist.size();i++)
{
	String viewTech = "-" ; 
	String dbTech = "-";
	String toAssign = "-";
	// Rows alternate styles by one-based position: index 0 is oddrow, index 1 is evenrow, index 2
	// is oddrow again.
	if((i+1) % 2 == 0)
	{
		css = "evenrow";// Overriding based on modulus of the current element
	}
	else
	{
		css = "oddrow";
	}
	
	Vector v = (Vector)conflictlist.get(i);
	woid = (String)v.elementAt(0);
	viewTechID = (String)v.elementAt(1);
	dbTechID = (String)v.elementAt(2);
	toAssignID = (String)v.elementAt(3);
	System.out.println("Vector : "+v+" : woid : "+woid+" : viewTechID : "+viewTechID+" : dbTechID : "+dbTechID+" : toAssignID : "+toAssignID);
	// Each technician name is looked up only for a real ID; an empty or "null" ID keeps the "-"
	// placeholder, and a non-numeric ID makes Long.valueOf throw.
	if(viewTechID!=null && viewTechID !="" && !"null".equals(viewTechID) && !"".equals(viewTechID) )
	{
		viewTech = HdServiceDeskUtil.getInstance().getUserName(Long.valueOf(viewTechID));
	}
	if(dbTechID!=null && dbTechID !="" && !"null".equals(dbTechID) && !"".equals(dbTechID) )
	{
		dbTech = HdServiceDeskUtil.getInstance().getUserName(Long.valueOf(dbTechID));
	}
	if(toAssignID!=null && toAssignID !="" && !"null".equals(toAssignID) && !"".equals(toAssignID) )
	{
		toAssign = HdServiceDeskUtil.getInstance().getUserName(Long.valueOf(toAssignID));
	}
	if(woid!="" && woid!= null && !"null".equals(woid) && !"".equals(woid))
	{
		// The subject comes from the title map keyed by work-order ID, and it is HTML-encoded when
		// written below.
		title = (String)titleMap.get(woid);
	}

	System.out.println("ASSSIGNNNN woid "+woid+" : viewTech : "+viewTech+" : dbTech : "+dbTech+" : toAssign : "+toAssign);

      out.write("\n");
      out.write("\n");
      out.write("<tr onmouseout=\"styleSwap(this, 'normal', 'hover', 'rowHiliten');\" onmouseover=\"styleSwap(this, 'hover', 'normal', 'rowHiliten');\" class=\"hover\">\n");
      out.write("<td class=\"");
      out.print(css);
      // The work-order ID serves as the checkbox id and value, which is how validateWOAssign
      // identifies the selected rows.
      out.write("\"><input type=\"checkbox\" checked=\"checked\" name=\"checkbox\" id=\"");
      out.print(woid);
      out.write("\" value=\"");
      out.print(woid);
      out.write("\"/></td>\n");
      out.write("<td class=\"");
      out.print(css);
      out.write("\">");
      out.print(woid);
      out.write("</td>\n");
      out.write("<td class=\"");
      out.print(css);
      out.write("\">");
      out.print(xssEncoder.encodeHTML(title) );
      out.write("</td>\n");
      out.write("<td class=\"");
      out.print(css);
      out.write("\">");
      out.print(xssEncoder.encodeHTML(viewTech));
      out.write("</td>\n");
      out.write("<td class=\"");
      out.print(css);
      out.write("\">");
      out.print(xssEncoder.encodeHTML(dbTech));
      out.write("</td>\n");
      out.write("<td class=\"");
      out.print(css);
      out.write("\">");
      out.print(xssEncoder.encodeHTML(toAssign));
      out.write("</td> \n");
      out.write("</tr> \n");

} //end of For

      out.write("\n");
      out.write("</tbody>\n");
      out.write("\n");
      out.write("<tr class=\"FormSubmitBG\">\n");
      out.write("<td colspan=\"6\" align=\"center\">\n");
      out.write("<label><input type=\"button\" title=\"");
      out.print(bnd.getString("sdp.requests.common.assign"));
      out.write("\" class=\"btn btn-primary\" onClick=\"return validateWOAssign(this.form,'Request')\" value=\"");
      out.print(bnd.getString("sdp.requests.common.assign"));
      out.write("\" name=\"assign\"></label>&nbsp;\n");
      out.write("<input type=\"hidden\" name=\"technician\" value=\"");
      // All selected rows are submitted with this single technician value, and fromConflictAssign
      // tells the receiving action that the request comes from this dialog.
      out.print(toAssignID);
      out.write("\">\n");
      out.write("<input type=\"hidden\" name=\"fromConflictAssign\" value=\"true\">\n");
      out.write("<label><input type=\"button\" title=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      // Cancel refreshes the requests list in the parent before closing the dialog, so assignments
      // that already succeeded are shown.
      out.write("\" class=\"btn btn-default\" onClick=\"refreshSubView('RequestsView');closeDialog();return false;\" value=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" name=\"Cancel\"></label>\n");
      out.write("</tr>  \n");
      out.write("</table> \n");
      out.write("\n");
      out.write("</td>\n");
      out.write("</tr>\n");
      out.write("</table>\n");
      out.write("</form>\n");
      out.write("</td>\n");
      out.write("</tr>\n");
      out.write("</table>\n");
      out.write("</div>\n");
      out.write("\n");
      out.write("<script>\n");
      // The parts start empty and are filled only when the matching server-side value exists, so
      // the concatenation below skips missing parts.
      out.write("var success =\"\"; ");
      out.write("\n");
      out.write("var notAssignedWOid =\"\"; ");
      out.write("\n");
      out.write("var onLeaveAssignedWOid =\"\"; ");
      out.write("\n");
      out.write("var assignOperationNegatedMsg = \"\";");
      out.write("\n");
      out.write("var dataToShow=\"\";\n");
// A count of "0" is left out of the dialog, although its info box was still written above.
if(success!=null && !"".equals(success) && !"null".equals(success) && !"0".equals(success))
{
      out.write("\n");
      out.write("success = document.getElementById(\"showSuccessMsg\").innerHTML;\n");
      out.write("success =  success+\"<br>\";\n");
}
if(notAssignedWOids!=null && !"".equals(notAssignedWOids) && !"null".equals(notAssignedWOids))
{
      out.write("\n");
      out.write("notAssignedWOid = document.getElementById(\"notAssignedWOids\").innerHTML;\n");
      out.write("notAssignedWOid = \"<br>\"+notAssignedWOid+\"<br>\" ;\n");
}
// When nothing succeeded, the generic success text is put before the leave notice, since those
// work orders were still assigned.
if(onLeaveAssignedWOids!=null)
{
	if("".equals(success))
	{

      out.write("\n");
      out.write("onLeaveAssignedWOid = parent.getMessageForKey(\"sdp.requests.viewrequest.assignsuccessmsg\") +\"<br>\" + document.getElementById(\"onLeaveAssignedWOids\").innerHTML;\n");
      out.write("onLeaveAssignedWOid = \"<br>\"+onLeaveAssignedWOid +\"<br>\" ;\n");
}
else
{
      out.write("\n");
      out.write("onLeaveAssignedWOid = document.getElementById(\"onLeaveAssignedWOids\").innerHTML;\n");
      out.write("onLeaveAssignedWOid = \"<br>\"+onLeaveAssignedWOid +\"<br>\";\n");
}
}
// The denied IDs are written raw inside a single-quoted script string, after a localised error
// label; a leading line break is added only when a success line comes before them.
if(assignOperationNegatedWOids!=null)
{
      out.write("\n");
      out.write("if(success != \"\")\n");
      out.write("{\n");
      out.write("\tassignOperationNegatedMsg = \"<br>\";\n");
      out.write("}\n");
      out.write("assignOperationNegatedMsg = assignOperationNegatedMsg + '<b>");
      out.print(bnd.getString("sdp.common.error"));
      out.write("</b>");
      out.write(" : ");
      out.print(bnd.getString("sdp.request.bulkedit.operation.denied"));
      out.write("' + ");
      out.write("' ");
      out.print(assignOperationNegatedWOids);
      out.write("' + ");
      out.write("\"<br>\";\n");
}
      out.write("\n");
      out.write("var note = \"<div class=\\\"pad10\\\"> <table width=\\\"100%\\\"><tr><td><div class=\\\"infobox pad10\\\">\"; ");
      out.write("\n");
      out.write("var conflictMsg = document.getElementById(\"showConflictMsg\").innerHTML;\n");
      out.write("conflictMsg = \"<b>\" + conflictMsg +\"</b>\";\n");
      // The conflict heading gets a separating line break only when some message is shown above
      // it.
      out.write("if(success != \"\" || notAssignedWOid != \"\" || onLeaveAssignedWOid != \"\" || assignOperationNegatedMsg != \"\")\n");
      out.write("{\n");
      out.write("\tconflictMsg = \"<br>\"+conflictMsg;\n");
      out.write("}\n");
      out.write("\n");
      out.write("var conflict = document.getElementById(\"conflictlist\").innerHTML;\n");
      out.write("var msgFooter = \"</div></td></tr></table><br> \"");
      out.write(";\n");
      out.write("var dialogFooter = \"</div>\";\n");
      // The dialog shows either the not-assigned notice or the on-leave notice, never both; the
      // not-assigned notice wins whenever it is present.
      out.write("if(notAssignedWOid == \"\")\n");
      out.write("{\n");
      out.write("dataToShow = note + success + assignOperationNegatedMsg + onLeaveAssignedWOid + conflictMsg + msgFooter+ conflict +dialogFooter;\n");
      out.write("}\n");
      out.write("else\n");
      out.write("{\n");
      out.write("dataToShow = note + success + assignOperationNegatedMsg + notAssignedWOid + conflictMsg + msgFooter+ conflict +dialogFooter;\n");
      out.write("}\n");
      out.write("//alert(\"b4 callinggggg\");\n");
      // The parent receives the full dialog HTML plus the table id, which it needs to find the
      // conflict rows in its own copy of the markup.
      out.write("parent.showConflictDialog(dataToShow,\"assignConflictTable\");");
      out.write("\n");
      out.write("</script>\n");

	// Ends the request here so the no-conflict script below is never written; the finally block
	// still releases the page context.
	return;
	}
	else{

      out.write("\n");
      out.write("\t\t\t<script>\n");
                              // Without conflicts, one outcome is reported in priority order:
                              // not-assigned IDs, then on-leave assignments, then denied IDs, then
                              // plain success; each path refreshes the requests view.
                              if(notAssignedWOids != null && !"".equals(notAssignedWOids) && !"null".equals(notAssignedWOids))
                              {
      out.write("\n");
      out.write("                                    var notAssignedMessage = document.getElementById(\"notAssignedWOids\").innerHTML;\n");
      // Failure and warning toasts stay up for 10000, while the plain success toast at the end
      // uses 2000.
      out.write("                                    parent.showFailureMessageAndClose(notAssignedMessage,10000);//");
      out.write("\n");
      out.write("                                    parent.refreshSubView(\"RequestsView\");//");
      out.write("\n");
      out.write("                            ");
                             }//End If
                             else if(request.getAttribute("onLeaveAssignedWOids") != null){

      out.write("\n");
      out.write("                                   \tvar onLeaveMessage = document.getElementById(\"onLeaveAssignedWOids\").innerHTML;\n");
      out.write("\t\t\t    ");
      // The success text is put before the leave notice only when the success count is present.
      if(!"".equals(success) && !"null".equals(success) && (success != null))
	{

      out.write("\n");
      out.write("\t\t\t\t    \t\tonLeaveMessage = \"");
      out.print(bnd.getString("sdp.requests.viewrequest.assignsuccessmsg"));
      out.write("<br>\" + onLeaveMessage;\n");
      out.write("\t\t\t    ");
	}
      out.write("\n");
      out.write("                                    parent.showWarningMessageAndClose(onLeaveMessage,10000);\n");
      out.write("                                    parent.refreshSubView(\"RequestsView\");//");
      out.write("\n");
      out.write("                            ");
                            }else if(assignOperationNegatedWOids!= null){
      out.write("\n");
      out.write("                                   \tvar assignOperationNegatedMsg = '");
      out.print(assignOperationNegatedWOids);
      out.write("';\n");
      out.write("\t\t\t    ");
      if(!"".equals(success) && !"null".equals(success) && (success != null))
	{

      out.write("\n");
      out.write("\t\t\t\t    \t\tassignOperationNegatedMsg = '");
      out.print(bnd.getString("sdp.request.bulkedit.operation.denied"));
      out.write(" ' + assignOperationNegatedMsg;\n");
      out.write("\t\t\t    ");
	}
      out.write("\n");
      out.write("                                    parent.showFailureMessageAndClose(assignOperationNegatedMsg,10000);\n");
      out.write("                                    parent.refreshSubView(\"RequestsView\");//");
      out.write("\n");
      out.write("                            ");
                            }
                            else{
      out.write("\n");
      out.write("                                    parent.showMessageAndClose(parent.getMessageForKey(\"sdp.requests.viewrequest.assignsuccessmsg\"),2000);//");
      out.write("\n");
      out.write("                                    parent.refreshSubView(\"RequestsView\");//");
      out.write("\n");
      out.write("                                    ");
                                }

      out.write("\n");
      out.write("\t\t\t</script>\n");
      out.write("\t\t");

	} 

    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly; any other throwable discards the buffered output
      // and is handed to the page context for the error page.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early return, so the factory always gets the page
      // context back.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
