/*
 * Serves a popup page with a form that posts to /ChangeRDSSettings.do, carrying the hidden wsId
 * and resourceIds fields and a true/false choice for the prompt property. The single request
 * method, _jspService, first writes the shared head: scripts, styles, logging setup and the user
 * and application JSON. It skips that head when an earlier page in the same request has already
 * written it. It then shows the status messages found in request attributes and renders the form
 * through the four Struts tag helper methods. When a save succeeded, it appends a script that
 * hands the message to the opener window and closes the popup. Tag handlers come from pools that
 * _jspInit creates and _jspDestroy releases.
 */
package org.apache.jsp.asset;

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
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * A page servlet whose output comes entirely from _jspService. Its tag pools are per-instance
 * fields shared by all requests, so only the pool objects may hold state between calls.
 */
@SuppressWarnings("all")
public final class ChangeRDSSettings_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp. getDependants hands this map to the
   * container, which can use it to see whether an included fragment changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants = new HashMap<>(3);

  static {
    _jspx_dependants.put("/jsp/ClientLogger.jspf", 1554989159000L);
    _jspx_dependants.put("/asset/OperationStatus.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", 1554989159000L);
  }

  /**
   * One pool per combination of Struts tag class and attribute set used on the page. Every handler
   * taken with get must be given back with reuse on every exit path, including the early returns.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_radio_value_styleId_property_onfocus_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request. _jspService and the helper methods assume all four pools are
   * non-null, so they must be built here.
   */
  public void _jspInit() {
    _jspx_tagPool_html_form_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_radio_value_styleId_property_onfocus_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Frees the pooled handlers when the servlet is taken out of service.
   */
  public void _jspDestroy() {
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_html_hidden_property_nobody.release();
    _jspx_tagPool_html_radio_value_styleId_property_onfocus_nobody.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.release();
  }

  /**
   * Writes the whole page into a buffered writer, in this order: head, status messages, form,
   * closing script. Any throwable other than SkipPageException goes to the catch block, which
   * clears the unflushed buffer and hands the error to the page context. The finally block
   * releases the page context on every path, including the early returns after SKIP_PAGE.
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
      // Arguments: no error page URL, a session is needed, an 8192-byte buffer, and autoflush on.
      // Because the output is buffered, the catch block can still discard a partial page if less
      // than one buffer has been flushed.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n\n\n\n\n");
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	// These two objects feed the rest of the head. sdp_user_obj supplies the user fields and
	// DIRECTION, and both are later serialized into client-side JSON.
	JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
	JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
	sdp_app_obj.getBoolean("IS_MSP");
	XSSEncoder xssEncoder = XSSEncoder.getInstance();
    String loginname = null;
    Long userID = null ;
    String utype = null;
	Long accountID = null;
	Long sdUserId = null;
	String sdUserType = null;
	String userType = null;
	String isFirstLogin = (String) session.getAttribute("isFirstLogin");
	HeaderAccount mspHeaderAcc = null;
	// If any of these keys is missing, org.json throws and the empty catch skips the remaining
	// assignments. For example, a missing ACCOUNT_ID leaves userID, utype and userType null, so
	// the technician check below fails.
	try {
			sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
			sdUserType = sdp_user_obj.getString("USERTYPE");
			loginname = sdp_user_obj.getString("LOGINNAME");
			accountID = sdp_user_obj.getLong("ACCOUNT_ID");

			userID = sdUserId;
			utype = sdUserType;
			userType = utype;
	} catch (Exception ex) {}
	// Only technician users get LICENSE_INFO added. It then reaches the browser through
	// parent.sdp_app.
	if("technician".equalsIgnoreCase(userType)) {
		sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
	}
	new SDRequestWrapper(request);
	SDResourceBundle bnd  = new SDResourceBundle(request);
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	String  buildNum = SDDataManager.getInstance().getBuildNumber();
	ServiceDeskUtil.getSDAuthorizationUtil();

	String tabNameForCss = (String) request.getAttribute("tabName");
	String isNewPage = (String) request.getAttribute("isNewPage");
	String fromIframe = (String) request.getAttribute("fromIframe");
    ResourcesUtil.getInstance().getLocale(request);
	// This getString sits outside the inner try. A user object without DIRECTION throws a
	// JSONException, which goes to the outer catch and the page error handling.
	String clientDirection = sdp_user_obj.getString("DIRECTION");
	// Avoid loading js and css twice.
	if(request.getAttribute("JS_CSS_LOADED") == null){
		// The MSP branch loads the MSP scripts and styles and sets the JavaScript flags from
		// configuration. The other branch writes fixed values: onhold schedule mandatory true, MSP
		// false, topic groups false.
		boolean isMSPLicense = ServiceDeskUtil.getInstance().isMSPLicense();
		if(isMSPLicense){
		Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION" ,"TOPICGROUP");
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

    // Picks the right-to-left stylesheet only when DIRECTION is exactly "RTL". Any other value,
    // including "rtl" in lower case, gets the default stylesheet.
    if (clientDirection.equals("RTL")){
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
        out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
        // JspWriter.print writes a null Boolean as the text null, so a missing config value turns
        // into a JavaScript null rather than false.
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
	// The browser logger level comes from the parent of this named logger. If the parent has no
	// explicit level, getLevel returns null, "null" is printed, and the script keeps its default.
	Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	Logger parentLogger = defLogger.getParent();
	Level curLev = parentLogger.getLevel();
	Long userIDCl = null;
	// The user id for the client logger comes from the current credential first. Only without a
	// credential is the USERID request parameter used.
	Credential cred = AuthUtil.getUserCredential();
	if(cred!=null)
		userIDCl = cred.getUserId();
	else
	{
		String user  = request.getParameter("USERID");
		// The parameter is used only if it is non-empty, is not the text "null" and has no "@".
		// For example "42" gives 42, "abc" hits NumberFormatException and leaves null, and "a@b"
		// is skipped. A null id prints as var userID = null;.
		if(user!=null  && !user.equals("") && !user.equals("null") && !user.contains("@"))
		{
			try{
				userIDCl = new Long(user);
			}catch(NumberFormatException nfe){}
		}
		else
			userIDCl = null;
	}

	out.write("\n<script>\n");
	out.write("var curLevStr = '");
	out.print(curLev);
	out.write("';\n");
	out.write("//Level.INFO is stored as default..\n");
	// 800 is the fallback used when curLevStr matches no name in levelVals, for example when it is
	// "null".
	out.write("var curLev = 800;\n");
	out.write("\n");
	// The level names map to numbers. The loop below looks up curLevStr by exact, case-sensitive
	// name: "WARNING" sets curLev to 900, while "Warning" leaves 800.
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
	out.write('\n');
	out.write("    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
	out.print(AssetUtil.date_format);
	out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
	// isNewpage feeds isNewUIPage below. That function returns true when the page URL contains
	// /BarcodeScanAction.do or isNewpage contains 'true'.
	out.print(xssEncoder.encodeJS(isNewPage));
	out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
	// The system property is printed inside quotes twice. The script turns enableEncoding off only
	// when the value is "false" or "no". An unset property prints "null", so encoding stays on.
	out.print(System.getProperty("disable.xss.encode"));
	out.write("' == \"false\" || '");
	out.print(System.getProperty("disable.xss.encode"));
	out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
	// fromIframe is written as a bare JavaScript expression. A missing attribute prints null, the
	// test below fails, and fromIframe keeps its earlier value.
	out.print(fromIframe);
	out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
	out.print(buildNum);
	out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
	out.print(buildNum);
	out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
	// Each JSONObject is turned into text with String.valueOf and encoded for JavaScript, so it
	// can sit inside a single-quoted literal that JSON.parse turns back into an object on the
	// parent window.
	out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
	out.write("');\n    parent.sdp_app= JSON.parse('");
	out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
	out.write("');\n    var isCMDB = '");
	out.print(isCMDBEnabled);
	out.write("';\n        includeSDPStyle('");
	// Both include calls get the context path from the server and the locale, build number and
	// direction from the objects just parsed. The order matters: parent.sdp_user and
	// parent.sdp_app must be set first.
	out.print(request.getContextPath());
	out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
	out.print(request.getContextPath());
	out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");

	// Marks the head as written for the rest of this request. It must stay the last step of the
	// guarded block, or an include partway through could write the head twice.
	request.setAttribute("JS_CSS_LOADED", "true");
}
      // Two jQuery plugins, defined only if jQuery is present. formToJSON folds a serialized form
      // into an object and turns repeated names into arrays: a=1, a=2, b=empty gives {a:["1","2"],
      // b:""}. sortSelectBox takes out the "" and "-1" placeholder options and puts them back
      // first, in that order. It then appends the rest sorted case-insensitively and selects the
      // first option.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
// The DC integration script loads only when all three hold: the Assets module is enabled, DC
// settings are enabled, and this is not an asset build.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled()  &&  !ServiceDeskUtil.getInstance().isAssetBuild()){
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}
      out.write("\n\n\n<title>");
      out.print(SDDataManager.getInstance().getProductName(request));
      // The head script: before submit, validateForm1 copies the opener's selected resources into
      // the hidden resourceIds field. Any error, such as a missing opener, is caught and the
      // function still returns true, so the form is submitted with the field as it was.
      out.write("</title>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">\n\n\n<script language=\"JavaScript\" type=\"text/JavaScript\">\n\n\nfunction validateForm1()\n{\n\ttry{\n\t\tvar resourceIds = window.opener.getSelectedResources();\n\t\tdocument.ChangeRDSSettings.resourceIds.value = resourceIds;\n\t}\n\tcatch(e)\n\t{\n\t\t//alert(e);\n\t}\n\treturn true;\n\t\n}\n\n</script>\n\n\n</head>\n\n\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n<!-- ############## Tags for JavaScript Error ################## -->\n\n");
 String isConfigured =(String)request.getAttribute("isConfigured"); 
 String  isFromListView =(String)request.getAttribute("isFromListView"); 
System.out.println("isConfigured :"+isConfigured);
// Refreshes the opener's list view only when isConfigured is exactly "true" and isFromListView is
// present, whatever its value. Errors from a missing opener are caught in the script.
if(isConfigured != null && isConfigured.equals("true") && isFromListView != null){ 

      out.write("\n\t<script>\n\t\ttry{\n\t\t\twindow.opener.refreshView();\n\t\t}catch(e){\n\t\t\t//alert(e);\n\t\t}\n\t</script>\n");
} 
      out.write("\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" bgcolor=\"#FFFFFF\">\n  <tr>\n    <td valign=\"top\" > \n\t<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr> \n\t\t<td valign=\"middle\" class=\"tableHead\">");
        out.print(bnd.getString("sdp.inventory.listview.rdsprompt"));
        out.write("\n          </td>\n  </tr>\n  <tr>\n\t  <td align=\"center\" >\n\t<div id=\"oprMessage\">\t\t\t\n\t\t\t\t<table>\n\t\t\t\t\t<div id=\"myId\">\n\t\t\t\t\t\t");
        out.write("\n\n\n\n \n<!--script language=\"javascript\" type=\"text/javascript\" src=\"/scripts/common.js?");
        out.print(buildNum);
        out.write("\"></script-->\n<!-- For success message - start -->\n");
 // Each status attribute below is checked on its own, so several boxes can appear in one response.
 // The success and simple variants test only for null. The failed, info and warning boxes also
 // treat the literal text "null" as absent.
 if(request.getAttribute("operation_success")!=null) { 
        out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t");
 System.out.println("111111111"); 
        out.write("\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"success_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"successbox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-greenicon-yes\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
        out.print(String.valueOf( request.getAttribute("operation_success")));
        out.write("</td><!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('success_message');\" class=\"fontBlack\" title=\"");
        out.print(bnd.getString("sdp.common.operation.status.hide"));
        out.write("\"><img src=\"/images/info-closebtn.gif\"  width=\"11\" height=\"11\" border=\"0\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
 } 
        out.write("\n<!--/logic:present-->\n<!-- For success message - end -->\n\n<!-- For error message - start -->\n");
 // toString is called only after the null test, so an absent attribute cannot throw here.
 if(request.getAttribute("operation_failed")!=null && !"null".equals(request.getAttribute("operation_failed").toString())) { 
        out.write("\n<!--logic:present scope=\"request\" name=\"operation_failed\"-->\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"error_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"failurebox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-redicon-no\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
        out.print(String.valueOf( request.getAttribute("operation_failed")));
        out.write("</td><!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('error_message');\" class=\"fontBlack\" title=\"");
        out.print(bnd.getString("sdp.common.operation.status.hide"));
        out.write("\"><img src=\"/images/info-closebtn.gif\"  width=\"11\" height=\"11\" border=\"0\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
 } 
        out.write("\n<!--/logic:present-->\n<!-- For error message - end -->\n\n<!-- For info message - start -->\n");
 if(request.getAttribute("operation_info")!=null && !"null".equals(request.getAttribute("operation_info").toString())) { 
        out.write("\n<!--logic:present scope=\"request\" name=\"operation_info\"-->\n\t\t");
 System.out.println("33333333333333333"); 
        out.write("\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"info_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"infobox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-green-icon\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
        out.print(String.valueOf( request.getAttribute("operation_info")));
        out.write("</td><!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('info_message');\" class=\"fontBlack\" title=\"");
        out.print(bnd.getString("sdp.common.operation.status.hide"));
        out.write("\"><img src=\"/images/info-closebtn.gif\" border=\"0\"  width=\"11\" height=\"11\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
 } 
        out.write("\n<!--/logic:present-->\n<!-- For info message - end -->\n\n<!-- For warning message - start -->\n");
 if(request.getAttribute("operation_warning")!=null && !"null".equals(request.getAttribute("operation_warning").toString())) { 
        out.write("\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"warning_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"infobox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-warn-icon\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
        out.print(String.valueOf( request.getAttribute("operation_warning")));
        out.write("</td><!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('warning_message');\" class=\"fontBlack\" title=\"");
        out.print(bnd.getString("sdp.common.operation.status.hide"));
        out.write("\"><img src=\"/images/info-closebtn.gif\" border=\"0\"  width=\"11\" height=\"11\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
 } 
        out.write("\n<!-- For warning message - end -->\n\n<!-- For simple success message - start -->\n");
 // The simple variants render as alert divs with a close button that calls hideSimple, not as
 // table rows like the boxes above.
 if(request.getAttribute("operation_success_simple")!=null) { 
        out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_success_message\" class=\"alert alert-success\">\n                                    <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
        out.write("\n                                    <span>");
        out.print(String.valueOf( request.getAttribute("operation_success_simple")));
        out.write("</span><!-- NO OUTPUTENCODING -->\n\t\t\t\t</div>\n");
 } 
        out.write("\n<!--/logic:present-->\n<!-- For simple success message - end -->\n\n<!-- For simple error message - start -->\n");
 if(request.getAttribute("operation_failed_simple")!=null) { 
        out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_failed_message\" class=\"alert alert-danger\">\n                                            <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
        out.write("\n                                            <span>");
        out.print(String.valueOf( request.getAttribute("operation_failed_simple")));
        out.write("</span><!-- NO OUTPUTENCODING -->\n\t\t\t\t</div>\n");
 } 
        out.write('\n');
 if(request.getAttribute("file_size_limit_exceeded")!=null) { 
        out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_failed_message\" class=\"alert alert-danger\">\n                                    <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
        out.write("\n                                    <span>");
        out.print(String.valueOf( request.getAttribute("file_size_limit_exceeded")));
        out.write("</span><!-- NO OUTPUTENCODING -->\n\t\t\t\t</div>\n");
 } 
        out.write("\n<!--/logic:present-->\n<!-- For simple error message - end -->\n\n<!-- For simple success message - start -->\n");
 if(request.getAttribute("operation_info_simple")!=null) { 
        out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_success_message\" class=\"alert alert-info\">\n                                                <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
        out.write("\n                                                <span>");
        out.print(String.valueOf( request.getAttribute("operation_info_simple")));
        out.write("</span><!-- NO OUTPUTENCODING -->\t\t\t\t\t\t                                                \n\t\t\t\t</div>\n");
 } 
        out.write("\n\n<!-- For info message - start -->\n");
 // license_failed only decides whether this box is shown. The count shown comes from the separate
 // licensefailed attribute and from the license properties.
 if(request.getAttribute("license_failed")!=null) { 
        out.write("\n<!--logic:present scope=\"request\" name=\"license_failed\"-->\n\t\t");
 System.out.println("444444444444"); 
        out.write("\n\t\t<tr><td>&nbsp;</td></tr>\n\t\t<tr>\n\t\t\t<td class=\"pad10\">\n\t\t\t\t<div id=\"info_message\" >\n\t\t\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\" class=\"licenceNotification\" >\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td valign=\"middle\" class=\"fontblackBold\" id=\"topbg\">\n\t\t\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t\t\t<td> ");
        out.print(bnd.getString("sdp.inventory.operationstatus.lisencemax"));
        out.write(" ! </td>\n\t\t\t\t\t\t\t\t\t\t<td class=\"alignRight\"><a href=\"javascript:ShowHide('info_message')\" id=\"normal\"><img border=\"0\" src=\"/images/info-closebtn.gif\" alt=\"");
        out.print(bnd.getString("sdp.home.hide"));
        out.write("\" title=\"");
        out.print(bnd.getString("sdp.home.hide"));
        out.write("\" /></a></td>\n\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");
	// allowedWS starts as the NoOfDevices license property. In IT360 mode an ALLOWED_COUNT from
	// the asset license category replaces it, unless the trimmed value is "-1". For example "50"
	// shows 50, and " -1 " keeps NoOfDevices.
	Properties licenseProps = ServiceDeskUtil.getInstance().getLicenseProperties();
	String allowedWS = (String)licenseProps.get("NoOfDevices"); 
	String licenseFailed =(String) request.getAttribute("licensefailed");
	if(ServiceDeskUtil.isIT360()){
		Properties licCategProps = AssetUtil.getLicCategProps("ASSET");
		if(licCategProps != null && licCategProps.containsKey("ALLOWED_COUNT")){
			String value = licCategProps.getProperty("ALLOWED_COUNT");
			if(value != null && !value.trim().equals("-1")){
				allowedWS  = value;
			}
		}
	}
	// When licensefailed is set, the added count is totalCount minus licensefailed: "10" and "3"
	// give "7", shown as 7 out of 10. A missing or non-numeric totalCount throws
	// NumberFormatException and goes to the page error handling.
	if(licenseFailed!=null) {
	String totalCountOfDevices =(String) request.getAttribute("totalCount");
	String addedDevices =(new Long(totalCountOfDevices).longValue()-new Long(licenseFailed).longValue())+""; //subtract failed list of results from total number of devices
	 
      out.write("\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td align=\"center\" valign=\"middle\">");
        out.print(bnd.getString("sdp.common.only"));
        out.write(" <strong><span id =\"redtext\">");
        out.print(XSSEncoder.getInstance().encodeHTML(addedDevices));
        out.write("</span></strong> ");
        out.print(bnd.getString("sdp.inventory.operationstatus.outof"));
        out.write(" <strong><span id =\"redtext\">");
        out.print(XSSEncoder.getInstance().encodeHTML(totalCountOfDevices));
        out.write("</span></strong> ");
        out.print(bnd.getString("sdp.inventory.operationstatus.itadded"));
        out.write("</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");
 } 
        out.write("\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td align=\"center\" valign=\"middle\" id=\"content\" > ");
        out.print(bnd.getString("sdp.inventory.operationstatus.maxout"));
        out.write(" <strong><span id =\"redtext\">");
        out.print(XSSEncoder.getInstance().encodeHTML(allowedWS));
        out.write("</span></strong> ");
        out.print(bnd.getString("sdp.inventory.operationstatus.itassets"));
        out.write(".\n\t\t\t\t\t\t\t");
        out.print(bnd.getString("sdp.inventory.operationstatus.uppgradelicense"));
        out.write("<br /> <br />\n\t\t\t\t\t\t\t");
 // The purchase and register links appear only outside IT360 mode. The maximum-count message above
 // is shown in both modes.
 if(!ServiceDeskUtil.isIT360()){ 
        out.write("\n\t\t\t\t\t\t\t<span id=\"normal\">");
        out.print(bnd.getString("sdp.inventory.operationstatus.purchase"));
        out.write(" <a href=\"javascript:NewWindow('jsp/Feedback.jsp','feedback','500','400','No','center')\">sales@company.example</a>\n\t\t\t\t\t\t\t");
        out.print(bnd.getString("sdp.inventory.operationstatus.alreadypurchase"));
        out.write(" <a href=\"javascript:NewWindow('jsp/Register.jsp','register','625','450','no','center')\">");
        out.print(bnd.getString("sdp.home.click"));
        out.write("</a></span>\n\t\t\t\t\t\t\t");
 } 
        out.write("\t\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t</table>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr><td>&nbsp;</td></tr>\n");
 } 
        out.write("\n<!--/logic:present-->\n<!-- For info message - end -->\n\n");
out.write('\n');
out.write('\n');

      out.write("\n\t\t\t\t\t</div>\n\t\t\t\t</table>\t\t\t      \t\t\n\t\t\t</div>\n\t\t</td>\n\t</tr>\n\n        <tr> \n          <td height=\"0\" valign=\"top\">\n\t");
      //  html:form
      org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_action.get(org.apache.struts.taglib.html.FormTag.class);
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setAction("/ChangeRDSSettings.do");
      final int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n\t <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n\n\t\t");
          // Each helper returns true when its tag asked to skip the rest of the page. The method
          // then returns at once, and the finally block still releases the page context.
          if (_jspx_meth_html_hidden_0(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write('\n');
          out.write('\t');
          out.write('\t');
          if (_jspx_meth_html_hidden_1(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\n              <tr> \n\t\t      <td valign=\"top\" class=\"pad10\"><table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" bgcolor=\"#FFFFFF\">\n\t\t\t\t      <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" >\n\t\t\t<tr>\n\t\t\t\t<td>\n\t\t\t\t\t");
          out.print(bnd.getString("sdp.inventory.listview.rdspromptnote"));
          out.write("\n\t\t\t\t\t</td>\t\n\t\t\t</tr>\n\t\t\t</table>\n\t\t\t</td>\n\t\t\t</tr>\n\t\t<tr><td width=\"100%\" height=\"30\" valign=\"top\"   >\n\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" >\n\t\t\t<tr>\n\t\t\t\t<td align=\"center\">\n\t\t\t\t\t");
          // The two radios that follow share the prompt property, so they form one group. Struts
          // checks the one whose value matches the bean's current prompt.
          if (_jspx_meth_html_radio_0(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write(' ');
          out.print(bnd.getString("sdp.asset.rdssettings.prompt"));
          out.write("&nbsp&nbsp ");
          out.write("\n\t\t\t\t\t\t");
          if (_jspx_meth_html_radio_1(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.print(bnd.getString("sdp.asset.rdssettings.noprompt"));
          out.write("\n\t\t\t\t</td>\t\n\t\t\t</tr>\n\t\t\t</table>\n\t\t</td></tr>\n\n                    <tr class=\"formSubmitBG\"> \n                      <td align=\"center\" colspan=\"2\" style=\"border:none;\"> \n                            \n                           <label>");
          //  html:submit
          org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_0 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.get(org.apache.struts.taglib.html.SubmitTag.class);
          _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
          _jspx_th_html_submit_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_submit_0.setProperty("save");
          _jspx_th_html_submit_0.setStyleClass("btn btn-primary");
          _jspx_th_html_submit_0.setTitleKey("sdp.common.save");
          _jspx_th_html_submit_0.setOnclick("javascript:validateForm1();");
          final int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
          if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_submit_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_html_submit_0.doInitBody();
            }
            do {
              out.write("\n\t\t\t");
              out.print(bnd.getString("sdp.common.save"));
              out.write("   \n                        ");
              int evalDoAfterBodySubmit = _jspx_th_html_submit_0.doAfterBody();
              if (evalDoAfterBodySubmit != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_submit_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.reuse(_jspx_th_html_submit_0);
            return;
          }
          _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.reuse(_jspx_th_html_submit_0);
          out.write("</label>&nbsp;                    \n\t\t\t    <label><input name=\"Cancel\" type=\"button\" class=\"btn btn-default\" id=\"reset2224\" title=\"");
          out.print(bnd.getString("sdp.common.cancel"));
          out.write("\" value=\"");
          out.print(bnd.getString("sdp.common.cancel"));
          out.write("\" onClick=\"window.close()\"></label>\n</td>\n                    </tr>\n                  </table></td>\n              </tr>\n            </table>\n\t\t");
          // The form body is written once unless the form tag asks to evaluate it again.
          int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
        return;
      }
      _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
      out.write("\n\t</td>\n        </tr>\n      </table>\n</td>\n  </tr>\n</table>\n\n</body>\n</html>\n");
 
		// Runs after the page markup, so the oprMessage element already exists. It copies the
		// message into the opener's "message" element, or into "oper_stat" when that is absent,
		// then closes the popup.
		String saveSuccess = (String)request.getAttribute("operation_success");
		if(saveSuccess != null){
      out.write("\n<script>\n\n\t\tvar msg = document.getElementById(\"oprMessage\").innerHTML;\n\t\tif(window.opener.document.getElementById(\"message\")!=null && window.opener.document.getElementById(\"message\")!=undefined){\n\t\t\twindow.opener.document.getElementById(\"message\").innerHTML=msg;\n\t\t}else{\n\t\t\twindow.opener.document.getElementById(\"oper_stat\").innerHTML=msg;\n\t\t}\n\t\twindow.close();\n\t\n</script>\n");
 	 } 
      out.write('\n');
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page silently. For any other throwable, unflushed output is
      // dropped; an IOException from clearBuffer, thrown when output was already flushed, is
      // ignored. The error is then handed to the page context.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early returns after SKIP_PAGE, so the page context is
      // always given back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders the hidden wsId input with the value taken from the form bean. Returns true only when
   * the tag's doEndTag asks to skip the page; the handler goes back to the pool on both paths.
   */
  private boolean _jspx_meth_html_hidden_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {

    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_0 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_0.setProperty("wsId");
    _jspx_th_html_hidden_0.doStartTag();
    if (_jspx_th_html_hidden_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_0);
      return true;
    }
    _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_0);
    return false;
  }

  /**
   * Renders the hidden resourceIds input. validateForm1 overwrites its value in the browser before
   * submit, so what is posted may differ from the bean value rendered here.
   */
  private boolean _jspx_meth_html_hidden_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {

    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_1 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_1.setProperty("resourceIds");
    _jspx_th_html_hidden_1.doStartTag();
    if (_jspx_th_html_hidden_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_1);
      return true;
    }
    _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_1);
    return false;
  }

  /**
   * Renders the radio with value "true" for prompt. onfocus calls blur, so the button never keeps
   * keyboard focus.
   */
  private boolean _jspx_meth_html_radio_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {

    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:radio
    org.apache.struts.taglib.html.RadioTag _jspx_th_html_radio_0 = (org.apache.struts.taglib.html.RadioTag) _jspx_tagPool_html_radio_value_styleId_property_onfocus_nobody.get(org.apache.struts.taglib.html.RadioTag.class);
    _jspx_th_html_radio_0.setPageContext(_jspx_page_context);
    _jspx_th_html_radio_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_radio_0.setProperty("prompt");
    _jspx_th_html_radio_0.setValue("true");
    _jspx_th_html_radio_0.setStyleId("radio12");
    _jspx_th_html_radio_0.setOnfocus("this.blur()");
    _jspx_th_html_radio_0.doStartTag();
    if (_jspx_th_html_radio_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_radio_value_styleId_property_onfocus_nobody.reuse(_jspx_th_html_radio_0);
      return true;
    }
    _jspx_tagPool_html_radio_value_styleId_property_onfocus_nobody.reuse(_jspx_th_html_radio_0);
    return false;
  }

  /**
   * Renders the radio with value "false" for the same prompt property. Because the property is
   * shared with the "true" radio, the browser lets only one of the two be selected.
   */
  private boolean _jspx_meth_html_radio_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {

    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:radio
    org.apache.struts.taglib.html.RadioTag _jspx_th_html_radio_1 = (org.apache.struts.taglib.html.RadioTag) _jspx_tagPool_html_radio_value_styleId_property_onfocus_nobody.get(org.apache.struts.taglib.html.RadioTag.class);
    _jspx_th_html_radio_1.setPageContext(_jspx_page_context);
    _jspx_th_html_radio_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_radio_1.setProperty("prompt");
    _jspx_th_html_radio_1.setValue("false");
    _jspx_th_html_radio_1.setStyleId("radio12");
    _jspx_th_html_radio_1.setOnfocus("this.blur()");
    _jspx_th_html_radio_1.doStartTag();
    if (_jspx_th_html_radio_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_radio_value_styleId_property_onfocus_nobody.reuse(_jspx_th_html_radio_1);
      return true;
    }
    _jspx_tagPool_html_radio_value_styleId_property_onfocus_nobody.reuse(_jspx_th_html_radio_1);
    return false;
  }
}
