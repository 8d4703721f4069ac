/*
 * Serves the assign-owner dialog for problems and changes. Without an OWNERID parameter it draws a
 * form listing the technicians available for the record's site or group. With ID and OWNERID it
 * makes the assignment and writes only scripts that update or close the parent window. _jspService
 * does all of this in one pass: shared header scripts and styles (written once per request,
 * guarded by the JS_CSS_LOADED attribute), a module licence check, the technician lookup, then
 * either the assignment branch or the form. After a successful problem assignment it also redraws
 * the problem details panel and a hidden inline-edit form, and the two helper methods drive the
 * Struts tags that print the problem's linked assets.
 */
package org.apache.jsp.common;

import com.adventnet.authentication.Credential;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.FieldDetail;
import com.adventnet.servicedesk.common.ProblemAndChangeUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.problem.ProblemManagementUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.AdminOperationalUtil;
import com.adventnet.servicedesk.setup.util.SiteUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.json.JSONObject;

/**
 * The servlet the JSP container runs for this page. HttpJspBase routes every request to
 * _jspService, and getDependants reports the included fragments so the container can tell when one
 * of them has changed.
 */
public final class AssignOwner_jsp extends HttpJspBase implements org.apache.jasper.runtime.JspSourceDependent {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to its recorded modification timestamp in milliseconds. It is
   * filled once in the static block and returned as is by getDependants.
   */
  private static java.util.Map<String,Long> _jspx_dependants;

  /**
   * Pools of reusable Struts tag handlers, one for each tag and attribute combination the page
   * uses. They are created in _jspInit, borrowed with get and returned with reuse in the helper
   * methods, and released in _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fscope_005fname_005fid;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody;

  /**
   * Obtained once in _jspInit from the servlet config and the application context.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  static {
    // The initial capacity matches the seven fragments registered below.
    _jspx_dependants = new java.util.HashMap<String,Long>(7);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/CheckLicense.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/initCSI.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/problem/ViewPartDetails.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/CommonFormInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/initSGT.jspf", Long.valueOf(1554989304000L));
  }

  /**
   * Returns the shared static map itself rather than a copy.
   */
  public java.util.Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before the first request. Each pool is tied to this servlet's config, so handlers
   * are shared by all requests to this page.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fscope_005fname_005fid = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Called when the container takes the page out of service. After this the pools must not be
   * used.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.release();
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fscope_005fname_005fid.release();
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody.release();
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.release();
  }

  /**
   * Every byte of output goes through out, a buffered writer taken from the page context. Any
   * Throwable other than SkipPageException clears that buffer and is passed to the page's error
   * handling. The finally block releases the page context in every case, including the early
   * returns after the error include and after an assignment.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    PageContext _jspx_page_context = null;
    HttpSession session = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;


    try {
      response.setContentType("text/html; charset=UTF-8");
      // A session is requested (the true argument) because isFirstLogin and userID are later read
      // from it. The buffer is 8 KB with auto-flush, so a failure before the first flush can still
      // discard the partial output.
      PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write('\n');
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      // Both JSON objects are later written into the page as parent.sdp_user and parent.sdp_app.
      // Anything put into them before that point, such as the licence details below, reaches the
      // browser.
      JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
  JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
  sdp_app_obj.getBoolean("IS_MSP");
  XSSEncoder xssEncoder = XSSEncoder.getInstance();
  String loginname = null;
  Long userID= null;
  String utype = null;
  Long accountID = null;
  Long sdUserId = null;
  String sdUserType = null;
  String userType = null;
  String isFirstLogin = (String)session.getAttribute("isFirstLogin");
 
  HeaderAccount mspHeaderAcc = null;
   // The four lookups run in order inside one try. An exception at any of them leaves userID,
   // utype and userType null, because those are copied only at the end, and the technician licence
   // step below is then skipped.
   try{
        sdUserId  = sdp_user_obj.getLong("LOGGEDIN_USERID");
        sdUserType    = sdp_user_obj.getString("USERTYPE");
        loginname     = sdp_user_obj.getString("LOGINNAME");
        accountID     = sdp_user_obj.getLong("ACCOUNT_ID");
 
  userID   	= sdUserId;
	utype    	= sdUserType;
  userType 	= utype;
  }
  catch(Exception e)
   {
        
   } 
  
   // Only technicians get licence details added to the app JSON that is sent to the browser.
   if ("technician".equalsIgnoreCase(userType)) {
    sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
  }
  SDRequestWrapper req_wrapper = new SDRequestWrapper(request);
  SDResourceBundle bnd = new SDResourceBundle(request);
  boolean isCMDBEnabled= CMDBUtil.getInstance().isCMDBEnabled(request);
  String buildNum = SDDataManager.getInstance().getBuildNumber();
  SDAuthorizationUtil sdpAuthUtil = (SDAuthorizationUtil)ServiceDeskUtil.getSDAuthorizationUtil();
  String tabNameForCss = (String)request.getAttribute("tabName");
  String isNewPage = (String)request.getAttribute("isNewPage");
  String fromIframe = (String)request.getAttribute("fromIframe");
  ResourcesUtil.getInstance().getLocale(request);
  // DIRECTION selects the right-to-left MSP stylesheet below. Unlike the lookups above, it is read
  // outside the try.
  String clientDirection = sdp_user_obj.getString("DIRECTION");
   
  // The header block runs at most once per request. It sets JS_CSS_LOADED at its end, so later
  // includes within the same request find the attribute set and skip these scripts and styles.
  if(request.getAttribute("JS_CSS_LOADED") == null)
  {
    ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
    // MSP licences load extra billing and tag scripts and publish three flags taken from server
    // settings. Other licences get fixed values instead: onhold schedule mandatory, not MSP, and
    // no topic groups.
    if(sdUtil.isMSPLicense()) 
    {
        Boolean topicGroupEnabled = sdUtil.getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
        Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
      
      // Each script and style URL carries the build number, so a new build makes browsers fetch
      // fresh copies instead of cached ones.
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
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      out.print(onholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>\n    ");
    }
    else{
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
    }
    out.write("\n    <!-- CWF START -->\n    ");
    out.write('\n');
    out.write('\n');
    out.write("\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
    out.print(buildNum);
    out.write("\"></script>\n");


// The level name sent to the browser comes from this logger's parent. The script maps the name to
// a number and keeps 800 (INFO) when the name is not in its table. For example, a null level
// prints the text null, matches no entry, and curLev stays 800.
Logger defLogger = Logger.getLogger((String)"com.calvodex.servicedesk.sdpincludes.jspf");
Level curLev = defLogger.getParent().getLevel();

Long userIDCl = null;
// The user id for client logging comes from the authenticated credential. Without one, the USERID
// request parameter is used if it is non-empty, is not the text null, has no @ and parses as a
// number. Otherwise userIDCl stays null and is printed as null.
Credential cred = com.adventnet.authentication.util.AuthUtil.getUserCredential();
if(cred != null)
{
    
    userIDCl = cred.getUserId();
}
else
{
    String user = request.getParameter("USERID");
    if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@"))
    {
        try {
            userIDCl = new Long(user);
        } catch(NumberFormatException nfe) {
        }
    }
}

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      // isNewPage is JS-encoded because it is printed inside a single-quoted script string.
      // isNewUIPage later tests it for the substring true.
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // A disable.xss.encode system property of false or no turns enableEncoding off in the
      // browser. When the property is unset, the text null is compared and encoding stays on.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // fromIframe is printed as a bare script expression. The attribute must therefore hold a
      // JavaScript literal such as true, or be absent, in which case it prints null and the test
      // fails.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // The JSON text is JS-encoded so that it survives inside the single-quoted JSON.parse
      // argument.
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

    // This must come last in the block so that a failure above leaves the attribute unset.
    request.setAttribute("JS_CSS_LOADED", "true");
  }

      // These jQuery helpers are written on every request, outside the once-per-request guard, and
      // take effect only when jQuery is present. formToJSON gathers repeated field names into
      // arrays. sortSelectBox sorts options case-insensitively while keeping the empty-value and
      // -1 placeholder options at the top.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
 
  // The DC integration script loads only when the Assets module and DC settings are both enabled
  // and isAssetBuild is false.
  if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled()&&!ServiceDeskUtil.getInstance().isAssetBuild()){ 

      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
 }  
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n");
 ResourceBundle bundle = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request); 
  ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
  String strModule = (String)request.getAttribute("module");
  // The Problem check reads the MODULE parameter or the module request attribute, while the Change
  // check reads three spellings of the parameter. When the matching module is disabled, the error
  // page is included with the localized licence message, and the page stops.
  if("Problem".equalsIgnoreCase(request.getParameter("MODULE")) || "Problem".equalsIgnoreCase(strModule)) 
  { 
      if(!sdUtil.isModuleEnabled("ProblemModule")) 
      { 

      out.write("\n\t\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t\t");
      // The ? test on the fixed path finds no ? and so picks ?. The ErrorMsg and module names and
      // values are then URL-encoded in the request's character encoding.
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf( bundle.getString("sdp.problem.license.error")), request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write("\n\t\t");
 // Returning here still runs the finally block, so the page context is released.
 return;
      }
  } 
  else if(("Change".equalsIgnoreCase(request.getParameter("MODULE")) || "Change".equalsIgnoreCase(request.getParameter("Module")) || "Change".equalsIgnoreCase(request.getParameter("module")))) 
  { 
      if(!sdUtil.isModuleEnabled("ChangeModule")) 
      { 

      out.write("\n\t\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t\t");
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf( bundle.getString("sdp.change.license.error")), request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write("\n\t\t");
 return;
      }
  }
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("<div class=\"hide\" id=\"sdp.requests.requestcost.errorTechname\">");
      out.print(bnd.getString("sdp.requests.requestcost.errorTechname"));
      out.write("</div>\n");
  // ID, MODULE and OWNERID are HTML-encoded before any use. Every comparison and number parse
  // below works on the encoded text.
  XSSEncoder xssEncoderObject = XSSEncoder.getInstance();
  String id = xssEncoderObject.encodeHTML(request.getParameter("ID"));
  String module = xssEncoderObject.encodeHTML(request.getParameter("MODULE"));
  String ownerID = xssEncoderObject.encodeHTML(request.getParameter("OWNERID")); 
  String siteId = null; 
  String groupId = null;
  Map techMap = null;
  // Problems carry only a site. Any other module is looked up in ChangeDetails, whose list holds
  // the site at index 0 and the group at index 1. Either may be null and is turned into text only
  // when present.
  if("Problem".equals(module))
  {
    siteId = ProblemAndChangeUtil.getInstance().getSiteDetails(id,"Problem");
  }
  else
  {
    ArrayList siteAndGroup = ProblemAndChangeUtil.getInstance().getSiteAndGroupDetails(id,"ChangeDetails");
    siteId = siteAndGroup.get(0) != null ? siteAndGroup.get(0).toString() : null;
    groupId = siteAndGroup.get(1) != null ? siteAndGroup.get(1).toString() : null;
  }
  // The technician source is the first match. An MSP licence takes technicians for the record's
  // site, with a flag that is true when no referred site id exists. Changes use the group when it
  // is set and not 0, otherwise the referred site. Other modules use the group's queue
  // technicians, then the referred site's tree, then the tree for a null site. For example, a
  // change with group 0 and site 5 takes the Site path with the referred id of site 5.
  if(ServiceDeskUtil.getInstance().isMSPLicense()){
    ArrayList siteList = new ArrayList();
    // When the record has no site, siteIdL stays null, and the list passed on holds a single null
    // entry.
    Long siteIdL = siteId != null ? AdminOperationalUtil.getInstance().getReferedSiteID(new Long(siteId),new Integer(7)) : null;
    siteList.add(siteId);
    techMap = MSPFactory.getMSPDeskUtil().getTechniciansForSites(siteList,siteIdL == null);
  }else if("change".equalsIgnoreCase(module)){
    AccessTheChange cmAcc = AccessTheChange.getInstance();
    if(groupId != null && !"0".equals(groupId))
    {
      techMap = cmAcc.getTechForAssignOwner(new Long(id),new Long(groupId),true,"Group");
    }
    else
    {
       Long siteIdL = null;
       if(siteId != null) siteIdL = AdminOperationalUtil.getInstance().getReferedSiteID(new Long(siteId),new Integer(4));
       techMap = cmAcc.getTechForAssignOwner(new Long(id),siteIdL,false,"Site");
    }
  }else if(groupId != null && !"0".equals(groupId)){
    techMap = HdServiceDeskUtil.getInstance().getQueueTechnicians(groupId);
  }else if(siteId != null){
    Long siteIdL = AdminOperationalUtil.getInstance().getReferedSiteID(new Long(siteId),new Integer(4));
    techMap = HdServiceDeskUtil.getInstance().getSiteTechnicianAsTree(siteIdL,false);
  }else{
    techMap = HdServiceDeskUtil.getInstance().getSiteTechnicianAsTree(null,false);
  }
  // When both ID and OWNERID are present, the form has been submitted. The assignment is made, the
  // response is only scripts for the parent window, and every path in this block returns, so the
  // form below is not drawn.
  if(id != null && ownerID != null)
  {     
     DataObject dataObject = null;
     HashMap props = null;
     ArrayList udfFields = null;
     String problemId = null;
     String changeId = null;
     // The error key defaults to the change message and is switched for problems. It is formatted
     // with the JS-encoded id if the assignment fails.
     String errMsg = "sdp.change.listaction.assignfailuresiterestricted";
     if("Problem".equals(module)) 
     {
        // Only problems pass a loaded data object to assignOwner. Other modules pass null.
        dataObject = ProblemManagementUtil.getInstance().getProblemDO(id);
        errMsg = "sdp.problem.listaction.assignfailuresiterestricted";
     }
     
     Long oId = null;
     
     // The value None unassigns, leaving oId null. Any other value must parse as a Long, or the
     // NumberFormatException goes to the page error handler.
     if(!ownerID.equals("None")){
        oId = new Long(ownerID);
     }
     boolean ret = ProblemAndChangeUtil.getInstance().assignOwner(new Long(id),oId,module,dataObject);
     
     // After a successful problem assignment, the problem is reloaded so that the redrawn details
     // show the new owner, along with its user-defined field values.
     if("Problem".equals(module) && ret) 
     {
        problemId                = id;
    dataObject    = ProblemManagementUtil.getInstance().getProblemDO(id);
    props     = ProblemManagementUtil.getInstance().getProblemDetails(dataObject, request);  
      udfFields  = ProblemAndChangeUtil.getInstance().getUDFValues("Problem",dataObject,request);  
  
      out.write("\n    ");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n<script language=JavaScript src=\"/scripts/CSI.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
// Loads the CSI model script. A failure is only printed to standard output, and the page continues
// without the csi variable.
try{
  JSONObject csimodel = WorkOrderUtil.getInstance().getCSIModel();
  if(csimodel != null){
      out.write("<script> var csi = new CSIModel(");
      out.print(csimodel);
      out.write("); //NO OUTPUTENCODING </script>");
  }
}
catch(Exception e){
  System.out.println("Exception while getting CSIModel");
}


      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n");
// The site, group and technician model variables are declared null first so that later scripts can
// test them. Each is filled only when its server model is non-null. The site-group data comes from
// a script file named with the user id and versioned by the model timestamp.
try{
  JSONObject siteTechModel = WorkOrderUtil.getInstance().getSiteTechModel();
  Long sgmTimestamp = MSPDeskUtil.getInstance().getSiteGroupModelTimestamp();
  JSONObject groupTechModel = WorkOrderUtil.getInstance().getGroupTechModel();
  JSONObject techID_NameModel = WorkOrderUtil.getInstance().getTechID_NameModel();
  JSONObject siteReferModel = SiteUtil.getInstance().getSiteReferModel();

      out.write("\n  <script>\n    var siteTechModel = null;\n    var siteGrpModel = null;\n    var grpTechModel = null;\n    var techID_NameModel = null;\n\tvar siteRefModel = null;\n  </script>\n  ");
 if(siteTechModel != null ){ 
      out.write(" <script> siteTechModel = new SiteTechModel(");
      out.print(siteTechModel);
      out.write("); </script> ");
 } 
 if(sgmTimestamp != null){
      out.write(" <script type=\"text/javascript\" src=\"/scripts/sgmJSON_");
      out.print(ServiceDeskUtil.getInstance().getUserId());
      out.write(".js?");
      out.print(sgmTimestamp);
      out.write("\"></script> ");
 } 
 if(groupTechModel != null ){ 
      out.write(" <script> grpTechModel = new GroupTechModel(");
      out.print(groupTechModel);
      out.write("); </script> ");
 }
 if(techID_NameModel != null ){ 
      out.write(" <script> techID_NameModel = new GroupTechModel(");
      out.print(techID_NameModel);
      out.write("); </script> ");
 } 
 if(siteReferModel != null ){ 
      out.write(" <script> siteRefModel = new SiteReferModel(");
      out.print(siteReferModel);
      out.write("); </script>");
 }
}catch(Exception e){
  System.out.println("Exception while getting SGTModel"+e);
}

      out.write("\n\n<div id=\"Field_Old\" class='hide'></div>\n<div id=\"ProDetails\">\n");
   
  
  // fields holds FieldDetail entries for the problem, including user-defined fields. The same list
  // feeds both the read-only panel and the hidden inline-edit form below.
  ArrayList fields = ProblemAndChangeUtil.getInstance().getFieldDetailsForEdit(props,udfFields,request,"Problem");
  Long problemID = null;
  if (problemId!=null)
  {
    problemID=Long.valueOf(problemId);
  }
 
      out.write("\n<table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"1\">\n  <tr><td  colspan=\"4\" nowrap=\"nowrap\" class=\"fontHead\">");
      out.print(bnd.getString("sdp.problem.details"));
      out.write("&nbsp;&nbsp;&nbsp;&nbsp;");
     if(sdpAuthUtil.isUserPermitted(request,"ModifyProblems")){ 
      out.write("<a id=\"spotEditIcon\" href='javascript:void(0)' onClick=\"editProblemDetails(");
      out.print(problemID);
      out.write(")\" class=\"linkborder\">");
      out.print(bnd.getString("sdp.common.edit"));
      out.write("</a>");
     } 
      out.write("</td></tr>\n  ");
            
  // site is the SITEID request attribute as text, or 0 when sites are enabled and none is set. It
  // is handed to the asset editor for Multiple fields.
  Long siteid = null;          
  String site = null;
  siteid = (Long)request.getAttribute("SITEID");
  if(siteid != null)
  {
     site = siteid.toString();      //NO I18n
  }
  if(site == null && ServiceDeskUtil.getInstance().isSiteEnabled())
  {
     site ="0";
  }
  // Fields are laid out two per row. pos counts the visible fields: an even pos toggles the row
  // class and opens a row, and an odd pos closes it. Trace for fields A, ORIGINATORID, B, C: A
  // gets pos 0 and opens an evenRow, ORIGINATORID moves pos back to 0, B gets pos 1 and closes the
  // row, and C gets pos 2 and opens an oddRow.
  String cssClass = "oddRow";
  int cnt = 0;
  int pos = -1; 
  while(cnt < fields.size())
  {
    pos = pos + 1;
    FieldDetail detail = (FieldDetail)fields.get(cnt);
    String name   = detail.getName();
    String type   = detail.getType();
    Object value  = detail.getValue();
    String disVal = null;
    // The requester field is not shown. Undoing the increment keeps it from taking a slot in the
    // row pairing.
    if(name.equals("ORIGINATORID")) 
    {
      pos = pos - 1;
    }
    else
    {
     // Display text falls back in steps. It is the field's display value when a value exists, the
     // localized not-assigned text when there is none, and - when the display value is empty.
     if(value != null)
       disVal = detail.getDisplayValue();
     if(disVal == null)
       disVal = bnd.getString("sdp.common.notassigned"); 
     if("".equals(disVal)) disVal = "-";
     // cssClass starts as oddRow and flips before the first row is written, so rows alternate
     // starting with evenRow.
     if(pos % 2 == 0) 
     {
    if(cssClass.equals("oddRow"))
      cssClass = "evenRow";
    else
        cssClass = "oddRow";
     
      out.write("<tr class='");
      out.print(cssClass);
      out.write("'><!-- NO OUTPUTENCODING -->\n      ");
     } 
      if(name.equals("SERVICEID")||name.equals("ASSETID"))
      {
      out.write("<td nowrap=\"nowrap\" width='10%' valign='top'>");
      }
      else
    {
    out.write("</td><td nowrap=\"nowrap\" valign='middle' width=\"10%\">");
    }
      out.write("\n      <b id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("_nam\"><img align=\"absmiddle\" src=\"/images/spacer.gif\" height=\"22\" width=\"1px\" />");
      out.print(xssEncoder.encodeHTML(detail.getDisplayName()));
      out.write("</b>\n\n    </td>\n    <td nowrap=\"nowrap\" width=\"23%\">\n      ");
     if(type.equals("Multiple")){
      out.write("\n        <div class=\"fltovrtip\"> ");
     } 
     else  if (name.equals("OWNERID")){
           out.write("<div class=\"floatLeft\">");
     }else{
      out.write("\n        <div> ");
     } 
     // The id of the Closed status is passed to loadListValues with every pick list.
     Long stageID = HdServiceDeskUtil.getInstance().getStatusID("Closed"); 
     // Users with ModifyProblems get clickable spot-edit links that open in-place editors.
     // Everyone else gets plain text from the else branch below.
     if(sdpAuthUtil.isUserPermitted(request,"ModifyProblems")){
             if(type.equals("Pick List")) 
              { 
               // A problem with no site shows the organization default label and uses 0 as its
               // value.
               if(value == null && "SITEID".equals(name))
               {
                disVal = bnd.getString("sdp.admin.org.technician.organizationdefault");
                value = (Object)"0";
               }
               // Queue, site and owner lists get two extra trailing arguments (an empty string and
               // Input) when site listing is off. Other pick lists get the short call.
               if(("QUEUEID".equals(name) || "SITEID".equals(name) || "OWNERID".equals(name)) && !ServiceDeskUtil.getInstance().showSiteListing())
               {
                  out.write("<a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadListValues('");
                  out.print(xssEncoder.encodeJS(xssEncoder.encodeHTMLAttribute(name)));
                  out.write("','Problem','");
                  out.print(problemID);
                  out.write('\'');
                  out.write(',');
                  out.print(stageID);
                  out.write(",'','Input')\" val=\"");
                  out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(value)));
                  out.write("\" id=\"");
                  out.print(xssEncoder.encodeHTMLAttribute(name));
                  out.write("_CUR\">");
                  out.print(xssEncoder.encodeHTML(disVal));
                  out.write("</a><div id=\"");
                  out.print(xssEncoder.encodeHTMLAttribute(name));
                  out.write("_PH\"></div>");
               }
               else
               {
                  out.write("<a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadListValues('");
                  out.print(xssEncoder.encodeJS(xssEncoder.encodeHTMLAttribute(name)));
                  out.write("','Problem','");
                  out.print(problemID);
                  out.write('\'');
                  out.write(',');
                  out.print(stageID);
                  out.write(")\" val=\"");
                  out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(value)));
                  out.write("\" id=\"");
                  out.print(xssEncoder.encodeHTMLAttribute(name));
                  out.write("_CUR\">");
                  out.print(xssEncoder.encodeHTML(disVal));
                  out.write("</a><div id=\"");
                  out.print(xssEncoder.encodeHTMLAttribute(name));
                  out.write("_PH\"></div>");
               }
               
              }
              else if (type.equals("Date/Time Field"))
              {
                // The value is read as a Long. A time of 0 or less shows the not-applicable text.
                // The link shows getTimeAsString for userID, while the hidden _CAL input keeps the
                // formatted disVal for the calendar.
                long  timeInLong = ((Long)value).longValue();
                if(timeInLong > 0)
                {
                    disVal = DateTime.longdateToString(((Long)value).longValue(),"dd MMM yyyy, HH:mm:ss");
                }
                else
                {
                    disVal = bnd.getString("sdp.common.na");
                }                 
                      out.write("\n          <a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadSimpleFields('");
                      out.print(xssEncoder.encodeJS(xssEncoder.encodeHTMLAttribute(name)));
                      out.write("','Problem','");
                      out.print(problemID);
                      out.write('\'');
                      out.write(',');
                      out.write('\'');
                      out.print(xssEncoder.encodeJS(type));
                      out.write("')\" val=\"");
                      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(value)));
                      out.write("\" id=\"");
                      out.print(xssEncoder.encodeHTMLAttribute(name));
                      out.write("_CUR\">");
                      out.print(SDUtil.getTimeAsString(userID,(Long)value,bnd.getString("sdp.common.na")));
                      out.write("</a><div id=\"");
                      out.print(xssEncoder.encodeHTMLAttribute(name));
                      out.write("_PH\"></div><input type='hidden' id=\"");
                      out.print(xssEncoder.encodeHTMLAttribute(name));
                      out.write("_CAL\" value=\"");
                      out.print(xssEncoder.encodeHTMLAttribute(disVal));
                      out.write("\" />");
              }
              else if(type.equals("Single Line") || type.equals("Multi Line") || type.equals("Numeric Field") || type.equals("Chooser"))
              {
                // Without the AddingRequester permission, the requester is shown as encoded text
                // with no edit link.
                if(name.equals("ORIGINATORID") && !sdpAuthUtil.isUserPermitted(request,"AddingRequester")){
                  out.write('\n');
                  out.print(xssEncoder.encodeHTML(disVal));
                  out.write('\n');
                }else{
                  if(value != null && (type.equals("Single Line") || type.equals("Multi Line")))
                    value =(String)value;
                  // Multi-line text is HTML-encoded first, so line breaks appear as the encoder's
                  // entity forms. The carriage-return pair is replaced before a lone line feed so
                  // that each break becomes a single <br>.
                  disVal=xssEncoder.encodeHTML(disVal);
                  if(type.equals("Multi Line")){
                      disVal=disVal.replaceAll("&#xa;&#xd;","<br>");
                      disVal=disVal.replaceAll("&#xa;","<br>");
                  }
                      out.write("<a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadSimpleFields('");
                      out.print(xssEncoder.encodeJS(name));
                      out.write("','Problem','");
                      out.print(problemID);
                      out.write('\'');
                      out.write(',');
                      out.write('\'');
                      out.print(xssEncoder.encodeJS(type));
                      out.write("')\" val=\"");
                      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(value)));
                      out.write("\" id=\"");
                      out.print(xssEncoder.encodeHTMLAttribute(name));
                      out.write("_CUR\">");
                      out.print(disVal);
                      out.write("</a><div id=\"");
                      out.print(xssEncoder.encodeHTMLAttribute(name));
                      out.write("_PH\"></div>");
                }
              }
              if(type.equals("Not Editable"))
              {
                  out.print(xssEncoder.encodeHTML(disVal));
              }
              // Any non-empty value shows the localized yes, and an empty string shows no.
              if(type.equals("CheckBox")) 
              {  
    
     String check = bnd.getString("sdp.problem.knownerror.no");  
                 if(!value.equals(""))
                 {
              check = bnd.getString("sdp.problem.knownerror.yes");
                 }
              
                      out.print(check);
                      out.write("<!-- NO OUTPUTENCODING -->\n          ");
              }
            // A non-empty map is copied into a Hashtable and turned into the problemAssetArrayList
            // request attribute. The logic:present helper below then prints that attribute as
            // asset entries.
            if(type.equals("Multiple")) 
            { 
               HashMap map = (HashMap)value;
               if(map.size() > 0)
             {
               Hashtable hash = new Hashtable(map);
               HdServiceDeskUtil.getAsArrayList(hash,request,"problemAssetArrayList");
             }
                  out.write("\n        <a class='spotEdit' href='javascript:void(0);' onClick=\"loadSimpleFields('");
                  out.print(xssEncoder.encodeJS(name));
                  out.write("','Problem', '");
                  out.print(problemID);
                  out.write("', '");
                  out.print(xssEncoder.encodeJS(type));
                  out.write('\'');
                  out.write(',');
                  out.write('\'');
                  out.print(xssEncoder.encodeJS(site));
                  out.write("')\" id=\"");
                  out.print(xssEncoder.encodeHTMLAttribute(name));
                  out.write("_CUR\">");
               if(map.size() == 0) 
               {
                  out.print(bnd.getString("sdp.common.na"));
               }
               else
               { 
                  out.write("\n          ");
                  // A true result means a tag asked to skip the rest of the page, so the whole
                  // service method returns at once.
                  if (_jspx_meth_logic_005fpresent_005f0(_jspx_page_context, xssEncoder))
                    return;
                  out.write(' ');
               }
                  out.write("\n      </a><div id=\"");
                  out.print(xssEncoder.encodeHTMLAttribute(name));
                  out.write("_PH\"></div>");
            }
            
       out.write("\n    </div>\n    ");
// The owner's id is handed to the parent window for the details popup. The details icon is hidden
// when the problem has no owner.
if(name.equals("OWNERID")){
  String css = "show";
  if(value == null){
    css = "hide";
  }
      out.write("\n      <div class=\"floatLeft\">\n      <script>parent['problemTechId'] = ");
      out.print(xssEncoder.encodeJS(String.valueOf(value)));
      out.write(";</script>\n      <img src='/images/spacer.gif' class=\"viewreqstrdet ");
      out.print(css);
      out.write("\" onClick=\"javascript:showProblemTechDetails()\" id=\"ProblemOwnerLink\" style='cursor:pointer;' align='absmiddle' hspace='3' /><!-- NO OUTPUTENCODING -->\n      </div>\n      ");
}
              }
              else
              { 
                    // Read-only branch. Dates are formatted the same way as in the editable
                    // branch, and the result is printed as is.
                    if(type.equals("Date/Time Field"))
                    {
                      long  timeInLong = ((Long)value).longValue();
                      if(timeInLong > 0)
                      {
                          disVal = DateTime.longdateToString(((Long)value).longValue(),"dd MMM yyyy, HH:mm:ss");
                      }
                      else
                      {
                          disVal = bnd.getString("sdp.common.na");
                      }              
            }  
            // Every map entry is HTML-encoded and appended to disVal with a <br>. An empty map
            // shows the not-applicable text instead.
            if(type.equals("Multiple")) 
            {
              HashMap map = (HashMap)value;
              Iterator iter = map.keySet().iterator();
              if(map.size() == 0) 
                 disVal = bnd.getString("sdp.common.na");
              while(iter.hasNext())
              {
               Object key = iter.next();
               disVal = disVal + xssEncoder.encodeHTML(( String)map.get(key)) + "<br>"; 
              } 
             }
  
          out.print(disVal);
          out.write("<!-- NO OUTPUTENCODING -->\n        ");
      }
    
      out.write("\n\n    </div></div></td>\n    ");
// An odd position completes a row of two. A last field at an even position leaves its row open.
if(pos % 2 == 1){
      out.write("</tr>");
}
}
       cnt=cnt+1;
  }
      // This hidden form posts edits to the problem frame. The block below builds its inputs from
      // the same fields list.
      out.write("\n</table>\n</div>\n<div id=\"ProDetInFrame\" class='hide'>\n  <form name=\"ProblemForm\" action=\"/problem/EditPartDetails.jsp\" method=\"POST\" target=\"ProblemFrame\">\n    <input type='hidden' name=\"PROBLEMID\" value=\"");
      out.print(problemID);
      out.write("\" />\n      <table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"1\">\n        <tr><td  colspan=\"4\" nowrap=\"nowrap\" class=\"fontHead\">");
      out.print(bnd.getString("sdp.problem.details"));
      out.write("&nbsp;&nbsp;&nbsp;&nbsp;</td></tr>\n        <tr>\n          <td colspan=\"4\">\n            ");
 
  // Module is read back below as mod. When no tabName attribute is set, it also becomes
  // selTabName.
  request.setAttribute("inline", "true"); 
  request.setAttribute("Module", "Problem");
  
      out.write("\n            ");
      out.write("\n\n\n<table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"1\">\n\t");
  String css = "oddRow";
  int j=0;
  StringBuilder calDet = new StringBuilder();
  // Holds extra attribute text for select tags, keyed by field name. Only group gets an onChange
  // that submits the form.
  HashMap csiJs = new HashMap();
  String mod = "Problem";
 
  String selTabName = (String) request.getAttribute("tabName");  
  Object temp = request.getAttribute("Module");
  if(temp != null){
    mod = (String)temp;
    if(selTabName==null)
    {
      selTabName=mod;
    }
  } 
  // Defaults to 0 when sites are enabled and no SITEID attribute is set. It is passed to
  // showAssets.
  Long site_id = (Long)request.getAttribute("SITEID");
  if(ServiceDeskUtil.getInstance().isSiteEnabled() && site_id==null)
  {
      site_id=0L;      
  }
    csiJs.put("group","onChange='submitGroupID(this.form)'"); //NO I18N
  
  int position=-1;
for(j=0;j<fields.size();j++)
{
position=position+1;
FieldDetail detail = (FieldDetail)fields.get(j);
String name = detail.getName();
String type = detail.getType();
Object value = detail.getValue();

ArrayList optsList  = detail.getAllowedValues();
       
// Placeholder values (null, -, a single space, N/A) become empty so that inputs start blank and
// the option matching below selects nothing.
if(value == null || value.equals("-") || value.equals(" ") || value.equals("N/A"))
{
  value = "";
}
// When site listing is off, SITEID is drawn as the site autocomplete input in the Single Line
// branch instead of a select.
if("SITEID".equals(name) && !ServiceDeskUtil.getInstance().showSiteListing())
{
    type="Single Line";
}
// the requester field is not shown in the problem form
if(mod.equals("Problem") && (name.equals("ORIGINATORID"))) 
{
position = position -1;
} 
else
{
// Same two-per-row pairing as the details panel, with ORIGINATORID again skipped without taking a
// position.
if(position % 2 == 0)
{
 if(css.equals("oddRow"))   
   css = "evenRow";  
  else    
   css = "oddRow";    
  
 
      out.write("<tr class='");
      out.print(css);
      out.write('\'');
      out.write('>');
}

      out.write("\n\t\t<td nowrap=\"nowrap\" valign='middle' width=\"10%\">\n\t\t\t<b><img align='absmiddle' src=\"/images/spacer.gif\" height=\"22\" width=\"1px\">");
      out.print(xssEncoder.encodeHTML(detail.getDisplayName()));
      out.write("</b>\n\t\t</td>\n\t\t<td width='23%' nowrap=\"nowrap\" id='Spot_");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("'>\n\t\t\t");

if(type.equals("Pick List")) 
{
 // Subcategory and item options are lists of id, name and parent id. All of them are also written
 // as hidden divs, with the current value marked sel='true', so the client can rebuild the list
 // for a chosen parent.
 if(name.equals("SUBCATEGORYID"))
 { 
  
      out.write("\n\t\t\t\t\t<div id='SubCategory_PH' class='hide'>\n\t\t\t\t\t\t");
      if(optsList!=null) {
  for(int opts =0;opts<optsList.size();opts++)
   {
    ArrayList listForm =(ArrayList)optsList.get(opts);
    if(value!=null && (listForm.get(0).toString()).equals(value.toString())) {
 
      out.write("<div id='SC_");
      out.print(listForm.get(0));
      out.write("' sel='true' scId='");
      out.print(listForm.get(0));
      out.write("' parId=\"");
      out.print(xssEncoder.encodeHTMLAttribute((String)listForm.get(2)));
      out.write("\">");
      out.print(xssEncoder.encodeHTML((String)listForm.get(1)));
      out.write("</div><!--NO OUTPUTENCODING-->\n                                                                        ");
}else{
 
      out.write("<div id='SC_");
      out.print(listForm.get(0));
      out.write("' scId='");
      out.print(listForm.get(0));
      out.write("' parId=\"");
      out.print(xssEncoder.encodeHTMLAttribute((String)listForm.get(2)));
      out.write("\">");
      out.print(xssEncoder.encodeHTML((String)listForm.get(1)));
      out.write("</div><!--NO OUTPUTENCODING-->\n                                                                        ");
}
}//end of for loop
}
      out.write("\n\t\t\t\t\t</div>\n\t\t\t\t\t");

}
else if(name.equals("ITEMID"))
{		
           
      out.write("\n\t\t\t\t\t<div id='Item_PH' class='hide'>\n\t\t\t\t\t\t");
      if(optsList!=null) {
  for(int opts =0;opts<optsList.size();opts++)
  {
    ArrayList listForm =(ArrayList)optsList.get(opts);
    if(value!=null && (listForm.get(0).toString()).equals(value.toString())) {  
 
      out.write("<div id=\"I_");
      out.print(listForm.get(0));
      out.write("\" sel='true' itemId=\"");
      out.print(listForm.get(0));
      out.write("\" parId=\"");
      out.print(xssEncoder.encodeHTMLAttribute((String)listForm.get(2)));
      out.write("\">");
      out.print(xssEncoder.encodeHTML((String)listForm.get(1)));
      out.write("</div><!--NO OUTPUTENCODING-->\n                                                                        ");
}else{
 
      out.write("<div id=\"I_");
      out.print(listForm.get(0));
      out.write("\" itemId=\"");
      out.print(listForm.get(0));
      out.write("\" parId=\"");
      out.print(xssEncoder.encodeHTMLAttribute((String)listForm.get(2)));
      out.write("\">");
      out.print(xssEncoder.encodeHTML((String)listForm.get(1)));
      out.write("</div><!--NO OUTPUTENCODING-->\n                                                                        ");
}
}//end of for loop
}
      out.write("\n\t\t\t\t\t</div>\n\t\t\t\t\t");

}      
      out.write("\n\t\t\t\t<select name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" class='formStyle' style=\"width:76%\" ");
      out.print(csiJs.get(name));
      out.write(" id='Inline_");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("'><!--NO OUTPUTENCODING-->\n\t\t\t\t\t");
	// Status, stage and site selects get no choose placeholder. WorkOrder uses 0 as the
	// placeholder value and other modules use -1.
	if(!name.equals("STATUSID") && !name.equals("STAGEID") && !name.equals("SITEID")) { if(mod.equals("WorkOrder")) { 
      out.write("<option value=\"0\">----- ");
      out.print(bnd.getString("sdp.common.choose"));
      out.write(" -----</option>");
} else{
      out.write("<option value=\"-1\">----- ");
      out.print(bnd.getString("sdp.common.choose"));
      out.write(" -----</option>");
}
}
// Ordinary pick lists hold CommonListForm entries. Subcategory and item lists hold id, name,
// parent-id lists written as hidden options that carry parId.
if(!name.equals("SUBCATEGORYID") && !name.equals("ITEMID"))
 {
if(optsList!=null) {
  for(int opts =0;opts<optsList.size();opts++)
  {
    CommonListForm listForm =(CommonListForm)optsList.get(opts);
    String val = listForm.getId();
    if(value!=null && listForm.getId().equals(value.toString())) {
	  String optValue = listForm.getName();
      out.write("<option value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(val));
      out.write('"');
      out.write(' ');
      out.write("selected");
      out.write('>');
      out.print(xssEncoder.encodeHTML(optValue));
      out.write("</option>");
	}
	else
	{
	  String optValue = listForm.getName();
      out.write("<option value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(val));
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML(optValue));
      out.write("</option>");
	}
  }//end of for loop
}
}
else 
{
 if(optsList!=null) {
  for(int opts =0;opts<optsList.size();opts++)
  {
ArrayList listForm =(ArrayList)optsList.get(opts);
if(value!=null && (listForm.get(0).toString()).equals(value.toString())) {
    
      out.write("<option value=\"");
      out.print(listForm.get(0));
      out.write("\" selected class='hide' parId=\"");
      out.print(xssEncoder.encodeHTMLAttribute((String)listForm.get(2)));
      out.write("\">");
      out.print(xssEncoder.encodeHTML((String)listForm.get(1)));
      out.write("</option><!--NO OUTPUTENCODING-->\n                                                                        ");
    
}else{
    
      out.write("<option value=\"");
      out.print(listForm.get(0));
      out.write("\" class='hide' parId=\"");
      out.print(xssEncoder.encodeHTMLAttribute((String)listForm.get(2)));
      out.write("\">");
      out.print(xssEncoder.encodeHTML((String)listForm.get(1)));
      out.write("</option><!--NO OUTPUTENCODING-->\n                                                                        ");
}
  }//end of for loop
}  
}      
      out.write("\n\t\t\t\t</select>");

// The workstation field adds a link for associating configuration items with the request behind
// the woID attribute.
if(name.equals("WORKSTATIONID"))
{
Long req_ID = WorkOrderUtil.getInstance().getReqIDforWorkorder(request.getAttribute("woID")); 

      out.write("<span class=\"fontBlackBold\">&nbsp;<a href=\"javascript:showCIsForAssociation('");
      out.print(req_ID);
      out.write("')\"><img src=\"images/spacer.gif\" class=\"add-items\" vspace=\"0\" hspace=\"0\" border=\"0\"></img></a></span>");
} 
}
else if(type.equals("Date/Time Field"))  
{  
// The raw value goes into a hidden input named after the field. The read-only _Display box is left
// empty for the client to fill.
String buttonID = (String)name+"_but";//No I18N 

      out.write("\n\t\t\t\t<input type=\"hidden\" value=\"");
      out.print(value);
      out.write("\" name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\"/><!--NO OUTPUTENCODING-->\n\t\t\t\t<input type='text' id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("_Display\" readonly=\"true\" class=\"formStyle\" style=\"width:75%\"/> ");
 
// Paired dates are validated against each other when picked. For problems, DUEBYTIME and
// CLOSEDTIME are checked against REPORTEDTIME with the less rule. For changes, scheduled start and
// end check each other, and so do created and completed. Any other date gets a plain calendar.
if(mod.equals("Problem") ) 
{ 
     
 if(name.equals("DUEBYTIME")) 
 {
     
      out.write("\n\t\t\t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" class=\"date\" onClick='initCalendar(\"");
      out.print(xssEncoder.encodeJS(name));
      out.write("\", null, null, null, null, checkValidDate, window, [$(\"DUEBYTIME\"), $(\"REPORTEDTIME\"), getMessageForKey(\"sdp.problem.date.duedate.jserror\"), \"less\"]);' align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
} 
 else if(name.equals("CLOSEDTIME")) 
 {
     
      out.write("\n\t\t\t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" class=\"date\" onClick='initCalendar(\"");
      out.print(xssEncoder.encodeJS(name));
      out.write("\", null, null, null, null, checkValidDate, window, [$(\"CLOSEDTIME\"), $(\"REPORTEDTIME\"), getMessageForKey(\"sdp.problem.date.closeddate.jserror\"), \"less\"]);' align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
} 
 else 
 { 
      out.write("\n                \t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" class=\"date\" onClick=\"initCalendar('");
      out.print(xssEncoder.encodeJS(name));
      out.write("');\" align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
}
} 
else if("Change".equals(mod)) 
{ 
  
 if(name.equals("SCHEDULEDSTARTTIME")) 
 {
      out.write("\n\t\t\t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" class=\"date\" onClick='initCalendar(\"");
      out.print(xssEncoder.encodeJS(name));
      out.write("\", null, null, null, null, checkValidDate, window, [$(\"SCHEDULEDSTARTTIME\"), $(\"SCHEDULEDENDTIME\"), getMessageForKey(\"sdp.requests.change.scheduleddate.jserror\")]);' align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
 } 
 else if(name.equals("SCHEDULEDENDTIME")) 
 {
      out.write("\n\t\t\t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" class=\"date\" onClick='initCalendar(\"");
      out.print(xssEncoder.encodeJS(name));
      out.write("\", null, null, null, null, checkValidDate, window, [$(\"SCHEDULEDENDTIME\"), $(\"SCHEDULEDSTARTTIME\"), getMessageForKey(\"sdp.requests.change.scheduleddate.jserror\"), \"less\"]);' align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
 } 
 else if(name.equals("CREATEDTIME")) 
 {
     
      out.write("\n\t\t\t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" class=\"date\" onClick='initCalendar(\"");
      out.print(xssEncoder.encodeJS(name));
      out.write("\", null, null, null, null, checkValidDate, window, [$(\"CREATEDTIME\"), $(\"COMPLETEDTIME\"), getMessageForKey(\"sdp.requests.change.date.jserror\")]);' align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
 } 
 else if(name.equals("COMPLETEDTIME")) 
 {
     
      out.write("\n\t\t\t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" class=\"date\" onClick='initCalendar(\"");
      out.print(xssEncoder.encodeJS(name));
      out.write("\", null, null, null, null, checkValidDate, window, [$(\"COMPLETEDTIME\"), $(\"CREATEDTIME\"), getMessageForKey(\"sdp.requests.change.date.jserror\"), \"less\"]);' align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
 } 
 else 
 { 
      out.write("\n                \t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" class=\"date\" onClick=\"initCalendar('");
      out.print(xssEncoder.encodeJS(name));
      out.write("');\" align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
}
} 
else 
{ 
      out.write("\n            \t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" class=\"date\" onClick=\"initCalendar('");
      out.print(xssEncoder.encodeJS(name));
      out.write("');\" align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
} 

}
else if(type.equals("Single Line")) 
{  
// Ordinary single-line fields get an encoded text input. SITEID gets a hidden id input, a
// site-name autocomplete and a lookup popup.
if(!"SITEID".equals(name)){
      out.write("<input type='text' name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" class=\"formStyle\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute((String)value));
      out.write("\" style=\"width:75%\"/>");
}
else
{

  // A present site value must parse as a Long. An empty value shows the no-site label with id 0.
  String siteName = null;
  Long siteID = null;
  if(value != null && !"null".equals(value) && !"".equals(value))
  {
      siteID = Long.parseLong(value.toString());
      siteName = SDUtil.getSiteName(siteID, null);
  }
  else
  {
    siteName = bnd.getString("sdp.admin.technician.addtechnician.nosite");
    siteID = Long.parseLong("0");
  }

      out.write("\t\n\t\t\t\t<input type=\"hidden\" value=\"");
      out.print(siteID);
      out.write("\" name='SITEID' id=\"Inline_SITEID\" >\n\t\t\t\t<input type=\"text\" value='");
      out.print(xssEncoder.encodeHTMLAttribute(siteName));
      out.write("' style=\"width:75%;\" id=\"Inline_SITEID_siteSearch\" class=\"formStyle\" name=\"SITEID_siteSearch\" autocomplete=\"off\">\n\t\t\t\t<div class=\"autocomplete\" id=\"search_site\" style=\"position: absolute; width: 345px; opacity: 0.999999; display: none;\"></div>\n\t\t\t\t<script type=\"text/javascript\">\n\t\t\t\t\tnew parent.Ajax.Autocompleter('Inline_SITEID_siteSearch', 'search_site', \"/setup/SiteAjax.jsp?action=searchSite&configID=0&SELECTSITE=Inline_SITEID\", {paramName : 'siteName'},'Inline_SITEID'); // No I18N\n\t\t\t\t</script>\n\t\t\t\t<img hspace=\"0\" border=\"0\" align=\"absmiddle\" title=\"");
      out.print(bnd.getString("sdp.admin.site.listview.title"));
      out.write("\" class=\"siteicon-s\" src=\"/images/spacer.gif\" onclick=\"window.open('/SiteLookup.do?configID=0&SELECTSITE=Inline_SITEID&userConfigID=");
      out.print(xssEncoder.encodeURL(String.valueOf(session.getAttribute("userID"))));
      out.write("&SELECTEDSITEID=");
      out.print(siteID);
      out.write("&SELECTEDSITENAME=");
      out.print(xssEncoder.encodeURL(siteName));
      out.write("','site', 'width=900,height=500,scrollbars=1')\">\t\n\t\t\t\t");

}
} 
else if(type.equals("Numeric Field"))
{  

      // Numeric fields are checked on the client with isNumeric and may be left empty.
      out.write("<input type='text' name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" class=\"formStyle\" value=\"");
      out.print(value);
      out.write("\" style=\"width:75%\" isnullable=\"true\" validatemethod='isNumeric' errormsg=\"");
      out.print(bnd.getString("sdp.jserror.requestcustomfields"));
      out.write("\"><!--NO OUTPUTENCODING-->\n                                ");

} 
else if(type.equals("Multi Line")) 
{  

      out.write("<textarea name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" class=\"formStyle\" style=\"width:75%\">");
      out.print(xssEncoder.encodeHTML((String)value));
      out.write("</textarea>");
} 
else if(type.equals("Not Editable")) 
{
      out.print(xssEncoder.encodeHTML(detail.getDisplayValue()));
} 
else if(type.equals("Chooser"))
{
sdpAuthUtil.isUserPermitted(request,"AddingRequester");

      out.write("\n\n\t\t\t\t<input type='text' value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(detail.getDisplayValue()));
      out.write("\" name=\"reqName\" class=\"formStyle\" id=\"reqSearch\" style=\"width:75%;\"  /><div id=\"search_requester\" class=\"autocomplete\"></div>\n");
// Only the requester and initiator fields get the lookup popup. It fills reqName and the hidden
// contact, location, requester-id and workstation fields of the form named after the module.
if(name.equals("ORIGINATORID") || name.equals("INITIATORID"))
{

      out.write("\n\t\t\t\t\t<script type=\"text/javascript\">\n\t\t\t\t\t\tparent[\"AutoCompleter_Input\"] = 'reqSearch';\n\t\t\t\t\t\tparent[\"AutoCompleter_Div\"] = 'search_requester';\n\t\t\t\t\t</script>\n\n\t\t\t\t<a href=\"javascript:NewWindow('/SearchRequester.do?fromModule=");
      out.print(xssEncoder.encodeJS(xssEncoder.encodeURL(mod)));
      out.write("&woReqName=document.");
      out.print(xssEncoder.encodeJS(xssEncoder.encodeURL(mod)));
      out.write("Form.reqName&reqMobile=document.");
      out.print(xssEncoder.encodeJS(xssEncoder.encodeURL(mod)));
      out.write("Form.CONTACTNUMBER&reqDept=document.");
      out.print(xssEncoder.encodeJS(xssEncoder.encodeURL(mod)));
      out.write("Form.LOCATION&woReqID=document.");
      out.print(xssEncoder.encodeJS(xssEncoder.encodeURL(mod)));
      out.write("Form.REQID&reqWS=document.");
      out.print(xssEncoder.encodeJS(xssEncoder.encodeURL(mod)));
      out.write("Form.WORKSTATIONID&startsWith='+document.");
      out.print(xssEncoder.encodeJS(xssEncoder.encodeURL(mod)));
      out.write("Form.reqName.value,'selectuser','700','500','yes','center')\"><img src=\"/images/spacer.gif\" class=\"userslookup\" hspace=\"5\" vspace=\"0\" border=\"0\"></a></span>\n");
}  

      out.write("\n\t\t\t\t<input type='hidden' id='locationField' name='LOCATION'>\n\t\t\t\t<input type='hidden' name='CONTACTNUMBER' id=\"contactNoField\">\n\t\t\t\t<input type='hidden' name='REQID' id=\"requesterID\">\n\t\t\t\t<input type='hidden' name='WORKSTATIONID' id=\"workstationID\">\n\t\t\t\t");
} 
else if(type.equals("Multiple")) 
{
// The asset select gets the id assetlist so client scripts can find it. Both selects are
// multi-select boxes.
if("ASSETID".equals(name)){  

      out.write("<select id=\"assetlist\" name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" style=\"width:76%;height:50px;\" multiple class=\"formstyle\">");
}else{

      out.write("<select name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" style=\"width:76%;height:50px;\" multiple class=\"formstyle\">");
}   
 if("SERVICEID".equals(name)) 
  {
    
    HashMap serviceList = (HashMap)value;
    Iterator iter = serviceList.keySet().iterator();
    while(iter.hasNext())
    {
      Object serviceId = iter.next();
      String serviceName = (String)serviceList.get(serviceId);
      out.write("<option value='");
      out.print(serviceId);
      out.write('\'');
      out.write('>');
      out.print(xssEncoder.encodeHTML(serviceName));
      out.write("</option><!--NO OUTPUTENCODING-->\n                                                ");
  }

  }
  else if ("ASSETID".equals(name))
  {
      // Assets are listed in the order returned by getSortedMap. Services keep the map's own
      // iteration order.
      HashMap assetList = (HashMap)value;
      LinkedHashMap sortedAssetList = ServiceDeskUtil.getInstance().getSortedMap(assetList);
      Iterator iter2 = sortedAssetList.keySet().iterator();  
      while(iter2.hasNext())
      {
        Object key = iter2.next();
        out.write("<option value='");
        out.print(key);
        out.write('\'');
        out.write('>');
        out.print(xssEncoder.encodeHTML((String)sortedAssetList.get(key)));
        out.write("</option><!--NO OUTPUTENCODING-->\n                                                ");
      }  
  }

      out.write("\n\t\t\t\t</select>\n\t\t\t\t");

 // With sites enabled, showAssets receives the site id and module. Service fields open the service
 // list view instead.
 if("ASSETID".equals(name)){ 
    if(ServiceDeskUtil.getInstance().isSiteEnabled()){
      out.write("<img onClick=\"showAssets('");
      out.print(site_id);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(xssEncoder.encodeJS(mod));
      out.write("');return false;\" hspace=\"0\" src=\"/images/spacer.gif\" class=\"add-items\" align='absmiddle'/>");
    }else{
      out.write("<img onClick=\"showAssets();return false;\" hspace=\"0\" src=\"/images/spacer.gif\" class=\"add-items\" align='absmiddle'/>");
    }
}else{
      out.write("<img onClick=\"invokeServiceListView('");
      out.print(xssEncoder.encodeJS(mod));
      out.write("');return false;\" hspace=\"0\" src=\"/images/spacer.gif\" class=\"add-items\" align='absmiddle'/>");
} 
 }
else if(type.equals("CheckBox") && name.equals("KNOWNERROR"))
{   
// Same yes and no rule as the details panel: any non-empty value means yes.
String check = bnd.getString("sdp.problem.knownerror.no"); 
if(!value.equals(""))
{
  check = bnd.getString("sdp.problem.knownerror.yes");
}

      out.print(check);
      out.write("<!--NO OUTPUTENCODING-->\n                                ");
}
     
      out.write("\n\t\t</td>\n\t\t");
 
if(position % 2 == 1)
  {
      out.write("</tr>");
}
  }
  }
  
  // Exposes the calendar setup text as the page attribute CalDet. The same text is also written
  // into the script below when Submit is absent.
  pageContext.setAttribute("CalDet",calDet.toString());

      out.write("\n</table>\n\n");
      out.write("\n          </td>\n        </tr>\n        <tr>\n        <td align='center' colspan=\"4\" valign='middle'>\n          <input type='submit' name='Submit' value=\"");
      out.print(bnd.getString("sdp.common.update"));
      // Before submitting, every option in the service and asset lists is selected so the whole
      // list is posted. validateTime can still cancel the submit.
      out.write("\" class='formStylebuttonAct' onClick=\"parent.selectAllFromList(document.ProblemForm.SERVICEID);parent.selectAllFromList(document.ProblemForm.ASSETID); return parent.validateTime(this.form);\" />&nbsp;&nbsp;\n          <input type='reset' name='Reset' value=\"");
      out.print(bnd.getString("sdp.common.reset"));
      out.write("\" class='formStylebutton' />\n          <input type='button' name='Cancel' value=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" class='formStylebutton' onClick=\"replaceProblemDetails()\" />\n        </td>\n      </tr>\n    </table>\n  </form>\n</div>\n");

  // The script runs only when the request is not itself a form submission. It also starts the
  // requester autocompleter if a Chooser field registered its input ids in the parent.
  if(request.getParameter("Submit") == null)
  {

      out.write("\n<script>\n  ");
      out.print(calDet);
      out.write("\n  //parent.populateCategory(document.ProblemForm.CATEGORYID, document.ProblemForm.SUBCATEGORYID, document.ProblemForm.ITEMID);\n  if(parent[\"AutoCompleter_Input\"] != null) {\n    var autoCompleter = new parent.Ajax.Autocompleter(parent[\"AutoCompleter_Input\"], parent[\"AutoCompleter_Div\"], '/servlet/AJaxServlet?action=searchUser', {paramName : 'reqName'});//No I18N\n  }\n</script>\n  ");

  }

      out.write('\n');
      // Replaces the parent's details panel with the one drawn here, so the new owner shows
      // without a full reload.
      out.write("\n    <script>\n    parent.document.getElementById('ProDetails').innerHTML = document.getElementById('ProDetails').innerHTML;\n    /* parent.document.getElementById('ProDetails_PH').innerHTML = \"\"; */\n    </script>\n    ");

   }
 
  // Change and problem requests close the dialog on success, or show the localized failure message
  // with the id. Any other module just closes the dialog.
  if("Change".equals(module) || "Problem".equals(module))
  {
    if(ret){ 
      out.write("\n      <script>parent.closeDialog();</script>\n    ");
 }else{
      out.write("\n      <script>parent.showFailureMessageAndClose(\"");
      out.print(bnd.getString(errMsg,new Object[]{xssEncoder.encodeJS(id)}));
      out.write("\",500000);</script>\n  ");
}
      return;
  } else{
      out.write("\n    <script>parent.closeDialog();</script>\n  ");
return;
  }
 }
  // Problems post back to this page, while changes post to the change details action. The target
  // frame is named after the module, for example ProblemFrame.
  String action = "/common/AssignOwner.jsp";
  if("Change".equals(module)) {
  action = "/ChangeDetails.do";
}

      out.write("\n<form name=\"AssignOwner\" target=\"");
      out.print(xssEncoder.encodeHTMLAttribute(module));
      out.write("Frame\" action=\"");
      out.print(action);
      out.write("\" onsubmit=\"return updateUserName(this);\"><!--NO OUTPUTENCODING-->\n  <input type='hidden' name=\"ID\" value='");
      out.print(xssEncoder.encodeHTMLAttribute(request.getParameter("ID")));
      out.write("'/>\n  <input type='hidden' name=\"MODULE\" value='");
      out.print(xssEncoder.encodeHTMLAttribute(request.getParameter("MODULE")));
      // CHANGEID repeats the ID value, and mode=assignOwner tells the change action which
      // operation to run.
      out.write("'/>\n    <!-- CWF START -->\n        <input type='hidden' name=\"CHANGEID\" value='");
      out.print(xssEncoder.encodeHTMLAttribute(request.getParameter("ID")));
      out.write("'/>\n        <input type='hidden' name=\"mode\" value='assignOwner'/>\n<!-- CWF END -->\n  <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n    <tr>\n      <td valign=\"top\" class=\"dbborder\">\n        <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t<tr bgcolor=\"#F1F1F1\">\n\t\t\t\t\t\t<td colspan='3' align=\"center\">\n              <br>\n              ");

 String defaultText = "------ "+bnd.getString("sdp.admin.requesterDef.none")+" ------";
  
      out.write("\n              <select size=\"10\" style=\"width: 200px; size: 10px;\" class=\"formStyle\" id=\"OWNERID\" name=\"OWNERID\">\n              ");

// Each key is turned into a Long before the name lookup, so the map is expected to be keyed by
// Long values. A null or empty map leaves the list with no options.
if (techMap !=null && techMap.size() > 0) {
  Iterator itr = techMap.keySet().iterator();
  while(itr.hasNext()) {
  
   Long techId = new Long(itr.next().toString());
    String techName= (String)techMap.get(techId);  
  
      out.write("\n                    <option value=");
      out.print(techId);
      out.write('>');
      out.print(xssEncoder.encodeHTML(techName));
      out.write("</option>\n                ");
  }
}		
  		
      out.write("\n            </td>\n          </tr>\n\t\t\t\t\t<tr bgcolor=\"#F1F1F1\">\n\t\t\t\t\t\t<td colspan='3' align='center'>\n              <br>\n              <input type=\"hidden\" name=\"USER_NAME\" value=\"\"/>\n              ");
      out.write("\n              \t\t\t\t<input type='submit' class='formStylebutton' style='width:80px;' title=\"");
      out.print(bnd.getString("sdp.requests.common.assign"));
      out.write("\" value=\"");
      out.print(bnd.getString("sdp.requests.common.assign"));
      out.write("\">&nbsp;&nbsp;\n\t\t\t\t\t\t\t<button class='formStylebutton' style='width:80px;' title=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" onClick='closeDialog();return false;'>");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("</button>&nbsp;&nbsp;\n\t\t\t\t\t\t\t");
      out.write("\n              <br><br>\n            </td>\n          </tr>\n        </table>\n      </td>\n    </tr>\n  </table>\n</form>\n\n");
  } catch (Throwable t) {
    // SkipPageException means the page chose to stop and needs no error handling. Otherwise
    // buffered output is discarded if it can be, and the error goes to the page's error handler.
    if (!(t instanceof SkipPageException)){
      out = _jspx_out;
      if (out != null && out.getBufferSize() != 0)
        try { out.clearBuffer(); } catch (java.io.IOException e) {}
      if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
    }
  } finally {
    _jspxFactory.releasePageContext(_jspx_page_context);
  }
}

/**
 * Prints each entry of the problemAssetArrayList request attribute as a span holding its id and
 * name. It returns true when any tag's doEndTag asks to skip the page, and false after normal
 * completion.
 */
private boolean _jspx_meth_logic_005fpresent_005f0(PageContext _jspx_page_context, XSSEncoder xssEncoder)
        throws Throwable {
  javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
  javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
  //  logic:present
  org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_005fpresent_005f0 = (org.apache.struts.taglib.logic.PresentTag) _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.get(org.apache.struts.taglib.logic.PresentTag.class);
  _jspx_th_logic_005fpresent_005f0.setPageContext(_jspx_page_context);
  _jspx_th_logic_005fpresent_005f0.setParent(null);
  _jspx_th_logic_005fpresent_005f0.setName("problemAssetArrayList");
  _jspx_th_logic_005fpresent_005f0.setScope("request");
  // logic:present evaluates its body only when the request attribute exists. If it is missing, the
  // body is skipped and only doEndTag runs.
  int _jspx_eval_logic_005fpresent_005f0 = _jspx_th_logic_005fpresent_005f0.doStartTag();
  if (_jspx_eval_logic_005fpresent_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
    do {
      out.write("\n            ");
      //  logic:iterate
      org.apache.struts.taglib.logic.IterateTag _jspx_th_logic_005fiterate_005f0 = (org.apache.struts.taglib.logic.IterateTag) _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fscope_005fname_005fid.get(org.apache.struts.taglib.logic.IterateTag.class);
      _jspx_th_logic_005fiterate_005f0.setPageContext(_jspx_page_context);
      _jspx_th_logic_005fiterate_005f0.setParent(_jspx_th_logic_005fpresent_005f0);
      _jspx_th_logic_005fiterate_005f0.setId("assetList");
      _jspx_th_logic_005fiterate_005f0.setName("problemAssetArrayList");
      _jspx_th_logic_005fiterate_005f0.setScope("request");
      int _jspx_eval_logic_005fiterate_005f0 = _jspx_th_logic_005fiterate_005f0.doStartTag();
      if (_jspx_eval_logic_005fiterate_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        java.lang.Object assetList = null;
        // When the iterate tag asks for a buffered body, output is redirected into body content
        // for the tag. The matching popBody after the loop restores the page writer.
        if (_jspx_eval_logic_005fiterate_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_logic_005fiterate_005f0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_logic_005fiterate_005f0.doInitBody();
        }
        // The iterate tag exposes the current element under the name assetList. It is read again
        // after every doAfterBody because the tag moves to the next element.
        assetList = (java.lang.Object) _jspx_page_context.findAttribute("assetList");
        do {
          out.write("\n              ");
          //  bean:define
          org.apache.struts.taglib.bean.DefineTag _jspx_th_bean_005fdefine_005f0 = (org.apache.struts.taglib.bean.DefineTag) _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody.get(org.apache.struts.taglib.bean.DefineTag.class);
          _jspx_th_bean_005fdefine_005f0.setPageContext(_jspx_page_context);
          _jspx_th_bean_005fdefine_005f0.setParent(_jspx_th_logic_005fiterate_005f0);
          _jspx_th_bean_005fdefine_005f0.setId("assetID");
          _jspx_th_bean_005fdefine_005f0.setName("assetList");
          // bean:define copies the current element's id property into the page attribute assetID,
          // which is then encoded into the span's id and key.
          _jspx_th_bean_005fdefine_005f0.setProperty("id");
          int _jspx_eval_bean_005fdefine_005f0 = _jspx_th_bean_005fdefine_005f0.doStartTag();
          // SKIP_PAGE from any tag ends the page. The handler is returned to its pool before
          // returning true.
          if (_jspx_th_bean_005fdefine_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody.reuse(_jspx_th_bean_005fdefine_005f0);
            return true;
          }
          _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody.reuse(_jspx_th_bean_005fdefine_005f0);
          java.lang.Object assetID = null;
          assetID = (java.lang.Object) _jspx_page_context.findAttribute("assetID");
          out.write("\n              <span id='SER_");
          out.print( xssEncoder.encodeHTMLAttribute(String.valueOf(assetID)) );
          out.write("' key='");
          out.print( xssEncoder.encodeHTMLAttribute(String.valueOf(assetID)) );
          out.write('\'');
          out.write('>');
          out.write(' ');
          if (_jspx_meth_bean_005fwrite_005f0((javax.servlet.jsp.tagext.JspTag) _jspx_th_logic_005fiterate_005f0, _jspx_page_context))
            return true;
          out.write(" </span><br />\n            ");
          // The loop repeats while the iterate tag returns EVAL_BODY_AGAIN, once for each element.
          int evalDoAfterBody = _jspx_th_logic_005fiterate_005f0.doAfterBody();
          assetList = (java.lang.Object) _jspx_page_context.findAttribute("assetList");
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_logic_005fiterate_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_logic_005fiterate_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fscope_005fname_005fid.reuse(_jspx_th_logic_005fiterate_005f0);
        return true;
      }
      _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fscope_005fname_005fid.reuse(_jspx_th_logic_005fiterate_005f0);
      out.write("\n          ");
      int evalDoAfterBody = _jspx_th_logic_005fpresent_005f0.doAfterBody();
      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
        break;
    } while (true);
  }
  if (_jspx_th_logic_005fpresent_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.reuse(_jspx_th_logic_005fpresent_005f0);
    return true;
  }
  _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.reuse(_jspx_th_logic_005fpresent_005f0);
  return false;
}

/**
 * Writes the current assetList element's name property through bean:write. It returns true only
 * when that tag asks to skip the rest of the page.
 */
private boolean _jspx_meth_bean_005fwrite_005f0(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_005fiterate_005f0, PageContext _jspx_page_context)
        throws Throwable {
  PageContext pageContext = _jspx_page_context;
  javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
  //  bean:write
  org.apache.struts.taglib.bean.WriteTag _jspx_th_bean_005fwrite_005f0 = (org.apache.struts.taglib.bean.WriteTag) _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.get(org.apache.struts.taglib.bean.WriteTag.class);
  _jspx_th_bean_005fwrite_005f0.setPageContext(_jspx_page_context);
  _jspx_th_bean_005fwrite_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_005fiterate_005f0);
  _jspx_th_bean_005fwrite_005f0.setName("assetList");
  _jspx_th_bean_005fwrite_005f0.setProperty("name");
  int _jspx_eval_bean_005fwrite_005f0 = _jspx_th_bean_005fwrite_005f0.doStartTag();
  if (_jspx_th_bean_005fwrite_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_005fwrite_005f0);
    return true;
  }
  _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_005fwrite_005f0);
  return false;
}
}
