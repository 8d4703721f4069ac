/*
 * Renders the add/edit form for a service definition in the setup area; the form posts multipart
 * data to /ServiceDef.do. _jspService first writes the shared script and style header, at most
 * once per request because the JS_CSS_LOADED request attribute guards it. It then loads the edited
 * record's settings and builds the form: name and description fields, then, when CMDB is on, a
 * two-column grid of configuration-item attribute fields described by request attributes, then
 * icon selection and save/cancel buttons. Struts tag handlers come from pools that _jspInit
 * creates and _jspDestroy releases, and each private _jspx_meth helper emits one tag and reports
 * whether the page must stop. Much of the input arrives through request attributes set before this
 * page runs, such as CIInfoProp, usersites, ServiceData and CIInstanceAttrDO.
 */
package org.apache.jsp.setup;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.utils.ServiceCatalogUtil;

import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.struts.taglib.logic.PresentTag;
import org.json.JSONObject;

/**
 * Servlet for this page: HttpJspBase sends each request to _jspService and calls _jspInit and
 * _jspDestroy at the start and end of the instance's life.
 */
public final class AECommonDefForm1_jsp extends HttpJspBase implements JspSourceDependent {

    /**
     * Shared by all requests; it hands out and takes back the PageContext for each request and
     * supplies the application context that yields the expression factory.
     */
    private static final javax.servlet.jsp.JspFactory _jspxFactory =
             javax.servlet.jsp.JspFactory.getDefaultFactory();

    /**
     * Maps each included fragment's path to its last-modified time in milliseconds; the container
     * reads it through getDependants to tell whether any fragment changed after this page was
     * built.
     */
    private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

    static {
      _jspx_dependants = new java.util.HashMap<>(4);
      _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
      _jspx_dependants.put("/setup/../setup/CIAttributesInfo.jspf", Long.valueOf(1554989159000L));
      _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
      _jspx_dependants.put("/setup/../setup/ServiceDefExtension.jspf", Long.valueOf(1554989159000L));
    }

    /**
     * Required by JspSourceDependent; returns the shared static map itself, so callers must not
     * modify it.
     */
    public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
      return _jspx_dependants;
    }

    /**
     * One pool per distinct set of attributes a tag is used with, so a handler taken from a pool
     * was last configured with the same setters; every pool is filled in _jspInit and emptied in
     * _jspDestroy.
     */
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_styleId_onsubmit_method_enctype_action;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_property;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_value_property;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_onblur_styleClass_style_property_styleId;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_textareaStyleClass_style_rows_property;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_textStyleClass_style_property_styleId;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_value_styleId_property;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_checkbox_property;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_checkbox_value_property;

    /**
     * Looked up once in _jspInit from the servlet context's JSP application context.
     */
    private javax.el.ExpressionFactory _el_expressionfactory;
    private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Must run before any request, since _jspService and every helper call get() on these pools;
   * each pool reads its sizing from the servlet configuration.
   */
  public void _jspInit() {
    _jspx_tagPool_html_form_styleId_onsubmit_method_enctype_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_onblur_styleClass_style_property_styleId = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_textareaStyleClass_style_rows_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_textStyleClass_style_property_styleId = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_styleId_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_checkbox_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_checkbox_value_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    // Both values depend on the servlet configuration, so they can only be set here and not in a
    // field initializer.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releasing each pool lets its idle handlers run their release hooks when the servlet is taken
   * out of service; the expression factory and instance manager are left as they are.
   */
  public void _jspDestroy() {
    _jspx_tagPool_html_form_styleId_onsubmit_method_enctype_action.release();
    _jspx_tagPool_html_hidden_property.release();
    _jspx_tagPool_html_hidden_value_property.release();
    _jspx_tagPool_html_text_onblur_styleClass_style_property_styleId.release();
    _jspx_tagPool_html_textareaStyleClass_style_rows_property.release();
    _jspx_tagPool_html_textStyleClass_style_property_styleId.release();
    _jspx_tagPool_html_hidden_value_styleId_property.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_html_checkbox_property.release();
    _jspx_tagPool_html_checkbox_value_property.release();
  }

  /**
   * Writes the whole page for one request; every write goes through the page context's buffered
   * writer so the catch block can discard partial output before the error page is shown.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    HttpSession session = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;

    try {
      response.setContentType("text/html; charset=UTF-8");

      // Joins the HTTP session, uses an 8192-byte buffer with auto-flush, and sets no error page
      // of its own, so handlePageException decides how failures are shown.
      PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      // session is non-null from here on because the page context was asked to join or create one.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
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
      out.write('\n');
      out.write('\n');


    // Two JSON views of the request, one for the logged-in user and one for the application; both
    // are later serialized whole into the page as parent.sdp_user and parent.sdp_app.
    JSONObject sdpUserObj = ServiceDeskUtil.getInstance().getSDPObject(request);
    JSONObject sdpAppObj = ServiceDeskUtil.getInstance().getSDPDetails(request);
    Boolean isMsp = (Boolean)sdpAppObj.getBoolean("IS_MSP");
    XSSEncoder xssEncoder = XSSEncoder.getInstance();
    String loginname = null, utype=null, sdUserType=null, userType=null;
	Long userID=null, accountID=null, sdUserId=null;
    // Read from the session for later use; getAttribute returns null when the attribute has never
    // been set.
    String isFirstLogin = (String)session.getAttribute("isFirstLogin");
    HeaderAccount mspHeaderAcc = null;
    
    // Any JSONException here is swallowed, so a missing key leaves that field and every field read
    // after it null; for example, without LOGGEDIN_USERID all seven values stay null and the
    // technician check below is false.
    try{
        sdUserId = sdpUserObj.getLong("LOGGEDIN_USERID");
        sdUserType = sdpUserObj.getString("USERTYPE");
        loginname = sdpUserObj.getString("LOGINNAME");
        accountID = sdpUserObj.getLong("ACCOUNT_ID");		
        userID = sdUserId;
        utype = sdUserType;
	    userType = utype;
    }catch(Exception ex){
    }     
    // Only technicians get LICENSE_INFO; it is added before sdpAppObj is serialized into the page,
    // so client script sees it under parent.sdp_app for those users alone.
    if("technician".equalsIgnoreCase(userType)){
		sdpAppObj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
	}
    new SDRequestWrapper(request) ;
    SDResourceBundle bnd = new SDResourceBundle(request);
	// Computed once and reused for the header flag, the choice between hidden and visible name
	// fields, the CI attribute block and the save-button handlers.
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	ServiceDeskUtil.getSDAuthorizationUtil();
	// The tab name, isNewPage and fromIframe values come from request attributes set before this
	// page runs, not from query parameters.
	String tabNameForCss = (String) request.getAttribute("tabName");
	String isNewPage = (String) request.getAttribute("isNewPage");
	String fromIframe = (String) request.getAttribute("fromIframe");
	
	ResourcesUtil.getInstance().getLocale(request);
    // Read outside the guarded block above, so a user object without DIRECTION throws here and the
    // outer catch hands the error to the page context.
    String clientDirection = sdpUserObj.getString("DIRECTION");
    // The header is written at most once per request: the attribute is set to "true" after the
    // last header script, so any later include in the same request skips this whole block.
    if (request.getAttribute("JS_CSS_LOADED") == null) { 
        // MSP licenses get extra scripts and a stylesheet chosen by text direction, and the two
        // flags below are read from server configuration instead of being fixed.
        if(ServiceDeskUtil.getInstance().isMSPLicense()){
            Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
            Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory(); 
            
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      out.print(buildNum );
      out.write("\"></script>\t");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
      out.print(buildNum );
      out.write("\"></script>\t");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
      out.print(buildNum );
      out.write("\"></script>  ");
      out.write("\n        ");
 // Compared case-sensitively, so only the exact value "RTL" selects the right-to-left stylesheet.
 if(clientDirection.equals("RTL")){
      out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum );
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
} else { 
      out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
      out.print(buildNum );
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
} 
      out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
      out.print(buildNum );
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      out.print(onholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>\n    ");
} 
 else { 
      // Outside MSP the same three script globals are still defined, with fixed values, so scripts
      // that read them find them on every page.
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
 } 
      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

	// The parent logger's level name is written into the page; getLevel returns null when that
	// logger has no level of its own, in which case the script receives the text "null" and keeps
	// its default.
	java.util.logging.Logger defLogger=java.util.logging.Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	java.util.logging.Level curLev = defLogger.getParent().getLevel(); 
	Long userIDCl=null;
	// The user id comes from the authenticated credential when one exists, otherwise from the
	// USERID query parameter.
	Credential cred=AuthUtil.getUserCredential();
	if(cred!=null){
		userIDCl=cred.getUserId();
	}
	else{			
		String user=request.getParameter("USERID");
		 // An empty parameter, the literal "null" or any text containing "@" is ignored; "42"
		 // becomes 42, while "abc" raises NumberFormatException and leaves the id null, which
		 // prints as the script value null.
		 if((user!=null)&&(!user.equals("")) &&(!user.equals("null"))&&(!user.contains("@"))){
			try{
				userIDCl=new Long(user);
			}catch(NumberFormatException nfe){
			}
		}		
	}
    
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      // Finds the level name in levelVals and takes its number, so "FINE" gives curLev 500; a name
      // not in the table, including "null", leaves curLev at 800.
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
	
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The system property is written into the script twice; when it is unset the text "null" is
      // written, which matches neither "false" nor "no", so encoding stays enabled.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // Written as a bare script expression: an absent attribute prints null and leaves fromIframe
      // unchanged, while the value true sets it.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum );
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum );
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // The JSON text is JavaScript-encoded so it can sit inside a single-quoted string literal
      // and then be rebuilt with JSON.parse; String.valueOf turns a null object into the text
      // "null".
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdpUserObj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdpAppObj)));
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n        includeSDPStyle('");
      out.print(request.getContextPath());
      // The style and script loaders take the locale, build number and direction from the objects
      // just parsed, so the two JSON.parse calls must come before these calls.
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
 // Set only after every header script has been written, marking the header as done for the rest of
 // this request.
 request.setAttribute("JS_CSS_LOADED", "true"); 
  	}
      // Written on every include, outside the guard. formToJSON collects form fields into an
      // object and turns repeated names into arrays, so a=1, b=2, a=3 gives {a:["1","3"], b:"2"};
      // an empty value is stored as "".
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      // sortSelectBox takes out the placeholder options (value "" and value "-1"), sorts the rest
      // by lower-cased text, then puts back "" and then "-1" ahead of them and selects the first;
      // for options -1:"Select", "b", "A" the result is Select, A, b with -1 selected.
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
        // The integration script is loaded only when the Assets module and its DC settings are
        // both enabled and this is not an asset-only build.
        if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled()&& !ServiceDeskUtil.getInstance().isAssetBuild())
        { 
       out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');


    // Loads the record named by the COMMONID parameter for the screen named by forwardTo; the map
    // carries an optional ciId and the ISDELETED and DISPLAYNAME entries.
    HashMap map = com.adventnet.facilities.admin.util.FDHdAdminUtil.getInstance().editAdminConfiguration( request.getParameter("forwardTo"), request.getParameter("COMMONID"),bnd );
    Long ciTypeIdEdit=null;
	Long ciId=null;
	// When the record is linked to a configuration item, its CI type is found here and used below
	// as the last fallback for ciTypeId.
	if(map.containsKey("ciId")){
    	ciId = (Long) map.get( "ciId" );
    	ciTypeIdEdit = CMDBUtil.getInstance().getCITypeId( ciId );
	}
	// The map must contain ISDELETED as a Boolean, since the cast and unboxing throw on a missing
	// or differently typed value.
	boolean isDeleted = ((Boolean)map.get("ISDELETED")).booleanValue();
	String displayName =  (String)map.get( "DISPLAYNAME" ) ;
	String from = (String)request.getParameter( "from" );
	String onCancel=null;
	
      out.write("\n\n");

  // The form posts as multipart/form-data, so the icon file input further down can be uploaded
  // together with the fields, and validateServiceForm can cancel submission in the browser.
  org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_styleId_onsubmit_method_enctype_action.get(org.apache.struts.taglib.html.FormTag.class);
  _jspx_th_html_form_0.setPageContext(_jspx_page_context);
  _jspx_th_html_form_0.setParent(null);
  _jspx_th_html_form_0.setStyleId("serviceFormId");
  _jspx_th_html_form_0.setAction("/ServiceDef.do");
  _jspx_th_html_form_0.setOnsubmit("return validateServiceForm(this);");
  _jspx_th_html_form_0.setMethod("post");
  _jspx_th_html_form_0.setEnctype("multipart/form-data");
  int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
  // The body is written again while doAfterBody returns EVAL_BODY_AGAIN; the loop exits on any
  // other result.
  if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
    do {
      out.write("\n\n  ");
      // Each helper returns true only when its tag's doEndTag asks to skip the rest of the page,
      // and then the page stops at once.
      if (_jspx_meth_html_hidden_0((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write('\n');
      out.write(' ');
      out.write(' ');
      // The origin marker is echoed back as a hidden field only when the request named one, so the
      // handler can tell where the form was opened from.
      if (from != null) {
        out.write('\n');
        out.write(' ');
        out.write(' ');
        //  html:hidden
        org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_1 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_value_property.get(org.apache.struts.taglib.html.HiddenTag.class);
        _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
        _jspx_th_html_hidden_1.setParent(_jspx_th_html_form_0);
        _jspx_th_html_hidden_1.setProperty("from");
        _jspx_th_html_hidden_1.setValue(from);
        _jspx_th_html_hidden_1.doStartTag();
        if (_jspx_th_html_hidden_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
          // The handler goes back to its pool on both the early-return path and the normal path; a
          // handler not returned would be lost from the pool.
          _jspx_tagPool_html_hidden_value_property.reuse(_jspx_th_html_hidden_1);
          return;
        }
        _jspx_tagPool_html_hidden_value_property.reuse(_jspx_th_html_hidden_1);
        out.write('\n');
        out.write(' ');
        out.write(' ');
      }
      out.write("\n  <div class=\"hide\" id=\"ae.cmdb.inventory.addNewCI.jsNameCantbeEmpty\">");
      out.print(bnd.getString("ae.cmdb.inventory.addNewCI.jsNameCantbeEmpty"));
      out.write("</div>\n\n    <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"4\">\n\n      ");
 // With CMDB on, the plain name and description row is kept but hidden; the CI name field rendered
 // below is what the user edits, and the hidden service name field relies on updateChanges to keep
 // the two in step.
 if( isCMDBEnabled ) { 
      out.write("\n        <tr style='display:none'>\n          <td colspan=\"2\">\n            <table width=\"100%\" cellspacing=\"6\" cellpadding=\"0\">\n              <tr>\n                 <td width=\"14%\" class=\"formlabel\" valign=\"top\">");
      out.print(bnd.getString("sdp.setup.stage.stagename"));
      out.write("&nbsp;<span class=\"mandatory\">*</span></td>\n                 <td width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\" valign=\"top\">\n\n                   ");
        if (_jspx_meth_html_text_0((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_0, _jspx_page_context))
          return;
        out.write("\n                 </td>\n                 <td>&nbsp;</td>\n                 <td width=\"14%\" class=\"formlabel\" valign=\"top\">");
      out.print(bnd.getString("sdp.common.desc"));
      out.write("</td>\n                 <td width=\"35%\">");
        if (_jspx_meth_html_textarea_0((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_0, _jspx_page_context))
          return;
        out.write("</td>\n              </tr>\n\n            </table>\n          </td>\n        </tr>\n        ");
} else { 
      out.write("\n        <tr class=\"rowOdd\">\n          <td colspan=\"2\" valign=\"top\" class=\"fontBlack alignright\">&nbsp;<span class=\"mandatory\">*</span>");
      out.print(bnd.getString("sdp.common.mandatory"));
      out.write("</td>\n        </tr>\n        <tr>\n          <td colspan=\"2\">\n            <table width=\"100%\" cellspacing=\"6\" cellpadding=\"0\">\n              <tr>\n                <td width=\"14%\" class=\"formlabel\">");
      out.print(bnd.getString("sdp.setup.stage.stagename"));
      out.write("&nbsp;<span class=\"mandatory\">*</span></td>\n                <td width=\"35%\" nowrap=\"nowrap\" class=\"fontBlack\" >\n\n                  ");
        if (_jspx_meth_html_text_1((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_0, _jspx_page_context))
          return;
        out.write("\n                </td>\n                <td>&nbsp;</td>\n              </tr>\n              <tr>\n                <td width=\"14%\" class=\"formlabel\">");
      out.print(bnd.getString("sdp.common.desc"));
      out.write("</td>\n                <td width=\"35%\">");
        if (_jspx_meth_html_textarea_1((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_0, _jspx_page_context))
          return;
        out.write("</td>\n                <td>&nbsp;</td>\n              </tr>\n\n");
 // A deleted record shows its checkbox already checked, so saving without unticking keeps it
 // deleted; otherwise a hidden field submits isDeleted=false.
 if(isDeleted) {
      out.write("\n\t\t\t<tr><td colspan='2'>&nbsp;</td></tr>\n\t\t    <tr>\n\t\t      <td width=\"20%\"></td>\n\t\t      <td>\n\t\t        <input type='checkbox' name='isDeleted' value=\"true\" checked/>\n\t\t        ");
      out.print(bnd.getString("sdp.admin.common.isDeleted", new Object[]{bnd.getString("sdp.itil.common.service")}));
      out.write("&nbsp;\n\t\t      </td>\n\t\t    </tr>\n");
} else {
      out.write("\t\n\t\t    <tr>\n\t\t\t    <td><input type='hidden' name='isDeleted' value='false'/></td>\n\t\t  \t</tr> \t\n");
} 
      out.write("\n\n\n            </table>\n          </td>\n        </tr>\n        ");
} 
      // forwardTo is resent with the post so the handler knows which admin screen the form belongs
      // to.
      out.write("\n\n      <input type=\"hidden\" name=\"forwardTo\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(request.getParameter("forwardTo")));
      out.write("\"/>\n\n      ");
 if( isCMDBEnabled ) { 
      out.write("\n        <!-- CIINFO -->\n        ");
      out.write("\n<script>\n    var numericFieldsArray = [];\n    var numericFieldNamesArray = [];\n    var nlistindex = 0;\n    var ciIPfieldsArray = [];\n    var ciIPfieldNamesArray=[];\n    var formNameVsDBColumns = \"\";\n</script>\n");

	// CI attribute block: works out which form field each CI field should mirror, renders the
	// attribute grid two fields per row, then attaches the client-side synchronization script.
	String requestOriginTab = (String) request.getAttribute("tabName");
	Integer field_pos = 0;
	HashMap formNameVsDBColumns = new HashMap();
	String forward = request.getParameter("forwardTo");
	String scriptObj = "NAME";
	String task1 = request.getParameter("task");
	String siteChangeFunction="";
	boolean isDept = false;
	// When the task query parameter is absent, a task request attribute stands in for it.
	if(task1 == null && request.getAttribute("task") != null)
	{
		task1 = (String)request.getAttribute("task");
	}
	// scriptObj names the form field that the CI name copies into; for example forwardTo=queues or
	// task=queues gives queueName and the mapping CI_CIName to queueName, while requester and
	// technician use fullName and add no mapping.
	if( (forward != null && forward.equals("service")) || ("service".equals(task1)) ) {
			scriptObj = "serviceName";
		formNameVsDBColumns.put("CI_CIName","serviceName");
	} else if( (forward != null && forward.equals("queues")) || ("queues".equals(task1)) ) {
			scriptObj = "queueName";
		formNameVsDBColumns.put("CI_CIName","queueName");
	} else if( (forward != null && forward.equals("department")) || ("department".equals(task1) || "mspdepartment".equals(forward))) {
			scriptObj = "departmentName";
			formNameVsDBColumns.put("CI_CIName","departmentName");
			formNameVsDBColumns.put("ciSite","location");
			siteChangeFunction="showHideMoveAssetTDS(this.value);updateChanges(this,$(usersites))";
			isDept = Boolean.TRUE;
	} else if((forward != null && (forward.equals("requester") || forward.equals("technician"))) || ("requester".equals(task1) || "technician".equals(task1)) ) {
		scriptObj = "fullName";
	}
	
	// A request attribute replaces the whole map, so the entries put in above are dropped rather
	// than merged.
	if(request.getAttribute("formNameVsDBColumns")!=null ){
		formNameVsDBColumns= (HashMap)request.getAttribute("formNameVsDBColumns");
	}

	Vector ciInfoPropMain = new Vector();

	// ciTypeId comes from the query parameter, then from a request attribute when the parameter is
	// missing or the text "null", and finally from the edited record's CI type.
	String ciTypeId = request.getParameter("ciTypeId");
	if(ciTypeId==null || "null".equals(ciTypeId)){
		ciTypeId = (String)request.getAttribute("ciTypeId");
	}
	
	if(ciTypeId == null){
		if(ciTypeIdEdit!=null){
			ciTypeId = ciTypeIdEdit.toString(); 
		}
	}
	// Without a CIInfoProp attribute the list stays empty and no attribute fields are rendered.
	if(request.getAttribute("CIInfoProp")!=null ){
		ciInfoPropMain = (Vector)request.getAttribute("CIInfoProp");
	}
	// Site lists are loaded once per request: users with restricted access get only their own
	// sites, others get every site, and the result is kept as the usersites request attribute for
	// other code to reuse.
	if(request.getAttribute("usersites") == null){
		Map userSites = null;
		if(ServiceDeskUtil.getInstance().isRestrictedAccess()){
			userSites = AssetUtil.getInstance().getUserSites(ServiceDeskUtil.getInstance().getLoggedInUserID(request));
		}
		else{
			userSites = AssetUtil.getInstance().getAllSites();			
		}
		request.setAttribute("usersites",userSites);
	}

      out.write("\n<div id=\"invalideNumCI\" class=\"hide\">");
      out.print(bnd.getString("ae.cmdb.inventory.addNewCI.numeric.message"));
      out.write("</div>\n<tr>\n    <td colspan=\"2\">\n        <!-- ### CI Info Block Begins ###-->\n        <input type=\"hidden\" name=\"ciTypeId\" id=\"ciTypeId\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(ciTypeId));
      out.write("\"/>\n        <input type=\"hidden\" name=\"ciId\" id=\"ciId\" value=\"");
      // A ciId request attribute, a Long, is preferred; otherwise the encoded query parameter is
      // used, and when both are absent the value attribute holds the text "null".
      out.print( request.getAttribute("ciId") == null ? request.getParameter("ciId") == null ?(Object)null: (Object)xssEncoder.encodeHTMLAttribute(request.getParameter("ciId"))  : (Object) (Long) request.getAttribute("ciId") );
      out.write("\"/>\n        <table width=\"100%\" cellspacing=\"6\">\n           \n            ");

			    // Boolean's string constructor gives true only for "true" in any letter case; a
			    // missing parameter gives false.
			    boolean isServerci = new Boolean(request.getParameter("isServer")).booleanValue();
			    // Each CIInfoProp entry is a vector of parallel vectors indexed by field: 0
			    // display names, 1 Java type names, 2 field kinds, 3 field ids, 4 units, 5 default
			    // values, 6 a map from display name to pick-list options, 12 tooltips; every one
			    // must hold at least as many items as the name vector.
			    for(int index=0;index<ciInfoPropMain.size();index++){

				Vector ciInfoProp = (Vector)ciInfoPropMain.get(index);
				Vector nameVec = (Vector)ciInfoProp.get(0);
				Vector typeVec = (Vector)ciInfoProp.get(1);
				Vector fieldTypeVec = (Vector)ciInfoProp.get(2);
				Vector srcMapIdVec = (Vector)ciInfoProp.get(3);
				Vector operatorVec = (Vector)ciInfoProp.get(4);
				Vector defValueVec = (Vector)ciInfoProp.get(5);
				Map pickListValues = (Map)ciInfoProp.get(6);
				Vector titleVec = (Vector)ciInfoProp.get(12);
				int vecSize = nameVec.size();
				for(int i=0;i<vecSize;i++){
					String name = (String)nameVec.get(i);
					String type = (String)typeVec.get(i);
					String fieldType = (String)fieldTypeVec.get(i);
					String title = (String)titleVec.get(i);
					String id = (String)srcMapIdVec.get(i);
					String units = (String)operatorVec.get(i);
					String eventFunc = "";
					String defaultValue = (String)defValueVec.get(i);
					// The impact field is left out when this is not an asset build and CMDB is off
					// for the request.
					if(!ServiceDeskUtil.getInstance().isAssetBuild() && id.equalsIgnoreCase("BaseElement_IMPACTID") && !CMDBUtil.getInstance().isCMDBEnabled(request)){
						continue;
					}

					String labelAlign = "middle";
					if(fieldType.equals("multi-line"))
						labelAlign = "top";

					// Fields are posted as CI_ plus their id, except this fixed set of ids, which
					// keep their bare id so they bind to the form's own properties.
					String fieldName = "CI_"+id;

					if(id.equals("ciName") || id.equals("ciDescription") || id.equals("location") || id.equals("fullName") || id.equals("description") || id.equals("employeeID") || id.equals("ciSite") ){ // No I18N
					// this is for SDP applicaiton.
						fieldName = id;
					}
					boolean isMandatory=false;
					// A field whose id is a key of the map gets its change handler from the mapped
					// field name.
					if(formNameVsDBColumns.containsKey(id))
					{
						eventFunc="updateChanges(this,$("+formNameVsDBColumns.get(id)+"))";
						
					}
					else{
					if("ciName".equals(id))
					{
						eventFunc="updateChanges(this, $("+scriptObj+"))"; // No I18N
						isMandatory=true;
					} // Replace "name with proper object" In case of Service,its "serviceName" etc.
					else if("location".equals(id)){
						eventFunc="showHideMoveAssetTDS(this.value)"; // No I18N
					}
					else if("fullName".equals(id))
					{
						eventFunc="updateChanges(this, $(ciName))"; // No I18N
						isMandatory=true;
					}
					// field_pos counts grid slots: an odd count opens a row and an even count
					// closes it, so the first field opens a row with a spacer after it and the
					// second closes the row.
					field_pos++;
					
					if((field_pos % 2 == 1)){ 
                
      out.write("<tr>");
}
      out.write('\n');
 // Outside asset builds, location and ciSite get no visible label and are sent as a hidden siteId
 // field carrying the siteId query parameter instead.
 if(ServiceDeskUtil.getInstance().isAssetBuild() || (!id.equals("location") && !id.equals("ciSite"))){
      out.write("\n                <td width=\"30%\" valign=\"");
      out.print( labelAlign );
      out.write("\" class=\"FormLabel\"><span class=\"fixLabel\">");
 if(isMandatory){ 
      out.write("<span class=\"mandatory\">*</span>&nbsp;");
}

                                                     
             out.print( xssEncoder.encodeHTML(name) );
                        // The unit is appended in brackets after the label when it has any text
                        // other than spaces, so a label Memory with unit MB reads Memory (MB).
                        if( !units.trim().equals("") ){
        
      out.write("&nbsp;(");
      out.print( xssEncoder.encodeHTML(units) );
      out.write(')');
}
      out.write("</span></td>\n                ");
} else {
					// the site goes into a hidden field and takes no layout slot
					field_pos--;
					String siteId = request.getParameter("siteId");
      out.write("\n        ");
      //  html:hidden
      org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_2 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_value_styleId_property.get(org.apache.struts.taglib.html.HiddenTag.class);
      _jspx_th_html_hidden_2.setPageContext(_jspx_page_context);
      _jspx_th_html_hidden_2.setParent(_jspx_th_html_form_0);
      _jspx_th_html_hidden_2.setStyleId("siteId");
      _jspx_th_html_hidden_2.setValue(siteId);
      _jspx_th_html_hidden_2.setProperty(id);
      _jspx_th_html_hidden_2.doStartTag();
      if (_jspx_th_html_hidden_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_html_hidden_value_styleId_property.reuse(_jspx_th_html_hidden_2);
        return;
      }
      _jspx_tagPool_html_hidden_value_styleId_property.reuse(_jspx_th_html_hidden_2);
      out.write('\n');
}
// The type is matched by substring, so a name such as java.lang.String matches; a field whose type
// matches none of String, Long or DateTime gets no input cell.
if( (type.indexOf("String") != -1) && (fieldType.equals("single-line"))){ 
      out.write("\n                <td width=\"19%\" valign='middle'><input title='");
      out.print( xssEncoder.encodeHTMLAttribute(title));
      out.write("' default=\"");
      out.print( xssEncoder.encodeHTMLAttribute(defaultValue) );
      out.write("\" value=\"");
      out.print( xssEncoder.encodeHTMLAttribute(defaultValue) );
      out.write("\" onchange='");
      out.print( eventFunc );
      out.write("' id=\"");
      out.print( xssEncoder.encodeHTMLAttribute(id) );
      out.write("\" type=\"text\" name=\"");
      out.print( xssEncoder.encodeHTMLAttribute(fieldName) );
      out.write("\" class=\"formStyle\" style=\"width : 225px\" maxlength=\"100\"/></td>\n                ");
 // Only the first field of a row, at an odd position, is followed by the narrow gap cell between
 // the two columns.
 if(field_pos%2 != 0){ 
      out.write("\n                <td width=\"2%\"></td>\n                ");
}

                                                } else if(type.indexOf("String") != -1 && fieldType.equals("multi-line")){

      out.write("\n                    <td width=\"19%\" valign='top'><textarea title='");
      out.print( xssEncoder.encodeHTMLAttribute(title));
      out.write("' default=\"");
      out.print( xssEncoder.encodeHTMLAttribute(defaultValue) );
      out.write("\" value=\"");
      out.print( xssEncoder.encodeHTMLAttribute(defaultValue) );
      out.write("\" onblur='");
      out.print( eventFunc );
      out.write("' id=\"");
      out.print( xssEncoder.encodeHTMLAttribute(id) );
      out.write("\" name=\"");
      out.print( xssEncoder.encodeHTMLAttribute(fieldName) );
      // The textarea shows the encoded default as its text, which is the value the browser
      // submits; the value and default attributes only repeat it.
      out.write("\" class=\"formStyle\" style=\"width : 225px\" >");
      out.print( xssEncoder.encodeHTML(defaultValue) );
      out.write("</textarea></td>\n                ");
 if(field_pos%2 != 0){ 
      out.write("\n                    <td width=\"2%\"></td>\n                ");
} 

   } else if(type.indexOf("String") != -1 && fieldType.equals("pick-list")){
		if(ServiceDeskUtil.getInstance().isAssetBuild() || (!id.equals("location") && !id.equals("ciSite"))){
      out.write("\n                    <td width=\"19%\" valign='middle'>\n\t\t    \t");
 // In asset builds the site picker comes from an included page, unless site listing is turned on,
 // in which case the ordinary select below is used.
 if(ServiceDeskUtil.getInstance().isAssetBuild() && name.equalsIgnoreCase("site")  && !ServiceDeskUtil.getInstance().showSiteListing() ){ 
							String defaultSiteId = null;
							String defaultSiteName = "-- "+bnd.getString("sdp.asset.assignOwner.chooseSite")+" --";
							Map pickMap = (Map)pickListValues.get(name);
							// A real default site id is used as given and its name looked up with
							// a Long key, so pickMap must contain that id.
							if (!defaultValue.equals("") && !defaultValue.equals("-1")){
								defaultSiteId = defaultValue;
								defaultSiteName = (String)pickMap.get(new Long(defaultValue));
							} else if (ServiceDeskUtil.getInstance().isRestrictedAccess() && (!ServiceDeskUtil.getInstance().isRestrictedAccess() || !ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site"))) {
    							java.util.Iterator itrPick = pickMap.keySet().iterator();
        						if (itrPick.hasNext()){
        							Object optValueObj = itrPick.next();        							
        							defaultSiteName = (String)pickMap.get(optValueObj);
        							defaultSiteId = optValueObj.toString();	
        						}
							} else{
								defaultSiteId = null;
								defaultSiteName = "-- "+bnd.getString("sdp.asset.assignOwner.chooseSite")+" --";
							}
      out.write("\t\t\t\t\t\t\t\t\n\n\t\t\t\t");
      //  jsp:include
      JspRuntimeLibrary.include(request, response, "/setup/SiteCommon.jsp" + (("/setup/SiteCommon.jsp").indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("SELECTSITE", request.getCharacterEncoding())+ '=' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(id), request.getCharacterEncoding())+ '&' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("INPUTFIELDNAME", request.getCharacterEncoding())+ '=' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(fieldName), request.getCharacterEncoding())+ '&' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("SELECTEDSITEID", request.getCharacterEncoding())+ '=' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(defaultSiteId), request.getCharacterEncoding())+ '&' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("SELECTEDSITENAME", request.getCharacterEncoding())+ '=' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(defaultSiteName), request.getCharacterEncoding())+ '&' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("cfID", request.getCharacterEncoding())+ '=' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("500", request.getCharacterEncoding()), out, false);
      out.write("\n\t\n\t\t\t");
}
			else{

			
      out.write("\n\t\t\t\n                        <select  title='");
      out.print( xssEncoder.encodeHTMLAttribute(title));
      out.write("' id=\"");
      out.print( xssEncoder.encodeHTMLAttribute(id) );
      out.write("\" name=\"");
      out.print( xssEncoder.encodeHTMLAttribute(fieldName) );
      out.write("\" class=\"formStyle\" style=\"width : 230px\" value=\"\" onchange='");
      out.print( eventFunc );
      out.write("'>\n                            ");

                                                           // Whether the empty choice with value "null" is
                                                           // offered depends on the field: for site fields,
                                                           // restricted users need the role for resources not
                                                           // in any site and unrestricted users need SDAdmin;
                                                           // every other pick list always offers it.
                                                           if(name.equalsIgnoreCase("site")){
									if(ServiceDeskUtil.getInstance().isRestrictedAccess()) {
										if(ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site")){
											
      out.write("\n                            \t<option value=\"null\">-- ");
      out.print( bnd.getString("sdp.reports.customReportFilter.choose"));
      out.write(' ');
      out.print( xssEncoder.encodeHTML(name) );
      out.write(" --</option>\n\t\t\t\t\t");
}
									} else{		
										if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")){
                                    																						
      out.write("\n                            \t<option value=\"null\">-- ");
      out.print( bnd.getString("sdp.reports.customReportFilter.choose"));
      out.write(' ');
      out.print( xssEncoder.encodeHTML(name) );
      out.write(" --</option>\n\t\t\t\t");
}
									}
								}
								else{								
									
      out.write("\n                            <option value=\"null\">-- ");
      out.print( bnd.getString("sdp.reports.customReportFilter.choose"));
      out.write(' ');
      out.print( xssEncoder.encodeHTML(name) );
      out.write(" --</option>");
      out.write("\n                            ");
}
								// The options come from the map under the field's display name, so
								// every pick-list field needs an entry there.
								Map pickMap = (Map)pickListValues.get(name);
                                                                java.util.Iterator itrPick = pickMap.keySet().iterator();
                                                                while(itrPick.hasNext()){
                                                                    Object optValueObj = itrPick.next();
                                                                    String value = (String)pickMap.get(optValueObj);
								    String selected = "";
								    // For model fields the stored default is the option's display
								    // text, so selection compares against the text; the server and
								    // workstation branches produce the same markup.
								    if(isServerci && (id.indexOf("SystemInfo_MODEL") != -1)){ 
                                                                        String optValue = optValueObj.toString();
									if(defaultValue.equals(value)){
										selected = "selected"; 
									}

									
      out.write("\n                                   <option ");
      out.print(selected);
      out.write(" value=\"");
      out.print( xssEncoder.encodeHTMLAttribute(optValue));
      out.write("\"");
      out.write('>');
      out.print( xssEncoder.encodeHTML(value) );
      out.write("</option>\n                            ");
 } //for server 
 else if((id.indexOf("SystemInfo_MODEL") != -1)){ 
                                                                        String optValue = optValueObj.toString();
									if(defaultValue.equals(value)){
										selected = "selected"; 
									}

									
      out.write("\n                                   <option ");
      out.print(selected);
      out.write(" value=\"");
      out.print( xssEncoder.encodeHTMLAttribute(optValue));
      out.write("\"");
      out.write('>');
      out.print( xssEncoder.encodeHTML(value) );
      out.write("</option>\n                            ");
 } //for workstations
 else{ 
                                                                        String optValue = optValueObj.toString();
									if(id.indexOf("DepartmentDefinition_DEPTNAME") != -1){
											if(defaultValue.equals(optValue)){
												selected = "selected";
											} // for asset department, default values will be available by its id.
									}else{
										if(defaultValue.equals(optValue)){
											selected = "selected";
										}
									}

                                                                        
      out.write("\n                                    <option  ");
      out.print(selected);
      out.write(" value=\"");
      out.print( xssEncoder.encodeHTMLAttribute(optValue));
      out.write("\"");
      out.write('>');
      out.print( xssEncoder.encodeHTML(value) );
      out.write("</option>\n                            ");
} //end else
									 } //end of while loop
                                                        
      out.write("\n                        </select>\n\t\t\t");
} // end of else
      out.write("\n                     </td>\n                     ");
 if(field_pos%2 != 0){ 
      out.write("\n                     <td width=\"2%\"></td>\n                     ");
} 
		}

	}else if( type.indexOf("Long") != -1){

      out.write("\n                     <td width=\"19%\" valign='middle'><input title='");
      out.print( xssEncoder.encodeHTMLAttribute(title));
      out.write("' value=\"");
      out.print( xssEncoder.encodeHTMLAttribute(defaultValue) );
      out.write("\" id=\"");
      out.print( xssEncoder.encodeHTMLAttribute(id) );
      out.write("\" onblur='");
      out.print( eventFunc );
      out.write("' type=\"text\" name=\"");
      out.print( xssEncoder.encodeHTMLAttribute(fieldName) );
      out.write("\" class=\"formStyle\" style=\"width : 225px\" /></td>\n\t\t     ");
      // Numeric fields are recorded in script arrays as CI_ plus their id, with the display name,
      // for validation in the browser; nlistindex counts the entries.
      out.write("\n                     <script>\n                         numericFieldsArray[nlistindex]='CI_'+'");
      out.print( xssEncoder.encodeJS(id) );
      out.write("';\n                         numericFieldNamesArray[nlistindex]='");
      out.print( xssEncoder.encodeJS(name) );
      out.write("';\n                         nlistindex++;\n                     </script>\n                     ");
 if(field_pos%2 != 0){ 
      out.write("\n                     <td width=\"2%\"></td>\n                     ");
} 
	} else if( type.indexOf("DateTime") != -1){
     		// The calendar is tied to the input whose id is CI_ plus the field id, with a
     		// year-month-day pattern.
     		String onclickfn = "showCalendar('CI_"+ id+"',false,'%Y-%m-%d')"; //No I18N

      out.write("\n                     <td width=\"19%\" valign='middle'>\n\t\t     <span class=\"enclosedDatePicker\">       \n\t\t     <label class='dateformatLabel' for=\"");
      out.print(xssEncoder.encodeHTMLAttribute(fieldName));
      out.write("\">");
      out.print( AssetUtil.date_format );
      out.write("</label>\n\t\t     <input type=\"text\" name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(fieldName));
      out.write("\" title='");
      out.print( xssEncoder.encodeHTMLAttribute(title));
      out.write("' id=\"CI_");
      out.print(xssEncoder.encodeHTMLAttribute(id));
      out.write("\" name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(fieldName));
      out.write("\" class=\"formStyle datePicker\" style=\"width:225px;\" onclick=\"");
      out.print( onclickfn );
      out.write("\" value=\"");
      out.print( xssEncoder.encodeHTMLAttribute(defaultValue));
      out.write("\" />");
      out.write(" <!-- NO OUTPUTENCODING --> \n\t\t     <span class='date_help_baloon' >");
      out.print( AssetUtil.date_format );
      out.write("</span>\n\t\t     </span>  \n\n                     </td>\n                     ");
 if(field_pos%2 != 0){ 
      out.write("\n                     <td width=\"2%\"></td>\n                     ");
} 

                }
		
		// Closes the row after the second field; a trailing odd field is padded after the instance
		// attributes are written.
		if((field_pos % 2 == 0)){ 
      out.write("</tr>");
              }
	}
}		
 }
      out.write('\n');
      out.write('\t');
      out.write('\t');
// The body runs only when a CIInstanceAttrDO request attribute exists, which lets the extra
// per-instance attributes join the same grid.
PresentTag _jspx_th_logic_present_0 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
      _jspx_th_logic_present_0.setName("CIInstanceAttrDO");
      _jspx_th_logic_present_0.setScope("request");
      int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
      if (_jspx_eval_logic_present_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n      \t\t\t<!--tr>\n        \t\t\t<td colspan=\"5\" height=\"1\"></td>\n      \t\t\t</tr-->\n");

	DataObject CIInstanceAttrDO = (DataObject)request.getAttribute("CIInstanceAttrDO");
	
	// Each InstanceAttributes row becomes a text field named CIInstanceAttribute_ plus its primary
	// key, so the handler can match edited values back to rows.
	if(CIInstanceAttrDO!=null && (!CIInstanceAttrDO.isEmpty())){
		java.util.Iterator itr = CIInstanceAttrDO.getRows("InstanceAttributes");
		while(itr.hasNext()){
			Row ciInstanceRow = (Row)itr.next();
			String labelName = (String)ciInstanceRow.get("ATTRIBUTENAME");
			String labelValue = (String)ciInstanceRow.get("ATTRIBUTEVALUE");
			Long primaryKeyId = (Long)ciInstanceRow.get("PRIMARYKEYID");
			
      out.write('\n');
      out.write('\t');
 // The parity test comes before field_pos++, unlike the main loop, so an even count still opens a
 // row; after three main fields the first attribute closes the open row.
 if(field_pos % 2 == 0){  
      out.write("<tr>");
}
          
	
      out.write("\n        \t\t<td width=\"30%\" class=\"FormLabel\"><span class=\"fixLabel\">");
      out.print( xssEncoder.encodeHTML(labelName));
      out.write("</span></td>\n        \t\t<td width=\"19%\" ><input type=\"text\" name=\"CIInstanceAttribute_");
      out.print( primaryKeyId);
      out.write("\"  value=\"");
      out.print( xssEncoder.encodeHTML(labelValue));
      out.write("\" class=\"formStyle\" style=\"width:225px\" /></td>\n\t\t\t<td width=\"2%\">&nbsp;</td>\n\t");
 if(field_pos % 2 != 0){ 
      out.write("<td></td>\n      </tr>\n\t");
}
      out.write('\n');
 field_pos++;
		}
	}
	
      out.write("\n\t\t");
          int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
        return;
      }
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
      out.write('\n');
      out.write(' ');
      out.write(' ');
          // An odd total leaves a row half full, so an empty label cell and a spacer image fill it
          // before the row is closed.
          if((field_pos % 2 == 1)){  
      out.write("<td width=\"30%\" class=\"FormLabel\"><span class=\"fixLabel\"></span></td><td width=\"19%\"><img src=\"/images/spacer.gif\" width=\"225\" height=\"1\"></td></tr>");
}
             // Department forms show the deleted-flag checkbox in a hidden row when an isDeleted
             // request attribute is present; the row starts hidden, so client script decides
             // whether it appears.
             if(isDept && request.getAttribute("isDeleted")!=null){
             	
      out.write("\n\n <tr id=\"isDeleteCheck\" style=\"display:none\">\n\t\t\t\t\t\t     <td nowrap=\"nowrap\" class=\"alignright fontBlack\">");
      out.print( MessageFormat.format(bnd.getString("sdp.admin.common.isDeleted"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.dept")));
      out.write("\n\t\t\t\t\t\t     </td>\n\t\t\t\t\t\t     <td>\n\t\t\t\t\t\t     ");
        if (_jspx_meth_html_checkbox_0((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_0, _jspx_page_context))
          return;
        out.write("\n\t\t\t\t\t\t     </td>\n\t\t\t\t\t\t     <td></td>\n\t\t\t\t\t\t     <td></td>\n\t\t\t\t\t\t     <td></td>\n\n\t\t\t\t\t\t    </tr>\n");

               	}
      out.write("\n");
 // The group deleted flag is shown, in a hidden row, only when ISDELETEDGROUP is present and reads
 // "true" in any letter case.
 if(request.getAttribute("ISDELETEDGROUP")!=null && "true".equalsIgnoreCase(String.valueOf(request.getAttribute("ISDELETEDGROUP")))){ 
      out.write("\n\t\t\t\t\t\t  <tr id=\"ISDELETEDGROUP\" style=\"display:none\">\n                             <td  class=\"FormLabel\"><strong>");
      out.print( MessageFormat.format(bnd.getString("sdp.admin.common.isDeleted"),ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.cmdb.admin.leftnav.supportGroup")));
      out.write("</strong>\n                             </td>\n                             <td colspan=\"4\">\n                          ");
        if (_jspx_meth_html_checkbox_1((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_0, _jspx_page_context))
          return;
        out.write("\n                             </td>                   \n\n                            </tr>\n\t\t\t\t\t\t\t");
} 
      out.write("\n        </table>\n    </td>\n</tr>\n\n\n");
 // Wires the CI fields to the form that owns them; the map is passed as Map.toString text such as
 // {CI_CIName=serviceName}, and only the service case ignores the task value.
 if(forward != null && forward.equals("service")) {
      out.write("\n<script>\n    var formNameVsDBColumns = '");
      out.print( formNameVsDBColumns.toString() );
      out.write("'; //NO OUTPUTENCODING\n    addCIInfoscriptEvents(formNameVsDBColumns,document.getElementById('serviceFormId'));\n</script>\n");
} else if( (forward != null && forward.equals("requester"))|| "requester".equals(task1) ){
      out.write("\n  <script>\n    var formNameVsDBColumns = '");
      out.print( formNameVsDBColumns.toString() );
      out.write("';//NO OUTPUTENCODING\n    addCIInfoscriptEvents(formNameVsDBColumns,document.RequesterDefForm);\n</script>\n  ");
} else if( (forward != null && forward.equals("technician")) || "technician".equals(task1)){
      out.write("\n   <script>\n    var formNameVsDBColumns = '");
      out.print( formNameVsDBColumns.toString() );
      out.write("';//NO OUTPUTENCODING\n    addCIInfoscriptEvents(formNameVsDBColumns,document.TechnicianDefForm);\n</script>\n  ");
} else if( (forward != null && forward.equals("queues")) || "queues".equals(task1) ){
      out.write("\n   <script>\n    var formNameVsDBColumns = '");
      out.print( formNameVsDBColumns.toString() );
      out.write("';//NO OUTPUTENCODING\n    addCIInfoscriptEvents(formNameVsDBColumns,document.queueForm);\n</script>\n  ");
} else if( (forward != null && forward.equals("department")) || "department".equals(task1) ){
      out.write("\n\t<script>\n    var formNameVsDBColumns = '");
      out.print( formNameVsDBColumns.toString() );
      out.write("';//NO OUTPUTENCODING\n    addCIInfoscriptEvents(formNameVsDBColumns,document.DepartmentDefForm);\n</script>\n");
} 
	// In IT360 mode the full-name field, when present, is made read-only in the browser.
	if(ServiceDeskUtil.isIT360){
      out.write("\n<script>\nvar elem = document.getElementById(\"fullName\");\nif(elem != null)\n{\n\telem.readOnly = true;\n}\n</script>\n");
}
      out.write('\n');
      out.write('\n');
      out.write("\n        <!-- CIINFO -->\n        ");
} 
      out.write("\n      ");
      out.write("\n\n\n\n\n\n\n\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/sd_setup.js\"></script>\n\n");

	request.getParameter("ciTypeId");
	Map serviceData = (Map) request.getAttribute("ServiceData");
	// An empty or missing image name falls back to the stock icon file name, so serviceImageName
	// always has a value to submit.
	if( serviceData != null && serviceData.get("IMAGENAME") != null && ! serviceData.get("IMAGENAME").equals("") ) { 
      out.write("\n");
      out.write("<tr><td>\n                <input type=\"hidden\" id=\"serviceImageName\" name=\"serviceImageName\" value=\"");
      out.print( xssEncoder.encodeHTMLAttribute((String)serviceData.get("IMAGENAME")));
      out.write("\" />\n        </td>\n</tr> ");
} else { 
      out.write("\n");
      out.write("<tr>\n        <td>\n                <input type=\"hidden\" id=\"serviceImageName\" name=\"serviceImageName\" value=\"scat-ico-file.gif\"/>\n        </td>\n</tr> ");
} 
      out.write("\n\n\n        <td colspan=\"2\"><table cellspacing=\"6\" width=\"100%\">\n\n\n");
 
        // With the service catalog module on, the deleted flag and icon chooser come from
        // ServiceData; otherwise only a hidden file input is written.
        if(ServiceCatalogUtil.getInstance().isServiceCatalogModuleEnabled()){ 
          boolean isDeletedService = false;
          // A missing ServiceData or ISDELETED entry counts as not deleted.
          if(serviceData != null && serviceData.get("ISDELETED")!=null){
            isDeletedService = ((Boolean)serviceData.get("ISDELETED")).booleanValue();
          }
          if(isDeletedService) {                  
      out.write("\n                          <tr><td colspan='2'>&nbsp;</td></tr>\n                          <tr>\n                            <td width=\"20%\"></td>\n                            <td>\n                              <input type='checkbox' name='isDeleted' value=\"true\" checked/>\n                              ");
      out.print(bnd.getString("sdp.admin.common.isDeleted", new Object[]{bnd.getString("sdp.itil.common.service")}));
      out.write("&nbsp;\n                            </td>\n                          </tr>\n                          ");
} else {
      out.write("\n                          <tr>\n                            <td><input type='hidden' name='isDeleted' value='false'/></td>\n                          </tr> ");
} 
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n<tr>\n        <td class=\"FormLabel\" valign=\"top\" width=\"30%\"><span class=\"fixLabel\">");
      out.print( bnd.getString("sdp.itil.common.serivce.category.icon"));
      out.write("</span></td>\n        <td width=\"19%\">\n                <div style=\"height:50px; width: 225px\">\n                        <div class=\"scaticnsn\">\n                                ");
          if( serviceData != null && serviceData.get("IMAGENAME") != null && ! serviceData.get("IMAGENAME").equals("") ) { 
                                
      out.write("\n                                <div><img id=\"scatimage\" width=\"32\" height=\"32\" src=\"custom/serviceicons/");
      out.print( xssEncoder.encodeHTMLAttribute((String)serviceData.get("IMAGENAME")));
      out.write("\" /></div> ");
} else { 
      out.write("\n                                <div><img id=\"scatimage\" width=\"32\" height=\"32\" src=\"custom/serviceicons/scat-ico-file.gif\"></div> ");
} 
      out.write("\n                        </div>\n\n                        <div class=\"scatchooseicntxt\"  style=\"width: 173px;\">\n                                <a href=\"javascript:void(0);\" onclick=$('scatchooseicns').show();$('headercustom').hide() class=\"scatcount11\">\n                                        ");
      out.print( bnd.getString("sdp.admin.servicecategory.chooseiconset"));
      out.write("\n                                </a>&nbsp;&nbsp;\n                                <div class=\"fnt11px\" >");
      out.print( bnd.getString("sdp.admin.common.or"));
      out.write("</div>\n                                <a href=\"javascript:void(0);\" onclick=$('headercustom').show();$('scatchooseicns').hide()  class=\"scatcount11\">\n                                        ");
      out.print( bnd.getString("sdp.admin.servicecategory.uploadicon"));
      out.write("\n                                </a>\n                        </div>\n                </div>\n\n                <div class=\"scatuploadicnblk\" style=\"width: 225px\">\n                        <div id=\"headercustom\" style=\"display:none\">\n                                <h1>");
      out.print( bnd.getString("sdp.admin.servicecategory.uploadicon"));
      out.write("</h1>\n                                <div class=\"pad5\">\n                                        <input type=\"file\" class=\"formStyle\" name=\"serviceCatLogo\" id=\"serviceCatLogo\" style=\"width:200px;\" size=\"26\" accept=\"image/gif\" /><br>\n                                        <span class=\"fontgray\">\n                                                ");
      out.print( bnd.getString("sdp.admin.servicecategory.imagesize"));
      out.write("<br>\n                                                ");
      out.print( bnd.getString("sdp.admin.organization.acceptedimageformats"));
      out.write("\n                                        </span>\n                                </div>\n                        </div>\n                </div>\n        </td>\n        <td width=\"2%\">&nbsp;</td>\n        <td width=\"30%\">&nbsp;</td>\n        <td width=\"19%\"><img height=\"1\" width=\"225\" src=\"/images/spacer.gif\"></td>\n</tr>\n\n<tr>\n\n\n        <td width=\"30%\">&nbsp;</td>\n        <td colspan=\"4\">\n                <div class=\"\">\n                        <div id=\"scatchooseicns\" style=\"display:none\">\n                                <h1>");
      out.print( bnd.getString("sdp.admin.servicecategory.chooseicons"));
      out.write("</h1>\n\n                                <div style=\"height:176px; overflow:auto;\">\n                                        <ul class=\"icnchoose m0pxp0px\">\n                                                ");

                                                // The icon folder is resolved against the server's
                                                // working directory, and every file in it becomes a
                                                // choice; clicking one passes its name to
                                                // assignscatimage.
                                                File imagedir = new File(".." + File.separator + "custom"+File.separator+"serviceicons");
                                                        String imagloc = null ;
                                                        String imgname = null;
                                                File[] filename = imagedir.listFiles() ;
                                                for (File imgFile : filename){

                                                        imagloc = "custom/serviceicons/"+imgFile.getName();
                                                        imgname = imgFile.getName();
                                                        
      out.write("\n\n                                                <li><a href=\"javascript:void(0)\" onclick=\"assignscatimage('");
      out.print( xssEncoder.encodeJS(imgname) );
      out.write("')\"><img id=\"");
      out.print( xssEncoder.encodeHTMLAttribute(imgname) );
      out.write("\" src=\"");
      out.print( xssEncoder.encodeHTMLAttribute(imagloc) );
      out.write("\" width=\"32\" height=\"32\" border=\"0\" /></a></li> ");
 } 
      out.write("\n                                        </ul>\n                                </div>\n                        </div>\n                </div>\n        </td>\n</tr>\n\n<tr>\n        <td colspan=\"2\">&nbsp;</td>\n</tr>\n\n");
}else{
      // Keeps a serviceCatLogo file input in the multipart post even when the icon chooser is not
      // shown.
      out.write("\n<div class='hide'\">\n     <input type=\"file\" value=\"\" name=\"serviceCatLogo\" id=\"serviceCatLogo\"/><br>\n</div>\n");
} 
      out.write("\n\n        </table></td>\n\n");
      out.write('\n');
      out.write("\n\n      <tr>\n        <td nowrap=\"nowrap\" class=\"formSubmitBG\" align=\"center\" colspan=\"2\">\n          <table>\n            <tr>\n              <td>\n                ");
 // No COMMONID means a new record and the button is named addButton; an edit uses saveButton, so
 // the handler can tell the two apart. With CMDB on, each button first runs the CI validator.
 if( request.getParameter( "COMMONID" ) == null ){
      out.write("\n                  <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n                    <tr>\n                      <td>\n\t\t\t\t\t  \t");
 if( isCMDBEnabled ) { 
      out.write("\n                        <input type='submit' name=\"addButton\" class=\"btn btn-primary\" title='");
      out.print(bnd.getString( "sdp.common.save"));
      out.write("' value='");
      out.print(bnd.getString( "sdp.common.save"));
      out.write("' onclick=\"return validateCIForm(this.form);\" >\n\t\t\t\t\t\t\t");
}else{
      out.write("\n\t\t\t\t\t\t\t\t<input type='submit' name=\"addButton\" class=\"btn btn-primary\" title='");
      out.print(bnd.getString( "sdp.common.save"));
      out.write("' value='");
      out.print(bnd.getString( "sdp.common.save"));
      out.write("' >\n\t\t\t\t\t\t\t");
}
      out.write("\t\n                      </td>\n                      </tr>\n                  </table>\n                  ");
}else{ 
      out.write("\n                  <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n                    <tr>\n                      <td>\n\t\t\t\t\t  \t");
 if( isCMDBEnabled ) { 
      out.write("\n\t                        <input type=submit name=\"saveButton\" class=\"btn btn-primary\" title='");
      out.print(bnd.getString( "sdp.common.save"));
      out.write("' onclick=\"return validateCI(this.form);\" value='");
      out.print(bnd.getString( "sdp.common.save"));
      out.write("'>\n\t\t\t\t\t\t\t\t");
}else{ 
      out.write("\n\t\t\t\t\t\t\t\t\t<input type=submit name=\"saveButton\" class=\"btn btn-primary\" title='");
      out.print(bnd.getString( "sdp.common.save"));
      out.write("' value='");
      out.print(bnd.getString( "sdp.common.save"));
      out.write("'>\n\t\t\t\t\t\t\t\t");
} 
      out.write("\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n                  </table>\n                  ");
} 
      out.write("\n              </td>\n              <td width=\"1\"></td>\n              <td>\n\n              ");
 // Opened from the catalog list or the admin tab, Cancel swaps the list layer back in; elsewhere
 // it reloads the CMDB list view.
 String fromTab = (String) request.getAttribute("tabName"); if( "SCatalogList".equals(from) || (bnd.getString("sdp.header.admin")).equals(fromTab)){ 
                  onCancel = "onClickSwapLayer('CONF_LIST','CONF_FORM');";
                  // A caller-supplied handler replaces the default only if it is a plain name,
                  // possibly dotted, with at most empty brackets and a semicolon: "closeDialog();"
                  // is accepted, "a(1)" is not.
                  if( request.getParameter("onCancel") != null && !request.getParameter("onCancel").equals("") && request.getParameter("onCancel").matches("[A-Za-z_$][\\w$.]*(\\(\\))?;?")){
                    onCancel = request.getParameter("onCancel");
                  }
                
      out.write("\n                <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n                  <tr>\n                    <td>\n                      <input type=button name=\"cancel\" class=\"btn btn-default\" title='");
      out.print(bnd.getString( "sdp.common.cancel"));
      out.write("' value=\"");
      out.print(bnd.getString( "sdp.common.cancel"));
      out.write("\" onClick=\"");
      out.print( xssEncoder.encodeHTMLAttribute(onCancel));
      out.write("\">\n\t\t\t\t\t</td>\n                  </tr>\n                </table>\n                ");
}else{
      out.write("\n                <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n                  <tr>\n                    <td>\n                      <input type=button name=\"cancel\" class=\"btn btn-default\" title='");
      out.print(bnd.getString( "sdp.common.cancel"));
      out.write("' value=\"");
      out.print(bnd.getString( "sdp.common.cancel"));
      out.write("\" onClick=\"loadCMDBListView();\">\n\t\t\t\t\t</td>\n                   </tr>\n                </table>\n                ");
} 
      out.write("\n\n              </td><td></td>\n            </tr>\n          </table>\n        </td>\n      </tr>\n    </table>\n  ");
      // Ends the form body loop started after doStartTag.
      int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
        break;
    } while (true);
  }
  // A SKIP_PAGE result from the form's end tag stops the page after the handler goes back to its
  // pool.
  if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
    _jspx_tagPool_html_form_styleId_onsubmit_method_enctype_action.reuse(_jspx_th_html_form_0);
    return;
  }
  _jspx_tagPool_html_form_styleId_onsubmit_method_enctype_action.reuse(_jspx_th_html_form_0);
      // Focuses the CI name field once the document is ready, but only when it is visible, since
      // with CMDB off it may not be present or shown.
      out.write("\n\n  <script>\n  jQuery(document).ready(function() {\n                         if(jQuery('#ciName').is(\":visible\")){\n                           jQuery('#ciName').focus();\n                         }\n\t\t });\n </script>\n ");
 // onCancel is non-null only in the catalog or admin cancel branch, so this applies only when the
 // caller's handler was exactly ServiceListView.
 if (onCancel != null && "ServiceListView".equals(onCancel)) { 
      out.write("\n <script>\n\t jQuery(document).ready(function(){\n\t\t jQuery('#viewListLink, [name=\"cancel\"]').click(function(){document.location.href='/SetUpWizard.do?forwardTo=service'});\n\t });\n </script>\n ");
}
      out.write('\n');
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException means a tag ended the page on purpose and is not treated as an error;
      // any other failure discards buffered output, if any was buffered, and goes to the page
      // context's exception handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns inside the form, so the page context
      // always goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the hidden serviceId field bound to the form bean; returns true only when the tag asks
   * to skip the rest of the page.
   */
  private boolean _jspx_meth_html_hidden_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_0 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_0.setProperty("serviceId");
    int _jspx_eval_html_hidden_0 = _jspx_th_html_hidden_0.doStartTag();
    if (_jspx_th_html_hidden_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_0);
      return true;
    }
    _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_0);
    return false;
  }

  /**
   * Writes the service name field for the hidden CMDB row; on blur it copies its value into the
   * ciName field.
   */
  private boolean _jspx_meth_html_text_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_0 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_onblur_styleClass_style_property_styleId.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_0.setPageContext(_jspx_page_context);
    _jspx_th_html_text_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_0.setProperty("serviceName");
    _jspx_th_html_text_0.setStyleId("serviceName");
    _jspx_th_html_text_0.setStyleClass("formstyle");
    _jspx_th_html_text_0.setStyle("width:100%");
    _jspx_th_html_text_0.setOnblur("updateChanges(this,$(ciName))");
    int _jspx_eval_html_text_0 = _jspx_th_html_text_0.doStartTag();
    if (_jspx_th_html_text_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_text_onblur_styleClass_style_property_styleId.reuse(_jspx_th_html_text_0);
      return true;
    }
    _jspx_tagPool_html_text_onblur_styleClass_style_property_styleId.reuse(_jspx_th_html_text_0);
    return false;
  }

  /**
   * Writes the two-row description box for the hidden CMDB row; its pool is shared with the other
   * description helper because both set the same attributes.
   */
  private boolean _jspx_meth_html_textarea_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:textarea
    org.apache.struts.taglib.html.TextareaTag _jspx_th_html_textarea_0 = (org.apache.struts.taglib.html.TextareaTag) _jspx_tagPool_html_textareaStyleClass_style_rows_property.get(org.apache.struts.taglib.html.TextareaTag.class);
    _jspx_th_html_textarea_0.setPageContext(_jspx_page_context);
    _jspx_th_html_textarea_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_textarea_0.setProperty("description");
    _jspx_th_html_textarea_0.setRows("2");
    _jspx_th_html_textarea_0.setStyleClass("formstyle");
    _jspx_th_html_textarea_0.setStyle("width:100%");
    int _jspx_eval_html_textarea_0 = _jspx_th_html_textarea_0.doStartTag();
    if (_jspx_th_html_textarea_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_textareaStyleClass_style_rows_property.reuse(_jspx_th_html_textarea_0);
      return true;
    }
    _jspx_tagPool_html_textareaStyleClass_style_rows_property.reuse(_jspx_th_html_textarea_0);
    return false;
  }

  /**
   * Writes the visible service name field used when CMDB is off; it has no blur handler, so
   * nothing is copied anywhere.
   */
  private boolean _jspx_meth_html_text_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_1 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_textStyleClass_style_property_styleId.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_1.setPageContext(_jspx_page_context);
    _jspx_th_html_text_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_1.setProperty("serviceName");
    _jspx_th_html_text_1.setStyleId("serviceName");
    _jspx_th_html_text_1.setStyleClass("formstyle");
    _jspx_th_html_text_1.setStyle("width:100%");
    int _jspx_eval_html_text_1 = _jspx_th_html_text_1.doStartTag();
    if (_jspx_th_html_text_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_textStyleClass_style_property_styleId.reuse(_jspx_th_html_text_1);
      return true;
    }
    _jspx_tagPool_html_textStyleClass_style_property_styleId.reuse(_jspx_th_html_text_1);
    return false;
  }

  /**
   * Writes the two-row description box for the visible non-CMDB layout.
   */
  private boolean _jspx_meth_html_textarea_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:textarea
    org.apache.struts.taglib.html.TextareaTag _jspx_th_html_textarea_1 = (org.apache.struts.taglib.html.TextareaTag) _jspx_tagPool_html_textareaStyleClass_style_rows_property.get(org.apache.struts.taglib.html.TextareaTag.class);
    _jspx_th_html_textarea_1.setPageContext(_jspx_page_context);
    _jspx_th_html_textarea_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_textarea_1.setProperty("description");
    _jspx_th_html_textarea_1.setRows("2");
    _jspx_th_html_textarea_1.setStyleClass("formstyle");
    _jspx_th_html_textarea_1.setStyle("width:100%");
    int _jspx_eval_html_textarea_1 = _jspx_th_html_textarea_1.doStartTag();
    if (_jspx_th_html_textarea_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_textareaStyleClass_style_rows_property.reuse(_jspx_th_html_textarea_1);
      return true;
    }
    _jspx_tagPool_html_textareaStyleClass_style_rows_property.reuse(_jspx_th_html_textarea_1);
    return false;
  }

  /**
   * Writes the department deleted-flag checkbox bound to isDeleted, with the tag's default value.
   */
  private boolean _jspx_meth_html_checkbox_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_0 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_property.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_0.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_0.setProperty("isDeleted");
    int _jspx_eval_html_checkbox_0 = _jspx_th_html_checkbox_0.doStartTag();
    if (_jspx_th_html_checkbox_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_checkbox_property.reuse(_jspx_th_html_checkbox_0);
      return true;
    }
    _jspx_tagPool_html_checkbox_property.reuse(_jspx_th_html_checkbox_0);
    return false;
  }

  /**
   * Writes the group deleted-flag checkbox bound to isDeleted with the value "true", so a ticked
   * box posts isDeleted=true.
   */
  private boolean _jspx_meth_html_checkbox_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_1 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_value_property.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_1.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_1.setProperty("isDeleted");
    _jspx_th_html_checkbox_1.setValue("true");
    int _jspx_eval_html_checkbox_1 = _jspx_th_html_checkbox_1.doStartTag();
    if (_jspx_th_html_checkbox_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_checkbox_value_property.reuse(_jspx_th_html_checkbox_1);
      return true;
    }
    _jspx_tagPool_html_checkbox_value_property.reuse(_jspx_th_html_checkbox_1);
    return false;
  }
}
