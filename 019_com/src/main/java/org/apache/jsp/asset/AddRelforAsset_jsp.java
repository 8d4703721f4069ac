/*
 * Renders the page for adding relationships to one configuration item (CI), named by the ciId
 * request parameter. _jspService writes the page top to bottom in one pass. It first writes a
 * shared head block of scripts and styles, which runs only once per request because the
 * JS_CSS_LOADED attribute guards it. Next comes browser JavaScript that validates the relationship
 * forms and posts them to /AddRelationshipForWS.do. Under an MSP license it then writes an account
 * selector; the chosen account is kept in the session and handed to AccountUtil's thread-local
 * setup. A menu built from the CI type's relationships supplies the first relationship as the
 * default for the included AddRelListView.cc list, and Disposed or Expired CIs get a notice and a
 * freeze layer.
 */
package org.apache.jsp.asset;

import com.adventnet.assetexplorer.msp.taglib.AccountTag;
import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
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
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.utils.ApplicationsUtil;
import com.calvodex.servicedesk.utils.ServiceCatalogUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.json.JSONObject;

/**
 * The container calls _jspInit once, then _jspService once for each request, and _jspDestroy at
 * shutdown. The only instance fields are the tag handler pool and two factories, so everything
 * tied to a request lives in local variables of _jspService and is not shared between concurrent
 * requests.
 */
public final class AddRelforAsset_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * A shared static factory. _jspService uses it to obtain the PageContext for each request, and
   * the finally block uses it to hand that context back.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each statically included fragment path to a last-modified value. getDependants exposes it
   * so the container can tell when one of these fragments has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // The initial capacity of 4 matches the four fragment entries put into the map below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
  }

  /**
   * A pool of AccountTag handlers for this exact attribute set. _jspService borrows a handler with
   * get and returns it with reuse, and _jspDestroy releases the whole pool.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_headerAccount_styleId_styleClass_onchange_onclick_noheader_internalHelpdesk_hideAccountTag_dependentAllSites_dependentDefaultSettings_dependentElement_dependentFunctionCall_dependentParameters_dependentValue_disabled_end;

  /**
   * Set once in _jspInit from the servlet context's JSP application context.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Set once in _jspInit.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, not a copy, so callers see the same entries that the
   * static block put in.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Must run before the first _jspService call, because the service method takes AccountTag
   * handlers from the pool created here.
   */
  public void _jspInit() {
    _jspx_tagPool_headerAccount_styleId_styleClass_onchange_onclick_noheader_internalHelpdesk_hideAccountTag_dependentAllSites_dependentDefaultSettings_dependentElement_dependentFunctionCall_dependentParameters_dependentValue_disabled_end = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * After this releases the pooled tag handlers, the pool must not be used again by _jspService.
   */
  public void _jspDestroy() {
    _jspx_tagPool_headerAccount_styleId_styleClass_onchange_onclick_noheader_internalHelpdesk_hideAccountTag_dependentAllSites_dependentDefaultSettings_dependentElement_dependentFunctionCall_dependentParameters_dependentValue_disabled_end.release();
  }

  /**
   * Builds the whole response in order: head includes, client script, hidden message divs, the MSP
   * account header, the relationship menu and list, the MSP footer, and closing scripts. Any
   * Throwable raised along the way goes to the catch block at the end.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    // Stays null until the page context supplies a session; the context is created with session
    // support turned on, so the session reads further down depend on that.
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    // One try covers the whole page. An exception anywhere, such as a missing ciId, skips the rest
    // of the output and goes to the catch block below.
    try {
      // Must be set before any output, so that the UTF-8 charset governs the writer that the page
      // context creates.
      response.setContentType("text/html; charset=UTF-8");
      // The writer has an 8192-byte buffer with autoflush. Until that much output has been
      // flushed, the catch block can still clear a half-written page before handing the exception
      // on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write("\n");
out.write("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\"><html><head>\n");
out.write('\n');
out.write("<!DOCTYPE html>\n");
out.write("<html>\n");
out.write("<head>\n");
out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

//SDPIncludes

JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
// org.json's getBoolean throws when IS_MSP is absent or not boolean. This line is outside the
// inner try, so such an error ends the page through the outer catch.
boolean isMsp=sdp_app_obj.getBoolean("IS_MSP");
// This encoder escapes request values before they are placed in JavaScript strings or HTML on this
// page.
com.calvodex.servicedesk.security.XSSEncoder xssEncoder = com.calvodex.servicedesk.security.XSSEncoder.getInstance();

String loginname = null;
Long userID = null;
String utype = null;
Long accountID = null;
Long sdUserId = null;
String sdUserType = null;
String userType = null;

// Read before any session attribute is changed further down.
String isFirstLogin = (String)session.getAttribute("isFirstLogin");
HeaderAccount mspHeaderAcc = null;


// The keys are read one at a time, and the empty catch swallows the first missing or mistyped one.
// For example, if ACCOUNT_ID is missing, sdUserId, sdUserType and loginname are already set, but
// accountID, userID, utype and userType stay null.
try{
  sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
  sdUserType = sdp_user_obj.getString("USERTYPE");
  loginname = sdp_user_obj.getString("LOGINNAME");
  accountID = sdp_user_obj.getLong("ACCOUNT_ID");
  userID = sdUserId;
  utype= sdUserType;

  userType = utype;
}catch(Exception ex) {}


// userType is null when the inner try failed early, and equalsIgnoreCase(null) returns false, so
// in that case no LICENSE_INFO is added to the app object that is later sent to the browser.
if("technician".equalsIgnoreCase(userType)){
  sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
}


com.calvodex.servicedesk.framework.util.SDRequestWrapper sdpRequestWrapper = new com.calvodex.servicedesk.framework.util.SDRequestWrapper(request);
// The bundle resolves every message key this page prints, including the hidden divs that the
// client script reads by id for its alerts.
SDResourceBundle bnd = new SDResourceBundle(request);

	    // Printed later into the browser variable isCMDB as the text 'true' or 'false'.
	    boolean isCMDBEnabled=CMDBUtil.getInstance().isCMDBEnabled(request);
	    // Appended as a build query value to every script and stylesheet URL, so browsers fetch
	    // new copies when the build changes.
	    String buildNum = SDDataManager.getInstance().getBuildNumber();

            ServiceDeskUtil.getSDAuthorizationUtil();
	    String tabNameForCss = (String) request.getAttribute("tabName"); //NO I18N
            String isNewPage = (String) request.getAttribute("isNewPage");
            String fromIframe =  (String) request.getAttribute("fromIframe");
            ResourcesUtil.getInstance().getLocale(request);
	    // getString throws if DIRECTION is missing, and this is outside the inner try. The value
	    // chooses the RTL or LTR MSP stylesheet below.
	    String clientDirection= sdp_user_obj.getString("DIRECTION");

// The head scripts and styles are written at most once per request. The attribute is set at the
// end of this block, so a later include that reaches the same code within the same request skips
// it.
if(request.getAttribute("JS_CSS_LOADED") == null) {
   
// With an MSP license the block loads the MSP script files and one direction-specific stylesheet,
// and defines three browser flags from server settings. Without one, the else branch hard-codes
// isMSP=false, isTopicGroupEnabled=false and isOnholdScheduleMandatory=true.
Boolean isMSPLic = ServiceDeskUtil.getInstance().isMSPLicense(); if(isMSPLic) {
	Boolean topicGroupEnabled =ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
	Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
	
out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
out.print(buildNum);
out.write("\"></script>	");
out.write("\n  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
out.print(buildNum);
out.write("\"></script>	\n  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
out.print(buildNum);
out.write("\"></script>  ");
out.write("\n        ");
	if (clientDirection.equals("RTL")) {
	
out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
out.print(buildNum);
out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
 } else { 
out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
out.print(buildNum);
out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
} out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
out.print(buildNum);
out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
 
// The Boolean objects are printed as JavaScript literals true or false; a null value would print
// as the bare word null.
out.write("<script>\nvar isOnholdScheduleMandatory = ");
out.print(onholdScheduleMandatory);
out.write(";\nvar isTopicGroupEnabled = ");
out.print(topicGroupEnabled);
out.write(";\nvar isMSP = true; </script>\n    ");
}else {
out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
} out.write("\n    <!-- CWF START -->\n    ");
out.write('\n');
out.write('\n');
out.write("\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
out.print(buildNum );
out.write("\"></script>\n");
 // The parent logger's level is printed by name. The inline script then maps that name to a number
 // and keeps 800 (INFO) if nothing matches. For example, WARNING becomes 900, while an unset
 // parent level prints as null and leaves 800.
 java.util.logging.Logger defLogger = java.util.logging.Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf"); 
 				java.util.logging.Level curLev = defLogger.getParent().getLevel(); 
 				Long userIDCl = null;
 				// The client-logger user id comes from the current credential when there is one.
 				// Otherwise it comes from the USERID parameter, unless that is empty, the text
 				// "null", or contains "@". For example, "42" gives 42 and "a@b" gives null; a
 				// non-numeric value makes new Long throw.
 				Credential cred = AuthUtil.getUserCredential();
 				if(cred != null){
 					userIDCl = cred.getUserId();
 				}else{
 					String user = request.getParameter("USERID");
 					if (user!= null && !user.equals("") && !user.equals("null")  && !user.contains("@"))
						userIDCl  = new Long(user);
 				}
 			
out.write("\n<script>\nvar curLevStr = '");
out.print(curLev );
out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
// A null id prints as the JavaScript literal null.
out.print(userIDCl );
out.write(";\n</script>\n");
out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
out.print(AssetUtil.date_format );
out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
// isNewPage is JS-encoded because it sits inside single quotes, and the isNewUIPage function only
// searches it for 'true'.
out.print(xssEncoder.encodeJS(isNewPage));
out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
// The same system property is printed twice into one client-side test. Browser encoding is turned
// off only when the value is "false" or "no"; an unset property prints as null and keeps it on.
out.print( System.getProperty("disable.xss.encode") );
out.write("' == \"false\" || '");
out.print( System.getProperty("disable.xss.encode") );
out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
out.print(fromIframe);
out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
out.print(buildNum);
out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
out.print(buildNum);
out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
// Each JSON object is turned into a string and then JS-encoded, so the single-quoted literal that
// the parent's JSON.parse reads holds the original JSON text.
out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)) );
out.write("');\n    parent.sdp_app= JSON.parse('");
out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)) );
out.write("');\n    var isCMDB = '");
out.print(isCMDBEnabled);
out.write("';\n        includeSDPStyle('");
out.print( request.getContextPath() );
out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
out.print( request.getContextPath() );
out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
// Setting this marks the head block as written for this request; see the guard above.
request.setAttribute("JS_CSS_LOADED","true"); 
}
//SDPIncludes

out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

  // The integration script is written only when the Assets module and the integration settings are
  // both enabled and the build is not an asset build.
  if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") &&  ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()) {

out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
out.print(buildNum);
out.write("\"></script>\n");
}
out.write('\n');
out.write('\n');
out.write("\n\n</head>\n<title>");
out.print(SDDataManager.getInstance().getProductName(request));
out.write("</title>\n\n\n\n\n\n\n\n\n");

// ciId is required. A missing or non-numeric value makes the Long constructor throw, so the outer
// catch handles it and no body is written.
Long ciId = new Long(request.getParameter("ciId"));
String reloadChart = request.getParameter("reloadChart");

// Any reloadChart value that is present becomes "true". The scripts only compare it to 'true' to
// decide whether to refresh the opener's chart.
if(reloadChart != null){ reloadChart = "true"; }

out.write("\n\n<script>\n\tvar ciId = '");
out.print(ciId);
out.write("';\n        var reloadChart = '");
out.print(xssEncoder.encodeJS(reloadChart));
out.write("';\n\tvar operation;\n\tvar childCITypeValue;\n\tvar req;\n\tvar d3view = ");
// parseBoolean gives true only for "true" in any case; a missing parameter gives false.
out.print(Boolean.parseBoolean(request.getParameter("d3view")));
out.write(";\n\tvar nodeId = ");
String nodeIdParam = request.getParameter("nodeId");
// When nodeId is absent the script gets the literal null. Otherwise it gets a quoted, JS-encoded
// string, which the D3 map refresh uses together with ciId.
out.print(nodeIdParam == null ? "null" : "'" + xssEncoder.encodeJS(nodeIdParam) + "'");
// The validator scans the form elements in order. A checked checkbox (other than names containing
// checkbox23) or a checked RadioOf element sets checkBoxValue and the selected flag, and the
// Option, Date, text and Area fields whose names contain that value are checked next. Only text
// fields marked numeric are rejected, and only when they are not a number. At least one CI must be
// selected before it posts.
out.write(";\n\tfunction validateAddRelationshipForm(form)\n\t{\n\t\tisatleastOneCISelected = false;\n\t\tvar checkBoxValue = '';\n\t\tfor(var i=0; i<form.elements.length; i++)\n\t\t{\n\n\t\t\tname = form.elements[i].name;\n\t\t\tvar fieldType = form.elements[i].getAttribute('fieldtype');\n\t\t\t//alert(name);\n            //alert(form.elements[i].value);\n            //alert(name.indexOf('205'));\n\t\t\tif (name.indexOf(\"checkbox\") != -1 && name.indexOf(\"checkbox23\") == -1)\n\t\t\t{\n\t\t\t\tif(form.elements[i].checked)\n\t\t\t\t{\n\t\t\t\t\tcheckBoxValue = form.elements[i].value;\n                    //alert(checkBoxValue);\n\t\t\t\t\tisSelected = true;\n                    isatleastOneCISelected = true;\n\t\t\t\t}\n                else\n                {\n                    isSelected = false;\n                }\n\t\t\t}\n            else if(name.indexOf(\"RadioOf\") != -1)\n            {\n                if(form.elements[i].checked)\n                {\n\t\t\t\t\tcheckBoxValue = form.elements[i].value;\n\t\t\t\t\tisSelected = true;\n                    isatleastOneCISelected = true;\n                }\n                else\n");
out.write("                    {\n                        isSelected = false;\n                    }\n            }\n\t\t\telse if(name.indexOf(\"Option\") != -1 && name.indexOf(checkBoxValue) != -1 && isSelected)\n\t\t\t{\n\t\t\t\tvar value = form.elements[i].value;\n                //alert(value);\n\t\t\t\t/*if (value == 'null')\n\t\t\t\t{\n\t\t\t\t\talert( document.getElementById(\"ae.cmdb.asset.addrelationship.oneofAttrisEmptyErrorMsg\").innerHTML);\n\t\t\t\t\tform.elements[i].focus();\n\t\t\t\t\treturn false;\n\t\t\t\t}*/\n\t\t\t}\n\t\t\telse if(name.indexOf(\"Date\") != -1 && name.indexOf(checkBoxValue) != -1 && isSelected)\n\t\t\t{\n\t\t\t\tvar value = form.elements[i].value;\n\t\t\t\t/*if (value == '')\n\t\t\t\t{\n\t\t\t\t\t//alert('1');\n\t\t\t\t\talert(document.getElementById(\"ae.cmdb.asset.addrelationship.oneofAttrisEmptyErrorMsg\").innerHTML);\n\t\t\t\t\tform.elements[i].focus();\n\t\t\t\t\treturn false;\n\t\t\t\t}\n\t\t\t\telse{\n\n\t\t\t\t}*/\n\t\t\t}\n\t\t\telse if(name.indexOf(\"text\") != -1 && name.indexOf(checkBoxValue) != -1 && isSelected)\n\t\t\t{\n\t\t\t\tstartIndex = name.indexOf(\"text\")+4;\n\t\t\t\tendIndex = name.length;\n\t\t\t\tvar item = name.substring(startIndex,endIndex);\n");
out.write("\t\t\t\tele = document.getElementById(\"key\"+item);\n\t\t\t\tvar value = form.elements[i].value;\n\t\t\t\t/*if (value == '')\n\t\t\t\t{\n\t\t\t\t\t//alert('2');\n\t\t\t\t\talert(document.getElementById(\"ae.cmdb.asset.addrelationship.oneofAttrisEmptyErrorMsg\").innerHTML);\n\t\t\t\t\tform.elements[i].focus();\n\t\t\t\t\treturn false;\n\t\t\t\t}*/\n\t\t\t\tif(fieldType.indexOf(\"numeric\") != -1 && value != ''){\n\t\t\t\t\tif(isNaN(value)){\n\t\t\t\t\t\talert(document.getElementById(\"sdp.admin.businessrule.errormsg\").innerHTML);\n\t\t\t\t\t\tform.elements[i].focus();\n\t\t\t\t\t\treturn false;\n\t\t\t\t\t}\n\t\t\t\t}\n\t\t\t}\n\t\t\telse if(name.indexOf(\"Area\") != -1 && name.indexOf(checkBoxValue) != -1 && isSelected)\n\t\t\t{\n\t\t\t\tvar value = form.elements[i].value;\n\t\t\t\t/*if (value == '')\n\t\t\t\t{\n\t\t\t\t\t//alert('3');\n\t\t\t\t\talert(document.getElementById(\"ae.cmdb.asset.addrelationship.oneofAttrisEmptyErrorMsg\").innerHTML);\n\t\t\t\t\tform.elements[i].focus();\n\t\t\t\t\treturn false;\n\t\t\t\t}*/\n\t\t\t}\n\t\t}\n\t\tif (isatleastOneCISelected == false)\n\t\t{\n\t\t\talert(document.getElementById(\"ae.cmdb.asset.addrelationship.selectCIErrorMsg\").innerHTML);\n");
// callAjax supports two actions. addRelationship posts addRelationshipForm and hands the reply to
// update. addLocalRelationship posts AddRelationshipForWSForm with its hidden fields added, plus
// the ciId written in by the server, and hands the reply to updateLocalRelForm.
out.write("\t\t\treturn false;\n\t\t}\n\t\t//return false;\n\t\tthis.operation = 'addRelationship';\n\t\tcallAjax(this.operation);\n\t}\n\n\tfunction callAjax(action)\n\t{\n\t\treq = false;\n\t\t// branch for native XMLHttpRequest object\n\t\tif(window.XMLHttpRequest)\n\t\t{\n\t\t\ttry\n\t\t\t{\n\t\t\t\treq = new XMLHttpRequest();\n\t\t\t}\n\t\t\tcatch(e)\n\t\t\t{\n\t\t\t\treq = false;\n\t\t\t}\n\t\t\t// branch for IE/Windows ActiveX version\n\t\t}\n\t\telse if(window.ActiveXObject)\n\t\t{\n\t\t\ttry\n\t\t\t{\n\t\t\t\treq = new ActiveXObject(\"Msxml2.XMLHTTP\");\n\t\t\t}\n\t\t\tcatch(e)\n\t\t\t{\n\t\t\t\ttry\n\t\t\t\t{\n\t\t\t\t\treq = new ActiveXObject(\"Microsoft.XMLHTTP\");\n\t\t\t\t}\n\t\t\t\tcatch(e)\n\t\t\t\t{\n\t\t\t\t\treq = false;\n\t\t\t\t}\n\t\t\t}\n\t\t}\n\t\tif(req)\n\t\t{\n\n\t\t\tif( action == 'addRelationship' )\n\t\t\t{\n\t\t\t\tvar doc = document.addRelationshipForm;\n\t\t\t\tvar url = \"/AddRelationshipForWS.do\"; //NO I18N\n\t\t\t\tvar params = \"submit=true&action=\" + action+'&reloadChart='+reloadChart; //NO I18N\n\t\t\t\tvar form = document.addRelationshipForm;\n\t\t\t\tparams = params + constructParameters(form);\n\t\t\t\t//alert(params);\n\t\t\t\t//return false;\n\t\t\t\treq.open(\"POST\", url, true);\n\t\t\t\treq.setRequestHeader(\"Content-type\", \"application/x-www-form-urlencoded;charset=UTF-8\");\n");
out.write("\t\t\t\treq.setRequestHeader(\"Content-length\", params.length);\n\t\t\t\treq.onreadystatechange = update;\n\t\t\t\treq.send(params);\n\t\t\t}\n                        if( action == 'addLocalRelationship' )\n\t\t\t{\n\t\t\t\tvar url = \"/AddRelationshipForWS.do\"; //NO I18N\n                var params = \"submit=true&ciId=\"+");
out.print(ciId);
// On HTTP 200 the search tab is reloaded and the opener is refreshed by the first rule that
// matches. The MSP account tab reloads ViewCIDetails, a chart reload clicks the CI node, d3view
// updates the map's children, and otherwise the opener goes to the asset list view.
out.write("+\"&action=\" + action+'&reloadChart='+reloadChart; //NO I18N\n\t\t\t\tvar form = document.AddRelationshipForWSForm;\n\t\t\t\tparams = params + constructParameters(form);\n\t\t\t\tparams = params + constructHiddenParameters(form);\n\t\t\t\t//alert(params);\n\t\t\t\t//return false;\n\t\t\t\treq.open(\"POST\", url, true);\n\t\t\t\treq.setRequestHeader(\"Content-type\", \"application/x-www-form-urlencoded;charset=UTF-8\");\n\t\t\t\treq.setRequestHeader(\"Content-length\", params.length);\n\t\t\t\treq.onreadystatechange = updateLocalRelForm;\n\t\t\t\treq.send(params);\n\t\t\t}\n\t\t}\n\t}\n\n        function updateLocalRelForm(){\n          if (req.readyState == 4){\n            if (req.status == 200)\n            {\n              changeTheTab('showOtherCIRelForm');//No I18N\n\t      $('success_message').style.display = 'block';\n\t      if(isMSP && window.opener.document.getElementById(\"fromAccTab\")!=null && window.opener.document.getElementById(\"fromAccTab\").value==\"true\"){\n\t\twindow.opener.location = 'ViewCIDetails.do?fromAccTab=true&subTab=relationships&ciId='+ciId;\n\t      }\n\t      else if(reloadChart == 'true' ) {\n");
// update reads the status from the first text node of the first child of the XML root. Only the
// value '200' refreshes the list view for childCITypeValue, shows the success box and updates the
// opener; any other value does nothing.
out.write("\t\twindow.opener.vizard.clickNode(\"CI\"+ciId); // no i18n\n\t      }\n\t\t\t\telse if(d3view == true) {\n\n\t\t\t\t\twindow.opener.map.controller.updateChildren(ciId, nodeId);\n\t\t\t\t}\n\t      else {\n\t\twindow.opener.location = '/AssetListViewForWS.do?ciId=' + ciId + '&opmanager=false&fromTab=CMDB';\n\t      }\n            }\n          }\n        }\n\n\tfunction update()\n\t{\n\t\t// only if req shows \"loaded\"\n\t\tif (req.readyState == 4)\n\t\t{\n\t\t\t// only if \"OK\"\n\t\t\tif (req.status == 200)\n\t\t\t{\n\n\t\t\t\tvar xmlDoc = req.responseXML.childNodes[0];\n\t\t\t\tvar status = xmlDoc.childNodes[0].childNodes[0].nodeValue;\n\t\t\t\tif( status == '200' )\n\t\t\t\t{\n\t\t\t\t\tvar val = childCITypeValue;\n\t\t\t\t\tchangeListView(val);\n\t\t\t\t\t$('success_message').style.display = 'block';\n\t\t\t\t\tif(isMSP && window.opener.document.getElementById(\"fromAccTab\")!=null && window.opener.document.getElementById(\"fromAccTab\").value==\"true\"){\n\t\t\t\t\t\twindow.opener.location = 'ViewCIDetails.do?fromAccTab=true&subTab=relationships&ciId='+ciId;\n\t\t\t\t\t}\n\t\t\t\t\telse if(reloadChart == 'true' ) {\n\t\t\t\t\t\twindow.opener.vizard.clickNode(\"CI\"+ciId);\t// no i18n\n");
out.write("\t\t\t\t\t}\n\t\t\t\t\telse if(d3view == true) {\n\t\t\t\t\t\twindow.opener.map.controller.updateChildren(ciId, nodeId);\n\t\t\t\t\t}\n\t\t\t\t\telse {\n\t\t\t\t\t\twindow.opener.location = '/AssetListViewForWS.do?ciId=' + ciId + '&opmanager=false&fromTab=CMDB';\n\t\t\t\t\t}\n\t\t\t\t}\n\t\t\t\telse\n\t\t\t\t{\n\n\t\t\t\t}\n\t\t\t}\n\t\t}\n\n\t}\n\tfunction changeTheTab(val){\n          if(val == 'showOtherCIRelForm'){\n            $('showDivData2').checked = true;//No I18N\n\t    jQuery('#addCIRel').html('<img src=\"/images/ajax-loader.gif\"/>');//No I18N\n            ajaxCallForOtherCIRelForm(");
out.print(ciId);
// val has the form childTypeId_relationshipTypeId_relationshipId, the same key shape that the
// server splits when it builds the menu. For example, "12_3_45" sends ciTypeId2=12,
// relationshipTypeId=3 and relationshipId=45 to the AddRelListView state.
out.write(",'showOtherCIRelForm');//No I18N\n            //jQuery('#mnuNormDash').removeAttr('onmouseover');//No I18N\n          }\n          else if(val == 'showAdminRel'){\n                  $('showDivData').checked = true;//No I18N\n                  $('addCIRel').style.display ='none';//No I18N\n                  $('addAdminCIRel').style.display ='';//No I18N\n                  $('addAdminCIRel').style.height ='auto';//No I18N\n                  $('addCIRel').style.height ='0px';//No I18N\n                  //jQuery('#mnuNormDash').attr('onmouseover','javascript:showDropMnuDash(this);');//No I18N\n\t }\n\t}\n\n\tfunction changeListView(val,displaySelected,openDiv){\n\t\tvar doc = document.addRelationshipForm;\n\t\tvar ciTypeId = doc.ciTypeId.value;\n\t\tvar ciId = doc.ciId.value;\n                childCITypeValue = val;\n\t\tvar params = '&ciId='+ciId+'&ciTypeId='+ciTypeId+'&ciTypeId2='+val;\n\t\tvar ar = val.split(\"_\");\n\t\tvar ciTypeId = doc.ciTypeId.value;\n\t\tvar ciId = doc.ciId.value;\n\t\tvar params = '&ciId='+ciId+'&ciTypeId='+ciTypeId+'&ciTypeId2='+ar[0]+'&relationshipId='+ar[2]+'&relationshipTypeId='+ar[1];\n");
// The 1500 ms timeouts give the refreshed sub-view time to render before hover handlers are
// removed, date events are set up and, when a site search field exists, the site autocompleter is
// attached.
out.write("\t\tupdateState(\"AddRelListView\",\"_D_RP\", params);//NO I18N\n                refreshSubView(\"AddRelListView\"); //NO I18N\n                hideDropMnuDash($('mnuNormDash'));//No I18N\n                if(displaySelected != null){\n                  changeSelectedOption(displaySelected);\n                }\n                if(openDiv == 'true'){\n                  $('addCIRel').style.display ='none';//No I18N\n                  $('addAdminCIRel').style.display ='';//No I18N\n                  $('addAdminCIRel').style.height ='auto';//No I18N\n                  $('addCIRel').style.height ='0px';//No I18N\n\t\t  }\n\n\t\t  setTimeout(function() {removeTRHoverStyle()},1500);//NO I18N\n\t\t  setTimeout(callDateDefaultEventfn,1500);//NO I18N\n\n\t\t  if(doc.siteId_siteSearch) {\n\t\t\t  setTimeout(setAjaxForSiteWithTimeOut,1500);//NO I18N\n\t\t  }\n\t}\n\n\tfunction setAjaxForSiteWithTimeOut() {\n\t\tnew parent.Ajax.Autocompleter('siteId_siteSearch', 'search_siteId', '/setup/SiteAjax.jsp?action=searchSite&configID=104&SELECTSITE=siteId', {paramName : 'siteName',afterUpdateElement:parent.siteChangeMethod},'siteId'); // No I18N\n");
// Checking a row's box makes its inputs, textareas and selects editable, and unchecking makes them
// read-only and styled as disabled. Inputs of type checkbox and those with fieldType dateTime are
// left alone.
out.write("\t}\n\n\tfunction removeTRHoverStyle() {\n\t\tjQuery(\"tr.hover\").removeAttr('onMouseOver'); //NO I18N\n\t\tjQuery(\"tr.hover\").removeAttr('onMouseOut');//NO I18N\n\t\tjQuery(\"tr.normal\").removeAttr('onMouseOver');//NO I18N\n\t\tjQuery(\"tr.normal\").removeAttr('onMouseOut');//NO I18N\n\t\tjQuery(\"tr.hover\").removeAttr('onmouseover');//NO I18N\n\t\tjQuery(\"tr.hover\").removeAttr('onmouseout');//NO I18N\n\t\tjQuery(\"tr.normal\").removeAttr('onmouseover');//NO I18N\n\t\tjQuery(\"tr.normal\").removeAttr('onmouseout');//NO I18N\n\t}\n\tfunction enableRow(val){\n\t\tvar id = val.getAttribute('id');\n\t\tvar checked = val.checked;\n\t\tvar parElement = $(val).parentNode.parentNode;\n\t\tif(checked == true){\n                $A(parElement.getElementsByTagName('INPUT')).each(function(ip) {if(ip.type != 'checkbox' && ip.getAttribute('fieldType') != 'dateTime') {ip.className='formstyle';ip.readOnly='';ip.disabled=false}});\n\t\t}\n\t\telse{\n                $A(parElement.getElementsByTagName('INPUT')).each(function(ip) {if(ip.type != 'checkbox' && ip.getAttribute('fieldType') != 'dateTime'){ ip.className='tfdisabled';ip.readOnly=true;ip.disabled=true}});\n");
out.write("\t\t}\n\n                //for text area\n                if(checked == true){\n\t\t\t$A(parElement.getElementsByTagName('textarea')).each(function(ip) {ip.className='formstyle';ip.readOnly='';});\n\t\t}\n\t\telse{\n\t\t\t$A(parElement.getElementsByTagName('textarea')).each(function(ip) {ip.className='tfdisabled';ip.readOnly=true;});\n\t\t}\n\t\t//for select box\n\t\tif(checked == true){\n\t\t\t$A(parElement.getElementsByTagName('select')).each(function(ip) {ip.className='formstyle';ip.disabled='';});\n\t\t}\n\t\telse{\n\t\t\t$A(parElement.getElementsByTagName('select')).each(function(ip) {ip.className='tfdisabled';ip.disabled=true;});\n\t\t}\n\n\t}\n\n        function changeSelectedOption(displayValue){\n               $('displaySelected').innerHTML = displayValue;//NO I18N\n        }\n\n        function ajaxCallForOtherCIRelForm(ciId,action){\n          var req = false;\n          if(window.XMLHttpRequest){\n            try{\n              req = new XMLHttpRequest();\n            }\n            catch(e){\n              req = false;\n            }\n          }\n          else if(window.ActiveXObject){\n");
out.write("            try{\n              req = new ActiveXObject(\"Msxml2.XMLHTTP\");\n            }\n            catch(e){\n              try{\n                req = new ActiveXObject(\"Microsoft.XMLHTTP\");\n              }\n              catch(e){\n                req = false;\n              }\n            }\n          }\n\n          if(req){\n            if( action == 'showOtherCIRelForm' ) {\n                var params = '&action=addLocalRelationship&ciId='+");
out.print(ciId);
// The returned HTML replaces the addCIRel div, and the two panes swap visibility. CMDBUtil is then
// pointed at the new form, the type menu is built, and the first page of search results is fetched
// starting at index 0.
out.write("+'&ajaxHandle=true';//No I18N\n\t\tvar url = \"/AddRelationshipForWS.do\"; //NO I18N\n\t\tvar myAjax = new Ajax.Request(url,{method:'post',parameters:params,onComplete:function(req){updateCIRelDiv(req,'addCIRel')}});\n\t    }\n          }\n        }\n\n        function updateCIRelDiv(req,module) {\n\t  if (req.readyState == 4) {\n            document.getElementById('addCIRel').innerHTML = req.responseText;\n            $('addCIRel').style.display ='';\n            $('addAdminCIRel').style.display ='none';\n            $('addAdminCIRel').style.height ='0px';\n            $('addCIRel').style.height ='auto';\n            CMDBUtil.setCurrentForm(document.AddRelationshipForWSForm);\n\t    var util = new CMDBUtil(document.AddRelationshipForWSForm);\n\t    mainmenu();\n\t    var topPosition = 216;\n\t    var leftDiff = 5;\n\t    if(jQuery.browser.msie) {\n\t    \ttopPosition = 219;\n\t    \tleftDiff = 9;\n\t    }\n\t    var leftPosition = jQuery('#dropLink3').position().left-leftDiff;\n\t    jQuery('#mnuContent33').css('left',-5);//NO i18N\n\t    //jQuery('#mnuContent33').css('top', topPosition); //NO i18N\n");
// A relationship type must be chosen and the selection must not be empty. Every option in the
// selection is then marked selected so that all of them are posted. The function returns false so
// the browser does not also submit the form normally.
out.write("\t    jQuery('#mnuContent33').css('top', 4); //NO i18N\n\t    getSearchResult4CI(document.AddRelationshipForWSForm,0,false);\n\t  }\n\t}\n        function validateAddRelationshipForWS(form)\n\t{\n\t\tselectedCIs = form.checkbox;\n\t\tif(form.relationshipTypeId.value == \"-1\")\n\t\t{\n\t\t\talert('Select the Relationship Type');//No I18N\n\t\t\tform.relationshipTypeId.focus();\n\t\t\treturn false;\n\t\t}\n\t\tif(selectedCIs.length == 0)\n\t\t{\n\t\t\talert(document.getElementById(\"ae.cmdb.searchandaddrelationship.alertmessage\").innerHTML);//No I18N\n\t\t\tselectedCIs.focus();\n\t\t\treturn false;\n\t\t}\n\n\t\tif(form.relationshipTypeId && (form.relationshipTypeId.value == '' || form.relationshipTypeId.value =='-1' || form.relationshipTypeId.value == 'null')) {\n\t\t\talert(document.getElementById(\"ae.cmdb.asset.addrelationship.selectReltypeErrorMsg\").innerHTML);\n\t\t\treturn false;\n\t\t}\n\n\t\tselectAllCIs(selectedCIs);\n                callAjax('addLocalRelationship');//No I18N\n                return false;\n\t}\n\tfunction selectAllCIs(selectedCIs)\n\t{\n\t\tfor (i=0;i<selectedCIs.length;i++)\n");
out.write("\t\t{\n\t\t\t//alert(selectedCIs.options[i].value);\n\t\t\tselectedCIs.options[i].selected = true;\n\t\t}\n\t}\n\n\tfunction showSiteListView(val){\n\t\tvar doc = document.addRelationshipForm;\n\t\tvar ciTypeId = doc.ciTypeId.value;\n\t\tvar ciTypeId2 = doc.ciTypeId2.value;\n\t\tvar ciId = doc.ciId.value;\n\t\tvar relationshipId = doc.relationshipId.value;\n\t\tvar relationshipTypeId = doc.relationshipTypeId.value;\n\t\tvar viewName = doc.viewName.value;\n\t\tvar ciId = doc.ciId.value;\n\t\tvar params = '&siteId='+val+'&ciId='+ciId+'&ciTypeId='+ciTypeId+'&ciTypeID2='+ciTypeId2+'&isLocal=false&relationshipId='+relationshipId+'&relationshipTypeId='+relationshipTypeId; //NO I18N\n\t\tupdateState(viewName,\"_D_RP\", params);//NO I18N\n                refreshSubView(viewName); //NO I18N\n\t}\n\n\n\n\tfunction enableSearch(fieldObj) {\n\t\tif(fieldObj.value == 'Search' || fieldObj.value == document.getElementById('sdp.leftpanel.search.title').innerHTML) {\n\t\t\tfieldObj.value='';\n\t\t}\n\t\telse if(fieldObj.value == '') {\n\t\t\tfieldObj.value = document.getElementById('sdp.leftpanel.search.title').innerHTML;\n");
// Search text is sent only when it is not blank and not the placeholder, either "Search" or the
// localised title. startIndx is written back to the form so the navigation handler can compare it
// with the server's next index.
out.write("\t\t}\n\t}\n\n\tfunction setCITypeIdNsearch(citype,ciTypeId) {\n\t\tdocument.AddRelationshipForWSForm.searchCIType.value= ciTypeId;\n\t\tvar truncatedCIType = truncate(citype,25);\n\t\tjQuery('#displayValue3').html(encodeHTML(truncatedCIType));\n\t\tgetSearchResult4CI(document.AddRelationshipForWSForm,0,false);\n\t}\n\n\tfunction showHideLoading() {\n\t\tif(jQuery('#statusMessage').css('opacity') == 0) {\n\t\t\tjQuery('#centerstatus').html(jQuery('#loadingwait').html());\n\t\t\tjQuery('#statusMessage').css('opacity',1); //NO I18N\n\t\t}\n\t\telse {\n\t\t\tjQuery('#statusMessage').css('opacity',0);//NO I18N\n\t\t}\n\t}\n\n\tfunction getSearchResult4CI(form,startIndx,disableStatus) {\n\t\tif(!disableStatus) showHideLoading();\n\t\tvar params = \"&action=search&ciId=\"+form.ciId.value+\"&searchCIType=\"+form.searchCIType.value+\"&startIndx=\"+startIndx; //NO i18N\n\t\tvar searchText = form.SearchText.value;\n\t\tif(! (searchText.trim() == '' || searchText.trim() == 'Search' || searchText.trim() == document.getElementById('sdp.leftpanel.search.title').innerHTML)) {\n\t\t\tparams = params+\"&searchText=\"+searchText;//NO i18N\n");
// The reply is JSON. It fills the fromList select, updates the navigation arrows, and when there
// are no suggestions shows the no-data message for one second.
out.write("\t\t}\n\t\tform.startIndx.value = startIndx;\n\n\t\tvar newUrl = '/AddRelationshipForWS.do'; //NO I18N\n\t\ttry {\n\t\t\tvar myAjax = new Ajax.Request(newUrl, {\n\t\t\t\t\tmethod: 'post',//NO I18N\n\t\t\t\t\tparameters: params,\n\t\t\t\t\tonComplete: function(resp){updateSearchCIList(resp)}\n\t\t\t\t     });\n\t\t}\n\t\tcatch(e) {\n\t\t\talert(\"Error: \"+ e);//No I18N\n\t\t}\n\n\t}\n\tfunction updateSearchCIList(resp) {\n\t\tif (resp.readyState == 4) {\n\t\t\tif (resp.status == 200) {\n\t\t\t\t//jQuery('#search_Processing').slideUp('100');//NO I18N\n\t\t\t\tvar responseObj = resp.responseText.evalJSON();\n\t\t\t\tjQuery('select#fromList').loadOptions(responseObj);//NO I18N\n\t\t\t\thandleSearchCINavBtns(responseObj);\n\t\t\t\tjQuery('#statusMessage').css('opacity',0);//NO I18N\n\t\t\t\tif(responseObj.suggestions.length == 0) {\n\t\t\t\t\tjQuery('#centerstatus').html(jQuery('#NoDataMessageDiv').html());\n\t\t\t\t\tjQuery('#statusMessage').css('opacity',1);//NO I18N\n\t\t\t\t\tsetTimeout(function(){jQuery('#statusMessage').css('opacity',0);},1000);//NO I18N\n\t\t\t\t}\n\t\t\t}\n\t\t}\n\t}\n\tfunction handleSearchCINavBtns(responseObj) {\n\t\tvar navId = 'availableCINav'; //NO I18N\n");
// Pages hold 50 entries. If the server's startIndx is more than 50 past the previous index, the
// next arrow is enabled and requests startIndx-1. For example, with previous 0 and startIndx 52,
// next requests 51 and the label reads 0 - 51.
out.write("\t\tif(responseObj.startIndx) {\n\t\t\tvar previousIndx = document.AddRelationshipForWSForm.startIndx.value;\n\t\t\tpreviousIndx = parseInt(previousIndx);\n\t\t\tvar startIndx = responseObj.startIndx;\n\t\t\tstartIndx = parseInt(startIndx);\n\t\t\tif(startIndx>previousIndx+50) {\n\t\t\t\t//enable next nav image.\n\t\t\t\tif(jQuery('#'+navId+'_next').hasClass('astnavarrowr')) {\n\t\t\t\t\tjQuery('#'+navId+'_next').removeClass('astnavarrowr').addClass('astnavarrowra');//NO I18N\n\t\t\t\t}\n\t\t\t\tjQuery('#'+navId+'_next').unbind('click');//NO I18N\n\t\t\t\tjQuery('#'+navId+'_next').click(function() { //NO I18N\n\t\t\t\t\t\t\t\tgetSearchResult4CI(document.AddRelationshipForWSForm,startIndx-1,false);\n\t\t\t\t\t\t\t});\n\t\t\t\tjQuery('#'+navId+'_Nav').animate({opacity:1});//NO I18N\n\t\t\t}\n\t\t\telse if(startIndx <50 && previousIndx ==0) {\n\t\t\t\tjQuery('#'+navId+'_Nav').animate({opacity:0});//NO I18N\n\t\t\t}\n\t\t\telse {\n\t\t\t\t//disable next nav image.\n\t\t\t\tjQuery('#'+navId+'_next').removeClass('astnavarrowra').addClass('astnavarrowr');//NO I18N\n\t\t\t\tjQuery('#'+navId+'_next').unbind('click');//NO I18N\n\n");
out.write("\t\t\t}\n\t\t\tif(startIndx >50 ) {\n\t\t\t\tif(startIndx-1-50 > 0) {\n\t\t\t\t\t//enable previous icon image.\n\t\t\t\t\tif(jQuery('#'+navId+'_previous').hasClass('astnavarrowl')) {\n\t\t\t\t\t\tjQuery('#'+navId+'_previous').removeClass('astnavarrowl').addClass('astnavarrowla');//NO I18N\n\t\t\t\t\t}\n\t\t\t\t\tjQuery('#'+navId+'_previous').unbind('click');//NO I18N\n\t\t\t\t\tjQuery('#'+navId+'_previous').click(function() {//NO I18N\n\t\t\t\t\t\t\t\t\tgetSearchResult4CI(document.AddRelationshipForWSForm,previousIndx-50,false);\n\t\t\t\t\t\t\t\t      });\n\t\t\t\t}\n\t\t\t\telse {\n\t\t\t\t\t//disable previous icon image.\n\t\t\t\t\tjQuery('#'+navId+'_previous').removeClass('astnavarrowla').addClass('astnavarrowl');//NO I18N\n\t\t\t\t\tjQuery('#'+navId+'_previous').unbind('click');//NO I18N\n\t\t\t\t}\n\t\t\t}\n\t\t\tjQuery('#'+navId+'_navNum').html('&nbsp;'+previousIndx+'&nbsp;-&nbsp;'+(startIndx-1)+'&nbsp;');//NO I18N\n\t\t}\n\t\telse {\n\t\t\tjQuery('#'+navId+'_next').removeClass('astnavarrowra').addClass('astnavarrowr');//NO I18N\n\t\t\tjQuery('#'+navId+'_next').unbind('click');//NO I18N\n\t\t\tjQuery('#'+navId+'_navNum').html('&nbsp;'+0+'&nbsp;-&nbsp;'+(0)+'&nbsp;');//NO I18N\n");
// Replaces the framework's showRange so that date events are set up again after paging. The page
// number is fromIndex divided by the page length, plus one; for example, fromIndex 50 with _PL 25
// gives page 3. When the page length is 1, fromIndex itself is used as the page number.
out.write("\t\t\tjQuery('#'+navId+'_previous').removeClass('astnavarrowla').addClass('astnavarrowl');//NO I18N\n\t\t\tjQuery('#'+navId+'_previous').unbind('click');//NO I18N\n\t\t\tjQuery('#'+navId+'_Nav').animate({opacity:0});\n\t\t}\n\t}\n\n//over writing the showRange framework method inorder to add the date pick events..\n \t         function showRange(id, fromIndex){\n \t                 var uniqueId = getUniqueId(id);\n \t                 var _pl = parseInt(stateData[uniqueId][\"_PL\"],10);\n \t                 var _pn = 1;\n \t                 // The _pn will be determined using the fromIndex and pagelength.\n \t                 // If the page length is 1 then the from index itself is the page number. Hence setting the same\n \t                 if(_pl == 1) {\n \t                         _pn = fromIndex;\n \t                 }\n \t                 else {\n \t                         _pn = parseInt(fromIndex / _pl, 10) + 1;\n \t                 }\n \t                 updateState(uniqueId, \"_FI\", fromIndex);\n \t                 updateState(uniqueId, \"_PN\", _pn + \"\");\n");
out.write(" \t                 stateData[uniqueId][\"_VMD\"]= '1';\n \t                 refreshSubView(uniqueId);\n \t                 setTimeout(callDateDefaultEventfn,2000);\n \t         }\n\n</script>\n\n");


	// The CI's type decides which relationships the menu and list below offer.
	Long ciTypeId = CMDBUtil.getInstance().getCITypeId(ciId);
	Long relationshipTypeId = null;
	Long relationshipId = null;

	// Each key has the form childTypeId_relationshipTypeId_relationshipId, and each value is a
	// String array whose element 3 is the title shown in the menu.
	java.util.HashMap hm = CMDBUtil.getInstance().getCITypeRelationships(ciTypeId);
	// the relationships' titles by their keys
	java.util.HashMap titles = new java.util.HashMap();
	// Copies only the titles, taking element 3 of each value array, under the same keys.
	for (Object key : hm.keySet()) titles.put(key, ((String[]) hm.get(key))[3]);
	ServiceDeskUtil.getInstance().getAsArrayList(titles, request, "CITypes");

	Long ciTypeId2 = null;
	String displayName = CMDBUtil.getInstance().getCINameToDisplay(ciId);

// Hidden message divs. The client-side validators read their innerHTML by id for alert text, so
// the ids must match the keys those scripts look up.
out.write("\n<body>\n\t<div class='hide' id='ae.cmdb.asset.addrelationship.oneofAttrisEmptyErrorMsg'>");
out.print(bnd.getString("ae.cmdb.asset.addrelationship.oneofAttrisEmptyErrorMsg"));
out.write("</div>\n\t<div class='hide' id=\"sdp.admin.businessrule.errormsg\">");
out.print(bnd.getString("sdp.admin.businessrule.errormsg"));
out.write("</div>\n\t<div class='hide' id='ae.cmdb.asset.addrelationship.selectCIErrorMsg'>");
out.print(bnd.getString("ae.cmdb.asset.addrelationship.selectCIErrorMsg"));
out.write("</div>\n\t<div class='hide' id='ae.cmdb.asset.addrelationship.selectReltypeErrorMsg'>");
out.print(bnd.getString("ae.cmdb.asset.addrelationship.selectReltypeErrorMsg"));
out.write("</div>\n\t\t<div class='hide' id='ae.cmdb.searchandaddrelationship.alertmessage'>");
out.print(bnd.getString("ae.cmdb.searchandaddrelationship.alertmessage"));
out.write("</div>\n\t\t<div class='hide' id='ae.cmdb.admin.citype.relattribute.alert1'>");
out.print(bnd.getString("ae.cmdb.admin.citype.relattribute.alert1"));
out.write("</div>\n  <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\">\n    <tr>\n      <td valign=\"top\" class=\"whitebgBorder\" bgcolor=\"#ffffff\">\n\t  ");

	  // The whole account header block, including the samJSON and catalog scripts, is written only
	  // under an MSP license.
	  Boolean isMSPLicense = ServiceDeskUtil.getInstance().isMSPLicense(); 
	  if(isMSPLicense) {

out.write("\n\t<div style=\"float:right;position:absolute;right:-50px;margin-top:-4px; padding:0px 100px;\">\n         <table>\n         <tr>\n         <td class=fontwhitebold>\n         <div id=\"persistentAccountId\" styleClass=\"formStyle\"></div>\n         ");
out.write('\n');
out.write('\n');
// The noheader parameter set to "true" changes the name and id of the form that wraps the account
// selector.
String formName = "HeaderForm";
if ("true".equals(request.getParameter("noheader"))) {
	formName = "NoHeaderForm";
} 
// The account id comes from three places in order. A request parameter wins and is also saved in
// the session; otherwise the session value is used; otherwise it is "0". For example, an empty
// session and no parameter give "0".
String __persistent_accountId = request.getParameter("persistentAccountId");
Long __userId = ServiceDeskUtil.getInstance().getUserId();
if (__persistent_accountId != null) {
	session.setAttribute("persistentAccountId", __persistent_accountId);
} else {
	__persistent_accountId = (String)session.getAttribute("persistentAccountId");
}
if (__persistent_accountId == null) {
	__persistent_accountId = "0";
}
String MSPClassName = this.getClass().getName();
Long samCacheTimestamp = null;


// Only technicians get an account selector here; the branch further down handles the account
// manager role.
if("Technician".equals(ServiceDeskUtil.getInstance().getUserType())) {
	samCacheTimestamp = MSPDeskUtil.getInstance().getSiteAccountModelTimestamp();
	
	// The header is shown only for pages configured for it. Otherwise the else branch writes a
	// disabled "all accounts" select and sets up thread-local details with account "0".
	if(MSPXMLConfig.displayHeaderAccountForPage(MSPClassName,request)) {

		Map paramsMap = MSPXMLConfig.getParamsMap(MSPClassName,request);
		AccountDisplay accountDisplay = MSPXMLConfig.getAccountDisplay(MSPClassName, paramsMap, request);
		HeaderAccount header = MSPXMLConfig.getHeaderAccount(MSPClassName, paramsMap);
		
		// A page-specific session attribute replaces the generic persistentAccountId key. The same
		// precedence applies: a request parameter, then the session, then "0".
		String sattribute = MSPSQLGenerator.getSessionAttribute(MSPClassName, paramsMap);
		if (sattribute != null) {
			__persistent_accountId = request.getParameter(sattribute);
			if (__persistent_accountId != null) {
				session.setAttribute(sattribute, __persistent_accountId);
			} else {
				__persistent_accountId = (String)session.getAttribute(sattribute);
			}
			if (__persistent_accountId == null) {
				__persistent_accountId = "0";
			}
		}
		
		
// An optional page fragment is included ahead of the selector when the header configuration names
// one.
String include_JSP = header.getIncludeJSP();
if (include_JSP != null) {
  

out.write("\n        ");
JspRuntimeLibrary.include(request, response,include_JSP , out, false);
out.write("\n    ");
} 
		
		// The chosen account id becomes the header value, which the AccountTag branch passes on as
		// the selected value.
		header.setValue(__persistent_accountId);
		// Each header message key is written as a hidden div whose id is the key, for the header's
		// scripts to read.
		String[] i18nKeys = header.geti18nKeys();
		for (int i = 0; i < i18nKeys.length; i++) {
			
out.write(" <div id=\"");
out.print(i18nKeys[i]);
out.write("\" class=\"hide\">");
out.print(bnd.getString(i18nKeys[i]));
out.write("</div> ");

		}
		
		if (header.getDisabled()) {
			header.setStyleClass("accountStyleDisabled");
		}
		String styleClass =  header.getStyleClass();
		// The generic formStyle class is replaced by the account-specific class on the selector.
		if ("formStyle".equals(styleClass)) {
			styleClass = "accountFormStyle";
		}
		// With a fixed account, the selector is a disabled select showing only that account, plus
		// a hidden input carrying its id. The account id is also stored in the session under the
		// display's own attribute name.
		if (accountDisplay != null) {
			
			String sAttribute = accountDisplay.getSessionAttribute();
			
			session.setAttribute(sAttribute, accountDisplay.getAccountId().toString());
			
			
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
			// Null and the literal text "null" both become empty, so no "null" reaches the style,
			// class or id attributes.
			if(style==null || "null".equals(style))
              {
                style="";
              }
              // A 200px width is always appended. For example, "color:red" becomes
              // "color:red;width:200px;", and an unset style becomes ";width:200px;".
              style=style+";width:200px;";
              if(styleClass==null || "null".equals(styleClass))
              {
                styleClass="";
              }
              if(Sid==null || "null".equals(Sid))
              {
                Sid="";
              }

							// The editContractDropDown class gets its own fixed markup with a
							// renderer div around it.
							if (styleClass.equals("editContractDropDown")) { 
						
out.write("<div id=\"__persistentAccountId__renderer\"> \n          <select styleClass=\"accountFormStyle\"  id = \"__persistentAccountId__select\"  disabled>\n              <option value=\"");
out.print(accountDisplay.getAccountId());
out.write('"');
out.write('>');
out.print(xssEncoder.encodeHTML(accountDisplay.getAccountName()));
out.write("</option>\n           </select> \n           </div>\n          ");

							} 
							else { 
							
								// Hsize is built by concatenation, so it is never null. A size
								// attribute is added only when the configured size is not -1.
								if ( (Hsize!=null) && !"-1".equals(Hsize) && !"null".equals(Hsize)) {
								
out.write(" <select style=\"");
out.print(style);
out.write("\" class=\"");
out.print(styleClass);
out.write("\" id=\"");
out.print(Sid);
out.write("\" size=\"");
out.print(Hsize);
out.write("\" disabled> ");

								
								} else {
								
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
 } else {
// Without a fixed account, the selector comes from the AccountTag, and an empty or null style id
// falls back to __persistentAccountId__select, the id that the change handlers below bind to.
String styleID = header.getStyleId();
                if(styleID==null || "".equals(styleID))
                {
                    styleID = "__persistentAccountId__select";
                }
		System.out.println("stylename:"+header.getStyle());
		
		
out.write("\n        <form name=\"");
out.print(formName);
out.write("\" id=\"");
out.print(formName);
out.write("\">\n          ");

// The handler is borrowed from the pool and given its page context and every header attribute
// before doStartTag. It is returned with reuse on both paths. When doEndTag asks for SKIP_PAGE,
// the method returns at once and the rest of the page is not written.
AccountTag headerAccountTag = (AccountTag) _jspx_tagPool_headerAccount_styleId_styleClass_onchange_onclick_noheader_internalHelpdesk_hideAccountTag_dependentAllSites_dependentDefaultSettings_dependentElement_dependentFunctionCall_dependentParameters_dependentValue_disabled_end.get(AccountTag.class);
headerAccountTag.setPageContext(_jspx_page_context);
headerAccountTag.setParent(null);
headerAccountTag.setFormName("HeaderForm");
headerAccountTag.setUserId(ServiceDeskUtil.getInstance().getUserId()+"");
headerAccountTag.setValue(header.getValue());
headerAccountTag.setStyle(header.getStyle()+"");
headerAccountTag.setStyleClass(styleClass+"");
headerAccountTag.setStyleId(styleID+"");
headerAccountTag.setOnchange(header.getOnchange());
headerAccountTag.setOnclick(header.getOnclick());
headerAccountTag.setShowAllAccounts(header.getShowAllAccounts());
headerAccountTag.setShowSelectAccount(header.getShowSelectAccount());
headerAccountTag.setDisabled(header.getDisabled());
headerAccountTag.setHideAccountTag(header.getHideAccountTag());
headerAccountTag.setSize(header.getSize()+"");
headerAccountTag.setValidateFunction(header.getValidateFunction()+"");
headerAccountTag.setPreSubmitFunction(header.getPreSubmitFunction()+"");
headerAccountTag.setPostAjaxFunction(header.getPostAjaxFunction()+"");
headerAccountTag.setUpdateHiddenField(header.getUpdateHiddenField());
headerAccountTag.setSubmitOnChange(header.getSubmitOnChange());
headerAccountTag.setDependentDefaultSettings(header.getDependentDefaultSettings()+"");
headerAccountTag.setDependentAllSites(header.getDependentAllSites()+"");
headerAccountTag.setDependentElement(header.getDependentElement()+"");
headerAccountTag.setDependentParameters(header.getDependentParameters()+"");
headerAccountTag.setDependentFunctionCall(header.getDependentFunctionCall()+"");
// Unlike the other dependent settings, this value is worked out from the current request.
headerAccountTag.setDependentValue(header.getDependentValue(request)+"");
headerAccountTag.setPageFormName(header.getPageFormName());
headerAccountTag.setInternalHelpdesk(header.getInternalHelpdesk());
headerAccountTag.doStartTag();
if (headerAccountTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
  _jspx_tagPool_headerAccount_styleId_styleClass_onchange_onclick_noheader_internalHelpdesk_hideAccountTag_dependentAllSites_dependentDefaultSettings_dependentElement_dependentFunctionCall_dependentParameters_dependentValue_disabled_end.reuse(headerAccountTag);
return;
}
_jspx_tagPool_headerAccount_styleId_styleClass_onchange_onclick_noheader_internalHelpdesk_hideAccountTag_dependentAllSites_dependentDefaultSettings_dependentElement_dependentFunctionCall_dependentParameters_dependentValue_disabled_end.reuse(headerAccountTag);
out.write('\n');
 //end of Account Tag

if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets")){	          if(DCPluginUtil.getInstance().isDCSeverAndPluginEnabled()){	   String sessionId = request.getSession().getId();		  String baseURL = ApplicationsUtil.getInstance().getBaseProductURL("DesktopCentral");  	  String servletUrl = baseURL+"/jsp/admin/createCookies.jsp?";	  	  
out.write("\n\n          <script>\n              jQuery(\"#__persistentAccountId__select\").on(\"change\",handleFiles);\n        \n            function setDCCookiesValue(dccustomerid)\n            {\n              setTimeout('submitDCPage()', 1000); // No I18N\n              var url = \"");
out.print(servletUrl);
out.write("cid=\"+dccustomerid+\"&currentTime=\"+Math.random();   // No I18N\n              loadintodcIframe(\"dcCookies\" , url )// No I18N\n            }\n          </script>\n          <div id=\"sdp.dc.accountcombo.account_not_available_in_dc\" class=\"hide\">");
out.print(bnd.getString("sdp.dc.accountcombo.account_not_available_in_dc"));
out.write("</div>\n     ");
} 
}
out.write("\n     </form>\n");

	// Hands the chosen account, page class, parameters and user to AccountUtil for the rest of the
	// request.
	AccountUtil.getInstance().setDetailsInThreadLocal(request, __persistent_accountId, MSPClassName, paramsMap, __userId);
  }
	
// Kept so that the footer can write this header's script after the relationship content.
mspHeaderAcc = header;
	} else {
	
// The disabled placeholder form is moved by script into the persistentAccountId container, as the
// footer does with HeaderForm.
out.write("\n<form name=\"");
out.print(formName);
out.write("\" id=\"");
out.print(formName);
out.write("\"  style=\"headeraccount\" >\n\t<span id=\"popoverdiv\" data-toggle=\"popover\" class=\"pos-abs\" style=\"width:120px; height:25px;\"></span>\n    <select id=\"dummyChild\" class=\"accountStyleDisabled\" disabled=\"disabled\"><option>");
out.print(bnd.getString("sdp.msp.common.allAccounts"));
out.write("</option></select>\n</form>\n<script>\n\tvar selectTag = document.getElementById(\"");
out.print(formName);
out.write("\").parentNode.removeChild(document.getElementById(\"");
out.print(formName);
out.write("\"));\n\tdocument.getElementById(\"persistentAccountId\").appendChild(selectTag);\n</script>\n");

		Map paramsMap = MSPXMLConfig.getParamsMap(MSPClassName,request);
	AccountUtil.getInstance().setDetailsInThreadLocal(request, "0", MSPClassName, paramsMap, __userId);
	
	}	
}
else if(request.isUserInRole("SDAccountManager")) {
  
  
  // Account managers get the requester's account in a hidden field under the selector id. accId
  // must not be null, because toString is called on it below.
  Long accId = AccountUtil.getInstance().getRequesterAccount(__userId);
  
out.write("\n  <input type=\"hidden\" id=\"__persistentAccountId__select\" name=\"persistentAccountId\" value=\"");
out.print(accId);
out.write("\"/>\n");

  AccountUtil.getInstance().setDetailsInThreadLocal(request, accId.toString(), MSPClassName, null, __userId);

}
// Only the technician branch sets the timestamp. It serves as the cache-busting query value of the
// samJSON script.
if(samCacheTimestamp!=null) {

out.write("\n<script type=\"text/javascript\" src=\"/scripts/samJSON.js?");
out.print(samCacheTimestamp);
out.write("\"></script>\n");
}
out.write('\n');
 boolean isIncidentandServiceMerged=HdServiceDeskUtil.getInstance().isIncidentAndServiceMerged(); 
 boolean isDefaultTemplateDisabled=HdServiceDeskUtil.getInstance().isDefaultRequestTemplateDisabled();
out.write("\n<Script>\n//var incidentMerged = document.getElementById('isIncidentAndServiceMerged'); //No i18n\n");
out.write("\n\nvar createRequests=");
out.print(request.isUserInRole("CreateRequests")  );
out.write("\nvar isDefaultTemplateDisabled=");
out.print(isDefaultTemplateDisabled  );
out.write("\nvar isServiceCatalogModuleEnabled= ");
out.print(ServiceCatalogUtil.getInstance().isServiceCatalogModuleEnabled()  );
out.write("\nvar defaultTemplate = \"");
WOTemplateUtil.getInstance();
out.print("Default Request");
out.write("\";\nvar isDefaultTemplateInServiceCategory= ");
out.print(ServiceCatalogUtil.getInstance().isDefaultTemplateAssocToSCategory()  );
// Changing the account runs the shared change handler. Users with CreateRequests then get either
// the merged catalog reloaded or the incident and service catalogs reloaded separately, depending
// on the server-side merge flag.
out.write("\n\n//jQuery('#__persistentAccountId__select').select2();\njQuery(\"#__persistentAccountId__select\").on(\"change\", function() {\n\t\t__persistentAccountId__change__event();\n\t\tif(createRequests){\n\t\t\tif(");
out.print(isIncidentandServiceMerged);
out.write("){\n\t\t\t\tloadMergedCatalog();\n\t\t\t}else{\n\t\t\t\tloadIncidentCatalog();\n\t\t\t\tloadServiceCatalog();\n\t\t\t}\n\t\t}\n    });\n\t\t\n</Script>\n <iframe id='dcCookies' scrolling=\"auto\" width=\"0\" height=\"0\" frameborder=\"0\" marginheight=\"0\" style=\"padding:0px;align:top;\" marginwidth=\"0\"  >\n </iframe>");
out.write("\n         </td>\n         </tr>\n         </table>\n         </div>\n");
 } 
out.write("\n        <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\">\n          <tr>\n            <td class=\"lcnagreehrbg pleft10\" ><span class=\"floatRight\"></span>");
out.print(bnd.getString("sdp.inventory.listviewWS.addrelationship"));
out.write(" </td>\n    </tr>\n    ");

      // Block user from adding relationships if CI state is 'Disposed' or Expired
      String resState = null;
      boolean isDisposedORExpired = false;
      // The comparison ignores case. A null state leaves the form enabled, so only Expired and
      // Disposed block it.
      if(ciId!= null) {
	resState = CMDBUtil.getInstance().getResourceState(ciId);
      }
      if(resState != null && ("Expired".equalsIgnoreCase(resState) || "Disposed".equalsIgnoreCase(resState))) {
	       isDisposedORExpired = true;
      }
      if(!isDisposedORExpired) { 
out.write("\n          <tr height=\"34\">\n            <td valign=\"bottom\" class=\"pleft10 fnt11\">");
// The header message receives the HTML-encoded CI name as its first parameter.
out.print(bnd.getString("sdp.addcirelationship.top.header",new Object[]{ (xssEncoder.encodeHTML(displayName))}));
out.write("</td>\n    </tr>\n    ");
}
if(isDisposedORExpired) {
out.write("\n\t\t<tr><td>&nbsp;</td></tr>\n\t\t<tr><td>\n\t\t<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\">\n\t\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"info_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"infobox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-green-icon\" hspace=\"4\" vspace=\"0\"></td>\n\t\t\t\t\t\t<td valign=\"middle\" nowrap=\"nowrap\" id=\"operation_status_message\" class='infobxmsg'>");
// The literal {0} placeholder in the message is replaced with the CI's state, for example
// Disposed.
out.print(bnd.getString("ae.cmdb.addrelationship.notallowed").replace("{0}",resState));
out.write("</td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n</table></td></tr>\n\t");
}
out.write("\n          <tr>\n\t\t  <td class=\"viewshadehbg pleft10\">\n\t\t\t  ");

				if(isDisposedORExpired) { 
				
// For a blocked CI, a freeze layer is laid over the relationship form.
out.write("<div id=\"FreezeLayer\" class=\"freezeLayer\" style=\"width: 101%; z-index: 98; height:535px; top:100px;\"><iframe src='/framework/html/blank.html' style='width: 100%; z-index: 98;height:535px;border:0px;' frameborder='0'></iframe></div>");

				} 
				
out.write("\n\n              <table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\">\n                <tr>\n                  <td width=\"5%\" nowrap=\"nowrap\" class=\"fnt11\"><input type=\"radio\" id=\"showDivData\" value=\"adminRel\" name=\"showDivData\" onClick=\"changeTheTab('showAdminRel')\" checked=\"checked\"/>&nbsp;&nbsp;<a href=\"javascript:changeTheTab('showAdminRel');\" style=\"text-decoration:none !important;color: rgb(57, 105, 170); font-weight: bold;\">");
out.print(bnd.getString("ae.cmdb.cidetails.relationships.addRelationship.chooseRelationship"));
out.write("&nbsp;&nbsp;</td>\n                  <td width=\"300\" nowrap=\"nowrap\">\n                    <script>\n                      function showDropMnuDash(menu)\n                      {\n                        if($('showDivData').checked === false){\n                          return false;\n                        }\n                        if (menu.className=='mnuNormalDash')\n                        {\n                          menu.className='mnuActiveDash';\n                        }\n                      }\n                      function hideDropMnuDash(menu)\n                      {\n                      if (menu.className=='mnuActiveDash')\n                      {\n                      menu.className='mnuNormalDash';\n                      }\n                      }\n                    </script>\n                    <div id=\"dropMnuDash\" class=\"cmdb-cirel-dropdown\">\n                      <ul>\n                        <li id=\"mnuNormDash\" class=\"mnuNormalDash\" onMouseOver=\"javascript:showDropMnuDash(this);\" onMouseOut=\"javascript:hideDropMnuDash(this);\"><a class=\"dropmenu\" id=\"dropLink\" href=\"#\"><em></em><i></i><span id=\"displaySelected\"></span></a>\n");
out.write("                        <div id=\"mnuContentDash\" class=\"cmdb-cirel-dropdown-sub\" style=\"z-index:999;\">\n\t\t\t\t\t\t<iframe class='dropdown-frame' style=\"top:0px;\" src='/framework/html/blank.html' width='270' height='200' frameborder='0'></iframe>\n                          <ul style=\"width:270px\">\n                            <li class=\"h\">");
out.print(xssEncoder.encodeHTML(CMDBUtil.getInstance().getCIType(ciTypeId)));
out.write("&nbsp;");
out.print(bnd.getString("sdp.inventory.ws.detail.relationships"));
out.write("</li>\n                            ");

                              // The first key the HashMap iterator yields becomes the default
                              // relationship. HashMap order does not depend on insertion order, so
                              // which relationship is first is not fixed by how the map was
                              // filled. If the map is empty, all three defaults stay null.
                              Set keySet = hm.keySet();
                              Iterator itr = keySet.iterator();
                              int i = 0;
                              while(itr.hasNext()){
                                String hmKey = (String)itr.next();
                                String[] keyIds = hmKey.split("_");
                                // Every key needs three numeric parts separated by underscores; a
                                // shorter key or a non-numeric part throws here.
                                Long childCITypeId = new Long(keyIds[0]);
                                String[] displayValue = (String[])hm.get(hmKey);
                                String selected = "";
                            	
                                if(i == 0){
                                  ciTypeId2 = childCITypeId;
                                  relationshipTypeId = new Long(keyIds[1]);
                                  relationshipId = new Long(keyIds[2]);
                                  selected = "selected";
                                  
out.write("\n                            <script>changeSelectedOption('");
// Writes a call that shows the default entry's title in the dropdown label.
out.print(xssEncoder.encodeJS(displayValue[3]));
out.write("');</script>\n                            ");

                                }
                                
out.write("\n\t\t\t    <li><a href=\"javascript:void(0);\" onClick=\"changeListView('");
// Each menu entry calls changeListView with the raw key, the title and 'true', which reloads the
// list for that relationship and shows the list pane.
out.print(xssEncoder.encodeJS(hmKey));
out.write('\'');
out.write(',');
out.write('\'');
out.print(xssEncoder.encodeJS(displayValue[3]));
out.write("','true')\" title=\"\">");
out.print(xssEncoder.encodeHTML(displayValue[3]));
out.write("</a></li>");
out.write("<!-- NO OUTPUTENCODING-->\n                            ");

                                i++;
                              }
                            
out.write("\n                          </ul>\n                        </div>\n                        </li>\n                      </ul>\n                    </div>\n                  </td>\n                  <td class=\"pleft5\" style=\"width:5px;\" nowrap=\"nowrap\"><input type=\"radio\" name=\"showDivData\" id=\"showDivData2\" onClick=\"changeTheTab('showOtherCIRelForm');\"/></td>\n                  <td nowrap=\"nowrap\"><div class=\"srchcirs\">&nbsp;&nbsp;<a href=\"javascript:void(0);\" onClick=\"changeTheTab('showOtherCIRelForm');\" style=\"text-decoration:none !important;\">");
out.print(bnd.getString("ae.cmdb.addcirelationships.searchothercilink"));
out.write("</a></div></td>\n                </tr>\n              </table>\n            </td>\n          </tr>\n          <tr>\n            <td>\n\t\t\t<div id=\"success_message\" style=\"display:none\"><br>\n\t\t\t  <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"successbox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-greenicon-yes\" hspace=\"4\" vspace=\"0\"></td>\n\t\t\t\t\t\t<td valign=\"middle\" nowrap=\"nowrap\" class='infobxmsg'>");
out.print(bnd.getString("ae.cmdb.addcirelationships.successmess"));
out.write("</td>\n\t\t\t\t\t\t<td width=\"0\" valign=\"top\" class=\"alignRight\"><a href=\"javascript:ShowHide('success_message');\" class=\"fontBlack\" title=\"");
out.print(bnd.getString("sdp.common.operation.status.hide"));
out.write("\"><img src=\"/images/info-closebtn.gif\" border=\"0\"/></a></td>\n\t\t\t\t\t</table>\n              </div>\n\n            </td>\n          </tr>\n          <tr>\n\t    <td>\n\t      <div id=\"addCIRel\" align='center'>\n\t      </div>\n\t      <div id=\"addAdminCIRel\">\n              <table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" height=\"410px\">\n                <tr>\n                  <td valign=\"top\" colspan=\"2\">\n                      ");
// Includes the list view with five URL-encoded parameters taken from the default relationship. For
// example: ciId=101&ciTypeId=7&ciTypeId2=12&relationshipId=45&relationshipTypeId=3. An empty
// relationship map sends the text null for the last three.
JspRuntimeLibrary.include(request, response, "/AddRelListView.cc" + (("/AddRelListView.cc").indexOf('?')>0? '&': '?') + JspRuntimeLibrary.URLEncode("ciId", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(ciId), request.getCharacterEncoding())+ "&" + JspRuntimeLibrary.URLEncode("ciTypeId", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(ciTypeId), request.getCharacterEncoding())+ "&" + JspRuntimeLibrary.URLEncode("ciTypeId2", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(ciTypeId2), request.getCharacterEncoding())+ "&" + JspRuntimeLibrary.URLEncode("relationshipId", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(relationshipId), request.getCharacterEncoding())+ "&" + JspRuntimeLibrary.URLEncode("relationshipTypeId", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(relationshipTypeId), request.getCharacterEncoding()), out, false);
out.write("\n                  </td>\n                </tr>\n              </table>\n          </div>\n          </tr>\n        </table>\n      </td>\n    </tr>\n  </table>\n  ");

if(isMSPLicense) {
out.write('\n');
out.write(' ');
out.write('\n');
	// The account details icon is off unless the global setting says otherwise.
	boolean accountIconEnabled = Boolean.valueOf(GlobalConfigUtil.getInstance().getGlobalConfigValue("AccountDetailsIcon","Enabled","false"));


out.write("\n<script>\nvar mspAccountId=\"");
out.print(MSPFactory.getAccountUtil().getMSPOrganization());
out.write("\";\nvar accountIconEnabled=");
out.print(accountIconEnabled);
// When jQuery's $ is missing in this frame, the parent's is used, and HeaderForm is moved into the
// persistentAccountId container.
out.write(";\nif(typeof $ == \"undefined\"){\n$=parent.$;\n}\nif((typeof $ !==\"undefined\" ) && $(\"HeaderForm\")) {\n  var selectTag = document.getElementById(\"HeaderForm\").parentNode.removeChild(document.getElementById(\"HeaderForm\"));\n  document.getElementById(\"persistentAccountId\").appendChild(selectTag);\n}\n\nvar isSDAdmin = ");
out.print(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin"));
// Opens account details for the selected account only when the id is defined and not 0. Otherwise
// it alerts a localised message.
out.write(";\n\nfunction showAccountDetailsinDialog(){\n\n                var title = getMessageForKey(\"sdp.admin.organization.header\");\n\t\t\t\tvar accountId=jQuery('#__persistentAccountId__select').val();\n\t\t\t\tif(accountId!=undefined&&accountId!=0){\n                showURLInDialog('/setup/AccountDetails.jsp?accountId='+accountId,'top=100, left=100, height=500, width=850, title='+title);//no i18n\n\t\t\t\t}\n\t\t\t\telse{\n\t\t\t\talert('");
out.print(bnd.getString("msp.admin.account.header.no.account.info"));
out.write("');\n\t\t\t\t}\n\n            }\n\n</script>\n<script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
out.print(buildNum);
out.write("\"></script>\n<script type=\"text/javascript\" src=\"/scripts/mspfooter.js?build=");
out.print(buildNum);
out.write("\"></script>\n");


MSPThreadLocal.remove();

	// Only the technician header path sets mspHeaderAcc, and its script is written after the
	// footer scripts.
	if(mspHeaderAcc != null) {
		out.println("<script>");//No i18n 
		out.println(mspHeaderAcc.getScript(request));
		out.println("</script>");//No i18n 
	}
// The icon is inserted after the account container once the document is ready, and only when no
// accountDetailsIcon element exists yet.
if("Technician".equals(ServiceDeskUtil.getInstance().getUserType())){

out.write("\n<script>\nif(accountIconEnabled){\njQuery(document).ready(function () {    \n\tif(document.getElementById('accountDetailsIcon') == null){\njQuery('<span class=\\\"input-group-addon\\\" style=\\\"max-width: 32px;border-color: #aaa;\"><span id=\\\"accountDetailsIcon\\\" class=\\\"acinfoicn btn btn-xs btn-link right3 pos-rel\\\" title=\\\"");
out.print(bnd.getString("sdp.admin.organization.header.view") );
out.write("\\\" onclick=\\\"javascript:showAccountDetailsinDialog()\\\"></span></span>').insertAfter(\"#persistentAccountId\");// No i18n\n}\n\t//jQuery(\"<a href=\\\"javascript:showAccountDetailsinDialog()\\\"><img src=\\\"/images/spacer.gif\\\" style=\\\"margin-bottom: -4px; margin-left: 3px;\\\" class=\\\"acinfoicn\\\" title=\\\"");
out.print(bnd.getString("sdp.admin.organization.header.view") );
out.write("\\\"></a>\").insertAfter(\"#persistentAccountId\");\n});\n}\n</script>\n  ");
 }

out.write('\n');
out.write('\n');
}
// Seeds the client's current relationship from the server's first menu entry. With an empty map
// this gives "null_null_null".
out.write("\n</body>\n<script>\n\tchildCITypeValue=");
out.print(ciTypeId2);
out.write("+\"_\"+");
out.print(relationshipTypeId);
out.write("+\"_\"+");
out.print(relationshipId);
// Pressing a letter key cycles through anchors whose searchchar matches that letter; lowercase is
// turned into uppercase by subtracting 32, so 'b' (98) becomes 'B' (66). Pressing the same letter
// again moves to the next match and wraps back to the first one after the last.
out.write(";\n\n\t//Searcing the field........\nvar jQueryCacheDataFoRel = null;\nvar jQueryCacheCharForRel = null;\nvar jQueryCacheAhrefIndexForRel = null;\nvar jQueryCachedAhrefObjectForRel = null;\n\n\t\tfunction mainmenu(){\n\n\t\tdocument.getElementById('dropLink3').style.width='auto';//No I18N\n\t\tdocument.getElementById('mnuContent33').style.width='230px';//No I18N\n\t\tsearchAndSelectInDropDown('dropMnu3','mnuNorm3','mnuContent33','displayValue','childCIType');//No I18N\n\t\tdocument.getElementById('mnuContent33').style.visibility='';//No I18N\n\t\tdocument.getElementById('dropLinkBig').style.width='230px';//No I18N\n\n    jQuery('body').click(function() {//No I18N\n      jQuery('#mnuNorm').removeClass('mnuActive');//No I18N\n      jQuery('#mnuNorm').addClass(\"mnuNormal\");//No I18N\n      jQuery('#mnuNorm iframe').hide();//No I18N\n    });\n\n    jQuery(\"#mnuNorm\").click//No I18N\n    (\n      function(e)\n      {\n        if (jQuery(this).is('.mnuNormal')) {//No I18N\n          jQuery(this).removeClass('mnuNormal');//No I18N\n\t  jQuery(this).addClass(\"mnuActive\");//No I18N\n");
out.write("\t  jQuery('#mnuNorm iframe').show();//No I18N\n        } else {\n          jQuery(this).removeClass('mnuActive');//No I18N\n\t  jQuery(this).addClass(\"mnuNormal\");//No I18N\n\t  jQuery('#mnuNorm iframe').hide();//No I18N\n        }\n        e.stopPropagation();\n      }\n    );\n\n\n    jQuery(\".scrollContent li\").mouseover(function(){//No I18N\n      jQuery(this).addClass(\"act\");//No I18N\n    }).mouseout(function(){\n      jQuery(this).removeClass(\"act\");//No I18N\n      });\n\n\njQuery(\"#dropMnuBig\").keydown(function (e) {//No I18N\n  if ((65 <= e.which && e.which <= 65 + 25) || (97 <= e.which && e.which <= 97 + 25)) {\n    var keyValue = e.which;\n    if((97 <= e.which && e.which <= 97 + 25)){\n        keyValue -=  32;\n    }\n    var keyStr = String.fromCharCode(keyValue);\n    if(keyStr != jQueryCacheCharForRel){\n      jQueryCacheCharForRel = keyStr;\n      jQueryCacheDataFoRel = jQuery(\"a[searchchar='\"+keyStr+\"']\");//No I18N\n      jQueryCacheAhrefIndexForRel = 0;\n    }\n\n    var currentjQueryLiLength = jQueryCacheDataFoRel.length;\n");
out.write("\n    if( jQueryCachedAhrefObjectForRel != null ){\n      jQuery(jQueryCachedAhrefObjectForRel).removeAttr('class');//No I18N\n      jQuery(jQueryCachedAhrefObjectForRel).parent().attr('class','');//No I18N\n    }\n\n    if( currentjQueryLiLength >0 ){\n      if( ( currentjQueryLiLength-1 ) < jQueryCacheAhrefIndexForRel ){\n        jQueryCacheAhrefIndexForRel = 0;\n      }\n\n      jQueryCachedAhrefObjectForRel = jQueryCacheDataFoRel[jQueryCacheAhrefIndexForRel];\n      updateSelecteStyleAndDataForRel();\n      jQueryCacheAhrefIndexForRel += 1;\n    }\n\n  } else if (e.which == 13) {\n  }\n});\n  }\n\n\n\nfunction updateSelecteStyleAndDataForRel(){\n      jQuery(jQueryCachedAhrefObjectForRel).attr('class','currentA');//No I18N\n      jQuery(jQueryCachedAhrefObjectForRel).parent().attr('class','act ');//No I18N\n      jQuery('#displayValueForRel').text(jQuery(jQueryCachedAhrefObjectForRel).text());//No I18N\n      var count = jQuery(jQueryCachedAhrefObjectForRel).attr('count');//No I18N\n      $('relationshipTypeId').value = jQuery(jQueryCachedAhrefObjectForRel).attr('reltypeid');//No I18N\n");
// Entries past the 14th are scrolled into view at 18px each. For example, count 20 gives a
// scrollTop of 20*18-18 = 342; lower counts reset it to 0.
out.write("      if( count > 14 ){\n        $('mnuContentScroll').scrollTop = count * 18 - 18;//No I18N\n      }\n      else{\n        $('mnuContentScroll').scrollTop = 0;//No I18N\n      }\n}\n\nfunction selectRelTypeID(relTypeId,reltype){\n  $('relationshipTypeId').value = relTypeId;//No I18N\n  $('displayValueForRel').innerHTML = reltype;//No I18N\n  //clearing the previous value;\n  jQuery(jQueryCachedAhrefObjectForRel).removeAttr('class');//No I18N\n  jQuery(jQueryCachedAhrefObjectForRel).parent().attr('class','');//No I18N\n\n  jQueryCachedAhrefObjectForRel = jQuery(\"a[relTypeId='\"+relTypeId+\"']\");//No I18N\n  jQuery(jQueryCachedAhrefObjectForRel).attr('class','currentA');//No I18N\n  jQuery(jQueryCachedAhrefObjectForRel).parent().attr('class','act ');//No I18N\n\n }\nsetTimeout(function() {removeTRHoverStyle()},1500);//NO I18N\n</script>\n</html>\n");
} catch (Throwable t) {
      // A SkipPageException ends the page quietly. Any other Throwable clears whatever output is
      // still buffered, where the buffer allows, and passes to the page context's error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the SKIP_PAGE return, so the page context is always returned
      // to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
