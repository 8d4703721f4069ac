/*
 * Renders the configuration-item list page for one CI type, picked by the id after the underscore
 * in the selViewName request parameter, or the AllCISView list when that parameter has no such id.
 * _jspService first writes the shared head scripts and styles, guarded by the JS_CSS_LOADED
 * request attribute so they are written at most once per request. It then looks up the type's row
 * in the CIType table to choose the list view, build a params query string and set a group of type
 * flags. Those flags and the user's permissions decide which header, New, Delete, Actions,
 * software filter, site selector and deleted-user ribbon pieces appear inside a Struts form
 * posting to /CMDBAction.do. The list itself is rendered by a showview tag given the chosen view
 * name and params. Tag handlers come from pools built in _jspInit, go back to them after each use,
 * and are released in _jspDestroy.
 */
package org.apache.jsp.cmdb;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.ADUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.tools.prevalent.Wield;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.tomcat.InstanceManager;
import org.json.JSONObject;

/**
 * Servlet class for the page: HttpJspBase routes each request to _jspService, and
 * JspSourceDependent lets the container ask getDependants which included fragments the page was
 * built from.
 */
public final class IncludeCMDBListView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared factory that supplies and later releases the PageContext for each request, and the
   * application context whose expression factory is fetched at init.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Maps each included fragment path to the Long recorded with it; getDependants returns this
    // same map.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/cmdb/../setup/DeleteUsersCountRibbon.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * One pool per distinct attribute combination of a tag: a handler is taken with get, configured
   * and run, then handed back with reuse, so handlers are shared across requests instead of being
   * built each time.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_onsubmit_method_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_value_styleId_property;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_button_value_styleClass_property_onclick_style_title;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_button_value_title_styleClass_onclick_property;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_button_value_title_styleId_styleClass_onclick_property_style;
  /**
   * Pool for the showview tag that renders the list view itself inside the form.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_showview_viewName_viewUniqueId_viewParams;

  /**
   * Both are obtained in _jspInit from the servlet config and kept for the lifetime of the servlet
   * instance.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  public Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Builds all six tag pools from the servlet config before any request is served; _jspService
   * takes handlers from them without null checks, so this must run first.
   */
  public void _jspInit() {
    _jspx_tagPool_html_form_onsubmit_method_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_styleId_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_button_value_styleClass_property_onclick_style_title = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_button_value_title_styleClass_onclick_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_button_value_title_styleId_styleClass_onclick_property_style = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_showview_viewName_viewUniqueId_viewParams = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases every pool created in _jspInit, letting the pooled handlers free their resources when
   * the servlet is taken out of service.
   */
  public void _jspDestroy() {
    _jspx_tagPool_html_form_onsubmit_method_action.release();
    _jspx_tagPool_html_hidden_value_styleId_property.release();
    _jspx_tagPool_html_button_value_styleClass_property_onclick_style_title.release();
    _jspx_tagPool_html_button_value_title_styleClass_onclick_property.release();
    _jspx_tagPool_html_button_value_title_styleId_styleClass_onclick_property_style.release();
    _jspx_tagPool_showview_viewName_viewUniqueId_viewParams.release();
  }

  /**
   * Writes the whole page for one request into the buffered JspWriter; any Throwable other than
   * SkipPageException goes to the page context's error handling, and the page context is released
   * in finally on every path.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // Set before the page context is built, so the writer it hands out encodes the output as
      // UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, a session is required, an 8192-character buffer and
      // auto-flush on; because a session is required, session is non-null from here on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");


    // The logged-in user's details and the application's details as JSON; both are serialized into
    // the page later as parent.sdp_user and parent.sdp_app, so anything put into them before that
    // point reaches the browser.
    JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
    JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
    boolean isMSP = sdp_app_obj.getBoolean("IS_MSP");	
	XSSEncoder xssEncoder = XSSEncoder.getInstance();
	String loginname=null;
    Long userID=null; 
    String utype=null; 
    Long accountID=null;
    Long sdUserId = null;
    String sdUserType = null;
    String userType = null;
    String isFirstLogin = (String) session.getAttribute("isFirstLogin");
    HeaderAccount mspHeaderAcc = null;
    // The four reads run in order and the first missing or mistyped key abandons the rest
    // silently; userID, utype and userType are copied only after all four succeed, so one failure
    // leaves them null, which skips the license step and passes a null user to getSitesForUser.
    try{
		sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
		sdUserType = sdp_user_obj.getString("USERTYPE");
		loginname = sdp_user_obj.getString("LOGINNAME");
		accountID = sdp_user_obj.getLong("ACCOUNT_ID");
		userID = sdUserId;
		utype = sdUserType;
		userType = utype;
    }catch(Exception ex){}
	// Only technicians get LICENSE_INFO added; since sdp_app_obj is serialized afterwards, the
	// client sees it inside parent.sdp_app.
	if("technician".equalsIgnoreCase(userType)){
		sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
	}
	SDRequestWrapper reqWrap = new SDRequestWrapper(request);
    SDResourceBundle bnd = new SDResourceBundle(request);
    boolean isCMDBEnabled=CMDBUtil.getInstance().isCMDBEnabled(request);
    String buildNum = SDDataManager.getInstance().getBuildNumber();
    ServiceDeskUtil.getSDAuthorizationUtil();	
    
    String tabNameForCss=(String)request.getAttribute("tabName");
    String isNewPage = (String)request.getAttribute("isNewPage");
    String actualIframe =(String)request.getAttribute("fromIframe");
    ResourcesUtil resUtil = ResourcesUtil.getInstance();
	resUtil.getLocale(request);
	// Read outside the try, so a user object without DIRECTION makes org.json throw and the
	// request falls through to the outer error handling.
	String clientDirection=sdp_user_obj.getString("DIRECTION");
	
    // Once JS_CSS_LOADED is set at the end of this block, any later pass through it in the same
    // request skips it, so the shared scripts, styles and client globals are written once.
    if(request.getAttribute("JS_CSS_LOADED") == null)
    {

    // MSP licenses get three extra scripts, a direction-specific stylesheet and the real values of
    // the two flags; other licenses get fixed client values: onhold schedule mandatory true, topic
    // groups off, isMSP false.
    if(ServiceDeskUtil.getInstance().isMSPLicense()){
        Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
        Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
		
      // Every asset URL carries buildNum as its query string, so a different build number yields
      // different URLs for the same files.
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      out.print( buildNum );
      out.write("\"></script>\t");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
      out.print( buildNum );
      out.write("\"></script>\t");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
      out.print( buildNum);
      out.write("\"></script>  ");
      out.write("\n        ");
      // Exact, case-sensitive match: only the string RTL selects the right-to-left stylesheet; any
      // other value, lower-case rtl included, gets the default one.
      if(clientDirection.equals("RTL")) {
      out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print( buildNum );
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
}else{
      out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
      out.print( buildNum );
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
}
      out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
      out.print( buildNum );
      // Both Boolean values are printed straight into the script; out.print writes the text null
      // if a lookup returned null.
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      out.print(onholdScheduleMandatory );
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
 
    // The client log level comes from the parent of this named logger; Level.toString gives its
    // name, such as INFO, and a parent without a level of its own yields null, printed as the text
    // null.
    Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
    Level curLev = defLogger.getParent().getLevel();
 
    // Id for the client logger: taken from the current credential when there is one, otherwise
    // parsed from the USERID request parameter.
    Long userIDCl=null;
    Credential cred = AuthUtil.getUserCredential();
    if (cred != null){
	   userIDCl = cred.getUserId();
    }
    else{
       String user = request.getParameter("USERID");
	   // Blank values, the text null and anything containing @ are not parsed; a non-numeric value
	   // such as 12a is caught and leaves the id null, so the script receives userID = null.
	   if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@"))
	   {
		try {
			userIDCl = new Long(user);
		} catch (NumberFormatException nfe) {
			userIDCl = null;
		}
	   }
    }

    
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      // The script starts at 800 and replaces it with the VALUE of the levelVals entry whose NAME
      // equals curLevStr, e.g. FINE becomes 500; an unmatched name such as null keeps 800.
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print( userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      // The static date format is placed inside a single-quoted JavaScript string as
      // window.date_format.
      out.print( AssetUtil.date_format );
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // isNewPage is encoded for a JavaScript string before quoting; the client's isNewUIPage
      // looks for the substring true in it.
      out.print( xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The system property is printed twice into a comparison; only the values false or no turn
      // the client's enableEncoding off, and an unset property prints null, which leaves it on.
      out.print( System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print( System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // The fromIframe attribute is emitted as a bare script expression, not a quoted string, so
      // the client compares it with the boolean true; an absent attribute prints null and leaves
      // fromIframe as the earlier check set it.
      out.print( actualIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print( buildNum );
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print( buildNum );
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Each JSON object is turned into text, encoded for a single-quoted JavaScript string and
      // parsed back by JSON.parse in the browser; the loader calls that follow read LOCALE,
      // DIRECTION and BUILD_NUMBER from these parsed objects.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      // Printed inside quotes, so the client gets the string 'true' or 'false' rather than a
      // boolean.
      out.print( isCMDBEnabled);
      out.write("';\n        includeSDPStyle('");
      // The request's context path is the first argument of both client loaders, alongside values
      // taken from the parsed objects.
      out.print( request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print( request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");

  	// Set only after the whole block has been written, so the guard takes effect for any later
  	// pass in this request and not for this one.
  	request.setAttribute("JS_CSS_LOADED", "true");
  }

      // When jQuery is present, adds formToJSON, which turns a form's fields into an object and
      // gathers repeated names into arrays, e.g. two fields named ids holding 1 and 2 give ids:
      // ['1','2'], and an empty value becomes ''.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      // sortSelectBox removes the options valued -1 and '', sorts the rest case-insensitively by
      // text, appends '' then -1 then the sorted ones, and selects the first; options '', -1, b, A
      // end as '', -1, A, b.
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

// dcIntegrationUtils.js is added only when the Assets module and DC settings are both on and this
// is not an asset build.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild())
{
	
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print( buildNum );
      out.write("\"></script>\n");
 }
      out.write('\n');
      out.write('\n');
      // updateGroupListView stores SITEID and ShowView, Active by default, in GroupListView's
      // _D_RP state; on a site change it also clears _PN, syncs form values and returns without
      // refreshing, otherwise it refreshes the subview. addnewCI opens AddCI.do for a type and
      // adds siteId when the form has a SITEID field.
      out.write("\n\n<script>\n//window.onfinish=startList;\nfunction updateGroupListView(form,isSiteChanged){\n\tvar siteId = form.SITEID.value;\t\n\tvar showView = \"Active\"; //No i18N\n\tif(typeof form.ShowView !=\"undefined\")\n\t{\n\tshowView = form.ShowView.value;\n\t}\n\tjQuery(\"#alertbox\").find(\"button\").click();\n\tjQuery(\"#message\").hide();\n\tvar newVal = \"&SITEID=\"+siteId+\"&showView=\"+showView;//No i18N\n\tupdateState(\"GroupListView\",\"_D_RP\", newVal);//No i18N\n\tif(isSiteChanged){\n\t\tupdateState(\"GroupListView\", \"_PN\", null);//No i18N\n\t\tupdateFormValues(\"GroupListView\", form);//No i18N\n\t\treturn true;\t \n\t}else{\n\t\trefreshSubView(\"GroupListView\");//No i18N\n\t}\n\t\tif(document.getElementById(\"divmessage\").innerHTML==getMessageForKey('sdp.common.cancel')){\n\t\t\tnew Effect.toggle($('sform'),'Slide');changeGroupTitle();//No i18N\n\t\t}\n\treturn true;\n}\nfunction addnewCI(id){\n        var siteId;\n                if(document.CMDBListViewForm.SITEID)\n                {\n                   siteId = document.CMDBListViewForm.SITEID.value;    \n                   document.location=\"/AddCI.do?mode=showForm&ciTypeId=\"+id+\"&siteId=\"+siteId;\n");
      // filterSupportGroup writes the chosen view into the ShowView hidden field before updating
      // the list, then swaps the menu label and shows delete for Active or MarkAsActive otherwise;
      // markAsActiveGroup stops with an alert when no checkbox is selected.
      out.write(" \n                }\n                else\n                {\n                   document.location=\"/AddCI.do?mode=showForm&ciTypeId=\"+id;\n                }\n}\nfunction filterSupportGroup(form,selectedView)\n{\ndocument.getElementById(\"ShowView\").value=selectedView;\nupdateGroupListView(form,true);\nif(selectedView =='Active'){\t\njQuery(\"#filterViewMenu\").html(\"<span class=\\\"dd\\\"><b class=\\\"caret\\\"></b></span>\"+getMessageForKey(\"sdp.group.listview.active\"));\njQuery(\"input[name='delete']\").show();\njQuery(\"#MarkAsActive\").hide();\n}\nelse{\njQuery(\"#filterViewMenu\").html(\"<span class=\\\"dd\\\"><b class=\\\"caret\\\"></b></span>\"+getMessageForKey(\"sdp.group.listview.inactive\"));\njQuery(\"input[name='delete']\").hide()\njQuery(\"#MarkAsActive\").show();\n}\njQuery(\"#message\").hide();\n}\nfunction markAsActiveGroup(form)\n{\nvar selVals = getSelectedCheckBoxes(form);\n\t\t\tif(selVals.length == 0) {\n\t\t\t\talert(getMessageForKey(\"sdp.admin.group.markasactive.noselect\"));//No I18N\n\t\t\t\treturn;\n\t\t\t}\n\t\t\t\n\t\t\tvar url = \"/QueueDef.do\"//No i18N\n\t\t\tvar params = \"mode=markAsActiveGroup\";//No i18N\n");
      // The POST body is mode=markAsActiveGroup plus one queueID per selected id, e.g.
      // mode=markAsActiveGroup&queueID=5&queueID=9; the callback reads a status from the first
      // nested node of the XML reply and, for 200 or 300, refreshes the list and shows the MESSAGE
      // text; any HTTP status other than 200 shows a fetch error.
      out.write("\n\t\t\tfor(var i = 0; i < selVals.length; i++) {\n\t\t\t\tparams += \"&queueID=\"+selVals[i];//No i18N\n\t\t\t}\n            var xhr = new XMLHttpRequest();\t\t\t\n\t\t\txhr.open(\"POST\", url, true);//No i18N\n\t\t\txhr.setRequestHeader(\"Content-type\", \"application/x-www-form-urlencoded;charset=UTF-8\");//No i18N\n\t\t\txhr.setRequestHeader(\"Content-length\", params.length);//No i18N\n\t\t\txhr.onreadystatechange = showActiveInfo;\n\t\t\txhr.send(params);\nfunction showActiveInfo()\n{\nif (xhr.readyState == 4){\n\t\t// only if \"OK\"\n\t\tif (xhr.status == 200){\n\t\t\tvar xmlDoc = xhr.responseXML;\n\t\t\tvar status = xmlDoc.childNodes[0].childNodes[0].childNodes[0].nodeValue;\n\t\t\tif(status == 200 || status == 300){\n\t\t\t\tvar mess = (xhr.responseXML.getElementsByTagName(\"MESSAGE\"))[0].childNodes[0].nodeValue;//No i18N\n\t\t\t\tupdateGroupListView(form,'siteChange');//NO I18N\n\t\t\t\tmess=getMessageForKey(mess);\n\t\t\t\tshowalert(\"success\",mess,'isAutoHide=true');  //No i18N\n\t\t\t}\n\t\t}\n\t\telse{\n\t\t\tshowFailureMessageAndClose(getMessageForKey(\"sdp.common.fetch.error\"),3000);//NO I18N\n\t\t}\n\t}\n");
      out.write("}\n}\n</script>\n");

// selViewName is required: it is split on underscores and the second piece, when present, is the
// CI type id, e.g. CIType_42 gives id [CIType, 42] and A_B_C gives B; a name without an underscore
// gives one element and selects AllCISView.
String viewName = request.getParameter("selViewName");
// Replaced in both branches below, by the CIType row's TYPENAME or by the bundle's all-items name.
String ciTypeName = request.getParameter("ciTypeName");
// Default header icon, kept when the type has no IMAGEPATH or no id was given.
String imageName = "/images/CItype_default.png";
String id[] = viewName.split("_");
String params = "";
String imageNameDB = "";
String otherMapTo = null;
Long mapTo = null;
String selectedWsType = null;
// Asset builds use a different demo link key; the chosen link goes through appendDidVal and is
// printed in the header only when the product is not rebranded.
String demoLink = bnd.getString("sdp.cmdb.demolink");
if(ServiceDeskUtil.getInstance().isAssetBuild()){
	demoLink = bnd.getString("ae.cmdb.demolink");
}
demoLink = ServiceDeskUtil.getInstance().appendDidVal(demoLink);

// Worked example: selViewName X_42 gives ciTypeId=42&forwardTo=service, while no id gives just
// &forwardTo=service; later steps may append &selectedWsType, &isServer, &fromTab=cmdbTab and
// &softwareId=null before params reaches the showview tag.
if(id.length > 1)
{
	params = "ciTypeId="+id[1];
}
params = params+"&forwardTo=service";

if(id.length > 1)
{
   CMDBUtil.getInstance();
   // All CI types are loaded as one DataObject and each value below is read from the row picked by
   // a criteria on TYPEID and the parsed id; id[1] must parse as a long or new Long throws
   // NumberFormatException.
   DataObject ciTypeDO = CMDBUtil.getAllCITypes();
   Criteria c = new Criteria(Column.getColumn("CIType","TYPEID"),new Long(id[1]),0);
   // A null TYPENAME leaves ciTypeName null, which skips the whole page body below.
   ciTypeName = (String)ciTypeDO.getValue("CIType","TYPENAME",c);
   imageNameDB = (String)ciTypeDO.getValue("CIType","IMAGEPATH",c);
   otherMapTo = (String)ciTypeDO.getValue("CIType","OTHERMAPTO",c);
   mapTo = (Long)ciTypeDO.getValue("CIType","MAPTO",c);
   // The type's stored view name, unless the Workstation or Server checks replace it with a fixed
   // one.
   viewName = (String)ciTypeDO.getValue("CIType","VIEWNAME",c); 
     // The Workstation and Server ids are compared as strings with id[1], so the id must be in the
     // same plain decimal form: 7 matches but 07 does not.
     if((id[1]).equals(CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Workstation")).toString())){ //No I18N
		
		viewName = "WorkstationView"; 
		// selectedWsType is encoded for an HTML attribute once here and reused both in params and
		// in the header's comparison with 1 and 2; workstation lists also get isServer=false.
		selectedWsType = xssEncoder.encodeHTMLAttribute(request.getParameter("selectedWsType"));
		params = params+"&selectedWsType="+selectedWsType+"&isServer=false";
     }else if((id[1]).equals(CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Server")).toString())){ //No I18N
		viewName = "Server_CITypeView";
     }
}
else
{
	// With no id the all-items view is used, and the bundle name keeps ciTypeName non-null so the
	// body is still rendered.
	viewName="AllCISView";   //No I18N
	ciTypeName = bnd.getString("ae.cmdb.cilistview.viewallciname");
}

// These flags default to false and are looked up only when an id exists.
boolean isServer = false;
boolean isWSorServer = false;
boolean isScannable = false;
String resourceType = null;
if(id.length > 1)
{
	isServer = CMDBUtil.getInstance().isServerForCIType(new Long(id[1]));
	isWSorServer = CMDBUtil.getInstance().isWSORServerType(new Long(id[1]));
	// isScannable is checked only for users holding the Scan Now role, so it stays false for
	// everyone else even on scannable types.
	if(ServiceDeskUtil.getInstance().isUserContainsRole("Scan Now")) {
	    isScannable = CMDBUtil.getInstance().isScannableCIType(new Long(id[1]));
	}
	// Used later to keep Component types out of the scan and change-type actions.
	resourceType = CMDBUtil.getInstance().getResourceTypeForCITypeId(new Long(id[1]));
}


boolean isTechCIType = false;
// Server types add &isServer=true to the view params.
if(isServer)
{
	params +="&isServer=true";
}

if(id.length > 1 && id[1] != null)
{
	// IMAGEPATH is relative to /custom/customimages/, e.g. router.png gives
	// /custom/customimages/router.png.
	if(imageNameDB != null)
	{
	imageName = "/custom/customimages/"+imageNameDB;
	}
	// An OTHERMAPTO of Technician in any letter case marks a technician CI type, which changes
	// which delete controls are drawn below.
	if(otherMapTo != null && "Technician".equalsIgnoreCase(otherMapTo) ){ //No I18N
		isTechCIType = true;
	}	
}

// RDS settings apply when the type name matches the configured Workstation or Server name
// case-insensitively, or the Windows Workstation or Windows Server name when those exist;
// getEditedCIType for Workstation and Server must return non-null here.
boolean showRDSSettings = false;
String windowWS = CMDBUtil.getInstance().getEditedCIType("Windows Workstation");
String windowServer = CMDBUtil.getInstance().getEditedCIType("Windows Server");
if(ciTypeName != null && (CMDBUtil.getInstance().getEditedCIType("Workstation").equalsIgnoreCase(ciTypeName) //No I18N
				|| CMDBUtil.getInstance().getEditedCIType("Server").equalsIgnoreCase(ciTypeName) || (windowWS != null && ciTypeName.equalsIgnoreCase(windowWS)) || (windowServer != null && ciTypeName.equalsIgnoreCase(windowServer))))
{	
	showRDSSettings = true;
}

boolean isPeopleChild = false;
boolean isSoftwareCIType = false;
boolean isGroupCIType = false;
boolean isDepartment = false;
boolean isTechnician = false;
// People-child, software, group, department and technician flags, each needing a type id; they
// drive the IT360 checks, the software filter and the site selector.
if(id.length > 1)
{
	isPeopleChild = CMDBUtil.getInstance().isChildOfPeople(new Long(id[1]));
	isSoftwareCIType = CMDBUtil.getInstance().checkIfCITypeIsSoftware(new Long(id[1]));
	isGroupCIType = CMDBUtil.getInstance().checkIfCITypeIsGroup(new Long(id[1])); 
	// Long.equals compares values, so the type is a department when its id equals the Department
	// type's id; a null id from getCITypeId gives false.
	isDepartment = ((new Long(id[1])).equals(CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Department"))));
	// Technician is matched by comparing the configured Technician name with this id's type name,
	// ignoring case.
	if(CMDBUtil.getInstance().getEditedCIType("Technician").equalsIgnoreCase(CMDBUtil.getInstance().getCITypeName(new Long(id[1])))) //No I18N
	{
		isTechnician=true;
	}
}


boolean displayallocateToType = false;
Vector chilIds=new Vector();
Vector parentIds=new Vector();
if(id.length > 1)
{
 chilIds = CMDBUtil.getInstance().getChildCITypeIds(new Long(id[1]), null);
 parentIds = CMDBUtil.getInstance().getParentCITypeIds(new Long(id[1]), null);
}
// The change-type action shows when there is more than one child id, more than two parent ids or a
// MAPTO value; with no id both vectors stay empty and mapTo is null, so it is false.
if(chilIds.size() > 1 || parentIds.size()>2 || mapTo!=null){
	displayallocateToType = true;
}
// Bundle key of the hidden message div handed to reconcile: workstation or server wording for
// those types, general resource wording otherwise; both divs are written in the body.
String reconcileMsg = "sdp.purchase.reconcile.list.resources.select.msg";
if(isWSorServer){
	reconcileMsg = "sdp.purchase.reconcile.list.ws.select.msg";
}
// Submit handler for the form, with the view name encoded for a JavaScript string, e.g.
// ComputerView gives return updateFormValues('ComputerView', this).
String updateScriptForForm  = "return updateFormValues('"+xssEncoder.encodeJS(viewName)+"', this)"; //No I18N
params += "&fromTab=cmdbTab";
      // refreshView reads the hidden viewName input written inside the form and refreshes that
      // subview.
      out.write("\n<script>\nfunction refreshView()\n{\n  refreshSubView(document.getElementById('viewName').value);\n}\n</script>\n</head>\n");
 // Messages, form, controls and list are written only when a type name is known; otherwise the
 // response holds just the head and the closing script.
 if(ciTypeName != null){

      // Hidden divs carrying localized text under fixed element ids, which client scripts can look
      // up by id, as the reconcile action does with reconcileMsg.
      out.write("\n<body>\n<!-- ######Script Error MSG Elements --->\n<div id=\"sdp.common.new\" class='hide'>");
      out.print(bnd.getString("sdp.common.addnew"));
      out.write("</div>\n<div id='delSelectMsg' class='hide'>");
      out.print( bnd.getString("ae.cmdb.inventory.listview.delSelectMsg"));
      out.write("</div>\n<div id='confirmDelMsg' class='hide'>");
      out.print( bnd.getString("ae.cmdb.inventory.listview.confirmDelMsg"));
      out.write("</div>\n<div id=\"ae.cmdb.ciListviewAction.jschangeCredmessage2\" class=\"hide\">");
      out.print( bnd.getString("ae.cmdb.ciListviewAction.jschangeCredmessage2"));
      out.write("</div>\n<div id=\"ae.cmdb.ciListviewAction.jsscanmessage4\" class=\"hide\">");
      out.print( bnd.getString("ae.cmdb.ciListviewAction.jsscanmessage4"));
      out.write("</div>\n<div id=\"ae.cmdb.asset.addrelationship.selectCIErrorMsg\" class=\"hide\">");
      out.print( bnd.getString("ae.cmdb.asset.addrelationship.selectCIErrorMsg"));
      out.write("</div>\n<div id='delSelectMsg' class='hide'>");
      out.print( bnd.getString("sdp.inventory.workstations.listview.delSelectMsg"));
      out.write("</div>\n<div id='confirmDelMsg' class='hide'>");
      out.print( bnd.getString("sdp.inventory.workstations.listview.confirmDelMsg"));
      out.write("</div>\n<div id='validFilterMsg' class='hide'>");
      out.print( bnd.getString("sdp.inventory.workstations.listview.validFilterMsg"));
      out.write("</div>\n<div id=\"sdp.inventory.listview.modifystate\" class='hide'>");
      out.print( bnd.getString("sdp.inventory.listview.modifystate"));
      out.write("</div>\n<div id=\"sdp.inventory.listviewWS.jsmessage\" class=\"hide\">");
      out.print( bnd.getString("sdp.inventory.listviewWS.jsmessage"));
      out.write("</div>\n<div id=\"sdp.inventory.listviewWS.jsmessage1\" class=\"hide\">");
      out.print( bnd.getString("sdp.inventory.listviewWS.jsmessage1"));
      out.write("</div>\n<div id=\"sdp.inventory.listviewWS.jsmessage4\" class=\"hide\">");
      out.print( bnd.getString("sdp.inventory.listviewWS.jsmessage4"));
      out.write("</div>\n<div id=\"sdp.inventory.listviewWS.jsmessage2\" class=\"hide\">");
      out.print( bnd.getString("sdp.inventory.listviewWS.jsmessage2"));
      out.write("</div>\n<div id=\"sdp.inventory.listviewWS.jsmessage5\" class=\"hide\">");
      out.print( bnd.getString("sdp.inventory.listviewWS.jsmessage5"));
      out.write("</div>\n<div id=\"sdp.inventory.listviewWS.jsmessage3\" class=\"hide\">");
      out.print( bnd.getString("sdp.inventory.listviewWS.jsmessage3"));
      out.write("</div>\n<div class='hide' id=\"sdp.contract.contractdetails.addresources\">");
      out.print( bnd.getString("sdp.contract.contractdetails.addresources") );
      out.write("</div>\n<div class='hide' id=\"sdp.inventory.workstation.list.assign\">");
      out.print( bnd.getString("sdp.inventory.workstation.list.assign") );
      out.write("</div>\n<div class='hide' id=\"sdp.inventory.assetListView.assignResource\">");
      out.print( bnd.getString("sdp.inventory.assetListView.assignResource") );
      out.write("</div>\n<div class='hide' id=\"sdp.purchase.reconcile.list.ws.select.msg\">");
      out.print( bnd.getString("sdp.purchase.reconcile.list.ws.select.msg") );
      out.write("</div>\n<div class='hide' id=\"sdp.purchase.reconcile.confirm.header\">");
      out.print( bnd.getString("sdp.purchase.reconcile.confirm.header") );
      out.write("</div>\n<div class='hide' id=\"sdp.purchase.reconcile.list.resources.select.msg\">");
      out.print( bnd.getString("sdp.purchase.reconcile.list.resources.select.msg") );
      out.write("</div>\n\n<!-- ################################--->\n");
      //  html:form
      org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_onsubmit_method_action.get(org.apache.struts.taglib.html.FormTag.class);
      // Struts form posting to /CMDBAction.do with updateScriptForForm as its submit handler;
      // every nested tag below is given this form as its parent.
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setAction("/CMDBAction.do");
      _jspx_th_html_form_0.setMethod("post");
      _jspx_th_html_form_0.setOnsubmit(updateScriptForForm);
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      // The body is written unless doStartTag returns SKIP_BODY, and the loop repeats only while
      // doAfterBody asks for EVAL_BODY_AGAIN.
      if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n<input type=\"hidden\" value=\"\" id=\"anonymousMap\" name=\"anonymousMap\"/>\n  ");
          // The ciTypeId hidden field, filled with id[1], exists only when a type id was given.
          if(id.length > 1)
            {
            out.write("\n      ");
            //  html:hidden
            org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_0 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_value_styleId_property.get(org.apache.struts.taglib.html.HiddenTag.class);
            _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
            _jspx_th_html_hidden_0.setParent(_jspx_th_html_form_0);
            _jspx_th_html_hidden_0.setValue(id[1]);
            _jspx_th_html_hidden_0.setProperty("ciTypeId");
            _jspx_th_html_hidden_0.setStyleId("ciTypeId");
            int _jspx_eval_html_hidden_0 = _jspx_th_html_hidden_0.doStartTag();
            // When a tag's doEndTag returns SKIP_PAGE, the handler goes back to its pool and the
            // rest of the page is abandoned; otherwise it is returned and output continues.
            if (_jspx_th_html_hidden_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              _jspx_tagPool_html_hidden_value_styleId_property.reuse(_jspx_th_html_hidden_0);
              return;
            }
            _jspx_tagPool_html_hidden_value_styleId_property.reuse(_jspx_th_html_hidden_0);
            out.write('\n');
            out.write(' ');
            out.write(' ');
            }
          // Hidden viewName input read by refreshView; the view name is encoded for an HTML
          // attribute.
          out.write("\n    <input type=\"hidden\" value=\"");
          out.print(xssEncoder.encodeHTMLAttribute(viewName));
          out.write("\" id=\"viewName\"/>\n    <input type=\"hidden\" value=\"");
          out.print( isTechCIType);
          out.write("\" id=\"isTechCIType\"/>\n  <table class=\"tableComponent\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n\n\n    <tr>\n      <td  valign=\"middle\">\n        <div class='lcnagreehrbg'>\n          <div id=\"headerName\" class=\"ci-listviewheader floatLeft\">\n\t\t\t\t");
          // selectedWsType is set only for Workstation lists: 1 shows the desktop label, 2 the
          // laptop image and label, anything else, null included, the type's own icon and encoded
          // name.
          if("1".equals(selectedWsType)){
          out.write("\n       \t\t\t\t<img src='");
          out.print(xssEncoder.encodeHTMLAttribute(imageName));
          out.write("' width='32' height='32' class=\"floatLeft mtop3\" style='display: block;'/>\n       \t\t\t\t<span class=\"pleft10\">&nbsp;&nbsp;");
          out.print(bnd.getString("sdp.admin.product.type.workstation.desktop"));
          out.write("</span>\n       \t\t\t");
}else if("2".equals(selectedWsType)){
          out.write("\n       \t\t\t\t<img src=\"/custom/customimages/laptop_citype.png\" width=\"32\" height=\"21\" class=\"floatLeft\" style=\"display:block;margin-top:8px;\">\n       \t\t\t\t<span class=\"pleft10\">&nbsp;&nbsp;");
          out.print(bnd.getString("sdp.admin.product.type.workstation.laptop"));
          out.write("</span>\n       \t\t\t");
}else{
          out.write("\n       \t\t\t\t<img src='");
          out.print(xssEncoder.encodeHTMLAttribute(imageName));
          out.write("' width='32' height='32' class=\"floatLeft mtop3\" style='display: block;'/>\n       \t\t\t\t<span class=\"pleft10\">&nbsp;&nbsp;");
          out.print(xssEncoder.encodeHTML(ciTypeName));
          out.write("</span>\n       \t\t\t");
}
          // Import menu: CI import for everyone, relationship import only with the
          // ModifyInventoryWS role.
          out.write("\n\t\t  </div>\n\t\t  <div class=\"floatright ci-listviewheader cmdb-importci-btn\">\n\t\t  \n\t\t\t<span onclick=\"showPopupMenu('importmenu','sw-addnew-options');\" id=\"importmenu\" class=\"floatleft\">\n\t\t\t\t<a href=\"javascript: void(0);\" class=\"fontBlack\" style=\"position: relative;\">\n\t\t\t\t\t<span class=\"importcsv-icon mright2\"></span>\n\t\t\t\t\t<strong class=\"mright5\">");
          out.print( bnd.getString("sdp.common.import"));
          out.write("</strong>\n\t\t\t\t\t<span class=\"carat-down-arrow\"></span>\n\t\t\t\t</a>\n\n\t\t\t</span>\n\t\t\t<div style=\"margin-top: 1px; background: rgb(255, 255, 255) none repeat scroll 0% 0%; width: 200px; z-index: 100; position: absolute; left: 1058.88px; top: 142px; display: none;\" class=\"ui-dropmenu2\" id=\"sw-addnew-options\"> \n\t\t\t\t<ul class=\"alignLeft\"> \n\t\t\t\t\t<li><a href=\"#\" onClick=\"javascript:goToCIImport(); \" >");
          out.print(bnd.getString("ae.cmdb.menu.importci"));
          out.write("</a></li>\n\t\t\t\t\t");
if(ServiceDeskUtil.getInstance().isUserContainsRole("ModifyInventoryWS")){
          out.write("\n\t\t\t\t\t\t\t<li><a href=\"/ImportCIRelationships.do\">");
          out.print(bnd.getString("ae.cmdb.menu.importcirelationships"));
          out.write("</a></li>\n\t\t\t\t\t");
}
          out.write("\n\t\t\t\t</ul>  \n\t\t\t</div>\n\t\t\t<span class=\"floatleft\"><a href=\"javascript:showPopulateCMDB();\"  title='");
          out.print( bnd.getString("ae.cmdb.gettingstart.title") );
          out.write("' class=\"fontBlack\"><span class=\"cmdb-populatelink-icon mright5\"></span>");
          out.print( bnd.getString("ae.cmdb.gettingstart.title") );
          out.write("</a></span>\n\t\t\t");
 // Rebranded products get no demo-video link.
 if(!(SDDataManager.getInstance().isRebranded())){
          out.write("\n\t\t\t\t\t<span class=\"floatleft\"><a title=\"");
          out.print(bnd.getString("ae.cmdb.demo.link.title"));
          out.write("\" class=\"fontBlack\" href=\"");
          out.print(demoLink);
          out.write("\" target=\"videoLink\"><span class=\"viewdemo-icon mright5\"></span>");
          out.print(bnd.getString("ae.cmdb.demo.link"));
          out.write("</a></span><!-- NO OUTPUTENCODING --> \n\t\t\t\t");
}
          out.write("\n\t\t  </div>\n          <!--a href=\"javascript:void(0)\" onClick=\"javascript:goToCIImport();\" title='");
          out.print( bnd.getString("sdp.common.admin.assetmgt.ImportCIsFromCSV") );
          out.write("' class=\"cmdb-import-btn\">");
          out.print( bnd.getString("ae.cmdb.importci.importcis") );
          out.write("</a-->\n        </div>\n    </td>\n    </tr>\n    <tr height=\"30\">\n       <td>\n         <table cellpadding=\"0\" cellspacing=\"4\">\n           <tr>\n\t\t   ");
	// Group-mapped types outside asset builds get an Active/InActive filter menu plus the ShowView
	// hidden field that updateGroupListView reads.
	if ("groups".equals(otherMapTo) && !ServiceDeskUtil.getInstance().isAssetBuild()) {
          out.write("\n\t\t   <input type=\"hidden\" id=\"ShowView\" name=\"ShowView\" Value=\"Active\" />\n\t\t  \t <td width=\"17%\" class=\"padl10\">       \n      <div class=\"dropdown filter-menu pull-left bs-noconflict ml10\">\n                <button id=\"filterViewMenu\" data-toggle=\"dropdown\" class=\"btn btn-md dropdown-toggle\" type=\"button\">\n\t\t\t\t\t<span class=\"dd\"><b class=\"caret\"></b></span>\n\t\t\t\t\t");
          out.print( bnd.getString("sdp.group.listview.active"));
          out.write("\n\t\t\t\t</button>\n                <ul aria-labelledby=\"filterViewMenu\" role=\"menu\" class=\"dropdown-menu\">\n                      <li><a href=\"javascript:void(0);\" onclick=\"filterSupportGroup(document.CMDBListViewForm,'Active')\">");
          out.print( bnd.getString("sdp.group.listview.active"));
          out.write("</a></li>\n                      <li><a href=\"javascript:void(0);\" onclick=\"filterSupportGroup(document.CMDBListViewForm,'InActive')\">");
          out.print( bnd.getString("sdp.group.listview.inactive"));
          out.write("</a></li>\n                </ul>\n              </div></td>\n\t\t\t  ");
}
          out.write("\n           ");
 // siteAdmin holds only outside asset builds for users with SDSiteAdmin permission when the header
 // site list is not empty; it widens the New and Delete permission checks below.
 boolean siteAdmin = false; 
           if(!(ServiceDeskUtil.getInstance().isAssetBuild()) && (ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "SDSiteAdmin"))) {
                          
                           if(!ServiceDeskUtil.getInstance().getSites((Long)null,"ForHeader").isEmpty()){
                               siteAdmin=true;
                           }
                         }
                         
		// The New cell appears for SDAdmin on any view but PeopleView, or when CMDB is on and the
		// view is not TechnicianView, PeopleView or a Requester-mapped type; the braceless if
		// governs the whole IT360 block that follows.
		if((ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "SDAdmin") && !"PeopleView".equals(viewName)) || (CMDBUtil.getInstance().isCMDBEnabled(request) && !("TechnicianView".equals(viewName) || "Requester".equals(otherMapTo) || "PeopleView".equals(viewName))) ) //NO OUTPUT ENCODE
                              if(!ServiceDeskUtil.isIT360 || (ServiceDeskUtil.isIT360 && !isPeopleChild)){
          out.write("\n      <td>\n        ");

                                // the New button is left out when the user may not create this CI type
                                l1: {
                                // With no type id nothing is drawn in this cell, since the New
                                // link needs id[1].
                                if(id.length > 1){
                                 // The button stays when the user has the matching create
                                 // permission (CreateInventoryWS for unmapped or Software
                                 // Installation types, CreateRequester for Requester); otherwise
                                 // only Technician, Department, IT Service, groups, or Account
                                 // under MSP with SDAdmin may go on, and then only for SDAdmin or
                                 // a site admin.
                                 if(!(((otherMapTo == null || "Software Installation".equals(otherMapTo)) && ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "CreateInventoryWS")) || ("Requester".equals(otherMapTo) && ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "CreateRequester"))))
                           {
                               if(!("Technician".equals(otherMapTo) || "Department".equals(otherMapTo) || "IT Service".equals(otherMapTo) || "groups".equals(otherMapTo) || (ServiceDeskUtil.getInstance().isMSPLicense() && ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "SDAdmin") && "Account".equals(otherMapTo))))
                               {
                                   break l1;
                               }
                               if(!(ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "SDAdmin") || siteAdmin))  //NO OUTPUT ENCODE
                               {
                                   break l1;
                               }
                           }
          out.write(" \n        <div class=\"rshipslfl\">\n          <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" >\t\t  \n\t\t  ");
 // Non-asset types get a single New link; asset types get a New dropdown offering the add form or
 // barcode scanning.
 if(!CMDBUtil.getInstance().isAsset(new Long(id[1]))){ //No I18N
          out.write("\n            <tr>\t\t \n\t      <td class=\"formStylebutton\" nowrap=\"nowrap\"><a id=\"newCI\" class=\"p0px10px\" href=\"javascript:addnewCI(");
          out.print(id[1]);
          out.write(")\" ><b><nobr>");
          out.print(bnd.getString("sdp.common.new"));
          out.write("</nobr></b></a></td><!-- NO OUTPUTENCODING --> \n\n                           \n            </tr>\n\t    ");
 } else { 
          out.write("\n\t    <tr>\n              \n              <td class=\"astbtnm\">\n                <ul id=\"nav-actions\" class=\"actionscombo\">\n                  <li class=\"first\">\n\t\t  <a href=\"javascript:void(0)\" class=\"formStylebutton\" style=\"width: auto;\"><b><nobr>");
          out.print(bnd.getString("sdp.common.new"));
          out.write("&nbsp;&#9660;</nobr></b></a>");
          out.write("\n                    <ul>\n                      <li>\n            \t\t<a id=\"newCI\" href=\"javascript:addnewCI(");
          out.print(id[1]);
          out.write(")\" class=\"FontBlackLink\" title=\"");
          out.print(bnd.getString("ae.barcode.addAsset.form"));
          out.write('"');
          out.write('>');
          out.print(bnd.getString("ae.barcode.addAsset.form"));
          out.write("</a><!-- NO OUTPUTENCODING --> \n            \t\t\n            \n\t\t\t<a onClick=\"ShowAndHide('barcodeDiv','itassetslinks','nonitassetslinks','Components','virtual','viewlinks','Softwarediv')\" class=\"formStylebutton\" href=\"javascript:window.open('/BarcodeScanAction.do?method=showHome&from=listView', '_parent')\" class=\"FontBlackLink\" title='");
          out.print(bnd.getString("ae.barcode.addAsset.barcode"));
          out.write("' onclick=\"\">");
          out.print(bnd.getString("ae.barcode.addAsset.barcode"));
          out.write("<span class=\"carat-down-arrow\"></span></a>\n                      </li>\n                    </ul>\n                  </li>\n                </ul>\n              </td> \n            </tr>\n\t    ");
 } 
          out.write("\n          </table>\n        </div>\n        ");
 } 
                                }
          out.write("\n      </td>\n\n      ");
  // Requester-mapped types also get a link to the inactive requesters view.
  if(id.length > 1 && "Requester".equals(otherMapTo)){
          out.write("\n            <td>\n                <div class=\"rshipslfl\">\n                    <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n                        <tr>\n                            <td class=\"formStylebutton\" nowrap=\"nowrap\">\n                                <a title='");
          out.print(bnd.getString("sdp.admin.inactiveusers.view"));
          out.write("' class=\"p0px10px\" href=\"/RequesterDef.do?userViewType=inactiveUsers\"><b><nobr>");
          out.print(bnd.getString("sdp.admin.inactiveusers.view"));
          out.write("</nobr></b></a> <!-- NO OUTPUTENCODING -->\n                            </td>\n                        </tr>\n                    </table>\n                </div>\n            </td>\n      ");

                  }
          out.write("\n\n      ");
                              }
          out.write("\n\n      ");

            // the Delete buttons are left out when the user may not delete this CI type
            l2: {
            // Delete controls never appear on AllCISView; otherwise the gate mirrors the New cell
            // but also excludes technician CI types in the CMDB branch.
            if(!("AllCISView".equals(viewName)) && ((ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "SDAdmin") && !"PeopleView".equals(viewName))  || (CMDBUtil.getInstance().isCMDBEnabled(request) && !(isTechCIType || "PeopleView".equals(viewName) || "Requester".equals(otherMapTo)))) ) //NO OUTPUT ENCODE
                  if(!ServiceDeskUtil.isIT360 || (ServiceDeskUtil.isIT360 && !isPeopleChild)){
               // Same permission ladder as for New, using DeleteInventoryWS and DeleteRequester in
               // place of the create permissions.
               if(!(((otherMapTo == null || "Software Installation".equals(otherMapTo)) && ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "DeleteInventoryWS")) || ("Requester".equals(otherMapTo) && ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "DeleteRequester"))))
               {
                   if(!("Technician".equals(otherMapTo) || "Department".equals(otherMapTo) || "IT Service".equals(otherMapTo) || "groups".equals(otherMapTo) || (ServiceDeskUtil.getInstance().isMSPLicense() && ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "SDAdmin") && "Account".equals(otherMapTo))))
                   {
                       break l2;
                   }
                   if(!(ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "SDAdmin") || siteAdmin)) //NO OUTPUT ENCODE
                   {
                       break l2;
                   }
               }
          out.write("\n      <td nowrap=\"nowrap\">\n        <div class=\"rshipslfl\">\n          <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t  ");
// Technician CI types get one delete button and only outside asset builds; other types get delete
// plus a MarkAsActive button.
if(isTechCIType)
{ 
   if(!(ServiceDeskUtil.getInstance().isAssetBuild()))
   {
          out.write("\n            <tr> \n              <td nowrap=\"nowrap\">");
          //  html:button
          org.apache.struts.taglib.html.ButtonTag _jspx_th_html_button_0 = (org.apache.struts.taglib.html.ButtonTag) _jspx_tagPool_html_button_value_styleClass_property_onclick_style_title.get(org.apache.struts.taglib.html.ButtonTag.class);
          _jspx_th_html_button_0.setPageContext(_jspx_page_context);
          _jspx_th_html_button_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_button_0.setProperty("delete");
          _jspx_th_html_button_0.setValue( bnd.getString("sdp.admin.customfields.delete") );
          // confirmDelete is given the form and the query fragment ?mode=listView&delete=Delete.
          _jspx_th_html_button_0.setOnclick("confirmDelete(this.form, '?mode=listView&delete=Delete')");
          _jspx_th_html_button_0.setStyleClass("formStylebutton");
          _jspx_th_html_button_0.setStyle("font-weight:bold;");
          _jspx_th_html_button_0.setTitle( bnd.getString("ae.cmdb.inventory.cmdbListView.deleteTitle") );
          int _jspx_eval_html_button_0 = _jspx_th_html_button_0.doStartTag();
          if (_jspx_th_html_button_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jspx_tagPool_html_button_value_styleClass_property_onclick_style_title.reuse(_jspx_th_html_button_0);
            return;
          }
          _jspx_tagPool_html_button_value_styleClass_property_onclick_style_title.reuse(_jspx_th_html_button_0);
          out.write("</td>         \n            </tr>\n\t    ");

		}
}
else
{   
          out.write("\n\t    <tr>\n\n              <td nowrap=\"nowrap\">");
          //  html:button
          org.apache.struts.taglib.html.ButtonTag _jspx_th_html_button_1 = (org.apache.struts.taglib.html.ButtonTag) _jspx_tagPool_html_button_value_title_styleClass_onclick_property.get(org.apache.struts.taglib.html.ButtonTag.class);
          _jspx_th_html_button_1.setPageContext(_jspx_page_context);
          _jspx_th_html_button_1.setParent(_jspx_th_html_form_0);
          _jspx_th_html_button_1.setProperty("delete");
          _jspx_th_html_button_1.setValue( bnd.getString("sdp.admin.customfields.delete") );
          _jspx_th_html_button_1.setOnclick("confirmDelete(this.form, '?mode=listView&delete=Delete')");
          _jspx_th_html_button_1.setStyleClass("formStylebuttonAct");
          _jspx_th_html_button_1.setTitle( bnd.getString("ae.cmdb.inventory.cmdbListView.deleteTitle") );
          int _jspx_eval_html_button_1 = _jspx_th_html_button_1.doStartTag();
          if (_jspx_th_html_button_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jspx_tagPool_html_button_value_title_styleClass_onclick_property.reuse(_jspx_th_html_button_1);
            return;
          }
          _jspx_tagPool_html_button_value_title_styleClass_onclick_property.reuse(_jspx_th_html_button_1);
          out.write("\n\t\t\t   ");
          //  html:button
          org.apache.struts.taglib.html.ButtonTag _jspx_th_html_button_2 = (org.apache.struts.taglib.html.ButtonTag) _jspx_tagPool_html_button_value_title_styleId_styleClass_onclick_property_style.get(org.apache.struts.taglib.html.ButtonTag.class);
          _jspx_th_html_button_2.setPageContext(_jspx_page_context);
          _jspx_th_html_button_2.setParent(_jspx_th_html_form_0);
          // MarkAsActive starts hidden; filterSupportGroup shows it when the InActive view is
          // picked and hides delete.
          _jspx_th_html_button_2.setStyleId("MarkAsActive");
          _jspx_th_html_button_2.setProperty("MarkAsActive");
          _jspx_th_html_button_2.setOnclick("markAsActiveGroup(this.form)");
          _jspx_th_html_button_2.setStyleClass("formStylebuttonAct");
          _jspx_th_html_button_2.setTitle( bnd.getString("sdp.group.listview.markasactive") );
          _jspx_th_html_button_2.setStyle("display:none;");
          int _jspx_eval_html_button_2 = _jspx_th_html_button_2.doStartTag();
          // This button has a body, its localized label; unless the tag asks to include the body
          // directly, output is redirected into a pushed BodyContent and popped back afterwards.
          if (_jspx_eval_html_button_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_button_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              // While the body is pushed, out points at the BodyContent, so the label goes to the
              // tag rather than the page.
              out = _jspx_page_context.pushBody();
              _jspx_th_html_button_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_html_button_2.doInitBody();
            }
            do {
              out.print( bnd.getString("sdp.group.listview.markasactive"));
              int evalDoAfterBody = _jspx_th_html_button_2.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_button_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              // Restores out to the page writer; without this, later writes would land in the
              // tag's body buffer.
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_button_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jspx_tagPool_html_button_value_title_styleId_styleClass_onclick_property_style.reuse(_jspx_th_html_button_2);
            return;
          }
          _jspx_tagPool_html_button_value_title_styleId_styleClass_onclick_property_style.reuse(_jspx_th_html_button_2);
          out.write("</td>\t\t\t \n                          \n\t\t    </tr>\n\t\t   ");

	   }
          out.write("\n          </table>\n        </div>\n                        </td>\n                                                    ");
}
            }
          out.write("\n\n\n\n      ");


   // The Actions menu needs a type that is neither people-child nor software, that either allows
   // change-type or is an IT resource, and a user with ModifyInventoryWS or Scan Now.
   if(!isPeopleChild && !isSoftwareCIType
   &&(displayallocateToType|| (id.length > 1 && CMDBUtil.getInstance().isITResources(new Long(id[1]))))
   &&(ServiceDeskUtil.getInstance().isUserContainsRole("ModifyInventoryWS") || ServiceDeskUtil.getInstance().isUserContainsRole("Scan Now"))){	
					  
          out.write("\n\n      <td width=\"100\" nowrap=\"nowrap\">\n        <div class=\"rshipslfl\">\n          <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" id=\"startListMenuItems\">\n            <tr> \n              <td class=\"astbtnm\">\n                <ul id=\"nav-actions\" class=\"actionscombo\">\n                  <li class=\"first\">\n\t\t  <a href=\"javascript:void(0)\" class=\"formStylebutton\" style=\"width: auto;\"><b><nobr>");
          out.print(bnd.getString("sdp.common.actions"));
          out.write("&nbsp;&#9660;</nobr></b></a>");
          out.write("\n                    <ul>\n                      <li>\n              ");
// Scan actions apply only to asset types that are not Components and are workstation, server or
// scannable: Scan Now for users permitted it, exclude-from-scan for SDAdmin.
if ((id.length > 1) && CMDBUtil.getInstance().isAsset(new Long(id[1])) && !"Component".equals(resourceType) ) {
						if(isWSorServer || isScannable){
						if(ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "Scan Now")){
          out.write("\n            <a href=\"javascript:confirmToScan(document.CMDBListViewForm,'");
          out.print(xssEncoder.encodeJS(ciTypeName));
          out.write("',true,getMessageForKey('ae.cmdb.ciListviewAction.jsscanmessage4'))\" class=\"FontBlackLink\" title=\"");
          out.print(bnd.getString("sdp.inventory.wsRtPanel.scanNow"));
          out.write('"');
          out.write('>');
          out.print(bnd.getString("sdp.inventory.wsRtPanel.scanNow"));
          out.write("</a>\n            ");
}
						if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")){
          out.write("\n\t\t\t<a href=\"javascript:confirmExclude(document.CMDBListViewForm)\" class=\"FontBlackLink\" title='");
          out.print(bnd.getString("sdp.asset.ws.listview.list.excludefromscan.title"));
          out.write("' onclick=\"\">");
          out.print(bnd.getString("sdp.inventory.workstation.scan.result.scanexcluded"));
          out.write("</a>\n\t\t\t\n\t\t\t");
}
}
          out.write("\n\t\t\t\t\t\n\t");
 // ModifyInventoryWS unlocks change credentials, assign to department, assign to site when sites
 // are enabled, modify type and reconcile.
 if(ServiceDeskUtil.getInstance().isUserContainsRole("ModifyInventoryWS")){ 
          out.write("\n            <a href=\"javascript:confirmChangeCredentials(document.CMDBListViewForm,");
          out.print(isWSorServer);
          out.write(",true,getMessageForKey('ae.cmdb.ciListviewAction.jschangeCredmessage2'),'");
          out.print(xssEncoder.encodeJS(ciTypeName));
          out.write("')\" class=\"FontBlackLink\" title=\"");
          out.print(bnd.getString("sdp.inventory.listviewWS.changescan"));
          out.write('"');
          out.write('>');
          out.print(bnd.getString("sdp.inventory.wsRtPanel.changecredential"));
          out.write("</a>\n\n                                                <a href=\"javascript:confirmAssignToDepartment(document.CMDBListViewForm)\" class=\"FontBlackLink\" title=\"");
          out.print(bnd.getString("sdp.inventory.listview.assigntodeptitle"));
          out.write('"');
          out.write(' ');
          out.write('>');
          out.print(bnd.getString("sdp.inventory.listviewWS.assigntodept"));
          out.write("</a>\n\n                                                ");
if(ServiceDeskUtil.getInstance().isSiteEnabled()){
          out.write("\n                                      <a href=\"javascript:confirmAssignToSite(document.CMDBListViewForm)\" class=\"FontBlackLink\" title=\"");
          out.print(bnd.getString("sdp.asset.listview.assign.site"));
          out.write('"');
          out.write(' ');
          out.write('>');
          out.print(bnd.getString("sdp.asset.listview.assign.site"));
          out.write("</a>\n                                                ");
}
          out.write("\n                                                <a href=\"javascript:modifyType(document.CMDBListViewForm)\" class=\"FontBlackLink\" title=\"");
          out.print(bnd.getString("sdp.asset.ws.modifytype"));
          out.write('"');
          out.write(' ');
          out.write('>');
          out.print(bnd.getString("sdp.asset.ws.modifytype"));
          out.write("</a>\n             <a href=\"javascript:reconcile(document.CMDBListViewForm,");
          out.print(isWSorServer);
          out.write(", document.getElementById('");
          // reconcileMsg names one of the hidden divs, so the link passes that div's text as
          // reconcile's message.
          out.print(reconcileMsg);
          out.write("').innerHTML)\" class=\"FontBlackLink\" title=\"");
          out.print(bnd.getString("sdp.purchase.reconcile.label"));
          out.write('"');
          out.write(' ');
          out.write('>');
          out.print(bnd.getString("sdp.purchase.reconcile.label"));
          out.write("</a>\n\t     ");
}
// Remote control is on for every license user type except F.
Wield wield = Wield.getInstance();
                String licType = wield.getUserType();
                boolean isRemoteControl = true;
                if (licType != null && licType.equals("F")) 
            	{
                	isRemoteControl = false;
            	}
			   // RDS settings need a matching Workstation or Server name, remote control, SDAdmin
			   // and a workstation or server type.
			   if(showRDSSettings && isRemoteControl && ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") && isWSorServer)
			    {
          out.write("\n                                    <a href=\"javascript:changeRDSSettings(document.CMDBListViewForm)\" class=\"FontBlackLink\" title=\"");
          out.print(bnd.getString("sdp.inventory.listview.rdsprompt"));
          out.write('"');
          out.write(' ');
          out.write('>');
          out.print(bnd.getString("sdp.inventory.listview.rdsprompt"));
          out.write("</a>\n\n                                                ");
}
          out.write("\n            ");
}
          out.write("\n            \n            ");
 // Change-type needs displayallocateToType and ModifyInventoryWS and is withheld from Component
 // types.
 if(displayallocateToType && ServiceDeskUtil.getInstance().isUserContainsRole("ModifyInventoryWS") && !"Component".equals(resourceType)){
          out.write("\n            <a href=\"javascript:confirmToAllocateSubType(document.CMDBListViewForm)\" class=\"FontBlackLink\" title='");
          out.print( bnd.getString("ae.cmdb.inventory.cmdblistView.modifyCIType"));
          out.write('\'');
          out.write('>');
          out.print(bnd.getString("ae.cmdb.inventory.cmdblistView.modifyCIType"));
          out.write("</a>\n                                                ");
}
          out.write("\n                                                \n             ");
// Types with a MAPTO value additionally offer modify state, add to group and add depreciation to
// ModifyInventoryWS users.
if(mapTo!=null && ServiceDeskUtil.getInstance().isUserContainsRole("ModifyInventoryWS")){
          out.write("\n            \n            <a href=\"javascript:modifyState(document.CMDBListViewForm)\" class=\"FontBlackLink\" title=\"");
          out.print(bnd.getString("sdp.inventory.listview.modifystatetitle"));
          out.write('"');
          out.write(' ');
          out.write('>');
          out.print(bnd.getString("sdp.inventory.listview.modifystate"));
          out.write("</a>\n\t\t    <a href=\"javascript:confirmAddToGroup(document.CMDBListViewForm)\" class=\"FontBlackLink\" title=\"");
          out.print( bnd.getString("sdp.inventory.addtogroup.addtogrouptitle") );
          out.write('"');
          out.write(' ');
          out.write('>');
          out.print(bnd.getString("sdp.inventory.listviewWS.addtogroup"));
          out.write("</a>\n\t\t    <a href=\"javascript:addDepreciation(document.CMDBListViewForm)\" class=\"FontBlackLink\" title=\"");
          out.print( bnd.getString("sdp.asset.ws.adddepreciation") );
          out.write('"');
          out.write('>');
          out.print( bnd.getString("sdp.asset.ws.adddepreciation") );
          out.write("</a>\n            \n            ");
}
          out.write("\n                      </li>\n                    </ul>\n                  </li>\n                </ul>\n              </td>\n            \n            </tr>\n          </table>\n        </div>\n      </td>\n\n\n                        ");
} else{ 
          out.write("\n\n                        ");
} 

			// Software types get a filter box whose first option is the text null;
			// &softwareId=null is appended to params so the list starts unfiltered.
			if (isSoftwareCIType) { 
			params += "&softwareId=null";
          out.write("\n      <td ><img src=\"/images/spacer.gif\" class=\"filterstart\" width=\"5\" height=\"14\" hspace=\"6\" vspace=\"0\"> </td>\n      <td>\n        <select name='swFilter' class=\"formstyle\" style='width:220px;' onchange='refreshSWCITypeList(this.value,this.form)'>\n          <option value='null'>");
          out.print(bnd.getString("ae.cmdb.listview.header.filter"));
          out.write("</option>\n          ");

            // Keys are Long software ids and values their names; HashMap gives no defined order,
            // so options may appear in any order.
            HashMap swList = CMDBUtil.getInstance().getCITypeSW(new Long(id[1]));
            Iterator itr = swList.keySet().iterator();
			while(itr.hasNext())
			{ String selected = "";
			  Long idValue = (Long)itr.next();
		  
          out.write("\n          <option id=\"");
          out.print(idValue);
          out.write("\"  value=\"");
          out.print(idValue);
          out.write("\" title='");
          // The name is encoded for an attribute in the title and for HTML in the option text.
          out.print( xssEncoder.encodeHTMLAttribute((String) swList.get(idValue)));
          out.write('\'');
          out.write('>');
          out.print( xssEncoder.encodeHTML((String) swList.get(idValue)));
          out.write("</option>\n          ");
 }
          out.write("\n        </select>\n      </td>\n      ");
}
// Outside asset builds, group, department and technician types get a site selector; because one of
// the three flags must be true, cfID is always set before intValue.
if(!(ServiceDeskUtil.getInstance().isAssetBuild()) && ( isGroupCIType || isDepartment || isTechnician)){
   
			// When several flags hold, department takes precedence over group, and group over
			// technician.
			Integer cfID = null;
			if(isDepartment)
			{
				cfID = 3;
			}
			else if (isGroupCIType )
			{
				cfID = 4;
			}
			else if (isTechnician)
			{
				cfID = 7;
			}
			
   
		    DataObject daob = ServiceDeskUtil.getInstance().getSitesForUser(userID,cfID.intValue());		    
		    daob.getRows("SDOrganization");
		    // The rows are read through a criteria-less iterator; an empty result skips the select
		    // and writes a hidden SITEID of null instead.
		    Iterator siteIter1 = daob.getRows("SDOrganization",(Criteria) null);
		    if(siteIter1.hasNext()){
          out.write("\n     <td ><img src=\"/images/spacer.gif\" class=\"filterstart\" width=\"5\" height=\"14\" hspace=\"6\" vspace=\"0\"> </td>\n      <td>\n              ");

			   // Each type gets its own change handler: groups call updateGroupListView as a site
			   // change, departments and technicians their own update functions.
			   if(isGroupCIType ){                     
			   
          out.write("\t\t\t  \n              <select name=\"SITEID\" class='formStyle siteListBG' style=\"width:150px\" onChange=\"updateGroupListView(this.form,'siteChange');\">\n              ");
 }else if(isDepartment){
          out.write("\n              <select name=\"SITEID\" class='formStyle siteListBG' style=\"width:150px\" onChange=\"updateDeptListView_CMDB(this.form);\">\n              ");
				}else{
				
          out.write("\n              <select name=\"SITEID\" class='formStyle siteListBG' style=\"width:150px\" onChange=\"updateTechnicianView_CMDB(this.form);\">\n              ");
}
          out.write("\n\t\t\t   ");

				// Technicians get an all-sites option valued -1 when site listing is shown, plus
				// an organization default valued 0 for SDAdmin.
				if(isTechnician){
				   if(ServiceDeskUtil.getInstance().showSiteListing()){
          out.write("\n\t\t\t\t\t\t   <option value=\"-1\" title='");
          out.print( bnd.getString("sdp.admin.org.technician.allsite")); 
          out.write('\'');
          out.write('>');
          out.print( bnd.getString("sdp.admin.org.technician.allsite"));
          out.write("</option>\n\t\t\t\t\t\t   ");
if(request.isUserInRole("SDAdmin")){
          out.write("\n\t\t\t\t\t\t\t<option value=\"0\" title='");
          out.print( bnd.getString("sdp.admin.org.technician.organizationdefault")); 
          out.write('\'');
          out.write('>');
          out.print( bnd.getString("sdp.admin.org.technician.organizationdefault"));
          out.write("</option>\n\t\t\t\t\t           ");
					}
                                       }

                                }
                            
                                else if (! (request.isUserInRole("SDSiteAdmin")) && (isDepartment || isGroupCIType))
				{
			     
          // Departments and groups get a default-setting option valued null for users who are not
          // site admins.
          out.write("<option value=\"null\">");
          out.print( bnd.getString("sdp.common.defaultsetting"));
          out.write("</option>");
  
				}
				else
				{
				    // SiteId gets the first row's ORG_ID; the rows are fetched again because next
				    // consumed that row, and without the refetch the first site would be missing
				    // from the list.
				    request.setAttribute("SiteId",((Row)siteIter1.next()).get("ORG_ID").toString());
				    siteIter1 = daob.getRows("SDOrganization");				   
				} 
			// A site whose ORG_ID string equals the ADMIN_SITEPREFERENCE preference is marked
			// selected; with no preference none is.
			String userPrefer =  ServiceDeskUtil.getInstance().getUserPreference(request,"ADMIN_SITEPREFERENCE");
                        while(siteIter1.hasNext())
                        {
                        Row siteRow1 = (Row)siteIter1.next();
                       			 
										
						if(userPrefer!=null  && ( (siteRow1.get("ORG_ID")).toString()).equals(userPrefer))
						{
                	
          out.write("<option value=\"");
          out.print( (siteRow1.get("ORG_ID")) );
          out.write("\" selected>");
          out.print( xssEncoder.encodeHTML((String) siteRow1.get("NAME")));
          out.write("</option><!-- NO OUTPUTENCODING --> ");

						}
						else
						{

          out.write("<option value=\"");
          out.print( (siteRow1.get("ORG_ID")) );
          out.write('"');
          out.write('>');
          out.print( xssEncoder.encodeHTML((String) siteRow1.get("NAME")));
          out.write("</option><!-- NO OUTPUTENCODING --> ");
 }}  
          out.write("\n\t\t\t  </select>\n                          </td>\n ");
}else{
 
          out.write("\n\t\t\t  <input type=\"hidden\" name=\"SITEID\" value=\"null\"/>\n\t\t\t  ");
}}
          out.write('\n');
 // Outside MSP licenses, the deleted-user ribbon is considered for types named exactly Requester,
 // Technician or People.
 if(!ServiceDeskUtil.isMSPLicense() && (("Requester".equals(ciTypeName)) || ("Technician".equals(ciTypeName)) || ("People".equals(ciTypeName))) ){ 
          out.write("\n <div class=\"ml15\">\n                                ");

                               
                                  
                                              out.write("\n\n\n                                 \n                                        <!-- INFO -->\n                                        ");


                                            
                                                        // Counts arrive as strings; null or 0 counts show
                                                        // nothing.
                                                        HashMap adconfig = ADUtil.getInstance().getADConfigDetails();
                                                        String reqDelCount =(String)adconfig.get("DELETED_REQ_COUNT");
                                                        String techDelCount =(String)adconfig.get("DELETED_TECH_COUNT");
                                                        String deleteSync =(String)adconfig.get("SYNC_DELETED_USER");
                                                        // The ribbon needs SYNC_DELETED_USER set to true,
                                                        // the SDAdmin role and at least one nonzero count;
                                                        // with 3 requesters and 0 technicians only the
                                                        // requester link shows.
                                                        if("true".equals(deleteSync) && (ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) &&  ((reqDelCount != null && !"0".equals(reqDelCount)) || (techDelCount != null && !"0".equals(techDelCount)))){
                                                                out.write("\n                                        <div class=\"form-wrapper ml-15\">\n                                        <div class=\"alert alert-info\" role=\"alert\">\n                                          <span aria-hidden=\"true\" class=\"sdp-glyph sdp-glyph-status sdp-glyph-info-blue\"><span class=\"path1\"></span><span class=\"path2\"></span></span>\n                                          <span class=\"msg\">\n                                              \n                                              ");
            if(reqDelCount != null && !"0".equals(reqDelCount)){     
                                        out.write("\n                                              <a href=\"javascript:void();\" onclick=\"NewWindow('/DeletedUsers.do?type=requesters','name','1200','545','yes','center')\">");
          out.print(XSSEncoder.getInstance().encodeHTML(reqDelCount));
          out.write(' ');
          out.print( bnd.getString("sdp.admin.requester.deleted") );
          out.write("</a>");
  out.write(" \n                                              ");
}
 // The joining word is printed only when both counts are nonzero.
 if(reqDelCount != null && techDelCount != null && !"0".equals(techDelCount) && !"0".equals(reqDelCount)){ 
                                                  out.write("\n                                              ");
          out.print(bnd.getString("sdp.admin.common.and"));
          out.write(" \n                                              ");

                                            }
                                  if(techDelCount != null && !"0".equals(techDelCount)){ 
                                                  out.write("\n                                              <a href=\"javascript:void();\" onclick=\"NewWindow('/DeletedUsers.do?type=technicians','name','1200','545','yes','center')\">");
          out.print(XSSEncoder.getInstance().encodeHTML(techDelCount));
          out.write(' ');
          out.print( bnd.getString("sdp.admin.technician.deleted") );
          out.write("</a> ");
  out.write("\n                                              ");

	}
          out.write("\n                                              ");
          out.print( bnd.getString("sdp.admin.deletedinad") );
          out.write("\n                                          </span> \n                                        </div>\n                                          </div>\n                                        ");

                                    }
                                    
 out.write("\n                                \n");
          out.write("\n                                        </div>\n                                        ");
 }

          // Navigation cell whose id is the encoded view name plus _NAV.
          out.write("\n      <td width=\"1%\"></td>\n      <td id='");
          out.print( xssEncoder.encodeHTMLAttribute(viewName));
          out.write("_NAV'></td>\n\n\n                    </tr>\n                </table>\n              </td>\n        </tr>\n    <tr>\n        <td colspan=\"2\">\n                    ");
          //  showview
          com.adventnet.client.view.web.ShowViewTag _jspx_th_showview_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_showview_viewName_viewUniqueId_viewParams.get(com.adventnet.client.view.web.ShowViewTag.class);
          _jspx_th_showview_0.setPageContext(_jspx_page_context);
          _jspx_th_showview_0.setParent(_jspx_th_html_form_0);
          // The view name serves as both view name and unique id, and params carries the query
          // string built above.
          _jspx_th_showview_0.setViewName(viewName  );
          _jspx_th_showview_0.setViewParams(params  );
          _jspx_th_showview_0.setViewUniqueId(viewName);
          int _jspx_eval_showview_0 = _jspx_th_showview_0.doStartTag();
          if (_jspx_th_showview_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jspx_tagPool_showview_viewName_viewUniqueId_viewParams.reuse(_jspx_th_showview_0);
            return;
          }
          _jspx_tagPool_showview_viewName_viewUniqueId_viewParams.reuse(_jspx_th_showview_0);
          // Once the list has rendered, the parent window's loading indicator is hidden.
          out.write("\n                </td>\n  </tr>\n  <script>\n    parent.jQuery('#loadingdivid').hide();\n  </script>\n  </table>\n");
          int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_html_form_onsubmit_method_action.reuse(_jspx_th_html_form_0);
        return;
      }
      _jspx_tagPool_html_form_onsubmit_method_action.reuse(_jspx_th_html_form_0);
      out.write("\n\n</body>\n");
}
      // After the closing html tag: menubar1actions sets up the actions menus and the document
      // title with the product name, using this window's jQuery or else the parent's;
      // loadActionMenu calls populateSites when isMSP and runs it one second later.
      out.write("\n</html>\n<script>\nfunction menubar1actions()\n{\n\tif(window.jQuery) {\n\tjQuery('.astbtnm .actionscombo').ActionsComboMenu({animSpeed: 100});\n\tjQuery(document).ready(function(){document.title='");
      out.print( SDDataManager.getInstance().getProductName());
      out.write("';});\n\t}\n\telse if(window.parent.jQuery)\n\t{\n\tparent.jQuery('.astbtnm .actionscombo').ActionsComboMenu({animSpeed: 100});\n\tparent.jQuery(document).ready(function(){document.title='");
      out.print( SDDataManager.getInstance().getProductName());
      // When the saved GroupListView state says InActive and the filter menu exists, the menu
      // label is switched to the inactive text.
      out.write("';});\n\t}\n\t\n}\nfunction loadActionMenu()\n{\n\tif(isMSP){\n\t\tpopulateSites();\n\t}\n\tsetTimeout('menubar1actions()',1000);\n}\nif(typeof stateData[\"GroupListView\"]!='undefined' && stateData[\"GroupListView\"][\"showView\"]==\"InActive\" && document.getElementById(\"filterViewMenu\")!=null)\n\t\t\t  {\n\t\t\t\tdocument.getElementById(\"filterViewMenu\").innerHTML=\"<span class=\\\"dd\\\"><b class=\\\"caret\\\"></b></span>\"+'");
      out.print( bnd.getString("sdp.group.listview.inactive"));
      out.write("';\t\t\n\t\t\t  }\n</script>\n");
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly; any other error discards buffered output and goes
      // to the page context's handlePageException.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        // out may still point at a pushed body if the error hit inside a tag body, so the page
        // writer is restored before clearing.
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // finally runs on every path, the early SKIP_PAGE returns included, so the page context goes
      // back to the factory each time.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
