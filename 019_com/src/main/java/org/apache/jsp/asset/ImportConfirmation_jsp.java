/*
 * Renders the HTML page for step three of the asset import wizard: a confirmation panel whose
 * Import button posts to ConfirmAssetImport.do, with status banners and a license-limit notice
 * driven by request attributes. _jspService writes the page top to bottom through the page
 * context's JspWriter. First comes the head, where a block that runs once per request, guarded by
 * the JS_CSS_LOADED request attribute, emits scripts, styles and client-side copies of the user
 * and application JSON. The wizard body follows only for users with the CreateInventoryWS
 * permission. Struts form and submit handlers come from pools that _jspInit creates and
 * _jspDestroy releases, and every path out of _jspService releases the page context in finally.
 */
package org.apache.jsp.asset;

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

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.el.ExpressionFactory;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.json.JSONObject;

/**
 * The servlet class behind the page; HttpJspBase calls _jspInit once, _jspService per request and
 * _jspDestroy at shutdown.
 */
@SuppressWarnings({"unused","unchecked","rawtypes"})
public final class ImportConfirmation_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  // Shared factory used to obtain and later release the PageContext for every request, and to
  // reach the application context in _jspInit.
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  // Maps each included fragment path to a last-modified value; getDependants hands it to the
  // Jasper runtime so a change in any listed fragment marks this page as out of date.
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Sized for the three fragments registered below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/asset/../asset/OperationStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  // Pool of Struts form tag handlers for the one form tag on the page; created in _jspInit and
  // emptied in _jspDestroy.
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_action;
  // Pool of Struts submit tag handlers sharing one attribute set; handlers are taken in
  // _jspService and returned with reuse after doEndTag.
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_styleClass_property_onclick_titleKey_style;

  // Set once in _jspInit from the application's JSP context.
  private ExpressionFactory _el_expressionfactory;
  // Set once in _jspInit from the servlet config.
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  // Returns the shared fragment map built in the static block, not a copy.
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  // Runs once before any request, so the pools are ready before _jspService first calls get on
  // them.
  public void _jspInit() {
    _jspx_tagPool_html_form_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_styleClass_property_onclick_titleKey_style = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  // Releases both pools built in _jspInit; handlers handed out after this would come from released
  // pools.
  public void _jspDestroy() {
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_html_submit_styleClass_property_onclick_titleKey_style.release();
  }

  // Builds the whole response in order: head and shared client setup, permission-gated wizard
  // body, then the closing tags, with all errors routed through the catch below.
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    // Declared null before the try so the catch and finally can test and release whatever was set
    // before a failure.
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      // Content type must be set before the page context creates the writer so the UTF-8 charset
      // applies to all output.
      response.setContentType("text/html; charset=UTF-8");
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

JSONObject sdp_user_obj=ServiceDeskUtil.getInstance().getSDPObject(request);
JSONObject sdp_app_obj =ServiceDeskUtil.getInstance().getSDPDetails(request);
// getBoolean throws if IS_MSP is missing or not a boolean, and that exception reaches the outer
// catch before any body is written.
boolean IS_MSP = sdp_app_obj.getBoolean("IS_MSP");

XSSEncoder xssEncoder=XSSEncoder.getInstance();
String loginname=null;
Long userID=null;String utype=null;
Long accountID=null;
Long sdUserId=null;String sdUserType=null;
// Each getter throws if its key is absent, and the empty catch leaves the rest null; userType is
// assigned last, so if any of the four keys is missing it stays null and no license details are
// attached. For a technician with all keys present, the license JSON is stored in the app object
// under LICENSE_INFO and so reaches the browser.
String userType=null;String isFirstLogin=(String)session.getAttribute("isFirstLogin");HeaderAccount mspHeaderAcc=null;try{sdUserId=sdp_user_obj.getLong("LOGGEDIN_USERID");sdUserType=sdp_user_obj.getString("USERTYPE");loginname=sdp_user_obj.getString("LOGINNAME");accountID=sdp_user_obj.getLong("ACCOUNT_ID");userID=sdUserId;utype=sdUserType;userType=utype;}catch(Exception ex1){}if("technician".equalsIgnoreCase(userType)){UserAdminUtil userAdminUtil = UserAdminUtil.getInstance();JSONObject lincenseObj=userAdminUtil.getLicenseDetailsJson();sdp_app_obj.put("LICENSE_INFO", lincenseObj);}
SDRequestWrapper sdpReq = new SDRequestWrapper(request);

// Per-request bundle behind every bnd.getString call, so all labels on the page follow the
// request's locale.
SDResourceBundle bnd = new SDResourceBundle(request);
boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
// Appended as a build query to each script and stylesheet URL, so each build number yields
// distinct URLs for the browser to fetch.
String buildNum = SDDataManager.getInstance().getBuildNumber();




ServiceDeskUtil.getSDAuthorizationUtil();
String tabNameForCss=(String)request.getAttribute("tabName");

String isNewPage=(String)request.getAttribute("isNewPage");
String fromIframe=(String)request.getAttribute("fromIframe");

ResourcesUtil resUtil = ResourcesUtil.getInstance();
Locale locale = resUtil.getLocale(request);
String clientDirection = sdp_user_obj.getString("DIRECTION");

if(request.getAttribute("JS_CSS_LOADED") == null) {  

    // Under an MSP license the MSP scripts, a direction-specific stylesheet and live config flags
    // are written; otherwise the else branch writes fixed defaults for the same three client
    // variables.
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
// Only the exact text RTL selects the right-to-left stylesheet; rtl or any other value gets the
// left-to-right one.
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
      // A null Boolean here prints the word null, so the client variable becomes null rather than
      // false.
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      out.print(onholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>\n    ");

    }
    else{
    
      // Non-MSP pages get constants: isOnholdScheduleMandatory true, isMSP false and
      // isTopicGroupEnabled false.
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");

    }
    
      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
// The parent's level below decides the client-side logging threshold.
Logger defLogger = java.util.logging.Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");   
// getLevel returns null when the parent has no level of its own; it then prints as null, matches
// no name in the client table and curLev keeps its default of 800.
Level curLev = defLogger.getParent().getLevel();
Long userIDCl=null;

// A user id from the current credential takes priority; the USERID request parameter is used only
// when no credential is present.
com.adventnet.authentication.Credential cred = com.adventnet.authentication.util.AuthUtil.getUserCredential();
if ( cred != null )
{
  Long lgdUserID = cred.getUserId();
  userIDCl = lgdUserID;
}
else
{
  String user=request.getParameter("USERID");
  // The parameter is skipped when null, empty, the literal text null, or containing @; for example
  // 1502 becomes 1502 while a@b leaves userIDCl null.
  if(user!=null&&!user.equals("")&&!user.equals("null")&&!user.contains("@"))
  {
    // A non-numeric value such as abc makes the Long constructor throw NumberFormatException,
    // which the outer catch passes to handlePageException.
    userIDCl=new Long(user);
  }
}

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      // The client loop maps the printed level name to its number, for example WARNING to 900; a
      // null userIDCl prints as the JavaScript literal null.
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // isNewPage goes into a single-quoted JavaScript string, so it is encoded for that context;
      // isNewUIPage in the script then checks it for the text true.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The same system property is printed twice, and the client turns encoding off only when its
      // value is false or no; an unset property prints as null and leaves encoding on.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // A null fromIframe attribute prints as null, so fromIframeAttr is null and the override to
      // true is skipped.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // The JSON objects are turned into text and encoded for a single-quoted JavaScript string,
      // so JSON.parse in the browser rebuilds them on the parent window.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled);
      // These calls read LOCALE, BUILD_NUMBER and DIRECTION from the parsed objects, so they must
      // come after the two JSON.parse statements.
      out.write("';\n        includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");

    // Set only after all head output succeeds; a later page in the same request then skips the
    // whole block.
    request.setAttribute("JS_CSS_LOADED", "true");
}  

      // Written outside the once-per-request guard, so every page in the request defines these
      // plugins again, and only when jQuery is already loaded. formToJSON turns repeated field
      // names into arrays, for example a=1 and a=2 give {a:["1","2"]}, while a single field stays
      // a plain string and an empty value becomes an empty string.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      // sortSelectBox pulls out the options with values '' and -1, sorts the rest
      // case-insensitively, then appends the '' option, the -1 option and the sorted list in that
      // order and selects the first; for example -1:Select, b, A ends as Select, A, b.
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
// The DC integration script is added only when the Assets module and DC settings are enabled and
// the build is not an asset build; all three checks must pass.
if (ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()) {
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}
      out.write('\n');
      out.write('\n');
      // The title is the product name, a spaced dash and the localized import title.
      out.write("\n\n\n\n\n\n\n\n\n<link rel=\"shortcut icon\" href=\"/images/favicon.ico\">\n<title>");
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(bnd.getString("sdp.inventory.asset.csvimport.title"));
      // swapTables hides the message table and shows the progress block; the Import button's
      // onclick returns its undefined result, which does not cancel the form submission.
      out.write("</title>\n<script language=\"JavaScript\" type=\"text/JavaScript\">\n<!--\n\nfunction MM_reloadPage(init) {  //reloads the window if Nav4 resized\n  if (init==true) with (navigator) {if ((appName==\"Netscape\")&&(parseInt(appVersion)==4)) {\n    document.MM_pgW=innerWidth; document.MM_pgH=innerHeight; onresize=MM_reloadPage; }}\n  else if (innerWidth!=document.MM_pgW || innerHeight!=document.MM_pgH) location.reload();\n}\nMM_reloadPage(true);\n//-->\n\nfunction swapTables()\n{\n\tvar msgTable = document.getElementById(\"msgTable\");\n\tif(msgTable!=null)\n\t{\n\t\tmsgTable.style.display=\"none\";\n\t}\n\tvar progressTable = document.getElementById(\"progressTable\");\n\tif(progressTable!=null)\n\t{\n\t\tprogressTable.style.display=\"block\";\n\t}\n}\n\n\n</script>\n</head>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n\n");
if(ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreateInventoryWS"))
{
      out.write("\n\n<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td valign=\"top\" class=\"dbborder alignLeft\"> <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr class=\"whitebgBorder\">\n          <td valign=\"middle\" class=\"tableHead alignLeft\">\n\t  ");
      out.print(bnd.getString("sdp.inventory.assetImport.wizardTitle"));
      out.write("\n          </td>\n        </tr>\n        <tr>\n          <td height=\"0\" class=\"alignLeft\" valign=\"top\"> <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n              <tr class=\"fontBlack\">\n                <td height=\"10\" class=\"botborder alignRight\">[ <a href=\"javascript:window.close()\" class=\"fontBlack\">\n                ");
      out.print(bnd.getString("sdp.common.close"));
      out.write("\n                </a> \n                  ]</td>\n              </tr>\n\n<!-- For success or error message in client -->\n");
      out.write("\n\n\n\n \n<!--script language=\"javascript\" type=\"text/javascript\" src=\"/scripts/common.js?");
      out.print(buildNum);
      out.write("\"></script-->\n<!-- For success message - start -->\n");
// A success banner appears whenever the attribute is present; unlike the next three banners, it
// has no check for the text null.
if(request.getAttribute("operation_success")!= null)
{
      out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t");
 
System.out.println("111111111");
	      out.write("\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"success_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"successbox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-greenicon-yes\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
      out.print( request.getAttribute("operation_success") );
      out.write("</td><!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('success_message');\" class=\"fontBlack\" title=\"");
      out.print(bnd.getString("sdp.common.operation.status.hide"));
      out.write("\"><img src=\"/images/info-closebtn.gif\"  width=\"11\" height=\"11\" border=\"0\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
}
      out.write("\n<!--/logic:present-->\n<!-- For success message - end -->\n\n<!-- For error message - start -->\n");
// The failed, info and warning banners are also skipped when the attribute's toString is the
// literal text null, not only when it is absent.
if(request.getAttribute("operation_failed")!= null && !"null".equals(request.getAttribute("operation_failed").toString()))
{
      out.write("\n<!--logic:present scope=\"request\" name=\"operation_failed\"-->\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"error_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"failurebox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-redicon-no\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
      out.print( request.getAttribute("operation_failed") );
      out.write("</td><!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('error_message');\" class=\"fontBlack\" title=\"");
      out.print(bnd.getString("sdp.common.operation.status.hide"));
      out.write("\"><img src=\"/images/info-closebtn.gif\"  width=\"11\" height=\"11\" border=\"0\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
}
      out.write("\n<!--/logic:present-->\n<!-- For error message - end -->\n\n<!-- For info message - start -->\n");
if(request.getAttribute("operation_info")!= null && !"null".equals(request.getAttribute("operation_info").toString()))
{
      out.write("\n<!--logic:present scope=\"request\" name=\"operation_info\"-->\n\t\t");
 
System.out.println("33333333333333333");
		      out.write("\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"info_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"infobox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-green-icon\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
      out.print( request.getAttribute("operation_info") );
      out.write("</td><!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('info_message');\" class=\"fontBlack\" title=\"");
      out.print(bnd.getString("sdp.common.operation.status.hide"));
      out.write("\"><img src=\"/images/info-closebtn.gif\" border=\"0\"  width=\"11\" height=\"11\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
}
      out.write("\n<!--/logic:present-->\n<!-- For info message - end -->\n\n<!-- For warning message - start -->\n");
if(request.getAttribute("operation_warning")!= null&& !"null".equals(request.getAttribute("operation_warning").toString()))
{
      out.write("\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"warning_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"infobox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-warn-icon\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
      out.print( request.getAttribute("operation_warning") );
      out.write("</td><!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('warning_message');\" class=\"fontBlack\" title=\"");
      out.print(bnd.getString("sdp.common.operation.status.hide"));
      out.write("\"><img src=\"/images/info-closebtn.gif\" border=\"0\"  width=\"11\" height=\"11\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
}
      out.write("\n<!-- For warning message - end -->\n\n<!-- For simple success message - start -->\n");
// Each of the remaining banners keys on its own request attribute and shows as soon as that
// attribute is present.
if(request.getAttribute("operation_success_simple")!= null)
{
      out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_success_message\" class=\"alert alert-success\">\n                                    <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
      out.write("\n                                    <span>");
      out.print( request.getAttribute("operation_success_simple") );
      out.write("</span><!-- NO OUTPUTENCODING -->\n\t\t\t\t</div>\n");
}
      out.write("\n<!--/logic:present-->\n<!-- For simple success message - end -->\n\n<!-- For simple error message - start -->\n");
if(request.getAttribute("operation_failed_simple")!= null)
{
      out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_failed_message\" class=\"alert alert-danger\">\n                                            <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
      out.write("\n                                            <span>");
      out.print( request.getAttribute("operation_failed_simple") );
      out.write("</span><!-- NO OUTPUTENCODING -->\n\t\t\t\t</div>\n");
}
      out.write('\n');
if(request.getAttribute("file_size_limit_exceeded")!= null)
{
      out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_failed_message\" class=\"alert alert-danger\">\n                                    <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
      out.write("\n                                    <span>");
      out.print( request.getAttribute("file_size_limit_exceeded") );
      out.write("</span><!-- NO OUTPUTENCODING -->\n\t\t\t\t</div>\n");
}
      out.write("\n<!--/logic:present-->\n<!-- For simple error message - end -->\n\n<!-- For simple success message - start -->\n");
if(request.getAttribute("operation_info_simple")!= null)
{
      out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_success_message\" class=\"alert alert-info\">\n                                                <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
      out.write("\n                                                <span>");
      out.print( request.getAttribute("operation_info_simple") );
      out.write("</span><!-- NO OUTPUTENCODING -->\t\t\t\t\t\t                                                \n\t\t\t\t</div>\n");
}
      out.write("\n\n<!-- For info message - start -->\n");
// The license notice is a separate table row shown whenever license_failed is set, whatever other
// banners are also shown.
if(request.getAttribute("license_failed")!= null)
{
      out.write("\n<!--logic:present scope=\"request\" name=\"license_failed\"-->\n\t\t");
 
System.out.println("444444444444");
		      out.write("\n\t\t<tr><td>&nbsp;</td></tr>\n\t\t<tr>\n\t\t\t<td class=\"pad10\">\n\t\t\t\t<div id=\"info_message\" >\n\t\t\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\" class=\"licenceNotification\" >\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td valign=\"middle\" class=\"fontblackBold\" id=\"topbg\">\n\t\t\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t\t\t<td> ");
      out.print(bnd.getString("sdp.inventory.operationstatus.lisencemax"));
      out.write(" ! </td>\n\t\t\t\t\t\t\t\t\t\t<td class=\"alignRight\"><a href=\"javascript:ShowHide('info_message')\" id=\"normal\"><img border=\"0\" src=\"/images/info-closebtn.gif\" alt=\"");
      out.print(bnd.getString("sdp.home.hide"));
      out.write("\" title=\"");
      out.print(bnd.getString("sdp.home.hide"));
      out.write("\" /></a></td>\n\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");
java.util.Properties licenseProps=ServiceDeskUtil.getInstance().getLicenseProperties();
			// The allowed-device count starts from the NoOfDevices license property and may be
			// replaced below.
			String allowedWS = (String)licenseProps.get("NoOfDevices");
			// The failed count comes from the attribute licensefailed, which is independent of the
			// license_failed attribute tested above; either one can be set without the other.
			String licenseFailed = (String) request.getAttribute("licensefailed");
                        boolean isITDC = ServiceDeskUtil.isIT360() ;
			// In IT360 mode the ASSET category's ALLOWED_COUNT wins unless it is -1 after
			// trimming; for example NoOfDevices 50 with ALLOWED_COUNT 200 shows 200, while
			// ALLOWED_COUNT -1 keeps 50.
			if(isITDC) 
			{
                                 java.util.Properties licCategProps = AssetUtil.getLicCategProps("ASSET");   
				 if(licCategProps!=null && licCategProps.containsKey("ALLOWED_COUNT"))               
                                 {
				   String value=licCategProps.getProperty("ALLOWED_COUNT");
				   if(value!=null && !value.trim().equals("-1"))
					allowedWS=value;
				 }
                        }
			// The added-versus-total sentence appears only when a failed count was set.
			if(licenseFailed != null) 
			{
				String totalCountOfDevices = (String)request.getAttribute("totalCount");
				// Added devices are the total minus the failed, as text: totalCount 120 and
				// licensefailed 20 give "100". A missing or non-numeric totalCount makes the Long
				// constructor throw, and the outer catch handles it.
				String addedDevices =  new Long(totalCountOfDevices).longValue() - new Long(licenseFailed).longValue() +"";
				
				      out.write("\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td align=\"center\" valign=\"middle\">");
      out.print(bnd.getString("sdp.common.only"));
      out.write(" <strong><span id =\"redtext\">");
      // Both counts come from request attributes and are HTML-encoded before output.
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
 // The purchase and register links are left out in IT360 mode; the rest of the notice is shown in
 // both modes.
 if(!ServiceDeskUtil.isIT360()){ 
      out.write("\n\t\t\t\t\t\t\t<span id=\"normal\">");
      out.print(bnd.getString("sdp.inventory.operationstatus.purchase"));
      out.write(" <a href=\"javascript:NewWindow('jsp/Feedback.jsp','feedback','500','400','No','center')\">sales@vendor.example</a>\n\t\t\t\t\t\t\t");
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
      out.write("\n\n              <tr class=\"fontBlack\">\n                <td height=\"400\" class=\"alignLeft\" valign=\"top\" style=\"padding:10px\"> \n                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                    <tr> \n                      <td valign=\"middle\" class=\"filter alignLeft\"><span class=\"fontBlackBold\"> \n                        </span> <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                          <tr> \n                            <td><span class=\"fontBigBold\"> ");
      out.print(bnd.getString("sdp.inventory.assetImport.wizardTitle"));
      out.write(" </span><br> \n                              <span class=\"fontBlackBold\"> ");
      out.print(bnd.getString("sdp.inventory.assetImport.stepThree.step"));
      out.write(' ');
      out.write(':');
      out.write(' ');
      out.print(bnd.getString("sdp.inventory.assetImport.stepThree.importNow"));
      // Previous steps back through browser history instead of calling the server, so the earlier
      // wizard step is shown as the browser last had it.
      out.write(" </span></td>\n                            <td class=\"alignRight\"> \n                              <!--Start wizard controls -->\n                              <table border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                <tr> \n                                  <td>\n                                  <input name=\"addnew22323\" type=\"button\" class=\"formStylebuttonAct\" id=\"addnew22325\" style=\"width:auto;height:20px\" title=\"");
      out.print(bnd.getString("sdp.inventory.assetImport.previousButtonTitle"));
      out.write("\" value='&lt;&lt; ");
      out.print(bnd.getString("sdp.common.previous"));
      // Next is rendered disabled because this is the final step; its onclick cannot fire while
      // disabled.
      out.write("' onClick=\"javascript:history.go(-1)\" >\n                                  </td>\n                                  <td>\n                                  <input name=\"addnew22322222\" type=\"button\" class=\"formStylebutton\" disabled id=\"addnew22322222\" style=\"width:auto;height:20px\" title=\"");
      out.print(bnd.getString("sdp.common.next"));
      out.write("\" value=\"");
      out.print(bnd.getString("sdp.common.next"));
      // Close only closes the window, so a user who closes here has not submitted the import.
      out.write(" &gt;&gt;\"  onClick=\"javascript:window.open('csvwizard_requestermap.html', '_parent')\" >\n                                  </td>\n                                  <td width=\"80\" class=\"alignRight\"> \n                                  <input name=\"addnew223222\" type=\"button\" class=\"formStylebutton\" id=\"addnew2232223\" style=\"width:auto;height:20px\" title=\"");
      out.print(bnd.getString("sdp.common.close"));
      out.write("\" value=\"");
      out.print(bnd.getString("sdp.common.close"));
      // The message table starts visible and the progress block hidden; swapTables reverses both
      // when Import is clicked.
      out.write("\"  onClick=\"javascript:window.close()\" >\n                                  </td>\n\n                                </tr>\n                              </table></td>\n                          </tr>\n                        </table>\n                        <!--End Filter and pagination bar-->\n                      </td>\n                    </tr>\n                    <tr> \n                      <td height=\"200\" align=\"center\" valign=\"middle\" width=\"80%\"> \n\n                      \t<table border=\"0\" width=\"80%\" cellspacing=\"1\" cellpadding=\"8\" class=\"whitebgBorder\" id=\"msgTable\" style=\"display:block\">\n                          <tr> \n                            <td  style=\"padding:6px\" align=\"center\" width=\"80%\">\n                            \t<span class=\"fontBigBold\"> \n                              \t\t");
      out.print(bnd.getString("sdp.inventory.assetImport.stepThree.systemReadyMsg"));
      out.write("\n                              \t</span>...\n                              \t<br>\n                            </td>\n                          </tr>\n                          \n                          <tr>\n                              <td align=\"center\" style=\"padding:6px\" class=\"fontBigBold\" width=\"80%\">\n\n\t\t\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.inventory.import.overridemessage"));
      out.write(".\n                              </td>\n                          </tr>\n                          <tr>\n                            <td nowrap=\"nowrap\" class=\"fontBlackBold alignLeft\" width=\"80%\">\n\t\t\t\t\t\t\t\t\t\n\t\t\t\t    ");
      org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_action.get(org.apache.struts.taglib.html.FormTag.class);
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      // The form submits to this action, which carries out the import the user confirms here.
      _jspx_th_html_form_0.setAction("ConfirmAssetImport.do");
      // The form's body, with the hidden field and submit button, is written only when doStartTag
      // does not return SKIP_BODY.
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t\t\t\t    <input type=\"hidden\" id=\"retainUserSiteToAsset\" name=\"retainUserSiteToAsset\" value=\"");
          // Carries the retainUserSiteToAsset request parameter into the confirm request, encoded
          // for an HTML attribute value.
          out.print(XSSEncoder.getInstance().encodeHTMLAttribute(request.getParameter("retainUserSiteToAsset")));
          out.write("\"/>\n\t\t\t\t\t\t\t\t\t");
          org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_0 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_styleClass_property_onclick_titleKey_style.get(org.apache.struts.taglib.html.SubmitTag.class);
          _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
          // The submit tag names the form tag as its parent so it can work within the enclosing
          // form.
          _jspx_th_html_submit_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          // Sets the submit button's name to importData.
          _jspx_th_html_submit_0.setProperty("importData");
          _jspx_th_html_submit_0.setStyleClass("formStylebuttonAct");
          _jspx_th_html_submit_0.setStyle("width:auto");
          _jspx_th_html_submit_0.setTitleKey("sdp.inventory.assetImport.importButtonValue");
          // The click first swaps in the progress message and then lets the form submit.
          _jspx_th_html_submit_0.setOnclick("return swapTables();");
          int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
          if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            // For a buffered body the writer is switched to a BodyContent that the tag reads; with
            // EVAL_BODY_INCLUDE the body goes straight to the page writer instead.
            if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_submit_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_html_submit_0.doInitBody();
            }
            do {
              out.write("\n\t\t\t\t\t\t\t\t\t\t");
              // The localized import label forms the button body the submit tag receives.
              out.print(bnd.getString("sdp.inventory.assetImport.importButtonValue"));
              out.write("\n\n\t\t\t\t\t\t\t\t\t");
              // The body repeats only while doAfterBody returns EVAL_BODY_AGAIN.
              int evalDoAfterBody = _jspx_th_html_submit_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              // Restores the outer writer; leaving it out would send the rest of the page into the
              // tag's buffer.
              out = _jspx_page_context.popBody();
            }
          }
          // When the tag asks to skip the page, the handler is pooled and the method returns;
          // finally still releases the page context.
          if (_jspx_th_html_submit_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jspx_tagPool_html_submit_styleClass_property_onclick_titleKey_style.reuse(_jspx_th_html_submit_0);
            return;
          }
          // The handler can go back to the pool only after doEndTag has finished with it.
          _jspx_tagPool_html_submit_styleClass_property_onclick_titleKey_style.reuse(_jspx_th_html_submit_0);
          out.write("\n\t\t\t\t\t\t\t\t ");
          // The form body, and with it a fresh submit handler, repeats only while the form tag
          // asks for EVAL_BODY_AGAIN.
          int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // Same early exit as for the submit tag, returning the form handler to its pool first.
      if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
        return;
      }
      _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
      // The progress block starts hidden and is shown by swapTables during the submit.
      out.write(" \n                        \n                            </td>\n                          </tr>\n                        </table>\n\t\t\t\t\t\t\n\t\t\t\t\t\t<div id=\"progressTable\" style=\"display:none\">\n\t\t\t\t\t\t\t<center>\t\n                      \t\t<table border=\"0\" width=\"100%\" cellspacing=\"4\" cellpadding=\"8\">\n                          \t<tr> \n                            \t<td align=\"center\" class=\"fontBigBold\">\n\n                              \t\t<img src=\"/images/file_reading.gif\">\n                              \t\t<br>\n                              \t\t<span class=\"alignRight\">\n                              \t\t\t");
      out.print(bnd.getString("sdp.inventory.import.message"));
      // The second row of wizard controls repeats the top row with the same ids, names and
      // actions.
      out.write("\t\n                              \t\t</span>\n                              \t\t<br>\t\t\n                            \t</td>\n                          \t</tr>\n                        \t</table>\n                        \t</center>\n                        </div>\n\n\n                        <br> <br> <br> \n                        \n                      \n                      </td>\n                    </tr>\n                    <tr> \n                      <td valign=\"top\" class=\"filter alignLeft\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                          <tr> \n                            <td>&nbsp;</td>\n                            <td class=\"alignRight\"> \n                              <!--Start wizard controls -->\n                              <table border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                <tr> \n                                  <td>\n                                  <input name=\"addnew22323\" type=\"button\" class=\"formStylebuttonAct\" id=\"addnew22325\" style=\"width:auto;height:20px\" title=\"");
      out.print(bnd.getString("sdp.inventory.assetImport.previousButtonTitle"));
      out.write("\" value='&lt;&lt; ");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("' onClick=\"javascript:history.go(-1)\" >\n                                  </td>\n                                  <td>\n                                  <input name=\"addnew22322222\" type=\"button\" class=\"formStylebutton\" disabled id=\"addnew22322222\" style=\"width:auto;height:20px\" title=\"");
      out.print(bnd.getString("sdp.common.next"));
      out.write("\" value=\"");
      out.print(bnd.getString("sdp.common.next"));
      out.write(" &gt;&gt;\"  onClick=\"javascript:window.open('csvwizard_requestermap.html', '_parent')\" >\n                                  </td>\n                                  <td width=\"80\" class=\"alignRight\"> \n                                  <input name=\"addnew223222\" type=\"button\" class=\"formStylebutton\" id=\"addnew2232223\" style=\"width:auto;height:20px\"  title=\"");
      out.print(bnd.getString("sdp.common.close"));
      out.write("\" value=\"");
      out.print(bnd.getString("sdp.common.close"));
      out.write("\"  onClick=\"javascript:window.close()\" >\n                                  </td>\n                                </tr>\n                              </table></td>\n                          </tr>\n                        </table></td>\n                    </tr>\n                  </table></td>\n              </tr>\n              <tr>\n                <td height=\"10\" background=\"/images/mes_gren.gif\" class=\"fontBlack\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"10\"></td>\n              </tr>\n            </table></td>\n        </tr>\n      </table></td>\n  </tr>\n</table>\n\n");
}
      // Written for every request, including users who failed the permission check and saw an
      // empty body.
      out.write("\n\n</body>\n</html>\n");
    } catch (Throwable t) {
      // A SkipPageException ends the page with no error handling; any other throwable clears
      // buffered output and goes to the page context.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Clearing only works while output is still buffered; the IOException it may raise is
        // ignored so that handlePageException still runs.
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        // The page context is null only if getPageContext itself failed, in which case there is
        // nothing to hand the error to.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on normal completion, on the SKIP_PAGE returns and after errors, so the page context
      // is always given back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
