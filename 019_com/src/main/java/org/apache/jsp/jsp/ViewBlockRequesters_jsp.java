/*
 * Renders an admin page that lists blocked requesters and lets the user unblock them. For each
 * request, _jspService writes a head that loads the user and application JSON. When the
 * JS_CSS_LOADED request attribute is absent, it also writes MSP-specific or plain script and style
 * tags, client-logger settings and shared scripts, then sets that attribute. It then adds jQuery
 * helpers, an optional asset integration script and the page title. Users holding none of the
 * three admin roles are redirected to an error page; others get a body that embeds the
 * blockedRequesters list view with unblock and cancel buttons.
 */
package org.apache.jsp.jsp;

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
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Servlet for the page: the container calls _jspInit once, then _jspService for every request.
 */
public final class ViewBlockRequesters_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps the two fragment paths that this page pulls in to Long values; getDependants hands back
   * this same map to the container.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    // Both fields are filled once per servlet instance, from the servlet context and the servlet
    // config.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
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
      // Arguments mean: no error page URL, a session is required, an 8192-byte output buffer and
      // autoflush on. The buffer lets the catch block discard partial output before handling an
      // error.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

// Set before anything else, so the read of isNewPage further down returns "true". That value then
// makes the client-side isNewUIPage() return true.
request.setAttribute("isNewPage","true");
      out.write('\n');
      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n");
 
// Both objects are serialized into the page later as parent.sdp_user and parent.sdp_app, so
// changes made to them before that point reach the browser.
JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
// org.json getBoolean throws if IS_MSP is missing or not boolean; the outer catch then passes the
// error to the page-exception handler.
boolean isMspLicense = sdp_app_obj.getBoolean("IS_MSP");
XSSEncoder xssEncoder = XSSEncoder.getInstance();
String loginname=null,utype=null;
Long userID =null,accountID=null;
Long sdUserId = null;
String sdUserType = null;
String userType = null;
String isFirstLogin = (String)session.getAttribute("isFirstLogin");
HeaderAccount mspHeaderAcc = null;

// The getters run in order and the empty catch stops at the first missing key, leaving later
// values null. For example, if ACCOUNT_ID is missing, sdUserId, sdUserType and loginname are set
// but accountID stays null, and userType is never assigned.
try {
	sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
	sdUserType = sdp_user_obj.getString("USERTYPE");
	loginname=sdp_user_obj.getString("LOGINNAME");
	accountID=sdp_user_obj.getLong("ACCOUNT_ID");

	userID = sdUserId;
	utype = sdUserType;
		
	userType=utype;
} catch(Exception ex) { }

		/*Add license details for technicians*/
		if("technician".equalsIgnoreCase(userType)){

        	// Runs only when userType equals "technician" ignoring case, and before sdp_app_obj is
        	// serialized, so LICENSE_INFO reaches parent.sdp_app on the client.
        	sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());

		}
    
    
    SDRequestWrapper sdapirequest = new SDRequestWrapper(request);
    // Source of every localized label written in the body below.
    SDResourceBundle bnd = new SDResourceBundle(request);            
    boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
    // Appended as a build query value to script and style URLs.
    String buildNum = SDDataManager.getInstance().getBuildNumber();
    ServiceDeskUtil.getSDAuthorizationUtil();
    

    String tabNameForCss = (String)request.getAttribute("tabName");
    String isNewPage = (String)request.getAttribute("isNewPage");
     String fromIframe = (String)request.getAttribute("fromIframe");
    
    ResourcesUtil.getInstance().getLocale(request);
    
    // getString throws when DIRECTION is absent; the value picks the stylesheet in the MSP branch.
    String clientDirection = sdp_user_obj.getString("DIRECTION");            
                    
    // Emits the shared head block only once per request, because the attribute is set to "true" at
    // the end of the block. Any later pass in the same request skips straight to the jQuery
    // helpers.
    if(request.getAttribute("JS_CSS_LOADED") == null) {
        // The MSP branch loads three MSP scripts plus stylesheets and writes the client flags from
        // server settings. The other branch writes fixed flags: onhold schedule mandatory true,
        // MSP false, topic groups false.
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

        // Case-sensitive: "RTL" selects the right-to-left sheet, while "rtl" or any other value
        // falls to the left-to-right sheet.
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
      // Printing a Boolean writes true or false into the script, and a null value writes the word
      // null.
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
      out.write('\n');
      out.write("<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

    Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
    // The parent logger's level is written out by name, for example FINE. The client loop maps
    // that name to a number: FINE gives 500. A null level prints null, matches no entry, and
    // leaves curLev at the default 800.
    Level curLev = defLogger.getParent().getLevel();
    
    Long userIDCl =  null;

    // The user id from the authenticated credential takes priority; the USERID request parameter
    // is consulted only when there is no credential.
    Credential cred = AuthUtil.getUserCredential();
            
    if(cred!=null) 
    {
        userIDCl = cred.getUserId();
    } else {
            
        String user = request.getParameter("USERID");

        // USERID is ignored when it is empty, the literal "null", or contains '@'. Any other value
        // is parsed as a Long, and a non-numeric value is ignored.
        if((user!=null)&&!user.equals("")&&!user.equals("null"))
        {
            if(!user.contains("@"))
            {
                try {
                    // For example, "42" gives 42, while "abc" throws, is ignored, and leaves
                    // userIDCl null, which is printed as var userID = null;.
                    userIDCl = new Long(user);
                } catch(NumberFormatException nfe) { }
            }
        }
    }

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      // Printed bare, so the client sees a numeric literal or null.
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // Encoded for JavaScript because it is placed inside a single-quoted string literal.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The property is printed twice into a client check; encoding is switched off only for
      // "false" or "no". An unset property prints null and leaves enableEncoding true.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // Printed as a bare expression: a null attribute prints null, so the check is false; "true"
      // sets fromIframe to true.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Each object is turned into JSON text with String.valueOf, then JS-encoded so that it
      // survives inside the single-quoted JSON.parse argument.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n        includeSDPStyle('");
      // The context path, with the client's locale, build number and direction, drives which style
      // and script files the two include helpers load.
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
      // Marks the shared head as written so the guard above skips it for the rest of this request.
      request.setAttribute("JS_CSS_LOADED", "true");
}

      // formToJSON collects repeated field names into arrays: two fields named a with values 1 and
      // 2 give {a:["1","2"]}, and an empty value becomes ''.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n");
      // sortSelectBox removes the option with value -1 and the one with an empty value, then sorts
      // the rest by lower-cased text. It re-adds the empty-value option, then the -1 option, ahead
      // of the sorted ones and selects the first option.
      out.write("  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n");
      out.write("    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

// The integration script is added only when the Assets module and DC settings are both enabled and
// the build is not an asset build.
if ( ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() )
{
    if(!ServiceDeskUtil.getInstance().isAssetBuild())
    {

      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
    }
}

      out.write('\n');
      out.write('\n');
      out.write("\n<title>");
      // The product name for this request becomes the window title.
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write("</title>\n");
      out.write("<script type=\"text/javascript\" src=\"/scripts/blockrequesters.js\"></script>\n");
      out.write("</head>\n");

	// Access needs at least one of SDAdmin, SDAccountAdmin or SDSiteAdmin; without any of them the
	// user is redirected and no body is written.
	if(!	request.isUserInRole("SDAdmin") && !	request.isUserInRole("SDAccountAdmin")	&& !request.isUserInRole("SDSiteAdmin")) {
	response.sendRedirect("/jsp/AuthError.jsp");
	}
	else {
      out.write("\n");
      out.write("<body>\n");
      // These hidden divs carry localized messages; the unblock button reads their innerHTML and
      // passes them to unblockRequesters.
      out.write("<div id='confirmrequnblock' class='hide'>");
      out.print(bnd.getString("sdp.msp.admin.requester.unblock.confirmUnblock"));
      out.write("</div>\n");
      out.write("<div id='chooserequester' class='hide'>");
      out.print(bnd.getString("sdp.msp.admin.requester.unblock.choose"));
      out.write("</div>\n");
      out.write("<div id=\"ui-framework-design1\" class=\"pad14\">\n");
      out.write("\t\t<div class=\"mb15\">\n");
      out.write("\t\t\t<h4 class=\"mt1 mb5\">\n");
      out.write("\t\t\t\t<span class=\"sdp-glyph sdp-glyph-lock mr5\"></span>\n");
      out.write("\t\t\t\t");
      out.print(bnd.getString("sdp.msp.admin.requester.blocked.accounts.key"));
      out.write("\n");
      out.write("\t\t\t</h4>\n");
      out.write("\t\t\t<p>");
      out.print(bnd.getString("sdp.msp.admin.blocked.requesters.description"));
      out.write("</p>\n");
      out.write("\t\t</div>\n");
      out.write("\t\t<div id=\"listview_div\" class=\"pad14\" style=\"border-top: 1px solid #ccc;\">\n");
      out.write("\t\t\t\n");
      out.write("<div id=\"listview_div\" style=\"border-top: 1px solid #ccc;\">\n");
      out.write("\t\t\t");
      // The literal path holds no '?', so '?' is used as the separator, giving
      // /FlexiListView.ls?viewName=blockedRequesters. The list output is embedded here without
      // flushing first.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/FlexiListView.ls" + ("/FlexiListView.ls".indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("viewName", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("blockedRequesters", request.getCharacterEncoding()), out, false);
      out.write("\n");
      out.write("\t\t</div> \n");
      out.write("<div>&nbsp </div>");
      out.write("\n");
      out.write("<div align=\"center\" id=\"pageId\" value=\"\">\n");
      out.write("\t<input type=\"button\" class=\"addservicebtnmiddle\"  title=\"");
      out.print(bnd.getString("sdp.msp.admin.requester.unblock.title.description"));
      out.write("\"  class=\"addserviceitembtnmiddle\" value=\"");
      out.print(bnd.getString("sdp.msp.admin.requester.unblock.key"));
      // The first argument is the choose-requester message and the second the unblock
      // confirmation, both read from the hidden divs.
      out.write("\" id=\"saveButton\" onclick=\"unblockRequesters(document.getElementById('chooserequester').innerHTML,document.getElementById('confirmrequnblock').innerHTML)\" style=\"margin-left:20px;margin-right:20px\" />\n");
      out.write("\t<input type=\"button\" class=\"addserviceitembtnmiddle\" title=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" value=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      // Cancel only calls the client function closeViewBlockReqWindow; nothing is sent to the
      // server.
      out.write("\" onclick=\"closeViewBlockReqWindow()\" style=\"margin-left:20px;margin-right:20px\" />\n");
      out.write("</div>\t\n");
      out.write("</div>\n");
      out.write("\t</div>\n");
      out.write("</body>\n");
} 
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException ends the page quietly; any other error discards buffered output when a
      // buffer exists and goes to the page-exception handler.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and failure alike, so the page context obtained at the start of the
      // request is always returned to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
