/*
 * Serves an HTML page listing the notifications sent for one change, as a JSP servlet on the
 * Jasper runtime. _jspService first answers with an included error page when the request names the
 * Problem or Change module and that module is disabled. It then writes the shared head block of
 * scripts, styles and user and app JSON, guarded by the JS_CSS_LOADED request attribute so that
 * block appears once per request. Next it parses CHANGEID and resolves the viewer, either from the
 * logged-in user data or from the USERID and KEY parameters, then fetches the notification list
 * and writes one collapsible row per entry with notify links. When a NOTIF_RECENT attribute is
 * present, the page also shows a sent message, copies its notification markup into the opener
 * window and closes itself.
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

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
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

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.tomcat.InstanceManager;
import org.json.JSONObject;

/**
 * Servlet class for the page: HttpJspBase calls _jspInit once when the servlet starts and
 * _jspService for each request.
 */
public final class ViewNotificationDetails_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared by every instance; supplies the application context in _jspInit and the per-request
   * page context in _jspService.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps the path of each included fragment to a Long value; getDependants hands this map to the
   * container.
   */
  private static java.util.Map<String,Long> _jspx_dependants;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  static {
    // The capacity of 3 matches the three fragment paths registered right after.
    _jspx_dependants = new java.util.HashMap<String,Long>(3);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/CheckLicense.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Returns the static map itself, so every caller sees the same three entries.
   */
  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Fetches the EL expression factory and instance manager from the servlet config; it must run
   * before any request, since the servlet context is needed.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is held that needs releasing, so the body is empty.
   */
  public void _jspDestroy() {
  }

  /**
   * Handles one request end to end; several branches return early, and the finally block still
   * releases the page context in those cases.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      // Set before the page context creates the writer, so the output is encoded as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, a session is needed, an 8192-character buffer, and autoflush
      // on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // Kept apart from out so the catch block at the end can still reach the page's own writer to
      // clear it.
      _jspx_out = out;

      out.write("\n\n\n\n");
 // Locale-specific bundle, used here only for the two license error messages below.
 ResourceBundle bundle = ResourcesUtil.getInstance().getResourceBundle(request);
 ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance(); 
		String strModule = (String) request.getAttribute("module");
		// The Problem test accepts the MODULE parameter or the module request attribute; the
		// Change test below checks three spellings of the parameter but not the attribute. For
		// example, ?module=change takes the Change branch.
		if("Problem".equalsIgnoreCase(request.getParameter("MODULE")) || "Problem".equalsIgnoreCase(strModule)) {
        	if(!sdUtil.isModuleEnabled("ProblemModule")) {
    
      out.write("\n\t\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t\t");
      // The literal path holds no '?', so the query starts with '?', giving
      // /jsp/AuthError.jsp?ErrorMsg=<encoded text>&module= with an empty module value; the last
      // argument false means no flush before the include.
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.problem.license.error")), request.getCharacterEncoding())+ "&" + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write("\n\t\t");

			// Stops rendering after the error page; the finally block still releases the page
			// context.
			return;
		}
	} else if("Change".equalsIgnoreCase(request.getParameter("MODULE")) || "Change".equalsIgnoreCase(request.getParameter("Module")) || "Change".equalsIgnoreCase(request.getParameter("module"))){ 
		if(!sdUtil.isModuleEnabled("ChangeModule")){

      out.write("\n\t\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t\t");
      // Same include as the Problem branch, but with the change license message.
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.change.license.error")), request.getCharacterEncoding())+ "&" + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write("\n\t\t");

			return;
		}
	}

      out.write("\n\n<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
  	// Both JSON objects are read again further down and printed into the page; getBoolean throws
  	// if IS_MSP is missing, which ends in the outer catch.
  	JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request); 
	JSONObject  sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request); 
	
	boolean isMSP 				= sdp_app_obj.getBoolean("IS_MSP");
	XSSEncoder objXSSEncoder   	= XSSEncoder.getInstance();
	
	String loginname	= null;	
	Long userID	        = null;
	String utype	    = null;
	Long accountID      = null;
	Long sdUserId		= null;
	String sdUserType	= null;
	String userType = null;
	String isFirstLogin = (String)session.getAttribute("isFirstLogin"); //No I18n
	HeaderAccount mspHeaderAcc=null;
	
	
	// The four getters run before any assignment to userID, so if any key is missing userID stays
	// null, and the page later falls back to the USERID and KEY parameters.
	try{
		sdUserId		= sdp_user_obj.getLong("LOGGEDIN_USERID");
		sdUserType		= sdp_user_obj.getString("USERTYPE");
		loginname = sdp_user_obj.getString("LOGINNAME");
		accountID = sdp_user_obj.getLong("ACCOUNT_ID");
		
		userID = sdUserId;
		utype = sdUserType;
		userType = utype;
	}catch(Exception ex){
	}
	

	// License details are added only for technicians, and before sdp_app_obj is serialised into
	// the page below, so only their page carries LICENSE_INFO.
	if("technician".equalsIgnoreCase(userType)){
	    sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
	}
    SDRequestWrapper sdRequest = new SDRequestWrapper(request);
    SDResourceBundle bnd = new SDResourceBundle(request);
    boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
    String buildNum = SDDataManager.getInstance().getBuildNumber(); 
    ServiceDeskUtil.getSDAuthorizationUtil();
    String tabNameForCss = (String)request.getAttribute("tabName");
    String isNewPage = (String)request.getAttribute("isNewPage");
    String  fromIframe = (String)request.getAttribute("fromIframe");//No I18N
    ResourcesUtil.getInstance().getLocale(request);
    // Read outside the try block, so a missing DIRECTION key throws here; the value picks the
    // right-to-left stylesheet below.
    String clientDirection = sdp_user_obj.getString("DIRECTION");
    
    // Scripts and styles are written only once per request
    if(request.getAttribute("JS_CSS_LOADED") == null){
    	// The MSP branch loads three extra scripts and a stylesheet, and sets the JavaScript flags
    	// from configuration.
    	if(ServiceDeskUtil.getInstance().isMSPLicense()){
    		// Printed as-is into the script below, so a null result appears there as the
    		// JavaScript literal null.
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
// The comparison is case-sensitive: "rtl" gets the left-to-right stylesheet.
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

    	}else{

      // Without an MSP license the three JavaScript flags are fixed values rather than read from
      // configuration.
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");

    	}

      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

	// The parent logger's level is printed by name; the script maps the name to its numeric value,
	// for example FINE to 500. A null level prints 'null', which matches no entry, so curLev keeps
	// 800.
	Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
    Level curLev = defLogger.getParent().getLevel();
    Long userIDCl = null;
    // The client logger's user id comes from the current credential; with no credential it falls
    // back to the USERID parameter.
    Credential cred = AuthUtil.getUserCredential();
    if(cred != null)
    {
        userIDCl = cred.getUserId();
    }
    else
    {
        String user = request.getParameter("USERID");
        // Rejects an empty value, the text "null" and anything holding '@' before parsing.
        if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@"))//not hack
        {
            try {
                // USERID=42 gives 42; USERID=abc throws, is caught, and leaves null, so the page
                // prints var userID = null;.
                userIDCl = new Long(user);//No I18N
            } catch (NumberFormatException nfe) {
                userIDCl = null;
            }
        }
    }

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print( AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // JS-encoded because the value sits inside a single-quoted JavaScript string.
      out.print( objXSSEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // Printed twice into the comparison; when the property is unset each prints 'null', so
      // enableEncoding stays true.
      out.print(System.getProperty("disable.xss.encode") );
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode") );
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // Printed as a bare JavaScript expression, so an absent attribute gives fromIframeAttr =
      // null and fromIframe is left unchanged.
      out.print( fromIframe );
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // The JSON text is JS-encoded so it fits inside the single-quoted JSON.parse argument; the
      // parsed objects supply LOCALE, BUILD_NUMBER and DIRECTION to includeSDPStyle and
      // includeSDPScripts.
      out.print( XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)) );
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print( XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)) );
      out.write("');\n    var isCMDB = '");
      out.print( isCMDBEnabled );
      out.write("';\n        includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
 // Set after the block has been written, so a later pass through this code in the same request
 // skips the scripts and styles.
 request.setAttribute("JS_CSS_LOADED","true"); 
    }

      // Written on every request, outside the once-per-request guard. formToJSON turns repeated
      // field names into arrays: fields a=1, a=2, b=3 give {a:["1","2"], b:"3"}.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      // sortSelectBox removes the '' and -1 options, sorts the rest case-insensitively, re-adds ''
      // then -1 at the top and selects the first; options {-1:Select, b:Beta, a:alpha} become
      // Select, alpha, Beta.
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

    // The integration script is added only when all three conditions hold: the Assets module is
    // on, DC settings are on, and this is not an asset build.
    if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && (!ServiceDeskUtil.getInstance().isAssetBuild())){
    
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");

	}

      out.write('\n');
      out.write('\n');
      out.write("\n\n\n</head>\n<body>\n\n");

// Page logger; the FINE calls below only show when that level is enabled.
Logger logger =Logger.getLogger("com.adventnet.servicedesk.ViewNotificationDetails.jsp");


	// A missing CHANGEID leaves changeIdL null without error; CHANGEID=12a fails to parse, sets
	// itsHack and leads to the error page.
	String changeId=request.getParameter("CHANGEID");
	logger.log(Level.FINE,"changeid:::"+changeId);
	XSSEncoder encoder = XSSEncoder.getInstance();
	Long changeIdL = null;	
	boolean itsHack =false;
	try{
		if(changeId !=null){
			changeIdL = new Long(changeId);
		}
	}
	catch(Exception e){
		itsHack =true;
	}
	if(itsHack){

      out.write("\n    ");
      // Produces /jsp/AuthError.jsp?module=Change&ErrorMsg=<parsing error text>, then stops the
      // page.
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+ "&" + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.url.parameter.parsing.error")), request.getCharacterEncoding()), out, false);
      out.write('\n');

		return;
	}
	
	// Everything from here on sits in this try; any exception is printed and rethrown as a
	// ServletException, which the outer catch passes on to handlePageException.
	try{
	
	
	// A NotifyError request attribute shows only the send failure message with a close link, and
	// stops.
	if(request.getAttribute("NotifyError") != null){

      out.write("\n\t<br><br><br><br><br><br><br><br>\n\t<table width=\"90%\" align='center' border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"85px\">\n\t<tr>\n\t\t<td class=\"leftsideimage\">&nbsp;</td>\n\t\t<td class=\"centersideimage\" align=\"center\"><span class=\"thankyou\">");
      out.print(bnd.getString("sdp.common.mail.send.errmsg") );
      out.write("</span> <a href='javascript:window.close();' class=\"close\">[ ");
      out.print(bnd.getString("sdp.common.close") );
      out.write(" ]</a></td>");
      out.write("\n\t\t<td class=\"rightsideimage\">&nbsp;</td>\n\t</tr>\n\t</table>\n");
	return;
	}
	
	String nonLoginKey = null;
	Long nUserID = null;
	// A null userID means no logged-in user was resolved, so the viewer must come from the USERID
	// and KEY parameters.
	if(userID == null){
		String uId = null;
		boolean itsNHack =false;
		uId = request.getParameter("USERID");
		if(uId != null){
			try{
				userID = new Long(uId);
				nUserID = userID;
			}
			catch(Exception e){
				itsNHack =true;
			}
		}
		nonLoginKey = request.getParameter("KEY");
		
		// A non-numeric USERID leads to the parsing error page rather than the authorisation one.
		if(itsNHack){

      out.write("\n\t\t");
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+ "&" + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.url.parameter.parsing.error")), request.getCharacterEncoding()), out, false);
      out.write('\n');

		return;
		}
		
		// Either value missing means the viewer cannot be identified; for example USERID=7 with no
		// KEY leads to the authorisation error page.
		if(userID == null || userID.equals("") || nonLoginKey == null || nonLoginKey == null || nonLoginKey.equals("")){

      out.write("\n\t\t");
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+ "&" + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.change.error.autherror")), request.getCharacterEncoding()), out, false);
      out.write('\n');

			return;
		}
	}
	
	
	
	Long recentId = null;
	
	
	
	Long templateId = null;
	String url = "/";
	
	// The change id comes from the CHANGEID parameter, or else from a request attribute of the
	// same name; it is parsed again when passed to getNotificationDetails.
	String chgIdNotif = changeId;
	if(chgIdNotif == null){
		chgIdNotif = (String)request.getAttribute("CHANGEID");
	}
	boolean view = false;
	// Each entry is a HashMap whose NOTID, NOTIFICATIONTITLE, SENDERNAME, NOTIFICATIONDATE, TO, CC
	// and NOTIFICATIONDESCRIPTION keys are read in the loop below.
	List notifList = AccessTheChange.getInstance().getNotificationDetails(new Long(chgIdNotif),userID);
	logger.log(Level.FINE,"notifList::"+notifList);
	

	
	// NOTIF_RECENT marks a notification that was just sent; it is written into the hidden RECENTID
	// input and triggers the success block.
	recentId =(Long)request.getAttribute("NOTIF_RECENT");
	logger.log(Level.FINE,"recentid::"+recentId);

      out.write("\n\t<input type=\"hidden\" name=\"RECENTID\" value=");
      out.print(recentId);
      out.write(" />\n");

	
	if(recentId !=null){

      out.write("\n\t\t<br><br><br><br><br><br><br><br>\n\t\t<table width=\"90%\" align='center' border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"85px\">\n\t\t<tr>\n\t\t\t<td class=\"leftsideimage\">&nbsp;</td>\n\t\t\t<td class=\"centersideimage\" align=\"center\"><span id=\"Change_Submn_Notif_SentMsg\" class=\"thankyou\">");
      out.print(bnd.getString("sdp.common.mail.successNote") );
      out.write("</span> <a href='javascript:window.close();' class=\"close\">[ ");
      out.print(bnd.getString("sdp.common.close") );
      out.write(" ]</a></td>");
      // The hidden div's class names the row of the new notification: recentId 15 gives
      // Change_Submn_Notif_Div_15, which the closing script uses to find that row in the opener.
      // This div stays open until the matching close further down.
      out.write("\n\t\t\t<td class=\"rightsideimage\">&nbsp;</td>\n\t\t</tr>\n\t\t</table>\t\t\n\t\t<div class=\"Change_Submn_Notif_Div_");
      out.print(recentId);
      // The popup closes itself 1000 ms after loading.
      out.write("\" id=\"NotifInAction\" style=\"display:none\">\n\t\t<script>\n\t\t\tsetTimeout(\"window.close()\", 1000);\n\t\t</script>\n\t");
	}
      out.write('\n');
	// Any KEY other than the text "null" switches the link base to /sd/: KEY=abc gives
	// /sd/SendChangeNotification.cc?..., while a logged-in user with no KEY gets
	// /SendChangeNotification.cc?....
	if(nonLoginKey != null && (!nonLoginKey.equals("null"))){
		url = "/sd/";
	}

      out.write("\n\t\t<div id=\"Change_Submission_NotificationData\">\t\n\t\t<div id=\"Change_Submission_Notification_Header\" class=\"change-formhdr\">\n\t\t\n\t\t");

		// The expand and list links appear only when there is at least one notification.
		if(notifList.size()>0){

      out.write("<span class=\"showHideLnk\">\n\t\t<a id=\"Change_Submission_Notification_Expand\" viewtype=\"expand\" href=\"javascript:void(0)\" onClick=\"showHideAllChangeNotifs(this)\" class=\"chk\">");
      out.print(bnd.getString("sdp.change.submission.expandview"));
      out.write("</a>\n\t\t&nbsp;&nbsp;|&nbsp;&nbsp;\n\t\t<a id=\"Change_Submission_Notification_Collapse\" viewtype=\"collapse\" href=\"javascript:void(0)\" onClick=\"showHideAllChangeNotifs(this)\" class=\"showHide\">");
      out.print(bnd.getString("sdp.change.submission.listview"));
      out.write("</a></span>");
} 
      out.write("\n\t\t<b class=\"formhdr\">");
      out.print(bnd.getString("sdp.change.submission.notifications"));
      out.write("&nbsp;&nbsp;[&nbsp;");
      out.print(notifList.size());
      out.write("&nbsp;]</b> <!-- NO OUTPUTENCODING --> \n\t\t\n\t\t\t<a id=\"Change_Submission_Notification_NotifyLink\" class=\"edit\" href=\"javascript:void(0)\" onclick=\"javascript:NewWindow('");
      out.print(url);
      out.write("SendChangeNotification.cc?CHANGEID=");
      out.print(chgIdNotif);
      out.write("&KEY=");
      // URL-encoded first, because the key is part of a query string; then JS-encoded, because
      // that URL sits inside a single-quoted JavaScript argument.
      out.print(objXSSEncoder.encodeJS(objXSSEncoder.encodeURL(nonLoginKey)));
      out.write("&USERID=");
      out.print(userID);
      out.write("','NotifyChange','850','550','yes','center')\">");
      out.print(bnd.getString("sdp.common.notify") );
      out.write("</a> <!-- NO OUTPUTENCODING -->  \n\t\t\n\t\t</div>\n\t\t<div class=\"change-formdata2\">        \n");

		
		// Each row's element ids end with the notification's NOTID, which ties the title, sender,
		// date, recipients and content of one entry together for the toggle scripts.
		for(int count=0;count< notifList.size() ;count++){
			HashMap notifDetails = (HashMap)notifList.get(count);
			logger.log(Level.FINE,"notifdetails::"+notifDetails);
			Long notifId = (Long)notifDetails.get("NOTID");
			logger.log(Level.FINE,"notifyid::"+notifId);

      out.write("\n\t\t<div id=\"Change_Submn_Notif_Div_");
      out.print(notifId);
      out.write("\" ");
// Alternating shading: index 0 gets rowData, index 1 gets rowData formListBgGray, and so on.
if(count%2==0){ 
      out.write("class=\"rowData\" ");
}else { 
      out.write(" class=\"rowData formListBgGray\" ");
} 
      out.write(" >\n\t\t<a id=\"Change_Submn_Notif_Title_");
      out.print(notifId);
      out.write("\" href=\"javascript:void(0)\" onclick=\"toggleChangeNotifications(this)\" class=\"chngtoggleqn\">");
      // String.valueOf turns a missing title into the text "null" before HTML encoding.
      out.print(objXSSEncoder.encodeHTML(String.valueOf(notifDetails.get("NOTIFICATIONTITLE"))));
      out.write("</a>\n\t        <div class=\"pleft19\">");
      out.print(bnd.getString("sdp.itil.common.from"));
      out.write("<b id=\"Change_Submn_Notif_Sender_");
      out.print(notifId);
      out.write("\" class=\"name2\">");
      out.print( objXSSEncoder.encodeHTML(String.valueOf(notifDetails.get("SENDERNAME"))));
      out.write("</b>&nbsp;");
      out.print(bnd.getString("sdp.itil.common.on"));
      out.write("<span id=\"Change_Submn_Notif_Date_");
      out.print(notifId);
      out.write("\">");
      out.print(notifDetails.get("NOTIFICATIONDATE") );
      out.write("</span>&nbsp;<span class=\"spt\">|</span>&nbsp;");
      out.print(bnd.getString("sdp.common.mail.to") );
      out.write("&nbsp;<b id=\"Change_Submn_Notif_To_");
      out.print(notifId);
      out.write("\" class=\"name2\">");
      out.print(objXSSEncoder.encodeHTML(String.valueOf(notifDetails.get("TO"))));
      out.write("</b>\n\t    ");
// The CC segment is shown only when the key exists and its value is not an empty string.
if(notifDetails.containsKey("CC") && !notifDetails.get("CC").equals("") ){ 
      out.write("&nbsp;<span class=\"spt\">|</span>&nbsp;");
      out.print(bnd.getString("sdp.itil.common.cc"));
      out.write("&nbsp;<b id=\"Change_Submn_Notif_Cc_");
      out.print(notifId);
      out.write("\" class=\"name2\">");
      out.print(objXSSEncoder.encodeHTML(String.valueOf(notifDetails.get("CC"))));
      out.write("</b>");
} 
      out.write("\n    \t</div>\n\t\t<div class=\"chngnotisum\" id=\"Change_Submn_Notif_Content_");
      out.print(notifId);
      // Content starts hidden; toggleChangeNotifications on the title link reveals it.
      out.write("\" style=\"display:none\">\n\t\t<div><b>");
      out.print(bnd.getString("sdp.common.description"));
      out.write("</b></div>\n\t\t<div id=\"Change_Submn_Notif_Desc_");
      out.print(notifId);
      out.write("\" >");
      out.print(notifDetails.get("NOTIFICATIONDESCRIPTION") );
      out.write("</div>\t\t\t\n\t\t</div>\n        </div>\t\n");

		}

      out.write("\n\t</div>\n");
// A second notify button is added at the bottom only when there are more than six notifications,
// so long lists need no scrolling back up; it opens the window named NotifyProblem, while the
// header link uses NotifyChange.
if(notifList.size()>6){
		
      out.write("\t\n\t<div class=\"rowSubmit\">    \n    <label class=\"addservicebtn-label\">\n   \n\t\t\t\t    \t\n\t\t<input id=\"change_viewnotif_notifylnk\" type=\"button\" href=\"javascript:void(0)\" onClick=\"javascript:NewWindow('");
      out.print(url);
      out.write("SendChangeNotification.cc?CHANGEID=");
      out.print(chgIdNotif);
      out.write("&KEY=");
      out.print(objXSSEncoder.encodeJS(objXSSEncoder.encodeURL(nonLoginKey)));
      out.write("&USERID=");
      out.print(userID);
      out.write("','NotifyProblem','850','550','yes','center')\"  value='");
      out.print(bnd.getString("sdp.common.notify") );
      out.write("' class=\"addservicebtn\" /> <!-- NO OUTPUTENCODING -->  \n\t\n\t\n\t\n\t</label>\n    </div>\n");
}
      out.write("\t\n\t</div>\n");
// Closes the NotifInAction div opened in the success block, which wraps the notification data.
if(recentId !=null){
      out.write("\n\t\t</div>\n");

	}
	if(recentId !=null){

      // Runs in the popup: it switches the opener to the submission tab if that tab is hidden,
      // copies this page's notification markup into the opener's placeholder, then passes the row
      // named by NotifInAction's class to the opener's updateEffect.
      out.write("\n\t<script>\n\tvar myParent = window.opener; \n\tif(myParent.document.getElementById('change-container') != null && myParent.document.getElementById('submissiontab').className == 'hide') {\n\t\tmyParent.changeChangeTab('submissiontab');//NO I18N\n\t}\n\tmyParent.document.getElementById(\"Change_Submission_NotificationPH\").innerHTML=document.getElementById(\"Change_Submission_NotificationData\").innerHTML;\n\tvar el1 = document.getElementById('NotifInAction');\t\n\tif(el1!=null)\n\t{\n\t\tvar idOfNotifRow = el1.className;\n\t\tmyParent.updateEffect(myParent.document.getElementById(idOfNotifRow));\n\t}\t\n\t</script>\n");

	}
	}catch(Exception e){
		// The stack trace is printed before wrapping, so the cause shows in the log even though
		// handlePageException gets the ServletException.
		e.printStackTrace();
		throw new ServletException(e);
	}

      out.write("\n</body>\n</html>\n");
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException ends the page without being treated as an error; for anything else the
      // buffered output is cleared first, so partial HTML does not come before the error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, early returns included, so the page context and its writer go back to
      // the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
