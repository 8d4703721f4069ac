/*
 * Renders the dialog for emailing a bill. The page head loads shared scripts, styles and user and
 * application data at most once per request. The body then builds a form with fields for format,
 * recipients, subject and message, and a closing script fills those fields from the bill named by
 * the billId request parameter. _jspInit creates the tag handler pool that the isNotMSP tag method
 * draws from, and _jspDestroy releases it. Any throwable except a skip-page signal clears
 * unflushed output and goes to the page context's error handling, and the page context is released
 * on every exit.
 */
package org.apache.jsp.reports;

import com.adventnet.mspdesk.util.MSPBillingUtil;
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

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;

import org.json.JSONObject;

/**
 * Servlet class for the page. It implements JspSourceDependent so the container can ask, through
 * getDependants, which included fragments the page depends on.
 */
public final class SendBillMail_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp. It is filled once in the static block and is
   * shared by every instance.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Pool of NotMSPCheckTag handlers reused across requests. It is created in _jspInit, drawn from
   * and refilled by the tag method, and released in _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisNotMSP;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  static {
    // Initial capacity 4 matches the four fragment entries put just below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/reports/ReportDialog.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/reports/sendmail.jsp", Long.valueOf(1554989159000L));
  }

  /**
   * Returns the static map itself rather than a copy, so any change made by a caller is seen by
   * every instance.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request is served. The tag pool must exist here because the tag method
   * gets and reuses handlers from it on every request.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fisNotMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * After release the pool must not be used again, so this is only valid once requests have
   * stopped.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fisNotMSP.release();
  }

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
      // Opens the page context with a session, an 8192-byte buffer and autoflush on. Because
      // output is buffered, the catch block can still clear it when an error happens before the
      // first flush.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write("\n");
out.write("<!DOCTYPE html>\n");
out.write("<html>\n");
out.write("<head>\n");
out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n\n");
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');

// sdp_user_obj describes the logged-in user and sdp_app_obj describes the application. Both are
// later serialized into the page as JSON for client scripts.
JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
boolean isMSP = sdp_app_obj.getBoolean("IS_MSP");

XSSEncoder xssEncoder=XSSEncoder.getInstance();

String loginname = null;
String userType = null; //NO I18N
Long userID = null;
String utype = null;//technician/enduser
Long accountID = null;
Long sdUserId = null;
String sdUserType = null;
String isFirstLogin = (String)session.getAttribute("isFirstLogin"); //Used to know if the user has logged in for the first time
HeaderAccount mspHeaderAcc = null;
// Reads the user fields in order. If a key is missing, JSONObject throws and the empty catch lets
// rendering go on with the remaining variables still null. For example, with no ACCOUNT_ID,
// loginname is set but accountID, userID, utype and userType stay null.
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
catch(Exception e)
{
}

// Calling equalsIgnoreCase on the literal keeps a null userType from throwing. License details are
// added only for technicians, and since this runs before sdp_app_obj is serialized, they reach the
// browser as parent.sdp_app.LICENSE_INFO.
if("technician".equalsIgnoreCase(userType)){
	sdp_app_obj.put("LICENSE_INFO" , UserAdminUtil.getInstance().getLicenseDetailsJson());
}

//NO I18N Start

    SDRequestWrapper reqWrap= new SDRequestWrapper(request);
    SDResourceBundle bnd = new SDResourceBundle(request);
    boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
//NO I18N END

String buildNum = SDDataManager.getInstance().getBuildNumber();
ServiceDeskUtil.getSDAuthorizationUtil();
String tabNameForCss = (String) request.getAttribute("tabName");
String isNewPage = (String)request.getAttribute("isNewPage");//NO I18N
String fromIframe = (String)request.getAttribute("fromIframe");//NO I18N
ResourcesUtil.getInstance().getLocale(request);
// getString throws when DIRECTION is absent, which sends control to the outer catch before any
// head includes are written.
String clientDirection = sdp_user_obj.getString("DIRECTION");

// Guards the whole head-include block, which sets JS_CSS_LOADED at its end. A second pass within
// the same request skips these scripts and styles.
if(request.getAttribute("JS_CSS_LOADED") == null) {

    // With an MSP license, the page writes the MSP scripts, a stylesheet chosen by text direction
    // and real flag values. Otherwise it writes fixed JavaScript defaults.
    if(ServiceDeskUtil.getInstance().isMSPLicense()){
      Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
      Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
      
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      // Putting the build number in each URL query gives every build its own script and style
      // URLs.
      out.print(buildNum);
      out.write("\"></script>\t");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
      out.print(buildNum);
      out.write("\"></script>\t");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
      out.print(buildNum);
      out.write("\"></script>  ");
      out.write("\n        ");
 // The comparison is exact and case-sensitive, so any other value, including "rtl", selects the
 // left-to-right stylesheet.
 if(clientDirection.equals("RTL")) { 
      out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
 	}else {
      out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
 } 
      out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      // Boolean objects print as JavaScript literals, so a null value becomes the literal null in
      // the script.
      out.print(onholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>\n    ");
  
      
}
else{
      
      // Non-MSP defaults: the on-hold schedule is treated as mandatory, and MSP and topic groups
      // are off.
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");

      
  }

      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

    // The parent logger's level is printed into the script as curLevStr. If that level is null,
    // the text "null" matches no entry and the script keeps the default 800.
    java.util.logging.Logger defLogger = java.util.logging.Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");//No i18n
    java.util.logging.Level curLev = defLogger.getParent().getLevel();

    Long userIDCl = null;
    // The user id comes from the current credential when there is one, and otherwise from the
    // USERID request parameter.
    com.adventnet.authentication.Credential cred = com.adventnet.authentication.util.AuthUtil.getUserCredential();
    if(cred != null)
    {
        userIDCl = cred.getUserId();
    }
    else
    {
        String user = request.getParameter("USERID"); //NO I18N
        // The parameter is used only when it is non-empty, not the text "null" and free of '@'.
        // For example, "42" gives 42, while "a@b" leaves userIDCl null, which prints as null.
        // Non-numeric text such as "abc" makes new Long throw, which the outer catch handles.
        if(user!=null && !user.equals("") && !user.equals("null") && !(user.contains("@"))){//No i18n
            userIDCl = new Long(user);
        }
    }

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      // The script looks the level name up in levelVals. For example, curLevStr "WARNING" sets
      // curLev to 900, and an unmatched name keeps 800.
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The system property is printed twice into a quoted JavaScript comparison. Only the values
      // "false" or "no" turn enableEncoding off in the browser.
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
      // Each JSON object is turned into a string and JavaScript-encoded so that JSON.parse in the
      // browser can rebuild it. The rebuilt parent.sdp_user and parent.sdp_app supply the locale,
      // build number and direction read by includeSDPStyle and includeSDPScripts.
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
// Set only after all head includes are written, so later inclusions in the same request skip them.
request.setAttribute("JS_CSS_LOADED","true");  }
      // These helpers are defined only if jQuery is loaded. formToJSON merges repeated field names
      // into arrays, so two fields named to with values a and b give {to:["a","b"]}. A missing
      // value becomes an empty string.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      // Sorts option text case-insensitively. The "" and "-1" placeholder options, if present, are
      // removed first and added back at the top, and the select is then set to its first option.
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

    // The DC integration script is loaded only when the Assets module is enabled, DC settings are
    // on and the build is not an asset build. All three conditions must hold.
    if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}
      out.write('\n');
      out.write('\n');
      // Hidden divs hold localized messages, which client script reads by element id instead of
      // having them written into the script.
      out.write("\n\n<title></title>\n</head>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n<div id='sdp.report.mail.sent.info' class='hide'>");
      out.print(bnd.getString("sdp.report.mail.sent.info"));
      out.write("</div>\n<div id='sdp.common.failed' class='hide'>");
      out.print(bnd.getString("sdp.common.failed"));
      out.write("</div>\n<div id='sdp.purchase.newpo.sendmail.sending' class='hide'>");
      out.print(bnd.getString("sdp.purchase.newpo.sendmail.sending"));
      out.write("</div>\n\n<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n<tr> \n<td valign=\"top\" class=\"dbborder\"> <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n<tr> \n<td height=\"0\" valign=\"top\"> <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n\n<!--tr> \n<td width=\"469\" class=\"fontBlack alignright\">[ <a href=\"javascript:parent.closeDialog()\" class=\"fontBlack\">");
      out.print(bnd.getString("sdp.common.close"));
      out.write("</a> \n]</td>\n</tr-->\n<tr>\n<td width=\"469\" height=\"20\"></td>\n</tr>\n<tr class=\"fontBlack\"> \n<td valign=\"top\"> \n<input type=hidden name=\"module\" value=\"emailthisreport\">\n<table border=\"0\" cellpadding=\"3\" cellspacing=\"0\" width=\"100%\">\n<tr>\n<td colspan=\"2\">\n");

// The error block appears only when outgoing mail is not configured. The form below is still
// rendered either way.
if(!ServiceDeskUtil.getInstance().isOutgoingMailConfigured()){

      out.write("\n\t\t  <div id=\"error_message\" style=\"display:block\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr> \n                        <td valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowodd\"> \n                              <td valign=\"top\"><img src=\"/images/invalidoperationicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td valign=\"top\" class=\"fontBlack\">");
      out.print(bnd.getString("sdp.failure"));
      out.print(bnd.getString("sdp.common.mail.serverErr"));
      out.write("\n                                </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" valign=\"top\" class=\"fontBlack alignright\"><a href=\"javascript:ShowHide('error_message');\" class=\"fontBlack\" title=\"");
      out.print(bnd.getString("sdp.home.hide"));
      out.write("\">X</a></td>");
      out.write("\n                      </tr>\n                    </table>\n\n                  </div>\n");
}
      out.write("\n</td>\n</tr>\n<tr >\n<td colspan=\"2\" >\n<table border=\"0\" cellpadding=\"3\" cellspacing=\"0\" id=\"mailNotify\">\n<tr> \n<td valign=\"top\" class=\"fontBlack\"  style=\"width:90px\">");
      out.print(bnd.getString("sdp.reports.customReport.format"));
      // The option values HTML, INLINEHTML, PDF, XLS and CSV are what the form sends as file_type.
      out.write("</td>\n<td valign=\"top\">\n<select id=\"file_type\" name=\"file_type\" class=\"mlselect\">\n\t<option value=\"HTML\">HTML</option>\n\t<option value=\"INLINEHTML\">Inline HTML</option>\n\t<option value=\"PDF\">PDF</option>\n\t<option value=\"XLS\">XLS</option>\n\t<option value=\"CSV\">CSV</option>\n</select>\n</td>\n\n</tr>\n<tr> \n\n<td valign=\"middle\" class=\"fontBlack\"  style=\"width:90px\"><span class=\"mandatory\">*&nbsp;</span>");
      out.print(bnd.getString("sdp.common.mail.to"));
      out.write("</td>\n<td height=\"40\" class=\"fontBlack\"><input type=\"text\" name=\"to\" Class=\"formstyle\" style=\"width:300px\" Id=\"toEmailSearch\"/>\n");
      // Writes the recipient autocompleter through the isNotMSP tag. If the tag's end returns
      // SKIP_PAGE, the method returns true and rendering stops here, but the finally block still
      // releases the page context.
      if (_jspx_meth_msp_005fisNotMSP_005f0(_jspx_page_context))
        return;
      out.write("\n</td>\n</tr>\n<tr> \n<td valign=\"top\" class=\"fontBlack\"  style=\"width:90px\">");
      out.print(bnd.getString("sdp.common.subject"));
      out.write("</td>\n<td valign=\"top\">\n");
 
            // The report title is looked up under the session's userID plus "_reportName" and then
            // tried as a resource key. If the lookup throws, the raw title is kept. The closing
            // script later overwrites this subject with the bill's subject.
            String reportTitle = (String) ReportUtil.getInstance().getUserReportProperties(request.getSession().getAttribute("userID") + "_reportName");//No I18N
            try
            {
                reportTitle = bnd.getString(reportTitle);
            }
            catch(Exception e)
            {
              
            }

      out.write("\n<input type=\"text\" name=\"emailsubject\" id=\"emailsubject\" style=\"width:300px\" class=\"formstyle\" value=");
      out.print(xssEncoder.encodeHTMLAttribute(reportTitle));
      out.write(">\n</td>\n\n</tr>\n</table>\n</td>\n</tr>\n<tr> \n<td>\n<table border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n<tr>\n<td height=\"22\" valign=\"top\" class=\"fontBlack\"  style=\"width:90px\">");
      out.print(bnd.getString("sdp.common.description"));
      out.write("</td>\n\n<td valign=\"top\" align=\"center\" class=\"fontBlack\">\n<textarea name=\"Message\" id=\"Message\" rows=\"8\" style=\"width:300px\" class=\"formstyletextarea\"></textarea>\n</td>\n</tr>\n</table>\n</tr>\n\n<tr><td align=\"center\" id=\"mailsentStatus\">&nbsp;</td></tr>\n</table>\n</td>\n</tr>\n<tr class=\"FormSubmitBG\">\n");
 // The hidden report_id field is written only when the parameter is present. Long.parseLong throws
 // on non-numeric text, which the outer catch handles.
 if(request.getParameter("report_id")!=null) {
      out.write("\n<input type=\"hidden\" name=\"report_id\" id=\"report_id\" value=\"");
      out.print(Long.parseLong(request.getParameter("report_id")));
      out.write("\">\n");
}
      out.write("\n<div id=\"enteremail\" class='hide'>");
      out.print(bnd.getString("sdp.emailcheck.invalidmailjserror"));
      out.write("</div>\n<div id=\"sdp.common.notify.invalidemailjserror\" class='hide'>");
      out.print(bnd.getString("sdp.common.notify.invalidemailjserror"));
      // Send calls the client-side send(), and Cancel asks the parent window to close the dialog.
      out.write("</div>\n<td colspan=\"2\" style=\"border:none\" align=\"center\"><input type=\"button\" name=\"Submit2\" value=\"");
      out.print(bnd.getString("sdp.common.send"));
      out.write("\" class=\"formStylebuttonAct\" onClick=\"send();return false;\"> &nbsp;&nbsp;&nbsp;<input type=\"button\" name=\"Submit3\" value=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" class=\"formStylebutton\" onClick=\"javascript:parent.closeDialog();\"></td>\n\n</tr>\n<tr> \n<td class=\"headligreenBg\"></td>\n\n</tr>\n</table></td>\n</tr>\n</table></td>\n</tr>\n</table>\n</body>\n\n</html>\n\n");
      // The report error dialog markup is written after the closing html tag. It stays hidden
      // until client script fills reportErrorDialogText.
      out.write("\n\n<div id=\"reportErrorDialog\" class=\"hide\">\n  <table>\n    <tbody>\n      <tr>\n        <td id=\"reportErrorDialogText\" class=\"pad10\"></td>\n      </tr>\n      <tr height=\"5\"><td></td></tr>\n      <tr>\n        <td align=\"center\">\n          <input type=\"button\" class=\"formStylebutton\" name=\"ok\" value=\"OK\" onclick=\"javascript:closeDialog(); reportErrorAlertVisible = false;\">\n        </td>\n      </tr>\n    </tbody>\n  </table>\n</div>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');


    // Bill mail values are loaded for billId. A missing or non-numeric billId makes new Long throw
    // NumberFormatException, which the outer catch handles.
    HashMap map = MSPBillingUtil.getInstance().getBillMailValues(new Long(request.getParameter("billId")));

      // This script comes after the form markup, so getElementById finds the inputs.
      // String.valueOf turns a missing map entry into the text "null", which then appears in the
      // field.
      out.write("\n    <script>\n        document.getElementById(\"toEmailSearch\").value = \"");
      out.print(xssEncoder.encodeJS(String.valueOf(map.get("mailId"))));
      out.write("\";  //No i18n\n        document.getElementById(\"emailsubject\").value = \"");
      out.print(xssEncoder.encodeJS(String.valueOf(map.get("subject"))));
      out.write("\";  //No i18n\n        document.getElementById(\"Message\").value = \"");
      out.print(xssEncoder.encodeJS(String.valueOf(map.get("description"))));
      out.write("\";   //No i18n\n    </script>\n\n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException ends the page quietly. Any other throwable clears output that has not
      // been flushed yet and is passed to handlePageException.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early return after the tag method, so the page context
      // is always given back.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Runs the msp:isNotMSP tag around the autocompleter markup. It returns true when the tag asks
   * to skip the rest of the page and false otherwise.
   */
  private boolean _jspx_meth_msp_005fisNotMSP_005f0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  msp:isNotMSP
    com.adventnet.assetexplorer.msp.taglib.NotMSPCheckTag _jspx_th_msp_005fisNotMSP_005f0 = (com.adventnet.assetexplorer.msp.taglib.NotMSPCheckTag) _005fjspx_005ftagPool_005fmsp_005fisNotMSP.get(com.adventnet.assetexplorer.msp.taglib.NotMSPCheckTag.class);
    _jspx_th_msp_005fisNotMSP_005f0.setPageContext(_jspx_page_context);
    _jspx_th_msp_005fisNotMSP_005f0.setParent(null);
    int _jspx_eval_msp_005fisNotMSP_005f0 = _jspx_th_msp_005fisNotMSP_005f0.doStartTag();
    // SKIP_BODY leaves out the autocompleter markup. Any other start result writes it at least
    // once.
    if (_jspx_eval_msp_005fisNotMSP_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (_jspx_eval_msp_005fisNotMSP_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        // For a buffered body, writes are redirected into a BodyContent for the tag, and the
        // original writer is restored by popBody below.
        out = _jspx_page_context.pushBody();
        _jspx_th_msp_005fisNotMSP_005f0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_msp_005fisNotMSP_005f0.doInitBody();
      }
      do {
        // The autocompleter queries /servlet/AJaxServlet with action searchMailId, sending the
        // typed text as the 'to' parameter. Comma, semicolon and newline separate multiple
        // addresses.
        out.write("\n<div id=\"toEmailSearch_choices\" class=\"autocomplete\"></div><script type=\"text/javascript\">new Ajax.Autocompleter('toEmailSearch', 'toEmailSearch_choices', '/servlet/AJaxServlet?action=searchMailId', {paramName : 'to', tokens: [',',';','\\n']});</script>\n");
        // The body is repeated only while doAfterBody returns EVAL_BODY_AGAIN.
        int evalDoAfterBody = _jspx_th_msp_005fisNotMSP_005f0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_msp_005fisNotMSP_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    // The handler goes back to the pool on both paths. Only SKIP_PAGE makes the caller stop
    // rendering.
    if (_jspx_th_msp_005fisNotMSP_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fmsp_005fisNotMSP.reuse(_jspx_th_msp_005fisNotMSP_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fmsp_005fisNotMSP.reuse(_jspx_th_msp_005fisNotMSP_005f0);
    return false;
  }
}
