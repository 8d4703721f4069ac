/*
 * Renders an HTML dialog in which a user picks software entries from a request-scoped list and
 * submits them through a Struts form that posts to /AssociateSWToWS in the frame named
 * assignOwnerFrame. The service method writes the head first: script and stylesheet includes
 * guarded by the JS_CSS_LOADED request attribute, a client logger block and jQuery helpers. It
 * then writes status banners driven by request attributes and hands off to a chain of private tag
 * methods nested as form, then absent operation_success, then absent operation_failed, then list,
 * hidden fields and buttons. Each tag method borrows a handler from a pool set up in _jspInit and
 * released in _jspDestroy.
 */
package org.apache.jsp.software;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.Properties;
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

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.TagHandlerPool;
import org.json.JSONObject;

/**
 * Servlet for the software-to-workstation association dialog; its tag helper methods each return
 * true when a tag asks to skip the rest of the page, and every caller passes that straight up.
 */
public final class AssociateSWToWS_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared by all instances; supplies the per-request page context and the application context
   * whose expression factory is read in _jspInit.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps the path of each included fragment to a modification stamp; the container reads it
   * through getDependants to tell whether the page is stale.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Initial capacity 3 matches the three fragments put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/asset/OperationStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * One pool per distinct tag and attribute combination, so handlers are reused only with the same
   * attribute set; all nine are null until _jspInit runs.
   */
  private TagHandlerPool _jspx_tagPool_html_form_target_action;
  private TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_logic_iterate_scope_name_id;
  private TagHandlerPool _jspx_tagPool_bean_define_property_name_id;
  private TagHandlerPool _jspx_tagPool_bean_write_property_name;
  private TagHandlerPool _jspx_tagPool_html_hidden_property;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick_style;
  private TagHandlerPool _jspx_tagPool_html_cancel_titleKey_styleClass_property_onclick_style;

  /**
   * Expression-language factory taken from the application context; it is set up here but not read
   * by the rendering code.
   */
  private javax.el.ExpressionFactory _jsp_el_expressionfactory;
  /**
   * Instance manager for the servlet config, fetched once in _jspInit.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, so the caller sees the same three entries filled in by
   * the static block.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request reaches _jspService; every tag method below calls get and reuse
   * on these pools, so serving before this would fail on a null pool.
   */
  public void _jspInit() {
    _jspx_tagPool_html_form_target_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_scope_name_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_property_name_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_property_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick_style = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_cancel_titleKey_styleClass_property_onclick_style = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jsp_el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Returns all pooled handlers at shutdown; any request served after this would borrow from
   * released pools.
   */
  public void _jspDestroy() {
    _jspx_tagPool_html_form_target_action.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_iterate_scope_name_id.release();
    _jspx_tagPool_bean_define_property_name_id.release();
    _jspx_tagPool_bean_write_property_name.release();
    _jspx_tagPool_html_hidden_property.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick_style.release();
    _jspx_tagPool_html_cancel_titleKey_styleClass_property_onclick_style.release();
  }

  /**
   * Builds the whole response in one pass: head, status banners, optional dialog-closing script,
   * then the form. Any throwable is routed to the page error handling, and the page context is
   * released in the finally block on every path, including the early return when a tag skips the
   * page.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    PageContext pageContext = null;
    HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    JspWriter out = null;
    final java.lang.Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      // Set before the page context is created so that the writer it builds encodes output as
      // UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments mean no error page URL, a session is required, an 8192-character buffer, and
      // auto-flush on; the buffer is what lets the catch block discard partial output before error
      // handling.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");

		// Per-user and application-wide JSON objects; both are later serialized into the page when
		// the head block runs, and getBoolean throws if IS_MSP is missing, sending control to the
		// catch block.
		JSONObject sdp_user_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPObject(request);
		JSONObject sdp_app_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPDetails(request);
		boolean isMSP = sdp_app_obj.getBoolean("IS_MSP");
		com.calvodex.servicedesk.security.XSSEncoder xssEncoder=com.calvodex.servicedesk.security.XSSEncoder.getInstance();

		String loginname = null;
		Long userID = null;
		String utype = null;
		Long accountID = null;
		Long sdUserId = null;
		String sdUserType = null;
		String userType = null;
		// The session is non-null here because the page context was requested with session support
		// on.
		String isFirstLogin = (String)session.getAttribute("isFirstLogin");
		HeaderAccount mspHeaderAcc = null;
	  
		// Keys are read in order and userType is assigned last, so if any key such as USERTYPE or
		// ACCOUNT_ID is missing, the exception is swallowed and userType stays null, which skips
		// the licence step below.
		try{
			sdUserId =  sdp_user_obj.getLong("LOGGEDIN_USERID");
	 	  	sdUserType =  sdp_user_obj.getString("USERTYPE");
		  	loginname = sdp_user_obj.getString("LOGINNAME");
		  	accountID = sdp_user_obj.getLong("ACCOUNT_ID");
		  	userID = sdUserId;
		 	utype = sdUserType;
		 	userType = utype;
	
		}catch (Exception ex){
		}
	  
		// Calling equalsIgnoreCase on the constant keeps a null userType from throwing; for
		// example USERTYPE "Technician" matches, "Requester" does not.
		if("technician".equalsIgnoreCase(userType)){
			// Mutates the application object before it is serialized into parent.sdp_app further
			// down, so technicians get licence details in the client copy.
			sdp_app_obj.put("LICENSE_INFO", com.adventnet.servicedesk.setup.util.UserAdminUtil.getInstance().getLicenseDetailsJson());
		}


    SDRequestWrapper bufRes = new SDRequestWrapper(request);
    // Localized-string source for every label, title and message written on this page and passed
    // down to the tag methods.
    SDResourceBundle bnd = new SDResourceBundle(request);
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);  
	// Appended as a build query parameter to every script and stylesheet URL, so a new build
	// number yields new URLs and the browser fetches fresh copies.
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	
	ServiceDeskUtil.getSDAuthorizationUtil();
	String tabNameForCss = (String) request.getAttribute("tabName");
	String isNewPage = (String) request.getAttribute("isNewPage");
	String fromIframe = (String) request.getAttribute("fromIframe");
    ResourcesUtil.getInstance().getLocale(request);
	// getString throws if DIRECTION is missing; the value is compared exactly against "RTL" to
	// pick the mirrored MSP stylesheet.
	String clientDirection = sdp_user_obj.getString("DIRECTION");
	
    // Writes the shared head assets once per request; the attribute is set at the end of this
    // block, so a second page including the same head within the same request skips it.
    if(request.getAttribute("JS_CSS_LOADED") == null) {
		// With an MSP licence the three script globals take real configuration values and MSP
		// scripts and stylesheets are loaded; otherwise the else branch writes fixed defaults.
		if(ServiceDeskUtil.getInstance().isMSPLicense()) {
			// Both values are printed straight into the script; a null Boolean prints as the
			// literal null, which the script treats as falsy.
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

        // Exact, case-sensitive comparison: "RTL" selects sdmspstyle-rtl.css, while "rtl" or "LTR"
        // falls through to sdmspstyle.css.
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
			
	  
      // Non-MSP defaults: onhold schedule mandatory, MSP off and topic groups off, regardless of
      // stored configuration.
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");

   }
	  
      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

// Only the parent logger level is sent to the client; an unset level prints as null, no name in
// the script table matches, and curLev keeps its default of 800.
Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
// Worked case: a parent level of WARNING prints curLevStr 'WARNING', which the script loop maps to
// VALUE 900.
Level curLev = defLogger.getParent().getLevel();
Long userIDCl = null;

// The authenticated credential wins; the USERID request parameter is consulted only when no
// credential is bound.
Credential cred = AuthUtil.getUserCredential();
if(cred != null) {
	userIDCl = cred.getUserId();
}
else {
	String user = request.getParameter("USERID");
	// Rejects null, empty, the text "null" and anything containing @, so login-style values are
	// never parsed; "42" becomes 42, while "abc" throws and leaves userIDCl null.
	if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@")) {
		try {
			userIDCl = new Long(user);
		} catch (NumberFormatException nfe) {
			userIDCl = null;
		}
	}
}

      // The level name sits inside quotes while userID is printed bare, so a missing id becomes
      // the script literal null.
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      // Static date format pattern printed into the window global date_format for client-side date
      // handling.
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // JS-encoded because it sits inside a single-quoted script string; isNewUIPage later
      // searches it for the text true.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The property is printed twice into the comparison; the script turns encoding off only for
      // "false" or "no", and an unset property prints null, leaving encoding on.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // Printed as a bare script expression: an absent attribute gives null and fromIframe keeps
      // its earlier value, while true sets fromIframe to true.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Serialized and JS-encoded so each JSON text can sit inside a single-quoted string that
      // JSON.parse turns back into an object on the parent window.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n        includeSDPStyle('");
      // Context path plus the parsed locale, build number and direction drive the client-side
      // style and script loaders defined in IncludeSDPScripts.js.
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");

    // Marks the head assets as written for the rest of this request; it must stay inside the guard
    // so the check above stays meaningful.
    request.setAttribute("JS_CSS_LOADED", "true");
    }

      // Adds the helpers only when jQuery is loaded. formToJSON turns repeated field names into
      // arrays: fields a=1 and a=2 give {a:["1","2"]}. sortSelectBox pulls out the '' and -1
      // placeholders, sorts the rest case-insensitively, puts the '' option first and the -1
      // option second, then selects the first option.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

// The integration script is added only when the Assets module is on, the integration settings are
// enabled, and the build is not the asset-only build.
if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isAssetBuild()){

      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}

      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n\n");
      out.write("\n<title>");
      // Page title is the product name, a spaced dash, then the localized dialog title.
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(bnd.getString("sdp.inventory.software.associate.workstation.title"));
      // The myId div wraps all status banners; its inner HTML is copied to the parent page by the
      // script written later when an outcome attribute is set.
      out.write("</title>\n</head>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" >\n\n\n\n<div id=\"myId\">\n\t");
      out.write("\n\n\n\n \n<!--script language=\"javascript\" type=\"text/javascript\" src=\"/scripts/common.js?");
      out.print(buildNum);
      out.write("\"></script-->\n<!-- For success message - start -->\n");

// Any non-null operation_success shows the green banner; unlike the failed, info and warning
// checks below, a value whose text is "null" is still shown.
Object successMessage = request.getAttribute("operation_success");
if(successMessage!=null)
{

      out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t");

		System.out.println("111111111");

      out.write("\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"success_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"successbox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-greenicon-yes\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
      out.print(String.valueOf(request.getAttribute("operation_success")));
      out.write("</td><!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('success_message');\" class=\"fontBlack\" title=\"");
      out.print(bnd.getString("sdp.common.operation.status.hide"));
      out.write("\">");
      out.write("<img src=\"/images/info-closebtn.gif\"  width=\"11\" height=\"11\" border=\"0\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
 } 
      out.write("\n<!--/logic:present-->\n<!-- For success message - end -->\n\n<!-- For error message - start -->\n");

Object errorMessage = request.getAttribute("operation_failed");
// The null check short-circuits before toString, so an absent attribute never throws; a value
// whose text is "null" suppresses the red banner.
if((errorMessage!=null) && !"null".equals(request.getAttribute("operation_failed").toString()))
{

      out.write("\n<!--logic:present scope=\"request\" name=\"operation_failed\"-->\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"error_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"failurebox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-redicon-no\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
      out.print(String.valueOf(request.getAttribute("operation_failed")));
      out.write("</td><!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('error_message');\" class=\"fontBlack\" title=\"");
      out.print(bnd.getString("sdp.common.operation.status.hide"));
      out.write("\">");
      out.write("<img src=\"/images/info-closebtn.gif\"  width=\"11\" height=\"11\" border=\"0\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
 } 
      out.write("\n<!--/logic:present-->\n<!-- For error message - end -->\n\n<!-- For info message - start -->\n");

Object infoMessage = request.getAttribute("operation_info");
// Same rule as the failure banner: present and not textually "null" shows the blue info box.
if((infoMessage != null)  && !"null".equals(request.getAttribute("operation_info").toString()))
{

      out.write("\n<!--logic:present scope=\"request\" name=\"operation_info\"-->\n\t\t");

		System.out.println("33333333333333333");

      out.write("\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"info_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"infobox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-green-icon\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
      out.print(String.valueOf(request.getAttribute("operation_info")));
      out.write("</td><!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('info_message');\" class=\"fontBlack\" title=\"");
      out.print(bnd.getString("sdp.common.operation.status.hide"));
      out.write("\">");
      out.write("<img src=\"/images/info-closebtn.gif\" border=\"0\"  width=\"11\" height=\"11\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
 } 
      out.write("\n<!--/logic:present-->\n<!-- For info message - end -->\n\n<!-- For warning message - start -->\n");

Object warningMessage = request.getAttribute("operation_warning");
// Warning banner follows the same presence and "null" text rule and reuses the infobox style with
// a warning icon.
if((warningMessage!=null) && !"null".equals(request.getAttribute("operation_warning").toString()))
{

      out.write("\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"warning_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"infobox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-warn-icon\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
      out.print(String.valueOf(request.getAttribute("operation_warning")));
      out.write("</td><!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('warning_message');\" class=\"fontBlack\" title=\"");
      out.print(bnd.getString("sdp.common.operation.status.hide"));
      out.write("\">");
      out.write("<img src=\"/images/info-closebtn.gif\" border=\"0\"  width=\"11\" height=\"11\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
 } 
      out.write("\n<!-- For warning message - end -->\n\n<!-- For simple success message - start -->\n");
 // The simple alerts need only a non-null attribute; each close button calls hideSimple on the
 // client.
 Object simpleSuccessMessage = request.getAttribute("operation_success_simple"); 
if(simpleSuccessMessage!=null)
{

      out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_success_message\" class=\"alert alert-success\">\n                                    <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");

                                        out.write("\n                                    <span>");
      out.print(String.valueOf(request.getAttribute("operation_success_simple")));
      out.write("</span><!-- NO OUTPUTENCODING -->\n\t\t\t\t</div>\n");
 } 
      out.write("\n<!--/logic:present-->\n<!-- For simple success message - end -->\n\n<!-- For simple error message - start -->\n");
 // Error-style alert for operation_failed_simple, built the same way as the simple success alert
 // above.
 Object simpleFailedMessage = request.getAttribute("operation_failed_simple"); 
if(simpleFailedMessage!=null)
{

      out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_failed_message\" class=\"alert alert-danger\">\n                                            <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");

                                            out.write("\n                                            <span>");
      out.print(String.valueOf(request.getAttribute("operation_failed_simple")));
      out.write("</span><!-- NO OUTPUTENCODING -->\n\t\t\t\t</div>\n");
 } 
      out.write('\n');
      // The file size message reuses the simple_failed_message element id and danger styling, so
      // it can appear beside the failed-simple alert.
      if (request.getAttribute("file_size_limit_exceeded") != null) {
      out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_failed_message\" class=\"alert alert-danger\">\n                                    <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
      out.write("\n                                    <span>");
      out.print(String.valueOf(request.getAttribute("file_size_limit_exceeded")));
      out.write("</span><!-- NO OUTPUTENCODING -->\n\t\t\t\t</div>\n");
 } 
      out.write("\n<!--/logic:present-->\n<!-- For simple error message - end -->\n\n<!-- For simple success message - start -->\n");
 // Info-style alert for operation_info_simple; it reuses the simple_success_message id but with
 // alert-info styling.
 Object simpleMessage = request.getAttribute("operation_info_simple"); 
if(simpleMessage!=null)
{

      out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_success_message\" class=\"alert alert-info\">\n                                                <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");

                                                out.write("\n                                                <span>");
      out.print(String.valueOf(request.getAttribute("operation_info_simple")));
      out.write("</span><!-- NO OUTPUTENCODING -->\t\t\t\t\t\t                                                \n\t\t\t\t</div>\n");
 } 
      out.write("\n\n<!-- For info message - start -->\n");

// Licence limit notice, shown whenever license_failed is set, whatever its value.
Object licenseFailed = request.getAttribute("license_failed");
if(licenseFailed != null)
{

      out.write("\n<!--logic:present scope=\"request\" name=\"license_failed\"-->\n\t\t");

		System.out.println("444444444444");

      out.write("\n\t\t<tr><td>&nbsp;</td></tr>\n\t\t<tr>\n\t\t\t<td class=\"pad10\">\n\t\t\t\t<div id=\"info_message\" >\n\t\t\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\" class=\"licenceNotification\" >\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td valign=\"middle\" class=\"fontblackBold\" id=\"topbg\">\n\t\t\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t\t\t<td> ");
      out.print(bnd.getString("sdp.inventory.operationstatus.lisencemax"));
      out.write(" ! </td>\n\t\t\t\t\t\t\t\t\t\t<td class=\"alignRight\"><a href=\"javascript:ShowHide('info_message')\" id=\"normal\"><img border=\"0\" src=\"/images/info-closebtn.gif\" alt=\"");
      out.print(bnd.getString("sdp.home.hide"));
      out.write("\" title=\"");
      out.print(bnd.getString("sdp.home.hide"));
      out.write("\" /></a></td>\n\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");
								// The device allowance comes from the NoOfDevices licence property
								// and is later HTML-encoded into the message.
								java.util.Properties licenseProps = ServiceDeskUtil.getInstance().getLicenseProperties();	
								String allowedWS = (String)licenseProps.get("NoOfDevices"); 							
								String licenseFailedCount = (String)request.getAttribute("licensefailed"); 
								// In IT360 mode a category ALLOWED_COUNT replaces the allowance
								// unless it is "-1": "250" overrides NoOfDevices, "-1" keeps it,
								// and a missing property or key keeps it.
								if(ServiceDeskUtil.isIT360()){
									Properties props = AssetUtil.getLicCategProps("ASSET");
									if(props != null) {
										if(props.containsKey("ALLOWED_COUNT")) {
											String value = props.getProperty("ALLOWED_COUNT");
											if(value != null && !value.trim().equals("-1")){
												allowedWS = value;
											}
										}
									}
								}
		// The added-versus-total line appears only when the failed count was supplied alongside
		// license_failed.
		if(licenseFailedCount != null)
		{
			String totalCountOfDevices = (String)request.getAttribute("totalCount");
			// Added count is total minus failed: totalCount "10" and licensefailed "3" give "7".
			// If totalCount is missing or not numeric, the Long constructor throws
			// NumberFormatException and the page's catch block takes over.
			String addedDevicesCount = new Long(totalCountOfDevices).longValue()-new Long(licenseFailedCount).longValue()+"";


      out.write("\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td align=\"center\" valign=\"middle\">");
      out.print(bnd.getString("sdp.common.only"));
      out.write(" <strong><span id =\"redtext\">");
      // Both counts are HTML-encoded before being placed in the red span elements.
      out.print(XSSEncoder.getInstance().encodeHTML(addedDevicesCount));
      out.write("</span></strong> ");
      out.print(bnd.getString("sdp.inventory.operationstatus.outof"));
      out.write(" <strong><span id =\"redtext\">");
      out.print(XSSEncoder.getInstance().encodeHTML(totalCountOfDevices));
      out.write("</span></strong> ");
      out.print(bnd.getString("sdp.inventory.operationstatus.itadded"));
      out.write("</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");
 
			} 
      out.write("\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td align=\"center\" valign=\"middle\" id=\"content\" > ");
      out.print(bnd.getString("sdp.inventory.operationstatus.maxout"));
      out.write(" <strong><span id =\"redtext\">");
      out.print(XSSEncoder.getInstance().encodeHTML(allowedWS));
      out.write("</span></strong> ");
      out.print(bnd.getString("sdp.inventory.operationstatus.itassets"));
      out.write(".\n\t\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.inventory.operationstatus.uppgradelicense"));
      out.write("<br /> <br />\n\t\t\t\t\t\t\t");
 // Purchase and registration links are written only outside IT360 mode; each opens a popup through
 // NewWindow.
 if(!ServiceDeskUtil.isIT360()){ 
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
      out.write("\n</div>\n\n");

// Runs only when one of the three main outcome attributes is set: it closes the parent dialog if
// one exists, then copies the banners into oper_stat on the parent page, falling back to this
// page's own oper_stat element.
if(request.getAttribute("operation_success") != null || request.getAttribute("operation_failed") != null || request.getAttribute("operation_info") != null)
{

      out.write("\n<script>\n\ttry{\n\tparent.closeDialog();\n\t}\n\tcatch(e) {\n\t//same page will be invoked from details page too...\n\t}\n\tvar msg = document.getElementById(\"myId\").innerHTML;\n\n\ttry\n\t{\n\t\tparent.document.getElementById(\"oper_stat\").innerHTML=msg;\n\t}\n\tcatch(e)\n\t{\n\t\tif( document.getElementById(\"oper_stat\") != null )\n\t\t{\n\t\t\tdocument.getElementById(\"oper_stat\").innerHTML=msg;\n\t\t}\n\t}\n\n\n\t");

	// Only success refreshes the workstation software subview; failure and info leave the parent
	// view as it is and show just the message.
	if(request.getAttribute("operation_success") != null)
	{

      out.write("\n\t\n\ttry\n\t{\n\t\t//Refresing only for workstation software page.\n\t\tparent.refreshSubView('WorkstationSoftwareView');\n\t}\n\tcatch(e)\n\t{\n\t\t//For other page, only message will invoked in the div\n\t}\n\n\t");
 } 

      out.write("\n\n</script>\n");
}

      out.write("\n\t\n<!-- ########################################################### -->\n\n\n<!-- reload the parent window only when error message is not shown -->\n\n     ");
      // True means a nested tag requested the rest of the page be skipped, so the closing body and
      // html tags are not written; the finally block still releases the context.
      if (_jspx_meth_html_form_0(pageContext, bnd, xssEncoder))
        return;
      out.write("\n</body>\n</html>\n");
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException is a normal stop and produces no error handling; any other throwable
      // first discards buffered output so the error output starts clean.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // A failure to clear the buffer is ignored so that handlePageException still runs.
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        // Forwards to the configured error handling; the context is null only if the failure came
        // before it was created.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Always returns the page context to the factory, on normal end, early return and exception
      // alike.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders the form that posts to /AssociateSWToWS with assignOwnerFrame as target. The body
   * repeats while the tag returns EVAL_BODY_AGAIN; a true result from the nested condition is
   * passed upward at once.
   */
  private boolean _jspx_meth_html_form_0(PageContext _jspx_page_context, SDResourceBundle bnd, XSSEncoder xssEncoder)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:form
    org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_target_action.get(org.apache.struts.taglib.html.FormTag.class);
    _jspx_th_html_form_0.setPageContext(_jspx_page_context);
    _jspx_th_html_form_0.setParent(null);
    _jspx_th_html_form_0.setAction("/AssociateSWToWS");
    _jspx_th_html_form_0.setTarget("assignOwnerFrame");
    int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
    // SKIP_BODY from the start tag omits the table and all nested controls but still runs the end
    // tag.
    if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\n<table width=\"550px\" border=\"0\" bgcolor=\"#FFFFFF\" cellpadding=\"0\" cellspacing=\"0\">\n\n\n  <tr> \n    <td valign=\"top\" > \n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      \n        <tr> \n          <td valign=\"top\"> \n            <table width=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\">\n\n\n                    ");
        if (_jspx_meth_logic_notPresent_0(_jspx_th_html_form_0, _jspx_page_context, bnd, xssEncoder))
          return true;
        out.write("\n            </table></td>\n        </tr>\n      </table>\n     </td>\n  </tr>\t\n</table>\n                    ");
        int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    // The handler goes back to its pool on both end-tag outcomes; SKIP_PAGE becomes a true result
    // so the service method stops writing.
    if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_form_target_action.reuse(_jspx_th_html_form_0);
      return true;
    }
    _jspx_tagPool_html_form_target_action.reuse(_jspx_th_html_form_0);
    return false;
  }

  /**
   * Shows the body only while operation_success is absent from request scope, so after a
   * successful save the form is replaced by the banner alone.
   */
  private boolean _jspx_meth_logic_notPresent_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context, SDResourceBundle bnd, XSSEncoder xssEncoder)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  logic:notPresent
    org.apache.struts.taglib.logic.NotPresentTag _jspx_th_logic_notPresent_0 = (org.apache.struts.taglib.logic.NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(org.apache.struts.taglib.logic.NotPresentTag.class);
    _jspx_th_logic_notPresent_0.setPageContext(_jspx_page_context);
    _jspx_th_logic_notPresent_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_logic_notPresent_0.setScope("request");
    // Request scope only; an attribute of the same name in session scope would not hide the form.
    _jspx_th_logic_notPresent_0.setName("operation_success");
    int _jspx_eval_logic_notPresent_0 = _jspx_th_logic_notPresent_0.doStartTag();
    if (_jspx_eval_logic_notPresent_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\n                    ");
        // Nested condition on operation_failed, so the controls need both outcome attributes
        // absent.
        if (_jspx_meth_logic_notPresent_1(_jspx_th_logic_notPresent_0, _jspx_page_context, bnd, xssEncoder))
          return true;
        out.write("\n                    ");
        int evalDoAfterBody = _jspx_th_logic_notPresent_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_notPresent_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_0);
      return true;
    }
    _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_0);
    return false;
  }

  /**
   * Inner condition: its body holds the description, the software list, both hidden fields, and
   * the save and close buttons, rendered only when operation_failed is absent as well.
   */
  private boolean _jspx_meth_logic_notPresent_1(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_notPresent_0, PageContext _jspx_page_context, SDResourceBundle bnd, XSSEncoder xssEncoder)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  logic:notPresent
    org.apache.struts.taglib.logic.NotPresentTag _jspx_th_logic_notPresent_1 = (org.apache.struts.taglib.logic.NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(org.apache.struts.taglib.logic.NotPresentTag.class);
    _jspx_th_logic_notPresent_1.setPageContext(_jspx_page_context);
    _jspx_th_logic_notPresent_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_notPresent_0);
    _jspx_th_logic_notPresent_1.setScope("request");
    _jspx_th_logic_notPresent_1.setName("operation_failed");
    int _jspx_eval_logic_notPresent_1 = _jspx_th_logic_notPresent_1.doStartTag();
    if (_jspx_eval_logic_notPresent_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\n              <tr >\n              <td class=\"fontBlack\">");
        out.print(bnd.getString("sdp.inventory.addSWToWS.formDescription"));
        out.write("\n              </td>\n              </tr>\n              <tr> \n                ");
        // The multi-select list appears only when swArrayList is in request scope; the hidden
        // fields and buttons render either way.
        if (_jspx_meth_logic_present_0(_jspx_th_logic_notPresent_1, _jspx_page_context, xssEncoder))
          return true;
        out.write("\n              </tr>\n              <tr> \n                <td align=\"center\" valign=\"top\" background=\"/images/mes_gren.gif\">\n\n                  <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n                    <tr> \n                      <td>\n\t\t\t");
        // Hidden field for the workstation id, filled from the Struts form bean property wsId.
        if (_jspx_meth_html_hidden_0(_jspx_th_logic_notPresent_1, _jspx_page_context))
          return true;
        out.write("\n\t\t\t");
        // Hidden field carrying the form bean's resourcePage value back on submit.
        if (_jspx_meth_html_hidden_1(_jspx_th_logic_notPresent_1, _jspx_page_context))
          return true;
        out.write("\n\t\t\t");
        // Save button whose client check must return true before the form submits.
        if (_jspx_meth_html_submit_0(_jspx_th_logic_notPresent_1, _jspx_page_context, bnd))
          return true;
        out.write("\n                      </td>\n\n                      <td><img src=\"/images/spacer.gif\" width=\"10\" height=\"8\"></td>\n                      <td>\n                      ");
        // Close button that calls closeDialog on click.
        if (_jspx_meth_html_cancel_0(_jspx_th_logic_notPresent_1, _jspx_page_context, bnd))
          return true;
        out.write("\n                      </td>\n                    </tr>\n                  </table>\n\t\t</td>\n\t\t");

		System.out.println("Software page invoked");

        out.write("\n              </tr>\n                    ");
        // EVAL_BODY_AGAIN repeats the whole row, including the list and buttons; any other result
        // ends the loop.
        int evalDoAfterBody = _jspx_th_logic_notPresent_1.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_notPresent_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_1);
      return true;
    }
    _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_1);
    return false;
  }

  /**
   * Guards the select element on the presence of swArrayList in request scope, so no empty list
   * box is drawn when the attribute is missing.
   */
  private boolean _jspx_meth_logic_present_0(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_notPresent_1, PageContext _jspx_page_context, XSSEncoder xssEncoder)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  logic:present
    org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_0 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_scope_name.get(org.apache.struts.taglib.logic.PresentTag.class);
    _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
    _jspx_th_logic_present_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_notPresent_1);
    _jspx_th_logic_present_0.setName("swArrayList");
    _jspx_th_logic_present_0.setScope("request");
    int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
    if (_jspx_eval_logic_present_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\n                <td align=\"center\"><span class=\"fontBlack\">\n\n\t\t   <select name=\"selectedList\" size=\"15\" class=\"formStyle\" style=\"width:400px\" multiple=\"true\">\n                        ");
        // Writes one option per element; a true result stops rendering for the whole page.
        if (_jspx_meth_logic_iterate_0(_jspx_th_logic_present_0, _jspx_page_context, xssEncoder))
          return true;
        out.write("\n                </select>\n\n                  <br>\n                  <br>\n                  </span></td>\n                ");
        int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_present_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
      return true;
    }
    _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
    return false;
  }

  /**
   * Loops over swArrayList with each element exposed as swListId. When the start tag asks for a
   * buffered body, output is redirected into a body buffer the tag owns, and must be popped back
   * afterwards.
   */
  private boolean _jspx_meth_logic_iterate_0(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context, XSSEncoder xssEncoder)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  logic:iterate
    org.apache.struts.taglib.logic.IterateTag _jspx_th_logic_iterate_0 = (org.apache.struts.taglib.logic.IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(org.apache.struts.taglib.logic.IterateTag.class);
    _jspx_th_logic_iterate_0.setPageContext(_jspx_page_context);
    _jspx_th_logic_iterate_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_present_0);
    _jspx_th_logic_iterate_0.setId("swListId");
    _jspx_th_logic_iterate_0.setName("swArrayList");
    _jspx_th_logic_iterate_0.setScope("request");
    int _jspx_eval_logic_iterate_0 = _jspx_th_logic_iterate_0.doStartTag();
    if (_jspx_eval_logic_iterate_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      Object swListId = null;
      // EVAL_BODY_BUFFERED means the tag collects the body itself; EVAL_BODY_INCLUDE writes
      // straight to the page.
      if (_jspx_eval_logic_iterate_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_logic_iterate_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_logic_iterate_0.doInitBody();
      }
      // The current element is read back from page scope, where the iterate tag stores it under
      // its id.
      swListId = (Object) _jspx_page_context.findAttribute("swListId");
      do {
        out.write("\n                        ");
        // Copies the swId property of the current element into a page attribute, which the next
        // line reads back.
        if (_jspx_meth_bean_define_0(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        // variables exported by bean:define are read back from the page context
        Object swId = _jspx_page_context.findAttribute("swId");
        out.write("\n                        ");
        if (_jspx_meth_bean_define_1(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        // Same pattern for the display name: define stores it, findAttribute reads it, and it is
        // cast to String below.
        Object softwareName = _jspx_page_context.findAttribute("softwareName");
        out.write("\n\t\t\t<option  title = \"");
        // Title attribute text comes from the softwareName property through bean:write, which
        // filters HTML by default.
        if (_jspx_meth_bean_write_0(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write("\" value=\"");
        // Parsing through Long keeps the option value numeric: swId 1024 prints "1024", while a
        // non-numeric id throws NumberFormatException and ends the page.
        out.print(Long.valueOf(swId.toString()));
        out.write('"');
        out.write('>');
        // Visible label is the HTML-encoded name; the cast throws ClassCastException if the
        // property is not a String.
        out.print(xssEncoder.encodeHTML((String) softwareName));
        out.write("</option>\n                        ");
        int evalDoAfterBody = _jspx_th_logic_iterate_0.doAfterBody();
        // Re-read after doAfterBody because that call advances the iterator and rebinds swListId
        // to the next element.
        swListId = (Object) _jspx_page_context.findAttribute("swListId");
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      // Pops only if a body buffer was pushed; skipping this would leave later output going into
      // the iterate tag's buffer instead of the page.
      if (_jspx_eval_logic_iterate_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    // The end tag writes any buffered body to the page; the handler is returned to the pool on
    // either outcome.
    if (_jspx_th_logic_iterate_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_0);
      return true;
    }
    _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_0);
    return false;
  }

  /**
   * Reads the swId property of the element named swListId and stores it as page attribute swId;
   * there is no body, so only the start and end tags run.
   */
  private boolean _jspx_meth_bean_define_0(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_iterate_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:define
    org.apache.struts.taglib.bean.DefineTag _jspx_th_bean_define_0 = (org.apache.struts.taglib.bean.DefineTag) _jspx_tagPool_bean_define_property_name_id.get(org.apache.struts.taglib.bean.DefineTag.class);
    _jspx_th_bean_define_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_define_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_define_0.setId("swId");
    _jspx_th_bean_define_0.setName("swListId");
    _jspx_th_bean_define_0.setProperty("swId");
    int _jspx_eval_bean_define_0 = _jspx_th_bean_define_0.doStartTag();
    if (_jspx_th_bean_define_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_define_property_name_id.reuse(_jspx_th_bean_define_0);
      return true;
    }
    _jspx_tagPool_bean_define_property_name_id.reuse(_jspx_th_bean_define_0);
    return false;
  }

  /**
   * Same as the define above but for softwareName; both share one pool because they set the same
   * attribute set.
   */
  private boolean _jspx_meth_bean_define_1(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_iterate_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:define
    org.apache.struts.taglib.bean.DefineTag _jspx_th_bean_define_1 = (org.apache.struts.taglib.bean.DefineTag) _jspx_tagPool_bean_define_property_name_id.get(org.apache.struts.taglib.bean.DefineTag.class);
    _jspx_th_bean_define_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_define_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_define_1.setId("softwareName");
    _jspx_th_bean_define_1.setName("swListId");
    _jspx_th_bean_define_1.setProperty("softwareName");
    int _jspx_eval_bean_define_1 = _jspx_th_bean_define_1.doStartTag();
    if (_jspx_th_bean_define_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_define_property_name_id.reuse(_jspx_th_bean_define_1);
      return true;
    }
    _jspx_tagPool_bean_define_property_name_id.reuse(_jspx_th_bean_define_1);
    return false;
  }

  /**
   * Writes the softwareName property of the current element into the option title attribute; it
   * has no body and relies on the tag's default filtering.
   */
  private boolean _jspx_meth_bean_write_0(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_iterate_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:write
    org.apache.struts.taglib.bean.WriteTag _jspx_th_bean_write_0 = (org.apache.struts.taglib.bean.WriteTag) _jspx_tagPool_bean_write_property_name.get(org.apache.struts.taglib.bean.WriteTag.class);
    _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_write_0.setName("swListId");
    _jspx_th_bean_write_0.setProperty("softwareName");
    int _jspx_eval_bean_write_0 = _jspx_th_bean_write_0.doStartTag();
    if (_jspx_th_bean_write_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write_property_name.reuse(_jspx_th_bean_write_0);
      return true;
    }
    _jspx_tagPool_bean_write_property_name.reuse(_jspx_th_bean_write_0);
    return false;
  }

  /**
   * Renders a hidden input named wsId whose value is read from the form bean bound to the
   * enclosing form tag.
   */
  private boolean _jspx_meth_html_hidden_0(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_notPresent_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_0 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_notPresent_1);
    _jspx_th_html_hidden_0.setProperty("wsId");
    int _jspx_eval_html_hidden_0 = _jspx_th_html_hidden_0.doStartTag();
    if (_jspx_th_html_hidden_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_0);
      return true;
    }
    _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_0);
    return false;
  }

  /**
   * Hidden input for resourcePage; like wsId it needs the enclosing form tag to find its bean.
   */
  private boolean _jspx_meth_html_hidden_1(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_notPresent_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_1 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_notPresent_1);
    _jspx_th_html_hidden_1.setProperty("resourcePage");
    int _jspx_eval_html_hidden_1 = _jspx_th_html_hidden_1.doStartTag();
    if (_jspx_th_html_hidden_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_1);
      return true;
    }
    _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_1);
    return false;
  }

  /**
   * Builds the save button: property add names the submitted field, titleKey sets the tooltip, and
   * the body text becomes the label. The onclick returns the validation result, so false stops
   * submission.
   */
  private boolean _jspx_meth_html_submit_0(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_notPresent_1, PageContext _jspx_page_context, SDResourceBundle bnd)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:submit
    org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_0 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick_style.get(org.apache.struts.taglib.html.SubmitTag.class);
    _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
    _jspx_th_html_submit_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_notPresent_1);
    _jspx_th_html_submit_0.setProperty("add");
    _jspx_th_html_submit_0.setStyleClass("formStylebutton");
    _jspx_th_html_submit_0.setStyle("width:auto;");
    _jspx_th_html_submit_0.setTitleKey("sdp.common.save");
    _jspx_th_html_submit_0.setOnclick("return(validateSoftwareAssociationForm(this.form))");
    int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
    if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      // Buffered body: the tag captures the localized label below instead of writing it directly.
      if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_html_submit_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_html_submit_0.doInitBody();
      }
      do {
        out.write("\n\t\t\t");
        out.print(bnd.getString("sdp.common.save"));
        out.write("\n\t\t\t");
        int evalDoAfterBody = _jspx_th_html_submit_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    // Pool reuse happens on both end-tag outcomes, matching every other handler in this file.
    if (_jspx_th_html_submit_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick_style.reuse(_jspx_th_html_submit_0);
      return true;
    }
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick_style.reuse(_jspx_th_html_submit_0);
    return false;
  }

  /**
   * Builds the close button from the Struts cancel tag, labelled and titled with sdp.common.close;
   * its onclick calls closeDialog on the client.
   */
  private boolean _jspx_meth_html_cancel_0(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_notPresent_1, PageContext _jspx_page_context, SDResourceBundle bnd)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:cancel
    org.apache.struts.taglib.html.CancelTag _jspx_th_html_cancel_0 = (org.apache.struts.taglib.html.CancelTag) _jspx_tagPool_html_cancel_titleKey_styleClass_property_onclick_style.get(org.apache.struts.taglib.html.CancelTag.class);
    _jspx_th_html_cancel_0.setPageContext(_jspx_page_context);
    _jspx_th_html_cancel_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_notPresent_1);
    _jspx_th_html_cancel_0.setProperty("cancel");
    _jspx_th_html_cancel_0.setStyleClass("formStylebutton");
    _jspx_th_html_cancel_0.setStyle("width:auto;");
    _jspx_th_html_cancel_0.setTitleKey("sdp.common.close");
    _jspx_th_html_cancel_0.setOnclick("closeDialog()");
    int _jspx_eval_html_cancel_0 = _jspx_th_html_cancel_0.doStartTag();
    if (_jspx_eval_html_cancel_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      // As with the save button, the label is collected into a body buffer that must be popped
      // before returning.
      if (_jspx_eval_html_cancel_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_html_cancel_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_html_cancel_0.doInitBody();
      }
      do {
        out.write("\n                      ");
        out.print(bnd.getString("sdp.common.close"));
        out.write("\n                      ");
        int evalDoAfterBody = _jspx_th_html_cancel_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_html_cancel_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_html_cancel_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_cancel_titleKey_styleClass_property_onclick_style.reuse(_jspx_th_html_cancel_0);
      return true;
    }
    _jspx_tagPool_html_cancel_titleKey_styleClass_property_onclick_style.reuse(_jspx_th_html_cancel_0);
    return false;
  }
}
