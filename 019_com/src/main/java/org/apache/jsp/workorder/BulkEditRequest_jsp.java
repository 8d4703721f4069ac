/*
 * Renders the bulk-edit popup for a set of selected requests, or closes that popup once the edit
 * has been submitted. Each call to _jspService first writes shared head content: user and
 * application JSON for the parent window, MSP-specific or default scripts and styles, a
 * client-side logger level, and the category, site, group and technician models the form's
 * dropdowns need. When the request carries no "bulkUpdate" attribute, the page only emits script
 * that reloads the opener's list and closes the window. Otherwise it builds a Struts form with one
 * input per bulk-editable field, each defaulting to "no change", plus a reason box and Save and
 * Cancel buttons. Tag handlers come from pools that _jspInit creates, _jspService and the message
 * helpers borrow and return, and _jspDestroy releases.
 */
package org.apache.jsp.workorder;

import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.FieldDetail;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.helpdesk.form.BulkEditRequestForm;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.SiteUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WOTemplateUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.utils.TechnicianAvailabilityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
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

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.json.JSONObject;

public final class BulkEditRequest_jsp extends HttpJspBase
    implements JspSourceDependent {

	/**
	 * Shared factory that supplies the PageContext at the start of each request and takes it back
	 * in the finally block of _jspService.
	 */
	private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

	/**
	 * Maps each included fragment path to a timestamp; it is filled once in the static block and
	 * returned by getDependants so the container can check whether an included fragment changed.
	 */
	private static Map<String,Long> _jspx_dependants;

	/**
	 * One handler pool per tag and attribute combination; handlers are taken with get, configured,
	 * and handed back with reuse after doEndTag, so a pooled handler must never be kept past its
	 * own tag.
	 */
	private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key;
	private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_action;
	private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_value_style_property_onclick_titleKey_styleClass;
	private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_button_value_style_property_onclick_titleKey_styleClass;

	private javax.el.ExpressionFactory _el_expressionfactory;
	private org.apache.tomcat.InstanceManager _jsp_instancemanager;

	/**
	 * Returns the same static map for every instance; callers get the live map, not a copy.
	 */
	public Map<String,Long> getDependants() {
		return _jspx_dependants;
	}

	static {
		// Sized for the six fragments registered just below.
		_jspx_dependants = new HashMap<String,Long>(6);
		_jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
		_jspx_dependants.put("/workorder/PriorityMatrixInclude.jspf", Long.valueOf(1554989159000L));
		_jspx_dependants.put("/common/initCSI.jspf", Long.valueOf(1554989159000L));
		_jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
		_jspx_dependants.put("/workorder/WorkOrderInclude.jspf", Long.valueOf(1554989159000L));
		_jspx_dependants.put("/common/initSGT.jspf", Long.valueOf(1554989304000L));
	}

	/**
	 * Runs once before any request; the four pools must exist here because _jspService and the
	 * message helpers call get on them without a null check.
	 */
	public void _jspInit() {
		_jspx_tagPool_bean_message_key = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_form_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_submit_value_style_property_onclick_titleKey_styleClass = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_button_value_style_property_onclick_titleKey_styleClass = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
		_el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
		_jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
	}

	/**
	 * Releases only the four tag pools; the expression factory and instance manager set in
	 * _jspInit are left alone.
	 */
	public void _jspDestroy() {
		_jspx_tagPool_bean_message_key.release();
		_jspx_tagPool_html_form_action.release();
		_jspx_tagPool_html_submit_value_style_property_onclick_titleKey_styleClass.release();
		_jspx_tagPool_html_button_value_style_property_onclick_titleKey_styleClass.release();
	}

	/**
	 * Writes the whole response: the head section first, then either a close-and-refresh script or
	 * the bulk-edit form, and finally the shared closing script; any Throwable is handed to the
	 * page context, and the context is always released.
	 */
	public void _jspService(HttpServletRequest request, HttpServletResponse response)
			throws java.io.IOException, ServletException {

		// Declared null before the try so the catch and finally blocks can test and release them
		// even if getPageContext itself fails.
		PageContext pageContext = null;
		HttpSession session = null;
		ServletContext application = null;
		ServletConfig config = null;
		JspWriter out = null;
		Object page = this;
		JspWriter _jspx_out = null;
		PageContext _jspx_page_context = null;


		try {
			// The content type and charset are set before the writer is obtained, so the UTF-8
			// charset applies to everything written below.
			response.setContentType("text/html; charset=UTF-8");
			// No error page, a session is required, an 8192-character buffer, and auto-flush on;
			// the buffer is what the catch block clears when an exception occurs before anything
			// is flushed.
			pageContext = _jspxFactory.getPageContext(this, request, response,
					null, true, 8192, true);
			_jspx_page_context = pageContext;
			application = pageContext.getServletContext();
			config = pageContext.getServletConfig();
			session = pageContext.getSession();
			out = pageContext.getOut();
			// Keeps the original writer, because body tags below swap out for a pushed body
			// writer; the catch block restores this one before clearing the buffer.
			_jspx_out = out;

			out.write("\n\n\t\t");
			out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
	
// Both objects are later serialized whole into parent.sdp_user and parent.sdp_app, so anything put
// into them before that point reaches the browser.
JSONObject sdp_user_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPObject(request);
JSONObject sdp_app_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPDetails(request);
sdp_app_obj.getBoolean("IS_MSP");
XSSEncoder xssEncoder = XSSEncoder.getInstance();
String loginname = null;
Long userID = null;
String utype = null;
Long accountID = null;
Long sdUserId = null;
String sdUserType = null;
String userType = null;
String isFirstLogin = (String)session.getAttribute("isFirstLogin");
HeaderAccount mspHeaderAcc =null;
// The org.json getters throw when a key is absent, and the empty catch swallows that, so a missing
// LOGGEDIN_USERID leaves every variable in this block null; userType is then null and the
// technician check below is false.
try
{
	sdUserId = (Long) sdp_user_obj.getLong("LOGGEDIN_USERID");
	sdUserType = (String)sdp_user_obj.getString("USERTYPE");
	loginname = (String)sdp_user_obj.getString("LOGINNAME");
	accountID = (Long)sdp_user_obj.getLong("ACCOUNT_ID");
	userID = sdUserId;
	utype = sdUserType;
	userType = utype;
}catch(Exception ex){}
// Adds license details only for technicians, and this must happen before sdp_app_obj is encoded
// into the page further down, or the client would not see them.
if("technician".equalsIgnoreCase(userType)){
	sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
}
SDRequestWrapper sdReqWrapper = new SDRequestWrapper(request);
// Resolves localized strings for the request; every bnd.getString call below reads labels,
// headings and error texts from it.
SDResourceBundle bnd=new SDResourceBundle(request);
// Printed later into the JS variable isCMDB as the text "true" or "false".
boolean isCMDBEnabled=CMDBUtil.getInstance().isCMDBEnabled(request);
// Appended to every script and stylesheet URL below, so each build number produces distinct URLs
// for the same files.
String buildNum=SDDataManager.getInstance().getBuildNumber();
SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
String tabNameForCss = (String)request.getAttribute("tabName");
String isNewPage = (String)request.getAttribute("isNewPage");//NO I18N
String fromIframe = (String)request.getAttribute("fromIframe");//NO I18N
ResourcesUtil.getInstance().getLocale(request);
// Read outside the try block, so a user object without DIRECTION throws here and the whole page
// goes to the outer catch; the value chooses the RTL stylesheet in the MSP branch.
String clientDirection = (String)sdp_user_obj.getString("DIRECTION");//NO I18N
// The attribute is set at the end of this block, so if the same request reaches this point again,
// the common scripts and styles are not written a second time.
if(request.getAttribute("JS_CSS_LOADED")==null){


	// Under an MSP license the page loads the MSP scripts and a stylesheet chosen by text
	// direction, and sets the three JS flags from server settings; otherwise the else branch fixes
	// them to constant defaults.
	if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isMSPLicense() ){
		Boolean topicGroupEnabled = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
		Boolean onholdScheduleMandatory = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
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
// Only the exact, case-sensitive value "RTL" selects the right-to-left stylesheet; any other
// direction gets the default one.
if(clientDirection.equals("RTL")){
		out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
		out.print(buildNum);
		out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
}else{
		out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
		out.print(buildNum);
		out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
}
		out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
		out.print(buildNum);
		// The two Boolean values are printed bare into script, so a null from either lookup
		// becomes the JS literal null rather than false.
		out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
		out.print(onholdScheduleMandatory);
		out.write(";\nvar isTopicGroupEnabled = ");
		out.print(topicGroupEnabled);
		out.write(";\nvar isMSP = true; </script>\n    ");
	}
	else {
		
		// Without an MSP license the client sees isOnholdScheduleMandatory true, isMSP false and
		// isTopicGroupEnabled false.
		out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
	
	}
	
	
	out.write("\n    <!-- CWF START -->\n    ");
	// write(int) emits one character: 10 is a newline, and elsewhere 32 is a space and 9 a tab.
	out.write(10);
	out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
	out.print(buildNum);
	out.write("\"></script>\n");


//For CLIENT_SCRIPTS
java.util.logging.Logger loggerClient = java.util.logging.Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
// The browser-side log level follows the level of this logger's parent; if the parent has no level
// set, getLevel returns null and the script receives the string "null".
java.util.logging.Level parentLevelClient = loggerClient.getParent().getLevel();

// Prefers the id from the authenticated credential; the USERID parameter is consulted only when
// there is no credential.
Long userIDCl = null;
com.adventnet.authentication.Credential cred = com.adventnet.authentication.util.AuthUtil.getUserCredential();
if(cred != null){
	userIDCl = cred.getUserId();
}
else{
	String user = request.getParameter("USERID");
	// The parameter is used only when it is non-empty, not the literal text "null", and contains
	// no "@", so an e-mail style value is never turned into a Long; otherwise userIDCl stays null
	// and the script gets userID = null.
	if (user != null && !user.equals("") && !(user.equals("null")) && !(user.contains("@"))) {
		userIDCl = new Long(user) ;
	} 
}
	out.write("\n<script>\nvar curLevStr = '");
	out.print(parentLevelClient);
	// The script looks up the level name in levelVals and keeps 800 when nothing matches; for
	// example a parent level of WARNING gives curLev 900, while "null" leaves 800.
	out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
	out.print(userIDCl);
	out.write(";\n</script>\n");

	
	// Starts the shared JS globals: date format, iframe flags and the new-UI page test that the
	// included scripts rely on.
	out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
	out.print(com.adventnet.servicedesk.asset.util.AssetUtil.date_format );
	out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
	out.print(xssEncoder.encodeJS(isNewPage));
	out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
	// The system property is printed into two quoted comparisons, so the client turns
	// enableEncoding off only when the property is exactly "false" or "no"; an unset property
	// prints "null" and encoding stays on.
	out.print(System.getProperty("disable.xss.encode"));
	out.write("' == \"false\" || '");
	out.print(System.getProperty("disable.xss.encode"));
	out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
	// Boolean.valueOf yields true only for the text "true" in any case; a missing attribute gives
	// false, so fromIframe is forced true only when the attribute says so.
	out.print(Boolean.valueOf(fromIframe));
	out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
	out.print(buildNum);
	out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
	out.print(buildNum);
	out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
	// The JSON text is JS-encoded before it is placed inside the single-quoted JSON.parse
	// argument, so quotes or line breaks in user or application values cannot end the string
	// literal early.
	out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
	out.write("');\n    parent.sdp_app= JSON.parse('");
	out.print( XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)) );
	out.write("');\n    var isCMDB = '");
	out.print(isCMDBEnabled);
	// These calls read LOCALE, BUILD_NUMBER and DIRECTION from parent.sdp_user and parent.sdp_app,
	// so they must come after the two assignments above.
	out.write("';\n        includeSDPStyle('");
	out.print( request.getContextPath() );
	out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
	out.print( request.getContextPath());
	out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");

	// Marks the request so a later pass through this head section skips the scripts and styles
	// already written.
	request.setAttribute("JS_CSS_LOADED","true");
}


	// Adds two jQuery helpers when jQuery is present: formToJSON folds repeated field names into
	// arrays, for example a=1, a=2, b=3 becomes {a:["1","2"], b:"3"}, and empty values become "".
	out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
	// sortSelectBox removes the options with value "" and "-1", sorts the rest by lower-cased
	// text, re-adds "" then "-1" at the top, and selects the first option; for options "-1
	// Select", "b", "A" the result is "Select", "A", "b" with "Select" chosen.
	out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

// The DC integration script is loaded only when the Assets module and DC settings are both enabled
// and the build is not an asset build.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isAssetBuild())
{

	out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
	out.print(buildNum);
	out.write("\"></script>\n");

}

	out.write(10);
	out.write(10);
	out.write("\n\t\t<title>");
	// The window title is the product name for this request.
	out.print(SDDataManager.getInstance().getProductName(request));
	out.write(" </title>\n\t</head>\n\n  ");
Logger deleteLogger = Logger.getLogger("BulkEditRequest.jsp");
String parentView = "";
// parentView stays "" unless set as a request attribute; it picks the redirect target after submit
// and is echoed back as a hidden field in the form.
if(request.getAttribute("parentView")!=null){
	parentView = (String)request.getAttribute("parentView"); 
}


	out.write("\n\n  ");
	out.write("\n\n\n<script language=JavaScript src=\"/scripts/CSI.js?");
	out.print(buildNum);
	out.write("\"></script>\n");

	try 
	{
		// If the category model cannot be read, the exception is only printed and no csi variable
		// is written, so the page still renders without it.
		JSONObject csimodel = WorkOrderUtil.getInstance().getCSIModel();
		if(csimodel != null)
		{
		
			out.write("<script> var csi = new CSIModel(");
			out.print( csimodel );
			out.write("); //NO OUTPUTENCODING </script>");
		
		}	
	
	} 
	catch (Exception e) 
	{
  		System.out.println("Exception while getting CSIModel");
	}
	
	
	out.write(10);
	out.write(10);
	out.write(10);
	out.write(32);
	out.write(32);
	
		
	

	out.write(10);
	out.write(10);
	out.write(10);
	out.write(10);
		
	try
	{
			JSONObject siteTechModel = WorkOrderUtil.getInstance().getSiteTechModel();
			Long sgmTimestamp = MSPDeskUtil.getInstance().getSiteGroupModelTimestamp();
			JSONObject groupTechModel = WorkOrderUtil.getInstance().getGroupTechModel();
			JSONObject techID_NameModel = WorkOrderUtil.getInstance().getTechID_NameModel();
			JSONObject siteReferModel = SiteUtil.getInstance().getSiteReferModel();
			
			// Declares the five model variables as null before any constructor runs, so later
			// scripts can test them even when a model is absent or an exception stops this block
			// partway.
			out.write("\n  <script>\n    var siteTechModel = null;\n    var siteGrpModel = null;\n    var grpTechModel = null;\n    var techID_NameModel = null;\n\tvar siteRefModel = null;\n  </script>\n  ");
			
			if (siteTechModel != null)
			{
			
					out.write(" <script> siteTechModel = new SiteTechModel(");
					out.print( siteTechModel );
					out.write("); </script> ");
		
			}
			if (sgmTimestamp != null)
			{
				
					// The site group model comes from a per-user script file, with the timestamp
					// as query string, so a different timestamp gives a different URL; nothing is
					// written when the timestamp is null.
					out.write(" <script type=\"text/javascript\" src=\"/scripts/sgmJSON_");
					out.print(ServiceDeskUtil.getInstance().getUserId());
					out.write(".js?");
					out.print(sgmTimestamp );
					out.write("\"></script> ");
				
			}
			if (groupTechModel != null)
			{

					out.write(" <script> grpTechModel = new GroupTechModel(");
					out.print( groupTechModel );
					out.write("); </script> ");
		
			}
			if (techID_NameModel != null)
			{

					// The technician id-to-name model is built with the same GroupTechModel
					// constructor as the group model above.
					out.write(" <script> techID_NameModel = new GroupTechModel(");
					out.print(techID_NameModel );
					out.write("); </script> ");
		
			}
			
			if (siteReferModel != null)
			{
				out.write(" <script> siteRefModel = new SiteReferModel(");
				out.print(siteReferModel );
				out.write("); </script>");
			}
	

	}
	catch (Exception e)
	{
		System.out.println("Exception while getting SGTModel" + e);
	}
	

	out.write(10);

	// Fetched again into a separate grpTech variable; this call sits outside any inner try, so an
	// exception here goes straight to the outer catch.
	JSONObject groupTech = WorkOrderUtil.getInstance().getGroupTechModel();
	if(groupTech != null) {

		out.write("\n    <script> var grpTech = new GroupTechModel(");
		out.print( groupTech );
		out.write("); </script> ");
		
	}


// A request without the bulkUpdate attribute renders no form at all: the popup reloads or
// redirects its opener and closes itself.
if(request.getAttribute("bulkUpdate") == null) 
{
	// From advanced search the opener is sent back to the search page with list-view and bulk-edit
	// flags; any other parentView, including "", reloads the request list through the opener's
	// ajax handler.
	if(parentView.equals("advancedsearch")){
		
			out.write("\n    \t<script>\n        \ttop.window.opener.location.assign('/WOAdvancedSearch.do?fromListView=true&fromBulkEdit=true');//NO I18N\n          window.close();\n    \t</script> ");
	} else {
	
			out.write("\n    <script>\n        top.window.opener.sdpAjaxUrlHandler('/WOListView.do');//NO I18N\n        window.close(); \n      </script>\n");
		
	}

} else { 

	out.write("\n\t<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n\t\t<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n          \t\t\t<tr>\n    \t\t\t\t<td valign=\"top\" class=\"dbborder\">\n<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" >\n\t<tr class=\"whitebgBorder\">\n        \t<td class=\"tableHead\">\n");

BulkEditRequestForm beForm = null;
beForm = (BulkEditRequestForm)request.getAttribute("BulkEditRequestForm");
// Each id in reqIDs must contain "--", because only the part before it is kept; for example
// "101--x,205--y" builds "101, 205, " and the last two characters are then cut to give "101, 205".
// An entry without "--" makes substring throw.
String[] reqIDs = request.getParameter("reqIDs").split(",");
String reqList = "";
for(int i = 0; i< reqIDs.length ;i++){
	reqList += reqIDs[i].substring(0,reqIDs[i].indexOf("--"));
	reqList += ", ";
}
reqList = reqList.substring(0,reqList.length()-2);
// No comma means a single request, so the singular heading key is used; otherwise the plural one,
// followed by the encoded id list.
if(reqList.indexOf(",") == -1){

	out.write("\n    ");
	// A true result means the message tag asked to skip the rest of the page, so nothing more is
	// written and only the finally block runs.
	if (_jspx_meth_bean_message_0(_jspx_page_context))
		return;
	out.write(32);
	out.print(xssEncoder.encodeHTML(reqList));
	out.write("\n    ");
}else{
	out.write("\n    ");
	if (_jspx_meth_bean_message_1(_jspx_page_context))
		return;
	out.write(32);
	out.print(xssEncoder.encodeHTML(reqList));
	out.write(32);
}

	// The close link only calls window.close; it submits nothing.
	out.write("\n\t\t</td>\n\t</tr>\n  \t<tr>\n      <td class=\"alignright pad2\">\n        [ <a href=\"javascript:window.close()\" c>");
	if (_jspx_meth_bean_message_2(_jspx_page_context))
		return;
	out.write("</a> ]\n      </td>\n        </tr>\n        <tr>\n        \t<td width='100%' valign='top' class=\"p5225\">\n            ");
	//  html:form
	org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_action.get(org.apache.struts.taglib.html.FormTag.class);
	_jspx_th_html_form_0.setPageContext(_jspx_page_context);
	_jspx_th_html_form_0.setParent(null);
	_jspx_th_html_form_0.setAction("/BulkEditRequest");
	int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
	if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
		do {
			out.write("\n              \n              <div id='select' class='hide'>");
			if (_jspx_meth_bean_message_3(_jspx_th_html_form_0, _jspx_page_context))
				return;
			out.write("</div>\n              <div id='jserror' class='hide'>");
			if (_jspx_meth_bean_message_4(_jspx_th_html_form_0, _jspx_page_context))
				return;
			out.write("</div>\n                <input type=\"hidden\" name='reqTempIDs' value='");
			// String.valueOf turns a missing reqTempIDs parameter into the text "null", which is
			// what the hidden field then carries.
			out.print( xssEncoder.encodeHTMLAttribute(String.valueOf(request.getParameter("reqTempIDs"))) );
			out.write("'>\n                <table width=\"100%\" class=\"whitebgBorder\" cellpadding='0' cellspacing='0'>\n                  <tr>\n                    <td valign='top'>\n                          ");
			out.write("\n\n\n\n");

	// The priority matrix section is driven by displayAt; it is set to "BulkEdit" here, so the
	// branch below writes the Bulk_IMPACTID, Bulk_URGENCYID and Bulk_PRIORITYID element ids.
	String displayAt = "BulkEdit";
	// Read again near the end to decide whether the technician dropdown is turned into a select2
	// box with online filtering.
	Boolean isTechAvailabilityEnabled = TechnicianAvailabilityUtil.getInstance().isTechAvailabilityMarkingEnabled();
	
	out.write(10);
	out.write(10);
	
// Decides whether priority can be edited; it is printed into a JS string here and compared with
// "true", ignoring case, in the field loop below.
String priorityEdit = WorkOrderUtil.getInstance().getTechOverridePriority();

	out.write("\n<script type=\"text/JavaScript\" language=\"JavaScript\">\nvar impactID,urgencyID,priorityID;\nvar priorityEdit= \"");
	out.print(priorityEdit);
	out.write('"');
	out.write(';');
	out.write(10);
if(displayAt.equals("Inline"))
{
	out.write("\n\timpactID=\"Inline_IMPACTID\";\n\turgencyID=\"Inline_URGENCYID\";\n\tpriorityID=\"Inline_PRIORITYID\";\n");
} 
else if(displayAt.equals("BulkEdit"))
{
		out.write("\n\timpactID=\"Bulk_IMPACTID\";\n\turgencyID=\"Bulk_URGENCYID\";\n\tpriorityID=\"Bulk_PRIORITYID\";\n");
}
else{
	out.write("\timpactID=\"IMPACTID\";\n\turgencyID=\"URGENCYID\";\n\tpriorityID=\"PRIORITYID\";\n");
}

	out.write("\nvar priorityArray = new Array();\nvar priMatrixArray = new Array();\nfunction populatePriority() {\n");

			// getAsArrayList stores the converted list as a request attribute, which is read back
			// on the next line; each entry becomes priorityArray[id] = name inside
			// populatePriority.
			HdServiceDeskUtil.getAsArrayList(WorkOrderUtil.getInstance().priorityDefinition(), request,"priorityArrayList");  
		    ArrayList priorityArrayList=(ArrayList)request.getAttribute("priorityArrayList");
            for(int z=0; z < priorityArrayList.size(); z++)
		     {
			
					out.write("\n      \t\tpriorityArray[\"");
					out.print(  ((CommonListForm)priorityArrayList.get(z)).getId() );
					out.write("\"] = \"");
					out.print(  xssEncoder.encodeJS(((CommonListForm)priorityArrayList.get(z)).getName()) );
					out.write('"');
					out.write(';');
					out.write(10);
				
			}

		
		    // Same round trip through a request attribute for the matrix, filling
		    // priMatrixArray[id] with each entry's name.
		    HdServiceDeskUtil.getAsArrayList(WorkOrderUtil.getInstance().getPriorityMatrix(), request,"priMatrixArrayList");  
		    ArrayList priMatrixArrayList=(ArrayList)request.getAttribute("priMatrixArrayList");
            for(int z=0; z < priMatrixArrayList.size(); z++)
		     {
			
					out.write("\n      \t\t\tpriMatrixArray[\"");
					out.print(  ((CommonListForm)priMatrixArrayList.get(z)).getId() );
					out.write("\"] = \"");
					out.print(  ((CommonListForm)priMatrixArrayList.get(z)).getName() );
					out.write('"');
					out.write(';');
					out.write(10);
				
			}

	// Closes populatePriority, runs it at once so both arrays are full, then asks the parent
	// window to set up the matrix using the three Bulk_ element ids and the encoded priorityEdit
	// flag.
	out.write("\n  \t}\n  \tpopulatePriority();\n    parent.initPriorityMatrix(impactID, urgencyID, priorityID, '");
	out.print(xssEncoder.encodeJS(priorityEdit));
	out.write("');\n</script>");
	out.write("\n<script type=\"text/JavaScript\" language=\"JavaScript\">\nvar sCatValue = null;\nvar itemValue = null;\nvar techValue = null;\n/* function checkSite() {\n  if($('Bulk_SITEID') && $('Bulk_SITEID').value == -1) {\n    alert(getMessageForKey(\"sdp.request.bulkedit.selectsite\"));\n  }\n} */\n</script>\n ");
	// The configured limit for multi-select additional fields is put into a hidden input for
	// client-side checks.
	String maxOptions = GlobalConfigUtil.getInstance().getGlobalConfigValue("MAX_OPTIONS_SELECTED", "Multi_Select_Additional_Field");//NO I18N
	out.write("\n<input type='hidden' id='maxOptions4MultiSelect' value='");
	out.print(maxOptions);
	out.write("'> <!-- NO OUTPUTENCODING -->\n<div id='sdp.request.bulkedit.selectsite' class='hide'>");
	// Hidden text that client script can read as the site-selection prompt.
	out.print(bnd.getString("sdp.request.bulkedit.selectsite"));
	out.write("</div>\n<table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"1\" class=\"bulk-edit-multiselect\">\n\t");

	String css = "oddrow";
	StringBuilder criteriaSb = new StringBuilder();
	String mod = "Workorder"; //NO I18N
	if(request.getAttribute("Module")!=null){
		mod = (String)request.getAttribute("Module");
	}
	// Each FieldDetail in this list yields at most one label cell and one input cell; fields
	// filtered out below produce no output at all.
	ArrayList fields = WOTemplateUtil.getInstance().getWOBulkEditFields(request);
	int length = fields.size();
	FieldDetail detail = null;
	String name = null;
	String formName = null;
	String type = null;
	String closeTR = "false";
	Object value = null;
	String udfName = "";
	int tempPos = 0;
	boolean udfBarSet = false;
	// The globalView parameter controls which fields are hidden: UDFs in the Service_Requests
	// view, and SERVICE when the view is absent, All_Requests or Service_Requests.
	String globalViewName = request.getParameter("globalView");
	for(int cnt=0;cnt<length;cnt++)
	{
		detail = (FieldDetail)fields.get(cnt);
		name = detail.getName();
		formName = detail.getFormName();
		type = detail.getMajorType();
		value = detail.getValue();
		udfName = "";
		Boolean isUdf = detail.getIsUDF();
		// For a name containing "GUDF", both name and udfName are cut to start at "GUDF";
		// otherwise only udfName is cut at "UDF" and name keeps its prefix, so "X_UDF1" keeps name
		// "X_UDF1" with udfName "UDF1".
		if(isUdf)
		{						
			if (name.indexOf("GUDF")>=0){
					name = name.substring( name.indexOf("GUDF"), name.length() );	
					udfName = name;
			}else {
					udfName = name.substring( name.indexOf("UDF"), name.length() );	
			}		   
		}
		ArrayList optsList = detail.getAllowedValues();
		// When site listing is off, SITEID is shown as a Single Line field, which the Single Line
		// branch turns into the site autocomplete box.
		if(name.equals("SITEID") && !com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().showSiteListing()){
			type= "Single Line";
		}
		// Group, technician and site fields are shown only to users with the AssigningTechnician
		// permission; every other field passes this check.
		if((!name.equals("GROUPID") && !name.equals("TECHNICIANID") && !name.equals("SITEID")) || sdpAuthUtil.isUserPermitted(request, "AssigningTechnician")) // No I18N
		{
			if(("Service_Requests".equals(globalViewName) && detail.getIsUDF()) || ((globalViewName==null || "All_Requests".equals(globalViewName) ||
			"Service_Requests".equals(globalViewName)) && name.equals("SERVICE")))
			{
				// do nothing
			}
			else
		{
	    	// Empty, blank or "N/A" values are shown as "-"; the date and decimal branches later
	    	// treat "-" as no value.
	    	if(value == null || value.equals("") || value.equals(" ") || value.equals("N/A"))
	    	{
	    		value = "-";
	    	}
	    	// Only for the status field in the All_Requests view: hidden flags tell client script
	    	// whether a change reason is mandatory and, when close comments are not mandatory,
	    	// which status id means Closed.
	    	if(globalViewName!=null && "All_Requests".equals(globalViewName) && name.equals("STATUSID")){
		    	String statusReasonMandatory = GlobalConfigUtil.getInstance().getGlobalConfigValue("mandatory", "StatusChangeReason");
		    	Boolean closeCommentMandatory = WorkOrderUtil.getInstance().isCloseCommentsMandatory();
            	
            	if(statusReasonMandatory!=null && "true".equals(statusReasonMandatory))
		    	{
		    	 	out.write("\n        <input type=\"hidden\" id=\"Bulk_ReasonMand\" value=\"true\" >");
		    	}
		    	if(!closeCommentMandatory)
		    	{
		    		Long closedID = HdServiceDeskUtil.getInstance().getStatusID("Closed");
		    		out.write("\n           <input type=\"hidden\" id=\"closedStatus\" value=\"");
		    		out.print(closedID);
		    		out.write("\">\n           ");
		    	}
			}
			// Row layout uses the field's index in the whole list, skipped fields included: an
			// even index opens a row and an odd index closes it, so indices 4 and 5 share one row.
			tempPos = cnt;
		    String displayName =null;
		    // UDF display names are shown as stored, while standard fields treat the name as a
		    // resource key and look it up in the bundle.
		    if(detail.getIsUDF()){
				displayName =detail.getDisplayName();
		    }else{             
			   displayName = bnd.getString(detail.getDisplayName());
		    }
		    // Unless priorityEdit is "true" in any case, the priority field becomes "Not
		    // Editable", which the final else branch renders as a read-only phrase.
		    if("PRIORITYID".equals(name)){
				if(!"true".equalsIgnoreCase(priorityEdit))
				{
					type = "Not Editable";
				}
		    }
		   
		    // Opening a row is also where section headings go: request details before
		    // REQUESTTYPEID, category and owner details before CATEGORYID, and the custom fields
		    // heading before the first UDF.
		    if((tempPos%2)==0)
		    {
		    	out.write("\n        <tr> ");

		    	if(name.equals("REQUESTTYPEID"))
				{
					// The heading spans all four columns, then a fresh row is opened for the field
					// itself.
					out.write("\n          <td colspan=\"4\" nowrap=\"nowrap\" class=\"tableHead\">\n            <span class=\"fontBlackBold\">");
					out.print( bnd.getString("sdp.requests.newrequest.requestdetails") );
					out.write("</span>\n          </td>\n        </tr>\n        <tr>  ");
					
				}
				else if(name.equals("CATEGORYID"))
				{
					out.write("\n          <td colspan=\"2\" nowrap=\"nowrap\" class=\"tableHead\">\n            <span class=\"fontBlackBold\">");
					out.print( bnd.getString("sdp.requests.newrequest.categorydetails") );
				out.write("</span>\n               </td>\n                       <td colspan=\"2\" nowrap=\"nowrap\" class=\"tableHead\">\n                       <span class=\"fontBlackBold\">\n                       ");
				// The owner heading appears only with the AssigningTechnician permission;
				// otherwise a non-breaking space keeps the cell from collapsing.
				if (sdpAuthUtil.isUserPermitted(request, "AssigningTechnician")) {
			      
			      out.write("\n                   ");
				  out.print(bnd.getString("sdp.requests.newrequest.ownerdetails"));
			    }else
					{
					  out.write("&nbsp;");
					}
				out.write("</span>\n                       </td>\n                       </tr>\n        <tr> ");
			
					
				}
				
				else if(detail.getIsUDF()&& !udfBarSet && !"Service_Requests".equals(globalViewName)){
					// udfBarSet makes the custom fields heading appear only once, however many
					// UDFs follow.
					udfBarSet = true;
					 out.write("\n          <tr>\n            <td colspan=\"4\" nowrap=\"nowrap\" class=\"tableHead\">\n              <span class=\"fontBlackBold\">\n                ");
					 out.print(bnd.getString("sdp.admin.leftpanel.helpdesk.requestcustomfields"));
					 out.write("\n              </span>\n            </td>\n          </tr>\n          <tr>");
				
					
				}

			}
			
			else if(name.equals("SUBCATEGORYID")||name.equals("ITEMID")){
		    	// A subcategory or item field at an odd index opens its own row and sets closeTR,
		    	// so that row is closed right after the field instead of waiting for a partner.
		    	closeTR = "true";
		        out.write("\n          <tr> ");
		    }
			// Covers a first UDF at an odd index, which the even-index branch above never sees;
			// the flag stops a second heading.
			if(detail.getIsUDF()&& !udfBarSet && !"Service_Requests".equals(globalViewName)){
				udfBarSet = true;   
		      	out.write("\n        <tr>\n          <td colspan=\"4\" nowrap=\"nowrap\" class=\"tableHead\">\n            <span class=\"fontBlackBold\">\n              ");
			  	out.print(bnd.getString("sdp.admin.leftpanel.helpdesk.requestcustomfields"));
			  	out.write("\n            </span>\n          </td>\n        </tr>\n        <tr>");
			  
							 	
			}
			out.write("\n\n      ");

			out.write("\n      <td nowrap=\"nowrap\" valign='middle' width=\"10%\" height='30'> ");

			// The site label floats left so the help icon written after the site input can sit
			// beside it.
			if(name.equals("SITEID")){

			
				out.write("\n          <div class=\"floatLeft\"><b><img align='absmiddle' src=\"/images/spacer.gif\" height=\"22\" width=\"1px\"/>");
				out.print(xssEncoder.encodeHTML(displayName));
				out.write("</b></div>\n        ");
				
			}else{
			
				out.write("\n          <div><b><img align='absmiddle' src=\"/images/spacer.gif\" height=\"22\" width=\"1px\"/>");
				out.print(xssEncoder.encodeHTML(displayName));
				out.write("</b></div> ");

			}
			// Each input cell gets the id "Spot_" plus the field name, which client script can use
			// to find the cell.
			out.write("\n      </td>\n      <td width='23%' nowrap=\"nowrap\" id='Spot_");
			out.print(xssEncoder.encodeHTMLAttribute(name));
			out.write("' class=\"pos-rel\">\n        ");

		// Multi-select fields get a select2 list of their allowed values, which must be Strings,
		// plus a button opening a larger chooser dialog.
		if(type.equals(("MultiSelect"))){
		
			out.write("\n\t    <select name=\"");
			out.print(xssEncoder.encodeHTMLAttribute(name));
			out.write("\" class=\"ms-select2-field\" style=\"width: 85%;\" id=\"");
			out.print(xssEncoder.encodeHTMLAttribute(name));
			out.write("\" multiple>\n\t\t\t");

			ArrayList av = detail.getAllowedValues();
			if(av!=null){
				Iterator ai = av.iterator();
				while(ai.hasNext())
				{
					String val = (String)ai.next();
					
			out.write("\n                        <option value='");
			out.print(xssEncoder.encodeHTMLAttribute(val));
			out.write('\'');
			out.write('>');
			out.write(' ');
			out.print(xssEncoder.encodeHTML(val));
			out.write(" </option>");
				}	
			}
			
			// The dialog URL carries the field name and the current time in milliseconds, so each
			// open requests a distinct URL.
			out.write("\n\t\t</select>\n\t\t<div class=\"bulk-select-btns\">  \n\t\t\t<img class=\"mtop5 add-items floatright mright1\" onClick=\"javascript:showURLInDialog('/workorder/multiselect.jsp?name=");
			out.print(xssEncoder.encodeJS(name));
			out.write('&');
			out.write('\'');
			out.write('+');
			out.print(System.currentTimeMillis());
			out.write(",'modal=yes, closeButton=no,closeOnEscKey=no, width=450, height=600, position=absmiddle');\" src=\"images/spacer.gif\" title=\"Select Bulk Options\" border=\"0\" valign=\"top\" height=\"15\" width=\"20\" style=\"cursor:pointer\"> <!-- NO OUTPUTENCODING -->\n\t\t</div>\n\t    <script>\n\t\tcallSelect2MultiSelect(\"");
			out.print(xssEncoder.encodeJS(name));
			out.write("\",");
			out.write('"');
			out.print(xssEncoder.encodeJS(detail.getDisplayName()));
			out.write("\");\n\t    </script>\n\t");

			}else if(type.equals("Pick List")){
		
			// Pick lists post under formName but carry the id "Bulk_" plus name, the form used by
			// the priority, category and site scripts at the end of the form.
			out.write("\n          <select name=\"");
			out.print(xssEncoder.encodeHTMLAttribute(formName));
			out.write("\" class='formstyle'  style=\"width:75%\" id='Bulk_");
			out.print(xssEncoder.encodeHTMLAttribute(name));
			// The preselected "-1" option stands for "no change", so an untouched dropdown leaves
			// that field as it is on every selected request.
			out.write("' >\n\t\t\t<option value=\"-1\" selected='true'>");
			out.print(bnd.getString("sdp.request.bulk.nochange"));
			out.write("</option> ");

							// Every pick list except status and site also offers "0" for none,
							// letting the user clear the value.
							if(!name.equals("STATUSID") && !name.equals("SITEID")){
							
			out.write("\n\t\t\t\t<option value=\"0\"> ");
			out.print(bnd.getString("sdp.common.none"));
			out.write(" </option> ");

	            }
			// UDF allowed values are written using toString for value, title and text; standard
			// fields expect CommonListForm entries and use id as value and name as text.
			if(detail.getIsUDF()){
							if(optsList!=null){
								for(Object opt : optsList){
			out.write("<option value=\"");
			out.print(xssEncoder.encodeHTMLAttribute(opt.toString()));
			out.write("\" title='");
			out.print(xssEncoder.encodeHTMLAttribute(opt.toString()));
			out.write('\'');
			out.write('>');
			out.print(xssEncoder.encodeHTML(opt.toString()));
			out.write("</option>");
								}
		                   }
							}
			
	else{
							if(optsList!=null){
						for(int opts=0;opts<optsList.size();opts++){
							CommonListForm listForm = (CommonListForm)optsList.get(opts);
							
			out.write("<option value=\"");
			out.print(xssEncoder.encodeHTMLAttribute(listForm.getId()));
			out.write("\" title='");
			out.print(xssEncoder.encodeHTMLAttribute(listForm.getName()));
			out.write('\'');
			out.write('>');
			out.print(xssEncoder.encodeHTML(listForm.getName()));
			out.write("</option>");

			}
		                 }
					}
			
			out.write("\n          </select>");

			}else if(type.equals("Date/Time Field") || type.equals("Date/Time")){

				String buttonID = name+"_but"; 
				// A "-" placeholder is reset to "" so the hidden date input starts empty.
				if(value.equals("-")){
					value="";
				}
			
			out.write("\n          <input type=\"hidden\" value=\"");
			out.print( xssEncoder.encodeHTMLAttribute(String.valueOf(value)) );
			out.write("\" name=\"");
			out.print(xssEncoder.encodeHTMLAttribute(name));
			out.write("\" id=\"");
			out.print(xssEncoder.encodeHTMLAttribute(name));
			out.write("\"/>\n          <input type=\"text\" readonly=\"true\" class=\"formstyle\" style=\"width:75%\" id=\"");
			out.print(xssEncoder.encodeHTMLAttribute(name));
			out.write("_Display\"/>\n          <a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" class=\"date\" onClick=\"initCalendar('");
			out.print(xssEncoder.encodeJS(name));
			// The hidden input holds the value, while displayClientTime fills the read-only
			// _Display box and initCalendar opens the picker for the same field name.
			out.write("');\" align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a>\n          <script>displayClientTime('");
			out.print(xssEncoder.encodeJS(name));
			out.write("');</script>\n          ");

			}else if(type.equals("Single Line")){
			if(name.equals("SITEID"))
			{

	    // The hidden siteID input starts at "-1", meaning no change, and is the field that the
	    // autocompleter and the lookup window update through the Bulk_SITEID id.
	    out.write("\n\t\t\t<input type=\"hidden\" value=\"-1\" name='siteID' id=\"Bulk_");
		out.print(xssEncoder.encodeHTMLAttribute(name));
		out.write("\" >\n\t\t\t<input type='text' name=\"Bulk_");
		out.print(xssEncoder.encodeHTMLAttribute(name));
		out.write("_siteSearch\" id='Bulk_");
		out.print(xssEncoder.encodeHTMLAttribute(name));
		out.write("_siteSearch' value='");
		out.print(bnd.getString("sdp.request.bulk.nochange"));
		// The autocompleter queries SiteAjax.jsp with whatever is typed as siteName and writes
		// suggestions into the search_site div.
		out.write("' class=\"formstyle\"  style=\"width:75%;\"  autocomplete=\"off\">\n\t\t\t<div class=\"autocomplete\" id=\"search_site\" style=\"position: absolute; width: 345px; opacity: 0.999999; display: none;\"></div>\n\t\t\t<script type=\"text/javascript\">\n\t\t\t\t\tnew Ajax.Autocompleter('Bulk_");
		out.print(xssEncoder.encodeJS(name));
		out.write("_siteSearch', 'search_site', \"/setup/SiteAjax.jsp?action=searchSite&configID=0&SELECTSITE=Bulk_SITEID&SELECTEDSITEID=");
		out.print("-1");
		out.write("&SELECTEDSITENAME=");
		out.print(bnd.getString("sdp.request.bulk.nochange"));
		out.write("\", {paramName : 'siteName'},'Bulk_SITEID'); // No I18N //NO OUTPUTENCODING\n\t\t\t\t</script>\n\t\t\t\t<img hspace=\"0\" border=\"0\" align=\"absmiddle\" title='");
		out.print(bnd.getString("sdp.admin.site.listview.title"));
		// The lookup window is passed the session's userID attribute and the same "-1" no-change
		// default as the autocompleter.
		out.write("' class=\"siteicon-s\" src=\"/images/spacer.gif\" onclick=\"window.open('/SiteLookup.do?configID=0&SELECTSITE=Bulk_SITEID&userConfigID=");
		out.print( session.getAttribute("userID") );
		out.write("&SELECTEDSITEID=");
		out.print("-1");
		out.write("&SELECTEDSITENAME=");
		out.print(bnd.getString("sdp.request.bulk.nochange"));
		out.write("','site', 'width=900,height=500,scrollbars=1')\"> <!-- NO OUTPUTENCODING -->\n\t\t\t");

			}
			else
			{
		
				// The returned text is split at commas; this branch needs at least two parts,
				// since the first fills the FIXED hidden input and the second the ALLOW one, so
				// "a,b" gives FIXED "a" and ALLOW "b".
				String fixedLength = WorkOrderUtil.getInstance().getNumericAdditionalFieldLength(udfName, displayName).toString();
				String[] udfAttr = fixedLength.toString().split(",");

			
			out.write("\n              <input type=\"hidden\" id=\"FIXED");
			out.print(xssEncoder.encodeHTMLAttribute(formName));
			out.write("\" value=\"");
			out.print(udfAttr[0]);
			out.write("\" ></input>\t<!-- NO OUTPUTENCODING -->\n              <input type=\"hidden\" id=\"ALLOW");
			out.print(xssEncoder.encodeHTMLAttribute(formName));
			out.write("\" value=\"");
			out.print(udfAttr[1]);
			out.write("\" ></input>\t<!-- NO OUTPUTENCODING -->\n              <input type='text' name=\"");
			out.print(xssEncoder.encodeHTMLAttribute(formName));
			out.write("\" class=\"formstyle\"  style=\"width:75%\" validatemethod=\"textLengthCheck\"/>");
 
			}
			} else if(type.equals("Numeric Field") || type.equals("Numeric"))
					{
		
				// Numeric fields need only the first comma-separated part, which goes into the
				// FIXED hidden input used with the isNumeric check.
				String fixedLength = WorkOrderUtil.getInstance().getNumericAdditionalFieldLength(udfName, displayName).toString();
				String[] udfAttr = fixedLength.toString().split(",");

			
			out.write("\n          <input type=\"hidden\" id=\"FIXED");
			out.print(xssEncoder.encodeHTMLAttribute(formName));
			out.write("\" value=\"");
			out.print(udfAttr[0]);
			out.write("\" ></input> <!-- NO OUTPUTENCODING -->\n          <input type='text' name=\"");
			out.print(xssEncoder.encodeHTMLAttribute(formName));
			out.write("\" class=\"formstyle\"  style=\"width:75%\" validatemethod='isNumeric' errormsg='");
			out.print(bnd.getString("sdp.jserror.requestcustomfields"));
			out.write('\'');
			out.write('>');

         	}else if(type.equals("Decimal Field") || type.equals("Decimal")){

			 	String fieldValueString = "";
         		// A real value is parsed with Double.valueOf and reformatted for display, while
         		// "-" or blank leaves the box empty; text that does not parse as a number throws
         		// and sends the page to the outer catch.
         		if(value != null && !"-".equals(value.toString()) && !"".equals((value.toString()).trim()))
	         	{
    	            String fieldValueStr = value.toString();
        	        double fieldValueDoub = Double.valueOf(fieldValueStr);
            	    fieldValueString = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getNumberInDecimalFormat(fieldValueDoub);
         		}
			
			out.write("<input type='text' name=\"");
			out.print(xssEncoder.encodeHTMLAttribute(formName));
			out.write("\" class=\"formstyle\"  style=\"width:75%\" validatemethod='isDouble' onkeyup=\"return checkAllowedDouble(this,'Line');\" value=\"");
			out.print(fieldValueString);
			out.write("\" errormsg='");
			out.print(bnd.getString("sdp.jserror.requestcustomdecimalfields"));
			out.write("'> <!-- NO OUTPUTENCODING -->\n          <br/><span class=\"hide\" id=\"disp_");
			out.print(xssEncoder.encodeHTMLAttribute(name));
			out.write("\"></span>");
 }
			else if(type.equals("Multi Line")){
		
			// Multi-line fields are plain textareas that always start empty.
			out.write("<textarea name=\"");
			out.print(xssEncoder.encodeHTMLAttribute(formName));
			out.write("\" class=\"formstyle\" style=\"width:75%\"></textarea>");
			}else{
			// A non-editable priority shows "-" in Priority_Phrase with a hidden Bulk_PRIORITYID
			// input; other "Not Editable" fields and unknown types leave the input cell empty.
			if("PRIORITYID".equals(name)){
				if(type.equals("Not Editable"))
				{
		out.write("\n          <div id='Priority_Phrase'>-</div>\n            <input type='hidden' name=\"");
		out.print(xssEncoder.encodeHTMLAttribute(name));
		out.write("\" style=\"width:85%\" id=\"Bulk_PRIORITYID\"  />\n          ");
		
			}
			}else if(type.equals("Not Editable")) 
			{

    		}
		}

		out.write(10);
		out.write(9);

		// Only the site field gets the help icon, which shows the hidden site_icon_help block in a
		// dialog.
		if(name.equals("SITEID"))
		{

		
		out.write("\n\t\t<span background=\"/images/wo_view_bg.gif\" class=\"pleft10\" style=\" width: 30px;\">\n        \t<a onclick='showDialog(document.getElementById(\"site_icon_help\").innerHTML, \"closeButton=no, position=relative,closeOnBodyClick=yes\")' href=\"javascript:void(0)\"><img border=\"0\" class=\"helptool-icon-thumb\" src=\"/images/spacer.gif\"/>\n          </a></span>\n\t");

		}
		
		out.write("\n\n      </td>\n      ");

			// Closes the row after an odd-index field or after a field that opened its own row,
			// then resets closeTR for the next one.
			if((tempPos%2)==1||closeTR.equals("true")){
				closeTR = "false";
			
		out.write("</tr>");

		}
	
		}
		}
	}
	
	// After the field loop, a reason section adds the memo textarea, posted as "memo" with id
	// Bulk_Reason.
	out.write("\n\t<tr>\n    <td colspan=\"4\" nowrap=\"nowrap\" class=\"tableHead\">\n      <span class=\"fontBlackBold\"> ");
	out.print( bnd.getString("sdp.request.edit.reasonHeading") );
	out.write(" </span>\n    </td>\n  </tr>\n  <tr>\n    <td valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\" >\n      ");
	out.print(bnd.getString("sdp.request.edit.reason"));
	out.write("\n\n    </td>\n    <td colspan=\"3\">\n      <table width=\"100%\">\n        <tr>\n          <td valign=\"top\">\n            <textarea name=\"memo\" rows=\"5\" id=\"Bulk_Reason\" cols=\"90%\" styleClass=\"formstyletextarea FullWidth\"  ></textarea>\n          </td>\n        </tr>\n        <tr>\n          <td valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\">\n            <font color=\"grey\">\n              ");
	out.print( bnd.getString("sdp.request.edit.reasonNote") );
	out.write("\n            </font>\n          </td>\n        </tr>\n      </table>\n    </td>\n  </tr>\n</table>\n<div class=\"hide\" id=\"site_icon_help\">\n  <table width=\"300\" height=\"200\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\n    <tbody><tr>\n      <td class=\"helptool-shadow-tl\">\u00c2\u00a0</td>\n      <td height=\"50\" class=\"helptool-shadow-tm\">\n        <span class=\"floatright\"><img border=\"0\" align=\"absmiddle\" onclick=\"closeDialog();\" class=\"exit1\" src=\"/images/spacer.gif\"/></span>\n        <img border=\"0\" align=\"absmiddle\" class=\"helptool-icon mtop3\" src=\"/images/spacer.gif\"/>\n        <b>");
	out.print(bnd.getString("sdp.requests.bulkedit.site.iconhelp.header"));
	out.write("</b>\n      </td>\n      <td class=\"helptool-shadow-tr\">\u00c2\u00a0</td>\n    </tr>\n    <tr>\n      <td class=\"helptool-shadow-lm\">\u00c2\u00a0</td>\n      <td valign=\"top\" class=\"helptool-content\">\n        <table width=\"100%\" cellspacing=\"2\" cellpadding=\"2\" border=\"0\">\n          <tbody><tr><td> ");
	out.print(bnd.getString("sdp.requests.bulkedit.site.iconhelp.text"));
	// The matrix is set up again on this page with priorityEdit printed unquoted and an extra true
	// argument; category and site/group/technician cascades then start on the Bulk_ dropdowns with
	// "-1" as the selected value for each.
	out.write(" </td></tr></tbody>\n        </table>\n      </td>\n      <td class=\"helptool-shadow-rm\">\u00c2\u00a0</td>\n    </tr>\n    <tr>\n      <td class=\"helptool-shadow-bl\">\u00c2\u00a0</td> <td class=\"helptool-shadow-bm\">\u00c2\u00a0</td> <td class=\"helptool-shadow-br\">\u00c2\u00a0</td>\n    </tr>\n  </tbody></table>\n</div>\n<script>\n\tinitPriorityMatrix(impactID, urgencyID, priorityID, ");
	out.print(priorityEdit);
	out.write(",true);\t// NO OUTPUTENCODING\n\tinvokeCSIPopulation(document.getElementById('Bulk_CATEGORYID'), document.getElementById('Bulk_SUBCATEGORYID'), document.getElementById('Bulk_ITEMID'), -1, -1, -1);\n  invokeSGTPopulation($('Bulk_SITEID'), $('Bulk_GROUPID'), $('Bulk_TECHNICIANID'), \"-1\", \"-1\", \"-1\");\n ");
	// With technician availability marking on, the technician dropdown becomes a select2 box,
	// loses the formstyle class and is filtered by online status.
	if(isTechAvailabilityEnabled){
	out.write("\n  jQuery(\"#Bulk_TECHNICIANID\").select2({\n    formatNoMatches: getMessageForKey('ae.select2.no.message'), //No I18N\n    formatResult: formatResult,\n    formatSelection: formatResult,\n    escapeMarkup: function(m) { return m; }\n  });\n  jQuery(\"#Bulk_TECHNICIANID\").removeClass('formstyle'); \n  filterbyOnline(\"#Bulk_TECHNICIANID\");//No I18N\n  ");
}
	out.write("\n</script>");

	// Hidden validation messages that client script reads when custom-field input fails its
	// checks.
	out.write("\n                    </td>\n                  </tr>\n                 <tr>\n                   <td align=\"middle\" class=\"p02102bbtmblu\">\n\t\t   \t\t\t<div id='invalidudf' class='hide'>");
	out.print(bnd.getString("sdp.jserror.requestcustomfields"));
	out.write("</div>\n            <div id='invalidudfdecimal' class='hide'>");
	out.print(bnd.getString("sdp.jserror.requestcustomdecimalfields"));
	out.write("</div>\n            <div id='invalidudfnumericallowedtext' class='hide'>");
	out.print(bnd.getString("sdp.jserror.requestcustomnumericallowedtext"));
	out.write("</div> \n            <div id='invalidudfnumericlength' class='hide'>");
	out.print(bnd.getString("sdp.jserror.requestcustomnumericfields.length"));
	out.write("</div>     \n            <div id='invalidudfnumericlengthandnum' class='hide'>");
	out.print(bnd.getString("sdp.jserror.requestcustomnumericfields.lengthandnum"));
	out.write("</div>   \n            <div id='invalidudfdecimallimit' class=\"hide\">");
	out.print(bnd.getString("sdp.jserror.requestcustomdecimallimit"));
	// FROM=INLINE and the echoed parentView are posted with the form; parentView is HTML-attribute
	// encoded because it comes from the request.
	out.write("</div>  \n\t\t   \t\t\t<input type=\"hidden\" value=\"INLINE\" name=\"FROM\"/>\n            <input type=\"hidden\" name=\"parentView\" id=\"parentView\" value=\"");
	out.print(xssEncoder.encodeHTMLAttribute(parentView));
	out.write("\"/>\n\t\t\t\t\t ");
	//  html:submit
	org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_0 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_value_style_property_onclick_titleKey_styleClass.get(org.apache.struts.taglib.html.SubmitTag.class);
	_jspx_th_html_submit_0.setPageContext(_jspx_page_context);
	_jspx_th_html_submit_0.setParent(_jspx_th_html_form_0);
	_jspx_th_html_submit_0.setProperty("bulkUpdateButton");
	_jspx_th_html_submit_0.setTitleKey("sdp.common.update");
	_jspx_th_html_submit_0.setStyle("width: auto;");
	_jspx_th_html_submit_0.setValue( bnd.getString("sdp.common.save") );
	_jspx_th_html_submit_0.setOnclick("javascript:return checkForBulkEditCheck();");
	_jspx_th_html_submit_0.setStyleClass("formStylebuttonAct");
	int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
	// If the tag asks for a buffered body, out is swapped for a pushed body writer and must be
	// popped afterwards, or later output would go to the wrong writer.
	if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
		if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_INCLUDE) {
			out = _jspx_page_context.pushBody();
			_jspx_th_html_submit_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
			_jspx_th_html_submit_0.doInitBody();
		}
		do {
			out.write("\n                     ");
			int evalDoAfterBody = _jspx_th_html_submit_0.doAfterBody();
			if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
				break;
		} while (true);
		if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
			out = _jspx_page_context.popBody();
		}
	}
	// On SKIP_PAGE the handler is still returned to its pool before leaving, so the pool stays
	// balanced.
	if (_jspx_th_html_submit_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
		_jspx_tagPool_html_submit_value_style_property_onclick_titleKey_styleClass.reuse(_jspx_th_html_submit_0);
		return;
	}
	_jspx_tagPool_html_submit_value_style_property_onclick_titleKey_styleClass.reuse(_jspx_th_html_submit_0);
	out.write("\n\t\t\t\t\t ");
	//  html:button
	org.apache.struts.taglib.html.ButtonTag _jspx_th_html_button_0 = (org.apache.struts.taglib.html.ButtonTag) _jspx_tagPool_html_button_value_style_property_onclick_titleKey_styleClass.get(org.apache.struts.taglib.html.ButtonTag.class);
	_jspx_th_html_button_0.setPageContext(_jspx_page_context);
	_jspx_th_html_button_0.setParent(_jspx_th_html_form_0);
	_jspx_th_html_button_0.setProperty("cancel");
	_jspx_th_html_button_0.setTitleKey("sdp.common.cancel");
	_jspx_th_html_button_0.setStyle("width: auto;");
	_jspx_th_html_button_0.setValue( bnd.getString("sdp.common.cancel") );
	_jspx_th_html_button_0.setStyleClass("formStylebuttonAct");
	_jspx_th_html_button_0.setOnclick("javascript: window.close()");
	int _jspx_eval_html_button_0 = _jspx_th_html_button_0.doStartTag();
	if (_jspx_eval_html_button_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
		if (_jspx_eval_html_button_0 != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_INCLUDE) {
			out = _jspx_page_context.pushBody();
			_jspx_th_html_button_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
			_jspx_th_html_button_0.doInitBody();
		}
		do {
			out.write("\n                     ");
			int evalDoAfterBody = _jspx_th_html_button_0.doAfterBody();
			if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
				break;
		} while (true);
		if (_jspx_eval_html_button_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
			out = _jspx_page_context.popBody();
		}
	}
	if (_jspx_th_html_button_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
		_jspx_tagPool_html_button_value_style_property_onclick_titleKey_styleClass.reuse(_jspx_th_html_button_0);
		return;
	}
	_jspx_tagPool_html_button_value_style_property_onclick_titleKey_styleClass.reuse(_jspx_th_html_button_0);
	out.write("\n                   </td>\n                 </tr>\n                 <tr>\n                   <td class=\"headligreenBg\" >&nbsp; </td>\n                 </tr>\n               </table>\n              ");
	// Repeats the form body only when the form tag asks for another pass.
	int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
	if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
		break;
} while (true);
}
// The form handler goes back to its pool on both paths; SKIP_PAGE ends the response here.
if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
_jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
return;
}
_jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
out.write("\n            </td>\n          </tr>\n\n</table>\n\t</body>\n");

}

	// Written in both branches, so the close-and-refresh script and the form page end the same
	// way.
	out.write("\n\t<script src='/framework/javascript/ResponseHandling.js' type='text/javascript'>\n\t</script>\n</html>\n\n");
} catch (Throwable t) {
// SkipPageException means a tag ended the page on purpose and is ignored; any other error clears
// unflushed output and is passed to the page context.
if (!(t instanceof SkipPageException)){
out = _jspx_out;
if (out != null && out.getBufferSize() != 0)
try { out.clearBuffer(); } catch (java.io.IOException e) {}
if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
}
} finally {
// Runs on every path, including early returns from tags, so the page context is always handed back
// to the factory.
_jspxFactory.releasePageContext(_jspx_page_context);
}
}

/**
 * Writes the singular heading text through a pooled message tag with no parent; returns true only
 * when the tag asks to skip the rest of the page.
 */
private boolean _jspx_meth_bean_message_0(PageContext _jspx_page_context)
throws Throwable {
PageContext pageContext = _jspx_page_context;
JspWriter out = _jspx_page_context.getOut();
//  bean:message
org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_0 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
_jspx_th_bean_message_0.setPageContext(_jspx_page_context);
_jspx_th_bean_message_0.setParent(null);
_jspx_th_bean_message_0.setKey("sdp.requests.editingrequest");
int _jspx_eval_bean_message_0 = _jspx_th_bean_message_0.doStartTag();
if (_jspx_th_bean_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
_jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_0);
return true;
}
_jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_0);
return false;
}

/**
 * Same as the singular helper but writes the plural heading key, used when more than one request
 * id is listed.
 */
private boolean _jspx_meth_bean_message_1(PageContext _jspx_page_context)
throws Throwable {
PageContext pageContext = _jspx_page_context;
JspWriter out = _jspx_page_context.getOut();
//  bean:message
org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_1 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
_jspx_th_bean_message_1.setPageContext(_jspx_page_context);
_jspx_th_bean_message_1.setParent(null);
_jspx_th_bean_message_1.setKey("sdp.requests.editingrequests");
int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doStartTag();
if (_jspx_th_bean_message_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
_jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_1);
return true;
}
_jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_1);
return false;
}

/**
 * Writes the label for the close link using the same pooled message tag pattern and the same
 * skip-page result.
 */
private boolean _jspx_meth_bean_message_2(PageContext _jspx_page_context)
throws Throwable {
PageContext pageContext = _jspx_page_context;
JspWriter out = _jspx_page_context.getOut();
//  bean:message
org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_2 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
_jspx_th_bean_message_2.setPageContext(_jspx_page_context);
_jspx_th_bean_message_2.setParent(null);
_jspx_th_bean_message_2.setKey("sdp.common.close");
int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2.doStartTag();
if (_jspx_th_bean_message_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
_jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_2);
return true;
}
_jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_2);
return false;
}

/**
 * Writes the hidden "select" text with the form tag as parent, since this message sits inside the
 * form body.
 */
private boolean _jspx_meth_bean_message_3(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
throws Throwable {
PageContext pageContext = _jspx_page_context;
JspWriter out = _jspx_page_context.getOut();
//  bean:message
org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_3 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
_jspx_th_bean_message_3.setPageContext(_jspx_page_context);
_jspx_th_bean_message_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
_jspx_th_bean_message_3.setKey("sdp.common.select");
int _jspx_eval_bean_message_3 = _jspx_th_bean_message_3.doStartTag();
if (_jspx_th_bean_message_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
_jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_3);
return true;
}
_jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_3);
return false;
}

/**
 * Writes the hidden "jserror" text inside the form with the assignment error key; like the others,
 * true means stop the page.
 */
private boolean _jspx_meth_bean_message_4(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
throws Throwable {
PageContext pageContext = _jspx_page_context;
JspWriter out = _jspx_page_context.getOut();
//  bean:message
org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_4 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
_jspx_th_bean_message_4.setPageContext(_jspx_page_context);
_jspx_th_bean_message_4.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
_jspx_th_bean_message_4.setKey("sdp.requests.assign.jserror");
int _jspx_eval_bean_message_4 = _jspx_th_bean_message_4.doStartTag();
if (_jspx_th_bean_message_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
_jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_4);
return true;
}
_jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_4);
return false;
}
}
