package org.apache.jsp.software;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.software.util.SoftwareUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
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
import javax.servlet.jsp.SkipPageException;

import org.json.JSONObject;

/**
 * Servlet for this page: HttpJspBase supplies the servlet lifecycle that calls _jspInit,
 * _jspService and _jspDestroy, and JspSourceDependent lets the container ask which included
 * fragments the page depends on through getDependants.
 */
public final class ImportSoftwareLicensesWizard2_jsp
        extends org.apache.jasper.runtime.HttpJspBase
        implements org.apache.jasper.runtime.JspSourceDependent {

    /**
     * Paths of the fragments this page includes, filled once in the static block and read only by
     * getDependants; being static, the list is shared by every instance of the page.
     */
    private static java.util.Vector _jspx_dependants;

    static {
        // The capacity of 3 matches the three paths added next; a Vector grows if more are added,
        // so the number is only a sizing hint.
        _jspx_dependants = new java.util.Vector(3);
        _jspx_dependants.add("/jsp/SDPIncludes.jspf");
        _jspx_dependants.add("/jsp/ClientLogger.jspf");
        // The path is relative to the /software directory, so the ".." makes it resolve to
        // /asset/OperationStatus.jspf.
        _jspx_dependants.add("/software/../asset/OperationStatus.jspf");
    }

    /**
     * Pool of Struts html:form handlers; each request borrows one handler for the single form that
     * wraps all the import fields.
     */
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
    /**
     * Pool of logic:present handlers that test for the headers attribute; a handler is borrowed
     * and returned once for each drop-down, including one per custom field row, so a single
     * handler instance can serve many drop-downs in turn.
     */
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_name;
    /**
     * Pool of logic:iterate handlers that walk the request-scoped headers collection and expose
     * each element as the page attribute head; like the present pool, it is used once per
     * drop-down.
     */
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_iterate_scope_name_id;

    /**
     * Converts the dependency list into a map from each path to -1L; if the same path were listed
     * twice, the merge function keeps the first entry, and a null list gives null rather than an
     * empty map.
     */
    public java.util.Map<String, Long> getDependants() {
        return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
    }

    /**
     * Builds the three pools from the servlet config before the first request; _jspService uses
     * the pool fields without null checks, so this must run first.
     */
    public void _jspInit() {
        _jspx_tagPool_html_form_onsubmit_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_present_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_iterate_scope_name_id = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    }

    /**
     * Releases the handlers held by every pool when the servlet is taken out of service; no
     * request may borrow from the pools after this.
     */
    public void _jspDestroy() {
        _jspx_tagPool_html_form_onsubmit_action.release();
        _jspx_tagPool_logic_present_name.release();
        _jspx_tagPool_logic_iterate_scope_name_id.release();
    }

    /**
     * Escapes the five characters that are special in HTML text and in quoted attributes; every
     * option value and label taken from headers goes through it. Example: a header Tom's <A&B>
     * becomes Tom&#39;s &lt;A&amp;B&gt;.
     */
    private static String escapeHtml(Object value) {
        // String.valueOf turns a null element into the four letters null, which are then written
        // as an ordinary option.
        String s = String.valueOf(value);
        // The builder is sized to the input length; each escape makes the result longer, and the
        // builder grows as needed.
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Writes the whole page for one request in document order: the head and shared scripts, the
     * status boxes, the form with its fixed and custom drop-downs, and the closing script. If a
     * tag's doEndTag returns SKIP_PAGE, the method returns at once, and that handler is not given
     * back to its pool.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
            throws java.io.IOException, ServletException {

        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        // The JSP page implicit object; it refers to this servlet instance.
        Object page = this;
        JspWriter _jspx_out = null;
        PageContext _jspx_page_context = null;

        try {
            _jspxFactory = JspFactory.getDefaultFactory();
            // The content type and UTF-8 charset must be set before the page context obtains the
            // writer, or the charset would not apply to the output.
            response.setContentType("text/html; charset=UTF-8");
            // Arguments: no error page, session required, an 8192-character buffer and auto-flush
            // on; the buffer is what the catch block can still discard if nothing has been flushed
            // yet.
            pageContext = _jspxFactory.getPageContext(this, request, response,
                    null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            // _jspx_out keeps the page-level writer; out is swapped for body buffers by the
            // iterate tags, and the catch block switches back to the page-level writer before
            // clearing.
            _jspx_out = out;

            out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n");
            // Value is written straight into a script as a number, so the client reads it as a
            // numeric day index.
            String weekStartDay = ServiceDeskUtil.getInstance().getWeekStartDay();
            out.write("\n<script>var weekStartDay = ");
            // weekStartDay must be a decimal integer string; otherwise the Integer constructor
            // throws NumberFormatException and the request ends in the catch block. For "1" the
            // script reads var weekStartDay = 1.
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
            // userID, utype and userType are copied only after all four lookups return, so any
            // exception leaves them null; a null userID then reaches the time-zone lookup further
            // down.
            try {
                sdUserId = ServiceDeskUtil.getInstance().getUserId();
                sdUserType = ServiceDeskUtil.getInstance().getUserType();
                loginname = ServiceDeskUtil.getInstance().getLoginName();
                accountID = ServiceDeskUtil.getInstance().getAccountId();

                userID = sdUserId;
                utype = sdUserType;
                userType = utype;

            } catch (Exception e) {
            }
            SDRequestWrapper sdRW = new SDRequestWrapper(request);

            // Every visible label on the page is fetched from bnd by resource key.
            SDResourceBundle bnd = new SDResourceBundle(request);
            // The result is printed into the page as the quoted string 'true' or 'false', so
            // client code gets a string, not a boolean.
            boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
            // The build number is appended as a query string to each script URL, so a new build
            // changes the URLs and the browser fetches fresh copies.
            String buildNum = SDDataManager.getInstance().getBuildNumber();
            ServiceDeskUtil.getSDAuthorizationUtil();
            // loc drives both the RTL decision and the locale passed to the client style and
            // script loaders.
            Locale loc = ResourcesUtil.getInstance().getLocale(request);
            // tabNameForCss is read from the request but has no further effect in this method.
            String tabNameForCss = (String) request.getAttribute("tabName");
            // isNewPage is a String attribute; when unset, the client variable isNewpage becomes
            // the text null.
            String isNewPage = (String) request.getAttribute("isNewPage");
            // Guard so the head scripts and styles are written only once per request; the
            // attribute is set at the end of this block, so any other fragment that runs later in
            // the same request and checks it will skip its own copy.
            if (request.getAttribute("JS_CSS_LOADED") == null) {
                String direction = "LTR";
                // RTL is considered only when it is enabled globally; otherwise every locale stays
                // LTR.
                boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
                if (isRTLEnabled) {
                    // The locale string is tested for ar or iw anywhere in it: ar_SA gives RTL,
                    // en_US stays LTR.
                    if (loc.toString().indexOf("ar") > -1 || loc.toString().indexOf("iw") > -1) {
                        direction = "RTL";
                    }

                }
                // The CSS type is passed to the client through the parent window, next to the
                // direction.
                String cssType = CSSUtil.getInstance().getCssType();
                out.write("\n<!-- CWF START -->\n");
                out.write('\n');
                out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
                out.print(buildNum);
                out.write("\"></script>\n");

                // Reads the level of this named logger's parent, so the client logger can start at
                // the level the server uses.
                Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
                Logger rootLogger = defLogger.getParent();
                // getLevel may return null when the parent has no explicit level; printed, it
                // becomes the text null, which matches no name in the client table, so curLev
                // keeps its default of 800.
                Level curLev = rootLogger.getLevel();
                Long userIDCl = null;
                // The user id for the client logger comes from the authenticated credential when
                // there is one, and only otherwise from the USERID request parameter.
                Credential cred = AuthUtil.getUserCredential();
                if (cred != null) {
                    userIDCl = cred.getUserId();
                } else {
                    String user = request.getParameter("USERID");
                    // The fallback accepts only a non-empty USERID that is not the text null and
                    // contains no @: "42" becomes 42L, while "abc" fails to parse and is ignored,
                    // leaving null.
                    if (user != null && !user.equals("") && !user.equals("null") && !user.contains("@")) {
                        try {
                            // Parsing failures are swallowed on purpose, so a bad parameter only
                            // means the client logger has no user id.
                            userIDCl = new Long(user);
                        } catch (NumberFormatException nfe) {
                        }
                    }
                }
                out.write("\n<script>\nvar curLevStr = '");
                // The level name is matched by the client loop against levelVals: WARNING sets
                // curLev to 900, and an unknown name or null keeps 800.
                out.print(curLev);
                out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
                // A null Long prints as the text null, so the script gets var userID = null rather
                // than a syntax error.
                out.print(userIDCl);
                out.write(";\n</script>\n");
                out.write("\n<!-- CWF END -->\n\n");

                out.write("  <script>\n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent['fromIframe']){\n      var fromIframe='false';\n    }\n    parent[\"DIRECTION\"] = '");
                // Direction and CSS type are set on the parent window so that frames sharing it
                // read one value; in a top-level page, parent is the window itself.
                out.print(direction);
                out.write("'; // No I18N\n    parent[\"CSS_TYPE\"] = '");
                out.print(cssType);
                out.write("'; // No I18N\n    var isNewpage='");
                // isNewUIPage in the script treats the page as new UI when this text contains true
                // anywhere.
                out.print(isNewPage);
                out.write("';//No I18N\n    function isNewUIPage()\n    {\n         var newUIpage = false;\n         var pageURL=document.URL;\n         if((isNewpage.indexOf('true') > -1))\n         {\n                newUIpage = true;                               \n         }\n        return newUIpage;        \n   }\n  </script>\n  <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
                out.print(buildNum);
                out.write("\"></script>\n  <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
                out.print(buildNum);
                // The arguments are positional: includeSDPStyle takes context path, locale, build
                // and direction, while includeSDPScripts takes context path, a true flag, build
                // and locale, so a reorder here changes what the client loaders receive.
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
                // Records that the head block has been written for this request; it must stay
                // inside the guarded block so that it is set only when the block actually ran.
                request.setAttribute("JS_CSS_LOADED", "true");
            }
            // Under an MSP license the page also loads msputils.js and the MSP stylesheet and sets
            // isMSP to true; otherwise it only sets isMSP to false.
            if (ServiceDeskUtil.getInstance().isMSPLicense()) {
                out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
                out.print(request.getContextPath());
                out.write("/scripts/msputils.js?build=");
                out.print(buildNum);
                out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
            } else {
                out.write("\n  <script>var isMSP = false; </script>\n");
            }
            // The JSON object's string form is written as a script literal, giving the client the
            // sdp_user object.
            JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject();
            out.write("\n<script>var sdp_user = ");
            out.print(sdp_user_obj);
            out.write(";</script>\n<script>var isCMDB = '");
            out.print(isCMDBEnabled);
            out.write("';</script>\n");
            // The user's stored time zone is looked up with userID, which is null if the user
            // lookup above failed.
            String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID, "TimeZone");
            // Both a missing setting and the literal text null fall back to the JVM's default zone
            // ID.
            if (timeZoneCode == null || "null".equals(timeZoneCode)) {
                TimeZone defaultTime = TimeZone.getDefault();
                timeZoneCode = defaultTime.getID();
            }
            // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so a bad stored
            // code silently becomes offset 0.
            TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
            TimeZone defaultZone = TimeZone.getDefault();
            out.write("\n<script>\nparent[\"OFFSET\"] = ");
            // Offsets are in milliseconds at the current instant, including daylight saving:
            // Asia/Kolkata gives 19800000 (5.5 hours), and a server on UTC gives 0 for
            // SERVER_OFFSET.
            out.print(stm.getOffset(System.currentTimeMillis()));
            out.write(";\nparent[\"SERVER_OFFSET\"] = ");
            out.print(defaultZone.getOffset(System.currentTimeMillis()));
            out.write(";\nwindow['date_format']='");
            // The asset date format is a static field on AssetUtil, written as the window property
            // date_format.
            out.print(AssetUtil.date_format);
            out.write("'; //NO I18N\n</script>\n");
            // The DC integration script is loaded only when the Assets module and the DC settings
            // are both enabled.
            if (ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled()) {
                out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
                out.print(buildNum);
                out.write("\"></script>\n");
            }
            out.write("\n\n");
            out.write("\n<title>");
            // The page title is the product name for this request.
            out.print(SDDataManager.getInstance().getProductName(request));
            out.write("</title>\n\n\n\n\n\n\n\n\n\n\n\n");
            // bldNumbr is fetched again from the same source as buildNum and versions the asset
            // and software script URLs.
            String bldNumbr = SDDataManager.getInstance().getBuildNumber();
            out.write("\n\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/style.css?5600\">\n<script language=\"javascript\" src=\"/scripts/asset.js?");
            out.print(bldNumbr);
            out.write("&addparam=a9k8kl\" type=\"text/javascript\"></script>\n<script language=\"javascript\" src=\"/scripts/software.js?");
            out.print(bldNumbr);
            out.write("\" type=\"text/javascript\"></script>\n</head>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" class=\"headerstuff\">\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n<tr>\n<td valign=\"top\">\n\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t<tr>\n\t<td valign=\"middle\">\n\t</td>\n\t</tr>\n\t<tr>\n\t\t<td valign=\"top\">\n\t\t<table width=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\">\n\t\t<tr>\n<td valign=\"top\"> <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\n<tr><td>\n");
            //html:form 
            org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_onsubmit_action.get(org.apache.struts.taglib.html.FormTag.class);
            // setPageContext and setParent must come before doStartTag; a null parent marks this
            // form as the outermost tag, and the handler goes back to its pool only after
            // doEndTag.
            _jspx_th_html_form_0.setPageContext(_jspx_page_context);
            _jspx_th_html_form_0.setParent(null);
            // The form posts to the /SoftwareLicense action with all fields below, including the
            // hidden operation value importSoftwareLicenses.
            _jspx_th_html_form_0.setAction("/SoftwareLicense");
            // The browser submits only when the client function
            // validateLicenseImportMandatoryFields returns a truthy value; false cancels the
            // submit.
            _jspx_th_html_form_0.setOnsubmit("return validateLicenseImportMandatoryFields()");
            // The form body is written only if doStartTag does not skip it, and it repeats only
            // while doAfterBody returns EVAL_BODY_AGAIN.
            int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
            if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                do {
                    // The hidden csvfile field carries the request attribute csvfile into the
                    // submission; when the attribute is unset, the field value is the text null.
                    out.write("\n<input type=\"hidden\" name=\"operation\" value=\"importSoftwareLicenses\">\n<input type=\"hidden\" name=\"csvfile\" value=\"");
                    out.print(request.getAttribute("csvfile"));
                    out.write("\">\n<table width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"4\">\n<tr>\n\t<td height=\"25\" class=\"blueHbg11\"><b>&nbsp;");
                    // The heading combines the step label and the customise title, separated by a
                    // colon.
                    out.print(bnd.getString("sdp.purchase.step2"));
                    out.write("&nbsp;:&nbsp;");
                    out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.customizeTitle"));
                    out.write("</b>\n\t\t\n</td>\n<!--tr><td>&nbsp;</td></tr-->\n<tr>\n\t<td >");
                    out.print(bnd.getString("sdp.software.license.wizard.help"));
                    // The message div holds a table into which each status box below adds rows.
                    out.write("</td>\n</tr>\n\t<tr align=\"center\">\n\t\t<td>\n\t\t<div id=\"message\"><table>");
                    out.write("\n\n");
                    out.write("\n\n \n");
                    out.write("<!--script language=\"javascript\" type=\"text/javascript\" src=\"");
                    out.print(request.getContextPath());
                    out.write("/scripts/common.js?");
                    out.print(buildNum);
                    out.write("\"></script-->\n");
                    out.write("<!-- For success message - start -->\n");
                    // The success box is shown whenever operation_success is set, with the
                    // attribute's string form as the message text.
                    if (request.getAttribute("operation_success") != null) {
                        out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t");
                        System.out.println("111111111");
                        out.write("\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"success_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"successbox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-greenicon-yes\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
                        // The message is written with out.print, which uses the attribute's string
                        // form.
                        out.print(request.getAttribute("operation_success"));
                        out.write("</td>\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('success_message');\" class=\"fontBlack\" title=\"");
                        out.print(bnd.getString("sdp.common.operation.status.hide"));
                        out.write("\"><img src=\"/images/info-closebtn.gif\"  width=\"11\" height=\"11\" border=\"0\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
                    }
                    out.write("\n<!--/logic:present-->\n<!-- For success message - end -->\n\n");
                    out.write("<!-- For error message - start -->\n");
                    // The error box is skipped both when operation_failed is unset and when its
                    // string form is the text null, so an attribute stored as the text null shows
                    // no box.
                    if (request.getAttribute("operation_failed") != null && !"null".equals(request.getAttribute("operation_failed").toString())) {
                        out.write("\n<!--logic:present scope=\"request\" name=\"operation_failed\"-->\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"error_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"failurebox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-redicon-no\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
                        out.print(request.getAttribute("operation_failed"));
                        out.write("</td>\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('error_message');\" class=\"fontBlack\" title=\"");
                        out.print(bnd.getString("sdp.common.operation.status.hide"));
                        out.write("\"><img src=\"/images/info-closebtn.gif\"  width=\"11\" height=\"11\" border=\"0\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
                    }
                    out.write("\n<!--/logic:present-->\n<!-- For error message - end -->\n\n");
                    out.write("<!-- For info message - start -->\n");
                    // The info box follows the same rule as the error box: it needs a non-null
                    // attribute whose string form is not the text null.
                    if (request.getAttribute("operation_info") != null && !"null".equals(request.getAttribute("operation_info").toString())) {
                        out.write("\n<!--logic:present scope=\"request\" name=\"operation_info\"-->\n\t\t");
                        System.out.println("33333333333333333");
                        out.write("\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"info_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"infobox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-green-icon\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
                        out.print(request.getAttribute("operation_info"));
                        out.write("</td>\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('info_message');\" class=\"fontBlack\" title=\"");
                        out.print(bnd.getString("sdp.common.operation.status.hide"));
                        out.write("\"><img src=\"/images/info-closebtn.gif\" border=\"0\"  width=\"11\" height=\"11\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
                    }
                    out.write("\n<!--/logic:present-->\n<!-- For info message - end -->\n\n");
                    out.write("<!-- For simple success message - start -->\n");
                    // The simple boxes are checked only for non-null, so unlike the error and info
                    // boxes they appear even for a value whose text is null; their close button
                    // calls the client function hideSimple.
                    if (request.getAttribute("operation_success_simple") != null) {
                        out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_success_message\" class=\"alert alert-success\">\n                                    <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
                        out.write("\n                                    <span>");
                        out.print(request.getAttribute("operation_success_simple"));
                        out.write("</span>\n\t\t\t\t</div>\n");
                    }
                    out.write("\n<!--/logic:present-->\n<!-- For simple success message - end -->\n\n");
                    out.write("<!-- For simple success message - start -->\n");
                    // The simple failure box uses the alert-error class and the id
                    // simple_failed_message.
                    if (request.getAttribute("operation_failed_simple") != null) {
                        out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_failed_message\" class=\"alert alert-error\">\n                                            <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
                        out.write("\n                                            <span>");
                        out.print(request.getAttribute("operation_failed_simple"));
                        out.write("</span>\n\t\t\t\t</div>\n");
                    }
                    out.write("\n<!--/logic:present-->\n<!-- For simple success message - end -->\n\n");
                    out.write("<!-- For simple success message - start -->\n");
                    // The simple info box uses the alert-info class.
                    if (request.getAttribute("operation_info_simple") != null) {
                        out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_success_message\" class=\"alert alert-info\">\n                                                <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
                        out.write("\n                                                <span>");
                        out.print(request.getAttribute("operation_info_simple"));
                        out.write("</span>\t\t\t\t\t\t                                                \n\t\t\t\t</div>\n");
                    }
                    out.write("\n\n");
                    out.write("<!-- For info message - start -->\n");
                    // The license-limit notice is shown when license_failed is set; the counts
                    // inside it come from a different attribute, licensefailed, together with
                    // totalCount and the license properties.
                    if (request.getAttribute("license_failed") != null) {
                        out.write("\n<!--logic:present scope=\"request\" name=\"license_failed\"-->\n\t\t");
                        System.out.println("444444444444");
                        out.write("\n\t\t<tr><td>&nbsp;</td></tr>\n\t\t<tr>\n\t\t\t<td class=\"pad10\">\n\t\t\t\t<div id=\"info_message\" >\n\t\t\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\" class=\"licenceNotification\" >\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td valign=\"middle\" class=\"fontblackBold\" id=\"topbg\">\n\t\t\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t\t\t<td> ");
                        // The notice heading is the localised maximum-licence text followed by an
                        // exclamation mark.
                        out.print(bnd.getString("sdp.inventory.operationstatus.lisencemax"));
                        out.write(" ! </td>\n\t\t\t\t\t\t\t\t\t\t<td class=\"alignRight\"><a href=\"javascript:ShowHide('info_message')\" id=\"normal\"><img border=\"0\" src=\"/images/info-closebtn.gif\" alt=\"");
                        out.print(bnd.getString("sdp.home.hide"));
                        out.write("\" title=\"");
                        out.print(bnd.getString("sdp.home.hide"));
                        out.write("\" /></a></td>\n\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");
                        // NoOfDevices from the license properties is the allowed device count
                        // shown in the notice; the cast requires it to be stored as a String.
                        java.util.Properties licenseProps = ServiceDeskUtil.getInstance().getLicenseProperties();
                        String allowedWS = (String) licenseProps.get("NoOfDevices");
                        // A null licensefailed skips the added-out-of-total line and shows only
                        // the limit text.
                        String licenseFailed = (String) request.getAttribute("licensefailed");
                        // IT360 takes the allowed count from the asset licence category unless it is unlimited (-1)
                        if (ServiceDeskUtil.isIT360()) {
                            Properties licCategProps = AssetUtil.getLicCategProps("ASSET");
                            // ALLOWED_COUNT replaces the device count only when it is present and
                            // not -1 after trimming; for example, " 250 " replaces NoOfDevices,
                            // while "-1" keeps it.
                            if (licCategProps != null && licCategProps.containsKey("ALLOWED_COUNT")) {
                                String value = licCategProps.getProperty("ALLOWED_COUNT");
                                if (value != null && !value.trim().equals("-1")) {
                                    allowedWS = value;
                                }
                            }
                        }
                        if (licenseFailed != null) {
                            String totalCountOfDevices = (String) request.getAttribute("totalCount");
                            // When licensefailed is present, totalCount must also be a decimal
                            // string: added = total minus failed, so totalCount 120 and
                            // licensefailed 20 give "100", shown as 100 out of 120. A missing or
                            // non-numeric value makes the Long constructor throw
                            // NumberFormatException, and the request ends in the catch block.
                            String addedDevices = new Long(totalCountOfDevices).longValue() - new Long(licenseFailed).longValue() + "";
                            out.write("\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td align=\"center\" valign=\"middle\">");
                            out.print(bnd.getString("sdp.common.only"));
                            out.write(" <strong><span id =\"redtext\">");
                            out.print(addedDevices);
                            out.write("</span></strong> ");
                            out.print(bnd.getString("sdp.inventory.operationstatus.outof"));
                            out.write(" <strong><span id =\"redtext\">");
                            out.print(totalCountOfDevices);
                            out.write("</span></strong> ");
                            out.print(bnd.getString("sdp.inventory.operationstatus.itadded"));
                            out.write("</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");
                        }
                        out.write("\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td align=\"center\" valign=\"middle\" id=\"content\" > ");
                        out.print(bnd.getString("sdp.inventory.operationstatus.maxout"));
                        out.write(" <strong><span id =\"redtext\">");
                        // allowedWS prints as the text null if neither source supplied a count.
                        out.print(allowedWS);
                        out.write("</span></strong> ");
                        out.print(bnd.getString("sdp.inventory.operationstatus.itassets"));
                        out.write(".\n\t\t\t\t\t\t\t");
                        out.print(bnd.getString("sdp.inventory.operationstatus.uppgradelicense"));
                        out.write("<br /> <br />\n\t\t\t\t\t\t\t");
                        // The purchase and register links are written only when
                        // ServiceDeskUtil.isIT360() is false.
                        if (!ServiceDeskUtil.isIT360()) {
                            out.write("\n\t\t\t\t\t\t\t<span id=\"normal\">");
                            out.print(bnd.getString("sdp.inventory.operationstatus.purchase"));
                            out.write(" <a href=\"javascript:NewWindow('jsp/Feedback.jsp','feedback','500','400','No','center')\">sales@vendor.example</a>\n\t\t\t\t\t\t\t");
                            out.print(bnd.getString("sdp.inventory.operationstatus.alreadypurchase"));
                            out.write(" <a href=\"javascript:NewWindow('jsp/Register.jsp','register','625','450','no','center')\">");
                            out.print(bnd.getString("sdp.home.click"));
                            out.write("</a></span>\n\t\t\t\t\t\t\t");
                        }
                        out.write("\t\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t</table>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr><td>&nbsp;</td></tr>\n");
                    }
                    out.write("\n<!--/logic:present-->\n<!-- For info message - end -->\n\n");
                    out.write('\n');
                    out.write('\n');
                    // Closes the message table and starts the mapping table, whose rows each pair
                    // a license field with a drop-down of header entries.
                    out.write("</table></div>\n\t\t</td>\n\t</tr>\n<tr><td width=\"100%\">\n<table width=\"100%\">\n\n<tr><td colspan=\"2\" class=\"oddRow\"><b>");
                    out.print(bnd.getString("sdo.software.license.import.subheader1"));
                    // The asterisk legend explains the marks on the mandatory rows below.
                    out.write("</b></td></tr>\n<tr><td colspan=\"2\" class=\"alignRight\"><span class=\"mandatory\">* \n\t\t\t</span>");
                    out.print(bnd.getString("sdp.common.mandatory"));
                    out.write("\n\t</td></tr>\n<tr>\n\t<td width=\"20%\"><b>");
                    out.print(bnd.getString("sdp.inventory.home.audit.managedsoftware"));
                    // First mandatory drop-down, COMPONENTID with id software; its first option is
                    // the -1 placeholder, which the browser preselects because no option is marked
                    // selected.
                    out.write("&nbsp; <span class=\"mandatory\">*</span></b></td>\n\t<td width=\"80%\"><b>:</b>&nbsp;\n\t<select name=\"COMPONENTID\" id=\"software\" class=\"workstationforminput\" style=\"width:220px\" >\n\t\t<option value=\"-1\">--");
                    out.print(bnd.getString("sdp.common.select"));
                    out.write("--</option>\n\t\t");
                    //logic:present 
                    org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_0 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_name.get(org.apache.struts.taglib.logic.PresentTag.class);
                    // Each present handler is borrowed from the pool and must get the page context
                    // before its name is set and doStartTag is called.
                    _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
                    // The parent is the form handler, so nested tags can find the enclosing form.
                    _jspx_th_logic_present_0.setParent(_jspx_th_html_form_0);
                    // The present test has a name but no scope, so it looks for headers in any
                    // scope, while the iterate tag below reads it from request scope only.
                    _jspx_th_logic_present_0.setName("headers");
                    // If headers is absent, doStartTag returns SKIP_BODY and the select keeps only
                    // its placeholder option.
                    int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
                    if (_jspx_eval_logic_present_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        do {
                            out.write('\n');
                            out.write('\t');
                            out.write('\t');
                            //logic:iterate 
                            org.apache.struts.taglib.logic.IterateTag _jspx_th_logic_iterate_0 = (org.apache.struts.taglib.logic.IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(org.apache.struts.taglib.logic.IterateTag.class);
                            // The iterate handler's parent is the present handler that encloses
                            // it, matching the tag nesting.
                            _jspx_th_logic_iterate_0.setPageContext(_jspx_page_context);
                            _jspx_th_logic_iterate_0.setParent(_jspx_th_logic_present_0);
                            // The id head names the page attribute that the iterate tag sets to
                            // the current element; the Java variable head is refreshed from it.
                            _jspx_th_logic_iterate_0.setId("head");
                            _jspx_th_logic_iterate_0.setName("headers");
                            // Request scope here means a headers attribute stored only in the
                            // session passes the present test but is not found by the iterate tag.
                            _jspx_th_logic_iterate_0.setScope("request");
                            int _jspx_eval_logic_iterate_0 = _jspx_th_logic_iterate_0.doStartTag();
                            // head is declared inside this block, so each drop-down's loop starts
                            // with its own variable and reads the first element fresh.
                            Object head = null;
                            if (_jspx_eval_logic_iterate_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                                // When the tag asks for a buffered body instead of
                                // EVAL_BODY_INCLUDE, out is pointed at a new BodyContent owned by
                                // the tag; doInitBody runs once before the first pass.
                                if (_jspx_eval_logic_iterate_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                    out = _jspx_page_context.pushBody();
                                    _jspx_th_logic_iterate_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                                    _jspx_th_logic_iterate_0.doInitBody();
                                }
                                // The first element is read after doStartTag, because that is when
                                // the iterate tag has stored it under the name head.
                                head = (java.lang.Object) _jspx_page_context.findAttribute("head");
                                do {
                                    // Each element becomes one option whose value and label are
                                    // both its escaped text: a header Product Name gives <option
                                    // value="Product Name">Product Name</option>, so the submitted
                                    // COMPONENTID is the chosen header text, or -1.
                                    out.write("\n\t\t<option value=\"");
                                    out.print(escapeHtml(head));
                                    out.write('"');
                                    out.write('>');
                                    out.print(escapeHtml(head));
                                    out.write("</option>\n\t\t");
                                    // doAfterBody moves the iterate tag to the next element and
                                    // returns EVAL_BODY_AGAIN while elements remain; with three
                                    // headers the body runs three times, giving four options
                                    // including the placeholder.
                                    int evalDoAfterBody = _jspx_th_logic_iterate_0.doAfterBody();
                                    // head is refreshed after doAfterBody so the next pass writes
                                    // the new element rather than repeating the old one.
                                    head = (java.lang.Object) _jspx_page_context.findAttribute("head");
                                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN) {
                                        break;
                                    }
                                } while (true);
                                // popBody must pair with the earlier pushBody; without it,
                                // everything written after this point, including the closing
                                // select tag, would go into the tag's buffer.
                                if (_jspx_eval_logic_iterate_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                    out = _jspx_page_context.popBody();
                                }
                            }
                            // SKIP_PAGE from the iterate tag ends the whole page at once, leaving
                            // the rest of the form unwritten and this handler outside its pool.
                            if (_jspx_th_logic_iterate_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                                return;
                            }
                            // Returning the handler lets the next drop-down borrow the same
                            // instance; it must not be touched after reuse.
                            _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_0);
                            out.write('\n');
                            out.write('\t');
                            out.write('\t');
                            // The present body repeats only if doAfterBody returns
                            // EVAL_BODY_AGAIN; otherwise the loop ends after one pass.
                            int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN) {
                                break;
                            }
                        } while (true);
                    }
                    // The present tag can also end the page; on SKIP_PAGE the method returns
                    // before returning this handler to its pool.
                    if (_jspx_th_logic_present_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        return;
                    }
                    // Returned only after doEndTag, as the pool expects.
                    _jspx_tagPool_logic_present_name.reuse(_jspx_th_logic_present_0);
                    out.write("\n\t</select>\n\t</td>\n</tr>\n<tr>\n\t<td width=\"20%\"><b>");
                    out.print(bnd.getString("sdp.admin.product.addproduct.manufacturer"));
                    // Second mandatory drop-down, SWMANUFACTURERID with id swmanufacturer; it
                    // repeats the software block's pattern exactly, so any change to how options
                    // are written has to be made in every copy.
                    out.write("&nbsp; <span class=\"mandatory\">*</span></b></td>\n\t<td width=\"80%\"><b>:</b>&nbsp;\n\t<select name=\"SWMANUFACTURERID\" id=\"swmanufacturer\" class=\"workstationforminput\" style=\"width:220px\" >\n\t\t<option value=\"-1\">--");
                    out.print(bnd.getString("sdp.common.select"));
                    out.write("--</option>\n\t\t");
                    //logic:present 
                    org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_1 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_name.get(org.apache.struts.taglib.logic.PresentTag.class);
                    _jspx_th_logic_present_1.setPageContext(_jspx_page_context);
                    // Each present handler's parent is the form handler, not the previous present
                    // handler, because the drop-down blocks are siblings inside the form.
                    _jspx_th_logic_present_1.setParent(_jspx_th_html_form_0);
                    _jspx_th_logic_present_1.setName("headers");
                    int _jspx_eval_logic_present_1 = _jspx_th_logic_present_1.doStartTag();
                    if (_jspx_eval_logic_present_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        do {
                            out.write('\n');
                            out.write('\t');
                            out.write('\t');
                            //logic:iterate 
                            org.apache.struts.taglib.logic.IterateTag _jspx_th_logic_iterate_1 = (org.apache.struts.taglib.logic.IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(org.apache.struts.taglib.logic.IterateTag.class);
                            _jspx_th_logic_iterate_1.setPageContext(_jspx_page_context);
                            _jspx_th_logic_iterate_1.setParent(_jspx_th_logic_present_1);
                            _jspx_th_logic_iterate_1.setId("head");
                            _jspx_th_logic_iterate_1.setName("headers");
                            _jspx_th_logic_iterate_1.setScope("request");
                            int _jspx_eval_logic_iterate_1 = _jspx_th_logic_iterate_1.doStartTag();
                            // This block's head starts as null again and is filled from the page
                            // context, so nothing from the software loop carries over.
                            Object head = null;
                            if (_jspx_eval_logic_iterate_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                                if (_jspx_eval_logic_iterate_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                    // Redirecting out here also redirects the option writes below
                                    // until popBody restores the page-level writer.
                                    out = _jspx_page_context.pushBody();
                                    _jspx_th_logic_iterate_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                                    _jspx_th_logic_iterate_1.doInitBody();
                                }
                                head = (java.lang.Object) _jspx_page_context.findAttribute("head");
                                do {
                                    out.write("\n\t\t<option value=\"");
                                    // The same escaping is applied to value and label, so the
                                    // submitted value equals the visible text.
                                    out.print(escapeHtml(head));
                                    out.write('"');
                                    out.write('>');
                                    out.print(escapeHtml(head));
                                    out.write("</option>\n\t\t");
                                    int evalDoAfterBody = _jspx_th_logic_iterate_1.doAfterBody();
                                    head = (java.lang.Object) _jspx_page_context.findAttribute("head");
                                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN) {
                                        break;
                                    }
                                } while (true);
                                if (_jspx_eval_logic_iterate_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                    // Restores out to the page-level writer before the closing
                                    // select tag is written.
                                    out = _jspx_page_context.popBody();
                                }
                            }
                            if (_jspx_th_logic_iterate_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                                return;
                            }
                            // This iterate handler goes back to the shared iterate pool and can be
                            // lent again for the license type drop-down.
                            _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_1);
                            out.write('\n');
                            out.write('\t');
                            out.write('\t');
                            int evalDoAfterBody = _jspx_th_logic_present_1.doAfterBody();
                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN) {
                                break;
                            }
                        } while (true);
                    }
                    if (_jspx_th_logic_present_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        return;
                    }
                    _jspx_tagPool_logic_present_name.reuse(_jspx_th_logic_present_1);
                    out.write("\n\t</select>\n\t</td>\n</tr>\n<tr>\n\t<td width=\"20%\"><b>");
                    out.print(bnd.getString("sdp.license.type"));
                    // LICENSETYPEID is the third mandatory field, marked by an asterisk and given
                    // the id licenseType; on this page, only the four mandatory selects carry id
                    // attributes.
                    out.write("&nbsp; <span class=\"mandatory\">*</span></b></td>\n\t<td width=\"80%\"><b>:</b>&nbsp;\n\t<select name=\"LICENSETYPEID\" id=\"licenseType\" class=\"workstationforminput\" style=\"width:220px\" >\n\t\t<option value=\"-1\">--");
                    out.print(bnd.getString("sdp.common.select"));
                    out.write("--</option>\n\t\t");
                    //logic:present 
                    org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_2 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_name.get(org.apache.struts.taglib.logic.PresentTag.class);
                    _jspx_th_logic_present_2.setPageContext(_jspx_page_context);
                    _jspx_th_logic_present_2.setParent(_jspx_th_html_form_0);
                    // Every drop-down tests the same headers attribute, so they either all list
                    // the entries or all show only the placeholder.
                    _jspx_th_logic_present_2.setName("headers");
                    int _jspx_eval_logic_present_2 = _jspx_th_logic_present_2.doStartTag();
                    if (_jspx_eval_logic_present_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        do {
                            out.write('\n');
                            out.write('\t');
                            out.write('\t');
                            //logic:iterate 
                            org.apache.struts.taglib.logic.IterateTag _jspx_th_logic_iterate_2 = (org.apache.struts.taglib.logic.IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(org.apache.struts.taglib.logic.IterateTag.class);
                            _jspx_th_logic_iterate_2.setPageContext(_jspx_page_context);
                            _jspx_th_logic_iterate_2.setParent(_jspx_th_logic_present_2);
                            _jspx_th_logic_iterate_2.setId("head");
                            _jspx_th_logic_iterate_2.setName("headers");
                            _jspx_th_logic_iterate_2.setScope("request");
                            // doStartTag returning SKIP_BODY, as for a missing collection, skips
                            // the pushBody and loop, and goes straight to doEndTag.
                            int _jspx_eval_logic_iterate_2 = _jspx_th_logic_iterate_2.doStartTag();
                            Object head = null;
                            if (_jspx_eval_logic_iterate_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                                if (_jspx_eval_logic_iterate_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                    out = _jspx_page_context.pushBody();
                                    _jspx_th_logic_iterate_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                                    _jspx_th_logic_iterate_2.doInitBody();
                                }
                                // Because every drop-down walks the same headers in the same
                                // order, the options appear in the same sequence in each list.
                                head = (java.lang.Object) _jspx_page_context.findAttribute("head");
                                do {
                                    out.write("\n\t\t<option value=\"");
                                    out.print(escapeHtml(head));
                                    out.write('"');
                                    out.write('>');
                                    out.print(escapeHtml(head));
                                    out.write("</option>\n\t\t");
                                    // evalDoAfterBody is declared inside the loop body, so it does
                                    // not clash with the present tag's variable of the same name
                                    // outside.
                                    int evalDoAfterBody = _jspx_th_logic_iterate_2.doAfterBody();
                                    head = (java.lang.Object) _jspx_page_context.findAttribute("head");
                                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN) {
                                        break;
                                    }
                                } while (true);
                                if (_jspx_eval_logic_iterate_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                    // The pop happens only when a push happened, decided by the
                                    // same EVAL_BODY_INCLUDE test, keeping the writer stack
                                    // balanced.
                                    out = _jspx_page_context.popBody();
                                }
                            }
                            if (_jspx_th_logic_iterate_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                                return;
                            }
                            _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_2);
                            out.write('\n');
                            out.write('\t');
                            out.write('\t');
                            int evalDoAfterBody = _jspx_th_logic_present_2.doAfterBody();
                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN) {
                                break;
                            }
                        } while (true);
                    }
                    if (_jspx_th_logic_present_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        return;
                    }
                    _jspx_tagPool_logic_present_name.reuse(_jspx_th_logic_present_2);
                    out.write("\n\t</select>\n\t</td>\n</tr>\n<tr>\n\t<td width=\"20%\"><b>");
                    out.print(bnd.getString("sdp.license.addnew.licenseoption"));
                    // LICENSEOPTIONID is optional: no asterisk and no id, and leaving it at the
                    // placeholder submits -1.
                    out.write("</b></td>\n\t<td width=\"80%\"><b>:</b>&nbsp;\n\t<select name=\"LICENSEOPTIONID\" class=\"workstationforminput\" style=\"width:220px\" >\n\t\t<option value=\"-1\">--");
                    out.print(bnd.getString("sdp.common.select"));
                    out.write("--</option>\n\t\t");
                    //logic:present 
                    org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_3 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_name.get(org.apache.struts.taglib.logic.PresentTag.class);
                    _jspx_th_logic_present_3.setPageContext(_jspx_page_context);
                    _jspx_th_logic_present_3.setParent(_jspx_th_html_form_0);
                    // The name headers is the single source of options for every field in the
                    // form.
                    _jspx_th_logic_present_3.setName("headers");
                    int _jspx_eval_logic_present_3 = _jspx_th_logic_present_3.doStartTag();
                    if (_jspx_eval_logic_present_3 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        do {
                            out.write('\n');
                            out.write('\t');
                            out.write('\t');
                            //logic:iterate 
                            org.apache.struts.taglib.logic.IterateTag _jspx_th_logic_iterate_3 = (org.apache.struts.taglib.logic.IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(org.apache.struts.taglib.logic.IterateTag.class);
                            _jspx_th_logic_iterate_3.setPageContext(_jspx_page_context);
                            _jspx_th_logic_iterate_3.setParent(_jspx_th_logic_present_3);
                            _jspx_th_logic_iterate_3.setId("head");
                            _jspx_th_logic_iterate_3.setName("headers");
                            _jspx_th_logic_iterate_3.setScope("request");
                            int _jspx_eval_logic_iterate_3 = _jspx_th_logic_iterate_3.doStartTag();
                            Object head = null;
                            if (_jspx_eval_logic_iterate_3 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                                if (_jspx_eval_logic_iterate_3 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                    // Inside the buffered body, option text is held by the tag
                                    // until it is written out to the enclosing writer.
                                    out = _jspx_page_context.pushBody();
                                    _jspx_th_logic_iterate_3.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                                    _jspx_th_logic_iterate_3.doInitBody();
                                }
                                head = (java.lang.Object) _jspx_page_context.findAttribute("head");
                                do {
                                    out.write("\n\t\t<option value=\"");
                                    out.print(escapeHtml(head));
                                    out.write('"');
                                    out.write('>');
                                    out.print(escapeHtml(head));
                                    out.write("</option>\n\t\t");
                                    // Nothing on this page stops one header from being chosen for
                                    // several fields, since every list offers all entries.
                                    int evalDoAfterBody = _jspx_th_logic_iterate_3.doAfterBody();
                                    head = (java.lang.Object) _jspx_page_context.findAttribute("head");
                                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN) {
                                        break;
                                    }
                                } while (true);
                                if (_jspx_eval_logic_iterate_3 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                    out = _jspx_page_context.popBody();
                                }
                            }
                            if (_jspx_th_logic_iterate_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                                return;
                            }
                            // After reuse, the loop variable still refers to the returned handler,
                            // but nothing calls it again.
                            _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_3);
                            out.write('\n');
                            out.write('\t');
                            out.write('\t');
                            int evalDoAfterBody = _jspx_th_logic_present_3.doAfterBody();
                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN) {
                                break;
                            }
                        } while (true);
                    }
                    if (_jspx_th_logic_present_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        return;
                    }
                    _jspx_tagPool_logic_present_name.reuse(_jspx_th_logic_present_3);
                    out.write("\n\t</select>\n\t</td>\n</tr>\n<tr>\n\t<td width=\"20%\"><b>");
                    out.print(bnd.getString("sdp.header.newvendor"));
                    // VENDORID is optional; its label has a trailing non-breaking space but no
                    // mandatory mark.
                    out.write("&nbsp;</b></td>\n\t<td width=\"80%\"><b>:</b>&nbsp;\n\t<select name=\"VENDORID\" class=\"workstationforminput\" style=\"width:220px\" >\n\t\t<option value=\"-1\">--");
                    out.print(bnd.getString("sdp.common.select"));
                    out.write("--</option>\n\t\t");
                    //logic:present 
                    org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_4 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_name.get(org.apache.struts.taglib.logic.PresentTag.class);
                    _jspx_th_logic_present_4.setPageContext(_jspx_page_context);
                    _jspx_th_logic_present_4.setParent(_jspx_th_html_form_0);
                    _jspx_th_logic_present_4.setName("headers");
                    int _jspx_eval_logic_present_4 = _jspx_th_logic_present_4.doStartTag();
                    if (_jspx_eval_logic_present_4 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        do {
                            out.write('\n');
                            out.write('\t');
                            out.write('\t');
                            //logic:iterate 
                            org.apache.struts.taglib.logic.IterateTag _jspx_th_logic_iterate_4 = (org.apache.struts.taglib.logic.IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(org.apache.struts.taglib.logic.IterateTag.class);
                            _jspx_th_logic_iterate_4.setPageContext(_jspx_page_context);
                            _jspx_th_logic_iterate_4.setParent(_jspx_th_logic_present_4);
                            _jspx_th_logic_iterate_4.setId("head");
                            _jspx_th_logic_iterate_4.setName("headers");
                            _jspx_th_logic_iterate_4.setScope("request");
                            // Each doStartTag call starts iteration from the first element of
                            // headers, so every drop-down lists the full collection.
                            int _jspx_eval_logic_iterate_4 = _jspx_th_logic_iterate_4.doStartTag();
                            Object head = null;
                            if (_jspx_eval_logic_iterate_4 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                                if (_jspx_eval_logic_iterate_4 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                    out = _jspx_page_context.pushBody();
                                    _jspx_th_logic_iterate_4.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                                    _jspx_th_logic_iterate_4.doInitBody();
                                }
                                head = (java.lang.Object) _jspx_page_context.findAttribute("head");
                                do {
                                    out.write("\n\t\t<option value=\"");
                                    out.print(escapeHtml(head));
                                    out.write('"');
                                    out.write('>');
                                    out.print(escapeHtml(head));
                                    out.write("</option>\n\t\t");
                                    int evalDoAfterBody = _jspx_th_logic_iterate_4.doAfterBody();
                                    head = (java.lang.Object) _jspx_page_context.findAttribute("head");
                                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN) {
                                        break;
                                    }
                                } while (true);
                                if (_jspx_eval_logic_iterate_4 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                    // Restores the page-level writer before the newline and tab
                                    // characters that follow.
                                    out = _jspx_page_context.popBody();
                                }
                            }
                            if (_jspx_th_logic_iterate_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                                return;
                            }
                            // The handler is returned right after doEndTag so the next block's get
                            // can hand it out again.
                            _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_4);
                            out.write('\n');
                            out.write('\t');
                            out.write('\t');
                            int evalDoAfterBody = _jspx_th_logic_present_4.doAfterBody();
                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN) {
                                break;
                            }
                        } while (true);
                    }
                    if (_jspx_th_logic_present_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        return;
                    }
                    _jspx_tagPool_logic_present_name.reuse(_jspx_th_logic_present_4);
                    // The nobr element keeps the installations label on one line inside the 20%
                    // label column.
                    out.write("\n\t</select>\n\t</td>\n</tr>\n<tr>\n\t<td width=\"20%\"><nobr><b>");
                    out.print(bnd.getString("sdp.license.listview.installationsallowed"));
                    // INSTALLATIONSCOUNT is optional; its value is the chosen header text or -1,
                    // like every other field.
                    out.write("</b></nobr></td>\n\t<td width=\"80%\"><b>:</b>&nbsp;\n\t<select name=\"INSTALLATIONSCOUNT\" class=\"workstationforminput\" style=\"width:220px\" >\n\t\t<option value=\"-1\">--");
                    out.print(bnd.getString("sdp.common.select"));
                    out.write("--</option>\n\t\t");
                    //logic:present 
                    org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_5 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_name.get(org.apache.struts.taglib.logic.PresentTag.class);
                    _jspx_th_logic_present_5.setPageContext(_jspx_page_context);
                    _jspx_th_logic_present_5.setParent(_jspx_th_html_form_0);
                    _jspx_th_logic_present_5.setName("headers");
                    int _jspx_eval_logic_present_5 = _jspx_th_logic_present_5.doStartTag();
                    if (_jspx_eval_logic_present_5 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        do {
                            out.write('\n');
                            out.write('\t');
                            out.write('\t');
                            //logic:iterate 
                            org.apache.struts.taglib.logic.IterateTag _jspx_th_logic_iterate_5 = (org.apache.struts.taglib.logic.IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(org.apache.struts.taglib.logic.IterateTag.class);
                            _jspx_th_logic_iterate_5.setPageContext(_jspx_page_context);
                            _jspx_th_logic_iterate_5.setParent(_jspx_th_logic_present_5);
                            _jspx_th_logic_iterate_5.setId("head");
                            _jspx_th_logic_iterate_5.setName("headers");
                            _jspx_th_logic_iterate_5.setScope("request");
                            // The empty-collection case behaves like a missing one when the tag
                            // skips its body: only the placeholder is listed.
                            int _jspx_eval_logic_iterate_5 = _jspx_th_logic_iterate_5.doStartTag();
                            Object head = null;
                            if (_jspx_eval_logic_iterate_5 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                                if (_jspx_eval_logic_iterate_5 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                    out = _jspx_page_context.pushBody();
                                    _jspx_th_logic_iterate_5.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                                    _jspx_th_logic_iterate_5.doInitBody();
                                }
                                head = (java.lang.Object) _jspx_page_context.findAttribute("head");
                                do {
                                    out.write("\n\t\t<option value=\"");
                                    out.print(escapeHtml(head));
                                    out.write('"');
                                    out.write('>');
                                    out.print(escapeHtml(head));
                                    out.write("</option>\n\t\t");
                                    int evalDoAfterBody = _jspx_th_logic_iterate_5.doAfterBody();
                                    head = (java.lang.Object) _jspx_page_context.findAttribute("head");
                                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN) {
                                        break;
                                    }
                                } while (true);
                                if (_jspx_eval_logic_iterate_5 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                    // The writer is switched back here, before the present
                                    // handler's doAfterBody, so that the present tag sees the
                                    // page-level output.
                                    out = _jspx_page_context.popBody();
                                }
                            }
                            if (_jspx_th_logic_iterate_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                                return;
                            }
                            _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_5);
                            out.write('\n');
                            out.write('\t');
                            out.write('\t');
                            int evalDoAfterBody = _jspx_th_logic_present_5.doAfterBody();
                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN) {
                                break;
                            }
                        } while (true);
                    }
                    if (_jspx_th_logic_present_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        return;
                    }
                    _jspx_tagPool_logic_present_name.reuse(_jspx_th_logic_present_5);
                    out.write("\n\t</select>\n\t</td>\n</tr>\n<tr>\n\t<td width=\"20%\"><b>");
                    out.print(bnd.getString("sdp.license.listview.usersallowed"));
                    // NOOFUSERS, the users-allowed field, is optional and maps to a header like
                    // the installations field.
                    out.write("</b></td>\n\t<td width=\"80%\"><b>:</b>&nbsp;\n\t<select name=\"NOOFUSERS\" class=\"workstationforminput\" style=\"width:220px\" >\n\t\t<option value=\"-1\">--");
                    out.print(bnd.getString("sdp.common.select"));
                    out.write("--</option>\n\t\t");
                    //logic:present 
                    org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_6 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_name.get(org.apache.struts.taglib.logic.PresentTag.class);
                    _jspx_th_logic_present_6.setPageContext(_jspx_page_context);
                    _jspx_th_logic_present_6.setParent(_jspx_th_html_form_0);
                    _jspx_th_logic_present_6.setName("headers");
                    int _jspx_eval_logic_present_6 = _jspx_th_logic_present_6.doStartTag();
                    if (_jspx_eval_logic_present_6 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        do {
                            out.write('\n');
                            out.write('\t');
                            out.write('\t');
                            //logic:iterate 
                            org.apache.struts.taglib.logic.IterateTag _jspx_th_logic_iterate_6 = (org.apache.struts.taglib.logic.IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(org.apache.struts.taglib.logic.IterateTag.class);
                            _jspx_th_logic_iterate_6.setPageContext(_jspx_page_context);
                            _jspx_th_logic_iterate_6.setParent(_jspx_th_logic_present_6);
                            _jspx_th_logic_iterate_6.setId("head");
                            _jspx_th_logic_iterate_6.setName("headers");
                            _jspx_th_logic_iterate_6.setScope("request");
                            int _jspx_eval_logic_iterate_6 = _jspx_th_logic_iterate_6.doStartTag();
                            Object head = null;
                            if (_jspx_eval_logic_iterate_6 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                                if (_jspx_eval_logic_iterate_6 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                    // Buffered content is owned by the iterate tag between
                                    // pushBody and popBody; the page must not write elsewhere
                                    // during that span.
                                    out = _jspx_page_context.pushBody();
                                    _jspx_th_logic_iterate_6.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                                    _jspx_th_logic_iterate_6.doInitBody();
                                }
                                head = (java.lang.Object) _jspx_page_context.findAttribute("head");
                                do {
                                    out.write("\n\t\t<option value=\"");
                                    out.print(escapeHtml(head));
                                    out.write('"');
                                    out.write('>');
                                    out.print(escapeHtml(head));
                                    out.write("</option>\n\t\t");
                                    int evalDoAfterBody = _jspx_th_logic_iterate_6.doAfterBody();
                                    head = (java.lang.Object) _jspx_page_context.findAttribute("head");
                                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN) {
                                        break;
                                    }
                                } while (true);
                                if (_jspx_eval_logic_iterate_6 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                    out = _jspx_page_context.popBody();
                                }
                            }
                            if (_jspx_th_logic_iterate_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                                return;
                            }
                            _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_6);
                            out.write('\n');
                            out.write('\t');
                            out.write('\t');
                            // The present tag's after-body decision comes only after the iterate
                            // handler has been returned to its pool.
                            int evalDoAfterBody = _jspx_th_logic_present_6.doAfterBody();
                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN) {
                                break;
                            }
                        } while (true);
                    }
                    if (_jspx_th_logic_present_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        return;
                    }
                    _jspx_tagPool_logic_present_name.reuse(_jspx_th_logic_present_6);
                    out.write("\n\t</select>\n\t</td>\n</tr>\n<tr>\n\t<td width=\"20%\"><b>");
                    out.print(bnd.getString("sdp.inventory.asset.licenselistview.licensekey"));
                    // LICENSEKEY is the fourth and last mandatory field, with id licenseKey and
                    // the asterisk mark.
                    out.write("&nbsp; <span class=\"mandatory\">*</span></b></td>\n\t<td width=\"80%\"><b>:</b>&nbsp;\n\t<select name=\"LICENSEKEY\" id=\"licenseKey\" class=\"workstationforminput\" style=\"width:220px\" >\n\t\t<option value=\"-1\">--");
                    out.print(bnd.getString("sdp.common.select"));
                    out.write("--</option>\n\t\t");
                    //logic:present 
                    org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_7 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_name.get(org.apache.struts.taglib.logic.PresentTag.class);
                    _jspx_th_logic_present_7.setPageContext(_jspx_page_context);
                    _jspx_th_logic_present_7.setParent(_jspx_th_html_form_0);
                    _jspx_th_logic_present_7.setName("headers");
                    int _jspx_eval_logic_present_7 = _jspx_th_logic_present_7.doStartTag();
                    if (_jspx_eval_logic_present_7 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        do {
                            out.write('\n');
                            out.write('\t');
                            out.write('\t');
                            //logic:iterate 
                            org.apache.struts.taglib.logic.IterateTag _jspx_th_logic_iterate_7 = (org.apache.struts.taglib.logic.IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(org.apache.struts.taglib.logic.IterateTag.class);
                            _jspx_th_logic_iterate_7.setPageContext(_jspx_page_context);
                            _jspx_th_logic_iterate_7.setParent(_jspx_th_logic_present_7);
                            _jspx_th_logic_iterate_7.setId("head");
                            _jspx_th_logic_iterate_7.setName("headers");
                            _jspx_th_logic_iterate_7.setScope("request");
                            int _jspx_eval_logic_iterate_7 = _jspx_th_logic_iterate_7.doStartTag();
                            Object head = null;
                            if (_jspx_eval_logic_iterate_7 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                                if (_jspx_eval_logic_iterate_7 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                    out = _jspx_page_context.pushBody();
                                    _jspx_th_logic_iterate_7.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                                    _jspx_th_logic_iterate_7.doInitBody();
                                }
                                // The first element is read before the loop; if doStartTag had
                                // skipped the body, head would stay null and no option would be
                                // written.
                                head = (java.lang.Object) _jspx_page_context.findAttribute("head");
                                do {
                                    out.write("\n\t\t<option value=\"");
                                    out.print(escapeHtml(head));
                                    out.write('"');
                                    out.write('>');
                                    out.print(escapeHtml(head));
                                    out.write("</option>\n\t\t");
                                    int evalDoAfterBody = _jspx_th_logic_iterate_7.doAfterBody();
                                    head = (java.lang.Object) _jspx_page_context.findAttribute("head");
                                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN) {
                                        break;
                                    }
                                } while (true);
                                if (_jspx_eval_logic_iterate_7 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                    out = _jspx_page_context.popBody();
                                }
                            }
                            if (_jspx_th_logic_iterate_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                                return;
                            }
                            _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_7);
                            out.write('\n');
                            out.write('\t');
                            out.write('\t');
                            int evalDoAfterBody = _jspx_th_logic_present_7.doAfterBody();
                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN) {
                                break;
                            }
                        } while (true);
                    }
                    // A SKIP_PAGE here would leave the license key select unclosed in the output,
                    // since the method returns immediately.
                    if (_jspx_th_logic_present_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        return;
                    }
                    _jspx_tagPool_logic_present_name.reuse(_jspx_th_logic_present_7);
                    out.write("\n\t</select>\n\t</td>\n</tr>\n<tr>\n\t<td width=\"20%\"><b>");
                    out.print(bnd.getString("sdp.inventory.detailAsset.acquisitionDate"));
                    // ACQUISITIONDATE maps a header for the acquisition date; the format drop-down
                    // written right after its closing select tag travels with it.
                    out.write("</b></td>\n\t<td width=\"80%\"><b>:</b>&nbsp;\n\t<select name=\"ACQUISITIONDATE\" class=\"workstationforminput\" style=\"width:220px\" >\n\t\t<option value=\"-1\">--");
                    out.print(bnd.getString("sdp.common.select"));
                    out.write("--</option>\n\t\t");
                    //logic:present 
                    org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_8 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_name.get(org.apache.struts.taglib.logic.PresentTag.class);
                    _jspx_th_logic_present_8.setPageContext(_jspx_page_context);
                    _jspx_th_logic_present_8.setParent(_jspx_th_html_form_0);
                    _jspx_th_logic_present_8.setName("headers");
                    int _jspx_eval_logic_present_8 = _jspx_th_logic_present_8.doStartTag();
                    if (_jspx_eval_logic_present_8 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        do {
                            out.write('\n');
                            out.write('\t');
                            out.write('\t');
                            //logic:iterate 
                            org.apache.struts.taglib.logic.IterateTag _jspx_th_logic_iterate_8 = (org.apache.struts.taglib.logic.IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(org.apache.struts.taglib.logic.IterateTag.class);
                            _jspx_th_logic_iterate_8.setPageContext(_jspx_page_context);
                            _jspx_th_logic_iterate_8.setParent(_jspx_th_logic_present_8);
                            _jspx_th_logic_iterate_8.setId("head");
                            _jspx_th_logic_iterate_8.setName("headers");
                            _jspx_th_logic_iterate_8.setScope("request");
                            int _jspx_eval_logic_iterate_8 = _jspx_th_logic_iterate_8.doStartTag();
                            Object head = null;
                            if (_jspx_eval_logic_iterate_8 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                                if (_jspx_eval_logic_iterate_8 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                    out = _jspx_page_context.pushBody();
                                    _jspx_th_logic_iterate_8.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                                    _jspx_th_logic_iterate_8.doInitBody();
                                }
                                // Each pass writes one option; the loop has no counter and ends
                                // only when doAfterBody stops returning EVAL_BODY_AGAIN.
                                head = (java.lang.Object) _jspx_page_context.findAttribute("head");
                                do {
                                    out.write("\n\t\t<option value=\"");
                                    out.print(escapeHtml(head));
                                    out.write('"');
                                    out.write('>');
                                    out.print(escapeHtml(head));
                                    out.write("</option>\n\t\t");
                                    int evalDoAfterBody = _jspx_th_logic_iterate_8.doAfterBody();
                                    head = (java.lang.Object) _jspx_page_context.findAttribute("head");
                                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN) {
                                        break;
                                    }
                                } while (true);
                                if (_jspx_eval_logic_iterate_8 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                    out = _jspx_page_context.popBody();
                                }
                            }
                            if (_jspx_th_logic_iterate_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                                return;
                            }
                            _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_8);
                            out.write('\n');
                            out.write('\t');
                            out.write('\t');
                            int evalDoAfterBody = _jspx_th_logic_present_8.doAfterBody();
                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN) {
                                break;
                            }
                        } while (true);
                    }
                    if (_jspx_th_logic_present_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        return;
                    }
                    _jspx_tagPool_logic_present_name.reuse(_jspx_th_logic_present_8);
                    // ACQUISITIONDATE_FORMAT offers nine fixed patterns, written with the letters
                    // y, M and d for year, month and day; with none marked selected, yyyy-MM-dd is
                    // the default.
                    out.write("\n\t</select>\n\t&nbsp;&nbsp;\n\t<select name=\"ACQUISITIONDATE_FORMAT\" class=\"workstationforminput\" style=\"width:120px\" >\n\t\t<option value=\"yyyy-MM-dd\">yyyy-MM-dd</option>\n\t\t<option value=\"yyyy/MM/dd\">yyyy/MM/dd</option>\n\t\t<option value=\"yyyy.MM.dd\">yyyy.MM.dd</option>\n\t\t<option value=\"dd-MM-yyyy\">dd-MM-yyyy</option>\n\t\t<option value=\"dd/MM/yyyy\">dd/MM/yyyy</option>\n\t\t<option value=\"dd.MM.yyyy\">dd.MM.yyyy</option>\n\t\t<option value=\"MM-dd-yyyy\">MM-dd-yyyy</option>\n\t\t<option value=\"MM/dd/yyyy\">MM/dd/yyyy</option>\n\t\t<option value=\"MM.dd.yyyy\">MM.dd.yyyy</option>\n\t</select>\n\t</td>\n</tr>\n<tr>\n\t<td width=\"20%\"><b>");
                    out.print(bnd.getString("sdp.inventory.detailAsset.expiryDate"));
                    // EXPIRYDATE maps a header for the expiry date; its own format drop-down is
                    // inside an HTML comment, so only ACQUISITIONDATE_FORMAT is submitted.
                    out.write("</b></td>\n\t<td width=\"80%\"><b>:</b>&nbsp;\n\t<select name=\"EXPIRYDATE\" class=\"workstationforminput\" style=\"width:220px\" >\n\t\t<option value=\"-1\">--");
                    out.print(bnd.getString("sdp.common.select"));
                    out.write("--</option>\n\t\t");
                    //logic:present 
                    org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_9 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_name.get(org.apache.struts.taglib.logic.PresentTag.class);
                    _jspx_th_logic_present_9.setPageContext(_jspx_page_context);
                    _jspx_th_logic_present_9.setParent(_jspx_th_html_form_0);
                    _jspx_th_logic_present_9.setName("headers");
                    int _jspx_eval_logic_present_9 = _jspx_th_logic_present_9.doStartTag();
                    if (_jspx_eval_logic_present_9 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        do {
                            out.write('\n');
                            out.write('\t');
                            out.write('\t');
                            //logic:iterate 
                            org.apache.struts.taglib.logic.IterateTag _jspx_th_logic_iterate_9 = (org.apache.struts.taglib.logic.IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(org.apache.struts.taglib.logic.IterateTag.class);
                            _jspx_th_logic_iterate_9.setPageContext(_jspx_page_context);
                            _jspx_th_logic_iterate_9.setParent(_jspx_th_logic_present_9);
                            _jspx_th_logic_iterate_9.setId("head");
                            _jspx_th_logic_iterate_9.setName("headers");
                            _jspx_th_logic_iterate_9.setScope("request");
                            int _jspx_eval_logic_iterate_9 = _jspx_th_logic_iterate_9.doStartTag();
                            Object head = null;
                            if (_jspx_eval_logic_iterate_9 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                                if (_jspx_eval_logic_iterate_9 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                    out = _jspx_page_context.pushBody();
                                    _jspx_th_logic_iterate_9.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                                    _jspx_th_logic_iterate_9.doInitBody();
                                }
                                // Same first-element read as in the other blocks; the expiry list
                                // shows the same options as the acquisition list.
                                head = (java.lang.Object) _jspx_page_context.findAttribute("head");
                                do {
                                    out.write("\n\t\t<option value=\"");
                                    out.print(escapeHtml(head));
                                    out.write('"');
                                    out.write('>');
                                    out.print(escapeHtml(head));
                                    out.write("</option>\n\t\t");
                                    int evalDoAfterBody = _jspx_th_logic_iterate_9.doAfterBody();
                                    head = (java.lang.Object) _jspx_page_context.findAttribute("head");
                                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN) {
                                        break;
                                    }
                                } while (true);
                                if (_jspx_eval_logic_iterate_9 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                    out = _jspx_page_context.popBody();
                                }
                            }
                            if (_jspx_th_logic_iterate_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                                return;
                            }
                            _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_9);
                            out.write('\n');
                            out.write('\t');
                            out.write('\t');
                            int evalDoAfterBody = _jspx_th_logic_present_9.doAfterBody();
                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN) {
                                break;
                            }
                        } while (true);
                    }
                    if (_jspx_th_logic_present_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        return;
                    }
                    _jspx_tagPool_logic_present_name.reuse(_jspx_th_logic_present_9);
                    // The markup written here opens an HTML comment around the expiry format
                    // select and then a second comment around the PO row, so the browser neither
                    // shows nor submits those fields.
                    out.write("\n\t</select>\n\t<!--select name=\"EXPIRYDATE_FORMAT\" class=\"workstationforminput\" style=\"width:120px\" >\n\t\t<option value=\"yyyy-MM-dd\">yyyy-MM-dd</option>\n\t\t<option value=\"yyyy/MM/dd\">yyyy/MM/dd</option>\n\t\t<option value=\"yyyy.MM.dd\">yyyy.MM.dd</option>\n\t\t<option value=\"dd-MM-yyyy\">dd-MM-yyyy</option>\n\t\t<option value=\"dd/MM/yyyy\">dd/MM/yyyy</option>\n\t\t<option value=\"dd.MM.yyyy\">dd.MM.yyyy</option>\n\t\t<option value=\"MM-dd-yyyy\">MM-dd-yyyy</option>\n\t\t<option value=\"MM/dd/yyyy\">MM/dd/yyyy</option>\n\t\t<option value=\"MM.dd.yyyy\">MM.dd.yyyy</option>\n\t</select-->\n\t</td>\n</tr>\n<!--tr>\n\t<td width=\"20%\"><b>");
                    out.print(bnd.getString("sdp.purchase.listViewI.po"));
                    // POCUSTOMID and its options are written inside the HTML comment opened just
                    // before, so the server still runs this loop, but the browser neither shows
                    // nor submits the field.
                    out.write("</b></td>\n\t<td width=\"80%\"><b>:</b>&nbsp;\n\t<select name=\"POCUSTOMID\" class=\"workstationforminput\" style=\"width:220px\" >\n\t\t<option value=\"-1\">--");
                    out.print(bnd.getString("sdp.common.select"));
                    out.write("--</option>\n\t\t");
                    //logic:present 
                    org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_10 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_name.get(org.apache.struts.taglib.logic.PresentTag.class);
                    _jspx_th_logic_present_10.setPageContext(_jspx_page_context);
                    _jspx_th_logic_present_10.setParent(_jspx_th_html_form_0);
                    _jspx_th_logic_present_10.setName("headers");
                    // The present test and iteration still run for the hidden PO row, so it costs
                    // one present and one iterate borrow each request.
                    int _jspx_eval_logic_present_10 = _jspx_th_logic_present_10.doStartTag();
                    if (_jspx_eval_logic_present_10 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        do {
                            out.write('\n');
                            out.write('\t');
                            out.write('\t');
                            //logic:iterate 
                            org.apache.struts.taglib.logic.IterateTag _jspx_th_logic_iterate_10 = (org.apache.struts.taglib.logic.IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(org.apache.struts.taglib.logic.IterateTag.class);
                            _jspx_th_logic_iterate_10.setPageContext(_jspx_page_context);
                            _jspx_th_logic_iterate_10.setParent(_jspx_th_logic_present_10);
                            _jspx_th_logic_iterate_10.setId("head");
                            _jspx_th_logic_iterate_10.setName("headers");
                            _jspx_th_logic_iterate_10.setScope("request");
                            int _jspx_eval_logic_iterate_10 = _jspx_th_logic_iterate_10.doStartTag();
                            Object head = null;
                            if (_jspx_eval_logic_iterate_10 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                                if (_jspx_eval_logic_iterate_10 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                    // Output for the hidden PO row is buffered and written like
                                    // any other; only the surrounding comment hides it.
                                    out = _jspx_page_context.pushBody();
                                    _jspx_th_logic_iterate_10.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                                    _jspx_th_logic_iterate_10.doInitBody();
                                }
                                head = (java.lang.Object) _jspx_page_context.findAttribute("head");
                                do {
                                    out.write("\n\t\t<option value=\"");
                                    out.print(escapeHtml(head));
                                    out.write('"');
                                    out.write('>');
                                    out.print(escapeHtml(head));
                                    out.write("</option>\n\t\t");
                                    int evalDoAfterBody = _jspx_th_logic_iterate_10.doAfterBody();
                                    head = (java.lang.Object) _jspx_page_context.findAttribute("head");
                                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN) {
                                        break;
                                    }
                                } while (true);
                                if (_jspx_eval_logic_iterate_10 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                    out = _jspx_page_context.popBody();
                                }
                            }
                            if (_jspx_th_logic_iterate_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                                return;
                            }
                            _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_10);
                            out.write('\n');
                            out.write('\t');
                            out.write('\t');
                            int evalDoAfterBody = _jspx_th_logic_present_10.doAfterBody();
                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN) {
                                break;
                            }
                        } while (true);
                    }
                    if (_jspx_th_logic_present_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        return;
                    }
                    _jspx_tagPool_logic_present_name.reuse(_jspx_th_logic_present_10);
                    // Closes the comment around the PO row and starts the visible cost row.
                    out.write("\n\t</select>\n\t</td>\n</tr-->\n<tr>\n\t<td width=\"20%\"><b>");
                    out.print(bnd.getString("sdp.inventory.detailAsset.Cost"));
                    // COST is optional and, like every field, submits either a header text or -1.
                    out.write("</b></td>\n\t<td width=\"80%\"><b>:</b>&nbsp;\n\t<select name=\"COST\" class=\"workstationforminput\" style=\"width:220px\" >\n\t\t<option value=\"-1\">--");
                    out.print(bnd.getString("sdp.common.select"));
                    out.write("--</option>\n\t\t");
                    //logic:present 
                    org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_11 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_name.get(org.apache.struts.taglib.logic.PresentTag.class);
                    _jspx_th_logic_present_11.setPageContext(_jspx_page_context);
                    _jspx_th_logic_present_11.setParent(_jspx_th_html_form_0);
                    _jspx_th_logic_present_11.setName("headers");
                    int _jspx_eval_logic_present_11 = _jspx_th_logic_present_11.doStartTag();
                    if (_jspx_eval_logic_present_11 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        do {
                            out.write('\n');
                            out.write('\t');
                            out.write('\t');
                            //logic:iterate 
                            org.apache.struts.taglib.logic.IterateTag _jspx_th_logic_iterate_11 = (org.apache.struts.taglib.logic.IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(org.apache.struts.taglib.logic.IterateTag.class);
                            _jspx_th_logic_iterate_11.setPageContext(_jspx_page_context);
                            _jspx_th_logic_iterate_11.setParent(_jspx_th_logic_present_11);
                            _jspx_th_logic_iterate_11.setId("head");
                            _jspx_th_logic_iterate_11.setName("headers");
                            _jspx_th_logic_iterate_11.setScope("request");
                            // The iterate handler is set up afresh with id, name and scope, since
                            // a handler taken from the pool cannot be assumed to keep earlier
                            // settings.
                            int _jspx_eval_logic_iterate_11 = _jspx_th_logic_iterate_11.doStartTag();
                            Object head = null;
                            if (_jspx_eval_logic_iterate_11 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                                if (_jspx_eval_logic_iterate_11 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                    out = _jspx_page_context.pushBody();
                                    _jspx_th_logic_iterate_11.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                                    _jspx_th_logic_iterate_11.doInitBody();
                                }
                                head = (java.lang.Object) _jspx_page_context.findAttribute("head");
                                do {
                                    out.write("\n\t\t<option value=\"");
                                    out.print(escapeHtml(head));
                                    out.write('"');
                                    out.write('>');
                                    out.print(escapeHtml(head));
                                    out.write("</option>\n\t\t");
                                    int evalDoAfterBody = _jspx_th_logic_iterate_11.doAfterBody();
                                    head = (java.lang.Object) _jspx_page_context.findAttribute("head");
                                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN) {
                                        break;
                                    }
                                } while (true);
                                if (_jspx_eval_logic_iterate_11 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                    out = _jspx_page_context.popBody();
                                }
                            }
                            if (_jspx_th_logic_iterate_11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                                return;
                            }
                            _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_11);
                            out.write('\n');
                            out.write('\t');
                            out.write('\t');
                            int evalDoAfterBody = _jspx_th_logic_present_11.doAfterBody();
                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN) {
                                break;
                            }
                        } while (true);
                    }
                    if (_jspx_th_logic_present_11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        return;
                    }
                    _jspx_tagPool_logic_present_name.reuse(_jspx_th_logic_present_11);
                    // Opens another HTML comment, so the department row built next is written but
                    // not shown or submitted.
                    out.write("\n\t</select>\n\t</td>\n</tr>\n<!--tr>\n\t<td width=\"20%\"><b>");
                    out.print(bnd.getString("sdp.license.addnew.purchasedfor"));
                    // The department select exists only inside that comment; its name is
                    // lowercase, unlike the other field names.
                    out.write("</b></td>\n\t<td width=\"80%\"><b>:</b>&nbsp;\n\t<select name=\"department\" class=\"workstationforminput\" style=\"width:220px\" >\n\t\t<option value=\"-1\">--");
                    out.print(bnd.getString("sdp.common.select"));
                    out.write("--</option>\n\t\t");
                    //logic:present 
                    org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_12 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_name.get(org.apache.struts.taglib.logic.PresentTag.class);
                    _jspx_th_logic_present_12.setPageContext(_jspx_page_context);
                    _jspx_th_logic_present_12.setParent(_jspx_th_html_form_0);
                    _jspx_th_logic_present_12.setName("headers");
                    int _jspx_eval_logic_present_12 = _jspx_th_logic_present_12.doStartTag();
                    if (_jspx_eval_logic_present_12 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        do {
                            out.write('\n');
                            out.write('\t');
                            out.write('\t');
                            //logic:iterate 
                            org.apache.struts.taglib.logic.IterateTag _jspx_th_logic_iterate_12 = (org.apache.struts.taglib.logic.IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(org.apache.struts.taglib.logic.IterateTag.class);
                            _jspx_th_logic_iterate_12.setPageContext(_jspx_page_context);
                            _jspx_th_logic_iterate_12.setParent(_jspx_th_logic_present_12);
                            _jspx_th_logic_iterate_12.setId("head");
                            _jspx_th_logic_iterate_12.setName("headers");
                            _jspx_th_logic_iterate_12.setScope("request");
                            // Even though the row is hidden, a SKIP_PAGE from this tag would still
                            // end the page early.
                            int _jspx_eval_logic_iterate_12 = _jspx_th_logic_iterate_12.doStartTag();
                            Object head = null;
                            if (_jspx_eval_logic_iterate_12 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                                if (_jspx_eval_logic_iterate_12 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                    out = _jspx_page_context.pushBody();
                                    _jspx_th_logic_iterate_12.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                                    _jspx_th_logic_iterate_12.doInitBody();
                                }
                                head = (java.lang.Object) _jspx_page_context.findAttribute("head");
                                do {
                                    out.write("\n\t\t<option value=\"");
                                    out.print(escapeHtml(head));
                                    out.write('"');
                                    out.write('>');
                                    out.print(escapeHtml(head));
                                    out.write("</option>\n\t\t");
                                    int evalDoAfterBody = _jspx_th_logic_iterate_12.doAfterBody();
                                    head = (java.lang.Object) _jspx_page_context.findAttribute("head");
                                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN) {
                                        break;
                                    }
                                } while (true);
                                if (_jspx_eval_logic_iterate_12 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                    out = _jspx_page_context.popBody();
                                }
                            }
                            if (_jspx_th_logic_iterate_12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                                return;
                            }
                            _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_12);
                            out.write('\n');
                            out.write('\t');
                            out.write('\t');
                            int evalDoAfterBody = _jspx_th_logic_present_12.doAfterBody();
                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN) {
                                break;
                            }
                        } while (true);
                    }
                    if (_jspx_th_logic_present_12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        return;
                    }
                    _jspx_tagPool_logic_present_name.reuse(_jspx_th_logic_present_12);
                    // Closes the department comment and starts the visible location row, whose
                    // select is named SITEID.
                    out.write("\n\t</select>\n\t</td>\n</tr-->\n<tr>\n\t<td width=\"20%\"><b>");
                    out.print(bnd.getString("sdp.admin.department.listview.location"));
                    out.write("</b></td>\n\t<td width=\"80%\"><b>:</b>&nbsp;\n\t<select name=\"SITEID\" class=\"workstationforminput\" style=\"width:220px\" >\n\t\t<option value=\"-1\">--");
                    out.print(bnd.getString("sdp.common.select"));
                    out.write("--</option>\n\t\t");
                    //logic:present 
                    org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_13 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_name.get(org.apache.struts.taglib.logic.PresentTag.class);
                    _jspx_th_logic_present_13.setPageContext(_jspx_page_context);
                    _jspx_th_logic_present_13.setParent(_jspx_th_html_form_0);
                    _jspx_th_logic_present_13.setName("headers");
                    int _jspx_eval_logic_present_13 = _jspx_th_logic_present_13.doStartTag();
                    if (_jspx_eval_logic_present_13 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        do {
                            out.write('\n');
                            out.write('\t');
                            out.write('\t');
                            //logic:iterate 
                            org.apache.struts.taglib.logic.IterateTag _jspx_th_logic_iterate_13 = (org.apache.struts.taglib.logic.IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(org.apache.struts.taglib.logic.IterateTag.class);
                            _jspx_th_logic_iterate_13.setPageContext(_jspx_page_context);
                            _jspx_th_logic_iterate_13.setParent(_jspx_th_logic_present_13);
                            _jspx_th_logic_iterate_13.setId("head");
                            _jspx_th_logic_iterate_13.setName("headers");
                            _jspx_th_logic_iterate_13.setScope("request");
                            // SITEID gets the same header list; it is optional.
                            int _jspx_eval_logic_iterate_13 = _jspx_th_logic_iterate_13.doStartTag();
                            Object head = null;
                            if (_jspx_eval_logic_iterate_13 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                                if (_jspx_eval_logic_iterate_13 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                    out = _jspx_page_context.pushBody();
                                    _jspx_th_logic_iterate_13.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                                    _jspx_th_logic_iterate_13.doInitBody();
                                }
                                head = (java.lang.Object) _jspx_page_context.findAttribute("head");
                                do {
                                    out.write("\n\t\t<option value=\"");
                                    out.print(escapeHtml(head));
                                    out.write('"');
                                    out.write('>');
                                    out.print(escapeHtml(head));
                                    out.write("</option>\n\t\t");
                                    int evalDoAfterBody = _jspx_th_logic_iterate_13.doAfterBody();
                                    head = (java.lang.Object) _jspx_page_context.findAttribute("head");
                                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN) {
                                        break;
                                    }
                                } while (true);
                                if (_jspx_eval_logic_iterate_13 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                    out = _jspx_page_context.popBody();
                                }
                            }
                            if (_jspx_th_logic_iterate_13.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                                return;
                            }
                            _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_13);
                            out.write('\n');
                            out.write('\t');
                            out.write('\t');
                            int evalDoAfterBody = _jspx_th_logic_present_13.doAfterBody();
                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN) {
                                break;
                            }
                        } while (true);
                    }
                    if (_jspx_th_logic_present_13.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        return;
                    }
                    _jspx_tagPool_logic_present_name.reuse(_jspx_th_logic_present_13);
                    out.write("\n\t</select>\n\t</td>\n</tr>\n<tr>\n\t<td width=\"20%\"><b>");
                    out.print(bnd.getString("sdp.requests.common.desc"));
                    // DESCRIPTION is the last fixed drop-down before the custom field section.
                    out.write("</b></td>\n\t<td width=\"80%\"><b>:</b>&nbsp;\n\t<select name=\"DESCRIPTION\" class=\"workstationforminput\" style=\"width:220px\" >\n\t\t<option value=\"-1\">--");
                    out.print(bnd.getString("sdp.common.select"));
                    out.write("--</option>\n\t\t");
                    //logic:present 
                    org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_14 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_name.get(org.apache.struts.taglib.logic.PresentTag.class);
                    _jspx_th_logic_present_14.setPageContext(_jspx_page_context);
                    _jspx_th_logic_present_14.setParent(_jspx_th_html_form_0);
                    _jspx_th_logic_present_14.setName("headers");
                    int _jspx_eval_logic_present_14 = _jspx_th_logic_present_14.doStartTag();
                    if (_jspx_eval_logic_present_14 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        do {
                            out.write('\n');
                            out.write('\t');
                            out.write('\t');
                            //logic:iterate 
                            org.apache.struts.taglib.logic.IterateTag _jspx_th_logic_iterate_14 = (org.apache.struts.taglib.logic.IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(org.apache.struts.taglib.logic.IterateTag.class);
                            _jspx_th_logic_iterate_14.setPageContext(_jspx_page_context);
                            _jspx_th_logic_iterate_14.setParent(_jspx_th_logic_present_14);
                            _jspx_th_logic_iterate_14.setId("head");
                            _jspx_th_logic_iterate_14.setName("headers");
                            _jspx_th_logic_iterate_14.setScope("request");
                            int _jspx_eval_logic_iterate_14 = _jspx_th_logic_iterate_14.doStartTag();
                            Object head = null;
                            if (_jspx_eval_logic_iterate_14 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                                if (_jspx_eval_logic_iterate_14 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                    out = _jspx_page_context.pushBody();
                                    _jspx_th_logic_iterate_14.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                                    _jspx_th_logic_iterate_14.doInitBody();
                                }
                                // head is refreshed from the page context on every pass rather
                                // than kept as a local counter, because the tag alone knows the
                                // next element.
                                head = (java.lang.Object) _jspx_page_context.findAttribute("head");
                                do {
                                    out.write("\n\t\t<option value=\"");
                                    out.print(escapeHtml(head));
                                    out.write('"');
                                    out.write('>');
                                    out.print(escapeHtml(head));
                                    out.write("</option>\n\t\t");
                                    int evalDoAfterBody = _jspx_th_logic_iterate_14.doAfterBody();
                                    head = (java.lang.Object) _jspx_page_context.findAttribute("head");
                                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN) {
                                        break;
                                    }
                                } while (true);
                                if (_jspx_eval_logic_iterate_14 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                    out = _jspx_page_context.popBody();
                                }
                            }
                            if (_jspx_th_logic_iterate_14.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                                return;
                            }
                            _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_14);
                            out.write('\n');
                            out.write('\t');
                            out.write('\t');
                            int evalDoAfterBody = _jspx_th_logic_present_14.doAfterBody();
                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN) {
                                break;
                            }
                        } while (true);
                    }
                    if (_jspx_th_logic_present_14.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        return;
                    }
                    // After the last fixed block, every borrowed present and iterate handler has
                    // been returned unless SKIP_PAGE ended the page earlier.
                    _jspx_tagPool_logic_present_name.reuse(_jspx_th_logic_present_14);
                    out.write("\n\t</select>\n\t</td>\n</tr>\n\t\t\t");

                    // Custom field definitions for software licenses; when nothing comes back or
                    // the ColumnAliases table is missing, the whole custom section, heading
                    // included, is left out.
                    DataObject dObj = com.adventnet.servicedesk.common.util.CommonAssetUtil.getInstance().getAdditionalFields("SoftwareLicense_Fields");
                    if (dObj != null && dObj.containsTable("ColumnAliases")) {
                        out.write("\n\t\t\t\t<tr><td colspan=\"2\">&nbsp;</td></tr>\n\t\t\t\t<tr><td colspan=\"2\" class=\"oddRow\"><b>");
                        out.print(bnd.getString("sdp.admin.leftpanel.customfields.home"));
                        out.write("</b></td></tr>\n\t\t\t\t<tr><td colspan=\"2\">&nbsp;</td></tr>\n\t\t\t");
                        // The result of this call is discarded, so it does not affect the options
                        // written below.
                        new SoftwareUtil().getAdditionalFieldPickValues("SoftwareLicense_Fields");
                        com.adventnet.ds.query.Criteria cri = null;
                        com.adventnet.persistence.Row row = null;
                        String defValue = null;
                        String type = null;
                        int j = 0;
                        // The rows that become drop-downs are chosen by a Criteria on FIELD_TYPE
                        // with the value Multi Line, passed to getRows below.
                        cri = new com.adventnet.ds.query.Criteria(com.adventnet.ds.query.Column.getColumn("ColumnAliases", "FIELD_TYPE"), "Multi Line", 1);
                        // Each row returned by the iterator produces one labelled drop-down, in
                        // the order getRows returns them.
                        Iterator it = dObj.getRows("ColumnAliases", cri);
                        while (it.hasNext()) {
                            row = (com.adventnet.persistence.Row) it.next();
                            type = (String) row.get("FIELD_TYPE");
                            out.write("\n\t\t\t<tr>\n\t\t\t\t<td width=\"20%\"><b>");
                            // The field's alias name is the visible label; a null alias prints as
                            // the text null.
                            out.print(row.get("ALIASNAME"));
                            out.write("</b></td>\n\t\t\t\t<td width=\"80%\"><b>:</b>&nbsp;\n\t\t\t\t\t<select name=\"");
                            // COLUMNNAME becomes the select name, so the submitted parameter is
                            // the custom column's name; every selected row must have a COLUMNNAME,
                            // or toString throws NullPointerException and the page ends in the
                            // catch block.
                            out.print(row.get("COLUMNNAME").toString());
                            out.write("\" class=\"workstationforminput\" style=\"width:220px\" >\n\t\t\t\t\t\t<option value=\"-1\">--");
                            out.print(bnd.getString("sdp.common.select"));
                            out.write("--</option>\n\t\t\t\t\t\t");
                            //logic:present 
                            org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_15 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_name.get(org.apache.struts.taglib.logic.PresentTag.class);
                            _jspx_th_logic_present_15.setPageContext(_jspx_page_context);
                            // The present handler's parent is the form even inside the while loop,
                            // because the loop adds no tag nesting.
                            _jspx_th_logic_present_15.setParent(_jspx_th_html_form_0);
                            _jspx_th_logic_present_15.setName("headers");
                            // A handler is borrowed and returned for each custom row, so k custom
                            // rows mean k present and k iterate borrows in sequence.
                            int _jspx_eval_logic_present_15 = _jspx_th_logic_present_15.doStartTag();
                            if (_jspx_eval_logic_present_15 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                                do {
                                    out.write("\n\t\t\t\t\t\t");
                                    //logic:iterate 
                                    org.apache.struts.taglib.logic.IterateTag _jspx_th_logic_iterate_15 = (org.apache.struts.taglib.logic.IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(org.apache.struts.taglib.logic.IterateTag.class);
                                    _jspx_th_logic_iterate_15.setPageContext(_jspx_page_context);
                                    _jspx_th_logic_iterate_15.setParent(_jspx_th_logic_present_15);
                                    _jspx_th_logic_iterate_15.setId("head");
                                    _jspx_th_logic_iterate_15.setName("headers");
                                    _jspx_th_logic_iterate_15.setScope("request");
                                    int _jspx_eval_logic_iterate_15 = _jspx_th_logic_iterate_15.doStartTag();
                                    // A fresh head per custom row keeps each row's list
                                    // independent of the previous row's loop.
                                    Object head = null;
                                    if (_jspx_eval_logic_iterate_15 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                                        if (_jspx_eval_logic_iterate_15 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                            out = _jspx_page_context.pushBody();
                                            _jspx_th_logic_iterate_15.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                                            _jspx_th_logic_iterate_15.doInitBody();
                                        }
                                        head = (java.lang.Object) _jspx_page_context.findAttribute("head");
                                        do {
                                            out.write("\n\t\t\t\t\t\t<option value=\"");
                                            // Custom field options use the same escaped header
                                            // text as the fixed fields, so the form submits header
                                            // names for them too.
                                            out.print(escapeHtml(head));
                                            out.write('"');
                                            out.write('>');
                                            out.print(escapeHtml(head));
                                            out.write("</option>\n\t\t\t\t\t\t");
                                            int evalDoAfterBody = _jspx_th_logic_iterate_15.doAfterBody();
                                            head = (java.lang.Object) _jspx_page_context.findAttribute("head");
                                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN) {
                                                break;
                                            }
                                        } while (true);
                                        if (_jspx_eval_logic_iterate_15 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                            // Pairs with the pushBody for this row; it runs before
                                            // the next row's select is opened.
                                            out = _jspx_page_context.popBody();
                                        }
                                    }
                                    if (_jspx_th_logic_iterate_15.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                                        return;
                                    }
                                    // The handler must be returned here, inside the row loop, or
                                    // the next row would borrow a different instance and the pool
                                    // would hold fewer handlers.
                                    _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_15);
                                    out.write("\n\t\t\t\t\t\t");
                                    int evalDoAfterBody = _jspx_th_logic_present_15.doAfterBody();
                                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN) {
                                        break;
                                    }
                                } while (true);
                            }
                            if (_jspx_th_logic_present_15.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                                return;
                            }
                            // The present handler is also returned per row, before the select is
                            // closed and the next row starts.
                            _jspx_tagPool_logic_present_name.reuse(_jspx_th_logic_present_15);
                            out.write("\n\t\t\t\t\t</select>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t");
                        }
                    }
                    // The submit button triggers the form's onsubmit check; it and the cancel
                    // button both carry the name chooseCSV.
                    out.write("\n</table>\n</td></tr>\n<tr><td>&nbsp;</td></tr>\n<tr class=\"formSubmitBG\"><td align=\"center\" id=\"ui-framework-design1\">\n\t&nbsp; <label class=\"ui-button3\">  <input type=\"submit\" name=\"chooseCSV\" class=\"ui-button-submit1\"  title=\"");
                    out.print(bnd.getString("sdp.common.import"));
                    out.write("\" value=\"");
                    out.print(bnd.getString("sdp.common.import"));
                    out.write("\" /></label>&nbsp;&nbsp;\n\t\t");
                    // The cancel button is written only when forwardTo is not set; it opens
                    // /SoftwareLicenseListView.do in the parent frame instead of submitting.
                    if (request.getAttribute("forwardTo") == null) {
                        out.write("\n\t\t<label class=\"ui-button1\"> <input type=\"button\" name=\"chooseCSV\" class=\"ui-button1\" value=\"");
                        out.print(bnd.getString("sdp.common.cancel"));
                        out.write("\"  title=\"");
                        out.print(bnd.getString("sdp.common.cancel"));
                        out.write("\" onClick=\"javascript:window.open('/SoftwareLicenseListView.do', '_parent')\" /></label>\n\t\t");
                    }
                    out.write("\n</td></tr>\n</table>\n");
                    // The form body repeats only if the form tag asks for EVAL_BODY_AGAIN;
                    // otherwise it is written once.
                    int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN) {
                        break;
                    }
                } while (true);
            }
            // On SKIP_PAGE from the form, the method returns before the closing markup and script
            // are written.
            if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                return;
            }
            // The form handler goes back to its pool only after doEndTag returns normally.
            _jspx_tagPool_html_form_onsubmit_action.reuse(_jspx_th_html_form_0);
            // The closing script makes the parent document's element importeizard1 visible by
            // clearing its display style; if the parent has no such element, getElementById
            // returns null and the script fails in the browser.
            out.write("\n</td></tr>\n</table>\n</td></tr>\n</table></td>\n</tr>\n</table>\n\n</td>\n</tr>\n</table>\n<script>\n\tparent.document.getElementById('importeizard1').style.display = '';\n</script>\n</body>\n</html>\n");
            out.write('\n');
        } catch (Throwable t) {
            // SkipPageException is a request to stop the page, not a failure, so it is ignored and
            // whatever was written so far stands.
            if (!(t instanceof SkipPageException)) {
                // Switch back to the page-level writer, because out may still point at a body
                // buffer pushed by an iterate tag.
                out = _jspx_out;
                // Output still in the 8192-character buffer is discarded; anything already flushed
                // by auto-flush has reached the client and stays.
                if (out != null && out.getBufferSize() != 0) {
                    out.clearBuffer();
                }
                if (_jspx_page_context != null) {
                    // The failure is passed to the page context; it is called only when the page
                    // context was created.
                    _jspx_page_context.handlePageException(t);
                }
            }
        } finally {
            if (_jspxFactory != null) {
                // The page context is released in the finally block, whether the page finished,
                // returned early or failed; it is skipped only when no factory was obtained.
                _jspxFactory.releasePageContext(_jspx_page_context);
            }
        }
    }
}
