/*
 * Renders the popup page that starts an asset scan of a domain, workgroup or network. The
 * container drives the class through _jspInit, _jspService and _jspDestroy. _jspService reads
 * request attributes set before this page runs (isWorkgroup, isNetworkScan, domainId, network,
 * OUIMPORTER, usersites, operation_failed and others). It writes one HTML document whose scripts
 * load the domain's OU tree by AJAX, take a site choice and submit discoveryForm to
 * DomainDiscovery.do. Tag handlers are borrowed from the TagHandlerPool fields and handed back
 * after each use. escapeJsString and escapeHtmlAttr encode request values placed in script strings
 * and attribute values.
 */
package org.apache.jsp.jsp;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.OUImporter;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.util.Locale;
import java.util.TimeZone;
import java.util.logging.Level;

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
 * Servlet class for the scan popup. HttpJspBase routes each request to _jspService, and
 * JspSourceDependent lets the container ask getDependants which included fragments the page relies
 * on.
 */
public final class DomainOUDiscovery_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of the fragments included into this page. The list is filled once when the class loads
   * and is only read afterwards, by getDependants.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    // The capacity of 2 matches the two fragment paths added below, so the vector never grows.
    _jspx_dependants = new java.util.Vector(2);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
  }

  /**
   * There is one pool per tag name and attribute set, not one per tag use. The two logic:present
   * tags share _jspx_tagPool_logic_present_scope_name, both msp:SitesList tags share one pool, and
   * both bean:write helpers share another. Any handler taken from a pool must be given back to the
   * same pool.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_msp_isNotMSP;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_iterate_scope_name_id;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_msp_isMSP;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_msp_SitesList_styleId_styleClass_style_property_accountId_nobody;

  /**
   * Builds the dependency map from _jspx_dependants. Each path becomes a key through
   * String.valueOf and maps to -1L. On a duplicate key the merge function keeps the first entry.
   * With the two paths above the result is {"/jsp/SDPIncludes.jspf"=-1,
   * "/jsp/ClientLogger.jspf"=-1}. If the vector is null, the method returns null rather than an
   * empty map.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Creates every tag pool from the servlet config. This must run before _jspService, because each
   * tag use calls get on these fields and would fail with a NullPointerException on a null field.
   */
  public void _jspInit() {
    _jspx_tagPool_html_form_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_msp_isNotMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_scope_name_id = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_property_name_id_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_property_name_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_msp_isMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_msp_SitesList_styleId_styleClass_style_property_accountId_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases each pool in turn, which releases the handlers still held in it. After this call the
   * fields must not be used to serve further requests.
   */
  public void _jspDestroy() {
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_msp_isNotMSP.release();
    _jspx_tagPool_logic_iterate_scope_name_id.release();
    _jspx_tagPool_bean_define_property_name_id_nobody.release();
    _jspx_tagPool_bean_write_property_name_nobody.release();
    _jspx_tagPool_msp_isMSP.release();
    _jspx_tagPool_msp_SitesList_styleId_styleClass_style_property_accountId_nobody.release();
  }

  /**
   * Writes the whole page into the buffered JspWriter in document order. Client bootstrap scripts
   * and settings come first, then the title and client functions, then the form body built from
   * nested tags, then the window sizing scripts. Any tag that asks to skip the rest of the page
   * makes the method return early. Every other throwable ends in the catch block, and the finally
   * block always releases the page context.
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
      // The content type and charset are set before the page context obtains the writer. A charset
      // set after getOut would not change the encoding the writer uses.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments mean: no error page URL, a session is needed (one is created if absent), an
      // 8192-byte buffer, and autoflush on. The buffer is what lets the catch block discard
      // partial output, provided it has not already been flushed.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

    out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n");
	// The week start day is printed through new Integer(...).intValue(). A null or non-numeric
	// value throws NumberFormatException here, and that exception ends up in the outer catch and
	// handlePageException instead of rendering the page.
	String weekStartDay = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getWeekStartDay();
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
	// Exceptions from the user lookups are swallowed, so any of these values can stay null. userID
	// is passed later to the time zone lookup, and that code falls back to the server zone when it
	// gets no usable answer.
	try {
		sdUserId = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getUserId();
		sdUserType=com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getUserType();
		loginname = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getLoginName();
		accountID = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getAccountId();
		userID = sdUserId;
		utype = sdUserType;
		userType = utype;
	} catch(Exception ex){
	}
	
	SDRequestWrapper sdReq = new SDRequestWrapper(request);
	// Resource bundle tied to the request. Every visible label below comes from bnd.getString with
	// an sdp.* key.
	SDResourceBundle bnd = new SDResourceBundle(request);
	
	
	// Computed before any conditional output because it is printed later as the quoted string
	// 'true' or 'false'. Client code therefore sees isCMDB as a string, not as a boolean.
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	String buildNum = SDDataManager.getInstance().getBuildNumber();
    ServiceDeskUtil.getSDAuthorizationUtil();
    Locale loc = ResourcesUtil.getInstance().getLocale(request);
	String tabNameForCss = (String) request.getAttribute("tabName");
	String isNewPage = (String) request.getAttribute("isNewPage");
	// Emits the client logger, direction and CSS settings, and the main script includes, only once
	// per request. The attribute is set to "true" after they are written, so a later pass through
	// the same code in the same request skips the whole block.
	if(request.getAttribute("JS_CSS_LOADED")==null){
		String direction = "LTR";
	    boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
		// This is a substring test on loc.toString(), and it applies only when RTL is enabled. For
		// example, "ar_SA" or "iw_IL" gives RTL and "en_US" stays LTR; any locale string
		// containing "ar" or "iw" anywhere also matches.
		if(isRTLEnabled && ((loc.toString().indexOf("ar")>-1) || (loc.toString().indexOf("iw")>-1))){
			direction = "RTL";//No I18N
		}
		String cssType = CSSUtil.getInstance().getCssType();
    out.write("\n<!-- CWF START -->\n");
    out.write('\n');
 
  out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
  out.print(buildNum);
  out.write("\"></script>\n");

	java.util.logging.Logger defLogger = java.util.logging.Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	// The level is taken from the parent logger. getLevel returns null when no level was set there
	// explicitly. The client script then receives the text null, finds no name match and keeps its
	// default of 800.
	Level curLev = defLogger.getParent().getLevel();

	
	
	Long userIDCl = null;
	// The user id for client logging comes from the logged-in credential first. The USERID request
	// parameter is used only when there is no credential.
	Credential cred = AuthUtil.getUserCredential();
	if(cred != null) {
		userIDCl = cred.getUserId();
	} else {
		String user = request.getParameter("USERID");
		// The empty string, the text "null" and any value containing "@" are skipped and leave
		// userIDCl null. Any other non-numeric value, such as "abc", makes new Long throw
		// NumberFormatException, which reaches the outer catch.
		if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@")) {
			userIDCl = new Long(user);
		}
	}
	
    // The server level name is printed into curLevStr. The script maps it to the number in
    // levelVals: for example "WARNING" becomes 900, and an unknown name keeps 800. The Level
    // object holds the same numbers as strings.
    out.write("\n<script>\nvar curLevStr = '");
    out.print(curLev);
    out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];");
    out.write("//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
    // A null userIDCl prints as the JavaScript literal null, so the client variable is null rather
    // than a number.
    out.print(userIDCl);
    out.write(";\n</script>\n");
 
  // DIRECTION and CSS_TYPE are stored on the parent window, so pages in sibling frames can read
  // the same values. fromIframe is defined as 'false' only when the parent does not already have
  // one.
  out.write("\n<!-- CWF END -->\n\n  <script>\n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent['fromIframe']){\n      var fromIframe='false';\n    }\n    parent[\"DIRECTION\"] = '");
    out.print(direction);
    out.write("'; // No I18N\n    parent[\"CSS_TYPE\"] = '");
    out.print(cssType);
    out.write("'; // No I18N\n    var isNewpage='");
    out.print(isNewPage);
    // Appending buildNum to each script URL gives every build distinct URLs, so a browser does not
    // reuse copies cached from another build.
    out.write("';//No I18N\n    function isNewUIPage()\n    {\n         var newUIpage = false;\n         var pageURL=document.URL;\n         if((isNewpage.indexOf('true') > -1))\n         {\n                newUIpage = true;                               \n         }\n        return newUIpage;        \n   }\n  </script>\n  <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
    out.print(buildNum);
    out.write("\"></script>\n  <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
    out.print(buildNum);
    // includeSDPStyle takes (context path, locale, build, direction) while includeSDPScripts takes
    // (context path, true, build, locale). The argument order differs between the two calls and
    // must be kept when editing either one.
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
    
			// Marks the request so this block is skipped on any later pass in the same request. It
			// sits inside the guard so it is set only after the includes have been written.
			request.setAttribute("JS_CSS_LOADED","true");
		}
	
    com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance();
    // Under an MSP license the page defines isMSP as true and also loads msputils.js and the MSP
    // stylesheet. Otherwise it only defines isMSP as false.
    if(com.adventnet.servicedesk.utils.ServiceDeskUtil.isMSPLicense()) {
  
    out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
    out.print(request.getContextPath());
    out.write("/scripts/msputils.js?build=");
    out.print(buildNum);
    out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
  } else {
  
    out.write("\n  <script>var isMSP = false; </script>\n");

	}
    
    // The user JSON object is printed through its toString, so it arrives as an object literal. A
    // null result would print as the JavaScript literal null.
    JSONObject sdp_user_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPObject();
 
  out.write("\n<script>var sdp_user = ");
  out.print(sdp_user_obj);
  out.write(";</script>\n<script>var isCMDB = '");
  out.print(isCMDBEnabled);
  out.write("';</script>\n");
 
	
	// Uses the user's stored time zone. If the lookup returns null or the text "null", the
	// server's default zone ID is used instead. TimeZone.getTimeZone falls back to GMT for an
	// unrecognised ID, so stm is never null.
	String timeZoneCode = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID, "TimeZone");
    if (timeZoneCode == null || "null".equals(timeZoneCode)) {
		TimeZone defaultTime = TimeZone.getDefault();
		timeZoneCode = defaultTime.getID();
    }
    TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
    TimeZone defaultZone = TimeZone.getDefault();
 
  // Both offsets are in milliseconds for the current instant and include daylight saving. For
  // example, a user in Asia/Kolkata gives OFFSET 19800000, while a server running in UTC gives
  // SERVER_OFFSET 0. The client can take the difference between the two zones.
  out.write("\n<script>\nparent[\"OFFSET\"] = ");
  out.print(stm.getOffset(System.currentTimeMillis()));
  out.write(";\nparent[\"SERVER_OFFSET\"] = ");
  out.print(defaultZone.getOffset(System.currentTimeMillis()));
  out.write(";\nwindow['date_format']='");
  // The date format string is written into a single-quoted script string with no escaping.
  out.print(AssetUtil.date_format);
  out.write("'; //NO I18N\n</script>\n");
  // The extra integration script is added only when the Assets module and the DC settings are both
  // enabled.
  if (com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isDCSettingsEnabled()) {
  
    out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
    out.print(buildNum);
    out.write("\"></script>\n");
}
    out.write('\n');
    out.write('\n');
    out.write('\n');
    out.write("\n\n\n\n\n\n\n\n\n\n");


	// Check whether it is a workgroup and/or a network scan
	boolean isNetworkScan = false;
	boolean isWorkgroup = false;
	// isWorkgroup needs the attribute to equal the String "true". A Boolean.TRUE attribute leaves
	// it false, because String.equals is false for a Boolean.
	if( request.getAttribute( "isWorkgroup" ) != null && "true".equals(request.getAttribute("isWorkgroup")) ) {
		isWorkgroup = true;
	}
	
	// Any non-null isNetworkScan attribute counts as a network scan, including the string "false".
	if ( request.getAttribute( "isNetworkScan" ) != null ) {
		isNetworkScan = true;
	}

    out.write('\n');
    out.write('\n');

	// Both attributes are cast to String, so another type would throw ClassCastException here.
	// domainId and networkId are later printed into the scan status calls made on the opener
	// window.
	String domainId = (String)request.getAttribute("domainId");
	String networkId = (String)request.getAttribute("network");
	
	// Remote network scan: redirect straight to the discovery action
	if( AssetUtil.isRemote && isNetworkScan ) 
	{
    // For a remote network scan this script navigates away at once, with site=-1 and
    // subScanType=network, and tells the opener the scan has started for networkId. The server
    // keeps writing the rest of the page, but the browser leaves it at once. Only the name value
    // passes through getEscapedStringForForm; network and scanType are printed as they are.
    out.write("\n  <script language=\"JavaScript\">\n    //alert(\"hi\");\n    document.location = '/DomainDiscovery.do?network=");
    out.print((String)request.getAttribute("network"));
    out.write("&scanType=");
    out.print((String)request.getAttribute("scanType"));
    out.write("&name=");
    out.print(StringUtil.getEscapedStringForForm((String)request.getAttribute("name")));
    out.write("&site=-1&subScanType=network';\n    window.opener.updateScanStatus('start','");
    out.print( networkId );
    out.write("');");
    out.write("\t// no i18n\n  </script>\n");

	}
	
    out.write("\n\n  <title>\n    ");
    // The title is the product name followed by a label: the network scan label when isNetworkScan
    // is set, otherwise the scan home label.
    out.print(SDDataManager.getInstance().getProductName(request));
    out.write(" -\n    ");
 if( isNetworkScan ) { 
    out.write("\n      ");
    out.print(bnd.getString("sdp.admin.leftpanel.assetmgmt.networkscan"));
    out.write("\n      ");
 }else { 
    out.write("\n      ");
    out.print(bnd.getString("sdp.admin.leftpanel.assetmgmt.scan.home"));
    out.write("\n      ");
 }
    // isDirectDomainDiscovery starts false and is set by proceedDirectDomainDiscovery. When it is
    // true, startScan and validateForm submit the form without asking for selected OUs.
    out.write("\n  </title>\n\n  <script language=JavaScript>\n    /***\n    *\tIf the Domain Selected is a WORKGROUP, then proceed directly for Discovery\n    *\n    *\tTo do - Can wait for 10 Seconds for user to abort the operation...\n    ***/\n    var isDirectDomainDiscovery = false;\n    var isremote=");
    // isremote and siteEnabled are printed as bare boolean literals. proceedDirectDomainDiscovery
    // submits at once when remote or when sites are off, since there is then no site choice to
    // wait for. Otherwise it sets the flag and hides importwindow, so the user picks a site first.
    out.print(AssetUtil.isRemote);
    out.write(";\n    var siteEnabled=");
    out.print(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isSiteEnabled());
    // showErrorMsg swaps the scanning image for the failure image and puts the message into
    // operationMsg. initialize shows the progress table and hides the result table. Both rely on
    // the ids written inside the OU panel further down.
    out.write(";\n    function proceedDirectDomainDiscovery()\n    {\n      setSubScanType(\"domain\");\n      if((isremote != undefined && isremote == true) || siteEnabled == false)\n      {\n        //alert(\"In side the required\");\n        document.discoveryForm.submit();\n      }\n\n      isDirectDomainDiscovery = true;\n      document.getElementById(\"importwindow\").style.display = \"none\" ;\n      //alert(isremote);\n\n    }\n    /***\n    * Show Error Message - when Exception occurs while enumerating the OUs in the selected Domain\n    *\n    * This method will be flushed from Java Code...\n    ***/\n    function showErrorMsg(errorMsg)\n    {\n      document.getElementById(\"scanning\").style.display = 'none';\n      document.getElementById(\"scanFailed\").style.display = 'block';\n      document.getElementById(\"operationMsg\").innerHTML = errorMsg ;\n    }\n\n    /***\n    *\n    * Initialize the screen to OnProgress Status\n    *\n    ***/\n    function initialize()\n    {\n      //alert(\"initialize\");\n      document.getElementById(\"onProgress\").style.display = \"block\" ;\n");
    // ouImportDone acts only when the request is complete (readyState 4) with status 200. If the
    // first 50 characters of the response contain neither marker function name, the response is
    // taken as OU tree HTML. It is injected into main_cs, and its scripts are run with eval
    // because innerHTML does not execute them. Then the form elements are assigned, the result
    // table is shown and the scan button is enabled.
    out.write("      document.getElementById(\"result\").style.display = \"none\" ;\n    }\n\n    /***\n    *\n    * Called when OU import is completed\n    *\n    ***/\n    function ouImportDone()\n    {\n      if (req.readyState == 4)\n      {\n        // only if \"OK\"\n        if (req.status == 200)\n        {\n          var scrObjs;\n          var len;\n          var con = req.responseText;\n          var firstFiftyChar = con.substring(0,50);\n          if(firstFiftyChar.indexOf(\"showErrorMsg\") == -1 && firstFiftyChar.indexOf(\"proceedDirectDomainDiscovery\") == -1)\n          {\n            document.getElementById(\"main_cs\").innerHTML = con;\n            scrObjs = document.getElementById('main_cs').getElementsByTagName(\"script\");\n            len = scrObjs.length;\n            for( i=0; i<len; i++ )\n            {\n              eval(scrObjs[i].innerHTML);\n            }\n\n            assignElements(document.discoveryForm);\n            document.getElementById(\"onProgress\").style.display = \"none\" ;\n            document.getElementById(\"result\").style.display = \"block\" ;\n");
    // The localized prompt sits inside a double-quoted script string and is written into the
    // chooseMsg span once the tree is shown.
    out.write("            var chooseMsg = \"");
    out.print(bnd.getString("sdp.admin.domain.scan.ou.select"));
    // Otherwise the response is treated as script-bearing output. It is prefixed with a fixed
    // error label, placed in operationMsg, and its scripts are run with eval, so a returned
    // showErrorMsg or proceedDirectDomainDiscovery call takes effect. A marker that falls beyond
    // the first 50 characters sends the response down the tree branch instead.
    out.write("\";\n            document.getElementById(\"chooseMsg\").innerHTML= chooseMsg;\n            document.discoveryForm.scan.disabled = false;\n          }\n          else\n          {\n            //ID - 22291 : JS Exception in IE6\n            if(document.getElementById(\"operationMsg\") != undefined)\n            {\n              // \"ServiceDesk Error\" was added to avoid script error in IE, when con have script tag  alone.\n              con = \"ServiceDesk Error\"+con;\n              document.getElementById(\"operationMsg\").innerHTML = con;\n\n              if(document.getElementById(\"operationMsg\").getElementsByTagName(\"script\") != undefined)\n              {\n                scrObjs = document.getElementById(\"operationMsg\").getElementsByTagName(\"script\");\n                len = scrObjs.length;\n                for( i=0; i<len; i++ )\n                {\n                  eval(scrObjs[i].innerHTML);\n                }\n              }\n            }\n            if(firstFiftyChar.indexOf(\"proceedDirectDomainDiscovery\") != -1){\n\n              if($('#fetchousagain')!=null && $('#fetchousagain')!= undefined) {\n");
    // In the direct discovery case the refresh link and the choose-OU text are hidden.
    // setSubScanType writes the hidden subScanType field. validateForm submits only if
    // checkForDelete finds a checked selectedOUs box, unless direct discovery is set, in which
    // case it submits unconditionally.
    out.write("                document.getElementById(\"fetchousagain\").style.display=\"none\";\n              }\n              document.getElementById(\"chooseou\").style.display=\"none\";\n              if($('operationMsg') == null  || $('operationMsg') == undefined) {\n                document.discoveryForm.scan.disabled = true;\n              }\n              else {\n                document.discoveryForm.scan.disabled = false;\n              }\n            }\n          }\n        }\n      }\n    }\n\n    /***\n    *\n    * Sets the subScanType - Hidden Field to the argument passed...\n    *\n    ***/\n    function setSubScanType(subScanTypeArg)\n    {\n      //alert(\"setSubScanType\");\n      document.discoveryForm.subScanType.value = subScanTypeArg;\n    }\n\n    /***\n    *\n    * Checks if any OUs are selected, if selected submit the form...\n    *\n    ***/\n    function validateForm(form)\n    {\n      if(!isDirectDomainDiscovery){\n        var valid = checkForDelete(form,\"selectedOUs\");\n        if(valid)\n        {\n          //Form will be submitted\n          document.discoveryForm.submit();\n");
    // In both branches the form is submitted first and the opener is told afterwards. domainId is
    // printed into a single-quoted script string.
    out.write("          window.opener.updateScanStatus('start','");
    out.print(domainId);
    out.write("');");
    out.write("\t// no i18n\n        }\n        else\n        {\n          alert(getMessageForKey(\"sdp.admin.domain.scan.selectou\"));\n        }\n      }\n      else\n      {\n        document.discoveryForm.submit();\n        window.opener.updateScanStatus('start','");
    out.print(domainId);
    out.write("');");
    // editDomain sends the opener's parent window to the edit page of the given domain and closes
    // this popup. startScan submits directly when direct discovery is set. Otherwise a network
    // scan navigates to DomainDiscovery.do with the currently selected site, and a domain scan
    // goes through validateForm.
    out.write("\t// no i18n\n      }\n    }\n\n\n    function editDomain(domainId)\n    {\n      //alert(domainId);\n      window.opener.parent.location= \"/EditDomain.do?id=\"+domainId+\"&mode=edit\";\n      window.close();\n    }\n\n    function startScan(isnetworkscan)\n    {\n      //window.resizeTo( 810, 450 );\n      //this if check is for workgroup scan\n      if(isDirectDomainDiscovery != undefined && isDirectDomainDiscovery)\n      {\n        //alert(\"Its comming\" );\n        //alert(\"selected site id\"+document.discoveryForm.sites.value);\n        document.discoveryForm.submit();\n        window.opener.updateScanStatus(\"start\",'");
    out.print(domainId);
    out.write("');\t// no i18n\n      }\n      else\n      {\n        //this if is for networkscan\n\tif(isnetworkscan){\n        document.location = '/DomainDiscovery.do?network=");
    out.print((String)request.getAttribute("network"));
    out.write("&scanType=");
    out.print((String)request.getAttribute("scanType"));
    out.write("&name=");
    out.print(StringUtil.getEscapedStringForForm((String)request.getAttribute("name")));
    // The network URL takes the site from document.discoveryForm.sites at click time. This relies
    // on a sites element existing, which is written only when the site selector below is rendered.
    out.write("&site=' + document.discoveryForm.sites.value + \"&subScanType=network\";\n        window.opener.updateNetworkScanStatus('start','");
    out.print(networkId );
    out.write("','");
    out.print( escapeJsString(request.getParameter("name")) );
    out.write("','");
    out.print( escapeJsString(request.getParameter("siteId")) );
    out.write("',siteEnabled);");
    out.write("\t// no i18n\n        }\n        else\n        {\n          validateForm(document.discoveryForm);\n        }\n      }\n    }\n\n    function selectDefaultSite()\n    {\n      //alert(\"selectDefaultSite\");\n      ");
// The usersite attribute must be a Long, or the cast throws. When it is present,
// selectDefaultSite, which runs from body onLoad, sets the sites select to that id. When it is
// absent the function body is empty.
Long userSite = (Long) request.getAttribute("usersite");
			if (userSite != null){
    out.write("\n        document.discoveryForm.sites.value = ");
    out.print(userSite);
    out.write(";\n        ");
}
    out.write("\n    }\n\n  </script>\n</head>\n  ");
// Only whether this attribute is null is used on this page. It controls the refresh link, whether
// network scans get the OU panel, and the window size chosen at the end.
OUImporter ouImporter = (OUImporter)request.getAttribute("OUIMPORTER");
System.out.println("ouImporterouImporterouImporter++"+ ouImporter);

    // The hidden div's id is the message key itself and its content is the localized text.
    // validateForm's alert uses getMessageForKey with the same key.
    out.write("\n\n\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onLoad=\"javascript:selectDefaultSite()\">\n<div id=\"sdp.admin.domain.scan.selectou\" class=\"hide\">");
    out.print(bnd.getString("sdp.admin.domain.scan.selectou"));
    out.write("</div>\n\n  ");
    //  html:form
    org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_action.get(org.apache.struts.taglib.html.FormTag.class);
    // Top-level form tag, so its parent is null. Every nested tag below names it, or one of its
    // children, as parent. The body loop runs again only if doAfterBody returns EVAL_BODY_AGAIN.
    _jspx_th_html_form_0.setPageContext(_jspx_page_context);
    _jspx_th_html_form_0.setParent(null);
    _jspx_th_html_form_0.setAction("DomainDiscovery.do");
    int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
    if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\n\n    <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n      <tr>\n\n        <td valign=\"top\" class=\"dbborder\">\n          <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n            <tr class=\"whitebgBorder\">\n              <td valign=\"middle\" height=\"10\" class=\"tableHead\">\n                ");
 if ( isNetworkScan ) { 
                  out.write("\n                  ");
                  out.print(bnd.getString("sdp.admin.leftpanel.assetmgmt.networkscan"));
                  out.write("\n                  ");
 }else { 
                  out.write("\n                  ");
                  out.print(bnd.getString("sdp.admin.leftpanel.assetmgmt.scan.home"));
                  out.write("\n                  ");
 }
                  out.write("\n              </td>\n            </tr>\n\n            <tr>\n              <td height=\"0\" valign=\"top\">\n                <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n                  <tr class=\"fontBlack\">\n                    <td height=\"10\" valign=\"top\" class=\"botborder alignright\">[ <a href=\"javascript:window.close()\" class=\"fontBlack\">");
                  out.print(bnd.getString("sdp.common.close"));
                  out.write("</a> ]</td>\n                  </tr>\n\n                  <tr class=\"fontBlack\">\n                    <td valign=\"top\" class=\"pad10\">\n\n                      <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n                        <tr>\n                          <td height=\"40\" valign=\"middle\" class=\"filter\">\n                            <span class=\"fontBlackBold\"></span>\n                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                              <tr>\n                                <td>\n                                  ");
 if ( isNetworkScan ) { 
                                    out.write("\n                                    <span class=\"fontbigbold\">\n                                      ");
                                    out.print(bnd.getString("sdp.admin.distributedassetscan.chosesite"));
                                    out.write("\n                                    </span>\n                                    ");
 } else { 
                                    out.write("\n                                    <span class=\"fontbigbold\">");
                                    out.print(bnd.getString("sdp.admin.domain.scan.wizard"));
                                    out.write("</span>\n                                    <br>\n                                    <span class=\"fontBlack\" id=\"chooseou\" style=\"display:block;\">\n                                      ");
                                    out.print(bnd.getString("sdp.admin.domain.scan.chooseou"));
                                    out.write("\n                                    </span>\n                                    ");
 // The refresh link appears only for domain scans with an importer that are not workgroups. It
 // reloads with isRefresh=true. The siteId goes through String.valueOf before URL encoding, so a
 // missing parameter is sent as the text null.
 if ( ouImporter != null && !isWorkgroup  ) {
                                    out.write("\n                                      <td class=\"alignright\" valign=\"bottom\" id=\"fetchousagain\" style=\"display:block;\">\n                                        [ <a class=\"fontBlackBold\" href=/DomainDiscovery.do?isRefresh=true&domain=");
                                        out.print( request.getAttribute("domainId") );
                                         out.write("&scanType=domain&name=");
                                              out.print( request.getAttribute("discovering") );
                                         out.write("&siteId=");
                                        out.print( java.net.URLEncoder.encode(String.valueOf(request.getParameter("siteId")), "UTF-8") );
                                        out.write('>');
                                        out.write(' ');
                                        out.print(bnd.getString("sdp.admin.requesterImportWiz.fetchOUsAgain"));
                                        out.write(" </a> ]\n                                      </td>\n                                      ");
}
                                     } //Normal Scan End
                                  out.write("\n                                </td>\n\n                                <td class=\"alignright\">&nbsp;</td>\n                              </tr>\n                            </table>\n                          </td>\n                        </tr>\n\n                        ");
 // The error row is shown whenever errorMessage is set. The last script on the page disables the
 // scan button while this error_message div is visible.
 if(request.getAttribute("errorMessage")!=null){ 
                        out.write("\n                          <tr>\n                            <td align=\"center\" valign=\"top\" bgcolor=\"#F2F5F7\">\n                              <div id=\"error_message\" style=\"display:block\">\n                                <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                                  <tr>\n                                    <td valign=\"top\">\n                                      <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                                      <tr class =\" rowodd\">\n                                      <td valign=\"top\"><img src=\"/images/invalidoperationicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                                      <td valign=\"top\" class=\"fontBlack\">");
                                      out.print(bnd.getString("sdp.failure"));
                                      out.print(request.getAttribute("errorMessage"));
                                      out.write("</td>\n                                      </tr>\n                                      </table>\n                                    </td>\n                                    <td width=\"0\" valign=\"top\" class=\"fontBlack alignright\"><a href=\"javascript:ShowHide('error_message');\" class=\"fontBlack\" title=\"");
                                    out.print(bnd.getString("sdp.home.hide"));
                                    out.write("\">X</a></td>");
                                    out.write("\n                                  </tr>\n                                </table>\n                              </div>\n                            </td>\n                          </tr>\n                          ");
 } 
                          out.write("\n\n                        <tr>\n                          <td valign=\"top\" bgcolor=\"#F2F5F7\">\n                            <table width=\"95%\" border=\"0\" align=\"center\" cellpadding=\"4\" cellspacing=\"0\">\n                              <tr>\n                                <td valign=\"top\" class=\"fontBlackBold\">\n                                  <span id=\"chooseMsg\" > &nbsp; </span>\n                                </td>\n                              </tr>\n\n                              <tr>\n                                <td valign=\"top\" class=\"fontBlack\">\n                                  <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n\n                                    ");
                                    // The OU panel (importwindow) is written for every non-network
                                    // scan, and for network scans only when an importer is
                                    // present. proceedDirectDomainDiscovery hides it by id.
                                    if (ouImporter != null || ! isNetworkScan ) {
                                    out.write("\n                                      <tr>\n                                        <td colspan=\"3\" id=\"importwindow\">\n                                          <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n                                            <tr>\n                                              <td width=\"11\" class=\"lht0\"><img class=\"oubox_ltc\" src=\"/images/spacer.gif\"></td>\n                                              <td class=\"lht0 oubox_toptile\"><img src=\"/images/spacer.gif\" width=\"9\" height=\"10\"></td>\n                                              <td width=\"9\" class=\"lht0\"><img class=\"oubox_rtc\" src=\"/images/spacer.gif\"></td>\n                                            </tr>\n\n                                            <tr>\n                                              <td class=\"oubox_lefttile\"><img src=\"/images/spacer.gif\" width=\"2\" height=\"2\"></td>\n                                              <td bgcolor=\"#ffffff\">\n                                                <div style=\"overflow: auto; height: 200px; width:100%;\" class=\"p10px0px10px1px\">\n");
out.write("\n                                                  ");
  //logic:notPresent
  org.apache.struts.taglib.logic.NotPresentTag _jspx_th_logic_notPresent_0 = (org.apache.struts.taglib.logic.NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(org.apache.struts.taglib.logic.NotPresentTag.class);
  // Renders the progress view when no operation_failed attribute exists in request scope. The ids
  // onProgress, scanFailed, scanning, operationMsg, result and main_cs are looked up by the
  // scripts above, so renaming any of them breaks those functions.
  _jspx_th_logic_notPresent_0.setPageContext(_jspx_page_context);
  _jspx_th_logic_notPresent_0.setParent(_jspx_th_html_form_0);
  _jspx_th_logic_notPresent_0.setScope("request");
  _jspx_th_logic_notPresent_0.setName("operation_failed");
  int _jspx_eval_logic_notPresent_0 = _jspx_th_logic_notPresent_0.doStartTag();
  if (_jspx_eval_logic_notPresent_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
    do {
      out.write("\n                                                    <table width=\"90%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" id=\"onProgress\">\n                                                      <tr align=\"center\">\n                                                        <td  align=\"center\">\n                                                          <br>\n                                                          <div id=\"scanFailed\" style=\"display:none;\">\n                                                            <img src=\"/images/requesterscanerror.gif\" width=\"93\" height=\"85\" hspace=\"10\" vspace=\"0\">\n                                                          </div>\n\n                                                          <div id=\"scanning\" style=\"display:block;\">\n                                                            <img src=\"/images/wsscanning.gif\" width=\"93\" height=\"85\" hspace=\"10\" vspace=\"0\">\n                                                          </div>\n                                                        </td>\n");
out.write("                                                      </tr>\n                                                      <tr>\n                                                        <td width=\"99%\" align=\"center\" valign=\"top\"  class=\"fontbigbold\">\n                                                          <br>\n                                                          <span id=\"operationMsg\">\n                                                            ");
      out.print(bnd.getString("sdp.admin.requesterImportWiz.ouEnumMsg")); out.write(' ');out.write('-');out.write(' ');
      out.print( request.getAttribute("discovering") );
      out.write("\n                                                          </span>\n                                                          <br>\n                                                        </td>\n                                                      </tr>\n                                                    </table>\n\n                                                    <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" id=\"result\" style=\"display:none;\">\n                                                      <tr>\n                                                        <td>\n                                                          <span id=\"main_cs\"></span>\n                                                        </td>\n                                                      </tr>\n                                                    </table>\n                                                  ");
      int evalDoAfterBody = _jspx_th_logic_notPresent_0.doAfterBody();
      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
        break;
    } while (true);
  }
  // SKIP_PAGE from doEndTag ends the method at once, and the finally block still releases the page
  // context. A handler goes back to its pool with reuse only after a normal end.
  if (_jspx_th_logic_notPresent_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
    return;
  }
  _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_0);
  out.write("\n\n                                                  ");
  //logic:present
  org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_0 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_scope_name.get(org.apache.struts.taglib.logic.PresentTag.class);
  // Tests the same attribute in the same scope as the notPresent tag above, and nothing between
  // them changes it. So exactly one of the two bodies renders: the progress view or the failure
  // message.
  _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
  _jspx_th_logic_present_0.setParent(_jspx_th_html_form_0);
  _jspx_th_logic_present_0.setScope("request");
  _jspx_th_logic_present_0.setName("operation_failed");
  int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
  if (_jspx_eval_logic_present_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
    do {
      out.write("\n                                                    <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" >\n                                                      <tr>\n                                                        <td>\n                                                          <br>\n                                                          <center>\n                                                            <img src=\"/images/requesterscanerror.gif\" width=\"93\" height=\"85\" hspace=\"10\" vspace=\"0\">\n                                                          </center>\n                                                          <br><br>\n                                                          <span style=\"color:rgb(255, 0, 0)\">\n                                                            <b>\n                                                              ");

                                                              // When editDomainId is set, the failure text is
                                                              // followed by a link that calls editDomain with that
                                                              // id. Otherwise only the failure text is shown.
                                                              String editDomainId = (String)request.getAttribute("editDomainId");
                                                              if (editDomainId!=null) {
                                                              
      out.write("\n                                                                ");
out.write("\n                                                                ");
      out.print( request.getAttribute("operation_failed") );
      out.write("&nbsp;<a href=# onclick=editDomain(\"");
      out.print( editDomainId );
      out.write("\")>Click here to configure.</a>");
out.write("\n                                                                ");
 }
                                                                else { 
      out.write("\n                                                                ");
      out.print( request.getAttribute("operation_failed") );
      out.write("\n                                                                ");
 } 
      out.write("\n                                                            </b>\n                                                          </span>\n                                                        </td>\n                                                      </tr>\n                                                    </table>\n                                                  ");
      int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
        break;
    } while (true);
  }
  if (_jspx_th_logic_present_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
    return;
  }
  _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
  out.write("\n\n                                                  <br>\n                                                </div>\n                                              </td>\n\n                                              <td class=\"oubox_righttile\"><img src=\"/images/spacer.gif\" width=\"2\" height=\"2\"></td>\n                                            </tr>\n\n                                            <tr>\n                                              <td class=\"lht0\"><img class=\"oubox_lbc\" src=\"/images/spacer.gif\" width=\"11\" height=\"10\"></td>\n                                              <td class=\"lht0 oubox_bottile\"><img src=\"/images/spacer.gif\" width=\"11\" height=\"10\"></td>\n                                              <td class=\"lht0\"><img class=\"oubox_rbc\" src=\"/images/spacer.gif\" width=\"9\" height=\"10\"></td>\n                                            </tr>\n                                            <tr><td>&nbsp;</td><td>&nbsp;</td><td>&nbsp;</td></tr>\n                                          </table>\n                                          </td>\n");
                                    out.write("                                      </tr>\n                                      ");
                                } // if block ends here...
                                
                                // A missing siteId parameter is treated as "-1".
                                String selSite = request.getParameter("siteId");
                                if(selSite==null){
                                	selSite = "-1";
                                }
                                
                                // The site selector is built only for a local (not remote)
                                // installation with sites enabled. It also needs a usersites
                                // request attribute, which the present tag below checks.
                                if( !AssetUtil.isRemote && com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isSiteEnabled()){ 
                                
                                out.write("\n                                      ");
    //  logic:present
    org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_1 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_scope_name.get(org.apache.struts.taglib.logic.PresentTag.class);
    _jspx_th_logic_present_1.setPageContext(_jspx_page_context);
    _jspx_th_logic_present_1.setParent(_jspx_th_html_form_0);
    _jspx_th_logic_present_1.setName("usersites");
    _jspx_th_logic_present_1.setScope("request");
    int _jspx_eval_logic_present_1 = _jspx_th_logic_present_1.doStartTag();
    if (_jspx_eval_logic_present_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        // The hint text depends on the scan kind: the network message for network scans, the
        // domain message otherwise.
        out.write("\n                                        <tr>\n                                          <td colspan=\"3\" class=\"fontBlackBold\">\n                                            ");
         if ( isNetworkScan ) { 
        out.print(bnd.getString("sdp.admin.scan.siteassociatemsg.network"));
        } else {
        out.write("\n                                              ");
        out.print(bnd.getString("sdp.admin.scan.siteassociatemsg.domain"));
        } 
        out.write("\n                                          </td>\n                                        </tr>\n                                        <tr><td colspan=\"3\">&nbsp;</td></tr>\n                                        <tr>\n                                          <td width=\"100\" nowrap=\"nowrap\">");
        out.print(bnd.getString("sdp.admin.distributedassetscan.chosesite"));
        out.write(" : </td>\n\n                                          <td colspan=\"2\">\n                                            ");
        //  msp:isNotMSP
        com.adventnet.assetexplorer.msp.taglib.NotMSPCheckTag _jspx_th_msp_isNotMSP_0 = (com.adventnet.assetexplorer.msp.taglib.NotMSPCheckTag) _jspx_tagPool_msp_isNotMSP.get(com.adventnet.assetexplorer.msp.taglib.NotMSPCheckTag.class);
        // Non-MSP branch. If doStartTag asks for buffering rather than EVAL_BODY_INCLUDE, out is
        // replaced by a BodyContent through pushBody, and popBody restores it after the loop. The
        // push and pop must stay paired, or later writes go to the wrong writer.
        _jspx_th_msp_isNotMSP_0.setPageContext(_jspx_page_context);
        _jspx_th_msp_isNotMSP_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_present_1);
        int _jspx_eval_msp_isNotMSP_0 = _jspx_th_msp_isNotMSP_0.doStartTag();
        if (_jspx_eval_msp_isNotMSP_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
          if (_jspx_eval_msp_isNotMSP_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
            out = _jspx_page_context.pushBody();
            _jspx_th_msp_isNotMSP_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
            _jspx_th_msp_isNotMSP_0.doInitBody();
          }
          do {
            out.write("\n                                              <select name=\"sites\" class=\"formstyle\" style=\"width:200px;\">\n                                                ");
             // The organization default option (value -1) is offered to SDAdmin users, to users
             // without the "Restrict site access" role, and to users holding "Resources not in any
             // site". A restricted non-admin without that last role sees only the listed sites.
             if ( com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")
                                                	|| !com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isUserContainsRole("Restrict site access")
                                                 	|| com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site")  ){
                                                out.write("\n                                                  <option value=\"-1\" style=\"color:#000\" title='");
                                                 out.print(bnd.getString("sdp.admin.org.technician.organizationdefault"));
                                                out.write('\'');
                                                out.write('>');
                                                out.print(bnd.getString("sdp.admin.org.technician.organizationdefault"));
                                                out.write("</option>\n                                                  ");
                                                 } 
                                                out.write("\n\n                                                ");
                                                //  logic:iterate
                                                org.apache.struts.taglib.logic.IterateTag _jspx_th_logic_iterate_0 = (org.apache.struts.taglib.logic.IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(org.apache.struts.taglib.logic.IterateTag.class);
                                                // Walks the usersites collection in request scope.
                                                // Each element is exposed as the page attribute
                                                // "site", and the Java variable site is reloaded
                                                // after every doAfterBody, so it tracks the element
                                                // currently being written.
                                                _jspx_th_logic_iterate_0.setPageContext(_jspx_page_context);
                                                _jspx_th_logic_iterate_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_msp_isNotMSP_0);
                                                _jspx_th_logic_iterate_0.setId("site");
                                                _jspx_th_logic_iterate_0.setName("usersites");
                                                _jspx_th_logic_iterate_0.setScope("request");
                                                int _jspx_eval_logic_iterate_0 = _jspx_th_logic_iterate_0.doStartTag();
                                                if (_jspx_eval_logic_iterate_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                                                  java.lang.Object site = null;
                                                  if (_jspx_eval_logic_iterate_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                                    out = _jspx_page_context.pushBody();
                                                    _jspx_th_logic_iterate_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                                                    _jspx_th_logic_iterate_0.doInitBody();
                                                  }
                                                  site = (java.lang.Object) _jspx_page_context.findAttribute("site");
                                                  do {
                                                    out.write("\n                                                  ");
                                                    //  bean:define
                                                    org.apache.struts.taglib.bean.DefineTag _jspx_th_bean_define_0 = (org.apache.struts.taglib.bean.DefineTag) _jspx_tagPool_bean_define_property_name_id_nobody.get(org.apache.struts.taglib.bean.DefineTag.class);
                                                    // bean:define stores the element's key property as
                                                    // siteID, which is then read back with
                                                    // findAttribute. The option's value is that key,
                                                    // while its title and label both come from the value
                                                    // property. For example, key 5 with value "Chennai"
                                                    // gives an option with value 5 and label Chennai.
                                                    _jspx_th_bean_define_0.setPageContext(_jspx_page_context);
                                                    _jspx_th_bean_define_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_iterate_0);
                                                    _jspx_th_bean_define_0.setId("siteID");
                                                    _jspx_th_bean_define_0.setName("site");
                                                    _jspx_th_bean_define_0.setProperty("key");
                                                    int _jspx_eval_bean_define_0 = _jspx_th_bean_define_0.doStartTag();
                                                    if (_jspx_th_bean_define_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                                                      return;
                                                    }
                                                    _jspx_tagPool_bean_define_property_name_id_nobody.reuse(_jspx_th_bean_define_0);
                                                    java.lang.Object siteID = null;
                                                    siteID = (java.lang.Object) _jspx_page_context.findAttribute("siteID");
                                                    out.write("\n                                                  <option style=\"color:#000\" value=\"");
                                                    // siteID must be non-null here, because toString is
                                                    // called on it directly.
                                                    out.print( siteID.toString() );
                                                    out.write("\" title=\"");
                                                    // The helpers return true when a nested tag asked to
                                                    // skip the page, and this method then returns
                                                    // straight away.
                                                    if (_jspx_meth_bean_write_0(_jspx_th_logic_iterate_0, _jspx_page_context))
                                                      return;
                                                    out.write('"');
                                                    out.write('>');
                                                    if (_jspx_meth_bean_write_1(_jspx_th_logic_iterate_0, _jspx_page_context))
                                                      return;
                                                    out.write(" </option>\n                                                ");
                                                    int evalDoAfterBody = _jspx_th_logic_iterate_0.doAfterBody();
                                                    site = (java.lang.Object) _jspx_page_context.findAttribute("site");
                                                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                                      break;
                                                  } while (true);
                                                  if (_jspx_eval_logic_iterate_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                                    out = _jspx_page_context.popBody();
                                                  }
                                                }
                                                if (_jspx_th_logic_iterate_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                                                  return;
                                                }
                                                _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_0);
                                                out.write("\n                                              </select>\n                                            ");
                                                int evalDoAfterBody = _jspx_th_msp_isNotMSP_0.doAfterBody();
                                                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                                  break;
                                              } while (true);
                                              if (_jspx_eval_msp_isNotMSP_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                                out = _jspx_page_context.popBody();
                                              }
                                            }
                                            if (_jspx_th_msp_isNotMSP_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                                              return;
                                            }
                                            _jspx_tagPool_msp_isNotMSP.reuse(_jspx_th_msp_isNotMSP_0);
                                            out.write("\n\n                                            ");
                                            //  msp:isMSP
                                            com.adventnet.assetexplorer.msp.taglib.MSPCheckTag _jspx_th_msp_isMSP_0 = (com.adventnet.assetexplorer.msp.taglib.MSPCheckTag) _jspx_tagPool_msp_isMSP.get(com.adventnet.assetexplorer.msp.taglib.MSPCheckTag.class);
                                            // MSP branch. The site list is built for the account
                                            // that owns the network parameter when it is present,
                                            // otherwise the account of the domain parameter. Both
                                            // branches render a control whose property and styleId
                                            // are "sites", so the client code finds
                                            // document.discoveryForm.sites either way.
                                            _jspx_th_msp_isMSP_0.setPageContext(_jspx_page_context);
                                            _jspx_th_msp_isMSP_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_present_1);
                                            int _jspx_eval_msp_isMSP_0 = _jspx_th_msp_isMSP_0.doStartTag();
                                            if (_jspx_eval_msp_isMSP_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                                              if (_jspx_eval_msp_isMSP_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                                out = _jspx_page_context.pushBody();
                                                _jspx_th_msp_isMSP_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                                                _jspx_th_msp_isMSP_0.doInitBody();
                                              }
                                              do {
                                                out.write("\n                                              ");
                                                 if ( request.getParameter("network") != null ) { 
                                                out.write("\n                                                  ");
                                                //  msp:SitesList
                                                com.adventnet.assetexplorer.msp.taglib.OrgTag _jspx_th_msp_SitesList_0 = (com.adventnet.assetexplorer.msp.taglib.OrgTag) _jspx_tagPool_msp_SitesList_styleId_styleClass_style_property_accountId_nobody.get(com.adventnet.assetexplorer.msp.taglib.OrgTag.class);
                                                _jspx_th_msp_SitesList_0.setPageContext(_jspx_page_context);
                                                _jspx_th_msp_SitesList_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_msp_isMSP_0);
                                                // new Long throws NumberFormatException for a
                                                // non-numeric network parameter. The exception
                                                // propagates to the outer catch.
                                                _jspx_th_msp_SitesList_0.setAccountId( com.adventnet.servicedesk.utils.MSPFactory.getMSPDeskUtil().getAccountForNetwork(new Long(request.getParameter("network"))).toString() );
                                                _jspx_th_msp_SitesList_0.setProperty("sites");
                                                _jspx_th_msp_SitesList_0.setStyleId("sites");
                                                _jspx_th_msp_SitesList_0.setStyle("width:250px;");
                                                _jspx_th_msp_SitesList_0.setStyleClass("formStyle");
                                                int _jspx_eval_msp_SitesList_0 = _jspx_th_msp_SitesList_0.doStartTag();
                                                if (_jspx_th_msp_SitesList_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                                                  return;
                                                }
                                                _jspx_tagPool_msp_SitesList_styleId_styleClass_style_property_accountId_nobody.reuse(_jspx_th_msp_SitesList_0);
                                                out.write("\n                                              ");
                                                 }else{ 
                                                out.write("\n                                                ");
                                                //  msp:SitesList
                                                com.adventnet.assetexplorer.msp.taglib.OrgTag _jspx_th_msp_SitesList_1 = (com.adventnet.assetexplorer.msp.taglib.OrgTag) _jspx_tagPool_msp_SitesList_styleId_styleClass_style_property_accountId_nobody.get(com.adventnet.assetexplorer.msp.taglib.OrgTag.class);
                                                _jspx_th_msp_SitesList_1.setPageContext(_jspx_page_context);
                                                _jspx_th_msp_SitesList_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_msp_isMSP_0);
                                                // The domain parameter must be present and numeric
                                                // here. A missing or non-numeric value makes new
                                                // Long throw NumberFormatException, which reaches
                                                // the outer catch.
                                                _jspx_th_msp_SitesList_1.setAccountId( com.adventnet.servicedesk.utils.MSPFactory.getMSPDeskUtil().getAccountForDomain(new Long(request.getParameter("domain"))).toString() );
                                                _jspx_th_msp_SitesList_1.setProperty("sites");
                                                _jspx_th_msp_SitesList_1.setStyleId("sites");
                                                _jspx_th_msp_SitesList_1.setStyle("width:250px;");
                                                _jspx_th_msp_SitesList_1.setStyleClass("formStyle");
                                                int _jspx_eval_msp_SitesList_1 = _jspx_th_msp_SitesList_1.doStartTag();
                                                if (_jspx_th_msp_SitesList_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                                                  return;
                                                }
                                                _jspx_tagPool_msp_SitesList_styleId_styleClass_style_property_accountId_nobody.reuse(_jspx_th_msp_SitesList_1);
                                                out.write("\n                                             ");
                                                 } 
                                                out.write("\n                                            ");
                                                int evalDoAfterBody = _jspx_th_msp_isMSP_0.doAfterBody();
                                                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                                  break;
                                              } while (true);
                                              if (_jspx_eval_msp_isMSP_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                                out = _jspx_page_context.popBody();
                                              }
                                            }
                                            if (_jspx_th_msp_isMSP_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                                              return;
                                            }
                                            _jspx_tagPool_msp_isMSP.reuse(_jspx_th_msp_isMSP_0);
                                            out.write("\n                                          </td>\n                                        </tr>\n\n                                        ");
out.write("\n                                      ");
        int evalDoAfterBody = _jspx_th_logic_present_1.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_present_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return;
    }
    _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_1);
                                out.write("\n                                      ");
                                 } 
                                	
                                out.write("\n                                  </table>\n                                </td>\n                              </tr>\n\n                              <tr>\n                                <td width=\"100%\" nowrap=\"nowrap\" valign=\"bottom\" class=\"fontBlack\">\n                                  <br>\n                                  ");
 // For domain scans the button starts out DISABLED and calls validateForm. For network scans it
 // starts enabled and calls startScan with isNetworkScan, which is printed as true.
 if ( !isNetworkScan ) {
                                  out.write("\n                                    <input name=\"scan\" DISABLED type=\"button\" class=\"formStylebuttonAct\"  value=\"");
                                  out.print(bnd.getString("sdp.admin.domain.scan.start.button"));
                                  out.write("\" title=\"");
                                  out.print(bnd.getString("sdp.admin.domain.scan.start.tooltip"));
                                  out.write("\"   onClick=\"validateForm(this.form);\">\n                                    ");
                                  } else {
                                  out.write("\n                                    <input name=\"scan\" type=\"button\" class=\"formStylebuttonAct\"  value=\"");
                                  out.print(bnd.getString("sdp.admin.domain.scan.start.button"));
                                  out.write("\" title=\"");
                                  out.print(bnd.getString("sdp.admin.domain.scan.start.tooltip"));
                                  out.write("\"   onClick=\"javascript:startScan(");
                                  out.print(isNetworkScan);
                                  out.write(");\">\n                                    ");
                                  } // button to start scan ends here...
                                  // Cancel only closes the popup. It does not tell the opener
                                  // anything.
                                  out.write("\n                                  &nbsp;&nbsp;&nbsp;\n\n                                  <input name=\"import2\" type=\"button\" class=\"formStylebutton\" id=\"import22\" title=\"");
                                  out.print(bnd.getString("sdp.admin.domain.scan.cancel.tooltip"));
                                  out.write("\" value=\"");
                                  out.print(bnd.getString("sdp.common.cancel"));
                                  out.write("\"  onClick=\"javascript:window.close()\" >\n                                </td>\n                              </tr>\n                            </table>\n                          </td>\n                        </tr>\n\n                        <tr>\n                          <td valign=\"top\" class=\"filter\" height=\"40px\">\n                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                              <tr>\n                                <td>&nbsp;</td>\n                                <td class=\"alignright\">&nbsp;</td>\n                              </tr>\n                            </table>\n                          </td>\n                        </tr>\n                      </table>\n                    </td>\n                  </tr>\n\n                  <tr>\n                    <td height=\"10\" background=\"/images/mes_gren.gif\" class=\"fontBlack\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"10\"></td>\n                  </tr>\n                </table>\n              </td>\n            </tr>\n");
                  // These hidden fields go with any form submit: scanType stays 'domain' and
                  // subScanType starts as 'ou'. proceedDirectDomainDiscovery changes subScanType
                  // to 'domain'. Network scans navigate by URL instead of submitting the form, so
                  // these values are not used for them.
                  out.write("          </table>\n        </td>\n\n      </tr>\n    </table>\n\n    <!-- ########## Hidden Fields - will be used in the Action class and Discovery page... ########## -->\n    <input type='hidden' name='scanType' value='domain'>\n    <input type='hidden' name='domain' value='");
                 out.print( request.getAttribute("domainId") ); 
                  out.write("'>\n    <input type='hidden' name='subScanType' value='ou'>\n    <input type='hidden' name='name' value='");
                 // String.valueOf turns a missing discovering attribute into the text null.
                 // escapeHtmlAttr needs a non-null argument, and it encodes the quote characters
                 // because the value sits inside a single-quoted attribute.
                 out.print( escapeHtmlAttr(String.valueOf(request.getAttribute("discovering"))) ); 
                  out.write("'>\n\n    ");
 if ( !isNetworkScan ) { 
                      // For non-network scans the OU tree request is started as soon as the form
                      // is written, using the name, objectType and isRefresh attributes.
                      // 'loadoutree' is passed as the third argument to callAjax.
                      out.write("\n      <SCRIPT>\n        callAjax(\"/servlet/AJaxServlet\", \"action=loadOUsTree&domainName=");
                  out.print( StringUtil.getEscapedStringForForm((String)request.getAttribute("name")) );
                  out.write("&objectType=");
                  out.print( request.getAttribute("objectType") );
                  out.write("&isRefresh=");
                  out.print( request.getAttribute("isRefresh") );
                  out.write("\", 'loadoutree');    // No I18N\n      </SCRIPT>\n      ");
  } 
                      out.write("\n\n  ");
                      // Form body loop. The form tag gets another pass only if doAfterBody returns
                      // EVAL_BODY_AGAIN.
                      int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
                      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                  }
                  if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    return;
                  }
                  // The form handler goes back to its pool only after doEndTag has returned
                  // normally.
                  _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
                  out.write("\n\n  ");
 // With an importer on a non-workgroup domain, the window becomes 830 by 660 unless direct
 // discovery is already set; in every other case it becomes 810 by 470. It is then centred: on a
 // 1920 by 1080 screen, 830 by 660 gives moveTo(545, 210).
 if ( ouImporter != null && !isWorkgroup ) {
                  out.write("\n    <script language=\"JavaScript\">\n      if(isDirectDomainDiscovery != undefined && isDirectDomainDiscovery != true)\n      {\n        window.resizeTo(830,660);\n        window.moveTo((screen.width-830)/2,(screen.height-660)/2);\n      }\n      else\n      {\n        window.resizeTo( 810, 470 );\n        window.moveTo((screen.width-810)/2,(screen.height-470)/2);\n      }\n\n    </script>\n    ");
                    } else{
                  out.write("\n    <script language=\"JavaScript\">\n      window.resizeTo( 810, 470 )\n      window.moveTo((screen.width-810)/2,(screen.height-470)/2);\n    </script>\n    ");
                 }
                  // Runs after the form exists. It disables the scan button while error_message is
                  // visible and enables it otherwise, so a domain scan without an error becomes
                  // clickable before the OU tree has loaded.
                  out.write("\n<script>\n\tif(jQuery('#error_message').is(':visible') == true){\n\t\tdocument.discoveryForm.scan.disabled = true;\n\t}else{\n\t\tdocument.discoveryForm.scan.disabled = false;\n\t}\n\n</script>\n</body>\n</html>\n");
                  out.write('\n');
                } catch (Throwable t) {
                  // Any throwable except SkipPageException goes through the page context's
                  // exception handling, after any unflushed buffered output has been discarded. A
                  // SkipPageException just ends output.
                  if (!(t instanceof SkipPageException)){
                    out = _jspx_out;
                    if (out != null && out.getBufferSize() != 0)
                      out.clearBuffer();
                    if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
                  }
                } finally {
                  // Runs on every exit, including the early returns taken when a tag returns
                  // SKIP_PAGE, so the page context is always released.
                  if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
                }
              }

                  /**
                   * Writes the current site element's value property inside the option's title
                   * attribute. Returns true only when the tag asked to skip the rest of the page,
                   * and the caller then returns from _jspService.
                   */
                  private boolean _jspx_meth_bean_write_0(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_iterate_0, javax.servlet.jsp.PageContext _jspx_page_context)
                          throws Throwable {
                    PageContext pageContext = _jspx_page_context;
                    JspWriter out = _jspx_page_context.getOut();
                    //  bean:write
                    org.apache.struts.taglib.bean.WriteTag _jspx_th_bean_write_0 = (org.apache.struts.taglib.bean.WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(org.apache.struts.taglib.bean.WriteTag.class);
                    _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
                    _jspx_th_bean_write_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_iterate_0);
                    _jspx_th_bean_write_0.setName("site");
                    _jspx_th_bean_write_0.setProperty("value");
                    int _jspx_eval_bean_write_0 = _jspx_th_bean_write_0.doStartTag();
                    if (_jspx_th_bean_write_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                      return true;
                    }
                    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_0);
                    return false;
                  }

                  /**
                   * Same as _jspx_meth_bean_write_0, writing the site's value property as the
                   * option's label text.
                   */
                  private boolean _jspx_meth_bean_write_1(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_iterate_0, javax.servlet.jsp.PageContext _jspx_page_context)
                          throws Throwable {
                    PageContext pageContext = _jspx_page_context;
                    JspWriter out = _jspx_page_context.getOut();
                    //  bean:write
                    org.apache.struts.taglib.bean.WriteTag _jspx_th_bean_write_1 = (org.apache.struts.taglib.bean.WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(org.apache.struts.taglib.bean.WriteTag.class);
                    _jspx_th_bean_write_1.setPageContext(_jspx_page_context);
                    _jspx_th_bean_write_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_iterate_0);
                    _jspx_th_bean_write_1.setName("site");
                    _jspx_th_bean_write_1.setProperty("value");
                    int _jspx_eval_bean_write_1 = _jspx_th_bean_write_1.doStartTag();
                    if (_jspx_th_bean_write_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                      return true;
                    }
                    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_1);
                    return false;
                  }

                  private static String escapeJsString(String value) {
                    if (value == null) {
                      return "null";
                    }
                    StringBuilder sb = new StringBuilder(value.length());
                    for (int i = 0; i < value.length(); i++) {
                      char c = value.charAt(i);
                      if (Character.isLetterOrDigit(c) || c == ' ' || c == '.' || c == '-' || c == '_' || c == ',') {
                        sb.append(c);
                      } else {
                        sb.append(String.format("\\u%04x", (int) c));
                      }
                    }
                    return sb.toString();
                  }

                  /**
                   * Encodes the five HTML-significant characters as entities and copies every
                   * other char unchanged. A null argument throws NullPointerException on
                   * value.length(), which is why the caller wraps the attribute in String.valueOf.
                   */
                  private static String escapeHtmlAttr(String value) {
                    StringBuilder sb = new StringBuilder(value.length());
                    for (int i = 0; i < value.length(); i++) {
                      char c = value.charAt(i);
                      switch (c) {
                        // Each input char is handled exactly once, so entities already produced
                        // are never escaped a second time. For example, Tom & "J" becomes Tom
                        // &amp; &quot;J&quot;.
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
                }
