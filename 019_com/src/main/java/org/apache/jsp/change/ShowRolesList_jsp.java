/*
 * Renders a popup form that lists each entry of the change-role map as a checkbox, and writes the
 * inline script that copies the checked roles back into the notify fields of the page that opened
 * the popup. If the change module is disabled, the request stops at an included error page.
 * Otherwise, the first time in a request, it writes the shared script and stylesheet includes and
 * the user and application JSON objects, then sets the JS_CSS_LOADED request attribute so a later
 * include in the same request skips them. All output goes through one buffered writer in
 * _jspService, and errors are routed to the page context.
 */
package org.apache.jsp.change;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.jasper.runtime.HttpJspBase;
import org.json.JSONObject;

/**
 * Servlet for the roles picker page; it keeps no per-request data in fields, so everything about a
 * request lives in locals of _jspService.
 */
public final class ShowRolesList_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared by every instance; it supplies the page context for each request and the application
   * context used in _jspInit.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a stored timestamp; the container reads it through
   * getDependants to detect changes to those fragments.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/CheckChangeLicense.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Set once in _jspInit from the servlet config, before any request is served.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Runs the page top to bottom: module check, once-per-request header includes, the client script
   * for itemSelected, then the role checkboxes and the OK and Cancel buttons.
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
      response.setContentType("text/html; charset=UTF-8");
      // The arguments mean no error page URL, a session is required, an 8192-byte buffer and
      // autoflush; the buffer lets the catch block discard partial output that has not yet been
      // flushed.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // The session must exist here because isFirstLogin is read from it further down.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n");

   ResourceBundle bundle=ResourcesUtil.getInstance().getResourceBundle(request);
   // When the change module is off, the error page is included in place of the form and nothing
   // after it is written.
   if(!(ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule"))){ 

      out.write("\n\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t");
      // The base path has no '?', so indexOf returns -1 and '?' is chosen as the separator, giving
      // "/jsp/AuthError.jsp?ErrorMsg=<encoded message>&module=". Each name and value is
      // URL-encoded with the request's character encoding.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.change.license.error")), request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write("\n\t");
      // Returning still runs the finally block, so the page context is released on this path too.
      return;// Cancel further processing
  } 

      out.write("\n\n");
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");


JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request); //NO I18N
JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request); //NO I18N
// getBoolean is outside the inner try, so a missing IS_MSP key throws to the outer catch and the
// page renders nothing more.
boolean isMSPProduct = sdp_app_obj.getBoolean("IS_MSP");
XSSEncoder xssEncoder = XSSEncoder.getInstance();
								
String loginname = null;						//No I18N
Long userID = null;							//No I18N
String utype = null;							//No I18N
Long accountID = null;							//No I18N
Long sdUserId = null;
String sdUserType = null;
String userType = null;
String isFirstLogin = (String)session.getAttribute("isFirstLogin");
HeaderAccount mspHeaderAcc = null;
// Keys are read in order and a failure skips the rest silently. For example, if ACCOUNT_ID is
// missing, loginname is already set but userID, utype and userType stay null. With userType null,
// the technician branch below is skipped.
try {
	sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
	sdUserType = sdp_user_obj.getString("USERTYPE");
	loginname = sdp_user_obj.getString("LOGINNAME");
	accountID = sdp_user_obj.getLong("ACCOUNT_ID");
	userID = sdUserId;
	utype = sdUserType;
	userType = utype;
} catch(Exception ex) {
}
if ("technician".equalsIgnoreCase(userType)) {
	// Only technicians get license details added to the application object, which is serialized
	// into parent.sdp_app further down.
	sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
}

SDRequestWrapper request_wrapper =  new SDRequestWrapper(request);
SDResourceBundle bnd= new SDResourceBundle(request);
boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);    
String buildNum = SDDataManager.getInstance().getBuildNumber();
 
ServiceDeskUtil.getSDAuthorizationUtil();
String tabNameForCss = (String) request.getAttribute("tabName");
String isNewPage = (String)request.getAttribute("isNewPage");
String fromIframe = (String)request.getAttribute("fromIframe");
ResourcesUtil.getInstance().getLocale(request);
// Read outside the try, so a missing DIRECTION key ends rendering through the outer catch; the
// value picks the RTL or LTR stylesheet.
String clientDirection = sdp_user_obj.getString("DIRECTION");
// Guards the whole header block so a page included twice in one request loads the scripts and
// styles only once; the attribute is set at the end of the block.
if(request.getAttribute("JS_CSS_LOADED") == null){
	// MSP installs get three extra scripts, a direction-specific stylesheet and flags read from
	// configuration; others get fixed JavaScript defaults.
	if(ServiceDeskUtil.getInstance().isMSPLicense()) {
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

        	// The comparison is case-sensitive, so "rtl" would get the LTR stylesheet.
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
		// A null Boolean prints as the bare word null, which the script receives as a JavaScript
		// null.
		out.print(onholdScheduleMandatory );
		out.write(";\nvar isTopicGroupEnabled = ");
		out.print(topicGroupEnabled);
		out.write(";\nvar isMSP = true; </script>\n    ");

	} else { 
	
		out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
		
	}//end of if cond of isMSPLicense
	
		out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum );
      out.write("\"></script>\n");

  Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
  Level curLev = defLogger.getParent().getLevel();
Long userIDCl =null;
Credential cred =AuthUtil.getUserCredential();
if(cred!=null)
{
	 userIDCl = cred.getUserId();
} 
else
{
	String user =request.getParameter("USERID");
	if(user!=null && !user.equals("") && !user.equals("null"))
	{
		if(!user.contains("@"))
		{
			userIDCl = new Long(user);
		}
	}
} 
 
      out.write("\n<script>\nvar curLevStr = '");
      // The parent logger's level name is matched against levelVals on the client. If none
      // matches, for example when the level is null and prints "null", curLev stays 800.
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl );
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format );
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // JS-encoded because the value is placed inside a single-quoted script string.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // An unset property prints "null", which matches neither "false" nor "no", so enableEncoding
      // stays true.
      out.print(System.getProperty("disable.xss.encode") );
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode") );
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // An absent attribute prints null, so fromIframeAttr is null and fromIframe keeps the value
      // set above.
      out.print(fromIframe );
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // The JSON text is JS-encoded so quotes inside it cannot end the single-quoted literal
      // passed to JSON.parse.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled );
      out.write("';\n        includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");

  // Marks the request so any later include in the same request skips the header block above.
  request.setAttribute("JS_CSS_LOADED", "true");
} 

      // These jQuery helpers sit outside the once-per-request guard, so they are redefined each
      // time this part runs, but only if jQuery is already loaded.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
// The integration script is added only when assets are enabled, the settings flag is on and the
// build is not the asset-only build.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){

      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");

}

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');


Logger logger = Logger.getLogger("com.adventnet.servicedesk.ShowRolesList.jsp");

// from selects the target fields in itemSelected; the script handles "stagevsstatusedit",
// "notify_next" and "notify_current".
String from = request.getParameter("from");

      // itemSelected walks the itemList checkboxes. The first checked one sets the display text
      // and the hidden value, and each later one appends ", name" and ",key". For example,
      // checking roles 3 then 7 gives the value "3,7". If none is checked, both are cleared, and
      // the dialog always closes at the end.
      out.write("\n<script>\nfunction itemSelected()\n{\n    \n\tvar from = \"");
      out.print(xssEncoder.encodeJS(from));
      out.write("\"; \n\tclientLog(Level.FINE,\"");
      out.print(logger.getName() );
      out.write(" : from value is \"+from);//NO I18N\n        var elementVal = \"\";\n        if(from == \"stagevsstatusedit\")\n            {\n                elementVal = jQuery(\"textarea[name='notify_name']:visible\")[0];\n                notifydiv = jQuery(\"input[name='notifyto']\")[0];\n            }\n\tif(from == \"notify_next\")\n\t{\n                elementVal = jQuery(\"textarea[name='notify_nextname']:visible\")[0];\n\t\tnotifydiv = document.getElementById(\"notify_nextid\");//jQuery(\"input[name='notify_nextid']\")[0];\n\t}\n        if(from == \"notify_current\")\n            {\n                elementVal =  jQuery(\"textarea[name='notify_currentname']:visible\")[0];\n                notifydiv = document.getElementById(\"notify_currentid\");//jQuery(\"input[name='notify_currentid']\")[0];\n            }\n        \n\t\telementVal.innerHTML = \"\";\n\t\tvar len = document.popUpRolesForm.itemList.length;\n\t\tvar selected = false;\n        \tfor( i=0; i<len; i++ )\n\t\t{\n\t\t\tif( document.popUpRolesForm.itemList[i].checked == true )\n\t\t\t{\n\t\t\t\tselected = true;\n        \t\t\tif( elementVal.innerHTML == \"\" )\n");
      out.write("\t\t\t\t{\n\t\t\t\t\t\telementVal.innerText =  document.popUpRolesForm.itemList[i].getAttribute(\"text\");\n\t\t\t\t\t\tnotifydiv.value = document.popUpRolesForm.itemList[i].value;\n\t\t\t\t}\n\t\t\t\telse\n\t\t\t\t{\n\t\t\t\t\t\telementVal.innerHTML = elementVal.innerHTML+\", \"+encodeHTML(document.popUpRolesForm.itemList[i].getAttribute(\"text\"));\n\t\t\t\t\t\tnotifydiv.value = notifydiv.value+\",\"+document.popUpRolesForm.itemList[i].value;\n\t\t\t\t}\n\t\t\t\t\n\t\t\t}\n\t\t}\n\t\tif(selected == false)\n\t\t{\n\t\t\telementVal.innerHTML = \"\";\n\t\t\tnotifydiv.value = \"\";\n\t\t}\n\t\tclientLog(Level.FINE,\"");
      out.print(logger.getName() );
      out.write(" : elementval is \"+elementVal);//NO I18N\n\t\tclientLog(Level.FINE,\"");
      out.print(logger.getName() );
      out.write(" : notifydiv is \"+notifydiv);//NO I18N\n\t\tcloseDialog();\n}\n\n</script>\n");

// notifyid holds comma-separated role keys; without it no role is checked. For example "3, 7"
// splits into "3" and " 7", and the trim lets both match.
String notifyid=request.getParameter("notifyid");
        
	logger.log(Level.FINE, "notifyid::"+notifyid);
	// String.split drops trailing empty pieces, so "3,7," gives ["3","7"]; an absent parameter
	// gives an empty array, so no box is pre-checked.
	String notifyArray[]=(notifyid == null) ? new String[0] : notifyid.split(",");

      out.write("\n<form name=\"popUpRolesForm\" method=\"post\" action=\"#\" class=\"ie-width-100fix\">\n<table width=\"400\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n              <tr class=\"fontBlack\">\n\t\t\t  <td valign=\"top\"><table width=\"100%\" height=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\n                <tr class=\"fontBlack\">\n\t\t                      <td valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\" height=\"100%\" >\n\t\t\t\t\t\t\t  <table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\" id=\"itemList\">\n\t\t\t\t\t    \t\t");

			// Rows follow the iteration order of the returned map; each entry's key becomes the
			// checkbox value and its value becomes the displayed name.
			HashMap rolestable= AccessTheChange.getInstance().getAllChangeRoles(false);
			Set set = rolestable.entrySet();
			Iterator i = set.iterator();
  		         while(i.hasNext())
			 {
				Map.Entry me = (Map.Entry)i.next();

				boolean selected = false;
				// The loop keeps going after a match, so a key listed twice is only re-marked and
				// logged again; it still appears as a single row.
				for(int j=0;j<notifyArray.length;j++)
				{
					if(notifyArray[j].trim().equals(me.getKey().toString()))
					{
					   selected=true;
					   logger.log(Level.FINE, "selected role::"+me.getKey());
					}
				}	
			
      out.write("\n\t\t\t\t\t\t\t<tr>\n\t\t<td width=\"10%\">\n\t\t<table>\n\t\t<td>\n\t\t");

							// The two branches write identical inputs except for the checked
							// attribute.
							if(selected)
                                       			 {

      out.write("\n\t\t\t\t\t\t\t\t<input type=\"checkbox\" checked=\"true\" name=\"itemList\" id=\"roles_");
      // The same key forms the element id used by the label below and the value that itemSelected
      // copies into the hidden field.
      out.print(me.getKey());
      out.write("\" value=\"");
      out.print(me.getKey() );
      out.write("\" text=\"");
      // itemSelected reads the display name back from this custom text attribute, so it is encoded
      // for attribute context.
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(me.getValue())) );
      out.write("\"/> <!-- NO OUTPUTENCODING --> \n\t\t\t\t\t\t\t\t");

								}
								else
								{

      out.write("\n\t\t\t\t\t\t\t\t<input type=\"checkbox\" name=\"itemList\" id=\"roles_");
      out.print(me.getKey());
      out.write("\" value=\"");
      out.print(me.getKey() );
      out.write("\" text=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(me.getValue())) );
      out.write("\"/> <!-- NO OUTPUTENCODING --> \n\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t");

								}

      // The label's for attribute matches the roles_<key> id, so clicking the name toggles its
      // checkbox.
      out.write("\n\t\t\t\t\t\t</td>\n<td><label for=\"roles_");
      out.print(me.getKey());
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML(String.valueOf(me.getValue())) );
      out.write("</label></td> <!-- NO OUTPUTENCODING --> \n</table>\n</td></tr>\n");

		}

      out.write("\n\t\t\t\t\t\t</table>\n</td>\n</tr>\n<tr>\n<td align='center' >\n\t\t\t\t\t\t\n\t\t\t\t\t  </td>\n                    </tr>\n                  </table> </td>\n              </tr>\n\n     \n\n<tr>\n<td align='center' class=\"pad6\">\n\t\t\t\t\t\t<input id=\"change_showroles_save\" type=\"button\" name=\"submit\" value=\"");
      // OK runs itemSelected, which copies the selection and then closes the dialog; Cancel only
      // closes it.
      out.print(bnd.getString("sdp.common.ok") );
      out.write("\" onclick=\"itemSelected()\" style=\"width: auto;\" class=\"formStylebuttonAct\">\n\n                        &nbsp;&nbsp;&nbsp;\n\t\t\t\t\t\t<input id=\"change_showroles_cancel\" type=\"button\" name=\"cancel\" value=\"");
      out.print(bnd.getString("sdp.common.cancel") );
      out.write("\" onclick=\"closeDialog()\" style=\"width: auto;\" class=\"formStylebutton\">\n\t\t\t\t\t  </td>\n                    </tr>\n                  \n\n      </table>\n</form>\n\n");
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page without error handling. Any other throwable first clears
      // the buffered output, and an IOException there, raised when output was already flushed, is
      // ignored.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        // With no error page URL given to getPageContext, handlePageException applies the
        // container's default handling to the throwable.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early return after the license error page.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
