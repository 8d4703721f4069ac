/*
 * Renders the compose window for an email notification about a request or a solution: a reply, a
 * forward, a mail to a technician, a conversation note or a solution approval, chosen by the
 * notifyTo parameter. _jspInit fills the tag handler pools, _jspService writes the whole page in
 * one pass, and _jspDestroy releases the pools, so init must come before any request and destroy
 * after the last one. The service method reads request attributes (SDNotifyForm, draftProps,
 * attDetails, status, module, woID) and request parameters, then writes HTML and inline scripts
 * for draft autosave, attachments, on-hold scheduling and status change. Each private _jspx_meth
 * helper renders one Struts form tag and tells the caller whether to stop.
 */
package org.apache.jsp.jsp;

import com.adventnet.assetexplorer.msp.taglib.NotMSPCheckTag;
import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.notification.form.SDNotifyForm;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.struts.taglib.bean.DefineTag;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.taglib.html.ButtonTag;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.html.TextareaTag;
import org.apache.struts.taglib.logic.EqualTag;
import org.apache.struts.taglib.logic.IterateTag;
import org.apache.struts.taglib.logic.PresentTag;
import org.apache.taglibs.standard.tag.el.core.IfTag;
import org.json.JSONObject;

/**
 * Servlet page class run by the Jasper runtime. Every request enters through _jspService, and the
 * tag pools below are the only instance fields, shared by all requests served at the same time.
 */
public final class SDNotify_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {


    /**
     * Paths of the three fragments included into this page, kept as a raw Vector and turned into a
     * map by getDependants.
     */
    private static java.util.Vector jspDependants;
    static {
        // The capacity of 3 matches the three paths added below, so the vector does not grow.
        jspDependants = new java.util.Vector(3);
        jspDependants.add("/jsp/SDPIncludes.jspf");
        jspDependants.add("/jsp/ClientLogger.jspf");
        jspDependants.add("/workorder/RequestOnHoldScheduler.jspf");
    }

    /**
     * One pool per combination of tag and attributes, with the field name listing the tag and its
     * attributes. Handlers are borrowed with get, configured and run, then handed back with reuse
     * only when doEndTag did not ask to skip the page. All sixteen pools are created in _jspInit
     * and released in _jspDestroy.
     */
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_action;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_if_test;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_equal_value_scope_name;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_textarea_styleId_styleClass_style_property_onkeyup_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_msp_isNotMSP;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_textarea_styleClass_style_property_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_iterate_scope_name_id;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_button_styleClass_property_onclick;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_button_styleId_styleClass_property_onclick;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_button_titleKey_styleClass_property_onclick;

    /**
     * Maps each dependant path to -1L rather than a stored timestamp. The merge function keeps the
     * first entry if a path repeats, so toMap does not throw on duplicates. With the three paths
     * above, the result has three keys, each mapped to -1. The null branch cannot be taken,
     * because the static block always fills the vector and nothing reassigns it.
     */
    public java.util.Map<String, Long> getDependants() {
        return jspDependants == null ? null : ((java.util.List<?>) jspDependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
    }

    /**
     * Every pool is built from this servlet's config. _jspService and the helper methods call get
     * on these fields, so a request arriving before this runs would find a null pool.
     */
    public void _jspInit() {
        _jspx_tagPool_html_form_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_c_if_test = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_equal_value_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_textarea_styleId_styleClass_style_property_onkeyup_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_msp_isNotMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_hidden_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_hidden_value_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_textarea_styleClass_style_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_iterate_scope_name_id = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_bean_define_property_name_id_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_bean_write_property_name_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_button_styleClass_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_button_styleId_styleClass_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_button_titleKey_styleClass_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    }

    /**
     * Releases each pool in the order it was created, freeing the handlers it still holds. The
     * pools are not recreated, so no request may reach the page after this.
     */
    public void _jspDestroy() {
        _jspx_tagPool_html_form_action.release();
        _jspx_tagPool_c_if_test.release();
        _jspx_tagPool_logic_equal_value_scope_name.release();
        _jspx_tagPool_html_textarea_styleId_styleClass_style_property_onkeyup_nobody.release();
        _jspx_tagPool_msp_isNotMSP.release();
        _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody.release();
        _jspx_tagPool_html_hidden_property_nobody.release();
        _jspx_tagPool_html_hidden_value_property_nobody.release();
        _jspx_tagPool_html_textarea_styleClass_style_property_nobody.release();
        _jspx_tagPool_logic_present_scope_name.release();
        _jspx_tagPool_logic_iterate_scope_name_id.release();
        _jspx_tagPool_bean_define_property_name_id_nobody.release();
        _jspx_tagPool_bean_write_property_name_nobody.release();
        _jspx_tagPool_html_button_styleClass_property_onclick.release();
        _jspx_tagPool_html_button_styleId_styleClass_property_onclick.release();
        _jspx_tagPool_html_button_titleKey_styleClass_property_onclick.release();
    }

    // Escapes a request value before it is written into the page markup or an inline script string
    private static String escapeHtml(String value) {
        if (value == null) {
            return null;
        }
        // The ampersand is replaced first; replacing it later would turn the entities made by the
        // other replacements into &amp;lt; and the like. Example: a<b & "c" becomes a&lt;b &amp;
        // &quot;c&quot;, which the browser shows as the original text in element content or in a
        // quoted attribute of either quote style.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    // Escapes a value before it is written inside a quoted JavaScript string literal
    private static String escapeJs(String value) {
        // Null passes through unchanged, and JspWriter.print then writes the four characters null
        // into the script.
        if (value == null) {
            return null;
        }
        // The starting capacity is the input length; escapes make the output longer and the
        // builder grows as needed.
        StringBuilder sb = new StringBuilder(value.length());
        for (char ch : value.toCharArray()) {
            switch (ch) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\u003C"); break;
                case '>': sb.append("\\u003E"); break;
                case '&': sb.append("\\u0026"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * Writes the page from top to bottom. It emits the shared includes and client settings, the
     * script block for validation and drafts, and the hidden on-hold dialog. It then writes either
     * a mail-not-configured panel or the Struts form, and finally the hidden draft form, the
     * iframes and the onload hook. Several branches return early; the finally block still releases
     * the page context on every path.
     */
    public void _jspService(final HttpServletRequest request, final HttpServletResponse response)
        throws java.io.IOException, ServletException {

        JspFactory _jspxFactory = null;
        javax.servlet.jsp.PageContext pageContext = null;
        javax.servlet.http.HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        JspWriter _jspx_out = null;
        PageContext _jspx_page_context = null;


        try {
            _jspxFactory = JspFactory.getDefaultFactory();
            // The content type and charset are set before the page context creates the writer, so
            // the writer encodes in UTF-8.
            response.setContentType("text/html; charset=UTF-8");
            // The arguments ask for a session, an 8192-character buffer and autoflush. This buffer
            // is what the catch block clears when an error occurs before anything has been
            // flushed.
            pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;

out.write('\n');
out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n");
							// The week start day arrives as a string and is parsed to an int so
							// the script gets a bare number. A non-numeric value throws
							// NumberFormatException, which the outer catch passes to the page
							// error handling.
							String weekStartDay = ServiceDeskUtil.getInstance().getWeekStartDay();
out.write("\n<script>var weekStartDay = ");
out.print(new Integer(weekStartDay).intValue());
out.write("</script>\n\n");

	String loginname = null;
	Long userID = null;
	String utype = null;
	Long accountID = null;
	Long sdUserId = null;
	String sdUserType = null;
	String userType = null;
	HeaderAccount mspHeaderAcc = null;
	// Any exception while reading the logged-in user is swallowed, which leaves all of these
	// variables null. userID is later printed into saveMe, where a null shows up as the JavaScript
	// literal null.
	try
    {
		sdUserId = ServiceDeskUtil.getInstance().getUserId();
        sdUserType = ServiceDeskUtil.getInstance().getUserType();
        loginname = ServiceDeskUtil.getInstance().getLoginName();
        accountID = ServiceDeskUtil.getInstance().getAccountId();
        // userID feeds the time-zone lookup below and the userID value written into the saveMe
        // script.
        userID = sdUserId;
        utype = sdUserType;
        userType = utype;
    }
	catch (Exception ex)	{	}
	SDRequestWrapper reqUtil = new SDRequestWrapper(request);
	SDResourceBundle bnd = new SDResourceBundle(request);
	// Printed into the script inside quotes, so isCMDB is the string 'true' or 'false', not a
	// boolean.
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	// The build number is appended to every script and style URL as a query string, so each build
	// produces different URLs.
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
	java.util.Locale loc = ResourcesUtil.getInstance().getLocale(request);
	String tabNameForCss = (String)request.getAttribute("tabName");
	String isNewPage=(String)request.getAttribute("isNewPage");
	
 // JS_CSS_LOADED is a request attribute. This block of script and style includes runs only when no
 // earlier include in the same request has set it, and the block sets it when it finishes.
 if (request.getAttribute("JS_CSS_LOADED")==null) {

    String direction = "LTR";
    boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
    // RTL applies only when it is enabled globally and the locale string contains ar or iw
    // anywhere, as a substring: ar_SA and iw_IL give RTL, while en_US stays LTR.
    if(isRTLEnabled == true && (loc.toString().indexOf("ar")>-1 || loc.toString().indexOf("iw")>-1)){
        direction = "RTL";
    }

    String cssType = CSSUtil.getInstance().getCssType();
out.write("\n<!-- CWF START -->\n");
out.write('\n');
out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
out.print(buildNum);
out.write("\"></script>\n");

     Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
    // This is the parent logger's level, which is null when none was set explicitly; it is printed
    // into curLevStr, and the script matches it against the level names. For WARNING the loop sets
    // curLev to 900. For null the string is null, nothing matches, and curLev keeps 800.
    Level curLev = defLogger.getParent().getLevel();
    Long userIDCl = null;
    // The id for client logging comes from the authenticated credential. Only when there is no
    // credential is the USERID parameter used, and only if it is non-empty, is not the text null
    // and contains no @. Example: USERID=42 prints 42, while USERID=a@b or a non-numeric value
    // prints null.
    Credential cred = AuthUtil.getUserCredential();
    if(cred != null)
    {
        userIDCl = cred.getUserId();
    }
    else
    {
        String user = request.getParameter("USERID");
        if((user != null) && (!user.equals("")) && (!user.equals("null")) && !user.contains("@")){
            try {
                userIDCl = new Long(user);
            } catch (NumberFormatException nfe) {
                userIDCl = null;
            }
        }
    }

out.write("\n<script>\nvar curLevStr = '");
out.print(curLev);
out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
out.print(userIDCl);
out.write(";\n</script>\n");
out.write("\n<!-- CWF END -->\n\n  <script>\n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent['fromIframe']){\n      var fromIframe='false';\n    }\n    parent[\"DIRECTION\"] = '");
out.print(direction);
out.write("'; // No I18N\n    parent[\"CSS_TYPE\"] = '");
out.print(cssType);
out.write("'; // No I18N\n    var isNewpage='");
out.print(isNewPage);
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
out.write('\'');
out.write(',');
out.write('\'');
out.print(loc.toString());
out.write("');</script>\n  ");
    // Set only after the includes are written, so the next include in the same request sees it and
    // skips the block.
    request.setAttribute("JS_CSS_LOADED", "true");
 }
 // When this license check passes, isMSP is true and an extra script and stylesheet are loaded;
 // otherwise only isMSP = false is written.
 if(ServiceDeskUtil.getInstance().isMSPLicense()) { 
out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
out.print(request.getContextPath());
out.write("/scripts/msputils.js?build=");
out.print(buildNum);
out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
 } else { 
out.write("\n  <script>var isMSP = false; </script>\n");
 }
     // The JSONObject's text form is a JSON object literal, so sdp_user becomes a plain object in
     // the script.
     JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject();
out.write("\n<script>var sdp_user = ");
out.print(sdp_user_obj);
out.write(";</script>\n<script>var isCMDB = '");
out.print(isCMDBEnabled);
out.write("';</script>\n");

    // The time zone saved for the user; a null result or the text null falls back to the JVM's
    // default zone ID. TimeZone.getTimeZone below returns GMT for an ID it does not recognise.
    String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID, "TimeZone");
    if(timeZoneCode == null || "null".equals(timeZoneCode)) {
        java.util.TimeZone defaultTime = java.util.TimeZone.getDefault();
        timeZoneCode = defaultTime.getID();
    }
	java.util.TimeZone stm = java.util.TimeZone.getTimeZone(timeZoneCode);
	java.util.TimeZone defaultZone = java.util.TimeZone.getDefault();

// Both offsets are in milliseconds at the current instant, so daylight saving is included.
// Example: a user zone of Asia/Kolkata gives 19800000 and a server zone of UTC gives 0, a
// difference of 19800000 between OFFSET and SERVER_OFFSET.
out.write("\n<script>\nparent[\"OFFSET\"] = ");
out.print(stm.getOffset(System.currentTimeMillis()));
out.write(";\nparent[\"SERVER_OFFSET\"] = ");
out.print(defaultZone.getOffset(System.currentTimeMillis()));
out.write(";\nwindow['date_format']='");
out.print(AssetUtil.date_format);
out.write("'; //NO I18N\n</script>\n");
 // The integration script loads only when the Assets module and the settings checked here are both
 // enabled.
 if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets")  && ServiceDeskUtil.getInstance().isDCSettingsEnabled() )
{  

out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
out.print(buildNum);
out.write("\"></script>\n");
} 
out.write('\n');
out.write('\n');
// A second html and head element start here. The title joins the product name and the localized
// mail title with three single-character writes.
out.write("\n\n\n\n\n\n\n\n\n\n\n<html>\n    <head>\n        <title>");
out.print(SDDataManager.getInstance().getProductName(request));
out.write(32);
out.write(45);
out.write(32);
out.print(bnd.getString("sdp.common.mail.title"));
out.write("</title>\n        <script language=\"JavaScript\" src=\"/scripts/ValidateUserDetails.js?");
out.print(buildNum);
out.write("\"></script>\n        <script>var module_name = \"");
// The module name from the request attribute, which prints as null when the attribute is absent.
// saveMe compares module_name with Request to decide whether line breaks become <br /> tags.
out.print(request.getAttribute("module"));
out.write("\";</script>\n        ");

            // The form bean read from the SDNotifyForm request attribute supplies the subject
            // further down. editType picks the editor mode passed to SDP_CreateHTMLArea in the
            // onload hook: wysiwyg when HTML notifications are enabled, textmode otherwise.
            SDNotifyForm notifForm = (SDNotifyForm)request.getAttribute("SDNotifyForm");
                String editType = "textmode";
                if(com.adventnet.servicedesk.utils.HdServiceDeskUtil.getInstance().isHtmlEnabledForNotification()) editType = "wysiwyg";
                
// showApprovals builds its URL by concatenating the solutionID attribute as a bare script
// expression. It opens the approval dialog only when no dialog layer exists yet; after that it
// just makes the existing layer visible again.
out.write("\n        <script language=\"JavaScript\" type=\"text/JavaScript\">\n            function callme()\n            {\n                top.window.opener.location.assign('/EMailDef.do?mailType=outgoing');\n                window.close();\n            }\n            function showApprovals()\n            {\n                if(document.getElementById(\"_DIALOG_LAYER\")==null){\n                    var url = \"/kbase/ApproveAction.jsp?mode=not_approve&solutionid=\"+");
out.print(request.getAttribute("solutionID"));
// validateSDNotifyForm always validates the to field when it exists, and the cc field only when it
// is non-empty. Any failure returns false, which cancels the click, because the button calls
// return validateSDNotifyForm(this).
out.write(";\n                    showURLInDialog(url, \"width=400,position=relative,title=\" + getMessageForKey(\"sdp.solution.users.approval.add\"));\n                }\n                else if(document.getElementById(\"_DIALOG_LAYER\").style.visibility != \"visible\"){\n                    document.getElementById(\"_DIALOG_LAYER\").style.visibility = \"visible\";\n                }\n            }\n            function validateSDNotifyForm(sendButton)\n            {\n                if(document.SDNotifyForm.to != null)\n                {\n                    var validto = validateEMailIDs(document.SDNotifyForm.to);\n                    if(!validto) {\n                        return false;\n                    }\n                }\n                if(document.SDNotifyForm.ccAddress != null)\n                {\n                    var ccAddress = document.SDNotifyForm.ccAddress.value;\n                    var validcc = true;\n                    if(ccAddress != null && ccAddress != \"\") {\n                        validcc = validateEMailIDs(document.SDNotifyForm.ccAddress);\n");
// Attachment spans written later, whose ids contain ATT_ID and whose isdeleted attribute is false,
// have their path text added as selected options of existingFilePaths, so kept attachments are
// submitted with the form.
out.write("                    }\n                    if(!validcc) {\n                        return false;\n                    }\n                }\n                var spanObj = document.getElementsByTagName(\"span\");\n                for(var cnt=0; cnt < spanObj.length; cnt++) {\n                    var spanId = spanObj[cnt].id;\n                    if(spanId != null && spanId.indexOf(\"ATT_ID\") >= 0) {\n                        if(spanObj[cnt].getAttribute(\"isdeleted\") == \"false\") {\n                            var fs = parseInt(spanObj[cnt].getAttribute(\"attsize\"));\n                            var atName =  spanObj[cnt].getAttribute(\"attname\");\n                            document.SDNotifyForm.existingFilePaths.options[document.SDNotifyForm.existingFilePaths.options.length] = new Option(spanObj[cnt].innerHTML, spanObj[cnt].innerHTML, true, false);\n                            document.SDNotifyForm.existingFilePaths.options[document.SDNotifyForm.existingFilePaths.options.length - 1].selected = true;\n                        }\n                    }\n");
// Every option of attach and attSize is selected because a multiple select submits only its
// selected options. Then, if the status comment box is showing, an empty comment blocks the send.
out.write("                }\n                if (document.SDNotifyForm.attach != null)\n                {\n                    var attach = document.SDNotifyForm.attach.options;\n                    var attSize = document.SDNotifyForm.attSize.options;\n                    for(var cnt = 0; cnt < attach.length; cnt++) {\n                        attach[cnt].selected = true;\n                        attSize[cnt].selected = true;\n                    }\n                }\n                // To check whether the html formatting loss is acceptable. If not stop the execution. Applicable only when viewing in IPad. For rest, the default return is true.\n                //if(!isHTMLContentChangeAcceptable()) {\n                  //  return false;\n                //}\n\t\t\t\t    if(document.getElementById(\"SDCOMMENTBOX\")!=null && document.getElementById(\"SDCOMMENTBOX\").className=='pt10 show')\n                    {\n                        var comment=document.getElementById(\"statuscomment\");\n\t\t\t\t\t\tif(comment!=null && comment!=undefined && trim(comment.value)==\"\")\n");
// The editor HTML is copied into desc before the subject check. With a subject and a button, the
// form is submitted and the button is disabled, so further clicks do nothing. Without a subject,
// an alert shows and focus moves to the subject field.
out.write("                            {\n                                alert(getMessageForKey(\"sdp.request.statuschange.addcomment\"));\n                                comment.focus();\n                                return false;\n                            }\n                    }\n                // the following code is required to transform the plain text\n                // to html text when the user had toggled to plain editing\n                var descVal = getHTMLDescription();\n                document.SDNotifyForm.desc.value = descVal;\n                val = document.SDNotifyForm.subject.value;\n                if(val!=null && val!='')\n                {\t\n                  if(sendButton!= undefined && sendButton!=null)\n                  {\t\t\t\t  \n\t\t\t\t   sendButton.form.submit();\n                                   sendButton.disabled=true;\n                   }\t\t\t\t   \n\t\t\t\t   return true;\n                }\n                else\n                {\n                    alert(getMessageForKey(\"sdp.common.mail.jsSubErr\"));\n                    document.SDNotifyForm.subject.focus();\n");
// Client state for drafts: hasDraft marks an existing draft, confirmOnce and isNotDisplayed drive
// the overwrite prompt in saveDraft, and isAutoSave gates the timer. The server code right after
// this may override hasDraft and isAutoSave.
out.write("                    return false;\n                }\n            }\n            var hasDraft = false;\n            var confirmOnce=true;\n            var isAutoSave = true;\n            var isNotDisplayed = true;\n            ");

                    
                    // Looks up the autosave interval in the cached GlobalConfig data object, using
                    // the DraftOption category and the AutoSaveInterval parameter.
                    Criteria c1 = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), new String("DraftOption"), 0);
                    Criteria c2 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), new String("AutoSaveInterval"), 0);
                    c1.and(c2);
                    DataObject globalConfigCache = ServiceDeskUtil.getInstance().getGlobalConfigCache();
                    Row cacheRow = globalConfigCache.getRow("GlobalConfig",c1);
                    // The interval is in seconds, and is 80 when no cached row exists. PARAMVALUE
                    // is parsed as an int and multiplied by 1000 in startTimer. Example: a stored
                    // value of 120 gives setInterval with 120*1000, one save every two minutes. A
                    // non-numeric value throws and ends in the page error handling.
                    int result = 80 ;
                    if(cacheRow!=null)
                    {
                        result = (new Integer((String)cacheRow.get("PARAMVALUE"))).intValue();
                    }
                    // The hasDraft parameter with any value, even false, writes hasDraft = true;
                    // autosave is turned off only when isAutoSave is exactly false. Both
                    // assignments come after the var declarations above, so they override the
                    // defaults.
                    String hasDraft=request.getParameter("hasDraft");
                    if(hasDraft != null) out.write("\n                hasDraft = true;");
                    String isAutoSave=request.getParameter("isAutoSave");
                    if(isAutoSave != null && isAutoSave.equals("false")) out.write("isAutoSave = false;");
                    
// startTimer does nothing when autosave is off; otherwise it calls saveDraft once every interval
// computed above.
out.write("\n            var timer = null\n            var isTimerAlive = false\n            function stopTimer()\n            {\n                if(isTimerAlive)\n                clearInterval(timerID)\n                isTimerAlive = false\n            }\n            function startTimer()\n            {\n                if(isAutoSave)\n                {\n                    stopTimer()\n                    timer = setInterval(\"saveDraft()\",");
out.print(result);
// saveMe copies the fields into NotifyHiddenForm, which posts to the draft URL into the hidden
// saveDraftIFrame, so the compose window itself does not navigate away. In the Request module,
// line breaks in the editor text become <br /> first. The server prints the current user id
// directly into this script.
out.write("*1000)\n                    isTimerAlive = true\n                }\n            }\n            function saveMe()\n            {\n                var to = document.SDNotifyForm.to.value;\n                var cc = document.SDNotifyForm.ccAddress.value;\n                var title = document.SDNotifyForm.subject.value;\n                var desc = this[\"editor\"]._editor.getHTML();\n                if (module_name==\"Request\") {\n                    desc = desc.replace(/\\r\\n/g, \"<br />\");\n                    desc = desc.replace(/\\n/g, \"<br />\");\n                }\n                var wo = document.SDNotifyForm.orgReqIDStr.value;\n                document.NotifyHiddenForm.to.value=to;\n                document.NotifyHiddenForm.cc.value=cc;\n                document.NotifyHiddenForm.sub.value=title;\n                document.NotifyHiddenForm.desc.value=desc;\n                document.NotifyHiddenForm.woID.value=wo;\n                document.NotifyHiddenForm.userID.value=");
out.print(userID);
// After the first save on a page that opened an existing draft, confirmOnce becomes false, so
// later saveDraft calls save without asking again.
out.write(";\n                document.NotifyHiddenForm.queueId.value=document.SDNotifyForm.queueId.value;\n                document.NotifyHiddenForm.inReplyTo.value=document.SDNotifyForm.inReplyTo.value;\n                document.NotifyHiddenForm.submit();\n                if(hasDraft)\n                {\n                    confirmOnce = false;\n                    shrinkSaveConfirm();\n                }\n                ");
out.write("\n                ");
// When a draft exists and has not been confirmed yet, saveDraft shows the overwrite prompt once
// and returns; isNotDisplayed stops timer ticks from stacking prompts. Trace: the first tick shows
// the prompt. Yes calls saveMe and clears confirmOnce, so the second tick saves directly. No calls
// shrinkSaveConfirm, which resets isNotDisplayed, so the second tick prompts again.
out.write("\n                /*parentURL = top.window.opener.location+\"\";\n                if(parentURL.indexOf('WorkOrder.do')>-1 && parentURL.indexOf('woMode=viewWO')>-1 && parentURL.indexOf('woID='+wo)>-1 )\n                {\n                if(top.window.opener.parent[\"FromListView\"] == null) {\n                top.window.opener.location.assign('/WorkOrder.do?woMode=viewWO&woID='+wo);\n                }\n                else {\n                top.window.opener.location.assign('/WorkOrder.do?fromListView=true&woMode=viewWO&woID='+wo);\n                }\n                }*/\n            }\n            function saveDraft()\n            {\n                if(hasDraft && confirmOnce)\n                {\n                    if(isNotDisplayed)\n                    {\n                        isNotDisplayed = false;\n                        showSaveConfirm();\n                        return;\n                    }\n                }\n                else\n                {\n                    saveMe();\n                }\n            }\n            function loadDraftInfo()\n");
out.write("            {\n                ");
// loadDraftInfo gets a body only when draftProps exists; otherwise it is empty. To, cc and subject
// are escaped with escapeJs because they sit inside quoted script literals. The description is not
// inlined here but read from the hidden altarea textarea written inside the form.
if(request.getAttribute("draftProps") != null){
                    Hashtable ht = (Hashtable)request.getAttribute("draftProps");
                    String to = (String)ht.get("TOADDRESS");
                    String cc = (String)ht.get("CC");
                    String title = (String)ht.get("SUBJECT");
                    String draftDescr = ((String)ht.get("DESCRIPTION")).trim();
                    
out.write("\n                document.SDNotifyForm.to.value='");
out.print(escapeJs(to));
out.write("' ;\n                document.SDNotifyForm.ccAddress.value='");
out.print(escapeJs(cc));
out.write("' ;\n                document.SDNotifyForm.subject.value=\"");
out.print(escapeJs(title));
out.write("\" ;\n\t\t\t\t//SD-59355 saved content in the reply or forward window does not appear when the draft is reopened for sending.\n                parent[\"editor\"].setHTML(document.SDNotifyForm.altarea.value);");
}
                
// showSavedDraft anchors its dialog to the element with id saveID, which is the Save button, and
// closes it after 5000 ms.
out.write("\n            }\n            function sendForReview()\n            {\n                var wo = document.SDNotifyForm.orgReqIDStr.value;\n                showURLInDialog(\"/jsp/ReviewDraft.jsp?woID=\"+wo, \" position=relative, top=50, height=240, width=450, modal=yes, closeOnEscKey=no,title=\" + getMessageForKey(\"sdp.common.mail.draft.review.title\")); // No I18N\n            }\n            function closeReviewDialog()\n            {\n                closeDialog();\n            }\n            function hideSavedDraft()\n            {\n                //effect_1 = Effect.Fade('saveDraft',{duration:1.0});\n                closeDialog();\n            }\n            function showSavedDraft()\n            {\n                //effect_1 = Effect.Appear('saveDraft',{duration:1.0});\n                var dialog_props = \"closeButton=no, position=relative, top=-100, left=-40, closeOnEscKey=no, srcElement=saveID\";\n                showDialog(document.getElementById(\"saveDraft\").innerHTML, dialog_props);\n                setTimeout('hideSavedDraft()', 5000);\n");
out.write("            }\n            function showSaveConfirm()\n            {\n                //var src='<html><body><table><tr><td class=\"fontBlack\">Do you want to overwrite the existing draft?</td></tr></table><table><tr><td><input type=\"button\" name=\"ok\" value=\"OK\" onclick=\"saveMe()\"></td><td><input type=\"button\" name=\"cancel\" value=\"Cancel\" onclick=\"shrinkSaveConfirm()\"></td></tr></table></body></html>';\n                //showDialog(src, \"position=relative, srcElement=saveDraftConfirm, closeButton=no\");\n                //effect_1 = Effect.Appear('saveDraftConfirm',{duration:1.0});\n                var dialog_props = \"closeButton=no, position=relative, top=-100, left=-40, closeOnEscKey=no, srcElement=saveID\";\n                showDialog(document.getElementById(\"saveDraftConfirm\").innerHTML, dialog_props);\n            }\n            function shrinkSaveConfirm()\n            {\n                //closeDialog();\n                //effect_1 = Effect.Fade('saveDraftConfirm',{duration:1.0});\n                closeDialog();\n                isNotDisplayed = true;\n");
// replyTemplateOnChange reacts only to a positive template id. After confirmation it loads the
// template into ReplyTemplateFrame; if the user declines, the select goes back to none. That
// iframe is written only when notifyTo is not ADDCONVERSATION.
out.write("            }\n            function replyTemplateOnChange()\n            {\n                //SD-40345 : The confirmation dialog is controlled over here while changing the template.\n                if(parent.document.getElementById(\"Replyselectid\").value > 0)\n                {\n                    if(confirm(getMessageForKey(\"sdp.request.replytemplate.confirm\")))\n                    {\n                        window.frames['ReplyTemplateFrame'].location.href = \"/ReplyTemplate.do?mode=select&id=\"+parent.document.getElementById(\"Replyselectid\").value+\"&woId=\"+document.SDNotifyForm.orgReqIDStr.value;\n                    }\n                    else\n                    {\n                        parent.document.getElementById(\"Replyselectid\").value = 'none'; //No I18N\n                    }\n                }\n            }\n        </script>\n    </head>\n    <body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n    <!-- Onhold UI Begin -->\n        ");
out.write('\n');
// The hidden on-hold dialog; its ids end in @@@, like the fields of the on-hold form further down.
out.write("\n<div id=\"onHoldBox@@@\" style=\"display:none\">\n   ");
 
    // Default texts shown when there is no schedule row or a column is missing; the branches below
    // overwrite them from the row.
    String onHoldComments = bnd.getString("sdp.requests.onhold.nocomments");
	String statusChangeCmntMandatory = null;
    String schedule = bnd.getString("sdp.requests.onhold.noschedule");
    String user = bnd.getString("sdp.requests.onhold.nouser");
	
    // changeImage starts as false on the request and is stored on the request again whenever it
    // turns true, so code that reads the attribute later in the request sees the final value.
    Boolean changeImage =  false;
    request.setAttribute("changeImage",changeImage);
	
   JSONObject rowJson = null;
   String prevStatusId = null;
   // A woID request attribute takes precedence, and only in that branch are the mandatory-comment
   // flag and the previous status read. With just an id parameter they stay null, and the plain
   // on-hold buttons are rendered. The id parameter is parsed with Long.valueOf; a non-numeric id
   // throws and ends in the page error handling.
   if(request.getAttribute("woID") !=null){
        rowJson = WorkOrderUtil.getInstance().getOnHoldSchedule((Long)request.getAttribute("woID"));
		statusChangeCmntMandatory = GlobalConfigUtil.getInstance().getGlobalConfigValue("mandatory", "StatusChangeReason");
         prevStatusId = WorkOrderUtil.getInstance().getWorkOrderStatus(request.getAttribute("woID").toString());

    }else if(request.getParameter("id")!=null){
        Long requestId = Long.valueOf(request.getParameter("id")) ;
        rowJson = WorkOrderUtil.getInstance().getOnHoldSchedule(requestId);
    }

    // With no row, only the loadDirect marker is written. A row without a scheduled time or target
    // status is treated as user only. A row with both produces the schedule sentence and the
    // hidden inputs.
    if(rowJson != null) { //if dbtable has element
                if(rowJson.isNull("SCHEDULEDTIME") || rowJson.isNull("CHANGESTATUSID")){ //if only userid
                    
                    // If the user is also missing, the user and schedule texts keep their
                    // defaults, but the dialog body below is still written.
                    if(!rowJson.isNull("USERID"))
                    {
						
						
						
out.write("\n\t\t\n\t   ");
 
                        // A user-only row builds the localized user sentence from USERID. schedule
                        // keeps its default, so both sentences are printed one after the other.
                        changeImage =  true;
                        request.setAttribute("changeImage",changeImage);
                        String userName = rowJson.get("USERID").toString();
                        user =  bnd.getString("sdp.workorder.onholdschedule.user", new Object[]{userName});
						
                    }

                }else{ // both userid and time value 
                    String changeStatus = rowJson.get("CHANGESTATUSID").toString();
					String changeStatusVal = rowJson.get("CHANGESTATUSVAL").toString();
                    String scheduledDate = rowJson.get("SCHEDULEDTIMEINFORMAT").toString();
                    String userName = rowJson.get("USERID").toString();
                    // The schedule sentence takes the target status, the formatted date and the
                    // user. user is then emptied, so the dialog prints only this sentence, with no
                    // separate user line.
                    schedule =  bnd.getString("sdp.workorder.onholdschedule.operation", new Object[]{changeStatus, scheduledDate, userName});
                    user = "";
					
					
// The raw status value, the scheduled time and a flag marking an existing schedule go to the
// client in hidden inputs with fixed ids.
out.write("\n\t\t<input type=\"hidden\" id=\"changeToStatusId\" value='");
out.print(changeStatusVal);
out.write("'/>\n\t\t<input type=\"hidden\" id=\"existingScheduleId\" value=\"true\"></input>\n\t\t<input type=\"hidden\" id=\"scheduledTimeId\" value='");
out.print(rowJson.get("SCHEDULEDTIME"));
out.write("'/>\n\t\t");

                }
                // Comments, when present, replace the default. They pass through
                // StringUtil.getEscapedStringForForm before appearing in both a value attribute
                // and the display div.
                if(!rowJson.isNull("ONHOLDCOMMENTS"))
                {
                    onHoldComments = rowJson.get("ONHOLDCOMMENTS").toString();
                    onHoldComments = StringUtil.getEscapedStringForForm(onHoldComments);
					
out.write("\n\t\t<input type=\"hidden\" value=\"");
out.print(onHoldComments);
out.write("\" id='schedulerCommentsId'/>\n\t\t");

                }
            
                

out.write("\n\n<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" class=\"DialogBox\">\n  <tbody>\n    \n    <tr>\n      <td class=\"boxML\"><img width=\"1\" height=\"1\" src=\"/images/spacer.gif\"></td>\n      <td class=\"boxContent\" colspan=\"2\" width=\"100%\">   \n      \n<table cellpadding=\"5\" cellspacing=\"0\" border=\"0\" width=\"100%\"> \n<tr>\n<td class=\"bottombordergray\">\n <div class=\"greytext\">");
out.print( user );
out.print( schedule );
out.write("<span class=\"mleft38\"><a name=\"editLink@@@\" id=\"editLinkId@@@\" href=\"javascript:void(0);\" class=\"linkcontent\" onClick=\"loadOnHoldScheduler(true)\">\n");
out.print(bnd.getString("sdp.workorder.onholdschedule.edit"));
out.write("\n </a></span></div> \n</td>\n</tr>  \n<tr><td> \n  <div class=\"greytext mtop15 fnt12bigbold\">");
out.print(bnd.getString("sdp.viewrequest.onhold.statuscomments"));
out.write("</div>     \n  \n  <div class=\"greytext mtop10\" id=\"onHoldCommentsDisplayId@@@\">");
out.print(onHoldComments);
out.write("</div>\n  \n</td></tr>\n</table>      \n     </td>\n    </tr>    \n  </tbody>\n</table>\n");

            } else { //if elements are absent in dbtable
                
                // When there is no row at all, changeImage is also set to true.
                changeImage =  true;
                request.setAttribute("changeImage",changeImage);
                
out.write("\n<input type=\"hidden\" value=\"loadDirect\" id=\"loadDirect@@@\" name=\"loadDirect\"></input>\n");

            }
        
// The on-hold form posts to CompleteRequest.do. currentTime and date1 both start at the server's
// current time in milliseconds.
out.write("\n</div>\n<!-- On Hold Box Ends -->\n\n<input type=\"hidden\" name=\"onHoldSet\" id=\"onHoldSetId\"/>\n\n\n<div id=\"wotoOnHoldWithoutForm\" width=\"100%\" style=\"display:none\">\n<form onSubmit=\"\" action=\"/CompleteRequest.do?&requestinprogress=true&\" name=\"woOnHoldForm@@@\" method=\"post\"> \n<input type=\"hidden\" value=\"\" name=\"setStatus@@@\" id=\"setStatusId@@@\"/>\n<input type=\"hidden\" value='");
out.print(System.currentTimeMillis());
out.write("' name=\"currentTime@@@\" id=\"currentTimeId@@@\"/>\n<input type=\"hidden\" value='");
out.print(System.currentTimeMillis());
out.write("' name=\"date1@@@\" id=\"date1@@@\"/>\n<input type=\"hidden\" value=\"\" name=\"selectedStatus@@@\" id=\"selectedStatus@@@\"/>\n");

	// These extra fields are written only when the mandatory flag is exactly the string true; a
	// null flag, as in the id-parameter path, skips them.
	if(statusChangeCmntMandatory != null && "true".equals(statusChangeCmntMandatory)){
	
out.write("\n<input type=\"hidden\" value=\"\" name=\"fromSpotEdit\" id=\"fromSpotEdit\" />\n<input type=\"hidden\" value=\"\" name=\"EditComment\" id=\"EditComment\" />\n<input type=\"hidden\" value=\"\" name=\"newStatusId\" id=\"newStatusId1\"/>");

	} 
out.write('\n');

// The woID attribute goes into the workID hidden field as text; without it, the value is empty.
if(request.getAttribute("woID")!=null){ 
out.write("\n<input type=\"hidden\" id=\"workID@@@\" name=\"woID@@@\" value='");
out.print(request.getAttribute("woID").toString());
out.write("'/>\n");
}
else
{
out.write("\n<input type=\"hidden\" id=\"workID@@@\" name=\"woID@@@\" value=\"\"/>\n");
}

out.write("\n<script type=\"text/javascript\">\nfunction checkUncheck()\n{\nvar check=document.getElementById(\"statusIdCheck\");\nif(check.checked==true)\n{\ndocument.getElementById('chbxsts').innerHTML=getMessageForKey(\"sdp.viewrequest.onhold.statuschangetrue\");\ndocument.getElementById(\"selectedStatus\").value=document.getElementById(\"changeStatusSelect\").value;\ndocument.getElementById(\"ohchsts\").style.display=\"inline-block\";\n}\nelse\n{\ndocument.getElementById('chbxsts').innerHTML=getMessageForKey(\"sdp.viewrequest.onhold.statuschangequestion\");\ndocument.getElementById(\"selectedStatus\").value=\"\";\ndocument.getElementById(\"ohchsts\").style.display=\"none\";\n}\n}\n</script>\n<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" class=\"DialogBox\">\n  <tbody>\n    \n    <tr>\n      <td class=\"boxML\"><img width=\"1\" height=\"1\" src=\"/images/spacer.gif\"></td>\n      <td class=\"boxContent\" colspan=\"2\" width=\"100%\">           \n<table cellpadding=\"5\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n<tr>\n\t\t<td  height=\"148\" valign=\"top\" nowrap=\"nowrap\">\n\t\t\t<span>");
out.print(bnd.getString("sdp.request.statusChange.comment"));
out.write("</span>\n\t\t\t");
 // With mandatory comments, a placeholder label sits over the textarea. The inline script hides it
 // when the scheduler comments field from the schedule row is non-empty.
 if(statusChangeCmntMandatory != null && "true".equals(statusChangeCmntMandatory)){ 
out.write("\n\t\t\t<script>\n\t\t\tif(jQuery(\"#schedulerCommentsId\").length && trim(jQuery(\"#schedulerCommentsId\").val())!=\"\"){\n\t\t\t\thidePlaceHolder();\n\t\t\t}\n\t\t\t</script> \t\t\t\n\t\t\t<div class=\"wi100percent mt5\">\n\t\t\t<label class='dateformatLabel' onclick=\"hidePlaceHolderLabel('onHoldComments')\" id=\"statusCommentText\">");
out.print(bnd.getString("sdp.request.statuscomment.mandatory"));
out.write("</label>\n\t\t\t\t<textarea name=\"onHoldComments@@@\" id=\"onHoldComments@@@\" style=\"width:99%;\" rows=\"4\" class=\"formStyle\" onfocus=\"hidePlaceHolder();\" onblur=\"showPlaceholder(this.value)\"> </textarea>\n\t\t\t</div> ");

		 } 
		else{ 
out.write("    \n\t\t\t<div class=\"wi100percent mt5\">\n\t\t\t<textarea name=\"onHoldComments@@@\" id=\"onHoldComments@@@\" style=\"width:99%;\" rows=\"4\" class=\"formStyle\" > </textarea>\n\t\t\t</div> ");

		}
		
out.write("\n\t\t\t<b>");
out.print(bnd.getString("sdp.common.note"));
out.write(" :</b>\t\t\t\n\t\t\t<span class=\"greytext\">");
out.print(bnd.getString("sdp.viewrequest.onhold.statushelp"));
out.write("</span>\n\t\t\t<div class=\"mtop15\">\n\t\t\t\t<div class=\"floatLeft mr20\"><input type=\"checkbox\" class=\"\" id=\"statusIdCheck@@@\"  onClick=\"checkUncheck()\" name=\"statusIdCheckBox@@@\"/> <label id=\"chbxsts@@@\" for=\"statusIdCheck@@@\"> ");
out.print(bnd.getString("sdp.viewrequest.onhold.statuschangequestion"));
out.write(" </label>&nbsp;&nbsp;&nbsp;</div>\n\t\t\t\t<div id=\"ohchsts@@@\" style=\"display:none\">\n\t\t\t\t\t<select style=\"width:150px\" class=\"formstyle\" name=\"statusList@@@\" id=\"changeStatusSelect@@@\" onChange=\"checkUncheck()\"> \n\t\t\t\t\t\t");
 
						// getInProgress with FALSE yields the statuses offered in the select, with
						// the key as option value and the map value as label. Null keys are
						// skipped, and the options follow the map's iteration order.
						Hashtable statusTable = WorkOrderUtil.getInstance().statusDefinitionFGA(request);
						HashMap activeStatusList = WorkOrderUtil.getInstance().getInProgress(statusTable,Boolean.FALSE);
						
						if(activeStatusList!=null)
						{
							Iterator iter = activeStatusList.keySet().iterator();
							while(iter.hasNext())
							{
								Object statusVal = iter.next();
								if(statusVal != null)
								{
								
out.write("\n\t\t\t\t\t\t<option value='");
out.print(statusVal);
out.write('\'');
out.write('>');
out.print(activeStatusList.get(statusVal));
out.write("</option>\n\t\t\t\t\t\t");

								}
							}
						}
						
out.write("\n\t\t\t</select>\n\t\t\t");

                    // The keys of the TRUE list print through Set.toString: keys 3 and 5 give [3,
                    // 5], which setStatusId later reads with JSON.parse. This is a valid array
                    // only when the keys print as numbers.
                    HashMap inactiveStatusList = WorkOrderUtil.getInstance().getInProgress(statusTable,Boolean.TRUE);
                    
out.write("\n\t\t\t<input type=\"hidden\" id=\"inactiveStatusListId\" value='");
out.print(inactiveStatusList.keySet().toString());
out.write("'></input>\n\t\t\t<span><b>\n\t\t\t\t");
out.print(bnd.getString("sdp.workorder.onholdschedule.on"));
out.write("\n\t\t\t\t<b></span>\n\t\t\t\t\t&nbsp;\n\t\t\t\t\t<input type=\"text\" style=\"width:175px;\"  id=\"date1_Display@@@\" class=\"dateFieldForceLTR alignLeft formStyle\" readonly onClick=\"initCalendar('date1');\"/><span class=\"fontBlackBold\"><a id=\"date1_Link@@@\" href=\"javascript:void(0);\"><img forFieldId=\"date1@@@\" width=\"20\" hspace=\"3\" height=\"15\" border=\"0\" align=\"absmiddle\" src=\"/images/date.gif\" onClick=\"initCalendar('date1');\" /></a></span>\n\t\t\t\t\t\n\t\t\t\t</div>\t\t\t\n\t\t\t\t\n\t\t\t</div>\n\t\t\t\n\t\t</td>\n\t</tr>\n\t\n<tr>\n\t<td align=\"center\"> <br/>\n\t<div class=\"formSubmitBG\">\n      ");
// With mandatory comments, Update passes the flag (the literal true) as a second argument, and
// Cancel calls setPreviousStatus with the previous status id printed as is. Otherwise, Update
// passes only the form and Cancel calls initiateCopy.
if(statusChangeCmntMandatory != null && "true".equals(statusChangeCmntMandatory)){ 
out.write("\n  <input type=\"button\" title=\"Update\"  class=\"btn btn-primary\" style=\"width:auto\" value=\"");
out.print(bnd.getString("sdp.common.update"));
out.write("\" name=\"Update\"  onClick=\"runOnHoldScheduler(this.form,");
out.print(statusChangeCmntMandatory);
out.write(")\">\n    &nbsp;\n  <input type=\"button\" title=\"Back\" class=\"btn btn-default\"  style=\"width:auto\" value=\"");
out.print(bnd.getString("sdp.common.cancel"));
out.write("\" name=\"cancel\" onClick=\"setPreviousStatus(");
out.print(prevStatusId);
out.write(");\">");
 }else{ 
out.write("\n   <input type=\"button\" title=\"Update\"  class=\"btn btn-primary\" style=\"width:auto\" value=\"");
out.print(bnd.getString("sdp.common.update"));
out.write("\" name=\"Update\"  onClick=\"runOnHoldScheduler(this.form)\"> \n    &nbsp;\n      <input type=\"button\" title=\"Back\" class=\"btn btn-default\" style=\"width:auto\" value=\"");
out.print(bnd.getString("sdp.common.cancel"));
out.write("\" name=\"cancel\" onClick=\"initiateCopy();\"> ");
} 
out.write("\n\t  </div>\n    </td>\n</tr>\n\n</table>\n     \n     </td>\n      \n    </tr>\n    \n  </tbody>\n</table>\n</form>  \n</div>\n");
out.write('\n');
// Hidden divs whose ids match the keys that the scripts pass to getMessageForKey.
out.write("\n<!-- Onhold UI Ends -->    \n        <div class='hide'>\n            <div id='sdp.solution.users.approval.add'>");
out.print(bnd.getString("sdp.solution.users.approval.add"));
out.write("</div>\n            <div id='sdp.common.mail.draft.review.title'>");
out.print(bnd.getString("sdp.common.mail.draft.review.title"));
out.write("</div>\n            <div id='sdp.common.notify.invalidemailjserror'>");
out.print(bnd.getString("sdp.common.notify.invalidemailjserror"));
out.write("</div>\n            <div id='sdp.request.replytemplate.confirm'>");
out.print(bnd.getString("sdp.request.replytemplate.confirm"));
out.write("</div>\n        </div>\n        <div class=\"hide\" id=\"replytemplate_icon_help\">\n            <table width=\"350\" height=\"100\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\n                <tbody>\n                    <tr>\n                     <td class=\"helptool-shadow-tl\"> </td>\n                        <td height=\"35\" class=\"helptool-shadow-tm\">\n                            <span class=\"floatright mtop5\"><img border=\"0\" align=\"absmiddle\" onClick=\"closeDialog();\" class=\"exit1\" src=\"/images/spacer.gif\"/></span>\n                            <img border=\"0\" align=\"absmiddle\" class=\"helptool-icon\" src=\"/images/spacer.gif\"/>\n                            <b>");
out.print(bnd.getString("sdp.admin.replytemplate.usetemplate.helptitle"));
out.write("</b>\n                        </td>\n                        <td class=\"helptool-shadow-tr\"> </td>\n                    </tr>\n                    <tr><td class=\"helptool-shadow-lm\"> </td>\n                        <td valign=\"top\" class=\"helptool-content\">\n                            <table width=\"100%\" cellspacing=\"2\" cellpadding=\"2\" border=\"0\">\n                            <tbody><tr><td>");
out.print(bnd.getString("sdp.admin.replytemplate.usetemplate.helpbody"));
out.write("</td></tr></tbody>\n                            </table>\n                        </td>\n                        <td class=\"helptool-shadow-rm\"> </td>\n                    </tr>\n                    <tr>\n                    <td class=\"helptool-shadow-bl\"> </td>\n                <td class=\"helptool-shadow-bm\"> </td>\n                <td class=\"helptool-shadow-br\"> </td>\n                    </tr>\n                </tbody>\n            </table>\n        </div>\n        ");

            // notifyTo selects the kind of mail for the rest of the page and may be null.
            String notifyTo = request.getParameter("notifyTo");
        
 // If outgoing mail is not configured and notifyTo is present and not ADDCONVERSATION, a panel
 // replaces the form. Users permitted SDAdmin get a configure link; others get a contact message.
 // The return then ends the service method at once, so nothing after it is written, though the
 // finally block still releases the page context. A null notifyTo skips this check.
 if(!com.adventnet.servicedesk.utils.HdServiceDeskUtil.getInstance().isOutgoingMailConfigured() && notifyTo != null && !notifyTo.equals("ADDCONVERSATION")){ 
out.write("\n            <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n                <tr>\n                    <td height=\"20\" class=\"fontBlack alignright\">[ <a href=\"javascript:window.close()\" class=\"fontBlack\">");
out.print(bnd.getString("sdp.common.close"));
out.write("</a>]</td>\n                </tr>\n                <tr class=\"rowodd\">\n                    <td colspan=\"2\" align=\"center\" valign=\"top\">\n                        <br><span class=\"fontbigbold\">");
out.print(bnd.getString("sdp.common.mail.serverErr"));
out.write("</span><br><br>\n                        ");

                            if (sdpAuthUtil.isUserPermitted(request,"SDAdmin")){
                        
out.write("\n                        <a href=\"javascript:void(0)\" onClick=\"javascript:callme()\"><span style=\"font-size:15px;font-weight:bold\">");
out.print(bnd.getString("sdp.common.mail.toConfigure"));
out.write("</span></a>");

                            } else { 
out.write("\n                            <span class=\"fontbigbold\">");
out.print(bnd.getString("sdp.common.mail.contactAdmin"));
out.write("</span>");
 } 
out.write("\n                        <br>\n                    </td>\n                </tr>\n            </table>");
 return; 
 } 
out.write("\n        <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n            <div class='hide' id=\"notsupported\">");
out.print(bnd.getString("sdp.common.htmleditor.notsupported"));
out.write("</div>\n            <div class='hide' id='enteremail'>");
out.print(bnd.getString("sdp.emailcheck.mailjserror"));
out.write("</div>\n            <div class='hide' id='invalidemail'>");
out.print(bnd.getString("sdp.emailcheck.invalidmailjserror"));
out.write("</div>\n            <div class='hide' id=\"sdp.common.mail.jsSubErr\">");
out.print(bnd.getString("sdp.common.mail.jsSubErr"));
out.write("</div>\n            ");

                // mode decides between HTML and plain text. A non-null mode other than SMS, in any
                // case, gives text/html and adds the draft and attachment rows; a null mode or SMS
                // gives text/plain and leaves them out.
                String mode = request.getParameter("mode");
                String group = request.getParameter("groupId");
                
out.write("\n            ");
  // The Struts form for action SDNotify; the tags nested inside take it as their parent. The
  // do-while loop repeats the body while doAfterBody returns EVAL_BODY_AGAIN. A SKIP_PAGE from
  // doEndTag ends the service method without returning the handler to its pool.
  FormTag _jspx_th_html_form_0 = (FormTag) _jspx_tagPool_html_form_action.get(FormTag.class);
  _jspx_th_html_form_0.setPageContext(_jspx_page_context);
  _jspx_th_html_form_0.setParent(null);
  _jspx_th_html_form_0.setAction("SDNotify");
  int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
  if (_jspx_eval_html_form_0 != Tag.SKIP_BODY) {
    do {
      out.write("\n                <tr class=\"whitebgBorder\">\n                    <td valign=\"middle\" class=\"tableHead\">\n                        ");
// The draft description goes into the hidden altarea textarea. It is HTML-escaped because the
// browser decodes entities inside a textarea back into its value. Example: <p>Hi</p> is written as
// &lt;p&gt;Hi&lt;/p&gt;, and loadDraftInfo reads <p>Hi</p>.
if(request.getAttribute("draftProps") != null){
                            Hashtable ht = (Hashtable)request.getAttribute("draftProps");
                            String draftDescr = ((String)ht.get("DESCRIPTION")).trim();
                        
out.write("<textarea name='altarea' style=\"display:none;\">");
out.print(escapeHtml(draftDescr));
out.write("</textarea>");

                        }
String sender_Name_Email = (String)request.getAttribute("sender_Name_Email");

        // The header title depends on notifyTo, matched exactly and without trimming: REQREPLY or
        // Requestor, REQTECH, REQFORWARD, ADDCONVERSATION, Notify_ApproveSolution. Anything else,
        // including null, gets the generic title.
        if( (notifyTo!=null) && (notifyTo.equals("REQREPLY") || notifyTo.equals("Requestor") ) ){
                                                         
        out.print(bnd.getString("sdp.common.mail.mailToReq"));
        
        }
        else if( notifyTo!=null && (notifyTo.equals("REQTECH") ) ){
        out.print(bnd.getString("sdp.common.mail.mailToTech"));
        }
        else if(notifyTo!= null && notifyTo.equals("REQFORWARD") )
        {
        out.print(bnd.getString("sdp.requests.viewrequest.forwardtitle"));
        }
        else if(notifyTo!=null && notifyTo.equals("ADDCONVERSATION"))
        {
        out.print(bnd.getString("sdp.requests.viewrequest.notify"));
        }
        else if(notifyTo!=null && notifyTo.equals("Notify_ApproveSolution"))
        {
        out.print(bnd.getString("sdp.approve.approval.submitforaction"));
        }
        else{
        out.print(bnd.getString("sdp.common.mail.topHead"));

        }
     
      out.write("\n                    </td>\n                    <td class=\"tableHead alignright\"><span class=\"mandatory\">* </span><span style=\"font:normal 12px Arial, Helvetica, sans-serif\">");
      out.print(bnd.getString("sdp.common.mandatory"));
      out.write("</span></td>\n                </tr>\n                <tr>\n                    <td height=\"0\" valign=\"top\" colspan=\"2\">\n                    <table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\" style=\"table-layout:fixed\">\n                        ");
      IfTag _jspx_th_c_if_0 = (IfTag) _jspx_tagPool_c_if_test.get(IfTag.class);
      _jspx_th_c_if_0.setPageContext(_jspx_page_context);
      _jspx_th_c_if_0.setParent(_jspx_th_html_form_0);
      // The result row appears only once a status attribute is on the request.
      _jspx_th_c_if_0.setTest("${ requestScope.status!=null }");
      int _jspx_eval_c_if_0 = _jspx_th_c_if_0.doStartTag();
      if (_jspx_eval_c_if_0 != Tag.SKIP_BODY) {
        do {
          out.write("\n                            <tr class=\"rowodd\">\n                                <td colspan=\"2\" align=\"center\" valign=\"top\" class=\"fontBlackBold\">\n                                    <br>");

                                        String status=(String)request.getAttribute("status");
                                        // On success, the opener is redirected and this window
                                        // closes. A Request module reloads the request view,
                                        // adding fromListView when the opener's parent has
                                        // FromListView set. A solutionID attribute sends the
                                        // opener to the solution page. The return then stops the
                                        // page; any other status shows the failure note instead.
                                        if(status!=null && status.equals("success"))
                                        {
          out.write("\n                                        ");
          EqualTag _jspx_th_logic_equal_0 = (EqualTag) _jspx_tagPool_logic_equal_value_scope_name.get(EqualTag.class);
          _jspx_th_logic_equal_0.setPageContext(_jspx_page_context);
          _jspx_th_logic_equal_0.setParent(_jspx_th_c_if_0);
          _jspx_th_logic_equal_0.setScope("request");
          _jspx_th_logic_equal_0.setName("module");
          _jspx_th_logic_equal_0.setValue("Request");
          int _jspx_eval_logic_equal_0 = _jspx_th_logic_equal_0.doStartTag();
          if (_jspx_eval_logic_equal_0 != Tag.SKIP_BODY) {
            do {
              out.write("\n                                            <script>\n                                                if(top.window.opener.parent[\"FromListView\"] == null) {\n                                                    top.window.opener.location.assign('/WorkOrder.do?woMode=viewWO&woID='+");
              out.print(request.getAttribute("woID"));
              out.write(");\n                                                }\n                                                else {\n                                                    top.window.opener.location.assign('/WorkOrder.do?fromListView=true&woMode=viewWO&woID='+");
              out.print(request.getAttribute("woID"));
              out.write(");\n                                                }\n                                            </script>\n                                        ");
              int evalDoAfterBody2 = _jspx_th_logic_equal_0.doAfterBody();
              if (evalDoAfterBody2 != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          // SKIP_PAGE ends the service method at once; only otherwise is the handler returned to
          // its pool. Every tag below follows the same pattern.
          if (_jspx_th_logic_equal_0.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_logic_equal_value_scope_name.reuse(_jspx_th_logic_equal_0);
          out.write("\n                                        <script>\n                                            ");
 if(request.getAttribute("solutionID")!=null)
                                                {
                                                    String url1 = "/AddSolution.do?solID="+request.getAttribute("solutionID");
                                            
out.write("top.window.opener.location.assign('");
out.print(url1);
out.write('\'');
out.write(')');
out.write(';');
}
                                            
out.write("\n                                            window.close();\n                                        </script>\n                                        ");
                                            return;
                                        }
          out.write("\n                                        ");
          out.print(bnd.getString("sdp.common.mail.failNote"));
          out.write("\n                                    <br>\n                                </td>\n                            </tr>\n                        ");
          int evalDoAfterBody1 = _jspx_th_c_if_0.doAfterBody();
          if (evalDoAfterBody1 != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_c_if_0.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_0);
      out.write("\n                        ");
      IfTag _jspx_th_c_if_1 = (IfTag) _jspx_tagPool_c_if_test.get(IfTag.class);
      _jspx_th_c_if_1.setPageContext(_jspx_page_context);
      _jspx_th_c_if_1.setParent(_jspx_th_html_form_0);
      // The compose area, shown only when there is no status attribute, which makes this test and
      // the one above mutually exclusive.
      _jspx_th_c_if_1.setTest("${ requestScope.status==null }");
      int _jspx_eval_c_if_1 = _jspx_th_c_if_1.doStartTag();
      if (_jspx_eval_c_if_1 != Tag.SKIP_BODY) {
        do {
          out.write("\n                        <tr class=\"fontBlack\">\n                                <td valign=\"top\">\n                                    ");
// The form fields are written only when toNotify or draftProps is on the request. Otherwise this
// row stays empty, while the signature and description script below still run.
if(request.getAttribute("toNotify")!= null || request.getAttribute("draftProps")!= null){
                                    
out.write("\n                                    <table width=\"100%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\">\n                                        \n                                            ");
// The From row appears only for a non-blank sender. The value is escaped because it sits inside a
// double-quoted attribute.
if( sender_Name_Email!=null && !"".equals(sender_Name_Email.trim()) ){
                                            
out.write("\n                                                <tr>\n                                                    <td  height=\"22\" class=\"fontBlack\" nowrap><span class=\"mandatory\">*</span> ");
      out.print(bnd.getString("sdp.common.mail.from"));
      out.write("</td>\n                                                    <td  class=\"fontBlack\"><input id=\"senderMailID\" type=text class=\"formstyle\" style=\"width:100%\" readonly value=\"");
      out.print(escapeHtml(sender_Name_Email));
      out.write("\"></td>\n                                                </tr>");
 }
                                             
// notifyType holds the trimmed notifyTo, or an empty value when it is missing.
out.write("\n                                            <input type=\"hidden\" name=\"notifyType\" value='");
      out.print(escapeHtml(notifyTo != null ? notifyTo.trim() : ""));
      out.write("' />");
 // The To row needs the notifyTo parameter and skips ADDCONVERSATION by exact match, while the
 // checks just below compare the trimmed value.
 if( request.getParameter("notifyTo") != null && !notifyTo.equals("ADDCONVERSATION") ){
      out.write("\n                                                <tr>\n                                                    <td height=\"22\" class=\"fontBlack pad5 alignright\" nowrap=\"nowrap\"><span class=\"mandatory\">*</span> ");
      out.print(bnd.getString("sdp.common.mail.to"));
      out.write("</td>\n                                                    <td colspan=\"2\" class=\"fontBlack\">");
 // Approval mail gets a read-only To field with the same toEmailSearch id, hidden
 // invalidNotification and solutionID values, and a lookup link to showApprovals. Every other kind
 // gets the editable To textarea with address suggestions.
 if(!request.getParameter("notifyTo").trim().equals("Notify_ApproveSolution")){ 
      out.write("\n                                                            ");
      if (_jspx_meth_html_textarea_0(_jspx_th_c_if_1, _jspx_page_context))
        return;
      out.write("\n                                                            ");
      if (_jspx_meth_msp_isNotMSP_0(_jspx_th_c_if_1, _jspx_page_context))
        return;
 }else{ 
      out.write("\n                                                            <input type=\"hidden\" name=\"invalidNotification\" value='");
      out.print((String)request.getAttribute("invalidNotification"));
      out.write("' />\n                                                            <input type=\"hidden\" name=\"solutionID\" value='");
      out.print((String)request.getAttribute("solutionID"));
      out.write("' />\n                                                            ");
      if (_jspx_meth_html_text_0(_jspx_th_c_if_1, _jspx_page_context))
        return;
      out.write("\n                                                            <a href=\"javascript:showApprovals()\"><img src=\"/images/userslookup.gif\" border=\"0\" height=\"15\" hspace=\"3\" vspace=\"0\" width=\"20\"></a>");
} 
      out.write("\n                                                    </td>\n                                                </tr>");
 // The cc row is left out for approval mail, so validateSDNotifyForm and the autocomplete-off
 // script find no ccAddress field there.
 if(!request.getParameter("notifyTo").trim().equals("Notify_ApproveSolution")){ 
      out.write("\n                                                    <tr>\n                                                        <td height=\"22\" class=\"fontBlack alignright\" nowrap=\"nowrap\"> ");
      out.print(bnd.getString("sdp.common.cc"));
      out.write("</td>\n                                                        <td colspan=\"2\" class=\"fontBlack\">");
      if (_jspx_meth_html_textarea_1(_jspx_th_c_if_1, _jspx_page_context))
        return;
      // The tokens list splits the field on comma, semicolon and newline, so suggestions apply to
      // the address after the last separator and several addresses can be entered.
      out.write("<div id=\"ccEmailSearch_choices\" class=\"autocomplete\" style=\"position:absolute;\"></div><script type=\"text/javascript\">new Ajax.Autocompleter('ccEmailSearch', 'ccEmailSearch_choices', '/servlet/AJaxServlet?action=searchMailId', {paramName : 'ccAddress', tokens: [',',';','\\n']});</script></td>\n                                                    </tr>");
}}
      out.write("\n                                            ");
      if (_jspx_meth_html_hidden_0(_jspx_th_c_if_1, _jspx_page_context))
        return;
 // Uses the same content-type rule as the editor rows: only a non-null mode other than SMS gets
 // text/html.
 if(mode!=null && !mode.equalsIgnoreCase("SMS")){ 
      out.write("\n                                                ");
      if (_jspx_meth_html_hidden_1(_jspx_th_c_if_1, _jspx_page_context))
        return;
 }else{ 
      out.write("\n                                                ");
      if (_jspx_meth_html_hidden_2(_jspx_th_c_if_1, _jspx_page_context))
        return;
} 
      out.write("\n                                            ");
      // notifyModule gets an explicit value from the module attribute rather than from the form
      // bean property.
      HiddenTag _jspx_th_html_hidden_3 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
      _jspx_th_html_hidden_3.setPageContext(_jspx_page_context);
      _jspx_th_html_hidden_3.setParent(_jspx_th_c_if_1);
      _jspx_th_html_hidden_3.setProperty("notifyModule");
      _jspx_th_html_hidden_3.setValue((String)request.getAttribute("module"));
      _jspx_th_html_hidden_3.doStartTag();
      if (_jspx_th_html_hidden_3.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_3);
      out.write("\n                                            ");
      if (_jspx_meth_html_hidden_4(_jspx_th_c_if_1, _jspx_page_context))
        return;
      out.write("\n                                            ");
      if (_jspx_meth_html_hidden_5(_jspx_th_c_if_1, _jspx_page_context))
        return;
      out.write("\n                                            ");
      if (_jspx_meth_html_hidden_6(_jspx_th_c_if_1, _jspx_page_context))
        return;
      out.write("\n                                            ");
      if (_jspx_meth_html_hidden_7(_jspx_th_c_if_1, _jspx_page_context))
        return;
      out.write("\n                                            ");
      if (_jspx_meth_html_hidden_8(_jspx_th_c_if_1, _jspx_page_context))
        return;
      out.write("\n                                            <input type=\"hidden\" name=\"useridlist\" id=\"useridlist\" />\n                                            <!--html:hidden property=\"draftID\"/-->\n                                            <input type=\"hidden\" id=\"draftID\">\n                                            ");
      // inReplyTo carries the sender string and queueId carries the groupId parameter; saveMe
      // copies both into the draft form.
      HiddenTag _jspx_th_html_hidden_9 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
      _jspx_th_html_hidden_9.setPageContext(_jspx_page_context);
      _jspx_th_html_hidden_9.setParent(_jspx_th_c_if_1);
      _jspx_th_html_hidden_9.setProperty("inReplyTo");
      _jspx_th_html_hidden_9.setValue((String)request.getAttribute("sender_Name_Email"));
      _jspx_th_html_hidden_9.doStartTag();
      if (_jspx_th_html_hidden_9.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_9);
      out.write("\n                                            ");
      HiddenTag _jspx_th_html_hidden_10 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
      _jspx_th_html_hidden_10.setPageContext(_jspx_page_context);
      _jspx_th_html_hidden_10.setParent(_jspx_th_c_if_1);
      _jspx_th_html_hidden_10.setProperty("queueId");
      _jspx_th_html_hidden_10.setValue(request.getParameter("groupId"));
      _jspx_th_html_hidden_10.doStartTag();
      if (_jspx_th_html_hidden_10.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_10);
      out.write("\n                                            <tr>\n                                                <td valign=\"top\" class=\"fontBlack alignright\" height=\"22\" width=\"2%\" nowrap=\"nowrap\"><span class=\"mandatory\">*</span> ");
      out.print(bnd.getString("sdp.common.subject"));
      // Written directly rather than through a Struts tag, and passed through escapeHtml so a
      // double quote cannot end the value attribute. Example: He said "hi" becomes He said
      // &quot;hi&quot; and still displays as typed.
      out.write("</td>\n                                                <!--SD-54773 When request subject contains greater than symbol, it is shown &gt; in the notification mail-->\n                                                <td valign=\"top\" width=\"70%\"><input name=\"subject\" value=\"");
      out.print(escapeHtml(notifForm.getSubject()));
      out.write("\" class=\"formstyle\" style=\"width:99%\"/></td>\n                                            \n                                            ");

                                                // The template list that is read back below from the
                                                // replytemplatelist request attribute comes from
                                                // this call.
                                                HdServiceDeskUtil.getInstance().getAsArrayList(WorkOrderUtil.getInstance().replyTemplateDefinition(),request,"replytemplatelist");

                                            
                                            // The template select appears only for REQREPLY or
                                            // REQFORWARD, and only when at least one template is
                                            // defined.
                                            if(notifyTo!=null && (notifyTo.equals("REQREPLY") || notifyTo.equals("REQFORWARD")) && (!WorkOrderUtil.getInstance().replyTemplateDefinition().isEmpty())) {
                                            
out.write("\n                                                       \n                                                        <td style=\"\" class=\"alignright\">\n                                                         <select  name=\"replytemplateselect\"  style=\"width: 90%;\" class=\"formstyle\" id=\"Replyselectid\" onChange=\"replyTemplateOnChange()\">\n                                                                <option value=\"none\">");
out.print(bnd.getString("sdp.admin.replytemplate.usetemplate.defoption"));
out.write("</option>");
  
                                                                    ArrayList replyTemplateList= (ArrayList)request.getAttribute("replytemplatelist");
                                                                    if(replyTemplateList!=null){
                                                                        for(int opts=0; opts<replyTemplateList.size(); opts++)
                                                                        {
                                                                            CommonListForm listForm = (CommonListForm)replyTemplateList.get(opts);
                                                                            String tempName = listForm.getName();
                                                                             // The quote, < and > become numeric entities before
                                                                             // the name goes into the title attribute and the
                                                                             // option text. replaceAll takes a regex, but none of
                                                                             // these characters has a regex meaning, so each is
                                                                             // matched literally. Example: Reply "A" becomes
                                                                             // Reply &#34;A&#34;.
                                                                             tempName = tempName.replaceAll("\"", "&#34;");
                                                                                            tempName = tempName.replaceAll("<", "&#60;");
                                                                                            tempName = tempName.replaceAll(">", "&#62;");
                                                                                        
out.write("<option  title=\"");
out.print(tempName);
out.write("\" value=\"");
out.print(listForm.getId());
out.write('"');
out.write('>');
out.print(tempName);
out.write("</option>");

                                                                        }
                                                                    }
                                                                    
out.write("\n                                                            </select>\n                                                            <span background=\"/images/wo_view_bg.gif\" style=\"position: relative;top: 4px;width: 30px;\">\n                                                                <a onclick='showDialog(document.getElementById(\"replytemplate_icon_help\").innerHTML, \"closeButton=no,position=absmiddle,closeOnBodyClick=yes\")' href=\"javascript:void(0)\"><img border=\"0\" class=\"helptool-icon-thumb\" src=\"/images/spacer.gif\"/></a>\n                                                            </span> </td>\n                                                        ");
} 
out.write("                                           \n\t\t\t\t\t\t\t\t\t\t\t</tr>\n                                           </table>\n                                           <table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n                                            <!-- rich text editor-->\n                                            <tr>\n                                              <td valign=\"top\">\n                                                <!-- plain text editor-->\n                                                <table width=\"100%\" >\n                                                    <tr>\n                                                        <td>\n                                                            ");
      if (_jspx_meth_html_textarea_2(_jspx_th_c_if_1, _jspx_page_context))
        return;
      out.write("\n                                                                ");
// The status change on reply appears only when the notifyModule parameter is Request and notifyTo
// is REQREPLY. These are request parameters, not the module attribute used elsewhere.
if(request.getParameter("notifyModule")!= null && request.getParameter("notifyModule").equals("Request") && request.getParameter("notifyTo")!= null && request.getParameter("notifyTo").toString().equals("REQREPLY")){

String statusCommentMandatory = GlobalConfigUtil.getInstance().getGlobalConfigValue("mandatory", "StatusChangeReason");
                                                        Object fgaWoID = null;
                                                        // The work order id comes from orgReqIDStr, or else
                                                        // from id. fgaStatusIdLong stays -1 when either the
                                                        // id or its status is missing.
                                                        fgaWoID = request.getParameter("orgReqIDStr") != null ? request.getParameter("orgReqIDStr") : request.getParameter("id");
                                                        Object fgaStatusId = null;
                                                        Long fgaStatusIdLong=-1L;
                                                        Boolean closeCommentMandatory = WorkOrderUtil.getInstance().isCloseCommentsMandatory();
                                                        if(fgaWoID!=null){
                                                            fgaStatusId = WorkOrderUtil.getInstance().getWorkOrderStatus(fgaWoID.toString());
                                                         }
                                                        if(fgaStatusId!=null){
                                                            fgaStatusIdLong=new Long(fgaStatusId.toString());
                                                        }
                                                        // The status list for the current status, or for -1,
                                                        // is read back below under the statusArrayList
                                                        // request attribute.
                                                        HdServiceDeskUtil.getAsArrayList(WorkOrderUtil.getInstance().statusDefinitionFGA(request,fgaStatusIdLong),request,"statusArrayList");
                                                      
                                                        // The name of the current status, printed in quotes
                                                        // before the select.
                                                        String statusName=SDUtil.getInstance().getStatusName(fgaStatusIdLong,null);
                                                    
// Hidden inputs ending in @@@1 and @@@3 repeat the on-hold fields inside this form; setStatusId
// writes onHoldSetId3.
out.write("                                         \n                                                                    <br/>                                                                                                                          \n                                                                    <input type=\"hidden\" id=\"selectStatus\"  name=\"selectStatus\"></input>\n                                                                    <input type=\"hidden\"  name=\"onHoldSet1\" id=\"onHoldSetId3\"/>\n                                                                    <input type=\"hidden\"  name=\"date1@@@1\" id=\"date1@@@3\"/>\n                                                                    <input type=\"hidden\"  name=\"selectedStatus@@@1\" id=\"selectedStatus@@@3\"/>\n                                                                    <input type=\"hidden\" name=\"onHoldComments@@@1\" id=\"onHoldComments@@@3\" ></input>\n                                                                    ");
out.print(bnd.getString("sdp.request.reply.status.update"));
out.write(" <b>\"");
out.print(statusName);
out.write("\"</b> ");
out.print(bnd.getString("sdp.common.to1"));
// The current status id is printed as a bare script argument, so a missing status prints null.
out.write("\n                                                                    <select name=\"sdStatus\" class=\"formstyle\" id=\"sdStatus_Id\" onChange=\"setStatusId(");
out.print(fgaStatusId);
out.write(");\">                                                                        \n                                                                        <option  value=\"-1\">--");
out.print(bnd.getString("sdp.requests.viewrequest.selectstatus"));
out.write("--</option>\n                                                                        ");
      // The options come from statusArrayList. logic:iterate exposes each element as listOfValues,
      // bean:define copies its id property into propID, and bean:write prints its name. With
      // EVAL_BODY_BUFFERED, pushBody swaps out for a BodyContent and popBody restores it after the
      // loop.
      PresentTag _jspx_th_logic_present_0 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_0.setParent(_jspx_th_c_if_1);
      _jspx_th_logic_present_0.setName("statusArrayList");
      _jspx_th_logic_present_0.setScope("request");
      int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
      if (_jspx_eval_logic_present_0 != Tag.SKIP_BODY) {
        do {
          out.write("\n                                                                        ");
          IterateTag _jspx_th_logic_iterate_0 = (IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(IterateTag.class);
          _jspx_th_logic_iterate_0.setPageContext(_jspx_page_context);
          _jspx_th_logic_iterate_0.setParent(_jspx_th_logic_present_0);
          _jspx_th_logic_iterate_0.setId("listOfValues");
          _jspx_th_logic_iterate_0.setName("statusArrayList");
          _jspx_th_logic_iterate_0.setScope("request");
          int _jspx_eval_logic_iterate_0 = _jspx_th_logic_iterate_0.doStartTag();
          if (_jspx_eval_logic_iterate_0 != Tag.SKIP_BODY) {
            Object listOfValues = null;
            if (_jspx_eval_logic_iterate_0 != BodyTag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_logic_iterate_0.setBodyContent((BodyContent) out);
              _jspx_th_logic_iterate_0.doInitBody();
            }
            // listOfValues is read again after each doAfterBody, because the iterate tag publishes
            // the next element under that name.
            listOfValues = (Object) _jspx_page_context.findAttribute("listOfValues");
            do {
              out.write("\n                                                                        ");
              DefineTag _jspx_th_bean_define_0 = (DefineTag) _jspx_tagPool_bean_define_property_name_id_nobody.get(DefineTag.class);
              _jspx_th_bean_define_0.setPageContext(_jspx_page_context);
              _jspx_th_bean_define_0.setParent(_jspx_th_logic_iterate_0);
              _jspx_th_bean_define_0.setId("propID");
              _jspx_th_bean_define_0.setName("listOfValues");
              _jspx_th_bean_define_0.setProperty("id");
              _jspx_th_bean_define_0.doStartTag();
              if (_jspx_th_bean_define_0.doEndTag() == Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_bean_define_property_name_id_nobody.reuse(_jspx_th_bean_define_0);

                                                                            // propID is fetched from the page context again,
                                                                            // since bean:define stores it there for each
                                                                            // element.
                                                                            Object propID= null;
                                                                            propID = (Object)_jspx_page_context.findAttribute("propID");
                                                                        
out.write("\n                                                                        <option value=\"");
out.print(propID.toString());
out.write("\">\n                                                                            ");
              if (_jspx_meth_bean_write_0(_jspx_th_logic_iterate_0, _jspx_page_context))
                return;
              out.write("\n                                                                        </option>\n                                                                    ");
              int evalDoAfterBody3 = _jspx_th_logic_iterate_0.doAfterBody();
              listOfValues = (Object) _jspx_page_context.findAttribute("listOfValues");
              if (evalDoAfterBody3 != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_logic_iterate_0 != BodyTag.EVAL_BODY_INCLUDE)
              out = _jspx_page_context.popBody();
          }
          if (_jspx_th_logic_iterate_0.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_0);
          out.write("\n                                                                ");
          int evalDoAfterBody2 = _jspx_th_logic_present_0.doAfterBody();
          if (evalDoAfterBody2 != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_0.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
      out.write("\n                                                            </select>&nbsp;");
      out.print(bnd.getString("sdp.requests.viewrequest.afterreplysent"));
      // Removes the option whose value equals the current status, so the select offers only real
      // changes.
      out.write("&nbsp;\n        <script>jQuery(\"#sdStatus_Id option[value='");
      out.print(fgaStatusId);
      out.write("']\").remove();//NO I18N\n        </script>\n        ");
      // The comment box starts hidden, and setStatusId reveals it. closedStatus receives the
      // Closed status id only when closing comments are not mandatory, so choosing Closed then
      // hides the box. Example: a Closed id of 4 gives closedStatus 4, and selecting 4 skips the
      // comment.
      if (statusCommentMandatory != null && "true".equals(statusCommentMandatory)) {
        out.write("\n        <input type=\"hidden\" id=\"closedStatus\" value=\"\">\n        <div class=\"hide\" id=\"SDCOMMENTBOX\">\n            <label class='dateformatLabel' onclick=\"hideStatusLable()\" id=\"statusCommentText\">");
        out.print(bnd.getString("sdp.request.statuscomment.mandatory"));
        out.write("</label>\n            <textarea style=\"width: 99%; height: 40px;\" id=\"statuscomment\" name=\"statusChangeComment\" class=\"formstyletextarea\" onfocus=\"hideStatusCommentLabel()\" onblur=\"showStatusCommentLabel()\" ></textarea>\n        </div>\n        ");
        if (!closeCommentMandatory) {
          Long closedID = HdServiceDeskUtil.getInstance().getStatusID("Closed");
          out.write("\n            <script>document.getElementById(\"closedStatus\").value=");
          out.print(closedID);
          out.write(";</script>\n            ");
        }
      }
      // setStatusId: if the comment box exists, selecting the existing status, -1 or the closed
      // status stores the choice, clears and hides the box, and returns before the on-hold markers
      // are touched; any other choice shows the box. JSON.parse turns the selected "5" into 5, so
      // indexOf can find it in the numeric list from inactiveStatusListId. A match sets
      // onHoldSetId3 to ONHOLD; otherwise both markers are cleared.
      out.write("\n            <script>\n                function setStatusId(existingStatusId)\n                {\n                    var inactiveStatusList=JSON.parse(document.getElementById('inactiveStatusListId').value);\n                    var selectedStatusId=document.getElementById('sdStatus_Id').value;\n                    if(document.getElementById(\"SDCOMMENTBOX\")!=null)\n                    {\n                        var closedStatus=document.getElementById(\"closedStatus\").value;\n\n                        if(existingStatusId==selectedStatusId || selectedStatusId==-1 || selectedStatusId==closedStatus)\n                        {\n                            document.getElementById('selectStatus').value=selectedStatusId;\n                            divClear('statuscomment');//No i18N\n                            document.getElementById(\"SDCOMMENTBOX\").className='hide';\n                            return;\n                        }\n                        else\n                        {\n                            divClear('statuscomment');//No i18N\n");
      out.write("\t\t\t\t\t\t\tjQuery(\"#statusCommentText\").show();\n                            document.getElementById(\"SDCOMMENTBOX\").className='pt10 show';\n\t\t\t\t\t\t}\n                    }\n                    document.getElementById('selectStatus').value=selectedStatusId;\n                    if(inactiveStatusList!=null && inactiveStatusList.indexOf(JSON.parse(selectedStatusId))!=-1)\n                    {\n                        document.getElementById('onHoldSetId3').value=\"ONHOLD\";//No I18N\n                    }\n                    else\n                    {\n                        document.getElementById('onHoldSetId').value=\"\";//No I18N\n                        document.getElementById('onHoldSetId3').value=\"\";//No I18N\n                    }\n                }\n\t\tfunction hideStatusLable()\n\t\t{\n\t\t\t\tjQuery(\"#statusCommentText\").hide();\n\t\t\t\tjQuery(\"#statuscomment\").focus();\n\t\t}\n                function hideStatusCommentLabel()\n                {\n                    if(document.getElementById(\"statusCommentText\")!=null)\n                    {\n");
      out.write("                        document.getElementById(\"statusCommentText\").style.display=\"none\";\n                    }\n                }\n                function showStatusCommentLabel()\n                {\n                    if(document.getElementById(\"statuscomment\")!=null && trim(document.getElementById(\"statuscomment\").value)==\"\")\n                    {\n                        document.getElementById(\"statusCommentText\").style.display=\"block\";\n                    }\n                }\n            </script>\n\n\n                                                                    ");
 }
 
      out.write("\n                                                                ");
// The inline image fields are written for every kind except approval and SOLFORWARD, and not when
// notifyTo is null. INLINEIMAGES is filled by the draft script at the end of the page.
if(notifyTo!=null && !notifyTo.trim().equals("Notify_ApproveSolution") && !notifyTo.trim().equals("SOLFORWARD")){
      out.write("\n                                                                    <input type=\"hidden\" name=\"MOD_IND\" id=\"MOD_IND\" value='WorkOrder'>\n                                                                    <input type=\"hidden\" name=\"FORMNAME\" id=\"FORMNAME\" value='SDNotifyForm'>\n                                                                    <select name=\"INLINEIMAGES\" multiple class='hide' id=\"INLINEIMAGES\"></select>\n                                                                    ");
 }
 
      // Markup for the overwrite prompt. showSaveConfirm copies its innerHTML into a dialog; Yes
      // runs saveMe and No runs shrinkSaveConfirm.
      out.write("\n                                                                <div id=\"saveDraftConfirm\" class=\"mtop25\" style=\"display:none;\">\n                                                                    <span class=\"infobox pad10\" style=\"display:block;\">\n                                                                        ");
      out.print(bnd.getString("sdp.common.mail.draft.draftAlert"));
      out.write(": <strong>");
      out.print(bnd.getString("sdp.common.mail.draft.draftOverWriteMessage"));
      out.write("</strong>\n                                                                        <span>  <a href=\"javascript:void(0)\" class=\"linkborder\" style=\"font-weight:normal;\" onClick=\"saveMe()\">");
      out.print(bnd.getString("sdp.admin.settings.yes"));
      out.write("</a></span>\n                                                                        <span>  <a href=\"javascript:void(0)\" class=\"linkborder\" style=\"font-weight:normal;\" onClick=\"shrinkSaveConfirm()\">");
      out.print(bnd.getString("sdp.admin.settings.no"));
      out.write("</a></span>\n                                                                    </span>\n                                                                </div>\n                                                            </td>\n                                                        </tr>\n                                                    </table>");
 if(mode!=null && !mode.equalsIgnoreCase("SMS")){ 
      out.write("\n                                                        </div>\n                                                        \n                                                        <!-- plain text editor ends here -->\n                                                        <table width=\"100%\">\n                                                            <tr>\n                                                                <td>\n                                                                </td>\n                                                            </tr>\n                                                        </table>");
}
      out.write("\n                                                </td>\n                                            </tr>");
 if(mode!=null && !mode.equalsIgnoreCase("SMS")){
      out.write("\n                                                <tr>\n                                                   \n                                                    <td>\n                                                        <table>\n                                                            <tr>\n                                                                <td>\n                                                                    <div id=\"saveDraft\" style=\"display:none;\">\n                                                                        <span class=\"draftnotify\"> ");
      out.print(bnd.getString("sdp.common.mail.draft.draftSaved"));
      out.write("</span>\n                                                                    </div>\n                                                                </td>\n                                                            </tr>\n                                                        </table>\n                                                    </td>\n                                                </tr>");
  
                                                    // modName is passed to invokeFileAttachment: Request
                                                    // for ADDCONVERSATION, Notifications otherwise.
                                                    String modName = "";
                                                    if(notifyTo!=null && notifyTo.equals("ADDCONVERSATION")){
                                                        modName = "Request"; // No I18N
                                                    }
                                                    else{
                                                        modName = "Notifications";
                                                    }
                                                
      out.write("\n                                                <tr>\n                                                    \n                                                    <td bgcolor=\"#FFFFFF\">\n                                                        <script>parent[\"Show_Att_Desc\"] = false;</script>\n                                                        <input type=\"hidden\" name=\"notificationTo\" value=\"");
      out.print(escapeHtml(notifyTo));
      out.write("\">\n                                                        <span> <a href=\"javascript:void(0);\" onClick=\"invokeFileAttachment('");
      out.print(modName);
      out.write("');\"  class=\"linkBorder\">");
      out.print(bnd.getString("sdp.common.attach.addAttachTitle"));
      // Hidden multiple selects hold the attachment data. validateSDNotifyForm selects their
      // options before submitting, so the browser sends them.
      out.write("</a></span>\n                                                        <select class='hide' name=\"attach\" multiple></select>\n                                                        <select class='hide' name=\"attPath\" multiple></select>\n                                                        <select class='hide' name=\"component\" multiple></select>\n                                                        <select class='hide' name=\"attSize\" multiple></select>\n                                                        <select class='hide' name=\"att_desc\" multiple></select>\n                                                        <select class='hide' name=\"toBeDeleted\" multiple></select>\n                                                        <select class='hide' name=\"existingFilePaths\" multiple></select>\n                                                        <div class='hide' id=\"sdp.common.file\">");
      out.print(bnd.getString("sdp.common.file"));
      out.write("</div>\n                                                        <div class='hide' id=\"sdp.common.desc\">");
      out.print(bnd.getString("sdp.common.desc"));
      out.write("</div>\n                                                        <div class='hide' id=\"sdp.common.attachment.size\">");
      out.print(bnd.getString("sdp.common.attachment.size"));
      out.write("</div>\n                                                        <div class='hide' id=\"sdp.admin.operatinghours.greaterendtimejserror\">");
      out.print(bnd.getString("sdp.admin.operatinghours.greaterendtimejserror"));
      out.write("</div>\n                                                        <div id=\"displayAttachments\" style=\"margin-bottom:10px;\"></div>\n                                                    </td>\n                                                </tr>");

                                                    // attDetails maps a Long id to a list holding the
                                                    // file name, the Long size and the path. Each entry
                                                    // becomes a hidden span with id ATT_ID_ followed by
                                                    // the id, which validateSDNotifyForm scans. A
                                                    // Hashtable enumeration gives no fixed order.
                                                    Hashtable attDetails = (Hashtable)request.getAttribute("attDetails");
                                                    if( (attDetails!=null) && (attDetails.size()>0) )
                                                    {
                                                        int size = attDetails.size();
                                                
out.write("\n                                                    <tr>\n                                                        <td valign=\"top\" class=\"fontBlack alignright bbtmgry888\">\n                                                            ");

                                                                Long id, fileSize;
                                                                String fileName, filePath;

                                                                int count = 0;

                                                                for(Enumeration attachmentKeys = attDetails.keys();attachmentKeys.hasMoreElements();){
                                                                    id = (Long)attachmentKeys.nextElement();
                                                                    ArrayList list = (ArrayList)attDetails.get(id);
                                                                    fileName = (String)list.get(0) ;
                                                                    fileSize = (Long)list.get(1) ;
                                                                    Hashtable attSize = AttachmentUtil.getInstance().getFormattedAttachmentSize(fileSize);
                                                                    filePath = (String)list.get(2) ;
                                                            
out.write("<span id='ATT_ID_");
out.print(id);
out.write("' attsize='");
out.print(fileSize);
out.write("' attname='");
// The name and path are escaped because they sit in an attribute and in element text. The span
// text is what validateSDNotifyForm copies into existingFilePaths.
out.print(escapeHtml(fileName));
out.write("' attid='");
out.print(id);
out.write("' isdeleted='false' class='hide'>");
out.print(escapeHtml(filePath));
out.write("</span>");
                                                                }
                                                            
// constructAttachInfo runs only after every span is in place.
out.write("\n                                                            <script>parent[\"Show_Att_Desc\"] = false; constructAttachInfo(document.SDNotifyForm);</script>\n                                                        </td>\n                                                    </tr>");
}} 
out.write("\n                                            <tr>\n                                            <td> </td>\n                                            </tr>\n\t\t\t\t\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t\t\t\t<td style=\"height: 10px;\"> </td></tr>\n                                            <tr>\n                                                <td align=\"center\" style=\"border:none;\">\n                                                 <div class=\"fixedbtn formSubmitBG\">\n                                                    ");
// When notifyTo is present and, once trimmed, not ADDCONVERSATION, the page shows Send, then Save
// and Send for Review for the Request module, then Cancel. Otherwise it shows the conversation
// buttons: Add and Cancel, plus a Reopen marker when enabled.
if(request.getParameter("notifyTo") != null && !request.getParameter("notifyTo").trim().equals("ADDCONVERSATION")){
      out.write("\n                                                                 ");
      HiddenTag _jspx_th_html_hidden_11 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
      _jspx_th_html_hidden_11.setPageContext(_jspx_page_context);
      _jspx_th_html_hidden_11.setParent(_jspx_th_c_if_1);
      // The hidden send field carries the localized label of the action; each branch writes
      // exactly one.
      _jspx_th_html_hidden_11.setProperty("send");
      _jspx_th_html_hidden_11.setValue(bnd.getString("sdp.common.send"));
      _jspx_th_html_hidden_11.doStartTag();
      if (_jspx_th_html_hidden_11.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_11);
      out.write("\n                                                                ");
      ButtonTag _jspx_th_html_button_0 = (ButtonTag) _jspx_tagPool_html_button_styleClass_property_onclick.get(ButtonTag.class);
      _jspx_th_html_button_0.setPageContext(_jspx_page_context);
      _jspx_th_html_button_0.setParent(_jspx_th_c_if_1);
      _jspx_th_html_button_0.setProperty("submit1");
      _jspx_th_html_button_0.setStyleClass("btn btn-primary");
      // Struts html:button renders a plain button, so the form is sent by the submit call inside
      // validateSDNotifyForm. A false result there simply leaves the page as it is.
      _jspx_th_html_button_0.setOnclick("return validateSDNotifyForm(this)");
      int _jspx_eval_html_button_0 = _jspx_th_html_button_0.doStartTag();
      if (_jspx_eval_html_button_0 != Tag.SKIP_BODY) {
        if (_jspx_eval_html_button_0 != BodyTag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_html_button_0.setBodyContent((BodyContent) out);
          _jspx_th_html_button_0.doInitBody();
        }
        do {
          out.print(bnd.getString("sdp.common.send"));
          int evalDoAfterBody2 = _jspx_th_html_button_0.doAfterBody();
          if (evalDoAfterBody2 != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_html_button_0 != BodyTag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_html_button_0.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_html_button_styleClass_property_onclick.reuse(_jspx_th_html_button_0);
      out.write(" \n                                                                ");
 

                                                                 // module is an Object attribute; equals compares its
                                                                 // value with the String Request.
                                                                 if(request.getAttribute("module")!= null && request.getAttribute("module").equals("Request")){ 
      out.write("\n                                                                   ");
      ButtonTag _jspx_th_html_button_1 = (ButtonTag) _jspx_tagPool_html_button_styleId_styleClass_property_onclick.get(ButtonTag.class);
      _jspx_th_html_button_1.setPageContext(_jspx_page_context);
      _jspx_th_html_button_1.setParent(_jspx_th_c_if_1);
      _jspx_th_html_button_1.setProperty("save");
      // saveID is the anchor for the saved and overwrite dialogs in showSavedDraft and
      // showSaveConfirm.
      _jspx_th_html_button_1.setStyleId("saveID");
      _jspx_th_html_button_1.setStyleClass("btn btn-default");
      _jspx_th_html_button_1.setOnclick("saveDraft()");
      int _jspx_eval_html_button_1 = _jspx_th_html_button_1.doStartTag();
      if (_jspx_eval_html_button_1 != Tag.SKIP_BODY) {
        if (_jspx_eval_html_button_1 != BodyTag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_html_button_1.setBodyContent((BodyContent) out);
          _jspx_th_html_button_1.doInitBody();
        }
        do {
          out.print(bnd.getString("sdp.common.save"));
          int evalDoAfterBody2 = _jspx_th_html_button_1.doAfterBody();
          if (evalDoAfterBody2 != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_html_button_1 != BodyTag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_html_button_1.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_html_button_styleId_styleClass_property_onclick.reuse(_jspx_th_html_button_1);
      out.write("   \n                                                                    ");
      ButtonTag _jspx_th_html_button_2 = (ButtonTag) _jspx_tagPool_html_button_styleClass_property_onclick.get(ButtonTag.class);
      _jspx_th_html_button_2.setPageContext(_jspx_page_context);
      _jspx_th_html_button_2.setParent(_jspx_th_c_if_1);
      _jspx_th_html_button_2.setProperty("sendforreview");
      _jspx_th_html_button_2.setStyleClass("btn btn-default");
      _jspx_th_html_button_2.setOnclick("sendForReview()");
      int _jspx_eval_html_button_2 = _jspx_th_html_button_2.doStartTag();
      if (_jspx_eval_html_button_2 != Tag.SKIP_BODY) {
        if (_jspx_eval_html_button_2 != BodyTag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_html_button_2.setBodyContent((BodyContent) out);
          _jspx_th_html_button_2.doInitBody();
        }
        do {
          out.print(bnd.getString("sdp.common.mail.draft.review.title"));
          int evalDoAfterBody2 = _jspx_th_html_button_2.doAfterBody();
          if (evalDoAfterBody2 != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_html_button_2 != BodyTag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_html_button_2.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_html_button_styleClass_property_onclick.reuse(_jspx_th_html_button_2);
      out.write("   \n                                                                    ");
} 
      out.write("\n                                                                ");
      ButtonTag _jspx_th_html_button_3 = (ButtonTag) _jspx_tagPool_html_button_titleKey_styleClass_property_onclick.get(ButtonTag.class);
      _jspx_th_html_button_3.setPageContext(_jspx_page_context);
      _jspx_th_html_button_3.setParent(_jspx_th_c_if_1);
      _jspx_th_html_button_3.setProperty("cancel");
      _jspx_th_html_button_3.setStyleClass("btn btn-default");
      _jspx_th_html_button_3.setTitleKey("sdp.common.cancel");
      _jspx_th_html_button_3.setOnclick("javascript:window.close()");
      int _jspx_eval_html_button_3 = _jspx_th_html_button_3.doStartTag();
      if (_jspx_eval_html_button_3 != Tag.SKIP_BODY) {
        if (_jspx_eval_html_button_3 != BodyTag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_html_button_3.setBodyContent((BodyContent) out);
          _jspx_th_html_button_3.doInitBody();
        }
        do {
          out.write(' ');
          out.print(bnd.getString("sdp.common.cancel"));
          int evalDoAfterBody2 = _jspx_th_html_button_3.doAfterBody();
          if (evalDoAfterBody2 != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_html_button_3 != BodyTag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_html_button_3.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_html_button_titleKey_styleClass_property_onclick.reuse(_jspx_th_html_button_3);
      out.write("   \n                                                            ");
} else {
                                                                String reopenAction = request.getParameter("actionPerformed");
                                                                // The Reopen marker is written only when the reopen
                                                                // option is the string true, in any case, and the
                                                                // actionPerformed parameter exists with any value.
                                                                if(ServiceDeskUtil.getInstance().getReqReOpenOption().equalsIgnoreCase("true") && reopenAction != null){ 
      out.write("\n                                                            <input type=\"hidden\" name=\"actionPerformed\" value=\"Reopen\">\n                                                            ");
} 
      out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
      HiddenTag _jspx_th_html_hidden_12 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
      _jspx_th_html_hidden_12.setPageContext(_jspx_page_context);
      _jspx_th_html_hidden_12.setParent(_jspx_th_c_if_1);
      _jspx_th_html_hidden_12.setProperty("send");
      // In the conversation branch, the send field holds the label of the Add button written
      // below.
      _jspx_th_html_hidden_12.setValue(bnd.getString("sdp.requests.hold.add"));
      _jspx_th_html_hidden_12.doStartTag();
      if (_jspx_th_html_hidden_12.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_12);
      out.write("\n                                                            <label class=\"formsubmitbtn-label-ui1\">");
      ButtonTag _jspx_th_html_button_4 = (ButtonTag) _jspx_tagPool_html_button_titleKey_styleClass_property_onclick.get(ButtonTag.class);
      _jspx_th_html_button_4.setPageContext(_jspx_page_context);
      _jspx_th_html_button_4.setParent(_jspx_th_c_if_1);
      _jspx_th_html_button_4.setProperty("submit1");
      _jspx_th_html_button_4.setStyleClass("formsubmitbtn-ui1");
      _jspx_th_html_button_4.setOnclick("return validateSDNotifyForm(this)");
      // This button uses the same validateSDNotifyForm path as Send, so subject and comment checks
      // apply to conversation notes too.
      _jspx_th_html_button_4.setTitleKey("sdp.requests.hold.add");
      int _jspx_eval_html_button_4 = _jspx_th_html_button_4.doStartTag();
      if (_jspx_eval_html_button_4 != Tag.SKIP_BODY) {
        if (_jspx_eval_html_button_4 != BodyTag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_html_button_4.setBodyContent((BodyContent) out);
          _jspx_th_html_button_4.doInitBody();
        }
        do {
          out.print(bnd.getString("sdp.requests.hold.add"));
          int evalDoAfterBody2 = _jspx_th_html_button_4.doAfterBody();
          if (evalDoAfterBody2 != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_html_button_4 != BodyTag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_html_button_4.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_html_button_titleKey_styleClass_property_onclick.reuse(_jspx_th_html_button_4);
      out.write("</label>   \n                                                                <label class=\"formcancelbtn-label-ui1\">");
      ButtonTag _jspx_th_html_button_5 = (ButtonTag) _jspx_tagPool_html_button_titleKey_styleClass_property_onclick.get(ButtonTag.class);
      _jspx_th_html_button_5.setPageContext(_jspx_page_context);
      _jspx_th_html_button_5.setParent(_jspx_th_c_if_1);
      _jspx_th_html_button_5.setProperty("cancel");
      _jspx_th_html_button_5.setStyleClass("formcancelbtn-ui1");
      _jspx_th_html_button_5.setTitleKey("sdp.common.cancel");
      _jspx_th_html_button_5.setOnclick("javascript:window.close()");
      int _jspx_eval_html_button_5 = _jspx_th_html_button_5.doStartTag();
      if (_jspx_eval_html_button_5 != Tag.SKIP_BODY) {
        if (_jspx_eval_html_button_5 != BodyTag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_html_button_5.setBodyContent((BodyContent) out);
          _jspx_th_html_button_5.doInitBody();
        }
        do {
          out.write(' ');
          out.print(bnd.getString("sdp.common.cancel"));
          int evalDoAfterBody2 = _jspx_th_html_button_5.doAfterBody();
          if (evalDoAfterBody2 != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_html_button_5 != BodyTag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_html_button_5.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_html_button_titleKey_styleClass_property_onclick.reuse(_jspx_th_html_button_5);
      out.write("</label>\n                                                            ");
} 
      out.write("\n                                                    </div>    \n                                                </td>\n                                            </tr>\n                                        </table>");
 } 
      out.write("\n                                </td>\n                            </tr>\n                            <!-- Hidden divs are moved out of the text area portion as it is causing the description field disappears.-->\n                            ");
 // The current user's signature; a blank signature, or one that is only <br />, counts as empty.
 // It is escaped into a hidden textarea between <br> tags, and the script below prepends it to the
 // description for some kinds of mail.
 String signature = ServiceDeskUtil.getUserSignature(ServiceDeskUtil.getInstance().getUserId().toString());
                            if(!signature.trim().equals("") && !signature.trim().equals("<br />") ) {
                        
out.write("\n                                <textarea id='Signature_Field' class='hide'><br>");
out.print(escapeHtml(signature));
out.write("<br></textarea>");
}else{ 
out.write("<textarea id='Signature_Field' class='hide'></textarea>");
 } 
// String.valueOf turns a missing desccontent attribute into the text null.
out.write("\n                            <!--SD-40345 A new textarea area where the default description content will get stored on the web page. -->\n                            <textarea id='DescContent' class='hide'>");
out.print(escapeHtml(String.valueOf(request.getAttribute("desccontent"))) );
// val holds the escaped notifyTo, which is the text null when the parameter is missing and never a
// JavaScript null, so the script's null checks always pass. Reply, forward and approval only
// normalise <br> to <br />. Any other value except ADDCONVERSATION, including the text null, gets
// the signature prepended. The desc id is renamed to HTMLDesc here, before onload creates the
// editor on that id.
out.write("</textarea>\n                            <!--SD-40345 A new textarea area where the default description content will get stored on the web page. -->\n                            <script>\n                                var val =\"");
out.print(escapeHtml(request.getParameter("notifyTo")));
out.write("\";\n                                document.SDNotifyForm.desc.id = \"HTMLDesc\";\n                                // signature already added to the notification template for Request Reply, Request Forward and Solution Approval Notification, so here not added to the description\n                                if(val != null && ((val == \"REQFORWARD\")||(val == \"REQREPLY\")||(val == \"Notify_ApproveSolution\")))\n                                {\n                                    document.SDNotifyForm.desc.value = document.SDNotifyForm.desc.value ;// No I18N\n                                    var descStr=document.SDNotifyForm.desc.value;\n                                    descStr=descStr.replace(/<br>/gi,\"<br />\");\n                                    document.SDNotifyForm.desc.value=descStr;\n                                }\n                                else if(val != null && val != \"ADDCONVERSATION\") // Signature is added for solution forward\n                                {\n                                    document.SDNotifyForm.desc.value = document.getElementById(\"Signature_Field\").value + document.SDNotifyForm.desc.value ;// No I18N\n");
out.write("                                    var descStr=document.SDNotifyForm.desc.value;\n                                    descStr=descStr.replace(/<br>/gi,\"<br />\");\n                                    document.SDNotifyForm.desc.value=descStr;\n                                }\n                            </script>\n                        ");
          int evalDoAfterBody1 = _jspx_th_c_if_1.doAfterBody();
          if (evalDoAfterBody1 != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_c_if_1.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_1);
      // Exposes the form on the parent window as FormObj.
      out.write("\n                    </table>\n                    </td>\n                </tr>\n                <script>\n                    parent[\"FormObj\"] = document.SDNotifyForm;\n                </script>\n            ");
      int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
      if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
        break;
    } while (true);
  }
  if (_jspx_th_html_form_0.doEndTag() == Tag.SKIP_PAGE)
    return;
  _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
// Turns off the browser's field history on to and cc, leaving only the suggestion lists.
// NotifyHiddenForm, the form saveMe fills, posts drafts to the draft URL into the hidden
// saveDraftIFrame.
out.write("\n            <script>\n                if(document.SDNotifyForm.to!=null && document.SDNotifyForm.ccAddress!=null)\n                {\n                    document.SDNotifyForm.to.setAttribute(\"autocomplete\",\"off\");\n                    document.SDNotifyForm.ccAddress.setAttribute(\"autocomplete\",\"off\");\n                }\n            </script>\n        </table>\n        <div class=\"hide\">\n            <form method=\"POST\" name=\"NotifyHiddenForm\" action=\"/SDNotify.do?draft=true\" target=\"saveDraftIFrame\">\n                <input type=\"text\" name=\"to\"/>\n                <input type=\"text\" name=\"cc\"/>\n                <input type=\"text\" name=\"sub\"/>\n                <input type=\"text\" name=\"woID\"/>\n                <input type=\"text\" name=\"userID\"/>\n                <input type=\"text\" name=\"queueId\"/>\n                <input type=\"text\" name=\"inReplyTo\"/>\n                <textarea rows=\"20\" name=\"desc\"></textarea>\n            </form>\n            <iframe src=\"/framework/html/blank.html\" name=\"saveDraftIFrame\"></iframe>\n        </div>\n");
out.write("        ");
 // ADDCONVERSATION gets RequestFrame; other kinds get NotificationsFrame and the
 // ReplyTemplateFrame that replyTemplateOnChange loads.
 if(notifyTo != null && notifyTo.equals("ADDCONVERSATION")){ 
out.write("<iframe name=\"RequestFrame\" src=\"/framework/html/blank.html\" style=\"display:none\"></iframe>");
 }else{ 
out.write("<iframe name=\"NotificationsFrame\" src=\"/framework/html/blank.html\" style=\"display:none\"></iframe>\n            <iframe   name=\"ReplyTemplateFrame\" src=\"/framework/html/blank.html\" style=\"display:none\"></iframe>");
 } 
out.write("\n        <script>\n            ");
 // onload builds the editor on HTMLDesc, passing ' insertimage ' as the second argument for
 // approval, SOLFORWARD and a null notifyTo, and null for the rest. It then starts autosave and
 // loads the draft into the fields. Finally it focuses To after 200 ms when To is empty, or the
 // editor after 400 ms otherwise.
 if(notifyTo != null && !notifyTo.trim().equals("Notify_ApproveSolution") && !notifyTo.trim().equals("SOLFORWARD")){ 
out.write("window.onload=function(){SDP_CreateHTMLArea('HTMLDesc', null, '");
out.print(editType);
out.write("', \"true\");startTimer();loadDraftInfo();if(jQuery('#toEmailSearch')[0].value.trim() == \"\"){setTimeout(function () {jQuery('#toEmailSearch').focus();}, 200);}else{setTimeout(function () {jQuery('#toEmailSearch').focus();editor.focus();}, 400); } }");
 } else {
out.write("window.onload=function(){SDP_CreateHTMLArea('HTMLDesc', ' insertimage ', '");
out.print(editType);
out.write("', \"true\");startTimer();loadDraftInfo();if(jQuery('#toEmailSearch')[0].value.trim() == \"\"){setTimeout(function () {jQuery('#toEmailSearch').focus();}, 200);}else{setTimeout(function () {jQuery('#toEmailSearch').focus();editor.focus();}, 400); } }");
 } 
out.write("\n        </script>\n        ");
// Inline image names are taken from the draft HTML by splitting on inline/WorkOrder/ and, in each
// piece after the first, keeping the text between the first slash and the first double quote.
// Example: src="/inline/WorkOrder/123/pic.png" gives the piece 123/pic.png" and the name pic.png,
// which is added as a selected INLINEIMAGES option.
if(request.getAttribute("draftProps") != null){
                Hashtable ht = (Hashtable)request.getAttribute("draftProps");
                String draftDescr = ((String)ht.get("DESCRIPTION")).trim();
                String[] inlineImages = draftDescr.split("inline/WorkOrder/");
                // If a piece lacks these markers, substring throws; the catch prints a message to
                // standard output and the remaining images are not added.
                try{
                    if( inlineImages.length >1 ){

                        for( int i=1 ;  i < inlineImages.length ; i++){
                            String currentStr = inlineImages[i];
                            String imageName = currentStr.substring(currentStr.indexOf("/")+1,currentStr.indexOf("\""));
                            
out.write("\n                        <script>\n                            var optObj = new Option('");
out.print(escapeJs(imageName));
out.write("', '");
out.print(escapeJs(imageName));
out.write("', true); // No I18N\n                            document.SDNotifyForm.INLINEIMAGES.options[document.SDNotifyForm.INLINEIMAGES.options.length] = optObj;\n                                optObj.selected = true;\n                        </script>\n                        ");
      
                        }
                    }
                }catch(Exception ex){
                    System.out.println("Error while extracting images from drafts.");
                }
            }
                    
out.write("\n                                                                    \n    </body>\n</html>\n");
  } catch (Throwable t) {
  // A SkipPageException ends the page quietly. For other errors, out is reset to the top writer
  // because body tags may have pushed another one, unflushed output is discarded, and
  // handlePageException takes over.
  if (!(t instanceof SkipPageException)) {
    out = _jspx_out;
    if (out != null && out.getBufferSize() != 0)
      out.clearBuffer();
    if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
  }
  }
  finally {
  // Also runs after every early return, handing the page context back to the factory.
  if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
  }
}

/**
 * Renders the editable To textarea bound to form property to, with the id toEmailSearch used by
 * the autocompleter and the onload focus; onkeyup repositions the suggestion list. Like every
 * helper below, it returns true when doEndTag asks to skip the page, so the caller returns at
 * once. Otherwise it reuses the handler and returns false.
 */
private boolean _jspx_meth_html_textarea_0(JspTag _jspx_th_c_if_1, PageContext _jspx_page_context)
  throws Throwable {
  PageContext pageContext = _jspx_page_context;
  JspWriter out = _jspx_page_context.getOut();
  TextareaTag _jspx_th_html_textarea_0 = (TextareaTag) _jspx_tagPool_html_textarea_styleId_styleClass_style_property_onkeyup_nobody.get(TextareaTag.class);
  _jspx_th_html_textarea_0.setPageContext(_jspx_page_context);
  _jspx_th_html_textarea_0.setParent((Tag) _jspx_th_c_if_1);
  _jspx_th_html_textarea_0.setProperty("to");
  _jspx_th_html_textarea_0.setStyleClass("formStyle expand20-80");
  _jspx_th_html_textarea_0.setStyle("width:95%");
  _jspx_th_html_textarea_0.setStyleId("toEmailSearch");
  _jspx_th_html_textarea_0.setOnkeyup("changePosition(event,'toEmailSearch_choices','toEmailSearch');");
  _jspx_th_html_textarea_0.doStartTag();
  if (_jspx_th_html_textarea_0.doEndTag() == Tag.SKIP_PAGE)
    return true;
  _jspx_tagPool_html_textarea_styleId_styleClass_style_property_onkeyup_nobody.reuse(_jspx_th_html_textarea_0);
  return false;
}

/**
 * The suggestion box and Ajax.Autocompleter for To are written only when this tag evaluates its
 * body. The body writes to the local out, and after popBody the method writes nothing more.
 */
private boolean _jspx_meth_msp_isNotMSP_0(JspTag _jspx_th_c_if_1, PageContext _jspx_page_context)
  throws Throwable {
  PageContext pageContext = _jspx_page_context;
  JspWriter out = _jspx_page_context.getOut();
  NotMSPCheckTag _jspx_th_msp_isNotMSP_0 = (NotMSPCheckTag) _jspx_tagPool_msp_isNotMSP.get(NotMSPCheckTag.class);
  _jspx_th_msp_isNotMSP_0.setPageContext(_jspx_page_context);
  _jspx_th_msp_isNotMSP_0.setParent((Tag) _jspx_th_c_if_1);
  int _jspx_eval_msp_isNotMSP_0 = _jspx_th_msp_isNotMSP_0.doStartTag();
  if (_jspx_eval_msp_isNotMSP_0 != Tag.SKIP_BODY) {
    if (_jspx_eval_msp_isNotMSP_0 != BodyTag.EVAL_BODY_INCLUDE) {
      out = _jspx_page_context.pushBody();
      _jspx_th_msp_isNotMSP_0.setBodyContent((BodyContent) out);
      _jspx_th_msp_isNotMSP_0.doInitBody();
    }
    do {
      out.write("\n                                                            <div id=\"toEmailSearch_choices\" class=\"autocomplete\"></div><script type=\"text/javascript\">new Ajax.Autocompleter('toEmailSearch', 'toEmailSearch_choices', '/servlet/AJaxServlet?action=searchMailId', {paramName : 'to', tokens: [',',';','\\n']});</script>\n                                                            ");
      int evalDoAfterBody = _jspx_th_msp_isNotMSP_0.doAfterBody();
      if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
        break;
    } while (true);
    if (_jspx_eval_msp_isNotMSP_0 != BodyTag.EVAL_BODY_INCLUDE)
      _jspx_page_context.popBody();
  }
  if (_jspx_th_msp_isNotMSP_0.doEndTag() == Tag.SKIP_PAGE)
    return true;
  _jspx_tagPool_msp_isNotMSP.reuse(_jspx_th_msp_isNotMSP_0);
  return false;
}

/**
 * The read-only To field for approval mail keeps the id toEmailSearch, so the onload focus code
 * finds it.
 */
private boolean _jspx_meth_html_text_0(JspTag _jspx_th_c_if_1, PageContext _jspx_page_context)
  throws Throwable {
  PageContext pageContext = _jspx_page_context;
  JspWriter out = _jspx_page_context.getOut();
  TextTag _jspx_th_html_text_0 = (TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody.get(TextTag.class);
  _jspx_th_html_text_0.setPageContext(_jspx_page_context);
  _jspx_th_html_text_0.setParent((Tag) _jspx_th_c_if_1);
  _jspx_th_html_text_0.setProperty("to");
  _jspx_th_html_text_0.setReadonly(true);
  _jspx_th_html_text_0.setStyleClass("tfdisabled");
  _jspx_th_html_text_0.setStyle("width:95%");
  _jspx_th_html_text_0.setStyleId("toEmailSearch");
  _jspx_th_html_text_0.doStartTag();
  if (_jspx_th_html_text_0.doEndTag() == Tag.SKIP_PAGE)
    return true;
  _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody.reuse(_jspx_th_html_text_0);
  return false;
}

/**
 * The cc textarea's id, ccEmailSearch, matches the autocompleter written right after it.
 */
private boolean _jspx_meth_html_textarea_1(JspTag _jspx_th_c_if_1, PageContext _jspx_page_context)
  throws Throwable {
  PageContext pageContext = _jspx_page_context;
  JspWriter out = _jspx_page_context.getOut();
  TextareaTag _jspx_th_html_textarea_1 = (TextareaTag) _jspx_tagPool_html_textarea_styleId_styleClass_style_property_onkeyup_nobody.get(TextareaTag.class);
  _jspx_th_html_textarea_1.setPageContext(_jspx_page_context);
  _jspx_th_html_textarea_1.setParent((Tag) _jspx_th_c_if_1);
  _jspx_th_html_textarea_1.setProperty("ccAddress");
  _jspx_th_html_textarea_1.setStyleClass("formStyle expand20-80");
  _jspx_th_html_textarea_1.setStyle("width:99%");
  _jspx_th_html_textarea_1.setStyleId("ccEmailSearch");
  _jspx_th_html_textarea_1.setOnkeyup("changePosition(event,'ccEmailSearch_choices','ccEmailSearch');");
  _jspx_th_html_textarea_1.doStartTag();
  if (_jspx_th_html_textarea_1.doEndTag() == Tag.SKIP_PAGE)
    return true;
  _jspx_tagPool_html_textarea_styleId_styleClass_style_property_onkeyup_nobody.reuse(_jspx_th_html_textarea_1);
  return false;
}

/**
 * A hidden id field that takes its value from the form bean.
 */
private boolean _jspx_meth_html_hidden_0(JspTag _jspx_th_c_if_1, PageContext _jspx_page_context)
  throws Throwable {
  PageContext pageContext = _jspx_page_context;
  JspWriter out = _jspx_page_context.getOut();
  HiddenTag _jspx_th_html_hidden_0 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
  _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
  _jspx_th_html_hidden_0.setParent((Tag) _jspx_th_c_if_1);
  _jspx_th_html_hidden_0.setProperty("id");
  _jspx_th_html_hidden_0.doStartTag();
  if (_jspx_th_html_hidden_0.doEndTag() == Tag.SKIP_PAGE)
    return true;
  _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_0);
  return false;
}

/**
 * Content type text/html, used for modes other than SMS.
 */
private boolean _jspx_meth_html_hidden_1(JspTag _jspx_th_c_if_1, PageContext _jspx_page_context)
  throws Throwable {
  PageContext pageContext = _jspx_page_context;
  JspWriter out = _jspx_page_context.getOut();
  HiddenTag _jspx_th_html_hidden_1 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
  _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
  _jspx_th_html_hidden_1.setParent((Tag) _jspx_th_c_if_1);
  _jspx_th_html_hidden_1.setProperty("contentType");
  _jspx_th_html_hidden_1.setValue("text/html");
  _jspx_th_html_hidden_1.doStartTag();
  if (_jspx_th_html_hidden_1.doEndTag() == Tag.SKIP_PAGE)
    return true;
  _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_1);
  return false;
}

/**
 * Content type text/plain, used for SMS or a missing mode.
 */
private boolean _jspx_meth_html_hidden_2(JspTag _jspx_th_c_if_1, PageContext _jspx_page_context)
  throws Throwable {
  PageContext pageContext = _jspx_page_context;
  JspWriter out = _jspx_page_context.getOut();
  HiddenTag _jspx_th_html_hidden_2 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
  _jspx_th_html_hidden_2.setPageContext(_jspx_page_context);
  _jspx_th_html_hidden_2.setParent((Tag) _jspx_th_c_if_1);
  _jspx_th_html_hidden_2.setProperty("contentType");
  _jspx_th_html_hidden_2.setValue("text/plain");
  _jspx_th_html_hidden_2.doStartTag();
  if (_jspx_th_html_hidden_2.doEndTag() == Tag.SKIP_PAGE)
    return true;
  _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_2);
  return false;
}

/**
 * A hidden isForward field filled from the form bean.
 */
private boolean _jspx_meth_html_hidden_4(JspTag _jspx_th_c_if_1, PageContext _jspx_page_context)
  throws Throwable {
  PageContext pageContext = _jspx_page_context;
  JspWriter out = _jspx_page_context.getOut();
  HiddenTag _jspx_th_html_hidden_4 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
  _jspx_th_html_hidden_4.setPageContext(_jspx_page_context);
  _jspx_th_html_hidden_4.setParent((Tag) _jspx_th_c_if_1);
  _jspx_th_html_hidden_4.setProperty("isForward");
  _jspx_th_html_hidden_4.doStartTag();
  if (_jspx_th_html_hidden_4.doEndTag() == Tag.SKIP_PAGE)
    return true;
  _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_4);
  return false;
}

/**
 * The hidden orgReqIDStr holds the request id that saveMe, sendForReview and replyTemplateOnChange
 * read.
 */
private boolean _jspx_meth_html_hidden_5(JspTag _jspx_th_c_if_1, PageContext _jspx_page_context)
  throws Throwable {
  PageContext pageContext = _jspx_page_context;
  JspWriter out = _jspx_page_context.getOut();
  HiddenTag _jspx_th_html_hidden_5 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
  _jspx_th_html_hidden_5.setPageContext(_jspx_page_context);
  _jspx_th_html_hidden_5.setParent((Tag) _jspx_th_c_if_1);
  _jspx_th_html_hidden_5.setProperty("orgReqIDStr");
  _jspx_th_html_hidden_5.doStartTag();
  if (_jspx_th_html_hidden_5.doEndTag() == Tag.SKIP_PAGE)
    return true;
  _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_5);
  return false;
}

/**
 * A hidden userID field filled from the form bean.
 */
private boolean _jspx_meth_html_hidden_6(JspTag _jspx_th_c_if_1, PageContext _jspx_page_context)
  throws Throwable {
  PageContext pageContext = _jspx_page_context;
  JspWriter out = _jspx_page_context.getOut();
  HiddenTag _jspx_th_html_hidden_6 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
  _jspx_th_html_hidden_6.setPageContext(_jspx_page_context);
  _jspx_th_html_hidden_6.setParent((Tag) _jspx_th_c_if_1);
  _jspx_th_html_hidden_6.setProperty("userID");
  _jspx_th_html_hidden_6.doStartTag();
  if (_jspx_th_html_hidden_6.doEndTag() == Tag.SKIP_PAGE)
    return true;
  _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_6);
  return false;
}

/**
 * A hidden notifyTo field from the form bean, separate from notifyType, which is written from the
 * request parameter.
 */
private boolean _jspx_meth_html_hidden_7(JspTag _jspx_th_c_if_1, PageContext _jspx_page_context)
  throws Throwable {
  PageContext pageContext = _jspx_page_context;
  JspWriter out = _jspx_page_context.getOut();
  HiddenTag _jspx_th_html_hidden_7 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
  _jspx_th_html_hidden_7.setPageContext(_jspx_page_context);
  _jspx_th_html_hidden_7.setParent((Tag) _jspx_th_c_if_1);
  _jspx_th_html_hidden_7.setProperty("notifyTo");
  _jspx_th_html_hidden_7.doStartTag();
  if (_jspx_th_html_hidden_7.doEndTag() == Tag.SKIP_PAGE)
    return true;
  _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_7);
  return false;
}

/**
 * A hidden module field from the form bean, while notifyModule takes its value from the request
 * attribute.
 */
private boolean _jspx_meth_html_hidden_8(JspTag _jspx_th_c_if_1, PageContext _jspx_page_context)
  throws Throwable {
  PageContext pageContext = _jspx_page_context;
  JspWriter out = _jspx_page_context.getOut();
  HiddenTag _jspx_th_html_hidden_8 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
  _jspx_th_html_hidden_8.setPageContext(_jspx_page_context);
  _jspx_th_html_hidden_8.setParent((Tag) _jspx_th_c_if_1);
  _jspx_th_html_hidden_8.setProperty("module");
  _jspx_th_html_hidden_8.doStartTag();
  if (_jspx_th_html_hidden_8.doEndTag() == Tag.SKIP_PAGE)
    return true;
  _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_8);
  return false;
}

/**
 * The body textarea desc. The page script renames its id to HTMLDesc, and the editor is built on
 * it at load.
 */
private boolean _jspx_meth_html_textarea_2(JspTag _jspx_th_c_if_1, PageContext _jspx_page_context)
  throws Throwable {
  PageContext pageContext = _jspx_page_context;
  JspWriter out = _jspx_page_context.getOut();
  TextareaTag _jspx_th_html_textarea_2 = (TextareaTag) _jspx_tagPool_html_textarea_styleClass_style_property_nobody.get(TextareaTag.class);
  _jspx_th_html_textarea_2.setPageContext(_jspx_page_context);
  _jspx_th_html_textarea_2.setParent((Tag) _jspx_th_c_if_1);
  _jspx_th_html_textarea_2.setProperty("desc");
  _jspx_th_html_textarea_2.setStyleClass("formstyletextarea");
  _jspx_th_html_textarea_2.setStyle("height:320px;width:100%");
  _jspx_th_html_textarea_2.doStartTag();
  if (_jspx_th_html_textarea_2.doEndTag() == Tag.SKIP_PAGE)
    return true;
  _jspx_tagPool_html_textarea_styleClass_style_property_nobody.reuse(_jspx_th_html_textarea_2);
  return false;
}

/**
 * Prints the name property of the current listOfValues as the option text; Struts bean:write
 * escapes HTML characters by default.
 */
private boolean _jspx_meth_bean_write_0(JspTag _jspx_th_logic_iterate_0, PageContext _jspx_page_context)
  throws Throwable {
  PageContext pageContext = _jspx_page_context;
  JspWriter out = _jspx_page_context.getOut();
  WriteTag _jspx_th_bean_write_0 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
  _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
  _jspx_th_bean_write_0.setParent((Tag) _jspx_th_logic_iterate_0);
  _jspx_th_bean_write_0.setName("listOfValues");
  _jspx_th_bean_write_0.setProperty("name");
  _jspx_th_bean_write_0.doStartTag();
  if (_jspx_th_bean_write_0.doEndTag() == Tag.SKIP_PAGE)
    return true;
  _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_0);
  return false;
}
}
