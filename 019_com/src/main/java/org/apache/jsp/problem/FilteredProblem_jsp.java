/*
 * Renders the HTML page that lists problems under a view filter, used both to link an opened
 * request (WORKORDERID) to a problem and to browse problems. _jspService first writes the head:
 * shared scripts and styles once per request, the client log level, and the user and application
 * JSON. It stops early with an included error page when the needed module is not licensed, or with
 * a script redirect when the request is a service request. On MSP licenses that show MSP problems
 * it renders an account selector whose chosen account is kept in the session and in
 * MSPThreadLocal, which the finally block always clears. It then builds the ProblemsList view
 * parameters from TYPE, CATEGORYID and the session account and renders them through a pooled
 * ShowViewTag; both tag pools are created in _jspInit and released in _jspDestroy.
 */
package org.apache.jsp.problem;

import com.adventnet.assetexplorer.msp.taglib.AccountTag;
import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.db.generator.MSPSQLGenerator;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.DCPluginUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.util.MSPXMLConfig;
import com.adventnet.servicedesk.utils.AccountDisplay;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WOTemplateUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.utils.ApplicationsUtil;
import com.calvodex.servicedesk.utils.ServiceCatalogUtil;

import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Logger;

public final class FilteredProblem_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * One factory shared by all instances; _jspService gets and releases every page context through
   * it, and _jspInit reaches the expression factory through it.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a stamp the container compares to tell whether that
   * fragment changed; it is filled once in the static block and never modified afterwards.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(5);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/CheckLicense.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
  }

  /**
   * Pool of AccountTag handlers for the single header-account tag use with this exact attribute
   * set; _jspService borrows a handler with get and must hand it back with reuse on both exit
   * paths.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  /**
   * Pool of ShowViewTag handlers for the ProblemsList view tag, borrowed and returned the same way
   * as the account tag pool.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request is served, so the pools and factories built here are shared by
   * every request this instance handles and must hold no per-request state.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases both pools when the instance is taken out of service; handlers still borrowed at that
   * point are not tracked here.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.release();
  }

  /**
   * Every early return inside the try block still passes through the finally block, so the
   * thread-local account details are cleared and the page context released on each exit path.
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
      // Asks for a session, so session is non-null below, an 8192-character buffer and auto-flush;
      // the buffer is what the catch block clears before the error page is shown.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

		// Set before anything else so that the module check further down treats this page as the
		// Problem module and applies the Problem license check to it.
		request.setAttribute("module","Problem");
      out.write("\n");
      out.write("<!DOCTYPE html>\n<html>\n");
      out.write("<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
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
      // Both JSON objects are read again later: the user object for DIRECTION, and both are
      // serialized whole into the parent window as parent.sdp_user and parent.sdp_app.
      org.json.JSONObject sdp_user_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPObject(request);
      org.json.JSONObject sdp_app_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPDetails(request);
      // getBoolean throws when IS_MSP is absent or not a boolean, which ends the page in the outer
      // catch before anything is flushed.
      boolean isMSPLicense = sdp_app_obj.getBoolean("IS_MSP");
      XSSEncoder xssEncoder = XSSEncoder.getInstance();
      
      String loginname = null;
      Long userID = null;
      String utype = null;
      Long accountID = null;
      
      Long sdUserId = null;
      String sdUserType = null;
      String userType = null;
      String isFirstLogin  =(String)session.getAttribute("isFirstLogin");
      HeaderAccount mspHeaderAcc = null;
      
      // The keys are read in this order, and the first missing one aborts the rest, leaving later
      // values null; a null userType then skips the license details below.
      try{
        sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID"); //No I18N 
   		sdUserType = sdp_user_obj.getString("USERTYPE");    //No I18N 
        loginname = sdp_user_obj.getString("LOGINNAME"); // No I18N
        accountID = sdp_user_obj.getLong("ACCOUNT_ID"); // No I18N
        userID = sdUserId;
        utype = sdUserType;
        userType = utype;
        }catch(Exception ex){
        
        }
      
      // Only technicians get LICENSE_INFO added, and because sdp_app_obj is serialized into
      // parent.sdp_app later, that data reaches the browser only for them.
      if("technician".equalsIgnoreCase(userType)){
      sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());//NO I18N
      }
  SDRequestWrapper sdRequestWrapper = new SDRequestWrapper(request);
  SDResourceBundle bnd = new SDResourceBundle(request);
  boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
  String buildNum = SDDataManager.getInstance().getBuildNumber();
  
  ServiceDeskUtil.getSDAuthorizationUtil();
  
  String tabNameForCss 	= (String)request.getAttribute("tabName");
  String isNewPage 		= (String) request.getAttribute("isNewPage");
  String fromIframe 	= (String) request.getAttribute("fromIframe");

  ResourcesUtil.getInstance().getLocale(request);
  
  // Unlike the keys read above, a missing DIRECTION is not caught here and propagates to the outer
  // catch; the value later picks the RTL or LTR stylesheet.
  String clientDirection = sdp_user_obj.getString("DIRECTION");
 
  // Guards the shared scripts and styles so they are written once per request; the attribute is
  // set at the end of the block, so any later check of it in the same request skips the block.
  if(request.getAttribute("JS_CSS_LOADED") == null) {
  	ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
 
  	Boolean topicGroupEnabled_Solution = false;
  	Boolean onholdScheduleMandatory = false;
	// On MSP licenses the MSP scripts and stylesheet are written and the two JavaScript flags take
	// the configured values; otherwise fixed defaults are written instead.
	if(ServiceDeskUtil.getInstance().isMSPLicense()){
	  	topicGroupEnabled_Solution =  ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
	  	onholdScheduleMandatory   =   ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
		
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>	");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
      out.print(buildNum);
      out.write("\"></script>	");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
      out.print(buildNum);
      out.write("\"></script>  ");
      out.write("\n        ");
// Only the exact value RTL selects the right-to-left stylesheet; any other direction, including
// lower-case rtl, gets the default one.
if(clientDirection.equals("RTL")){ 
      out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
} else{
      out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
}
      out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      out.print(onholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled_Solution);
      out.write(";\nvar isMSP = true; </script>\n    ");
	}
	else{
      // Without an MSP license the client always sees isOnholdScheduleMandatory true and both the
      // MSP and topic-group flags false.
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
	} 
      out.write("\n    <!-- CWF START -->\n    ");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
  Logger defLogger =  Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf"); // No I18N
     
  // Takes the level of the logger's parent, which may be null when the parent inherits its level;
  // out.print then writes the text null into curLevStr.
  java.util.logging.Level curLev = defLogger.getParent().getLevel();
  Long userIDCl = null;
  // The user id for the client logger comes from the authenticated credential when one exists;
  // only without it is the USERID request parameter consulted.
  com.adventnet.authentication.Credential cred = com.adventnet.authentication.util.AuthUtil.getUserCredential();
  if(cred != null){
  	userIDCl = cred.getUserId();
  }
  else {
  	String user = request.getParameter("USERID");
  	// Empty, the literal text null, and values containing @ are skipped, leaving userIDCl null;
  	// any other non-numeric value makes new Long throw, which ends in the outer catch.
  	if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@")){
  		userIDCl = new Long(user);
  	}
  }
      out.write("\n");
      out.write("<script>\n");
      out.write("var curLevStr = '");
      out.print(curLev);
      out.write("';\n");
      out.write("//Level.INFO is stored as default..\n");
      out.write("var curLev = 800;\n");
      out.write("\n");
      // curLevStr is matched against these names to pick the numeric level, e.g. WARNING gives
      // curLev 900, while a null or unknown name leaves the default 800.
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
      out.write("");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // The encoded isNewPage text feeds isNewUIPage, which reports a new UI page when the URL
      // contains /BarcodeScanAction.do or the text contains true.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The system property is printed twice into the comparison, and encoding is turned off only
      // when it is exactly false or no; an unset property prints null and keeps encoding on.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("\' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("\' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // The attribute is printed unencoded as a JavaScript expression; when it is absent the
      // script reads var fromIframeAttr = null and fromIframe keeps its earlier value.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Each object is serialized with String.valueOf and JavaScript-encoded, so the single-quoted
      // literal parses back to the same JSON in the parent window.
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

  		// Marks the scripts and styles as written for this request, which is what the check at the
  		// top of the block reads.
  		request.setAttribute("JS_CSS_LOADED", "true");
	}
  
	
      out.write("\n<script>\n");
      // formToJSON turns a form's fields into one object; a repeated name becomes an array, e.g.
      // two fields named a with values 1 and 2 give {a:["1","2"]}, and a missing value becomes an
      // empty string.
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
      // sortSelectBox pulls out the -1 default option and the empty-valued site option, sorts the
      // rest case-insensitively, puts the site option then the default back first, and selects the
      // first option.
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
      out.write("");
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

// The integration script is loaded only when the Assets module is on, the integration settings are
// enabled, and this is not an asset-only build; all three must hold.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && ! ServiceDeskUtil.getInstance().isAssetBuild()){

      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");

// Picks which license governs the page: unless the MODULE parameter or the module attribute says
// Problem, only a Change request is checked, against the Change module.
ResourceBundle resourceBundle = ResourcesUtil.getInstance().getResourceBundle(request);
ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
String strModule =(String)request.getAttribute("module");
// MODULE is compared case-insensitively, and for Change the parameter is tried in three spellings,
// so Module=change on the URL also triggers the Change license check.
if(!"Problem".equalsIgnoreCase(request.getParameter("MODULE")) && !"Problem".equalsIgnoreCase(strModule)){
	if(("Change".equalsIgnoreCase(request.getParameter("MODULE")) || "Change".equalsIgnoreCase(request.getParameter("Module")) || "Change".equalsIgnoreCase(request.getParameter("module"))) && !sdUtil.isModuleEnabled("ChangeModule")){
      out.write("\n");
      out.write("\t\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n");
      out.write("\t\t");
      // Includes the error page with the localized message and an empty module, which sends the
      // user to Home from there; the return ends the page, and the finally block still runs.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(resourceBundle.getString("sdp.change.license.error"), request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write("\n");
      out.write("\t\t");
return;
	}
}
else{
	// With the Problem module unlicensed the same error include is used with the Problem message,
	// and nothing after this point is rendered.
	if(!sdUtil.isModuleEnabled("ProblemModule")){
      out.write("\n");
      out.write("\t\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n");
      out.write("\t\t");
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(resourceBundle.getString("sdp.problem.license.error"), request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write("\n");
      out.write("\t\t");
return;
	}
}
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("<script src='/scripts/ITILCommon.js' type='text/javascript'></script>\n");
      out.write("<script src='/scripts/ProblemScripts.js' type='text/javascript'></script>\n");
      out.write("<script src='/scripts/ubertooltip.js' type='text/javascript'></script>\n");
      out.write("</head>\n");
      out.write("<body>\n");
      // Holds localized text in a hidden element whose id is the resource key, so page scripts can
      // read the text from the DOM.
      out.write("<div id=\"sdp.requests.viewrequest.addnotes\" class='hide'>");
      out.print(bnd.getString("sdp.requests.viewrequest.addnotes"));
      out.write("</div>\n");

	Long workorderid = null;
	// A non-numeric WORKORDERID makes new Long throw and ends in the outer catch; a valid id is
	// kept for the Associate and New Problem buttons below.
	if(request.getParameter("WORKORDERID") != null)	{
		workorderid = new Long(request.getParameter("WORKORDERID"));
		boolean isServiceReq = HdServiceDeskUtil.getInstance().isServiceRequest(workorderid);
		if(isServiceReq){
		// Service requests are not shown here: the page writes a script that replaces the frame
		// with the error page for that case and stops.
		out.write("<script>parent.window.open('/jsp/AuthError.jsp?module=Problem4ServiceRequest', '_self'); </script>");
		return;}
	}

// The account header is rendered only when the MSP license is on and MSP problems are shown; the
// footer block near the end uses the same condition.
if(ServiceDeskUtil.getInstance().isMSPLicense() && MSPFactory.getMSPDeskUtil().showMSPProblems()){
      out.write("\n  \t <div style=\"float:right;position:absolute;right:-50px;margin-top:0px; padding:0px 100px;\">\n  \t <table>\n  \t <tr>\n  \t <td class=fontwhitebold>\n  \t <div id=\"persistentAccountId\" styleClass=\"formStyle\"></div>\n  \t ");
      out.write("\n");
      out.write("\n");
 

      	// The form is named NoHeaderForm only when noheader is exactly true; otherwise HeaderForm,
      	// which the footer script later moves into the persistentAccountId container.
      	String formName = "HeaderForm";
      	if("true".equals(request.getParameter("noheader"))){
      		formName = "NoHeaderForm";
      	}
      	// A persistentAccountId parameter is stored in the session; without it the session value
      	// is reused, and with neither the account id is 0.
      	String __persistent_accountId = request.getParameter("persistentAccountId");
      	Long __userId = ServiceDeskUtil.getInstance().getUserId();
      	if(__persistent_accountId != null){
      		session.setAttribute("persistentAccountId",__persistent_accountId);
      	}else{
      		__persistent_accountId = (String)session.getAttribute("persistentAccountId");
      	}
      	if(__persistent_accountId == null){
      		__persistent_accountId = "0";
      	}
      	AccountDisplay accountDisplay = null;
      	String MSPClassName = this.getClass().getName();
      	Map paramsMap = null;
      	Long samCacheTimestamp = null;
      	HeaderAccount header = null;
      	// Only technicians get the configurable account selector; other users fall through to the
      	// account-manager branch further down.
      	if("Technician".equals(ServiceDeskUtil.getInstance().getUserType())){
      		samCacheTimestamp = MSPDeskUtil.getInstance().getSiteAccountModelTimestamp();
      		// The class name serves as the key into the MSP page configuration, so the same name
      		// must be passed to each lookup for this page.
      		if(MSPXMLConfig.displayHeaderAccountForPage(MSPClassName,request)){
      			paramsMap = MSPXMLConfig.getParamsMap(MSPClassName,request);
      			accountDisplay = MSPXMLConfig.getAccountDisplay(MSPClassName,paramsMap,request);
      			header = MSPXMLConfig.getHeaderAccount(MSPClassName,paramsMap);
      			// When the configuration names its own session attribute, the account id is
      			// re-read from that parameter or attribute with the same fallbacks, replacing the
      			// persistentAccountId value chosen above.
      			String sattribute = MSPSQLGenerator.getSessionAttribute(MSPClassName,paramsMap);
      			if(sattribute != null){
      				__persistent_accountId = request.getParameter(sattribute);
      				if(__persistent_accountId != null){
      					session.setAttribute(sattribute,__persistent_accountId);
      				}else{
      					__persistent_accountId = (String)session.getAttribute(sattribute);
      				}
      				if(__persistent_accountId == null){
      					__persistent_accountId = "0";
      				}
      			}
      			// An extra page configured for this header is included before the selector is
      			// drawn; a null value skips it.
      			String include_JSP = header.getIncludeJSP();
      			if(include_JSP != null){
      				
      out.write("\n        ");
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, include_JSP, out, false);
      out.write("\n    ");

      			}
      			// The selector's current value becomes the account id resolved above, e.g. 0 when
      			// nothing was chosen yet.
      			header.setValue(__persistent_accountId);
      			
      			// Every configured key gets a hidden element holding its localized text, the same
      			// pattern used for other messages on this page.
      			String[] i18nKeys = header.geti18nKeys();
      			for(int i=0;i<i18nKeys.length;i++){
      			
      out.write(" <div id=\"");
      out.print(i18nKeys[i]);
      out.write("\" class=\"hide\">");
      out.print(bnd.getString(i18nKeys[i]));
      out.write("</div> ");

      			}
      			// A disabled header is forced to the disabled style class before the class is read
      			// below, so the formStyle mapping never applies to it.
      			if(header.getDisabled()){
      				header.setStyleClass("accountStyleDisabled");
      			}

                        String styleClass = header.getStyleClass();
                        // The generic form style is replaced by the account-specific class; any
                        // other class is used as configured.
                        if("formStyle".equals(styleClass)){
                            styleClass = "accountFormStyle";
                        }
      			// With a fixed account display the selector is read-only and shows that single
      			// account, and its id is stored in the session under the display's attribute.
      			if(accountDisplay!=null){
      				String sAttribute = accountDisplay.getSessionAttribute();
      				session.setAttribute(sAttribute,accountDisplay.getAccountId().toString());
      			
      out.write(" <form name=\"");
      out.print(formName);
      out.write("\" id=\"");
      out.print(formName);
      out.write("\"><input type=\"hidden\" id=\"msp_sess_attribute\" value=\"");
      out.print(sAttribute);
      out.write("\"/>");

                        String style = header.getStyle();
			String Sid = header.getStyleId();
			String Hsize = header.getSize()+"";
			System.out.println("style:"+style+" Sid:"+Sid);
			if(style==null || "null".equals(style)){
				style="";
			}
			// The width is always appended to the configured style, e.g. a null style becomes
			// ;width:200px; and color:red becomes color:red;width:200px;.
			style+=";width:200px;";
			if(styleClass==null || "null".equals(styleClass)){
                              styleClass="";
                          }
                          if(Sid==null || "null".equals(Sid)){
				Sid="";
                          }
			// The editContractDropDown class gets its own renderer with a fixed id, ignoring the
			// configured style and id.
			if (styleClass.equals("editContractDropDown")) {
							
      out.write("<div id=\"__persistentAccountId__renderer\"> \n          <select styleClass=\"accountFormStyle\"  id = \"__persistentAccountId__select\"  disabled>\n              <option value=\"");
      out.print(accountDisplay.getAccountId());
      out.write('"');
      out.write('>');
      out.print(XSSEncoder.getInstance().encodeHTML(accountDisplay.getAccountName()));
      out.write("</option>\n           </select> \n           </div>\n          ");

                        } else {

			// The size attribute is written only for a real size; a size of -1 or the text null,
			// which a null size gives, leaves it out.
			if(Hsize!=null && !"-1".equals(Hsize) && !"null".equals(Hsize)){
			
      out.write(" <select style=\"");
      out.print(style);
      out.write("\" class=\"");
      out.print(styleClass);
      out.write("\" id=\"");
      out.print(Sid);
      out.write("\" size=\"");
      out.print(Hsize);
      out.write("\" disabled> ");

			}
			else{
			
      out.write(" <select style=\"");
      out.print(style);
      out.write("\" class=\"");
      out.print(styleClass);
      out.write("\" id=\"");
      out.print(Sid);
      out.write("\" disabled> ");

			}
			
      out.write(" <option value=\"");
      out.print(accountDisplay.getAccountId());
      out.write('"');
      out.write('>');
      out.print(XSSEncoder.getInstance().encodeHTML(accountDisplay.getAccountName()));
      out.write("</option>\n           </select>\n        ");
}
      out.write("\n           <input type=\"hidden\" name=\"__persistentAccountId__select\" id=\"__persistentAccountId__select\" value=\"");
      out.print(accountDisplay.getAccountId()+"");
      out.write("\" />\n          </form>\n          ");

                        }else{
      				// Without a configured id the selector gets __persistentAccountId__select, the
      				// id the change handlers written later on this page bind to.
      				String styleID = header.getStyleId();
      				if(styleID == null || "".equals(styleID)){
      					styleID = "__persistentAccountId__select";
      				}
      				System.out.println("stylename:"+header.getStyle());
      			
      out.write("\n        <form name=\"");
      out.print(formName);
      out.write("\" id=\"");
      out.print(formName);
      out.write("\">\n          ");
      // The configured header values are copied onto a pooled tag; values joined with an empty
      // string turn null into the text null rather than leaving the attribute unset.
      AccountTag _jspx_th_msp_005fHeaderAccount_005f0 = (AccountTag) _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.get(AccountTag.class);
      _jspx_th_msp_005fHeaderAccount_005f0.setPageContext(_jspx_page_context);
      _jspx_th_msp_005fHeaderAccount_005f0.setParent(null);
      _jspx_th_msp_005fHeaderAccount_005f0.setFormName("HeaderForm");
      _jspx_th_msp_005fHeaderAccount_005f0.setUserId(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getUserId()  + "");
      _jspx_th_msp_005fHeaderAccount_005f0.setValue(header.getValue());
      _jspx_th_msp_005fHeaderAccount_005f0.setStyle(header.getStyle() + "");
      _jspx_th_msp_005fHeaderAccount_005f0.setStyleClass(styleClass + "");
      _jspx_th_msp_005fHeaderAccount_005f0.setStyleId(styleID + "");
      _jspx_th_msp_005fHeaderAccount_005f0.setOnchange(header.getOnchange());
      _jspx_th_msp_005fHeaderAccount_005f0.setOnclick(header.getOnclick());
      _jspx_th_msp_005fHeaderAccount_005f0.setShowAllAccounts(header.getShowAllAccounts());
      _jspx_th_msp_005fHeaderAccount_005f0.setShowSelectAccount(header.getShowSelectAccount());
      _jspx_th_msp_005fHeaderAccount_005f0.setDisabled(header.getDisabled());
      _jspx_th_msp_005fHeaderAccount_005f0.setHideAccountTag(header.getHideAccountTag());
      _jspx_th_msp_005fHeaderAccount_005f0.setSize(header.getSize() + "");
      _jspx_th_msp_005fHeaderAccount_005f0.setValidateFunction(header.getValidateFunction() + "");
      _jspx_th_msp_005fHeaderAccount_005f0.setPreSubmitFunction(header.getPreSubmitFunction() + "");
      _jspx_th_msp_005fHeaderAccount_005f0.setPostAjaxFunction(header.getPostAjaxFunction() + "");
      _jspx_th_msp_005fHeaderAccount_005f0.setUpdateHiddenField(header.getUpdateHiddenField());
      _jspx_th_msp_005fHeaderAccount_005f0.setSubmitOnChange(header.getSubmitOnChange());
      _jspx_th_msp_005fHeaderAccount_005f0.setDependentDefaultSettings(header.getDependentDefaultSettings() + "");
      _jspx_th_msp_005fHeaderAccount_005f0.setDependentAllSites(header.getDependentAllSites() + "");
      _jspx_th_msp_005fHeaderAccount_005f0.setDependentElement(header.getDependentElement() + "");
      _jspx_th_msp_005fHeaderAccount_005f0.setDependentParameters(header.getDependentParameters() + "");
      _jspx_th_msp_005fHeaderAccount_005f0.setDependentFunctionCall(header.getDependentFunctionCall() + "");
      _jspx_th_msp_005fHeaderAccount_005f0.setDependentValue(header.getDependentValue(request) + "");
      _jspx_th_msp_005fHeaderAccount_005f0.setPageFormName(header.getPageFormName());
      _jspx_th_msp_005fHeaderAccount_005f0.setInternalHelpdesk(header.getInternalHelpdesk());
      _jspx_th_msp_005fHeaderAccount_005f0.doStartTag();
      // If the tag asks to skip the rest of the page, the handler is still returned to the pool
      // before the early return.
      if (_jspx_th_msp_005fHeaderAccount_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.reuse(_jspx_th_msp_005fHeaderAccount_005f0);
        return;
      }
      _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.reuse(_jspx_th_msp_005fHeaderAccount_005f0);
      out.write("\n");

      // With the Assets module and the integration plugin on, a change of account runs
      // handleFiles, and setDCCookiesValue loads the integration page with the customer id into
      // the hidden dcCookies frame.
      if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && DCPluginUtil.getInstance().isDCSeverAndPluginEnabled()){	
      String customerId = request.getSession().getId();
      String baseURL = ApplicationsUtil.getInstance().getBaseProductURL("DesktopCentral");
      String servletUrl = baseURL + "/jsp/admin/createCookies.jsp?"; // NO I18N 
          
      			
      out.write("\n\n          <script>\n              jQuery(\"#__persistentAccountId__select\").on(\"change\",handleFiles);\n        \n            function setDCCookiesValue(dccustomerid)\n            {\n              setTimeout('submitDCPage()', 1000); // No I18N\n              var url = \"");
      out.print(servletUrl);
      out.write("cid=\"+dccustomerid+\"&currentTime=\"+Math.random();   // No I18N\n              loadintodcIframe(\"dcCookies\" , url )// No I18N\n            }\n          </script>\n          <div id=\"sdp.dc.accountcombo.account_not_available_in_dc\" class=\"hide\">");
      out.print(bnd.getString("sdp.dc.accountcombo.account_not_available_in_dc"));
      out.write("</div>\n     ");

       } 
     				
      out.write("\n     </form>\n");
      // Puts the resolved account, page key and parameters into the thread-local for code that
      // runs later in this request; the finally block clears it.
      AccountUtil.getInstance().setDetailsInThreadLocal(request,__persistent_accountId,MSPClassName,paramsMap,__userId);
      
                      }

                      // Kept so the footer can write the header's script after the page body.
                      mspHeaderAcc = header;
                      }else{
      // For a page that does not show the selector, a disabled All Accounts placeholder is drawn,
      // and a script moves it into the account container.
      out.write("\n<form name=\"");
      out.print(formName);
      out.write("\" id=\"");
      out.print(formName);
      out.write("\"  style=\"headeraccount\" >\n\t<span id=\"popoverdiv\" data-toggle=\"popover\" class=\"pos-abs\" style=\"width:120px; height:25px;\"></span>\n    <select id=\"dummyChild\" class=\"accountStyleDisabled\" disabled=\"disabled\"><option>");
      out.print(bnd.getString("sdp.msp.common.allAccounts"));
      out.write("</option></select>\n</form>\n<script>\n\tvar selectTag = document.getElementById(\"" + formName + "\").parentNode.removeChild(document.getElementById(\"" + formName + "\"));\n\tdocument.getElementById(\"persistentAccountId\").appendChild(selectTag);\n</script>\n");
      // The thread-local gets account 0 here, whatever persistentAccountId held.
      paramsMap = MSPXMLConfig.getParamsMap(MSPClassName,request);
      AccountUtil.getInstance().setDetailsInThreadLocal(request,"0",MSPClassName,paramsMap,__userId);
      
                      }
                      }else{
                    	  
                    	  // Non-technicians with the account-manager role are pinned to their own
                    	  // requester account through a hidden field, which also goes into the
                    	  // thread-local.
                    	  if(request.isUserInRole("SDAccountManager")){
                    		Long accId = AccountUtil.getInstance().getRequesterAccount(__userId);
      out.write("\n  <input type=\"hidden\" id=\"__persistentAccountId__select\" name=\"persistentAccountId\" value=\"");
      out.print(accId);
      out.write("\"/>\n");

                    		AccountUtil.getInstance().setDetailsInThreadLocal(request,accId.toString(),MSPClassName,null,__userId);
                    	  }
                    	  
                      }
                      // Only technicians have a timestamp, so only they load the site-account
                      // script, with the timestamp as the query string so a changed model is
                      // fetched again.
                      if(samCacheTimestamp != null){
                      
      out.write("\n<script type=\"text/javascript\" src=\"/scripts/samJSON.js?");
      out.print(samCacheTimestamp);
      out.write("\"></script>\n");

                      }
                      
      out.write('\n');

// Both flags are written into the script below as literals, so the change handler's branch is
// fixed when the page is rendered.
boolean isIncidentandServiceMerged1 = HdServiceDeskUtil.getInstance().isIncidentAndServiceMerged();
boolean isDefaultTemplateDisabled1 = HdServiceDeskUtil.getInstance().isDefaultRequestTemplateDisabled(); //Check if default Service Request template is disabled
      
      out.write("\n<Script>\n");
      out.write("//var incidentMerged = document.getElementById('isIncidentAndServiceMerged'); //No i18n\n");
      out.write("\n");
      out.write("\n");
      // The role check prints true or false directly as a JavaScript literal.
      out.write("var createRequests=");
      out.print(request.isUserInRole("CreateRequests"));
      out.write("\n");
      out.write("var isDefaultTemplateDisabled=");
      out.print(isDefaultTemplateDisabled1);
      out.write("\n");
      out.write("var isServiceCatalogModuleEnabled= ");
      out.print(ServiceCatalogUtil.getInstance().isServiceCatalogModuleEnabled());
      out.write("\n");
      out.write("var defaultTemplate = \"");
      WOTemplateUtil.getInstance();
      out.print("Default Request");
      out.write("\";\n");
      out.write("var isDefaultTemplateInServiceCategory= ");
      out.print(ServiceCatalogUtil.getInstance().isDefaultTemplateAssocToSCategory());
      out.write("\n");
      out.write("\n");
      out.write("//jQuery('#__persistentAccountId__select').select2();\n");
      // On an account change the account event runs first; catalogs are reloaded only for users
      // who can create requests, as one merged catalog or as two separate ones.
      out.write("jQuery(\"#__persistentAccountId__select\").on(\"change\", function() {\n");
      out.write("\t\t__persistentAccountId__change__event();\n");
      out.write("\t\tif(createRequests){\n");
      out.write("\t\t\tif(");
      out.print(isIncidentandServiceMerged1);
      out.write("){\n");
      out.write("\t\t\t\tloadMergedCatalog();\n");
      out.write("\t\t\t}else{\n");
      out.write("\t\t\t\tloadIncidentCatalog();\n");
      out.write("\t\t\t\tloadServiceCatalog();\n");
      out.write("\t\t\t}\n");
      out.write("\t\t}\n");
      out.write("    });\n");
      out.write("\t\t\n");
      out.write("</Script>\n");
      // A zero-size frame that setDCCookiesValue loads pages into; it is written whether or not
      // that function was written.
      out.write(" <iframe id='dcCookies' scrolling=\"auto\" width=\"0\" height=\"0\" frameborder=\"0\" marginheight=\"0\" style=\"padding:0px;align:top;\" marginwidth=\"0\"  >\n");
      out.write(" </iframe>");


				
      out.write("\n  \t </td>\n  \t </tr>\n  \t </table>\n  \t </div>\n ");

}
      out.write("\n");
      out.write("<table width='100%' cellpadding=2 cellspacing=0 border=0>\n");
      out.write("\t<tr>\n");
      out.write("\t\t<td valign=middle class=tableHead>");
      out.print(bnd.getString("sdp.problem.associateincident"));
      out.write("</td>\n");
      out.write("\t</tr>\n");
      out.write("\t<tr>\n");
      out.write("\t\t<td class=padding4>\n");
      out.write("\t\t\t<table width='100%' border='0' cellspacing='0' cellpadding='0' class='filter'>\n");
      out.write("\t\t\t\t<tr height=\"26\">\n");
      out.write("\t\t\t\t\t<td width='60%'>\n");
      out.write("\t\t\t\t\t\t<form name=\"AssociateProblem\">\n");
      out.write("\t\t\t\t\t\t<table border=0 cellpadding=2 cellspacing=0>\n");
      out.write("\t\t\t\t\t\t\t<tr>\n");
      out.write("\t\t\t\t\t\t\t\t<td width=10 valign=middle>\n");
      out.write("\t\t\t\t\t\t\t       \t\t<img src=\"/images/spacer.gif\" class=\"filterstart\" width=\"5\" height=\"14\" hspace=\"3\" vspace=\"0\">\n");
      out.write("\t\t\t\t\t\t\t\t</td>\n");
      out.write("\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\"><b>");
      out.print(bnd.getString("sdp.common.filter"));
      out.write(' ');
      out.print(bnd.getString("sdp.common.showing"));
      out.write(" </b></td>\t\n");
      out.write("\t\t\t\t\t\t\t\t");

									// The view defaults to open problems in the request's
									// category; the TYPE parameter overrides it.
									String viewSel = "OPEN_INC_CAT";
									if(request.getParameter("TYPE")!=null){
										viewSel = request.getParameter("TYPE");
									}
									// Reads as (category view without CATEGORYID) or CATEGORYID is
									// 0, so CATEGORYID=0 gives OPEN for any TYPE, while
									// CATEGORYID=12 with no TYPE keeps OPEN_INC_CAT.
									if(viewSel.equals("OPEN_INC_CAT") && request.getParameter("CATEGORYID")==null || "0".equals(request.getParameter("CATEGORYID"))){
										viewSel = "OPEN";
									}
									// E.g. TYPE=CLOSED with CATEGORYID=12 gives
									// FROM=Filter&TYPE=CLOSED&CATEGORYID=12; a non-numeric
									// CATEGORYID makes new Long throw and ends in the outer catch.
									String params = "FROM=Filter&TYPE="+xssEncoder.encodeURL(viewSel);
									if(request.getParameter("CATEGORYID") != null) {
										params += "&CATEGORYID="+new Long(request.getParameter("CATEGORYID"));
									}
								
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t<td>\n");
      out.write("\t\t\t\t\t\t\t\t\t<select name=\"TYPE\" onChange=\" return updateProblemListView(this, 'Filter')\" class=\"mlselect\" style=\"width:auto;\">\n");
      out.write("\t\t\t\t\t\t\t\t\t\t<option value=\"OPEN\">");
      out.print(bnd.getString("sdp.problem.listview.openproblems"));
      out.write("</option>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t<option value=\"ALL\">");
      out.print(bnd.getString("sdp.problem.listview.allproblems"));
      out.write("</option>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t<option value=\"CLOSED\">");
      out.print(bnd.getString("sdp.problem.listview.closedproblems"));
      out.write("</option>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t");
// The two category views are offered only for a non-zero category, matching the rule above that
// turns category 0 into OPEN.
if(request.getParameter("CATEGORYID") != null  && !request.getParameter("CATEGORYID").equals("0")) {
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t<option value=\"OPEN_INC_CAT\">");
      out.print(bnd.getString("sdp.problem.listview.openwithcategory"));
      out.write("</option>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t<option value=\"CLOSED_INC_CAT\">");
      out.print(bnd.getString("sdp.problem.listview.closedwithcategory"));
      out.write("</option>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t");
}
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t\t</select>\n");
      out.write("\t\t\t\t\t\t\t\t</td>\n");
      // Selects the option matching the chosen view in the browser; the value is
      // JavaScript-encoded because TYPE comes from the request.
      out.write("\t\t\t\t\t\t\t\t<script>selectProblemView(document.AssociateProblem.TYPE, \"");
      out.print(xssEncoder.encodeJS(viewSel) );
      out.write("\"); // No I18n \n");
      out.write("</script>\n");
      out.write("\t\t\t\t\t\t\t</tr>\n");
      out.write("\t\t\t\t\t\t</table>\t\n");
      out.write("\t\t\t\t\t\t</form>\n");
      out.write("\t\t\t\t\t</td>\n");
      out.write("\t\t\t\t\t<td width='1%'><img src='/images/separator.gif' width='8' height='20'></td><!-- NO I18N -->\n");
      out.write("\t\t\t\t\t<td id='ProblemsList_NAV' class=\"alignRight\"></td>\n");
      out.write("\t\t\t\t</tr>\n");
      out.write("\t\t\t</table>\t\n");
      out.write("\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" background=\"/images/wo_view_bg.gif\"><!-- NO I18N -->\n");
      out.write("\t\t\t\t<tr>\n");
      out.write("\t\t\t\t\t<td height=\"30\" valign=\"middle\" background=\"/images/wo_view_bg.gif\">&nbsp;<!-- NO I18N -->\n");
      // The Associate Problem button links the request the page is opened from (WORKORDERID); the
      // Problems tab (Problems.cc, no request) shows the page without it. Without WORKORDERID the New
      // Problem button's link carries the text null, which the new problem's form takes as no request.
      if(workorderid != null) {
      out.write("\t\t\t\t\t\t<button class=formStylebuttonAct onClick=\"return associateToProblem('");
      out.print(workorderid);
      out.write("')\">");
      out.print(bnd.getString("sdp.problem.actions.associateproblem"));
      out.write("</button>&nbsp;&nbsp;<!-- NO I18N -->\n");
      }
      out.write("\t\t\t\t\t\t<button class=\"formStylebutton\" onClick=\"location.href=\'/AddNewProblem.cc?WORKORDERID=");
      out.print(workorderid);
      out.write("\'\">");
      out.print(bnd.getString("sdp.problem.listview.newproblem"));
      out.write("</button>&nbsp;&nbsp;<!-- NO I18N -->\n");
      out.write("\t\t\t\t\t</td>\n");
      out.write("\t\t\t\t</tr>\n");
      out.write("\t\t\t</table>\n");
      out.write("\t\t\t<div class=\"problistfrm\"><!-- NO I18N -->\n");
      out.write("\t\t\t<form name=\"ProblemListForm\" onSubmit=\"return updateFormValues(\'ProblemsList\',this);\">\n");
      out.write("\t\t\t   ");

		// On MSP licenses the account is the session's WF_ACCOUNTID (set when a request or requester
		// is opened), else all accounts (0), the default the account filter takes.
		// The result looks like "FROM=Filter&TYPE=OPEN&CATEGORYID=12&persistentAccountId=5".
		Long accountId = null;
		if(ServiceDeskUtil.getInstance().isMSPLicense()){
			Object wfAccountId = session.getAttribute("WF_ACCOUNTID");
			accountId = wfAccountId == null ? AccountUtil.ALL_ACCOUNTS_LONG : new Long(wfAccountId.toString());
			params = params + "&persistentAccountId="+accountId;//NO I18N
		}
			
      out.write("\t\n");
      out.write("\t\t\t");
      // Renders the ProblemsList view with the filter parameters built above; the handler goes
      // back to the pool on both paths.
      ShowViewTag _jspx_th_client_005fshowView_005f0 = (ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.get(ShowViewTag.class);
      _jspx_th_client_005fshowView_005f0.setPageContext(_jspx_page_context);
      _jspx_th_client_005fshowView_005f0.setParent(null);
      _jspx_th_client_005fshowView_005f0.setViewName("ProblemsList");
      _jspx_th_client_005fshowView_005f0.setViewParams(params);
      _jspx_th_client_005fshowView_005f0.doStartTag();
      if (_jspx_th_client_005fshowView_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
        return;
      }
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
      out.write("<!-- NO I18N -->\n");
      out.write("\t\t\t</form>\n");
      out.write("\t\t\t</div>\n");
      out.write("\t\t\t<br><br>\n");
      out.write("                    \t<iframe src='/framework/html/blank.html' name='PreviewFrame' width='100%' frameborder='0' height='315px'></iframe><!-- NO I18N -->\n");
      out.write("\t\t</td>\n");
      out.write("\t</tr>\n");
      out.write("</table>\t\n");
      // Hidden localized messages for the list actions, read by id like the other hidden messages
      // on this page.
      out.write("<div id=\"sdp.problem.error.selectone\" class='hide'>");
      out.print(bnd.getString("sdp.problem.error.selectone"));
      out.write("</div><!-- NO I18N -->\n");
      out.write("<div id=\"sdp.problem.error.deleteproblemsconfirm\" class='hide'>");
      out.print(bnd.getString("sdp.problem.error.deleteproblemsconfirm"));
      out.write("</div><!-- NO I18N -->\n");
      out.write("<div id=\"sdp.common.processing\" class='hide'>");
      out.print(bnd.getString("sdp.common.processing"));
      out.write("</div><!-- NO I18N -->\n");
      out.write("<div id=\"sdp.common.processcomp\" class='hide'>");
      out.print(bnd.getString("sdp.common.processcomp"));
      out.write("</div><!-- NO I18N -->\n");
      out.write("<script>\n");
      out.write("parent.addToOnLoadScripts(\"loadTip()\",window); // No I18n\n");
      out.write("</script>\n");
// Same condition as the header block, so accountId here is the value read from WF_ACCOUNTID or 0.
if(ServiceDeskUtil.getInstance().isMSPLicense() && MSPFactory.getMSPDeskUtil().showMSPProblems()){
      out.write("\n  \t <script>\n  \t var workorderAccountId=");
      out.print(accountId);
      out.write(";\n  \t </script>\n  \t ");
      out.write("\n");
      // The setting is read as a string with false as its default, so any value other than true,
      // ignoring case, leaves the icon off.
      boolean accountIconEnabled = Boolean.valueOf(GlobalConfigUtil.getInstance().getGlobalConfigValue("AccountDetailsIcon", "Enabled", "false"));
      out.write("\n");
      out.write("<script>\n");
      out.write("var mspAccountId=\"");
      out.print(MSPFactory.getAccountUtil().getMSPOrganization());
      out.write("\";\n");
      out.write("var accountIconEnabled=");
      out.print(accountIconEnabled);
      out.write(";\n");
      out.write("if(typeof $ == \"undefined\"){\n");
      out.write("$=parent.$;\n");
      out.write("}\n");
      // Moves HeaderForm into the persistentAccountId container when it exists, borrowing $ from
      // the parent window if this frame has none.
      out.write("if((typeof $ !==\"undefined\" ) && $(\"HeaderForm\")) {\n");
      out.write("  var selectTag = document.getElementById(\"HeaderForm\").parentNode.removeChild(document.getElementById(\"HeaderForm\"));\n");
      out.write("  document.getElementById(\"persistentAccountId\").appendChild(selectTag);\n");
      out.write("}\n");
      out.write("\n");
      out.write("var isSDAdmin = ");
      out.print(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin"));
      out.write(";\n");
      out.write("\n");
      // Opens the account details for the selected account; an undefined selection or account 0,
      // meaning all accounts, shows the no-account message instead.
      out.write("function showAccountDetailsinDialog(){\n");
      out.write("\n");
      out.write("                var title = getMessageForKey(\"sdp.admin.organization.header\");\n");
      out.write("\t\t\t\tvar accountId=jQuery(\'#__persistentAccountId__select\').val();\n");
      out.write("\t\t\t\tif(accountId!=undefined&&accountId!=0){\n");
      out.write("                showURLInDialog(\'/setup/AccountDetails.jsp?accountId=\'+accountId,\'top=100, left=100, height=500, width=850, title=\'+title);//no i18n\n");
      out.write("\t\t\t\t}\n");
      out.write("\t\t\t\telse{\n");
      out.write("\t\t\t\talert(\'");
      out.print(bnd.getString("msp.admin.account.header.no.account.info"));
      out.write("\');\n");
      out.write("\t\t\t\t}\n");
      out.write("\n");
      out.write("            }\n");
      out.write("\n");
      out.write("</script>\n");
      out.write("<script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
      out.write("<script type=\"text/javascript\" src=\"/scripts/mspfooter.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");

	// Clears the account details in the thread-local here; the finally block clears them again for
	// every other exit path.
	MSPThreadLocal.remove();
      	// Only a page that rendered the account tag has a header, so only then is its script
      	// written after the body.
      	if(mspHeaderAcc != null){
      		out.println("<script>");
      		out.println(mspHeaderAcc.getScript(request));
      		out.println("</script>");
      }
      	
      	// The account details icon is added for technicians only, and only once even if this
      	// script runs again, since it checks for an existing icon first.
      	if("Technician".equals(ServiceDeskUtil.getInstance().getUserType())){	
      	
      out.write("\n<script>\n");
      out.write("if(accountIconEnabled){\n");
      out.write("jQuery(document).ready(function () {    \n");
      out.write("\tif(document.getElementById(\'accountDetailsIcon\') == null){\n");
      out.write("jQuery(\'<span class=\\\"input-group-addon\\\" style=\\\"max-width: 32px;border-color: #aaa;\"><span id=\\\"accountDetailsIcon\\\" class=\\\"acinfoicn btn btn-xs btn-link right3 pos-rel\\\" title=\\\"");
      out.print(bnd.getString("sdp.admin.organization.header.view"));
      out.write("\\\" onclick=\\\"javascript:showAccountDetailsinDialog()\\\"></span></span>\').insertAfter(\"#persistentAccountId\");// No i18n\n");
      out.write("}\n");
      out.write("\t//jQuery(\"<a href=\\\"javascript:showAccountDetailsinDialog()\\\"><img src=\\\"/images/spacer.gif\\\" style=\\\"margin-bottom: -4px; margin-left: 3px;\\\" class=\\\"acinfoicn\\\" title=\\\"");
      out.print(bnd.getString("sdp.admin.organization.header.view"));
      out.write("\\\"></a>\").insertAfter(\"#persistentAccountId\");\n");
      out.write("});\n");
      out.write("}\n");
      out.write("</script>\n  ");
 } 
      out.write("\n");
      out.write("\n");
}
      out.write("\n");
      out.write("</body>\n");
      out.write("</html>\n");
      out.write("\n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException ends the page quietly; any other error discards the buffered output
      // and goes to the page's error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, early returns included, so the thread-local state never outlives the
      // request and the page context always goes back to the factory.
      MSPThreadLocal.remove();
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
