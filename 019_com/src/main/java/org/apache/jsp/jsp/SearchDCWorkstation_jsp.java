/*
 * Renders an HTML pop-up page for picking workstations to attach to a task. Each request reads the
 * signed-in user and application JSON objects from ServiceDeskUtil. Only when the request
 * attribute JS_CSS_LOADED is unset does it write the shared script and stylesheet block, which
 * carries the logging level, user ID and both JSON objects into the browser, and then it sets that
 * attribute. It then writes a selection script, localized toolbar links and a form whose body is
 * included from /DCWorkstationSearch.cc. A throwable other than SkipPageException clears the
 * buffer and goes to the page context's error handling, and the finally block releases the page
 * context.
 */
package org.apache.jsp.jsp;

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

public final class SearchDCWorkstation_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * One factory shared by every instance; it hands out a page context per request and gives
   * _jspInit the application context.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  static {
    // Maps each included fragment path to a stamp, returned by getDependants, so the container can
    // tell whether this page is out of date when a fragment changes.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request is served and sets both per-instance fields from the servlet
   * config.
   */
  public void _jspInit() {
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
      // The arguments ask for no error page URL, a session, an 8192-byte buffer and autoflush;
      // because output is buffered, the catch block can still discard unsent output.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // The page context was created with a session, so session is the request's session and can
      // be read below without a null check on it.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!-- $Id$ -->\n\n");
      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      // sdp_user_obj holds the signed-in user's details; sdp_app_obj holds application details and
      // is later sent to the browser as parent.sdp_app.
      JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
      JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
      Boolean isMSP = sdp_app_obj.getBoolean("IS_MSP");
      XSSEncoder xssEncoder = XSSEncoder.getInstance();
	    String loginname = null;
	    Long userID = null;
	    String utype = null;
	    Long accountID = null;
	    Long sdUserId = null;
	    String sdUserType = null;
	    String userType = null;
	    String isFirstLogin = (String) session.getAttribute("isFirstLogin");
			HeaderAccount mspHeaderAcc=null;

		    // Each getter throws if its key is absent, and the remaining assignments are skipped;
		    // for example, a missing ACCOUNT_ID leaves userID, utype and userType null even though
		    // sdUserId was already read.
		    try{
		        sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
		        sdUserType = sdp_user_obj.getString("USERTYPE");
		        loginname = sdp_user_obj.getString("LOGINNAME");
		        accountID = sdp_user_obj.getLong("ACCOUNT_ID");
			userID = sdUserId;
			utype = sdUserType;
			userType = utype;
		    }
		    catch(Exception ex)
		    {
		     
		    }
			
			// equalsIgnoreCase returns false for a null userType, so only technician users get
			// LICENSE_INFO added, which then reaches the browser inside parent.sdp_app.
			if("technician".equalsIgnoreCase(userType)){
				sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
			}		    
      	
      SDRequestWrapper sdrequest = new SDRequestWrapper(request);
    	SDResourceBundle bnd = new SDResourceBundle(request);
      boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
			String buildNum = SDDataManager.getInstance().getBuildNumber();
    	ServiceDeskUtil.getSDAuthorizationUtil();
			String tabNameForCss = (String) request.getAttribute("tabName");
			String isNewPage = (String) request.getAttribute("isNewPage");
			String fromIframe = (String) request.getAttribute("fromIframe");
		  ResourcesUtil.getInstance().getLocale(request);
		  // Read outside the inner try, so a missing DIRECTION key throws to the outer catch; the
		  // value chooses the RTL stylesheet below.
		  String clientDirection = sdp_user_obj.getString("DIRECTION");
		  
		// The whole shared block is written at most once per request; a later include in the same
		// request finds the attribute and skips it.
		if (request.getAttribute("JS_CSS_LOADED") == null) {
          			// With an MSP license the three MSP scripts, a direction stylesheet and
          			// config-driven JS flags are written; otherwise the flags get fixed values.
          			if (ServiceDeskUtil.getInstance().isMSPLicense()) {
						Boolean topicGroupEnabled= ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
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
 // Exact, case-sensitive match: only "RTL" picks the RTL stylesheet, any other value the default
 // one.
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
          // Printing a Boolean writes true or false, or null if the lookup returned null.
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
          // The parent logger's level is printed into the script; if it is unset, "null" is
          // written, no entry in levelVals matches, and curLev stays at 800. For example, WARNING
          // gives curLev 900.
          Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
                Level curLev = defLogger.getParent().getLevel();
                Long userIDCl = null;
                
                // The credential's user ID wins; the USERID request parameter is used only when
                // there is no credential.
                com.adventnet.authentication.Credential cred = AuthUtil.getUserCredential();
                if(cred != null){ 

                    userIDCl = cred.getUserId();
                }
                else{
                    String user = request.getParameter("USERID");
                    // A value is tried only if it is non-empty, not the text "null" and has no
                    // '@'; "1234" becomes 1234, while "abc" fails parsing and leaves userIDCl
                    // null.
                    if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@")){ 
          
                        // A non-numeric value leaves userIDCl null.
                        try {
                            userIDCl = new Long(user);
                        } catch (NumberFormatException nfe) {
                            userIDCl = null;
                        }
                    }
                } 
          out.write("\n<script>\nvar curLevStr = '");
          out.print(curLev);
          out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
          // A null Long prints as the literal null, so the script gets "var userID = null;".
          out.print(userIDCl);
          out.write(";\n</script>\n");
          out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
          out.print(AssetUtil.date_format);
          out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
          // isNewPage is JS-encoded before it is placed inside a single-quoted script string.
          out.print(xssEncoder.encodeJS(isNewPage));
          out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
          // The same property is printed into both comparisons; when it is not set, "null" matches
          // neither "false" nor "no", so enableEncoding stays true.
          out.print(System.getProperty("disable.xss.encode"));
          out.write( "' == \"false\" || '" );
          out.print(System.getProperty("disable.xss.encode"));
          out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
          out.print(fromIframe);
          out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
          out.print(buildNum);
          out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
          out.print(buildNum);
          out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
          // The JSON text is JS-encoded so it can sit inside a single-quoted literal, and the
          // browser then rebuilds the object with JSON.parse.
          out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
          out.write("');\n    parent.sdp_app= JSON.parse('");
          out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
          out.write("');\n    var isCMDB = '");
          out.print(isCMDBEnabled);
          out.write("';\n        includeSDPStyle('");
          // The context path is passed so the included style and script URLs resolve under the
          // application's mount point.
          out.print(request.getContextPath());
          out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
          out.print(request.getContextPath());
          out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
          // Set only after the block is written, which is what makes the guard above skip it on
          // any later pass in this request.
          request.setAttribute("JS_CSS_LOADED", "true");
        }
      
          // Written on every request, outside the guard. formToJSON collects repeated field names
          // into arrays, so two fields named a with 1 and 2 give {a:["1","2"]}. sortSelectBox
          // lifts out the '' and '-1' options, sorts the rest case-insensitively, puts those two
          // back on top and selects the first option.
          out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
          out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
   // The DC integration script is added only when the Assets module is enabled, DC settings are on
   // and the build is not an asset build.
   if (ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled()  && !ServiceDeskUtil.getInstance().isAssetBuild()) { 
          out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
          out.print(buildNum);
          out.write("\"></script>\n");
 } 
          out.write('\n');
          out.write('\n');
          out.write('\n');

String viewParams = "fromModule=Workorder&subModule=DTask&domainId="+xssEncoder.encodeURL(request.getParameter("domainId"));

          // selectDCTaskWorkstation alerts and stops when no box is checked. Otherwise it passes
          // the inner HTML of each Div_<value> element to the opener's populateSelectedDCWS and
          // then calls showSelectedDCWS. It closes the window only when given "close", so the page
          // needs window.opener.
          out.write("\n<script>\nfunction selectDCTaskWorkstation(close) {\n    \tvar selVals = getSelectedCheckBoxes(document.DCWorkstationSearchForm);\n    \tif(selVals.length == 0) {\n        \talert(getMessageForKey(\"sdp.request.config.wsselect.jserror\"));\n\t        return false;\n\t}\t\n\n\t\tvar parentObj = window.opener;\n\tfor(var i=0; i<selVals.length; i++) {\n        \tvar sel = selVals[i];\n        \tvar det = document.getElementById(\"Div_\" + sel).innerHTML;\n\t\tparentObj.populateSelectedDCWS(det);\t\t\n    \t}\n\n\tparentObj.showSelectedDCWS();\n\n\tif(close != null && close == \"close\") {\n\t\twindow.close();\n\t}\n}\n</script>\n<div id='sdp.request.config.wsselect.jserror' class='hide'>");
          // The hidden div's id is the same key the script passes to getMessageForKey, and its
          // text is the localized message.
          out.print(bnd.getString("sdp.request.config.wsselect.jserror"));
          // The first link keeps the pop-up open for more picks, while the second passes "close"
          // to shut it after copying.
          out.write("</div>\n<table cellspacing='0' cellpadding='2'>\n\t<tr height=\"34\"> \n\t\t<td width=\"40%\" nowrap class=\"graygradtdbg\">\n\t\t\t&nbsp;<a href='javascript:void(0);' onClick='selectDCTaskWorkstation()' class='linkBorder' title='");
          out.print(bnd.getString("sdp.task.selectws"));
          out.write('\'');
          out.write('>');
          out.print(bnd.getString("sdp.task.selectws"));
          out.write("</a>&nbsp;&nbsp;\n\t\t\t<a href='javascript:void(0);' onClick='selectDCTaskWorkstation(\"close\")' class='linkBorder' title='");
          out.print(bnd.getString("sdp.task.selectws.close"));
          out.write('\'');
          out.write('>');
          out.print(bnd.getString("sdp.task.selectws.close"));
          // The form's submit handler calls updateFormValues for DCWorkstationSearch, and the
          // empty DCWorkstationSearch_NAV cell sits in the toolbar row next to the links.
          out.write("</a>\n\t\t</td>\n\t\t<td width=\"1%\" class=\"graygradtdbg\"><img src=\"/images/separator.gif\" width=\"8\" height=\"20\"></td>\n\t\t<td class=\"graygradtdbg\" id='DCWorkstationSearch_NAV'> </td>\n\t</tr>\n\t<tr> \n\t\t<td colspan='3'>\n\t\t\t<form name=\"DCWorkstationSearchForm\" onSubmit=\"return updateFormValues('DCWorkstationSearch',this);\">\n\t\t\t\t");
          // The literal path has no '?', so indexOf returns -1 and '?' starts the query. Each name
          // and value is URL-encoded with the request's character encoding, and a missing domainId
          // becomes the text "null" through String.valueOf. The final false means the buffer is
          // not flushed before the include.
          org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/DCWorkstationSearch.cc" + (("/DCWorkstationSearch.cc").indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("fromModule", request.getCharacterEncoding())+ '=' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("Workorder", request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("subModule", request.getCharacterEncoding())+ '=' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("DTask", request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("domainId", request.getCharacterEncoding())+ '=' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(request.getParameter("domainId")), request.getCharacterEncoding()), out, false);
          out.write("\n\t\t\t</form>\t\n\t\t</td>\n\t</tr>\n</table>\t\n");

} catch (Throwable t) {
  // A SkipPageException ends the page quietly. Any other throwable clears the unsent buffer,
  // ignoring an IOException if clearing fails, and is then handed to handlePageException.
  if (!(t instanceof javax.servlet.jsp.SkipPageException)){
    out = _jspx_out;
    if (out != null && out.getBufferSize() != 0)
      try { out.clearBuffer(); } catch (java.io.IOException e) {}
    if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
  }
} finally {
  // Runs on success and on failure, so the page context obtained above is always returned to the
  // factory.
  _jspxFactory.releasePageContext(_jspx_page_context);
}
  }
}
