/*
 * Renders an HTML popup with two localized notes about a Windows agent download and a button that
 * calls the page's downloadAgentFile script function. Before the notes it reads the logged-in
 * user's and the application's JSON details. Unless the request already carries the JS_CSS_LOADED
 * attribute, it then writes the shared script and style includes, client logging setup and both
 * JSON objects for the parent window. After that come jQuery helpers, an optional asset
 * integration script, and the button drawn by a Struts button tag borrowed from a pool. _jspInit
 * must run before any request so that the pool and factories exist, and _jspDestroy releases the
 * pool.
 */
package org.apache.jsp.setup;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * Servlet for the download note popup; each request runs _jspService, which writes the whole
 * response through the page's buffered JspWriter.
 */
public final class DownloadNote_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared across all instances; supplies and later reclaims the PageContext used for each
   * request.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp, returned by getDependants so the container
   * can tell when an include has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Pool of Struts ButtonTag handlers, created in _jspInit and released in _jspDestroy; each
   * request borrows one handler and returns it through reuse on every normal exit path.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fbutton_0026_005ftitleKey_005fstyleClass_005fproperty_005fonclick;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request; every field set here is read later by _jspService or
   * _jspDestroy.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fhtml_005fbutton_0026_005ftitleKey_005fstyleClass_005fproperty_005fonclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Frees the pooled tag handlers; no request may use the pool after this.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fhtml_005fbutton_0026_005ftitleKey_005fstyleClass_005fproperty_005fonclick.release();
  }

  /**
   * Writes the head includes first, then the note body and button. Any Throwable other than
   * SkipPageException is passed to the page context's error handling, and the page context is
   * always released.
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
      // Set before the page context creates its writer, so the UTF-8 charset applies to everything
      // written.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, session required, an 8192-character buffer and autoflush on;
      // the buffer is what lets the catch block discard partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n\n<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">\n");
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	// Both objects are later serialized into the page; the app object may gain LICENSE_INFO first.
	JSONObject sdp_user_obj	= com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPObject(request);
	JSONObject sdp_app_obj	= com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPDetails(request);
      sdp_app_obj.getBoolean("IS_MSP");
	com.calvodex.servicedesk.security.XSSEncoder xssEncoder = com.calvodex.servicedesk.security.XSSEncoder.getInstance();

	// Initialize Obj Vars
	java.lang.String loginname = null;
	java.lang.Long userID = null;
	java.lang.String utype = null;
	java.lang.Long accountID = null;
	java.lang.Long sdUserId = null;
	java.lang.String sdUserType = null;
	java.lang.String userType = null;
	java.lang.String isFirstLogin = (String)session.getAttribute("isFirstLogin");
	HeaderAccount mspHeaderAcc = null;
	// Reads are done in order, so a missing key leaves every later value null; if USERTYPE is
	// absent, for example, userType stays null and no license details are added.
	try{
		sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
		sdUserType = sdp_user_obj.getString("USERTYPE");
		loginname = sdp_user_obj.getString("LOGINNAME");
		accountID = sdp_user_obj.getLong("ACCOUNT_ID");
		
		userID = sdUserId;
		utype = sdUserType;
		userType = utype;
	}catch (Exception ignore) {
	}
       
	// Calling equalsIgnoreCase on the literal keeps a null userType from throwing.
	if("technician".equalsIgnoreCase(userType)){
		sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
	}

	HttpServletRequest request_wrapper = new SDRequestWrapper(request);
	// Supplies the localized note and button text written further down.
	SDResourceBundle bnd	= new SDResourceBundle(request);
	
	boolean isCMDBEnabled = com.adventnet.servicedesk.cmdb.util.CMDBUtil.getInstance().isCMDBEnabled(request);
	//SDP App Build Number (Version)
	java.lang.String buildNum = com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getBuildNumber();
	//Used to check, if the user is allowed to view/perform actions for a module
	com.adventnet.servicedesk.utils.SDAuthorizationUtil sdUtil = com.adventnet.servicedesk.utils.ServiceDeskUtil.getSDAuthorizationUtil();
	java.lang.String tabNameForCss		= (java.lang.String)request.getAttribute("tabName");
	java.lang.String isNewPage			= (java.lang.String)request.getAttribute("isNewPage");
	java.lang.String fromIframe		= (java.lang.String)request.getAttribute("fromIframe");
	
	java.util.Locale locale = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getLocale(request);
	// org.json getString throws if DIRECTION is missing, and that exception reaches the outer
	// catch, not the inner one.
	java.lang.String clientDirection = sdp_user_obj.getString("DIRECTION");
	
  // Includes are written at most once per request; the attribute is set only after all of them, so
  // a failure partway leaves it unset.
  if( request.getAttribute("JS_CSS_LOADED") == null){

		// Only the MSP branch reads the two flags; otherwise the script gets fixed values: on-hold
		// schedule mandatory true, MSP false, topic groups false.
		if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isMSPLicense()){
			java.lang.Boolean topicGroupEnabled = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
			java.lang.Boolean onholdScheduleMandatory = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();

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

			// Chooses the right-to-left stylesheet only for the exact, case-sensitive value RTL;
			// any other direction gets the default one.
			if(clientDirection.equals("RTL")) {
			  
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
      // A null Boolean prints as the word null, which the browser then reads as the JavaScript
      // null value.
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

	Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	// If the parent logger has no level of its own, getLevel returns null, the script receives the
	// string null, no entry matches, and curLev keeps its default of 800.
	Level curLev = defLogger.getParent().getLevel();
	java.lang.Long userIDCl = null;
	// Prefers the user id from the current credential and falls back to the USERID request
	// parameter.
	Credential cred = AuthUtil.getUserCredential();
	if(cred != null){
		userIDCl = cred.getUserId();
	}else{
		java.lang.String user = request.getParameter("USERID");
		// Empty values, the literal string null and anything with an at sign are skipped, leaving
		// userIDCl null; any other non-numeric value makes the Long constructor throw
		// NumberFormatException, which the outer catch handles.
		if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@")){
			userIDCl = new java.lang.Long(user);
		}
	}

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      // The script maps the level name to a number by scanning levelVals; for example WARNING
      // gives 900. The user id is printed bare, so a null id becomes JavaScript null.
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(com.adventnet.servicedesk.asset.util.AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // An unset property prints as null, which matches neither false nor no, so enableEncoding
      // stays true.
      out.print(System.getProperty("disable.xss.encode") );
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode") );
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // encodeJS escapes the JSON text so it fits inside the single-quoted string passed to
      // JSON.parse; String.valueOf keeps a null object printable.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n        includeSDPStyle('");
      // Both include calls take the context path plus the locale, build number and direction read
      // back from the objects just parsed.
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
 // Marks the includes as done, so later checks of this attribute in the same request skip the
 // whole block.
 request.setAttribute("JS_CSS_LOADED","true");
	}

      // formToJSON turns repeated field names into arrays, so two fields named tag with values a
      // and b give {tag:["a","b"]}. sortSelectBox takes out the -1 and empty-value options, sorts
      // the rest case-insensitively, puts the empty option back first and then -1, and selects the
      // first option.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
// The agent integration script is added only when the Assets module and its DC settings are
// enabled and the build is not an asset-only build.
if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isAssetBuild()){//No I18N


      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}
      out.write('\n');
      out.write('\n');
      out.write("\n<html>\n<body>\n\t<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\">\n        <tbody><tr>\n              <td><img src=\"images/spacer.gif\" class=\"scat-pop-tl\"></td>\n               <td class=\"scat-pop-tm\"></td>\n                 <td height=\"7\" width=\"7\"><img src=\"images/spacer.gif\" class=\"scat-pop-tr\"></td>\n            </tr>\n        <tr>\n            <td width=\"7\" class=\"scat-pop-lm\" style=\"height: 150px;\"></td>\n                <td valign=\"top\" style=\"background:#fff; padding-top:25px; padding-bottom:25px;\" class=\"pad15\">\n        <div class=\"floatLeft\"><img src=\"/images/spacer.gif\" class=\"alert-warn-icon\"></div>\n\t\t\t\t<div style=\"font:13px arial; line-height:18px\" class=\"pl20 ml10\">");
      // Both note lines print resource strings without encoding.
      out.print(bnd.getString("sdp.admin.windowsagent.downloadnote1"));
      out.write("</div>\n\t\t\t\t<div style=\"font:13px arial; line-height:18px; padding-top:10px\" class=\"pl20 ml10\">");
      out.print(bnd.getString("sdp.admin.windowsagent.downloadnote2"));
      out.write("</div>\n\t\t\t\t<div class=\"pt10 pl20 ml10\">\t\n\t\t\t\t\t");
      //  html:button
      org.apache.struts.taglib.html.ButtonTag _jspx_th_html_005fbutton_005f0 = (org.apache.struts.taglib.html.ButtonTag) _005fjspx_005ftagPool_005fhtml_005fbutton_0026_005ftitleKey_005fstyleClass_005fproperty_005fonclick.get(org.apache.struts.taglib.html.ButtonTag.class);
      // A pooled handler may hold state from an earlier use, so page context, parent and every
      // attribute are set again before doStartTag.
      _jspx_th_html_005fbutton_005f0.setPageContext(_jspx_page_context);
      _jspx_th_html_005fbutton_005f0.setParent(null);
      // Property and title key are set to empty strings, so the button's visible label comes only
      // from the body written in the loop below.
      _jspx_th_html_005fbutton_005f0.setProperty("");
      _jspx_th_html_005fbutton_005f0.setStyleClass("btn btn-primary");
      _jspx_th_html_005fbutton_005f0.setTitleKey("");
      _jspx_th_html_005fbutton_005f0.setOnclick("javascript:downloadAgentFile();");
      int _jspx_eval_html_005fbutton_005f0 = _jspx_th_html_005fbutton_005f0.doStartTag();
      // SKIP_BODY leaves out the label. EVAL_BODY_INCLUDE writes it straight to the current
      // writer, and any other result buffers it in a pushed body.
      if (_jspx_eval_html_005fbutton_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_html_005fbutton_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          // The pushed body replaces out, so the label goes into the tag's BodyContent until
          // popBody.
          out = _jspx_page_context.pushBody();
          _jspx_th_html_005fbutton_005f0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_html_005fbutton_005f0.doInitBody();
        }
        // The label is written again for as long as doAfterBody returns EVAL_BODY_AGAIN.
        do {
          out.print(bnd.getString("sdp.admin.windowsagent.downloadok"));
          int evalDoAfterBody = _jspx_th_html_005fbutton_005f0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_html_005fbutton_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          // Restores the page writer that pushBody replaced; if this were skipped, the closing
          // markup would go into the tag's body buffer.
          out = _jspx_page_context.popBody();
        }
      }
      // When the tag asks to skip the rest of the page, the handler goes back to the pool and the
      // closing markup is never written.
      if (_jspx_th_html_005fbutton_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fhtml_005fbutton_0026_005ftitleKey_005fstyleClass_005fproperty_005fonclick.reuse(_jspx_th_html_005fbutton_005f0);
        return;
      }
      _005fjspx_005ftagPool_005fhtml_005fbutton_0026_005ftitleKey_005fstyleClass_005fproperty_005fonclick.reuse(_jspx_th_html_005fbutton_005f0);
      out.write("\t\t\n\t\t\t\t</div>\n      \t\t\n\t\t\t\t</td> \n       \t\t\n    </td>\n    <td width=\"7\" class=\"scat-pop-rm\" style=\"height: 150px;\"></td>\n</tr>\n<tr>\n          <td height=\"7\" width=\"7\"><img src=\"images/spacer.gif\" class=\"scat-pop-bl\"></td>\n          <td class=\"scat-pop-bm\"></td>\n          <td height=\"7\" width=\"7\"><img src=\"images/spacer.gif\" class=\"scat-pop-br\"></td>\n        </tr>\n</tbody></table>\n</body>\n</html>\n\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException means the page stopped on purpose, so it is not reported as an error.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // Clearing the buffer drops partial HTML so the error handling output is not mixed with
        // it; a buffer size of zero means nothing is held to clear.
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early return after SKIP_PAGE, so the page context always
      // goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
