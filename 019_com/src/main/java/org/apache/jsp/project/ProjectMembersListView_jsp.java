/*
 * Renders an HTML page for one project's members, whose id comes from the "projectid" request
 * parameter, and copies the rendered member panel into the parent window. The service method first
 * writes the shared head: script and style includes (once per request, guarded by the
 * JS_CSS_LOADED attribute), client-logger setup, and the user and application JSON handed to the
 * parent frame. It then shows operation status messages taken from request attributes, the session
 * or a local cache, using the instance fields and the two private helpers to build status boxes.
 * Next come a hidden add-members form, whose requester-role selector appears only when the
 * msp:isMSP tag runs its body, and the member list, whose add and remove buttons appear only for
 * users allowed to edit the project. A closing script moves the markup into the parent document.
 */
package org.apache.jsp.project;

import com.adventnet.assetexplorer.msp.taglib.MSPCheckTag;
import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.project.config.ProjectConfigUtil;
import com.calvodex.servicedesk.project.util.ProjectPermissionUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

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
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspRuntimeLibrary;

/**
 * One instance of this servlet serves every request, so the instance fields below are shared
 * between requests; the status section resets and fills MessageString, operationTypes and
 * status_type inside a block synchronized on this instance.
 */
public final class ProjectMembersListView_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

	/**
	 * Set from the StatusMessageInDialog request attribute; when true, status messages go to the
	 * parent's showOperationalStatus instead of being drawn inline.
	 */
	boolean InDialog = false;
	/**
	 * Plain text of the status messages gathered in one request, with "<br>" between list entries,
	 * cleared at the start of each status pass.
	 */
	String MessageString = "";
	
	/**
	 * Index into the three parallel arrays below, or -1 for an unknown type; after collection it
	 * is replaced by the priority code from MessageUtil.
	 */
	int status_type = -1;
	/**
	 * Status type names collected by constructStatusDIV, one per message, so that one overall type
	 * can be chosen by priority.
	 */
	java.util.List operationTypes=new ArrayList();
	/**
	 * The three arrays are parallel: position i names a status, and the same i picks its icon
	 * class and its box class. For example "operation_failed" is index 1, which gives
	 * "alert-redicon-no" and "failurebox".
	 */
	String[] operation_status = {"operation_success","operation_failed","operation_info","operation_warning"};
	String[] status_class = {"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};
	String[] status_msgbox_Type = {"successbox","failurebox","infobox","warnbox"};
	
	/**
	 * Builds one status table for a form: the type index picks the box and icon classes, the
	 * localized text fills the middle cell, and a close link hides the "operation_status" element.
	 * It also records the type and appends the text to MessageString. The type must be one of the
	 * four operation_status names; a null or unknown type yields -1, and the array lookup then
	 * throws.
	 */
	private String constructStatusDIV(com.calvodex.servicedesk.framework.form.StatusMessageForm statusForm, SDResourceBundle oper_bnd) throws Exception {
			status_type = getOperation_StatusIndex(statusForm.getStatusType());
			operationTypes.add(statusForm.getStatusType());
			String message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
			message += "<tr>";
			message += "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
			message += "<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
			message += "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
			
			// Only the text is kept here, without table markup, because the dialog path passes
			// MessageString to the parent's script as plain text.
			MessageString+=statusForm.getMSGi8nValue(oper_bnd)+"";
			
			message += "</tr>";
			message += "</table>";
			
			return message;
	}
	
	/**
	 * Linear search over operation_status; returns the matching position, or -1 for null or no
	 * match. For example "operation_info" returns 2.
	 */
	private int getOperation_StatusIndex(String statusType){
		if (statusType == null)		return -1;
		
		for (int i=0; i<operation_status.length; i++){
			if( operation_status[i].equals(statusType) ){
				return i;
			}
		}
		
		return -1;
	}
  /**
   * Default factory that supplies the page context for each request and the application context
   * used in _jspInit.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp; getDependants returns it so the Jasper
   * runtime can detect changed fragments.
   */
  private static java.util.Map<String,Long> _jspx_dependants;

  static {
    // Five entries, one for each fragment folded into this page.
    _jspx_dependants = new HashMap<String,Long>(5);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/project/ProjectMembersListInc.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/project/AddProjectMembersForm.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Pool of MSPCheckTag handlers reused across requests; created in _jspInit and released in
   * _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request: creates the tag pool and looks up the EL expression factory and
   * the instance manager from the servlet config.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fisMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Frees the pooled tag handlers when the servlet is taken out of service.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }

  /**
   * Writes the whole page for one request; any failure after the page context exists is routed to
   * the page's exception handling, and the context is released in finally.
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
      // Arguments: no error page URL, a session is required, an 8192-character buffer, and
      // auto-flush on, so output beyond the buffer is flushed rather than raising an overflow.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write("<!DOCTYPE html>\n" +
"<html>\n" +
"<head>\n" +
"<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"\n");
      // User and application details as JSON; getBoolean on the application object throws if
      // IS_MSP is absent or not a boolean.
      org.json.JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
		org.json.JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
		Boolean  isMSPEnabled = sdp_app_obj.getBoolean("IS_MSP");
	
XSSEncoder xssEncoder=XSSEncoder.getInstance();//No I18N
	String loginname = null;
	Long userID = null;
	String utype = null;
	Long accountID = null;
	Long sdUserId = null;//No I18N
	String sdUserType = null;//No I18N
	String userType = null;//No I18N
	String isFirstLogin = (String)session.getAttribute("isFirstLogin");//No I18N

	HeaderAccount mspHeaderAcc=null;
			// If any key is missing, the org.json getter throws and the empty catch swallows it,
			// leaving that field and every later one null. For example, a missing USERTYPE leaves
			// loginname, accountID and userType null.
			try {
				sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");//No I18N
				sdUserType = sdp_user_obj.getString("USERTYPE");//No I18N
				loginname = sdp_user_obj.getString("LOGINNAME");//No I18N
				accountID = sdp_user_obj.getLong("ACCOUNT_ID");//No I18N
				userID = sdUserId;
				utype = sdUserType;
				userType = utype;//No I18N
			}catch (Exception e){}
	// Only technicians get LICENSE_INFO added to the application object, which is later sent to
	// the browser as parent.sdp_app.
	if("technician".equalsIgnoreCase(userType)){//No I18N
                sdp_app_obj.put("LICENSE_INFO",com.adventnet.servicedesk.setup.util.UserAdminUtil.getInstance().getLicenseDetailsJson());//No I18N
        }    
com.calvodex.servicedesk.framework.util.SDRequestWrapper requestwrapper  = new SDRequestWrapper(request);
    SDResourceBundle bnd = new SDResourceBundle(request);
boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
String buildNum = SDDataManager.getInstance().getBuildNumber();

ServiceDeskUtil.getSDAuthorizationUtil();

String tabNameForCss = (String)request.getAttribute("tabName");//No I18N
String isNewPage = (String)request.getAttribute("isNewPage");//No I18N
String fromIframe = (String)request.getAttribute("fromIframe");//No I18N

java.util.Locale locale = ResourcesUtil.getInstance().getLocale(request);
// DIRECTION must be present; getString throws otherwise, and the outer catch handles the page
// exception.
String clientDirection = sdp_user_obj.getString("DIRECTION");//No I18N
if(request.getAttribute("JS_CSS_LOADED") == null)
{
	// With an MSP license the page adds MSP scripts and stylesheets and passes two configuration
	// flags to the script; without one it writes fixed defaults.
	boolean isMSP = ServiceDeskUtil.getInstance().isMSPLicense();
	if(isMSP)
	{
		Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
		Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory(); 
      out.write("\n" +
"  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      // The build number is appended to every asset URL, so each build gets distinct URLs.
      out.print(buildNum);
      out.write("\"></script>\t");
      out.write("\n" +
"  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
      out.print(buildNum);
      out.write("\"></script>\t");
      out.write("\n" +
"  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
      out.print(buildNum);
      out.write("\"></script>  ");
      out.write("\n" +
"        ");
 // An RTL client direction selects the right-to-left stylesheet; any other value selects the
 // default one.
 if(clientDirection.equals("RTL")){//No I18N
      out.write("\n" +
"        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n" +
" \t\t");
} else {
      out.write("\n" +
"        <link href=\"/style/sdmspstyle.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n" +
"\t\t ");
}
      out.write("\n" +
"  <!--as of now included cti-integ.css here till sdp releases cti  -->\n" +
"  <link href=\"/style/cti-integ.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n" +
"<script>\n" +
"var isOnholdScheduleMandatory = ");
      out.print(onholdScheduleMandatory);
      out.write(";\n" +
"var isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\n" +
"var isMSP = true; </script>\n" +
"    ");
	} else {
      out.write("\n" +
"        <script>\n" +
" \t    var isOnholdScheduleMandatory = true;\n" +
"\t    var isMSP = false;\n" +
"\t    var isTopicGroupEnabled = false;\n" +
"</script>\n" +
"    ");
}
      out.write("\n" +
"    <!-- CWF START -->\n" +
"    ");
      out.write('\n');
      out.write("\n" +
"\n" +
"\n" +
"\n" +
"<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

	Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	// The parent logger's level name is written as curLevStr, and the script maps it to a number.
	// A name not in levelVals, including a printed "null", leaves the default 800.
	Level curLev = defLogger.getParent().getLevel();
Long userIDCl=null;
// The logger's user id comes from the current credential. Without one it comes from the USERID
// parameter, but only if it is non-empty, not "null" and has no "@". For example "42" gives 42 and
// "a@b" gives null. A non-numeric value such as "abc" makes new Long throw.
Credential cred = AuthUtil.getUserCredential();
if (cred != null)	{
	userIDCl = cred.getUserId();
}
	else {
		String user = request.getParameter("USERID"); //NOO18N

		if ( (user != null) && (!user.equals("")) && (!user.equals("null")) && (!user.contains("@"))  )	{
			userIDCl = new Long(user);
		}
	}

      out.write("\n" +
"<script>\n" +
"var curLevStr = '");
      out.print(curLev);
      out.write("';\n" +
"//Level.INFO is stored as default..\n" +
"var curLev = 800;\n" +
"\n" +
"var levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\n" +
"var len = levelVals.length;\n" +
"\n" +
"var Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\n" +
"for(levelIndex=0;levelIndex<len;levelIndex++)\n" +
"{\n" +
"    var obj = levelVals[levelIndex];    \n" +
"    if(curLevStr==obj.NAME)\n" +
"    {\n" +
"        curLev=obj.VALUE;\n" +
"        break;\n" +
"    }\n" +
"}\n" +
"var userID = ");
      // Printed as a bare script literal, so a null id becomes the script value null.
      out.print(userIDCl);
      out.write(";\n" +
"</script>\n");
      out.write("\n" +
"    <!-- CWF END -->\n" +
"\n" +
"    <script>\n" +
"    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n" +
"    /***********************************************\n" +
"    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n" +
"    * This notice MUST stay intact for legal use\n" +
"    * Visit http://www.dynamicdrive.com/ for full source code\n" +
"    ***********************************************/\n" +
"    if(!parent.fromIframe){\n" +
"        var fromIframe='false';\n" +
"    }\n" +
"    var isNewpage='");
      // isNewPage is encoded for a quoted script string because it comes from a request attribute.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n" +
"    var enableEncoding = true;\n" +
"    if( '");
      // The system property is printed into two string comparisons; the script sets enableEncoding
      // to false when the property reads "false" or "no".
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n" +
"    {\n" +
"  enableEncoding = false;\n" +
"    }\n" +
"    \n" +
"    var fromIframeAttr = ");
      // The attribute is printed as a bare expression; the script sets fromIframe to true only
      // when that expression equals true.
      out.print(fromIframe);
      out.write("\n" +
"    if(fromIframeAttr != null && fromIframeAttr == true) {\n" +
"    \tfromIframe = true;\n" +
"    }\n" +
"    \n" +
"    function isNewUIPage(){\n" +
"        var newUIpage = false;\n" +
"        var pageURL=document.URL;\n" +
"        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n" +
"            newUIpage = true;       \n" +
"        }       \n" +
"        return newUIpage;\n" +
"    }\n" +
"    </script>\n" +
"    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n" +
"    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n" +
"    <script>\n" +
"    parent.sdp_user= JSON.parse('");
      // Both JSON objects are serialized, encoded for a quoted script string and parsed in the
      // browser. The includeSDPStyle and includeSDPScripts calls below then read LOCALE,
      // BUILD_NUMBER and DIRECTION from them.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n" +
"    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n" +
"    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n" +
"        includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n" +
"        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n" +
"    </script>\n" +
"  ");

  // Marks the head includes as written for the rest of this request.
  request.setAttribute("JS_CSS_LOADED","true");//Use this value to verify if style and scripts are loaded
}
      // Two jQuery helpers. formToJSON turns a form into an object, with repeated field names
      // collected into arrays. sortSelectBox sorts options case-insensitively, puts the '' option
      // and then the '-1' option back in front, and selects the first. For example, options -1,
      // "b", "A" become -1, "A", "b".
      out.write("\n" +
"<script>\n" +
"if(window.jQuery)\n" +
"{\n" +
"  jQuery.fn.formToJSON = function() \n" +
"  {\n" +
"    var jsonObject = {};\n" +
"    var elementArray = this.serializeArray();\n" +
"    jQuery.each(elementArray, function() \n" +
"    {\n" +
"      if (jsonObject[this.name] !== undefined) \n" +
"      {\n" +
"        if (!jsonObject[this.name].push) \n" +
"        {\n" +
"                      jsonObject[this.name] = [jsonObject[this.name]];\n" +
"\t\t}\n" +
"\t\tjsonObject[this.name].push(this.value || '');\n" +
"      } \n" +
"      else \n" +
"      {\n" +
"                  jsonObject[this.name] = this.value || '';\n" +
"            }\n" +
"        });       \n" +
"        return jsonObject;\n" +
"  };\n" +
"\n" +
"  jQuery.fn.sortSelectBox = function()\n" +
"  {\n" +
"    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n" +
"    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n" +
"    if(defaultText != \"\")\n" +
"    {\n" +
"      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n" +
"    }\n" +
"    if(siteText != \"\")\n" +
"    {\n" +
"      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n" +
"    }\n" +
"        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n" +
"        // sort alphabetically\n" +
"    sorted_options.sort(function(a,b) \n" +
"    {\n" +
"      var aText = a.text.toLowerCase();\n" +
"      var bText = b.text.toLowerCase();\n" +
"      return aText > bText ? 1 : aText < bText ? -1 : 0;\n" +
"        })\n" +
"    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n" +
"    if(siteText != \"\")\n" +
"    {\n" +
"      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n" +
"    }\n" +
"    if(defaultText != \"\")\n" +
"    {\n" +
"      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n" +
"    }\n" +
"    jQuery(this).append( sorted_options );\n" +
"    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n" +
"  }\n" +
"  \n" +
"  \n" +
"}\n" +
"</script>\n" +
"");
	// The integration script is added only when the Assets module is enabled, its settings are on,
	// and the build is not an asset-only build.
	if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){
        
      out.write("\n" +
"  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
	}
      out.write('\n');
      out.write('\n');
      out.write("\n" +
"\n" +
"\t<title>");
      // The product name is HTML-encoded into the title.
      out.print(xssEncoder.encodeHTML(SDDataManager.getInstance().getProductName(request)));
      out.write("</title>\n" +
"\t\t<style>\n" +
"\t\t\t\t.editoff {\n" +
"\t\t\t\t    background-color:#fff;    \n" +
"\t\t\t\t}\n" +
"\t\t\t\t.editon {\n" +
"\t\t\t\t    background-color:#FFFFFF !important;\n" +
"\t\t\t\t    background-image:url(../images/ui-formediticon1.png);\n" +
"\t\t\t\t    background-repeat:no-repeat;\n" +
"\t\t\t\t    background-position:99% center;\n" +
"\t\t\t\t    cursor:pointer;\n" +
"\t\t\t\t}\n" +
"\t\t</style>\n" +
"\t</head>\n" +
"\t<body>\n" +
"");


// Long.parseLong throws NumberFormatException when projectid is missing or non-numeric, so the
// request ends in page exception handling before any member markup is written.
Long projectid = Long.parseLong(request.getParameter("projectid"));

request.setAttribute("StatusMessageInDialog",true);//No i18N

      out.write('\n');
      out.write('\t');
      out.write("\n" +
"\n" +
"\n" +
"\n" +
"\n");
      out.write('\n');

    	//if I18N operation status passed from Struts Action class search here
		if(request.getSession().getAttribute("StatusMessage") != null)// No I18N
		{
			// A status object left in the session is moved to the request and removed from the
			// session, so it is shown once.
			request.setAttribute("StatusMessage", request.getSession().getAttribute("StatusMessage"));
			request.getSession().removeAttribute("StatusMessage");
		}

	SDResourceBundle oper_bnd = new SDResourceBundle(request);	

	// When ADDOPERATION is set, a cached status message is shown but left in the cache.
	String addOperation = (String) request.getAttribute("ADDOPERATION");

	if (request.getAttribute("StatusMessageInDialog")!=null && request.getAttribute("StatusMessageInDialog")!= "null"){
		InDialog = (Boolean)request.getAttribute("StatusMessageInDialog");
	}
	
	String imageClass = "";//NO I18N
	String message = "";//NO I18N
	String msgboxType = "";//NO I18N
	// Scans success, failed, info and warning in that order and stops at the first that has a
	// request attribute or a cached value. The attribute wins over the cache for the same status.
	// For example, if only the cache holds "operation_info", message gets the cached text and
	// msgboxType becomes "infobox".
	for (int i=0; i<operation_status.length; i++){
		Object operation_Attr = request.getAttribute(operation_status[i]);
		Object operation_cache = ServiceDeskUtil.getInstance().getFromLocalCache(operation_status[i],request);
		
		if( operation_Attr != null || operation_cache != null){
			imageClass = status_class[i];
			msgboxType = status_msgbox_Type[i];
		}
		
		if( operation_Attr != null){
			message = operation_Attr.toString();
			break;
		}
		else if (operation_cache != null ){
			message = operation_cache.toString();
			if (addOperation == null) ServiceDeskUtil.getInstance().clearFromLocalCache(operation_status[i],request);
			break;
		} 
	} 

	
	// The simple status box is drawn only when a message was found and the page is not in dialog
	// mode.
	if (!(message.equals("") )&& !InDialog) {

      out.write("\n" +
"\t<tr>\n" +
"\t\t<td align='center' width='100%' colspan='3'>\n" +
"\t\t\t<div id='operation_status'>\n" +
"<table width='280' cellspacing='3' cellpadding='2' border='0' align='center' class='");
      out.print(msgboxType);
      out.write("'>\n" +
"\t<tr>\n" +
"\t\t<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='");
      out.print(imageClass);
      out.write("'></td>\n" +
"\t\t<td nowrap='nowrap' class='infobxmsg' id='operation_status_message'>");
      out.print(message);
      out.write("</td>\n" +
"\t\t<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack' title='");
      out.print(oper_bnd.getString("sdp.common.operation.status.hide"));
      out.write("'><img border='0' src='/images/info-closebtn.gif'></a></td>\n" +
"\t</tr>\n" +
"</table>\n" +
"<br>\n" +
"      \t\t\t</div>\n" +
"\t\t</td>\n" +
"\t</tr>\n" +
"");
} //No I18N
	
	//get StatusMessage Object from action
	Object statusMSG = request.getAttribute("StatusMessage");
	// Resetting and reading the shared fields inside one lock on this instance keeps two requests
	// from mixing their messages and types.
	synchronized (this) {
	MessageString="";
	Boolean isSubjectNUrl=Boolean.valueOf(false);
	String status_message = "";
	
	operationTypes=new ArrayList();
	// A list holds several forms, each rendered in turn. "<br>" goes into MessageString before
	// every entry after the first, so two messages A and B give "A<br>B".
	if(statusMSG != null && statusMSG instanceof java.util.ArrayList){
		ArrayList statusList = (ArrayList)statusMSG;
		for (int j=0; j< statusList.size() ; j++){
			if(j>0){
				MessageString+="<br>";
			}
			status_message += constructStatusDIV((StatusMessageForm)statusList.get(j),oper_bnd);
		}
		System.out.println("stmsg::"+status_message);
	}else if(statusMSG != null && statusMSG instanceof com.calvodex.servicedesk.framework.form.StatusMessageForm){
		status_message += constructStatusDIV((StatusMessageForm)statusMSG,oper_bnd);
	}
	
	
	status_type=MessageUtil.getInstance().getStatusTypeCodeBasedOnPriority(operationTypes);
	
	
	// Status script and markup are written only when at least one form produced markup.
	if(!"".equals(status_message)){
	
      out.write("\t\n" +
"\t\t<script>\t\n" +
"\t\t\tvar timeout = 5000; \t\n" +
"\t\t\t");
	
				// only the success status (code 0) hides itself after the timeout
				if(status_type != 0){
				
      out.write("\t\n" +
"\t\t\t\t\ttimeout = null;\t");
	
				}
				
      out.write("\n" +
"\t\t</script>\t\t");
	
		
		// The inline path writes the tables directly and hides them after the timeout, when one is
		// set.
		if(!InDialog){
			
      out.write("\n" +
"\t<tr>\n" +
"\t\t<td align='center' width='100%' colspan='3'>\n" +
"\t\t\t<div id='operation_status'>\n" +
"\t\t\t\t");
      out.print(status_message);
      out.write("\n" +
"\t\t\t\t<br>\n" +
"      \t\t</div>\n" +
"      \t\t<script>\n" +
"\t\t\t\tif( timeout != null ){\n" +
"\t\t\t\t\tsetTimeout( \"jQuery('#operation_status').addClass('hide')\", timeout );\n" +
"\t\t\t\t}\n" +
"      \t\t</script>\t\n" +
"\t\t</td>\n" +
"\t</tr>\n" +
"");

		}
		else{
			
      // The dialog path hands the plain text, the icon class and the box class to the parent
      // window. The parent sizes the message from the text's width and receives the timeout, so
      // only a success message closes itself.
      out.write("\n" +
"\t\t\t<script>\n" +
"\t\t\t\tvar wd = parent.getContentWidth(\"");
      out.print(XSSEncoder.getInstance().encodeJS(MessageString));
      out.write("\");\n" +
"\t\t\t\tparent.showOperationalStatus(\"");
      out.print(XSSEncoder.getInstance().encodeJS(MessageString));
      out.write("\",'");
      out.print(status_class[status_type]);
      out.write("',null,'");
      out.print(status_msgbox_Type[status_type]);
      out.write("',wd, timeout);//NO OUTPUTENCODING\n" +
"\t\t\t\t\t\t\n" +
"\t\t\t\t\t\n" +
"\t\t\t</script>\n" +
"\t\t\t");
}

	}
	}

      out.write('\n');
      out.write('\n');
      out.write("\n" +
"\t<table width='100%' >\n" +
"\t\t<tr>\n" +
"\t\t\t<td valign='top'>\n" +
"\t\t\t\t<div id='MemberDetails_DIV'>\n" +
"\t\t\t\t\n" +
"                    \n" +
"                    \n" +
"                    \n" +
"\t\t\t\t<table width='100%' >\n" +
"\t\t\t\t\t \n" +
"\t\t\t\t\t<tr class='fontBlack'>\n" +
"\t\t\t\t\t\t\n" +
"\t\t\t\t\t\t<td valign='top' id='Right-Section'>\n" +
"\t\t\t\t\t\t\n" +
"\t\t\t\t\t\t\t");
      out.write("\n" +
"<div id='addMembersForm' class='hide whitebgBorder'>\n" +
"\t<form name='Temp_MembersForm'>\n" +
"\t\t<div id=\"projectroles\" class='hide'>\n" +
"\t\t\t<select  class='formStyle' onchange='updateProjectMember( \"role\" , this.value )' style='width: 85%;' id='temp_roleid' name='roleid'>\n" +
"\t\t\t\t");
      // Role options are built as HTML from the project roles map and written unencoded into the
      // select.
      out.print(ProjectConfigUtil.getInstance().getMapAsHtmlOptions(ProjectConfigUtil.getInstance().getProjectRoles(Boolean.valueOf(false))));
      out.write("<!-- NO OUTPUTENCODING -->\n" +
"\t\t\t</select>\n" +
"\t\t\t<img src = '/images/spacer.gif' class=\"ui-cancelicon\" onclick = 'editProjectMember();'>\n" +
"\t\t</div>\n" +
"\n" +
"\t");
      // msp:isMSP
      MSPCheckTag _jspx_th_msp_005fisMSP_005f0 = (MSPCheckTag) _005fjspx_005ftagPool_005fmsp_005fisMSP.get(MSPCheckTag.class);
      // Runs the pooled MSPCheckTag. SKIP_BODY omits the requester-role selector. Otherwise the
      // body is written, either directly or into a pushed BodyContent, and repeated while
      // doAfterBody returns EVAL_BODY_AGAIN.
      _jspx_th_msp_005fisMSP_005f0.setPageContext(_jspx_page_context);
      _jspx_th_msp_005fisMSP_005f0.setParent(null);
      int _jspx_eval_msp_005fisMSP_005f0 = _jspx_th_msp_005fisMSP_005f0.doStartTag();
      if (_jspx_eval_msp_005fisMSP_005f0 != Tag.SKIP_BODY) {
        if (_jspx_eval_msp_005fisMSP_005f0 != Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_msp_005fisMSP_005f0.setBodyContent((BodyContent) out);
          _jspx_th_msp_005fisMSP_005f0.doInitBody();
        }
        do {
      out.write("\n" +
"\t\t<div id=\"reqprojectroles\" class='hide'>\n" +
"                        <select  class='formStyle' onchange='updateProjectMember( \"role\" , this.value )' style='width: 85%;' id='temp_roleid' name='roleid'>\n" +
"                                ");
      out.print(ProjectConfigUtil.getInstance().getMapAsHtmlOptions(MSPFactory.getMSPProjectConfigUtil().getRequesterAllowedProjectRoles(Boolean.valueOf(false))));
      out.write("<!-- NO OUTPUTENCODING -->\n" +
"                        </select>\n" +
"                        <img src = '/images/spacer.gif' class=\"ui-cancelicon\" onclick = 'editProjectMember();'>\n" +
"                </div>\n" +
"\t");
          int evalDoAfterBody = _jspx_th_msp_005fisMSP_005f0.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_msp_005fisMSP_005f0 != Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      // SKIP_PAGE from doEndTag returns the handler to the pool and ends the page early; finally
      // still releases the page context.
      if (_jspx_th_msp_005fisMSP_005f0.doEndTag() == Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fmsp_005fisMSP.reuse(_jspx_th_msp_005fisMSP_005f0);
        return;
      }
      // Every handler taken from the pool is handed back once its end tag has run.
      _005fjspx_005ftagPool_005fmsp_005fisMSP.reuse(_jspx_th_msp_005fisMSP_005f0);

      out.write("\n" +
"\n" +
"\t\t<div id='selectedMember' class='hide'></div>\n" +
"\t\t<div id='projectstatus' class='hide'>\n" +
"\t\t\t<select  class='formStyle' onchange='updateProjectMember( \"status\" , this.value )' style='width: 85%;' id='temp_isactive' name='isactive'>\n" +
"\t\t\t\t<option value='true'>");
      // The option values 'true' and 'false' feed the isactive field; the labels are localized.
      out.print(bnd.getString("sdp.contract.listViewI.active"));//NO i18N
      out.write("</option>\n" +
"\t\t\t\t<option value='false'>");
      out.print(bnd.getString("sdp.project.projectstatusattribute.isdeleted"));//NO i18N
      out.write("</option>\n" +
"\t\t\t</select>\n" +
"\t\t\t<img src = '/images/spacer.gif' class=\"ui-cancelicon\" onclick = 'editProjectMember();'>\n" +
"\t\t</div>\n" +
"\t</form>\n" +
"<form name='ProjectMembersForm'  onSubmit=\"return updateFormValues('AddProjectMembersList', this);\" method='post' id='ProjectMembersForm'>\n" +
"\t");
      out.write("\n" +
"\t<input  type='hidden' name='projectid' value='");
      // Echoes the parsed Long, so this hidden field always holds a number.
      out.print(projectid);
      out.write("'>\n" +
"\t<input  type='hidden' name='memberid' >\n" +
"\t<input  type='hidden' name='userid' >\n" +
"\t<input  type='hidden' name='isactive' >\n" +
"\n" +
"\n" +
"\t");
      out.write("\n" +
"    <div class=\"ui-listnav-controls\">\n" +
"                                \n" +
"                                <span class=\"floatleft mright10\" style=\"position:relative;left:-10px;\">\n" +
"\t\t\t\t\t<a href=\"javascript:void(0)\" onClick=\"loadProjectMembers();\" title=\"");
      out.print(bnd.getString("sdp.project.tooltip.addmembers.backbutton"));
      out.write("\" ><img border=\"0\" src=\"/images/gobackarrow.png\"></a>\n" +
"                                </span>\n" +
"                                \n" +
"                                <span class=\"ui-list-header1 membersicon1-s floatleft\" title=\"");
      out.print(bnd.getString("sdp.project.tooltip.addmembers.availableuserslist"));
      out.write("\" >");
      out.print(bnd.getString("sdp.projectmembers.availableusers"));
      out.write("</span>\n" +
"                                \n" +
"                                <!-- Role Setting Controls Begins -->\n" +
"                                <span id=\"role-setting\" class=\"floatleft ui-opacity5\" trigger=\"disabled\">\n" +
"                                    <span class=\"ui-countfilter-label floatleft mleft20 mtop6\">\n" +
"                                        ");
      out.print(bnd.getString("sdp.admin.technician.addtechnician.assignrole"));
      out.write("&nbsp;:&nbsp;\n" +
"                                    </span>\n" +
"                                    \n" +
"                                    <span class=\"ui-listnav-countfilter-pos floatleft left0\">\n" +
"\t\t\t\t        <span class=\"ui-listnav-countfilter\" title=\"");
      out.print(bnd.getString("sdp.project.tooltip.assignrole"));
      out.write("\">\n" +
"                                            <span class=\"selectwrap\" style=\"width: 120px; height: 28px; \"><span id=\"userrole\" class=\"countfilterval\">");
      out.print(bnd.getString("sdp.project.projectmembersattribute.usersdefaultrole"));
      // The role selector starts disabled, with a 'null' default option ahead of the project
      // roles.
      out.write("</span><i></i></span><select class=\"countfilter\" disabled=\"disabled\" style=\"width:auto\" name='roleid' id='roleid'>\n" +
"                                            \t\t<option value='null' selected=\"selected\">--");
      out.print(bnd.getString("sdp.project.projectmembersattribute.usersdefaultrole"));
      out.write("--</option>\n" +
"                                                ");
      out.print(ProjectConfigUtil.getInstance().getMapAsHtmlOptions(ProjectConfigUtil.getInstance().getProjectRoles((Boolean.valueOf(false)))));
      out.write("<!-- NO OUTPUTENCODING -->\n" +
"                                            </select>\n" +
"                                        </span>\n" +
"                                    </span>\n" +
"                                    <span class=\"floatleft rleftclear\">\n" +
"                                        <label class=\"ui-button1-pos\"><input type='button' title=\"");
      out.print(bnd.getString("sdp.project.tooltip.addmembers"));//NO i18N
      out.write("\" id='addProjectMembersButton' disabled=\"disabled\" value=\"");
      out.print(bnd.getString("sdp.common.add"));
      out.write("\" name='submitbutton' onClick=\"checkProjectMembers(this.form)\" class=\"btn btn-primary\"></label>\n" +
"                                    </span>\n" +
"                                </span>\n" +
"                                <div class='ui-list-counter floatleft' id=\"AddProjectMembersList_NAV\" ></div>\n" +
"\t\t\t\t\t\t<div class=\"clear filterspacebottom\"></div>\n" +
"\n" +
" \t\t\t\t\t<input type='hidden' name='submitaction' value='AddNew'>                            \n" +
"                                \n" +
"     </div>                            \n" +
"\n" +
"\t<table width='100%' cellpadding='4' cellspacing='2'>\n" +
"\t\t<tr>\n" +
"\t\t\t<td id=\"ui-tablelist1\">\n" +
"\t\t\t\t");
      // Writes the output of AddProjectMembersList.cc into this cell through the same writer,
      // without flushing first.
      JspRuntimeLibrary.include(request, response, "AddProjectMembersList.cc", out, false);
      out.write("\n" +
"\t\t\t</td>\n" +
"\t\t</tr>\n" +
"\t\t");
      out.write("\n" +
"\t</table>\n" +
"</form>\n" +
"</div>\n" +
"");
      out.write("\n" +
"\t\t\t\t\t\t\t");
      out.write("\n" +
"\n" +
"<div id='ProjectMembersList_DIV' class=\"projects-listview\" >\n" +
"\t<form name='ProjectMembersList'  onSubmit=\"return updateFormValues('ProjectMembersListView', this);\" target='SDPHeaderFrame'>\n" +
"\n" +
"\t\t<input  type='hidden' name='memberid' >\n" +
"\t\t<input  type='hidden' name='userid' >\n" +
"\t\t<input  type='hidden' name='projectid' value='");
      out.print(projectid);
      out.write("'>\n" +
"\t\t<input type='hidden' name='submitaction' value=''>\n" +
"                <input type='hidden' name='SUBREQUEST' value='true'>\n" +
"\n" +
"\t\t<div id='ProjectMembersListView_CC_TABLE'>\n" +
"\n" +
"\t\t\t<div class=\"ui-listnav-controls\">\n" +
"");
// The Add and Remove buttons appear only if the user may perform EditProject on this project; the
// other two arguments are passed as null.
if(ProjectPermissionUtil.getInstance().isUserPermittedTo("EditProject", new Long(projectid),null,null)){
      out.write("\n" +
"                        \t<span class=\"floatleft ui-listnav-controls-pos\">\n" +
"\t\t\t\t\t<label class=\"ui-button2 ui-button2-pos\"><input id=\"AddProjectMembers_Link\" onClick=\"showMemberForm()\" type=\"button\" value=\"");
      out.print(bnd.getString("sdp.project.form.addprojectmembers"));
      out.write("\" class=\"ui-button-add2\" title=\"");
      out.print(bnd.getString("sdp.projects.tooltip.addmembers"));//NO i18N
      out.write("\" ></label>\n" +
"                                    \t<label class=\"ui-button2\">\n" +
"\t\t\t\t\t\t<input type=\"button\" id=\"DeleteProjectMembers_Link\" onClick=\"deleteProjectMembers(this.form)\" value=\"");
      out.print(bnd.getString("sdp.common.remove"));
      out.write("\" class=\"ui-button-del2\" title=\"");
      out.print(bnd.getString("sdp.projects.tooltip.removemembers"));//NO i18N
      out.write("\" >\n" +
"\t\t\t\t\t</label>\n" +
"\t\t\t\t</span>\n" +
"");
}
      out.write("\n" +
"\t\t\t\t<div><span class=\"ui-list-counter floatleft\" id=\"ProjectMembersListView_NAV\"></span></div>\n" +
"                                \n" +
"                                <div class=\"clear filterspacebottom\"></div>\n" +
"                             \n" +
"                                \n" +
"    \t\t\t</div>\n" +
"                 \n" +
"    \t\t\t<div id=\"ui-tablelist1\">\n" +
"                            \n" +
"\t\t\t\t<table width='100%'  >\n" +
"\t\t\t\n" +
"\t\t\t\t\t<tr>\n" +
"\t\t\t\t\t\t<td colspan=\"3\">\n" +
"\t\t\t\t\t\t\t");
      // Writes the member list component's output into the table cell.
      JspRuntimeLibrary.include(request, response, "ProjectMembersListView.cc", out, false);
      out.write("\n" +
"\t\t\t\t\t\t</td>\n" +
"\t\t\t\t\t</tr>\n" +
"\t\t\t\t</table>\n" +
"        \n" +
"    \t\t\t</div>\n" +
"\t\t</div>\n" +
"\t\t<div id='ProjectMembersListView_CC_EMPTY' class='hide'>\n" +
"\t\t\t<div class=\"ui-tablelist-nodata\">\n" +
"\t\t\t\t<div class=\"innner\">\n" +
"\t\t\t\t\t");
      out.print(bnd.getString("sdp.projects.nomembers"));
      out.write("\n" +
"\t\t\t\t\t\"<a href=\"javascript:void(0)\" id=\"AddProjectMembers_Empty_Link\" onclick='showMemberForm();' >");
      out.print(bnd.getString("sdp.project.form.addprojectmembers"));
      out.write("</a>\"\t\n" +
"\t\t\t\t</div>\n" +
"\t\t\t</div>\n" +
"\t\t</div>\n" +
"\t</form>\n" +
"</div>\n" +
"");
      // Copies MemberDetails_DIV into the parent's element with the same id. Each paging counter
      // is copied from its _Navig element only when the parent has the matching _NAV element; the
      // _Navig element must then exist in this page. The parent then runs this window's load
      // scripts and, after two seconds, sets up the role counter combo.
      out.write("\n" +
"\t\t\t\t\t\t</td>\n" +
"\t\t\t\t\t</tr>\n" +
"\t\t\t\t</table>\n" +
"\t\t\t\t</div> <!--memberdetails div-->\n" +
"\t\t\t</td>\n" +
"\t\t</tr>\n" +
"\t</table>\n" +
"    \n" +
"<script>\n" +
"\n" +
"\tparent.document.getElementById('MemberDetails_DIV').innerHTML = document.getElementById('MemberDetails_DIV').innerHTML;\n" +
"\tif(parent.document.getElementById('ProjectMembersListView_NAV') != null) {\n" +
"\t\tparent.document.getElementById('ProjectMembersListView_NAV').innerHTML = document.getElementById('ProjectMembersListView_Navig').innerHTML;//No i18N\n" +
"\t}\n" +
"\tif(parent.document.getElementById('AddProjectMembersList_NAV') != null) {\n" +
"\t\tparent.document.getElementById('AddProjectMembersList_NAV').innerHTML = document.getElementById('AddProjectMembersList_Navig').innerHTML;//No i18N\n" +
"\t}\n" +
"\tparent.execOnLoadScripts(window);\n" +
"\n" +
"\tparent.setTimeout(\"parent.jQuery('#userrole').countercomboUI()\",2000); \n" +
"\n" +
"\t\n" +
"</script>\n" +
"\t</body>\n" +
"</html>\n");
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException ends the page silently. Any other throwable discards the buffered output
      // and is passed to handlePageException.
      if (!(t instanceof SkipPageException)){
        // Restores the original writer, because out may still point at a pushed body when the
        // failure happened.
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early return after SKIP_PAGE, so the page context goes
      // back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
