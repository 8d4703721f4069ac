/*
 * Renders the HTML popup form for adding or editing a network domain. The form has name, public
 * flag, domain controller, agent-scan flag, login name, password and description, and it posts to
 * /EditDomain through Struts tags. _jspService writes the head first: shared scripts and styles
 * (once per request), client-logger settings and time-zone offsets. It then returns early if the
 * Assets module is off; otherwise it writes the form, its status-message area and the Add-mode or
 * Edit-mode buttons. Tag handlers come from pools that _jspInit creates and _jspDestroy releases,
 * and each _jspx_meth_ helper renders one tag, returning true when that tag asks to skip the rest
 * of the page. The status-message code shares instance fields across requests and works on them
 * only inside a synchronized(this) block.
 */
package org.apache.jsp.setup;

import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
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

import org.json.JSONObject;

/**
 * Servlet built on Jasper's HttpJspBase, so the container creates one instance and calls
 * _jspService for every request, possibly on many threads at once. Implementing JspSourceDependent
 * lets the container learn, through getDependants, which included fragments the page is built
 * from.
 */
public final class DomainPopUp_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

	/**
	 * Shared by every request to this instance and written only inside the synchronized block in
	 * _jspService. When true, the StatusMessage text is handed to the parent window's
	 * showOperationalStatus instead of being drawn inline.
	 */
	boolean InDialog = false;
	/**
	 * Plain message text gathered by constructStatusDIV for the parent-dialog call. It is reset to
	 * empty before each render, and the caller's loop inserts a <br> before every message after
	 * the first.
	 */
	String MessageString = "";//No I18N

	// Operation Status Messages
	int status_type = -1;
	/**
	 * Status type names collected by constructStatusDIV, one per rendered message. MessageUtil
	 * reads them to choose the overall status_type. A fresh list replaces this one before each
	 * render, so names from an earlier request are not counted.
	 */
	List operationTypes = new ArrayList();

	/**
	 * Request-attribute and local-cache key names. Each position lines up with status_class and
	 * status_msgbox_Type: "operation_failed" is index 1, so it gets icon "alert-redicon-no" and
	 * box "failurebox". The order also sets priority in the lookup loop, because the first index
	 * found wins.
	 */
	String operation_status[] = { "operation_success", "operation_failed",
			"operation_info", "operation_warning" };

	/**
	 * Icon CSS classes in the same order as operation_status: success, failed, info, warning.
	 */
	String status_class[] = { "alert-greenicon-yes", "alert-redicon-no",
			"alert-green-icon", "alert-warn-icon" };

	/**
	 * Builds one status table for a single StatusMessageForm and has side effects on shared
	 * fields. It sets status_type, appends to operationTypes and appends the message text to
	 * MessageString. The caller must hold the instance lock and reset those fields before the
	 * first call. The form's status type must be one of the four operation_status names, because
	 * the index found is used directly into the two class arrays.
	 */
	private String constructStatusDIV(StatusMessageForm statusForm,
			SDResourceBundle oper_bnd)
			throws Exception {

		String message = "";//No I18N
		// Returns -1 for a null or unrecognised type; the class-array lookups below depend on
		// getting 0 to 3.
		status_type = getOperation_StatusIndex(statusForm.getStatusType());
		// Recorded so the priority call after the loop can weigh every message together.
		operationTypes.add(statusForm.getStatusType());
		// The box class uses status_msgbox_Type, which is declared further down. Instance field
		// initialisers all run at construction, before any request can reach this method.
		message += "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"
				+ status_msgbox_Type[status_type] + "'>";
		message += "<tr>";
		message += "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"
				+ status_class[status_type] + "'></td>";
		message += "<td class='infobxmsg' id='operation_status_message'>"
				+ statusForm.getMSGi8nValue(oper_bnd) + "</td>";
		// The close link calls ShowHide on "operation_status", the id of the div that _jspService
		// wraps around these tables.
		message += "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
		// Appends without a separator; the caller adds "<br>" before every entry after the first.
		// For two messages "A" and "B" the result is "A<br>B".
		MessageString = MessageString + statusForm.getMSGi8nValue(oper_bnd)+ "";
		message += "</tr>";
		message += "</table>";
		return message;
	}

	/**
	 * Linear, exact, case-sensitive match against operation_status. "operation_info" gives 2,
	 * while null or any other string gives -1.
	 */
	private int getOperation_StatusIndex(String statusType) {

		if (statusType == null)
			return -1;

		// With four entries, at most four comparisons run, and the first match returns at once.
		for (int i = 0; i < operation_status.length; i++) {
			if (operation_status[i].equals(statusType))
				return i;
		}
		return -1;
	}

	/**
	 * Message-box CSS classes, parallel to operation_status and status_class. Index 3 ("warnbox")
	 * pairs with "operation_warning" and "alert-warn-icon".
	 */
	String status_msgbox_Type[] = { "successbox", "failurebox", "infobox",
			"warnbox" };

    /**
     * Static list of the fragment paths this page includes; getDependants exposes it to the
     * container.
     */
    private static java.util.Vector _jspx_dependants;

    static {
        // Initial capacity 5 matches the five paths added below.
        _jspx_dependants = new java.util.Vector(5);
        _jspx_dependants.add("/jsp/SDPIncludes.jspf");
        _jspx_dependants.add("/jsp/ClientLogger.jspf");
        _jspx_dependants.add("/setup/../admin/OperationStatus.jspf");
        _jspx_dependants.add("/setup/../setup/commonDomain.jspf");
        _jspx_dependants.add("/setup/../setup/MSPCommonDomain.jspf");
    }

    /**
     * Turns the path list into a map from each path to -1L. If a path repeats, the merge function
     * keeps the first entry, so the collector does not throw. It returns null only when the vector
     * is null.
     */
    public java.util.Map<String, Long> getDependants() {
        return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
    }

    /**
     * One pool per combination of tag class and attribute set. A handler is reused only by tags
     * that set exactly the same attributes, so a form tag and a hidden tag never share a pool.
     */
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_focus_action;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_styleId_property_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_msp_isMSP;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_checkbox_property_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_onblur_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_password_styleId_styleClass_style_property_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_textarea_styleId_styleClass_style_property_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleId_styleClass_style_property_onclick;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick;

    /**
     * Creates every pool from the servlet config. This must run before the first _jspService call,
     * because rendering takes handlers out of these fields with get().
     */
    public void _jspInit() {
        _jspx_tagPool_html_form_focus_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_hidden_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_hidden_styleId_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_msp_isMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_checkbox_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_text_styleId_styleClass_style_property_onblur_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_password_styleId_styleClass_style_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_textarea_styleId_styleClass_style_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_notPresent_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_submit_titleKey_styleId_styleClass_style_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    }

    /**
     * Releases the handlers held by each pool when the container takes the servlet out of service.
     * After this runs, the pools must not be used again.
     */
    public void _jspDestroy() {
        _jspx_tagPool_html_form_focus_action.release();
        _jspx_tagPool_html_hidden_property_nobody.release();
        _jspx_tagPool_html_hidden_styleId_property_nobody.release();
        _jspx_tagPool_msp_isMSP.release();
        _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody.release();
        _jspx_tagPool_html_checkbox_property_nobody.release();
        _jspx_tagPool_html_text_styleId_styleClass_style_property_onblur_nobody.release();
        _jspx_tagPool_html_password_styleId_styleClass_style_property_nobody.release();
        _jspx_tagPool_html_textarea_styleId_styleClass_style_property_nobody.release();
        _jspx_tagPool_logic_present_scope_name.release();
        _jspx_tagPool_logic_notPresent_scope_name.release();
        _jspx_tagPool_html_submit_titleKey_styleId_styleClass_style_property_onclick.release();
        _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick.release();
    }

    /**
     * Renders the whole page for one request. It writes the shared head, client-side settings and
     * inline scripts, then stops after </head> if Assets is disabled. Otherwise it writes the form
     * body, status messages and mode-dependent buttons. Any helper that reports SKIP_PAGE makes it
     * return early. Other throwables go to the page-context error handler, and the finally block
     * releases the page context on every path.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
          throws java.io.IOException, ServletException {

        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        JspWriter _jspx_out = null;
        PageContext _jspx_page_context = null;


        try {
            _jspxFactory = JspFactory.getDefaultFactory();
            response.setContentType("text/html; charset=UTF-8");
            // Arguments: no error page URL, a session is used, an 8192-character output buffer and
            // autoflush on. The buffer is what lets the catch block discard a half-written page
            // with clearBuffer.
            pageContext = _jspxFactory.getPageContext(this, request, response,
            			null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            // Keeps the outermost writer. pushBody later swaps out for a BodyContent, and the
            // catch block must write through the original writer.
            _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n");
      //<sdpincludes.jspf>
      // This file is a superset of SDP specific files like..
      // ClientLogger.jspf and all styles and scripts..
      
String weekStartDay = ServiceDeskUtil.getInstance().getWeekStartDay();     //No I18l_N
	out.write("\n<script>");
	// weekStartDay is parsed as an integer before being written into a script line. A non-numeric
	// value throws NumberFormatException, which reaches the outer catch and handlePageException.
	out.print( "var weekStartDay = "+new Integer(weekStartDay).intValue() );	//No I18l_N
	out.write("</script>\n\n");
 
String loginname = null;
Long userID = null;
String utype = null;
Long accountID = null;
Long sdUserId = null;
String sdUserType = null;
String userType = null;
HeaderAccount mspHeaderAcc = null;
// Any exception from these lookups is swallowed, so the values not yet assigned stay null. userID
// is later passed to the time-zone lookup, which then receives null.
try{
	sdUserId = ServiceDeskUtil.getInstance().getUserId();
	sdUserType = ServiceDeskUtil.getInstance().getUserType();
	loginname = ServiceDeskUtil.getInstance().getLoginName();
	accountID = ServiceDeskUtil.getInstance().getAccountId();

		// userID and utype are copies of the values just read; userType then takes utype.
		userID = sdUserId;
		utype = sdUserType;

	userType = utype;

}catch(Exception ex){
}

SDRequestWrapper sdwp = new SDRequestWrapper(request);


SDResourceBundle bnd = new SDResourceBundle(request);
// Written into the page as the string 'true' or 'false' for the isCMDB script variable.
boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
String buildNum = SDDataManager.getInstance().getBuildNumber();
ServiceDeskUtil.getSDAuthorizationUtil();
ResourcesUtil resUtil = ResourcesUtil.getInstance();
Locale loc = resUtil.getLocale(request);
String tabNameForCss = (String) request.getAttribute("tabName"); 
String isNewPage = (String) request.getAttribute("isNewPage");
// Load the common scripts and styles only once per request
if(request.getAttribute("JS_CSS_LOADED") == null){

	// Text direction defaults to LTR. It becomes RTL only when RTL is enabled and the locale
	// string contains "ar" or "iw": "ar_SA" gives RTL, while "en_US" stays LTR even with RTL
	// enabled.
	String direction = "LTR";
	boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
	if(isRTLEnabled && (loc.toString().indexOf("ar") > -1 || loc.toString().indexOf("iw") > -1)){
		direction = "RTL";
	}

	// Passed to the parent window as CSS_TYPE.
	String cssType = CSSUtil.getInstance().getCssType();

      out.write("\n<!-- CWF START -->\n");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

// The parent logger's level name is written into a script and mapped to a number in the browser.
// If no level is set on the parent, "null" is printed, no name matches and the default 800 stays.
Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
Level curLev =  defLogger.getParent().getLevel();

Long userIDCl = null;
// The client-side user id comes from the current credential when there is one. Otherwise it comes
// from the USERID request parameter, used only when it is not empty, not the text "null" and has
// no "@". For "42" the script gets 42; for "a@b" it gets null. A non-numeric value without "@"
// makes new Long throw, which ends in handlePageException.
com.adventnet.authentication.Credential cred = com.adventnet.authentication.util.AuthUtil.getUserCredential();
if(cred!= null)
{
	userIDCl=cred.getUserId();
}
else
{
	String user =  request.getParameter("USERID");//No I18N
	if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@"))//No I18N
	{
		userIDCl=new Long(user);
	}
}

      // The browser loop maps the level name to its numeric value: "WARNING" sets curLev to 900,
      // and any unmatched name leaves 800.
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      // DIRECTION and CSS_TYPE are set on the parent window, so a page shown inside a frame shares
      // them with its container.
      out.write(";\n</script>\n\n<!-- CWF END -->\n\n  <script>\n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent['fromIframe']){\n      var fromIframe='false';\n    }\n    parent[\"DIRECTION\"] = '");
      out.print(direction);
      out.write("'; // No I18N\n    parent[\"CSS_TYPE\"] = '");
      out.print(cssType);
      out.write("'; // No I18N\n    var isNewpage='");
      out.print(isNewPage);
      // The build number goes into each script URL as a query value, so a new build changes the
      // URL the browser loads.
      out.write("';//No I18N\n    function isNewUIPage()\n    {\n         var newUIpage = false;\n         var pageURL=document.URL;\n         if((isNewpage.indexOf('true') > -1))\n         {\n                newUIpage = true;                               \n         }\n        return newUIpage;        \n   }\n  </script>\n  <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <script>includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', '");
      out.print(loc.toString());
      out.write("', '");
      out.print(buildNum);
      out.write("', '");
      out.print(direction);
      out.write("');includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, '");
      out.print(buildNum);
      out.write("','");
      out.print(loc.toString());
      out.write("');</script>\n  ");
      // Marks the request so later includes within the same request skip this block and do not
      // load the scripts and styles twice.
      request.setAttribute("JS_CSS_LOADED", "true");
}

// Sets the isMSP script flag and, under that licence, loads its extra script and stylesheet.
if(ServiceDeskUtil.getInstance().isMSPLicense()){
      out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
				
} else {
       out.write("\n  <script>var isMSP = false; </script>\n");
}
// The JSON object is printed through toString, so the script receives it as an object literal.
JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject();
      out.write("\n<script>var sdp_user = ");
      out.print( sdp_user_obj );
      out.write(";</script>\n<script>var isCMDB = '");
      out.print( isCMDBEnabled );
      out.write("';</script>\n");

// Uses the user's stored time zone. It falls back to the server default when the lookup returns
// null or the text "null". TimeZone.getTimeZone returns GMT for an ID it does not recognise.
String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID, "TimeZone");
if (timeZoneCode == null || "null".equals(timeZoneCode)) {
	TimeZone defaultTime = TimeZone.getDefault();
	timeZoneCode = defaultTime.getID();
}
TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
TimeZone defaultZone = TimeZone.getDefault();

      out.write("\n<script>\nparent[\"OFFSET\"] = ");
      // Both offsets are in milliseconds at the current instant, so daylight saving is included. A
      // UTC+05:30 zone prints 19800000, and a GMT server prints 0 for SERVER_OFFSET.
      out.print( stm.getOffset(System.currentTimeMillis()) );
      out.write(";\nparent[\"SERVER_OFFSET\"] = ");
      out.print( defaultZone.getOffset(System.currentTimeMillis()) );
      out.write(";\nwindow['date_format']='");
      out.print( AssetUtil.date_format );
      out.write("'; //NO I18N\n</script>\n");
// The DC integration script loads only when the Assets module and DC settings are both enabled.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled()){
      out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}
      out.write('\n');
      out.write('\n');
      //</ClientLogger.jspf> 
      //</sdpincludes.jspf>

      out.write("\n\n\n\n\n\n\n\n  <title>");
      // The product name comes from the data manager, followed by the fixed title suffix.
      out.print(SDDataManager.getInstance().getProductName(request));
      // Client functions for the form. validateForm rejects a blank name and sends the name in
      // trimmed upper case. removeEmptyValAndCloseVendor drops the last option of the opener's
      // select and selects the first option before closing. For element
      // "document.f.sel.options[3]", the select path is everything before ".options", which is
      // "document.f.sel".
      out.write(" - Add New Domain</title>\n  <script language=\"JavaScript\" type=\"text/JavaScript\">\n    function callMe()\n    {\n      document.EditDomain.name.focus();\n    }\n\n    function validateForm(form)\n    {\n      if(trimAll(form.name.value) == \"\")\n      {\n        alert(getMessageForKey(\"sdp.admin.domain.adddomain.namejserror\"));\n        form.name.focus();\n        return false;\n      }\n      form.name.value = trimAll(form.name.value.toUpperCase());\n      return true;\n    }\n    function performClose()\n    {\n      removeEmptyValAndCloseVendor();\n    }\n    function checkDomainName()\n    {\n      //just a dummy method which does nothing\n      return;\n    }\n    // When this window is opened, a new option would have been\n    // inserted in the parent. This has to be removed when we click\n    // cancel/close. This as a temp is done here. The complete flow\n    // should be changed\n    function removeEmptyValAndCloseVendor() {\n      var ele = document.EditDomain.element.value;\n      var det = getOpenerElement(ele);\n      var selStr = ele.substring(0, ele.indexOf(\"options\") - 1);\n");
      // getOpenerElement splits the path on dots and brackets and walks from top.window.opener one
      // name at a time. It strips surrounding quotes and stops with null once a step is missing.
      // "document.f.sel.options[3]" walks document, f, sel, options, then 3.
      out.write("      var selObj = getOpenerElement(selStr);\n      selObj.options[selObj.options.length-1] = null;\n      selObj.options[0].selected = true;\n      window.close();\n    }\n    function getOpenerElement(path)\n    {\n      var obj = top.window.opener;\n      var parts = path.match(/[^.\\[\\]]+/g) || [];\n      for (var i = 0; i < parts.length && obj != null; i++) {\n        obj = obj[parts[i].replace(/^['\"]|['\"]$/g, '')];\n      }\n      return obj;\n    }\n  </script>\n</head>\n\n");

// With Assets disabled, the response ends after </head> with no body or form. The finally block
// still releases the page context.
if (!ServiceDeskUtil.getInstance().isModuleEnabled("Assets")) {
    return;
}

      // Opens the Struts form posting to /EditDomain and focusing the "name" field. Everything
      // down to the form's doAfterBody is its body.
      out.write("\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onLoad=\"callMe()\">\n\n  <table width=\"100%\" border=\"0\" cellspacing=\"10\" cellpadding=\"0\">\n    <tr>\n      <td class=\"alignLeft\" valign=\"top\">\n        ");
      //  html:form
      org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_focus_action.get(org.apache.struts.taglib.html.FormTag.class);
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setAction("/EditDomain");
      _jspx_th_html_form_0.setFocus("name");
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      // The body is written once, and written again only if doAfterBody asks for EVAL_BODY_AGAIN.
      // SKIP_BODY from doStartTag leaves the body out entirely.
      if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n          ");
          // Each helper returns true when its tag returned SKIP_PAGE. The page then stops at once,
          // and the finally block releases the context.
          if (_jspx_meth_html_hidden_0(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\n          ");
          if (_jspx_meth_html_hidden_1(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\n          ");
          if (_jspx_meth_html_hidden_2(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\n\n          <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" >\n            <tr>\n              <td colspan=\"3\">\n                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" >\n                  <!--\tShow Operation Status Message Start\t-->\n                  ");
          out.write("\n\n\n\n");
          out.write('\n');

/*
 *  Displays operation status messages.
 *  They come from the operation_* request attributes or local cache entries,
 *  and from the "StatusMessage" attribute (a StatusMessageForm or a list of them).
 *  "StatusMessageInDialog" shows them through the parent dialog instead.
 */

if(request.getSession().getAttribute("StatusMessage") != null ) {
	// Moves a status message left in the session into the request and removes it from the session,
	// so it is shown on this render only.
	request.setAttribute("StatusMessage", request.getSession().getAttribute("StatusMessage"));
	request.getSession().removeAttribute("StatusMessage");//No I18N
}

	SDResourceBundle oper_bnd = new SDResourceBundle(request);
	// When ADDOPERATION is set, cache-held status messages are shown but not cleared, so they stay
	// for a later page.
	String addOperation = (String) request.getAttribute("ADDOPERATION");
	// InDialog, MessageString, status_type and operationTypes are instance fields that every
	// concurrent request shares. The lock is held from the resets through the last print, so one
	// request's messages and status type never mix with another's.
	synchronized (this) {
	InDialog = false;
	// InDialog changes from false only when the attribute is present. The value is cast to
	// Boolean, so a non-Boolean attribute throws ClassCastException.
	if(request.getAttribute("StatusMessageInDialog")!=null && request.getAttribute("StatusMessageInDialog")!="null")//No I18N
	{
		InDialog = (Boolean)request.getAttribute("StatusMessageInDialog");//No I18N
	}
	{
		
		String imageClass = "";//No I18N
		String message = "";//No I18N
		String msgboxType = "";//No I18N

		// Scans the statuses in order: success, failed, info, warning. The first index that has
		// either a request attribute or a cache entry wins. Example: request holds
		// operation_failed and the cache holds operation_success; index 0 is checked first and its
		// cache hit breaks the loop, so the success message is shown.
		for (int i = 0; i < operation_status.length; i++) {
			// "request" attribute
			Object operation_Attr = request
					.getAttribute(operation_status[i]);

			// local cache entry
			Object operation_cache = ServiceDeskUtil.getInstance()
					.getFromLocalCache(operation_status[i], request);

			// The classes are set before choosing the source, so they match the index at which the
			// loop stops.
			if (operation_Attr != null || operation_cache != null) {
				imageClass = status_class[i];
				msgboxType = status_msgbox_Type[i];
			}

			// At the same index, the request attribute is preferred over the cache entry, and the
			// cache entry is then left untouched.
			if (operation_Attr != null) {
				message = operation_Attr.toString();
				break;
			}

			if (operation_cache != null) {
				message = operation_cache.toString();				
				if(addOperation == null)
				{                                        
					// Clears the cache entry so the message is not shown again, unless
					// ADDOPERATION asked to keep it.
					ServiceDeskUtil.getInstance().clearFromLocalCache(operation_status[i], request);
				}
				break;
			}
		

		}

		// Drawn inline only when a message was found and the page is not in dialog mode. In dialog
		// mode this block writes nothing for it.
		if (!message.equals("") && !InDialog) {

      out.write("\n\t<tr>\n\t\t<td align='center' width='100%' colspan='3'>\n\t\t\t<div id='operation_status'>\n<table width='280' cellspacing='3' cellpadding='2' border='0' align='center' class='");
      out.print(msgboxType);
      out.write("'>\n\t<tr>\n\t\t<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='");
      out.print(imageClass);
      out.write("'></td>\n\t\t<td nowrap='nowrap' class='infobxmsg' id='operation_status_message'>");
      out.print(message);
      out.write("</td>\n\t\t<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack' title='");
      // The close link's tooltip text comes from the resource bundle.
      out.print(oper_bnd.getString("sdp.common.operation.status.hide"));
      out.write("'><img border='0' src='/images/info-closebtn.gif'></a></td>\n\t</tr>\n</table>\n<br>\n      \t\t\t</div>\n\t\t</td>\n\t</tr>\n");

		}
	}
	// StatusMessage may be an ArrayList of StatusMessageForm or a single StatusMessageForm. Any
	// other type leaves status_message empty, so nothing is written.
	Object statusMSG = request.getAttribute("StatusMessage");//No I18N
	// Resets the shared fields before constructStatusDIV appends to them; this must stay ahead of
	// the loop.
	MessageString = "";
	Boolean isInAdd = false;
	String status_message = "";
	operationTypes = new ArrayList();
	if (statusMSG != null && statusMSG instanceof ArrayList) {
		ArrayList statusList = (ArrayList) statusMSG;
		for (int i = 0; i < statusList.size(); i++) {
			// The separator goes before every message after the first, so three messages give
			// "A<br>B<br>C" in MessageString.
			if(i>0){MessageString += "<br>";}
			status_message += constructStatusDIV((StatusMessageForm) statusList
					.get(i), oper_bnd);
		}

		// Writes the combined HTML to standard output.
		System.out.println("stmsg::" + status_message);

	} else if (statusMSG != null && statusMSG instanceof StatusMessageForm) {

		status_message += constructStatusDIV((StatusMessageForm) statusMSG,
				oper_bnd);
	}

	// Replaces the status_type that the last constructStatusDIV call set with one chosen by
	// priority across all collected types. This value picks the timeout and the classes used
	// below.
	status_type = MessageUtil.getInstance()
			.getStatusTypeCodeBasedOnPriority(
					operationTypes);

	// Nothing is written unless at least one StatusMessage table was built.
	if (!"".equals(status_message)) {
		
      out.write("\t\n\t\t<script>\t\n\t\t\tvar timeout = 5000; \t\n\t\t\t");
 // Index 0 is success, so only success messages keep the 5000 ms auto-hide. Every other status
 // sets timeout to null and the message stays until closed.
 if (status_type != 0){		
      out.write("\t\n\t\t\t\t\ttimeout = null;\t");
 }		
      out.write("\n\t\t</script>\t\t");

		// Inline mode prints the built tables inside the operation_status div. Dialog mode sends
		// the plain text to the parent window instead.
		if (!InDialog) {
		
      out.write("\n\t<tr>\n\t\t<td align='center' width='100%' colspan='3'>\n\t\t\t<div id='operation_status'>\n\t\t\t\t");
      out.print(status_message);
      // When timeout is set, jQuery adds the "hide" class to the status div after that many
      // milliseconds.
      out.write("\n\t\t\t\t<br>\n      \t\t</div>\n      \t\t<script>\n\t\t\t\tif( timeout != null ){\n\t\t\t\t\tsetTimeout( \"jQuery('#operation_status').addClass('hide')\", timeout );\n\t\t\t\t}\n      \t\t</script>\t\n\t\t</td>\n\t</tr>\n");

		} else {
		
      // Dialog mode asks the parent for a width for the text, then calls showOperationalStatus
      // with the text, icon class, box class, width and timeout. status_type must be 0 to 3 to
      // index both arrays.
      out.write("\n\t\t\t<script>\n\t\t\t\tvar wd = parent.getContentWidth(\"");
      out.print(MessageString);
      out.write("\");\n\t\t\t\tparent.showOperationalStatus(\"");
      out.print(MessageString);
      out.write("\",'");
      out.print(status_class[status_type]);
      out.write("',null,'");
      out.print(status_msgbox_Type[status_type]);
      out.write("',wd, timeout);\n\t\t\t\t\t\t\n\t\t\t\t\t\n\t\t\t</script>\n\t\t\t");

		}

	}
	}

      out.write('\n');
      out.write('\n');

      out.write("\n                  <!--\tShow Operation Status Message End\t-->\n                </table>\n              </td>\n            <tr>\n            <tr>\n              <td colspan=\"3\" width=\"1\" background=\"/images/viewtab_border.gif\" class=\"viewborder\"></td>\n            </tr>\n            <tr>\n              <td width=\"1\" valign=\"top\" class=\"viewborder alignLeft\" background=\"/images/viewtab_border.gif\"><img src=\"/images/viewtab_border.gif\" width=\"1\" height=\"1\"></td>\n              <td class=\"alignLeft\" valign=\"top\" >\n                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"whitebg\">\n                  <tr>\n                    <td class=\"alignLeft\" valign=\"top\">\n                      <!--Start Vendor details -->\n                      ");
      // isIP shows a caution tooltip beside the domain-controller field when its value is an IP
      // address and closes it otherwise. The tooltip is placed 40 px above and 10 px left of the
      // field: a field at x 200, y 300 gives left 190, top 260.
      out.write("\n<script>\nfunction showLoadingInformation(message){\n\tdisplayLoadingInformation('/images/discoverystatus_discovered.gif',message+\"!!!\", true,3000);//No I18N\n}\nfunction isIP(eleObj)\n{\n\n  var value = eleObj.value;\n  if(isIpAddress(value))\n  {\n    showCautionMessage(eleObj,\"domainControllerId\", getMessageForKey(\"sdp.inventory.windows.domaincontroller.msg\")); // no i18n\n  }\n  else\n  {\n    hideCautionMessage(true);\n  }\n}\nfunction showCautionMessage(eleObj,type, message) {\n\t  if(type != null) {\n\t    var outerTable = \"<table border=0 cellspacing=0 cellpadding=0 id=Actions_tool_tip><tr><td width=18 height=6 class=top_lt></td><td class=top_ct colspan=3></td><td width=6 class=top_rt></td></tr><tr><td width=18 class=center_lt></td><td class=actions_color colspan=3>\";\n\t    var innerTable = \"<table border=0 cellspacing=0 cellpadding=0><tr><td class=fontBlackBold>\" + message + \"</td></tr></table>\";\n\t    outerTable = outerTable.concat(innerTable);\n\t    outerTable = outerTable.concat(\"</td><td class=center_rt>&nbsp;</td></tr><tr><td width=18 height=25 class=bottom_lt></td><td class=shadow_ct colspan=3>&nbsp;</td><td width=6 class=bottom_rt></td></tr></table>\");\n");
      // hideCautionMessage closes the parent's dialog with a zero-delay timeout, and only when
      // given true.
      out.write("\t    var holderObj = eleObj;//document.getElementById(type);\n\t    var posX = findPosX(holderObj);\n\t    var posY = findPosY(holderObj);\n\t    var finalY = posY - 40;\n\t    var finalX = posX - 10;\n\t    showDialog(outerTable,\"position=absolute,closeButton=no,closeOnEscKey=no,srcEl=\"+type+\",left=\" + finalX + \",top=\" + finalY); // no i18n\n\t  }\n\t}\n\n\tfunction hideCautionMessage(result) {\n\t  if(result) {\n\t    setTimeout(\"parent.closeDialog();\",0);\n\t  }\n\t}\n\n</script>\n");


// Only the value "edit" switches the password row to the edit layout further down; any other value
// or none gives the plain password field.
String mode_1 = request.getParameter("mode");//NO I18N

      out.write("\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"4\">\n    <tr class=\"rowOdd\"><td colspan=\"2\" valign=\"top\" class=\"fontBlack\"></td></tr>\n    ");
      if (_jspx_meth_html_hidden_3(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("\n    ");
      if (_jspx_meth_html_hidden_4(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("\n    ");
      // Renders the isMSP tag, whose body is only an HTML comment.
      if (_jspx_meth_msp_isMSP_0(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("\n   <tr>\n      <td nowrap=\"nowrap\" class=\"FormLabel first-column\">\n           <span class=\"mandatory\">*</span>&nbsp;");
      out.print(bnd.getString("sdp.inventory.newScan.domainorworkgroup"));
      out.write("</td>\n       <td>\n      ");
      if (_jspx_meth_html_text_0(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("\n      ");
 // The "popup" request attribute must be a Boolean. When it is true, the exclude-settings link
 // opens in a modal dialog and passes isFromNwDomainPopup. When it is absent or false, the link
 // opens a separate 775 by 415 window.
 if((Boolean)request.getAttribute("popup") != null && (Boolean)request.getAttribute("popup")){ 
      out.write("\n\t  <span class=\"scansumenc\">[<a class=\"fntsize11 scansumedit\" href=\"#\" onclick=\"showURLInDialog('AESettings.do?exclude=exclude&isFromNwDomainPopup=true','modal=yes,width=700,height=500,scroll=true,closeButton=no');\" class=\"fontBlackBold\" title='");
      out.print(bnd.getString("sdp.admin.networkdomain.excludedevice.configure"));
      out.write('\'');
      out.write('>');
      out.write(' ');
      out.print(bnd.getString("sdp.admin.networkdomain.excludedevice.configure"));
      out.write(" </a>]</span>\n       ");
 }else{ 
      out.write("\n       <span class=\"scansumenc\">[<a class=\"fntsize11 scansumedit\" href=\"#\" onclick=\"javascript:NewWindow('AESettings.do?exclude=exclude', 'Exclude_settings', '775', '415','yes','center');\" class=\"fontBlackBold\" title='");
      out.print(bnd.getString("sdp.admin.networkdomain.excludedevice.configure"));
      out.write('\'');
      out.write('>');
      out.write(' ');
      out.print(bnd.getString("sdp.admin.networkdomain.excludedevice.configure"));
      out.write(" </a>]</span>\n       \n       ");
 }
      out.write("\n       </td>\n  </tr>\n    <tr>\n       <td nowrap=\"nowrap\" class=\"FormLabel\">\n               ");
      out.print(bnd.getString("sdp.admin.domain.publicDomain"));
      out.write("\n        </td>\n        <td>\n    ");
      if (_jspx_meth_html_checkbox_0(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("\n\t\t\n    </td>\n    </tr>\n    <tr><td></td><td><span class=\"fontgray\">");
      out.print(bnd.getString("sdp.common.note"));
      out.write(':');
      out.print(bnd.getString("sdp.admin.domain.publicDomainNote"));
      out.write("</span></td></tr>\n    <tr>\n       <td nowrap=\"nowrap\" class=\"FormLabel\">\n                 ");
      out.print(bnd.getString("sdp.admin.domain.controller"));
      out.write("\n        </td>\n        <td nowrap=\"nowrap\">\n                 ");
      if (_jspx_meth_html_text_1(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("\n\n  </td>\n    </tr>\n\t<tr><td></td><td><span class=\"fontgray\">");
      out.print(bnd.getString("sdp.common.note"));
      out.write(':');
      out.print(bnd.getString("sdp.admin.domain.workgroup.note"));
      out.write("</span></td></tr>\n\n    ");
 // The agent-scan checkbox row and its help icon appear only when the Assets check passes. The
 // icon shows the hidden agentScanHelp div's HTML in a dialog.
 if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets")){ 
      out.write("\n    <tr><td  nowrap=\"nowrap\" class=\"FormLabel\">\n    \t");
      out.print(bnd.getString("sdp.admin.credentialslibrary.scanbyagent"));
      out.write("\n    \t<a href=\"javascript:void(0);\"><img hspace=\"0\" border=\"0\" align=\"absmiddle\" onclick=\"showDialog(document.getElementById('agentScanHelp').innerHTML, 'closeButton=no, position=relative,closeOnBodyClick=yes')\" class=\"helptool-icon-thumb\" id=\"agentScanHelpIcon\" src=\"/images/spacer.gif\"></a>\n    </td><td>");
      if (_jspx_meth_html_checkbox_1(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("</td></tr>\n    ");
 } 
      out.write("\n    <tr>\n         <td nowrap=\"nowrap\" class=\"FormLabel\">\n                  ");
      out.print(bnd.getString("sdp.inventory.newDomain.loginName"));
      out.write("\n          </td>\n          <td nowrap=\"nowrap\">\n                  ");
      if (_jspx_meth_html_text_2(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("\n    </td>\n    </tr>\n     ");
          // Edit mode writes two divs: a reset-password link, hidden at first, and the password
          // input with a delete icon, shown at first.
          if (mode_1 != null && mode_1 != "" && mode_1.equals("edit")) {

            out.write("\n       <tr>\n                <td nowrap=\"nowrap\" class=\"FormLabel\">\n                      ");
            out.print(bnd.getString("sdp.admin.network.addnetwork.password"));
            out.write("\n                 </td>\n    <td id=\"password_old\" valign=\"top\" nowrap=\"nowrap\">\n                       <div id = \"oldPassword\" class=\"hide\">\n                            <a href=\"javascript:showPassword();\" class=\"FontBlackLink\" title=\"");
            out.print(bnd.getString("sdp.admin.requesterDef.resetPassword"));
            out.write('"');
            out.write('>');
            out.print(bnd.getString("sdp.admin.requesterDef.resetPassword"));
            out.write("</a>\n                       </div>\n                       <div id = \"newPassword\" class=\"show\">\n                            ");
            if (_jspx_meth_html_password_0(_jspx_th_html_form_0, _jspx_page_context))
              return;
            out.write(" &nbsp;\n                            <a href='javascript:void(0)' onClick='showResetPwd()'><img src='/images/deleteicon.gif' border='0'></a>\n                        </div>\n\t\t\t");
               Boolean hasPwd = (Boolean)request.getAttribute("hasPassword");
             // When the request says a password already exists, the script swaps the classes so
             // the reset link shows and the input hides.
             if(hasPwd != null && hasPwd) { 
            out.write("\n\t\t\t\t<script>\n\t\t\t\t\tjQuery('#oldPassword').removeClass('hide').addClass('show');\n\t\t\t\t\tjQuery('#newPassword').removeClass('show').addClass('hide');\n\t\t\t\t</script>\n\t\t\t");
 } 
            out.write("\n                   </td>\n        </tr>\n    ");
          } else {
            // Add mode shows a single plain password input.
            out.write("\n    <tr>\n       <td nowrap=\"nowrap\" class=\"FormLabel\">\n                ");
            out.print(bnd.getString("sdp.admin.network.addnetwork.password"));
            out.write("\n       </td>\n       <td nowrap=\"nowrap\">\n                ");
            if (_jspx_meth_html_password_1(_jspx_th_html_form_0, _jspx_page_context))
              return;
            out.write("\n       </td>\n     </tr>\n  ");
          }
      out.write("\n  <tr>\n     <td valign=\"top\" nowrap=\"nowrap\" class=\"FormLabel\">\n          ");
      out.print(bnd.getString("sdp.common.desc"));
      out.write("\n     </td>\n     <td nowrap=\"nowrap\">\n          ");
      if (_jspx_meth_html_textarea_0(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("\n     </td>\n  </tr>\n  ");
      // When closeWindow is in the request, a script copies the saved name and the id from
      // addedDomainID into the opener's element, then closes the popup.
      if (_jspx_meth_logic_present_0(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("\n\t<tr class=\"rowOdd\"><td colspan=\"2\" valign=\"top\" class=\"fontBlack\"></td></tr> \n   <tr class=\"FormSubmitBG\">\n        <td nowrap=\"nowrap\" style=\"border:none;\" align=\"center\" colspan=\"2\">\n\n      ");
      //  logic:notPresent
      org.apache.struts.taglib.logic.NotPresentTag _jspx_th_logic_notPresent_0 = (org.apache.struts.taglib.logic.NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(org.apache.struts.taglib.logic.NotPresentTag.class);
      _jspx_th_logic_notPresent_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_notPresent_0.setParent(_jspx_th_html_form_0);
      _jspx_th_logic_notPresent_0.setName("domainID");
      _jspx_th_logic_notPresent_0.setScope("request");
      int _jspx_eval_logic_notPresent_0 = _jspx_th_logic_notPresent_0.doStartTag();
      if (_jspx_eval_logic_notPresent_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n                                      <label class=\"formsubmitbtn-label-ui1\">");
          //  html:submit
          org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_0 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_titleKey_styleId_styleClass_style_property_onclick.get(org.apache.struts.taglib.html.SubmitTag.class);
          _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
          _jspx_th_html_submit_0.setParent(_jspx_th_logic_notPresent_0);
          _jspx_th_html_submit_0.setProperty("addButton");
          _jspx_th_html_submit_0.setStyleClass("formsubmitbtn-ui1");
          _jspx_th_html_submit_0.setStyle("width:60px");
          _jspx_th_html_submit_0.setTitleKey("sdp.common.save");
          _jspx_th_html_submit_0.setOnclick("javascript:return validateForm(this.form)");
          _jspx_th_html_submit_0.setStyleId("saveButton");
          int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
          if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            // For a buffered body, out is swapped for a BodyContent so the label text goes to the
            // tag instead of the page. popBody below restores the page writer.
            if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_submit_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_html_submit_0.doInitBody();
            }
            do {
              out.print(bnd.getString("sdp.common.save"));
              out.write("\n                                       ");
              int evalDoAfterBody = _jspx_th_html_submit_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
              out = _jspx_page_context.popBody();
          }
          // On SKIP_PAGE the method returns without giving the handler back to its pool.
          if (_jspx_th_html_submit_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          // Gives the handler back to its pool so later tags with the same attribute set can reuse
          // it.
          _jspx_tagPool_html_submit_titleKey_styleId_styleClass_style_property_onclick.reuse(_jspx_th_html_submit_0);
          out.write("</label>\n                                &nbsp;&nbsp;&nbsp;\n        ");
          //  logic:notPresent
          org.apache.struts.taglib.logic.NotPresentTag _jspx_th_logic_notPresent_1 = (org.apache.struts.taglib.logic.NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(org.apache.struts.taglib.logic.NotPresentTag.class);
          _jspx_th_logic_notPresent_1.setPageContext(_jspx_page_context);
          _jspx_th_logic_notPresent_1.setParent(_jspx_th_logic_notPresent_0);
          // When the page is shown as a popup, the "save and scan" button is left out in Add mode.
          _jspx_th_logic_notPresent_1.setName("popup");
          _jspx_th_logic_notPresent_1.setScope("request");
          int _jspx_eval_logic_notPresent_1 = _jspx_th_logic_notPresent_1.doStartTag();
          if (_jspx_eval_logic_notPresent_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            do {
              out.write("\n                              ");
 if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets")){ 
              out.write("\n\n                                                              <label class=\"formsubmitbtn-label-ui1\">");
              //  html:submit
              org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_1 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick.get(org.apache.struts.taglib.html.SubmitTag.class);
              _jspx_th_html_submit_1.setPageContext(_jspx_page_context);
              _jspx_th_html_submit_1.setParent(_jspx_th_logic_notPresent_1);
              // addAndAddNew is the property submitted when this button is clicked.
              _jspx_th_html_submit_1.setProperty("addAndAddNew");
              _jspx_th_html_submit_1.setStyleClass("formsubmitbtn-ui1");
              _jspx_th_html_submit_1.setTitleKey("sdp.common.saveandscan");
              _jspx_th_html_submit_1.setOnclick("javascript:return validateForm(this.form)");
              _jspx_th_html_submit_1.setStyleId("saveAndAddNewButton");
              int _jspx_eval_html_submit_1 = _jspx_th_html_submit_1.doStartTag();
              if (_jspx_eval_html_submit_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                if (_jspx_eval_html_submit_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_html_submit_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                  _jspx_th_html_submit_1.doInitBody();
                }
                do {
                  out.write("\n                                                              ");
                  out.print(bnd.getString("sdp.common.saveandscan"));
                  out.write("\n                                                              ");
                  int evalDoAfterBody = _jspx_th_html_submit_1.doAfterBody();
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_html_submit_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
                  out = _jspx_page_context.popBody();
              }
              if (_jspx_th_html_submit_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                return;
              }
              _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick.reuse(_jspx_th_html_submit_1);
              out.write("</label>\n\n                  ");
 } 
              out.write("\n      &nbsp;&nbsp;&nbsp;\n        ");
              int evalDoAfterBody = _jspx_th_logic_notPresent_1.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_logic_notPresent_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_1);
          out.write("\n            ");
          int evalDoAfterBody = _jspx_th_logic_notPresent_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_notPresent_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_0);
      out.write("\n        ");
      //  logic:present
      org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_1 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_scope_name.get(org.apache.struts.taglib.logic.PresentTag.class);
      _jspx_th_logic_present_1.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_1.setParent(_jspx_th_html_form_0);
      _jspx_th_logic_present_1.setName("domainID");
      _jspx_th_logic_present_1.setScope("request");
      int _jspx_eval_logic_present_1 = _jspx_th_logic_present_1.doStartTag();
      if (_jspx_eval_logic_present_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n\n                                      <label class=\"formsubmitbtn-label-ui1\">");
          //  html:submit
          org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_2 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick.get(org.apache.struts.taglib.html.SubmitTag.class);
          _jspx_th_html_submit_2.setPageContext(_jspx_page_context);
          _jspx_th_html_submit_2.setParent(_jspx_th_logic_present_1);
          // Edit mode submits updateButton, while Add mode submits addButton; both reuse the
          // saveButton id.
          _jspx_th_html_submit_2.setProperty("updateButton");
          _jspx_th_html_submit_2.setStyleClass("formsubmitbtn-ui1");
          _jspx_th_html_submit_2.setTitleKey("sdp.common.save");
          _jspx_th_html_submit_2.setOnclick("javascript:return validateForm(this.form)");
          _jspx_th_html_submit_2.setStyleId("saveButton");
          int _jspx_eval_html_submit_2 = _jspx_th_html_submit_2.doStartTag();
          if (_jspx_eval_html_submit_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_submit_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_submit_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_html_submit_2.doInitBody();
            }
            do {
              out.print(bnd.getString("sdp.common.save"));
              out.write("\n                                       ");
              int evalDoAfterBody = _jspx_th_html_submit_2.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_submit_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
              out = _jspx_page_context.popBody();
          }
          if (_jspx_th_html_submit_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick.reuse(_jspx_th_html_submit_2);
          out.write("</label>\n                               &nbsp;&nbsp;&nbsp;\n         ");
 if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets")){ 
          out.write("\n\n                                          <label class=\"formsubmitbtn-label-ui1\">");
          //  html:submit
          org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_3 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick.get(org.apache.struts.taglib.html.SubmitTag.class);
          _jspx_th_html_submit_3.setPageContext(_jspx_page_context);
          _jspx_th_html_submit_3.setParent(_jspx_th_logic_present_1);
          // The Edit-mode "save and scan" submits updateAndAddNew and is shown only when the
          // Assets check passes.
          _jspx_th_html_submit_3.setProperty("updateAndAddNew");
          _jspx_th_html_submit_3.setStyleClass("formsubmitbtn-ui1");
          _jspx_th_html_submit_3.setTitleKey("sdp.common.saveandscan");
          _jspx_th_html_submit_3.setOnclick("javascript:return validateForm(this.form)");
          _jspx_th_html_submit_3.setStyleId("saveAndAddNewButton");
          int _jspx_eval_html_submit_3 = _jspx_th_html_submit_3.doStartTag();
          if (_jspx_eval_html_submit_3 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_submit_3 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_submit_3.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_html_submit_3.doInitBody();
            }
            do {
              out.print(bnd.getString("sdp.common.saveandscan"));
              out.write("\n                                           ");
              int evalDoAfterBody = _jspx_th_html_submit_3.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_submit_3 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
              out = _jspx_page_context.popBody();
          }
          if (_jspx_th_html_submit_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick.reuse(_jspx_th_html_submit_3);
          out.write("</label>\n\n        ");
 } 
          out.write("\t&nbsp;&nbsp;&nbsp;\n            ");
          int evalDoAfterBody = _jspx_th_logic_present_1.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_1);
      // Close calls performClose, which removes the last option from the opener's select before
      // closing the window.
      out.write("\n\n        <label class=\"formcancelbtn-label-ui1\"><input type=\"button\" name=\"close\" class=\"formcancelbtn-ui1\" title=\"");
      out.print(bnd.getString("sdp.inventory.newDomain.closeButton"));
      out.write("\"  value=\"");
      out.print(bnd.getString("sdp.inventory.newDomain.closeButton"));
      out.write("\" onClick=\"performClose();\" id=\"closeButton\"/></label>\n\n\n    </td>\n   </tr>\n</table>\n<div class=\"hide\" id=\"agentScanHelp\">\n<table width=\"505\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\n\t<tbody><tr>\n\t\t<td class=\"helptool-shadow-tl\">&nbsp;</td>\n\t\t<td height=\"50\" class=\"helptool-shadow-tm\">\n\t\t\t<span class=\"floatRight\"><a title=\"Close\" class=\"fontBlack\" href=\"javascript:closeDialog()\">[X]</a></span> ");
      out.write("\n\t\t\t<img border=\"0\" align=\"absmiddle\" class=\"helptool-icon-thumb mtop3\" src=\"/images/spacer.gif\"><b>&nbsp;&nbsp;");
      out.print(bnd.getString("sdp.admin.credentialslibrary.scanbyagent"));
      out.write("</b>\n\t\t</td>\n\t\t<td class=\"helptool-shadow-tr\">&nbsp;</td>\n\n\t</tr>\n\t<tr>\n\t\t<td class=\"helptool-shadow-lm\">&nbsp;</td>\n\t\t<td valign=\"top\" class=\"helptool-content\">\n\t\t\t<table width=\"100%\" cellspacing=\"2\" cellpadding=\"2\" border=\"0\">\n\t\t\t\t<tbody><tr>\n\t\t\t\t\t<td><img class=\"overdue-icon2\" src=\"/images/spacer.gif\"></td>\n\t\t\t\t\t<td>\n\t\t\t\t\t\t  ");
	// The setup link HTML is passed as the first argument of the agent-mode note, which places it
	// in the message text.
	String agentLink = "<a href=\"/SetUpWizard.do?forwardTo=agentsettings\" target=\"#\" style=\"color:#2743b0;\">"+bnd.getString("sdp.home.assets.standalone.clickhere")+"</a>";
      out.write("\n  \t\t\t\t\t\t  ");
      out.print(bnd.getString("sdp.asset.discovery.agentmode.note",new String[]{agentLink}) );
      // The domain-controller message is also written into a hidden div whose id is its resource
      // key.
      out.write("\n\t\t\t\t\t\t\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t</tbody></table>\n\t\t</td>\n\t\t<td class=\"helptool-shadow-rm\">&nbsp;</td>\n\t</tr>\n\t<tr>\n\t\t<td class=\"helptool-shadow-bl\">&nbsp;</td>\n\t\t<td class=\"helptool-shadow-bm\">&nbsp;</td>\n\t\t<td class=\"helptool-shadow-br\">&nbsp;</td>\n\t</tr>\n</tbody></table>\n</div>\n<div id='sdp.inventory.windows.domaincontroller.msg' class='hide'>");
      out.print(bnd.getString("sdp.inventory.windows.domaincontroller.msg"));
      out.write("</div>\n");

      out.write("\n                    </td>\n                  </tr>\n              </table></td>\n              <td width=\"1\" valign=\"top\" background=\"/images/viewtab_border.gif\" class=\"viewborder alignLeft\"><img src=\"/images/viewtab_border.gif\" width=\"1\" height=\"1\"></td>\n            </tr>\n            <tr>\n              <td colspan=\"3\" width=\"1\" background=\"/images/viewtab_border.gif\" class=\"viewborder\"></td>\n            </tr>\n          </table>\n        ");
          int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // Ends the form. A SKIP_PAGE here returns before the closing body and html text is written.
      if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_html_form_focus_action.reuse(_jspx_th_html_form_0);
      // Hidden div whose id equals the key that validateForm passes to getMessageForKey for the
      // blank-name alert.
      out.write("\n      </tr>\n    </td>\n  </table>\n  <div id=\"sdp.admin.domain.adddomain.namejserror\" class=\"hide\">");
      out.print(bnd.getString("sdp.admin.domain.adddomain.namejserror"));
      out.write("</div>\n\n</body>\n</html>\n");
    } catch (Throwable t) {
      // SkipPageException needs no handling. For other errors, out is set back to the outermost
      // writer because a pushBody may have replaced it. The unsent buffer is then cleared so a
      // half-built page is not sent; JspWriter.clearBuffer throws IOException if part of it was
      // already flushed.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including each early return, so the page context always goes back to
      // the factory once one was obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the hidden "element" input, the opener path that removeEmptyValAndCloseVendor and the
   * closeWindow script read. Like every helper here, it returns true only for SKIP_PAGE; in that
   * case the handler is not returned to its pool.
   */
  private boolean _jspx_meth_html_hidden_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_0 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_0.setProperty("element");
    int _jspx_eval_html_hidden_0 = _jspx_th_html_hidden_0.doStartTag();
    if (_jspx_th_html_hidden_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_0);
    return false;
  }

  /**
   * Writes the hidden "addNew" property input. It uses the same pool as the other hidden tags that
   * set only property.
   */
  private boolean _jspx_meth_html_hidden_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_1 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_1.setProperty("addNew");
    int _jspx_eval_html_hidden_1 = _jspx_th_html_hidden_1.doStartTag();
    if (_jspx_th_html_hidden_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_1);
    return false;
  }

  /**
   * Writes the hidden "id" input with the DOM id addedDomainID, which the closeWindow script reads
   * for the new option's value. It also sets styleId, so it uses its own pool.
   */
  private boolean _jspx_meth_html_hidden_2(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_2 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_2.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_2.setStyleId("addedDomainID");
    _jspx_th_html_hidden_2.setProperty("id");
    int _jspx_eval_html_hidden_2 = _jspx_th_html_hidden_2.doStartTag();
    if (_jspx_th_html_hidden_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_2);
    return false;
  }

  /**
   * Writes a second hidden input for the "id" property, this one without a DOM id.
   */
  private boolean _jspx_meth_html_hidden_3(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_3 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_3.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_3.setProperty("id");
    int _jspx_eval_html_hidden_3 = _jspx_th_html_hidden_3.doStartTag();
    if (_jspx_th_html_hidden_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_3);
    return false;
  }

  /**
   * Writes the hidden "divToShow" property input.
   */
  private boolean _jspx_meth_html_hidden_4(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_4 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_4.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_4.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_4.setProperty("divToShow");
    int _jspx_eval_html_hidden_4 = _jspx_th_html_hidden_4.doStartTag();
    if (_jspx_th_html_hidden_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_4);
    return false;
  }

  /**
   * Renders the isMSP tag. When it asks for a buffered body, the body is written into a
   * BodyContent between pushBody and popBody. The helper's local out is switched, and the caller's
   * writer is read fresh from the page context.
   */
  private boolean _jspx_meth_msp_isMSP_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  msp:isMSP
    com.adventnet.assetexplorer.msp.taglib.MSPCheckTag _jspx_th_msp_isMSP_0 = (com.adventnet.assetexplorer.msp.taglib.MSPCheckTag) _jspx_tagPool_msp_isMSP.get(com.adventnet.assetexplorer.msp.taglib.MSPCheckTag.class);
    _jspx_th_msp_isMSP_0.setPageContext(_jspx_page_context);
    _jspx_th_msp_isMSP_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    int _jspx_eval_msp_isMSP_0 = _jspx_th_msp_isMSP_0.doStartTag();
    if (_jspx_eval_msp_isMSP_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (_jspx_eval_msp_isMSP_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_msp_isMSP_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_msp_isMSP_0.doInitBody();
      }
      do {
        out.write("\n      ");
        out.write("<!-- This file will be used for MSP -->");
        out.write("\n   ");
        int evalDoAfterBody = _jspx_th_msp_isMSP_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_msp_isMSP_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
        out = _jspx_page_context.popBody();
    }
    if (_jspx_th_msp_isMSP_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_msp_isMSP.reuse(_jspx_th_msp_isMSP_0);
    return false;
  }

  /**
   * Domain name text input bound to "name". validateForm and the closeWindow script read it
   * through document.EditDomain.name, and the form tag focuses it.
   */
  private boolean _jspx_meth_html_text_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_0 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_0.setPageContext(_jspx_page_context);
    _jspx_th_html_text_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_0.setStyleId("domainNameID");
    _jspx_th_html_text_0.setProperty("name");
    _jspx_th_html_text_0.setStyle("width:250px");
    _jspx_th_html_text_0.setStyleClass("formStyle");
    int _jspx_eval_html_text_0 = _jspx_th_html_text_0.doStartTag();
    if (_jspx_th_html_text_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody.reuse(_jspx_th_html_text_0);
    return false;
  }

  /**
   * Checkbox bound to isPublicDomain.
   */
  private boolean _jspx_meth_html_checkbox_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_0 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_0.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_0.setProperty("isPublicDomain");
    int _jspx_eval_html_checkbox_0 = _jspx_th_html_checkbox_0.doStartTag();
    if (_jspx_th_html_checkbox_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_property_nobody.reuse(_jspx_th_html_checkbox_0);
    return false;
  }

  /**
   * Domain-controller input with DOM id domainControllerId. Leaving it runs isIP, which shows or
   * closes the IP caution tooltip.
   */
  private boolean _jspx_meth_html_text_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_1 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_property_onblur_nobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_1.setPageContext(_jspx_page_context);
    _jspx_th_html_text_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_1.setStyleClass("formStyle");
    _jspx_th_html_text_1.setStyleId("domainControllerId");
    _jspx_th_html_text_1.setProperty("domainController");
    _jspx_th_html_text_1.setStyle("width:250px");
    _jspx_th_html_text_1.setOnblur("isIP(this)");
    int _jspx_eval_html_text_1 = _jspx_th_html_text_1.doStartTag();
    if (_jspx_th_html_text_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_text_styleId_styleClass_style_property_onblur_nobody.reuse(_jspx_th_html_text_1);
    return false;
  }

  /**
   * Agent-mode checkbox bound to isAgentMode.
   */
  private boolean _jspx_meth_html_checkbox_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_1 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_1.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_1.setProperty("isAgentMode");
    int _jspx_eval_html_checkbox_1 = _jspx_th_html_checkbox_1.doStartTag();
    if (_jspx_th_html_checkbox_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_property_nobody.reuse(_jspx_th_html_checkbox_1);
    return false;
  }

  /**
   * Login-name input bound to loginName, DOM id addnew2.
   */
  private boolean _jspx_meth_html_text_2(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_2 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_2.setPageContext(_jspx_page_context);
    _jspx_th_html_text_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_2.setStyleClass("formStyle");
    _jspx_th_html_text_2.setStyleId("addnew2");
    _jspx_th_html_text_2.setProperty("loginName");
    _jspx_th_html_text_2.setStyle("width:250px");
    int _jspx_eval_html_text_2 = _jspx_th_html_text_2.doStartTag();
    if (_jspx_th_html_text_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody.reuse(_jspx_th_html_text_2);
    return false;
  }

  /**
   * Edit-mode password input with DOM id paddnew2, placed inside the newPassword div.
   */
  private boolean _jspx_meth_html_password_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:password
    org.apache.struts.taglib.html.PasswordTag _jspx_th_html_password_0 = (org.apache.struts.taglib.html.PasswordTag) _jspx_tagPool_html_password_styleId_styleClass_style_property_nobody.get(org.apache.struts.taglib.html.PasswordTag.class);
    _jspx_th_html_password_0.setPageContext(_jspx_page_context);
    _jspx_th_html_password_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_password_0.setStyleClass("formStyle");
    _jspx_th_html_password_0.setStyleId("paddnew2");
    _jspx_th_html_password_0.setProperty("password");
    _jspx_th_html_password_0.setStyle("width:250px");
    int _jspx_eval_html_password_0 = _jspx_th_html_password_0.doStartTag();
    if (_jspx_th_html_password_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_password_styleId_styleClass_style_property_nobody.reuse(_jspx_th_html_password_0);
    return false;
  }

  /**
   * Add-mode password input, bound to the same password property as the Edit-mode one.
   */
  private boolean _jspx_meth_html_password_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:password
    org.apache.struts.taglib.html.PasswordTag _jspx_th_html_password_1 = (org.apache.struts.taglib.html.PasswordTag) _jspx_tagPool_html_password_styleId_styleClass_style_property_nobody.get(org.apache.struts.taglib.html.PasswordTag.class);
    _jspx_th_html_password_1.setPageContext(_jspx_page_context);
    _jspx_th_html_password_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_password_1.setStyleClass("formStyle");
    _jspx_th_html_password_1.setStyleId("addnew2");
    _jspx_th_html_password_1.setProperty("password");
    _jspx_th_html_password_1.setStyle("width:250px");
    int _jspx_eval_html_password_1 = _jspx_th_html_password_1.doStartTag();
    if (_jspx_th_html_password_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_password_styleId_styleClass_style_property_nobody.reuse(_jspx_th_html_password_1);
    return false;
  }

  /**
   * Description textarea bound to "description".
   */
  private boolean _jspx_meth_html_textarea_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:textarea
    org.apache.struts.taglib.html.TextareaTag _jspx_th_html_textarea_0 = (org.apache.struts.taglib.html.TextareaTag) _jspx_tagPool_html_textarea_styleId_styleClass_style_property_nobody.get(org.apache.struts.taglib.html.TextareaTag.class);
    _jspx_th_html_textarea_0.setPageContext(_jspx_page_context);
    _jspx_th_html_textarea_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_textarea_0.setStyleClass("formStyleTextarea");
    _jspx_th_html_textarea_0.setStyleId("addnew2");
    _jspx_th_html_textarea_0.setProperty("description");
    _jspx_th_html_textarea_0.setStyle("width:250px");
    int _jspx_eval_html_textarea_0 = _jspx_th_html_textarea_0.doStartTag();
    if (_jspx_th_html_textarea_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_textarea_styleId_styleClass_style_property_nobody.reuse(_jspx_th_html_textarea_0);
    return false;
  }

  /**
   * Writes the closing script only when closeWindow is in request scope. The script sets the
   * opener element's text and value to the saved name and id, then closes the popup.
   */
  private boolean _jspx_meth_logic_present_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  logic:present
    org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_0 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_scope_name.get(org.apache.struts.taglib.logic.PresentTag.class);
    _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
    _jspx_th_logic_present_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_logic_present_0.setName("closeWindow");
    _jspx_th_logic_present_0.setScope("request");
    int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
    if (_jspx_eval_logic_present_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\n     <script>\n       ele = document.EditDomain.element.value;\n       id = document.getElementById('addedDomainID').value;\n       name = document.EditDomain.name.value;\n       domain = getOpenerElement(ele);\n       domain.text = name;\n       domain.value = id;\n       window.close();\n     </script>\n  ");
        int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_present_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
    return false;
  }
}
