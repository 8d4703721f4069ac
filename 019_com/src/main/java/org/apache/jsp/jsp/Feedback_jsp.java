/*
 * Renders the contact-support feedback form page as an HTTP servlet on the Jasper runtime.
 * _jspService reads the signed-in user's and the application's JSON details from the request and
 * writes the shared script and style block once per request. It then picks the recipient address,
 * form action and thank-you URL from the build and license type, and writes the form. Labels come
 * from Struts message tags that the _jspx_meth helpers take from two handler pools, which _jspInit
 * creates and _jspDestroy releases. When a helper returns true, _jspService stops writing at once,
 * and the finally block releases the page context on every exit.
 */
package org.apache.jsp.jsp;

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
import com.adventnet.tools.prevalent.Wield;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.json.JSONObject;

/**
 * One instance serves all requests, so per-request values live only as locals in _jspService; the
 * fields hold shared pools and factories set up in _jspInit.
 */
public final class Feedback_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared factory that hands out and takes back the PageContext for each request, and supplies
   * the application context used for the EL factory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps the two included fragment paths to stamp values the container checks when deciding
   * whether this page must be rebuilt; getDependants returns this map itself, not a copy.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Initial capacity 2 matches the two fragments put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Pool for message tags that set both a key and arg0; only the page title uses it.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmessage_005fkey_005farg0;
  /**
   * Pool for message tags that set only a key; every _jspx_meth helper draws from this one. Tags
   * with different attribute sets are pooled apart so a reused handler never carries a stale arg0.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmessage_005fkey;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returned to the container, which compares these entries against the included fragments.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request is served; the pools must exist before _jspService or a helper
   * calls get on them.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmessage_005fkey_005farg0 = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmessage_005fkey = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    // Resolves the EL expression factory for this web application from the servlet context.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Runs when the container takes the servlet out of service; releasing the pools drops every
   * pooled tag handler.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmessage_005fkey_005farg0.release();
    _005fjspx_005ftagPool_005fmessage_005fkey.release();
  }

  /**
   * Writes the whole page in one pass. Each step that can end the page early (a tag's SKIP_PAGE)
   * returns straight away, and the finally block still releases the page context.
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
      // Set before the page context is created so the writer obtained below encodes as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, a session is needed (so one is created if absent), an
      // 8192-character buffer, and auto-flush on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      		null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Because a session was requested, this is not null, so the isFirstLogin lookup below cannot
      // fail on a missing session.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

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
// The user object feeds the login fields below and is later serialised into the page; the app
// object may gain LICENSE_INFO before it is serialised.
JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request); //NO I18N
JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request); //NO I18N
// JSONObject.getBoolean throws if IS_MSP is absent; that exception reaches the outer catch and
// goes to handlePageException.
Boolean IS_MSP = sdp_app_obj.getBoolean("IS_MSP"); //NO I18N
XSSEncoder xssEncoder = XSSEncoder.getInstance();
String loginname = null;
Long userID      = null;
String utype     = null;
Long accountID = null ;          				
Long sdUserId = null;
String sdUserType = null;
String userType = null;
String isFirstLogin= (String) session.getAttribute("isFirstLogin");//NO I18N
HeaderAccount mspHeaderAcc = null;
try{    				
    // Reads proceed in order and the copies into userID, utype and userType happen only after all
    // four succeed. For example, if ACCOUNT_ID is missing, loginname is already set but userType
    // stays null, so the technician branch below is skipped.
    sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID"); //NO I18N
	sdUserType = sdp_user_obj.getString("USERTYPE"); //NO I18N
  loginname = sdp_user_obj.getString("LOGINNAME"); //NO I18N
	accountID = sdp_user_obj.getLong("ACCOUNT_ID");
  userID = sdUserId;
  utype = sdUserType;
  userType = utype;
 } catch(Exception ex){/* user details stay unset */}

// Only technicians get the license details added to the app object, and so only they see them in
// parent.sdp_app on the client.
if("technician".equalsIgnoreCase(userType)){
  JSONObject licInfo = UserAdminUtil.getInstance().getLicenseDetailsJson();
  sdp_app_obj.put("LICENSE_INFO", licInfo); //NO I18N
}
SDRequestWrapper sdr = new SDRequestWrapper((HttpServletRequest) request);

  SDResourceBundle bnd = new SDResourceBundle(request);

  boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);

    // The build number is appended as a query value to every script and stylesheet URL, so
    // browsers fetch fresh copies after each build.
    String buildNum = SDDataManager.getInstance().getBuildNumber();

    ServiceDeskUtil.getSDAuthorizationUtil();
    String tabNameForCss = (String)request.getAttribute("tabName");//no I18N
    String isNewPage = (String)request.getAttribute("isNewPage");
	  String fromIframe = (String)request.getAttribute("fromIframe");
    ResourcesUtil.getInstance().getLocale(request);
    // Read outside the try above, so a user object without DIRECTION throws here and the page goes
    // to the outer catch instead of rendering.
    String clientDirection = sdp_user_obj.getString("DIRECTION");

    // Guards the shared script and style block so it is written once per request, even when
    // several pages that use it share one request; the attribute is set at the end of the block.
    if(request.getAttribute("JS_CSS_LOADED") == null) { //NO I18N

      // MSP licenses get the extra MSP scripts, a direction-specific stylesheet, and flags read
      // from configuration; other licenses get fixed JavaScript defaults in the else branch.
      if(ServiceDeskUtil.getInstance().isMSPLicense()) {
          // Printed below as JavaScript literals, so a null Boolean appears in the script as null.
          Boolean enabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
          Boolean ext = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();

out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
out.print( buildNum);
out.write("\"></script>\t");
out.write("\n  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
out.print(buildNum);
out.write("\"></script>\t");
out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
out.print(buildNum);
out.write("\"></script>  ");
out.write("\n        ");
   // RTL picks the right-to-left stylesheet; any other value, including an empty string, picks the
   // left-to-right one.
   if(clientDirection.equals("RTL")){ //NO I18N  
        
out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
out.print(buildNum);
out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
out.write(" \t\t");
 }else{//NO I18N
        
out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
out.print(buildNum);
out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
out.write("\t\t ");
 } //NO I18N
        
out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
out.print(buildNum);
out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
out.print(ext);
out.write(";\nvar isTopicGroupEnabled = ");
out.print(enabled);
out.write(";\nvar isMSP = true; </script>\n    ");
}

      else {
// Gives non-MSP pages the same three globals as the MSP branch, so later scripts can read them
// either way.
out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
 }

out.write("\n    <!-- CWF START -->\n    ");
out.write('\n');
out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
out.print(buildNum );
out.write("\"></script>\n");

Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
// The parent logger's level is printed into the script; when it has no explicit level,
// Logger.getLevel returns null, which prints as null, so the lookup loop finds no match and curLev
// stays at 800.
Level curLev = defLogger.getParent().getLevel();
Long userIDCl = null;
// The user ID for the client logger comes from the current credential; the USERID request
// parameter is used only when there is no credential.
Credential cred = AuthUtil.getUserCredential();
if(cred != null) { userIDCl = cred.getUserId(); }
else {
    String user = request.getParameter("USERID");
    // Empty text, the text null, and values containing an at sign are skipped, so userIDCl stays
    // null and the script receives a null userID.
    if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@"))
		{
            // A non-numeric value such as "abc" leaves userIDCl null, so the page still renders.
            try { userIDCl = new Long(user); } catch (NumberFormatException nfe) { userIDCl = null; }
	
    }
}

out.write("\n<script>\nvar curLevStr = '");
out.print(curLev);
// Example: a parent level of WARNING prints curLevStr 'WARNING', the loop matches the sixth entry
// and sets curLev to 900.
out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
// Printed bare as a JavaScript number, for instance 42, or null when no ID was found.
out.print(userIDCl);
out.write(";\n</script>\n");

out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
out.print(AssetUtil.date_format);
out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
// The attribute is encoded for a JavaScript string; a null attribute produces the text isNewPage
// sees when isNewUIPage checks for 'true'.
out.print(xssEncoder.encodeJS(isNewPage));
out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
// The system property is printed twice inside quotes; when it is unset it prints null, neither
// comparison matches, and enableEncoding stays true.
out.print(System.getProperty("disable.xss.encode") );
out.write("' == \"false\" || '");
out.print(System.getProperty("disable.xss.encode") );
out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
// Printed bare as a JavaScript expression, so a missing attribute becomes null and the check below
// leaves fromIframe untouched.
out.print(fromIframe);
out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
out.print(buildNum);
out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
out.print(buildNum);
out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
// String.valueOf turns the JSON object into its text form. The text is encoded for a single-quoted
// JavaScript string so JSON.parse on the client gets back the same object.
out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
out.write("');\n    parent.sdp_app= JSON.parse('");
out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
out.write("');\n    var isCMDB = '");
out.print(isCMDBEnabled);
out.write("';\n        includeSDPStyle('");
// The context path lets includeSDPStyle and includeSDPScripts build URLs that work when the
// application is not deployed at the root path.
out.print(request.getContextPath() );
out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
out.print(request.getContextPath());
out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
 // Marks the shared block as written for the rest of this request; see the guard above.
 request.setAttribute("JS_CSS_LOADED", "true"); //NO I18N
    }

// Both plugins are defined only when jQuery is already loaded. formToJSON collects repeated field
// names into an array: two fields named tag with values a and b give {tag: ["a", "b"]}, while a
// single field stays a plain string.
out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
// sortSelectBox takes out the options valued empty and -1, sorts the rest case-insensitively, puts
// back the empty-valued option and then the -1 option ahead of them, and selects the first option.
// So a box with -1 Select, Zeta, alpha ends as Select, alpha, Zeta with Select chosen.
out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
// The integration script is included only when the Assets module and the settings are both enabled
// and this is not an asset build.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){//No I18n

out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
out.print(buildNum);
out.write("\"></script>\n");
}
out.write("\n\n\n\n<title>");
      //  bean:message
      org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005fkey_005f0 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey_005farg0.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_message_005fkey_005f0.setPageContext(_jspx_page_context);
      _jspx_th_message_005fkey_005f0.setParent(null);
      _jspx_th_message_005fkey_005f0.setKey("sdp.common.contactsupporttitle");
      _jspx_th_message_005fkey_005f0.setArg0( SDDataManager.getInstance().getProductName(request) );
      // The start-tag result is not needed; this tag writes its message without a body.
      int _jspx_eval_message_005fkey_005f0 = _jspx_th_message_005fkey_005f0.doStartTag();
      // SKIP_PAGE means the rest of the page must not be written; the handler goes back to the
      // pool before returning so it is not lost.
      if (_jspx_th_message_005fkey_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fmessage_005fkey_005farg0.reuse(_jspx_th_message_005fkey_005f0);
        return;
      }
      _005fjspx_005ftagPool_005fmessage_005fkey_005farg0.reuse(_jspx_th_message_005fkey_005f0);
out.write("</title>\n");
// validateForm returns true when the trimmed from-email field has text; when it is empty it asks
// for confirmation and lets the submit go ahead only if the user agrees. fnOnLoad focuses the name
// field when the body loads.
out.write("<script language=\"JavaScript\" type=\"text/JavaScript\">\n<!--\n\nfunction MM_reloadPage(init) {  //reloads the window if Nav4 resized\n  if (init==true) with (navigator) {if ((appName==\"Netscape\")&&(parseInt(appVersion)==4)) {\n    document.MM_pgW=innerWidth; document.MM_pgH=innerHeight; onresize=MM_reloadPage; }}\n  else if (innerWidth!=document.MM_pgW || innerHeight!=document.MM_pgH) location.reload();\n}\nMM_reloadPage(true);\n\nfunction fnOnLoad()\n{\n   document.form1.userName.focus();\n}\n\nfunction validateForm()\n{\n  noemail = false;\n  var emailID=document.getElementById(\"from-email\");\n  if ((trim(emailID.value)==null)||(trim(emailID.value)==\"\"))\n  {\n    var str = getMessageForKey('sdp.feedback.confirm');\n    var agree = confirm(str);\n    if (agree)\n      return true ;\n    else\n      return false ;\n  }\n  else\n  {\n    return true;\n  }\n  document.form1.submit();\n}\n\nfunction trim(s) {\nreturn s.replace( /^\\s*/, \"\" ).replace( /\\s*$/, \"\" );\n}\n//-->\n</script>\n</head>\n\n");

// The license type read here chooses the evaluation recipients and actions below.
Wield w = Wield.getInstance();
String licenseType = w.getUserType();
String productName  = w.getProductName();
System.out.println("userType : "+ licenseType +" productName "+productName);
String supportMailD = "support@ticketapp.example";
String actForm = "http://www.vendor.example/cgi-bin/mail?service-desk";
String urlLink = "http://www.ticketapp.example/thankyou.html";
// Asset builds start from their own address, form action and thank-you URL; other builds take the
// address from the resource bundle and keep the defaults for the other two.
if(ServiceDeskUtil.getInstance().isAssetBuild()){
	supportMailD = "inventoryapp-support@vendor.example";
	actForm = "http://www.vendor.example/cgi-bin/mail?assetexplorer";
	urlLink = "http://www.inventoryapp.example/thankyou.html";
}
else
{
	supportMailD = bnd.getString("sdp.feedback.to.mailid");
}
// The MSP check runs after the build check and overrides its choices. An MSP license always
// replaces the action and thank-you URL, and license type T also replaces the address and action
// with evaluation ones.
if(ServiceDeskUtil.getInstance().isMSPLicense()) {
  actForm = "http://www.vendor.example/cgi-bin/mail?sdpmsp"; //NO I18N
  urlLink = "http://www.vendor.example/products/service-desk-msp/thankyou.html"; //NO I18N 
  if(licenseType.equals("T")){
  supportMailD = bnd.getString("sdp.eval.feedback.to.mailid");
  actForm = "http://www.vendor.example/cgi-bin/mail?eval-mspsdp"; //NO I18N 
  }
}
else if(licenseType.equals("T") || licenseType.equals("F"))
{
    supportMailD = "eval@vendor.example";
    actForm = "http://www.vendor.example/cgi-bin/mail?evalsdp";
}



// The hidden div's id matches the key validateForm passes to getMessageForKey, and it holds the
// confirmation text for the empty-email prompt.
out.write("\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onLoad=\"javascript:fnOnLoad();\">\n  <div class='hide' id='sdp.feedback.confirm'>");
out.print( bnd.getString("sdp.feedback.confirm"));
out.write("</div>\n<form name=\"form1\" method=\"post\" action=\"");
out.print(actForm );
out.write("\"> <!-- NO OUTPUTENCODING -->\n<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td valign=\"top\" class=\"dbborder\"><table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr class=\"whitebgBorder\">\n          <td valign=\"middle\" class=\"tableHead\">");
// Each label helper returns true only when its tag asked to skip the page, in which case nothing
// more is written.
if (_jspx_meth_message_005fkey_005f1(_jspx_page_context))
        return;
out.write("</td>\n        </tr>\n        <tr>\n          <td valign=\"top\"> <br>\n              <table width=\"470\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\">\n              <!--  <tr>\n                  <td colspan=2 class=\"fontBlack\"> Submit your ServiceDesk Plus related\n                    feedback here. We value your time posting this feedback.\n                    This will help us improve our product to serve you better <br>\n                    <br>\n                  </td>\n                </tr>-->\n                <tr>\n                  <td width=\"84\" nowrap=\"nowrap\" class=\"fontBlackBold alignright\">");
if (_jspx_meth_message_005fkey_005f2(_jspx_page_context))
        return;
out.write("</td>\n                  <td width=\"374\" class=\"fontBlack\">");
// The address is shown as text and repeated in a disabled To input; browsers leave disabled inputs
// out of a form submission, so it is shown but not posted.
out.print( supportMailD);
out.write(" <!-- NO OUTPUTENCODING -->\n                    <input type=hidden name=To disabled value='");
out.print( supportMailD );
out.write("'  class=\"formstyle\"  style=\"width:350px\"> ");
out.write("<!-- NO OUTPUTENCODING -->");
out.write("\n                  </td>\n                </tr>\n                <tr>\n                  <td nowrap=\"nowrap\" class=\"fontBlackBold alignright\"> ");
if (_jspx_meth_message_005fkey_005f3(_jspx_page_context))
        return;
// Field names here, such as userName and from-email, are what fnOnLoad and validateForm look up,
// so they must stay in step with the script in the head.
out.write(" </td>\n                  <td> <input type=text name=userName  class=\"formstyle\" style=\"width:100%\" autocomplete=\"off\"></td>\n                </tr>\n                <tr>\n                  <td nowrap=\"nowrap\" class=\"fontBlackBold alignright\"> ");
if (_jspx_meth_message_005fkey_005f4(_jspx_page_context))
        return;
out.write(" </td>\n                  <td> <input type=text name=\"from-email\"  id=\"from-email\" class=\"formstyle\" style=\"width:100%\" autocomplete=\"off\"></td>\n                </tr>\n                <tr>\n                  <td nowrap=\"nowrap\" class=\"fontBlackBold alignright\">");
if (_jspx_meth_message_005fkey_005f5(_jspx_page_context))
        return;
out.write(" </td>\n                  <td> <input type=text name=subject class=\"formstyle\" style=\"width:100%\" autocomplete=\"off\"></td>\n                </tr>\n                <tr>\n                  <td valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold alignright\"> ");
if (_jspx_meth_message_005fkey_005f6(_jspx_page_context))
        return;
// The submit button's title and value use the same message key, so both come from two separate
// helpers that each render it.
out.write("</td>\n                  <td> <textarea name=Description rows=7 cols=50  class=\"formstyletextarea\" style=\"width:100%\"></textarea></td>\n                </tr>\n                <!--tr>\n                  <td valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold alignright\">Options</td>\n                  <td> <table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                      <tr>\n                        <td class=\"fontBlack\"> <input name=\"forum_type\" type=\"radio\" id=\"post\" title=\"\" value=\"public\">Post this feedback publicly in the ServiceDesk forum</td>\n          </tr>\n          <tr>\n      <td class=\"fontBlack\"><input name=\"forum_type\" type=\"radio\" id=\"post\" title=\"\" value=\"private\">No, I do not want to post this publicly in the ServiceDesk forum</td-->\n                      <!--/tr>\n                    </table></td>\n                </tr-->\n                <tr>\n                  <td height=\"26\">&nbsp;</td>\n                  <td> <table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                      <tr>\n                        <td width=\"80\" height=\"26\"> <input name=submit type=submit class=\"formStylebuttonAct\" id=\"submit\" style=\"width:auto\" title=\"");
if (_jspx_meth_message_005fkey_005f7(_jspx_page_context))
        return;
out.write("\" value=\"");
if (_jspx_meth_message_005fkey_005f8(_jspx_page_context))
        return;
// The reset button closes the window through its click handler, so it does not simply clear the
// fields.
out.write("\" onClick=\"return validateForm();\">\n                        </td>\n                        <td><input type=reset name=reset value=\"");
if (_jspx_meth_message_005fkey_005f9(_jspx_page_context))
        return;
out.write("\" class=\"formStylebutton\" style=\"width:auto\" onClick=\"javascript:window.close()\" title=\"");
if (_jspx_meth_message_005fkey_005f10(_jspx_page_context))
        return;
out.write("\">\n\n                          <input type=\"hidden\" name=\"ServiceDesk-Version\" value=\"");
// Release and build numbers go into hidden fields and are posted with the feedback.
out.print( SDDataManager.getInstance().getReleaseNumber());
out.write(" Web Client\">\n                          <input type=\"hidden\" name=\"Build-No\" value=\"");
out.print(SDDataManager.getInstance().getBuildNumber());
out.write("\">\n                          <input name=\"next-url\" type=\"hidden\" id=\"next-url\" value=\"");
// next-url carries the thank-you URL chosen above to the form's target.
out.print( urlLink);
out.write("\">  <!-- NO OUTPUTENCODING -->\n                          <input type=\"hidden\" name=\"IssuePage\">\n                        </td>\n                      </tr>\n                    </table></td>\n                </tr>\n                <tr>\n                  <td height=\"26\">&nbsp;</td>\n                  <td nowrap=\"nowrap\"><span class=\"fontblack\">");
if (_jspx_meth_message_005fkey_005f11(_jspx_page_context))
        return;
out.write(" </span></td>\n                </tr>\n              </table>\n</td>\n        </tr>\n        <tr>\n          <td background=\"/images/mes_gren.gif\" class=\"fontBlack\">&nbsp; </td>\n        </tr>\n      </table></td>\n  </tr>\n</table>\n</form>\n</body>\n</html>\n");
out.write('\n');
    } catch (Throwable t) {
      // SkipPageException ends the page quietly. Any other throwable clears whatever is still
      // buffered, so partial output is not mixed with the error response, then goes to the page
      // context's exception handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // A failure while clearing is ignored so the original throwable still reaches
            // handlePageException.
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early returns after SKIP_PAGE, so the page context
      // always goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders the form heading from its message key. Every helper in this class follows the same
   * steps: borrow from the key-only pool, bind to the page context with no parent, run the tag,
   * return it to the pool, and report true only for SKIP_PAGE.
   */
  private boolean _jspx_meth_message_005fkey_005f1(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005fkey_005f1 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005fkey_005f1.setPageContext(_jspx_page_context);
    _jspx_th_message_005fkey_005f1.setParent(null);
    _jspx_th_message_005fkey_005f1.setKey("sdp.common.contactsupport");
    int _jspx_eval_message_005fkey_005f1 = _jspx_th_message_005fkey_005f1.doStartTag();
    // The handler is returned to the pool on both paths, so an early stop does not leak it.
    if (_jspx_th_message_005fkey_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fmessage_005fkey.reuse(_jspx_th_message_005fkey_005f1);
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey.reuse(_jspx_th_message_005fkey_005f1);
    return false;
  }

  /**
   * Writes the label beside the recipient address.
   */
  private boolean _jspx_meth_message_005fkey_005f2(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005fkey_005f2 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005fkey_005f2.setPageContext(_jspx_page_context);
    _jspx_th_message_005fkey_005f2.setParent(null);
    _jspx_th_message_005fkey_005f2.setKey("sdp.common.mail.to");
    int _jspx_eval_message_005fkey_005f2 = _jspx_th_message_005fkey_005f2.doStartTag();
    if (_jspx_th_message_005fkey_005f2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fmessage_005fkey.reuse(_jspx_th_message_005fkey_005f2);
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey.reuse(_jspx_th_message_005fkey_005f2);
    return false;
  }

  /**
   * Writes the label for the userName input that fnOnLoad focuses.
   */
  private boolean _jspx_meth_message_005fkey_005f3(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005fkey_005f3 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005fkey_005f3.setPageContext(_jspx_page_context);
    _jspx_th_message_005fkey_005f3.setParent(null);
    _jspx_th_message_005fkey_005f3.setKey("sdp.feedback.name");
    int _jspx_eval_message_005fkey_005f3 = _jspx_th_message_005fkey_005f3.doStartTag();
    if (_jspx_th_message_005fkey_005f3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fmessage_005fkey.reuse(_jspx_th_message_005fkey_005f3);
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey.reuse(_jspx_th_message_005fkey_005f3);
    return false;
  }

  /**
   * Writes the label for the from-email input that validateForm checks.
   */
  private boolean _jspx_meth_message_005fkey_005f4(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005fkey_005f4 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005fkey_005f4.setPageContext(_jspx_page_context);
    _jspx_th_message_005fkey_005f4.setParent(null);
    _jspx_th_message_005fkey_005f4.setKey("sdp.feedback.email");
    int _jspx_eval_message_005fkey_005f4 = _jspx_th_message_005fkey_005f4.doStartTag();
    if (_jspx_th_message_005fkey_005f4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fmessage_005fkey.reuse(_jspx_th_message_005fkey_005f4);
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey.reuse(_jspx_th_message_005fkey_005f4);
    return false;
  }

  /**
   * Writes the label for the subject input.
   */
  private boolean _jspx_meth_message_005fkey_005f5(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005fkey_005f5 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005fkey_005f5.setPageContext(_jspx_page_context);
    _jspx_th_message_005fkey_005f5.setParent(null);
    _jspx_th_message_005fkey_005f5.setKey("sdp.feedback.subject");
    int _jspx_eval_message_005fkey_005f5 = _jspx_th_message_005fkey_005f5.doStartTag();
    if (_jspx_th_message_005fkey_005f5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fmessage_005fkey.reuse(_jspx_th_message_005fkey_005f5);
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey.reuse(_jspx_th_message_005fkey_005f5);
    return false;
  }

  /**
   * Writes the label for the Description text area.
   */
  private boolean _jspx_meth_message_005fkey_005f6(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005fkey_005f6 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005fkey_005f6.setPageContext(_jspx_page_context);
    _jspx_th_message_005fkey_005f6.setParent(null);
    _jspx_th_message_005fkey_005f6.setKey("sdp.feedback.message");
    int _jspx_eval_message_005fkey_005f6 = _jspx_th_message_005fkey_005f6.doStartTag();
    if (_jspx_th_message_005fkey_005f6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fmessage_005fkey.reuse(_jspx_th_message_005fkey_005f6);
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey.reuse(_jspx_th_message_005fkey_005f6);
    return false;
  }

  /**
   * Writes the submit button's tooltip; the button's value comes from the next helper with the
   * same key.
   */
  private boolean _jspx_meth_message_005fkey_005f7(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005fkey_005f7 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005fkey_005f7.setPageContext(_jspx_page_context);
    _jspx_th_message_005fkey_005f7.setParent(null);
    _jspx_th_message_005fkey_005f7.setKey("sdp.common.submit");
    int _jspx_eval_message_005fkey_005f7 = _jspx_th_message_005fkey_005f7.doStartTag();
    if (_jspx_th_message_005fkey_005f7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fmessage_005fkey.reuse(_jspx_th_message_005fkey_005f7);
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey.reuse(_jspx_th_message_005fkey_005f7);
    return false;
  }

  /**
   * Writes the submit button's visible text, using the same key as the tooltip.
   */
  private boolean _jspx_meth_message_005fkey_005f8(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005fkey_005f8 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005fkey_005f8.setPageContext(_jspx_page_context);
    _jspx_th_message_005fkey_005f8.setParent(null);
    _jspx_th_message_005fkey_005f8.setKey("sdp.common.submit");
    int _jspx_eval_message_005fkey_005f8 = _jspx_th_message_005fkey_005f8.doStartTag();
    if (_jspx_th_message_005fkey_005f8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fmessage_005fkey.reuse(_jspx_th_message_005fkey_005f8);
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey.reuse(_jspx_th_message_005fkey_005f8);
    return false;
  }

  /**
   * Writes the text of the button whose click handler closes the window.
   */
  private boolean _jspx_meth_message_005fkey_005f9(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005fkey_005f9 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005fkey_005f9.setPageContext(_jspx_page_context);
    _jspx_th_message_005fkey_005f9.setParent(null);
    _jspx_th_message_005fkey_005f9.setKey("sdp.common.close");
    int _jspx_eval_message_005fkey_005f9 = _jspx_th_message_005fkey_005f9.doStartTag();
    if (_jspx_th_message_005fkey_005f9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fmessage_005fkey.reuse(_jspx_th_message_005fkey_005f9);
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey.reuse(_jspx_th_message_005fkey_005f9);
    return false;
  }

  /**
   * Writes that button's tooltip, using the same key as its text.
   */
  private boolean _jspx_meth_message_005fkey_005f10(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005fkey_005f10 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005fkey_005f10.setPageContext(_jspx_page_context);
    _jspx_th_message_005fkey_005f10.setParent(null);
    _jspx_th_message_005fkey_005f10.setKey("sdp.common.close");
    int _jspx_eval_message_005fkey_005f10 = _jspx_th_message_005fkey_005f10.doStartTag();
    if (_jspx_th_message_005fkey_005f10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fmessage_005fkey.reuse(_jspx_th_message_005fkey_005f10);
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey.reuse(_jspx_th_message_005fkey_005f10);
    return false;
  }

  /**
   * Writes the note under the buttons, the last label on the page; a true result here ends the
   * page before the closing table and form tags.
   */
  private boolean _jspx_meth_message_005fkey_005f11(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005fkey_005f11 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_005fkey.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005fkey_005f11.setPageContext(_jspx_page_context);
    _jspx_th_message_005fkey_005f11.setParent(null);
    _jspx_th_message_005fkey_005f11.setKey("sdp.common.contactsupportnote");
    int _jspx_eval_message_005fkey_005f11 = _jspx_th_message_005fkey_005f11.doStartTag();
    if (_jspx_th_message_005fkey_005f11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fmessage_005fkey.reuse(_jspx_th_message_005fkey_005f11);
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_005fkey.reuse(_jspx_th_message_005fkey_005f11);
    return false;
  }
}
