/*
 * Renders the status action area for one stage of a change as an HTML fragment with inline
 * scripts, which the browser then copies into the parent window. The single request method first
 * checks the change module license and emits the shared scripts, styles and user/app JSON once per
 * request. It then identifies the caller from the logged-in user data, or else from the USERID and
 * KEY parameters. It loads the change's workflow, stage and status, picks the displayed stage from
 * the tab parameter, and compares that stage with the change's own stage. That comparison chooses
 * one of three layouts: a decision summary, an empty placeholder, or approve/reject buttons with a
 * status drop-down whose contents depend on looked-up permissions.
 */
package org.apache.jsp.change;

import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.common.ReadOnlyMap;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.SkipPageException;

import org.json.JSONObject;

/**
 * JSP page servlet: the container calls _jspInit once, then _jspService for every request to this
 * page, and _jspDestroy on unload.
 */
public final class SubmnStatusActionSet_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared JSP factory that supplies and later releases the per-request page context used in
   * _jspService.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Paths of the statically included fragments, each mapped to a stamp the container compares to
   * decide whether the page needs rebuilding.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Initial capacity 3 matches the three included fragments registered below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/CheckChangeLicense.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * The EL factory and instance manager are both resolved once in _jspInit from the servlet
   * context and config, and are not touched per request.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Writes the whole fragment in one pass; every early exit returns after including the error
   * page, and any other exception reaches the page context's error handling in the catch below.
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
      // Arguments request a session, an 8192-character output buffer with auto-flush, and no error
      // page URL.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n\n\n\n\n");
      out.write("\n\n\n\n");

// The bundle is needed before the license check so the error page can receive a localized message.
ResourceBundle bundle = ResourcesUtil.getInstance().getResourceBundle(request);
// When the change module is disabled, the error page is included with the license message and an
// empty module value, and nothing else on this page runs.
if(!ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule") ){
    
      out.write("\n\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t");
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+"="+org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.change.license.error")), request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+"="+org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write('\n');
      out.write('\t');
      return; // finishing the execution of this page stack
    }
    
      out.write('\n');
      out.write('\n');
      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
      //For making ie run on edge mode
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
    
    // The user object supplies login id, type, name, account and text direction; the app object
    // supplies the MSP flag and is later sent to the browser as parent.sdp_app.
    JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
    JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
    boolean isMspLicense = sdp_app_obj.getBoolean("IS_MSP");
    XSSEncoder xssEncoder = XSSEncoder.getInstance();
    String loginname=null;             
    Long userID=null;
    String utype=null;
    Long accountID=null;
    Long sdUserId = null;
    String sdUserType = null;
    String userType = null;
    String isFirstLogin = (String) session.getAttribute("isFirstLogin");
    com.adventnet.servicedesk.utils.HeaderAccount mspHeaderAcc = null;
    // If any of these lookups throws, the exception is dropped and the remaining values stay null;
    // a null userID then sends the request down the non-login path further below.
    try{
            sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
            sdUserType = sdp_user_obj.getString("USERTYPE");   
            loginname = sdp_user_obj.getString("LOGINNAME");  
            accountID = sdp_user_obj.getLong("ACCOUNT_ID");
            userID=sdUserId;
            utype=sdUserType;
            userType = utype;
    }catch(Exception e){
    
    }
    // Only technicians get license details added to the app object, so only their pages carry
    // LICENSE_INFO in the JSON written out later.
    if("technician".equalsIgnoreCase(userType)){
        sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
    }
    SDRequestWrapper sdPortalReq=new SDRequestWrapper(request); 
    SDResourceBundle bnd=new SDResourceBundle(request);    
    boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);    
    String buildNum = SDDataManager.getInstance().getBuildNumber();
    ServiceDeskUtil.getSDAuthorizationUtil();
    String tabNameForCss = (String)request.getAttribute("tabName");
    String isNewPage = (String) request.getAttribute("isNewPage");
    String fromIframe = (String) request.getAttribute("fromIframe");
    ResourcesUtil.getInstance().getLocale(request);
    // DIRECTION decides between the right-to-left and left-to-right MSP stylesheet in the MSP
    // branch below.
    String clientDirection = sdp_user_obj.getString("DIRECTION");
    // The JS_CSS_LOADED request attribute acts as a once-per-request guard: the first pass emits
    // all shared scripts and styles and then sets it, so any later pass in the same request skips
    // this whole block.
    if(request.getAttribute("JS_CSS_LOADED") == null){
        // Non-MSP installations get fixed client flags; MSP installations load three extra scripts
        // and the direction-specific stylesheet, and take the two flags from global settings.
        if(!ServiceDeskUtil.getInstance().isMSPLicense()){
             
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");

        }else{
            Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP"); //No I18N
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
 if(clientDirection.equals("RTL") ) {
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
      out.print(onholdScheduleMandatory );
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled );
      out.write(";\nvar isMSP = true; </script>\n    ");

        }
    
      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
 // The client-side level is taken from the parent of this logger; if that parent has no level set,
 // "null" is printed and the script below keeps the default 800, the INFO value.
 Logger cwfLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf"); 
Level curLev = cwfLogger.getParent().getLevel();
Long userIDCl = null;
// The user id for client logging comes from the authenticated credential, or else from the USERID
// parameter.
com.adventnet.authentication.Credential cred = com.adventnet.authentication.util.AuthUtil.getUserCredential();
if(cred != null){
    userIDCl = cred.getUserId();
}else{
   String user = request.getParameter("USERID");
   // Empty, "null" or '@'-containing values are skipped; for example "42" becomes 42L, while a
   // non-numeric value makes new Long throw, which the outer catch passes to error handling.
   if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@")){//No I18N
      userIDCl = new Long(user);
   }
}

      out.write("\n<script>\n");
      out.write("var curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\n");
      out.write("var curLev = 800;\n\n");
      out.write("var levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\n");
      out.write("var len = levelVals.length;\n\n");
      out.write("var Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\n");//No Internationalization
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
    
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      // isNewpage is JS-encoded before being placed in a quoted string; setting the
      // disable.xss.encode system property to "false" or "no" switches off the client-side
      // enableEncoding flag.
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      // Both JSON objects are serialized, JS-encoded into string literals and parsed in the
      // browser, so the parent window gets the same user and app data the server read above.
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled);
      // The style and script loaders receive the context path along with the user's locale, the
      // build number and text direction from the parsed objects.
      out.write("';\n        includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");

    // Set only after all shared output is written, so a failure part-way leaves the guard unset.
    request.setAttribute("JS_CSS_LOADED", "true");
      }
    
      out.write("\n<script>\n");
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
      out.write("  };\n\n");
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
// The integration script is loaded only when the Assets module and DC settings are both enabled
// and the build is not an asset-only build.
if( (ServiceDeskUtil.getInstance().isModuleEnabled("Assets"))  && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}
      out.write('\n');
      out.write('\n');
      out.write('\n');
 

Logger log = Logger.getLogger("com.adventnet.servicedesk.SubmnStatusActionSet.jsp");
// Logged-in callers post status comments to this path; non-login callers are switched to the /sd/
// path below.
String url = "/change/StatusComments.jsp"; 
String nonLoginKey = null;
// With no logged-in user, the caller may still be identified by a USERID parameter or a KEY
// parameter; if neither is present the error page is included with the Change module and the page
// stops.
if(userID == null)
{
	String uId = request.getParameter("USERID");
	if(uId != null)
	{
		// A non-numeric USERID makes new Long throw, which ends in the outer error handling.
		userID = new Long(uId);
	}
	nonLoginKey = request.getParameter("KEY");
	if(((userID == null)||(userID.equals(""))) && ((nonLoginKey == null) || nonLoginKey.equals("")))
	{
      out.write("\n\t\t");
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+"="+org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+ "&" +org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" +org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.change.error.autherror")), request.getCharacterEncoding()), out, false);
      out.write('\n');
      return; // finishing the execution of this page stack
	}
	url = "/sd/change/StatusComments.jsp";
}
AccessTheChange cmAcc = AccessTheChange.getInstance();

String changeId=request.getParameter("changeId");
String actionReload = request.getParameter("actionreload");
String reloadTab = request.getParameter("reloadTab");
String tab = request.getParameter("tab");
// The returned map may hold the change's data object and its workflow, stage and status ids; each
// id below stays null when its key is absent.
HashMap actionMap = cmAcc.getChangeDetailsForActionSet(changeId);
log.log(Level.FINE,"actionmap in submnstatusactionset::"+actionMap);
DataObject dobj = (DataObject)actionMap.get("dObj");
Long wfId=null;Long sgId=null;Long stId=null;
if(actionMap.get("wfId")!= null)
{
	wfId = (Long)actionMap.get("wfId");
}
if(actionMap.get("stageId")!= null)
{
	sgId = (Long)actionMap.get("stageId");	
}
if(actionMap.get("statusId")!= null)
{
	stId = (Long)actionMap.get("statusId");
}
// actualStId holds the change's current status and is passed unchanged to every status list lookup
// below.
Long actualStId = stId;

// Internal status names whose selection counts as an "approve" operation in the drop-down; any
// other status is sent as "edit".
final String[] statusArray = {"Accepted", "Approved", "Rejected", "Implementation - Completed", "Implementation - Back Out", "Review - Successful", "Review - Failed", "Completed", "Canceled"}; //No i18n
final List statusArrList = Arrays.asList(statusArray);

if((reloadTab != null) && (reloadTab.equals("true"))){
}
 
      out.write("\n<script>\n");
      out.write("//var mainPage = ");
      out.print(xssEncoder.encodeJS(String.valueOf(request.getParameter("main"))));
      out.write(";\n");
      out.write("//if(mainPage==null)\n");
      out.write("//{\n");
      out.write("/*var sgId = ");
      out.print(sgId);
      out.write(";\n");
      out.write("var stId = ");
      out.print(stId);
      out.write(";\n");
      out.write("alert(\"from submn::\");\n");
      out.write("parent.changeProgressUI(\"false\",stId,sgId,\"");
      out.print(xssEncoder.encodeJS(String.valueOf(changeId)));
      out.write("\",\"");
      out.print(userID);
      out.write(",\"");
      out.print(xssEncoder.encodeJS(String.valueOf(nonLoginKey)));
      out.write("\");*/\n");
      out.write("//}\n");
      out.write("</script>\n");

//The stage shown is the one named by the tab, the change's own stage is kept in ctStageId.
String opacityClass = "";
// stageName is the name of the change's own stage; ctStageId keeps that stage id while sgId may be
// moved to the stage named by tab.
ReadOnlyMap stageHashMap = cmAcc.getAllStageIDWithName();
String stageName = (String) stageHashMap.get(new Long(sgId));
Long ctStageId =  new Long(sgId);
Boolean showStatusDropDown = false;
// If tab is null or names no stage, sgId stays on the change's own stage; if several stages share
// the name, the last one the iterator returns wins.
if(!stageName.equals(tab))
{
    Iterator stageitr = stageHashMap.entrySet().iterator();
    while(stageitr.hasNext()){
        Map.Entry me=(Map.Entry)stageitr.next();        
        String stgName = me.getValue().toString();
        if(stgName.equals(tab)){
            sgId = (Long)me.getKey();          
        }
    }
}

String statusDropdown = "showstatus"; //will show the status combobox     
// Compares ids numerically: for example, change stage 3 with tab stage 2 gives
// "disablewithcomment", stage 3 with tab stage 4 gives "hidestatus", and equal ids keep
// "showstatus".
if(ctStageId>sgId)
{
    statusDropdown = "disablewithcomment"; //status combobox will be disabled with comments.
}
else if(ctStageId<sgId)
{
    statusDropdown = "hidestatus"; //status combo will not be shown.
}

//Permissions are looked up for the change; request parameters passed in may only narrow them.
String viewPerm = request.getParameter("view");
String editPerm = request.getParameter("edit");
String approvePerm = request.getParameter("approve");

Boolean permitToView = false;
Boolean permitToEdit = false;
Boolean permitToApprove = false;
// Permissions are resolved for the displayed stage (sgId, not ctStageId) and for the caller given
// by userID or the non-login key; the "ACTION" entry holds view, edit and approve flags.
Hashtable permTable = (Hashtable) cmAcc.getUIPermissionsForChange(null,nonLoginKey,changeId,sgId,userID).get("ACTION");
Boolean lookedUpView = (Boolean) permTable.get("view");
Boolean lookedUpEdit = (Boolean) permTable.get("edit");
Boolean lookedUpApprove = (Boolean) permTable.get("approve");
// When all three parameters are sent, each right needs both the looked-up flag and a parameter
// equal to "true" in any case: looked-up edit true with edit="yes" gives false. In this branch
// permitToView stays false and no request attributes are set.
if((viewPerm != null) && (editPerm != null) && (approvePerm != null))
{
	permitToEdit = (Boolean) (Boolean.TRUE.equals(lookedUpEdit) && Boolean.parseBoolean(editPerm));
	permitToApprove = (Boolean) (Boolean.TRUE.equals(lookedUpApprove) && Boolean.parseBoolean(approvePerm));
}
else
{
	// Without the parameters the looked-up flags are used as they are and view/edit are published
	// as request attributes.
	permitToView = lookedUpView;
	permitToEdit = lookedUpEdit;
	permitToApprove = lookedUpApprove;
	request.setAttribute("view",permitToView);
	request.setAttribute("edit",permitToEdit);
}

log.log(Level.FINE,"permitoedit in submnstatusactionset::"+permitToEdit);
log.log(Level.FINE,"permittoapprove in submnstatusactionset::"+permitToApprove);
log.log(Level.FINE,"sgid: in submnstatusactionset:::::"+sgId);

String statusName = "Approved";

// The keys are Long status ids, so the TreeMap yields the prominent buttons in ascending id order;
// each value maps "name" to the internal status name and "actionname" to the button label.
TreeMap prominentStatusMap = cmAcc.getProminentStatusListForStage(sgId);
int size=prominentStatusMap.size();
int count=1;
Iterator promiItr = prominentStatusMap.keySet().iterator();

// The default list is replaced by a filtered one only when exactly one of approve and edit is
// granted: edit-only asks for "withoutapproval", approve-only for "withoutedit"; both or neither
// keep the unfiltered list.
Map statusMap = cmAcc.getStatusListForStage(sgId, false, actualStId, ctStageId, null);
ReadOnlyMap allStatusMap = cmAcc.getAllStatusIdWithName();

if(!permitToApprove && permitToEdit)
{
	statusMap = cmAcc.getStatusListForStage(sgId, false, actualStId, ctStageId, "withoutapproval");
}
else if(permitToApprove && !permitToEdit)
{	
	statusMap = cmAcc.getStatusListForStage(sgId, false, actualStId, ctStageId, "withoutedit");
}

Iterator itr = statusMap.keySet().iterator();
Iterator statusitr = statusMap.keySet().iterator();

ReadOnlyMap fullMap = cmAcc.getAllStatusDefinition(); 
// The label comes from the full status definitions keyed by the change's current status; names
// over 26 characters are cut, for example a 30-character name becomes its first 26 characters plus
// "...", while fullStatusName keeps the whole text for the tooltip.
statusName = (String) fullMap.get(stId);
String fullStatusName = statusName;
if(statusName.length() > 26){
    statusName = statusName.substring(0,26).concat("...");
 }
// Without a workflow, viewing another stage replaces the label with "-" when that stage offers no
// statuses, or with a "-- choose --" prompt from the bundle otherwise.
if(wfId==null)
{
	if(!ctStageId.equals(sgId))
	{
		if(statusMap.size() == 0)
		{
			statusName = "-";
		}
		else
		{
		String choose = bnd.getString("sdp.login.selectDomain");
		statusName = "-- "+choose+" "+"--";
		}
	}
}
else
{
	// With a workflow, a stage after the change's own shows the N.A text; on the change's own
	// stage an approve-only caller with an empty name sees "--".
	if(ctStageId < sgId)
	{
		statusName = bnd.getString("sdp.common.N.A");
	}
	if(ctStageId.equals(sgId) && permitToApprove && !permitToEdit && statusName.equals(""))
	{
		statusName = "--";
	}
}

Boolean showDropBox = false; //Boolean to state whether to show the dropbox or not.
// The drop-down arrow is shown when there is something to pick: on another stage, any status; on
// the change's own stage, more than one status or a single status different from the current one.
// For example, a one-entry list containing stId shows no drop-down.
if(wfId==null)
{
	if(!ctStageId.equals(sgId))
	{
		if(statusMap.size()>0)
		{
			showDropBox=true;
		}
	}
	else
	{
		if(statusMap.size() > 1)
		{
			showDropBox=true;
		}
		else if(statusMap.get(stId) == null)
		{
			showDropBox=true;
		}
	}
}
else
{
	
	if(ctStageId.equals(sgId))
	{
		if(statusMap.size() > 1)
		{
			showDropBox=true;
		}
		else if(statusMap.get(stId) == null)
		{
			showDropBox=true;
		}
	}
	else
	{
		if(statusMap.size() > 0)
		{
			showDropBox=true;
		}
	}
}


      out.write("\n\t<div id=\"actiontable\" class=\"ie-width-100fix\">\n\t");
log.log(Level.FINE,"statusdropdown in submnstatusactionset::"+statusDropdown);
// Decision summary layout: default skip styling and message, replaced by approve or reject styling
// when the latest decision for the displayed stage says so.
if(statusDropdown.equals("disablewithcomment")) //Will show the status text box and disable with comments.,
{
    Long approveStatusId = cmAcc.getApprovedStatusId(sgId); //Approved statusID of the stage
    Long rejectStatusId = cmAcc.getRejectedStatusId(sgId); //Rejected statusID of the stage
    // The decision map is keyed by stage id and each entry holds the decision, status name,
    // commenter and comment time used in the title.
    HashMap allStageCommentsMap = cmAcc.getLatestApprovalDecisionMap(changeId, userID, nonLoginKey);   
    
    HashMap commentsMap = (HashMap) allStageCommentsMap.get(sgId);
    String buttonClass = "change-skipbtn";
    String commentsTitle = bnd.getString("sdp.change.details.skippedstage.msg");
    String commentedOn = (String) commentsMap.get("commentedOn");
    String statusType = (String) commentsMap.get("latestDecision");
    if(statusType != null && statusType.equals("approve"))
    {
        buttonClass = "change-approvebtn";
        // Status name and commenter are HTML-encoded before being formatted into the localized
        // title; commentedOn is inserted as stored.
        commentsTitle = bnd.getString("sdp.changedetails.status.comments.setby.on", new Object[]{xssEncoder.encodeHTML(String.valueOf(commentsMap.get("statusName"))), xssEncoder.encodeHTML(String.valueOf(commentsMap.get("commentedBy"))), commentedOn});
    }
    else if(statusType != null && statusType.equals("reject"))
    {
        buttonClass = "change-rejectbtn";
        commentsTitle = bnd.getString("sdp.changedetails.status.comments.setby.on", new Object[]{xssEncoder.encodeHTML(String.valueOf(commentsMap.get("statusName"))), xssEncoder.encodeHTML(String.valueOf(commentsMap.get("commentedBy"))), commentedOn});
    }
    

      out.write("\n<!-- robin (mouse over pop up) -->\n");
      out.write("<div class=\"stage-div\" id=\"statuscommentsdiv\">\n");
      out.write("\t<div class=\"floatLeft\">\n");
      out.write("    \t<label class=\"change-approvebtn-label\">\n");
      out.write("\t\t\t<input type=\"button\" value=\"\" class=\"");
      out.print(buttonClass);
      out.write("\">\n");
      out.write("\t\t</label>\n");
      out.write("    </div>\n");
      out.write("    <div class=\"floatLeft stage-content\" id=\"commentstitle\">\n");
      out.write("    \t");
      out.print(commentsTitle);
      out.write("\n");
      out.write("    </div>\n");
      out.write("    <div style=\"clear:both\"></div>\n");
      out.write("</div>\n");
      
	}
	else if(statusDropdown.equals("hidestatus"))
	{
        
      out.write("\n<div id=\"statuscommentsdiv\">&nbsp;</div>");
      out.write('\n');
	}
	else
	{
      out.write("\n<!-- popup End ---->\n\n\n<!-- Buttons & DropDown Section Begins -->\n");
      out.write('\n');
      out.write("<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"mright20\">\n");
      out.write("<tr>\n");
      out.write("<td id=\"approvaltab_");
      out.print(sgId);
      out.write("\" class=\"alignLeft\">\n");
 

		// Encoded once here and reused in every onclick string built for the buttons and the
		// drop-down entries.
		String changeIdForJS = xssEncoder.encodeJS(String.valueOf(changeId));
		String nonLoginKeyForJS = xssEncoder.encodeJS(String.valueOf(nonLoginKey));
		// One button per prominent status: the five positive names get approve styling and every
		// other name gets reject styling, and the operation sent is always "approve".
		while(promiItr.hasNext())
		{
			String disabledlabel = "";
			Long promiId = (Long) promiItr.next();
			HashMap promiInnerMap = (HashMap) prominentStatusMap.get(promiId);
			String promiName = (String) promiInnerMap.get("actionname");
			String stname = (String) promiInnerMap.get("name");
			
			String labelClass = "change-rejectbtn-label";
			String labelId = "rejectbutton";
			String inputClass = "change-rejectbtn";
			String operation = "approve";
			
			if(stname.equals("Accepted") || stname.equals("Approved") || stname.equals("Implementation - Completed") || stname.equals("Review - Successful") || stname.equals("Completed")){
				labelId = "approvebutton";
				labelClass = "change-approvebtn-label";
				inputClass = "change-approvebtn";
			}
			// A button is dimmed and disabled when the caller lacks approve rights or the button's
			// status is already the current one.
			if(!permitToApprove || promiId.equals(stId))
			{
				labelClass = labelClass +" "+ "disable-opacity3";			
				disabledlabel = "disabled";			
			}
			String style = "cursor:default";
			String onclickFn = "";
			// Only a non-current status gets a click handler and a pointer cursor: "Completed"
			// closes the change, and every other status opens the status comments page at url.
			if(stname != null && !stname.equals("Completed"))
			{
				if(!promiId.equals(stId))
				{
					onclickFn = "invokeChangeStatusComments('"+url+"','"+changeIdForJS+"','"+sgId+"','"+promiId+"','"+wfId+"','"+userID+"','"+operation+"','"+nonLoginKeyForJS+"')"; //No I18N
					style = "";
				}
			}
			else if(stname != null && stname.equals("Completed"))
			{
				if(!promiId.equals(stId))
				{
					onclickFn = "javascript:closeTheChange('"+changeIdForJS+"',"+sgId+","+promiId+",'"+promiName+"',"+wfId+",'"+operation+"',"+userID+",'"+nonLoginKeyForJS+"')"; //No I18N
					style = "";
				}
			}

			if(stname != null)
			{
				String promiNameForVal= promiName;
								
				// Button text is cut to 20 characters plus "..." while the title attribute keeps
				// the full label; both are attribute-encoded.
				if(promiNameForVal.length() > 20)
				{
				promiNameForVal=promiNameForVal.substring(0, 20)+"...";
				}
				
      out.write("\n");
      out.write("\t\t<label class=\"");
      out.print(labelClass);
      out.write("\" id=\"");
      out.print(labelId);
      out.write("\">\n");
      out.write("\t\t\t<input type=\"button\" value=\"");
      out.print( xssEncoder.encodeHTMLAttribute(promiNameForVal));
      out.write("\" ");
      out.print(disabledlabel);
      out.write(" class=\"");
      out.print(inputClass);
      out.write("\" title=\"");
      out.print( xssEncoder.encodeHTMLAttribute(promiName));
      out.write("\" style=\"");
      out.print(style);
      out.write("\" onClick=\"");
      out.print(onclickFn);
      out.write("\">\n");
      out.write("\t\t</label>\t\t\t\n");
      out.write("\t\n");
      out.write("\t\t");

			}
		}

        
// showI and showUL are empty without a drop-down, so the arrow icon and the closing tag of the
// nested list are omitted together with the opening tag written below.
String showI = "";
String showUL = "";
String cursorStyle = "cursor: auto";
if(showDropBox)
{
showI = "<i></i>"; //No i18N
cursorStyle = "cursor: pointer";
showUL = "</ul>";
}

String liClass = "f";
// The status entry is dimmed only when the caller has neither edit nor approve rights.
if(!permitToEdit && !permitToApprove)
{
liClass = "f disable-opacity3";
}

      out.write("\n</td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("<td colspan=\"5\" id=\"statuslist_");
      out.print(sgId);
      out.write("\">\n");
      out.write("\n");
      out.write("\t<ul id=\"statusList\" class=\"statusList\">\n");
      out.write("\t\t<li class=\"");
      out.print(liClass);
      out.write("\">\n");
      out.write("\t\t<a href=\"javascript:void(0)\" class=\"one\" style=\"");
      out.print(cursorStyle);
      out.write("\">\n");
      out.write("\t\t<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\">\n");
      out.write("\t\t<tbody>\n");
      out.write("\t\t<tr>\n");
      out.write("\t\t<td  nowrap=\"nowrap\"><b class=\"mact\">");
      out.print(bnd.getString("sdp.tasks.Status"));
      out.write(" : </b><span class=\"statusval\" id=\"statusName_");
      out.print(sgId);
      out.write("\" title='");
      out.print(xssEncoder.encodeHTMLAttribute(fullStatusName));
      out.write("'>");
      out.print(xssEncoder.encodeHTML(statusName));
      out.write("</span></td>");

      out.write("\n");
      out.write("\t\t<td width=\"32\">\n");
      out.write("\t\t");
      out.print(showI);
      out.write("\n");
      out.write("\t\t</td>\n");
      out.write("\t\t</tr>\n");
      out.write("\t\t</tbody>\n");
      out.write("\t\t</table>\n");
      out.write("\t\t</a>\n");
      out.write("\t\t");
 // This hidden nested list is opened only when the drop-down applies and is closed by showUL after
 // the loop, keeping the markup balanced.
 if(showDropBox) {
      out.write("\n");
      out.write("\t\t<ul style=\"display: none; visibility: hidden;\">\n");
      out.write("\t\t");
}

		// Id of the Completed status of the Close stage, used to route that entry to
		// closeTheChange instead of the comments page.
		Long compId = cmAcc.getStatusId(cmAcc.getStageId("Close"),"Completed"); //No Internationalization
		Long canId = cmAcc.getStatusId(cmAcc.getStageId("Close"),"Canceled"); //No Internationalization
		while(itr.hasNext())
		{
			Long id = (Long) itr.next();
			String value = (String) statusMap.get(id);
						
			String internalName = (String) allStatusMap.get(id);			
			String operation = "edit";
			// An internal name missing from statusArray, including a null one, keeps the "edit"
			// operation.
			if(statusArrList.contains(internalName))
			{
				operation = "approve";
			}
			
			String fullValue = value;
			// Display text is cut to 26 characters plus "..." while fullValue keeps the whole name
			// for the mouse-over title.
			if(value.length() > 26){
				value = value.substring(0,26).concat("...");
			 }
			Boolean showLink = false;
			
			// With a workflow, every status other than the current one is linked; without one,
			// every status of another stage is linked, and on the change's own stage only the
			// non-current ones are.
			if(wfId==null)
			{
				if(ctStageId.equals(sgId))
				{
					if(!id.equals(stId))
					{	
						showLink = true;
					}
				}
				else
				{
					showLink = true;
				}
			}
			else
			{
				if(!id.equals(stId))
				{
					showLink = true;
				}
			}
			String clickFn = "";
			// On the change's own stage only non-current entries get a handler; on another stage
			// every entry does, and there the close call always sends "edit" as its operation.
			if(ctStageId.equals(sgId))
			{
				if(!id.equals(stId))
				{	
					showLink = true;
					if(id.equals(compId))
					{
						clickFn = "closeTheChange('"+changeIdForJS+"','"+sgId+"','"+id+"','Completed','"+wfId+"','"+operation+"','"+userID+"','"+nonLoginKeyForJS+"')"; //No I18N 
					}
					else
					{
						clickFn = "invokeChangeStatusComments('"+url+"','"+changeIdForJS+"','"+sgId+"','"+id+"','"+wfId+"','"+userID+"','"+operation+"','"+nonLoginKeyForJS+"')";  //No I18N
					}
				}
			}
			else
			{
				if(id.equals(compId))
				{
					clickFn = "closeTheChange('"+changeIdForJS+"','"+sgId+"','"+id+"','Completed','"+wfId+"','edit','"+userID+"','"+nonLoginKeyForJS+"')";  //No I18N
				}
				else
				{
					clickFn = "invokeChangeStatusComments('"+url+"','"+changeIdForJS+"','"+sgId+"','"+id+"','"+wfId+"','"+userID+"','"+operation+"','"+nonLoginKeyForJS+"')";  //No I18N
				}
			}
			if(showLink)
			{
			// The full name is URL-encoded and "+" is turned into "%20" before JS encoding, so
			// "Back Out" reaches showSplCharTitle as "Back%20Out".
			fullValue=URLEncoder.encode(fullValue );
			fullValue=StringUtil.getInstance().replaceSomeString(fullValue,"\\+","%20");
				
      out.write("\t\t\n");
      out.write("        <!-- width added for ie issue - robin -->\n");
      out.write("\t\t<li><a onmouseover='showSplCharTitle(this,\"");
      out.print(xssEncoder.encodeJS(fullValue));
      out.write("\")' href=\"javascript:void(0)\" onClick=\"");
      out.print(clickFn);
      out.write("\">");
      out.print(xssEncoder.encodeHTML(value));
      out.write("</a></li>\t\t \n");
      out.write("\t");

			}
		}
		
      out.write('\n');
      out.write('\t');
      out.write('\t');
      out.print(showUL);
      out.write("\n");
      out.write("\t\t</li>\n");
      out.write("\t\t\n");
      out.write("\t</ul>\n");
      out.write("\n");
      out.write("</td>\n");
      out.write("</tr>\n");
      out.write("</table>\n");
      out.write("<!-- Buttons & DropDown Section Ends -->\n");	
      out.write('\n');
      out.write('\t');
      out.write('\n');
      out.write("\n");
}
      out.write("\n");
      out.write("</div>\n");
      // reloadTab and tab are JS-encoded into strings; when reloadTab is "true", the rendered
      // actiontable markup replaces the parent's statusactionmenu content.
      out.write("<script>\n");
      out.write("var reloadVal = \"");
      out.print(xssEncoder.encodeJS(reloadTab));
      out.write("\";\n");
      out.write("var tab = \"");
      out.print(xssEncoder.encodeJS(tab));
      out.write("\";\n");
      out.write("if(reloadVal == \"true\")\n");
      out.write("{\n");
      out.write("\tclientLog(Level.FINE,\"");
      out.print(log.getName());
      out.write(" : actiontable's innerhtml value is \"+document.getElementById(\"actiontable\").innerHTML);//NO I18N\n");
      out.write("    parent.document.getElementById(\"statusactionmenu\").innerHTML = document.getElementById(\"actiontable\").innerHTML;\n");
      out.write("}\n");
      // The parent's status menu and list handlers are called after the fragment is in place,
      // whether or not a reload happened.
      out.write("parent.changeStatusMenu(true);\n");
      out.write("</script>\n");
      out.write("<script>\n");
      out.write("parent.startList();\n");
      out.write("\n");
      out.write("</script>");
    } catch (Throwable t) {
      // SkipPageException ends the page quietly; any other failure discards buffered output when
      // possible and is passed to the page context's error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early returns after the error page includes, so the page
      // context is always released.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
