/*
 * Renders the account administration page as one HTML response: the page head with its scripts and
 * styles, the common header with its client-side templates and account selector, an operation
 * status banner, the account list with letter filters and action buttons, the included account
 * form, a help card and a footer. The container calls _jspInit once to create the tag handler
 * pools, then _jspService for each request, and _jspDestroy to release the pools. Several request
 * attributes carry state between steps, including tabName and JS_CSS_LOADED, and the session holds
 * persistentAccountId and StatusMessage. The instance fields InDialog, MessageString, status_type
 * and operationTypes are shared between _jspService and constructStatusDIV while the status banner
 * is built.
 */
package org.apache.jsp.setup;

import com.adventnet.assetexplorer.msp.taglib.AccountTag;
import com.adventnet.assetexplorer.msp.taglib.MSPCheckTag;
import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.db.generator.MSPSQLGenerator;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.DCPluginUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.util.MSPXMLConfig;
import com.adventnet.servicedesk.utils.AccountDisplay;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WOTemplateUtil;
import com.adventnet.telephony.util.TelephonyUtil;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.utils.ApplicationsUtil;
import com.calvodex.servicedesk.utils.ServiceCatalogUtil;
import com.calvodex.servicedesk.utils.TechnicianAvailabilityUtil;
import com.calvodex.zrmeinteg.config.ConfigurationInterface;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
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
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends HttpJspBase, so the container drives the page through _jspInit, _jspService and
 * _jspDestroy. Implements JspSourceDependent, so getDependants can report the fragment files whose
 * content is rendered inline here.
 */
public final class AccountDef_jsp extends org.apache.jasper.runtime.HttpJspBase
                          implements org.apache.jasper.runtime.JspSourceDependent {

	/**
	 * When true, the status messages are passed to the parent window's showOperationalStatus
	 * instead of being drawn inline in the page. It is only assigned from the request attribute
	 * StatusMessageInDialog, and only when that attribute is present.
	 */
	boolean InDialog = false;
	/**
	 * Plain-text copy of every status message, added to by constructStatusDIV and reset to empty
	 * before the StatusMessage list is processed. The caller puts "<br>" between entries, so two
	 * messages A and B give "A<br>B". In dialog mode this string, JavaScript-encoded, is what the
	 * parent window shows.
	 */
	String MessageString = "";
	/**
	 * Index into operation_status, status_class and status_msgbox_Type. constructStatusDIV sets it
	 * from the type of each message, and the value returned by MessageUtil's priority lookup then
	 * replaces it. The footer of the status section uses it to choose the icon class and box type,
	 * so it has to be 0 to 3 by then. A value of 0 (success) is also the only case that hides the
	 * banner after a timeout.
	 */
	int status_type = -1;
	/**
	 * Collects the status type string of each StatusMessageForm passed to constructStatusDIV.
	 * getStatusTypeCodeBasedOnPriority reduces the list to one type code. The status section
	 * assigns a new list before filling it, so messages from earlier calls are not counted again.
	 */
	List operationTypes = new ArrayList();

	/**
	 * Status keys in a fixed order. The same index selects the matching entry in status_class and
	 * status_msgbox_Type, so "operation_failed" at index 1 pairs with "alert-redicon-no" and
	 * "failurebox". The keys also serve as request attribute names and local cache keys in the
	 * status section. That section checks them in this order and stops at the first one found, so
	 * a success message takes priority over a failure message.
	 */
	String operation_status[] = { "operation_success", "operation_failed", "operation_info", "operation_warning" };
	/**
	 * Icon CSS classes, kept parallel to operation_status. Adding a status means adding an entry
	 * at the same index in all three arrays.
	 */
	String status_class[] = { "alert-greenicon-yes", "alert-redicon-no", "alert-green-icon", "alert-warn-icon" };
	/**
	 * Message box CSS classes, also parallel to operation_status. They are used for the table
	 * class of the banner and as the box type passed to the parent window in dialog mode.
	 */
	String status_msgbox_Type[] = { "successbox", "failurebox", "infobox", "warnbox" };


	/**
	 * Builds the HTML table for one status message and returns it, and also records the message's
	 * type and text in the shared fields. The type string is mapped to an index that picks the box
	 * class and icon. For example, "operation_warning" gives index 3, so the table gets class
	 * "warnbox" and the icon gets "alert-warn-icon". The caller joins the returned tables inside
	 * one operation_status div.
	 */
	private String constructStatusDIV(StatusMessageForm statusForm, SDResourceBundle oper_bnd) throws Exception {
		// The index has to be set before the arrays are read below. A type that matches none of
		// operation_status gives -1.
		status_type = getOperation_StatusIndex(statusForm.getStatusType());
		// The raw type is kept so that, after all messages are built, the caller can pick one
		// overall status by priority.
		operationTypes.add(statusForm.getStatusType());
		String message =  "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
		message = message + "<tr>";
		// The spacer image carries no picture of its own. The icon comes entirely from the CSS
		// class chosen by status_type.
		message = message + "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='" + status_class[status_type] + "'></td>";
		// The localized text comes from the form through the resource bundle, so the banner
		// follows the request locale.
		message = message + "<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
		// The close link calls ShowHide on "operation_status". That is the id of the wrapper div
		// the caller writes around all the tables, so one click hides every message at once.
		message = message + "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
		// The same localized text is added to MessageString with no separator. The caller inserts
		// "<br>" between entries before each call after the first.
		MessageString = MessageString+ statusForm.getMSGi8nValue(oper_bnd) + "";
		message = message + "</tr>";
		message = message + "</table>";
		return message;
	}

	/**
	 * Linear search of operation_status for an exact, case-sensitive match. It returns the
	 * position found, or -1 for null or an unknown type. For example, "operation_info" returns 2
	 * and "Operation_Info" returns -1.
	 */
	private int getOperation_StatusIndex(String statusType) {
		if( statusType == null )
			return -1;
		for (int i = 0; i < operation_status.length; i++) {
			if (operation_status[i].equals(statusType))
				return i;
		}
		return -1;
	}

	/**
	 * One JspFactory is shared by all instances. It supplies and later reclaims the PageContext of
	 * each request and provides the application context used at init.
	 */
	private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

	/**
	 * Maps each included fragment path to its last-modified value. The container reads it through
	 * getDependants to tell whether the page depends on changed fragments.
	 */
	private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

	static {
		// The initial capacity of ten matches the ten fragments listed below. Paths containing
		// "/setup/../" are kept exactly as they were resolved relative to this page.
		_jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(10);
		_jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
		_jspx_dependants.put("/setup/../jsp/Footer.jspf", Long.valueOf(1554989159000L));
		_jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
		_jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
		_jspx_dependants.put("/setup/../setup/Helpcard.jspf", Long.valueOf(1554989159000L));
		_jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
		_jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
		_jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
		_jspx_dependants.put("/setup/../admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
		_jspx_dependants.put("/setup/../jsp/Header.jspf", Long.valueOf(1554989159000L));
	}

	/**
	 * Returns the shared static map itself, so callers see the same ten entries on every call.
	 */
	public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
		return _jspx_dependants;
	}

	/**
	 * Pool of bean:message tag handlers that have only a key attribute. Every get from a pool is
	 * matched by a reuse, on both the normal path and the SKIP_PAGE path, so the handlers return
	 * to the pool.
	 */
	private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody;
	/**
	 * Pool of msp:HeaderAccount tag handlers that share this exact attribute set. Both account
	 * selector blocks, with and without the header, draw from it.
	 */
	private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
	/**
	 * Pool of msp:isMSP tag handlers, used once in the telephony part of the footer to decide
	 * whether the account row is written.
	 */
	private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

	/**
	 * Obtained from the application context in _jspInit.
	 */
	private javax.el.ExpressionFactory _el_expressionfactory;
	/**
	 * Instance manager obtained from the servlet config in _jspInit.
	 */
	private org.apache.tomcat.InstanceManager _jsp_instancemanager;

	/**
	 * Called once by the container before any request. It creates the three tag pools from the
	 * servlet config, so _jspService can get handlers from them on every request. A pool left null
	 * here would make the first tag use in _jspService throw.
	 */
	public void _jspInit() {
		_005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
		_005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
		_005fjspx_005ftagPool_005fmsp_005fisMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
		// The expression factory comes from the JSP application context of this servlet's context.
		_el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
		_jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
	}

	/**
	 * Releases every handler held by the three pools when the container takes the page out of
	 * service. After this, no further requests may use the pools.
	 */
	public void _jspDestroy() {
		_005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.release();
		_005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
		_005fjspx_005ftagPool_005fmsp_005fisMSP.release();
	}

  /**
   * Decides whether a help card task may be used in a file path. A task with "..", "/", "\\" or
   * "%" is rejected, and null is accepted. For example, "sla" and "thirdpartyintegration&module=x"
   * pass, while "../x" and "a%2e" fail. A failing task stops both the localized-file lookup and
   * the help card include.
   */
  private static boolean isHelpCardTask(String task) {
    return task == null || (task.indexOf("..") < 0 && task.indexOf('/') < 0
        && task.indexOf('\\') < 0 && task.indexOf('%') < 0);
  }

  /**
   * Renders the whole page for one request in a fixed order: page context setup, head scripts,
   * common header or its reduced no-header form, status banner, account list, included form, help
   * card and footer. It can return early after an authorization redirect, after a requester with
   * no account is redirected, or when a tag asks to skip the rest of the page. The finally block
   * releases the page context on every one of these paths.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    // pageContext, session and out are set from the PageContext below. _jspx_out keeps the
    // original writer so the catch block can clear it even if a body tag has replaced out.
    PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      // The content type and charset are set before the page context opens the writer, so the
      // response is written as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // The page context is created with no error page URL, a session required, an 8192-byte
      // buffer and automatic flushing. Because of the buffer, the catch block can still clear
      // output that has not been flushed yet.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      // Neither value is kept. Only the session and the writer are used from the page context
      // here.
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write('\n');
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

  // Two JSON snapshots drive much of the page: the user object (id, type, login name, account,
  // text direction) and the application object. Both are later serialized to parent.sdp_user and
  // parent.sdp_app in the browser.
  JSONObject sdp_user_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPObject(request);
  JSONObject sdp_app_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPDetails(request);
  // org.json's getBoolean throws if IS_MSP is missing, so the application object has to carry this
  // key for the page to render.
  boolean isMSPLicense=(boolean) sdp_app_obj.getBoolean("IS_MSP");
  // Encoder used here to escape the isNewPage attribute before it is placed inside a JavaScript
  // string literal.
  XSSEncoder xssEncoder = XSSEncoder.getInstance();
  
 
    String loginname = null;
    Long userID = null;
    String utype = null;
     Long accountID = null;
    Long sdUserId = null;
    String sdUserType = null;
    String userType = null;
    // "true" in this session attribute suppresses the whole footer block near the end of the page.
    String isFirstLogin=(String)session.getAttribute("isFirstLogin");
    HeaderAccount mspHeaderAcc = null;
    // Reads the user fields one after another. If any getter throws, the exception is ignored and
    // every field after it stays null. For example, a missing USERTYPE leaves sdUserType,
    // loginname and accountID null while sdUserId is already set.
    try{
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
  // Only technicians get LICENSE_INFO added to the application object. That object is serialized
  // to the browser later, so requesters never receive the license details.
  if("technician".equalsIgnoreCase(userType) )
  sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
  SDRequestWrapper wrapper = new SDRequestWrapper(request);
  // Resource bundle for the request's locale. All the bnd.getString labels written in this page
  // come from it.
  SDResourceBundle bnd = new SDResourceBundle(request);
  boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
  // The build number is added as a query string to every script and stylesheet URL, so the browser
  // fetches new files whenever the build changes and uses its cached copies otherwise.
  String buildNum = SDDataManager.getInstance().getBuildNumber();
  // Authorization helper used below to check whether the current page is allowed for this request.
  SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
  String tabNameForCss= (String)request.getAttribute("tabName");
  String isNewPage= (String)request.getAttribute("isNewPage");  
  String fromIframe = (String)request.getAttribute("fromIframe");
	  // Only the language part of this locale is used, to pick a localized help card file.
	  Locale loc = ResourcesUtil.getInstance().getLocale(request);
  // "RTL" selects the right-to-left stylesheet. getString throws if DIRECTION is missing from the
  // user object.
  String clientDirection = sdp_user_obj.getString("DIRECTION");
  // The head scripts and styles are written only once per request. The attribute is set to "true"
  // at the end of this block, so another page included into the same request that reaches this
  // same block skips it.
  if(request.getAttribute("JS_CSS_LOADED") == null)
  { 
	  	// MSP-licensed installs load the MSP scripts and stylesheet and expose server-side
	  	// settings as global JavaScript variables. The else branch writes fixed defaults for the
	  	// same three variables, so client code can rely on all three being defined either way.
	  	if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isMSPLicense())
		  {
            // The Boolean is printed directly into the script. JspWriter prints a null object as
            // "null", so a missing setting becomes the JavaScript value null, not false.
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
     // Right-to-left users get the RTL variant of the MSP stylesheet. Any other direction value,
     // including a different case of "rtl", falls back to the left-to-right sheet.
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
  
      // Non-MSP defaults: on-hold schedule mandatory, MSP off, topic groups off.
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");

	} // isMSP eof
  
      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
                    // Exports the logging level of this logger's parent to the browser as
                    // curLevStr. The client script maps the level name to a number and starts from
                    // INFO (800). For example, a parent level of WARNING gives curLev 900. A null
                    // level prints "null", matches no name and leaves 800.
                    Logger defLogger=Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
                    Level curLev= defLogger.getParent().getLevel();
                Long userIDCl=null;
                // The client logger user id comes from the current credential when there is one.
                // Otherwise it comes from the USERID request parameter, but only if that is
                // non-empty, not "null" and has no "@". A non-numeric value makes new Long throw,
                // and the outer catch then passes the exception to the page's exception handling.
                Credential cred=AuthUtil.getUserCredential();
                if(cred!=null)
                {
                    userIDCl = cred.getUserId();
                }
                else
                {
                    String user=request.getParameter("USERID");
                    if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@"))
                    {
                        userIDCl = new Long(user);
                    }
                }
  
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      // Printed as a bare JavaScript number, or as null when no id was found.
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      // The asset date format is printed straight into a single-quoted JavaScript string.
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // isNewPage is JavaScript-encoded before it goes into the string that isNewUIPage() searches
      // for "true".
      out.print(xssEncoder.encodeJS((String) isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The system property disable.xss.encode is printed twice into the client check. When it is
      // "false" or "no", the client sets enableEncoding to false. An unset property prints "null"
      // and leaves encoding on.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // fromIframe is printed as a bare JavaScript expression. When the attribute is missing the
      // statement becomes "var fromIframeAttr = null", and the client check keeps fromIframe
      // unchanged.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Each JSON object is turned into a string, JavaScript-encoded for a single-quoted literal,
      // and parsed again in the browser with JSON.parse. The results are stored on the parent
      // window so that frames share one copy.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n        includeSDPStyle('");
      // The context path is printed so the client include helpers can build the URLs of the shared
      // styles and scripts. Locale, build number and direction come from the objects just parsed.
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");

    // Marks the head assets as written for this request. See the check at the start of this block.
    request.setAttribute("JS_CSS_LOADED","true");
  }
  
      // Adds two jQuery plugins when jQuery is loaded. formToJSON turns repeated field names into
      // arrays: two fields "a" with values 1 and 2 give {a:["1","2"]}. sortSelectBox removes the
      // "" and "-1" options, sorts the rest by lower-cased text, puts "" first and "-1" second
      // back in front, and selects the first option.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

// The integration script is loaded only when the Assets module is enabled, the DC settings are
// enabled and the build is not an asset build. All three conditions must hold.
if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isAssetBuild()  ) {	
  
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");

}


  
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n<html>\n<head>\n<title>");
      // The browser title is the product name for this request. The header template later falls
      // back to sdp_app.PRODUCT_NAME if the title is empty.
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write("</title>\n<!-- <link href=\"/style/style.css\" rel=\"stylesheet\" type=\"text/css\"> -->\n<script language=JavaScript src=\"/scripts/common.js\"></SCRIPT>\n<div id='sdp.msp.admin.account.namejserror' class='hide'>");
      // Writes a localized message into a hidden div whose id client scripts use to look up error
      // text. A true return means the message tag asked to skip the page, so rendering stops here.
      if (_jspx_meth_bean_005fmessage_005f0(_jspx_page_context))
        return;
      out.write("</div>\n<div id='sdp.admin.loginurl.namejserror' class='hide'>");
      if (_jspx_meth_bean_005fmessage_005f1(_jspx_page_context))
        return;
      out.write("</div>\n<div id='sdp.admin.loginurl.mobileclient' class='hide'>");
      if (_jspx_meth_bean_005fmessage_005f2(_jspx_page_context))
        return;
      out.write("</div>\n<div id='sdp.msp.loginurl.error' class='hide'>");
      if (_jspx_meth_bean_005fmessage_005f3(_jspx_page_context))
        return;
      out.write("</div>\n<div id='sdp.msp.invalid.supportemail.error' class='hide'>");
      if (_jspx_meth_bean_005fmessage_005f4(_jspx_page_context))
        return;
      out.write("</div>\n<div id='sdp.msp.invalid.accountemail.error' class='hide'>");
      if (_jspx_meth_bean_005fmessage_005f5(_jspx_page_context))
        return;
      out.write("</div>\n</head>\n\n<!--body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onload=\"javascript:updateView()\"-->\n<body marginwidth=\"0\" marginheight=\"0\" onLoad=\"SDP_CreateHTMLArea('AdvDesc', 'enable_edit_html')\">\n<div id=\"Attachments\" height=\"auto\" style=\"position:absolute;z-index:10;\" onmouseover=\"javascript:delayhide();\" onmouseout=\"javascript:hidediv();\" width=\"auto\"></div>\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><!-- 1 -->\n    <tr>\n        <td align=\"left\" valign=\"top\">\n      <!-- Header Start -->\n        ");
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n");

  // The selected tab label comes from the request attribute tabName. When that is absent it is
  // resolved from the TAB_SELECT key through the bundle and stored back, so later code and
  // included pages see the same value.
  String tabName = (String)request.getAttribute("tabName");
  if(tabName == null)
  {
		tabName = bnd.getString((String)request.getAttribute("TAB_SELECT"));
		request.setAttribute("tabName", tabName);
  }
 // Outside asset builds the software tab is shown as the inventory tab. Both are compared by their
 // localized labels, not by keys.
 if(!ServiceDeskUtil.getInstance().isAssetBuild() && tabName.equals(bnd.getString("sdp.header.software")))
 {
	tabName = bnd.getString("sdp.header.inventory");
 }

  // If the page is not authorized for this request, a script sends the parent window to the
  // authorization error page and rendering stops. Nothing after this point is written, but the
  // finally block still releases the page context.
  if(!sdpAuthUtil.checkIfAuthorizedPage(request)){
	out.write("<script>parent.window.open('/jsp/AuthError.jsp?module=AuthError', '_self'); </script>");
	return;
  }

  // Search text to show again in the header search box. A missing attribute becomes an empty
  // string, so the JavaScript literal below is always a valid string.
  String searchtext = (String)request.getAttribute("globalSearchString");

  if( searchtext == null )
  {
	searchtext = "";
  }
  
    // Site and account data for quick create are built only when the noheader parameter is absent.
    // The header itself is skipped only when noheader equals "true". So noheader=false skips this
    // block but still renders the header.
    if ( request.getParameter("noheader") == null ) 
   {
	// The current time is added to the favicon URL, so the browser requests it again on every page
	// load.
	String faviconUrl = "/images/favicon.ico?"+System.currentTimeMillis();
	JSONObject siteDetails = new JSONObject();
	Long LOGGEDIN_USERID = ServiceDeskUtil.getInstance().getUserId();
	// Site details apply only when sites are enabled and the logged-in user is a technician.
	// Otherwise just is_site_enabled=false is recorded.
	if(HdServiceDeskUtil.getInstance().isSiteEnabled() && ServiceDeskUtil.getInstance().getUserType(LOGGEDIN_USERID).equalsIgnoreCase("Technician")){
		Map sites = HdServiceDeskUtil.getInstance().getTechnicianSites(LOGGEDIN_USERID);
		// The site of the default request template decides which site quick create selects first.
		// A template with no site is treated as site 0.
		SelectQuery rtSQL = WOTemplateUtil.getInstance().getRequestTemplateSQL(WOTemplateUtil.getInstance().getDefaultTemplateID().toString());
		DataObject rtDO = DataAccessUtil.getInstance().get(rtSQL);
		Row rtfRow = rtDO.getRow("RequestTemplate_Fields");
		Long templateSite = (Long)rtfRow.get("SITEID");
		if(templateSite == null){
			templateSite = 0L;
		}
		siteDetails.put("template_site",templateSite);
		// In listing mode every site the technician can use goes into a list of {id, name} objects
		// for the client. The list comes from getAsArrayListWithDefault with Long 0.
		if(ServiceDeskUtil.getInstance().showSiteListing())			
		{			
			siteDetails.put("is_list",true);			
			JSONArray sitesJsonArr = new JSONArray();
          	ArrayList av = HdServiceDeskUtil.getAsArrayListWithDefault(sites,Long.valueOf(0L));
			if(av != null){
				Iterator ai = av.iterator();
				while(ai.hasNext()){
					CommonListForm clf = (CommonListForm)ai.next();
					JSONObject siteJson = new JSONObject();
					siteJson.put("id",clf.getId());
					siteJson.put("name",clf.getName());
					sitesJsonArr.put(siteJson);
				}
			}
			siteDetails.put("list",sitesJsonArr);
		}
		else		
		{			
			siteDetails.put("is_list",false);
			ArrayList av = HdServiceDeskUtil.getAsArrayListWithDefault(sites,Long.valueOf(0L));
			if(av != null){
				Iterator ai = av.iterator();
				CommonListForm clf = (CommonListForm)ai.next();
				String defaultSiteID = clf.getId();
				String defaultSiteName = clf.getName();
				String quickSiteID = clf.getId();
				String quickSiteName = clf.getName();
				if(templateSite.longValue() != 0L && sites.containsKey(templateSite)){
					quickSiteID = templateSite.toString();
					quickSiteName = sites.get(templateSite).toString();
				}
				siteDetails.put("quick_site_id",quickSiteID);
				siteDetails.put("quick_site_name",quickSiteName);
				siteDetails.put("default_site_id",defaultSiteID);
				siteDetails.put("default_site_name",defaultSiteName);
			}
		}
		siteDetails.put("is_site_enabled",true);
	}
	else{
		siteDetails.put("is_site_enabled",false);
	}
	// The user id is always included. The quick-create template uses it as the initial requester
	// id.
	siteDetails.put("user_id",LOGGEDIN_USERID);

	// MSP installs add the account list for the quick-create account drop-down. The current
	// account id is parsed from the session value persistentAccountId, and the label "select
	// account" is framed as "-- label --".
	if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isMSPLicense())
	{
		siteDetails.put("is_MSP",true);
		siteDetails.put("selAccMsg","-- "+bnd.getString("sdp.admin.requesterImportWiz.selectAccount")+" --");
		siteDetails.put("acc_Id",Long.parseLong((String) session.getAttribute("persistentAccountId")));
	    // Read-only map from account id (Long) to account name for this user. The entries are sent
	    // in the map's own iteration order, with no sorting here.
	    Map qc_accountsMap =  MSPFactory.getAccountUtil().getAllAccounts_ReadOnly(LOGGEDIN_USERID);					
		Set qc_setacc = qc_accountsMap.keySet();
		Iterator qc_iterator = qc_setacc.iterator();		
		JSONArray qc_accJsonArr = new JSONArray();
		while(qc_iterator.hasNext()){
			JSONObject qc_accJson = new JSONObject();
			Long qc_acctID = (Long)qc_iterator.next();
			qc_accJson.put("id",qc_acctID);
			qc_accJson.put("name",qc_accountsMap.get(qc_acctID));
			qc_accJsonArr.put(qc_accJson);
		}
		siteDetails.put("acclist",qc_accJsonArr);
	}
	
      // The logged-in user id and the HTML-attribute-encoded tab label are written as hidden
      // inputs for client scripts.
      out.write("\n<input type='hidden' name=\"loggedUserID\" value=\"");
      out.print(LOGGEDIN_USERID);
      out.write("\"/>\n<input type='hidden' name=\"tabName\" value=\"");
      out.print(XSSEncoder.getInstance().encodeHTMLAttribute(tabName));
      // Localized month and weekday names are placed in hidden divs so client-side date code can
      // read them by key as ids.
      out.write("\"/>\n  <div class=\"hide\" id=\"sdp.month.jan\">");
      out.print(bnd.getString("sdp.month.jan"));
      out.write("</div>\n  <div class=\"hide\" id=\"sdp.month.feb\">");
      out.print(bnd.getString("sdp.month.feb"));
      out.write("</div>\n  <div class=\"hide\" id=\"sdp.month.mar\">");
      out.print(bnd.getString("sdp.month.mar"));
      out.write("</div>\n  <div class=\"hide\" id=\"sdp.month.apr\">");
      out.print(bnd.getString("sdp.month.apr"));
      out.write("</div>\n  <div class=\"hide\" id=\"sdp.month.may\">");
      out.print(bnd.getString("sdp.month.may"));
      out.write("</div>\n  <div class=\"hide\" id=\"sdp.month.jun\">");
      out.print(bnd.getString("sdp.month.jun"));
      out.write("</div>\n  <div class=\"hide\" id=\"sdp.month.jul\">");
      out.print(bnd.getString("sdp.month.jul"));
      out.write("</div>\n  <div class=\"hide\" id=\"sdp.month.aug\">");
      out.print(bnd.getString("sdp.month.aug"));
      out.write("</div>\n  <div class=\"hide\" id=\"sdp.month.sep\">");
      out.print(bnd.getString("sdp.month.sep"));
      out.write("</div>\n  <div class=\"hide\" id=\"sdp.month.oct\">");
      out.print(bnd.getString("sdp.month.oct"));
      out.write("</div>\n  <div class=\"hide\" id=\"sdp.month.nov\">");
      out.print(bnd.getString("sdp.month.nov"));
      out.write("</div>\n  <div class=\"hide\" id=\"sdp.month.dec\">");
      out.print(bnd.getString("sdp.month.dec"));
      out.write("</div>\n  <div class=\"hide\" id=\"sdp.days.sun\">");
      out.print(bnd.getString("sdp.days.sun"));
      out.write("</div>\n  <div class=\"hide\" id=\"sdp.days.mon\">");
      out.print(bnd.getString("sdp.days.mon"));
      out.write("</div>\n  <div class=\"hide\" id=\"sdp.days.tue\">");
      out.print(bnd.getString("sdp.days.tue"));
      out.write("</div>\n  <div class=\"hide\" id=\"sdp.days.wed\">");
      out.print(bnd.getString("sdp.days.wed"));
      out.write("</div>\n  <div class=\"hide\" id=\"sdp.days.thu\">");
      out.print(bnd.getString("sdp.days.thu"));
      out.write("</div>\n  <div class=\"hide\" id=\"sdp.days.fri\">");
      out.print(bnd.getString("sdp.days.fri"));
      out.write("</div>\n  <div class=\"hide\" id=\"sdp.days.sat\">");
      out.print(bnd.getString("sdp.days.sat"));
      out.write("</div>\n  <div class='hide' id='sdp.common.choose'>");
      out.print(bnd.getString("sdp.common.choose"));
      out.write("</div>\n  <div class=\"hide\" id=\"sdp.leftpanel.quickcreate.askreqname\">");
      out.print(bnd.getString("sdp.leftpanel.quickcreate.askreqname"));
      out.write("</div>\n  <div class=\"hide\" id=\"sdp.leftpanel.quickcreate.askreqtitle\">");
      out.print(bnd.getString("sdp.leftpanel.quickcreate.askreqtitle"));
      out.write("</div>\n  <div class=\"hide\" id=\"enterreqvalidname\">");
      out.print(bnd.getString("sdp.leftpanel.quickcreate.askreqvalidname"));
      out.write("</div>\n  <div class=\"hide\" id='sdp.request.add.error.notinsite'>");
      out.print(bnd.getString("sdp.request.add.error.notinsite"));
      out.write("</div>\n  <div class=\"hide\" id='sdp.requests.requester.not.exist'>");
      out.print(bnd.getString("sdp.requests.requester.not.exist"));
      out.write("</div>\n  <div class=\"hide\" id='sdp.admin.technician.addtechnician.nosite'>");
      out.print(bnd.getString("sdp.admin.technician.addtechnician.nosite"));
      out.write("</div>\n  <div class=\"hide\" id='sdp.admin.site.listview.title'>");
      out.print(bnd.getString("sdp.admin.site.listview.title"));
      // The favicon link is written from the time-stamped URL built at the start of this block.
      out.write("</div>\n  <LINK REL=\"SHORTCUT ICON\" HREF=\"");
      out.print(faviconUrl);
      out.write("\"> <!-- NO OUTPUTENCODING --> ");
      // site_details is parsed in the browser and becomes the data object of the quick-create
      // template. That template reads data.user_id, data.is_MSP, data.selAccMsg, data.acclist,
      // data.is_site_enabled, data.quick_site_id and data.quick_site_name.
      out.write("\n  <script>\n  var site_details=JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(siteDetails)));
      out.write("');\n  var productName = document.title;\n  if(productName === ''){productName = sdp_app.PRODUCT_NAME;}\n  </script>\n");

  }

  
      // Exposes the selected tab and the search text to the header template as JavaScript-encoded
      // string literals.
      out.write("\n<script>\nvar selected_tab='");
      out.print(XSSEncoder.getInstance().encodeJS(tabName));
      out.write("';\nvar search_text='");
      out.print(XSSEncoder.getInstance().encodeJS(searchtext));
      out.write("';\n</script>");
      out.write('\n');
      out.write('\n');

// The full header is rendered unless noheader is exactly "true". The else branch writes only the
// MSP account selector and moves it into place.
String noheaderStr = request.getParameter("noheader");
if (!"true".equals(noheaderStr)) {

      // Writes a hidden iframe and an empty placeholder div. The page-progress bar starts hidden.
      out.write("\n<iframe name=\"SDPHeaderFrame\" src=\"/framework/html/blank.html\" style=\"display:none;\"></iframe>\n<div id=\"header-placeholder\" class=\"admin-holeheader\"></div>\n\n<div class=\"page-progressbar\" style=\"display:none;\"></div>\n");


// The technician availability flag goes into a hidden input. The client grid configuration is
// printed as a raw JSON array literal into gridJSON.
Boolean isTechStatusEnabled = TechnicianAvailabilityUtil.getInstance().isTechAvailabilityMarkingEnabled();
JSONArray gridarray = ConfigurationInterface.getInstance().getClientGrids();

      out.write("\n<input type='hidden' name='techStatus' id='isTechStatusEnabled' value='");
      out.print(isTechStatusEnabled);
      out.write("'><!-- NO OUTPUTENCODING -->\n<script>\nvar online=");
      // The numeric online and offline status constants are printed so client code can compare
      // availability values.
      out.print(TechnicianAvailabilityUtil.STATUS_ONLINE);
      out.write(";//NO OUTPUTENCODING\nvar offline=");
      out.print(TechnicianAvailabilityUtil.STATUS_OFFLINE);
      out.write(";//NO OUTPUTENCODING\nvar gridJSON=");
      out.print(gridarray.toString());
      out.write(";\n</script>      \n<script src=\"/scripts/zrreports.js?");
      out.print(buildNum);
      // The main header is kept as text inside a script element of type
      // text/x-handlebars-template, which the browser does not run. Its {{i18n}} and {{compare}}
      // helpers must be registered by client script before it is rendered. This part holds the
      // announcement strips (browser support, build type, availability, agent upgrade, remote
      // port, license and AMS notices).
      out.write("\"></script> \n<script id=\"sdp-header\" type=\"text/x-handlebars-template\">\n<!-- HEADER SECTION BEGINS -->\n<!-- Header Announcement Row -->\n\n\n<div id=\"topheader-fixed\" class=\"full-width\">\n  <div class=\"top-evalband full-width\" id=\"top-evalband\" >\n    <!-- Browser Support Info - visible only if the browser is IE10 -->\n    <div id=\"compatnote\" style=\"display:none\">\n        <span>{{i18n \"common.upgradebrowser\"}}</span>");
      out.write("\n        <button role=\"button\" class=\"ml10 btn btn-link uppercase\" onClick=\"jQuery('#compatnote').hide();\">{{i18n \"common.close\"}}</button>");
      out.write("\n    </div>\n    {{#if is_early_access_build}}\n    <div>\n        Early Access Build - Not for production use.");
      out.write("\n    </div>\n    {{/if}}\n\t{{#if is_beta_build}}\n    <div>\n        Beta Build - Use only for testing. Future upgrades cannot be applied on this build.");
      out.write("\n    </div>\n    {{/if}}\n  {{#if isTechAvailabilityEnabled}}\n  <!-- Online/Offline Notification Bar -->\n    <div id=\"offlinenote\" style=\"display:none\">\n            <span aria-hidden=\"true\" class=\"sdp-glyph sdp-glyph-status sdp-glyph-info-blue mr5\"><span class=\"path1\"></span><span class=\"path2\"></span></span>{{i18n \"sdp.techMarking.offlinenote\"}}{{i18n \"sdp.techMarking.goOnline\"}}");
      out.write("\n            <button role=\"button\" class=\"ml10 btn btn-link text-uppercase\" onclick=\"onHideClick();\">Close</button>\n    </div>\n  {{/if}}\n    {{#if is_agent_upgrade_needed}}\n      <div id=\"auMsg\">\n        {{ i18n \"common.agentupgrade.content\"}}");
      out.write("\n        <button role=\"button\" class=\"ml10 btn btn-link uppercase\" onClick='showDialog(document.getElementById(\"agentUpgradeHelp\").innerHTML, \"closeButton=yes, position=center,width=550,closeOnBodyClick=yes,title={{i18n \"common.agentupgrade\"}}\");'>{{i18n \"common.readmore\"}}</button>");
      out.write("\n        <button role=\"button\" class=\"ml10 btn btn-link uppercase\" onClick=\"closeAgentUpgradeMsg();return false;\">{{i18n \"common.close\"}}</button>");
      out.write("\n      </div>\n    {{/if}}\n  {{#if WR_port_updated}}\n      <div id=\"portUsedMsg\" class=\"text-center p4\">\n        <span aria-hidden=\"true\" class=\"sdp-glyph sdp-glyph-info-blue mr5\"><span class=\"path1\"></span><span class=\"path2\"></span></span>\n        <span id=\"portUsedContent\">{{ i18n \"ae.admin.webrdpsettings.common.portusedmsg2\" WR_port}} [ <a href=\"javascript:closePortUsedMsg();\" class=\"text-link\">{{ i18n \"common.close\"}}</a> ] </span> ");
      out.write("\n      </div>\n    {{/if}}\n  {{#if WR_port_used}}\n      <div id=\"wrportupd\" class=\"text-center p4\">\n        <span aria-hidden=\"true\" class=\"sdp-glyph sdp-glyph-failure text-danger mr5\"></span> \n        <span>{{ i18n \"ae.admin.webrdpsettings.common.portusedmsg\"}} [ <a href=\"/SetUpWizard.do?forwardTo=rcSettings&trigger=Web Remote\" class=\"text-link\">{{ i18n \"ae.admin.webrdpsettings.common.portusedmsg.link\"}}</a> ] </span> ");
      out.write("\n      </div>\n    {{/if}}\n  {{#if WR_restart_needed}}\n      <div id=\"wrrestartneed\" class=\"text-center p4\">\n        <span aria-hidden=\"true\" class=\"sdp-glyph sdp-glyph-failure text-danger mr5\"></span> \n        <span>{{ i18n \"ae.admin.webrdpsettings.common.restartmsg\"}} </span> ");
      out.write("\n      </div>\n    {{/if}}\n  \n    <!--For showing operational status message-->\n    <div id=\"nio_port_msg\" class=\"hide\"><span></span>\n        <button role=\"button\" class=\"ml10 btn btn-link uppercase\" onClick=\"javascript:deleteNIOPortFile();\">{{i18n \"common.close\"}}</button>");
      // The license strip is shown only when license.show_strip is set. Each inner link appears
      // only when its own license sub-object exists, so an install can show any combination of
      // them.
      out.write(" \n    </div>\n  {{#if license.show_strip}}\n    <!-- Evaluation Info -->\n    <div id=\"evalcopy\" class=\"evalcopy\">\n      {{#if license.license_alert}}\n        <span>{{i18n \"common.licensealert.eval\"}} <span class=\"text-danger\">{{license.license_alert.days}} {{i18n \"common.days\"}}</span></span>");
      out.write("\n      {{/if}}\n      {{#if license.show_extension}}\n        <a class=\"btn btn-link btn-sm\" href=\"{{license.show_extension.url}}\" target=\"_blank\" role=\"button\">{{i18n \"common.license.expiryextension\"}}</a>");
      out.write("\n      {{/if}}\n      {{#if license.standard_free_license}}\n        <a class=\"btn btn-link btn-sm\" href=\"{{license.standard_free_license.url}}\" target=\"_blank\" role=\"button\">{{i18n \"common.license.standardfreetext\"}}</a>");
      out.write("\n      {{/if}}\n      {{#if license.get_quotes}}\n        <a role=\"button\" href=\"{{license.get_quotes.url}}\" target=\"_blank\" class=\"btn btn-link btn-sm\">{{i18n \"common.license.getquote\"}}</a>");
      out.write("\n      {{/if}}\n      {{#if license.eval_zone}}\n        <a role=\"button\" href=\"{{license.eval_zone.url}}\" target=\"_blank\" class=\"btn btn-link btn-sm\">{{i18n \"common.license.eval\"}}</a>");
      out.write("    \n      {{/if}}\n      {{#if license.renew}}\n        <span>{{i18n \"common.licensealert\"}} <span class=\"text-danger\">{{license.renew.days}} {{i18n \"common.days\"}}</span></span>");
      out.write("\n        &nbsp;<a role=\"button\" href=\"{{license.renew.url}}\" target=\"_blank\" class=\"btn btn-link btn-sm\">{{i18n \"common.license.title\"}}</a>");
      out.write("\n      {{/if}}\n      <button role=\"button\" class=\"btn btn-link uppercase\" onClick=\"jQuery('#evalcopy').hide();setEvalCookie();\">{{i18n \"common.close\"}}</button>");
      // AMS notices: when showUpdateStrip is set only the update link is offered, otherwise an
      // expired or days-left text is shown with a renew link. Closing the days-left strip stores
      // the days value in a cookie through setAMSEvalCookie.
      out.write("\n    </div>\n  {{/if}}\n  {{#if license.ams_show_strip}}\n    <div id=\"amsReminder\" class=\"evalcopy\">\n      {{#if license.amsrenew.showUpdateStrip}}\n        <span>{{i18n license.amsrenew.showUpdateAMS}}&nbsp;</span>");
      out.write("\n        <a role=\"button\" title=\"{{i18n 'sdp.ams.tooltip'}}\" rel=\"uitooltip\" onclick=\"showURLInDialog('jsp/AMSRequestForm.jsp','modal=yes,draggable=no,closeOnEscKey=no,closeButton=no,width=660,position=absmiddle')\" class=\"btn btn-link btn-sm\">{{i18n \"sdp.ams.update\"}}</a>");
      out.write("\n        <button role=\"button\" id=\"amsband\" class=\"btn btn-link uppercase\" onClick=\"hideAMSUpdateBand();\">{{i18n \"common.close\"}}</button>");
      out.write("\n      {{else}}\n        {{#if license.amsrenew.expired}}\n          <span>{{i18n license.amsrenew.expired}}</span>");
      out.write("\n        {{else}}\n          <span>{{i18n \"sdp.ams.expires\"}} <span class=\"text-danger\">{{license.amsrenew.days}} {{i18n \"common.days\"}}</span></span>");
      out.write("\n        {{/if}}\n        <a role=\"button\" title=\"{{i18n 'sdp.ams.tooltip'}}\" rel=\"uitooltip\" onclick=\"showURLInDialog('jsp/AMSRequestForm.jsp','modal=yes,draggable=no,closeOnEscKey=no,closeButton=no,width=660,position=absmiddle')\" class=\"btn btn-link btn-sm\">{{i18n \"sdp.ams.renew\"}}</a>");
      out.write("\n        <button role=\"button\" id=\"amsband\" class=\"btn btn-link uppercase\" onClick=\"jQuery('#amsReminder').hide();setAMSEvalCookie({{license.amsrenew.days}});\">{{i18n \"common.close\"}}</button>");
      out.write("\n      {{/if}}\n    </div>\n  {{/if}}\n</div><!--/.top-evalband-->\n\n{{#if invalid_license}}\n    <div class=\"license-alert-strip\">\n      <span class=\"msg\">{{i18n \"sdp.admin.sdplicense.invalid.error\"}}</span>\n    </div>\n{{/if}}\n\n<!-- Header Announcement Row ends -->\n<!-- Header Logo + Primary Tabs Row begins -->\n<div id=\"top-header\" class=\"top-header full-width\">\n    \n  <!-- Static navbar -->\n  <div class=\"navbar navbar-default\" role=\"navigation\">\n    <div class=\"container-fluid\">\n      <!-- Collect the nav links, forms, and other content for toggling -->\n      <div id=\"navbar\" class=\"navbar-collapse collapse\">\n        <ul class=\"nav navbar-nav\">\n          <li>\n        <!-- Brand and toggle get grouped for better mobile display -->\n      <div class=\"navbar-header\">\n        <button type=\"button\" class=\"navbar-toggle collapsed\" data-toggle=\"collapse\" data-target=\"#navbar\" aria-expanded=\"false\" aria-controls=\"navbar\">\n          <span class=\"sr-only\">Toggle navigation</span>");
      // One tab is drawn per modules.items entry, and the selected one gets class "active". Home,
      // dashboard, reports and support are drawn as icons. For technicians, the home tab and the
      // requests tab also carry noheader="false".
      out.write("\n          <span class=\"icon-bar\"></span>\n          <span class=\"icon-bar\"></span>\n          <span class=\"icon-bar\"></span>\n        </button>\n        <a class=\"navbar-brand\" href=\"javascript:void(0);\">\n          <img src={{ui_attributes.logo}} border=\"0\">\n        </a>\n      </div>\n          </li>\n        </ul>\n        <ul class=\"nav navbar-nav pull-left\" id=\"sdp-tabs\">\n          {{#each modules.items}}\n            <li {{#if is_selected}} class=\"active\" {{/if}}\n            {{#if (compare id \"home\")}}");
      out.write("\n              {{#if (compare ../user_details.USERTYPE \"Technician\")}}");
      out.write("\n                    title={{i18n i18n_key}} rel=\"uitooltip\"><a href={{url}} id={{id}}  tab-name={{i18n i18n_key}} noheader=\"false\" class=\"navbar-icon\"><span class=\"sdp-glyph svg-icon pos-rel top2\">\n<svg version=\"1.1\" id=\"Layer_1\" x=\"0px\" y=\"0px\" width=\"20px\" height=\"20px\" viewBox=\"0 0 640 640\" style=\"enable-background:new 0 0 640 640;\" xml:space=\"preserve\"> ");
      out.write("\n<g id=\"icomoon-ignore\"></g>");
      out.write("\n<polygon points=\"323.1,41.2 24.6,349.6 114.8,349.6 114.8,575.5 255.4,575.5 255.4,434 387.1,434 387.1,576.1 521.6,576.1 \n  521.6,352 603,352 \"/>\n</svg>\n    </span></a>");
      out.write("\n              {{else}}\n                    title={{i18n i18n_key}} rel=\"uitooltip\"><a href={{url}} id={{id}}  tab-name={{i18n i18n_key}} class=\"navbar-icon\"><span class=\"sdp-glyph svg-icon pos-rel top2\">\n<svg version=\"1.1\" id=\"Layer_1\" x=\"0px\" y=\"0px\" width=\"20px\" height=\"20px\" viewBox=\"0 0 640 640\" style=\"enable-background:new 0 0 640 640;\" xml:space=\"preserve\"> ");
      out.write("\n<g id=\"icomoon-ignore\">");
      out.write("\n</g> \n<polygon points=\"323.1,41.2 24.6,349.6 114.8,349.6 114.8,575.5 255.4,575.5 255.4,434 387.1,434 387.1,576.1 521.6,576.1 \n  521.6,352 603,352 \"/>\n</svg>\n    </span></a>");
      out.write("\n              {{/if}}\n            {{else if (compare id \"dashboard\")}}");
      out.write("\n              title={{i18n i18n_key}} rel=\"uitooltip\"><a href={{url}} id={{id}}  tab-name={{i18n i18n_key}} class=\"navbar-icon\">\n              <span class=\"sdp-glyph svg-icon pos-rel top2\">\n<svg version=\"1.1\" id=\"Layer_1\" x=\"0px\" y=\"0px\" width=\"20px\" height=\"20px\" viewBox=\"0 0 448 448\" style=\"enable-background:new 0 0 448 448;\" xml:space=\"preserve\"> ");
      out.write("\n<g id=\"icomoon-ignore\"></g> ");
      out.write("\n<path d=\"M262.8,42.7c0,0-217.9-39.6-261.2,204.1c0,0-11.5,91.3,42.5,150.5l357.6,1.2c0,0,45.3-27.2,46.3-146.1\n  C448,252.5,441.5,80.4,262.8,42.7z M378,369.8l-309.1-1c-15.9-17-25.2-37.1-30.6-56.3c-8.1-24.4-7.9-46.5-7-58.6\n  c0.2-7.6,0.8-12.1,0.8-12.1C69.5,36.1,257.9,69.5,257.9,69.5c154.6,31.8,160.1,177,160.1,177C417.1,346.8,378,369.8,378,369.8z\"/>");
      out.write("\n<path d=\"M86.3,279.3c0-2.1-2.4-3.8-7.3-5.3c-4.9-1.5-10.8-2.2-17.7-2.2s-12.8,0.7-17.7,2.2s-7.3,3.2-7.3,5.3s2.4,3.8,7.3,5.3c4.9,1.5,10.8,2.2,17.7,2.2s12.8-0.7,17.7-2.2C83.9,283.1,86.3,281.4,86.3,279.3z M412.3,282.5c0-2.1-2.4-3.8-7.3-5.3c-4.9-1.5-10.8-2.2-17.7-2.2s-12.8,0.7-17.7,2.2s-7.3,3.2-7.3,5.3s2.4,3.8,7.3,5.3c4.9,1.5,10.8,2.2,17.7,2.2s12.8-0.7,17.7-2.2C409.9,286.3,412.3,284.6,412.3,282.5z M369.5,142.7c-1-1.6-4.2-1.6-9.6,0s-11.3,4.5-17.9,8.5s-11.8,8-15.8,12s-5.4,6.8-4.4,8.5s4.2,1.6,9.6,0s11.3-4.5,17.9-8.5s11.8-8,15.8-12S370.5,144.4,369.5,142.7z M127,169.8c1.2-1.5,0.2-4.7-3.1-9.5c-3.3-4.8-7.8-9.8-13.7-15c-5.8-5.2-11.2-9.2-16.2-11.8c-5-2.6-8.1-3.2-9.3-1.6s-0.2,4.7,3.1,9.5s7.8,9.8,13.7,15c5.8,5.2,11.2,9.2,16.2,11.8C122.7,170.8,125.8,171.4,127,169.8z M229.2,103.7c0.5,6.7,1.7,11.8,3.4,15.3c1.8,3.5,3.6,4.4,5.5,2.7c1.9-1.7,3.4-5.6,4.4-11.5s1.2-12.3,0.7-18.9c-0.5-6.7-1.7-11.8-3.4-15.3c-1.8-3.5-3.6-4.4-5.5-2.7s-3.4,5.6-4.4,11.5S228.6,97,229.2,103.7z M204.5,260.4l-67.8-68.8c-3.1-3-6.8-4.6-11-4.9s-7.8,0.9-10.7,3.4s-4.4,5.8-4.3,9.9c0.1,4.1,1.6,7.7,4.7,10.8l67.8,68.8c-4,8-5.2,16.6-3.5,25.9s6,17.5,13.1,24.7c9.1,9.2,20.1,14.3,32.8,15.2c12.7,0.9,23.5-2.6,32.3-10.5c8.8-8,13.2-18,13-30.2c-0.1-12.2-4.8-22.8-13.9-32c-7.1-7.2-15.5-11.9-25.1-14.1C222.3,256.5,213.1,257,204.5,260.4z\"/>");
      out.write("\n</svg></span>\n              </a>");
      out.write("\n            {{else if (compare id \"reports\")}}");
      out.write("\n              title={{i18n i18n_key}} rel=\"uitooltip\"><a href={{url}} id={{id}} tab-name={{i18n i18n_key}} class=\"navbar-icon\">\n<span class=\"sdp-glyph svg-icon pos-rel top2\">\n       <svg version=\"1.1\" id=\"Layer_1\" x=\"0px\" y=\"0px\" width=\"20px\" height=\"20px\" viewBox=\"0 0 576 576\" enable-background=\"new 0 0 576 576\" xml:space=\"preserve\"> ");
      out.write("\n<g id=\"icomoon-ignore\"></g> ");
      out.write("\n<polygon points=\"86.833,481.833 86.833,35.167 47.5,35.167 47.5,481.833 47.5,483.833 47.5,521.167 536.167,521.167 \n  536.167,481.833 \"/>\n<rect x=\"404.5\" y=\"160.5\" width=\"65.333\" height=\"253.333\"/>\n<rect x=\"174.5\" y=\"214.5\" width=\"65.333\" height=\"200.667\"/>\n<rect x=\"288.167\" y=\"99.833\" width=\"65.333\" height=\"320.667\"/>\n</svg>\n\n              </span>\n              </a>");
      out.write("\n            {{else if (compare id \"support\")}}");
      out.write("\n               title={{i18n i18n_key}} rel=\"uitooltip\"><a href={{url}} id={{id}} tab-name={{i18n i18n_key}} class=\"navbar-icon\">\n<span class=\"sdp-glyph svg-icon pos-rel top2\">                 \n     <svg version=\"1.1\" id=\"Layer_1\" x=\"0px\" y=\"0px\" width=\"20px\" height=\"20px\" viewBox=\"0 0 768 768\" style=\"enable-background:new 0 0 768 768;\" xml:space=\"preserve\"> ");
      out.write("\n<g id=\"icomoon-ignore\"></g> ");
      out.write("\n<path d=\"M672,319.5c0-79-28-146.8-84-203.3S464,31.5,384,31.5s-148,28.3-204,84.8S96,240.5,96,319.5v187c0,26,9.5,48.5,28.5,67.5\n  s41.5,28.5,67.5,28.5h75V405H160.5v-85.5c0-62,21.8-114.8,65.3-158.3S322,96,384,96s114.8,21.8,158.3,65.3s65.3,96.3,65.3,158.3V409\n  H511v191.5h65c6.5,0,12.8-0.6,18.9-1.8c-44.1,41.8-101.1,86.8-152.9,99.9v-0.9c0-8.8-7.2-16-16-16H317c-8.8,0-16,7.2-16,16v32\n  c0,8.8,7.2,16,16,16h109c8.3,0,15.2-6.4,15.9-14.5c48.9-20.4,157.3-74.1,209.1-167.5c14-17.2,21-36.9,21-59.2V319.5z\"/>");
      out.write("\n</svg>\n\n               </span>\n               </a>");
      out.write("\n            {{else if (compare id \"requests\")}}");
      // The nested compare calls form an OR over five ids. Solutions, assets, cmdb, purchase and
      // contracts get data-tab-collapse="collapse", and every other tab gets a plain link.
      out.write("\n                  ><a href={{url}} tab-name={{i18n i18n_key}} id={{id}} noheader=\"false\">{{i18n i18n_key}}</a>\n      {{else}}\n              {{#if (compare (compare (compare id \"solutions\") '||' (compare id \"assets\")) '||' (compare (compare (compare id \"cmdb\") '||' (compare id \"purchase\")) '||' (compare id 'contracts')))}} ");
      // The help menu, with jump links and help, keyboard shortcut, support, license and about
      // entries, is drawn only for technicians. The license entry also requires is_not_demo_build.
      out.write("\n                  ><a href={{url}} id={{id}} tab-name={{i18n i18n_key}} data-tab-collapse=\"collapse\">{{i18n i18n_key}}</a>\n              {{else}}\n                  ><a href={{url}} id={{id}} tab-name={{i18n i18n_key}}>{{i18n i18n_key}}</a>\n              {{/if}}\n            {{/if}}\n            </li>\n          {{/each}}\n            <li class=\"btn-group hide overflow-menu\" rel=\"uitooltip\" title=\"{{i18n \"common.more.items\"}}\">\n              <a href=\"javascript:void:(0)\" class=\"dropdown-toggle pt10 pb5\" data-toggle=\"dropdown\"><span class=\"sdp-glyph sdp-glyph-more mt-3\"></span></a>\n              <ul class=\"dropdown-menu pull-left\" role=\"menu\"></ul>\n            </li>\n          </ul>\n          <ul class=\"nav navbar-nav\" style=\"position: relative; transform: translateZ(0); z-index:99;\">\n          {{#if (compare user_details.USERTYPE \"Technician\")}}");
      out.write("\n          <li>\n            <a role=\"button\" href=\"javascript:void(0);\" class=\"navbar-icon dropdown-toggle\" data-toggle=\"dropdown\" id=\"hdr-helpmenu\" title={{i18n \"common.help\"}} rel=\"uitooltip\">\n              <span class=\"sdp-glyph svg-icon pos-rel top2\">\n<svg version=\"1.1\" id=\"Layer_1\" x=\"0px\" y=\"0px\" width=\"20px\" height=\"20px\" viewBox=\"0 0 768 768\" style=\"enable-background:new 0 0 768 768;\" xml:space=\"preserve\"> ");
      out.write("\n<g id=\"icomoon-ignore\"></g> ");
      out.write("\n<g>\n  <path style=\"fill:none;\" d=\"M384,160.5c-35,0-65,12.5-90,37.5s-37.5,55-37.5,90h63c0-17,6.5-32,19.5-45s28-19.5,45-19.5s32,6.5,45,19.5s19.5,28,19.5,45s-6.5,32-19.5,45l-39,40.5c-25,27-37.5,57-37.5,90V480h63c0-33,12.5-63,37.5-90l28.5-30c20-20,30-44,30-72c0-35-12.5-65-37.5-90S419,160.5,384,160.5z\"/>");
      out.write("\n  <g>\n    <path style=\"fill:none;\" d=\"M384,160.5c-35,0-65,12.5-90,37.5s-37.5,55-37.5,90h63c0-17,6.5-32,19.5-45s28-19.5,45-19.5s32,6.5,45,19.5s19.5,28,19.5,45s-6.5,32-19.5,45l-39,40.5c-25,27-37.5,57-37.5,90V480h63c0-33,12.5-63,37.5-90l28.5-30c20-20,30-44,30-72c0-35-12.5-65-37.5-90S419,160.5,384,160.5z\"/> ");
      out.write("\n    <g>\n      <path style=\"fill:none;\" d=\"M384,160.5c-35,0-65,12.5-90,37.5s-37.5,55-37.5,90h63c0-17,6.5-32,19.5-45s28-19.5,45-19.5s32,6.5,45,19.5s19.5,28,19.5,45s-6.5,32-19.5,45l-39,40.5c-25,27-37.5,57-37.5,90V480h63c0-33,12.5-63,37.5-90l28.5-30c20-20,30-44,30-72c0-35-12.5-65-37.5-90S419,160.5,384,160.5z\"/>");
      out.write("\n      <path d=\"M642.2,125.8C570.7,54.4,484.6,18.6,384,18.6S197.3,54.4,125.8,125.8S18.6,283.4,18.6,384s35.7,186.7,107.2,258.2S283.4,749.4,384,749.4s186.7-35.7,258.2-107.2S749.4,484.6,749.4,384S713.6,197.3,642.2,125.8z M386,606c-23.5,0-42.5-19-42.5-42.5s19-42.5,42.5-42.5s42.5,19,42.5,42.5S409.5,606,386,606z M481.5,361.5l-28.5,30c-25,27-37.5,57-37.5,90h-63V465c0-33,12.5-63,37.5-90l39-40.5c13-13,19.5-28,19.5-45s-6.5-32-19.5-45S401,225,384,225s-32,6.5-45,19.5s-19.5,28-19.5,45h-63c0-35,12.5-65,37.5-90s55-37.5,90-37.5s65,12.5,90,37.5s37.5,55,37.5,90C511.5,317.5,501.5,341.5,481.5,361.5z\"/>");
      out.write("\n    </g>\n  </g>\n</g>\n</svg>\n\n              </span>\n            </a>\n            <div class=\"dropdown-menu helpmenu\" aria-labelledby=\"hdr-helpmenu\">\n              <div class=\"um-block\">\n                {{#if jump_links.isenabled}}\n                  <div class=\"left\">\n                    <div class=\"bdr\">\n                      <ul class=\"dropdown-menu2\">\n                          <li class=\"dropdown-header\">{{i18n \"common.jumpto\"}}</li>");
      // Each jump link chooses its icon class by id. Two of the ids share one icon class, and
      // unknown ids get no icon.
      out.write("\n                          {{#each jump_links.items}}\n                            <li><a href={{url}} target=\"_blank\">\n                            {{#if (compare id \"admanager_plus\")}}");
      out.write("\n                              <span class=\"icon-sm header-sprite header-admp-icon\"></span>\n                            {{else if (compare id \"adselfservice_plus\")}}");
      out.write("\n                              <span class=\"icon-sm header-sprite header-admp-icon\"></span>\n                            {{else if (compare id \"desktopcentral\")}}");
      out.write("\n                              <span class=\"icon-sm header-sprite header-dc-icon\"></span>\n                            {{else if (compare id \"opmanager\")}}");
      out.write("\n                              <span class=\"icon-sm header-sprite header-opm-icon\"></span>\n                            {{else if (compare id \"password_manager_pro\")}}");
      out.write("\n                              <span class=\"icon-sm header-sprite header-pmp-icon\"></span>\n                            {{/if}}\n                            {{name}}</a></li>\n                          {{/each}}\n                      </ul>\n                    </div>\n                  </div>\n                {{/if}}\n                <div class=\"right\">\n                {{#if (compare user_details.USERTYPE \"Technician\")}}");
      out.write("\n                  <ul class=\"dropdown-menu2\">\n                    <li class=\"dropdown-header\">{{i18n \"common.help\"}}</li>");
      out.write("\n                    <li><a href=\"{{help.url}}\" target=\"_blank\">{{i18n \"common.documentation\"}}</a></li>");
      out.write("\n                    <li><a id=\"openkbsc\" href=\"javascript:void(0);\" onClick=\"showURLInDialog('/setup/kbShortcuts.jsp','modal=yes,closeOnEscKey=no,closeButton=no,width=935,height=760,position=absmiddle');return false;\">{{i18n \"common.kbs\"}}</a></li>");
      out.write("\n                    <li><a href=\"javascript:void(0);\" onClick=\"NewWindow('/jsp/Feedback.jsp','feedback','500','310','No','center');return false;\">{{i18n \"sdp.common.contactsupport\"}}</a></li>");
      out.write("\n                    {{#if is_not_demo_build}}\n                      <li><a href=\"javascript:void(0);\" onClick=\"NewWindow('/jsp/Register.jsp','register','644','508','no','center');return false;\">{{i18n \"common.license\"}}</a></li>");
      out.write("\n                    {{/if}}\n                    <li><a href=\"javascript:void(0);\" onClick=\"NewWindow('/jsp/About.jsp','About','650','425','yes','center');return false;\">{{i18n \"common.about\"}}</a></li>");
      // The profile picture is loaded from the user's profile_pic URL. The custom picture and the
      // default icon switch on IS_CUSTOM_PROFILEPIC by toggling the "hide" class, so both elements
      // always exist in the page.
      out.write("\n                  </ul>\n                {{/if}}\n                </div>\n              </div>\n            </div><!--/.helpmenu -->\n          </li>\n          {{/if}}\n          <li>\n            <a role=\"button\" href=\"javascript:void(0)\" class=\"navbar-thumb dropdown-toggle hdr-usermenu\" data-toggle=\"dropdown\" id=\"hdr-usermenu\">\n            <div class=\"proThumIcon\" onclick=\"setTimeout(function(){ jQuery('#userOnStatus').toggleSlider({slider:true,activeClass:'btn-success'}); },50);\">\n              <div {{#if user_details.IS_CUSTOM_PROFILEPIC}} class=\"prp-circle\" {{else}} class=\"prp-circle hide\" {{/if}} id=\"prIconUpdated\"><img src=\"/api/v3/profile_pic/{{user_details.LOGGEDIN_USERID}}\"/></div>\n              <div {{#if user_details.IS_CUSTOM_PROFILEPIC}} class=\"pr-icon hide\" {{else}} class=\"pr-icon\" {{/if}} id=\"prIcon\">\n              <span class=\"sdp-glyph svg-icon pos-rel top2\">\n<svg version=\"1.1\" id=\"Layer_1\" x=\"0px\" y=\"0px\" width=\"20px\" height=\"20px\" viewBox=\"0 0 143.9 142.9\" style=\"enable-background:new 0 0 143.9 142.9;\" xml:space=\"preserve\"> ");
      out.write("\n<g id=\"icomoon-ignore\"></g> ");
      out.write("\n<g>\n  <path d=\"M72,0.9C33.2,0.9,1.4,32.7,1.4,71.5S33.2,142,72,142s70.5-31.7,70.5-70.5S110.8,0.9,72,0.9z M116.9,117.9c-2.3-13.9-30.6-26.3-45.1-26.3c-14.4,0-42.5,12.3-45.1,26c-11.2-11.4-20-29-20-46.2C6.7,36.5,37,6.2,72,6.2c34.9,0,65.3,30.3,65.3,65.3C137.2,88.8,128.2,106.5,116.9,117.9z\"/>");
      out.write("\n</g>\n<path d=\"M95.4,62.5c0,12.5-10.1,22.6-22.6,22.6s-22.6-10-22.6-22.6s10.1-22.6,22.6-22.6S95.4,50,95.4,62.5z\"/>");
      // The user menu repeats the license and AMS links for technicians. It also holds the profile
      // picture edit controls and the availability toggle when technician availability is enabled.
      out.write("\n</svg>\n              </span>\n              </div>\n              {{#if isTechAvailabilityEnabled}}\n                {{#if user_details.IS_CUSTOM_PROFILEPIC}}\n                  <span {{#if user_details.ISTECHONLINE}} class=\"badge user-button  user-button-p btn-success\" {{else}} class=\"badge user-button user-button-p\" {{/if}}  id=\"prOnlineStatus\"><img src=\"/images/spacer.gif\"/></span> \n                {{else}}\n                  <span {{#if user_details.ISTECHONLINE}} class=\"badge  user-button btn-success\" {{else}} class=\"badge user-button\" {{/if}}  id=\"prOnlineStatus\"><img src=\"/images/spacer.gif\"/></span>\n                {{/if}}\n              {{/if}}\n            </div>\n      \n      </a><!-- Top Header Profile Picture Section-->\n            <div class=\"dropdown-menu usermenu showmenu\" aria-labelledby=\"hdr-usermenu\">\n              <div class=\"um-block um-picture\"> \n                {{#if license}}\n                    {{#if (compare user_details.USERTYPE \"Technician\")}}");
      out.write("\n                  <div class=\"left\">\n                    <div class=\"bdr pt10\">\n                          {{#if license.get_quotes}}\n                            <a role=\"button\" href=\"{{license.get_quotes.url}}\" target=\"_blank\" class=\"btn btn-sm mt5 mb10\">{{i18n 'common.license.getquote'}}</a>");
      out.write("\n                          {{/if}}\n                          {{#if license.eval_zone}}\n                            <a role=\"button\" href=\"{{license.eval_zone.url}}\" target=\"_blank\" class=\"btn btn-sm mt5 mb10\">{{i18n 'common.license.eval'}}</a>");
      out.write("\n                          {{/if}}\n                          {{#if license.renew}}\n                                <a role=\"button\" href=\"{{license.renew.url}}\" target=\"_blank\" class=\"btn btn-sm mt5 mb10\">{{i18n \"common.license.title\"}}</a>");
      out.write("\n                          {{/if}}\n                          {{#if license.amsrenew}}\n                            {{#if license.amsrenew.showUpdateAMS}}\n                              <a role=\"button\" title=\"{{i18n 'sdp.ams.tooltip'}}\" rel=\"uitooltip\" href=\"javascript:void(0);\" onclick=\"showURLInDialog('jsp/AMSRequestForm.jsp?from=usermenu','modal=yes,draggable=no,closeOnEscKey=no,closeButton=no,width=660,position=absmiddle')\" class=\"btn btn-sm mt5 mb10\">{{i18n \"sdp.ams.update\"}}</a>");
      out.write("\n                            {{else}}\n                            <a role=\"button\" title=\"{{i18n 'sdp.ams.tooltip'}}\" rel=\"uitooltip\" href=\"javascript:void(0);\" onclick=\"showURLInDialog('jsp/AMSRequestForm.jsp?from=usermenu','modal=yes,draggable=no,closeOnEscKey=no,closeButton=no,width=660,position=absmiddle')\" class=\"btn btn-sm mt5 mb10\">{{i18n \"sdp.ams.renew\"}}</a>");
      out.write("\n                            {{/if}}\n                          {{/if}}\n                          {{#if license.license_alert}}\n                            <div class=\"eval\">{{i18n \"common.licensealert.eval\"}} <span class=\"text-danger\">{{license.license_alert.days}} {{i18n \"common.days\"}}</span></div>");
      out.write("\n                          {{/if}}\n                          {{#if license.renew}}\n                            <div class=\"eval\">{{i18n \"common.licensealert\"}} <span class=\"text-danger\">{{license.renew.days}} {{i18n \"common.days\"}}</span></div>");
      out.write("\n                          {{/if}}\n                          {{#if license.amsrenew}}\n                            {{#if license.amsrenew.showUpdateAMS}}\n                              <div class=\"eval\">{{i18n license.amsrenew.showUpdateAMS}}</div>");
      out.write("\n                            {{else}}\n                              {{#if license.amsrenew.expired}}\n                                <div class=\"eval\">{{i18n license.amsrenew.expired}}</div>");
      out.write("\n                              {{else}}\n                                <div class=\"eval\">{{i18n \"sdp.ams.expires\"}} <span class=\"text-danger\">{{license.amsrenew.days}} {{i18n \"common.days\"}}</span></div>");
      out.write("\n                              {{/if}}\n                            {{/if}}\n                          {{/if}}\n                    </div>\n                  </div>\n                  {{/if}}\n                {{/if}}\n                <div class=\"right\">\n                  <div class=\"prtopheader\">\n                    <div class=\"tb\">\n                      <div class=\"tb-cell vtop\">\n                        <div class=\"pull-left mt3 prp-photo\">\n                          <div {{#if user_details.IS_CUSTOM_PROFILEPIC}} class=\"prp-circle-lx\" {{else}} class=\"prp-circle-lx hide\" {{/if}} onmouseenter=\"showProfilePicOptions()\" onmouseleave=\"toggleProfilePicOptions()\">  \n                            <!-- Edit & Delete Mouse Over Layer Begins -->\n                            <div id=\"editDelProPic\" class=\"edit-pro-pic hide\"> <span class=\"sdp-glyph sdp-glyph-trash-fill text-default icndelete\" rel=\"uitooltip-track\" title=\"{{i18n 'profilepic.delete.info'}}\" onclick=\"deleteProfilePic()\"></span> <span class=\"sdp-glyph sdp-glyph-edit1 text-default icnedit\" rel=\"uitooltip-track\" title=\"{{i18n 'profilepic.edit.info'}}\" onclick=\"openFilePic()\"></span> </div>\n");
      out.write("                            <!-- Edit & Delete Mouse Over Layer Ends --> \n                            <span><span class=\"fadeIcon hide\"></span><!-- Mouseover Fade --> \n                            <img src=\"/api/v3/profile_pic/{{user_details.LOGGEDIN_USERID}}\" id=\"userPrImg\" class=\"userPrImg show\" /> </span> <!-- Updated Profile Picture -->\n                          </div>\n                          <span {{#if user_details.IS_CUSTOM_PROFILEPIC}} class=\"hide\" {{else}} class=\"pos-rel top5 cursor-pointer\" {{/if}} id=\"uploadUserPrImg\" onclick=\"openFilePic()\" rel=\"uitooltip-track\" title=\"{{i18n 'profilepic.add.info'}}\">\n                          <svg version=\"1.1\" fill=\"#515151\" id=\"Layer_1\" x=\"0px\" y=\"0px\" width=\"90px\" height=\"90px\" viewBox=\"0 0 143.9 142.9\" style=\"enable-background:new 0 0 143.9 142.9;\" xml:space=\"preserve\"> ");
      out.write("\n<g id=\"icomoon-ignore\"></g> ");
      out.write("\n<g>\n  <path d=\"M72,0.9C33.2,0.9,1.4,32.7,1.4,71.5S33.2,142,72,142s70.5-31.7,70.5-70.5S110.8,0.9,72,0.9z M116.9,117.9c-2.3-13.9-30.6-26.3-45.1-26.3c-14.4,0-42.5,12.3-45.1,26c-11.2-11.4-20-29-20-46.2C6.7,36.5,37,6.2,72,6.2c34.9,0,65.3,30.3,65.3,65.3C137.2,88.8,128.2,106.5,116.9,117.9z\"/>");
      out.write("\n</g>\n<path d=\"M95.4,62.5c0,12.5-10.1,22.6-22.6,22.6s-22.6-10-22.6-22.6s10.1-22.6,22.6-22.6S95.4,50,95.4,62.5z\"/>");
      out.write("\n</svg></span> \n                          \n                          <input class=\"hide\" type=\"file\" id=\"profilepic\" name=\"profilepic\" accept=\"image/x-png, image/jpeg, image/bmp\"  onchange=\"saveProfilePic()\" />\n                        </div>\n                      </div>\n                      <!-- Technician Photo Section End -->\n                      <div class=\"tb-cell vtop\">\n                        <div class=\"mt10 ml10 pr5 prp-pdetails\">\n                          <div><b>{{user_details.LOGINNAME}}</b></div>\n                          <div>{{user_details.EMAILID}}</div>\n                        </div>\n            <!-- Online Offline Toggle Button code commented -->\n            {{#if isTechAvailabilityEnabled}}\n              <div class=\"mt10 ml10\"> \n                <div id=\"userOnStatus\" onclick=\"updateTechStatus(event);\">\n                  {{#if user_details.ISTECHONLINE}}\n                    <input type=\"radio\" value=\"yes\" data-value=\"{{i18n 'sdp.techMarking.online'}}\" id=\"online\"  name=\"userOnOffStatus\" checked >\n");
      // Personalize is always offered. Change password needs show_change_pwd, and API key
      // generation is offered only to technicians. All three open the same preferences window at
      // different anchors.
      out.write("                    <input type=\"radio\" value=\"no\" data-value=\"{{i18n 'sdp.techMarking.offline'}}\" id=\"offline\"  name=\"userOnOffStatus\" >\n                  {{else}}\n                    <input type=\"radio\" value=\"yes\" data-value=\"{{i18n 'sdp.techMarking.online'}}\" id=\"online\"  name=\"userOnOffStatus\"  >\n                    <input type=\"radio\" value=\"no\" data-value=\"{{i18n 'sdp.techMarking.offline'}}\" id=\"offline\"  name=\"userOnOffStatus\" checked >\n                  {{/if}}\n                </div>\n              </div>\n            {{/if}}\n                      </div>  <!-- Technician Details Section End --> \n                    </div>\n                  </div>\n                  <ul class=\"dropdown-menu2\">\n                    <li><a href=\"javascript:void(0);\" onClick=\"NewWindow('/Language.do','preferences','670','650','yes','center');return false;\">{{i18n 'common.personalize'}}</a></li>");
      out.write("\n                    {{#if show_change_pwd}}\n                    <li><a href=\"javascript:void(0);\" onClick=\"NewWindow('/Language.do#password','preferences','670','650','yes','center');return false;\">{{i18n 'common.changepassword'}}</a></li>");
      out.write("\n                    {{/if}}\n                    {{#if (compare user_details.USERTYPE \"Technician\")}}");
      out.write("\n                    <li><a href=\"javascript:void(0);\" onClick=\"NewWindow('/Language.do#apikeygeneration','preferences','670','650','yes','center');return false;\">{{i18n \"common.apigeneration\"}}</a></li>");
      // With product_link set, the footer adds the mobile app store links next to the logout
      // button. Otherwise only the logout button is shown. Both call preLogout with the SSO
      // enabled flag.
      out.write("\n                    {{/if}}\n                  </ul>\n\n                  {{#if product_link}}\n                  \n                  <div class=\"form-footer cursor-pointer clearfix full-width display-table\">\n                      <div class=\"display-cell pb5 pt5 text-left pl10 mobile-app-border vmiddle\">\n                          <a href=\"https://itunes.apple.com/us/app/servicedesk-plus-msp/id604806792?mt=8\" target=\"_blank\" class=\"mobile-sprite app-store mr5\" title=\"{{i18n 'common.ios.app'}}\"><img src=\"/images/spacer.gif\" ></a>\n                          <a href=\"https://play.google.com/store/apps/details?id=com.calvodex.sdp.msp\" title=\"{{i18n 'common.android.app'}}\" target=\"_blank\" class=\"mobile-sprite google-play\"><img src=\"/images/spacer.gif\" ></a>\n                      </div>\n                    <div class=\"display-cell vmiddle\">\n                    <button type=\"button\" class=\"btn btn-xs btn-link\"  id=\"logoutLink\"  onClick=\"preLogout({{sso_settings.isenabled}});\">\n                        <span class=\"pull-left\"><span class=\"sdp-glyph sdp-glyph-logout mr3\"></span>{{i18n 'common.logout'}}</span>");
      out.write("\n                    </button>\n                  </div>\n                  {{else}}\n                  <div class=\"form-footer cursor-pointer clearfix\">\n                    <button type=\"button\" class=\"btn btn-xs btn-link\"  id=\"logoutLink\"  onClick=\"preLogout({{sso_settings.isenabled}});\">\n                        <span class=\"pull-left\"><span class=\"sdp-glyph sdp-glyph-logout mr3\"></span>{{i18n 'common.logout'}}</span>");
      // Subheader: the quick-create menu holds an empty quick_create div, which is later filled
      // from the quick-create-request template.
      out.write("\n                    </button>\n                  </div>\n                  {{/if}}\n                </div>\n              </div>\n            </div><!--/.usermenu -->\n          </li>\n        </ul>\n        </div><!--/.nav-collapse -->\n      </div><!--/.container-fluid -->\n    </div>\n  </div><!--/.top-header-->\n</div>\n<!-- Header Logo + Primary Tabs Row ens -->\n<!-- .top-subheader begins -->\n<div id=\"top-subheader\" class=\"disp-ti top-subheader clearfix full-width\">\n    <div id=\"subheader-holder\" style=\"display:inherit;\">\n    <!-- Quick Create Menu begins -->\n    {{#if is_quick_create_enabled}}\n    <div class=\"btn-group\">\n      <div class=\"qc-menu-cnt dd bs-noconflict vmiddle\">\n        <button type=\"button\" class=\"btn btn-link dropdown-toggle\" data-toggle=\"dropdown\" id=\"qc-menu-form\" rel=\"uitooltip\" title=\"{{i18n 'common.quickcreate'}}\"><span class=\"header-sprite icon-lg header-qc-icon\"></span></button>\n        <ul class=\"dropdown-menu asn showmenu\" style=\"max-width: inherit;\" aria-labelledby=\"qc-menu-form\">\n          <li>\n");
      // With merged incident and service templates, a single request catalog lists every service
      // category except id "-1" with its templates. Templates marked as service templates link
      // with their category as requestServiceId.
      out.write("           <div id=\"quick_create\"></div>\n          </li>\n        </ul>\n      </div>\n    </div>  \n    {{/if}}\n    <!-- Quick Create Menu ends -->\n    {{#if template_settings.is_enabled}}\n        {{#if template_settings.ismerged}}\n          <div class=\"btn-group\" id=\"mergedCatalogDiv\">\n            <div class=\"dd bs-noconflict vmiddle\">\n              <!-- Request Catalog Menu begins -->\n              {{#if template_settings.not_redirect_to_new_request}}\n                    <div class=\"btn btn-link btn-xs merge-box\" onclick=\"location.href='/Templates.do?module=mergedRequest';\">\n                    {{#if (compare user_details.USERTYPE \"Technician\")}} {{i18n \"common.tech.requestcatalog\"}} {{else}} {{i18n \"common.req.requestcatalog\"}} {{/if}}");
      out.write("\n                    </div>\n                    <div class=\"btn btn-link btn-xs dropdown-toggle bs-noconflict merge-box\" data-toggle=\"dropdown\" id=\"dd-request\">\n                      <span class=\"caret\"></span>\n                      <span class=\"sr-only\">Toggle Dropdown</span>");
      out.write("\n                    </div>\n                    <ul class=\"dropdown-menu dd-request\" role=\"menu\" aria-labelledby=\"dd-request\">\n                    {{#each template_settings.mergedservice.service_categories}}\n                        {{#unless (compare id \"-1\")}} ");
      out.write("\n                          <li class=\"dropdown-submenu\"><a href=\"/Templates.do?module=mergedRequest&serviceId={{id}}\">{{name}}</a>");
      out.write("\n                            <ul class=\"dropdown-menu\">\n                              {{#each request_templates}}\n                                <li><a {{#if is_service_template}} href=\"/WorkOrder.do?reqTemplate={{id}}&requestServiceId={{../id}}\"  class=\"service\" {{else}} href=\"/WorkOrder.do?reqTemplate={{id}}\" class=\"incident\"{{/if}} title=\"{{comments}}\">{{name}}</a></li>");
      out.write("\n                              {{/each}}\n                            </ul>\n                          </li>\n                        {{/unless}}\n                      {{/each}}\n                      {{#each template_settings.mergedservice.service_categories}}\n                        {{#if (compare id \"-1\")}} ");
      // Templates of the "-1" category are listed directly. The one whose id compares equal to 4
      // is left out. The New issue link is added only when the default template is enabled and is
      // not already in a service category.
      out.write("\n                            {{#each request_templates}}\n                                {{#unless (compare id 4)}}\n                                    <li><a href=\"/WorkOrder.do?reqTemplate={{id}}\" title=\"{{comments}}\" rel=\"uitooltip\" class=\"incident\">{{name}}</a></li>");
      out.write("\n                                {{/unless}}\n                            {{/each}}\n                        {{/if}}\n                      {{/each}}\n                      {{#if template_settings.is_default_template_enabled}}\n            {{#unless template_settings.is_default_template_in_servicecategory}}\n                            {{#if (compare user_details.USERTYPE \"Technician\")}} ");
      out.write("\n                                <li><a href=\"/WorkOrder.do\" class=\"incident\">{{i18n \"common.tech.newissue\"}}</a></li>");
      out.write("\n                            {{else}}\n                                <li><a href=\"/WorkOrder.do\" class=\"incident\">{{i18n \"common.req.newissue\"}}</a></li>");
      out.write("\n                            {{/if}}\n            {{/unless}}\n                      {{/if}}\n                    </ul>\n          {{else if template_settings.is_default_template_enabled}}\n              <button type=\"button\" class=\"btn btn-link btn-xs\" onclick=\"location.href='/WorkOrder.do';\">\n                  {{#if (compare user_details.USERTYPE \"Technician\")}} {{i18n \"common.tech.newissue\"}} {{else}} {{i18n \"common.req.newissue\"}} {{/if}}");
      // Without merging, an incident catalog lists only categories that have templates, and then a
      // separate service catalog appears when the service catalog is enabled and service templates
      // exist. The catalog labels differ for technicians and requesters.
      out.write("\n              </button>\n          {{/if}}\n          </div>\n        </div>\n        <!-- Request Catalog Menu ends -->\n        {{else}}\n          <!-- Incident Catalog Menu begins -->\n          {{#if template_settings.is_incident_templates_available}}\n              <div class=\"btn-group\" id=\"incidentCatalogDiv\">\n                <div class=\"dd bs-noconflict vmiddle\">\n                 <div class=\"btn btn-link btn-xs merge-box\" onClick=\"location.href='/Templates.do?module=incident';\">\n                {{#if (compare user_details.USERTYPE \"Technician\")}} ");
      out.write("\n                  {{i18n \"common.tech.issuecatalog\"}}");
      out.write("\n                {{else}}\n                  {{#if template_settings.is_service_catalog_enabled}} {{i18n \"common.req.issuecatalog\"}} {{else}} {{i18n \"common.tech.requestcatalog\"}} {{/if}}");
      out.write("                \n                {{/if}}\n                </div>\n                <div class=\"btn btn-link btn-xs dropdown-toggle bs-noconflict merge-box\" data-toggle=\"dropdown\" id=\"dd-incident\">\n                  <span class=\"caret\"></span>\n                  <span class=\"sr-only\">Toggle Dropdown</span>");
      out.write("\n                </div>\n                <ul class=\"dropdown-menu dd-request\" role=\"menu\" aria-labelledby=\"dd-request\">\n                  {{#each template_settings.incidenttemplates.service_categories}}\n                    {{#unless (compare id \"-1\")}} ");
      out.write("\n                      {{#if request_templates.length}}\n                      <li class=\"dropdown-submenu\"><a href=\"/Templates.do?module=incident&serviceId={{id}}\">{{name}}</a>");
      out.write("\n                        <ul class=\"dropdown-menu\">\n                          {{#each request_templates}}\n                            <li><a href=\"/WorkOrder.do?reqTemplate={{id}}\" class=\"incident\" title=\"{{comments}}\" rel=\"uitooltip\">{{name}}</a></li>");
      out.write("\n                          {{/each}}\n                        </ul>\n                      </li>\n                      {{/if}}\n                    {{/unless}}\n                  {{/each}}\n                  {{#each template_settings.incidenttemplates.service_categories}}\n                    {{#if (compare id \"-1\")}}");
      out.write("\n                        {{#each request_templates}}\n                            {{#unless (compare id 4)}}\n                                <li><a href=\"/WorkOrder.do?reqTemplate={{id}}\" title=\"{{comments}}\" rel=\"uitooltip\" class=\"incident\">{{name}}</a></li>");
      out.write("\n                            {{/unless}}\n                        {{/each}}\n                    {{/if}}\n                  {{/each}}\n                  {{#if template_settings.is_default_template_enabled}}\n          {{#unless template_settings.is_default_template_in_servicecategory}}\n                      <li><a href=\"/WorkOrder.do\" class=\"incident\">\n                        {{#if (compare user_details.USERTYPE \"Technician\")}} ");
      out.write("\n                            {{i18n \"common.tech.newissue\"}}");
      out.write("\n                        {{else}}\n                            {{#if template_settings.is_service_catalog_enabled}} {{i18n \"common.req.newissue\"}} {{else}} {{i18n \"common.req.newrequest\"}} {{/if}}  ");
      out.write("\n                            {{/if}}\n                        </a></li>\n          {{/unless}}\n                        {{/if}}\n                </ul>\n              </div>\n            </div>\n          {{else if template_settings.is_default_template_enabled}}\n            <div class=\"btn-group\">\n              <div class=\"dd bs-noconflict vmiddle\">\n                <button type=\"button\" class=\"btn btn-link btn-xs\" onclick=\"location.href='/WorkOrder.do';\">\n                   {{#if (compare user_details.USERTYPE \"Technician\")}} {{i18n \"common.tech.newissue\"}} {{else}} {{i18n \"common.req.newissue\"}} {{/if}}");
      out.write("\n                </button>\n              </div>\n            </div>\n          {{/if}}\n          <!-- Incident Catalog Menu ends -->\n          <!-- Service Catalog Menu begins -->\n\t\t{{#if template_settings.is_service_catalog_enabled}}\n          {{#if template_settings.is_service_templates_available}}\n              <div class=\"btn-group\" id=\"serviceCatalogDiv\">\n                <div class=\"dd bs-noconflict vmiddle\">\n                <div class=\"btn btn-link btn-xs merge-box\" onclick=\"location.href='/Templates.do?module=serviceRequest';\">{{i18n \"common.servicecatalog\"}}</div>");
      out.write("\n                 <div class=\"btn btn-link btn-xs dropdown-toggle merge-box\" data-toggle=\"dropdown\" id=\"dd-service\">\n                  <span class=\"caret\"></span>\n                  <span class=\"sr-only\">Toggle Dropdown</span>");
      out.write("\n                </div>\n                <ul class=\"dropdown-menu dd-request\" role=\"menu\" aria-labelledby=\"dd-request\">\n                  {{#each template_settings.servicetemplates.service_categories}}\n                    {{#if request_templates.length}}\n                      <li class=\"dropdown-submenu\"><a href=\"/Templates.do?module=serviceRequest&serviceId={{id}}\">{{name}}</a>");
      out.write("\n                        <ul class=\"dropdown-menu\">\n                          {{#each request_templates}}\n                            <li><a href=\"/WorkOrder.do?reqTemplate={{id}}&requestServiceId={{../id}}\" class=\"service\" title=\"{{comments}}\" rel=\"uitooltip\" >{{name}}</a></li>");
      // Quick actions are shown in columns, and empty columns are skipped. Items of type "script"
      // become onClick handlers with href void, while other items link to their url. /WorkOrder.do
      // links also carry noheader="false".
      out.write("\n                          {{/each}}\n                        </ul>\n                      </li>\n                    {{/if}}\n                  {{/each}}\n                </ul>\n              </div>\n            </div>  \n          {{/if}}\n\t\t{{/if}}\n          <!-- Service Catalog Menu ends -->\n        {{/if}}\n    {{/if}}\n\n    {{#if quick_actions_menu.isenabled}}\n      <!-- Quick Actions Menu begins -->\n      <div class=\"btn-group\">\n        <div class=\"dd bs-noconflict\">\n          <button type=\"button\" class=\"btn btn-link btn-xs dropdown-toggle\" data-toggle=\"dropdown\" id=\"dd-quickactions\">{{i18n \"common.quickactions\"}}&nbsp;<span class=\"caret\"></span></button>");
      out.write("\n          <div class=\"dropdown-menu dd-quickactions\" aria-labelledby=\"dd-quickactions\">\n            <table cellpadding=\"0\" cellspacing=\"0\">\n              <tr>\n                {{#each quick_actions_menu.col}}\n                  {{#unless (compare items.length 0)}}\n                    <!-- column -->\n                    <td valign=\"top\">\n                      <div class=\"qal-column\">\n                        {{#each items}}\n                          <!-- section -->\n                          <div>\n                            <span class=\"hdr {{#if (compare id 'q_createnew')}}glyph-plus{{/if}}\">{{i18n i18n_key}}</span>");
      out.write("\n                            <ul class=\"dropdown-menu2\">\n                                {{#each items}}\n                                  <!-- menu item -->\n                                  <li><a class=\"{{#if (compare i18n_key 'common.addnew')}}glyph-plus{{/if}}\"  {{#if (compare url '/WorkOrder.do')}} noheader=\"false\" {{/if}} href={{#if (compare type \"script\")}} \"javascript:void(0);\" onClick=\"javascript:{{url}};return false;\" {{else}} {{url}} {{/if}}>{{i18n i18n_key}}</a></li>");
      // The integration and MDM menus nest up to four levels of items. An entry gets the
      // dropdown-submenu class only when it has child items. When not integrated, a single button
      // opens a help layer instead.
      out.write("\n                                {{/each}}\n                              </ul>\n                          </div>\n                          <!-- section ends -->\n                        {{/each}}\n                      </div>\n                    </td>\n                    <!-- column ends -->\n                  {{/unless}}\n                {{/each}}\n              </tr>\n            </table>\n          </div>\n        </div>\n      </div>\n      <!-- Quick Actions Menu ends -->\n    {{/if}}\n\n    {{#if desktop_central_menu.isenabled}}\n      <!-- DC Menu -->\n      {{#if desktop_central_menu.isintegrated}}\n        <div class=\"btn-group\">\n          <div class=\"dd bs-noconflict\">\n            <button type=\"button\" class=\"btn btn-link btn-xs dropdown-toggle\" data-toggle=\"dropdown\" id=\"dcMenu\">{{i18n \"common.dcmenu\"}}");
      out.write("\n            &nbsp;<span class=\"caret\"></span></button>\n            <ul class=\"dropdown-menu dd-request\" role=\"menu\" aria-labelledby=\"dd-request\">\n              {{#each desktop_central_menu.items}}\n                <li class={{#if items}}\"dropdown-submenu\"{{/if}}><a href=\"/DCHomePage.do?feature={{id}}\">{{i18n i18n_key}}</a>");
      out.write("\n                  <ul class=\"dropdown-menu\">\n                    {{#each items}}\n                      <li class={{#if items}}\"dropdown-submenu\"{{/if}}><a href=\"/DCHomePage.do?feature={{id}}\">{{i18n i18n_key}}</a>");
      out.write("\n                        <ul class=\"dropdown-menu\">\n                          {{#each items}}\n                            <li class={{#if items}}\"dropdown-submenu\"{{/if}}><a href=\"/DCHomePage.do?feature={{id}}\">{{i18n i18n_key}}</a>");
      out.write("\n                              <ul class=\"dropdown-menu\">\n                                {{#each items}}\n                                  <li><a href=\"/DCHomePage.do?feature={{id}}\">{{i18n i18n_key}}</a></li>");
      out.write("\n                                {{/each}}\n                              </ul>\n                            </li>\n                          {{/each}}\n                        </ul>\n                      </li>\n                    {{/each}}\n                  </ul>\n                </li>\n              {{/each}}\n            </ul>\n          </div>\n        </div>\n      {{else}}\n        <div class=\"btn-group\">\n          <div class=\"dd bs-noconflict\">\n            <button type=\"button\" class=\"btn btn-link btn-xs\" onClick=\"showHelpLayer('dc');\">{{i18n \"common.dcmenu\"}}</button>");
      out.write("\n          </div>\n        </div>\n      {{/if}}\n    {{/if}}\n    {{#if mdm_menu.isenabled}}\n      <!-- MDM -->\n      {{#if mdm_menu.isintegrated}}\n        <div class=\"btn-group\">\n          <div class=\"dd bs-noconflict\">\n            <button type=\"button\" class=\"btn btn-link btn-xs dropdown-toggle\" data-toggle=\"dropdown\" id=\"\">MDM");
      out.write("\n            &nbsp;<span class=\"caret\"></span></button>\n            <ul class=\"dropdown-menu dd-request\" role=\"menu\" aria-labelledby=\"dd-request\">\n              {{#each mdm_menu.items}}\n                <li class={{#if items}}\"dropdown-submenu\"{{/if}}><a href=\"/DCHomePage.do?feature={{id}}\">{{i18n i18n_key}}</a>");
      out.write("\n                  <ul class=\"dropdown-menu\">\n                    {{#each items}}\n                      <li class={{#if items}}\"dropdown-submenu\"{{/if}}><a href=\"/DCHomePage.do?feature={{id}}\">{{i18n i18n_key}}</a>");
      out.write("\n                        <ul class=\"dropdown-menu\">\n                          {{#each items}}\n                            <li class={{#if items}}\"dropdown-submenu\"{{/if}}><a href=\"/DCHomePage.do?feature={{id}}\">{{i18n i18n_key}}</a>");
      out.write("\n                              <ul class=\"dropdown-menu\">\n                                {{#each items}}\n                                  <li><a href=\"/DCHomePage.do?feature={{id}}\">{{i18n i18n_key}}</a></li>");
      out.write("\n                                {{/each}}\n                              </ul>\n                            </li>\n                          {{/each}}\n                        </ul>\n                      </li>\n                    {{/each}}\n                  </ul>\n                </li>\n              {{/each}}\n            </ul>\n          </div>\n        </div>\n      {{else}}\n        <div class=\"btn-group\">\n          <div class=\"dd bs-noconflict\">\n            <button type=\"button\" class=\"btn btn-link btn-xs\" onClick=\"showHelpLayer('mdm');\">{{i18n \"common.dcmenu.mdm\"}}</button>");
      out.write("\n          </div>\n        </div>\n      {{/if}}\n    {{/if}}\n\n    <!--Advanced Analytics Plus Starts-->\n    {{#if adv_analytics_menu.isenabled}}\n      {{#if adv_analytics_menu.isintegrated}}\n        <div class=\"btn-group\">\n          <div class=\"dd bs-noconflict\">\n            <a class=\"btn btn-link btn-xs\" href=\"{{adv_analytics_menu.url}}\" target=\"_blank\">{{i18n \"sdp.admin.zreports.zrconfiguration\"}}</a>");
      // admp_menu is drawn here only when external links are not both enabled and non-empty. In
      // that other case the second template draws it instead.
      out.write("\n          </div>\n        </div>\n      {{else}}\n        <div class=\"btn-group\">\n          <div class=\"dd bs-noconflict\">\n            <button type=\"button\" class=\"btn btn-link btn-xs\" onClick=\"showHelpLayer('adv_analytics');\">{{i18n \"sdp.admin.zreports.zrconfiguration\"}}</button>\n          </div>\n        </div>\n      {{/if}}\n    {{/if}}\n    <!--Advanced Analytics Plus Ends-->\n\n    <!--ADMP-->\n    {{#if admp_menu.isenabled}}\n      {{#unless (compare external_links.is_enabled '&&' external_links.items.length)}}\n        {{#if admp_menu.isintegrated}}\n          <div class=\"btn-group\">\n            <div class=\"dd\">\n              <a class=\"btn btn-link btn-xs\" href=\"{{admp_menu.data_url}}\" target=\"_blank\">{{i18n \"common.admp\"}}</a><!-- NO I18N -->\n            </div>\n          </div>\n        {{else}}\n          <div class=\"btn-group\">\n            <div class=\"dd\">\n              <button type=\"button\" class=\"btn btn-link btn-xs\" onClick=\"showHelpLayer('admp')\">{{i18n \"common.admp\"}}</button><!-- NO I18N -->\n            </div>\n");
      // External links appear as a drop-down when enabled and non-empty, and then the template
      // ends. The hidden mspHeaderIncl div that follows holds the account selector, which scripts
      // later move into the #persistentAccountId slot.
      out.write("          </div>\n        {{/if}}\n      {{/unless}}\n    {{/if}}\n\n    <!-- ZCA Dropdown Menu Begins -->\n    {{#if external_links.is_enabled}}\n        {{#if external_links.items.length}}\n            <div class=\"btn-group\">\n              <div class=\"dd bs-noconflict\">    \n                   <button type=\"button\" class=\"btn btn-link btn-xs dropdown-toggle\" data-toggle=\"dropdown\" id=\"zca-dropdown\">{{external_links.display_name}}&nbsp;<span class=\"caret\"></span></button>\n                  <ul class=\"dropdown-menu\" id=\"zc_menu_link\">\n                      {{#each external_links.items}}\n                          <li title=\"{{description}}\"><a href={{url}} target=\"_blank\">{{name}}</a></li>\n                      {{/each}}\n                  </ul>\n              </div>\n            </div>\n        {{/if}}\n    {{/if}}\n\n\t</script>\n        <div id=\"mspHeaderIncl\" style=\"display:none\">\n                ");
      out.write('\n');
   


  // A requester is tied to one account. With no account the page sends the browser to the
  // no-account error page and stops. Otherwise the id is stored in the MSP thread-local under key
  // "1" and in the session as persistentAccountId, so later code on this request and later
  // requests use it.
  if(sdUserType.equals("Requester"))
  {
      Long accountId = null;
       accountId = MSPFactory.getAccountUtil().getRequesterAccount(userID);
      
      
      if(accountId == null)
      {
      
      out.write("\n\t\t\t\t<script>\n                  document.location.href=\"/jsp/NoAccountError.jsp\";\n\t\t\t\t</script>\n\t\t  ");
      
          return;
      }
      MSPThreadLocal.get().put("1", ""+accountId);
      request.getSession().setAttribute("persistentAccountId", ""+accountId);
      // The requester's account id is also given to client scripts as the hidden input
      // requesterAccountId.
      out.write("\n\t\t  <input type='hidden' value='");
      out.print(accountId);
      out.write("' id='requesterAccountId'>\n\t  ");
  }

  
      // The user type is printed raw into a hidden input for client scripts.
      out.write("\n\n\t\t<input type='hidden' id=\"userType\" value=\"");
      out.print(sdUserType);
      out.write("\"/>\n\t\t");

				// For this page the class name is never DefaultConfig_jsp or AccountContract_jsp,
				// so the empty branch never runs and the #persistentAccountId slot is always
				// written here.
				String classname = this.getClass().getName();
				if(("org.apache.jsp.setup.DefaultConfig_jsp".equals(classname) && "notDefconfig".equals(request.getParameter("defModule"))) || "org.apache.jsp.setup.AccountContract_jsp".equals(classname)){
				}else{
		
      out.write("\n  \t\t\t<div class=\"btn-group\"><div class=\"input-group addon-nofill\">\n\t\t\t\t<div id=\"persistentAccountId\" style=\"headeraccount\" class=\"btn-group bs-noconflict\"> </div>\n\t\t\t</div></div>\n      ");
 } 
      out.write("\n     ");
      out.write('\n');
      out.write('\n');
 
  // Inside the header branch noheader is never "true", so formName is always "HeaderForm" here.
  // The NoHeaderForm name is reached only in the no-header branch.
  String formName="HeaderForm";
  if("true".equals(request.getParameter("noheader"))){
	formName="NoHeaderForm";
  }
  {
		// If persistentAccountId is not passed, take it from the session; default to zero
		String __persistent_accountId = request.getParameter("persistentAccountId");
		// __userId is kept for the thread-local account setup calls below.
		Long __userId = ServiceDeskUtil.getInstance().getUserId();
		
		if(__persistent_accountId != null)
		{
			session.setAttribute("persistentAccountId", __persistent_accountId);
		}
		else
		{
			__persistent_accountId = (String)session.getAttribute("persistentAccountId");
		}
		if(__persistent_accountId == null)
		{    
		    
			__persistent_accountId = "0";
		}
       
	
	String MSPClassName = this.getClass().getName();
	Long samCacheTimestamp = null;
	// Only technicians get the configurable account selector. The site-account model timestamp
	// taken here later versions the samJSON.js URL.
	if("Technician".equals(ServiceDeskUtil.getInstance().getUserType())){
		samCacheTimestamp = MSPDeskUtil.getInstance().getSiteAccountModelTimestamp();
		// Whether a selector is shown, and how, is looked up by this page's class name.
		// Unconfigured pages get a disabled "All accounts" drop-down and account "0".
		if(MSPXMLConfig.displayHeaderAccountForPage(MSPClassName, request))
		{   
			Map paramsMap = MSPXMLConfig.getParamsMap(MSPClassName, request);
            AccountDisplay accountDisplay = MSPXMLConfig.getAccountDisplay(MSPClassName, paramsMap, request);
            HeaderAccount header = MSPXMLConfig.getHeaderAccount(MSPClassName, paramsMap);
            // A page can name its own session attribute for the account. When it does, the same
            // order of parameter, then session, then "0" is applied again under that name, and its
            // result replaces the id chosen above.
            String sattribute = MSPSQLGenerator.getSessionAttribute(MSPClassName, paramsMap);
            if(sattribute != null)
            {
                    __persistent_accountId = request.getParameter(sattribute);
                    if(__persistent_accountId != null)
            		{
            			session.setAttribute(sattribute, __persistent_accountId);
            		}
            		else
            		{
            			__persistent_accountId = (String)session.getAttribute(sattribute);
            		}
            		if( __persistent_accountId == null){
            			__persistent_accountId = "0";
            		}
            }
            	
            	// A JSP named by the page configuration is included before the selector and writes
            	// to the same writer.
            	String include_JSP = header.getIncludeJSP();
            	if(include_JSP != null)
            	{

      out.write("\n        ");
      JspRuntimeLibrary.include(request, response, include_JSP, out, false);
      out.write("\n    ");
              
			}
			// The resolved account id becomes the selector's value before the tag reads it through
			// getValue.
			header.setValue(__persistent_accountId);
			// Each configured i18n key is written as a hidden div with its localized text, so the
			// selector's scripts can look the text up by key.
			String [] i18nKeys = header.geti18nKeys();
			for(int i = 0; i < i18nKeys.length ; i++){

      out.write(" <div id=\"");
      out.print(i18nKeys[i]);
      out.write("\" class=\"hide\">");
      out.print(bnd.getString(i18nKeys[i]));
      out.write("</div> ");
   
			}
			// A disabled selector is forced to the accountStyleDisabled class. This has to happen
			// before the style class is read just below.
			if(header.getDisabled()){
				header.setStyleClass("accountStyleDisabled");
			}
			String styleClass = header.getStyleClass();
			// The generic class "formStyle" is mapped to "accountFormStyle" for the selector.
			if("formStyle".equals(styleClass)){
				styleClass = "accountFormStyle";
			}
            // With an AccountDisplay the account is fixed. Its id is stored in the session under
            // the display's attribute, and a disabled select with one option is drawn. A hidden
            // field carries the id under the select's name for form posts.
            if(accountDisplay != null)
            {
            	String sAttribute = accountDisplay.getSessionAttribute();
            	session.setAttribute(sAttribute, accountDisplay.getAccountId().toString());

      out.write(" <form name=\"");
      out.print(formName);
      out.write("\" id=\"");
      out.print(formName);
      out.write("\"><input type=\"hidden\" id=\"msp_sess_attribute\" value=\"");
      out.print(sAttribute);
      out.write('"');
      out.write('/');
      out.write('>');

			String style = header.getStyle();
			String Sid = header.getStyleId();
			// Appending "" turns a null size into "null", which is why the checks below treat
			// "null" like a missing value. A size of "-1" or "null" draws no size attribute, and 5
			// draws size="5".
			String Hsize=header.getSize()+"";
			System.out.println("style:"+style+" Sid:"+Sid);
			// A missing or "null" style becomes empty, and ";width:200px;" is always appended. For
			// example, "color:red" becomes "color:red;width:200px;".
			if(style==null || "null".equals(style)){style="";}
			style = style+";width:200px;";
      		if(styleClass==null || "null".equals(styleClass)){styleClass="";}
			if(Sid==null || "null".equals(Sid)){Sid="";}
			// The editContractDropDown class draws a fixed select inside a renderer div with the
			// id __persistentAccountId__select. The other classes use the configured style, class
			// and id.
			if(styleClass.equals("editContractDropDown")){
			
      out.write("<div id=\"__persistentAccountId__renderer\"> \n          <select styleClass=\"accountFormStyle\"  id = \"__persistentAccountId__select\"  disabled>\n              <option value=\"");
      out.print(accountDisplay.getAccountId());
      out.write('"');
      out.write('>');
      out.print(XSSEncoder.getInstance().encodeHTML(accountDisplay.getAccountName()));
      out.write("</option>\n           </select> \n           </div>\n          ");
} else {
			if( (Hsize!=null) &&( !("-1".equals(Hsize))&& !("null".equals(Hsize))))
			{
			
      out.write(" <select style=\"");
      out.print(style);
      out.write("\" class=\"");
      out.print(styleClass);
      out.write("\" id=\"");
      out.print(Sid);
      out.write("\" size=\"");
      out.print(Hsize);
      out.write("\" disabled> ");

            } else {
            
      out.write(" <select style=\"");
      out.print(style);
      out.write("\" class=\"");
      out.print(styleClass);
      out.write("\" id=\"");
      out.print(Sid);
      out.write("\" disabled> ");

    }
      out.write(" <option value=\"");
      out.print(accountDisplay.getAccountId());
      out.write('"');
      out.write('>');
      out.print(XSSEncoder.getInstance().encodeHTML(accountDisplay.getAccountName()));
      out.write("</option>\n           </select>\n        ");
}
      out.write("\n           <input type=\"hidden\" name=\"__persistentAccountId__select\" id=\"__persistentAccountId__select\" value=\"");
      out.print(accountDisplay.getAccountId()+"");
      out.write("\" />\n          </form>\n          ");
            }
            else
            {
			// The tag-rendered selector uses __persistentAccountId__select as its id unless the
			// configuration gives a non-empty one. Client handlers bind to that id.
			String styleID = header.getStyleId();
			if(styleID==null || "".equals(styleID)){styleID="__persistentAccountId__select";}
			System.out.println("stylename:"+header.getStyle());

      out.write("\n        <form name=\"");
      out.print(formName);
      out.write("\" id=\"");
      out.print(formName);
      out.write("\">\n          ");
      //  msp:HeaderAccount
      AccountTag _jspx_th_msp_005fHeaderAccount_005f0 = (AccountTag) _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.get(AccountTag.class);
      _jspx_th_msp_005fHeaderAccount_005f0.setPageContext(_jspx_page_context);
      _jspx_th_msp_005fHeaderAccount_005f0.setParent(null);
      _jspx_th_msp_005fHeaderAccount_005f0.setFormName("HeaderForm");
      _jspx_th_msp_005fHeaderAccount_005f0.setUserId(ServiceDeskUtil.getInstance().getUserId() + "");
      _jspx_th_msp_005fHeaderAccount_005f0.setValue(header.getValue());
      _jspx_th_msp_005fHeaderAccount_005f0.setStyle(header.getStyle() +"");
      _jspx_th_msp_005fHeaderAccount_005f0.setStyleClass(styleClass +"");
      _jspx_th_msp_005fHeaderAccount_005f0.setStyleId(styleID +"");
      _jspx_th_msp_005fHeaderAccount_005f0.setOnchange(header.getOnchange());
      _jspx_th_msp_005fHeaderAccount_005f0.setOnclick(header.getOnclick());
      _jspx_th_msp_005fHeaderAccount_005f0.setShowAllAccounts(header.getShowAllAccounts());
      _jspx_th_msp_005fHeaderAccount_005f0.setShowSelectAccount(header.getShowSelectAccount());
      _jspx_th_msp_005fHeaderAccount_005f0.setDisabled(header.getDisabled());
      _jspx_th_msp_005fHeaderAccount_005f0.setHideAccountTag(header.getHideAccountTag());
      _jspx_th_msp_005fHeaderAccount_005f0.setSize(header.getSize() +"");
      _jspx_th_msp_005fHeaderAccount_005f0.setValidateFunction(header.getValidateFunction() +"");
      _jspx_th_msp_005fHeaderAccount_005f0.setPreSubmitFunction(header.getPreSubmitFunction() +"");
      _jspx_th_msp_005fHeaderAccount_005f0.setPostAjaxFunction(header.getPostAjaxFunction() +"");
      _jspx_th_msp_005fHeaderAccount_005f0.setUpdateHiddenField(header.getUpdateHiddenField());
      _jspx_th_msp_005fHeaderAccount_005f0.setSubmitOnChange(header.getSubmitOnChange());
      _jspx_th_msp_005fHeaderAccount_005f0.setDependentDefaultSettings(header.getDependentDefaultSettings() +"");
      _jspx_th_msp_005fHeaderAccount_005f0.setDependentAllSites(header.getDependentAllSites() +"");
      _jspx_th_msp_005fHeaderAccount_005f0.setDependentElement(header.getDependentElement() +"");
      _jspx_th_msp_005fHeaderAccount_005f0.setDependentParameters(header.getDependentParameters() +"");
      _jspx_th_msp_005fHeaderAccount_005f0.setDependentFunctionCall(header.getDependentFunctionCall() +"");
      _jspx_th_msp_005fHeaderAccount_005f0.setDependentValue(header.getDependentValue(request) +"");
      _jspx_th_msp_005fHeaderAccount_005f0.setPageFormName(header.getPageFormName());
      _jspx_th_msp_005fHeaderAccount_005f0.setInternalHelpdesk(header.getInternalHelpdesk());
      // The tag has no body, so only the start and end calls are made. SKIP_PAGE from the end call
      // returns the handler to the pool and stops rendering.
      _jspx_th_msp_005fHeaderAccount_005f0.doStartTag();
      if (_jspx_th_msp_005fHeaderAccount_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.reuse(_jspx_th_msp_005fHeaderAccount_005f0);
        return;
      }
      _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.reuse(_jspx_th_msp_005fHeaderAccount_005f0);
      out.write('\n');

  // When Assets is enabled and the integration server and plugin are enabled, a change handler is
  // bound to the selector. setDCCookiesValue is also defined: it loads the integration's cookie
  // URL with the customer id and a random value into the dcCookies iframe, and calls submitDCPage
  // one second later.
  if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets"))
  {
	  if(DCPluginUtil.getInstance().isDCSeverAndPluginEnabled())
	  {
		  String sessID = request.getSession().getId();
		  String baseURL = ApplicationsUtil.getInstance().getBaseProductURL("DesktopCentral");//NO I18N
		  String servletUrl = baseURL+"/jsp/admin/createCookies.jsp?";//NO I18N
	  
      out.write("\n\n          <script>\n              jQuery(\"#__persistentAccountId__select\").on(\"change\",handleFiles);\n        \n            function setDCCookiesValue(dccustomerid)\n            {\n              setTimeout('submitDCPage()', 1000); // No I18N\n              var url = \"");
      out.print(servletUrl);
      out.write("cid=\"+dccustomerid+\"&currentTime=\"+Math.random();   // No I18N\n              loadintodcIframe(\"dcCookies\" , url )// No I18N\n            }\n          </script>\n          <div id=\"sdp.dc.accountcombo.account_not_available_in_dc\" class=\"hide\">");
      out.print(bnd.getString("sdp.dc.accountcombo.account_not_available_in_dc"));
      out.write("</div>\n     ");
  }
}
      // Closes the form opened for the tag-rendered selector. The fixed-display path has already
      // closed its own form.
      out.write("\n     </form>\n");


         
			// Stores the resolved account and page parameters in the thread-local account details
			// for the rest of this request. This is done only for the tag-rendered selector.
			AccountUtil.getInstance().setDetailsInThreadLocal(request, __persistent_accountId, MSPClassName, paramsMap, __userId);
            }
			// The configured header is kept so that the footer can add its client script.
			mspHeaderAcc = header;
         }
      
        else
        {
      
      out.write("\n<form name=\"");
      out.print(formName);
      out.write("\" id=\"");
      out.print(formName);
      out.write("\"  style=\"headeraccount\" >\n\t<span id=\"popoverdiv\" data-toggle=\"popover\" class=\"pos-abs\" style=\"width:120px; height:25px;\"></span>\n    <select id=\"dummyChild\" class=\"accountStyleDisabled\" disabled=\"disabled\"><option>");
      out.print(bnd.getString("sdp.msp.common.allAccounts"));
      // formName is added to the script in Java, so the client code is
      // getElementById("HeaderForm"). The script moves the dummy form into the
      // #persistentAccountId slot.
      out.write("</option></select>\n</form>\n<script>\n\tvar selectTag = document.getElementById(\"" + formName + "\").parentNode.removeChild(document.getElementById(\"" + formName + "\"));\n\tdocument.getElementById(\"persistentAccountId\").appendChild(selectTag);\n</script>\n");
 
				
        Map paramsMap = MSPXMLConfig.getParamsMap(MSPClassName, request);                       
        // Unconfigured pages record account "0" in the thread-local details.
        AccountUtil.getInstance().setDetailsInThreadLocal(request, "0", MSPClassName, paramsMap, __userId);          
      
        }
    }
	else if(request.isUserInRole("SDAccountManager")){
        Long accId = AccountUtil.getInstance().getRequesterAccount(__userId);

      out.write("\n  <input type=\"hidden\" id=\"__persistentAccountId__select\" name=\"persistentAccountId\" value=\"");
      out.print(accId);
      out.write("\"/>\n");

        AccountUtil.getInstance().setDetailsInThreadLocal(request, accId.toString(), MSPClassName, null , __userId);

    }
	// Only technicians have a timestamp, so only they load samJSON.js. The timestamp in the query
	// string makes the browser fetch the file again when the model changes.
	if(samCacheTimestamp != null){
    
      out.write("\n<script type=\"text/javascript\" src=\"/scripts/samJSON.js?");
      out.print(samCacheTimestamp);
      out.write("\"></script>\n");
 
	}
}
      out.write('\n');

	// These two flags decide which catalogs the selector's change handler below reloads.
	boolean isIncidentandServiceMerged1 = HdServiceDeskUtil.getInstance().isIncidentAndServiceMerged();
	boolean isDefaultTemplateDisabled1 = HdServiceDeskUtil.getInstance().isDefaultRequestTemplateDisabled();

      out.write("\n<Script>\n//var incidentMerged = document.getElementById('isIncidentAndServiceMerged'); //No i18n\n");
      out.write("\n\nvar createRequests=");
      // The role check prints true or false directly as a JavaScript boolean.
      out.print(request.isUserInRole("CreateRequests"));
      out.write("\nvar isDefaultTemplateDisabled=");
      out.print(isDefaultTemplateDisabled1);
      out.write("\nvar isServiceCatalogModuleEnabled= ");
      out.print(ServiceCatalogUtil.getInstance().isServiceCatalogModuleEnabled());
      out.write("\nvar defaultTemplate = \"");
      // The returned instance is not used. The JavaScript defaultTemplate variable is always the
      // fixed text "Default Request".
      WOTemplateUtil.getInstance();
      out.print("Default Request");
      out.write("\";\nvar isDefaultTemplateInServiceCategory= ");
      out.print(ServiceCatalogUtil.getInstance().isDefaultTemplateAssocToSCategory());
      // When the account changes, the handler first runs the selector's own change event. If the
      // user may create requests, it then reloads either the merged catalog or both the incident
      // and service catalogs.
      out.write("\n\n//jQuery('#__persistentAccountId__select').select2();\njQuery(\"#__persistentAccountId__select\").on(\"change\", function() {\n\t\t__persistentAccountId__change__event();\n\t\tif(createRequests){\n\t\t\tif(");
      out.print(isIncidentandServiceMerged1);
      // Hidden iframe that setDCCookiesValue loads the cookie URL into.
      out.write("){\n\t\t\t\tloadMergedCatalog();\n\t\t\t}else{\n\t\t\t\tloadIncidentCatalog();\n\t\t\t\tloadServiceCatalog();\n\t\t\t}\n\t\t}\n    });\n\t\t\n</Script>\n <iframe id='dcCookies' scrolling=\"auto\" width=\"0\" height=\"0\" frameborder=\"0\" marginheight=\"0\" style=\"padding:0px;align:top;\" marginwidth=\"0\"  >\n </iframe>");
      out.write('\n');
      // Second header template: admp_menu when external links exist, the self-service link for
      // technicians, external link fallbacks, global search, recent items, notifications and
      // sticky notes.
      out.write("\n        </div>\n        <script id=\"sdp-header1\" type=\"text/x-handlebars-template\">\n\n    <div id=\"subheader-show-menu\" class=\"btn-group bs-noconflict show-menu\">\n      <!--ADMP-->\n      {{#if (compare external_links.is_enabled '&&' external_links.items.length)}}\n        {{#if admp_menu.isenabled}}\n          {{#if admp_menu.isintegrated}}\n            <div class=\"btn-group toggle-tab bs-noconflict\">\n              <div class=\"dd\">\n                <a class=\"btn btn-link btn-xs\" href=\"{{admp_menu.data_url}}\" target=\"_blank\">{{i18n \"common.admp\"}}</a><!-- NO I18N -->\n              </div>\n            </div>\n          {{else}}\n            <div class=\"btn-group toggle-tab bs-noconflict\">\n              <div class=\"dd\">\n                <a class=\"btn btn-link btn-xs\" href=\"javascript:void(0);\" onClick=\"showHelpLayer('admp')\">{{i18n \"common.admp\"}}</a><!-- NO I18N -->\n              </div>\n            </div>\n          {{/if}}\n        {{/if}}\n      {{/if}}\n    \n    {{#if (compare user_details.USERTYPE \"Technician\")}}  ");
      out.write("\n        {{#if ad_self_service_menu.isenabled}}\n        <!-- ADSSP -->\n          {{#if ad_self_service_menu.isintegrated}}\n            <div class=\"btn-group toggle-tab bs-noconflict\">  \n              <div class=\"dd bs-noconflict\">\n                <a class=\"btn btn-link btn-xs\" href=\"{{ad_self_service_menu.data_url}}\" target=\"_blank\">{{i18n \"common.adselfservice\"}}</a>");
      out.write("\n              </div>\n            </div>\n          {{else}}\n            <div class=\"btn-group toggle-tab bs-noconflict\">\n              <div class=\"dd bs-noconflict\">\n                <a class=\"btn btn-link btn-xs\" href=\"javascript:void(0);\" onClick=\"showHelpLayer('adssp');\">{{i18n \"common.adselfservice\"}}</a>");
      out.write("\n              </div>\n            </div>\n          {{/if}}\n        {{/if}}\n    {{/if}}\n\n    <!-- ZCA Dropdown Menu Begins -->\n    {{#if external_links.is_enabled}}\n        {{#if external_links.show_marketing_page}}\n            <div class=\"btn-group toggle-tab bs-noconflict\">\n              <div class=\"dd bs-noconflict\">\n                  <a class=\"btn btn-link btn-xs\" href=\"javascript:void(0);\" onClick=\"showHelpLayer('zc');\">{{external_links.display_name}}</a>\n              </div>\n            </div>\n        {{else}}\n          {{#unless external_links.items.length}}\n            <div class=\"btn-group toggle-tab bs-noconflict\">\n              <div class=\"dd bs-noconflict\">\n                  <a class=\"btn btn-link btn-xs\" href=\"javascript:void(0);\">{{external_links.display_name}}</a>\n              </div>\n              </div>\n          {{/unless}}\n        {{/if}}\n    {{/if}}\n\n    <!-- ZCA Dropdown Menu Ends -->\n\t\n\t\n    <!-- Global search box begins -->\n    {{#if search_items.items.length}}\n     \n      <div class=\"btn-group bs-noconflict dd-globalsearch\" id=\"subheader-search\">\n");
      out.write("        <span class=\"input-group-addon btn dropdown-toggle\" data-toggle=\"dropdown\" role=\"button\" id=\"dd-globalsearch\">\n         <span class=\"sdp-glyph sdp-glyph-search\"></span>&nbsp;<span class=\"caret\"></span>\n        </span>\n        <ul class=\"dropdown-menu global-search-menu mt1\" role=\"menu\" aria-labelledby=\"dd-globalsearch\" id=\"globalSearchItems\">\n      {{#each search_items.items}}\n              <li name=\"{{i18n i18n_key}}\"  ");
      // A search entry with sub-items is marked selected when it is the current tab, or when the
      // current tab is home, dashboard, reports or cmdb. A plain entry is selected when it is the
      // current tab, or when it is requests and the current tab is home.
      out.write("\n              {{#if items}}\n                    {{#if (compare (compare (compare id ../current_tab) '||' (compare (compare (compare ../current_tab 'home') '||' (compare ../current_tab 'dashboard')) '||' (compare ../current_tab 'reports'))) '||' (compare ../current_tab 'cmdb')) }}\n                          class=\"dropdown-submenu selected\"");
      out.write("\n                    {{else}}\n                          class=\"dropdown-submenu\"");
      out.write("\n                    {{/if}}\n              {{else}}\n                    {{#if (compare (compare id ../current_tab) '||' (compare (compare ../current_tab 'home') '&&' (compare id 'requests'))) }}\n                          class=\"selected\"");
      out.write("\n                    {{/if}}\n              {{/if}}\n              ><a href=\"javascript:void(0);\" onClick=\"selectedSearchItem('{{i18n i18n_key}}','{{id}}');return false;\"><span></span>{{i18n i18n_key}}</a>");
      out.write("\n                {{#if items}}\n                    <ul class=\"dropdown-menu\">\n                        {{#each items}}\n                            <li name=\"{{i18n i18n_key}}\" data-skey=\"{{data_skey}}\"  data-i18=\"{{i18n_key}}\" \n\t\t\t\t\t\t\t\t{{#if (compare (compare data_skey ../configuration) '&&' (compare (compare (compare (compare (compare ../../current_tab 'requests') '||' (compare ../../current_tab 'reports')) '||' (compare ../../current_tab 'dashboard'))  '||' (compare ../../current_tab 'home')) '||' (compare ../../current_tab 'cmdb')))}}\n                     class=\"selected\" ");
      out.write("\n\t\t\t\t\t\t\t\t{{/if}}\n\t\t\t\t\t\t\t><a href=\"javascript:void(0);\"><span></span>{{i18n i18n_key}}</a></li>");
      out.write("\n                        {{/each}}\n                        <li class=\"advsearch\" id=\"global_advsearch\"><span></span><a href=\"/WOAdvancedSearch.do?parentView=advancedsearch\"><span></span>{{i18n \"common.advance.search\"}}</a></li>");
      // The request-id placeholder is used when the first search item is configured for request id
      // and the current tab is requests, reports, dashboard, home or cmdb. An empty current_search
      // posts "Requests" as the selected name.
      out.write(" \n                    </ul>\n                {{/if}}\n              </li>\n            {{/each}}\n        </ul>\n        <form name=\"SearchNForm\" method=\"post\" action=\"/SearchN.do\" onsubmit=\"return validateGlobalSearch(this);\">\n        <input name=\"searchText\"  type=\"text\" class=\"form-control\" value=\"{{search_text}}\" \n\t\t\t{{#if (compare (compare search_items.items.0.configuration 'requestid') '&&' (compare (compare (compare (compare (compare (compare current_tab 'requests') '||' (compare current_tab 'reports')) '||' (compare current_tab 'dashboard'))  '||' (compare current_tab 'home'))) '||' (compare current_tab 'cmdb')))}}\n        placeholder=\"{{i18n \"sdp.requests.common.requestid\"}} {{i18n \"common.search.title\"}}...\" style=\"height: 24px;width: 180px\">");
      out.write("\n\t\t\t{{else}}\n            placeholder=\"{{i18n \"common.search\"}}...\" style=\"height: 24px;width: 180px\">");
      out.write("\n\t\t\t{{/if}}\n\t\t<input name=\"subModSelText\" type=\"hidden\"/>\n        <input name=\"selectName\" type=\"hidden\" value=\"{{i18n current_search}}\"/>");
      out.write("\n        <input name=\"selectName\" type=\"hidden\" \n     {{#if (compare current_search '')}}\n      value=\"Requests\"/>");
      out.write("\n    {{else}}\n      value=\"{{i18n current_search}}\"/>");
      out.write("\n    {{/if}}\n    <input name=\"selectedName\" type=\"hidden\" \n    {{#if (compare current_search '')}}\n      value=\"Requests\"/>");
      out.write("\n    {{else}}\n      value=\"{{i18n current_search}}\"/>");
      // The recent-items list starts empty and getRecentItems fills it on click. The notification
      // menu loads its entries on click in the same way.
      out.write("\n    {{/if}}\n        <input name=\"submitbutton\" value=\"GO\" type=\"hidden\"/>\n        </form>\n      </div>\n     \n    {{/if}}\n    <!-- Global search box ends -->\n    \n    <!-- Recent Items Menu begins -->\n    {{#if is_recent_items_enabled}}\n    <div class=\"btn-group ri-menu-cnt bs-noconflict\" id=\"subheader-recent-items\">\n      <button type=\"button\" class=\"btn btn-link dropdown-toggle\" data-toggle=\"dropdown\" id=\"ri-menu\" title=\"{{i18n 'common.recentitems'}}\" rel=\"uitooltip\"  onClick=\"getRecentItems();\"><span class=\"header-sprite icon-lg header-ri-icon\"></span></button>\n      <ul class=\"dropdown-menu\" aria-labelledby=\"ri-menu\" id=\"recentitems\">\n      </ul>\n    </div>\n    {{/if}}\n     <!-- Recent Items Menu ends -->\n    \n    <!-- Notification begins -->\n    {{#if dynamic_notification_menu.isenabled}}\n        <div class=\"btn-group notifymenu bs-noconflict\" id=\"noti-alert\">\n          <button data-toggle=\"dropdown\" class=\"btn btn-link dropdown-toggle\" type=\"button\" rel=\"uitooltip\" title={{i18n \"common.notifications\"}} onClick=\"initializeTechSpacevar();getDynamicNotifications();\">\n");
      out.write("            <span class=\"header-sprite icon-lg header-noti-icon\"></span>\n            <span class=\"badge badge-count btn-danger\" id=\"notifCount\"></span>\n          </button>\n        \n          <ul class=\"dropdown-menu\" id=\"notification-wrapper\" style=\"display:none;height:auto;overflow-y:hidden;width:auto;padding:auto;padding:5px 0;margin:2px 0 0;\">\n            <li style=\"text-align:center;\">{{i18n \"sdp.notification.emptymsg\"}}</li>");
      out.write("\n          </ul>\n          <div class=\"dropdown-menu\" id=\"notifList\" style=\"display:none;\">\n            <div class=\"dropdown-header2\">\n                <span class=\"sdp-glyph sdp-glyph-close icon-xs pull-right\" onClick=\"jQuery('#notifList').hide();\"></span>\n                    {{i18n \"common.notifications\"}}");
      out.write("\n            </div>\n            <ul id=\"notificationViewDet\">\n            </ul>\n          </div>\n        </div>\n      {{/if}}\n      <!-- Notification ends -->\n      <!-- Sticky Notes-->\n      {{#if (compare user_details.USERTYPE \"Technician\")}}");
      out.write('\n');
      out.write('	');
      // This static flag is read on the server, so the sticky notes markup is in the template only
      // when the flag is true. The template itself limits it to technicians.
      if (com.adventnet.servicedesk.utils.ServiceDeskUtil.IS_SCRIBBLEPAD_ENABLED ) {
      out.write("\n      <div class=\"vmiddle disp-ib bs-noconflict\" id=\"sticky-notes\">\n        <span class=\"cspr scriblepad icon-lg mr4 vmiddle cursor-pointer\"  rel=\"uitooltip\" title=\"{{i18n \"notes.title\"}}\" id=\"sticky_id\" onclick=\"$sticky_notes.load()\"></span>\n          <div id=\"sticky_dialog\" title=\"{{i18n \"notes.title\"}}\">\n              <div id=\"sticky_content\"></div>\n          </div>\n      </div>\n\t");
 }
      out.write("\n      {{/if}}\n      <!-- Sticky Notes -->\n    </div>\n    <div id=\"subheader-group-menu\" class=\"btn-group bs-noconflict group-menu headerbtn-hide\">\n      <div class=\"btn-group bs-noconflict headerbtn-hide\">\n        <!-- Request Catalog Menu begins -->\n        <button type=\"button\" class=\"btn btn-sm btn-default dropdown-toggle pb1\"  data-toggle=\"dropdown\" id=\"ri-menu\" rel=\"uitooltip\" title=\"{{i18n \"common.more.items\"}}\">\n          <span class=\"header-group-sprite header-more-icon\"></span>\n        </button>\n          <ul id=\"subheader-more-tabs\" class=\"dropdown-menu dd-request\" role=\"menu\" aria-labelledby=\"dd-request\">\n          </ul>\n      </div>\n      <div class=\"btn-group bs-noconflict\" id=\"dd-searchbox\">\n        <button type=\"button\" class=\"btn btn-sm btn-default dropdown-toggle pb1\" data-toggle=\"dropdown\" id=\"ri-menu\" rel=\"uitooltip\" title=\"{{i18n \"common.search.title\"}}\">\n        <span class=\"header-group-sprite header-search-icon\"></span>\n        </button>\n        <div class=\"dd-searchanim\">\n          <div id=\"search-container\" class=\"input-group bs-noconflict dd-globalsearch full-width\">\n");
      out.write("            \n          </div>\n        </div>\n      </div>\n    </div>\n    {{#if product_overview.isenabled}}\n        <!-- Product Overview-->\n        <div class=\"btn-group\">\n          <div class=\"dd bs-noconflict vmiddle overview-btn\">\n          \t{{#unless is_msp}}\n            <div class=\"btn btn-link btn-xs merge-box\" onClick=\"window.location.href='/Overview.do';\">\n              <span class=\"sdp-glyph sdp-glyph-overview\"></span>{{i18n \"common.overview\"}}");
      out.write("\n            </div>\n            {{/unless}}\n            <a target=\"\" class=\"btn btn-link btn-xs event-btn dropdown-toggle merge-box pos-rel\" rel=\"uitooltip\" id=\"eventNotificationLink\" title=\"{{i18n \"common.event.systemUpdates\"}}\"><i class=\"sdp-glyph sdp-glyph-rocket-fill\" aria-hidden=\"true\"></i></a>\n          </div>\n        </div>\n    {{/if}} \n    \n\t{{#if is_getting_started}}\n\t<div class=\"btn-group dd bs-noconflict\"> \n\t\t<button type=\"button\" class=\"btn btn-link btn-xs\" onClick=\"window.location.href='/GettingStarted.do';\">{{i18n \"common.gettingstarted\"}}</button>\n    </div>\n\t{{/if}}\n  </div>\n<input type=\"hidden\" name=\"tabName\" value=\"{{current_tab}}\">\n<div id=\"agentUpgradeHelp\" style=\"display:none\">\n    <div class=\"wrapscroller\">\n      {{i18n \"common.agentupgrade.content1\"}}<br><br> ");
      out.write("\n      {{i18n \"common.agentupgrade.content2\"}}&nbsp;<br><br> ");
      out.write("\n      {{i18n \"common.agentupgrade.content3\"}}&nbsp; ");
      // The alert-holder and alert-container hold the status message that client scripts fill in.
      // The recent-items template shows a placeholder when there are no items, and each item shows
      // either an icon class or an image.
      out.write("\n    </div>\n</div>\n\n</script>\n<!-- .top-subheader ends -->\n\n<!--For showing operational status message-->\n<div style=\"display:none\" class=\"alert-holder top-middle\" id=\"alert-holder\"></div>\n<div id=\"alert-container\" style=\"display:none\">\n              <table id=\"operationstatus-table\" cellspacing=\"3\" cellpadding=\"2\" border=\"0\" align=\"center\" class=\"\">\n    <tbody><tr>\n      <td><img vspace=\"0\" hspace=\"4\" class=\"\" id=\"statusimg\" src=\"/images/spacer.gif\"></td>\n      <td nowrap=\"nowrap\" id=\"infobboxmsg\" class=\"infobxmsg\"></td>\n      <td width=\"0\" valign=\"top\" class=\"alignRight\"><a title=\"hide\" class=\"fontBlack\" href=\"javascript:void(0);\" onClick=\"jQuery('#alert-holder').hide();return false;\">\n        <img border=\"0\" src=\"/images/info-closebtn.gif\"></a>\n      </td>\n    </tr></tbody>\n  </table>\n</div>\n\n<!-- the following div is important for the show broadcast message pop up -->\n<div class=\"req-notification\" id=\"showBroadcastDialog\">\n</div>\n\n<!-- HEADER SECTION ENDS -->\n<script id=\"recent-items\" type=\"text/x-handlebars-template\">\n");
      out.write("    {{#if items}}\n      {{#each items}}\n          <li title=\"{{title}}\" rel=\"uitooltip\">\n              <a href=\"/{{url}}\">\n                  {{#if is_class}}\n                      <span class=\"icon-sm {{class}}\"></span>");
      out.write("\n                  {{else}}\n                      <img src={{image}} class=\"icon-sm\">\n                  {{/if}}\n              {{text}}</a>\n          </li>\n      {{/each}}\n    {{else}}\n      <li style=\"text-align:center;\">{{i18n \"common.recentitems.noitems\"}}</li>");
      // Quick-create form template. Its data object is site_details, and in MSP mode it adds an
      // account drop-down that refreshes the site box. Requester search in MSP mode passes the
      // chosen account in the URL.
      out.write("\n    {{/if}}\n</script>\n<script id=\"quick-create-request\" type=\"text/x-handlebars-template\">\n<form name=\"QuickCreateForm\" action=\"/WorkOrder.do\" method=\"post\" role=\"form\">\n    <input type=\"hidden\" name=\"qc_reqID\" value=\"{{data.user_id}}\" id=\"qc_requesterID\"/>\n    <input type=\"hidden\" name=\"qc_workstationID\" />\n    <input type=\"hidden\" name=\"qc_contactNumber\" />\n    <input type=\"hidden\" name=\"qc_location\" />\n    <input type=\"hidden\" name=\"qc_jobTitle\" id=\"qc_jobTitle\"/>\n    <div class=\"dropdown-header2\"><button class=\"close sdp-glyph sdp-glyph-close btn-sm pull-right\" type=\"button\" onClick=\"hideQuickCreateMenu();\"></button>\n            {{i18n 'common.quickcreate'}}");
      out.write("\n    </div>\n    <div class=\"cnt\">\n    <div class=\"form-group\">\n        <label><span class=\"mandatory\">*</span>{{i18n 'common.requester_name'}}</label>");
      out.write("\n        <div class=\"input-group\">\n         <input type=\"text\" name=\"qc_reqName\" id=\"qc_reqSearch\"  class=\"form-control\" tabindex=\"-1\"/>\n         <span class=\"input-group-addon cursor-pointer\" onClick=\"NewWindow('SearchRequester.do?fromModule=QuickReq&woReqName=document.QuickCreateForm.qc_reqName&reqMobile=document.QuickCreateForm.qc_contactNumber&reqWS=document.QuickCreateForm.qc_workstationID&reqDept=document.QuickCreateForm.qc_location&woReqID=document.QuickCreateForm.qc_reqID&startsWith='+encodeURIComponent(document.QuickCreateForm.qc_reqName.value),'selectuser','700','500','yes','center')\" title=\"{{i18n 'common.requester_list'}}\"  rel=\"uitooltip\">\n            <span class=\"sdp-glyph sdp-glyph-user\"></span>\n          </span>\n        </div>\n    </div>\n\t{{#if data.is_MSP}}\n\t\t<div>\n\t\t\t<div class=\"form-group\">\n\t\t\t<label><span class=\"mandatory\">*</span>Account</label>");
      out.write("\n\t\t\t<select class=\"form-control\" name=\"qc_accId\" id=\"qc_accId\" onchange=\"refreshSiteBox()\">\n\t\t\t\t<option value=\"-1\">{{data.selAccMsg}}</option>\n                {{#each data.acclist}}\n                      <option value=\"{{id}}\" title=\"{{name}}\">{{name}}</option>\n                {{/each}}\n            </select>\n\t\t\t</div>\n\t\t</div>\n\t{{/if}} \n    {{#if data.is_site_enabled}}\n    <div class=\"form-group\">\n        <label>{{i18n 'common.site'}}</label>");
      out.write("\n        <div class=\"input-group1 full-width\">\n          <input type=\"hidden\" value=\"{{data.quick_site_id}}\" name=\"qc_siteID\" id=\"qc_siteID\" />\n          <input type=\"text\" value=\"{{data.quick_site_name}}\" id=\"qc_siteID_siteSearch\" class=\"form-control\"  name=\"qc_siteID_siteSearch\">\n        </div>\n    </div>\n    {{/if}}\n    <div class=\"form-group\">\n        <label><span class=\"mandatory\">*</span>{{i18n 'common.request_title'}}</label>");
      out.write("\n        <input class=\"form-control\" name=\"qc_title\" type=\"text\">\n    </div>\n\n    <div class=\"form-group\">\n      <label>{{i18n 'common.description'}}</label>");
      out.write("\n      <textarea class=\"form-control\" name=\"qc_description\" rows=\"3\" style=\"height:auto;\"></textarea>\n    </div>\n    <div class=\"form-group mb0\">\n      <div class=\"text-right\"><a class=\"text-link\" href=\"javascript:void(0)\" onClick=\"addMoreReqDetails();return false;\">{{i18n \"common.addmore_details\"}}</a></div>");
      out.write("\n    </div>\n        \n    </div>\n    <div class=\"form-footer\">\n        <input type=\"hidden\" name=\"qc_quickReq\" value=\"quickReq\" id=\"qc_quickReq\">\n        <button type=\"button\" class=\"btn btn-primary\" onClick=\"return validatequickcreateform(this.form);\" value=\"{{i18n 'common.save'}}\">{{i18n 'common.save'}}</button>");
      out.write("\n    </div>\n</form>\n{{#if data.is_MSP}}\n\t<span id=\"siteText\"><label><span class=\"mandatory\">*</span>{{i18n 'common.site'}}</label></span>");
      // Notification entries build their link by type: account-locked and broadcast messages run
      // onclick, and other types follow notifyUrl.
      out.write("\n\t<span id=\"mspSpan\"><span class=\"input-group-addon cursor-pointer\" onClick=\"javascript:NewWindow('SearchRequester.do?fromModule=QuickReq&woReqName=document.QuickCreateForm.qc_reqName&reqMobile=document.QuickCreateForm.qc_contactNumber&reqWS=document.QuickCreateForm.qc_workstationID&reqDept=document.QuickCreateForm.qc_location&woReqID=document.QuickCreateForm.qc_reqID&startsWith='+encodeURIComponent(document.QuickCreateForm.qc_reqName.value)+'&persistentAccountId='+getQuickCreateAccountId()+'&WF_ACCOUNTID='+encodeURIComponent(getQuickCreateAccountId()),'selectuser','700','500','yes','center')\" title=\"{{i18n 'common.requester_list'}}\"  rel=\"uitooltip\">\n            <span class=\"sdp-glyph sdp-glyph-user\"></span></span></span>\n{{/if}}\t\t\t\n</script>\n<script id=\"notification-template\" type=\"text/x-handlebars-template\">\n{{#each items}}\n<li>\n    {{#if (compare notifyType \"account-locked\")}}");
      out.write("\n      <a onclick={{notifyUrl}}>\n  {{else if (compare notifyType \"broadcast_message\")}}");
      out.write("\n      <a href=\"javascript:void(0)\" onclick={{notifyUrl}}>\n    {{else}}\n  <a href={{notifyUrl}} onClick={{newTab}}>\n    {{/if}}\n      <span class=\"icon-lg sdp-glyph sdp-glyph-{{icon}}\"></span> \n      <div class=\"noti-comment-by\">\n        <div class={{readstyle}}>{{message}}</div> ");
      out.write("\n        <div class=\"text-muted\">{{i18n \"common.on\"}} {{time}}</div>");
      // Header behavior scripts, loaded after the templates they use.
      out.write("\n      </div>\n    </a>\n</li>\n{{/each}}\n</script>\n<script type=\"text/javascript\" src=\"/scripts/notifications.js?build=");
      out.print(buildNum);
      out.write("\"></script>    <!-- NO OUTPUTENCODING -->\n<script type=\"text/javascript\" src=\"/scripts/header.js?build=");
      out.print(buildNum);
      out.write("\"></script>     <!-- NO OUTPUTENCODING -->\n<script type=\"text/javascript\" src=\"/scripts/initialize-sdpchat.js?build=");
      out.print(buildNum);
      out.write("\"></script> <!-- NO OUTPUTENCODING -->\n");

}
else{

	// With noheader=true only MSP installs write anything here. The account selector is drawn into
	// the hidden mspHeaderInclnoheader div and then moved into place by the closing script.
	if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isMSPLicense())
	{
      out.write("\n      <script>\n        document.getElementById(\"persistentAccountId\").innerHTML=''; //NO I18N\n      </script>\n\n      <div id=\"mspHeaderInclnoheader\" style=\"display:none\">\n        ");
      out.write('\n');
   


  // Same requester rule as in the header branch: without an account, redirect and stop. Otherwise
  // the account goes into the thread-local and the session.
  if(sdUserType.equals("Requester"))
  {
      Long accountId = null;
       accountId = MSPFactory.getAccountUtil().getRequesterAccount(userID);
      
      
      if(accountId == null)
      {
      
      out.write("\n\t\t\t\t<script>\n                  document.location.href=\"/jsp/NoAccountError.jsp\";\n\t\t\t\t</script>\n\t\t  ");
      
          return;
      }
      MSPThreadLocal.get().put("1", ""+accountId);
      request.getSession().setAttribute("persistentAccountId", ""+accountId);
      out.write("\n\t\t  <input type='hidden' value='");
      out.print(accountId);
      out.write("' id='requesterAccountId'>\n\t  ");
  }

  
      out.write("\n\n\t\t<input type='hidden' id=\"userType\" value=\"");
      out.print(sdUserType);
      out.write("\"/>\n\t\t");

				// As in the header branch, this class name matches neither listed page, so the
				// #persistentAccountId slot is always written.
				String classname = this.getClass().getName();
				if(("org.apache.jsp.setup.DefaultConfig_jsp".equals(classname) && "notDefconfig".equals(request.getParameter("defModule"))) || "org.apache.jsp.setup.AccountContract_jsp".equals(classname)){
				}else{
		
      out.write("\n  \t\t\t<div class=\"btn-group\"><div class=\"input-group addon-nofill\">\n\t\t\t\t<div id=\"persistentAccountId\" style=\"headeraccount\" class=\"btn-group bs-noconflict\"> </div>\n\t\t\t</div></div>\n      ");
 } 
      out.write("\n     ");
      out.write('\n');
      out.write('\n');
 
  // Here noheader is "true", so formName is always "NoHeaderForm". The closing script renames this
  // form to HeaderForm after moving it.
  String formName="HeaderForm";
  if("true".equals(request.getParameter("noheader"))){
	formName="NoHeaderForm";
  }
  {
		// If persistentAccountId is not passed, take it from the session; default to zero
		String __persistent_accountId = request.getParameter("persistentAccountId");
		Long __userId = ServiceDeskUtil.getInstance().getUserId();
		
		if(__persistent_accountId != null)
		{
			session.setAttribute("persistentAccountId", __persistent_accountId);
		}
		else
		{
			__persistent_accountId = (String)session.getAttribute("persistentAccountId");
		}
		if(__persistent_accountId == null)
		{    
		    
			__persistent_accountId = "0";
		}
       
	
	String MSPClassName = this.getClass().getName();
	Long samCacheTimestamp = null;
	// Technician selector configuration, looked up by class name exactly as in the header branch.
	if("Technician".equals(ServiceDeskUtil.getInstance().getUserType())){
		samCacheTimestamp = MSPDeskUtil.getInstance().getSiteAccountModelTimestamp();
		if(MSPXMLConfig.displayHeaderAccountForPage(MSPClassName, request))
		{   
			Map paramsMap = MSPXMLConfig.getParamsMap(MSPClassName, request);
            AccountDisplay accountDisplay = MSPXMLConfig.getAccountDisplay(MSPClassName, paramsMap, request);
            HeaderAccount header = MSPXMLConfig.getHeaderAccount(MSPClassName, paramsMap);
            // A page-specific session attribute again replaces the account id, in the same order
            // as above.
            String sattribute = MSPSQLGenerator.getSessionAttribute(MSPClassName, paramsMap);
            if(sattribute != null)
            {
                    __persistent_accountId = request.getParameter(sattribute);
                    if(__persistent_accountId != null)
            		{
            			session.setAttribute(sattribute, __persistent_accountId);
            		}
            		else
            		{
            			__persistent_accountId = (String)session.getAttribute(sattribute);
            		}
            		if( __persistent_accountId == null){
            			__persistent_accountId = "0";
            		}
            }
            	
            	String include_JSP = header.getIncludeJSP();
            	if(include_JSP != null)
            	{

      out.write("\n        ");
      JspRuntimeLibrary.include(request, response, include_JSP, out, false);
      out.write("\n    ");
              
			}
			// The value is set before the hidden i18n divs and the tag are written, just as in the
			// header branch.
			header.setValue(__persistent_accountId);
			String [] i18nKeys = header.geti18nKeys();
			for(int i = 0; i < i18nKeys.length ; i++){

      out.write(" <div id=\"");
      out.print(i18nKeys[i]);
      out.write("\" class=\"hide\">");
      out.print(bnd.getString(i18nKeys[i]));
      out.write("</div> ");
   
			}
			if(header.getDisabled()){
				header.setStyleClass("accountStyleDisabled");
			}
			String styleClass = header.getStyleClass();
			if("formStyle".equals(styleClass)){
				styleClass = "accountFormStyle";
			}
            // The fixed-display path draws the same disabled single-option select and hidden id
            // field as the header branch.
            if(accountDisplay != null)
            {
            	String sAttribute = accountDisplay.getSessionAttribute();
            	session.setAttribute(sAttribute, accountDisplay.getAccountId().toString());

      out.write(" <form name=\"");
      out.print(formName);
      out.write("\" id=\"");
      out.print(formName);
      out.write("\"><input type=\"hidden\" id=\"msp_sess_attribute\" value=\"");
      out.print(sAttribute);
      out.write('"');
      out.write('/');
      out.write('>');

			String style = header.getStyle();
			String Sid = header.getStyleId();
			// Same null handling: a null size becomes "null", and no size attribute is written for
			// "null" or "-1".
			String Hsize=header.getSize()+"";
			System.out.println("style:"+style+" Sid:"+Sid);
			if(style==null || "null".equals(style)){style="";}
			style = style+";width:200px;";
      		if(styleClass==null || "null".equals(styleClass)){styleClass="";}
			if(Sid==null || "null".equals(Sid)){Sid="";}
			if(styleClass.equals("editContractDropDown")){
			
      out.write("<div id=\"__persistentAccountId__renderer\"> \n          <select styleClass=\"accountFormStyle\"  id = \"__persistentAccountId__select\"  disabled>\n              <option value=\"");
      out.print(accountDisplay.getAccountId());
      out.write('"');
      out.write('>');
      out.print(XSSEncoder.getInstance().encodeHTML(accountDisplay.getAccountName()));
      out.write("</option>\n           </select> \n           </div>\n          ");
} else {
			if( (Hsize!=null) &&( !("-1".equals(Hsize))&& !("null".equals(Hsize))))
			{
			
      out.write(" <select style=\"");
      out.print(style);
      out.write("\" class=\"");
      out.print(styleClass);
      out.write("\" id=\"");
      out.print(Sid);
      out.write("\" size=\"");
      out.print(Hsize);
      out.write("\" disabled> ");

            } else {
            
      out.write(" <select style=\"");
      out.print(style);
      out.write("\" class=\"");
      out.print(styleClass);
      out.write("\" id=\"");
      out.print(Sid);
      out.write("\" disabled> ");

    }
      out.write(" <option value=\"");
      out.print(accountDisplay.getAccountId());
      out.write('"');
      out.write('>');
      out.print(XSSEncoder.getInstance().encodeHTML(accountDisplay.getAccountName()));
      out.write("</option>\n           </select>\n        ");
}
      out.write("\n           <input type=\"hidden\" name=\"__persistentAccountId__select\" id=\"__persistentAccountId__select\" value=\"");
      out.print(accountDisplay.getAccountId()+"");
      out.write("\" />\n          </form>\n          ");
            }
            else
            {
			// The tag path uses the same default id, so client code finds
			// __persistentAccountId__select with or without the header.
			String styleID = header.getStyleId();
			if(styleID==null || "".equals(styleID)){styleID="__persistentAccountId__select";}
			System.out.println("stylename:"+header.getStyle());

      out.write("\n        <form name=\"");
      out.print(formName);
      out.write("\" id=\"");
      out.print(formName);
      out.write("\">\n          ");
      //  msp:HeaderAccount
      AccountTag _jspx_th_msp_005fHeaderAccount_005f1 = (AccountTag) _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.get(AccountTag.class);
      _jspx_th_msp_005fHeaderAccount_005f1.setPageContext(_jspx_page_context);
      _jspx_th_msp_005fHeaderAccount_005f1.setParent(null);
      _jspx_th_msp_005fHeaderAccount_005f1.setFormName("HeaderForm");
      _jspx_th_msp_005fHeaderAccount_005f1.setUserId(ServiceDeskUtil.getInstance().getUserId() + "");
      _jspx_th_msp_005fHeaderAccount_005f1.setValue(header.getValue());
      _jspx_th_msp_005fHeaderAccount_005f1.setStyle(header.getStyle() +"");
      _jspx_th_msp_005fHeaderAccount_005f1.setStyleClass(styleClass +"");
      _jspx_th_msp_005fHeaderAccount_005f1.setStyleId(styleID +"");
      _jspx_th_msp_005fHeaderAccount_005f1.setOnchange(header.getOnchange());
      _jspx_th_msp_005fHeaderAccount_005f1.setOnclick(header.getOnclick());
      _jspx_th_msp_005fHeaderAccount_005f1.setShowAllAccounts(header.getShowAllAccounts());
      _jspx_th_msp_005fHeaderAccount_005f1.setShowSelectAccount(header.getShowSelectAccount());
      _jspx_th_msp_005fHeaderAccount_005f1.setDisabled(header.getDisabled());
      _jspx_th_msp_005fHeaderAccount_005f1.setHideAccountTag(header.getHideAccountTag());
      _jspx_th_msp_005fHeaderAccount_005f1.setSize(header.getSize() +"");
      _jspx_th_msp_005fHeaderAccount_005f1.setValidateFunction(header.getValidateFunction() +"");
      _jspx_th_msp_005fHeaderAccount_005f1.setPreSubmitFunction(header.getPreSubmitFunction() +"");
      _jspx_th_msp_005fHeaderAccount_005f1.setPostAjaxFunction(header.getPostAjaxFunction() +"");
      _jspx_th_msp_005fHeaderAccount_005f1.setUpdateHiddenField(header.getUpdateHiddenField());
      _jspx_th_msp_005fHeaderAccount_005f1.setSubmitOnChange(header.getSubmitOnChange());
      _jspx_th_msp_005fHeaderAccount_005f1.setDependentDefaultSettings(header.getDependentDefaultSettings() +"");
      _jspx_th_msp_005fHeaderAccount_005f1.setDependentAllSites(header.getDependentAllSites() +"");
      _jspx_th_msp_005fHeaderAccount_005f1.setDependentElement(header.getDependentElement() +"");
      _jspx_th_msp_005fHeaderAccount_005f1.setDependentParameters(header.getDependentParameters() +"");
      _jspx_th_msp_005fHeaderAccount_005f1.setDependentFunctionCall(header.getDependentFunctionCall() +"");
      _jspx_th_msp_005fHeaderAccount_005f1.setDependentValue(header.getDependentValue(request) +"");
      _jspx_th_msp_005fHeaderAccount_005f1.setPageFormName(header.getPageFormName());
      _jspx_th_msp_005fHeaderAccount_005f1.setInternalHelpdesk(header.getInternalHelpdesk());
      _jspx_th_msp_005fHeaderAccount_005f1.doStartTag();
      // SKIP_PAGE returns the handler to the pool and ends rendering, just as in the header
      // branch.
      if (_jspx_th_msp_005fHeaderAccount_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.reuse(_jspx_th_msp_005fHeaderAccount_005f1);
        return;
      }
      _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.reuse(_jspx_th_msp_005fHeaderAccount_005f1);
      out.write('\n');

  // Same change handler and cookie function, bound when Assets and the integration plugin are
  // enabled.
  if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets"))
  {
	  if(DCPluginUtil.getInstance().isDCSeverAndPluginEnabled())
	  {
		  String sessID = request.getSession().getId();
		  String baseURL = ApplicationsUtil.getInstance().getBaseProductURL("DesktopCentral");//NO I18N
		  String servletUrl = baseURL+"/jsp/admin/createCookies.jsp?";//NO I18N
	  
      out.write("\n\n          <script>\n              jQuery(\"#__persistentAccountId__select\").on(\"change\",handleFiles);\n        \n            function setDCCookiesValue(dccustomerid)\n            {\n              setTimeout('submitDCPage()', 1000); // No I18N\n              var url = \"");
      out.print(servletUrl);
      out.write("cid=\"+dccustomerid+\"&currentTime=\"+Math.random();   // No I18N\n              loadintodcIframe(\"dcCookies\" , url )// No I18N\n            }\n          </script>\n          <div id=\"sdp.dc.accountcombo.account_not_available_in_dc\" class=\"hide\">");
      out.print(bnd.getString("sdp.dc.accountcombo.account_not_available_in_dc"));
      out.write("</div>\n     ");
  }
}
      out.write("\n     </form>\n");


         
			// Records the resolved account in the thread-local details for the rest of this
			// request.
			AccountUtil.getInstance().setDetailsInThreadLocal(request, __persistent_accountId, MSPClassName, paramsMap, __userId);
            }
			mspHeaderAcc = header;
         }
      
        else
        {
      
      out.write("\n<form name=\"");
      out.print(formName);
      out.write("\" id=\"");
      out.print(formName);
      out.write("\"  style=\"headeraccount\" >\n\t<span id=\"popoverdiv\" data-toggle=\"popover\" class=\"pos-abs\" style=\"width:120px; height:25px;\"></span>\n    <select id=\"dummyChild\" class=\"accountStyleDisabled\" disabled=\"disabled\"><option>");
      out.print(bnd.getString("sdp.msp.common.allAccounts"));
      out.write("</option></select>\n</form>\n<script>\n\tvar selectTag = document.getElementById(\"" + formName + "\").parentNode.removeChild(document.getElementById(\"" + formName + "\"));\n\tdocument.getElementById(\"persistentAccountId\").appendChild(selectTag);\n</script>\n");
 
				
        Map paramsMap = MSPXMLConfig.getParamsMap(MSPClassName, request);                       
        // Unconfigured pages record account "0", as in the header branch.
        AccountUtil.getInstance().setDetailsInThreadLocal(request, "0", MSPClassName, paramsMap, __userId);          
      
        }
    }
	else if(request.isUserInRole("SDAccountManager")){
        // Account managers again get only their requester account as a hidden input.
        Long accId = AccountUtil.getInstance().getRequesterAccount(__userId);

      out.write("\n  <input type=\"hidden\" id=\"__persistentAccountId__select\" name=\"persistentAccountId\" value=\"");
      out.print(accId);
      out.write("\"/>\n");

        AccountUtil.getInstance().setDetailsInThreadLocal(request, accId.toString(), MSPClassName, null , __userId);

    }
	if(samCacheTimestamp != null){
    
      out.write("\n<script type=\"text/javascript\" src=\"/scripts/samJSON.js?");
      out.print(samCacheTimestamp);
      out.write("\"></script>\n");
 
	}
}
      out.write('\n');

	boolean isIncidentandServiceMerged1 = HdServiceDeskUtil.getInstance().isIncidentAndServiceMerged();
	boolean isDefaultTemplateDisabled1 = HdServiceDeskUtil.getInstance().isDefaultRequestTemplateDisabled();

      out.write("\n<Script>\n//var incidentMerged = document.getElementById('isIncidentAndServiceMerged'); //No i18n\n");
      out.write("\n\nvar createRequests=");
      out.print(request.isUserInRole("CreateRequests"));
      out.write("\nvar isDefaultTemplateDisabled=");
      out.print(isDefaultTemplateDisabled1);
      out.write("\nvar isServiceCatalogModuleEnabled= ");
      out.print(ServiceCatalogUtil.getInstance().isServiceCatalogModuleEnabled());
      out.write("\nvar defaultTemplate = \"");
      WOTemplateUtil.getInstance();
      out.print("Default Request");
      out.write("\";\nvar isDefaultTemplateInServiceCategory= ");
      out.print(ServiceCatalogUtil.getInstance().isDefaultTemplateAssocToSCategory());
      // Same account change handler and catalog reload as in the header branch.
      out.write("\n\n//jQuery('#__persistentAccountId__select').select2();\njQuery(\"#__persistentAccountId__select\").on(\"change\", function() {\n\t\t__persistentAccountId__change__event();\n\t\tif(createRequests){\n\t\t\tif(");
      out.print(isIncidentandServiceMerged1);
      out.write("){\n\t\t\t\tloadMergedCatalog();\n\t\t\t}else{\n\t\t\t\tloadIncidentCatalog();\n\t\t\t\tloadServiceCatalog();\n\t\t\t}\n\t\t}\n    });\n\t\t\n</Script>\n <iframe id='dcCookies' scrolling=\"auto\" width=\"0\" height=\"0\" frameborder=\"0\" marginheight=\"0\" style=\"padding:0px;align:top;\" marginwidth=\"0\"  >\n </iframe>");
      out.write('\n');
      out.write("\n      </div>\n\n      <script> \n        ");
// For non-requesters, NoHeaderForm is moved into the #persistentAccountId slot and renamed to
// HeaderForm, so later scripts can find it by the usual name. The hidden holder div is then
// removed, and select2 is applied at 200px.
if(!sdUserType.equals("Requester")){  
      out.write("  //NO I18N\n        var selectTag = document.getElementById(\"NoHeaderForm\").parentNode.removeChild(document.getElementById(\"NoHeaderForm\"));\n        document.getElementById(\"persistentAccountId\").appendChild(selectTag);\n        var headerForm = document.getElementById(\"NoHeaderForm\");\n        headerForm.id=\"HeaderForm\"; //NO I18N\n        headerForm.name=\"HeaderForm\"; //NO I18N\n        ");
} 
      out.write("\n        document.getElementById(\"mspHeaderInclnoheader\").parentNode.removeChild(document.getElementById(\"mspHeaderInclnoheader\"));\n        if(jQuery(\"#__persistentAccountId__select\").is(\"select\")){\n          jQuery(\"#__persistentAccountId__select\").select2({width:'200px'});//NO I18N\n        }\n        if(jQuery(\"#dummyChild\")){\n          jQuery(\"#dummyChild\").select2({width:'200px'});//NO I18N\n        }\n     </script> \n    ");
 
  }
}
      out.write('\n');
      out.write("\n      <!-- Header End -->\n    </td>\n  </tr>\n    <tr class=\"darkbg\">\n        <td align=\"left\" valign=\"top\" class=\"p15\">\n\n      <!-- Content Start -->\n      <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"block-bordered whitebg\">\n          <tr>\n              <!--Start Left nav-->\n\n<!--End Left nav-->\n\n<td valign=\"top\" id=\"admin-rightpanel\" class=\"p10\">\n\n    <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"wizbg\">\n        <tr>\n          <td valign=\"top\"> <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\n        <!--Start Header -->\n\n<!--End Header -->\n\n        \n        <tr>\n          <td align=\"left\" valign=\"top\">\n<!--Start Layer1 : List view layer-->\n\n                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n<!--\tShow Operation Status Message Start\t-->\n");
      out.write("\n\n\n\n\n");
      out.write('\n');

	// A StatusMessage left in the session is moved into the request and removed from the session.
	// A message set before a redirect is therefore shown exactly once.
	if(request.getSession().getAttribute("StatusMessage") !=null)
	{
	request.setAttribute("StatusMessage", request.getSession().getAttribute("StatusMessage"));
	request.getSession().removeAttribute("StatusMessage");
	}

    SDResourceBundle oper_bnd = new SDResourceBundle(request);
	// When ADDOPERATION is present, messages taken from the local cache are left in the cache
	// instead of being cleared.
	String addOperation = (String) request.getAttribute("ADDOPERATION");
	if(request.getAttribute("StatusMessageInDialog")!=null && request.getAttribute("StatusMessageInDialog")!="null")
    {
        // The attribute has to hold a Boolean, since it is cast directly.
        InDialog=(Boolean)request.getAttribute("StatusMessageInDialog");
    }
	String imageClass = "";
	String message = "";
	String msgboxType = "";
	// Checks each status key in order, looking at the request attribute and then the local cache,
	// and stops at the first key found. For example, with only operation_info in the cache, index
	// 2 gives infobox and alert-green-icon, the cached text becomes the message, and the cache
	// entry is cleared unless ADDOPERATION is set.
	for(int i=0;i<operation_status.length;i++){
		Object operation_Attr = request.getAttribute(operation_status[i]);
		Object operation_cache = ServiceDeskUtil.getInstance().getFromLocalCache( operation_status[i] , request);
		if(operation_Attr != null || operation_cache != null){
			imageClass = status_class[i];
			msgboxType = status_msgbox_Type[i];
		}
		if(operation_Attr != null ){
			message = operation_Attr.toString();
			break;
		}
		else if(operation_cache != null){
			message = operation_cache.toString();
			if(addOperation == null){
				ServiceDeskUtil.getInstance().clearFromLocalCache( operation_status[i] , request);
			}
			break;
		}
	}
	// The simple banner is drawn only when a message was found and the page is not in dialog mode.
	if(!message.equals("") && !InDialog){

      out.write("\n\t<tr>\n\t\t<td align='center' width='100%' colspan='3'>\n\t\t\t<div id='operation_status'>\n<table width='280' cellspacing='3' cellpadding='2' border='0' align='center' class='");
      out.print(msgboxType);
      out.write("'>\n\t<tr>\n\t\t<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='");
      out.print(imageClass);
      out.write("'></td>\n\t\t<td nowrap='nowrap' class='infobxmsg' id='operation_status_message'>");
      out.print(message);
      out.write("</td>\n\t\t<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack' title='");
      out.print(oper_bnd.getString("sdp.common.operation.status.hide"));
      out.write("'><img border='0' src='/images/info-closebtn.gif'></a></td>\n\t</tr>\n</table>\n<br>\n      \t\t\t</div>\n\t\t</td>\n\t</tr>\n");
 } 
 // StatusMessage can be a list of StatusMessageForm or a single form. Any other type is ignored.
 Object statusMSG = request.getAttribute("StatusMessage"); 
  // Both shared collectors are reset here, so constructStatusDIV starts empty for this request.
  MessageString = "";
 Boolean isDuplicat = false; 
String status_message = "";
operationTypes = new ArrayList();
if(statusMSG != null && statusMSG instanceof ArrayList )
{
	ArrayList statusList = (ArrayList)statusMSG; 
 	for(int i=0;i<statusList.size();i++)
	{
		// "<br>" is added to the plain-text copy before every message after the first. For
		// example, three messages A, B, C give "A<br>B<br>C".
		if(i>0)
		{
			MessageString += "<br>";
		}
		status_message += constructStatusDIV((StatusMessageForm)statusList.get(i), oper_bnd); 
	}
	System.out.println("stmsg::"+status_message);
}
else if(statusMSG != null && statusMSG instanceof StatusMessageForm)
{
	status_message += constructStatusDIV((StatusMessageForm)statusMSG, oper_bnd); 
}
// One overall type code is picked by priority from all collected types, replacing the last
// per-message index. It then sets the timeout and the dialog styling.
status_type = MessageUtil.getInstance().getStatusTypeCodeBasedOnPriority(operationTypes);
          if(!"".equals(status_message)){

      out.write("\t\n\t\t<script>\t\n\t\t\tvar timeout = 5000; \t\n\t\t\t");
 // The banner hides itself after 5000 ms only when the overall type is 0. Any other type sets
 // timeout to null, so the banner stays until it is closed.
 if(status_type != 0){ 
      out.write("\t\n\t\t\t\t\ttimeout = null;\t");
 } 
      out.write("\n\t\t</script>\t\t");
 // Inline mode writes the joined HTML tables inside the operation_status div. Dialog mode passes
 // the encoded plain text, icon class, box type, measured width and timeout to the parent window's
 // functions.
 if(!InDialog){
      out.write("\n\t<tr>\n\t\t<td align='center' width='100%' colspan='3'>\n\t\t\t<div id='operation_status'>\n\t\t\t\t");
      out.print(status_message);
      out.write("\n\t\t\t\t<br>\n      \t\t</div>\n      \t\t<script>\n\t\t\t\tif( timeout != null ){\n\t\t\t\t\tsetTimeout( \"jQuery('#operation_status').addClass('hide')\", timeout );\n\t\t\t\t}\n      \t\t</script>\t\n\t\t</td>\n\t</tr>\n");
} else{
      out.write("\n\t\t\t<script>\n\t\t\t\tvar wd = parent.getContentWidth(\"");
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
		
      out.write('\n');
      out.write('\n');
      out.write("\n<!--\tShow Operation Status Message End\t-->\n</table>\n\n                    <div id=\"listview\">\n                        <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\n                            \n<tr>\n<td>   \n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n<tr>\n<td align=\"left\" valign=\"top\">\n                <table width='100%' cellspacing='0'>\n                        <tr>\n                                <td colspan='2'>\n\n\n\n<div class=\"row list-index\">\n  <div class=\"col-md-3\">\n      <form action=\"/AccountView.do\">\n        <div class=\"search-box\">\n          <span class=\"rspr flat icon-sm search1 mt-2 opac5\"></span>\n          <input type=\"text\" class=\"pl30 form-control\" placeholder=\"Search Accounts\" data-search=\"search-focus\" name=\"searchbox\">\n        </div>\n      </form>\n  </div>\n  <div class=\"col-md-9 m0 p0\">\n      <ul class=\"pagination default m0\">\n\t  ");
// Search text from the list search box, restored into the box by the ready handler below. A
// missing parameter becomes an empty string.
String searchBox = "";
if(request.getParameter("searchbox") != null){
		searchBox = request.getParameter("searchbox");
	}
String selectedAlphabet = "";
String classVal = "";
// The "All" link is active only when neither a starting letter nor search text was given.
selectedAlphabet = request.getParameter("startswith") ;
if(selectedAlphabet == null && "".equals(searchBox)){
classVal = "active";
}


      out.write("\n         <li class=\"");
      out.print(classVal);
      out.write("\"><a href=\"/AccountView.do\" rel=\"uitooltip\" title=\"Show All Accounts\" class=\"btn btn-default\">");
      out.print(bnd.getString("sdp.requests.common.all"));
      out.write("</a></li>\n        ");
 //alphabetical search 
	String[] alphabets = {"a","b","c","d","e","f","g","h","i","j","k","l","m","n","o","p","q","r","s","t","u","v","w","x","y","z"};
  // Each letter links to the list filtered by that starting letter. The active link is chosen by
  // an exact, lower-case match, so startswith=c marks C as active and startswith=C marks none.
  for(int i=0;i<alphabets.length;i++){
	  classVal = "";
	  if(alphabets[i].equals(selectedAlphabet)){
	  classVal = "active";
	  }
	  
      out.write("\n        \n        <li class=\"");
      out.print(classVal);
      out.write("\"><a href=\"/AccountView.do?startswith=");
      out.print(alphabets[i]);
      out.write("\" rel=\"uitooltip\" title=\"Show names starting with ");
      out.print(alphabets[i].toUpperCase());
      out.write("\" class=\"btn btn-default\">");
      out.print(alphabets[i].toUpperCase());
      out.write("</a>\n        </li>\n        ");
 } 
      out.write("\n      </ul>\n  </div>\n</div>\n\n<table width=\"100%\"><tr><td><div class=\"listview\">\n<div id=\"listcontrols\" class=\"listcontrols block-bordered mt10 pt5 pb5 pl10\">\n\n\n");
 
// A new account may be added by SDAdmin, or by SDAccountAdmin when the global setting
// SDAccountAdmin/CreateAccount is true. The same flag also controls the import link below.
boolean canAddAccount = (request.isUserInRole("SDAdmin")||(request.isUserInRole("SDAccountAdmin") && ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SDAccountAdmin","CreateAccount")));
if(canAddAccount){ 
      out.write("\n<button class=\"btn btn-default btn-sm mr10\" rel=\"uitooltip\" onclick=\"javascript:window.open('ViewCIDetails.do?fromAccTab=true&mode=add&','_parent')\">\n<span class=\"common-sprite icon-xs common-add-icon4 mr5\"></span>");
      out.print(bnd.getString("sdp.requests.common.new"));
      out.write("\n</button><!-- /.Btn.Btn-default -->\n");
}
      out.write('\n');
      out.write('\n');
// Only SDAdmin gets the delete button.
if(request.isUserInRole("SDAdmin")) { 
      out.write("\n<button class=\"btn btn-default btn-sm mr10\" onclick=\"javascript:confirmAccountDelete(document.AccountListView)\">");
      out.print(bnd.getString("sdp.msp.admin.account.listview.delete"));
      out.write("</button>\n");
 }
      // The assign buttons are shown to every user. checkAccSelected opens the popup only when at
      // least one account is checked.
      out.write("\n\n<button type=\"button\" class=\"btn btn-default btn-sm mr10\" onclick=\"javascript:checkAccSelected('/AccountView.do?mode=assignsolution')\">");
      out.print(bnd.getString("sdp.msp.admin.account.listview.assignsolutions"));
      out.write("</button>\n<button type=\"button\" class=\"btn btn-default btn-sm mr10\" onclick=\"javascript:checkAccSelected('/AccountView.do?mode=assignnotif')\">");
      out.print(bnd.getString("sdp.msp.admin.account.listview.assignnotifications"));
      out.write("</button>\n\n");
if(canAddAccount){
// With CMDB enabled, import goes to the CI import page for the Account CI type. Otherwise it opens
// the account import popup. Both links use the same localized label.
if( CMDBUtil.getInstance().isCMDBEnabled(request) ) {
      out.write("\t\n<a class=\"btn btn-default btn-sm fontBlackBold\" href=\"/ImportCIs.do?ciTypeId=");
      out.print( CMDBUtil.getInstance().getCITypeId( CMDBUtil.getInstance().getEditedCIType( "Account" ) ));
      out.write("\" class=\"fontBlackBold\"> ");
      if (_jspx_meth_bean_005fmessage_005f6(_jspx_page_context))
        return;
      out.write(" </a> &nbsp;  &nbsp; &nbsp;\t\t\n");
 
} else{
      out.write("<a class=\"btn btn-default btn-sm fontBlackBold\" href=\"javascript:NewWindow('/ImportCIs.do?from=accountImport','ImportAccounts',800,500,'yes','center')\" class=\"fontBlackBold\"> ");
      if (_jspx_meth_bean_005fmessage_005f7(_jspx_page_context))
        return;
      out.write(" </a> &nbsp;  &nbsp; &nbsp;\t\t\n");
 }
}
      out.write("\t\t\n<div class=\"btn-group\">\n<div id=\"AccountListView_NAV\"></div>\n</div><!-- /.Btn-group -->\n</div><!-- /.ListControls -->\n\n<div id=\"mspAccdelete\" class='hide'>");
      out.print(bnd.getString("sdp.msp.disableAccDeletion"));
      out.write("</div>\n                                <div id='sdp.msp.enter.defsite' class='hide'>");
      if (_jspx_meth_bean_005fmessage_005f8(_jspx_page_context))
        return;
      // confirmDelete must pass before anything is sent. The ids of the checked "checkbox"
      // elements are added as repeated parameters. For example, checking 3 and 7 sends
      // "mode=delete&checkbox=3&checkbox=7" to /AccountDef.do through callAjaxRequest.
      out.write("</div>\n<script>\njQuery(document).ready(function() {\n\t  if(\"");
      out.print(XSSEncoder.getInstance().encodeJS(searchBox));
      out.write("\"!=\"\"){\n\t  jQuery('input[name=\"searchbox\"]').val(\"");
      out.print(XSSEncoder.getInstance().encodeJS(searchBox));
      out.write("\");\n\t  }\n});\nfunction confirmAccountDelete(form){\nif(confirmDelete(form, 'checkbox', getMessageForKey('confirmreqdelete'),getMessageForKey('sdp.msp.admin.account.delete.selectaccount'))){\n//var url = \"/AccountDef.do?mode=delete\"; // No I18N\nvar params = \"mode=delete\"; //No I18N\nfor(var i=0; i<form.elements.length; i++)\n{\nif(form.elements[i].name == 'checkbox'){\nif(form.elements[i].checked){\n// url = url +\"&checkbox=\"+form.elements[i].value;\nparams = params +\"&checkbox=\"+form.elements[i].value;\n}\n}\n}\n//parent.window.location.href = url + \"&\" + (new Date()).getTime(); // No I18N\ncallAjaxRequest('/AccountDef.do',params, 'delete');\n}\nreturn;\n}\nfunction showmessage(){\nshowMessageAndClose(getMessageForKey('sdp.msp.accountAssociation.success'),2000);\n}\nfunction checkAccSelected(path){\n\t\tvar numAccSel=0;\n\t\tjQuery(\"#AccountListView_TABLE .headercheckbox :first-child\").each(function(index){if($(this).checked){numAccSel++;}});\n\t\tif(numAccSel==0){\n\t\t\talert(getMessageForKey(\"sdp.msp.selectAccount.error\"));\t\n\t\t}\n\t\telse{\n\t\twindow.open(path,null,\"scrollbars=2,left=500,top=300,height=450,width=600,status=yes,toolbar=no,menubar=no,location=no\");\n");
      out.write("\t\t}\n\treturn;\n}\n</script>\n<div id='confirmreqdelete' class='hide'>");
      // The delete confirmation text is the confirmation message followed by the deletion warning,
      // joined without a separator.
      out.print(bnd.getString("sdp.msp.admin.account.listview.delete.confirmdelete")+bnd.getString("sdp.msp.admin.account.listview.delete.deletewarning"));
      out.write("</div>\n<div id='sdp.msp.admin.account.delete.selectaccount' class='hide'>");
      out.print(bnd.getString("sdp.msp.admin.account.delete.selectaccount"));
      out.write("</div>\n<div id=\"sdp.msp.admin.account.listview.delete\" class=\"hide\">");
      out.print(bnd.getString("sdp.msp.admin.account.listview.delete"));
      out.write("</div>\n<div id=\"sdp.msp.admin.account.deleteaccount.success\" class=\"hide\">");
      out.print(bnd.getString("sdp.msp.admin.account.deleteaccount.success"));
      out.write("</div>\n\n\n\n<div id='sdp.msp.select.defSite' class='hide'>");
      if (_jspx_meth_bean_005fmessage_005f9(_jspx_page_context))
        return;
      out.write("</div>\n\n<tr><td class=\"pt10\">\n    <div class=\"tablelist block-bordered\">   <form name='AccountListView' onSubmit=\"return updateFormValues('AccountListView', this)\">\n                                    ");
      // The account list is included inside the AccountListView form. confirmAccountDelete reads
      // that form's checkboxes, so the list must stay inside it.
      JspRuntimeLibrary.include(request, response, "/AccountListView.cc", out, false);
      out.write("\n                                          </form></div><!-- /.tablelist -->\n</td></tr>\n\n</div></td></tr></table>\n                                </td>\n                        </tr>\n                </table>\n</td>\n</tr>\n</table>\n</td>\n</tr>\n</table>\n</td>\n                                        </tr>\n                                </table>\n\n</div>\n<!--Start Layer2 : Form layer-->\n<div id=\"sform\">\n");
      // The account input form is included into the second layer, sform, below the list layer.
      JspRuntimeLibrary.include(request, response, "/setup/AccountDefInputInclude.jsp", out, false);
      out.write("\n</div>\n\n</td>\n        </tr>\n<tr>\n");

	 // The task parameter chooses which help card file is shown.
	 String task=request.getParameter("task");
	
      out.write('\n');
      out.write('\n');

  
	// On MSP installs, MSP task names are changed to their plain names by position in two parallel
	// arrays. For example, "mspsla" becomes "sla", and "telephony" maps to itself. Only the first
	// match is applied.
	if(ServiceDeskUtil.getInstance().isMSPLicense()){
		String[] mspTask={"mspsite","mspsla","mspholidays","msprule","mspophours","mspdepartment","mspscheduleReq","msprequester","telephony"};
		String[] sdpTask={"site","sla","holidays","rule","ophours","department","scheduleReq","requester","telephony"};
		for(int taskIdx=0;taskIdx<mspTask.length;taskIdx++){
			if(task.equals(mspTask[taskIdx])){
				task=sdpTask[taskIdx];
				break;
			}
		}
	}
    // For the requester task, a subtask attribute of inactiveusers or usermerge replaces the task,
    // so those screens get their own help card.
    if( "requester".equals(task) )
    {
        String subTask = (String) request.getAttribute("subtask");
        if( subTask != null && ("inactiveusers".equals(subTask)||"usermerge".equals(subTask)) )
        {
            task = subTask;
        }
    }

	// The default card and a localized card are named from the task and the language. For example,
	// task "sla" with language "en" gives admin_helpcard_sla.html and admin_helpcard_sla_en.html.
	String fileName = "/html/admin_helpcard_"+task+".html";
	String i18nFile = "/html/admin_helpcard_"+task+"_"+loc.getLanguage()+".html";
	// Index 29 is the length of "thirdpartyintegration&module=", so the module name after it is
	// added to "tp_". For example, "thirdpartyintegration&module=abc" becomes tp_abc.
	if(ServiceDeskUtil.getInstance().isMSPLicense() && task.startsWith("thirdpartyintegration&module=")){
		String tmpTask = "tp_" + task.substring(29);
		fileName = "/html/admin_helpcard_"+tmpTask+".html";
		i18nFile = "/html/admin_helpcard_"+tmpTask+"_"+loc.getLanguage()+".html";	
	}

	// For the email task the mailType attribute picks the card suffix: mailparser, incoming,
	// outgoing or delimiters. Any other value, or no value, uses the spam filter card.
	if("email".equals(task)){
	
		if((request.getAttribute("mailType") != null) && (request.getAttribute("mailType").equals("mailparser"))){
			fileName = "/html/admin_helpcard_"+task+"_mailparser.html";
			i18nFile = "/html/admin_helpcard_"+task+"_mailparser_"+loc.getLanguage()+".html";
		}
		else if((request.getAttribute("mailType") != null) && (request.getAttribute("mailType").equals("incoming"))){
			fileName = "/html/admin_helpcard_"+task+"_incoming.html";
			i18nFile = "/html/admin_helpcard_"+task+"_incoming_"+loc.getLanguage()+".html";
		}
		else if((request.getAttribute("mailType") != null) && (request.getAttribute("mailType").equals("outgoing"))){
			fileName = "/html/admin_helpcard_"+task+"_outgoing.html";
			i18nFile = "/html/admin_helpcard_"+task+"_outgoing_"+loc.getLanguage()+".html";
		}
		else if((request.getAttribute("mailType") != null) && (request.getAttribute("mailType").equals("delimiter"))){
			fileName = "/html/admin_helpcard_"+task+"_delimiters.html";
			i18nFile = "/html/admin_helpcard_"+task+"_delimiters_"+loc.getLanguage()+".html";
		}
		else{
			fileName = "/html/admin_helpcard_"+task+"_spamfilter.html";
			i18nFile = "/html/admin_helpcard_"+task+"_spamfilter_"+loc.getLanguage()+".html";
		}
	}

	// The localized card is used only when the task passes the path check and the file exists
	// under the web application's real path. Otherwise the default file name is kept.
	boolean helpTaskValid = isHelpCardTask(task);
	String path = request.getRealPath("/");
	
	File helpFile = new File(path + i18nFile);
	
	if(helpTaskValid && helpFile.exists()){
		fileName = i18nFile;
	}

      out.write("\n<tr>\n  <td class=\"pad10\">\n    <div id=\"helpcoll\" style='display:none;'>\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n        <tr>\n          <td width=\"3%\" background=\"/images/spacer.gif\" class=\"helpcardtile\"><a href=\"#\"><img width=\"30\" height=\"22\" src=\"/images/spacer.gif\" class=\"helpcardleftcap\" border=\"0\"></a></td>\n          <td width=\"85%\" background=\"/images/spacer.gif\" class=\"helpcardtile fontbigbold pleft1\" ><a href=\"javascript:swap2LayerC('helpexp','helpcoll');\" class=\"fontbigbold\" style=\"display:block;width:100%;text-decoration:none\" >");
      out.print(bnd.getString("sdp.admin.helpcard"));
      out.write("</a></td>\n          <td width=\"8%\" background=\"/images/spacer.gif\" class=\"helpcardtile fontBlack text-right\" ><a id=\"show\" href=\"javascript:swap2LayerC('helpexp','helpcoll');\" class=\"fontBlack\"  style=\"display:block;width:100%\" >");
      out.print(bnd.getString("sdp.common.show"));
      out.write("</a></td>\n          <td width=\"4%\" class=\"helpcardtile text-right\" background=\"/images/spacer.gif\"><a href=\"javascript:swap2LayerC('helpexp','helpcoll');\" style=\"display:block;width:100%\" ><img src=\"/images/spacer.gif\" class=\"helpcardbottomcap\" border=\"0\"></a></td>\n        </tr>\n      </table>\n    </div>\n    <div id=\"helpexp\" style='display:none;' class=\"helpexp\">\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n        <tr>\n          <td colspan=\"3\">\n            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n              <tr>\n                <td width=\"3%\" height=\"26\" nowrap=\"nowrap\" class=\"helpcardcorner\"><img src=\"/images/spacer.gif\" width=\"30\" height=\"22\" border=\"0\"></td>\n                <td width=\"86%\" background=\"/images/spacer.gif\" class=\"helpcardtoptile fontbigbold pleft1\" ><a  href=\"javascript:swap2LayerC('helpcoll','helpexp');\" class=\"fontbigbold\" style=\"display:block;width:100%;text-decoration:none\" >");
      out.print(bnd.getString("sdp.admin.helpcard"));
      out.write("</a></td>\n                <td width=\"8%\" background=\"/images/spacer.gif\" class=\"helpcardtoptile fontBlack text-right\"><a id=\"close\" href=\"javascript:swap2LayerC('helpcoll','helpexp');\"  class=\"fontBlack\"  style=\"display:block;width:100%\" >");
      out.print(bnd.getString("sdp.common.hide"));
      out.write("</a></td>\n                <td width=\"4%\" class=\"helpcardtoptile text-right\" background=\"/images/spacer.gif\"><a href=\"javascript:swap2LayerC('helpcoll','helpexp');\" style=\"display:block;width:100%\" class=\"helpcardcap\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\" border=\"0\"></a></td>\n              </tr>\n            </table>\n          </td>\n        </tr>\n\n        <tr>\n          <td width=\"26\" nowrap=\"nowrap\" class=\"helpcardlefttile\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n          <td valign=\"top\" class=\"fontBlack pad5\" width=\"99%\"><br>\n            ");
      // The help card file is included only for a task that passed the path check. For other tasks
      // the card frame is drawn empty.
      if (helpTaskValid) {
        JspRuntimeLibrary.include(request, response, fileName, out, false);
      }
      out.write(" \n          </td>\n          <td width=\"15\" nowrap=\"nowrap\" class=\"helpcardrighttile\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n        </tr>\n        <tr valign=\"bottom\">\n          <td ><img src=\"/images/spacer.gif\" width=\"1\" class=\"helpcardlbcorner lht0\" height=\"1\"></td>\n          <td background=\"/images/spacer.gif\" class=\"helpcardbottile lht0\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n          <td ><img src=\"/images/spacer.gif\" class=\"helpcardrbcorner lht0\" width=\"1\" height=\"1\"></td>\n        </tr>\n      </table>\n    </div>\n  </td>\n</tr>\n");
      out.write("\n</tr>\n    </table>\n\n</td>\n</tr>\n\n</table>\n                </td>\n              </tr>\n\n            </table>\n          </td>\n        </tr>\n      </table>\n    </td>\n  </tr>\n\n  <!--\tFooter Start\t-->\n  ");
// The footer, including the telephony and MSP footer scripts, is written unless the session's
// isFirstLogin attribute is "true".
if(isFirstLogin == null || !isFirstLogin.equals("true")){
      out.write("\n    <tr>\n        <td align=\"center\" valign=\"top\">\n          ");
      out.write("\n\n\n<table border=0 align=center cellpadding=0 cellspacing=0>\n\t<tr height=\"30\"><td></td></tr>\n\t\n</table>\n<script language=\"JavaScript\" type=\"text/JavaScript\">\n");
      out.write("\nif(typeof(startList) == \"function\")\n{\n\tstartList();\n}\nif(typeof(setMinLeftPanelHeight) == \"function\")\n{\n\tsetMinLeftPanelHeight();\n}\n/* If recent item disable bottom border show hide */\n\nvar islen = jQuery('div#recentitems').length;\nif(islen == 0){\njQuery('#search').closest('td').attr('style','border-bottom:solid 1px #4FAEEE');\n}\nelse{\n\tjQuery('#search').closest('td').attr('style','');\n}\n</script>\n");
                			  // Call notification markup and scripts are added only when CTI is
                			  // enabled and telephony is enabled for the technician. Both checks
                			  // must pass.
                			  if(HdServiceDeskUtil.getInstance().isCTIEnabled() && TelephonyUtil.getInstance().getTelephonyEnabledForTech()){
      out.write("\n<script>\n//var ID = window.setInterval(\"getCallDetails()\", 2000);");
      out.write("\n/*jQuery(window).scroll(function(){\n\tvar tp = jQuery(\"body\").height();");
      out.write("\n\tvar sh = jQuery(\"body\").scrollTop();");
      out.write("\n\tvar h = jQuery('#CallAlertDiv').height();\n\tvar toppos = tp+sh-h;\n\tjQuery('#CallAlertDiv').css({'top': toppos});");
      out.write("\n\t\n\t}\n);*/\nvar incomingCallBox = {\n\t\tminimize: function(ele) {\n\t\t\tjQuery(ele).closest('div.incoming-call').find('div[data-id=incoming-body]').slideUp('fast').end()");
      out.write("\n\t\t\t.find('div[data-id=header-bar]').hide().end()\n\t\t\t.find('div[data-id=min-header-bar]').show();\n\t\t},\n\t\tmaximize: function(ele) {\n\t\t\tjQuery(ele).closest('div.incoming-call').find('div[data-id=incoming-body]').slideDown('fast').end()");
      out.write("\n\t\t\t.find('div[data-id=header-bar]').show().end()\n\t\t\t.find('div[data-id=min-header-bar]').hide();\n\t\t},\n\t\tanswer: function(ele) {\n\t\t\tjQuery(ele).hide()\n\t\t\t.closest('div.incoming-call').find('button[data-id=incom-endcall]').show();");
      out.write("\n\t\t},\n\t\tend: function(ele) {\n\t\t\tjQuery(ele).closest('div.incoming-call').hide();");
      out.write("\n\t\t},\n\t\tuserTextoverflow: function() {\n\t\t\tjQuery('.incoming-call div[data-id=text-overflow]').on('mouseover',function() {\n\t\t\t\t//alert(jQuery(this)[0].scrollWidth);\n\t\t\t\tvar ele = jQuery(this);\n\t\t\t\tif(ele[0].scrollWidth > ele.width()) {\n\t\t\t\t\tele.attr('title',ele.text());\n\t\t\t\t\tinitTooltip();\n\t\t\t\t}else {\n\t\t\t\t\tele.removeAttr('title');\n\t\t\t\t}\n\t\t\t})\n\t\t}\n\t}\n\tincomingCallBox.userTextoverflow();\nsetIncoming();\n//Moved CTI scripts to Requests.js, Because of code too large on Change.jsp\n</script>\n<table>\n    <tr>\n         \n        <td colspan=\"2\"> \n           <div id=\"CallAlertDiv\" class=\"phone-notify\" style=\"display:none;border:1px solid\">\n         </div>\n         \n        <div id=\"CallOutDefaultDiv\" style=\"display:none;\">\n            <div class=\"notify-head\" style=\"font:13px Arial, Helvetica, sans-serif;bgcolor:white;\" >\n                <div class=\"notify-name\">");
      out.print(bnd.getString("com.me.common.telephony.outgoing.call"));
      out.write("</div>\n                <div class=\"notify-close\" onclick=\"javascript:hideNotification()\">  </div>\n                  <div class=\"cb\"></div>\n            </div>\n            <div class=\"notity-details\">\n                <img class=\"outgoing\" src=\"/images/spacer.gif\">\n                <div class=\"userphoto\"></div>\n                <div class=\"user-details\">\n                    <div><table>\n                            <tr><td id=\"requestername\" class=\"font-style\"></td>\n                            </tr>\n                            ");
      //  msp:isMSP
      MSPCheckTag _jspx_th_msp_005fisMSP_005f0 = (MSPCheckTag) _005fjspx_005ftagPool_005fmsp_005fisMSP.get(MSPCheckTag.class);
      _jspx_th_msp_005fisMSP_005f0.setPageContext(_jspx_page_context);
      _jspx_th_msp_005fisMSP_005f0.setParent(null);
      int _jspx_eval_msp_005fisMSP_005f0 = _jspx_th_msp_005fisMSP_005f0.doStartTag();
      if (_jspx_eval_msp_005fisMSP_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_msp_005fisMSP_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_msp_005fisMSP_005f0.setBodyContent((BodyContent) out);
          _jspx_th_msp_005fisMSP_005f0.doInitBody();
        }
        int evalDoAfterBody;
        do {
          out.write("\n                            <tr><td class=\"font-style\"><b>");
          out.print(bnd.getString("sdp.msp.common.account"));
          out.write("</b> </td> <td> : </td>\n                                <td id=\"accountname\" class=\"font-style\"></td>\n                            </tr>\n                            ");
          evalDoAfterBody = _jspx_th_msp_005fisMSP_005f0.doAfterBody();
        } while (evalDoAfterBody == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
        if (_jspx_eval_msp_005fisMSP_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      // SKIP_PAGE from the tag's end call returns the handler to the pool and stops rendering.
      if (_jspx_th_msp_005fisMSP_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fmsp_005fisMSP.reuse(_jspx_th_msp_005fisMSP_005f0);
        return;
      }
      _005fjspx_005ftagPool_005fmsp_005fisMSP.reuse(_jspx_th_msp_005fisMSP_005f0);
      out.write("\n                            <tr><td class=\"font-style\"><b>");
      out.print(bnd.getString("sdp.admin.group.user.addgroup.criteria.site"));
      out.write("</b> </td> <td> : </td>\n                                <td id=\"sitename\" class=\"font-style\"></td>\n                            </tr>\n                        </table>\n                    </div>\n                    <div class=\"btn-div\"> </div>\n                    \n                    <div id=\"callstatusmsg\" style=\"font:15px Arial, Helvetica, sans-serif;color:CC0000;\">");
      out.print(bnd.getString("com.me.request.telephony.pick.receiver"));
      out.write("\n                    </div>\n                    <div class=\"btn-div\"> </div>\n                </div>\n            </div>\n        </div>\n    \n</td>\n        </tr>\n</table>\n");

}

      out.write('\n');

	// MSP footer: writes the organization id and the account-details icon setting, moves
	// HeaderForm into the #persistentAccountId slot, and loads the MSP footer scripts. The icon
	// setting defaults to "false" when unset.
	if(isMSPLicense){

      out.write("\n  \t        ");
      out.write('\n');
 			boolean accountIconEnabled = Boolean.valueOf(GlobalConfigUtil.getInstance().getGlobalConfigValue("AccountDetailsIcon", "Enabled", "false")).booleanValue(); 

      out.write("\n<script>\nvar mspAccountId=\"");
      out.print( MSPFactory.getAccountUtil().getMSPOrganization() );
      out.write("\";\nvar accountIconEnabled=");
      out.print(accountIconEnabled);
      out.write(";\nif(typeof $ == \"undefined\"){\n$=parent.$;\n}\nif((typeof $ !==\"undefined\" ) && $(\"HeaderForm\")) {\n  var selectTag = document.getElementById(\"HeaderForm\").parentNode.removeChild(document.getElementById(\"HeaderForm\"));\n  document.getElementById(\"persistentAccountId\").appendChild(selectTag);\n}\n\nvar isSDAdmin = ");
      out.print(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin"));
      // The details dialog opens only when an account other than 0 is selected. Otherwise the
      // localized "no account information" alert is shown.
      out.write(";\n\nfunction showAccountDetailsinDialog(){\n\n                var title = getMessageForKey(\"sdp.admin.organization.header\");\n\t\t\t\tvar accountId=jQuery('#__persistentAccountId__select').val();\n\t\t\t\tif(accountId!=undefined&&accountId!=0){\n                showURLInDialog('/setup/AccountDetails.jsp?accountId='+accountId,'top=100, left=100, height=500, width=850, title='+title);//no i18n\n\t\t\t\t}\n\t\t\t\telse{\n\t\t\t\talert('");
      out.print(bnd.getString("msp.admin.account.header.no.account.info"));
      out.write("');\n\t\t\t\t}\n\n            }\n\n</script>\n<script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n<script type=\"text/javascript\" src=\"/scripts/mspfooter.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");

			// Clears this thread's MSP account values, which were set earlier in this request.
			MSPThreadLocal.remove();
			// When a configured header selector was drawn, its client script is written inside its
			// own script element.
			if(mspHeaderAcc != null)
			{
				out.println("<script>");
				out.println(mspHeaderAcc.getScript(request));
				out.println("</script>");
				
			}
					
			
  	 // For technicians, the account-details icon is added after the selector slot once, if it is
  	 // not already there, and only when accountIconEnabled is true in the browser.
  	 if("Technician".equals(ServiceDeskUtil.getInstance().getUserType())){ 
      out.write("\n<script>\nif(accountIconEnabled){\njQuery(document).ready(function () {    \n\tif(document.getElementById('accountDetailsIcon') == null){\njQuery('<span class=\\\"input-group-addon\\\" style=\\\"max-width: 32px;border-color: #aaa;\"><span id=\\\"accountDetailsIcon\\\" class=\\\"acinfoicn btn btn-xs btn-link right3 pos-rel\\\" title=\\\"");
      out.print(bnd.getString("sdp.admin.organization.header.view"));
      out.write("\\\" onclick=\\\"javascript:showAccountDetailsinDialog()\\\"></span></span>').insertAfter(\"#persistentAccountId\");// No i18n\n}\n\t//jQuery(\"<a href=\\\"javascript:showAccountDetailsinDialog()\\\"><img src=\\\"/images/spacer.gif\\\" style=\\\"margin-bottom: -4px; margin-left: 3px;\\\" class=\\\"acinfoicn\\\" title=\\\"");
      out.print(bnd.getString("sdp.admin.organization.header.view"));
      out.write("\\\"></a>\").insertAfter(\"#persistentAccountId\");\n});\n}\n</script>\n  ");
  } 
      out.write('\n');
      out.write('\n');
 }
      out.write('\n');
      out.write('\n');
      out.write("\n    </td>\n    </tr>\n  ");
}
      out.write("\n  <!--\tFooter End\t-->\n\n</table>\n<script language=\"JavaScript\" type=\"text/JavaScript\">\n  loadmeadmin();\n</script>\n</body>\n");
  } catch (Throwable t) {
    if (!(t instanceof SkipPageException)){
      out = _jspx_out;
      if (out != null && out.getBufferSize() != 0)
        try { out.clearBuffer(); } catch (IOException e) {}
      if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
    }
  } finally {
    // Always runs, including after early returns, so each request's page context goes back to the
    // factory.
    _jspxFactory.releasePageContext(_jspx_page_context);
  }
}

	/**
	 * Writes the account name error message into its hidden div in the head. It returns true only
	 * when the tag asks to skip the page, and the handler goes back to the pool on both paths.
	 */
	private boolean _jspx_meth_bean_005fmessage_005f0(PageContext _jspx_page_context)
	throws Throwable
	   {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		MessageTag _jspx_th_bean_message_100495 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
		_jspx_th_bean_message_100495.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_100495.setParent(null);
		_jspx_th_bean_message_100495.setKey("sdp.msp.admin.account.namejserror");
		// The start call is made for its output. Its return value is not needed, since the tag has
		// no body.
		int _jspx_eval_bean_message_100495 = _jspx_th_bean_message_100495.doStartTag();
		if (_jspx_th_bean_message_100495.doEndTag() == Tag.SKIP_PAGE)
		{
			this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100495);
			return true;
		}
		this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100495);
		return false;
	}

	/**
	 * Writes the login URL name error message for the head. Its result tells _jspService whether
	 * to stop.
	 */
	private boolean _jspx_meth_bean_005fmessage_005f1(PageContext _jspx_page_context)
	throws Throwable
	{
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		MessageTag _jspx_th_bean_message_100496 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
		_jspx_th_bean_message_100496.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_100496.setParent(null);
		_jspx_th_bean_message_100496.setKey("sdp.admin.loginurl.namejserror");
		int _jspx_eval_bean_message_100496 = _jspx_th_bean_message_100496.doStartTag();
		if (_jspx_th_bean_message_100496.doEndTag() == Tag.SKIP_PAGE)
		{
			this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100496);
			return true;
		}
		this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100496);
		return false;
	}

	/**
	 * Writes the mobile-client login URL message into its hidden div.
	 */
	private boolean _jspx_meth_bean_005fmessage_005f2(PageContext _jspx_page_context)
	throws Throwable
	{
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		MessageTag _jspx_th_bean_message_100497 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
		_jspx_th_bean_message_100497.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_100497.setParent(null);
		_jspx_th_bean_message_100497.setKey("sdp.admin.loginurl.mobileclient");
		int _jspx_eval_bean_message_100497 = _jspx_th_bean_message_100497.doStartTag();
		if (_jspx_th_bean_message_100497.doEndTag() == Tag.SKIP_PAGE)
		{
			this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100497);
			return true;
		}
		this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100497);
		return false;
	}

	/**
	 * Writes the MSP login URL error message into its hidden div.
	 */
	private boolean _jspx_meth_bean_005fmessage_005f3(PageContext _jspx_page_context)
	throws Throwable
	{
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		MessageTag _jspx_th_bean_message_100498 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
		_jspx_th_bean_message_100498.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_100498.setParent(null);
		_jspx_th_bean_message_100498.setKey("sdp.msp.loginurl.error");
		int _jspx_eval_bean_message_100498 = _jspx_th_bean_message_100498.doStartTag();
		if (_jspx_th_bean_message_100498.doEndTag() == Tag.SKIP_PAGE)
		{
			this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100498);
			return true;
		}
		this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100498);
		return false;
	}

	/**
	 * Writes the invalid support email message used by client validation.
	 */
	private boolean _jspx_meth_bean_005fmessage_005f4(PageContext _jspx_page_context)
	throws Throwable
	{
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		MessageTag _jspx_th_bean_message_100499 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
		_jspx_th_bean_message_100499.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_100499.setParent(null);
		_jspx_th_bean_message_100499.setKey("sdp.msp.invalid.supportemail.error");
		int _jspx_eval_bean_message_100499 = _jspx_th_bean_message_100499.doStartTag();
		if (_jspx_th_bean_message_100499.doEndTag() == Tag.SKIP_PAGE)
		{
			this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100499);
			return true;
		}
		this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100499);
		return false;
	}

	/**
	 * Writes the invalid account email message used by client validation.
	 */
	private boolean _jspx_meth_bean_005fmessage_005f5(PageContext _jspx_page_context)
	throws Throwable
	{
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		MessageTag _jspx_th_bean_message_100500 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
		_jspx_th_bean_message_100500.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_100500.setParent(null);
		_jspx_th_bean_message_100500.setKey("sdp.msp.invalid.accountemail.error");
		int _jspx_eval_bean_message_100500 = _jspx_th_bean_message_100500.doStartTag();
		if (_jspx_th_bean_message_100500.doEndTag() == Tag.SKIP_PAGE)
		{
			this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100500);
			return true;
		}
		this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100500);
		return false;
	}

	/**
	 * Writes the import label inside the CMDB import link. It is used only when CMDB is enabled
	 * and the user can add accounts.
	 */
	private boolean _jspx_meth_bean_005fmessage_005f6(PageContext _jspx_page_context)
	throws Throwable
	{
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		MessageTag _jspx_th_bean_message_100501 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
		_jspx_th_bean_message_100501.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_100501.setParent(null);
		_jspx_th_bean_message_100501.setKey("sdp.admin.requesterList.importFromCSV");
		int _jspx_eval_bean_message_100501 = _jspx_th_bean_message_100501.doStartTag();
		if (_jspx_th_bean_message_100501.doEndTag() == Tag.SKIP_PAGE)
		{
			this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100501);
			return true;
		}
		this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100501);
		return false;
	}

	/**
	 * Writes the same import label key as the CMDB case, for the popup import link shown when CMDB
	 * is off.
	 */
	private boolean _jspx_meth_bean_005fmessage_005f7(PageContext _jspx_page_context)
	throws Throwable
	{
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		MessageTag _jspx_th_bean_message_100502 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
		_jspx_th_bean_message_100502.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_100502.setParent(null);
		_jspx_th_bean_message_100502.setKey("sdp.admin.requesterList.importFromCSV");
		int _jspx_eval_bean_message_100502 = _jspx_th_bean_message_100502.doStartTag();
		if (_jspx_th_bean_message_100502.doEndTag() == Tag.SKIP_PAGE)
		{
			this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100502);
			return true;
		}
		this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100502);
		return false;
	}

	/**
	 * Writes the "enter default site" message into its hidden div after the list controls.
	 */
	private boolean _jspx_meth_bean_005fmessage_005f8(PageContext _jspx_page_context)
	throws Throwable
	{
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		MessageTag _jspx_th_bean_message_100503 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
		_jspx_th_bean_message_100503.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_100503.setParent(null);
		_jspx_th_bean_message_100503.setKey("sdp.msp.enter.defsite");
		int _jspx_eval_bean_message_100503 = _jspx_th_bean_message_100503.doStartTag();
		if (_jspx_th_bean_message_100503.doEndTag() == Tag.SKIP_PAGE)
		{
			this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100503);
			return true;
		}
		this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100503);
		return false;
	}

	/**
	 * Writes the "select default site" message into its hidden div just before the list view.
	 */
	private boolean _jspx_meth_bean_005fmessage_005f9(PageContext _jspx_page_context)
	throws Throwable
	{
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		MessageTag _jspx_th_bean_message_100504 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
		_jspx_th_bean_message_100504.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_100504.setParent(null);
		_jspx_th_bean_message_100504.setKey("sdp.msp.select.defSite");
		int _jspx_eval_bean_message_100504 = _jspx_th_bean_message_100504.doStartTag();
		if (_jspx_th_bean_message_100504.doEndTag() == Tag.SKIP_PAGE)
		{
			this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100504);
			return true;
		}
		this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100504);
		return false;
	}

}
