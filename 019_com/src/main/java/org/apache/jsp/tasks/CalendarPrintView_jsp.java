/*
 * Renders a printable HTML page with the details of one task, chosen by the TASKID request
 * parameter. It first writes the page head and, once per request, the shared scripts and styles.
 * It then writes user and application data from the request into inline script. Next it loads the
 * task's details and writes them into nested tables, with labels from a resource bundle and most
 * task text passed through the XSS encoder. The request attribute JS_CSS_LOADED is the state
 * shared with other pages in the same request: it is set after the includes are written, so a
 * later page skips them. Any failure is caught at the end, and the page context is released in
 * every case.
 */
package org.apache.jsp.tasks;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.tasks.TaskDetailsForm;
import com.adventnet.servicedesk.tasks.TaskScopeUtils;
import com.adventnet.servicedesk.tasks.TaskUtils;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Servlet for the page: _jspInit runs once per instance to set up shared helpers, and _jspService
 * runs for each request and writes the whole response.
 */
public final class CalendarPrintView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {


  /**
   * Static factory shared by all requests; it creates the page context at the start of _jspService
   * and releases it in the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp; getDependants hands this map to the container
   * under the JspSourceDependent contract.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/tasks/CalendarPrintTaskDetails.jspf", Long.valueOf(1554989159000L));
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    // Both helpers are looked up once from this servlet's context rather than on every request.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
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
      // Asks for a session (true), an 8192-byte buffer and autoflush (true); until that buffer
      // first flushes, the catch block below can still discard partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n\n\n\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n\n<link href=\"/style/cal_style.css\" rel=\"stylesheet\" type=\"text/css\">\n");
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 
// Two JSON objects: one describes the logged-in user and one the application, and both are later
// serialized into inline script as parent.sdp_user and parent.sdp_app.
JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
// org.json getBoolean throws if IS_MSP is absent or not boolean, and nothing here catches it, so
// the exception reaches the outer catch.
boolean isMSP= sdp_app_obj.getBoolean("IS_MSP");
XSSEncoder xssEncoder = XSSEncoder.getInstance();

String loginname=null;
Long userID=null;
String utype=null;
Long accountID = null;
Long sdUserId = null;
String sdUserType = null;
String userType = null;

String isFirstLogin = (String)session.getAttribute("isFirstLogin");
HeaderAccount mspHeaderAcc = null;
// The reads run in order, so a missing key stops the rest: if LOGINNAME is absent, sdUserId and
// sdUserType are set but loginname, accountID and userType stay null.
try{
    sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
    sdUserType = sdp_user_obj.getString("USERTYPE");
    loginname = sdp_user_obj.getString("LOGINNAME");
    accountID = sdp_user_obj.getLong("ACCOUNT_ID");   
    userID = sdUserId; 
    utype = sdUserType;
    userType = utype;
}catch(Exception ex){}

// The constant is the receiver, so a null userType just fails the test; only technicians get
// LICENSE_INFO added to the application object before it is serialized below.
if("technician".equalsIgnoreCase(userType)){
    sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
}

SDRequestWrapper sdpRequestWrapper = new SDRequestWrapper(request);
SDResourceBundle bnd=new SDResourceBundle(request);
boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
String buildNum = SDDataManager.getInstance().getBuildNumber();
ServiceDeskUtil.getSDAuthorizationUtil();

String tabNameForCss = (String)request.getAttribute("tabName");//needed for page specific css included based on tab

String isNewPage = (String)request.getAttribute("isNewPage"); //for sorting in from list without a refresh


String fromIframe = (String)request.getAttribute("fromIframe");
  
Locale locale = ResourcesUtil.getInstance().getLocale(request);
// Unlike the reads above, this getString is not wrapped, so a missing DIRECTION key ends the page
// through the outer catch.
String clientDirection = sdp_user_obj.getString("DIRECTION");
//for pages that may come from NextDom too, JS_CSS_LOADED param will not be set in request when it comes from NextDom.
//so again call must be made to include the js/css files for such pages
if(request.getAttribute("JS_CSS_LOADED")==null)
{
    // MSP licences get three extra scripts and an MSP stylesheet; each URL carries the build
    // number as a query so the URL changes between builds.
    if(ServiceDeskUtil.getInstance().isMSPLicense()){
        Boolean topicGroupEnabled =ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
        Boolean onholdScheduleMandatory =ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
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
 // An RTL direction selects the right-to-left stylesheet; any other value gets the default one.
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
      // out.print on a Boolean writes true or false, or null when the config lookup returned null,
      // so the script variable is always a literal.
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      out.print(onholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>\n    ");
} else {
      // Without an MSP licence the same three script variables are still defined, with fixed
      // values, so later scripts can read them either way.
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
}
      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
 // The parent logger's level name is printed as curLevStr, and the inline script maps it to a
 // number. For example WARNING becomes 900; a null level prints "null", matches no entry, and
 // leaves the default 800.
 Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
Level curLev=defLogger.getParent().getLevel();

Long userIDCl=null;
// The user id comes from the current credential; without one it falls back to the USERID request
// parameter.
Credential cred = AuthUtil.getUserCredential();
if(cred!=null)
{
   userIDCl = cred.getUserId();
}
else
{
    //will come here if from nextdom
    String user = request.getParameter("USERID");
    // An empty parameter, the literal "null" or a value containing "@" is ignored and leaves
    // userIDCl null, which prints as JS null. Otherwise "42" becomes 42, and a non-numeric value
    // such as "abc" throws NumberFormatException into the outer catch.
    if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@"))
        userIDCl = new Long(user);
}
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");

      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // isNewPage is JS-encoded because it lands inside a quoted script string; the script's
      // isNewUIPage() tests it for "true".
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The system property is printed into two string comparisons; when it is unset it prints
      // "null", which matches neither "false" nor "no", so enableEncoding stays true.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // A null attribute prints as bare null, so the script's check fails and leaves fromIframe as
      // set just above.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Each object is turned into a JSON string, JS-encoded so it survives inside single quotes,
      // then rebuilt in the browser by JSON.parse.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n        includeSDPStyle('");
      // The context path and the parsed locale, build number and direction are passed to the
      // include functions that load the common styles and scripts.
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
// Marks the includes as written, so any other page handling this same request skips the whole
// block above.
request.setAttribute("JS_CSS_LOADED","true");
  }

      // Adds two jQuery helpers when jQuery is loaded. formToJSON gathers repeated field names
      // into arrays: fields a=1 and a=2 give {a:["1","2"]}. sortSelectBox takes out the "" and
      // "-1" placeholder options, sorts the rest case-insensitively and puts the placeholders back
      // first.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
 // The integration script is added only when the Assets module and the DC settings are both
 // enabled and the build is not asset-only.
 if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){ //No I18N
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
 } 
      out.write('\n');
      out.write('\n');
      out.write("\n\n<!--  SD-24818 - font size issue - SDP Chinese version -->\n\n");
 Locale styleloc = ResourcesUtil.getInstance().getLocale(request);
String cssstyleLink = "/style/style.css";
// A Chinese locale, matched on a trimmed, case-insensitive "zh", gets its own stylesheet; a null
// locale or any other language keeps style.css.
if (styleloc!=null && styleloc.getLanguage().trim().equalsIgnoreCase("zh")){
		cssstyleLink="/style/style_zh.css";
}

      out.write("\n\n<link href=\"");
      out.print(cssstyleLink);
      out.write("\" rel=\"stylesheet\" type=\"text/css\">\n");

Long taskId = null;
// TASKID must parse as a long; a non-numeric value throws NumberFormatException, which is caught
// at the end of the method.
if(request.getParameter("TASKID") != null)
{
	taskId = new Long(request.getParameter("TASKID"));
}

TaskDetailsForm form = null;

try
{
	// Loads every field shown below into one form object.
	form = TaskUtils.getInstance().getTaskDetails(new Long(taskId));
}
catch(com.adventnet.servicedesk.ServiceDeskException e)
{
	// For error code 4002 the request goes to the authorization error page; the return stops this
	// page from writing anything after the forward. Any other code is rethrown to the outer catch.
	if(e.getErrorCode() == 4002)
	{
		request.getRequestDispatcher("/jsp/AuthError.jsp").forward(request,response);
		return;
	}
	throw e;
}

	// The status text is encoded first and the overdue icon markup is added afterwards, so the
	// icon stays real HTML when printed unencoded below.
	String dispStatus = xssEncoder.encodeHTML(form.getDisp_StatusID());
	if (form.getIsOverDue())
	{
		dispStatus = "<img hspace='2' align='absmiddle' src='/images/spacer.gif' class='task-overdue-icon'>"+ dispStatus;
	}
	
      out.write("\n<table bgcolor=\"#F3F3F3\" cellpadding=\"0\" class=\"pad10\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t<tr>\n\t\t<td class='bbtmGry2ccc'><span class='fontBigBold'>");
      // Every label on the page comes from the request-locale bundle, while values come from the
      // form.
      out.print(bnd.getString("sdp.common.taskdetails"));
      out.write("</span></td>\n\t</tr>\n\t<tr>\n\t\t<td>\n\t\t\t<br>\n\t\t\t<table class=\"TechnicianReqDetails\" cellpadding=\"5\" cellspacing=\"0\" border=\"0\" align=\"center\" width=\"98%\">\n\t\t\t\t<tr>\n\t\t\t\t\t<td width='100' nowrap>");
      out.print(bnd.getString("sdp.task.taskid"));
      out.write("</td>\n\t\t\t\t\t<td>:&nbsp;<b>");
      // taskId is a parsed Long, so it prints as digits without encoding.
      out.print(taskId);
      out.write("</b></td>\n\t\t\t\t</tr>\t\n\t\t\t</table>\n\t\t</td>\n\t</tr>\n\t<tr>\n\t\t<td>\n\t\t\t<table class=\"TechnicianReqDetails\" bgcolor=\"#FFFFFF\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t\t\t\t<tr>\n\t\t\t\t\t<td width=\"10\" height=\"10\"><img src=\"/images/spacer.gif\" class=\"calendar-req-tlcurve\" border=\"0\"></td>\n\t\t\t\t\t<td class=\"greyBdrTop3px\"><img src=\"/images/spacer.gif\" border=\"0\"></td>\n\t\t\t\t\t<td width=\"10\" height=\"10\"><img src=\"/images/spacer.gif\" class=\"calendar-req-trcurve\" border=\"0\"></td>\n\t\t\t\t</tr>\n\t\t\t\t");
      out.write("\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"greyBdrLeft3px\"><img src=\"/images/spacer.gif\" border=\"0\"></td>\n\t\t\t\t\t<td>\n\t\t\t\t\t\t<b>&nbsp;&nbsp;");
      out.print(bnd.getString("sdp.requests.common.title"));
      out.write(" : </b>");
      out.print(xssEncoder.encodeHTML(form.getTitle()));
      out.write("<br><br>  \t\t\t\t\n\t\t\t\t\t\t<table class=\"TechnicianReqDetails\" bgcolor=\"#E4E4E4\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td width=\"6\" height=\"6\"><img src=\"/images/spacer.gif\" class=\"calendar-req-innertl\" border=\"0\"></td>\n\t\t\t\t\t\t\t\t<td></td>\n\t\t\t\t\t\t\t\t<td width=\"6\" height=\"6\"><img src=\"/images/spacer.gif\" class=\"calendar-req-innertr\" border=\"0\"></td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td></td>\n\t\t\t\t\t\t\t\t");

				String desc = form.getDescription();
				// A null description is shown as "-" so the cell is never empty.
				if(desc == null)
				{
					desc = "-";
				}
	
      out.write("\n\t\t\t\t\t\t\t\t<td style=\"padding:10px; line-height:18px;\"><span class=\"blueHeaderFont\">");
      out.print(bnd.getString("sdp.requests.common.desc"));
      out.write("</span><br>");
      // Encoding happens before the replacements, so they match the encoded entity forms. A
      // backslash, "&#x5c;" once encoded, becomes a line break, and an encoded carriage return,
      // "&#xd;", is dropped. For example, a\b becomes a&#x5c;b and is shown as a<br>b.
      out.print(xssEncoder.encodeHTML(desc).replaceAll("&#x5c;","<br>").replaceAll("&#xd;",""));
      out.write("</td>\n\t\t\t\t\t\t\t\t<td></td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td width=\"6\" height=\"6\"><img src=\"/images/spacer.gif\" class=\"calendar-req-innerbl\" border=\"0\"></td>\n\t\t\t\t\t\t\t\t<td></td>\n\t\t\t\t\t\t\t\t<td width=\"6\" height=\"6\"><img src=\"/images/spacer.gif\" class=\"calendar-req-innerbr\" border=\"0\"></td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t</table>\n\t\t\t\t\t</td>\n\t\t\t\t\t<td class=\"greyBdrRight3px\"><img src=\"/images/spacer.gif\" border=\"0\"></td>\n\t\t\t\t</tr>\t\t\t\t\t\t\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"greyBdrLeft3px\"><img src=\"/images/spacer.gif\" border=\"0\"></td>\n\t\t\t\t\t<td class=\"pad5\"><span class=\"blueHeaderFont\">");
      out.print(bnd.getString("sdp.common.taskdetails"));
      out.write(" :</span><br>\n\t\t\t\t\t\t<table cellpadding=\"3\" cellspacing=\"0\" border=\"0\" width=\"100%\">\t\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td>&nbsp;&nbsp;&nbsp;<b>");
      out.print(bnd.getString("sdp.project.taskattribute.tasktype"));
      out.write("</b></td><td>: </td><td class='grayRightBorder'>");
      out.print(xssEncoder.encodeHTML(form.getDisp_TaskType()));
      out.write("</td>\n\t\t\t\t\t\t\t\t<td>&nbsp;&nbsp;&nbsp;<b>");
      out.print(bnd.getString("sdp.tasks.Status"));
      out.write("</b></td><td>: </td><td>");
      out.print(dispStatus);
      out.write("</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td>&nbsp;&nbsp;&nbsp;<b>");
      out.print(bnd.getString("sdp.requests.common.priority"));
      out.write("</b></td><td>: </td><td class='grayRightBorder'>");
      out.print(xssEncoder.encodeHTML(form.getDisp_Priority()));
      out.write("</td>\n\t\t\t\t\t\t\t\t<td>&nbsp;&nbsp;&nbsp;<b>");
      out.print(bnd.getString("sdp.tasks.Owner"));
      out.write("</b></td><td>: </td><td>");
      out.print(xssEncoder.encodeHTML(form.getDisp_OwnerID()));
      out.write("</td>\n\t\t\t\t\t\t\t</tr>\t\t\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td width='22%'>&nbsp;&nbsp;&nbsp;<b>");
      out.print(bnd.getString("sdp.tasks.ScheduledStartTime"));
      out.write("</b></td><td width='1%'>: </td><td width='24%' class='grayRightBorder'>");
      // getInstance()'s result is discarded; getTimeAsString is called with the current user's id,
      // the task time and "N/A".
      SDUtil.getInstance();
      out.print(SDUtil.getTimeAsString(ServiceDeskUtil.getInstance().getUserId(),form.getSchedStartTime(),"N/A"));
      out.write("</td>\n\t\t\t\t\t\t\t\t<td width='22%'>&nbsp;&nbsp;&nbsp;<b>");
      out.print(bnd.getString("sdp.tasks.ActualStartTime"));
      out.write("</b></td><td width='1%'>: </td><td width='24%'>");
      SDUtil.getInstance();
      out.print(SDUtil.getTimeAsString(ServiceDeskUtil.getInstance().getUserId(),form.getActualStartTime(),"N/A"));
      out.write("</td>\n\t\t\t\t\t\t\t</tr>\t\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td>&nbsp;&nbsp;&nbsp;<b>");
      out.print(bnd.getString("sdp.tasks.ScheduledEndTime"));
      out.write("</b></td><td>: </td><td class='grayRightBorder'>");
      SDUtil.getInstance();
      out.print(SDUtil.getTimeAsString(ServiceDeskUtil.getInstance().getUserId(),form.getSchedEndTime(),"N/A"));
      out.write("</td>\n\t\t\t\t\t\t\t\t<td>&nbsp;&nbsp;&nbsp;<b>");
      out.print(bnd.getString("sdp.tasks.ActualEndTime"));
      out.write("</b></td><td>: </td><td>");
      SDUtil.getInstance();
      out.print(SDUtil.getTimeAsString(ServiceDeskUtil.getInstance().getUserId(),form.getActualEndTime(),"N/A"));
      out.write("</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td>&nbsp;&nbsp;&nbsp;<b>");
      out.print(bnd.getString("sdp.project.taskattribute.estimatedeffort"));
      out.write("</b></td><td>: </td><td class='grayRightBorder'>");
      out.print(form.getDisp_EstimatedEffort());
      out.write("</td><!-- NO OUTPUTENCODING --> \n\t\t\t\t\t\t\t\t<td>&nbsp;&nbsp;&nbsp;<b>");
      out.print(bnd.getString("sdp.project.taskattribute.perofcompletion"));
      out.write("</b></td><td>: </td><td>");
      out.print(form.getDisp_PerOfCompletion());
      out.write("</td><!-- NO OUTPUTENCODING --> \n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td>&nbsp;&nbsp;&nbsp;<b>");
      out.print(bnd.getString("sdp.project.taskattribute.addtionalcost"));
      out.write("</b></td><td>: </td><td class='grayRightBorder'>");
      out.print(form.getDisp_AdditionalCost());
      out.write("</td><!-- NO OUTPUTENCODING --> \n\t\t\t\t\t\t\t\t<td></td>\n\t\t\t\t\t\t\t</tr>\n\t");
      
		// The site visit row appears only when site visits are enabled for tasks.
		if(TaskScopeUtils.getInstance().isTaskSiteVisitEnabled())
		{
			
      out.write("\n\t\t<tr>\n                <td>&nbsp;&nbsp;&nbsp;<b>");
      out.print(bnd.getString("sdp.admin.task.sitevisit"));
      out.write("</b></td><td>: </td>\n                ");
      
                // Defaults to the "no" label and switches to "yes" only when the form's site visit
                // flag is true.
                String siteVisitKey = "sdp.admin.settings.no";
                if(form.getSiteVisit())
                {
                    siteVisitKey = "sdp.admin.settings.yes";
                }
            
      out.write("\n                <td class='grayRightBorder'>");
      out.print(bnd.getString(siteVisitKey));
      out.write("</td>\n                <td>&nbsp;</td>\n\t\t</tr>\n\t");
}
      out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t</table>\n\t\t\t\t\t</td>\n\t\t\t\t\t<td class=\"greyBdrRight3px\"><img src=\"/images/spacer.gif\" border=\"0\"></td>\n\t\t\t\t</tr>\n");
      // The closing script calls closeProgressIndicator on the parent window, so the page expects
      // to be opened from a window that defines it.
      out.write("\t\n\t\t\t\t<tr>\n\t\t\t\t\t<td width=\"10\" height=\"10\"><img src=\"/images/spacer.gif\" class=\"calendar-req-blcurve\" border=\"0\"></td>\n\t\t\t\t\t<td class=\"greyBdrBottom3px\"><img src=\"/images/spacer.gif\" border=\"0\"></td>\n\t\t\t\t\t<td width=\"10\" height=\"10\"><img src=\"/images/spacer.gif\" class=\"calendar-req-brcurve\" border=\"0\"></td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t</td>\n\t</tr>\n</table>\n<script>\nparent.closeProgressIndicator(\"sdp.common.processcomp\");\n</script>\n");
    }      catch(Throwable t)
    {
      // SkipPageException is let through silently; for other errors, output already in the buffer
      // is discarded if it has not been flushed. An IOException from clearing is ignored, and the
      // error goes to the page context's handler.
      if(!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if(out != null && out.getBufferSize() != 0)
        try
        {
          out.clearBuffer();
        }
        catch(final java.io.IOException e){}
        if(_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    }
    finally
    {
      // Runs on success, on the forward's early return and on failure, so the page context is
      // always handed back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
