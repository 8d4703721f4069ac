/*
 * Renders the confirmation step of an accounts import wizard as an HTML page whose form posts to
 * ConfirmAccountsImport.do. _jspInit builds the tag handler pools that _jspService borrows from
 * and returns to for each form, submit and hidden tag, and _jspDestroy releases them, so init must
 * run before any request. _jspService first writes a shared header of scripts, styles and
 * browser-side globals built from the logged-in user and application JSON objects, then the wizard
 * panel. Fifteen request attributes describing the account and the uploaded file are carried into
 * the form as hidden fields. The pools are instance fields shared across requests; everything else
 * lives in the request and its page context.
 */
package org.apache.jsp.setup;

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

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

import org.json.JSONObject;

public final class AccountsImportConfirmation_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Single factory that hands out and takes back the page context for every request handled by
   * this class.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a stored long value; getDependants exposes it so the
   * container can compare the fragments and recompile this page when one of them changes.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Initial capacity 2 matches the two fragments registered below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Pool for the form tag with only an action attribute; each pool serves tags with one exact
   * attribute set, so the form, submit and hidden tags each need their own.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction;
  /**
   * Pool for submit tags that set titleKey, styleClass, style and property together.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fstyle_005fproperty;
  /**
   * Pool for bodiless hidden tags that set property and value; all fifteen hidden fields share it,
   * taking and returning a handler one at a time.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody;

  /**
   * Expression factory and instance manager obtained once in _jspInit from the servlet config.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, so callers see the two fragment entries registered in
   * the static block.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Creates the three pools from the servlet config; _jspService calls get on them, so a request
   * arriving before this runs would fail on a null pool.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fstyle_005fproperty = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pooled handlers when the servlet is taken out of service; the pools must not be
   * used after this.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.release();
    _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fstyle_005fproperty.release();
    _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.release();
  }

  /**
   * Writes the whole page into the page context's buffered writer; every path, including early
   * returns and exceptions, ends in the finally block that releases the page context.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, a session is required, an 8192-byte buffer and autoflush on;
      // the buffer is what lets the catch block discard output that has not yet been flushed.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Session is created if absent because the page context was asked for one; the session
      // attribute read below depends on it being non-null.
      session = pageContext.getSession();
      out = pageContext.getOut();
      // Keeps the top-level writer so the catch block can restore it if an exception leaves out
      // pointing at a pushed body buffer.
      _jspx_out = out;

      out.write('\n');
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	
	// Two JSON objects: one for the logged-in user, one for application details; both are later
	// serialised into the page for browser scripts.
	JSONObject sdpUserObj = ServiceDeskUtil.getInstance().getSDPObject(request);
	JSONObject sdpAppObj= ServiceDeskUtil.getInstance().getSDPDetails(request);
	// Read outside the try below, so a missing IS_MSP key throws out to the outer catch and the
	// page's exception handling.
	boolean isMSP= sdpAppObj.getBoolean("IS_MSP"); //NO I18N
	XSSEncoder xssEncoder = XSSEncoder.getInstance();
	String loginname = null;
    Long userID = null;
	String utype = null ;
	Long accountID = null ;
        Long sdUserId = null;
	String sdUserType = null;
	String userType = null;
	String isFirstLogin = (String) session.getAttribute("isFirstLogin");
        HeaderAccount mspHeaderAcc = null;
	
	// Reads run in order and stop at the first missing or mistyped key; every later variable stays
	// null. For example, if ACCOUNT_ID is absent, userID, utype and userType are never assigned,
	// so the technician check below is false.
	try{
		sdUserId= sdpUserObj.getLong("LOGGEDIN_USERID");			//NO I18N
		sdUserType= sdpUserObj.getString("USERTYPE");				//NO I18N
		loginname= sdpUserObj.getString("LOGINNAME");				//NO I18N
		accountID=sdpUserObj.getLong("ACCOUNT_ID");				//NO I18N
		userID= (sdUserId);
		utype=	sdUserType;
		userType= utype;
	}catch(Exception ex) {  }
	
	
	// Constant on the left keeps this null-safe: a null userType simply compares false.
	if("technician".equalsIgnoreCase(userType)){
		// Must happen before sdpAppObj is serialised into the page further down, otherwise
		// technicians' license details would not reach the browser.
		sdpAppObj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());  	//NO I18N
	}
	
	SDRequestWrapper sdRequestWrapper= new SDRequestWrapper(request);
    SDResourceBundle bnd= new SDResourceBundle(request);
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
        String buildNum = SDDataManager.getInstance().getBuildNumber();
        ServiceDeskUtil.getSDAuthorizationUtil();
        String tabNameForCss =(String) request.getAttribute("tabName");
		String isNewPage = (String) request.getAttribute("isNewPage");
		String fromIframe = (String) request.getAttribute("fromIframe");
		ResourcesUtil resourcesUtil = ResourcesUtil.getInstance();
		resourcesUtil.getLocale(request);
		// Unlike the reads in the try above, a missing DIRECTION key here throws straight to the
		// outer catch.
		String clientDirection = sdpUserObj.getString("DIRECTION"); 
    

	
        // The header block runs once per request: it ends by setting JS_CSS_LOADED, so another
        // inclusion of the same header within this request skips straight past it and scripts are
        // not loaded twice.
        if(request.getAttribute("JS_CSS_LOADED") == null) {
            // MSP licenses get the MSP scripts, a direction-specific stylesheet and globals read
            // from configuration; other licenses get fixed defaults, e.g.
            // isOnholdScheduleMandatory = true and isTopicGroupEnabled = false.
            if(ServiceDeskUtil.getInstance().isMSPLicense()){
                    // Both values are printed directly as JavaScript literals, so a null Boolean
                    // appears in the script as null.
                    Boolean  topicGroupEnabled= ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");		 
                    Boolean  onholdScheduleMandatory= ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
                    out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
            // Every asset URL carries the build number as its query string, so the URL changes
            // whenever the build number does.
            out.print(buildNum);
            out.write("\"></script>\t");
            out.write("\n  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
            out.print(buildNum);
            out.write("\"></script>\t");
            out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
            out.print(buildNum);
            out.write("\"></script>  ");
            out.write("\n        ");
 // Only the exact string RTL selects the right-to-left stylesheet; any other value, including
 // lowercase rtl, gets the default one.
 if(clientDirection.equals("RTL")){
            out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
            out.print(buildNum);
            out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
 }
        else{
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
 } else{
            out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
 } 
            out.write("\n    <!-- CWF START -->\n    ");
            out.write('\n');
            out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
            out.print(buildNum);
            out.write("\"></script>\n");
 
    Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
    // The parent logger's level is printed into the script below; a level that is not set prints
    // as null, which matches no entry in levelVals and leaves curLev at 800.
    Level curLev = defLogger.getParent().getLevel();
    Long userIDCl = null;			
    // User id for the client logger comes from the credential when one is available; otherwise it
    // falls back to the USERID request parameter.
    Credential cred = AuthUtil.getUserCredential();
    if(cred!=null){
        userIDCl = cred.getUserId();
    }else{
        String user = request.getParameter("USERID");
        // The parameter is used only when it is non-empty, not the text null and has no @ sign; a
        // value such as an email address is skipped and userIDCl stays null.
        if( user!=null && !user.equals("") && !(user.equals("null")) && !(user.contains("@")) )
        {
                // A non-numeric value makes the Long constructor throw NumberFormatException,
                // which reaches the outer catch.
                userIDCl = new Long(user);
        }
    }

            out.write("\n<script>\nvar curLevStr = '");
            // The script maps the printed level name to its number, e.g. WARNING finds the
            // matching entry and sets curLev to 900; unknown names keep 800.
            out.print(curLev);
            out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
            // A null id prints as the literal null, giving userID = null in the script.
            out.print(userIDCl);
            out.write(";\n</script>\n");
            out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
            // Written into the script as is, between single quotes.
            out.print( AssetUtil.date_format);
            out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
            out.print(xssEncoder.encodeJS(isNewPage));
            out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
            // The same system property is printed twice for the two comparisons; when it is false
            // or no the script sets enableEncoding to false, and when it is unset it prints null
            // and encoding stays on.
            out.print(System.getProperty("disable.xss.encode"));
            out.write("' == \"false\" || '");
            out.print(System.getProperty("disable.xss.encode"));
            out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
            // Printed without quotes, so the attribute text becomes a JavaScript expression; an
            // absent attribute prints null and the following check leaves fromIframe untouched.
            out.print(fromIframe);
            out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
            out.print(buildNum);
            out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
            out.print(buildNum);
            out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
            // Each object is turned into JSON text, escaped for a single-quoted JavaScript string,
            // then parsed back in the browser and stored on the parent window, where
            // includeSDPStyle and includeSDPScripts read LOCALE, BUILD_NUMBER and DIRECTION from
            // it.
            out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdpUserObj)));
            out.write("');\n    parent.sdp_app= JSON.parse('");
            out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdpAppObj)));
            out.write("');\n    var isCMDB = '");
            out.print(isCMDBEnabled);
            out.write("';\n        includeSDPStyle('");
            // Context path is passed so the script helpers build asset URLs relative to where the
            // application is deployed.
            out.print(request.getContextPath());
            out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
            out.print(request.getContextPath());
            out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
            // Marks the header as written for the rest of this request; see the check guarding
            // this block.
            request.setAttribute("JS_CSS_LOADED", "true");
        }
    // Written on every request, outside the once-only guard. formToJSON turns form fields into an
    // object, collecting repeated names into arrays, e.g. two fields named tag with values a and b
    // give {tag: ["a","b"]}. sortSelectBox lifts out the options valued empty and -1, sorts the
    // rest by lowercase text, re-adds the empty one then -1 at the top and selects the first
    // option.
    out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
    out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
// The integration script is included only when the Assets module and DC settings are both enabled
// and the build is not an asset build.
if( ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){
            out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
            out.print(buildNum);
            out.write("\"></script>\n");
}
            out.write('\n');
            out.write('\n');
            out.write("\n\n<html>\n<head>\n<title>");
            // Page title is the product name resolved for this request.
            out.print(SDDataManager.getInstance().getProductName(request));
            out.write("</title>\n<script language=\"JavaScript\" type=\"text/JavaScript\">\n<!--\n\nfunction MM_reloadPage(init) {  //reloads the window if Nav4 resized\n  if (init==true) with (navigator) {if ((appName==\"Netscape\")&&(parseInt(appVersion)==4)) {\n    document.MM_pgW=innerWidth; document.MM_pgH=innerHeight; onresize=MM_reloadPage; }}\n  else if (innerWidth!=document.MM_pgW || innerHeight!=document.MM_pgH) location.reload();\n}\nMM_reloadPage(true);\n//-->\n</script>\n</head>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n\n");


// Fifteen request attributes describe the account and the uploaded file; each one is carried into
// the form below as a hidden field of the same name.
String fileName = (String) request.getAttribute("fileName");
String filePath = (String) request.getAttribute("filePath");
String accountName = (String) request.getAttribute("accountName");
String description = (String) request.getAttribute("description");
String loginURL = (String) request.getAttribute("loginURL");
String address = (String) request.getAttribute("address");
String city = (String) request.getAttribute("city");
String state = (String) request.getAttribute("state");
String postalCode = (String) request.getAttribute("postalCode");
String country = (String) request.getAttribute("country");
String emailId = (String) request.getAttribute("emailId");
String phone = (String) request.getAttribute("phone");
String fax = (String) request.getAttribute("fax");
String webURL = (String) request.getAttribute("webURL");
String supportEmail = (String) request.getAttribute("supportEmail");

      out.write("\n\n<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td align=\"left\" valign=\"top\" class=\"dbborder\"> <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr class=\"whitebgBorder\">\n          <td align=\"left\" valign=\"middle\" class=\"tableHead\"> ");
      // Labels come from the resource bundle built from the request, so each key resolves in the
      // user's locale.
      out.print(bnd.getString("sdp.admin.requesterImportWiz.impWizard"));
      out.write(" :\n            ");
      out.print(bnd.getString("sdp.inventory.assetImport.stepOne.mainTitle"));
      out.write(" </td>\n        </tr>\n        <tr>\n          <td height=\"0\" align=\"left\" valign=\"top\"> <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n              <tr class=\"fontBlack\">\n                <td height=\"10\" align=\"right\" class=\"botborder\">[ <a href=\"javascript:window.close()\" class=\"fontBlack\">");
      out.print(bnd.getString("sdp.common.close"));
      out.write("</a> ]</td>\n              </tr>\n              <tr class=\"fontBlack\">\n                <td height=\"400\" align=\"left\" valign=\"top\" style=\"padding:10px\">\n                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                    <tr>\n                      <td align=\"left\" valign=\"middle\" class=\"filter\"><span class=\"fontBlackBold\">\n                        </span> <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                          <tr>\n                            <td><span class=\"fontBigBold\">");
      out.print(bnd.getString("sdp.admin.requesterImportWiz.impWizard"));
      out.write("</span><br>\n                              <span class=\"fontBlackBold\">");
      out.print(bnd.getString("sdp.inventory.assetImport.stepThree.step"));
      out.write(' ');
      out.write(':');
      out.write(' ');
      out.print(bnd.getString("sdp.inventory.assetImport.stepThree.importNow"));
      // Top wizard controls: Previous goes back one history entry, Next is rendered disabled, and
      // Exit closes the window; the same three controls are repeated under the form.
      out.write(" </span></td>\n                            <td align=\"right\">\n                              <!--Start wizard controls -->\n                              <table border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                <tr>\n                                  <td><input name=\"addnew2232\" type=\"button\" class=\"formStylebuttonact\" id=\"addnew22322\" style=\"width:auto;height:20\" title='");
      out.print(bnd.getString("sdp.admin.requesterCSVImp.previousTitle"));
      out.write("' value='");
      out.print(bnd.getString("sdp.admin.home.wizard.previous"));
      out.write("' onClick=\"javascript:history.go(-1)\" ></td>\n                                  <td><input name=\"addnew2232222\" type=\"button\" class=\"formStylebutton\" disabled id=\"addnew2232222\" style=\"width:auto;height:20\" title='");
      out.print(bnd.getString("sdp.admin.requesterCSVImp.nextTitle"));
      out.write("' value='");
      out.print(bnd.getString("sdp.admin.home.wizard.next"));
      out.write("' onClick=\"javascript:window.open('csvwizard_requestermap.html', '_parent')\" ></td>\n                                  <td width=\"80\" align=\"right\"> <input name=\"addnew2232223\" type=\"button\" class=\"formStylebutton\" id=\"addnew2232224\" style=\"width:auto;height:20\" title='");
      out.print(bnd.getString("sdp.reports.CRWizardCtrls.exit"));
      out.write("' value='");
      out.print(bnd.getString("sdp.reports.CRWizardCtrls.exit"));
      out.write("' onClick=\"javascript:window.close()\" ></td>\n                                </tr>\n                              </table></td>\n                          </tr>\n                        </table>\n                        <!--End Filter and pagination bar-->\n                      </td>\n                    </tr>\n                    <tr>\n                      <td height=\"200\" align=\"center\" valign=\"middle\"> <table border=\"0\" cellspacing=\"1\" cellpadding=\"8\" class=\"whitebgBorder\">\n                          <tr>\n                            <td class=\"colhead\" style=\"background-color:#EFEFEF;padding:6px\"><span class=\"fontBigBold\">");
      out.print(bnd.getString("sdp.admin.requesterCSVImp.importNowMsg"));
      out.write("</span><br>\n</td>\n                          </tr>\n                          <tr>\n                            <td align=\"left\" nowrap class=\"fontBlackBold\">\n\t\t\t\t\t\t\t");
      //  html:form
      org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.get(org.apache.struts.taglib.html.FormTag.class);
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      // Submitting the form posts the hidden fields and the submit button's name to
      // ConfirmAccountsImport.do.
      _jspx_th_html_form_0.setAction("ConfirmAccountsImport.do");
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      // Body is written only when the form tag does not skip it, and is repeated only while
      // doAfterBody returns EVAL_BODY_AGAIN.
      if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t\t\t\t\t\t\t");
          //  html:submit
          org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_0 = (org.apache.struts.taglib.html.SubmitTag) _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fstyle_005fproperty.get(org.apache.struts.taglib.html.SubmitTag.class);
          _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
          _jspx_th_html_submit_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_submit_0.setTitleKey("sdp.inventory.assetImport.importButtonValue");
          _jspx_th_html_submit_0.setStyleClass("formStylebuttonact");
          _jspx_th_html_submit_0.setStyle("width:auto");
          // Becomes the submit button's name, so the posted data includes importData alongside the
          // hidden fields.
          _jspx_th_html_submit_0.setProperty("importData");
          int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
          if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            // When the tag asks for buffered body content, output is redirected into a pushed
            // BodyContent so the tag receives the text written in the loop below as its label.
            if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_submit_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_html_submit_0.doInitBody();
            }
            do {
              // The localized import label is the submit body; the tag uses it as the button's
              // text when its body is buffered.
              out.print(bnd.getString("sdp.inventory.assetImport.importButtonValue"));
              int evalDoAfterBody = _jspx_th_html_submit_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              // Restores the enclosing writer; without the pop, every later write would go into
              // the submit tag's buffer instead of the page.
              out = _jspx_page_context.popBody();
            }
          }
          // SKIP_PAGE stops the page: the handler still goes back to its pool first, and the
          // finally block releases the page context.
          if (_jspx_th_html_submit_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fstyle_005fproperty.reuse(_jspx_th_html_submit_0);
            return;
          }
          // Handler goes back to the shared pool as soon as the tag ends; it must not be touched
          // after this call.
          _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fstyle_005fproperty.reuse(_jspx_th_html_submit_0);
          out.write("\n\t\t\t\t\t\t\t\t");
          //  html:hidden
          org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_0 = (org.apache.struts.taglib.html.HiddenTag) _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.get(org.apache.struts.taglib.html.HiddenTag.class);
          _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_0.setParent(_jspx_th_html_form_0);
          // Hidden field names match the attribute names read above, so ConfirmAccountsImport.do
          // receives each value under the same key.
          _jspx_th_html_hidden_0.setProperty("accountName");
          _jspx_th_html_hidden_0.setValue(accountName);
          // Result is not checked because these hidden tags have no body; only doEndTag can stop
          // the page.
          int _jspx_eval_html_hidden_0 = _jspx_th_html_hidden_0.doStartTag();
          if (_jspx_th_html_hidden_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_0);
            return;
          }
          _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_0);
          out.write("\n\t\t\t\t\t\t\t\t");
          //  html:hidden
          org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_1 = (org.apache.struts.taglib.html.HiddenTag) _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.get(org.apache.struts.taglib.html.HiddenTag.class);
          // Same sequence as the previous field: borrow, set parent form, set property and value,
          // run start and end, return to the pool.
          _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_1.setParent(_jspx_th_html_form_0);
          _jspx_th_html_hidden_1.setProperty("description");
          _jspx_th_html_hidden_1.setValue(description);
          int _jspx_eval_html_hidden_1 = _jspx_th_html_hidden_1.doStartTag();
          if (_jspx_th_html_hidden_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_1);
            return;
          }
          _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_1);
          out.write("\n                ");
          //  html:hidden
          org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_2 = (org.apache.struts.taglib.html.HiddenTag) _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.get(org.apache.struts.taglib.html.HiddenTag.class);
          _jspx_th_html_hidden_2.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_2.setParent(_jspx_th_html_form_0);
          _jspx_th_html_hidden_2.setProperty("loginURL");
          _jspx_th_html_hidden_2.setValue(loginURL);
          int _jspx_eval_html_hidden_2 = _jspx_th_html_hidden_2.doStartTag();
          if (_jspx_th_html_hidden_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_2);
            return;
          }
          _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_2);
          out.write("\n\t\t\t\t\t\t\t\t");
          //  html:hidden
          org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_3 = (org.apache.struts.taglib.html.HiddenTag) _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.get(org.apache.struts.taglib.html.HiddenTag.class);
          _jspx_th_html_hidden_3.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_3.setParent(_jspx_th_html_form_0);
          _jspx_th_html_hidden_3.setProperty("address");
          _jspx_th_html_hidden_3.setValue(address);
          int _jspx_eval_html_hidden_3 = _jspx_th_html_hidden_3.doStartTag();
          if (_jspx_th_html_hidden_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_3);
            return;
          }
          _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_3);
          out.write("\n\t\t\t\t\t\t\t\t");
          //  html:hidden
          org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_4 = (org.apache.struts.taglib.html.HiddenTag) _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.get(org.apache.struts.taglib.html.HiddenTag.class);
          _jspx_th_html_hidden_4.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_4.setParent(_jspx_th_html_form_0);
          _jspx_th_html_hidden_4.setProperty("city");
          _jspx_th_html_hidden_4.setValue(city);
          int _jspx_eval_html_hidden_4 = _jspx_th_html_hidden_4.doStartTag();
          if (_jspx_th_html_hidden_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_4);
            return;
          }
          _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_4);
          out.write("\n                ");
          //  html:hidden
          org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_5 = (org.apache.struts.taglib.html.HiddenTag) _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.get(org.apache.struts.taglib.html.HiddenTag.class);
          _jspx_th_html_hidden_5.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_5.setParent(_jspx_th_html_form_0);
          _jspx_th_html_hidden_5.setProperty("state");
          _jspx_th_html_hidden_5.setValue(state);
          int _jspx_eval_html_hidden_5 = _jspx_th_html_hidden_5.doStartTag();
          if (_jspx_th_html_hidden_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_5);
            return;
          }
          _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_5);
          out.write("\n\t\t\t\t\t\t\t\t");
          //  html:hidden
          org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_6 = (org.apache.struts.taglib.html.HiddenTag) _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.get(org.apache.struts.taglib.html.HiddenTag.class);
          _jspx_th_html_hidden_6.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_6.setParent(_jspx_th_html_form_0);
          _jspx_th_html_hidden_6.setProperty("postalCode");
          _jspx_th_html_hidden_6.setValue(postalCode);
          int _jspx_eval_html_hidden_6 = _jspx_th_html_hidden_6.doStartTag();
          if (_jspx_th_html_hidden_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_6);
            return;
          }
          _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_6);
          out.write("\n                ");
          //  html:hidden
          org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_7 = (org.apache.struts.taglib.html.HiddenTag) _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.get(org.apache.struts.taglib.html.HiddenTag.class);
          _jspx_th_html_hidden_7.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_7.setParent(_jspx_th_html_form_0);
          _jspx_th_html_hidden_7.setProperty("country");
          _jspx_th_html_hidden_7.setValue(country);
          int _jspx_eval_html_hidden_7 = _jspx_th_html_hidden_7.doStartTag();
          if (_jspx_th_html_hidden_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_7);
            return;
          }
          _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_7);
          out.write("\n\t\t\t\t\t\t\t\t");
          //  html:hidden
          org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_8 = (org.apache.struts.taglib.html.HiddenTag) _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.get(org.apache.struts.taglib.html.HiddenTag.class);
          _jspx_th_html_hidden_8.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_8.setParent(_jspx_th_html_form_0);
          _jspx_th_html_hidden_8.setProperty("emailId");
          _jspx_th_html_hidden_8.setValue(emailId);
          int _jspx_eval_html_hidden_8 = _jspx_th_html_hidden_8.doStartTag();
          if (_jspx_th_html_hidden_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_8);
            return;
          }
          _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_8);
          out.write("\n\t\t\t\t\t\t\t\t");
          //  html:hidden
          org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_9 = (org.apache.struts.taglib.html.HiddenTag) _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.get(org.apache.struts.taglib.html.HiddenTag.class);
          _jspx_th_html_hidden_9.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_9.setParent(_jspx_th_html_form_0);
          _jspx_th_html_hidden_9.setProperty("phone");
          _jspx_th_html_hidden_9.setValue(phone);
          int _jspx_eval_html_hidden_9 = _jspx_th_html_hidden_9.doStartTag();
          if (_jspx_th_html_hidden_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_9);
            return;
          }
          _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_9);
          out.write("\n                ");
          //  html:hidden
          org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_10 = (org.apache.struts.taglib.html.HiddenTag) _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.get(org.apache.struts.taglib.html.HiddenTag.class);
          _jspx_th_html_hidden_10.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_10.setParent(_jspx_th_html_form_0);
          _jspx_th_html_hidden_10.setProperty("fax");
          _jspx_th_html_hidden_10.setValue(fax);
          int _jspx_eval_html_hidden_10 = _jspx_th_html_hidden_10.doStartTag();
          if (_jspx_th_html_hidden_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_10);
            return;
          }
          _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_10);
          out.write("\n\t\t\t\t\t\t\t\t");
          //  html:hidden
          org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_11 = (org.apache.struts.taglib.html.HiddenTag) _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.get(org.apache.struts.taglib.html.HiddenTag.class);
          _jspx_th_html_hidden_11.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_11.setParent(_jspx_th_html_form_0);
          _jspx_th_html_hidden_11.setProperty("webURL");
          _jspx_th_html_hidden_11.setValue(webURL);
          int _jspx_eval_html_hidden_11 = _jspx_th_html_hidden_11.doStartTag();
          if (_jspx_th_html_hidden_11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_11);
            return;
          }
          _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_11);
          out.write("\n                ");
          //  html:hidden
          org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_12 = (org.apache.struts.taglib.html.HiddenTag) _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.get(org.apache.struts.taglib.html.HiddenTag.class);
          _jspx_th_html_hidden_12.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_12.setParent(_jspx_th_html_form_0);
          _jspx_th_html_hidden_12.setProperty("supportEmail");
          _jspx_th_html_hidden_12.setValue(supportEmail);
          int _jspx_eval_html_hidden_12 = _jspx_th_html_hidden_12.doStartTag();
          if (_jspx_th_html_hidden_12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_12);
            return;
          }
          _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_12);
          out.write("\n\t\t\t\t\t\t\t\t");
          //  html:hidden
          org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_13 = (org.apache.struts.taglib.html.HiddenTag) _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.get(org.apache.struts.taglib.html.HiddenTag.class);
          _jspx_th_html_hidden_13.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_13.setParent(_jspx_th_html_form_0);
          // The file name and path are the last two hidden fields written, after all the account
          // details.
          _jspx_th_html_hidden_13.setProperty("fileName");
          _jspx_th_html_hidden_13.setValue(fileName);
          int _jspx_eval_html_hidden_13 = _jspx_th_html_hidden_13.doStartTag();
          if (_jspx_th_html_hidden_13.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_13);
            return;
          }
          _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_13);
          out.write("\n\t\t\t\t\t\t\t\t");
          //  html:hidden
          org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_14 = (org.apache.struts.taglib.html.HiddenTag) _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.get(org.apache.struts.taglib.html.HiddenTag.class);
          _jspx_th_html_hidden_14.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_14.setParent(_jspx_th_html_form_0);
          _jspx_th_html_hidden_14.setProperty("filePath");
          _jspx_th_html_hidden_14.setValue(filePath);
          int _jspx_eval_html_hidden_14 = _jspx_th_html_hidden_14.doStartTag();
          if (_jspx_th_html_hidden_14.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_14);
            return;
          }
          _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_14);
          out.write("\n\t\t\t\t\t\t\t ");
          // The form body is repeated only if the form tag asks for it with EVAL_BODY_AGAIN.
          int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // Form end can also stop the page; the handler is returned to its pool in both branches.
      if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.reuse(_jspx_th_html_form_0);
        return;
      }
      _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.reuse(_jspx_th_html_form_0);
      // Bottom wizard controls repeat the top ones: Previous goes back, Next stays disabled, Exit
      // closes the window.
      out.write("\n                            </td>\n                          </tr>\n                        </table>\n                        <br> <br> <br>\n                        <!--Start List View-->\n                        <!--End List View-->\n                      </td>\n                    </tr>\n                    <tr>\n                      <td align=\"left\" valign=\"top\" class=\"filter\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                          <tr>\n                            <td>&nbsp;</td>\n                            <td align=\"right\">\n                              <!--Start wizard controls -->\n                              <table border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                <tr>\n                                  <td><input name=\"addnew22323\" type=\"button\" class=\"formStylebuttonact\" id=\"addnew22325\" style=\"width:auto;height:20\" title='");
      out.print(bnd.getString("sdp.admin.requesterCSVImp.previousTitle"));
      out.write("' value='");
      out.print(bnd.getString("sdp.admin.home.wizard.previous"));
      out.write("' onClick=\"javascript:history.go(-1)\" ></td>\n                                  <td><input name=\"addnew22322222\" type=\"button\" class=\"formStylebutton\" disabled id=\"addnew22322222\" style=\"width:auto;height:20\" title='");
      out.print(bnd.getString("sdp.admin.requesterCSVImp.nextTitle"));
      out.write("' value='");
      out.print(bnd.getString("sdp.admin.home.wizard.next"));
      out.write("' onClick=\"javascript:window.open('csvwizard_requestermap.html', '_parent')\" ></td>\n                                  <td width=\"80\" align=\"right\"> <input name=\"addnew223222\" type=\"button\" class=\"formStylebutton\" id=\"addnew2232223\" style=\"width:auto;height:20\" title='");
      out.print(bnd.getString("sdp.reports.CRWizardCtrls.exit"));
      out.write("' value='");
      out.print(bnd.getString("sdp.reports.CRWizardCtrls.exit"));
      out.write("' onClick=\"javascript:window.close()\" ></td>\n                                </tr>\n                              </table></td>\n                          </tr>\n                        </table></td>\n                    </tr>\n                  </table></td>\n              </tr>\n              <tr>\n                <td height=\"10\" background=\"/images/mes_gren.gif\" class=\"fontBlack\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"10\"></td>\n              </tr>\n            </table></td>\n        </tr>\n      </table></td>\n  </tr>\n</table>\n</body>\n</html>\n\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException only means the page was stopped on purpose, so it is swallowed; any
      // other throwable goes on to the page's exception handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        // Resets out to the top-level writer, since a throw inside the submit body could leave out
        // pointing at the pushed BodyContent.
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // Discards buffered output not yet flushed, e.g. a failure before the 8192-byte buffer
            // first fills leaves no partial page behind.
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        // Forwards the throwable to the container's page exception handling, which shows an error
        // page or rethrows it.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early SKIP_PAGE returns, so the page context always goes
      // back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
