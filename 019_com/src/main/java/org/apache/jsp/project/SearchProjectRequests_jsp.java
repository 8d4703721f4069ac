/*
 * Renders the page for searching requests and linking them to one project, whose id comes from the
 * PROJECTID request parameter. The container calls _jspInit once to create the tag handler pools,
 * _jspService for every request, and _jspDestroy to release the pools; no other instance state is
 * shared between requests. _jspService first writes a shared head block of scripts and styles,
 * guarded by the JS_CSS_LOADED request attribute. It then checks the ViewRequests role and the
 * project's ViewProject permission, and under an MSP license writes an account selector header.
 * After that it writes the search form, the request list view and the associate form, and under
 * the same license a footer that clears the account details kept in MSPThreadLocal. Any failure
 * other than SkipPageException goes to the page context's error handling, and the page context is
 * released in every case.
 */
package org.apache.jsp.project;

import com.adventnet.assetexplorer.msp.taglib.AccountTag;
import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.db.generator.MSPSQLGenerator;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.DCPluginUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.util.MSPXMLConfig;
import com.adventnet.servicedesk.utils.AccountDisplay;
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
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.project.util.ProjectPermissionUtil;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.utils.ApplicationsUtil;
import com.calvodex.servicedesk.utils.ServiceCatalogUtil;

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

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.SubmitTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.tomcat.InstanceManager;
import org.json.JSONObject;

/**
 * Servlet for one page: HttpJspBase drives the lifecycle, calling _jspInit before the first
 * request, _jspService once per request and _jspDestroy on unload, while JspSourceDependent
 * exposes the included fragments through getDependants.
 */
public final class SearchProjectRequests_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * One factory shared by all instances; it hands out and takes back the per-request page contexts
   * and supplies the application's expression factory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a long value; filled once in the static block and handed
   * out unchanged by getDependants.
   */
  private static Map<String, Long> _jspx_dependants;

  /**
   * Pool of AccountTag handlers for the header account combo; the name lists every attribute the
   * tag is given. A handler taken with get must always go back with reuse, including on the
   * SKIP_PAGE early return.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  /**
   * Pool of Struts FormTag handlers used for the search form that posts to /SearchPRAction.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction;
  /**
   * Pool of Struts TextTag handlers used for the single searchText input field.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fvalue_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fonfocus_005fonblur_005fnobody;
  /**
   * Pool of Struts SubmitTag handlers used for the search button, which has a buffered body.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fstyle_005fproperty_005fonclick;
  /**
   * Pool of ShowViewTag handlers that render the AssociateNewRequestsProject list view.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody;
  /**
   * Obtained in _jspInit from the JSP application context of this servlet's context.
   */
  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  static {
    // Initial capacity of five matches the five fragments registered below.
    _jspx_dependants = new HashMap<String, Long>(5);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
  }

  /**
   * Returns the static map itself, not a copy, so every caller sees the same instance.
   */
  public Map<String, Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request; each pool field must be set here, because _jspService and
   * _jspDestroy use the pools without null checks.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fvalue_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fonfocus_005fonblur_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fstyle_005fproperty_005fonclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases exactly the five pools created in _jspInit; a new pool field needs a matching release
   * here.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.release();
    _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fvalue_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fonfocus_005fonblur_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fstyle_005fproperty_005fonclick.release();
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.release();
  }

  /**
   * Handles one request. It writes the head and logging setup, checks permissions, writes the
   * optional account header, then the search form, list view and associate form, and the optional
   * footer. Early returns for a missing permission or a SKIP_PAGE tag still pass through the
   * finally block, which releases the page context.
   */
  public void _jspService(final HttpServletRequest request, final HttpServletResponse response)
        throws IOException, ServletException {

    final PageContext pageContext;
    HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    JspWriter out = null;
    final java.lang.Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      // The content type and UTF-8 charset are set before the page context creates its writer, so
      // the writer encodes output as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments are: no error page URL, a session is needed, an 8192-byte buffer, and autoflush
      // on. The buffer is what the catch block can still clear when a failure happens before the
      // first flush.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      out.write('\t');
      out.write('\n');
      out.write('\t');
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 // Both JSON objects are later serialized into the page as parent.sdp_user and parent.sdp_app, so
 // any key added to them before that point reaches client scripts.
 JSONObject sdp_user_obj= ServiceDeskUtil.getInstance().getSDPObject(request); 
      JSONObject sdp_app_obj= ServiceDeskUtil.getInstance().getSDPDetails(request); 
      sdp_app_obj.getBoolean("IS_MSP");
      XSSEncoder xssEncoder=XSSEncoder.getInstance();
      String loginname=null;
Long userID = null;
String utype = null;
Long accountID = null;

      Long sdUserId = null;
      String sdUserType = null;
      String userType = null;
      String isFirstLogin = (String)session.getAttribute("isFirstLogin");
	HeaderAccount mspHeaderAcc=null;
	// Fields are read in order, and the first missing or mistyped key throws into the empty catch.
	// For example, if LOGGEDIN_USERID is absent, all four values and userType stay null, and the
	// technician branch below is skipped.
	try
{
	 sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
	 sdUserType = sdp_user_obj.getString("USERTYPE");
	 loginname=sdp_user_obj.getString("LOGINNAME");
	 accountID = sdp_user_obj.getLong("ACCOUNT_ID");

	userID = sdUserId;
	utype =  sdUserType ;
	userType = utype;
	}             
catch( Exception ex){
 } 
// The comparison ignores case. LICENSE_INFO must be added before sdp_app_obj is serialized into
// the page, or the client never sees it.
if("technician".equalsIgnoreCase(userType))
{
	sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
} 
 
	new SDRequestWrapper(request);
	// All localized text on the page, including the hidden key divs that client scripts read by
	// element id, comes from this bundle.
	SDResourceBundle bnd = new SDResourceBundle(request);
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
 // The build number is appended to every script and stylesheet URL as a query value, so each build
 // yields distinct URLs for the same files.
 String buildNum=((SDDataManager)SDDataManager.getInstance()).getBuildNumber();
 SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
  String tabNameForCss = (String)request.getAttribute("tabName");
  String isNewPage = (String)request.getAttribute("isNewPage");
  String fromIframe = (String)request.getAttribute("fromIframe");
  ResourcesUtil rz=ResourcesUtil.getInstance();
  rz.getLocale(request);
  // JSONObject.getString throws when DIRECTION is missing; this read is outside the inner try, so
  // the whole page falls to the outer catch.
  String clientDirection = sdp_user_obj.getString("DIRECTION");
 // The head block is written only while JS_CSS_LOADED is unset on this request, and the attribute
 // is set at the end of the block, so a second pass in the same request skips it.
 if(request.getAttribute("JS_CSS_LOADED") == null) {
  ServiceDeskUtil sdpUtilObj=ServiceDeskUtil.getInstance();
  // With an MSP license, the MSP scripts and styles are written and the three client flags come
  // from configuration. Without one, fixed values are written: onhold schedule mandatory true,
  // isMSP false, topic groups false.
  if(ServiceDeskUtil.getInstance().isMSPLicense()){
  Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
  Boolean onholdScheduleMandatory =sdpUtilObj.isOnholdScheduleMandatory();
 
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
    // The comparison is case-sensitive, so only exactly "RTL" selects the right-to-left
    // stylesheet; any other value, including "rtl", gets the left-to-right one.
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
    out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
    // JspWriter.print(Object) writes String.valueOf, so a null Boolean would appear as the
    // JavaScript literal null.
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
    out.print(buildNum);
    out.write("\"></script>\n");

	// The parent logger's level name is sent to the client. The script maps that name to a number
	// and keeps 800 when no name matches. For example, WARNING gives 900, while a null level
	// prints "null" and leaves 800.
	Logger defLogger=Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	Level curLev=defLogger.getParent().getLevel();
	Credential cred= null;
	Long userIDCl = null;
	// The user id comes from the server credential when there is one. Otherwise it comes from the
	// USERID parameter, which is ignored when empty, "null" or containing '@', and dropped when
	// not numeric. For example, "42" gives 42, while "a@b" or "x1" leave null, which prints as the
	// JavaScript literal null.
	cred=AuthUtil.getUserCredential();
	if(cred!=null)
	{
		userIDCl =(Long)cred.getUserId();
	}
	else
	{
        String user = request.getParameter("USERID");
		if(user !=null && !user.equals("") && !user.equals("null") && !user.contains("@"))	
		{
			try {
				userIDCl = new Long(user);
			} catch(NumberFormatException nfe) {}
		}
    }
    out.write("\n<script>\nvar curLevStr = '");
    out.print(curLev);
    out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
    out.print(userIDCl);
    out.write(";\n</script>\n");
    out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
    // Prints the static date format as-is into a single-quoted JavaScript string.
    out.print(AssetUtil.date_format);
    out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
    // isNewPage comes from a request attribute and lands inside a single-quoted JavaScript string,
    // so it is JavaScript-encoded; a null attribute is passed to the encoder as null.
    out.print(xssEncoder.encodeJS(isNewPage));
    out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
    // The same system property is printed twice; the client turns enableEncoding off only when it
    // reads "false" or "no", so an unset property (printed as "null") leaves encoding on.
    out.print( System.getProperty("disable.xss.encode"));
    out.write("' == \"false\" || '");
    out.print(System.getProperty("disable.xss.encode"));
    out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
    // Boolean.parseBoolean returns false for null and for anything other than "true" in any letter
    // case, so only "true" sets fromIframe on the client.
    out.print(Boolean.parseBoolean(fromIframe));
    out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
    out.print(buildNum);
    out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
    out.print(buildNum);
    out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
    // Each object is turned into text, JavaScript-encoded, and rebuilt on the client with
    // JSON.parse. The following includeSDPStyle and includeSDPScripts calls read LOCALE,
    // BUILD_NUMBER and DIRECTION from these parsed objects.
    out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
    out.write("');\n    parent.sdp_app= JSON.parse('");
    out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
    out.write("');\n    var isCMDB = '");
    out.print(isCMDBEnabled);
    out.write("';\n        includeSDPStyle('");
    out.print(request.getContextPath());
    out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
    out.print(request.getContextPath());
    out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
  // Set only after the whole head block has been written; see the guard that tests this attribute.
  request.setAttribute("JS_CSS_LOADED","true");
  } 
// Adds two jQuery plugins when jQuery exists. formToJSON turns repeated field names into arrays;
// for example, two fields named a with values 1 and 2 give {a:["1","2"]}. sortSelectBox sorts
// options case-insensitively while keeping the '' option first and the '-1' option second, then
// selects the first option.
out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
     // The integration script is written only when the Assets module is enabled, the DC settings
     // are enabled, and the build is not an asset build.
     if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !(ServiceDeskUtil.getInstance().isAssetBuild())){ 
    out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
    out.print(buildNum);
    out.write("\"></script>\n");
    
  }

    out.write('\n');
    out.write('\n');
    out.write('\n');
    out.write('\t');
 // VIEW_CTX must be set by whoever forwarded here; if it is absent, the next call throws
 // NullPointerException, which the outer catch handles.
 ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX"); 
viewContext.getUniqueId();
String themeDir = (String) request.getAttribute("THEME_DIR");
viewContext.getReferenceId();
      	
		  // Only the exact values "TRUE" and "FALSE" change the session's PERSONALIZE attribute;
		  // any other value, or no parameter, leaves it as it was.
		  if((request.getParameter("PERSONALIZE")!=null)&&(request.getParameter("PERSONALIZE").equals("TRUE"))) {
		  	session.setAttribute("PERSONALIZE", "TRUE");
		  }
		  if((request.getParameter("PERSONALIZE")!=null)&&(request.getParameter("PERSONALIZE").equals("FALSE"))) {
		  	session.setAttribute("PERSONALIZE", "FALSE");
		  }
		
      	out.write("\n        \n\n\t<script src='/scripts/ITILCommon.js?");
      	out.print(buildNum);
      	out.write("' type='text/javascript'></script>\n\t<script src='/scripts/ProjectScripts.js?");
      	out.print(buildNum);
      	out.write("' type='text/javascript'></script>\n\t\n        \n        ");
       
            // PROJECTID must be a decimal long. A missing parameter makes parseLong(null) throw
            // NumberFormatException, which is handled by the outer catch before any form is
            // written.
            Long projectId = Long.parseLong(request.getParameter("PROJECTID")); 	
            
            // Two checks in order: the ViewRequests role, then ViewProject on this project.
            // Failing the project check writes a script that replaces the parent window with the
            // auth error page; failing the role check returns with no further output.
            if(sdpAuthUtil.isUserPermitted(request,"ViewRequests"))
                {
            if(!ProjectPermissionUtil.getInstance().isUserPermittedTo("ViewProject",new Long(projectId.longValue()),null,null)){ 
         
                out.write("<script>parent.window.open('/jsp/AuthError.jsp?module=AuthError', '_self'); </script>");
                
                  return;
              }
                  }else{
                         
                         return;
                  }

  	    
      	out.write("\n\t\n\t");
 
		// Both values are request attributes set before this page runs, not request parameters;
		// either may be null.
		String searchText =(String) request.getAttribute("searchText");  
		String reqType =(String) request.getAttribute("reqType");
		String viewParams = "?projectid="+projectId;
		// The view parameters end up holding TYPE and searchText only. For example, reqType OPEN
		// and searchText "vpn" give "&TYPE=OPEN&searchText=vpn", and null attributes are
		// concatenated as the text "null".
		viewParams = "&"+"TYPE"+"="+reqType+"&"+"searchText"+"="+searchText;	
      	out.write("\n\t<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n\t<div id=\"sdp.changedetails.associateincidents.js\" class='hide'>");
      	out.print(bnd.getString("sdp.changedetails.associateincidents.js"));
      	out.write("</div>\n        <div class=\"hide\" id=\"sdp.leftpanel.search.keyword\">");
      	out.print(bnd.getString("sdp.leftpanel.search.keyword"));
      	out.write("</div>\n\t");
 // The account header is written only under an MSP license with a PROJECTID parameter; the
 // matching footer at the end of the page repeats the same test.
 if(ServiceDeskUtil.getInstance().isMSPLicense() && request.getParameter("PROJECTID")!=null){
    out.write("\n         <div style=\"float:right;position:absolute;right:-50px;margin-top:0px; padding:0px 100px;\">\n         <table>\n         <tr>\n         <td class=fontwhitebold>\n         <div id=\"persistentAccountId\" styleClass=\"formStyle\"></div>\n         ");
    out.write('\n');
    out.write('\n');
 // The form is named NoHeaderForm only when noheader is exactly "true", and HeaderForm otherwise.
 String formName = "HeaderForm";
			if("true".equals(request.getParameter("noheader")) )
				formName = "NoHeaderForm";
			// Precedence for the account id: a request parameter wins and is stored in the
			// session, then the session value is used, then "0". For example, no parameter and
			// session value "15" give "15"; neither gives "0".
			String __persistent_accountId=request.getParameter("persistentAccountId");
			Long __userId = ServiceDeskUtil.getInstance().getUserId();
			if(__persistent_accountId != null)
				session.setAttribute("persistentAccountId",__persistent_accountId);
			else
				__persistent_accountId =(String) session.getAttribute("persistentAccountId");
			if(__persistent_accountId == null) 
				__persistent_accountId = "0"; 
			// The runtime class name is the key MSPXMLConfig and MSPSQLGenerator use to find this
			// page's header settings.
			String MSPClassName = this.getClass().getName();
			Long samCacheTimestamp = null;
			// Technicians get the cache timestamp and, depending on the page settings, either the
			// account combo or a disabled "all accounts" placeholder. Users in the
			// SDAccountManager role get a hidden field holding their own account, and other users
			// get neither.
			if("Technician".equals(ServiceDeskUtil.getInstance().getUserType()))
			{
				samCacheTimestamp = MSPDeskUtil.getInstance().getSiteAccountModelTimestamp();
				
				if(MSPXMLConfig.displayHeaderAccountForPage(MSPClassName,request)) 
				{
					Map paramsMap = MSPXMLConfig.getParamsMap(MSPClassName,request);
					AccountDisplay accountDisplay = MSPXMLConfig.getAccountDisplay(MSPClassName,paramsMap,request);
					HeaderAccount header = MSPXMLConfig.getHeaderAccount(MSPClassName,paramsMap);
					// When the page settings name a session attribute, the account id is resolved
					// again under that name with the same precedence: parameter (saved to
					// session), then session, then "0".
					String sattribute = MSPSQLGenerator.getSessionAttribute(MSPClassName,paramsMap);
					
					if(sattribute != null)
					{
						__persistent_accountId = request.getParameter(sattribute);
					
						if(__persistent_accountId != null) 
							session.setAttribute(sattribute,__persistent_accountId);
						else
							__persistent_accountId = (String)session.getAttribute(sattribute);
						if(__persistent_accountId == null) __persistent_accountId = "0"; 
					}

					// An optional JSP named by the header settings is included inline before the
					// account control.
					String include_JSP = header.getIncludeJSP();

					if(include_JSP != null){
						out.write("\n        ");
						JspRuntimeLibrary.include(request, response, include_JSP, out, false);
						out.write("\n    ");
					}
					// The resolved id is stored on the header before the AccountTag reads it back
					// through header.getValue.
					header.setValue(__persistent_accountId);
					String[] i18nKeys = header.geti18nKeys();
					
					// Each key becomes a hidden div whose id is the key and whose text is its
					// localized value, so scripts can look up messages by element id.
					for (int i=0;i<i18nKeys.length;i++)
					{
    out.write(" <div id=\"");
    out.print(i18nKeys[i]);
    out.write("\" class=\"hide\">");
    out.print(bnd.getString(i18nKeys[i]));
    out.write("</div> ");
    
					}
	
					// A disabled header always gets class accountStyleDisabled; after that, a
					// class of "formStyle" is renamed to "accountFormStyle".
					if(header.getDisabled()){
						header.setStyleClass("accountStyleDisabled");
					}
					String styleClass = header.getStyleClass();
					if("formStyle".equals(styleClass))
						styleClass = "accountFormStyle";
					
					// With a fixed account display, a disabled select showing only that account is
					// written, plus a hidden input carrying its id. Without one, the live
					// AccountTag combo is used.
					if(accountDisplay != null)
					{
						String sAttribute = accountDisplay.getSessionAttribute();
						// Records the shown account id in the session under the display's
						// attribute; getAccountId must not be null here, since toString is called
						// on it.
						session.setAttribute(sAttribute,accountDisplay.getAccountId().toString());
    out.write(" <form name=\"");
    out.print(formName);
    out.write("\" id=\"");
    out.print(formName);
    out.write("\"><input type=\"hidden\" id=\"msp_sess_attribute\" value=\"");
    out.print(sAttribute);
    out.write("\"/>");
    
						// A null style or the text "null" becomes empty, and ";width:200px;" is
						// always appended. For example, a null style yields ";width:200px;" and
						// "color:red" yields "color:red;width:200px;".
						String style = header.getStyle();
						String Sid = header.getStyleId();
						// Concatenation with "" means Hsize is never null; "-1" or "null" means
						// the size attribute is left off the select.
						String Hsize = header.getSize()+"";
						System.out.println("style:"+style+" Sid:"+Sid);
						if(style == null || "null".equals(style)){
							style="";
						}	
						
						style=style+";width:200px;";
						if(styleClass == null || "null".equals(styleClass)){
							styleClass="";
						}
						if(Sid == null || "null".equals(Sid)){
							Sid="";
						}
						// The class editContractDropDown uses a fixed renderer div with the id
						// __persistentAccountId__select instead of the configured style and id.
						if(styleClass.equals("editContractDropDown")){
        	      out.write("<div id=\"__persistentAccountId__renderer\"> \n          <select styleClass=\"accountFormStyle\"  id = \"__persistentAccountId__select\"  disabled>\n              <option value=\"");
        	      out.print( accountDisplay.getAccountId());
        	      out.write('"');
        	      out.write('>');
        	      // The account name is HTML-encoded before it goes into the option text.
        	      out.print(XSSEncoder.getInstance().encodeHTML(accountDisplay.getAccountName()));
        	      out.write("</option>\n           </select> \n           </div>\n          ");
        }else{
							if(Hsize != null && !("-1").equals(Hsize) && !"null".equals(Hsize) ){
						
	      	out.write(" <select style=\"");
	      	out.print(style);
	      	out.write("\" class=\"");
	      	out.print(styleClass);
	      	out.write("\" id=\"");
	      	out.print(Sid);
	      	out.write("\" size=\"");
	      	out.print(Hsize);
	      	out.write("\" disabled> ");
	      	
							}else{
							
	      	out.write(" <select style=\"");
	      	out.print(style);
	      	out.write("\" class=\"");
	      	out.print(styleClass);
	      	out.write("\" id=\"");
	      	out.print(Sid);
	      	out.write("\" disabled> ");
	      	
						 }
	      	out.write(" <option value=\"");
	      	out.print( accountDisplay.getAccountId());
	      	out.write('"');
	      	out.write('>');
	      	out.print(XSSEncoder.getInstance().encodeHTML(accountDisplay.getAccountName()));
	      	out.write("</option>\n           </select>\n        ");
    					}
				
    // Browsers do not submit disabled controls, so this hidden input is what carries the shown
    // account id with the form.
    out.write("\n           <input type=\"hidden\" name=\"__persistentAccountId__select\" id=\"__persistentAccountId__select\" value=\"");
    out.print( accountDisplay.getAccountId()+"" );
    out.write("\" />\n          </form>\n          ");
     
					}
					else
					{					
						// A missing or empty style id falls back to __persistentAccountId__select,
						// the id the change handlers in the later scripts bind to.
						String styleID = header.getStyleId();
						if(styleID == null || "".equals(styleID)){
							styleID="__persistentAccountId__select";
						
						}
						System.out.println("stylename:"+header.getStyle());
						
		out.write("\n        <form name=\"");
		out.print(formName);
		out.write("\" id=\"");
		out.print(formName);
		out.write("\">\n          ");

        // Tag lifecycle: take a handler from the pool, set the page context and a null parent (top
        // level), copy every header setting onto it, then call doStartTag and doEndTag. On
        // SKIP_PAGE the handler goes back to the pool before the page stops.
        AccountTag _jspx_th_msp_005fHeaderAccount_005f0 = (AccountTag) _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.get(AccountTag.class);
        _jspx_th_msp_005fHeaderAccount_005f0.setPageContext(_jspx_page_context);
        _jspx_th_msp_005fHeaderAccount_005f0.setParent(null);
        _jspx_th_msp_005fHeaderAccount_005f0.setFormName("HeaderForm");
        // Concatenating with "" turns a null user id into the text "null".
        _jspx_th_msp_005fHeaderAccount_005f0.setUserId(ServiceDeskUtil.getInstance().getUserId()+"");
        _jspx_th_msp_005fHeaderAccount_005f0.setValue(header.getValue());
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
        if (_jspx_th_msp_005fHeaderAccount_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
          _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.reuse(_jspx_th_msp_005fHeaderAccount_005f0);
          return;
        }
        _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.reuse(_jspx_th_msp_005fHeaderAccount_005f0);
      out.write('\n');

		// When Assets and the DC server and plugin are enabled, a script binds handleFiles to
		// account changes. setDCCookiesValue schedules submitDCPage after one second and loads the
		// cookie URL, with the customer id and a random value, into the dcCookies iframe written
		// further down.
		if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && DCPluginUtil.getInstance().isDCSeverAndPluginEnabled()){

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

      // Stores the account details in a thread-local for the rest of this request; the footer
      // removes them with MSPThreadLocal.remove, so that call must stay after every use.
      AccountUtil.getInstance().setDetailsInThreadLocal(request,__persistent_accountId,MSPClassName,paramsMap,__userId);
      
					}
	// Kept so the footer can print this header's script; it stays null on every other path.
	mspHeaderAcc=header;
				}
				else
				{
	// When the page settings hide the header account, a disabled placeholder select is written and
	// a script moves the form into the persistentAccountId div. The thread-local account is then
	// set to "0".
	out.write("\n<form name=\"");
	out.print(formName);
	out.write("\" id=\"");
	out.print(formName);
	out.write("\"  style=\"headeraccount\" >\n\t<span id=\"popoverdiv\" data-toggle=\"popover\" class=\"pos-abs\" style=\"width:120px; height:25px;\"></span>\n    <select id=\"dummyChild\" class=\"accountStyleDisabled\" disabled=\"disabled\"><option>");
	out.print(bnd.getString("sdp.msp.common.allAccounts"));
	out.write("</option></select>\n</form>\n<script>\n\tvar selectTag = document.getElementById(\"" + formName + "\").parentNode.removeChild(document.getElementById(\"" + formName + "\"));\n\tdocument.getElementById(\"persistentAccountId\").appendChild(selectTag);\n</script>\n");

    Map paramsMap = MSPXMLConfig.getParamsMap(MSPClassName,request);
    AccountUtil.getInstance().setDetailsInThreadLocal(request,"0",MSPClassName,paramsMap,__userId);
 
				}
			}			
			else if(request.isUserInRole("SDAccountManager"))
			{
				// The requester account must not be null, since toString is called on it when the
				// thread-local details are stored.
				Long accId = AccountUtil.getInstance().getRequesterAccount(__userId);
      
    out.write("\n  <input type=\"hidden\" id=\"__persistentAccountId__select\" name=\"persistentAccountId\" value=\"");
    out.print( accId );
    out.write("\"/>\n");

     AccountUtil.getInstance().setDetailsInThreadLocal(request,accId.toString(),MSPClassName,null,__userId);
			}
			// Only the technician path sets the timestamp, and it is used as the cache query value
			// for the samJSON script.
			if(samCacheTimestamp != null) { 
    out.write("\n<script type=\"text/javascript\" src=\"/scripts/samJSON.js?");
    out.print(samCacheTimestamp );
    out.write("\"></script>\n");
 } 
    out.write('\n');
    
	boolean isIncidentAndServiceMerged = HdServiceDeskUtil.getInstance().isIncidentAndServiceMerged();
	boolean isDefaultTemplateDisabled = HdServiceDeskUtil.getInstance().isDefaultRequestTemplateDisabled();

    out.write("\n<Script>\n//var incidentMerged = document.getElementById('isIncidentAndServiceMerged'); //No i18n\n");
 

    // Client flags for the catalogs: createRequests comes from the CreateRequests role, and
    // defaultTemplate is the fixed text "Default Request".
    out.write("\n\nvar createRequests=");
    out.print(request.isUserInRole("CreateRequests"));
    out.write("\nvar isDefaultTemplateDisabled=");
    out.print(isDefaultTemplateDisabled);
    out.write("\nvar isServiceCatalogModuleEnabled= ");
    out.print(ServiceCatalogUtil.getInstance().isServiceCatalogModuleEnabled());
    out.write("\nvar defaultTemplate = \"");
    WOTemplateUtil.getInstance();
    out.print("Default Request");
    out.write("\";\nvar isDefaultTemplateInServiceCategory= ");
    out.print(ServiceCatalogUtil.getInstance().isDefaultTemplateAssocToSCategory());
    // After an account change, when the user may create requests, the merged catalog is reloaded
    // if incident and service are merged; otherwise the incident and service catalogs are reloaded
    // separately.
    out.write("\n\n//jQuery('#__persistentAccountId__select').select2();\njQuery(\"#__persistentAccountId__select\").on(\"change\", function() {\n\t\t__persistentAccountId__change__event();\n\t\tif(createRequests){\n\t\t\tif(");
    out.print(isIncidentAndServiceMerged);
    out.write("){\n\t\t\t\tloadMergedCatalog();\n\t\t\t}else{\n\t\t\t\tloadIncidentCatalog();\n\t\t\t\tloadServiceCatalog();\n\t\t\t}\n\t\t}\n    });\n\t\t\n</Script>\n <iframe id='dcCookies' scrolling=\"auto\" width=\"0\" height=\"0\" frameborder=\"0\" marginheight=\"0\" style=\"padding:0px;align:top;\" marginwidth=\"0\"  >\n </iframe>");

    out.write("\n         </td>\n         </tr>\n         </table>\n         </div>\n");
}
    out.write("\n\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"whitebgBorder\">\n\t    <tr>\n\t               <td valign=\"middle\" class=\"tableHead\">");
    out.print(bnd.getString("sdp.requests.projectdialog.associatetoproject"));
    out.write("</td>\n\t    </tr>\n\t        <tr>  <td class=\"filter\"><center>\n\t        ");
  // Struts form posting to /SearchPRAction; its body is written once and repeated only while
  // doAfterBody returns EVAL_BODY_AGAIN.
  FormTag _jspx_th_html_005fform_005f0 = (FormTag) _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.get(FormTag.class);
  _jspx_th_html_005fform_005f0.setPageContext(_jspx_page_context);
  _jspx_th_html_005fform_005f0.setParent(null);
  _jspx_th_html_005fform_005f0.setAction("/SearchPRAction");
  int _jspx_eval_html_005fform_005f0 = _jspx_th_html_005fform_005f0.doStartTag();
  if (_jspx_eval_html_005fform_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
    do {
      out.write("\n\n\t<table cellspacing=\"0\" cellpadding=\"2\" border=\"0\" >\n\t<tr>\n\t<td valign=\"middle\" nowrap class=\"fontBlack\">\n\t");
      out.print(bnd.getString("sdp.requests.MergeReq.searchHead"));
      // Hidden fields send the project id and request type back with each search; TYPE is
      // HTML-attribute-encoded before it is printed.
      out.write("\n\t</td>\n        \t               <td>\n                                   \n\t                           <input type=\"hidden\" name=\"PROJECTID\" value=\"");
      out.print(projectId);
      out.write("\" />\n                                   \n\t                           <input type=\"hidden\" name=\"TYPE\" value=");
      out.print(xssEncoder.encodeHTMLAttribute(reqType));
      out.write(" />\n\t               ");
      // The field starts with the localized search keyword as its value, and both focus and blur
      // call focSearchText(this).
      TextTag _jspx_th_html_005ftext_005f0 = (TextTag) _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fvalue_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fonfocus_005fonblur_005fnobody.get(TextTag.class);
      _jspx_th_html_005ftext_005f0.setPageContext(_jspx_page_context);
      _jspx_th_html_005ftext_005f0.setParent(_jspx_th_html_005fform_005f0);
      _jspx_th_html_005ftext_005f0.setProperty("searchText");
      _jspx_th_html_005ftext_005f0.setStyleClass("formStyle");
      _jspx_th_html_005ftext_005f0.setStyle("width:180px");
      _jspx_th_html_005ftext_005f0.setValue(bnd.getString("sdp.leftpanel.search.keyword"));
      _jspx_th_html_005ftext_005f0.setOnfocus("focSearchText(this)");
      _jspx_th_html_005ftext_005f0.setOnblur("focSearchText(this)");
      _jspx_th_html_005ftext_005f0.setStyleId("searchText");
      _jspx_th_html_005ftext_005f0.doStartTag();
      if (_jspx_th_html_005ftext_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fvalue_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fonfocus_005fonblur_005fnobody.reuse(_jspx_th_html_005ftext_005f0);
        return;
      }
      _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fvalue_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fonfocus_005fonblur_005fnobody.reuse(_jspx_th_html_005ftext_005f0);
      out.write("</td>\n\t                                        <td valign=\"middle\" class=\"fontBlack\">\n\t                                           ");
      // The submit tag's body holds the localized button text. When doStartTag asks for buffering,
      // output is redirected into a body content, and popBody must restore the outer writer
      // afterwards, or all later output would go into the tag's body.
      SubmitTag _jspx_th_html_005fsubmit_005f0 = (SubmitTag) _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fstyle_005fproperty_005fonclick.get(SubmitTag.class);
      _jspx_th_html_005fsubmit_005f0.setPageContext(_jspx_page_context);
      _jspx_th_html_005fsubmit_005f0.setParent(_jspx_th_html_005fform_005f0);
      _jspx_th_html_005fsubmit_005f0.setProperty("search");
      _jspx_th_html_005fsubmit_005f0.setStyleClass("formStylebuttonact");
      _jspx_th_html_005fsubmit_005f0.setStyle("height:18");
      _jspx_th_html_005fsubmit_005f0.setTitleKey("sdp.iphone.requests.searchRequest");
      _jspx_th_html_005fsubmit_005f0.setOnclick("searchTxtChange(this.form)");
      int _jspx_eval_html_005fsubmit_005f0 = _jspx_th_html_005fsubmit_005f0.doStartTag();
      if (_jspx_eval_html_005fsubmit_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_html_005fsubmit_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_html_005fsubmit_005f0.setBodyContent((BodyContent) out);
          _jspx_th_html_005fsubmit_005f0.doInitBody();
        }
        do {
          out.print(bnd.getString("sdp.iphone.requests.searchRequest"));
          int evalDoAfterBodySubmit = _jspx_th_html_005fsubmit_005f0.doAfterBody();
          if (evalDoAfterBodySubmit != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_html_005fsubmit_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_html_005fsubmit_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fstyle_005fproperty_005fonclick.reuse(_jspx_th_html_005fsubmit_005f0);
        return;
      }
      _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fstyle_005fproperty_005fonclick.reuse(_jspx_th_html_005fsubmit_005f0);
      out.write("</td>\n\t                                    </tr></table>\n\t              \n\t            </td></tr>\n\t  <tr>\n\t        <td>\n\t      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"filter\">\n\t        <tr>\n\t          <td>\n\t            <table border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n\t              <tr>\n\t                <td width=\"10\" valign=\"middle\" class=\"fontBlack\">\n\t                  <img src=\"/images/spacer.gif\" class=\"filterstart\" width=\"5\" height=\"14\" hspace=\"3\" vspace=\"0\">\n\t                </td>\n\t                <td nowrap class=\"fontBlackBold\">");
      out.print(bnd.getString("sdp.common.showing"));
      out.write(" </td>\n\t                <td>\n                            ");
      // Only "ALL" preselects All requests; any other value, including null, preselects Open
      // requests.
      if ("ALL".equals(reqType)) {
        out.write("\n                    <select id=\"projtypefilter\" name=\"reqType\" onChange=\"updateSearchProjectIncView(this,");
        out.print(projectId);
        out.write(")\" class=\"mlselect\" style=\"width:auto;\">\n\t                    <option value=\"OPEN\"> ");
        out.print(bnd.getString("sdp.requests.viewrequest.openrequests"));
        out.write("</option>\n                            <option value=\"ALL\" selected> ");
        out.print(bnd.getString("sdp.requests.viewrequest.allrequests"));
        out.write("</option>\n\t                  </select>\n                ");
      } else {
        out.write("\n                <select id=\"projtypefilter\" name=\"reqType\" onChange=\"updateSearchProjectIncView(this,");
        out.print(projectId);
        out.write(")\" class=\"mlselect\" style=\"width:auto;\">\n\t                    <option value=\"OPEN\" selected> ");
        out.print(bnd.getString("sdp.requests.viewrequest.openrequests"));
        out.write("</option>\n                            <option value=\"ALL\"> ");
        out.print(bnd.getString("sdp.requests.viewrequest.allrequests"));
        out.write("</option>\n\t                  </select>\n                ");
      }
      out.write("\t                  \n\t                </td>\n\t              </tr>\n\t            </table>\n\t          </td>\n\t          <td width=\"1%\"><img src=\"/images/separator.gif\" width=\"8\" height=\"20\"></td>\n\t          <td id=\"AssociateNewRequestsProject_NAV\" class=\"alignRight\"></td>\n\t        </tr>\n\t      </table>\n                           ");
      int evalDoAfterBody = _jspx_th_html_005fform_005f0.doAfterBody();
      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
        break;
    } while (true);
  }
  if (_jspx_th_html_005fform_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.reuse(_jspx_th_html_005fform_005f0);
    return;
  }
  _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.reuse(_jspx_th_html_005fform_005f0);
    // The associate link passes the project id to associateProjectRequests on the client.
    out.write("</center>\n\t    </td>\n\t    </tr>\n\t  <tr>\n\t        <td class=\"greybgf2\">\n\t            <table width=\"100%\" border=\"0\" cellspacing=\"3\" cellpadding=\"5\"  >\n\t                <tr>\n\t                    <td>\n\t            &nbsp;&nbsp;&nbsp;<a id=\"projinciassoc_link\" href=\"javascript:void(0)\" onClick=\"associateProjectRequests('");
    out.print(projectId);
    out.write("')\" class=\"linkborder\" style=\"font-weight: normal;\" title='");
    out.print(bnd.getString("sdp.change.actions.associate"));
    out.write('\'');
    out.write('>');
    out.print(bnd.getString("sdp.change.actions.associate"));
    // Posts to AssociateRequestsFromProject.jsp in a new window; the post is sent only when
    // updateFormValues returns true for the list view.
    out.write("</a>&nbsp;&nbsp;\n\t          </td>\n\t        </tr>\n\t      </table>\n\t    </td>\n             \n\t  <tr>\n\t        <td valign='top'>\n\n\t                <form style='overflow:auto; height:195px;' name=\"AssProjectIncForm\" method=\"post\" action=\"/project/AssociateRequestsFromProject.jsp\" target=\"_blank\" onSubmit=\"return updateFormValues('AssociateNewRequestsProject', this)\">\n\t          <div class='listViewFix'>\n\t            ");
  // Renders the AssociateNewRequestsProject list view with the TYPE and searchText view parameters
  // built earlier.
  ShowViewTag _jspx_th_client_005fshowView_005f0 = (ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.get(ShowViewTag.class);
  _jspx_th_client_005fshowView_005f0.setPageContext(_jspx_page_context);
  _jspx_th_client_005fshowView_005f0.setParent(null);
  _jspx_th_client_005fshowView_005f0.setViewName("AssociateNewRequestsProject");
  _jspx_th_client_005fshowView_005f0.setViewParams(viewParams);
  _jspx_th_client_005fshowView_005f0.doStartTag();
  if (_jspx_th_client_005fshowView_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
    return;
  }
  _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
    // the checked requests (the list's check boxes) are posted to be linked to the project
    out.write("<input type=\"hidden\" name=\"PROJECTID\" value=\"");
    // The project id is repeated inside this form because the search form's hidden field is not
    // part of this post.
    out.print(projectId);
    out.write("\"/><input type=\"submit\" name=\"ASSOCIATE\" value=\"");
    out.print(bnd.getString("sdp.change.actions.associate"));
    out.write("\"/>");
    // Adds an empty preview frame and queues loadTip to run through the parent window's onload
    // list.
    out.write("\n\t          </div>\n\t                </form>\n\n\t        </td>\n\t    </tr>\n\n\t</table>\n\t<br/>\n\t<iframe src='/framework/html/blank.html' name='PreviewFrame' width='100%' frameborder='0' height='315px'></iframe>\n\t<script>\n\t              parent.addToOnLoadScripts(\"loadTip()\",window);//NO I18N\n\t</script>\n\t");

 // Footer for the account header, using the same test as the header, so the two are written
 // together or not at all.
 if(ServiceDeskUtil.getInstance().isMSPLicense() && request.getParameter("PROJECTID")!=null){
    out.write('\n');
    out.write('\t');
    out.write('\n');
        	// The account details icon is enabled only when the AccountDetailsIcon setting parses
        	// as true; a missing setting defaults to "false".
        	boolean accountIconEnabled =  Boolean.valueOf(GlobalConfigUtil.getInstance().getGlobalConfigValue("AccountDetailsIcon","Enabled","false"));

				
		 
    out.write("\n<script>\nvar mspAccountId=\"");
    out.print(MSPFactory.getAccountUtil().getMSPOrganization());
    out.write("\";\nvar accountIconEnabled=");
    out.print(accountIconEnabled);
    // Falls back to the parent window's $ when this window has none, then moves HeaderForm into
    // the persistentAccountId div if both exist.
    out.write(";\nif(typeof $ == \"undefined\"){\n$=parent.$;\n}\nif((typeof $ !==\"undefined\" ) && $(\"HeaderForm\")) {\n  var selectTag = document.getElementById(\"HeaderForm\").parentNode.removeChild(document.getElementById(\"HeaderForm\"));\n  document.getElementById(\"persistentAccountId\").appendChild(selectTag);\n}\n\nvar isSDAdmin = ");
    out.print(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") );
    // The details dialog opens only for a selected, nonzero account; otherwise the localized
    // no-account message is shown.
    out.write(";\n\nfunction showAccountDetailsinDialog(){\n\n                var title = getMessageForKey(\"sdp.admin.organization.header\");\n\t\t\t\tvar accountId=jQuery('#__persistentAccountId__select').val();\n\t\t\t\tif(accountId!=undefined&&accountId!=0){\n                showURLInDialog('/setup/AccountDetails.jsp?accountId='+accountId,'top=100, left=100, height=500, width=850, title='+title);//no i18n\n\t\t\t\t}\n\t\t\t\telse{\n\t\t\t\talert('");
    out.print(bnd.getString("msp.admin.account.header.no.account.info"));
    out.write("');\n\t\t\t\t}\n\n            }\n\n</script>\n<script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
    out.print(buildNum);
    out.write("\"></script>\n<script type=\"text/javascript\" src=\"/scripts/mspfooter.js?build=");
    out.print(buildNum);
    out.write("\"></script>\n");
    // Clears the per-request account details stored by setDetailsInThreadLocal, so the next
    // request on this thread does not inherit them.
    MSPThreadLocal.remove();
  // Only the combo path sets mspHeaderAcc, so the header's own script is written only when the
  // live AccountTag was rendered.
  if(mspHeaderAcc!=null){
out.println("<script>");
out.println(mspHeaderAcc.getScript(request));
out.println("</script>");
    }
     // For technicians, the icon is inserted after the account div only if no element with the id
     // accountDetailsIcon exists yet, so repeated ready events do not add a second icon.
     if("Technician".equals(ServiceDeskUtil.getInstance().getUserType()))
	{
    out.write("\n<script>\nif(accountIconEnabled){\njQuery(document).ready(function () {    \n\tif(document.getElementById('accountDetailsIcon') == null){\njQuery('<span class=\\\"input-group-addon\\\" style=\\\"max-width: 32px;border-color: #aaa;\"><span id=\\\"accountDetailsIcon\\\" class=\\\"acinfoicn btn btn-xs btn-link right3 pos-rel\\\" title=\\\"");
    out.print(bnd.getString("sdp.admin.organization.header.view"));
    out.write("\\\" onclick=\\\"javascript:showAccountDetailsinDialog()\\\"></span></span>').insertAfter(\"#persistentAccountId\");// No i18n\n}\n\t//jQuery(\"<a href=\\\"javascript:showAccountDetailsinDialog()\\\"><img src=\\\"/images/spacer.gif\\\" style=\\\"margin-bottom: -4px; margin-left: 3px;\\\" class=\\\"acinfoicn\\\" title=\\\"");
    out.print(bnd.getString("sdp.admin.organization.header.view"));
    out.write("\\\"></a>\").insertAfter(\"#persistentAccountId\");\n});\n}\n</script>\n  ");
     }    
    out.write('\n');
    out.write('\n');
    }

    out.write("\n\t</body>\n");
  } catch (Throwable t) {
    // SkipPageException only stops the page. Any other failure clears the unflushed buffer,
    // ignoring an IOException from that, and goes to handlePageException.
    if (!(t instanceof SkipPageException)){
      out = _jspx_out;
      if (out != null && out.getBufferSize() != 0)
        try {
          out.clearBuffer();
        } catch (IOException e) {}
      if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
    }
  } finally {
    // Runs on every exit, including the early returns for permissions and SKIP_PAGE, so the page
    // context always goes back to the factory.
    _jspxFactory.releasePageContext(_jspx_page_context);
  }
}
}
