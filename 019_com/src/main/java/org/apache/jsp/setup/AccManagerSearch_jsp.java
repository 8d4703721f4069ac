/*
 * Serves an admin page where an account-manager search view is shown beside a form of permission
 * checkboxes, with two links that call the client-side addAccountManagers function. _jspService
 * first writes the shared head: it loads the user and application JSON, and unless the request is
 * already flagged as having them, it adds scripts, stylesheets and logging setup. It then checks
 * that the caller holds SDAdmin or SDAccountAdmin before writing the body. The search view itself
 * is rendered by a pooled ShowViewTag through _jspx_meth_client_005fshowView_005f0. That tag pool
 * is set up in _jspInit and released in _jspDestroy.
 */
package org.apache.jsp.setup;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.runtime.TagHandlerPool;
import org.json.JSONObject;

/**
 * Page for searching account managers and adding them with the selected permissions.
 */
public final class AccManagerSearch_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * One factory is shared by every instance; _jspService uses it to obtain and release the page
   * context for each request.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a number, and getDependants hands this map back to the
   * container; it is filled once in the static block below.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // The capacity of 2 matches the two fragments put into the map right after.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Pool of ShowViewTag handlers. It is created in _jspInit, borrowed from and returned to in
   * _jspx_meth_client_005fshowView_005f0, and released in _jspDestroy, so it must exist before any
   * request is served.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself, so every caller shares the same instance.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request and builds the tag pool, the expression factory and the instance
   * manager from this servlet's configuration.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Frees the pooled tag handlers; only the pool needs releasing here.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.release();
  }

  /**
   * Writes the whole page for one request, top to bottom. A failed permission check or a SKIP_PAGE
   * from the view tag returns early. Both returns sit inside the try, so the finally block still
   * releases the page context.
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
      // The arguments ask for a session, an 8192-character output buffer and auto-flush, so the
      // session read below is present and the error path can clear output that is still buffered.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write("\n<head>\n");
out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n"); //NO I18N

// Both objects are written into the page later as JSON. The user object also supplies the IDs, the
// login name and the text direction read below.
JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request); //NO I18N
JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);

boolean isSDPMSP = sdp_app_obj.getBoolean("IS_MSP");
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
// Any missing key stops the rest of this block and the exception is swallowed. For example, if
// LOGINNAME is absent, accountID, userID, utype and userType all stay null, because they are
// assigned after that read.
try{
    sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID"); //NO I18N
    sdUserType = sdp_user_obj.getString("USERTYPE"); //NO I18N
    loginname = sdp_user_obj.getString("LOGINNAME"); //NO I18N
    accountID = sdp_user_obj.getLong("ACCOUNT_ID"); //NO I18N
	userID = sdUserId;
    utype = sdUserType;
	userType = utype;
}catch(Exception ex){
}

// equalsIgnoreCase returns false for a null userType, so license details are added only when the
// user type was read as technician.
if("technician".equalsIgnoreCase(userType)){
	sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
}
SDRequestWrapper request1 = new SDRequestWrapper(request);
SDResourceBundle bnd = new SDResourceBundle(request);
boolean isCMDBEnabled=CMDBUtil.getInstance().isCMDBEnabled(request);
// This build number is added to each script and stylesheet URL written below.
String buildNum = SDDataManager.getInstance().getBuildNumber();


SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
String tabNameForCss = (String)request.getAttribute("tabName");
String isNewPage = (String)request.getAttribute("isNewPage");
String fromIframe = (String)request.getAttribute("fromIframe");
ResourcesUtil rUtil= ResourcesUtil.getInstance();
String currLocale = rUtil.getLocale(request).toString();
// getString throws when DIRECTION is missing. That exception is outside the inner try, so it goes
// to the page's catch block and the page is not written.
String clientDirection = sdp_user_obj.getString("DIRECTION");  
// Head assets are written only when the request attribute is still unset. The attribute is set at
// the end of this block, so a later pass in the same request skips the block.
if(request.getAttribute("JS_CSS_LOADED") == null){


	// The MSP license adds three extra scripts and an MSP stylesheet, and passes two server-side
	// settings into JavaScript. Without it, fixed defaults are written instead.
	if(ServiceDeskUtil.getInstance().isMSPLicense()){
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
// With an RTL direction the right-to-left stylesheet is used; any other value, including LTR, gets
// the standard one.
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
out.print(onholdScheduleMandatory);
out.write(";\nvar isTopicGroupEnabled = ");
out.print(topicGroupEnabled);
out.write(";\nvar isMSP = true; </script>\n    ");

	}
	else{
	
// Non-MSP pages still define the same three globals, so later scripts can read them on either
// path.
out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
	}	
out.write("\n    <!-- CWF START -->\n    ");
out.write("\n");
out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
out.print(buildNum);
out.write("\"></script>\n");
//CONFIG - OTHER CONFIG
//CONFIGALL - COMPLETE CONFIG
//SEVERE - error
//WARNING - warn
//INFO - info
//FINE - Debug
//FINER - user tracing
//FINEST - High Performance Tracing.
Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
// When the parent logger has no explicit level, getLevel returns null and prints as null. That
// matches no entry in levelVals, so curLev keeps its default of 800.
Level curLev = defLogger.getParent().getLevel();
Long userIDCl = null;
// The user ID comes from the current credential. Only when there is none does it fall back to the
// USERID request parameter.
Credential cred = AuthUtil.getUserCredential();
if(cred != null){
    userIDCl = cred.getUserId();
}else{
    String userVal = request.getParameter("USERID");
    // Empty values, the literal text null, and values containing @ are ignored. Any other
    // non-numeric value makes new Long throw NumberFormatException, which goes to the page's error
    // handling.
    if(userVal!=null && !userVal.equals("") && !userVal.equals("null") && !userVal.contains("@"))
        userIDCl = new Long(userVal);
}
out.write("\n<script>\nvar curLevStr = '");
out.print(curLev);
// The level name is mapped to its number by a linear search. For example, curLevStr WARNING sets
// curLev to 900, while an unknown name leaves it at 800. userID is printed without quotes, so a
// null ID becomes the JavaScript value null.
out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
out.print(userIDCl);
out.write(";\n</script>\n");
out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
// The date format is printed raw into a single-quoted JavaScript string.
out.print(AssetUtil.date_format);
out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
out.print(xssEncoder.encodeJS(isNewPage));
out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
// The system property is printed twice, once for each comparison. The script sets enableEncoding
// to false only when the property reads false or no; an unset property prints null and encoding
// stays on.
out.print(System.getProperty("disable.xss.encode"));
out.write("' == \"false\" || '");
out.print(System.getProperty("disable.xss.encode"));
out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
out.print(fromIframe);
out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
out.print(buildNum);
out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
out.print(buildNum);
out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
// Each object is serialized, encoded for a JavaScript string, and parsed back with JSON.parse in
// the browser onto the parent window.
out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
out.write("');\n    parent.sdp_app= JSON.parse('");
out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
out.write("');\n    var isCMDB = '");
out.print(isCMDBEnabled);
out.write("';\n        includeSDPStyle('");
out.print(request.getContextPath());
out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
out.print(request.getContextPath());
out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
// Marks the head assets as written for the rest of this request.
request.setAttribute("JS_CSS_LOADED","true");
	
}
// formToJSON gathers a form's fields into one object, and a name that repeats becomes an array.
// For example, fields a=1, a=2 and b empty give {a:["1","2"], b:""}.
out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
// sortSelectBox takes out the '' and '-1' placeholder options, sorts the rest by lowercase text,
// and then appends '' first, then '-1', then the sorted options. It finishes by selecting the
// first option. For example, options -1, Zed and alpha end up in the order -1, alpha, Zed.
out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
// This integration script loads only when the Assets module and DC settings are both enabled and
// the build is not an asset build.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){										
out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
out.print(buildNum);
out.write("\"></script>\n");
} 
out.write("\n\n\n");

// By the time of this check the head scripts have already been written. A caller without either
// permission gets a script that redirects to the error page, and nothing more is written.
if(! (sdpAuthUtil.isUserPermitted(request,"SDAdmin") || sdpAuthUtil.isUserPermitted(request,"SDAccountAdmin"))){
    out.write("<script>document.location.href=\"/jsp/AuthError.jsp\";</script>");
    return;
}
	
    // Both values end up inside JavaScript strings in the links below
    String ciId = xssEncoder.encodeJS(String.valueOf(request.getParameter("ciId")));
    // String.valueOf turns a missing parameter into the text null. With no ciId, for example, the
    // links call addAccountManagers with the string "null".
    String accountId = xssEncoder.encodeJS(String.valueOf(request.getParameter("accountId")));

// These hidden divs hold localized messages, and each div's id equals its resource key.
out.write("\n<script src='/scripts/sd_setup.js' type='text/javascript'></script>\n\n</head>\n\n<body>\n\t<div class='hide' id='sdp.admin.account.addaccman.success'>");
out.print(bnd.getString("sdp.admin.account.addaccman.success"));
out.write("</div>\n\t<div class='hide' id='sdp.admin.requester.select.jserror'>");
out.print(bnd.getString("sdp.admin.requester.select.jserror"));
out.write("</div>\n\t<table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" border=\"0\">\n                        <tr>\n                                <td>\n                                        <div class=\"print_curve_cnt\">\n                                                <div class=\"print_curve\">\n                                                        <b class=\"hBox\">\n                                                                <b class=\"hb1\"></b>     <b class=\"hb2 color\"></b><b class=\"hb3 color\"></b><b class=\"hb4 color\"></b>\n                                                        </b>\n                                                        <div class=\"header_content color\">\n                                                                 ");
out.print(bnd.getString("sdp.admin.permission.customizer"));
out.write("\n                                                        </div>\n                                                </div>\n                                        </div>\n                                </td>\n                        </tr>\n                        <tr>\n                                <td class=\"bgBlueFntWhite\" height=\"22\">&nbsp;&nbsp;&nbsp;");
out.print(bnd.getString("sdp.admin.accman.permission"));
// Each checkbox value names one permission. ViewWorkLog and ViewReports are always offered; the
// others depend on which modules are enabled.
out.write("</td>\n                        </tr>\n                        <tr>\n                                <td class=\"bgBluep0222\">\n                                        <table width=\"100%\">\n                                                <tr>\n                                                        <td class=\"whitebg\">\n\t\t\t\t\t\t\t\t<form name='permissionsForm'>\n                                                                <table cellspacing=\"1\" cellpadding=\"0\" width=\"100%\" align=\"center\" class=\"tablecell\">\n                                                                        <tr height=\"28\">\n                                                                                <td width='10'><input type='checkbox' value='ViewWorkLog'></td>\n                                                                                <td width='22%'><nobr>");
out.print(bnd.getString("sdp.requests.viewworklog.title"));
out.write("</nobr></td>\n\t\t\t\t\t\t\t\t\t\t<td width='10'><input type='checkbox' value='ViewReports'></td>\n                                                                                <td width='22%'><nobr>");
out.print(bnd.getString("sdp.reports.viewReports"));
out.write("</nobr></td>\n\t\t\t\t\t\t\t\t\t\t");
// The asset-viewing permission is offered only when the Assets module is enabled.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets")){
out.write("\n                                                                                <td width='10'><input type='checkbox' value='ViewInventoryWS'></td>\n                                                                                <td width='22%'><nobr>");
out.print(bnd.getString("sdp.inventory.breadcrumb.viewAssets"));
out.write("</nobr></td>\n");
}
out.write("\n                                                                                                                            \n");
// Both flags are read once here and used further down, in different rows.
boolean showProblem = ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule");
boolean showChange = ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule");
out.write("\n                                                                        \t\t\t");
if(showProblem){
out.write("\n                                                                                <td width='10'><input type='checkbox' value='ViewProblems'></td>\n                                                                                <td width='22%'><nobr>");
out.print(bnd.getString("sdp.problem.viewproblem"));
out.write("<nobr></td>\n\t\t");
}
out.write("\n\t\t\n\t \t\t\t\t\t\t\t\t</tr>\n                                                                        <tr bgcolor=\"#ececec\" height=\"1\">\n                                                                                <td colspan=\"12\"></td>\n                                                                        </tr> \n\n\t");
// The change permission goes in its own table row, below the divider row.
if(showChange){
out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t<tr height=\"28\">\n\n                                                                                <td width='10'><input type='checkbox' value='ViewChanges'></td>\n                                                                                <td width='22%'><nobr>");
out.print(bnd.getString("sdp.change.viewchange"));
out.write("</nobr></td>                                                                        </tr>");
}
out.write("\n\n                                                                </table>\n\t\t\t\t\t\t\t\t</form>\n                                                        </td>\n                                                </tr>\n                                        </table>\n                                </td>\n                        </tr>\n                </table>\n");
// When this is exactly true, both links pass one or two extra arguments to addAccountManagers.
String fromAccTab = request.getParameter("fromAccTab");
out.write("\n\t<table cellspacing='0' cellpadding='2'>\n\t\t<tr height=\"34\"> \n\t\t\t<td width=\"40%\" nowrap class=\"graygradtdbg\">\n\t\t\t\t");
// On this path the first link passes null and true after the IDs, and the second passes close and
// true.
if(fromAccTab!=null && fromAccTab.equals("true"))
{
out.write("\n\t\t\t\t&nbsp;<a id=\"addAccMan\" href='javascript:void(0);' onClick='addAccountManagers(\"");
out.print(ciId);
out.write("\",");
out.write("\"");
out.print(accountId);
out.write("\",null,\"true\")' class='linkBorder' title='");
out.print(bnd.getString("sdp.admin.account.accman.addMember"));
out.write("'>");
out.print(bnd.getString("sdp.admin.account.addaccman"));
out.write("</a>&nbsp;&nbsp;\n\t\t\t\t<a id=\"addAccManAndClose\" href='javascript:void(0);' onClick='addAccountManagers(\"");
out.print(ciId);
out.write("\",");
out.write("\"");
out.print(accountId);
out.write("\",\"close\",\"true\")' class='linkBorder' title='");
out.print(bnd.getString("sdp.admin.account.accman.addMember.close"));
out.write("'>");
out.print(bnd.getString("sdp.admin.account.addaccman.close"));
out.write("</a>\n\t\t\t");
}
else
{
// Here the first link passes only the two IDs, and the second adds close.
out.write("\n\t\t\t\t&nbsp;<a id=\"addAccMan\" href='javascript:void(0);' onClick='addAccountManagers(\"");
out.print(ciId);
out.write("\",");
out.write("\"");
out.print(accountId);
out.write("\")' class='linkBorder' title='");
out.print(bnd.getString("sdp.admin.account.accman.addMember"));
out.write("'>");
out.print(bnd.getString("sdp.admin.account.addaccman"));
out.write("</a>&nbsp;&nbsp;\n\t\t\t\t<a id=\"addAccManAndClose\" href='javascript:void(0);' onClick='addAccountManagers(\"");
out.print(ciId);
out.write("\",");
out.write("\"");
out.print(accountId);
out.write("\",\"close\")' class='linkBorder' title='");
out.print(bnd.getString("sdp.admin.account.accman.addMember.close"));
out.write("'>");
out.print(bnd.getString("sdp.admin.account.addaccman.close"));
out.write("</a>\n\t\t\t");
}
out.write("\n\t\t\t</td>\n\t\t\t<td width=\"1%\" class=\"graygradtdbg\"><img src=\"/images/separator.gif\" width=\"8\" height=\"20\"></td>\n\t\t\t<td class=\"graygradtdbg\" id='AccManagerSearchView_NAV'> </td>\n\t\t</tr>\n\t\t<tr> \n\t\t\t<td colspan='3'>\n\t\t\t\t<form name='AccManagerSearchForm' onSubmit=\"return updateFormValues('AccManagerSearchView', this);\">\n\t\t\t\t\t");
// A true result means the view tag asked to skip the rest of the page, so the closing markup is
// not written.
if (_jspx_meth_client_005fshowView_005f0(_jspx_page_context))
        return;
out.write("\n\t\t\t\t</form>\n\t\t\t</td>\n\t\t</tr>\n\t</table>\t\n</body>\t\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException is left alone. For any other error, output still in the buffer is
      // discarded and the page context's error handling runs, so a partial page is not mixed with
      // the error output.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit path, including the early returns, and releases the page context.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders AccManagerSearchView with a ShowViewTag taken from the pool. It has no parent tag and
   * no body, and the result of doStartTag is not used. The method returns true only when doEndTag
   * returns SKIP_PAGE, which tells _jspService to stop. On both paths the handler is returned to
   * the pool before the method returns, so that it can be reused.
   */
  private boolean _jspx_meth_client_005fshowView_005f0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    ShowViewTag _jspx_th_client_005fshowView_005f0 = (ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.get(ShowViewTag.class);
    _jspx_th_client_005fshowView_005f0.setPageContext(_jspx_page_context);
    _jspx_th_client_005fshowView_005f0.setParent(null);
    _jspx_th_client_005fshowView_005f0.setViewName("AccManagerSearchView");
    int _jspx_eval_client_005fshowView_005f0 = _jspx_th_client_005fshowView_005f0.doStartTag();
    if (_jspx_th_client_005fshowView_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
    return false;
  }
}
