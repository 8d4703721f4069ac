/*
 * Renders a dialog page that allocates the client access licenses of one software license to
 * workstations or users. _jspService builds the whole response in one pass. It reads the session
 * user and application details as JSON, writes the shared scripts and styles at most once per
 * request, and resolves the license, software and site ids from request parameters. It then loads
 * the license's CAL properties and prints the counts, the filter controls and two multi-select
 * lists. The right-hand list comes either from a request attribute named allocatedWS, through the
 * Struts present, iterate, define and write helpers, or from a lookup by license id when that
 * attribute is absent.
 */
package org.apache.jsp.software;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.software.repository.SoftwareLicenseRepository;
import com.adventnet.servicedesk.software.util.SoftwareUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.el.ExpressionFactory;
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
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.DefineTag;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.taglib.logic.IterateTag;
import org.apache.struts.taglib.logic.NotPresentTag;
import org.apache.struts.taglib.logic.PresentTag;
import org.apache.tomcat.InstanceManager;
import org.json.JSONObject;

/**
 * One instance serves every request, so all per-request data stays in local variables of
 * _jspService. Only the tag handler pools, the expression factory and the instance manager live in
 * fields, and _jspInit sets them once.
 */
public final class AllocateSWLicense_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Hands out the PageContext at the start of each request and takes it back in the finally block.
   * It also supplies the application context from which _jspInit reads the expression factory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to its recorded modification value. getDependants returns
   * this map so the Jasper runtime can tell when one of the included files has changed.
   */
  private static Map<String,Long> _jspx_dependants;

  static {
    // The capacity of four matches the four fragment entries put into the map right after it.
    _jspx_dependants = new HashMap<String,Long>(4);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/software/../software/AllocateSWLicenseInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/software/../asset/OperationStatus.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Obtained from the servlet config in _jspInit, together with the tag pools.
   */
  private InstanceManager _jsp_instancemanager;
  /**
   * Each pool keeps reusable handlers for one tag with one set of attributes. A handler is taken
   * with get, given the page context, parent and attributes, run, and then handed back with reuse
   * on every exit path, including the SKIP_PAGE returns. This pool serves logic:present in
   * _jspx_meth_logic_present_0.
   */
  private TagHandlerPool _jspx_tagPool_logic_present_name;
  /**
   * Serves logic:iterate with scope, name and id attributes, used only inside
   * _jspx_meth_logic_iterate_0.
   */
  private TagHandlerPool _jspx_tagPool_logic_iterate_scope_name_id;
  /**
   * Serves bean:define with property, name and id, used once per iterated element to expose its
   * key as the page attribute option.
   */
  private TagHandlerPool _jspx_tagPool_bean_define_property_name_id;
  /**
   * Serves bean:write with property and name, used once per iterated element to print its value.
   */
  private TagHandlerPool _jspx_tagPool_bean_write_property_name;
  /**
   * Serves logic:notPresent, used directly in _jspService for the fallback that fills the
   * allocated list when no allocatedWS attribute exists.
   */
  private TagHandlerPool _jspx_tagPool_logic_notPresent_name;
  private ExpressionFactory _el_expressionfactory;

  /**
   * Part of JspSourceDependent. It returns the shared static map itself, so any caller sees the
   * same four entries.
   */
  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before the first request is served. Every pool must exist before _jspService or a
   * helper method calls get on it, which is why all five are created here rather than lazily.
   */
  public void _jspInit() {
    _jspx_tagPool_logic_present_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_scope_name_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_property_name_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_property_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the handlers held by each pool when the servlet is taken out of service. The pools
   * are not used again after this call.
   */
  public void _jspDestroy() {
    _jspx_tagPool_logic_present_name.release();
    _jspx_tagPool_logic_iterate_scope_name_id.release();
    _jspx_tagPool_bean_define_property_name_id.release();
    _jspx_tagPool_bean_write_property_name.release();
    _jspx_tagPool_logic_notPresent_name.release();
  }

  /**
   * Writes the head, the shared includes, the status messages, the license details and the
   * allocation form, in that order. An early return happens only when a tag asks to skip the rest
   * of the page. Any Throwable is caught at the end and passed to the page context, and the
   * finally block always releases the page context.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      // The content type and charset are set before the page context is obtained, so the writer
      // that getOut returns encodes the output as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments ask for a session (true), an 8192-character buffer and auto-flush. Buffering
      // is what lets the catch block clear partial output before handing an error on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");


	// Both JSON objects are later serialized into the page for the client scripts. Anything added
	// to them before that point, such as LICENSE_INFO below, also reaches the browser.
	JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
	JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
	// org.json's getBoolean throws when IS_MSP is missing or not a boolean. Such an exception is
	// not caught here and goes to the outer catch block.
	boolean bool_isMSP = sdp_app_obj.getBoolean("IS_MSP"); //NO I18N
	XSSEncoder xssEncoder = XSSEncoder.getInstance();
	String loginname = null;
	Long userID = null;
	String utype = null;
	Long accountID = null;
	Long sdUserId = null;
	String sdUserType = null;
	String userType = null;
	String isFirstLogin = (String)session.getAttribute("isFirstLogin");
	HeaderAccount mspHeaderAcc = null;
	try {
		sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID"); //NO I18N
		sdUserType = sdp_user_obj.getString("USERTYPE"); //NO I18N
		loginname = sdp_user_obj.getString("LOGINNAME"); //NO I18N
		accountID = sdp_user_obj.getLong("ACCOUNT_ID"); //NO I18N
		// userID, utype and userType only mirror the values just fetched. They are assigned after
		// all four reads succeed, so a failure partway leaves them null.
		userID = sdUserId;
		utype = sdUserType;
		userType = utype;
		
	} catch (Exception ex) {
		
	}
	// Only technicians get LICENSE_INFO added to the application object. equalsIgnoreCase returns
	// false for null, so an unknown user type gets nothing added.
	if("technician".equalsIgnoreCase(userType)) { //NO I18N
		sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
	}

SDRequestWrapper request_wrapper = new SDRequestWrapper(request); //NO I18N
SDResourceBundle bnd = new SDResourceBundle(request);
boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request); //NO I18N
String buildNum = SDDataManager.getInstance().getBuildNumber(); //NO I18N
ServiceDeskUtil.getSDAuthorizationUtil(); //NO I18N

String tabNameForCss = (String) request.getAttribute("tabName");
String isNewPage = (String) request.getAttribute("isNewPage");
String fromIframe = (String) request.getAttribute("fromIframe");
ResourcesUtil resourcesUtil = ResourcesUtil.getInstance();
resourcesUtil.getLocale(request);
String clientDirection = sdp_user_obj.getString("DIRECTION"); //NO I18N
// Guards the shared scripts and styles so they are written at most once per request. The attribute
// is set to "true" at the end of the block. A second inclusion of this fragment in the same
// request, for example from another page in the same forward chain, then skips straight to the
// jQuery helpers.
if(request.getAttribute("JS_CSS_LOADED") == null) {
	ServiceDeskUtil servicedeskutil = ServiceDeskUtil.getInstance();
	// An MSP license loads three extra scripts and an MSP stylesheet, and writes
	// isOnholdScheduleMandatory and isTopicGroupEnabled from the configuration. Any other license
	// writes fixed values instead: on-hold schedule true, topic group false, isMSP false.
	if(ServiceDeskUtil.isMSPLicense()) {
		// The Boolean returned here is printed straight into the script. A null value prints as
		// the JavaScript literal null, which the client treats as false.
		Boolean topicGroupEnabled = servicedeskutil.getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP"); //NO I18N
		Boolean onholdScheduleMandatory = servicedeskutil.isOnholdScheduleMandatory(); //NO I18N

      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      out.print( buildNum );
      out.write("\"></script>\t");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
      out.print( buildNum );
      out.write("\"></script>\t");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
      out.print( buildNum );
      out.write("\"></script>  ");
      out.write("\n        ");
 // Only the exact text "RTL" selects the right-to-left stylesheet. Any other value, including
 // lowercase "rtl", gets the left-to-right one, and a null direction throws here.
 if(clientDirection.equals("RTL")) { 
      out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print( buildNum );
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
}
else { 
      out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
      out.print( buildNum );
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
 } 
      out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
      out.print( buildNum );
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
      out.print(buildNum);
      out.write("\"></script>\n");

       // Sets up client-side logging. The level of this logger's parent is passed to the browser
       // as a name, and the script turns that name into a number.
       Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
      
      // getLevel returns null when no level is set on the parent. It then prints as "null", no
      // entry in levelVals matches, and the script keeps its default of 800. For example, a parent
      // level of WARNING gives curLevStr "WARNING" and curLev 900.
      Level curLev = defLogger.getParent().getLevel();
      Long userIDCl = null;
      // The user id comes from the current credential when there is one. Only without a credential
      // is the USERID request parameter used.
      Credential cred = AuthUtil.getUserCredential();
      if(cred!=null)
      {
          userIDCl = cred.getUserId();
      }
      else
      {
          String user = request.getParameter("USERID");
          // The parameter is accepted only when it is non-empty, not the text "null" and contains
          // no "@". For example, "42" gives userIDCl 42, while "name@host" leaves it null. A
          // non-numeric value such as "abc" makes new Long throw NumberFormatException, which the
          // outer catch hands on.
          if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@"))
          {
            userIDCl = new Long(user);
          }
      }
      
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      // A null userIDCl prints as the JavaScript literal null, so the client sees no user.
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // isNewPage is encoded for a single-quoted JavaScript string. isNewUIPage then only checks
      // whether that string contains "true".
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The system property is printed twice into a JavaScript comparison. When it is "false" or
      // "no", the client sets enableEncoding to false. When it is unset, it prints as "null" and
      // encoding stays on.
      out.print(System.getProperty("disable.xss.encode") );
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode") );
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // Prints null when the attribute is absent. Otherwise it prints Boolean.valueOf of the
      // trimmed text: " TRUE " gives true, and "yes" gives false. Only a true value sets
      // fromIframe on the client.
      out.print(fromIframe == null ? null : Boolean.valueOf(fromIframe.trim()));
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print( buildNum );
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print( buildNum );
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // The JSON text is escaped for a single-quoted JavaScript string, so JSON.parse on the
      // client gets the original JSON back. parent.sdp_user and parent.sdp_app then supply the
      // locale, build number and direction passed to includeSDPStyle and includeSDPScripts a few
      // lines below.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      // This serialization happens after the technician branch, so LICENSE_INFO is part of
      // parent.sdp_app only for technicians.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print( isCMDBEnabled );
      out.write("';\n        includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
 // Marks the request so that a later inclusion of the same block in this request skips it.
 request.setAttribute("JS_CSS_LOADED","true");
}
      // The jQuery helpers are written on every render, outside the once-per-request guard, and
      // are defined only if jQuery is loaded. formToJSON turns repeated field names into arrays.
      // sortSelectBox sorts options by lowercase text and puts the options with values "" and "-1"
      // back at the top.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
// The dcIntegrationUtils script is added only when the Assets module is enabled,
// isDCSettingsEnabled returns true and isAssetBuild returns false. All three checks must pass.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print( buildNum );
      out.write("\"></script>\n");
}
      out.write('\n');
      out.write('\n');
      out.write("\n<title>");
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write("</title>\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/software.js?date=1237\"></script>\n");
  
	// LICENSEID is required. A missing or non-numeric value makes Long.valueOf throw
	// NumberFormatException. The outer catch then hands it to handlePageException, and nothing
	// after the head is written.
	Long licenseId = Long.valueOf(request.getParameter("LICENSEID"));
    // Without a softwareId parameter, the software is looked up from the license through
    // SoftwareUtil. A present but non-numeric value throws, just as LICENSEID does.
    Long softwareId = ((request.getParameter("softwareId") == null) ? null : Long.valueOf(request.getParameter("softwareId")));
    if (softwareId == null) {
    	softwareId = (new SoftwareUtil()).getLicenseSoftware(licenseId);
    }
    // -1 marks an absent siteId. An explicit "-1" is treated the same way, and both trigger a
    // lookup of the license's site from SoftwareLicenseRepository. The comparison unboxes siteId,
    // which is never null at that point because it is either parsed or set to -1.
    Long siteId = ((request.getParameter("siteId") == null) ? -1L : Long.parseLong(request.getParameter("siteId")));
    if (siteId == -1L) {
    	siteId = (new SoftwareLicenseRepository()).getLicenseSite(licenseId);
	}
	// i18n is a second bundle over the same request as bnd. The license labels below use i18n,
	// while the status message blocks use bnd.
	SDResourceBundle i18n = new SDResourceBundle(request);
	
	// Only the presence of fromSWDetailsPage matters. Any value, even an empty one, sets the flag
	// to true.
	Boolean fromSWDetailsPage = request.getParameter("fromSWDetailsPage") != null;

      out.write("\n</head>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onLoad=\"loadme();\">\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n<!--Start page below tab -->\n    <td valign=\"top\"><table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr>\n\n");
   	// Loads the CAL details for the software, site and license. The code below reads COMPONENTID,
   	// LICENSEOPTIONID, LICENSEOPTION, PURCHASEDCAL, INSTALLEDCAL and SWMANUFACTURERID from these
   	// properties. The whole set is also stored as the request attribute swPropertyReqAttr, which
   	// the notPresent branch reads back to choose its lookup.
   	Properties swProperty = (new SoftwareUtil()).getCALInformation(softwareId, siteId, licenseId);
	request.setAttribute("swPropertyReqAttr", swProperty);
    // swManufacturer is set only when the property exists. Later it is parsed into
    // swManufacturerId and passed to getAllManagedSoftwares. Without it, that id stays null.
    if (swProperty.get("SWMANUFACTURERID") != null) {
    	request.setAttribute("swManufacturer", swProperty.get("SWMANUFACTURERID"));
    }

      out.write("\n\n\t<input type=\"hidden\" name=\"componentID\" id=\"componentID\" value=\"");
      // Prints the component id, or the text "null" when the property is absent.
      out.print( swProperty.get("COMPONENTID")!=null ? (Long)swProperty.get("COMPONENTID") :null);
      out.write("\">\n\t<input type=\"hidden\" name=\"licenseID\" id=\"licenseID\" value=\"");
      out.print( licenseId);
      out.write("\">\n\t<input type=\"hidden\" name=\"licenseType\" id=\"licenseType\" value=\"4\">\n\t<input type=\"hidden\" name=\"allsites\" id=\"allsites\" value=\"");
      // A positive siteId is used directly. Zero or a negative value falls back to the license's
      // site from SoftwareUtil. For example, siteId 5 prints 5, while siteId 0 prints whatever
      // getLicenseSite returns.
      out.print( (siteId != null && siteId > 0) ? siteId: (new SoftwareUtil()).getLicenseSite(licenseId));
      out.write("\"><!-- NO OUTPUTENCODING -->\n\t<input type=\"hidden\" name=\"licenseOptionValue\" id=\"licenseOptionValue\" value=\"");
      // The cast requires LICENSEOPTIONID to be a Long. The same value is passed again to
      // allocateCALLicense on the Save button.
      out.print((Long)swProperty.get("LICENSEOPTIONID"));
      out.write("\">\n\t<input type=\"hidden\" name=\"licenseOptionString\" id=\"licenseOptionString\" value=\"");
      // The option name is attribute-encoded because it is placed inside value="...". Elsewhere
      // the same text is HTML-encoded because it appears as element content.
      out.print(xssEncoder.encodeHTMLAttribute((String)swProperty.get("LICENSEOPTION")));
      out.write("\">\n\t");
 // The hidden trackby field with value CAL is added only when the page is opened from the software
 // details page.
 if(fromSWDetailsPage){ 
      out.write("\n\t\t<input type=\"hidden\" name=\"trackby\" id=\"trackby\" value=\"CAL\">\n\t");
 } 
      // The message markup that follows adds one block for each status request attribute that is
      // set, so several blocks can appear at once.
      out.write("\n          \t<td valign=\"top\" width=\"100%\">\n\n\t\t\t  \t\t\t<!-- display block starts here -->\n\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" id=\"Right-Section\">\n\n<!-- For success or error message in client -->\n<div id=\"message\">\n\t");
      out.write("\n\n\n\n \n<!--script language=\"javascript\" type=\"text/javascript\" src=\"/scripts/common.js?");
      out.print( buildNum );
      out.write("\"></script-->\n<!-- For success message - start -->\n");
 // The success block appears whenever operation_success is non-null. Its value is printed through
 // String.valueOf, so any object type is accepted.
 if(request.getAttribute("operation_success") != null){ 
      out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t");
System.out.println("111111111");
      out.write("\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"success_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"successbox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-greenicon-yes\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
      out.print(String.valueOf(request.getAttribute("operation_success")));
      out.write("</td><!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('success_message');\" class=\"fontBlack\" title=\"");
      out.print(bnd.getString("sdp.common.operation.status.hide"));
      out.write("\"><img src=\"/images/info-closebtn.gif\"  width=\"11\" height=\"11\" border=\"0\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
 } 
      out.write("\n<!--/logic:present-->\n<!-- For success message - end -->\n\n<!-- For error message - start -->\n");
 // The failed, info and warning blocks also stay hidden when the attribute's text is "null". For
 // example, an attribute holding the string "null" shows nothing, whereas the success block above
 // would show it.
 if(request.getAttribute("operation_failed") != null && !"null".equals(request.getAttribute("operation_failed").toString())){ 
      out.write("\n<!--logic:present scope=\"request\" name=\"operation_failed\"-->\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"error_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"failurebox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-redicon-no\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
      out.print(String.valueOf(request.getAttribute("operation_failed")));
      out.write("</td><!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('error_message');\" class=\"fontBlack\" title=\"");
      out.print(bnd.getString("sdp.common.operation.status.hide"));
      out.write("\"><img src=\"/images/info-closebtn.gif\"  width=\"11\" height=\"11\" border=\"0\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
 } 
      out.write("\n<!--/logic:present-->\n<!-- For error message - end -->\n\n<!-- For info message - start -->\n");
 if(request.getAttribute("operation_info") != null && !"null".equals(request.getAttribute("operation_info").toString())){ 
      out.write("\n<!--logic:present scope=\"request\" name=\"operation_info\"-->\n\t\t");
System.out.println("33333333333333333");
      out.write("\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"info_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"infobox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-green-icon\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
      out.print(String.valueOf(request.getAttribute("operation_info")));
      out.write("</td><!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('info_message');\" class=\"fontBlack\" title=\"");
      out.print(bnd.getString("sdp.common.operation.status.hide"));
      out.write("\"><img src=\"/images/info-closebtn.gif\" border=\"0\"  width=\"11\" height=\"11\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
 } 
      out.write("\n<!--/logic:present-->\n<!-- For info message - end -->\n\n<!-- For warning message - start -->\n");
 if(request.getAttribute("operation_warning") != null && !"null".equals(request.getAttribute("operation_warning").toString()) ){ 
      out.write("\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"warning_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"infobox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-warn-icon\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
      out.print(String.valueOf(request.getAttribute("operation_warning")));
      out.write("</td><!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('warning_message');\" class=\"fontBlack\" title=\"");
      out.print(bnd.getString("sdp.common.operation.status.hide"));
      out.write("\"><img src=\"/images/info-closebtn.gif\" border=\"0\"  width=\"11\" height=\"11\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
 } 
      out.write("\n<!-- For warning message - end -->\n\n<!-- For simple success message - start -->\n");
 // The simple success and failure variants only check for non-null and render as dismissable alert
 // boxes using hideSimple.
 if(request.getAttribute("operation_success_simple") != null){ 
      out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_success_message\" class=\"alert alert-success\">\n                                    <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
      out.write("\n                                    <span>");
      out.print(String.valueOf(request.getAttribute("operation_success_simple")));
      out.write("</span><!-- NO OUTPUTENCODING -->\n\t\t\t\t</div>\n");
 } 
      out.write("\n<!--/logic:present-->\n<!-- For simple success message - end -->\n\n<!-- For simple error message - start -->\n");
 if(request.getAttribute("operation_failed_simple") != null){ 
      out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_failed_message\" class=\"alert alert-danger\">\n                                            <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
      out.write("\n                                            <span>");
      out.print(String.valueOf(request.getAttribute("operation_failed_simple")));
      out.write("</span><!-- NO OUTPUTENCODING -->\n\t\t\t\t</div>\n");
 } 
      out.write('\n');
 // A file size limit message reuses the simple_failed_message id and danger styling of the simple
 // failure block.
 if(request.getAttribute("file_size_limit_exceeded") != null){ 
      out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_failed_message\" class=\"alert alert-danger\">\n                                    <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
      out.write("\n                                    <span>");
      out.print(String.valueOf(request.getAttribute("file_size_limit_exceeded")));
      out.write("</span><!-- NO OUTPUTENCODING -->\n\t\t\t\t</div>\n");
 } 
      out.write("\n<!--/logic:present-->\n<!-- For simple error message - end -->\n\n<!-- For simple success message - start -->\n");
 if(request.getAttribute("operation_info_simple") != null){ 
      out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_success_message\" class=\"alert alert-info\">\n                                                <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
      out.write("\n                                                <span>");
      out.print(String.valueOf(request.getAttribute("operation_info_simple")));
      out.write("</span><!-- NO OUTPUTENCODING -->\t\t\t\t\t\t                                                \n\t\t\t\t</div>\n");
 } 
      out.write("\n\n<!-- For info message - start -->\n");
 // license_failed shows a limit notice. It has an optional line on how many devices were added,
 // followed by the allowed maximum and upgrade hints.
 if(request.getAttribute("license_failed") != null){ 
      out.write("\n<!--logic:present scope=\"request\" name=\"license_failed\"-->\n\t\t");
System.out.println("444444444444");
      out.write("\n\t\t<tr><td>&nbsp;</td></tr>\n\t\t<tr>\n\t\t\t<td class=\"pad10\">\n\t\t\t\t<div id=\"info_message\" >\n\t\t\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\" class=\"licenceNotification\" >\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td valign=\"middle\" class=\"fontblackBold\" id=\"topbg\">\n\t\t\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t\t\t<td> ");
      out.print(bnd.getString("sdp.inventory.operationstatus.lisencemax"));
      out.write(" ! </td>\n\t\t\t\t\t\t\t\t\t\t<td class=\"alignRight\"><a href=\"javascript:ShowHide('info_message')\" id=\"normal\"><img border=\"0\" src=\"/images/info-closebtn.gif\" alt=\"");
      out.print(bnd.getString("sdp.home.hide"));
      out.write("\" title=\"");
      out.print(bnd.getString("sdp.home.hide"));
      out.write("\" /></a></td>\n\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");
 		
				// NoOfDevices from the license properties is the default for the allowed count
				// shown below.
				Properties licenseProps = ServiceDeskUtil.getInstance().getLicenseProperties();
				String allowedWS = (String)licenseProps.get("NoOfDevices");
				String licenseFailed = (String) request.getAttribute("licensefailed");			
				// When isIT360 returns true, a non-null ALLOWED_COUNT in the ASSET category
				// replaces that default, unless its trimmed value is "-1". For example, "250"
				// replaces it, while " -1 " keeps NoOfDevices.
				if(ServiceDeskUtil.isIT360()) {
					Properties licCategProps = AssetUtil.getLicCategProps("ASSET");
					if(licCategProps != null && licCategProps.containsKey("ALLOWED_COUNT")) {
						String value = licCategProps.getProperty("ALLOWED_COUNT");
						if(value != null && !value.trim().equals("-1")) {
							allowedWS = value;
						}
					}
				}
				// licensefailed, which is distinct from license_failed, carries the count that was
				// not added. The "added" line appears only when it is present.
				if(licenseFailed != null)
				{
			 		String totalCountOfDevices = (String) request.getAttribute("totalCount");
					// Worked example: a totalCount of "12" and a licensefailed of "5" give
					// addedDevices "7". Both attributes must be numeric strings, and a missing
					// totalCount makes new Long throw.
					String addedDevices = new Long(totalCountOfDevices).longValue()-new Long(licenseFailed).longValue()+"";
			
      out.write("\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td align=\"center\" valign=\"middle\">");
      out.print(bnd.getString("sdp.common.only"));
      out.write(" <strong><span id =\"redtext\">");
      out.print(XSSEncoder.getInstance().encodeHTML(addedDevices));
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
 // The purchase and register links appear only when isIT360 returns false.
 if(!ServiceDeskUtil.isIT360()) {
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
      out.write("\n</div>\n\n\n              <tr valign=\"top\">\n                <td><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"whitebgBorder\">\n\t\t<tr>\n\t\t<td>\n\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"whitebg\">\n\t\t\t<!--tr>\n\t\t\t\t<td height=\"20px\" class=\"menubar\" style=\"border:none;border-bottom:1px #8CBAE8 solid;\">&nbsp;<b>");
      out.print(i18n.getString("sdp.license.allocate.caldetails"));
      out.write("</b></td>\n\t\t\t\t<td class=\"fontWhitebold\" style=\"padding: 0px 10px 0pt 5px; color: rgb(255, 255, 255); font-weight: bold;\" background=\"/images/actionitems_bg.gif\" height=\"21\" nowrap=\"nowrap\">&nbsp;<b>");
      out.print(i18n.getString("sdp.license.allocate.caldetails"));
      out.write("</b></td>\n\t\t\t</tr-->\n\t\t\t</table>\n\t\t</td>\n\t\t\t</tr>\n\n\n                          <!--tab end-->\n\n                          <tr>\n                            <td valign=\"top\"> <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\n                                <tr>\n                                  <td valign=\"top\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                      <tr>\n                                        <td><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n\t\t\t\t</tr>\n\t\t\t\t\t");
 // A license option of exactly "Per Processor" gets no details header. The same test at 455 and
 // 480 replaces the counts with a not-allowed message and leaves out the whole allocation section,
 // including Save.
 if(!"Per Processor".equals(swProperty.get("LICENSEOPTION")) ) {
      out.write("\n\t\t\t\t\t<tr><td class=\"blueHbg11\" height=\"30\">&nbsp;");
      out.print(i18n.getString("sdp.license.popup.licensedetails"));
      out.write("</td></tr>\n\t\t\t\t\t");
 }
      out.write("\n                                      <tr>\n                                        <td valign=\"top\" width=\"100%\">\n                                          <!--Start Software/licence details-->\n                                          <table width=\"100%\" border=\"0\" cellspacing=\"5\" cellpadding=\"1\">\n\t\t\t\t\t");
  
		// available is never negative. For example, purchased 10 and installed 4 give 6, while
		// purchased 3 and installed 5 give 0. PURCHASEDCAL must be a non-null Long and
		// INSTALLEDCAL a non-null Integer for the casts and unboxing to work. This runs before the
		// Per Processor test, so the requirement holds for every license option.
		Long purchased = (Long) swProperty.get("PURCHASEDCAL");
		Integer installed = (Integer) swProperty.get("INSTALLEDCAL");
		Long available = new Long("0");
		if((purchased-installed)>0)
			available = purchased - installed;
			
		if(!"Per Processor".equals(swProperty.get("LICENSEOPTION")) ) {
      out.write("\n                                            <tr>\n                                              <td width=\"50%\">\n                                                <!--Start Software details-->\n\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                                  <tr class=\"fontBlack\">\n                                                    <td width=\"30%\" valign=\"top\" nowrap=\"nowrap\">\n                                                        ");
      out.print(i18n.getString("sdp.license.addnew.licenseoption"));
      out.write("\n                                                    </td>\n                                                        <td>:&nbsp;");
      out.print( xssEncoder.encodeHTML((String)swProperty.get("LICENSEOPTION")));
      out.write("</td>\n                                                </tr>\n                                                  <tr class=\"fontBlack\">\n                                                    <td width=\"30%\" valign=\"top\" nowrap=\"nowrap\">\n                                                        ");
      out.print(i18n.getString("sdp.license.addnew.noofcal"));
      out.write("\n                                                    </td>\n\t\t\t\t\t\t\t<!--Issue ID: 69053:Unable to Allocate CAL (Per User)- type cast error which throw null pointer exception ultimately.-->\n                                                        <td>:&nbsp;");
      // Printed through String.valueOf instead of a cast, so the purchased count shows whatever
      // numeric type the property holds.
      out.print(xssEncoder.encodeHTML(String.valueOf(swProperty.get("PURCHASEDCAL")) ));
      out.write("</td>\n                                                </tr>\n\t\t\t\t\t\t</table>\n                                                <!--End Software details-->\n                                              </td>\n\t\t\t\t\t\t<td width=\"50%\">\n\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                                  <tr class=\"fontBlack\">\n                                                    <td width=\"30%\" valign=\"top\" nowrap=\"nowrap\">\n                                                        ");
      out.print(i18n.getString("sdp.inventory.viewAssets.detailView.allocated"));
      out.write("\n                                                    </td>\n                                                        <td>:&nbsp;");
      out.print( installed);
      out.write("</td>\n                                                </tr>\n                                                  <tr class=\"fontBlack\">\n                                                    <td width=\"30%\" valign=\"top\" nowrap=\"nowrap\">\n                                                        ");
      out.print(i18n.getString("sdp.inventory.software.listView.available"));
      out.write("\n                                                    </td>\n                                                        <td>:&nbsp;");
      out.print( available);
      out.write("</td>\n                                                </tr>\n\t\t\t\t\t\t</table>\n\t\t\t\t\t\t</td>\n                                            </tr>\n\t\t\t\t\t ");
 } else { 
      out.write("\n\t\t\t\t\t<tr><td class=\"alignright\" width=\"5%\"><img src=\"/images/deleteMail.gif\" border=\"0\"></td><td width=\"95%\"><strong>");
      out.print(i18n.getString("ae.softare.license.allocation.cal.isnotallowed"));
      out.write("</strong></td></tr>\n\t\t\t\t\t");
 }
      out.write("\n                                          </table>\n                                          <!--End Software/licence Details -->\n                                        </td>\n                                      </tr>\n                                      <!--tr>\n                                        <td >&nbsp;</td>\n\t\t\t\t\t</tr-->\n\t\t\t\t\t");
 
		if( !"Per Processor".equals(swProperty.get("LICENSEOPTION")) ) {
      out.write("\n\t\t\t\t\t<tr><td class=\"blueHbg11\"  height=\"30\" id='popupHeader'>&nbsp;");
      out.print(i18n.getString("sdp.license.swdetailspage.connectingserverorws"));
      out.write("</td></tr>\n\t\t\t\t\t\t");
      out.write("\t\t<tr valign=\"middle\" id=\"unlicensed1\" style=\"display:none;\">\n                                        \t<td colspan=\"2\" id=\"unswlabel\" height=\"30\" class=\"roundedBoxHeader\">\n\t\t\t\t\t\t&nbsp;");
      out.print(i18n.getString("sdp.license.addnew.calinstallations"));
      out.write("\n\t\t</td></tr>\n\t\t<tr><td colspan=\"2\">&nbsp;</td></tr>\n\t\t");
 // display becomes display:block when LICENSEID is present. LICENSEID was already parsed at the
 // top of the body, so rendering reaches this line only when it is present.
 String display = "display:none;" ;if(request.getParameter("LICENSEID") != null ){ display = "display:block;"   ;} 
      out.write("\n\t\t<tr id=\"unlicensed4\">\n\t\t\t<td colspan=\"2\">\n\t\t\t<table width=\"100%\">\n\t\t\t<tr>\n\t\t\t<td valign=\"top\" style=\"width : 25px;\"><img src=\"/images/bluealertcircle.gif\" border=\"0\" class=\"mleft6\"></td>\n\t\t\t<td id=\"calhelptext\">");
      out.print(i18n.getString("sdp.cal.device.helptext"));
      out.write("\n\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr id=\"unlicensed2\" style=\"");
      out.print( display );
      out.write("\">\n\t\t\t<td width=\"80%\" align=\"center\" colspan=\"2\">\n\t\t\t\t<div nowrap=\"nowrap\" width=\"50px\" onClick='this.style.display=\"none\";' id=\"centerstatus\" align=\"center\" class=\"pad2\" style=\"display:none;\"><img src=\"/images/cogwheel.gif\">&nbsp;<span id=\"centerstatusmsg\" style=\"font:14px bold verdana,helvetica,arial,sans-serif; color:#000000;\" class=\"pad2\"></span></div>\n\t\t\t\t<div class=\"pad2\" style=\" display:none;\" id=\"nodatadiv\"><span class=\"pad2\" style=\"font:12px bold verdana,helvetica,arial,sans-serif; color:#FF0000;\" id=\"nodatadiv_data\"><b>No data found!!!<b></span>");
      out.write("\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr id=\"unlicensed3\" style=\"");
      out.print( display );
      out.write("\">\n\t\t\t<td colspan=\"2\" class=\"evenRow\" align=\"\" width=\"80%\">&nbsp;\n\t\t\t\t<table border=0 align=\"center\" cellPadding=6 cellSpacing=0 width=\"90%\" class=\"graybgBorder\">\n\n\t\t\t\t\t<tr id=\"searchclientswinstalltions\">\n\t\t\t\t\t \t<td width=\"24%\"></td>\n\t\t\t\t\t\t<td colspan=\"4\" width=\"100%\">\n\t\t\t\t\t\t\t<b>");
      out.print(i18n.getString("sdp.common.filter"));
      out.write("</b>&nbsp;");
      out.print(i18n.getString("sdp.common.by"));
      out.write(" &nbsp;\n\t\t\t\t");
 

			// resourceSiteId is the site looked up from the license. Together with the logged-in
			// user's id, it selects the departments offered in the department filter.
			Long resourceSiteId = null;
			if(request.getParameter("LICENSEID") != null) {
				resourceSiteId = AssetUtil.getInstance().getResourceSite(new Long(request.getParameter("LICENSEID")));
			}
			Long swManufacturerId = null;
			// The swManufacturer attribute is parsed through its text, so any numeric type stored
			// there works.
			if(request.getAttribute("swManufacturer") != null) {
				swManufacturerId = new Long(request.getAttribute("swManufacturer").toString());
			}

			// userDepts maps department ids to names. It is iterated below to build the department
			// options.
			HashMap userDepts = AssetUtil.getInstance().getSiteDeptList(ServiceDeskUtil.getInstance().getLoggedInUserID(request), resourceSiteId); 

      out.write("\n\t\t\t\t\t<select style=\"WIDTH: 230px\" name=\"clientSWName\" id=\"clientSWName\" class=\"formStyle\" onchange=\"javascript:fetchUserOrWSBySoftware()\" >\n\t\t\t\t\t\t<option value=\"-1\" selected>--");
      out.print(i18n.getString("sdp.license.addnew.clientsw"));
      out.write("--</option>\n\t\t\t\t\t");

                                // The map is keyed by software id, with the name as value. Each
                                // option title is attribute-encoded and its text HTML-encoded.
                                // Options follow the HashMap's iteration order, not alphabetical
                                // order.
                                HashMap sw = (new SoftwareUtil()).getAllManagedSoftwares(swManufacturerId);
                                Long softId =null;
                                Iterator it = sw.keySet().iterator();
                                while(it.hasNext())
                                {
                                        softId =(Long)it.next();
                                        
      out.write("\n\t\t\t\t\t\t\t<option title=\"");
      out.print(XSSEncoder.getInstance().encodeHTMLAttribute(((String)sw.get(softId))));
      out.write("\" value=\"");
      out.print( softId);
      out.write('"');
      out.write('>');
      out.print( XSSEncoder.getInstance().encodeHTML((String)sw.get(softId)  ));
      out.write("</option>\n\t\t\t\t\t");

                                }
                                
      out.write("\n\t\t\t\t\t</select>\n\t\t\t\t\t");
 
                                // The help icon that opens the client software help dialog appears
                                // only when the page is not opened from the software details page.
                                if(request.getParameter("fromSWDetailsPage") == null) {
      out.write("\n\t\t\t\t\t<a href=\"javascript:void(0)\" onclick='showDialog(document.getElementById(\"clientswhelp\").innerHTML, \"closeButton=no, position=relative,closeOnBodyClick=yes\")'><img src=\"/images/spacer.gif\" class=\"helptool-icon-thumb\" border=\"0\"   hspace=\"0\"></a>\n\t\t\t\t\t");
 } 
      out.write("\n                                        &nbsp;");
      out.print(i18n.getString("sdp.common.in"));
      out.write("&nbsp;\n\t\t\t\t\t<select name=\"department\" style=\"WIDTH: 230px\" Id=\"department\" class=\"formStyle\" onchange=\"javascript:fetchUserORWSByDepartment()\">\n\t\t\t\t\t");
      out.write("\n\t\t\t\t\t\t<option value=\"-1\" style=\"color:black\" >--");
      out.print(i18n.getString("sdp.inventory.selectdepartment"));
      out.write("--</option>\n\t\t\t\t\t");

						
					   // Each key must be a Long and each value a String for the casts in the
					   // loop. Order again follows HashMap iteration.
					   Long departmentId = null;
				      System.out.println("DATA = "+userDepts);
					   Iterator it1 = userDepts.keySet().iterator();
					   while(it1.hasNext()) 
					   { 
					        departmentId=(Long)it1.next();
					   	
      out.write("\n\t\t\t\t\t<option style=\"color:black\" value=\"");
      out.print( departmentId);
      out.write('"');
      out.write('>');
      out.print( XSSEncoder.getInstance().encodeHTML((String)userDepts.get(departmentId)));
      out.write("</option>\n\t\t\t\t\t");

						}
						
											
      out.write("\n\t\t\t\t\t</select>&nbsp;&nbsp;\n\t\t\t\t\t\t</td>\n\t\t\t\t\t\t<!--OR has been added before search ws/users text box-->\n\t\t\t\t\t</tr>\n\t\t\t\t<tr><td colspan=\"5\" align=\"center\" >(");
      out.print(i18n.getString("sdp.admin.common.or"));
      out.write(")</td></tr>\n\t\t\t\t\t<tr>\n\t\t\t\t\t <td width=\"25%\"></td>\n\t\t\t\t\t<td colspan=\"4\">\n\t\t\t\t\t<b>");
      out.print(i18n.getString("sdp.leftpanel.search.title"));
      out.write("</b>  &nbsp;&nbsp;&nbsp;&nbsp;<input name=\"searchBox\" value=\"");
      out.print(i18n.getString("sdp.software.license.search.workstation"));
      out.write("\" onkeypress=\"return captureKeyPress(event)\" class=\"formStyle\" type=\"text\" id=\"searchBox\" style=\"width: 230px;\" onblur=\"changeSearchText(this)\" onclick=\"changeSearchText(this)\">&nbsp;<input title=\"");
      out.print(i18n.getString("sdp.leftpanel.search.go"));
      out.write("\" value=\"");
      out.print(i18n.getString("sdp.leftpanel.search.go"));
      out.write("\" type=button name=\"searchInstallations\" class=\"formStylebuttonAct\" style=\"width: auto;\" onclick=\"javascript:searchUserOrWorkstation()\">\n\t\t\t\t\t</td></tr>\n\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td width=\"25%\"></td>\n\t\t\t\t\t\t<td class=fontBlackBold width=\"280\" id=\"uninslabel\" >");
      out.print(i18n.getString("sdp.license.swdetailspage.serverorws"));
      out.write("</td>\n\t\t\t\t\t\t<td class=fontBlackBold width=\"20\">&nbsp;\t\n\t\t\t\t\t\t</td>\n\t\t\t\t\t\t<td class=fontBlackBold width=\"280\" id=\"allocateCAL\">");
      out.print(i18n.getString("sdp.license.addnew.calinstallations"));
      out.write("</td>\n\t\t\t\t\t\t<td width=\"48%\"></td>\n\t\t\t\t\t</tr>\n\n\t\t\t\t\t<tr>\n\t\t\t\t\t<td></td>\n\t\t\t\t\t<td nowrap=\"nowrap\" class=\"alignright\">\n\t\t\t\t\t\t<select style=\"WIDTH: 280px\" multiple size=\"11\" name=\"unlicensedWSList\" id=\"unlicensedWSList\" class=\"mlselect\" ondblclick=\"javascript:copyListValues('unlicensedWSList','allocateToWSList',this);removeDuplicateCALInstallations()\">\n\t\t\t\t\t\t</select>\n\t\t\t\t\t</td>\n\t\t\t\t\t<td vAlign=\"middle\" align=\"center\" class='pleft3'><br>\n\t\t                                <input title=\"");
      out.print(i18n.getString("sdp.reports.customReport.moveright"));
      out.write("\" onClick=\"javascript:copyListValues('unlicensedWSList','allocateToWSList', null);removeDuplicateCALInstallations()\" type=button name=\"moveright\" class=\"moverightButton\" id=\"moveRight\">\n                \t        \t        <br><BR>\n                        \t        \t<input title=\"");
      out.print(i18n.getString("sdp.reports.customReport.moveleft"));
      out.write("\" onClick=\"javascript:copyListValues('allocateToWSList','unlicensedWSList', null)\" type=button  name=\"moveleft\" class=\"moveleftButton\">\n                        \t\t</td>\n\t\t\t\t\t<td nowrap=\"nowrap\">\n\t\t\t\t\t\t<select class=\"formStyle\" style=\"WIDTH: 280px\" multiple size=\"11\" name=\"allocateToWSList\" id=\"allocateToWSList\" ondblclick=\"javascript:copyListValues('allocateToWSList','unlicensedWSList',this)\"> \n\t\t\t\t\t");
      // The helper returns true only when a tag ended with SKIP_PAGE. The page then stops without
      // writing the rest, and finally still releases the page context.
      if (_jspx_meth_logic_present_0(_jspx_page_context))
        return;
      out.write("\n\t\t\t\t\t");
      //  logic:notPresent - lists the CALs already allocated to this license
      NotPresentTag _jspx_th_logic_notPresent_0 = (NotPresentTag) _jspx_tagPool_logic_notPresent_name.get(NotPresentTag.class);
      // The parent is null because this tag is at the top level. With only a name set, the body
      // runs when no attribute named allocatedWS is found, which is the opposite of the present
      // helper just before it. At most one of the two fills the list.
      _jspx_th_logic_notPresent_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_notPresent_0.setParent(null);
      _jspx_th_logic_notPresent_0.setName("allocatedWS");
      int _jspx_eval_logic_notPresent_0 = _jspx_th_logic_notPresent_0.doStartTag();
      if (_jspx_eval_logic_notPresent_0 != Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t\t\t\t");
          // The list is filled only with a LICENSEID. When swPropertyReqAttr exists, the
          // two-argument getAllocatedUserAndAsset also receives the license option id from those
          // properties. Otherwise the one-argument form is used.
          if (request.getParameter("LICENSEID") != null ) {
					HashMap wsList = null;
					
					if(request.getAttribute("swPropertyReqAttr") != null) {
						Long licenseOptionID = (Long) ((Properties)request.getAttribute("swPropertyReqAttr")).get("LICENSEOPTIONID");
						wsList = (new SoftwareUtil()).getAllocatedUserAndAsset(new Long(request.getParameter("LICENSEID")), licenseOptionID);
					} else {
						wsList = (new SoftwareUtil()).getAllocatedUserAndAsset(new Long(request.getParameter("LICENSEID")));		
					}
					Object key = null;
                                        // Each key is printed through Long.valueOf of its text, so
                                        // it must be numeric. Each value must be a String and is
                                        // HTML-encoded as the option text.
                                        Iterator it2 = wsList.keySet().iterator();
                                        while(it2.hasNext())
                                        {
						key = (Object)it2.next();
                                                
      out.write("\n\t\t\t\t\t\t\t<option value=\"");
      out.print( Long.valueOf(key.toString()) );
      out.write('"');
      out.write('>');
      out.print( XSSEncoder.getInstance().encodeHTML((String)wsList.get(key)) );
      out.write("</option>\n\t\t\t\t\t");

                                        }
				}
          out.write("\n\t\t\t\t\t");
          // The body repeats only while doAfterBody returns EVAL_BODY_AGAIN. Any other result ends
          // the loop.
          int evalDoAfterBody = _jspx_th_logic_notPresent_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // On SKIP_PAGE the handler goes back to the pool before the early return. Otherwise it goes
      // back just after, so every path returns it.
      if (_jspx_th_logic_notPresent_0.doEndTag() == Tag.SKIP_PAGE) {
        _jspx_tagPool_logic_notPresent_name.reuse(_jspx_th_logic_notPresent_0);
        return;
      }
      _jspx_tagPool_logic_notPresent_name.reuse(_jspx_th_logic_notPresent_0);
      out.write("\n\t\t\t\t\t\t</select>\n\t\t\t\t\t</td>\n\t\t\t\t\t<td></td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t<tr><td colspan=\"5\" class=\"fontgray\">");
      out.print(i18n.getString("sdp.license.cal.hint"));
      out.write("</td></tr>\n\n\t\t\t\t</table>\n\t\t\t</td>\n\t\t</tr>\n");
      out.write('\n');
      out.write("\n\t\t\t\t\t<tr><td>&nbsp;</td></tr>\n\t\t\t\t\t<tr> \n\t\t\t\t\t\t<td align=\"center\" valign=\"top\" class=\"oddRow\"> \n\t\t\t\t\t\t<input type=\"button\" name=\"addButton\" value=\"");
      out.print(i18n.getString("sdp.common.save"));
      // allocateCALLicense receives the license id, software id, purchased count and license
      // option id as plain numbers. A null value prints as the JavaScript literal null.
      out.write("\" onClick=\"javascript:return allocateCALLicense(");
      out.print( licenseId);
      out.write(',');
      out.print( softwareId);
      out.write(',');
      out.print( purchased);
      out.write(',');
      out.write(' ');
      out.print( (Long) swProperty.get("LICENSEOPTIONID"));
      out.write(")\" style=\"width:auto\" class=\"formStylebuttonAct\" title=\"");
      out.print(i18n.getString("sdp.common.save"));
      out.write("\">\n\t\t\t\t\t\t<input type=\"button\" name=\"cancel\" class=\"formStylebutton\" style=\"width:auto\" title=\"");
      out.print(i18n.getString("sdp.common.cancel"));
      out.write("\"  value=\"");
      out.print(i18n.getString("sdp.common.cancel"));
      out.write("\" onClick=\"javascript:parent.closeDialog();\"/> \n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t");
} 
      out.write("\n\t\t\t\t\t<!--tr><td>&nbsp;</td></tr-->\n                                    </table></td>\n                                </tr>\n                              </table></td>\n                          </tr>\n\n                       </table>\n\n                      </td>\n\t\t\t\t\t</tr>\n\n                              </table></td>\n                          </tr>\n                        </table></td>\n  </tr>\n</table>\n<script language=\"javascript\">\n\tdisplayRow('searchclientswinstalltions');\n\tdocument.getElementById('unswlabel').innerHTML = '<b>&nbsp;");
      out.print(i18n.getString("sdp.license.addnew.calinstallations"));
      out.write("</b>';\n\n\tAssetUtil.setCurrentForm(document.SoftwareLicense);\n\tvar util = new AssetUtil(document.SoftwareLicense);\n\n\t");
// A LICENSEOPTIONID of 2 switches the list label, header, target label and help text to the
// user-oriented resource keys. Any other value keeps the device labels and sets the device help
// text. The unboxing requires LICENSEOPTIONID to be non-null.
if(swProperty != null && ((Long) swProperty.get("LICENSEOPTIONID")).longValue() == 2) {		//No I18N
      out.write("\n\t\tdocument.getElementById('uninslabel').innerHTML = '<b>&nbsp;");
      out.print(i18n.getString("sdp.license.addnew.unlicensedusers"));
      out.write("</b>';\n\t\tdocument.getElementById('popupHeader').innerHTML = '<b>&nbsp;");
      out.print(i18n.getString("sdp.license.swdetailspage.calusers"));
      out.write("</b>';\n\t\tdocument.getElementById('allocateCAL').innerHTML = '<b>&nbsp;");
      out.print(i18n.getString("sdp.license.addnew.calusers"));
      out.write("</b>';\n\t\tdocument.getElementById('calhelptext').innerHTML = '<b>&nbsp;");
      out.print(i18n.getString("sdp.cal.user.helptext"));
      out.write("</b>';\n\t");
}
else {
      out.write("\n\t\tdocument.getElementById('calhelptext').innerHTML = '<b>&nbsp;");
      out.print(i18n.getString("sdp.cal.device.helptext"));
      out.write("</b>';\n\t");
}
      out.write("\n\tif( document.getElementById('searchBox') != undefined )\n\t{\n\t\tupdateSearchText(document.getElementById('searchBox'));\n\t}\n</script>\n</body>\n</html>\n\n\n");
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException means a tag stopped the page on purpose, so it is not reported. For any
      // other Throwable, buffered output is cleared first, so that the error handling does not
      // follow half-written HTML. An IOException from clearing is ignored.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns after SKIP_PAGE, so the factory always
      // gets the page context back.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Runs logic:present for allocatedWS. Its body delegates to the iterate helper. It returns true
   * when the nested iterate or this tag asks to skip the rest of the page, which makes _jspService
   * return at once. It returns false in every other case, including when allocatedWS is absent and
   * the body is skipped.
   */
  private boolean _jspx_meth_logic_present_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  logic:present
    PresentTag _jspx_th_logic_present_0 = (PresentTag) _jspx_tagPool_logic_present_name.get(PresentTag.class);
    _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
    _jspx_th_logic_present_0.setParent(null);
    _jspx_th_logic_present_0.setName("allocatedWS");
    int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
    // The loop repeats the body only while doAfterBody returns EVAL_BODY_AGAIN. A single pass
    // calls the iterate helper once.
    if (_jspx_eval_logic_present_0 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t");
        if (_jspx_meth_logic_iterate_0(_jspx_th_logic_present_0, _jspx_page_context))
          return true;
        out.write("\n\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_present_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_logic_present_name.reuse(_jspx_th_logic_present_0);
      return true;
    }
    _jspx_tagPool_logic_present_name.reuse(_jspx_th_logic_present_0);
    return false;
  }

  /**
   * Iterates over the request-scope collection allocatedWS and exposes each element as loption.
   * When doStartTag asks for buffered evaluation, body output goes to a pushed BodyContent, and
   * popBody restores the page writer after the loop. loption is read again after each doAfterBody
   * because the tag moves it to the next element.
   */
  private boolean _jspx_meth_logic_iterate_0(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  logic:iterate
    IterateTag _jspx_th_logic_iterate_0 = (IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(IterateTag.class);
    _jspx_th_logic_iterate_0.setPageContext(_jspx_page_context);
    _jspx_th_logic_iterate_0.setParent((Tag) _jspx_th_logic_present_0);
    _jspx_th_logic_iterate_0.setId("loption");
    _jspx_th_logic_iterate_0.setName("allocatedWS");
    _jspx_th_logic_iterate_0.setScope("request");
    int _jspx_eval_logic_iterate_0 = _jspx_th_logic_iterate_0.doStartTag();
    if (_jspx_eval_logic_iterate_0 != Tag.SKIP_BODY) {
      Object loption = null;
      if (_jspx_eval_logic_iterate_0 != Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_logic_iterate_0.setBodyContent((BodyContent) out);
        _jspx_th_logic_iterate_0.doInitBody();
      }
      loption = (Object) _jspx_page_context.findAttribute("loption");
      do {
        out.write("\n\t\t\t\t\t\t");
        // bean:define stores the current element's key property as the page attribute option. That
        // attribute is read right after and attribute-encoded into the option value, so a null key
        // would fail at toString.
        if (_jspx_meth_bean_define_0(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        Object option = null;
        option = (Object) _jspx_page_context.findAttribute("option");
        out.write("\n\t\t\t\t\t\t<option value=\"");
        out.print(XSSEncoder.getInstance().encodeHTMLAttribute(option.toString()));
        out.write('"');
        out.write('>');
        // bean:write prints the current element's value property as the option's visible text,
        // directly after the encoded key.
        if (_jspx_meth_bean_write_0(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write(" </option>\n\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_logic_iterate_0.doAfterBody();
        loption = (Object) _jspx_page_context.findAttribute("loption");
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_logic_iterate_0 != Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_logic_iterate_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_0);
      return true;
    }
    _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_0);
    return false;
  }

  /**
   * A bean:define with no body: only doStartTag and doEndTag run. It returns true on SKIP_PAGE so
   * the iterate helper can stop the page, and false otherwise. The handler goes back to its pool
   * either way.
   */
  private boolean _jspx_meth_bean_define_0(JspTag _jspx_th_logic_iterate_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    //  bean:define
    DefineTag _jspx_th_bean_define_0 = (DefineTag) _jspx_tagPool_bean_define_property_name_id.get(DefineTag.class);
    _jspx_th_bean_define_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_define_0.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_define_0.setId("option");
    _jspx_th_bean_define_0.setName("loption");
    _jspx_th_bean_define_0.setProperty("key");
    _jspx_th_bean_define_0.doStartTag();
    if (_jspx_th_bean_define_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_define_property_name_id.reuse(_jspx_th_bean_define_0);
      return true;
    }
    _jspx_tagPool_bean_define_property_name_id.reuse(_jspx_th_bean_define_0);
    return false;
  }

  /**
   * A bean:write reading the value property of loption. Like the define helper, it runs only the
   * start and end tags, returns true on SKIP_PAGE, and always returns the handler to its pool.
   */
  private boolean _jspx_meth_bean_write_0(JspTag _jspx_th_logic_iterate_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:write
    WriteTag _jspx_th_bean_write_0 = (WriteTag) _jspx_tagPool_bean_write_property_name.get(WriteTag.class);
    _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_0.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_write_0.setName("loption");
    _jspx_th_bean_write_0.setProperty("value");
    _jspx_th_bean_write_0.doStartTag();
    if (_jspx_th_bean_write_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write_property_name.reuse(_jspx_th_bean_write_0);
      return true;
    }
    _jspx_tagPool_bean_write_property_name.reuse(_jspx_th_bean_write_0);
    return false;
  }
}
