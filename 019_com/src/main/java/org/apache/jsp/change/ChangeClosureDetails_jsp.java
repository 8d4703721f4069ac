/*
 * Renders the Close stage panel of a change: the closure code with who closed it and when, an
 * editor for picking a closure code and comments, a per-stage approval summary and the stage's
 * status comments. A request first passes a module check, then emits shared scripts, styles and
 * user/app JSON at most once per request. It then resolves the user from the session or from
 * USERID/KEY parameters, checks that CHANGEID is numeric, and fetches this user's permissions for
 * the Close stage. Only when view is granted does it query closure details, active closure codes
 * and optional asset data to fill the markup, with edit and approve flags deciding which controls
 * work. A trailing browser script runs whether or not view was granted: it either moves the
 * rendered panel into the parent's "closetab" element or puts the parent's warning markup there.
 */
package org.apache.jsp.change;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.change.ChangeManagementUtil;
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

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.json.JSONObject;

/**
 * Servlet form of the closure-details page; a single instance serves every request, so all
 * per-request state lives in locals of _jspService and the fields hold only shared container
 * objects.
 */
public final class ChangeClosureDetails_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared factory that hands out and later takes back the PageContext for each request.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a Long value; the container reads it through
   * getDependants, and this page never changes it after the static block.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/change/ApprovalSummary.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/CheckChangeLicense.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Both fields are set once in _jspInit and only read afterwards.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request; it caches the EL factory and instance manager taken from this
   * servlet's context and config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Handles one request from start to finish. Each early return leaves after writing only the
   * error include, and the finally block still releases the page context.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, 
                        final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

  final javax.servlet.jsp.PageContext pageContext;
  javax.servlet.http.HttpSession session = null;
  javax.servlet.jsp.JspWriter out = null;
  final java.lang.Object page = this;
  javax.servlet.jsp.JspWriter _jspx_out = null;
  javax.servlet.jsp.PageContext _jspx_page_context = null;


  try {
    response.setContentType("text/html; charset=UTF-8");
    // Asks for a session (true), an 8192-character buffer and autoflush (true). Output stays in
    // the buffer until that size is reached, which is why the catch block can still clear a
    // partial page.
    pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
    _jspx_page_context = pageContext;
    pageContext.getServletContext();
    pageContext.getServletConfig();
    session = pageContext.getSession();
    out = pageContext.getOut();
    _jspx_out = out;

      out.write("\n\n\n\n");

	// The resource bundle is per request, so the error text comes out in the caller's locale.
	ResourceBundle bundle = ResourcesUtil.getInstance().getResourceBundle(request);
	boolean isModuleEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule");
	// With the change module disabled, only the AuthError include is written, without the html
	// head that follows, and the method returns at once.
	if(!isModuleEnabled)
	{
	

      out.write("\n\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t");
      // The indexOf test picks '&' or '?' before the query. The path holds no '?', so the request
      // goes to /jsp/AuthError.jsp?ErrorMsg=<encoded text>&module= with an empty module value.
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + ("/jsp/AuthError.jsp".indexOf('?')>0? '&': '?') + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.change.license.error")), request.getCharacterEncoding()) + "&" + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write("\n\t");

		return;
	}

      // The document and head begin only once the module check has passed.
      out.write("\n\n<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");


// Both JSON objects are later serialized whole into the page at the parent.sdp_user /
// parent.sdp_app assignments. getBoolean sits outside any local try, so a missing IS_MSP key goes
// to the outer catch.
JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
boolean isMSp = sdp_app_obj.getBoolean("IS_MSP");

XSSEncoder xssEncoder = XSSEncoder.getInstance(); 

	String loginname =null;
	Long userID = null;
	String utype =null;
	Long accountID =null;
	Long sdUserId = null;
	String sdUserType = null;
	String userType = null;
	// session is non-null here because the page context was created with session support.
	String isFirstLogin = (String)session.getAttribute("isFirstLogin");
	HeaderAccount mspHeaderAcc = null;

	// The getters run in order inside one try. If LOGGEDIN_USERID is missing, every later field
	// stays null, userID included, and that sends the page down the USERID/KEY path further on.
	try{
		sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
		sdUserType = sdp_user_obj.getString("USERTYPE");
		loginname = sdp_user_obj.getString("LOGINNAME");
		accountID  = sdp_user_obj.getLong("ACCOUNT_ID");
		userID = sdUserId;
		utype =  sdUserType;
		userType = utype;
	}
	catch(Exception ex){}

// Only technicians get LICENSE_INFO added. It is added before sdp_app_obj is written into the
// page, so the client copy includes it.
if( "technician".equalsIgnoreCase(userType) ){
	sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
}


SDRequestWrapper requestWrapper = new SDRequestWrapper(request);

SDResourceBundle bnd = new SDResourceBundle(request);

boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
// The build number is added as a query string to every script and style URL, so each new build
// number yields new URLs.
String buildNum = SDDataManager.getInstance().getBuildNumber();

ServiceDeskUtil.getSDAuthorizationUtil();
// These values come from request attributes, not parameters, so only server code that forwards to
// or includes this page can set them.
String tabNameForCss= (String)request.getAttribute("tabName");
String isNewPage = (String)request.getAttribute("isNewPage");
String fromIframe = (String)request.getAttribute("fromIframe");
	Locale userLocale = ResourcesUtil.getInstance().getLocale(request);
	// This getString runs outside the try above, so a user object without DIRECTION goes to the
	// outer catch.
	String clientDirection = sdp_user_obj.getString("DIRECTION");
// Shared scripts and styles go out only when no earlier page in this request has set
// JS_CSS_LOADED. The attribute is set at the end of this block, so a page that includes this one
// after loading them skips the whole block.
if(request.getAttribute("JS_CSS_LOADED")==null)
{

// MSP installs get three extra scripts, a direction-specific stylesheet and JS flags filled from
// configuration. Other installs get fixed flag values in the else branch.
if(ServiceDeskUtil.isMSPLicense())
{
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


     // The comparison is case-sensitive, so only the exact value "RTL" selects the right-to-left
     // stylesheet. Any other value, such as "rtl", gets the default one.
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
      // Both flags are Boolean objects printed as text, so a null config value reaches the script
      // as the literal null.
      out.print(onholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>\n    ");

}else{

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

// Uses the parent logger's level as the client default. getLevel can return null, and it prints as
// the string null.
Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
Level curLev = defLogger.getParent().getLevel();

  // The client-log user id comes from the credential when one exists, otherwise from the USERID
  // parameter.
  Credential cred = AuthUtil.getUserCredential();
  Long userIDCl =  null;

	if(cred!=null){
  	userIDCl =  cred.getUserId();
  }
  else{
  	String user = request.getParameter("USERID");
  	// Empty, "null" and '@'-containing values are skipped. Any other non-numeric value, such as
  	// "abc", makes new Long throw NumberFormatException, which goes to the outer catch.
  	if(user != null && ! (user.equals("") || user.equals("null") || user.contains("@") ) ){
  		userIDCl = new Long(user);
      }
  }


      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      // The emitted script maps the level name to its number by scanning levelVals. For example
      // curLevStr "FINE" gives 500, while "null" or an unlisted name leaves the default 800.
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      // Printed as a bare JS value, so a missing id gives "var userID = null;".
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // isNewPage is JS-encoded because it sits inside a quoted JS string literal.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The same system property is printed twice into the client check. Only the values "false"
      // or "no" turn enableEncoding off in the browser.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // Printed unquoted, so a missing attribute becomes the JS literal null and the test below
      // leaves fromIframe as it was.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Each JSON object is turned into a string, JS-encoded to fit a single-quoted literal, and
      // parsed back in the browser. includeSDPStyle and includeSDPScripts then read LOCALE,
      // BUILD_NUMBER and DIRECTION from these copies.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n        includeSDPStyle('");
      out.print( request.getContextPath() );
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print( request.getContextPath() );
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");

  // Set only after all shared output is written, which marks the block as done for any later page
  // in this request.
  request.setAttribute("JS_CSS_LOADED", "true");
  
}
  //for sdp common scripts = End

      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

    // The integration script is added only when all three hold: the Assets module is enabled, DC
    // settings are enabled, and the build is not asset-only.
    if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") 

        && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){

      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");

  }

      out.write('\n');
      out.write('\n');
      out.write("\n\n\n<script src='/framework/javascript/StateHandling.js' type='text/javascript'></script>\n\n\n\n\n");

  		Logger logger = Logger.getLogger("com.adventnet.servicedesk.ChangeClosureDetails.jsp");
	 
                AccessTheChange cmAcc = AccessTheChange.getInstance();		
	 	ChangeManagementUtil cmUtil = ChangeManagementUtil.getInstance();
		
		// nonLoginKey stays null for session users. Later checks that compare it with null or
		// "null" use this to tell logged-in viewers from key-based ones.
		String nonLoginKey = null;
		// Without a session user, both USERID and KEY must be given. A non-numeric USERID makes
		// new Long throw to the outer catch instead of reaching the error include.
		if(userID == null)
		{
			String uId = request.getParameter("USERID");
			if(uId != null)
			{
				userID = new Long(uId);
			}
		nonLoginKey = request.getParameter("KEY");
		// A missing user id, or a KEY that is null, empty or the text "null", shows the AuthError
		// page with module Change and stops the request.
		if(userID == null || userID.equals("") || nonLoginKey == null || nonLoginKey.equals("") || nonLoginKey.equals("null"))
		{
      out.write("\n\t\t");
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + ("/jsp/AuthError.jsp".indexOf('?')>0? '&': '?') + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding()) + "&" + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.change.error.autherror")), request.getCharacterEncoding()), out, false);
      out.write('\n');

			return;
		}	
	}
	
	// These display parameters are used only in the trailing script, where each is JS-encoded or
	// printed as null.
	String edit = request.getParameter("EDIT");
	String show = request.getParameter("show");
	String toBeShown  = request.getParameter("toBeShown");	
	String toBeHidden = request.getParameter("toBeHidden");
	String value = request.getParameter("value");
 
	// CHANGEID must be present and parse as a Long. The parsed value is thrown away, since only
	// the parse matters. For example "12a" throws NumberFormatException, so itsHack is set and the
	// error page is shown.
	boolean itsHack = false;	
	String changeId = request.getParameter("CHANGEID");
	logger.log(Level.FINE,"changeid:::"+changeId);
	try
	{
	  if(changeId == null)
	  {
	     itsHack = true;
	  }
	  else
	  {
	     Long temp = new Long(changeId);
	  }
	}
	catch(Exception e)
	{
		itsHack = true;
	}

	// Returning here keeps every later step, all of which reparse changeId, from running on a
	// value that does not parse.
	if(itsHack)
	{
      out.write("\n\t\t");
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + ("/jsp/AuthError.jsp".indexOf('?')>0? '&': '?') + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding()) + "&" + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.url.parameter.parsing.error")), request.getCharacterEncoding()), out, false);
      out.write("\n\t\t");

		return;
	}

	// Permissions are fetched for the Close stage only. The result maps "MAIN" and "ACTION" to
	// tables keyed view/edit/approve.
	Long closeStageId = cmAcc.getStageId("Close");
	HashMap<String,Hashtable> authVals = cmAcc.getUIPermissionsForChange(null,nonLoginKey,changeId,closeStageId,userID);//permissions for view,edit and approve
	Hashtable<String,Boolean> mainVals = authVals.get("MAIN");//for overall permission
	// booleanValue is called on each lookup, so the map must hold every key; a missing one throws
	// NullPointerException.
	boolean canEdit = mainVals.get("edit").booleanValue();
	boolean canView = mainVals.get("view").booleanValue();
	boolean approve = mainVals.get("approve").booleanValue();
	Hashtable<String,Boolean> actionVals = authVals.get("ACTION");//for actions
	boolean canActionView = actionVals.get("view").booleanValue();
	boolean canActionEdit = actionVals.get("edit").booleanValue();
	boolean canActionApprove = actionVals.get("approve").booleanValue();	
	logger.log(Level.FINE,"mainvals::"+mainVals);			
	logger.log(Level.FINE,"actionvals::"+actionVals);
	String btnClass = "addservicebtn-label";
	String attBtnClass = "change-attachmentbtn-label";
	String attDelClass = "servicecat-delete-visible change-cnt-attachlnk";
	// Nothing in the panel is rendered without view permission. The trailing script still runs and
	// shows the parent's warning instead.
	if(canView)
	{
		
		// Viewers who can neither edit nor approve get the disable-opacity3 class added to the
		// three class strings.
		if(!canEdit && !approve)
		{
			btnClass += " "+"disable-opacity3";
			attBtnClass += " "+"disable-opacity3";
			attDelClass += " "+"disable-opacity3";
		}
		String[] keys = {"sdp.change.closedetails"};

		// A null result means the change has no closure record yet. The null checks below all turn
		// on this.
		HashMap clsDetails = cmAcc.getChangeClosureDtls(Long.parseLong(changeId),userID,nonLoginKey);
		// Cast to LinkedHashMap so the approval rows later come out in the order this map holds
		// them.
		LinkedHashMap appvlSummary = clsDetails != null ? (LinkedHashMap)clsDetails.get("APPROVALSUMMARY") : null;		
		boolean createAssets = false;
		String assetDetails = null;
				
		// CREATEASSETS is unboxed only when present. Asset details are fetched only when that flag
		// is true, so assetDetails stays null otherwise.
		if(clsDetails != null && clsDetails.get("CREATEASSETS") != null)
		{
			createAssets = (Boolean)clsDetails.get("CREATEASSETS");
		}
		if(createAssets)
		{
			assetDetails = cmAcc.getChangeAssets(new Long(changeId),userID);
		}
		logger.log(Level.FINE,"clsDetails::"+clsDetails);
		String comments = "";
		// The default empty map is replaced in both branches. With a closure record, that record's
		// ID is passed to the lookup; without one, null is passed.
		ReadOnlyMap closeDtlsHash = new ReadOnlyMap();
		if(clsDetails != null)
		{
			closeDtlsHash = cmAcc.getChange_ActiveClosureCodeDef((Long)clsDetails.get("ID"));			
			if(clsDetails.get("COMMENTS") != null)
			{
				comments = (String)clsDetails.get("COMMENTS");
			 }
		}
		else
		{
			closeDtlsHash  = cmAcc.getChange_ActiveClosureCodeDef(null);			
		}

		logger.log(Level.FINE,"closedtlsHash::"+closeDtlsHash);
			

		String naText = bnd.getString("sdp.common.na");
		String styleStr = "display:none;";
		String styleStr1 = "display:none;";
		String editFn = "";
		String editFn1 = "";
		String editStyle = "editicon mtop4 disable-opacity3";
		String operation = "add";
		String editClass = "txt-link-ui1 disable-opacity3";
		// This works out to "CLOSED_ON absent". In that case the empty-state block with its Add
		// link is made visible.
		if(clsDetails == null || (clsDetails != null && clsDetails.get("CLOSED_ON") == null))
		{                                    
				styleStr = "";		
		}		
		// Without edit permission, both handlers stay empty strings, so the links do nothing on
		// click and keep their dimmed classes.
		if(canEdit)
		{
			editFn = "javascript:showClosureCodeDtls()";
			// For session users nonLoginKey is null, and String.valueOf passes the text "null"
			// into the client call.
			editFn1 = "editClosureCodeDtls('"+userID+"','"+xssEncoder.encodeJS(String.valueOf(nonLoginKey))+"')";
			editStyle = "editicon mtop4";
			editClass = "txt-link-ui1";
		}
		String addlinkclass = "display:none";
		// Once CLOSED_ON is set, the content block and its Edit link show while the empty-state
		// block stays hidden. So a record without CLOSED_ON shows the empty state but still posts
		// mode "edit".
		if(clsDetails != null && clsDetails.get("CLOSED_ON") != null)		
		{
			styleStr1 = "";
			addlinkclass="";
		}
		if(clsDetails != null)
		{			
			operation = "edit";
		}		
		// This string closes the class attribute and adds a style attribute. Printed inside
		// class="...", it yields class="ui-button-startnow disable-opacity3"
		// style="cursor:default"".
		String assetStyle = "ui-button-startnow disable-opacity3" +"\" style=\"cursor:default\"";
		String assetClick = null;		
		// Asset details make the button active and pass them, JS-encoded, to
		// scanChgAssociatedAssets. Without them, assetClick stays null and the onclick attribute
		// gets the text null.
		if(assetDetails != null)
		{
                  assetStyle= "ui-button-startnow";
			assetClick ="scanChgAssociatedAssets('"+xssEncoder.encodeJS(assetDetails)+"')";
		}	
		
                
      out.write("\n<body>\n<div id=\"closeDiv\">\n              \n              <!-- Change Content Begins -->\n              <!-- ie width added for arabic lang issue - jordan -->\n              <div class=\"change-content ptop10\">\n                <!-- Page Sub Header & Controls Begins -->\n                              <div >\n                <table cellpadding=\"0\" border=\"0\" cellspacing=\"0\" width=\"100%\">\n                                <tr>\n\t\t\t\t    <!-- td class=\"change-headerblue14\">");
      out.print(bnd.getString("sdp.change.closedetails"));
      out.write("</td -->\n                                   \n                                </tr>\n               </table>\n            </div>\n<form name=\"closureForm\" id=\"closureForm\">\n                <!-- Page Sub Header & Controls Ends -->\n\t\t\n\t \t<div class=\"change-cnt-clear1\"></div>\n\t\t<div id=\"detailsdiv_CLOSE\" style=\"");
      out.print(styleStr);
      out.write("\">\n                <div class=\"change-cnt-subheader\" id=\"closeheader\">");
      out.print(bnd.getString("sdp.admin.change.closurecode"));
      out.write("\n\n\t\t");
 // The scan-assets button appears only for logged-in viewers whose closure record asks for asset
 // creation. The same button is written again in the content block below.
 if((nonLoginKey==null || nonLoginKey.equals("null")) && createAssets){ 
      out.write("\n     \t<label class=\"ui-button2\"> \n      <input type=\"button\" class=\"");
      out.print(assetStyle);
      out.write("\" value=\"");
      out.print(bnd.getString("sdp.change.scan.assets"));
      out.write("\"  onclick=\"");
      out.print(assetClick);
      out.write("\"><!-- NO OUTPUTENCODING -->  \n</label>  \n\t\t");
 }
      out.write("\n                </div>\n\t\t<!-------------- Details Div Start -------->\n\t\t<div class=\"ptop5\">\n\t\t\t<span class=\"font-gray-7d\" id=\"nodescspan\">");
      out.print(bnd.getString("sdp.changedetails.nodesc.msg"));
      out.write("</span>&nbsp;&nbsp;&nbsp;\n\t\t\t<a class=\"");
      out.print(editClass);
      out.write("\" id=\"addlink_CLOSE\" href=\"javascript:void(0)\" onClick=\"");
      out.print(editFn);
      out.write('"');
      out.write('>');
      out.print(bnd.getString("sdp.common.add"));
      out.write("</a> \n\t\t</div>\n                </div>\n\t        \n\t\t<!-- Description Section Ends -->\n\t\t\t<!------- details div end ----------->\n\t\t\t\n\t\t\t\n\t\t\t<!---------details with contentstart------>\n\t\t<div id=\"detailswithcontent_CLOSE\" style=\"");
      out.print(styleStr1);
      out.write("\">\n\t\t<tr><td>\n                <div class=\"change-cnt-subheader\" id=\"header_CLOSE\"><div id=\"headerdesc_CLOSE\" class=\"floatRight pright fontgray pright10\"></div>");
      out.print(bnd.getString("sdp.admin.change.closurecode"));
      out.write("\n\t\t\t\t&nbsp;&nbsp;&nbsp;<span>\n\t\t\t\t<a class=\"");
      out.print(editClass);
      out.write("\" style=\"");
      out.print(addlinkclass);
      out.write("\" id=\"editlink_CLOSE\" href=\"javascript:void(0)\" onClick=\"");
      out.print(editFn1);
      out.write('"');
      out.write('>');
      out.print(bnd.getString("sdp.common.edit"));
      out.write("</a></span>\n\t");
 if((nonLoginKey==null || nonLoginKey.equals("null")) && createAssets){ 
      out.write("\n     \t<label class=\"ui-button2\"> \n      <input type=\"button\" class=\"");
      out.print(assetStyle);
      out.write("\" value=\"");
      out.print(bnd.getString("sdp.change.scan.assets"));
      out.write("\"  onclick=\"");
      out.print(assetClick);
      out.write("\"><!-- NO OUTPUTENCODING -->  \n</label>  \n\t\t");
 }
      out.write("\n\n\t\t\t</div>\n\t\t\t\t\n\t\t</td>\n\t\t</tr>\n                <!-- Descriptions & Attachments Sections Begins -->\n                <div class=\"change-cnt-desc-attach \">\n                  <div class=\"ptop14\">\n                    <table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n                    <tr>\n                        <td><span id=\"details_CLOSE\">\n\t\t\t\t    ");

				// The closure code text comes from the active-code map by the record's ID. clsCode
				// therefore depends on that map holding the ID.
				if(clsDetails != null)
				{					
					Long id = (Long)clsDetails.get("ID");
					logger.log(Level.FINE,"id in cls ::"+id);
					String clsCode = (String)closeDtlsHash.get(id);
      out.write("\n                                            <input type=\"hidden\" id=\"Change_Close_ClosureCode_ID\" value='");
      out.print(id);
      out.write("' />\n\t\t\t\t    <div class=\"pbottom8\"><b>");
      out.print(bnd.getString("sdp.change.closecode"));
      out.write(" : </b> <b id=\"Change_Close_ClosureCode\" value='");
      // The code goes through attribute encoding in the value attribute and through HTML encoding
      // in the element body.
      out.print(xssEncoder.encodeHTMLAttribute(clsCode));
      out.write("' >\"");
      out.print(xssEncoder.encodeHTML(clsCode));
      out.write("\"</b> <span class=\"fontgray-81\">");
      out.print(bnd.getString("sdp.common.by"));
      out.write("</span> &nbsp;<a id=\"Change_Close_closedby\" >");
      out.print(xssEncoder.encodeHTML(String.valueOf(clsDetails.get("CLOSED_BY"))));
      out.write("</a> <span class=\"fontgray-81\"> ");
      out.print(bnd.getString("sdp.common.on"));
      out.write("&nbsp; <a id=\"change_close_time\">");
      // CLOSED_ON is a Long passed with the user id to getTimeAsString, which returns the text
      // shown to this user.
      out.print(xssEncoder.encodeHTML(cmUtil.getTimeAsString(userID,(Long)clsDetails.get("CLOSED_ON"))));
      out.write("</a></span></div>\n\t\t\t\t\t<!--<a href> tag replaced by <span> tag-->\n\t\t\t    <b>");
      out.print(bnd.getString("sdp.common.comments"));
      out.write(" : </b><br><span id=\"Change_Close_ClosureComments\"> ");
      out.print(comments);
      out.write("</span>\n\t\t\t    ");

				}
				 
      out.write("\n\t\t    </span></td>\n\n                      <td width=\"55\"></td>\n                    </tr>\n\t\t    \n                    </table>\n\t\t    \n                  </div>\n                </div>\n\n\t\t</div>\n\t\n\n\t\t<!---------details with contentend----->\n\t\t<div id=\"hiddendiv_CLOSE\" name=\"editrows\" style='display:none;' ></div>\n\t\t<input type='hidden' id=\"CHANGEID\" name='CHANGEID' value='");
      // Reparsing normalizes the id, so "007" is written as 7.
      out.print(new Long(changeId));
      out.write("'>\n\n\t\t<input type='hidden' id=\"TYPE\" name='TYPE' value=\"CLOSE\">\n\t\t<input type='hidden' id=\"SCRIPT\" name=\"SCRIPT\">\n\t\t<input type='hidden' id=\"mode\" name=\"mode\" value=\"");
      // Tells the save request whether it creates a closure record ("add") or updates one
      // ("edit").
      out.print(operation);
      // The editor starts with the hide class. Client functions named in the handlers above show
      // it when needed.
      out.write("\">\n</form>\n\n<div id=\"editingdiv_CLOSE\" class=\"hide\" >\n<div class=\"change-cnt-subheader\" id=\"header\">");
      out.print(bnd.getString("sdp.admin.change.closurecode"));
      out.write("</div>\n\n<div class=\"change-cnt-desc-attach ieFullWidth\">\n<div class=\"ptop14\">\n<table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n<tr>\n\t\n\t<td>\n\t<div class=\"pbottom8\"><b>");
      out.print(bnd.getString("sdp.change.closecode"));
      // Option value 0 is the "select" placeholder, kept apart from real closure code ids.
      out.write(" : </b>\n\t<select id=\"closeCode\" name=\"closeCode\" class=\"formStyle\" style=\"width:200px;\">\n\t\t<option value=\"0\">");
      out.print(bnd.getString("sdp.change.selectclosurecode"));
      out.write("</option>\n\t\t");

			if(closeDtlsHash != null)
			{
				// getSortedMap orders the active codes, and each key is cast to Long for the
				// option value while its label is HTML-encoded.
				Map closeMap = ServiceDeskUtil.getInstance().getSortedMap(closeDtlsHash);
				logger.log(Level.FINE,"closemap::"+closeMap);
				Iterator itr = closeMap.keySet().iterator();
				while(itr.hasNext())
				{
					Long key = (Long)itr.next();
      out.write("\n\t\t\t\t<option value=\"");
      out.print(key);
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML(String.valueOf(closeMap.get(key))));
      out.write("</option>\n\t\t\t");

				}
			}
		
      out.write("\n\t</select>\t\n\t</div>\n\t\t<b>");
      out.print(bnd.getString("sdp.common.comments"));
      out.write(" : </b>\n\t\t<div>\n\t<textarea name='closeComments' style=\"width: 100%; height:150px\" class='formStyle' id=\"change_closeComments\"></textarea>\n        <!-- HTMLArea Code Begins -->\n\t<input type=\"hidden\" name=\"REALPATH\" id=\"REALPATH\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(request.getRealPath("/")));
      out.write("\">\n        <input type=\"hidden\" name=\"MOD_IND\" id=\"MOD_IND\" value=\"Change\">\n        <input type=\"hidden\" name=\"FORMNAME\" id=\"FORMNAME\" value=\"closureForm\">\n\t<input type='hidden' id=\"CHANGEID\" name='CHANGEID' value='");
      out.print(new Long(changeId));
      // The save call receives the user id, the JS-encoded key (the text "null" for session
      // users), the N/A text and the form.
      out.write("'>\n\t<input type='hidden' id=\"TYPE\" name='TYPE'>\n\t<input type='hidden' id=\"SCRIPT\" name=\"SCRIPT\">\n\n        <select name=\"INLINEIMAGES\" multiple=\"\" class=\"hide\" id=\"INLINEIMAGES\">\n        </select>\n        <!-- HTMLArea Code Ends -->\n</div>\n       \t\n     \t<div class=\"change-cnt-clear1\"></div>\n\n\t\t<!-- text area Code Ends -->\n\t\t<div class=\"change-cnt-clear1\"></div>\n\t\t<label>\n        <input type=\"button\" id=\"change_close_savebutton\" onClick=\"javascript:saveChangeClosureDetails('");
      out.print(userID);
      out.write("','");
      out.print(xssEncoder.encodeJS(String.valueOf(nonLoginKey)));
      out.write("','");
      out.print(naText);
      out.write("',this.form)\" value=\"");
      out.print(bnd.getString("sdp.common.save"));
      out.write("\" class=\"btn btn-primary\" title=\"");
      out.print(bnd.getString("sdp.common.save"));
      out.write("\"><!-- NO OUTPUTENCODING --> \n        </label>&nbsp;\n\t\t<label>\n\t\t<input type=\"button\" id=\"change_close_cancelbutton\" onClick=\"javascript:closeChangeClosureDtls()\" value=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" class=\"btn btn-default\" title=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\">\n\t\t</label>\n\t\t \n \t\n\t</td>\n\t<td width=\"55\"></td>\n</tr>\n</table>\n\t\n</div>\n\n     \n</div>\n</div>\n<br>\n");
      out.write("\n\n<div class=\"change-cnt-subheader\" id=\"change_close_appvlsummary\">");
      out.print(bnd.getString("sdp.change.close.approval.summary"));
      out.write("</div>\n<div class=\"ptop5\">\n<table cellpadding=\"0\" cellspacing=\"12\" width=\"100%\" class=\"change-appvlsummary\">\n<tbody> \n");

logger.log(Level.FINE," approval summary ::"+appvlSummary);

boolean prominentFound = false;

// Rows are written in the summary's iteration order, one per stage id. latestDecision must be
// non-null, because equals is called on it.
if(appvlSummary != null && appvlSummary.size() != 0)
{
	String summaryDate = "";			
	Set<Long> sgIds = appvlSummary.keySet();
	Iterator<Long> itr = sgIds.iterator();
	while(itr.hasNext())
	{
		Long id = itr.next();
		HashMap appvlData = (HashMap)appvlSummary.get(id);
		summaryDate = (String)appvlData.get("commentedOn");
		String cssTick = "change-appvlsummary-rit-icon";	
		// "reject" gets the delete icon and every other listed decision gets the tick.
		if(appvlData.get("latestDecision").equals("reject"))
		{
			cssTick = "change-appvlsummary-del-icon";
		}
		// "skip" and "inProgress" entries produce no row. For example, decisions approve, skip and
		// reject give two rows, a tick then a cross, and set prominentFound.
		if(!appvlData.get("latestDecision").equals("skip") && !appvlData.get("latestDecision").equals("inProgress"))
		{
			prominentFound = true;
		
      out.write("\n<!-- e.g [Submission,Approved,Heather,12 Jan 2013 10 AM] --!><!-- no i18n -->\n<tr>\n<td  id=\"change-appvlsummary-stagename-");
      out.print(id);
      out.write("\"class=\"stage-content\"><strong>");
      out.print(xssEncoder.encodeHTML(String.valueOf(appvlData.get("stageName"))));
      out.write("<strong></td>\n<td width=\"10\">:</td>\n<td width=\"15\" ><img border=\"0\" width=\"12\" height=\"9\" class=\"");
      out.print(cssTick);
      out.write("\" src=\"../images/spacer.gif\"></td>\n<td width=\"89%\" id=\"change-appvlsummary-appvlmessage-");
      out.print(id);
      out.write(34);
      out.write(32);
      out.write(62);
      // The message gets three arguments: encoded status name, encoded commenter, and commentedOn
      // as stored.
      out.print(bnd.getString("sdp.change.close.approval.message",new Object[]{xssEncoder.encodeHTML(String.valueOf(appvlData.get("statusName"))),xssEncoder.encodeHTML(String.valueOf(appvlData.get("commentedBy"))),summaryDate}));
      out.write("</td>\n</tr>\n");

		 }
	}
	// Entries may exist yet all be skipped or in progress; then the same no-data text as for an
	// empty summary is shown.
	if(!prominentFound)
	{
	
      out.write("\n    \t<div class=\"ptop5\">   \n    \t           <span id=\"change_close_appvlsummary_nodata\" class=\"font-gray-7d\">");
      out.print(bnd.getString("sdp.change.close.approval.summary.nodata.found"));
      out.write("</span>\n    \t</div>\n    \t");

	}

}
else
{

      out.write("\n<div class=\"ptop5\">   \n           <span id=\"change_close_appvlsummary_nodata\" class=\"font-gray-7d\">");
      out.print(bnd.getString("sdp.change.close.approval.summary.nodata.found"));
      out.write("</span>\n</div>\n   ");

}

      out.write("\n</tbody>\n</table>\n</div>\n");
      out.write("\n<div id=\"changecommentsdiv\">\n\t");
      // The Close stage's status comments page is included with flush false, so its output joins
      // this buffer here. String.valueOf sends KEY as "null" for session users.
      JspRuntimeLibrary.include(request, response, "/change/ViewStatusComments.jsp" + ("/change/ViewStatusComments.jsp".indexOf('?')>0? '&': '?') + JspRuntimeLibrary.URLEncode("changeID", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(changeId), request.getCharacterEncoding()) + "&" + JspRuntimeLibrary.URLEncode("stageID", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(closeStageId), request.getCharacterEncoding()) + "&" + JspRuntimeLibrary.URLEncode("KEY", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(nonLoginKey), request.getCharacterEncoding()), out, false);
      out.write("\n</div>\n\n</div>\n</body>\n");
} //close event canview...

      // This script is written whether or not view was granted. A null parameter prints as null
      // inside the quotes, so, for example, a missing EDIT gives var edit = "null".
      out.write("\n<script>\nvar canView= \"");
      out.print(canView);
      out.write("\";\nvar edit = \"");
      out.print(edit == null ? null : xssEncoder.encodeJS(edit));
      out.write("\";//NO OUTPUTENCODING \nvar show = \"");
      out.print(show == null ? null : xssEncoder.encodeJS(show));
      out.write("\";//NO OUTPUTENCODING\nvar toBeHidden = \"");
      out.print(toBeHidden == null ? null : xssEncoder.encodeJS(toBeHidden));
      out.write("\";//NO OUTPUTENCODING\nvar toBeShown = \"");
      out.print(toBeShown == null ? null : xssEncoder.encodeJS(toBeShown));
      out.write("\";//NO OUTPUTENCODING\nclientLog(Level.FINE,\"");
      out.print(logger.getName());
      out.write(" : canview value::\"+canView);//NO I18N\nclientLog(Level.FINE,\"");
      out.print(logger.getName());
      out.write(" : tobehidden::\"+toBeHidden);//NO I18N\nclientLog(Level.FINE,\"");
      out.print(logger.getName());
      // With view denied, the parent's closetab gets the warningDiv markup. Otherwise the rendered
      // closeDiv is moved into closetab and emptied here, and the status menu is rebuilt. When
      // edit is "true" and show is "close", toBeHidden "detailsdiv_CLOSE" calls
      // parent.editClosureCodeDtls, and any other value calls parent.showClosureCodeDtls.
      out.write(" : tobeshown::\"+toBeShown);//NO I18N\nif(canView == \"false\")\n{\n\tparent.document.getElementById(\"closetab\").innerHTML = parent.document.getElementById(\"warningDiv\").innerHTML;\n//\tparent.emptyChangeFrame();//NO I18N\n}\nelse\n{\nclientLog(Level.FINE,\"");
      out.print(logger.getName());
      out.write(" : closediv value::\"+document.getElementById(\"closeDiv\").innerHTML);//NO I18N\n\t//clearing planning and review tab details\n\tparent.clearChangeStages(\"closetab\");//NO I18N\n\tparent.document.getElementById(\"closetab\").innerHTML = document.getElementById(\"closeDiv\").innerHTML;\n\tdocument.getElementById(\"closeDiv\").innerHTML = \"\";\n\tparent.changeStatusMenu(window.parent.jQuery);\n\tif(edit == \"true\")\n\t{\n\t\tif(show == \"close\")\n\t\t{\n\t\t\tif(toBeHidden == 'detailsdiv_CLOSE')\n\t\t\t{\n\t\t\t\tparent.editClosureCodeDtls();\n\t\t\t}\n\t\t\telse\n\t\t\t{\n\t\t\t\tparent.showClosureCodeDtls();\n\t\t\t}\n\t\t}\n\t}\n}\n</script>\n\n\n\n");
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException is let pass without handling. For any other Throwable, unflushed output
      // is cleared and the page context's error handling takes over.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Always returns the page context to the factory, including after the early returns above.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
