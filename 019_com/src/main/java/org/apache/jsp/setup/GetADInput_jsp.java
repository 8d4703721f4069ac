/*
 * Renders the form where an administrator enters Active Directory connection details and chooses
 * which user fields to import, posting to ImportADUsers.do. _jspInit creates one handler pool per
 * tag-and-attribute combination. _jspService borrows handlers from those pools while it writes the
 * page, and _jspDestroy releases them, so init has to finish before any request is served. For
 * each request, _jspService first writes the shared scripts, styles and client globals (built from
 * the user and app JSON) at most once, then the page's own validation script, then the form. The
 * form reads request attributes (domainList, selectDomain, attributeDetailsList, selectOrg,
 * siteId) and session attributes (adconfig and account ids). Each small _jspx_meth helper renders
 * one bodiless Struts field and reports whether the page must stop.
 */
package org.apache.jsp.setup;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

import org.json.JSONObject;

public final class GetADInput_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared by every instance and request; it supplies the page context, the writer and the
   * application-wide JSP context that _jspInit and _jspService use.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a Long stamp; getDependants exposes this map so the
   * container knows which fragments this page depends on. It is filled once in the static block
   * below and not changed afterwards.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Four fragments are registered here: the client logger, the self-service login notification,
    // the shared includes and the MSP input fragment, each with its own stamp.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../setup/SelfServiceLoginNotification.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/MSPGetADInput.jspf", Long.valueOf(1554989304000L));
  }

  /**
   * Each pool hands out handlers for one tag with one fixed set of attributes, spelled out in the
   * field name. A handler taken with get must go back through reuse once its doEndTag has run,
   * including on the early-return paths, so the pool can serve it again.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction;
  /**
   * Pool for the msp:isMSP check tag that wraps the account selection rows inside the form.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;
  /**
   * Pool for the account list tag that renders the organization dropdown with id siteId when the
   * msp parameter is not true.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005faccList_0026_005fzerothOption_005fvalue_005fuserId_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fonchange_005fnobody;
  /**
   * Pool for the domain dropdown, which carries an onchange handler, so it needs a pool separate
   * from tags with other attribute sets.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fonchange;
  /**
   * Pool for the single grey placeholder option valued -1; options without a style use the pool on
   * the next field but one.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue_005fstyle;
  /**
   * Pool for the presence test on the request attribute domainList, which guards the loop that
   * writes the domain options.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname;
  /**
   * Pool shared by both domain option tags, the preselected one and the plain one, since they set
   * the same attributes.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue;
  /**
   * Pool shared by the text boxes with property, style and style class only: server name, user
   * name and the six standard field boxes.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody;
  /**
   * Pool for the single password input; it is pooled apart from the text boxes because it is a
   * different tag class.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fpassword_0026_005fstyleClass_005fstyle_005fproperty_005fnobody;
  /**
   * Pool shared by the seven checkboxes that set a property and a value of true, one per standard
   * field.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fproperty_005fnobody;
  /**
   * Pool for the read-only text box; adding the readonly attribute gives it a separate pool from
   * the other text boxes.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005freadonly_005fproperty_005fnobody;
  /**
   * Pool for the moveAssetsAlso checkbox, which sets a styleId instead of a value.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fstyleId_005fproperty_005fnobody;
  /**
   * Pool for the import submit button with its onclick validation hook.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005fstyleClass_005fproperty_005fonclick;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself rather than a copy, so every caller sees the same four entries.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request is served. Every pool field is created here from this servlet's
   * config, and _jspService uses the pools without null checks, so this must complete first.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005faccList_0026_005fzerothOption_005fvalue_005fuserId_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fonchange_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fonchange = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue_005fstyle = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fpassword_0026_005fstyleClass_005fstyle_005fproperty_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fproperty_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005freadonly_005fproperty_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fstyleId_005fproperty_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005fstyleClass_005fproperty_005fonclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    // The expression factory is taken from the JSP application context bound to this servlet's
    // ServletContext; the instance manager is looked up from the same config.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the handlers held by all thirteen pools when the container takes the page out of
   * service; the pools must not be used after this.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
    _005fjspx_005ftagPool_005fmsp_005faccList_0026_005fzerothOption_005fvalue_005fuserId_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fonchange_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fonchange.release();
    _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue_005fstyle.release();
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.release();
    _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue.release();
    _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fpassword_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fproperty_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005freadonly_005fproperty_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fstyleId_005fproperty_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005fstyleClass_005fproperty_005fonclick.release();
  }

  /**
   * Writes the entire response for one request. All output goes through a buffered writer, and any
   * throwable other than SkipPageException is passed to the page context's exception handling in
   * the catch block at the end.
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
      // The content type and charset are set before the page context creates its writer, so UTF-8
      // applies to everything written afterwards.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, a session is required, an 8192-character buffer and
      // auto-flush. Because output is buffered, the catch block can still discard what was written
      // before an exception, provided the buffer has not yet been flushed.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // _jspx_out keeps the top-level writer, because out is replaced by nested body buffers while
      // body tags run; the catch block switches back to it before clearing.
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

    // Two JSON views built from the request: per-user details (ids, type, login name, locale,
    // direction) and application details. Both are later serialized into the page for the client
    // scripts.
    JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
    JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
    boolean isMSP = sdp_app_obj.getBoolean("IS_MSP");
    XSSEncoder xssEncoder = XSSEncoder.getInstance();

    String loginname=null;
    Long userID=null;
    String utype=null;
    Long accountID=null;

    Long sdUserId=null;
    String sdUserType=null;
    String userType=null;

    String isFirstLogin = (String)session.getAttribute("isFirstLogin");
    HeaderAccount mspHeaderAcc=null;

    // The identity fields are read in order. A missing key throws into the empty catch. userID,
    // utype and userType are assigned only after all four reads succeed, so any failure leaves
    // userType null and the technician branch below is skipped. sdUserId keeps a value only if its
    // own read succeeded.
    try{
    // load user configuration details
      sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
      sdUserType = sdp_user_obj.getString("USERTYPE");
      loginname = sdp_user_obj.getString("LOGINNAME");
      accountID = sdp_user_obj.getLong("ACCOUNT_ID");
      userID=sdUserId;
      utype=sdUserType;
      userType=sdUserType;
    }catch(Exception ex){

    }
    // For technicians (matched case-insensitively), license details are added to the app JSON.
    // This has to happen before that JSON is embedded in the page further down, otherwise the
    // client never receives LICENSE_INFO.
    if("technician".equalsIgnoreCase(userType)){
        sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());//No I18N
        }

    new SDRequestWrapper(request);
    // Every label and message on the page is looked up through this request-scoped bundle.
    SDResourceBundle bnd = new SDResourceBundle(request);
    boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
    // The build number is appended as a query string to each script and style URL written below,
    // so those URLs change whenever the build number changes.
    String buildNum = SDDataManager.getInstance().getBuildNumber();
    ServiceDeskUtil.getSDAuthorizationUtil();
    String tabNameForCss = (String)request.getAttribute("tabName");
    // isNewPage is JS-encoded before it is embedded. fromIframe is printed as a bare script
    // expression, so an absent attribute becomes the literal null in the script.
    String isNewPage = (String)request.getAttribute("isNewPage");
    String fromIframe = (String)request.getAttribute("fromIframe");
    ResourcesUtil.getInstance().getLocale(request);
	// DIRECTION is read outside the guarded block above, so the key must be present in the user
	// JSON. Only the exact, case-sensitive value RTL selects the right-to-left MSP stylesheet.
	String clientDirection=sdp_user_obj.getString("DIRECTION");//No i18n
	
	// The shared scripts, styles and client globals are written at most once per request. The
	// block sets JS_CSS_LOADED at its end, so a later pass through this check on the same request
	// skips them.
	if(request.getAttribute("JS_CSS_LOADED")==null){
	// With an MSP license, the MSP scripts and the direction-specific stylesheet are loaded, and
	// two client flags come from configuration. Otherwise fixed defaults are written: on-hold
	// schedule mandatory true, MSP false and topic groups false.
	if(ServiceDeskUtil.getInstance().isMSPLicense()){
		  // Both values are printed straight into the script: a Boolean prints as true or false,
		  // and a null prints as the literal null.
		  Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral( "SOLUTION","TOPICGROUP");//No I18N
		  Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory( );//No I18N
		 
		  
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
// Example: DIRECTION RTL loads sdmspstyle-rtl.css; LTR, or rtl in lower case, loads
// sdmspstyle.css.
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
        out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
        out.print(onholdScheduleMandatory);
        out.write(";\nvar isTopicGroupEnabled = ");
        out.print(topicGroupEnabled);
        out.write(";\nvar isMSP = true; </script>\n    ");
        }else{
        out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
        }
        out.write("\n    <!-- CWF START -->\n    ");
        out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print( buildNum );
      out.write("\"></script>\n");

    // Client logging setup. The level name comes from the parent of this named logger, and the
    // user id comes from the current credential or, failing that, from the USERID request
    // parameter.
    Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
    // getLevel returns null when the parent inherits its level. In that case curLevStr becomes the
    // text null, no entry in levelVals matches, and the client keeps the default of 800.
    Level curLev = defLogger.getParent().getLevel();
    Long userIDCl = null;
    Credential cred = AuthUtil.getUserCredential();
	// The credential's user id takes precedence, so the request parameter is consulted only when
	// no credential is available.
	if(cred != null)
	{
		userIDCl = cred.getUserId();
	}
	else
	{
		String user = request.getParameter("USERID");
		// The parameter is used only if it is non-empty, is not the text null and contains no @.
		// For example, USERID=42 gives var userID = 42, and USERID=a@b leaves it null. A
		// non-numeric value such as abc makes new Long throw NumberFormatException, which ends in
		// the page's exception handling.
		if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@")) //No i18n
		{
			userIDCl = new Long(user);
		}
	}

      // The client looks up the level name in levelVals to get its number; WARNING, for example,
      // gives curLev 900. It also exposes the Level names as string constants.
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      // The date format is printed as-is into a single-quoted script string. The script also sets
      // fromIframe to the text false whenever the parent window has no fromIframe value.
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      out.print(xssEncoder.encodeJS(isNewPage));
      // The system property is printed into two string comparisons. enableEncoding becomes false
      // only when the property is exactly false or no; an unset property prints as null, so
      // encoding stays enabled.
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      out.print(System.getProperty("disable.xss.encode") );
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode") );
      // The attribute is printed unquoted, so its value must be a valid script expression. An
      // attribute value of true switches the client fromIframe flag to true; null leaves it
      // unchanged.
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      out.print( fromIframe );
      // isNewUIPage returns true when the page URL contains /BarcodeScanAction.do or when
      // isNewpage contains the text true.
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Both JSON objects are JS-string-encoded, placed in single quotes, parsed in the browser
      // and stored on the parent window. includeSDPStyle and includeSDPScripts then read LOCALE,
      // DIRECTION and BUILD_NUMBER from them, so the technician license data added earlier travels
      // the same way.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)) );
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)) );
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n        includeSDPStyle('");
      // The context path is passed so the include helpers can build resource URLs under this
      // application's path.
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
 
     // Set only after the whole shared block has been written; this is the attribute the guard at
     // the start of the block tests.
     request.setAttribute("JS_CSS_LOADED","true");
	}
	 
	
      // jQuery helpers, defined only when jQuery is already present. formToJSON turns the
      // serialized fields into an object and collects repeated names into arrays: fields a=1, a=2
      // and an empty b give {a:['1','2'], b:''}.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      // sortSelectBox removes the options valued '' and -1, sorts the rest by lower-cased text,
      // adds back the '' option, then the -1 option, then the sorted ones, and selects the first.
      // Options -1 '-- Select --', 'b', 'A' end up as '-- Select --', 'A', 'b'.
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

// The desktop-central helper script is loaded only when the Assets module is enabled, DC settings
// are enabled and this is not an asset build; all three conditions must hold.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){
	
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");

}

      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n\n<title>");
      // The title combines the product name with the localized import-from-directory heading.
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write(" - ");
      out.print(bnd.getString("sdp.admin.requesterList.importFromActiveDir"));
      // MM_reloadPage records the window size only in Netscape 4 browsers; a later resize there
      // reloads the page. checkFormandSubmit submits whenever the domain dropdown holds any value
      // other than -1. showPassword sets changePwd to true, which makes validateForm require a
      // password.
      out.write(" </title>\n<script language=\"JavaScript\" type=\"text/JavaScript\">\n<!--\n\nfunction MM_reloadPage(init) {  //reloads the window if Nav4 resized\n  if (init==true) with (navigator) {if ((appName==\"Netscape\")&&(parseInt(appVersion)==4)) {\n    document.MM_pgW=innerWidth; document.MM_pgH=innerHeight; onresize=MM_reloadPage; }}\n  else if (innerWidth!=document.MM_pgW || innerHeight!=document.MM_pgH) location.reload();\n}\nMM_reloadPage(true);\n//-->\nfunction checkFormandSubmit()\n{\n  var selVal = document.ImportADUsers.domainName.value;\n  if(selVal != '-1')\n  {\n    document.ImportADUsers.submit();\n  }\n}\n\nfunction showPassword(form)\n{\n  document.getElementById(\"rstPwd\").className = \"hide\";\n  document.getElementById(\"newPassword\").className = \"show\";\n  document.getElementById(\"delBtn\").className = \"show\";\n  document.getElementById(\"changePwd\").value = \"true\";\n  document.ImportADUsers.userPassword.focus();\n}\n\nfunction showResetPwd(form)\n{\n  document.getElementById(\"rstPwd\").className = \"show\";\n  document.getElementById(\"newPassword\").className = \"hide\";\n");
      // showHideLoginCred assumes a stored password once a domain is selected: the reset link is
      // shown and the password box hidden. With -1 selected, the password box is shown. It runs
      // once after the form has been written.
      out.write("  document.getElementById(\"delBtn\").className = \"hide\";\n  document.getElementById(\"changePwd\").value = \"false\";\n}\n\nfunction showHideLoginCred()\n{\n  var selVal = document.ImportADUsers.domainName.value;\n  if(selVal!=-1)\n  {\n    document.getElementById(\"rstPwd\").className = 'show';\n          document.getElementById(\"newPassword\").className = 'hide';\n  }\n  else\n  {\n    document.getElementById(\"rstPwd\").className = 'hide';\n          document.getElementById(\"newPassword\").className = 'show';\n  }\n}\n\nfunction validateForm()\n{\n  var os = '");
      // os.name is the server's operating system, not the browser's. On a server whose OS name
      // lacks Windows, every submit is refused with the non-Windows alert.
      out.print(System.getProperty("os.name"));
      // Checks run in this order: a domain other than -1, then the server name, then the user
      // name, then the password only when changePwd is true. Each failure alerts, focuses the
      // field and returns false to block the submit. On success the function returns undefined,
      // which lets the submit go ahead.
      out.write("'; //NO OUTPUTENCODING\n  if(os.indexOf('Windows') == -1)\n  {\n    alert(getMessageForKey('sdp.admin.importusers.nonWindowsMsg'));\n    return false;\n  }\n  sel = eval('document.ImportADUsers.domainName');\n  for (i=0;i<sel.options.length;i++)\n  {\n    var current = sel.options[i];\n    if(current.selected && current.value=='-1')\n    {\n      alert(document.getElementById('selDomMsg').innerHTML);\n      document.ImportADUsers.domainName.focus();\n      return false;\n    }\n  }\n\n  val = document.ImportADUsers.serverName.value;\n  if(val==null || val=='')\n  {\n    alert(document.getElementById('domCntMsg').innerHTML);\n    document.ImportADUsers.serverName.focus();\n    return false;\n  }\n\n  val1 = document.ImportADUsers.userName.value;\n  if(val1==null || val1=='')\n  {\n    alert(document.getElementById('userNameMsg').innerHTML);\n    document.ImportADUsers.userName.focus();\n    return false;\n  }\n\n  val2 = document.ImportADUsers.userPassword.value;\n  if(document.ImportADUsers.changePwd.value == \"true\") {\n    if(val2==null || val2=='')\n");
      // In MSP mode an account must be chosen (siteId not -1) before the domain editor opens in
      // the parent frame with the account and fromAccTab passed along. Without MSP it opens with
      // no account. isMSP here is the client global written by the shared block.
      out.write("    {\n      alert(document.getElementById('passWdMsg').innerHTML);\n      document.ImportADUsers.userPassword.focus();\n      return false;\n    }\n  }\n\n}\nfunction addDomain(){\n\tif(isMSP){\n\t\tvar selectOrg = document.getElementById('siteId').value;\n\t\tif(selectOrg == \"-1\"){\n\t\t\talert(getMessageForKey(\"sdp.admin.requesterImportWiz.selectAccountErrMsg\"));\n\t\t\treturn;\n\t\t}\n\t\tvar fromAccTab = '");
      // The raw fromAccTab parameter is JS-encoded before it is placed in the single-quoted script
      // string.
      out.print(xssEncoder.encodeJS(request.getParameter("fromAccTab")));
      // validateForm reads the hidden message divs below by id through innerHTML, so their ids
      // must match the ones used in the script.
      out.write("';\n\t\twindow.open('/EditDomain.do?toShowView=addForm&popup=true&fromAccTab='+fromAccTab+'&from=ImportFromAd&selectOrg='+selectOrg,'_parent');\n\t}\n\telse{\n\t\twindow.open('/EditDomain.do?toShowView=addForm&popup=true&from=ImportFromAd','_parent');\n\t}\n}\n\n\n</script>\n</head>\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n\n<!-- ############# For Validation Messages -->\n<div class=\"hide\" id=\"sdp.admin.importusers.nonWindowsMsg\">");
      out.print(bnd.getString("sdp.admin.importusers.nonWindowsMsg"));
      out.write("</div>\n<div id='selDomMsg' class='hide'>");
      out.print(bnd.getString("sdp.admin.requesterImportWiz.selDomMsg"));
      out.write("</div>\n<div id='domCntMsg' class='hide'>");
      out.print(bnd.getString("sdp.admin.requesterImportWiz.domCntMsg"));
      out.write("</div>\n<div id='userNameMsg' class='hide'>");
      out.print(bnd.getString("sdp.admin.requesterImportWiz.usrNameMsg"));
      out.write("</div>\n<div id='passWdMsg' class='hide'>");
      out.print(bnd.getString("sdp.admin.requesterImportWiz.pWrdMsg"));
      out.write("</div>\n");
      //  html:form
      org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.get(org.apache.struts.taglib.html.FormTag.class);
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      // The form posts to ImportADUsers.do. The Struts form tag also resolves that action's form
      // bean, which the nested field tags use to fill in their current values.
      _jspx_th_html_form_0.setAction("ImportADUsers.do");
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      // The body runs once unless doAfterBody asks for another pass; everything up to the closing
      // table is written inside the loop.
      if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          // The hidden changePwd input starts as false, so no password is required until
          // showPassword switches it to true.
          out.write("\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n  <input type=\"hidden\" value=\"false\" id=\"changePwd\" name=\"changePwd\">\n    <td valign=\"top\" class=\"dbborder\"> <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n\n        <tr class=\"whitebgBorder\">\n          <td valign=\"middle\" class=\"tableHead\">\n          ");
          out.print(bnd.getString("sdp.admin.requesterList.importFromActiveDir"));
          out.write("\n          </td>\n        </tr>\n        <tr>\n          <td height=\"0\" valign=\"top\"> <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n              <tr class=\"fontBlack\">\n                <td height=\"10\"></td>\n\n              </tr>\n              <tr class=\"fontBlack\">\n                <td valign=\"top\" class=\"pad10 pb30\">\n                  <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n                    <tr>\n                      <td height=\"99%\" class=\"whitebgBorder FormLayout pad2\" valign=\"top\">\n                        <!--End First time message-->\n<div class=\"pad5\">\n                              <span class=\"mandatory\"> ");
          out.print(bnd.getString("sdp.admin.requesterImportWiz.plsNote"));
          out.write(": </span><span class=\"fontBlack\">\n                                  <ol>\n            ");
 // Non-asset builds show the overwrite notice plus a login-notification note; asset builds show
 // only the overwrite notice.
 if(!ServiceDeskUtil.getInstance().isAssetBuild()){ 
          out.write("\n            <li> ");
          out.print(bnd.getString("sdp.admin.requesterImportWiz.ovrWritnMsg"));
          out.write("</li>\n                              \n            <li> ");
          out.write('\n');

						// isEnabled selects which of the two reset-password notes appears inside
						// the loginNotification span.
						boolean isEnabled = false;
						if(ServiceDeskUtil.getInstance().isMSPLicense()){
							// resolve the account whose login notification setting applies
							String accId = request.getParameter("organization");
							String siteId = (String) request.getAttribute("siteId");
							if(accId == null && siteId != null) {
								accId = MSPFactory.getAccountUtil().getAccountForSite(new Long(siteId)).toString();
							}
							if(accId == null){
								accId = (String) session.getAttribute("persistentAccountId");
							}
							if("0".equals(accId) && session.getAttribute("WF_ACCOUNTID") != null)//No I18N
							{
								accId = (String) session.getAttribute("WF_ACCOUNTID");//No I18N
							}
							isEnabled = MSPFactory.getMSPDeskUtil().isNotificationEnabled("RequesterLogin_E-Mail", new Long(accId));//No I18N
						}else{
							// Without an MSP license, a single global notification setting decides
							// the note, with no account lookup.
							isEnabled = NotificationStringParser.getInstance().isNotificationEnabled("EMail_Requester_On_Login_Info");//No I18N
						}
						 
      out.write("\n\n    <span id='loginNotification'>\n      ");
 if(isEnabled){ 
      out.write('\n');
      out.print(bnd.getString("sdp.admin.requester.resetpassword.note.notificationenabled"));
      out.write('\n');
 }else{ 
      out.write("\n       ");
      out.print(bnd.getString("sdp.admin.requester.resetpassword.note.notificationdisabled"));
      out.write('\n');
 } 
      out.write("\n</span>\n");
      out.write("</li>\n            ");
 }else{ 
      out.write("\n            <li>");
      out.print(bnd.getString("sdp.admin.requesterImportWiz.ovrWritnMsg"));
      out.write("</li>\n            ");
 } 
      out.write("\n            \n            ");

            // The session must hold an adconfig map, because it is read without a null check.
            HashMap adconfig = (HashMap)session.getAttribute("adconfig");
            String adenabled = (String) adconfig.get("SYNC_DELETED_USER");
            String adsyncType = (String)adconfig.get("DELETE_USER_TYPE");
            
          
      out.write("\n            \n            ");
 // The extra note appears only when SYNC_DELETED_USER is exactly true and DELETE_USER_TYPE is auto
 // or manual. Any other combination, such as true with an empty type, adds no item.
 if("true".equals(adenabled) && "auto".equals(adsyncType)){ 
      out.write("\n            <li>");
      out.print(bnd.getString("sdp.ad.deleteinfo.auto"));
      out.write("</li>\n            ");
 } 
            else if("true".equals(adenabled) && "manual".equals(adsyncType)){
           
      out.write("\n            <li>");
      out.print(bnd.getString("sdp.ad.deleteinfo.manual"));
      out.write("</li>\n            ");
}
      out.write("\n            </ol>\n                             </span>\n     </div>\n                             <br>\n\n                        <TABLE border=0 width=\"100%\" align=\"center\" cellPadding=6 cellSpacing=0>\n                          <TBODY>\n                          <INPUT\n                                type=hidden name=userID>\n                          <INPUT type=hidden\n                                value=listView name=divToShow>\n                          <TR>\n                            <TD colspan=\"2\" class=fontBlack><div class=\"alignright\" ><span class=\"mandatory\">*\n                                </span> ");
          out.print(bnd.getString("sdp.common.mandatory"));
          out.write(" </div></TD>\n                          </TR>\n                          ");
          //  msp:isMSP
          com.adventnet.assetexplorer.msp.taglib.MSPCheckTag _jspx_th_msp_isMSP_0 = (com.adventnet.assetexplorer.msp.taglib.MSPCheckTag) _005fjspx_005ftagPool_005fmsp_005fisMSP.get(com.adventnet.assetexplorer.msp.taglib.MSPCheckTag.class);
          _jspx_th_msp_isMSP_0.setPageContext(_jspx_page_context);
          _jspx_th_msp_isMSP_0.setParent(_jspx_th_html_form_0);
          int _jspx_eval_msp_isMSP_0 = _jspx_th_msp_isMSP_0.doStartTag();
          if (_jspx_eval_msp_isMSP_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_msp_isMSP_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_msp_isMSP_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_msp_isMSP_0.doInitBody();
            }
            do {
              out.write("\n                            ");
              out.write('\n');

                                // msp=true skips the account dropdown and posts a fixed
                                // organization value from getAvailableOrganization instead; any
                                // other value, or no parameter, shows the dropdown.
                                if(request.getParameter("msp") != null && request.getParameter("msp").equals("true"))
                                {
                                        
              out.write(" <Input type=\"hidden\" name=\"organization\" value=\"");
              out.print(ServiceDeskUtil.getInstance().getAvailableOrganization());
              out.write("\" /> ");

                                }
                                else
                                {
                        
              out.write("\n  <TR valign=\"middle\" class=rowOdd>\n    <TD\tclass=FormLabel><SPAN class=mandatory>*</SPAN> ");
              out.print(bnd.getString("sdp.admin.account.accountName"));
              out.write("</TD>\n    <TD align=left class=fontBlack>\n      ");
 
            // The preselected account comes from the selectOrg request attribute; when it is
            // absent, an empty string is passed, so the list gets no preselection from this
            // attribute.
            String selAccName = "";        
            if(request.getAttribute("selectOrg") != null){
              selAccName = request.getAttribute("selectOrg").toString();

            }
             // The first dropdown entry reads "-- " plus the localized select-account text plus "
             // --".
             String allAccMsg = "-- "+bnd.getString("sdp.admin.requesterImportWiz.selectAccount")+" --"; //No I18N

              out.write("\n      ");
              //  msp:accList
              com.adventnet.assetexplorer.msp.taglib.AccountListTag _jspx_th_msp_AccountList_0 = (com.adventnet.assetexplorer.msp.taglib.AccountListTag) _005fjspx_005ftagPool_005fmsp_005faccList_0026_005fzerothOption_005fvalue_005fuserId_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fonchange_005fnobody.get(com.adventnet.assetexplorer.msp.taglib.AccountListTag.class);
              _jspx_th_msp_AccountList_0.setPageContext(_jspx_page_context);
              _jspx_th_msp_AccountList_0.setParent(_jspx_th_msp_isMSP_0);
              _jspx_th_msp_AccountList_0.setStyleId("siteId");
              _jspx_th_msp_AccountList_0.setProperty("organization");
              _jspx_th_msp_AccountList_0.setStyleClass("formStyle");
              _jspx_th_msp_AccountList_0.setStyle("width:250px;");
              _jspx_th_msp_AccountList_0.setValue( selAccName );
              _jspx_th_msp_AccountList_0.setOnchange("this.form.submit();");
              _jspx_th_msp_AccountList_0.setZerothOption( allAccMsg );
              _jspx_th_msp_AccountList_0.setUserId(sdUserId+"" );
              int _jspx_eval_msp_AccountList_0 = _jspx_th_msp_AccountList_0.doStartTag();
              // The tag has no body, so only doEndTag matters. A SKIP_PAGE result stops the
              // response right after the handler is returned to its pool.
              if (_jspx_th_msp_AccountList_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                _005fjspx_005ftagPool_005fmsp_005faccList_0026_005fzerothOption_005fvalue_005fuserId_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fonchange_005fnobody.reuse(_jspx_th_msp_AccountList_0);
                return;
              }
              _005fjspx_005ftagPool_005fmsp_005faccList_0026_005fzerothOption_005fvalue_005fuserId_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fonchange_005fnobody.reuse(_jspx_th_msp_AccountList_0);
              out.write("\n      </TD>\n      </TR>\n      <script>\n  \tvar fromAccTab = '");
              out.print(xssEncoder.encodeJS(request.getParameter("fromAccTab")));
              // When the page is opened from the accounts tab, the dropdown is disabled. Browsers
              // leave disabled controls out of a submission, so a hidden organization input
              // carrying the selected account is appended to keep that value posted.
              out.write("';\n  \tif(fromAccTab == \"true\"){\n  \t\tdocument.getElementById('siteId').disabled=true;\n\t\tvar input = document.createElement(\"input\");\n\t\tinput.setAttribute(\"type\", \"hidden\");\n\t\tinput.setAttribute(\"name\",\"organization\" );\n\t\tinput.setAttribute(\"value\", \"");
              out.print( selAccName );
              out.write("\");\n\t\tdocument.getElementsByName(\"ImportADUsers\")[0].appendChild(input);\n  \t}\n      </script>\n      ");

                            }

              out.write("\n<input type=\"hidden\" id=\"mspPage\" value=\"");
              // The mspPage hidden input carries the msp parameter, encoded for an HTML attribute.
              out.print(XSSEncoder.getInstance().encodeHTMLAttribute(request.getParameter("msp")));
              out.write("\">\n<script>\n  ");
              // addLink is called only when the license type is not MSPStandard and the user holds
              // the SDAdmin or SDAccountAdmin role.
              if(!"MSPStandard".equals(ServiceDeskUtil.getInstance().getLicenseType()) && (request.isUserInRole("SDAdmin") || request.isUserInRole("SDAccountAdmin"))){
              out.write("\n    addLink();\n  ");
              }
              out.write("\n\n</script>\n\n<div id='selAcc' class='hide'>");
              out.print(bnd.getString("sdp.msp.selectAccount.error"));
              out.write("</div>\n<div id='sdp.admin.requesterImportWiz.selectAccountErrMsg' class='hide'>");
              out.print(bnd.getString("sdp.admin.requesterImportWiz.selectAccountErrMsg"));
              out.write("</div>\n<div id='sdp.common.addnew' class='hide'>");
              out.print(bnd.getString("sdp.common.addnew"));
              out.write("</div>");
              out.write("\n                          ");
              // The body is repeated only if the tag returns EVAL_BODY_AGAIN; any other value ends
              // the loop.
              int evalDoAfterBody = _jspx_th_msp_isMSP_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            // popBody restores the writer that was active before pushBody, and must be paired with
            // it; otherwise later output would land in the tag's buffer.
            if (_jspx_eval_msp_isMSP_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          // A SKIP_PAGE result from the check tag returns the handler to its pool and ends the
          // response without writing the rest of the form.
          if (_jspx_th_msp_isMSP_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fmsp_005fisMSP.reuse(_jspx_th_msp_isMSP_0);
            return;
          }
          _005fjspx_005ftagPool_005fmsp_005fisMSP.reuse(_jspx_th_msp_isMSP_0);
          out.write("\n                          <TR>\n                            <TD class=\"formlabel\"><SPAN\n                                class=mandatory>*</SPAN> ");
          out.print(bnd.getString("sdp.inventory.newDomain.domainName"));
          out.write("</TD>\n\n                            <TD class=fontBlack>\n                  ");
          //  html:select
          org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_0 = (org.apache.struts.taglib.html.SelectTag) _005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fonchange.get(org.apache.struts.taglib.html.SelectTag.class);
          _jspx_th_html_select_0.setPageContext(_jspx_page_context);
          _jspx_th_html_select_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_0.setProperty("domainName");
          _jspx_th_html_select_0.setStyleId("domainName");
          _jspx_th_html_select_0.setStyleClass("formstyle");
          _jspx_th_html_select_0.setStyle("WIDTH: 250px");
          // Picking any real domain submits the form immediately through checkFormandSubmit;
          // picking the placeholder does nothing.
          _jspx_th_html_select_0.setOnchange("javascript:checkFormandSubmit();");
          int _jspx_eval_html_select_0 = _jspx_th_html_select_0.doStartTag();
          if (_jspx_eval_html_select_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_html_select_0.doInitBody();
            }
            do {
              out.write("\n                                    ");
              //  html:option
              org.apache.struts.taglib.html.OptionTag _jspx_th_html_option_0 = (org.apache.struts.taglib.html.OptionTag) _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue_005fstyle.get(org.apache.struts.taglib.html.OptionTag.class);
              _jspx_th_html_option_0.setPageContext(_jspx_page_context);
              _jspx_th_html_option_0.setParent(_jspx_th_html_select_0);
              _jspx_th_html_option_0.setValue("-1");
              _jspx_th_html_option_0.setStyle("color:#888888");
              int _jspx_eval_html_option_0 = _jspx_th_html_option_0.doStartTag();
              if (_jspx_eval_html_option_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                if (_jspx_eval_html_option_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_html_option_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                  _jspx_th_html_option_0.doInitBody();
                }
                do {
                  out.write("\n                    -- ");
                  out.print(bnd.getString("sdp.admin.requesterImportWiz.selDomain"));
                  out.write(" --\n                                    ");
                  int evalDoAfterBody = _jspx_th_html_option_0.doAfterBody();
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_html_option_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_html_option_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue_005fstyle.reuse(_jspx_th_html_option_0);
                return;
              }
              _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue_005fstyle.reuse(_jspx_th_html_option_0);
              out.write("\n                                    ");
              //  logic:present
              org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_0 = (org.apache.struts.taglib.logic.PresentTag) _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.get(org.apache.struts.taglib.logic.PresentTag.class);
              _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
              _jspx_th_logic_present_0.setParent(_jspx_th_html_select_0);
              _jspx_th_logic_present_0.setName("domainList");
              _jspx_th_logic_present_0.setScope("request");
              int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
              if (_jspx_eval_logic_present_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                do {
                  out.write("\n                  ");

                   // domainList must be a TreeMap with String keys, so domains come out in natural
                   // String order, which is case-sensitive: Beta is listed before alpha.
                   TreeMap tm = (TreeMap)request.getAttribute("domainList");
                    Set set = tm.keySet();
                    Iterator iterator = set.iterator();
                    String key;
                    // selectDomain may be absent. key.equals(null) is false for every key, so no
                    // domain is preselected in that case.
                    String selectDomain = (String)request.getAttribute("selectDomain");
                    while(iterator.hasNext())
                    {
                      key = (String)iterator.next();
                      // For the key equal to selectDomain, the option is followed by a script that
                      // selects it and calls checkFormandSubmit. Since the value is not -1, the
                      // form is submitted as soon as the browser runs that script.
                      if(key.equals(selectDomain)){

                  
                  out.write("\n                      ");
                  //  html:option
                  org.apache.struts.taglib.html.OptionTag _jspx_th_html_option_1 = (org.apache.struts.taglib.html.OptionTag) _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue.get(org.apache.struts.taglib.html.OptionTag.class);
                  _jspx_th_html_option_1.setPageContext(_jspx_page_context);
                  _jspx_th_html_option_1.setParent(_jspx_th_logic_present_0);
                  // The key is encoded for an HTML attribute before being handed to the option tag
                  // as its value.
                  _jspx_th_html_option_1.setValue(xssEncoder.encodeHTMLAttribute(key) );
                  int _jspx_eval_html_option_1 = _jspx_th_html_option_1.doStartTag();
                  if (_jspx_eval_html_option_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                    if (_jspx_eval_html_option_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_html_option_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                      _jspx_th_html_option_1.doInitBody();
                    }
                    do {
                      // The visible label is the key with HTML encoding applied.
                      out.print( xssEncoder.encodeHTML(key) );
                      int evalDoAfterBody = _jspx_th_html_option_1.doAfterBody();
                      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_html_option_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_html_option_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue.reuse(_jspx_th_html_option_1);
                    return;
                  }
                  _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue.reuse(_jspx_th_html_option_1);
                  // The script sets the dropdown to the same attribute-encoded key used as the
                  // option value, so the two match.
                  out.write("\n                      <script>\n                      \tdocument.getElementById('domainName').value=\"");
                  out.print(xssEncoder.encodeHTMLAttribute(key));
                  out.write("\";\n                      \tcheckFormandSubmit();\n                      </script>\n                      ");

                      }
                      else{
                  
                  out.write("\n                                          ");
                  //  html:option
                  org.apache.struts.taglib.html.OptionTag _jspx_th_html_option_2 = (org.apache.struts.taglib.html.OptionTag) _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue.get(org.apache.struts.taglib.html.OptionTag.class);
                  _jspx_th_html_option_2.setPageContext(_jspx_page_context);
                  _jspx_th_html_option_2.setParent(_jspx_th_logic_present_0);
                  // The non-selected keys get the same option markup without the auto-submit
                  // script.
                  _jspx_th_html_option_2.setValue(xssEncoder.encodeHTMLAttribute(key) );
                  int _jspx_eval_html_option_2 = _jspx_th_html_option_2.doStartTag();
                  if (_jspx_eval_html_option_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                    if (_jspx_eval_html_option_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_html_option_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                      _jspx_th_html_option_2.doInitBody();
                    }
                    do {
                      out.print( xssEncoder.encodeHTML(key) );
                      int evalDoAfterBody = _jspx_th_html_option_2.doAfterBody();
                      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_html_option_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_html_option_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue.reuse(_jspx_th_html_option_2);
                    return;
                  }
                  _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue.reuse(_jspx_th_html_option_2);
                  out.write("\n                      ");

                      }
                    }
                    
                  out.write("\n                   ");
                  // As with the other body tags, the loop repeats only while the presence tag
                  // returns EVAL_BODY_AGAIN.
                  int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
              }
              if (_jspx_th_logic_present_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.reuse(_jspx_th_logic_present_0);
                return;
              }
              _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.reuse(_jspx_th_logic_present_0);
              out.write("\n                   ");
              int evalDoAfterBody = _jspx_th_html_select_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fonchange.reuse(_jspx_th_html_select_0);
            return;
          }
          _005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fonchange.reuse(_jspx_th_html_select_0);
          // The add-domain link calls addDomain, which in MSP mode requires an account to be
          // chosen first.
          out.write("\n                   <span id=\"Link\"></span>\n                   <span id=\"AddDomainLink\"><a href=\"javascript:void(0)\" onclick=\"javascript:addDomain()\">");
          out.print(bnd.getString("sdp.admin.domain.addDomainTitle"));
          out.write("</a></span>\n                            </TD>\n\n                          </TR>\n                          <TR>\n          <TD class=\"formlabel\" width=\"180\" nowrap=\"nowrap\"><SPAN\n                                class=mandatory>*</SPAN> ");
          out.print(bnd.getString("sdp.admin.domain.controller"));
          out.write("  </TD>\n                            <TD class=fontBlack>\n                                ");
          // Each helper returns true when its tag asks to skip the rest of the page; the service
          // method then returns at once without writing anything further.
          if (_jspx_meth_html_text_0((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\n                            </TD>\n                          </TR>\n                          <TR>\n                            <TD class=\"formlabel\">\n                            <SPAN class=mandatory>*</SPAN> ");
          out.print(bnd.getString("sdp.admin.network.listview.loginname"));
          out.write(" </TD>\n\n                            <TD class=fontBlack>\n                            ");
          if (_jspx_meth_html_text_1((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\n                            </TD>\n                          </TR>\n                          <TR>\n                            <TD class=\"formlabel\">\n                            <SPAN class=mandatory>*</SPAN> ");
          out.print(bnd.getString("sdp.admin.network.addnetwork.password"));
          // The reset-password link starts hidden. showHideLoginCred and showResetPwd switch it
          // with the password box by changing class names.
          out.write(" </TD>\n                            <TD class=fontBlack>\n      <div id=\"rstPwd\" class=\"hide\" >\n                    <a href=\"javascript:showPassword(this.form);\" class=\"FontBlackLink\" title=\"");
          out.print(bnd.getString("sdp.admin.requesterDef.resetPassword"));
          out.write('"');
          out.write('>');
          out.print(bnd.getString("sdp.admin.requesterDef.resetPassword"));
          out.write("</a>\n                   </div>\n                   <span id = \"newPassword\" >\n                            ");
          // The password box is wrapped in the newPassword span so the toggle scripts can hide or
          // show it as a unit.
          if (_jspx_meth_html_password_0((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_0, _jspx_page_context))
            return;
          // The delete icon calls showResetPwd, which hides the password box again and sets
          // changePwd back to false.
          out.write("\n      </span>\n                  <span id=\"delBtn\" class=\"hide\">\n                    <a href='javascript:void(0)' onClick='showResetPwd(this.form)'><img src='/images/deleteicon.gif' border='0'></a>\n                  </span>\n\n                            </TD>\n                          </TR>\n                          <TR height=\"30\">\n        <TD colspan=\"2\"><img src='/images/spacer.gif' width=\"100%\" height=\"1\" class=\"row-separatorBg\">\n                          </TD>\n                          </TR>\n                          <TR class\"fieldSelect\">\n                            <TD class=\"formlabel\" valign=\"top\">");
          out.print(bnd.getString("sdp.admin.requesters.import.selectfields"));
          out.write("</TD>\n\n                            <TD class=fontBlack>\n        <table width=\"\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                              <TR>\n                                <TD width=\"180\" class=fontBlack>");
          // Each standard field is a checkbox with value true bound to the field's property, next
          // to a text box bound to the matching Field property. They are laid out two pairs per
          // row: phone and mobile, department and office, job and email.
          if (_jspx_meth_html_checkbox_0((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\n            ");
          out.print(bnd.getString("sdp.purchase.addNew.Pview.ph"));
          out.write("</TD>\n        <TD width=\"180\" class=fontBlack>\n                                ");
          if (_jspx_meth_html_text_2((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\n                                </TD>\n\n                                <TD width=\"180\" class=fontBlack>");
          if (_jspx_meth_html_checkbox_1((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\n            ");
          out.print(bnd.getString("sdp.admin.technician.addtechnician.mobile"));
          out.write("</TD>\n          <TD width=\"180\" class=fontBlack>\n                                ");
          if (_jspx_meth_html_text_3((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\n                                 </TD>\n                              </TR>\n\n                              <TR>\n                                    <TD class=fontBlack>");
          if (_jspx_meth_html_checkbox_2((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\n            ");
          out.print(bnd.getString("sdp.reportcols.mod1.deptname"));
          out.write("</TD>\n           <TD class=fontBlack>\n                                    ");
          if (_jspx_meth_html_text_4((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\n                                    </TD>\n                                    <TD class=fontBlack>\n                                        ");
          if (_jspx_meth_html_checkbox_3((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\n                                                ");
          out.print(bnd.getString("sdp.admin.requesterDef.siteName"));
          out.write("</TD>\n                                            <TD class=fontBlack>\n                                    ");
          if (_jspx_meth_html_text_5((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_0, _jspx_page_context))
            return;
          // The help popup is a hidden div whose innerHTML showDialog copies; its id
          // table_icon_help must match the one in the onclick.
          out.write("\n                                            <a href=\"javascript:void(0)\" onclick='showDialog(document.getElementById(\"table_icon_help\").innerHTML, \"closeButton=no, position=relative,closeOnBodyClick=yes\")' style=\"text-decoration:none\"> <img src=\"/images/spacer.gif\" class=\"helptool-icon-thumb\" border=\"0\"></a>\n\n                                            <div id=\"table_icon_help\" class=\"hide\" >\n\n                                            <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"500\">\n                                            <tbody><tr>\n                                                    <td class=\"helptool-shadow-tl\">&nbsp;</td>\n                                                    <td class=\"helptool-shadow-tm\" height=\"2\">\n                                                    <span class=\"floatright\"><img src=\"/images/spacer.gif\" class=\"exit1\" onClick=\"closeDialog();\" align=\"absmiddle\" border=\"0\"></span>\n                                                    <img src=\"/images/spacer.gif\" class=\"helptool-icon mtop2\" align=\"absmiddle\" border=\"0\"><b>&nbsp;&nbsp;");
          out.print(bnd.getString("sdp.adinput.mappinginfo.title"));
          out.write("</b>\n                                                    </td>\n                                                    <td class=\"helptool-shadow-tr\">&nbsp;</td>\n                                                    </tr>\n                                                    <tr>\n                                                    <td class=\"helptool-shadow-lm\">&nbsp;</td>\n                                                    <td class=\"helptool-content\" valign=\"top\">\n                                                    ");
 // Asset builds show only the office-to-site mapping text; other builds add a warning about site
 // configuration.
 if(ServiceDeskUtil.getInstance().isAssetBuild()) { 
          out.write("\n                                                    ");
          out.print(bnd.getString("sdp.admin.asset.userimport.officemappedtositemsg"));
          out.write("<br><br>\n                                                    ");
 } else{ 
          out.write("\n                                                    ");
          out.print(bnd.getString("sdp.admin.userimport.officemappedtositemsg"));
          out.write("<br><br>\n                                                            <b>");
          out.print(bnd.getString("sdp.common.warning"));
          out.write(" :</b> ");
          out.print(bnd.getString("sdp.admin.userimport.siteconfigurationwarningmsg"));
          out.write("           ");
 } 
          out.write("\n                                                    </td>\n                                                    <td class=\"helptool-shadow-rm\">&nbsp;</td>\n                                                    </tr>\n                                                    <tr>\n                                                    <td class=\"helptool-shadow-bl\">&nbsp;</td>\n                                                    <td class=\"helptool-shadow-bm\">&nbsp;</td>\n                                                    <td class=\"helptool-shadow-br\">&nbsp;</td>\n                                                    </tr>\n                                                    </tbody></table>\n                                                    </div>\n                                                    </TD>\n                    </TR>\n                                <TR valign=\"middle\">\n                                            <TD class=fontBlack>");
          if (_jspx_meth_html_checkbox_4((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\n                                                            ");
          out.print(bnd.getString("sdp.admin.technician.addtechnician.jobtitle"));
          out.write("</TD>\n                                               <TD class=fontBlack>\n                                            ");
          if (_jspx_meth_html_text_6((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\n                                            </TD>\n                                            <TD class=fontBlack>");
          if (_jspx_meth_html_checkbox_5((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\n                                                            ");
          out.print(bnd.getString("sdp.admin.technician.addtechnician.email"));
          out.write("</TD>\n                                             <TD class=fontBlack>\n                                            ");
          if (_jspx_meth_html_text_7((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\n                                            </TD>\n                                            <TD class=fontBlack>&nbsp;</TD>\n                                  </TR>\n                                  <!-- sdf-28529 : reportingTo Adimport : code starts-->\n                                  ");
 // The reporting-to pair appears only outside asset builds, and its text box is read-only.
 if(!ServiceDeskUtil.getInstance().isAssetBuild()){ 
          out.write("\n                                  <TR valign=\"middle\">\n                                            <TD class=fontBlack>");
          if (_jspx_meth_html_checkbox_6((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\n                                                           ");
          out.print(bnd.getString("sdp.admin.requesterDef.reportingTo"));
          out.write("</TD>\n                                               <TD class=fontBlack>\n                                            ");
          if (_jspx_meth_html_text_8((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\n                                            <a href=\"javascript:void(0)\" onclick='showDialog(document.getElementById(\"table_icon_help_reportingto\").innerHTML, \"closeButton=no, position=relative,closeOnBodyClick=yes\")' style=\"text-decoration:none\"> <img src=\"/images/spacer.gif\" class=\"helptool-icon-thumb\" border=\"0\"></a>\n\n                                            <div id=\"table_icon_help_reportingto\" class=\"hide\" >\n\n                                            <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"500\">\n                                            <tbody><tr>\n                                                    <td class=\"helptool-shadow-tl\">&nbsp;</td>\n                                                    <td class=\"helptool-shadow-tm\" height=\"2\">\n                                                    <span class=\"floatright\"><img src=\"/images/spacer.gif\" class=\"exit1\" onClick=\"closeDialog();\" align=\"absmiddle\" border=\"0\"></span>\n                                                    <img src=\"/images/spacer.gif\" class=\"helptool-icon mtop2\" align=\"absmiddle\" border=\"0\"><b>&nbsp;&nbsp;");
          out.print(bnd.getString("sdp.adinput.mappinginfo.title"));
          out.write("</b>\n                                                    </td>\n                                                    <td class=\"helptool-shadow-tr\">&nbsp;</td>\n                                                    </tr>\n                                                    <tr>\n                                                    <td class=\"helptool-shadow-lm\">&nbsp;</td>\n                                                    <td class=\"helptool-content\" valign=\"top\">\n\n                                                    ");
          out.print(bnd.getString("sdp.admin.userimport.managermappedtoreportingto"));
          out.write("<br><br>\n                                                            <b>");
          out.print(bnd.getString("sdp.common.warning"));
          out.write(" :</b> ");
          out.print(bnd.getString("sdp.admin.userimport.reportingtoconfigurationwarningmsg"));
          out.write("\n                                                    </td>\n                                                    <td class=\"helptool-shadow-rm\">&nbsp;</td>\n                                                    </tr>\n                                                    <tr>\n                                                    <td class=\"helptool-shadow-bl\">&nbsp;</td>\n                                                    <td class=\"helptool-shadow-bm\">&nbsp;</td>\n                                                    <td class=\"helptool-shadow-br\">&nbsp;</td>\n                                                    </tr>\n                                                    </tbody></table>\n                                                    </div>\n                                            </TD>\n\n                                            <TD class=fontBlack>&nbsp;</TD>\n                                  </TR>\n                                  ");
 } 
          out.write("\n                                  <!-- sd-28529 : reportingTo code ends-->\n                                </TABLE>\n                            </TD>\n                           </TR>\n                           <TR height=\"30\">\n          <TD colspan=\"2\"><img src='/images/spacer.gif' width=\"100%\" height=\"1\" class=\"row-separatorBg\">\n                          </TD>\n                          </TR>\n\n                          <TR>\n          <TD class=\"formlabel\" valign=\"top\">\n            ");
 if(!ServiceDeskUtil.getInstance().isAssetBuild()){ 
          out.write("\n            ");
          out.print(bnd.getString("sdp.admin.requesters.import.additionalfields"));
          out.write("\n            ");
 }else{ 
          out.write("\n            ");
          out.print(bnd.getString("ae.admin.requesters.import.additionalfields"));
          out.write("\n            ");
 } 
          out.write("\n            &nbsp;<a href=\"javascript:void(0)\" onclick='showDialog(document.getElementById(\"sdp.admin.leftpanel.customfields.home\").innerHTML, \"closeButton=no, position=relative,closeOnBodyClick=yes\")' style=\"text-decoration:none\"> <img src=\"/images/spacer.gif\" align=\"absmiddle\" class=\"helptool-icon-thumb\" border=\"0\"></a>\n          </TD>\n        <TD>\n        <table  border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"\">\n        ");

            // intcountCheck counts the attributes written so far and drives the two-per-row
            // layout; isUDFConfigured records whether at least one was written.
            int intcountCheck = 0;
            boolean isUDFConfigured = false;

            // attributeDetailsList must be present. Each element must be a JSONObject with the
            // string keys attribute, dataTypeID, columnName, isSelected and mappedADValue, since
            // getString throws on a missing key.
            ArrayList attributeDetailsList = (ArrayList) request.getAttribute("attributeDetailsList");
            Iterator itr = attributeDetailsList.iterator();
            while(itr.hasNext())
            {
                JSONObject attributesJSON = (JSONObject)itr.next();
                String attribute = attributesJSON.getString("attribute");
                String dataTypeID = attributesJSON.getString("dataTypeID");
                String columnName = attributesJSON.getString("columnName");
                String isSelected = attributesJSON.getString("isSelected");
                String mappedADValue  = attributesJSON.getString("mappedADValue");

                isUDFConfigured = true;
                intcountCheck++;

                String fieldClassName = "g_blue_font";
                if(dataTypeID.equals("2"))
                {
                    fieldClassName = "g_green_font";
                }
                else if(dataTypeID.equals("3"))
                {
                    fieldClassName = "g_red_font";
                }

                // Odd counts open a row and even counts close it. With three attributes: the first
                // opens a row, the second closes it, the third opens another, and the check after
                // the loop closes it.
                if(intcountCheck%2 != 0)
                {
        
          out.write("\n        <TR>\n      ");

                }

              // The checkbox is named after the column and is checked only when isSelected is
              // exactly the text true.
              if("true".equals(isSelected)){
        
          out.write("\n      <TD width=\"180\" class=\"fontBlack\"><input type=\"checkbox\" name=\"");
          out.print(xssEncoder.encodeHTMLAttribute(columnName));
          out.write("\" checked=\"true\"/>\n      ");

                }else{
        
          out.write("\n      <TD width=\"180\" class=\"fontBlack\"><input type=\"checkbox\" name=\"");
          out.print(xssEncoder.encodeHTMLAttribute(columnName));
          out.write("\"/>\n      ");

                }
            // The attribute is first tried as a resource key. If the lookup throws, the raw
            // attribute text is kept as the label, and it is HTML-encoded either way.
            try{
                  attribute = bnd.getString(attribute);
            }catch(Exception ex){}    
        
          out.write("\n       ");
          out.print( xssEncoder.encodeHTML(attribute));
          // The text box is named VAL_ plus the column name and holds the mapped directory value.
          // For example, column UDF_CHAR1 gives VAL_UDF_CHAR1.
          out.write("</TD>\n       <TD width=\"180\"><input type=\"text\" name=\"VAL_");
          out.print(xssEncoder.encodeHTMLAttribute(columnName));
          out.write("\" value=\"");
          out.print(xssEncoder.encodeHTMLAttribute(mappedADValue));
          out.write("\" style=\"width:100px\" styleClass=\"formstyle\"/></TD>\n               ");
if(intcountCheck%2 == 0){
        
          out.write("\n          </TR>\n      ");

                }
            }
            // Closes the last row when the attribute count is odd, so the table markup stays
            // balanced.
            if(intcountCheck%2 != 0)
            {
         
          out.write("\n    </TR>\n    ");

}
            // With no attributes, a not-configured message and a configure link are shown instead.
            // The link leads to the requester field setup outside asset builds, and to the
            // Requester CI type editor in asset builds.
            if(!isUDFConfigured)
            {
                if(!ServiceDeskUtil.getInstance().isAssetBuild()){
                
          out.write("\n  ");
          out.print(bnd.getString("sdp.admin.setup.ad.requesterudfield.notyetconfigured.message"));
          out.write("<b> <a style=\"color:red\" href=\"SetUpWizard.do?forwardTo=requesterUDF\" target=\"_blank\">");
          out.print(bnd.getString("sdp.common.mail.toConfigure"));
          out.write("</a></b>\n  ");
}
else{ 
          out.write("\n  ");
          out.print(bnd.getString("ae.admin.setup.ad.requesterudfield.notyetconfigured.message"));
          out.write("<b> <a style=\"color:red\" href=\"CITypes.do?mode=edit&ciTypeID=");
          // The CI type id is looked up from the edited Requester type and printed into the link's
          // query string.
          out.print(CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Requester")));
          out.write("\" target=\"_blank\">");
          out.print(bnd.getString("sdp.common.mail.toConfigure"));
          out.write("</a></b> <!-- NO OUTPUTENCODING --> \n  ");
}
        
          out.write("\n\n                                        ");

            } 
            else
            {
        
          // The colour legend and numeric-field note are written inside an HTML comment, so
          // browsers do not display them.
          out.write("\n  <!--\n          <tr height=\"40\">\n              <td colspan=\"4\" class=\"field-color-indicator\">\n                <b><em class=\"g_blue\"></em><i>");
          out.print(bnd.getString("sdp.admin.customfields.text.tooltip"));
          out.write("</i></b>\n                <b><em class=\"g_green\"></em><i>");
          out.print(bnd.getString("sdp.admin.customfields.numeric.tooltip"));
          out.write("</i></b>\n                <b><em class=\"g_red\"></em><i>");
          out.print(bnd.getString("sdp.admin.common.datefields"));
          out.write("</i><a href=\"javascript:void(0)\" onclick='showDialog(document.getElementById(\"sdp.header.personalize.dateformat.ad.set\").innerHTML, \"closeButton=no, position=relative,closeOnBodyClick=yes\")' style=\"text-decoration:none\"> <img src=\"/images/spacer.gif\" align=\"absmiddle\" class=\"helptool-icon-thumb\" border=\"0\"></a></b>\n              </td>\n        </tr>\n          <tr>\n              <td colspan=\"4\" class=\"field-color-indicator\">\n            <b>");
          out.print(bnd.getString("sdp.admin.requester.resetpassword.note"));
          out.write("</b> ");
          out.print(bnd.getString("sdp.admin.requesterImportWiz.numericUDFNote"));
          out.write("\n              </td>\n      </tr>\n      -->\n          ");
            }
 
        
          out.write("</table>\n         </TD>\n\n       </TR>\n       <TR height=\"20\">\n          <TD colspan=\"2\" valign=\"top\"><img src='/images/spacer.gif' width=\"100%\" height=\"1\" class=\"row-separatorBg\">\n                          </TD>\n                          </TR>\n        <TR valign=\"middle\">\n                              <TD>&nbsp;</TD>\n              <TD class=fontBlack>\n              ");
          // The moveAssetsAlso checkbox keeps the id moveAssetsAlso; its help text is held in the
          // hidden div that follows.
          if (_jspx_meth_html_checkbox_7((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("&nbsp;");
          out.print(bnd.getString("sdp.admin.requesterDef.moveAssetsAlso"));
          out.write("<a href=\"javascript:void(0)\" onclick='showDialog(document.getElementById(\"table_icon_help_moveAssetsAlso\").innerHTML, \"closeButton=no, position=relative,closeOnBodyClick=yes\")' style=\"text-decoration:none\"> <img src=\"/images/spacer.gif\" class=\"helptool-icon-thumb\" border=\"0\"></a>\n                                            <div id=\"table_icon_help_moveAssetsAlso\" class=\"hide\" >\n                                            ");
          out.write("\n                                            <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"500\">\n                                               <tr>\n                                                            <td class=\"helptool-shadow-tl\">&nbsp;</td>\n                                                            <td class=\"helptool-shadow-tm\" height=\"2\">\n                                                                    <span class=\"floatright\"><img src=\"/images/spacer.gif\" class=\"exit1\" onClick=\"closeDialog();\" align=\"absmiddle\" border=\"0\"></span>\n                                                                    <img src=\"/images/spacer.gif\" class=\"helptool-icon mtop2\" align=\"absmiddle\" border=\"0\"><b>&nbsp;&nbsp;");
          out.print(bnd.getString("sdp.admin.requesterDef.moveAssetsAlso"));
          out.write("</b>\n                                                            </td>\n                                                            <td class=\"helptool-shadow-tr\">&nbsp;</td>\n                                                    </tr>\n                                                    <tr>\n                                                            <td class=\"helptool-shadow-lm\">&nbsp;</td>\n                                                            <td class=\"helptool-content\" valign=\"top\">\n                                                                     ");
          // The help text is formatted with Active Directory as its single argument; the same
          // pattern is used for the additional-field and date-format texts below.
          out.print(bnd.getString("sdp.admin.userImpot.modifSite.msgToMaintaneSite",new Object[]{"Active Directory"}));
          out.write("\n                                                            </td>\n                                                            <td class=\"helptool-shadow-rm\">&nbsp;</td>\n                                                    </tr>\n                                                    <tr>\n                                                            <td class=\"helptool-shadow-bl\">&nbsp;</td>\n                                                            <td class=\"helptool-shadow-bm\">&nbsp;</td>\n                                                            <td class=\"helptool-shadow-br\">&nbsp;</td>\n                                                    </tr>\n                                           </table>\n\n           </div>\n           <div id=\"sdp.admin.leftpanel.customfields.home\" class=\"hide\" >\n                                            ");
          out.write("\n                                            <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"500\">\n                                               <tr>\n                                                            <td class=\"helptool-shadow-tl\">&nbsp;</td>\n                                                            <td class=\"helptool-shadow-tm\" height=\"2\">\n                                                                    <span class=\"floatright\"><img src=\"/images/spacer.gif\" class=\"exit1\" onClick=\"closeDialog();\" align=\"absmiddle\" border=\"0\"></span>\n                    <img src=\"/images/spacer.gif\" class=\"helptool-icon mtop2\" align=\"absmiddle\" border=\"0\">\n                    <b>&nbsp;&nbsp;\n                      ");
 // The title and body of the additional-fields help switch between the service desk and asset
 // build texts in the same way as the label above the field table.
 if(!ServiceDeskUtil.getInstance().isAssetBuild()){ 
          out.write("\n                      ");
          out.print(bnd.getString("sdp.admin.leftpanel.customfields.home"));
          out.write("\n                      ");
 }else{ 
          out.write("\n                      ");
          out.print(bnd.getString("ae.admin.setup.ad.additional.attributes"));
          out.write("\n                      ");
 } 
          out.write("\n                    </b>\n                                                            </td>\n                                                            <td class=\"helptool-shadow-tr\">&nbsp;</td>\n                                                    </tr>\n                                                    <tr>\n                                                            <td class=\"helptool-shadow-lm\">&nbsp;</td>\n                  <td class=\"helptool-content\" valign=\"top\">\n                    ");
 if(!ServiceDeskUtil.getInstance().isAssetBuild()){ 
          out.write("\n                    ");
          out.print(bnd.getString("sdp.admin.userImport.additional.field",new Object[]{"Active Directory"}));
          out.write("\n                    ");
 }else{ 
          out.write("\n                    ");
          out.print(bnd.getString("ae.admin.userImport.additional.attribute"));
          out.write("\n                    ");
 } 
          out.write("\n                                                            </td>\n                                                            <td class=\"helptool-shadow-rm\">&nbsp;</td>\n                                                    </tr>\n                                                    <tr>\n                                                            <td class=\"helptool-shadow-bl\">&nbsp;</td>\n                                                            <td class=\"helptool-shadow-bm\">&nbsp;</td>\n                                                            <td class=\"helptool-shadow-br\">&nbsp;</td>\n                                                    </tr>\n                                           </table>\n\n           </div>\n           <div id=\"sdp.header.personalize.dateformat.ad.set\" class=\"hide\" >\n                                            ");
          out.write("\n                                            <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"500\">\n                                               <tr>\n                                                            <td class=\"helptool-shadow-tl\">&nbsp;</td>\n                                                            <td class=\"helptool-shadow-tm\" height=\"2\">\n                                                                    <span class=\"`floatright\"><img src=\"/images/spacer.gif\" class=\"exit1\" onClick=\"closeDialog();\" align=\"absmiddle\" border=\"0\"></span>\n                                                                    <img src=\"/images/spacer.gif\" class=\"helptool-icon mtop2\" align=\"absmiddle\" border=\"0\"><b>&nbsp;&nbsp;");
          out.print(bnd.getString("sdp.header.personalize.dateformat.ad.set"));
          out.write("</b>\n                                                            </td>\n                                                            <td class=\"helptool-shadow-tr\">&nbsp;</td>\n                                                    </tr>\n                                                    <tr>\n                                                            <td class=\"helptool-shadow-lm\">&nbsp;</td>\n                                                            <td class=\"helptool-content\" valign=\"top\">\n                                                                     ");
          out.print(bnd.getString("sdp.header.personalize.ad.dateformat.message",new Object[]{"Active Directory"}));
          out.write("\n                                                            </td>\n                                                            <td class=\"helptool-shadow-rm\">&nbsp;</td>\n                                                    </tr>\n                                                    <tr>\n                                                            <td class=\"helptool-shadow-bl\">&nbsp;</td>\n                                                            <td class=\"helptool-shadow-bm\">&nbsp;</td>\n                                                            <td class=\"helptool-shadow-br\">&nbsp;</td>\n                                                    </tr>\n                                           </table>\n\n          </div>\n\n              </TD>\n\n\n            </TR>\n\n\n            <tr height=\"10\">\n              <td colspan=\"2\"></td>\n            </tr>\n\n      \n      <tr height=\"10\">\n              <td colspan=\"2\">\n        <div class=\"form-footer fixedbtn\">\n                ");
          //  html:submit
          org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_0 = (org.apache.struts.taglib.html.SubmitTag) _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005fstyleClass_005fproperty_005fonclick.get(org.apache.struts.taglib.html.SubmitTag.class);
          _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
          _jspx_th_html_submit_0.setParent(_jspx_th_html_form_0);
          // A submit through this button includes the selectOUs parameter. The scripted submits
          // from the two dropdowns do not, because form.submit() sends no button name.
          _jspx_th_html_submit_0.setProperty("selectOUs");
          _jspx_th_html_submit_0.setStyleClass("btn btn-primary");
          // The onclick returns validateForm's result, so a false result cancels the submit.
          _jspx_th_html_submit_0.setOnclick("javascript:return validateForm()");
          int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
          if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_submit_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_html_submit_0.doInitBody();
            }
            do {
              out.write("\n                ");
              out.print(bnd.getString("sdp.inventory.assetImport.stepThree.importNow"));
              out.write("\n                ");
              int evalDoAfterBody = _jspx_th_html_submit_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_submit_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005fstyleClass_005fproperty_005fonclick.reuse(_jspx_th_html_submit_0);
            return;
          }
          _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005fstyleClass_005fproperty_005fonclick.reuse(_jspx_th_html_submit_0);
          // The cancel button only closes the window; it posts nothing.
          out.write("\n                              &nbsp;\n                              <input name=\"addnew2232222224\" type=\"button\" class=\"btn btn-default \" id=\"addnew2232222224\" title=\"");
          out.print(bnd.getString("sdp.inventory.assetImport.previousButtonTitle"));
          out.write("\" value=\"");
          out.print(bnd.getString("sdp.common.cancel"));
          out.write("\"  onClick=\"javascript:window.close()\" >\n        </div>\n        </td>\n            </tr>\n\n\n\n                        </TABLE>\n                        <!--End List Actions-->\n                      </td>\n                    </tr>\n                  </table>\n\n                </td>\n              </tr>\n              <tr>\n                <td class=\"headligreenBg\"></td>\n              </tr>\n            </table></td>\n        </tr>\n      </table></td>\n  </tr>\n\n</table>\n");
          int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.reuse(_jspx_th_html_form_0);
        return;
      }
      _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.reuse(_jspx_th_html_form_0);
      // showHideLoginCred runs after the form is written, because it needs the domain dropdown and
      // the password elements to exist. A preselected domain therefore starts with the reset link
      // visible.
      out.write("\n</body>\n</html>\n<script>\n  showHideLoginCred();\n</script>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException is swallowed, so a deliberate stop ends quietly. Any other throwable
      // goes to the page context's handler after the writer is reset.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // Output still in the buffer is discarded so that the error handling does not follow half
        // a page. An IOException from clearBuffer is ignored.
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is always released, on success and on failure alike, so it can be reused.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders the domain controller box, 250px wide, bound to serverName, which validateForm
   * requires to be non-empty.
   */
  private boolean _jspx_meth_html_text_0(javax.servlet.jsp.tagext.JspTag _jspx_parent, PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_0 = (org.apache.struts.taglib.html.TextTag) _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_0.setPageContext(_jspx_page_context);
    _jspx_th_html_text_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_parent);
    _jspx_th_html_text_0.setProperty("serverName");
    _jspx_th_html_text_0.setStyle("width:250px");
    _jspx_th_html_text_0.setStyleClass("formstyle");
    // The tag has no body, so doStartTag's result is not checked; only doEndTag decides whether
    // the page goes on.
    int _jspx_eval_html_text_0 = _jspx_th_html_text_0.doStartTag();
    if (_jspx_th_html_text_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_text_0);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_text_0);
    return false;
  }

  /**
   * Renders the 250px login name box bound to userName, which validateForm requires to be
   * non-empty.
   */
  private boolean _jspx_meth_html_text_1(javax.servlet.jsp.tagext.JspTag _jspx_parent, PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_1 = (org.apache.struts.taglib.html.TextTag) _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_1.setPageContext(_jspx_page_context);
    _jspx_th_html_text_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_parent);
    _jspx_th_html_text_1.setProperty("userName");
    _jspx_th_html_text_1.setStyle("width:250px");
    _jspx_th_html_text_1.setStyleClass("formstyle");
    int _jspx_eval_html_text_1 = _jspx_th_html_text_1.doStartTag();
    if (_jspx_th_html_text_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_text_1);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_text_1);
    return false;
  }

  /**
   * Renders the 250px password input bound to userPassword; validateForm requires it only while
   * changePwd is true.
   */
  private boolean _jspx_meth_html_password_0(javax.servlet.jsp.tagext.JspTag _jspx_parent, PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:password
    org.apache.struts.taglib.html.PasswordTag _jspx_th_html_password_0 = (org.apache.struts.taglib.html.PasswordTag) _005fjspx_005ftagPool_005fhtml_005fpassword_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.get(org.apache.struts.taglib.html.PasswordTag.class);
    _jspx_th_html_password_0.setPageContext(_jspx_page_context);
    _jspx_th_html_password_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_parent);
    _jspx_th_html_password_0.setProperty("userPassword");
    _jspx_th_html_password_0.setStyle("width:250px");
    // The embedded quotes close the class attribute early, so the written tag ends up with class
    // formstyle plus a separate autocomplete="off" attribute.
    _jspx_th_html_password_0.setStyleClass("formstyle\" autocomplete=\"off");
    int _jspx_eval_html_password_0 = _jspx_th_html_password_0.doStartTag();
    if (_jspx_th_html_password_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fpassword_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_password_0);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fpassword_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_password_0);
    return false;
  }

  /**
   * Renders the phone checkbox. With value true, the Struts tag shows it checked when the form
   * bean's phone property equals true.
   */
  private boolean _jspx_meth_html_checkbox_0(javax.servlet.jsp.tagext.JspTag _jspx_parent, PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_0 = (org.apache.struts.taglib.html.CheckboxTag) _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fproperty_005fnobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_0.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_parent);
    _jspx_th_html_checkbox_0.setProperty("phone");
    _jspx_th_html_checkbox_0.setValue("true");
    int _jspx_eval_html_checkbox_0 = _jspx_th_html_checkbox_0.doStartTag();
    if (_jspx_th_html_checkbox_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_checkbox_0);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_checkbox_0);
    return false;
  }

  /**
   * Renders the 100px text box bound to phoneField, beside the phone checkbox.
   */
  private boolean _jspx_meth_html_text_2(javax.servlet.jsp.tagext.JspTag _jspx_parent, PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_2 = (org.apache.struts.taglib.html.TextTag) _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_2.setPageContext(_jspx_page_context);
    _jspx_th_html_text_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_parent);
    _jspx_th_html_text_2.setProperty("phoneField");
    _jspx_th_html_text_2.setStyle("width:100px");
    _jspx_th_html_text_2.setStyleClass("formstyle");
    int _jspx_eval_html_text_2 = _jspx_th_html_text_2.doStartTag();
    if (_jspx_th_html_text_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_text_2);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_text_2);
    return false;
  }

  /**
   * Renders the mobile checkbox with value true, paired with the mobileField box on the same row
   * as phone.
   */
  private boolean _jspx_meth_html_checkbox_1(javax.servlet.jsp.tagext.JspTag _jspx_parent, PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_1 = (org.apache.struts.taglib.html.CheckboxTag) _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fproperty_005fnobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_1.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_parent);
    _jspx_th_html_checkbox_1.setProperty("mobile");
    _jspx_th_html_checkbox_1.setValue("true");
    int _jspx_eval_html_checkbox_1 = _jspx_th_html_checkbox_1.doStartTag();
    if (_jspx_th_html_checkbox_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_checkbox_1);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_checkbox_1);
    return false;
  }

  /**
   * Renders the 100px text box bound to mobileField.
   */
  private boolean _jspx_meth_html_text_3(javax.servlet.jsp.tagext.JspTag _jspx_parent, PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_3 = (org.apache.struts.taglib.html.TextTag) _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_3.setPageContext(_jspx_page_context);
    _jspx_th_html_text_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_parent);
    _jspx_th_html_text_3.setProperty("mobileField");
    _jspx_th_html_text_3.setStyle("width:100px");
    _jspx_th_html_text_3.setStyleClass("formstyle");
    int _jspx_eval_html_text_3 = _jspx_th_html_text_3.doStartTag();
    if (_jspx_th_html_text_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_text_3);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_text_3);
    return false;
  }

  /**
   * Renders the department checkbox with value true; it starts the second row of standard fields.
   */
  private boolean _jspx_meth_html_checkbox_2(javax.servlet.jsp.tagext.JspTag _jspx_parent, PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_2 = (org.apache.struts.taglib.html.CheckboxTag) _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fproperty_005fnobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_2.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_parent);
    _jspx_th_html_checkbox_2.setProperty("department");
    _jspx_th_html_checkbox_2.setValue("true");
    int _jspx_eval_html_checkbox_2 = _jspx_th_html_checkbox_2.doStartTag();
    if (_jspx_th_html_checkbox_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_checkbox_2);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_checkbox_2);
    return false;
  }

  /**
   * Renders the 100px text box bound to departmentField.
   */
  private boolean _jspx_meth_html_text_4(javax.servlet.jsp.tagext.JspTag _jspx_parent, PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_4 = (org.apache.struts.taglib.html.TextTag) _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_4.setPageContext(_jspx_page_context);
    _jspx_th_html_text_4.setParent((javax.servlet.jsp.tagext.Tag) _jspx_parent);
    _jspx_th_html_text_4.setProperty("departmentField");
    _jspx_th_html_text_4.setStyle("width:100px");
    _jspx_th_html_text_4.setStyleClass("formstyle");
    int _jspx_eval_html_text_4 = _jspx_th_html_text_4.doStartTag();
    if (_jspx_th_html_text_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_text_4);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_text_4);
    return false;
  }

  /**
   * Renders the office checkbox with value true; its help text describes office being mapped to
   * site.
   */
  private boolean _jspx_meth_html_checkbox_3(javax.servlet.jsp.tagext.JspTag _jspx_parent, PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_3 = (org.apache.struts.taglib.html.CheckboxTag) _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fproperty_005fnobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_3.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_parent);
    _jspx_th_html_checkbox_3.setProperty("office");
    _jspx_th_html_checkbox_3.setValue("true");
    int _jspx_eval_html_checkbox_3 = _jspx_th_html_checkbox_3.doStartTag();
    if (_jspx_th_html_checkbox_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_checkbox_3);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_checkbox_3);
    return false;
  }

  /**
   * Renders the 100px text box bound to officeField, followed in the page by the site-mapping help
   * icon.
   */
  private boolean _jspx_meth_html_text_5(javax.servlet.jsp.tagext.JspTag _jspx_parent, PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_5 = (org.apache.struts.taglib.html.TextTag) _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_5.setPageContext(_jspx_page_context);
    _jspx_th_html_text_5.setParent((javax.servlet.jsp.tagext.Tag) _jspx_parent);
    _jspx_th_html_text_5.setProperty("officeField");
    _jspx_th_html_text_5.setStyle("width:100px");
    _jspx_th_html_text_5.setStyleClass("formstyle");
    int _jspx_eval_html_text_5 = _jspx_th_html_text_5.doStartTag();
    if (_jspx_th_html_text_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_text_5);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_text_5);
    return false;
  }

  /**
   * Renders the job title checkbox with value true; it starts the third row of standard fields.
   */
  private boolean _jspx_meth_html_checkbox_4(javax.servlet.jsp.tagext.JspTag _jspx_parent, PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_4 = (org.apache.struts.taglib.html.CheckboxTag) _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fproperty_005fnobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_4.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_4.setParent((javax.servlet.jsp.tagext.Tag) _jspx_parent);
    _jspx_th_html_checkbox_4.setProperty("job");
    _jspx_th_html_checkbox_4.setValue("true");
    int _jspx_eval_html_checkbox_4 = _jspx_th_html_checkbox_4.doStartTag();
    if (_jspx_th_html_checkbox_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_checkbox_4);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_checkbox_4);
    return false;
  }

  /**
   * Renders the 100px text box bound to jobField.
   */
  private boolean _jspx_meth_html_text_6(javax.servlet.jsp.tagext.JspTag _jspx_parent, PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_6 = (org.apache.struts.taglib.html.TextTag) _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_6.setPageContext(_jspx_page_context);
    _jspx_th_html_text_6.setParent((javax.servlet.jsp.tagext.Tag) _jspx_parent);
    _jspx_th_html_text_6.setProperty("jobField");
    _jspx_th_html_text_6.setStyle("width:100px");
    _jspx_th_html_text_6.setStyleClass("formstyle");
    int _jspx_eval_html_text_6 = _jspx_th_html_text_6.doStartTag();
    if (_jspx_th_html_text_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_text_6);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_text_6);
    return false;
  }

  /**
   * Renders the email checkbox with value true, paired with emailField on the same row as job.
   */
  private boolean _jspx_meth_html_checkbox_5(javax.servlet.jsp.tagext.JspTag _jspx_parent, PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_5 = (org.apache.struts.taglib.html.CheckboxTag) _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fproperty_005fnobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_5.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_5.setParent((javax.servlet.jsp.tagext.Tag) _jspx_parent);
    _jspx_th_html_checkbox_5.setProperty("email");
    _jspx_th_html_checkbox_5.setValue("true");
    int _jspx_eval_html_checkbox_5 = _jspx_th_html_checkbox_5.doStartTag();
    if (_jspx_th_html_checkbox_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_checkbox_5);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_checkbox_5);
    return false;
  }

  /**
   * Renders the 100px text box bound to emailField.
   */
  private boolean _jspx_meth_html_text_7(javax.servlet.jsp.tagext.JspTag _jspx_parent, PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_7 = (org.apache.struts.taglib.html.TextTag) _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_7.setPageContext(_jspx_page_context);
    _jspx_th_html_text_7.setParent((javax.servlet.jsp.tagext.Tag) _jspx_parent);
    _jspx_th_html_text_7.setProperty("emailField");
    _jspx_th_html_text_7.setStyle("width:100px");
    _jspx_th_html_text_7.setStyleClass("formstyle");
    int _jspx_eval_html_text_7 = _jspx_th_html_text_7.doStartTag();
    if (_jspx_th_html_text_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_text_7);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_text_7);
    return false;
  }

  /**
   * Renders the reporting-to checkbox with value true; it is called only outside asset builds.
   */
  private boolean _jspx_meth_html_checkbox_6(javax.servlet.jsp.tagext.JspTag _jspx_parent, PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_6 = (org.apache.struts.taglib.html.CheckboxTag) _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fproperty_005fnobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_6.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_6.setParent((javax.servlet.jsp.tagext.Tag) _jspx_parent);
    _jspx_th_html_checkbox_6.setProperty("reportingTo");
    _jspx_th_html_checkbox_6.setValue("true");
    int _jspx_eval_html_checkbox_6 = _jspx_th_html_checkbox_6.doStartTag();
    if (_jspx_th_html_checkbox_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_checkbox_6);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_checkbox_6);
    return false;
  }

  /**
   * Renders the reporting-to box bound to reportingToFieldValue. It is taken from its own pool
   * because of the readonly attribute.
   */
  private boolean _jspx_meth_html_text_8(javax.servlet.jsp.tagext.JspTag _jspx_parent, PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_8 = (org.apache.struts.taglib.html.TextTag) _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005freadonly_005fproperty_005fnobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_8.setPageContext(_jspx_page_context);
    _jspx_th_html_text_8.setParent((javax.servlet.jsp.tagext.Tag) _jspx_parent);
    _jspx_th_html_text_8.setProperty("reportingToFieldValue");
    // pointer-events none and opacity 0.5 make the box look disabled and ignore clicks; readonly
    // below stops typing. The box stays enabled, so its value is still submitted.
    _jspx_th_html_text_8.setStyle("width:100px;pointer-events:none;opacity:0.5");
    _jspx_th_html_text_8.setStyleClass("formstyle disable-opacity3");
    _jspx_th_html_text_8.setReadonly(true);
    int _jspx_eval_html_text_8 = _jspx_th_html_text_8.doStartTag();
    if (_jspx_th_html_text_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005freadonly_005fproperty_005fnobody.reuse(_jspx_th_html_text_8);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005freadonly_005fproperty_005fnobody.reuse(_jspx_th_html_text_8);
    return false;
  }

  /**
   * Renders the moveAssetsAlso checkbox with id moveAssetsAlso. No value is set, so the Struts
   * tag's default value applies.
   */
  private boolean _jspx_meth_html_checkbox_7(javax.servlet.jsp.tagext.JspTag _jspx_parent, PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_7 = (org.apache.struts.taglib.html.CheckboxTag) _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fstyleId_005fproperty_005fnobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_7.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_7.setParent((javax.servlet.jsp.tagext.Tag) _jspx_parent);
    _jspx_th_html_checkbox_7.setProperty("moveAssetsAlso");
    _jspx_th_html_checkbox_7.setStyleId("moveAssetsAlso");
    int _jspx_eval_html_checkbox_7 = _jspx_th_html_checkbox_7.doStartTag();
    if (_jspx_th_html_checkbox_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fstyleId_005fproperty_005fnobody.reuse(_jspx_th_html_checkbox_7);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fstyleId_005fproperty_005fnobody.reuse(_jspx_th_html_checkbox_7);
    return false;
  }
}
