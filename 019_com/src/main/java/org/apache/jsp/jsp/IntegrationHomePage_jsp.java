/*
 * Renders the admin page that lists third-party integrations in a single _jspService pass, writing
 * HTML, inline scripts and Handlebars templates to the JspWriter in document order. The pass reads
 * the user and application JSON and emits shared scripts once per request. It then checks page
 * authorization and builds quick-create site data and the header with its account selector. After
 * that come a role-filtered admin left navigation, the integrations panel (filled in the browser
 * from IntegrationServlet) and a localized help card. Request attributes, session attributes and
 * MSPThreadLocal carry state between steps; the finally block releases the page context on every
 * early return.
 */
package org.apache.jsp.jsp;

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
import com.calvodex.mspdesk.integ.IntegrationUtil;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.utils.ApplicationsUtil;
import com.calvodex.servicedesk.utils.ServiceCatalogUtil;
import com.calvodex.servicedesk.utils.TechnicianAvailabilityUtil;
import com.calvodex.zrmeinteg.config.ConfigurationInterface;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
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
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.json.JSONArray;
import org.json.JSONObject;

// Generated JSP servlet class: dependency registry, tag handler pools and the
// init/destroy hooks.
public final class IntegrationHomePage_jsp extends HttpJspBase
    implements JspSourceDependent{

  /**
   * Shared by every instance of the page: _jspService obtains and releases its PageContext through
   * this factory, and _jspInit reaches the application context's expression factory through it, so
   * it must be set before either runs; static initialization guarantees that.
   */
  private static final JspFactory _jspxFactory =
          JspFactory.getDefaultFactory();

  /**
   * Maps each statically included fragment path to a last-modified value in milliseconds. It is
   * filled once in the static block below and handed out unchanged by getDependants, so the
   * container can tell when any listed fragment has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static{
    // The initial capacity of 10 rounds up to a 16-bucket table with a resize threshold of 12, so
    // the ten entries put below fit without a rehash; adding more includes only needs another put
    // line.
    _jspx_dependants = new java.util.HashMap<String,Long>(10);
    // Keys are the include paths exactly as written relative to this page's directory, including
    // the "../jsp/" and "../setup/" segments, so two spellings of the same file would count as two
    // dependencies.
    _jspx_dependants.put("/jsp/../jsp/Footer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/../setup/Helpcard.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/../jsp/Header.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/../setup/LeftNav.jspf", Long.valueOf(1554989304000L));
  }

  /**
   * Pool of AccountTag handlers for the msp:HeaderAccount tag. The field name spells out the whole
   * attribute set the tag is used with, and both the header branch and the no-header branch take a
   * handler from it and hand it back with reuse, including on the SKIP_PAGE path.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  /**
   * Pool of MSPCheckTag handlers for msp:isMSP, which decides whether the account row appears in
   * the outgoing-call notification of the telephony block near the end of the page.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

  /**
   * Set once in _jspInit from the JspApplicationContext of this servlet's ServletContext.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Instance manager obtained from the servlet config in _jspInit, alongside the two tag pools.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself rather than a copy, so any change a caller makes is seen by
   * every instance of this page and by later calls.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Has to run before the first _jspService call: both tag pools and the expression factory are
   * built from getServletConfig(), and _jspService calls get and reuse on the pools without any
   * null check.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    // The expression factory comes from the application-wide JspApplicationContext, so every page
    // in the same ServletContext shares it.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Counterpart of _jspInit: releasing both pools lets every handler still held in them run its
   * release hook when the page is taken out of service; after this the pools must not be used
   * again.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }

  /**
   * Writes the whole page for one request. Output always goes through out, which the msp:isMSP
   * body handling may briefly swap for a BodyContent. Several paths return early: a failed
   * authorization check, a requester with no account, or a tag returning SKIP_PAGE. In each case
   * the finally block still releases the page context.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    final PageContext pageContext;
    HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    JspWriter out = null;
    final java.lang.Object page = this;
    // _jspx_out keeps the top-level writer so that the catch block can clear the real response
    // buffer even if out currently points at a pushed BodyContent.
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      // The content type and charset are set before getPageContext creates the writer, so the
      // writer encodes in UTF-8; a charset set after the writer has been obtained would no longer
      // change its encoding.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments mean: no error page URL, a session is required (true), an 8192-character
      // output buffer, and autoflush on. With autoflush the buffer is flushed whenever it fills,
      // so on a failure past the first 8192 characters the catch block can only discard what has
      // not yet been flushed.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Because the page context was created with a session required, session is not null here;
      // the many session.getAttribute calls below rely on that.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // The include marker is written as literal text ahead of the doctype; nothing in this method
      // expands it, so it reaches the browser as an ordinary HTML comment.
      out.write("<!--#include file=\"tpl-header.html\" -->\n");
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// These two JSON objects feed most of the page. sdp_user_obj supplies id, user type, login name,
// account and text direction. sdp_app_obj supplies the MSP flag and, for technicians, license
// details. Both are later serialized into the page as parent.sdp_user and parent.sdp_app.
JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
// getBoolean throws when IS_MSP is absent or not a boolean, which ends in the page's exception
// handler. This captured value gates only the MSP footer at the end; every other MSP check calls
// isMSPLicense() again.
boolean isMSPLicense = sdp_app_obj.getBoolean("IS_MSP");
XSSEncoder xssEncoder = XSSEncoder.getInstance();
String loginname = null;
Long userID = null;
String utype = null;
Long accountID = null;
Long sdUserId = null;
String sdUserType = null;
String userType = null;
String isFirstLogin = (String) session.getAttribute("isFirstLogin");
HeaderAccount mspHeaderAcc = null;
// The fields are copied in order and any exception is swallowed, so the first failing key leaves
// itself and every later variable null. Example: if USERTYPE is absent, sdUserId is set but
// sdUserType, loginname, accountID, userID, utype and userType all stay null.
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
catch(Exception ex){}
// The literal on the left makes a null userType simply skip the block. LICENSE_INFO is put into
// sdp_app_obj before that object is serialized into parent.sdp_app, so only technicians' pages
// carry license details to the browser.
if ("technician".equalsIgnoreCase(userType))
{
  JSONObject licenseDetailsJson = UserAdminUtil.getInstance().getLicenseDetailsJson();
  sdp_app_obj.put("LICENSE_INFO", licenseDetailsJson);
}
SDRequestWrapper sdRequestWrapper = new SDRequestWrapper(request);
// bnd resolves every i18n key on the page for this request's locale. The left navigation also
// passes it keys that may not exist and catches MissingResourceException to fall back to the raw
// text.
SDResourceBundle bnd = new SDResourceBundle(request);
// isCMDBEnabled is written into the page below as the quoted JavaScript string isCMDB, so client
// code sees 'true' or 'false' as text rather than a boolean.
boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
// buildNum is appended as a query string to almost every script and stylesheet URL written by this
// page, so each new build number produces new resource URLs.
String buildNum = SDDataManager.getInstance().getBuildNumber();
// sdpAuthUtil is used once, for the page authorization check made after the head section has been
// written.
SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
String tabNameForCss = (String)request.getAttribute("tabName");
String isNewPage = (String) request.getAttribute("isNewPage");
String fromIframe = (String) request.getAttribute("fromIframe");
// Only the language part of this locale is used, to pick a localized help card file near the end
// of the page.
Locale loc = ResourcesUtil.getInstance().getLocale(request);
// getString throws if DIRECTION is missing. The exact value "RTL" selects the right-to-left
// stylesheet, and the same value travels to the browser inside parent.sdp_user for
// includeSDPStyle.
String clientDirection = sdp_user_obj.getString("DIRECTION");
// JS_CSS_LOADED is set only after this whole block has been written, marking the shared scripts
// and styles as emitted for this request. Any later evaluation of this block against the same
// request finds the attribute and skips it, so the tags are not written twice.
if(request.getAttribute("JS_CSS_LOADED") == null){
   // The MSP branch loads three MSP scripts and the direction-specific stylesheet and exports the
   // on-hold schedule and topic-group settings. The other branch writes fixed values (on-hold
   // schedule mandatory true, topic groups false, isMSP false), so client code always finds all
   // three variables.
   if(ServiceDeskUtil.getInstance().isMSPLicense()){
	   // Both settings are objects, not primitives: a null result prints as the text null through
	   // out.print, which the browser reads as JavaScript null rather than false.
	   Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
   Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
      out.write("\n");
      out.write("  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\t");
      out.write("\n");
      out.write("  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
      out.print(buildNum);
      out.write("\"></script>\t");
      out.write("\n");
      out.write("  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
      out.print(buildNum);
      out.write("\"></script>  ");
      out.write("\n");
      out.write("        ");
      // Only the exact upper-case "RTL" selects sdmspstyle-rtl.css; any other value, including
      // lower-case "rtl", falls back to sdmspstyle.css.
      if(clientDirection.equals("RTL")){
      out.write("\n");
      out.write("        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
      out.write(" \t\t");
      }else{
      out.write("\n");
      out.write("        <link href=\"/style/sdmspstyle.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
      out.write("\t\t ");
      }
      out.write("\n");
      out.write("  <!--as of now included cti-integ.css here till sdp releases cti  -->\n");
      out.write("  <link href=\"/style/cti-integ.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
      out.write("<script>\n");
      out.write("var isOnholdScheduleMandatory = ");
      out.print(onholdScheduleMandatory);
      out.write(";\n");
      out.write("var isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\n");
      out.write("var isMSP = true; </script>\n");
      out.write("    ");
}else{ // No I18N
      out.write("\n");
      out.write("        <script>\n");
      out.write(" \t    var isOnholdScheduleMandatory = true;\n");
      out.write("\t    var isMSP = false;\n");
      out.write("\t    var isTopicGroupEnabled = false;\n");
      out.write("</script>\n");
      out.write("    ");
}
      out.write("\n");
      out.write("    <!-- CWF START -->\n");
      out.write("    ");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
{
	Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	Level curLev = defLogger.getParent().getLevel();
	Long userIDCl=null;
	// The user id comes from the current credential when one exists. Otherwise the USERID request
	// parameter is used, but only when it is non-empty, not the text "null" and has no "@".
	// Example: USERID=42 gives 42; USERID=a@b leaves null. A non-numeric value such as "abc" makes
	// new Long throw, ending in the page's exception handler.
	Credential cred = AuthUtil.getUserCredential();
	if(cred != null) 
	{
		userIDCl = cred.getUserId();	
	}
	else
	{
		String user = request.getParameter("USERID");
		if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@"))
		{
			userIDCl =  new Long(user);
		}
	}
      out.write("\n");
      out.write("<script>\n");
      // curLevStr carries the server level name; the loop below turns it into a number through
      // levelVals.
      out.write("var curLevStr = '");
      out.print(curLev);
      out.write("';\n");
      out.write("//Level.INFO is stored as default..\n");
      out.write("var curLev = 800;\n");
      out.write("\n");
      // Example: curLevStr 'WARNING' matches the sixth entry, so curLev becomes 900. A name with
      // no entry, including 'null' for an inherited level, leaves the default 800.
      out.write("var levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\n");
      out.write("var len = levelVals.length;\n");
      out.write("\n");
      out.write("var Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\n");
      out.write("for(levelIndex=0;levelIndex<len;levelIndex++)\n");
      out.write("{\n");
      out.write("    var obj = levelVals[levelIndex];    \n");
      out.write("    if(curLevStr==obj.NAME)\n");
      out.write("    {\n");
      out.write("        curLev=obj.VALUE;\n");
      out.write("        break;\n");
      out.write("    }\n");
      out.write("}\n");
      // Printed without quotes, so an id gives a JavaScript number and a missing id gives null.
      out.write("var userID = ");
      out.print(userIDCl);
      out.write(";\n");
      out.write("</script>\n");
      out.write("");
      out.write("\n");
      out.write("    <!-- CWF END -->\n");
      out.write("\n");
      out.write("    <script>\n");
      out.write("    window.date_format='");
      // The static date format is printed unencoded inside a single-quoted JavaScript string; the
      // marker comment records that this output is meant to be left unencoded.
      out.print(AssetUtil.date_format);//No OutputEncoding
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n");
      out.write("    /***********************************************\n");
      out.write("    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n");
      out.write("    * This notice MUST stay intact for legal use\n");
      out.write("    * Visit http://www.dynamicdrive.com/ for full source code\n");
      out.write("    ***********************************************/\n");
      out.write("    if(!parent.fromIframe){\n");
      out.write("        var fromIframe='false';\n");
      out.write("    }\n");
      out.write("    var isNewpage='");
      // isNewPage passes through encodeJS before it goes into the quoted string. isNewUIPage()
      // below returns true when that string contains 'true' or the page URL contains
      // /BarcodeScanAction.do.
      out.print(xssEncoder.encodeJS(isNewPage));//No OutputEncoding
      out.write("';//No I18N\n");
      out.write("    var enableEncoding = true;\n");
      out.write("    if( '");
      // The same system property is printed twice into quoted JavaScript strings. When it is unset
      // it prints as null, so enableEncoding stays true unless the property is exactly "false" or
      // "no".
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n");
      out.write("    {\n");
      out.write("  enableEncoding = false;\n");
      out.write("    }\n");
      out.write("    \n");
      out.write("    var fromIframeAttr = ");
      // The fromIframe attribute is printed bare as a JavaScript expression: an absent attribute
      // gives null and "true" gives the boolean true, which then sets fromIframe. The newline
      // written after it ends the statement.
      out.print(fromIframe);
      out.write("\n");
      out.write("    if(fromIframeAttr != null && fromIframeAttr == true) {\n");
      out.write("    \tfromIframe = true;\n");
      out.write("    }\n");
      out.write("    \n");
      out.write("    function isNewUIPage(){\n");
      out.write("        var newUIpage = false;\n");
      out.write("        var pageURL=document.URL;\n");
      out.write("        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n");
      out.write("            newUIpage = true;       \n");
      out.write("        }       \n");
      out.write("        return newUIpage;\n");
      out.write("    }\n");
      out.write("    </script>\n");
      out.write("    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
      out.write("    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
      out.write("    <script>\n");
      // Both JSON objects are turned into text with String.valueOf, encoded for JavaScript and
      // parsed in the browser. includeSDPStyle and includeSDPScripts then read LOCALE,
      // BUILD_NUMBER and DIRECTION from them, so those keys must be present in the server JSON.
      out.write("    parent.sdp_user= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));//No OutputEncoding
      out.write("');\n");
      out.write("    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));//No OutputEncoding
      out.write("');\n");
      out.write("    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n");
      out.write("        includeSDPStyle('");
      // The context path is passed first so both loader functions can build resource URLs under
      // the application's mount point.
      out.print(request.getContextPath());//No OutputEncoding
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n");
      out.write("        includeSDPScripts('");
      out.print(request.getContextPath());//No OutputEncoding
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n");
      out.write("    </script>\n");
      out.write("  ");

  	// Set only after everything in the block has been written, so a failure partway through leaves
  	// the attribute unset.
  	request.setAttribute("JS_CSS_LOADED", "true");	
  }
}

      out.write("\n");
      out.write("<script>\n");
      // Both plugins are attached only if jQuery has already been loaded by the scripts above;
      // without it, neither formToJSON nor sortSelectBox exists on the page.
      out.write("if(window.jQuery)\n");
      out.write("{\n");
      // formToJSON turns form fields into one object. A repeated name becomes an array and an
      // empty value becomes ''. Example: fields a=1, a=2 and b empty give {a:['1','2'], b:''}.
      out.write("  jQuery.fn.formToJSON = function() \n");
      out.write("  {\n");
      out.write("    var jsonObject = {};\n");
      out.write("    var elementArray = this.serializeArray();\n");
      out.write("    jQuery.each(elementArray, function() \n");
      out.write("    {\n");
      out.write("      if (jsonObject[this.name] !== undefined) \n");
      out.write("      {\n");
      out.write("        if (!jsonObject[this.name].push) \n");
      out.write("        {\n");
      out.write("                      jsonObject[this.name] = [jsonObject[this.name]];\n");
      out.write("\t\t}\n");
      out.write("\t\tjsonObject[this.name].push(this.value || '');\n");
      out.write("      } \n");
      out.write("      else \n");
      out.write("      {\n");
      out.write("                  jsonObject[this.name] = this.value || '';\n");
      out.write("            }\n");
      out.write("        });       \n");
      out.write("        return jsonObject;\n");
      out.write("  };\n");
      out.write("\n");
      // sortSelectBox keeps the placeholder options out of the sort. Example: options
      // [-1:'Select', '':'All sites', 'b', 'a'] end as 'All sites', 'Select', 'a', 'b', with the
      // first value '' selected. A placeholder whose text is empty is dropped and not added back.
      out.write("  jQuery.fn.sortSelectBox = function()\n");
      out.write("  {\n");
      out.write("    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n");
      out.write("    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n");
      out.write("    if(defaultText != \"\")\n");
      out.write("    {\n");
      out.write("      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n");
      out.write("    }\n");
      out.write("    if(siteText != \"\")\n");
      out.write("    {\n");
      out.write("      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n");
      out.write("    }\n");
      out.write("");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n");
      out.write("        // sort alphabetically\n");
      out.write("    sorted_options.sort(function(a,b) \n");
      out.write("    {\n");
      out.write("      var aText = a.text.toLowerCase();\n");
      out.write("      var bText = b.text.toLowerCase();\n");
      out.write("      return aText > bText ? 1 : aText < bText ? -1 : 0;\n");
      out.write("        })\n");
      out.write("    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n");
      out.write("    if(siteText != \"\")\n");
      out.write("    {\n");
      out.write("      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n");
      out.write("    }\n");
      out.write("    if(defaultText != \"\")\n");
      out.write("    {\n");
      out.write("      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n");
      out.write("    }\n");
      out.write("    jQuery(this).append( sorted_options );\n");
      out.write("    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n");
      out.write("  }\n");
      out.write("  \n");
      out.write("  \n");
      out.write("}\n");
      out.write("</script>\n");
      out.write("");

// The integration utility script is loaded only when the Assets module and the isDCSettingsEnabled
// flag are both on and the build is not an asset-only build.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){

      out.write("\n");
      out.write("  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\t<title>");
      // The product name is printed unencoded into the title; a later inline script falls back to
      // sdp_app.PRODUCT_NAME when document.title is empty.
      out.print(SDDataManager.getInstance().getProductName(request));//NO OUTPUTENCODING
      out.write("</title>\n");
      out.write("<script type=\"text/javascript\" src=\"/scripts/integrations.js\"></script>\n");
      out.write("</head>\n");
      out.write("<link rel=\"stylesheet\" type=\"text/css\" href=\"../style/integration.css\">\n");
      out.write("</head>\n");
      // loadmeadmin runs on the load event, after every script written into the body below has
      // run.
      out.write("<body onload=loadmeadmin()>\n");
      out.write("<div id=\"main\"> \n");
      out.write("  ");
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n");
 
// tabName normally comes from the request. When it is absent, the TAB_SELECT attribute is used as
// a bundle key, and the translated value is stored back as the tabName attribute for later readers
// in the same request.
String tabName = (String)request.getAttribute("tabName");

   if(tabName == null){
        tabName = bnd.getString((String)request.getAttribute("TAB_SELECT")); 
    	request.setAttribute("tabName",tabName);
    }
// Outside asset-only builds the software tab label is shown as the inventory tab. Only this local
// variable changes; the tabName attribute keeps whatever value it had.
if(!ServiceDeskUtil.getInstance().isAssetBuild()){
	if(tabName.equals(bnd.getString("sdp.header.software"))){
		tabName = bnd.getString("sdp.header.inventory");
	}
}

	// The authorization check runs after the head section has been written but before any body
	// markup. On failure the inline script makes the parent window open the error page in its own
	// frame, and the method returns at once, leaving the rest of the page unwritten.
	if(!sdpAuthUtil.checkIfAuthorizedPage(request))
	{
       out.write("<script>parent.window.open('/jsp/AuthError.jsp?module=AuthError', '_self'); </script>");
 return;
	}	
// searchtext defaults to an empty string so the JavaScript search_text variable below is always a
// string.
String searchtext = (String) request.getAttribute("globalSearchString");
if (searchtext == null) searchtext  = "";
// siteDetails is built only when the noheader parameter is absent. The header further down is
// written whenever noheader is not exactly "true". So noheader=false writes the header without
// site_details, noheader=true writes neither, and no parameter writes both.
if(request.getParameter("noheader")==null){
	// The current time is appended to the favicon URL, so each response refers to a distinct icon
	// URL.
	String faviconUrl = "/images/favicon.ico?" + System.currentTimeMillis();	
	JSONObject siteDetails = new JSONObject();	
	Long LOGGEDIN_USERID = ServiceDeskUtil.getInstance().getUserId();		
	// Site data is built only for technicians when sites are enabled. getUserType must not return
	// null here, since equalsIgnoreCase is called on its result.
	if( (HdServiceDeskUtil.getInstance().isSiteEnabled()) && ServiceDeskUtil.getInstance().getUserType(LOGGEDIN_USERID).equalsIgnoreCase("Technician") )
	{
		Map sites ;
		sites = HdServiceDeskUtil.getInstance().getTechnicianSites(LOGGEDIN_USERID);
		// The site of the default request template is read from its RequestTemplate_Fields row; a
		// null SITEID is replaced by 0L, which the code below treats as "no template site".
		SelectQuery  rtSQL=WOTemplateUtil.getInstance().getRequestTemplateSQL(WOTemplateUtil.getInstance().getDefaultTemplateID().toString());
		DataObject rtDO=DataAccessUtil.getInstance().get(rtSQL);
		Row rtfRow=rtDO.getRow("RequestTemplate_Fields");
		Long templateSite=(Long)rtfRow.get("SITEID");
		if(templateSite ==null)
		{
			templateSite=0L;
		}
		siteDetails.put("template_site",templateSite);
		// In list mode every site the technician may use goes into the JSON list. Otherwise only
		// one default site and one quick-create site are sent.
		if(  ServiceDeskUtil.getInstance().showSiteListing() )
		{
			siteDetails.put("is_list",true);
			JSONArray sitesJsonArr = new JSONArray();
			// Each element of the list is a CommonListForm, and each contributes an {id, name}
			// pair in the list's order.
			ArrayList av = HdServiceDeskUtil.getAsArrayListWithDefault(sites,0L);
			if(av != null)
            {
				Iterator ai = av.iterator();
				while(ai.hasNext())
				{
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
			// The first element becomes both the default site and the initial quick-create site.
			// ai.next() is called without checking, so a non-null list must hold at least one
			// element.
			ArrayList av = HdServiceDeskUtil.getAsArrayListWithDefault(sites,0L);
			if(av != null){
				Iterator ai = av.iterator();
				CommonListForm clf = (CommonListForm)ai.next();
				String defaultSiteID = clf.getId();
				String defaultSiteName = clf.getName();
				String quickSiteID  = clf.getId();
				String quickSiteName = clf.getName();
				//Check whether the default template site is in the technician's site list
				if(templateSite!=0L && (sites.containsKey(templateSite)) )
				{
					// Example: template site 7 with technician sites {0:…, 7:'North'} makes the
					// quick site 7/'North', while the default site stays the first list entry; a
					// template site of 0 never overrides.
					quickSiteID=templateSite.toString();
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
	else
	{
		siteDetails.put("is_site_enabled",false);
	}
	// The quick-create template reads these keys back as data.user_id, data.is_MSP, data.acclist,
	// data.selAccMsg, data.quick_site_id and so on, so the JSON key names and the template must
	// change together.
	siteDetails.put("user_id",LOGGEDIN_USERID);
	if(ServiceDeskUtil.getInstance().isMSPLicense()){
		siteDetails.put("is_MSP",true);
		String selAccMsg = "-- "+bnd.getString("sdp.admin.requesterImportWiz.selectAccount")+" --";
		siteDetails.put("selAccMsg",selAccMsg);
		// persistentAccountId must already be in the session as a numeric string; a null or
		// non-numeric value makes parseLong throw and ends in the page's exception handler.
		Long qc_accID = Long.parseLong((String)session.getAttribute("persistentAccountId"));		
		siteDetails.put("acc_Id",qc_accID);
		// Every account this technician can read becomes an {id, name} entry; the keys are cast to
		// Long and the entries follow the map's iteration order.
		Map qc_accountsMap = MSPFactory.getAccountUtil().getAllAccounts_ReadOnly(LOGGEDIN_USERID);		 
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
      out.write("\n");
      // These hidden inputs and the hidden divs that follow give client scripts the user id, tab
      // name and translated month, day and quick-create messages, each looked up by its element
      // id.
      out.write("<input type='hidden' name=\"loggedUserID\" value=\"");
      out.print(LOGGEDIN_USERID);
      out.write("\"/>\n");
      out.write("<input type='hidden' name=\"tabName\" value=\"");
      // tabName is encoded for an HTML attribute here and for a JavaScript string further down,
      // matching the two places it is written.
      out.print(XSSEncoder.getInstance().encodeHTMLAttribute(tabName));
      out.write("\"/>\n");
      out.write("  <div class=\"hide\" id=\"sdp.month.jan\">");
      out.print(bnd.getString("sdp.month.jan"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.month.feb\">");
      out.print(bnd.getString("sdp.month.feb"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.month.mar\">");
      out.print(bnd.getString("sdp.month.mar"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.month.apr\">");
      out.print(bnd.getString("sdp.month.apr"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.month.may\">");
      out.print(bnd.getString("sdp.month.may"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.month.jun\">");
      out.print(bnd.getString("sdp.month.jun"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.month.jul\">");
      out.print(bnd.getString("sdp.month.jul"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.month.aug\">");
      out.print(bnd.getString("sdp.month.aug"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.month.sep\">");
      out.print(bnd.getString("sdp.month.sep"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.month.oct\">");
      out.print(bnd.getString("sdp.month.oct"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.month.nov\">");
      out.print(bnd.getString("sdp.month.nov"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.month.dec\">");
      out.print(bnd.getString("sdp.month.dec"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.days.sun\">");
      out.print(bnd.getString("sdp.days.sun"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.days.mon\">");
      out.print(bnd.getString("sdp.days.mon"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.days.tue\">");
      out.print(bnd.getString("sdp.days.tue"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.days.wed\">");
      out.print(bnd.getString("sdp.days.wed"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.days.thu\">");
      out.print(bnd.getString("sdp.days.thu"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.days.fri\">");
      out.print(bnd.getString("sdp.days.fri"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.days.sat\">");
      out.print(bnd.getString("sdp.days.sat"));
      out.write("</div>\n");
      out.write("  <div class='hide' id='sdp.common.choose'>");
      out.print(bnd.getString("sdp.common.choose"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.leftpanel.quickcreate.askreqname\">");
      out.print(bnd.getString("sdp.leftpanel.quickcreate.askreqname"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"sdp.leftpanel.quickcreate.askreqtitle\">");
      out.print(bnd.getString("sdp.leftpanel.quickcreate.askreqtitle"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id=\"enterreqvalidname\">");
      out.print(bnd.getString("sdp.leftpanel.quickcreate.askreqvalidname"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id='sdp.request.add.error.notinsite'>");
      out.print(bnd.getString("sdp.request.add.error.notinsite"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id='sdp.requests.requester.not.exist'>");
      out.print(bnd.getString("sdp.requests.requester.not.exist"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id='sdp.admin.technician.addtechnician.nosite'>");
      out.print(bnd.getString("sdp.admin.technician.addtechnician.nosite"));
      out.write("</div>\n");
      out.write("  <div class=\"hide\" id='sdp.admin.site.listview.title'>");
      out.print(bnd.getString("sdp.admin.site.listview.title"));
      out.write("</div>\n");
      out.write("  <LINK REL=\"SHORTCUT ICON\" HREF=\"");
      out.print(faviconUrl);
      out.write("\"> <!-- NO OUTPUTENCODING --> ");
      out.write("\n");
      out.write("  <script>\n");
      // siteDetails is turned into text, encoded for JavaScript and parsed in the browser into
      // site_details. productName then falls back to sdp_app.PRODUCT_NAME when the title is empty.
      out.write("  var site_details=JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(siteDetails)));//No OutputEncoding
      out.write("');\n");
      out.write("  var productName = document.title;\n");
      out.write("  if(productName === ''){productName = sdp_app.PRODUCT_NAME;}\n");
      out.write("  </script>\n");
}
      out.write("\n");
      out.write("<script>\n");
      // selected_tab and search_text are written whether or not the noheader branch ran, so header
      // scripts can rely on both.
      out.write("var selected_tab='");
      out.print(XSSEncoder.getInstance().encodeJS(tabName));//No OutputEncoding
      out.write("';\n");
      out.write("var search_text='");
      out.print(XSSEncoder.getInstance().encodeJS(searchtext));//No OutputEncoding
      out.write("';\n");
      out.write("</script>");
      out.write('\n');
      out.write('\n');
 String noheaderStr = request.getParameter("noheader");
// The full header is written only when noheader is not exactly "true". The else branch near the
// end keeps just the MSP account selector for pages shown without a header.
if(!"true".equals(noheaderStr)){
      out.write("\n");
      // The hidden frame and the empty header-placeholder div are written before the templates so
      // header scripts have somewhere to load into and render into.
      out.write("<iframe name=\"SDPHeaderFrame\" src=\"/framework/html/blank.html\" style=\"display:none;\"></iframe>\n");
      out.write("<div id=\"header-placeholder\" class=\"admin-holeheader\"></div>\n");
      out.write("\n");
      out.write("<div class=\"page-progressbar\" style=\"display:none;\"></div>\n");
 // Both values are written raw into the page: the availability flag as a hidden input value, and
 // the grid configuration as a JavaScript array literal produced by JSONArray.toString.
 Boolean isTechStatusEnabled = TechnicianAvailabilityUtil.getInstance().isTechAvailabilityMarkingEnabled();
 JSONArray gridarray = ConfigurationInterface.getInstance().getClientGrids();
      out.write("\n");
      out.write("<input type='hidden' name='techStatus' id='isTechStatusEnabled' value='");
      out.print(isTechStatusEnabled);
      out.write("'><!-- NO OUTPUTENCODING -->\n");
      out.write("<script>\n");
      out.write("var online=");
      // The online and offline status constants are printed as bare JavaScript values so client
      // code compares against the same numbers the server uses.
      out.print(TechnicianAvailabilityUtil.STATUS_ONLINE);
      out.write(";//NO OUTPUTENCODING\n");
      out.write("var offline=");
      out.print(TechnicianAvailabilityUtil.STATUS_OFFLINE);
      out.write(";//NO OUTPUTENCODING\n");
      out.write("var gridJSON=");
      out.print(gridarray.toString());
      out.write(";\n");
      out.write("</script>      \n");
      out.write("<script src=\"/scripts/zrreports.js?");
      out.print(buildNum);
      out.write("\"></script> \n");
      // Everything inside this script tag is a Handlebars template that the server does not
      // evaluate. The {{…}} placeholders refer to a header data object (modules, license,
      // template_settings, user_details…) that is filled in the browser.
      out.write("<script id=\"sdp-header\" type=\"text/x-handlebars-template\">\n");
      out.write("<!-- HEADER SECTION BEGINS -->\n");
      out.write("<!-- Header Announcement Row -->\n");
      out.write("\n");
      out.write("\n");
      out.write("<div id=\"topheader-fixed\" class=\"full-width\">\n");
      out.write("  <div class=\"top-evalband full-width\" id=\"top-evalband\" >\n");
      out.write("    <!-- Browser Support Info - visible only if the browser is IE10 -->\n");
      out.write("    <div id=\"compatnote\" style=\"display:none\">\n");
      out.write("        <span>{{i18n \"common.upgradebrowser\"}}</span>");
      out.write("\n");
      out.write("        <button role=\"button\" class=\"ml10 btn btn-link uppercase\" onClick=\"jQuery('#compatnote').hide();\">{{i18n \"common.close\"}}</button>");
      out.write("\n");
      out.write("    </div>\n");
      out.write("    {{#if is_early_access_build}}\n");
      out.write("    <div>\n");
      out.write("        Early Access Build - Not for production use.");
      out.write("\n");
      out.write("    </div>\n");
      out.write("    {{/if}}\n");
      out.write("\t{{#if is_beta_build}}\n");
      out.write("    <div>\n");
      out.write("        Beta Build - Use only for testing. Future upgrades cannot be applied on this build.");
      out.write("\n");
      out.write("    </div>\n");
      out.write("    {{/if}}\n");
      out.write("  {{#if isTechAvailabilityEnabled}}\n");
      out.write("  <!-- Online/Offline Notification Bar -->\n");
      out.write("    <div id=\"offlinenote\" style=\"display:none\">\n");
      out.write("            <span aria-hidden=\"true\" class=\"sdp-glyph sdp-glyph-status sdp-glyph-info-blue mr5\"><span class=\"path1\"></span><span class=\"path2\"></span></span>{{i18n \"sdp.techMarking.offlinenote\"}}{{i18n \"sdp.techMarking.goOnline\"}}");
      out.write("\n");
      out.write("            <button role=\"button\" class=\"ml10 btn btn-link text-uppercase\" onclick=\"onHideClick();\">Close</button>\n");
      out.write("    </div>\n");
      out.write("  {{/if}}\n");
      out.write("    {{#if is_agent_upgrade_needed}}\n");
      out.write("      <div id=\"auMsg\">\n");
      out.write("        {{ i18n \"common.agentupgrade.content\"}}");
      out.write("\n");
      out.write("        <button role=\"button\" class=\"ml10 btn btn-link uppercase\" onClick='showDialog(document.getElementById(\"agentUpgradeHelp\").innerHTML, \"closeButton=yes, position=center,width=550,closeOnBodyClick=yes,title={{i18n \"common.agentupgrade\"}}\");'>{{i18n \"common.readmore\"}}</button>");
      out.write("\n");
      out.write("        <button role=\"button\" class=\"ml10 btn btn-link uppercase\" onClick=\"closeAgentUpgradeMsg();return false;\">{{i18n \"common.close\"}}</button>");
      out.write("\n");
      out.write("      </div>\n");
      out.write("    {{/if}}\n");
      out.write("  {{#if WR_port_updated}}\n");
      out.write("      <div id=\"portUsedMsg\" class=\"text-center p4\">\n");
      out.write("        <span aria-hidden=\"true\" class=\"sdp-glyph sdp-glyph-info-blue mr5\"><span class=\"path1\"></span><span class=\"path2\"></span></span>\n");
      out.write("        <span id=\"portUsedContent\">{{ i18n \"ae.admin.webrdpsettings.common.portusedmsg2\" WR_port}} [ <a href=\"javascript:closePortUsedMsg();\" class=\"text-link\">{{ i18n \"common.close\"}}</a> ] </span> ");
      out.write("\n");
      out.write("      </div>\n");
      out.write("    {{/if}}\n");
      out.write("  {{#if WR_port_used}}\n");
      out.write("      <div id=\"wrportupd\" class=\"text-center p4\">\n");
      out.write("        <span aria-hidden=\"true\" class=\"sdp-glyph sdp-glyph-failure text-danger mr5\"></span> \n");
      out.write("        <span>{{ i18n \"ae.admin.webrdpsettings.common.portusedmsg\"}} [ <a href=\"/SetUpWizard.do?forwardTo=rcSettings&trigger=Web Remote\" class=\"text-link\">{{ i18n \"ae.admin.webrdpsettings.common.portusedmsg.link\"}}</a> ] </span> ");
      out.write("\n");
      out.write("      </div>\n");
      out.write("    {{/if}}\n");
      out.write("  {{#if WR_restart_needed}}\n");
      out.write("      <div id=\"wrrestartneed\" class=\"text-center p4\">\n");
      out.write("        <span aria-hidden=\"true\" class=\"sdp-glyph sdp-glyph-failure text-danger mr5\"></span> \n");
      out.write("        <span>{{ i18n \"ae.admin.webrdpsettings.common.restartmsg\"}} </span> ");
      out.write("\n");
      out.write("      </div>\n");
      out.write("    {{/if}}\n");
      out.write("  \n");
      out.write("    <!--For showing operational status message-->\n");
      out.write("    <div id=\"nio_port_msg\" class=\"hide\"><span></span>\n");
      out.write("        <button role=\"button\" class=\"ml10 btn btn-link uppercase\" onClick=\"javascript:deleteNIOPortFile();\">{{i18n \"common.close\"}}</button>");
      out.write(" \n");
      out.write("    </div>\n");
      out.write("  {{#if license.show_strip}}\n");
      out.write("    <!-- Evaluation Info -->\n");
      out.write("    <div id=\"evalcopy\" class=\"evalcopy\">\n");
      out.write("      {{#if license.license_alert}}\n");
      out.write("        <span>{{i18n \"common.licensealert.eval\"}} <span class=\"text-danger\">{{license.license_alert.days}} {{i18n \"common.days\"}}</span></span>");
      out.write("\n");
      out.write("      {{/if}}\n");
      out.write("      {{#if license.show_extension}}\n");
      out.write("        <a class=\"btn btn-link btn-sm\" href=\"{{license.show_extension.url}}\" target=\"_blank\" role=\"button\">{{i18n \"common.license.expiryextension\"}}</a>");
      out.write("\n");
      out.write("      {{/if}}\n");
      out.write("      {{#if license.standard_free_license}}\n");
      out.write("        <a class=\"btn btn-link btn-sm\" href=\"{{license.standard_free_license.url}}\" target=\"_blank\" role=\"button\">{{i18n \"common.license.standardfreetext\"}}</a>");
      out.write("\n");
      out.write("      {{/if}}\n");
      out.write("      {{#if license.get_quotes}}\n");
      out.write("        <a role=\"button\" href=\"{{license.get_quotes.url}}\" target=\"_blank\" class=\"btn btn-link btn-sm\">{{i18n \"common.license.getquote\"}}</a>");
      out.write("\n");
      out.write("      {{/if}}\n");
      out.write("      {{#if license.eval_zone}}\n");
      out.write("        <a role=\"button\" href=\"{{license.eval_zone.url}}\" target=\"_blank\" class=\"btn btn-link btn-sm\">{{i18n \"common.license.eval\"}}</a>");
      out.write("    \n");
      out.write("      {{/if}}\n");
      out.write("      {{#if license.renew}}\n");
      out.write("        <span>{{i18n \"common.licensealert\"}} <span class=\"text-danger\">{{license.renew.days}} {{i18n \"common.days\"}}</span></span>");
      out.write("\n");
      out.write("        &nbsp;<a role=\"button\" href=\"{{license.renew.url}}\" target=\"_blank\" class=\"btn btn-link btn-sm\">{{i18n \"common.license.title\"}}</a>");
      out.write("\n");
      out.write("      {{/if}}\n");
      out.write("      <button role=\"button\" class=\"btn btn-link uppercase\" onClick=\"jQuery('#evalcopy').hide();setEvalCookie();\">{{i18n \"common.close\"}}</button>");
      out.write("\n");
      out.write("    </div>\n");
      out.write("  {{/if}}\n");
      out.write("  {{#if license.ams_show_strip}}\n");
      out.write("    <div id=\"amsReminder\" class=\"evalcopy\">\n");
      out.write("      {{#if license.amsrenew.showUpdateStrip}}\n");
      out.write("        <span>{{i18n license.amsrenew.showUpdateAMS}}&nbsp;</span>");
      out.write("\n");
      out.write("        <a role=\"button\" title=\"{{i18n 'sdp.ams.tooltip'}}\" rel=\"uitooltip\" onclick=\"showURLInDialog('jsp/AMSRequestForm.jsp','modal=yes,draggable=no,closeOnEscKey=no,closeButton=no,width=660,position=absmiddle')\" class=\"btn btn-link btn-sm\">{{i18n \"sdp.ams.update\"}}</a>");
      out.write("\n");
      out.write("        <button role=\"button\" id=\"amsband\" class=\"btn btn-link uppercase\" onClick=\"hideAMSUpdateBand();\">{{i18n \"common.close\"}}</button>");
      out.write("\n");
      out.write("      {{else}}\n");
      out.write("        {{#if license.amsrenew.expired}}\n");
      out.write("          <span>{{i18n license.amsrenew.expired}}</span>");
      out.write("\n");
      out.write("        {{else}}\n");
      out.write("          <span>{{i18n \"sdp.ams.expires\"}} <span class=\"text-danger\">{{license.amsrenew.days}} {{i18n \"common.days\"}}</span></span>");
      out.write("\n");
      out.write("        {{/if}}\n");
      out.write("        <a role=\"button\" title=\"{{i18n 'sdp.ams.tooltip'}}\" rel=\"uitooltip\" onclick=\"showURLInDialog('jsp/AMSRequestForm.jsp','modal=yes,draggable=no,closeOnEscKey=no,closeButton=no,width=660,position=absmiddle')\" class=\"btn btn-link btn-sm\">{{i18n \"sdp.ams.renew\"}}</a>");
      out.write("\n");
      out.write("        <button role=\"button\" id=\"amsband\" class=\"btn btn-link uppercase\" onClick=\"jQuery('#amsReminder').hide();setAMSEvalCookie({{license.amsrenew.days}});\">{{i18n \"common.close\"}}</button>");
      out.write("\n");
      out.write("      {{/if}}\n");
      out.write("    </div>\n");
      out.write("  {{/if}}\n");
      out.write("</div><!--/.top-evalband-->\n");
      out.write("\n");
      out.write("{{#if invalid_license}}\n");
      out.write("    <div class=\"license-alert-strip\">\n");
      out.write("      <span class=\"msg\">{{i18n \"sdp.admin.sdplicense.invalid.error\"}}</span>\n");
      out.write("    </div>\n");
      out.write("{{/if}}\n");
      out.write("\n");
      out.write("<!-- Header Announcement Row ends -->\n");
      out.write("<!-- Header Logo + Primary Tabs Row begins -->\n");
      out.write("<div id=\"top-header\" class=\"top-header full-width\">\n");
      out.write("    \n");
      out.write("  <!-- Static navbar -->\n");
      out.write("  <div class=\"navbar navbar-default\" role=\"navigation\">\n");
      out.write("    <div class=\"container-fluid\">\n");
      out.write("      <!-- Collect the nav links, forms, and other content for toggling -->\n");
      out.write("      <div id=\"navbar\" class=\"navbar-collapse collapse\">\n");
      out.write("        <ul class=\"nav navbar-nav\">\n");
      out.write("          <li>\n");
      out.write("        <!-- Brand and toggle get grouped for better mobile display -->\n");
      out.write("      <div class=\"navbar-header\">\n");
      out.write("        <button type=\"button\" class=\"navbar-toggle collapsed\" data-toggle=\"collapse\" data-target=\"#navbar\" aria-expanded=\"false\" aria-controls=\"navbar\">\n");
      out.write("          <span class=\"sr-only\">Toggle navigation</span>");
      out.write("\n");
      out.write("          <span class=\"icon-bar\"></span>\n");
      out.write("          <span class=\"icon-bar\"></span>\n");
      out.write("          <span class=\"icon-bar\"></span>\n");
      out.write("        </button>\n");
      out.write("        <a class=\"navbar-brand\" href=\"javascript:void(0);\">\n");
      out.write("          <img src={{ui_attributes.logo}} border=\"0\">\n");
      out.write("        </a>\n");
      out.write("      </div>\n");
      out.write("          </li>\n");
      out.write("        </ul>\n");
      out.write("        <ul class=\"nav navbar-nav pull-left\" id=\"sdp-tabs\">\n");
      // Each module becomes a tab. home, dashboard, reports and support are drawn as SVG icons,
      // requests is a plain link with noheader="false", and solutions, assets, cmdb, purchase and
      // contracts get data-tab-collapse.
      out.write("          {{#each modules.items}}\n");
      out.write("            <li {{#if is_selected}} class=\"active\" {{/if}}\n");
      out.write("            {{#if (compare id \"home\")}}");
      out.write("\n");
      out.write("              {{#if (compare ../user_details.USERTYPE \"Technician\")}}");
      out.write("\n");
      out.write("                    title={{i18n i18n_key}} rel=\"uitooltip\"><a href={{url}} id={{id}}  tab-name={{i18n i18n_key}} noheader=\"false\" class=\"navbar-icon\"><span class=\"sdp-glyph svg-icon pos-rel top2\">\n");
      out.write("<svg version=\"1.1\" id=\"Layer_1\" x=\"0px\" y=\"0px\" width=\"20px\" height=\"20px\" viewBox=\"0 0 640 640\" style=\"enable-background:new 0 0 640 640;\" xml:space=\"preserve\"> ");
      out.write("\n");
      out.write("<g id=\"icomoon-ignore\"></g>");
      out.write("\n");
      out.write("<polygon points=\"323.1,41.2 24.6,349.6 114.8,349.6 114.8,575.5 255.4,575.5 255.4,434 387.1,434 387.1,576.1 521.6,576.1 \n");
      out.write("  521.6,352 603,352 \"/>\n");
      out.write("</svg>\n");
      out.write("    </span></a>");
      out.write("\n");
      out.write("              {{else}}\n");
      out.write("                    title={{i18n i18n_key}} rel=\"uitooltip\"><a href={{url}} id={{id}}  tab-name={{i18n i18n_key}} class=\"navbar-icon\"><span class=\"sdp-glyph svg-icon pos-rel top2\">\n");
      out.write("<svg version=\"1.1\" id=\"Layer_1\" x=\"0px\" y=\"0px\" width=\"20px\" height=\"20px\" viewBox=\"0 0 640 640\" style=\"enable-background:new 0 0 640 640;\" xml:space=\"preserve\"> ");
      out.write("\n");
      out.write("<g id=\"icomoon-ignore\">");
      out.write("\n");
      out.write("</g> \n");
      out.write("<polygon points=\"323.1,41.2 24.6,349.6 114.8,349.6 114.8,575.5 255.4,575.5 255.4,434 387.1,434 387.1,576.1 521.6,576.1 \n");
      out.write("  521.6,352 603,352 \"/>\n");
      out.write("</svg>\n");
      out.write("    </span></a>");
      out.write("\n");
      out.write("              {{/if}}\n");
      out.write("            {{else if (compare id \"dashboard\")}}");
      out.write("\n");
      out.write("              title={{i18n i18n_key}} rel=\"uitooltip\"><a href={{url}} id={{id}}  tab-name={{i18n i18n_key}} class=\"navbar-icon\">\n");
      out.write("              <span class=\"sdp-glyph svg-icon pos-rel top2\">\n");
      out.write("<svg version=\"1.1\" id=\"Layer_1\" x=\"0px\" y=\"0px\" width=\"20px\" height=\"20px\" viewBox=\"0 0 448 448\" style=\"enable-background:new 0 0 448 448;\" xml:space=\"preserve\"> ");
      out.write("\n");
      out.write("<g id=\"icomoon-ignore\"></g> ");
      out.write("\n");
      out.write("<path d=\"M262.8,42.7c0,0-217.9-39.6-261.2,204.1c0,0-11.5,91.3,42.5,150.5l357.6,1.2c0,0,45.3-27.2,46.3-146.1\n");
      out.write("  C448,252.5,441.5,80.4,262.8,42.7z M378,369.8l-309.1-1c-15.9-17-25.2-37.1-30.6-56.3c-8.1-24.4-7.9-46.5-7-58.6\n");
      out.write("  c0.2-7.6,0.8-12.1,0.8-12.1C69.5,36.1,257.9,69.5,257.9,69.5c154.6,31.8,160.1,177,160.1,177C417.1,346.8,378,369.8,378,369.8z\"/>");
      out.write("\n");
      out.write("<path d=\"M86.3,279.3c0-2.1-2.4-3.8-7.3-5.3c-4.9-1.5-10.8-2.2-17.7-2.2s-12.8,0.7-17.7,2.2s-7.3,3.2-7.3,5.3s2.4,3.8,7.3,5.3c4.9,1.5,10.8,2.2,17.7,2.2s12.8-0.7,17.7-2.2C83.9,283.1,86.3,281.4,86.3,279.3z M412.3,282.5c0-2.1-2.4-3.8-7.3-5.3c-4.9-1.5-10.8-2.2-17.7-2.2s-12.8,0.7-17.7,2.2s-7.3,3.2-7.3,5.3s2.4,3.8,7.3,5.3c4.9,1.5,10.8,2.2,17.7,2.2s12.8-0.7,17.7-2.2C409.9,286.3,412.3,284.6,412.3,282.5z M369.5,142.7c-1-1.6-4.2-1.6-9.6,0s-11.3,4.5-17.9,8.5s-11.8,8-15.8,12s-5.4,6.8-4.4,8.5s4.2,1.6,9.6,0s11.3-4.5,17.9-8.5s11.8-8,15.8-12S370.5,144.4,369.5,142.7z M127,169.8c1.2-1.5,0.2-4.7-3.1-9.5c-3.3-4.8-7.8-9.8-13.7-15c-5.8-5.2-11.2-9.2-16.2-11.8c-5-2.6-8.1-3.2-9.3-1.6s-0.2,4.7,3.1,9.5s7.8,9.8,13.7,15c5.8,5.2,11.2,9.2,16.2,11.8C122.7,170.8,125.8,171.4,127,169.8z M229.2,103.7c0.5,6.7,1.7,11.8,3.4,15.3c1.8,3.5,3.6,4.4,5.5,2.7c1.9-1.7,3.4-5.6,4.4-11.5s1.2-12.3,0.7-18.9c-0.5-6.7-1.7-11.8-3.4-15.3c-1.8-3.5-3.6-4.4-5.5-2.7s-3.4,5.6-4.4,11.5S228.6,97,229.2,103.7z M204.5,260.4l-67.8-68.8c-3.1-3-6.8-4.6-11-4.9s-7.8,0.9-10.7,3.4s-4.4,5.8-4.3,9.9c0.1,4.1,1.6,7.7,4.7,10.8l67.8,68.8c-4,8-5.2,16.6-3.5,25.9s6,17.5,13.1,24.7c9.1,9.2,20.1,14.3,32.8,15.2c12.7,0.9,23.5-2.6,32.3-10.5c8.8-8,13.2-18,13-30.2c-0.1-12.2-4.8-22.8-13.9-32c-7.1-7.2-15.5-11.9-25.1-14.1C222.3,256.5,213.1,257,204.5,260.4z\"/>");
      out.write("\n");
      out.write("</svg></span>\n");
      out.write("              </a>");
      out.write("\n");
      out.write("            {{else if (compare id \"reports\")}}");
      out.write("\n");
      out.write("              title={{i18n i18n_key}} rel=\"uitooltip\"><a href={{url}} id={{id}} tab-name={{i18n i18n_key}} class=\"navbar-icon\">\n");
      out.write("<span class=\"sdp-glyph svg-icon pos-rel top2\">\n");
      out.write("       <svg version=\"1.1\" id=\"Layer_1\" x=\"0px\" y=\"0px\" width=\"20px\" height=\"20px\" viewBox=\"0 0 576 576\" enable-background=\"new 0 0 576 576\" xml:space=\"preserve\"> ");
      out.write("\n");
      out.write("<g id=\"icomoon-ignore\"></g> ");
      out.write("\n");
      out.write("<polygon points=\"86.833,481.833 86.833,35.167 47.5,35.167 47.5,481.833 47.5,483.833 47.5,521.167 536.167,521.167 \n");
      out.write("  536.167,481.833 \"/>\n");
      out.write("<rect x=\"404.5\" y=\"160.5\" width=\"65.333\" height=\"253.333\"/>\n");
      out.write("<rect x=\"174.5\" y=\"214.5\" width=\"65.333\" height=\"200.667\"/>\n");
      out.write("<rect x=\"288.167\" y=\"99.833\" width=\"65.333\" height=\"320.667\"/>\n");
      out.write("</svg>\n");
      out.write("\n");
      out.write("              </span>\n");
      out.write("              </a>");
      out.write("\n");
      out.write("            {{else if (compare id \"support\")}}");
      out.write("\n");
      out.write("               title={{i18n i18n_key}} rel=\"uitooltip\"><a href={{url}} id={{id}} tab-name={{i18n i18n_key}} class=\"navbar-icon\">\n");
      out.write("<span class=\"sdp-glyph svg-icon pos-rel top2\">                 \n");
      out.write("     <svg version=\"1.1\" id=\"Layer_1\" x=\"0px\" y=\"0px\" width=\"20px\" height=\"20px\" viewBox=\"0 0 768 768\" style=\"enable-background:new 0 0 768 768;\" xml:space=\"preserve\"> ");
      out.write("\n");
      out.write("<g id=\"icomoon-ignore\"></g> ");
      out.write("\n");
      out.write("<path d=\"M672,319.5c0-79-28-146.8-84-203.3S464,31.5,384,31.5s-148,28.3-204,84.8S96,240.5,96,319.5v187c0,26,9.5,48.5,28.5,67.5\n");
      out.write("  s41.5,28.5,67.5,28.5h75V405H160.5v-85.5c0-62,21.8-114.8,65.3-158.3S322,96,384,96s114.8,21.8,158.3,65.3s65.3,96.3,65.3,158.3V409\n");
      out.write("  H511v191.5h65c6.5,0,12.8-0.6,18.9-1.8c-44.1,41.8-101.1,86.8-152.9,99.9v-0.9c0-8.8-7.2-16-16-16H317c-8.8,0-16,7.2-16,16v32\n");
      out.write("  c0,8.8,7.2,16,16,16h109c8.3,0,15.2-6.4,15.9-14.5c48.9-20.4,157.3-74.1,209.1-167.5c14-17.2,21-36.9,21-59.2V319.5z\"/>");
      out.write("\n");
      out.write("</svg>\n");
      out.write("\n");
      out.write("               </span>\n");
      out.write("               </a>");
      out.write("\n");
      out.write("            {{else if (compare id \"requests\")}}");
      out.write("\n");
      out.write("                  ><a href={{url}} tab-name={{i18n i18n_key}} id={{id}} noheader=\"false\">{{i18n i18n_key}}</a>\n");
      out.write("      {{else}}\n");
      out.write("              {{#if (compare (compare (compare id \"solutions\") '||' (compare id \"assets\")) '||' (compare (compare (compare id \"cmdb\") '||' (compare id \"purchase\")) '||' (compare id 'contracts')))}} ");
      out.write("\n");
      out.write("                  ><a href={{url}} id={{id}} tab-name={{i18n i18n_key}} data-tab-collapse=\"collapse\">{{i18n i18n_key}}</a>\n");
      out.write("              {{else}}\n");
      out.write("                  ><a href={{url}} id={{id}} tab-name={{i18n i18n_key}}>{{i18n i18n_key}}</a>\n");
      out.write("              {{/if}}\n");
      out.write("            {{/if}}\n");
      out.write("            </li>\n");
      out.write("          {{/each}}\n");
      // The overflow item starts hidden with an empty dropdown list; client code is expected to
      // move tabs that do not fit into it.
      out.write("            <li class=\"btn-group hide overflow-menu\" rel=\"uitooltip\" title=\"{{i18n \"common.more.items\"}}\">\n");
      out.write("              <a href=\"javascript:void:(0)\" class=\"dropdown-toggle pt10 pb5\" data-toggle=\"dropdown\"><span class=\"sdp-glyph sdp-glyph-more mt-3\"></span></a>\n");
      out.write("              <ul class=\"dropdown-menu pull-left\" role=\"menu\"></ul>\n");
      out.write("            </li>\n");
      out.write("          </ul>\n");
      out.write("          <ul class=\"nav navbar-nav\" style=\"position: relative; transform: translateZ(0); z-index:99;\">\n");
      // The help menu exists only for technicians; inside it the jump links render only when
      // jump_links.isenabled, and the documentation and about links repeat the technician check.
      out.write("          {{#if (compare user_details.USERTYPE \"Technician\")}}");
      out.write("\n");
      out.write("          <li>\n");
      out.write("            <a role=\"button\" href=\"javascript:void(0);\" class=\"navbar-icon dropdown-toggle\" data-toggle=\"dropdown\" id=\"hdr-helpmenu\" title={{i18n \"common.help\"}} rel=\"uitooltip\">\n");
      out.write("              <span class=\"sdp-glyph svg-icon pos-rel top2\">\n");
      out.write("<svg version=\"1.1\" id=\"Layer_1\" x=\"0px\" y=\"0px\" width=\"20px\" height=\"20px\" viewBox=\"0 0 768 768\" style=\"enable-background:new 0 0 768 768;\" xml:space=\"preserve\"> ");
      out.write("\n");
      out.write("<g id=\"icomoon-ignore\"></g> ");
      out.write("\n");
      out.write("<g>\n");
      out.write("  <path style=\"fill:none;\" d=\"M384,160.5c-35,0-65,12.5-90,37.5s-37.5,55-37.5,90h63c0-17,6.5-32,19.5-45s28-19.5,45-19.5s32,6.5,45,19.5s19.5,28,19.5,45s-6.5,32-19.5,45l-39,40.5c-25,27-37.5,57-37.5,90V480h63c0-33,12.5-63,37.5-90l28.5-30c20-20,30-44,30-72c0-35-12.5-65-37.5-90S419,160.5,384,160.5z\"/>");
      out.write("\n");
      out.write("  <g>\n");
      out.write("    <path style=\"fill:none;\" d=\"M384,160.5c-35,0-65,12.5-90,37.5s-37.5,55-37.5,90h63c0-17,6.5-32,19.5-45s28-19.5,45-19.5s32,6.5,45,19.5s19.5,28,19.5,45s-6.5,32-19.5,45l-39,40.5c-25,27-37.5,57-37.5,90V480h63c0-33,12.5-63,37.5-90l28.5-30c20-20,30-44,30-72c0-35-12.5-65-37.5-90S419,160.5,384,160.5z\"/> ");
      out.write("\n");
      out.write("    <g>\n");
      out.write("      <path style=\"fill:none;\" d=\"M384,160.5c-35,0-65,12.5-90,37.5s-37.5,55-37.5,90h63c0-17,6.5-32,19.5-45s28-19.5,45-19.5s32,6.5,45,19.5s19.5,28,19.5,45s-6.5,32-19.5,45l-39,40.5c-25,27-37.5,57-37.5,90V480h63c0-33,12.5-63,37.5-90l28.5-30c20-20,30-44,30-72c0-35-12.5-65-37.5-90S419,160.5,384,160.5z\"/>");
      out.write("\n");
      out.write("      <path d=\"M642.2,125.8C570.7,54.4,484.6,18.6,384,18.6S197.3,54.4,125.8,125.8S18.6,283.4,18.6,384s35.7,186.7,107.2,258.2S283.4,749.4,384,749.4s186.7-35.7,258.2-107.2S749.4,484.6,749.4,384S713.6,197.3,642.2,125.8z M386,606c-23.5,0-42.5-19-42.5-42.5s19-42.5,42.5-42.5s42.5,19,42.5,42.5S409.5,606,386,606z M481.5,361.5l-28.5,30c-25,27-37.5,57-37.5,90h-63V465c0-33,12.5-63,37.5-90l39-40.5c13-13,19.5-28,19.5-45s-6.5-32-19.5-45S401,225,384,225s-32,6.5-45,19.5s-19.5,28-19.5,45h-63c0-35,12.5-65,37.5-90s55-37.5,90-37.5s65,12.5,90,37.5s37.5,55,37.5,90C511.5,317.5,501.5,341.5,481.5,361.5z\"/>");
      out.write("\n");
      out.write("    </g>\n");
      out.write("  </g>\n");
      out.write("</g>\n");
      out.write("</svg>\n");
      out.write("\n");
      out.write("              </span>\n");
      out.write("            </a>\n");
      out.write("            <div class=\"dropdown-menu helpmenu\" aria-labelledby=\"hdr-helpmenu\">\n");
      out.write("              <div class=\"um-block\">\n");
      out.write("                {{#if jump_links.isenabled}}\n");
      out.write("                  <div class=\"left\">\n");
      out.write("                    <div class=\"bdr\">\n");
      out.write("                      <ul class=\"dropdown-menu2\">\n");
      out.write("                          <li class=\"dropdown-header\">{{i18n \"common.jumpto\"}}</li>");
      out.write("\n");
      out.write("                          {{#each jump_links.items}}\n");
      out.write("                            <li><a href={{url}} target=\"_blank\">\n");
      out.write("                            {{#if (compare id \"admanager_plus\")}}");
      out.write("\n");
      out.write("                              <span class=\"icon-sm header-sprite header-admp-icon\"></span>\n");
      out.write("                            {{else if (compare id \"adselfservice_plus\")}}");
      out.write("\n");
      out.write("                              <span class=\"icon-sm header-sprite header-admp-icon\"></span>\n");
      out.write("                            {{else if (compare id \"desktopcentral\")}}");
      out.write("\n");
      out.write("                              <span class=\"icon-sm header-sprite header-dc-icon\"></span>\n");
      out.write("                            {{else if (compare id \"opmanager\")}}");
      out.write("\n");
      out.write("                              <span class=\"icon-sm header-sprite header-opm-icon\"></span>\n");
      out.write("                            {{else if (compare id \"password_manager_pro\")}}");
      out.write("\n");
      out.write("                              <span class=\"icon-sm header-sprite header-pmp-icon\"></span>\n");
      out.write("                            {{/if}}\n");
      out.write("                            {{name}}</a></li>\n");
      out.write("                          {{/each}}\n");
      out.write("                      </ul>\n");
      out.write("                    </div>\n");
      out.write("                  </div>\n");
      out.write("                {{/if}}\n");
      out.write("                <div class=\"right\">\n");
      out.write("                {{#if (compare user_details.USERTYPE \"Technician\")}}");
      out.write("\n");
      out.write("                  <ul class=\"dropdown-menu2\">\n");
      out.write("                    <li class=\"dropdown-header\">{{i18n \"common.help\"}}</li>");
      out.write("\n");
      out.write("                    <li><a href=\"{{help.url}}\" target=\"_blank\">{{i18n \"common.documentation\"}}</a></li>");
      out.write("\n");
      out.write("                    <li><a id=\"openkbsc\" href=\"javascript:void(0);\" onClick=\"showURLInDialog('/setup/kbShortcuts.jsp','modal=yes,closeOnEscKey=no,closeButton=no,width=935,height=760,position=absmiddle');return false;\">{{i18n \"common.kbs\"}}</a></li>");
      out.write("\n");
      out.write("                    <li><a href=\"javascript:void(0);\" onClick=\"NewWindow('/jsp/Feedback.jsp','feedback','500','310','No','center');return false;\">{{i18n \"sdp.common.contactsupport\"}}</a></li>");
      out.write("\n");
      out.write("                    {{#if is_not_demo_build}}\n");
      out.write("                      <li><a href=\"javascript:void(0);\" onClick=\"NewWindow('/jsp/Register.jsp','register','644','508','no','center');return false;\">{{i18n \"common.license\"}}</a></li>");
      out.write("\n");
      out.write("                    {{/if}}\n");
      out.write("                    <li><a href=\"javascript:void(0);\" onClick=\"NewWindow('/jsp/About.jsp','About','650','425','yes','center');return false;\">{{i18n \"common.about\"}}</a></li>");
      out.write("\n");
      out.write("                  </ul>\n");
      out.write("                {{/if}}\n");
      out.write("                </div>\n");
      out.write("              </div>\n");
      out.write("            </div><!--/.helpmenu -->\n");
      out.write("          </li>\n");
      out.write("          {{/if}}\n");
      out.write("          <li>\n");
      out.write("            <a role=\"button\" href=\"javascript:void(0)\" class=\"navbar-thumb dropdown-toggle hdr-usermenu\" data-toggle=\"dropdown\" id=\"hdr-usermenu\">\n");
      out.write("            <div class=\"proThumIcon\" onclick=\"setTimeout(function(){ jQuery('#userOnStatus').toggleSlider({slider:true,activeClass:'btn-success'}); },50);\">\n");
      // Both a custom picture and a default icon are written, and IS_CUSTOM_PROFILEPIC decides
      // which one carries the hide class, so client code can swap them without re-rendering.
      out.write("              <div {{#if user_details.IS_CUSTOM_PROFILEPIC}} class=\"prp-circle\" {{else}} class=\"prp-circle hide\" {{/if}} id=\"prIconUpdated\"><img src=\"/api/v3/profile_pic/{{user_details.LOGGEDIN_USERID}}\"/></div>\n");
      out.write("              <div {{#if user_details.IS_CUSTOM_PROFILEPIC}} class=\"pr-icon hide\" {{else}} class=\"pr-icon\" {{/if}} id=\"prIcon\">\n");
      out.write("              <span class=\"sdp-glyph svg-icon pos-rel top2\">\n");
      out.write("<svg version=\"1.1\" id=\"Layer_1\" x=\"0px\" y=\"0px\" width=\"20px\" height=\"20px\" viewBox=\"0 0 143.9 142.9\" style=\"enable-background:new 0 0 143.9 142.9;\" xml:space=\"preserve\"> ");
      out.write("\n");
      out.write("<g id=\"icomoon-ignore\"></g> ");
      out.write("\n");
      out.write("<g>\n");
      out.write("  <path d=\"M72,0.9C33.2,0.9,1.4,32.7,1.4,71.5S33.2,142,72,142s70.5-31.7,70.5-70.5S110.8,0.9,72,0.9z M116.9,117.9c-2.3-13.9-30.6-26.3-45.1-26.3c-14.4,0-42.5,12.3-45.1,26c-11.2-11.4-20-29-20-46.2C6.7,36.5,37,6.2,72,6.2c34.9,0,65.3,30.3,65.3,65.3C137.2,88.8,128.2,106.5,116.9,117.9z\"/>");
      out.write("\n");
      out.write("</g>\n");
      out.write("<path d=\"M95.4,62.5c0,12.5-10.1,22.6-22.6,22.6s-22.6-10-22.6-22.6s10.1-22.6,22.6-22.6S95.4,50,95.4,62.5z\"/>");
      out.write("\n");
      out.write("</svg>\n");
      out.write("              </span>\n");
      out.write("              </div>\n");
      out.write("              {{#if isTechAvailabilityEnabled}}\n");
      out.write("                {{#if user_details.IS_CUSTOM_PROFILEPIC}}\n");
      out.write("                  <span {{#if user_details.ISTECHONLINE}} class=\"badge user-button  user-button-p btn-success\" {{else}} class=\"badge user-button user-button-p\" {{/if}}  id=\"prOnlineStatus\"><img src=\"/images/spacer.gif\"/></span> \n");
      out.write("                {{else}}\n");
      out.write("                  <span {{#if user_details.ISTECHONLINE}} class=\"badge  user-button btn-success\" {{else}} class=\"badge user-button\" {{/if}}  id=\"prOnlineStatus\"><img src=\"/images/spacer.gif\"/></span>\n");
      out.write("                {{/if}}\n");
      out.write("              {{/if}}\n");
      out.write("            </div>\n");
      out.write("      \n");
      out.write("      </a><!-- Top Header Profile Picture Section-->\n");
      out.write("            <div class=\"dropdown-menu usermenu showmenu\" aria-labelledby=\"hdr-usermenu\">\n");
      out.write("              <div class=\"um-block um-picture\"> \n");
      // The license buttons in the user menu need both a license object and a technician user;
      // license.renew appears twice, once as a button and once as a days-left message.
      out.write("                {{#if license}}\n");
      out.write("                    {{#if (compare user_details.USERTYPE \"Technician\")}}");
      out.write("\n");
      out.write("                  <div class=\"left\">\n");
      out.write("                    <div class=\"bdr pt10\">\n");
      out.write("                          {{#if license.get_quotes}}\n");
      out.write("                            <a role=\"button\" href=\"{{license.get_quotes.url}}\" target=\"_blank\" class=\"btn btn-sm mt5 mb10\">{{i18n 'common.license.getquote'}}</a>");
      out.write("\n");
      out.write("                          {{/if}}\n");
      out.write("                          {{#if license.eval_zone}}\n");
      out.write("                            <a role=\"button\" href=\"{{license.eval_zone.url}}\" target=\"_blank\" class=\"btn btn-sm mt5 mb10\">{{i18n 'common.license.eval'}}</a>");
      out.write("\n");
      out.write("                          {{/if}}\n");
      out.write("                          {{#if license.renew}}\n");
      out.write("                                <a role=\"button\" href=\"{{license.renew.url}}\" target=\"_blank\" class=\"btn btn-sm mt5 mb10\">{{i18n \"common.license.title\"}}</a>");
      out.write("\n");
      out.write("                          {{/if}}\n");
      out.write("                          {{#if license.amsrenew}}\n");
      out.write("                            {{#if license.amsrenew.showUpdateAMS}}\n");
      out.write("                              <a role=\"button\" title=\"{{i18n 'sdp.ams.tooltip'}}\" rel=\"uitooltip\" href=\"javascript:void(0);\" onclick=\"showURLInDialog('jsp/AMSRequestForm.jsp?from=usermenu','modal=yes,draggable=no,closeOnEscKey=no,closeButton=no,width=660,position=absmiddle')\" class=\"btn btn-sm mt5 mb10\">{{i18n \"sdp.ams.update\"}}</a>");
      out.write("\n");
      out.write("                            {{else}}\n");
      out.write("                            <a role=\"button\" title=\"{{i18n 'sdp.ams.tooltip'}}\" rel=\"uitooltip\" href=\"javascript:void(0);\" onclick=\"showURLInDialog('jsp/AMSRequestForm.jsp?from=usermenu','modal=yes,draggable=no,closeOnEscKey=no,closeButton=no,width=660,position=absmiddle')\" class=\"btn btn-sm mt5 mb10\">{{i18n \"sdp.ams.renew\"}}</a>");
      out.write("\n");
      out.write("                            {{/if}}\n");
      out.write("                          {{/if}}\n");
      out.write("                          {{#if license.license_alert}}\n");
      out.write("                            <div class=\"eval\">{{i18n \"common.licensealert.eval\"}} <span class=\"text-danger\">{{license.license_alert.days}} {{i18n \"common.days\"}}</span></div>");
      out.write("\n");
      out.write("                          {{/if}}\n");
      out.write("                          {{#if license.renew}}\n");
      out.write("                            <div class=\"eval\">{{i18n \"common.licensealert\"}} <span class=\"text-danger\">{{license.renew.days}} {{i18n \"common.days\"}}</span></div>");
      out.write("\n");
      out.write("                          {{/if}}\n");
      out.write("                          {{#if license.amsrenew}}\n");
      out.write("                            {{#if license.amsrenew.showUpdateAMS}}\n");
      out.write("                              <div class=\"eval\">{{i18n license.amsrenew.showUpdateAMS}}</div>");
      out.write("\n");
      out.write("                            {{else}}\n");
      out.write("                              {{#if license.amsrenew.expired}}\n");
      out.write("                                <div class=\"eval\">{{i18n license.amsrenew.expired}}</div>");
      out.write("\n");
      out.write("                              {{else}}\n");
      out.write("                                <div class=\"eval\">{{i18n \"sdp.ams.expires\"}} <span class=\"text-danger\">{{license.amsrenew.days}} {{i18n \"common.days\"}}</span></div>");
      out.write("\n");
      out.write("                              {{/if}}\n");
      out.write("                            {{/if}}\n");
      out.write("                          {{/if}}\n");
      out.write("                    </div>\n");
      out.write("                  </div>\n");
      out.write("                  {{/if}}\n");
      out.write("                {{/if}}\n");
      out.write("                <div class=\"right\">\n");
      out.write("                  <div class=\"prtopheader\">\n");
      out.write("                    <div class=\"tb\">\n");
      out.write("                      <div class=\"tb-cell vtop\">\n");
      out.write("                        <div class=\"pull-left mt3 prp-photo\">\n");
      out.write("                          <div {{#if user_details.IS_CUSTOM_PROFILEPIC}} class=\"prp-circle-lx\" {{else}} class=\"prp-circle-lx hide\" {{/if}} onmouseenter=\"showProfilePicOptions()\" onmouseleave=\"toggleProfilePicOptions()\">  \n");
      out.write("                            <!-- Edit & Delete Mouse Over Layer Begins -->\n");
      out.write("                            <div id=\"editDelProPic\" class=\"edit-pro-pic hide\"> <span class=\"sdp-glyph sdp-glyph-trash-fill text-default icndelete\" rel=\"uitooltip-track\" title=\"{{i18n 'profilepic.delete.info'}}\" onclick=\"deleteProfilePic()\"></span> <span class=\"sdp-glyph sdp-glyph-edit1 text-default icnedit\" rel=\"uitooltip-track\" title=\"{{i18n 'profilepic.edit.info'}}\" onclick=\"openFilePic()\"></span> </div>\n");
      out.write("");
      out.write("                            <!-- Edit & Delete Mouse Over Layer Ends --> \n");
      out.write("                            <span><span class=\"fadeIcon hide\"></span><!-- Mouseover Fade --> \n");
      out.write("                            <img src=\"/api/v3/profile_pic/{{user_details.LOGGEDIN_USERID}}\" id=\"userPrImg\" class=\"userPrImg show\" /> </span> <!-- Updated Profile Picture -->\n");
      out.write("                          </div>\n");
      out.write("                          <span {{#if user_details.IS_CUSTOM_PROFILEPIC}} class=\"hide\" {{else}} class=\"pos-rel top5 cursor-pointer\" {{/if}} id=\"uploadUserPrImg\" onclick=\"openFilePic()\" rel=\"uitooltip-track\" title=\"{{i18n 'profilepic.add.info'}}\">\n");
      out.write("                          <svg version=\"1.1\" fill=\"#515151\" id=\"Layer_1\" x=\"0px\" y=\"0px\" width=\"90px\" height=\"90px\" viewBox=\"0 0 143.9 142.9\" style=\"enable-background:new 0 0 143.9 142.9;\" xml:space=\"preserve\"> ");
      out.write("\n");
      out.write("<g id=\"icomoon-ignore\"></g> ");
      out.write("\n");
      out.write("<g>\n");
      out.write("  <path d=\"M72,0.9C33.2,0.9,1.4,32.7,1.4,71.5S33.2,142,72,142s70.5-31.7,70.5-70.5S110.8,0.9,72,0.9z M116.9,117.9c-2.3-13.9-30.6-26.3-45.1-26.3c-14.4,0-42.5,12.3-45.1,26c-11.2-11.4-20-29-20-46.2C6.7,36.5,37,6.2,72,6.2c34.9,0,65.3,30.3,65.3,65.3C137.2,88.8,128.2,106.5,116.9,117.9z\"/>");
      out.write("\n");
      out.write("</g>\n");
      out.write("<path d=\"M95.4,62.5c0,12.5-10.1,22.6-22.6,22.6s-22.6-10-22.6-22.6s10.1-22.6,22.6-22.6S95.4,50,95.4,62.5z\"/>");
      out.write("\n");
      out.write("</svg></span> \n");
      out.write("                          \n");
      out.write("                          <input class=\"hide\" type=\"file\" id=\"profilepic\" name=\"profilepic\" accept=\"image/x-png, image/jpeg, image/bmp\"  onchange=\"saveProfilePic()\" />\n");
      out.write("                        </div>\n");
      out.write("                      </div>\n");
      out.write("                      <!-- Technician Photo Section End -->\n");
      out.write("                      <div class=\"tb-cell vtop\">\n");
      out.write("                        <div class=\"mt10 ml10 pr5 prp-pdetails\">\n");
      out.write("                          <div><b>{{user_details.LOGINNAME}}</b></div>\n");
      out.write("                          <div>{{user_details.EMAILID}}</div>\n");
      out.write("                        </div>\n");
      out.write("            <!-- Online Offline Toggle Button code commented -->\n");
      // The online/offline radios are written only when technician availability is enabled;
      // ISTECHONLINE decides which radio starts checked.
      out.write("            {{#if isTechAvailabilityEnabled}}\n");
      out.write("              <div class=\"mt10 ml10\"> \n");
      out.write("                <div id=\"userOnStatus\" onclick=\"updateTechStatus(event);\">\n");
      out.write("                  {{#if user_details.ISTECHONLINE}}\n");
      out.write("                    <input type=\"radio\" value=\"yes\" data-value=\"{{i18n 'sdp.techMarking.online'}}\" id=\"online\"  name=\"userOnOffStatus\" checked >\n");
      out.write("");
      out.write("                    <input type=\"radio\" value=\"no\" data-value=\"{{i18n 'sdp.techMarking.offline'}}\" id=\"offline\"  name=\"userOnOffStatus\" >\n");
      out.write("                  {{else}}\n");
      out.write("                    <input type=\"radio\" value=\"yes\" data-value=\"{{i18n 'sdp.techMarking.online'}}\" id=\"online\"  name=\"userOnOffStatus\"  >\n");
      out.write("                    <input type=\"radio\" value=\"no\" data-value=\"{{i18n 'sdp.techMarking.offline'}}\" id=\"offline\"  name=\"userOnOffStatus\" checked >\n");
      out.write("                  {{/if}}\n");
      out.write("                </div>\n");
      out.write("              </div>\n");
      out.write("            {{/if}}\n");
      out.write("                      </div>  <!-- Technician Details Section End --> \n");
      out.write("                    </div>\n");
      out.write("                  </div>\n");
      out.write("                  <ul class=\"dropdown-menu2\">\n");
      out.write("                    <li><a href=\"javascript:void(0);\" onClick=\"NewWindow('/Language.do','preferences','670','650','yes','center');return false;\">{{i18n 'common.personalize'}}</a></li>");
      out.write("\n");
      out.write("                    {{#if show_change_pwd}}\n");
      out.write("                    <li><a href=\"javascript:void(0);\" onClick=\"NewWindow('/Language.do#password','preferences','670','650','yes','center');return false;\">{{i18n 'common.changepassword'}}</a></li>");
      out.write("\n");
      out.write("                    {{/if}}\n");
      out.write("                    {{#if (compare user_details.USERTYPE \"Technician\")}}");
      out.write("\n");
      out.write("                    <li><a href=\"javascript:void(0);\" onClick=\"NewWindow('/Language.do#apikeygeneration','preferences','670','650','yes','center');return false;\">{{i18n \"common.apigeneration\"}}</a></li>");
      out.write("\n");
      out.write("                    {{/if}}\n");
      out.write("                  </ul>\n");
      out.write("\n");
      // Both branches write a logout button with id logoutLink that passes sso_settings.isenabled
      // to preLogout; product_link only adds the mobile app links beside it.
      out.write("                  {{#if product_link}}\n");
      out.write("                  \n");
      out.write("                  <div class=\"form-footer cursor-pointer clearfix full-width display-table\">\n");
      out.write("                      <div class=\"display-cell pb5 pt5 text-left pl10 mobile-app-border vmiddle\">\n");
      out.write("                          <a href=\"https://itunes.apple.com/us/app/servicedesk-plus-msp/id604806792?mt=8\" target=\"_blank\" class=\"mobile-sprite app-store mr5\" title=\"{{i18n 'common.ios.app'}}\"><img src=\"/images/spacer.gif\" ></a>\n");
      out.write("                          <a href=\"https://play.google.com/store/apps/details?id=com.calvodex.sdp.msp\" title=\"{{i18n 'common.android.app'}}\" target=\"_blank\" class=\"mobile-sprite google-play\"><img src=\"/images/spacer.gif\" ></a>\n");
      out.write("                      </div>\n");
      out.write("                    <div class=\"display-cell vmiddle\">\n");
      out.write("                    <button type=\"button\" class=\"btn btn-xs btn-link\"  id=\"logoutLink\"  onClick=\"preLogout({{sso_settings.isenabled}});\">\n");
      out.write("                        <span class=\"pull-left\"><span class=\"sdp-glyph sdp-glyph-logout mr3\"></span>{{i18n 'common.logout'}}</span>");
      out.write("\n");
      out.write("                    </button>\n");
      out.write("                  </div>\n");
      out.write("                  {{else}}\n");
      out.write("                  <div class=\"form-footer cursor-pointer clearfix\">\n");
      out.write("                    <button type=\"button\" class=\"btn btn-xs btn-link\"  id=\"logoutLink\"  onClick=\"preLogout({{sso_settings.isenabled}});\">\n");
      out.write("                        <span class=\"pull-left\"><span class=\"sdp-glyph sdp-glyph-logout mr3\"></span>{{i18n 'common.logout'}}</span>");
      out.write("\n");
      out.write("                    </button>\n");
      out.write("                  </div>\n");
      out.write("                  {{/if}}\n");
      out.write("                </div>\n");
      out.write("              </div>\n");
      out.write("            </div><!--/.usermenu -->\n");
      out.write("          </li>\n");
      out.write("        </ul>\n");
      out.write("        </div><!--/.nav-collapse -->\n");
      out.write("      </div><!--/.container-fluid -->\n");
      out.write("    </div>\n");
      out.write("  </div><!--/.top-header-->\n");
      out.write("</div>\n");
      out.write("<!-- Header Logo + Primary Tabs Row ens -->\n");
      out.write("<!-- .top-subheader begins -->\n");
      out.write("<div id=\"top-subheader\" class=\"disp-ti top-subheader clearfix full-width\">\n");
      out.write("    <div id=\"subheader-holder\" style=\"display:inherit;\">\n");
      out.write("    <!-- Quick Create Menu begins -->\n");
      // The quick-create dropdown holds only an empty #quick_create container; the
      // quick-create-request template further down supplies its form.
      out.write("    {{#if is_quick_create_enabled}}\n");
      out.write("    <div class=\"btn-group\">\n");
      out.write("      <div class=\"qc-menu-cnt dd bs-noconflict vmiddle\">\n");
      out.write("        <button type=\"button\" class=\"btn btn-link dropdown-toggle\" data-toggle=\"dropdown\" id=\"qc-menu-form\" rel=\"uitooltip\" title=\"{{i18n 'common.quickcreate'}}\"><span class=\"header-sprite icon-lg header-qc-icon\"></span></button>\n");
      out.write("        <ul class=\"dropdown-menu asn showmenu\" style=\"max-width: inherit;\" aria-labelledby=\"qc-menu-form\">\n");
      out.write("          <li>\n");
      out.write("");
      out.write("           <div id=\"quick_create\"></div>\n");
      out.write("          </li>\n");
      out.write("        </ul>\n");
      out.write("      </div>\n");
      out.write("    </div>  \n");
      out.write("    {{/if}}\n");
      out.write("    <!-- Quick Create Menu ends -->\n");
      // When incident and service templates are merged, one catalog menu lists every service
      // category except id "-1". The templates of category "-1" are then listed loose, skipping
      // template id 4. Otherwise separate incident and service catalog menus are written.
      out.write("    {{#if template_settings.is_enabled}}\n");
      out.write("        {{#if template_settings.ismerged}}\n");
      out.write("          <div class=\"btn-group\" id=\"mergedCatalogDiv\">\n");
      out.write("            <div class=\"dd bs-noconflict vmiddle\">\n");
      out.write("              <!-- Request Catalog Menu begins -->\n");
      out.write("              {{#if template_settings.not_redirect_to_new_request}}\n");
      out.write("                    <div class=\"btn btn-link btn-xs merge-box\" onclick=\"location.href='/Templates.do?module=mergedRequest';\">\n");
      out.write("                    {{#if (compare user_details.USERTYPE \"Technician\")}} {{i18n \"common.tech.requestcatalog\"}} {{else}} {{i18n \"common.req.requestcatalog\"}} {{/if}}");
      out.write("\n");
      out.write("                    </div>\n");
      out.write("                    <div class=\"btn btn-link btn-xs dropdown-toggle bs-noconflict merge-box\" data-toggle=\"dropdown\" id=\"dd-request\">\n");
      out.write("                      <span class=\"caret\"></span>\n");
      out.write("                      <span class=\"sr-only\">Toggle Dropdown</span>");
      out.write("\n");
      out.write("                    </div>\n");
      out.write("                    <ul class=\"dropdown-menu dd-request\" role=\"menu\" aria-labelledby=\"dd-request\">\n");
      out.write("                    {{#each template_settings.mergedservice.service_categories}}\n");
      out.write("                        {{#unless (compare id \"-1\")}} ");
      out.write("\n");
      out.write("                          <li class=\"dropdown-submenu\"><a href=\"/Templates.do?module=mergedRequest&serviceId={{id}}\">{{name}}</a>");
      out.write("\n");
      out.write("                            <ul class=\"dropdown-menu\">\n");
      out.write("                              {{#each request_templates}}\n");
      out.write("                                <li><a {{#if is_service_template}} href=\"/WorkOrder.do?reqTemplate={{id}}&requestServiceId={{../id}}\"  class=\"service\" {{else}} href=\"/WorkOrder.do?reqTemplate={{id}}\" class=\"incident\"{{/if}} title=\"{{comments}}\">{{name}}</a></li>");
      out.write("\n");
      out.write("                              {{/each}}\n");
      out.write("                            </ul>\n");
      out.write("                          </li>\n");
      out.write("                        {{/unless}}\n");
      out.write("                      {{/each}}\n");
      out.write("                      {{#each template_settings.mergedservice.service_categories}}\n");
      out.write("                        {{#if (compare id \"-1\")}} ");
      out.write("\n");
      out.write("                            {{#each request_templates}}\n");
      out.write("                                {{#unless (compare id 4)}}\n");
      out.write("                                    <li><a href=\"/WorkOrder.do?reqTemplate={{id}}\" title=\"{{comments}}\" rel=\"uitooltip\" class=\"incident\">{{name}}</a></li>");
      out.write("\n");
      out.write("                                {{/unless}}\n");
      out.write("                            {{/each}}\n");
      out.write("                        {{/if}}\n");
      out.write("                      {{/each}}\n");
      out.write("                      {{#if template_settings.is_default_template_enabled}}\n");
      out.write("            {{#unless template_settings.is_default_template_in_servicecategory}}\n");
      out.write("                            {{#if (compare user_details.USERTYPE \"Technician\")}} ");
      out.write("\n");
      out.write("                                <li><a href=\"/WorkOrder.do\" class=\"incident\">{{i18n \"common.tech.newissue\"}}</a></li>");
      out.write("\n");
      out.write("                            {{else}}\n");
      out.write("                                <li><a href=\"/WorkOrder.do\" class=\"incident\">{{i18n \"common.req.newissue\"}}</a></li>");
      out.write("\n");
      out.write("                            {{/if}}\n");
      out.write("            {{/unless}}\n");
      out.write("                      {{/if}}\n");
      out.write("                    </ul>\n");
      out.write("          {{else if template_settings.is_default_template_enabled}}\n");
      out.write("              <button type=\"button\" class=\"btn btn-link btn-xs\" onclick=\"location.href='/WorkOrder.do';\">\n");
      out.write("                  {{#if (compare user_details.USERTYPE \"Technician\")}} {{i18n \"common.tech.newissue\"}} {{else}} {{i18n \"common.req.newissue\"}} {{/if}}");
      out.write("\n");
      out.write("              </button>\n");
      out.write("          {{/if}}\n");
      out.write("          </div>\n");
      out.write("        </div>\n");
      out.write("        <!-- Request Catalog Menu ends -->\n");
      out.write("        {{else}}\n");
      out.write("          <!-- Incident Catalog Menu begins -->\n");
      out.write("          {{#if template_settings.is_incident_templates_available}}\n");
      out.write("              <div class=\"btn-group\" id=\"incidentCatalogDiv\">\n");
      out.write("                <div class=\"dd bs-noconflict vmiddle\">\n");
      out.write("                 <div class=\"btn btn-link btn-xs merge-box\" onClick=\"location.href='/Templates.do?module=incident';\">\n");
      out.write("                {{#if (compare user_details.USERTYPE \"Technician\")}} ");
      out.write("\n");
      out.write("                  {{i18n \"common.tech.issuecatalog\"}}");
      out.write("\n");
      out.write("                {{else}}\n");
      out.write("                  {{#if template_settings.is_service_catalog_enabled}} {{i18n \"common.req.issuecatalog\"}} {{else}} {{i18n \"common.tech.requestcatalog\"}} {{/if}}");
      out.write("                \n");
      out.write("                {{/if}}\n");
      out.write("                </div>\n");
      out.write("                <div class=\"btn btn-link btn-xs dropdown-toggle bs-noconflict merge-box\" data-toggle=\"dropdown\" id=\"dd-incident\">\n");
      out.write("                  <span class=\"caret\"></span>\n");
      out.write("                  <span class=\"sr-only\">Toggle Dropdown</span>");
      out.write("\n");
      out.write("                </div>\n");
      out.write("                <ul class=\"dropdown-menu dd-request\" role=\"menu\" aria-labelledby=\"dd-request\">\n");
      out.write("                  {{#each template_settings.incidenttemplates.service_categories}}\n");
      out.write("                    {{#unless (compare id \"-1\")}} ");
      out.write("\n");
      out.write("                      {{#if request_templates.length}}\n");
      out.write("                      <li class=\"dropdown-submenu\"><a href=\"/Templates.do?module=incident&serviceId={{id}}\">{{name}}</a>");
      out.write("\n");
      out.write("                        <ul class=\"dropdown-menu\">\n");
      out.write("                          {{#each request_templates}}\n");
      out.write("                            <li><a href=\"/WorkOrder.do?reqTemplate={{id}}\" class=\"incident\" title=\"{{comments}}\" rel=\"uitooltip\">{{name}}</a></li>");
      out.write("\n");
      out.write("                          {{/each}}\n");
      out.write("                        </ul>\n");
      out.write("                      </li>\n");
      out.write("                      {{/if}}\n");
      out.write("                    {{/unless}}\n");
      out.write("                  {{/each}}\n");
      out.write("                  {{#each template_settings.incidenttemplates.service_categories}}\n");
      out.write("                    {{#if (compare id \"-1\")}}");
      out.write("\n");
      out.write("                        {{#each request_templates}}\n");
      out.write("                            {{#unless (compare id 4)}}\n");
      out.write("                                <li><a href=\"/WorkOrder.do?reqTemplate={{id}}\" title=\"{{comments}}\" rel=\"uitooltip\" class=\"incident\">{{name}}</a></li>");
      out.write("\n");
      out.write("                            {{/unless}}\n");
      out.write("                        {{/each}}\n");
      out.write("                    {{/if}}\n");
      out.write("                  {{/each}}\n");
      out.write("                  {{#if template_settings.is_default_template_enabled}}\n");
      out.write("          {{#unless template_settings.is_default_template_in_servicecategory}}\n");
      out.write("                      <li><a href=\"/WorkOrder.do\" class=\"incident\">\n");
      out.write("                        {{#if (compare user_details.USERTYPE \"Technician\")}} ");
      out.write("\n");
      out.write("                            {{i18n \"common.tech.newissue\"}}");
      out.write("\n");
      out.write("                        {{else}}\n");
      out.write("                            {{#if template_settings.is_service_catalog_enabled}} {{i18n \"common.req.newissue\"}} {{else}} {{i18n \"common.req.newrequest\"}} {{/if}}  ");
      out.write("\n");
      out.write("                            {{/if}}\n");
      out.write("                        </a></li>\n");
      out.write("          {{/unless}}\n");
      out.write("                        {{/if}}\n");
      out.write("                </ul>\n");
      out.write("              </div>\n");
      out.write("            </div>\n");
      out.write("          {{else if template_settings.is_default_template_enabled}}\n");
      out.write("            <div class=\"btn-group\">\n");
      out.write("              <div class=\"dd bs-noconflict vmiddle\">\n");
      out.write("                <button type=\"button\" class=\"btn btn-link btn-xs\" onclick=\"location.href='/WorkOrder.do';\">\n");
      out.write("                   {{#if (compare user_details.USERTYPE \"Technician\")}} {{i18n \"common.tech.newissue\"}} {{else}} {{i18n \"common.req.newissue\"}} {{/if}}");
      out.write("\n");
      out.write("                </button>\n");
      out.write("              </div>\n");
      out.write("            </div>\n");
      out.write("          {{/if}}\n");
      out.write("          <!-- Incident Catalog Menu ends -->\n");
      out.write("          <!-- Service Catalog Menu begins -->\n");
      out.write("\t\t{{#if template_settings.is_service_catalog_enabled}}\n");
      out.write("          {{#if template_settings.is_service_templates_available}}\n");
      out.write("              <div class=\"btn-group\" id=\"serviceCatalogDiv\">\n");
      out.write("                <div class=\"dd bs-noconflict vmiddle\">\n");
      out.write("                <div class=\"btn btn-link btn-xs merge-box\" onclick=\"location.href='/Templates.do?module=serviceRequest';\">{{i18n \"common.servicecatalog\"}}</div>");
      out.write("\n");
      out.write("                 <div class=\"btn btn-link btn-xs dropdown-toggle merge-box\" data-toggle=\"dropdown\" id=\"dd-service\">\n");
      out.write("                  <span class=\"caret\"></span>\n");
      out.write("                  <span class=\"sr-only\">Toggle Dropdown</span>");
      out.write("\n");
      out.write("                </div>\n");
      out.write("                <ul class=\"dropdown-menu dd-request\" role=\"menu\" aria-labelledby=\"dd-request\">\n");
      out.write("                  {{#each template_settings.servicetemplates.service_categories}}\n");
      out.write("                    {{#if request_templates.length}}\n");
      out.write("                      <li class=\"dropdown-submenu\"><a href=\"/Templates.do?module=serviceRequest&serviceId={{id}}\">{{name}}</a>");
      out.write("\n");
      out.write("                        <ul class=\"dropdown-menu\">\n");
      out.write("                          {{#each request_templates}}\n");
      out.write("                            <li><a href=\"/WorkOrder.do?reqTemplate={{id}}&requestServiceId={{../id}}\" class=\"service\" title=\"{{comments}}\" rel=\"uitooltip\" >{{name}}</a></li>");
      out.write("\n");
      out.write("                          {{/each}}\n");
      out.write("                        </ul>\n");
      out.write("                      </li>\n");
      out.write("                    {{/if}}\n");
      out.write("                  {{/each}}\n");
      out.write("                </ul>\n");
      out.write("              </div>\n");
      out.write("            </div>  \n");
      out.write("          {{/if}}\n");
      out.write("\t\t{{/if}}\n");
      out.write("          <!-- Service Catalog Menu ends -->\n");
      out.write("        {{/if}}\n");
      out.write("    {{/if}}\n");
      out.write("\n");
      out.write("    {{#if quick_actions_menu.isenabled}}\n");
      out.write("      <!-- Quick Actions Menu begins -->\n");
      out.write("      <div class=\"btn-group\">\n");
      out.write("        <div class=\"dd bs-noconflict\">\n");
      out.write("          <button type=\"button\" class=\"btn btn-link btn-xs dropdown-toggle\" data-toggle=\"dropdown\" id=\"dd-quickactions\">{{i18n \"common.quickactions\"}}&nbsp;<span class=\"caret\"></span></button>");
      out.write("\n");
      out.write("          <div class=\"dropdown-menu dd-quickactions\" aria-labelledby=\"dd-quickactions\">\n");
      out.write("            <table cellpadding=\"0\" cellspacing=\"0\">\n");
      out.write("              <tr>\n");
      // Empty quick-action columns are skipped. A menu item of type "script" runs its url as
      // inline JavaScript, and any other item uses the url as its href.
      out.write("                {{#each quick_actions_menu.col}}\n");
      out.write("                  {{#unless (compare items.length 0)}}\n");
      out.write("                    <!-- column -->\n");
      out.write("                    <td valign=\"top\">\n");
      out.write("                      <div class=\"qal-column\">\n");
      out.write("                        {{#each items}}\n");
      out.write("                          <!-- section -->\n");
      out.write("                          <div>\n");
      out.write("                            <span class=\"hdr {{#if (compare id 'q_createnew')}}glyph-plus{{/if}}\">{{i18n i18n_key}}</span>");
      out.write("\n");
      out.write("                            <ul class=\"dropdown-menu2\">\n");
      out.write("                                {{#each items}}\n");
      out.write("                                  <!-- menu item -->\n");
      out.write("                                  <li><a class=\"{{#if (compare i18n_key 'common.addnew')}}glyph-plus{{/if}}\"  {{#if (compare url '/WorkOrder.do')}} noheader=\"false\" {{/if}} href={{#if (compare type \"script\")}} \"javascript:void(0);\" onClick=\"javascript:{{url}};return false;\" {{else}} {{url}} {{/if}}>{{i18n i18n_key}}</a></li>");
      out.write("\n");
      out.write("                                {{/each}}\n");
      out.write("                              </ul>\n");
      out.write("                          </div>\n");
      out.write("                          <!-- section ends -->\n");
      out.write("                        {{/each}}\n");
      out.write("                      </div>\n");
      out.write("                    </td>\n");
      out.write("                    <!-- column ends -->\n");
      out.write("                  {{/unless}}\n");
      out.write("                {{/each}}\n");
      out.write("              </tr>\n");
      out.write("            </table>\n");
      out.write("          </div>\n");
      out.write("        </div>\n");
      out.write("      </div>\n");
      out.write("      <!-- Quick Actions Menu ends -->\n");
      out.write("    {{/if}}\n");
      out.write("\n");
      // The desktop and MDM menus nest up to four levels of items. When the integration is not set
      // up, a single button that opens a help layer is written instead.
      out.write("    {{#if desktop_central_menu.isenabled}}\n");
      out.write("      <!-- DC Menu -->\n");
      out.write("      {{#if desktop_central_menu.isintegrated}}\n");
      out.write("        <div class=\"btn-group\">\n");
      out.write("          <div class=\"dd bs-noconflict\">\n");
      out.write("            <button type=\"button\" class=\"btn btn-link btn-xs dropdown-toggle\" data-toggle=\"dropdown\" id=\"dcMenu\">{{i18n \"common.dcmenu\"}}");
      out.write("\n");
      out.write("            &nbsp;<span class=\"caret\"></span></button>\n");
      out.write("            <ul class=\"dropdown-menu dd-request\" role=\"menu\" aria-labelledby=\"dd-request\">\n");
      out.write("              {{#each desktop_central_menu.items}}\n");
      out.write("                <li class={{#if items}}\"dropdown-submenu\"{{/if}}><a href=\"/DCHomePage.do?feature={{id}}\">{{i18n i18n_key}}</a>");
      out.write("\n");
      out.write("                  <ul class=\"dropdown-menu\">\n");
      out.write("                    {{#each items}}\n");
      out.write("                      <li class={{#if items}}\"dropdown-submenu\"{{/if}}><a href=\"/DCHomePage.do?feature={{id}}\">{{i18n i18n_key}}</a>");
      out.write("\n");
      out.write("                        <ul class=\"dropdown-menu\">\n");
      out.write("                          {{#each items}}\n");
      out.write("                            <li class={{#if items}}\"dropdown-submenu\"{{/if}}><a href=\"/DCHomePage.do?feature={{id}}\">{{i18n i18n_key}}</a>");
      out.write("\n");
      out.write("                              <ul class=\"dropdown-menu\">\n");
      out.write("                                {{#each items}}\n");
      out.write("                                  <li><a href=\"/DCHomePage.do?feature={{id}}\">{{i18n i18n_key}}</a></li>");
      out.write("\n");
      out.write("                                {{/each}}\n");
      out.write("                              </ul>\n");
      out.write("                            </li>\n");
      out.write("                          {{/each}}\n");
      out.write("                        </ul>\n");
      out.write("                      </li>\n");
      out.write("                    {{/each}}\n");
      out.write("                  </ul>\n");
      out.write("                </li>\n");
      out.write("              {{/each}}\n");
      out.write("            </ul>\n");
      out.write("          </div>\n");
      out.write("        </div>\n");
      out.write("      {{else}}\n");
      out.write("        <div class=\"btn-group\">\n");
      out.write("          <div class=\"dd bs-noconflict\">\n");
      out.write("            <button type=\"button\" class=\"btn btn-link btn-xs\" onClick=\"showHelpLayer('dc');\">{{i18n \"common.dcmenu\"}}</button>");
      out.write("\n");
      out.write("          </div>\n");
      out.write("        </div>\n");
      out.write("      {{/if}}\n");
      out.write("    {{/if}}\n");
      out.write("    {{#if mdm_menu.isenabled}}\n");
      out.write("      <!-- MDM -->\n");
      out.write("      {{#if mdm_menu.isintegrated}}\n");
      out.write("        <div class=\"btn-group\">\n");
      out.write("          <div class=\"dd bs-noconflict\">\n");
      out.write("            <button type=\"button\" class=\"btn btn-link btn-xs dropdown-toggle\" data-toggle=\"dropdown\" id=\"\">MDM");
      out.write("\n");
      out.write("            &nbsp;<span class=\"caret\"></span></button>\n");
      out.write("            <ul class=\"dropdown-menu dd-request\" role=\"menu\" aria-labelledby=\"dd-request\">\n");
      out.write("              {{#each mdm_menu.items}}\n");
      out.write("                <li class={{#if items}}\"dropdown-submenu\"{{/if}}><a href=\"/DCHomePage.do?feature={{id}}\">{{i18n i18n_key}}</a>");
      out.write("\n");
      out.write("                  <ul class=\"dropdown-menu\">\n");
      out.write("                    {{#each items}}\n");
      out.write("                      <li class={{#if items}}\"dropdown-submenu\"{{/if}}><a href=\"/DCHomePage.do?feature={{id}}\">{{i18n i18n_key}}</a>");
      out.write("\n");
      out.write("                        <ul class=\"dropdown-menu\">\n");
      out.write("                          {{#each items}}\n");
      out.write("                            <li class={{#if items}}\"dropdown-submenu\"{{/if}}><a href=\"/DCHomePage.do?feature={{id}}\">{{i18n i18n_key}}</a>");
      out.write("\n");
      out.write("                              <ul class=\"dropdown-menu\">\n");
      out.write("                                {{#each items}}\n");
      out.write("                                  <li><a href=\"/DCHomePage.do?feature={{id}}\">{{i18n i18n_key}}</a></li>");
      out.write("\n");
      out.write("                                {{/each}}\n");
      out.write("                              </ul>\n");
      out.write("                            </li>\n");
      out.write("                          {{/each}}\n");
      out.write("                        </ul>\n");
      out.write("                      </li>\n");
      out.write("                    {{/each}}\n");
      out.write("                  </ul>\n");
      out.write("                </li>\n");
      out.write("              {{/each}}\n");
      out.write("            </ul>\n");
      out.write("          </div>\n");
      out.write("        </div>\n");
      out.write("      {{else}}\n");
      out.write("        <div class=\"btn-group\">\n");
      out.write("          <div class=\"dd bs-noconflict\">\n");
      out.write("            <button type=\"button\" class=\"btn btn-link btn-xs\" onClick=\"showHelpLayer('mdm');\">{{i18n \"common.dcmenu.mdm\"}}</button>");
      out.write("\n");
      out.write("          </div>\n");
      out.write("        </div>\n");
      out.write("      {{/if}}\n");
      out.write("    {{/if}}\n");
      out.write("\n");
      out.write("    <!--Advanced Analytics Plus Starts-->\n");
      out.write("    {{#if adv_analytics_menu.isenabled}}\n");
      out.write("      {{#if adv_analytics_menu.isintegrated}}\n");
      out.write("        <div class=\"btn-group\">\n");
      out.write("          <div class=\"dd bs-noconflict\">\n");
      out.write("            <a class=\"btn btn-link btn-xs\" href=\"{{adv_analytics_menu.url}}\" target=\"_blank\">{{i18n \"sdp.admin.zreports.zrconfiguration\"}}</a>");
      out.write("\n");
      out.write("          </div>\n");
      out.write("        </div>\n");
      out.write("      {{else}}\n");
      out.write("        <div class=\"btn-group\">\n");
      out.write("          <div class=\"dd bs-noconflict\">\n");
      out.write("            <button type=\"button\" class=\"btn btn-link btn-xs\" onClick=\"showHelpLayer('adv_analytics');\">{{i18n \"sdp.admin.zreports.zrconfiguration\"}}</button>\n");
      out.write("          </div>\n");
      out.write("        </div>\n");
      out.write("      {{/if}}\n");
      out.write("    {{/if}}\n");
      out.write("    <!--Advanced Analytics Plus Ends-->\n");
      out.write("\n");
      out.write("    <!--ADMP-->\n");
      // The ADMP button is written here only when external links are not both enabled and
      // non-empty. The second template writes it only in that opposite case, so at most one of the
      // two shows it.
      out.write("    {{#if admp_menu.isenabled}}\n");
      out.write("      {{#unless (compare external_links.is_enabled '&&' external_links.items.length)}}\n");
      out.write("        {{#if admp_menu.isintegrated}}\n");
      out.write("          <div class=\"btn-group\">\n");
      out.write("            <div class=\"dd\">\n");
      out.write("              <a class=\"btn btn-link btn-xs\" href=\"{{admp_menu.data_url}}\" target=\"_blank\">{{i18n \"common.admp\"}}</a><!-- NO I18N -->\n");
      out.write("            </div>\n");
      out.write("          </div>\n");
      out.write("        {{else}}\n");
      out.write("          <div class=\"btn-group\">\n");
      out.write("            <div class=\"dd\">\n");
      out.write("              <button type=\"button\" class=\"btn btn-link btn-xs\" onClick=\"showHelpLayer('admp')\">{{i18n \"common.admp\"}}</button><!-- NO I18N -->\n");
      out.write("            </div>\n");
      out.write("");
      out.write("          </div>\n");
      out.write("        {{/if}}\n");
      out.write("      {{/unless}}\n");
      out.write("    {{/if}}\n");
      out.write("\n");
      out.write("    <!-- ZCA Dropdown Menu Begins -->\n");
      out.write("    {{#if external_links.is_enabled}}\n");
      out.write("        {{#if external_links.items.length}}\n");
      out.write("            <div class=\"btn-group\">\n");
      out.write("              <div class=\"dd bs-noconflict\">    \n");
      out.write("                   <button type=\"button\" class=\"btn btn-link btn-xs dropdown-toggle\" data-toggle=\"dropdown\" id=\"zca-dropdown\">{{external_links.display_name}}&nbsp;<span class=\"caret\"></span></button>\n");
      out.write("                  <ul class=\"dropdown-menu\" id=\"zc_menu_link\">\n");
      out.write("                      {{#each external_links.items}}\n");
      out.write("                          <li title=\"{{description}}\"><a href={{url}} target=\"_blank\">{{name}}</a></li>\n");
      out.write("                      {{/each}}\n");
      out.write("                  </ul>\n");
      out.write("              </div>\n");
      out.write("            </div>\n");
      out.write("        {{/if}}\n");
      out.write("    {{/if}}\n");
      out.write("\n");
      // This closes the first header template; the hidden div that follows holds real
      // server-rendered markup for the account selector rather than template text.
      out.write("\t</script>\n");
      // mspHeaderIncl stays hidden. The account form rendered inside it is later moved into the
      // #persistentAccountId placeholder by inline scripts, here and in the MSP footer.
      out.write("        <div id=\"mspHeaderIncl\" style=\"display:none\">\n");
      out.write("                ");
      out.write("\n");

// A requester with no account is sent to the no-account page, and the method returns at once.
// Otherwise the account is stored in MSPThreadLocal under "1" and in the session, and written as a
// hidden input.
if(sdUserType.equals("Requester")){
	Long accountId = null;
	accountId = MSPFactory.getAccountUtil().getRequesterAccount(userID);
	if(accountId == null)
	{ 
      out.write("\n");
      out.write("\t\t\t\t<script>\n");
      out.write("                  document.location.href=\"/jsp/NoAccountError.jsp\";\n");
      out.write("\t\t\t\t</script>\n");
      out.write("\t\t  ");
 	return; 
	}
	// The session value written here can still be replaced just below: a persistentAccountId
	// request parameter takes precedence and overwrites it.
	MSPThreadLocal.get().put("1",accountId+"");
	request.getSession().setAttribute("persistentAccountId",accountId+"");
		  
      out.write("\n");
      out.write("\t\t  <input type='hidden' value='");
      out.print(accountId);
      out.write("' id='requesterAccountId'>\n");
      out.write("\t  ");
  }
      out.write("\n");
      out.write("\n");
      out.write("\t\t<input type='hidden' id=\"userType\" value=\"");
      // sdUserType is printed raw into the hidden userType input; in this branch it is non-null,
      // because the equals call just above would otherwise have thrown.
      out.print(sdUserType);
      out.write("\"/>\n");
      out.write("\t\t");

// This class's name never equals either compared page class name, so the condition is always true
// here and the #persistentAccountId placeholder is always written.
String classname=this.getClass().getName();
if((!"org.apache.jsp.setup.DefaultConfig_jsp".equals(classname) || !"notDefconfig".equals(request.getParameter("defModule"))) && !"org.apache.jsp.setup.AccountContract_jsp".equals(classname)){ // No I18N
			
      out.write("\n");
      out.write("  \t\t\t<div class=\"btn-group\"><div class=\"input-group addon-nofill\">\n");
      out.write("\t\t\t\t<div id=\"persistentAccountId\" style=\"headeraccount\" class=\"btn-group bs-noconflict\"> </div>\n");
      out.write("\t\t\t</div></div>\n");
      out.write("      ");
}
      out.write("\n");
      out.write("     ");
      out.write('\n');
      out.write('\n');

	// Inside the header branch noheader is never "true", so formName always stays "HeaderForm"
	// here.
	String formName = "HeaderForm";

	if("true".equals(request.getParameter("noheader"))) // No I18N
	{
		formName = "NoHeaderForm";// No I18N
	}
	// The account id is resolved in order: request parameter (which is then saved to the session),
	// then the session value, then "0". Example: no parameter and no session value gives "0".
	String __persistent_accountId = request.getParameter("persistentAccountId"); // No I18N
	Long __userId = ServiceDeskUtil.getInstance().getUserId(); 
	if(__persistent_accountId != null)
	{
		session.setAttribute("persistentAccountId",__persistent_accountId);
	}
	else
	{
		__persistent_accountId = (String)session.getAttribute("persistentAccountId");
	}
	if(__persistent_accountId == null)
		__persistent_accountId = "0";

	String MSPClassName = this.getClass().getName();		
	Long samCacheTimestamp = null;
	// Only technicians get an account selector. An SDAccountManager who is not a technician gets a
	// fixed hidden account instead, and everyone else gets neither.
	if("Technician".equals(ServiceDeskUtil.getInstance().getUserType()))
	{
	// This timestamp is used only as the query string of samJSON.js below, so the script URL
	// changes whenever the site and account model changes.
	samCacheTimestamp = MSPDeskUtil.getInstance().getSiteAccountModelTimestamp();
	// Whether and how the account selector appears is looked up in the MSP XML configuration by
	// this page's class name, together with the request.
	if(MSPXMLConfig.displayHeaderAccountForPage(MSPClassName,request)){
		Map paramsMap = MSPXMLConfig.getParamsMap(MSPClassName,request);
		AccountDisplay accountDisplay = MSPXMLConfig.getAccountDisplay(MSPClassName,paramsMap,request);
		HeaderAccount header = MSPXMLConfig.getHeaderAccount(MSPClassName,paramsMap);
		String sattribute = MSPSQLGenerator.getSessionAttribute(MSPClassName,paramsMap);			
		// When the configuration names a page-specific session attribute, that attribute replaces
		// the generic persistentAccountId with the same precedence: request parameter first, saved
		// to the session, then session value, then "0".
		if(sattribute != null){
			__persistent_accountId = request.getParameter(sattribute);
			if(__persistent_accountId != null)
			{
				session.setAttribute(sattribute,__persistent_accountId);
			}
			else
			{
				__persistent_accountId = (String)session.getAttribute(sattribute);
			}
			if(__persistent_accountId == null)
				__persistent_accountId = "0";
		}
		// A configured helper page is included before the selector, without flushing the writer
		// first.
		String include_JSP = header.getIncludeJSP();
		if( include_JSP != null)
		{
      out.write("\n");
      out.write("        ");
      JspRuntimeLibrary.include(request, response,include_JSP, out, false);
      out.write("\n");
      out.write("    ");

		}
		// The resolved account id becomes the selector's value; the AccountTag later reads it back
		// through header.getValue().
		header.setValue(__persistent_accountId);
		// Each configured i18n key is written as a hidden div whose id is the key and whose text
		// is the translation, so client scripts can look messages up by key; the array must not be
		// null.
		String arr[] = header.geti18nKeys();
		
        for(int counter=0;counter<arr.length;counter++){
            out.print(" <div id=\""+arr[counter]+"\" class=\"hide\">"+bnd.getString(arr[counter])+"</div> ");     
        }
		// The disabled style class is set before the class is read back, so it replaces any
		// configured class. After that, "formStyle" alone is mapped to "accountFormStyle".
		if(header.getDisabled())
		{
			header.setStyleClass("accountStyleDisabled");
		}
		String styleClass = header.getStyleClass();
		if("formStyle".equals(styleClass)){
			styleClass = "accountFormStyle";
		}
		// With a fixed AccountDisplay, the account is saved under its own session attribute and
		// shown as a disabled single-option select. A hidden input with id
		// __persistentAccountId__select carries its id, and no AccountTag runs.
		if(accountDisplay != null){
			String sAttribute = accountDisplay.getSessionAttribute();
			session.setAttribute(sAttribute,accountDisplay.getAccountId().toString());				
			out.print(" <form name=\""+formName+"\" id=\""+formName+"\"><input type=\"hidden\" id=\"msp_sess_attribute\" value=\""+sAttribute+"\"/>");
	
			String style = header.getStyle();
			String Sid = header.getStyleId();
			// Concatenation with "" turns the size into text; the size attribute is written only
			// when that text is neither "-1" nor "null".
			String Hsize = header.getSize()+"";
				System.out.println("style:"+style+" Sid:"+Sid);
			if ( style == null || "null".equals(style) )
			{
			style = "";
			}
			// Example: style "color:red" becomes "color:red;width:200px;", and a null or "null"
			// style becomes ";width:200px;".
			style = style+";width:200px;"; // No I18N
			if ( styleClass == null || "null".equals(styleClass) )
			{
				styleClass = "";
			}
			if ( Sid == null || "null".equals(Sid) )
			{
				Sid = "";
			}
			// The editContractDropDown class gets its own renderer div and a select with the fixed
			// id __persistentAccountId__select; other classes use the configured id and size.
			if(styleClass.equals("editContractDropDown"))	
			{								
				out.print("<div id=\"__persistentAccountId__renderer\"> \n"+
				"          <select styleClass=\"accountFormStyle\"  id = \"__persistentAccountId__select\"  disabled>\n"+
				"              <option value=\""+accountDisplay.getAccountId()+"\">"+XSSEncoder.getInstance().encodeHTML(accountDisplay.getAccountName())+"</option>\n"+
				"           </select> \n"+
				"           </div>\n          ");
			}
			else
			{
				if(Hsize!=null && !"-1".equals(Hsize) && !"null".equals(Hsize)){
					out.print(" <select style=\""+style+"\" class=\""+styleClass+"\" id=\""+Sid+"\" size=\""+Hsize+"\" disabled> ");
				}else{
					out.print(" <select style=\""+style+"\" class=\""+styleClass+"\" id=\""+Sid+"\" disabled> ");
				}
				// The account name goes through encodeHTML before it becomes the option text,
				// while the account id is printed as is.
				out.print(" <option value=\""+accountDisplay.getAccountId()+"\">"+XSSEncoder.getInstance().encodeHTML(accountDisplay.getAccountName())+"</option>\n"+
				"           </select>\n        ");
			}
			out.print("\n           <input type=\"hidden\" name=\"__persistentAccountId__select\" id=\"__persistentAccountId__select\" value=\""+accountDisplay.getAccountId()+""+"\" />\n"+
				"          </form>\n          ");
		}else{
			// An AccountTag selector without a configured id falls back to
			// __persistentAccountId__select, the id that the change handlers further down bind to.
			String styleID = header.getStyleId();
			if(styleID == null || "".equals(styleID))
			{
				styleID = "__persistentAccountId__select";
			}
			System.out.println("stylename:"+header.getStyle());
			
      out.write("\n");
      out.write("        <form name=\"");
      out.print(formName);
      out.write("\" id=\"");
      out.print(formName);
      out.write("\">\n");
      out.write("          ");
      //  msp:HeaderAccount
      AccountTag _jspx_th_msp_005fHeaderAccount_005f0 = (AccountTag) _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.get(AccountTag.class);
      // The handler comes from the pool, so every attribute is set again on each use; a value left
      // over from an earlier request is replaced before doStartTag.
      _jspx_th_msp_005fHeaderAccount_005f0.setPageContext(_jspx_page_context);
      _jspx_th_msp_005fHeaderAccount_005f0.setParent(null);
      // The tag always gets the literal "HeaderForm" as its form name, whatever formName holds.
      _jspx_th_msp_005fHeaderAccount_005f0.setFormName("HeaderForm");
      _jspx_th_msp_005fHeaderAccount_005f0.setUserId((ServiceDeskUtil.getInstance().getUserId())+"");
      _jspx_th_msp_005fHeaderAccount_005f0.setValue(header.getValue());
      // Each "+\"\"" turns a null getter result into the text "null", so the tag receives that
      // string rather than a null.
      _jspx_th_msp_005fHeaderAccount_005f0.setStyle(header.getStyle()+"");
      _jspx_th_msp_005fHeaderAccount_005f0.setStyleClass(styleClass+"");
      _jspx_th_msp_005fHeaderAccount_005f0.setStyleId(styleID+"");
      _jspx_th_msp_005fHeaderAccount_005f0.setOnchange(header.getOnchange());
      _jspx_th_msp_005fHeaderAccount_005f0.setOnclick(header.getOnclick());
      _jspx_th_msp_005fHeaderAccount_005f0.setShowAllAccounts(header.getShowAllAccounts());
      _jspx_th_msp_005fHeaderAccount_005f0.setShowSelectAccount(header.getShowSelectAccount());
      _jspx_th_msp_005fHeaderAccount_005f0.setDisabled(header.getDisabled());
      _jspx_th_msp_005fHeaderAccount_005f0.setHideAccountTag(header.getHideAccountTag());
      _jspx_th_msp_005fHeaderAccount_005f0.setSize(header.getSize()+"");
      _jspx_th_msp_005fHeaderAccount_005f0.setValidateFunction(header.getValidateFunction()+"");
      _jspx_th_msp_005fHeaderAccount_005f0.setPreSubmitFunction(header.getPreSubmitFunction()+"");
      _jspx_th_msp_005fHeaderAccount_005f0.setPostAjaxFunction(header.getPostAjaxFunction()+"");
      _jspx_th_msp_005fHeaderAccount_005f0.setUpdateHiddenField(header.getUpdateHiddenField());
      _jspx_th_msp_005fHeaderAccount_005f0.setSubmitOnChange(header.getSubmitOnChange());
      _jspx_th_msp_005fHeaderAccount_005f0.setDependentDefaultSettings(header.getDependentDefaultSettings()+"");
      _jspx_th_msp_005fHeaderAccount_005f0.setDependentAllSites(header.getDependentAllSites()+"");
      _jspx_th_msp_005fHeaderAccount_005f0.setDependentElement(header.getDependentElement()+"");
      _jspx_th_msp_005fHeaderAccount_005f0.setDependentParameters(header.getDependentParameters()+"");
      _jspx_th_msp_005fHeaderAccount_005f0.setDependentFunctionCall(header.getDependentFunctionCall()+"");
      _jspx_th_msp_005fHeaderAccount_005f0.setDependentValue(header.getDependentValue(request)+"");
      _jspx_th_msp_005fHeaderAccount_005f0.setPageFormName(header.getPageFormName());
      _jspx_th_msp_005fHeaderAccount_005f0.setInternalHelpdesk(header.getInternalHelpdesk());
      _jspx_th_msp_005fHeaderAccount_005f0.doStartTag();
      // SKIP_PAGE from the tag returns the handler to the pool and stops the page at once;
      // otherwise it is returned to the pool and writing goes on.
      if (_jspx_th_msp_005fHeaderAccount_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.reuse(_jspx_th_msp_005fHeaderAccount_005f0);
        return;
      }
      _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.reuse(_jspx_th_msp_005fHeaderAccount_005f0);
      out.write('\n');

	// The cookie helper is written only when the Assets module and the plugin server check are
	// both on. It binds handleFiles to account changes and defines setDCCookiesValue for the
	// selected customer id.
	if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && DCPluginUtil.getInstance().isDCSeverAndPluginEnabled())
	{
		request.getSession().getId();
		String baseURL =  ApplicationsUtil.getInstance().getBaseProductURL("DesktopCentral");
		// The URL ends in "?", so the script can append cid and a random currentTime; the random
		// value makes every load a new URL in the hidden dcCookies frame.
		String servletUrl = baseURL+"/jsp/admin/createCookies.jsp?";
	
      out.write("\n");
      out.write("\n");
      out.write("          <script>\n");
      out.write("              jQuery(\"#__persistentAccountId__select\").on(\"change\",handleFiles);\n");
      out.write("        \n");
      out.write("            function setDCCookiesValue(dccustomerid)\n");
      out.write("            {\n");
      out.write("              setTimeout('submitDCPage()', 1000); // No I18N\n");
      out.write("              var url = \"");
      out.print(servletUrl);
      out.write("cid=\"+dccustomerid+\"&currentTime=\"+Math.random();   // No I18N\n");
      out.write("              loadintodcIframe(\"dcCookies\" , url )// No I18N\n");
      out.write("            }\n");
      out.write("          </script>\n");
      out.write("          <div id=\"sdp.dc.accountcombo.account_not_available_in_dc\" class=\"hide\">");
      out.print(bnd.getString("sdp.dc.accountcombo.account_not_available_in_dc"));
      out.write("</div>\n");
      out.write("     ");

		}

      out.write("\n");
      out.write("     </form>\n");

			// Thread-local account details are recorded only in the AccountTag branch; the fixed
			// AccountDisplay branch relies on the session attribute set earlier.
			AccountUtil.getInstance().setDetailsInThreadLocal(request,__persistent_accountId,MSPClassName,paramsMap,__userId);
		}
     	// The header object is kept so the MSP footer can print header.getScript(request) after
     	// all the markup has been written.
     	mspHeaderAcc = header;
	}
	else
	{
	
      out.write("\n");
      out.write("<form name=\"");
      out.print(formName);
      out.write("\" id=\"");
      out.print(formName);
      out.write("\"  style=\"headeraccount\" >\n");
      out.write("\t<span id=\"popoverdiv\" data-toggle=\"popover\" class=\"pos-abs\" style=\"width:120px; height:25px;\"></span>\n");
      // Pages configured without a selector still show a disabled "all accounts" select. The
      // script below moves the form into #persistentAccountId, and the thread-local account is
      // recorded as "0".
      out.write("    <select id=\"dummyChild\" class=\"accountStyleDisabled\" disabled=\"disabled\"><option>");
      out.print(bnd.getString("sdp.msp.common.allAccounts"));
      out.write("</option></select>\n");
      out.write("</form>\n");
      out.write("<script>\n");
      out.write("\tvar selectTag = document.getElementById(\"HeaderForm\").parentNode.removeChild(document.getElementById(\"HeaderForm\"));\n");
      out.write("\tdocument.getElementById(\"persistentAccountId\").appendChild(selectTag);\n");
      out.write("</script>\n");

		Map paramsMap = MSPXMLConfig.getParamsMap(MSPClassName,request); 
		AccountUtil.getInstance().setDetailsInThreadLocal(request,"0",MSPClassName,paramsMap,__userId);
	}
}
	else if(request.isUserInRole("SDAccountManager"))
	{
		// The requester account of the current user is written as a hidden input; accId must not
		// be null, since toString is called on it below.
		Long accId = AccountUtil.getInstance().getRequesterAccount(__userId);
	
      out.write("\n");
      out.write("  <input type=\"hidden\" id=\"__persistentAccountId__select\" name=\"persistentAccountId\" value=\"");
      out.print(accId);
      out.write("\"/>\n");
      out.write("");

			AccountUtil.getInstance().setDetailsInThreadLocal(request,accId.toString(),MSPClassName,null,__userId);
	}
	// samJSON.js is loaded only when a technician timestamp was read above.
	if(samCacheTimestamp != null){
	
      out.write("\n");
      out.write("<script type=\"text/javascript\" src=\"/scripts/samJSON.js?");
      out.print(samCacheTimestamp);
      out.write("\"></script>\n");

	}
	
      out.write('\n');
 // Both flags feed the change handler below: with merged catalogs one catalog reloads, otherwise
 // the incident and service catalogs reload separately.
 boolean isIncidentandServiceMerged1 = HdServiceDeskUtil.getInstance().isIncidentAndServiceMerged();
	boolean isDefaultTemplateDisabled1 = HdServiceDeskUtil.getInstance().isDefaultRequestTemplateDisabled();
      out.write("\n");
      out.write("<Script>\n");
      out.write("//var incidentMerged = document.getElementById('isIncidentAndServiceMerged'); //No i18n\n");
      out.write("");
      out.write("\n");
      out.write("\n");
      out.write("var createRequests=");
      // isUserInRole prints true or false, giving a JavaScript boolean that gates the catalog
      // reload on account change.
      out.print(request.isUserInRole("CreateRequests"));
      out.write("\n");
      out.write("var isDefaultTemplateDisabled=");
      out.print(isDefaultTemplateDisabled1);
      out.write("\n");
      out.write("var isServiceCatalogModuleEnabled= ");
      out.print(ServiceCatalogUtil.getInstance().isServiceCatalogModuleEnabled());
      out.write("\n");
      out.write("var defaultTemplate = \"");
      WOTemplateUtil.getInstance();
      // The default template name is the fixed text "Default Request".
      out.print("Default Request");
      out.write("\";\n");
      out.write("var isDefaultTemplateInServiceCategory= ");
      out.print(ServiceCatalogUtil.getInstance().isDefaultTemplateAssocToSCategory());
      out.write("\n");
      out.write("\n");
      out.write("//jQuery('#__persistentAccountId__select').select2();\n");
      // A change of the account select first calls __persistentAccountId__change__event and then,
      // for users allowed to create requests, reloads the matching catalog menus.
      out.write("jQuery(\"#__persistentAccountId__select\").on(\"change\", function() {\n");
      out.write("\t\t__persistentAccountId__change__event();\n");
      out.write("\t\tif(createRequests){\n");
      out.write("\t\t\tif(");
      out.print(isIncidentandServiceMerged1);
      out.write("){\n");
      out.write("\t\t\t\tloadMergedCatalog();\n");
      out.write("\t\t\t}else{\n");
      out.write("\t\t\t\tloadIncidentCatalog();\n");
      out.write("\t\t\t\tloadServiceCatalog();\n");
      out.write("\t\t\t}\n");
      out.write("\t\t}\n");
      out.write("    });\n");
      out.write("\t\t\n");
      out.write("</Script>\n");
      // The zero-size dcCookies frame is the target that setDCCookiesValue loads its cookie URL
      // into.
      out.write(" <iframe id='dcCookies' scrolling=\"auto\" width=\"0\" height=\"0\" frameborder=\"0\" marginheight=\"0\" style=\"padding:0px;align:top;\" marginwidth=\"0\"  >\n");
      out.write(" </iframe>");
      out.write('\n');
      out.write("\n");
      out.write("        </div>\n");
      // A second header template, rendered in the browser, holds the sub-header menus: ADMP, AD
      // self-service, external links, global search, recent items, notifications and sticky notes.
      out.write("        <script id=\"sdp-header1\" type=\"text/x-handlebars-template\">\n");
      out.write("\n");
      out.write("    <div id=\"subheader-show-menu\" class=\"btn-group bs-noconflict show-menu\">\n");
      out.write("      <!--ADMP-->\n");
      // The ADMP button appears here only when external links are enabled and non-empty, the
      // opposite of the first template's condition.
      out.write("      {{#if (compare external_links.is_enabled '&&' external_links.items.length)}}\n");
      out.write("        {{#if admp_menu.isenabled}}\n");
      out.write("          {{#if admp_menu.isintegrated}}\n");
      out.write("            <div class=\"btn-group toggle-tab bs-noconflict\">\n");
      out.write("              <div class=\"dd\">\n");
      out.write("                <a class=\"btn btn-link btn-xs\" href=\"{{admp_menu.data_url}}\" target=\"_blank\">{{i18n \"common.admp\"}}</a><!-- NO I18N -->\n");
      out.write("              </div>\n");
      out.write("            </div>\n");
      out.write("          {{else}}\n");
      out.write("            <div class=\"btn-group toggle-tab bs-noconflict\">\n");
      out.write("              <div class=\"dd\">\n");
      out.write("                <a class=\"btn btn-link btn-xs\" href=\"javascript:void(0);\" onClick=\"showHelpLayer('admp')\">{{i18n \"common.admp\"}}</a><!-- NO I18N -->\n");
      out.write("              </div>\n");
      out.write("            </div>\n");
      out.write("          {{/if}}\n");
      out.write("        {{/if}}\n");
      out.write("      {{/if}}\n");
      out.write("    \n");
      out.write("    {{#if (compare user_details.USERTYPE \"Technician\")}}  ");
      out.write("\n");
      out.write("        {{#if ad_self_service_menu.isenabled}}\n");
      out.write("        <!-- ADSSP -->\n");
      out.write("          {{#if ad_self_service_menu.isintegrated}}\n");
      out.write("            <div class=\"btn-group toggle-tab bs-noconflict\">  \n");
      out.write("              <div class=\"dd bs-noconflict\">\n");
      out.write("                <a class=\"btn btn-link btn-xs\" href=\"{{ad_self_service_menu.data_url}}\" target=\"_blank\">{{i18n \"common.adselfservice\"}}</a>");
      out.write("\n");
      out.write("              </div>\n");
      out.write("            </div>\n");
      out.write("          {{else}}\n");
      out.write("            <div class=\"btn-group toggle-tab bs-noconflict\">\n");
      out.write("              <div class=\"dd bs-noconflict\">\n");
      out.write("                <a class=\"btn btn-link btn-xs\" href=\"javascript:void(0);\" onClick=\"showHelpLayer('adssp');\">{{i18n \"common.adselfservice\"}}</a>");
      out.write("\n");
      out.write("              </div>\n");
      out.write("            </div>\n");
      out.write("          {{/if}}\n");
      out.write("        {{/if}}\n");
      out.write("    {{/if}}\n");
      out.write("\n");
      out.write("    <!-- ZCA Dropdown Menu Begins -->\n");
      out.write("    {{#if external_links.is_enabled}}\n");
      out.write("        {{#if external_links.show_marketing_page}}\n");
      out.write("            <div class=\"btn-group toggle-tab bs-noconflict\">\n");
      out.write("              <div class=\"dd bs-noconflict\">\n");
      out.write("                  <a class=\"btn btn-link btn-xs\" href=\"javascript:void(0);\" onClick=\"showHelpLayer('zc');\">{{external_links.display_name}}</a>\n");
      out.write("              </div>\n");
      out.write("            </div>\n");
      out.write("        {{else}}\n");
      out.write("          {{#unless external_links.items.length}}\n");
      out.write("            <div class=\"btn-group toggle-tab bs-noconflict\">\n");
      out.write("              <div class=\"dd bs-noconflict\">\n");
      out.write("                  <a class=\"btn btn-link btn-xs\" href=\"javascript:void(0);\">{{external_links.display_name}}</a>\n");
      out.write("              </div>\n");
      out.write("              </div>\n");
      out.write("          {{/unless}}\n");
      out.write("        {{/if}}\n");
      out.write("    {{/if}}\n");
      out.write("\n");
      out.write("    <!-- ZCA Dropdown Menu Ends -->\n");
      out.write("\t\n");
      out.write("\t\n");
      out.write("    <!-- Global search box begins -->\n");
      // The global search box renders only when there are search items. Each item is a menu entry,
      // and items with sub-items become submenus followed by an advanced-search link.
      out.write("    {{#if search_items.items.length}}\n");
      out.write("     \n");
      out.write("      <div class=\"btn-group bs-noconflict dd-globalsearch\" id=\"subheader-search\">\n");
      out.write("");
      out.write("        <span class=\"input-group-addon btn dropdown-toggle\" data-toggle=\"dropdown\" role=\"button\" id=\"dd-globalsearch\">\n");
      out.write("         <span class=\"sdp-glyph sdp-glyph-search\"></span>&nbsp;<span class=\"caret\"></span>\n");
      out.write("        </span>\n");
      out.write("        <ul class=\"dropdown-menu global-search-menu mt1\" role=\"menu\" aria-labelledby=\"dd-globalsearch\" id=\"globalSearchItems\">\n");
      out.write("      {{#each search_items.items}}\n");
      out.write("              <li name=\"{{i18n i18n_key}}\"  ");
      out.write("\n");
      out.write("              {{#if items}}\n");
      // A parent item is marked selected when its id equals the current tab or the current tab is
      // home, dashboard, reports or cmdb. A leaf is selected when its id equals the current tab,
      // or when the tab is home and the id is requests.
      out.write("                    {{#if (compare (compare (compare id ../current_tab) '||' (compare (compare (compare ../current_tab 'home') '||' (compare ../current_tab 'dashboard')) '||' (compare ../current_tab 'reports'))) '||' (compare ../current_tab 'cmdb')) }}\n");
      out.write("                          class=\"dropdown-submenu selected\"");
      out.write("\n");
      out.write("                    {{else}}\n");
      out.write("                          class=\"dropdown-submenu\"");
      out.write("\n");
      out.write("                    {{/if}}\n");
      out.write("              {{else}}\n");
      out.write("                    {{#if (compare (compare id ../current_tab) '||' (compare (compare ../current_tab 'home') '&&' (compare id 'requests'))) }}\n");
      out.write("                          class=\"selected\"");
      out.write("\n");
      out.write("                    {{/if}}\n");
      out.write("              {{/if}}\n");
      out.write("              ><a href=\"javascript:void(0);\" onClick=\"selectedSearchItem('{{i18n i18n_key}}','{{id}}');return false;\"><span></span>{{i18n i18n_key}}</a>");
      out.write("\n");
      out.write("                {{#if items}}\n");
      out.write("                    <ul class=\"dropdown-menu\">\n");
      out.write("                        {{#each items}}\n");
      out.write("                            <li name=\"{{i18n i18n_key}}\" data-skey=\"{{data_skey}}\"  data-i18=\"{{i18n_key}}\" \n");
      out.write("");
      out.write("\t\t\t\t\t\t\t\t{{#if (compare (compare data_skey ../configuration) '&&' (compare (compare (compare (compare (compare ../../current_tab 'requests') '||' (compare ../../current_tab 'reports')) '||' (compare ../../current_tab 'dashboard'))  '||' (compare ../../current_tab 'home')) '||' (compare ../../current_tab 'cmdb')))}}\n");
      out.write("                     class=\"selected\" ");
      out.write("\n");
      out.write("");
      out.write("\t\t\t\t\t\t\t\t{{/if}}\n");
      out.write("\t\t\t\t\t\t\t><a href=\"javascript:void(0);\"><span></span>{{i18n i18n_key}}</a></li>");
      out.write("\n");
      out.write("                        {{/each}}\n");
      out.write("                        <li class=\"advsearch\" id=\"global_advsearch\"><span></span><a href=\"/WOAdvancedSearch.do?parentView=advancedsearch\"><span></span>{{i18n \"common.advance.search\"}}</a></li>");
      out.write(" \n");
      out.write("                    </ul>\n");
      out.write("                {{/if}}\n");
      out.write("              </li>\n");
      out.write("            {{/each}}\n");
      out.write("        </ul>\n");
      out.write("        <form name=\"SearchNForm\" method=\"post\" action=\"/SearchN.do\" onsubmit=\"return validateGlobalSearch(this);\">\n");
      out.write("        <input name=\"searchText\"  type=\"text\" class=\"form-control\" value=\"{{search_text}}\" \n");
      out.write("");
      // The request-id placeholder is used when the first search item's configuration is requestid
      // and the current tab is requests, reports, dashboard, home or cmdb; otherwise the generic
      // search placeholder applies.
      out.write("\t\t\t{{#if (compare (compare search_items.items.0.configuration 'requestid') '&&' (compare (compare (compare (compare (compare (compare current_tab 'requests') '||' (compare current_tab 'reports')) '||' (compare current_tab 'dashboard'))  '||' (compare current_tab 'home'))) '||' (compare current_tab 'cmdb')))}}\n");
      out.write("        placeholder=\"{{i18n \"sdp.requests.common.requestid\"}} {{i18n \"common.search.title\"}}...\" style=\"height: 24px;width: 180px\">");
      out.write("\n");
      out.write("");
      out.write("\t\t\t{{else}}\n");
      out.write("            placeholder=\"{{i18n \"common.search\"}}...\" style=\"height: 24px;width: 180px\">");
      out.write("\n");
      out.write("");
      out.write("\t\t\t{{/if}}\n");
      out.write("");
      out.write("\t\t<input name=\"subModSelText\" type=\"hidden\"/>\n");
      out.write("        <input name=\"selectName\" type=\"hidden\" value=\"{{i18n current_search}}\"/>");
      out.write("\n");
      out.write("        <input name=\"selectName\" type=\"hidden\" \n");
      // An empty current_search falls back to "Requests" for the hidden selection fields.
      out.write("     {{#if (compare current_search '')}}\n");
      out.write("      value=\"Requests\"/>");
      out.write("\n");
      out.write("    {{else}}\n");
      out.write("      value=\"{{i18n current_search}}\"/>");
      out.write("\n");
      out.write("    {{/if}}\n");
      out.write("    <input name=\"selectedName\" type=\"hidden\" \n");
      out.write("    {{#if (compare current_search '')}}\n");
      out.write("      value=\"Requests\"/>");
      out.write("\n");
      out.write("    {{else}}\n");
      out.write("      value=\"{{i18n current_search}}\"/>");
      out.write("\n");
      out.write("    {{/if}}\n");
      out.write("        <input name=\"submitbutton\" value=\"GO\" type=\"hidden\"/>\n");
      out.write("        </form>\n");
      out.write("      </div>\n");
      out.write("     \n");
      out.write("    {{/if}}\n");
      out.write("    <!-- Global search box ends -->\n");
      out.write("    \n");
      out.write("    <!-- Recent Items Menu begins -->\n");
      out.write("    {{#if is_recent_items_enabled}}\n");
      out.write("    <div class=\"btn-group ri-menu-cnt bs-noconflict\" id=\"subheader-recent-items\">\n");
      out.write("      <button type=\"button\" class=\"btn btn-link dropdown-toggle\" data-toggle=\"dropdown\" id=\"ri-menu\" title=\"{{i18n 'common.recentitems'}}\" rel=\"uitooltip\"  onClick=\"getRecentItems();\"><span class=\"header-sprite icon-lg header-ri-icon\"></span></button>\n");
      out.write("      <ul class=\"dropdown-menu\" aria-labelledby=\"ri-menu\" id=\"recentitems\">\n");
      out.write("      </ul>\n");
      out.write("    </div>\n");
      out.write("    {{/if}}\n");
      out.write("     <!-- Recent Items Menu ends -->\n");
      out.write("    \n");
      out.write("    <!-- Notification begins -->\n");
      out.write("    {{#if dynamic_notification_menu.isenabled}}\n");
      out.write("        <div class=\"btn-group notifymenu bs-noconflict\" id=\"noti-alert\">\n");
      out.write("          <button data-toggle=\"dropdown\" class=\"btn btn-link dropdown-toggle\" type=\"button\" rel=\"uitooltip\" title={{i18n \"common.notifications\"}} onClick=\"initializeTechSpacevar();getDynamicNotifications();\">\n");
      out.write("");
      out.write("            <span class=\"header-sprite icon-lg header-noti-icon\"></span>\n");
      out.write("            <span class=\"badge badge-count btn-danger\" id=\"notifCount\"></span>\n");
      out.write("          </button>\n");
      out.write("        \n");
      out.write("          <ul class=\"dropdown-menu\" id=\"notification-wrapper\" style=\"display:none;height:auto;overflow-y:hidden;width:auto;padding:auto;padding:5px 0;margin:2px 0 0;\">\n");
      out.write("            <li style=\"text-align:center;\">{{i18n \"sdp.notification.emptymsg\"}}</li>");
      out.write("\n");
      out.write("          </ul>\n");
      out.write("          <div class=\"dropdown-menu\" id=\"notifList\" style=\"display:none;\">\n");
      out.write("            <div class=\"dropdown-header2\">\n");
      out.write("                <span class=\"sdp-glyph sdp-glyph-close icon-xs pull-right\" onClick=\"jQuery('#notifList').hide();\"></span>\n");
      out.write("                    {{i18n \"common.notifications\"}}");
      out.write("\n");
      out.write("            </div>\n");
      out.write("            <ul id=\"notificationViewDet\">\n");
      out.write("            </ul>\n");
      out.write("          </div>\n");
      out.write("        </div>\n");
      out.write("      {{/if}}\n");
      out.write("      <!-- Notification ends -->\n");
      out.write("      <!-- Sticky Notes-->\n");
      out.write("      {{#if (compare user_details.USERTYPE \"Technician\")}}");
      out.write('\n');
      out.write('\t');
 // This Java check runs on the server and decides whether the sticky-notes markup exists at all;
 // the surrounding technician condition is applied later by Handlebars in the browser.
 if(ServiceDeskUtil.IS_SCRIBBLEPAD_ENABLED){
      out.write("\n");
      out.write("      <div class=\"vmiddle disp-ib bs-noconflict\" id=\"sticky-notes\">\n");
      out.write("        <span class=\"cspr scriblepad icon-lg mr4 vmiddle cursor-pointer\"  rel=\"uitooltip\" title=\"{{i18n \"notes.title\"}}\" id=\"sticky_id\" onclick=\"$sticky_notes.load()\"></span>\n");
      out.write("          <div id=\"sticky_dialog\" title=\"{{i18n \"notes.title\"}}\">\n");
      out.write("              <div id=\"sticky_content\"></div>\n");
      out.write("          </div>\n");
      out.write("      </div>\n");
      out.write("\t");
}
      out.write("\n");
      out.write("      {{/if}}\n");
      out.write("      <!-- Sticky Notes -->\n");
      out.write("    </div>\n");
      out.write("    <div id=\"subheader-group-menu\" class=\"btn-group bs-noconflict group-menu headerbtn-hide\">\n");
      out.write("      <div class=\"btn-group bs-noconflict headerbtn-hide\">\n");
      out.write("        <!-- Request Catalog Menu begins -->\n");
      out.write("        <button type=\"button\" class=\"btn btn-sm btn-default dropdown-toggle pb1\"  data-toggle=\"dropdown\" id=\"ri-menu\" rel=\"uitooltip\" title=\"{{i18n \"common.more.items\"}}\">\n");
      out.write("          <span class=\"header-group-sprite header-more-icon\"></span>\n");
      out.write("        </button>\n");
      out.write("          <ul id=\"subheader-more-tabs\" class=\"dropdown-menu dd-request\" role=\"menu\" aria-labelledby=\"dd-request\">\n");
      out.write("          </ul>\n");
      out.write("      </div>\n");
      out.write("      <div class=\"btn-group bs-noconflict\" id=\"dd-searchbox\">\n");
      out.write("        <button type=\"button\" class=\"btn btn-sm btn-default dropdown-toggle pb1\" data-toggle=\"dropdown\" id=\"ri-menu\" rel=\"uitooltip\" title=\"{{i18n \"common.search.title\"}}\">\n");
      out.write("        <span class=\"header-group-sprite header-search-icon\"></span>\n");
      out.write("        </button>\n");
      out.write("        <div class=\"dd-searchanim\">\n");
      out.write("          <div id=\"search-container\" class=\"input-group bs-noconflict dd-globalsearch full-width\">\n");
      out.write("");
      out.write("            \n");
      out.write("          </div>\n");
      out.write("        </div>\n");
      out.write("      </div>\n");
      out.write("    </div>\n");
      out.write("    {{#if product_overview.isenabled}}\n");
      out.write("        <!-- Product Overview-->\n");
      out.write("        <div class=\"btn-group\">\n");
      out.write("          <div class=\"dd bs-noconflict vmiddle overview-btn\">\n");
      out.write("          \t{{#unless is_msp}}\n");
      out.write("            <div class=\"btn btn-link btn-xs merge-box\" onClick=\"window.location.href='/Overview.do';\">\n");
      out.write("              <span class=\"sdp-glyph sdp-glyph-overview\"></span>{{i18n \"common.overview\"}}");
      out.write("\n");
      out.write("            </div>\n");
      out.write("            {{/unless}}\n");
      out.write("            <a target=\"\" class=\"btn btn-link btn-xs event-btn dropdown-toggle merge-box pos-rel\" rel=\"uitooltip\" id=\"eventNotificationLink\" title=\"{{i18n \"common.event.systemUpdates\"}}\"><i class=\"sdp-glyph sdp-glyph-rocket-fill\" aria-hidden=\"true\"></i></a>\n");
      out.write("          </div>\n");
      out.write("        </div>\n");
      out.write("    {{/if}} \n");
      out.write("    \n");
      out.write("\t{{#if is_getting_started}}\n");
      out.write("\t<div class=\"btn-group dd bs-noconflict\"> \n");
      out.write("\t\t<button type=\"button\" class=\"btn btn-link btn-xs\" onClick=\"window.location.href='/GettingStarted.do';\">{{i18n \"common.gettingstarted\"}}</button>\n");
      out.write("    </div>\n");
      out.write("\t{{/if}}\n");
      out.write("  </div>\n");
      // The hidden tabName input inside the template takes current_tab from the template data,
      // separate from the server-written tabName input above.
      out.write("<input type=\"hidden\" name=\"tabName\" value=\"{{current_tab}}\">\n");
      out.write("<div id=\"agentUpgradeHelp\" style=\"display:none\">\n");
      out.write("    <div class=\"wrapscroller\">\n");
      out.write("      {{i18n \"common.agentupgrade.content1\"}}<br><br> ");
      out.write("\n");
      out.write("      {{i18n \"common.agentupgrade.content2\"}}&nbsp;<br><br> ");
      out.write("\n");
      out.write("      {{i18n \"common.agentupgrade.content3\"}}&nbsp; ");
      out.write("\n");
      out.write("    </div>\n");
      out.write("</div>\n");
      out.write("\n");
      out.write("</script>\n");
      out.write("<!-- .top-subheader ends -->\n");
      out.write("\n");
      out.write("<!--For showing operational status message-->\n");
      // The alert holder and its status table start hidden; status images and messages are put
      // into statusimg and infobboxmsg by client code.
      out.write("<div style=\"display:none\" class=\"alert-holder top-middle\" id=\"alert-holder\"></div>\n");
      out.write("<div id=\"alert-container\" style=\"display:none\">\n");
      out.write("              <table id=\"operationstatus-table\" cellspacing=\"3\" cellpadding=\"2\" border=\"0\" align=\"center\" class=\"\">\n");
      out.write("    <tbody><tr>\n");
      out.write("      <td><img vspace=\"0\" hspace=\"4\" class=\"\" id=\"statusimg\" src=\"/images/spacer.gif\"></td>\n");
      out.write("      <td nowrap=\"nowrap\" id=\"infobboxmsg\" class=\"infobxmsg\"></td>\n");
      out.write("      <td width=\"0\" valign=\"top\" class=\"alignRight\"><a title=\"hide\" class=\"fontBlack\" href=\"javascript:void(0);\" onClick=\"jQuery('#alert-holder').hide();return false;\">\n");
      out.write("        <img border=\"0\" src=\"/images/info-closebtn.gif\"></a>\n");
      out.write("      </td>\n");
      out.write("    </tr></tbody>\n");
      out.write("  </table>\n");
      out.write("</div>\n");
      out.write("\n");
      out.write("<!-- the following div is important for the show broadcast message pop up -->\n");
      out.write("<div class=\"req-notification\" id=\"showBroadcastDialog\">\n");
      out.write("</div>\n");
      out.write("\n");
      out.write("<!-- HEADER SECTION ENDS -->\n");
      // Template for the recent-items dropdown: each item shows either a CSS icon class or an
      // image, and an empty list shows a single no-items message.
      out.write("<script id=\"recent-items\" type=\"text/x-handlebars-template\">\n");
      out.write("");
      out.write("    {{#if items}}\n");
      out.write("      {{#each items}}\n");
      out.write("          <li title=\"{{title}}\" rel=\"uitooltip\">\n");
      out.write("              <a href=\"/{{url}}\">\n");
      out.write("                  {{#if is_class}}\n");
      out.write("                      <span class=\"icon-sm {{class}}\"></span>");
      out.write("\n");
      out.write("                  {{else}}\n");
      out.write("                      <img src={{image}} class=\"icon-sm\">\n");
      out.write("                  {{/if}}\n");
      out.write("              {{text}}</a>\n");
      out.write("          </li>\n");
      out.write("      {{/each}}\n");
      out.write("    {{else}}\n");
      out.write("      <li style=\"text-align:center;\">{{i18n \"common.recentitems.noitems\"}}</li>");
      out.write("\n");
      out.write("    {{/if}}\n");
      out.write("</script>\n");
      // Template for the quick-create form posted to /WorkOrder.do. Its data.* fields are the
      // siteDetails keys built above, so a renamed key must be renamed in both places.
      out.write("<script id=\"quick-create-request\" type=\"text/x-handlebars-template\">\n");
      out.write("<form name=\"QuickCreateForm\" action=\"/WorkOrder.do\" method=\"post\" role=\"form\">\n");
      out.write("    <input type=\"hidden\" name=\"qc_reqID\" value=\"{{data.user_id}}\" id=\"qc_requesterID\"/>\n");
      out.write("    <input type=\"hidden\" name=\"qc_workstationID\" />\n");
      out.write("    <input type=\"hidden\" name=\"qc_contactNumber\" />\n");
      out.write("    <input type=\"hidden\" name=\"qc_location\" />\n");
      out.write("    <input type=\"hidden\" name=\"qc_jobTitle\" id=\"qc_jobTitle\"/>\n");
      out.write("    <div class=\"dropdown-header2\"><button class=\"close sdp-glyph sdp-glyph-close btn-sm pull-right\" type=\"button\" onClick=\"hideQuickCreateMenu();\"></button>\n");
      out.write("            {{i18n 'common.quickcreate'}}");
      out.write("\n");
      out.write("    </div>\n");
      out.write("    <div class=\"cnt\">\n");
      out.write("    <div class=\"form-group\">\n");
      out.write("        <label><span class=\"mandatory\">*</span>{{i18n 'common.requester_name'}}</label>");
      out.write("\n");
      out.write("        <div class=\"input-group\">\n");
      out.write("         <input type=\"text\" name=\"qc_reqName\" id=\"qc_reqSearch\"  class=\"form-control\" tabindex=\"-1\"/>\n");
      out.write("         <span class=\"input-group-addon cursor-pointer\" onClick=\"NewWindow('SearchRequester.do?fromModule=QuickReq&woReqName=document.QuickCreateForm.qc_reqName&reqMobile=document.QuickCreateForm.qc_contactNumber&reqWS=document.QuickCreateForm.qc_workstationID&reqDept=document.QuickCreateForm.qc_location&woReqID=document.QuickCreateForm.qc_reqID&startsWith='+encodeURIComponent(document.QuickCreateForm.qc_reqName.value),'selectuser','700','500','yes','center')\" title=\"{{i18n 'common.requester_list'}}\"  rel=\"uitooltip\">\n");
      out.write("            <span class=\"sdp-glyph sdp-glyph-user\"></span>\n");
      out.write("          </span>\n");
      out.write("        </div>\n");
      out.write("    </div>\n");
      // For MSP the form adds a mandatory account select filled from data.acclist, with -1 as the
      // "select account" placeholder value; changing it calls refreshSiteBox.
      out.write("\t{{#if data.is_MSP}}\n");
      out.write("\t\t<div>\n");
      out.write("\t\t\t<div class=\"form-group\">\n");
      out.write("\t\t\t<label><span class=\"mandatory\">*</span>Account</label>");
      out.write("\n");
      out.write("\t\t\t<select class=\"form-control\" name=\"qc_accId\" id=\"qc_accId\" onchange=\"refreshSiteBox()\">\n");
      out.write("\t\t\t\t<option value=\"-1\">{{data.selAccMsg}}</option>\n");
      out.write("                {{#each data.acclist}}\n");
      out.write("                      <option value=\"{{id}}\" title=\"{{name}}\">{{name}}</option>\n");
      out.write("                {{/each}}\n");
      out.write("            </select>\n");
      out.write("\t\t\t</div>\n");
      out.write("\t\t</div>\n");
      out.write("\t{{/if}} \n");
      out.write("    {{#if data.is_site_enabled}}\n");
      out.write("    <div class=\"form-group\">\n");
      out.write("        <label>{{i18n 'common.site'}}</label>");
      out.write("\n");
      out.write("        <div class=\"input-group1 full-width\">\n");
      out.write("          <input type=\"hidden\" value=\"{{data.quick_site_id}}\" name=\"qc_siteID\" id=\"qc_siteID\" />\n");
      out.write("          <input type=\"text\" value=\"{{data.quick_site_name}}\" id=\"qc_siteID_siteSearch\" class=\"form-control\"  name=\"qc_siteID_siteSearch\">\n");
      out.write("        </div>\n");
      out.write("    </div>\n");
      out.write("    {{/if}}\n");
      out.write("    <div class=\"form-group\">\n");
      out.write("        <label><span class=\"mandatory\">*</span>{{i18n 'common.request_title'}}</label>");
      out.write("\n");
      out.write("        <input class=\"form-control\" name=\"qc_title\" type=\"text\">\n");
      out.write("    </div>\n");
      out.write("\n");
      out.write("    <div class=\"form-group\">\n");
      out.write("      <label>{{i18n 'common.description'}}</label>");
      out.write("\n");
      out.write("      <textarea class=\"form-control\" name=\"qc_description\" rows=\"3\" style=\"height:auto;\"></textarea>\n");
      out.write("    </div>\n");
      out.write("    <div class=\"form-group mb0\">\n");
      out.write("      <div class=\"text-right\"><a class=\"text-link\" href=\"javascript:void(0)\" onClick=\"addMoreReqDetails();return false;\">{{i18n \"common.addmore_details\"}}</a></div>");
      out.write("\n");
      out.write("    </div>\n");
      out.write("        \n");
      out.write("    </div>\n");
      out.write("    <div class=\"form-footer\">\n");
      out.write("        <input type=\"hidden\" name=\"qc_quickReq\" value=\"quickReq\" id=\"qc_quickReq\">\n");
      out.write("        <button type=\"button\" class=\"btn btn-primary\" onClick=\"return validatequickcreateform(this.form);\" value=\"{{i18n 'common.save'}}\">{{i18n 'common.save'}}</button>");
      out.write("\n");
      out.write("    </div>\n");
      out.write("</form>\n");
      // The MSP-only siteText and mspSpan spans sit outside the form and hold a site label and a
      // requester search button that passes the chosen quick-create account.
      out.write("{{#if data.is_MSP}}\n");
      out.write("\t<span id=\"siteText\"><label><span class=\"mandatory\">*</span>{{i18n 'common.site'}}</label></span>");
      out.write("\n");
      out.write("\t<span id=\"mspSpan\"><span class=\"input-group-addon cursor-pointer\" onClick=\"javascript:NewWindow('SearchRequester.do?fromModule=QuickReq&woReqName=document.QuickCreateForm.qc_reqName&reqMobile=document.QuickCreateForm.qc_contactNumber&reqWS=document.QuickCreateForm.qc_workstationID&reqDept=document.QuickCreateForm.qc_location&woReqID=document.QuickCreateForm.qc_reqID&startsWith='+encodeURIComponent(document.QuickCreateForm.qc_reqName.value)+'&persistentAccountId='+getQuickCreateAccountId()+'&WF_ACCOUNTID='+encodeURIComponent(getQuickCreateAccountId()),'selectuser','700','500','yes','center')\" title=\"{{i18n 'common.requester_list'}}\"  rel=\"uitooltip\">\n");
      out.write("            <span class=\"sdp-glyph sdp-glyph-user\"></span></span></span>");
      out.write("\n");
      out.write("{{/if}}\t\t\t\n");
      out.write("</script>\n");
      // Template for notifications: an account-locked or broadcast notice runs its notifyUrl as
      // onclick script, and any other notice links to notifyUrl with newTab as its click handler.
      out.write("<script id=\"notification-template\" type=\"text/x-handlebars-template\">\n");
      out.write("{{#each items}}\n");
      out.write("<li>\n");
      out.write("    {{#if (compare notifyType \"account-locked\")}}");
      out.write("\n");
      out.write("      <a onclick={{notifyUrl}}>\n");
      out.write("  {{else if (compare notifyType \"broadcast_message\")}}");
      out.write("\n");
      out.write("      <a href=\"javascript:void(0)\" onclick={{notifyUrl}}>\n");
      out.write("    {{else}}\n");
      out.write("  <a href={{notifyUrl}} onClick={{newTab}}>\n");
      out.write("    {{/if}}\n");
      out.write("      <span class=\"icon-lg sdp-glyph sdp-glyph-{{icon}}\"></span> \n");
      out.write("      <div class=\"noti-comment-by\">\n");
      out.write("        <div class={{readstyle}}>{{message}}</div> ");
      out.write("\n");
      out.write("        <div class=\"text-muted\">{{i18n \"common.on\"}} {{time}}</div>");
      out.write("\n");
      out.write("      </div>\n");
      out.write("    </a>\n");
      out.write("</li>\n");
      out.write("{{/each}}\n");
      out.write("</script>\n");
      // notifications.js, header.js and initialize-sdpchat.js load after all the templates, so the
      // templates are already in the document when these scripts run.
      out.write("<script type=\"text/javascript\" src=\"/scripts/notifications.js?build=");
      out.print(buildNum);
      out.write("\"></script>    <!-- NO OUTPUTENCODING -->\n");
      out.write("<script type=\"text/javascript\" src=\"/scripts/header.js?build=");
      out.print(buildNum);
      out.write("\"></script>     <!-- NO OUTPUTENCODING -->\n");
      out.write("<script type=\"text/javascript\" src=\"/scripts/initialize-sdpchat.js?build=");
      out.print(buildNum);
      out.write("\"></script> <!-- NO OUTPUTENCODING -->\n");

      }
      else{ // without the header, the MSP account selector is still set up for the page
    	  // Without a header, only MSP pages write anything here: the account selector is rebuilt
    	  // in a hidden wrapper, then moved and renamed by the script at the end of this branch.
    	  if(ServiceDeskUtil.getInstance().isMSPLicense())
    	  {

      out.write("\n");
      out.write("      <script>\n");
      out.write("        document.getElementById(\"persistentAccountId\").innerHTML=''; //NO I18N\n");
      out.write("      </script>\n");
      out.write("\n");
      // The wrapper keeps the selector markup hidden until the closing script moves the form out
      // and removes the wrapper itself.
      out.write("      <div id=\"mspHeaderInclnoheader\" style=\"display:none\">\n");
      out.write("        ");
      out.write("\n");

// Mirrors the requester handling of the header branch: with no account the page redirects and the
// method returns; otherwise the account goes into MSPThreadLocal, the session and a hidden input.
if(sdUserType.equals("Requester")){
	Long accountId = null;
	accountId = MSPFactory.getAccountUtil().getRequesterAccount(userID);
	if(accountId == null)
	{ 
      out.write("\n");
      out.write("\t\t\t\t<script>\n");
      out.write("                  document.location.href=\"/jsp/NoAccountError.jsp\";\n");
      out.write("\t\t\t\t</script>\n");
      out.write("\t\t  ");
 	return; 
	}
	MSPThreadLocal.get().put("1",accountId+"");
	request.getSession().setAttribute("persistentAccountId",accountId+"");
		  
      out.write("\n");
      out.write("\t\t  <input type='hidden' value='");
      out.print(accountId);
      out.write("' id='requesterAccountId'>\n");
      out.write("\t  ");
  }
      out.write("\n");
      out.write("\n");
      out.write("\t\t<input type='hidden' id=\"userType\" value=\"");
      out.print(sdUserType);
      out.write("\"/>\n");
      out.write("\t\t");

// As in the header branch, this class name never matches either page name, so the placeholder div
// is always written.
String classname=this.getClass().getName();
if((!"org.apache.jsp.setup.DefaultConfig_jsp".equals(classname) || !"notDefconfig".equals(request.getParameter("defModule"))) && !"org.apache.jsp.setup.AccountContract_jsp".equals(classname)){ // No I18N
			
      out.write("\n");
      out.write("  \t\t\t<div class=\"btn-group\"><div class=\"input-group addon-nofill\">\n");
      out.write("\t\t\t\t<div id=\"persistentAccountId\" style=\"headeraccount\" class=\"btn-group bs-noconflict\"> </div>\n");
      out.write("\t\t\t</div></div>\n");
      out.write("      ");
}
      out.write("\n");
      out.write("     ");
      out.write('\n');
      out.write('\n');

	// noheader is always "true" in this branch, so formName always becomes "NoHeaderForm" here.
	String formName = "HeaderForm";

	if("true".equals(request.getParameter("noheader"))) // No I18N
	{
		formName = "NoHeaderForm";// No I18N
	}
	// Same order as the header branch: request parameter (saved to the session), then session
	// value, then "0".
	String __persistent_accountId = request.getParameter("persistentAccountId"); // No I18N
	Long __userId = ServiceDeskUtil.getInstance().getUserId(); 
	if(__persistent_accountId != null)
	{
		session.setAttribute("persistentAccountId",__persistent_accountId);
	}
	else
	{
		__persistent_accountId = (String)session.getAttribute("persistentAccountId");
	}
	if(__persistent_accountId == null)
		__persistent_accountId = "0";

	String MSPClassName = this.getClass().getName();		
	Long samCacheTimestamp = null;
	// The technician and SDAccountManager handling below matches the header branch; the difference
	// is the NoHeaderForm name used for the forms written directly.
	if("Technician".equals(ServiceDeskUtil.getInstance().getUserType()))
	{
	samCacheTimestamp = MSPDeskUtil.getInstance().getSiteAccountModelTimestamp();
	if(MSPXMLConfig.displayHeaderAccountForPage(MSPClassName,request)){
		Map paramsMap = MSPXMLConfig.getParamsMap(MSPClassName,request);
		AccountDisplay accountDisplay = MSPXMLConfig.getAccountDisplay(MSPClassName,paramsMap,request);
		HeaderAccount header = MSPXMLConfig.getHeaderAccount(MSPClassName,paramsMap);
		String sattribute = MSPSQLGenerator.getSessionAttribute(MSPClassName,paramsMap);			
		// A page-specific session attribute overrides the generic account id with the same
		// precedence as above.
		if(sattribute != null){
			__persistent_accountId = request.getParameter(sattribute);
			if(__persistent_accountId != null)
			{
				session.setAttribute(sattribute,__persistent_accountId);
			}
			else
			{
				__persistent_accountId = (String)session.getAttribute(sattribute);
			}
			if(__persistent_accountId == null)
				__persistent_accountId = "0";
		}
		String include_JSP = header.getIncludeJSP();
		if( include_JSP != null)
		{
      out.write("\n");
      out.write("        ");
      JspRuntimeLibrary.include(request, response,include_JSP, out, false);
      out.write("\n");
      out.write("    ");

		}
		header.setValue(__persistent_accountId);
		// Configured i18n keys become hidden divs keyed by the key itself, as in the header
		// branch.
		String arr[] = header.geti18nKeys();
		
        for(int counter=0;counter<arr.length;counter++){
            out.print(" <div id=\""+arr[counter]+"\" class=\"hide\">"+bnd.getString(arr[counter])+"</div> ");     
        }
		// The disabled class wins over any configured class, and "formStyle" then maps to
		// "accountFormStyle".
		if(header.getDisabled())
		{
			header.setStyleClass("accountStyleDisabled");
		}
		String styleClass = header.getStyleClass();
		if("formStyle".equals(styleClass)){
			styleClass = "accountFormStyle";
		}
		// A fixed AccountDisplay is shown as a disabled single-option select plus the hidden
		// __persistentAccountId__select input; no AccountTag runs on this path.
		if(accountDisplay != null){
			String sAttribute = accountDisplay.getSessionAttribute();
			session.setAttribute(sAttribute,accountDisplay.getAccountId().toString());				
			out.print(" <form name=\""+formName+"\" id=\""+formName+"\"><input type=\"hidden\" id=\"msp_sess_attribute\" value=\""+sAttribute+"\"/>");
	
			String style = header.getStyle();
			String Sid = header.getStyleId();
			String Hsize = header.getSize()+"";
				System.out.println("style:"+style+" Sid:"+Sid);
			if ( style == null || "null".equals(style) )
			{
			style = "";
			}
			// As above, ";width:200px;" is always appended; an absent style leaves just that
			// suffix.
			style = style+";width:200px;"; // No I18N
			if ( styleClass == null || "null".equals(styleClass) )
			{
				styleClass = "";
			}
			if ( Sid == null || "null".equals(Sid) )
			{
				Sid = "";
			}
			if(styleClass.equals("editContractDropDown"))	
			{								
				out.print("<div id=\"__persistentAccountId__renderer\"> \n"+
				"          <select styleClass=\"accountFormStyle\"  id = \"__persistentAccountId__select\"  disabled>\n"+
				"              <option value=\""+accountDisplay.getAccountId()+"\">"+XSSEncoder.getInstance().encodeHTML(accountDisplay.getAccountName())+"</option>\n"+
				"           </select> \n"+
				"           </div>\n          ");
			}
			else
			{
				if(Hsize!=null && !"-1".equals(Hsize) && !"null".equals(Hsize)){
					out.print(" <select style=\""+style+"\" class=\""+styleClass+"\" id=\""+Sid+"\" size=\""+Hsize+"\" disabled> ");
				}else{
					out.print(" <select style=\""+style+"\" class=\""+styleClass+"\" id=\""+Sid+"\" disabled> ");
				}
				out.print(" <option value=\""+accountDisplay.getAccountId()+"\">"+XSSEncoder.getInstance().encodeHTML(accountDisplay.getAccountName())+"</option>\n"+
				"           </select>\n        ");
			}
			out.print("\n           <input type=\"hidden\" name=\"__persistentAccountId__select\" id=\"__persistentAccountId__select\" value=\""+accountDisplay.getAccountId()+""+"\" />\n"+
				"          </form>\n          ");
		}else{
			String styleID = header.getStyleId();
			// The default id __persistentAccountId__select is what the later change handlers and
			// select2 call look up.
			if(styleID == null || "".equals(styleID))
			{
				styleID = "__persistentAccountId__select";
			}
			System.out.println("stylename:"+header.getStyle());
			
      out.write("\n");
      out.write("        <form name=\"");
      out.print(formName);
      out.write("\" id=\"");
      out.print(formName);
      out.write("\">\n");
      out.write("          ");
      //  msp:HeaderAccount
      AccountTag _jspx_th_msp_005fHeaderAccount_005f1 = (AccountTag) _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.get(AccountTag.class);
      _jspx_th_msp_005fHeaderAccount_005f1.setPageContext(_jspx_page_context);
      _jspx_th_msp_005fHeaderAccount_005f1.setParent(null);
      // This tag also gets the literal "HeaderForm" as its form name; the NoHeaderForm name
      // applies only to the form written around it.
      _jspx_th_msp_005fHeaderAccount_005f1.setFormName("HeaderForm");
      _jspx_th_msp_005fHeaderAccount_005f1.setUserId((ServiceDeskUtil.getInstance().getUserId())+"");
      _jspx_th_msp_005fHeaderAccount_005f1.setValue(header.getValue());
      _jspx_th_msp_005fHeaderAccount_005f1.setStyle(header.getStyle()+"");
      _jspx_th_msp_005fHeaderAccount_005f1.setStyleClass(styleClass+"");
      _jspx_th_msp_005fHeaderAccount_005f1.setStyleId(styleID+"");
      _jspx_th_msp_005fHeaderAccount_005f1.setOnchange(header.getOnchange());
      _jspx_th_msp_005fHeaderAccount_005f1.setOnclick(header.getOnclick());
      _jspx_th_msp_005fHeaderAccount_005f1.setShowAllAccounts(header.getShowAllAccounts());
      _jspx_th_msp_005fHeaderAccount_005f1.setShowSelectAccount(header.getShowSelectAccount());
      _jspx_th_msp_005fHeaderAccount_005f1.setDisabled(header.getDisabled());
      _jspx_th_msp_005fHeaderAccount_005f1.setHideAccountTag(header.getHideAccountTag());
      _jspx_th_msp_005fHeaderAccount_005f1.setSize(header.getSize()+"");
      _jspx_th_msp_005fHeaderAccount_005f1.setValidateFunction(header.getValidateFunction()+"");
      _jspx_th_msp_005fHeaderAccount_005f1.setPreSubmitFunction(header.getPreSubmitFunction()+"");
      _jspx_th_msp_005fHeaderAccount_005f1.setPostAjaxFunction(header.getPostAjaxFunction()+"");
      _jspx_th_msp_005fHeaderAccount_005f1.setUpdateHiddenField(header.getUpdateHiddenField());
      _jspx_th_msp_005fHeaderAccount_005f1.setSubmitOnChange(header.getSubmitOnChange());
      _jspx_th_msp_005fHeaderAccount_005f1.setDependentDefaultSettings(header.getDependentDefaultSettings()+"");
      _jspx_th_msp_005fHeaderAccount_005f1.setDependentAllSites(header.getDependentAllSites()+"");
      _jspx_th_msp_005fHeaderAccount_005f1.setDependentElement(header.getDependentElement()+"");
      _jspx_th_msp_005fHeaderAccount_005f1.setDependentParameters(header.getDependentParameters()+"");
      _jspx_th_msp_005fHeaderAccount_005f1.setDependentFunctionCall(header.getDependentFunctionCall()+"");
      _jspx_th_msp_005fHeaderAccount_005f1.setDependentValue(header.getDependentValue(request)+"");
      _jspx_th_msp_005fHeaderAccount_005f1.setPageFormName(header.getPageFormName());
      _jspx_th_msp_005fHeaderAccount_005f1.setInternalHelpdesk(header.getInternalHelpdesk());
      _jspx_th_msp_005fHeaderAccount_005f1.doStartTag();
      // SKIP_PAGE returns the handler to the pool and ends the page; otherwise the handler goes
      // back to the pool and writing goes on.
      if (_jspx_th_msp_005fHeaderAccount_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.reuse(_jspx_th_msp_005fHeaderAccount_005f1);
        return;
      }
      _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.reuse(_jspx_th_msp_005fHeaderAccount_005f1);
      out.write('\n');

	if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && DCPluginUtil.getInstance().isDCSeverAndPluginEnabled())
	{
		request.getSession().getId();
		String baseURL =  ApplicationsUtil.getInstance().getBaseProductURL("DesktopCentral");
		// The cookie URL is built exactly as in the header branch; the script appends cid and a
		// random currentTime.
		String servletUrl = baseURL+"/jsp/admin/createCookies.jsp?";
	
      out.write("\n");
      out.write("\n");
      out.write("          <script>\n");
      out.write("              jQuery(\"#__persistentAccountId__select\").on(\"change\",handleFiles);\n");
      out.write("        \n");
      out.write("            function setDCCookiesValue(dccustomerid)\n");
      out.write("            {\n");
      out.write("              setTimeout('submitDCPage()', 1000); // No I18N\n");
      out.write("              var url = \"");
      out.print(servletUrl);
      out.write("cid=\"+dccustomerid+\"&currentTime=\"+Math.random();   // No I18N\n");
      out.write("              loadintodcIframe(\"dcCookies\" , url )// No I18N\n");
      out.write("            }\n");
      out.write("          </script>\n");
      out.write("          <div id=\"sdp.dc.accountcombo.account_not_available_in_dc\" class=\"hide\">");
      out.print(bnd.getString("sdp.dc.accountcombo.account_not_available_in_dc"));
      out.write("</div>\n");
      out.write("     ");

		}

      out.write("\n");
      out.write("     </form>\n");

			// As in the header branch, thread-local account details are set only when the
			// AccountTag renders the selector.
			AccountUtil.getInstance().setDetailsInThreadLocal(request,__persistent_accountId,MSPClassName,paramsMap,__userId);
		}
     	mspHeaderAcc = header;
	}
	else
	{
	
      out.write("\n");
      out.write("<form name=\"");
      out.print(formName);
      out.write("\" id=\"");
      out.print(formName);
      out.write("\"  style=\"headeraccount\" >\n");
      out.write("\t<span id=\"popoverdiv\" data-toggle=\"popover\" class=\"pos-abs\" style=\"width:120px; height:25px;\"></span>\n");
      out.write("    <select id=\"dummyChild\" class=\"accountStyleDisabled\" disabled=\"disabled\"><option>");
      out.print(bnd.getString("sdp.msp.common.allAccounts"));
      out.write("</option></select>\n");
      out.write("</form>\n");
      out.write("<script>\n");
      out.write("\tvar selectTag = document.getElementById(\"HeaderForm\").parentNode.removeChild(document.getElementById(\"HeaderForm\"));\n");
      out.write("\tdocument.getElementById(\"persistentAccountId\").appendChild(selectTag);\n");
      out.write("</script>\n");

		// Without a configured selector, the thread-local account is recorded as "0" along with
		// the page's parameter map.
		Map paramsMap = MSPXMLConfig.getParamsMap(MSPClassName,request); 
		AccountUtil.getInstance().setDetailsInThreadLocal(request,"0",MSPClassName,paramsMap,__userId);
	}
}
	else if(request.isUserInRole("SDAccountManager"))
	{
		// accId must not be null, since toString is called on it for the thread-local call.
		Long accId = AccountUtil.getInstance().getRequesterAccount(__userId);
	
      out.write("\n");
      out.write("  <input type=\"hidden\" id=\"__persistentAccountId__select\" name=\"persistentAccountId\" value=\"");
      out.print(accId);
      out.write("\"/>\n");
      out.write("");

			AccountUtil.getInstance().setDetailsInThreadLocal(request,accId.toString(),MSPClassName,null,__userId);
	}
	if(samCacheTimestamp != null){
	
      out.write("\n");
      out.write("<script type=\"text/javascript\" src=\"/scripts/samJSON.js?");
      out.print(samCacheTimestamp);
      out.write("\"></script>\n");

	}
	
      out.write('\n');
 // These flags choose which catalogs reload when the account changes, as in the header branch.
 boolean isIncidentandServiceMerged1 = HdServiceDeskUtil.getInstance().isIncidentAndServiceMerged();
	boolean isDefaultTemplateDisabled1 = HdServiceDeskUtil.getInstance().isDefaultRequestTemplateDisabled();
      out.write("\n");
      out.write("<Script>\n");
      out.write("//var incidentMerged = document.getElementById('isIncidentAndServiceMerged'); //No i18n\n");
      out.write("");
      out.write("\n");
      out.write("\n");
      out.write("var createRequests=");
      out.print(request.isUserInRole("CreateRequests"));
      out.write("\n");
      out.write("var isDefaultTemplateDisabled=");
      out.print(isDefaultTemplateDisabled1);
      out.write("\n");
      out.write("var isServiceCatalogModuleEnabled= ");
      out.print(ServiceCatalogUtil.getInstance().isServiceCatalogModuleEnabled());
      out.write("\n");
      out.write("var defaultTemplate = \"");
      WOTemplateUtil.getInstance();
      out.print("Default Request");
      out.write("\";\n");
      out.write("var isDefaultTemplateInServiceCategory= ");
      out.print(ServiceCatalogUtil.getInstance().isDefaultTemplateAssocToSCategory());
      out.write("\n");
      out.write("\n");
      out.write("//jQuery('#__persistentAccountId__select').select2();\n");
      out.write("jQuery(\"#__persistentAccountId__select\").on(\"change\", function() {\n");
      out.write("\t\t__persistentAccountId__change__event();\n");
      out.write("\t\tif(createRequests){\n");
      out.write("\t\t\tif(");
      out.print(isIncidentandServiceMerged1);
      out.write("){\n");
      out.write("\t\t\t\tloadMergedCatalog();\n");
      out.write("\t\t\t}else{\n");
      out.write("\t\t\t\tloadIncidentCatalog();\n");
      out.write("\t\t\t\tloadServiceCatalog();\n");
      out.write("\t\t\t}\n");
      out.write("\t\t}\n");
      out.write("    });\n");
      out.write("\t\t\n");
      out.write("</Script>\n");
      out.write(" <iframe id='dcCookies' scrolling=\"auto\" width=\"0\" height=\"0\" frameborder=\"0\" marginheight=\"0\" style=\"padding:0px;align:top;\" marginwidth=\"0\"  >\n");
      out.write(" </iframe>");
      out.write('\n');
      out.write("\n");
      out.write("      </div>\n");
      out.write("\n");
      out.write("      <script> \n");
      out.write("        ");
// For non-requesters the NoHeaderForm is moved into #persistentAccountId and renamed HeaderForm,
// so scripts that look for HeaderForm, such as the MSP footer, find it. The requester branch above
// writes no form.
if(!sdUserType.equals("Requester")){
      out.write("  //NO I18N\n");
      out.write("        var selectTag = document.getElementById(\"NoHeaderForm\").parentNode.removeChild(document.getElementById(\"NoHeaderForm\"));\n");
      out.write("        document.getElementById(\"persistentAccountId\").appendChild(selectTag);\n");
      out.write("        var headerForm = document.getElementById(\"NoHeaderForm\");\n");
      out.write("        headerForm.id=\"HeaderForm\"; //NO I18N\n");
      out.write("        headerForm.name=\"HeaderForm\"; //NO I18N\n");
      out.write("        ");
  }
      out.write("\n");
      // After the move, the hidden wrapper is removed and select2 is applied at 200px to the
      // account select (when it is a select element) and to the dummy select.
      out.write("        document.getElementById(\"mspHeaderInclnoheader\").parentNode.removeChild(document.getElementById(\"mspHeaderInclnoheader\"));\n");
      out.write("        if(jQuery(\"#__persistentAccountId__select\").is(\"select\")){\n");
      out.write("          jQuery(\"#__persistentAccountId__select\").select2({width:'200px'});//NO I18N\n");
      out.write("        }\n");
      out.write("        if(jQuery(\"#dummyChild\")){\n");
      out.write("          jQuery(\"#dummyChild\").select2({width:'200px'});//NO I18N\n");
      out.write("        }\n");
      out.write("     </script> \n");
      out.write("    ");
      }
      }
      out.write('\n');
      out.write("\n");
      out.write("  \n");
      // The admin layout is a table: the left cell holds the navigation sidebar and the right cell
      // the integrations panel with its help card.
      out.write("  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"15\" border=\"0\" class=\"admin-container\">\n");
      out.write("    <tbody>\n");
      out.write("      <tr>\n");
      out.write("        <td valign=\"top\"><table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\n");
      out.write("            <tbody>\n");
      out.write("              <tr>\n");
      out.write("                ");
      out.write('\n');
      out.write('\n');
  // task selects the highlighted navigation link; a request parameter takes precedence over a
  // request attribute of the same name.
  String task = request.getParameter("task");
if(task==null && request.getAttribute("task")!=null){
	task = (String) request.getAttribute("task");
}
// Example: task "thirdpartyintegration" with module=foo becomes
// "thirdpartyintegration&module=foo", the form the help card code later matches against.
if("thirdpartyintegration".equals(task)){ //No I18N
	task =task+"&module="+request.getParameter("module"); //No I18N
}
int pbSize = 0;
// roleName must be a non-null List in the session, since contains is called on it three times
// below.
List roles = (List)session.getAttribute("roleName");
boolean isNotSDSiteAdmin = !roles.contains("SDSiteAdmin");
// The permitted settings are matched with boxed int literals (1, 2, 4, 5, 6), so they only match
// if the set holds Integer values; each code unlocks one link for site administrators.
HashSet permittedConfigs = ServiceDeskUtil.getInstance().getSiteAdminPermittedSettings(); 
String startHeader = null;
ArrayList confDet = new ArrayList(); // entries: {i18n key or text, link type, task[, task id]}
// A wizardName of "reqFromCustom" hides most of the navigation. The first check drops the MSP
// details links, and the second check, which runs to the end of the list, drops everything from
// service categories onward.
String wizName=null;
boolean isSDAccountAdmin=roles.contains("SDAccountAdmin");
boolean isSDAdmin =roles.contains("SDAdmin");

	// The MSP details header is always added first, so confDet is never empty and its first entry
	// is always a Header; the render loop relies on that to set headerSection.
	startHeader ="sdp.msp.admin.mspDetails";
	confDet.add(new String[]{"sdp.msp.admin.mspDetails","Header",""});
	wizName = (String)session.getAttribute("wizardName");
	if(wizName==null || !"reqFromCustom".equals(wizName)){
		if(isSDAdmin){
			confDet.add(new String[]{"sdp.msp.admin.mspDetails","Link","orgdetails"});
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mailsettings","Link","email"});
			confDet.add(new String[]{"admin.sms_conf","Link","sms_configurations"});
			// The telephony server settings link appears only for administrators when CTI is
			// enabled.
			if(HdServiceDeskUtil.getInstance().isCTIEnabled()){ //No I18N
				confDet.add(new String[]{"com.me.admin.telephony.server.settings","Link","telephony"});
			}
		    confDet.add(new String[]{"sdp.admin.leftpanel.users.role","Link","role"});
		}
		confDet.add(new String[]{"sdp.admin.leftpanel.users.technician","Link","technician"});
		// Queues show for administrators, or for site administrators whose permitted settings
		// contain 4.
		if(isSDAdmin || permittedConfigs.contains(4)){
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.queues","Link","queues"});
		}
		if(isSDAdmin){
		    confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.leavetype","Link","leaveType"});
		    confDet.add(new String[]{"sdp.msp.admin.leftpanel.assetmgmt.remote","Link","remote"});
			confDet.add(new String[]{"sdp.admin.techautoassign","Link","TechAutoAssign"});
			confDet.add(new String[]{"sdp.msp.admin.leftpanel.helpdesk.site","Link","mspsite"});
			confDet.add(new String[]{"sdp.msp.admin.leftpanel.helpdesk.operatinghours","Link","mspophours"});
			confDet.add(new String[]{"sdp.msp.admin.leftpanel.helpdesk.holidays","Link","mspholidays"});
			confDet.add(new String[]{"sdp.msp.admin.leftpanel.helpdesk.department","Link","mspdepartment"});
			confDet.add(new String[]{"sdp.msp.admin.leftpanel.helpdesk.rule","Link","msprule"});
			confDet.add(new String[]{"sdp.msp.admin.leftpanel.helpdesk.sla","Link","mspsla"});
            confDet.add(new String[]{"sdp.msp.admin.leftpanel.helpdesk.srequest","Link","mspscheduleReq"});
            confDet.add(new String[]{"sdp.msp.admin.leftpanel.users.requester","Link","msprequester"});
		}
}

// The help desk section is for SDAdmin only; impact, urgency and priority matrix appear only when
// ProblemModule is enabled, with priority always listed between them.
if(isSDAdmin){
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk","Header",""});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.category","Link","category"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.status","Link","status"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.level","Link","level"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mode","Link","mode"});
	if(ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule")){
		confDet.add(new String[]{"sdp.problem.impact","Link","impact"});
		confDet.add(new String[]{"sdp.itil.common.urgency","Link","urgency"});
	}
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.priority","Link","priority"});
	if(ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule")){
		confDet.add(new String[]{"sdp.admin.prioritymatrix.prioritymatrix","Link","priorityMatrix"});
	}
	confDet.add(new String[]{"sdp.requests.common.requesttype","Link","requestType"});
	confDet.add(new String[]{"sdp.requests.common.worklogtype","Link","worklogType"});
	confDet.add(new String[]{"sdp.request.closurecode","Link","requestclosurecode"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.closerequestrule","Link","closerequestfilter"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.requestcustomfields","Link","reqUDF"});
	confDet.add(new String[]{"sdp.admin.requesttemplate1","Link","RequestTemplate"});
	confDet.add(new String[]{"sdp.admin.resolutiontemplate","Link","ResolutionTemplate"});
	confDet.add(new String[]{"sdp.admin.replytemplate","Link","ReplyTemplate"});
	
	confDet.add(new String[]{"sdp.admin.leftpanel.task.tasktypes","Link","tasktypes"});
	confDet.add(new String[]{"sdp.admin.tasktemplate","Link","TaskTemplate"});
	
	
}
// Task closing rules are shown to every role except site administrators.
if(isNotSDSiteAdmin){
	confDet.add(new String[]{"sdp.admin.taskclosingrules","Link","TaskClosingRules"});
}
if(isSDAdmin){

	confDet.add(new String[]{"sdp.admin.leftnav.WorkLogAdditionalFields","Link","workLogUDF"});
	confDet.add(new String[]{"sdp.admin.leftpanel.worklog.additionalcostitems","Link","worklogAdditionalCostItems"});
}



	// This second wizard check opens a block that runs to the end of the list building, so every
	// entry added below needs wizardName to be unset or different from "reqFromCustom".
	if(wizName==null || !"reqFromCustom".equals(wizName)){
		if(isSDAdmin){
			// The IT service categories link is added here only when the service catalog module is
			// off; with it on, the service catalog section further down has its own categories
			// entry.
			if(!ServiceCatalogUtil.getInstance().isServiceCatalogModuleEnabled()){
				confDet.add(new String[]{"sdp.itil.common.service.categories.it","Link","service"});
			}
			if(isNotSDSiteAdmin){
				confDet.add(new String[]{"sdp.request.externalaction","Link","externalMenuAction"});
				confDet.add(new String[]{"sdp.request.externalaction.autoaction","Link","externalAutoAction"});
			}
			confDet.add(new String[]{"sdp.admin.additionalfields.user.leftnavtext","Link","requesterUDF"});		
		    // EmberLink entries point into the single-page admin at /app#/admin/ followed by the
		    // third element, here chats/settings.
		    confDet.add(new String[]{"chat.settings","EmberLink","chats/settings"});
			confDet.add(new String[]{"msp.request.accounttab","Link","configureReqAccTab"});
		}
		// The account details section is visible to every role that reaches this point; its links
		// are then filtered by SDAdmin or by permitted settings codes 1, 2, 5 and 6.
		confDet.add(new String[]{"sdp.msp.admin.requester.accountDetails","Header",""});
		if(isSDAdmin){
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.location","Link","location"});
		}
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.site","Link","site"});
		if(isSDAdmin || permittedConfigs.contains(1)){
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.operatinghours","Link","ophours"});
			
		}
		if(isSDAdmin || permittedConfigs.contains(2)){
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.holidays","Link","holidays"});
			
		}
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.department","Link","department"});
		if(isSDAdmin){
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.orgroles","Link","orgroles"});
		}
		if(isSDAdmin || permittedConfigs.contains(5)){
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.rule","Link","rule"});
			
		}
		if(isSDAdmin || permittedConfigs.contains(6)){
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.sla","Link","sla"});
			
		}
		if(isSDAdmin){
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.notificationrules","Link","notDefconfig"});
			confDet.add(new String[]{"sdp.admin.srequest.title","Link","scheduleReq"});
		}
// The Windows scan link is added here only when Assets is disabled; when Assets is enabled the
// same "domain" task appears under the discovery section instead.
if(isSDAdmin || isSDAccountAdmin){
	if(!ServiceDeskUtil.getInstance().isModuleEnabled("Assets")){
		confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.windowsscan","Link","domain"});
	}
	if(!ServiceDeskUtil.isIT360()){
		confDet.add(new String[]{"sdp.admin.leftpanel.users.activedirectory","Link","activeDirectory"});
		confDet.add(new String[]{"sdp.admin.leftpanel.users.LDAP","Link","LDAP"});
	}
}
// The requester link is added for every role that reaches this point.
confDet.add(new String[]{"sdp.admin.leftpanel.users.requester","Link","requester"});
		
if(isSDAdmin||isSDAccountAdmin){
	confDet.add(new String[]{"sdp.admin.group.user","Link","userGroupsDef"});
}

	//Billing
	if( isSDAdmin ){
		confDet.add(new String[]{"sdp.admin.leftpanel.account.fields","Link","accountUDF"});//custom fields- these are account udfs
		confDet.add(new String[]{"sdp.msp.header.billing","Header",""});
		confDet.add(new String[]{"sdp.msp.admin.leftpanel.billing.billrule","Link","billRule"}); 
		confDet.add(new String[]{"sdp.msp.admin.leftpanel.billing.serviceplan","Link","servicePlan"}); 
		confDet.add(new String[]{"msp.admin.topup.plan","Link","topUpPlan"}); 
		confDet.add(new String[]{"sdp.msp.admin.leftpanel.billing.contract","Link","accountContract"});
		// The label is plain text rather than a bundle key. The render loop falls back to it when
		// translation fails and sends the jobSheet task to /JobSheet.do rather than the setup
		// wizard.
		confDet.add(new String[]{"Job Sheet Customizer","Link","jobSheet"});
	}
	
	

if( isSDAdmin )
	{
		//Problem and change management
		if(ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule") && ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule"))
		{
			// Only one of three header labels is added, depending on which of the problem and
			// change modules are enabled; with neither, no header is added and their links do not
			// appear either.
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.problem&change","Header",""});
		}
		else if(ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule"))
		{
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.problem","Header",""});
		}
		else if(ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule"))
		{
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.change","Header",""});
		}

		if(ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule"))
		{
			confDet.add(new String[]{"sdp.admin.problemcustomfields.title","Link","problemudf"});
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.probclosefield","Link","problemmanclose"});
		}
		if(ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule"))
		{
		
				// The old status link appears only when isPre9Setup reports true; the other change
				// links follow in a fixed order.
				if(AccessTheChange.getInstance().isPre9Setup())
				{
					confDet.add(new String[]{"sdp.change.oldstatus","Link","stage"});
				}
				confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.changetype","Link","changetype"});
				confDet.add(new String[]{"sdp.admin.change.risk","Link","risk"});
				confDet.add(new String[]{"sdp.admin.change.reasonforchange","Link","reasonforchange"});
				confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.cab","Link","cab"});
				confDet.add(new String[]{"sdp.admin.change.changeroles","Link","changeroles"});
				confDet.add(new String[]{"sdp.admin.change.changestage","Link","changestage"});
				confDet.add(new String[]{"sdp.admin.change.stageandstatus","Link","stageandstatus"});
				confDet.add(new String[]{"sdp.admin.changeworkflow","Link","changeworkflow"});
				confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.changeudf","Link","changeudf"});
				confDet.add(new String[]{"sdp.admin.changetemplate","Link","changetemplate"});
				confDet.add(new String[]{"sdp.admin.change.changeclosurecode","Link","changeclosurecode"});
				confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.changeclosefield","Link","changemanclose"});
				confDet.add(new String[]{"sdp.change.sla.admin.lbl","Link","changeslalistview"});
		}
		
		
		
		if(ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog"))
		{
				confDet.add(new String[]{"sdp.itil.common.service.catalog","Header",""});
				// DirectLink entries hold an already translated label, the href, and a fourth
				// element used both as the element id and to match the task in the render loop.
				confDet.add(new String[]{bnd.getString("sdp.itil.common.service.categories.it"), "DirectLink","/SetUpWizard.do?forwardTo=servicecategorylist","servicecategorylist"});
				confDet.add(new String[]{bnd.getString("sdp.itil.common.service.catalog"), "DirectLink","/SetUpWizard.do?forwardTo=servicecatalog","servicecatalog"});
				confDet.add(new String[]{bnd.getString("sdp.admin.servicemanagement.customfields.title"),"DirectLink","/SetUpWizard.do?forwardTo=servicecatalogudf","servicecatalogudf"});
				confDet.add(new String[]{bnd.getString("sdp.admin.servicemanagement.sla"),"DirectLink","/SetUpWizard.do?forwardTo=servicecatalogsla","servicecatalogsla"});
				confDet.add(new String[]{bnd.getString("sdp.itil.common.service.catalog")+" - "+bnd.getString("sdp.admin.leftpanel.helpdesk.rule"),"DirectLink","/SetUpWizard.do?forwardTo=servicecatalogbrules","servicecatalogbrules"});
		}
		
		//Project management
		if(ServiceDeskUtil.getInstance().isModuleEnabled("Projects"))
		{
      			// The project section appears only when the Projects module is enabled; project
      			// templates is an EmberLink into the single-page admin.
      			confDet.add(new String[]{"sdp.admin.leftpanel.projectmanagement","Header",""});
      			confDet.add(new String[]{"sdp.admin.leftpanel.project.projecttypes","Link","projecttypes"});
      			confDet.add(new String[]{"sdp.admin.leftpanel.project.projectroles","Link","projectroles"});
			confDet.add(new String[]{"sdp.admin.leftpanel.project.projectstatus","Link","projectstatus"});
      			confDet.add(new String[]{"sdp.admin.project.customfields.title","Link","projectudf"});
			confDet.add(new String[]{"project.templates","EmberLink","project-templates"});
		}
 	}
// The discovery and asset sections need the Assets module; account administrators see only the
// discovery header, credentials, domain, network and distributed scan links.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets"))
	{
		if(isSDAdmin || isSDAccountAdmin){
			confDet.add(new String[]{"sdp.admin.leftnav.discoveryHead","Header",""});
	  	}
		if(isSDAdmin){
	        confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.windowsscan.scansetting", "Link","agentsettings"});
	
	    }
		
		if(isSDAdmin || isSDAccountAdmin){
			confDet.add(new String[]{"sdp.admin.credentialslibrary.title","Link","credentials"});
			confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.windowsscan","Link","domain"});
			confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.networkscan","Link","network"});
	  	}
		if(isSDAdmin){
			confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.auditsettings","Link","netDefconfig"});
	  	}
		if(isSDAdmin || isSDAccountAdmin){
			confDet.add(new String[]{"sdp.common.admin.DistributedAssetScan","Link","ExportImport"});
	  	}
		
		if(isSDAdmin){
			confDet.add(new String[]{"ae.admin.discovery.rcsetting", "Link", "rcSettings"});
	        confDet.add(new String[]{"sdp.admin.discovery.scansettings", "Link", "aesettings"});	  	
		}

		if(isSDAdmin){
			confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt","Header",""});
			confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.producttype","Link","productType"});
			confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.product","Link","product"});
			confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.vendor","Link","vendor"});
			
			confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.workstationcustomfields","Link","wsUDF"});
            confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.assetcustomfields","Link","assetUDF"});
			confDet.add(new String[]{"sdp.admin.assetmgt.resourcestate","Link","resourceStateView"});
            if(ServiceDeskUtil.getInstance().isModuleEnabled("CMDBModule")){
        		confDet.add(new String[]{"ae.cmdb.citypes","Link","ciType"});
        		confDet.add(new String[]{"ae.cmdb.relationshiptypes","Link","relationshipType"});
            }   
			confDet.add(new String[]{"sdp.header.software","Header",""});
			confDet.add(new String[]{"sdp.admin.assetmgt.swtype","Link","softwareTypeView"});
			confDet.add(new String[]{"sdp.admin.assetmgt.swcategory","Link","softwareCategoryView"});

            confDet.add(new String[]{"sdp.admin.adminhome.licenseudf","Link","licenseudf"});
            confDet.add(new String[]{"sdp.admin.software.license.types","Link","licenseTypes"});
            confDet.add(new String[]{"sdp.admin.software.agreement.additionalfields","Link","agreementudf"});            
			confDet.add(new String[]{"sdp.admin.software.license.import","Link","importswlicenses"});

	  	}
 	}
	if( isSDAdmin )
	{
		if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets"))
		{
			// Purchase request links sit inside the purchase and contract section and need
			// isPurchaseRequestEnabled as well as the Assets module.
			confDet.add(new String[]{"sdp.common.admin.general.purchase&contract","Header",""});
			confDet.add(new String[]{"sdp.common.admin.general.PurchaseAdditionalFields","Link","purchaseudf"});
			if(ServiceDeskUtil.getInstance().isPurchaseRequestEnabled())
			{
	    			confDet.add(new String[]{"sdp.purchase.request.admin.settings","Link","prsettings"});
				confDet.add(new String[]{"sdp.purchase.request.additionalfields","Link","purchaserequestudf"});
			}
	        	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.purchasedefault","Link","purDefconfig"});
			confDet.add(new String[]{"sdp.admin.addnew.costcenterlabel","Link","show_cost_center"});
			confDet.add(new String[]{"sdp.admin.addnew.glcodelabel","Link","show_gl_codes"});
			confDet.add(new String[]{"ae.currency","Link","currencyConfig"});
            confDet.add(new String[]{"ae.admin.vendorServices","Link","vendorServices"});
            confDet.add(new String[]{"ae.admin.leftpanel.contractType","Link","contractTypeView"});
			confDet.add(new String[]{"sdp.common.admin.general.contractadditionalfields","Link","contractsUDF"});
	  	}
		confDet.add(new String[]{"sdp.admin.leftpanel.survey","Header",""});
		confDet.add(new String[]{"sdp.admin.leftpanel.survey.settings","Link","surveyconfig"});
		confDet.add(new String[]{"sdp.admin.leftpanel.survey.excluderules","Link","surveyglobalrules"});
		confDet.add(new String[]{"sdp.admin.leftpanel.survey.emailsettings","Link","emailsettings"});
		confDet.add(new String[]{"sdp.admin.leftpanel.survey.reports","Link","surveyreports"});
        // The integration links are added in the order IntegrationUtil returns them; the render
        // loop casts each one to String[], so they must follow the same {label, type, task[, id]}
        // layout.
        confDet.addAll(IntegrationUtil.getInstance().getLeftNavLinks());
		
	    confDet.add(new String[]{"sdp.admin.zreports.zrconfiguration","Link","zrconfig"});
		
		confDet.add(new String[]{"admin.me.integrations","EmberLink","me-integrations"});
		// This plain-text entry links to this page's own task, integrationsHomePage; it is drawn
		// as current when the request's task is that value.
		confDet.add(new String[]{"Other Integrations","Link","integrationsHomePage"});
		
		// The general section is the last one added, so when no link matches the task its header
		// is the one left expanded.
		confDet.add(new String[]{"sdp.admin.leftpanel.general","Header",""});
		confDet.add(new String[]{"sdp.admin.leftpanel.general.settings","Link","settings"});		
        confDet.add(new String[]{"sdp.admin.security.settings.key", "Link", "securitysettings"});
		if(!ServiceDeskUtil.isIT360())
		{
			confDet.add(new String[]{"sdp.admin.css.title","Link","css"});
		}
		confDet.add(new String[]{"sdp.admin.leftpanel.general.backupschedule","Link","backupschedule"});

		confDet.add(new String[]{"sdp.archive.adminSetup.dataArchivingTitle","Link","archive"});
		confDet.add(new String[]{"admin.custom.schedules","EmberLink","custom-schedules"});
		confDet.add(new String[]{"sdp.admin.leftpanel.general.api","Link","api"});

		confDet.add(new String[]{"sdp.admin.leftpanel.general.proxysettings", "Link", "ProxySettings"});
		confDet.add(new String[]{"admin.privacysettings","EmberLink","privacy-settings"});
		confDet.add(new String[]{"sdp.admin.translation.title","Link","translations"});
		
		confDet.add(new String[]{"sdp.msp.admin.leftpanel.general.mobileapps","Link","mobileapp"});
		
	}
	}

      out.write("\n");
      out.write("\n");
      out.write("<td id=\"admin-sidebar\" class=\"sidebar admin-sidebar admin-sidebar-temp lnavbrt\" width=\"10%\" valign=\"top\">\n");
      out.write("\n");
      out.write("<div class=\"admin-searchrow\"> \n");
      out.write("    <div class=\"admin-searchicon\"></div>\n");
      // The search box and its clear button drive filtering of links marked with the
      // inlcude-in-adminsearch class; both texts come from the bundle.
      out.write("    <input type=\"text\" placeholder=");
      out.print(bnd.getString("admin.search"));
      out.write(" tabindex=\"1\" value=\"\" class=\"admin-searchbar\">\n");
      out.write("    <div class=\"admin-clearbutton\" title=");
      out.print(bnd.getString("admin.search.clear"));
      out.write(" style=\"display: none;\"></div>\n");
      out.write("    <div class=\"admin-searchresult\" style=\"display: none;\"></div>\n");
      out.write("  </div>\n");
      out.write("  <div id=\"admin-main-container\">\n");

// headerSection follows the label of the most recent header until a link matches the task, then
// stays fixed. The section expanded at the end is therefore the matched link's section, or the
// last section when nothing matches.
String headerSection="";
String selectedLink=null;
for (int cnt=0;cnt<confDet.size();cnt++){
String[] linkDet = (String[])(String[]) confDet.get(cnt);
String text = null;

// Labels that are not bundle keys, such as "Other Integrations" or already translated DirectLink
// labels, make getString throw and are shown as written.
try{
	text = bnd.getString(linkDet[0]);
}catch(MissingResourceException ex){
	text=linkDet[0];
}

// Each header after the first closes the previous section's list and wrapper divs before opening
// its own; the final section is closed after the loop.
if("Header".equals(linkDet[1])){
	if(cnt>0){
	
      out.write("\n");
      out.write("     </div>\n");
      out.write("      </div>\n");
      out.write("      ");
}
// Example: sections A, B and C with the matched link under B; headerSection becomes B at B's
// header and stays B, because selectedLink is set before C is reached.
if (selectedLink==null) headerSection = text;
      out.write("\n");
      out.write("      <div>\n");
      out.write("        <a class=\"lnav-header\" id=\"");
      // Header and list ids are built from the translated label with "_Header" and "_Div"
      // suffixes, which the script after the loop uses to expand the selected section.
      out.print(text);
      out.write("_Header\" href=\"javascript:void(0)\" onClick=\"sidebarnav(this)\">");
      out.print(text);
      out.write("\n");
      out.write("<span class=\"toggle-arrow\"><i class=\"caret\"></i></span>\n");
      out.write("        </a>\n");
      out.write("        \n");
      out.write("        <div id=\"");
      out.print(text);
      out.write("_Div\" class=\"lnav-itemslist\" style=\"display:none;\">\n");
      out.write("           <ul class=\"nav-stacked nav-accordion admin-search-container\">\n");
      out.write("          ");
}

if("Link".equals(linkDet[1])){
	// A link whose task equals the request's task is drawn as the current item with no target and
	// records selectedLink, which freezes headerSection.
	if(task!=null && task.equals(linkDet[2])){
		selectedLink=text;
	
      out.write("<li><a class=\"lnav-item-current\" href=\"javascript:void(0)\">");
      out.print(text);
      out.write("</a></li>");

	}
	else
	{
		// For scatalogUDF, serviceSLA or serviceDef, an entry with task serviceItems is marked
		// current instead, written as a table row rather than a list item.
		if(("scatalogUDF".equals(task) || "serviceSLA".equals(task) || "serviceDef".equals(task)) && linkDet[2].equals("serviceItems"))
		{
			selectedLink=text;
		
      out.write("<tr><td nowrap><a class=\"lnav-item-current\" href=\"javascript:void(0)\">");
      out.print(text);
      out.write("</a></td></tr>");

		}
		else if(linkDet[2].equals("jobSheet"))
		{
		
      out.write("<li><a class=\"lnav-item inlcude-in-adminsearch\" id=\"");
      out.print(linkDet[2]);
      out.write("_lnk\" href=\"/JobSheet.do\">");
      out.print(text);
      out.write("</a></li>");

		}else{
		
      // Every other Link goes to the setup wizard with forwardTo set to its task, and the task
      // plus "_lnk" becomes its element id.
      out.write("<li><a class=\"lnav-item inlcude-in-adminsearch\" id=\"");
      out.print(linkDet[2]);
      out.write("_lnk\" href=\"/SetUpWizard.do?forwardTo=");
      out.print(linkDet[2]);
      out.write('"');
      out.write('>');
      out.print(text);
      out.write("</a></li>");

	}
	}
}
else if("DirectLink".equals(linkDet[1])){

	// Service catalog tasks map to DirectLink ids: serviceDef to servicecategorylist, serviceItems
	// to servicecatalog, scatalogUDF to servicecatalogudf, serviceSLA to servicecatalogsla,
	// ServiceBR to servicecatalogbrules; any other task leaves none selected.
	String indirectTask=null;
	if("serviceDef".equals(task)){
		indirectTask="servicecategorylist";
	}else if("serviceItems".equals(task)){
		indirectTask="servicecatalog";
	}else if("scatalogUDF".equals(task)){
		indirectTask="servicecatalogudf";
	}else if("serviceSLA".equals(task)){
		indirectTask="servicecatalogsla";
	}else if("ServiceBR".equals(task)){
		indirectTask="servicecatalogbrules";
	}


	if(indirectTask!=null && indirectTask.equals(linkDet[3])){
	
		// DirectLink labels are already translated when added, so the raw first element is
		// recorded and printed rather than the looked-up text.
		selectedLink=linkDet[0];
		
      out.write("<li><a class=\"lnav-item-current inlcude-in-adminsearch\" id=\"");
      out.print(linkDet[3]);
      out.write("_lnk\" href=\"");
      out.print(linkDet[2]);
      out.write('"');
      out.write('>');
      out.print(linkDet[0]);
      out.write("</a></li>");

	}else{
		
      out.write("<li><a class=\"lnav-item inlcude-in-adminsearch\" id=\"");
      out.print(linkDet[3]);
      out.write("_lnk\" href=\"");
      out.print(linkDet[2]);
      out.write('"');
      out.write('>');
      out.print(linkDet[0]);
      out.write("</a></li>");

	}
}else if("EmberLink".equals(linkDet[1])){
			
      // EmberLink items use the bare route as their id, without the "_lnk" suffix that wizard and
      // direct links get.
      out.write("<li><a class=\"lnav-item inlcude-in-adminsearch\" id=\"");
      out.print(linkDet[2]);
      out.write("\" href=\"/app#/admin/");
      out.print(linkDet[2]);
      out.write('"');
      out.write('>');
      out.print(text);
      out.write("</a></li>");

}

}//for loop
	
      // Closes the last section's list and wrapper divs, matching what the next header would have
      // closed.
      out.write("\n");
      out.write("          </ul>\n");
      out.write("        </div>\n");
      out.write("\t</div>\n");
      out.write("\t</div>\n");
      out.write("      </td>\n");
      out.write("    \n");
      out.write("  <script>\n");
      // headerSection is always set, because the list starts with a header, so these lookups find
      // the section's elements unless two sections share a translated label.
      out.write("    document.getElementById(\"");
      out.print(headerSection);
      out.write("_Div\").style.display = \"block\";\n");
      out.write("    document.getElementById(\"");
      out.print(headerSection);
      out.write("_Header\").className = \"lnav-headeractive\";\n");
      out.write("  </script>\n");
      out.write("\n");
      out.write("  <script type=\"text/javascript\" src=\"/scripts/admin_common.js\"></script>\n");
      out.write("\n");
      out.write("");
      out.write('\n');
      out.write("\n");
      out.write("                <td valign=\"top\" id=\"admin-rightpanel\"><table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\" class=\"wizbg\">\n");
      out.write("                    <tbody>\n");
      out.write("                      <tr>\n");
      out.write("                        <td width=\"20\" valign=\"top\"><img width=\"20\" height=\"1\" src=\"/images/spacer.gif\"></td>\n");
      out.write("                        <td valign=\"top\"><table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\n");
      out.write("                              <tbody>\n");
      out.write("                            <tr>\n");
      out.write("                              <td width=\"100%\" valign=\"bottom\" class=\"fontBigBold wizard-header-temp\"><table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\" id=\"wizardheadertab\">\n");
      out.write("                                  <tbody>\n");
      out.write("                                    <tr>\n");
      // The panel title comes from the bundle; the previous and next buttons post to
      // /SetUpWizard.do with setUpModule set to integrationsHomePage.
      out.write("                                      <td valign=\"bottom\" height=\"35\" class=\"configHeader\"><span class=\"wizardHeader\">");
      out.print(bnd.getString("sdp.msp.admin.integrations.other"));
      out.write(" </span></td>\n");
      out.write("                                      <td class=\"pr10\"><form method=\"POST\" action=\"/SetUpWizard.do\">\n");
      out.write("                                          <table cellspacing=\"0\" cellpadding=\"3\" border=\"0\" class=\"floatRight\" id=\"wizardheadertab1\">\n");
      out.write("                                            <tbody>\n");
      out.write("                                              <tr>\n");
      out.write("                                                <td><input type=\"hidden\" value=\"integrationsHomePage\" name=\"setUpModule\">\n");
      out.write("                                                  <input type=\"hidden\" value=\"null\" name=\"showWizard\">\n");
      out.write("                                                  <button title=\"Go back one configuration\" class=\"btn btn-default\" id=\"previousButton\" name=\"previousButton\" type=\"submit\"><span class=\"sdp-glyph sdp-glyph-chevron-left\"></span> ");
      out.print(bnd.getString("common.previous"));
      out.write("</button></td>\n");
      out.write("                                                <td><button title=\"Go forward one configuration\" class=\"btn btn-default\" id=\"nextButton\" name=\"nextButton\" type=\"submit\">");
      out.print(bnd.getString("sdp.common.next"));
      out.write("<span class=\"sdp-glyph sdp-glyph-chevron-right\"></span></button></td>\n");
      out.write("                                              </tr>\n");
      out.write("                                            </tbody>\n");
      out.write("                                          </table>\n");
      out.write("                                        </form></td>\n");
      out.write("                                    </tr>\n");
      out.write("                                  </tbody>\n");
      out.write("                                </table></td>\n");
      out.write("                            </tr>\n");
      out.write("                            <tr>\n");
      out.write("                              <td valign=\"top\"><table width=\"100%\" cellspacing=\"0\" cellpadding=\"4\" border=\"0\">\n");
      out.write("                                </table></td>\n");
      out.write("                            </tr>\n");
      out.write("                              <tr>\n");
      out.write("                            \n");
      out.write("                              <td>\n");
      out.write("                            \n");
      out.write("                            <!-- ADMIN PANEL BEGINS (.admin-panel) -->\n");
      out.write("                            <script>\n");
      // The product list is fetched in the browser by a POST to IntegrationServlet with action
      // getProductList, and the response is passed to populateProductListView on completion.
      out.write("            \tvar url = '/servlets/IntegrationServlet?action=getProductList'; //NO I18N\n");
      out.write("            \tnew Ajax.Request(url,{\n");
      out.write("");
      out.write("            \t\t\t\tmethod: 'post',         //No I18N\n");
      out.write("                            onComplete:function(resp){populateProductListView(resp);}\n");
      out.write(" \t\t\t\t}\n");
      out.write("        );\t\n");
      out.write("            </script>\n");
      out.write("<h4 class=\"mb0 pt10 new-header\">");
      out.print(bnd.getString("sdp.msp.contract.status.active"));
      out.write(" <hr class=\"mb5\"></h4>\n");
      out.write("\n");
      out.write("\n");
      out.write("<div class=\"admin-tbl m20 ml0 mt0\" data-name=\"checkboxcheckall\" style=\"border: none;\"><!-- data-name=\"checkboxcheckall\" use for Html -->\n");
      out.write("        <!-- /.admin-hdr -->\n");
      // activeProducts and inactiveProducts are the containers for the two product groups; the
      // inactive one starts with only its heading.
      out.write("            <div id=\"activeProducts\" class=\"admin-box list-hover pos-rel\" data-id=\"workflowbody\" data-name=\"checkboxcheckbody\" style=\"border-top: 0;\"><!-- data-base=\"activebtn\" -->\n");
      out.write("        \n");
      out.write("            </div>\n");
      out.write("            \n");
      out.write("            <div id=\"inactiveProducts\" class=\"admin-box list-hover pos-rel\" data-id=\"workflowbody\" data-name=\"checkboxcheckbody\" style=\"border-top: 0;\"><!-- data-base=\"activebtn\" -->\n");
      out.write("            \t<h4 class=\"mb0 pt10 new-header\">");
      out.print(bnd.getString("sdp.msp.contract.status.inactive"));
      out.write(" <hr class=\"mb5\"></h4>\n");
      out.write("            </div>\n");
      out.write("        </div><!-- /.data-base=\"inactivebtn\" -->\n");
      out.write("                            \n");
      out.write("                            <!-- ADMIN PANEL ENDS (.admin-panel) -->\n");
      out.write("                            \n");
      out.write("                              </td>\n");
      out.write("                            \n");
      out.write("                              </tr>\n");
      out.write("                            \n");
      out.write("                            <tr>\n");
      out.write("                              <td>\n");
      out.write("                              ");
 // task is forced to "integrationframework" before the help card code, so whatever task the
 // request carried, this page's help card is chosen.
 task="integrationframework";//for adminhelp card 
      out.write("\n");
      out.write("\t\t\t     \t\t\t  ");
      out.write('\n');
// Maps each MSP task to its plain counterpart at the same index. Example: "mspsla" becomes "sla",
// and "telephony" maps to itself. With "integrationframework", nothing matches and task stays the
// same.
if(ServiceDeskUtil.getInstance().isMSPLicense()){
	String mspTask[] ={"mspsite","mspsla","mspholidays","msprule","mspophours","mspdepartment","mspscheduleReq","msprequester","telephony"};
	String sdpTask[] ={"site","sla","holidays","rule","ophours","department","scheduleReq","requester", "telephony"};
	for(int taskIdx=0; taskIdx<mspTask.length;taskIdx++)
	{
		if(task.equals(mspTask[taskIdx]))
		{
			task = sdpTask[taskIdx];
			break;
		}
	}
}
// The requester help card is replaced by the inactive-users or user-merge card when the subtask
// attribute names one of them.
if("requester".equals(task)){
	String subTask = (String) request.getAttribute("subtask");
	if(subTask!=null && ("inactiveusers".equals(subTask) || "usermerge".equals(subTask))){ //No I18N
		task=subTask;
	}
}
// Example: for task integrationframework and language fr, fileName is
// /html/admin_helpcard_integrationframework.html and i18nFile is
// /html/admin_helpcard_integrationframework_fr.html.
String fileName = "/html/admin_helpcard_"+task+".html";
String i18nFile = "/html/admin_helpcard_"+task+"_"+loc.getLanguage()+".html";
// The prefix "thirdpartyintegration&module=" is 29 characters long, so substring(29) keeps only
// the module. Example: "thirdpartyintegration&module=foo" gives /html/admin_helpcard_tp_foo.html.
if(ServiceDeskUtil.getInstance().isMSPLicense() && task.startsWith("thirdpartyintegration&module=")){
	String tmpTask = "tp_";
	tmpTask+=task.substring(29);
	fileName = "/html/admin_helpcard_"+tmpTask+".html";
	i18nFile = "/html/admin_helpcard_"+tmpTask+"_"+loc.getLanguage()+".html";
}
// For email, mailType picks the mailparser, incoming, outgoing or delimiters card; any other
// value, including none, picks the spam filter card.
if("email".equals(task))
{
		if(request.getAttribute("mailType")!=null && request.getAttribute("mailType").equals("mailparser"))
		{
			fileName = "/html/admin_helpcard_"+task+"_mailparser.html";
			i18nFile = "/html/admin_helpcard_"+task+"_mailparser_"+loc.getLanguage()+".html";
		}
		else if(request.getAttribute("mailType")!=null && request.getAttribute("mailType").equals("incoming"))
		{
			fileName = "/html/admin_helpcard_"+task+"_incoming.html";
			i18nFile = "/html/admin_helpcard_"+task+"_incoming_"+loc.getLanguage()+".html";
		}
		else if(request.getAttribute("mailType")!=null && request.getAttribute("mailType").equals("outgoing"))
		{
			fileName = "/html/admin_helpcard_"+task+"_outgoing.html";
			i18nFile = "/html/admin_helpcard_"+task+"_outgoing_"+loc.getLanguage()+".html";
		}
		else if(request.getAttribute("mailType")!=null && request.getAttribute("mailType").equals("delimiter"))
		{
			fileName = "/html/admin_helpcard_"+task+"_delimiters.html";
			i18nFile = "/html/admin_helpcard_"+task+"_delimiters_"+loc.getLanguage()+".html";
		}
		else
		{
			fileName = "/html/admin_helpcard_"+task+"_spamfilter.html";
			i18nFile = "/html/admin_helpcard_"+task+"_spamfilter_"+loc.getLanguage()+".html";
		}
}

			// The localized card is used only if its file exists under the web application's real
			// path; otherwise the language-neutral name stays.
			String path = request.getRealPath("/");
			File helpFile = new File(path + i18nFile);
			if(helpFile.exists())
			{
				fileName = i18nFile;
			}
			
			
			
      out.write("\n");
      out.write("<tr>\n");
      out.write("  <td class=\"pad10\">\n");
      // Two layers swap through swap2LayerC: helpcoll shows a collapsed title bar with a show link
      // and helpexp the expanded card with a hide link; both start hidden.
      out.write("    <div id=\"helpcoll\" style='display:none;'>\n");
      out.write("      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
      out.write("        <tr>\n");
      out.write("          <td width=\"3%\" background=\"/images/spacer.gif\" class=\"helpcardtile\"><a href=\"#\"><img width=\"30\" height=\"22\" src=\"/images/spacer.gif\" class=\"helpcardleftcap\" border=\"0\"></a></td>\n");
      out.write("          <td width=\"85%\" background=\"/images/spacer.gif\" class=\"helpcardtile fontbigbold pleft1\" ><a href=\"javascript:swap2LayerC('helpexp','helpcoll');\" class=\"fontbigbold\" style=\"display:block;width:100%;text-decoration:none\" >");
      out.print(bnd.getString("sdp.admin.helpcard"));
      out.write("</a></td>\n");
      out.write("          <td width=\"8%\" background=\"/images/spacer.gif\" class=\"helpcardtile fontBlack text-right\" ><a id=\"show\" href=\"javascript:swap2LayerC('helpexp','helpcoll');\" class=\"fontBlack\"  style=\"display:block;width:100%\" >");
      out.print(bnd.getString("sdp.common.show"));
      out.write("</a></td>\n");
      out.write("          <td width=\"4%\" class=\"helpcardtile text-right\" background=\"/images/spacer.gif\"><a href=\"javascript:swap2LayerC('helpexp','helpcoll');\" style=\"display:block;width:100%\" ><img src=\"/images/spacer.gif\" class=\"helpcardbottomcap\" border=\"0\"></a></td>\n");
      out.write("        </tr>\n");
      out.write("      </table>\n");
      out.write("    </div>\n");
      out.write("    <div id=\"helpexp\" style='display:none;' class=\"helpexp\">\n");
      out.write("      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
      out.write("        <tr>\n");
      out.write("          <td colspan=\"3\">\n");
      out.write("            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
      out.write("              <tr>\n");
      out.write("                <td width=\"3%\" height=\"26\" nowrap=\"nowrap\" class=\"helpcardcorner\"><img src=\"/images/spacer.gif\" width=\"30\" height=\"22\" border=\"0\"></td>\n");
      out.write("                <td width=\"86%\" background=\"/images/spacer.gif\" class=\"helpcardtoptile fontbigbold pleft1\" ><a  href=\"javascript:swap2LayerC('helpcoll','helpexp');\" class=\"fontbigbold\" style=\"display:block;width:100%;text-decoration:none\" >");
      out.print(bnd.getString("sdp.admin.helpcard"));
      out.write("</a></td>\n");
      out.write("                <td width=\"8%\" background=\"/images/spacer.gif\" class=\"helpcardtoptile fontBlack text-right\"><a id=\"close\" href=\"javascript:swap2LayerC('helpcoll','helpexp');\"  class=\"fontBlack\"  style=\"display:block;width:100%\" >");
      out.print(bnd.getString("sdp.common.hide"));
      out.write("</a></td>\n");
      out.write("                <td width=\"4%\" class=\"helpcardtoptile text-right\" background=\"/images/spacer.gif\"><a href=\"javascript:swap2LayerC('helpcoll','helpexp');\" style=\"display:block;width:100%\" class=\"helpcardcap\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\" border=\"0\"></a></td>\n");
      out.write("              </tr>\n");
      out.write("            </table>\n");
      out.write("          </td>\n");
      out.write("        </tr>\n");
      out.write("\n");
      out.write("        <tr>\n");
      out.write("          <td width=\"26\" nowrap=\"nowrap\" class=\"helpcardlefttile\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n");
      out.write("          <td valign=\"top\" class=\"fontBlack pad5\" width=\"99%\"><br>\n");
      out.write("            ");
      // The chosen help file is included in place without flushing the writer first.
      JspRuntimeLibrary.include(request, response,fileName, out, false);
      out.write(" \n");
      out.write("          </td>\n");
      out.write("          <td width=\"15\" nowrap=\"nowrap\" class=\"helpcardrighttile\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n");
      out.write("        </tr>\n");
      out.write("        <tr valign=\"bottom\">\n");
      out.write("          <td ><img src=\"/images/spacer.gif\" width=\"1\" class=\"helpcardlbcorner lht0\" height=\"1\"></td>\n");
      out.write("          <td background=\"/images/spacer.gif\" class=\"helpcardbottile lht0\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n");
      out.write("          <td ><img src=\"/images/spacer.gif\" class=\"helpcardrbcorner lht0\" width=\"1\" height=\"1\"></td>\n");
      out.write("        </tr>\n");
      out.write("      </table>\n");
      out.write("    </div>\n");
      out.write("  </td>\n");
      out.write("</tr>\n");
      out.write("\n");
      out.write("                              </td>\n");
      out.write("                            </tr>\n");
      out.write("                            \n");
      out.write("                              </tbody>\n");
      out.write("                            \n");
      out.write("                          </table></td>\n");
      out.write("                      </tr>\n");
      out.write("                    </tbody>\n");
      out.write("                  </table></td>\n");
      out.write("              </tr>\n");
      out.write("            </tbody>\n");
      out.write("          </table></td>\n");
      out.write("      </tr>\n");
      out.write("    </tbody>\n");
      out.write("  </table>\n");
      out.write("  ");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("<table border=0 align=center cellpadding=0 cellspacing=0>\n");
      out.write("\t<tr height=\"30\"><td></td></tr>\n");
      out.write("\t\n");
      out.write("</table>\n");
      out.write("<script language=\"JavaScript\" type=\"text/JavaScript\">\n");
      out.write("\n");
      // startList and setMinLeftPanelHeight are called only if some loaded script has defined
      // them, so the page works without either.
      out.write("if(typeof(startList) == \"function\")\n");
      out.write("{\n");
      out.write("\tstartList();\n");
      out.write("}\n");
      out.write("if(typeof(setMinLeftPanelHeight) == \"function\")\n");
      out.write("{\n");
      out.write("\tsetMinLeftPanelHeight();\n");
      out.write("}\n");
      out.write("/* If recent item disable bottom border show hide */\n");
      out.write("\n");
      // When no recentitems div exists, the search cell gets a bottom border; otherwise its inline
      // style is cleared.
      out.write("var islen = jQuery('div#recentitems').length;\n");
      out.write("if(islen == 0){\n");
      out.write("jQuery('#search').closest('td').attr('style','border-bottom:solid 1px #4FAEEE');\n");
      out.write("}\n");
      out.write("else{\n");
      out.write("\tjQuery('#search').closest('td').attr('style','');\n");
      out.write("}\n");
      out.write("</script>\n");
      out.write("");

	// The call notification markup and scripts are written only when CTI is enabled and telephony
	// is enabled for the technician.
	if(HdServiceDeskUtil.getInstance().isCTIEnabled() && TelephonyUtil.getInstance().getTelephonyEnabledForTech())
	{		
		
      out.write("\n");
      out.write("<script>\n");
      out.write("//var ID = window.setInterval(\"getCallDetails()\", 2000);");
      out.write("\n");
      out.write("/*jQuery(window).scroll(function(){\n");
      out.write("\tvar tp = jQuery(\"body\").height();");
      out.write("\n");
      out.write("\tvar sh = jQuery(\"body\").scrollTop();");
      out.write("\n");
      out.write("\tvar h = jQuery('#CallAlertDiv').height();\n");
      out.write("\tvar toppos = tp+sh-h;\n");
      out.write("\tjQuery('#CallAlertDiv').css({'top': toppos});");
      out.write("\n");
      out.write("\t\n");
      out.write("\t}\n");
      out.write(");*/\n");
      // incomingCallBox toggles the incoming-call panel parts found through their data-id
      // attributes. userTextoverflow adds a title tooltip only when a name's text is wider than
      // its box.
      out.write("var incomingCallBox = {\n");
      out.write("\t\tminimize: function(ele) {\n");
      out.write("\t\t\tjQuery(ele).closest('div.incoming-call').find('div[data-id=incoming-body]').slideUp('fast').end()");
      out.write("\n");
      out.write("\t\t\t.find('div[data-id=header-bar]').hide().end()\n");
      out.write("\t\t\t.find('div[data-id=min-header-bar]').show();\n");
      out.write("\t\t},\n");
      out.write("\t\tmaximize: function(ele) {\n");
      out.write("\t\t\tjQuery(ele).closest('div.incoming-call').find('div[data-id=incoming-body]').slideDown('fast').end()");
      out.write("\n");
      out.write("\t\t\t.find('div[data-id=header-bar]').show().end()\n");
      out.write("\t\t\t.find('div[data-id=min-header-bar]').hide();\n");
      out.write("\t\t},\n");
      out.write("\t\tanswer: function(ele) {\n");
      out.write("\t\t\tjQuery(ele).hide()\n");
      out.write("\t\t\t.closest('div.incoming-call').find('button[data-id=incom-endcall]').show();");
      out.write("\n");
      out.write("\t\t},\n");
      out.write("\t\tend: function(ele) {\n");
      out.write("\t\t\tjQuery(ele).closest('div.incoming-call').hide();");
      out.write("\n");
      out.write("\t\t},\n");
      out.write("\t\tuserTextoverflow: function() {\n");
      out.write("\t\t\tjQuery('.incoming-call div[data-id=text-overflow]').on('mouseover',function() {\n");
      out.write("\t\t\t\t//alert(jQuery(this)[0].scrollWidth);\n");
      out.write("\t\t\t\tvar ele = jQuery(this);\n");
      out.write("\t\t\t\tif(ele[0].scrollWidth > ele.width()) {\n");
      out.write("\t\t\t\t\tele.attr('title',ele.text());\n");
      out.write("\t\t\t\t\tinitTooltip();\n");
      out.write("\t\t\t\t}else {\n");
      out.write("\t\t\t\t\tele.removeAttr('title');\n");
      out.write("\t\t\t\t}\n");
      out.write("\t\t\t})\n");
      out.write("\t\t}\n");
      out.write("\t}\n");
      out.write("\tincomingCallBox.userTextoverflow();\n");
      out.write("setIncoming();\n");
      out.write("//Moved CTI scripts to Requests.js, Because of code too large on Change.jsp\n");
      out.write("</script>\n");
      out.write("<table>\n");
      out.write("    <tr>\n");
      out.write("         \n");
      out.write("        <td colspan=\"2\"> \n");
      out.write("           <div id=\"CallAlertDiv\" class=\"phone-notify\" style=\"display:none;border:1px solid\">\n");
      out.write("         </div>\n");
      out.write("         \n");
      out.write("        <div id=\"CallOutDefaultDiv\" style=\"display:none;\">\n");
      out.write("            <div class=\"notify-head\" style=\"font:13px Arial, Helvetica, sans-serif;bgcolor:white;\" >\n");
      out.write("                <div class=\"notify-name\">");
      out.print(bnd.getString("com.me.common.telephony.outgoing.call"));
      out.write("</div>\n");
      out.write("                <div class=\"notify-close\" onclick=\"javascript:hideNotification()\">  </div>\n");
      out.write("                  <div class=\"cb\"></div>\n");
      out.write("            </div>\n");
      out.write("            <div class=\"notity-details\">\n");
      out.write("                <img class=\"outgoing\" src=\"/images/spacer.gif\">\n");
      out.write("                <div class=\"userphoto\"></div>\n");
      out.write("                <div class=\"user-details\">\n");
      out.write("                    <div><table>\n");
      out.write("                            <tr><td id=\"requestername\" class=\"font-style\"></td>\n");
      out.write("                            </tr>\n");
      out.write("                            ");
      //  msp:isMSP
      MSPCheckTag _jspx_th_msp_005fisMSP_005f0 = (MSPCheckTag) _005fjspx_005ftagPool_005fmsp_005fisMSP.get(MSPCheckTag.class);
      // Standard body-tag sequence: a body that is not included directly is buffered through
      // pushBody, repeated while doAfterBody returns EVAL_BODY_AGAIN, then popped, so the account
      // row appears only when the tag lets its body through.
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
      out.write("\n");
      out.write("                            <tr><td class=\"font-style\"><b>");
      out.print(bnd.getString("sdp.msp.common.account"));
      out.write("</b> </td> <td> : </td>\n");
      out.write("                                <td id=\"accountname\" class=\"font-style\"></td>\n");
      out.write("                            </tr>\n");
      out.write("                            ");
          evalDoAfterBody = _jspx_th_msp_005fisMSP_005f0.doAfterBody();
        } while (evalDoAfterBody == javax.servlet.jsp.tagext.IterationTag.EVAL_BODY_AGAIN);
        if (_jspx_eval_msp_005fisMSP_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      // SKIP_PAGE from the tag ends the page after returning the handler to the pool; otherwise
      // the handler is reused and the site row follows.
      if (_jspx_th_msp_005fisMSP_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fmsp_005fisMSP.reuse(_jspx_th_msp_005fisMSP_005f0);
        return;
      }
      _005fjspx_005ftagPool_005fmsp_005fisMSP.reuse(_jspx_th_msp_005fisMSP_005f0);
      out.write("\n");
      out.write("                            <tr><td class=\"font-style\"><b>");
      out.print(bnd.getString("sdp.admin.group.user.addgroup.criteria.site"));
      out.write("</b> </td> <td> : </td>\n");
      out.write("                                <td id=\"sitename\" class=\"font-style\"></td>\n");
      out.write("                            </tr>\n");
      out.write("                        </table>\n");
      out.write("                    </div>\n");
      out.write("                    <div class=\"btn-div\"> </div>\n");
      out.write("                    \n");
      out.write("                    <div id=\"callstatusmsg\" style=\"font:15px Arial, Helvetica, sans-serif;color:CC0000;\">");
      out.print(bnd.getString("com.me.request.telephony.pick.receiver"));
      out.write("\n");
      out.write("                    </div>\n");
      out.write("                    <div class=\"btn-div\"> </div>\n");
      out.write("                </div>\n");
      out.write("            </div>\n");
      out.write("        </div>\n");
      out.write("    \n");
      out.write("</td>\n");
      out.write("        </tr>\n");
      out.write("</table>\n");
}
      out.write('\n');
// Uses the IS_MSP value captured at the top of the request, not a fresh isMSPLicense() call.
if(isMSPLicense) {
      out.write("\n");
      out.write("  \t        ");
      out.write('\n');

GlobalConfigUtil globalConfigUtil = GlobalConfigUtil.getInstance();
// The global setting defaults to "false". Boolean.valueOf ignores case, so "TRUE" enables the icon
// and any text other than "true" disables it.
boolean accountIconEnabled = Boolean.valueOf(globalConfigUtil.getGlobalConfigValue("AccountDetailsIcon","Enabled","false"));

      out.write("\n");
      out.write("<script>\n");
      out.write("var mspAccountId=\"");
      out.print(MSPFactory.getAccountUtil().getMSPOrganization());
      out.write("\";\n");
      out.write("var accountIconEnabled=");
      out.print(accountIconEnabled);
      out.write(";\n");
      // When $ is undefined in this frame, the parent's $ is borrowed. If a HeaderForm exists, it
      // is moved into #persistentAccountId, as the header branch's own script also does.
      out.write("if(typeof $ == \"undefined\"){\n");
      out.write("$=parent.$;\n");
      out.write("}\n");
      out.write("if((typeof $ !==\"undefined\" ) && $(\"HeaderForm\")) {\n");
      out.write("  var selectTag = document.getElementById(\"HeaderForm\").parentNode.removeChild(document.getElementById(\"HeaderForm\"));\n");
      out.write("  document.getElementById(\"persistentAccountId\").appendChild(selectTag);\n");
      out.write("}\n");
      out.write("\n");
      out.write("var isSDAdmin = ");
      out.print(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin"));
      out.write(";\n");
      out.write("\n");
      // The account details dialog opens for the selected account id; an undefined or 0 selection
      // shows the translated no-account alert instead.
      out.write("function showAccountDetailsinDialog(){\n");
      out.write("\n");
      out.write("                var title = getMessageForKey(\"sdp.admin.organization.header\");\n");
      out.write("\t\t\t\tvar accountId=jQuery('#__persistentAccountId__select').val();\n");
      out.write("\t\t\t\tif(accountId!=undefined&&accountId!=0){\n");
      out.write("                showURLInDialog('/setup/AccountDetails.jsp?accountId='+accountId,'top=100, left=100, height=500, width=850, title='+title);//no i18n\n");
      out.write("\t\t\t\t}\n");
      out.write("\t\t\t\telse{\n");
      out.write("\t\t\t\talert('");
      out.print(bnd.getString("msp.admin.account.header.no.account.info"));
      out.write("');\n");
      out.write("\t\t\t\t}\n");
      out.write("\n");
      out.write("            }\n");
      out.write("\n");
      out.write("</script>\n");
      out.write("<script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
      out.write("<script type=\"text/javascript\" src=\"/scripts/mspfooter.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
      out.write("");

	// Clears every value put into MSPThreadLocal during this request, here only after all uses are
	// done, so the pooled request thread does not carry them into another request.
	MSPThreadLocal.remove(); //Cleanup MSPThreadLocal
	// The script from the header account configuration is written only when a configured selector
	// was rendered, after all the markup it may refer to.
	if(mspHeaderAcc != null){
        out.println("<script>");
        out.println(mspHeaderAcc.getScript(request));
        out.println("</script>");
    }
	// The account details icon is added after #persistentAccountId on document ready, only for
	// technicians and only once, guarded by an existing accountDetailsIcon element.
	if("Technician".equals(ServiceDeskUtil.getInstance().getUserType())){

      out.write("\n");
      out.write("<script>\n");
      out.write("if(accountIconEnabled){\n");
      out.write("jQuery(document).ready(function () {    \n");
      out.write("\tif(document.getElementById('accountDetailsIcon') == null){\n");
      out.write("jQuery('<span class=\\\"input-group-addon\\\" style=\\\"max-width: 32px;border-color: #aaa;\"><span id=\\\"accountDetailsIcon\\\" class=\\\"acinfoicn btn btn-xs btn-link right3 pos-rel\\\" title=\\\"");
      out.print(bnd.getString("sdp.admin.organization.header.view"));
      out.write("\\\" onclick=\\\"javascript:showAccountDetailsinDialog()\\\"></span></span>').insertAfter(\"#persistentAccountId\");// No i18n\n");
      out.write("}\n");
      out.write("\t//jQuery(\"<a href=\\\"javascript:showAccountDetailsinDialog()\\\"><img src=\\\"/images/spacer.gif\\\" style=\\\"margin-bottom: -4px; margin-left: 3px;\\\" class=\\\"acinfoicn\\\" title=\\\"");
      out.print(bnd.getString("sdp.admin.organization.header.view"));
      out.write("\\\"></a>\").insertAfter(\"#persistentAccountId\");\n");
      out.write("});\n");
      out.write("}\n");
      out.write("</script>\n");
      out.write("  ");
 } 
      out.write('\n');
      out.write('\n');
}
      out.write('\n');
      out.write('\n');
      out.write("\n");
      out.write("  \n");
      out.write("</div>\n");
      out.write("<!--/#main--> \n");
      out.write("\n");
      out.write("<script>\n");
      // The template catalog dialog is sized from the window height minus 100, recalculated each
      // time the function runs.
      out.write("function rc_reorder(){\n");
      out.write("  \n");
      out.write("  var h = jQuery(window).height()-100; // setting responsive dialog height\n");
      out.write("  showURLInDialog('template-catalog.html','modal=yes,closeButton=no,width=1400,height='+h+',position=absmiddle'); //No I18N\n");
      out.write("}\n");
      out.write("\n");
      // The category file is loaded into #templateList. On success a progress bar shows first, and
      // after 1500 ms the loaded content replaces it and the reorder container is sized to the
      // dialog content minus 50.
      out.write("function LoadCatalogList(category){\n");
      out.write("  jQuery('#templateList').load('catalog/'+category+'.html', function(data,status) { //No I18N\n");
      out.write("    \n");
      out.write("    if ( status == \"success\" ) {\n");
      out.write("\t  jQuery('#templateList').html(ajaxBar());\n");
      out.write("\t\tsetTimeout(function() {\n");
      out.write("              jQuery('#templateList').html( data );\n");
      out.write("\t\t\t  jQuery('.reorder-container').height(jQuery('#_DIALOG_CONTENT').height() - 50);\n");
      out.write("         }, 1500);\n");
      out.write("    }\n");
      out.write("  });\n");
      out.write("}\n");
      out.write("\n");
      out.write("</script>\n");
      out.write("</body>\n");
      out.write("</html>\n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException is treated as a normal stop. Any other Throwable clears whatever
      // output is still buffered and is passed to handlePageException.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Only unflushed content can be cleared; with autoflush on, anything already sent to the
        // client stays. An IOException while clearing is ignored.
        if (out != null && out.getBufferSize() != 0)
          try { 
            out.clearBuffer();
          } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including each early return and each exception, so the page context
      // and its writers go back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

}
