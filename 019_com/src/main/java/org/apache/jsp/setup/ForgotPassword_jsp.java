/*
 * Renders the forgot-password page as HTML. It first reads the current user's and the
 * application's details from two JSON objects and, once per request, emits the shared script,
 * stylesheet and client-logging includes. It then writes a form that asks for a login name and,
 * when a domain map is found for the account named by the "cli" cookie, a domain. A page-load
 * script reveals one of two hidden error blocks, picked by the "status" request attribute. Domain
 * names are HTML-escaped through escapeHtml, and the two JSON payloads are embedded through the
 * XSS encoder's JavaScript encoding.
 */
package org.apache.jsp.setup;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;

import org.json.JSONObject;

/**
 * A servlet whose request handling all happens in _jspService; the container must call _jspInit
 * first so the expression factory and instance manager fields are set.
 */
public final class ForgotPassword_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory
      .getDefaultFactory();

  /**
   * Maps each included fragment path to a stored long value; filled once in the static block and
   * never changed afterwards.
   */
  private static java.util.Map<java.lang.String, java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new HashMap<java.lang.String, java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, so callers see the two fragment entries put there at
   * class load.
   */
  public java.util.Map<java.lang.String, java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * This escapes the five HTML-significant characters for use in text or quoted attributes, for
   * example a&"b becomes a&amp;&quot;b. Null yields an empty string, and other characters pass
   * through unchanged.
   */
  private static String escapeHtml(String value) {
    if (value == null) {
      return "";
    }
    // The initial capacity equals the input length; any escaped character makes the output longer,
    // and the builder grows as needed.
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
   * Reads both values from the servlet context of this servlet's config; it must run before any
   * request is served.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext())
        .getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request,
      final javax.servlet.http.HttpServletResponse response)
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
      // Asks for a page context with a session, an 8192-byte buffer and autoflush on; because
      // output is buffered, the catch block can discard partial HTML before error handling.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n<!DOCTYPE html>\n");
      out.write("<!DOCTYPE html>\n" +
"<html>\n" +
"<head>\n" +
"<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 
JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
sdp_app_obj.getBoolean("IS_MSP");
XSSEncoder xssEncoder = XSSEncoder.getInstance();
String loginname	= null;
Long userID	= null;
String utype = null;
Long accountID = null;
Long sdUserId = null;
String sdUserType = null,userType=null;
String isFirstLogin = (String) session.getAttribute("isFirstLogin");
HeaderAccount mspHeaderAcc = null;
// The getters run in order, and any exception jumps straight to the empty catch. For example, if
// LOGINNAME is missing, sdUserId and sdUserType are already set, but loginname, accountID, userID,
// utype and userType all stay null.
try{
	sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID"); 
	sdUserType = sdp_user_obj.getString("USERTYPE");
	loginname = sdp_user_obj.getString("LOGINNAME");
	accountID = sdp_user_obj.getLong("ACCOUNT_ID");
	userID = sdUserId;
	utype = sdUserType;
	userType = utype;
}catch(Exception ex) {
}

// A null userType, left by a failed read above, makes equalsIgnoreCase return false, so only a
// readable "technician" type, in any case, adds LICENSE_INFO to sdp_app_obj, which is later
// serialized into the page.
if("technician".equalsIgnoreCase(userType)){
	sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
}

new SDRequestWrapper(request);
SDResourceBundle bnd = new SDResourceBundle(request);
boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
// The build number is added as a query value to each script and stylesheet URL below, so every
// build gives these resources different URLs.
String buildNum = SDDataManager.getInstance().getBuildNumber();

ServiceDeskUtil.getSDAuthorizationUtil();
String tabNameForCss = (String)request.getAttribute("tabName");
String isNewPage= (String)request.getAttribute("isNewPage");
String fromIframe= (String)request.getAttribute("fromIframe");
ResourcesUtil.getInstance().getLocale(request);
// This read sits outside the try block, so a missing DIRECTION key throws from org.json and is
// handled by the outer catch.
String clientDirection  = sdp_user_obj.getString("DIRECTION");

if(request.getAttribute("JS_CSS_LOADED") == null){ 
 // With this license the page gets three extra scripts, a stylesheet chosen by direction and two
 // configured flags; without it the same three JavaScript globals get fixed values.
 if(ServiceDeskUtil.getInstance().isMSPLicense()) { 
Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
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
// The comparison is exact and case-sensitive, so "rtl" or a null-free but other value gets the
// left-to-right stylesheet.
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
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      // Both flags are printed as bare JavaScript literals; a null Boolean prints as null.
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


Logger defLogger  = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
// The parent logger's level is printed into curLevStr; if it is WARNING, the client loop matches
// the name and sets curLev to 900, and a null or unmatched level leaves the default of 800.
Level curLev =defLogger.getParent().getLevel();
Long userIDCl = null;
// The logged-in credential takes priority; the USERID request parameter is read only when no
// credential exists.
Credential cred = AuthUtil.getUserCredential();
if(cred != null)
{
	userIDCl = cred.getUserId();
}
else
{
	String user = request.getParameter("USERID");
	// Only a plain numeric id is used here. Empty, the literal "null", and anything containing '@'
	// are skipped and leave userIDCl null. Other non-numeric text such as "abc" also leaves
	// userIDCl null.
	if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@"))
	{
		try {
			userIDCl = new Long(user);
		} catch (NumberFormatException nfe) {
			userIDCl = null;
		}
	}
}

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      // Printed as a bare JavaScript value, so a missing id yields userID = null in the page.
      out.print(userIDCl);
      out.write(";\n</script>\n");

      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print( AssetUtil.date_format );
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The same property is printed twice into a client-side test; when it is unset, both print
      // as null, neither "false" nor "no" matches, and enableEncoding stays true.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // Printed as a raw JavaScript expression: a null attribute prints null and skips the
      // override below, while "true" prints the literal true and sets fromIframe.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Each JSON object is turned into text and JavaScript-encoded, so it fits inside the
      // single-quoted string that JSON.parse reads in the browser; the style and script includes
      // then take LOCALE, BUILD_NUMBER and DIRECTION from these parsed objects.
      out.print( XSSEncoder.getInstance().encodeJS( String.valueOf( sdp_user_obj ) ) );
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print( XSSEncoder.getInstance().encodeJS( String.valueOf( sdp_app_obj ) ) );
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n        includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");

	request.setAttribute("JS_CSS_LOADED","true");
}

      // Defines two jQuery helpers only when jQuery is loaded. formToJSON turns repeated field
      // names into arrays, so fields a=1 and a=2 give {a:["1","2"]}. sortSelectBox removes the ""
      // and "-1" options, sorts the rest by lowercase text, puts "" and then "-1" back first, and
      // selects the first option.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
// The integration script is added only when all three checks pass: the Assets module is on, the
// settings are enabled, and the build is not an asset build.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()) {
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
 }
      out.write('\n');
      out.write('\n');
      out.write("\n\n<html>\n<head>\n<title>");
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write("</title>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n<meta charset=\"utf-8\">\n<link rel=\"stylesheet\" type=\"text/css\" href=\"/style/error-style.css\">\n<script type=\"text/javascript\" src=\"/scripts/loginValidate.js\"></script>\n</head>\n<body class=\"error-bgcolor\">\n<script>\n\njQuery(document).ready(function($){\n\t");

//for get the domains
String accountId = null;
// Scans every cookie with no early exit, so if several are named "cli" the last one wins; with no
// such cookie, accountId stays null and is passed as null to both domain lookups.
Cookie cookies[] = request.getCookies();
Cookie logCookie = null;
if (cookies != null) {
	for (int i = 0; i < cookies.length; i++) {
		if (cookies[i].getName().equals("cli")) {
			logCookie = cookies[i];
		}
	}
}
if (logCookie != null) {
	accountId = logCookie.getValue();
}
TreeMap tm=null;
tm = MSPFactory.getMSPAssetUtil().getAllDomainsForLogin(accountId);
// Merges the LDAP domains into the login domains; for a key found in both maps, the LDAP value
// replaces the other. TreeMap keeps the keys in natural order, which is the order the options are
// written.
tm.putAll(MSPFactory.getMSPAssetUtil().getDomainsForLDAP(accountId));

	String status=(String)request.getAttribute("status") ;
	// A null status writes no reveal call, so both error blocks stay hidden; otherwise the
	// comparisons below choose which block the ready handler shows.
	if(status!=null){
	if(status=="0"){
	
      out.write("\n\tjQuery('#errorMsg1').show();\n\t");
}else if(status=="1") { 
      out.write("\n\tjQuery('#errorMsg2').show();\n\t");
}}
	  
      out.write("\n});\n\n</script>\n  <div class=\"table-wrap\">\n    <div class=\"table-cell-wrap\">\n      <div class=\"error-content\">\n      \t<div class=\"header-logo-bg\">\n\t\t");
String loginLogoUrl =  ServiceDeskUtil.getInstance().getLoginLogoUrl(request);
      out.write("\n\t\t<img src=\"");
      out.print( loginLogoUrl );
      // The onsubmit handler calls submitPage and then returns false, which stops the browser's
      // own submission to the action URL.
      out.write("\" class=\"header-logo\">\n\t\t</div>\t\t\n      \t<form name=\"forget_pwd\" action=\"/ForgotPassword.do\" onsubmit=\"submitPage(this); return false;\">\n      \n          <div class=\"forgot-message\">\n            <h3 class=\"page-header\">");
      out.print(bnd.getString("sdp.msp.forgotpassword"));
      out.write("</h3>\n            <p>");
      out.print(bnd.getString("sdp.msp.forgotpassword.desc"));
      out.write("</p>\n            <div class=\"errorMsg\" style=\"display: none;\" id=\"errorMsg1\">\n              <div role=\"alert\" class=\"alert alert-danger\">\n              <strong>");
      out.print(bnd.getString("sdp.msp.forgotpassword.invalid.credentials"));
      out.write("</strong> ");
      out.print(bnd.getString("sdp.msp.forgotpassword.tryagain"));
      out.write("\n              </div>\n            </div>\n\t\t\t<div class=\"errorMsg\" style=\"display: none;\" id=\"errorMsg2\">\n              <div role=\"alert\" class=\"alert alert-danger\">\n              <strong>");
      out.print(bnd.getString("sdp.msp.forgotpassword.invalid.link"));
      out.write("</strong> ");
      out.print(bnd.getString("sdp.msp.forgotpassword.retry.link"));
      out.write("\n              </div>\n            </div>\n          </div>\n          \n          <div class=\"forgot-inputsection\">\n            <div class=\"pull-left lablediv\">\n            \t<label><span class=\"mandatory\">*</span>");
      out.print(bnd.getString("sdp.common.loginname"));
      out.write("</label>\n            </div>\n            <div class=\"pull-right inputdiv\">\n              <span><input class=\"form-control\" type=\"text\" value=\"\" placeholder=\"");
      out.print(bnd.getString("sdp.common.loginname"));
      out.write("\" id=\"userName\" name=\"userName\" autocomplete=\"off\"></span>\n            </div>\n          </div>\n          ");
// The domain field is written only when the lookup gave a map; otherwise the form has just the
// login name.
if(tm!=null)
{
      out.write("\n          <div class=\"forgot-inputsection\">\n            <div class=\"pull-left lablediv\">\n            \t<label><span class=\"mandatory\">*</span> ");
      out.print(bnd.getString("sdp.login.fordomain"));
      out.write("</label>\n            </div>\n            <div class=\"pull-right inputdiv\">\n            \t<span><select class=\"form-control\" name=\"dname\" id=\"dname\">\n            <option value=\"\">-- ");
      out.print(bnd.getString("sdp.login.selectDomain"));
      out.write(" --</option>\n            ");
// Each key is escaped once for the value attribute and once for the text, so a key a<b is written
// as a&lt;b in both places. The options sit between the empty placeholder and the trailing "-"
// option.
Set set =tm.keySet();
      			  for (Iterator iterator = set.iterator(); iterator.hasNext();) 
      			  {
      			  String key=(String)iterator.next();
      out.write("\n              <option value=\"");
      out.print(escapeHtml(key));
      out.write('"');
      out.write('>');
      out.write(' ');
      out.print(escapeHtml(key));
      out.write(" </option>\n              ");

      			  }
      
      out.write("\n            <option value='-'>");
      out.print(bnd.getString("sdp.inventory.notindomain"));
      out.write("</option>\n          </select></span>\n            </div>\n          </div><!--/.forgot-inputsection-->\n          ");
}
      out.write("\n          <div class=\"update-butn\">\n            <button class=\"btn btn-primary\" id=\"submitvalue\" >");
      out.print(bnd.getString("sdp.msp.forgotpassword.send.email"));
      out.write("</button>\n            <a href=\"/\" class=\"backto-login\">");
      out.print(bnd.getString("sdp.msp.forgotpassword.back.to.login"));
      out.write("</a>\n          </div><!--/.update-butn-->\n        </form>\n        <!-- Form ends -->\n      </div>\n    <div class=\"copyright-text\">");
      out.print(bnd.getString("sdp.msp.forgotpassword.copyright",new Object[]{String.valueOf(Calendar.getInstance().get(Calendar.YEAR))}));
      out.write("</div>\n    </div>\n  </div>\n</body>\n</html>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException is let through with no handling. For any other failure, the buffered
      // output is cleared when a buffer exists, so partial HTML is not sent ahead of the error
      // page; an IOException while clearing is ignored, and the page context then handles the
      // exception.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {
          }
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, success or failure, and gives the page context taken at the top back
      // to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
