/*
 * Renders an admin setup page that offers a sign-up link to an external page, which redirects back
 * to an agent installation action. The page is wrapped in the full application header, top tabs,
 * create-new and quick-action menus, plugin menus, the admin left navigation and wizard buttons.
 * One pass of _jspService writes HTML and inline script to the page writer in document order. It
 * reads user, licence, module and role state from singleton utilities, the request and the
 * session. Four pooled tag handlers, set up in _jspInit and released in _jspDestroy, gate blocks
 * on licence mode and on attribute presence. Early returns stop output when the tab label is
 * absent, a module is disabled or the page is not authorised.
 */
package org.apache.jsp.setup;

import com.adventnet.assetexplorer.msp.taglib.MSPCheckTag;
import com.adventnet.assetexplorer.msp.taglib.NotMSPCheckTag;
import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.home.util.LicenseReminderUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.DCCommonUtil;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.ADAuthenticationUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WOTemplateUtil;
import com.adventnet.tools.prevalent.Wield;
import com.calvodex.s247.util.S247Util;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.notification.util.TechnicianSpaceUtil;
import com.calvodex.servicedesk.servicecatalog.Service;
import com.calvodex.servicedesk.servicecatalog.ServiceOffering;
import com.calvodex.servicedesk.setup.action.DCMenuLoader;
import com.calvodex.servicedesk.setup.util.CSSUtil;
import com.calvodex.servicedesk.utils.ApplicationsUtil;
import com.calvodex.servicedesk.utils.DCUtil;
import com.calvodex.servicedesk.utils.OtherMEApplicationsUtil;
import com.calvodex.servicedesk.utils.ServiceCatalogUtil;
import com.calvodex.servicedesk.utils.ServiceTemplateUtil;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.logic.NotPresentTag;
import org.apache.struts.taglib.logic.PresentTag;
import org.json.JSONObject;

/**
 * Servlet for the page. The container calls _jspInit once, then _jspService for each request, then
 * _jspDestroy when the servlet is taken out of service, so the tag pools created at init outlive
 * single requests and each request borrows handlers from them.
 */
public final class s247_002dmon_002dagent_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths of the fragments this page depends on, reported to the container through getDependants
   * so it can notice when one of them changes.
   */
  private static Vector _jspx_dependants;

  static {
    // The initial capacity of ten equals the number of paths added below; the Vector grows if more
    // are appended.
    _jspx_dependants = new Vector(10);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
    _jspx_dependants.add("/jsp/Header.jspf");
    _jspx_dependants.add("/jsp/topLinks.jspf");
    _jspx_dependants.add("/jsp/it360_topLinks.jspf");
    _jspx_dependants.add("/dc/dcdroplist.jspf");
    _jspx_dependants.add("/dc/dcmdmdroplist.jspf");
    _jspx_dependants.add("/setup/ShowADSSPPage.jspf");
    _jspx_dependants.add("/setup/LeftNav.jspf");
    _jspx_dependants.add("/setup/WizardHeader.jspf");
  }

  /**
   * Turns the path list into the map shape the container asks for, giving every path the value
   * -1L. The merge function keeps the first value when a path appears twice, so a duplicate entry
   * cannot make Collectors.toMap throw IllegalStateException. Null is returned only when the list
   * is null, and within this class the static block always assigns it.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * One pool for each tag signature on the page: the MSP and not-MSP licence checks, and the
   * presence and absence checks on scoped attributes. Handlers are taken with get and returned
   * with reuse once doEndTag has run.
   */
  private TagHandlerPool _jspx_tagPool_msp_is_msp_var_nobody;
  private TagHandlerPool _jspx_tagPool_msp_is_not_msp_var_nobody;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name_nobody;
  private TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name_nobody;

  /**
   * Creates the four pools from this servlet's config. It must run before the first _jspService
   * call, because every tag use in the page dereferences these fields without a null check.
   */
  public void _jspInit() {
    _jspx_tagPool_msp_is_msp_var_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_msp_is_not_msp_var_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases the handlers held by each pool when the servlet is destroyed; the fields are not
   * cleared, so no request should be serviced after this.
   */
  public void _jspDestroy() {
    _jspx_tagPool_msp_is_msp_var_nobody.release();
    _jspx_tagPool_msp_is_not_msp_var_nobody.release();
    _jspx_tagPool_logic_present_scope_name_nobody.release();
    _jspx_tagPool_logic_notPresent_scope_name_nobody.release();
  }

  /**
   * Builds the whole response for one request. The try covers all output, so any Throwable other
   * than SkipPageException clears unflushed output and goes to handlePageException. The finally
   * always releases the page context, including after the early returns that cut the page short.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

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
      // The page context is created with no error page URL, a session, an 8192-character buffer
      // and autoflush. Once more than that has been written, output is sent to the client as it is
      // produced, and a later failure can only clear what remains unsent.
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      // _jspx_out keeps the writer the page started with. A tag body can replace out with a nested
      // body writer, and the catch block restores the original before it clears the buffer.
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // The opening markup is written twice, once by the page and once by the shared header
      // fragment, before any script runs.
      out.write("\n\n<html>\n<head>\n\t");
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n");

// weekStartDay is a string parsed with new Integer. A value that is not a whole number throws
// NumberFormatException, which ends up in the outer catch and the page exception handling instead
// of producing a script value.
String weekStartDay = ServiceDeskUtil.getInstance().getWeekStartDay();
out.write("\n<script>");
out.write("var weekStartDay = ");
out.print( new Integer(weekStartDay).intValue() );
out.write("</script>\n\n");

	// Identity values are read through the ServiceDeskUtil singleton. Because the catch below is
	// empty, a failure in any lookup leaves that value and every value after it null. Later code
	// calls methods on sdUserType and loginname directly, so it expects these lookups to succeed.
	String loginname = null;
	Long userID=null,accountID=null,sdUserId =null;
        String sdUserType = null;
	String utype=null;
        String userType = null;
	HeaderAccount mspHeaderAcc = null;
	try
	{
		sdUserId = ServiceDeskUtil.getInstance().getUserId();
                sdUserType =  ServiceDeskUtil.getInstance().getUserType();
		loginname = ServiceDeskUtil.getInstance().getLoginName();
		accountID = ServiceDeskUtil.getInstance().getAccountId();
		// userID, utype and userType are aliases of the values just read; the code further down
		// refers to them under these different names.
		userID = sdUserId;
		utype = sdUserType;
                userType = utype;
	}
	catch(Exception e)
	{}
	new SDRequestWrapper(request);
	// bnd resolves every label key on the page for this request, so all visible text passes
	// through it.
	SDResourceBundle bnd = new SDResourceBundle(request);
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request); 
	// build number is appended to script urls to avoid stale client side caches
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	// Both attributes are set by whatever forwarded to this page. isNewPage is printed into script
	// as a string, so a null attribute becomes the text null and isNewUIPage() in the browser
	// returns false because that text holds no true.
	String tabNameForCss = (String)request.getAttribute("tabName");
	String isNewPage =(String) request.getAttribute("isNewPage");
	// The script and style bootstrap runs once per request. The JS_CSS_LOADED attribute, set at
	// the end of this block, makes any later pass through the same shared header in this request
	// skip it, so the scripts are not loaded twice.
	if(request.getAttribute("JS_CSS_LOADED")==null)	{
	String direction = "LTR";
	boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
	// Right-to-left layout needs the global RTL switch and a locale whose string form contains ar
	// or iw, iw being Java's legacy code for Hebrew. For example, ar_SA with RTL enabled gives
	// RTL, while ar_SA with RTL disabled, or en_US either way, stays LTR.
	if(isRTLEnabled && (loc.toString().indexOf("ar") > -1 || loc.toString().indexOf("iw") > -1)){
		direction = "RTL";
	}

	// cssType is published to the browser as CSS_TYPE on the parent window alongside the
	// direction, so scripts in frames read the same values.
	String cssType=CSSUtil.getInstance().getCssType(); 

	out.write("\n<!-- CWF START -->\n");
	out.write("\n");
	out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
	out.print(buildNum);
	out.write("\"></script>\n");

// The browser logger's level follows the parent of this named java.util.logging logger. getLevel
// may return null for an unset level, which is printed as the text null; no name then matches and
// the script keeps its default of 800.
Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
Level curLev = defLogger.getParent().getLevel();
Long userIDCl=null;
Credential cred=AuthUtil.getUserCredential();
if(cred != null)
{
	userIDCl = cred.getUserId();
}
else
{
	// The parameter is read only on the no-credential path, so a request with a credential ignores
	// USERID entirely.
	String user = request.getParameter("USERID");
	if (user != null && !user.equals("") && !user.equals("null")) 
	{
		if (!user.contains("@")) //Using email ID to login 
		{
			userIDCl = new Long(user);
		} 
	}
}

	// The script scans levelVals for the server level's name and copies its number into curLev, so
	// browser logging compares against the same scale; for example a server level of FINE gives
	// curLev 500. userID is printed raw, so a null ID becomes the script literal null.
	out.write("\n<script>\nvar curLevStr = '");
	out.print(curLev);
	out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
	out.print(userIDCl);
	out.write(";\n</script>\n");

	// direction and cssType are stored on the parent window, where scripts in other frames of the
	// same page read them; fromIframe is only defined when the parent lacks that property.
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
	// includeSDPStyle receives context path, locale, build number and direction; includeSDPScripts
	// receives context path, true, build number and locale. These argument orders must match the
	// functions defined in IncludeSDPScripts.js, which is loaded just above.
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

// Setting this marker after the bootstrap is what lets a second pass through the shared header in
// the same request skip the block.
request.setAttribute("JS_CSS_LOADED", "true");
}
// sd is ServiceDeskUtil.getInstance(), held once and used for module and DC-settings checks
// through the rest of the page.
ServiceDeskUtil sd = ServiceDeskUtil.getInstance();
// isMSP is written as true or false on both branches, so the script variable always exists. Only
// the MSP branch also loads msputils.js with the build number and the MSP stylesheet.
if(ServiceDeskUtil.isMSPLicense()){
	out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
	out.print(request.getContextPath());
	out.write("/scripts/msputils.js?build=");
	out.print(buildNum);
	out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");

}else{
	out.write("\n  <script>var isMSP = false; </script>\n");

}

// The user object is printed with JSONObject.toString, so the browser receives it as an object
// literal assigned to sdp_user.
JSONObject sdp_user_obj = sd.getSDPObject();

	out.write("\n<script>var sdp_user = ");
	out.print(sdp_user_obj);
	out.write(";</script>\n<script>var isCMDB = '");
	out.print(isCMDBEnabled);
	out.write("';</script>\n");

// The user's stored time zone is used when present; null or the text null falls back to the server
// default zone ID.
ResourcesUtil id = ResourcesUtil.getInstance();
String timeZoneCode = id.getUserTimeZoneOrDateFormat(userID,"TimeZone");
if(timeZoneCode==null || "null".equals(timeZoneCode)){
	TimeZone defaultTime = TimeZone.getDefault() ;
	timeZoneCode = defaultTime.getID();
}


// TimeZone.getTimeZone returns GMT for an ID it does not recognise, so a bad stored value gives a
// zero offset rather than an error.
TimeZone stm  = TimeZone.getTimeZone(timeZoneCode);

TimeZone defaultZone = TimeZone.getDefault() ;

	// Both offsets are in milliseconds at the current instant, so daylight saving is included. For
	// a user in Asia/Kolkata OFFSET is 19800000; for a server in UTC SERVER_OFFSET is 0.
	out.write("\n<script>\nparent[\"OFFSET\"] = ");
	out.print(stm.getOffset(System.currentTimeMillis()));
	out.write(";\nparent[\"SERVER_OFFSET\"] = ");
	out.print(defaultZone.getOffset(System.currentTimeMillis()));
	out.write(";\nwindow['date_format']='");
	// The asset date format is a static field printed into a window property, so every script on
	// the page formats dates with the same pattern.
	out.print(AssetUtil.date_format);
	out.write("'; //NO I18N\n</script>\n");


	// The DC integration script loads only when both the Assets module and the DC settings are
	// enabled; the same pair of checks guards the DC and MDM menus further down.
	if(sd.isModuleEnabled("Assets") && sd.isDCSettingsEnabled()) {
		
	out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
	out.print(buildNum);
	out.write("\"></script>\n");

	}

	// site24x7.js is loaded under the context path with the build number, so each build gets a
	// distinct URL; the title is the product name resolved for this request.
	out.write("\n\n \n\t<script type=\"text/javascript\" src=\"");
	out.print(request.getContextPath());
	out.write("/scripts/site24x7.js?build=");
	out.print(buildNum);
	out.write("\"></script>\n\t<title>");
	out.print( SDDataManager.getInstance().getProductName(request));
	out.write("</title>\n<style>\n\tbody {font:normal 11px verdana, arial; color:#000}\n\t.txtbox250new3 {width: 230px;font-size: 11px;font-family: Verdana, Arial, Helvetica, sans-serif;border: 1px solid #c9c9c9;}\n\th1{color:#000;font-size:16px; line-height:14px;}\n \n\t.greybutton{\n\tbackground:url(\"/images/ui-bg_glass_75_e6e6e6_1x400.png\") repeat-x scroll 50% 50% #E6E6E6;border:1px solid #BBBBBB;color:#000000;font-weight:normal;\n\t-moz-border-radius: 2px;-webkit-border-radius: 4px;border-radius: 4px;height:24px;font-size: 11px;padding-bottom:2px;padding-left:5px;padding-right:5px;\n\ttext-align: center;vertical-align:middle;\n\t}\n\n\ttable {font-family: Verdana, Arial, Helvetica;font-size:12px; color:#727272;}\n\t.tab-active { background-color:#f2f2f2; border:1px solid #ddd; padding:3px 5px; width:auto; color:#000; font-size:12px; font-family: verdana, arial;float:left;margin-right:5px;text-decoration:none; border-radius:2px; border-bottom:none}\n\t.tab-normal { background-color:#fff; border:1px solid #ddd; padding:3px 5px; width:auto; color:#ccc; font-size:12px; font-family: verdana, arial;float:left;margin-left:0px;text-decoration:none; border-radius:2px;}\n");
	out.write("\t.tab-normal a {text-decoration:none; color:#000}\n\t.tab-active a {text-decoration:none; color:#000; font-weight:bold}\n\t.fltleft{float:left;}\n\t.gape{height:50px;width:100%;clear:both}\n\t.site24x7-btn { background-color:#22a100; border:1px solid #27750d; padding:4px 8px; width:222px; text-align:center; border-radius:6px; margin:0 auto; font-size:14px;}\n\t.site24x7-btn a {  color:#fff;}\n\t.site24x7-btn:hover {\n background-color:#157700; \n\t}\n</style>\n</head>\n");


	// Form-related request parameters. Of these, email decides below whether the sign-up button
	// appears; successmsg and processFinished are forwarded to the result page.
	String pserver = request.getParameter("pserver");
	String pport = request.getParameter("pport");
	String puser = request.getParameter("puser");
	String ppwd = request.getParameter("ppwd");
	
	String email = request.getParameter("email");
	String imageString=null;
	boolean showEmailTextbox = true;
	String jess = null;
	String proxyCorrect = "";
	String proxyNeeded = "display : none;";
	String connectto = "display : none;";
	String cookiesJson = null;
	String redirectUrl = request.getScheme() + "://" +request.getServerName() + ":" +request.getServerPort()+  "/s247action.do?execute=s247AgentInstallationProcess&"; //No I18N
	String signUpPageUrl = "https://www.site24x7.com/app/me-integration.html?redirectUrl=" + URLEncoder.encode(redirectUrl); //No I18N

	String successmsg = request.getParameter("successmsg");
	String processFinished = request.getParameter("processFinished");

// java.net.useSystemProxies is set as a system property for the whole JVM, not for this request.
// The default selector is then asked which proxies apply to the HTTPS URI below. Any Throwable,
// such as a URISyntaxException or a ClassCastException from an address that is not an
// InetSocketAddress, is printed and rendering continues.
try{
System.setProperty("java.net.useSystemProxies", "true");

	List l = ProxySelector.getDefault().select(new URI("https://site24x7.com/"));//No I18N

	for (Iterator iter = l.iterator(); iter.hasNext(); ) {
		Proxy proxy = (Proxy) iter.next();
		InetSocketAddress addr = (InetSocketAddress) proxy.address();
	}

	
}catch(final Throwable e) {
	e.printStackTrace();
}

	// A new S247Util is initialised on each request before the static check runs. doprocess is
	// true when S247Util.isS247PropFileExist() returns false; that selects the sign-up form in the
	// body, and otherwise the result page is included.
	S247Util  s247= new S247Util();
     s247.initialise();
	boolean doprocess = !(S247Util.isS247PropFileExist());
	// Each parameter is UTF-8 encoded when present. A missing one is concatenated as the text
	// null, so with neither parameter set the URL ends successmsg=null&processFinished=null. A
	// value of Done ok is sent as Done+ok.
	String resulturl = "/setup/s247-result.jsp?successmsg="+(successmsg == null ? null : URLEncoder.encode(successmsg, "UTF-8"))+"&processFinished="+(processFinished == null ? null : URLEncoder.encode(processFinished, "UTF-8"))+"";

	out.write("\n\t<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onLoad=\"loadmeadmin()\">\n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t<tr>\n\t\t\t\t<td  valign=\"top\">\n\t\t\t\t\t");
	out.write("\n\n\n\n\n\n\n\n\n\n\n\n<style>\n  .dLf1a { position:absolute; left:200px; filter:Alpha(opacity=0);opacity:.0;-moz-opacity:0; z-index:5; }\n</style>\n\n");
	
	// isIT360 is true only when the product.name setting equals IT360, ignoring case. It picks
	// between the two top-right link variants and the support-file link target.
	String pr_Name = ServiceDeskUtil.getInstance().getUIConfigurationPropertyValue("product.name");
	boolean isIT360 = pr_Name != null && pr_Name.equalsIgnoreCase("IT360");
	// Marks the request with the product code so fragments included later in the same request can
	// read it.
	request.setAttribute("MEProduct","sdp");

	String opmanager_header = request.getParameter("opmanager");
	// isFirstLogin is a session string. When it equals true, the top tabs and the create-new and
	// quick-actions strip are left out.
	String isFirstLogin = (String) session.getAttribute("isFirstLogin");
	boolean isDefaultTemplateDisabled = HdServiceDeskUtil.getInstance().isDefaultRequestTemplateDisabled();
	  // When no tabName attribute exists, the TAB_SELECT attribute is used as a label key,
	  // resolved through bnd and stored back as tabName, so later code in this request sees the
	  // resolved label.
	  String tabName = (String) request.getAttribute("tabName");
	if (tabName == null && request.getAttribute("TAB_SELECT") != null) {
		tabName = bnd.getString(((String)(request.getAttribute("TAB_SELECT"))));
		request.setAttribute("tabName", tabName);
	}
    // Without a tab label the page prints the localised error and returns; the finally block still
    // releases the page context.
    if(tabName == null){ //Wrong URL with tab place holder not loaded.
    		out.println(bnd.getString("sdp.common.header.tabname.error"));
    		return;
    }
	// Outside asset builds a Software tab label is rewritten to the Inventory label, so the module
	// check and the active-tab match below use Inventory.
	if(!ServiceDeskUtil.getInstance().isAssetBuild()) {
		if(tabName.equals(bnd.getString("sdp.header.software"))){
			tabName = bnd.getString("sdp.header.inventory");
		}
	}
	

	ServiceDeskUtil.getInstance().IsSasBuild();
	 // tempList is fetched once here and reused near the end to fill the hidden CreateNew_Rt menu;
	 // the boolean flags are passed straight to ServiceCatalogUtil.
	 ArrayList tempList = ServiceCatalogUtil.getInstance().getAllServiceItems(null,true,true,false);
	   	List servicesList = null;
		ArrayList serviceOffers = null;
		// hasService becomes true when any active service has at least one item. It controls
		// whether the service catalog tab and the service catalog menu are rendered. servicesList
		// stays null if getActiveServices returns null.
		boolean hasService = false;
		servicesList = ServiceCatalogUtil.getInstance().getActiveServices();
		if(servicesList != null){
			// The loop counts from 1 and reads index i-1, so three services visit indices 0, 1 and
			// 2; the same pattern is used by the other service loops on the page.
			for(int i=1;i<=servicesList.size();i++){
				Service entry = (Service)servicesList.get(i-1) ;
				Long key = entry.getId();
				serviceOffers = ServiceCatalogUtil.getInstance().getAllServiceItems(key);
        			if(!serviceOffers.isEmpty()){hasService = true;}
        		}
		}


	// tabNam and moduleNam are parallel arrays: the label at index i belongs to the module at the
	// same index. Adding a guarded tab means adding both entries in the same position.
	String[] tabNam = {bnd.getString("sdp.header.inventory"),bnd.getString("sdp.header.problems"),bnd.getString("sdp.header.changes"),bnd.getString("sdp.header.purchase"),bnd.getString("sdp.header.contracts")};
	String[] moduleNam = {"Assets", "ProblemModule", "ChangeModule", "Purchase", "Contracts"};
	
// If the current tab belongs to a disabled module, the method returns at once, leaving only the
// output written so far. For example, the Changes tab with ChangeModule off stops the page here.
for (int i =0; i< tabNam.length; i++) {
	if (tabName.equals(tabNam[i])) {
		if (!(sd.isModuleEnabled(moduleNam[i]))) {
			return;
		}
	} 
}

    // The setup scripts load only when the current tab is the localised Admin label.
    if(tabName.equals(bnd.getString("sdp.header.admin"))){
    		out.write("\n  <script language=\"javascript\" type=\"text/javascript\" src=\"");
		out.print(request.getContextPath());
		out.write("/scripts/setup.js?");
	out.print(buildNum);
	out.write("\"></script><script language=\"javascript\" type=\"text/javascript\" src=\"");
	out.print(request.getContextPath());
	out.write("/scripts/sd_setup.js?");
	out.print(buildNum);
	out.write("\"></script>\n  ");

    }
    // An unauthorised request receives a script that opens the authorisation error page in place
    // of the current window, and the method then returns.
    if(!sdpAuthUtil.checkIfAuthorizedPage(request)){
out.write("<script>parent.window.open('/jsp/AuthError.jsp?module=AuthError', '_self'); </script>");
	return;
}

	
	// tabProperty maps tab label to URL; tabs are rendered in the map's key order, not in module
	// order.
	TreeMap tabProperty = sdpAuthUtil.showTabsForUser(request);
	List tableNames = new ArrayList();
	tableNames.add("Associated_Applications");
	DataObject jumpDO = null;
	// Associated-application rows are cached under JumpTo_Product_Details against the table list.
	// On a miss, all columns are read sorted by APPNAME ascending and put into the cache, so later
	// requests skip the query. jumpDO feeds the jump-to menu in the isIT360 variant.
	jumpDO = (DataObject)CacheManager.getCacheRepository().getFromCache("JumpTo_Product_Details",tableNames,true);
	if (jumpDO== null) {
		SelectQueryImpl jumpSql = new SelectQueryImpl(Table.getTable("Associated_Applications"));
		jumpSql.addSelectColumn(Column.getColumn("Associated_Applications", "*"));	
		jumpSql.addSortColumn(new SortColumn(Column.getColumn("Associated_Applications","APPNAME"), true));
		jumpDO = DataAccessUtil.getInstance().get(jumpSql);
		CacheManager.getCacheRepository().addToCache("JumpTo_Product_Details",jumpDO,tableNames);
	}
	// showChangePW defaults to true. With AD authentication it becomes false only when the session
	// attribute holds something other than true. Exceptions from the AD check are printed and
	// leave the default.
	boolean showChangePW = true;
	try{
		boolean isAD = (ADAuthenticationUtil.getInstance()).isADAuthenticationEnabled();
		if(isAD){
			HttpSession pwSession = request.getSession();
			String changePwAttr = (String) pwSession.getAttribute("showChangePassword");
			showChangePW = ( changePwAttr == null || "true".equals( changePwAttr ) );
		}
	}catch(Exception e){
		System.out.println("Exception :"+e.getMessage());
	}
	// logo is the SetHeadLogo setting read through showLogo; showHeaderUI is the show.header
	// setting used to hide the links row.
	String logo = HdServiceDeskUtil.getInstance().showLogo("SetHeadLogo","HeadLogo");
	String showHeaderUI= ServiceDeskUtil.getInstance().getUIConfigurationPropertyValue("show.header");
	// Everything from here to the hidden domain-name iframe is emitted only when the opmanager
	// parameter is absent, empty or false in any case; any other value skips the header, tabs and
	// menus together.
	if (opmanager_header == null || opmanager_header.equalsIgnoreCase("false") || opmanager_header.equalsIgnoreCase("")) {              
		String logoUrl = "/images/ssheader_logo.png?1";
		String faviconUrl = "/images/favicon.ico?"+System.currentTimeMillis();
		// Timestamps on the favicon and custom logo URLs change on every request, so browsers
		// fetch a fresh copy rather than a cached one.
		if(logo!=null && logo.equals("UserDefined") ) {
			logoUrl = "/custom/customimages/Custom_HeadLogo.gif?"+System.currentTimeMillis(); //No I18N
		}
		else if(SDDataManager.getInstance().getRebrandProperties("HEADERLOGO")!=null && SDDataManager.getInstance().getRebrandProperties("HEADERLOGO").get("value")!=null) {
			logoUrl = (String)SDDataManager.getInstance().getRebrandProperties("HEADERLOGO").get("value");
		}
		
		out.write("\n\n  ");
  // The MSP check tag follows the standard tag protocol. doStartTag decides whether the body runs.
  // A buffered body result pushes a nested writer into out, and it must be popped after the loop,
  // or later output would go to the tag's buffer. doAfterBody repeats the body while it returns
  // EVAL_BODY_AGAIN, and SKIP_PAGE from doEndTag ends the page. The handler goes back to the pool
  // only on the normal path.
  MSPCheckTag _jspx_th_msp_isMSP_0 = (MSPCheckTag) _jspx_tagPool_msp_is_msp_var_nobody.get(MSPCheckTag.class);
  _jspx_th_msp_isMSP_0.setPageContext(_jspx_page_context);
  _jspx_th_msp_isMSP_0.setParent(null);
  int _jspx_eval_msp_isMSP_0 = _jspx_th_msp_isMSP_0.doStartTag();
  if (_jspx_eval_msp_isMSP_0 != Tag.SKIP_BODY) {
    if (_jspx_eval_msp_isMSP_0 != Tag.EVAL_BODY_INCLUDE) {
      out = _jspx_page_context.pushBody();
      _jspx_th_msp_isMSP_0.setBodyContent((BodyContent) out);
      _jspx_th_msp_isMSP_0.doInitBody();
    }
    do {
    out.write("\n    ");
// Under MSP the logo is chosen per account. With Acc_ID in the session and head_img equal to
// userDefined, the image is Custom_HeadLogo_ followed by that ID and .gif. Without Acc_ID, the
// cookies below are copied into the session first.
if (session.getAttribute("Acc_ID") != null) {
	if("userDefined".equalsIgnoreCase((String)session.getAttribute("head_img")) ){
		logoUrl = "/custom/customimages/Custom_HeadLogo_"+session.getAttribute("Acc_ID")+".gif?"+System.currentTimeMillis(); //No I18N
	}
}		
else {
	Cookie[] cookies = request.getCookies();
	if(cookies != null) {
		for (int i=0; i<cookies.length; i++) 
		{
			Cookie ck = cookies[i];

			// matches requires the whole value to be digits, so a cli cookie of 42 is copied,
			// while 42a is ignored and Acc_ID stays unset. With cli=42 and himg=userDefined the
			// logo becomes /custom/customimages/Custom_HeadLogo_42.gif with the current
			// milliseconds as query.
			if(ck.getName().equals("cli") && ck.getValue() != null && ck.getValue().matches("\\d+")) {
				session.setAttribute("Acc_ID", ck.getValue());
			}
			// himg is copied whatever its value; only the userDefined comparison below gives it
			// effect.
			if(ck.getName().equals("himg")) {
				session.setAttribute("head_img", ck.getValue());
			}
		}

		// The comparison runs only when the request carried cookies; a cookie-less request keeps
		// the default or rebrand logo.
		if("userDefined".equalsIgnoreCase((String)session.getAttribute("head_img")) ){
			logoUrl = "/custom/customimages/Custom_HeadLogo_"+session.getAttribute("Acc_ID")+".gif?"+System.currentTimeMillis(); //No I18N
		}

	}
}
    out.write("\n  ");
    } while (_jspx_th_msp_isMSP_0.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
    // Popping here restores the page writer that was replaced at pushBody; skipping it would send
    // the rest of the page into the tag's body content.
    if (_jspx_eval_msp_isMSP_0 != Tag.EVAL_BODY_INCLUDE) {
      out = _jspx_page_context.popBody();
    }
  }
  // Returning on SKIP_PAGE leaves the handler out of the pool; reuse runs only after a normal end
  // tag.
  if (_jspx_th_msp_isMSP_0.doEndTag() == Tag.SKIP_PAGE) return;
  _jspx_tagPool_msp_is_msp_var_nobody.reuse(_jspx_th_msp_isMSP_0);
		// The favicon link, the browser-compatibility note and the agent-upgrade strip are written
		// here. The note and strip start hidden; scripts near the end show #compatnote for older
		// IE versions and #auMsg for admins listed in the upgrade cache.
		out.write("\n  <LINK REL=\"SHORTCUT ICON\" HREF=\"");
	out.print(faviconUrl);
	out.write("\">");
out.write("\n  <div id=\"compatnote\" class=\"compatnote\" style=\"display:none\">\n\t  <span class=\"floatright pright10\"><a href=\"javascript:void\" onclick=\"hidecompatenote()\" title=\"hide\"><img border=\"0\" src=\"/images/info-closebtn.gif\"></a></span>\n  \t<a id=\"tooltip\" href=\"javascript:void(0)\" title=\"");
	out.print(bnd.getString("sdp.common.upgradebrowser"));
	out.write("\">");
	out.print(bnd.getString("sdp.common.upgradebrowser"));
	out.write("</a>");
out.write("\n  </div>\n  <div id=\"auMsg\" class=\"hdrevalbg\" style=\"display:none;\">\n  <span class=\"fnt11\">");
	out.print(bnd.getString("sdp.agent.upgrade.content"));
	out.write("&nbsp;<a href=\"javascript:void(0)\" onclick='showDialog(document.getElementById(\"agentUpgradeHelp\").innerHTML, \"closeButton=no, position=center,closeOnBodyClick=yes\")'style=\"font-weight: normal;\" class=\"mandatory\">");
	out.print(bnd.getString("sdp.common.readmore"));
	out.write("</a></span>&nbsp;&nbsp;[ <a href=\"javascript:closeAgentUpgradeMsg();\" style=\"text-decoration:underline\">");
	out.print(bnd.getString("sdp.common.close"));
	out.write("</a> ]</div> ");
// Hidden inputs expose the logged-in user ID and tab label to client scripts, and
// parent.signedIn() is called on the enclosing window as the header loads.
out.write("\n  <input type='hidden' name=\"loggedUserID\" value=\"");
	out.print(userID);
	out.write("\"/>\n  <input type='hidden' name=\"tabName\" value=\"");
	out.print(tabName);
	out.write("\"/>\n  <script>parent.signedIn();var productName;</script>\n");
		// wie is the Wield singleton, read here for licence user, company and type; it is fetched
		// again before the renewal link.
		Wield wie = Wield.getInstance();
		// showStandardFreeLicenseUrl is read once and used by both licence-banner branches below.
		boolean showStandardFreeLicenseUrl = HdServiceDeskUtil.getInstance().showStandardFreeLicenseUrl();
		// The invalid-licence strip appears only for technicians on installs that are not
		// rebranded, and only when the licence user and company names equal one of the fixed pairs
		// compared here.
		if(sdUserType.equals("Technician"))
		{
			if(!SDDataManager.getInstance().isRebranded())
			{
				String licenseCompanyName = wie.getCompanyName(); 
				String licenseUserName = wie.getUserName(); 
			        if(licenseUserName.equalsIgnoreCase("ExampleUser") && (licenseCompanyName.equalsIgnoreCase("AdventNet")|| licenseCompanyName.equalsIgnoreCase("ExampleUser") || licenseCompanyName.equalsIgnoreCase("Example Team") ))
				{
					out.write("\n      <div class=\"license-alert-strip\">\n        <span class=\"msg\">");
			out.print(bnd.getString("sdp.admin.sdplicense.invalid.error"));
			out.write("</span>\n      </div>\n      ");

				}
			}
		}


		// logoUrl, chosen above from the default, custom, rebrand or per-account image, is drawn
		// at a fixed 166 by 46 size.
		out.write("\n\n\n  <div class=\"topHeaderBG\">\n<table id=topHeader width='100%' cellpadding=0 cellspacing=0 border=\"0\" class=\"efx\">\n  <tr>\n    <td width=\"236\" class=\"tleft\"><div class='logo'><img src=\"");
	out.print(logoUrl);
	out.write("\" width=\"166\" height=\"46\" border=\"0\" vspace=\"8\"></div></td>\n    <td valign=\"top\" class='pl10 tleft'>\n<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\">\n  ");
 // A show.header value other than true hides the links row with visibility hidden, which keeps the
 // row's space in the layout; an absent value shows it.
 if(showHeaderUI!=null && !showHeaderUI.equals("true")){ 
	out.write("\n        <tr style =\"visibility:hidden\">\n    ");
 } else { 
	out.write("\n        <tr>\n    ");
 } 
	out.write("\n    <td nowrap=\"nowrap\">\n    </td>\n    <td height=\"37\">\n      <table class='top_links' cellpadding='0' cellspacing='0' border='0'>\n        <tr>\n  ");

  // The evaluation banner needs SDAdmin permission and LicenseReminderUtil.isShown for this user;
  // lType is the licence user type from Wield.
  if(sdpAuthUtil.isUserPermitted(request,"SDAdmin")) {
  		 boolean isAllow;
	 		String lType=wie.getUserType();
			isAllow= LicenseReminderUtil.getInstance().isShown(userID);
			if(isAllow) {
				Integer LSD,d;
				// The details table is expected to hold Integer values under LicenseDate and days;
				// the casts fail if either is stored as another type.
				Hashtable ht=LicenseReminderUtil.getInstance().getDetails();
				LSD=(Integer)ht.get("LicenseDate");
				d=(Integer)ht.get("days");
				// This branch handles lType other than R. When the days value is below LicenseDate
				// it prints the countdown, for example 12 beside the days label when days is 12
				// and LicenseDate is 30. Otherwise installs that are not rebranded still get the
				// free-licence, quote and evaluation links without a countdown.
				if(!lType.equals("R") ){ 
	out.write("\n      <td nowrap=\"nowrap\" align='center' class=\"hideForIT360\">\n  <div>\n  <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\">\n          <tbody><tr>\n                    ");
 if(d.intValue()<LSD.intValue()) { 
	out.write("\n                        <td class=\"noborderimp\"><img src=\"/images/spacer.gif\"></td>\n                        <td class=\"noborderimp\">&nbsp;");
	out.print(bnd.getString("sdp.home.licensealert.eval"));
	out.write(" <span class=\"expdays\"><b>");
	out.print(d);
	out.write("</b> ");
	out.print(bnd.getString("sdp.home.days"));
	out.write("</span></td>\n                          ");
 
  if(!SDDataManager.getInstance().isRebranded()) {
		out.write("\n                        <td class=\"noborderimp p0px4px\">\n                          <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n                            <tr>\n                              ");
  // Each link group is wrapped in a not-MSP tag, so the group disappears under an MSP licence.
  // Every numbered handler follows the same push, loop, pop and reuse steps as the MSP tag above.
  NotMSPCheckTag _jspx_th_msp_isNotMSP_0 = (NotMSPCheckTag) _jspx_tagPool_msp_is_not_msp_var_nobody.get(NotMSPCheckTag.class);
  _jspx_th_msp_isNotMSP_0.setPageContext(_jspx_page_context);
  _jspx_th_msp_isNotMSP_0.setParent(null);
  int _jspx_eval_msp_isNotMSP_0 = _jspx_th_msp_isNotMSP_0.doStartTag();
  if (_jspx_eval_msp_isNotMSP_0 != Tag.SKIP_BODY) {
    if (_jspx_eval_msp_isNotMSP_0 != Tag.EVAL_BODY_INCLUDE) {
      out = _jspx_page_context.pushBody();
      _jspx_th_msp_isNotMSP_0.setBodyContent((BodyContent) out);
      _jspx_th_msp_isNotMSP_0.doInitBody();
    }
    do {
		out.write("\n                              <td class=\"noborderimp\"><img src=\"/images/spacer.gif\" class=\"hdr-gqbtnl\"></td>\n                              <td class=\"noborderimp\"><a target='LicenseExtension' href=\"");
 out.print(bnd.getString("sdp.admin.sdplicense.expiry.extension.url"));
		out.write("\" class=\"hdr-gqbtnm\" title=\"");
	out.print( bnd.getString("sdp.admin.sdplicense.expiry.extension.tooltip") );
		out.write("\">");
	out.print( bnd.getString("sdp.admin.sdplicense.expiry.extension") );
		out.write("</a></td>\n                              <td class=\"noborderimp\"><img src=\"/images/spacer.gif\" class=\"hdr-gqbtnr\"></td>\n                              ");
    } while (_jspx_th_msp_isNotMSP_0.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
    if (_jspx_eval_msp_isNotMSP_0 != Tag.EVAL_BODY_INCLUDE) {
      out = _jspx_page_context.popBody();
    }
  }
  if (_jspx_th_msp_isNotMSP_0.doEndTag() == Tag.SKIP_PAGE) return;
  _jspx_tagPool_msp_is_not_msp_var_nobody.reuse(_jspx_th_msp_isNotMSP_0);
		out.write("\n                            </tr>\n                          </table>\n                        </td>\n");
 // The free-licence link group is added only when showStandardFreeLicenseUrl is true.
 if (showStandardFreeLicenseUrl) {
		out.write("\n                        <td class=\"noborderimp p0px4px\">\n                          <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n                            <tr>\n                              <td class=\"noborderimp\"><img src=\"/images/spacer.gif\" class=\"hdr-gqbtnl\"></td>\n                              ");
  NotMSPCheckTag _jspx_th_msp_isNotMSP_1 = (NotMSPCheckTag) _jspx_tagPool_msp_is_not_msp_var_nobody.get(NotMSPCheckTag.class);
  _jspx_th_msp_isNotMSP_1.setPageContext(_jspx_page_context);
  _jspx_th_msp_isNotMSP_1.setParent(null);
  int _jspx_eval_msp_isNotMSP_1 = _jspx_th_msp_isNotMSP_1.doStartTag();
  if (_jspx_eval_msp_isNotMSP_1 != Tag.SKIP_BODY) {
    if (_jspx_eval_msp_isNotMSP_1 != Tag.EVAL_BODY_INCLUDE) {
      out = _jspx_page_context.pushBody();
      _jspx_th_msp_isNotMSP_1.setBodyContent((BodyContent) out);
      _jspx_th_msp_isNotMSP_1.doInitBody();
    }
    do {
		out.write("\n                                <td class=\"noborderimp\"><a target='GetFreeLicense' href=\"");
 out.print(bnd.getString("sdp.license.standard.free.url"));
		out.write("\" class=\"hdr-gqbtnm\" title=\"");
	out.print( bnd.getString("sdp.license.standard.free.tooltip") );
		out.write("\">");
	out.print( bnd.getString("sdp.license.standard.free.text") );
		out.write("</a></td>\n                              ");
    } while (_jspx_th_msp_isNotMSP_1.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
    if (_jspx_eval_msp_isNotMSP_1 != Tag.EVAL_BODY_INCLUDE) {
      out = _jspx_page_context.popBody();
    }
  }
  if (_jspx_th_msp_isNotMSP_1.doEndTag() == Tag.SKIP_PAGE) return;
  _jspx_tagPool_msp_is_not_msp_var_nobody.reuse(_jspx_th_msp_isNotMSP_1);
		out.write("\n                              <td class=\"noborderimp\"><img src=\"/images/spacer.gif\" class=\"hdr-gqbtnr\"></td>\n                            </tr>\n                          </table>\n                        </td>\n");
 } 
	// The quote link group follows in the countdown case.
	out.write("\n                        <td class=\"noborderimp p0px4px\">\n                          <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n                            <tr>\n                              <td class=\"noborderimp\"><img src=\"/images/spacer.gif\" class=\"hdr-gqbtnl\"></td>\n                              ");
  NotMSPCheckTag _jspx_th_msp_isNotMSP_2 = (NotMSPCheckTag) _jspx_tagPool_msp_is_not_msp_var_nobody.get(NotMSPCheckTag.class);
  _jspx_th_msp_isNotMSP_2.setPageContext(_jspx_page_context);
  _jspx_th_msp_isNotMSP_2.setParent(null);
  int _jspx_eval_msp_isNotMSP_2 = _jspx_th_msp_isNotMSP_2.doStartTag();
  if (_jspx_eval_msp_isNotMSP_2 != Tag.SKIP_BODY) {
    if (_jspx_eval_msp_isNotMSP_2 != Tag.EVAL_BODY_INCLUDE) {
      out = _jspx_page_context.pushBody();
      _jspx_th_msp_isNotMSP_2.setBodyContent((BodyContent) out);
      _jspx_th_msp_isNotMSP_2.doInitBody();
    }
    do {
		out.write("\n                                <td class=\"noborderimp\"><a target='GetQuote' href=\"");
 out.print(bnd.getString("sdp.license.getquotelink"));
		out.write("\" class=\"hdr-gqbtnm\" title=\"");
	out.print(bnd.getString("sdp.home.license.getquote.title"));
		out.write('"');
		out.write('>');
	out.print(bnd.getString("sdp.license.getquote"));
		out.write("</a></td>\n                              ");
    } while (_jspx_th_msp_isNotMSP_2.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
    if (_jspx_eval_msp_isNotMSP_2 != Tag.EVAL_BODY_INCLUDE) {
      out = _jspx_page_context.popBody();
    }
  }
  if (_jspx_th_msp_isNotMSP_2.doEndTag() == Tag.SKIP_PAGE) return;
  _jspx_tagPool_msp_is_not_msp_var_nobody.reuse(_jspx_th_msp_isNotMSP_2);
		out.write("\n                              <td class=\"noborderimp\"><img src=\"/images/spacer.gif\" class=\"hdr-gqbtnr\"></td>\n                            </tr>\n                          </table>\n                        </td>\n                      <td class=\"noborderimp p0px4px\">\n                          <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n                            <tr>\n                              <td class=\"noborderimp\"><img src=\"/images/spacer.gif\" class=\"hdr-gqbtnl\"></td>\n                              ");
  // The evaluation-zone link group closes the countdown case.
  NotMSPCheckTag _jspx_th_msp_isNotMSP_3 = (NotMSPCheckTag) _jspx_tagPool_msp_is_not_msp_var_nobody.get(NotMSPCheckTag.class);
  _jspx_th_msp_isNotMSP_3.setPageContext(_jspx_page_context);
  _jspx_th_msp_isNotMSP_3.setParent(null);
  int _jspx_eval_msp_isNotMSP_3 = _jspx_th_msp_isNotMSP_3.doStartTag();
  if (_jspx_eval_msp_isNotMSP_3 != Tag.SKIP_BODY) {
    if (_jspx_eval_msp_isNotMSP_3 != Tag.EVAL_BODY_INCLUDE) {
      out = _jspx_page_context.pushBody();
      _jspx_th_msp_isNotMSP_3.setBodyContent((BodyContent) out);
      _jspx_th_msp_isNotMSP_3.doInitBody();
    }
    do {
		out.write("\n                                <td class=\"noborderimp\"><a target='GetQuote' href=\"");
 out.print(bnd.getString("sdp.license.evalzonelink"));
		out.write("\" class=\"hdr-gqbtnm\" title=\"");
	out.print(bnd.getString("sdp.home.license.evalzone.title"));
		out.write('"');
		out.write('>');
	out.print(bnd.getString("sdp.license.evalzone"));
		out.write("</a></td>\n                              ");
    } while (_jspx_th_msp_isNotMSP_3.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
    if (_jspx_eval_msp_isNotMSP_3 != Tag.EVAL_BODY_INCLUDE) {
      out = _jspx_page_context.popBody();
    }
  }
  if (_jspx_th_msp_isNotMSP_3.doEndTag() == Tag.SKIP_PAGE) return;
  _jspx_tagPool_msp_is_not_msp_var_nobody.reuse(_jspx_th_msp_isNotMSP_3);
		out.write("\n                              <td class=\"noborderimp\"><img src=\"/images/spacer.gif\" class=\"hdr-gqbtnr\"></td>\n                            </tr>\n                          </table>\n                        </td>\n                        <td class=\"noborderimp\"><img src=\"/images/spacer.gif\"></td>\n                        ");
  }
 } else if(!SDDataManager.getInstance().isRebranded()) {
		// Reached when the days value is not below LicenseDate: a spacer, then the same
		// free-licence, quote and evaluation groups without the countdown text, installs that are
		// not rebranded only.
		out.write("\n                        <td class=\"noborderimp\"><img src=\"/images/spacer.gif\"></td>\n");
 if (showStandardFreeLicenseUrl) {
		out.write("\n                        <td class=\"noborderimp p0px4px\">\n                          <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n                            <tr>\n                              <td class=\"noborderimp\"><img src=\"/images/spacer.gif\" class=\"hdr-gqbtnl\"></td>\n                              ");
  NotMSPCheckTag _jspx_th_msp_isNotMSP_4 = (NotMSPCheckTag) _jspx_tagPool_msp_is_not_msp_var_nobody.get(NotMSPCheckTag.class);
  _jspx_th_msp_isNotMSP_4.setPageContext(_jspx_page_context);
  _jspx_th_msp_isNotMSP_4.setParent(null);
  int _jspx_eval_msp_isNotMSP_4 = _jspx_th_msp_isNotMSP_4.doStartTag();
  if (_jspx_eval_msp_isNotMSP_4 != Tag.SKIP_BODY) {
    if (_jspx_eval_msp_isNotMSP_4 != Tag.EVAL_BODY_INCLUDE) {
      out = _jspx_page_context.pushBody();
      _jspx_th_msp_isNotMSP_4.setBodyContent((BodyContent) out);
      _jspx_th_msp_isNotMSP_4.doInitBody();
    }
    do {
		out.write("\n                                <td class=\"noborderimp\"><a target='GetFreeLicense' href=\"");
 out.print(bnd.getString("sdp.license.standard.free.url"));
		out.write("\" class=\"hdr-gqbtnm\" title=\"");
	out.print( bnd.getString("sdp.license.standard.free.tooltip") );
		out.write("\">");
	out.print( bnd.getString("sdp.license.standard.free.text") );
		out.write("</a></td>\n                              ");
    } while (_jspx_th_msp_isNotMSP_4.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
    if (_jspx_eval_msp_isNotMSP_4 != Tag.EVAL_BODY_INCLUDE) {
      out = _jspx_page_context.popBody();
    }
  }
  if (_jspx_th_msp_isNotMSP_4.doEndTag() == Tag.SKIP_PAGE) return;
  _jspx_tagPool_msp_is_not_msp_var_nobody.reuse(_jspx_th_msp_isNotMSP_4);
		out.write("\n                              <td class=\"noborderimp\"><img src=\"/images/spacer.gif\" class=\"hdr-gqbtnr\"></td>\n                            </tr>\n                          </table>\n                        </td>\n");
 } 
	out.write("\n\n                        <td class=\"noborderimp p0px4px\">\n                          <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n                            <tr>\n                              <td class=\"noborderimp\"><img src=\"/images/spacer.gif\" class=\"hdr-gqbtnl\"></td>\n                              ");
  // Quote link group for the no-countdown case.
  NotMSPCheckTag _jspx_th_msp_isNotMSP_5 = (NotMSPCheckTag) _jspx_tagPool_msp_is_not_msp_var_nobody.get(NotMSPCheckTag.class);
  _jspx_th_msp_isNotMSP_5.setPageContext(_jspx_page_context);
  _jspx_th_msp_isNotMSP_5.setParent(null);
  int _jspx_eval_msp_isNotMSP_5 = _jspx_th_msp_isNotMSP_5.doStartTag();
  if (_jspx_eval_msp_isNotMSP_5 != Tag.SKIP_BODY) {
    if (_jspx_eval_msp_isNotMSP_5 != Tag.EVAL_BODY_INCLUDE) {
      out = _jspx_page_context.pushBody();
      _jspx_th_msp_isNotMSP_5.setBodyContent((BodyContent) out);
      _jspx_th_msp_isNotMSP_5.doInitBody();
    }
    do {
		out.write("\n                                <td class=\"noborderimp\"><a target='GetQuote' href=\"");
 out.print(bnd.getString("sdp.license.getquotelink"));
		out.write("\" class=\"hdr-gqbtnm\" title=\"");
	out.print(bnd.getString("sdp.home.license.getquote.title"));
		out.write('"');
		out.write('>');
	out.print(bnd.getString("sdp.license.getquote"));
		out.write("</a></td>\n                              ");
    } while (_jspx_th_msp_isNotMSP_5.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
    if (_jspx_eval_msp_isNotMSP_5 != Tag.EVAL_BODY_INCLUDE) {
      out = _jspx_page_context.popBody();
    }
  }
  if (_jspx_th_msp_isNotMSP_5.doEndTag() == Tag.SKIP_PAGE) return;
  _jspx_tagPool_msp_is_not_msp_var_nobody.reuse(_jspx_th_msp_isNotMSP_5);
		out.write("\n                              <td class=\"noborderimp\"><img src=\"/images/spacer.gif\" class=\"hdr-gqbtnr\"></td>\n                            </tr>\n                          </table>\n                        </td>\n  <td class=\"noborderimp p0px4px\">\n                          <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n                            <tr>\n                              <td class=\"noborderimp\"><img src=\"/images/spacer.gif\" class=\"hdr-gqbtnl\"></td>\n                              ");
  // Evaluation-zone link group for the no-countdown case.
  NotMSPCheckTag _jspx_th_msp_isNotMSP_6 = (NotMSPCheckTag) _jspx_tagPool_msp_is_not_msp_var_nobody.get(NotMSPCheckTag.class);
  _jspx_th_msp_isNotMSP_6.setPageContext(_jspx_page_context);
  _jspx_th_msp_isNotMSP_6.setParent(null);
  int _jspx_eval_msp_isNotMSP_6 = _jspx_th_msp_isNotMSP_6.doStartTag();
  if (_jspx_eval_msp_isNotMSP_6 != Tag.SKIP_BODY) {
    if (_jspx_eval_msp_isNotMSP_6 != Tag.EVAL_BODY_INCLUDE) {
      out = _jspx_page_context.pushBody();
      _jspx_th_msp_isNotMSP_6.setBodyContent((BodyContent) out);
      _jspx_th_msp_isNotMSP_6.doInitBody();
    }
    do {
		out.write("\n                                <td class=\"noborderimp\"><a target='GetQuote' href=\"");
 out.print(bnd.getString("sdp.license.evalzonelink"));
		out.write("\" class=\"hdr-gqbtnm\" title=\"");
	out.print(bnd.getString("sdp.home.license.evalzone.title"));
		out.write('"');
		out.write('>');
	out.print(bnd.getString("sdp.license.evalzone"));
		out.write("</a></td>\n                              ");
    } while (_jspx_th_msp_isNotMSP_6.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
    if (_jspx_eval_msp_isNotMSP_6 != Tag.EVAL_BODY_INCLUDE) {
      out = _jspx_page_context.popBody();
    }
  }
  if (_jspx_th_msp_isNotMSP_6.doEndTag() == Tag.SKIP_PAGE) return;
  _jspx_tagPool_msp_is_not_msp_var_nobody.reuse(_jspx_th_msp_isNotMSP_6);
		out.write("\n                              <td class=\"noborderimp\"><img src=\"/images/spacer.gif\" class=\"hdr-gqbtnr\"></td>\n                            </tr>\n                          </table>\n                        </td>\n                        <td class=\"noborderimp\"><img src=\"/images/spacer.gif\"></td>\n                        ");
 } 
	out.write("\n        </td>\n\n      </tr>\n    </tbody></table>\n  </div>\n</td>\n  ");
 } 
  }
  }

// The early-access notice needs the EarlierAccessBuild config value to equal true, ignoring case,
// and a technician user. equalsIgnoreCase is called on the value directly, so the config entry is
// expected to exist.
String value = GlobalConfigUtil.getInstance().getGlobalConfigValue("Earlier_Access_Build_SDP","EarlierAccessBuild");
if(value.equalsIgnoreCase("true") && sdUserType.equalsIgnoreCase("Technician")) {


	out.write("              \n                <td valign=\"center\"><span class=\"earlyNotification\">");
out.print( "Early Access Build - Not for production use." );
	out.write("</span></td> ");
out.write("\n       ");
}

	out.write("\n\n           ");

// The renewal link is the counterpart of the banner above. It shows only when lType is R and the
// days value is below LicenseDate, so a user sees at most one of the two.
wie = Wield.getInstance();
if(sdpAuthUtil.isUserPermitted(request,"SDAdmin")) {
	boolean isAllow;
	String lType=wie.getUserType();
	isAllow= LicenseReminderUtil.getInstance().isShown(userID);
	if(isAllow) {
		Integer LSD,d;
		Hashtable ht=LicenseReminderUtil.getInstance().getDetails();
		LSD=(Integer)ht.get("LicenseDate");
		d=(Integer)ht.get("days");
		if(lType.equals("R") && d.intValue()<LSD.intValue()){

	out.write("\n                <td nowrap=\"nowrap\" class=\"tstr-pr8\">\n                  <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n                    <tr>\n                      <td class=\"noborderimp\"><img src=\"/images/spacer.gif\"></td>\n                      <td class=\"noborderimp\">&nbsp;");
	out.print(bnd.getString("sdp.home.licensealert"));
	out.write(" <span class=\"expdays\"><b>");
	out.print(d);
	out.write("</b> ");
	out.print(bnd.getString("sdp.home.days"));
	out.write("</span></td>\n                      <td class=\"noborderimp p0px4px\">\n                        <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n                          <tr>\n                            <td class=\"noborderimp\"><img src=\"/images/spacer.gif\" class=\"hdr-gqbtnl\"></td>\n                            ");

                            // The renew URL appends CustomerID, LicenseID, PrimaryContact and
                            // CompanyName from the licence properties to the renew link key's
                            // value, for example
                            // ...CustomerID=1&LicenseID=2&PrimaryContact=p&CompanyName=c.
                            Properties licenseProp =wie.getModuleProperties("LicenseDetails"); 
                            String custId =(String)licenseProp.get("CustomerID");
                            String licenseId =(String)licenseProp.get("LicenseID");
                            String prCont =(String)licenseProp.get("PrimaryContact");
                            String url = bnd.getString("sdp.license.renewlink")+"CustomerID="+custId+"&LicenseID="+licenseId+"&PrimaryContact="+prCont+"&CompanyName="+wie.getCompanyName();
                            
	out.write("\n                            <td class=\"noborderimp\"><a href=\"");
	out.print(url);
	out.write("\" target='Store' class=\"hdr-gqbtnm\" title='");
	out.print( bnd.getString("sdp.home.license.renew.title") );
	out.write('\'');
	out.write('>');
	out.print( bnd.getString("sdp.license.title") );
	out.write("</a></td>\n                            <td class=\"noborderimp\"><img src=\"/images/spacer.gif\" class=\"hdr-gqbtnr\"></td>\n                          </tr>\n                        </table>\n                      </td>\n                      <td class=\"noborderimp\"><img src=\"/images/spacer.gif\"></td>\n                    </tr>\n                  </table>\n                </td>\n                ");
		}		 
	}
}
	out.write("\n\t");

// Two variants of the top-right links follow: the standard one when isIT360 is false, and one that
// sends password change, help and logout through the console base URL otherwise.
if(!isIT360){

	out.write("\n       ");
	out.write("\n\n<td>\n");
if(sdUserType != null && "Technician".equals(sdUserType)){
Wield w1 = Wield.getInstance();
// sdpVersion maps every licence type string other than Standard and Enterprise to Professional, so
// Trial would become Professional.
String sdpVersion=w1.getLicenseTypeString();
if (!sdpVersion.equals("Standard") && !sdpVersion.equals("Enterprise")){
	sdpVersion = "Professional";
}

Boolean isJumpTovisible = true;
if(!ServiceDeskUtil.getInstance().isJumptoSettingsEnabled()) {
	
	isJumpTovisible = false;
}
// When jump-to settings are enabled, this variant writes two hidden result dialogs and the jump-to
// menu; showDCDialog and showDCAPIDialog below copy those dialogs' inner HTML into a dialog.
if(isJumpTovisible) {


	out.write("\n          \n          <div id=\"Display_DC_Result\" class=\"hide\">\n              <table width=\"400\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">                  \n                  <tr>\n                      <td class=\"infopop1-tl\"><img src=\"/images/spacer.gif\"></td>\n                      <td class=\"infopop1-tm\"></td>\n                      <td class=\"infopop1-tr\"><img src=\"/images/spacer.gif\"></td>\n                  </tr>\n                  <tr>\n                      <td class=\"infopop1-lm\"><img src=\"/images/spacer.gif\"></td>\n                      <td valign=\"top\" class=\"infopop-content\">\n                          <table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">                              \n                              <tr>\n                                  <td  valign='top'>\n                                      <ul class=\"dcstatus\"> \n                                          <li    ><span class=\"errormsg\">");
String dcMsg = "sdp.admin.tech.enable_dc_login.dc_stopped";
			out.print(bnd.getString(dcMsg));
			
	out.write("</span></li>\n                                  </td> \n                                  <td class=\"alignright\" valign=\"top\"  >&nbsp;<img border=\"0\" align=\"absmiddle\" onClick=\"closeDialog();\" class=\"closebtnr3 \" src=\"/images/spacer.gif\"></td>\n                              </tr>                      \n                          </table>\n                      </td>\n                      <td class=\"infopop1-rm\"><img src=\"/images/spacer.gif\"></td>\n                  </tr>\n                  <tr>\n                      <td class=\"infopop1-bl\"><img src=\"/images/spacer.gif\"></td>\n                      <td class=\"infopop1-bm\"><img src=\"/images/spacer.gif\"></td>\n                      <td class=\"infopop1-br\"><img src=\"/images/spacer.gif\"></td>\n                  </tr>\n              </table>\n          </div>\n\t\t  <div id=\"Display_API_Result\" class=\"hide\">\n              <table width=\"400\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">                  \n                  <tr>\n                      <td class=\"infopop1-tl\"><img src=\"/images/spacer.gif\"></td>\n");
	out.write("                      <td class=\"infopop1-tm\"></td>\n                      <td class=\"infopop1-tr\"><img src=\"/images/spacer.gif\"></td>\n                  </tr>\n                  <tr>\n                      <td class=\"infopop1-lm\"><img src=\"/images/spacer.gif\"></td>\n                      <td valign=\"top\" class=\"infopop-content\">\n                          <table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">                              \n                              <tr>\n                                  <td  valign='top'>\n                                      <ul class=\"dcstatus\"> \n                                          <li    ><span class=\"errormsg\">");
	out.print(bnd.getString("sdp.admin.dcconfig.connection.api_valid"));
			
	out.write("</span></li>\n                                  </td> \n                                  <td class=\"alignright\" valign=\"top\"  >&nbsp;<img border=\"0\" align=\"absmiddle\" onClick=\"closeDialog();\" class=\"closebtnr3 \" src=\"/images/spacer.gif\"></td>\n                              </tr>                      \n                          </table>\n                      </td>\n                      <td class=\"infopop1-rm\"><img src=\"/images/spacer.gif\"></td>\n                  </tr>\n                  <tr>\n                      <td class=\"infopop1-bl\"><img src=\"/images/spacer.gif\"></td>\n                      <td class=\"infopop1-bm\"><img src=\"/images/spacer.gif\"></td>\n                      <td class=\"infopop1-br\"><img src=\"/images/spacer.gif\"></td>\n                  </tr>\n              </table>\n          </div>\n  <div class=\"ListViewFilterMenu\" id=\"JumpToFilterMenu\">\n    <a id=\"JumpToFilterMenuParent\" class=\"headerJumtolist customMenu-ui4\" href=\"javascript:void(0)\" onClick=\"reloadJumpToLinks();\">");
	out.print(bnd.getString("sdp.header.jumpto"));
	out.write("<i></i></a>\n                  <div id=\"customMenuList2\" class=\"dropdown-menu-ui1\" style=\"display:none;\">\n        <ul class=\"menulist-ui3\">\n\n      ");
  		// Menu entries come from a JSON object of display name to URL built by
  		// OtherMEApplicationsUtil; their order is whatever JSONObject.keys() returns.
  		JSONObject urlJSON = OtherMEApplicationsUtil.getInstance().getJumpToUrl(request,response);
		 Iterator urlItr = urlJSON.keys();

		String jumpUrl ="";
		while(urlItr.hasNext()) {
			String dispName = (String) urlItr.next();
			jumpUrl = urlJSON.optString(dispName);
			String appName = dispName;

			// Two short keys are widened to longer display names; every other key is shown as it
			// is, and the icon class always uses the raw key.
			if(dispName.equals("ADSelfService")){
				appName ="ADSelfService Plus";
			}else if(dispName.equals("ADManager")){
				appName = "ADManager Plus";
			}

			// On rebranded installs, an entry whose upper-cased key has a visible rebrand property
			// is listed only when that property is true. Entries without that property, and every
			// entry on installs that are not rebranded, are always listed.
			if(SDDataManager.getInstance().isRebranded() && SDDataManager.getInstance().getRebrandProperties(dispName.toUpperCase())!=null && SDDataManager.getInstance().getRebrandProperties(dispName.toUpperCase()).get("visible")!=null ) {
					if(SDDataManager.getInstance().getRebrandProperties(dispName.toUpperCase()).get("visible").toString().equalsIgnoreCase("true")){
						
	out.write("\n             \t\t\t<li><a href=\"");
	out.print(jumpUrl);
	out.write("\"  style=\"display:block\"><i class='jumpto_");
	out.print(dispName);
	out.write("'></i>&nbsp;&nbsp;");
	out.print(appName);
	out.write("</a></li>\n          ");
	
					}
				}else{
				
	out.write("\n          \t\t<li><a href=\"");
	out.print(jumpUrl);
	out.write("\"  style=\"display:block\"><i class='jumpto_");
	out.print(dispName);
	out.write("'></i>&nbsp;&nbsp;");
	out.print(appName);
	out.write("</a></li>\n          ");
	
				}
			}
 
	out.write("\n      </ul>\n</div>\n");	
		}
	}
	out.write("\n\n\n</td>\n");
	
// Technicians get a separator and a 670 by 650 personalise window; other users get a 660 by 425
// window with no separator.
if(sdUserType.equals("Technician")) {
	out.write("<td width=\"1\"><img src=\"/images/spacer.gif\" class=\"toplink-sptr\" hspace=\"10\" height=\"12\" width=\"1\"></td><td><a href=\"javascript:NewWindow('Language.do','preferences','670','650','yes','center')\" class=\"pleft8 pright8\">");
out.print(bnd.getString("sdp.header.personalize"));	
	out.write("</a></td>");
}else{
	out.write("<td><a href=\"javascript:NewWindow('Language.do','preferences','660','425','yes','center')\">");
out.print(bnd.getString("sdp.header.personalize"));	out.write("</a></td>");
}
// The Help menu, feedback, licence and about links are for technicians only.
if(sdUserType.equals("Technician"))
{

	out.write("\n<td width=\"1\"><img src=\"/images/spacer.gif\" class=\"toplink-sptr\" hspace=\"10\" height=\"12\" width=\"1\"></td>\n<td>\n  <div class=\"ListViewFilterMenu\" id=\"HelpFilterMenu\">\n    <a id=\"HelpFilterMenuParent\" class=\"customMenu-ui4\" href=\"javascript:void(0)\" id='More1_PH' >");
	out.print(bnd.getString("sdp.header.help"));
	out.write("<i></i></a>\n                  <div id=\"customMenuList5\" class=\"dropdown-menu-ui1\" style=\"display:none;\">\n        <ul class=\"menulist-ui3\">\n\n");
 // Help points at the local admin guide when index.html exists under the help folder of the
 // jboss.home.dir directory; otherwise it points at the localised online help link.
 if(!SDDataManager.getInstance().isRebranded() && sdUserType != null && "Technician".equals(sdUserType)) 
				{
				 	String homepath = System.getProperty("jboss.home.dir");
					File a  = new File(homepath+""+File.separator+"help"+File.separator+"adminguide"+File.separator+"index.html");
					boolean re = a.exists();
					if(re)
				        {

	out.write("\n                <li><a href=\"/help/adminguide/index.html\" target=\"new\">");
	out.print(bnd.getString("sdp.header.help"));
	out.write("</a></li>");

					}
					else
					{

	out.write("\n                <li><a href=\"");
	out.print(bnd.getString("sdp.help.link"));
	out.write("\" target=\"new\" >");
	out.print(bnd.getString("sdp.header.help"));
	out.write("</a></li>");

					}
				}	

					if(sdUserType != null && "Technician".equals(sdUserType)) 
					{
						if (!(SDDataManager.getInstance().isRebranded())) {

	out.write("\n                <li><a href=\"javascript:NewWindow('/jsp/Feedback.jsp','feedback','500','310','No','center')\" >");
	out.print(bnd.getString("sdp.header.feedback"));
	out.write("</a></li>");


						}
						// The licence link is hidden on demo builds except for the administrator
						// login name.
						if((!(SDDataManager.getInstance().isDemoBuild())) || loginname.equals("administrator")){

	out.write("\n                <li><a href=\"javascript:NewWindow('jsp/Register.jsp','register','644','508','no','center')\">");
	out.print(bnd.getString("sdp.header.license"));
	out.write("</a></li>\n                ");
}

	out.write("<li><a href=\"javascript:NewWindow('/jsp/About.jsp','About','650','425','yes','center')\">");
	out.print(bnd.getString("sdp.header.about"));
	out.write("</a></li>");

					}

	// The jQuery setup turns the jump-to and help anchors into drop-down menus once the document
	// is ready, and is skipped when jQuery is not loaded in this window.
	out.write("\n  </ul>\n</div>\n    <script>\nif(window.jQuery != null) {\njQuery(document).ready(function(){\n  jQuery('#JumpToFilterMenu').QuickActionsMenu({\n      animSpeed: 100,\n      selector: '#JumpToFilterMenuParent', //No I18N\n      list: '#customMenuList2', //No I18N\n      currentClass: 'ListViewFilterMenu', //No I18N\n      activeClass: 'ListViewFilterMenu-active'//No I18N\n    });//No I18N\n    jQuery('#HelpFilterMenu').QuickActionsMenu({\n      animSpeed: 100,\n      selector: '#HelpFilterMenuParent', //No I18N\n      list: '#customMenuList5', //No I18N\n      currentClass: 'ListViewFilterMenu', //No I18N\n      activeClass: 'ListViewFilterMenu-active'//No I18N\n    });//No I18N\n});\n}\n</script>\n\n\n</td>\n");

					}

					// Under an MSP licence, the session userName replaces the login name beside
					// the logout link when it is set.
					String dispName = loginname; // To display the AD Name in tabs.
					if(ServiceDeskUtil.isMSPLicense() && session.getAttribute("userName") != null){
						dispName = (String) session.getAttribute("userName");
					}

	// preLogout receives the session's SSO_ENABLED attribute as a quoted string, so an absent
	// attribute is passed as the text null.
	out.write("\n\n<td width=\"1\"><img src=\"/images/spacer.gif\" class=\"toplink-sptr\" hspace=\"10\" height=\"12\" width=\"1\"></td><td><nobr>&nbsp;<a style='display:inline' href=\"javascript: preLogout('");
	out.print( session.getAttribute("SSO_ENABLED"));	
	out.write("')\">");
	out.print(bnd.getString("sdp.header.logout"));
	out.write("</a><span>&nbsp;<b>[ ");
	out.print(dispName);
	out.write(" ]</b>&nbsp;</span></nobr></td>\n\n\n  <script>\nfunction showDCDialog()\n      {\n var resultDiv = document.getElementById(\"Display_DC_Result\").innerHTML\n              showDialog(resultDiv, 'closeButton=no'); // No I18N\n          }        \nfunction showDCAPIDialog()\n          {\n var resultDiv = document.getElementById(\"Display_API_Result\").innerHTML\n              showDialog(resultDiv, 'closeButton=no'); // No I18N              \n          }          \n  </script>\n");
out.write("\n\t");
}else{
	

	out.write("\n       ");
	out.write("\n");
	out.write("\n");

// consoleBaseURL prefixes the change-password and logout links in this variant.
String consoleBaseURL = ServiceDeskUtil.getInstance().getIT360HomeUrl(request);

	out.write("\n\n<td>\n");
// The jump-to menu in this variant reads the cached application rows instead of the JSON source
// used above.
if(sdUserType != null && "Technician".equals(sdUserType)) {
Wield w1 = Wield.getInstance();
String sdpVersion=w1.getLicenseTypeString();
if (!sdpVersion.equals("Standard") && !sdpVersion.equals("Enterprise")){
	sdpVersion = "Professional";
}

Boolean isJumpTovisible = true;
if(!ServiceDeskUtil.getInstance().isJumptoSettingsEnabled()) {
	
	isJumpTovisible = false;
}
if(isJumpTovisible) {


	out.write("\n\t<div class=\"ListViewFilterMenu\" id=\"JumpToFilterMenu\">\n\t\t<a id=\"JumpToFilterMenuParent\" class=\"headerJumtolist customMenu-ui4\" href=\"javascript:void(0)\">");
	out.print(bnd.getString("sdp.header.jumpto"));
	out.write("<i></i></a>\n                 \t<div id=\"customMenuList2\" class=\"dropdown-menu-ui1\" style=\"display:none;\">\n\t\t\t\t<ul class=\"menulist-ui3\">\n\t\t\t\t\n\n                    ");
// jumpDO supplies one row per associated application, already sorted by APPNAME by the query that
// filled the cache.
Iterator jumpRows = jumpDO.getRows("Associated_Applications");	
			while(jumpRows.hasNext()){
			Row jRow = (Row) jumpRows.next();

			String jProtocol = (String)jRow.get("PROTOCOL");
			String host = (String)jRow.get("SERVER");
			String port = (String)jRow.get("PORT");
			String jPage = (String)jRow.get("DEFAULTPAGE");
			String mkg = (String)jRow.get("MARKETINGPAGE");
			String appName = (String) jRow.get("APPNAME");

			// When the static isIT360 flag is set, the row whose APPNAME matches the first key
			// compared here is skipped entirely.
			if(appName.equals("OpManager") && ServiceDeskUtil.isIT360){ // No I18N
				continue;
			}
				// From here on appName holds the rebrand display name for two keys, and that
				// renamed value is what the URL branches and the visible lookup below compare.
				if(appName.equals("OpManager")  )
					{
						appName =(String) SDDataManager.getInstance().getRebrandProperties("OPMANAGER").get("name");
					}
					else if(appName.equals("ADManager"))
					{
						appName=(String) SDDataManager.getInstance().getRebrandProperties("ADMANAGER").get("name");
					}

			StringBuffer jumpUrl = new StringBuffer();
			if(jProtocol != null && !jProtocol.equals("")  ) {
				jumpUrl.append(jProtocol);
				jumpUrl.append("://");
				jumpUrl.append(host);
				if(port != null && !port.equals("") ) {
					jumpUrl.append(":");
					jumpUrl.append(port);
				}
				if(jPage != null && !jPage.equals("") ) {
					jumpUrl.append("/");
					jumpUrl.append(jPage);
				}
			}else if(appName.equals("OpManager")) {
				ResourcesUtil.getInstance().setMarketingPage("OpManager",request);
				jumpUrl.append((String)request.getAttribute("opmLoginUrl"));
				}else if(appName.equals("ADManager")) {
				ResourcesUtil.getInstance().setMarketingPage("ADManager",request);
				jumpUrl.append((String)request.getAttribute("admLoginUrl"));
                                }else if(appName.equals("DesktopCentral")) {
				ResourcesUtil.getInstance().setMarketingPage("DesktopCentral",request);
				jumpUrl.append((String)request.getAttribute("dcLoginUrl"));
				}

				// The same visible rule as the other variant applies, keyed by the upper-cased
				// appName.
				if(SDDataManager.getInstance().isRebranded() && SDDataManager.getInstance().getRebrandProperties(appName.toUpperCase())!=null && SDDataManager.getInstance().getRebrandProperties(appName.toUpperCase()).get("visible")!=null ) {
					if(SDDataManager.getInstance().getRebrandProperties(appName.toUpperCase()).get("visible").toString().equalsIgnoreCase("true")){
														
	out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t \n  \t                                                                                                 <li><a href=\"");
	out.print(jumpUrl);
	out.write("\" style=display:block><i class=jumpto_");
	// The icon class uses the raw APPNAME from the row, while the link text uses the possibly
	// renamed appName.
	out.print((String) jRow.get("APPNAME"));
	out.write("></i>&nbsp;&nbsp;");
	out.print(appName);
	out.write("</a></li>\n  \t                                                                                         ");
 
					}
									}else{ 
	out.write("\n                        <li><a href=\"");
	out.print(jumpUrl);
	out.write("\" style=display:block><i class=jumpto_");
	out.print((String) jRow.get("APPNAME"));
	out.write("></i>&nbsp;&nbsp;");
	out.print(appName);
	out.write("</a></li>\n                      ");
} 
}
	out.write("\n\t\t\t</ul>\n</div>\n          ");
}
    } 
	out.write("\n\n\n</td>\n");
if(sdUserType.equals("Technician")) {
	out.write("<td width=\"1\"><img src=\"/images/spacer.gif\" class=\"toplink-sptr\" hspace=\"10\" height=\"12\" width=\"1\"></td><td><a href=\"javascript:NewWindow('Language.do','preferences','670','650','yes','center')\" class=\"pleft8 pright8\">");
out.print(bnd.getString("sdp.header.personalize"));	
	out.write("</a></td>");
}else{
	out.write("<td><a href=\"javascript:NewWindow('Language.do','preferences','660','425','yes','center')\">");
out.print(bnd.getString("sdp.header.personalize"));	
	out.write("</a></td>\n");
} 
	// The change-password link is omitted only when the isADUser parameter is exactly true.
	String isADUser = request.getParameter("isADUser");
	if(isADUser==null || !isADUser.equals("true")){
	out.write("\n <td width=\"1\"><img src=\"/images/spacer.gif\" class=\"toplink-sptr\" hspace=\"10\" height=\"12\" width=\"1\"></td><td><a href=\"#\" onclick=\"javascript:NewWindow('");
	out.print( consoleBaseURL);
	out.write("/ChangePassword.cc?header=true&amp;isCloseWindow=true','About','500','200','yes','center')\">");
out.print(bnd.getString("sdp.changepassword.title"));	
	out.write("</a></td>\n");
}
// Technicians get a fixed external help link in this variant.
if(sdUserType.equals("Technician"))
{

	out.write("\n<td width=\"1\"><img src=\"/images/spacer.gif\" class=\"toplink-sptr\" hspace=\"10\" height=\"12\" width=\"1\"></td>\n<td>\n<td><a href='http://help.example/it360/help/meitms/servicedesk.html' target='New Window'>");
out.print(bnd.getString("sdp.header.help"));
	out.write("</a></td>\n");
}

	out.write("\n<td width=\"1\"><img src=\"/images/spacer.gif\" class=\"toplink-sptr\" hspace=\"10\" height=\"12\" width=\"1\"></td>\n<td><a style='display:inline' href=\"");
	out.print( consoleBaseURL);
	out.write("/do/logout?service=servicedesk\">");
	out.print(bnd.getString("sdp.header.logout"));
	out.write("</a><b>[ ");
	// The IT360 variant shows the session's loginName attribute beside logout, not the dispName
	// used in the other variant.
	out.print( session.getAttribute("loginName"));
	out.write(" ]</b></td>\n</div>\n\t\t<script>\nif(window.jQuery != null) {\t\njQuery(document).ready(function(){\n\tjQuery('#JumpToFilterMenu').QuickActionsMenu({\n\t\t\tanimSpeed: 100, \n\t\t\tselector: '#JumpToFilterMenuParent', //No I18N\n\t\t\tlist: '#customMenuList2', //No I18N\n\t\t\tcurrentClass: 'ListViewFilterMenu', //No I18N\n\t\t\tactiveClass: 'ListViewFilterMenu-active'//No I18N\n\t\t});//No I18N\n\t\tjQuery('#HelpFilterMenu').QuickActionsMenu({\n\t\t\tanimSpeed: 100, \n\t\t\tselector: '#HelpFilterMenuParent', //No I18N\n\t\t\tlist: '#customMenuList5', //No I18N\n\t\t\tcurrentClass: 'ListViewFilterMenu', //No I18N\n\t\t\tactiveClass: 'ListViewFilterMenu-active'//No I18N\n\t\t});//No I18N\n});\n}\n</script>\n            \n            \n</td>\t\n\n\n          \n");

	out.write("\n\t");
 }
	out.write("\n        </tr>\n      </table>\n    </td>\n  </tr>\n  <tr>\n    <td class=\"ttb-pr60\" colspan=\"2\">\n      <table class='top_tabs' cellpadding='0' cellspacing='0' border='0'>\n        <tr>\n          ");

	// ShowSupportTab is cached in the session once worked out. When show.support.tab is true, the
	// tab shows only if the user holds any role in the comma-separated show.support.tab.to list;
	// roles A,B with the user in B gives true after two checks. When the setting is not true, the
	// value read is kept and not cached. An exception after the flag is set to false leaves false.
	String showSupportTab = (String)session.getAttribute("ShowSupportTab");
	String showSupportTabTo;
	try{
		if(showSupportTab==null) {
			showSupportTab = ServiceDeskUtil.getInstance().getUIConfigurationPropertyValue("show.support.tab");
			if("true".equals(showSupportTab)) {
				showSupportTab = "false";
				showSupportTabTo = ServiceDeskUtil.getInstance().getUIConfigurationPropertyValue("show.support.tab.to");
				String[] showSupportTabUsers = showSupportTabTo.split(",");
				Long userIDL = ServiceDeskUtil.getInstance().getUserId();
				boolean showTab = false;
				// The OR-assign with break stops at the first matching role, so later roles in the
				// list are not checked.
				for(int i = 0; i < showSupportTabUsers.length;i++) {
					showTab |=  ServiceDeskUtil.getInstance().isUserContainsRole(showSupportTabUsers[i], userIDL);
					if(showTab) 
						break;
				}
				showSupportTab = String.valueOf(showTab);
				session.setAttribute("ShowSupportTab", showSupportTab);
			}
		}
	}catch(Exception e) {
	
	}
	// Each tab entry is rendered in map order. A catalog tab skipped with continue does not
	// advance tabNum, but a support tab skipped below does, since the increment sits outside that
	// branch.
	if((isFirstLogin==null || !isFirstLogin.equals("true"))) // Removing tabs if First Login is true.
	{
		Set set = tabProperty.entrySet();
		Iterator it = set.iterator();
		int tabNum = 0;
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			String tabN = (String)entry.getKey();
			// The service catalog tab is hidden when no active service has items, as worked out
			// into hasService near the top.
			if(((bnd.getString("sdp.itil.common.service.catalog")).equals(tabN)) && (hasService == false)){continue;}
			String tabUrl = (String)entry.getValue();
			if(showSupportTab!=null && tabN.equalsIgnoreCase("support") && showSupportTab.equals("false")) // No I18N
			{
				// Skip the support tab if value is 'false' 
			}else{
				// Labels are compared after trimming, so surrounding spaces in either label do not
				// stop a match.
				if(tabN.trim().equals(tabName.trim()))
				{
					// The active tab's class is firstTabActive at position 0, lastTabActive when
					// no entry follows, and active otherwise; with a single tab the later check
					// wins and gives lastTabActive. hasNext counts entries that may still be
					// skipped.
					String activeClass = "active";
					if(tabNum==0) activeClass = "firstTabActive";
					if(!(it.hasNext())) activeClass = "lastTabActive";

					// An active tab whose label contains the sdp.admin.adselfservice label opens
					// its URL in a new window; other tabs prefix the URL with a slash.
					if (tabN.contains(bnd.getString("sdp.admin.adselfservice"))) {
	out.write("\n        <td><a id=\"");
	out.print( tabN);
	out.write("\" target=\"_blank\" href=\"");
	out.print( tabUrl);
	out.write("\" class=\"");
	out.print( activeClass);
	out.write("\">");
	out.print( tabN);
	out.write("</a></td>\n        ");
}else{
	out.write("\n        <td><a id=\"");
	out.print( tabN);
	out.write("\" href=\"/");
	out.print( tabUrl);
	out.write("\" class=\"");
	out.print( activeClass);
	out.write("\">");
	out.print( tabN);
	out.write("</a></td>\n        ");
}
				}
				else
				{
					// Inactive tabs get a left border class at position 0 and a right border class
					// when no entry follows, and an em separator after every tab except the first.
					String borderClass = "";
					if(tabNum==0) borderClass = "class=topHeaderbrdleft";
					if(!(it.hasNext())) borderClass = "class=topHeaderbrdright";
	out.write("\n        <td ");
	out.print( borderClass);
	out.write(">\n        ");
 
				  // Inactive tabs use an exact label match for the new-window case, where active
				  // tabs use contains.
				  if(tabN.equals(bnd.getString("sdp.admin.adselfservice"))) {
	out.write("\n        <a id=\"");
	out.print( tabN);
	out.write("\" target=\"_blank\" href=\"");
	out.print( tabUrl);
	out.write('"');
	out.write('>');
	out.print( tabN);
	out.write("</a>\n        ");
}else{
	out.write("\n          <a id=\"");
	out.print( tabN);
	out.write("\" href=\"/");
	out.print( tabUrl);
	out.write('"');
	out.write('>');
	out.print( tabN);
	out.write("</a>\n          ");
}
	out.write("\n          ");

if(tabNum>0) {
	out.write("<em></em>");
 
}
					
	out.write("\n        </td>\n        ");
}
			}
			tabNum++;
		}
	}
     
	out.write("\n        </tr>\n      </table>    </td>\n  </tr>\n</table>\n    </td>\n  </tr>\n</table></div>\n");

// The create-new links map is read before the first-login check because linkPropsize sizes the
// create-new column inside quick actions.
TreeMap newLinkProp = sdpAuthUtil.showLinksForUser(request);
int linkPropsize = newLinkProp.size();
if((isFirstLogin==null || !isFirstLogin.equals("true")))
{
	out.write("\n  <div>\n    <div id=\"TopStrip\">\n  <div style='position:absolute;width:100%;'><table cellpadding=6 width=100% cellspacing=0><tr>\n  <td align=center>\n    <table cellpadding=0 cellspacing=0 border=0 class='hide'>\n    <tr><td height=23 width=305 valign=middle align=center class='betaTxt'><span style='color:red;cursor:default;'>Beta Build</span> - <span id=\"betaHelp\">View more...</span></td></tr> ");
	out.write("\n    <tr style='display:none' class='betaHlp' id='betaHlp'>\n    <td class=in>\n      <table cellpadding=0 cellspacing=0>\n      <tr>\n      <td>\n      This build is an early access for ServiceDesk Plus 8.2. Do not use this for Production environment as migration over this build is not supported.</td>");
	out.write("\n      <td width=17 align=right valign=top><img id='exits' style='cursor:pointer' src='/images/cal-menu-closebtn.gif'></td>\n      </tr>\n      </table>\n    </td>\n    </tr>\n    </table>\n  </td>\n  </tr>\n  </table></div>\n  ");

boolean isIncidentAndServiceMerged = HdServiceDeskUtil.getInstance().isIncidentAndServiceMerged();
 
	out.write("\n      ");

      // The create-request menus need the CreateRequests role. catHeight is the service count
      // times 40, so 3 services give 120. size() is called before any null check, so servicesList
      // must be non-null whenever this role is present.
      if(request.isUserInRole("CreateRequests")){
	int catHeight = servicesList.size() * 40;
	// Three layouts follow: separate incident and service menus when incident and service are not
	// merged, a merged catalog menu when they are and new-request redirection is off, or a plain
	// new-request button otherwise.
	if(!isIncidentAndServiceMerged){
		if (ServiceCatalogUtil.getInstance().isIncidentTemplatesAvailable())
		{


	out.write("\n        <ul id=\"NewIncidentMenu\" class=\"dropList\">\n        <li class=\"f first\">\n        <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"mtop5\">\n          <tr>\n            <td width=\"0\"><a style=\"cursor:pointer\" href=\"/Templates.do?module=incident\"></a></td>\n            ");

				// The caption defaults to the technician issue catalog title. Requesters get the
				// requester issue catalog title when the catalog module is on, and the technician
				// request catalog title otherwise.
				String buttonCaption = bnd.getString("sdp.header.menu.technician.issuecatalog.title");
				if(sdUserType.equals("Requester")){
					if(ServiceCatalogUtil.getInstance().isServiceCatalogModuleEnabled()){			
					buttonCaption = bnd.getString("sdp.header.menu.requester.issuecatalog.title");
					}
				else{
					buttonCaption = bnd.getString("sdp.header.menu.technician.requestcatalog.title");				
				}
			}
			
	out.write("\n            <td><a id=\"addNewIncident_lnk\" style=\"cursor:pointer\" href=\"/Templates.do?module=incident\" class=\"mact\">");
	out.print( buttonCaption);
	out.write("</a></td>\n            <td><i class=\"one new-incident-icons\"></i></td>\n          </tr>\n        </table>\n          <ul>\n                ");

                if(servicesList != null){
                   		for(int i=1;i<=servicesList.size();i++){
				Service entry = (Service)servicesList.get(i-1) ;
				Long key = entry.getId() ;
				String serviceName = entry.getName();
				// Names longer than 51 characters are cut to their first 50 plus three dots, so a
				// 60-character name shows as 53 characters, while a 51-character name is kept
				// whole.
				if(serviceName != null && serviceName.length() > 51){
					serviceName = serviceName.substring(0,50).concat("...");
					}
				ArrayList serOfferings1 = ServiceCatalogUtil.getInstance().getAllServiceItems(key,true,true,false,false);
        			int offeringsH = (serOfferings1.size() * 40);
        			// Services with no items are left out of the incident menu; offeringsH is the
        			// item count times 40.
        			if(serOfferings1 != null && serOfferings1.size() > 0){
        				String url1 = "Templates.do?module=incident&serviceId="+key;
        				
	out.write("\n                      <li><a class='sub' href=");
	out.print( url1);
	out.write(' ');
	out.write('>');
	out.print( serviceName);
	out.write("</a>\n                      <ul>\n                      ");

                                      for(int j=1;j<=serOfferings1.size();j++){
					ServiceOffering serOff = (ServiceOffering)serOfferings1.get(j-1);
			   		String url2  = "/WorkOrder.do?reqTemplate="+serOff.getId();
			   		
	out.write("\n\n                        <li><a class=\"iconincident\" href=");
	out.print( url2);
	out.write(" title=\"");
	out.print( serOff.getDesc());
	out.write('"');
	out.write(' ');
	out.write('>');
	out.print( serOff.getName());
	out.write("</a></li>\n                      ");

					}

	out.write("</ul></li>\n                    ");

                  }
                }

	// The default request link is listed unless the default request template is disabled. Its
	// caption follows the same requester rule as the catalog title, but with the new-issue and
	// new-request keys.
	if(!isDefaultTemplateDisabled){
		buttonCaption = bnd.getString("sdp.header.menu.technician.newissue");
		if(sdUserType.equals("Requester"))
		{
			if(ServiceCatalogUtil.getInstance().isServiceCatalogModuleEnabled()){
					buttonCaption = bnd.getString("sdp.header.menu.requester.newissue");
					}
				else{
					buttonCaption = bnd.getString("sdp.header.menu.requester.newrequest");
				}
		}			
	
	out.write("\n                        <li><a class=\"iconincident1\" href=\"/WorkOrder.do\" title=\"");
out.print(bnd.getString("sdp.home.ssp.others.defaultrequest.description"));
	out.write('"');
	out.write('>');
	out.print( buttonCaption);
	out.write("</a></li>\n\n          ");

	}
	// Items with no parent service are listed flat after the services, except the two default
	// templates, which are recognised by their names.
	ArrayList serOfferings = ServiceCatalogUtil.getInstance().getAllServiceItems(null,true,true,false,false);
	for(int j=1;j<=serOfferings.size();j++){
					ServiceOffering serOff = (ServiceOffering)serOfferings.get(j-1);
			  		 	if(serOff.getParentService() == null){
			   		 	String url1 = "/WorkOrder.do?reqTemplate="+serOff.getId();
						if(!"Default Service Item".equals(serOff.getName()) && !"Default Request".equals(serOff.getName())) {		   		 	
	out.write("\n                        <li><a class=\"iconincident1\" href=");
	out.print( url1);
	out.write(" title=\"");
	out.print( serOff.getDesc());
	out.write('"');
	out.write('>');
	out.print( serOff.getName()+"");
	out.write("</a></li>\n                      ");

						}
					  	}
					}
                }


	out.write("\n          </ul>\n        </li>\n      </ul>\n    ");

	  }else      if(!isDefaultTemplateDisabled){
			// With no incident templates available, a single new-issue button is shown instead,
			// with the requester caption for requesters.
			String buttonCaption = bnd.getString("sdp.header.menu.technician.newissue");
	if(sdUserType.equals("Requester"))
	{
	buttonCaption = bnd.getString("sdp.header.menu.requester.newissue");
	}
			
	
	out.write("\n        <ul id=\"NewIncidentMenu\" class=\"dropList\">\n        <li class=\"f first\">\n        <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"mtop5\">\n        <tr>\n        <td width=\"0\"><a style=\"cursor:pointer\" href=\"/WorkOrder.do\"></a></td>\n        <td><a id=\"addNewIncident_lnk\" style=\"cursor:pointer\" href=\"/WorkOrder.do\" class=\"mact\">");
	out.print( buttonCaption);
	out.write("</a></td>\n        </tr>\n        </table>\n        </li></ul>\n\n        ");
	
		}
	out.write("\n\n        ");
	out.write(' ');

        	  // The service catalog menu needs the module on, service templates available, at
        	  // least one active service and hasService. Each service's items here come from
        	  // getActiveServiceItems, and item links carry requestServiceId so the request form
        	  // knows the chosen service.
        	  if(ServiceCatalogUtil.getInstance().isServiceCatalogModuleEnabled() && ServiceCatalogUtil.getInstance().isServiceTemplatesAvailable() && servicesList != null && servicesList.size() > 0 && hasService){
			int catH = servicesList.size() * 40;			
	
	out.write("\n\n\n     <ul id=\"ServiceCatalogMenu\" class=\"dropList\">\n        <li class=\"f first\">\n        <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"mtop5\">\n          <tr>\n            <td width=\"0\"><a style=\"cursor:pointer\" href=\"/Templates.do?module=serviceRequest\"></a></td>\n            <td><a id=\"addNewService_lnk\" style=\"cursor:pointer\" href=\"/Templates.do?module=serviceRequest\" class=\"mact\">");
	out.print( bnd.getString("sdp.itil.common.service.catalog") );
	out.write("</a></td>\n            <td><i class=\"one new-incident-icons\"></i></td>\n          </tr>\n        </table>\n          <ul>\n          ");

                if(servicesList != null){
                   		for(int i=1;i<=servicesList.size();i++){
				Service entry = (Service)servicesList.get(i-1) ;
				Long key = entry.getId() ;
				String serviceName = entry.getName();
				if(serviceName != null && serviceName.length() > 51){
					serviceName = serviceName.substring(0,50).concat("...");
					}
				ArrayList serOfferings1 = ServiceCatalogUtil.getInstance().getActiveServiceItems(key,false);
        			int offeringsH = (serOfferings1.size() * 40);
        			// topPosition is catH minus 40; for 3 services catH is 120 and topPosition is
        			// 80.
        			int topPosition = catH - 40;
        			if(serOfferings1 != null && serOfferings1.size() > 0){
        				String url1 = "Templates.do?module=serviceRequest&serviceId="+key;

	out.write("\n                      <li><a class='sub' href=");
	out.print( url1);
	out.write('>');
	out.print( serviceName);
	out.write("</a>\n                      <ul>\n                      ");

                                      for(int j=1;j<=serOfferings1.size();j++){
					ServiceOffering serOff = (ServiceOffering)serOfferings1.get(j-1);
			   		String url2  = "/WorkOrder.do?reqTemplate="+serOff.getId()+"&requestServiceId="+key;
			   		
	out.write("\n\n                        <li><a class=\"iconservice\" href=");
	out.print( url2);
	out.write(" title=\"");
	out.print( serOff.getDesc());
	out.write('"');
	out.write(' ');
	out.write('>');
	out.print( serOff.getName());
	out.write("</a></li>\n                      ");

					}

	out.write("</ul></li>\n                    ");

                  				}
                			}
            			}
	

	out.write("\n          </ul>\n        </li>\n      </ul>\n\n            ");

  }
	}else if(!ServiceCatalogUtil.getInstance().isRedirectedToNewRequest()){


	// Merged layout, used when incident and service are merged and new requests are not
	// redirected; its caption is the request catalog title, with the requester key for requesters.
	out.write("\n      <ul id=\"NewIncidentMenu\" class=\"dropList\">\n        <li class=\"f first\">\n        <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"mtop5\">\n          <tr>\n            <td width=\"0\"><a style=\"cursor:pointer\" href=\"/Templates.do?module=mergedRequest\"></a></td>\n            ");

				String buttonCaption = bnd.getString("sdp.header.menu.technician.requestcatalog.title");
				if(sdUserType.equals("Requester")){
					buttonCaption = bnd.getString("sdp.header.menu.requester.requestcatalog.title");
				}
		
	out.write("\n            <td><a id=\"addNewIncident_lnk\" style=\"cursor:pointer\" href=\"/Templates.do?module=mergedRequest\" class=\"mact\">");
	out.print( buttonCaption);
	out.write("</a></td>\n            <td><i class=\"one new-incident-icons\"></i></td>\n          </tr>\n        </table>\n          <ul>\n          ");

                if(servicesList != null){
                   		for(int i=1;i<=servicesList.size();i++){
				Service entry = (Service)servicesList.get(i-1) ;
				Long key = entry.getId() ;
				String serviceName = entry.getName();
				if(serviceName != null && serviceName.length() > 51){
					serviceName = serviceName.substring(0,50).concat("...");
					}
				// For each service, the merged list mixes both kinds of item. Items flagged as
				// service catalog get requestServiceId and the service icon; the rest get the
				// incident icon.
				ArrayList serOfferings1 = ServiceCatalogUtil.getInstance().getMergedListForServiceCategory(key,true,true,false);
        			int offeringsH = (serOfferings1.size() * 40);
        			if(serOfferings1 != null && serOfferings1.size() > 0){
        				String url1 = "Templates.do?module=mergedRequest&serviceId="+key;

	out.write("\n                      <li><a class='sub' href=");
	out.print( url1);
	out.write('>');
	out.print( serviceName);
	out.write("</a>\n                      <ul>\n                      ");

                                      for(int j=1;j<=serOfferings1.size();j++){
					ServiceOffering serOff = (ServiceOffering)serOfferings1.get(j-1);
			   		String templateUrl  = "/WorkOrder.do?reqTemplate="+serOff.getId();
					if(serOff.isServiceCatalog()){
			   			templateUrl += "&requestServiceId="+key;
			   			}
					if(serOff.isServiceCatalog()){
						
	out.write("\n                          <li><a class=\"iconservice\" href=");
	out.print( templateUrl);
	out.write(" title=\"");
	out.print( serOff.getDesc());
	out.write('"');
	out.write(' ');
	out.write('>');
	out.print( serOff.getName());
	out.write("</a></li>\n                        ");
	
					}
					else{
						
	out.write("\n                          <li><a class=\"iconincident\" href=");
	out.print( templateUrl);
	out.write(" title=\"");
	out.print( serOff.getDesc());
	out.write('"');
	out.write(' ');
	out.write('>');
	out.print( serOff.getName());
	out.write("</a></li>\n                        ");
	
					}
					
	out.write("\n\n                      ");

					}

	out.write("</ul></li>\n                    ");

                  				}
                  		}
						// As in the incident layout, the default request link and the items
						// without a parent service follow, excluding the two default names.
						if(!isDefaultTemplateDisabled){
							String buttonCaption1 = bnd.getString("sdp.header.menu.technician.newissue");
							if(sdUserType.equals("Requester"))
							{
								buttonCaption1 = bnd.getString("sdp.header.menu.requester.newissue");       
							}
									
                 					
	out.write("\n                        <li><a class=\"iconincident1\" href=\"/WorkOrder.do\" title=\"");
out.print(bnd.getString("sdp.home.ssp.others.defaultrequest.description"));
	out.write('"');
	out.write('>');
	out.print( buttonCaption1);
	out.write("</a></li>\n                        ");

						}
					ArrayList temp = ServiceCatalogUtil.getInstance().getAllServiceItems(null,true,true,false,false);
							for(int j=1;j<=temp.size();j++){
							ServiceOffering tempOff = (ServiceOffering)temp.get(j-1);
			   		 		if(tempOff.getParentService() == null){
							String tempURL  = "/WorkOrder.do?reqTemplate="+tempOff.getId();
							if(!"Default Service Item".equals(tempOff.getName()) && !"Default Request".equals(tempOff.getName())) {

	out.write("\n                        <li><a class=\"iconincident1\" href=");
	out.print( tempURL);
	out.write(" title=\"");
	out.print( tempOff.getDesc());
	out.write('"');
	out.write('>');
	out.print( tempOff.getName()+"");
	out.write("</a></li>\n                      ");

									}
							}
						}	
                }

	out.write("\n\n          </ul>\n        </li>\n      </ul>\n\n\n    ");

	} else if(!isDefaultTemplateDisabled){
							// The plain new-issue button is the fallback when redirection is on,
							// as long as the default template is enabled.
							String buttonCaption1 = bnd.getString("sdp.header.menu.technician.newissue");
							if(sdUserType.equals("Requester"))
							{
								buttonCaption1 = bnd.getString("sdp.header.menu.requester.newissue");       
							}
		
	out.write("\n        <ul id=\"NewIncidentMenu\" class=\"dropList\">\n        <li class=\"f first\">\n        <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"mtop5\">\n        <tr>\n        <td width=\"0\"><a style=\"cursor:pointer\" href=\"/WorkOrder.do\"></a></td>\n        <td><a id=\"addNewIncident_lnk\" style=\"cursor:pointer\" href=\"/WorkOrder.do\" class=\"mact\">");
	out.print( buttonCaption1);
	out.write("</a></td>\n        </tr>\n        </table>\n        </li></ul>\n      ");

	}
  }
	out.write("\n  \n\n      ");
  // The Getting Started link sits inside an MSP tag and also needs unrestricted access, the
  // SDAdmin role and the static isIT360 flag unset.
  MSPCheckTag _jspx_th_msp_isMSP_1 = (MSPCheckTag) _jspx_tagPool_msp_is_msp_var_nobody.get(MSPCheckTag.class);
  _jspx_th_msp_isMSP_1.setPageContext(_jspx_page_context);
  _jspx_th_msp_isMSP_1.setParent(null);
  int _jspx_eval_msp_isMSP_1 = _jspx_th_msp_isMSP_1.doStartTag();
  if (_jspx_eval_msp_isMSP_1 != Tag.SKIP_BODY) {
    if (_jspx_eval_msp_isMSP_1 != Tag.EVAL_BODY_INCLUDE) {
      out = _jspx_page_context.pushBody();
      _jspx_th_msp_isMSP_1.setBodyContent((BodyContent) out);
      _jspx_th_msp_isMSP_1.doInitBody();
    }
    do {
	out.write("\n        ");
 if((!ServiceDeskUtil.getInstance().isRestrictedAccess()) && request.isUserInRole("SDAdmin") && !ServiceDeskUtil.isIT360 ) {
	out.write("\n          <div class=\"floatright p2px10px\">\n            <!--a class=\"fontBlackBold\" style=\"text-decoration:underline;color:#062A77\" href=\"jsp/GettingStarted.jsp\">Getting Started</a-->\n            <table cellspacing='0' cellpadding='0'>\n              <tr>\n                <td class='quickLinkleft'>&nbsp;</td>\n                <td class='quickLinkCenter' nowrap=\"nowrap\">\n                  <a href=\"/jsp/GettingStarted.jsp\" class=\"elementStipFont\">\n                    <span class=\"toplinks-drop-center\">&nbsp;");
	out.print( bnd.getString("sdp.common.menu.gettingstarted") );
	out.write("&nbsp;</span>\n                  </a>\n                </td>\n                <td class=\"bgimagewt7pxhe18px\"></td>\n              </tr>\n            </table>\n          </div>");
 } 
	out.write("\n      ");
    } while (_jspx_th_msp_isMSP_1.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
    if (_jspx_eval_msp_isMSP_1 != Tag.EVAL_BODY_INCLUDE) {
      out = _jspx_page_context.popBody();
    }
  }
  if (_jspx_th_msp_isMSP_1.doEndTag() == Tag.SKIP_PAGE) return;
  _jspx_tagPool_msp_is_msp_var_nobody.reuse(_jspx_th_msp_isMSP_1);
 		out.write("\n\n      ");

    // ShowTask is the showTask setting; only the exact value true opens quick actions to users who
    // are not technicians.
    String ShowTask = HdServiceDeskUtil.getInstance().showTask();
    if(sdUserType.equalsIgnoreCase("Technician")||(ShowTask!=null && ShowTask.equals("true"))){ //To Hide task in Requester tab.

	out.write("\n    <ul id=\"dropList2\">\n        <li class=\"f\">\n        <a style=\"cursor:pointer\" href=\"javascript:void(0)\">\n          <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"mtop5\">\n          <tr>\n            <td id=\"quickActions\" class='mact2'>");
	out.print(bnd.getString("sdp.header.quickactions"));
	out.write("</td>\n            <td><i class=\"new-incident-icons-yellow\"></i></td>\n          </tr>\n          </table>\n          </a>\n<div class=\"hide\" id=\"arcReq_QA_contents_div\">\n  <ul>\n  <b>");
	out.print(bnd.getString("sdp.archive.arcRequests"));
	out.write("</b>\n    <li><a href=\"/SDArchiveWOListView.do\" class=\"fontBlack\">");
	out.print(bnd.getString("sdp.archive.arcRequests"));
	out.write("</a></li>\n  ");

    // Both the archive schedule link and the support group need SDAdmin permission; the support
    // group is also hidden under an MSP licence.
    if (sdpAuthUtil.isUserPermitted(request,"SDAdmin")) {
  
	out.write("\n    <li><a href=\"/SDArchiveConfig.do\" class=\"fontBlack\">");
	out.print(bnd.getString("sdp.admin.dataarchieve.schedule"));
	out.write("</a></li>\n  ");

    }
  
	out.write("\n  </ul>\n    <br>\n  ");
      
    if (sdpAuthUtil.isUserPermitted(request,"SDAdmin")) {
        if(!(ServiceDeskUtil.isMSPLicense())) {
				
	out.write("\n  <ul>\n      <b>");
	out.print(bnd.getString("sdp.support") );
	out.write("</b>\n      ");

		String homePage="";
		if (isIT360) {
		    StringBuffer sb = new StringBuffer();
		    String scheme = System.getProperty("server.secure");
		    sb.append(("true".equals(scheme)) ? "https" : "http").append("://");
		    sb.append(System.getProperty("iam.server"));
		    sb.append(System.getProperty("context.path"));
		    
		    homePage= sb.toString();
		}
		if (!isIT360) {
	
	out.write("\n      <li><a href=\"javascript:NewWindow('/jsp/SupportLoading.jsp','Support','500','270','No','center')\" class=\"fontBlack\">");
	out.print( bnd.getString("sdp.support.supportfile") );
	out.write("</a></li>\n      ");

		}
		else{
	
	out.write("\n      <li><a href=\"javascript:NewWindow('");
out.print(homePage);
	out.write("/SupportZipCreatorPopup.cc?header=true&amp;isCloseWindow=true','About','500','200','yes','center')\" class=\"fontBlack\">");
	out.print( bnd.getString("sdp.support.supportfile") );
	out.write("</a></li>\n      ");

		}
     
	out.write("\n      <li><a href='javascript:void(0);' onClick=\"window.open('/jsp/ThreadDump.jsp', 'TableData', 'width=600, height=650, scrollbars=1, location=1');\" class=\"fontBlack\">");
	out.print( bnd.getString("sdp.support.threaddump") );
	out.write("</a></li>\n      <li><a href=\"ErrorLogListView.do\" class=\"fontBlack\">");
	out.print( bnd.getString("sdp.support.errorlog") );
	out.write("</a></li>\n  </ul>\n      ");
 
	 	}	
	}
    	
	out.write("\n</div>\n          <div id=\"ActionsList\" class=\"ActLst\" style=\"display:none;\">\n        ");
//Archiving Requests in quick action page.
boolean is_arcReq_already_shown = false;
// Users with ViewRequests get the archived-requests block in whichever quick-actions column first
// has room.
boolean canViewArcRequests = false;
if(sdpAuthUtil.isUserPermitted(request,"ViewRequests")){
    canViewArcRequests = true;
}
// to avoid code redundancy in quick actions page
	String arcReq_QA_divHTML = "";
	// The block is a placeholder whose inline script copies the hidden archive list into itself.
	// Because it carries a fixed element id, it is written at most once, which
	// is_arcReq_already_shown tracks across the columns below.
	arcReq_QA_divHTML += "<div id='arcReq_QA_div'>";
	arcReq_QA_divHTML += "<script>";
	arcReq_QA_divHTML += "document.getElementById('arcReq_QA_div').innerHTML=document.getElementById('arcReq_QA_contents_div').innerHTML;";
	arcReq_QA_divHTML += "</script>";
	arcReq_QA_divHTML += "</div>";


	out.write("\n    <table class=\"actionsDropMenuShadow\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td colspan=\"2\" rowspan=\"2\" class=\"dropMenuBorder\" valign=\"top\">\n          <table class=\"actionsDropMenu\" cellpadding=5 cellspacing=0 width=\"100%\" border=0>\n            <tr>\n              ");
 // The create-new column appears only when at least one permitted link exists; linkCount counts
 // the links written.
 if(linkPropsize>0) { 
	out.write("\n                <td nowrap=\"nowrap\" valign=\"top\">\n                  <ul><b>");
	out.print(bnd.getString("sdp.header.createnew"));
	out.write("</b>\n                  ");

                    Set set2 = newLinkProp.entrySet();
                    Iterator it2 = set2.iterator();
		    int linkCount = 0;
		    while(it2.hasNext())
                    {
		    	linkCount++;
                        Map.Entry entry2 = (Map.Entry)it2.next();
                        String linkN = (String)entry2.getKey();
                        String linkUrl = (String)entry2.getValue();
                    
	out.write("\n                    <li><a href=\"");
	out.print( linkUrl);
	out.write("\" class=\"fontBlack\">");
	out.print(linkN);
	out.write("</a></li>");
	
                    }
                  
	out.write("\n                  </ul>\n\n                  ");

		  //Archiving Requests in quick action page.
		  if(linkCount<10 && canViewArcRequests && !is_arcReq_already_shown){
			// The archive block goes into the create-new column only when fewer than 10 links were
			// listed there.
			out.println(arcReq_QA_divHTML);
			is_arcReq_already_shown = true;
		  }
		  

	out.write("\n\n                </td>\n                ");

                    }
		     
		  // Users who are not technicians have no assets column, so the scheduler cell drops its
		  // right border.
		  String setClass = "class=''";
		  if(!(sdUserType.equalsIgnoreCase("Technician"))){
			setClass = "class='noRightBorder'";
	 	  }
                  
	out.write("\n              <td nowrap=\"nowrap\" valign=\"top\" ");
	out.print(setClass);
	out.write(" id=\"schedulerTD\">\n                ");
	    
		    // count tallies scheduler-column rows: my schedule 1, tech availability 1 for admins,
		    // mark unavailability 1, tasks 4 and reminders 3; the logged-in technicians link is
		    // not counted. A plain technician reaches 9 and an admin 10, so below 8 holds only for
		    // users who are not technicians, who reach 3.
		    int count = 0;
		    if(sdUserType.equalsIgnoreCase("Technician"))
		    {
		
	out.write("\n                  <ul><b>");
	out.print(bnd.getString("sdp.actions.scheduler"));
	out.write("</b>\n                    <li><a id=\"mySchedule\" href=\"/MySchedule.do\">");
out.print( bnd.getString("sdp.actions.myschedule") );
	out.write("</a></li>\n                    ");
	count++;	
	out.write("\n                    ");
  if(sdpAuthUtil.isUserPermitted(request,"SDAdmin") || sdpAuthUtil.isUserPermitted(request,"SDSiteAdmin")) { 
	out.write("\n                      <li><a id=\"techAvailabilityChart\" href=\"/TechMatrix.do\">");
out.print( bnd.getString("sdp.actions.techavailability") );
	out.write("</a></li>\n                      ");
	count++;
		out.write("\n                      ");
} 
		// The logged-in technicians link also appears for coordinators, but adds nothing to count.
		if(sdpAuthUtil.isUserPermitted(request,"SDAdmin") || sdpAuthUtil.isUserPermitted(request,"SDSiteAdmin") || sdpAuthUtil.isUserPermitted(request,"SDCo-ordinator") ){
		out.write("<li><a href=\"javascript:showURLInDialog('/LoggedInTechs.do','position=absolute, closeButton=no, left=300, top=200');\">");
		out.print(bnd.getString("sdp.calendar.home.loggedtechs"));
		out.write("</a></li>");
		}
		
	out.write("\n                    <li><a href=\"javascript:void(0)\" onClick=\"showURLInDialog('/calendar/MarkUnavailability.jsp?TECHID=");
	out.print(ServiceDeskUtil.getInstance().getUserId());
	out.write("', 'position=absolute,left=300, top=200, srcElement=quickActions,title=' + getMessageForKey('sdp.home.techcal.mark.heading'));\">");
out.print( bnd.getString("sdp.home.techcal.mark.heading") );
	out.write("</a></li>\n                    ");
	count++;		
	out.write("\n                  </ul>\n                  <br>\n                  <ul><b>");
out.print( bnd.getString("sdp.home.reminderDisplay.heading") );
	out.write("</b>\n                    <li><a href=\"/TaskDetails.cc?TYPE=MYOPEN\">");
out.print( bnd.getString("sdp.home.mytasks.label") );
	out.write("</a></li>\n                    ");
  if(!(ServiceDeskUtil.isMSPLicense())){ 
	out.write("\n                                                     <li><a href='/TaskDetails.cc?TYPE=ALLTASKS'>");
out.print( bnd.getString("sdp.tasks.globle.AllTasks") );
	out.write("</a>\n                                             ");
}
					 else{
		
			if(sdpAuthUtil.isUserPermitted(request,"SDAdmin")) { 

	out.write("\n                    <li><a href='/TaskDetails.cc?TYPE=ALLTASKS'>");
out.print( bnd.getString("sdp.tasks.globle.AllTasks") );
	out.write("</a>\n                                             ");

			}
		}	
	out.write("\n                    <li><a href=\"javascript:showURLInDialog('/TaskDefAction.do?submitaction=NewTask&SUBREQUEST=true&from=QuickLink&module=general', ' top=100, left=10, height=450, width=1040, title=");
out.print( bnd.getString("sdp.home.reminderDisplay.heading") );
	out.write(",position=absmiddle' );closeDialog();\">");
out.print( bnd.getString("sdp.common.addnew") );
	out.write("</a></li>\n                  </ul>\n                  ");
	count += 4;
	out.write("\n                  <br>\n                  ");
}
                  
	out.write("\n                <ul><b>");
out.print( bnd.getString("sdp.home.allReminder.reminders") );
	out.write("</b>\n                  <li><a href=\"javascript:void(0)\" onClick=\"showURLInDialog('/jsp/Reminder.jsp','closeButton=no,position=absolute,closeOnBodyClick=yes, left=300,top=200');\">");
out.print( bnd.getString("sdp.home.allReminder.myreminders") );
	out.write("</a></li>\n                  <li><a href=\"javascript:NewWindow('ReminderDisplay.do?from=Common','RemDisplay','500','250','yes','center');closeDialog();\" class=\"fontBlack\">");
out.print( bnd.getString("sdp.common.addnew"));
	out.write("</a></li>\n                </ul>\n                ");
    		count += 3;
	
	out.write("\n\n                ");

                //Archiving Requests in quick action page.
                  if(count<8 && canViewArcRequests && !is_arcReq_already_shown){
                      // The archive block lands here when the scheduler column stayed short and
                      // the create-new column did not take it.
                      out.println(arcReq_QA_divHTML);
                      is_arcReq_already_shown = true;
                  }        
              

	out.write("\n              </td>\n              ");

                    // The assets column is for technicians with the Assets module. tdDefined and
                    // ulDefined open the cell and the scan list once, even when several permission
                    // checks add to them. If nothing opened the cell, a script removes the
                    // scheduler cell's right border instead.
                    boolean tdDefined = false;  
		    if(sdUserType.equalsIgnoreCase("Technician") && sd.isModuleEnabled("Assets"))
		    { 
                    	boolean ulDefined = false;
                    	if(sdpAuthUtil.isUserPermitted(request,"SDAdmin"))
                    	{
                    	tdDefined = true;
		    
	out.write("\n                    <td nowrap=\"nowrap\" valign=\"top\">\n                    <ul><b>");
	out.print(bnd.getString("sdp.header.asset"));
	out.write(' ');
	out.write('-');
	out.write(' ');
	out.print(bnd.getString("sdp.inventory.breadcrumb.groups"));
	out.write("</b>\n                      ");
    if(ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"ViewInventoryWS")) { 
	out.write("\n                        <li><a href=\"/ManageGroups.do\">");
	out.print( bnd.getString("sdp.inventory.breadcrumb.managegroups") );
	out.write("</a></li>\n                      ");
 }
		    if(ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreateInventoryWS")) { 
	out.write("\n                        <li><a href=\"/GroupResourcesDef.do\">");
	out.print( bnd.getString("sdp.inventory.breadcrumb.newgroups") );
	out.write("</a></li>\n                      ");
 } 
	out.write("\n                    </ul>\n                    <br>\n                  ");
	}
                    if(sdpAuthUtil.isUserPermitted(request,"SDAdmin")) { 
		    	if(!tdDefined){
				tdDefined = true;
		
	out.write("\n                    <td nowrap=\"nowrap\" valign=\"top\">\n                    ");

			}
			ulDefined = true;
	out.write("\n                    <ul><b>");
	out.print(bnd.getString("sdp.admin.home.scan.head"));
	out.write("</b>\n                    <li><a href=\"/SetUpWizard.do?forwardTo=domain\">");
	out.print( bnd.getString("sdp.gettingstarted.subhead1.windowsScan.title") );
	out.write("</a></li>\n                    <li><a href=\"/SetUpWizard.do?forwardTo=network\">");
	out.print( bnd.getString("sdp.gettingstarted.subhead1.NetworkScan.title") );
	out.write("</a></li>\n                  ");
	} 
		    // Workstation scan and stand-alone audit links need CreateInventoryWS and a build that
		    // is not a demo build; the scan heading is written here only if the admin branch above
		    // did not write it.
		    if((ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreateInventoryWS")) && !(SDDataManager.getInstance().isDemoBuild())) { 
		    	if(!tdDefined){
				tdDefined = true;
		
	out.write("\n                    <td nowrap=\"nowrap\" valign=\"top\">\n                    ");

			}
			if(!ulDefined){
				ulDefined = true;
	out.write("\n                    <ul><b>");
	out.print(bnd.getString("sdp.admin.home.scan.head"));
	out.write("</b>\n                    ");

			}
		
	out.write("\n                    <li><a href=\"/NodeDiscovery.do\">");
	out.print(bnd.getString("sdp.inventory.wsscan"));
	out.write("</a></li>\n                    <li><a href=\"javascript:NewWindow('ImportWindowsWS.do', 'Stand_alone_audit', '800', '450', 'yes', 'center');closeDialog();\">");
out.print(bnd.getString("sdp.admin.importwsdetails.standaloneaudit"));
	out.write("</a></li>\n                    </ul>\n                    <br>\n\n                  ");

		   	}
			// Last chance for the archive block: it opens the assets cell if needed, so archive
			// rights alone still give a visible placement.
			if(canViewArcRequests && !is_arcReq_already_shown){
			  	if(!tdDefined){
                                	tdDefined = true;
                
	out.write("\n                      <td nowrap=\"nowrap\" valign=\"top\">\n                    ");

                        	}	
			
	out.write("\n\n                    ");
out.println(arcReq_QA_divHTML);
				is_arcReq_already_shown = true;
			}

		    	if(tdDefined){
	out.write("\n                    </td>\n                  ");
	}
		    	else{
		    
	out.write("\n                <script>\n                document.getElementById('schedulerTD').className=\"noRightBorder\";\n                </script>\n                  ");
	}
		    }
                  
	out.write("\n            </tr>\n          </table>\n        </td>\n      </tr>\n    </table>\n  </div>\n        </li>\n    </ul>\n\n        ");
 
	}

	out.write("\n      \n        ");

// DC and MDM menus need the Assets module and DC settings, the same pair checked for the
// integration script in the head.
if(sd.isModuleEnabled("Assets") && sd.isDCSettingsEnabled()) {
	
	out.write("\n  <div id=\"showdcmenudiv\">\n        ");
	out.write("\n");
	out.write("\n");
	boolean isDCIntegrated = ApplicationsUtil.getInstance().isProductIntegrated("DesktopCentral");
	
	String isDCPluginMode = DCUtil.getDCPluginOption();
	String toBeShown = "";
	// toBeShown picks the browser behaviour. Without DC integration, an SDAdmin with the plugin
	// option true gets helplayer. With integration, a DCAdmin or DCGuest with the option true gets
	// dropdown. Anything else leaves it empty, and the script hides the whole DC block.
	if(!isDCIntegrated) {
		if(request.isUserInRole("SDAdmin") && isDCPluginMode != null && isDCPluginMode.equalsIgnoreCase("true")) {
			// In the Non integrated mode with DC, Tech can see the Help layer for the DC Features.
			toBeShown = "helplayer";
		}
	} else {
		if((request.isUserInRole("DCAdmin") || request.isUserInRole("DCGuest")) && isDCPluginMode != null && isDCPluginMode.equalsIgnoreCase("true")) {
			// In the integration with DC, Tech can see DC Menu items
			toBeShown = "dropdown";
		}
	}
	
	out.write("\n<ul id=\"dropListDC\" class=\"dropList\">\n        <li class=\"f dclist\">\n                <a id=\"dcmenulink\" class=\"mtop5\" style=\"cursor:pointer\">\n                    <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"mtop5\">\n                                        <tr>\n<td id=\"dctd1\">\n                    <a id=\"dcmenulink1\" style=\"cursor:pointer\" class=\"mact\">\n                        ");
out.print(bnd.getString("sdp.dc.dcmenu.desktop_management"));
	out.write("\n                    </a>\n                </td>\n                                                <td id=\"dctd2\"><i class=\"new-incident-icons-yellow\"></i></td>\n                                        </tr>\n                                        </table>    \n                                        </a>\n                                        <ul id=\"dcmenulist\" style=\"display:none\">\n    ");

    // The menu map is walked three levels deep in insertion order. At every level an entry is
    // skipped unless isValidRole accepts its role. Entries with DCMenuItems become sub menus at
    // the first two levels; at the third level they are written as plain links without going
    // deeper.
    LinkedHashMap dcMenusMap = DCMenuLoader.getInstance().getDCMenuMap();
	Iterator itr = dcMenusMap.keySet().iterator();
	while(itr.hasNext()) {
		String key = (String)itr.next();
		LinkedHashMap valueMap = (LinkedHashMap)dcMenusMap.get(key); 
		if(DCMenuLoader.getInstance().isValidRole(request,(String)valueMap.get("role"))){
			if(valueMap.get("DCMenuItems") != null){
				
	out.write("  <li><a class=\"sub\" href=\"/DCHomePage.do?feature=");
	out.print(valueMap.get("name"));
	out.write('"');
	out.write(' ');
	out.write('>');
	out.print(bnd.getString((String)valueMap.get("i18n")));
	out.write("</a>\n                            <ul>\n                                ");

				LinkedHashMap dcMenuItems = (LinkedHashMap)valueMap.get("DCMenuItems");
				Iterator subItr = dcMenuItems.keySet().iterator();
				while(subItr.hasNext()) {
					String key1 = (String)subItr.next();
					LinkedHashMap dcMenuMapLevel1 = (LinkedHashMap)dcMenuItems.get(key1); 
					if(DCMenuLoader.getInstance().isValidRole(request,(String)dcMenuMapLevel1.get("role"))) {
						if(dcMenuMapLevel1.get("DCMenuItems") != null){
							
	out.write("\n                                       <li><a class=\"sub\" href=\"/DCHomePage.do?feature=");
out.print(dcMenuMapLevel1.get("name"));
	out.write('"');
	out.write(' ');
	out.write('>');
	out.print(bnd.getString((String)dcMenuMapLevel1.get("i18n")));
	out.write("</a>\n                                            <ul style=\"width:220px;\">\n                                                ");
 
							LinkedHashMap dcSubMenuItems = (LinkedHashMap)dcMenuMapLevel1.get("DCMenuItems");
							Iterator subItr1 = dcSubMenuItems.keySet().iterator();
							while(subItr1.hasNext()) {
								String subKey = (String)subItr1.next();
								LinkedHashMap subValueMap = (LinkedHashMap)dcSubMenuItems.get(subKey); 
								if(DCMenuLoader.getInstance().isValidRole(request,(String)subValueMap.get("role"))){
									if(subValueMap.get("DCMenuItems") != null){
	out.write("\n                                                       <li><a class=\"sub\" href=\"/DCHomePage.do?feature=");
out.print(subValueMap.get("name"));
	out.write('"');
	out.write(' ');
	out.write('>');
out.print(bnd.getString((String)subValueMap.get("i18n")));
	out.write("</a></li>\n                                                       ");
									}else{
	out.write("  <li><a href=\"/DCHomePage.do?feature=");
out.print(subValueMap.get("name"));
	out.write('"');
	out.write(' ');
	out.write('>');
	out.print(bnd.getString((String)subValueMap.get("i18n")));
	out.write("</a>");
									}
								}
							}
				
	out.write("\n                                            </ul>\n                                       </li>\n                                       ");

						} else {
					
	out.write("  <li><a href=\"/DCHomePage.do?feature=");
out.print(dcMenuMapLevel1.get("name"));
	out.write('"');
	out.write(' ');
	out.write('>');
	out.print(bnd.getString((String)dcMenuMapLevel1.get("i18n")));
	out.write("</a>");
 						}
					}
				}
				
	out.write("\n                            </ul>\n                        </li>\n                     ");

			} else {
				
	out.write("  <li><a href=\"/DCHomePage.do?feature=");
out.print(valueMap.get("name"));
	out.write('"');
	out.write(' ');
	out.write('>');
out.print(bnd.getString((String)valueMap.get("i18n")));
	out.write("</a>");
			} 
		}
	}
   // The extra-features link needs SDAdmin and a DC licence equal to TOOLSADDON, ignoring case.
   // getDCLicense is dereferenced directly, so it is expected to return a value.
   if(request.isUserInRole("SDAdmin") && DCCommonUtil.getInstance().getDCLicense().equalsIgnoreCase("TOOLSADDON")) {
 		
	out.write("\n                        <li><a class=\"f first dclist\" href=\"/DCHomePage.do?DCFeatures=All\" ><img border=\"0\" src=\"../../images/more_features.png\" style=\"height: 20px\" align=\"absmiddle\">&nbsp;&nbsp;");
	out.print(bnd.getString("sdp.dc.fetures.getmore")); // No I18N
	out.write("</a></li> \n                        ");

		}
	
	out.write("\n    </ul>\n  \n</li>\n</ul>\n \n    <div id=\"DC_DIALOG_LAYER\" class=\"classforhelplayer\" style=\"display:none; visibility:hidden; position: absolute; left: 220px; top: 90px; z-index: 100;\">\n        <table width=\"90%\" align='left'  height=\"600\"    valign=\"top\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n            <tr>\n                <td valign=\"top\">\n                    <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                        <tr>\n                            <td class=\"helptool-shadow-tl\"></td>\n                            <td nowrap class=\"helptool-shadow-tm\">\t\t\t\t\t\t\t\n                                 <span class=\"floatRight\">\n                                    <img class=\"exit1\" border=\"0\" align=\"absmiddle\" onclick=\"showDCHelpLayer();\" src=\"/images/spacer.gif\"/>\n                                </span>\n\t\t\t\t\t\t\t\t<img border=\"0\" align=\"absmiddle\" style=\"margin-top: 3px;\" class=\"helptool-icon\" src=\"/images/spacer.gif\">\n                                <span class=\"fontBlackBold\"> ");
out.print(bnd.getString("sdp.dc.dcmenus.servernotconfigure.infomessage.not_configured")); //No I18N
	out.write("</span>\n                            </td>\n                            <td class=\"helptool-shadow-tr\"></td>\n\n                        </tr>\n                        <tr>\n\n                            <td class=\"helptool-shadow-lm\"></td>\n                            <td class=\"helptool-content\">\n                                <table cellpadding=\"3\" cellspacing=\"3\" border=\"0\" width=\"100%\" >\n                                    <tr>\n                                        <td colspan=\"3\" >\n                                                ");
out.print(bnd.getString("sdp.dc.dcmenus.servernotconfigure.infomessage.general.heading")); //No I18N
	out.write("                                            \n                                        </td>\n                                    </tr>                                    \n                                    <tr>\n                                        <td colspan=\"3\" >\n                                            ");
out.print(bnd.getString("sdp.dc.dcmenus.servernotconfigure.infomessage.general")); //No I18N
	out.write("\n                                        </td>\n                                    </tr>\n                                    <tr>\n                                        <td colspan=\"3\" class=\"\" >\n                                            <span style=\"font-weight: bold;\">\n                                                ");
out.print(bnd.getString("sdp.dc.dcmenus.servernotconfigure.infomessage.benifits")); //No I18N
	out.write("\n                                            </span>\n                                        </td>\n                                    </tr>\n                                    <tr >\n                                        <td width=\"5%\" ></td>\n                                        <td width=\"1%\"  valign=\"middle\"  ><img  width=\"8\" height=\"8\" src=\"/images/get_start.gif\"></td>\n                                        <td  class=\"fontBlack\" >");
out.print(bnd.getString("sdp.dc.dcmenus.servernotconfigure.infomessage.benifits.message1")); //No I18N
	out.write("\n                                        </td>\n                                    </tr>\n                                    <tr >\n                                        <td width=\"5%\" ></td>\n                                        <td width=\"1%\"  valign=\"middle\"  ><img  width=\"8\" height=\"8\" src=\"/images/get_start.gif\"></td>\n                                        <td  class=\"fontBlack\" >");
out.print(bnd.getString("sdp.dc.dcmenus.servernotconfigure.infomessage.benifits.message2")); //No I18N
	out.write("\n                                        </td>\n                                    </tr>\n                                    <tr >\n                                        <td width=\"5%\" ></td>\n                                        <td width=\"1%\"  valign=\"middle\"  ><img  width=\"8\" height=\"8\" src=\"/images/get_start.gif\"></td>\n                                        <td  class=\"fontBlack\" >");
out.print(bnd.getString("sdp.dc.dcmenus.servernotconfigure.infomessage.benifits.message3")); //No I18N
	out.write("\n                                        </td>\n                                    </tr>\n                                     <tr >\n                                        <td width=\"5%\" ></td>\n                                        <td width=\"1%\"  valign=\"middle\"  ><img  width=\"8\" height=\"8\" src=\"/images/get_start.gif\"></td>\n                                        <td  class=\"fontBlack\" >");
out.print(bnd.getString("sdp.dc.dcmenus.servernotconfigure.infomessage.benifits.message4")); //No I18N
	out.write("\n                                        </td>\n                                    </tr> \n\t\t\t\t\t\t\t\t\t<tr >\n                                        <td width=\"5%\" ></td>\n                                        <td width=\"1%\"  valign=\"middle\"  ><img  width=\"8\" height=\"8\" src=\"/images/get_start.gif\"></td>\n                                        <td  class=\"fontBlack\" >");
out.print(bnd.getString("sdp.dc.dcmenus.servernotconfigure.infomessage.benifits.message6")); //No I18N
	out.write("\n                                        </td>\n                                    </tr>\n                                     <tr >\n                                        <td width=\"5%\" ></td>\n                                        <td width=\"1%\"  valign=\"middle\"  ><img  width=\"8\" height=\"8\" src=\"/images/get_start.gif\"></td>\n                                        <td  class=\"fontBlack\" >");
out.print(bnd.getString("sdp.dc.dcmenus.servernotconfigure.infomessage.benifits.message7")); //No I18N
	out.write("\n                                        </td>\n                                    </tr>\n                                    <tr>\n                                        <td colspan=\"3\" class=\"\" >\n                                            <span style=\"font-weight: bold;\">\n                                                ");
out.print(bnd.getString("sdp.dc.dcmenus.servernotconfigure.infomessage.stepstoIntegrate")); //No I18N
	out.write("\n                                            </span>\n                                        </td>\n                                    </tr>\n                                     <tr >\n                                        <td width=\"5%\" ></td>\n                                        <td width=\"1%\"  valign=\"middle\"  ><img  width=\"8\" height=\"8\" src=\"/images/get_start.gif\"></td>\n                                        ");

										// The download step inserts the Windows or the other
										// download link text into its message, depending on the
										// server's operating system.
										boolean isWindowsVal = DCUtil.isWindows();
										String downloadUrlKey1 = "sdp.dc.dcmenus.servernotconfigure.infomessage.download_lin"; //No I18N
										if(isWindowsVal) {
											downloadUrlKey1 = "sdp.dc.dcmenus.servernotconfigure.infomessage.download_win";
										}
										
	out.write("\n                                        <td  class=\"fontBlack\" >");
out.print(bnd.getString("sdp.dc.dcmenus.servernotconfigure.infomessage.download_dc",new Object[]{String.valueOf(bnd.getString(downloadUrlKey1))}));
	out.write("\n                                        </td>\n                                    </tr>\n                                    <tr >\n                                        <td width=\"5%\" ></td>\n                                        <td width=\"1%\" valign=\"middle\"   ><img width=\"8\" height=\"8\" src=\"/images/get_start.gif\"></td>\n                                        <td  class=\"fontBlack\">");
out.print(bnd.getString("sdp.dc.dcmenus.servernotconfigure.infomessage.configure_dc"));
	out.write("\n                                        </td>\n                                    </tr>\n                                  \n                                    <tr >\n                                        <td width=\"5%\" ></td>\n                                        <td width=\"1%\" valign=\"middle\" ><img width=\"8\" height=\"8\" src=\"/images/get_start.gif\"></td>\n                                        <td  class=\"fontBlack\">\n                                            ");
out.print(bnd.getString("sdp.dc.dcmenus.servernotconfigure.infomessage.configure_sdp")); //No I18N
	out.write("\n                                        </td>\n                                    </tr>\n                                    <tr>\n                                        <td colspan=\"3\" class=\"\" >\n                                            <span style=\"font-weight: bold;\">\n                                                ");
out.print(bnd.getString("sdp.dc.dcmenus.servernotconfigure.infomessage.refrences")); //No I18N
	out.write("\n                                            </span>\n                                        </td>\n                                    </tr>\n                                    <tr>\n                                        <td width=\"5%\" ></td>\n                                        <td width=\"1%\"  valign=\"middle\"  ><img  width=\"8\" height=\"8\" src=\"/images/get_start.gif\"></td>\n                                        <td  class=\"fontBlack\" >");
out.print(bnd.getString("sdp.dc.dcmenus.servernotconfigure.infomessage.learn_more")); //No I18N
	out.write("\n                                        </td>\n                                    </tr>\n                                    <tr>\n                                            <td width=\"5%\" ></td>\n                                        <td width=\"1%\"  valign=\"middle\"  ><img  width=\"8\" height=\"8\" src=\"/images/get_start.gif\"></td>\n                                        <td  class=\"fontBlack\" >");
out.print(bnd.getString("sdp.dc.dcmenus.servernotconfigure.infomessage.video")); //No I18N
	out.write("\n                                        </td>\n                                    </tr>\n                                    <tr>\n                                        <td colspan=\"3\" class=\"\" >\n                                            <span style=\"font-weight: bold;\">\n                                                ");
out.print(bnd.getString("sdp.dc.dcmenus.servernotconfigure.infomessage.disable")); //No I18N
	out.write("\n                                            </span>\n                                        </td>\n                                    </tr>\n                                    <tr>\n                                        <td colspan=\"3\"  class=\"fontBlack\">&nbsp;&nbsp;\n                                            ");
out.print(bnd.getString("sdp.dc.dcmenus.servernotconfigure.infomessage.disable.message")); //No I18N
	out.write("\n                                        </td>\n                                    </tr>\n                                </table>\n\n                            </td>\n\n                            <td class=\"helptool-shadow-rm\"></td>\n                        </tr>\n                        <tr>\n                            <td class=\"helptool-shadow-bl\"></td>\n                            <td class=\"helptool-shadow-bm\">\n                            </td>\n\n                            <td class=\"helptool-shadow-br\"></td>\n\n                        </tr>\n                    </table>\n\n\n            </tr>\n        </table>\n    </div>\n    \n<script>\nvar toShow = \"");
// toBeShown is handed to the browser as toShow, which hides the block, binds the help layer to
// both cells, or points the link at the DC home page and builds the drop-down.
out.print(toBeShown);
	out.write("\";\nif(toShow === \"\") \n{\n        jQuery(\"#showdcmenudiv\").hide();\n}\nif(toShow === \"helplayer\")\n{\n\tjQuery(\"#dctd1, #dctd2\").click(showDCHelpLayer);\n}\nif(toShow === \"dropdown\")\n{\n        jQuery(\"#dcmenulink1\").attr(\"href\",\"/DCHomePage.do?feature=home\");\n\tjQuery(\"#dctd2\").unbind(\"click\");// No I18N\n\tmainmenuDC();\n}\n\n    function mainmenuDC(){\n       jQuery(\"#dcmenulist\").removeClass(\"hide\");\n        jQuery(\" #dropListDC ul \").css({display: \"none\"}); // No I18N\n        jQuery(\" #dropListDC\").click //No I18N\n        (\n        function()\n        {\n            jQuery(\"#dropListDC li:first\").children('ul:first').css({visibility: \"visible\",display: \"none\"}).show(); // No I18N\n            jQuery(\"#dropListDC li li\").hover\n            (\n            function()\n            {\n                jQuery(this).find('ul:first').css({visibility: \"visible\"}).show(); //No I18N\n            },\n            function(){\n                jQuery(this).find('ul:first').css({visibility: \"hidden\"}).hide(); //No I18N\n            }\n        );\n        }\n");
	out.write("    );\n        jQuery(\" #dropListDC li:first\").mouseleave(function()\n        {\n            jQuery(this).find('ul').css({visibility: \"hidden\"}).hide(); //No I18N\n            jQuery(\" #dropListDC li\").hover\n            (\n            function()\n            {\n\n            },\n            function(){\n\n            }\n        );\n        });\n    }\n\n    // In cases where the forms are submitted into an iframe, the jQuery variable is not available. In such cases, js exception will be throws. To avoid this, a null check has been added\n\n    if(window.jQuery != null) {\n        jQuery(document).ready(\n        function()\n        {\n//            mainmenuDC();\n        }\n    );\n    }\n\n        function showDCHelpLayer()\n        {\n            var visible = document.getElementById(\"DC_DIALOG_LAYER\").style.visibility;\n\t    jQuery(\".classforhelplayer\").css(\"visibility\",\"hidden\");// No I18N\n            jQuery(\".classforhelplayer\").css(\"display\",\"none\");// No I18N\n            if(visible == \"hidden\")\n            {\n                document.getElementById(\"DC_DIALOG_LAYER\").style.visibility = \"visible\"\n");
	out.write("                document.getElementById(\"DC_DIALOG_LAYER\").style.display = \"\";\n            }else\n            {\n                document.getElementById(\"DC_DIALOG_LAYER\").style.visibility = \"hidden\"\n                document.getElementById(\"DC_DIALOG_LAYER\").style.display = \"none\";\n            }\n        }\n    </script>\n\n");
out.write("\n\n  </div>\n        <div id=\"showmdmmenudiv\">\n        ");
out.write("\n");
out.write("\n");

	// The MDM menu reuses isDCIntegrated and isDCPluginMode from the DC block, so that block must
	// run first. Unlike the DC case, it only requires the plugin option to be non-null and takes
	// its on or off value from DC_MDM_PLUGIN_MODE.
	String isShowDCMDMMenu = ServiceDeskUtil.getInstance().showLogo("DESKTOPCENTRAL","DC_MDM_PLUGIN_MODE");
	String  divToShow = "";
	if(!isDCIntegrated) {
		if(request.isUserInRole("SDAdmin") && isDCPluginMode != null && isShowDCMDMMenu.equalsIgnoreCase("true")) {
			// In the Non integrated mode with DC, Tech can see the Help layer for the MDM Features.
			divToShow = "helplayer";
		}
	} else {
		if((request.isUserInRole("DCAdmin") || request.isUserInRole("DCGuest")) && isDCPluginMode != null && isShowDCMDMMenu.equalsIgnoreCase("true")) {
			//  Tech can see MDM Menu items
			divToShow = "dropdown";
		}
	}


	out.write("\n\n<ul id=\"dropListDCMDM\" class=\"dropList\">\n    <li class=\"f dclist\">\n        <a class=\"mtop5\" id=\"mdmmenulink\" style=\"cursor:pointer\">\n            <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"mtop5\">\n                <tr>\n\t\t<td id=\"mdmtd1\">\n\t\t<a id=\"mdmmenulink1\" style=\"cursor:pointer\" class=\"mact\">\n                          ");
out.print(bnd.getString("sdp.dc.mdmmenu.mdm")); // No I18N
	out.write("\n                      </a>\n\t\t</td>\n                    <td id=\"mdmtd2\"><i class=\"new-incident-icons-yellow\"></i></td>\n                </tr>\n            </table>\t\n        </a>\n        <ul id=\"mdmmenulist\" style=\"display:none\">\n");


    // The MDM map is walked with the same three-level role filtering and nesting rules as the DC
    // menu.
    LinkedHashMap dcMDMMenusMap = DCMenuLoader.getInstance().getDCMDMMenuMap();
	Iterator mdmItr = dcMDMMenusMap.keySet().iterator();
	while(mdmItr.hasNext()) {
		String key = (String)mdmItr.next();
		LinkedHashMap valueMap = (LinkedHashMap)dcMDMMenusMap.get(key); 
		if(DCMenuLoader.getInstance().isValidRole(request,(String)valueMap.get("role"))){
			if(valueMap.get("DCMenuItems") != null){
				
	out.write("  <li><a class=\"sub\" href=\"/DCHomePage.do?feature=");
out.print(valueMap.get("name"));
	out.write('"');
	out.write(' ');
	out.write('>');
out.print(bnd.getString((String)valueMap.get("i18n")));
	out.write("</a>\n                <ul>\n                    ");

				LinkedHashMap dcMenuItems = (LinkedHashMap)valueMap.get("DCMenuItems");
				Iterator subItr = dcMenuItems.keySet().iterator();
				while(subItr.hasNext()) {
					String key1 = (String)subItr.next();
					LinkedHashMap dcMenuMapLevel1 = (LinkedHashMap)dcMenuItems.get(key1); 
					if(DCMenuLoader.getInstance().isValidRole(request,(String)dcMenuMapLevel1.get("role"))) {
						if(dcMenuMapLevel1.get("DCMenuItems") != null){
							
	out.write("\n                    <li><a class=\"sub\" href=\"/DCHomePage.do?feature=");
out.print(dcMenuMapLevel1.get("name"));
	out.write('"');
	out.write(' ');
	out.write('>');
out.print(bnd.getString((String)dcMenuMapLevel1.get("i18n")));
	out.write("</a>\n                        <ul style=\"width:220px;\">\n                            ");
 
							LinkedHashMap dcSubMenuItems = (LinkedHashMap)dcMenuMapLevel1.get("DCMenuItems");
							Iterator subItr1 = dcSubMenuItems.keySet().iterator();
							while(subItr1.hasNext()) {
								String subKey = (String)subItr1.next();
								LinkedHashMap subValueMap = (LinkedHashMap)dcSubMenuItems.get(subKey); 
								if(DCMenuLoader.getInstance().isValidRole(request,(String)subValueMap.get("role"))){
									if(subValueMap.get("DCMenuItems") != null){
	out.write("\n                            <li><a class=\"sub\" href=\"/DCHomePage.do?feature=");
out.print(subValueMap.get("name"));
	out.write('"');
	out.write(' ');
	out.write('>');
out.print(bnd.getString((String)subValueMap.get("i18n")));
	out.write("</a></li>\n                            ");
									}else{
	out.write("  <li><a href=\"/DCHomePage.do?feature=");
out.print(subValueMap.get("name"));
	out.write('"');
	out.write(' ');
	out.write('>');
	out.print(bnd.getString((String)subValueMap.get("i18n")));
	out.write("</a>");
									}
								}
							}
				
	out.write("\n                        </ul>\n                    </li>\n                    ");

						} else {
					
	out.write("  <li><a href=\"/DCHomePage.do?feature=");
out.print(dcMenuMapLevel1.get("name"));
	out.write('"');
	out.write(' ');
	out.write('>');
out.print(bnd.getString((String)dcMenuMapLevel1.get("i18n")));
	out.write("</a>");
 						}
					}
				}
				
	out.write("\n                </ul>\n            </li>\n            ");

			} else {
				
	out.write("  <li><a href=\"/DCHomePage.do?feature=");
out.print(valueMap.get("name"));
	out.write('"');
	out.write(' ');
	out.write('>');
out.print(bnd.getString((String)valueMap.get("i18n")));
	out.write("</a>");
			} 
		} 
	}

	out.write("\n        </ul>\n\n\n    </li>\n</ul>\n\n\n<div id=\"DC_MDM_DIALOG_LAYER\" class=\"classforhelplayer\" style=\"display:none; position: absolute; left: 220px; top: 90px; z-index: 100;\">\n    <table width=\"90%\" align='left'  height=\"600\"    valign=\"top\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n        <tr>\n            <td valign=\"top\">\n                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                    <tr>\n                        <td class=\"helptool-shadow-tl\"></td>\n                        <td nowrap class=\"helptool-shadow-tm\">\t\t\t\t\t\t\t\n                            <span class=\"floatRight\">\n                                <img class=\"exit1\" border=\"0\" align=\"absmiddle\" onclick=\"showDCMDMHelpLayer();\" src=\"/images/spacer.gif\"/>\n                            </span>\n                            <img border=\"0\" align=\"absmiddle\" style=\"margin-top: 3px;\" class=\"helptool-icon\" src=\"/images/spacer.gif\">\n                            <span class=\"fontBlackBold\"> ");
out.print(bnd.getString("sdp.dc.mdmmenu.mdm.helplayer.heading"));
	out.write("</span>\n                        </td>\n                        <td class=\"helptool-shadow-tr\"></td>\n\n                    </tr>\n                    <tr>\n\n                        <td class=\"helptool-shadow-lm\"></td>\n                        <td class=\"helptool-content\">\n                            <table cellpadding=\"3\" cellspacing=\"3\" border=\"0\" width=\"100%\" >\n                                <tr>\n                                    <td colspan=\"3\" >\n                                        ");
out.print(bnd.getString("sdp.dc.mdmmenu.mdm.helplayer.description"));//No I18N
	out.write("                                            \n                                    </td>\n                                </tr>                                    \n                                \n                                <tr>\n                                    <td colspan=\"3\" class=\"\" >\n                                        <span style=\"font-weight: bold;\">\n                                            ");
out.print(bnd.getString("sdp.dc.dcmenus.servernotconfigure.infomessage.benifits")); //No I18N
	out.write("\n                                        </span>\n                                    </td>\n                                </tr>\n                                <tr >\n                                    <td width=\"5%\" ></td>\n                                    <td width=\"1%\"  valign=\"middle\"  ><img  width=\"8\" height=\"8\" src=\"/images/get_start.gif\"></td>\n                                    <td  class=\"fontBlack\" >");
out.print(bnd.getString("sdp.dc.mdmmenu.mdm.helplayer.message1")); //No I18N
	out.write("\n                                    </td>\n                                </tr>\n                                <tr >\n                                    <td width=\"5%\" ></td>\n                                    <td width=\"1%\"  valign=\"middle\"  ><img  width=\"8\" height=\"8\" src=\"/images/get_start.gif\"></td>\n                                    <td  class=\"fontBlack\" >");
out.print(bnd.getString("sdp.dc.mdmmenu.mdm.helplayer.message2")); //No I18N
	out.write("\n                                    </td>\n                                </tr>\n                                <tr >\n                                    <td width=\"5%\" ></td>\n                                    <td width=\"1%\"  valign=\"middle\"  ><img  width=\"8\" height=\"8\" src=\"/images/get_start.gif\"></td>\n                                    <td  class=\"fontBlack\" >");
out.print(bnd.getString("sdp.dc.mdmmenu.mdm.helplayer.message3")); //No I18N
	out.write("\n                                    </td>\n                                </tr>\n                                <tr >\n                                    <td width=\"5%\" ></td>\n                                    <td width=\"1%\"  valign=\"middle\"  ><img  width=\"8\" height=\"8\" src=\"/images/get_start.gif\"></td>\n                                    <td  class=\"fontBlack\" >");
out.print(bnd.getString("sdp.dc.mdmmenu.mdm.helplayer.message4")); //NO I18N
	out.write("\n                                    </td>\n                                </tr>\n\n                                <tr>\n                                    <td colspan=\"3\" class=\"\" >\n                                        <span style=\"font-weight: bold;\">\n                                            ");
out.print(bnd.getString("sdp.dc.dcmenus.servernotconfigure.infomessage.stepstoIntegrate")); //No I18N
	out.write("\n                                        </span>\n                                    </td>\n                                </tr>\n                                <tr >\n                                        <td width=\"5%\" ></td>\n                                        <td width=\"1%\"  valign=\"middle\"  ><img  width=\"8\" height=\"8\" src=\"/images/get_start.gif\"></td>\n                                        ");

										boolean isWindows = DCUtil.isWindows();
										String downloadUrlKey = "sdp.dc.dcmenus.servernotconfigure.infomessage.download_lin"; //No I18N
										if(isWindows)
										{
											downloadUrlKey = "sdp.dc.dcmenus.servernotconfigure.infomessage.download_win";
										}
										
	out.write("\n                                        <td  class=\"fontBlack\" >");
out.print(bnd.getString("sdp.dc.dcmenus.servernotconfigure.infomessage.download_dc",new Object[]{String.valueOf(bnd.getString(downloadUrlKey))}));
	out.write("\n                                        </td>\n                                    </tr>\n                                <tr >\n                                    <td width=\"5%\" ></td>\n                                    <td width=\"1%\" valign=\"middle\"   ><img width=\"8\" height=\"8\" src=\"/images/get_start.gif\"></td>\n                                    <td  class=\"fontBlack\">");
out.print(bnd.getString("sdp.dc.dcmenus.servernotconfigure.infomessage.configure_dc"));
	out.write("\n                                    </td>\n                                </tr>\n                                 \n                                <tr >\n                                    <td width=\"5%\" ></td>\n                                    <td width=\"1%\" valign=\"middle\" ><img width=\"8\" height=\"8\" src=\"/images/get_start.gif\"></td>\n                                    <td  class=\"fontBlack\">\n                                        ");
out.print(bnd.getString("sdp.dc.dcmenus.servernotconfigure.infomessage.configure_sdp")); //NO I18N
	out.write("\n                                    </td>\n                                </tr>\n                                <tr>\n                                    <td colspan=\"3\" class=\"\" >\n                                        <span style=\"font-weight: bold;\">\n                                            ");
out.print(bnd.getString("sdp.dc.dcmenus.servernotconfigure.infomessage.refrences")); //No I18N
	out.write("\n                                        </span>\n                                    </td>\n                                </tr>\n                                <tr>\n                                    <td width=\"5%\" ></td>\n                                    <td width=\"1%\"  valign=\"middle\"  ><img  width=\"8\" height=\"8\" src=\"/images/get_start.gif\"></td>\n                                    <td  class=\"fontBlack\" >");
out.print(bnd.getString("sdp.dc.dcmenus.servernotconfigure.infomessage.learn_more")); //NO I18N
	out.write("\n                                    </td>\n                                </tr>\n                                <tr>\n                                    <td width=\"5%\" ></td>\n                                    <td width=\"1%\"  valign=\"middle\"  ><img  width=\"8\" height=\"8\" src=\"/images/get_start.gif\"></td>\n                                    <td  class=\"fontBlack\" >");
out.print(bnd.getString("sdp.dc.dcmenus.servernotconfigure.infomessage.video")); //No I18N
	out.write("\n                                    </td>\n                                </tr>\n                                <tr>\n                                    <td colspan=\"3\" class=\"\" >\n                                        <span style=\"font-weight: bold;\">\n                                            ");
out.print(bnd.getString("sdp.dc.mdmmenu.mdm.helplayer.disable.heading")); //No I18N
	out.write("\n                                        </span>\n                                    </td>\n                                </tr>\n                                <tr>\n                                    <td colspan=\"3\"  class=\"fontBlack\">&nbsp;&nbsp;\n                                        ");
out.print(bnd.getString("sdp.dc.mdmmenu.mdm.helplayer.disable.message")); //No I18N
	out.write("\n                                    </td>\n                                </tr>\n                            </table>\n\n                        </td>\n\n                        <td class=\"helptool-shadow-rm\"></td>\n                    </tr>\n                    <tr>\n                        <td class=\"helptool-shadow-bl\"></td>\n                        <td class=\"helptool-shadow-bm\">\n                        </td>\n\n                        <td class=\"helptool-shadow-br\"></td>\n\n                    </tr>\n                </table>\n\n\n        </tr>\n    </table>\n</div>\n\n        <script>\nvar toShow = \"");
// divToShow chooses the MDM behaviour in the same way, with the MDM home feature for the drop-down
// link.
out.print(divToShow);
	out.write("\";\nif(toShow === \"\")\n{\n        jQuery(\"#showmdmmenudiv\").hide();\n}\nif(toShow === \"helplayer\")\n{\n\tjQuery(\"#mdmtd1, #mdmtd2\").click(showDCMDMHelpLayer);\n}\nif(toShow === \"dropdown\")\n{\n        jQuery(\"#mdmmenulink1\").attr(\"href\",\"/DCHomePage.do?feature=mdmHome\");\n\tjQuery(\"#mdmtd2\").unbind(\"click\");// No I18N\n        mainmenuDCMDM();\n}\n\n            function mainmenuDCMDM(){\n\t\tjQuery(\"#mdmmenulist\").removeClass(\"hide\");\n                jQuery(\" #dropListDCMDM ul \").css({display: \"none\"}); // No I18N\n                jQuery(\" #dropListDCMDM\").click //No I18N\n                (\n                function()\n                {\n                    jQuery(\"#dropListDCMDM li:first\").children('ul:first').css({visibility: \"visible\",display: \"none\"}).show(); // No I18N\n                    jQuery(\"#dropListDCMDM li li\").hover\n                    (\n                    function()\n                    {\n                        jQuery(this).find('ul:first').css({visibility: \"visible\"}).show(); //No I18N\n                    },\n                    function(){\n");
	out.write("                        jQuery(this).find('ul:first').css({visibility: \"hidden\"}).hide(); //No I18N\n                    }\n                );\n                }\n            );\n                jQuery(\" #dropListDCMDM li:first\").mouseleave(function()\n                {\n                    jQuery(this).find('ul').css({visibility: \"hidden\"}).hide(); //No I18N\n                    jQuery(\" #dropListDCMDM li\").hover\n                    (\n                    function()\n                    {\n\n                    },\n                    function(){\n\n                    }\n                );\n                });\n            }\n\n            // In cases where the forms are submitted into an iframe, the jQuery variable is not available. In such cases, js exception will be throws. To avoid this, a null check has been added\n\n            if(window.jQuery != null) {\n                jQuery(document).ready(\n                function()\n                {\n                   // mainmenuDCMDM();\n                }\n            );\n            }\n");
	out.write("\tfunction showDCMDMHelpLayer()\n    {   \n        var visible = document.getElementById(\"DC_MDM_DIALOG_LAYER\").style.visibility\n\tjQuery(\".classforhelplayer\").css(\"visibility\",\"hidden\");// No I18N\n        jQuery(\".classforhelplayer\").css(\"display\",\"none\");// No I18N\n        if(visible == \"hidden\")\n        {   \n            document.getElementById(\"DC_MDM_DIALOG_LAYER\").style.visibility = \"visible\"\n            document.getElementById(\"DC_MDM_DIALOG_LAYER\").style.display = \"\"; \n        }else\n        {\n            document.getElementById(\"DC_MDM_DIALOG_LAYER\").style.visibility = \"hidden\"\n            document.getElementById(\"DC_MDM_DIALOG_LAYER\").style.display = \"none\";\n        }\n    }\n\n        </script>\n\n");
out.write("\n\n  </div>\n  ");
 } 
	out.write("\n<div id=\"showadsspmenudiv\">\n        ");
out.write("\n");
out.write("\n");
// Whether the self-service product is integrated and, for technicians only, whether its plugin
// option is on together decide the link in the browser. Both true opens the app URL in a new tab;
// integration off with the plugin on opens the help layer; the plugin off hides the link.
boolean isADSSPIntegrated = ApplicationsUtil.getInstance().isProductIntegrated("ADSelfService Plus");

String usertype = ServiceDeskUtil.getInstance().getUserType();
boolean isADSSPPluginMode = false;
if(usertype.equals("Technician")) {
	isADSSPPluginMode =  ApplicationsUtil.getInstance().isAssAppEnabled("ADSELFSERVICE","ADSSP_PLUGIN_TECH");
}

String appURL  = "";
// appURL is fetched only when integrated and stays empty otherwise.
if(isADSSPIntegrated) {
	appURL = ApplicationsUtil.getInstance().getAssAppUrl("ADSelfService Plus");
}

	out.write("\n<a id=\"adsspmenulink\" href=\"javascript:void(0)\" class=\"formStylebutton floatleft mtop5 mright12 mleft5\">");
out.print(bnd.getString("sdp.admin.adselfservice") );
	out.write("</a>\n<script>\nvar isIntegrated = \"");
	out.print(isADSSPIntegrated);
	out.write("\";\nvar isPluginMode = \"");
	out.print(isADSSPPluginMode);
	out.write("\";\nvar urlVal = \"");
	out.print(appURL);
	out.write("\";\nif(isIntegrated === \"true\")\n{\n\tif(isPluginMode === \"true\")\n\t{\n\t\tjQuery(\"#adsspmenulink\").attr(\"href\",urlVal);\n\t\tjQuery(\"#adsspmenulink\").attr(\"target\",\"_blank\");\n\t}\n\telse\n\t{\n\t\tjQuery(\"#adsspmenulink\").hide();\n\t}\n}\nelse\n{\n\tif(isPluginMode === \"true\")\n\t{\n\t\tjQuery(\"#adsspmenulink\").attr(\"href\",\"javascript:showADSSPHelpLayer()\");\n\t\tjQuery(\"#adsspmenulink\").attr(\"target\",\"\");\n\t}\n\telse\n\t{\n\t\tjQuery(\"#adsspmenulink\").hide();\n\t}\n}\n</script>\n\n    <div id=\"ADSSP_DIALOG_LAYER\" class=\"classforhelplayer\" style=\"display:none; visibility:hidden; position: absolute; left: 220px; top: 90px; z-index: 100;\">\n        <table width=\"90%\" align='left'  height=\"600\"    valign=\"top\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n            <tr>\n                <td valign=\"top\">\n                    <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                        <tr>\n                            <td class=\"helptool-shadow-tl\"></td>\n                            <td nowrap class=\"helptool-shadow-tm\">\t\t\t\t\t\t\t\n                                 <span class=\"floatRight\">\n");
	out.write("                                    <img class=\"exit1\" border=\"0\" align=\"absmiddle\" onclick=\"showADSSPHelpLayer();\" src=\"/images/spacer.gif\"/>\n                                </span>\n\t\t\t\t\t\t\t\t<img border=\"0\" align=\"absmiddle\" style=\"margin-top: 3px;\" class=\"helptool-icon\" src=\"/images/spacer.gif\">\n                                <span class=\"fontBlackBold\"> ");
out.print(bnd.getString("sdp.adssp.menus.servernotconfigure.infomessage.not_configured")); //No I18N
	out.write("</span>\n                            </td>\n                            <td class=\"helptool-shadow-tr\"></td>\n\n                        </tr>\n                        <tr>\n\n                            <td class=\"helptool-shadow-lm\"></td>\n                            <td class=\"helptool-content\">\n                                <table cellpadding=\"3\" cellspacing=\"3\" border=\"0\" width=\"100%\" >\n                                    <tr>\n                                        <td colspan=\"3\" >\n                                                ");
out.print(bnd.getString("sdp.adssp.menus.servernotconfigure.infomessage.general.heading")); //No I18N
	out.write("                                            \n                                        </td>\n                                    </tr>                                    \n                                    <tr>\n                                        <td colspan=\"3\" >\n                                            ");
out.print(bnd.getString("sdp.adssp.menus.servernotconfigure.infomessage.general")); //No I18N
	out.write("\n                                        </td>\n                                    </tr>\n                                    <tr>\n                                        <td colspan=\"3\" class=\"\" >\n                                            <span style=\"font-weight: bold;\">\n                                                ");
out.print(bnd.getString("sdp.dc.dcmenus.servernotconfigure.infomessage.stepstoIntegrate")); //No I18N
	out.write("\n                                            </span>\n                                        </td>\n                                    </tr>\n                                     <tr >\n                                        <td width=\"5%\" ></td>\n                                        <td width=\"1%\"  valign=\"middle\"  ><img  width=\"8\" height=\"8\" src=\"/images/get_start.gif\"></td>\n                                        ");
 
										String adsspDownloadUrlKey = "sdp.adssp.menus.servernotconfigure.infomessage.downloadurl"; //No I18N
										
	out.write("\n                                        <td  class=\"fontBlack\" >");
out.print(bnd.getString("sdp.adssp.menus.servernotconfigure.infomessage.download",new Object[]{String.valueOf(bnd.getString(adsspDownloadUrlKey))}));
	out.write("\n                                        </td>\n                                    </tr>\n                                    <tr >\n                                        <td width=\"5%\" ></td>\n                                        <td width=\"1%\" valign=\"middle\"   ><img width=\"8\" height=\"8\" src=\"/images/get_start.gif\"></td>\n                                        <td  class=\"fontBlack\">");
out.print(bnd.getString("sdp.adssp.menus.servernotconfigure.infomessage.configure"));
	out.write("\n                                        </td>\n                                    </tr>\n                                    <tr>\n                                        <td colspan=\"3\" class=\"\" >\n                                            <span style=\"font-weight: bold;\">\n                                                ");
out.print(bnd.getString("sdp.adssp.menus.servernotconfigure.infomessage.disable")); //No I18N
	out.write("\n                                            </span>\n                                        </td>\n                                    </tr>\n                                    <tr>\n                                        <td colspan=\"3\"  class=\"fontBlack\">&nbsp;&nbsp;\n                                            ");
out.print(bnd.getString("sdp.adssp.menus.servernotconfigure.infomessage.disable.message")); //No I18N
	out.write("\n                                        </td>\n                                    </tr>\n                                </table>\n\n                            </td>\n\n                            <td class=\"helptool-shadow-rm\"></td>\n                        </tr>\n                        <tr>\n                            <td class=\"helptool-shadow-bl\"></td>\n                            <td class=\"helptool-shadow-bm\">\n                            </td>\n\n                            <td class=\"helptool-shadow-br\"></td>\n\n                        </tr>\n                    </table>\n\n\n            </tr>\n        </table>\n    </div>\n    <script>\n        function showADSSPHelpLayer()\n        {\n            var visible = document.getElementById(\"ADSSP_DIALOG_LAYER\").style.visibility\n            jQuery(\".classforhelplayer\").css(\"visibility\",\"hidden\");//NO I18N\n            jQuery(\".classforhelplayer\").css(\"display\",\"none\");//NO I18N\n            if(visible == \"hidden\")\n            {\n                  document.getElementById(\"ADSSP_DIALOG_LAYER\").style.visibility = \"visible\"\n");
	out.write("\t\t          document.getElementById(\"ADSSP_DIALOG_LAYER\").style.display = \"\";\n                \n            }else\n            {\n                  document.getElementById(\"ADSSP_DIALOG_LAYER\").style.visibility = \"hidden\"\n\t\t          document.getElementById(\"ADSSP_DIALOG_LAYER\").style.display = \"none\";\n            }\n        }\n    </script>\n\n\n");
out.write("\n\n  </div>\n  <!-- Product Overview within Application -->\n  ");

// The product overview link needs the toShowProductOverview config to equal true, an install that
// is not rebranded and SDAdmin permission.
String toShowProductOverview = GlobalConfigUtil.getInstance().getGlobalConfigValue("toShowProductOverview", "Product_Overview");
    if ("true".equals(toShowProductOverview) && !(SDDataManager.getInstance().isRebranded()) && sdpAuthUtil.isUserPermitted(request,"SDAdmin")) {
  
	out.write("\n <div id=\"showProductOverview\">\n                  <a id=\"productOverviewLink\" title=\"");
	out.print(bnd.getString("sdp.overview.tooltip"));
	out.write("\" href=\"Overview.do\" class=\"formStylebutton floatleft mtop5 mright12 mleft5\" target=\"\">");
	out.print(bnd.getString("sdp.overview.title"));
	out.write("</a>\n</div>\n");

    }
  
	out.write("\n\n<!-- Notification Feed Begins -->\n");

// The notification bell is for technicians with the technician space enabled; its count and list
// are filled by scripts near the end.
if(sdUserType.equalsIgnoreCase("Technician") && TechnicianSpaceUtil.getInstance().isTSEnabled()){
	
	out.write("\n<div class=\"noti-alert floatleft\" >\n<span class=\"eventspan\" title=\"");
	out.print(bnd.getString("sdp.common.notifications"));
	out.write("\" onclick=\"initializeTechSpacevar();getDynamicNotifications();\">\n<sup class=\"noti-supcr\" id=\"notifCount\" style=\"display:none\"></sup> ");
	out.write("\n</span>\n          <div class=\"noti-popup\" id=\"notifList\" style=\"display:none;\">\n<span class=\"noti-arrow_box\"></span>\n            <div>\n              <h3 class=\"clearfix\"><div class=\"notify-head\">");
	out.print(bnd.getString("sdp.common.notifications"));
	out.write("</div><div class=\"notify-close\"><img src=\"/images/ui-formdeleteicon1.png\" onclick=\"jQuery('#notifList').hide();\" vspace=\"3\" border=\"0\" /></div></h3> ");
	out.write("\n            </div>\n     <div id=\"notification-wrapper\">\n    <ul id=\"notificationViewDet\">\n        </ul>\n      </div>\n      </div>\n </div>\n");
}
	// Hidden divs hold localised month and day names under their key as element id, so client
	// scripts can read the labels by id.
	out.write("\n    <!-- Notification Feed Ends -->\n<div class=\"hide\" id=\"sdp.month.jan\">");
out.print(bnd.getString("sdp.month.jan"));
	out.write("</div>\n<div class=\"hide\" id=\"sdp.month.feb\">");
out.print(bnd.getString("sdp.month.feb"));
	out.write("</div>\n<div class=\"hide\" id=\"sdp.month.mar\">");
out.print(bnd.getString("sdp.month.mar"));
	out.write("</div>\n<div class=\"hide\" id=\"sdp.month.apr\">");
out.print(bnd.getString("sdp.month.apr"));
	out.write("</div>\n<div class=\"hide\" id=\"sdp.month.may\">");
out.print(bnd.getString("sdp.month.may"));
	out.write("</div>\n<div class=\"hide\" id=\"sdp.month.jun\">");
out.print(bnd.getString("sdp.month.jun"));
	out.write("</div>\n<div class=\"hide\" id=\"sdp.month.jul\">");
out.print(bnd.getString("sdp.month.jul"));
	out.write("</div>\n<div class=\"hide\" id=\"sdp.month.aug\">");
out.print(bnd.getString("sdp.month.aug"));
	out.write("</div>\n<div class=\"hide\" id=\"sdp.month.sep\">");
out.print(bnd.getString("sdp.month.sep"));
	out.write("</div>\n<div class=\"hide\" id=\"sdp.month.oct\">");
out.print(bnd.getString("sdp.month.oct"));
	out.write("</div>\n<div class=\"hide\" id=\"sdp.month.nov\">");
out.print(bnd.getString("sdp.month.nov"));
	out.write("</div>\n<div class=\"hide\" id=\"sdp.month.dec\">");
out.print(bnd.getString("sdp.month.dec"));
	out.write("</div>\n<div class=\"hide\" id=\"sdp.days.sun\">");
out.print(bnd.getString("sdp.days.sun"));
	out.write("</div>\n<div class=\"hide\" id=\"sdp.days.mon\">");
out.print(bnd.getString("sdp.days.mon"));
	out.write("</div>\n<div class=\"hide\" id=\"sdp.days.tue\">");
out.print(bnd.getString("sdp.days.tue"));
	out.write("</div>\n<div class=\"hide\" id=\"sdp.days.wed\">");
out.print(bnd.getString("sdp.days.wed"));
	out.write("</div>\n<div class=\"hide\" id=\"sdp.days.thu\">");
out.print(bnd.getString("sdp.days.thu"));
	out.write("</div>\n<div class=\"hide\" id=\"sdp.days.fri\">");
out.print(bnd.getString("sdp.days.fri"));
	out.write("</div>\n<div class=\"hide\" id=\"sdp.days.sat\">");
out.print(bnd.getString("sdp.days.sat"));
	out.write("</div>\n<div class='hide' id='sdp.common.choose'>");
out.print(bnd.getString("sdp.common.choose"));
	out.write("</div>\n\n    </div>\n  </div>\n  ");

}
	out.write("\n  <div style='visibility:hidden;position:absolute;' id=\"CreateNew_Rt\">\n    <table id=\"dropMenu\" cellpadding=0 cellspacing=0 width=\"150px\" border=0>\n    ");

		// CreateNew_Rt lists the items fetched into tempList, leaving out the default request
		// template and the default service item by their IDs.
		ServiceOffering tempOff;
   		for(int j=1;j<=tempList.size();j++){
		  tempOff = (ServiceOffering)tempList.get(j-1);
		  if(tempOff.getId() != WOTemplateUtil.getInstance().getDefaultTemplateID() && tempOff.getId() != ServiceTemplateUtil.getInstance().getDefaultServiceItemID() ){
		    out.write("<tr><td><a href=\"/WorkOrder.do?reqTemplate=");
    out.print(tempOff.getId());
    out.write("\" title=\"");
    out.print( tempOff.getDesc());   
    out.write('"');
    out.write('>');
    out.print( tempOff.getName());
    out.write("</a></td></tr>");
	
		  }
		}
    
	out.write("\n\n</table>\n  </div>\n\n  <div id='agentUpgradeHelp' class='hide'>\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"550\">\n  <tr>\n    <td class=\"helptool-shadow-tl\">&nbsp;</td>\n    <td class=\"helptool-shadow-tm\" height=\"50\">\n      <span class='floatright'><a href=\"javascript:closeDialog()\" class=\"fontBlack\" title=\"close\">[X]</a></span>  ");
out.write("\n      <b>&nbsp;&nbsp;");
	out.print(bnd.getString("sdp.agent.upgrade.content.title"));
	out.write("</b>\n    </td>\n    <td class=\"helptool-shadow-tr\">&nbsp;</td>\n\n  </tr>\n  <tr>\n    <td class=\"helptool-shadow-lm\">&nbsp;</td>\n          <td valign=\"top\" style=\"background: none repeat scroll 0% 0% rgb(255, 255, 255);\">\n\n      <table width='100%' cellpadding=\"2\" border='0' cellspacing='2'>\n        <tr>\n          <td class=\"helptool-content\" style=\"background: none repeat scroll 0% 0% transparent;\">\n              <span class=\"fnt11\">\n              ");
	out.print(bnd.getString("sdp.agent.upgrade.content1"));
	out.write("<br><br>\n              ");
out.print(bnd.getString("sdp.agent.upgrade.content2"));
	out.write("&nbsp;<br><br>\n              ");
out.print(bnd.getString("sdp.agent.upgrade.content3"));
	out.write("&nbsp;\n              </span>\n          </td>\n\n        </tr>\n      </table>\n    </td>\n    <td class=\"helptool-shadow-rm\">&nbsp;</td>\n  </tr>\n\n  <tr>\n    <td class=\"helptool-shadow-bl\">&nbsp;</td>\n    <td class=\"helptool-shadow-bm\">&nbsp;</td>\n    <td class=\"helptool-shadow-br\">&nbsp;</td>\n  </tr>\n</table>\n</div>\n\n  <div id=\"ServiceCatalog_List\" style='visibility:hidden;position:absolute;'>\n    <table id=\"dropMenu\" cellpadding=0 cellspacing=0 width=\"150px\" border=0>\n  ");

    // Hidden service list for dialog menus. Anchor ids use the loop index, so a service skipped
    // for having no items leaves a gap; for example sl1 and sl3 when the second has none.
    if(servicesList != null){
	for(int i=1;i<=servicesList.size();i++){
	Service entry = (Service)servicesList.get(i-1) ;
	Long key = entry.getId() ;
	String serviceName = entry.getName();
	ArrayList serOfferings = ServiceCatalogUtil.getInstance().getAllServiceItems(key);
        if(!serOfferings.isEmpty()){
		
	out.write("\n          <tr>\n            <td>\n              <a id=\"sl");
	out.print(i);
	out.write("\" href=\"#\" onmouseover=\"showMenuInDialog('sl");
out.print(i);
	out.write("', 'ServiceItem_List");
out.print( i);
	out.write("')\"> ");
out.print( serviceName);
	out.write(" </a>\n              ");
	out.write("\n            </td>\n          </tr>\n  ");
          }
        }
      }
   
	out.write("\n    </table>\n  </div>\n  ");
}
	// A hidden iframe named SDPHeaderFrame is the target for the screen-width request written
	// further down.
	out.write("\n<iframe name=\"SDPHeaderFrame\" src=\"/framework/html/blank.html\" style=\"display:none;\"></iframe>\n");
  // The present tag runs its body when getUserDomain is in the session; it writes into out
  // directly and pushes no body writer.
  PresentTag _jspx_th_logic_present_0 = (PresentTag) _jspx_tagPool_logic_present_scope_name_nobody.get(PresentTag.class);
  _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
  _jspx_th_logic_present_0.setParent(null);
  _jspx_th_logic_present_0.setScope("session");
  _jspx_th_logic_present_0.setName("getUserDomain");
  int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
  if (_jspx_eval_logic_present_0 != Tag.SKIP_BODY) {
    do {
		out.write('\n');
		out.write(' ');
		out.write(' ');
// The work order, user and task IDs from the session are placed in hidden inputs, and a script
// opens the domain-name window with them as query parameters.
String woid =(String)session.getAttribute("forWorkorder");
String u_ID = (String)session.getAttribute("forUser");
String roboTaskID = (String)session.getAttribute("taskID");
	out.write("\n  <input type='hidden' value='");
out.print(woid);
	out.write("' id='robo_prev_woid'>\n  <input type='hidden' value='");
	out.print(u_ID);
	out.write("' id='robo_prev_userid'>\n  <input type='hidden' value='");
	out.print(roboTaskID);
	out.write("' id='robo_taskid'>\n  <script>\n    var woid = $('robo_prev_woid').value;\n    var userid = $('robo_prev_userid').value;\n    var taskid = $('robo_taskid').value;\n    var param = 'woid='+woid+'&userid='+userid+'&taskid='+taskid;\n    NewWindow('/jsp/GetDomainName.jsp?' + param,'DomainName', \"400\",\"200\",\"no\",\"center\")\n  </script>\n  ");
  // Nested under the present tag: unless ADDOPERATION is in the request, the four session
  // attributes are removed. Once getUserDomain is gone, the present tag skips its body on the next
  // render.
  NotPresentTag _jspx_th_logic_notPresent_0 = (NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name_nobody.get(NotPresentTag.class);
  _jspx_th_logic_notPresent_0.setPageContext(_jspx_page_context);
  _jspx_th_logic_notPresent_0.setParent(_jspx_th_logic_present_0);
  _jspx_th_logic_notPresent_0.setScope("request");
  _jspx_th_logic_notPresent_0.setName("ADDOPERATION");
  int _jspx_eval_logic_notPresent_0 = _jspx_th_logic_notPresent_0.doStartTag();
  if (_jspx_eval_logic_notPresent_0 != Tag.SKIP_BODY) {
    do {
		out.write("\n    ");
session.removeAttribute("getUserDomain");
session.removeAttribute("forWorkorder");
session.removeAttribute("forUser");
session.removeAttribute("taskID");
	out.write("\n  ");
    } while (_jspx_th_logic_notPresent_0.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
  }
  if (_jspx_th_logic_notPresent_0.doEndTag() == Tag.SKIP_PAGE) return;
  _jspx_tagPool_logic_notPresent_scope_name_nobody.reuse(_jspx_th_logic_notPresent_0);
	out.write('\n');
    } while (_jspx_th_logic_present_0.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
  }
  if (_jspx_th_logic_present_0.doEndTag() == Tag.SKIP_PAGE) return;
  _jspx_tagPool_logic_present_scope_name_nobody.reuse(_jspx_th_logic_present_0);
 
	// Hidden localised messages are placed under their keys as element ids for client scripts.
	out.write("\n<div class='hide'>\n<div id='sdp.home.techcal.mark.heading'>");
	out.print(bnd.getString("sdp.home.techcal.mark.heading"));
	out.write("</div>\n<div id=\"sdp.common.processing\">");
out.print(bnd.getString("sdp.common.processing"));
	out.write("</div>\n<div id=\"sdp.common.processcomp\">");
out.print(bnd.getString("sdp.common.processcomp"));
	out.write("</div>\n<div id=\"sdp.common.delete\">");
out.print(bnd.getString("sdp.common.delete"));
	out.write("</div>\n<div id=\"sdp.problem.error.detachnoselection\">");
out.print(bnd.getString("sdp.problem.error.detachnoselection"));
	out.write("</div>\n<div id=\"sdp.problem.error.detachconfirm\">");
out.print(bnd.getString("sdp.problem.error.detachconfirm"));
	out.write("</div>\n<div id=\"sdp.change.error.reqdetachnoselection\">");
out.print(bnd.getString("sdp.change.error.reqdetachnoselection"));
	out.write("</div>\n<div id=\"sdp.inventory.wsRtPanel.userDetails\">");
out.print(bnd.getString("sdp.inventory.wsRtPanel.userDetails"));
	out.write("</div>\n<div id=\"sdp.admin.changenotification.techchoose.newchange.js\">");
out.print(bnd.getString("sdp.admin.changenotification.techchoose.newchange.js"));
	out.write("</div>\n<div id=\"sdp.admin.changenotification.techchoose.changeclosed.js\">");
out.print(bnd.getString("sdp.admin.changenotification.techchoose.changeclosed.js"));
	out.write("</div>\n<div id=\"sdp.admin.problemnotification.techchoose.newproblem.js\">");
out.print(bnd.getString("sdp.admin.problemnotification.techchoose.newproblem.js"));
	out.write("</div>\n<div id=\"sdp.admin.problemnotification.techchoose.problemclosed.js\">");
out.print(bnd.getString("sdp.admin.problemnotification.techchoose.problemclosed.js"));
	out.write("</div>\n</div>\n\n<script language='javascript'>\n\n  if(window.jQuery != null) {\n      jQuery(\"#betaHelp\").toggle(\n      function () {\n      jQuery('#betaHlp').show();\n      },\n      function () {\n      jQuery('#betaHlp').hide();\n      }\n    );\n    jQuery(\"#exits\").click(\n      function () {\n      jQuery('#betaHlp').hide();\n      }\n    );\n  }\n</script>\n");
// When the session has no ScreenWidth yet, the hidden iframe loads CacheScreenWidth.jsp with the
// body's client width.
if(session.getAttribute("ScreenWidth")==null){
	out.write("\n<script>\n  if(document.body.clientWidth != null) {\n    window.frames[\"SDPHeaderFrame\"].location.href=\"/jsp/CacheScreenWidth.jsp?width=\" + document.body.clientWidth;\n  }\n</script>\n");

}
	// The ready handler shows the compatibility note for older IE, records the title as
	// productName and starts the quick-actions, new-incident and service-catalog menus.
	out.write("\n<script>\nif(window.jQuery != null) {\n        jQuery(document).ready(\n          function()\n          {\n\t\t\t\t\t\tvar IEmode= new checkIEVersion();\n\t\t\t\t\t\tif(IEmode.olderIE) {jQuery('#compatnote').show();}//No I18N\n            //SD-55939 Technician Space Count to shown on browser, we need product name\n\t    productName=document.title;\t\t\t\t\n            jQuery('#dropList2').QuickActionsMenu({animSpeed: 100});//No I18N\n            jQuery('#NewIncidentMenu').MultiDropMenu({animSpeed: 100, classSelector: 'li:first i',currentClass: 'dropList',activeClass: 'dropList-active'});//No I18N\n            jQuery('#ServiceCatalogMenu').MultiDropMenu({animSpeed: 100, classSelector: 'li:first i',currentClass: 'dropList',activeClass: 'dropList-active'});//No I18N\n            jQuery('#ActionsList .actionsDropMenu td:last-child').addClass('noRightBorder');\n\t    ");

	    if(sdUserType.equals("Technician") && TechnicianSpaceUtil.getInstance().isTSEnabled()){
	    	Integer refreshCount = TechnicianSpaceUtil.getInstance().getTSRefreshTimeInterval();
	
	out.write("\n             getDynamicNotificationCount();\n             //SD-52868 When User login, redirected to technician Space URL\n\t     notifTimer = setInterval(getDynamicNotificationCount,");
	// The refresh interval is stored in minutes and turned into milliseconds for setInterval; 5
	// gives 300000.
	out.print(refreshCount.intValue()*60*1000);
	out.write(");\n\t    ");

  }
 
	out.write("\n\n\t }\n        );\n      }\njQuery(document).click(function(event) { \n    if(jQuery(event.target).parents().index(jQuery('.noti-alert')) == -1) {\n        if(jQuery('#notifList').is(\":visible\")) {\n            jQuery('#notifList').hide()\n        }\n    }        \n})\n</script>\n");
// The agent-upgrade strip is shown when the static upgrade flag is set, Assets is enabled and this
// user's ID is in the AGENT_UPGRADE_SDADMINS cache. When the cache is empty,
// updateCacheToUpgradeAgent refills it before a second read.
if(AssetUtil.showAgentUpgradeMsg && sd.isModuleEnabled("Assets")) {

	ArrayList al = (ArrayList)CacheUtil.getFromCache("AGENT_UPGRADE_SDADMINS");
	
	if(al == null) {
		AssetUtil.getInstance().updateCacheToUpgradeAgent();
		al = (ArrayList)CacheUtil.getFromCache("AGENT_UPGRADE_SDADMINS");
	}

	if(userID != null && al != null && al.contains(userID)) {
	
	out.write("\n    <script>document.getElementById(\"auMsg\").style.display=\"block\";</script>\n    ");

	}
}
	out.write("\n\t<!--For showing operational status message-->\n\t<div style=\"display:none\" class=\"alert-holder top-middle\" id=\"alert-holder\"></div>\n\t<div id=\"alert-container\" style=\"display:none\">\n                <table id=\"operationstatus-table\" cellspacing=\"3\" cellpadding=\"2\" border=\"0\" align=\"center\" class=\"\">\n\t\t\t<tbody><tr>\n\t\t\t\t<td><img vspace=\"0\" hspace=\"4\" class=\"\" id=\"statusimg\" src=\"/images/spacer.gif\"></td>\n\t\t\t\t<td nowrap=\"nowrap\" id=\"infobboxmsg\" class=\"infobxmsg\"></td>\n\t\t\t\t<td width=\"0\" valign=\"top\" class=\"alignRight\"><a title=\"hide\" class=\"fontBlack\" href=\"javascript:void(0)\" onclick=\"jQuery('#alert-holder').hide()\">\n\t\t\t\t\t<img border=\"0\" src=\"/images/info-closebtn.gif\"></a>\n\t\t\t\t</td>\n\t\t\t</tr></tbody>\n\t\t</table>\n\t</div>\n\t<!--For showing operational status message-->\n");
	out.write(" \n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t\t<td  valign=\"top\"> \n\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"15\" align='center'>\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td  valign=\"top\">\n\t\t\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t\t\t");
	out.write('\n');

// isSetUpModule is the task parameter, or the task request attribute when the parameter is absent;
// it marks the current left-nav link and drives the wizard buttons.
String isSetUpModule = request.getParameter("task");

      if(isSetUpModule == null && request.getAttribute("task") != null) {
        isSetUpModule = (String)request.getAttribute("task");
      }

    int pbSize=0;
    // roleName must be a List in the session. isNotSDSiteAdmin is true when it lacks SDSiteAdmin;
    // a site admin sees only the unguarded links plus those whose numbers are in the permitted
    // settings set.
    List roles = (List)session.getAttribute("roleName");
    boolean isNotSDSiteAdmin=!(roles.contains("SDSiteAdmin"));
    HashSet userRo1 = sd.getSiteAdminPermittedSettings();

   String startHeader=null;
   ArrayList confDet=new ArrayList();
   String wizName=null;
   
 	out.write('\n');
 	out.write('\n');
	startHeader="sdp.admin.leftpanel.helpdesk";
	// Each confDet entry is a label key, a kind of Header or Link, and a task name used in the
	// link URL. A Header starts a collapsible group holding the Links that follow it.
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk","Header",""});
	if(isNotSDSiteAdmin) {
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.category","Link","category"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.status","Link","status"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.level","Link","level"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mode","Link","mode"});
	if(sd.isModuleEnabled("ProblemModule")||sd.isModuleEnabled("ChangeModule")){
	confDet.add(new String[]{"sdp.problem.impact","Link","impact"});
	confDet.add(new String[]{"sdp.itil.common.urgency","Link","urgency"});
	}
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.priority","Link","priority"});
	if(sd.isModuleEnabled("ProblemModule")){
	    confDet.add(new String[]{"sdp.admin.prioritymatrix.prioritymatrix","Link","priorityMatrix"});
	    confDet.add(new String[]{"sdp.requests.common.requesttype","Link","requestType"});
	}
	confDet.add(new String[]{"sdp.request.closurecode","Link","requestclosurecode"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.closerequestrule","Link","closerequestfilter"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.requestcustomfields","Link","reqUDF"});
	confDet.add(new String[]{"sdp.admin.requesttemplate1","Link","RequestTemplate"});
	confDet.add(new String[]{"sdp.admin.resolutiontemplate","Link","ResolutionTemplate"});
	confDet.add(new String[]{"sdp.admin.replytemplate","Link","ReplyTemplate"});
	confDet.add(new String[]{"sdp.admin.leftpanel.task.tasktypes","Link","tasktypes"});
	confDet.add(new String[]{"sdp.admin.tasktemplate","Link","TaskTemplate"});
	confDet.add(new String[]{"sdp.admin.taskclosingrules","Link","TaskClosingRules"});
	if(sd.isModuleEnabled("ServiceCatalog"))
	{	
		confDet.add(new String[]{"sdp.itil.common.service.catalog","Link","serviceItems"});
		}
    }
	// The IT service categories link is added for every user whenever the catalog module is off.
	if(!ServiceCatalogUtil.getInstance().isServiceCatalogModuleEnabled())
	{
		confDet.add(new String[]{"sdp.itil.common.service.categories.it","Link","service"});
	}
	if(isNotSDSiteAdmin)
	{
	   	confDet.add(new String[]{"sdp.request.externalaction","Link","externalMenuAction"});
		confDet.add(new String[]{"sdp.request.externalaction.autoaction","Link","externalAutoAction"});	
	}
// When the session wizard name is reqFromCustom, the list stops after the help desk and action
// groups.
wizName=(String) session.getAttribute("wizardName");

if(wizName==null || !"reqFromCustom".equals(wizName)){

	if(isNotSDSiteAdmin) {
	confDet.add(new String[]{"sdp.admin.leftnav.OrganizationalDetails","Header",""});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.organization","Link","orgdetails"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mailsettings","Link","email"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.location","Link","location"});
	}
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.site","Link","site"});
	// Each numbered check adds one link for site admins whose permitted settings set contains that
	// number; others always get it.
	if(isNotSDSiteAdmin || userRo1.contains(1)) confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.operatinghours","Link","ophours"});
	if(isNotSDSiteAdmin || userRo1.contains(2)) confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.holidays","Link","holidays"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.department","Link","department"});
	if(isNotSDSiteAdmin || userRo1.contains(5)) confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.rule","Link","rule"});
    if(isNotSDSiteAdmin || userRo1.contains(6)) confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.sla","Link","sla"});
	if(isNotSDSiteAdmin) {
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.notificationrules","Link","notDefconfig"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.srequest","Link","scheduleReq"});
	// Without the Assets module, the windows scan link is placed here instead of in the discovery
	// group added further down.
	if(!sd.isModuleEnabled("Assets"))
	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.windowsscan","Link","domain"});
	}
	
	
	confDet.add(new String[]{"sdp.admin.leftpanel.users","Header",""});
	if(isNotSDSiteAdmin) {
	confDet.add(new String[]{"sdp.admin.leftpanel.users.role","Link","role"}); 
	confDet.add(new String[]{"sdp.admin.additionalfields.user.leftnavtext","Link","requesterUDF"});
	} 
	confDet.add(new String[]{"sdp.admin.leftpanel.users.requester","Link","requester"});
	confDet.add(new String[]{"sdp.admin.leftpanel.users.technician","Link","technician"});
	if(isNotSDSiteAdmin || userRo1.contains(4)) confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.queues","Link","queues"});

	if(isNotSDSiteAdmin) {
	confDet.add(new String[]{"sdp.admin.group.user","Link","userGroupsDef"});
	if(!ServiceDeskUtil.isIT360) {
	confDet.add(new String[]{"sdp.admin.leftpanel.users.activedirectory","Link","activeDirectory"});
	confDet.add(new String[]{"sdp.admin.leftpanel.users.LDAP","Link","LDAP"});
	}
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.leavetype","Link","leaveType"});
	confDet.add(new String[]{"sdp.admin.leftpanel.users.robotech","Link","roboconfig"});
	confDet.add(new String[]{"sdp.admin.techautoassign","Link","TechAutoAssign"});
	}
	if(isNotSDSiteAdmin) {

		// The group header reflects which of the problem and change modules are enabled, and is
		// omitted when neither is.
		if(sd.isModuleEnabled("ProblemModule") && sd.isModuleEnabled("ChangeModule")){
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.problem&change","Header",""});
		} else if(sd.isModuleEnabled("ProblemModule")){
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.problem","Header",""});
		} else if(sd.isModuleEnabled("ChangeModule")){
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.change","Header",""});
		}

		if(sd.isModuleEnabled("ProblemModule")){
			confDet.add(new String[]{"sdp.admin.problemcustomfields.title","Link","problemudf"});
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.probclosefield","Link","problemmanclose"});
		}
	
		if(sd.isModuleEnabled("ChangeModule")){
			// The stage link and the migrate-status link are added only when AccessTheChange
			// reports isPre9Setup.
			if(AccessTheChange.getInstance().isPre9Setup()){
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
			confDet.add(new String[]{"sdp.admin.change.customtrigger","Link","changeautoaction"});
			if(AccessTheChange.getInstance().isPre9Setup()){
				confDet.add(new String[]{"sdp.admin.change.migratetonewstatus","Link","migratestatus"});
			}
		}

	if(sd.isModuleEnabled("Projects")){
		confDet.add(new String[]{"sdp.admin.leftpanel.projectmanagement","Header",""});
		confDet.add(new String[]{"sdp.admin.leftpanel.project.projecttypes","Link","projecttypes"});
		confDet.add(new String[]{"sdp.admin.leftpanel.project.projectroles","Link","projectroles"});
		confDet.add(new String[]{"sdp.admin.leftpanel.project.projectstatus","Link","projectstatus"});
	}
	// The discovery, asset, software and purchase groups each need the Assets module; CI and
	// relationship types also need CMDBModule.
	if(sd.isModuleEnabled("Assets")){ 
	confDet.add(new String[]{"sdp.admin.leftnav.discoveryHead","Header",""});
	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.windowsscan.scansetting","Link","agentsettings"});
       confDet.add(new String[]{"sdp.admin.credentialslibrary.title","Link","credentials"});
	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.windowsscan","Link","domain"});
	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.networkscan","Link","network"});
	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.auditsettings","Link","netDefconfig"});
	confDet.add(new String[]{"sdp.common.admin.DistributedAssetScan","Link","ExportImport"});
	confDet.add(new String[]{"ae.admin.discovery.rcsetting","Link","rcSettings"});
	confDet.add(new String[]{"sdp.admin.discovery.scansettings","Link","aesettings"});
	}
	if(sd.isModuleEnabled("Assets"))
	{
	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt","Header",""});
	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.producttype","Link","productType"});
	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.product","Link","product"});
	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.vendor","Link","vendor"});
	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.workstationcustomfields","Link","wsUDF"});
	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.assetcustomfields","Link","assetUDF"});
	confDet.add(new String[]{"sdp.admin.assetmgt.resourcestate","Link","resourceStateView"});
	if(sd.isModuleEnabled("CMDBModule"))
	{
		confDet.add(new String[]{"ae.cmdb.citypes","Link","ciType"});
		confDet.add(new String[]{"ae.cmdb.relationshiptypes","Link","relationshipType"});
	}
	}
	if(sd.isModuleEnabled("Assets"))
	{
	//Software tab
	confDet.add(new String[]{"sdp.header.software","Header",""});
	confDet.add(new String[]{"sdp.admin.assetmgt.swtype","Link","softwareTypeView"});
	confDet.add(new String[]{"sdp.admin.assetmgt.swcategory","Link","softwareCategoryView"});
	confDet.add(new String[]{"sdp.admin.adminhome.licenseudf","Link","licenseudf"});
	confDet.add(new String[]{"sdp.admin.software.license.types","Link","licenseTypes"});
    confDet.add(new String[]{"sdp.admin.software.agreement.additionalfields","Link","agreementudf"});
	confDet.add(new String[]{"sdp.admin.software.license.import","Link","importswlicenses"});
	}
	if(sd.isModuleEnabled("Assets")){
	confDet.add(new String[]{"sdp.common.admin.general.purchase&contract","Header",""});
	confDet.add(new String[]{"sdp.common.admin.general.PurchaseAdditionalFields","Link","purchaseudf"});
	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.purchasedefault","Link","purDefconfig"});
	confDet.add(new String[]{"sdp.admin.addnew.costcenterlabel","Link","show_cost_center"});
	confDet.add(new String[]{"sdp.admin.addnew.glcodelabel","Link","show_gl_codes"});
	confDet.add(new String[]{"ae.currency","Link","currencyConfig"});
	confDet.add(new String[]{"ae.admin.leftpanel.contractType","Link","contractTypeView"});
	confDet.add(new String[]{"sdp.common.admin.general.contractadditionalfields","Link","contractsUDF"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.notificationrules","Link","assetNotDefconfig"});
    }
	confDet.add(new String[]{"sdp.admin.leftpanel.survey","Header",""});
	confDet.add(new String[]{"sdp.admin.leftpanel.survey.settings","Link","surveyconfig"});
	confDet.add(new String[]{"sdp.admin.leftpanel.survey.definesurvey","Link","surveyques"});
	confDet.add(new String[]{"sdp.admin.leftpanel.survey.preview","Link","surveyPreview"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.surveyresults","Link","surveyListView"});
	
	confDet.add(new String[]{"sdp.admin.leftpanel.general","Header",""});
	confDet.add(new String[]{"sdp.admin.leftpanel.general.settings","Link","settings"});
	
   if(!ServiceDeskUtil.isIT360) {
	confDet.add(new String[]{"sdp.admin.css.title","Link","css"}); // this is for new UI (CSS type selection)
   }
	confDet.add(new String[]{"sdp.admin.leftpanel.general.backupschedule","Link","backupschedule"}); 
	confDet.add(new String[]{"sdp.archive.adminSetup.dataArchivingTitle","Link","archive"});
	confDet.add(new String[]{"sdp.admin.leftpanel.general.api","Link","api"});
    confDet.add(new String[]{"sdp.admin.zreports.zrconfiguration","Link","zrconfig"});
	confDet.add(new String[]{"sdp.admin.leftpanel.general.proxysettings","Link","ProxySettings"});
	confDet.add(new String[]{"sdp.admin.leftpanel.general.otherproduct","Link","associatedapplications"});
	// the Site24x7 settings link is offered only on Windows servers
	if(System.getProperty("os.name").startsWith("Windows")){
		confDet.add(new String[]{"sdp.admin.s247.title","Link","s247settings"});
	}
   
	// Translations are the last link of the general group.
	confDet.add(new String[]{"sdp.admin.translation.title","Link","translations"});
	}
   }
	
	
	out.write("\n<td id='left_Nav_PH' width=\"260\" valign=\"top\" class=\"lnavbrt\" nowrap=\"nowrap\">\n\n<table id=\"adminsidebar\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" >\n");
// Renders confDet as groups. startHeader1 becomes each header's text until the current link is
// found, so it names the group holding that link; if none matches, it is the last header. For
// example, task=site keeps the organisational details group, since its header precedes site and
// later headers no longer update it.
String startHeader1 = "";
String cat;
String selDisplayName=null;
for(int cnt=0;cnt<confDet.size();cnt++){
	String details[]=(String[])confDet.get(cnt);
	String text=bnd.getString(details[0]);
	if("Header".equals(details[1])){
	// Every header after the first closes the previous group's table, div, cell and row before
	// opening its own.
	if(cnt>0){
	
	out.write("\n      </table>\n      </div>\n      </td>\n      </tr>\n      ");

	}
	if(selDisplayName==null) {
		startHeader1=text;
	}
	
	out.write("\n    <tr>\n      <td nowrap=\"nowrap\">\n        <a class=\"lnav-header\" id=\"");
	out.print(text);
	out.write("_Header\" href=\"javascript:void(0)\" onClick=\"sidebarnav(this)\">");
	out.print(text);
	out.write("</a>\n        <div id=\"");
	out.print(text);
	out.write("_Div\" class=\"lnav-itemslist\" style=\"display:none; width:260px;\">\n          <table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n          ");

	}
	if("Link".equals(details[1])){
	cat = details[2];
	// The link matching the current task is written as a plain current item with no navigation
	// URL.
	if(isSetUpModule != null && isSetUpModule.equals(cat)) {
	selDisplayName=text;
	
	out.write("<tr><td nowrap=\"nowrap\"><a class=\"lnav-item-current\" href=\"javascript:void(0)\">");
	out.print(text);
	out.write("</a></td></tr>");

	} else {
	 // Service catalog sub pages highlight the serviceItems link, since they have no entry of
	 // their own.
	 if(("scatalogUDF".equals(isSetUpModule) || "serviceSLA".equals(isSetUpModule) ||"serviceDef".equals(isSetUpModule) || "ServiceBR".equals(isSetUpModule)) && details[2].equals("serviceItems")){
	 selDisplayName=text;
         
	out.write("<tr><td nowrap=\"nowrap\"><a class=\"lnav-item-current\" href=\"javascript:void(0)\">");
	out.print(text);
	out.write("</a></td></tr>");
	} else {

	// Other links go to SetUpWizard.do with the task as forwardTo and get an id made from the task
	// plus _lnk.
	out.write("<tr><td nowrap=\"nowrap\"><a class=\"lnav-item\" id=\"");
	out.print(details[2]);
	out.write("_lnk\" href=\"/SetUpWizard.do?forwardTo=");
	out.print(details[2]);
	out.write('"');
	out.write('>');
	out.print(text);
	out.write("</a></td></tr>");
	 }
	 }
	}
	}
	
	// The script expands startHeader1's group and marks its header active; the element ids come
	// from the header text plus _Div and _Header.
	out.write("\n          </table>\n        </div>\n      </td>\n    </tr>\n  </table>\n  <script>\n    document.getElementById(\"");
	out.print(startHeader1);
	out.write("_Div\").style.display = \"block\";\n    document.getElementById(\"");
	out.print(startHeader1);
	out.write("_Header\").className = \"lnav-headeractive\";\n  </script>\n</td>\n");
	out.write('\n');
	out.write("\n\t\t\t\t\t\t\t\t\t\t<td  valign=\"top\" id=\"admin-rightpanel\">\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"wizbg\">\n\t<tr>\n\t\t<td width=\"20\"  valign=\"top\"><img src=\"/images/spacer.gif\" width=\"20\" height=\"1\"></td>\n\t\t<td  valign=\"top\">\n\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t");
	out.write("\n<tr>\n  <td width=\"100%\" valign=\"bottom\" class=\"fontBigBold botborder pbottom2\">\n    <table id=\"wizardheadertab\" width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td height=\"35\" valign=\"bottom\" class=\"configHeader\"><span class=\"wizardHeader\">");
out.print(bnd.getString("sdp.admin.home.wizard"));
	out.write("</span></td>\n        <td class=\"pright65\">\n          <table id=\"wizardheadertab1\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\" class=\"floatRight\">\n            <form action=\"/SetUpWizard.do\" method=\"POST\">\n");

// The wizard header form posts to SetUpWizard.do with the current task, HTML-attribute encoded
// through XSSEncoder, and the showWizard attribute as hidden fields.
String task1 = isSetUpModule;
String showWizard = (String)request.getAttribute("showWizard");

String wizardName = (String) request.getAttribute("wizardName");
String tasks = request.getParameter("task");
List roles1 = (List)session.getAttribute("roleName");
HashSet userRo = sd.getSiteAdminPermittedSettings();

	out.write("\n<input type='hidden' name=\"setUpModule\" value=\"");
	out.print(com.calvodex.servicedesk.security.XSSEncoder.getInstance().encodeHTMLAttribute(task1));
	out.write("\"/>\n<input type='hidden' name=\"showWizard\" value=\"");
	out.print(showWizard);
	out.write("\"/>\n<tr>\n  ");

  // The Previous button is disabled on first steps: category, home, agentsettings on asset builds,
  // site for site admins, and the none task. Contract_Notification and all other tasks get an
  // enabled button.
  if(task1!=null && (task1.equals("category") || task1.equals("home") || (task1.equals("agentsettings") && sd.isAssetBuild())  || (task1.equals("site") && roles1.contains("SDSiteAdmin")))) {

	out.write("\n      <td><input type='submit' disabled=\"true\" name=\"previousButton\" class=\"formStylebutton\" style=\"width:auto;height:20px\" title=\"");
	out.print( bnd.getString("sdp.admin.home.wizard.previoustitle") );
	out.write("\" value=\"");
	out.print(bnd.getString("sdp.admin.home.wizard.previous"));
	out.write("\"></td>\n    ");

   }
   else if(task1 != null && "none".equals(isSetUpModule)){

	out.write("\n      <td><input type='submit' disabled=\"true\" name=\"previousButton\" class=\"formStylebutton\" style=\"width:auto;height:20px\" title=\"");
	out.print( bnd.getString("sdp.admin.home.wizard.previoustitle") );
	out.write("\" value=\"");
	out.print(bnd.getString("sdp.admin.home.wizard.previous"));
	out.write("\"></td>\n      ");

   }else if(task1 != null && "Contract_Notification".equals(task1)){

	out.write("\n          <td><input type='submit' name=\"previousButton\" class=\"formStylebutton\" style=\"width:auto;height:20px\" title=\"");
	out.print( bnd.getString("sdp.admin.home.wizard.previoustitle") );
	out.write("\" value=\"");
	out.print(bnd.getString("sdp.admin.home.wizard.previous"));
	out.write("\"></td>\n          ");

   }else{ 
	out.write("\n      <td><input type='submit' name=\"previousButton\" id=\"previousButton\" class=\"formStylebutton\" style=\"width:auto;height:20px\" title=\"");
	out.print( bnd.getString("sdp.admin.home.wizard.previoustitle") );
	out.write("\" value=\"");
	out.print(bnd.getString("sdp.admin.home.wizard.previous"));
	out.write("\"></td>\n      ");
 } 
// In the reqFromCustom wizard, Next is enabled except on closerequestfilter.
if(wizardName != null  && wizardName.equals("reqFromCustom")){
 if(wizardName != null  || wizardName.equals("reqFromCustom")){
   if(!task1.equals("closerequestfilter")){
		
	out.write("\n        <td><input type='submit' name=\"nextButton\" class=\"formStylebutton\" style=\"width:auto;height:20px\" title=\"");
	out.print( bnd.getString("sdp.admin.home.wizard.nexttitle") );
	out.write("\" value=\"");
	out.print(bnd.getString("sdp.admin.home.wizard.next"));
	out.write("\"></td>\n        ");

	}else{
			
	out.write("\n        <td><input type='submit' disabled=\"true\" name=\"nextButton\" class=\"formStylebutton\" style=\"width:auto;height:20px\" title=\"");
	out.print( bnd.getString("sdp.admin.home.wizard.nexttitle") );
	out.write("\" value=\"");
	out.print(bnd.getString("sdp.admin.home.wizard.next"));
	out.write("\"></td>\n        ");
 }
  } 
}else if(task1 != null && "Contract_Notification".equals(task1)){
	out.write("\n          <td><input type='submit' name=\"nextButton\" class=\"formStylebutton\" style=\"width:auto;height:20px\" title=\"");
	out.print( bnd.getString("sdp.admin.home.wizard.nexttitle") );
	out.write("\" value=\"");
	out.print(bnd.getString("sdp.admin.home.wizard.next"));
	out.write("\"></td>\n          ");

}else if(!sd.isAssetBuild() && !AssetUtil.isRemote && "translations".equals(task1)){
	// Next is disabled on the last tasks of builds that are neither asset nor remote:
	// translations, and api when Assets or DC settings are off.
	out.write("\n          <td> <input type='submit' disabled=\"true\" name=\"nextButton\" class=\"formStylebutton\" style=\"width:auto;height:20px\" title=\"");
	out.print( bnd.getString("sdp.admin.home.wizard.nexttitle") );
	out.write("\" value=\"");
	out.print(bnd.getString("sdp.admin.home.wizard.next"));
	out.write("\"></td>\n          ");

}else if(!sd.isAssetBuild() && !AssetUtil.isRemote && "api".equals(task1) && (!sd.isModuleEnabled("Assets") || !sd.isDCSettingsEnabled())){
	 	// The api task counts as last when the Assets module or the DC settings are off.
	 	out.write("\n          <td> <input type='submit' disabled=\"true\" name=\"nextButton\" class=\"formStylebutton\" style=\"width:auto;height:20px\" title=\"");
	out.print( bnd.getString("sdp.admin.home.wizard.nexttitle") );
	out.write("\" value=\"");
	out.print(bnd.getString("sdp.admin.home.wizard.next"));
	out.write("\"></td>\n          ");

}else if(!sd.isAssetBuild() && !AssetUtil.isRemote && ("queues".equals(task1) || ("technician".equals(task1)  && !userRo.contains(4)) ) && roles1.contains("SDSiteAdmin")){ 
// For site admins, queues, or technician without permitted setting 4, is the last reachable task,
// so Next is disabled.
out.write("\n        <td><input type='submit' disabled=\"true\" name=\"nextButton\" class=\"formStylebutton\" style=\"width:auto;height:20px\" title=\"");
	out.print(bnd.getString("sdp.admin.home.wizard.nexttitle") );
	out.write("\" value=\"");
	out.print(bnd.getString("sdp.admin.home.wizard.next"));
	out.write("\"></td>\n        ");

}  else if(!sd.isAssetBuild() && !"none".equals(task1)|| (((!AssetUtil.isRemote && !"apisettings".equals(task1)) || (AssetUtil.isRemote  && !"notification".equals(task1)))&& !"none".equals(tasks)) ){
	// && binds tighter than ||, so Next is enabled when the build is not an asset build and the
	// task is not none, or when the task parameter is not none and the task differs from
	// apisettings on a local install or from notification on a remote one. Everything else falls
	// to the disabled button.
	out.write("\n        <td><input type='submit' name=\"nextButton\" id=\"nextButton\" class=\"formStylebutton\" style=\"width:auto;height:20px\" title=\"");
	out.print( bnd.getString("sdp.admin.home.wizard.nexttitle") );
	out.write("\" value=\"");
	out.print(bnd.getString("sdp.admin.home.wizard.next"));
	out.write("\"></td>\n        ");

	}else{
	out.write("\n        <td><input type='submit' disabled=\"true\" name=\"nextButton\" class=\"formStylebutton\" style=\"width:auto;height:20px\" title=\"");
	out.print( bnd.getString("sdp.admin.home.wizard.nexttitle") );
	out.write("\" value=\"");
	out.print(bnd.getString("sdp.admin.home.wizard.next"));
	out.write("\"></td>\n        ");

		}
	
        // Contract_Notification always gets Finish; other tasks get it only on asset builds or
        // when the cached ADMIN LANDING_PAGE config value is true.
        if(task1 != null && "Contract_Notification".equals(task1)){
        
	out.write("\n    <td><input type='submit' name=\"exitButton\" class=\"formStylebutton\" style=\"width:auto;height:20px\" title=\"");
	out.print( bnd.getString("sdp.admin.home.wizard.finish") );
	out.write("\" value=\"");
	out.print(bnd.getString("sdp.admin.home.wizard.finish") );
	out.write("\"></td>\n    ");


        }
        else{   
     DataObject globaConfigDO;
     String landingPage;
     Criteria crit1 = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "ADMIN", QueryConstants.EQUAL);
     Criteria crit2 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"),"LANDING_PAGE", QueryConstants.EQUAL);                                                
    Criteria criteria=crit1.and(crit2);
    // The value is read from the cached GlobalConfig object with the two criteria combined, so no
    // query runs per request.
    globaConfigDO = sd.getGlobalConfigCache();
    landingPage = (String)globaConfigDO.getValue("GlobalConfig", "PARAMVALUE", criteria);
    if(ServiceDeskUtil.getInstance().isAssetBuild() || (landingPage!=null && landingPage.equals("true") ))
	{

	out.write("\n <td><input type='submit' id=\"exitButton\" name=\"exitButton\" class=\"formStylebutton\" style=\"width:auto;height:20px\" title=\"");
	out.print( bnd.getString("sdp.admin.home.wizard.finish") );
	out.write("\" value=\"");
	out.print(bnd.getString("sdp.admin.home.wizard.finish") );
	out.write("\"></td>\n                                                                ");

	}

            }

	out.write("\n\n</tr>\n            </form>\n          </table>\n        </td>\n      </tr>\n    </table>\n  </td>\n</tr>");

	out.write("\n\t\t\t\t<tr><td  valign=\"top\">&nbsp;</td></tr>\n\t\t\t\t<tr><td nowrap=\"nowrap\" class=\"fontbigBold\">");
	out.print(bnd.getString("sdp.admin.leftpanel.general"));
	out.write(' ');
	out.write('-');
	out.write(' ');
	out.print( bnd.getString("sdp.admin.s247.title") );
	out.write("</td></tr>\n\t\t\t\t<tr><td nowrap=\"nowrap\" class=\"fontBlack\">&nbsp; <br> </td></tr>\n\t\t\t\t<tr>\t\t\t\t\n\t\t\t\t\t<td  valign=\"top\">\n\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"4\" colspan=\"3\">\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td  valign=\"middle\" nowrap=\"nowrap\" background=\"/images/filterbg.gif\">\n\t\t\t\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\n\t\t\t\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"fontBigBold\">\n\t\t\t\t\t\t\t\t\t\t\t\t");
out.print(bnd.getString("s247.title"));
	out.write("\n\t\t\t\t\t\t\t\t\t\t\t</td>\n\n\n\t\t\t\t\t\t\t\t\t\t\t<td width='80%'>\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td class=\"whitebgBorder\">\t\t\n\t\t\t\t\t\t\t\t\t\n\t");

	// doprocess picks the body: the sign-up form when it is true, otherwise the result page
	// included below.
	if(doprocess)
	{
	
	out.write("\n\t\t<div id=\"main\">\n\t\t<form name=\"form\" target=\"_top\" action=\"\" method=\"POST\">\n\t\t\t<div style=\"border:1px solid #ddd; border-radius:8px; width:100%; margin:0 auto; background-color:#F9F8F6\">\t\n\t\t\t<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"text-align: justify;padding:10px\" align=\"center\">\n\t\t\t\t<tr >\n\t\t\t\t\t<td >\n\t\t\t\t\t\t<h1></h1><br>");
	out.print( bnd.getString("s247.desc") );
	out.write("\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t\t<div id=\"output\">\n\t\t\t");

                        // The sign-up button appears only without an email parameter. Its handler
                        // receives signUpPageUrl, and the hidden sessionid field holds
                        // cookiesJson, which prints as the text null.
                        if(email == null) {
                        
	out.write("\n\t\t\t<input name=\"sessionid\" id=\"sessionid\"  type=\"hidden\" value=\"");
	out.print( cookiesJson);
	out.write("\" />\n\t\t<table border=\"0\" width=\"98%\"  cellpadding=\"0\" cellspacing=\"0\" style=\"text-align: center\" align=\"center\">\n\t\t");
	out.write("\t\n\t\t\t<td>\n\t\t\t<div class=\"site24x7-btn\"> \n\t\t\t\t<a  href=\"javascript:void(0);\" onClick=\"jQuery.s247_checkProcessFinished(true,'");
out.print(signUpPageUrl);
	out.write("');\" ><b>");
out.print( bnd.getString("s247.signup") );
	out.write("</b></a>\n\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n\t\t</table>\n\t\t");

                        }
                    
	out.write("\n\t</div>\n\t\t<br><br>\n\t\t<table border=\"0\" width=\"98%\"  cellpadding=\"0\" cellspacing=\"0\" style=\"text-align: justify\" align=\"center\">\n\t\t<tr>\n\t\t\t<td width=\"40%\" height=\"25\" class=\"table\" nowrap=\"nowrap\" valign=\"middle\">");
	out.print(bnd.getString("s247.note"));
	out.write("</td>\n\t\t</tr>\t\n\t\t<tr>\n\t\t\t<td width=\"40%\" height=\"25\" class=\"table\" nowrap=\"nowrap\" valign=\"middle\" >");
	out.print(bnd.getString("s247.foot.head"));
	out.write("</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div style=\"border:1px solid #ddd; border-radius:8px;width:860px; padding:10px; margin:0 auto; background-color:#FFFFFF\">\n\t\t\t\t");
out.print(bnd.getString("s247.foot.content"));
	out.write("</div>\n\t\t\t</td>\n\t\t</tr>\n\t\t</table>\n\t\t</div>\n\t</form>\n\t</div>\n\t<div id=\"result\" style=\"display:none\"></div>\n\t");
 
	} else {
	
	out.write('\n');
	out.write('\t');
	// The result page is included with flush set to false, so its output joins this response
	// inside the same table cell.
	JspRuntimeLibrary.include(request, response, resulturl, out, false);
	out.write(" \n\t");

	}
	
	out.write("\n\t\t\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t</table>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\t\t\t\t\t    \n\t\t\t</table>\n\t\t</td>\n\t</tr>\n</table>\n\t</body>\n</html>\n\n");
  } catch (Throwable t) {
    // SkipPageException passes silently. Any other Throwable restores the original writer, clears
    // unflushed output when a buffer exists, then goes to the page context's exception handling.
    if (!(t instanceof SkipPageException)){
      out = _jspx_out;
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
    }
  } finally {
    // Releasing the page context here covers normal completion, every early return and exceptions.
    if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
  }
  }
}
