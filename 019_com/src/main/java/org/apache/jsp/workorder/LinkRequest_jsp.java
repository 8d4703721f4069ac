/*
 * Renders the pop-up page where a user picks other service requests to link to the parent request
 * named by the parentId parameter. _jspService writes the shared head scripts once per request and
 * stops after the head unless the user holds the ModifyRequests permission. It then shows status
 * messages, refreshes the opener window's linked-request count after a successful link, and draws
 * a search and view filter form, a page navigator and a table of candidate requests with
 * checkboxes. The checked rows post to /LinkRequest1.do together with a comment typed into a
 * dialog copied from a hidden template. Status output uses four instance fields shared by all
 * requests, so that part runs under a lock on the page object, and each custom tag handler is
 * borrowed from a per-tag pool created in _jspInit, returned with reuse after doEndTag and
 * released in _jspDestroy.
 */
package org.apache.jsp.workorder;

import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.workorder.action.LinkRequestAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.json.JSONObject;

/**
 * A single instance answers every request to this page, so per-request data lives in locals of
 * _jspService; apart from the status fields guarded as described below, the instance state is
 * either fixed lookup tables or the pools and factories set up once in _jspInit.
 */
public final class LinkRequest_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

    /**
     * These four fields live on the page instance and are shared by every request it serves, not
     * kept per request. _jspService resets InDialog, MessageString and operationTypes before it
     * uses them, and status_type is always overwritten before it is read, all under a lock on the
     * page. A new field used this way needs the same reset at the start of that block.
     */
    boolean InDialog = false;
    /**
     * Collects the plain localized text of every StatusMessageForm handled in the current request,
     * with "<br>" between entries; in dialog mode this JS-encoded text is the only form in which
     * those messages reach the parent window. Example: two forms reading A and B leave "A<br>B".
     */
    String MessageString = "";
    /**
     * Index into status_class and status_msgbox_Type. constructStatusDIV sets it per message from
     * that message's type, then _jspService replaces it with MessageUtil's priority code over all
     * collected types; the page keeps the five-second auto-hide only for code 0, which as an index
     * selects the success classes.
     */
    int status_type = -1;
    /**
     * Status type strings of the messages handled in this request, in the order they were met; the
     * whole list is handed to MessageUtil.getStatusTypeCodeBasedOnPriority to pick the single code
     * that decides auto-hide and the dialog-mode classes.
     */
    List operationTypes = new ArrayList();
    /**
     * The four status kinds. Position i here matches position i in the two arrays below, so the
     * three must keep the same order and length. The same strings are request attribute names and
     * local cache keys scanned in _jspService, where the first hit in this order wins, so a
     * success entry is shown ahead of a failure entry.
     */
    String[] operation_status = {"operation_success", "operation_failed", "operation_info", "operation_warning"};
    /**
     * Icon CSS class per status position; for example index 1, operation_failed, gives
     * alert-redicon-no.
     */
    String[] status_class = {"alert-greenicon-yes", "alert-redicon-no", "alert-green-icon", "alert-warn-icon"};
    /**
     * Message box CSS class per status position; for example index 3, operation_warning, gives
     * warnbox.
     */
    String[] status_msgbox_Type = {"successbox", "failurebox", "infobox", "warnbox"};

    /**
     * Builds the HTML table for one StatusMessageForm and records it in the shared fields:
     * status_type gets the form's index, operationTypes gets its type and MessageString gets its
     * text. It must run inside the synchronized block after those fields are reset, and for the
     * second and later forms after the caller has appended the "<br>" separator. Example: a form
     * of type operation_info yields a table with class infobox and an icon with class
     * alert-green-icon.
     */
    private String constructStatusDIV(StatusMessageForm statusForm, SDResourceBundle oper_bnd) throws Exception {
        // The index picks both CSS classes used below; for "operation_success" it is 0, giving
        // successbox and alert-greenicon-yes.
        status_type = getOperation_StatusIndex(statusForm.getStatusType());
        operationTypes.add(statusForm.getStatusType());
        String message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='" + status_msgbox_Type[status_type] + "'>";
        message += "<tr>";
        message += "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='" + status_class[status_type] + "'></td>";
        // The localized text is fetched from the form with the status bundle; the same call is
        // made again for MessageString, so the table and the plain text carry identical wording.
        message += "<td class='infobxmsg' id='operation_status_message'>" + statusForm.getMSGi8nValue(oper_bnd) + "</td>";
        // The close link calls the client ShowHide function on the element with id
        // operation_status, which in inline mode is the div the caller wraps around the returned
        // tables.
        message += "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
        MessageString += statusForm.getMSGi8nValue(oper_bnd) + "";
        message += "</tr>";
        message += "</table>";
        return message;
    }

    /**
     * Finds the position of a status type string in operation_status by exact, case-sensitive
     * comparison, so "operation_warning" gives 3 while "Operation_Warning" gives -1. A null type
     * gives -1 without entering the loop.
     */
    private int getOperation_StatusIndex(String statusType) {
        if (statusType == null) {
            return -1;
        }
        for (int i = 0; i < operation_status.length; i++) {
            if (operation_status[i].equals(statusType)) {
                return i;
            }
        }

        return -1;
    }

  /**
   * One factory shared by every instance of the class; _jspService gets a PageContext from it at
   * the start of each request and hands that context back in its finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Included page fragments this page depends on, each paired with a Long value; the map is filled
   * once in the static block and returned as is by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Tag handler pools, one per tag and attribute set, so a pooled handler is only handed out again
   * for the same set of attributes. Each is created in _jspInit and released in _jspDestroy; in
   * the page every get is followed by a reuse once the tag's doEndTag has run, both on the normal
   * path and on the SKIP_PAGE path.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitle_005fstyleClass_005fproperty_005fonclick;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fselect_0026_005fvalue_005fstyleClass_005fproperty_005fonchange;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005ftable_005ftable_0026_005fdataSource;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponent_005fRecord_0026_005ftotalRecords_005ftoIndex_005foptionsList_005ffromIndex_005fforwardTo;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fc_005fchoose;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fc_005fwhen_0026_005ftest;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fc_005fotherwise;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fc_005fforEach_0026_005fvar_005fitems;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fc_005fif_0026_005ftest;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005fstyleId_005fmethod_005faction;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005ftable_005fcolumns;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005ftable_005frows_0026_005foriginalValuesRequired;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName;

  /**
   * Expression factory of the application, used by the forEach helper to build the value
   * expression that supplies the page-size options.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Instance manager looked up from this servlet's config when the page is initialised.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  static {
    // Runs once when the class loads and records four entries: the client logger fragment, the
    // common includes, the operation status block and the records navigator. The forEach items
    // expression in _jspx_meth_c_005fforEach_005f0 carries the navigator fragment's path as its
    // label.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/workorder/../admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/workorder/../admin/NavigateByAdminRecords.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Returns the shared static map itself rather than a copy, so every caller sees the same four
   * entries.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before the page serves requests. Every pool must exist before _jspService calls get
   * on it, and each is built from this servlet's config; the expression factory and the instance
   * manager come from the same config.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitle_005fstyleClass_005fproperty_005fonclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fselect_0026_005fvalue_005fstyleClass_005fproperty_005fonchange = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005ftable_005ftable_0026_005fdataSource = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponent_005fRecord_0026_005ftotalRecords_005ftoIndex_005foptionsList_005ffromIndex_005fforwardTo = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fc_005fchoose = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fc_005fwhen_0026_005ftest = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fc_005fotherwise = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fc_005fforEach_0026_005fvar_005fitems = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fc_005fif_0026_005ftest = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005fstyleId_005fmethod_005faction = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005ftable_005fcolumns = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005ftable_005frows_0026_005foriginalValuesRequired = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    // The factory comes from the JSP application context of this servlet context; the forEach
    // helper calls createValueExpression on it, so it has to be set here before the first request.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases each of the nineteen pools made in _jspInit, one call per pool; a tag pool added to
   * the page needs a matching line in both methods.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.release();
    _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitle_005fstyleClass_005fproperty_005fonclick.release();
    _005fjspx_005ftagPool_005fhtml_005fselect_0026_005fvalue_005fstyleClass_005fproperty_005fonchange.release();
    _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue.release();
    _005fjspx_005ftagPool_005ftable_005ftable_0026_005fdataSource.release();
    _005fjspx_005ftagPool_005fcomponent_005fRecord_0026_005ftotalRecords_005ftoIndex_005foptionsList_005ffromIndex_005fforwardTo.release();
    _005fjspx_005ftagPool_005fc_005fchoose.release();
    _005fjspx_005ftagPool_005fc_005fwhen_0026_005ftest.release();
    _005fjspx_005ftagPool_005fc_005fotherwise.release();
    _005fjspx_005ftagPool_005fc_005fforEach_0026_005fvar_005fitems.release();
    _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.release();
    _005fjspx_005ftagPool_005fc_005fif_0026_005ftest.release();
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005fstyleId_005fmethod_005faction.release();
    _005fjspx_005ftagPool_005ftable_005fcolumns.release();
    _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.release();
    _005fjspx_005ftagPool_005ftable_005frows_0026_005foriginalValuesRequired.release();
    _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.release();
  }

  /**
   * Writes the whole page for one request. Order matters: the common head block runs first for
   * every caller, the permission check follows it, then status output under the page lock, then
   * the body. Any tag whose doEndTag returns SKIP_PAGE makes the method return at once after
   * giving its handler back to the pool. Throwables go to the page exception handler, and the
   * finally block gives the page context back on every path, early returns included.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    PageContext pageContext = null;
    HttpSession session = null;
    javax.servlet.ServletContext application = null;
    javax.servlet.ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      // The content type and charset are set before the page context exists and before any output
      // is written, so the response declares UTF-8 for everything that follows.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page, a session is required, an 8192-character buffer and auto flush.
      // Requiring the session means pageContext.getSession returns one, which the isFirstLogin
      // read and the StatusMessage hand-off further down rely on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // The document type and the start of the head are written before any check, so even a user
      // stopped by the permission test receives them.
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

    // Two JSON objects describe the logged-in user and the application; both are later written
    // into the page as parent.sdp_user and parent.sdp_app, so any key added to them here, such as
    // LICENSE_INFO, reaches the browser.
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

    String isFirstLogin = (String)session.getAttribute("isFirstLogin");

    HeaderAccount mspHeaderAcc = (HeaderAccount) null;

    // The four JSON reads come first and the copies into userID, utype and userType only after all
    // four succeed; if any read throws, those three stay null and the empty catch lets the page
    // carry on.
    try{
        sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
        sdUserType = sdp_user_obj.getString("USERTYPE");
        loginname = sdp_user_obj.getString("LOGINNAME");
        accountID = sdp_user_obj.getLong("ACCOUNT_ID");

        userID =  sdUserId;
        utype =  sdUserType;
        userType = utype;
    }
    catch(Exception e) {}

	// Technician users get the license details added to the application object, compared without
	// regard to case. This must happen before that object is serialized into the page further
	// down; a null userType from a failed read skips it.
	if ("technician".equalsIgnoreCase(userType)) {
		sdp_app_obj.put("LICENSE_INFO", com.adventnet.servicedesk.setup.util.UserAdminUtil.getInstance().getLicenseDetailsJson());
	}
    SDRequestWrapper sdRequest = new SDRequestWrapper(request);
    // Resource bundle built from the request; every visible label below is looked up through it by
    // key.
    SDResourceBundle bnd = new SDResourceBundle(request);
    // Later printed into the client variable isCMDB inside quotes, so scripts see the text 'true'
    // or 'false' rather than a boolean.
    boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
    // The build number is appended as a query string to every script and stylesheet URL below, so
    // those URLs change whenever the build number does.
    String buildNum = SDDataManager.getInstance().getBuildNumber();
    // Authorization helper used for the ModifyRequests check once the head has been written.
    SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();

    String tabNameForCss = (String)request.getAttribute("tabName");
    String isNewPage = (String)request.getAttribute("isNewPage");
    String fromIframe = (String)request.getAttribute("fromIframe");
    java.util.Locale locale = ResourcesUtil.getInstance().getLocale(request);
	// Read outside the try above, and JSONObject.getString throws when the key is absent; the
	// exact value "RTL" picks the right-to-left stylesheet in the MSP branch.
	String clientDirection =  sdp_user_obj.getString("DIRECTION");

    // Guards the shared head block so it is written at most once per request: the attribute is set
    // at the end of the block, so any later pass through this code in the same request skips it.
    if(request.getAttribute("JS_CSS_LOADED")==null){
        // MSP licenses get three extra scripts, their own stylesheet and client flags read from
        // configuration; other installs get the fixed defaults in the else branch.
        if(ServiceDeskUtil.getInstance().isMSPLicense() == true){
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
      // The Boolean values are printed as bare JavaScript literals, so true and false arrive as
      // booleans and a null Boolean prints as null.
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      out.print(onholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>\n    ");
}else{ 
      // Non-MSP defaults: the on-hold schedule is treated as mandatory, MSP is off and topic
      // groups are off.
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
} 
      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

    // The parent logger's level name is printed into curLevStr; the client script maps it to a
    // number through levelVals and keeps 800 when no name matches. Example: WARNING becomes 900,
    // while a parent with no level prints null and stays at 800.
    java.util.logging.Logger defLogger = java.util.logging.Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
    java.util.logging.Level curLev = defLogger.getParent().getLevel();

    java.lang.Long userIDCl = null;
    // The client logger's user id comes from the authenticated credential when there is one,
    // otherwise from the USERID parameter, which is ignored when null, empty, the text "null" or
    // containing '@'. Any other value goes through new Long, so a non-numeric value such as "abc"
    // throws NumberFormatException, which the outer catch hands to the page exception handler.
    com.adventnet.authentication.Credential cred = com.adventnet.authentication.util.AuthUtil.getUserCredential();
    if(cred != null){
        userIDCl = cred.getUserId();
    }
    else{
        String user = request.getParameter("USERID");
        if(user == null || user.equals("") || user.equals("null") || user.contains("@")){
        }
        else{
            userIDCl = new Long(user);
        }
    }
    

      out.write("\n<script>\nvar curLevStr = '");
      out.print( curLev );
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      // Printed unquoted, so a null id becomes JavaScript null and a number stays numeric.
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      // A static date format from AssetUtil is written into window.date_format between single
      // quotes.
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // isNewPage is JS-encoded because it sits inside a quoted script string; the client
      // isNewUIPage function checks it for the text 'true'.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The system property is printed twice inside quotes; the script turns encoding off when it
      // reads "false" or "no", and an unset property prints as null, which leaves encoding on.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // Printed with no quotes, so a fromIframe attribute of "true" becomes the boolean true and
      // sets the client fromIframe flag, while a missing attribute prints null and leaves the flag
      // as it was.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Each JSON object is turned into text and JS-encoded so it survives inside the
      // single-quoted argument of JSON.parse; the client then reads LOCALE, BUILD_NUMBER and
      // DIRECTION from the parsed objects.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled);
      // includeSDPStyle and includeSDPScripts receive the context path first and then values read
      // back from parent.sdp_user and parent.sdp_app, so both objects must be assigned before
      // these calls, as they are just above.
      out.write("';\n        includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
 // Marks the head block as written for the rest of this request.
 request.setAttribute("JS_CSS_LOADED","true"); 
    }
      // Defines two jQuery plugins only when jQuery is loaded. formToJSON turns a form into an
      // object and makes repeated names into arrays, so fields a=1 and a=2 give {a:["1","2"]}.
      // sortSelectBox removes the options with values -1 and empty, sorts the rest by lower-cased
      // text, puts back the empty-value option then the -1 option, appends the sorted ones after
      // them and selects the first option.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
      // The integration script is added only when the Assets module is enabled, the DC settings
      // are on and isAssetBuild returns false.
      if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
      }
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n\n\n");

  // Users without the ModifyRequests permission receive only the head written so far; the return
  // still runs the finally block, which releases the page context.
  if (!sdpAuthUtil.isUserPermitted(request, "ModifyRequests")) {
    return;
  }

      out.write("\n<title>");
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write("</title>\n<script language=\"JavaScript\" type=\"text/JavaScript\" src=\"/scripts/layerfader.js?");
      out.print(buildNum);
      // Client helpers. showLinkBox copies the hidden template 'wostolink@@@', strips every "@@@"
      // so the copy's ids lose the suffix, and opens it as a dialog once at least one childId box
      // is checked. linkReq reads the trimmed comment from the copy, refuses more than 250
      // characters, writes it into the template's own textarea, which sits inside LinkReqForm and
      // so is posted, then submits. emptySearchStr clears the search box before submitting a new
      // view.
      out.write("\"></script>\n<script language=\"JavaScript\" type=\"text/JavaScript\">\nfunction showLinkBox()\n{\nif( checkCheckboxSelection(document.getElementById('LinkReqForm'), 'childId', 'sdp.requests.listview.link.choose'))\n\t{\nvar html_src = $('wostolink@@@').innerHTML;\t// No I18N\n\thtml_src = html_src.replace(/@@@/g, '');\n        showDialog(html_src, \"position=absolute,top=100,left=100, title=\" + getMessageForKey(\"sdp.requests.viewrequest.linkrequests\"));// No I18N\n\t\n\t}\t\t\n}\nfunction linkReq(form)\n{\nvar comment=document.getElementById('linkRequestCommentid').value.trim();\nif (comment.length>250)\n{\nalert(getMessageForKey(\"sdp.requests.linkrequests.commentlengthalert\"));\nreturn false;\n}\nelse\n{\ndocument.getElementById('linkRequestCommentid@@@').value=comment;\nif( checkCheckboxSelection(document.getElementById('LinkReqForm'), 'childId', 'sdp.requests.listview.link.choose'))\n\t{\n\tform.submit();\n\t}\nreturn true;\n}\n}\n</script>\n<script language=\"JavaScript\" type=\"text/JavaScript\">\n// on select view change, empty the search text entry\nfunction emptySearchStr(form)\n{\n\tform.searchText.value = \"\";// No I18N\n\tform.submit();\n}\n</script>\n</head>\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onLoad=\"loadTip()\">\n");

    // Request parameters. parentId is the request being linked to and is carried in hidden fields
    // of both forms; viewType and searchText are carried too, so paging and the link post keep the
    // current filter.
    String woId = request.getParameter("parentId");
    String viewType = request.getParameter("viewType");
    String searchStr = request.getParameter("searchText");
    
    // One Properties object reused for every table row; each row clears it before filling, so keys
    // from an earlier row cannot reach the tooltip of a later one.
    java.util.Properties prop = new java.util.Properties();
    
      
    // With no viewType parameter the All_Pending_User view is used, and that value is then
    // preselected in the view list and passed on in the navigator URL and the link form.
    if(viewType == null)
        viewType = "All_Pending_User";

      // Hidden divs whose ids equal message keys; the same key strings are passed to
      // checkSearchText on the search button and to checkCheckboxSelection in the client helpers.
      out.write("\n<div id=\"sdp.requests.MergeReq.jsSearchErr\" class=\"hide\">");
      out.print(bnd.getString("sdp.requests.MergeReq.jsSearchErr"));
      out.write("</div>\n<div id=\"sdp.requests.listview.link.choose\" class=\"hide\">");
      out.print(bnd.getString("sdp.requests.listview.link.choose"));
      out.write("</div>\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"whitebgBorder\">\n  ");
      out.write("\n\n\n\n\n");
      out.write('\n');

// A StatusMessage left in the session is moved into the request and removed from the session, so
// it is shown on this page load and not on the next.
if(request.getSession().getAttribute("StatusMessage")!= null){
	request.setAttribute("StatusMessage",request.getSession().getAttribute("StatusMessage"));
	request.getSession().removeAttribute("StatusMessage");
}

SDResourceBundle oper_bnd = new SDResourceBundle(request);
// When ADDOPERATION is set, a status message found in the local cache is shown but left in the
// cache instead of being cleared.
String addOperation = (String)request.getAttribute("ADDOPERATION");

	// The shared fields are used under the page lock until the status output is written.
	synchronized (this) {
	// the flag is a servlet field, so it has to be reset for every request
	InDialog = false;
	// The StatusMessageInDialog attribute, when present, is cast to Boolean; true sends the
	// StatusMessage output to the parent window's status area instead of this page, and also
	// suppresses the first status block below.
	if((request.getAttribute("StatusMessageInDialog")!=null) && (request.getAttribute("StatusMessageInDialog")!="null"))
	{
		InDialog = ((Boolean)request.getAttribute("StatusMessageInDialog")).booleanValue();
	} 
	
    // First status source: a single message from request attributes or local cache entries named
    // after the four status kinds.
    String imageClass = "";
    String message = "";
    String msgboxType = "";
    // Scans the status kinds in array order and stops at the first one present, preferring the
    // request attribute over the cached value of the same kind. Example: with operation_failed="X"
    // as an attribute and an operation_info entry cached, index 0 has nothing, index 1 matches, so
    // message is X with failurebox and alert-redicon-no, and the cached info entry is left
    // untouched.
    for(int i =0; i < operation_status.length ; i++){
        Object operation_Attr =  request.getAttribute(operation_status[i]);
        Object operation_cache  = ServiceDeskUtil.getInstance().getFromLocalCache(operation_status[i],request);
        if(operation_Attr != null || operation_cache != null){
            imageClass = status_class[i];
            msgboxType = status_msgbox_Type[i];
        }
        if(operation_Attr != null) {
            message = operation_Attr.toString();
            break;
        }
        else if(operation_cache != null) {
            message = operation_cache.toString();
            if(addOperation == null){
                // A cached message is shown once and then removed, unless ADDOPERATION is set.
                ServiceDeskUtil.getInstance().clearFromLocalCache(operation_status[i],request);
            }
	       	break;
        }
    }

// Drawn inline only when a message was found and dialog mode is off; in dialog mode this source
// shows nothing.
if(!message.equals("") && !InDialog)
{ 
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

// Second status source: the StatusMessage attribute, either an ArrayList of StatusMessageForm or a
// single form; any other type produces no output.
Object statusMSG= request.getAttribute("StatusMessage");
MessageString = "";
String status_message = "";
operationTypes = new ArrayList();
if(statusMSG != null && statusMSG instanceof ArrayList ){
    ArrayList statusList = (ArrayList)statusMSG;
	// Each form gets its own table. "<br>" is added to MessageString before every form except the
	// first and before constructStatusDIV appends that form's text, so forms A, B and C give
	// "A<br>B<br>C".
	for(int statusIndex=0; statusIndex<statusList.size(); statusIndex++ ){
        if(statusIndex > 0){
            MessageString += "<br>";
        }
        status_message += constructStatusDIV((StatusMessageForm) statusList.get(statusIndex),oper_bnd);
    }
	System.out.println("stmsg::"+status_message);
 }
	else if(statusMSG != null && statusMSG instanceof StatusMessageForm)
	{
        status_message += constructStatusDIV((StatusMessageForm)statusMSG,oper_bnd);
	}

    // Replaces the last form's index with one code chosen over all collected types; that code
    // drives the auto-hide and, in dialog mode, the CSS classes.
    status_type = MessageUtil.getInstance().getStatusTypeCodeBasedOnPriority(operationTypes);


// Output only when at least one form was turned into HTML.
if(!"".equals(status_message)){ 
      out.write("\t\n\t\t<script>\t\n\t\t\tvar timeout = 5000; \t\n\t\t\t");
 // The client timeout starts at 5000 milliseconds; any code other than 0 sets it to null, so such
 // messages stay until the user closes them.
 if(status_type != 0){ 
      out.write("\t\n\t\t\t\t\ttimeout = null;\t");
} 
      out.write("\n\t\t</script>\t\t");
// Inline mode prints the tables inside the operation_status div that the close links in each table
// refer to.
if(!InDialog){ 
      out.write("\n\t<tr>\n\t\t<td align='center' width='100%' colspan='3'>\n\t\t\t<div id='operation_status'>\n\t\t\t\t");
      out.print(status_message);
      // When the timeout is kept, the div gets the hide class after five seconds.
      out.write("\n\t\t\t\t<br>\n      \t\t</div>\n      \t\t<script>\n\t\t\t\tif( timeout != null ){\n\t\t\t\t\tsetTimeout( \"jQuery('#operation_status').addClass('hide')\", timeout );\n\t\t\t\t}\n      \t\t</script>\t\n\t\t</td>\n\t</tr>\n");
}else{ 
      // Dialog mode: the parent window first measures the JS-encoded plain text, then shows it
      // with the icon and box classes picked by status_type, the measured width and the timeout.
      out.write("\n\t\t\t<script>\n\t\t\t\tvar wd = parent.getContentWidth(\"");
      out.print(XSSEncoder.getInstance().encodeJS(MessageString));
      out.write("\");\n\t\t\t\tparent.showOperationalStatus(\"");
      out.print(XSSEncoder.getInstance().encodeJS(MessageString));
      out.write("\",'");
      out.print(status_class[status_type]);
      out.write("',null,'");
      out.print(status_msgbox_Type[status_type]);
      out.write("',wd, timeout);//NO OUTPUTENCODING\n\t\t\t\t\t\t\n\t\t\t\t\t\n\t\t\t</script>\n\t\t\t");
} }
}
      out.write('\n');
      out.write('\n');
      out.write('\n');
 
    // After a successful link, meaning an Operation attribute equal to success ignoring case, the
    // page recounts the parent's linked requests and rewrites the opener window's
    // LinkedRequestsCount_PH element into a link showing that count, then makes it visible.
    // parentId must parse as a long here, and the script expects this page to have been opened
    // from another window.
    String operation = (String)request.getAttribute("Operation");    
	if(operation != null) {
		if(operation.equalsIgnoreCase("success")) //No I18N
		{ 
            int count = WorkOrderUtil.getInstance().getLinkedRequestCount(new Long(woId));
      out.write("\n\t<script language=\"JavaScript\" type=\"text/JavaScript\">\n\t\tvar resetValue = '<span class=\"dd-child-ui1\"><span class=\"dd-child-sub\"><a href=\"javascript:void(0)\" onClick=\"showURLInDialog(\\'/RemoveRequestLink.do?parentId=");
      // The id is printed through a parsed Long, so only its numeric form goes into the script
      // string; the same link opens the remove-link dialog with fromParent=true.
      out.print(new Long(woId));
      out.write("&fromParent=true\\',\\' position=relative, top=50, left=400, title=\\' + getMessageForKey(\\'sdp.requests.view.linkedfrom.linked\\'))\" title=\"");
      out.print(bnd.getString("sdp.requests.view.linkedfrom.tooltip"));
      out.write("  ");
      out.print(bnd.getString("sdp.requests.view.linkedfrom.clicktoview"));
      out.write("\">");
      out.print(bnd.getString("sdp.requests.view.linkedfrom.linked"));
      out.write("&nbsp;(");
      // Count example: three linked requests render as the linked label followed by "(3)".
      out.print(count);
      out.write(")&nbsp;</a></span></span>'\n\t\ttop.window.opener.document.getElementById(\"LinkedRequestsCount_PH\").innerHTML = resetValue;\n\t\ttop.window.opener.document.getElementById(\"LinkedRequestsCount_PH\").className = 'show';\n\t</script>\n");
} }
      out.write("\n  <tr> \n    <td valign=\"middle\" class=\"tableHead\">");
      out.print(bnd.getString("sdp.requests.viewrequest.linkrequest"));
      out.write(" - ");
      out.print(bnd.getString("sdp.requests.common.requestid"));
      out.write(" : ");
      // The heading shows the raw parentId, HTML-encoded.
      out.print(xssEncoder.encodeHTML(woId));
      out.write("</td>\n  </tr>\n  <tr> \n    <td valign=\"top\"> <table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\">\n        <tr> \n          <td valign=\"top\" class=\"filter\">\n          \n          <table border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n          ");
      //  html:form
      org.apache.struts.taglib.html.FormTag _jspx_th_html_005fform_005f0 = (org.apache.struts.taglib.html.FormTag) _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.get(org.apache.struts.taglib.html.FormTag.class);
      // Search form posting to /LinkRequest. Every custom tag in this method follows one sequence:
      // get a handler from its pool, set page context, parent and attributes, call doStartTag,
      // repeat the body while doAfterBody returns EVAL_BODY_AGAIN, then call doEndTag; a SKIP_PAGE
      // result returns the handler to its pool and ends the method, and the normal path returns it
      // too.
      _jspx_th_html_005fform_005f0.setPageContext(_jspx_page_context);
      _jspx_th_html_005fform_005f0.setParent(null);
      _jspx_th_html_005fform_005f0.setAction("/LinkRequest");
      int _jspx_eval_html_005fform_005f0 = _jspx_th_html_005fform_005f0.doStartTag();
      if (_jspx_eval_html_005fform_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n              <tr> \n                <td width=\"10\" valign=\"middle\" > <img src=\"/images/spacer.gif\" class=\"filterstart\" width=\"5\" height=\"14\" hspace=\"3\" vspace=\"0\"> \n                </td>\n                <td nowrap=\"nowrap\" >");
          out.print(bnd.getString("sdp.requests.MergeReq.searchHead"));
          out.write("</td>\n                \n                <td valign=\"middle\" nowrap=\"nowrap\" > \n                \n                ");
          // The helper draws the searchText field; a true result means SKIP_PAGE and the page
          // stops here.
          if (_jspx_meth_html_005ftext_005f0(_jspx_th_html_005fform_005f0, _jspx_page_context))
            return;
          out.write("\n                ");
          //  html:hidden
          org.apache.struts.taglib.html.HiddenTag _jspx_th_html_005fhidden_005f0 = (org.apache.struts.taglib.html.HiddenTag) _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.get(org.apache.struts.taglib.html.HiddenTag.class);
          _jspx_th_html_005fhidden_005f0.setPageContext(_jspx_page_context);
          _jspx_th_html_005fhidden_005f0.setParent(_jspx_th_html_005fform_005f0);
          _jspx_th_html_005fhidden_005f0.setProperty("parentId");
          // The parent id travels in the search form so the search result stays tied to the same
          // parent request.
          _jspx_th_html_005fhidden_005f0.setValue(woId);
          int _jspx_eval_html_005fhidden_005f0 = _jspx_th_html_005fhidden_005f0.doStartTag();
          if (_jspx_th_html_005fhidden_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_005fhidden_005f0);
            return;
          }
          _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_005fhidden_005f0);
          out.write("<!-- NO OUTPUTENCODING -->\n                </td>\n                <td>\n\t\t\t\t\n                ");
          //  html:submit
          org.apache.struts.taglib.html.SubmitTag _jspx_th_html_005fsubmit_005f0 = (org.apache.struts.taglib.html.SubmitTag) _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitle_005fstyleClass_005fproperty_005fonclick.get(org.apache.struts.taglib.html.SubmitTag.class);
          _jspx_th_html_005fsubmit_005f0.setPageContext(_jspx_page_context);
          _jspx_th_html_005fsubmit_005f0.setParent(_jspx_th_html_005fform_005f0);
          _jspx_th_html_005fsubmit_005f0.setProperty("search");
          _jspx_th_html_005fsubmit_005f0.setStyleClass("formStylebutton");
          // The client check receives the searchText field and the key of the hidden search error
          // div written earlier.
          _jspx_th_html_005fsubmit_005f0.setOnclick("return checkSearchText(this.form.searchText, 'sdp.requests.MergeReq.jsSearchErr')");
          _jspx_th_html_005fsubmit_005f0.setTitle(bnd.getString("sdp.requests.MergeReq.searchTitle"));
          int _jspx_eval_html_005fsubmit_005f0 = _jspx_th_html_005fsubmit_005f0.doStartTag();
          if (_jspx_eval_html_005fsubmit_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            // A start result other than 1, EVAL_BODY_INCLUDE, asks for a buffered body: pushBody
            // swaps out for a BodyContent handed to the tag, and popBody after the loop restores
            // the outer writer. Every body tag in this page handles it the same way.
            if (_jspx_eval_html_005fsubmit_005f0 != 1) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_005fsubmit_005f0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_html_005fsubmit_005f0.doInitBody();
            }
            do {
              // The button label is the only body text and is looked up once per body pass.
              out.print(bnd.getString("sdp.requests.MergeReq.search"));
              int evalDoAfterBody = _jspx_th_html_005fsubmit_005f0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_005fsubmit_005f0 != 1) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_005fsubmit_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitle_005fstyleClass_005fproperty_005fonclick.reuse(_jspx_th_html_005fsubmit_005f0);
            return;
          }
          _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitle_005fstyleClass_005fproperty_005fonclick.reuse(_jspx_th_html_005fsubmit_005f0);
          out.write("\n\t\t\t\t\t");
          out.write("\n\t\t\t\t\t<input type='text' name='DummyColumn' class='hide'/>\n\t\t\t\t\t</td>\n\n                <td><img src=\"/images/spacer.gif\" class=\"separator\" width=\"8\" height=\"20\" hspace=\"5\"></td>\n                <td nowrap=\"nowrap\" class=\"fontBlackBold\">");
          out.print(bnd.getString("sdp.common.show"));
          out.write("</td>\n                <td valign=\"middle\" nowrap=\"nowrap\" > \n                \n                ");
          //  html:select
          org.apache.struts.taglib.html.SelectTag _jspx_th_html_005fselect_005f0 = (org.apache.struts.taglib.html.SelectTag) _005fjspx_005ftagPool_005fhtml_005fselect_0026_005fvalue_005fstyleClass_005fproperty_005fonchange.get(org.apache.struts.taglib.html.SelectTag.class);
          _jspx_th_html_005fselect_005f0.setPageContext(_jspx_page_context);
          _jspx_th_html_005fselect_005f0.setParent(_jspx_th_html_005fform_005f0);
          _jspx_th_html_005fselect_005f0.setProperty("viewType");
          // The current view is preselected; changing it clears the search text and submits, so a
          // new view starts without the old search.
          _jspx_th_html_005fselect_005f0.setValue(viewType);
          _jspx_th_html_005fselect_005f0.setStyleClass("mlselect");
          _jspx_th_html_005fselect_005f0.setOnchange("emptySearchStr(this.form)");
          int _jspx_eval_html_005fselect_005f0 = _jspx_th_html_005fselect_005f0.doStartTag();
          if (_jspx_eval_html_005fselect_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_005fselect_005f0 != 1) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_005fselect_005f0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_html_005fselect_005f0.doInitBody();
            }
            do {
              out.write("<!-- NO OUTPUTENCODING -->\n                ");
 // ViewList must be set by the caller as a LinkedHashMap, which keeps its insertion order for the
 // options; each key becomes an option value and each value is a bundle key for the label. A
 // missing attribute makes the entrySet call throw.
 java.util.LinkedHashMap viewList = (java.util.LinkedHashMap)request.getAttribute("ViewList"); 
                java.util.Set optionsSet = viewList.entrySet();
                java.util.Iterator iterator = optionsSet.iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    String viewN = (String)entry.getKey();
                    String viewDisp = (String)entry.getValue();
              out.write("\n\t\t\t\t\t\t\t");
              //  html:option
              org.apache.struts.taglib.html.OptionTag _jspx_th_html_005foption_005f0 = (org.apache.struts.taglib.html.OptionTag) _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue.get(org.apache.struts.taglib.html.OptionTag.class);
              _jspx_th_html_005foption_005f0.setPageContext(_jspx_page_context);
              _jspx_th_html_005foption_005f0.setParent(_jspx_th_html_005fselect_005f0);
              // Struts marks the option selected when its value matches the enclosing select's
              // value, here the current viewType.
              _jspx_th_html_005foption_005f0.setValue(viewN);
              int _jspx_eval_html_005foption_005f0 = _jspx_th_html_005foption_005f0.doStartTag();
              if (_jspx_eval_html_005foption_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                if (_jspx_eval_html_005foption_005f0 != 1) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_html_005foption_005f0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                  _jspx_th_html_005foption_005f0.doInitBody();
                }
                do {
                  out.print(bnd.getString(viewDisp));
                  int evalDoAfterBody = _jspx_th_html_005foption_005f0.doAfterBody();
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_html_005foption_005f0 != 1) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_html_005foption_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue.reuse(_jspx_th_html_005foption_005f0);
                return;
              }
              _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue.reuse(_jspx_th_html_005foption_005f0);
              out.write(" <!-- NO OUTPUTENCODING -->\n\t\t");
 
				}
            
              out.write("\n                ");
              int evalDoAfterBody = _jspx_th_html_005fselect_005f0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_005fselect_005f0 != 1) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_005fselect_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fhtml_005fselect_0026_005fvalue_005fstyleClass_005fproperty_005fonchange.reuse(_jspx_th_html_005fselect_005f0);
            return;
          }
          _005fjspx_005ftagPool_005fhtml_005fselect_0026_005fvalue_005fstyleClass_005fproperty_005fonchange.reuse(_jspx_th_html_005fselect_005f0);
          out.write("\n\t\t\t\t\n\t\t\t\n\t\t\t\t</td>\n              </tr>\n              ");
          int evalDoAfterBody = _jspx_th_html_005fform_005f0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_html_005fform_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.reuse(_jspx_th_html_005fform_005f0);
        return;
      }
      _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.reuse(_jspx_th_html_005fform_005f0);
      out.write("\n            </table>\n            \n            </td>\n        </tr>\n        <tr> \n          <td valign=\"top\"><div class=\"linkrequover\">\n              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                \n                <tr> \n                  <td height=\"30\" valign=\"middle\" background=\"/images/wo_view_bg.gif\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                      <tr valign=\"middle\"> \n                        <td width=\"5%\" class=\"fontBlackBold pleft5\" nowrap=\"nowrap\">\n                        ");
      // The ViewTitle attribute is HTML-encoded as the list caption.
      out.print(xssEncoder.encodeHTML((String)request.getAttribute("ViewTitle")));
      out.write("  \n                        </td>\n                        <td width=\"54%\" class=\"alignright\"><table border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n                            <tr align=\"center\"> \n                              <td valign=\"middle\" nowrap=\"nowrap\" >\n                              ");
      //  table:table
      com.adventnet.webclient.components.table.TableModelTag _jspx_th_table_005ftable_005f0 = (com.adventnet.webclient.components.table.TableModelTag) _005fjspx_005ftagPool_005ftable_005ftable_0026_005fdataSource.get(com.adventnet.webclient.components.table.TableModelTag.class);
      _jspx_th_table_005ftable_005f0.setPageContext(_jspx_page_context);
      _jspx_th_table_005ftable_005f0.setParent(null);
      // The table tag reads its rows from the MergeModel data source and exposes paging values
      // such as RECORDS_COUNT in page scope; they are read right after the start tag and again
      // after each body pass.
      _jspx_th_table_005ftable_005f0.setDataSource("MergeModel");
      int _jspx_eval_table_005ftable_005f0 = _jspx_th_table_005ftable_005f0.doStartTag();
      if (_jspx_eval_table_005ftable_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        Long RECORDS_COUNT = null;
        Long START_INDEX = null;
        Long END_INDEX = null;
        Integer COLUMN_COUNT = null;
        Integer ROW_COUNT = null;
        String USER_VAR = null;
        String ORIGINAL_VAR = null;
        if (_jspx_eval_table_005ftable_005f0 != 1) {
          out = _jspx_page_context.pushBody();
          _jspx_th_table_005ftable_005f0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_table_005ftable_005f0.doInitBody();
        }
        // RECORDS_COUNT feeds both the navigator and the empty-list test further down; START_INDEX
        // and END_INDEX become the navigator's range.
        RECORDS_COUNT = (java.lang.Long) _jspx_page_context.findAttribute("RECORDS_COUNT");
        START_INDEX = (java.lang.Long) _jspx_page_context.findAttribute("START_INDEX");
        END_INDEX = (java.lang.Long) _jspx_page_context.findAttribute("END_INDEX");
        COLUMN_COUNT = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_COUNT");
        ROW_COUNT = (java.lang.Integer) _jspx_page_context.findAttribute("ROW_COUNT");
        USER_VAR = (java.lang.String) _jspx_page_context.findAttribute("USER_VAR");
        ORIGINAL_VAR = (java.lang.String) _jspx_page_context.findAttribute("ORIGINAL_VAR");
        do {
          out.write("\n\t\t\t\t\t\t\t\t");
 // Navigator return URL with URL-encoded parentId and viewType; searchText is added only when
 // non-empty. Example: parentId 12, view All_Pending_User and no search give
 // /LinkRequest.do?parentId=12&viewType=All_Pending_User.
 String forwardToStr = "/LinkRequest.do?parentId="+xssEncoder.encodeURL(woId)+"&viewType="+xssEncoder.encodeURL(viewType);
                                    if ((searchStr != null) && (!"".equals(searchStr))) { forwardToStr = forwardToStr+"&searchText="+xssEncoder.encodeURL(searchStr); } 
              out.write("\n\t\t\t\t\t\t\t\t");
              //  component:Record
              com.adventnet.webclient.components.increments.RecordsNavigationTag _jspx_th_component_005fRecord_005f0 = (com.adventnet.webclient.components.increments.RecordsNavigationTag) _005fjspx_005ftagPool_005fcomponent_005fRecord_0026_005ftotalRecords_005ftoIndex_005foptionsList_005ffromIndex_005fforwardTo.get(com.adventnet.webclient.components.increments.RecordsNavigationTag.class);
              _jspx_th_component_005fRecord_005f0.setPageContext(_jspx_page_context);
              _jspx_th_component_005fRecord_005f0.setParent(_jspx_th_table_005ftable_005f0);
              // The paging tag gets the counts read from the table tag and the return URL; the
              // total, range, options, first and last flags and return URL it exposes are read
              // from page scope just below.
              _jspx_th_component_005fRecord_005f0.setTotalRecords(RECORDS_COUNT);
              _jspx_th_component_005fRecord_005f0.setFromIndex(START_INDEX);
              _jspx_th_component_005fRecord_005f0.setToIndex(END_INDEX);
              _jspx_th_component_005fRecord_005f0.setOptionsList("optionsList");
              _jspx_th_component_005fRecord_005f0.setForwardTo(forwardToStr);
              int _jspx_eval_component_005fRecord_005f0 = _jspx_th_component_005fRecord_005f0.doStartTag();
              if (_jspx_eval_component_005fRecord_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                String TOTAL_RECORDS = null;
                String FROM_INDEX = null;
                String TO_INDEX = null;
                java.util.List OPTIONS_LIST = null;
                Boolean IS_FIRST = null;
                Boolean IS_LAST = null;
                String FORWARD_TO = null;
                TOTAL_RECORDS = (java.lang.String) _jspx_page_context.findAttribute("TOTAL_RECORDS");
                FROM_INDEX = (java.lang.String) _jspx_page_context.findAttribute("FROM_INDEX");
                TO_INDEX = (java.lang.String) _jspx_page_context.findAttribute("TO_INDEX");
                OPTIONS_LIST = (java.util.List) _jspx_page_context.findAttribute("OPTIONS_LIST");
                IS_FIRST = (java.lang.Boolean) _jspx_page_context.findAttribute("IS_FIRST");
                IS_LAST = (java.lang.Boolean) _jspx_page_context.findAttribute("IS_LAST");
                FORWARD_TO = (java.lang.String) _jspx_page_context.findAttribute("FORWARD_TO");
                do {
                  out.write("\n\t\t                                ");
                  // submitForm falls back to the recordIncrements form and sets OnSelect when a
                  // value is given; the page-size select passes "true".
                  out.write("\n\n\n<script>\nfunction submitForm(form,selectValue)\n{\nif(form==null){ form=document.recordIncrements;}\nif(selectValue!=undefined)\n  form.OnSelect.value = selectValue;\n  form.submit();\n}\n</script>\n<script language='javascript' src='scripts/navigationEntryValidator.js'></script>\n<script language='javascript' src='scripts/validation.js'></script>\n\n<table border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\n    <tr align=\"center\">\n");


// The navigator action ends in .do when a userType request attribute exists and in .sd otherwise.
String navigatorString = "NavigateByAdminRecords.do";

if(request.getAttribute("userType") == null){
navigatorString = "NavigateByAdminRecords.sd";
}
  // With no records the range label starts at 0 instead of the value supplied.
  if(("0").equals(TOTAL_RECORDS)){
	  FROM_INDEX = "0";
	  }
   // Form target from the _TARGET attribute, _self when absent, encoded for the attribute context
   // it is printed into.
   String loadTarget = (String)request.getAttribute("_TARGET");
    if(loadTarget == null) {
      loadTarget = "_self";
    }

      out.write("\n\n<td>\n  <form name='recordIncrements' action='");
      out.print(navigatorString);
      out.write("' method='get' target='");
      out.print(XSSEncoder.getInstance().encodeHTMLAttribute(loadTarget));
      out.write("'>\n    <table width='100%'>\n      <tr>\n        <td valign=\"middle\" nowrap=\"nowrap\" class=\"fontBlack\">");
      // Range label; for example FROM 26, TO 50 and TOTAL 80 give "26-50 of 80".
      out.print(FROM_INDEX);
      out.write('-');
      out.print(TO_INDEX);
      out.write("&nbsp;");
      out.print(bnd.getString("sdp.common.navigation.of"));
      out.write("&nbsp;");
      out.print(TOTAL_RECORDS);
      out.write(" </td>  <!--NO OUTPUTENCODING-->\n        <td valign=\"middle\" nowrap=\"nowrap\" class=\"fontBlack\">|</td>\n        ");

        // TOTAL_RECORDS is parsed as an integer; zero shows the first and previous buttons as
        // disabled images without consulting IS_FIRST, while the next and last buttons below
        // depend on IS_LAST alone.
        if((new Integer(TOTAL_RECORDS)).intValue() == 0){
	
      out.write("\n          <td valign=\"middle\">\n            <img name='first' align='middle' src=\"/images/spacer.gif\" class=\"pagenav-first-off\" title=\"");
      out.print(bnd.getString("sdp.common.first"));
      out.write("\" alt=\"");
      out.print(bnd.getString("sdp.common.navigation.firstpage"));
      out.write("\" border=\"0\"></td>\n          <td><img name='previous' src=\"/images/spacer.gif\" class=\"pagenav-previous-off\" title=\"");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("\" alt=\"");
      out.print(bnd.getString("sdp.common.navigation.back"));
      out.write("\" border=\"0\" align='middle'></td>\n        ");
} else {
        
      out.write("\n        ");
      //  c:choose
      org.apache.taglibs.standard.tag.common.core.ChooseTag _jspx_th_c_005fchoose_005f0 = (org.apache.taglibs.standard.tag.common.core.ChooseTag) _005fjspx_005ftagPool_005fc_005fchoose.get(org.apache.taglibs.standard.tag.common.core.ChooseTag.class);
      // IS_FIRST true shows disabled images; otherwise image inputs named first and previous are
      // shown, and clicking one submits the navigator form.
      _jspx_th_c_005fchoose_005f0.setPageContext(_jspx_page_context);
      _jspx_th_c_005fchoose_005f0.setParent(_jspx_th_component_005fRecord_005f0);
      int _jspx_eval_c_005fchoose_005f0 = _jspx_th_c_005fchoose_005f0.doStartTag();
      if (_jspx_eval_c_005fchoose_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n          ");
          //  c:when
          org.apache.taglibs.standard.tag.rt.core.WhenTag _jspx_th_c_005fwhen_005f0 = (org.apache.taglibs.standard.tag.rt.core.WhenTag) _005fjspx_005ftagPool_005fc_005fwhen_0026_005ftest.get(org.apache.taglibs.standard.tag.rt.core.WhenTag.class);
          _jspx_th_c_005fwhen_005f0.setPageContext(_jspx_page_context);
          _jspx_th_c_005fwhen_005f0.setParent(_jspx_th_c_005fchoose_005f0);
          // The EL value is coerced to Boolean, so a missing IS_FIRST evaluates to false and takes
          // the otherwise branch.
          _jspx_th_c_005fwhen_005f0.setTest((Boolean) org.apache.jasper.runtime.PageContextImpl.proprietaryEvaluate("${IS_FIRST}", java.lang.Boolean.class, (PageContext)_jspx_page_context, null, false));
          int _jspx_eval_c_005fwhen_005f0 = _jspx_th_c_005fwhen_005f0.doStartTag();
          if (_jspx_eval_c_005fwhen_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            do {
              out.write("\n            <td valign=\"middle\">\n              <img name='first' align='middle' src=\"/images/spacer.gif\" class=\"pagenav-first-off\" title=\"");
              out.print(bnd.getString("sdp.common.first"));
              out.write("\" alt=\"");
              out.print(bnd.getString("sdp.common.navigation.firstpage"));
              out.write("\" border=\"0\"></td>\n            <td><img name='previous' src=\"/images/spacer.gif\" class=\"pagenav-previous-off\" title=\"");
              out.print(bnd.getString("sdp.common.previous"));
              out.write("\" alt=\"");
              out.print(bnd.getString("sdp.common.navigation.back"));
              out.write("\" border=\"0\" align='middle'></td>\n          ");
              int evalDoAfterBody = _jspx_th_c_005fwhen_005f0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_c_005fwhen_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fwhen_0026_005ftest.reuse(_jspx_th_c_005fwhen_005f0);
            return;
          }
          _005fjspx_005ftagPool_005fc_005fwhen_0026_005ftest.reuse(_jspx_th_c_005fwhen_005f0);
          out.write("\n          ");
          //  c:otherwise
          org.apache.taglibs.standard.tag.common.core.OtherwiseTag _jspx_th_c_005fotherwise_005f0 = (org.apache.taglibs.standard.tag.common.core.OtherwiseTag) _005fjspx_005ftagPool_005fc_005fotherwise.get(org.apache.taglibs.standard.tag.common.core.OtherwiseTag.class);
          _jspx_th_c_005fotherwise_005f0.setPageContext(_jspx_page_context);
          _jspx_th_c_005fotherwise_005f0.setParent(_jspx_th_c_005fchoose_005f0);
          int _jspx_eval_c_005fotherwise_005f0 = _jspx_th_c_005fotherwise_005f0.doStartTag();
          if (_jspx_eval_c_005fotherwise_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            do {
              out.write(" <!-- SD-47305 - Navigation Button under Manage Customview is Missing in Chrome browser and button style varies in FF,IE -->\n            <td valign=\"middle\"><input type='image' title=\"");
              out.print(bnd.getString("sdp.common.first"));
              out.write("\" alt=\"");
              out.print(bnd.getString("sdp.common.navigation.firstpage"));
              out.write("\" name='first' class='pagenav-first' src='images/spacer.gif' align='middle'></td>\n            <td><input type='image' title=\"");
              out.print(bnd.getString("sdp.common.previous"));
              out.write("\" alt=\"");
              out.print(bnd.getString("sdp.common.navigation.back"));
              out.write("\" name='previous' class='pagenav-previous' src='images/spacer.gif' align='middle' ></td>\n          ");
              int evalDoAfterBody = _jspx_th_c_005fotherwise_005f0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_c_005fotherwise_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fotherwise.reuse(_jspx_th_c_005fotherwise_005f0);
            return;
          }
          _005fjspx_005ftagPool_005fc_005fotherwise.reuse(_jspx_th_c_005fotherwise_005f0);
          out.write("\n        ");
          int evalDoAfterBody = _jspx_th_c_005fchoose_005f0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_c_005fchoose_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fc_005fchoose.reuse(_jspx_th_c_005fchoose_005f0);
        return;
      }
      _005fjspx_005ftagPool_005fc_005fchoose.reuse(_jspx_th_c_005fchoose_005f0);
      out.write("\n        ");
}
      out.write("\n        ");
      //  c:choose
      org.apache.taglibs.standard.tag.common.core.ChooseTag _jspx_th_c_005fchoose_005f1 = (org.apache.taglibs.standard.tag.common.core.ChooseTag) _005fjspx_005ftagPool_005fc_005fchoose.get(org.apache.taglibs.standard.tag.common.core.ChooseTag.class);
      // Same pattern for the next and last buttons, driven by IS_LAST.
      _jspx_th_c_005fchoose_005f1.setPageContext(_jspx_page_context);
      _jspx_th_c_005fchoose_005f1.setParent(_jspx_th_component_005fRecord_005f0);
      int _jspx_eval_c_005fchoose_005f1 = _jspx_th_c_005fchoose_005f1.doStartTag();
      if (_jspx_eval_c_005fchoose_005f1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n          ");
          //  c:when
          org.apache.taglibs.standard.tag.rt.core.WhenTag _jspx_th_c_005fwhen_005f1 = (org.apache.taglibs.standard.tag.rt.core.WhenTag) _005fjspx_005ftagPool_005fc_005fwhen_0026_005ftest.get(org.apache.taglibs.standard.tag.rt.core.WhenTag.class);
          _jspx_th_c_005fwhen_005f1.setPageContext(_jspx_page_context);
          _jspx_th_c_005fwhen_005f1.setParent(_jspx_th_c_005fchoose_005f1);
          // A missing IS_LAST coerces to false, which gives active next and last inputs.
          _jspx_th_c_005fwhen_005f1.setTest((Boolean) org.apache.jasper.runtime.PageContextImpl.proprietaryEvaluate("${IS_LAST}", java.lang.Boolean.class, (PageContext)_jspx_page_context, null, false));
          int _jspx_eval_c_005fwhen_005f1 = _jspx_th_c_005fwhen_005f1.doStartTag();
          if (_jspx_eval_c_005fwhen_005f1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            do {
              out.write("\n            <td><img name='next' src=\"/images/spacer.gif\" class=\"pagenav-next-off\" title=\"");
              out.print(bnd.getString("sdp.common.next"));
              out.write("\" alt=\"");
              out.print(bnd.getString("sdp.common.navigation.forward"));
              out.write("\" width=\"24\" height=\"18\" border=\"0\" align='middle'></td>\n            <td valign=\"middle\" class=\"alignRight\"><img name='last' src=\"/images/spacer.gif\" class=\"pagenav-lastpage-off\" title=\"");
              out.print(bnd.getString("sdp.common.last"));
              out.write("\" alt=\"");
              out.print(bnd.getString("sdp.common.navigation.lastpage"));
              out.write("\" width=\"24\" height=\"18\" border=\"0\" align='middle'></td>\n          ");
              int evalDoAfterBody = _jspx_th_c_005fwhen_005f1.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_c_005fwhen_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fwhen_0026_005ftest.reuse(_jspx_th_c_005fwhen_005f1);
            return;
          }
          _005fjspx_005ftagPool_005fc_005fwhen_0026_005ftest.reuse(_jspx_th_c_005fwhen_005f1);
          out.write("\n          ");
          //  c:otherwise
          org.apache.taglibs.standard.tag.common.core.OtherwiseTag _jspx_th_c_005fotherwise_005f1 = (org.apache.taglibs.standard.tag.common.core.OtherwiseTag) _005fjspx_005ftagPool_005fc_005fotherwise.get(org.apache.taglibs.standard.tag.common.core.OtherwiseTag.class);
          _jspx_th_c_005fotherwise_005f1.setPageContext(_jspx_page_context);
          _jspx_th_c_005fotherwise_005f1.setParent(_jspx_th_c_005fchoose_005f1);
          int _jspx_eval_c_005fotherwise_005f1 = _jspx_th_c_005fotherwise_005f1.doStartTag();
          if (_jspx_eval_c_005fotherwise_005f1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            do {
              out.write(" <!-- SD-47305 - Navigation Button under Manage Customview is Missing in Chrome browser and button style varies in FF,IE -->\n            <td><input type=\"image\" title=\"");
              out.print(bnd.getString("sdp.common.next"));
              out.write("\" alt=\"");
              out.print(bnd.getString("sdp.common.navigation.nextpage"));
              out.write("\" name='next' class='pagenav-next' src='images/spacer.gif' align='middle'></td>\n            <td class=\"alignRight\" valign=\"middle\"><input type=\"image\" title=\"");
              out.print(bnd.getString("sdp.common.last"));
              out.write("\" alt=\"");
              out.print(bnd.getString("sdp.common.navigation.lastpage"));
              out.write("\" name='last' class='pagenav-lastpage' src='images/spacer.gif' align='middle' ></td>\n          ");
              int evalDoAfterBody = _jspx_th_c_005fotherwise_005f1.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_c_005fotherwise_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fotherwise.reuse(_jspx_th_c_005fotherwise_005f1);
            return;
          }
          _005fjspx_005ftagPool_005fc_005fotherwise.reuse(_jspx_th_c_005fotherwise_005f1);
          out.write("\n        ");
          int evalDoAfterBody = _jspx_th_c_005fchoose_005f1.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_c_005fchoose_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fc_005fchoose.reuse(_jspx_th_c_005fchoose_005f1);
        return;
      }
      _005fjspx_005ftagPool_005fc_005fchoose.reuse(_jspx_th_c_005fchoose_005f1);
      out.write("\n        <td valign=\"middle\" nowrap=\"nowrap\" class=\"fontBlack\">|</td>\n        <td valign=\"middle\" nowrap=\"nowrap\" class=\"fontBlack\">");
      out.print(bnd.getString("sdp.common.navigation.show"));
      out.write(" </td>\n        <td valign=\"middle\" nowrap=\"nowrap\" class=\"fontBlack alignRight\">\n          <div>\n            <input type='hidden' name='OnSelect' value='false'/>\n            <select class=\"formStyle\" name=\"currentOption\" onchange='return submitForm(this.form,\"true\")'>\n              ");
      // Page-size options come from the forEach helper; a true result means SKIP_PAGE.
      if (_jspx_meth_c_005fforEach_005f0(_jspx_th_component_005fRecord_005f0, _jspx_page_context))
        return;
      out.write("\n            </select>\n          </div>\n        </td>\n        <td valign=\"middle\" nowrap=\"nowrap\" class=\"fontBlack\">");
      out.print(bnd.getString("sdp.common.navigation.perpage"));
      // Hidden fields send the total, the return URL from FORWARD_TO and the current range with
      // the navigator form.
      out.write("</td>\n        <input type=\"hidden\" name=\"totalRecords\" value=\"");
      out.print(TOTAL_RECORDS);
      out.write("\"> <!--NO OUTPUTENCODING-->\n        <input type=\"hidden\" name=\"fileName\" value='");
      out.print(FORWARD_TO);
      out.write("'> <!--NO OUTPUTENCODING-->\n        <input name=\"fromIndex\" type=\"hidden\" value=\"");
      out.print(FROM_INDEX);
      out.write("\">  <!--NO OUTPUTENCODING-->\n        <input name=\"toIndex\" type=\"hidden\" value=\"");
      out.print(TO_INDEX);
      out.write("\"> <!--NO OUTPUTENCODING-->\n      </tr>\n    </table>\n  </form>\n</td>\n</tr>\n</table>\n");
      out.write("\n\t\t                        ");
                  // The paging values are read again after each body pass so a repeated body sees
                  // the values current at that point.
                  int evalDoAfterBody = _jspx_th_component_005fRecord_005f0.doAfterBody();
                  TOTAL_RECORDS = (java.lang.String) _jspx_page_context.findAttribute("TOTAL_RECORDS");
                  FROM_INDEX = (java.lang.String) _jspx_page_context.findAttribute("FROM_INDEX");
                  TO_INDEX = (java.lang.String) _jspx_page_context.findAttribute("TO_INDEX");
                  OPTIONS_LIST = (java.util.List) _jspx_page_context.findAttribute("OPTIONS_LIST");
                  IS_FIRST = (java.lang.Boolean) _jspx_page_context.findAttribute("IS_FIRST");
                  IS_LAST = (java.lang.Boolean) _jspx_page_context.findAttribute("IS_LAST");
                  FORWARD_TO = (java.lang.String) _jspx_page_context.findAttribute("FORWARD_TO");
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
              }
              if (_jspx_th_component_005fRecord_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                _005fjspx_005ftagPool_005fcomponent_005fRecord_0026_005ftotalRecords_005ftoIndex_005foptionsList_005ffromIndex_005fforwardTo.reuse(_jspx_th_component_005fRecord_005f0);
                return;
              }
              _005fjspx_005ftagPool_005fcomponent_005fRecord_0026_005ftotalRecords_005ftoIndex_005foptionsList_005ffromIndex_005fforwardTo.reuse(_jspx_th_component_005fRecord_005f0);
              out.write("\n\t\t\t\t\t\t\t</td>\n                            </tr>\n                          </table>\n                          \n                        </td>\n                      </tr>\n                    </table>\n                    \n                  </td>\n                </tr>\n                <tr> \n                  <td valign=\"top\">\n                      ");
              //  html:form
              org.apache.struts.taglib.html.FormTag _jspx_th_html_005fform_005f1 = (org.apache.struts.taglib.html.FormTag) _005fjspx_005ftagPool_005fhtml_005fform_0026_005fstyleId_005fmethod_005faction.get(org.apache.struts.taglib.html.FormTag.class);
              _jspx_th_html_005fform_005f1.setPageContext(_jspx_page_context);
              _jspx_th_html_005fform_005f1.setParent(_jspx_th_table_005ftable_005f0);
              // Link form posting to /LinkRequest1.do; its id LinkReqForm is what showLinkBox,
              // linkReq and the dialog button look up.
              _jspx_th_html_005fform_005f1.setAction("/LinkRequest1.do?");
              _jspx_th_html_005fform_005f1.setStyleId("LinkReqForm");
              _jspx_th_html_005fform_005f1.setMethod("post");
              int _jspx_eval_html_005fform_005f1 = _jspx_th_html_005fform_005f1.doStartTag();
              if (_jspx_eval_html_005fform_005f1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                do {
                  out.write("\n\t\t\t\t\t  <input type=\"hidden\" name=\"Submit\" value=\"submit\"></input>\n\t\t\t\t");
                  // The dialog template is hidden and its ids end in "@@@"; showLinkBox copies its
                  // HTML without the suffix, so the copy and the template never share an id.
                  out.write("\t  \n\t\t\t\t\n\t\t\t<div id=\"wostolink@@@\" width=\"100%\" style=\"display:none\">\n\t\t\t\t<input type=\"hidden\" value=\"submit\" name=\"Submit\"/>\n\t\t\t\t<table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\">\n\t  <tr>\n\t  <td>\n\t \n\t\t<strong>");
                  out.print(bnd.getString("sdp.requests.linkrequests.comments"));
                  // The textarea limits input to 250 characters, the same limit linkReq checks
                  // before copying the comment.
                  out.write("</strong>\n\t\t</td>\n\t  </tr>\n\t  <tr>\n\t  <td colspan=\"2\" width=\"100%\" nowrap=\"nowrap\">\n\t  <textarea name=\"linkRequestComment\" id=\"linkRequestCommentid@@@\" class=\"formstyle\" style=\"width:99%;\" rows=\"5\" maxlength=\"250\"></textarea>\n\t  </td>\n\t  </tr>\n\t  <tr>\n\t  <td colspan=\"2\" height=\"30\" nowrap=\"nowrap\">\n\t   <div class=\"greytext\">");
                  out.print(bnd.getString("sdp.viewrequest.linkrequests.helptext"));
                  out.write("</div>\n\t  </td>\n\t  </tr>\n\t  <tr class=\"formSubmitBG mtop10\">\n\t  <td colspan=\"2\" align=\"center\" nowrap=\"nowrap\" height=\"33\">\n\t  <label><input type=\"button\" class=\"btn btn-primary\" title='");
                  out.print(bnd.getString("sdp.requests.viewrequest.linkrequests"));
                  out.write("' value='");
                  out.print(bnd.getString("sdp.requests.viewrequest.linkrequests"));
                  // In the copied dialog this lookup becomes getElementById('LinkReqForm'), the
                  // real form, because the suffix is stripped.
                  out.write("' id=\"linkbut@@@\" name=\"linksub@@@\" onClick=\"linkReq(document.getElementById('LinkReqForm@@@'))\"/></label>\n\t  &nbsp;\n\t  <label><input type=\"button\" class=\"btn btn-default\" title='");
                  out.print(bnd.getString("sdp.common.cancel"));
                  out.write("' value='");
                  out.print(bnd.getString("sdp.common.cancel"));
                  out.write("' name=\"CancelAccept\" onClick=\"closeDialog();\"/></label>\n      </td>\n\t  </tr>\n\t  </table>\n\t\t\t\t </div>\n\t\t\t\t \n\t\t\t\t");
                  out.write("\n\t\t\t\t\n                  <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"1\" >\n                      <tr class=\"ColumnHead\"> \n                      ");
                  //  html:hidden
                  org.apache.struts.taglib.html.HiddenTag _jspx_th_html_005fhidden_005f1 = (org.apache.struts.taglib.html.HiddenTag) _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.get(org.apache.struts.taglib.html.HiddenTag.class);
                  _jspx_th_html_005fhidden_005f1.setPageContext(_jspx_page_context);
                  _jspx_th_html_005fhidden_005f1.setParent(_jspx_th_html_005fform_005f1);
                  // Hidden parentId, viewType and searchText go with the link post so the action
                  // receives the parent and the current filter.
                  _jspx_th_html_005fhidden_005f1.setProperty("parentId");
                  _jspx_th_html_005fhidden_005f1.setValue(woId);
                  int _jspx_eval_html_005fhidden_005f1 = _jspx_th_html_005fhidden_005f1.doStartTag();
                  if (_jspx_th_html_005fhidden_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_005fhidden_005f1);
                    return;
                  }
                  _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_005fhidden_005f1);
                  out.write("<!-- NO OUTPUTENCODING -->\n\t\t      ");
                  //  html:hidden
                  org.apache.struts.taglib.html.HiddenTag _jspx_th_html_005fhidden_005f2 = (org.apache.struts.taglib.html.HiddenTag) _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.get(org.apache.struts.taglib.html.HiddenTag.class);
                  _jspx_th_html_005fhidden_005f2.setPageContext(_jspx_page_context);
                  _jspx_th_html_005fhidden_005f2.setParent(_jspx_th_html_005fform_005f1);
                  _jspx_th_html_005fhidden_005f2.setProperty("viewType");
                  _jspx_th_html_005fhidden_005f2.setValue(viewType);
                  int _jspx_eval_html_005fhidden_005f2 = _jspx_th_html_005fhidden_005f2.doStartTag();
                  if (_jspx_th_html_005fhidden_005f2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_005fhidden_005f2);
                    return;
                  }
                  _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_005fhidden_005f2);
                  out.write("<!-- NO OUTPUTENCODING -->\n\t\t      ");
                  //  html:hidden
                  org.apache.struts.taglib.html.HiddenTag _jspx_th_html_005fhidden_005f3 = (org.apache.struts.taglib.html.HiddenTag) _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.get(org.apache.struts.taglib.html.HiddenTag.class);
                  _jspx_th_html_005fhidden_005f3.setPageContext(_jspx_page_context);
                  _jspx_th_html_005fhidden_005f3.setParent(_jspx_th_html_005fform_005f1);
                  _jspx_th_html_005fhidden_005f3.setProperty("searchText");
                  _jspx_th_html_005fhidden_005f3.setValue(searchStr);
                  int _jspx_eval_html_005fhidden_005f3 = _jspx_th_html_005fhidden_005f3.doStartTag();
                  if (_jspx_th_html_005fhidden_005f3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_005fhidden_005f3);
                    return;
                  }
                  _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_005fhidden_005f3);
                  out.write("<!-- NO OUTPUTENCODING -->\n                        ");
                  //  table:Columns
                  com.adventnet.webclient.components.table.TableIteratorTag _jspx_th_table_005fcolumns_005f0 = (com.adventnet.webclient.components.table.TableIteratorTag) _005fjspx_005ftagPool_005ftable_005fcolumns.get(com.adventnet.webclient.components.table.TableIteratorTag.class);
                  _jspx_th_table_005fcolumns_005f0.setPageContext(_jspx_page_context);
                  _jspx_th_table_005fcolumns_005f0.setParent(_jspx_th_html_005fform_005f1);
                  // Header row; the six named headers give a spacer above the checkbox column,
                  // then request id, title, owner, requester and status, with widths of 2, 6, 30,
                  // 20, 12 and 12 percent.
                  int _jspx_eval_table_005fcolumns_005f0 = _jspx_th_table_005fcolumns_005f0.doStartTag();
                  if (_jspx_eval_table_005fcolumns_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                    Integer COLUMN_INDEX = null;
                    if (_jspx_eval_table_005fcolumns_005f0 != 1) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_table_005fcolumns_005f0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                      _jspx_th_table_005fcolumns_005f0.doInitBody();
                    }
                    // Column index from the columns tag, refreshed after each pass.
                    COLUMN_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_INDEX");
                    do {
                      out.write("\n                        \t");
                      //  table:Header
                      com.adventnet.webclient.components.table.HeaderDataTag _jspx_th_table_005fheader_005f0 = (com.adventnet.webclient.components.table.HeaderDataTag) _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.get(com.adventnet.webclient.components.table.HeaderDataTag.class);
                      _jspx_th_table_005fheader_005f0.setPageContext(_jspx_page_context);
                      _jspx_th_table_005fheader_005f0.setParent(_jspx_th_table_005fcolumns_005f0);
                      // The header name matches the USER_ID cell below, which holds the checkbox
                      // column.
                      _jspx_th_table_005fheader_005f0.setHeaderName("USER_ID");
                      int _jspx_eval_table_005fheader_005f0 = _jspx_th_table_005fheader_005f0.doStartTag();
                      if (_jspx_eval_table_005fheader_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        Object HEADER = null;
                        if (_jspx_eval_table_005fheader_005f0 != 1) {
                          out = _jspx_page_context.pushBody();
                          _jspx_th_table_005fheader_005f0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                          _jspx_th_table_005fheader_005f0.doInitBody();
                        }
                        HEADER = _jspx_page_context.findAttribute("HEADER");
                        do {
                          out.write("\n\t\t\t\t\t\t\t\t<td width=\"2%\">\n\t\t\t\t\t\t\t\t\t<img width=\"20\" height=\"1\" src=\"/images/spacer.gif\">\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t");
                          int evalDoAfterBody = _jspx_th_table_005fheader_005f0.doAfterBody();
                          HEADER = _jspx_page_context.findAttribute("HEADER");
                          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                        if (_jspx_eval_table_005fheader_005f0 != 1) {
                          out = _jspx_page_context.popBody();
                        }
                      }
                      if (_jspx_th_table_005fheader_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.reuse(_jspx_th_table_005fheader_005f0);
                        return;
                      }
                      _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.reuse(_jspx_th_table_005fheader_005f0);
                      out.write("\n\t\t\t\t\t\t\t");
                      //  table:Header
                      com.adventnet.webclient.components.table.HeaderDataTag _jspx_th_table_005fheader_005f1 = (com.adventnet.webclient.components.table.HeaderDataTag) _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.get(com.adventnet.webclient.components.table.HeaderDataTag.class);
                      _jspx_th_table_005fheader_005f1.setPageContext(_jspx_page_context);
                      _jspx_th_table_005fheader_005f1.setParent(_jspx_th_table_005fcolumns_005f0);
                      _jspx_th_table_005fheader_005f1.setHeaderName("RequestID");
                      int _jspx_eval_table_005fheader_005f1 = _jspx_th_table_005fheader_005f1.doStartTag();
                      if (_jspx_eval_table_005fheader_005f1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        Object HEADER = null;
                        if (_jspx_eval_table_005fheader_005f1 != 1) {
                          out = _jspx_page_context.pushBody();
                          _jspx_th_table_005fheader_005f1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                          _jspx_th_table_005fheader_005f1.doInitBody();
                        }
                        HEADER = _jspx_page_context.findAttribute("HEADER");
                        do {
                          out.write("\n\t\t\t\t\t\t\t\t<td width=\"6%\" height=\"20\" class=\"fontBlackbold\">");
                          out.print(bnd.getString("sdp.requests.MergeReq.id"));
                          out.write("</td>\n\t\t\t\t\t\t\t");
                          int evalDoAfterBody = _jspx_th_table_005fheader_005f1.doAfterBody();
                          HEADER = _jspx_page_context.findAttribute("HEADER");
                          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                        if (_jspx_eval_table_005fheader_005f1 != 1) {
                          out = _jspx_page_context.popBody();
                        }
                      }
                      if (_jspx_th_table_005fheader_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.reuse(_jspx_th_table_005fheader_005f1);
                        return;
                      }
                      _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.reuse(_jspx_th_table_005fheader_005f1);
                      out.write("\n\t\t\t\t\t\t\t");
                      //  table:Header
                      com.adventnet.webclient.components.table.HeaderDataTag _jspx_th_table_005fheader_005f2 = (com.adventnet.webclient.components.table.HeaderDataTag) _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.get(com.adventnet.webclient.components.table.HeaderDataTag.class);
                      _jspx_th_table_005fheader_005f2.setPageContext(_jspx_page_context);
                      _jspx_th_table_005fheader_005f2.setParent(_jspx_th_table_005fcolumns_005f0);
                      _jspx_th_table_005fheader_005f2.setHeaderName("Title");
                      int _jspx_eval_table_005fheader_005f2 = _jspx_th_table_005fheader_005f2.doStartTag();
                      if (_jspx_eval_table_005fheader_005f2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        Object HEADER = null;
                        if (_jspx_eval_table_005fheader_005f2 != 1) {
                          out = _jspx_page_context.pushBody();
                          _jspx_th_table_005fheader_005f2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                          _jspx_th_table_005fheader_005f2.doInitBody();
                        }
                        HEADER = _jspx_page_context.findAttribute("HEADER");
                        do {
                          out.write("\n\t\t\t\t\t\t\t\t<td width=\"30%\" height=\"20\" class=\"fontBlackbold\">");
                          out.print(bnd.getString("sdp.requests.common.title"));
                          out.write("</td>\n\t\t\t\t\t\t\t");
                          int evalDoAfterBody = _jspx_th_table_005fheader_005f2.doAfterBody();
                          HEADER = _jspx_page_context.findAttribute("HEADER");
                          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                        if (_jspx_eval_table_005fheader_005f2 != 1) {
                          out = _jspx_page_context.popBody();
                        }
                      }
                      if (_jspx_th_table_005fheader_005f2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.reuse(_jspx_th_table_005fheader_005f2);
                        return;
                      }
                      _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.reuse(_jspx_th_table_005fheader_005f2);
                      out.write("\t\n\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t");
                      //  table:Header
                      com.adventnet.webclient.components.table.HeaderDataTag _jspx_th_table_005fheader_005f3 = (com.adventnet.webclient.components.table.HeaderDataTag) _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.get(com.adventnet.webclient.components.table.HeaderDataTag.class);
                      _jspx_th_table_005fheader_005f3.setPageContext(_jspx_page_context);
                      _jspx_th_table_005fheader_005f3.setParent(_jspx_th_table_005fcolumns_005f0);
                      _jspx_th_table_005fheader_005f3.setHeaderName("Owner");
                      int _jspx_eval_table_005fheader_005f3 = _jspx_th_table_005fheader_005f3.doStartTag();
                      if (_jspx_eval_table_005fheader_005f3 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        Object HEADER = null;
                        if (_jspx_eval_table_005fheader_005f3 != 1) {
                          out = _jspx_page_context.pushBody();
                          _jspx_th_table_005fheader_005f3.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                          _jspx_th_table_005fheader_005f3.doInitBody();
                        }
                        HEADER = _jspx_page_context.findAttribute("HEADER");
                        do {
                          out.write("\n\t\t\t\t\t\t\t\t<td width=\"20%\" height=\"20\" class=\"fontBlackbold\">");
                          out.print(bnd.getString("sdp.requests.MergeReq.assignTo"));
                          out.write("</td>\n\t\t\t\t\t\t\t");
                          int evalDoAfterBody = _jspx_th_table_005fheader_005f3.doAfterBody();
                          HEADER = _jspx_page_context.findAttribute("HEADER");
                          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                        if (_jspx_eval_table_005fheader_005f3 != 1) {
                          out = _jspx_page_context.popBody();
                        }
                      }
                      if (_jspx_th_table_005fheader_005f3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.reuse(_jspx_th_table_005fheader_005f3);
                        return;
                      }
                      _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.reuse(_jspx_th_table_005fheader_005f3);
                      out.write("\n\t\t\t\t\t\t\t");
                      //  table:Header
                      com.adventnet.webclient.components.table.HeaderDataTag _jspx_th_table_005fheader_005f4 = (com.adventnet.webclient.components.table.HeaderDataTag) _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.get(com.adventnet.webclient.components.table.HeaderDataTag.class);
                      _jspx_th_table_005fheader_005f4.setPageContext(_jspx_page_context);
                      _jspx_th_table_005fheader_005f4.setParent(_jspx_th_table_005fcolumns_005f0);
                      _jspx_th_table_005fheader_005f4.setHeaderName("Requester");
                      int _jspx_eval_table_005fheader_005f4 = _jspx_th_table_005fheader_005f4.doStartTag();
                      if (_jspx_eval_table_005fheader_005f4 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        Object HEADER = null;
                        if (_jspx_eval_table_005fheader_005f4 != 1) {
                          out = _jspx_page_context.pushBody();
                          _jspx_th_table_005fheader_005f4.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                          _jspx_th_table_005fheader_005f4.doInitBody();
                        }
                        HEADER = _jspx_page_context.findAttribute("HEADER");
                        do {
                          out.write("\n\t\t\t\t\t\t\t\t<td width=\"12%\" height=\"20\" class=\"fontBlackbold\">");
                          out.print(bnd.getString("sdp.requests.MergeReq.requester"));
                          out.write("</td>\n\t\t\t\t\t\t\t");
                          int evalDoAfterBody = _jspx_th_table_005fheader_005f4.doAfterBody();
                          HEADER = _jspx_page_context.findAttribute("HEADER");
                          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                        if (_jspx_eval_table_005fheader_005f4 != 1) {
                          out = _jspx_page_context.popBody();
                        }
                      }
                      if (_jspx_th_table_005fheader_005f4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.reuse(_jspx_th_table_005fheader_005f4);
                        return;
                      }
                      _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.reuse(_jspx_th_table_005fheader_005f4);
                      out.write("\t\n\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t");
                      //  table:Header
                      com.adventnet.webclient.components.table.HeaderDataTag _jspx_th_table_005fheader_005f5 = (com.adventnet.webclient.components.table.HeaderDataTag) _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.get(com.adventnet.webclient.components.table.HeaderDataTag.class);
                      _jspx_th_table_005fheader_005f5.setPageContext(_jspx_page_context);
                      _jspx_th_table_005fheader_005f5.setParent(_jspx_th_table_005fcolumns_005f0);
                      _jspx_th_table_005fheader_005f5.setHeaderName("Status");
                      int _jspx_eval_table_005fheader_005f5 = _jspx_th_table_005fheader_005f5.doStartTag();
                      if (_jspx_eval_table_005fheader_005f5 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        Object HEADER = null;
                        if (_jspx_eval_table_005fheader_005f5 != 1) {
                          out = _jspx_page_context.pushBody();
                          _jspx_th_table_005fheader_005f5.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                          _jspx_th_table_005fheader_005f5.doInitBody();
                        }
                        HEADER = _jspx_page_context.findAttribute("HEADER");
                        do {
                          out.write("\n\t\t\t\t\t\t\t\t<td width=\"12%\" height=\"20\" class=\"fontBlackbold\">");
                          out.print(bnd.getString("sdp.requests.common.status"));
                          out.write("</td>\n\t\t\t\t\t\t\t");
                          int evalDoAfterBody = _jspx_th_table_005fheader_005f5.doAfterBody();
                          HEADER = _jspx_page_context.findAttribute("HEADER");
                          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                        if (_jspx_eval_table_005fheader_005f5 != 1) {
                          out = _jspx_page_context.popBody();
                        }
                      }
                      if (_jspx_th_table_005fheader_005f5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.reuse(_jspx_th_table_005fheader_005f5);
                        return;
                      }
                      _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.reuse(_jspx_th_table_005fheader_005f5);
                      out.write("\t\n\t\t\t\t\t\t");
                      int evalDoAfterBody = _jspx_th_table_005fcolumns_005f0.doAfterBody();
                      COLUMN_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_INDEX");
                      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_table_005fcolumns_005f0 != 1) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_table_005fcolumns_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    _005fjspx_005ftagPool_005ftable_005fcolumns.reuse(_jspx_th_table_005fcolumns_005f0);
                    return;
                  }
                  _005fjspx_005ftagPool_005ftable_005fcolumns.reuse(_jspx_th_table_005fcolumns_005f0);
                  out.write("\n                      </tr>\n                      \n                      ");
 // A zero record count shows the no-requests message instead of iterating rows; Long.equals
 // compares values, so only a count of exactly 0 takes this branch.
 if(RECORDS_COUNT.equals(new Long(0))){ 
                      out.write("\n\t\t\t\t\t\t  <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"1\">\n\t\t\t\t\t\t    <tr> \n                              <td height=\"0\" colspan=\"6\" align=\"center\" nowrap=\"nowrap\" class=\"fontBlack\"><br>");
                      out.print(bnd.getString("sdp.requests.listview.norequestmessage"));
                      out.write("\n                              </td>\n                            </tr>\n                          </table>\n\t\t\t\t\t  ");
 } else { 
                      out.write("\n                      \n                      ");
                      //  table:Rows
                      com.adventnet.webclient.components.table.RowTag _jspx_th_table_005frows_005f0 = (com.adventnet.webclient.components.table.RowTag) _005fjspx_005ftagPool_005ftable_005frows_0026_005foriginalValuesRequired.get(com.adventnet.webclient.components.table.RowTag.class);
                      _jspx_th_table_005frows_005f0.setPageContext(_jspx_page_context);
                      _jspx_th_table_005frows_005f0.setParent(_jspx_th_html_005fform_005f1);
                      // Rows are iterated without original values; each pass exposes ROW_INDEX and
                      // DATA_PROPERTIES in page scope.
                      _jspx_th_table_005frows_005f0.setOriginalValuesRequired("false");
                      int _jspx_eval_table_005frows_005f0 = _jspx_th_table_005frows_005f0.doStartTag();
                      if (_jspx_eval_table_005frows_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        Integer ROW_INDEX = null;
                        if (_jspx_eval_table_005frows_005f0 != 1) {
                          out = _jspx_page_context.pushBody();
                          _jspx_th_table_005frows_005f0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                          _jspx_th_table_005frows_005f0.doInitBody();
                        }
                        ROW_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("ROW_INDEX");
                        do {
                          out.write("\n\t\t\t\t\t\t\t\t");
 // Row classes alternate by index parity: row 4 gives row0n and row 5 gives row1n.
 Integer ri = (Integer) pageContext.getAttribute("ROW_INDEX"); 
                                                     
                                    int rowIndex = ri.intValue();
                                    int r = rowIndex % 2;
                                    String className = "row" + r + "n"; // No I18N
                                    
                                    // Row fields come from the DATA_PROPERTIES map of the current
                                    // row; WOID is the request id used for the checkbox value, the
                                    // print link and the tooltip.
                                    String owner = (String) ((Properties) pageContext.getAttribute("DATA_PROPERTIES")).get("Owner");
                                    Long tempValue = (Long) ((Properties) pageContext.getAttribute("DATA_PROPERTIES")).get("WOID");
                                    String desc = (String)((Properties) pageContext.getAttribute("DATA_PROPERTIES")).get("DESCRIPTION");
                                    String cat = (String)((Properties) pageContext.getAttribute("DATA_PROPERTIES")).get("Category");
                                    String origTitle = (String)((Properties) pageContext.getAttribute("DATA_PROPERTIES")).get("Title");
                                    
                                    String vipReqName = (String)((Properties) pageContext.getAttribute("DATA_PROPERTIES")).get("Requester");
				                    // The VIP flag and the row's USERID value are handed to
				                    // getRequesterNameWithVIPIcon together with the encoded name.
				                    Boolean isVip = (Boolean)((Properties) pageContext.getAttribute("DATA_PROPERTIES")).get("ISVIPUSER");
                                    // The requester name is HTML-encoded before the VIP and
                                    // account-manager helpers wrap it, so their icon markup stays
                                    // live and the result is printed without further encoding.
                                    vipReqName = xssEncoder.encodeHTML(vipReqName);
                                    vipReqName = UserAdminUtil.getInstance().getRequesterNameWithVIPIcon(vipReqName, isVip,(Long)((Properties) pageContext.getAttribute("DATA_PROPERTIES")).get("USERID"));
                                    // Account managers get an icon next to the requester name
                                    if(ServiceDeskUtil.getInstance().isMSPLicense()){
                                		// Under MSP licensing, holders of the SDAccountManager
                                		// role get a further icon from getAccMgrNameWithIcon.
                                		Boolean isAccMgr  = ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountManager",(Long)((Properties) pageContext.getAttribute("DATA_PROPERTIES")).get("USER_ID")); 
	                                    if(isAccMgr){
                                    		vipReqName = UserAdminUtil.getInstance().getAccMgrNameWithIcon(vipReqName, isAccMgr);
                                		}
                                	}
                                    // Only keys with non-null values are added after the clear, so
                                    // a row without a category yields a tooltip with no category
                                    // entry.
                                    prop.clear();
                                    if(tempValue != null){
                                        prop.put("woId", tempValue.toString());
                                    }
                                    
                                    if(desc != null){
                                        prop.put("Description", desc);
                                     }
                                    if(cat != null){
                                        prop.put("Category", cat);
                                    }
                                    if(origTitle != null){
                                        prop.put("Title", origTitle);
                                    }
                                    // Tooltip text is built by LinkRequestAction.getParsedToolTip
                                    // from the woId, Description, Category and Title keys gathered
                                    // above.
                                    String dispTitle = LinkRequestAction.getParsedToolTip(prop, request);
                                    // The visible title is the original passed through
                                    // getTrimmedString with a limit of 50, while the tooltip is
                                    // built from the full fields.
                                    String title = StringUtil.getInstance().getTrimmedString(origTitle, 50);

                                    
                      out.write("\n\n\n\t\t\t\t\t\t\t<tr class=\"");
                      out.print(className);
                      out.write("\"><!-- NO OUTPUTENCODING -->\n\n\t\t\t\t\t\t\t\t");
                      //  table:Columns
                      com.adventnet.webclient.components.table.TableIteratorTag _jspx_th_table_005fcolumns_005f1 = (com.adventnet.webclient.components.table.TableIteratorTag) _005fjspx_005ftagPool_005ftable_005fcolumns.get(com.adventnet.webclient.components.table.TableIteratorTag.class);
                      _jspx_th_table_005fcolumns_005f1.setPageContext(_jspx_page_context);
                      _jspx_th_table_005fcolumns_005f1.setParent(_jspx_th_table_005frows_005f0);
                      int _jspx_eval_table_005fcolumns_005f1 = _jspx_th_table_005fcolumns_005f1.doStartTag();
                      if (_jspx_eval_table_005fcolumns_005f1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        Integer COLUMN_INDEX = null;
                        if (_jspx_eval_table_005fcolumns_005f1 != 1) {
                          out = _jspx_page_context.pushBody();
                          _jspx_th_table_005fcolumns_005f1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                          _jspx_th_table_005fcolumns_005f1.doInitBody();
                        }
                        COLUMN_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_INDEX");
                        do {
                          out.write("\n\n\t\t\t\t\t\t\t\t\t");
                          //  table:Cell
                          com.adventnet.webclient.components.table.CellDataTag _jspx_th_table_005fcell_005f0 = (com.adventnet.webclient.components.table.CellDataTag) _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.get(com.adventnet.webclient.components.table.CellDataTag.class);
                          _jspx_th_table_005fcell_005f0.setPageContext(_jspx_page_context);
                          _jspx_th_table_005fcell_005f0.setParent(_jspx_th_table_005fcolumns_005f1);
                          // The USER_ID column carries the checkbox rather than a user id; the
                          // value written into it is the row's WOID.
                          _jspx_th_table_005fcell_005f0.setColumnName("USER_ID");
                          int _jspx_eval_table_005fcell_005f0 = _jspx_th_table_005fcell_005f0.doStartTag();
                          if (_jspx_eval_table_005fcell_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                            Object VALUE = null;
                            if (_jspx_eval_table_005fcell_005f0 != 1) {
                              out = _jspx_page_context.pushBody();
                              _jspx_th_table_005fcell_005f0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                              _jspx_th_table_005fcell_005f0.doInitBody();
                            }
                            VALUE = _jspx_page_context.findAttribute("VALUE");
                            do {
                              out.write("\n\t\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" height=\"18\" > \n\t\t\t\t\t\t\t\t\t<input type='checkbox' name='childId' value='");
                              // Each checkbox posts its request id under childId; several ticked
                              // rows post several childId values, and the client selection check
                              // is given that same name.
                              out.print(tempValue);
                              out.write("'>\n\t\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t\t");
                              int evalDoAfterBody = _jspx_th_table_005fcell_005f0.doAfterBody();
                              VALUE = _jspx_page_context.findAttribute("VALUE");
                              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                break;
                            } while (true);
                            if (_jspx_eval_table_005fcell_005f0 != 1) {
                              out = _jspx_page_context.popBody();
                            }
                          }
                          if (_jspx_th_table_005fcell_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                            _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.reuse(_jspx_th_table_005fcell_005f0);
                            return;
                          }
                          _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.reuse(_jspx_th_table_005fcell_005f0);
                          out.write("\n\t\t\t\t\t\t\t\t\t");
                          //  table:Cell
                          com.adventnet.webclient.components.table.CellDataTag _jspx_th_table_005fcell_005f1 = (com.adventnet.webclient.components.table.CellDataTag) _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.get(com.adventnet.webclient.components.table.CellDataTag.class);
                          _jspx_th_table_005fcell_005f1.setPageContext(_jspx_page_context);
                          _jspx_th_table_005fcell_005f1.setParent(_jspx_th_table_005fcolumns_005f1);
                          _jspx_th_table_005fcell_005f1.setColumnName("RequestID");
                          int _jspx_eval_table_005fcell_005f1 = _jspx_th_table_005fcell_005f1.doStartTag();
                          if (_jspx_eval_table_005fcell_005f1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                            Object VALUE = null;
                            if (_jspx_eval_table_005fcell_005f1 != 1) {
                              out = _jspx_page_context.pushBody();
                              _jspx_th_table_005fcell_005f1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                              _jspx_th_table_005fcell_005f1.doInitBody();
                            }
                            VALUE = _jspx_page_context.findAttribute("VALUE");
                            do {
                              out.write("\n\t\t\t\t\t\t\t\t\t<td>");
                              // Request id cell printed through c:out, which escapes XML by
                              // default.
                              if (_jspx_meth_c_005fout_005f2(_jspx_th_table_005fcell_005f1, _jspx_page_context))
                                return;
                              out.write("</td>\n\t\t\t\t\t\t\t\t\t");
                              int evalDoAfterBody = _jspx_th_table_005fcell_005f1.doAfterBody();
                              VALUE = _jspx_page_context.findAttribute("VALUE");
                              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                break;
                            } while (true);
                            if (_jspx_eval_table_005fcell_005f1 != 1) {
                              out = _jspx_page_context.popBody();
                            }
                          }
                          if (_jspx_th_table_005fcell_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                            _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.reuse(_jspx_th_table_005fcell_005f1);
                            return;
                          }
                          _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.reuse(_jspx_th_table_005fcell_005f1);
                          out.write("\n\t\t\t\t\t\t\t\t\t");
                          //  table:Cell
                          com.adventnet.webclient.components.table.CellDataTag _jspx_th_table_005fcell_005f2 = (com.adventnet.webclient.components.table.CellDataTag) _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.get(com.adventnet.webclient.components.table.CellDataTag.class);
                          _jspx_th_table_005fcell_005f2.setPageContext(_jspx_page_context);
                          _jspx_th_table_005fcell_005f2.setParent(_jspx_th_table_005fcolumns_005f1);
                          _jspx_th_table_005fcell_005f2.setColumnName("Title");
                          int _jspx_eval_table_005fcell_005f2 = _jspx_th_table_005fcell_005f2.doStartTag();
                          if (_jspx_eval_table_005fcell_005f2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                            Object VALUE = null;
                            if (_jspx_eval_table_005fcell_005f2 != 1) {
                              out = _jspx_page_context.pushBody();
                              _jspx_th_table_005fcell_005f2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                              _jspx_th_table_005fcell_005f2.doInitBody();
                            }
                            VALUE = _jspx_page_context.findAttribute("VALUE");
                            do {
                              out.write("\n\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" height=\"18\" class=\"");
                              out.print(className);
                              // Title link to the print view of the row's request; the tooltip is
                              // attribute-encoded and the trimmed title HTML-encoded.
                              out.write("\"><!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t\t\t<a href=\"/WorkOrder.do?woMode=printWO&From=MergeRequest&woID=");
                              out.print(tempValue);
                              out.write("\" id=\"tooltip\" title=\"");
                              out.print(xssEncoder.encodeHTMLAttribute(dispTitle));
                              out.write('"');
                              out.write('>');
                              out.print(xssEncoder.encodeHTML(title));
                              out.write("</a>\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t\t");
                              int evalDoAfterBody = _jspx_th_table_005fcell_005f2.doAfterBody();
                              VALUE = _jspx_page_context.findAttribute("VALUE");
                              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                break;
                            } while (true);
                            if (_jspx_eval_table_005fcell_005f2 != 1) {
                              out = _jspx_page_context.popBody();
                            }
                          }
                          if (_jspx_th_table_005fcell_005f2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                            _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.reuse(_jspx_th_table_005fcell_005f2);
                            return;
                          }
                          _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.reuse(_jspx_th_table_005fcell_005f2);
                          out.write("\t\n\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t");
                          //  table:Cell
                          com.adventnet.webclient.components.table.CellDataTag _jspx_th_table_005fcell_005f3 = (com.adventnet.webclient.components.table.CellDataTag) _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.get(com.adventnet.webclient.components.table.CellDataTag.class);
                          _jspx_th_table_005fcell_005f3.setPageContext(_jspx_page_context);
                          _jspx_th_table_005fcell_005f3.setParent(_jspx_th_table_005fcolumns_005f1);
                          _jspx_th_table_005fcell_005f3.setColumnName("Owner");
                          int _jspx_eval_table_005fcell_005f3 = _jspx_th_table_005fcell_005f3.doStartTag();
                          if (_jspx_eval_table_005fcell_005f3 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                            Object VALUE = null;
                            if (_jspx_eval_table_005fcell_005f3 != 1) {
                              out = _jspx_page_context.pushBody();
                              _jspx_th_table_005fcell_005f3.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                              _jspx_th_table_005fcell_005f3.doInitBody();
                            }
                            VALUE = _jspx_page_context.findAttribute("VALUE");
                            do {
                              out.write("\t\n\t\t\t\t\t\t\t\t\t");
                               // An owner that is null or the text "null" shows the unassigned
                               // label instead of the cell value.
                               if(owner != null && !owner.equals("null")) { 
                              out.write("\n\t\t\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" height=\"18\" class=\"");
                              out.print(className);
                              out.write('"');
                              out.write('>');
                              if (_jspx_meth_c_005fout_005f3(_jspx_th_table_005fcell_005f3, _jspx_page_context))
                                return;
                              out.write("</td><!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t\t\t\t");
                               } else { 
                              out.write("\n\t\t\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" height=\"18\" class=\"");
                              out.print(className);
                              out.write('"');
                              out.write('>');
                              out.print(bnd.getString("sdp.requests.common.unAssign"));
                              out.write("</td><!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t\t\t\t\t");
                               } 
                              out.write("\n\t\t\t\t\t\t\t\t\t");
                              int evalDoAfterBody = _jspx_th_table_005fcell_005f3.doAfterBody();
                              VALUE = _jspx_page_context.findAttribute("VALUE");
                              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                break;
                            } while (true);
                            if (_jspx_eval_table_005fcell_005f3 != 1) {
                              out = _jspx_page_context.popBody();
                            }
                          }
                          if (_jspx_th_table_005fcell_005f3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                            _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.reuse(_jspx_th_table_005fcell_005f3);
                            return;
                          }
                          _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.reuse(_jspx_th_table_005fcell_005f3);
                          out.write("\n\t\t\t\t\t\t\t\t\t");
                          //  table:Cell
                          com.adventnet.webclient.components.table.CellDataTag _jspx_th_table_005fcell_005f4 = (com.adventnet.webclient.components.table.CellDataTag) _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.get(com.adventnet.webclient.components.table.CellDataTag.class);
                          _jspx_th_table_005fcell_005f4.setPageContext(_jspx_page_context);
                          _jspx_th_table_005fcell_005f4.setParent(_jspx_th_table_005fcolumns_005f1);
                          _jspx_th_table_005fcell_005f4.setColumnName("Requester");
                          int _jspx_eval_table_005fcell_005f4 = _jspx_th_table_005fcell_005f4.doStartTag();
                          if (_jspx_eval_table_005fcell_005f4 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                            Object VALUE = null;
                            if (_jspx_eval_table_005fcell_005f4 != 1) {
                              out = _jspx_page_context.pushBody();
                              _jspx_th_table_005fcell_005f4.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                              _jspx_th_table_005fcell_005f4.doInitBody();
                            }
                            VALUE = _jspx_page_context.findAttribute("VALUE");
                            do {
                              out.write("\t\n\t\t\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" height=\"18\" class=\"");
                              out.print(className);
                              out.write('"');
                              out.write('>');
                              // Printed as built above, already encoded and wrapped with icons.
                              out.print(vipReqName);
                              out.write("</td><!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t\t\t\t");
                              int evalDoAfterBody = _jspx_th_table_005fcell_005f4.doAfterBody();
                              VALUE = _jspx_page_context.findAttribute("VALUE");
                              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                break;
                            } while (true);
                            if (_jspx_eval_table_005fcell_005f4 != 1) {
                              out = _jspx_page_context.popBody();
                            }
                          }
                          if (_jspx_th_table_005fcell_005f4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                            _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.reuse(_jspx_th_table_005fcell_005f4);
                            return;
                          }
                          _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.reuse(_jspx_th_table_005fcell_005f4);
                          out.write("\n\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t");
                          //  table:Cell
                          com.adventnet.webclient.components.table.CellDataTag _jspx_th_table_005fcell_005f5 = (com.adventnet.webclient.components.table.CellDataTag) _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.get(com.adventnet.webclient.components.table.CellDataTag.class);
                          _jspx_th_table_005fcell_005f5.setPageContext(_jspx_page_context);
                          _jspx_th_table_005fcell_005f5.setParent(_jspx_th_table_005fcolumns_005f1);
                          _jspx_th_table_005fcell_005f5.setColumnName("Status");
                          int _jspx_eval_table_005fcell_005f5 = _jspx_th_table_005fcell_005f5.doStartTag();
                          if (_jspx_eval_table_005fcell_005f5 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                            Object VALUE = null;
                            if (_jspx_eval_table_005fcell_005f5 != 1) {
                              out = _jspx_page_context.pushBody();
                              _jspx_th_table_005fcell_005f5.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                              _jspx_th_table_005fcell_005f5.doInitBody();
                            }
                            VALUE = _jspx_page_context.findAttribute("VALUE");
                            do {
                              out.write("\t\n\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" height=\"18\" class=\"");
                              out.print(className);
                              out.write('"');
                              out.write('>');
                              // Status cell value through c:out.
                              if (_jspx_meth_c_005fout_005f4(_jspx_th_table_005fcell_005f5, _jspx_page_context))
                                return;
                              out.write("</td><!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t\t\t\t");
                              int evalDoAfterBody = _jspx_th_table_005fcell_005f5.doAfterBody();
                              VALUE = _jspx_page_context.findAttribute("VALUE");
                              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                break;
                            } while (true);
                            if (_jspx_eval_table_005fcell_005f5 != 1) {
                              out = _jspx_page_context.popBody();
                            }
                          }
                          if (_jspx_th_table_005fcell_005f5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                            _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.reuse(_jspx_th_table_005fcell_005f5);
                            return;
                          }
                          _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.reuse(_jspx_th_table_005fcell_005f5);
                          out.write("\n\t\t\t\t\t\t\t\t");
                          int evalDoAfterBody = _jspx_th_table_005fcolumns_005f1.doAfterBody();
                          COLUMN_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_INDEX");
                          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                        if (_jspx_eval_table_005fcolumns_005f1 != 1) {
                          out = _jspx_page_context.popBody();
                        }
                      }
                      if (_jspx_th_table_005fcolumns_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        _005fjspx_005ftagPool_005ftable_005fcolumns.reuse(_jspx_th_table_005fcolumns_005f1);
                        return;
                      }
                      _005fjspx_005ftagPool_005ftable_005fcolumns.reuse(_jspx_th_table_005fcolumns_005f1);
                      out.write("\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t");
                      int evalDoAfterBody = _jspx_th_table_005frows_005f0.doAfterBody();
                      ROW_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("ROW_INDEX");
                      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_table_005frows_005f0 != 1) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_table_005frows_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    _005fjspx_005ftagPool_005ftable_005frows_0026_005foriginalValuesRequired.reuse(_jspx_th_table_005frows_005f0);
                    return;
                  }
                  _005fjspx_005ftagPool_005ftable_005frows_0026_005foriginalValuesRequired.reuse(_jspx_th_table_005frows_005f0);
                  out.write("\n\t\t\t\t\t\t\t");
 } 
                  // Bottom buttons: Link opens the comment dialog through showLinkBox, Close
                  // closes the pop-up window.
                  out.write("\n\n                    </table>\n                    \n                    <!--Start List View-->\n                    <!--End List View-->\n                  </td>\n                </tr>\n\t\t\t\t\n              </table>\n\t\t\t  \n\t\t\t  \n            </div></td>\n        </tr>\n      </table></td>\n  </tr>\n  <tr> \n    <td height=\"40\" valign=\"middle\" background=\"/images/wo_view_bg.gif\" class=\"filter\" > \n      <table border=\"0\" cellpadding=\"4\" cellspacing=\"0\" width=\"100%\">\n        <tr class=\"formSubmitBG\"> \n                <td colspan=\"2\" align=\"center\">\n\t\t\t\t<label><input name=\"linkButton\" type=\"button\" class=\"btn btn-primary\" value='");
                  out.print(bnd.getString("sdp.requests.viewrequest.linkrequest"));
                  out.write("' title='");
                  out.print(bnd.getString("sdp.requests.view.link.select"));
                  out.write("' onClick=\"showLinkBox();\" ></input></label>\n\t\t\t\t<label><input name=\"cancelButton\" type=\"button\" class=\"btn btn-default\" value='");
                  out.print(bnd.getString("sdp.common.close"));
                  out.write("' title='");
                  out.print(bnd.getString("sdp.common.closewindow"));
                  out.write("' onClick=\"javascript:window.close()\">\n        </label>\n        </td>\n        </tr>\n      </table>\n\n                    ");
                  int evalDoAfterBody = _jspx_th_html_005fform_005f1.doAfterBody();
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
              }
              if (_jspx_th_html_005fform_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                _005fjspx_005ftagPool_005fhtml_005fform_0026_005fstyleId_005fmethod_005faction.reuse(_jspx_th_html_005fform_005f1);
                return;
              }
              _005fjspx_005ftagPool_005fhtml_005fform_0026_005fstyleId_005fmethod_005faction.reuse(_jspx_th_html_005fform_005f1);
              out.write("\n                    ");
              int evalDoAfterBody = _jspx_th_table_005ftable_005f0.doAfterBody();
              RECORDS_COUNT = (java.lang.Long) _jspx_page_context.findAttribute("RECORDS_COUNT");
              START_INDEX = (java.lang.Long) _jspx_page_context.findAttribute("START_INDEX");
              END_INDEX = (java.lang.Long) _jspx_page_context.findAttribute("END_INDEX");
              COLUMN_COUNT = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_COUNT");
              ROW_COUNT = (java.lang.Integer) _jspx_page_context.findAttribute("ROW_COUNT");
              USER_VAR = (java.lang.String) _jspx_page_context.findAttribute("USER_VAR");
              ORIGINAL_VAR = (java.lang.String) _jspx_page_context.findAttribute("ORIGINAL_VAR");
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
        } while (true);
        if (_jspx_eval_table_005ftable_005f0 != 1) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_table_005ftable_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005ftable_005ftable_0026_005fdataSource.reuse(_jspx_th_table_005ftable_005f0);
        return;
      }
      _005fjspx_005ftagPool_005ftable_005ftable_0026_005fdataSource.reuse(_jspx_th_table_005ftable_005f0);
      out.write("\n\n\n      <!--Start list action-->\n      <!--End List Actions-->\n    </td>\n  </tr>\n</table>\n\n</body>\n</html>\n<!--$Id$-->\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly. Anything else clears buffered output, ignoring an
      // IOException from the clear, and is passed to the page context's exception handler.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns, so each page context obtained is given
      // back.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Draws the searchText text box inside the search form, 200 wide with class formstyle. Returns
   * true only when doEndTag asks to skip the rest of the page; the handler goes back to its pool
   * either way.
   */
  private boolean _jspx_meth_html_005ftext_005f0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_005fform_005f0, PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_005ftext_005f0 = (org.apache.struts.taglib.html.TextTag) _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_005ftext_005f0.setPageContext(_jspx_page_context);
    _jspx_th_html_005ftext_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_005fform_005f0);
    _jspx_th_html_005ftext_005f0.setProperty("searchText");
    _jspx_th_html_005ftext_005f0.setStyleClass("formstyle");
    _jspx_th_html_005ftext_005f0.setStyle("width:200");
    int _jspx_eval_html_005ftext_005f0 = _jspx_th_html_005ftext_005f0.doStartTag();
    if (_jspx_th_html_005ftext_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_005ftext_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_005ftext_005f0);
    return false;
  }

  /**
   * Writes one option per entry of requestScope.OPTIONS_LIST, each bound to the page variable
   * value. The int array counts bodies pushed inside the loop so the catch can pop them; doCatch
   * and doFinally are the tag's try-catch-finally hooks, and the handler is returned to its pool
   * in finally on every path. Returns true when a child or the tag itself asks to skip the page.
   */
  private boolean _jspx_meth_c_005fforEach_005f0(javax.servlet.jsp.tagext.JspTag _jspx_th_component_005fRecord_005f0, PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:forEach
    org.apache.taglibs.standard.tag.rt.core.ForEachTag _jspx_th_c_005fforEach_005f0 = (org.apache.taglibs.standard.tag.rt.core.ForEachTag) _005fjspx_005ftagPool_005fc_005fforEach_0026_005fvar_005fitems.get(org.apache.taglibs.standard.tag.rt.core.ForEachTag.class);
    _jspx_th_c_005fforEach_005f0.setPageContext(_jspx_page_context);
    _jspx_th_c_005fforEach_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_component_005fRecord_005f0);
    _jspx_th_c_005fforEach_005f0.setVar("value");
    // The items expression is created from the application expression factory and evaluated
    // against this page's EL context; the label string names the fragment and position used in
    // error messages.
    _jspx_th_c_005fforEach_005f0.setItems(new org.apache.jasper.el.JspValueExpression("/workorder/../admin/NavigateByAdminRecords.jspf(82,14) '${requestScope.OPTIONS_LIST}'",_el_expressionfactory.createValueExpression(_jspx_page_context.getELContext(), "${requestScope.OPTIONS_LIST}", java.lang.Object.class)).getValue(_jspx_page_context.getELContext()));
    int[] _jspx_push_body_count_c_005fforEach_005f0 = new int[] { 0 };
    try {
      int _jspx_eval_c_005fforEach_005f0 = _jspx_th_c_005fforEach_005f0.doStartTag();
      if (_jspx_eval_c_005fforEach_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n                <option value='");
          if (_jspx_meth_c_005fout_005f0(_jspx_th_c_005fforEach_005f0, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f0))
            return true;
          out.write('\'');
          out.write(' ');
          if (_jspx_meth_c_005fif_005f0(_jspx_th_c_005fforEach_005f0, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f0))
            return true;
          out.write(" >\n                  ");
          if (_jspx_meth_c_005fout_005f1(_jspx_th_c_005fforEach_005f0, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f0))
            return true;
          out.write("\n                </option>\n              ");
          int evalDoAfterBody = _jspx_th_c_005fforEach_005f0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // A SKIP_PAGE end result makes the helper return true; the finally block still returns the
      // handler to its pool.
      if (_jspx_th_c_005fforEach_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return true;
    } catch (java.lang.Throwable _jspx_exception) {
      // Pops every body still pushed, restoring the outer writer before the exception is given to
      // doCatch.
      while (_jspx_push_body_count_c_005fforEach_005f0[0]-- > 0)
        out = _jspx_page_context.popBody();
      _jspx_th_c_005fforEach_005f0.doCatch(_jspx_exception);
    } finally {
      _jspx_th_c_005fforEach_005f0.doFinally();
      _005fjspx_005ftagPool_005fc_005fforEach_0026_005fvar_005fitems.reuse(_jspx_th_c_005fforEach_005f0);
    }
    return false;
  }

  /**
   * Prints the current entry as the option value.
   */
  private boolean _jspx_meth_c_005fout_005f0(javax.servlet.jsp.tagext.JspTag _jspx_th_c_005fforEach_005f0, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f0)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:out
    org.apache.taglibs.standard.tag.rt.core.OutTag _jspx_th_c_005fout_005f0 = (org.apache.taglibs.standard.tag.rt.core.OutTag) _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.get(org.apache.taglibs.standard.tag.rt.core.OutTag.class);
    _jspx_th_c_005fout_005f0.setPageContext(_jspx_page_context);
    _jspx_th_c_005fout_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_c_005fforEach_005f0);
    _jspx_th_c_005fout_005f0.setValue((java.lang.Object) org.apache.jasper.runtime.PageContextImpl.proprietaryEvaluate("${value}", java.lang.Object.class, (PageContext)_jspx_page_context, null, false));
    int _jspx_eval_c_005fout_005f0 = _jspx_th_c_005fout_005f0.doStartTag();
    if (_jspx_th_c_005fout_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f0);
    return false;
  }

  /**
   * Writes "selected" into the option when the current entry equals requestScope.RANGE_VALUE under
   * EL equality, which coerces to numbers when one side is numeric, so an entry of "25" matches a
   * range value of 25.
   */
  private boolean _jspx_meth_c_005fif_005f0(javax.servlet.jsp.tagext.JspTag _jspx_th_c_005fforEach_005f0, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f0)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:if
    org.apache.taglibs.standard.tag.rt.core.IfTag _jspx_th_c_005fif_005f0 = (org.apache.taglibs.standard.tag.rt.core.IfTag) _005fjspx_005ftagPool_005fc_005fif_0026_005ftest.get(org.apache.taglibs.standard.tag.rt.core.IfTag.class);
    _jspx_th_c_005fif_005f0.setPageContext(_jspx_page_context);
    _jspx_th_c_005fif_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_c_005fforEach_005f0);
    _jspx_th_c_005fif_005f0.setTest(((java.lang.Boolean) org.apache.jasper.runtime.PageContextImpl.proprietaryEvaluate("${value == requestScope.RANGE_VALUE}", java.lang.Boolean.class, (PageContext)_jspx_page_context, null, false)).booleanValue());
    int _jspx_eval_c_005fif_005f0 = _jspx_th_c_005fif_005f0.doStartTag();
    if (_jspx_eval_c_005fif_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("selected");
        int evalDoAfterBody = _jspx_th_c_005fif_005f0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_c_005fif_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fc_005fif_0026_005ftest.reuse(_jspx_th_c_005fif_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fc_005fif_0026_005ftest.reuse(_jspx_th_c_005fif_005f0);
    return false;
  }

  /**
   * Prints the current entry again as the option label.
   */
  private boolean _jspx_meth_c_005fout_005f1(javax.servlet.jsp.tagext.JspTag _jspx_th_c_005fforEach_005f0, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f0)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:out
    org.apache.taglibs.standard.tag.rt.core.OutTag _jspx_th_c_005fout_005f1 = (org.apache.taglibs.standard.tag.rt.core.OutTag) _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.get(org.apache.taglibs.standard.tag.rt.core.OutTag.class);
    _jspx_th_c_005fout_005f1.setPageContext(_jspx_page_context);
    _jspx_th_c_005fout_005f1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_c_005fforEach_005f0);
    _jspx_th_c_005fout_005f1.setValue((java.lang.Object) org.apache.jasper.runtime.PageContextImpl.proprietaryEvaluate("${value}", java.lang.Object.class, (PageContext)_jspx_page_context, null, false));
    int _jspx_eval_c_005fout_005f1 = _jspx_th_c_005fout_005f1.doStartTag();
    if (_jspx_th_c_005fout_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f1);
      return true;
    }
    _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f1);
    return false;
  }

  /**
   * Prints the VALUE of the RequestID cell.
   */
  private boolean _jspx_meth_c_005fout_005f2(javax.servlet.jsp.tagext.JspTag _jspx_th_table_005fcell_005f1, PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:out
    org.apache.taglibs.standard.tag.rt.core.OutTag _jspx_th_c_005fout_005f2 = (org.apache.taglibs.standard.tag.rt.core.OutTag) _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.get(org.apache.taglibs.standard.tag.rt.core.OutTag.class);
    _jspx_th_c_005fout_005f2.setPageContext(_jspx_page_context);
    _jspx_th_c_005fout_005f2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_table_005fcell_005f1);
    _jspx_th_c_005fout_005f2.setValue((java.lang.Object) org.apache.jasper.runtime.PageContextImpl.proprietaryEvaluate("${VALUE}", java.lang.Object.class, (PageContext)_jspx_page_context, null, false));
    int _jspx_eval_c_005fout_005f2 = _jspx_th_c_005fout_005f2.doStartTag();
    if (_jspx_th_c_005fout_005f2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f2);
      return true;
    }
    _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f2);
    return false;
  }

  /**
   * Prints the VALUE of the Owner cell, used only when an owner is set.
   */
  private boolean _jspx_meth_c_005fout_005f3(javax.servlet.jsp.tagext.JspTag _jspx_th_table_005fcell_005f3, PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:out
    org.apache.taglibs.standard.tag.rt.core.OutTag _jspx_th_c_005fout_005f3 = (org.apache.taglibs.standard.tag.rt.core.OutTag) _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.get(org.apache.taglibs.standard.tag.rt.core.OutTag.class);
    _jspx_th_c_005fout_005f3.setPageContext(_jspx_page_context);
    _jspx_th_c_005fout_005f3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_table_005fcell_005f3);
    _jspx_th_c_005fout_005f3.setValue((java.lang.Object) org.apache.jasper.runtime.PageContextImpl.proprietaryEvaluate("${VALUE}", java.lang.Object.class, (PageContext)_jspx_page_context, null, false));
    int _jspx_eval_c_005fout_005f3 = _jspx_th_c_005fout_005f3.doStartTag();
    if (_jspx_th_c_005fout_005f3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f3);
      return true;
    }
    _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f3);
    return false;
  }

  /**
   * Prints the VALUE of the Status cell.
   */
  private boolean _jspx_meth_c_005fout_005f4(javax.servlet.jsp.tagext.JspTag _jspx_th_table_005fcell_005f5, PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:out
    org.apache.taglibs.standard.tag.rt.core.OutTag _jspx_th_c_005fout_005f4 = (org.apache.taglibs.standard.tag.rt.core.OutTag) _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.get(org.apache.taglibs.standard.tag.rt.core.OutTag.class);
    _jspx_th_c_005fout_005f4.setPageContext(_jspx_page_context);
    _jspx_th_c_005fout_005f4.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_table_005fcell_005f5);
    _jspx_th_c_005fout_005f4.setValue((java.lang.Object) org.apache.jasper.runtime.PageContextImpl.proprietaryEvaluate("${VALUE}", java.lang.Object.class, (PageContext)_jspx_page_context, null, false));
    int _jspx_eval_c_005fout_005f4 = _jspx_th_c_005fout_005f4.doStartTag();
    if (_jspx_th_c_005fout_005f4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f4);
      return true;
    }
    _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f4);
    return false;
  }
}
