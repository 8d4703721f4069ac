/*
 * Serves the owner-assignment dialog for one asset resource. On a request without an OwnerAssigned
 * attribute, it writes a Struts form that posts to /AssignOwnerToWS.do with state, assign or
 * associate, site, department, user and lease fields, plus the client-side checks and select2
 * setup. On a request that has OwnerAssigned, it writes only a script that refreshes views in the
 * parent window and closes the dialog. _jspInit builds one tag-handler pool per tag and attribute
 * combination, _jspService borrows a handler from a pool for each tag it renders and hands it back
 * with reuse, and _jspDestroy releases the pools. Request attributes set before this page runs
 * decide which sections and scripts appear. The shared header block is written at most once per
 * request.
 */
package org.apache.jsp.asset;

import com.adventnet.assetexplorer.msp.taglib.MSPCheckTag;
import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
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
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.DefineTag;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.taglib.html.CheckboxTag;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.OptionTag;
import org.apache.struts.taglib.html.RadioTag;
import org.apache.struts.taglib.html.SelectTag;
import org.apache.struts.taglib.html.SubmitTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.logic.IterateTag;
import org.apache.struts.taglib.logic.PresentTag;
import org.apache.tomcat.InstanceManager;
import org.json.JSONObject;

/**
 * A class representing JSP pages.
 */
public final class AssignOwnerToWS_jsp extends HttpJspBase
    implements JspSourceDependent {
 /**
  * Static and shared by every instance and request; _jspService gets each request's PageContext
  * from it, and _jspInit gets the JSP application context from it to reach the expression factory.
  */
 private static final JspFactory _jspxFactory =
          JspFactory.getDefaultFactory();
	/**
	 * Maps each statically included fragment path to the timestamp recorded for it, so the
	 * container can tell through getDependants whether an included fragment has changed since this
	 * class was built.
	 */
	private static Map<String,Long> _jspx_dependants;
	static {
		// The capacity of 2 matches the two fragments put into the map just below.
		_jspx_dependants = new HashMap<String,Long>(2);
		_jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
		_jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
	}
  /**
   * Each pool holds handlers for one tag whose set of attributes is the same everywhere it is
   * used, as the suffix of each field name lists. A pooled handler can therefore be handed back
   * and reused without stale attributes from a different combination leaking into the next use.
   */
  private TagHandlerPool _jspx_tagPool_html_form_targetAction_name;
  private TagHandlerPool _jspx_tagPool_msp_isMSP;
  private TagHandlerPool _jspx_tagPool_html_hidden_property;
  private TagHandlerPool _jspx_tagPool_html_select_style_property_onchange_styleId;
  private TagHandlerPool _jspx_tagPool_logic_iterate_scope_name_id;
  private TagHandlerPool _jspx_tagPool_bean_define_name_property_id;
  private TagHandlerPool _jspx_tagPool_html_option_value;
  private TagHandlerPool _jspx_tagPool_bean_write_property_name;
  private TagHandlerPool _jspx_tagPool_html_hidden_value_property;
  private TagHandlerPool _jspx_tagPool_html_radio_styleId_property_onclick_value;
  private TagHandlerPool _jspx_tagPool_html_text_styleId_onchange_style_property;
  private TagHandlerPool _jspx_tagPool_html_checkbox_onclick_styleId_property;
  private TagHandlerPool _jspx_tagPool_html_text_title_styleClass_style_styleId_property_onclick;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_style_onclick;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  /**
   * Both are filled once in _jspInit from the servlet configuration and stay fixed for the life of
   * the instance.
   */
  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself rather than a copy, so every caller sees the same two
   * fragment entries filled in the static block.
   */
  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Must run before any request reaches _jspService, because every pool field starts out null and
   * the first pool get in _jspService would throw a NullPointerException. The servlet lifecycle
   * guarantees this order. Each pool is built from the same ServletConfig, so pool settings come
   * from the servlet's init parameters.
   */
  public void _jspInit() {
    _jspx_tagPool_html_form_targetAction_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_msp_isMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_style_property_onchange_styleId = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_scope_name_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_name_property_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_option_value = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_property_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_radio_styleId_property_onclick_value = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleId_onchange_style_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_checkbox_onclick_styleId_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_title_styleClass_style_styleId_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_property_style_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases every pool created in _jspInit so that pooled handlers get their release call. After
   * this the pools must not be used, so no request may still be in _jspService.
   */
  public void _jspDestroy() {
    _jspx_tagPool_html_form_targetAction_name.release();
    _jspx_tagPool_msp_isMSP.release();
    _jspx_tagPool_html_hidden_property.release();
    _jspx_tagPool_html_select_style_property_onchange_styleId.release();
    _jspx_tagPool_logic_iterate_scope_name_id.release();
    _jspx_tagPool_bean_define_name_property_id.release();
    _jspx_tagPool_html_option_value.release();
    _jspx_tagPool_bean_write_property_name.release();
    _jspx_tagPool_html_hidden_value_property.release();
    _jspx_tagPool_html_radio_styleId_property_onclick_value.release();
    _jspx_tagPool_html_text_styleId_onchange_style_property.release();
    _jspx_tagPool_html_checkbox_onclick_styleId_property.release();
    _jspx_tagPool_html_text_title_styleClass_style_styleId_property_onclick.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_property_style_onclick.release();
    _jspx_tagPool_logic_present_scope_name.release();
  }

  /**
   * Writes the whole response in one pass. It first sets up the page context and writer, then
   * reads the logged-in user and application JSON, and writes the shared header once per request.
   * It then emits either the post-save refresh script or the full form, followed by the select2
   * setup script. Each early return taken when a tag asks for SKIP_PAGE still passes through the
   * finally block, so the page context is always released.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html; charset=UTF-8");
      // The arguments ask for no error page, a session (so session below is never null), an
      // 8192-character output buffer and auto-flush when that buffer fills.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      // These two results are discarded; only the session and writer fetched next are kept.
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // Keeps the page's top-level writer. Tag bodies later swap out for a BodyContent with
      // pushBody, and the catch block needs this original writer to clear buffered output before
      // handing the error on.
      _jspx_out = out;

      out.write('\n');
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
		// getBoolean on the org.json object throws a JSONException when IS_MSP is missing or not a
		// boolean. That exception lands in the outer catch and goes to handlePageException, so
		// this key must be present for the page to render at all.
		JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
		JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
		boolean isMSP = sdp_app_obj.getBoolean("IS_MSP");
		XSSEncoder xssEncoder = XSSEncoder.getInstance();
		String loginname = null;
		Long userID = null;
		String utype = null;
		Long accountID = null;
		Long sdUserId = null;
		String sdUserType=null;
		String userType = null;
		// The session is guaranteed here because the page context was requested with a session.
		String isFirstLogin 			= 	(String)session.getAttribute("isFirstLogin");
		HeaderAccount mspHeaderAcc = null; 
		
		// All four values are read before any of userID, utype or userType is assigned. If any
		// getter throws (for example ACCOUNT_ID is absent), all three stay null, loginname and
		// accountID may be partly set, and the technician check below is skipped.
		try{
			sdUserId = (Long)sdp_user_obj.getLong("LOGGEDIN_USERID"); //No I18N
			sdUserType = (String) sdp_user_obj.getString("USERTYPE"); //No I18N
			loginname= (String)sdp_user_obj.getString("LOGINNAME"); //No I18N
			accountID = (Long) sdp_user_obj.getLong("ACCOUNT_ID");	
			
			userID = sdUserId;
			utype = sdUserType;
			userType = utype;
		}
		catch(Exception e){  
		}
		
		
		// The match ignores case, so "Technician" qualifies as well. This put has to happen before
		// sdp_app_obj is serialised into the page further down, or LICENSE_INFO would not reach
		// parent.sdp_app in the browser.
		if("technician".equalsIgnoreCase(userType)){ //No I18N
			sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
		}
		SDRequestWrapper sdReqWrap = new SDRequestWrapper(request);
		// Every localized label, message div and button caption on the page is looked up through
		// this bundle by key.
		SDResourceBundle bnd 			= 	new SDResourceBundle(request);
		boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
		// The build number is appended as a query value to each script and stylesheet URL written
		// below, so the URLs change whenever the build changes.
		String buildNum = SDDataManager.getInstance().getBuildNumber();
		ServiceDeskUtil.getSDAuthorizationUtil();
 
	String tabNameForCss = (String) request.getAttribute("tabName");
	String isNewPage = (String) request.getAttribute("isNewPage");
	String fromIframe = (String) request.getAttribute("fromIframe");
	ResourcesUtil.getInstance().getLocale(request);
	// Read without a default: a missing DIRECTION key throws and aborts the page through the outer
	// catch. The value picks the right-to-left stylesheet only when it equals "RTL" exactly and
	// case-sensitively.
	String clientDirection = sdp_user_obj.getString("DIRECTION");
	
	// Guards the shared header so it is written once per request, even if another page sharing
	// this request also runs the block. Example: the first pass finds no attribute, writes the
	// scripts and styles, then sets JS_CSS_LOADED to "true" at the end. A later pass in the same
	// request finds "true" and skips straight past it.
	if( request.getAttribute("JS_CSS_LOADED") == null ) {
		// Under an MSP license, the page loads the three MSP scripts and the MSP stylesheet. It
		// then writes two server-side settings into JavaScript globals. Otherwise those globals
		// get fixed defaults: onhold schedule mandatory true, isMSP false, topic groups false.
		boolean isMSPLicense = ServiceDeskUtil.getInstance().isMSPLicense();
		if(isMSPLicense){
			Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP"); //NO I18N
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
// Only the exact string "RTL" selects the -rtl stylesheet; any other value, including "rtl", gets
// the left-to-right one.
if(clientDirection.equals("RTL")){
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
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      // These are Boolean objects, so a null from either lookup prints the JavaScript literal null
      // instead of true or false.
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
      
// The logger's parent level is written into curLevStr. The inline script maps it to a number, with
// 800 as the default. Example: a WARNING parent level matches the WARNING entry, so curLev becomes
// 900. A null level prints "null", matches no entry, and curLev stays 800.
Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");

Level curLev = defLogger.getParent().getLevel();
Long userIDCl = null;

// The client-side userID comes from the current credential when one exists. Otherwise it comes
// from the USERID request parameter, but only when that parameter is non-empty, is not the text
// "null" and contains no '@'. A non-numeric parameter such as "abc" makes new Long throw a
// NumberFormatException, which ends the page through the outer catch.
Credential cred =AuthUtil.getUserCredential();
if(cred != null){
        userIDCl = cred.getUserId();
}
else    {
        String user = request.getParameter("USERID");
        if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@")){
                userIDCl = new Long(user);
        }
}
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      // Printed with no quotes, so the script gets a numeric literal, or the literal null when
      // neither source supplied an id.
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      // The static date format is written into window.date_format, and the lease date fields later
      // show the same value as their format label.
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // isNewPage sits inside single quotes in the script, so it is JavaScript-encoded. The
      // client's isNewUIPage then checks it for the text "true".
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The same system property is printed twice. Client-side enableEncoding turns false only
      // when the property's text is exactly "false" or "no"; an unset property prints "null" and
      // leaves it true.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // Printed without quotes. An absent fromIframe attribute prints the literal null, so the
      // following client check is false and fromIframe keeps its earlier value.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Both JSON objects are turned into text and then JavaScript-encoded, so they fit inside the
      // single-quoted argument. JSON.parse in the browser rebuilds them on the parent window as
      // parent.sdp_user and parent.sdp_app. This includes LICENSE_INFO when the technician branch
      // above added it.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print( isCMDBEnabled );
      out.write("';\n        includeSDPStyle('");
      // The context path is passed so the client include helpers can build style and script URLs
      // relative to the application root. Locale, build number and direction are taken from the
      // just-parsed parent.sdp_user and parent.sdp_app.
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");

	// Set only after the whole header has been written, which is what makes the guard at the top
	// of this block skip it on any later pass in the same request.
	request.setAttribute("JS_CSS_LOADED", "true");
}
      // Adds two jQuery plugins, defined only when jQuery is loaded. formToJSON turns a form into
      // an object, and a repeated field name becomes an array: fields a=1 and a=2 give
      // {a:["1","2"]}. sortSelectBox pulls out the '' and '-1' options, sorts the rest by
      // lower-cased text, and appends '' first, then '-1', then the sorted options. It then
      // selects the first option. Example: options "-1 Select", "b", "A" become "-1 Select", "A",
      // "b", with "-1" selected.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
// The DC integration script loads only when all three conditions hold: the Assets module is
// enabled, DC settings are enabled, and this is not an asset build.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()) { 
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n<title>");
      out.print(SDDataManager.getInstance().getProductName(request));
      // userSelected runs when the form is submitted. A non-empty resourceState takes
      // maintainownership and isownershipmandatory from resourceStateJSON; otherwise both stay
      // true. In Assign mode with the lease box ticked, ownership becomes mandatory and both lease
      // dates are required. When user and department are both 0 or -1 (and, in Associate mode,
      // when the asset is 0 or -1), it alerts and returns false if ownership is mandatory. If
      // ownership is optional, it sets isStateChange to "true" and allows the submit.
      out.write(" - Owner Association</title>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">\n<script language=\"JavaScript\" type=\"text/JavaScript\">\n\nfunction userSelected(form)\n{\n\tvar rState = form.resourceState.value;\n\tvar isOwnershipEnabled = true;\n\tvar isOwnerMandatory = true;\n\tif(rState != \"\")\n\t{\n\t\tvar stateJSON = resourceStateJSON[rState];\n\t\tisOwnershipEnabled = stateJSON.maintainownership;\n\t\tisOwnerMandatory = stateJSON.isownershipmandatory;\n\t}\n\tif (isOwnershipEnabled)\n\t{\n\t\tvar assignedType;\n\t\tvar assignedTypeSize = form.assignedType.length;\n\t\tfor (var i=0;i<assignedTypeSize;i++)\n\t\t{\n\t\t\tif (form.assignedType[i].checked==true)\n\t\t\t{\n\t\t\t\tassignedType = form.assignedType[i].value;\n\t\t\t}\n\t\t}\n\t\tif (assignedType != 'Assign' && assignedType != 'Associate')\n\t\t{\n\t\t\tassignedType = form.assignedType.value;\n\t\t}\n\t\tif (assignedType == 'Assign')\n\t\t{\n\t\t\tvar user = form.user.value;\n\t\t\tvar dept = form.department.value;\n\t\t\tvar isLeased = form.isLeased.checked;\n\t\t\tif (form.isLeased.checked)\n\t\t\t{\n\t\t\t\tisOwnerMandatory = true;\n");
      // checkDateAsLong converts both lease dates with Date.parse and rejects the pair with an
      // alert only when the start is later than the end. Equal dates pass.
      out.write("\t\t\t\tvar startTime = form.leaseStart.value;\n\t\t\t\tvar endTime = form.leaseEnd.value;\n\t\t\t\tif (startTime == '')\n\t\t\t\t{\n\t\t\t\t\talert(getMessageForKey(\"sdp.inventory.assignownertoWS.jserror1\"));\n\t\t\t\t\treturn false;\n\t\t\t\t}\n\t\t\t\tif (endTime == '')\n\t\t\t\t{\n\t\t\t\t\talert(getMessageForKey(\"sdp.inventory.assignownertoWS.jserror2\"));\n\t\t\t\t\treturn false;\n\t\t\t\t}\n                if(!checkDateAsLong(startTime,endTime)){\n\t\t\t\t\treturn false;\n\t\t\t\t}\n\t\t\t}\n\t\t\tif((user == '0' || user == '-1') && (dept == '0' || dept == '-1'))\n\t\t\t{\n\t\t\t\tif (isOwnerMandatory) \n\t\t\t\t{\n\t\t\t\t\talert(getMessageForKey(\"sdp.inventory.assignownertoWS.jserror\"));\n\t\t\t\t\treturn false;\n\t\t\t\t}\n\t\t\t\tform.isStateChange.value = \"true\";\n\t\t\t}\n\t\t}\n\t\telse\n\t\t{\n\t\t\tvar asset = form.asset.value;\n\t\t\tif((asset == '0' || asset == '-1'))\n\t\t\t{\n\t\t\t\tif(isOwnerMandatory)\n\t\t\t\t{\n\t\t\t\t\talert(getMessageForKey(\"sdp.inventory.assignownertoWS.jserror3\"));\n\t\t\t\t\treturn false;\n\t\t\t\t}\n\t\t\t\tform.isStateChange.value = \"true\";\n\t\t\t}\n\t\t}\n\t}\n\treturn true;\n}\n\nfunction checkDateAsLong(startDate,endDate){\n\tvar leaseStart = Date.parse(startDate);\n");
      // displayAssignTo is called when the state select changes. If the chosen state keeps
      // ownership, it shows the assign section with the owner comment box and clears
      // isStateChange. Otherwise it hides that section, shows the main comment box and sets
      // isStateChange to "true". setSiteChange marks isSiteChange "true" only when the newly
      // picked site differs from the hidden site field's value.
      out.write("    var leaseEnd = Date.parse(endDate);\n    if( leaseStart > leaseEnd){\n    \talert(getMessageForKey(\"sdp.inventory.assignownertoWS.leaseend.error\"));//No I18N\n        return false;\n    }\n    else{\n    \treturn true;\n    }\n}\n\nfunction displayAssignTo(form)\n{\n\tvar rState = form.resourceState.value;\n\tvar stateJSON = resourceStateJSON[rState];\n\tvar isOwnershipEnabled = stateJSON.maintainownership;\n\tif (isOwnershipEnabled)\n\t{\n\t\tShow('assign');//NO I18N\n\t\tshowCommentBox('ownerComment', 'ownerText');//NO I18N\n\t\tHide('mainComment');//NO I18N\n\t\tform.isStateChange.value = \"false\";\n\t}\n\telse\n\t{\n\t\tform.isStateChange.value = \"true\";\n\t\tHide('assign');//NO I18N\n\t\tshowCommentBox('mainComment', 'mainText');//NO I18N\n\t}\n}\n\nfunction setAssignedType()\n{\n  form.assignedType.value=\"Assign\";\n}\n\nfunction display(display,hide,trId,tdId)\n{\n  Show(display);\n  Hide(hide);\n  showCommentBox(trId,tdId);\n}\n\n\nfunction setSiteChange(form,selectedSite) {\n  if(selectedSite != form.site.value) {\n    form.isSiteChange.value = \"true\";\n  }\n  else {\n\n    form.isSiteChange.value = \"false\";\n");
      // Each hidden div's id is the same string as the message key the scripts above pass to
      // getMessageForKey, and its content is that key's localized text from the bundle.
      out.write("  }\n}\n\n    </script>\n  </head>\n\n\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n<!-- ############## Tags for JavaScript Error ################## -->\n<div class='hide' id=\"sdp.inventory.common.jserrorProblem\">");
      out.print(bnd.getString("sdp.inventory.common.jserrorProblem"));
      out.write("</div>\n<div class='hide' id=\"sdp.inventory.assignownertoWS.jserror\">");
      out.print(bnd.getString("sdp.inventory.assignownertoWS.jserror"));
      out.write("</div>\n<div class='hide' id=\"sdp.inventory.assignownertoWS.jserror1\">");
      out.print(bnd.getString("sdp.inventory.assignownertoWS.jserror1"));
      out.write("</div>\n<div class='hide' id=\"sdp.inventory.assignownertoWS.jserror2\">");
      out.print(bnd.getString("sdp.inventory.assignownertoWS.jserror2"));
      out.write("</div>\n<div class='hide' id=\"sdp.inventory.assignownertoWS.jserror3\">");
      out.print(bnd.getString("sdp.inventory.assignownertoWS.jserror3"));
      out.write("</div>\n<div class='hide' id=\"sdp.contract.addNew.jsDateDiffErr\">");
      out.print(bnd.getString("sdp.contract.addNew.jsDateDiffErr"));
      out.write("</div>\n<div class='hide' id=\"sdp.asset.site.changed.warn.message\">");
      out.print(bnd.getString("sdp.asset.site.changed.warn.message"));
      out.write("</div>\n<div class='hide' id=\"sdp.asset.site.changed.warn.message2\">");
      out.print(bnd.getString("sdp.asset.site.changed.warn.message2"));
      out.write("</div>\n<div class='hide' id=\"sdp.admin.org.technician.organizationdefault\">");
      out.print(bnd.getString("sdp.admin.org.technician.organizationdefault"));
      out.write("</div>\n\n<!-- ########################################################### -->\n\n");
 // All three attributes must be set before this page runs. selectedDataForSelect2 is dereferenced
 // right below on every request, and isAssetAttached is compared with equals on the form path, so
 // a null in either throws and ends the page through the outer catch.
 String isAssetAttached = (String)request.getAttribute("isAssetAttached");
 JSONObject selectedDataForSelect2 = (JSONObject) request.getAttribute("selectedDataForSelect2");
 JSONObject resourceStateJSON = (JSONObject) request.getAttribute("resourceStateJSON");
      out.write("\n<script>\nvar selectedSiteData = ");
      // These four values are printed raw as JavaScript expressions, so each must already be valid
      // JSON or a JavaScript literal. defaultSiteText, by contrast, sits inside quotes and is
      // encoded.
      out.print(selectedDataForSelect2.get("selectedSiteData"));
      out.write(";//NO OUTPUTENCODING\nvar selectedDepartmentData = ");
      out.print(selectedDataForSelect2.get("selectedDeptData"));
      out.write(";//NO OUTPUTENCODING\nvar selectedUserData = ");
      out.print(selectedDataForSelect2.get("selectedUserData"));
      out.write(";//NO OUTPUTENCODING\nvar selectedAssetData = ");
      out.print(selectedDataForSelect2.get("selectedAssetData"));
      out.write(";//NO OUTPUTENCODING\nvar defaultSiteText = '");
      out.print(xssEncoder.encodeJS(String.valueOf(selectedDataForSelect2.get("defaultSiteText"))));
      out.write("';\nvar resourceStateJSON = ");
      // The state map is written as an object literal. The client's displayAssignTo and
      // userSelected look up resourceStateJSON[stateId] and read maintainownership and
      // isownershipmandatory from it.
      out.print(resourceStateJSON);
      out.write(";\n</script>\n    ");
// OwnerAssigned marks the response to a completed save. The form targets the assignOwnerFrame
// frame, so this output runs in the dialog and uses parent to refresh the owning page's views and
// close the dialog. No form is written on this path.
if( request.getAttribute("OwnerAssigned")!= null ){
String viewName ="";
// For a workstation, the else-if chain refreshes only the first view present in parent.stateData.
// The order is: GroupView (with GroupDisplayView first when both exist), then GroupsView,
// WorkstationView, GroupDisplayView, AssetView, WorkstationViewForGraph, AssetViewForGraph and
// SearchWsAndServerView. After that it refreshes the named view and closes the dialog. All of this
// runs only when parent.stateData exists.
if(request.getAttribute("isWorkstation")!=null){
if(request.getAttribute("viewName")!=null){
viewName = (String)request.getAttribute("viewName");
}
      out.write("\n        <script>\n        if(parent.stateData != undefined )\n        {\n           if(parent.stateData != undefined && parent.stateData[\"GroupView\"] != null)\n           {\n             if(parent.stateData[\"GroupDisplayView\"] != null)\n             {\n               parent.refreshSubView(\"GroupDisplayView\");\n               parent.refreshSubView(\"GroupView\");\n               //parent.refreshSubView(\"GroupDisplayView\");\n             }\n             else\n             {\n              parent.refreshSubView(\"GroupView\");\n             }\n           }\n           else if(parent.stateData[\"GroupsView\"] != null)\n           {\n             parent.refreshSubView(\"GroupsView\");\n           }\n           else if(parent.stateData[\"WorkstationView\"] != null)\n           {\n              parent.refreshSubView('WorkstationView');\n           }\n           else if(parent.stateData[\"GroupDisplayView\"] != null)\n           {\n             parent.refreshSubView(\"GroupDisplayView\");\n           }\n           else if(parent.stateData[\"AssetView\"] != null){\n");
      out.write("             parent.refreshSubView(\"AssetView\");\n           }\n           else if(parent.stateData[\"WorkstationViewForGraph\"] != null)\n           {\n            parent.refreshSubView(\"WorkstationViewForGraph\");\n           }\n           else if(parent.stateData[\"AssetViewForGraph\"] != null)\n           {\n            parent.refreshSubView(\"AssetViewForGraph\");\n           }\n \t\t\t\t\t else if(parent.stateData[\"SearchWsAndServerView\"] != null)\n \t\t\t\t\t {\n \t\t\t\t\t\tparent.refreshSubView(\"SearchWsAndServerView\");\n \t\t\t\t\t }\n           var viewNameforJS = \"");
      // An empty viewName falls back to the value of the parent's viewName element, and a view is
      // refreshed only when that lookup yields something non-empty.
      out.print(xssEncoder.encodeJS(viewName));
      out.write("\";\n\n           if (viewNameforJS == \"\" || viewNameforJS == null)\n           {\n             viewNameforJS = parent.document.getElementById(\"viewName\").value;\n           }\n\n           if( viewNameforJS != '' && viewNameforJS != null){\n             parent.refreshSubView(viewNameforJS);\n           }\n\n\n           parent.closeDialog();\n        }\n                                </script>\n        ");
} else {
// For other resources, GroupsView and GroupDisplayView are each refreshed when present, then the
// named view. Any error there is caught in the browser, so the AssetView refresh and closeDialog
// after the catch still run.
viewName = "";
if(request.getAttribute("viewName")!=null){
viewName = (String)request.getAttribute("viewName");
}
      out.write("\n        <script>\n        try\n        {\n          if(parent.stateData != undefined )\n          {\n            if(parent.stateData[\"GroupsView\"] != null)\n            {\n              parent.refreshSubView(\"GroupsView\");\n            }\n            if(parent.stateData[\"GroupDisplayView\"] != null)\n            {\n              parent.refreshSubView(\"GroupDisplayView\");\n            }\n\n\n            var viewNameforJS = \"");
      out.print(xssEncoder.encodeJS(viewName));
      out.write("\";\n\n            if (viewNameforJS == \"\" || viewNameforJS == null)\n            {\n              viewNameforJS = parent.document.getElementById(\"viewName\").value;\n            }\n\n            if( viewNameforJS != '' && viewNameforJS != null){\n              parent.refreshSubView(viewNameforJS);\n            }\n          }\n        }\n        catch(e)\n        {\n        }\n        if((parent.stateData != undefined && parent.stateData[\"AssetView\"] != null))\n        {\n          parent.refreshSubView('AssetView');\n        }\n\n        parent.closeDialog();\n                                </script>\n                        ");
}
	} else { 
 // A missing resourceId parameter gives null. A non-numeric one, such as "x1", makes Long.valueOf
 // throw a NumberFormatException that ends the page through the outer catch.
 Long resourceId = request.getParameter("resourceId") != null ? Long.valueOf(request.getParameter("resourceId")) : null;
 DataObject resourceDO = AssetUtil.getInstance().getResourceDetails(resourceId);
 String siteStr = null;
 // siteStr takes the first organization row's ORG_ID only when the resource details include an
 // SDOrganization table; otherwise it stays null.
 if (resourceDO.containsTable("SDOrganization")) {
   siteStr = resourceDO.getFirstValue("SDOrganization", "ORG_ID").toString();
 }
      out.write("\n<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" bgcolor=\"#FFFFFF\">\n  <tr>\n    <td valign=\"top\" >\n  <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n        <!--tr class=\"whitebgBorder\">\n          <td valign=\"middle\" class=\"tableHead\">");
      out.print(bnd.getString("sdp.inventory.assignownertoWS.assignuser&dep"));
      out.write("\n          </td>\n        </tr-->\n        <tr>\n          <td height=\"0\" valign=\"top\">\n  ");
      //  html:form
      FormTag _jspx_th_html_form_0 = (FormTag) _jspx_tagPool_html_form_targetAction_name.get(FormTag.class);
      // Every tag below follows the same cycle: take a handler from its pool, set page context,
      // parent and attributes, then call doStartTag, repeat the body while doAfterBody returns
      // EVAL_BODY_AGAIN, and call doEndTag. The handler goes back to its pool with reuse on both
      // paths, including the early return when doEndTag asks for SKIP_PAGE.
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setAction("/AssignOwnerToWS.do");
      // The submit result loads into the frame named assignOwnerFrame instead of replacing the
      // dialog page. That is why the post-save output above works through parent.
      _jspx_th_html_form_0.setTarget("assignOwnerFrame");
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      if (_jspx_eval_html_form_0 != Tag.SKIP_BODY) {
        do {
          out.write("\n        ");
          //  msp:isMSP
          MSPCheckTag _jspx_th_msp_isMSP_1 = (MSPCheckTag) _jspx_tagPool_msp_isMSP.get(MSPCheckTag.class);
          _jspx_th_msp_isMSP_1.setPageContext(_jspx_page_context);
          _jspx_th_msp_isMSP_1.setParent(_jspx_th_html_form_0);
          int _jspx_eval_msp_isMSP_1 = _jspx_th_msp_isMSP_1.doStartTag();
          if (_jspx_eval_msp_isMSP_1 != Tag.SKIP_BODY) {
            // When the tag wants its body buffered rather than included directly, out is swapped
            // for a BodyContent here and swapped back after the loop. The push and pop must stay
            // paired, or the rest of the page would be written into the tag's body instead of the
            // response.
            if (_jspx_eval_msp_isMSP_1 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_msp_isMSP_1.setBodyContent((BodyContent) out);
              _jspx_th_msp_isMSP_1.doInitBody();
            }
            do {
              out.write("\n        <input type=\"hidden\" name=\"wsAccId\" value=\"");
              // The wsAccId hidden input is written only when the MSP check tag lets its body
              // through.
              out.print( request.getAttribute("wsAccId"));
              out.write("\">\n        ");
              int evalDoAfterBody = _jspx_th_msp_isMSP_1.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_msp_isMSP_1 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_msp_isMSP_1.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_tagPool_msp_isMSP.reuse(_jspx_th_msp_isMSP_1);
            return;
          }
          _jspx_tagPool_msp_isMSP.reuse(_jspx_th_msp_isMSP_1);
          out.write("\n   <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n\n              <!--tr>\n                <td class=\"botborder alignright\">[ <a href=\"javascript:closeDialog()\" c>");
          out.print(bnd.getString("sdp.common.close"));
          out.write("</a> ]</td>\n              </tr-->\n    ");
          //  html:hidden
          HiddenTag _jspx_th_html_hidden_0 = (HiddenTag) _jspx_tagPool_html_hidden_property.get(HiddenTag.class);
          _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_0.setParent(_jspx_th_html_form_0);
          // These hidden fields are bound to form-bean properties. The client scripts read and
          // write several of them by name, such as isStateChange, isSiteChange, site and viewName,
          // so renaming a property means changing those scripts too.
          _jspx_th_html_hidden_0.setProperty("name");
          _jspx_th_html_hidden_0.doStartTag();
          if (_jspx_th_html_hidden_0.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_0);
            return;
          }
          _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_0);
          out.write("\n    ");
          //  html:hidden
          HiddenTag _jspx_th_html_hidden_1 = (HiddenTag) _jspx_tagPool_html_hidden_property.get(HiddenTag.class);
          _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_1.setParent(_jspx_th_html_form_0);
          _jspx_th_html_hidden_1.setProperty("workstationId");
          _jspx_th_html_hidden_1.doStartTag();
          if (_jspx_th_html_hidden_1.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_1);
            return;
          }
          _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_1);
          out.write("\n    ");
          //  html:hidden
          HiddenTag _jspx_th_html_hidden_2 = (HiddenTag) _jspx_tagPool_html_hidden_property.get(HiddenTag.class);
          _jspx_th_html_hidden_2.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_2.setParent(_jspx_th_html_form_0);
          _jspx_th_html_hidden_2.setProperty("resourcePage");
          _jspx_th_html_hidden_2.doStartTag();
          if (_jspx_th_html_hidden_2.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_2);
            return;
          }
          _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_2);
          out.write("\n    ");
          //  html:hidden
          HiddenTag _jspx_th_html_hidden_3 = (HiddenTag) _jspx_tagPool_html_hidden_property.get(HiddenTag.class);
          _jspx_th_html_hidden_3.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_3.setParent(_jspx_th_html_form_0);
          _jspx_th_html_hidden_3.setProperty("isStateChange");
          _jspx_th_html_hidden_3.doStartTag();
          if (_jspx_th_html_hidden_3.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_3);
            return;
          }
          _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_3);
          out.write("\n    ");
          //  html:hidden
          HiddenTag _jspx_th_html_hidden_4 = (HiddenTag) _jspx_tagPool_html_hidden_property.get(HiddenTag.class);
          _jspx_th_html_hidden_4.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_4.setParent(_jspx_th_html_form_0);
          _jspx_th_html_hidden_4.setProperty("isSiteChange");
          _jspx_th_html_hidden_4.doStartTag();
          if (_jspx_th_html_hidden_4.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_4);
            return;
          }
          _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_4);
          out.write("\n    ");
          //  html:hidden
          HiddenTag _jspx_th_html_hidden_5 = (HiddenTag) _jspx_tagPool_html_hidden_property.get(HiddenTag.class);
          _jspx_th_html_hidden_5.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_5.setParent(_jspx_th_html_form_0);
          _jspx_th_html_hidden_5.setProperty("site");
          _jspx_th_html_hidden_5.doStartTag();
          if (_jspx_th_html_hidden_5.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_5);
            return;
          }
          _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_5);
          out.write("\n    ");
          //  html:hidden
          HiddenTag _jspx_th_html_hidden_6 = (HiddenTag) _jspx_tagPool_html_hidden_property.get(HiddenTag.class);
          _jspx_th_html_hidden_6.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_6.setParent(_jspx_th_html_form_0);
          _jspx_th_html_hidden_6.setProperty("viewName");
          _jspx_th_html_hidden_6.doStartTag();
          if (_jspx_th_html_hidden_6.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_6);
            return;
          }
          _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_6);
          out.write("\n      <script>\n        var isComponent = false;\n      </script>\n              <tr>\n                <td height=\"100%\" valign=\"top\" class=\"pad10\"><table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" bgcolor=\"#FFFFFF\">\n\n    ");
 // Without hideState, the user picks a state from a select. With hideState, resourceState is sent
 // empty, which userSelected treats as ownership enabled and mandatory. isActive is also set to
 // "true", which later stops ShowHide('assign') from toggling the assign section.
 if(request.getAttribute("hideState") == null) { 
          out.write("\n    <tr><td valign=\"top\">\n      <table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"4\" >\n      <tr>\n        <td>");
          out.print(bnd.getString("sdp.inventory.assignownertoWS.assetcurrently"));
          out.write(" : </td>\n        <td>\n        ");
          //  html:select
          SelectTag _jspx_th_html_select_0 = (SelectTag) _jspx_tagPool_html_select_style_property_onchange_styleId.get(SelectTag.class);
          _jspx_th_html_select_0.setPageContext(_jspx_page_context);
          _jspx_th_html_select_0.setParent(_jspx_th_html_form_0);
          // The property, styleId and onchange tie this select to displayAssignTo and to the
          // select2 call written after it. The ready handler at the end also reads its value to
          // decide whether to call displayAssignTo.
          _jspx_th_html_select_0.setProperty("resourceState");
          _jspx_th_html_select_0.setStyleId("resourceState");
          _jspx_th_html_select_0.setOnchange("displayAssignTo(this.form)");
          _jspx_th_html_select_0.setStyle("width:225px");
          int _jspx_eval_html_select_0 = _jspx_th_html_select_0.doStartTag();
          if (_jspx_eval_html_select_0 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_0 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_0.setBodyContent((BodyContent) out);
              _jspx_th_html_select_0.doInitBody();
            }
            do {
              out.write("\n                        ");
              //  logic:iterate
              IterateTag _jspx_th_logic_iterate_0 = (IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(IterateTag.class);
              _jspx_th_logic_iterate_0.setPageContext(_jspx_page_context);
              _jspx_th_logic_iterate_0.setParent(_jspx_th_html_select_0);
              _jspx_th_logic_iterate_0.setId("stateId");
              _jspx_th_logic_iterate_0.setName("ResourceStates");
              _jspx_th_logic_iterate_0.setScope("request");
              int _jspx_eval_logic_iterate_0 = _jspx_th_logic_iterate_0.doStartTag();
              if (_jspx_eval_logic_iterate_0 != Tag.SKIP_BODY) {
                Object stateId = null;
                if (_jspx_eval_logic_iterate_0 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_logic_iterate_0.setBodyContent((BodyContent) out);
                  _jspx_th_logic_iterate_0.doInitBody();
                }
                // The local copy is refreshed from page scope on entry here and again after each
                // doAfterBody, because the iterate tag moves to the next element when doAfterBody
                // is called.
                stateId = _jspx_page_context.findAttribute("stateId");
                do {
                  out.write("\n                                        ");
                  //  bean:define
                  DefineTag _jspx_th_bean_define_0 = (DefineTag) _jspx_tagPool_bean_define_name_property_id.get(DefineTag.class);
                  _jspx_th_bean_define_0.setPageContext(_jspx_page_context);
                  _jspx_th_bean_define_0.setParent(_jspx_th_logic_iterate_0);
                  _jspx_th_bean_define_0.setId("rsID");
                  _jspx_th_bean_define_0.setName("stateId");
                  _jspx_th_bean_define_0.setProperty("id");
                  _jspx_th_bean_define_0.doStartTag();
                  if (_jspx_th_bean_define_0.doEndTag() == Tag.SKIP_PAGE) {
                    _jspx_tagPool_bean_define_name_property_id.reuse(_jspx_th_bean_define_0);
                    return;
                  }
                  _jspx_tagPool_bean_define_name_property_id.reuse(_jspx_th_bean_define_0);
                  Object rsID = null;
                  rsID = _jspx_page_context.findAttribute("rsID");
                  out.write("\n                                        ");
                  //  html:option
                  OptionTag _jspx_th_html_option_0 = (OptionTag) _jspx_tagPool_html_option_value.get(OptionTag.class);
                  _jspx_th_html_option_0.setPageContext(_jspx_page_context);
                  _jspx_th_html_option_0.setParent(_jspx_th_logic_iterate_0);
                  // String.valueOf turns a null rsID into the text "null", and the value is
                  // HTML-attribute encoded before it goes into the option.
                  _jspx_th_html_option_0.setValue(xssEncoder.encodeHTMLAttribute(String.valueOf(rsID)));
                  int _jspx_eval_html_option_0 = _jspx_th_html_option_0.doStartTag();
                  if (_jspx_eval_html_option_0 != Tag.SKIP_BODY) {
                    if (_jspx_eval_html_option_0 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_html_option_0.setBodyContent((BodyContent) out);
                      _jspx_th_html_option_0.doInitBody();
                    }
                    do {
                      // The helper returns true only when its write tag asks to skip the rest of
                      // the page; in that case the service method stops here.
                      if (_jspx_meth_bean_write_0(_jspx_th_html_option_0, _jspx_page_context))
                        return;
                      out.write(' ');
                      int evalDoAfterBody = _jspx_th_html_option_0.doAfterBody();
                      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_html_option_0 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_html_option_0.doEndTag() == Tag.SKIP_PAGE) {
                    _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_0);
                    return;
                  }
                  _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_0);
                  out.write("\n                                        ");
                  int evalDoAfterBody = _jspx_th_logic_iterate_0.doAfterBody();
                  stateId = _jspx_page_context.findAttribute("stateId");
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_logic_iterate_0 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_logic_iterate_0.doEndTag() == Tag.SKIP_PAGE) {
                _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_0);
                return;
              }
              _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_0);
              out.write("\n                                        ");
              int evalDoAfterBody = _jspx_th_html_select_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_0 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_0.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_tagPool_html_select_style_property_onchange_styleId.reuse(_jspx_th_html_select_0);
            return;
          }
          _jspx_tagPool_html_select_style_property_onchange_styleId.reuse(_jspx_th_html_select_0);
          out.write("\n        </td>\n      </tr>\n      <tr><br /></tr>\n      <tr id=\"mainComment\" style=\"display:none\">\n        <td class=\"alignleft\" valign=\"top\">");
          out.print(bnd.getString("sdp.common.comments"));
          // select2 is applied right after the select is written, so the element with id
          // resourceState already exists when the call runs.
          out.write(" </td>\n        <td id=\"mainText\"></td>\n      </tr>\n      </table>\n    </td></tr>\n    <script>jQuery('#resourceState').select2();</script>\n    ");
 }
else{
request.setAttribute("isActive","true");
          out.write("\n      ");
          //  html:hidden
          HiddenTag _jspx_th_html_hidden_7 = (HiddenTag) _jspx_tagPool_html_hidden_value_property.get(HiddenTag.class);
          _jspx_th_html_hidden_7.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_7.setParent(_jspx_th_html_form_0);
          _jspx_th_html_hidden_7.setProperty("resourceState");
          _jspx_th_html_hidden_7.setValue("");
          _jspx_th_html_hidden_7.doStartTag();
          if (_jspx_th_html_hidden_7.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_tagPool_html_hidden_value_property.reuse(_jspx_th_html_hidden_7);
            return;
          }
          _jspx_tagPool_html_hidden_value_property.reuse(_jspx_th_html_hidden_7);
          out.write("\n    ");
 } 
          out.write("\n\n    <tr><td>\n    <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" id=\"assign\">\n\n    <tr><td>\n    <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n  ");
 // isAssetAttached must be non-null here. Any value other than "true" offers both Assign and
 // Associate radios. "true" fixes the type with a hidden Assign field, which has no length, so
 // userSelected's radio loop runs zero times and falls back to the hidden field's value "Assign".
 if(!isAssetAttached.equals("true")) { 
          out.write("\n         <tr><td>\n    <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n      <tr>\n        <td class=\"fonthead\" nowrap=\"nowrap\">");
          //  html:radio
          RadioTag _jspx_th_html_radio_0 = (RadioTag) _jspx_tagPool_html_radio_styleId_property_onclick_value.get(RadioTag.class);
          _jspx_th_html_radio_0.setPageContext(_jspx_page_context);
          _jspx_th_html_radio_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_radio_0.setProperty("assignedType");
          _jspx_th_html_radio_0.setValue("Assign");
          _jspx_th_html_radio_0.setStyleId("radio1");
          // Each radio's onclick shows its own section, hides the other and opens the matching
          // comment box. The ids passed must match the div and row ids written further down.
          _jspx_th_html_radio_0.setOnclick("display('assignTo','associateTo','ownerComment','ownerText')");
          _jspx_th_html_radio_0.doStartTag();
          if (_jspx_th_html_radio_0.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_tagPool_html_radio_styleId_property_onclick_value.reuse(_jspx_th_html_radio_0);
            return;
          }
          _jspx_tagPool_html_radio_styleId_property_onclick_value.reuse(_jspx_th_html_radio_0);
          out.write(" <label for=\"radio1\"> ");
          out.print(bnd.getString("sdp.inventory.asset.addnew.assignuser"));
          out.write("</label></td>\n          <td class=\"fonthead\" nowrap=\"nowrap\">");
          //  html:radio
          RadioTag _jspx_th_html_radio_1 = (RadioTag) _jspx_tagPool_html_radio_styleId_property_onclick_value.get(RadioTag.class);
          _jspx_th_html_radio_1.setPageContext(_jspx_page_context);
          _jspx_th_html_radio_1.setParent(_jspx_th_html_form_0);
          _jspx_th_html_radio_1.setProperty("assignedType");
          _jspx_th_html_radio_1.setValue("Associate");
          _jspx_th_html_radio_1.setStyleId("radio2");
          _jspx_th_html_radio_1.setOnclick("display('associateTo','assignTo','assetComment','assetText')");
          _jspx_th_html_radio_1.doStartTag();
          if (_jspx_th_html_radio_1.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_tagPool_html_radio_styleId_property_onclick_value.reuse(_jspx_th_html_radio_1);
            return;
          }
          _jspx_tagPool_html_radio_styleId_property_onclick_value.reuse(_jspx_th_html_radio_1);
          out.write(" <label for=\"radio2\">");
          out.print(bnd.getString("sdp.inventory.asset.addnew.associatetoasset"));
          out.write("</label></td>\n      </tr>\n    </table>\n                  </td>  </tr>\n    ");
      } else {
          out.write("\n    <tr><td class=\"fonthead\"> ");
          out.print(bnd.getString("sdp.inventory.asset.addnew.assignuser"));
          out.write("</td></tr>\n    ");
          //  html:hidden
          HiddenTag _jspx_th_html_hidden_8 = (HiddenTag) _jspx_tagPool_html_hidden_value_property.get(HiddenTag.class);
          _jspx_th_html_hidden_8.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_8.setParent(_jspx_th_html_form_0);
          _jspx_th_html_hidden_8.setProperty("assignedType");
          _jspx_th_html_hidden_8.setValue("Assign");
          _jspx_th_html_hidden_8.doStartTag();
          if (_jspx_th_html_hidden_8.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_tagPool_html_hidden_value_property.reuse(_jspx_th_html_hidden_8);
            return;
          }
          _jspx_tagPool_html_hidden_value_property.reuse(_jspx_th_html_hidden_8);
          out.write("\n    ");
      }
          out.write("\n                    <tr>\n                      <td valign=\"top\" class=\"bluedark-borderbottom-2px-56\">\n      <div id=\"associateTo\">\n      <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n                          <tr>\n                            <td width=\"100%\" height=\"20\" valign=\"top\"  class=\"scanSchonbg\">\n                                <table width=\"100%\" border=\"0\" cellpadding=\"6\" cellspacing=\"0\"  id=\"Monthlyscan\">\n                                  <tr valign=\"top\" >\n                                    <td nowrap=\"nowrap\" colspan=\"2\"><strong>\n\n\n                                    ");
          // The resource name is HTML-encoded before it is put into the localized message. A
          // missing ResourceName attribute gives the text "null".
          out.print(bnd.getString("sdp.inventory.asset.addnew.associateusertoasset",new Object[]{xssEncoder.encodeHTML(String.valueOf(request.getAttribute("ResourceName")))}));
          out.write("\n                                    </strong></td>\n                                  </tr>\n                                  <tr valign=\"middle\">\n                                    <td nowrap=\"nowrap\">");
          out.print(bnd.getString("sdp.inventory.asset.addnew.chooseasset"));
          out.write("\n                                    </td>\n\n\n                                        <td><span class=\"fontBlack\">\n                                                    <div id=\"assetAppend\">\n                                                      <div id=\"assetDiv\">\n                                                        ");
          //  html:text
          TextTag _jspx_th_html_text_0 = (TextTag) _jspx_tagPool_html_text_styleId_onchange_style_property.get(TextTag.class);
          _jspx_th_html_text_0.setPageContext(_jspx_page_context);
          _jspx_th_html_text_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_text_0.setProperty("asset");
          _jspx_th_html_text_0.setStyleId("asset");
          _jspx_th_html_text_0.setStyle("width:225px");
          // util is the client AssetUtil object created at the end of the form path, so these
          // onchange handlers work only after that script has run.
          _jspx_th_html_text_0.setOnchange("util.selectSiteForAsset()");
          _jspx_th_html_text_0.doStartTag();
          if (_jspx_th_html_text_0.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_tagPool_html_text_styleId_onchange_style_property.reuse(_jspx_th_html_text_0);
            return;
          }
          _jspx_tagPool_html_text_styleId_onchange_style_property.reuse(_jspx_th_html_text_0);
          out.write("\n                                                      </div>\n                                                    </div>\n                                         </span></td>\n                                  </tr>\n\n         <tr  valign=\"middle\" >\n          <td nowrap=\"nowrap\" >");
          out.print(bnd.getString("sdp.asset.assignOwner.chooseSite"));
          out.write("</td>\n          <td>\n            <span class=\"fontBlack\">\n                                                        <div id=\"allSiteDivAppend\">\n                                                          <div id=\"allSiteDiv\">\n                                                            ");
          //  html:text
          TextTag _jspx_th_html_text_1 = (TextTag) _jspx_tagPool_html_text_styleId_onchange_style_property.get(TextTag.class);
          _jspx_th_html_text_1.setPageContext(_jspx_page_context);
          _jspx_th_html_text_1.setParent(_jspx_th_html_form_0);
          _jspx_th_html_text_1.setProperty("assetSite");
          _jspx_th_html_text_1.setStyleId("allsites");
          _jspx_th_html_text_1.setStyle("width:225px");
          // Both site fields use setSiteChange, which compares the picked value with the hidden
          // site field to set isSiteChange.
          _jspx_th_html_text_1.setOnchange("setSiteChange(this.form,this.value)");
          _jspx_th_html_text_1.doStartTag();
          if (_jspx_th_html_text_1.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_tagPool_html_text_styleId_onchange_style_property.reuse(_jspx_th_html_text_1);
            return;
          }
          _jspx_tagPool_html_text_styleId_onchange_style_property.reuse(_jspx_th_html_text_1);
          out.write("\n                                                          </div>\n                                                        </div>\n          </span>\n          </td>\n        </tr>\n             <tr id=\"assetComment\" style=\"display:none\" class=\"alignleft\" valign=\"middle\">\n          <td>");
          out.print(bnd.getString("sdp.common.comments"));
          out.write(" </td>\n          <td id=\"assetText\"></td>\n        </tr>\n                                </table>\n                              </td>\n                          </tr>\n                        </table>\n      </div>\n    <div id=\"assignTo\">\n    <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n                          <tr>\n                            <td width=\"100%\" height=\"120\" valign=\"top\"  class=\"scanSchonbg\">\n                                <table width=\"100%\" border=\"0\" cellpadding=\"6\" cellspacing=\"0\"  id=\"Monthlyscan\">\n                                  <tr valign=\"middle\" >\n                                    <td colspan=\"2\"><strong>\n                                    ");
          out.print(bnd.getString("sdp.contract.addNew.assignTitle"));
          out.write("&nbsp;");
          out.print(xssEncoder.encodeHTML(String.valueOf(request.getAttribute("ResourceName"))));
          out.write("&nbsp;");
          out.print(bnd.getString("sdp.inventory.assignownertoWS.touser"));
          out.write("\n                                    </strong></td>\n                                  </tr>\n\t\t\t\t ");

				// Only under an MSP license, and only when the thread's current account is the MSP
				// organization itself, is the account chooser page included with module=Assign.
				// Because that path has no '?', indexOf returns -1, which is not greater than 0,
				// so the URL becomes "/asset/UserAssetAccount.jsp?module=Assign". The final false
				// means the include does not flush first.
				if(ServiceDeskUtil.getInstance().isMSPLicense() && MSPFactory.getAccountUtil().getThreadLocalAccount().equals(MSPFactory.getAccountUtil().getMSPOrganization())){
				
          out.write("\n\t\t\t\t\t   ");
JspRuntimeLibrary.include(request, response, "/asset/UserAssetAccount.jsp"		+(("/asset/UserAssetAccount.jsp").indexOf('?')>0? '&': '?')+JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ '=' +JspRuntimeLibrary.URLEncode("Assign", request.getCharacterEncoding()), out, false);
          out.write("\n\t\t\t\t");
}
          out.write("\n                                  <tr valign=\"middle\">\n                                    <td nowrap=\"nowrap\">");
          out.print(bnd.getString("sdp.inventory.owner.choose"));
          out.write("\n                                    </td>\n\n\n                                                  <td><span class=\"fontBlack\">\n\n                                                    <div id=\"userDivAppend\">\n                                                      <div id=\"userDiv\">\n                                                        ");
          //  html:text
          TextTag _jspx_th_html_text_2 = (TextTag) _jspx_tagPool_html_text_styleId_onchange_style_property.get(TextTag.class);
          _jspx_th_html_text_2.setPageContext(_jspx_page_context);
          _jspx_th_html_text_2.setParent(_jspx_th_html_form_0);
          _jspx_th_html_text_2.setProperty("user");
          _jspx_th_html_text_2.setStyleId("user");
          _jspx_th_html_text_2.setStyle("width:225px");
          // The user field's onchange fetches the user's department through util, and the
          // department field's onchange refreshes the user dropdown through callSelect2ForUsers.
          _jspx_th_html_text_2.setOnchange("util.fetchUserDepartment()");
          _jspx_th_html_text_2.doStartTag();
          if (_jspx_th_html_text_2.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_tagPool_html_text_styleId_onchange_style_property.reuse(_jspx_th_html_text_2);
            return;
          }
          _jspx_tagPool_html_text_styleId_onchange_style_property.reuse(_jspx_th_html_text_2);
          out.write("\n                                                      </div>\n                                                    </div>\n\n                                         </span></td>\n                                  </tr>\n\n                                  <tr valign=\"middle\">\n                                    <td nowrap=\"nowrap\">");
          out.print(bnd.getString("sdp.inventory.asset.addnew.choosedepartment"));
          out.write("</td>\n\n\n\n                                                    <td>\n                                                      <span class=\"fontBlack\">\n                                                      <div id=\"deptDivAppend\">\n                                                        <div id=\"deptDiv\">\n                                                          ");
          //  html:text
          TextTag _jspx_th_html_text_3 = (TextTag) _jspx_tagPool_html_text_styleId_onchange_style_property.get(TextTag.class);
          _jspx_th_html_text_3.setPageContext(_jspx_page_context);
          _jspx_th_html_text_3.setParent(_jspx_th_html_form_0);
          _jspx_th_html_text_3.setStyle("width:225px;");
          _jspx_th_html_text_3.setProperty("department");
          _jspx_th_html_text_3.setStyleId("department");
          _jspx_th_html_text_3.setOnchange("callSelect2ForUsers()");
          _jspx_th_html_text_3.doStartTag();
          if (_jspx_th_html_text_3.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_tagPool_html_text_styleId_onchange_style_property.reuse(_jspx_th_html_text_3);
            return;
          }
          _jspx_tagPool_html_text_styleId_onchange_style_property.reuse(_jspx_th_html_text_3);
          out.write("\n                                                        </div>\n                                                      </div>\n                                                      </span></td>\n                                                    </tr>\n                                                    <tr valign=\"middle\">\n                                                      <td   nowrap=\"nowrap\" >");
          out.print(bnd.getString("sdp.asset.assignOwner.chooseSite"));
          out.write("</td>\n                                                      <td>\n                                                        <span class=\"fontBlack\">\n                                                          <div id=\"userSiteDivAppend\">\n                                                            <div id=\"userSiteDiv\">\n                                                              ");
          //  html:text
          TextTag _jspx_th_html_text_4 = (TextTag) _jspx_tagPool_html_text_styleId_onchange_style_property.get(TextTag.class);
          _jspx_th_html_text_4.setPageContext(_jspx_page_context);
          _jspx_th_html_text_4.setParent(_jspx_th_html_form_0);
          _jspx_th_html_text_4.setProperty("userSite");
          _jspx_th_html_text_4.setStyleId("usersites");
          _jspx_th_html_text_4.setStyle("width:225px");
          _jspx_th_html_text_4.setOnchange("setSiteChange(this.form,this.value)");
          _jspx_th_html_text_4.doStartTag();
          if (_jspx_th_html_text_4.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_tagPool_html_text_styleId_onchange_style_property.reuse(_jspx_th_html_text_4);
            return;
          }
          _jspx_tagPool_html_text_styleId_onchange_style_property.reuse(_jspx_th_html_text_4);
          out.write("\n                                                            </div>\n                                                          </div>\n\n                                                        </span>\n                                                      </td>\n                                                    </tr>\n\n                      <tr>\n                      <td class=\"formlabel\">\n\t\t\t\t\t\t    <label for=\"isLeased\"><nobr>");
          out.print(bnd.getString("sdp.inventory.asset.addnew.assetleased"));
          out.write("</nobr></label>\n\t\t\t\t\t\t  </td>\n                        <td  colspan=\"3\">");
          //  html:checkbox
          CheckboxTag _jspx_th_html_checkbox_0 = (CheckboxTag) _jspx_tagPool_html_checkbox_onclick_styleId_property.get(CheckboxTag.class);
          _jspx_th_html_checkbox_0.setPageContext(_jspx_page_context);
          _jspx_th_html_checkbox_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_checkbox_0.setStyleId("isLeased");
          _jspx_th_html_checkbox_0.setProperty("isLeased");
          // Ticking the box toggles the leased div. userSelected also checks this box, and when it
          // is ticked both lease dates become required and ownership becomes mandatory.
          _jspx_th_html_checkbox_0.setOnclick("javascript:ShowHide('leased')");
          _jspx_th_html_checkbox_0.doStartTag();
          if (_jspx_th_html_checkbox_0.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_tagPool_html_checkbox_onclick_styleId_property.reuse(_jspx_th_html_checkbox_0);
            return;
          }
          _jspx_tagPool_html_checkbox_onclick_styleId_property.reuse(_jspx_th_html_checkbox_0);
          out.write("</td>\n                         </tr>\n\n\n                              <tr>\n                      <td colspan=\"3\"><div id=\"leased\" style=\"display:none \">\n                        <table border=\"0\" cellpadding=\"3\" cellspacing=\"0\">\n                          <tbody>\n                            <tr>\n                              <td>");
          out.print(bnd.getString("sdp.common.date.from"));
          out.write("</td>\n            <td>\n              <span class=\"enclosedDatePicker\" style=\"width:150px\">\n                <label class='dateformatLabel'>");
          out.print(AssetUtil.date_format);
          out.write("</label>\n                ");
          //  html:text
          TextTag _jspx_th_html_text_5 = (TextTag) _jspx_tagPool_html_text_title_styleClass_style_styleId_property_onclick.get(TextTag.class);
          _jspx_th_html_text_5.setPageContext(_jspx_page_context);
          _jspx_th_html_text_5.setParent(_jspx_th_html_form_0);
          _jspx_th_html_text_5.setProperty("leaseStart");
          _jspx_th_html_text_5.setTitle(bnd.getString("sdp.common.date"));
          _jspx_th_html_text_5.setStyleClass("formstyle datePicker");
          _jspx_th_html_text_5.setStyle("width:150px;");
          _jspx_th_html_text_5.setStyleId("leaseStart");
          // The calendar for each lease date opens with the pattern '%Y-%m-%d'. userSelected
          // compares the two dates with Date.parse before submit.
          _jspx_th_html_text_5.setOnclick("showCalendar('leaseStart',false,'%Y-%m-%d')");
          _jspx_th_html_text_5.doStartTag();
          if (_jspx_th_html_text_5.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_tagPool_html_text_title_styleClass_style_styleId_property_onclick.reuse(_jspx_th_html_text_5);
            return;
          }
          _jspx_tagPool_html_text_title_styleClass_style_styleId_property_onclick.reuse(_jspx_th_html_text_5);
          out.write("\n                  <span class='date_help_baloon' >");
          out.print(AssetUtil.date_format);
          out.write("</span>\n                </span>\n\n            </td>\n                              <td>\n                                </td>\n                              <td><img src=\"/images/spacer.gif\" width=\"3\" height=\"8\"></td>\n                              <td>");
          out.print(bnd.getString("sdp.common.date.to"));
          out.write("</td>\n            <td>\n              <span class=\"enclosedDatePicker\" style=\"width:150px\">\n                <label class='dateformatLabel'>");
          out.print(AssetUtil.date_format);
          out.write("</label>\n                ");
          //  html:text
          TextTag _jspx_th_html_text_6 = (TextTag) _jspx_tagPool_html_text_title_styleClass_style_styleId_property_onclick.get(TextTag.class);
          _jspx_th_html_text_6.setPageContext(_jspx_page_context);
          _jspx_th_html_text_6.setParent(_jspx_th_html_form_0);
          _jspx_th_html_text_6.setProperty("leaseEnd");
          _jspx_th_html_text_6.setTitle(bnd.getString("sdp.common.date"));
          _jspx_th_html_text_6.setStyleClass("formstyle datePicker");
          _jspx_th_html_text_6.setStyle("width:150px;");
          _jspx_th_html_text_6.setStyleId("leaseEnd");
          _jspx_th_html_text_6.setOnclick("showCalendar('leaseEnd',false,'%Y-%m-%d')");
          _jspx_th_html_text_6.doStartTag();
          if (_jspx_th_html_text_6.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_tagPool_html_text_title_styleClass_style_styleId_property_onclick.reuse(_jspx_th_html_text_6);
            return;
          }
          _jspx_tagPool_html_text_title_styleClass_style_styleId_property_onclick.reuse(_jspx_th_html_text_6);
          out.write("\n                  <span class='date_help_baloon' >");
          out.print(AssetUtil.date_format);
          out.write("</span>\n                </span>\n\n            </td>\n                              <td>\n\n                                </td>\n                            </tr>\n                          </tbody>\n                        </table>\n                      </div></td>\n            </tr>\n      <tr id=\"ownerComment\" style=\"display:none\">\n        <td class=\"alignleft\">");
          out.print(bnd.getString("sdp.common.comments"));
          out.write(" </td>\n        <td id=\"ownerText\"></td>\n      </tr>\n                                </table>\n                              </td>\n                          </tr>\n                        </table>\n      </div>\n      </td>\n                    </tr>\n    </table>\n    </td></tr>\n      </table>\n      </td></tr>\n                    <tr height=\"40\">\n                      <td align=\"center\">\n                        <table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                          <tr>\n                            <td width=\"70\">\n                           ");
          //  html:submit
          SubmitTag _jspx_th_html_submit_0 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_property_style_onclick.get(SubmitTag.class);
          _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
          _jspx_th_html_submit_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_submit_0.setProperty("setOwner");
          _jspx_th_html_submit_0.setStyleClass("formStylebuttonAct");
          _jspx_th_html_submit_0.setTitleKey("sdp.common.save");
          _jspx_th_html_submit_0.setStyle("width:auto;");
          // Returning userSelected's result from onclick cancels the submit whenever validation
          // returns false.
          _jspx_th_html_submit_0.setOnclick("return(userSelected(this.form))");
          int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
          if (_jspx_eval_html_submit_0 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_submit_0 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_submit_0.setBodyContent((BodyContent) out);
              _jspx_th_html_submit_0.doInitBody();
            }
            do {
              out.write("\n                        ");
              out.print(bnd.getString("sdp.common.save"));
              out.write("\n                        ");
              int evalDoAfterBody = _jspx_th_html_submit_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_submit_0 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_submit_0.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_tagPool_html_submit_titleKey_styleClass_property_style_onclick.reuse(_jspx_th_html_submit_0);
            return;
          }
          _jspx_tagPool_html_submit_titleKey_styleClass_property_style_onclick.reuse(_jspx_th_html_submit_0);
          out.write("\n                            </td>\n                            <td>\n          <input name=\"Cancel\" type=\"button\" class=\"formStylebutton\" id=\"reset2224\" style=\"width:auto\" title=\"");
          out.print(bnd.getString("sdp.common.cancel"));
          out.write("\" value=\"");
          out.print(bnd.getString("sdp.common.cancel"));
          // Cancel submits nothing and only calls closeDialog.
          out.write("\" onClick=\"javascript:closeDialog()\">\n\n                            </td>\n                          </tr>\n                        </table></td>\n                    </tr>\n                  </table></td>\n              </tr>\n              <tr>\n                <td class=\"headligreenBg\" >&nbsp; </td>\n\n              </tr>\n            </table>\n    ");
          int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_html_form_0.doEndTag() == Tag.SKIP_PAGE) {
        _jspx_tagPool_html_form_targetAction_name.reuse(_jspx_th_html_form_0);
        return;
      }
      _jspx_tagPool_html_form_targetAction_name.reuse(_jspx_th_html_form_0);
      out.write("\n  </td>\n        </tr>\n      </table>\n</td>\n  </tr>\n</table>\n\n");
      //  logic:present
      PresentTag _jspx_th_logic_present_0 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      // When an isLeased attribute exists in request scope, the script toggles the leased div so
      // the lease dates show when the page is redisplayed.
      _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_0.setParent(null);
      _jspx_th_logic_present_0.setName("isLeased");
      _jspx_th_logic_present_0.setScope("request");
      int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
      if (_jspx_eval_logic_present_0 != Tag.SKIP_BODY) {
        do {
          out.write("\n                <script>\n                        ShowHide('leased')\n                </script>\n");
          int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_0.doEndTag() == Tag.SKIP_PAGE) {
        _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
        return;
      }
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
      out.write('\n');
      System.out.println("isActiveeeeeee "+request.getAttribute("isActive"));
      out.write('\n');
 // A null isActive, or any value but "true", toggles the assign section once. On the hideState
 // path isActive is "true", so the section keeps its initial display.
 String isActive = (String)request.getAttribute("isActive");
 if(isActive == null || !isActive.equals("true")){
      out.write("\n                <script>\n                        ShowHide('assign')\n                </script>\n");
}
      out.write('\n');
      out.write('\n');
 // A null OwnershipType, or "Assign", opens the assign section with the owner comment box. Any
 // other value, such as "Associate", opens the associate section with the asset comment box.
 String ownershipType = (String)request.getAttribute("OwnershipType");
 System.out.println("ownershipType "+ownershipType);
if(ownershipType !=null && !ownershipType.equals("Assign")){
      out.write("\n<script>\n  display('associateTo','assignTo','assetComment','assetText');//NO I18N\n</script>\n");
}else{
      out.write("\n<script>\n  display('assignTo','associateTo','ownerComment','ownerText');//NO I18N\n</script>\n");
}
      // Creates the client AssetUtil bound to the form named AssignOwnerToWS; the onchange
      // handlers above call it as util. The value of the element with id viewName is copied into
      // the form's viewName field when that element exists. The date pickers are set up once the
      // document is ready.
      out.write("\n<script>\n  AssetUtil.setCurrentForm(document.AssignOwnerToWS);\n  var util =new AssetUtil(document.AssignOwnerToWS);\n  if(document.getElementById(\"viewName\")!=undefined)\n  {\n    document.AssignOwnerToWS.viewName.value=document.getElementById(\"viewName\").value\n  }\n jQuery(document).ready(callDateDefaultEventfn);\n</script>\n");
 } 
      // Written on both paths, after either the form or the refresh script. When jQuery is
      // present, the ready handler first calls displayAssignTo if a state is chosen. It then sets
      // up select2 for both site fields, the department, the user and the asset, 25 items per
      // page. The site dropdowns get a default option with id -1 only when defaultSiteText is
      // non-empty; department and asset defaults use id 0.
      out.write("\n                <script>\n                if(window.jQuery)\n                {\n             \t jQuery(document).ready(function()\n                  {\n             \t\tif(document.AssignOwnerToWS.resourceState.value != \"\")\n             \t\t{\n             \t\t\tdisplayAssignTo(document.AssignOwnerToWS);\n             \t\t}\n        \t\t\tvar params = '{\"module\": \"site\",\"dropdownLength\":\"25\"}'; //NO I18N\n                    if(defaultSiteText !== '')\n                   \t{\n                    \tparams = '{\"module\": \"site\",\"dropdownLength\":\"25\", \"defaultDropdownData\" :{\"id\" : -1, \"text\" : \"' + defaultSiteText + '\"}}'; //NO I18N\n                   \t}\n                    updateSelect2Dropdown({ elementId: 'allsites', //NO I18N\n\t\t\t\t\t\t\t\t\t\t\tplaceHolder: getMessageForKey(\"sdp.common.placeholder.site\"),\n\t\t\t\t\t\t\t\t\t\t\tselectedData: selectedSiteData,\n\t\t\t\t\t\t\t\t\t\t\tisOnChangeEventRequired : false,\n\t \t\t\t\t\t\t\t\t\t\tparams: params}); //NO I18N\n\n\t \t\t\t\tupdateSelect2Dropdown({ elementId: 'usersites', //NO I18N\n                                            placeHolder: getMessageForKey(\"sdp.common.placeholder.site\"),\n");
      out.write("                                            selectedData: selectedSiteData,\n                                            isOnChangeEventRequired : false,\n                                            params: params}); //NO I18N\n\n                  \tparams = '{\"module\":\"department\",\"dropdownLength\":\"25\", \"defaultDropdownData\" : {\"id\" : 0, \"text\" : \"' + getMessageForKey(\"sdp.inventory.workstations.listview.nojustselectusermsg\") + '\"}}';//NO I18N\n                    updateSelect2Dropdown({ elementId: 'department', //NO I18N\n\t\t\t\t\t\t                    placeHolder: getMessageForKey(\"sdp.common.placeholder.department\"),\n\t\t\t\t\t\t                    selectedData: selectedDepartmentData,\n\t\t\t\t\t\t                    isOnChangeEventRequired : false,\n                                isPagination : true,\n\t\t\t\t\t\t                    params: params});//NO I18N\n\t\t\t\n\t\t\tparams = {element : \"user\",  value : selectedUserData, defaultOption : {id : 0, name : getMessageForKey(\"sdp.inventory.workstations.listview.nojustselectdepartmentmsg\")}};\t// No I18N\n");
      out.write("                    userSelect.initializeSelect2(params);\n\n                  \tvar resourceId = '");
      // The attribute's text is parsed into a Long and printed inside quotes, so an attribute of
      // 42 gives '42' and a missing one gives 'null'. The value is passed to the asset dropdown as
      // its resourceId. Text that is not numeric makes Long.valueOf throw and ends the page
      // through the outer catch.
      out.print(request.getAttribute("resourceId") == null ? null : Long.valueOf(request.getAttribute("resourceId").toString()));
      out.write("';\n                    params = '{\"module\": \"asset\",\"dropdownLength\":\"25\",\"resourceId\":\"' + resourceId + '\", \"defaultDropdownData\" : {\"id\" : 0, \"text\" : \"' + getMessageForKey(\"sdp.inventory.workstations.listview.selectassetmsg\") + '\"}}';//NO I18N\n                    updateSelect2Dropdown({ elementId: 'asset', //NO I18N\n                                            placeHolder: getMessageForKey(\"sdp.common.placeholder.asset\"),\n                                            selectedData: selectedAssetData,\n                                            isOnChangeEventRequired : false,\n                                            params: params}); //NO I18N\n\t\t\t\t\t});\n                }\n                </script>\n</body>\n</html>\n<!--$Id$-->\n");
    } catch (Throwable t) {
      // A SkipPageException means the page stopped on purpose, so nothing more is done. For any
      // other error, the top-level writer is restored, its buffer is cleared when it has one (an
      // IOException from clearing is ignored), and the error goes to handlePageException. If the
      // failure came before the writer was obtained, _jspx_out is still null and the buffer step
      // is skipped.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early returns after SKIP_PAGE, so the page context
      // obtained at the start is always given back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the current stateId element's name as the option label. It takes a write handler from
   * its pool, sets its parent to the enclosing option tag, runs it and returns the handler with
   * reuse. It returns true only when the tag asks to skip the rest of the page, which makes the
   * calling loop return from _jspService at once.
   */
  private boolean _jspx_meth_bean_write_0(JspTag _jspx_th_html_option_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // bean:write
    WriteTag _jspx_th_bean_write_0 = (WriteTag) _jspx_tagPool_bean_write_property_name.get(WriteTag.class);
    _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_0.setParent((Tag) _jspx_th_html_option_0);
    _jspx_th_bean_write_0.setName("stateId");
    _jspx_th_bean_write_0.setProperty("name");
    _jspx_th_bean_write_0.doStartTag();
    if (_jspx_th_bean_write_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write_property_name.reuse(_jspx_th_bean_write_0);
      return true;
    }
    _jspx_tagPool_bean_write_property_name.reuse(_jspx_th_bean_write_0);
    return false;
  }
}
