/*
 * Renders the first step of a two-step summary report wizard: an HTML page with one multi-select
 * list of available sub-reports and one of chosen sub-reports, plus Next and Exit controls.
 * _jspInit creates four Struts tag handler pools and _jspDestroy releases them, while each
 * _jspService call borrows handlers from those pools and hands every one back with reuse before
 * moving on or returning. A request first reads the user and application JSON details, then writes
 * the shared script, style and configuration block only when the request attribute JS_CSS_LOADED
 * is absent, and sets that attribute afterwards. The two lists come from the request attributes
 * sub_reports, a map from id to label key, and selected_sub_reports, a list of ids; an id found in
 * the selected list is left out of the available list.
 */
package org.apache.jsp.reports;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.reports.utils.ReportUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Servlet for the page; the container calls _jspInit once, then _jspService for each request, then
 * _jspDestroy when it unloads the page.
 */
public final class SummaryFilterPage_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared by all instances; it hands out the per-request page context in _jspService and takes it
   * back in the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a recorded modification value, so the container can tell
   * when one of the two fragments has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * One pool per tag and attribute combination; a handler taken from a pool is configured, run and
   * returned with reuse, never kept across requests.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_presentstring_scope_name_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_iterate_name_id;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_definestring_property_name_id_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_writestring_property_name_nobody;

  /**
   * Set once in _jspInit; these two fields are not read by any method shown.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Must run before any request, because _jspService and both write helpers call get on these
   * pools and would fail on a null pool.
   */
  public void _jspInit() {
    _jspx_tagPool_presentstring_scope_name_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_iterate_name_id = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_definestring_property_name_id_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_writestring_property_name_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pooled handlers; no request may use the pools after this.
   */
  public void _jspDestroy() {
    _jspx_tagPool_presentstring_scope_name_nobody.release();
    _jspx_tagPool_iterate_name_id.release();
    _jspx_tagPool_definestring_property_name_id_nobody.release();
    _jspx_tagPool_writestring_property_name_nobody.release();
  }

  /**
   * Writes the head, the shared includes, the two list boxes and the footer controls in that
   * order, all inside one try so any failure reaches the error handling at the end.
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
      // Session creation is enabled, the buffer is 8192 bytes and auto-flush is on; while output
      // is still in the buffer, the catch block can discard it before showing an error.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

    // sdp_user_obj supplies the user's id, type, login name, account and text direction; both
    // objects are later serialised into the page for client script.
    JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
    JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
    sdp_app_obj.getBoolean("IS_MSP");
    XSSEncoder xssEncoder =XSSEncoder.getInstance();

	String loginname = null;
	Long accountID = null;
	Long userID = null;
	String utype = null;
	Long sdUserId = null;
	String sdUserType = null;
	String userType = null;
	String isFirstLogin = (String) session.getAttribute("isFirstLogin");
	HeaderAccount mspHeaderAcc = null;
	// org.json getters throw when a key is missing, and the empty catch keeps whatever was
	// assigned before the throw; with USERTYPE missing, for example, sdUserId is set but
	// loginname, accountID and userType stay null.
	try
	{
	  sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
	  sdUserType = sdp_user_obj.getString("USERTYPE");
	  loginname = sdp_user_obj.getString("LOGINNAME");
	  accountID = sdp_user_obj.getLong("ACCOUNT_ID");
	  userID = sdUserId;
	  utype = sdUserType;
	  userType = utype;

	}
	catch(Exception ex)
	{
	}
    // The literal comes first, so a null userType simply fails the test instead of throwing.
    if("technician".equalsIgnoreCase(userType)){
  	  // Adding license details here puts them into the sdp_app JSON that is written to
  	  // parent.sdp_app further down.
  	  sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
  	}

  SDRequestWrapper sdarequest = new SDRequestWrapper(request);
  SDResourceBundle bnd = new SDResourceBundle(request);
  boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
  String buildNum = SDDataManager.getInstance().getBuildNumber();
  ServiceDeskUtil.getSDAuthorizationUtil();
  String tabNameForCss = (String)request.getAttribute("tabName");
  String isNewPage = (String)request.getAttribute("isNewPage");
  String fromIframe = (String)request.getAttribute("fromIframe");
  ResourcesUtil.getInstance().getLocale(request);
  // Not inside the try above, so a missing DIRECTION key throws straight to the outer catch and
  // the page renders only its error output.
  String clientDirection = sdp_user_obj.getString("DIRECTION");
  // The attribute is set at the end of this block, so any page already run in the same request
  // that set it suppresses the whole block, and the shared includes are written at most once per
  // request.
  if(request.getAttribute("JS_CSS_LOADED") == null){
  	  
  	    // With an MSP license, three extra scripts, a direction-specific stylesheet and real
  	    // configuration values are written; otherwise the three client variables get fixed
  	    // defaults (mandatory on-hold schedule true, topic groups false).
  	    if(ServiceDeskUtil.getInstance().isMSPLicense()){
  		// A Boolean object is printed as it is, so a null config value becomes the JavaScript
  		// literal null in the page.
  		Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");//No I18N
  		Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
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
  	// Matches only the exact upper-case value RTL; any other value, including rtl, takes the
  	// left-to-right stylesheet.
  	if(clientDirection.equals("RTL")){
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
		out.print(onholdScheduleMandatory);
		out.write(";\nvar isTopicGroupEnabled = ");
		out.print(topicGroupEnabled);
		out.write(";\nvar isMSP = true; </script>\n    ");
  		} else {
		out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
  	}
		out.write("\n    <!-- CWF START -->\n    ");
		out.write('\n');
		out.write('\n');
		out.write('\n');
		out.write('\n');
		// Unlike the other includes, the build number here is the bare query string without a
		// build= name.
		out.write("\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
		out.print(buildNum);
		out.write("\"></script>\n");

/**
	This is to print required scripts for this logger....
**/


java.util.logging.Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
// The level of the parent logger is printed into curLevStr; the client loop maps a name to its
// number, so WARNING gives curLev 900, while a null level prints as null, matches nothing and
// leaves the default 800.
java.util.logging.Level curLev = defLogger.getParent().getLevel();
Long userIDCl = null;

// The id comes from the current credential when there is one; only without a credential is the
// USERID request parameter consulted.
Credential cred = AuthUtil.getUserCredential();
if (cred != null)
{
    userIDCl = cred.getUserId();
}
else
{
    String user = request.getParameter("USERID");
    // Blank values, the literal "null" and values containing '@' are ignored and leave userIDCl
    // null. Anything else that does not parse as a long also leaves it null.
    if (user != null && !user.equals("") && !user.equals("null") && !user.contains("@"))
    {
        // For example USERID=42 yields 42 and USERID=abc yields null; the value is later printed
        // bare, so null becomes the JavaScript literal null.
        try { userIDCl = new Long(user); } catch (NumberFormatException e) {}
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
		// encodeJS keeps the value valid inside the single-quoted JavaScript string it is written
		// into.
		out.print(xssEncoder.encodeJS(isNewPage));
		out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
		// The system property is printed twice into quoted strings; when it is unset both strings
		// read null, neither comparison holds and enableEncoding stays true.
		out.print( System.getProperty("disable.xss.encode"));
		out.write("' == \"false\" || '");
		out.print( System.getProperty("disable.xss.encode"));
		out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
		// Printed as a bare JavaScript expression with no quotes; a missing attribute prints null,
		// which makes the following null check false.
		out.print(fromIframe);
		out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
		out.print(buildNum);
		out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
		out.print(buildNum);
		out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
		// The JSON is turned into a string and JS-encoded, so it survives inside the single-quoted
		// literal that JSON.parse reads in the browser.
		out.print( XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
		out.write("');\n    parent.sdp_app= JSON.parse('");
		out.print( XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
		out.write("');\n    var isCMDB = '");
		out.print(isCMDBEnabled);
		// Both client calls take the context path, locale, build number and direction from the
		// objects just parsed, so these lines must come after the two JSON.parse lines.
		out.write("';\n        includeSDPStyle('");
		out.print(request.getContextPath());
		out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
		out.print(request.getContextPath());
		out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
		// Set only after every shared include has been written, so a failure part way through
		// leaves the attribute unset.
		request.setAttribute("JS_CSS_LOADED", "true");
				    }
					// Written on every request whatever the guard decided, and only takes effect
					// when jQuery is present; formToJSON turns repeated field names into arrays,
					// so two fields a=1 and a=2 give {a:["1","2"]}.
					out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
					// sortSelectBox removes the options with values -1 and empty, sorts the rest
					// case-insensitively, puts back the empty-value option and then the -1 option
					// ahead of the sorted ones, and selects the first option.
					out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
		// The integration script is included only when the Assets module is on, the integration
		// settings are enabled and the build is not an asset-only build; all three must hold.
		if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){
		out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
		out.print(buildNum);
		out.write("\"></script>\n");
		}
		out.write('\n');
		out.write('\n');
		out.write("\n<title>");
		// The product name is HTML-encoded because it is placed as text inside the title element.
		out.print(xssEncoder.encodeHTML(SDDataManager.getInstance().getProductName(request)));
		out.write("</title>\n\n");

  	// Used to build the property key userId plus _reportName; a null id gives the key
  	// null_reportName.
  	Long userId = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
  String disp = null;
  String subReportName = null;
  // A null list means nothing is chosen yet, so every sub-report stays in the available list and
  // the chosen list is empty.
  ArrayList selectedSubReports = (ArrayList)request.getAttribute("selected_sub_reports");
  HashMap allSubReports;
  int length;
  

		out.write("\n</head>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" >\n<div class=\"hide\" id=\"sdp.jserror.options.noselection\">");
		out.print(bnd.getString("sdp.jserror.options.noselection"));
		out.write("</div>\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n<!-- the header row -->\n<tr><td>\n\t<div nowrap width=\"50px\" onClick='this.style.display=\"none\";' id=\"centerstatus\" align=\"center\" class=\"pad2\" style=\"position: absolute; z-index: 300; display:none;\"><img src=\"/images/cogwheel.gif\" align=absmiddle> &nbsp;<span id=\"centerstatusmsg\" style=\"font:14px bold verdana,helvetica,arial,sans-serif; color:#000000;\" class=\"pad2\"></span></div>\n</td></tr>\n<tr>\n<td valign=\"top\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n<tr> \n<td valign=\"top\">\n<!--Start Content below tracerbar-->\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n<tr><td>&nbsp;</td></tr>\n<tr>\n\t<td><a class=\"fontBlack\" href=\"javascript:void(0)\" onClick=\"javascript:goReportHome()\" >");
		out.print(bnd.getString("sdp.reports.customReport.reporthome"));
		out.write("</a>&nbsp;&gt;&nbsp;<span class=\"fontBlackBold\">");
		// String.valueOf turns a missing report name into the text null before encoding, so
		// encodeHTML never receives null here.
		out.print(xssEncoder.encodeHTML(String.valueOf(ReportUtil.getInstance().getUserReportProperties(userId+"_reportName"))));
		out.write("</span>\n</td>\n</tr>\n<tr><td>&nbsp;</td></tr>\n<tr>\n<td valign=\"top\" class=\"fontBlack\">\n<!--Start Content below tracerbar-->\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n<tr>\n<td valign=\"top\"> \n<!--Start message -->\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"whitebgBorder\">\n<tr> \n<td valign=\"middle\" class=\"listViewTableHeader tableHead\">");
		out.print(bnd.getString("sdp.reports.customReportFilter.topHead"));
		out.write("</td>\n</tr>\n<tr> \n<td valign=\"top\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"5\">\n<tr> \n<td valign=\"top\" class=\"wizbg ptop15\"> \n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n<tr> \n<td class=\"botborder\"><table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\n<tr> \n<td nowrap class=\"pleft10\">&nbsp;</td>\n<td nowrap=\"nowrap\"><a class=\"wizardLinkStep1on\" >");
		out.print(bnd.getString("sdp.reports.customReport.subreports"));
		// The Filter wizard link and both Next buttons call the same showSummaryCriteriaPage, so
		// moving to step two works from any of them.
		out.write("</a></td>\n<td nowrap=\"nowrap\"><a href=\"#\" onClick=\"javascript:showSummaryCriteriaPage();return false\" class=\"wizardLinkStep2\">");
		out.print(bnd.getString("sdp.common.filter"));
		out.write("</a></td>\n</tr>\n<tr> \n<td class=\"alignleft\" valign=\"bottom\" nowrap><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\" hspace=\"4\"></td>\n<td class=\"alignleft\" valign=\"bottom\" nowrap><img src=\"/images/wizardArrow.gif\" width=\"11\" height=\"6\" hspace=\"4\"></td>\n</tr>\n\n</table></td>\n<td class=\"botborder\"> \n<!--Start wizard controls -->\n<table border=\"0\" cellspacing=\"0\" cellpadding=\"3\" class=\"floatright\">\n<tr> \n<!--td> <input name=\"addnew22323\" type=\"button\" class=\"formStylebutton\" id=\"addnew22323\" style=\"width:auto;height:18;\"  title=\"");
		out.print(bnd.getString("sdp.common.previous"));
		out.write("\" value=\"");
		out.print(bnd.getString("sdp.reports.CRWizardCtrls.previous"));
		out.write("\"  onClick=\"javascript:go_back();return false;\" > \n</td-->\n<td> <input name=\"addnew223222\" type=\"button\" class=\"formStylebuttonact\" id=\"addnew223222\" style=\"width:auto;height:18\" title=\"");
		out.print(bnd.getString("sdp.common.next"));
		out.write("\" value=\"");
		out.print(bnd.getString("sdp.reports.CRWizardCtrls.next"));
		out.write("\"  onClick=\"javascript:showSummaryCriteriaPage();return false;\"> \n</td>\n<td class=\"alignright\"> \n<input name=\"addnew223222\" type=\"button\" class=\"formStylebutton\" id=\"addnew223222\" style=\"width:auto;height:18\" title=\"");
		out.print(bnd.getString("sdp.reports.CRWizardCtrls.exitTitle"));
		out.write("\" value=\"");
		out.print(bnd.getString("sdp.reports.CRWizardCtrls.exit"));
		out.write("\"  onClick=\"javascript:goReportHome()\" ></td>\n\n</tr>\n</table></td>\n</tr>\n<tr> \n<td colspan=\"2\" class=\"reportleftNavBG bluebdrbtm-8ea pad5\">");
		out.print(bnd.getString("sdp.purchase.step1"));
		out.write(" <span class=\"fontBlackBold\">");
		out.print(bnd.getString("sdp.reports.customReport.selectsubreports"));
		out.write("</span></td>\n\n</tr>\n</table>\n\n</td>\n\n</tr>\n<tr class=\"rowodd\"> \n<td valign=\"top\" nowrap class=\"fontBlack\"> \n<br> <br>\n<TABLE border=0 align=\"center\" cellPadding=6 cellSpacing=0 class=\"graybgBorder\">\n<TBODY>\n<TR> \n<TD class=fontBlackBold width=220>");
		out.print(bnd.getString("sdp.reports.customReport.availsubreports"));
		out.write("</TD>\n<TD class=fontBlackBold>&nbsp;</TD>\n\n<TD class=fontBlackBold width=220>");
		out.print(bnd.getString("sdp.reports.customReport.subreports"));
		// The available list and the chosen list share copyListValues on double-click and on the
		// arrow buttons, with the source and target ids swapped for each direction.
		out.write("</TD>\n<TD class=fontBlackBold>&nbsp;</TD>\n</TR>\n<TR> \n<TD><select style=\"WIDTH: 220px;\" multiple size=20 name=\"fromList\" id=\"fromList\" class=\"mlselect\" ondblclick=\"javascript:copyListValues('fromList','displaySubReportList',this)\">\n");
		out.write('\n');
    //  present
    org.apache.struts.taglib.logic.PresentTag _jspx_th_present_0 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_presentstring_scope_name_nobody.get(org.apache.struts.taglib.logic.PresentTag.class);
    _jspx_th_present_0.setPageContext(_jspx_page_context);
    _jspx_th_present_0.setParent(null);
    _jspx_th_present_0.setScope("request");
    _jspx_th_present_0.setName("sub_reports");
    int _jspx_eval_present_0 = _jspx_th_present_0.doStartTag();
    // SKIP_BODY means the attribute is absent; the available list is then empty and processing
    // goes straight to doEndTag.
    if (_jspx_eval_present_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write('\n');
        //  iterate
        org.apache.struts.taglib.logic.IterateTag _jspx_th_iterate_0 = (org.apache.struts.taglib.logic.IterateTag) _jspx_tagPool_iterate_name_id.get(org.apache.struts.taglib.logic.IterateTag.class);
        _jspx_th_iterate_0.setPageContext(_jspx_page_context);
        _jspx_th_iterate_0.setParent(_jspx_th_present_0);
        _jspx_th_iterate_0.setName("sub_reports");
        _jspx_th_iterate_0.setId("obj");
        int _jspx_eval_iterate_0 = _jspx_th_iterate_0.doStartTag();
        if (_jspx_eval_iterate_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
          Object obj = null;
          // When the tag asks for buffered evaluation, pushBody points out at a BodyContent, and
          // popBody below must restore it before anything else is written.
          if (_jspx_eval_iterate_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
            out = _jspx_page_context.pushBody();
            _jspx_th_iterate_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
            _jspx_th_iterate_0.doInitBody();
          }
          // obj is read again after each doAfterBody, because the iterate tag replaces the
          // attribute on every step.
          obj = (java.lang.Object) _jspx_page_context.findAttribute("obj");
          do {
            out.write('\n');
            //  bean:define
            org.apache.struts.taglib.bean.DefineTag _jspx_th_bean_define_0 = (org.apache.struts.taglib.bean.DefineTag) _jspx_tagPool_definestring_property_name_id_nobody.get(org.apache.struts.taglib.bean.DefineTag.class);
            _jspx_th_bean_define_0.setPageContext(_jspx_page_context);
            _jspx_th_bean_define_0.setParent(_jspx_th_iterate_0);
            _jspx_th_bean_define_0.setId("disp_name");
            _jspx_th_bean_define_0.setName("obj");
            _jspx_th_bean_define_0.setProperty("value");
            int _jspx_eval_bean_define_0 = _jspx_th_bean_define_0.doStartTag();
            // On SKIP_PAGE the handler goes back to the pool before returning, so an early exit
            // does not lose a pooled handler.
            if (_jspx_th_bean_define_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              _jspx_tagPool_definestring_property_name_id_nobody.reuse(_jspx_th_bean_define_0);
              return;
            }
            _jspx_tagPool_definestring_property_name_id_nobody.reuse(_jspx_th_bean_define_0);
            java.lang.Object disp_name = null;
            disp_name = (java.lang.Object) _jspx_page_context.findAttribute("disp_name");
            out.write('\n');
            //  bean:define
            org.apache.struts.taglib.bean.DefineTag _jspx_th_bean_define_1 = (org.apache.struts.taglib.bean.DefineTag) _jspx_tagPool_definestring_property_name_id_nobody.get(org.apache.struts.taglib.bean.DefineTag.class);
            _jspx_th_bean_define_1.setPageContext(_jspx_page_context);
            _jspx_th_bean_define_1.setParent(_jspx_th_iterate_0);
            _jspx_th_bean_define_1.setProperty("key");
            _jspx_th_bean_define_1.setId("disp_id");
            _jspx_th_bean_define_1.setName("obj");
            int _jspx_eval_bean_define_1 = _jspx_th_bean_define_1.doStartTag();
            if (_jspx_th_bean_define_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              _jspx_tagPool_definestring_property_name_id_nobody.reuse(_jspx_th_bean_define_1);
              return;
            }
            _jspx_tagPool_definestring_property_name_id_nobody.reuse(_jspx_th_bean_define_1);
            java.lang.Object disp_id = null;
            disp_id = (java.lang.Object) _jspx_page_context.findAttribute("disp_id");
            out.write('\n');

// The id text is parsed into a Long and looked up with Long.equals, so only Long entries in the
// selected list can hide it: key 5 with a list holding 5L is hidden, a key that is not numeric
// throws to the outer catch.
if(selectedSubReports == null || selectedSubReports.contains(new Long(disp_id.toString())) == false)
{
	// The value is tried as a resource key; when the lookup throws, the stack trace is printed and
	// the raw value is shown instead.
	try{
		disp = bnd.getString(disp_name.toString());
	}catch(Exception e){
		e.printStackTrace();
		disp = disp_name.toString();
	}

      out.write("\n\t\t<option id=\"");
      // Both write helpers emit obj.key, so the option's id and value are the same sub-report id;
      // a true result means SKIP_PAGE, and the page stops here.
      if (_jspx_meth_write_0(_jspx_th_iterate_0, _jspx_page_context))
        return;
      out.write("\" value=\"");
      if (_jspx_meth_write_1(_jspx_th_iterate_0, _jspx_page_context))
        return;
      out.write("\">");
      // The label is HTML-encoded because it is written as option text.
      out.print(xssEncoder.encodeHTML(disp));
      out.write("</option>\n");

}

            out.write('\n');
            // doAfterBody moves the iterator on; the loop repeats only while it returns
            // EVAL_BODY_AGAIN.
            int evalDoAfterBody = _jspx_th_iterate_0.doAfterBody();
            obj = (java.lang.Object) _jspx_page_context.findAttribute("obj");
            if (evalDoAfterBody != javax.servlet.jsp.tagext.IterationTag.EVAL_BODY_AGAIN)
              break;
          } while (true);
          if (_jspx_eval_iterate_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
            out = _jspx_page_context.popBody();
        }
        // doEndTag runs even when the body was skipped, and the handler is returned to its pool on
        // both paths.
        if (_jspx_th_iterate_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
          _jspx_tagPool_iterate_name_id.reuse(_jspx_th_iterate_0);
          return;
        }
        _jspx_tagPool_iterate_name_id.reuse(_jspx_th_iterate_0);
        out.write('\n');
        // The present tag's body loop repeats only if doAfterBody returns EVAL_BODY_AGAIN.
        int evalPresentAfterBody = _jspx_th_present_0.doAfterBody();
        if (evalPresentAfterBody != javax.servlet.jsp.tagext.IterationTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_present_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_presentstring_scope_name_nobody.reuse(_jspx_th_present_0);
      return;
    }
    _jspx_tagPool_presentstring_scope_name_nobody.reuse(_jspx_th_present_0);
		out.write("\n\n</select></TD>\n<TD vAlign=\"top\" class=\"pleft3\"><br><INPUT title=\"");
		out.print(bnd.getString("sdp.reports.customReport.moveright"));
		out.write("\" onClick=\"javascript:copyListValues('fromList','displaySubReportList',this)\" type=button name=\"moveright\" class=\"moverightButton\">\n<br>\n<BR>\n<INPUT title=\"");
		out.print(bnd.getString("sdp.reports.customReport.moveleft"));
		out.write("\" onClick=\"javascript:copyListValues('displaySubReportList','fromList',null)\" type=button  name=\"moveleft\" class=\"moveleftButton\">\n</TD>\n\n<TD><select class=\"formstyle\" style=\"WIDTH: 220px;\" multiple=\"multiple\" id=\"displaySubReportList\" size=\"20\" name=\"displaySubReportList\" ondblclick=\"javascript:copyListValues('displaySubReportList','fromList',this)\">\n");

// Chosen sub-reports are listed in the order of the selected list, not sorted, so that order is
// what the user sees.
if(selectedSubReports != null)
{
	// The map is looked up with the id's string form, so 5L finds the key 5; if sub_reports is
	// absent, get throws in the try, again in the catch, and the error reaches the outer handler.
	allSubReports = (HashMap)request.getAttribute("sub_reports");
	length = selectedSubReports.size();
	subReportName = null;
  for(int i = 0; i < length; i++)
  {
	try{
		// As in the available list, the map value is tried as a resource key first and used as raw
		// text when that lookup throws.
		subReportName = bnd.getString((String) allSubReports.get(selectedSubReports.get(i).toString()));
		}catch(Exception e){
			subReportName = (String) allSubReports.get(selectedSubReports.get(i).toString());
		}
      out.write("\n\t\t<option id=\"");
      // The same id goes into both attributes, encoded for attribute context, which keeps the two
      // lists' option ids and values in one format.
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(selectedSubReports.get(i))));
      out.write("\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(selectedSubReports.get(i))));
      out.write("\">");
      out.print(xssEncoder.encodeHTML(subReportName));
      out.write("</option>\n");
  }
}

		// The footer repeats the Next and Exit controls of the header, with the same handlers.
		out.write("\n</select></TD>\n</TR>\n<TR> \n<TD class=fontgray colSpan=4>");
		out.print(bnd.getString("sdp.reports.CRDisplayCol.multiSelect"));
		out.write(" </TD>\n</TR>\n</TBODY>\n</TABLE>\n\n<br> <br>\n<br> </td>\n</tr>\n</table></td>\n</tr>\n<tr> \n<td valign=\"top\" class=\"headligreenBg\"> \n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n<tr> \n<td><table border=\"0\" cellpadding=\"5\" cellspacing=\"0\">\n\n<tr> \n<td> <!--input name=\"addnew22\" type=\"submit\" class=\"formStylebuttonAct\" id=\"addnew22\" style=\"width:auto\" title=\"Save and Proceed to Step 5\" value=\"Run report\"  onclick=\"javascript:alert('Under construction');return false;\" disabled--> \n</td>\n<td class=\"alignright\"> <!--input name=\"Button22222\" type=\"button\" class=\"formStylebutton\" value=\"Save\" style=\"width:auto\" title=\"Reset\" disabled--> \n</td>\n<td class=\"alignright\"> <!--input name=\"Button22222\" type=\"button\" class=\"formStylebutton\" value=\"Save As\" style=\"width:auto\" title=\"Reset\" disabled--> \n</td>\n</tr>\n</table></td>\n\n<td> \n<!--Start wizard controls -->\n<table border=\"0\" cellspacing=\"0\" cellpadding=\"3\" class=\"floatright\">\n<tr> \n<!--td> <input name=\"addnew223232\" type=\"button\" class=\"formStylebutton\" id=\"addnew223233\" style=\"width:auto;height:18;\"  title=\"");
		out.print(bnd.getString("sdp.common.previous"));
		out.write("\" value=\"");
		out.print(bnd.getString("sdp.reports.CRWizardCtrls.previous"));
		out.write("\"  onClick=\"javascript:go_back();return false;\" > \n</td-->\n<td> <input name=\"addnew2232222\" type=\"button\" class=\"formStylebuttonact\" id=\"addnew2232223\" style=\"width:auto;height:18\" title=\"");
		out.print(bnd.getString("sdp.common.next"));
		out.write("\" value=\"");
		out.print(bnd.getString("sdp.reports.CRWizardCtrls.next"));
		out.write("\"  onClick=\"javascript:showSummaryCriteriaPage();return false;\"> \n</td>\n<td class=\"alignright\"> <input name=\"addnew2232222\" type=\"button\" class=\"formStylebutton\" id=\"addnew2232223\" style=\"width:auto;height:18\" title=\"");
		out.print(bnd.getString("sdp.reports.CRWizardCtrls.exitTitle"));
		out.write("\" value=\"");
		out.print(bnd.getString("sdp.reports.CRWizardCtrls.exit"));
		out.write("\"  onClick=\"javascript:goReportHome();\" ></td>\n\n</tr>\n</table></td>\n</tr>\n</table></td>\n</tr>\n</table>\n<!--End Tabular View -->\n</td>\n\n</tr>\n</table>\n<!--End content bolow tracebar-->\n</td>\n</tr>\n</table>\n<!--End Tabular View -->\n</td>\n</tr>\n</table></td>\n</tr>\n</table></td>\n</tr>\n</table>\n\n</td>\n</tr>\n</table>\n</td>\n</tr>\n</table>\n</body>\n</html>\n");
		out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException just ends the page; any other throwable discards still-buffered output
      // and goes to handlePageException, which forwards to the error page or rethrows.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // A zero buffer size means output went straight to the client, so there is nothing left to
        // clear.
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns taken on SKIP_PAGE, so each request's page
      // context is always released.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the key property of the current obj entry through bean:write into the option's id
   * attribute, and returns true only when the tag asks to skip the rest of the page.
   */
  private boolean _jspx_meth_write_0(javax.servlet.jsp.tagext.JspTag _jspx_th_iterate_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  write
    org.apache.struts.taglib.bean.WriteTag _jspx_th_write_0 = (org.apache.struts.taglib.bean.WriteTag) _jspx_tagPool_writestring_property_name_nobody.get(org.apache.struts.taglib.bean.WriteTag.class);
    _jspx_th_write_0.setPageContext(_jspx_page_context);
    _jspx_th_write_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_iterate_0);
    _jspx_th_write_0.setProperty("key");
    _jspx_th_write_0.setName("obj");
    int _jspx_eval_write_0 = _jspx_th_write_0.doStartTag();
    if (_jspx_th_write_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_writestring_property_name_nobody.reuse(_jspx_th_write_0);
      return true;
    }
    _jspx_tagPool_writestring_property_name_nobody.reuse(_jspx_th_write_0);
    return false;
  }

  /**
   * Same steps as _jspx_meth_write_0, also writing the key property, and used for the option's
   * value attribute so id and value match.
   */
  private boolean _jspx_meth_write_1(javax.servlet.jsp.tagext.JspTag _jspx_th_iterate_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  write
    org.apache.struts.taglib.bean.WriteTag _jspx_th_write_1 = (org.apache.struts.taglib.bean.WriteTag) _jspx_tagPool_writestring_property_name_nobody.get(org.apache.struts.taglib.bean.WriteTag.class);
    _jspx_th_write_1.setPageContext(_jspx_page_context);
    _jspx_th_write_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_iterate_0);
    _jspx_th_write_1.setProperty("key");
    _jspx_th_write_1.setName("obj");
    int _jspx_eval_write_1 = _jspx_th_write_1.doStartTag();
    if (_jspx_th_write_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_writestring_property_name_nobody.reuse(_jspx_th_write_1);
      return true;
    }
    _jspx_tagPool_writestring_property_name_nobody.reuse(_jspx_th_write_1);
    return false;
  }
}
