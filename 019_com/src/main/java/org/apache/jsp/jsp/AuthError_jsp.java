/*
 * Renders an HTML error or notice page that shows one message, a back link and a home link for a
 * failed or finished action. Each request goes through _jspService, which first writes shared head
 * content (scripts, styles and user and application JSON). That head content is skipped when the
 * JS_CSS_LOADED request attribute is already set, and setting it afterwards keeps it from being
 * written twice in one request. The message, icon and back-link target are then chosen from the
 * module value and the ErrorMsg and url inputs, in a fixed order of overrides. Any failure clears
 * the buffered output and goes to the page-context error handling.
 */
package org.apache.jsp.jsp;

import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.supportcenter.security.InvalidParamException;
import com.calvodex.supportcenter.security.UnauthorizedAccessException;
import com.calvodex.servicedesk.security.XSSEncoder;

import javax.servlet.jsp.JspFactory;

import org.json.JSONObject;

public final class AuthError_jsp extends org.apache.jasper.runtime.HttpJspBase
                    implements org.apache.jasper.runtime.JspSourceDependent {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a Long; the Jasper runtime reads this map through
   * getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // The initial capacity of 2 matches the two entries put below.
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
   * Runs once before any request; caches the EL expression factory and the instance manager from
   * the servlet context.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Writes the whole page into the page context's buffered writer, so an exception before the
   * buffer flushes can still be handled by clearing the partial output.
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
      // The content type and charset are set before the page context and writer are obtained, so
      // the writer encodes output as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Asks for a session-bound page context with an 8192-character buffer and autoflush enabled.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      out.write("\n");
      
// Read before anything else; it decides at the bottom of the page whether the go-back link is
// written.
String hide_goback = (String) request.getAttribute("hide_goback");
request.setAttribute("isNewPage", "false");
	

      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
Boolean isMSP = sdp_app_obj.getBoolean("IS_MSP");
XSSEncoder xssEncoder = XSSEncoder.getInstance();
String loginname = null;
Long userID = null;
String utype = null;
Long accountID = null;

Long sdUserId=null;
String sdUserType=null;

String userType=null;
String isFirstLogin = (String)session.getAttribute("isFirstLogin");
HeaderAccount mspHeaderAcc=null;
// org.json getters throw when a key is missing or of the wrong type. userID, utype and userType
// are assigned only after all four reads succeed, so one missing key leaves all three null, and a
// null userType skips the license lookup.
try{
	sdUserId=sdp_user_obj.getLong("LOGGEDIN_USERID");
	sdUserType=sdp_user_obj.getString("USERTYPE");
	loginname = sdp_user_obj.getString("LOGINNAME");
	accountID = sdp_user_obj.getLong("ACCOUNT_ID"); 
	userID = sdUserId;
	utype = sdUserType;
	userType=utype;
}catch(Exception ex){
}

// Compared case-insensitively, so "Technician" also matches; the license JSON is added to
// sdp_app_obj before that object is written into the page.
if("technician".equalsIgnoreCase(userType)){
	sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
}
SDRequestWrapper wrapReq = new SDRequestWrapper((request));
SDResourceBundle bnd = new SDResourceBundle(request);
boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
String buildNum = SDDataManager.getInstance().getBuildNumber();

	ServiceDeskUtil.getSDAuthorizationUtil();
	String tabNameForCss = (String) request.getAttribute("tabName");
    String isNewPage = (String) request.getAttribute("isNewPage");
	String fromIframe = (String) request.getAttribute("fromIframe");
	ResourcesUtil.getInstance().getLocale(request);
    String clientDirection = sdp_user_obj.getString("DIRECTION");
		
if (request.getAttribute("JS_CSS_LOADED") == null) {
	// MSP licenses get the extra MSP scripts, a direction-specific stylesheet and flag values read
	// from configuration; otherwise the three script flags are written as fixed defaults.
	if(ServiceDeskUtil.getInstance().isMSPLicense()){
		Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
		Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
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

        // A DIRECTION of exactly "RTL" picks the right-to-left stylesheet; any other value picks
        // the left-to-right one.
        if (clientDirection.equals("RTL")) {
		
		out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
		out.print(buildNum);
		out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
 	        } else {
		
		out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
		out.print(buildNum);
		out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
 }
		out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
		out.print(buildNum);
		out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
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
		out.print(buildNum);
		out.write("\"></script>\n");

	// The parent logger's level name is written into the page; the script maps it to a number, so
	// a parent level of WARNING gives curLev 900.
	java.util.logging.Logger defLogger = java.util.logging.Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	java.util.logging.Level curLev =  defLogger.getParent().getLevel();
	Long userIDCl = null;
	// A logged-in credential supplies the user ID; without one, the USERID request parameter is
	// used if it is non-empty, not the text "null" and has no "@".
	com.adventnet.authentication.Credential cred = com.adventnet.authentication.util.AuthUtil.getUserCredential();
	if(cred != null)
	{
		userIDCl = cred.getUserId();
	}
	else
	{
		String user = request.getParameter("USERID");
		if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@"))
		{
			// A non-numeric USERID leaves the user ID unset.
			try {
				// For example "42" becomes 42, "a@b" never reaches this line, and "abc" ends up
				// null as described above.
				userIDCl = new Long(user);
			} catch (NumberFormatException nfe) {
				userIDCl = null;
			}
		}
	}


		// A null level prints as null, matches no entry in levelVals and leaves curLev at the INFO
		// default of 800.
		out.write("\n<script>\nvar curLevStr = '");
		out.print(curLev);
		out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
		// A null user ID prints as the bare word null, which the script reads as JavaScript null.
		out.print(userIDCl);
		out.write(";\n</script>\n");
		out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
		out.print(AssetUtil.date_format);
		out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
		// isNewPage is JS-encoded so it can sit inside the single-quoted string literal.
		out.print(xssEncoder.encodeJS(isNewPage));
		out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
		// The system property is printed twice into the script; a value of "false" or "no" turns
		// enableEncoding off, while an unset property prints as null and leaves it on.
		out.print(System.getProperty("disable.xss.encode"));
		out.write("' == \"false\" || '");
		out.print(System.getProperty("disable.xss.encode"));
		out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
		// Printed as a bare JavaScript expression, so a missing attribute prints null and the
		// fromIframe override below does not run.
		out.print(fromIframe);
		out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
		out.print(buildNum);
		out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
		out.print(buildNum);
		out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
		// Both JSON objects are turned to text and JS-encoded so that they survive inside a
		// single-quoted literal; the parent window then parses them into sdp_user and sdp_app.
		out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
		out.write("');\n    parent.sdp_app= JSON.parse('");
		out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
		out.write("');\n    var isCMDB = '");
		out.print(isCMDBEnabled);
		// includeSDPStyle and includeSDPScripts get the context path together with locale, build
		// number and direction read from the parsed objects.
		out.write("';\n        includeSDPStyle('");
		out.print(request.getContextPath());
		out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
		out.print(request.getContextPath());
		out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");

    // Marks the head content as written for the rest of this request.
    request.setAttribute("JS_CSS_LOADED", "true");     
	}

      // formToJSON turns serialized form fields into one object and gathers repeated names into
      // arrays. For example, two fields named tag with values a and b give {tag:["a","b"]}.
      // sortSelectBox sorts options case-insensitively, puts the '' option first and the '-1'
      // option second when present, and selects the first option.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
      // The integration script is added only when the Assets module and the setting are both
      // enabled and this is not an asset-only build.
      if (ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()) {
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
      }
      out.write('\n');
      out.write('\n');
      out.write("\n\t\t<script langauge=\"javascript\">\n\n\t\t\t//identify request is being loaded inside an iframe\n            ");
 // When this setting is on, a page loaded inside a frame alerts the ErrorMsg attribute;
 // String.valueOf turns an absent attribute into the text null.
 if(ServiceDeskUtil.getInstance().isZohoSecurityEnabled()){
			
		
      out.write("\n                function inIframe() \n                {\n                    try\n                    {\n                        return window.self !== window.top;\n                    }\n                    catch (e)\n                    {\n                        return true;\n                    }\n                }\n                var reqLoadedFromIframe = inIframe();\n                if(reqLoadedFromIframe)\n                {\n                    alert('");
      out.print(xssEncoder.encodeJS(String.valueOf(request.getAttribute("ErrorMsg"))));
      out.write("');\n                }\n            ");
 } 
      // The back button is shown when there is no opener window or the opener is at the same
      // location as this page; otherwise it is hidden.
      out.write("\n\n\t\t\t//window.opener check is for IE case and document.location check is for FF\n\t\t\t//from iframe jquery not work. need to call parent.jquery.\n\t\t\tparent.jQuery(document).ready(function(){\n\t\t\tif((window.opener == null || window.opener == undefined)|| (window.opener.document.location == window.document.location))\n\t\t\t{\n\t\t\t\tparent.jQuery('#backButton').show();\n\t\t\t}\n\t\t\telse\n\t\t\t{\n\t\t\t\tparent.jQuery('#backButton').hide();\n\t\t\t}\n\t\t});\n\t\t\n\t\t</script>\n\t\t");


		
// Defaults: the no-privilege message, a warning icon, /HomePage.do as back target and no next-step
// tip.
String message = bnd.getString("sdp.common.noprivilege");
String url1="/HomePage.do";
String nextStepTip = "";
String messageIcon = "sdp-glyph-warning-yellow";
boolean isSuccess = false;
String module = (String)request.getAttribute("module");
// This check uses only the module request attribute, because the parameter fallback below runs
// after it.
if(module != null && "dashboard".equals(module)){
	nextStepTip = bnd.getString("sdp.common.contactadmin");
}
if(module == null)
{
	module = request.getParameter("module");
}

// Requests, Change and Problem set both message and target here. Later steps can still replace the
// message but never the target, unless a url attribute is set.
if(module != null && module.equals("Requests")){
	message = bnd.getString("sdp.common.autherror.scopeerror");
	url1="/WOListView.do";
}else if(module != null && module.equals("Change")){
	message = bnd.getString("sdp.change.autherror.scopeerror");
	url1="/Changes.cc";
}else if(module != null && module.equals("Problem")){
	message = bnd.getString("sdp.problem.autherror.scopeerror");
	url1="/Problems.cc";
}
if(request.getParameter("ErrorMsg") != null){
	message = request.getParameter("ErrorMsg");
}
if(request.getAttribute("ErrorMsg") != null){
	message = (String)request.getAttribute("ErrorMsg");
}
// A url attribute replaces the target and skips the whole module chain below. For example, module
// InvalidApproval with a url attribute keeps the earlier message instead of the invalid-key text.
if(request.getAttribute("url") != null){
	url1 = (String)request.getAttribute("url");
}
else if(module != null && module.equals("Problem4ServiceRequest")){
	message = bnd.getString("sdp.problem.servicereq.autherror");
	url1="/WOListView.do";
}else if(module != null && module.equals("Error")){
	message = bnd.getString("sdp.common.warning.script.xss");
	url1="/HomePage.do";
}else if(module != null && module.equals("InvalidApproval")){
	message = bnd.getString("sdp.admin.approval.invalidkey");
	url1="javascript:window.close()";
}
else if(module != null && module.equals("ApprovalLoginRequires")){
	message = bnd.getString("sdp.auth.approver.notloggedin");
	url1="javascript:window.close()";
}
else if(module != null && module.equals("InvalidApproverLoggedIn")){
	message = bnd.getString("sdp.auth.invalid.approver.loggedin");
	url1="javascript:window.close()";
}
else if(module != null && module.equals("RequestApproved")){
	// RequestApproved, nextStageApproved and ThanksMsg are the only cases that set isSuccess and
	// the green icon, which picks the go-back label further down.
	messageIcon = "sdp-glyph-success-green";
	isSuccess = true;
	message = bnd.getString("sdp.admin.approval.singleStageApproved");
	url1="javascript:window.close()";
}
else if(module != null && module.equals("RequestDenied")){
	message = bnd.getString("sdp.admin.approval.singleStageDenied");
	url1="javascript:window.close()";
}
else if(module != null && module.equals("nextStageApproved")){
	messageIcon = "sdp-glyph-success-green";
	isSuccess = true;
	message = bnd.getString("sdp.admin.approval.nextStageApproved");
	url1="javascript:window.close()";
}
else if(module != null && module.equals("nextStageDenied")){
	message = bnd.getString("sdp.admin.approval.nextStageDenied");
	url1="javascript:window.close()";
}
else if(module != null && module.equals("ThanksMsg")){
	messageIcon = "sdp-glyph-success-green";
	isSuccess = true;
	message = bnd.getString("sdp.change.approval.thankingmessage");
	url1="javascript:window.close()";
}
else if(module != null && module.equals("MailSentError")){
	message = bnd.getString("sdp.common.mail.send.errmsg");
	url1="javascript:window.close()";
}
else if(module != null && module.equals("ServerError")){
	message = bnd.getString("sdp.admin.dcconfig.connection.error.message");
	url1="javascript:window.close()";
}
else if(module != null && module.equals("ServerError-HTTPS")){
	// Rebranded installs get a separate HTTPS connection message key.
	if(SDDataManager.getInstance().isRebranded()){
		message = bnd.getString("sdp.admin.dcconfig.connection.error.message.https.rebranded");
	}
	else{
		message = bnd.getString("sdp.admin.dcconfig.connection.error.message.https");
	}
	url1="javascript:window.close()";
}
else if("nopurchaserequest".equals(module)){
	message = bnd.getString("sdp.purchase.request.not.found");
	// The null-safe equals form matches the module == null checks of the other branches.
	url1="javascript:history.go(-2)";
}
else if(module != null && module.equals("APIError")){
	message = bnd.getString("sdp.admin.dcconfig.connection.api_valid");
	url1="javascript:window.close()";
}
else if(module != null && module.equals("AuthError")){
	// The bundle key is "sdp.security.exception." followed by the exception's error code, with the
	// URL or the parameter name and value as format arguments. An Exception attribute of any other
	// type leaves the message unchanged.
	if(request.getAttribute("Exception") != null) {
		Object excp = request.getAttribute("Exception");
		if(excp instanceof UnauthorizedAccessException) {
			UnauthorizedAccessException uaex = (UnauthorizedAccessException) excp;
			message = bnd.getString("sdp.security.exception." + uaex.getErrorCode(), new Object[]{uaex.getURL()});
		}
		else if(excp instanceof InvalidParamException){
			InvalidParamException ipex = (InvalidParamException) excp;
			String value = ipex.getParamValue();
			message = bnd.getString("sdp.security.exception." + ipex.getErrorCode(), new Object[]{ipex.getParamName(), value});
		}
	}
	else{
		message = bnd.getString("sdp.common.header.autherror");
	}
	// history.go(-2) sends the browser two entries back in its history.
	url1="javascript:history.go(-2)";
}
else if(module != null && module.equals("WO")){
	message = bnd.getString("sdp.common.noprivilege");
	url1="/WOListView.do";
}
else if(module != null && module.equals("RequestUpdate")){
	message = bnd.getString("sdp.requests.updaterequest.autherror");
	url1="/WOListView.do";
}
else if(module != null && module.equals("delimiter")){
	message = bnd.getString("sdp.admin.email.delimiter.allowedchars1")+" " +bnd.getString("sdp.admin.email.delimiter.allowedchars2");
	url1="/EMailDef.do?mailType=delimiter";
}
else if(module != null && module.equals("MailSentError")){
	message = bnd.getString("sdp.common.mail.send.errmsg");
	url1="javascript:window.close()";
}

// A request parameter ErrorMsg always wins in the end, and the icon class is cleared so no glyph
// class is added.
if(request.getParameter("ErrorMsg") != null){
	messageIcon = "";
	message = request.getParameter("ErrorMsg");
}
// Final fallback to the no-privilege text if message is null at this point.
if (message == null) 
{
	message = bnd.getString("sdp.common.noprivilege");
}

      out.write("\n\t\t<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/error-style.css?build=");
      out.print(buildNum);
      out.write("\"> <!-- NO OUTPUTENCODING -->\n\t\t</head>\n\t\t<body class=\"error-page\">\n\t\t\t<div class=\"table-wrap\">\n\t\t\t\t<div class=\"table-cell-wrap\">\n\t\t\t\t\t<div class=\"error-content\">\n\t\t\t\t\t\t<!--<div class=\"error-attention\"></div>-->\n\t\t\t\t\t\t<div class=\"text-center mt30\" style=\"font-size: 80px\"><span aria-hidden=\"true\" class=\"sdp-glyph ");
      // The icon class is written without encoding; it is either one of the fixed glyph names
      // above or empty.
      out.print(messageIcon);
      out.write(" mt10\"><span class=\"path1\"></span><span class=\"path2\"></span></span></div><!-- NO OUTPUTENCODING -->\n                                                \n\t\t\t\t\t\t\t<p class=\"error-message mt0 pt20\" id=\"messageHolder\">");
      // Only the message is HTML-encoded here, since it can come from request input.
      out.print(xssEncoder.encodeHTML(message));
      out.write("</p>\n\t\t\t\t\t\t\t<p class=\"error-privilegemessage\">");
      out.print(nextStepTip);
      out.write("</p><!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t<div class=\"error-bottomreturn\">\n\t\t\t\t\t\t\t");
// The go-back link is written unless hide_goback is exactly "true"; an absent attribute shows the
// link.
if(!"true".equals(hide_goback)){
      out.write("\n\t\t\t\t\t\t\t<a href=\"");
      // The target is attribute-encoded, and javascript: targets such as window.close() are left
      // in place as the link target.
      out.print(xssEncoder.encodeHTMLAttribute(url1));
      out.write("\" class=\"error-returnback\">\n\t\t\t\t\t\t\t\t<i></i>\n\t\t\t\t\t\t\t\t");
// Success pages label the link with the generic go-back text; all other pages use the error-page
// go-back text.
if(isSuccess){
							
								
      out.write("\n\t\t\t\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.common.header.goback"));
      out.write("\n\t\t\t\t\t\t\t\t");
}else{
							
								
      out.write("\n\t\t\t\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.vulnerability.exceptionerror.goback"));
      out.write("\n\t\t\t\t\t\t\t\t");
}
							
						 
      out.write("\n\t\t\t\t\t\t\t</a>\n\t\t\t\t\t\t\t");
}
      // The home link is always written, whatever the module.
      out.write("\n\t\t\t\t\t\t\t<a href=\"/HomePage.do\" class=\"error-returnhome\">\n\t\t\t\t\t\t\t\t<i></i>");
      out.print(bnd.getString("sdp.vulnerability.exceptionerror.homepage"));
      out.write("\n\t\t\t\t\t\t\t</a>\n\t\t\t\t\t\t</div>\n\t\t\t\t\t</div>\n\t\t\t\t</div>\n\t\t\t</div>\n\t\t</body>\n</html>\n\n");
// For Change, the parent window's progress indicator is closed with the DisplayErrorMsg attribute,
// JS-encoded, or with a fixed message key when that attribute is absent.
if(module != null && module.equals("Change")){
				String msg = (String) request.getAttribute("DisplayErrorMsg");
				if(msg != null){
			
      out.write("\n<script>\nparent.closeProgressIndicator('");
      out.print(XSSEncoder.getInstance().encodeJS(msg));
      out.write("', false); //No i18N\n</script>\n");

				}	
				else{
			
      out.write("\n<script>\nparent.closeProgressIndicator('sdp.common.server.error.contact.admin', false);//No i18N\n</script>\n");

				}	
			}
	
		
			
      out.write('\n');
      out.write('\n');
      out.write('\n');
    } catch (final java.lang.Throwable t) {
      // SkipPageException ends the page without error handling. For any other throwable, the
      // output written so far is discarded if the writer is buffered, and the page context then
      // handles the error.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, so the page context returns to the factory even after a failure.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
