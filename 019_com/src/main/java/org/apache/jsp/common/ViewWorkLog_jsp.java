/*
 * Renders a read-only view of one work log entry as an HTML page whose form markup is afterwards
 * copied into an element of the parent window. _jspService first writes shared scripts, styles and
 * client globals once per request, guarded by the JS_CSS_LOADED request attribute, then opens a
 * Struts form that posts to /WorkLogAction.do. Inside the form it picks one of two layouts: a
 * billing layout built from the MSPWorkLogForm and WorkLogDetails request attributes when an MSP
 * license is active and the WorkLogForm bean is in a contract, otherwise a plain layout built from
 * the WorkLogForm bean. Both layouts can append custom work log fields in two-column rows when a
 * global setting allows it. encodeAttribute escapes request parameters placed into quoted HTML
 * attributes, and the two radio helper methods write the billable choice.
 */
package org.apache.jsp.common;

import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.mspdesk.util.WorkLogDetails;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.common.form.MSPWorkLogForm;
import com.calvodex.servicedesk.common.form.WorkLogForm;
import com.calvodex.servicedesk.common.util.CommonUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.jsp.PageContext;

import org.json.JSONObject;

public final class ViewWorkLog_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared by every request; it hands out the PageContext at the start of each _jspService call
   * and takes it back in the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each path put in the static block below to a recorded modification time; getDependants
   * returns this same map object.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Sized for exactly the five entries put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(5);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/MSPViewWorkLog.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/common/ViewWorkLogAdditionalForm.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/common/ViewWorkLog.jspf", Long.valueOf(1554989304000L));
  }

  /**
   * Pool of Struts form tags, created in _jspInit and released in _jspDestroy; _jspService borrows
   * one tag per request and gives it back with reuse on every normal exit.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform;
  /**
   * Pool of Struts radio tags, drawn on only by the two radio helper methods for the nonBillable
   * choice.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fradio;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself rather than a copy, so every caller sees the same entries.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request is served: both tag pools are bound to this servlet's config, and
   * the expression factory and instance manager are looked up from it.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fhtml_005fform = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fradio = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases both tag pools; the expression factory and instance manager fields keep their values.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fhtml_005fform.release();
    _005fjspx_005ftagPool_005fhtml_005fradio.release();
  }

  /**
   * Writes the whole page for one request. A throwable other than SkipPageException is passed to
   * the page's error handling after unsent output is cleared, and the page context is released on
   * every path, including the early returns.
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
      // The true argument asks for a session, so the session read further down has one to read
      // from; output is buffered in 8192 characters with auto-flush, which lets the error handler
      // discard anything not yet flushed.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      // Stays null if getPageContext fails, and the catch block checks for that before using it.
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // Holds the page's own writer so the catch block can return to it even if out was
      // reassigned.
      _jspx_out = out;

      out.write('\n');
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      // Both JSON objects are serialized into the client script further down, so a key added to
      // them before then, such as LICENSE_INFO, reaches the browser.
      JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
      JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
      sdp_app_obj.getBoolean("IS_MSP");
      XSSEncoder xssEncoder = XSSEncoder.getInstance();
      String loginname = null;
      Long userID = null;
      String utype = null;
      Long accountID = null;
      Long sdUserId = null;
      String sdUserType = null;
      String userType = null;
      String isFirstLogin = (String) session.getAttribute("isFirstLogin");
      HeaderAccount mspHeaderAcc = null;
      // JSONObject getters throw when a key is absent or has the wrong type, so the first failing
      // read ends the block, and userID, utype and userType are assigned only after all four reads
      // succeed. Example: with LOGINNAME missing, sdUserId and sdUserType are set but userType
      // stays null, so the license step below is skipped.
      try {
        sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
        sdUserType = sdp_user_obj.getString("USERTYPE");
        loginname = sdp_user_obj.getString("LOGINNAME");
        accountID = sdp_user_obj.getLong("ACCOUNT_ID");
        userID = sdUserId;
        utype = sdUserType;
        userType = utype;
      } catch (Exception ex) {
        // missing user details leave the defaults in place
      }
      // The comparison ignores case, so TECHNICIAN or Technician also adds the license details to
      // the application object that is later sent to the client.
      if ("technician".equalsIgnoreCase(userType)) {
        sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
      }
      new SDRequestWrapper(request);
      SDResourceBundle bnd = new SDResourceBundle(request);
      // Printed later as the text value of the client variable isCMDB.
      boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
      // Appended as a query string to every asset URL written below, so each asset URL changes
      // whenever the build number does.
      String buildNum = SDDataManager.getInstance().getBuildNumber();
      ServiceDeskUtil.getSDAuthorizationUtil();
      String tabNameForCss = (String) request.getAttribute("tabName");
      String isNewPage = (String) request.getAttribute("isNewPage");
      // Printed unquoted into the client script, where only a value of true sets fromIframe to
      // true; an absent attribute prints null and the client check fails.
      String fromIframe = (String) request.getAttribute("fromIframe");
      ResourcesUtil.getInstance().getLocale(request);
      // Read outside the guarded block above, so a missing DIRECTION key throws here and the
      // request goes to the error handling at the end of this method.
      String clientDirection = sdp_user_obj.getString("DIRECTION");
      // The attribute is set at the end of this block, so when this page runs more than once
      // within one request the shared scripts, styles and client globals are written only on the
      // first run.
      if (request.getAttribute("JS_CSS_LOADED") == null) {
        // With an MSP license the client gets the MSP script bundle and globals read from
        // configuration; otherwise the same three globals are written with fixed values (onhold
        // schedule mandatory, not MSP, topic groups off).
        if (ServiceDeskUtil.getInstance().isMSPLicense()) {
          Boolean topicGroupEnabled = ServiceDeskUtil.getInstance()
                  .getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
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
          // Exact, case-sensitive match: only RTL selects the right-to-left stylesheet; any other
          // value, including rtl, falls back to the left-to-right one.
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
          // Both Boolean values are printed as JavaScript literals; a null from configuration
          // prints as null.
          out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
          out.print(onholdScheduleMandatory);
          out.write(";\nvar isTopicGroupEnabled = ");
          out.print(topicGroupEnabled);
          out.write(";\nvar isMSP = true; </script>\n    ");
        } else {
          out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
        }
        out.write("\n    <!-- CWF START -->\n    ");
        out.write('\n');
        out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
        out.print(buildNum);
        out.write("\"></script>\n");

	//Server Level
	java.util.logging.Logger defLogger = java.util.logging.Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	// getLevel returns null when the parent logger has no explicit level; the text printed is then
	// null, which matches no name in the client level table, so the client keeps its default of
	// 800.
	java.util.logging.Level curLev = defLogger.getParent().getLevel();

	Long userIDCl = null;
	// The user id sent to the client logger comes from the authenticated credential when one
	// exists; the USERID request parameter is tried only when there is no credential.
	com.adventnet.authentication.Credential cred = com.adventnet.authentication.util.AuthUtil.getUserCredential();
	if(cred !=null){
		userIDCl = cred.getUserId();
	}else{
		String user = request.getParameter("USERID");
		if(user !=null && !user.equals("") && !user.equals("null") && !user.contains("@")){
			try {
				// When parsing fails, userIDCl stays null and the client script receives userID =
				// null.
				userIDCl = new Long(user);
			} catch (NumberFormatException nfe) {
				// a non-numeric user id is ignored
			}
		}
	}

        // The client script turns the server level name into a number by scanning levelVals; for
        // example, curLevStr WARNING sets curLev to 900, while an unknown name or null keeps 800.
        out.write("\n<script>\nvar curLevStr = '");
        out.print(curLev);
        out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
        out.print(userIDCl);
        out.write(";\n</script>\n");
        out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
        out.print(AssetUtil.date_format);
        out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
        // The request attribute is JavaScript-encoded before it is placed inside the single-quoted
        // string literal.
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
        out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
        // Each JSON object is encoded for a single-quoted JavaScript string and parsed again on
        // the client into parent.sdp_user and parent.sdp_app; the includeSDPStyle and
        // includeSDPScripts calls below read LOCALE, DIRECTION and BUILD_NUMBER from them.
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

  // Marks the shared assets as written for the rest of this request.
  request.setAttribute("JS_CSS_LOADED", "true");
  }

      // Written on every run, outside the once-per-request guard, and applied only when jQuery is
      // present. formToJSON folds repeated field names into arrays: fields a=1, a=2 and an empty b
      // give {a:["1","2"], b:""}. sortSelectBox sorts the options case-insensitively, puts the
      // empty-value option first and the -1 option second, and then selects the first option.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

// dcIntegrationUtils.js is added only when the Assets module and DC settings are both enabled and
// isAssetBuild is false.
if( (ServiceDeskUtil.getInstance().isModuleEnabled("Assets")) && (ServiceDeskUtil.getInstance().isDCSettingsEnabled()) && (!ServiceDeskUtil.getInstance().isAssetBuild())) {

        out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
        out.print(buildNum);
        out.write("\"></script>\n");
}

      out.write('\n');
      out.write('\n');
      out.write("\n\n\n<html>\n\t\t<head><title>");
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write("</title></head>\n\t");
 // The WorkLogForm attribute must be set before this page runs: the MSP check reads getInContract
 // from it, and the plain layout reads all of its display values from it.
 WorkLogForm  bean = (WorkLogForm)request.getAttribute("WorkLogForm");
		String asEntity = request.getParameter("associatedEntity");
		String parentDiv = "taskDetails";
		// Chooses which element of the parent window receives the rendered form:
		// associatedEntity=task targets TimeEntryForm, and any other value or none targets
		// taskDetails.
		if("task".equals(asEntity)){
			parentDiv = "TimeEntryForm";
		}

      out.write("\t\t\n\t<body>\n\t\n\n\n\t<div id=\"ui-framework-design1\">\n\t\t<table width='100%' cellpadding='0' cellspacing='0'>\n\t\n\t\t\t<tr>\n\t\t\t\t<td valign='top' width='100%'>\n<div id='WorkLogForm_DIV'>\n\t");
      //  html:form
      org.apache.struts.taglib.html.FormTag _jspx_th_html_005fform_005f1 = (org.apache.struts.taglib.html.FormTag) _005fjspx_005ftagPool_005fhtml_005fform.get(org.apache.struts.taglib.html.FormTag.class);
      _jspx_th_html_005fform_005f1.setPageContext(_jspx_page_context);
      _jspx_th_html_005fform_005f1.setParent(null);
      _jspx_th_html_005fform_005f1.setAction("/WorkLogAction.do");
      _jspx_th_html_005fform_005f1.setOnsubmit("return checkWorkLogForm(this)");
      _jspx_th_html_005fform_005f1.setMethod("post");
      _jspx_th_html_005fform_005f1.setTarget("SDPHeaderFrame");
      int _jspx_eval_html_005fform_005f1 = _jspx_th_html_005fform_005f1.doStartTag();
      // The body, which holds both layouts, is written only if the start tag does not ask to skip
      // it.
      if (_jspx_eval_html_005fform_005f1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n        \t");

		// The billing layout needs both an MSP license and a work log inside a contract; because
		// of short-circuiting, getInContract is called only when the license check passes, and
		// every other case falls through to the plain layout in the else branch.
		if(ServiceDeskUtil.getInstance().isMSPLicense() && bean.getInContract() ){

        out.write("\n                        ");
        // This layout loads its own jQuery copy together with jQueryNoConflict.js; the billing
        // script written below calls jQuery by its full name.
        out.write("\n\n<script language=\"JavaScript\" type=\"text/JavaScript\" src=\"../scripts/validation.js?");
        out.print(buildNum);
        out.write("\"></script>\n<script language=\"JavaScript\" type=\"text/JavaScript\" src=\"../scripts/common.js?");
        out.print(buildNum);
        out.write("\"></script>\n<script language=\"JavaScript\" type=\"text/JavaScript\" src=\"../scripts/Request_OnLoad.js?");
        out.print(buildNum);
        out.write("\"></script>\n<script language=\"JavaScript\" type=\"text/JavaScript\" src=\"../scripts/jquery-1.8.3.min.js?");
        out.print(buildNum);
        out.write("\"></script>\n<script language=\"JavaScript\" type=\"text/JavaScript\" src=\"../scripts/jQueryNoConflict.js?");
        out.print(buildNum);
        out.write("\"></script>\n");
 String associatedEntity = request.getParameter("associatedEntity");      String associatedEntityID = request.getParameter("associatedEntityID");
// associatedEntityID must be numeric: new Long throws NumberFormatException on a missing or
// non-numeric value, which ends the page through the error handling. The currency looked up for
// that id labels every cost shown below.
MSPWorkLogForm mspBean = (MSPWorkLogForm) request.getAttribute("MSPWorkLogForm");  String cost_unit = MSPBillingUtil.getInstance().getCurrency(new Long(associatedEntityID));
         // WorkLogDetails must also be a request attribute; its service plan supplies the plan
         // type, which selects the Charge Per Hour rows, and the block flag tested next.
         WorkLogDetails wLogDetails = (WorkLogDetails) request.getAttribute("WorkLogDetails");
         String planType = wLogDetails.getServicePlanDetails().getPlanType();
         Boolean blockRequest = wLogDetails.getServicePlanDetails().getBlockRequest();
	 // Cost amounts carry the hide class unless the user has the SDAdmin role and the request is
	 // not blocked. The Boolean block flag is unboxed in the test, so it must not be null.
	 // Example: an SDAdmin viewing a blocked request still gets hide.
	 String cssClass = "hide";
	 if(request.isUserInRole("SDAdmin")&&!blockRequest)
	{
		 cssClass="";
	}

        out.write("\n<script>\n\tvar planType='");
        out.print(planType);
        // row_0 is a hidden template row. addNewApproverRow clones the given row, inserts the copy
        // right after it and renumbers; reArrangeApproverLevel then walks every row after the
        // header and template (table index 2 onward) and renames them row_1, row_2 and so on, with
        // matching cell ids and blur handlers.
        out.write("';\n\tvar currentForm=document.WorkLogForm;\n\tfunction addNextLevel(trObj)\n\t{\n \t\tvar newTrObj =  addNewApproverRow(trObj);//No I18N\n    \tremoveNextLevelValues(newTrObj);\n\t}\n\tfunction addNewAdditional()\n\t{\n\t\tdocument.getElementById(\"additionalCostTable\").style.display='';\n\t\tdocument.getElementById(\"noWorkLog\").style.display='none';\n\t\taddNextLevel(document.getElementById(\"row_0\"));\n\t\tchangeLiveOnBlur();\n\t}\n\tfunction removeNextLevelValues(newTrObj)\n\t{\n        jQuery('#'+newTrObj.id+'').find('option').remove();\n        jQuery('#'+newTrObj.id+'').find('input').val('');\n\t\tvar uniqId = parseInt(newTrObj.id.split(\"_\")[1]);\n\t\tdocument.getElementById('additionalCostAmount'+uniqId).innerHTML='0.00';\n    }\n\tfunction addNewApproverRow(thisRow)\n\t{\n       \tif( document.createElement && document.childNodes )\n       \t{\n        \tvar gUniqueRowID = parseInt(thisRow.id.split(\"_\")[1]) + 1;\n            var newElement = thisRow.cloneNode(true);\n            newElement.id = \"row_\" + gUniqueRowID;\n\t\t\tnewElement.name = \"row_\" + gUniqueRowID;\n");
        out.write("            thisRow.parentNode.insertBefore(newElement,thisRow.nextSibling);\n            reArrangeApproverLevel();\n            return newElement;\n        }\n        return null;\n\t}\n\tfunction reArrangeApproverLevel()\n\t{\n\t\t\tvar length = jQuery(\"table#additionalCostTable.tableComponent tr\").length;\t//No I18N\n        \tvar childNode = jQuery(\"table#additionalCostTable.tableComponent\").children();  //No I18N\n        \tvar j = 1;\n        \tfor(var i=2; i<length; i++)\n        \t{\n\t\t\tchildNode.children(\"tr:eq(\"+i+\")\").attr('id','row_'+j);//NO I18N\n\t\t\tchildNode.children(\"tr:eq(\"+i+\")\").attr('name','row_'+j);//NO I18N\n\t\t\tchildNode.children(\"tr:eq(\"+i+\")\").attr('style','');//NO I18N\n\t\t\tchildNode.children(\"tr:eq(\"+i+\")\").children(\"td:eq(0)\").attr('id','additionalCostDescription'+j);//NO I18N\n            childNode.children(\"tr:eq(\"+i+\")\").children(\"td:eq(0)\").attr('name','additionalCostDescription'+j);//NO I18N\n            childNode.children(\"tr:eq(\"+i+\")\").children(\"td:eq(1)\").attr('id','additionalCostQuantity'+j);//NO I18N\n            childNode.children(\"tr:eq(\"+i+\")\").children(\"td:eq(1)\").attr('name','additionalCostQuantity'+j);//NO I18N\n");
        // removePresentRow deletes the given row, or the row enclosing a given cell control, but
        // leaves a table's only row in place; it then renumbers the rows and recomputes amounts
        // with validation off, so blank cells do not stop the recalculation.
        out.write("\t\t\tchildNode.children(\"tr:eq(\"+i+\")\").children(\"td:eq(1)\").attr('onblur','calculateAddCost(this.form)');//NO I18N\n            childNode.children(\"tr:eq(\"+i+\")\").children(\"td:eq(2)\").attr('id','additionalCostPrice'+j);//NO I18N\n            childNode.children(\"tr:eq(\"+i+\")\").children(\"td:eq(2)\").attr('name','additionalCostPrice'+j);//NO I18N\n\t\t\tchildNode.children(\"tr:eq(\"+i+\")\").children(\"td:eq(2)\").attr('onblur','calculateAddCost(this.form)');//NO I18N\n            childNode.children(\"tr:eq(\"+i+\")\").children(\"td:eq(3)\").attr('id','additionalCostAmount'+j);//NO I18N\n            childNode.children(\"tr:eq(\"+i+\")\").children(\"td:eq(3)\").attr('name','additionalCostAmount'+j);//NO I18N\n                \tj++;\n        \t}\n\t}\n\tfunction removePresentRow( theRow)\n\t{\n        \ttry\n        \t{\n                \tif( document.createElement && document.childNodes )\n                \t{\t\n                        \tif( theRow.type != 'TR' )\n                        \t{\n                        \t        var thisRow = theRow.parentNode.parentNode;\n");
        out.write("                        \t        if( thisRow.parentNode.rows != undefined && thisRow.parentNode.rows.length != 1)\n                        \t        {\n                        \t                thisRow.parentNode.removeChild(thisRow);\n                        \t        }\n                        \t        else if( theRow.parentNode.rows != undefined && theRow.parentNode.rows.length != 1)\n                        \t        {\n                        \t                theRow.parentNode.removeChild(theRow);\n                        \t        }\n                        \t}\n                        \telse\n                        \t{\n                        \t        theRow.parentNode.removeChild(theRow);\n                        \t}\n                \t}\n        \t}\n        \tcatch(e)\n        \t{\n        \t//        alert(e.message); \n        \t}\n        \treArrangeApproverLevel();\n\t\t\tcalculateAddCost1(currentForm,false);\n\t}\n\tfunction getAddCost1()\n\t{\n        deleteAdditionalCost();\n        var addDesc = document.getElementById('additionalCostDescription').innerHTML;\n");
        // getAddCost1 splits the template cell texts on #----# and adds one row per piece except
        // the last. Example: Cable#----#Adapter#----# splits into Cable, Adapter and an empty
        // piece, giving row_1 and row_2; with a single piece the table stays hidden and the
        // no-data message stays shown.
        out.write("        var addQuantity = document.getElementById('additionalCostQuantity').innerHTML;\n        var addPrice = document.getElementById('additionalCostPrice').innerHTML;\n        var splitDesc= addDesc.split(\"#----#\");\n        var splitQuantity= addQuantity.split(\"#----#\");\n        var splitPrice= addPrice.split(\"#----#\");\n        if(splitDesc.length>1){\n                document.getElementById(\"noWorkLog\").style.display='none';\n                document.getElementById(\"additionalCostTable\").style.display='';\n        }\n        for(var i=1;i<splitDesc.length;i++)\n        {\n                addNextLevel(document.getElementById(\"row_\"+(i-1)));\n                var desc=\"additionalCostDescription\"+i; //No I18N\n                var quantity=\"additionalCostQuantity\"+i; //No I18N\n                var price=\"additionalCostPrice\"+i; //No I18N\n                document.getElementById(desc).innerHTML=splitDesc[i-1];\n                document.getElementById(quantity).innerHTML=splitQuantity[i-1];\n                document.getElementById(price).innerHTML=splitPrice[i-1];\n");
        // calculateAddCost1 walks additionalCostQuantity1, 2, and so on until an id is missing,
        // and sets each amount to quantity times price with two decimals, so 3 and 12.5 give
        // 37.50. With validation on, an empty quantity or price returns false before
        // calculateTotalcost runs.
        out.write("        }\n\t}\n\tfunction calculateAddCost1(form,validate)\n\t{\n        if(validate==undefined){\n                validate=true;\n        }\n        for(var i=1;(document.getElementById(\"additionalCostQuantity\"+i)!=undefined);i++)\n        {\n                var quantityName=\"additionalCostQuantity\"+i; //No I18N\n                var priceName=\"additionalCostPrice\"+i; //No I18N\n                var amountName=\"additionalCostAmount\"+i; //No I18N\n                var quantityElement=document.getElementById(quantityName);\n                var priceElement=document.getElementById(priceName);\n                if(!validate || (checkDouble1(quantityElement) && checkDouble1(priceElement))){\n               \n                        var quantity=trimAll(quantityElement.innerHTML);\n                        var price=trimAll(priceElement.innerHTML);\n                        \n                        if(quantity!=null && price !=null)\n                        {\n                                var amount=quantity*price;\n                                document.getElementById(amountName).innerHTML=amount.toFixed(2);\n");
        out.write("                        }\n                }else{\n                        return false;\n                }\n        }\n        calculateTotalcost(form);\n\t}\n\tfunction checkDouble1(val)\n\t{\n        var value=trimAll(val.innerHTML);\n        if(value==null || value==\"\")\n        {return false;}\n        return true;      \n\t}\n</script>\n<div id='ui-framework-design1'>\n\t<div class=\"ui-formheaderbg1\">\n\t\t<span class=\"floatleft\">\n\t\t\t<img src=\"images/spacer.gif\" class=\"ui-formheader-icon proj-header-icon\">\n\t\t</span>\n\t\t<span id=\"form_heading\" class=\"floatleft ui-formheader1\">");
        out.print(bnd.getString(("sdp.requests.viewworklog.title")));
        out.write("</span>\n\t</div>\n\n\t\t<div>\n\t\t\t<table width='100%' class='ui-editform' cellpadding=\"0\" cellspacing=\"0\">\n\t\t\t\t<tr class=\"ui-formspace\">\n\t\t\t\t\t<td colspan=\"4\">\n\t\t\t\t\t\t<input  type='hidden' name='associatedEntity' id=\"associatedEntity\" value='");
        // The escaped value fits safely inside the single-quoted attribute; an absent parameter
        // makes encodeAttribute return null, which the writer prints as the text null.
        out.print(encodeAttribute(associatedEntity));
        out.write("'>\n                        ");

                        // The entity id field is written only for users who hold both the
                        // SDAccountManager and the ViewWorkLog roles.
                        if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountManager") && ServiceDeskUtil.getInstance().isUserContainsRole("ViewWorkLog")){

        out.write("\n                            <input  type='hidden' name='associatedEntityID' id='associatedEntityID' value='");
        out.print(encodeAttribute(associatedEntityID));
        out.write("'>\n                        ");
}
        out.write("\n\t\t\t\t\t\t<input  type='hidden' name='chargeid' id='chargeid' >\n\t\t\t\t\t\t<input  type='hidden' name='createdtime' id='createdtime' >\n\t\t\t\t\t\t<input  type='hidden' name='createdby' id='createdby' >\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t\n                <tr>\n                \t<td width=\"15%\" class=\"ui-formlabel\">");
        out.print(bnd.getString("sdp.tasks.Owner"));
        out.write("</td>\n\t\t\t\t\t<td width=\"35%\" class=\"ui-formfield\">");
        // mspBean comes from the MSPWorkLogForm request attribute and supplies every display value
        // in this layout, so it must be present.
        out.print(mspBean.getDisp_Technicianid());
        out.write("</td>\n                    <td width=\"15%\" class=\"ui-formlabel\">&nbsp;</td>\n                    <td width=\"35%\" class=\"ui-formfield\">&nbsp;</td>\n                </tr>\n                \n                ");

                // The contract row appears only when the user may view the billing contract,
                // contracts can be changed per work log, and the plan type is exactly Charge Per
                // Hour.
                Boolean worklogLevelConversion = MSPDeskUtil.getInstance().canChangeContractAtWorklogLevel();
                if(MSPDeskUtil.getInstance().hasPermissionToViewAssociatedBillingContract() && worklogLevelConversion && "Charge Per Hour".equals(planType)){

                Long contractId = mspBean.getContractId();
                Long chargeId = mspBean.getChargeid();
                String contractName = MSPBillingUtil.getInstance().getContractNameFromContractId(contractId);

        out.write("\n\n                <tr>\n                    <td width=\"15%\" class=\"ui-formlabel\">");
        out.print(bnd.getString("msp.contract.name"));
        out.write("</td>\n                    <td width=\"35%\" class=\"ui-formfield\">");
        out.print(contractName);
        out.write("\n                    ");
 // A Billed label is added when this charge's billing status equals MSPBillingUtil.BILLED; because
 // the constant is the receiver of equals, a null status simply omits the label.
 if(MSPBillingUtil.BILLED.equals(MSPBillingUtil.getInstance().getWorkLogBillingStatus(chargeId))){
        out.write("\n                    <span class=\"label status-danger2 pr10 pl10 sb ml20\">");
        out.print(bnd.getString("msp.billing.status.billed"));
        out.write("</span>\n                    ");
}
        out.write("\n                    </td>\n                    <td width=\"15%\" class=\"ui-formlabel\">&nbsp;</td>\n                    <td width=\"35%\" class=\"ui-formfield\">&nbsp;</td>\n                </tr> \n                ");
}
        out.write("\n                \n                <tr>\n\t\t\t\t\t<td width=\"15%\" class=\"ui-formlabel \">");
        out.print(bnd.getString("sdp.common.worklogattribute.description"));
        out.write("</td>\n\t\t\t\t\t<td colspan=\"3\" class=\"ui-formfield\">");
        out.print(mspBean.getDisp_Description());
        out.write("</td>\n\t\t\t\t</tr>\n\t\t\t\t \n               \t");
 // The nonBillable radio pair is written only for Charge Per Hour plans, inside a row that stays
 // hidden through display:none.
 if("Charge Per Hour".equals(planType)){
        out.write(" \n                <tr style=\"display:none\">\n                \t<td width=\"15%\" class=\"ui-formlabel ui-mandatory\">");
        out.print(bnd.getString("sdp.msp.isnonbillable"));
        out.write("\n                    </td>\n                    <td colspan=\"3\" class=\"ui-formfield\">");
        // A true result means the radio tag asked to skip the rest of the page, so nothing more is
        // written for this request.
        if (_jspx_meth_html_005fradio_005f0(_jspx_th_html_005fform_005f1, _jspx_page_context)) {
          return;
        }
        out.write("&nbsp;<label for=\"nonBill\"> ");
        out.print(bnd.getString("sdp.admin.settings.yes"));
        out.write("</label>&nbsp;&nbsp;");
        // Same rule for the second radio button: a true result ends the request here.
        if (_jspx_meth_html_005fradio_005f1(_jspx_th_html_005fform_005f1, _jspx_page_context)) {
          return;
        }
        out.write("&nbsp;<label for=\"bill\"> ");
        out.print(bnd.getString("sdp.admin.settings.no"));
        out.write("</label>\n                    </td>\n                </tr>\n\t\t\t\t");
}
        out.write("\n                \n                <tr>\n                \t<td class=\"ui-formheader2 ui-formheader2-pos\" colspan=\"4\">");
        out.print(bnd.getString("sdp.msp.bill.timedetails"));
        out.write("</td>\n                </tr>\n                <tr class=\"ui-formspace\">\n                \t<td colspan=\"4\"></td>\n                </tr>\n                <tr>\n                \t<td width=\"15%\" class=\"ui-formlabel\">");
        out.print(bnd.getString("sdp.admin.operatinghours.workingtime.starttime"));
        out.write("</td>\n\t\t\t\t\t<td width=\"35%\" class=\"ui-formfield\">");
        out.print(mspBean.getDisp_Ts_starttime());
        out.write("</td>\n                    <td width=\"15%\" class=\"ui-formlabel\">");
        out.print(bnd.getString("sdp.admin.operatinghours.workingtime.endtime"));
        out.write("</td>\n\t\t\t\t\t<td class=\"ui-formfield\">");
        out.print(mspBean.getDisp_Ts_endtime());
        out.write("</td>\n                </tr>\n                <tr id=\"oldTotal\" class=\"act-bill\" style=\"display:none\">\n                \t<td width=\"15%\" class=\"ui-formlabel\">  ");
        out.print(bnd.getString("sdp.requests.requestcost.addnewtime"));
        // total_timespent is an empty hidden input; the visible time is the display value printed
        // right after it.
        out.write("  </td>\n\t\t\t\t\t<td width=\"35%\" class=\"ui-formfield\">\n\t\t\t\t\t\t<input type='hidden'   name='total_timespent' id='total_timespent'>");
        out.print(mspBean.getDisp_Timespent());
        out.write("\n\t\t\t\t\t</td>\n                </tr>\n                \n                \n                <tr id=\"billingDetails\" class=\"inact-bill\">\n                \t<td class=\"ui-formheader2 ui-formheader2-pos\" colspan=\"4\">");
        out.print(bnd.getString("sdp.msp.admin.contract.billingdetails"));
        out.write("</td>\n                </tr>\n                <tr class=\"ui-formspace\">\n                \t<td colspan=\"4\"></td>\n                </tr>\n                <tr id=\"opHourRow\" class=\"inact-bill\">\n                \t<td class=\"ui-formlabel alignleft\">");
        out.print(bnd.getString("sdp.msp.admin.serviceplan.operationalhours"));
        out.write("</td>\n                    <td class=\"ui-formfield\" colspan=\"3\">");
        out.print(mspBean.getOperationalHours());
        out.write("&nbsp;&nbsp;&nbsp;");
        out.print(bnd.getString("sdp.msp.bill.hours"));
        out.write("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        out.print(mspBean.getOperationalMinutes());
        out.write("&nbsp;&nbsp;&nbsp;");
        out.print(bnd.getString("sdp.msp.bill.minutes"));
        // The operational, non-operational, weekend and holiday cost spans all share this cssClass
        // and currency, so they are shown or hidden together.
        out.write("<span class=\"");
        out.print(cssClass);
        out.write("\">&nbsp;&nbsp;&nbsp;(&nbsp;<strong>");
        out.print(cost_unit);
        out.write("</strong><span id=\"operationalCost\" class=\"worklog-amt\">");
        out.print(mspBean.getOperationalCost());
        out.write("</span>&nbsp;)</span>\n                    </td>\n                </tr>\n                <tr id=\"nonOpHourRow\" class=\"inact-bill\">\n                \t<td class=\"ui-formlabel alignleft\">");
        out.print(bnd.getString("sdp.msp.admin.serviceplan.nonoperationalhours"));
        out.write("</td>\n                    <td class=\"ui-formfield\" colspan=\"3\">");
        out.print(mspBean.getNonOperationalHours());
        out.write("&nbsp;&nbsp;&nbsp;");
        out.print(bnd.getString("sdp.msp.bill.hours"));
        out.write("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        out.print(mspBean.getNonOperationalMinutes());
        out.write("&nbsp;&nbsp;&nbsp;");
        out.print(bnd.getString("sdp.msp.bill.minutes"));
        out.write("<span class=\"");
        out.print(cssClass);
        out.write("\">&nbsp;&nbsp;&nbsp;(&nbsp;<strong>");
        out.print(cost_unit);
        out.write("</strong><span id=\"nonOperationalCost\" class=\"worklog-amt\">");
        out.print(mspBean.getNonOperationalCost());
        out.write("</span>&nbsp;)</span>\n                    </td>\n                </tr>\n                <tr id=\"weekendHourRow\" class=\"inact-bill\">\n                \t<td class=\"ui-formlabel alignleft\">");
        out.print(bnd.getString("sdp.msp.admin.serviceplan.weekendhours"));
        out.write("</td>\n                    <td class=\"ui-formfield\" colspan=\"3\">");
        out.print(mspBean.getWeekendHours());
        out.write("&nbsp;&nbsp;&nbsp;");
        out.print(bnd.getString("sdp.msp.bill.hours"));
        out.write("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        out.print(mspBean.getWeekendMinutes());
        out.write("&nbsp;&nbsp;&nbsp;");
        out.print(bnd.getString("sdp.msp.bill.minutes"));
        out.write("<span class=\"");
        out.print(cssClass);
        out.write("\">&nbsp;&nbsp;&nbsp;(&nbsp;<strong>");
        out.print(cost_unit);
        out.write("</strong><span id=\"weekendCost\" class=\"worklog-amt\">");
        out.print(mspBean.getWeekendCost());
        out.write("</span>&nbsp;)</span>\n                    </td>\n                </tr>\n                <tr id=\"holidayHourRow\" class=\"inact-bill\">\n                \t<td class=\"ui-formlabel alignleft\">");
        out.print(bnd.getString("sdp.msp.admin.serviceplan.holidayhours"));
        out.write("</td>\n                    <td class=\"ui-formfield\" colspan=\"3\">");
        out.print(mspBean.getHolidayHours());
        out.write("&nbsp;&nbsp;&nbsp;");
        out.print(bnd.getString("sdp.msp.bill.hours"));
        out.write("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        out.print(mspBean.getHolidayMinutes());
        out.write("&nbsp;&nbsp;&nbsp;");
        out.print(bnd.getString("sdp.msp.bill.minutes"));
        out.write("<span class=\"");
        out.print(cssClass);
        out.write("\">&nbsp;&nbsp;&nbsp;(&nbsp;<strong>");
        out.print(cost_unit);
        out.write("</strong><span id=\"holidayCost\" class=\"worklog-amt\">");
        out.print(mspBean.getHolidayCost());
        out.write("</span>&nbsp;)</span>\n                    </td>\n                </tr>\n               \t");
        out.write("\n");
        out.write("<tr>\n");

		// Custom work log fields are listed only when the WORKLOG_ADDITIONAL / SHOW_FOR_ACCMANAGER
		// setting is on; the worklogid request parameter selects which work log's stored values
		// are read.
		if(ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("WORKLOG_ADDITIONAL", "SHOW_FOR_ACCMANAGER")){

         			 String worklogId  = request.getParameter("worklogid");						//No I18N
		     		 Vector udfVec = HdServiceDeskUtil.getInstance().getUDFieldsWithValues("WorkLog_Fields",worklogId);

		// A non-empty result must hold at least eight entries: seven parallel vectors indexed by
		// field position and a map from column name to pick list values, with entry i of each
		// vector describing the same field.
		if(!udfVec.isEmpty()) {
		   			 Vector typeVec = (Vector) udfVec.get(0);
					 Vector aliasVec = (Vector) udfVec.get(1);
					 Vector titleVec = (Vector) udfVec.get(2);
					 Vector columnVec = (Vector) udfVec.get(3);
					 Vector udfPropVec = (Vector) udfVec.get(4);
	    			 Vector fieldTypeVec = (Vector) udfVec.get(5);
	    			 Vector defaultValueVec = (Vector) udfVec.get(6);
	    			 Map colNameVsPickListValues = (Map) udfVec.get(7);

	    			 String ftype = null;
					 String aliasName = null;
					 String columnName = null;
					 String title = null;
					 String propName = null;
					 String fieldType = null;
					 String defaultValue = null;
					 int pos = 0;
					 String xalign = null;
	     			 // The field type vector decides how many fields are walked; the custom fields
	     			 // header row is written only when there is at least one field.
	     			 int siz = fieldTypeVec.size();
					 if(siz > 0) {

        out.write("\n");
        out.write("          \t<td class=\"ui-formheader2 ui-formheader2-pos\" colspan=\"4\">");
        out.print(bnd.getString("sdp.admin.leftpanel.customfields.home"));
        out.write("</td>\n");
        out.write("\t</tr>\n");
        out.write("\t<tr>\n");
         			     }

	     			 // First pass: every field except Multi Line ones, placed two per row. pos
	     			 // counts the fields already written; an even pos gives the left cell and an
	     			 // odd pos the right cell. Example: three single-line fields give rows [f1 f2]
	     			 // and [f3].
	     			 for(int i=0;i<siz;i++)
		    			 {

						 	fieldType = (String) fieldTypeVec.elementAt(i);

					    		if("Multi Line".equals(fieldType) ) { continue; }

							ftype = (String) typeVec.elementAt(i);
							aliasName = (String) aliasVec.elementAt(i);
							title = (String) titleVec.elementAt(i);
							propName = (String) udfPropVec.elementAt(i);
							columnName = (String) columnVec.elementAt(i);
							defaultValue = (String) defaultValueVec.elementAt(i);
							List pickList = (List) colNameVsPickListValues.get(columnName);
							int j = pos%2;
							if(j == 0) {
							     xalign = "left";
							} else {
							     xalign = "right";
							}
							pos++;

        out.write("\n");
        out.write("\t\t<td class=\"ui-formlabel\" width=\"15%\">");
        out.print(aliasName);
        out.write("</td>\n");
        out.write("\t\t<td class=\"ui-formfield\" >\n");
        out.write("\t\t\t");
        // The text shown for each field is the entry at the same index in defaultValueVec.
        out.print(defaultValue);
        out.write("\t\n");
        out.write("\t\t</td>\n");
        out.write("\t\n");
				   // Closing the row after each right-hand field keeps every row at two
				   // label/value pairs, which matches the four-column table.
				   if(xalign.equals("right")) {

        out.write(" \n");
        out.write("\t</tr>\n");
        out.write("\t<tr> \n");
         } }

        // Closes the row left open by the first pass and writes an empty row before the multi-line
        // fields start.
        out.write("\n");
        out.write("\t</tr>\n");
        out.write("\t<tr>\n");
        out.write("\t</tr>\n");
        out.write("\t<tr>\n");
         // Second pass: only Multi Line fields. pos keeps counting from the first pass, so an even
         // count starts a new row before the field and an odd count places the field in the
         // current row. Example: after two single-line fields pos is 2, so the first multi-line
         // field opens a fresh row.
         for(int i=0;i<siz;i++)
		     {
				fieldType = (String) fieldTypeVec.elementAt(i);
					if(!("Multi Line".equals(fieldType)) ) { continue; }

				ftype = (String) typeVec.elementAt(i);
				aliasName = (String) aliasVec.elementAt(i);
				title = (String) titleVec.elementAt(i);
				propName = (String) udfPropVec.elementAt(i);
				columnName = (String) columnVec.elementAt(i);
				defaultValue = (String) defaultValueVec.elementAt(i);
				String xxalign = "left";
					if(pos%2 == 0) {
					xxalign = "left";

        out.write("\n");
        out.write("\t</tr>\n");
        out.write("\t<tr>\t\n");
         }
				   else{
						xxalign = "right";
					}
			 	pos++;
        out.write("\n");
        out.write("\t\t<td class=\"ui-formlabel\" width=\"15%\" >");
        out.print(aliasName);
        out.write(" </td>\n");
        out.write("  \t\t<td class=\"ui-formfield\">");
        out.print(defaultValue);
        out.write("\n");
        out.write("\t\t</td>\n");
         } }  }

        out.write("                           \n");
        out.write("        </tr>\n\n");
        // The cost table starts hidden while the no-data message shows; the client script swaps
        // them as soon as at least one cost row exists.
        out.write(" \n                <tr id=\"additionalCostRow1\">\n                \t<td class=\"ui-formheader2 ui-formheader2-pos\" colspan=\"4\">");
        out.print(bnd.getString("sdp.msp.bill.additional.cost"));
        out.write("</td>\n                </tr>\n                <tr id=\"additionalCostRow2\">\n                \t<td colspan=\"4\">\n\t\t\t\t\t\t<div id=\"noWorkLog\" class=\"ui-tablelist-nodata\">\n                        \t<div class=\"innner\">\n                                ");
        out.print(bnd.getString("sdp.msp.bill.noadditional.cost"));
        out.write("\n                        \t</div>\n                \t\t</div>\n                    \t<div id=\"ui-tablelist1\">\n                        \t<table id=\"additionalCostTable\" class=\"tableComponent\" style=\"display:none\" cellspacing=\"1\" cellpadding=\"0\">\n                            <tr>\n                            \t<th class=\"tableHeader\" width=\"140\"><span class=\"inner\"><b>");
        out.print(bnd.getString("sdp.common.item"));
        out.write("</b></span></th>\n                                <th class=\"tableHeader\" width=\"100\"><span class=\"inner\"><b>");
        out.print(bnd.getString("sdp.purchase.receiveItems.Pview.quantity"));
        out.write("</b></span></th>\n                                <th class=\"tableHeader\" width=\"130\"><span class=\"inner\"><b>");
        out.print(bnd.getString("sdp.purchase.addNew.itemLI.price"));
        out.write("</b></span></th>\n                                <th width=\"100\" class=\"tableHeader\"><span class=\"inner\"><b>");
        out.print(bnd.getString("sdp.reportcols.mod2.amount"));
        // The three template cells receive the server's #----#-joined description, quantity and
        // price strings, which getAddCost1 splits into visible rows.
        out.write("</b></span></th>\n                                <th></th>\n                            </tr>\n                            <tr onmouseout=\"rowHighlightOFF(this)\" onmouseover=\"rowHighlightON(this)\" class=\"normal\" style=\"display:none\" rowId=\"0\" name=\"row_0\" id=\"row_0\">\n                            \t<td id=\"additionalCostDescription\" class=\"evenrow\">");
        out.print(mspBean.getAdditionalCostDescription());
        out.write("</td>\n                                <td id=\"additionalCostQuantity\" class=\"evenrow\">");
        out.print(mspBean.getAdditionalCostQuantity());
        out.write("</td>\n                                <td id=\"additionalCostPrice\" class=\"evenrow\">");
        out.print(mspBean.getAdditionalCostPrice());
        out.write("</td>\n                                <td class=\"evenrow\" id=\"additionalCostAmount\" name=\"additionalCostAmount\">0.00</td>\n                                <td class=\"evenrow\"></td>\n                            </tr>\n                            </table>\n                        </div>\n                    </td>\n                </tr>\n\t               \n                <tr id=\"chargeTotal\">\n                \t<td colspan=\"4\">\n                    \t<div id=\"TotalCharge_Timespent\" class=\"mtop20\" style=\"display: block;\">\n                            <div class=\"floatleft alignright\">\n                                    <div class=\"proj-timesheet-total\">");
        out.print(bnd.getString("sdp.msp.bill.totaltimetaken"));
        out.write("</div>\n                                </div>\n                                <div class=\"floatleft proj-timesheetcnt\">\n                                    <div class=\"proj-timesheet-count\"><span id=\"chargeHours\">");
        out.print(mspBean.getChargeHours());
        out.write("</span>");
        out.print(bnd.getString("sdp.msp.bill.hrs"));
        out.write(" <span id=\"chargeMinutes\">");
        out.print(mspBean.getChargeMinutes());
        out.write("</span> ");
        out.print(bnd.getString("sdp.msp.bill.mins"));
        out.write(" </div>\n                            </div>\n\t\t\t");
 // Total charges appear only when MSPBillingUtil allows the user to view total cost; writing 40
 // emits the opening parenthesis before the currency.
 if(MSPBillingUtil.getInstance().isAllowedToViewTotalCost()){
        out.write("\n                       <div id=\"totalWorkLogCost\">\n                                <div class=\"floatleft alignright mleft40\">\n                                    <div class=\"proj-timesheet-total\">");
        out.print(bnd.getString("sdp.msp.bill.totalcharges"));
        out.write(40);
        out.print(cost_unit);
        out.write(")</div>\n                                </div>\n                                <div class=\"floatleft\">\n                                    <div id=\"totalCost\" name=\"totalCost\" class=\"proj-timesheet-count\">");
        out.print(mspBean.getTotalCost());
        out.write("</div>\n                            </div></div>");
}
        out.write("\n\t\t\t\t\t\t\t<input type=\"hidden\" Id=\"serviceCost\" name=\"serviceCost\" value=");
        out.print(mspBean.getServiceCost());
        // The submit button sits inside a hidden label, so the visible control is Back, which
        // calls cancelWorkLogForm; the submitaction value AddNew goes along with any submission.
        out.write(">\n                            <div class=\"clear\"></div>\n                        </div>\n                    </td>\n                </tr>\n                \n                <tr height=\"50\">\n                \t<td colspan=\"4\"></td>\n                </tr>\n\t\t\t\t<tr class=\"ui-formspace-submit\">\n\t\t\t\t\t<td colspan=\"4\"></td>\n\t\t\t\t</tr>\n\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"ui-formsubmit\" colspan=\"4\">\n\t\t\t\n\t\t\t\t\t\t<input type='hidden' name='submitaction' value='AddNew'>\n\n\t\t\t\t\t\t<label style=\"display:none\"><input type='submit' title=\"");
        out.print(bnd.getString("sdp.project.tootip.addworklog"));
        out.write("\" id='addWorkLogButton' class='ui-button-submit1' value=\"");
        out.print(bnd.getString("sdp.common.save"));
        out.write("\" name='submitbutton'>\n\t\t\t\t\t\t</label>\n\n\t\t\t\t\n\t\t\t\t\t\t<label class=\"ui-button1\"><input type=\"button\" value=\"");
        out.print(bnd.getString("sdp.common.back"));
        out.write("\" onclick=\"cancelWorkLogForm()\" title=\"");
        out.print(bnd.getString("ae.contract.details.backToList"));
        out.write("\"></label>\n\t\t\t\t\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\n\t\t\t</table>\n\t    \n\t    </div>\n</div>\n<script>\n\t\tvar overRideOH='';\n        var overRideWeekends='';\n        var overRideHolidays='';\n        ");

        // Each of the three client variables starts empty and becomes none when the matching
        // getDifferentialHours flag is false.
        if(!wLogDetails.getDifferentialHours("overRideOH")){

        out.write("\n                overRideOH='none';//No I18N\n        ");
}

        if(!wLogDetails.getDifferentialHours("isOverRideWeekends")){

        out.write("\n                overRideWeekends='none';//No I18N\n        ");
}

        if(!wLogDetails.getDifferentialHours("isOverRideHolidays")){

        out.write("\n                overRideHolidays='none';//No I18N\n        ");
}
        // Order matters on the client: getAddCost1 must build the cost rows from the template
        // before calculateAddCost1 computes amounts, since the calculation walks only rows that
        // already exist.
        out.write("\n\t\tshowUI();\n        getAddCost1();\n        calculateAddCost1(currentForm);\n        ");
 // Any exception while reading the plan's allowTechAddCharges option is swallowed and leaves the
 // additional cost section visible; the section is hidden only when the option reads false.
 try {if(!wLogDetails.getServicePlanDetails().getAdditionalOption("allowTechAddCharges")) {

        out.write("\n                hideAdditionalcost();\n            ");
} }catch(Exception e){}
        out.write("\n</script>\n");
        out.write("\n                ");
 }else{

        out.write("\n                \t");
        out.write('\n');
// Plain layout: the currency and the per-hour cost permission come from CommonUtil instead of the
// billing utilities used in the other branch.
String cost_unit = CommonUtil.getInstance().getCostUnit();
boolean isAllowedToViewCost = CommonUtil.getInstance().isAllowedToViewCostPerHour();
	String associatedEntity = request.getParameter("associatedEntity");

        out.write("\n\n<div id='ui-framework-design1'>\n\t\t<div class=\"ui-formheaderbg1\">\n\t\t\t<span class=\"floatleft\">\n\t\t\t\t<img src=\"images/spacer.gif\" class=\"ui-formheader-icon proj-header-icon\">\n\t\t\t</span>\n\t\t\t<span id=\"form_heading\" class=\"floatleft ui-formheader1\">");
        out.print(bnd.getString("sdp.requests.viewworklog.title"));
        out.write("</span>\n\t\t</div>\n\t\t<div>\n\t\t\t<table width='100%' class='ui-editform' cellpadding=\"0\" cellspacing=\"0\">\n\t\t\t\t<tr class=\"ui-formspace\">\n\t\t\t\t\t<td colspan=\"4\">\n\t\t\t\t\t\t<input  type='hidden' name='associatedEntity' id=\"associatedEntity\" value='");
        out.print(encodeAttribute(associatedEntity));
        out.write("'>\n\t\t\t\t\t\t");

						// As in the billing layout, the entity id field is written only for users
						// holding both roles; here the parameter is read inside the role check.
						if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountManager") && ServiceDeskUtil.getInstance().isUserContainsRole("ViewWorkLog")){
							String associatedEntityID = request.getParameter("associatedEntityID");

        out.write("\n\t\t\t\t\t\t    <input  type='hidden' name='associatedEntityID' id='associatedEntityID' value='");
        out.print(encodeAttribute(associatedEntityID));
        out.write("'>\n\t\t\t\t\t\t");
}
        out.write("\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td width=\"15%\" class=\"ui-formlabel\">");
        out.print(bnd.getString("sdp.tasks.Owner"));
        out.write("</td>\n\t\t\t\t\t<td width=\"35%\" class=\"ui-formfield\">");
        // All display values in this layout come from the WorkLogForm bean read before the form
        // opened.
        out.print( bean.getDisp_Technicianid());
        out.write("</td>\n\t\t\t\t\t<td width=\"15%\" class=\"ui-formlabel\">");
        out.print(bnd.getString("sdp.admin.operatinghours.workingtime.starttime"));
        out.write("</td>\n\t\t\t\t\t<td width=\"35%\" class=\"ui-formfield\">");
        out.print(bean.getDisp_Ts_starttime());
        out.write("</td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td width=\"15%\" class=\"ui-formlabel\">  ");
        out.print(bnd.getString("sdp.requests.requestcost.addnewtime"));
        out.write("  </td>\n\t\t\t\t\t<td width=\"35%\" class=\"ui-formfield\">\n\t\t\t\t\t\t<input type='hidden'   name='total_timespent' id='total_timespent'>");
        out.print(bean.getDisp_Timespent());
        out.write("&nbsp;\n\t\t\t\t\t</td>\n\t\t\t\t\t<td width=\"15%\" class=\"ui-formlabel\">  ");
        out.print(bnd.getString("sdp.admin.operatinghours.workingtime.endtime"));
        out.write("  </td>\n\t\t\t\t\t<td class=\"ui-formfield\">");
        out.print(bean.getDisp_Ts_endtime());
        out.write("</td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td width=\"15%\" class=\"ui-formlabel \">  ");
        out.print(bnd.getString("sdp.common.worklogattribute.other_charge"));
        // Writes a space and an opening parenthesis, so the currency appears in parentheses after
        // the label.
        out.write(32);
        out.write(40);
        out.print(cost_unit);
        out.write(") </td>\n\t\t\t\t\t<td class=\"ui-formfield\">");
        out.print(bean.getDisp_Other_charge());
        out.write("</td>\n\t\t\t\t\t");
 // Without per-hour cost permission the right half of this row stays empty, and the total and
 // technician charge rows below are left out.
 if(isAllowedToViewCost){
        out.write("\n\t\t\t\t\t\t<td width=\"15%\" class=\"ui-formlabel\" name='viewTechCost'>\n\t\t\t\t\t\t\t");
        out.print(bnd.getString("sdp.requests.requestcost.addnewperhourcost"));
        out.write(32);
        out.write(40);
        out.print(cost_unit);
        out.write(")\n\t\t\t\t\t\t</td>\n\t\t\t\t\t\t<td class=\"ui-formfield\" name='viewTechCost'>\n\t\t\t\t\t\t\t<input name=\"COSTPERHOUR\" id=\"COSTPERHOUR\" type=\"text\" class=\"ui-forminput fontgray \"  readonly='true' >\n\t\t\t\t\t\t</td>\n\t\t\t\t\t");
 }
        out.write("\n\t\t\t\t\t\n\t\t\t\n\t\t\t\t</tr>\n\n\t\t\t\t");
 if(isAllowedToViewCost){
        out.write("     \n\t\t\t\t\t<tr name='viewTechCost'>\n\t\t\t\t\t\t<td width=\"15%\" class=\"ui-formlabel \">");
        out.print(bnd.getString("sdp.common.worklogattribute.total_charge"));
        out.write(32);
        out.write(40);
        out.print(cost_unit);
        out.write(") </td>\n\t\t\t\t\t\t<td width=\"35%\" class=\"ui-formfield\">");
        out.print(bean.getDisp_Total_charge());
        out.write("</td>\n\t\t\t\t\t\t<td width=\"15%\" class=\"ui-formlabel \"> ");
        out.print(bnd.getString("sdp.common.worklogattribute.tech_charge"));
        out.write(40);
        out.print(cost_unit);
        out.write(") </td>\n\t\t\t\t\t\t<td class=\"ui-formfield\">");
        out.print(bean.getDisp_Tech_charge());
        out.write("</td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td width=\"15%\" class=\"ui-formlabel \"></td>\n\t\t\t\t\t\t<td width=\"35%\"><span class=\"fontgray alignLeft\">(");
        out.print(bnd.getString("sdp.timenetry.totalcal"));
        out.write(")</span></td>\n\t\t\t\t\t\t<td width=\"15%\" class=\"ui-formlabel\"></td>\n\t\t\t\t\t\t<td class=\"ui-formfield\"><span class=\"fontgray alignLeft\" >   ( ");
        out.print(bnd.getString("sdp.requests.requestcost.addnewtechcostnotes"));
        out.write(" )  </span></td>\n\t\t\t\t\t</tr>   \n\t\t\t\t");
 }
        out.write("\n\t\t\t\t<tr>\n\t\t\t\t\t<td width=\"15%\" class=\"ui-formlabel \">\t");
        out.print(bnd.getString("sdp.common.worklogattribute.description"));
        out.write("\t</td>\n\t\t\t\n\t\t\t\t\t<td colspan=\"3\" class=\"ui-formfield\">");
        out.print(bean.getDisp_Description());
        out.write("</td>\n\t\t\t\t</tr>   \n\t\t\t\t");
        out.write("\n");
        out.write("<tr>\n");

		// Same custom-field listing as in the billing layout, with the same row and pos rules; a
		// change to one copy has to be made in the other as well.
		if(ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("WORKLOG_ADDITIONAL", "SHOW_FOR_ACCMANAGER")){

         			 String worklogId  = request.getParameter("worklogid");						//No I18N
		     		 Vector udfVec = HdServiceDeskUtil.getInstance().getUDFieldsWithValues("WorkLog_Fields",worklogId);

		if(!udfVec.isEmpty()) {
		   			 Vector typeVec = (Vector) udfVec.get(0);
					 Vector aliasVec = (Vector) udfVec.get(1);
					 Vector titleVec = (Vector) udfVec.get(2);
					 Vector columnVec = (Vector) udfVec.get(3);
					 Vector udfPropVec = (Vector) udfVec.get(4);
	    			 Vector fieldTypeVec = (Vector) udfVec.get(5);
	    			 Vector defaultValueVec = (Vector) udfVec.get(6);
	    			 Map colNameVsPickListValues = (Map) udfVec.get(7);

	    			 String ftype = null;
					 String aliasName = null;
					 String columnName = null;
					 String title = null;
					 String propName = null;
					 String fieldType = null;
					 String defaultValue = null;
					 int pos = 0;
					 String xalign = null;
	     			 int siz = fieldTypeVec.size();
					 if(siz > 0) {

        out.write("\n");
        out.write("          \t<td class=\"ui-formheader2 ui-formheader2-pos\" colspan=\"4\">");
        out.print(bnd.getString("sdp.admin.leftpanel.customfields.home"));
        out.write("</td>\n");
        out.write("\t</tr>\n");
        out.write("\t<tr>\n");
         			     }

	     			 for(int i=0;i<siz;i++)
		    			 {

						 	fieldType = (String) fieldTypeVec.elementAt(i);

					    		if("Multi Line".equals(fieldType) ) { continue; }

							ftype = (String) typeVec.elementAt(i);
							aliasName = (String) aliasVec.elementAt(i);
							title = (String) titleVec.elementAt(i);
							propName = (String) udfPropVec.elementAt(i);
							columnName = (String) columnVec.elementAt(i);
							defaultValue = (String) defaultValueVec.elementAt(i);
							List pickList = (List) colNameVsPickListValues.get(columnName);
							int j = pos%2;
							if(j == 0) {
							     xalign = "left";
							} else {
							     xalign = "right";
							}
							pos++;

        out.write("\n");
        out.write("\t\t<td class=\"ui-formlabel\" width=\"15%\">");
        out.print(aliasName);
        out.write("</td>\n");
        out.write("\t\t<td class=\"ui-formfield\" >\n");
        out.write("\t\t\t");
        out.print(defaultValue);
        out.write("\t\n");
        out.write("\t\t</td>\n");
        out.write("\t\n");
				   if(xalign.equals("right")) {

        out.write(" \n");
        out.write("\t</tr>\n");
        out.write("\t<tr> \n");
         } }

        out.write("\n");
        out.write("\t</tr>\n");
        out.write("\t<tr>\n");
        out.write("\t</tr>\n");
        out.write("\t<tr>\n");
         for(int i=0;i<siz;i++)
		     {
				fieldType = (String) fieldTypeVec.elementAt(i);
					if(!("Multi Line".equals(fieldType)) ) { continue; }

				ftype = (String) typeVec.elementAt(i);
				aliasName = (String) aliasVec.elementAt(i);
				title = (String) titleVec.elementAt(i);
				propName = (String) udfPropVec.elementAt(i);
				columnName = (String) columnVec.elementAt(i);
				defaultValue = (String) defaultValueVec.elementAt(i);
				String xxalign = "left";
					if(pos%2 == 0) {
					xxalign = "left";

        out.write("\n");
        out.write("\t</tr>\n");
        out.write("\t<tr>\t\n");
         }
				   else{
						xxalign = "right";
					}
			 	pos++;
        out.write("\n");
        out.write("\t\t<td class=\"ui-formlabel\" width=\"15%\" >");
        out.print(aliasName);
        out.write(" </td>\n");
        out.write("  \t\t<td class=\"ui-formfield\">");
        out.print(defaultValue);
        out.write("\n");
        out.write("\t\t</td>\n");
         } }  }

        out.write("                           \n");
        out.write("        </tr>\n\n");
        out.write("  \n\t\t\t\t<tr class=\"ui-formspace-submit\">\n\t\t\t\t\t<td colspan=\"4\"></td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"ui-formsubmit\" colspan=\"4\">\n\t\t\t\t\t\t<input type='hidden' name='submitaction' value='AddNew'>\n\t\t\t\t\t\t<label style=\"display:none\"><input type='submit' title=\"");
        out.print(bnd.getString("sdp.project.tootip.addworklog"));
        out.write("\" id='addWorkLogButton' class='ui-button-submit1' value=\"");
        out.print(bnd.getString("sdp.common.save"));
        out.write("\" name='submitbutton'>\n\t\t\t\t\t\t</label>\n\t\t\t\t\t\t<label class=\"ui-button1\"><input type=\"button\" value=\"");
        out.print(bnd.getString("sdp.common.back"));
        out.write("\" onclick=\"cancelWorkLogForm()\" title=\"");
        out.print(bnd.getString("ae.contract.details.backToList"));
        out.write("\"></label>\n\t\t\t\t\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t    </div>\n</div>\n");
        out.write("\n                ");
}
          out.write("\n        ");
          // The body loop exits unless the tag returns EVAL_BODY_AGAIN.
          int evalDoAfterBody = _jspx_th_html_005fform_005f1.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // SKIP_PAGE from the form end tag stops the page before the closing markup and the
      // parent-copy script are written; the tag is returned to the pool on both paths.
      if (_jspx_th_html_005fform_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fhtml_005fform.reuse(_jspx_th_html_005fform_005f1);
        return;
      }
      _005fjspx_005ftagPool_005fhtml_005fform.reuse(_jspx_th_html_005fform_005f1);
      // Copies the rendered WorkLogForm_DIV markup into the parent element chosen earlier, if that
      // element exists. Script elements set through innerHTML do not run, so the text of each
      // script is then evaluated in the parent window.
      out.write("\t\n</div> <!--WorkLogForm_DIV ends..-->\n\t\t\t\t\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t</div>\n\t\n\t<script>\n\t\t// load the details in the parent page..\n\t\tif(parent.document.getElementById(\"");
      out.print(parentDiv);
      out.write("\")){\n\t\t\tparent.document.getElementById(\"");
      out.print(parentDiv);
      out.write("\").innerHTML = document.getElementById(\"WorkLogForm_DIV\").innerHTML;\n\t\t}\n\n\t\tvar resDetails = document.getElementById('WorkLogForm_DIV').getElementsByTagName('script');\n        \tfor(i=0;i<resDetails.length;i++){\n                \tvar scr=resDetails[i].innerHTML;\n                \tparent.eval(scr);\n        \t}\n\t</script>\n\n<table>\n\t<tr>\n\t\t<td>\n\t\t\t<script>\n\t\t\t\tparent.scrollToElement(parent.jQuery('#WorkLogForm'),600);//No I18N\n\t\t\t</script>\n\t\t</td>\n\t</tr>\n</table>\n\t</body>\n</html>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException only ends the page quietly; any other throwable first discards buffered
      // output that has not been flushed and is then handed to the page context's error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, early returns included, so the page context always goes back to the
      // factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Escapes the five characters that can end or change a quoted HTML attribute value; every other
   * character is copied unchanged. Example: a'b&c becomes a&#39;b&amp;c. Null input returns null.
   */
  private static String encodeAttribute(String value) {
    if (value == null) {
      return null;
    }
    // Starts at the input length, since escaping can only make the text longer.
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Writes the Yes radio (value true, id nonBill, matching the label for=nonBill) for the
   * nonBillable property under the given form tag; it returns true only when the tag asks to skip
   * the rest of the page, so the caller can stop writing.
   */
  private boolean _jspx_meth_html_005fradio_005f0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_005fform_005f1, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:radio
    org.apache.struts.taglib.html.RadioTag _jspx_th_html_005fradio_005f0 = (org.apache.struts.taglib.html.RadioTag) _005fjspx_005ftagPool_005fhtml_005fradio.get(org.apache.struts.taglib.html.RadioTag.class);
    _jspx_th_html_005fradio_005f0.setPageContext(_jspx_page_context);
    _jspx_th_html_005fradio_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_005fform_005f1);
    _jspx_th_html_005fradio_005f0.setProperty("nonBillable");
    _jspx_th_html_005fradio_005f0.setOnclick("javascript:switchBillable();");
    _jspx_th_html_005fradio_005f0.setValue("true");
    _jspx_th_html_005fradio_005f0.setStyleId("nonBill");
    // The radio has no body, so only the end tag result decides whether the page continues.
    int _jspx_eval_html_005fradio_005f0 = _jspx_th_html_005fradio_005f0.doStartTag();
    if (_jspx_th_html_005fradio_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fradio.reuse(_jspx_th_html_005fradio_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fradio.reuse(_jspx_th_html_005fradio_005f0);
    return false;
  }

  /**
   * Counterpart of the Yes radio: same property and click handler, but value false and id bill,
   * matching the label for=bill written after it; the return value has the same meaning.
   */
  private boolean _jspx_meth_html_005fradio_005f1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_005fform_005f1, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:radio
    org.apache.struts.taglib.html.RadioTag _jspx_th_html_005fradio_005f1 = (org.apache.struts.taglib.html.RadioTag) _005fjspx_005ftagPool_005fhtml_005fradio.get(org.apache.struts.taglib.html.RadioTag.class);
    _jspx_th_html_005fradio_005f1.setPageContext(_jspx_page_context);
    _jspx_th_html_005fradio_005f1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_005fform_005f1);
    _jspx_th_html_005fradio_005f1.setProperty("nonBillable");
    _jspx_th_html_005fradio_005f1.setOnclick("javascript:switchBillable();");
    _jspx_th_html_005fradio_005f1.setValue("false");
    _jspx_th_html_005fradio_005f1.setStyleId("bill");
    int _jspx_eval_html_005fradio_005f1 = _jspx_th_html_005fradio_005f1.doStartTag();
    if (_jspx_th_html_005fradio_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fradio.reuse(_jspx_th_html_005fradio_005f1);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fradio.reuse(_jspx_th_html_005fradio_005f1);
    return false;
  }
}
