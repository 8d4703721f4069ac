/*
 * Renders the first page of the custom tabular report wizard as an HTML document. On its first run
 * within a request it writes the shared script and style tags, the client logger setup and the
 * user and application JSON objects. It then sets the JS_CSS_LOADED request attribute so that
 * later runs in the same request skip that block. Next it builds the two column lists from the
 * selected_columns and display_columns request attributes and lays out the five step sections. The
 * ms-msp:is and ms-msp:isnot tag handlers, borrowed from pools created in _jspInit and released in
 * _jspDestroy, decide whether the site selector and which run-report button are written.
 */
package org.apache.jsp.reports;

import com.adventnet.persistence.Row;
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

import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

import org.json.JSONObject;

/**
 * Servlet behind the report input page; HttpJspBase routes each request to _jspService, and
 * JspSourceDependent lets the container ask for the files the page depends on.
 */
public final class CustomTabularReportInputPage_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * One factory shared by every instance; it hands out and takes back the PageContext for each
   * request.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Paths of the fragments and pages this page depends on, each mapped to a modification time, so
   * the container can tell when one of them has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Initial capacity 4 matches the four entries put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/reports/ReportDialog.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/reports/../reports/ReportWizard2.jsp", Long.valueOf(1554989159000L));
  }

  /**
   * Pool of handlers for ms-msp:is; a handler is taken with get() and must be handed back with
   * reuse() on every path, including the early return on SKIP_PAGE.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_ms_msp_is;
  /**
   * Pool of handlers for ms-msp:isnot, used the same way as the ms-msp:is pool above.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_ms_msp_isnot;

  /**
   * Set once in _jspInit from the application's JSP context.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, so callers see the same four entries for every instance.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs before any request is served, so both pools exist by the time _jspService borrows from
   * them.
   */
  public void _jspInit() {
    _jspx_tagPool_ms_msp_is = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_ms_msp_isnot = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Empties both pools; no tag may be borrowed after this call.
   */
  public void _jspDestroy() {
    _jspx_tagPool_ms_msp_is.release();
    _jspx_tagPool_ms_msp_isnot.release();
  }

  /**
   * Writes the whole page in one pass. Any Throwable other than SkipPageException goes to the page
   * context's error handling, and the finally block releases the page context on every exit.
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
      response.setContentType("text/html; charset=UTF-8");
      // The arguments mean no error page URL, a session is required, an 8192-byte output buffer is
      // used and that buffer flushes automatically when full.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Because the page context was asked for a session, this is not null, so the getAttribute
      // call on isFirstLogin below can run without a null check.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;





      out.write('\n');
      out.write('\n');
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
// org.json's getBoolean throws if IS_MSP is missing or not boolean, which would abort the page
// before any user-specific output is written.
Boolean isMSP = sdp_app_obj.getBoolean("IS_MSP");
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
// Reads the keys in a fixed order and swallows any failure, so a missing key leaves it and every
// later variable null. For example, a missing LOGINNAME leaves accountID, userID, utype and
// userType all null.
try{
	sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
	sdUserType = sdp_user_obj.getString("USERTYPE");
	loginname = sdp_user_obj.getString("LOGINNAME");
	accountID = sdp_user_obj.getLong("ACCOUNT_ID");
	userID = sdUserId;
	utype = sdUserType;
	userType = utype; 
}
catch( Exception ex){}

// Comparing from the literal side keeps a null userType from throwing; the user is then simply
// treated as not a technician.
if("technician".equalsIgnoreCase(userType))
{
	// This must happen before sdp_app_obj is serialized into parent.sdp_app further down, or the
	// browser would not receive LICENSE_INFO.
	sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
}

SDRequestWrapper requestWrapper = new SDRequestWrapper(request);
SDResourceBundle bnd=new SDResourceBundle(request);
boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request) ;
// The build number is appended as a query value to every script and style URL below, so the
// browser fetches fresh copies only when the build changes.
String buildNum = SDDataManager.getInstance().getBuildNumber();	
ServiceDeskUtil.getSDAuthorizationUtil();
String tabNameForCss = (String)(request.getAttribute("tabName"));
String isNewPage = (String)(request.getAttribute("isNewPage"));
String fromIframe = (String)(request.getAttribute("fromIframe"));
ResourcesUtil.getInstance().getLocale(request);
// DIRECTION picks the right-to-left or the left-to-right MSP stylesheet below.
String clientDirection = sdp_user_obj.getString("DIRECTION");
// Guard so that the heavy header block is written at most once per request; the attribute is set
// only after the whole block has been written.
if(request.getAttribute("JS_CSS_LOADED")==null)
{

// The MSP branch loads the MSP scripts and takes isOnholdScheduleMandatory and isTopicGroupEnabled
// from configuration. The other branch hard-codes them to true and false, with isMSP false, so
// client scripts find all three variables defined either way.
if ( ServiceDeskUtil.getInstance().isMSPLicense()){
				
	Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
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
// The comparison is exact and case-sensitive, so only "RTL" selects the right-to-left stylesheet;
// "rtl" or any other value gets the default one.
if(clientDirection.equals("RTL")){
      out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n ");
      out.write("\t\t");
} else{
      out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
}
      out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      // A null Boolean is printed as the bare word null, which is still valid JavaScript.
      out.print( onholdScheduleMandatory );
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print( topicGroupEnabled );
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
 	// The parent logger's level is often unset, in which case it prints as 'null', matches no name
 	// in levelVals and leaves curLev at 800. A level of WARNING instead prints 'WARNING' and sets
 	// curLev to 900.
 	Level curLev = defLogger.getParent().getLevel();
	Long userIDCl = null;
	// The client logger's user id comes from the current credential. It falls back to the USERID
	// parameter only when that parameter is non-empty, is not the literal "null", contains no
	// '@' and parses as a number.
	com.adventnet.authentication.Credential cred = com.adventnet.authentication.util.AuthUtil.getUserCredential();
	if(cred!=null)
	{
		userIDCl = cred.getUserId();
	}
	else
	{
		String user = request.getParameter("USERID");
		if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@"))
		{
			try
			{
				// For example "42" becomes 42, while "12x" throws, the exception is ignored, and
				// userIDCl stays null so the script gets userID = null.
				userIDCl = new Long(user);
			}
			catch(NumberFormatException nfe)
			{
			}
		}
	}

      out.write("\n<script>\nvar curLevStr = '");
      out.print( curLev );
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      // Printed without quotes, so the script gets either a number or null.
      out.print( userIDCl );
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");

    out.print(AssetUtil.date_format);

      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // An unset property prints as 'null', which equals neither "false" nor "no", so
      // enableEncoding stays true unless the property is set to one of those two words.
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
      // Each JSON object is turned into text, escaped for a single-quoted JavaScript string and
      // parsed back in the browser, which makes sdp_user and sdp_app available on the parent
      // window for the include calls below.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n        includeSDPStyle('");
      // The context path prefixes the style and script URLs that includeSDPStyle and
      // includeSDPScripts load.
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");

  // Set only after all header output, so a second run in the same request skips everything from
  // the guard down to here.
  request.setAttribute("JS_CSS_LOADED", "true");
  }
  
      // Written on every run, outside the guard, but only defines the helpers when jQuery is
      // present. formToJSON turns repeated field names into arrays, for instance two fields named
      // a with values 1 and 2 give {a:["1","2"]}, and an empty value becomes ''.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      // sortSelectBox removes the "" and "-1" placeholder options, sorts the rest without regard
      // to case, puts "" first and "-1" after it, then selects the first option. For example [-1
      // Select, beta, Alpha] becomes [Select, Alpha, beta] with value -1.
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

  // The integration script is added only when all three conditions hold: the Assets module is on,
  // the settings are enabled and this is not an asset-only build.
  if( ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && ! ServiceDeskUtil.getInstance().isAssetBuild())
{

      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");

}

      out.write('\n');
      out.write('\n');
      out.write("\n\n<title>");
      // The product name is HTML-encoded before it goes into the title.
      out.print(xssEncoder.encodeHTML(SDDataManager.getInstance().getProductName(request)));
      out.write("</title>\n</head>\n");



 	Long userId=ServiceDeskUtil.getInstance().getLoggedInUserID(request);
 	// The key is the user id joined to "_reportName", so user 5 reads "5_reportName"; a null id
 	// gives "null_reportName".
 	String reportName=(String)ReportUtil.getInstance().getUserReportProperties(userId+"_reportName");

      // history.forward(1) on load moves the browser forward whenever a later page exists in its
      // history, which keeps the user from staying on this page through the Back button.
      out.write("\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onLoad=\"javascript:preLoadMe();window.history.forward(1);\">\n<div id='sdp.report.newreport.error.selection' class='hide'>");
      out.print(bnd.getString("sdp.report.newreport.error.selection"));
      out.write("</div>\n<div id='sdp.purchase.progress.indicator.openrecent' class='hide'>");
      out.print(bnd.getString("sdp.purchase.progress.indicator.openrecent"));
      out.write("</div>\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n        <tr><td>\n          <div nowrap width=\"50px\" onClick='this.style.display=\"none\";' id=\"centerstatus\" align=\"center\" style=\"padding: 2px; position: absolute; z-index: 300; display:none;\"><img src=\"/images/cogwheel.gif\" align=absmiddle> &nbsp;<span id=\"centerstatusmsg\" style=\"font:14px bold verdana,helvetica,arial,sans-serif; color:#000000; padding: 2px;\"></span></div>\n        </td></tr>\n        <tr>\n          <td class=\"alignLeft\" valign=\"top\" >\n          <!--Start Content below tracerbar-->\n            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n              <tr><td>&nbsp;</td></tr>\n              <tr>\n                <td class=\"alignLeft\"><a class=\"fontBlack\" href=\"javascript:void(0)\" onClick=\"javascript:goReportHome();\" >");
      out.print(bnd.getString("sdp.reports.customReport.reporthome"));
      out.write("</a>&nbsp;&gt;&nbsp;<span class=\"fontBlackBold\" id=\"navReportName\">");
      // Encoded because the report name is stored user data placed into HTML.
      out.print(xssEncoder.encodeHTML(reportName));
      out.write("</span>\n                </td>\n              </tr>\n              <tr><td>&nbsp;</td></tr>\n                      ");
      //  ms-msp:is
      com.adventnet.assetexplorer.msp.taglib.MSPCheckTag _jspx_th_ms_msp_is_0 = (com.adventnet.assetexplorer.msp.taglib.MSPCheckTag) _jspx_tagPool_ms_msp_is.get(com.adventnet.assetexplorer.msp.taglib.MSPCheckTag.class);
      _jspx_th_ms_msp_is_0.setPageContext(_jspx_page_context);
      _jspx_th_ms_msp_is_0.setParent(null);
      // SKIP_BODY leaves out the site selector. EVAL_BODY_INCLUDE writes it straight to out. Any
      // other result buffers it through pushBody so the tag can work on the content.
      int _jspx_eval_ms_msp_is_0 = _jspx_th_ms_msp_is_0.doStartTag();
      if (_jspx_eval_ms_msp_is_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_ms_msp_is_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_ms_msp_is_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_ms_msp_is_0.doInitBody();
        }
        // The body is written again for as long as doAfterBody returns EVAL_BODY_AGAIN.
        do {
          out.write("\n                        <tr><td align=\"center\" id=\"normaltext\">\n                          ");
          out.print(bnd.getString("sdp.admin.site.listview.sitename"));
          // The element id "account" is what the MSP run-report button below reads, so the two
          // must stay in step.
          out.write(": <select name=\"account\" id=\"account\" class=\"formStyle\" style=\"width: 150px;\" />\n                          </td></tr>\n                      ");
          int evalDoAfterBody = _jspx_th_ms_msp_is_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        // Restores the page writer that pushBody replaced; without this, the rest of the page
        // would go into the tag's body buffer.
        if (_jspx_eval_ms_msp_is_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      // SKIP_PAGE stops the page here, and the handler is returned to the pool before leaving so
      // it is not lost.
      if (_jspx_th_ms_msp_is_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_ms_msp_is.reuse(_jspx_th_ms_msp_is_0);
        return;
      }
      _jspx_tagPool_ms_msp_is.reuse(_jspx_th_ms_msp_is_0);
      out.write("\n              <tr>\n                <td align=\"center\" valign=\"top\" width=\"100%\" >\n                <div style=\"display:block\" id=\"report_input_pages\">\n                  <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"whitebgBorder\" >\n                    <tr>\n                    <td height=\"48\" valign=\"middle\" class=\"reportwizardheader alignLeft\"><span class=\"fontBigBold pleft10\">");
      out.print(bnd.getString("sdp.reports.customReportFilter.topHead"));
      out.write("</span></td>\n                    </tr>\n                    <tr>\n                      <td class=\"alignLeft\" valign=\"top\" colspan=\"2\">\n                        <table width=\"100%\" border=\"0\" cellspacing=\"3\" cellpadding=\"0\" >\n                        <!-- STEP1 START -->\n                        <tr>\n                          <td colspan=\"2\" width=\"100%\" class=\"reportsOutline\">\n    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr><td onClick=\"javascript:openReportWizard('rcstep1')\" id=\"reportstep\">\n      <span class=\"fontBigBold10\">");
      out.print(bnd.getString("sdp.purchase.step1"));
      out.write("</span>&nbsp;:&nbsp;");
      out.print(bnd.getString("sdp.reports.customReport.selectcolumntodisplay"));
      // Only step 1 is inside this form, which posts to /CustomReportHandler.do with
      // module=show_report_page. Steps 2 to 5 sit in separate forms that have no action.
      out.write("</td><td onClick=\"javascript:openReportWizard('rcstep1')\" id=\"reportstep\" width=\"16\" class=\"alignLeft\"><img id=\"rcstep1src\" src=\"/images/hide-minus.gif\" border=\"0\"></td>\n      </tr>\n    </table>\n                          <form name=\"CustomReportHandlerForm\" action=\"/CustomReportHandler.do\" method=\"post\"><input type=\"hidden\" name=\"module\" value=\"show_report_page\">\n                          <div id=\"rcstep1\" style=\"display:block;\">\n                          ");
      out.write("\t\n");
      out.write("\t\n");
      out.write("\t");

	
	// Separate encoder and bundle used by the column selection section; they work the same way as
	// xssEncoder and bnd above.
	XSSEncoder xssEncode  = XSSEncoder.getInstance();
	SDResourceBundle i18n = new SDResourceBundle(request);
	
      out.write("\n\t<div class=\"hide\" id=\"sdp.jserror.options.noselection\">");
      out.print(i18n.getString("sdp.jserror.options.noselection"));
      out.write("</div>\n\t<table border=0 cellPadding=6 cellSpacing=0 class=\"graybgBorder\">\n\t\t<tr> \n\t\t\t<td class=fontBlackBold width=220>");
      out.print(i18n.getString("sdp.reports.CRDisplayCol.availClm"));
      out.write("</td>\n\t\t\t<td class=fontBlackBold>&nbsp;</td>\n\t\t\t<td class=fontBlackBold width=220> ");
      out.print(i18n.getString("sdp.reports.CRDisplayCol.tableHead"));
      out.write("</td>\n\t\t\t<td class=fontBlackBold>&nbsp;</td>\n\t\t</tr>\n\t\t<tr> \n\t\t\t<td nowrap>\n\t\t\t\t");
      out.write("\n\t\t\t\t<select style=\"WIDTH: 220px\" multiple size=\"10\" name=\"fromList\" id=\"fromList\" class=\"mlselect\" ondblclick=\"javascript:copyListValues('fromList','displayColumnList',this)\"> \n\t\t\t\t");

				// selected_columns maps column id to display name. If display_columns is absent,
				// rows is null and hasNext throws, and the catch block at the end then hands the
				// error to the page context.
				HashMap cols= (HashMap)request.getAttribute("selected_columns");
				Iterator<Row> rows = (Iterator<Row>)request.getAttribute("display_columns");
				Row row_detail=null;
				// The iterator is used up in this loop and is not walked again.
				while(rows.hasNext()){
					row_detail = rows.next();
					String displayName = (String)row_detail.get("DISPLAY_NAME");
					// The available list leaves out columns already chosen. For example, display
					// rows 1, 2 and 3 with selected_columns {2=Status} put 1 and 3 in fromList and
					// 2 in displayColumnList; with no map, all three are available.
					if(cols == null || (!cols.containsKey(row_detail.get("COLUMN_ID")))){
				
      out.write("\n\t\t\t\t\t\t<option id=\"");
      // The same column id is used for both id and value, so the client list functions can move an
      // option between the two lists unchanged.
      out.print(xssEncode.encodeHTMLAttribute(String.valueOf(row_detail.get("COLUMN_ID"))));
      out.write("\" value=\"");
      out.print(xssEncode.encodeHTMLAttribute(String.valueOf(row_detail.get("COLUMN_ID"))));
      out.write('"');
      out.write('>');
      out.print(xssEncode.encodeHTMLAttribute(String.valueOf(row_detail.get("DISPLAY_NAME"))));
      out.write("</option>\n\t\t\t\t");

					}	
				}
			
      out.write("\n\t\t\t\t</select>\n\t\t\t</td>\n\t\t\t<td class='pleft3'>\n\t\t\t\t<input title=\"");
      out.print(i18n.getString("sdp.reports.customReport.moveright"));
      out.write("\" onClick=\"javascript:copyListValues('fromList','displayColumnList', null)\" type=button name=\"moveright\" class=\"moverightButton\">\n\t\t\t\t<br><BR>\n\t\t\t\t<input title=\"");
      out.print(i18n.getString("sdp.reports.customReport.moveleft"));
      out.write("\" onClick=\"javascript:copyListValues('displayColumnList','fromList', null)\" type=button  name=\"moveleft\" class=\"moveleftButton\">\n\t\t\t</td>\n\t\t\t<td nowrap>\n\t\t\t\t<select Class=\"formstyle\" style=\"WIDTH: 220px\" multiple=\"multiple\" size=\"10\" name=\"displayColumnList\" Id=\"displayColumnList\" ondblclick=\"javascript:copyListValues('displayColumnList','fromList',this)\">\n\t\t\t\t");

					// With no selected_columns, the displayed-columns list is written empty.
					if(cols != null){
						Long columnId=null;
						// Options appear in the map's own iteration order, so for a plain HashMap
						// this is not the order in which the columns were put in.
						for(Iterator it=cols.keySet().iterator();it.hasNext();){
							// The keys must be Long, otherwise this cast throws ClassCastException
							// and the page ends in error handling.
							columnId = (Long) it.next();
				
      out.write("\n\t\t\t\t\t\t\t<option value=\"");
      out.print( columnId );
      out.write("\" id=\"");
      out.print( columnId );
      out.write('"');
      out.write('>');
      // The stored display name is HTML-encoded as option text.
      out.print(xssEncode.encodeHTML(String.valueOf(cols.get(columnId))));
      out.write("</option>\n\t\t\t\t");

						}
					}
				
      out.write("\n\t\t\t\t</select>\n\t\t\t</td>\n\t\t\t<td class='pleft3'>\n\t\t\t\t<input name=assign2 type=button class=\"moveupButton\" id=assign2 title=\"");
      out.print(i18n.getString("sdp.admin.slaorder.moveup"));
      out.write("\" onClick=\"multiMoveUp('displayColumnList')\">\n\t\t\t\t<br><br>\n\t\t\t\t<input name=assign22 type=button class=\"movedownButton\" id=assign22 title=\"");
      out.print(i18n.getString("sdp.admin.slaorder.movedown"));
      out.write("\" onClick=\"multiMoveDown('displayColumnList')\">\n\t\t\t\t\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr> \n\t\t\t<td class=fontgray colSpan=4>");
      out.print(i18n.getString("sdp.reports.CRDisplayCol.multiSelect"));
      out.write(" </td>\n\t\t</tr>\n\t</table>\n");
      out.write("\n                          </div>\n                          <input type=\"submit\" value=\"");
      out.print(i18n.getString("sdp.reports.customReport.runreport"));
      out.write("\">\n                          </form>\n                    </td>\n                        </tr>\n                        <!-- STEP1 END -->\n                        <!--STEP2 START -->\n                        <tr>\n                          <td colspan=\"2\" class=\"reportsOutline\">\n    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr><td onClick=\"javascript:openReportWizard('rcstep2')\" id=\"reportstep\">\n        <span class=\"fontBigBold10\">");
      out.print(bnd.getString("sdp.purchase.step2"));
      out.write("</span>&nbsp;:&nbsp;");
      out.print(bnd.getString("sdp.reports.customReportFilter.head"));
      // Steps 2 to 5 start hidden, with empty divs and the show-plus image, whereas step 1 starts
      // open with hide-minus; openReportWizard gets the step id to act on.
      out.write("</td><td onClick=\"javascript:openReportWizard('rcstep2')\" id=\"reportstep\" width=\"16\" class=\"alignLeft\"><img id=\"rcstep2src\" src=\"/images/show-plus.gif\" border=\"0\"></td>\n      </tr>\n    </table>\n                          <form name=\"reportfilter\">\n                          <div id=\"rcstep2\" style=\"display:none;\">\n  </div>\n                          </form>\n                          </td>\n                        </tr>\n                        <!--STEP2 END -->\n                        <!--STEP3 START -->\n                        <tr>\n                          <td colspan=\"2\" class=\"reportsOutline\">\n    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\"><tr><td onClick=\"javascript:openReportWizard('rcstep3')\" id=\"reportstep\">\n      <span class=\"fontBigBold10\">");
      out.print(bnd.getString("sdp.purchase.step3"));
      out.write("</span>&nbsp;:&nbsp;");
      out.print(bnd.getString("sdp.reports.customReport.selectcolumntogroup"));
      out.write("</td><td onClick=\"javascript:openReportWizard('rcstep3')\" id=\"reportstep\" width=\"16\" class=\"alignLeft\"><img id=\"rcstep3src\" src=\"/images/show-plus.gif\" border=\"0\"></td>\n    </tr></table>\n                          <form name=\"group_columns\">\n                          <div id=\"rcstep3\" style=\"display:none;\">\n                          </div>\n                          </form>\n                          </td>\n                        </tr>\n                        <!-- STEP3 END -->\n                        <!-- STEP4 START -->\n                        <tr>\n                          <td colspan=\"2\" class=\"reportsOutline\">\n    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\"><tr><td onClick=\"javascript:openReportWizard('rcstep4')\" id=\"reportstep\">\n      <span class=\"fontBigBold10\">");
      out.print(bnd.getString("sdp.purchase.step4"));
      out.write("</span>&nbsp;:&nbsp;");
      out.print(bnd.getString("sdp.reports.customReport.selectsummarycolumn"));
      out.write("</td><td onClick=\"javascript:openReportWizard('rcstep4')\" id=\"reportstep\" width=\"16\" class=\"alignLeft\"><img id=\"rcstep4src\" src=\"/images/show-plus.gif\" border=\"0\"></td>\n    </tr></table>\n                          <form name=\"summary_columns\">\n                          <div id=\"rcstep4\" style=\"display:none;\">\n                          </div>\n                          </form>\n                          </td>\n                        </tr>\n                        <!-- STEP4 END -->\n                        <!-- STEP5 START -->\n                                                      <tr>\n                                                        <td colspan=\"2\" class=\"reportsOutline\">\n    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\"><tr><td onClick=\"javascript:openReportWizard('rcstep5')\" id=\"reportstep\">\n      <span class=\"fontBigBold10\">");
      out.print(bnd.getString("sdp.reports.customreport.step5"));
      out.write("</span>&nbsp;:&nbsp;");
      out.print(bnd.getString("sdp.reports.customReport.charts"));
      out.write("</td><td onClick=\"javascript:openReportWizard('rcstep5')\" id=\"reportstep\" width=\"16\" class=\"alignLeft\"><img id=\"rcstep5src\" src=\"/images/show-plus.gif\" border=\"0\"></td>\n    </tr></table>\n                          <form name=\"chart_types\">\n                          <div id=\"rcstep5\" style=\"display:none;\">\n                          </div>\n                          </form>\n                          </td>\n                        </tr>\n                        <!-- STEP5 END -->\n                        </table>\n                      </td>\n                    </tr>\n                    <!--tr>\n                        <td id=\"report_result\"></td>\n                    </tr-->\n                    <tr>\n                      <td class=\"alignLeft\" style=\"display:block\" valign=\"middle\">\n                      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                      <tr class=\"FormSubmitBG\">\n                        <td>&nbsp;&nbsp;\n                  <!--Start wizard controls -->\n\n                        ");
      //  ms-msp:is
      com.adventnet.assetexplorer.msp.taglib.MSPCheckTag _jspx_th_ms_msp_is_1 = (com.adventnet.assetexplorer.msp.taglib.MSPCheckTag) _jspx_tagPool_ms_msp_is.get(com.adventnet.assetexplorer.msp.taglib.MSPCheckTag.class);
      _jspx_th_ms_msp_is_1.setPageContext(_jspx_page_context);
      _jspx_th_ms_msp_is_1.setParent(null);
      // The second ms-msp:is writes the run button that passes the selected site to
      // openReportPage, and it relies on the account select written by the first tag.
      int _jspx_eval_ms_msp_is_1 = _jspx_th_ms_msp_is_1.doStartTag();
      if (_jspx_eval_ms_msp_is_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_ms_msp_is_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_ms_msp_is_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_ms_msp_is_1.doInitBody();
        }
        do {
          out.write("\n                        <input name=\"addnew223222\" type=\"button\" class=\"formStylebuttonact\" id=\"addnew223222\" style=\"width:auto;\"   title=\"");
          out.print(bnd.getString("sdp.reports.customReport.runreport"));
          out.write("\" value=\"");
          out.print(bnd.getString("sdp.reports.customReport.runreport"));
          // openReportPage runs only if validateAdvancedFilters returns true, and return false
          // keeps the button from doing anything else.
          out.write("&nbsp;&gt;&gt;\" onClick=\"javascript:if(validateAdvancedFilters()){openReportPage(document.getElementById('account').value);}return false;\" >&nbsp;&nbsp;&nbsp; ");
          out.write("\n                        ");
          int evalDoAfterBody = _jspx_th_ms_msp_is_1.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_ms_msp_is_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_ms_msp_is_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_ms_msp_is.reuse(_jspx_th_ms_msp_is_1);
        return;
      }
      _jspx_tagPool_ms_msp_is.reuse(_jspx_th_ms_msp_is_1);
      out.write("\n                        ");
      //  ms-msp:isnot
      com.adventnet.assetexplorer.msp.taglib.NotMSPCheckTag _jspx_th_ms_msp_isnot_0 = (com.adventnet.assetexplorer.msp.taglib.NotMSPCheckTag) _jspx_tagPool_ms_msp_isnot.get(com.adventnet.assetexplorer.msp.taglib.NotMSPCheckTag.class);
      _jspx_th_ms_msp_isnot_0.setPageContext(_jspx_page_context);
      _jspx_th_ms_msp_isnot_0.setParent(null);
      // ms-msp:isnot writes the run button without a site argument; it goes through the same
      // pooled body handling as the ms-msp:is tags.
      int _jspx_eval_ms_msp_isnot_0 = _jspx_th_ms_msp_isnot_0.doStartTag();
      if (_jspx_eval_ms_msp_isnot_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_ms_msp_isnot_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_ms_msp_isnot_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_ms_msp_isnot_0.doInitBody();
        }
        do {
          out.write("\n                        <input name=\"addnew223222\" type=\"button\" class=\"formStylebuttonact\" id=\"addnew223222\" style=\"width:auto;\"   title=\"");
          out.print(bnd.getString("sdp.reports.customReport.runreport"));
          out.write("\" value=\"");
          out.print(bnd.getString("sdp.reports.customReport.runreport"));
          out.write("&nbsp;&gt;&gt;\" onClick=\"javascript:if(validateAdvancedFilters()){openReportPage();}return false;\" >&nbsp;&nbsp;&nbsp; ");
          out.write("\n\n                        ");
          int evalDoAfterBody = _jspx_th_ms_msp_isnot_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_ms_msp_isnot_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_ms_msp_isnot_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_ms_msp_isnot.reuse(_jspx_th_ms_msp_isnot_0);
        return;
      }
      _jspx_tagPool_ms_msp_isnot.reuse(_jspx_th_ms_msp_isnot_0);
      // The cancel button is written whichever MSP tag produced a run button.
      out.write("\n                        <input name=\"addnew2232222\" type=\"button\" class=\"formStylebutton\" id=\"canceltabularreport\" title=\"");
      out.print(bnd.getString("sdp.reports.CRWizardCtrls.exitTitle"));
      out.write("\" value=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\"  onClick=\"javascript:goReportHome();\" >\n                        </td>\n                      </tr>\n                      </table>\n                      </td>\n                    </tr>\n                    <tr>\n                              <td valign=\"top\" class=\"headligreenBg alignLeft\"> </td>\n                            </tr>\n                  </table>\n                </div>\n                <!--End Tabular View -->\n                </td>\n              </tr>\n              <!-- Row to display report result page -->\n              <tr>\n                <td><div id=\"report_result\" ></div></td>\n              </tr>\n            </table>\n            <!--End content bolow tracebar-->\n          </td>\n        </tr>\n      </table>\n      <!--End Tabular View -->\n</body>\n</html>\n\n");
      // The error dialog markup is written after the closing html tag, hidden by the hide class.
      out.write("\n\n<div id=\"reportErrorDialog\" class=\"hide\">\n  <table>\n    <tbody>\n      <tr>\n        <td id=\"reportErrorDialogText\" class=\"pad10\"></td>\n      </tr>\n      <tr height=\"5\"><td></td></tr>\n      <tr>\n        <td align=\"center\">\n          <input type=\"button\" class=\"formStylebutton\" name=\"ok\" value=\"OK\" onclick=\"javascript:closeDialog(); reportErrorAlertVisible = false;\">\n        </td>\n      </tr>\n    </tbody>\n  </table>\n</div>\n");
      out.write('\n');
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly. Any other error throws away buffered output when
      // it can, with an IOException from an already flushed buffer ignored, and is then passed to
      // the page context's error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early returns on SKIP_PAGE, so the page context always
      // goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
