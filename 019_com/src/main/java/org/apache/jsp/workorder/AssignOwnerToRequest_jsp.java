/*
 * Serves the HTML page for assigning a group and a technician to a work order, shown inside a
 * dialog of a parent window. _jspService first writes the shared head: scripts, styles, and the
 * user and application JSON objects, guarded by the JS_CSS_LOADED request attribute. It then
 * writes either a notice, when both assignment fields are disabled, or the assignment body. In
 * that body, when techArrayList is absent from request scope, a script first pushes the TECHID,
 * TECHNAME, GROUPNAME, GROUPID and status request attributes into the parent page and closes the
 * dialog. After it comes the form that posts to /AssignOwner.do?update=true, with group and
 * technician selects filled from groupArrayList and techArrayList when those are present. Each
 * Struts tag is taken from a pool made in _jspInit, driven through doStartTag, doAfterBody and
 * doEndTag, and handed back with reuse; the private _jspx_meth helpers do the same for single tags
 * and return true when a tag asks to skip the rest of the page.
 */
package org.apache.jsp.workorder;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.SiteUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.utils.TechnicianAvailabilityUtil;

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
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.DefineTag;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.taglib.html.ButtonTag;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.OptionTag;
import org.apache.struts.taglib.html.SelectTag;
import org.apache.struts.taglib.html.SubmitTag;
import org.apache.struts.taglib.logic.IterateTag;
import org.apache.struts.taglib.logic.NotPresentTag;
import org.apache.struts.taglib.logic.PresentTag;
import org.apache.tomcat.InstanceManager;
import org.json.JSONObject;

/**
 * All per-request state lives in locals of _jspService. The instance fields hold only the tag
 * pools, the EL factory and the instance manager, which are set once in _jspInit and shared by
 * every request this servlet instance serves.
 */
public final class AssignOwnerToRequest_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Supplies the PageContext at the start of _jspService; the same factory takes it back in the
   * finally block.
   */
  private static final JspFactory _jspxFactory =
          JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to the long value the container checks for it. It is filled
   * once in the static block, and getDependants returns it as is.
   */
  private static Map<String,Long> _jspx_dependants;

  /**
   * One pool per tag type and attribute set, so a pooled handler is only handed to tags that set
   * the same attributes. Every pool is created in _jspInit and released in _jspDestroy.
   */
  private TagHandlerPool _jspx_tagPool_logic_notPresent_name_scope;
  /**
   * Shared by all seven bean:message helpers, _jspx_meth_bean_message_0 through _6, since each
   * sets only a key.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private TagHandlerPool _jspx_tagPool_html_form_target_property_action;
  private TagHandlerPool _jspx_tagPool_logic_present_name_scope;
  /**
   * Shared by the group select and the technician select, because both set the same five
   * attributes.
   */
  private TagHandlerPool _jspx_tagPool_html_select_style_styleId_property_onchange_nobody;
  /**
   * Shared by the two fixed first options (value "0") and by the option written for each element
   * in both iterate loops.
   */
  private TagHandlerPool _jspx_tagPool_html_option_value_nobody;
  /**
   * Shared by the group and technician iterate tags, which both bind their element as ownerListID
   * in page scope.
   */
  private TagHandlerPool _jspx_tagPool_logic_iterate_scope_name_id;
  private TagHandlerPool _jspx_tagPool_bean_define_id_property_name_nobody;
  private TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;
  private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick;
  private TagHandlerPool _jspx_tagPool_html_button_titleKey_styleClass_property_onclick;

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  static {
    _jspx_dependants = new HashMap<String,Long>(3);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/initSGT.jspf", Long.valueOf(1554989304000L));
  }

  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request. Every pool must be set here because _jspService and the helpers
   * call get on these fields directly.
   */
  public void _jspInit() {
    _jspx_tagPool_logic_notPresent_name_scope = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_target_property_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_name_scope = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_style_styleId_property_onchange_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_option_value_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_scope_name_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_id_property_name_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_property_name_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_button_titleKey_styleClass_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    // The EL expression factory comes from the application's JSP context, so it is shared with
    // other pages of the same web application.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the handlers held by each pool when the servlet is taken out of service; after this
   * no request may use the pools.
   */
  public void _jspDestroy() {
    _jspx_tagPool_logic_notPresent_name_scope.release();
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_html_form_target_property_action.release();
    _jspx_tagPool_logic_present_name_scope.release();
    _jspx_tagPool_html_select_style_styleId_property_onchange_nobody.release();
    _jspx_tagPool_html_option_value_nobody.release();
    _jspx_tagPool_logic_iterate_scope_name_id.release();
    _jspx_tagPool_bean_define_id_property_name_nobody.release();
    _jspx_tagPool_bean_write_property_name_nobody.release();
    _jspx_tagPool_html_hidden_property_nobody.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.release();
    _jspx_tagPool_html_button_titleKey_styleClass_property_onclick.release();
  }

  public void _jspService(final HttpServletRequest request, final HttpServletResponse response)
        throws IOException, ServletException {

    final PageContext pageContext;
    HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    JspWriter out = null;
    final Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html; charset=UTF-8");
      // The arguments are: no error page URL, session required, an 8192-byte buffer and autoflush
      // on. Because the session is required, session is non-null for the getAttribute call below.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // _jspx_out keeps the top-level writer. out is later swapped for body buffers by pushBody,
      // and the catch block must clear the real response buffer, not a nested one.
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
  // The user object supplies the login details and DIRECTION below. Like the application object,
  // it is later serialised into the page as parent.sdp_user.
  JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request); 
  JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request); 
  sdp_app_obj.getBoolean("IS_MSP"); 

  XSSEncoder xssEncoder = XSSEncoder.getInstance();
  String loginname = null;
  Long userID = null;
  String utype = null;
  Long accountID = null;

  Long sdUserId = null;
  String sdUserType = null;
  String userType = null;
  String isFirstLogin =(String) session.getAttribute("isFirstLogin");

  HeaderAccount mspHeaderAcc=null;

  // Reads the login fields from the user JSON. If a key is missing or has the wrong type, the
  // catch swallows the exception and the fields not yet read stay null; for example, a missing
  // USERTYPE leaves userType null, so the technician branch below is skipped.
  try {
  	sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
  	sdUserType = sdp_user_obj.getString("USERTYPE");
	loginname = sdp_user_obj.getString("LOGINNAME");
  	accountID = sdp_user_obj.getLong("ACCOUNT_ID");
  	userID = sdUserId;
  	utype = sdUserType;
  	userType = utype;
  } catch(Exception ex) {}

  // Only technician users get LICENSE_INFO added. Because sdp_app_obj is serialised into
  // parent.sdp_app further down, this is what puts the license details into the client-side
  // application object.
  if("technician".equalsIgnoreCase(userType)) {
  	sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
  }

  new SDRequestWrapper(request);
  SDResourceBundle bnd = new SDResourceBundle(request);
  boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
  String buildNum = SDDataManager.getInstance().getBuildNumber();
  ServiceDeskUtil.getSDAuthorizationUtil();
  String tabNameForCss=(String)request.getAttribute("tabName");
  String isNewPage =(String)request.getAttribute("isNewPage");
  String fromIframe =(String)request.getAttribute("fromIframe");

  ResourcesUtil.getInstance().getLocale(request);
  // Unlike the reads inside the try block above, this read is unguarded. A missing DIRECTION key
  // throws here and reaches the outer catch, which hands it to handlePageException.
  String clientDirection = sdp_user_obj.getString("DIRECTION");

  // The whole head block of scripts, styles and JSON runs only while JS_CSS_LOADED is unset on
  // this request, and it sets that attribute at its end. A request that has already loaded them
  // skips the block, so nothing is included twice.
  if(request.getAttribute("JS_CSS_LOADED")==null) {
	// With an MSP license the page includes the MSP scripts, a stylesheet picked by text direction
	// and JS flags read from configuration. Otherwise it writes fixed flags: onhold schedule
	// mandatory true, MSP false and topic groups false.
	if(ServiceDeskUtil.getInstance().isMSPLicense()){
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
 // Only the exact value "RTL" picks the right-to-left stylesheet; any other direction, including
 // "rtl" in lower case, gets the default one.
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
	} else{ 
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
 } 
      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
 
	// Sends the parent logger's level to the client as a name, for example "WARNING". The script
	// then maps that name to 900 through levelVals. An unmatched name, including the text "null"
	// when the parent has no level set, leaves curLev at its INFO default of 800.
	Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf"); 
	Level curLev = defLogger.getParent().getLevel(); 
	Long userIDCl =null;
	// Prefers the logged-in credential's user id. Without a credential it falls back to the USERID
	// request parameter, but only when the parameter is non-empty, is not the text "null" and has
	// no "@". For example "42" becomes 42, "a@b" leaves null and prints as JS null, and a
	// non-numeric value such as "x1" makes the Long constructor throw into the outer catch.
	Credential cred = AuthUtil.getUserCredential();
	if(cred!=null){
		userIDCl = cred.getUserId();
	}else{
		String user=request.getParameter("USERID");
		if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@")){
	  			userIDCl=new Long(user);
 		}
	}

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // isNewPage is JS-encoded because it sits inside a single-quoted JS string. isNewUIPage then
      // treats any value containing "true" as a new UI page, as it does any URL containing
      // /BarcodeScanAction.do.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The system property is printed inside quotes twice. An unset property prints "null", so
      // enableEncoding stays true; only the values "false" or "no" turn it off.
      out.print( System.getProperty("disable.xss.encode") );
      out.write("' == \"false\" || '");
      out.print( System.getProperty("disable.xss.encode") );
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // fromIframe is printed without quotes as a JS expression. A null attribute prints null, so
      // the following test fails and the earlier fromIframe value stays.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Each JSON object is turned into text and JS-encoded so it can sit in a single-quoted
      // literal. The client then rebuilds it with JSON.parse into parent.sdp_user and
      // parent.sdp_app.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n        includeSDPStyle('");
      // includeSDPStyle and includeSDPScripts read LOCALE, BUILD_NUMBER and DIRECTION from the
      // objects parsed just above, so these calls must stay after the two JSON.parse lines.
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
 // Marks the head block as done for this request; the JS_CSS_LOADED check above reads this flag.
 request.setAttribute("JS_CSS_LOADED","true");} 
      // These two jQuery plugins are only defined when jQuery has loaded. formToJSON gathers
      // fields that share a name into an array; for example, two fields named tech with values 3
      // and 7 give {tech:["3","7"]}. sortSelectBox takes out the "" and "-1" options, sorts the
      // rest by lower-cased text, puts "" then "-1" back in front and selects the first option;
      // for example, "", -1, beta, Alpha becomes "", -1, Alpha, beta.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
  // The integration script is included only when all three hold: the Assets module is enabled, the
  // DC settings are enabled and the build is not the asset build.
  if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()) { 
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
 } 
      out.write('\n');
      out.write('\n');
      out.write("\n\n<title>");
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write("</title>\n<script type=\"text/javascript\" src=\"/scripts/ajax.js?");
      out.print(buildNum);
      out.write("\"></script>\n</head>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n");

// Both flags come from request attributes and are unboxed in the test below, so the code that
// forwards here must set both. isTechAvailabilityEnabled instead comes from configuration and
// chooses the technician select2 setup at the end of the page.
Boolean isTechFieldEnabled=(Boolean) request.getAttribute("isTechFieldEnabled");
Boolean isGroupFieldEnabled=(Boolean) request.getAttribute("isGroupFieldEnabled");
Boolean isTechAvailabilityEnabled=TechnicianAvailabilityUtil.getInstance().isTechAvailabilityMarkingEnabled();
// With both fields disabled, the page shows only a localised notice; no form, result script or
// hidden fields are written. The select2 script at the end is still written.
if(!isTechFieldEnabled && !isGroupFieldEnabled){ 
      out.write("\n  <div align=\"center\" style=\"margin:80px 0px\"><strong>");
      out.print(bnd.getString("sdp.request.assignreq.fieldsdisabled.message"));
      out.write("</strong></div>\n  ");
 } else { 
      out.write('\n');
      out.write('\n');
      //  logic:notPresent
      NotPresentTag _jspx_th_logic_notPresent_0 = (NotPresentTag) _jspx_tagPool_logic_notPresent_name_scope.get(NotPresentTag.class);
      // Every pooled tag is driven the same way: set the page context and parent, set its
      // attributes, call doStartTag, run the body while doAfterBody asks for it, then check
      // doEndTag. A SKIP_PAGE result returns the handler to its pool and leaves the method;
      // otherwise the handler goes back to the pool and output continues.
      _jspx_th_logic_notPresent_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_notPresent_0.setParent(null);
      _jspx_th_logic_notPresent_0.setName("techArrayList");
      _jspx_th_logic_notPresent_0.setScope("request");
      // doStartTag skips the body when techArrayList is in request scope. The result script below
      // therefore runs only when that list is absent, which is the case this page treats as a
      // finished assignment.
      int _jspx_eval_logic_notPresent_0 = _jspx_th_logic_notPresent_0.doStartTag();
      if (_jspx_eval_logic_notPresent_0 != Tag.SKIP_BODY) {
        do {
          out.write('\n');
          request.getParameter("woID");
          out.write("\n<div align=\"center\" class=\"fontBlack\"><br>");
          out.print(bnd.getString("sdp.request.assignreq.title"));
          out.write("</div>\n<script>\n  parent.changeRequestTab('requestDetails');\n  ");

	// These values are request attributes, so they come from the code that forwarded here, not
	// from the browser. Any of them may be null.
	String techID = (String)request.getAttribute("TECHID");
	String techName = (String)request.getAttribute("TECHNAME");
	String groupName = (String)request.getAttribute("GROUPNAME");
	String groupID = (String)request.getAttribute("GROUPID");
        String status  = (String)request.getAttribute("status");
	
       // With an Auth-Error attribute, the script sends the parent window to the authorisation
       // error page. The rest of the script is still written after it.
       if(request.getAttribute("Auth-Error") != null) { 
          out.write("parent.window.open('/jsp/AuthError.jsp?module=Requests', '_self'); ");
 } 
          out.write("\n  var owner = parent.document.getElementById(\"OWNERID_CUR\");\n  owner.innerHTML=\"");
          // techName is HTML-encoded first and JS-encoded second. The browser decodes the JS
          // string literal before innerHTML parses it as HTML, so this order puts the text into
          // the page as plain text; reversing the order would mismatch the two decoding steps.
          out.print(xssEncoder.encodeJS(xssEncoder.encodeHTML(techName)));
          out.write("\";\n  owner.setAttribute(\"val\", \"");
          // A non-null TECHID goes through Long.valueOf, so "0042" prints as 42, while a
          // non-numeric value throws into the outer catch. A null TECHID prints as the text null.
          out.print(techID==null ? techID:Long.valueOf(techID));
          out.write("\");\n  var group = parent.document.getElementById(\"QUEUEID_CUR\");\n  // If there is no Group in the template, Assign Technician popup will not close after selecting technicinan and clicking on 'Assign'\n  if(group != null) {\n  \tgroup.innerHTML=\"");
          out.print(xssEncoder.encodeJS(xssEncoder.encodeHTML(groupName)));
          out.write("\";\n\tgroup.setAttribute(\"val\", \"");
          out.print(groupID==null ? groupID:Long.valueOf(groupID));
          out.write("\");\n  }\n\tparent['problemTechId'] = '");
          // The same normalised id is stored on the parent inside quotes, so a missing TECHID
          // becomes the string 'null', not JS null.
          out.print(techID==null ? techID:Long.valueOf(techID));
          out.write("';\n\tparent.closeDialog();\n  var stat = '");
          // status picks the parent message. "failed" shows a failure and closes after 4000;
          // "warning" and "warningforcreated" show the two leave-pickup warnings; any other value,
          // including none, shows the assign success message and closes after 2000.
          out.print(xssEncoder.encodeJS(status));
          out.write("';\n  if(stat == 'failed') {\n    parent.showFailureMessageAndClose(parent.getMessageForKey(\"sdp.request.assign.failure\"), 4000);\n  }\n  else if(stat == 'warning') {\n\tparent.showWarningMessage(parent.getMessageForKey(\"sdp.request.leave.pickup.infomsg\")); ");
          out.write("\n  }\n  else if(stat == 'warningforcreated') {\n\tparent.showWarningMessage(parent.getMessageForKey(\"sdp.request.leave.pickup.infomsg.created\")); ");
          out.write("\n  }\n  else {\n    parent.showMessageAndClose(parent.getMessageForKey(\"sdp.common.assign.success\"), 2000);\n  }\n  </script>\n");
          int evalDoAfterBody = _jspx_th_logic_notPresent_0.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // If the tag asks to skip the rest of the page, the handler is still returned to its pool
      // before returning. The finally block of the outer try then releases the page context.
      if (_jspx_th_logic_notPresent_0.doEndTag() == Tag.SKIP_PAGE) {
        _jspx_tagPool_logic_notPresent_name_scope.reuse(_jspx_th_logic_notPresent_0);
        return;
      }
      _jspx_tagPool_logic_notPresent_name_scope.reuse(_jspx_th_logic_notPresent_0);
      // These hidden divs hold localised strings under fixed ids. They are written whether or not
      // the result script above ran.
      out.write("\n\n<div id='select' class='hide'>");
 if (_jspx_meth_bean_message_0(_jspx_page_context))
        return;
      out.write("</div>\n                 <div id='selectGroup' class='hide'>");
      out.print(bnd.getString("sdp.edit.request.justGroup"));
      out.write("</div>\n                 <div id='jserror' class='hide'>");
 if (_jspx_meth_bean_message_1(_jspx_page_context))
        return;
      out.write("</div>\n<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n\n\n              <tr>\n                <td height=\"100%\" valign=\"top\">\n                  ");

                  // srcFrom and targetFrame stay empty unless the srcFrom parameter is
                  // "WOListView". Only that value writes the site, group and technician models and
                  // the initialTech and changedTech inputs, and sets the form target to
                  // SDPHeaderFrame. srcFrom is also passed to assignTechCheck on submit.
                  String srcFrom = "";                      
                      String targetFrame = "";
                      if(request.getParameterMap().containsKey("srcFrom") ) {
                          srcFrom = request.getParameter("srcFrom");
                          if( !srcFrom.isEmpty() && srcFrom.equals("WOListView") ) { 
                              targetFrame = "SDPHeaderFrame";                        
      out.write("\n                            ");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
 
                                try { 
                                    // Fetches the models the client script uses to relate sites,
                                    // groups and technicians. Each model is written only when it
                                    // is not null, and the JS variables are first declared null,
                                    // so a missing model leaves its variable null in the browser.
                                    JSONObject siteTechModel = WorkOrderUtil.getInstance().getSiteTechModel();
                                    Long sgmTimestamp = MSPDeskUtil.getInstance().getSiteGroupModelTimestamp(); 
                                    JSONObject groupTechModel = WorkOrderUtil.getInstance().getGroupTechModel(); 
                                    JSONObject techID_NameModel = WorkOrderUtil.getInstance().getTechID_NameModel(); 
                                    JSONObject siteReferModel = SiteUtil.getInstance().getSiteReferModel();
      out.write("\n  <script>\n    var siteTechModel = null;\n    var siteGrpModel = null;\n    var grpTechModel = null;\n    var techID_NameModel = null;\n\tvar siteRefModel = null;\n  </script>\n  ");
 if(siteTechModel != null){ 
      out.write(" <script> siteTechModel = new SiteTechModel(");
      out.print(siteTechModel);
      out.write("); </script> ");
 } 
 if(sgmTimestamp != null){ 
      // The site-group model is loaded as a per-user script file named with the user id, for
      // example sgmJSON_5.js. The timestamp is its query string, so a new timestamp gives a new
      // URL.
      out.write(" <script type=\"text/javascript\" src=\"/scripts/sgmJSON_");
      out.print(ServiceDeskUtil.getInstance().getUserId());
      out.write(".js?");
      out.print(sgmTimestamp);
      out.write("\"></script> ");
 } 
 if(groupTechModel != null){ 
      out.write(" <script> grpTechModel = new GroupTechModel(");
      out.print(groupTechModel);
      out.write("); </script> ");
 } 
 if(techID_NameModel != null){ 
      out.write(" <script> techID_NameModel = new GroupTechModel(");
      out.print(techID_NameModel);
      out.write("); </script> ");
 } 
 if(siteReferModel != null){  
      out.write(" <script> siteRefModel = new SiteReferModel(");
      out.print(siteReferModel);
      out.write("); </script>");
 } 
 }
                             catch(Exception e){ 
                        		// A failure while fetching or writing the models is printed to
                        		// standard output and rendering goes on with the hidden inputs
                        		// below. Any model script already written before the failure stays
                        		// on the page.
                        		System.out.println("Exception while getting SGTModel"+e);
            			}
                                
      out.write("\n                            <input type='hidden' id='initialTech' value=\"");
 // initialTech carries the technician parameter, encoded for an HTML attribute. It stays empty
 // when the parameter is absent or is the literal text "null".
 if(request.getParameter("technician") != null && !request.getParameter("technician").equals("null")){
                                out.print(xssEncoder.encodeHTMLAttribute(request.getParameter("technician")));
 } 
      out.write("\">\n                            <input type='hidden' id='changedTech'></input>\n                        ");
                          } 
                      } 
 // The form always posts to this action with update=true. Its target is targetFrame, which is
 // SDPHeaderFrame only for the WOListView case.
 String actionPath = "/AssignOwner.do?update=true"; 
      out.write("\n                    ");
      //  html:form
      FormTag _jspx_th_html_form_0 = (FormTag) _jspx_tagPool_html_form_target_property_action.get(FormTag.class);
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setAction(actionPath);
      _jspx_th_html_form_0.setTarget(targetFrame);
      // Everything up to the matching doEndTag is the form body, so the selects, hidden fields and
      // buttons below get the form tag as their parent.
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      if (_jspx_eval_html_form_0 != Tag.SKIP_BODY) {
        do {
          out.write("\n                <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n                   <!-- <tr>\n                      <td class=\"fonthead\"> ");
 // This heading message sits inside an HTML comment in the markup. It is still rendered, but the
 // browser does not show it.
 if (_jspx_meth_bean_message_2(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\n                      ");
          out.write("</td>\n                    </tr> -->\n                    <tr>\n                      <td valign=\"top\">\n                      \t<table width=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\"  id=\"Monthlyscan\">\n\t\t\t\t\t\t");
// The group row is written only when the group field is enabled. Its select appears only when
// groupArrayList is in request scope.
if(isGroupFieldEnabled){ 
          out.write("\n                                  <tr height=\"26\">\n                                  <td nowrap=\"nowrap\" valign=\"bottom\"><strong>");
          out.print(bnd.getString("sdp.common.queue"));
          out.write("</strong>\n                                    </td>\n                                  </tr>\n                                    <tr>\n                                  ");
          out.write("\n                                    ");
          //  logic:present
          PresentTag _jspx_th_logic_present_0 = (PresentTag) _jspx_tagPool_logic_present_name_scope.get(PresentTag.class);
          _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
          _jspx_th_logic_present_0.setParent(_jspx_th_html_form_0);
          _jspx_th_logic_present_0.setName("groupArrayList");
          _jspx_th_logic_present_0.setScope("request");
          int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
          if (_jspx_eval_logic_present_0 != Tag.SKIP_BODY) {
            do {
              out.write("\n                                        <td><span class=\"fontBlack\">\n\t\t\t\t\t<input type=\"hidden\" name=\"siteID\" value=\"");
              // The site id is written as a plain hidden input next to the select; a missing
              // attribute prints the text null.
              out.print((Long) request.getAttribute("siteID"));
              out.write("\"/>\n                                        ");
              //  html:select
              SelectTag _jspx_th_html_select_0 = (SelectTag) _jspx_tagPool_html_select_style_styleId_property_onchange_nobody.get(SelectTag.class);
              _jspx_th_html_select_0.setPageContext(_jspx_page_context);
              _jspx_th_html_select_0.setParent(_jspx_th_logic_present_0);
              // Choosing a group calls submitGroupID with the form. The styleId assignGroup is the
              // element that select2 targets at the end of the page.
              _jspx_th_html_select_0.setProperty("group");
              _jspx_th_html_select_0.setOnchange("submitGroupID(this.form)");
              _jspx_th_html_select_0.setStyle("width:92%");
              _jspx_th_html_select_0.setStyleId("assignGroup");
              int _jspx_eval_html_select_0 = _jspx_th_html_select_0.doStartTag();
              if (_jspx_eval_html_select_0 != Tag.SKIP_BODY) {
                // Any start result other than SKIP_BODY or EVAL_BODY_INCLUDE asks for a buffered
                // body. out is swapped for a BodyContent that the tag reads, and popBody after the
                // loop restores it. Every pushBody must be matched by a popBody before doEndTag,
                // or later output goes into the wrong writer.
                if (_jspx_eval_html_select_0 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_html_select_0.setBodyContent((BodyContent) out);
                  _jspx_th_html_select_0.doInitBody();
                }
                do {
                  out.write(" <!-- NO OUTPUTENCODING -->\n                                            ");
                  // Writes the fixed first option with value "0" before the list entries.
                  if (_jspx_meth_html_option_0(_jspx_th_html_select_0, _jspx_page_context))
                    return;
                  out.write(" <!-- NO OUTPUTENCODING -->\n                                            ");
                  //  logic:iterate
                  IterateTag _jspx_th_logic_iterate_0 = (IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(IterateTag.class);
                  _jspx_th_logic_iterate_0.setPageContext(_jspx_page_context);
                  _jspx_th_logic_iterate_0.setParent(_jspx_th_html_select_0);
                  // The iterate tag walks groupArrayList and binds each element in page scope as
                  // ownerListID. The define tag and the nested write helper look that name up.
                  _jspx_th_logic_iterate_0.setId("ownerListID");
                  _jspx_th_logic_iterate_0.setName("groupArrayList");
                  _jspx_th_logic_iterate_0.setScope("request");
                  int _jspx_eval_logic_iterate_0 = _jspx_th_logic_iterate_0.doStartTag();
                  if (_jspx_eval_logic_iterate_0 != Tag.SKIP_BODY) {
                    Object ownerListID = null;
                    if (_jspx_eval_logic_iterate_0 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_logic_iterate_0.setBodyContent((BodyContent) out);
                      _jspx_th_logic_iterate_0.doInitBody();
                    }
                    // Reads the first element after doStartTag; the loop reads it again after each
                    // doAfterBody, which is when the tag binds the next element.
                    ownerListID = _jspx_page_context.findAttribute("ownerListID");
                    do {
                      out.write("\n                                            ");
                      //  bean:define
                      DefineTag _jspx_th_bean_define_0 = (DefineTag) _jspx_tagPool_bean_define_id_property_name_nobody.get(DefineTag.class);
                      _jspx_th_bean_define_0.setPageContext(_jspx_page_context);
                      _jspx_th_bean_define_0.setParent(_jspx_th_logic_iterate_0);
                      // Copies the current element's id property into the page attribute ownerID,
                      // which is read back just below to become the option value.
                      _jspx_th_bean_define_0.setId("ownerID");
                      _jspx_th_bean_define_0.setName("ownerListID");
                      _jspx_th_bean_define_0.setProperty("id");
                      _jspx_th_bean_define_0.doStartTag();
                      if (_jspx_th_bean_define_0.doEndTag() == Tag.SKIP_PAGE) {
                        _jspx_tagPool_bean_define_id_property_name_nobody.reuse(_jspx_th_bean_define_0);
                        return;
                      }
                      _jspx_tagPool_bean_define_id_property_name_nobody.reuse(_jspx_th_bean_define_0);
                      Object ownerID = null;
                      ownerID = _jspx_page_context.findAttribute("ownerID");
                      out.write("\n                                            ");
                      //  html:option
                      OptionTag _jspx_th_html_option_1 = (OptionTag) _jspx_tagPool_html_option_value_nobody.get(OptionTag.class);
                      _jspx_th_html_option_1.setPageContext(_jspx_page_context);
                      _jspx_th_html_option_1.setParent(_jspx_th_logic_iterate_0);
                      // The option value is the element's id as text, and its label comes from
                      // _jspx_meth_bean_write_0. For example, an element with id 5 and name
                      // Network gives an option with value 5 and label Network.
                      _jspx_th_html_option_1.setValue(ownerID.toString());
                      int _jspx_eval_html_option_1 = _jspx_th_html_option_1.doStartTag();
                      if (_jspx_eval_html_option_1 != Tag.SKIP_BODY) {
                        if (_jspx_eval_html_option_1 != Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.pushBody();
                          _jspx_th_html_option_1.setBodyContent((BodyContent) out);
                          _jspx_th_html_option_1.doInitBody();
                        }
                        do {
                          if (_jspx_meth_bean_write_0(_jspx_th_html_option_1, _jspx_page_context))
                            return;
                          out.write(' ');
                          int evalDoAfterBody = _jspx_th_html_option_1.doAfterBody();
                          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                        if (_jspx_eval_html_option_1 != Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.popBody();
                        }
                      }
                      if (_jspx_th_html_option_1.doEndTag() == Tag.SKIP_PAGE) {
                        _jspx_tagPool_html_option_value_nobody.reuse(_jspx_th_html_option_1);
                        return;
                      }
                      _jspx_tagPool_html_option_value_nobody.reuse(_jspx_th_html_option_1);
                      out.write(" <!-- NO OUTPUTENCODING -->\n                                            ");
                      int evalDoAfterBody = _jspx_th_logic_iterate_0.doAfterBody();
                      // Re-read because doAfterBody has just bound the next element. The loop ends
                      // once the tag stops returning EVAL_BODY_AGAIN.
                      ownerListID = _jspx_page_context.findAttribute("ownerListID");
                      if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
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
                  if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_html_select_0 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_html_select_0.doEndTag() == Tag.SKIP_PAGE) {
                _jspx_tagPool_html_select_style_styleId_property_onchange_nobody.reuse(_jspx_th_html_select_0);
                return;
              }
              _jspx_tagPool_html_select_style_styleId_property_onchange_nobody.reuse(_jspx_th_html_select_0);
              out.write("\n                                          <br>\n                                         </span></td>\n                                    ");
              int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_logic_present_0.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_tagPool_logic_present_name_scope.reuse(_jspx_th_logic_present_0);
            return;
          }
          _jspx_tagPool_logic_present_name_scope.reuse(_jspx_th_logic_present_0);
          out.write("\n                                  </tr>\n\t\t\t\t\t\t\t\t\t");
 } 
// The technician row is written only when the technician field is enabled. Its select appears only
// when techArrayList is present, which is also what skipped the result script above.
if(isTechFieldEnabled){ 
          out.write("\n                                  <tr height=\"30\">\n                                    <td nowrap=\"nowrap\" valign=\"bottom\">\n                                    ");
          out.write("\n                                    <strong>");
          out.print(bnd.getString("sdp.requests.common.technician"));
          out.write("</strong>\n                                    ");
          out.write("\n                                    </td>\n                                  </tr>\n                                  <tr>\n                                    ");
          out.write("\n                                     ");
          //  logic:present
          PresentTag _jspx_th_logic_present_1 = (PresentTag) _jspx_tagPool_logic_present_name_scope.get(PresentTag.class);
          _jspx_th_logic_present_1.setPageContext(_jspx_page_context);
          _jspx_th_logic_present_1.setParent(_jspx_th_html_form_0);
          _jspx_th_logic_present_1.setName("techArrayList");
          _jspx_th_logic_present_1.setScope("request");
          int _jspx_eval_logic_present_1 = _jspx_th_logic_present_1.doStartTag();
          if (_jspx_eval_logic_present_1 != Tag.SKIP_BODY) {
            do {
              out.write("\n                                        <td><span class=\"fontBlack\">\n\t\t\t\t\t\t\t\t\t\t");
              String techOnChange = "setAlterTech(this);";
              // When autoApproval is "yes" in any letter case, the onchange handler first calls
              // checkAutoApprovalForTechAssign, giving
              // "checkAutoApprovalForTechAssign();setAlterTech(this);". That function alerts once
              // and then replaces itself with an empty function, so later changes skip the alert.
              String autoApproval = (String) request.getAttribute("autoApproval");
                                        if(autoApproval!=null && "yes".equalsIgnoreCase(autoApproval)){
                                          
              out.write("\n                                                <script>\n                                                  function checkAutoApprovalForTechAssign(){\n                                                    alert(getMessageForKey('sdp.request.autoapproval.techwarning'));\n                                                    checkAutoApprovalForTechAssign = function(){};\n                                                  }\n                                                </script>\n                                              ");
                                                techOnChange="checkAutoApprovalForTechAssign();"+techOnChange; 
 } 
              out.write("\n                                                ");
              //  html:select
              SelectTag _jspx_th_html_select_1 = (SelectTag) _jspx_tagPool_html_select_style_styleId_property_onchange_nobody.get(SelectTag.class);
              _jspx_th_html_select_1.setPageContext(_jspx_page_context);
              _jspx_th_html_select_1.setParent(_jspx_th_logic_present_1);
              // The styleId selectTechnician is the element that select2 and filterbyOnline target
              // at the end of the page.
              _jspx_th_html_select_1.setStyleId("selectTechnician");
              _jspx_th_html_select_1.setOnchange(techOnChange);
              _jspx_th_html_select_1.setProperty("technician");
              _jspx_th_html_select_1.setStyle("width:92%");
              int _jspx_eval_html_select_1 = _jspx_th_html_select_1.doStartTag();
              if (_jspx_eval_html_select_1 != Tag.SKIP_BODY) {
                if (_jspx_eval_html_select_1 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_html_select_1.setBodyContent((BodyContent) out);
                  _jspx_th_html_select_1.doInitBody();
                }
                do {
                  out.write("<!-- NO OUTPUTENCODING -->\n                                                    ");
                  // The first technician option has value "0" and the none label from
                  // _jspx_meth_html_option_2.
                  if (_jspx_meth_html_option_2(_jspx_th_html_select_1, _jspx_page_context))
                    return;
                  out.write(" <!-- NO OUTPUTENCODING -->\n                                                    ");
                  //  logic:iterate
                  IterateTag _jspx_th_logic_iterate_1 = (IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(IterateTag.class);
                  _jspx_th_logic_iterate_1.setPageContext(_jspx_page_context);
                  _jspx_th_logic_iterate_1.setParent(_jspx_th_html_select_1);
                  _jspx_th_logic_iterate_1.setId("ownerListID");
                  // Same loop as for groups, over techArrayList. It reuses the page attribute
                  // names ownerListID and ownerID, which the group loop has already left bound.
                  _jspx_th_logic_iterate_1.setName("techArrayList");
                  _jspx_th_logic_iterate_1.setScope("request");
                  int _jspx_eval_logic_iterate_1 = _jspx_th_logic_iterate_1.doStartTag();
                  if (_jspx_eval_logic_iterate_1 != Tag.SKIP_BODY) {
                    Object ownerListID = null;
                    if (_jspx_eval_logic_iterate_1 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_logic_iterate_1.setBodyContent((BodyContent) out);
                      _jspx_th_logic_iterate_1.doInitBody();
                    }
                    ownerListID = _jspx_page_context.findAttribute("ownerListID");
                    do {
                      out.write("\n                                                        ");
                      //  bean:define
                      DefineTag _jspx_th_bean_define_1 = (DefineTag) _jspx_tagPool_bean_define_id_property_name_nobody.get(DefineTag.class);
                      _jspx_th_bean_define_1.setPageContext(_jspx_page_context);
                      _jspx_th_bean_define_1.setParent(_jspx_th_logic_iterate_1);
                      _jspx_th_bean_define_1.setId("ownerID");
                      _jspx_th_bean_define_1.setName("ownerListID");
                      _jspx_th_bean_define_1.setProperty("id");
                      _jspx_th_bean_define_1.doStartTag();
                      if (_jspx_th_bean_define_1.doEndTag() == Tag.SKIP_PAGE) {
                        _jspx_tagPool_bean_define_id_property_name_nobody.reuse(_jspx_th_bean_define_1);
                        return;
                      }
                      _jspx_tagPool_bean_define_id_property_name_nobody.reuse(_jspx_th_bean_define_1);
                      Object ownerID = null;
                      ownerID = _jspx_page_context.findAttribute("ownerID");
                      out.write("\n                                                        ");
                      //  html:option
                      OptionTag _jspx_th_html_option_3 = (OptionTag) _jspx_tagPool_html_option_value_nobody.get(OptionTag.class);
                      _jspx_th_html_option_3.setPageContext(_jspx_page_context);
                      _jspx_th_html_option_3.setParent(_jspx_th_logic_iterate_1);
                      // As in the group loop, the value is the element's id and the label is its
                      // name property, written by _jspx_meth_bean_write_1.
                      _jspx_th_html_option_3.setValue(ownerID.toString());
                      int _jspx_eval_html_option_3 = _jspx_th_html_option_3.doStartTag();
                      if (_jspx_eval_html_option_3 != Tag.SKIP_BODY) {
                        if (_jspx_eval_html_option_3 != Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.pushBody();
                          _jspx_th_html_option_3.setBodyContent((BodyContent) out);
                          _jspx_th_html_option_3.doInitBody();
                        }
                        do {
                          if (_jspx_meth_bean_write_1(_jspx_th_html_option_3, _jspx_page_context))
                            return;
                          out.write(' ');
                          int evalDoAfterBody = _jspx_th_html_option_3.doAfterBody();
                          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                        if (_jspx_eval_html_option_3 != Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.popBody();
                        }
                      }
                      if (_jspx_th_html_option_3.doEndTag() == Tag.SKIP_PAGE) {
                        _jspx_tagPool_html_option_value_nobody.reuse(_jspx_th_html_option_3);
                        return;
                      }
                      _jspx_tagPool_html_option_value_nobody.reuse(_jspx_th_html_option_3);
                      out.write("<!-- NO OUTPUTENCODING -->\n                                                    ");
                      int evalDoAfterBody = _jspx_th_logic_iterate_1.doAfterBody();
                      ownerListID = _jspx_page_context.findAttribute("ownerListID");
                      if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_logic_iterate_1 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_logic_iterate_1.doEndTag() == Tag.SKIP_PAGE) {
                    _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_1);
                    return;
                  }
                  _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_1);
                  out.write("\n                                                ");
                  int evalDoAfterBody = _jspx_th_html_select_1.doAfterBody();
                  if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_html_select_1 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_html_select_1.doEndTag() == Tag.SKIP_PAGE) {
                _jspx_tagPool_html_select_style_styleId_property_onchange_nobody.reuse(_jspx_th_html_select_1);
                return;
              }
              _jspx_tagPool_html_select_style_styleId_property_onchange_nobody.reuse(_jspx_th_html_select_1);
              out.write("\n                                          <br>\n                                          </span></td>\n                                    ");
              int evalDoAfterBody = _jspx_th_logic_present_1.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_logic_present_1.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_tagPool_logic_present_name_scope.reuse(_jspx_th_logic_present_1);
            return;
          }
          _jspx_tagPool_logic_present_name_scope.reuse(_jspx_th_logic_present_1);
          out.write("\n                                  </tr>\n\t\t\t\t\t\t\t\t  ");
 } 
          out.write("\n                                </table>\n                      </td>\n                    </tr>\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td height=\"16\"></td>\n\t\t\t\t\t</tr>\n                    <tr class=\"FormSubmitBG\" height=\"38\">\n                      <td align=\"center\">\n\n                            ");
 // Writes the woID and srcFrom form bean properties as hidden fields, so both go back with the
 // post to the assign action.
 if (_jspx_meth_html_hidden_0(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write(" <!-- NO OUTPUTENCODING -->\n                            ");
 if (_jspx_meth_html_hidden_1(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write(" <!-- NO OUTPUTENCODING -->\n                            ");
 String onSubmitButtonClick = ""; 
 // The submit check runs only when the technician field is enabled; otherwise onclick stays empty
 // and the form submits unchecked. For example, woID 15 and srcFrom WOListView give "return
 // assignTechCheck(this,'15','WOListView');". A missing woID gives 'null'.
 if(isTechFieldEnabled){ 
         onSubmitButtonClick = "return assignTechCheck(this,'"+(request.getParameter("woID") != null ? xssEncoder.encodeJS(request.getParameter("woID")):null)+"','"+xssEncoder.encodeJS(srcFrom)+"');"; 
 } 
          out.write("\n                            ");
          out.write("\n                            <label class=\"formsubmitbtn-label-ui1\">");
          //  html:submit
          SubmitTag _jspx_th_html_submit_0 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.get(SubmitTag.class);
          _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
          _jspx_th_html_submit_0.setParent(_jspx_th_html_form_0);
          // The submit field is named update, and its label comes from _jspx_meth_bean_message_5.
          _jspx_th_html_submit_0.setProperty("update");
          _jspx_th_html_submit_0.setTitleKey("sdp.requests.common.assign");
          _jspx_th_html_submit_0.setOnclick(onSubmitButtonClick);
          _jspx_th_html_submit_0.setStyleClass("btn btn-primary");
          _jspx_th_html_submit_0.setStyle("width:auto;");
          int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
          if (_jspx_eval_html_submit_0 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_submit_0 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_submit_0.setBodyContent((BodyContent) out);
              _jspx_th_html_submit_0.doInitBody();
            }
            do {
              out.write("\n                            ");
              if (_jspx_meth_bean_message_5(_jspx_th_html_submit_0, _jspx_page_context))
                return;
              out.write("\n                            ");
              int evalDoAfterBody = _jspx_th_html_submit_0.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_submit_0 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_submit_0.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.reuse(_jspx_th_html_submit_0);
            return;
          }
          _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.reuse(_jspx_th_html_submit_0);
          out.write("</label>&nbsp;\n                            <label>");
          // The cancel button only calls parent.closeDialog, so nothing is posted.
          if (_jspx_meth_html_button_0(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("</label>\n                           </td>\n                    </tr>\n                  </table>\n                  ");
          int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_html_form_0.doEndTag() == Tag.SKIP_PAGE) {
        _jspx_tagPool_html_form_target_property_action.reuse(_jspx_th_html_form_0);
        return;
      }
      _jspx_tagPool_html_form_target_property_action.reuse(_jspx_th_html_form_0);
      out.write("\n                  </td>\n              </tr>\n            </table>\n\t\t\t");
 } 
      // This closing script is written in every branch, including the disabled-fields notice, and
      // applies select2 to assignGroup whether or not that select was written.
      out.write("\n</body>\n<script>\njQuery('#assignGroup').select2({width:'220px',formatNoMatches: getMessageForKey('ae.select2.no.message')}); //No I18N\n");
// With technician availability marking on, the technician select uses formatResult for its
// entries, an escapeMarkup that returns the markup unchanged, and filterbyOnline. Otherwise it
// gets the same plain 220px setup as the group select.
if(isTechAvailabilityEnabled){ 
      out.write("\njQuery(\"#selectTechnician\").select2({\n  formatNoMatches: getMessageForKey('ae.select2.no.message'), //No I18N\n  formatResult: formatResult,\n  formatSelection: formatResult,\n  escapeMarkup: function(m) { return m; }\n});\nfilterbyOnline(\"#selectTechnician\");//No I18N\n");
 } else{ 
      out.write("\n  jQuery('#selectTechnician').select2({width:'220px',formatNoMatches: getMessageForKey('ae.select2.no.message')}); //No I18N\n");
 } 
      out.write("\n</script>\n</html>\n");
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException only ends the page and is not reported. For any other throwable, the
      // buffered output is cleared when possible and the error goes to handlePageException. An
      // IOException from clearBuffer is ignored, so it cannot hide the original error.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns after SKIP_PAGE, so the page context
      // always goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the sdp.common.select message into the hidden select div. Like every _jspx_meth helper,
   * it returns true only when doEndTag returns SKIP_PAGE, and the caller then returns at once.
   */
  private boolean _jspx_meth_bean_message_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_0 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_0.setParent(null);
    _jspx_th_bean_message_0.setKey("sdp.common.select");
    int _jspx_eval_bean_message_0 = _jspx_th_bean_message_0.doStartTag();
    if (_jspx_th_bean_message_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
    return false;
  }

  /**
   * Writes the sdp.requests.assign.jserror message into the hidden jserror div; it has no parent
   * tag because it sits outside the form.
   */
  private boolean _jspx_meth_bean_message_1(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_1.setParent(null);
    _jspx_th_bean_message_1.setKey("sdp.requests.assign.jserror");
    int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doStartTag();
    if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
    return false;
  }

  /**
   * Writes the assignqueuetech heading inside the HTML comment in the form. The form tag is its
   * parent, so the caller must pass the form handler.
   */
  private boolean _jspx_meth_bean_message_2(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_2.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_2.setKey("sdp.requests.viewrequest.assignqueuetech");
    int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2.doStartTag();
    if (_jspx_th_bean_message_2.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
    return false;
  }

  /**
   * Writes the first group option, value "0", with a space-padded label from
   * _jspx_meth_bean_message_3. A true result from the nested helper is passed straight up, so the
   * skip-page request reaches _jspService.
   */
  private boolean _jspx_meth_html_option_0(JspTag _jspx_th_html_select_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:option
    OptionTag _jspx_th_html_option_0 = (OptionTag) _jspx_tagPool_html_option_value_nobody.get(OptionTag.class);
    _jspx_th_html_option_0.setPageContext(_jspx_page_context);
    _jspx_th_html_option_0.setParent((Tag) _jspx_th_html_select_0);
    // This value is what the group select posts when no listed group is chosen.
    _jspx_th_html_option_0.setValue("0");
    int _jspx_eval_html_option_0 = _jspx_th_html_option_0.doStartTag();
    if (_jspx_eval_html_option_0 != Tag.SKIP_BODY) {
      if (_jspx_eval_html_option_0 != Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_html_option_0.setBodyContent((BodyContent) out);
        _jspx_th_html_option_0.doInitBody();
      }
      do {
        out.write(' ');
        if (_jspx_meth_bean_message_3(_jspx_th_html_option_0, _jspx_page_context))
          return true;
        out.write(' ');
        int evalDoAfterBody = _jspx_th_html_option_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_html_option_0 != Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_html_option_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_option_value_nobody.reuse(_jspx_th_html_option_0);
      return true;
    }
    _jspx_tagPool_html_option_value_nobody.reuse(_jspx_th_html_option_0);
    return false;
  }

  /**
   * Supplies the label of the group select's first option, using the
   * sdp.edit.request.justTechnician key.
   */
  private boolean _jspx_meth_bean_message_3(JspTag _jspx_th_html_option_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_3.setParent((Tag) _jspx_th_html_option_0);
    _jspx_th_bean_message_3.setKey("sdp.edit.request.justTechnician");
    int _jspx_eval_bean_message_3 = _jspx_th_bean_message_3.doStartTag();
    if (_jspx_th_bean_message_3.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
    return false;
  }

  /**
   * Writes the name property of the page attribute ownerListID. It must be called inside the group
   * iterate after ownerListID is bound, or the write tag has no bean to read.
   */
  private boolean _jspx_meth_bean_write_0(JspTag _jspx_th_html_option_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:write
    WriteTag _jspx_th_bean_write_0 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
    _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_0.setParent((Tag) _jspx_th_html_option_1);
    _jspx_th_bean_write_0.setName("ownerListID");
    _jspx_th_bean_write_0.setProperty("name");
    int _jspx_eval_bean_write_0 = _jspx_th_bean_write_0.doStartTag();
    if (_jspx_th_bean_write_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_0);
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_0);
    return false;
  }

  /**
   * Writes the first technician option, value "0", labelled with the sdp.common.none message.
   */
  private boolean _jspx_meth_html_option_2(JspTag _jspx_th_html_select_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:option
    OptionTag _jspx_th_html_option_2 = (OptionTag) _jspx_tagPool_html_option_value_nobody.get(OptionTag.class);
    _jspx_th_html_option_2.setPageContext(_jspx_page_context);
    _jspx_th_html_option_2.setParent((Tag) _jspx_th_html_select_1);
    _jspx_th_html_option_2.setValue("0");
    int _jspx_eval_html_option_2 = _jspx_th_html_option_2.doStartTag();
    if (_jspx_eval_html_option_2 != Tag.SKIP_BODY) {
      if (_jspx_eval_html_option_2 != Tag.EVAL_BODY_INCLUDE) {
        // The pushed body is handed straight to the tag. The nested message helper gets its writer
        // from the page context, which now returns that body, so the local out need not change
        // until popBody.
        _jspx_th_html_option_2.setBodyContent((BodyContent) _jspx_page_context.pushBody());
        _jspx_th_html_option_2.doInitBody();
      }
      do {
        if (_jspx_meth_bean_message_4(_jspx_th_html_option_2, _jspx_page_context))
          return true;
        int evalDoAfterBody = _jspx_th_html_option_2.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_html_option_2 != Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_html_option_2.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_option_value_nobody.reuse(_jspx_th_html_option_2);
      return true;
    }
    _jspx_tagPool_html_option_value_nobody.reuse(_jspx_th_html_option_2);
    return false;
  }

  /**
   * Supplies the none label for the technician select's first option.
   */
  private boolean _jspx_meth_bean_message_4(JspTag _jspx_th_html_option_2, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_4 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_4.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_4.setParent((Tag) _jspx_th_html_option_2);
    _jspx_th_bean_message_4.setKey("sdp.common.none");
    int _jspx_eval_bean_message_4 = _jspx_th_bean_message_4.doStartTag();
    if (_jspx_th_bean_message_4.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
    return false;
  }

  /**
   * The same as _jspx_meth_bean_write_0, but for the technician iterate; it reads the name of the
   * current ownerListID element.
   */
  private boolean _jspx_meth_bean_write_1(JspTag _jspx_th_html_option_3, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:write
    WriteTag _jspx_th_bean_write_1 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
    _jspx_th_bean_write_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_1.setParent((Tag) _jspx_th_html_option_3);
    _jspx_th_bean_write_1.setName("ownerListID");
    _jspx_th_bean_write_1.setProperty("name");
    int _jspx_eval_bean_write_1 = _jspx_th_bean_write_1.doStartTag();
    if (_jspx_th_bean_write_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_1);
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_1);
    return false;
  }

  /**
   * Writes the woID form bean property as a hidden field inside the form, so the assign action
   * receives the work order id.
   */
  private boolean _jspx_meth_html_hidden_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    HiddenTag _jspx_th_html_hidden_0 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
    _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_0.setProperty("woID");
    int _jspx_eval_html_hidden_0 = _jspx_th_html_hidden_0.doStartTag();
    if (_jspx_th_html_hidden_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_0);
      return true;
    }
    _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_0);
    return false;
  }

  /**
   * Writes the srcFrom form bean property as a hidden field, so the post keeps the srcFrom value
   * the page was opened with.
   */
  private boolean _jspx_meth_html_hidden_1(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    HiddenTag _jspx_th_html_hidden_1 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
    _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_1.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_1.setProperty("srcFrom");
    int _jspx_eval_html_hidden_1 = _jspx_th_html_hidden_1.doStartTag();
    if (_jspx_th_html_hidden_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_1);
      return true;
    }
    _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_1);
    return false;
  }

  /**
   * Supplies the visible label of the submit button. It uses the same key as the button's
   * titleKey, so the title and the label show the same text.
   */
  private boolean _jspx_meth_bean_message_5(JspTag _jspx_th_html_submit_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_5.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_5.setParent((Tag) _jspx_th_html_submit_0);
    _jspx_th_bean_message_5.setKey("sdp.requests.common.assign");
    int _jspx_eval_bean_message_5 = _jspx_th_bean_message_5.doStartTag();
    if (_jspx_th_bean_message_5.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
    return false;
  }

  /**
   * Writes the cancel button, whose click calls parent.closeDialog. Its body is padded with
   * newlines and spaces around the sdp.common.cancel message, and a true result from that helper
   * is passed up unchanged.
   */
  private boolean _jspx_meth_html_button_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:button
    ButtonTag _jspx_th_html_button_0 = (ButtonTag) _jspx_tagPool_html_button_titleKey_styleClass_property_onclick.get(ButtonTag.class);
    _jspx_th_html_button_0.setPageContext(_jspx_page_context);
    _jspx_th_html_button_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_button_0.setProperty("cancel");
    _jspx_th_html_button_0.setTitleKey("sdp.common.cancel");
    _jspx_th_html_button_0.setStyleClass("btn btn-default");
    _jspx_th_html_button_0.setOnclick("parent.closeDialog()");
    int _jspx_eval_html_button_0 = _jspx_th_html_button_0.doStartTag();
    if (_jspx_eval_html_button_0 != Tag.SKIP_BODY) {
      if (_jspx_eval_html_button_0 != Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_html_button_0.setBodyContent((BodyContent) out);
        _jspx_th_html_button_0.doInitBody();
      }
      do {
        out.write(" \n");
        out.write("                             ");
        if (_jspx_meth_bean_message_6(_jspx_th_html_button_0, _jspx_page_context))
          return true;
        out.write("\n");
        out.write("                          ");
        int evalDoAfterBody = _jspx_th_html_button_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_html_button_0 != Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_html_button_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_button_titleKey_styleClass_property_onclick.reuse(_jspx_th_html_button_0);
      return true;
    }
    _jspx_tagPool_html_button_titleKey_styleClass_property_onclick.reuse(_jspx_th_html_button_0);
    return false;
  }

  /**
   * Writes the sdp.common.cancel text inside the cancel button body; the button tag is its parent.
   */
  private boolean _jspx_meth_bean_message_6(JspTag _jspx_th_html_button_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_6 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_6.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_6.setParent((Tag) _jspx_th_html_button_0);
    _jspx_th_bean_message_6.setKey("sdp.common.cancel");
    int _jspx_eval_bean_message_6 = _jspx_th_bean_message_6.doStartTag();
    if (_jspx_th_bean_message_6.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
    return false;
  }
}
