/*
 * Renders an HTML page that summarises, for one change, the latest approval decision of each
 * stage. If the change module is disabled, it includes the authorisation error page and stops.
 * Otherwise it writes the shared head block once per request, then picks the user ID and key (from
 * the session's user data, or from the USERID and KEY request parameters when none is found). It
 * fetches the stage-to-decision map and writes one table row per stage with a decision worth
 * showing, or a single no-data message. Denied access and other failures go to the error page or
 * to the page exception handler; the page context is released in every case.
 */
package org.apache.jsp.change;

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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.tomcat.InstanceManager;
import org.json.JSONObject;

public final class ViewApprovalSummary_jsp extends HttpJspBase
    implements JspSourceDependent {


private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

/**
 * Maps each included fragment path to a timestamp; it is returned by getDependants so the
 * container can tell when one of those fragments changes.
 */
private static Map<String, Long> _jspx_dependants = new HashMap<String, Long>(4);

static {
  _jspx_dependants.put("/jsp/ClientLogger.jspf", 1554989159000L);
  _jspx_dependants.put("/change/ApprovalSummary.jspf", 1554989159000L);
  _jspx_dependants.put("/jsp/SDPIncludes.jspf", 1554989159000L);
  _jspx_dependants.put("/common/CheckChangeLicense.jspf", 1554989159000L);
}

private ExpressionFactory _el_expressionfactory;
private InstanceManager _jsp_instancemanager;

public Map<String, Long> getDependants() {
  return _jspx_dependants;
}

public void _jspInit() {
  // Both lookups depend on the servlet config, so this must run before _jspService is first
  // called.
  _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
  _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
}

public void _jspDestroy() {
}

public void _jspService(HttpServletRequest request, HttpServletResponse response)
      throws java.io.IOException, ServletException {

  final javax.servlet.jsp.PageContext pageContext;
  javax.servlet.http.HttpSession session = null;
  final javax.servlet.ServletContext application;
  final javax.servlet.ServletConfig config;
  javax.servlet.jsp.JspWriter out = null;
  final Object page = this;
  javax.servlet.jsp.JspWriter _jspx_out = null;
  javax.servlet.jsp.PageContext _jspx_page_context = null;


  try {
    response.setContentType("text/html; charset=UTF-8");
    // Arguments are: no error page, a session is needed (so session below is never null), an
    // 8192-character output buffer, and autoflush on.
    pageContext = _jspxFactory.getPageContext(this, request, response,
      null, true, 8192, true);
    _jspx_page_context = pageContext;
    application = pageContext.getServletContext();
    config = pageContext.getServletConfig();
    session = pageContext.getSession();
    out = pageContext.getOut();
    _jspx_out = out;

out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');

    ResourceBundle bundle = ResourcesUtil.getInstance().getResourceBundle(request);
    // With the module off, the page writes a short HTML comment one character at a time, includes
    // the error page with a license error message and an empty module parameter, and returns
    // without writing any more page content.
    if (!ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")) {
        out.write('\n');
        out.write("\t");
        out.write('<');
        out.write('!');
        out.write('-');
        out.write('-');
        out.write(' ');
        out.write('R');
        out.write('e');
        out.write('d');
        out.write('i');
        out.write('r');
        out.write('e');
        out.write('c');
        out.write('t');
        out.write(' ');
        out.write('t');
        out.write('o');
        out.write(' ');
        out.write('E');
        out.write('r');
        out.write('r');
        out.write('o');
        out.write('r');
        out.write(' ');
        out.write('P');
        out.write('a');
        out.write('g');
        out.write('e');
        out.write('.');
        out.write(' ');
        out.write('m');
        out.write('o');
        out.write('d');
        out.write('u');
        out.write('l');
        out.write('e');
        out.write(' ');
        out.write('p');
        out.write('a');
        out.write('r');
        out.write('a');
        out.write('m');
        out.write(' ');
        out.write('s');
        out.write('a');
        out.write('y');
        out.write('s');
        out.write(' ');
        out.write('w');
        out.write('h');
        out.write('i');
        out.write('c');
        out.write('h');
        out.write(' ');
        out.write('m');
        out.write('o');
        out.write('d');
        out.write('u');
        out.write('l');
        out.write('e');
        out.write(' ');
        out.write('w');
        out.write('i');
        out.write('l');
        out.write('l');
        out.write(' ');
        out.write('b');
        out.write('e');
        out.write(' ');
        out.write('r');
        out.write('e');
        out.write('d');
        out.write('i');
        out.write('r');
        out.write('e');
        out.write('c');
        out.write('t');
        out.write('e');
        out.write('d');
        out.write(' ');
        out.write('f');
        out.write('r');
        out.write('o');
        out.write('m');
        out.write(' ');
        out.write('A');
        out.write('u');
        out.write('t');
        out.write('h');
        out.write('E');
        out.write('r');
        out.write('r');
        out.write('o');
        out.write('r');
        out.write(' ');
        out.write('p');
        out.write('a');
        out.write('g');
        out.write('e');
        out.write('.');
        out.write(' ');
        out.write('E');
        out.write('m');
        out.write('p');
        out.write('t');
        out.write('y');
        out.write(' ');
        out.write('S');
        out.write('t');
        out.write('r');
        out.write('i');
        out.write('n');
        out.write('g');
        out.write(' ');
        out.write('p');
        out.write('o');
        out.write('i');
        out.write('n');
        out.write('t');
        out.write('s');
        out.write(' ');
        out.write('H');
        out.write('o');
        out.write('m');
        out.write('e');
        out.write(' ');
        out.write('m');
        out.write('o');
        out.write('d');
        out.write('u');
        out.write('l');
        out.write('e');
        out.write('-');
        out.write('-');
        out.write('>');
        out.write('\n');
        out.write("\t");
        // The path has no '?', so the parameters start with '?'. The last argument false means the
        // output is not flushed before the include.
        JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode( String.valueOf(bundle.getString("sdp.change.license.error")), request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()) + "", out, false);
        out.write('\n');
        out.write('\t');
        // Returning inside the try still runs the finally block, so the page context is released.
        return;
    }

out.write('\n');
out.write('\n');
out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
	JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
	// The flags in sdp_app_obj are later written into the page as JSON at the end of the head
	// block.
	sdp_app_obj.getBoolean("IS_MSP");
	XSSEncoder xssEncoder=XSSEncoder.getInstance();

	String loginname = null;
	java.lang.Long userID = null;
	String utype = null;
	java.lang.Long accountID = null;
    
    Long sdUserId = null;
    String sdUserType = null;
    String userType = null;
    String isFirstLogin = (String)session.getAttribute("isFirstLogin");
    
    // Fields are read in order, so if one lookup throws, every later field stays null. For
    // example, a missing USERTYPE leaves loginname, accountID, userID, utype and userType all
    // null, and the USERID/KEY fallback further down then applies.
    try{
    	sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");//NO I18N
		sdUserType = sdp_user_obj.getString("USERTYPE");//NO I18N
		
		loginname = sdp_user_obj.getString("LOGINNAME");//NO I18N
		accountID = sdp_user_obj.getLong("ACCOUNT_ID");//NO I18N
		userID = sdUserId;
		utype = sdUserType;
		userType = sdUserType;
	}catch(Exception e){
	}

	HeaderAccount mspHeaderAcc = null;
	
	if("technician".equalsIgnoreCase(userType)){
		// This must happen before sdp_app_obj is written out as parent.sdp_app, so only
		// technicians' pages carry the license details.
		sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
	}

	SDRequestWrapper wrapper=new SDRequestWrapper(request);
	SDResourceBundle bnd = new SDResourceBundle(request);

	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	ServiceDeskUtil.getSDAuthorizationUtil();
	
	String tabNameForCss = (String) request.getAttribute("tabName");//NO I18N
	String isNewPage = (String) request.getAttribute("isNewPage");
	String fromIframe = (String) request.getAttribute("fromIframe");
	
	ResourcesUtil.getInstance().getLocale(request);
	// getString throws if DIRECTION is absent, and the outer handler then takes over the whole
	// page.
	String clientDirection=sdp_user_obj.getString("DIRECTION");
	// Scripts and styles are written only once per request
	if( request.getAttribute("JS_CSS_LOADED")== null ){
		if (ServiceDeskUtil.getInstance().isMSPLicense()){
			// These two values are printed straight into script variables below, so a null Boolean
			// appears there as null.
			Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");//No I18N//No I18N
			Boolean onholdScheduleMandatory=ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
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
 
        // The choice of stylesheet depends on the user's text direction; any value other than RTL
        // gets the left-to-right sheet.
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
 }
		else{ 
			// Without an MSP license, the same three script variables are still declared, with
			// fixed defaults, so client code can always read them.
			out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
 }
			out.write("\n    <!-- CWF START -->\n    ");
out.write('\n');

out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
out.print(buildNum);
out.write("\"></script>\n");
 
	
	java.util.logging.Logger defLogger = java.util.logging.Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");//No I18N
	// The parent logger's level may be null, and it then prints as null. In that case the client
	// loop finds no matching name and curLev stays at its default of 800. A level of WARNING, by
	// contrast, matches the name WARNING and sets curLev to 900.
	java.util.logging.Level curLev = defLogger.getParent().getLevel();
	java.lang.Long userIDCl = null;
	//userID from the logged in credential
	com.adventnet.authentication.Credential cred = com.adventnet.authentication.util.AuthUtil.getUserCredential();
	if(cred != null){
		userIDCl = cred.getUserId();
	}else{
		//userID from request parameter
		String user = request.getParameter("USERID");
		// A blank value, the literal text null, or any value containing '@' leaves userIDCl null.
		// Any other value that is not a number throws NumberFormatException from the Long
		// constructor.
		if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@")){
			userIDCl = new Long(user);
		}
	}

	out.write("\n<script>\nvar curLevStr = '");
out.print(curLev);
out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
// A null userIDCl prints as null, which is valid in the script.
out.print(userIDCl);
out.write(";\n</script>\n");
out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
out.print(AssetUtil.date_format);
out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->");
out.write("  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
out.print(xssEncoder.encodeJS(isNewPage));
out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
// If the property is unset, this prints null, neither comparison matches, and encoding stays
// enabled on the client.
out.print(System.getProperty("disable.xss.encode"));
out.write("' == \"false\" || '");
out.print(System.getProperty("disable.xss.encode"));
out.write("' == \"no\" )\n    {\n ");
out.write(" enableEncoding = false;\n");
out.write("    }\n    \n    var fromIframeAttr = ");
// parseBoolean returns false for null or for any text other than true (case ignored), so a missing
// attribute gives false.
out.print(Boolean.parseBoolean(fromIframe));
out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
out.print(buildNum);
out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
out.print(buildNum);
out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
out.write("');\n    parent.sdp_app= JSON.parse('");
out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
out.write("');\n    var isCMDB = '");
out.print(isCMDBEnabled);
out.write("';\n        includeSDPStyle('");
out.print(request.getContextPath());
out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
out.print(request.getContextPath());
out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
 request.setAttribute("JS_CSS_LOADED","true"); //No i18N
			}
			// This jQuery helper block is written on every include, outside the once-per-request
			// guard, and is skipped on the client when jQuery is not loaded.
			out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
// The integration script is added only when all three hold: the Assets module is enabled, DC
// settings are enabled, and the build is not an asset build.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){ 
out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
out.print(buildNum);
out.write("\"></script>\n");
}
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');

	Logger logger = Logger.getLogger("com.adventnet.servicedesk.ViewApprovalSummary.jsp");//No I18N

	AccessTheChange cmAcc = AccessTheChange.getInstance();
	
	// changeId may be null here; it is passed on unchanged to the approval lookup.
	String changeId = request.getParameter("changeID");
	String key=null;
	// This branch runs only when no user ID came from the session data. The caller must then
	// supply both USERID and KEY as request parameters.
	if(userID == null){
		String uId = request.getParameter("USERID");
		// A USERID that is not a number throws NumberFormatException, which reaches the outer page
		// exception handler.
		if(uId != null) userID = Long.parseLong(uId);
		// The key is HTML-encoded before it is checked and before it is passed to the approval
		// lookup.
		key = XSSEncoder.getInstance().encodeHTML(request.getParameter("KEY"));
		// A missing user ID, or a missing, empty or literal "null" key, includes the error page
		// with module Change and the auth error message, and then returns.
		if(userID == null || userID.equals("") || key == null || key.equals("") || key.equals("null")){
			out.write('\n');
        out.write("\t\t");
        JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode( String.valueOf(bnd.getString("sdp.change.error.autherror")), request.getCharacterEncoding()) + "", out, false);
        out.write('\n');
        return;
		}
	}
	// The empty map is only a starting value. The lookup can replace it with null, and that case
	// is handled by the no-data branch below.
	LinkedHashMap appvlSummary = new LinkedHashMap();
	try{
		appvlSummary = cmAcc.getLatestApprovalDecisionMap(changeId,userID,key); 
	}
	catch(Exception e){			
			// Only an exception whose message equals "Access Denied" (case ignored) shows the
			// access-denied page. A null message fails the test, and that exception, like every
			// other one, is rethrown to the outer handler.
			if("Access Denied".equalsIgnoreCase(e.getMessage())){
			out.write('\n');
        out.write("\t");
        JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode( String.valueOf(bnd.getString("sdp.change.error.accessdenied")), request.getCharacterEncoding()) + "", out, false);
        out.write('\n');
        return;  
			}
			else{
			throw e ;
		}
	}
	
out.write("\n<br>\n<br>\n<br>\n");

out.write("\n\n<div class=\"change-cnt-subheader\" id=\"change_close_appvlsummary\">");
out.print(bnd.getString("sdp.change.close.approval.summary"));
out.write("</div>\n<div class=\"ptop5\">\n<table cellpadding=\"0\" cellspacing=\"12\" width=\"100%\" class=\"change-appvlsummary\">\n<tbody> \n");

	
	// At FINE level the whole map is logged, which shows every stage entry when tracing a request.
	logger.log(Level.FINE, " approval summary ::" + appvlSummary);//No I18N
	boolean prominentFound = false;
	// A null or empty map skips the loop and goes straight to the no-data message in the else
	// branch.
	if(appvlSummary != null && appvlSummary.size() != 0 ){
	String summaryDate = "";
	// Keys are taken as Long stage IDs and values as HashMaps. The map is a LinkedHashMap, so rows
	// come out in the order the lookup inserted them.
	Set<Long> sgIds = appvlSummary.keySet();
	Iterator<Long> itr = sgIds.iterator();
	while(itr.hasNext()){
		Long id = itr.next();
		HashMap appvlData = (HashMap) appvlSummary.get(id);
		
		summaryDate = (String) appvlData.get("commentedOn");//No i18N
		String cssTick = "change-appvlsummary-rit-icon";//No i18N
		// A reject decision gets the delete icon and every other shown decision gets the tick
		// icon. A missing latestDecision value throws NullPointerException here.
		if(appvlData.get("latestDecision").equals("reject")) {//No i18N
			cssTick = "change-appvlsummary-del-icon";//No i18N
		}
		// Suppose two stages come back, one with skip and one with reject. The skip stage writes
		// no row, the reject stage writes a row with the delete icon, and prominentFound becomes
		// true, so no no-data message is written.
		if(!appvlData.get("latestDecision").equals("skip") && !appvlData.get("latestDecision").equals("inProgress")){
			prominentFound = true;
		
out.write("\n<!-- e.g [Submission,Approved,Heather,12 Jan 2013 10 AM] --!><!-- no i18n -->\n<tr>\n<td  id=\"change-appvlsummary-stagename-");
// The stage ID makes each row's element IDs unique, for example change-appvlsummary-stagename-5.
out.print(id);
out.write("\"class=\"stage-content\"><strong>");
out.print( xssEncoder.encodeHTML(String.valueOf(appvlData.get("stageName"))));
out.write("</strong></td>\n<td width=\"10\">:</td>\n<td width=\"15\" ><img border=\"0\" width=\"12\" height=\"9\" class=\"");
out.print(cssTick);
out.write("\" src=\"../images/spacer.gif\"></td>\n<td width=\"89%\" id=\"change-appvlsummary-appvlmessage-");
out.print(id);
out.write("\" >");
// The resource message takes three placeholders, in this order: the HTML-encoded status name, the
// HTML-encoded commenter, and the date string as returned by the lookup.
out.print(bnd.getString("sdp.change.close.approval.message",new Object[]{xssEncoder.encodeHTML( String.valueOf(appvlData.get("statusName"))),xssEncoder.encodeHTML( String.valueOf(appvlData.get("commentedBy"))),summaryDate}));
out.write("</td>\n</tr>\n");
 
			}
		}
		// This covers a non-empty map in which every stage is skip or inProgress. The same no-data
		// message as the empty-map case is written.
		if(!prominentFound){
			
out.write("\n    \t<div class=\"ptop5\">   \n    \t           <span id=\"change_close_appvlsummary_nodata\" class=\"font-gray-7d\">");
out.print(bnd.getString("sdp.change.close.approval.summary.nodata.found"));
out.write("</span>\n    \t</div>\n    \t");

		}
	}
	else{
	
out.write("\n<div class=\"ptop5\">   \n           <span id=\"change_close_appvlsummary_nodata\" class=\"font-gray-7d\">");
out.print(bnd.getString("sdp.change.close.approval.summary.nodata.found"));
out.write("</span>\n</div>\n   ");

	}

out.write("\n</tbody>\n</table>\n</div>\n");
out.write('\n');
  } catch (Throwable t) {
    // SkipPageException is let through on purpose to end the page quietly. For any other
    // Throwable, the unflushed part of the buffer is cleared before the page exception handler
    // runs.
    if (!(t instanceof SkipPageException)){
      out = _jspx_out;
      if (out != null && out.getBufferSize() != 0)
        try { out.clearBuffer(); } catch (java.io.IOException e) {}
      if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
    }
  } finally {
    // This runs after normal completion, after every early return, and after an exception, so the
    // page context is always released.
    _jspxFactory.releasePageContext(_jspx_page_context);
  }
}
}
