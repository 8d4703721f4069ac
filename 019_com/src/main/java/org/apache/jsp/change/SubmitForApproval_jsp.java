/*
 * Serves a popup that sends a change for approval by mail. It checks that the change module is
 * enabled, writes the shared page head with scripts and styles once per request, then checks the
 * canEdit and CHANGEID parameters before loading the users the change is submitted to. Their
 * e-mail addresses and user ids are joined into comma-separated lists, and the page stops with a
 * message when no address is found. A request whose SUBMIT parameter is "send" passes those lists
 * with the posted subject and description to the approval submission; any other request renders a
 * form whose hidden SUBMIT field posts back into that path.
 */
package org.apache.jsp.change;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.ProblemAndChangeUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.json.JSONObject;

/**
 * A JSP page class run by the Jasper runtime, which calls _jspInit once and then _jspService for
 * each request; all page logic lives in _jspService.
 */
public final class SubmitForApproval_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a long value, filled once in the static block and returned
   * unchanged by getDependants.
   */
  private static java.util.Map<String,Long> _jspx_dependants;

  static {
    _jspx_dependants = new HashMap<String,Long>(3);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/CheckChangeLicense.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Set in _jspInit from the servlet context's JSP application context; _jspService does not read
   * it.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Hands the runtime the static dependency map built in the static block, so every instance
   * returns the same map.
   */
  public java.util.Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs before any request is served, so both fields are ready when _jspService starts;
   * getServletConfig must already be available here.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Renders the page in one pass through a buffered JspWriter; each branch below either returns
   * early or falls through to the trailing newline, and the finally block releases the page
   * context on every path.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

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
      // Standard page-context arguments: no error page URL, a session is required, an
      // 8192-character buffer and autoflush on; the buffer lets the catch block discard output
      // that has not been flushed yet.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Because the page context was asked for a session, this is non-null, so the
      // session.getAttribute call below does not fail on a missing session.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      ResourceBundle bundle = ResourcesUtil.getInstance().getResourceBundle(request);
      // When the change module is off, nothing else on the page runs: the error page is included
      // and the method returns before any HTML head is written.
      if (!ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")) {
        out.write("\n");
        out.write("\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n");
        out.write("\t");
        // The target has no '?', so '?' is chosen and the URL becomes
        // /jsp/AuthError.jsp?ErrorMsg=<encoded license message>&module= with an empty module
        // value; false means the writer is not flushed before the include.
        JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp"+("/jsp/AuthError.jsp".indexOf('?')>0? '&': '?') + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.change.license.error")), request.getCharacterEncoding())+ "&" + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
        out.write('\n');
        out.write('\t');
        return;
      }
      out.write('\n');
      out.write('\n');
      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
      JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
      sdp_app_obj.getBoolean("IS_MSP");
      XSSEncoder xssEncoder = XSSEncoder.getInstance();
      String loginname = null;
      Long userID = null;
      String utype = null;
      Long accountID = null;
      Long sdUserId = null;
      String sdUserType = null;
      String userType = null;
      String isFirstLogin = (String) session.getAttribute("isFirstLogin");
      HeaderAccount mspHeaderAcc = null;
      // All four getters run before any of userID, utype or userType is set, so one missing key
      // leaves all three null while the getters that already ran keep their values.
      try {
        sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
        sdUserType = sdp_user_obj.getString("USERTYPE");
        loginname = sdp_user_obj.getString("LOGINNAME");
        accountID = sdp_user_obj.getLong("ACCOUNT_ID");
        userID = sdUserId;
        utype = sdUserType;
        userType = utype;
      } catch (Exception ex) {
        // incomplete user details leave the fields unset
      }
      // A null userType gives false here, so license details are added only for a technician whose
      // details loaded; they then go to the browser inside parent.sdp_app further down.
      if ("technician".equalsIgnoreCase(userType)) {
        sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
      }
      new SDRequestWrapper(request);
      SDResourceBundle bnd = new SDResourceBundle(request);
      boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
      String buildNum = SDDataManager.getInstance().getBuildNumber();
      SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
      String tabNameForCss = (String) request.getAttribute("tabName");
      String isNewPage = (String) request.getAttribute("isNewPage");
      String fromIframe = (String) request.getAttribute("fromIframe");
      ResourcesUtil.getInstance().getLocale(request);
      String clientDirection = sdp_user_obj.getString("DIRECTION");
      // Guards the whole script and style block so it is written once per request; another page
      // that includes this one after writing the block skips it, because the attribute is set once
      // the block ends.
      if (request.getAttribute("JS_CSS_LOADED") == null) {
        ServiceDeskUtil.getInstance();
        // MSP licenses get their own scripts, a direction-specific stylesheet and the real flag
        // values; otherwise the same three JavaScript flags are written with fixed values.
        if (ServiceDeskUtil.isMSPLicense()) {
          Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
          Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
          out.write("\n");
          out.write("  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
          out.print(buildNum);
          out.write("\"></script>\t");
          out.write("\n");
          out.write("  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
          out.print(buildNum);
          out.write("\"></script>\t");
          out.write("\n");
          out.write("  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
          out.print(buildNum);
          out.write("\"></script>  ");
          out.write("\n");
          out.write("        ");
          if (clientDirection.equals("RTL")) {
            out.write("\n");
            out.write("        <link href=\"/style/sdmspstyle-rtl.css?build=");
            out.print(buildNum);
            out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
            out.write(" \t\t");
          } else {
            out.write("\n");
            out.write("        <link href=\"/style/sdmspstyle.css?build=");
            out.print(buildNum);
            out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
            out.write("\t\t ");
          }
          out.write("\n");
          out.write("  <!--as of now included cti-integ.css here till sdp releases cti  -->\n");
          out.write("  <link href=\"/style/cti-integ.css?build=");
          out.print(buildNum);
          out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
          out.write("<script>\n");
          out.write("var isOnholdScheduleMandatory = ");
          out.print(onholdScheduleMandatory);
          out.write(";\n");
          out.write("var isTopicGroupEnabled = ");
          out.print(topicGroupEnabled);
          out.write(";\n");
          out.write("var isMSP = true; </script>\n");
          out.write("    ");
        } else {
          out.write("\n");
          out.write("        <script>\n");
          out.write(" \t    var isOnholdScheduleMandatory = true;\n");
          out.write("\t    var isMSP = false;\n");
          out.write("\t    var isTopicGroupEnabled = false;\n");
          out.write("</script>\n");
          out.write("    ");
        }
        out.write("\n");
        out.write("    <!-- CWF START -->\n");
        out.write("    ");
        out.write('\n');
        out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
        out.print(buildNum);
        out.write("\"></script>\n");
        Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
        // The parent logger's level can be null; it then prints as 'null', matches no name in the
        // script's table, and the browser keeps the default value 800.
        Level curLev = defLogger.getParent().getLevel();
        Long userIDCl = null;
        // The logged-in credential wins; the USERID request parameter is consulted only when no
        // credential is present.
        Credential cred = AuthUtil.getUserCredential();
        if (cred != null) {
          userIDCl = cred.getUserId();
        } else {
          String user = request.getParameter("USERID");
          // Skips empty, "null" and e-mail-style values: "42" gives 42 and "a@b" gives null, but a
          // non-numeric value such as "abc" throws NumberFormatException, which reaches the outer
          // catch and the page-exception handler.
          if (user != null && !user.equals("") && !user.equals("null") && !user.contains("@")) {
            userIDCl = new Long(user);
          }
        }
        out.write("\n<script>\nvar curLevStr = '");
        out.print(curLev);
        // The script maps the logger level's name to a number by scanning levelVals, e.g. 'FINE'
        // sets curLev to 500, and stops at the first match.
        out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
        // A null id prints as the literal null, so the script gets var userID = null.
        out.print(userIDCl);
        out.write(";\n</script>\n");
        out.write("\n");
        out.write("    <!-- CWF END -->\n");
        out.write("\n");
        out.write("    <script>\n");
        out.write("    window.date_format='");
        out.print(AssetUtil.date_format);
        out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
        out.print(xssEncoder.encodeJS(isNewPage));
        out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
        // An unset property prints as 'null', which equals neither "false" nor "no", so
        // enableEncoding stays true unless the property holds one of those two words.
        out.print(System.getProperty("disable.xss.encode"));
        out.write("' == \"false\" || '");
        out.print(System.getProperty("disable.xss.encode"));
        out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
        // The attribute is written as a bare JavaScript expression: "true" becomes the boolean
        // true and sets fromIframe, while a missing attribute prints null and leaves it alone.
        out.print(fromIframe);
        out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
        out.print(buildNum);
        out.write("\"></script>\n");
        out.write("    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
        out.print(buildNum);
        out.write("\"></script>\n");
        out.write("    <script>\n");
        out.write("    parent.sdp_user= JSON.parse('");
        // Both objects are turned into strings, JS-encoded and parsed in the browser into
        // parent.sdp_user and parent.sdp_app; the includeSDPStyle and includeSDPScripts calls
        // below read LOCALE, BUILD_NUMBER and DIRECTION from them.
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
        // Set only after the block is written, so a second pass through this page within the same
        // request skips the block.
        request.setAttribute("JS_CSS_LOADED", "true");
      }
      out.write("\n");
      out.write("<script>\n");
      // Both helpers are defined only when jQuery is loaded. formToJSON turns repeated field names
      // into arrays, e.g. two fields named a holding 1 and 2 give {a:["1","2"]}.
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
      // sortSelectBox takes out the placeholder options with values -1 and "", sorts the rest by
      // lower-cased text, puts back "" first and -1 second, and selects the first option. For
      // example, options (-1 "Select", "Banana", "apple") become "Select", "apple", "Banana", with
      // "Select" selected.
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
      // The integration script is added only when the Assets module and the DC settings are both
      // on and the build is not an asset build.
      if (ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()) {
      out.write("\n");
      out.write("  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
} 
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      
// Chooses the editor mode passed to SDP_CreateHTMLArea in the body's onLoad: plain text unless
// HTML notifications are enabled.
String editType = "textmode";//NO I18N
if(ServiceDeskUtil.getInstance().isHtmlEnabledForNotification()){
	editType = "wysiwyg";//NO I18N
}
Logger logger = Logger.getLogger("com.adventnet.servicedesk.SubmitForApproval.jsp");
String canEdit = request.getParameter("canEdit");//NO I18N
logger.log(Level.FINE,"canedit::"+canEdit);
// Only an explicit value other than "false" gets past this check: null or "false" shows the
// authorization error, while "true" or any other value continues.
if(canEdit == null || (canEdit != null && canEdit.equals("false"))){
    out.write("\n");
    out.write("<table width='100%' cellpadding='3'>\n");
    out.write("    <tr>    \n");
    out.write("        <td class='rowOdd'align='center'>\n");
    out.write("            <span class=\"fontbigbold\">");
    out.print(bnd.getString("sdp.common.header.autherror"));
    out.write("</span><br><br>\n");
    out.write("        </td>\n");
    out.write("    </tr>\n");
    out.write("</table>\n");

    return;
}

// The id is only checked as a number here; it is parsed again at each later use.
String itemId = request.getParameter("CHANGEID");//NO I18N
logger.log(Level.FINE,"changeid::"+itemId);
boolean itsHack = false;
try{
    // Used only to test that the id parses: a missing parameter or a value such as "12x" throws,
    // which marks the request for the error page.
    new Long(itemId);
}
catch(Exception e){
    itsHack = true;
}
if(itsHack){
    out.write("\n");
    out.write("        ");
    JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp"+("/jsp/AuthError.jsp".indexOf('?')>0? '&': '?') + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+ "&" + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.url.parameter.parsing.error")), request.getCharacterEncoding()), out, false);
    out.write("\n");
    out.write("        ");
    return;
}

String notifyTo = request.getParameter("NOTIFY");//NO I18N
logger.log(Level.FINE,"notifyto::"+notifyTo);
ArrayList list=null;
try{
    // Each element of the returned list is later cast to String and parsed as a Long user id; a
    // null NOTIFY parameter is passed through as is.
    list =  com.calvodex.servicedesk.change.auth.AccessTheChange.getInstance().getSubmittedUserList(new Long(itemId),notifyTo);
}
catch(Exception e){
    // Only these two error codes are shown as access denied; any other exception is rethrown to
    // the outer catch and handled as a page exception.
    if(e instanceof ServiceDeskException && (((ServiceDeskException)e).getErrorCode() == 50009 || ((ServiceDeskException)e).getErrorCode() == 50010))
    {
        out.write('\n');
        out.write('\t');
        JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp"+("/jsp/AuthError.jsp".indexOf('?')>0? '&': '?') + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+ "&" + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.change.error.accessdenied")), request.getCharacterEncoding()), out, false);
        out.write('\n');
        return;
    }
    else
    {
        throw e;
    }
}

StringBuffer buffer = new StringBuffer();
StringBuffer idBuffer = new StringBuffer();
// Joins the users that have an address. For list ["5","7","9"] where user 7 has no e-mail, buffer
// becomes "a@x,c@x" and idBuffer "5,9", so the two lists always stay paired entry by entry.
for(int cnt=0; cnt < list.size(); cnt++){
    String mailId = HdServiceDeskUtil.getInstance().getUserEMailID(new Long((String)list.get(cnt)));
    logger.log(Level.FINE,"mailid::"+mailId);
    if(mailId != null && !mailId.equals(""))
    {   if (!(buffer.toString().equals("")))
        {
            buffer.append("," + mailId);
            idBuffer.append("," + list.get(cnt));
        }
        else
        {
            buffer.append(mailId);
            idBuffer.append(list.get(cnt));
        }
    }
}

// Covers both an empty user list and a list whose users all lack e-mail addresses; the page stops
// here either way.
if(buffer.length() == 0) {
    out.write("\n");
    out.write("     <BR> <Center> <H4> ");
    out.print(bnd.getString("sdp.change.approval.noEmailId"));
    out.write(" </H4> </Center>\n");
    out.write("  ");
    return;
}

// Reached when the form below posts back, since its hidden SUBMIT field holds "send"; the form has
// no action, so it posts to the current URL and CHANGEID and NOTIFY still apply.
if("send".equalsIgnoreCase(request.getParameter("SUBMIT")))//NO I18N
{
    if(HdServiceDeskUtil.getInstance().isOutgoingMailConfigured())
    {


    	try{
       		// TO and USER_IDS are rebuilt on the server from the user list, not read from the
       		// posted hidden fields; SUBJECT and DESCRIPTION come from the post and are null when
       		// absent.
       		java.util.HashMap<String, String> params = new java.util.HashMap<>();
       		params.put("TO", buffer.toString());//NO I18N
       		params.put("USER_IDS", idBuffer.toString());//NO I18N
       		params.put("SUBJECT", request.getParameter("SUBJECT"));//NO I18N
       		params.put("DESCRIPTION", request.getParameter("DESCRIPTION"));//NO I18N
       		logger.log(Level.FINE,"params::"+params);
       		com.calvodex.servicedesk.change.auth.AccessTheChange.getInstance().submitChangeForApproval(params, new Long(itemId));
    	}
    	catch(Exception e){
    	    // Any failure in the submission replaces the parent window with the mail error page
    	    // and ends the response.
    	    out.write("\n");
        out.write("            \n");
        out.write("                       <script>parent.window.open('/jsp/AuthError.jsp?module=MailSentError', '_self'); </script>\n");
        out.write("               ");
        return;
    	}
        // On success the popup closes itself and asks the opening window to switch to its approval
        // tab.
        out.write("\n");
        out.write("  <script>\n");
        out.write("    window.close();\n");
        out.write("        window.opener.changeChangeTab('approvaltab');//NO I18N\n");
        out.write("  </script>\n");
        out.write("  ");
        return;
    }
    else
    {
        out.write("\n");
        out.write("            <table width='100%' cellpadding='3'><tr><td class='rowOdd'align='center'>\n");
        out.write("        <span class=\"fontbigbold\">");
        out.print(bnd.getString("sdp.common.mail.serverErr"));
        out.write("</span><br><br>\n");

        // Users with the SDAdmin permission get a link that opens the outgoing mail settings in
        // the opener window and closes the popup; others only see a contact-the-administrator
        // message.
        if(sdpAuthUtil.isUserPermitted(request,"SDAdmin"))//NO I18N
        {
            out.write("\n");
            out.write("            <a id=\"change_approval_tolnk\" href=\"javascript:void(0)\" onclick=\" top.window.opener.location.assign('/EMailDef.do?mailType=outgoing');window.close();\"><span style=\"font-size:12px;font-weight:bold\">");
            out.print(bnd.getString("sdp.common.mail.toConfigure"));
            out.write("</span></a>\n");
        }
        else
        {
            out.write("\n");
            out.write("            <span class=\"fontbigbold\">");
            out.print(bnd.getString("sdp.common.mail.contactAdmin"));
            out.write("</span>\n");
        }
        out.write("\n");
        out.write("        </td></tr></table>\n");
        return;
    }
}
else
{


// Form branch: the head opened earlier ends here, and the body's onLoad turns the HTMLDesc
// textarea into the editor in the mode chosen by editType.
out.write("\n");
out.write("<!-- MAIN INTEG -->\n");
out.write("</head>\n");
out.write("\n");
out.write("<body onLoad=\"SDP_CreateHTMLArea('HTMLDesc',' insertimage ', '");
out.print(editType);
out.write("', 'true')\">\n");
out.write("<form name=\"NotifyForm\" method=\"post\">\n");
// The joined address and id lists written earlier are echoed into hidden fields; the send branch
// above recomputes both rather than reading them.
out.write("  <input type='hidden' value=\"");
out.print(buffer);
out.write("\" name=\"TO\"> <!-- NO OUTPUTENCODING --> \n");
out.write("  <input type='hidden' value=\"");
out.print(idBuffer);
out.write("\" name=\"USER_IDS\"> <!-- NO OUTPUTENCODING --> \n");
out.write("  <table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\">\n");
out.write("    <tr class=\"whitebgBorder\">\n");
out.write("      <td valign=\"middle\" class=\"tableHead\" colspan=\"3\">\n");
out.write("        ");
out.print(bnd.getString("sdp.change.sendforrecommondation"));
out.write("\n");
out.write("      </td>\n");
out.write("    </tr>\n");
out.write("    <tr>\n");
out.write("      <td height=\"20\" valign=\"top\" colspan=\"3\" class=\"fontBlack alignRight\">\n");
out.write("                [ <a id=\"Change_approval_close\" href=\"javascript:window.close()\" class=\"fontBlack\">");
out.print(bnd.getString("sdp.common.close"));
out.write("</a> ]\n");
out.write("      </td>\n");
out.write("    </tr>\n");
out.write("    ");

String module = request.getParameter("MODULE");//NO I18N
// Builds the default subject and description for the approval mail from the change and the
// logged-in user; userID is null when the user details failed to load. The returned map's SUBJECT
// and DESCRIPTION entries prefill the form.
HashMap<String, String> mailContent = ProblemAndChangeUtil.getInstance().composeNotificationMail(module, "Approval_Change", new Long(itemId), userID);//NO I18N
logger.log(Level.FINE,"mailcontent::"+mailContent);
String subject = mailContent.get("SUBJECT");//NO I18N
String content = mailContent.get("DESCRIPTION");//NO I18N


    out.write("\n");
    out.write("<tr class=\"fontBlack\">\n");
    out.write("  <td width=\"7%\" height=\"22\" class=\"fontBlack\"><span class=\"mandatory\">*</span> ");
    out.print(bnd.getString("sdp.common.mail.to"));
    out.write("</td>\n");
    out.write("    <td width=\"90%\" class=\"fontBlack\" style='text-decoration:none;'><a id=\"change_approval_tolst\" >");
    out.print(buffer);
    out.write("</a></td> <!-- NO OUTPUTENCODING --> \n");
    out.write("</tr>\n");
    out.write("<tr>\n");
    out.write("  <td valign=\"top\" class=\"fontBlack\" height=\"22\"><span class=\"mandatory\">*</span> ");
    out.print(bnd.getString("sdp.common.subject"));
    out.write("</td>\n");
    out.write("  ");
    out.write("\n");
    out.write("  <td valign=\"top\" colspan=\"2\"><input type=\"text\" name=\"SUBJECT\" value=\"");
    // The subject goes into a quoted attribute, so it is encoded for HTML attributes.
    out.print(xssEncoder.encodeHTMLAttribute(subject));
    out.write("\" style=\"width:99%\" class=\"formStyle\"></td>  <!-- NO OUTPUTENCODING -->\n");
    out.write("</tr>\n");
    out.write("<tr>\n");
    out.write("  <td valign=\"top\" class=\"fontBlack\">");
    out.print(bnd.getString("sdp.common.desc"));
    out.write("</td>\n");
    out.write("  <td valign=\"top\" width=\"100%\" colspan=\"2\">\n");
out.write("\t  ");
// The description is reshaped for the HTML area before it is written into the textarea that onLoad
// turns into the editor.
content = ServiceDeskUtil.getInstance().getModifiedDescForHTMLArea(content);
out.write("\n");
out.write("    <!-- MAIN INTEG -->\n");
    out.write("    <textarea id=\"HTMLDesc\" name=\"DESCRIPTION\" rows=\"17\" style=\"width:100%\" class=\"formStyleTextarea\">");
    out.print(content);
    out.write("</textarea>  <!-- NO OUTPUTENCODING --> \n");
    out.write("  </td>\n");
    out.write("</tr>\n");
    out.write("<tr>\n");
    out.write("  <td valign=\"top\" class=\"fontBlack\"> </td>\n");
    out.write("  <td width=\"100%\" valign=\"top\" colspan=\"2\">\n");
    out.write("    <input type=\"hidden\" name=\"TYPE\" value=\"PR_GEN\">\n");
    out.write("    <table width=\"100%\" border=\"0\" cellpadding=\"1\" cellspacing=\"0\">\n");
    out.write("      <tr>\n");
    out.write("        <td width=\"70\">\n");
    // The page reads the change from the CHANGEID parameter, not from this posted ITEMID field.
    out.write("          <input type=\"hidden\" name=\"ITEMID\" value=\"");
    out.print(itemId);
    out.write("\"> <!-- NO OUTPUTENCODING --> \n");
    // This hidden value is what sends the post-back into the "send" branch.
    out.write("          <input type=\"hidden\" name=\"SUBMIT\" value=\"send\">\n");
    // A plain button, so the form is sent only if checkChangeApprovalForm submits it.
    out.write("                    <input id=\"change_appvl_submit\" type=\"button\" value=\"");
    out.print(bnd.getString("sdp.common.send"));
    out.write("\" class=\"formStylebuttonAct\" onClick=\"return checkChangeApprovalForm(this.form);\" title=\"");
    out.print(bnd.getString("sdp.common.send"));
    out.write("\">\n");
    out.write("                                        <!-- MAIN INTEG -->\n");
    out.write("                    <!-- input type=\"hidden\" name=\"SUBMIT\" value=\"Send\" -->\n");
    out.write("        </td>\n");
    out.write("        <td>\n");
    out.write("                    <input id=\"change_appvl_cancel\" type=\"button\" name=\"cancel\" value=\"");
    out.print(bnd.getString("sdp.common.cancel"));
    out.write("\" onClick=\"javascript:window.close()\" class=\"formStylebutton\" title=\"");
    out.print(bnd.getString("sdp.common.cancel"));
    out.write("\">\n");
    out.write("        </td>\n");
    out.write("      </tr>\n");
    out.write("    </table>\n");
    out.write("  </td>\n");
    out.write("</tr>\n");
    out.write("<tr>\n");
    out.write("  <td background=\"/images/mes_gren.gif\" class=\"fontBlack\" height=\"10\" colspan=\"3\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"15\"></td>\n");
    out.write("</tr>\n");
    out.write("  </table>\n");
    out.write("</form>\n");
    out.write("</body>\n");
    out.write("</html>\n");
}
    // Only the form branch gets here: every path of the send branch, and every earlier check that
    // fails, returns first.
    out.write('\n');
  } catch (Throwable t) {
    // SkipPageException just ends the page; any other throwable discards unflushed output and is
    // passed to the page context's exception handling.
    if (!(t instanceof SkipPageException)){
      out = _jspx_out;
      if (out != null && out.getBufferSize() != 0)
        try { out.clearBuffer(); } catch (java.io.IOException e) {}
      if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
    }
  } finally {
    // Runs on every path, including each early return above, so the page context is always handed
    // back to the factory.
    _jspxFactory.releasePageContext(_jspx_page_context);
  }
}
}
