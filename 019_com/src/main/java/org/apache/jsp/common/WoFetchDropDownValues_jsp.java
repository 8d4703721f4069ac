/*
 * Renders an inline drop-down editor for one field of a record and copies its markup into a
 * placeholder in the parent page. _jspService first writes the shared head (scripts, styles, and
 * the user and app JSON). That head is written at most once per request, guarded by the
 * JS_CSS_LOADED request attribute. If the user lacks the ModifyRequests permission, the page stops
 * after the head and builds no editor. Ordinary fields get a self-submitting select that posts to
 * /common/WoUpdateField.jsp; category, subcategory and item fields get three linked selects driven
 * by category script. The department tag comes from a pool created in _jspInit and released in
 * _jspDestroy, and _jspx_meth_sdp_DepartmentTag_0 returns it after each use.
 */
package org.apache.jsp.common;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * The container calls _jspInit once, then _jspService for each request, and _jspDestroy when the
 * page is taken out of service.
 */
public final class WoFetchDropDownValues_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment to a modification timestamp, which the container compares against
   * the included files to decide whether the page must be reloaded.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Sized for exactly the two fragments registered below.
    _jspx_dependants = new HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Shared by all requests; handlers are borrowed with get and handed back with reuse inside
   * _jspx_meth_sdp_DepartmentTag_0.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_sdp_DepartmentTag;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before the first request, so the pool exists before _jspService can call the
   * department helper.
   */
  public void _jspInit() {
    _jspx_tagPool_sdp_DepartmentTag = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Frees any pooled DepartmentTag handlers still held when the page is unloaded.
   */
  public void _jspDestroy() {
    _jspx_tagPool_sdp_DepartmentTag.release();
  }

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
      // Arguments mean: no error page, a session is required, an 8192-byte buffer and autoflush
      // on; the buffer is what lets the catch below discard output that has not yet been flushed.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n");
      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n\n\n\n\n\n\n\n\n");
      // Both JSON objects are later serialized into the page as parent.sdp_user and
      // parent.sdp_app, so any key added here reaches the browser.
      JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
      JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
      // org.json getBoolean throws when IS_MSP is missing or not boolean; nothing catches that
      // here, so the outer catch handles it.
      Boolean isMspProduct = sdp_app_obj.getBoolean("IS_MSP");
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
	  // Keys are read in order; if one is missing, the rest stay null and the exception is
	  // swallowed. For example, if ACCOUNT_ID is missing, sdUserId, sdUserType and loginname are
	  // already set, but userType is still null.
	  try {		   
		  sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
		  sdUserType = sdp_user_obj.getString("USERTYPE");
		  loginname = sdp_user_obj.getString("LOGINNAME");
		  accountID = sdp_user_obj.getLong("ACCOUNT_ID");
		  userID = sdUserId;
		  utype=sdUserType;
		  userType=utype;
	  } catch(Exception ex) {}
	  // Only a case-insensitive "technician" type adds LICENSE_INFO. This must happen before the
	  // app JSON is printed further down, or the key never reaches the client.
	  if("technician".equalsIgnoreCase(userType)) {
		sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
	  }
      SDRequestWrapper sdWrapper = new SDRequestWrapper(request);  
      SDResourceBundle bnd = new SDResourceBundle(request);
      boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
      String buildNum = SDDataManager.getInstance().getBuildNumber();
      SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
      String tabNameForCss = (String)request.getAttribute("tabName"); //No I18N
      String isNewPage = (String)request.getAttribute("isNewPage");      
      String fromIframe = (String)request.getAttribute("fromIframe");        
	
	  ResourcesUtil.getInstance().getLocale(request);
      // Unlike the reads above, this getString is not inside a try, so a missing DIRECTION key
      // goes to the outer catch.
      String clientDirection = sdp_user_obj.getString("DIRECTION"); //dir direction
	
      // The head is written only when the attribute is absent. It is set to "true" at the end of
      // this block, so a second pass within the same request skips straight to the jQuery helpers.
      if(request.getAttribute("JS_CSS_LOADED") == null){
		    	      // With an MSP license, the MSP scripts are loaded and the two client flags
		    	      // are taken from configuration. Otherwise the else branch writes fixed
		    	      // values: onhold schedule mandatory true, MSP false, topic group false.
		    	      if (ServiceDeskUtil.getInstance().isMSPLicense()) {
				  Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
		          Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>");
      out.write("\t");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
      out.print(buildNum);
      out.write("\"></script>");
      out.write("\t");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
      out.print(buildNum);
      out.write("\"></script>  ");
      out.write("\n        ");

        // The match is exact and case-sensitive, so only "RTL" selects the right-to-left
        // stylesheet; "rtl" gets the normal one.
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
      out.print(onholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>\n    ");

        } else {
    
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

// The parent logger's level is printed by name. The client script looks that name up in levelVals
// and falls back to 800 (INFO) when it is absent. For example, an unset level prints "null" and
// leaves curLev at 800, while "FINE" gives 500.
Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
Level curLev = defLogger.getParent().getLevel();

Long userIDCl = null;

// A credential takes precedence; the USERID request parameter is consulted only when there is
// none.
Credential cred = AuthUtil.getUserCredential();			
if(cred!=null)
{
	userIDCl = cred.getUserId();
}
else
{
	// Without a credential, the USERID parameter is used unless it is empty, "null" or contains
	// "@". For example, "42" gives 42 and "a@b" leaves it null, as does other non-numeric text.
	String user = request.getParameter("USERID");
	if(user!=null && !user.equals("") && !user.equals("null")&&! user.contains("@"))
	{		
		try {
			userIDCl = new Long(user);
		} catch(NumberFormatException nfe) {
		}
	}					
}

      // userIDCl is printed as a bare JS value, so a null id becomes `var userID = null;`.
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n");
      out.write("    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n");
      out.write("    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // isNewUIPage treats the page as new when this string contains 'true' or the URL contains
      // /BarcodeScanAction.do.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The same system property is printed twice into a client-side comparison. Only "false" or
      // "no" turns enableEncoding off; an unset property prints "null" and leaves it on.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
      out.write("    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
      out.write("    <script>\n    parent.sdp_user= JSON.parse('");
      // Both objects are JS-encoded so they can sit inside a single-quoted JSON.parse string.
      // includeSDPStyle and includeSDPScripts then read LOCALE, BUILD_NUMBER and DIRECTION from
      // the parsed objects, so these assignments must come before those calls.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n");
      out.write("    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n        includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
      // Marks the head as written for the rest of this request.
      request.setAttribute("JS_CSS_LOADED", "true");
      }
      
      // Written on every pass, outside the head guard, and only defined when jQuery is present.
      // formToJSON turns repeated field names into arrays, so two inputs named a with 1 and 2 give
      // {a:["1","2"]}. sortSelectBox removes the '' and '-1' options, sorts the rest
      // case-insensitively, and re-adds '' then '-1' ahead of them. For example, options
      // -1:"Select", "b", "A" become "Select", "A", "b", and the first option is then selected.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
      // The integration script is loaded only when the Assets module is enabled, DC settings are
      // on, and the build is not an asset build; all three conditions must hold.
      if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()) { //No i18N
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n<script src='/scripts/ITILCommon.js?");
      out.print(buildNum);
      out.write("' type='text/javascript'></script>\n");
      out.write("<script type=\"text/javascript\" src=\"/scripts/ajax.js?");
      out.print(buildNum);
      out.write("\"></script>\n\n<script src='/components/javascript/viewcreation/DO.js?");
      out.print(buildNum);
      out.write("' type='text/javascript'></script>\n");
      out.write("<script src='/components/javascript/FormUtils.js?");
      out.print(buildNum);
      out.write("' type='text/javascript'></script>\n<script src=\"/scripts/prototype.js?");
      out.print(buildNum);
      out.write("\" type=\"text/javascript\"></script>\n<script language=JavaScript src=\"/scripts/attachment.js?");
      out.print(buildNum);
      out.write("\"></script>\n\n<script language=JavaScript src=\"/scripts/CSI.js?");
      out.print(buildNum);
      out.write("\"></script>\n<script language=JavaScript src=\"/scripts/attachment.js?");
      out.print(buildNum);
      out.write("\"></script>\n<script type=\"text/JavaScript\" language=\"JavaScript\">\n  var sCatValue = null;\n  var itemValue = null;\n  var techValue = null;\n\n</script>\n\n<html>\n");

  // The check runs after the head has been written, so an unpermitted user receives the head only.
  // The return still passes through the finally block, which releases the page context.
  if( ! sdpAuthUtil.isUserPermitted(request,"ModifyRequests") ) { 
	return;
  }

  		String itemId = request.getParameter("ITEMID"); //No I18N
  		String fieldName = request.getParameter("FIELDNAME"); //No I18N
	    String module = request.getParameter("MODULE"); //No I18N
	    String value = request.getParameter("VALUE"); //No I18N
		String reqTemplate = request.getParameter("reqTemplate");
	    CommonListForm listForm = null;
	    // Any field other than CATEGORYID, SUBCATEGORYID or ITEMID takes this generic branch;
	    // those three share the category branch further down.
	    if(!fieldName.equals("CATEGORYID") && !fieldName.equals("SUBCATEGORYID") && !fieldName.equals("ITEMID")) { //No I18N
			// Each entry is read below as a CommonListForm with an id and a name.
			ArrayList optsList = WorkOrderUtil.getInstance().getDropDownFor(fieldName, module, request, value, itemId);
      // The form targets a frame named after the module plus "Frame", for example module WO posts
      // into WOFrame. The hidden inputs tell the update page which record and field to change.
      out.write("\n\t<div id=\"ProDetInFrame\">\n\t\t<table cellspacing=0 cellpadding=0 width='100%'>\n\t\t\t<tr>\n\t\t\t\t<td>\n          <form name=\"ProblemForm\" action=\"/common/WoUpdateField.jsp\" method=\"POST\" target=\"");
      out.print(xssEncoder.encodeHTMLAttribute(module));
      out.write("Frame\">\n            <input name=\"ITEMID\" type=\"hidden\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(itemId));
      out.write("\">\n            <input name=\"MODULE\" type=\"hidden\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(module));
      out.write("\">\n            <input name=\"FIELDNAME\" type=\"hidden\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(fieldName));
      out.write("\">\n            ");

            // Impact and urgency are always sent together, so editing either one also carries the
            // other's current value from the request.
            if(fieldName.equals("IMPACTID") || fieldName.equals("URGENCYID")) { 
            
      out.write("\n            <input name=\"URGENCYID\" type=\"hidden\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(request.getParameter("URGENCYID")));
      out.write("\">\n            <input name=\"IMPACTID\" type=\"hidden\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(request.getParameter("IMPACTID")));
      out.write("\">\n            ");

            } 
            
      out.write("\n            <table cellspacing=0 cellpadding=0 width='100%'>\n              <tr>\n                <td width='80%'>\n                ");
      
					ServiceDeskUtil.getInstance();
					// The department tag is used only when all three hold; module is compared
					// case-insensitively here, unlike the case-sensitive "WO" tests below.
					if(ServiceDeskUtil.isMSPLicense() && fieldName.equalsIgnoreCase("DEPARTMENTID") && module.equalsIgnoreCase("workorder")) {
						// MSP department list with the current value selected
						String siteId = request.getParameter("siteId");
					
      out.write("\n\t\t\t       ");

					 // A true result means the tag ended with SKIP_PAGE, so nothing more is
					 // written for this request.
					 if (_jspx_meth_sdp_DepartmentTag_0(_jspx_page_context, xssEncoder, value, siteId, sdUserId))
						return;
					
      out.write("\n\t\t\t       ");

					} else {
                // Only the workstation select gets the element id workstationID. Every variant
                // submits its form as soon as the selection changes.
                if(fieldName.equals("WORKSTATIONID")) {
                
      out.write("\n                <select name=\"VALUE\" class=\"formStyle\" style='width:100%;'onChange='this.form.submit();' id=\"workstationID\">\n                ");
} else { 
      out.write("\n                  <select name=\"VALUE\" class=\"formStyle\" style='width:100%;'onChange='this.form.submit();'>\n                  ");
 } 
                // A "None" option with value 0 is added except for STATUSID and for field names
                // containing ATTRIBUTE_ or UDF_CHAR. For example, PRIORITYID gets it, while
                // STATUSID and UDF_CHAR1 do not.
                if(!(fieldName.equals("STATUSID"))){
                    if(fieldName.equals("WORKSTATIONID")) {
                    
      out.write("\n                      <option value='0'>----");
      out.print(bnd.getString("sdp.common.none"));
      out.write("----</option>\n                      ");
	} else {
	    if (fieldName.contains("ATTRIBUTE_") || fieldName.contains("UDF_CHAR")) {
	    } else {
                    
      out.write("\n                      <option value='0'>----");
      out.print(bnd.getString("sdp.common.none"));
      out.write("----</option>\n                      ");

	    }
	}
                }
                // Ids are compared as strings, so value "5" selects the option with id "5" but not
                // "05". At most one matching id is marked selected unless the list repeats ids.
                if(optsList!=null){
                  for(int opts=0; opts<optsList.size(); opts++) {
                      listForm = (CommonListForm) optsList.get(opts); 
                      if(listForm.getId().equals(value.toString())) {
                      
      out.write("\n                        <option value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(listForm.getId()));
      out.write("\" selected>");
      out.print(xssEncoder.encodeHTML(listForm.getName()));
      out.write("</option>\n                        ");
} else { 
      out.write("\n                        <option value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(listForm.getId()));
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML(listForm.getName()));
      out.write("</option>\n                        ");
} 
                  } 
                }
                
      out.write("\n                  </select>\n\t\t  ");
 } 
      out.write("\n                </td>\n                <td>\n                  ");
if(fieldName.equals("WORKSTATIONID")) { 
                          // Looks up the request that owns this item so the add-items link can
                          // pass its id to showCIsForAssociation.
                          Long req_id = WorkOrderUtil.getInstance().getReqIDforWorkorder(itemId);
                      
      out.write("\n                    <span class=\"fontBlackBold\">\n                      <a href=\"javascript:void();\" onclick=\"showCIsForAssociation('");
      out.print(req_id);
      out.write("');return false\"><img src=\"images/add-items.gif\" width=\"20\" height=\"15\" vspace=\"0\" hspace=\"0\" border=\"0\"></img></a>\n                      </span>\n                      ");
} 
                  // The test is case-sensitive: only "WO" uses replaceOldValuesForField, and every
                  // other module, including "wo", uses replaceOldValuesForReqField.
                  if(module.equals("WO")) { 
                  
      out.write("\n                    &nbsp;<img src='/images/deleteiconse.gif' onmouseover=\"src='/images/deleteicon_h.gif'\" onmouseout=\"src='/images/deleteiconse.gif'\" onclick=\"replaceOldValuesForField('");
      out.print(xssEncoder.encodeJS(fieldName));
      out.write("')\">\n                    ");
 } else { 
      out.write("\n                    &nbsp;<img src='/images/deleteiconse.gif' onmouseover=\"src='/images/deleteicon_h.gif'\" onmouseout=\"src='/images/deleteiconse.gif'\" onclick=\"replaceOldValuesForReqField('");
      out.print(xssEncoder.encodeJS(fieldName));
      out.write("')\">\n                    ");
 } 
                    // Uses the same name test as the "None" option above: ATTRIBUTE_ and UDF_CHAR
                    // fields are typed String, all others Long.
                    if(fieldName.indexOf("ATTRIBUTE_")< 0 && fieldName.indexOf("UDF_CHAR")< 0) { 
                  
      out.write("\n                    <input name=\"TYPE\" type=\"hidden\" value=\"Long\">\n                    ");
 }else{  
      out.write("\n                    <input name=\"TYPE\" type=\"hidden\" value=\"String\">\n                    ");
 } 
              
      out.write("\n                </td>\n              </tr>\n            </table>\n          </form>\n        </td>\n      </tr>\n    </table>\n  </div>\n\n  <script>\n    ");
 // Copies the editor into the parent element named after the field, with _PH for WO and _RPH
 // otherwise, and makes it visible. For example, PRIORITYID in module WO fills PRIORITYID_PH.
 if(module.equals("WO")) { 
      out.write("\n      parent.document.getElementById(\"");
      out.print(xssEncoder.encodeJS(fieldName));
      out.write("_PH\").innerHTML = document.getElementById(\"ProDetInFrame\").innerHTML;\n      parent.document.getElementById(\"");
      out.print(xssEncoder.encodeJS(fieldName));
      out.write("_PH\").className = \"show\";\n      ");
 } else { 
      out.write("\n      parent.document.getElementById(\"");
      out.print(xssEncoder.encodeJS(fieldName));
      out.write("_RPH\").innerHTML = document.getElementById(\"ProDetInFrame\").innerHTML;\n      parent.document.getElementById(\"");
      out.print(xssEncoder.encodeJS(fieldName));
      out.write("_RPH\").className = \"show\";\n\n      ");
 } 
      out.write("\n    </script>\n    ");
}else{ 
 
		// A missing VALUE passes null to getCategoryJS; non-numeric text throws
		// NumberFormatException, which the outer catch handles.
		Long valAsInt=null; 
		if(value!=null){
			valAsInt=new Long(value); 
    	} 
    
      out.write("\n\t<script>\n\t\t");
      // The category script is printed without encoding and defines the data that the three
      // selects below are filled from.
      out.print(SDUtil.getInstance().getCategoryJS(valAsInt));
      // Only the item form submits. Its CATEGORYID and SUBCATEGORYID hidden inputs start empty,
      // and the save image's onclick returns fillCSIValues(this.form), which decides whether the
      // post goes ahead.
      out.write(" <!-- NO OUTPUTENCODING -->\n\t</script>\n\t<div id=\"CAT_DIV\">\n\t\t<table width='100%' cellspacing=0 cellpadding=0>\n\t\t\t<tr>\n\t\t\t\t<td>\n\t\t\t\t\t<form name=\"CATForm\" method=\"POST\">\n\t\t\t\t\t\t<select class='formStyle' name='CATEGORYID' style=\"width:80%;\" >\n\t\t\t\t\t\t\t<option value=\"0\"> ");
      out.print(bnd.getString("sdp.admin.category.addcategory.categoryRoot"));
      out.write(" </option>\n\t\t\t\t\t\t</select>\n\t\t\t\t\t</form>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t</div>\n\t<div id=\"SUBCAT_DIV\">\n\t\t<table width='100%'  cellspacing=0 cellpadding=0>\n\t\t\t<tr>\n\t\t\t\t<td>\n\t\t\t\t\t<form name=\"SUBCATForm\" method=\"POST\">\n\t\t\t\t\t\t<select class='formStyle' name='SUBCATEGORYID' style=\"width:80%;\" >\n\t\t\t\t\t\t\t<option value=\"0\">");
      out.print(bnd.getString("sdp.common.selectsubcategory"));
      out.write("</option>\n\t\t\t\t\t\t</select>\n\t\t\t\t\t</form>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t</div>\n\t<div id=\"ITEM_DIV\">\n\t\t<table width='100%'  cellspacing=0 cellpadding=0>\n\t\t\t<tr>\n\t\t\t\t<td>\n          <form name=\"CSIForm\" method=\"POST\" action=\"/common/WoUpdateField.jsp\" target=\"");
      out.print(xssEncoder.encodeHTMLAttribute(module));
      out.write("Frame\">\n            <input name=\"ITEMID\" type=\"hidden\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(itemId));
      out.write("\">\n            <input name=\"MODULE\" type=\"hidden\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(module));
      out.write("\">\n            <input name=\"FIELDNAME\" type=\"hidden\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(fieldName));
      out.write("\">\n            <input name=\"CATEGORYID\" type=\"hidden\">\n            <input name=\"SUBCATEGORYID\" type=\"hidden\">\n            <select class='formStyle' name='CS_ITEMID' style=\"width:80%;\">\n\t\t    <option value=\"0\"> ");
      out.print(bnd.getString("sdp.common.selectitem"));
      out.write(" </option>\n            </select>\n            <input name=\"TYPE\" type=\"hidden\" value=\"Long\">\n            <input type='image' name='VALUE'  value='Save' src='/images/saveicon.gif' onmouseover=\"src='/images/saveicon_h.gif'\" onmouseout=\"src='/images/saveicon.gif'\" onclick=\"return fillCSIValues(this.form);\">\n            <img src='/images/deleteiconse.gif' onmouseover=\"src='/images/deleteicon_h.gif'\" onmouseout=\"src='/images/deleteiconse.gif'\" onclick=\"replaceOldValuesForField('CATEGORYID')\">\n          </form>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t</div>\n\t<script>\n    ");
// Only WO copies the three divs into the parent's placeholders and reads the current ids from the
// val attribute of the *_CUR elements. For other modules, the markup stays in this document only.
if(module.equals("WO")) { 
      out.write("\n\t\tparent.document.getElementById(\"CATEGORYID_PH\").innerHTML = document.getElementById(\"CAT_DIV\").innerHTML;\n\t\tparent.document.getElementById(\"CATEGORYID_PH\").className = \"show\";\n\t\tparent.document.getElementById(\"SUBCATEGORYID_PH\").innerHTML = document.getElementById(\"SUBCAT_DIV\").innerHTML;\n\t\tparent.document.getElementById(\"SUBCATEGORYID_PH\").className = \"show\";\n\t\tparent.document.getElementById(\"ITEMID_PH\").innerHTML = document.getElementById(\"ITEM_DIV\").innerHTML;\n\t\tparent.document.getElementById(\"ITEMID_PH\").className = \"show\";\n\t\tvar catId = parent.document.getElementById(\"CATEGORYID_CUR\").getAttribute(\"val\");\n\t\tvar subCatId = parent.document.getElementById(\"SUBCATEGORYID_CUR\").getAttribute(\"val\");\n\t\tvar itemId = parent.document.getElementById(\"ITEMID_CUR\").getAttribute(\"val\");\n    ");
} 
      out.write("\n\t</script>\n");
} 
      out.write('\n');
      out.write('\n');
      out.write('\n');
    } catch (java.lang.Throwable t) {
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the permission and SKIP_PAGE early returns.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Borrows a DepartmentTag from the pool, configures it as a self-submitting select named VALUE,
   * and runs it. It returns true only when doEndTag asks to skip the rest of the page. The value
   * and site id are HTML-attribute-encoded before the tag sees them. The user id is concatenated,
   * so a null id becomes the text "null".
   */
  private boolean _jspx_meth_sdp_DepartmentTag_0(javax.servlet.jsp.PageContext _jspx_page_context, XSSEncoder xssEncoder, String value, String siteId, Long sdUserId)
          throws java.lang.Throwable {
    //  msp:deptList
    com.adventnet.assetexplorer.msp.taglib.DepartmentTag _jspx_th_sdp_DepartmentTag_0 = (com.adventnet.assetexplorer.msp.taglib.DepartmentTag) _jspx_tagPool_sdp_DepartmentTag.get(com.adventnet.assetexplorer.msp.taglib.DepartmentTag.class);
    _jspx_th_sdp_DepartmentTag_0.setPageContext(_jspx_page_context);
    // There is no enclosing tag, so the parent is null.
    _jspx_th_sdp_DepartmentTag_0.setParent(null);
    _jspx_th_sdp_DepartmentTag_0.setProperty("VALUE");
    _jspx_th_sdp_DepartmentTag_0.setStyleClass("formStyle");
    _jspx_th_sdp_DepartmentTag_0.setStyle("width:100%");
    _jspx_th_sdp_DepartmentTag_0.setValue(xssEncoder.encodeHTMLAttribute(value.toString()));
    _jspx_th_sdp_DepartmentTag_0.setSiteId(xssEncoder.encodeHTMLAttribute(siteId.toString()));
    _jspx_th_sdp_DepartmentTag_0.setUserId(sdUserId + "");
    // Submitting on change posts the surrounding ProblemForm, the same as the plain select in the
    // generic branch.
    _jspx_th_sdp_DepartmentTag_0.setOnchange("this.form.submit();");
    _jspx_th_sdp_DepartmentTag_0.doStartTag();
    if (_jspx_th_sdp_DepartmentTag_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      // The handler goes back to the pool on both the skip and the normal path, so the pool does
      // not lose instances.
      _jspx_tagPool_sdp_DepartmentTag.reuse(_jspx_th_sdp_DepartmentTag_0);
      return true;
    }
    _jspx_tagPool_sdp_DepartmentTag.reuse(_jspx_th_sdp_DepartmentTag_0);
    return false;
  }
}
