/*
 * Renders the status-comments panel of a change as an HTML fragment, driven by request parameters.
 * Each request passes through a chain of guards: the change module must be licensed, changeID (and
 * stageID unless commentType is fullComments) must parse as numbers, and the caller needs either a
 * user ID or a KEY parameter. Any failed guard includes the shared error page and returns early.
 * The shared header scripts and styles are written at most once per request, using the
 * JS_CSS_LOADED request attribute as the marker. After that, a null commentType yields a header
 * with View/Hide links, and fullComments fetches the comment list and renders one row per entry.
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
import com.calvodex.servicedesk.common.ReadOnlyMap;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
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
 * The container calls _jspInit once, then _jspService for each request. All per-request state
 * lives in local variables, so one instance can serve concurrent requests.
 */
public final class ViewStatusComments_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Shared by every instance. It hands out and reclaims the per-request PageContext and gives
   * access to the application's expression factory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static Map<String,Long> _jspx_dependants;

  static {
    // Lists the three fragments whose content is included into this page, each paired with a
    // timestamp. getDependants returns this map so the container knows which included files the
    // page depends on.
    _jspx_dependants = new HashMap<String,Long>(3);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/CheckChangeLicense.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Both fields are set once in _jspInit from the servlet config and are not touched per request.
   */
  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    final PageContext pageContext;
    HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    JspWriter out = null;
    final java.lang.Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page, session enabled, an 8192-character buffer, and autoflush.
      // Because output is buffered, the catch block below can clear partial output before
      // reporting an error.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write('\n');



//to check for the shipped change license

out.write("\n\n\n\n");

	// This bundle is only used for the license error message; later messages come from the
	// SDResourceBundle built from the same request.
	ResourceBundle bundle = ResourcesUtil.getInstance().getResourceBundle(request);
	// Without the change module, the error page is included with an empty module value and the
	// page stops. The finally block still releases the page context.
	if(!ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule"))	
	{

out.write("\n\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t");
// The indexOf('?') test finds no query in the literal path, so '?' is chosen. The result is
// "/jsp/AuthError.jsp?ErrorMsg=<encoded text>&module=", with each name and value URL-encoded in
// the request's character encoding.
org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.change.license.error")), request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
out.write('\n');
out.write('	');
return;
	}

out.write("\n\n<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
	JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
	// A missing IS_MSP key makes getBoolean throw, and the outer catch then passes the error to
	// the page context.
	boolean isMSP =  sdp_app_obj.getBoolean("IS_MSP");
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

    // The four reads run in order, and userID, utype and userType are assigned only after all of
    // them succeed. If any key is missing, for example ACCOUNT_ID, the exception is swallowed and
    // userID stays null. That null is what later lets the USERID request parameter supply the ID.
    try{
        sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
        sdUserType = sdp_user_obj.getString("USERTYPE");
        loginname = sdp_user_obj.getString("LOGINNAME");
        accountID = sdp_user_obj.getLong("ACCOUNT_ID");
        userID = sdUserId;
		utype = sdUserType;
		userType = utype;
    }catch(Exception ex){
    	//Ignore the exception
    }

    // License details are added to the application JSON only for technicians. That JSON is later
    // serialized into the page, but only when the header block runs.
    if("technician".equalsIgnoreCase(userType)){
        sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
    }

	

	SDRequestWrapper servletRequest = new SDRequestWrapper(request);

	SDResourceBundle bnd= new SDResourceBundle(request);
	
	
                
// Printed later as the quoted string 'true' or 'false' into the client variable isCMDB.
boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);

	// The build number is appended as a query parameter to the script and style URLs below, so
	// their URLs change whenever the build changes.
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	ServiceDeskUtil.getSDAuthorizationUtil();

	String tabNameForCss = (String)request.getAttribute("tabName");
	String isNewPage = (String)request.getAttribute("isNewPage");
	String fromIframe = (String)request.getAttribute("fromIframe");
	java.util.Locale locl = ResourcesUtil.getInstance().getLocale(request);
	// This read sits outside the try block, so a missing DIRECTION key ends in the page error
	// handler rather than being ignored.
	String clientDirection = sdp_user_obj.getString("DIRECTION");
    
	/**JS_CSS_LOADED marks that the header scripts and styles were already written for this request,
		so that they are written only once**/
	if(request.getAttribute("JS_CSS_LOADED") == null)
	{
		// MSP licenses get the MSP scripts, a direction-specific stylesheet and flags read from
		// configuration. Otherwise fixed defaults are written: hold schedule mandatory true, MSP
		// false, topic groups false.
		if(ServiceDeskUtil.getInstance().isMSPLicense())
		{
			// These Boolean objects are printed directly into script, so they appear as true,
			// false or null.
			Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
			Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();

out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
out.print(buildNum);
out.write("\"></script>\t");
out.print("\n  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
out.print(buildNum);
out.write("\"></script>\t");
out.print("\n  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
out.print(buildNum);
out.write("\"></script>  ");
out.print("\n        ");
// The match is exact and case-sensitive: only "RTL" selects the right-to-left stylesheet, and any
// other value, such as "rtl", gets the default one.
if(clientDirection.equals("RTL")){
                    out.print("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
                    out.print(buildNum);
                    out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
                } else {
                    out.print("\n        <link href=\"/style/sdmspstyle.css?build=");
                    out.print(buildNum);
                    out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
                }
                out.print("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
                out.print(buildNum);
                out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
                out.print(onholdScheduleMandatory );
                out.write(";\nvar isTopicGroupEnabled = ");
                out.print(topicGroupEnabled );
                out.write(";\nvar isMSP = true; </script>\n    ");
                } else {
                out.print("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
                }
                out.print("\n    <!-- CWF START -->\n    ");
				out.write('\n');
				out.print("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
				out.print(buildNum);
				out.print("\"></script>\n");
				// The parent logger's level name is sent to the client, which maps it to a number.
				// For example, WARNING gives curLevStr 'WARNING', the loop matches it, and curLev
				// becomes 900. If the parent has no level set, "null" is printed, nothing matches,
				// and curLev stays 800.
				java.util.logging.Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
				Level curLev = defLogger.getParent().getLevel();
				Long userIDCl = null;
				
				// The user ID comes from the current credential first. Only without a credential
				// is the USERID parameter used, and only when it is non-empty, not "null" and has
				// no '@'. A non-numeric value there makes new Long throw, which goes to the page
				// error handler.
				Credential cred = AuthUtil.getUserCredential();
				if(cred != null){
				    userIDCl = cred.getUserId();
				} else{
				    String user = request.getParameter("USERID");
				    if(user!=null && !user.equals("") && !user.equals("null")  && !user.contains("@")){
				        userIDCl = new Long(user);
				    }
				}
				
out.print("\n<script>\nvar curLevStr = '");
out.print(curLev);
out.print("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\n");
out.print("var levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n");

out.print("\nvar len = levelVals.length;");
out.print("\n\n");
out.print("var Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};");
out.print("\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{");
out.print("\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}"); 
out.print("\nvar userID = ");
// A missing ID prints as the script literal null, giving "var userID = null;".
out.print(userIDCl);
out.print(";\n</script>\n");
out.print("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
out.print(AssetUtil.date_format);
out.print("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
// isNewPage is JS-encoded because it is placed inside a single-quoted script string that
// isNewUIPage later searches for 'true'.
out.print(xssEncoder.encodeJS(isNewPage));
out.print("';//No I18N\n    var enableEncoding = true;\n    if( '");
// The system property is printed twice into a client-side comparison. Only "false" or "no" turns
// enableEncoding off; an unset property prints as null, which matches neither, so encoding stays
// on.
out.print(System.getProperty("disable.xss.encode"));
out.print("' == \"false\" || '");
out.print(System.getProperty("disable.xss.encode"));
out.print("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
out.print(fromIframe);
out.print("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
out.print(buildNum);
out.print("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
out.print(buildNum);
out.print("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
// Both JSON objects are stringified and then JS-encoded so the text can sit inside a single-quoted
// JSON.parse argument. The client then reads LOCALE, BUILD_NUMBER and DIRECTION from them.
out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
out.print("');\n    parent.sdp_app= JSON.parse('");
out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
out.print("');\n    var isCMDB = '");
out.print(isCMDBEnabled);
out.print("';\n        includeSDPStyle('");
// The context path is passed to the client include helpers so the style and script URLs resolve
// under this application's path.
out.print(request.getContextPath());
out.print("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
out.print(request.getContextPath());
out.print("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
			/**Flag value is set as attribute in request scope so that the scripts and styles above are not written again **/
			request.setAttribute("JS_CSS_LOADED", "true");
	}

// Added only when jQuery is loaded. formToJSON collects form fields into an object and turns a
// repeated name into an array: fields tag=a and tag=b give {tag:["a","b"]}. sortSelectBox removes
// the options valued '' and -1, sorts the rest case-insensitively by text, and re-adds '' then -1
// ahead of the sorted options. It then selects the first option.
out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

	
		// The integration script is written only when all three conditions hold: the Assets module
		// is enabled, the setting is on, and the build is not an asset-only build.
		if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild())
		{
			
out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
out.print(buildNum);
out.write("\"></script>\n");

		}
	
out.write("\n\n");
out.write("\n\n\n<script type=\"text/javascript\" src=\"/framework/javascript/StateHandling.js\"></script>\n");
 
	Logger logger = Logger.getLogger("com.adventnet.servicedesk.ViewStatusComments.jsp");
	

	// Both values are raw request strings. They are logged at FINE level and parsed below.
	String changeId =  (String)request.getParameter("changeID");
	String stageId = (String)request.getParameter("stageID");
	
	XSSEncoder.getInstance();
	String commentType = request.getParameter("commentType");
	logger.log(Level.FINE,"changeid in statuscomments::"+changeId);
	logger.log(Level.FINE,"stageId in statuscomments::"+stageId);
	Long chId = null;
	AccessTheChange cmAcc = AccessTheChange.getInstance();
	boolean itsHack = false;
	Long stId = null;
	
	// changeID must always parse as a number. stageID must parse too unless commentType equals
	// fullComments, ignoring case. For example, changeID=12 with commentType=fullComments and no
	// stageID gives chId=12 and stId=null. A value such as changeID=abc throws and sets itsHack.
	try
	{
		chId = new Long(changeId);
		if(!"fullComments".equalsIgnoreCase(commentType))
		{
				stId = new Long(stageId);
		}
	}
	catch(Exception e)
	{
		itsHack = true;
	}
	
	// Any parse failure includes the error page with module=Change and the parameter-parsing
	// message, then stops.
	if(itsHack)
	{
	
out.write("\n\t\t");
JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.url.parameter.parsing.error")), request.getCharacterEncoding()), out, false);
out.write("\n\t\t");
return;
	}
	
	String nonLoginKey = null;

	// The USERID parameter is used only when the session JSON gave no ID. Here there is no check
	// for blank or non-numeric values, so such input throws into the page error handler.
	String uId = request.getParameter("USERID");
	if(uId!= null && userID == null)
	{
		userID = new Long(uId);
	}
	nonLoginKey = request.getParameter("KEY");
	// Rendering continues only when there is a user ID or a KEY that is neither empty nor "null".
	// Otherwise the access-denied error page is shown.
	if( (userID == null || userID.equals("null") || userID.equals("")) && (nonLoginKey == null || nonLoginKey.equals("") || nonLoginKey.equals("null")) )
	{
		
out.write("\n\t\t");
JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.change.error.accessdenied")), request.getCharacterEncoding()), out, false);
out.write('\n');
return;
	}
	
	logger.log(Level.FINE,"commenttype in statuscomments::"+commentType);

	// Starts empty, so for any commentType other than fullComments the map stays empty and no
	// comment rows are produced.
	LinkedHashMap commentsMap = new LinkedHashMap();
	try
	{
	// The change ID is passed as the raw string with a null stage, so comments for all stages are
	// fetched. userID and nonLoginKey go along with it.
	if( "fullComments".equalsIgnoreCase(commentType))
	{
		commentsMap = cmAcc.getStatusCommentsForStage(changeId,null,userID,nonLoginKey);
	}
	
	}
	catch(Exception e)
	{
		// Only an exception whose message equals "Access Denied", ignoring case, becomes the error
		// page. Any other exception is rethrown to the outer catch, which clears the buffered
		// output and hands the error to the page context.
		if("Access Denied".equalsIgnoreCase(e.getMessage()))
		{
		
out.write("\n\t");
JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.change.error.accessdenied")), request.getCharacterEncoding()), out, false);
out.write('\n');
return;
		}
		else
		{
			throw e;
		}
	}
	
	logger.log(Level.FINE,"commentmap in statuscomments::"+commentsMap);

out.write("\n<div id=\"changecommentsdata\">\n");


// With no commentType at all, only the header with View and Hide links is written. The
// fullComments body below is skipped.
if(commentType == null)
{

out.write("\n<div id=\"Change_Submission_NotesData_Header\" class=\"change-formhdr\">\n<b id=\"Change_Submission_Notes_Count\" class=\"formhdr ui-header1 pbottom10\">");
out.print(bnd.getString("sdp.change.statuscomments"));
out.write("</b>\n<span id=\"viewlink_");
// The stage ID is used as the suffix of the link span IDs, so links for different stages get
// distinct element IDs.
out.print(stId);
out.write("\"><a id=\"Change_Submission_Status_ViewLink\" class=\"edit\" href=\"javascript:void(0)\" onclick=\"javascript:viewStatusComments('");
out.print(chId);
out.write('\'');
out.write(',');
out.write('\'');
out.print(stId);
out.write('\'');
out.write(',');
out.write('\'');
// The KEY is JS-encoded because it sits inside a quoted argument of the onclick call. chId, stId
// and userID are numbers, or print as null.
out.print(xssEncoder.encodeJS(nonLoginKey));
out.write('\'');
out.write(',');
out.write('\'');
out.print(userID);
out.write("')\">");
out.print(bnd.getString("sdp.admin.requesterDef.view"));
out.write("</a></span>\n<span id=\"hidelink_");
out.print(stId);
// Hiding needs only the stage ID, passed unquoted, which matches the hidelink_ and viewlink_ span
// suffixes.
out.write("\" style=\"display:none\"><a id=\"Change_Submission_Status_HideLink\" class=\"edit\" href=\"javascript:void(0)\" onclick=\"javascript:hideStatusComments(");
out.print(stId);
out.write(')');
out.write('"');
out.write('>');
out.print(bnd.getString("sdp.common.hide"));
out.write("</a></span>\n</div>\n");

}													

out.write("\n\n<div id=\"changecommentsinfo\" class=\"change-formdata2\">\n");

// Same case-insensitive test as the earlier fullComments checks, so parsing, fetching and
// rendering agree on the mode.
if(commentType != null && commentType.equalsIgnoreCase("fullcomments")) 
			{
				// An empty map shows the localized "no comments" message instead of the title and
				// rows.
				if(commentsMap.size() > 0)
				{
					
out.write("\n<div class=\"change-formhdr mbottom10\"><b class='name formhdr'>");
out.print(bnd.getString("sdp.changedetails.comment.title"));
out.write("</b></div>\n");

					String divClass = "rowData formListBgGray";
					// Each entry is looked up by the Integer key i, from 0 to size minus 1. The
					// map must therefore be keyed by consecutive integers from 0, each holding a
					// LinkedHashMap of one comment's fields.
					for(int i=0;i< commentsMap.size();i++)
					{
						LinkedHashMap innerMap = (LinkedHashMap) commentsMap.get(i);
						String stageName = "";
						String commentVal="";
						// The stage definitions map stage IDs to names. It is fetched again on
						// every iteration of the loop.
						ReadOnlyMap stageMap = cmAcc.getAllStageDefinition();
						// Rows alternate: even indexes get plain "rowData" and odd indexes get the
						// gray background. For example, i=0 is plain, i=1 is gray and i=2 is
						// plain.
						if( (i%2) == 0)
						{
							divClass = "rowData";
						}
						else
						{
							divClass = "rowData formListBgGray";
						}
					
out.write("\n\t  <div class='");
out.print(divClass);
out.write("'>\n\t<div class='grayBorderBotton-e7 pbottom2'>\n\t");

					
						// The commented-on value, converted to a string, becomes the ID suffix of
						// the stage name, status link and comment span of this row.
						Object on = innerMap.get("commentedon");
						if( commentType != null && commentType.equalsIgnoreCase("fullcomments"))
						{
							// If the entry's stageid has no definition, get returns null and
							// toString throws, which ends in the page error handler.
							stageName = stageMap.get((Long)innerMap.get("stageid")).toString();
							// A null comment shows the default localized text. The marker values
							// "bywfrule" and "preapp" are replaced by their localized workflow and
							// pre-approval texts, and any other value is shown as stored.
							if( innerMap.get("comments") == null)
							{
								commentVal = bnd.getString("sdp.change.status.comments.default");
							}
							else{
								commentVal = innerMap.get("comments").toString();
								if(commentVal.equals("bywfrule"))
								{
									commentVal = bnd.getString("sdp.changedetails.comment.byworkflow");
								}
								if(commentVal.equals("preapp"))
								{
									commentVal = bnd.getString("sdp.changedetails.comment.bypreapproval");
								}
							}
						

out.write('\n');
out.write('	');
out.write('	');
out.print(bnd.getString("sdp.home.announcement.view.date"));
out.write("&nbsp;<b class=\"stage-content\" id=\"change_viewstatuscomments_sgname_");
// Each value is encoded for where it lands: encodeHTMLAttribute inside id and value attributes,
// and encodeHTML for element text.
out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(on)));
out.write("\" value=\"");
out.print(xssEncoder.encodeHTMLAttribute(stageName));
out.write('"');
out.write(' ');
out.write('>');
out.print(xssEncoder.encodeHTML(stageName));
out.write(":</b>&nbsp;  <!-- NO OUTPUTENCODING --> \n\t\t");
			}
			
out.write("\n\t<a id=\"change_viewstcomments_sts_");
out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(on)));
out.write('"');
out.write('>');
// The message is filled with the status name, the commenter and the commented-on value, in that
// order. The first two are HTML-encoded before substitution.
out.print(bnd.getString("sdp.changedetails.status.comments.setby.on",new Object[]{xssEncoder.encodeHTML(String.valueOf(innerMap.get("statusname"))),xssEncoder.encodeHTML(String.valueOf(innerMap.get("commentedby"))),innerMap.get("commentedon")}));
out.write("</a></div><span id=\"change_viewstcomments_");
out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(on)));
out.write("\" value=\"");
out.print(xssEncoder.encodeHTMLAttribute(commentVal));
out.write('"');
out.write('>');
out.print(xssEncoder.encodeHTML(commentVal));
out.write("</span></div>  <!-- NO OUTPUTENCODING --> \n\t\t\t");
}
					
				}
				else
				{
				
out.write("\n\t\t<div align='center' class='rowData'><b class='fontGray'>");
out.print(bnd.getString("sdp.changedetails.comments.nocomments"));
out.write("\n\t\t</b></div>\n\t\t");
}
			}
		
// Closes the changecommentsinfo div and then the outer changecommentsdata div.
out.write("\n</div>\n</div>\n\n");
    } catch (Throwable t) {
      // A SkipPageException ends the page quietly. For any other throwable, buffered output is
      // discarded so no half-written fragment is sent, then the page context handles the error.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // An IOException from clearing is ignored so that the original throwable is still
            // handled.
            out.clearBuffer();
          } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early returns after an error page, so the page context
      // is always given back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
