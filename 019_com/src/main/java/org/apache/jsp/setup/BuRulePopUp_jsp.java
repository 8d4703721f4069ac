/*
 * Renders a popup page that, when the request's "values" map has "from" set to "rule", shows
 * either a searchable checkbox list or a text area for a criterion, plus OK and Cancel buttons. It
 * first writes a shared head block of scripts, styles and client-side globals, at most once per
 * request. Data flows from the ServiceDesk user and app JSON objects and request attributes into
 * inline JavaScript, then from the "itemArrayList" request attribute through Struts present,
 * iterate, define and write tags into list items. _jspInit creates four tag handler pools that
 * _jspService and _jspx_meth_bean_write_0 borrow from and return to, and _jspDestroy releases
 * them.
 */
package org.apache.jsp.setup;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.json.JSONObject;

public final class BuRulePopUp_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared by every instance; supplies the page contexts that _jspService obtains and releases in
   * its finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps the two included fragment paths to a stored timestamp value; getDependants hands this map
   * to the container so it can see which included files the page depends on.
   */
  private static java.util.Map<String,Long> _jspx_dependants;

  /**
   * One pool per tag class and attribute combination; a handler taken with get must be handed back
   * with reuse on every exit path, including the early returns on SKIP_PAGE.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_name_scope;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_iterate_scope_name_id;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_define_scope_property_name_id;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_write_property_name;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  static {
    // Capacity 2 matches the two included fragments put below.
    _jspx_dependants = new java.util.HashMap<String,Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  public java.util.Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs before any request is served, so the pools and factories exist by the time _jspService
   * and _jspx_meth_bean_write_0 call get on them.
   */
  public void _jspInit() {
    _jspx_tagPool_logic_present_name_scope = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_scope_name_id = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_scope_property_name_id = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_property_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pooled tag handlers; no request may use the pools after this.
   */
  public void _jspDestroy() {
    _jspx_tagPool_logic_present_name_scope.release();
    _jspx_tagPool_logic_iterate_scope_name_id.release();
    _jspx_tagPool_bean_define_scope_property_name_id.release();
    _jspx_tagPool_bean_write_property_name.release();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      // The UTF-8 charset is set before the writer is taken from the page context, since a charset
      // set after the writer exists has no effect on it.
      response.setContentType("text/html; charset=UTF-8");
      // No error page URL, a session is required, an 8192-character buffer is used and autoflush
      // is on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!Doctype>\n");
      out.write('\n');
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 // The user and app JSON objects are reused later: the app object may gain LICENSE_INFO, and both
 // are serialized into the page as parent.sdp_user and parent.sdp_app.
 JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request); 
 JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
 // getBoolean throws if IS_MSP is absent, which sends control to the outer catch and the page
 // error handler.
 boolean isMSP = sdp_app_obj.getBoolean("IS_MSP");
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
	// All four reads happen before any copy into userID, utype and userType, so if any key is
	// missing those three stay null even when earlier reads succeeded; for example, a missing
	// ACCOUNT_ID leaves sdUserId and loginname set but userType null.
	try { 
		sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
		sdUserType = sdp_user_obj.getString("USERTYPE");
		loginname = sdp_user_obj.getString("LOGINNAME");
		accountID = sdp_user_obj.getLong("ACCOUNT_ID");
		
		userID = sdUserId;
		utype = sdUserType;
		userType = utype;
	} catch (Exception ex) {
		// user details missing; the user fields stay null
	}
	// License details are added only for technicians, matched without regard to case; a null
	// userType fails the test, so the serialized app object then carries no LICENSE_INFO.
	if ("technician".equalsIgnoreCase(userType)) { 
		sdp_app_obj.put("LICENSE_INFO",
		UserAdminUtil.getInstance().getLicenseDetailsJson()); 
	}

SDRequestWrapper sdReqObj = new SDRequestWrapper(request);

SDResourceBundle bnd = new SDResourceBundle(request);
boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);

String buildNum = SDDataManager.getInstance().getBuildNumber();
ServiceDeskUtil.getSDAuthorizationUtil();
String tabNameForCss = (String)request.getAttribute("tabName");
String isNewPage = (String)request.getAttribute("isNewPage");
String fromIframe = (String) request.getAttribute("fromIframe");
Locale clientLocale = ResourcesUtil.getInstance().getLocale(request);

// Unlike the guarded block above, a missing DIRECTION key throws here and aborts the page.
String clientDirection = sdp_user_obj.getString("DIRECTION");

// the JS and CSS are written only once per request
if ( request.getAttribute("JS_CSS_LOADED") == null )
{
 // The MSP branch loads the extra scripts, picks the stylesheet by text direction and sets the
 // three client globals from server settings; the non-MSP branch hardcodes them.
 if(ServiceDeskUtil.getInstance().isMSPLicense()) { 
    Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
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
 // The comparison is exact and case-sensitive, so only "RTL" selects the right-to-left stylesheet.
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
      // Both Boolean values are printed as JavaScript literals; a null from either lookup prints
      // as null in the script.
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      out.print(onholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>\n    ");
} else { 
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
}
      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");


    // The parent logger's level name is passed to the client; if no level is set there, getLevel
    // returns null, curLevStr becomes 'null', no entry in levelVals matches and the client keeps
    // the default 800.
    Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
    Level curLev = defLogger.getParent().getLevel();
    
    // The user id comes from the current credential when one exists; otherwise from the USERID
    // parameter, which is rejected when empty, the literal "null" or containing "@". For example
    // "42" gives 42, "abc" fails parsing and gives null, and null prints as var userID = null;.
    Long userIDCl = null;
    Credential cred = AuthUtil.getUserCredential();
    if (cred != null) 
    {
        userIDCl = cred.getUserId();
    }
    else
    {
        String user = request.getParameter("USERID"); // No I18N
        if (user != null && !user.equals("") && !user.equals("null") && !user.contains("@")) {
            try {
                userIDCl = new Long(user);
            } catch (NumberFormatException nfe) {
                userIDCl = null;
            }
        }
    }

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      // The client script turns the level name into its number by scanning levelVals, breaking at
      // the first name match.
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // isNewPage is JS-encoded before landing inside a single-quoted string; a null attribute
      // prints as the text null.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The system property is printed twice into a client-side comparison; encoding is turned off
      // on the client only for the values "false" or "no", and an unset property prints as null
      // and leaves it on.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // The JSON objects are turned to text and JS-encoded so they can sit inside the
      // single-quoted JSON.parse argument without breaking the string.
      out.print( XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)) );
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print( XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)) );
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled);
      // includeSDPStyle and includeSDPScripts receive the context path plus locale, build number
      // and direction read back from the just-parsed objects, so those keys must exist in them.
      out.write("';\n        includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");

  // Set only after the head block is written, so a later pass through this block in the same
  // request skips it.
  request.setAttribute("JS_CSS_LOADED","true");
}

      // Defines two jQuery plugins only when jQuery is loaded: formToJSON gathers repeated field
      // names into arrays, and sortSelectBox sorts options by lowercase text while keeping the ''
      // and '-1' options at the top.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
 // The integration script is added only when the Assets module and DC settings are both enabled
 // and the build is not an asset-only build.
 if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()) 
{ 
	
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
 
}

      out.write('\n');
      out.write('\n');
      out.write("\n\n\n<html>\n\t<head>\n        <title>");
      // The product name is HTML-encoded before going into the title.
      out.print(xssEncoder.encodeHTML( SDDataManager.getInstance().getProductName(request)) );
      out.write("</title>\n        <SCRIPT language=JavaScript src=\"/scripts/ITILCommon.js?");
      out.print(buildNum);
      out.write("\"></SCRIPT>\n        <SCRIPT language=JavaScript src=\"/scripts/sd_setup.js?");
      out.print(buildNum);
      out.write("\"></SCRIPT>\n\t\t<link rel=\"stylesheet\" type=\"text/css\" href=\"style/select2.css\"> \n    </head>\n\t<body>\n");


 // The "values" map supplies critId, selVal, element2, from and popup; each key that is absent
 // leaves its local null.
 HashMap values = (HashMap)request.getAttribute("values");

    
    String str =  "";
    // isNotAssgined becomes true only when selVal matches one of these fixed codes, as judged by
    // StringUtil.hasString.
    String[] seltVals = {"7","9","10","11","12","14","15","49","50","51","52","53","54","101","105"};
    boolean isNotAssgined = false;

    String critId = null;
    String selVal = null;
    String element2 = null;
    String from = null;
    String popup = null;
    // Localized labels for the not-assigned entry and the two buttons.
    String notAssinedStr = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned");
    String okStr = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.ok");
    String cancelStr = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.cancel");
    
    String dollarVal = null;
    if(values.get("critId") != null) 
    {
        critId = (String)values.get("critId");
        
    }
    
    if(values.get("selVal") != null) 
    {
        selVal = (String)values.get("selVal");
        
    }
    if(values.get("element2") != null) 
    {
        element2 = (String)values.get("element2");
        
    }
    if(values.get("from") != null) 
    {
        from = (String)values.get("from");
        
    }
    if(values.get("popup") != null) 
    {
        popup = (String)values.get("popup");
        
    }
    
    // element2 holds the currently selected ids, comma-separated; "3,7,notAssignedVAL" yields the
    // list [3, 7, notAssignedVAL]. split does no trimming, so "3, 7" yields " 7", which does not
    // match an item id of 7.
    String[] splitStr = null;
    ArrayList idsList = new java.util.ArrayList();
    if(element2!=null && !"".equals(element2))
    {
        splitStr = element2.split(",");
        Collections.addAll(idsList, splitStr);
    }

      out.write(' ');
      out.write('\n');

    // The whole popup body is written only when from is "rule"; otherwise the page closes with an
    // empty body.
    if("rule".equals(from))
    {
        isNotAssgined = StringUtil.getInstance().hasString(seltVals, selVal);

      out.write("\n<div class=\"grbgdiv\">\n\t<table cellspacing=\"5\" cellpadding=\"0\" width=\"100%\" border=\"0\" style=\"background-color:#fff; border:1px solid #f1f1f1;\" class=\"mt11\">\n\t\t");
 // "selectBox" renders a search field and a checkbox list, "textBox" renders a text area with
 // hidden validation messages, and any other value renders neither.
 if("selectBox".equals(popup)) { 
      out.write("\t\n\t\t<tr>\n\t\t\t<td class=\"wi100\"><input type=\"text\" value=\"\" name=\"txtSearch\" id=\"txtSearch\" onKeyUp=\"request_action.searchLi(this);\" class=\"proslist greyTxt\"/><div class=\"sicon\"><img src=\"images/spacer.gif\" border=\"0\" class=\"sricon\" /></div></td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td class=\"pt7\" >\n\t\t\t\t<ul class=\"spul mt5\" id=\"ulVals1\" style=\"display:block;\">\n\t\t\t\t\t");
 if(dollarVal != null) { 
                        String dollarClass = "scptrans03"; 
                        if(idsList != null && idsList.contains("d0")) 
                            dollarClass = "scptrans04";

      out.write("\n\t\t\t\t\t<li id=\"curr_d0\"  onClick=\"request_action.cClass(this);\"><img src=\"images/spacer.gif\" class=\"");
      out.print(dollarClass);
      out.write("\" border=\"0\" align=\"absmiddle\" hspace=\"5\"  />");
      out.print(xssEncoder.encodeHTML(dollarVal));
      out.write("</li>  <!-- NO OUTPUTENCODING -->\n\t\t\t\t\t");
} 
      out.write("\n\n\t\t\t\t\t");
      //  logic:present
      org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_0 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_name_scope.get(org.apache.struts.taglib.logic.PresentTag.class);
      _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_0.setParent(null);
      _jspx_th_logic_present_0.setName("itemArrayList");
      _jspx_th_logic_present_0.setScope("request");
      int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
      if (_jspx_eval_logic_present_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t\t\t\t");
          //  logic:iterate
          org.apache.struts.taglib.logic.IterateTag _jspx_th_logic_iterate_0 = (org.apache.struts.taglib.logic.IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(org.apache.struts.taglib.logic.IterateTag.class);
          _jspx_th_logic_iterate_0.setPageContext(_jspx_page_context);
          _jspx_th_logic_iterate_0.setParent(_jspx_th_logic_present_0);
          _jspx_th_logic_iterate_0.setId("itemListID");
          _jspx_th_logic_iterate_0.setName("itemArrayList");
          _jspx_th_logic_iterate_0.setScope("request");
          int _jspx_eval_logic_iterate_0 = _jspx_th_logic_iterate_0.doStartTag();
          if (_jspx_eval_logic_iterate_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            java.lang.Object itemListID = null;
            // When the tag asks for buffered body content, out is swapped for a pushed body and
            // must be popped after the loop so later writes go back to the enclosing writer.
            if (_jspx_eval_logic_iterate_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_logic_iterate_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_logic_iterate_0.doInitBody();
            }
            itemListID = (java.lang.Object) _jspx_page_context.findAttribute("itemListID");
            do {
              out.write("\n\t\t\t\t\t");
              //  bean:define
              org.apache.struts.taglib.bean.DefineTag _jspx_th_bean_define_0 = (org.apache.struts.taglib.bean.DefineTag) _jspx_tagPool_bean_define_scope_property_name_id.get(org.apache.struts.taglib.bean.DefineTag.class);
              _jspx_th_bean_define_0.setPageContext(_jspx_page_context);
              _jspx_th_bean_define_0.setParent(_jspx_th_logic_iterate_0);
              _jspx_th_bean_define_0.setId("itemID");
              _jspx_th_bean_define_0.setName("itemListID");
              _jspx_th_bean_define_0.setProperty("id");
              _jspx_th_bean_define_0.doStartTag();
              // If the tag asks to skip the rest of the page, the handler goes back to the pool
              // before returning.
              if (_jspx_th_bean_define_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                _jspx_tagPool_bean_define_scope_property_name_id.reuse(_jspx_th_bean_define_0);
                return;
              }
              _jspx_tagPool_bean_define_scope_property_name_id.reuse(_jspx_th_bean_define_0);
 java.lang.Object itemID = null; 
              itemID = (java.lang.Object) _jspx_page_context.findAttribute("itemID");

              out.write("\n\t\t\t\t\t");
 // The item id is compared as a string with the selected ids; with element2 "3,7" an item whose id
 // is 7 gets chbox-on and the element id curr_7.
 String idVal = itemID.toString();
                        String className = "chbox-off"; 
                        if(idsList != null && idsList.contains(idVal))
                            className = "chbox-on"; 
                         String idStr = "curr_"+itemID.toString();

              out.write("\n\t\t\t\t\t<li id=\"");
              out.print(idStr);
              out.write("\" class=\"fl\" onClick=\"request_action.cClass(this);\"><img src=\"images/spacer.gif\" class=\"");
              out.print(className);
              out.write("\" border=\"0\" align=\"absmiddle\" hspace=\"5\" />");
              // The item's name is written by the bean:write helper; a true result means the page
              // must stop, so the method returns at once.
              if (_jspx_meth_bean_write_0(_jspx_th_logic_iterate_0, _jspx_page_context))
                return;
              out.write("</li>  <!--NO OUTPUTENCODING-->\n\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_logic_iterate_0.doAfterBody();
              // Re-read after doAfterBody, which may have moved to the next element.
              itemListID = (java.lang.Object) _jspx_page_context.findAttribute("itemListID");
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_logic_iterate_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_logic_iterate_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_0);
            return;
          }
          _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_0);
          out.write("\n\t\t\t\t\t");
          // Asks the present tag whether to run its body again; any answer other than
          // EVAL_BODY_AGAIN ends the loop.
          int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_logic_present_name_scope.reuse(_jspx_th_logic_present_0);
        return;
      }
      _jspx_tagPool_logic_present_name_scope.reuse(_jspx_th_logic_present_0);
      out.write("\n\t\t\t\t\t");
                        // The not-assigned entry uses the fixed element id curr_-3 and is checked
                        // when the selected ids contain "notAssignedVAL".
                        if(isNotAssgined)
			{ 
                        String className = "chbox-off"; 
                        if(idsList != null && idsList.contains("notAssignedVAL"))
                            className="chbox-on";

      out.write("\n\t\t\t\t\t<li id=\"curr_-3\" class=\"fl\" onClick=\"request_action.cClass(this);\"><img src=\"images/spacer.gif\" class=\"");
      out.print(className);
      out.write("\" border=\"0\" align=\"absmiddle\" hspace=\"5\" />");
      out.print(notAssinedStr);
      out.write("</li> <!--NO OUTPUTENCODING-->\n\t\t\t\t\t");
} 
      // ulVals2 is written empty and hidden.
      out.write("\n\t\t\t\t</ul>\n\t\t\t\t<ul class=\"spul mt5\" id=\"ulVals2\" style=\"display:none;\">\n\t\t\t\t</ul>\n\t\t\t</td>\n\t\t</tr>\n\n\t\t");
 }else if("textBox".equals(popup)) {
      // Both messages start hidden; the text area has the id textareaVal.
      out.write("\t\n\t\t<tr>\n\t\t\t<td class=\"pt7\">\n\t\t\t\t<div style=\"margin:0px; display:none;\" class=\"tempSaveMsg\" id=\"NumericError\">");
      out.print(bnd.getString("sdp.request.externalaction.autoaction.numericval.alertmsg"));
      out.write("</div>\n\t\t\t\t<div style=\"margin:0px; display:none;\" class=\"tempSaveMsg\" id=\"DoubleError\">");
      out.print(bnd.getString("sdp.jserror.requestcustomdecimalfields"));
      out.write("</div>\n\t\t\t\t<textarea rows=\"3\" name=\"name\" id=\"textareaVal\" class=\"formStyle\" style=\"width:100%;\"></textarea>\n\t\t\t</td>\n\t\t</tr>\n\t\t");
} 
      out.write(" \n\t</table>\n\t\n\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" align=\"right\">\n\t\t<tr><td align=\"right\" height=\"30\" valign=\"middle\">\n\t \n\t\t\t\t");
 // The OK button calls updateSel or updateTxt to match the popup type, passing the JS-encoded
 // critId; for any other popup value only Cancel is shown.
 if("selectBox".equals(popup)) { 
      out.write("\n\t\t\t\t<input type=\"button\" class=\"formStylebutton normalbold\" title=\"");
      out.print(okStr);
      out.write("\" value=\"");
      out.print(okStr);
      out.write("\" onClick=\"request_action.updateSel('");
      out.print(xssEncoder.encodeJS(critId));
      out.write("');\" />&nbsp; <!--NO OUTPUTENCODING-->\n\t\t\t\t");
 }else if("textBox".equals(popup)) { 
      out.write("\t\n\t\t<input type=\"button\" class=\"formStylebutton normalbold\" value=\"");
      out.print(okStr);
      out.write("\" onClick=\"request_action.updateTxt('");
      out.print(xssEncoder.encodeJS(critId));
      out.write("');\" /> &nbsp;  <!--NO OUTPUTENCODING-->\n\t\t");
 } 
      out.write("\n\t</td>\n\t<td valign=\"middle\">\n\t\t<input type=\"button\" class=\"formStylebutton\" onClick=\"request_action.closePopup();\" title=\"");
      out.print(cancelStr);
      out.write("\" value=\"");
      out.print(cancelStr);
      out.write("\" /> <!--NO OUTPUTENCODING-->\n \n\t</td>\n\t </tr>\n\t</table>\t\n</div>\n\n");
} 
      out.write("\n</body>\n</html>\n");
    } catch (Throwable t) {
      // SkipPageException ends the page quietly; any other throwable discards the buffered output
      // and goes to the page error handler.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // Failure to clear the buffer is ignored so the error handling still runs.
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early returns after SKIP_PAGE, so the page context is
      // always given back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the "name" property of the current itemListID element and returns true only when the
   * tag asks to skip the rest of the page.
   */
  private boolean _jspx_meth_bean_write_0(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_iterate_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    // The writer is taken from the page context so output goes into whatever body content the
    // iterate tag has pushed.
    JspWriter out = _jspx_page_context.getOut();
    //  bean:write
    org.apache.struts.taglib.bean.WriteTag _jspx_th_bean_write_0 = (org.apache.struts.taglib.bean.WriteTag) _jspx_tagPool_bean_write_property_name.get(org.apache.struts.taglib.bean.WriteTag.class);
    _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_write_0.setName("itemListID");
    _jspx_th_bean_write_0.setProperty("name");
    int _jspx_eval_bean_write_0 = _jspx_th_bean_write_0.doStartTag();
    if (_jspx_th_bean_write_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write_property_name.reuse(_jspx_th_bean_write_0);
      return true;
    }
    _jspx_tagPool_bean_write_property_name.reuse(_jspx_th_bean_write_0);
    return false;
  }
}
