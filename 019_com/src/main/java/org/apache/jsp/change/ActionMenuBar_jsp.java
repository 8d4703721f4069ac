/*
 * Renders the action menu bar for one change record as an HTML fragment, then copies that fragment
 * into the parent page by script. _jspService first checks that the change module is enabled and
 * writes the shared scripts and styles once per request. It then parses the change, stage, status,
 * workflow, technician and change-manager ids from request parameters and stops at an included
 * error page when the user is not linked to the change or an id fails to parse. Next it works out
 * edit and approve flags per stage and builds the View, Edit, Add, Actions and Status Actions
 * dropdowns from them. Requests that carry a KEY parameter get /sd-prefixed URLs and a smaller
 * menu.
 */
package org.apache.jsp.change;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.change.ChangeManagementUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.project.form.ProjectForm;
import com.calvodex.servicedesk.project.util.ProjectChangeAssociationUtil;
import com.calvodex.servicedesk.project.util.ProjectPermissionUtil;
import com.calvodex.servicedesk.project.util.ProjectUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

import org.json.JSONArray;

/**
 * Servlet class for the page; all request work happens in _jspService, and the class keeps no
 * per-request state in fields.
 */
public final class ActionMenuBar_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent{

  /**
   * Shared factory that hands out and later releases the PageContext for each request in
   * _jspService.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps the path of each included fragment to a Long recorded for it; filled once in the static
   * block and never changed after that.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Sized for the five fragments put into it just below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(5);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/mickeyclient/DetailsNavigator.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/project/DeleteEntityDialogue.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/CheckChangeLicense.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Set once in _jspInit from the servlet context; not read again on this page.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Lets the JSP container see which included fragments this page depends on; it returns the
   * shared static map itself.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request; the expression factory and instance manager are both taken from
   * this servlet's config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing to release; the page holds no resources beyond the fields set in _jspInit.
   */
  public void _jspDestroy() {
  }

  /**
   * Builds the whole response in one pass; each early return still passes through the finally
   * block, which releases the page context.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    // Any Throwable other than SkipPageException lands in the catch at the end, which clears
    // whatever is still buffered and hands the error to the page context.
    try {
      response.setContentType("text/html; charset=UTF-8");
      // Arguments in order: no error page URL, a session is needed, an 8192-character output
      // buffer, and autoflush on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      out.write('\n');
      out.write("\n\n\n\n");
      out.write("\n\n\n\n");
    
// This bundle is used only for the license error message below; the rest of the page reads its
// messages through the SDResourceBundle created later.
ResourceBundle bundle=ResourcesUtil.getInstance().getResourceBundle(request);
	// When the change module is off, the page writes only whitespace and the included error page,
	// then returns before any menu markup is built.
	if(!ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")){

      out.write("\n");
      out.write("\t");
      out.write("<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->");
      out.write("\n");
      out.write("\t");
      // The page path has no '?', so '?' is chosen as the separator, giving
      // "/jsp/AuthError.jsp?ErrorMsg=<encoded message>&module="; the empty module value is sent
      // as-is.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.change.license.error")), request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write("\n");
      out.write("\t");
      return;
	}

      out.write('\n');
      out.write('\n');
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
// Two JSON objects: the first describes the logged-in user, the second the application; both are
// serialized to the browser further down.
org.json.JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
	org.json.JSONObject sdp_app_obj= ServiceDeskUtil.getInstance().getSDPDetails(request);
	Boolean is_msp_enabled= sdp_app_obj.getBoolean("IS_MSP");
	XSSEncoder xssEncoder = XSSEncoder.getInstance();
	String loginname = null;
	Long userID = null, accountID = null;
	String utype = null;
	Long sdUserId = null;
	String sdUserType = null;
	String userType = null;
	String isFirstLogin = (String)session.getAttribute("isFirstLogin");
	HeaderAccount mspHeaderAcc = null;
	
	// The fields are read in order, and userID, utype and userType are set only after all four
	// reads succeed; if ACCOUNT_ID is missing, for example, sdUserId, sdUserType and loginname are
	// filled but userID stays null, which later sends the request down the non-login path.
	try	{
		sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
		sdUserType = sdp_user_obj.getString("USERTYPE");
		loginname = sdp_user_obj.getString("LOGINNAME");
		accountID = sdp_user_obj.getLong("ACCOUNT_ID");
		userID = sdUserId;
		utype = sdUserType;
		userType = utype;		
		
	} catch(Exception ex) {
		// Exceptions ignored
	}
	// Only technicians get license details added to the application object; that object is later
	// JS-encoded into parent.sdp_app.
	if("technician".equalsIgnoreCase(userType)) {
		sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
	}
	
	new SDRequestWrapper(request);
	// Message lookups for the menu labels and error texts from here on all go through this bundle.
	SDResourceBundle bnd = new SDResourceBundle(request);
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	String buildNum= SDDataManager.getInstance().getBuildNumber();
	SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
	String tabNameForCss = (String)request.getAttribute("tabName");
	String isNewPage = (String)request.getAttribute("isNewPage");
	String fromIframe =(String)request.getAttribute("fromIframe");
	ResourcesUtil.getInstance().getLocale(request);
	// Read outside the earlier try, so the user object must have a DIRECTION entry; "RTL" selects
	// the right-to-left stylesheet below.
	String clientDirection = sdp_user_obj.getString("DIRECTION");
	// JS_CSS_LOADED is set only at the end of this block, so a second inclusion within the same
	// request skips every script and stylesheet tag written here.
	if(request.getAttribute("JS_CSS_LOADED") == null) {
		
		// With an MSP license, three MSP scripts and a stylesheet are loaded and two JS flags come
		// from configuration; otherwise the flags are written as fixed literals.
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
// Only the exact string "RTL" picks the -rtl stylesheet; any other value gets the default one.
if(clientDirection.equals("RTL")) {
      out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t"); } else { 
      out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
 } 
      out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      // Both values are Boolean objects printed straight into the script, so a null prints as the
      // JS literal null.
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
      // The build number is added as a query string, so the script URL changes whenever the build
      // number does.
      out.write("<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

// The level sent to the browser is the parent logger's level; if the parent has no explicit level,
// getLevel returns null, "null" is printed and the client keeps its default of 800.
Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
Level curLev = defLogger.getParent().getLevel();
Long userIDCl = null;
// The client-side userID comes from the credential when there is one, and from the USERID request
// parameter otherwise.
Credential cred = AuthUtil.getUserCredential();
if(cred!=null)
{
	userIDCl = cred.getUserId();
}
else
{
	String user = request.getParameter("USERID");
    // The parameter is accepted only if it is non-empty, is not the text "null" and contains no
    // '@'; "42" becomes 42, while "4x" throws NumberFormatException, which is swallowed, so the
    // value stays null.
    if ( (user != null && !user.equals("")) && (!user.equals("null") && (!user.contains("@"))))
    {
    	try{
    		userIDCl = new Long(user);
    	}catch(NumberFormatException e){
    	}
    }			
}


      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      // On the client the level name is looked up in levelVals; with a parent level of WARNING,
      // for example, curLev becomes 900, and an unmatched name keeps 800.
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      // A null id prints as the JS literal null.
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // isNewPage is JS-encoded because it sits inside a single-quoted JS string literal.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The same system property is printed twice; encoding is switched off on the client only
      // when its value is "false" or "no".
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Each JSON object is turned to text, JS-encoded and placed in a single-quoted literal that
      // the browser passes to JSON.parse; the resulting parent.sdp_user and parent.sdp_app feed
      // the includeSDPStyle and includeSDPScripts calls right after.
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
 // Marks the request so that a later pass through the guard above does not load the same scripts
 // and styles twice.
 request.setAttribute("JS_CSS_LOADED", "true");	//Set this param to true if you dont want to load css and js twice
	} 
      // formToJSON turns a form into an object and collects repeated names into arrays: two fields
      // named "a" with values 1 and 2 give {a:["1","2"]}. sortSelectBox takes out the '' and -1
      // options, sorts the rest without regard to case, adds '' and then -1 back before them and
      // selects the first option.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

    // The integration script is loaded only when the Assets module and DC settings are both
    // enabled and the build is not an asset build.
    if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !(ServiceDeskUtil.getInstance().isAssetBuild())) { 
    
      out.write("\n  ");
      out.write("<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
 
}

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');



	Logger logger = Logger.getLogger("com.adventnet.servicedesk.ActionMenuBar.jsp");
	String changeId = request.getParameter("changeId");
	XSSEncoder encoder = XSSEncoder.getInstance();
	ServiceDeskUtil	sdUtil = ServiceDeskUtil.getInstance();
	AccessTheChange cmAcc = AccessTheChange.getInstance();
	ProjectPermissionUtil projectPermissionUtil = ProjectPermissionUtil.getInstance();
	// Edit and approve start false; only the non-login branch and the logged-in permission block
	// below change them.
	Boolean canEdit = new Boolean("false");
	Boolean canAppr = new Boolean("false");
	Boolean isApprStage = new Boolean("false");
	String sgId = request.getParameter("stageId");
	Long stageId = null;
	String stId = request.getParameter("statusId");
	Long statusId = null;
	String wfId = request.getParameter("wfId");
	String techId = request.getParameter("techId");
	String cmId = request.getParameter("cmId");
	Long changeIdL = null;
	Long wfIdL = null;
	Long techIdL = null;
	Long cmIdL = null;
	// Set when any id parameter or the USERID parameter fails to parse; each path below turns it
	// into the parsing error page.
	boolean itsHack = false;
	Boolean showCauseHeader = false;
	// A missing parameter or the literal text "null" leaves its Long null. All six parses share
	// one try, so the first failure skips the rest: changeId "12" with stageId "x" gives changeIdL
	// 12, leaves statusId, wfIdL, techIdL and cmIdL null, and sets itsHack.
	try {
		if(changeId == null || changeId.equals("null")) {
			
		} else {
			changeIdL = new Long(changeId);
		}
		if(sgId == null || sgId.equals("null")) {
			
		} else {
			stageId = new Long(sgId);
		}
		if(stId == null || stId.equals("null")) {
			
		} else {
			statusId = new Long(stId);
		}
		if(wfId == null || wfId.equals("null")) {
			
		} else {
			wfIdL = new Long(wfId);
		}
		if(techId == null || techId.equals("null")) {
			
		} else {
			techIdL = new Long(techId);
		}
		if(cmId == null || cmId.equals("null")) {
			
		} else {
			cmIdL = new Long(cmId);
		}
	} catch (Exception e) {
		itsHack = true;
	}
	String nonLoginKey = null; 
	Boolean isNonLogin = false;
	// Submission stage id, used later for the project-association permission check.
	Long submnId = cmAcc.getStageId("Submission");
	// With no user from the session object, the request is treated as non-login: the user id comes
	// from the USERID parameter and KEY is kept as nonLoginKey.
	if(userID == null) {
		isNonLogin = true;
		String uId = request.getParameter("USERID");
		nonLoginKey = request.getParameter("KEY");
		if(uId == null || uId.equals("null")) {
			
		} else {
			try {
				userID = new Long(uId);
			} catch (Exception e) {
				itsHack = true;
			}
		}
	}
	Boolean isTech = HdServiceDeskUtil.getInstance().isTechnician();
	// The change id is parsed again from the raw parameter for the association check; if the user
	// or key is not linked to the change, the error page is included with module=Change and the
	// page stops.
	Boolean isUserAssociatedToChange = cmAcc.isUserAssociatedToChange(new Long(changeId),userID,nonLoginKey);
	if(!isUserAssociatedToChange) {

      out.write("\n\t\t\t");
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.url.parameter.parsing.error")), request.getCharacterEncoding()), out, false);
      out.write('\n');
      return;
	}
	// On the non-login path a parse failure stops the page first; otherwise edit and approve come
	// from the "ACTION" table for the current stage.
	if(isNonLogin) {
		if(itsHack) {

      out.write("\n\t\t\t");
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.url.parameter.parsing.error")), request.getCharacterEncoding()), out, false);
      out.write('\n');
      return;
		}
		
		HashMap<String, Hashtable> authVals1 = cmAcc.getUIPermissionsForChange(null,nonLoginKey,changeId,stageId,userID);
		Hashtable<String, Boolean> actionVals1 = authVals1.get("ACTION");
		canEdit = actionVals1.get("edit");
		canAppr = actionVals1.get("approve");
		// The page also stops when neither a user id nor a KEY was supplied, this time with the
		// authorization error message.
		if( (userID == null || userID.equals("null") || userID.equals(""))  &&  ( nonLoginKey == null || nonLoginKey.equals("") || nonLoginKey.equals("null") ) ) {

      out.write('\n');
      out.write('\t');
      out.write('\t');
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.change.error.autherror")), request.getCharacterEncoding()), out, false);
      out.write('\n');
      return;

		}

	}	
	// Logged-in requests whose ids failed to parse stop here with the same parsing error page.
	if(itsHack) {
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.url.parameter.parsing.error")), request.getCharacterEncoding()), out, false);
      out.write('\n');
      return;
	}
	String userIdStr = null;
	if(userID != null){
		userIdStr = userID.toString();
	}
	// Per-stage edit flags stay false on the non-login path, which hides every menu item gated on
	// them.
	Boolean editSubmnTab = new Boolean("false");
	Boolean editPlanningTab = new Boolean("false");
	Boolean editImpTab = new Boolean("false");
	Boolean editApprovalTab = new Boolean("false");
	Boolean editReviewTab = new Boolean("false");
	Boolean editCloseTab = new Boolean("false");
	Boolean attachDetachPerm = new Boolean("false");
	Boolean addWorkLogPerm  = new Boolean("false");
	// Close stage id and its Completed and Canceled status ids; the direct-close links, the
	// status-action loop and the project-association link all compare against these.
	Long closeStageId = cmAcc.getStageId("Close");
	Long clcompId = cmAcc.getStatusId(closeStageId, "Completed");
	Long clcancId = cmAcc.getStatusId(closeStageId, "Canceled");
	String statusCommentURL = "/change/StatusComments.jsp";
	String notifyUrl = "/";
	// With a KEY, the comments page is reached under /sd, so the URL becomes
	// "/sd/change/StatusComments.jsp".
	if( !(nonLoginKey == null || nonLoginKey.equals("null")) ) {
		statusCommentURL = "/sd" + statusCommentURL;
	}
	boolean directClose = false;
	// Direct close is checked only for logged-in users; with a KEY it stays false and the Close
	// section is not written.
	if(nonLoginKey == null || nonLoginKey.equals("null")) {
		directClose = cmAcc.toAllowDirectClose(userID, new Long(changeId), null);
	}
	boolean cmcoEdit = false;
	// KEY requests only switch the notify prefix to "/sd/"; logged-in requests compute global edit
	// and the edit and approve flags for each of the six stages.
	if( !(nonLoginKey == null || nonLoginKey.equals("null")) ) {
		notifyUrl = "/sd/";
	} else {
		cmcoEdit = cmAcc.toAllowGlobalEdit(userID, new Long(changeId), null);
		Long submnStageId = cmAcc.getStageId("Submission");
		Long planningStageId = cmAcc.getStageId("Planning");
		Long impStageId = cmAcc.getStageId("Implementation");
		Long reviewStageId = cmAcc.getStageId("Review");
		Long approvalStageId = cmAcc.getStageId("Approval");
		// Each call returns a map whose "MAIN" entry holds an "edit" and an "approve" Boolean for
		// that stage; both keys are read below without a null check.
		Hashtable<String, Boolean> subPermVals = (Hashtable)cmAcc.getUIPermissionsForChange(null,nonLoginKey,changeId,submnStageId,userID).get("MAIN");
		Hashtable<String, Boolean> plPermVals = (Hashtable)cmAcc.getUIPermissionsForChange(null,nonLoginKey,changeId,planningStageId,userID).get("MAIN");
		Hashtable<String, Boolean> implPermVals = (Hashtable)cmAcc.getUIPermissionsForChange(null,nonLoginKey,changeId,impStageId,userID).get("MAIN");
		Hashtable<String, Boolean> reviewPermVals = (Hashtable)cmAcc.getUIPermissionsForChange(null,nonLoginKey,changeId,reviewStageId,userID).get("MAIN");
		Hashtable<String, Boolean> apprPermVals = (Hashtable)cmAcc.getUIPermissionsForChange(null,nonLoginKey,changeId,approvalStageId,userID).get("MAIN");
		Hashtable<String, Boolean> closePermVals = (Hashtable)cmAcc.getUIPermissionsForChange(null,nonLoginKey,changeId,closeStageId,userID).get("MAIN");

		// Attach/detach permission comes from the planning stage's edit flag and worklog
		// permission from the implementation stage's edit flag, both through the variant that does
		// not take the current stage into account.
		Hashtable<String, Boolean> plAttachDetachPermVals = (Hashtable)cmAcc.getUIPermissionsWithoutStage(null,nonLoginKey,changeId,planningStageId,userID).get("MAIN");	
		attachDetachPerm  = plAttachDetachPermVals.get("edit").booleanValue();

		Hashtable<String, Boolean> addWorkLog = (Hashtable)cmAcc.getUIPermissionsWithoutStage(null,nonLoginKey,changeId,impStageId,userID).get("MAIN");
		addWorkLogPerm = addWorkLog.get("edit").booleanValue();
				
		editPlanningTab = plPermVals.get("edit").booleanValue();	
	    editImpTab = implPermVals.get("edit").booleanValue();
		editSubmnTab = subPermVals.get("edit").booleanValue();
		editReviewTab = reviewPermVals.get("edit").booleanValue();
		editApprovalTab = apprPermVals.get("edit").booleanValue();
		editCloseTab = closePermVals.get("edit").booleanValue();
		Boolean apprPlanningTab = plPermVals.get("approve").booleanValue();	
	    Boolean apprImpTab = implPermVals.get("approve").booleanValue();
	    Boolean apprSubmnTab = subPermVals.get("approve").booleanValue();
	    Boolean apprReviewTab = reviewPermVals.get("approve").booleanValue();
	    Boolean apprApprovalTab = apprPermVals.get("approve").booleanValue();
		Boolean apprCloseTab = closePermVals.get("approve").booleanValue();
		
		logger.log(Level.FINE,"planningtab permission edit::"+editPlanningTab + " appr::"+apprPlanningTab);
		logger.log(Level.FINE,"impltab permission edit::"+editImpTab+" app::"+apprImpTab);
		logger.log(Level.FINE,"submissiontab permission edit::"+editSubmnTab+" appr::"+apprSubmnTab);
		logger.log(Level.FINE,"approvaltab permission edit::"+editApprovalTab+" appr::"+apprApprovalTab);
		logger.log(Level.FINE,"reviewtab permission edit::"+editReviewTab+ " appr::"+apprReviewTab);
		logger.log(Level.FINE,"closetab permission edit::"+editCloseTab+" appr::"+apprCloseTab);
		
		// canAppr takes the approve flag of whichever stage matches the current stageId; compareTo
		// returning 0 means the ids are equal. No match leaves it false. Only the Approval stage
		// sets isApprStage, which is later passed to the recommendation link.
		if(stageId.compareTo(submnStageId) == 0) {
			canAppr = apprSubmnTab;
		} else if(stageId.compareTo(planningStageId) == 0) {
			canAppr = apprPlanningTab;
		} else if(stageId.compareTo(approvalStageId) == 0) {
			canAppr = apprApprovalTab;
			isApprStage = true;
		} else if(stageId.compareTo(impStageId) == 0) {
			canAppr = apprImpTab;
		} else if(stageId.compareTo(reviewStageId) == 0) {
			canAppr = apprReviewTab;
		} else if(stageId.compareTo(closeStageId) == 0) {
			canAppr = apprCloseTab;
		}	
		
		
		// canEdit is chosen by the same stage match, using the edit flags.
		if(stageId.compareTo(submnStageId) == 0) {
			canEdit = editSubmnTab;
		} else if(stageId.compareTo(planningStageId) == 0) {
			canEdit = editPlanningTab;
		} else if(stageId.compareTo(approvalStageId) == 0) {
			canEdit = editApprovalTab;
		} else if(stageId.compareTo(impStageId) == 0) {
			canEdit = editImpTab;
		} else if(stageId.compareTo(reviewStageId) == 0) {
			canEdit = editReviewTab;
		} else if(stageId.compareTo(closeStageId) == 0) {
			canEdit = editCloseTab;
		}		
	}	
	
	// The map is keyed by stage id; the current stage's name is JS-encoded into each resolution
	// link in the Add menu.
	Map stageHashMap=cmAcc.getAllStageIDWithName();
	String ctStageName=(String)stageHashMap.get(stageId);
	logger.log(Level.FINE,"canedit in actionmenubar::" + canEdit);
	logger.log(Level.FINE,"canAppr in actionmenubar::" + canAppr);


	// Stays empty unless the user can approve or edit; each entry maps a status id to an inner map
	// with "actionname" and "operation", and an empty map means no Status Actions menu.
	HashMap prominentStatusMap = new HashMap();

	if(canAppr || canEdit) {
		prominentStatusMap = cmAcc.getActionStatusForStage(stageId,canAppr,canEdit);
	}
	// Null ids concatenate as the text "null". With changeIdL 12 and wfIdL 3, the workflow URL is
	// "/NewCommonList.do?mode=viewworkflow&module=changeworkflow&wfid=3&changeId=12".
	String viewStatusHistoryURL = "/change/ViewStatusComments.jsp?changeID=" + changeIdL + "&commentType=fullcomments";
	String viewWFURL  = "/NewCommonList.do?mode=viewworkflow&module=changeworkflow&wfid=" + wfIdL + "&changeId=" + changeIdL;
	String viewAppvlSummaryURL  = "/change/ViewApprovalSummary.jsp?changeID=" + changeIdL;
	String notesURL = "CUDNotes.cc?TYPE=ADD&ID=" + changeIdL + "&MODULE=Change";
	// With a KEY, every popup URL moves under /sd and carries the URL-encoded KEY and the USERID;
	// the notes URL uses the raw changeId string here.
	if( !(nonLoginKey == null || nonLoginKey.equals("null")) ) {
		viewStatusHistoryURL = "/sd" + viewStatusHistoryURL + "&KEY=" + xssEncoder.encodeURL(nonLoginKey) + "&USERID=" + userID;
		viewWFURL = "/sd/NewCommonList.sd?mode=viewworkflow&module=changeworkflow&wfid=" + wfIdL + "&changeId=" + changeIdL + "&KEY=" + xssEncoder.encodeURL(nonLoginKey) + "&USERID=" + userID;
		viewAppvlSummaryURL = "/sd/change/ViewApprovalSummary.jsp?changeID=" + changeIdL +"&USERID="+userID+"&KEY="+xssEncoder.encodeURL(nonLoginKey);
		notesURL = "/sd/CUDNotes.cc?TYPE=ADD&ID=" + changeId + "&MODULE=Change" + "&USERID=" + userID + "&KEY=" + xssEncoder.encodeURL(nonLoginKey);
	} 

	// catIdL stays null when the change has no "catId", and then the association links print
	// "CATEGORYID=null".
	HashMap props11 = ChangeManagementUtil.getInstance().getCategoryForChange(changeId);
      	String catId = null;
      	Long catIdL = null;
       	if(props11.get("catId") != null){ 
    		catId = props11.get("catId").toString();
    		catIdL = new Long(catId);
       	}
	
	

      // Everything written inside actiondiv is copied into the parent page's actionmenu element by
      // the script at the end.
      out.write("\n<div id=\"actiondiv\">\n");
      // Hidden holder for the delete confirmation text, so it is available alongside the copied
      // menu markup.
      out.write("<div id=\"sdp.change.error.deletechangeconfirm\" class='hide'>");
      out.print(bnd.getString("sdp.change.error.deletechangeconfirm"));
      out.write("</div>\n");
      out.write("<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\n");
      out.write("\t");
      out.write("<tr>\n");
      out.write("\t\t");
      out.write("<td valign=\"top\" class=\"menubar1 listViewTableHeader\">\n\t\t\t\n");
      // Header row showing the change id label and the raw changeId parameter, followed by the
      // cell that holds the previous and next links.
      out.write("            "); out.write("<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" class=\"change-menutbl\">\n"); out.write("\t\t\t\t"); out.write("<tr>\n"); out.write("\t\t\t\t\t"); out.write("<td height=\"30\" class=\"pleft6\"><b>"); out.print(bnd.getString("sdp.change.changeId"));out.write(" : <span id=\"changeid_ph\">"); out.print(changeId);out.write("</span></b></td>\n"); out.write("                    "); out.write("<td class=\"alignRight\" id=\"ChangeDetailsTable_NAV\">\n"); out.write("                        "); out.write("<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" class=\"alignRight\">\n"); out.write("                        ");out.write("<tr>\n");out.write("\t\t\t\t\t\t\t");out.write("<td id='ChangeDetailsTable_NAV' class='alignRight'>");
      out.write('\n');
      out.write('\n');

    String fromListView = request.getParameter("fromListView");
    String fromAdvSearchVal = request.getParameter("fromAdvSearch");
	       // NAV_DETAILS, when present, holds the current record "ID", the base "URL", the id
	       // parameter name "PARAM" and the ordered "LIST" of ids to step through.
	       HashMap navDetailsMap = (HashMap)request.getAttribute("NAV_DETAILS");
    if(navDetailsMap != null) {
        Long curNavId = (Long)navDetailsMap.get("ID");
        String navURL = (String)navDetailsMap.get("URL");
        String navParam = (String)navDetailsMap.get("PARAM");

        // Zero means there is no neighbour in that direction.
        Long prev = new Long("0");
    	Long next = new Long("0");
    	ArrayList list = (ArrayList)navDetailsMap.get("LIST");
    	if(list != null) {
    		// Ids are compared as strings, which matches equal values even in different Long
    		// objects. With LIST [5, 9, 12] and ID 9, prev is 5 and next is 12; with ID 5, prev
    		// stays 0 and next is 9. An ID that is not in the list leaves both at 0.
    		for(int i = 0; i < list.size(); i++) {
    			Long curId = (Long)list.get(i);
    			if(curNavId.toString().equals(curId.toString())) {
    				if(i > 0) {
    					prev = (Long)list.get(i - 1);
    				}
    				if(i < (list.size()-1)) {
    					next = (Long)list.get(i + 1);
    				}
    				break;
    			}		
    		}
    	}

    	// The navigation table is written only when at least one neighbour exists.
    	if(prev > 0 || next > 0) {

      out.write("\n    ");
      out.write("<table cellspacing=\"0\" cellpadding=\"0\" border='0' class=\"alignRight\">\n");
      out.write("        ");
      out.write("<tr>\n");
      out.write("            ");
      out.write("<td nowrap=\"nowrap\" class=\"fontBlack pad8\" valign=\"middle\">\n");
      out.write("              ");
	String advSearchAttr = "";
              // The advanced-search flag is carried into both links so the next page knows the
              // list came from an advanced search.
              if(fromAdvSearchVal!=null && fromAdvSearchVal.equals("true")){
                      advSearchAttr = "&fromAdvSearch=true";
                      }
              if(prev > 0) {
      // Previous link form: "<URL>&<PARAM>=5&fromListView=true&navType=p", with
      // "&fromAdvSearch=true" inserted before navType when set; only URL is HTML-attribute
      // encoded.
      out.write("<a href=\"");
      out.print(XSSEncoder.getInstance().encodeHTMLAttribute(navURL));
      out.write('&');
      out.print(navParam);
      out.write('=');
      out.print(prev);
      out.write("&fromListView=true");
      out.print(advSearchAttr);
      out.write("&navType=p\" noheader=\"false\"><img src='/images/spacer.gif' class='pagenav-previous' title='");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("' alt='");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("' border=\"0\" align = \"ABSMIDDLE\" hspace=\"2\"></a>");
              } else {
      // With no previous record, an inactive icon is shown in place of the link.
      out.write("<img src='/images/spacer.gif' class='pagenav-previous-off' title='");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("' alt='");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("' border=\"0\" align = \"ABSMIDDLE\" hspace=\"2\">");
              }
              // The next link is built the same way as the previous one, with navType=n.
              if(next > 0) {
      out.write("<a href=\"");
      out.print(XSSEncoder.getInstance().encodeHTMLAttribute(navURL));
      out.write('&');
      out.print(navParam);
      out.write('=');
      out.print(next);
      out.write("&fromListView=true");
      out.print(advSearchAttr);
      out.write("&navType=n\"  noheader=\"false\"><img src='/images/spacer.gif' class='pagenav-next' title='");
      out.print(bnd.getString("sdp.common.next"));
      out.write("' alt='");
      out.print(bnd.getString("sdp.common.next"));
      out.write("' border=\"0\" align = \"ABSMIDDLE\" hspace=\"2\"></a>");
              } else {
      out.write("<img src='/images/spacer.gif' class='pagenav-next-off' alt='");
      out.print(bnd.getString("sdp.common.next"));
      out.write("' title='");
      out.print(bnd.getString("sdp.common.next"));
      out.write("' border=\"0\" align=\"ABSMIDDLE\" hspace=\"2\">");
              }
      out.write("\n");
      out.write("            ");
      out.write("</td>\n");
      out.write("        ");
      out.write("</tr>\n");
      out.write("    ");
      out.write("</table>\n");
      out.write("    ");
} } 
      out.write('\n');
      out.write('\n');
      // Closes the navigation cells and opens the View dropdown.
      out.write("</td>\n"); out.write("                        "); out.write("</tr>\n"); out.write("                        "); out.write("</table>\n"); out.write("                        \n"); out.write("                    "); out.write("</td>\n"); out.write("\t\t\t\t"); out.write("<td class=\"alignRight\" id=\"ChangeDetailsTable_NAV\"></td>\n");out.write("\t\t\t\t\t");out.write("<td id=\"normal\"><img width=\"0\" height=\"1\" src=\"/images/spacer.gif\"></td>\n"); out.write("                    ");out.write("<td class=\"first-td\">&nbsp;</td>\n");out.write("\n"); out.write("<td class=\"changeact-seperator\" id=\"nav-view\">\n");out.write("<div class=\"action-div ie-width-100fix\">\n");out.write("<a  href=\"javascript:void(0)\">"); out.print(bnd.getString("sdp.common.view"));out.write("<i></i></a>\n");out.write("<div id=\"customMenuList4\" class=\"dropdown-menu-ui1\" style=\"display:none;\">\n"); out.write(" <ul class=\"menulist-ui1\">\n\n");

      // The workflow item appears only when a workflow id was passed.
      if(wfId != null && !wfId.equals("null")) {

      out.write("\n      "); out.write("<li><a href=\"javascript:void(0)\" id=\"action_viewwf\" title=\""); out.print(bnd.getString("sdp.changedetails.viewworkflow")); out.write("\" onClick=\"NewWindow('"); out.print(viewWFURL); out.write("','','750','400','yes','center')\">"); out.print(bnd.getString("sdp.changedetails.viewworkflow")); out.write("</a></li>\n");out.write("       ");
	} 

      // Status history is always listed; its URL is JS-encoded because it sits inside a JS string
      // in onClick.
      out.write("\n");out.write("     "); out.write("<li><a href=\"javascript:void(0)\" id=\"action_viewsthistory\" title=\""); out.print(bnd.getString("sdp.changedetails.menu.viewstatushistory")); out.write("\" onClick=\"NewWindow('");out.print(xssEncoder.encodeJS(viewStatusHistoryURL)); out.write("','','750','400','yes','center')\">"); out.print(bnd.getString("sdp.changedetails.viewstatushistory")); out.write("</a></li>\n"); 

      // Reminders are listed only for technicians on logged-in requests.
      if(isTech && (nonLoginKey == null || nonLoginKey.equals("null"))) {

      out.write("\n     "); out.write("<li><a href=\"javascript:NewWindow('ViewTasks.do?CHANGEID="); out.print(changeIdL); out.write("&from=Change','Change_Reminder','750','400','yes','center')\" id=\"action_viewreminder\" title=\""); out.print(bnd.getString("sdp.itil.common.viewreminder")); out.write('"'); out.write('>'); out.print(bnd.getString("sdp.change.viewreminders")); out.write("</a></li>\n");

      } 

      // The approval summary item is always listed, and then the View dropdown is closed.
      out.write("\n"); out.write("<li>\n"); out.write("<!-- View Approval Summary url -->\n"); out.write("<a href=\"javascript:void(0)\" title=\""); out.print(bnd.getString("sdp.change.close.approval.summary")); out.write("\" id=\"action_viewapprovalsummary\" onClick=\"NewWindow('");out.print(viewAppvlSummaryURL); out.write("','','750','400','yes','center')\">"); out.print(bnd.getString("sdp.change.close.approval.summary")); out.write("</a>\n"); out.write("</li>\n"); out.write("</ul>\n"); out.write("</div>\n"); out.write("</div>\n"); out.write("</td>\n");

		// The Edit button is written only for logged-in technicians. Submission-stage edit or
		// global edit links straight to EditChange.cc; otherwise a user with the SDChangeManager
		// role gets the roles section; anyone else gets an empty link, and no button is written.
		if(nonLoginKey == null || nonLoginKey.equals("null")) {
			if(isTech){
				String editlink = "";
			if(editSubmnTab || cmcoEdit){
				editlink = "/EditChange.cc?CHANGEID="+changeIdL;
			}else if(sdUtil.isUserContainsRole("SDChangeManager")){
				editlink = "javascript:showChangeRolesSection();";
			}
			// The user type check here is case-sensitive, unlike the Requester check just below.
			if(!"".equals(editlink) && ServiceDeskUtil.getInstance().getUserType().equals("Technician"))  { 

      out.write("\n"); out.write("\t\t\t\t\t"); out.write("<td class=\"changeact-seperator\">\n"); out.write("                    \t"); out.write("<div class=\"action-div ie-width-100fix\" id=\"globaleditdiv\">\n"); out.write("                       \t\t"); out.write("<a id=\"change_globaleditlink\" href=");out.print(editlink); out.write(" title=\""); out.print(bnd.getString("sdp.change.actions.edittext")); out.write('"'); out.write('>'); out.print(bnd.getString("sdp.change.actions.editchange")); out.write("</a>\n"); out.write("                        "); out.write("</div>\n"); out.write("                    "); out.write("</td>\n");  
			} 
			}

		}

 // The Add dropdown is hidden from requesters, compared without regard to case; the note item
 // inside it needs no other permission.
 if(!ServiceDeskUtil.getInstance().getUserType().equalsIgnoreCase("Requester")) { 
      out.write("\n");
      out.write("                 ");
      out.write("<td class=\"changeact-seperator\" id=\"nav-addnew\">\n");
      out.write("                 ");
      out.write("<div class=\"action-div ie-width-100fix\">\n");
      out.write("                 ");
      out.write("<a href=\"javascript:void(0)\">");
      out.print(bnd.getString("sdp.common.add"));
      out.write("<i></i></a>\n");
      out.write("\n");
      out.write("                   ");
      out.write("<div id=\"customMenuList4\" class=\"dropdown-menu-ui1\" style=\"display:none;\">\n");
      out.write("                                    ");
      out.write("<ul class=\"menulist-ui1\">\n");
      out.write("                                    \n");
      out.write("                                    ");
      out.write("<li><a href=\"javascript:void(0)\" id=\"action_addnote\" title=\"");
      out.print(bnd.getString("sdp.changedetails.menu.addnote"));
      out.write("\" onClick=\"javascript:showURLInDialog('");
      out.print(notesURL);
      out.write("','closeButton=no,position=absolute,width=700,left=500,top=250')\">");
      out.print(bnd.getString("sdp.common.note"));
      out.write("</a></li>\n");
      out.write("                                      ");
 
            // Reminders, tasks, worklogs and resolution entries are offered only on logged-in
            // requests, each behind its own flag.
            if(nonLoginKey == null || nonLoginKey.equals("null")) {
                if(isTech){

      out.write("\n");
      out.write("                                        \n");
      out.write("                                        ");
      out.write("<li><a href=\"javascript:NewWindow('ReminderDisplay.do?CHANGEID=");
      out.print(changeIdL);
      out.write("','Change_Reminder','550','270','yes','center')\" id=\"action_addreminder\" title=\"");
      out.print(bnd.getString("sdp.itil.common.addreminder"));
      out.write('"');
      out.write('>');
      out.print(bnd.getString("sdp.events.newevent"));
      out.write("</a></li>\n");
      out.write("\t\t\t\t\t");
                }
                // New tasks need edit rights on the implementation stage; the link switches the
                // parent page to the task tab with a NewTask action.
                if(editImpTab) { 

      out.write("\n");
      out.write("\t\t\t\t\t ");
      out.write("<li>\n");
      out.write("\t\t\t\t\t ");
      out.write("<a title='");
      out.print(bnd.getString("sdp.itil.common.addtask"));
      out.write("' id=\"action_addtask\" href=\"javascript:changeChangeTab('taskDetails','&amp;submitaction=NewTask');\">");
      out.print(bnd.getString("sdp.header.newtask"));
      out.write("</a>\n");
      out.write("\t\t\t\t\t ");
      out.write("</li>\n");
      out.write("\t\t\t\t\t ");
}
                // The worklog entry follows the implementation-stage permission computed without
                // the current stage, not editImpTab.
                if(addWorkLogPerm){ 

      out.write("\n");
      out.write("\t\t\t\t\t ");
      out.write("<li><a href=\"javascript:changeChangeTab('taskworklogDetails')\" id=\"action_addworklog\" title='");
      out.print(bnd.getString("sdp.itil.common.addworklog"));
      out.write("' >");
      out.print(bnd.getString("sdp.common.worklog"));
      out.write("</a></li>\n");
      out.write("\t\t\t\t\t");
 }
             // The resolution subheading appears when at least one of the planning or review items
             // below will be listed.
             if(editPlanningTab || editReviewTab) { 

      out.write("\n<span id=\"actionsubhead\">");
      out.print(bnd.getString("sdp.change.actionmenu.resolution"));
      out.write("</span>\n");
 }
            // Planning edit rights unlock impact, rollout, backout, checklist and downtime
            // entries; each calls a parent-page function with the change id and the JS-encoded
            // current stage name.
            if(editPlanningTab) { 

      out.write("\n");
      out.write("          ");
      out.write("<li><a href=\"javascript:void(0)\" onClick=\"javascript:parent.enterResolutionDetails('IMPACTDESC','");
      out.print(changeIdL);
      out.write("','");
      out.print(xssEncoder.encodeJS(ctStageName));
      out.write("')\" id=\"action_addimpact\" title=\"");
      out.print(bnd.getString("sdp.changedetails.menu.enterimpact"));
      out.write('"');
      out.write('>');
      out.print(bnd.getString("sdp.problem.impactdetailsbtn"));
      out.write("</a></li>\n");
      out.write("          ");
      out.write("<li><a href=\"javascript:void(0)\" onClick=\"javascript:parent.enterResolutionDetails('ROLLOUTPLAN','");
      out.print(changeIdL);
      out.write("','");
      out.print(xssEncoder.encodeJS(ctStageName));
      out.write("')\" id=\"action_addrollout\" title=\"");
      out.print(bnd.getString("sdp.changedetails.menu.enterrollout"));
      out.write('"');
      out.write('>');
      out.print(bnd.getString("sdp.change.actions.rollout"));
      out.write("</a></li>\n");
      out.write("          ");
      out.write("<li><a href=\"javascript:void(0)\" onClick=\"javascript:parent.enterResolutionDetails('BACKOUTPLAN','");
      out.print(changeIdL);
      out.write("','");
      out.print(xssEncoder.encodeJS(ctStageName));
      out.write("')\" id=\"action_addbackout\" title=\"");
      out.print(bnd.getString("sdp.changedetails.menu.enterbackout"));
      out.write('"');
      out.write('>');
      out.print(bnd.getString("sdp.change.actions.backout"));
      out.write("</a></li>\n");
      out.write("          ");
      out.write("<li><a href=\"javascript:void(0)\" onClick=\"javascript:parent.enterResolutionDetails('CHECKLIST','");
      out.print(changeIdL);
      out.write("','");
      out.print(xssEncoder.encodeJS(ctStageName));
      out.write("')\" id=\"action_addchecklist\" title=\"");
      out.print(bnd.getString("sdp.changedetails.menu.enterchecklist"));
      out.write('"');
      out.write('>');
      out.print(bnd.getString("sdp.change.actions.checklist"));
      out.write("</a></li>\n");
      out.write("          ");
      out.write("<li><a href=\"javascript:void(0)\" onClick=\"javascript:parent.enterDownTimeDetails('");
      out.print(changeIdL);
      out.write("','");
      out.print(xssEncoder.encodeJS(ctStageName));
      out.write("')\" id=\"action_adddowntime\" title=\"");
      out.print(bnd.getString("sdp.changedetails.menu.enterdowntime"));
      out.write('"');
      out.write('>');
      out.print(bnd.getString("sdp.change.actions.downtime"));
      out.write("</a></li>\n");
 }
       // Review entry needs review-stage edit rights and uses the same parent function with type
       // REVIEW.
       if(editReviewTab) { 

      out.write("\n");
      out.write("\t");
      out.write("<li><a href=\"javascript:void(0)\" onClick=\"javascript:parent.enterResolutionDetails('REVIEW','");
      out.print(changeIdL);
      out.write("','");
      out.print(xssEncoder.encodeJS(ctStageName));
      out.write("')\" id=\"action_addreview\" title=\"");
      out.print(bnd.getString("sdp.changedetails.menu.enterreview"));
      out.write('"');
      out.write('>');
      out.print(bnd.getString("sdp.change.actions.review"));
      out.write("</a></li>\n");
}
   } 

      out.write("\n\n");
      out.write("                                    ");
      out.write("</ul>\n");
      out.write("                                ");
      out.write("</div>\n");
      out.write("                        ");
      out.write("</div>\n");
      out.write("                    ");
      out.write("</td>\n");
 } 

      out.write('\n');
      out.write('\t');
      out.write('\t');
      out.write('\t');
      out.write('\t');
      out.write('\t');
      // Opens the Actions dropdown; the print item in it is written on both paths.
      out.write("<td class=\"changeact-seperator\" id=\"nav-actions\">\n");
      out.write("                    \t");
      out.write("<div class=\"action-div ie-width-100fix\">\n");
      out.write("                            ");
      out.write("<a href=\"javascript:void(0)\">");
      out.print(bnd.getString("sdp.common.actions"));
      out.write("<i></i></a>\n");
      out.write("                            ");
      out.write("<div id=\"customMenuList4\" class=\"dropdown-menu-ui1\" style=\"display:none;\">\n");
      out.write("                                ");
      out.write("<ul class=\"menulist-ui1\">\n");

// With a KEY, print goes to /sd/ChangeDetails.sd; the KEY is URL-encoded and then JS-encoded
// because it ends up inside a JS string literal, giving for example
// "...?CHANGEID=12&mode=print&view=print&USERID=7&KEY=...".
String url = "/ChangeDetails.do";
if( !(nonLoginKey == null || nonLoginKey.equals("null")) ) {
	url = "/sd/ChangeDetails.sd";
}

      out.write("\n");
      out.write("<li><a href=\"javascript:void(0)\" onClick=\"NewWindow('");
      out.print(url);
      out.write("?CHANGEID=");
      out.print(changeIdL);
      out.write("&mode=print&view=print&USERID=");
      out.print(userID);
      out.write("&KEY=");
      out.print(xssEncoder.encodeJS(xssEncoder.encodeURL(nonLoginKey)));
      out.write("','PrintChange','750','400','yes','center')\" id=\"action_print\" title=\"");
      out.print(bnd.getString("sdp.requests.action.help.print"));
      out.write('"');
      out.write('>');
      out.print(bnd.getString("sdp.common.print"));
      out.write("</a></li>\n");
      out.write("\n");
// Assign, delete, copy, associations, direct close and announcement are offered only on logged-in
// requests; the block closes just before the notification link.
if(nonLoginKey == null || nonLoginKey.equals("null")) {

	// Assigning an owner needs edit rights on the Submission stage.
	if(editSubmnTab) {

      out.write("\n");
      out.write("\t\t");
      out.write("<li><a href='#' onClick=\"showURLInDialog('/common/AssignOwner.jsp?ID=");
      out.print(changeIdL);
      out.write("&MODULE=Change&");
      // The current time in milliseconds is added as an extra parameter, so each render produces a
      // different dialog URL.
      out.print(new Date().getTime());
      out.write("','title=' + getMessageForKey('sdp.change.actions.assigntext'))\" class='FontBlackLink' id=\"action_assignowner\" title=\"");
      out.print(bnd.getString("sdp.change.actions.assigntext"));
      out.write('"');
      out.write('>');
      out.print(bnd.getString("sdp.change.actions.assign"));
      out.write("</a></li>\n");

	}

	// Delete needs the DeleteChanges permission; the item opens a dialog filled from the hidden
	// #deleteEntitydiv template written just after it.
	if(sdpAuthUtil.isUserPermitted(request,"DeleteChanges"))
	{

      out.write("\n");
      out.write("                                    ");
      out.write("<li><a href=\"javascript:void(0)\" onClick=\"showDialog(jQuery('#deleteEntitydiv').html(),'closeButton=no, position=absmiddle');\" id=\"action_delete\" title=\"");
      out.print(bnd.getString("sdp.change.actions.deletetext"));
      out.write('"');
      out.write('>');
      out.print(bnd.getString("sdp.common.delete"));
      out.write("</a></li>\n");
      out.write("                                    ");


                String deleteConfirmmsg = bnd.getString("sdp.change.error.deletechangeconfirm");
                String cancelAssocmsg = bnd.getString("sdp.change.associate.project.delete");
		String entity = "change";
		Long entityid = changeIdL;
		boolean isBulkOperation = false;
		boolean showCancelAssocEntity = false;
		// The cancel-association checkbox is written only when the user may view the projects tab,
		// and is shown only when the change has at least one associated project.
		boolean isEntityViewPermitted = projectPermissionUtil.isUserAllowedToViewProjectsTab(userID);
		if(isEntityViewPermitted) {
			JSONArray assocDetailsArray = ProjectChangeAssociationUtil.getInstance().getChangeProjectAssocDetailsAsJSONArray(null,changeIdL,"change",null);
			if(assocDetailsArray.length() > 0) {
        		showCancelAssocEntity = true;
			}
		}
      out.write("\n                                    ");
      out.write("\n<div id=\"deleteEntitydiv\" style=\"display: none;\">\n");
      out.write("\t");
      out.write("<div class=\"p10\">\n");
      out.write("\t\t");
      out.write("<div class=\"DialogBox\">\n");
      out.write("\t\t\t");
      out.write("<div class=\"boxHeader p10\" onmousedown=\"captureDialog(event)\">\n");
      out.write("\t\t\t\t");
      out.write("<span>");
      out.print(bnd.getString("sdp.project.change.association.deleteconfirmation"));
      out.write("</span>\n");
      out.write("\t\t\t");
      out.write("</div>\n");
      out.write("\t        ");
      out.write("<div class=\"alert mt5 mb10\" role=\"alert\">\n");
      out.write("\t        \t");
      out.write("<span aria-hidden=\"true\" class=\"sdp-glyph sdp-glyph-status sdp-glyph-warning-yellow\"></span>\n");
      out.write("\t        \t");
      out.write("<span class=\"msg\">");
      out.print(deleteConfirmmsg);
      out.write("</span>\n");
      out.write("\t        ");
      out.write("</div>\n");
      out.write("\t        ");
if(isEntityViewPermitted) {
      out.write("\n");
      out.write("\t        \t");
      out.write("<div class=\"p20 pt0 mb5\" id=\"cancelAssocDiv\">\n");
      out.write("\t          \t\t");
      out.write("<label class=\"checkbox-inline\">\n");
      out.write("\t            \t\t");
      out.write("<input type=\"checkbox\" id=\"cancelAssocChildEntity\"> ");
      out.print(cancelAssocmsg);
      out.write("\n");
      out.write("\t          \t\t");
      out.write("</label>\n");
      out.write("\t        \t");
      out.write("</div>\n");
      out.write("\t        ");
}
      out.write("\n");
      out.write("\t       \t");
      out.write("<div class=\"form-footer p10 text-center\">\n");
      out.write("\t        \t");
      // The OK button calls deleteEntity('change', <changeIdL>, false), which the script below
      // sends to deleteChange with that id.
      out.write("<button class=\"btn btn-primary btn-sm mr10\" type=\"button\" onclick=\"deleteEntity('");
      out.print(entity);
      out.write("',");
      out.print(entityid);
      out.write(',');
      out.print(isBulkOperation);
      out.write(")\">");
      out.print(bnd.getString("sdp.home.ok"));
      out.write("</button>\n");
      out.write("\t        \t");
      out.write("<button class=\"btn btn-default btn-sm\" type=\"button\" onclick=\"closeDialog();\">");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("</button>\n");
      out.write("\t      \t");
      out.write("</div>\n");
      out.write("\t\t");
      out.write("</div>\n");
      out.write("\t");
      out.write("</div>\n");
      out.write("</div>\n");
      out.write("<script type=\"text/javascript\">\n");
      // cancelAssocDiv exists only when the checkbox block was written; when it does, its
      // visibility follows showCancelAssocEntity.
      out.write("\tvar cancelAssocEntityID=document.getElementById('cancelAssocDiv');\n");
      out.write("\tif(cancelAssocEntityID != 'undefined' && cancelAssocEntityID != null){\n");
      out.write("\t\tif(");
      out.print(showCancelAssocEntity);
      out.write(") {\n");
      out.write("\t\t\tcancelAssocEntityID.style.display = \"block\";\n");
      out.write("\t\t} else {\n");
      out.write("\t\t\tcancelAssocEntityID.style.display = \"none\";\n");
      out.write("\t\t}\n");
      out.write("\t}\n");
      // Bulk calls go to changesBulkDelete or deleteProject; single calls go to deleteChange, or
      // for a project to confirmDeleteLink with the project id as the checkbox value.
      out.write("\tfunction deleteEntity (entity, entityid, isBulkOperation){\n");
      out.write("\t\tif(isBulkOperation) {\n");
      out.write("\t\t\tif('change' == entity) {\n");
      out.write("\t\t\t\tchangesBulkDelete();\n");
      out.write("\t\t\t} else if ('project' == entity){\t\t//No I18N\n");
      out.write("\t\t\t\tdeleteProject();\n");
      out.write("\t\t\t}\n");
      out.write("\t\t} else {\n");
      out.write("\t\t\tif('change' == entity) {\n");
      out.write("\t\t\t\tdeleteChange(entityid);\n");
      out.write("\t\t\t} else if('project' == entity){\t\t\t//No I18N\n");
      out.write("\t\t\t\tconfirmDeleteLink('/ProjectAction.do?submitaction=DeleteProject&checkbox='+entityid,'projectdetails');\t//No I18N\n");
      out.write("\t\t\t}\n");
      out.write("\t\t}\n");
      out.write("\t}\n");
      out.write("</script>\n");
      out.write('\n');
 
	}
	
	// Copy needs the CreateChanges permission; the hidden table lists which fields are copied from
	// each of four stages, and its button calls copyChange with the change id, the user id and the
	// button itself.
	if(sdpAuthUtil.isUserPermitted(request,"CreateChanges"))
	{
		String fieldsToBeCopied = bnd.getString("sdp.change.copy.fieldstobecopied.heading");
		String submission = bnd.getString("sdp.change.changedetails.submission");
		String planning = bnd.getString("sdp.change.changedetails.planning");
		String approval = bnd.getString("sdp.change.changedetails.approval");
		String implementation = bnd.getString("sdp.change.changedetails.implementation");
		String submissionFields = bnd.getString("sdp.change.copy.fieldstobecopied.submissionfields");
		String planningFields = bnd.getString("sdp.change.copy.fieldstobecopied.planningfields");
		String approvalFields = bnd.getString("sdp.change.copy.fieldstobecopied.approvalfields");
		String implementationFields = bnd.getString("sdp.change.copy.fieldstobecopied.implementationfields");

      out.write("\n\n\n");
      out.write("<li>\n");
      out.write("<a href=\"javascript:;\" id=\"action_copychange\" onClick=\"showCopyDialog('");
      out.print(bnd.getString("sdp.change.copy.dialogName"));
      out.write("')\" title=\"");
      out.print(bnd.getString("sdp.change.copy.title"));
      out.write("\" >\n");
      out.write("<span class=\"floatleft\">");
      out.print(bnd.getString("sdp.change.copy.button"));
      out.write("</span>\n");
      out.write("<!-- span class=\"floatright\"><img border=\"0\" src=\"/images/tooltip-icon.png\" onmouseover='showDialog(document.getElementById(\"table_icon_help\").innerHTML, \"closeButton=no,position=absolute,closeOnBodyClick=yes,left=600,top=350\")' onmouseout='closeDialog()' /></span-->\n");
      out.write("<div class=\"clearfix\"></div>\n");
      out.write("</a>\n");
      out.write("<!--help dialog start  !-->\n");
      out.write("<div id='table_icon_help' class='hide'>\n\n\n");
      out.write("  ");
      out.write("<table width=\"100%\" cellspacing=\"0\" cellpadding=\"4\" border=\"0\">\n");
      out.write("\t      ");
      out.write("<tr>\n");
      out.write("\t\t      ");
      out.write("<td class='ptop10'>");
      out.print(fieldsToBeCopied);
      out.write("</td>\n");
      out.write("\t      ");
      out.write("</tr> \n");
      out.write("\t\t");
      out.write("<tr>\n");
      out.write("\t\t\t");
      out.write("<td class='pbottom10'><b>");
      out.print(submission);
      out.write(" : <br></b>");
      out.print(submissionFields);
      out.write("</td>\n");
      out.write("\t\n");
      out.write("\t       \t");
      out.write("</tr>\n");
      out.write("\t\t\t");
      out.write("<tr>\n");
      out.write("\t\t\t");
      out.write("<td class='pbottom10'><b>");
      out.print(planning);
      out.write(" : <br></b>");
      out.print(planningFields);
      out.write("</td>\n");
      out.write("\t\n");
      out.write("\t\t\t");
      out.write("</tr>\n");
      out.write("\t\t\t\t");
      out.write("<tr>\n");
      out.write("\t\t\t");
      out.write("<td class='pbottom10'><b>");
      out.print(approval);
      out.write(" : <br></b>");
      out.print(approvalFields);
      out.write("</td>\n");
      out.write("\t\n");
      out.write("\t\t\t");
      out.write("</tr>\n");
      out.write("\t\t\t\t");
      out.write("<tr>\n");
      out.write("\t\t\t");
      out.write("<td class='pbottom10'><b>");
      out.print(implementation);
      out.write(" : <br></b>");
      out.print(implementationFields);
      out.write("</td>\n");
      out.write("\t\n");
      out.write("\t       \t");
      out.write("</tr>\n");
      out.write("\t       \t");
      out.write("<tr>\n");
      out.write("\t       \t");
      out.write("</tr>\n");
      out.write("\t      ");
      out.write("<tr class=\"FormSubmitBG\">\n");
      out.write("\t      ");
      out.write("<td align=\"center\">\n");
      out.write(" ");
      out.write("<label><input type=\"button\" class=\"btn btn-primary\" title='");
      out.print(bnd.getString("sdp.change.copy.title"));
      out.write("' value='");
      out.print(bnd.getString("sdp.change.copy.button"));
      out.write("'  onClick=\"return copyChange('");
      out.print(changeIdL);
      out.write("','");
      out.print(userID);
      out.write("',this);\"/></label>\n");
      out.write("\t  &nbsp;\n");
      out.write("\t ");
      out.write("<label><input type=\"button\" class=\"btn btn-default\" title='");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("' value='");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("' name=\"CancelAccept\" onClick=\"closeDialog();\"/></label>\n");
      out.write("</tr>\n");
      out.write("</td>\n");
      out.write("</table>\n\n");
      out.write("</div>\n\n");
      out.write("<!-- help dialog end!-->\n");
      out.write("</li>\n");
 }

      out.write("\n");
      // Hidden subheading for associations; the closing script reveals it only when
      // showCauseHeader was set by one of the association items below.
      out.write("<li id=\"showCauseHeaderID\" class=\"hide\"><span id=\"actionsubhead\">");
      out.print(bnd.getString("sdp.project.associations.tabname"));
      out.write("</span></li>\n");


	   	// Incident and problem associations both require the planning-stage attach/detach
	   	// permission.
	   	if(attachDetachPerm){

	   		// Associating incidents also needs a technician with the ViewRequests permission.
	   		if(isTech && sdpAuthUtil.isUserPermitted(request, "ViewRequests")) {
	   			showCauseHeader = true;

      out.write("\n");
      out.write("                                    ");
      out.write("<li><a href=\"javascript:void(0);\" id=\"action_attachincidents\" onClick=\"NewWindow('/SearchChangeIncidents.cc?CHANGEID=");
      out.print(changeIdL);
      out.write("&TYPE=OPEN&CATEGORYID=");
      out.print(catIdL);
      out.write("&FROM=Actionlink', 'Associate_Incident', '850', '625', 'yes', 'center')\" title=\"");
      out.print(bnd.getString("sdp.changedetails.menu.attachincidents"));
      out.write('"');
      out.write('>');
      out.print(bnd.getString("sdp.problem.actions.associate"));
      out.write("</a></li>\n");

			}
			
			// Associating problems needs the problem module enabled and the ViewProblems
			// permission.
			if((ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule")) && sdpAuthUtil.isUserPermitted(request, "ViewProblems")) {
				showCauseHeader = true;

      out.write("\n");
      out.write("    ");
      out.write("<li><a href=\"javascript:void(0);\" id=\"action_attachproblem\" onClick=\"NewWindow('/SearchProblems.cc?FROM=ChangeFilter&CHANGEID=");
      out.print(changeIdL);
      out.write("&TYPE=OPEN&CATEGORYID=");
      out.print(catIdL);
      out.write("&FROMLINK=Actionlink','Associate_Problem','850','625','yes','center')\" title=\"");
      out.print(bnd.getString("sdp.changedetails.menu.attachproblems"));
      out.write('"');
      out.write('>');
      out.print(bnd.getString("sdp.change.associateproblem"));
      out.write("</a></li>\n");

			}
	}
			
            // The project link needs Submission-stage edit permission and access to the projects
            // tab. With no linked project, associate is offered unless the status is
            // Close-Completed or Close-Canceled; with a linked project that is editable, detach is
            // offered instead, and the project id goes into a hidden input.
            if(cmAcc.isUserHasSpecificPermission(null, changeId, submnId.toString(),userID.toString(),"edit") && projectPermissionUtil.isUserAllowedToViewProjectsTab(userID))
			{
				ProjectForm form = ProjectUtil.getInstance().getAssocProjectDetailsForChange(changeIdL);
				if(form == null && !(clcompId.equals(statusId))&&!(clcancId.equals(statusId))) {
					showCauseHeader = true;

      out.write("\n");
      out.write("    ");
      out.write("<li><a href=\"javascript:void(0);\" id=\"action_attachproject\" onClick=\"javascript:NewWindow('/FilteredProject.cc?CHANGEID=");
      out.print(changeIdL);
      out.write("&FROM=projectChangeAssociation&initiatedBy=project','New_Project','1000','500','yes','center');return false;\" title=\"");
      out.print(bnd.getString("sdp.project.request.associate")+" "+bnd.getString("sdp.change.association.get.parent.project"));
      out.write('"');
      out.write(' ');
      out.write('>');
      out.print(bnd.getString("sdp.requests.projectdialog.associateproject"));
      out.write("</a></li>\n");
				}else if(form != null && form.isEditable()){
					showCauseHeader = true;

      out.write("\n");
      out.write("\t ");
      out.write("<input type='hidden' id='projectid' value='");
      out.print(form.getDisp_Projectid());
      out.write("'/>\n");
      out.write("\t ");
      out.write("<li><a href=\"javascript:void(0);\" id=\"action_detachproject\" onClick=\"dissociateProjectFromChange('");
      out.print(changeIdL);
      out.write("','project','sdp.project.changedissociate.confirm');return false;\" title=\"");
      out.print(bnd.getString("sdp.project.request.disassociate")+" "+bnd.getString("sdp.change.association.get.parent.project"));
      out.write('"');
      out.write('>');
      out.print(bnd.getString("sdp.change.dissociateproject"));
      out.write("</a></li>\n");

				}
			}

	// Direct close reads the Close stage's action names; the inner maps for both Completed and
	// Canceled are read without a null check, so the map must contain both ids.
	if(directClose) {
		HashMap clprominentStatusMap = cmAcc.getActionStatusForStage(closeStageId,true,false);
		HashMap compInnerMap = (HashMap)clprominentStatusMap.get(clcompId);
		String compActionName = (String)compInnerMap.get("actionname");
		HashMap cancInnerMap = (HashMap)clprominentStatusMap.get(clcancId);
		String cancActionName = (String)cancInnerMap.get("actionname");
		String clStageName = cmAcc.getStageDisplayName(closeStageId, true);

      out.write("\n");
      out.write("<span id=\"actionsubhead\">");
      out.print(bnd.getString("sdp.change.actions.closetext"));
      out.write("</span>\n");

    // Complete is hidden when the change is already Completed; it calls closeTheChange with the
    // Close stage, the Completed status and the 'approve' operation.
    if( !(clcompId.equals(statusId))) {

      out.write("\n");
      out.write("<li><a href='javascript:void(0)' id=\"action_clcomplete\" onClick=\"javascript:closeTheChange('");
      out.print(changeIdL);
      out.write("','");
      out.print(closeStageId);
      out.write("','");
      out.print(clcompId);
      out.write("','Completed','");
      out.print(wfIdL);
      out.write("','approve','");
      out.print(userID);
      out.write("','");
      out.print(xssEncoder.encodeJS(nonLoginKey));
      out.write("')\" title=\"");
      out.print(bnd.getString("sdp.change.actions.closetext"));
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML(clStageName));
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(xssEncoder.encodeHTML(compActionName));
      out.write("</a></li>\n");
      out.write("");
}
	// Cancel is hidden when already Canceled, and it goes through the status comments dialog with
	// the 'edit' operation, so a comment can be taken before the status changes.
	if( !(clcancId.equals(statusId))) {

      out.write("\n");
      out.write("<li><a href='javascript:void(0)' id=\"action_clcanceled\" onClick=\"invokeChangeStatusComments('");
      out.print(statusCommentURL);
      out.write("','");
      out.print(changeIdL);
      out.write("','");
      out.print(closeStageId);
      out.write("','");
      out.print(clcancId);
      out.write("','");
      out.print(wfIdL);
      out.write("','");
      out.print(userID);
      out.write("','edit','");
      out.print(xssEncoder.encodeJS(nonLoginKey));
      out.write("')\"; title=\"");
      out.print(bnd.getString("sdp.change.actions.closetext"));
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML(clStageName));
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(xssEncoder.encodeHTML(cancActionName));
      out.write("</a></li>\n");
      out.write("");
	} 
} 

      // The Notify subheading is always written; the announcement item below is for technicians
      // only and still sits inside the logged-in block.
      out.write("\n");
      out.write("\t");
      out.write("<span id=\"actionsubhead\">");
      out.print(bnd.getString("sdp.common.notify"));
      out.write("</span>\n");
      out.write("\t");

	if(isTech) {

      out.write('\n');
      out.write('\n');
      out.write("                                    ");
      out.write("<li><a href=\"javascript:openWindow('Announce.do?mode=addnew&from=change&CHANGEID=");
      out.print(changeIdL);
      out.write("','pop','scrollbars=yes,resizable=yes,width=640,height=550','640','550')\" id=\"action_announce\" title='");
      out.print(bnd.getString("sdp.changedetails.menu.makeannouncement"));
      out.write('\'');
      out.write('>');
      out.print(bnd.getString("sdp.itil.common.makeannouncement"));
      out.write("</a></li>\n");
} 
}

      out.write("                          \n");
      out.write("                                    ");
      // The notification item appears for every request; with a KEY the prefix makes it
      // "/sd/SendChangeNotification.cc?CHANGEID=12&KEY=...&USERID=7".
      out.write("<li><a href=\"javascript:void(0)\" onClick=\"javascript:NewWindow('");
      out.print(notifyUrl);
      out.write("SendChangeNotification.cc?CHANGEID=");
      out.print(changeIdL);
      out.write("&KEY=");
      out.print(xssEncoder.encodeJS(xssEncoder.encodeURL(nonLoginKey)));
      out.write("&USERID=");
      out.print(userID);
      out.write("','NotifyChange','850','550','yes','center')\" id=\"action_sendnotify\" title=\"");
      out.print(bnd.getString("sdp.changedetails.menu.sendnotification"));
      out.write('"');
      out.write('>');
      out.print(bnd.getString("sdp.change.actions.notifylink"));
      out.write("</a>\n");
      out.write("</li>\n");

// Sending for recommendation needs a logged-in user with Approval-stage edit rights.
if((nonLoginKey == null || nonLoginKey.equals("null")) && editApprovalTab) {

      out.write("\n");
      out.write("<span id=\"actionsubhead\">");
      out.print(bnd.getString("sdp.approve.approve"));
      out.write("</span>\n");
      out.write("<li><a href='javascript:void(0)' onClick=\"return send4Reccomendation('");
      out.print(changeIdL);
      out.write("','");
      out.print(editApprovalTab);
      out.write("', '");
      out.print(isApprStage);
      out.write("')\" id=\"action_recommend\" title='");
      out.print(bnd.getString("sdp.changedetails.menu.recommendit"));
      out.write("'>");
      out.print(bnd.getString("sdp.change.sendforrecommondation"));
      out.write("</a></li>\n");
} 

      out.write("\n");
      out.write("        ");
      out.write("</ul>\n");
      out.write("               ");
      out.write("</div>\n");
      out.write("                            ");
      out.write("</div>\n");
      out.write("                    ");
      out.write("</td>\n");
      out.write("<!-- status action -->\n");
      out.write(" ");
 // The Status Actions dropdown lists each action from prominentStatusMap in the HashMap's own
 // order, which is not sorted.
 if(prominentStatusMap.size() > 0) { 
   Iterator promiItr = prominentStatusMap.keySet().iterator();
      out.write(" ");
      out.write("\t \n");
      out.write("                     ");
      out.write("<td class=\"changeact-seperator\" id=\"nav-statusactions\">\n");
      out.write("                         ");
      out.write("<div class=\"action-div ie-width-100fix\" > ");
      out.write("\t \n");
      out.write("                         ");
      out.write("<a href=\"javascript:void(0)\">");
      out.print(bnd.getString("sdp.changedetails.statusactions"));
      out.write("<i></i></a> ");
      out.write("\t \n");
      out.write("                             ");
      out.write("<div id=\"customMenuList4\" class=\"dropdown-menu-ui1\" style=\"display:none;\"> ");
      out.write("\t \n");
      out.write("                                 ");
      out.write("<ul class=\"menulist-ui1\"> ");
      out.write("\t \n ");
 // Same Close-stage Completed and Canceled ids as looked up earlier, fetched again for this loop.
 Long compId = cmAcc.getStatusId(cmAcc.getStageId("Close"), "Completed");
                    Long canId = cmAcc.getStatusId(cmAcc.getStageId("Close"), "Canceled");
                    while (promiItr.hasNext()) {
                    Long promiId = (Long)promiItr.next();
                    HashMap promiInnerMap = (HashMap)prominentStatusMap.get(promiId);
                    String promiName = (String)promiInnerMap.get("actionname");
		    String trimmedPromiName = promiName;
                    // Labels over 20 characters are cut to 20 plus "...": a 25-character name
                    // shows as 23 characters, and the full name stays in the title attribute.
                    if(trimmedPromiName.length() > 20)
                    {
                        trimmedPromiName = trimmedPromiName.substring(0,20) + "...";
                    }
                    String operation = (String)promiInnerMap.get("operation");
                    // The change's current status is skipped; Completed goes straight to
                    // closeTheChange with the current stage, and every other status opens the
                    // comments dialog with its own operation.
                    if(promiId.equals(statusId)){
                        continue;
                    }else if(promiId.equals(compId)){ 
      out.write(" ");
      out.write("\t \n");
      out.write("                                 ");
      out.write("<li><a href=\"javascript:void(0)\" onClick=\"javascript:closeTheChange('");
      out.print(changeIdL);
      out.write("','");
      out.print(stageId);
      out.write("','");
      out.print(promiId);
      out.write("','Completed','");
      out.print(wfIdL);
      out.write("','approve','");
      out.print(userID);
      out.write("','");
      out.print(xssEncoder.encodeJS(nonLoginKey));
      out.write("')\" id=\"staction_");
      out.print(promiId);
      out.write("\" title=\"");
      out.print(xssEncoder.encodeHTMLAttribute(promiName));
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML(trimmedPromiName));
      out.write("</a></li> ");
      out.write("\t \n");
      out.write(" ");
                    }else{
      out.write(" ");
      out.write("\t \n");
      out.write("                                 ");
      out.write("<li><a href=\"javascript:void(0)\" onClick=\"invokeChangeStatusComments('");
      out.print(statusCommentURL);
      out.write("','");
      out.print(changeIdL);
      out.write("','");
      out.print(stageId);
      out.write("','");
      out.print(promiId);
      out.write("','");
      out.print(wfIdL);
      out.write("','");
      out.print(userID);
      out.write("','");
      out.print(xssEncoder.encodeJS(operation));
      out.write("','");
      out.print(xssEncoder.encodeJS(nonLoginKey));
      out.write("')\"; id=\"staction_");
      out.print(promiId);
      out.write("\" title=\"");
      out.print(xssEncoder.encodeHTMLAttribute(promiName));
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML(trimmedPromiName));
      out.write("</a></li> ");
      out.write("\t \n");
      out.write(" ");
                }
                }
      out.write("\n");
      out.write("</ul> ");
      out.write("\t \n");
      out.write("                             ");
      out.write("</div> ");
      out.write("\t \n");
      out.write("                    ");
      out.write("</div>\n");
      out.write("                 ");
      out.write("</td>\n");
}
      out.write('\n');
      out.write("<!-- status action -->\n");
      out.write(" ");
      out.write("<td class=\"last-td\">&nbsp;</td>\n");
      out.write("\t\t\t\t\t");
      out.write("<td id=\"lastitem\"><img width=\"100%\" height=\"1\" src=\"/images/spacer.gif\"></td>\n");
      out.write("\t\t\t\t");
      out.write("</tr>\n");
      out.write("\t\t\t");
      out.write("</table>\n");
      out.write("\t\t");
      out.write("</td>\n");
      out.write("\t");
      out.write("</tr>\n");
      out.write("");
      out.write("</table>\n\n");
      out.write("\t\t\t\t\t\t\t\t");
      out.write("</div>\n");
      // The whole actiondiv markup is logged at FINE on the client and then copied into the parent
      // page's actionmenu element.
      out.write("<script>\n");
      out.write("clientLog(Level.FINE,\"");
      out.print( logger.getName() );
      out.write(" : activediv's innerhtml value is \"+document.getElementById(\"actiondiv\").innerHTML);//NO I18N\n");
      out.write("parent.document.getElementById(\"actionmenu\").innerHTML = document.getElementById(\"actiondiv\").innerHTML;\n");
      out.write("</script>\n");
      out.write("<script>\n");
      // Both parent functions are called after the copy, so they run against the markup that is
      // now in the parent page.
      out.write("parent.ActionsMenus(true);\n");
      out.write("parent.menubar2actions(true);\n");
      // showCauseHeader prints as true or false, and the association subheading is revealed only
      // when it is true.
      out.write("if(");
      out.print(showCauseHeader);
      out.write(")\n");
      out.write("{\n");
      out.write("\tdocument.getElementById(\"showCauseHeaderID\").className=\"show\";\n");
      out.write("}\n");
      out.write("</script>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException is let through silently; anything else clears the buffer if there is one
      // and is handled by the page context.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, early returns included, so the page context always goes back to the
      // factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
