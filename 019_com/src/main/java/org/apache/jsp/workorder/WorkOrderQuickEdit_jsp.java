/*
 * Renders a quick-edit HTML fragment that runs inside a frame and copies its markup into the
 * parent page. _jspService writes the shared head once per request, then the "type" request
 * parameter picks one of two bodies. For "requester" it renders a Struts form for a requester's
 * details; any other value renders a bulk-edit table of work-order fields, preceded by any pending
 * status message. That status message is built through constructStatusDIV and four instance fields
 * that _jspService resets and reads under a lock on the servlet instance. Tag handlers come from
 * pools that _jspInit creates and _jspDestroy releases.
 */
package org.apache.jsp.workorder;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.FieldDetail;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WOTemplateUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.utils.TechnicianAvailabilityUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.json.JSONObject;

/**
 * The container normally keeps one instance of this servlet for all requests, so every field
 * declared below is shared between concurrent requests. All reads and writes of the status fields
 * happen inside the synchronized(this) block in _jspService, including the calls to
 * constructStatusDIV made from that block.
 */
public final class WorkOrderQuickEdit_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Whether status messages go to the parent window's dialog instead of an inline box. It is reset
   * to false at the start of each locked block and then taken from the Boolean request attribute
   * StatusMessageInDialog when that attribute is present.
   */
  boolean InDialog = false;
  /**
   * Plain-text copy of the status messages, without the table markup. It is cleared before each
   * status list is processed and grows by one localized message for each constructStatusDIV call,
   * with "<br>" inserted between entries, so two forms give "first<br>second".
   */
  String MessageString = "";
  /**
   * Index into the three parallel arrays below, where -1 means the type was not found.
   * constructStatusDIV sets it for each form, and _jspService then overwrites it with the priority
   * code computed from operationTypes before using it as an array index.
   */
  int status_type = -1;
  /**
   * Status type strings collected in call order by constructStatusDIV. The list is replaced with a
   * fresh one before each status list is processed, so only the current request's types reach
   * getStatusTypeCodeBasedOnPriority.
   */
  java.util.List operationTypes = new ArrayList();
  /**
   * The four status keys, looked up both as request attributes and as local-cache keys. Position i
   * selects status_class[i] and status_msgbox_Type[i], so all three arrays must stay the same
   * length and in the same order. The lookup loop stops at the first key that has a value, which
   * gives success precedence over failed, info and warning.
   */
  String operation_status[] = { "operation_success", "operation_failed", "operation_info", "operation_warning" };
  /**
   * Icon CSS class for each status key, in the same order as operation_status; for example, index
   * 1 (operation_failed) gives the "no" icon class.
   */
  String status_class[] = { "alert-greenicon-yes", "alert-redicon-no", "alert-green-icon", "alert-warn-icon" };
	/**
	 * CSS class of the surrounding message box for each status key, in the same order as
	 * operation_status; for example, operation_warning at index 3 gives "warnbox".
	 */
	String status_msgbox_Type[] = { "successbox", "failurebox", "infobox", "warnbox" };
			
	/**
	 * Maps a status type string to its position in operation_status by linear search with equals.
	 * Both null and an unknown string give -1; "operation_info", for example, gives 2.
	 */
	private int getOperation_StatusIndex(String statusType){
		if(statusType == null){
			return -1;
		}
			
		for(int i=0; i< operation_status.length; i++){
			if(operation_status[i].equals(statusType)){
				return i;
			}
		}
			
		return -1;
	}
	
	/**
	 * Builds one three-cell table (icon, message, close link) for a single StatusMessageForm and
	 * has three side effects on the shared fields: it sets status_type, appends the form's type to
	 * operationTypes, and appends the message text to MessageString. The form's status type must
	 * be one of the four keys, because the returned index is used directly on the class arrays in
	 * the next lines.
	 */
	private String constructStatusDIV(com.calvodex.servicedesk.framework.form.StatusMessageForm statusForm, SDResourceBundle oper_bnd) throws Exception{
		// The index is stored in the shared field rather than a local variable. _jspService
		// replaces it after the whole list has been processed.
		status_type = getOperation_StatusIndex(statusForm.getStatusType());	
		// Records the type so the combined priority code at the end of the status block takes
		// every message of the list into account, not just the last one.
		operationTypes.add(statusForm.getStatusType());			
		// The box class comes from the index just computed; a form of type operation_success, for
		// example, gets index 0 and the "successbox" table class.
		String message  = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
     	    message = message + "<tr>";
     	        message = message + "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
     		// The message text is resolved through the form's own localization method with the
     		// bundle passed in, and it is placed into the cell without further encoding.
     		message = message + "<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
     		// The close link calls the page script ShowHide with the id "operation_status", which
     		// is the id of the div that _jspService wraps around the combined tables.
     		message = message + "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";	
			// The same localized text is added to the plain-text copy, which the in-dialog path
			// later passes to the parent window's showOperationalStatus instead of the table
			// markup.
			MessageString = MessageString + statusForm.getMSGi8nValue(oper_bnd) + "";

     	    message = message + "</tr>";
		message = message + "</table>";
	 	return message;
	}

  /**
   * One JSP factory for the whole class; it supplies the page context at the start of each request
   * and takes it back in the finally block of _jspService.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Paths of the page fragments included into this page, keyed by path, with a Long value stored
   * for each; getDependants hands this map to the container.
   */
  private static java.util.Map<String,Long> _jspx_dependants;

  static {
    // Sized for the five fragments added below: the client logger, the operation status block, the
    // priority matrix, the common includes and the work-order include.
    _jspx_dependants = new java.util.HashMap<String,Long>(5);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/workorder/PriorityMatrixInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/workorder/WorkOrderInclude.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Returns the same static map on every call, without copying it.
   */
  public java.util.Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * One pool per tag and attribute combination used by the page. A handler is borrowed with get,
   * configured, run, and always handed back with reuse, including on the early-return paths where
   * doEndTag returns SKIP_PAGE.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_focus_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_property;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_style_property;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_select;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_option_value;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_iterate_name_id;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_define_name_id;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_write_name_property;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_if_test;

  /**
   * Expression factory and instance manager are looked up once in _jspInit from the servlet
   * configuration and kept for the lifetime of the instance.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Creates each tag pool from the servlet configuration before any request is served; every pool
   * used in _jspService and the helper methods must be created here, or its get call would fail on
   * a null field.
   */
  public void _jspInit() {
    _jspx_tagPool_html_form_focus_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_style_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_option_value = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_name_id = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_name_id = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_name_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_if_test = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases every pool created in _jspInit when the container takes the servlet out of service; a
   * pool added to _jspInit needs a matching release here.
   */
  public void _jspDestroy() {
    _jspx_tagPool_html_form_focus_action.release();
    _jspx_tagPool_html_hidden_property.release();
    _jspx_tagPool_html_text_style_property.release();
    _jspx_tagPool_html_select.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
    _jspx_tagPool_html_option_value.release();
    _jspx_tagPool_logic_present_name.release();
    _jspx_tagPool_logic_iterate_name_id.release();
    _jspx_tagPool_bean_define_name_id.release();
    _jspx_tagPool_bean_write_name_property.release();
    _jspx_tagPool_html_submit.release();
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_c_if_test.release();
  }

  /**
   * Handles one request: it obtains the page context and writer, writes the head section, chooses
   * the work-order bulk-edit body or the requester body from the "type" parameter, and closes the
   * document. Any Throwable other than SkipPageException is passed to the page context's error
   * handling, and the page context is released in every case.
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
      // The content type and charset are set before the page context is created, because the
      // writer taken from the page context encodes output with this charset.
      response.setContentType("text/html; charset=UTF-8");
      // Requests a session, an 8192-character output buffer and auto-flush, so the session field
      // below is available for the session attribute reads later in the page.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
//Obtain session, userID, loginname, accountID for all valid users also for invalid users(employee self service users/requesters)
	//Create JSON objects for both sdp_user and sdp_app.
JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
// getBoolean on the org.json object throws when the key is missing, so the app object must always
// carry IS_MSP for the page to render.
boolean isMSP = sdp_app_obj.getBoolean("IS_MSP");

XSSEncoder xssEncoder = XSSEncoder.getInstance();
String loginname=null;Long userID = null;String utype = null;Long accountID = null;Long sdUserId = null;String sdUserType = null;
String userType = null;
String isFirstLogin = (String)session.getAttribute("isFirstLogin");
HeaderAccount mspHeaderAcc = null;
	
// The user fields are read in a fixed order inside one try block. A missing key or a wrong type
// stops the sequence at that point, so later fields stay null and no error is reported.
try	{
	sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
	sdUserType = sdp_user_obj.getString("USERTYPE");
	loginname = sdp_user_obj.getString("LOGINNAME");
	accountID = sdp_user_obj.getLong("ACCOUNT_ID");
	// userID, utype and userType are copies of the values just read; userType decides below
	// whether license details are added.
	userID=sdUserId; utype=sdUserType;
	userType = utype;
} catch (Exception ex)	{
}
	//if license type is getting technician, get the license details info using UserAdminUtil.getInstance().getLicenseDetailsJson().
if ("technician".equalsIgnoreCase(userType)) {
	sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
}
SDRequestWrapper sdpRequest = new SDRequestWrapper(request);	
SDResourceBundle bnd=new SDResourceBundle(request);
boolean isCMDBEnabled = false;
isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);

// The build number is appended to every script and stylesheet URL below, so each build produces
// new URLs for these files.
String buildNum = SDDataManager.getInstance().getBuildNumber();
SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
String tabNameForCss = (String)request.getAttribute("tabName");
String isNewPage = (String)request.getAttribute("isNewPage");
String fromIframe = (String)request.getAttribute("fromIframe");
ResourcesUtil.getInstance().getLocale(request);
// Unlike the reads in the try block above, this getString is not guarded, so a user object without
// DIRECTION stops the page. Only the exact value "RTL" selects the right-to-left MSP stylesheet.
String clientDirection = sdp_user_obj.getString("DIRECTION");
// JS_CSS_LOADED is set at the end of this block, so the head scripts, styles and user objects are
// written at most once per request, even if the same request reaches this point again through an
// include or forward.
if ( request.getAttribute("JS_CSS_LOADED") == null ) {
	// With an MSP license, the MSP scripts and stylesheets are written and the client flags are
	// filled from configuration. Without one, a fixed script sets isOnholdScheduleMandatory to
	// true and the other two flags to false.
	if(ServiceDeskUtil.getInstance().isMSPLicense()){
	// A Boolean object rather than a primitive, so a missing configuration value prints as the
	// literal null in the script below.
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
if(clientDirection.equals("RTL")){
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

      }else{

      // Defaults used when there is no MSP license; the client script sees the same three
      // variables in both branches.
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");

      }

      out.write("\n    <!-- CWF START -->\n    ");

	/***********Code for getting Logger level and UserID starts here*************/
	
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
// The level is read from the parent of this named logger and printed by name into curLevStr. The
// client script maps that name to the numeric value of the matching entry, so a "FINE" level gives
// curLev 500, and a null or unmatched level keeps the default 800.
Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
Level curLev = ((Logger)defLogger.getParent()).getLevel();
Long userIDCl = null;
// The user id for the client logger comes from the current credential when one exists. Otherwise
// it comes from the USERID request parameter.
Credential cred =AuthUtil.getUserCredential();
if(cred!=null)
{
	userIDCl=cred.getUserId();
}
else
{
	String user = request.getParameter("USERID");
	// The parameter is accepted only when it is non-empty, is not the text "null" and contains no
	// "@". It must then parse as a Long: "42" gives 42, while "a@b" or "x1" leave the id null,
	// which is printed as null in the script.
	if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@"))
	{
		try {
			userIDCl = Long.valueOf(user);
		} catch (NumberFormatException nfe) {
		}
	}	
}
	/***********Code for getting Logger level and UserID ends here*************/
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      // The date format is printed into the script as it stands.
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // isNewPage is JavaScript-encoded because it is placed inside a single-quoted string
      // literal; a null attribute is passed to the encoder unchanged.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The system property disable.xss.encode is printed twice into the client comparison; when
      // it is the text "false" or "no", the script sets enableEncoding to false.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // The attribute is printed as a bare script value, so a missing attribute becomes null and
      // the later check leaves fromIframe unchanged.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Each object is turned into its JSON text, JavaScript-encoded for the single-quoted
      // literal, and parsed back into an object by the browser. parent.sdp_user and parent.sdp_app
      // are assigned before includeSDPStyle and includeSDPScripts, which read LOCALE, BUILD_NUMBER
      // and DIRECTION from them.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf( sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf( sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n        includeSDPStyle('");
      // The context path is passed to both loader functions so that they can build their resource
      // URLs under it.
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");

  // Marks the head resources as written for the rest of this request.
  request.setAttribute("JS_CSS_LOADED", "true");
}

      // Defines two jQuery plugins, but only when jQuery is already loaded. formToJSON collects
      // form fields into one object and turns repeated names into arrays, so two inputs named a
      // with values 1 and 2 give {a:["1","2"]}. sortSelectBox removes the "" and "-1" options,
      // sorts the remaining options by lower-cased text, adds "" and then "-1" back, and selects
      // whichever option ends up first.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
 // The integration script is added only when all three checks hold: the Assets module is enabled,
 // the DC settings are enabled, and this is not an asset build.
 if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()) {
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
 } 
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n<title>");
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write("</title>\n<script type=\"text/javascript\" src=\"/framework/javascript/ResponseHandling.js?");
      out.print(buildNum);
      out.write("\"></script>\n<script type=\"text/javascript\" src=\"/scripts/ajax.js?");
      out.print(buildNum);
      out.write("\"></script>\n<script src=\"/scripts/ValidateUserDetails.js?");
      out.print(buildNum);
      out.write("\" type=\"text/javascript\"></script>\n<script src=\"/scripts/common.js?");
      out.print(buildNum);
      // loadme_, run on body load, copies the values of the date2Id and date1Id elements into
      // parent.createdTime and parent.dueTime, so elements with those ids must exist in the page.
      // resetDescription pushes the form's description and resolution values into the parent's two
      // editors.
      out.write("\" type=\"text/javascript\"></script>\n<script type=\"text/JavaScript\" language=\"JavaScript\">\n<!--\nfunction MM_reloadPage(init) {  //reloads the window if Nav4 resized\n\tif (init==true) with (navigator) {if ((appName==\"Netscape\")&&(parseInt(appVersion)==4)) {\n\t\tdocument.MM_pgW=innerWidth; document.MM_pgH=innerHeight; onresize=MM_reloadPage; }}\n\telse if (innerWidth!=document.MM_pgW || innerHeight!=document.MM_pgH) location.reload();\n}\nMM_reloadPage(true);\n\nfunction MM_openBrWindow(theURL,winName,features) { //v2.0\n\twindow.open(theURL,winName,features);\n}\n//-->\nfunction replaceProblemDetails(){\n\tparent.document.getElementById('ProDetails').innerHTML = document.getElementById('ProDetails_ph').innerHTML;\n}\nfunction resetDescription(form) {\n\tparent[\"editor\"].setHTML(form.description.value);\n    /* reset resolution */\n    parent[\"editor2\"].setHTML(form.resolution.value);\n}\n\nfunction loadme_()\n{\n\tparent.createdTime = document.getElementById(\"date2Id\").value;\n\tparent.dueTime=document.getElementById(\"date1Id\").value;\n}\n</script>\n");
      out.write("</head>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onLoad=\"loadme_();\">\n\n");
 // Only the exact value "requester" selects the requester form; a missing "type" parameter or any
 // other value renders the work-order bulk-edit body.
 String frommodule = request.getParameter("type"); 
if(frommodule ==null || !frommodule.equals("requester")) { 
      out.write("\n<div id=\"ProDetInFrame\">\n");
 
request.getParameter("category");
request.getParameter("modeID");
request.getParameter("category");

      out.write("\n\t\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"4\">\n\t<!--\tShow Operation Status Message Start\t-->\n");
      out.write("\n\n\n\n\n");
      out.write('\n');

 // A status message stored in the session is moved to the request and removed from the session, so
 // it is shown on this response only and not repeated on later pages.
 if( request.getSession().getAttribute("StatusMessage") != null){
	request.setAttribute("StatusMessage", request.getSession().getAttribute("StatusMessage"));
	request.getSession().removeAttribute("StatusMessage");
}

SDResourceBundle oper_bnd=new SDResourceBundle(request);
// When ADDOPERATION is set, a status message found in the local cache is shown but left in the
// cache instead of being cleared.
String addOperation = (String)request.getAttribute("ADDOPERATION");
// The block reads and writes the instance fields InDialog, MessageString, status_type and
// operationTypes, so it is serialized on the servlet instance. That keeps one request's message
// state from mixing with another's while the block runs.
synchronized (this) {
InDialog = false;
// The attribute must hold a Boolean, because it is cast and unboxed directly.
if(request.getAttribute("StatusMessageInDialog") != null && request.getAttribute("StatusMessageInDialog") != "null"){
	InDialog = ((Boolean)request.getAttribute("StatusMessageInDialog")).booleanValue();
}
String imageClass = "";
String message = "";
String msgboxType = "";
// Looks for the first status key, in array order, that has a value in either the request or the
// local cache. For the same key the request value is preferred. The array order decides between
// different keys: if the cache holds operation_success and the request holds operation_info, the
// success text from the cache wins at i = 0.
for(int i=0; i< operation_status.length; i++){
	Object operation_Attr = request.getAttribute(operation_status[i]);
    	Object operation_cache = ServiceDeskUtil.getInstance().getFromLocalCache(operation_status[i], request);
		
    // The icon and box classes are taken whenever either source has a value for this key, and the
    // break in both branches below keeps them paired with the chosen message.
    if((operation_Attr != null)||(operation_cache != null)){
		imageClass = status_class[i];
 		msgboxType = status_msgbox_Type[i];
     }
    if(operation_Attr != null){
    	message = operation_Attr.toString();	
		break;
	} else if(operation_cache != null){
		message = operation_cache.toString();
		// The cached entry is cleared only when ADDOPERATION is absent.
		if(addOperation == null){
                        ServiceDeskUtil.getInstance().clearFromLocalCache(operation_status[i], request);
                }
		break;
	}										
}
	
// The single-message box is written inline only when a message was found and the page is not in
// dialog mode. The message text is HTML-encoded, unlike the list messages built by
// constructStatusDIV.
if (!message.equals("") && !InDialog){
      out.write("\n\t<tr>\n\t\t<td align='center' width='100%' colspan='3'>\n\t\t\t<div id='operation_status'>\n<table width='280' cellspacing='3' cellpadding='2' border='0' align='center' class='");
      out.print(msgboxType);
      out.write("'>\n\t<tr>\n\t\t<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='");
      out.print(imageClass);
      out.write("'></td>\n\t\t<td nowrap='nowrap' class='infobxmsg' id='operation_status_message'>");
      out.print(xssEncoder.encodeHTML(message));
      out.write("</td>\n\t\t<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack' title='");
      out.print(oper_bnd.getString("sdp.common.operation.status.hide"));
      out.write("'><img border='0' src='/images/info-closebtn.gif'></a></td>\n\t</tr>\n</table>\n<br>\n      \t\t\t</div>\n\t\t</td>\n\t</tr>\n");
 } 

// StatusMessage may hold either an ArrayList of StatusMessageForm objects or a single form; any
// other type of value is ignored and produces no output.
Object statusMSG = request.getAttribute("StatusMessage");
// The shared fields are reset before the list is processed, so messages left over from an earlier
// request do not add to this one.
MessageString = "";
Boolean inDialog = false;
String status_message = "";
operationTypes = new ArrayList();
if((statusMSG != null) && (statusMSG instanceof ArrayList)){
	ArrayList statusList = (ArrayList)statusMSG;
	for(int i=0; i< statusList.size(); i++){
		// The separator goes before every message except the first, so three forms give
		// "a<br>b<br>c" in MessageString. The HTML tables themselves are simply concatenated.
		if(i>0){
			MessageString = MessageString + "<br>";
		}
		status_message = status_message + constructStatusDIV((com.calvodex.servicedesk.framework.form.StatusMessageForm)statusList.get(i), oper_bnd);
	}System.out.println("stmsg::"+status_message);
} else if( (statusMSG != null) && (statusMSG instanceof com.calvodex.servicedesk.framework.form.StatusMessageForm)){
	// A single form goes through the same builder as a list of one.
	status_message = status_message + constructStatusDIV((com.calvodex.servicedesk.framework.form.StatusMessageForm)statusMSG, oper_bnd);
}
// The per-form index left by constructStatusDIV is replaced with a code computed from all
// collected types. That code is used both as the array index for the parent call below and for the
// timeout choice.
status_type = com.calvodex.servicedesk.framework.util.MessageUtil.getInstance().getStatusTypeCodeBasedOnPriority(operationTypes);

// Script output only happens when at least one form produced markup.
if(!"".equals(status_message)){
      out.write("\t\n\t\t<script>\t\n\t\t\tvar timeout = 5000; \t\n\t\t\t");
	// Only code 0, the index of operation_success in the arrays, keeps the 5000 ms auto-hide; any
	// other code sets timeout to null so the message stays until the user closes it.
	if( status_type != 0 ){
      out.write("\t\n\t\t\t\t\ttimeout = null;\t");
	}
      out.write("\n\t\t</script>\t\t");
	// Inline mode writes the tables inside the operation_status div and hides that div after the
	// timeout; dialog mode hands the plain text to the parent window instead.
	if(!InDialog){
      out.write("\n\t<tr>\n\t\t<td align='center' width='100%' colspan='3'>\n\t\t\t<div id='operation_status'>\n\t\t\t\t");
      out.print(status_message);
      out.write("\n\t\t\t\t<br>\n      \t\t</div>\n      \t\t<script>\n\t\t\t\tif( timeout != null ){\n\t\t\t\t\tsetTimeout( \"jQuery('#operation_status').addClass('hide')\", timeout );\n\t\t\t\t}\n      \t\t</script>\t\n\t\t</td>\n\t</tr>\n");

	}else{

      out.write("\n\t\t\t<script>\n\t\t\t\tvar wd = parent.getContentWidth(\"");
      // The same JavaScript-encoded text is used twice: once to measure its width with
      // parent.getContentWidth and once to show it with parent.showOperationalStatus, using the
      // classes picked by the priority code.
      out.print(XSSEncoder.getInstance().encodeJS(MessageString));
      out.write("\");\n\t\t\t\tparent.showOperationalStatus(\"");
      out.print(XSSEncoder.getInstance().encodeJS(MessageString));
      out.write("\",'");
      out.print(status_class[status_type]);
      out.write("',null,'");
      out.print(status_msgbox_Type[status_type]);
      out.write("',wd, timeout);//NO OUTPUTENCODING\n\t\t\t\t\t\t\n\t\t\t\t\t\n\t\t\t</script>\n\t\t\t");

	}
}
}

      out.write('\n');
      out.write('\n');
      out.write("\n\t\t\t\n\t\t\t\n\t<!--\tShow Operation Status Message End\t-->\n\n              <tr> \n                <td valign=\"top\">\n                ");
      //  html:form
      org.apache.struts.taglib.html.FormTag _jspx_th_html_form_action_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_action.get(org.apache.struts.taglib.html.FormTag.class);
      _jspx_th_html_form_action_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_action_0.setParent(null);
      _jspx_th_html_form_action_0.setAction("WorkOrder");
      int _jspx_eval_html_form_action_0 = _jspx_th_html_form_action_0.doStartTag();
      if (_jspx_eval_html_form_action_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n                ");
          // Each helper writes one hidden form property and returns true when its tag ended the
          // page with SKIP_PAGE, in which case the service method returns without writing the rest
          // of the page.
          if (_jspx_meth_html_hidden_0((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_action_0, _jspx_page_context))
            return;
          out.write("\n\t\t\t");
          if (_jspx_meth_html_hidden_1((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_action_0, _jspx_page_context))
            return;
          out.write("\n\t\t\t");
          if (_jspx_meth_html_hidden_2((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_action_0, _jspx_page_context))
            return;
          out.write("\n\t\t\t");
          if (_jspx_meth_html_hidden_3((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_action_0, _jspx_page_context))
            return;
          out.write("\n\t\t\t");
          if (_jspx_meth_html_hidden_4((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_action_0, _jspx_page_context))
            return;
          out.write("\n\t\t\t");
          if (_jspx_meth_html_hidden_5((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_action_0, _jspx_page_context))
            return;
          out.write("\n\t\t\t");
          if (_jspx_meth_html_hidden_6((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_action_0, _jspx_page_context))
            return;
          out.write("\n                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\n                    <tr> \n                      <td width=\"95%\" valign=\"top\"> <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n                          \n\n\t\t\t\t\t\t<!--\tAdd/Edit Request Start\t-->\n\n\t\t\t\t\t\t  ");
          //  logic:notPresent
          org.apache.struts.taglib.logic.NotPresentTag _jspx_th_logic_notPresent_0 = (org.apache.struts.taglib.logic.NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(org.apache.struts.taglib.logic.NotPresentTag.class);
          _jspx_th_logic_notPresent_0.setPageContext(_jspx_page_context);
          _jspx_th_logic_notPresent_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_action_0);
          _jspx_th_logic_notPresent_0.setName("WOProp");
          _jspx_th_logic_notPresent_0.setScope("request");
          int _jspx_eval_logic_notPresent_0 = _jspx_th_logic_notPresent_0.doStartTag();
          if (_jspx_eval_logic_notPresent_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            do {
              out.write("\n\n                          <tr> \n                            <td valign=\"top\">  <table width=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\">\n                                  <tr> \n                                  <td  colspan=\"4\" nowrap=\"nowrap\" class=\"fontHead\">\n                                    ");
              out.print(bnd.getString("sdp.requests.viewrequest.requestdetails"));
              out.write("</td></tr>\n                                      ");
              out.write("\n\n\n\n");
 	
	// displayAt is fixed to "BulkEdit", so the priority script below always uses the
	// Bulk_IMPACTID, Bulk_URGENCYID and Bulk_PRIORITYID element ids.
	String displayAt="BulkEdit";
	Boolean isTechAvailabilityEnabled = TechnicianAvailabilityUtil.getInstance().isTechAvailabilityMarkingEnabled();

              out.write('\n');
              out.write('\n');
   
 // The override setting is used in two ways: as the JavaScript string priorityEdit, and to make
 // PRIORITYID read-only in the field loop whenever it is not "true", compared without regard to
 // case.
 String priorityEdit = WorkOrderUtil.getInstance().getTechOverridePriority(); 

              out.write("\n<script type=\"text/JavaScript\" language=\"JavaScript\">\nvar impactID,urgencyID,priorityID;\nvar priorityEdit= \"");
              out.print(priorityEdit);
              out.write("\";\n");
if (displayAt.equals("Inline") ) { 
              out.write("\n\timpactID=\"Inline_IMPACTID\";\n\turgencyID=\"Inline_URGENCYID\";\n\tpriorityID=\"Inline_PRIORITYID\";\n");
 } else if( displayAt.equals("BulkEdit")){		
              out.write("\n\timpactID=\"Bulk_IMPACTID\";\n\turgencyID=\"Bulk_URGENCYID\";\n\tpriorityID=\"Bulk_PRIORITYID\";\n");
  } else { 
              out.write("\timpactID=\"IMPACTID\";\n\turgencyID=\"URGENCYID\";\n\tpriorityID=\"PRIORITYID\";\n");
 } 
              out.write("\nvar priorityArray = new Array();\nvar priMatrixArray = new Array();\nfunction populatePriority() {\n");
 // getAsArrayList places the converted list in the request under the given name, and the next line
 // reads it back from there, so both names must match.
 HdServiceDeskUtil.getAsArrayList(WorkOrderUtil.getInstance().priorityDefinition(),request,"priorityArrayList");
ArrayList priorityArrayList = (ArrayList)request.getAttribute("priorityArrayList");
// Builds a client map from priority id to name, with each name JavaScript-encoded; a row with id 3
// and name High gives priorityArray["3"] = "High".
for(int z=0;z<priorityArrayList.size();z++){ 
              out.write("\n      \t\tpriorityArray[\"");
              out.print(((CommonListForm)priorityArrayList.get(z)).getId());
              out.write("\"] = \"");
              out.print(xssEncoder.encodeJS(((CommonListForm)priorityArrayList.get(z)).getName()));
              out.write("\";\n");
 } 
 HdServiceDeskUtil.getAsArrayList(WorkOrderUtil.getInstance().getPriorityMatrix(),request,"priMatrixArrayList");
ArrayList priMatrixArrayList = (ArrayList)request.getAttribute("priMatrixArrayList");
// Builds the priority-matrix map the same way; the matrix names are printed as they stand.
for(int z=0;z<priMatrixArrayList.size();z++){ 
              out.write("\n      \t\t\tpriMatrixArray[\"");
              out.print(((CommonListForm)priMatrixArrayList.get(z)).getId());
              out.write("\"] = \"");
              out.print(((CommonListForm)priMatrixArrayList.get(z)).getName());
              out.write("\";\n");
 } 
              // populatePriority fills both maps immediately, and parent.initPriorityMatrix then
              // receives the three element ids chosen above together with the encoded override
              // flag.
              out.write("\n  \t}\n  \tpopulatePriority();\n    parent.initPriorityMatrix(impactID, urgencyID, priorityID, '");
              out.print(xssEncoder.encodeJS(priorityEdit));
              out.write("');\n</script>");
              out.write("\n<script type=\"text/JavaScript\" language=\"JavaScript\">\nvar sCatValue = null;\nvar itemValue = null;\nvar techValue = null;\n/* function checkSite() {\n  if($('Bulk_SITEID') && $('Bulk_SITEID').value == -1) {\n    alert(getMessageForKey(\"sdp.request.bulkedit.selectsite\"));\n  }\n} */\n</script>\n ");

// The multi-select limit from global configuration is written into a hidden input with the id
// maxOptions4MultiSelect.
String maxOptions = GlobalConfigUtil.getInstance().getGlobalConfigValue("MAX_OPTIONS_SELECTED","Multi_Select_Additional_Field");

              out.write("\n<input type='hidden' id='maxOptions4MultiSelect' value='");
              out.print(maxOptions);
              out.write("'> <!-- NO OUTPUTENCODING -->\n<div id='sdp.request.bulkedit.selectsite' class='hide'>");
              out.print(bnd.getString("sdp.request.bulkedit.selectsite"));
              out.write("</div>\n<table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"1\" class=\"bulk-edit-multiselect\">\n\t");

			String css="oddrow";
			String mod ="Workorder";
			if(request.getAttribute("Module")!=null){
					mod=(String)request.getAttribute("Module"); 
			}
			// The field list drives the whole table. Each entry is a FieldDetail, and its list
			// position decides the layout: even positions open a row and odd positions close it.
			ArrayList fields = WOTemplateUtil.getInstance().getWOBulkEditFields(request);
			// closeTR is set when a SUBCATEGORYID or ITEMID field at an odd position opens a row
			// of its own. It forces that row to be closed after its single cell and is then reset.
			String closeTR  = "false";
			// Holds the position in the full field list, including fields skipped by the
			// permission and view checks, so a skipped field still counts toward the row parity.
			int tempPos = 0;
			boolean udfBarSet = false;
			String globalViewName = request.getParameter("globalView");
			for(int cnt=0;cnt < fields.size();cnt++){
				FieldDetail detail = (FieldDetail) fields.get(cnt);
				String name = detail.getName();
				String formName = detail.getFormName();
				String type = detail.getMajorType();
				Object value = detail.getValue();
				String udfName = "";
				Boolean isUdf = detail.getIsUDF();
				// For a custom field, a name containing "GUDF" is cut to start at its first
				// "GUDF", and both name and udfName take that value; "WO_GUDF_CHAR2" becomes
				// "GUDF_CHAR2". Otherwise only udfName is cut to start at "UDF", and the name
				// itself stays unchanged. A custom field's name must contain "UDF", because an
				// index of -1 would make substring throw.
				if(isUdf){
					if(name.indexOf("GUDF")>=0){
						name = name.substring(name.indexOf("GUDF"),name.length());
						udfName = name;
					}else{
						udfName = name.substring(name.indexOf("UDF"),name.length());
					}
				}
				ArrayList optsList = detail.getAllowedValues();
				// When site listing is turned off, the site field is shown as a single-line field,
				// which the Single Line branch renders as an autocomplete site search.
				if(name.equals("SITEID") && !ServiceDeskUtil.getInstance().showSiteListing()) {
					type = "Single Line";
				}
				// Group, technician and site fields are left out entirely for users without the
				// AssigningTechnician permission; the owner header further down uses the same
				// permission check.
				if((name.equals("GROUPID") || name.equals("TECHNICIANID") || name.equals("SITEID")) && !sdpAuthUtil.isUserPermitted(request, "AssigningTechnician")) {
					continue;
				}
				// In the Service_Requests view, custom fields pass through the loop without
				// producing any output: the rest of the loop body sits inside this condition.
				if(!(("Service_Requests".equals(globalViewName)) && detail.getIsUDF())){
				// SERVICE is shown only in views other than All_Requests and Service_Requests
				if(!((globalViewName != null && !"All_Requests".equals(globalViewName) &&!("Service_Requests".equals(globalViewName))) || !name.equals("SERVICE"))) {
					continue;
				}
				// Empty, single-space and "N/A" values are all normalized to "-"; the date branch
				// turns "-" back into an empty string before writing the hidden value.
				if((value == null || value.equals("") || value.equals(" ")) || (value.equals("N/A"))){value = "-";}
				// Only STATUSID in the All_Requests view adds extra hidden inputs. Bulk_ReasonMand
				// appears when the status-change reason is configured as mandatory, and
				// closedStatus carries the id of the Closed status when closing comments are not
				// mandatory.
				if(globalViewName !=null && ("All_Requests".equals(globalViewName)) && name.equals("STATUSID")){
						String statusReasonMandatory = GlobalConfigUtil.getInstance().getGlobalConfigValue("mandatory","StatusChangeReason");
						Boolean closeCommentMandatory = WorkOrderUtil.getInstance().isCloseCommentsMandatory();
						if(statusReasonMandatory != null && "true".equals(statusReasonMandatory)){
      out.write("\n        <input type=\"hidden\" id=\"Bulk_ReasonMand\" value=\"true\" >");

}
	if(!closeCommentMandatory){
					Long closedID = HdServiceDeskUtil.getInstance().getStatusID("Closed");
      out.write("\n           <input type=\"hidden\" id=\"closedStatus\" value=\"");
      out.print(closedID );
      out.write("\">\n           ");

		}
}								
				tempPos = cnt;

				// Custom field display names are shown as stored, while system field display names
				// are resource keys that are looked up in the bundle.
				String displayName = null;
				if(detail.getIsUDF()){
					displayName = detail.getDisplayName();
				}else{
					displayName = bnd.getString(detail.getDisplayName());
				}
				// Turning the type into "Not Editable" sends PRIORITYID to the read-only priority
				// branch further down instead of a pick list.
				if(("PRIORITYID".equals(name)) && !"true".equalsIgnoreCase(priorityEdit))
				{
					type="Not Editable";
				}
				
				// An even position opens a row. REQUESTTYPEID and CATEGORYID first add their
				// section header rows, and the first custom field, outside the Service_Requests
				// view, adds the custom fields header.
				if((tempPos%2)==0){
      out.write("\n        <tr> ");
if(name.equals("REQUESTTYPEID")){
      out.write("\n          <td colspan=\"4\" nowrap=\"nowrap\" class=\"tableHead\">\n            <span class=\"fontBlackBold\">");
      out.print(bnd.getString("sdp.requests.newrequest.requestdetails"));
      out.write("</span>\n          </td>\n        </tr>\n        <tr>  ");
 }else if(name.equals("CATEGORYID")){
      out.write("\n          <td colspan=\"2\" nowrap=\"nowrap\" class=\"tableHead\">\n            <span class=\"fontBlackBold\">");
      out.print(bnd.getString("sdp.requests.newrequest.categorydetails"));
      out.write("</span>\n               </td>\n                       <td colspan=\"2\" nowrap=\"nowrap\" class=\"tableHead\">\n                       <span class=\"fontBlackBold\">\n                       ");
 // The owner details heading appears only for users who may assign technicians; other users get an
 // empty cell.
 if(sdpAuthUtil.isUserPermitted(request, "AssigningTechnician")) { 
      out.write("\n                   ");
      out.print(bnd.getString("sdp.requests.newrequest.ownerdetails"));
 }else{
 	out.write("&nbsp;");
 }
      out.write("</span>\n                       </td>\n                       </tr>\n        <tr> ");
 }else if(detail.getIsUDF() && !udfBarSet && !"Service_Requests".equals(globalViewName)){
							udfBarSet = true;
							
      out.write("\n          <tr>\n            <td colspan=\"4\" nowrap=\"nowrap\" class=\"tableHead\">\n              <span class=\"fontBlackBold\">\n                ");
      out.print(bnd.getString("sdp.admin.leftpanel.helpdesk.requestcustomfields"));
      out.write("\n              </span>\n            </td>\n          </tr>\n          <tr>");
}
				  }else
				{
					// At an odd position, SUBCATEGORYID and ITEMID start a new row instead of
					// sharing the previous one, and closeTR makes sure that row is closed after
					// this cell.
					if(name.equals("SUBCATEGORYID") || name.equals("ITEMID")){
						closeTR = "true";
						
      out.write("\n          <tr> ");
}
				}
					// Repeats the header check for custom fields at odd positions. A field at an
					// even position has already set udfBarSet in the branch above, so the header
					// is never written twice.
					if(detail.getIsUDF() && !udfBarSet && !"Service_Requests".equals(globalViewName)){
							udfBarSet = true;
							
      out.write("\n        <tr>\n          <td colspan=\"4\" nowrap=\"nowrap\" class=\"tableHead\">\n            <span class=\"fontBlackBold\">\n              ");
      out.print(bnd.getString("sdp.admin.leftpanel.helpdesk.requestcustomfields"));
      out.write("\n            </span>\n          </td>\n        </tr>\n        <tr>");
}

      out.write("\n\n      ");
 //Display the name here.
      out.write("\n      <td nowrap=\"nowrap\" valign='middle' width=\"10%\" height='30'> ");
if(name.equals("SITEID")){ 
      out.write("\n          <div class=\"floatLeft\"><b><img align='absmiddle' src=\"/images/spacer.gif\" height=\"22\" width=\"1px\"/>");
      out.print(xssEncoder.encodeHTML(displayName));
      out.write("</b></div>\n        ");
}else{ 
      out.write("\n          <div><b><img align='absmiddle' src=\"/images/spacer.gif\" height=\"22\" width=\"1px\"/>");
      out.print(xssEncoder.encodeHTML(displayName));
      out.write("</b></div> ");
} 
      out.write("\n      </td>\n      <td width='23%' nowrap=\"nowrap\" id='Spot_");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("' class=\"pos-rel\">\n        ");
		//Display the value here.
                            						if(type.equals("MultiSelect")){
	                           						
      out.write("\n\t    <select name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" class=\"ms-select2-field\" style=\"width: 85%;\" id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" multiple>\n\t\t\t");

														// Each allowed value is cast to String and used,
														// encoded, as both the option value and its text; a
														// null list leaves the select with no options.
														ArrayList av = detail.getAllowedValues();
														if(av!=null){
															Iterator ai = av.iterator();
													                		while(ai.hasNext()){
													                			String val = (String)ai.next();
      out.write("\n                        <option value='");
      out.print(xssEncoder.encodeHTMLAttribute(val));
      out.write("'> ");
      out.print(xssEncoder.encodeHTML(val));
      out.write(" </option>");

					                                                        }
												                }
      out.write("\n\t\t</select>\n\t\t<div class=\"bulk-select-btns\">  \n\t\t\t<img class=\"mtop5 add-items floatright mright1\" onClick=\"javascript:showURLInDialog('/workorder/multiselect.jsp?name=");
      out.print(xssEncoder.encodeJS(name));
      out.write("&'+");
      // The current time is appended to the dialog URL, so each rendering produces a distinct URL.
      out.print(System.currentTimeMillis());
      out.write(",'modal=yes, closeButton=no,closeOnEscKey=no, width=450, height=600, position=absmiddle');\" src=\"images/spacer.gif\" title=\"Select Bulk Options\" border=\"0\" valign=\"top\" height=\"15\" width=\"20\" style=\"cursor:pointer\"> <!-- NO OUTPUTENCODING -->\n\t\t</div>\n\t    <script>\n\t\tcallSelect2MultiSelect(\"");
      out.print(xssEncoder.encodeJS(name));
      out.write("\",\"");
      out.print(xssEncoder.encodeJS(detail.getDisplayName()));
      out.write("\");\n\t    </script>\n\t");
		 } else if (type.equals("Pick List")){
      // Every pick list starts with the "no change" option, value -1, which is selected. A "none"
      // option with value 0 follows for every field except STATUSID and SITEID.
      out.write("\n          <select name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(formName));
      out.write("\" class='formstyle'  style=\"width:75%\" id='Bulk_");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("' >\n\t\t\t<option value=\"-1\" selected='true'>");
      out.print(bnd.getString("sdp.request.bulk.nochange"));
      out.write("</option> ");
 if(!name.equals("STATUSID") && !name.equals("SITEID")){ 
      out.write("\n\t\t\t\t<option value=\"0\"> ");
      out.print(bnd.getString("sdp.common.none"));
      out.write(" </option> ");
 }
		  // Custom field options are plain objects rendered through toString; the other lists hold
		  // CommonListForm entries, whose id becomes the value and whose name becomes the title
		  // and text.
		  if(detail.getIsUDF()){
							 	if ( optsList != null ) {
							 		for ( Object opt : optsList ) { 
      out.write("<option value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(opt.toString()));
      out.write("\" title='");
      out.print(xssEncoder.encodeHTMLAttribute(opt.toString()));
      out.write("'>");
      out.print(xssEncoder.encodeHTML(opt.toString()));
      out.write("</option>");
} 
							 }
						 }
							else{
                                if ( optsList != null ) {
                                    for ( int opts=0; opts<optsList.size(); opts++) { 
                                        CommonListForm listForm = (CommonListForm)optsList.get(opts);
      out.write("<option value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(listForm.getId()));
      out.write("\" title='");
      out.print(xssEncoder.encodeHTMLAttribute(listForm.getName()));
      out.write("'>");
      out.print(xssEncoder.encodeHTML(listForm.getName()));
      out.write("</option>");

                                    }
                                }
							}
      out.write("\n          </select>");

							}else if ( type.equals("Multi Line")){
      // The multi-line field always starts empty, so the stored value is not shown here.
      out.write("<textarea name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(formName));
      out.write("\" class=\"formstyle\" style=\"width:75%\"></textarea>");
 }else if(type.equals("Date/Time Field") || type.equals("Date/Time")) {
						String buttonID = name+"_but";
						// The hidden input keeps the raw value under the field name, while the
						// read-only text box with the suffix _Display is filled by
						// displayClientTime. The calendar icon calls initCalendar with the same
						// name.
						if(value.equals("-")){ 
						value="";}
      out.write("\n          <input type=\"hidden\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(value)));
      out.write("\" name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\"/>\n          <input type=\"text\" readonly=\"true\" class=\"formstyle\" style=\"width:75%\" id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("_Display\"/>\n          <a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" class=\"date\" onClick=\"initCalendar('");
      out.print(xssEncoder.encodeJS(name));
      out.write("');\" align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a>\n          <script>displayClientTime('");
      out.print(xssEncoder.encodeJS(name));
      out.write("');</script>\n          ");

							}else if(type.equals("Single Line")){
									// For the site, a hidden siteID input holds -1, meaning no
									// change. The text box runs an Ajax autocompleter against
									// SiteAjax.jsp with the typed text sent as siteName, and the
									// icon opens SiteLookup.do in a new window; both target the
									// Bulk_SITEID element.
									if(name.equals("SITEID")) {
										String defsiteID = "-1";//default bulk update value for sites.
										String defsiteName = bnd.getString("sdp.request.bulk.nochange");
      out.write("\n\t\t\t<input type=\"hidden\" value=\"-1\" name='siteID' id=\"Bulk_");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" >\n\t\t\t<input type='text' name=\"Bulk_");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("_siteSearch\" id='Bulk_");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("_siteSearch' value='");
      out.print(bnd.getString("sdp.request.bulk.nochange"));
      out.write("' class=\"formstyle\"  style=\"width:75%;\"  autocomplete=\"off\">\n\t\t\t<div class=\"autocomplete\" id=\"search_site\" style=\"position: absolute; width: 345px; opacity: 0.999999; display: none;\"></div>\n\t\t\t<script type=\"text/javascript\">\n\t\t\t\t\tnew Ajax.Autocompleter('Bulk_");
      out.print(xssEncoder.encodeJS(name));
      out.write("_siteSearch', 'search_site', \"/setup/SiteAjax.jsp?action=searchSite&configID=0&SELECTSITE=Bulk_SITEID&SELECTEDSITEID=");
      out.print(defsiteID);
      out.write("&SELECTEDSITENAME=");
      out.print(defsiteName);
      out.write("\", {paramName : 'siteName'},'Bulk_SITEID'); // No I18N //NO OUTPUTENCODING\n\t\t\t\t</script>\n\t\t\t\t<img hspace=\"0\" border=\"0\" align=\"absmiddle\" title='");
      out.print(bnd.getString("sdp.admin.site.listview.title"));
      out.write("' class=\"siteicon-s\" src=\"/images/spacer.gif\" onclick=\"window.open('/SiteLookup.do?configID=0&SELECTSITE=Bulk_SITEID&userConfigID=");
      out.print( session.getAttribute("userID") );
      out.write("&SELECTEDSITEID=");
      out.print(defsiteID);
      out.write("&SELECTEDSITENAME=");
      out.print(defsiteName);
      out.write("','site', 'width=900,height=500,scrollbars=1')\"> <!-- NO OUTPUTENCODING -->\n\t\t\t");
 }
									else {
										// The length settings come back as a comma-separated pair,
										// which is split into two hidden inputs: a result printing
										// as "10,5" gives FIXED = 10 and ALLOW = 5. The text must
										// contain a comma, or reading udfAttr[1] throws.
										String fixedLength = WorkOrderUtil.getInstance().getNumericAdditionalFieldLength(udfName,displayName).toString();
										String[] udfAttr = fixedLength.split(",");
      out.write("\n              <input type=\"hidden\" id=\"FIXED");
      out.print(xssEncoder.encodeHTMLAttribute(formName));
      out.write("\" value=\"");
      out.print(udfAttr[0]);
      out.write("\" ></input>\t<!-- NO OUTPUTENCODING -->\n              <input type=\"hidden\" id=\"ALLOW");
      out.print(xssEncoder.encodeHTMLAttribute(formName));
      out.write("\" value=\"");
      out.print(udfAttr[1]);
      out.write("\" ></input>\t<!-- NO OUTPUTENCODING -->\n              <input type='text' name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(formName));
      out.write("\" class=\"formstyle\"  style=\"width:75%\" validatemethod=\"textLengthCheck\"/>");

									}
							}else if(type.equals("Numeric Field") || type.equals("Numeric")) {
										// Numeric fields use the same length lookup but write only
										// the first element, as the FIXED input, and the client
										// validates the field with isNumeric.
										String fixedLength = WorkOrderUtil.getInstance().getNumericAdditionalFieldLength(udfName,displayName).toString();
										String[] udfAttr = fixedLength.split(",");
      out.write("\n          <input type=\"hidden\" id=\"FIXED");
      out.print(xssEncoder.encodeHTMLAttribute(formName));
      out.write("\" value=\"");
      out.print(udfAttr[0]);
      out.write("\" ></input> <!-- NO OUTPUTENCODING -->\n          <input type='text' name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(formName));
      out.write("\" class=\"formstyle\"  style=\"width:75%\" validatemethod='isNumeric' errormsg='");
      out.print(bnd.getString("sdp.jserror.requestcustomfields"));
      out.write("'>");

							}else if(type.equals("Decimal Field") || type.equals("Decimal")) {	
							// A stored decimal value is parsed with Double.valueOf and reformatted
							// with getNumberInDecimalFormat. A "-" or blank value leaves the field
							// empty, and text that does not parse as a number throws
							// NumberFormatException.
							String fieldValueString = "";
							if(value != null && !"-".equals( value.toString() ) && !"".equals( value.toString().trim() ))   {
								String fieldValueStr = value.toString();
								double fieldValueDoub = Double.valueOf(fieldValueStr).doubleValue();
								fieldValueString = ServiceDeskUtil.getInstance().getNumberInDecimalFormat(fieldValueDoub);
							   
							  }
      out.write("<input type='text' name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(formName));
      out.write("\" class=\"formstyle\"  style=\"width:75%\" validatemethod='isDouble' onkeyup=\"return checkAllowedDouble(this,'Line');\" value=\"");
      out.print(fieldValueString );
      out.write("\" errormsg='");
      out.print(bnd.getString("sdp.jserror.requestcustomdecimalfields"));
      out.write("'> <!-- NO OUTPUTENCODING -->\n          <br/><span class=\"hide\" id=\"disp_");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\"></span>");

							}
							else if("PRIORITYID".equals(name) && type.equals("Not Editable") )
							{
								
      // A read-only priority shows "-" in Priority_Phrase and keeps an empty hidden
      // Bulk_PRIORITYID input, whose id matches the priorityID variable handed to the priority
      // matrix script.
      out.write("\n          <div id='Priority_Phrase'>-</div>\n            <input type='hidden' name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" style=\"width:85%\" id=\"Bulk_PRIORITYID\"  />\n          ");

							}
							else if(type.equals("Not Editable") )
							{
							
							}

      out.write("\n\t");
					// The site cell also gets a help icon that shows the hidden site_icon_help
					// block, written after the table, in a dialog.
					if(name.equals("SITEID")) {

	
      out.write("\n\t\t<span background=\"/images/wo_view_bg.gif\" class=\"pleft10\" style=\" width: 30px;\">\n        \t<a onclick='showDialog(document.getElementById(\"site_icon_help\").innerHTML, \"closeButton=no, position=relative,closeOnBodyClick=yes\")' href=\"javascript:void(0)\"><img border=\"0\" class=\"helptool-icon-thumb\" src=\"/images/spacer.gif\"/>\n          </a></span>\n\t");
 }
				  
      out.write("\n\n      </td>\n      ");
 			
				// A row is closed after an odd position or after a forced single-cell row, and the
				// flag is reset so the next field starts fresh.
				if((tempPos%2)==1 || (closeTR.equals("true"))){	
					closeTR ="false";	
						
      out.write("</tr>");
  }
				}
			} 
			
			
      // After the fields, a reason section adds the memo textarea with the id Bulk_Reason and a
      // grey note below it.
      out.write("\n\t<tr>\n    <td colspan=\"4\" nowrap=\"nowrap\" class=\"tableHead\">\n      <span class=\"fontBlackBold\"> ");
      out.print(bnd.getString("sdp.request.edit.reasonHeading"));
      out.write(" </span>\n    </td>\n  </tr>\n  <tr>\n    <td valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\" >\n      ");
      out.print(bnd.getString("sdp.request.edit.reason"));
      out.write("\n\n    </td>\n    <td colspan=\"3\">\n      <table width=\"100%\">\n        <tr>\n          <td valign=\"top\">\n            <textarea name=\"memo\" rows=\"5\" id=\"Bulk_Reason\" cols=\"90%\" styleClass=\"formstyletextarea FullWidth\"  ></textarea>\n          </td>\n        </tr>\n        <tr>\n          <td valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\">\n            <font color=\"grey\">\n              ");
      out.print(bnd.getString("sdp.request.edit.reasonNote"));
      out.write("\n            </font>\n          </td>\n        </tr>\n      </table>\n    </td>\n  </tr>\n</table>\n<div class=\"hide\" id=\"site_icon_help\">\n  <table width=\"300\" height=\"200\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\n    <tbody><tr>\n      <td class=\"helptool-shadow-tl\">\u00c2\u00a0</td>\n      <td height=\"50\" class=\"helptool-shadow-tm\">\n        <span class=\"floatright\"><img border=\"0\" align=\"absmiddle\" onclick=\"closeDialog();\" class=\"exit1\" src=\"/images/spacer.gif\"/></span>\n        <img border=\"0\" align=\"absmiddle\" class=\"helptool-icon mtop3\" src=\"/images/spacer.gif\"/>\n        <b>");
      out.print(bnd.getString("sdp.requests.bulkedit.site.iconhelp.header"));
      out.write("</b>\n      </td>\n      <td class=\"helptool-shadow-tr\">\u00c2\u00a0</td>\n    </tr>\n    <tr>\n      <td class=\"helptool-shadow-lm\">\u00c2\u00a0</td>\n      <td valign=\"top\" class=\"helptool-content\">\n        <table width=\"100%\" cellspacing=\"2\" cellpadding=\"2\" border=\"0\">\n          <tbody><tr><td> ");
      out.print(bnd.getString("sdp.requests.bulkedit.site.iconhelp.text"));
      // initPriorityMatrix is called again in this document with the override value printed as a
      // bare script value and true as the last argument. The category, subcategory and item
      // selects, and then the site, group and technician selects, are filled starting from -1.
      out.write(" </td></tr></tbody>\n        </table>\n      </td>\n      <td class=\"helptool-shadow-rm\">\u00c2\u00a0</td>\n    </tr>\n    <tr>\n      <td class=\"helptool-shadow-bl\">\u00c2\u00a0</td> <td class=\"helptool-shadow-bm\">\u00c2\u00a0</td> <td class=\"helptool-shadow-br\">\u00c2\u00a0</td>\n    </tr>\n  </tbody></table>\n</div>\n<script>\n\tinitPriorityMatrix(impactID, urgencyID, priorityID, ");
      out.print(priorityEdit);
      out.write(",true);\t// NO OUTPUTENCODING\n\tinvokeCSIPopulation(document.getElementById('Bulk_CATEGORYID'), document.getElementById('Bulk_SUBCATEGORYID'), document.getElementById('Bulk_ITEMID'), -1, -1, -1);\n  invokeSGTPopulation($('Bulk_SITEID'), $('Bulk_GROUPID'), $('Bulk_TECHNICIANID'), \"-1\", \"-1\", \"-1\");\n ");
// With technician availability marking enabled, the technician select is turned into a select2
// list using formatResult and filtered through filterbyOnline.
if (isTechAvailabilityEnabled) { 
      out.write("\n  jQuery(\"#Bulk_TECHNICIANID\").select2({\n    formatNoMatches: getMessageForKey('ae.select2.no.message'), //No I18N\n    formatResult: formatResult,\n    formatSelection: formatResult,\n    escapeMarkup: function(m) { return m; }\n  });\n  jQuery(\"#Bulk_TECHNICIANID\").removeClass('formstyle'); \n  filterbyOnline(\"#Bulk_TECHNICIANID\");//No I18N\n  ");
 } 
      out.write("\n</script>");
      out.write("\n\t\t\t\t      <tr> \n                                        <td colspan=\"4\" nowrap=\"nowrap\" class=\"fontBlack\">&nbsp;</td>\n                                      </tr>\n                                      <tr class=\"roweven\"> \n                                        <td width=\"69\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\">&nbsp;</td>\n                                        <td colspan=\"3\" valign=\"top\"><table width=\"460\" border=\"0\" cellpadding=\"1\" cellspacing=\"0\">\n                                            <tr> \n\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t");
      //  logic:present
      org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_0 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_scope_name.get(org.apache.struts.taglib.logic.PresentTag.class);
      _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_notPresent_0);
      _jspx_th_logic_present_0.setName("woID");
      _jspx_th_logic_present_0.setScope("request");
      int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
      if (_jspx_eval_logic_present_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n\t<input type=\"hidden\" name=\"updateWO\" value=\"updateWO\">\n                                              <td width=\"120\"> ");
          //  html:submit
          org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_0 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit.get(org.apache.struts.taglib.html.SubmitTag.class);
          _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
          _jspx_th_html_submit_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_present_0);
          _jspx_th_html_submit_0.setProperty("updateWO");
          _jspx_th_html_submit_0.setStyleClass("formStylebuttonAct");
          _jspx_th_html_submit_0.setStyle("width:auto");
          _jspx_th_html_submit_0.setTitleKey("sdp.requests.newrequest.updatetitle");
          _jspx_th_html_submit_0.setOnclick("javascript:return fieldCheck(this.form);");
          int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
          if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              // When the tag asks for its body to be buffered, out is swapped for a body buffer
              // here and swapped back after the loop. Every pushBody must be matched by a popBody,
              // or the later output would go to the wrong writer.
              out = _jspx_page_context.pushBody();
              _jspx_th_html_submit_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_html_submit_0.doInitBody();
            }
            do {
              out.write(" \n");
              out.print( bnd.getString("sdp.requests.newrequest.update"));
              out.write("\n                                            ");
              int evalDoAfterBody = _jspx_th_html_submit_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          // On SKIP_PAGE the handler is still returned to its pool before the service method
          // returns.
          if (_jspx_th_html_submit_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jspx_tagPool_html_submit.reuse(_jspx_th_html_submit_0);
            return;
          }
          _jspx_tagPool_html_submit.reuse(_jspx_th_html_submit_0);
          out.write("\n                                              </td>\n                                              \n                                              <td width=\"120\">\n     \t\t\t\t\t\t\t\t\t\t\t<input type='button' name='Cancel' value=\"");
          out.print(bnd.getString("sdp.common.cancel"));
          out.write("\" class='formStylebutton' onClick=\"replaceQuickEdit();\">\n                                            </td>\n\t\t\t\t\t\t\t\t\t\t\t");
          int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
        return;
      }
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
      out.write("\n                                            </tr>\n                                          </table></td>\n                                      </tr>\n                                    </table></td>\n                                </tr>\n                              </table></td>\n                          </tr>\n\n\t\t\t\t\t\t  ");
              int evalDoAfterBody = _jspx_th_logic_notPresent_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_logic_notPresent_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_0);
            return;
          }
          _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_0);
          out.write("\n\t\t\t\t\t\t<!--\tAdd/Edit Request End\t-->\n\n                          \n                        </table></td>\n                      <td valign=\"top\"><img src=\"/images/spacer.gif\" width=\"10\" height=\"1\"></td>\n\n\t\t\t\t\t  <!--\tRight Panel Start\t-->\n\t\t\t\t\t  ");
          //  c:if
          org.apache.taglibs.standard.tag.rt.core.IfTag _jspx_th_c_if_0 = (org.apache.taglibs.standard.tag.rt.core.IfTag) _jspx_tagPool_c_if_test.get(org.apache.taglibs.standard.tag.rt.core.IfTag.class);
          _jspx_th_c_if_0.setPageContext(_jspx_page_context);
          _jspx_th_c_if_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_action_0);
          // The test is evaluated as an expression on requestScope.woID, so the right-panel cell
          // is written only when woID is set.
          _jspx_th_c_if_0.setTest(((java.lang.Boolean) org.apache.jasper.runtime.PageContextImpl.proprietaryEvaluate("${ requestScope.woID!=null }", java.lang.Boolean.class, (PageContext) _jspx_page_context, null, false)).booleanValue());
          int _jspx_eval_c_if_0 = _jspx_th_c_if_0.doStartTag();
          if (_jspx_eval_c_if_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            do {
              out.write("\n                      <td valign=\"top\">\n\t\t\t\t\t    ");

							Hashtable woProp = (Hashtable) request.getAttribute("WOProp");
							
              out.write("\n\t\t\t\t\t    <!--%@ include file=\"/workorder/ReqRightPanel.jspf\" %-->\n                   \t\t<br> <br>\n\t\t\t\t\t  </td>\n\t\t\t\t\t  ");
              int evalDoAfterBody = _jspx_th_c_if_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_c_if_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_0);
            return;
          }
          _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_0);
          out.write("\n\t\t\t\t\t  <!--\tRight Panel End\t-->\n</tr>\n</table>\t\t\t\t\t \n");
          int evalDoAfterBody = _jspx_th_html_form_action_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_html_form_action_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_action_0);
        return;
      }
      _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_action_0);
      out.write("\n</td>\n</tr>\n</table>\n\n\n</div>\n<script>\n");

// The three parent form field references are printed as bare script expressions into the
// populateCategory call. The category, subcategory and item ids come from request attributes, and
// a missing id prints as null.
String form_name = "parent.document.WorkOrderForm.category,parent.document.WorkOrderForm.subCategory," +
"parent.document.WorkOrderForm.item";
Long categoryId = (Long)request.getAttribute("cateID");
Long subCategoryId = (Long)request.getAttribute("subCateID");
Long itemId = (Long)request.getAttribute("cateitemID");

      // Copies the rendered ProDetInFrame markup into the parent's ProDetails element, then fills
      // its category lists.
      out.write("\nparent.document.getElementById('ProDetails').innerHTML = document.getElementById('ProDetInFrame').innerHTML;\nparent.populateCategory(");
      out.print(form_name);
      out.write(',');
      out.print(categoryId);
      out.write(',');
      out.print(subCategoryId);
      out.write(',');
      out.print(itemId);
      out.write("); //NO OUTPUTENCODING\n");
      // Turns off browser autocomplete for the reqName field in this document's WorkOrderForm.
      out.write("document.WorkOrderForm.reqName.setAttribute(\"autocomplete\",\"off\");\n");
      out.write("</script>\n");
 
}else{ 
      out.write("\n<div id=\"ReqDetInFrame\">\n");
      //  html:form
      org.apache.struts.taglib.html.FormTag _jspx_th_html_form_focus_action_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_focus_action.get(org.apache.struts.taglib.html.FormTag.class);
      _jspx_th_html_form_focus_action_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_focus_action_0.setParent(null);
      // The requester form posts to RequesterDef with type=quickUpdate and puts the focus on
      // fullName.
      _jspx_th_html_form_focus_action_0.setAction("/RequesterDef?type=quickUpdate");
      _jspx_th_html_form_focus_action_0.setFocus("fullName");
      int _jspx_eval_html_form_focus_action_0 = _jspx_th_html_form_focus_action_0.doStartTag();
      if (_jspx_eval_html_form_focus_action_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n<!-- Couldn't find where we use this RequesterDef action so added it temporarily-->\n<input type=\"hidden\" name=\"");
          // The hidden sdpcsrfparam field carries the value of the sdpcsrfcookie cookie, so the
          // submitted form includes the same token as the cookie.
          out.print("sdpcsrfparam");
          out.write("\" value=\"");
          out.print(SecurityUtil.getCookie(request,"sdpcsrfcookie"));
          out.write("\" />\n");
          if (_jspx_meth_html_hidden_7((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_focus_action_0, _jspx_page_context))
            return;
          out.write('\n');
 
	// The work-order id comes from a request attribute and is HTML-attribute encoded before being
	// written into the hidden field.
	String workID = (String)request.getAttribute("workID");

      out.write("\n<input type=\"hidden\" name=\"workID\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(workID));
      // Hidden divs, each with its own id, hold the localized error texts for the email, name,
      // custom field, login and password checks.
      out.write("\">\n<div id='enteremail' class='hide'>");
      out.print(bnd.getString("sdp.emailcheck.mailjserror"));
      out.write("</div>\n<div id='invalidemail' class='hide'>");
      out.print(bnd.getString("sdp.emailcheck.invalidmailjserror"));
      out.write("</div>\n<div id='entername' class='hide'>");
      out.print(bnd.getString("sdp.jserror.name"));
      out.write("</div>\t\t\t\t       \t\n<div id='invalidcustomfields' class='hide'>");
      out.print(bnd.getString("sdp.jserror.requestercustomfields"));
      out.write("</div>\n<div id='enterloginname' class='hide'>");
      out.print(bnd.getString("sdp.jserror.loginname"));
      out.write("</div>\t\t\t\t       \t\n<div id='enterpassword' class='hide'>");
      out.print(bnd.getString("sdp.jserror.password"));
      out.write("</div>\n<div id='incorrectretypepwd' class='hide'>");
      out.print(bnd.getString("sdp.jserror.retypepassword"));
      out.write("</div>\n<div id='noemail' class='hide'>");
      out.print(bnd.getString("sdp.admin.requester.noemailjserror"));
      out.write("</div>\t\t\t\t       \t\n<div id='noselfservice' class='hide'>");
      out.print(bnd.getString("sdp.admin.requester.nologintoemailjserror"));
      out.write("</div>\n\t\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"4\">\n<tr> \n                                  <td  colspan=\"4\" nowrap=\"nowrap\" class=\"fontHead\">\n                                    ");
      out.print(bnd.getString("sdp.requests.viewrequest.requesterdetails"));
      out.write("</td>\n                                </tr>\n\t\t\t\t\t\t\t\t\t<tr class=\"rowodd\"> \n                                        <td valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\"><span class=\"mandatory\">*</span>&nbsp;");
      out.print(bnd.getString("sdp.common.name"));
      out.write("\n                                        </td>\n                                        <td valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\">");
      if (_jspx_meth_html_text_0((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_focus_action_0, _jspx_page_context))
        return;
      out.write(" \n                                        </td>\n                                      </tr>\n                                      <tr class=\"rowodd\"> \n                                        <td valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">");
      out.print(bnd.getString("sdp.admin.requesterDef.email"));
      out.write("\n                                        </td>\n                                        <td valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\"> \n                                          ");
      if (_jspx_meth_html_text_1((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_focus_action_0, _jspx_page_context))
        return;
      out.write(" \n                                        </td>\n                                      </tr>\n                                      <tr class=\"rowodd\"> \n                                        <td valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">");
      out.print(bnd.getString("sdp.admin.requesterDef.phone"));
      out.write("\n                                        </td>\n                                        <td valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\">");
      if (_jspx_meth_html_text_2((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_focus_action_0, _jspx_page_context))
        return;
      out.write(" \n                                        </td>\n                                      </tr>\n                                      <tr class=\"rowodd\"> \n                                        <td valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">");
      out.print(bnd.getString("sdp.admin.requesterDef.mobile"));
      out.write("\n                                        </td>\n                                        <td valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\">");
      if (_jspx_meth_html_text_3((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_focus_action_0, _jspx_page_context))
        return;
      out.write(" \n                                        </td>\n                                      </tr>\n                                      <tr class=\"rowodd\"> \n                                        <td valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">");
      out.print(bnd.getString("sdp.admin.requesterDef.deptName"));
      out.write("\n                                        </td>\n                                        <td valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\"> \n                                          ");
      //  html:select
      org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_0 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select.get(org.apache.struts.taglib.html.SelectTag.class);
      _jspx_th_html_select_0.setPageContext(_jspx_page_context);
      _jspx_th_html_select_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_focus_action_0);
      _jspx_th_html_select_0.setProperty("deptName");
      _jspx_th_html_select_0.setStyleClass("formstyle");
      _jspx_th_html_select_0.setStyle("width:160px;");
      _jspx_th_html_select_0.setStyleId("deptselect");
      _jspx_th_html_select_0.setOnchange("javascript:return setIsDeptManager(this.id)");
      int _jspx_eval_html_select_0 = _jspx_th_html_select_0.doStartTag();
      if (_jspx_eval_html_select_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_html_select_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_html_select_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_html_select_0.doInitBody();
        }
        do {
          out.write("\n\t\t\t\t\t\t\t\t\t\t\t");
          //  logic:notPresent
          org.apache.struts.taglib.logic.NotPresentTag _jspx_th_logic_notPresent_1 = (org.apache.struts.taglib.logic.NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(org.apache.struts.taglib.logic.NotPresentTag.class);
          _jspx_th_logic_notPresent_1.setPageContext(_jspx_page_context);
          _jspx_th_logic_notPresent_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_select_0);
          _jspx_th_logic_notPresent_1.setName("deptExists");
          _jspx_th_logic_notPresent_1.setScope("request");
          int _jspx_eval_logic_notPresent_1 = _jspx_th_logic_notPresent_1.doStartTag();
          if (_jspx_eval_logic_notPresent_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            do {
              out.write("\n                                          \t\t");
              //  html:option
              org.apache.struts.taglib.html.OptionTag _jspx_th_html_option_0 = (org.apache.struts.taglib.html.OptionTag) _jspx_tagPool_html_option_value.get(org.apache.struts.taglib.html.OptionTag.class);
              _jspx_th_html_option_0.setPageContext(_jspx_page_context);
              _jspx_th_html_option_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_notPresent_1);
              _jspx_th_html_option_0.setValue("None");
              int _jspx_eval_html_option_0 = _jspx_th_html_option_0.doStartTag();
              if (_jspx_eval_html_option_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                if (_jspx_eval_html_option_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_html_option_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                  _jspx_th_html_option_0.doInitBody();
                }
                do {
                  out.print(bnd.getString("sdp.admin.requesterDef.none"));
                  int evalDoAfterBody = _jspx_th_html_option_0.doAfterBody();
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_html_option_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_html_option_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_0);
                return;
              }
              _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_0);
              out.write(" <!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_logic_notPresent_1.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_logic_notPresent_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_1);
            return;
          }
          _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_1);
          out.write("\n\t\t\t\t\t\t\t\t\t\t\t");
          //  logic:present
          org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_1 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_name.get(org.apache.struts.taglib.logic.PresentTag.class);
          _jspx_th_logic_present_1.setPageContext(_jspx_page_context);
          _jspx_th_logic_present_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_select_0);
          _jspx_th_logic_present_1.setName("departmentList");
          int _jspx_eval_logic_present_1 = _jspx_th_logic_present_1.doStartTag();
          if (_jspx_eval_logic_present_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            do {
              out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t");
              //  logic:iterate
              org.apache.struts.taglib.logic.IterateTag _jspx_th_logic_iterate_0 = (org.apache.struts.taglib.logic.IterateTag) _jspx_tagPool_logic_iterate_name_id.get(org.apache.struts.taglib.logic.IterateTag.class);
              _jspx_th_logic_iterate_0.setPageContext(_jspx_page_context);
              _jspx_th_logic_iterate_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_present_1);
              _jspx_th_logic_iterate_0.setId("deptList");
              _jspx_th_logic_iterate_0.setName("departmentList");
              int _jspx_eval_logic_iterate_0 = _jspx_th_logic_iterate_0.doStartTag();
              if (_jspx_eval_logic_iterate_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                // The iterate tag publishes each element as the page attribute deptList, which is
                // re-read after every doAfterBody so the nested tags see the current department.
                Object deptList = null;
                if (_jspx_eval_logic_iterate_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_logic_iterate_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                  _jspx_th_logic_iterate_0.doInitBody();
                }
                deptList = (java.lang.Object) _jspx_page_context.findAttribute("deptList");
                do {
                  out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\t");
                  //  bean:define
                  org.apache.struts.taglib.bean.DefineTag _jspx_th_bean_define_0 = (org.apache.struts.taglib.bean.DefineTag) _jspx_tagPool_bean_define_name_id.get(org.apache.struts.taglib.bean.DefineTag.class);
                  _jspx_th_bean_define_0.setPageContext(_jspx_page_context);
                  _jspx_th_bean_define_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_iterate_0);
                  _jspx_th_bean_define_0.setId("deptID");
                  _jspx_th_bean_define_0.setName("deptList");
                  _jspx_th_bean_define_0.setProperty("id");
                  int _jspx_eval_bean_define_0 = _jspx_th_bean_define_0.doStartTag();
                  if (_jspx_th_bean_define_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    _jspx_tagPool_bean_define_name_id.reuse(_jspx_th_bean_define_0);
                    return;
                  }
                  _jspx_tagPool_bean_define_name_id.reuse(_jspx_th_bean_define_0);
                  Object deptID = null;
                  deptID = (java.lang.Object) _jspx_page_context.findAttribute("deptID");
                  out.write("\n\t\t\t\t        \t\t\t\t\t\t\t");
                  //  html:option
                  org.apache.struts.taglib.html.OptionTag _jspx_th_html_option_1 = (org.apache.struts.taglib.html.OptionTag) _jspx_tagPool_html_option_value.get(org.apache.struts.taglib.html.OptionTag.class);
                  _jspx_th_html_option_1.setPageContext(_jspx_page_context);
                  _jspx_th_html_option_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_iterate_0);
                  _jspx_th_html_option_1.setValue(deptID.toString());
                  int _jspx_eval_html_option_1 = _jspx_th_html_option_1.doStartTag();
                  if (_jspx_eval_html_option_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                    if (_jspx_eval_html_option_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_html_option_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                      _jspx_th_html_option_1.doInitBody();
                    }
                    do {
                      // The option text is the department's name property, written by the helper
                      // method.
                      if (_jspx_meth_bean_write_1((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_option_1, _jspx_page_context))
                        return;
                      out.write(' ');
                      int evalDoAfterBody = _jspx_th_html_option_1.doAfterBody();
                      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_html_option_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_html_option_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_1);
                    return;
                  }
                  _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_1);
                  out.write(" <!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t\t\t\t\t\t\t");
                  int evalDoAfterBody = _jspx_th_logic_iterate_0.doAfterBody();
                  deptList = (java.lang.Object) _jspx_page_context.findAttribute("deptList");
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_logic_iterate_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_logic_iterate_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                _jspx_tagPool_logic_iterate_name_id.reuse(_jspx_th_logic_iterate_0);
                return;
              }
              _jspx_tagPool_logic_iterate_name_id.reuse(_jspx_th_logic_iterate_0);
              out.write("\n\t\t\t\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_logic_present_1.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_logic_present_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jspx_tagPool_logic_present_name.reuse(_jspx_th_logic_present_1);
            return;
          }
          _jspx_tagPool_logic_present_name.reuse(_jspx_th_logic_present_1);
          out.write("\n                                          ");
          int evalDoAfterBody = _jspx_th_html_select_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_html_select_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_html_select_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_html_select.reuse(_jspx_th_html_select_0);
        return;
      }
      _jspx_tagPool_html_select.reuse(_jspx_th_html_select_0);
      out.write("\n                                        </td>\n                                      </tr>\n                                      <tr class=\"roweven\"> \n                                        <td width=\"69\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\">&nbsp;</td>\n                                        <td colspan=\"3\" valign=\"top\"><table width=\"460\" border=\"0\" cellpadding=\"1\" cellspacing=\"0\">\n                                            <tr> \n\t\t\t\t\t\t\t\t\t\t\t<td width=\"70\"> \n                                                              ");
      //  html:submit
      org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_1 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit.get(org.apache.struts.taglib.html.SubmitTag.class);
      _jspx_th_html_submit_1.setPageContext(_jspx_page_context);
      _jspx_th_html_submit_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_focus_action_0);
      _jspx_th_html_submit_1.setProperty("updateButton");
      _jspx_th_html_submit_1.setStyleClass("formStylebuttonAct");
      _jspx_th_html_submit_1.setStyle("width:Auto");
      _jspx_th_html_submit_1.setTitleKey("sdp.common.save");
      _jspx_th_html_submit_1.setOnclick("javascript:return validateUserForm(this.form)");
      int _jspx_eval_html_submit_1 = _jspx_th_html_submit_1.doStartTag();
      if (_jspx_eval_html_submit_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_html_submit_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_html_submit_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_html_submit_1.doInitBody();
        }
        do {
          out.print(bnd.getString("sdp.common.save"));
          int evalDoAfterBody = _jspx_th_html_submit_1.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_html_submit_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_html_submit_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_html_submit.reuse(_jspx_th_html_submit_1);
        return;
      }
      _jspx_tagPool_html_submit.reuse(_jspx_th_html_submit_1);
      out.write("\n                                                            </td>\n\t\t\t\t\t\t\t\t\t\t\t\n                                              <td width=\"120\">\n     \t\t\t\t\t\t\t\t\t\t\t<input type='button' name='Cancel' value=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      // Copies the rendered ReqDetInFrame markup into the parent's ReqDetails element. The script
      // is written inside the form body, so it runs as the frame loads.
      out.write("\" class='formStylebutton' onClick=\"replaceReqQuickEdit();\">\n                                            </td>\n                                            \n<script>\nparent.document.getElementById('ReqDetails').innerHTML = document.getElementById('ReqDetInFrame').innerHTML;\n\n</script>\t\t\t\t\t\t\t\t\t\t\t\n");
      int evalDoAfterBody = _jspx_th_html_form_focus_action_0.doAfterBody();
      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
        break;
    } while (true);
  }
  if (_jspx_th_html_form_focus_action_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
    _jspx_tagPool_html_form_focus_action.reuse(_jspx_th_html_form_focus_action_0);
    return;
  }
  _jspx_tagPool_html_form_focus_action.reuse(_jspx_th_html_form_focus_action_0);
      out.write("\n</div>\n");
 } 
      out.write("\n</body>\n</html>\n");
    } catch (Throwable t) {
      // A SkipPageException is ignored. For any other Throwable, output already buffered is
      // discarded and the error is handed to the page context's handlePageException.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context goes back to the factory on every path, including the early returns after
      // SKIP_PAGE.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders the html:hidden tag for reqName inside the work-order form, with the form tag as its
   * parent. It returns true only when doEndTag returns SKIP_PAGE, and the handler goes back to its
   * pool on both paths.
   */
  private boolean _jspx_meth_html_hidden_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_action_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_0 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_action_0);
    _jspx_th_html_hidden_0.setProperty("reqName");
    int _jspx_eval_html_hidden_0 = _jspx_th_html_hidden_0.doStartTag();
    if (_jspx_th_html_hidden_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_0);
      return true;
    }
    _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_0);
    return false;
  }

  /**
   * Same pattern as the reqName helper, for the reqID property.
   */
  private boolean _jspx_meth_html_hidden_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_action_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_1 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_action_0);
    _jspx_th_html_hidden_1.setProperty("reqID");
    int _jspx_eval_html_hidden_1 = _jspx_th_html_hidden_1.doStartTag();
    if (_jspx_th_html_hidden_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_1);
      return true;
    }
    _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_1);
    return false;
  }

  /**
   * Same pattern as the reqName helper, for the contactNumber property.
   */
  private boolean _jspx_meth_html_hidden_2(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_action_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_2 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_2.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_action_0);
    _jspx_th_html_hidden_2.setProperty("contactNumber");
    int _jspx_eval_html_hidden_2 = _jspx_th_html_hidden_2.doStartTag();
    if (_jspx_th_html_hidden_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_2);
      return true;
    }
    _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_2);
    return false;
  }

  /**
   * Same pattern as the reqName helper, for the workstationID property.
   */
  private boolean _jspx_meth_html_hidden_3(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_action_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_3 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_3.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_action_0);
    _jspx_th_html_hidden_3.setProperty("workstationID");
    int _jspx_eval_html_hidden_3 = _jspx_th_html_hidden_3.doStartTag();
    if (_jspx_th_html_hidden_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_3);
      return true;
    }
    _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_3);
    return false;
  }

  /**
   * Same pattern as the reqName helper, for the location property.
   */
  private boolean _jspx_meth_html_hidden_4(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_action_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_4 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_4.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_4.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_action_0);
    _jspx_th_html_hidden_4.setProperty("location");
    int _jspx_eval_html_hidden_4 = _jspx_th_html_hidden_4.doStartTag();
    if (_jspx_th_html_hidden_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_4);
      return true;
    }
    _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_4);
    return false;
  }

  /**
   * Same pattern as the reqName helper, for the title property.
   */
  private boolean _jspx_meth_html_hidden_5(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_action_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_5 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_5.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_5.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_action_0);
    _jspx_th_html_hidden_5.setProperty("title");
    int _jspx_eval_html_hidden_5 = _jspx_th_html_hidden_5.doStartTag();
    if (_jspx_th_html_hidden_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_5);
      return true;
    }
    _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_5);
    return false;
  }

  /**
   * Same pattern as the reqName helper, for the description property.
   */
  private boolean _jspx_meth_html_hidden_6(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_action_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_6 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_6.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_6.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_action_0);
    _jspx_th_html_hidden_6.setProperty("description");
    int _jspx_eval_html_hidden_6 = _jspx_th_html_hidden_6.doStartTag();
    if (_jspx_th_html_hidden_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_6);
      return true;
    }
    _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_6);
    return false;
  }

  /**
   * Renders the hidden userID property inside the requester form. It returns true on SKIP_PAGE so
   * the caller can stop the page.
   */
  private boolean _jspx_meth_html_hidden_7(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_focus_action_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_7 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_7.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_7.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_focus_action_0);
    _jspx_th_html_hidden_7.setProperty("userID");
    int _jspx_eval_html_hidden_7 = _jspx_th_html_hidden_7.doStartTag();
    if (_jspx_th_html_hidden_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_7);
      return true;
    }
    _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_7);
    return false;
  }

  /**
   * Renders the fullName text input, 160 pixels wide, inside the requester form; this is the field
   * the form focuses on.
   */
  private boolean _jspx_meth_html_text_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_focus_action_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_0 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_style_property.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_0.setPageContext(_jspx_page_context);
    _jspx_th_html_text_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_focus_action_0);
    _jspx_th_html_text_0.setProperty("fullName");
    _jspx_th_html_text_0.setStyleClass("formstyle");
    _jspx_th_html_text_0.setStyle("width:160px;");
    int _jspx_eval_html_text_0 = _jspx_th_html_text_0.doStartTag();
    if (_jspx_th_html_text_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_text_style_property.reuse(_jspx_th_html_text_0);
      return true;
    }
    _jspx_tagPool_html_text_style_property.reuse(_jspx_th_html_text_0);
    return false;
  }

  /**
   * Renders the email text input with the same style as fullName; the result follows the same
   * SKIP_PAGE rule as the other helpers.
   */
  private boolean _jspx_meth_html_text_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_focus_action_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_1 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_style_property.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_1.setPageContext(_jspx_page_context);
    _jspx_th_html_text_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_focus_action_0);
    _jspx_th_html_text_1.setProperty("email");
    _jspx_th_html_text_1.setStyleClass("formstyle");
    _jspx_th_html_text_1.setStyle("width:160px;");
    int _jspx_eval_html_text_1 = _jspx_th_html_text_1.doStartTag();
    if (_jspx_th_html_text_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_text_style_property.reuse(_jspx_th_html_text_1);
      return true;
    }
    _jspx_tagPool_html_text_style_property.reuse(_jspx_th_html_text_1);
    return false;
  }

  /**
   * Renders the phone text input with the same style and return rule as the other requester text
   * fields.
   */
  private boolean _jspx_meth_html_text_2(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_focus_action_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_2 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_style_property.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_2.setPageContext(_jspx_page_context);
    _jspx_th_html_text_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_focus_action_0);
    _jspx_th_html_text_2.setProperty("phone");
    _jspx_th_html_text_2.setStyleClass("formstyle");
    _jspx_th_html_text_2.setStyle("width:160px;");
    int _jspx_eval_html_text_2 = _jspx_th_html_text_2.doStartTag();
    if (_jspx_th_html_text_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_text_style_property.reuse(_jspx_th_html_text_2);
      return true;
    }
    _jspx_tagPool_html_text_style_property.reuse(_jspx_th_html_text_2);
    return false;
  }

  /**
   * Renders the mobile text input with the same style and return rule as the other requester text
   * fields.
   */
  private boolean _jspx_meth_html_text_3(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_focus_action_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_3 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_style_property.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_3.setPageContext(_jspx_page_context);
    _jspx_th_html_text_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_focus_action_0);
    _jspx_th_html_text_3.setProperty("mobile");
    _jspx_th_html_text_3.setStyleClass("formstyle");
    _jspx_th_html_text_3.setStyle("width:160px;");
    int _jspx_eval_html_text_3 = _jspx_th_html_text_3.doStartTag();
    if (_jspx_th_html_text_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_text_style_property.reuse(_jspx_th_html_text_3);
      return true;
    }
    _jspx_tagPool_html_text_style_property.reuse(_jspx_th_html_text_3);
    return false;
  }

  /**
   * Writes the name property of the current deptList element as the text of the enclosing
   * department option. It returns true on SKIP_PAGE so the caller can stop the page.
   */
  private boolean _jspx_meth_bean_write_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_option_1, javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:write
    org.apache.struts.taglib.bean.WriteTag _jspx_th_bean_write_1 = (org.apache.struts.taglib.bean.WriteTag) _jspx_tagPool_bean_write_name_property.get(org.apache.struts.taglib.bean.WriteTag.class);
    _jspx_th_bean_write_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_option_1);
    _jspx_th_bean_write_1.setName("deptList");
    _jspx_th_bean_write_1.setProperty("name");
    int _jspx_eval_bean_write_1 = _jspx_th_bean_write_1.doStartTag();
    if (_jspx_th_bean_write_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write_name_property.reuse(_jspx_th_bean_write_1);
      return true;
    }
    _jspx_tagPool_bean_write_name_property.reuse(_jspx_th_bean_write_1);
    return false;
  }
}
