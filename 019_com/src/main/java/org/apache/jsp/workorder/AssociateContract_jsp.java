/*
 * Renders the contract-association page for a work order, which runs inside a frame and talks to
 * its parent window. It first writes shared head content once per request: scripts, styles,
 * logging setup and the user and application JSON. It then takes one of two paths, chosen by
 * whether the request attribute "contractList" exists. Without it, the page writes only a script
 * that closes the parent dialog and reports success or failure. With it, the page writes
 * client-side contract ID strings, a function that toggles checkbox rows, and a Struts form that
 * lists the contracts, or a no-contracts notice when the list is empty.
 */
package org.apache.jsp.workorder;

import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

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

/**
 * Servlet class for the page: the container calls _jspInit once, then _jspService for each
 * request, then _jspDestroy.
 */
public final class AssociateContract_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared factory that supplies and later reclaims the page context for each request.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Included fragments this page depends on; the container uses them to decide whether the page is
   * out of date.
   */
  private static Map<String,Long> _jspx_dependants;

  static {
    // Sized for the two fragments put below; each is mapped to a recorded modification stamp.
    _jspx_dependants = new HashMap<String,Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Pool of logic:notPresent handlers with the name and scope attributes set, reused across
   * requests instead of creating a handler each time.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005flogic_005fnotPresent_0026_005fscope_005fname;
  /**
   * Pool for the html:form tag used with action and method.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005fmethod_005faction;
  /**
   * One pool serves all three checkbox helpers, because they share the same attribute set and have
   * no body.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fstyleId_005fproperty_005fnobody;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Creates the pools, EL factory and instance manager; this must run before any request, because
   * _jspService and the checkbox helpers take handlers from these pools.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005flogic_005fnotPresent_0026_005fscope_005fname = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005fmethod_005faction = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fstyleId_005fproperty_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pooled tag handlers when the servlet is taken out of service.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005flogic_005fnotPresent_0026_005fscope_005fname.release();
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005fmethod_005faction.release();
    _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fstyleId_005fproperty_005fnobody.release();
  }

  /**
   * Writes the whole page for one request; every path either writes output or returns early, and
   * all paths release the page context in the finally block.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, a session is required, an 8192-character buffer and
      // auto-flush. The buffer is what lets the catch block discard partial output if an error
      // occurs before the first flush.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("    ");
      out.write("\n    ");
      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      out.write("\n");
      out.write("\n\n\n");
      out.write("\n\n");
      out.write("\n\n\n\n\n\n");
      out.write("\n");
      // Per-user JSON, from which the user ID, type, login name, account and text direction are
      // read below.
      org.json.JSONObject sdp_user_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPObject(request);
      // Application-level JSON; it may gain LICENSE_INFO below before it is serialized to the
      // client.
      org.json.JSONObject sdp_app_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPDetails(request);
      boolean isMspLicense = sdp_app_obj.getBoolean("IS_MSP");
      com.calvodex.servicedesk.security.XSSEncoder xssEncoder = com.calvodex.servicedesk.security.XSSEncoder.getInstance();
      String loginname = null, utype = null;
      Long accountID = null;
      Long userID = null;
      String userType = null;
      Long sdUserId = null;
      String sdUserType = null;
      String isFirstLogin = (String) session.getAttribute("isFirstLogin");
      // Any missing key throws and is swallowed here, so every field after the failing read stays
      // null. For example, if LOGINNAME is absent, sdUserId is set but userType stays null, and
      // the license block below is skipped.
      try {
          sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
          sdUserType = sdp_user_obj.getString("USERTYPE");
          loginname = sdp_user_obj.getString("LOGINNAME");
          accountID = sdp_user_obj.getLong("ACCOUNT_ID");
          userID = sdUserId;
          userType = utype = sdUserType;
      } catch (Exception ex) {
      }
      com.adventnet.servicedesk.utils.HeaderAccount mspHeaderAcc=null;
      // Only technicians get license details added. This must happen before sdp_app_obj is
      // serialized into parent.sdp_app further down, or the client would not receive them.
      if("technician".equalsIgnoreCase(userType))
      {
          sdp_app_obj.put("LICENSE_INFO", com.adventnet.servicedesk.setup.util.UserAdminUtil.getInstance().getLicenseDetailsJson());
      }
      com.calvodex.servicedesk.framework.util.SDRequestWrapper sdp_wrap = new com.calvodex.servicedesk.framework.util.SDRequestWrapper(request);
      com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
      boolean isCMDBEnabled=com.adventnet.servicedesk.cmdb.util.CMDBUtil.getInstance().isCMDBEnabled(request);
      String buildNum=com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getBuildNumber();
      com.adventnet.servicedesk.utils.ServiceDeskUtil.getSDAuthorizationUtil();
      String tabNameForCss = (String)request.getAttribute("tabName");//no i18n
      String isNewPage = (String)request.getAttribute("isNewPage");//no i18n
      String fromIframe = (String)request.getAttribute("fromIframe");//no i18n
      Locale locale = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getLocale(request);
      // Unlike the reads above, this one is outside the inner try, so an exception from this read
      // is handled by the outer catch, which clears the buffer and hands the error to the page
      // context.
      String clientDirection = sdp_user_obj.getString("DIRECTION");
      // Guard so that the head scripts and styles are written at most once per request; the flag
      // is set at the end of this block.
      if(request.getAttribute("JS_CSS_LOADED") == null) {//No I18N
          // Multi-tenant builds load extra billing and tag scripts and expose two configuration
          // flags; other builds get fixed client-side defaults instead.
          if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isMSPLicense()){
          java.lang.Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
          java.lang.Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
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
          // Exact, case-sensitive match: only "RTL" selects the right-to-left stylesheet.
          if(clientDirection.equals("RTL")) {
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
          // Boolean objects print as true, false or null, and each is used directly as a
          // JavaScript literal.
          out.print(onholdScheduleMandatory);
          out.write(";\nvar isTopicGroupEnabled = ");
          out.print(topicGroupEnabled);
          out.write(";\nvar isMSP = true; </script>\n    ");
 }
                  else{
                      // Fixed defaults so that client code can read these three variables on every
                      // path.
                      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
}
          out.write("\n    <!-- CWF START -->\n    ");
          out.write('\n');
          out.write('\n');
          out.write("\n\n\n");
          out.write("<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
          out.print(buildNum);
          out.write("\"></script>\n");
// The server logger's parent level name is written to the client, where the script maps it to a
// number. If no name in levelVals matches, including when the level prints as null, curLev keeps
// the default of 800.
java.util.logging.Logger defLogger = java.util.logging.Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
java.util.logging.Level curLev = defLogger.getParent().getLevel();
Long userIDCl = null;
// The user ID comes from the current credential when there is one. Otherwise it comes from the
// USERID parameter, which is skipped if it is empty, the text "null", or contains "@". For
// example, "42" gives 42 and "a@b" gives null, which prints as the JavaScript literal null.
com.adventnet.authentication.Credential cred = com.adventnet.authentication.util.AuthUtil.getUserCredential();
if (cred != null) {
    userIDCl = cred.getUserId();
} else {
    String user = request.getParameter("USERID");
    if (user != null && !user.equals("") && !user.equals("null") && !user.contains("@")) {
        userIDCl = new Long(user);
    }
}
          out.write("\n<script>\nvar curLevStr = '");
          out.print(curLev);
          out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
          out.print(userIDCl);
          out.write(";\n</script>\n");
          out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
          out.print(com.adventnet.servicedesk.asset.util.AssetUtil.date_format);
          out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
          // Escaped for a single-quoted JavaScript string, the context the value is written into.
          out.print(xssEncoder.encodeJS(isNewPage));
          out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
          // The same system property is printed twice, once for each comparison, and client-side
          // encoding is turned off only when it reads "false" or "no".
          out.print(System.getProperty("disable.xss.encode"));
          out.write("' == \"false\" || '");
          out.print(System.getProperty("disable.xss.encode"));
          out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
          // Printed as a bare JavaScript expression, so an absent attribute becomes null and the
          // fromIframe override does not apply.
          out.print(fromIframe);
          out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
          out.print(buildNum);
          out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
          out.print(buildNum);
          // Each JSON object is turned into text, escaped for a single-quoted string, and parsed
          // on the client onto the parent window. The later include calls read LOCALE,
          // BUILD_NUMBER and DIRECTION from these objects.
          out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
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
          // Marks the head content as written, so a later evaluation in the same request skips the
          // block above.
          request.setAttribute("JS_CSS_LOADED", "true");
      }//No I18N
      // Defines two jQuery plugins only if jQuery is loaded. formToJSON gathers repeated field
      // names into arrays, so a=1 and a=2 become {a:["1","2"]}. sortSelectBox sorts options
      // case-insensitively, puts the "" option and then the "-1" option back on top, and selects
      // the first option.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
// The integration script is loaded only when the Assets module and DC settings are both enabled
// and this is not an asset-only build.
if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isAssetBuild() ){
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
 }
      out.write('\n');
      out.write('\n');
      out.write("\n    ");
      out.write("\n    ");
      out.write("\n    ");
      out.write("\n");
      out.write("\n        </head>\n        \n        ");
      out.write("\n    <body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n    ");
      //  logic:notPresent
      org.apache.struts.taglib.logic.NotPresentTag _jspx_th_logic_005fnotPresent_005f0 = (org.apache.struts.taglib.logic.NotPresentTag) _005fjspx_005ftagPool_005flogic_005fnotPresent_0026_005fscope_005fname.get(org.apache.struts.taglib.logic.NotPresentTag.class);
      _jspx_th_logic_005fnotPresent_005f0.setPageContext(_jspx_page_context);
      _jspx_th_logic_005fnotPresent_005f0.setParent(null);
      _jspx_th_logic_005fnotPresent_005f0.setName("contractList");
      _jspx_th_logic_005fnotPresent_005f0.setScope("request");
      int _jspx_eval_logic_005fnotPresent_005f0 = _jspx_th_logic_005fnotPresent_005f0.doStartTag();
      // The body is written again only while the handler returns EVAL_BODY_AGAIN, so normally it
      // is written once.
      if (_jspx_eval_logic_005fnotPresent_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n    <script>\n      parent.changeRequestTab('requestDetails');//No I18N\n      ");
          String status = (String) request.getAttribute("status");
          // On an authorization error, the parent window is sent to the error page; the rest of
          // the script is still written after this.
          if( request.getAttribute("Auth-Error") != null) {
            out.write("parent.window.open('/jsp/AuthError.jsp?module=Requests', '_self'); ");
          }
          out.write("\n      parent.closeDialog();\n      var stat = '");
          // Any status other than exactly "failed", including an empty one, is reported as
          // success.
          out.print(xssEncoder.encodeJS(status));
          out.write("';\n      if(stat == 'failed') {\n        parent.showFailureMessageAndClose(parent.getMessageForKey(\"msp.contract.associate.contract.failure\"), 4000);\n      }\n      else {\n        parent.showMessageAndClose(parent.getMessageForKey(\"msp.contract.associate.contract.success\"), 2000);\n      }\n      \n     </script>\n     ");
          int evalDoAfterBody = _jspx_th_logic_005fnotPresent_005f0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // The handler goes back to the pool before the early return, so it is not lost from the
      // pool.
      if (_jspx_th_logic_005fnotPresent_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005flogic_005fnotPresent_0026_005fscope_005fname.reuse(_jspx_th_logic_005fnotPresent_005f0);
        return;
      }
      _005fjspx_005ftagPool_005flogic_005fnotPresent_0026_005fscope_005fname.reuse(_jspx_th_logic_005fnotPresent_005f0);
      // Same condition as the tag above: after the result script nothing more is written, and the
      // form below is skipped.
      if (request.getAttribute("contractList") == null) {
        return;
      }
      out.write("\n     ");

            // These three attributes are read without null checks; the code assumes the action
            // sets them whenever contractList is present.
            Long currentContractId = (Long) request.getAttribute("currentContractId");
            ArrayList<Long> hourlyContractsList = (ArrayList<Long>) request.getAttribute("hourlyContractsList");
            ArrayList<Long> fixedChargeContractsList = (ArrayList<Long>) request.getAttribute("fixedChargeContractsList");
            String hourlyContractsString = "";
            String fixedChargeContractsString = "";
            // When false, changing the contract converts all worklogs. The script below then hides
            // the convert checkbox and forces it on, and a notice is added to the form.
            Boolean convertWorklogsAtWorklogLevel = MSPDeskUtil.getInstance().canChangeContractAtWorklogLevel();
            // Builds space-separated ID strings for the client. For example, [5, 12] gives "5 12 "
            // with a trailing space, which the script's split(" ") turns into ["5","12",""].
            for (Long contractID : hourlyContractsList) {
              hourlyContractsString = hourlyContractsString + Long.toString(contractID) + " ";
            }
            for (Long contractID : fixedChargeContractsList) {
              fixedChargeContractsString = fixedChargeContractsString + Long.toString(contractID) + " ";
            }
            String currentContractIdString = Long.toString(currentContractId);
            Boolean noWorkLogs = false;
            // Presence alone decides this: any non-null value, even "false", sets noWorkLogs to
            // true.
            if( request.getAttribute("noWorkLogs") != null) {
              noWorkLogs = true;  
            }
      // These JavaScript lines end without semicolons; each statement ends on its own line.
      out.write("\n     <script>\n      var noWorklogs = ");
      out.print(noWorkLogs);
      out.write("\n         var hourlyContracts = '");
      out.print(hourlyContractsString);
      out.write("'\n         var fixedChargeContracts = '");
      out.print(fixedChargeContractsString);
      out.write("'\n         var currentContractId = '");
      out.print(currentContractIdString);
      out.write("'\n         var worklogLevelConversion = ");
      out.print(convertWorklogsAtWorklogLevel);
      // Shows or hides the three checkbox rows for the chosen contract. If the chosen contract is
      // hourly and worklogs exist, the non-billable row shows and flag becomes 1. The convert row
      // shows only if the current contract is also hourly. The request row hides only for
      // fixed-charge contracts. For example, with hourly "5 12 " and current 12, choosing 5 shows
      // both rows.
      out.write("\n         function checkSelectedServicePlanType(contractId)\n          {\n              var contractIdStr = contractId.toString();\n              var contractIds = hourlyContracts.split(\" \");\n              var flag=0;\n              for(var i=0;i<contractIds.length && !noWorklogs; i++)\n              {\n                  if(contractIds[i]==contractIdStr)\n                  {\n                        document.getElementById('nonBillableRow').style.display = \"inline-block\";\n                        document.getElementById('convertWorklogsRow').style.display = \"none\";\n                        flag=1;\n                    }\n                    \n                    \n                }\n                for(var i=0;i<contractIds.length;i++)\n                {\n                    if(contractIds[i]==currentContractId && flag==1)\n                    {\n                        document.getElementById('convertWorklogsRow').style.display = \"inline-block\";\n                        if(worklogLevelConversion==false)\n                        {\n");
      out.write("                          document.getElementById('convertWorklogsRow').className=\"hide\";\n                          document.getElementById('convertWorklogs').checked = true;\n                        }\n                    }\n                    \n                }\n                if(flag==0)\n                {\n                    document.getElementById('nonBillableRow').style.display = \"none\";\n                    document.getElementById('convertWorklogsRow').style.display = \"none\";\n                }\n                var isFixed=0;\n                var fixedContractIds = fixedChargeContracts.split(\" \");\n                for(var i=0;i<fixedContractIds.length; i++)\n                {\n                  if(fixedContractIds[i]==contractIdStr)\n                  {\n                        isFixed=1;\n                  }   \n                }\n                if(isFixed==0)\n                {\n                    document.getElementById('markRequestAsNonBillableRow').style.display = \"inline-block\";\n                }\n                else\n");
      out.write("                {\n                    document.getElementById('markRequestAsNonBillableRow').style.display = \"none\";   \n                }    \n          }\n     </script>\n            ");
      out.write("\n                ");
  // woId is parsed as a Long, so a non-numeric value throws into the outer catch, and an absent
  // value gives "woId=null". For example, woId=301 gives "/AssociateContract.do?woId=301".
  String actionPath = "/AssociateContract.do?woId="+(request.getParameter("woId") == null?null:Long.valueOf(request.getParameter("woId")));
            ArrayList contractList = (ArrayList) request.getAttribute("contractList");
            // An empty list skips the form and writes the no-active-contracts notice in the else
            // branch.
            if (contractList.size() > 0) {
      out.write("\n            ");
      //  html:form
      org.apache.struts.taglib.html.FormTag _jspx_th_html_005fform_005f0 = (org.apache.struts.taglib.html.FormTag) _005fjspx_005ftagPool_005fhtml_005fform_0026_005fmethod_005faction.get(org.apache.struts.taglib.html.FormTag.class);
      _jspx_th_html_005fform_005f0.setPageContext(_jspx_page_context);
      _jspx_th_html_005fform_005f0.setParent(null);
      _jspx_th_html_005fform_005f0.setAction(actionPath);
      _jspx_th_html_005fform_005f0.setMethod("post");
      int _jspx_eval_html_005fform_005f0 = _jspx_th_html_005fform_005f0.doStartTag();
      if (_jspx_eval_html_005fform_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n                <table width=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\" >\n                    <tr>\n                        <td height=\"16\"></td>\n                    </tr>\n                    <tr>\n                        <td><span class=\"fontBlack\">\n                        <select class=\"form-control\" id=\"contractId\" name=\"contractId\" OnChange=\"checkSelectedServicePlanType(this.value);\">            \n                    ");
          // Each entry becomes one option. An entry is marked selected when its ID text equals the
          // current contract's ID text, and its name is escaped separately for the title attribute
          // and for the option text.
          Iterator contListItr = contractList.iterator();
          while (contListItr.hasNext()) {
            CommonListForm clf = (CommonListForm) contListItr.next();
            if (clf.getId().toString().equals(currentContractId.toString())) {
              out.write("\n                                <option value='");
              out.print(clf.getId());
              out.write("' title='");
              out.print(XSSEncoder.getInstance().encodeHTMLAttribute(clf.getName()));
              out.write("' selected=\"true\"> ");
              out.print(XSSEncoder.getInstance().encodeHTML(clf.getName()));
              out.write(" </option>\n                          ");
} else {
              out.write("\n                                <option value='");
              out.print(clf.getId());
              out.write("' title='");
              out.print(XSSEncoder.getInstance().encodeHTMLAttribute(clf.getName()));
              out.write("' > ");
              out.print(XSSEncoder.getInstance().encodeHTML(clf.getName()));
              out.write(" </option> ");
}
          }
          out.write("\n                         </select>\n                          <br>\n                        </span></td>\n                     </tr>\n                     <tr id=\"nonBillableRow\" style=\"display:none\">\n                                                                                                                                                                                                                                \n                      <td>");
          // Each checkbox helper returns true when its tag asks to skip the rest of the page, and
          // the method then stops writing.
          if (_jspx_meth_html_005fcheckbox_005f0(_jspx_th_html_005fform_005f0, _jspx_page_context))
            return;
          out.print("Make all the existing worklogs as Non-Billable");
          out.write("</td>\n                                                                                                       \n                   </tr>\n                   \n                   <tr id=\"convertWorklogsRow\" style=\"display:none\">\n                                                                                                                                                                                                                                \n                      <td>");
          if (_jspx_meth_html_005fcheckbox_005f1(_jspx_th_html_005fform_005f0, _jspx_page_context))
            return;
          out.print("Convert all the existing worklogs");
          out.write("</td>\n                                                                                                       \n                   </tr>\n                  <tr id=\"markRequestAsNonBillableRow\" style=\"display:none\">\n                                                                                                                                                                                                                                \n                      <td>");
          if (_jspx_meth_html_005fcheckbox_005f2(_jspx_th_html_005fform_005f0, _jspx_page_context))
            return;
          out.print("Mark Request as Non-Billable ");
          out.write("</td>\n                                                                                                       \n                   </tr>\n                   ");
// Shown when worklog-level conversion is off, matching the script that hides the convert checkbox
// and forces it on.
if(!convertWorklogsAtWorklogLevel){
          out.write("\n                      <tr>\n                        <td>\n                          ");
          out.print("All the existing Worklogs will be converted to the selected Contract");
          out.write("\n                        </td>\n                      </tr>\n                  ");
}
          out.write("\n\n                     <tr class=\"FormSubmitBG\" height=\"38\">\n                         <td align=\"center\">\n                             \n                            <input class =\"btn btn-primary\" type=\"submit\" value=\"");
          // The submit label comes from the request-localized resource bundle.
          out.print(bnd.getString("sdp.problem.actions.associateproblem"));
          out.write("\" >    \n                        </td>\n                    </tr>\n                </table>\n            ");
          int evalDoAfterBody = _jspx_th_html_005fform_005f0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_html_005fform_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fhtml_005fform_0026_005fmethod_005faction.reuse(_jspx_th_html_005fform_005f0);
        return;
      }
      _005fjspx_005ftagPool_005fhtml_005fform_0026_005fmethod_005faction.reuse(_jspx_th_html_005fform_005f0);
      // Runs once on load so the row visibility matches the preselected current contract before
      // the user changes the selection.
      out.write("\n            <script>\n              checkSelectedServicePlanType(document.getElementById('contractId').value);\n            </script>    ");
      out.write("\n        </body>\n    </html>\n    ");
} else {
      out.write("\n      <div class=\"alert-nodata\" role=\"alert\">\n        <span class=\"msg\">");
      out.print(bnd.getString("msp.no.activecontracts"));
      out.write("</span>\n      </div>    \n    ");
}
      out.write('\n');
    } catch (Throwable t) {
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early returns, so the page context is always given back
      // to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the nonBillable checkbox inside the enclosing form. Setting the form tag as parent lets
   * Struts bind the property to that form's bean. Returns true only when the tag asks to skip the
   * rest of the page.
   */
  private boolean _jspx_meth_html_005fcheckbox_005f0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_005fform_005f0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_005fcheckbox_005f0 = (org.apache.struts.taglib.html.CheckboxTag) _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fstyleId_005fproperty_005fnobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_005fcheckbox_005f0.setPageContext(_jspx_page_context);
    _jspx_th_html_005fcheckbox_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_005fform_005f0);
    _jspx_th_html_005fcheckbox_005f0.setProperty("nonBillable");
    _jspx_th_html_005fcheckbox_005f0.setStyleId("nonBillable");
    // The start result is not used, because this tag has no body to evaluate.
    int _jspx_eval_html_005fcheckbox_005f0 = _jspx_th_html_005fcheckbox_005f0.doStartTag();
    if (_jspx_th_html_005fcheckbox_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fstyleId_005fproperty_005fnobody.reuse(_jspx_th_html_005fcheckbox_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fstyleId_005fproperty_005fnobody.reuse(_jspx_th_html_005fcheckbox_005f0);
    return false;
  }

  /**
   * Same steps as the helper above, but for the convertWorklogs checkbox, whose styleId is what
   * the client script checks and hides.
   */
  private boolean _jspx_meth_html_005fcheckbox_005f1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_005fform_005f0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_005fcheckbox_005f1 = (org.apache.struts.taglib.html.CheckboxTag) _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fstyleId_005fproperty_005fnobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_005fcheckbox_005f1.setPageContext(_jspx_page_context);
    _jspx_th_html_005fcheckbox_005f1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_005fform_005f0);
    _jspx_th_html_005fcheckbox_005f1.setProperty("convertWorklogs");
    _jspx_th_html_005fcheckbox_005f1.setStyleId("convertWorklogs");
    int _jspx_eval_html_005fcheckbox_005f1 = _jspx_th_html_005fcheckbox_005f1.doStartTag();
    if (_jspx_th_html_005fcheckbox_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fstyleId_005fproperty_005fnobody.reuse(_jspx_th_html_005fcheckbox_005f1);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fstyleId_005fproperty_005fnobody.reuse(_jspx_th_html_005fcheckbox_005f1);
    return false;
  }

  /**
   * Same steps again, for the markRequestAsNonBillable checkbox, whose row the script shows or
   * hides by fixed-charge status.
   */
  private boolean _jspx_meth_html_005fcheckbox_005f2(javax.servlet.jsp.tagext.JspTag _jspx_th_html_005fform_005f0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_005fcheckbox_005f2 = (org.apache.struts.taglib.html.CheckboxTag) _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fstyleId_005fproperty_005fnobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_005fcheckbox_005f2.setPageContext(_jspx_page_context);
    _jspx_th_html_005fcheckbox_005f2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_005fform_005f0);
    _jspx_th_html_005fcheckbox_005f2.setProperty("markRequestAsNonBillable");
    _jspx_th_html_005fcheckbox_005f2.setStyleId("markRequestAsNonBillable");
    int _jspx_eval_html_005fcheckbox_005f2 = _jspx_th_html_005fcheckbox_005f2.doStartTag();
    if (_jspx_th_html_005fcheckbox_005f2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fstyleId_005fproperty_005fnobody.reuse(_jspx_th_html_005fcheckbox_005f2);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fstyleId_005fproperty_005fnobody.reuse(_jspx_th_html_005fcheckbox_005f2);
    return false;
  }
}
