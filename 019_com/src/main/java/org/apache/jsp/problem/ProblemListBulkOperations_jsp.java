/*
 * Runs a bulk close, assign or pickup on the problems a list view selects, and reports the result
 * to the parent frame. One request passes through _jspService from top to bottom. It first writes
 * a shared page head: scripts, styles, the client logging level, and the user and application
 * JSON. It stops early if the Problem module is disabled or the user lacks ViewProblems. Otherwise
 * it acts on each PROBLEMID according to TYPE and writes a script that closes the parent's
 * progress indicator and refreshes ProblemsList. The only state kept across requests is the static
 * dependants map and the two fields set in _jspInit.
 */
package org.apache.jsp.problem;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.ProblemAndChangeUtil;
import com.adventnet.servicedesk.problem.ProblemManagementUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.JspRuntimeLibrary;

public final class ProblemListBulkOperations_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a recorded value. getDependants hands this map to the
   * container so it can tell which fragments this page was built from.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/CheckLicense.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, so every caller sees the same three entries.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once, before any request is served. It looks up the expression factory and instance
   * manager from this servlet's context.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Handles one request. Every output step writes into the page buffer, and any throwable that
   * escapes goes to the outer catch at the end.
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
      // Asks for a session, an 8192-character buffer and autoflush. Once more output than that has
      // been written, part of the page may already be sent before an error is handled.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

// The module check further down reads this attribute back, so it always takes the Problem branch
// whatever MODULE parameter arrives.
request.setAttribute("module", "Problem");//No i18n
      out.write('\n');
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      org.json.JSONObject sdp_user_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPObject(request);
      org.json.JSONObject sdp_app_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPDetails(request);
      boolean is_msp = sdp_app_obj.getBoolean("IS_MSP");
      com.calvodex.servicedesk.security.XSSEncoder xssEncoder = com.calvodex.servicedesk.security.XSSEncoder.getInstance();
      java.lang.String loginname=null;
      java.lang.Long userID=null;
      java.lang.String utype = null;
      java.lang.Long accountID=null;
      java.lang.Long sdUserId=null;
      java.lang.String sdUserType=null;
      java.lang.String userType = null;
      java.lang.String isFirstLogin = (String)session.getAttribute("isFirstLogin");
      com.adventnet.servicedesk.utils.HeaderAccount mspHeaderAcc = null;
      // All four user values come from one try. If LOGGEDIN_USERID is absent, the first getLong
      // throws and every value stays null, including userID, which later serves as the default
      // owner.
      try{
        sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");//No I18N
        sdUserType = sdp_user_obj.getString("USERTYPE");//No I18N
        loginname = sdp_user_obj.getString("LOGINNAME");//No I18N
        accountID = sdp_user_obj.getLong("ACCOUNT_ID");//No I18N
        userID = sdUserId;
        utype = sdUserType;
        userType=utype;
      }catch(Exception ex){
      }
      // Only technicians get LICENSE_INFO added to the application JSON, and this happens before
      // that JSON is serialised into parent.sdp_app below.
      if("technician".equalsIgnoreCase(userType))
      {
        sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
      }
      SDRequestWrapper req = new SDRequestWrapper(request);
      SDResourceBundle bnd = new SDResourceBundle(request);
      boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
      java.lang.String buildNum = SDDataManager.getInstance().getBuildNumber();
      SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
      java.lang.String tabNameForCss = (String) request.getAttribute("tabName");
      java.lang.String isNewPage = (String) request.getAttribute("isNewPage");
      java.lang.String fromIframe = (String) request.getAttribute("fromIframe");
      java.util.Locale loc = ResourcesUtil.getInstance().getLocale(request);
      // Unlike the block above, this read has no local catch. A missing DIRECTION key ends in the
      // outer page error handler.
      java.lang.String clientDirection = sdp_user_obj.getString("DIRECTION");//No I18N
      // The head assets are written only when JS_CSS_LOADED is unset. The attribute is set at the
      // end of this block, so any later pass in the same request skips it.
      if(request.getAttribute("JS_CSS_LOADED") == null){
        Boolean isMSP = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isMSPLicense();
        // MSP installs get the MSP scripts, a direction-specific stylesheet and flags read from
        // configuration. Other installs get fixed JavaScript defaults: onhold schedule mandatory,
        // not MSP, and topic groups off.
        if(isMSP){
          Boolean topicGroupEnabled = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
          Boolean onholdScheduleMandatory = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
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

        // The RTL check is case-sensitive: only the exact value "RTL" selects the right-to-left
        // MSP stylesheet.
        if(clientDirection.equals("RTL")) {//No I18N
      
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
          // Both Boolean values print as bare JavaScript literals, so a null from configuration
          // prints as null.
          out.print(onholdScheduleMandatory);
          out.write(";\nvar isTopicGroupEnabled = ");
          out.print(topicGroupEnabled);
          out.write(";\nvar isMSP = true; </script>\n    ");

        }else{
      
          out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");

      }
      
          out.write("\n    <!-- CWF START -->\n    ");
          out.write('\n');
          out.write('\n');
          out.write('\n');
          out.write('\n');
          out.write('\n');
          out.write("<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
          out.print(buildNum);
          out.write("\"></script>\n");

Logger cllLog = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
// The parent logger's level name is printed into the page. The script below maps that name to its
// numeric value and keeps 800 when nothing matches, as when the parent has no level and "null"
// prints. For example, WARNING gives curLev 900.
Level curLev = cllLog.getParent().getLevel();
Long userIDCl = null;
// The client logger's user id comes from the current credential first. Without one, it comes from
// the USERID parameter when that is non-empty, not the text "null" and has no "@". A non-numeric
// USERID makes new Long throw, which reaches the outer catch.
Credential cred = AuthUtil.getUserCredential();
if(cred!=null){
    userIDCl = cred.getUserId();
}else{
    String user = request.getParameter("USERID");//No I18N
    if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@"))//No I18N
    {
        userIDCl = new Long(user);
    }
}

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // isNewPage is JS-encoded because it is placed inside a single-quoted script string.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The system property is printed twice, once for each comparison. enableEncoding becomes
      // false only when its value is exactly "false" or "no".
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // fromIframe is printed as a bare expression, not a string. An unset attribute prints null,
      // which leaves the fromIframe variable as it was.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Both JSON objects are stringified and then JS-encoded so each fits inside a single-quoted
      // argument to JSON.parse in the browser.
      out.print(com.calvodex.servicedesk.security.XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(com.calvodex.servicedesk.security.XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n        includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
request.setAttribute("JS_CSS_LOADED","true");
 }
      // The jQuery helpers do two things. formToJSON turns repeated form field names into arrays.
      // sortSelectBox sorts options case-insensitively, puts the '' and '-1' options back at the
      // top, and selects the first option.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
// The DC integration script is added only when the Assets module and DC settings are enabled and
// the build is not an asset build.
if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && 
    com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isDCSettingsEnabled() && 
    !com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isAssetBuild()) {
 
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
 
}

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      java.util.ResourceBundle bundle = ResourcesUtil.getInstance().getResourceBundle(request);
      ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
      boolean isModEn = false;
      String strModule = (String)request.getAttribute("module");
      // The module gate runs only for Problem or Change. In either branch a disabled module causes
      // the error page to be included, and the return stops all further output.
      if("Problem".equalsIgnoreCase(request.getParameter("MODULE")) || "Problem".equalsIgnoreCase(strModule))//no I18N  
      {
        isModEn = sdUtil.isModuleEnabled("ProblemModule");
        if(!isModEn)
        {
        
      out.write("\n\t\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t\t");
      // AuthError receives the localized license error as ErrorMsg and an empty module, with both
      // values URL-encoded in the request's character encoding.
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+"="+JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.problem.license.error")), request.getCharacterEncoding())+ "&" + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+"="+JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write("\n\t\t");
      return;
    }}
      else if("Change".equalsIgnoreCase(request.getParameter("MODULE")) || "Change".equalsIgnoreCase(request.getParameter("Module")) || "Change".equalsIgnoreCase(request.getParameter("module")))
      {//no I18N
        isModEn = sdUtil.isModuleEnabled("ChangeModule");
        if(!isModEn){
        
      out.write("\n\t\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t\t");
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+"="+JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.change.license.error")), request.getCharacterEncoding())+ "&" + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+"="+JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write("\n\t\t");
      return;
    }}
      out.write('\n');
      out.write("\n<script type=\"text/javascript\" src=\"/scripts/common.js?");
      out.print(buildNum);
      out.write("\"></script>\n\n");
 // A user without ViewProblems gets only the head written so far. No list action runs and no
 // completion script is sent to the parent.
 if(!sdpAuthUtil.isUserPermitted(request, "ViewProblems")){return;} 
      out.write('\n');
      out.write('\n');
  // PROBLEMID may repeat, once for each selected problem. TYPE chooses the action for all of them.
  java.lang.String[] problems = request.getParameterValues("PROBLEMID");
  java.lang.String type = request.getParameter("TYPE");
  // The owner defaults to the logged-in user, so PICKUP without TECHID assigns to the caller.
  // TECHID is parsed outside the inner try, so a non-numeric value reaches the outer page error
  // handler instead of the Error script.
  java.lang.Long ownerId = userID;
  boolean temp = true;
  if(request.getParameter("TECHID")!=null){
    ownerId = new Long(request.getParameter("TECHID"));
  }
  try
  {
    // str collects the ids whose assignment failed, and temp turns false on the first failure.
    // Closing never changes either value.
    boolean ret=false;
    java.lang.String str = "";
    // The refusal is thrown rather than written, so it ends in the catch below. The parent then
    // sees 'Error' and nothing has been changed.
    if(("CLOSE".equals(type) || "ASSIGN".equals(type) || "PICKUP".equals(type)) && !sdpAuthUtil.isUserPermitted(request, "ModifyProblems")){
      throw new Exception("User not permitted to perform operation " + type);
    }
    // Any exception inside the loop ends in the catch below, including a missing PROBLEMID or an
    // id that is not a number. Problems handled before the failing id keep their changes.
    for(int i=0;i<problems.length;i++)
    {   
      // The problem's data object is fetched for every id, even on CLOSE. assignOwner takes it as
      // an argument.
      DataObject dataObject = ProblemManagementUtil.getInstance().getProblemDO(problems[i]);
      // ModifyProblems is checked for every id; a user without it was refused above. A TYPE other
      // than CLOSE, ASSIGN or PICKUP changes nothing.
      if("CLOSE".equals(type) && sdpAuthUtil.isUserPermitted(request, "ModifyProblems"))
      {
        ProblemManagementUtil.getInstance().closeProblem(new Long(problems[i]),request);
      }
      else if(("ASSIGN".equals(type) || "PICKUP".equals(type)) && sdpAuthUtil.isUserPermitted(request, "ModifyProblems"))
      {
        // When assignOwner returns false, the id is recorded rather than stopping the loop. For
        // example, if ids 5 and 9 fail, str becomes "5,9," while the other ids are still
        // processed.
        ret = ProblemAndChangeUtil.getInstance().assignOwner(new Long(problems[i]),ownerId,"Problem",dataObject);
        if(!ret)
        {
          str+=problems[i]+",";
          temp=false;
        }
      }
    }
    // str starts as an empty string, so the null test always passes. Only the trailing comma is
    // cut, turning "5,9," into "5,9".
    if(str!=null && str.endsWith(",") )
    {
      str= str.substring(0,str.length()-1);
      
    }
    // One failed assignment is enough to show the failure message. Ids that did succeed are not
    // listed.
    if(!temp)
    {
    
      // The failed ids are JS-encoded and passed as the argument of the localized assign-failure
      // message. The false argument is passed to closeProgressIndicator along with the message.
      out.write("\n\t\t<script>\n\t\t\tparent.closeProgressIndicator(parent.getMessageForKey('sdp.problem.listaction.assignfailuresiterestricted', new Array(\"");
      out.print(xssEncoder.encodeJS(str));
      out.write("\")), false);\n\t\t\tparent.refreshSubView('ProblemsList');\n\t\t\tparent.document.getElementById('TechList').options[0].selected = true;\n\t\t</script>\n\t\t\t");
    
    }
    else{
    
      // On success the progress indicator closes with the localized "process complete" text. Every
      // outcome also refreshes ProblemsList and resets TechList to its first option.
      out.write("\n\t<script>\n\t\tparent.closeProgressIndicator(\"");
      out.print(bnd.getString("sdp.common.processcomp"));
      out.write("\");\n\t\tparent.refreshSubView('ProblemsList');\n\t\tparent.document.getElementById('TechList').options[0].selected = true;\n\t</script>\n\t");
    }
  }
  catch(Exception ex){
  // The stack trace goes to standard error. The parent only receives the literal text 'Error' with
  // the same refresh and TechList reset as the other outcomes.
  ex.printStackTrace();
  
      out.write("\n\t<script>\n\t\tparent.closeProgressIndicator('Error', false);\n\t\tparent.refreshSubView('ProblemsList');\n\t\tparent.document.getElementById('TechList').options[0].selected = true;\n\t</script>\n\t");
  }
      out.write('\n');
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException passes without further handling. Any other throwable first clears
      // whatever is still buffered, then goes to the page's error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is released on every path, including the early returns after the error
      // page or a failed permission check.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
