/*
 * Renders the user preferences popup: a personalize form posting to /Language (language, time
 * zone, date and time format, and a signature editor for technicians), a change-password form
 * posting to /changePwd, and an API key panel whose script calls /APIKeyGeneration.do. _jspService
 * writes the whole page in one pass. It first emits the shared head scripts, guarded by the
 * JS_CSS_LOADED request attribute, then computes per-user flags such as showChangePW and
 * isTechnician that later decide which tabs appear. Struts form tags come from the handler pools
 * created in _jspInit and go back to them with reuse after each normal doEndTag; three private
 * helpers render the tags that have no body. Request attributes set before the page runs
 * (languageArrayList, timeZoneArrayList, showForm and the operation_* messages) fill the option
 * lists and trigger the opener reload.
 */
package org.apache.jsp.jsp;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.LDAPUtil;
import com.adventnet.servicedesk.setup.util.SSOUtil;
import com.adventnet.servicedesk.utils.ADAuthenticationUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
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
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.json.JSONObject;

/**
* This JSP takes care of the User Preferences
*/

public final class Preferences_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of the included fragments this page depends on; getDependants turns this list into the
   * map form the container expects.
   */
  private static java.util.Vector _jspx_dependants;

  /**
   * Each pool caches Struts tag handler instances for one tag and attribute combination. _jspInit
   * creates the pool, _jspService takes a handler with get() and hands it back with reuse() once
   * doEndTag finishes normally, and _jspDestroy releases it. Two tags with the same attribute set
   * share one pool, so the option tags, for example, all draw from
   * _jspx_tagPool_html_option_value.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_select_styleClass_style_property;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_option_value;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_select_style_property;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_button_titleKey_styleClass_property_onclick;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_password_styleId_style_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_button_titleKey_styleClass_style_property_onclick;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick;

  static {
    // Capacity 3 matches the three fragment paths added below; the Vector is filled once when the
    // class loads and is read by getDependants.
    _jspx_dependants = new java.util.Vector(3);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
    _jspx_dependants.add("/jsp/../jsp/SelectLanguage.jspf");
  }

  public java.util.Map<String, Long> getDependants() {
    // Each dependant path becomes a map key with -1L as its value, and the merge function keeps
    // the first entry if a path repeats. For example, the three paths above give a three-entry
    // map, each key mapped to -1. A null vector yields null rather than an empty map.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Creates all ten pools from this servlet's config. This must run before any request, because
   * _jspService calls get() on these fields without a null check.
   */
  public void _jspInit() {
    _jspx_tagPool_html_form_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleClass_style_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_option_value = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_style_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_button_titleKey_styleClass_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_password_styleId_style_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_button_titleKey_styleClass_style_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    // Releases the same ten pools created in _jspInit, letting each pool release its cached
    // handlers; once this has run, no pool should be used again.
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_html_select_styleClass_style_property.release();
    _jspx_tagPool_html_option_value.release();
    _jspx_tagPool_html_select_style_property.release();
    _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_property_nobody.release();
    _jspx_tagPool_html_button_titleKey_styleClass_property_onclick.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_property.release();
    _jspx_tagPool_html_password_styleId_style_property_nobody.release();
    _jspx_tagPool_html_button_titleKey_styleClass_style_property_onclick.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.release();
  }

  /**
   * Builds the whole response in one pass. It sets up the page context, writes the shared head
   * scripts once per request, reads user, time zone and authentication settings, then renders the
   * three tab panels through pooled Struts tags. Any Throwable except SkipPageException is handed
   * to the page context's error handling, and the page context is released in finally whether
   * rendering finished, returned early on SKIP_PAGE, or failed.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    // These locals start as null so the catch and finally blocks can test what was set up before a
    // failure; _jspx_out keeps the original writer while out is swapped during tag body buffering.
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
      // Gets a page context with a session, an 8192-character buffer and auto-flush enabled; the
      // buffer size matters in the catch block, where clearBuffer can only discard output that has
      // not yet been flushed.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

 
 

      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

  // The configured first day of the week is parsed with new Integer below, so the script receives
  // a bare number such as 1 rather than a quoted string; a value that is not an integer throws
  // NumberFormatException, which ends in the outer catch.
  String weekStartDay = ServiceDeskUtil.getInstance().getWeekStartDay();

      out.write("\n<script>var weekStartDay = ");
      out.print(new Integer(weekStartDay).intValue());
      out.write("</script>\n");
      out.write('\n');

  // All user fields start as null and stay null if any ServiceDeskUtil call in the try block
  // throws, because the empty catch swallows the exception; later code such as loginname.equals
  // and sdUserType.equals relies on these having been filled.
  String loginname = null;
  Long userID = null;
  String utype = null;
  Long accountID = null;
  Long sdUserId = null;
  String sdUserType = null;
  String userType = null;
  HeaderAccount mspHeaderAcc = null;
  try
  {
      sdUserId = ServiceDeskUtil.getInstance().getUserId();
      sdUserType = ServiceDeskUtil.getInstance().getUserType();
      loginname = ServiceDeskUtil.getInstance().getLoginName();
      accountID = ServiceDeskUtil.getInstance().getAccountId();
      // userID, utype and userType are aliases of the values just read; userID is what the time
      // zone lookup below uses.
      userID = sdUserId;
      utype = sdUserType;
      userType = utype;
  }
  catch(Exception ex)
  {
  }
  SDRequestWrapper SDRequest = new SDRequestWrapper(request);
  SDResourceBundle bnd = new SDResourceBundle(request);//This either detects the browser locale or uses the default resource bundles

  // Computed before the guarded block because it is printed into the isCMDB script variable
  // further down whether or not the shared scripts are emitted.
  boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
  // The build number is appended as a query string to every script URL below, so a new build
  // produces new URLs and browsers fetch fresh copies instead of cached ones.
  String buildNum = SDDataManager.getInstance().getBuildNumber();
  ServiceDeskUtil.getSDAuthorizationUtil();
ResourcesUtil resUtilObj = ResourcesUtil.getInstance();
// The request locale decides text direction here and is passed to includeSDPStyle and
// includeSDPScripts as a string such as en_US.
Locale loc = resUtilObj.getLocale(request);
String tabNameForCss = (String)request.getAttribute("tabName");
// Printed verbatim into the isNewpage script variable; a missing attribute prints as the text
// null, so isNewUIPage, which looks for 'true', returns false.
String isNewPage = (String)request.getAttribute("isNewPage");

// Only the first page in a request that reaches this point emits the shared scripts and styles;
// the attribute is set at the end of this block, so a second include within the same request skips
// straight to the MSP check.
if((request.getAttribute("JS_CSS_LOADED") == null)) //This statement is  for only one JSP to include the JS and CSS 
					  //to avoid double load of JS and CSS Files.
   {
// Direction becomes RTL only when RTL support is enabled and the locale string contains ar or iw
// anywhere. For example, ar_SA or iw_IL gives RTL, while en_US stays LTR; with RTL support
// disabled every locale stays LTR.
String direction = "LTR";
boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
if(isRTLEnabled)
{
	if(loc.toString().indexOf("ar") > -1 || loc.toString().indexOf("iw") > -1)
	{
		direction = "RTL";
	}
}

// The CSS type is passed to the client as parent["CSS_TYPE"] in the script below.
String cssType = CSSUtil.getInstance().getCssType();

      out.write("\n<!-- CWF START -->\n");
      out.write('\n');


      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

 		// Reads the level of the named logger's parent and prints it as curLevStr; the client
 		// script maps the name to a number, so WARNING becomes 900, while a null level prints as
 		// null, matches no entry and leaves the default 800.
 		Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
		Level curLev = defLogger.getParent().getLevel();
		
		// The client logger's user id comes from the authenticated credential when there is one;
		// only without a credential is the USERID request parameter used.
		Long userIDCl = null;
		Credential userCredential = AuthUtil.getUserCredential();
		if(userCredential != null)
		{
			userIDCl = userCredential.getUserId();
		}
		else
		{
			String user = (String)request.getParameter("USERID");
			// The parameter is ignored when it is empty, the literal text null, or contains @, so
			// a login name such as an email address is not parsed; any other value must be
			// numeric, or new Long throws NumberFormatException into the outer catch.
			if((user != null) && (!user.equals("")) && !user.equals("null") && !user.contains("@"))
			{
				userIDCl = new Long(user);
			}
		}
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      // A null id prints as null, which the browser reads as the JavaScript null value rather than
      // a number.
      out.print(userIDCl);
      out.write(";\n</script>\n");

      out.write("\n<!-- CWF END -->\n\n");
      // Publishes direction and CSS type on the parent window, and defines fromIframe only when
      // the parent does not already have it.
      out.write("  <script>\n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent['fromIframe']){\n      var fromIframe='false';\n    }\n    parent[\"DIRECTION\"] = '");
      out.print(direction);
      out.write("'; // No I18N\n    parent[\"CSS_TYPE\"] = '");
      out.print(cssType);
      out.write("'; // No I18N\n    var isNewpage='");
      out.print(isNewPage);
      out.write("';//No I18N\n    function isNewUIPage()\n    {\n         var newUIpage = false;\n         var pageURL=document.URL;\n         if((isNewpage.indexOf('true') > -1))\n         {\n                newUIpage = true;                               \n         }\n        return newUIpage;        \n   }\n  </script>\n  <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      // includeSDPStyle gets the context path, locale string, build number and direction in that
      // order, and includeSDPScripts gets context path, true, build number and locale; the quotes
      // around each value are written as separate characters.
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

  // Marks the shared scripts as written for the rest of this request; see the check at the start
  // of this block.
  request.setAttribute("JS_CSS_LOADED", "true");
}
ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
// MSP licensing adds the isMSP flag as true plus an extra script and stylesheet; otherwise only
// isMSP = false is written, so client code can always read the flag.
if(ServiceDeskUtil.isMSPLicense()){

      out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
}
else
{

      out.write("\n  <script>var isMSP = false; </script>\n");
}
// The user JSON object is printed with its toString, which emits it as a JavaScript object literal
// assigned to sdp_user.
JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject();

      out.write("\n<script>var sdp_user = ");
      out.print(sdp_user_obj);
      out.write(";</script>\n<script>var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';</script>\n");
 

// Looks up the user's stored time zone; both null and the literal text null mean no preference,
// and the JVM default zone's id is used instead.
String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID,"TimeZone");
if (timeZoneCode == null || "null".equals(timeZoneCode)) {
    // if user preference is not available then use the default zone of the system
    TimeZone defaultTime = TimeZone.getDefault();
    timeZoneCode = defaultTime.getID();
}
// TimeZone.getTimeZone returns GMT for an id it does not recognise, so an unknown stored code
// yields offset 0 rather than an error.
TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
TimeZone defaultZone = TimeZone.getDefault();

      out.write("\n<script>\nparent[\"OFFSET\"] = ");
      // Offsets are in milliseconds at the current instant, so daylight saving in effect now is
      // included. For example, Asia/Kolkata gives 19800000 (5.5 hours), while SERVER_OFFSET uses
      // the JVM default zone for the same instant.
      out.print(stm.getOffset(System.currentTimeMillis()));
      out.write(";\nparent[\"SERVER_OFFSET\"] = ");
      out.print(defaultZone.getOffset(System.currentTimeMillis()));
      out.write(";\nwindow['date_format']='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N\n</script>\n");
// The DC integration script is loaded only when both the Assets module and DC settings are
// enabled.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled()){

      out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}

      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n");

        // The change-password tab is shown unless the UI property show.change.pwd is set to
        // something other than true; a missing property counts as true, while a value such as
        // false or TRUE hides it, because the comparison is exact and case-sensitive.
        boolean showChangePW = true;
        String changePwdVisible = ServiceDeskUtil.getInstance().getUIConfigurationPropertyValue("show.change.pwd");
        showChangePW = (changePwdVisible == null || "true".equals(changePwdVisible));

        if(showChangePW)
        {
            // here to decide on change password section for AD
            try
            {
                // On Windows, LDAP or AD authentication lets the showChangePassword session
                // attribute decide (missing or true means show), and SSO for the NTLM user and
                // domain in the session always hides the tab. On other systems only LDAP is
                // checked. Any exception, including a missing os.name property, keeps the earlier
                // value.
                if(System.getProperty("os.name").indexOf("Windows") != -1){
                    HttpSession pwSession = request.getSession();
                    String logged_user = (String)   pwSession.getAttribute("NtlmUserName");
                    String logged_domain = (String) pwSession.getAttribute("NtlmDomainName");

                    boolean sso_enabled = SSOUtil.isSSOEnabled(logged_user, logged_domain);
                    if(LDAPUtil.getInstance().isLDAPAuthenticationEnabled() || ADAuthenticationUtil.getInstance().isADAuthenticationEnabled())
                    {
                        String changePwAttr = (String)pwSession.getAttribute("showChangePassword");

                        showChangePW = (changePwAttr == null || "true".equals(changePwAttr)); // here based on the auth type suppress change pwd tab
                        if(sso_enabled)
                            showChangePW = false;
                    }
                }
                else if(LDAPUtil.getInstance().isLDAPAuthenticationEnabled())
                {
                    HttpSession pwSession = request.getSession();
                    String changePwAttr = (String) pwSession.getAttribute("showChangePassword");
                    showChangePW = (changePwAttr == null || "true".equals(changePwAttr)); // here based on the auth type suppress change pwd tab
                }
            }
            catch(Exception exp){}
        }
    

// reload the opener window when an operation message was set for the personalization popup
    	String pwdOrTheme = (String) request.getAttribute("showForm");
        // The operation_* attributes are read from the request; together with showForm they decide
        // whether the opener window is reloaded.
        String successMessage = (String) request.getAttribute("operation_success");
        String errorMessage = (String) request.getAttribute("operation_failed");
        String infoMessage = (String) request.getAttribute("operation_info");
        String warningMessage = (String) request.getAttribute("operation_warning");
        // The reload happens only when no form was requested and at least one message exists. For
        // example, showForm null with operation_success set reloads the opener, while showForm
        // changepass with the same message does not.
        if(pwdOrTheme == null && (successMessage != null || errorMessage != null || infoMessage != null || warningMessage != null)){

      // Reloads the window that opened this popup by assigning its own location back to it, so it
      // picks up saved preferences.
      out.write("\n    <script>top.window.opener.location.assign(top.window.opener.location);</script>");

        }

    // Reads every row of DefaultDateFormat, then DefaultTimeFormat, into iterators that the date
    // and time selects consume further down; reusing sql and daob is fine because the first
    // iterator was taken before they were replaced.
    SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("DefaultDateFormat"));
    sql.addSelectColumn(Column.getColumn("DefaultDateFormat","*"));
    DataObject daob = DataAccessUtil.getInstance().get(sql);
    Iterator dateIter = daob.getRows("DefaultDateFormat");
    sql = new SelectQueryImpl(Table.getTable("DefaultTimeFormat"));
    sql.addSelectColumn(Column.getColumn("DefaultTimeFormat","*"));
    daob = DataAccessUtil.getInstance().get(sql);
    Iterator timeIter = daob.getRows("DefaultTimeFormat");

      out.write("\n    <title>");
      // The window title is the product name followed by the localized personalize label,
      // separated by a spaced dash.
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(bnd.getString("sdp.header.personalize"));
      out.write("</title>\n    ");
     // isTechnician decides whether the API key tab is shown and stays false in asset builds;
     // btnValue becomes the API key button label below.
     boolean isTechnician=false;
    String btnValue ="";
      out.write("\n    <script language=\"JavaScript\" type=\"text/JavaScript\">\n      function callMe()\n      {\n        var str = '");
      // The requested form name is printed into the script as text; when it is changepass the
      // password layer is swapped in after 100 ms, and any other value, including null, shows the
      // language layer.
      out.print( request.getAttribute("showForm") );
      out.write("';\n        var showtab = '");
      out.print(ResourcesUtil.getInstance().isLocalizationSupported());
      out.write("';\n        if((str == 'changepass') ) {\n          setTimeout(\"swapLayer('changepass','language')\", 100);\n        }\n        else {\n          swapLayer('language','changepass');\n        }\n        jQuery(\"#viewapikey\").hide();\n        ");
// Outside asset builds, callMe also loads API key details, and technicians may get the API key
// tab.
if(!ServiceDeskUtil.getInstance().isAssetBuild())
{

  String usertype = ServiceDeskUtil.getInstance().getUserType();
  String technician_access = "false";
  DataObject gcDO = ServiceDeskUtil.getInstance().getGlobalConfigCache();
  // technician_access stays false unless the cached global configuration has a
  // GENERATE_OWN_APIKEY_BY_TECH entry; a null or missing cache also leaves it false.
  if(gcDO!= null && gcDO.containsTable("GlobalConfig"))
  {
	  String tmpStr = (String)gcDO.getValue("GlobalConfig","PARAMVALUE",new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"),"GENERATE_OWN_APIKEY_BY_TECH",2));
	  if(tmpStr !=null)
		  technician_access=tmpStr;
  }
  // Both comparisons ignore case, so a user type of technician with a value of TRUE also enables
  // the tab.
  if(("Technician".equalsIgnoreCase(usertype))&&("True".equalsIgnoreCase(technician_access)))
  {
    isTechnician = true;
  }
      // This call is written into callMe only in this branch, so in asset builds
      // getAPIKeyExpiryTime is defined but never called from callMe.
      out.write("\n          getAPIKeyExpiryTime();");
}

      out.write("\n      }\n      \n      /*\n       * This function checks whether the technician have APIKey or not, and if the technician have APIKey then key expiry details shown.\n       */\n      function getAPIKeyExpiryTime()\n      {\n        var loginID_value = 0;\n        var element = document.getElementsByName('expiryTime');");

        // The button label starts as generate and switches to regenerate when the login already
        // has a key row.
        btnValue = bnd.getString("sdp.admin.tech.sdpapi.key.generate");
        long loginID = ServiceDeskUtil.getInstance().getLoginId();

      out.write("\n        loginID_value = \"");
      out.print(loginID);
      out.write("\";\n        document.getElementById('loginid1').value =loginID_value ;");
        // Looks up this login's API key row; an empty result leaves the radios unset and keeps the
        // generate label.
        DataObject dObj = DataAccessUtil.getInstance().get("TechnicianKeyDefinition",new Criteria(Column.getColumn("TechnicianKeyDefinition","LOGIN_ID"),Long.valueOf(loginID),0));

        if(dObj.containsTable("TechnicianKeyDefinition"))
        {
            Row keyRow = dObj.getFirstRow("TechnicianKeyDefinition");
            // VALIDITY is an epoch time in milliseconds, and -1 is handled as a key that does not
            // expire. Any other value is formatted as yyyy-MM-dd in the JVM default zone for the
            // date field, while the raw number goes to the script for the expiry comparison.
            Long expiryDate = (Long)keyRow.get("VALIDITY");
            btnValue = bnd.getString("sdp.admin.tech.sdpapi.key.regenerate");
            if((expiryDate.longValue()) != -1)
            {
        Date date = new Date(expiryDate.longValue());
        SimpleDateFormat dataformat = new SimpleDateFormat("yyyy-MM-dd");
        String validity = dataformat.format(date);
            
      // The script compares the stored millisecond value with the browser's current time: an
      // earlier value shows the expired notice, otherwise the available notice, and element[1],
      // the second expiryTime radio (the dated option in document order), is checked.
      out.write("\n            var currentTime = Date.parse(new Date());\n            var keytime = \"");
      out.print(expiryDate);
      out.write("\";                        \n            document.getElementById('keyExpiryTimeVal_Display').value = \"");
      out.print(validity);
      out.write("\"; \n            if(keytime<currentTime)\n            {\n              jQuery(\"#apikey_expire\").show();\n            }\n            else\n            {\n              jQuery(\"#apikey_available\").show();\n              element[1].checked=true;\n            }");

            }
            else
            {

            

      // For a key without expiry, the hidden KEYEXPIRYTIME field is set to -1 and element[0], the
      // never-expires radio, is checked.
      out.write("\n            jQuery(\"#apikey_available\").show();\n            document.getElementById('keyExpiryTimeVal').value = -1;\n            element[0].checked=true;");

            }
        }

      // validateAndGetKey needs a date when the dated radio is chosen. getLongDate with 23 and 59
      // turns the date into the last minute of that day, a past value is rejected, and otherwise
      // /APIKeyGeneration.do is called with the login id and expiry time. The never branch is
      // taken only when keyExpiryTimeVal is -1, which setExpiryValue or the server script sets.
      out.write("\n      }\n      \n      function onclickradiotext()\n      {\n        var element = document.getElementsByName('expiryTime');\n        element[1].checked=true;\n      }\n\n      function setExpiryValue()\n      {\n        document.getElementById('keyExpiryTimeVal').value = -1;\n        document.getElementById('keyExpiryTimeVal_Display').value = \"\";\n      }\n            \n      /*\n       * This function checks the validity of the selected date and if the selected date is lessthan the current date then it give proper warning message.\n       * After checking the date using ajax method, APIKey generate method is called.\n       */\n      function validateAndGetKey()\n      {\n        var expTime1=\"\";\n        var loginName = \"\";\n        var expirytime = \"\";\n        var loginid=document.getElementById('loginid1').value;\n        if((document.getElementById('keyExpiryTimeVal_Display').value == \"\")&&(document.getElementById('expiry').checked))\n        {\n          alert(\"");
      out.print(bnd.getString("sdp.apikey.personalize.choosedate"));
      out.write("\");\n        }\n        else\n        {\n          jQuery(\"#apikey_expire, #apikey_available\").hide();\n          if(document.getElementById('expiry').checked)\n          {\n            var expTime = document.getElementById('keyExpiryTimeVal_Display').value;\n            expTime1 = getLongDate(expTime, 23, 59);\n            var currentTime = Date.parse(new Date());\n            if (expTime1 < currentTime)\n            {\n              alert(getMessageForKey(\"");
      out.print(bnd.getString("sdp.admin.tech.sdpapi.key.expirytimeerr"));
      out.write("\"));\n              return false;\n            }\n            else\n            {\n              document.getElementById('expirytime').value = expTime1;\n              expirytime=document.getElementById('expirytime').value;\n              callCustomAjaxRequest('/APIKeyGeneration.do', \"callfromurl=personalize&module=generateAPIKey&loginName=\"+loginName+\"&loginid=\"+loginid+\"&expirytime=\"+expirytime, ajaxSuccessResp, ajaxFailureResp, 'generateKey');//NO I18N\n              jQuery(\"#viewapikey\").show(); \n            }\n          }\n          else if(document.getElementById('keyExpiryTimeVal').value == -1)\n          {             \n            document.getElementById('expirytime').value ='-1';\n            expirytime=document.getElementById('expirytime').value;\n            callCustomAjaxRequest('/APIKeyGeneration.do', \"callfromurl=personalize&module=generateAPIKey&loginName=\"+loginName+\"&loginid=\"+loginid+\"&expirytime=\"+expirytime, ajaxSuccessResp, ajaxFailureResp, 'generateKey');//NO I18N\n            jQuery(\"#viewapikey\").show();       \n");
      // Both callbacks read the text of the first MESSAGE element in the XML reply: on success it
      // is the key shown in APIkey_value, on failure it is passed to
      // parent.showFailureMessageAndClose with a 2000 ms delay.
      out.write("          }\n        }\n      }\n      \n      function ajaxSuccessResp(response, operation)\n      {\n        try\n        {\n          var apikey = (response.responseXML.getElementsByTagName(\"MESSAGE\"))[0].childNodes[0].nodeValue; // No I18N\n          document.getElementById('APIkey_value').innerHTML = apikey;     \n          return false;\n        }\n        catch(ex)\n        {\n          alert(ex.message);\n        }\n      }\n\n      function ajaxFailureResp(response, operation)\n      {\n        try\n        {\n          parent.showFailureMessageAndClose((response.responseXML.getElementsByTagName(\"MESSAGE\"))[0].childNodes[0].nodeValue, 2000); // No I18N\n          return false;\n        }\n        catch(ex)\n        {\n          alert(ex.message);\n        }\n      }\n    </script>\n    ");

    // Direction is computed again here because the earlier variable was declared inside the
    // JS_CSS_LOADED block and is out of scope, and that block may not have run in this request.
    String direction = "LTR";
    boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
    if(isRTLEnabled)
    {
        if(loc.toString().indexOf("ar") > -1 || loc.toString().indexOf("iw") > -1)
        {
            direction = "RTL";
        }
    }
    // In RTL mode the editor's colour and font-family popups are pinned at fixed left offsets.
    if(direction.equals("RTL")){

      out.write("\n    <style type=\"text/css\">\n    #ze_color\n    {\n      left :400px !important;\n    }\n    #ze_fontfamily\n    {\n      left : 450px !important;\n    }\n    </style>\n    ");
}

      // Localized password validation messages are written into hidden divs with fixed ids ahead
      // of the forms.
      out.write("\n  </head>\n\n  <body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n    <div style=\"padding:20px;\">\n      <div class='hide' id='enterpassword'>");
      out.print(bnd.getString("sdp.jserror.password"));
      out.write("</div>\n      <div class='hide' id='incorrectretypepwd'>");
      out.print(bnd.getString("sdp.jserror.retypepassword"));
      out.write("</div>\n      <div class='hide' id='entercurrentpassword'>");
      out.print(bnd.getString("sdp.changepassword.currentpwdjserror"));
      out.write("</div>\n      <div class='hide' id='enternewpassword'>");
      out.print(bnd.getString("sdp.changepassword.newpwdjserror"));
      out.write("</div>\n\n      <dl class=\"tabs\">\n        <dd class=\"active\"><a href=\"#personalize\" title=\"");
      out.print(bnd.getString("sdp.header.personalize"));
      out.write("\">");
      out.print(bnd.getString("sdp.header.personalize"));
      out.write("</a></dd>\n        ");
// Only the tab link depends on showChangePW; the password panel itself is written below in every
// case.
if(showChangePW){
      out.write("\n          <dd><a href=\"#password\" title=\"");
      out.print(bnd.getString("sdp.changepassword.title"));
      out.write("\">");
      out.print(bnd.getString("sdp.changepassword.title"));
      out.write("</a></dd> ");
}
// The API key tab link appears only for technicians allowed to generate their own key; its panel
// is written regardless.
if(isTechnician){
      out.write("\n          <dd><a href=\"#apikeygeneration\" title=\"");
      out.print(bnd.getString("sdp.admin.tech.sdpapi.key.generation"));
      out.write("\">");
      out.print(bnd.getString("sdp.admin.tech.sdpapi.key.generation"));
      out.write("</a></dd> ");
}
      out.write("\n      </dl>\n      \n      <div class=\"tab-content-wrapper\">\n        <div id=\"personalize\" style=\"display:block;\">\n          ");
      //  html:form
      org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_action.get(org.apache.struts.taglib.html.FormTag.class);
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setAction("/Language");
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      if (_jspx_eval_html_form_0 != Tag.SKIP_BODY) {
        do {
 // The language chooser is written only when localization is supported; without it the form starts
 // with the time zone field.
 if(ResourcesUtil.getInstance().isLocalizationSupported()){ 

      out.write("\n              <div class=\"form-group\">\n                <label class=\"form-label\" >");
      out.print(bnd.getString("sdp.header.personalize.language.choose"));
      out.write("</label>\n                <div class=\"form-element\">\n                  ");
      out.write('\n');
      out.write('\n');
      //  html:select
      org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_0 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
      _jspx_th_html_select_0.setPageContext(_jspx_page_context);
      _jspx_th_html_select_0.setParent(_jspx_th_html_form_0);
      _jspx_th_html_select_0.setProperty("chooseLanguage");
      _jspx_th_html_select_0.setStyleClass("");
      _jspx_th_html_select_0.setStyle("width:400px");
      int _jspx_eval_html_select_0 = _jspx_th_html_select_0.doStartTag();
      if (_jspx_eval_html_select_0 != Tag.SKIP_BODY) {
        // When the tag asks for a buffered body, out is swapped for a body content writer; the
        // matching popBody after the loop must run, or later writes would land in the tag's body
        // instead of the page.
        if (_jspx_eval_html_select_0 != BodyTag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_html_select_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_html_select_0.doInitBody();
        }
        do {
          out.write("\n");
          out.write("  ");
          //  html:option
          org.apache.struts.taglib.html.OptionTag _jspx_th_html_option_0 = (org.apache.struts.taglib.html.OptionTag) _jspx_tagPool_html_option_value.get(org.apache.struts.taglib.html.OptionTag.class);
          _jspx_th_html_option_0.setPageContext(_jspx_page_context);
          _jspx_th_html_option_0.setParent(_jspx_th_html_select_0);
          // The browser default option with value default is always the first entry.
          _jspx_th_html_option_0.setValue("default");
          int _jspx_eval_html_option_0 = _jspx_th_html_option_0.doStartTag();
          if (_jspx_eval_html_option_0 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_option_0 != BodyTag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_option_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_html_option_0.doInitBody();
            }
            do {

      out.print(bnd.getString("sdp.language.browserdefault"));

            } while (_jspx_th_html_option_0.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_option_0 != BodyTag.EVAL_BODY_INCLUDE)
              out = _jspx_page_context.popBody();
          }
          // SKIP_PAGE ends the request from inside the page; the finally block still releases the
          // page context, but this handler is not returned to its pool.
          if (_jspx_th_html_option_0.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_0);
          out.write("\n");
          out.write("  ");

	// Only languages present in the selected-languages map become options, in list order. For
	// example, a list with ids en and fr and a map holding only en yields default and en. A
	// missing list leaves just the default option.
	ArrayList languageList =  (ArrayList)request.getAttribute("languageArrayList");
	HashMap selectedLanguages = ServiceDeskUtil.getInstance().getSelectedLanguages();
	if(languageList != null)
	{
		Iterator<CommonListForm> ai = languageList.iterator();
		while(ai.hasNext())
		{
			CommonListForm clf = ai.next();
			String id = clf.getId();

					if(selectedLanguages.get(id) == null)
					{
						continue;
					}

          out.write("\n");
          out.write("            ");
          //  html:option
          org.apache.struts.taglib.html.OptionTag _jspx_th_html_option_1 = (org.apache.struts.taglib.html.OptionTag) _jspx_tagPool_html_option_value.get(org.apache.struts.taglib.html.OptionTag.class);
          _jspx_th_html_option_1.setPageContext(_jspx_page_context);
          _jspx_th_html_option_1.setParent(_jspx_th_html_select_0);
          // The option value is the language id and its label is the language name, each
          // surrounded by a space.
          _jspx_th_html_option_1.setValue(clf.getId());
          int _jspx_eval_html_option_1 = _jspx_th_html_option_1.doStartTag();
          if (_jspx_eval_html_option_1 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_option_1 != BodyTag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_option_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_html_option_1.doInitBody();
            }
            do {

      out.write(' ');
      out.print(clf.getName());
      out.write(' ');

            } while (_jspx_th_html_option_1.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_option_1 != BodyTag.EVAL_BODY_INCLUDE)
              out = _jspx_page_context.popBody();
          }
          if (_jspx_th_html_option_1.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_1);
          out.write('\n');

		}
	}

          out.write('\n');
          out.write('\n');
          // The select body loop ends unless the tag asks to evaluate it again; a repeat would
          // render the default option again and rebuild the language options.
          int evalDoAfterBody = _jspx_th_html_select_0.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_html_select_0 != BodyTag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_html_select_0.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_0);
      out.write('\n');
      out.write("\n                </div>\n");
      out.write("                 </div>");
 } 

      out.write("\n            \n            ");
 // The time zone chooser is left out in asset builds.
 if(!ServiceDeskUtil.getInstance().isAssetBuild()) { 

      out.write("\n              <div class=\"form-group\">\n                <label class=\"form-label\" >");
      out.print(bnd.getString("sdp.header.personalize.timezone.select"));
      out.write("</label>\n                <div class=\"form-element\">\n                  ");
      //  html:select
      org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_1 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
      _jspx_th_html_select_1.setPageContext(_jspx_page_context);
      _jspx_th_html_select_1.setParent(_jspx_th_html_form_0);
      _jspx_th_html_select_1.setProperty("timeZone");
      _jspx_th_html_select_1.setStyle("width:400px;");
      int _jspx_eval_html_select_1 = _jspx_th_html_select_1.doStartTag();
      if (_jspx_eval_html_select_1 != Tag.SKIP_BODY) {
        if (_jspx_eval_html_select_1 != BodyTag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_html_select_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_html_select_1.doInitBody();
        }
        do {
          out.write("\n                    ");
          //  html:option
          org.apache.struts.taglib.html.OptionTag _jspx_th_html_option_2 = (org.apache.struts.taglib.html.OptionTag) _jspx_tagPool_html_option_value.get(org.apache.struts.taglib.html.OptionTag.class);
          _jspx_th_html_option_2.setPageContext(_jspx_page_context);
          _jspx_th_html_option_2.setParent(_jspx_th_html_select_1);
          // None is the placeholder value for no time zone choice, labelled with the same select
          // prompt.
          _jspx_th_html_option_2.setValue("None");
          int _jspx_eval_html_option_2 = _jspx_th_html_option_2.doStartTag();
          if (_jspx_eval_html_option_2 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_option_2 != BodyTag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_option_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_html_option_2.doInitBody();
            }
            do {

      out.write(" -- ");
      out.print(bnd.getString("sdp.header.personalize.timezone.select"));
      out.write(" -- ");

            } while (_jspx_th_html_option_2.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_option_2 != BodyTag.EVAL_BODY_INCLUDE)
              out = _jspx_page_context.popBody();
          }
          if (_jspx_th_html_option_2.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_2);
          out.write("\n                    ");
          // The map is a LinkedHashMap, so options keep the order in which the action inserted
          // them; keys are Long ids used as option values and the mapped values are the visible
          // labels. A missing attribute leaves only the None option.
          java.util.LinkedHashMap zoneList = (java.util.LinkedHashMap)request.getAttribute("timeZoneArrayList");

		if(zoneList != null) {

                    java.util.Iterator<Long> ai = zoneList.keySet().iterator();

                    while (ai.hasNext()) {
                            Long key = ai.next();

          //  html:option
          org.apache.struts.taglib.html.OptionTag _jspx_th_html_option_3 = (org.apache.struts.taglib.html.OptionTag) _jspx_tagPool_html_option_value.get(org.apache.struts.taglib.html.OptionTag.class);
          _jspx_th_html_option_3.setPageContext(_jspx_page_context);
          _jspx_th_html_option_3.setParent(_jspx_th_html_select_1);
          _jspx_th_html_option_3.setValue(key.toString());
          int _jspx_eval_html_option_3 = _jspx_th_html_option_3.doStartTag();
          if (_jspx_eval_html_option_3 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_option_3 != BodyTag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_option_3.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_html_option_3.doInitBody();
            }
            do {

      out.write(' ');
      out.print(zoneList.get(key));
      out.write(' ');

            } while (_jspx_th_html_option_3.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_html_option_3 != BodyTag.EVAL_BODY_INCLUDE)
              out = _jspx_page_context.popBody();
          }
          if (_jspx_th_html_option_3.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_3);

                        }
                }

          out.write("\n                  ");
          int evalDoAfterBody = _jspx_th_html_select_1.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_html_select_1 != BodyTag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_html_select_1.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_html_select_style_property.reuse(_jspx_th_html_select_1);
      out.write("\n                </div>\n              </div>");
 } 

      out.write("\n            \n            <div class=\"form-group\">\n              <label class=\"form-label\" >");
      out.print(bnd.getString("sdp.header.personalize.dateformat.set"));
      out.write("</label>\n              <div class=\"form-element\">\n                ");
      //  html:select
      org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_2 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
      _jspx_th_html_select_2.setPageContext(_jspx_page_context);
      _jspx_th_html_select_2.setParent(_jspx_th_html_form_0);
      _jspx_th_html_select_2.setProperty("dateFormat");
      _jspx_th_html_select_2.setStyle("width:400px;");
      int _jspx_eval_html_select_2 = _jspx_th_html_select_2.doStartTag();
      if (_jspx_eval_html_select_2 != Tag.SKIP_BODY) {
        if (_jspx_eval_html_select_2 != BodyTag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_html_select_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_html_select_2.doInitBody();
        }
        do {
   
                // One timestamp serves every option, so all samples show the same instant. Each
                // row's DATE_FORMAT pattern is both the submitted value and, formatted against
                // now, the visible label; for example, a pattern dd-MM-yyyy shows today's date in
                // that layout. A pattern SimpleDateFormat rejects throws IllegalArgumentException
                // into the outer catch.
                Date currDate = new Date();
                // dateIter was created once above and is consumed here, so if the select body ran
                // a second time it would find the iterator exhausted and write no options.
                Iterator iterator = dateIter;
                while (iterator.hasNext()) { 
                    Row dateRow = (Row)iterator.next();
                    SimpleDateFormat sdf = new SimpleDateFormat((String)dateRow.get("DATE_FORMAT"));

      //  html:option
      org.apache.struts.taglib.html.OptionTag _jspx_th_html_option_4 = (org.apache.struts.taglib.html.OptionTag) _jspx_tagPool_html_option_value.get(org.apache.struts.taglib.html.OptionTag.class);
      _jspx_th_html_option_4.setPageContext(_jspx_page_context);
      _jspx_th_html_option_4.setParent(_jspx_th_html_select_2);
      _jspx_th_html_option_4.setValue((String)dateRow.get("DATE_FORMAT"));
      int _jspx_eval_html_option_4 = _jspx_th_html_option_4.doStartTag();
      if (_jspx_eval_html_option_4 != Tag.SKIP_BODY) {
        if (_jspx_eval_html_option_4 != BodyTag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_html_option_4.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_html_option_4.doInitBody();
        }
        do {
          out.print(sdf.format(currDate));
          int evalDoAfterBody = _jspx_th_html_option_4.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_html_option_4 != BodyTag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_html_option_4.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_4);

                }

      out.write("\n                ");
      int evalDoAfterBody = _jspx_th_html_select_2.doAfterBody();
      if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
        break;
    } while (true);
    if (_jspx_eval_html_select_2 != BodyTag.EVAL_BODY_INCLUDE)
      out = _jspx_page_context.popBody();
  }
  if (_jspx_th_html_select_2.doEndTag() == Tag.SKIP_PAGE)
    return;
  _jspx_tagPool_html_select_style_property.reuse(_jspx_th_html_select_2);
  out.write("\n              </div>\n            </div>\n              \n            <div class=\"form-group\">\n              <label class=\"form-label\" >");
  out.print(bnd.getString("sdp.header.personalize.timeformat.set"));
  out.write("</label>\n              <div class=\"form-element\">\n                ");
  //  html:select
  org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_3 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
  _jspx_th_html_select_3.setPageContext(_jspx_page_context);
  _jspx_th_html_select_3.setParent(_jspx_th_html_form_0);
  _jspx_th_html_select_3.setProperty("timeFormat");
  _jspx_th_html_select_3.setStyle("width:400px");
  int _jspx_eval_html_select_3 = _jspx_th_html_select_3.doStartTag();
  if (_jspx_eval_html_select_3 != Tag.SKIP_BODY) {
    if (_jspx_eval_html_select_3 != BodyTag.EVAL_BODY_INCLUDE) {
      out = _jspx_page_context.pushBody();
      _jspx_th_html_select_3.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
      _jspx_th_html_select_3.doInitBody();
    }
    do {

                // Same scheme as the date select: each TIME_FORMAT pattern is the option value and
                // the current time formatted with it is the label, and timeIter can be walked only
                // once.
                Date currDate = new Date();
                Iterator iterator = timeIter;

                while (iterator.hasNext()) {
                    Row timeRow = (Row)iterator.next();
                    SimpleDateFormat sdf = new SimpleDateFormat((String)timeRow.get("TIME_FORMAT"));

      //  html:option
      org.apache.struts.taglib.html.OptionTag _jspx_th_html_option_5 = (org.apache.struts.taglib.html.OptionTag) _jspx_tagPool_html_option_value.get(org.apache.struts.taglib.html.OptionTag.class);
      _jspx_th_html_option_5.setPageContext(_jspx_page_context);
      _jspx_th_html_option_5.setParent(_jspx_th_html_select_3);
      _jspx_th_html_option_5.setValue((String)timeRow.get("TIME_FORMAT"));
      int _jspx_eval_html_option_5 = _jspx_th_html_option_5.doStartTag();
      if (_jspx_eval_html_option_5 != Tag.SKIP_BODY) {
        if (_jspx_eval_html_option_5 != BodyTag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_html_option_5.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_html_option_5.doInitBody();
        }
        do {

      out.print(sdf.format(currDate));

          int evalDoAfterBody = _jspx_th_html_option_5.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_html_option_5 != BodyTag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_html_option_5.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_5);

                }

      out.write("\n                ");
      int evalDoAfterBody = _jspx_th_html_select_3.doAfterBody();
      if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
        break;
    } while (true);
    if (_jspx_eval_html_select_3 != BodyTag.EVAL_BODY_INCLUDE)
      out = _jspx_page_context.popBody();
  }
  if (_jspx_th_html_select_3.doEndTag() == Tag.SKIP_PAGE)
    return;
  _jspx_tagPool_html_select_style_property.reuse(_jspx_th_html_select_3);
  out.write("\n              </div>\n            </div>");
// The signature editor appears only outside asset builds and only when the user type equals
// Technician exactly; unlike the case-insensitive API key check, technician in lower case fails
// here.
if(!ServiceDeskUtil.getInstance().isAssetBuild()){
   if(sdUserType.equals("Technician")){

      out.write("\n              <div style=\"padding:10px 10px 5px 0;  border-top:solid 1px #ddd;\"><b>");
      out.print(bnd.getString("sdp.header.personalize.emailsignature"));
      out.write("</b></div>\n              <div id=\"htmleditordiv\">\n                ");
      // The helper returns true when the textarea's doEndTag asks to skip the rest of the page, in
      // which case rendering stops here.
      if (_jspx_meth_html_textarea_0(_jspx_th_html_form_0, _jspx_page_context))
        return;
      // The hidden MOD_IND and FORMNAME fields and the empty INLINEIMAGES select go with the
      // signature editor inside the /Language form.
      out.write("\n                <input type=\"hidden\" name=\"MOD_IND\" id=\"MOD_IND\" value='Signature'>\n                <input type=\"hidden\" name=\"FORMNAME\" id=\"FORMNAME\" value='languageForm'>\n                <select name=\"INLINEIMAGES\" multiple class=\"hide\" id=\"INLINEIMAGES\"></select>\n              </div>");
}}

      out.write("\n            \n            <div class=\"form-group\">\n              <label class=\"form-label\" style=\"width:225px\">&nbsp; </label>\n              <div style=\" padding:10px\">");
 // In a demo build, users other than administrator get a plain button that runs disableForDemo
 // instead of a submit, so the form cannot be posted from it.
 if(SDDataManager.getInstance().isDemoBuild() && !loginname.equals("administrator")){ 
      //  html:button
      org.apache.struts.taglib.html.ButtonTag _jspx_th_html_button_0 = (org.apache.struts.taglib.html.ButtonTag) _jspx_tagPool_html_button_titleKey_styleClass_property_onclick.get(org.apache.struts.taglib.html.ButtonTag.class);
      _jspx_th_html_button_0.setPageContext(_jspx_page_context);
      _jspx_th_html_button_0.setParent(_jspx_th_html_form_0);
      _jspx_th_html_button_0.setProperty("save");
      _jspx_th_html_button_0.setStyleClass("btn btn-primary");
      _jspx_th_html_button_0.setTitleKey("sdp.common.save");
      _jspx_th_html_button_0.setOnclick("disableForDemo()");
      int _jspx_eval_html_button_0 = _jspx_th_html_button_0.doStartTag();
      if (_jspx_eval_html_button_0 != Tag.SKIP_BODY) {
        if (_jspx_eval_html_button_0 != BodyTag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_html_button_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_html_button_0.doInitBody();
        }
        do {

      out.print(bnd.getString("sdp.common.save"));

        } while (_jspx_th_html_button_0.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
        if (_jspx_eval_html_button_0 != BodyTag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_html_button_0.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_html_button_titleKey_styleClass_property_onclick.reuse(_jspx_th_html_button_0);
 }else{ 
      //  html:submit
      org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_0 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_property.get(org.apache.struts.taglib.html.SubmitTag.class);
      _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
      _jspx_th_html_submit_0.setParent(_jspx_th_html_form_0);
      _jspx_th_html_submit_0.setProperty("save");
      _jspx_th_html_submit_0.setStyleClass("btn btn-primary");
      _jspx_th_html_submit_0.setTitleKey("sdp.common.save");
      int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
      if (_jspx_eval_html_submit_0 != Tag.SKIP_BODY) {
        if (_jspx_eval_html_submit_0 != BodyTag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_html_submit_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_html_submit_0.doInitBody();
        }
        do {

      out.print(bnd.getString("sdp.common.save"));

        } while (_jspx_th_html_submit_0.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
        if (_jspx_eval_html_submit_0 != BodyTag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_html_submit_0.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_html_submit_titleKey_styleClass_property.reuse(_jspx_th_html_submit_0);
 } 

      // The close button is plain HTML outside Struts, so it needs no pool and only closes the
      // popup window.
      out.write("\n                &nbsp;&nbsp;&nbsp;<input class=\"btn\" type='button' title=\"");
      out.print(bnd.getString("sdp.common.window.close"));
      out.write("\" value=\"");
      out.print(bnd.getString("sdp.common.window.close"));
      out.write("\" name='Close' onclick='window.close();'>\n              </div>\n            </div>\n          ");
      // The form body loop ends unless the tag asks to render the body again, which would write
      // all fields a second time.
      int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
      if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
        break;
    } while (true);
  }
  // The first form is closed and returned to the pool here, before the second form starts, so the
  // two forms never nest.
  if (_jspx_th_html_form_0.doEndTag() == Tag.SKIP_PAGE)
    return;
  _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
  out.write("\n        </div>\n\n        <div id=\"password\" style=\"display:none\">\n          ");
  //  html:form
  org.apache.struts.taglib.html.FormTag _jspx_th_html_form_1 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_action.get(org.apache.struts.taglib.html.FormTag.class);
  _jspx_th_html_form_1.setPageContext(_jspx_page_context);
  _jspx_th_html_form_1.setParent(null);
  _jspx_th_html_form_1.setAction("/changePwd");
  int _jspx_eval_html_form_1 = _jspx_th_html_form_1.doStartTag();
  if (_jspx_eval_html_form_1 != Tag.SKIP_BODY) {
    do {
      out.write("\n            <div class=\"form-group\">\n              <label class=\"form-label\" ><span class=\"mandatory\">*</span>");
      out.print(bnd.getString("sdp.changepassword.currentpassword"));
      out.write("</label>\n              <div class=\"form-element\">\n                ");
      // The current and new password fields come from helpers bound to oldPwd and newPwd; the
      // confirmation field after them is plain HTML, so the form bean does not fill or read it.
      if (_jspx_meth_html_password_0(_jspx_th_html_form_1, _jspx_page_context))
        return;
      out.write(" \n              </div>\n            </div>\n            <div class=\"form-group\">\n              <label class=\"form-label\" ><span class=\"mandatory\">*</span>");
      out.print(bnd.getString("sdp.changepassword.newpassword"));
      out.write("</label>\n              <div class=\"form-element\">\n                ");
      if (_jspx_meth_html_password_1(_jspx_th_html_form_1, _jspx_page_context))
        return;
      out.write("\n              </div>\n            </div>\n            <div class=\"form-group\">\n              <label class=\"form-label\" ><span class=\"mandatory\">*</span>");
      out.print(bnd.getString("sdp.changepassword.confirmpassword"));
      out.write("</label>\n              <div class=\"form-element\">\n                <input name=\"confirmNewPwd\" type=\"password\" style=\"width:240px\"  >\n              </div>\n            </div>\n\n            <div class=\"form-group\">\n              <div class=\"form-element\">");
 // The same demo check as the save button: demo users other than administrator cannot submit a
 // password change.
 if(SDDataManager.getInstance().isDemoBuild() && !loginname.equals("administrator")){ 
      out.write("\n                  ");
      //  html:button
      org.apache.struts.taglib.html.ButtonTag _jspx_th_html_button_1 = (org.apache.struts.taglib.html.ButtonTag) _jspx_tagPool_html_button_titleKey_styleClass_style_property_onclick.get(org.apache.struts.taglib.html.ButtonTag.class);
      _jspx_th_html_button_1.setPageContext(_jspx_page_context);
      _jspx_th_html_button_1.setParent(_jspx_th_html_form_1);
      _jspx_th_html_button_1.setProperty("changePwdButton");
      _jspx_th_html_button_1.setStyleClass("btn btn-primary");
      _jspx_th_html_button_1.setStyle("width:auto");
      _jspx_th_html_button_1.setTitleKey("sdp.changepassword.save.tooltip");
      _jspx_th_html_button_1.setOnclick("disableForDemo()");
      int _jspx_eval_html_button_1 = _jspx_th_html_button_1.doStartTag();
      if (_jspx_eval_html_button_1 != Tag.SKIP_BODY) {
        if (_jspx_eval_html_button_1 != BodyTag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_html_button_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_html_button_1.doInitBody();
        }
        do {

      out.print(bnd.getString("sdp.common.save"));

          int evalDoAfterBody = _jspx_th_html_button_1.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_html_button_1 != BodyTag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_html_button_1.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_html_button_titleKey_styleClass_style_property_onclick.reuse(_jspx_th_html_button_1);
 }else{ 
      out.write("\n                  ");
      //  html:submit
      org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_1 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.get(org.apache.struts.taglib.html.SubmitTag.class);
      _jspx_th_html_submit_1.setPageContext(_jspx_page_context);
      _jspx_th_html_submit_1.setParent(_jspx_th_html_form_1);
      _jspx_th_html_submit_1.setProperty("changePwdButton");
      _jspx_th_html_submit_1.setStyleClass("btn btn-primary");
      _jspx_th_html_submit_1.setStyle("width:auto");
      _jspx_th_html_submit_1.setTitleKey("sdp.changepassword.save.tooltip");
      // The onclick returns the result of changePassword, so a false result stops the browser from
      // submitting the form.
      _jspx_th_html_submit_1.setOnclick("return changePassword(this.form)");
      int _jspx_eval_html_submit_1 = _jspx_th_html_submit_1.doStartTag();
      if (_jspx_eval_html_submit_1 != Tag.SKIP_BODY) {
        if (_jspx_eval_html_submit_1 != BodyTag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_html_submit_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_html_submit_1.doInitBody();
        }
        do {

      out.print(bnd.getString("sdp.common.save"));

          int evalDoAfterBody = _jspx_th_html_submit_1.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_html_submit_1 != BodyTag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_html_submit_1.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.reuse(_jspx_th_html_submit_1);
 } 

      out.write("\n                &nbsp;&nbsp;&nbsp;<input class=\"btn\" type='button' title=\"");
      out.print(bnd.getString("sdp.common.window.close"));
      out.write("\" value=\"");
      out.print(bnd.getString("sdp.common.window.close"));
      out.write("\" name='Close' onclick='window.close();'>\n              </div>\n            </div>                   \n          ");
      int evalDoAfterBody = _jspx_th_html_form_1.doAfterBody();
      if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
        break;
    } while (true);
  }
  if (_jspx_th_html_form_1.doEndTag() == Tag.SKIP_PAGE)
    return;
  _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_1);
  // The API key panel is a plain form without Struts binding; its notices start hidden and are
  // shown by getAPIKeyExpiryTime and hidden again by validateAndGetKey.
  out.write("\n        </div>\n\n        <div id=\"apikeygeneration\" style=\"display:none\">\n          <form>\n            <div id=\"apikey_expire\" class=\"info-box clearfix\" style=\"display:none;\">\n              <div class=\"info-icon\"></div>\n              <div class=\"info-text\">");
  out.print(bnd.getString("sdp.admin.api.keygeneration.keyexpires.info"));
  out.write("</div>\n            </div>\n\n            <div id=\"apikey_available\" class=\"info-box clearfix\" style=\"display:none;\">\n              <div class=\"info-icon\"></div>\n              <div class=\"info-text\">");
  out.print(bnd.getString("sdp.admin.tech.sdpapi.key.available"));
  out.write("</div>\n            </div>\n            <div class=\"form-group-radio\">\n              <label class=\"form-label-radio\" >");
  out.print(bnd.getString("sdp.admin.api.settings.apikey.expireson"));
  // The never radio comes first and the dated radio second in the expiryTime group, which is the
  // order the scripts rely on through element[0] and element[1].
  out.write("</label>\n              <label class=\"form-radio\">\n                <input type=\"radio\" onClick=\"setExpiryValue()\" value=\"never\" checked=\"false\" id=\"never\" name=\"expiryTime\"/>\n                ");
  out.print(bnd.getString("sdp.common.register.neverexpires"));
  out.write("<input type=\"hidden\" id=\"keyExpiryTimeVal\" name=\"KEYEXPIRYTIME\">\n              </label>\n            </div>\n\n            <div class=\"form-group-radio clearfix\" style=\"clear:both;\">\n              <label class=\"form-label-radio\">&nbsp;</label>\n              <label class=\"form-radio form-element\">\n                <div class=\"expdiv\"><input type=\"radio\" checked=\"false\" value=\"exptimeset\" id=\"expiry\" name=\"expiryTime\" /></div>\n                <div class=\"text-prepend clearfix\" onClick=\"onclickradiotext();\" >\n                  <span class=\"calprependtxt\">");
  out.print(bnd.getString("sdp.license.expires"));
  // The calendar writes dates as %Y-%m-%d, the same layout as the yyyy-MM-dd value the server
  // writes into this field and the input getLongDate parses.
  out.write("</span>\n                                <span class=\"enclosedDatePicker\"> <input type=\"text\" id=\"keyExpiryTimeVal_Display\" onClick=\"showCalendar('keyExpiryTimeVal_Display',false,'%Y-%m-%d');\"  class=\"cal-icon\" maxlength=\"12\" /></span>\n                </div>\n              </label>\n            </div>                        \n\n            <div class=\"form-group-details\">\n              <label class=\"form-label\">&nbsp;</label>\n              <div class=\"form-element-button\">\n                <input type=\"button\" id=\"generate_key\" onClick=\"validateAndGetKey();\" name=\"generate_key\" class=\"btn btn-primary\" value=\" ");
  // btnValue holds generate or regenerate depending on whether a key row was found earlier.
  out.print(btnValue);
  out.write(" \" />&nbsp;\n                <input type=\"button\" id=\"close\" onClick=\"window.close();\" value=\"");
  out.print(bnd.getString("sdp.common.window.close"));
  out.write("\"  class=\"btn\" />\n              </div>\n            </div>\n            <div id=\"viewapikey\" style=\"display:none;\">\n              <div class=\"apikey\" >\n                <div style=\"padding:10px;\"><b>");
  out.print(bnd.getString("sdp.admin.tech.sdpapi.key.apikey"));
  out.write(" : </b> <span id=\"APIkey_value\"></span></div>\n                <div class=\"info-single-line\">");
  out.print(bnd.getString("sdp.admin.tech.sdpapi.key.copynote"));
  // Tab clicks with an href starting with # cancel navigation, move the active class, hide every
  // content panel and fade in the one the href names. On load, the HTML editor is created on the
  // HTMLDesc textarea before callMe picks the initial layer.
  out.write("</div>\n              </div>\n              <div class=\"info-text\" style=\"text-align:center; margin:15px 0\">                       \n                <input type=\"hidden\" id=\"expirytime\" name=\"expirytime\"/>\n                <input type=\"hidden\" id=\"loginid1\" name=\"loginid1\"/>                            \n              </div>\n            </div>\n\n          </form>\n        </div>\n      </div>\n              \n      <script language=\"JavaScript\" type=\"text/JavaScript\">\n        var tabs = jQuery('dl.tabs');\n        var tabsContent = jQuery('div.tab-content-wrapper');\n        tabs.each(function(i) {\n\tvar tab = jQuery(this).children('dd'); // No I18N\n          tab.click(function(e) {\n\t\tvar contentid = jQuery(this).children('a').attr('href'); // No I18N\n            if(contentid.charAt(0) == \"#\")\n            {\n              e.preventDefault();\n              tab.removeClass(\"active\");\n              jQuery(this).addClass(\"active\");\n\t\t\ttabsContent.children('div').hide(); // No I18N\n\t\t\tjQuery(contentid).fadeIn('slow'); // No I18N\n");
  out.write("            }\n          });\n        });\n        window.onload = function(){SDP_CreateHTMLArea('HTMLDesc', ' htmlmode ');callMe();}//NO I18N\n      </script>\n    </div>\n  </body>\n</html>\n");
      // ChangeClass is written after the closing html tag as a separate script block.
      out.write("\n<script language=\"JavaScript\" type=\"text/JavaScript\">\n  function ChangeClass(clsname)\n  {\n    jQuery(this).attr('class', clsname);\n  }\n</script>\n");
  } catch (Throwable t) {
    // SkipPageException is a request to stop quietly and gets no handling. Any other error first
    // restores the original writer, because out may still be a pushed body content, then clears
    // unflushed output and hands the error to the page context.
    if (!(t instanceof SkipPageException)){
      out = _jspx_out;
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
    }
  } finally {
    // Runs on every exit path, including the early returns on SKIP_PAGE, so the page context is
    // always given back to the factory that created it.
    if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
  }
}

  /**
   * Renders the signature textarea bound to the signature property; being a bodyless tag, it goes
   * straight from doStartTag to doEndTag. It returns true when the page must stop, and returns the
   * handler to its pool only on the normal path.
   */
  private boolean _jspx_meth_html_textarea_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:textarea
    org.apache.struts.taglib.html.TextareaTag _jspx_th_html_textarea_0 = (org.apache.struts.taglib.html.TextareaTag) _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_property_nobody.get(org.apache.struts.taglib.html.TextareaTag.class);
    _jspx_th_html_textarea_0.setPageContext(_jspx_page_context);
    _jspx_th_html_textarea_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_textarea_0.setProperty("signature");
    _jspx_th_html_textarea_0.setRows("10");
    _jspx_th_html_textarea_0.setStyleClass("formstyletextarea");
    _jspx_th_html_textarea_0.setStyle("width:100%;");
    // The styleId HTMLDesc is the element id the window.onload script passes to
    // SDP_CreateHTMLArea, so changing one requires changing the other.
    _jspx_th_html_textarea_0.setStyleId("HTMLDesc");
    int _jspx_eval_html_textarea_0 = _jspx_th_html_textarea_0.doStartTag();
    if (_jspx_th_html_textarea_0.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_property_nobody.reuse(_jspx_th_html_textarea_0);
    return false;
  }

  /**
   * Renders the current-password field bound to oldPwd with element id username5; it returns true
   * only when doEndTag asks to skip the page, and the caller then returns.
   */
  private boolean _jspx_meth_html_password_0(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:password
    org.apache.struts.taglib.html.PasswordTag _jspx_th_html_password_0 = (org.apache.struts.taglib.html.PasswordTag) _jspx_tagPool_html_password_styleId_style_property_nobody.get(org.apache.struts.taglib.html.PasswordTag.class);
    _jspx_th_html_password_0.setPageContext(_jspx_page_context);
    _jspx_th_html_password_0.setParent((Tag) _jspx_th_html_form_1);
    _jspx_th_html_password_0.setProperty("oldPwd");
    _jspx_th_html_password_0.setStyleId("username5");
    _jspx_th_html_password_0.setStyle("width:240px");
    int _jspx_eval_html_password_0 = _jspx_th_html_password_0.doStartTag();
    if (_jspx_th_html_password_0.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_password_styleId_style_property_nobody.reuse(_jspx_th_html_password_0);
    return false;
  }

  /**
   * Renders the new-password field bound to newPwd with element id username24, sharing the
   * password pool with the helper above; the same true-means-stop contract applies.
   */
  private boolean _jspx_meth_html_password_1(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:password
    org.apache.struts.taglib.html.PasswordTag _jspx_th_html_password_1 = (org.apache.struts.taglib.html.PasswordTag) _jspx_tagPool_html_password_styleId_style_property_nobody.get(org.apache.struts.taglib.html.PasswordTag.class);
    _jspx_th_html_password_1.setPageContext(_jspx_page_context);
    _jspx_th_html_password_1.setParent((Tag) _jspx_th_html_form_1);
    _jspx_th_html_password_1.setProperty("newPwd");
    _jspx_th_html_password_1.setStyleId("username24");
    _jspx_th_html_password_1.setStyle("width:240px");
    int _jspx_eval_html_password_1 = _jspx_th_html_password_1.doStartTag();
    if (_jspx_th_html_password_1.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_password_styleId_style_property_nobody.reuse(_jspx_th_html_password_1);
    return false;
  }
}
