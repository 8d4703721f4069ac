/*
 * Renders the survey details page as HTML for one request. It reads the survey as a JSON object
 * from the request attribute "survey" and writes markup, inline scripts and client templates in
 * one pass through _jspService. _jspInit builds the AccountTag handler pool, the expression
 * factory and the instance manager, and _jspDestroy releases the pool, so init must run before any
 * request. A request first writes the shared head unless JS_CSS_LOADED is set; with a survey
 * present it checks authorization, writes the header or the headerless account selector, then the
 * workspace, reports, translation, comments and history tabs. Any Throwable other than
 * SkipPageException goes to the page context's error handling, and the page context is released on
 * every path.
 */
package org.apache.jsp.survey;

import com.adventnet.assetexplorer.msp.taglib.AccountTag;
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
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.util.MSPXMLConfig;
import com.adventnet.servicedesk.utils.AccountDisplay;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WOTemplateUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.survey.util.SurveyUtil;
import com.calvodex.servicedesk.utils.ApplicationsUtil;
import com.calvodex.servicedesk.utils.ServiceCatalogUtil;
import com.calvodex.servicedesk.utils.TechnicianAvailabilityUtil;
import com.calvodex.zrmeinteg.config.ConfigurationInterface;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.tomcat.InstanceManager;
import org.json.JSONArray;
import org.json.JSONObject;

// Generated servlet for the survey details page: dependency registry, setup and teardown of the
// JSP runtime resources, and the shared tag handler pool.
public final class ViewSurveyDetails_jsp extends HttpJspBase implements JspSourceDependent {

  /**
   * Shared by every instance and every request. _jspService gets each PageContext from it and
   * hands it back in the finally block, and _jspInit uses it to reach the JSP application context
   * for the expression factory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a Long value. The static block fills it once and
   * getDependants hands it to the JSP runtime. Being static, it is shared by all instances of this
   * class.
   */
  private static Map<String, Long> _jspx_dependants;

  /**
   * Pool of AccountTag handlers reused across requests. _jspInit creates it, both account-selector
   * paths in _jspService borrow a handler with get and return it with reuse, and _jspDestroy
   * releases it. Before init the field is unset, and after destroy the pool holds no handlers.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;

  /**
   * Expression factory from the JSP application context. It is assigned once in _jspInit and
   * shared by all requests this instance serves.
   */
  private ExpressionFactory _el_expressionfactory;
  /**
   * Instance manager resolved from the servlet config in _jspInit and kept for the lifetime of the
   * servlet.
   */
  private InstanceManager _jsp_instancemanager;

  static {
    // The initial capacity of 10 matches the ten entries added below. With HashMap's default load
    // factor of 0.75, the table rounds up to 16 buckets with a resize threshold of 12, so all ten
    // entries fit without a rehash.
    _jspx_dependants = new HashMap<String, Long>(10);
    // Paths are stored exactly as written, including the "/survey/../" forms further down, so each
    // key is the literal include path and is never normalized. The Long values are kept as given.
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/survey/../jsp/Header.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/common/TechnicianSelect.jsp", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/survey/../survey/SurveyTranslation.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/survey/../survey/usergroup.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/survey/../survey/SurveyReports.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Returns the static map itself, not a copy, so every caller sees the same ten entries and any
   * change a caller made would be visible to all.
   */
  public Map<String, Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * The container calls this once, before any request is served. It must finish first because
   * _jspService borrows AccountTag handlers from the pool created here.
   */
  public void _jspInit() {
    // The pool is obtained for this servlet's config, so its handlers belong to this page's
    // servlet instance.
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    // The expression factory and the instance manager are both looked up through the servlet
    // config, which the container supplies before _jspInit runs.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases every pooled AccountTag handler when the container takes this servlet out of service.
   * No request may call get or reuse on the pool after this point.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
  }

    /**
     * Handles one request end to end. It sets up the page context and writer and writes the shared
     * head once per request. Header, account selector, survey tabs and the closing initialization
     * script follow only when the request carries a survey. Early returns inside the try stop
     * output before the closing body tag: failed authorization, a requester without an account, or
     * SKIP_PAGE from the account tag. The finally block still runs on each of them.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        // Declared as null outside the try, so the catch and finally blocks can tell how far setup
        // got before a failure.
        HttpSession session = null;
        JspWriter out = null;
        Object page = this;
        // Keeps the page's own writer so the catch block can restore it as out before clearing the
        // buffer, whatever out points to at that moment.
        JspWriter _jspx_out = null;
        PageContext _jspx_page_context = null;

        try {
            // Set before the page context is created so that the writer it hands out encodes all
            // output as UTF-8.
            response.setContentType("text/html; charset=UTF-8");
            // The arguments request a session, an 8192-character buffer and autoflush. Once more
            // than 8192 characters have been written, the earlier part is sent, so the catch block
            // can only discard output written since the last flush.
            PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
            _jspx_page_context = pageContext;
            pageContext.getServletContext();
            pageContext.getServletConfig();
            // The page context was asked for a session, so this is the session that all later
            // reads and writes of persistentAccountId and page-specific account attributes use.
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;

            out.write('\n');
            // Set here and read back into isNewPage further down in the same request. That local
            // therefore always holds "true", and the client variable isNewpage is always written
            // as 'true'.
            request.setAttribute("isNewPage", "true");
            out.write('\n');
            // The doctype and the meta tag go into the buffer before any server data is read, so
            // they are already buffered if a later lookup throws.
            out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
            // Two JSON snapshots drive the page. The user object supplies ids, user type, login
            // name and text direction. The app object gets license details added for technicians
            // and is then written into the page for client scripts.
            JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
            JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
            // getBoolean from org.json throws a JSONException when IS_MSP is missing or is not a
            // boolean. Such an exception reaches the outer catch before any account or header
            // output is written.
            sdp_app_obj.getBoolean("IS_MSP");
            XSSEncoder xssEncoder = XSSEncoder.getInstance();
            String loginname = null;
            Long userID = null;
            String utype = null;
            Long accountID = null;
            Long sdUserId = null;
            String sdUserType = null;
            String userType = null;
            // Read from the session and cast to String. A value of any other type fails the cast
            // with a ClassCastException, which the outer catch handles.
            String isFirstLogin = (String) session.getAttribute("isFirstLogin");
            // Declared at method level; both account-selector paths assign the header
            // configuration to it after rendering the selector.
            HeaderAccount mspHeaderAcc = null;
            // The four values are read in order, and the aliases are set only after all four reads
            // succeed. If LOGINNAME is missing, sdUserId and sdUserType are already set, but
            // userID, utype and userType stay null because the assignments after the failing read
            // never run. The empty catch lets the page continue either way.
            try {
                sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID"); //No I18N
                sdUserType = sdp_user_obj.getString("USERTYPE"); //No I18N
                loginname = sdp_user_obj.getString("LOGINNAME"); //No I18N
                accountID = sdp_user_obj.getLong("ACCOUNT_ID"); //No I18N
                userID = sdUserId;
                utype = sdUserType;
                userType = utype;
            } catch (Exception ex) {}
            // userType is null when the reads above failed, and equalsIgnoreCase with a null
            // argument returns false, so license details are then left out. Adding them here,
            // before sdp_app_obj is serialized into the page, is what puts them on the client.
            if ("technician".equalsIgnoreCase(userType)) {
                sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
            }
            new SDRequestWrapper(request);
            // Resource bundle bound to this request. Every bnd.getString call below resolves a
            // label key through it, so labels follow the request's locale.
            SDResourceBundle bnd = new SDResourceBundle(request);
            boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
            // The build number is appended as a query string to script and style URLs, so those
            // URLs change whenever the build number changes.
            String buildNum = SDDataManager.getInstance().getBuildNumber();
            // Consulted after the survey check to decide whether the current user may view this
            // page at all.
            SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
            String tabNameForCss = (String) request.getAttribute("tabName");
            String isNewPage = (String) request.getAttribute("isNewPage");
            // Printed later without quotes or encoding into a script. When the attribute is
            // absent, the script receives the JavaScript literal null.
            String fromIframe = (String) request.getAttribute("fromIframe");
            ResourcesUtil.getInstance().getLocale(request);
            // getString throws when DIRECTION is missing. The value is compared case-sensitively
            // against "RTL" below, so "rtl" selects the left-to-right stylesheet.
            String clientDirection = sdp_user_obj.getString("DIRECTION");
            // The shared scripts, styles and client globals are written only when no earlier stage
            // of this request set JS_CSS_LOADED. The flag is set at the end of this block, so
            // later fragments in the same request that check it skip the block.
            if (request.getAttribute("JS_CSS_LOADED") == null) {
                // MSP licenses get three extra scripts, a stylesheet chosen by text direction and
                // client flags read from configuration. Other licenses get fixed flag values in
                // the else branch.
                if (ServiceDeskUtil.getInstance().isMSPLicense()) {
                    // Both flags are Boolean objects that are later printed straight into a
                    // script. A null value would appear there as the JavaScript literal null.
                    Boolean topicGroupEnabled = ServiceDeskUtil.getInstance()
                            .getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
                    Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
                    // Each script URL carries the build number as its query string, the same way
                    // as the stylesheets below.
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
                    // Only the exact text "RTL" selects the right-to-left stylesheet; every other
                    // value, including null handling upstream, falls to the default sheet.
                    if (clientDirection.equals("RTL")) {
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
                    // The server-side flags become script globals. isMSP is always true on this
                    // path and is read later by the report script to choose how the technician
                    // filter is filled.
                    out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
                    out.print(onholdScheduleMandatory);
                    out.write(";\nvar isTopicGroupEnabled = ");
                    out.print(topicGroupEnabled);
                    out.write(";\nvar isMSP = true; </script>\n    ");
                } else {
                    // Without an MSP license the client flags are fixed: the on-hold schedule is
                    // mandatory, isMSP is false and topic groups are disabled.
                    out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
                }
                out.write("\n    <!-- CWF START -->\n    ");
                out.write('\n');
                // The client logger script loads before the inline block that sets its level and
                // user id.
                out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
                out.print(buildNum);
                out.write("\"></script>\n");
                // getLevel on the parent logger returns null when that logger inherits its level.
                // The printed string then matches no entry in the client's levelVals table, and
                // curLev keeps its default of 800.
                Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
                Level curLev = defLogger.getParent().getLevel();
                Long userIDCl = null;
                // The client logger's user id comes from the authenticated credential when there
                // is one. Otherwise it falls back to the USERID request parameter.
                Credential cred = AuthUtil.getUserCredential();
                if (cred != null) {
                    userIDCl = cred.getUserId();
                } else {
                    String user = request.getParameter("USERID");
                    // The parameter is accepted only if it is non-empty, is not the text "null"
                    // and contains no '@'. "42" becomes 42 and "a@b" is skipped. "abc" throws a
                    // NumberFormatException that is swallowed, leaving userIDCl null, which the
                    // script receives as null.
                    if (user != null && !user.equals("") && !user.equals("null") && !user.contains("@")) {
                        try {
                            userIDCl = new Long(user);
                        } catch (NumberFormatException nfe) {
                        }
                    }
                }
                out.write("\n<script>\nvar curLevStr = '");
                out.print(curLev);
                // The client loop matches the printed level name against its table. WARNING ends
                // with curLev 900, FINE with 500, and an unknown name or "null" leaves 800.
                out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
                out.print(userIDCl);
                out.write(";\n</script>\n");
                out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
                // The date format is printed as-is into a single-quoted script string for client
                // date handling.
                out.print(AssetUtil.date_format);
                out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
                // Encoded for a JavaScript string context. Given the attribute set at the top of
                // the method, the value is "true", so isNewUIPage returns true on the client.
                out.print(xssEncoder.encodeJS(isNewPage));
                out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
                // The system property is printed twice into a client comparison. When it is unset,
                // Java prints "null", neither comparison matches and enableEncoding stays true;
                // only "false" or "no" turns encoding off.
                out.print(System.getProperty("disable.xss.encode"));
                out.write("' == \"false\" || '");
                out.print(System.getProperty("disable.xss.encode"));
                out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
                // With the attribute unset, the client line reads var fromIframeAttr = null, and
                // the following check leaves fromIframe as the earlier statement set it.
                out.print(fromIframe);
                out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
                out.print(buildNum);
                // The helper scripts load before the inline block that calls includeSDPStyle and
                // includeSDPScripts, which they must define.
                out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
                out.print(buildNum);
                out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
                // Each JSON object is converted to text, escaped for a single-quoted JavaScript
                // string and parsed back with JSON.parse in the browser. The results are stored on
                // the parent window as sdp_user and sdp_app.
                out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
                out.write("');\n    parent.sdp_app= JSON.parse('");
                out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
                // The boolean is printed inside quotes, so on the client isCMDB is the string
                // 'true' or 'false', not a boolean.
                out.write("');\n    var isCMDB = '");
                out.print(isCMDBEnabled);
                out.write("';\n        includeSDPStyle('");
                // The context path, together with the locale, build number and direction from the
                // parsed objects, is passed to the client include helpers.
                out.print(request.getContextPath());
                out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
                out.print(request.getContextPath());
                out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
                // Marks the shared head as written for the rest of this request, so any later
                // fragment that checks the flag skips the block above.
                request.setAttribute("JS_CSS_LOADED", "true");
            }
            // These jQuery extensions are written on every pass, outside the guard above, and are
            // defined only when jQuery is already loaded. formToJSON turns repeated field names
            // into arrays: fields a=1 and a=2 serialize to {a:["1","2"]}, and empty values become
            // ''.
            out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
            // sortSelectBox removes the options with values -1 and '', empties the box, adds ''
            // back first and -1 second, then appends the rest sorted case-insensitively and
            // selects the first option. Select(-1), Beta, alpha becomes Select, alpha, Beta with
            // Select chosen.
            out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
            // The integration script loads only when all three conditions hold: the Assets module
            // is enabled, the related settings are enabled, and this is not an asset-only build.
            if (ServiceDeskUtil.getInstance().isModuleEnabled("Assets")
                    && ServiceDeskUtil.getInstance().isDCSettingsEnabled()
                    && !ServiceDeskUtil.getInstance().isAssetBuild()) {
                out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
                out.print(buildNum);
                out.write("\"></script>\n");
            }
            out.write('\n');
            out.write('\n');
            // The page's own scripts use relative paths, so they resolve against the current
            // request path, unlike the root-relative paths above.
            out.write("\n\n\n\n\n\n<link href=\"/style/filterFields.css\" rel=\"stylesheet\" type=\"text/css\" />\n<script type=\"text/javascript\" src=\"scripts/filterFields.js\"></script>\n<!--<script type=\"text/javascript\" src=\"scripts/admp-scripts.js\" ></script> -->\n<script type=\"text/javascript\" src=\"scripts/survey-report.js\"></script>\n<script type=\"text/javascript\" src=\"scripts/surveyDetails.js\"></script>\n\n<!-- <link href=\"style/select-template.css\" rel=\"stylesheet\" type=\"text/css\" /> -->\n\n<title>");
            // The product name fills the title. The header script later falls back to
            // sdp_app.PRODUCT_NAME when the title is empty.
            out.print(SDDataManager.getInstance().getProductName(request));
            // loadData posts only the survey id and action and ignores the response.
            // saveOlatemplate walks the question containers in order and writes edited text into
            // form.questions at the same index, so the containers must stay in question order.
            // Opinion labels map by data-name: left to least_label, center to mid_label, right to
            // max_label.
            out.write("</title>\n\n\n\n</head>\n<script>\n\nfunction loadData(surveyID,action)\n{\n  jQuery.post(\"/ViewSurvey.do?action=\"+action,{\"surveyID\":surveyID});//No I18N\n}\nfunction saveOlatemplate() {\n       jQuery('.form-question-container').each(function(index, value) {\n            var placeholdertxt = jQuery(this).find('.form-question-name input').val();\n            form.questions[index].question_text = placeholdertxt;\n            //jQuery(this).find('.form-question-name').text(placeholdertxt);\n            if (jQuery(this).find('.opinion-scale').length == 1) {\n               var wdh = 100 / jQuery(this).find('.opinion-label-container .opinion-label').length;\n               jQuery(this).find('.opinion-label-container div').each(function() {\n                   var label = jQuery(this).find('input').val();\n                   var dataName = jQuery(this).find('input').attr('data-name');\n                   //jQuery(this).attr('class', dataName).text(label);\n                   if(dataName.indexOf(\"left\") > -1)\n                   {\n                    form.questions[index].options.least_label = label;\n");
            out.write("                   }\n                   else if(dataName.indexOf(\"center\") > -1)\n                   {\n                    form.questions[index].options.mid_label = label;  \n                   }\n                   else if(dataName.indexOf(\"right\") > -1)\n                   {\n                    form.questions[index].options.max_label = label;\n                   }\n               });\n           }\n           if (jQuery(this).find('.binary-value').length == 1) {\n               jQuery(this).find('.binary-value .field-val').each(function(optNo) {\n                   var classattr = jQuery(this).find('i').attr('class');\n                   var label = jQuery(this).find('input').val();\n                   form.questions[index].options[optNo].text = label;\n                   //jQuery(this).html('<i class=\"' + classattr + '\"></i>'+ label);\n\n               });\n           }\n           if (jQuery(this).find('.radio-options').length == 1) {\n               var wdh = 100 / jQuery(this).find('.radio-options .field-val').length;\n               jQuery(this).find('.radio-options .field-val').each(function(optNo) {\n");
            // editOlatemplate is the counterpart of saveOlatemplate. It replaces each question
            // name, opinion label, binary option and radio label with a text input pre-filled with
            // the current text, which saveOlatemplate reads back. The opinion inputs keep the
            // label's class in data-name for that mapping.
            out.write("                    var radioLabel = jQuery(this).find('input.form-control').val();\n                    form.questions[index].options[optNo].text = radioLabel;\n                  // jQuery(this).find('label').html( jQuery(this).find('input[type=radio]')[0].outerHTML + radioLabel );\n                  // jQuery(this).find('input.form-control').remove();\n               });\n           }\n       });\n\n   }\n   function editOlatemplate() {\n       //jQuery(a).text('Done').attr('onclick','saveOlatemplate(this)');//No I18N\n\n       jQuery('.droppable-rightform').addClass('survey-translation').find('ul');\n       //jQuery('.surveynoeffect').addClass('hide');\n       \n       jQuery('.form-question-container').each(function(index, value) {\n           var placeholdertxt = jQuery(this).find('.form-question-name').text();\n           jQuery(this).find('.form-question-name').html('<input type=\"text\" maxlength=\"300\" class=\"form-control\" placeholder=\"' + placeholdertxt + '\" value=\"' + placeholdertxt + '\">');\n           \n           if (jQuery(this).find('.opinion-scale').length == 1) {\n");
            out.write("               var wdh = 100 / jQuery(this).find('.opinion-label-container .opinion-label').length;\n               jQuery(this).find('.opinion-label-container .opinion-label').each(function() {\n                   jQuery(this).html('<input type=\"text\" class=\"form-control fl mt10\" placeholder=\"' + jQuery(this).text() + '\" value=\"' + jQuery(this).text() + '\" data-name=\"'+jQuery(this).attr('class')+'\">').attr('style','margin-right: 0.33%;');\n               });\n           }\n           if (jQuery(this).find('.binary-value').length == 1) {\n               jQuery(this).find('.binary-value .field-val').each(function() {\n                   var classattr = jQuery(this).find('i').attr('class');\n                   jQuery(this).html('<i class=\"' + classattr + '\"></i><input style=\"width: auto; display: inline;\" type=\"text\" class=\"form-control\" placeholder=\"' + jQuery(this).text() + '\" value=\"' + jQuery(this).text() + '\">');\n               });\n           }\n           if (jQuery(this).find('.radio-options').length == 1) {\n               var wdh = 100 / jQuery(this).find('.radio-options .field-val').length;\n");
            // The body and the main container open here, before the survey check, so they are
            // written even when no survey is present.
            out.write("               jQuery(this).find('.radio-options .field-val').each(function(e) {\n                   jQuery(this).find('label').html(jQuery(this).find('input')[0].outerHTML + '<input type=\"text\" class=\"form-control\" placeholder=\"' + jQuery(this).text() + '\" value=\"' + jQuery(this).text() + '\">');\n               });\n           }\n           \n       });\n\n   }\n</script>  \n<body class=\"survey-wrapper\">\n  <div id=\"main\" class=\"theme1\">\n  ");
            // Everything survey-specific depends on a JSONObject stored under "survey". Without
            // it, the page ends with the empty body and the closing tags.
            if (request.getAttribute("survey") != null) {
                JSONObject surveyObj = (JSONObject) request.getAttribute("survey");
                // Cast from the attribute. When the attribute is absent, it prints as null into
                // the hidden uglimit input's value.
                Integer uglimit = (Integer) request.getAttribute("UGLimit");
                // optLong returns 0 for a missing key, so these Longs are never null. A survey
                // without status_id gets 0, which takes the paths for a status other than 1, 3 and
                // 4: translation and history tabs shown, no question palette, and Publish plus
                // Update buttons.
                Long surveyID = surveyObj.optLong("id");
                Long statusID = surveyObj.optLong("status_id");
                Long groupID = surveyObj.optLong("group_id");
                // Fixed at 0 on this page, so the report section takes the globalReport == 0
                // branches and skips queue loading and the loadSurveys call.
                int globalReport = 0;
                out.write("\n  <input  hidden value=\"");
                out.print(surveyID);
                out.write("\" id=\"surveyid\"/>\n  <input hidden value=");
                out.print(uglimit);
                out.write(" id=\"uglimit\"/>\n  ");
                out.write('\n');
                out.write('\n');
                out.write("\n\n\n\n\n");
                String tabName = (String) request.getAttribute("tabName");
                // When no earlier stage set tabName, it is resolved from the TAB_SELECT attribute
                // through the bundle and stored back, so later fragments in the request read the
                // same value.
                if (tabName == null) {
                    tabName = bnd.getString((String) request.getAttribute("TAB_SELECT"));
                    request.setAttribute("tabName", tabName);
                }
                // Outside asset builds the software tab label is replaced by the inventory label.
                // Only the local value changes; the request attribute keeps the original.
                if (!ServiceDeskUtil.getInstance().isAssetBuild() && tabName.equals(bnd.getString("sdp.header.software"))) {
                    tabName = bnd.getString("sdp.header.inventory");
                }
                // Unauthorized users get a script that reopens the parent window on the error
                // page, and the method returns before any survey data is written. The finally
                // block still releases the page context.
                if (!sdpAuthUtil.checkIfAuthorizedPage(request)) {
                    out.write("<script>parent.window.open('/jsp/AuthError.jsp?module=AuthError', '_self'); </script>");
                    return;
                }
                // Defaults to an empty string, so the encoded search_text script variable below is
                // '' and never null.
                String searchtext = (String) request.getAttribute("globalSearchString");
                if (searchtext == null) {
                    searchtext = "";
                }
                // This block runs only when the noheader parameter is absent, while the header
                // check below tests for the exact value "true". A request with noheader=false
                // therefore skips the site details, leaving site_details undefined, yet still
                // renders the full header.
                if (request.getParameter("noheader") == null) {
                    // The current time in milliseconds is appended so the favicon URL differs on
                    // every response.
                    String faviconUrl = "/images/favicon.ico?" + System.currentTimeMillis();
                    JSONObject siteDetails = new JSONObject();
                    Long LOGGEDIN_USERID = ServiceDeskUtil.getInstance().getUserId();
                    // Site details are built only for technicians on installations with sites
                    // enabled. Everyone else gets is_site_enabled false and no site fields.
                    if (HdServiceDeskUtil.getInstance().isSiteEnabled()
                            && ServiceDeskUtil.getInstance().getUserType(LOGGEDIN_USERID).equalsIgnoreCase("Technician")) {
                        Map sites = HdServiceDeskUtil.getInstance().getTechnicianSites(LOGGEDIN_USERID);
                        // The default request template's SITEID decides the quick-create site. A
                        // null SITEID becomes 0, which the comparison below treats as no template
                        // site.
                        SelectQuery rtSQL = WOTemplateUtil.getInstance()
                                .getRequestTemplateSQL(WOTemplateUtil.getInstance().getDefaultTemplateID().toString());
                        DataObject rtDO = DataAccessUtil.getInstance().get(rtSQL);
                        Row rtfRow = rtDO.getRow("RequestTemplate_Fields");
                        Long templateSite = (Long) rtfRow.get("SITEID");
                        if (templateSite == null) {
                            templateSite = 0L;
                        }
                        siteDetails.put("template_site", templateSite);
                        // With site listing on, every site of the technician is sent as an {id,
                        // name} entry. Otherwise only a default site and a quick-create site are
                        // sent.
                        if (ServiceDeskUtil.getInstance().showSiteListing()) {
                            siteDetails.put("is_list", true);
                            JSONArray sitesJsonArr = new JSONArray();
                            // Sites come back as CommonListForm entries, with 0 passed as the
                            // default key. A null list leaves the JSON array empty but still sets
                            // is_list.
                            ArrayList av = HdServiceDeskUtil.getAsArrayListWithDefault(sites, Long.valueOf(0L));
                            if (av != null) {
                                Iterator ai = av.iterator();
                                while (ai.hasNext()) {
                                    CommonListForm clf = (CommonListForm) ai.next();
                                    JSONObject siteJson = new JSONObject();
                                    siteJson.put("id", clf.getId());
                                    siteJson.put("name", clf.getName());
                                    sitesJsonArr.put(siteJson);
                                }
                            }
                            siteDetails.put("list", sitesJsonArr);
                        } else {
                            siteDetails.put("is_list", false);
                            // This path requires a list with at least one entry, because next is
                            // called without a hasNext check.
                            ArrayList av = HdServiceDeskUtil.getAsArrayListWithDefault(sites, Long.valueOf(0L));
                            if (av != null) {
                                // The first site in the list is the default one
                                Iterator ai = av.iterator();
                                // The first entry is both the default site and the starting quick
                                // site. If the template's site is non-zero and among the
                                // technician's sites, it becomes the quick site: with template
                                // site 7 present, quick_site_id is "7" and its name comes from the
                                // map, while default_site_id stays the first entry.
                                CommonListForm clf = (CommonListForm) ai.next();
                                String defaultSiteID = clf.getId();
                                String defaultSiteName = clf.getName();
                                String quickSiteID = clf.getId();
                                String quickSiteName = clf.getName();
                                // templateSite is unboxed for the comparison with 0, and
                                // containsKey is called with the Long, so the map must be keyed by
                                // Long for a match.
                                if (templateSite != 0 && sites.containsKey(templateSite)) {
                                    quickSiteID = templateSite.toString();
                                    quickSiteName = sites.get(templateSite).toString();
                                }
                                siteDetails.put("quick_site_id", quickSiteID);
                                siteDetails.put("quick_site_name", quickSiteName);
                                siteDetails.put("default_site_id", defaultSiteID);
                                siteDetails.put("default_site_name", defaultSiteName);
                            }
                        }
                        siteDetails.put("is_site_enabled", true);
                    } else {
                        siteDetails.put("is_site_enabled", false);
                    }
                    siteDetails.put("user_id", LOGGEDIN_USERID);
                    // MSP installations add the account list for the quick-create form. The
                    // session's persistentAccountId must hold a numeric string here, since
                    // Long.parseLong throws on null or non-numeric text.
                    if (ServiceDeskUtil.getInstance().isMSPLicense()) {
                        siteDetails.put("is_MSP", true);
                        siteDetails.put("selAccMsg", "-- " + bnd.getString("sdp.admin.requesterImportWiz.selectAccount") + " --");
                        siteDetails.put("acc_Id", Long.parseLong((String) session.getAttribute("persistentAccountId")));
                        // Every account visible to the user becomes an {id, name} entry. Keys are
                        // cast to Long, so the map returned must be keyed by Long values.
                        Map qc_accountsMap = MSPFactory.getAccountUtil().getAllAccounts_ReadOnly(LOGGEDIN_USERID);
                        Set qc_setacc = qc_accountsMap.keySet();
                        Iterator qc_iterator = qc_setacc.iterator();
                        JSONArray qc_accJsonArr = new JSONArray();
                        while (qc_iterator.hasNext()) {
                            JSONObject qc_accJson = new JSONObject();
                            Long qc_acctID = (Long) qc_iterator.next();
                            qc_accJson.put("id", qc_acctID);
                            qc_accJson.put("name", qc_accountsMap.get(qc_acctID));
                            qc_accJsonArr.put(qc_accJson);
                        }
                        siteDetails.put("acclist", qc_accJsonArr);
                    }
                    // Hidden inputs and hidden divs carry the user id, the attribute-encoded tab
                    // name, and localized month, day and message texts. Client scripts find them
                    // by element id, so the ids must stay as written.
                    out.write("\n<input type='hidden' name=\"loggedUserID\" value=\"");
                    out.print(LOGGEDIN_USERID);
                    out.write("\"/>\n<input type='hidden' name=\"tabName\" value=\"");
                    out.print(XSSEncoder.getInstance().encodeHTMLAttribute(tabName));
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
                    // The favicon link uses the time-stamped URL built above.
                    out.write("</div>\n  <LINK REL=\"SHORTCUT ICON\" HREF=\"");
                    out.print(faviconUrl);
                    out.write("\"> <!-- NO OUTPUTENCODING --> ");
                    out.write("\n  <script>\n  var site_details=JSON.parse('");
                    // siteDetails reaches the client as an escaped string that JSON.parse turns
                    // into site_details. The quick-create template reads it as its data.
                    out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(siteDetails)));
                    out.write("');\n  var productName = document.title;\n  if(productName === ''){productName = sdp_app.PRODUCT_NAME;}\n  </script>\n");
                }
                out.write("\n<script>\nvar selected_tab='");
                // Both values are escaped for single-quoted JavaScript strings before the client
                // reads them as selected_tab and search_text.
                out.print(XSSEncoder.getInstance().encodeJS(tabName));
                out.write("';\nvar search_text='");
                out.print(XSSEncoder.getInstance().encodeJS(searchtext));
                out.write("';\n</script>");
                out.write('\n');
                out.write('\n');
                String noheaderStr = request.getParameter("noheader");
                // The header is rendered unless noheader is exactly "true". That case goes to the
                // else branch, which writes only the MSP account selector.
                if (!"true".equals(noheaderStr)) {
                    // Writes a hidden frame, the placeholder the client draws the header into, and
                    // a hidden progress bar.
                    out.write("\n<iframe name=\"SDPHeaderFrame\" src=\"/framework/html/blank.html\" style=\"display:none;\"></iframe>\n<div id=\"header-placeholder\" class=\"admin-holeheader\"></div>\n\n<div class=\"page-progressbar\" style=\"display:none;\"></div>\n");
                    // The availability flag, the two status constants and the grid list are
                    // printed as raw script values. gridarray's toString gives JSON text that the
                    // script uses as a literal.
                    Boolean isTechStatusEnabled = TechnicianAvailabilityUtil.getInstance().isTechAvailabilityMarkingEnabled();
                    JSONArray gridarray = ConfigurationInterface.getInstance().getClientGrids();
                    out.write("\n<input type='hidden' name='techStatus' id='isTechStatusEnabled' value='");
                    out.print(isTechStatusEnabled);
                    out.write("'><!-- NO OUTPUTENCODING -->\n<script>\nvar online=");
                    out.print(TechnicianAvailabilityUtil.STATUS_ONLINE);
                    out.write(";//NO OUTPUTENCODING\nvar offline=");
                    out.print(TechnicianAvailabilityUtil.STATUS_OFFLINE);
                    out.write(";//NO OUTPUTENCODING\nvar gridJSON=");
                    out.print(gridarray.toString());
                    out.write(";\n</script>      \n<script src=\"/scripts/zrreports.js?");
                    out.print(buildNum);
                    // From here on, the handlebars template for the header is written unchanged.
                    // Its {{...}} expressions are evaluated by the client against data the client
                    // supplies, not by this method.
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
                    // The license and maintenance strips in the template appear only when the
                    // client's data sets the matching license fields; each strip has its own close
                    // button.
                    out.write(" \n    </div>\n  {{#if license.show_strip}}\n    <!-- Evaluation Info -->\n    <div id=\"evalcopy\" class=\"evalcopy\">\n      {{#if license.license_alert}}\n        <span>{{i18n \"common.licensealert.eval\"}} <span class=\"text-danger\">{{license.license_alert.days}} {{i18n \"common.days\"}}</span></span>");
                    out.write("\n      {{/if}}\n      {{#if license.show_extension}}\n        <a class=\"btn btn-link btn-sm\" href=\"{{license.show_extension.url}}\" target=\"_blank\" role=\"button\">{{i18n \"common.license.expiryextension\"}}</a>");
                    out.write("\n      {{/if}}\n      {{#if license.standard_free_license}}\n        <a class=\"btn btn-link btn-sm\" href=\"{{license.standard_free_license.url}}\" target=\"_blank\" role=\"button\">{{i18n \"common.license.standardfreetext\"}}</a>");
                    out.write("\n      {{/if}}\n      {{#if license.get_quotes}}\n        <a role=\"button\" href=\"{{license.get_quotes.url}}\" target=\"_blank\" class=\"btn btn-link btn-sm\">{{i18n \"common.license.getquote\"}}</a>");
                    out.write("\n      {{/if}}\n      {{#if license.eval_zone}}\n        <a role=\"button\" href=\"{{license.eval_zone.url}}\" target=\"_blank\" class=\"btn btn-link btn-sm\">{{i18n \"common.license.eval\"}}</a>");
                    out.write("    \n      {{/if}}\n      {{#if license.renew}}\n        <span>{{i18n \"common.licensealert\"}} <span class=\"text-danger\">{{license.renew.days}} {{i18n \"common.days\"}}</span></span>");
                    out.write("\n        &nbsp;<a role=\"button\" href=\"{{license.renew.url}}\" target=\"_blank\" class=\"btn btn-link btn-sm\">{{i18n \"common.license.title\"}}</a>");
                    out.write("\n      {{/if}}\n      <button role=\"button\" class=\"btn btn-link uppercase\" onClick=\"jQuery('#evalcopy').hide();setEvalCookie();\">{{i18n \"common.close\"}}</button>");
                    out.write("\n    </div>\n  {{/if}}\n  {{#if license.ams_show_strip}}\n    <div id=\"amsReminder\" class=\"evalcopy\">\n      {{#if license.amsrenew.showUpdateStrip}}\n        <span>{{i18n license.amsrenew.showUpdateAMS}}&nbsp;</span>");
                    out.write("\n        <a role=\"button\" title=\"{{i18n 'sdp.ams.tooltip'}}\" rel=\"uitooltip\" onclick=\"showURLInDialog('jsp/AMSRequestForm.jsp','modal=yes,draggable=no,closeOnEscKey=no,closeButton=no,width=660,position=absmiddle')\" class=\"btn btn-link btn-sm\">{{i18n \"sdp.ams.update\"}}</a>");
                    out.write("\n        <button role=\"button\" id=\"amsband\" class=\"btn btn-link uppercase\" onClick=\"hideAMSUpdateBand();\">{{i18n \"common.close\"}}</button>");
                    out.write("\n      {{else}}\n        {{#if license.amsrenew.expired}}\n          <span>{{i18n license.amsrenew.expired}}</span>");
                    out.write("\n        {{else}}\n          <span>{{i18n \"sdp.ams.expires\"}} <span class=\"text-danger\">{{license.amsrenew.days}} {{i18n \"common.days\"}}</span></span>");
                    out.write("\n        {{/if}}\n        <a role=\"button\" title=\"{{i18n 'sdp.ams.tooltip'}}\" rel=\"uitooltip\" onclick=\"showURLInDialog('jsp/AMSRequestForm.jsp','modal=yes,draggable=no,closeOnEscKey=no,closeButton=no,width=660,position=absmiddle')\" class=\"btn btn-link btn-sm\">{{i18n \"sdp.ams.renew\"}}</a>");
                    out.write("\n        <button role=\"button\" id=\"amsband\" class=\"btn btn-link uppercase\" onClick=\"jQuery('#amsReminder').hide();setAMSEvalCookie({{license.amsrenew.days}});\">{{i18n \"common.close\"}}</button>");
                    // The primary tab list iterates over modules.items on the client. The ids
                    // home, dashboard, reports and support get icon links; requests gets a plain
                    // link with noheader false; solutions, assets, cmdb, purchase and contracts
                    // get data-tab-collapse.
                    out.write("\n      {{/if}}\n    </div>\n  {{/if}}\n</div><!--/.top-evalband-->\n\n{{#if invalid_license}}\n    <div class=\"license-alert-strip\">\n      <span class=\"msg\">{{i18n \"sdp.admin.sdplicense.invalid.error\"}}</span>\n    </div>\n{{/if}}\n\n<!-- Header Announcement Row ends -->\n<!-- Header Logo + Primary Tabs Row begins -->\n<div id=\"top-header\" class=\"top-header full-width\">\n    \n  <!-- Static navbar -->\n  <div class=\"navbar navbar-default\" role=\"navigation\">\n    <div class=\"container-fluid\">\n      <!-- Collect the nav links, forms, and other content for toggling -->\n      <div id=\"navbar\" class=\"navbar-collapse collapse\">\n        <ul class=\"nav navbar-nav\">\n          <li>\n        <!-- Brand and toggle get grouped for better mobile display -->\n      <div class=\"navbar-header\">\n        <button type=\"button\" class=\"navbar-toggle collapsed\" data-toggle=\"collapse\" data-target=\"#navbar\" aria-expanded=\"false\" aria-controls=\"navbar\">\n          <span class=\"sr-only\">Toggle navigation</span>");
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
                    out.write("\n                  ><a href={{url}} tab-name={{i18n i18n_key}} id={{id}} noheader=\"false\">{{i18n i18n_key}}</a>\n      {{else}}\n              {{#if (compare (compare (compare id \"solutions\") '||' (compare id \"assets\")) '||' (compare (compare (compare id \"cmdb\") '||' (compare id \"purchase\")) '||' (compare id 'contracts')))}} ");
                    // The help menu and jump links are rendered only when the client data's
                    // USERTYPE is Technician.
                    out.write("\n                  ><a href={{url}} id={{id}} tab-name={{i18n i18n_key}} data-tab-collapse=\"collapse\">{{i18n i18n_key}}</a>\n              {{else}}\n                  ><a href={{url}} id={{id}} tab-name={{i18n i18n_key}}>{{i18n i18n_key}}</a>\n              {{/if}}\n            {{/if}}\n            </li>\n          {{/each}}\n            <li class=\"btn-group hide overflow-menu\" rel=\"uitooltip\" title=\"{{i18n \"common.more.items\"}}\">\n              <a href=\"javascript:void:(0)\" class=\"dropdown-toggle pt10 pb5\" data-toggle=\"dropdown\"><span class=\"sdp-glyph sdp-glyph-more mt-3\"></span></a>\n              <ul class=\"dropdown-menu pull-left\" role=\"menu\"></ul>\n            </li>\n          </ul>\n          <ul class=\"nav navbar-nav\" style=\"position: relative; transform: translateZ(0); z-index:99;\">\n          {{#if (compare user_details.USERTYPE \"Technician\")}}");
                    out.write("\n          <li>\n            <a role=\"button\" href=\"javascript:void(0);\" class=\"navbar-icon dropdown-toggle\" data-toggle=\"dropdown\" id=\"hdr-helpmenu\" title={{i18n \"common.help\"}} rel=\"uitooltip\">\n              <span class=\"sdp-glyph svg-icon pos-rel top2\">\n<svg version=\"1.1\" id=\"Layer_1\" x=\"0px\" y=\"0px\" width=\"20px\" height=\"20px\" viewBox=\"0 0 768 768\" style=\"enable-background:new 0 0 768 768;\" xml:space=\"preserve\"> ");
                    out.write("\n<g id=\"icomoon-ignore\"></g> ");
                    out.write("\n<g>\n  <path style=\"fill:none;\" d=\"M384,160.5c-35,0-65,12.5-90,37.5s-37.5,55-37.5,90h63c0-17,6.5-32,19.5-45s28-19.5,45-19.5s32,6.5,45,19.5s19.5,28,19.5,45s-6.5,32-19.5,45l-39,40.5c-25,27-37.5,57-37.5,90V480h63c0-33,12.5-63,37.5-90l28.5-30c20-20,30-44,30-72c0-35-12.5-65-37.5-90S419,160.5,384,160.5z\"/>");
                    out.write("\n  <g>\n    <path style=\"fill:none;\" d=\"M384,160.5c-35,0-65,12.5-90,37.5s-37.5,55-37.5,90h63c0-17,6.5-32,19.5-45s28-19.5,45-19.5s32,6.5,45,19.5s19.5,28,19.5,45s-6.5,32-19.5,45l-39,40.5c-25,27-37.5,57-37.5,90V480h63c0-33,12.5-63,37.5-90l28.5-30c20-20,30-44,30-72c0-35-12.5-65-37.5-90S419,160.5,384,160.5z\"/> ");
                    out.write("\n    <g>\n      <path style=\"fill:none;\" d=\"M384,160.5c-35,0-65,12.5-90,37.5s-37.5,55-37.5,90h63c0-17,6.5-32,19.5-45s28-19.5,45-19.5s32,6.5,45,19.5s19.5,28,19.5,45s-6.5,32-19.5,45l-39,40.5c-25,27-37.5,57-37.5,90V480h63c0-33,12.5-63,37.5-90l28.5-30c20-20,30-44,30-72c0-35-12.5-65-37.5-90S419,160.5,384,160.5z\"/>");
                    out.write("\n      <path d=\"M642.2,125.8C570.7,54.4,484.6,18.6,384,18.6S197.3,54.4,125.8,125.8S18.6,283.4,18.6,384s35.7,186.7,107.2,258.2S283.4,749.4,384,749.4s186.7-35.7,258.2-107.2S749.4,484.6,749.4,384S713.6,197.3,642.2,125.8z M386,606c-23.5,0-42.5-19-42.5-42.5s19-42.5,42.5-42.5s42.5,19,42.5,42.5S409.5,606,386,606z M481.5,361.5l-28.5,30c-25,27-37.5,57-37.5,90h-63V465c0-33,12.5-63,37.5-90l39-40.5c13-13,19.5-28,19.5-45s-6.5-32-19.5-45S401,225,384,225s-32,6.5-45,19.5s-19.5,28-19.5,45h-63c0-35,12.5-65,37.5-90s55-37.5,90-37.5s65,12.5,90,37.5s37.5,55,37.5,90C511.5,317.5,501.5,341.5,481.5,361.5z\"/>");
                    out.write("\n    </g>\n  </g>\n</g>\n</svg>\n\n              </span>\n            </a>\n            <div class=\"dropdown-menu helpmenu\" aria-labelledby=\"hdr-helpmenu\">\n              <div class=\"um-block\">\n                {{#if jump_links.isenabled}}\n                  <div class=\"left\">\n                    <div class=\"bdr\">\n                      <ul class=\"dropdown-menu2\">\n                          <li class=\"dropdown-header\">{{i18n \"common.jumpto\"}}</li>");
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
                    // The user menu builds the profile picture URL from LOGGEDIN_USERID and
                    // switches between the custom picture and the default icon using
                    // IS_CUSTOM_PROFILEPIC.
                    out.write("\n                  </ul>\n                {{/if}}\n                </div>\n              </div>\n            </div><!--/.helpmenu -->\n          </li>\n          {{/if}}\n          <li>\n            <a role=\"button\" href=\"javascript:void(0)\" class=\"navbar-thumb dropdown-toggle hdr-usermenu\" data-toggle=\"dropdown\" id=\"hdr-usermenu\">\n            <div class=\"proThumIcon\" onclick=\"setTimeout(function(){ jQuery('#userOnStatus').toggleSlider({slider:true,activeClass:'btn-success'}); },50);\">\n              <div {{#if user_details.IS_CUSTOM_PROFILEPIC}} class=\"prp-circle\" {{else}} class=\"prp-circle hide\" {{/if}} id=\"prIconUpdated\"><img src=\"/api/v3/profile_pic/{{user_details.LOGGEDIN_USERID}}\"/></div>\n              <div {{#if user_details.IS_CUSTOM_PROFILEPIC}} class=\"pr-icon hide\" {{else}} class=\"pr-icon\" {{/if}} id=\"prIcon\">\n              <span class=\"sdp-glyph svg-icon pos-rel top2\">\n<svg version=\"1.1\" id=\"Layer_1\" x=\"0px\" y=\"0px\" width=\"20px\" height=\"20px\" viewBox=\"0 0 143.9 142.9\" style=\"enable-background:new 0 0 143.9 142.9;\" xml:space=\"preserve\"> ");
                    out.write("\n<g id=\"icomoon-ignore\"></g> ");
                    out.write("\n<g>\n  <path d=\"M72,0.9C33.2,0.9,1.4,32.7,1.4,71.5S33.2,142,72,142s70.5-31.7,70.5-70.5S110.8,0.9,72,0.9z M116.9,117.9c-2.3-13.9-30.6-26.3-45.1-26.3c-14.4,0-42.5,12.3-45.1,26c-11.2-11.4-20-29-20-46.2C6.7,36.5,37,6.2,72,6.2c34.9,0,65.3,30.3,65.3,65.3C137.2,88.8,128.2,106.5,116.9,117.9z\"/>");
                    out.write("\n</g>\n<path d=\"M95.4,62.5c0,12.5-10.1,22.6-22.6,22.6s-22.6-10-22.6-22.6s10.1-22.6,22.6-22.6S95.4,50,95.4,62.5z\"/>");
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
                    out.write("                    <input type=\"radio\" value=\"no\" data-value=\"{{i18n 'sdp.techMarking.offline'}}\" id=\"offline\"  name=\"userOnOffStatus\" >\n                  {{else}}\n                    <input type=\"radio\" value=\"yes\" data-value=\"{{i18n 'sdp.techMarking.online'}}\" id=\"online\"  name=\"userOnOffStatus\"  >\n                    <input type=\"radio\" value=\"no\" data-value=\"{{i18n 'sdp.techMarking.offline'}}\" id=\"offline\"  name=\"userOnOffStatus\" checked >\n                  {{/if}}\n                </div>\n              </div>\n            {{/if}}\n                      </div>  <!-- Technician Details Section End --> \n                    </div>\n                  </div>\n                  <ul class=\"dropdown-menu2\">\n                    <li><a href=\"javascript:void(0);\" onClick=\"NewWindow('/Language.do','preferences','670','650','yes','center');return false;\">{{i18n 'common.personalize'}}</a></li>");
                    out.write("\n                    {{#if show_change_pwd}}\n                    <li><a href=\"javascript:void(0);\" onClick=\"NewWindow('/Language.do#password','preferences','670','650','yes','center');return false;\">{{i18n 'common.changepassword'}}</a></li>");
                    out.write("\n                    {{/if}}\n                    {{#if (compare user_details.USERTYPE \"Technician\")}}");
                    out.write("\n                    <li><a href=\"javascript:void(0);\" onClick=\"NewWindow('/Language.do#apikeygeneration','preferences','670','650','yes','center');return false;\">{{i18n \"common.apigeneration\"}}</a></li>");
                    out.write("\n                    {{/if}}\n                  </ul>\n\n                  {{#if product_link}}\n                  \n                  <div class=\"form-footer cursor-pointer clearfix full-width display-table\">\n                      <div class=\"display-cell pb5 pt5 text-left pl10 mobile-app-border vmiddle\">\n                          <a href=\"https://itunes.apple.com/us/app/servicedesk-plus-msp/id604806792?mt=8\" target=\"_blank\" class=\"mobile-sprite app-store mr5\" title=\"{{i18n 'common.ios.app'}}\"><img src=\"/images/spacer.gif\" ></a>\n                          <a href=\"https://play.google.com/store/apps/details?id=com.calvodex.sdp.msp\" title=\"{{i18n 'common.android.app'}}\" target=\"_blank\" class=\"mobile-sprite google-play\"><img src=\"/images/spacer.gif\" ></a>\n                      </div>\n                    <div class=\"display-cell vmiddle\">\n                    <button type=\"button\" class=\"btn btn-xs btn-link\"  id=\"logoutLink\"  onClick=\"preLogout({{sso_settings.isenabled}});\">\n                        <span class=\"pull-left\"><span class=\"sdp-glyph sdp-glyph-logout mr3\"></span>{{i18n 'common.logout'}}</span>");
                    out.write("\n                    </button>\n                  </div>\n                  {{else}}\n                  <div class=\"form-footer cursor-pointer clearfix\">\n                    <button type=\"button\" class=\"btn btn-xs btn-link\"  id=\"logoutLink\"  onClick=\"preLogout({{sso_settings.isenabled}});\">\n                        <span class=\"pull-left\"><span class=\"sdp-glyph sdp-glyph-logout mr3\"></span>{{i18n 'common.logout'}}</span>");
                    // The subheader starts with quick create and then, depending on
                    // template_settings, either a merged request catalog or separate incident and
                    // service catalogs.
                    out.write("\n                    </button>\n                  </div>\n                  {{/if}}\n                </div>\n              </div>\n            </div><!--/.usermenu -->\n          </li>\n        </ul>\n        </div><!--/.nav-collapse -->\n      </div><!--/.container-fluid -->\n    </div>\n  </div><!--/.top-header-->\n</div>\n<!-- Header Logo + Primary Tabs Row ens -->\n<!-- .top-subheader begins -->\n<div id=\"top-subheader\" class=\"disp-ti top-subheader clearfix full-width\">\n    <div id=\"subheader-holder\" style=\"display:inherit;\">\n    <!-- Quick Create Menu begins -->\n    {{#if is_quick_create_enabled}}\n    <div class=\"btn-group\">\n      <div class=\"qc-menu-cnt dd bs-noconflict vmiddle\">\n        <button type=\"button\" class=\"btn btn-link dropdown-toggle\" data-toggle=\"dropdown\" id=\"qc-menu-form\" rel=\"uitooltip\" title=\"{{i18n 'common.quickcreate'}}\"><span class=\"header-sprite icon-lg header-qc-icon\"></span></button>\n        <ul class=\"dropdown-menu asn showmenu\" style=\"max-width: inherit;\" aria-labelledby=\"qc-menu-form\">\n          <li>\n");
                    out.write("           <div id=\"quick_create\"></div>\n          </li>\n        </ul>\n      </div>\n    </div>  \n    {{/if}}\n    <!-- Quick Create Menu ends -->\n    {{#if template_settings.is_enabled}}\n        {{#if template_settings.ismerged}}\n          <div class=\"btn-group\" id=\"mergedCatalogDiv\">\n            <div class=\"dd bs-noconflict vmiddle\">\n              <!-- Request Catalog Menu begins -->\n              {{#if template_settings.not_redirect_to_new_request}}\n                    <div class=\"btn btn-link btn-xs merge-box\" onclick=\"location.href='/Templates.do?module=mergedRequest';\">\n                    {{#if (compare user_details.USERTYPE \"Technician\")}} {{i18n \"common.tech.requestcatalog\"}} {{else}} {{i18n \"common.req.requestcatalog\"}} {{/if}}");
                    out.write("\n                    </div>\n                    <div class=\"btn btn-link btn-xs dropdown-toggle bs-noconflict merge-box\" data-toggle=\"dropdown\" id=\"dd-request\">\n                      <span class=\"caret\"></span>\n                      <span class=\"sr-only\">Toggle Dropdown</span>");
                    out.write("\n                    </div>\n                    <ul class=\"dropdown-menu dd-request\" role=\"menu\" aria-labelledby=\"dd-request\">\n                    {{#each template_settings.mergedservice.service_categories}}\n                        {{#unless (compare id \"-1\")}} ");
                    out.write("\n                          <li class=\"dropdown-submenu\"><a href=\"/Templates.do?module=mergedRequest&serviceId={{id}}\">{{name}}</a>");
                    out.write("\n                            <ul class=\"dropdown-menu\">\n                              {{#each request_templates}}\n                                <li><a {{#if is_service_template}} href=\"/WorkOrder.do?reqTemplate={{id}}&requestServiceId={{../id}}\"  class=\"service\" {{else}} href=\"/WorkOrder.do?reqTemplate={{id}}\" class=\"incident\"{{/if}} title=\"{{comments}}\">{{name}}</a></li>");
                    out.write("\n                              {{/each}}\n                            </ul>\n                          </li>\n                        {{/unless}}\n                      {{/each}}\n                      {{#each template_settings.mergedservice.service_categories}}\n                        {{#if (compare id \"-1\")}} ");
                    // Templates in the category with id "-1" are listed flat, and the template
                    // with id 4 is left out of that list.
                    out.write("\n                            {{#each request_templates}}\n                                {{#unless (compare id 4)}}\n                                    <li><a href=\"/WorkOrder.do?reqTemplate={{id}}\" title=\"{{comments}}\" rel=\"uitooltip\" class=\"incident\">{{name}}</a></li>");
                    out.write("\n                                {{/unless}}\n                            {{/each}}\n                        {{/if}}\n                      {{/each}}\n                      {{#if template_settings.is_default_template_enabled}}\n            {{#unless template_settings.is_default_template_in_servicecategory}}\n                            {{#if (compare user_details.USERTYPE \"Technician\")}} ");
                    out.write("\n                                <li><a href=\"/WorkOrder.do\" class=\"incident\">{{i18n \"common.tech.newissue\"}}</a></li>");
                    out.write("\n                            {{else}}\n                                <li><a href=\"/WorkOrder.do\" class=\"incident\">{{i18n \"common.req.newissue\"}}</a></li>");
                    out.write("\n                            {{/if}}\n            {{/unless}}\n                      {{/if}}\n                    </ul>\n          {{else if template_settings.is_default_template_enabled}}\n              <button type=\"button\" class=\"btn btn-link btn-xs\" onclick=\"location.href='/WorkOrder.do';\">\n                  {{#if (compare user_details.USERTYPE \"Technician\")}} {{i18n \"common.tech.newissue\"}} {{else}} {{i18n \"common.req.newissue\"}} {{/if}}");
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
                    // The quick actions menu renders one table column for each entry with
                    // non-empty items. Items of type script become javascript: links that run
                    // their url text.
                    out.write("\n                          {{/each}}\n                        </ul>\n                      </li>\n                    {{/if}}\n                  {{/each}}\n                </ul>\n              </div>\n            </div>  \n          {{/if}}\n\t\t{{/if}}\n          <!-- Service Catalog Menu ends -->\n        {{/if}}\n    {{/if}}\n\n    {{#if quick_actions_menu.isenabled}}\n      <!-- Quick Actions Menu begins -->\n      <div class=\"btn-group\">\n        <div class=\"dd bs-noconflict\">\n          <button type=\"button\" class=\"btn btn-link btn-xs dropdown-toggle\" data-toggle=\"dropdown\" id=\"dd-quickactions\">{{i18n \"common.quickactions\"}}&nbsp;<span class=\"caret\"></span></button>");
                    out.write("\n          <div class=\"dropdown-menu dd-quickactions\" aria-labelledby=\"dd-quickactions\">\n            <table cellpadding=\"0\" cellspacing=\"0\">\n              <tr>\n                {{#each quick_actions_menu.col}}\n                  {{#unless (compare items.length 0)}}\n                    <!-- column -->\n                    <td valign=\"top\">\n                      <div class=\"qal-column\">\n                        {{#each items}}\n                          <!-- section -->\n                          <div>\n                            <span class=\"hdr {{#if (compare id 'q_createnew')}}glyph-plus{{/if}}\">{{i18n i18n_key}}</span>");
                    out.write("\n                            <ul class=\"dropdown-menu2\">\n                                {{#each items}}\n                                  <!-- menu item -->\n                                  <li><a class=\"{{#if (compare i18n_key 'common.addnew')}}glyph-plus{{/if}}\"  {{#if (compare url '/WorkOrder.do')}} noheader=\"false\" {{/if}} href={{#if (compare type \"script\")}} \"javascript:void(0);\" onClick=\"javascript:{{url}};return false;\" {{else}} {{url}} {{/if}}>{{i18n i18n_key}}</a></li>");
                    // Integration menus nest up to four levels of items, each linking to
                    // /DCHomePage.do with the item id as the feature parameter.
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
                    out.write("\n          </div>\n        </div>\n      {{else}}\n        <div class=\"btn-group\">\n          <div class=\"dd bs-noconflict\">\n            <button type=\"button\" class=\"btn btn-link btn-xs\" onClick=\"showHelpLayer('adv_analytics');\">{{i18n \"sdp.admin.zreports.zrconfiguration\"}}</button>\n          </div>\n        </div>\n      {{/if}}\n    {{/if}}\n    <!--Advanced Analytics Plus Ends-->\n\n    <!--ADMP-->\n    {{#if admp_menu.isenabled}}\n      {{#unless (compare external_links.is_enabled '&&' external_links.items.length)}}\n        {{#if admp_menu.isintegrated}}\n          <div class=\"btn-group\">\n            <div class=\"dd\">\n              <a class=\"btn btn-link btn-xs\" href=\"{{admp_menu.data_url}}\" target=\"_blank\">{{i18n \"common.admp\"}}</a><!-- NO I18N -->\n            </div>\n          </div>\n        {{else}}\n          <div class=\"btn-group\">\n            <div class=\"dd\">\n              <button type=\"button\" class=\"btn btn-link btn-xs\" onClick=\"showHelpLayer('admp')\">{{i18n \"common.admp\"}}</button><!-- NO I18N -->\n            </div>\n");
                    // The header template ends here and the hidden mspHeaderIncl container begins;
                    // the account selector markup is written inside it.
                    out.write("          </div>\n        {{/if}}\n      {{/unless}}\n    {{/if}}\n\n    <!-- ZCA Dropdown Menu Begins -->\n    {{#if external_links.is_enabled}}\n        {{#if external_links.items.length}}\n            <div class=\"btn-group\">\n              <div class=\"dd bs-noconflict\">    \n                   <button type=\"button\" class=\"btn btn-link btn-xs dropdown-toggle\" data-toggle=\"dropdown\" id=\"zca-dropdown\">{{external_links.display_name}}&nbsp;<span class=\"caret\"></span></button>\n                  <ul class=\"dropdown-menu\" id=\"zc_menu_link\">\n                      {{#each external_links.items}}\n                          <li title=\"{{description}}\"><a href={{url}} target=\"_blank\">{{name}}</a></li>\n                      {{/each}}\n                  </ul>\n              </div>\n            </div>\n        {{/if}}\n    {{/if}}\n\n\t</script>\n        <div id=\"mspHeaderIncl\" style=\"display:none\">\n                ");
                    out.write('\n');
                    // sdUserType must be non-null here; it comes from the user object read near
                    // the top. Requesters without an account are sent to the no-account page and
                    // rendering stops. Otherwise the account id is stored under key "1" in the
                    // thread local and as persistentAccountId in the session.
                    if (sdUserType.equals("Requester")) {
                        Long accountId = null;
                        accountId = MSPFactory.getAccountUtil().getRequesterAccount(userID);
                        if (accountId == null) {
                            out.write("\n\t\t\t\t<script>\n                  document.location.href=\"/jsp/NoAccountError.jsp\";\n\t\t\t\t</script>\n\t\t  ");
                            return;
                        }
                        MSPThreadLocal.get().put("1", "" + accountId);
                        request.getSession().setAttribute("persistentAccountId", "" + accountId);
                        out.write("\n\t\t  <input type='hidden' value='");
                        out.print(accountId);
                        out.write("' id='requesterAccountId'>\n\t  ");
                    }
                    out.write("\n\n\t\t<input type='hidden' id=\"userType\" value=\"");
                    // sdUserType is printed into the attribute exactly as it was read from the
                    // user object.
                    out.print(sdUserType);
                    out.write("\"/>\n\t\t");
                    // For this class the name matches neither listed page, so the condition is
                    // always true here and the persistentAccountId container is always written.
                    String classname = this.getClass().getName();
                    if ((!"org.apache.jsp.setup.DefaultConfig_jsp".equals(classname)
                            || !"notDefconfig".equals(request.getParameter("defModule")))
                            && !"org.apache.jsp.setup.AccountContract_jsp".equals(classname)) {
                        out.write("\n  \t\t\t<div class=\"btn-group\"><div class=\"input-group addon-nofill\">\n\t\t\t\t<div id=\"persistentAccountId\" style=\"headeraccount\" class=\"btn-group bs-noconflict\"> </div>\n\t\t\t</div></div>\n      ");
                    }
                    out.write("\n     ");
                    out.write('\n');
                    out.write('\n');
                    // Inside this branch noheader is not "true", so formName stays HeaderForm.
                    String formName = "HeaderForm";
                    if ("true".equals(request.getParameter("noheader"))) {
                        formName = "NoHeaderForm";
                    }
                    // Account id precedence is parameter, then session, then "0". A request
                    // parameter is also saved to the session: persistentAccountId=12 sets the
                    // session to "12" and selects 12, and later requests without the parameter
                    // keep 12.
                    String __persistent_accountId = request.getParameter("persistentAccountId");
                    Long __userId = ServiceDeskUtil.getInstance().getUserId();
                    if (__persistent_accountId != null) {
                        session.setAttribute("persistentAccountId", __persistent_accountId);
                    } else {
                        __persistent_accountId = (String) session.getAttribute("persistentAccountId");
                    }
                    if (__persistent_accountId == null) {
                        __persistent_accountId = "0";
                    }
                    String MSPClassName = this.getClass().getName();
                    Long samCacheTimestamp = null;
                    // Only technicians get the account selector. The user type comes from
                    // ServiceDeskUtil.getUserType() rather than from the sdUserType read earlier.
                    if ("Technician".equals(ServiceDeskUtil.getInstance().getUserType())) {
                        //This code is for fetching site-account-model json if any
                        samCacheTimestamp = MSPDeskUtil.getInstance().getSiteAccountModelTimestamp();
                        // The page configuration, looked up by this class's name, decides whether
                        // a header account selector is shown and how. When it is not, a disabled
                        // all-accounts placeholder is written and the thread local gets account
                        // "0".
                        if (MSPXMLConfig.displayHeaderAccountForPage(MSPClassName, request)) {
                            Map paramsMap = MSPXMLConfig.getParamsMap(MSPClassName, request);
                            AccountDisplay accountDisplay = MSPXMLConfig.getAccountDisplay(MSPClassName, paramsMap, request);
                            HeaderAccount header = MSPXMLConfig.getHeaderAccount(MSPClassName, paramsMap);
                            String sattribute = MSPSQLGenerator.getSessionAttribute(MSPClassName, paramsMap);
                            // A configured page-specific session attribute overrides the generic
                            // account id with the same precedence: parameter, then session, then
                            // "0". The persistentAccountId value resolved earlier is then
                            // discarded.
                            if (sattribute != null) {
                                __persistent_accountId = request.getParameter(sattribute);
                                if (__persistent_accountId != null) {
                                    session.setAttribute(sattribute, __persistent_accountId);
                                } else {
                                    __persistent_accountId = (String) session.getAttribute(sattribute);
                                }
                                if (__persistent_accountId == null) {
                                    __persistent_accountId = "0";
                                }
                            }
                            // An optional extra JSP configured for the header is included into
                            // this output without flushing the buffer first.
                            String include_JSP = header.getIncludeJSP();
                            if (include_JSP != null) {
                                out.write("\n        ");
                                JspRuntimeLibrary.include(request, response, include_JSP, out, false);
                                out.write("\n    ");
                            }
                            // The resolved account id is stored on the header config, and the tag
                            // below reads it back through getValue.
                            header.setValue(__persistent_accountId);
                            // Each configured key becomes a hidden div whose id is the key and
                            // whose text is the bundle value, for client scripts to look up.
                            String[] i18nKeys = header.geti18nKeys();
                            for (int i = 0; i < i18nKeys.length; i++) {
                                out.write(" <div id=\"");
                                out.print(i18nKeys[i]);
                                out.write("\" class=\"hide\">");
                                out.print(bnd.getString(i18nKeys[i]));
                                out.write("</div> ");
                            }
                            // A disabled header sets the disabled style class on the config
                            // itself. formStyle is renamed to accountFormStyle only in the local
                            // copy used below.
                            if (header.getDisabled()) {
                                header.setStyleClass("accountStyleDisabled");
                            }
                            String styleClass = header.getStyleClass();
                            if ("formStyle".equals(styleClass)) {
                                styleClass = "accountFormStyle";
                            }
                            // With a fixed account to display, a read-only single-option select is
                            // written instead of the tag. The account id is also stored in the
                            // session under the display's attribute name.
                            if (accountDisplay != null) {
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
                                // Styles are normalized: null or the text "null" becomes "" and a
                                // 200px width is appended, so a null style renders as
                                // ;width:200px;. getSize() plus "" is never null, and "-1" means
                                // no size attribute is written.
                                String style = header.getStyle();
                                String Sid = header.getStyleId();
                                String Hsize = header.getSize() + "";
                                System.out.println("style:" + style + " Sid:" + Sid); //No I18N
                                if (style == null || "null".equals(style)) {
                                    style = "";
                                }
                                style = style + ";width:200px;"; //No I18N
                                if (styleClass == null || "null".equals(styleClass)) {
                                    styleClass = "";
                                }
                                if (Sid == null || "null".equals(Sid)) {
                                    Sid = "";
                                }
                                // The editContractDropDown class gets its own wrapper and a select
                                // with the fixed id __persistentAccountId__select.
                                if (styleClass.equals("editContractDropDown")) {
                                    out.write("<div id=\"__persistentAccountId__renderer\"> \n          <select styleClass=\"accountFormStyle\"  id = \"__persistentAccountId__select\"  disabled>\n              <option value=\"");
                                    out.print(accountDisplay.getAccountId());
                                    out.write('"');
                                    out.write('>');
                                    out.print(XSSEncoder.getInstance().encodeHTML(accountDisplay.getAccountName()));
                                    out.write("</option>\n           </select> \n           </div>\n          ");
                                } else {
                                    // Every other class gets the configured style, class and id,
                                    // plus a size attribute unless the size is "-1" or "null".
                                    if (Hsize != null && !"-1".equals(Hsize) && !"null".equals(Hsize)) {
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
                                    // Only the account name is HTML-encoded; the account id is
                                    // printed as a number.
                                    out.print(XSSEncoder.getInstance().encodeHTML(accountDisplay.getAccountName()));
                                    out.write("</option>\n           </select>\n        ");
                                }
                                // The hidden input carries the account id under the name
                                // __persistentAccountId__select, so the value is submitted with
                                // the form.
                                out.write("\n           <input type=\"hidden\" name=\"__persistentAccountId__select\" id=\"__persistentAccountId__select\" value=\"");
                                out.print(accountDisplay.getAccountId() + "");
                                out.write("\" />\n          </form>\n          ");
                            } else {
                                // Without a configured style id, the tag renders under
                                // __persistentAccountId__select, the id the catalog-reload script
                                // below binds its change handler to.
                                String styleID = header.getStyleId();
                                if (styleID == null || "".equals(styleID)) {
                                    styleID = "__persistentAccountId__select";
                                }
                                System.out.println("stylename:" + header.getStyle());
                                out.write("\n        <form name=\"");
                                out.print(formName);
                                out.write("\" id=\"");
                                out.print(formName);
                                out.write("\">\n          ");
                                // Borrows a handler from the pool created in _jspInit; it must go
                                // back through reuse once it has rendered.
                                AccountTag _jspx_th_msp_005fHeaderAccount_005f0 = (AccountTag) _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.get(AccountTag.class);
                                _jspx_th_msp_005fHeaderAccount_005f0.setPageContext(_jspx_page_context);
                                // A null parent marks the tag as top-level on this page.
                                _jspx_th_msp_005fHeaderAccount_005f0.setParent(null);
                                // The tag always gets HeaderForm, which in this branch matches the
                                // enclosing form's name because formName is HeaderForm.
                                _jspx_th_msp_005fHeaderAccount_005f0.setFormName("HeaderForm");
                                // Attributes are copied from the header config. Appending "" turns
                                // a null getter result into the text "null", so a missing validate
                                // function is passed as "null" rather than as null.
                                _jspx_th_msp_005fHeaderAccount_005f0.setUserId(ServiceDeskUtil.getInstance().getUserId() + "");
                                _jspx_th_msp_005fHeaderAccount_005f0.setValue(header.getValue());
                                _jspx_th_msp_005fHeaderAccount_005f0.setStyle(header.getStyle() + "");
                                _jspx_th_msp_005fHeaderAccount_005f0.setStyleClass(styleClass + "");
                                _jspx_th_msp_005fHeaderAccount_005f0.setStyleId(styleID + "");
                                _jspx_th_msp_005fHeaderAccount_005f0.setOnchange(header.getOnchange());
                                _jspx_th_msp_005fHeaderAccount_005f0.setOnclick(header.getOnclick());
                                _jspx_th_msp_005fHeaderAccount_005f0.setShowAllAccounts(header.getShowAllAccounts());
                                _jspx_th_msp_005fHeaderAccount_005f0.setShowSelectAccount(header.getShowSelectAccount());
                                _jspx_th_msp_005fHeaderAccount_005f0.setDisabled(header.getDisabled());
                                _jspx_th_msp_005fHeaderAccount_005f0.setHideAccountTag(header.getHideAccountTag());
                                _jspx_th_msp_005fHeaderAccount_005f0.setSize(header.getSize() + "");
                                _jspx_th_msp_005fHeaderAccount_005f0.setValidateFunction(header.getValidateFunction() + "");
                                _jspx_th_msp_005fHeaderAccount_005f0.setPreSubmitFunction(header.getPreSubmitFunction() + "");
                                _jspx_th_msp_005fHeaderAccount_005f0.setPostAjaxFunction(header.getPostAjaxFunction() + "");
                                _jspx_th_msp_005fHeaderAccount_005f0.setUpdateHiddenField(header.getUpdateHiddenField());
                                _jspx_th_msp_005fHeaderAccount_005f0.setSubmitOnChange(header.getSubmitOnChange());
                                _jspx_th_msp_005fHeaderAccount_005f0.setDependentDefaultSettings(header.getDependentDefaultSettings() + "");
                                _jspx_th_msp_005fHeaderAccount_005f0.setDependentAllSites(header.getDependentAllSites() + "");
                                _jspx_th_msp_005fHeaderAccount_005f0.setDependentElement(header.getDependentElement() + "");
                                _jspx_th_msp_005fHeaderAccount_005f0.setDependentParameters(header.getDependentParameters() + "");
                                _jspx_th_msp_005fHeaderAccount_005f0.setDependentFunctionCall(header.getDependentFunctionCall() + "");
                                _jspx_th_msp_005fHeaderAccount_005f0.setDependentValue(header.getDependentValue(request) + "");
                                _jspx_th_msp_005fHeaderAccount_005f0.setPageFormName(header.getPageFormName());
                                _jspx_th_msp_005fHeaderAccount_005f0.setInternalHelpdesk(header.getInternalHelpdesk());
                                // doStartTag's result is not inspected. The tag takes no body
                                // here, so only doEndTag's return decides whether the rest of the
                                // page is skipped.
                                _jspx_th_msp_005fHeaderAccount_005f0.doStartTag();
                                // 5 is Tag.SKIP_PAGE
                                if (_jspx_th_msp_005fHeaderAccount_005f0.doEndTag() == 5) {
                                    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.reuse(_jspx_th_msp_005fHeaderAccount_005f0);
                                    return;
                                }
                                // Normal path: the handler goes back to the pool and rendering
                                // continues.
                                _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.reuse(_jspx_th_msp_005fHeaderAccount_005f0);
                                out.write('\n');
                                // When Assets and the integration plugin are both enabled, a
                                // script binds a change handler to the account select and defines
                                // setDCCookiesValue. That function schedules submitDCPage after
                                // 1000 ms and loads the cookie page, with the customer id and a
                                // random number, into the dcCookies frame.
                                if (ServiceDeskUtil.getInstance().isModuleEnabled("Assets")
                                        && DCPluginUtil.getInstance().isDCSeverAndPluginEnabled()) {
                                    request.getSession().getId();
                                    String baseURL = ApplicationsUtil.getInstance().getBaseProductURL("DesktopCentral");
                                    // The base URL from the applications helper gets the
                                    // cookie-page path and a trailing '?', to which the client
                                    // appends cid and currentTime.
                                    String servletUrl = baseURL + "/jsp/admin/createCookies.jsp?";
                                    out.write("\n\n          <script>\n              jQuery(\"#__persistentAccountId__select\").on(\"change\",handleFiles);\n        \n            function setDCCookiesValue(dccustomerid)\n            {\n              setTimeout('submitDCPage()', 1000); // No I18N\n              var url = \"");
                                    out.print(servletUrl);
                                    out.write("cid=\"+dccustomerid+\"&currentTime=\"+Math.random();   // No I18N\n              loadintodcIframe(\"dcCookies\" , url )// No I18N\n            }\n          </script>\n          <div id=\"sdp.dc.accountcombo.account_not_available_in_dc\" class=\"hide\">");
                                    out.print(bnd.getString("sdp.dc.accountcombo.account_not_available_in_dc"));
                                    out.write("</div>\n     ");
                                }
                                out.write("\n     </form>\n");
                                // After the selector is written, the account id, class name,
                                // parameters and user id go into the thread local for the rest of
                                // this request.
                                AccountUtil.getInstance().setDetailsInThreadLocal(request, __persistent_accountId, MSPClassName, paramsMap, __userId);
                            }
                            mspHeaderAcc = header;
                        } else {
                            // Placeholder form holding a disabled all-accounts select. The script
                            // written with it detaches the form and appends it to the
                            // persistentAccountId container. Java splices formName into that
                            // script, so formName must stay a plain identifier.
                            out.write("\n<form name=\"");
                            out.print(formName);
                            out.write("\" id=\"");
                            out.print(formName);
                            out.write("\"  style=\"headeraccount\" >\n\t<span id=\"popoverdiv\" data-toggle=\"popover\" class=\"pos-abs\" style=\"width:120px; height:25px;\"></span>\n    <select id=\"dummyChild\" class=\"accountStyleDisabled\" disabled=\"disabled\"><option>");
                            out.print(bnd.getString("sdp.msp.common.allAccounts"));
                            out.write("</option></select>\n</form>\n<script>\n\tvar selectTag = document.getElementById(\"" + formName + "\").parentNode.removeChild(document.getElementById(\"" + formName + "\"));\n\tdocument.getElementById(\"persistentAccountId\").appendChild(selectTag);\n</script>\n");
                            Map paramsMap = MSPXMLConfig.getParamsMap(MSPClassName, request);
                            AccountUtil.getInstance().setDetailsInThreadLocal(request, "0", MSPClassName, paramsMap, __userId);
                        }
                    } else if (request.isUserInRole("SDAccountManager")) {
                        Long accId = AccountUtil.getInstance().getRequesterAccount(__userId);
                        out.write("\n  <input type=\"hidden\" id=\"__persistentAccountId__select\" name=\"persistentAccountId\" value=\"");
                        out.print(accId);
                        out.write("\"/>\n");
                        AccountUtil.getInstance().setDetailsInThreadLocal(request, accId.toString(), MSPClassName, null, __userId);
                    }
                    // samCacheTimestamp is set only on the technician path, so only technicians
                    // load samJSON.js.
                    if (samCacheTimestamp != null) {
                        out.write("\n<script type=\"text/javascript\" src=\"/scripts/samJSON.js?");
                        out.print(samCacheTimestamp);
                        out.write("\"></script>\n");
                    }
                    out.write('\n');
                    // When the account changes, the client reloads either the merged catalog or
                    // both the incident and service catalogs. The choice comes from the
                    // server-side merged flag printed into the script, and reloads happen only for
                    // users with the CreateRequests role.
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
                    // The default template name is written as the fixed text "Default Request".
                    out.print("Default Request");
                    out.write("\";\nvar isDefaultTemplateInServiceCategory= ");
                    out.print(ServiceCatalogUtil.getInstance().isDefaultTemplateAssocToSCategory());
                    out.write("\n\n//jQuery('#__persistentAccountId__select').select2();\njQuery(\"#__persistentAccountId__select\").on(\"change\", function() {\n\t\t__persistentAccountId__change__event();\n\t\tif(createRequests){\n\t\t\tif(");
                    out.print(isIncidentandServiceMerged1);
                    out.write("){\n\t\t\t\tloadMergedCatalog();\n\t\t\t}else{\n\t\t\t\tloadIncidentCatalog();\n\t\t\t\tloadServiceCatalog();\n\t\t\t}\n\t\t}\n    });\n\t\t\n</Script>\n <iframe id='dcCookies' scrolling=\"auto\" width=\"0\" height=\"0\" frameborder=\"0\" marginheight=\"0\" style=\"padding:0px;align:top;\" marginwidth=\"0\"  >\n </iframe>");
                    out.write('\n');
                    // Second header template, for the show-menu area: integration links, external
                    // links, the global search box, recent items, notifications and sticky notes,
                    // all evaluated on the client.
                    out.write("\n        </div>\n        <script id=\"sdp-header1\" type=\"text/x-handlebars-template\">\n\n    <div id=\"subheader-show-menu\" class=\"btn-group bs-noconflict show-menu\">\n      <!--ADMP-->\n      {{#if (compare external_links.is_enabled '&&' external_links.items.length)}}\n        {{#if admp_menu.isenabled}}\n          {{#if admp_menu.isintegrated}}\n            <div class=\"btn-group toggle-tab bs-noconflict\">\n              <div class=\"dd\">\n                <a class=\"btn btn-link btn-xs\" href=\"{{admp_menu.data_url}}\" target=\"_blank\">{{i18n \"common.admp\"}}</a><!-- NO I18N -->\n              </div>\n            </div>\n          {{else}}\n            <div class=\"btn-group toggle-tab bs-noconflict\">\n              <div class=\"dd\">\n                <a class=\"btn btn-link btn-xs\" href=\"javascript:void(0);\" onClick=\"showHelpLayer('admp')\">{{i18n \"common.admp\"}}</a><!-- NO I18N -->\n              </div>\n            </div>\n          {{/if}}\n        {{/if}}\n      {{/if}}\n    \n    {{#if (compare user_details.USERTYPE \"Technician\")}}  ");
                    out.write("\n        {{#if ad_self_service_menu.isenabled}}\n        <!-- ADSSP -->\n          {{#if ad_self_service_menu.isintegrated}}\n            <div class=\"btn-group toggle-tab bs-noconflict\">  \n              <div class=\"dd bs-noconflict\">\n                <a class=\"btn btn-link btn-xs\" href=\"{{ad_self_service_menu.data_url}}\" target=\"_blank\">{{i18n \"common.adselfservice\"}}</a>");
                    out.write("\n              </div>\n            </div>\n          {{else}}\n            <div class=\"btn-group toggle-tab bs-noconflict\">\n              <div class=\"dd bs-noconflict\">\n                <a class=\"btn btn-link btn-xs\" href=\"javascript:void(0);\" onClick=\"showHelpLayer('adssp');\">{{i18n \"common.adselfservice\"}}</a>");
                    out.write("\n              </div>\n            </div>\n          {{/if}}\n        {{/if}}\n    {{/if}}\n\n    <!-- ZCA Dropdown Menu Begins -->\n    {{#if external_links.is_enabled}}\n        {{#if external_links.show_marketing_page}}\n            <div class=\"btn-group toggle-tab bs-noconflict\">\n              <div class=\"dd bs-noconflict\">\n                  <a class=\"btn btn-link btn-xs\" href=\"javascript:void(0);\" onClick=\"showHelpLayer('zc');\">{{external_links.display_name}}</a>\n              </div>\n            </div>\n        {{else}}\n          {{#unless external_links.items.length}}\n            <div class=\"btn-group toggle-tab bs-noconflict\">\n              <div class=\"dd bs-noconflict\">\n                  <a class=\"btn btn-link btn-xs\" href=\"javascript:void(0);\">{{external_links.display_name}}</a>\n              </div>\n              </div>\n          {{/unless}}\n        {{/if}}\n    {{/if}}\n\n    <!-- ZCA Dropdown Menu Ends -->\n\t\n\t\n    <!-- Global search box begins -->\n    {{#if search_items.items.length}}\n     \n      <div class=\"btn-group bs-noconflict dd-globalsearch\" id=\"subheader-search\">\n");
                    out.write("        <span class=\"input-group-addon btn dropdown-toggle\" data-toggle=\"dropdown\" role=\"button\" id=\"dd-globalsearch\">\n         <span class=\"sdp-glyph sdp-glyph-search\"></span>&nbsp;<span class=\"caret\"></span>\n        </span>\n        <ul class=\"dropdown-menu global-search-menu mt1\" role=\"menu\" aria-labelledby=\"dd-globalsearch\" id=\"globalSearchItems\">\n      {{#each search_items.items}}\n              <li name=\"{{i18n i18n_key}}\"  ");
                    // A search entry with sub-items is marked selected when its id equals
                    // current_tab or when the tab is home, dashboard, reports or cmdb. Plain
                    // entries are selected on an id match, or when the tab is home and the entry
                    // is requests.
                    out.write("\n              {{#if items}}\n                    {{#if (compare (compare (compare id ../current_tab) '||' (compare (compare (compare ../current_tab 'home') '||' (compare ../current_tab 'dashboard')) '||' (compare ../current_tab 'reports'))) '||' (compare ../current_tab 'cmdb')) }}\n                          class=\"dropdown-submenu selected\"");
                    out.write("\n                    {{else}}\n                          class=\"dropdown-submenu\"");
                    out.write("\n                    {{/if}}\n              {{else}}\n                    {{#if (compare (compare id ../current_tab) '||' (compare (compare ../current_tab 'home') '&&' (compare id 'requests'))) }}\n                          class=\"selected\"");
                    out.write("\n                    {{/if}}\n              {{/if}}\n              ><a href=\"javascript:void(0);\" onClick=\"selectedSearchItem('{{i18n i18n_key}}','{{id}}');return false;\"><span></span>{{i18n i18n_key}}</a>");
                    out.write("\n                {{#if items}}\n                    <ul class=\"dropdown-menu\">\n                        {{#each items}}\n                            <li name=\"{{i18n i18n_key}}\" data-skey=\"{{data_skey}}\"  data-i18=\"{{i18n_key}}\" \n\t\t\t\t\t\t\t\t{{#if (compare (compare data_skey ../configuration) '&&' (compare (compare (compare (compare (compare ../../current_tab 'requests') '||' (compare ../../current_tab 'reports')) '||' (compare ../../current_tab 'dashboard'))  '||' (compare ../../current_tab 'home')) '||' (compare ../../current_tab 'cmdb')))}}\n                     class=\"selected\" ");
                    out.write("\n\t\t\t\t\t\t\t\t{{/if}}\n\t\t\t\t\t\t\t><a href=\"javascript:void(0);\"><span></span>{{i18n i18n_key}}</a></li>");
                    out.write("\n                        {{/each}}\n                        <li class=\"advsearch\" id=\"global_advsearch\"><span></span><a href=\"/WOAdvancedSearch.do?parentView=advancedsearch\"><span></span>{{i18n \"common.advance.search\"}}</a></li>");
                    // The search form posts to /SearchN.do after validateGlobalSearch. The
                    // placeholder becomes a request-id prompt when the first item's configuration
                    // is requestid and the tab is one of the listed ones.
                    out.write(" \n                    </ul>\n                {{/if}}\n              </li>\n            {{/each}}\n        </ul>\n        <form name=\"SearchNForm\" method=\"post\" action=\"/SearchN.do\" onsubmit=\"return validateGlobalSearch(this);\">\n        <input name=\"searchText\"  type=\"text\" class=\"form-control\" value=\"{{search_text}}\" \n\t\t\t{{#if (compare (compare search_items.items.0.configuration 'requestid') '&&' (compare (compare (compare (compare (compare (compare current_tab 'requests') '||' (compare current_tab 'reports')) '||' (compare current_tab 'dashboard'))  '||' (compare current_tab 'home'))) '||' (compare current_tab 'cmdb')))}}\n        placeholder=\"{{i18n \"sdp.requests.common.requestid\"}} {{i18n \"common.search.title\"}}...\" style=\"height: 24px;width: 180px\">");
                    out.write("\n\t\t\t{{else}}\n            placeholder=\"{{i18n \"common.search\"}}...\" style=\"height: 24px;width: 180px\">");
                    out.write("\n\t\t\t{{/if}}\n\t\t<input name=\"subModSelText\" type=\"hidden\"/>\n        <input name=\"selectName\" type=\"hidden\" value=\"{{i18n current_search}}\"/>");
                    // An empty current_search makes the selection fields default to Requests;
                    // otherwise they carry the localized current_search.
                    out.write("\n        <input name=\"selectName\" type=\"hidden\" \n     {{#if (compare current_search '')}}\n      value=\"Requests\"/>");
                    out.write("\n    {{else}}\n      value=\"{{i18n current_search}}\"/>");
                    out.write("\n    {{/if}}\n    <input name=\"selectedName\" type=\"hidden\" \n    {{#if (compare current_search '')}}\n      value=\"Requests\"/>");
                    out.write("\n    {{else}}\n      value=\"{{i18n current_search}}\"/>");
                    out.write("\n    {{/if}}\n        <input name=\"submitbutton\" value=\"GO\" type=\"hidden\"/>\n        </form>\n      </div>\n     \n    {{/if}}\n    <!-- Global search box ends -->\n    \n    <!-- Recent Items Menu begins -->\n    {{#if is_recent_items_enabled}}\n    <div class=\"btn-group ri-menu-cnt bs-noconflict\" id=\"subheader-recent-items\">\n      <button type=\"button\" class=\"btn btn-link dropdown-toggle\" data-toggle=\"dropdown\" id=\"ri-menu\" title=\"{{i18n 'common.recentitems'}}\" rel=\"uitooltip\"  onClick=\"getRecentItems();\"><span class=\"header-sprite icon-lg header-ri-icon\"></span></button>\n      <ul class=\"dropdown-menu\" aria-labelledby=\"ri-menu\" id=\"recentitems\">\n      </ul>\n    </div>\n    {{/if}}\n     <!-- Recent Items Menu ends -->\n    \n    <!-- Notification begins -->\n    {{#if dynamic_notification_menu.isenabled}}\n        <div class=\"btn-group notifymenu bs-noconflict\" id=\"noti-alert\">\n          <button data-toggle=\"dropdown\" class=\"btn btn-link dropdown-toggle\" type=\"button\" rel=\"uitooltip\" title={{i18n \"common.notifications\"}} onClick=\"initializeTechSpacevar();getDynamicNotifications();\">\n");
                    out.write("            <span class=\"header-sprite icon-lg header-noti-icon\"></span>\n            <span class=\"badge badge-count btn-danger\" id=\"notifCount\"></span>\n          </button>\n        \n          <ul class=\"dropdown-menu\" id=\"notification-wrapper\" style=\"display:none;height:auto;overflow-y:hidden;width:auto;padding:auto;padding:5px 0;margin:2px 0 0;\">\n            <li style=\"text-align:center;\">{{i18n \"sdp.notification.emptymsg\"}}</li>");
                    out.write("\n          </ul>\n          <div class=\"dropdown-menu\" id=\"notifList\" style=\"display:none;\">\n            <div class=\"dropdown-header2\">\n                <span class=\"sdp-glyph sdp-glyph-close icon-xs pull-right\" onClick=\"jQuery('#notifList').hide();\"></span>\n                    {{i18n \"common.notifications\"}}");
                    out.write("\n            </div>\n            <ul id=\"notificationViewDet\">\n            </ul>\n          </div>\n        </div>\n      {{/if}}\n      <!-- Notification ends -->\n      <!-- Sticky Notes-->\n      {{#if (compare user_details.USERTYPE \"Technician\")}}");
                    out.write('\n');
                    out.write('\t');
                    // The sticky-notes markup is written by Java only when the static scribble-pad
                    // flag is on. The technician check around it is left to the client template.
                    if (ServiceDeskUtil.IS_SCRIBBLEPAD_ENABLED) {
                        out.write("\n      <div class=\"vmiddle disp-ib bs-noconflict\" id=\"sticky-notes\">\n        <span class=\"cspr scriblepad icon-lg mr4 vmiddle cursor-pointer\"  rel=\"uitooltip\" title=\"{{i18n \"notes.title\"}}\" id=\"sticky_id\" onclick=\"$sticky_notes.load()\"></span>\n          <div id=\"sticky_dialog\" title=\"{{i18n \"notes.title\"}}\">\n              <div id=\"sticky_content\"></div>\n          </div>\n      </div>\n\t");
                    }
                    out.write("\n      {{/if}}\n      <!-- Sticky Notes -->\n    </div>\n    <div id=\"subheader-group-menu\" class=\"btn-group bs-noconflict group-menu headerbtn-hide\">\n      <div class=\"btn-group bs-noconflict headerbtn-hide\">\n        <!-- Request Catalog Menu begins -->\n        <button type=\"button\" class=\"btn btn-sm btn-default dropdown-toggle pb1\"  data-toggle=\"dropdown\" id=\"ri-menu\" rel=\"uitooltip\" title=\"{{i18n \"common.more.items\"}}\">\n          <span class=\"header-group-sprite header-more-icon\"></span>\n        </button>\n          <ul id=\"subheader-more-tabs\" class=\"dropdown-menu dd-request\" role=\"menu\" aria-labelledby=\"dd-request\">\n          </ul>\n      </div>\n      <div class=\"btn-group bs-noconflict\" id=\"dd-searchbox\">\n        <button type=\"button\" class=\"btn btn-sm btn-default dropdown-toggle pb1\" data-toggle=\"dropdown\" id=\"ri-menu\" rel=\"uitooltip\" title=\"{{i18n \"common.search.title\"}}\">\n        <span class=\"header-group-sprite header-search-icon\"></span>\n        </button>\n        <div class=\"dd-searchanim\">\n          <div id=\"search-container\" class=\"input-group bs-noconflict dd-globalsearch full-width\">\n");
                    out.write("            \n          </div>\n        </div>\n      </div>\n    </div>\n    {{#if product_overview.isenabled}}\n        <!-- Product Overview-->\n        <div class=\"btn-group\">\n          <div class=\"dd bs-noconflict vmiddle overview-btn\">\n          \t{{#unless is_msp}}\n            <div class=\"btn btn-link btn-xs merge-box\" onClick=\"window.location.href='/Overview.do';\">\n              <span class=\"sdp-glyph sdp-glyph-overview\"></span>{{i18n \"common.overview\"}}");
                    out.write("\n            </div>\n            {{/unless}}\n            <a target=\"\" class=\"btn btn-link btn-xs event-btn dropdown-toggle merge-box pos-rel\" rel=\"uitooltip\" id=\"eventNotificationLink\" title=\"{{i18n \"common.event.systemUpdates\"}}\"><i class=\"sdp-glyph sdp-glyph-rocket-fill\" aria-hidden=\"true\"></i></a>\n          </div>\n        </div>\n    {{/if}} \n    \n\t{{#if is_getting_started}}\n\t<div class=\"btn-group dd bs-noconflict\"> \n\t\t<button type=\"button\" class=\"btn btn-link btn-xs\" onClick=\"window.location.href='/GettingStarted.do';\">{{i18n \"common.gettingstarted\"}}</button>\n    </div>\n\t{{/if}}\n  </div>\n<input type=\"hidden\" name=\"tabName\" value=\"{{current_tab}}\">\n<div id=\"agentUpgradeHelp\" style=\"display:none\">\n    <div class=\"wrapscroller\">\n      {{i18n \"common.agentupgrade.content1\"}}<br><br> ");
                    out.write("\n      {{i18n \"common.agentupgrade.content2\"}}&nbsp;<br><br> ");
                    out.write("\n      {{i18n \"common.agentupgrade.content3\"}}&nbsp; ");
                    // The template closes here. The alert holder and the broadcast dialog
                    // container are plain markup that client code shows or fills.
                    out.write("\n    </div>\n</div>\n\n</script>\n<!-- .top-subheader ends -->\n\n<!--For showing operational status message-->\n<div style=\"display:none\" class=\"alert-holder top-middle\" id=\"alert-holder\"></div>\n<div id=\"alert-container\" style=\"display:none\">\n              <table id=\"operationstatus-table\" cellspacing=\"3\" cellpadding=\"2\" border=\"0\" align=\"center\" class=\"\">\n    <tbody><tr>\n      <td><img vspace=\"0\" hspace=\"4\" class=\"\" id=\"statusimg\" src=\"/images/spacer.gif\"></td>\n      <td nowrap=\"nowrap\" id=\"infobboxmsg\" class=\"infobxmsg\"></td>\n      <td width=\"0\" valign=\"top\" class=\"alignRight\"><a title=\"hide\" class=\"fontBlack\" href=\"javascript:void(0);\" onClick=\"jQuery('#alert-holder').hide();return false;\">\n        <img border=\"0\" src=\"/images/info-closebtn.gif\"></a>\n      </td>\n    </tr></tbody>\n  </table>\n</div>\n\n<!-- the following div is important for the show broadcast message pop up -->\n<div class=\"req-notification\" id=\"showBroadcastDialog\">\n</div>\n\n<!-- HEADER SECTION ENDS -->\n<script id=\"recent-items\" type=\"text/x-handlebars-template\">\n");
                    out.write("    {{#if items}}\n      {{#each items}}\n          <li title=\"{{title}}\" rel=\"uitooltip\">\n              <a href=\"/{{url}}\">\n                  {{#if is_class}}\n                      <span class=\"icon-sm {{class}}\"></span>");
                    out.write("\n                  {{else}}\n                      <img src={{image}} class=\"icon-sm\">\n                  {{/if}}\n              {{text}}</a>\n          </li>\n      {{/each}}\n    {{else}}\n      <li style=\"text-align:center;\">{{i18n \"common.recentitems.noitems\"}}</li>");
                    // Quick-create template: hidden requester fields, an account select for MSP
                    // data, a site field pre-filled from quick_site_id and quick_site_name, and
                    // title and description fields posted to /WorkOrder.do.
                    out.write("\n    {{/if}}\n</script>\n<script id=\"quick-create-request\" type=\"text/x-handlebars-template\">\n<form name=\"QuickCreateForm\" action=\"/WorkOrder.do\" method=\"post\" role=\"form\">\n    <input type=\"hidden\" name=\"qc_reqID\" value=\"{{data.user_id}}\" id=\"qc_requesterID\"/>\n    <input type=\"hidden\" name=\"qc_workstationID\" />\n    <input type=\"hidden\" name=\"qc_contactNumber\" />\n    <input type=\"hidden\" name=\"qc_location\" />\n    <input type=\"hidden\" name=\"qc_jobTitle\" id=\"qc_jobTitle\"/>\n    <div class=\"dropdown-header2\"><button class=\"close sdp-glyph sdp-glyph-close btn-sm pull-right\" type=\"button\" onClick=\"hideQuickCreateMenu();\"></button>\n            {{i18n 'common.quickcreate'}}");
                    out.write("\n    </div>\n    <div class=\"cnt\">\n    <div class=\"form-group\">\n        <label><span class=\"mandatory\">*</span>{{i18n 'common.requester_name'}}</label>");
                    out.write("\n        <div class=\"input-group\">\n         <input type=\"text\" name=\"qc_reqName\" id=\"qc_reqSearch\"  class=\"form-control\" tabindex=\"-1\"/>\n         <span class=\"input-group-addon cursor-pointer\" onClick=\"NewWindow('SearchRequester.do?fromModule=QuickReq&woReqName=document.QuickCreateForm.qc_reqName&reqMobile=document.QuickCreateForm.qc_contactNumber&reqWS=document.QuickCreateForm.qc_workstationID&reqDept=document.QuickCreateForm.qc_location&woReqID=document.QuickCreateForm.qc_reqID&startsWith='+encodeURIComponent(document.QuickCreateForm.qc_reqName.value),'selectuser','700','500','yes','center')\" title=\"{{i18n 'common.requester_list'}}\"  rel=\"uitooltip\">\n            <span class=\"sdp-glyph sdp-glyph-user\"></span>\n          </span>\n        </div>\n    </div>\n\t{{#if data.is_MSP}}\n\t\t<div>\n\t\t\t<div class=\"form-group\">\n\t\t\t<label><span class=\"mandatory\">*</span>Account</label>");
                    out.write("\n\t\t\t<select class=\"form-control\" name=\"qc_accId\" id=\"qc_accId\" onchange=\"refreshSiteBox()\">\n\t\t\t\t<option value=\"-1\">{{data.selAccMsg}}</option>\n                {{#each data.acclist}}\n                      <option value=\"{{id}}\" title=\"{{name}}\">{{name}}</option>\n                {{/each}}\n            </select>\n\t\t\t</div>\n\t\t</div>\n\t{{/if}} \n    {{#if data.is_site_enabled}}\n    <div class=\"form-group\">\n        <label>{{i18n 'common.site'}}</label>");
                    out.write("\n        <div class=\"input-group1 full-width\">\n          <input type=\"hidden\" value=\"{{data.quick_site_id}}\" name=\"qc_siteID\" id=\"qc_siteID\" />\n          <input type=\"text\" value=\"{{data.quick_site_name}}\" id=\"qc_siteID_siteSearch\" class=\"form-control\"  name=\"qc_siteID_siteSearch\">\n        </div>\n    </div>\n    {{/if}}\n    <div class=\"form-group\">\n        <label><span class=\"mandatory\">*</span>{{i18n 'common.request_title'}}</label>");
                    out.write("\n        <input class=\"form-control\" name=\"qc_title\" type=\"text\">\n    </div>\n\n    <div class=\"form-group\">\n      <label>{{i18n 'common.description'}}</label>");
                    out.write("\n      <textarea class=\"form-control\" name=\"qc_description\" rows=\"3\" style=\"height:auto;\"></textarea>\n    </div>\n    <div class=\"form-group mb0\">\n      <div class=\"text-right\"><a class=\"text-link\" href=\"javascript:void(0)\" onClick=\"addMoreReqDetails();return false;\">{{i18n \"common.addmore_details\"}}</a></div>");
                    out.write("\n    </div>\n        \n    </div>\n    <div class=\"form-footer\">\n        <input type=\"hidden\" name=\"qc_quickReq\" value=\"quickReq\" id=\"qc_quickReq\">\n        <button type=\"button\" class=\"btn btn-primary\" onClick=\"return validatequickcreateform(this.form);\" value=\"{{i18n 'common.save'}}\">{{i18n 'common.save'}}</button>");
                    out.write("\n    </div>\n</form>\n{{#if data.is_MSP}}\n\t<span id=\"siteText\"><label><span class=\"mandatory\">*</span>{{i18n 'common.site'}}</label></span>");
                    // For MSP data, the requester search window also receives the account chosen
                    // in the quick-create form, both as persistentAccountId and as WF_ACCOUNTID.
                    out.write("\n\t<span id=\"mspSpan\"><span class=\"input-group-addon cursor-pointer\" onClick=\"javascript:NewWindow('SearchRequester.do?fromModule=QuickReq&woReqName=document.QuickCreateForm.qc_reqName&reqMobile=document.QuickCreateForm.qc_contactNumber&reqWS=document.QuickCreateForm.qc_workstationID&reqDept=document.QuickCreateForm.qc_location&woReqID=document.QuickCreateForm.qc_reqID&startsWith='+encodeURIComponent(document.QuickCreateForm.qc_reqName.value)+'&persistentAccountId='+getQuickCreateAccountId()+'&WF_ACCOUNTID='+encodeURIComponent(getQuickCreateAccountId()),'selectuser','700','500','yes','center')\" title=\"{{i18n 'common.requester_list'}}\"  rel=\"uitooltip\">\n            <span class=\"sdp-glyph sdp-glyph-user\"></span></span></span>\n{{/if}}\t\t\t\n</script>\n<script id=\"notification-template\" type=\"text/x-handlebars-template\">\n{{#each items}}\n<li>\n    {{#if (compare notifyType \"account-locked\")}}");
                    out.write("\n      <a onclick={{notifyUrl}}>\n  {{else if (compare notifyType \"broadcast_message\")}}");
                    out.write("\n      <a href=\"javascript:void(0)\" onclick={{notifyUrl}}>\n    {{else}}\n  <a href={{notifyUrl}} onClick={{newTab}}>\n    {{/if}}\n      <span class=\"icon-lg sdp-glyph sdp-glyph-{{icon}}\"></span> \n      <div class=\"noti-comment-by\">\n        <div class={{readstyle}}>{{message}}</div> ");
                    out.write("\n        <div class=\"text-muted\">{{i18n \"common.on\"}} {{time}}</div>");
                    // Notification, header and chat scripts load last, so the templates above
                    // already exist in the document when they run.
                    out.write("\n      </div>\n    </a>\n</li>\n{{/each}}\n</script>\n<script type=\"text/javascript\" src=\"/scripts/notifications.js?build=");
                    out.print(buildNum);
                    out.write("\"></script>    <!-- NO OUTPUTENCODING -->\n<script type=\"text/javascript\" src=\"/scripts/header.js?build=");
                    out.print(buildNum);
                    out.write("\"></script>     <!-- NO OUTPUTENCODING -->\n<script type=\"text/javascript\" src=\"/scripts/initialize-sdpchat.js?build=");
                    out.print(buildNum);
                    out.write("\"></script> <!-- NO OUTPUTENCODING -->\n");
                } else {
                    if (ServiceDeskUtil.getInstance().isMSPLicense()) {
                        // Empties the persistentAccountId container before the selector markup
                        // below is written.
                        out.write("\n      <script>\n        document.getElementById(\"persistentAccountId\").innerHTML=''; //NO I18N\n      </script>\n\n      <div id=\"mspHeaderInclnoheader\" style=\"display:none\">\n        ");
                        out.write('\n');
                        // Requester handling is the same as with the header: without an account
                        // the browser goes to the no-account page and rendering stops; otherwise
                        // the account goes into the thread local and the session.
                        if (sdUserType.equals("Requester")) {
                            Long accountId = null;
                            accountId = MSPFactory.getAccountUtil().getRequesterAccount(userID);
                            if (accountId == null) {
                                out.write("\n\t\t\t\t<script>\n                  document.location.href=\"/jsp/NoAccountError.jsp\";\n\t\t\t\t</script>\n\t\t  ");
                                return;
                            }
                            MSPThreadLocal.get().put("1", "" + accountId);
                            request.getSession().setAttribute("persistentAccountId", "" + accountId);
                            out.write("\n\t\t  <input type='hidden' value='");
                            out.print(accountId);
                            out.write("' id='requesterAccountId'>\n\t  ");
                        }
                        out.write("\n\n\t\t<input type='hidden' id=\"userType\" value=\"");
                        out.print(sdUserType);
                        out.write("\"/>\n\t\t");
                        // This class name matches neither listed page here either, so the
                        // container is written.
                        String classname = this.getClass().getName();
                        if ((!"org.apache.jsp.setup.DefaultConfig_jsp".equals(classname)
                                || !"notDefconfig".equals(request.getParameter("defModule")))
                                && !"org.apache.jsp.setup.AccountContract_jsp".equals(classname)) {
                            out.write("\n  \t\t\t<div class=\"btn-group\"><div class=\"input-group addon-nofill\">\n\t\t\t\t<div id=\"persistentAccountId\" style=\"headeraccount\" class=\"btn-group bs-noconflict\"> </div>\n\t\t\t</div></div>\n      ");
                        }
                        out.write("\n     ");
                        out.write('\n');
                        out.write('\n');
                        // Here noheader is "true", so formName becomes NoHeaderForm; for
                        // non-requesters the closing script later renames the form to HeaderForm.
                        String formName = "HeaderForm";
                        if ("true".equals(request.getParameter("noheader"))) {
                            formName = "NoHeaderForm";
                        }
                        // Precedence is again parameter, then session, then "0", and a parameter
                        // value is saved to the session.
                        String __persistent_accountId = request.getParameter("persistentAccountId");
                        Long __userId = ServiceDeskUtil.getInstance().getUserId();
                        if (__persistent_accountId != null) {
                            session.setAttribute("persistentAccountId", __persistent_accountId);
                        } else {
                            __persistent_accountId = (String) session.getAttribute("persistentAccountId");
                        }
                        if (__persistent_accountId == null) {
                            __persistent_accountId = "0";
                        }
                        String MSPClassName = this.getClass().getName();
                        Long samCacheTimestamp = null;
                        // Only technicians reach the selector; account managers get the
                        // hidden-input path further down.
                        if ("Technician".equals(ServiceDeskUtil.getInstance().getUserType())) {
                            //This code is for fetching site-account-model json if any
                            samCacheTimestamp = MSPDeskUtil.getInstance().getSiteAccountModelTimestamp();
                            // The page configuration chooses between the real selector and the
                            // disabled all-accounts placeholder, as it does on the header path.
                            if (MSPXMLConfig.displayHeaderAccountForPage(MSPClassName, request)) {
                                Map paramsMap = MSPXMLConfig.getParamsMap(MSPClassName, request);
                                AccountDisplay accountDisplay = MSPXMLConfig.getAccountDisplay(MSPClassName, paramsMap, request);
                                HeaderAccount header = MSPXMLConfig.getHeaderAccount(MSPClassName, paramsMap);
                                // A configured session attribute again overrides the account id,
                                // with parameter, session, "0" precedence.
                                String sattribute = MSPSQLGenerator.getSessionAttribute(MSPClassName, paramsMap);
                                if (sattribute != null) {
                                    __persistent_accountId = request.getParameter(sattribute);
                                    if (__persistent_accountId != null) {
                                        session.setAttribute(sattribute, __persistent_accountId);
                                    } else {
                                        __persistent_accountId = (String) session.getAttribute(sattribute);
                                    }
                                    if (__persistent_accountId == null) {
                                        __persistent_accountId = "0";
                                    }
                                }
                                // The optional included JSP is written into the hidden container
                                // along with the selector.
                                String include_JSP = header.getIncludeJSP();
                                if (include_JSP != null) {
                                    out.write("\n        ");
                                    JspRuntimeLibrary.include(request, response, include_JSP, out, false);
                                    out.write("\n    ");
                                }
                                // The resolved id becomes the value the tag reads back below.
                                header.setValue(__persistent_accountId);
                                String[] i18nKeys = header.geti18nKeys();
                                for (int i = 0; i < i18nKeys.length; i++) {
                                    out.write(" <div id=\"");
                                    out.print(i18nKeys[i]);
                                    out.write("\" class=\"hide\">");
                                    out.print(bnd.getString(i18nKeys[i]));
                                    out.write("</div> ");
                                }
                                // Disabled configs switch to the disabled style class before the
                                // class is read into the local copy.
                                if (header.getDisabled()) {
                                    header.setStyleClass("accountStyleDisabled");
                                }
                                String styleClass = header.getStyleClass();
                                if ("formStyle".equals(styleClass)) {
                                    styleClass = "accountFormStyle";
                                }
                                // Fixed-account case: a read-only select and a session attribute,
                                // with no tag.
                                if (accountDisplay != null) {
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
                                    // Same normalization as above: a style of "color:red" gives
                                    // color:red;width:200px; and a missing style id becomes "".
                                    String style = header.getStyle();
                                    String Sid = header.getStyleId();
                                    String Hsize = header.getSize() + "";
                                    System.out.println("style:" + style + " Sid:" + Sid); //No I18N
                                    if (style == null || "null".equals(style)) {
                                        style = "";
                                    }
                                    style = style + ";width:200px;"; //No I18N
                                    if (styleClass == null || "null".equals(styleClass)) {
                                        styleClass = "";
                                    }
                                    if (Sid == null || "null".equals(Sid)) {
                                        Sid = "";
                                    }
                                    // The editContractDropDown renderer uses the fixed select id,
                                    // whatever style id is configured.
                                    if (styleClass.equals("editContractDropDown")) {
                                        out.write("<div id=\"__persistentAccountId__renderer\"> \n          <select styleClass=\"accountFormStyle\"  id = \"__persistentAccountId__select\"  disabled>\n              <option value=\"");
                                        out.print(accountDisplay.getAccountId());
                                        out.write('"');
                                        out.write('>');
                                        out.print(XSSEncoder.getInstance().encodeHTML(accountDisplay.getAccountName()));
                                        out.write("</option>\n           </select> \n           </div>\n          ");
                                    } else {
                                        // A size attribute is written only for sizes other than
                                        // "-1" and "null".
                                        if (Hsize != null && !"-1".equals(Hsize) && !"null".equals(Hsize)) {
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
                                    // The hidden input keeps the account id submittable even
                                    // though the select is disabled, since disabled controls are
                                    // not submitted.
                                    out.write("\n           <input type=\"hidden\" name=\"__persistentAccountId__select\" id=\"__persistentAccountId__select\" value=\"");
                                    out.print(accountDisplay.getAccountId() + "");
                                    out.write("\" />\n          </form>\n          ");
                                } else {
                                    // Default style id for the tag when none is configured,
                                    // matching the id the catalog script binds to.
                                    String styleID = header.getStyleId();
                                    if (styleID == null || "".equals(styleID)) {
                                        styleID = "__persistentAccountId__select";
                                    }
                                    System.out.println("stylename:" + header.getStyle());
                                    out.write("\n        <form name=\"");
                                    out.print(formName);
                                    out.write("\" id=\"");
                                    out.print(formName);
                                    out.write("\">\n          ");
                                    // Borrowed from the same pool as on the header path, through
                                    // its own local variable.
                                    AccountTag _jspx_th_msp_005fHeaderAccount_005f1 = (AccountTag) _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.get(AccountTag.class);
                                    _jspx_th_msp_005fHeaderAccount_005f1.setPageContext(_jspx_page_context);
                                    _jspx_th_msp_005fHeaderAccount_005f1.setParent(null);
                                    // The tag gets HeaderForm although the form is written as
                                    // NoHeaderForm. For non-requesters the closing script renames
                                    // the form to HeaderForm, which brings the two into line.
                                    _jspx_th_msp_005fHeaderAccount_005f1.setFormName("HeaderForm");
                                    _jspx_th_msp_005fHeaderAccount_005f1.setUserId(ServiceDeskUtil.getInstance().getUserId() + "");
                                    _jspx_th_msp_005fHeaderAccount_005f1.setValue(header.getValue());
                                    _jspx_th_msp_005fHeaderAccount_005f1.setStyle(header.getStyle() + "");
                                    _jspx_th_msp_005fHeaderAccount_005f1.setStyleClass(styleClass + "");
                                    _jspx_th_msp_005fHeaderAccount_005f1.setStyleId(styleID + "");
                                    _jspx_th_msp_005fHeaderAccount_005f1.setOnchange(header.getOnchange());
                                    _jspx_th_msp_005fHeaderAccount_005f1.setOnclick(header.getOnclick());
                                    _jspx_th_msp_005fHeaderAccount_005f1.setShowAllAccounts(header.getShowAllAccounts());
                                    _jspx_th_msp_005fHeaderAccount_005f1.setShowSelectAccount(header.getShowSelectAccount());
                                    _jspx_th_msp_005fHeaderAccount_005f1.setDisabled(header.getDisabled());
                                    _jspx_th_msp_005fHeaderAccount_005f1.setHideAccountTag(header.getHideAccountTag());
                                    _jspx_th_msp_005fHeaderAccount_005f1.setSize(header.getSize() + "");
                                    _jspx_th_msp_005fHeaderAccount_005f1.setValidateFunction(header.getValidateFunction() + "");
                                    _jspx_th_msp_005fHeaderAccount_005f1.setPreSubmitFunction(header.getPreSubmitFunction() + "");
                                    _jspx_th_msp_005fHeaderAccount_005f1.setPostAjaxFunction(header.getPostAjaxFunction() + "");
                                    _jspx_th_msp_005fHeaderAccount_005f1.setUpdateHiddenField(header.getUpdateHiddenField());
                                    _jspx_th_msp_005fHeaderAccount_005f1.setSubmitOnChange(header.getSubmitOnChange());
                                    _jspx_th_msp_005fHeaderAccount_005f1.setDependentDefaultSettings(header.getDependentDefaultSettings() + "");
                                    _jspx_th_msp_005fHeaderAccount_005f1.setDependentAllSites(header.getDependentAllSites() + "");
                                    _jspx_th_msp_005fHeaderAccount_005f1.setDependentElement(header.getDependentElement() + "");
                                    _jspx_th_msp_005fHeaderAccount_005f1.setDependentParameters(header.getDependentParameters() + "");
                                    _jspx_th_msp_005fHeaderAccount_005f1.setDependentFunctionCall(header.getDependentFunctionCall() + "");
                                    _jspx_th_msp_005fHeaderAccount_005f1.setDependentValue(header.getDependentValue(request) + "");
                                    _jspx_th_msp_005fHeaderAccount_005f1.setPageFormName(header.getPageFormName());
                                    _jspx_th_msp_005fHeaderAccount_005f1.setInternalHelpdesk(header.getInternalHelpdesk());
                                    // As on the header path, only doEndTag's result is checked.
                                    _jspx_th_msp_005fHeaderAccount_005f1.doStartTag();
                                    // 5 is Tag.SKIP_PAGE
                                    if (_jspx_th_msp_005fHeaderAccount_005f1.doEndTag() == 5) {
                                        _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.reuse(_jspx_th_msp_005fHeaderAccount_005f1);
                                        return;
                                    }
                                    // Normal path: the handler goes back to the pool before the
                                    // integration script.
                                    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.reuse(_jspx_th_msp_005fHeaderAccount_005f1);
                                    out.write('\n');
                                    // The same cookie script, which binds to the account select
                                    // and loads the cookie page into the dcCookies frame.
                                    if (ServiceDeskUtil.getInstance().isModuleEnabled("Assets")
                                            && DCPluginUtil.getInstance().isDCSeverAndPluginEnabled()) {
                                        request.getSession().getId();
                                        String baseURL = ApplicationsUtil.getInstance().getBaseProductURL("DesktopCentral");
                                        String servletUrl = baseURL + "/jsp/admin/createCookies.jsp?";
                                        out.write("\n\n          <script>\n              jQuery(\"#__persistentAccountId__select\").on(\"change\",handleFiles);\n        \n            function setDCCookiesValue(dccustomerid)\n            {\n              setTimeout('submitDCPage()', 1000); // No I18N\n              var url = \"");
                                        out.print(servletUrl);
                                        out.write("cid=\"+dccustomerid+\"&currentTime=\"+Math.random();   // No I18N\n              loadintodcIframe(\"dcCookies\" , url )// No I18N\n            }\n          </script>\n          <div id=\"sdp.dc.accountcombo.account_not_available_in_dc\" class=\"hide\">");
                                        out.print(bnd.getString("sdp.dc.accountcombo.account_not_available_in_dc"));
                                        out.write("</div>\n     ");
                                    }
                                    out.write("\n     </form>\n");
                                    // The thread local receives the resolved account details for
                                    // the rest of this request.
                                    AccountUtil.getInstance().setDetailsInThreadLocal(request, __persistent_accountId, MSPClassName, paramsMap, __userId);
                                }
                                mspHeaderAcc = header;
                            } else {
                                // Placeholder form named NoHeaderForm; its own script moves it
                                // into the persistentAccountId container.
                                out.write("\n<form name=\"");
                                out.print(formName);
                                out.write("\" id=\"");
                                out.print(formName);
                                out.write("\"  style=\"headeraccount\" >\n\t<span id=\"popoverdiv\" data-toggle=\"popover\" class=\"pos-abs\" style=\"width:120px; height:25px;\"></span>\n    <select id=\"dummyChild\" class=\"accountStyleDisabled\" disabled=\"disabled\"><option>");
                                out.print(bnd.getString("sdp.msp.common.allAccounts"));
                                out.write("</option></select>\n</form>\n<script>\n\tvar selectTag = document.getElementById(\"" + formName + "\").parentNode.removeChild(document.getElementById(\"" + formName + "\"));\n\tdocument.getElementById(\"persistentAccountId\").appendChild(selectTag);\n</script>\n");
                                // With no selector shown, the thread local gets account "0"
                                // together with the page parameters.
                                Map paramsMap = MSPXMLConfig.getParamsMap(MSPClassName, request);
                                AccountUtil.getInstance().setDetailsInThreadLocal(request, "0", MSPClassName, paramsMap, __userId);
                            }
                        } else if (request.isUserInRole("SDAccountManager")) {
                            // Account managers get their requester account as a hidden input;
                            // accId must be non-null for toString.
                            Long accId = AccountUtil.getInstance().getRequesterAccount(__userId);
                            out.write("\n  <input type=\"hidden\" id=\"__persistentAccountId__select\" name=\"persistentAccountId\" value=\"");
                            out.print(accId);
                            out.write("\"/>\n");
                            AccountUtil.getInstance().setDetailsInThreadLocal(request, accId.toString(), MSPClassName, null, __userId);
                        }
                        // As above, only the technician path sets the timestamp that adds
                        // samJSON.js.
                        if (samCacheTimestamp != null) {
                            out.write("\n<script type=\"text/javascript\" src=\"/scripts/samJSON.js?");
                            out.print(samCacheTimestamp);
                            out.write("\"></script>\n");
                        }
                        out.write('\n');
                        boolean isIncidentandServiceMerged1 = HdServiceDeskUtil.getInstance().isIncidentAndServiceMerged();
                        boolean isDefaultTemplateDisabled1 = HdServiceDeskUtil.getInstance().isDefaultRequestTemplateDisabled();
                        out.write("\n<Script>\n//var incidentMerged = document.getElementById('isIncidentAndServiceMerged'); //No i18n\n");
                        out.write("\n\nvar createRequests=");
                        // The CreateRequests role and the catalog flags are printed as script
                        // literals that gate the reload on account change.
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
                        // The merged flag is printed as a bare boolean inside the client if, so
                        // the branch is fixed when the page is rendered.
                        out.write("\n\n//jQuery('#__persistentAccountId__select').select2();\njQuery(\"#__persistentAccountId__select\").on(\"change\", function() {\n\t\t__persistentAccountId__change__event();\n\t\tif(createRequests){\n\t\t\tif(");
                        out.print(isIncidentandServiceMerged1);
                        out.write("){\n\t\t\t\tloadMergedCatalog();\n\t\t\t}else{\n\t\t\t\tloadIncidentCatalog();\n\t\t\t\tloadServiceCatalog();\n\t\t\t}\n\t\t}\n    });\n\t\t\n</Script>\n <iframe id='dcCookies' scrolling=\"auto\" width=\"0\" height=\"0\" frameborder=\"0\" marginheight=\"0\" style=\"padding:0px;align:top;\" marginwidth=\"0\"  >\n </iframe>");
                        out.write('\n');
                        // The closing script, for non-requesters, detaches NoHeaderForm, appends
                        // it to the persistentAccountId container and renames its id and name to
                        // HeaderForm. It then removes the hidden wrapper and applies select2 at
                        // 200px to the account select and the placeholder.
                        out.write("\n      </div>\n\n      <script> \n        ");
                        if (!sdUserType.equals("Requester")) {
                            out.write("  //NO I18N\n        var selectTag = document.getElementById(\"NoHeaderForm\").parentNode.removeChild(document.getElementById(\"NoHeaderForm\"));\n        document.getElementById(\"persistentAccountId\").appendChild(selectTag);\n        var headerForm = document.getElementById(\"NoHeaderForm\");\n        headerForm.id=\"HeaderForm\"; //NO I18N\n        headerForm.name=\"HeaderForm\"; //NO I18N\n        ");
                        }
                        out.write("\n        document.getElementById(\"mspHeaderInclnoheader\").parentNode.removeChild(document.getElementById(\"mspHeaderInclnoheader\"));\n        if(jQuery(\"#__persistentAccountId__select\").is(\"select\")){\n          jQuery(\"#__persistentAccountId__select\").select2({width:'200px'});//NO I18N\n        }\n        if(jQuery(\"#dummyChild\")){\n          jQuery(\"#dummyChild\").select2({width:'200px'});//NO I18N\n        }\n     </script> \n    ");
                    }
                }
                out.write('\n');
                // Survey header bar: a back button to the survey list, the localized title, a
                // preview button carrying the survey id as data-item-id, and a delete button.
                out.write("\n  <div class=\"survey-portal pl10 pt10\">\n    <div class=\"detailview\">\n      <div class=\"content-panel\">\n        <div class=\"content-panel-inner\">\n          <div class=\"admin-panel headerbar m0 p0\">\n            <div class=\"h3\">\n              <button title='");
                out.print(bnd.getString("sdp.common.header.goback"));
                out.write("' rel=\"uitooltip\" class=\"btn btn-default action-go-back btn-sm vsub\" onclick=\"window.location.href='/SurveyListView.do'\">\n                <span class=\"cspr go-back icon-xs\"></span> \n              </button>\n              <span class=\"surveyprojtemp ml10 vsub\">");
                out.print(bnd.getString("sdp.admin.survey.details"));
                out.write("</span>\n              <button rel=\"uitooltip\" class=\"btn btn-default btn-sm ml20 vsub\" data-name=\"formpreview\" data-item-id=\"");
                out.print(surveyID);
                out.write("\" ><span class=\"cspr preview1 icon-sm vsub mr2 top4\"></span>");
                out.print(bnd.getString("sdp.admin.rightpanel.listview.table.survey.preview"));
                // surveyID is a Long printed as digits inside the quoted argument passed to
                // deleteSurvey.
                out.write("</button>\n              <button  class=\"btn btn-default ml20 btn-sm vsub\" onclick='deleteSurvey(\"");
                out.print(surveyID);
                out.write("\")' >");
                out.print(bnd.getString("sdp.admin.rightpanel.listview.table.survey.delete"));
                out.write("</button>\n            </div>\n          </div>\n          <div class=\"survey-hddtls\">\n            <div class=\"text mb5 fl\">\n              <h4 class=\"text-danger fl pl5 hide\">");
                // The name is written twice: HTML-encoded in a hidden heading, and
                // attribute-encoded as the input's placeholder and value. optString returns "" for
                // a missing name, which leaves the input empty.
                out.print(XSSEncoder.getInstance().encodeHTML(surveyObj.optString("name")));
                out.write("</h4>\n              <input id=\"surveyName\" type=\"text\" class=\"form-control form-control-nooutline fl\" maxlength=\"100\" placeholder=\"");
                out.print(XSSEncoder.getInstance().encodeHTMLAttribute(surveyObj.optString("name")));
                out.write("\" value=\"");
                out.print(XSSEncoder.getInstance().encodeHTMLAttribute(surveyObj.optString("name")));
                out.write("\" />\n              <span class=\"sdp-glyph sdp-glyph-edit1 icon-lg cursor-pointer\"></span>\n            </div>\n            <p class=\"hddtlsdescri hide\">");
                // The description follows the same pattern and ends as the textarea's text. HTML
                // parsing drops the single newline written right after the opening textarea tag.
                out.print(XSSEncoder.getInstance().encodeHTML(surveyObj.optString("description")));
                out.write("</p>\n            <textarea id=\"surveyDesc\" class=\"form-control form-control-nooutline \"  maxlength=\"300\" placeholder=\"");
                out.print(XSSEncoder.getInstance().encodeHTMLAttribute(surveyObj.optString("description")));
                out.write('"');
                out.write('>');
                out.write('\n');
                out.print(XSSEncoder.getInstance().encodeHTML(surveyObj.optString("description")));
                // Workspace is the active tab and reloads through loadData with the survey id; the
                // reports tab calls loadFullReport.
                out.write("\n\t\t\t</textarea>\n            </div>\n          <div class=\"survey-form-wrapper\">\n            <div class=\"tabs-ui1\">\n              <!-- Tabs -->\n              <ul class=\"nav nav-tabs pl10\">\n                <li class=\"active\" onClick=\"javascript:loadData(");
                out.print(surveyObj.optLong("id"));
                out.write(",'viewWorkSpace')\"><a href=\"#tab_Workspace\" role=\"tab\" data-toggle=\"tab\">");
                out.print(bnd.getString("sdp.admin.viewsurvey.tab.workspace"));
                out.write("</a></li>\n                <li onClick=\"javascript:loadFullReport()\"><a href=\"#tab_Reports\" role=\"tab\" data-toggle=\"tab\">");
                out.print(bnd.getString("sdp.admin.viewsurvey.tab.reports"));
                out.write("</a></li>\n                \n                ");
                // The translation tab needs localization support and a status other than 3. The
                // comments tab is always present, and its loader receives the status.
                if (ResourcesUtil.getInstance().isLocalizationSupported() && statusID != 3) {
                    out.write("\n                  <li onClick=\"javascript:loadTranslationList(");
                    out.print(surveyObj.optLong("id"));
                    out.write(")\"><a href=\"#tab_Translation\" role=\"tab\" data-toggle=\"tab\">");
                    out.print(bnd.getString("sdp.admin.viewsurvey.tab.translation"));
                    out.write("</a></li>\n                  ");
                }
                out.write("\n                  <li onClick=\"javascript:loadComments(");
                out.print(surveyObj.optLong("id"));
                out.write(',');
                out.print(statusID);
                out.write(")\"><a href=\"#tab_Comments\" role=\"tab\" data-toggle=\"tab\">");
                out.print(bnd.getString("sdp.admin.viewsurvey.tab.comments"));
                out.write("</a></li>\n                  ");
                // The history tab is left out for status 3.
                if (statusID != 3) {
                    out.write("\n                  <li onClick=\"javascript:loadHistory(");
                    out.print(surveyObj.optLong("id"));
                    out.write(")\"><a href=\"#tab_History\" role=\"tab\" data-toggle=\"tab\">");
                    out.print(bnd.getString("sdp.admin.viewsurvey.tab.history"));
                    out.write("</a></li>\n                ");
                }
                out.write("\n              </ul>\n\t\t\t\t\t\t\n              <!-- Tab Content begins -->\n              <div class=\"tab-content\" style=\"border: none;\">\n              <!-- Tab 1 Content begins -->\n                <div class=\"tab-pane fade in active\" id=\"tab_Workspace\">\n                  <div class=\"dragsection-form p10\">\n                    <!-- Survey left -->\n                    ");
                // Only status 4 shows the question palette. Each item's data-name (rating,
                // opinionscale, binaryvalue, radiobutton) tells the client drag code which
                // question type it is.
                if (statusID == 4) {
                    out.write("\n                      <div class=\"draggable-leftform\">\n                        <div class=\"form-quest-type p10\">\n                          <p><b>");
                    out.print(bnd.getString("sdp.admin.survey.question.type"));
                    out.write("</b></p>\n                          <ul class=\"form-draggablearea sortlist\">\n                            <li data-name=\"rating\"><a href=\"javascript:void(0);\"><span class=\"sdp-glyph sdp-glyph-star-fill mr5\"></span>");
                    out.print(bnd.getString("sdp.admin.survey.question.type.rating"));
                    out.write("  <span class=\"cspr drag1 icon-xs\"></span></a></li>\n                            \n                            <li data-name=\"opinionscale\"><a href=\"javascript:void(0);\"><span class=\"sdp-glyph sdp-glyph-scale mr5\"></span>");
                    out.print(bnd.getString("sdp.admin.survey.question.type.opinion"));
                    out.write("<span class=\"cspr drag1 icon-xs\"></span></a></li>\n                            \n                            <li data-name=\"binaryvalue\"><a href=\"javascript:void(0);\"><span class=\"sdp-glyph sdp-glyph-boolean mr5\"></span>");
                    out.print(bnd.getString("sdp.admin.survey.question.type.binary"));
                    out.write("<span class=\"cspr drag1 icon-xs\"></span></a></li>\n                            \n                            <li data-name=\"radiobutton\"><a href=\"javascript:void(0);\"><span class=\"sdp-glyph sdp-glyph-radio mr5\"></span>");
                    out.print(bnd.getString("sdp.admin.survey.question.type.radio"));
                    out.write("<span class=\"cspr drag1 icon-xs\"></span></a></li>\n                          </ul>\n                        </div>\n                      </div>\n                    ");
                }
                out.write("\n                    <!-- Survey left -->\n                    <div class=\"droppable-rightform pl15 pr10\">\n                      <input type=\"hidden\" id=\"hiddenQuestions\" value='");
                // optJSONArray returns null when questions is missing, and String.valueOf then
                // writes the text "null". Otherwise the array's JSON is attribute-encoded into the
                // hidden value.
                out.print(XSSEncoder.getInstance().encodeHTMLAttribute(String.valueOf(surveyObj.optJSONArray("questions"))));
                out.write("'/>\n                    \n                      ");
                // Status 4 gets the editable drop list; any other status gets the same list id
                // with the preview class added.
                if (statusID == 4) {
                    out.write("\n                          <ul id=\"surveyform\" class=\"form-droppablearea survey-editques\"></ul>\n                       ");
                } else {
                    out.write("\n                          <ul id=\"surveyform\" class=\"form-droppablearea survey-form-preview survey-editques\"></ul>\n                      ");
                }
                out.write("\n                      <div class=\"emptysurveyform text-center pos-abs left0 full-width top0 hide\">\n                        <p class=\"ml30\">");
                out.print(bnd.getString("sdp.admin.survey.drag.text1"));
                out.write("<br>");
                out.print(bnd.getString("sdp.admin.survey.drag.text2"));
                out.write("</p>\n                        <br>\n                        <button class=\"btn btn-default ml30\" data-name=\"survey-templatetab\">");
                out.print(bnd.getString("sdp.admin.rightpanel.listview.menu.new.template"));
                // The comment toggle starts off; the closing script switches it on when the survey
                // has a comment question.
                out.write("</button>\n                      </div>\n                      <div class=\"survey-descriptarea p20 ml20 mt10\">\n                        <label>\n                          <input type=\"checkbox\" name=\"mycheckbox\" switch=\"true\" class=\"on\" id=\"mycheckbox\" style=\"display: none;\">\n                          <span class=\"tech-action ml10 mr10 cur-ptr\">\n                            <span id=\"additionalCmnt\"class=\"switch off\" name=\"toggleButton\" chkid=\"mycheckbox\"></span>\n                          </span>\n                        </label>\n                        <span id=\"commentQues\">");
                out.print(bnd.getString("sdp.admin.survey.question.type.comment"));
                out.write("</span>\n                        <div class=\"shurveyshoedescri pt10 pl10\">\n                          <textarea class=\"form-control mt10\"></textarea>\n                        </div>\n                      </div>\n                    </div>\n                  </div>\n                  <div class=\"survey-config-wrapper mt3\">\n                    <h4 data-name=\"survey-config-head\">");
                out.print(bnd.getString("sdp.admin.leftpanel.survey.configuration"));
                out.write("</h4>\n                    <div class=\"pl20\">\n                      <label class=\"mr5\">\n                        ");
                out.print(bnd.getString("sdp.admin.survey.type"));
                out.write("\n                      </label>\n                      <select id=\"surveyType\" class=\"form-control\" data-name=\"surconfigchgfn\">\n                        ");
                // The survey type options depend on the survey's group. Group 4 gets only option
                // 4; any other group gets option 1, plus 2 and 3 when the ServiceCatalog module is
                // on. The closing script selects group_id and falls back to the first option, so
                // group 2 without ServiceCatalog shows option 1.
                if (groupID != 4) {
                    out.write("\n                        <option value=\"1\">");
                    out.print(bnd.getString("sdp.admin.rightpanel.listview.menu.filter.incident"));
                    out.write("</option>\n                        ");
                    boolean isServiceCatalog = ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog");
                    if (isServiceCatalog) {
                        out.write("\n                        <option value=\"2\">");
                        out.print(bnd.getString("sdp.admin.rightpanel.listview.menu.filter.service"));
                        out.write("</option>\n                        <option value=\"3\">");
                        out.print(bnd.getString("sdp.admin.rightpanel.listview.menu.filter.combined"));
                        out.write("</option>\n                         ");
                    }
                    out.write("\n                        ");
                } else {
                    out.write("\n                        <option value=\"4\">");
                    out.print(bnd.getString("sdp.admin.rightpanel.listview.menu.filter.periodic"));
                    out.write("</option>\n                        ");
                }
                out.write("\n                      </select>\n                    </div>\n                    <input type=\"hidden\" id=\"hiddenCriteria\" value='");
                // The criteria JSON is attribute-encoded here, and is the text "null" when the
                // survey has none.
                out.print(XSSEncoder.getInstance().encodeHTMLAttribute(String.valueOf(surveyObj.optJSONArray("criteria"))));
                // group_id is a Long printed as digits into a hidden text field.
                out.write("'/>\n                    <input id=\"group_id\" type=\"text\" hidden value=\"");
                out.print(groupID);
                out.write("\"/>\n                    ");
                // Groups other than 4 get three per-type configuration blocks plus the criteria
                // builder; the closing script picks the block by group_id.
                if (groupID != 4) {
                    // In each block, radios 2, 3 and 4 have a numeric text box next to them and
                    // radio 1 has none. The closing script checks the radio whose value equals
                    // survey_mode and, for any mode other than 1, fills the following text box
                    // with loop_interval.
                    out.write("\n\n                    <div class=\"survey-config\" data-name=\"survey-config-incident\">\n                      <div class=\"survey-config-form p10 ml10 pt0\">\n                        <div class=\"col-fields mt20\">\n                          <label for=\"id1\">");
                    out.print(bnd.getString("sdp.admin.survey.condition.common"));
                    // isNumber filters keypresses in the count boxes.
                    out.write("</label>\n                          <input type=\"radio\" value=\"2\" name=\"config1\" id=\"id1\" selected>\n                          <input type=\"text\" class=\"form-control\" onkeypress=\"return isNumber(event)\">\n                          <label for=\"id1\">");
                    out.print(bnd.getString("sdp.admin.survey.everynoreq1"));
                    out.write("</label>\n                        </div>\n                        <div class=\"col-fields mt20\">\n                          <label for=\"id2\">");
                    out.print(bnd.getString("sdp.admin.survey.condition.common"));
                    out.write("</label>\n                          <input type=\"radio\" value=\"3\" name=\"config1\" id=\"id2\">\n                          <input type=\"text\" class=\"form-control\" onkeypress=\"return isNumber(event)\">\n                          <label for=\"id2\" class=\"second-labelfor\">");
                    out.print(bnd.getString("sdp.admin.survey.everyusernoreq1"));
                    out.write("</label>\n                        </div>\n                                                    <div class=\"col-fields mt20\">\n                                                        <label for=\"id3\">");
                    out.print(bnd.getString("sdp.admin.survey.condition.common"));
                    out.write("</label>\n                                                        <input type=\"radio\" value=\"4\" name=\"config1\" id=\"id3\">\n                                                        <input type=\"text\" class=\"form-control\" onkeypress=\"return isNumber(event)\">\n                                                        <label for=\"id3\" class=\"second-labelfor\">");
                    out.print(bnd.getString("sdp.admin.survey.everytechnoreq1"));
                    out.write("</label>\n                                                    </div>\n                                                    <div class=\"col-fields mt20\">\n                                                        <label for=\"id4\" class=\"opacity0\">");
                    out.print(bnd.getString("sdp.admin.survey.condition.common"));
                    out.write("</label>\n                                                        <input type=\"radio\" value=\"1\" name=\"config1\" id=\"id4\" checked>\n                                                        <label for=\"id4\" class=\"second-labelfor\">");
                    out.print(bnd.getString("sdp.admin.survey.everyreq1"));
                    out.write("</label>\n                                                    </div>\n                                                </div>\n                                            </div>\n                                            <div class=\"survey-config\" data-name=\"survey-config-service\">\n                                                <div class=\"survey-config-form p10 ml10 pt0\">\n                                                    <div class=\"col-fields mt20\">\n                                                        <label for=\"id5\">");
                    out.print(bnd.getString("sdp.admin.survey.condition.common"));
                    out.write("</label>\n                                                        <input type=\"radio\" value=\"2\" name=\"config2\" id=\"id5\" checked>\n                                                        <input type=\"text\" class=\"form-control\" onkeypress=\"return isNumber(event)\">\n                                                        <label for=\"id5\">");
                    out.print(bnd.getString("sdp.admin.survey.everynoreq2"));
                    out.write("</label>\n                                                    </div>\n                                                    <div class=\"col-fields mt20\">\n                                                        <label for=\"id6\">");
                    out.print(bnd.getString("sdp.admin.survey.condition.common"));
                    out.write("</label>\n                                                        <input type=\"radio\" value=\"3\" name=\"config2\" id=\"id6\">\n                                                        <input type=\"text\" class=\"form-control\" onkeypress=\"return isNumber(event)\">\n                                                        <label for=\"id6\" class=\"second-labelfor\">");
                    out.print(bnd.getString("sdp.admin.survey.everyusernoreq2"));
                    out.write("</label>\n                                                    </div>\n                                                    <div class=\"col-fields mt20\">\n                                                        <label for=\"id7\">");
                    out.print(bnd.getString("sdp.admin.survey.condition.common"));
                    out.write("</label>\n                                                        <input type=\"radio\" value=\"4\" name=\"config2\" id=\"id7\">\n                                                        <input type=\"text\" class=\"form-control\" onkeypress=\"return isNumber(event)\">\n                                                        <label for=\"id7\" class=\"second-labelfor\">");
                    out.print(bnd.getString("sdp.admin.survey.everytechnoreq2"));
                    out.write("</label>\n                                                    </div>\n                                                    <div class=\"col-fields mt20\">\n                                                        <label for=\"id8\" class=\"opacity0\">");
                    out.print(bnd.getString("sdp.admin.survey.condition.common"));
                    out.write("</label>\n                                                        <input type=\"radio\" value=\"1\" name=\"config2\" id=\"id8\" checked>\n                                                        <label for=\"id8\" class=\"second-labelfor\">");
                    out.print(bnd.getString("sdp.admin.survey.everyreq2"));
                    out.write("</label>\n                                                    </div>\n                                                </div>\n                                            </div>\n                                            <div class=\"survey-config\" data-name=\"survey-config-incidentservice\">\n                                                <div class=\"survey-config-form p10 ml10 pt0\">\n                                                   <div class=\"col-fields mt20\">\n                                                        <label for=\"id9\">");
                    out.print(bnd.getString("sdp.admin.survey.condition.common"));
                    out.write("</label>\n                                                        <input type=\"radio\" value=\"2\" name=\"config3\" id=\"id9\" checked>\n                                                        <input type=\"text\" class=\"form-control\" onkeypress=\"return isNumber(event)\">\n                                                        <label for=\"id9\">");
                    out.print(bnd.getString("sdp.admin.survey.everynoreq3"));
                    out.write("</label>\n                                                    </div>\n                                                    <div class=\"col-fields mt20\">\n                                                        <label for=\"id10\">");
                    out.print(bnd.getString("sdp.admin.survey.condition.common"));
                    out.write("</label>\n                                                        <input type=\"radio\" value=\"3\" name=\"config3\" id=\"id10\">\n                                                        <input type=\"text\" class=\"form-control\" onkeypress=\"return isNumber(event)\">\n                                                        <label for=\"id10\" class=\"second-labelfor\">");
                    out.print(bnd.getString("sdp.admin.survey.everyusernoreq3"));
                    out.write("</label>\n                                                    </div>\n                                                    <div class=\"col-fields mt20\">\n                                                        <label for=\"id11\">");
                    out.print(bnd.getString("sdp.admin.survey.condition.common"));
                    out.write("</label>\n                                                        <input type=\"radio\" value=\"4\" name=\"config3\" id=\"id11\">\n                                                        <input type=\"text\" class=\"form-control\" onkeypress=\"return isNumber(event)\">\n                                                        <label for=\"id11\" class=\"second-labelfor\">");
                    out.print(bnd.getString("sdp.admin.survey.everytechnoreq3"));
                    out.write("</label>\n                                                    </div>\n                                                    <div class=\"col-fields mt20\">\n                                                        <label for=\"id12\" class=\"opacity0\">");
                    out.print(bnd.getString("sdp.admin.survey.condition.common"));
                    out.write("</label>\n                                                        <input type=\"radio\" value=\"1\" name=\"config3\" id=\"id12\" checked>\n                                                        <label for=\"id12\" class=\"second-labelfor\">");
                    out.print(bnd.getString("sdp.admin.survey.everyreq3"));
                    // One empty filter row is the starting row for the filterFields builder, which
                    // the closing script fills from the survey's criteria.
                    out.write("</label>\n                                                    </div>\n                                                </div>\n                                            </div>\n                                            <div class=\"survey-config mt20\" id=\"ticketCriteria\" data-name=\"ticketCriteria\" >\n                                                <h4 data-name=\"survey-config-head\">");
                    out.print(bnd.getString("sdp.admin.survey.matchcriteria"));
                    out.write("</h4>\n                                                <div class=\"survey-wrappercontent mb20\">\n                                                    <ol class=\"surveyfilterwrapper filterwrapper\" id=\"container_ol\">                                                        \n                                                      <li class=\"clearfix singlefilterwrapper\">\n                                                        <div class=\"fl operatorsdiv\">\n                                                          <select class=\"form-control andor\">\n                                                             \n                                                          </select>\n                                                        </div>    \n                                                        <div class=\"fl columnnamediv\">\n                                                          <select class=\"form-control columnname\">\n                                                          </select>  \n                                                        </div>    \n");
                    out.write("                                                        <div class=\"fl criteriadiv\">\n                                                          <select class=\"form-control selectcriteria\">\n                                                          </select>  \n                                                        </div>    \n                                                        <div class=\"fl criteriavaldiv\">\n                                                          <input type=\"text\" class=\"form-control criteriaval disabled\" value=\"\" disabled=\"disabled\" />  \n                                                        </div>   \n                                                        <div class=\"fl actionsdiv\">\n                                                          <button title=\"Remove Filter\" class=\"btn btn-default btn-xs fl mr10 removerowbtn\" type=\"button\">  \n                                                            <span class=\"sdp-glyph sdp-glyph-minus icon-xs\"></span>\n                                                          </button>\n");
                    out.write("                                                          <button title=\"Add Filter\" class=\"btn btn-default btn-xs fl addrowbtn\" type=\"button\">  \n                                                            <span class=\"sdp-glyph sdp-glyph-plus icon-xs\"></span>\n                                                          </button>  \n                                                        </div>                                                        \n                                                      </li>                                                    \n                                                    </ol>\n                                                </div>\n                                            </div>\n\n                     ");
                } else {
                    // Group 4 is periodic: a recurrence toggle, start and end date pickers, repeat
                    // days, an audience choice and a user-group picker.
                    out.write("\n                      <div class=\"survey-config-general\" data-name=\"survey-config-general\">\n                      \t\t\t\t\t\t\t<div class=\"col-fields ml20 mt20\">\n                                                    <label class=\"surveyrecurhead mr10 vtop\">");
                    out.print(bnd.getString("sdp.admin.survey.setting.recurrence"));
                    out.write("</label>\n                                                    <div class=\"survey-recurrencetoggle\" data-value=\"1\">\n                                                        <input type=\"radio\" value=\"Tick\" data-value=\"Yes\"  checked name=\"toggle-radio2a-act\">\n                                                        <input type=\"radio\" value=\"Untick\" data-value=\"No\" name=\"toggle-radio2a-act\">\n                                                    </div>\n                                                </div>\n                                                <div class=\"survey-recurrence full-width\">\n                                                    <div class=\"col-fields\">\n                                                        <label class=\"fl mr15 mt3\">\n                                                        ");
                    out.print(bnd.getString("sdp.common.startdate"));
                    // Each date picker pairs a hidden input, which the closing script fills with
                    // epoch milliseconds, with a display input formatted by displayClientTime.
                    out.write("\n                                                        </label>\n                                                        <div class=\"input-group date\" id=\"datepicker11_Display\" onclick=\"initCalendar('datepicker11_IN_Display',false)\">\n                                                            <input type=\"hidden\"  id=\"datepicker11_IN\" name=\"VALUE\"> \n                                                            <input type=\"text\" placeholder=");
                    out.print(bnd.getString("sdp.common.startdate"));
                    out.write(" class=\"form-control\" id=\"datepicker11_IN_Display\">\n                                                            <span class=\"input-group-addon\"><span class=\"sdp-glyph sdp-glyph-calendar\"></span></span>\n                                                        </div>\n                                                    </div>\n                                                    <div class=\"col-fields\">\n                                                        <label class=\"fl mt3\">\n                                                         ");
                    out.print(bnd.getString("sdp.admin.survey.periodic.repeat"));
                    out.write("\n                                                        </label>\n                                                        <div class=\"input-group\">\n                                                            <input id=\"repeatDays\" onkeypress=\"return isNumber(event)\" type=\"text\" class=\"form-control ml10\" style=\"width: 120px;\">\n                                                            <span class=\"text-muted vsub ml10\">");
                    out.print(bnd.getString("sdp.admin.survey.config.periodic.repeat.day"));
                    out.write("</span>\n                                                        </div>\n                                                    </div>\n                                                    <div class=\"col-fields\">\n                                                        <label class=\"fl mr15 mt3\" for=\"\">\n                                                        ");
                    out.print(bnd.getString("sdp.common.expenddate"));
                    out.write("\n                                                        </label>\n                                                        <div class=\"input-group date\" id=\"datepicker12_Display\" onclick=\"initCalendar('datepicker12_IN_Display',false)\">\n                                                            <input type=\"hidden\" id=\"datepicker12_IN\" name=\"VALUE\">\n                                                            <input type=\"text\" onkeypress=\"return isNumber(event)\" placeholder=\"");
                    out.print(bnd.getString("sdp.common.expenddate"));
                    out.write("\" class=\"form-control\" id=\"datepicker12_IN_Display\">\n                                                            <span class=\"input-group-addon\"><span class=\"sdp-glyph sdp-glyph-calendar\"></span></span>\n                                                        </div>\n                                                    </div>\n                                                    \n                                                </div>\n                                                <h4 class=\"m0\" data-name=\"survey-config-head\">");
                    out.print(bnd.getString("sdp.admin.survey.periodic.audience"));
                    out.write("</h4>\n                                                \n                                                    \n                                                    <div class=\"col-fields mt10 mb20\" data-name=\"surveysendreqclosed\">\n                                                            ");
                    // The audience radios switch between all users (0) and user groups (1), with
                    // user groups preselected.
                    out.write("\n<div class=\"move-items ml30 p30 mt20 mb20\">\n      <p class=\"ml15\">\n            <label class=\"radio-inline\"><input type=\"radio\" name=\"audience\" value=\"0\" id=\"surveyAudienceAll\" onclick=\"toggleUG()\">&nbsp;");
                    out.print(bnd.getString("sdp.admin.survey.allusercriteria"));
                    out.write("</label> \n      </p>\n      <p class=\"ml15\">\n            <label class=\"radio-inline\"><input type=\"radio\" name=\"audience\" value=\"1\" id=\"surveyAudienceUG\" onclick=\"toggleUG()\" checked>&nbsp;");
                    out.print(bnd.getString("sdp.itil.common.service.usergroups.available"));
                    out.write("</label>\n      </p>\n</div>\t\t\t\n<div class=\"move-items ml30 p30\" id=\"move-tempale3\" data-filter-search=\"multiselect\" style=\"margin: 20px auto;\"> \n      <div class=\"move-field\" id=\"move-fieldleft3\"> \n        <div class=\"move-content mr20\"> \n          <div class=\"move-header\"> \n            <!--<span class=\"sdp-glyph sdp-glyph-search fr mr10\"></span> \n            <span class=\"ml10\"><b>");
                    out.print(bnd.getString("sdp.itil.common.service.usergroups.available"));
                    out.write("</b></span> -->\n\t\t\t<ul class=\"nav\">\n              <li class=\"active\"><a href=\"#tab_1_1\" role=\"tab\" data-toggle=\"tab\" style=\"background: none;\">");
                    out.print(bnd.getString("sdp.itil.common.service.usergroups.available"));
                    out.write("</a></li>\n            </ul>\n          </div>\n\t\t  <div class=\"move-search search-box p0\"> \n              <span class=\"sdp-glyph sdp-glyph-search inputsearch-icon\"></span>\n              <input class=\"form-control\" placeholder=\"Search\" type=\"text\">\n              <span class=\"sdp-glyph sdp-glyph-failure inputclear-icon\" title=\"Clear Search Text\" rel=\"uitooltip\" style=\"\"></span>\n          </div>  \n          <div class=\"move-template\"> \n            <div class=\"move-templatelist mb0\"> \n              <ul class=\"pl0 nav\"> \n              <!--<li class=\"usrgrpStatus\"><span class=\"sdp-glyph sdp-glyph-chevron-right fr\">&nbsp;</span> <span>Request a CRM account</span></li>-->\n              <ul>\n\t\t\t  <li class=\"parent-highlighted\"><span class=\"sdp-glyph fr\">&nbsp;</span> <span>");
                    out.print(bnd.getString("sdp.admin.survey.usergroup.selectall"));
                    out.write("</span></li>\n\t\t\t\t");
                    // Each user group becomes a list item whose id and value are the group id. The
                    // closing script clicks li#id for every group in the survey's criteria to move
                    // it to the selected side. getLong and getString throw when a group lacks id
                    // or text.
                    JSONArray ugArr = SurveyUtil.getInstance().getUserGroupList();
                    for (int i = 0; i < ugArr.length(); i++) {
                        JSONObject ugObj = ugArr.getJSONObject(i);
                        out.write("\n\t\t\t\t<li id='");
                        out.print(ugObj.getLong("id"));
                        out.write("' value='");
                        out.print(ugObj.getLong("id"));
                        out.write("'><span class=\"sdp-glyph fr\"> </span> <span data-filter-content=\"item\">");
                        out.print(XSSEncoder.getInstance().encodeHTML(ugObj.getString("text")));
                        out.write("</span></li> \n\t\t\t\t");
                    }
                    // The right-hand list starts empty and is filled on the client as groups are
                    // moved across.
                    out.write("\n</ul>\n\t\t\t\t\n\t\t\t\t</ul> \n            </div>\n\t\t\t<!-- <div class=\"move-allbutton cursor-pointer clearfix pl10 hide\"> \n              <span><b class=\"mr20\">Move All</b></span><span class=\"sdp-glyph fr mr5 pr2 mt2\"></span>\n            </div> -->\n          </div> \n        </div> \n      </div> \n \n      <div class=\"move-field\" id=\"move-fieldright3\" data-name=\"usrgrp_Avaliable\"> \n        <div class=\"move-content\"> \n          <div class=\"move-header\"> \n            <!--<span class=\"sdp-glyph sdp-glyph-search fr mr10\"></span> \n            <span class=\"ml10\"><b>");
                    out.print(bnd.getString("sdp.admin.survey.config.periodic.selectedug"));
                    out.write("</b></span> -->\n\t\t\t<ul class=\"nav\">\n              <li class=\"active\"><a href=\"#tab_1_1\" role=\"tab\" data-toggle=\"tab\" style=\"background: none;\">");
                    out.print(bnd.getString("sdp.admin.survey.config.periodic.selectedug"));
                    out.write("</a></li>\n            </ul>\n          </div> \n\t\t  <div class=\"move-search search-box p0\"> \n              <span class=\"sdp-glyph sdp-glyph-search inputsearch-icon\"></span>\n              <input class=\"form-control\" placeholder=\"Search\" type=\"text\" disabled=\"disabled\">\n              <span class=\"sdp-glyph sdp-glyph-failure inputclear-icon\" title=\"Clear Search Text\" rel=\"uitooltip\" style=\"\"></span>\n          </div>\n          <div class=\"move-template\"> \n            <div class=\"move-templatelist mb0\"> \n                <ul class=\"pl0 nav\">\n\t\t\t\t\t<!-- <li class=\"noitem text-center p10\"><span href=\"javascript:void(0)\">Nothing found!</span></li> -->\n                </ul> \n            </div>\n          </div> \n        </div> \n      </div> \n</div>\n\t\t\t\n");
                    out.write("\n                                                            <div class=\"col-fields survey-config-form pl30\">\n                                                                <label for=\"checkpct\">\n                                                                <input type=\"checkbox\" id=\"checkpct\" class=\"vsub\" checked>\n                                                                ");
                    out.print(bnd.getString("sdp.admin.survey.periodic.random1"));
                    out.write("\n                                                                <span class=\"input-group vmiddle ml5 mr5\">\n                                                                <input  onkeypress=\"return isNumber(event)\" type=\"text\" name=\"\" value='");
                    // optInt gives 0 when pct_user is missing, so the percentage box then shows 0.
                    out.print(surveyObj.optInt("pct_user"));
                    out.write("' id=\"pct_user\" class=\"form-control m0\">\n                                                                <span class=\"input-group-addon\">%</span>\n                                                                </span> ");
                    out.print(bnd.getString("sdp.admin.survey.periodic.random2"));
                    out.write("\n                                                                </label>\n                                                            </div>\n                                                    </div>\n                                            </div>\n\n                      ");
                }
                out.write(" \n                      </div>\n                      <div class=\"form-footer fixedbtn\">\n                                                          ");
                // Status 3 gets no footer buttons.
                if (statusID != 3) {
                    out.write("\n                                                            <div class=\"submit-btns\">\n                                                              ");
                    // The buttons call updateSurvey(id, status, target). Status 1 gets Update
                    // (target equal to the status) and Stop (target 2); any other status gets
                    // Publish (target 1) and Update. For id 55 with status 4, Publish calls
                    // updateSurvey(55,4,1) and Update calls updateSurvey(55,4,4).
                    if (statusID != 1) {
                        out.write("\n                                                                <button type=\"button\" class=\"btn btn-primary mr10\" onclick='updateSurvey(");
                        out.print(surveyID);
                        out.write(',');
                        out.print(statusID);
                        out.write(",1);'>");
                        out.print(bnd.getString("sdp.admin.survey.commom.publish"));
                        out.write("</button>\n                                                                 <button class=\"btn btn-default mr10\" onclick='updateSurvey(");
                        out.print(surveyID);
                        out.write(',');
                        out.print(statusID);
                        out.write(',');
                        out.print(statusID);
                        out.write(')');
                        out.write('\'');
                        out.write('>');
                        out.print(bnd.getString("sdp.admin.rightpanel.listview.table.survey.update"));
                        out.write("</button>\n\n\n                                                              ");
                    } else {
                        out.write("\n                                                                <button class=\"btn btn-primary mr10\" onclick='updateSurvey(");
                        out.print(surveyID);
                        out.write(',');
                        out.print(statusID);
                        out.write(',');
                        out.print(statusID);
                        out.write(')');
                        out.write('\'');
                        out.write('>');
                        out.print(bnd.getString("sdp.admin.rightpanel.listview.table.survey.update"));
                        out.write("</button>\n\n                                                                <button type=\"button\" class=\"btn btn-default mr10\" onclick='updateSurvey(");
                        out.print(surveyID);
                        out.write(',');
                        out.print(statusID);
                        out.write(",2);'>");
                        out.print(bnd.getString("sdp.admin.rightpanel.listview.table.survey.stop"));
                        out.write("</button>\n                                                              ");
                    }
                    // Save-as-template and cancel are offered for every status except 3; cancel
                    // returns to the survey list.
                    out.write("\n\n                                                              <button class=\"btn btn-default mr10\" onclick=\"addTemplate()\">");
                    out.print(bnd.getString("sdp.admin.viewsurvey.tab.workspace.savetemplate"));
                    out.write("</button>\n                                                                \n                                                              <button type=\"button\" value=\"submit\" class=\"btn btn-default\" onclick=\"window.location.href='/SurveyListView.do'\">");
                    out.print(bnd.getString("sdp.common.cancel"));
                    out.write("</button>\n                                                            </div>\n                                                           ");
                }
                out.write("\n                      </div>\n                    </div>\n                    <!-- Tab 1 Content ends -->\n                    <!-- Tab 2 Content begins -->\n                    <div class=\"tab-pane fade in\" id=\"tab_Reports\">\n                      ");
                out.write('\n');
                out.write("\n\n\n\n\n\n\n");
                // Technician data for the report filter is built inside a try, so any failure is
                // logged at SEVERE and the page continues without the TechnicianSelect2 script.
                Logger technicianSelectLogger = Logger.getLogger("com.adventnet.servicedesk.TechnicianSelect.jsp");
                try {
                    // The values of the technician details map are wrapped into a JSON array.
                    JSONArray techArr = new JSONArray(ServiceDeskUtil.getInstance().getAllTechBasicDetails().values());
                    JSONObject siteToTechMap = null;
                    JSONObject groupToTechMap = null;
                    JSONObject roleTechModel = null;
                    // Site, group and role models are loaded only outside asset builds, through an
                    // implementation class created by name on every request. In asset builds all
                    // three stay null.
                    if (!ServiceDeskUtil.getInstance().isAssetBuild()) {
                        AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
                        siteToTechMap = sdpBridge.getSiteTechModel();
                        groupToTechMap = sdpBridge.getGroupTechModel();
                        ArrayList<Long> roleIds = new ArrayList<Long>();
                        // The role model is requested for a single role id.
                        roleIds.add(ServiceDeskUtil.getInstance().getSDCMRoleID());
                        roleTechModel = new JSONObject(ServiceDeskUtil.getInstance().getUsersForRole(roleIds));
                    }
                    out.write("\n\t<script>\n\t\tvar technicianSelect = new TechnicianSelect2(");
                    // All four values are printed raw as script literals. A null model prints as
                    // null, so the constructor receives either JSON data or null for each.
                    out.print(techArr);
                    out.write(',');
                    out.write(' ');
                    out.print(siteToTechMap);
                    out.write(',');
                    out.write(' ');
                    out.print(groupToTechMap);
                    out.write(',');
                    out.write(' ');
                    out.print(roleTechModel);
                    out.write("); //NO OUTPUTENCODING\n\t</script>\n\t");
                } catch (Exception e) {
                    technicianSelectLogger.log(Level.SEVERE, "Exception in TechnicianSelect.jsp" + e);
                }
                // The charting scripts load before the report markup, so client code can fill the
                // two chart containers.
                out.write("\n<script src=\"/scripts/fusioncharts/fusioncharts.js\"></script>\n<script src=\"/scripts/fusioncharts/fusioncharts.charts.js\"></script>\n<div class=\"surveyreport disp-t fw\">\n  <div class=\"surveyreport-left disp-c vtop p10\">\n    <div class=\"row m0\">\n      <div class=\"pb5\">\n        ");
                out.print(bnd.getString("sdp.admin.survey.reports.daterange"));
                out.write("\n      </div>\n      <div class=\"input-group date fl\" style=\"width: 49%;\" id=\"datepicker13_Display\" onclick=\"initCalendar('datepicker13',false,undefined,undefined,undefined,validateDates)\">\n        <input type=\"text\" class=\"form-control\" placeholder=\"");
                out.print(bnd.getString("sdp.common.startdate"));
                out.write("\" id=\"datepicker13\" readonly>\n        <span class=\"input-group-addon\"><span class=\"cspr date icon-sm\"></span></span>\n      </div>\n      <div class=\"input-group date fr\" style=\"width: 49%;\" id=\"datepicker14_Display\" onclick=\"initCalendar('datepicker14',false,undefined,undefined,undefined,validateDates)\">\n        <input type=\"text\" class=\"form-control\" placeholder=\"");
                out.print(bnd.getString("sdp.common.expenddate"));
                out.write("\" id=\"datepicker14\" readonly>\n        <span class=\"input-group-addon\"><span class=\"cspr date icon-sm\"></span></span>\n      </div>\n    </div>\n    ");
                // With globalReport at 0, the report shows a type filter without an onchange
                // handler and a hidden selSurvey input, and no survey picker.
                if (globalReport == 1) {
                    out.write("\n    <div class=\"row m0 pt10\">\n      <div class=\"pb5\">\n        ");
                    out.print(bnd.getString("sdp.admin.survey.type"));
                    out.write("\n      </div>\n      <select class=\"form-control\" id=\"selType\" data-name=\"selType\" onchange=\"loadSurveys();\">\n      \t<option value=\"0\">");
                    out.print(bnd.getString("sdp.admin.rightpanel.listview.menu.filter.allsurveys"));
                    out.write("</option>\n        <option value=\"1\">");
                    out.print(bnd.getString("sdp.admin.rightpanel.listview.menu.filter.incident"));
                    out.write("</option>\n        ");
                    boolean isServiceCatalog2 = ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog");
                    if (isServiceCatalog2) {
                        out.write("\n        <option value=\"2\">");
                        out.print(bnd.getString("sdp.admin.rightpanel.listview.menu.filter.service"));
                        out.write("</option>\n        <option value=\"3\">");
                        out.print(bnd.getString("sdp.admin.rightpanel.listview.menu.filter.combined"));
                        out.write("</option>\n        ");
                    }
                    out.write("\n        <option value=\"4\">");
                    out.print(bnd.getString("sdp.admin.rightpanel.listview.menu.filter.periodic"));
                    out.write("</option>\n      </select>\n    </div>\n    <div class=\"row m0 pt10\">\n      <div class=\"pb5\">\n        ");
                    out.print(bnd.getString("sdp.admin.survey.reports.surveys"));
                    out.write("\n      </div>\n      <select id=\"selSurvey\" class=\"js-example-basic-multiple form-control\" multiple=\"multiple\"></select>\n    </div>\n    ");
                } else if (globalReport == 0) {
                    // This type filter lists all surveys (0), incident (1), and service and
                    // combined (2, 3) when ServiceCatalog is enabled, but no periodic option.
                    out.write("\n      <div class=\"row m0 pt10\" id=\"typefilter\">\n        <div class=\"pb5\">\n          ");
                    out.print(bnd.getString("sdp.admin.survey.type"));
                    out.write("\n        </div>\n        <select class=\"form-control\" id=\"selType\" data-name=\"selType\">\n          <option value=\"0\">");
                    out.print(bnd.getString("sdp.admin.rightpanel.listview.menu.filter.allsurveys"));
                    out.write("</option>\n          <option value=\"1\">");
                    out.print(bnd.getString("sdp.admin.rightpanel.listview.menu.filter.incident"));
                    out.write("</option>\n          ");
                    boolean isServiceCatalog2 = ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog");
                    if (isServiceCatalog2) {
                        out.write("\n          <option value=\"2\">");
                        out.print(bnd.getString("sdp.admin.rightpanel.listview.menu.filter.service"));
                        out.write("</option>\n          <option value=\"3\">");
                        out.print(bnd.getString("sdp.admin.rightpanel.listview.menu.filter.combined"));
                        out.write("</option>\n          ");
                    }
                    out.write("\n        </select>\n      </div>\n      <input id=\"selSurvey\" type=\"text\" class=\"hide\" >\n    ");
                }
                out.write("\n    \n    <div id=\"onlyTicket\" class=\"row m0 pt10 hide\">\n      <div class=\"pb5\">\n        ");
                out.print(bnd.getString("sdp.admin.leftpanel.helpdesk.queues"));
                out.write("\n      </div>\n      <select id=\"selectQueue\" class=\"js-example-basic-multiple form-control\" multiple=\"multiple\">\n      ");
                // Queues are loaded only for the global report, so the queue select stays empty
                // here.
                if (globalReport == 1) {
                    JSONArray groupArr = SurveyUtil.getInstance().getAllQueue();
                    for (int i = 0; i < groupArr.length(); i++) {
                        JSONObject groupObj = groupArr.getJSONObject(i);
                        Long gID = groupObj.optLong("id");
                        String gName = groupObj.optString("name");
                        out.write("\n              <option value='");
                        out.print(gID);
                        out.write('\'');
                        out.write('>');
                        out.print(XSSEncoder.getInstance().encodeHTML(gName));
                        out.write("</option>\n\t\t");
                    }
                }
                out.write("\n      </select>\n    </div>\n    <div class=\"row m0 pt10\">\n      <div class=\"pb5\">\n        ");
                out.print(bnd.getString("sdp.admin.survey.reports.techlist"));
                out.write("\n      </div>\n      ");
                // MSP installations get a multi-select for technicians, which reloadSurveyTechs
                // fills. Others get an input that TechnicianSelect2 turns into a select2 box.
                if (ServiceDeskUtil.getInstance().isMSPLicense()) {
                    out.write("\n\t\t<select id=\"techSelect\" class=\"js-example-basic-multiple form-control\" multiple=\"multiple\"></select>\n\t  ");
                } else {
                    out.write("\n\t\t<input id=\"techSelect\" class=\"js-example-basic-multiple form-control\"></select>\n\t  ");
                }
                out.write("\n    </div>\n    \n    <button class=\"btn btn-primary mt20\" value=\"Save\" onclick=\"loadFullReport(this);\" >");
                out.print(bnd.getString("sdp.admin.survey.reports.apply"));
                out.write("</button>\n  </div>\n  <div class=\"surveyreport-right vtop p10\">\n    <!-- <div class=\"survey-report-graph disp-t fw mb10\"> -->\n    <div class=\"disp-t fw mb10\">\n      <div class=\"survey-satis-level disp-c vtop\">\n        <div id=\"chart-container\" class=\"full-width\"></div>\n      </div>\n      <div class=\"survey-response-summary disp-c vtop\">\n        <div id=\"chart-container1\" class=\"full-width\"></div>\n      </div>\n    </div>\n    <div class=\"survey-report-table mr10\">\n      <div class=\"admin-panel m0 listcontrols list-primary p0 \">\n        <div class=\"h3\">\n          <span class=\"fl\">");
                out.print(bnd.getString("sdp.admin.survey.reports.reportuserbased"));
                // The satisfaction filter passes -1 for all responses, or one of 75, 50, 25 or 0,
                // to changeSatisfaction.
                out.write("</span>\n          <span class=\"li-nav ml20 top-2\">\n           <span id=\"pageRange\"></span>\n            <a id=\"prevPage\" class=\"btn btn-sm\" href=\"javascript:void(0)\" onclick=\"changeOffset(0)\"><span class=\"cspr chevron-left icon-sm opac5\"></span></a>\n            <span class=\"vmiddle brrgt\"></span>\n            <a id=\"nextPage\" class=\"btn btn-sm mr10 ml10\" href=\"javascript:void(0)\" onclick=\"changeOffset(1)\"><span class=\"cspr chevron-right icon-sm opac5\"></span></a>\n            <select class=\"form-control ml10\" data-name=\"survyresultfilter\" onchange=\"changeSatisfaction(this.value)\">\n           \t  <option value=\"-1\">");
                out.print(bnd.getString("sdp.admin.survey.response.filter.all"));
                out.write("</option>\n              <option value=\"75\">");
                out.print(bnd.getString("sdp.admin.survey.response.filter.75"));
                out.write("</option>\n              <option value=\"50\">");
                out.print(bnd.getString("sdp.admin.survey.response.filter.50"));
                out.write("</option>\n              <option value=\"25\">");
                out.print(bnd.getString("sdp.admin.survey.response.filter.25"));
                out.write("</option>\n              <option value=\"0\">");
                out.print(bnd.getString("sdp.admin.survey.response.filter.0"));
                out.write("</option>\n            </select>\n          </span>\n        </div>\n        <div class=\"listview clearfix m0 p0\">\n          <div class=\"tablelist\" style=\"border: none;\">\n            <table id=\"userSurveyList\" class=\"tableComponent\" cellspacing=\"0\" align=\"center\" cellpadding=\"0\" border=\"0\">\n              <thead>\n                <tr height=\"23\">\n                  <th width=\"25%\" class=\"tableHeader\"><span class=\"inner\">");
                out.print(bnd.getString("sdp.requests.common.reqname"));
                out.write("</span></th>\n                  <th width=\"25%\" class=\"tableHeader\"><span class=\"inner\">");
                out.print(bnd.getString("sdp.admin.survey.response.date"));
                out.write("</span></th>\n                  <th width=\"20%\" class=\"tableHeader\"><span class=\"inner\">");
                out.print(bnd.getString("sdp.admin.survey.reports.satisfaction"));
                out.write("</span></th>\n                  <th width=\"30%\" class=\"tableHeader\"><span class=\"inner\">");
                out.print(bnd.getString("sdp.admin.survey.reports.comment"));
                // A hidden row serves as the client's template for each report line. The
                // empty-state blocks below are shown instead when there are no responses or no
                // surveys.
                out.write("</span></th>\n                </tr>\n              </thead>\n              <tbody>\n                <tr class=\"hidden vtop\">\n                  <td><a></a><span class=\"sdp-glyph sdp-glyph-vip ml5\"></span></td>\n                  <td></td>\n                  <td class=\"svy-satis-level\"></td>\n                  <td><span class=\"surveyrpt-cments\"></span></td>\n                </tr>\n              </tbody>\n            </table>\n          </div>\n        </div>\n      </div>\n    </div>\n  </div>\n  <div id=\"noresponse\"  class=\"hide emptyreport surveyreport-right pos-rel pl10 vtop\">\n    <div class=\"emptysurveyform text-center\">\n       <p class=\"mt10\">");
                out.print(bnd.getString("sdp.admin.survey.report.empty"));
                out.write("</p><br>\n    </div>\n  </div>\n  <div id=\"nosurvey\" class=\"hide emptyreport surveyreport-right pos-rel pl10 vtop\">\n    <div class=\"emptysurveyform text-center\">\n        <p class=\"mt10\">");
                out.print(bnd.getString("sdp.admin.survey.report.nosurvey1"));
                out.write("<br/>\n          <a href=\"/SetUpWizard.do?forwardTo=surveyconfig\">");
                out.print(bnd.getString("sdp.admin.survey.report.nosurvey2"));
                out.write("</a> ");
                out.print(bnd.getString("sdp.admin.survey.report.nosurvey3"));
                // globalReport prints as 0, so loadSurveys is not written. isMSP comes from the
                // head script; pages without MSP initialize the technician select through the
                // object created above.
                out.write("\n        </p><br>\n    </div>\n  </div>\n</div>\n\n<script>\nvar mspGlobalReport = ");
                out.print(globalReport);
                out.write(';');
                out.write('\n');
                if (globalReport == 1) {
                    out.write("\nloadSurveys();\n");
                }
                out.write("\nif(isMSP){\n\treloadSurveyTechs(mspGlobalReport);\n}\nelse{\n\tvar param = {\"element\" : \"techSelect\",\"multiple\" : true,\"value\":undefined}; // No I18N\n\ttechnicianSelect.initializeSelect2(param);\n}\n</script>\n                                                        \n");
                out.write("\n                    </div>\n                    <!-- Tab 2 Content ends -->\n                    <!-- Tab 3 Content begins -->\n                    <div class=\"tab-pane fade in\" id=\"tab_Translation\">\n                      ");
                // Translation tab: a new-language button, an editor with a language picker and two
                // question lists, and a hidden list row used as the template for existing
                // translations.
                out.write("\n<div class=\"survey-translation\">\n    <div class=\"p15 survtranshead listcontrols list-primary\">\n        <div class=\"btn-group\">\n            <a class=\"btn btn-default btn-sm mr10 addrowbtn-text\" type=\"button\" data-name=\"surveynewLangfn\">\n                <span class=\"common-sprite icon-xs common-add-icon4 mr5\"></span>");
                out.print(bnd.getString("sdp.admin.survey.translation.new"));
                out.write("\n            </a>\n        </div>\n    </div>\n    <div class=\"survey-translation-quesfrm hide\">\n        <div class=\"surtransedit disp-t fw\">\n            <div class=\"survey-translation-editques p10\">\n                <div id=\"selectedLang\" class=\"hide\">\n                    <h4 class=\"ml20\"></h4>\n                </div>\n                <select id=\"selLang\" style=\"width:200px;\" class=\"form-control mt10\" name=\"service_category\">\n                    <option value=\"0\">-- ");
                out.print(bnd.getString("sdp.admin.survey.language.selectlanguage"));
                out.write(" --</option>\n                    \n                </select>\n                <ol id=\"surveynewLangfn1\" class=\"form-droppablearea\"></ol>\n            </div>\n            <div class=\"survey-translation-nrmlques p10 disp-c vtop\">\n                <h4 class=\"m0 ml20 pt20\">");
                out.print(bnd.getString("sdp.admin.survey.questions"));
                out.write("</h4>\n                <ol id=\"surveynewLangfn\" class=\"form-droppablearea survey-editques\"></ol>\n            </div>\n            \n        </div>\n        <div class=\"form-footer\">\n                    <button class=\"btn btn-primary mr10\" id=\"transAction\" value=\"Save\" onclick=\"addTranslation()\" type=\"button\">");
                out.print(bnd.getString("sdp.common.save"));
                out.write("</button>\n                    <button class=\"btn btn-primary mr10 hide\" id=\"transUpdate\" value=\"Update\"  type=\"button\">");
                out.print(bnd.getString("sdp.common.update"));
                out.write("</button>\n                    <button class=\"btn btn-default\" value=\"Cancel\" type=\"button\" data-name=\"closeLangfn\">");
                out.print(bnd.getString("sdp.common.cancel"));
                out.write("</button>\n        </div>\n    </div>\n    <div class=\"listview clearfix p0 m0\">\n        <div class=\"tablelist\" style=\"border: none; padding-bottom:50px;\">\n           <table class=\"tableComponent\" cellspacing=\"0\" align=\"center\" cellpadding=\"0\" border=\"0\">\n                <thead>\n                    <tr height=\"23\">\n                        <th width=\"50\" class=\"tableHeader\"><span class=\"inner\">&nbsp;</span></th>\n                        <th class=\"tableHeader\"><span class=\"inner\">");
                out.print(bnd.getString("sdp.admin.survey.translationlist"));
                out.write("</span></th>\n                    </tr>\n                </thead>\n                <tbody class=\"sortable\">\n               \n                    <tr class=\"hidden\">\n                        <td class=\"freezelayer-wrapper pos-rel displat-table\" colspan=\"2\">\n\t\t\t\t\t\t    <div style=\"width:50px; overflow: initial;\" class=\"display-cell\">\n\t\t\t\t\t\t    <span class=\"setting-box menutoggle dropdown bs-noconflict left5\">\n\t\t\t\t\t\t        <button class=\"btn mr20\" data-toggle=\"dropdown\">\n\t\t\t\t\t\t            <span class=\"cspr cog icon-sm mr0\"></span><span class=\"caret\"></span>\n\t\t\t\t\t\t        </button>\n\t\t\t\t\t\t        <ul class=\"dropdown-menu\" role=\"menu\">\n\t\t\t\t\t\t            <li class=\"hidden\"><a href=\"javascript:void(0);\"><i class=\"edit\"></i>");
                out.print(bnd.getString("sdp.admin.survey.translation.enable"));
                out.write("</a></li>\n\t\t\t\t\t\t            <li class=\"hidden\"><a href=\"javascript:void(0);\"><i class=\"edit\"></i>");
                out.print(bnd.getString("sdp.admin.survey.translation.disable"));
                out.write("</a></li>\n\t\t\t\t\t\t            <li><a href=\"javascript:void(0);\"><i class=\"edit\"></i>");
                out.print(bnd.getString("sdp.admin.survey.translation.delete"));
                out.write("</a></li>\n\t\t\t\t\t\t        </ul>\n\t\t\t\t\t\t    </span>\n\t\t\t\t\t\t    </div>\n\t\t\t\t\t\t    <div class=\"survey-transla-lang display-cell\"><div class=\"modal-overlay2 hide\"></div>\n\t\t\t\t\t\t    <h4 class=\"pos-abs freezelayer-text cursor-pointer m0 text-primary hide\">\n\t\t\t\t\t\t    \t<span class=\"vrdivider mr10 pr10 enable\">");
                out.print(bnd.getString("sdp.common.enable"));
                out.write("</span>\n\t\t\t\t\t\t\t\t<span class=\"delete\">");
                out.print(bnd.getString("sdp.common.delete"));
                out.write("</span>\n\t\t\t\t\t\t    </h4>\n\t\t\t\t\t\t        <div class=\"translated-lang\">\n\t\t\t\t\t\t            <p>\n\t\t\t\t\t\t                <a href=\"javascript:void(0);\" class=\"semibold\" data-name=\"surveyoldLangfn\"></a>\n\t\t\t\t\t\t            </p>\n\t\t\t\t\t\t        </div>\n\t\t\t\t\t\t        <div class=\"translated-lang-details\">\n\t\t\t\t\t\t            <p>\n\t\t\t\t\t\t                 <span class=\"fontGray\">");
                out.print(bnd.getString("sdp.admin.survey.createdby"));
                out.write(":</span>\n\t\t\t\t\t\t                <b></b>\n\t\t\t\t\t\t            </p>\n\t\t\t\t\t\t        </div>\n\t\t\t\t\t\t    </div>\n\t\t\t\t\t\t</td>\n                    </tr>\n               \n                </tbody>\n            </table>\n             <div class=\"emptysurveyform text-center\">\n                    <p class=\"mt10\">");
                out.print(bnd.getString("sdp.admin.survey.translation.empty1"));
                out.write("<br>");
                out.print(bnd.getString("sdp.admin.survey.translation.empty2"));
                // loadLanguage replaces every option of selLang except the first with the
                // languages the server returns for the survey, then points the Save button at
                // addTranslation with that survey id.
                out.write("</p><br>\n            </div>\n         </div>\n    </div>\n</div>\n<script>\nfunction loadLanguage(surveyID)\n{\n\tajaxCall(\"/ViewSurvey.do?action=getAvailableLanguage\", {\"surveyID\":surveyID}, \n\tfunction(data,status){\n      var list = data;\n      jQuery(\"#selLang\").find(\"option\").not(':first').remove();//NO I18N\n      for(var i=0;i<list.length;i++)\n        {\n            var lang = list[i];\n            jQuery(\"#selLang\").append(\"<option value=\"+lang.language_id+\">\"+lang.language+\"</option>\");\n        }\n      \n    });\n    jQuery(\"#transAction\").attr(\"onclick\",\"addTranslation(\"+surveyID+\")\");\n\n}\n\n</script>\n");
                // Comments tab: a hidden comment row template and an add form whose hidden
                // submitaction starts as addComment.
                out.write("\n                    </div>\n                    <!-- Tab 3 Content ends -->\n                    <!-- Tab 4 Content begins -->\n                    <div class=\"tab-pane fade in\" id=\"tab_Comments\">\n                          <div class=\"comments-row pl10 pt10\">\n                            <!--<div class=\"commentdetail commentsdetail pos-rel p10 hidden\">-->\n                            <div class=\"commentsdetail p10 visi-parent pos-rel hidden\">\n                              <p class=\"commentowner\">\n                               \n                              </p>\n                              <p class=\"commentsdesc\">\n                                \n                              </p>\n                              <button class=\"btn btn-link visi-item\"><span class=\"cspr close3\"></span></button>\n                              <!--<div data-name=\"deleteComment\">\n                                <span class=\"commentsdetailtrash\"><span class=\"sdp-glyph sdp-glyph-close cursor-pointer\" data-name=\"deletesurveycmd\"></span></span>\n");
                out.write("                              </div>-->\n                            </div>\n                          </div>\n                        <div class=\"p10\">\n                                                            <form class=\"commandvalidation\">\n                                                                <div class=\"comment-box-cnt mb5 p10\">\n                                                                    <p>");
                out.print(bnd.getString("sdp.admin.survey.comment.add"));
                out.write("</p>\n                                                                    <input type=\"hidden\" id=\"submitaction\" name=\"submitaction\" value=\"addComment\">\n                                                                    <textarea name=\"comment\" class=\"form-control\"></textarea>\n                                                                    <input type=\"hidden\" id=\"commentid\" name=\"commentid\" value=\"\">\n                                                                    ");
                // The add button starts disabled and is written only when the status is not 3.
                if (statusID != 3) {
                    out.write("\n                                                                    <div class=\"mt15\">\n                                                                        <button type=\"button\" data-name=\"surAddCmt\" onclick=\"javascript:addComment(this,");
                    out.print(surveyID);
                    out.write(")\" value=\"Save\" class=\"btn btn-primary mr10\" disabled=\"\">");
                    out.print(bnd.getString("sdp.admin.survey.comment.add"));
                    out.write("</button>\n                                                                    </div>\n                                                                    ");
                }
                // History tab: a hidden panel is the template for each history entry appended to
                // the status log.
                out.write("\n                                                                </div>\n                                                            </form>\n                                                        </div>\n\n                      </div>\n                        <!-- Tab 4 Content ends -->\n\n                        <!-- Tab 5 Content begins -->\n                        <div class=\"tab-pane fade in\" id=\"tab_History\">\n                          \n              \n              <div class=\"content-section\">\n                <div class=\"accordion-log\">\n                <!-- Panel begins -->\n                <div class=\"panel hidden\" >\n                  <div class=\"panel-heading\" data-toggle=\"collapse\">\n                  <div class=\"panel-title\">\n                    <span class=\"sdp-glyph icon-sm toggle fr\"></span>\n                  </div>\n                  </div>\n                  <div class=\"panel-collapse collapse in\">\n                  <div class=\"panel-body\">\n                  \n                    <!-- hist-row begins -->\n                    <div class=\"hist-row row m0 p0\">\n");
                out.write("                    <div class=\"hist-time history-time m0\"></div>\n                    <div class=\"hist-entry p20\">\n                      <!--<ul class=\"m0 log-row\">\n                      <li>-->\n                      <div id=\"operation_detail\">\n                        \n                      </div>\n                      <!--</li>\n                      </ul>-->\n                    </div>\n                    </div>\n                    <!-- hist-row ends -->\n                    \n                   \n                    \n                  </div>\n                  </div>\n                </div>\n                  <div class=\"panel-group p10 history-log status-log\">\n                 \n                 \n                 \n                \n                \n                 \n                \n                \n                \n                </div>\n              </div>\n              </div>\n              \n              \n              \n              \n              \n                        </div>\n                        <!-- Tab 5 Content ends -->\n");
                // Closing initialization. The keyup trigger after 1 ms runs any handlers on the
                // description box once the page is parsed. The questions JSON is escaped for a
                // single-quoted string and parsed; a survey without questions yields the text
                // null, which JSON.parse turns into null.
                out.write("                      </div>\n                      <!-- Tab Content ends -->\n                     \n            </div>\n                    </div>\n\t\t\t\t\t\n\t\t\t\t\t\n                  </div>\n                </div>\n          </div>\n          \n        </div>\n      <!-- </div> -->\n    </div>\n\n\n<script src=\"/scripts/surveyForm.js\"></script>\n<script type=\"text/javascript\" src=\"/scripts/surveyFilter.js\"></script>\n<script>\n        setTimeout(function(){jQuery('.survey-hddtls textarea.form-control').trigger(\"keyup\");},1);\n        var quest = '");
                out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(surveyObj.optJSONArray("questions"))));
                out.write("';\n        var status = ");
                out.print(surveyObj.optLong("status_id"));
                out.write(";\n        var comment_ques = '");
                out.print(XSSEncoder.getInstance().encodeJS(surveyObj.optString("comment_question")));
                out.write("';\n        var group_id = ");
                out.print(surveyObj.optLong("group_id"));
                // The survey type select is set to group_id and, when no option matches, reset to
                // the first option before the change handlers run. The form plugin receives
                // {questions: [...]}, and its result is the global form that saveOlatemplate
                // writes into.
                out.write(";\n        var allowDialog  = 0;\n        if(status == 4)\n        {\n        \tallowDialog = 1;\n        }\n        jQuery(\".survey-wrapper\").surveyfrmfn();//NO I18N\n        jQuery(\".survey-wrapper\").surveyreportfn();\n\n       \n        //jQuery(\"#surveyType\").val(group_id).change();\n        var s = jQuery('#surveyType').val(group_id);\n        if(s.val() == null){s = s.val(s.find('option:first').val())};\n        s.change();\n        \n        questions = {};\n        questions[\"questions\"] = JSON.parse(quest);\n        var form = jQuery(\"#surveyform\").surveyForm(questions);\n        var loop_interval = '");
                out.print(surveyObj.optInt("loop_interval"));
                // For groups 1 to 3, the mode radio in the matching block is clicked, and for
                // modes other than 1 its count box gets loop_interval. Any criteria fill the
                // filter builder, whose value selects are set 100 ms later.
                out.write("';\n        jQuery('#surveyName').trigger('keyup');\n        if(group_id == 1 || group_id == 2 || group_id == 3)\n        {\n          \n          var criteria = '");
                out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(surveyObj.optJSONArray("criteria"))));
                out.write("';\n          var mode = '");
                out.print(surveyObj.optInt("survey_mode"));
                out.write("';\n          var criteriaList = JSON.parse(criteria);\n          \n          var searchIn = \"\";\n          if(group_id == 1)\n          {\n            serachIn=\"survey-config-incident\"//NO I18N\n          }\n          if(group_id == 2)\n          {\n            serachIn=\"survey-config-service\"//NO I18N\n          }\n          if(group_id == 3)\n          {\n            serachIn=\"survey-config-incidentservice\"//NO I18N\n          }\n          var el = jQuery(\"[data-name=\"+serachIn+\"]\").find(\"[value=\"+mode+\"]\");\n          jQuery(el).prop('checked', true).trigger(\"click\");\n         \n          if(mode != 1)\n          {\n            jQuery(el).next(\"input[type=text]\").val(loop_interval); //NO I18N\n          }\n          \n          \n          if(criteriaList != null)\n          {\n            jQuery(\".surveyfilterwrapper\").filterFields('update',criteriaList,{\"criteriaValue\":{//NO I18N\n\n               \"ajaxSelect\":function(i, v, row, inputType) {//NO I18N\n                                setTimeout(function()\n                                  {\n");
                // Periodic surveys with loop_interval of 0 or more get dates from start_time and
                // end_time printed raw into new Date(...). optInt and optString default to 0 and
                // "", so a survey lacking both still takes this branch, and new Date() gives the
                // current time. A negative interval turns recurrence off and hides the date
                // fields.
                out.write("                                    row.find('.criteriaval').select2(\"val\", v.criteriaVal);//NO I18N\n                                  },100);\n                                \n                              }\n              }});\n\n          }\n        }\n        else if(group_id == 4)\n        {\n        \tif(loop_interval >= 0)\n            {\n              var start_date = new Date(");
                out.print(surveyObj.optString("start_time"));
                out.write(");\n              jQuery(\"#datepicker11_IN\").val(start_date.getTime());\n              displayClientTime('datepicker11_IN'); //NO I18N\n              jQuery(\"#repeatDays\").val(loop_interval);\n\n              var end_date = new Date(");
                out.print(surveyObj.optString("end_time"));
                // User groups come from the criteria array. Each entry's user_group id is clicked
                // in the left list after 100 ms, once the picker exists.
                out.write(");\n              jQuery(\"#datepicker12_IN\").val(end_date.getTime());\n              displayClientTime('datepicker12_IN'); //NO I18N\n            }\n            else\n            {\n\t\t\t\tjQuery('.survey-recurrencetoggle').attr(\"data-value\",\"0\");\n            \tjQuery('.survey-recurrencetoggle input[value=\"Untick\"]').attr('checked',true)\n            \tjQuery('.survey-recurrencetoggle').click();\n              \tjQuery('.survey-recurrence').hide();\n            }\n           \n\n            var user_groups = JSON.parse('");
                out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(surveyObj.optJSONArray("criteria"))));
                // Status 4 enables drag-and-drop editing; other statuses switch the questions to
                // inline text inputs through editOlatemplate. A non-empty comment question shows
                // the comment box and turns its toggle on.
                out.write("');\n            \n            setTimeout(function(){\n              for(var i=0;i<user_groups.length;i++)\n              {\n                var ugid = user_groups[i].user_group;\n                jQuery('#move-fieldleft3 ul').find('li#'+ugid).click();\n               }\n\n            },100);\n            \n        }\nif(status == 4)\n{\n  jQuery('.dragsection-form').formdragsection({\"survey\":true});//NO I18N\n}\nelse\n{\n  editOlatemplate();\n}\nif(comment_ques != \"\")\n{\n  var data = jQuery(\".survey-descriptarea .tech-action\");\n  jQuery(\".survey-descriptarea\").find('.shurveyshoedescri').show('slow');//NO I18N\n  jQuery(data).find('span.switch').removeClass('off').addClass('on');\n}\n\n\n</script>\n");
            }
            // The closing tags are written whether or not a survey was present, but not after the
            // early returns above.
            out.write("\n</body>\n</html>\n\n\n\n");
        } catch (Throwable t) {
            // SkipPageException means a tag asked to stop the page, and it is passed over
            // silently. Anything else restores the original writer, discards buffered output when
            // buffering is on, and goes to the page context's error handling.
            if (!(t instanceof SkipPageException)) {
                out = _jspx_out;
                if (out != null && out.getBufferSize() != 0) {
                    try {
                        // An IOException here is swallowed, so handlePageException is still
                        // reached with the original Throwable.
                        out.clearBuffer();
                    } catch (IOException e) {}
                }
                if (_jspx_page_context != null) {
                    // The page context is null only when setup failed before it was created; in
                    // that case the Throwable is dropped and the method returns.
                    _jspx_page_context.handlePageException(t);
                }
            }
            return;
        } finally {
            // Runs after every path, including the early returns and the error path, so the page
            // context obtained for this request always goes back to the factory.
            _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }

}
