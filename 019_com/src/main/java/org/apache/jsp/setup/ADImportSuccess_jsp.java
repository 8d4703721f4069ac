/*
 * Renders the progress page for a user import from a directory server. It writes shared scripts
 * and styles, then a script that polls the server for import status, then a Struts form holding
 * the connection details. _jspInit creates three tag-handler pools, _jspService and the
 * writeHiddenField helpers borrow handlers from them and return them, and _jspDestroy releases
 * them, so init must run before any request. _jspService reads the user and application details as
 * JSON, the import settings from the session, and some request attributes, and the page it emits
 * starts polling through initialize and showProgress once loaded.
 */
package org.apache.jsp.setup;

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

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.json.JSONObject;

public final class ADImportSuccess_jsp extends HttpJspBase implements JspSourceDependent {

    /**
     * Shared by every instance; it supplies the page context and JspApplicationContext per
     * request, and releases the page context in the finally block of _jspService.
     */
    private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

    /**
     * Maps each included fragment path to a last-modified timestamp; the container reads this
     * through getDependants to tell when those fragments change.
     */
    private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

    static {
        // Initial capacity 2 matches the two fragments registered just below.
        _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
        _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    }

    /**
     * Pool for the form tag handler; each handler taken with get must be given back with reuse on
     * every exit path, including the SKIP_PAGE return.
     */
    private TagHandlerPool formActionTagPool;
    /**
     * Pool for hidden-field handlers that set only a property; writeHiddenField0 through
     * writeHiddenField4 draw from it.
     */
    private TagHandlerPool hiddenPropertyTagPool;
    /**
     * Separate pool for the one hidden-field handler that also sets a fixed value, used only by
     * writeHiddenField5.
     */
    private TagHandlerPool hiddenValuePropertyTagPool;

    /**
     * Set in _jspInit from the application context.
     */
    private javax.el.ExpressionFactory _el_expressionfactory;
    private org.apache.tomcat.InstanceManager _jsp_instancemanager;

    /**
     * Returns the shared static map itself, so every caller sees the same two fragment entries.
     */
    public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
        return _jspx_dependants;
    }

    /**
     * Must run before _jspService, because the three pools are null until assigned here and every
     * tag rendering path dereferences them.
     */
    public void _jspInit() {
        formActionTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        hiddenPropertyTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        hiddenValuePropertyTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
    }

    /**
     * Releases the pooled handlers; after this the pools must not be used, so no request may still
     * be rendering.
     */
    public void _jspDestroy() {
        formActionTagPool.release();
        hiddenPropertyTagPool.release();
        hiddenValuePropertyTagPool.release();
    }

    /**
     * Builds the whole response in one pass. Any Throwable other than SkipPageException is handed
     * to the page context's exception handling, and the page context is always released in the
     * finally block.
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
      response.setContentType("text/html; charset=UTF-8");
      // Arguments are no error page URL, a session is required, an 8192-character buffer, and
      // auto-flush on; the session requirement is what lets session.getAttribute below work
      // without a null check on session.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // Opens the document and head; everything up to the closing head tag is written into this
      // same buffered writer.
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	/*
		NOTE: Variable name starting with 'sdp_' will be referred by JavaScript or Tags as-well
				
		Predefined variables : 
		-------------------------
		parent.sdp_app 				-- Provides Application Level details -- Say whether isMSP ...
		parent.sdp_user 				-- Provides Logged-in user details
	*/

	JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
	// This object is modified further down (LICENSE_INFO for technicians) and only then serialized
	// into parent.sdp_app, so any change to its contents must happen before that serialization.
	JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
	// With org.json, getBoolean throws if IS_MSP is missing or not a boolean, and that exception
	// ends the page through the outer catch.
	boolean isMSP = sdp_app_obj.getBoolean("IS_MSP");
	XSSEncoder xssEncoder = XSSEncoder.getInstance();

	String loginname = null;
	Long userID = null;
	String utype = null;
    Long accountID = null;
	Long sdUserId = null;
	
		String sdUserType = null;
		String userType = null;
		// Read straight from the session; a missing attribute yields null.
		String isFirstLogin = (String)session.getAttribute("isFirstLogin");
		
		HeaderAccount mspHeaderAcc = null;
		 // All reads from the user object share one try block, so the first missing key stops the
		 // rest: if USERTYPE is absent, loginname, accountID, userID, utype and userType all stay
		 // null and the failure is dropped silently.
		 try{
	    	 sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
			 sdUserType = sdp_user_obj.getString("USERTYPE");
			 
			 loginname = sdp_user_obj.getString("LOGINNAME");
			 accountID = sdp_user_obj.getLong("ACCOUNT_ID");
				// Copies are taken only after every read above succeeded, so userID and utype are
				// either both set or both null.
				userID = sdUserId;
				utype = sdUserType;
				userType = utype;
	     }catch(Exception e){}
		
	
		
				// The constant goes on the left, so a null userType from a failed read gives false
				// instead of throwing; matching ignores case, so TECHNICIAN also qualifies.
				if("technician".equalsIgnoreCase(userType))
				{
			
				// Adds license details only for technicians; they reach the browser later as
				// parent.sdp_app.LICENSE_INFO.
				sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());

				}		
				
				
				SDRequestWrapper wrappedRequest = new SDRequestWrapper(request);

    // Resolves the localized strings for this request; every label and message on the page comes
    // from it.
    SDResourceBundle bnd = new SDResourceBundle(request);
    // Written to the client later as the string 'true' or 'false' in the variable isCMDB.
    boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
    // Appended as a query parameter to every script and stylesheet URL, so each URL changes
    // whenever this value changes.
    String buildNum = SDDataManager.getInstance().getBuildNumber();
    
	ServiceDeskUtil.getSDAuthorizationUtil();

	// These three request attributes may be null; isNewPage is JS-encoded and fromIframe is parsed
	// as a boolean where they are emitted.
	String tabNameForCss = (String)request.getAttribute("tabName");
	String isNewPage = (String)request.getAttribute("isNewPage");
	String fromIframe = (String)request.getAttribute("fromIframe");
	ResourcesUtil.getInstance().getLocale(request);
	
	// Unlike the reads in the try block above, this getString is unguarded, so a missing DIRECTION
	// key ends the page through the outer catch.
	String clientDirection = sdp_user_obj.getString("DIRECTION");
			
    // Guards the shared script and style includes so they are written at most once per request;
    // the flag is set at the end of this block, and if another part of the same request already
    // set it, the whole block is skipped.
    if(request.getAttribute("JS_CSS_LOADED") == null)	
	{
		
		// The license check chooses between writing the three multi-tenant scripts with configured
		// flags, or writing fixed defaults with isMSP false and isTopicGroupEnabled false.
		if(ServiceDeskUtil.getInstance().isMSPLicense())
		   {
		// Both values are Boolean objects; printing a null writes the literal null into the
		// script, which JavaScript reads as a falsy value.
		Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
		Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();

      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      out.print(buildNum );
      out.write("\"></script>\t");
	
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
      out.print(buildNum );
      out.write("\"></script>\t");
	
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
      out.print(buildNum );
      out.write("\"></script>  ");
      out.write("\n        ");
 // Exact, case-sensitive match: only RTL selects the right-to-left stylesheet, and any other
 // value, including rtl, gets the left-to-right one.
 if(clientDirection.equals("RTL")) { 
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
      out.print(onholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>\n    ");

	  		   }
	  else{
	  
		
      // Default flags used when the license check is false; isOnholdScheduleMandatory is true here
      // even though the multi-tenant branch reads it from configuration.
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");

	}
	
    
      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
 // The client log threshold comes from the parent of this logger. The emitted script maps the
 // level name to a number; for example WARNING matches an entry in levelVals and sets curLev to
 // 900, while a null level prints null, matches nothing, and leaves the default 800.
 Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf"); 
Level curLev = defLogger.getParent().getLevel();
// The user id comes from the authenticated credential first; only when there is none is the USERID
// request parameter used.
Credential cred = AuthUtil.getUserCredential();
Long userIDCl = null;
if(cred != null) {
	userIDCl = cred.getUserId();
}
else {
	String user = request.getParameter("USERID");
	// The parameter is ignored when it is empty, the literal text null, or contains an at sign, so
	// USERID=a@b leaves userIDCl null while USERID=42 gives 42.
	if(user != null && !"".equals(user) && !"null".equals(user) && !user.contains("@"))//No I18N
	{
		// A value of non-digits such as abc throws NumberFormatException here, and the outer catch
		// handles it as a page exception.
		userIDCl = new Long(user);
	}
}
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      // A null id prints as null, so the client sees userID = null rather than a missing variable.
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      // Printed without encoding, inside a single-quoted script string.
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  ");
      out.write("\n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // Encoded for JavaScript because it lands inside a single-quoted string literal; the client
      // then treats the page as new UI when this text contains true.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The system property is printed into two string literals that the script compares with
      // false and no; an unset property prints null, matches neither, and leaves enableEncoding
      // true.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // parseBoolean gives true only for true in any letter case; null or any other text gives
      // false, so the script then keeps fromIframe unchanged.
      out.print(Boolean.parseBoolean(fromIframe));
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum );
      out.write("\"></script>\n    <script>");
      out.write("\n    parent.sdp_user= JSON.parse('");
      // Each JSON object is turned into text and JS-encoded so it fits in a single-quoted string,
      // and JSON.parse in the browser rebuilds it as parent.sdp_user or parent.sdp_app.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';");
      // These calls read LOCALE, DIRECTION and BUILD_NUMBER from the objects parsed just above, so
      // the parent.sdp_user and parent.sdp_app assignments must come first.
      out.write("\n        includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, ");
      out.write("parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
      // Marks the includes as done for the rest of this request, which makes the guard above skip
      // them on any later pass.
      request.setAttribute("JS_CSS_LOADED", "true");
} 
      // Adds two jQuery helpers when jQuery is present. formToJSON gathers repeated field names
      // into arrays, so fields a=1 and a=2 give {a:["1","2"]}. sortSelectBox takes out the options
      // with values empty and -1, sorts the rest by lowercase text, adds the empty-value option
      // back first and then -1 ahead of the sorted ones, and selects the first option.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
 // The integration script is written only when all three conditions hold: the Assets module is
 // enabled, the DC settings are enabled, and the build is not an asset build.
 if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){ 
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
 } 
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n<title>");
      // The title is the product name, a hyphen, and the localized import heading.
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(bnd.getString("sdp.admin.requesterList.importFromActiveDir"));
      out.write(" </title>\n<script language=\"JavaScript\" type=\"text/JavaScript\">\n<!--\n\nfunction MM_reloadPage(init) {  //reloads the window if Nav4 resized\n  if (init==true) with (navigator) {if ((appName==\"Netscape\")&&(parseInt(appVersion)==4)) {\n    document.MM_pgW=innerWidth; document.MM_pgH=innerHeight; onresize=MM_reloadPage; }}\n  else if (innerWidth!=document.MM_pgW || innerHeight!=document.MM_pgH) location.reload();\n}\nMM_reloadPage(true);\n//-->\n</script>\n");

      // The session must already hold adconfig as a HashMap; if it is missing, the get calls below
      // throw and the outer catch takes over.
      String domainId = (String)session.getAttribute("domainid");
      HashMap adconfig=(HashMap)session.getAttribute("adconfig");
      String deleteType=(String)adconfig.get("DELETE_USER_TYPE");
      String delUserEnabled=(String)adconfig.get("SYNC_DELETED_USER");
	  // The label for the deleted-requesters row defaults to the verify text and switches to the
	  // auto-delete text only when DELETE_USER_TYPE is exactly auto; the technicians row further
	  // down always uses the verify text.
	  String autoDelete = bnd.getString("sdp.importsuccess.verfiy");
	  if("auto".equals(deleteType)){
        autoDelete=bnd.getString("sdp.importsuccess.autodelete");
      }
      // Parsed into the client variable singleUser; a missing attribute parses as false.
      String singleUserStr = (String)session.getAttribute("singleUser");

      out.write("\n<script language=\"JavaScript\" type=\"text/JavaScript\">\n\nvar totalCounter = 0;\nvar scanedCounter = 0;\nvar failedCounter = 0;\n\nvar operationFailed = 0;\nvar delReqURL = null;\nvar delTechURL = null;\nvar delSync = ");
      // SYNC_DELETED_USER becomes the client flag delSync, and checkCompleted reads that flag to
      // decide whether polling continues after the import itself finishes.
      out.print(Boolean.parseBoolean(delUserEnabled));
      out.write(";\nvar singleUser = ");
      out.print(Boolean.parseBoolean(singleUserStr));
      // The script keeps three counters. initialize zeroes every display span, showProgress polls
      // the server, and the scripts returned by the server call updateCount. checkCompleted
      // decides when polling stops: the import is done once scanned plus failed reaches the total,
      // for example 7 + 3 against 10. Without delete sync, or for a single user, polling stops at
      // once. Otherwise polling continues until updateCount code 8 fills delTechCount.
      out.write(";\n\nfunction initialize()\n{\n      document.getElementById(\"totalCount\").innerHTML= totalCounter;\n      document.getElementById(\"totalCountHead\").innerHTML= totalCounter;\n      document.getElementById(\"percentageCount\").innerHTML= 0;\n      document.getElementById(\"scanedCount\").innerHTML= scanedCounter;\n      document.getElementById(\"addedCount\").innerHTML= 0;\n      document.getElementById(\"overWrittenCount\").innerHTML= 0;\n      document.getElementById(\"failedCount\").innerHTML= 0;\n      document.getElementById(\"deletedUsers\").innerHTML = 0;\n      document.getElementById(\"delReqCount\").innerHTML = 0;\n      document.getElementById(\"delTechCount\").innerHTML = 0;\n      document.getElementById(\"currentOperation\").innerHTML= document.getElementById('connectingToServerMsg').innerHTML ;\n      document.getElementById(\"errorMessage\").innerHTML= \"");
      out.print(bnd.getString("sdp.admin.scan.noerror1"));
      // The Prototype PeriodicalUpdater posts action=showADImportProgress every 4 seconds, and
      // decay 2 lengthens the interval while responses stay the same. Because evalScripts is on,
      // script in each response runs and drives updateCount, while onSuccess runs checkCompleted
      // after every poll.
      out.write("\";\n}\n\nvar updater = null;\nfunction showProgress()\n{\n  try{\n    //console.debug(\"in showProgress\");\n    var url = '/servlet/AJaxServlet';\n    var params = \"action=showADImportProgress&\";\n    updater = new Ajax.PeriodicalUpdater($('updateProgressBar'), url, {\n                                         parameters: params,\n                                         asynchronous:true,\n                                         evalScripts: true,\n                                         frequency: 4,\n                                         decay:2,\n                                         onSuccess:checkCompleted\n                                         //onComplete:function(){console.log(\"test\");}//function(){showCompleted();}\n    });\n  }\n  catch(e)\n  {\n    alert(e.message);\n  }\n}\n\nfunction checkCompleted()\n{\n\n  // when called before the first set of data arrives totalCounter will be 0 and equal to scanedCounter+failedCounter\n  if(totalCounter > 0 && scanedCounter+failedCounter >= totalCounter)\n  {\n    //console.debug(\"scanedCounter\",scanedCounter,\"failedCounter\",failedCounter,\"totalCounter\",totalCounter);\n");
      // The test on delTechCount relies on loose comparison: the initial 0 equals 0, so polling
      // continues, while a count or the dash placed by code 8 does not, and that stops the
      // updater.
      out.write("    if(!delSync || singleUser){\n        updater.options.onComplete=undefined;\n        updater.stop();\n        showCompleted();\n        if(window.opener.document.getElementsByName('setUpModule')[0].value == \"activeDirectory\" || window.opener.document.getElementsByName('setUpModule')[0].value == \"requester\"){\n            window.opener.document.location.reload();\n    }\n    }\n    else if(document.getElementById(\"delTechCount\").innerHTML != 0){\n    if(updater != null) {   // stop updater\n      //alert(\"stopping updater\");\n      updater.options.onComplete = undefined;   // fix to stop Ajax.PeriodicalUpdater http://dev.rubyonrails.org/ticket/4809\n      updater.stop();\n    }\n    }\n    else{\n    showCompleted();\n  }\n}\n}\n\nfunction showCompleted() {\n  document.getElementById(\"scanning\").style.display = 'none';\n  if(operationFailed) {\n    document.getElementById(\"scanFailed\").style.display = 'block';\n    document.getElementById(\"errorTable\").style.display = 'block';\n  }\n  else {\n    document.getElementById(\"scanCompleted\").style.display = 'block';\n");
      // updateCount is chosen by status code. 0 means connecting, 1 sets the total, 2, 3 and 4
      // count added, overwritten and failed users, and 5 is a fatal failure. 6 to 8 report the
      // delete sync, and 9 points delReqURL at an error log. The percentage is round((scanned +
      // failed) / total * 100), so 3 scanned and 1 failed out of 8 shows 50. It is skipped while
      // the total is 0.
      out.write("    var operation = document.getElementById('ImportingReqCompMsg').innerHTML ;\n    document.getElementById(\"currentOperation\").innerHTML = operation;\n    document.getElementById(\"currentOperation\").style.color = \"rgb(50, 155, 50)\";\n\n    }\n  var lastImportedUser = \"\";\n  document.getElementById(\"lastImported\").innerHTML = lastImportedUser;\n}\n\nfunction updateCount(val,counter,str,errorMsg)\n{\n  switch(val)\n    {\n    case 0 :\n      var operation = document.getElementById('connectingToServerMsg').innerHTML ;\n      document.getElementById(\"currentOperation\").innerHTML = operation;\n      break;\n\n    case 1 :\n      totalCounter = counter;\n      document.getElementById(\"totalCount\").innerHTML= totalCounter;\n      document.getElementById(\"totalCountHead\").innerHTML= totalCounter;\n\n      var operation = document.getElementById('ImportingReqMsg').innerHTML ;\n      document.getElementById(\"currentOperation\").innerHTML = operation;\n      document.getElementById(\"outputTable\").style.display = 'block';\n      if(totalCounter == 0)\n");
      out.write("      {\n      document.getElementById(\"scanning\").style.display = 'none';\n      document.getElementById(\"scanCompleted\").style.display = 'block';\n            var operation = document.getElementById('ImportingReqCompMsg').innerHTML ;\n      document.getElementById(\"currentOperation\").innerHTML = operation;\n      document.getElementById(\"currentOperation\").style.color = \"rgb(50, 155, 50)\";\n      document.getElementById(\"percentageCount\").innerHTML= \"100\";\n      document.getElementById(\"progressBar\").width=\"100%\";\n\n      }\n      break;\n\n    case 2 :\n      scanedCounter++;\n      document.getElementById(\"scanedCount\").innerHTML= scanedCounter;\n      document.getElementById(\"addedCount\").innerHTML= counter;\n\n      var lastImportedUser = document.getElementById('ImportingMsg').innerHTML + \"<b>\" + encodeHTML(str) + \"</b>\";\n      document.getElementById(\"lastImported\").innerHTML = lastImportedUser;\n      break;\n\n    case 3 :\n      scanedCounter++;\n      document.getElementById(\"scanedCount\").innerHTML= scanedCounter;\n      document.getElementById(\"overWrittenCount\").innerHTML= counter;\n");
      out.write("\n      var lastImportedUser = document.getElementById('ImportingMsg').innerHTML + \"<b>\" + encodeHTML(str) + \"</b>\";\n      document.getElementById(\"lastImported\").innerHTML = lastImportedUser;\n      break;\n\n    case 4 :\n      failedCounter++;\n      document.getElementById(\"scanedCount\").innerHTML= scanedCounter;\n      document.getElementById(\"failedCount\").innerHTML= counter;\n      var lastImportedUser = document.getElementById('ImportingMsg').innerHTML + \"<b>\" + encodeHTML(str) + \"</b>\";\n      document.getElementById(\"lastImported\").innerHTML = lastImportedUser;\n      break;\n\n    case 5 :\n      document.getElementById(\"scanning\").style.display = 'none';\n      document.getElementById(\"scanFailed\").style.display = 'block';\n      var errorMessage = document.getElementById('ImportingReqFailedMsg').innerHTML ;\n        document.getElementById(\"currentOperation\").innerHTML = errorMessage;\n      document.getElementById(\"currentOperation\").style.color = \"#ff0000\";\n      if(errorMsg == \"FETCHOUS\" )\n      {\n        document.getElementById(\"currentOperation\").style.display = 'none';\n");
      // Code 7 sets the requester link only once, but code 9 overwrites delReqURL at any point. A
      // count of 0 is shown as a dash, not 0.
      out.write("        document.getElementById(\"operation_status\").style.display = 'block';\n      }\n      operationFailed = 1;\n      break;\n\n    case 6:\n      showCompleted();\n      document.getElementById(\"syncDelete\").show();\n      document.getElementById(\"processing\").show();\n\n      document.getElementById(\"deletedUsers\").innerHTML= counter;\n      break;\n    case 7:\n      document.getElementById(\"deleteCountTable\").show();\n      if(counter != 0){\n          document.getElementById(\"delReqCount\").innerHTML= counter;\n      }else{\n          document.getElementById(\"delReqCount\").innerHTML = \"-\";\n      }\n      if(delReqURL == null){\n          delReqURL = 'DeletedUsers.do?type=requesters&domainid=");
      // domainId goes through String.valueOf before encoding, so a missing session value shows up
      // in the link as the text null.
      out.print(xssEncoder.encodeJS(String.valueOf(domainId)));
      out.write("' ;// No I18n\n      }\n      break;\n    case 8:\n      document.getElementById(\"deleteCountTable\").show();\n      if(counter != 0){\n          document.getElementById(\"delTechCount\").innerHTML= counter;\n      }else{\n          document.getElementById(\"delTechCount\").innerHTML = \"-\";\n      }\n      document.getElementById(\"processing\").hide();\n      document.getElementById(\"completed\").show();\n      delTechURL = 'DeletedUsers.do?type=technicians&domainid=");
      out.print(xssEncoder.encodeJS(String.valueOf(domainId)));
      // refreshOU submits the import form with fetchOU=true added to its action, then puts the
      // original action back, so a later submit is unchanged. The hidden divs that follow hold
      // localized messages, which the script copies into currentOperation by id.
      out.write("' ;// No I18n\n      if(window.opener.document.getElementsByName('setUpModule')[0].value == \"activeDirectory\" || window.opener.document.getElementsByName('setUpModule')[0].value == \"requester\"){\n                window.opener.document.location.reload();\n            }\n      break;\n    case 9:\n      delReqURL = '/ErrorLogDetails.do?errorId='+counter;// No I18n\n      break;\n    }\n\n  if (totalCounter!=0)\n  {\n  var percent = Math.round(((scanedCounter+failedCounter)/totalCounter)*100);\n\n  document.getElementById(\"percentageCount\").innerHTML= percent;\n  if(percent>0)\n    {\n    document.getElementById(\"progressBar\").width= percent+\"%\";\n    }\n  }\n}\nfunction refreshOU()\n{\n  var action = document.ImportADUsers.action;\n  document.ImportADUsers.action = document.ImportADUsers.action+\"?fetchOU=true\";\n  document.ImportADUsers.submit();\n  document.ImportADUsers.action = action;\n}\n\n\n</script>\n</head>\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n\n<!-- #### For i18n  ### -->\n<div id='connectingToServerMsg' class='hide'>");
      out.print(bnd.getString("sdp.admin.requesterImportWiz.connectingServer"));
      out.write("</div>\n<div id='ImportingReqMsg' class='hide'>");
      out.print(bnd.getString("sdp.admin.requesterImportWiz.importingReq"));
      out.write("</div>\n<div id='ImportingMsg' class='hide'>");
      out.print(bnd.getString("sdp.admin.requesterImportWiz.importingMsg"));
      out.write("</div>\n<div id='ImportingReqFailedMsg' class='hide'>");
      out.print(bnd.getString("sdp.admin.requesterImportWiz.failedMsg"));
      out.write("</div>\n<div id='ImportingReqCompMsg' class='hide'>");
      out.print(bnd.getString("sdp.admin.requesterImportWiz.completeMsg"));
      out.write("</div>\n\n");
      //  html:form
      org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) formActionTagPool.get(org.apache.struts.taglib.html.FormTag.class);
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setAction("ImportADUsers.do");
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      // The body is written only when doStartTag does not return SKIP_BODY; the loop then repeats
      // it for as long as doAfterBody asks.
      if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          // The element ids in this markup, such as scanning, scanCompleted, scanFailed,
          // currentOperation and the count spans, are the ones the status script writes to, so
          // renaming one means changing the script too.
          out.write("\n\n\n<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td valign=\"top\" class=\"dbborder\">\n      <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr class=\"whitebgBorder\">\n          <td valign=\"middle\" class=\"tableHead\">  ");
          out.print(bnd.getString("sdp.admin.requesterList.importFromActiveDir"));
          out.write(" </td>\n        </tr>\n        <tr>\n          <td height=\"0\" valign=\"top\">\n            <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n              <tr class=\"fontBlack\">\n                <td height=\"100%\" valign=\"top\" class=\"pad10\">\n                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                    <tr>\n                      <td align=\"center\" valign=\"middle\">\n                        <table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n                          <tr>\n                            <td width=\"10\" align=\"center\">\n                              <div id=\"scanCompleted\" style=\"display:none;\">\n                                <img src=\"/images/requesterscandone.gif\" width=\"93\" height=\"85\" hspace=\"10\" vspace=\"0\">\n                              </div>\n\n                              <div id=\"scanning\" style=\"display:block;\">\n                                <img src=\"/images/requesterscanning.gif\" width=\"93\" height=\"85\" hspace=\"10\" vspace=\"0\">\n");
          out.write("                                </div>\n\n                              <div id=\"scanFailed\" style=\"display:none;\">\n                                <img src=\"/images/requesterscanerror.gif\" width=\"93\" height=\"85\" hspace=\"10\" vspace=\"0\">\n                              </div>\n                            </td>\n\n                            <td width=\"99%\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBigBold\">\n                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                <tr>\n                                  <td valign=\"top\" class=\"fontBigBold\">\n                                    <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                      <tr>\n                                        <td width=\"83%\" nowrap=\"nowrap\" class=\"fontBigBold\" >\n                                          <span id=\"currentOperation\" style=\"color:#000000;display:block;\"> </span>\n\n                                          <div id=\"operation_status\" style=\"display:none;\">\n");
          out.write("                                            <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                                              <tr>\n                                                <td valign=\"top\">\n                                                  <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                                                    <tr class =\" rowodd\">\n                                                      <td valign=\"top\"><img src=\"/images/invalidoperationicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                                                      <td id=\"error\" valign=\"top\" class=\"fontBlack\">\n                                                        ");
          out.print(bnd.getString("sdp.admin.requesterImportWiz.failedMsg"));
          out.write(' ');
          out.print(bnd.getString("sdp.admin.users.import.chnagedous"));
          out.write("\n                                                        <a href=\"javascript:refreshOU();\" style=\"text-decoration:none\">\n                                                          <span style=\"color:#2743b0;font-weight:bold\">\n                                                            <strong> ");
          out.print(bnd.getString("sdp.admin.users.import.fetchous.click"));
          out.write(". </strong>\n                                                          </span>\n                                                        </a>\n                                                      </td>\n                                                    </tr>\n                                                  </table>\n                                                </td>\n                                                <td width=\"0\" class=\"alignright\" valign=\"top\"><a href=\"javascript:ShowHide('operation_status');\" class=\"fontBlack\" title=\"");
          out.print(bnd.getString("sdp.common.operation.status.hide"));
          out.write("\">X</a></td>\n                                              </tr>\n                                            </table>\n                                          </div>\n\n                                        </td>\n                                      </tr>\n\n                                      <tr>\n                                        <td nowrap=\"nowrap\" class=\"fontBlack\">\n                                           <span id=\"lastImported\"> </span> &nbsp;\n                                        </td>\n                                      </tr>\n\n                                      <tr>\n                                        <td nowrap=\"nowrap\" class=\"fontBlack\">\n                                          <span id=\"percentageCount\"> </span>% ");
          out.print(bnd.getString("sdp.admin.statusDef.complete"));
          out.write("... &nbsp;  ");
          out.print(bnd.getString("sdp.admin.requesterImportWiz.importedMsg"));
          out.write(" <span class=\"fontBlackBold\"> <span id=\"scanedCount\"> </span> </span>&nbsp; of <span id=\"totalCountHead\"> </span>&nbsp;");
          out.print(bnd.getString("sdp.admin.leftpanel.users.requester"));
          // progressBar is the table whose width attribute updateCount sets as a percentage.
          out.write("\n                                       </td>\n                                      </tr>\n                                    </table>\n                                  </td>\n                                </tr>\n                                <tr>\n                                  <td class=\"border1px346\">\n                                    <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" bgcolor=\"#000000\">\n                                      <tr>\n                                        <td background=\"/images/scanprogressbg.gif\" class=\"border1px346\">\n                                          <table width=\"55%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                          <table border=\"0\" id=\"progressBar\" cellspacing=\"0\" cellpadding=\"0\">\n                                            <tr>\n                                              <td background=\"/images/scanprogressblocks.gif\">&nbsp;</td>\n                                            </tr>\n                                          </table>\n");
          out.write("                                        </td>\n                                      </tr>\n                                    </table>\n                                  </td>\n                                </tr>\n                              </table>  <br>\n                            </td>\n                          </tr>\n\n                          <tr>\n                            <td valign=\"top\" class=\"fontBlack schreqblubdrtop\" colspan=\"2\">\n                              <table width=\"100%\" cellspacing=\"0\" cellpadding=\"8\" border=\"0\" align=\"center\" style=\"display: block;\" id=\"outputTable\">\n                                <tbody><tr>\n                                  <td nowrap=\"nowrap\" class=\"fontBlackBold border1px006\" colspan=\"2\">\n                                  ");
          out.print(bnd.getString("sdp.admin.requesterImportWiz.totalReq"));
          out.write("\n                                  </td>\n                                  <td nowrap=\"nowrap\" class=\"fontBlackBold border1px006\"> <span id=\"totalCount\"> </span> </td>\n                                </tr>\n                                <tr><td colspan=\"3\" class=\"schreqblubdrtop\"></td></tr>\n                                <tr>\n                                  <td width=\"11\" nowrap=\"nowrap\" style=\"background-color:#B4F2A2;\" class=\"fontBlack borderbtm1pxbf text-center\">&#8226;</td>\n                                  <td width=\"153\" nowrap=\"nowrap\" class=\"fontBlack borderbtm1pxbf pl10\">\n                                  ");
          out.print(bnd.getString("sdp.admin.requesterImportWiz.addedReq"));
          out.write("\n                                  </td>\n                                  <td width=\"95%\" nowrap=\"nowrap\" class=\"fontBlackBold borderbtm1pxbf\">  <span id=\"addedCount\"></span> </td>\n                                </tr>\n                                <tr>\n                                  <td width=\"11\" nowrap=\"nowrap\" style=\"background-color:#FBF7BF;\" class=\"fontBlack borderbtm1pxbf text-center\">&#8226;</td>\n                                  <td nowrap=\"nowrap\" class=\"fontBlack borderbtm1pxbf pl10\">\n                                  ");
          out.print(bnd.getString("sdp.admin.requesterImportWiz.ovrWrittenReq"));
          out.write("\n                                  </td>\n                                  <td nowrap=\"nowrap\" class=\"fontBlackBold borderbtm1pxbf\">  <span id=\"overWrittenCount\"></span> </td>\n                                </tr>\n                                <tr>\n                                  <td width=\"11\" nowrap=\"nowrap\" style=\"background-color:#FDB0B0;\" class=\"fontBlack border1px006 text-center\">&#8226;</td>\n\n                                  <td nowrap=\"nowrap\" class=\"fontBlack border1px006 pl10\">");
          out.print(bnd.getString("sdp.admin.requesterImportWiz.failedReq"));
          // syncDelete, processing, completed and deleteCountTable start hidden; updateCount codes
          // 6 to 8 reveal them.
          out.write(" </td>\n                                  <td nowrap=\"nowrap\" class=\"fontBlackBold border1px006\">  <span id=\"failedCount\"></span> </td>\n                                </tr>\n                              </tbody></table>\n                                <span id=\"errorTable\"  style=\"display:none; font-weight:bold; color:#000000;\" ><span id=\"errorMessage\"> </span> </span>\n                              <div id=\"syncDelete\" style=\"display:none\">\n                              <div class=\"ui-dialog-buttonpane mt10\">");
          out.print(bnd.getString("sdp.activedirectory.importsuccess.syncstatus"));
          out.write("</div>\n                                <div class=\"ml10 mt10\">\n                                <p class=\"mb10\">");
          out.print(bnd.getString("sdp.activedirectory.importsuccess.totaluserstocheck"));
          out.write(" : <strong><span id=\"deletedUsers\"> </span></strong></p>\n                                <p id=\"processing\" style=\"display:none;\" class=\"mb10\">");
          out.print(bnd.getString("sdp.importsuccess.syncstatus"));
          out.write(":  <strong>");
          out.print(bnd.getString("sdp.common.processing"));
          out.write(" </strong> <img src=\"/images/spinner-icon1.gif\" alt=\"\"/></p>\n                                <p id=\"completed\" style=\"display:none;\" class=\"mb10\">");
          out.print(bnd.getString("sdp.importsuccess.syncstatus"));
          out.write(":  <span class=\"sdp-glyph sdp-glyph-success-green\"></span> <strong>");
          out.print(bnd.getString("sdp.reports.reportHome.completed"));
          out.write("</strong></p>\n                                <table id=\"deleteCountTable\" class=\"table table-bordered mt10\" cellpadding=\"0\" cellspacing=\"0\" style=\"width:450px; display:none;\">\n                                <tbody>\n                                  <tr>\n                                    <td>");
          out.print(bnd.getString("sdp.addel.no.of.requester"));
          out.write(' ');
          out.write('(');
          out.write(' ');
          out.print(autoDelete);
          out.write(" )</td>\n                                    ");
 // For a multi-tenant license without the SDAdmin role, the deleted-requesters count is plain
 // text; otherwise it is a link that opens delReqURL in a new window.
 if(ServiceDeskUtil.isMSPLicense() && !ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")){ 
          out.write("\n                                    <td class=\"text-center\"><span id=\"delReqCount\" class=\"text-primary\"> </span></td>\n                                    ");
 }else{ 
          out.write("\n                                    <td class=\"text-center\"><a href=\"javascript:void();\" onclick=\"NewWindow(delReqURL,'name','1200','545','yes','center')\"><span id=\"delReqCount\" class=\"text-primary\"> </span></a></td>\n                                    ");
 } 
          out.write("\n                                  </tr>\n                                  <tr>\n                                    <td>");
          out.print(bnd.getString("sdp.addel.no.of.technician"));
          out.write(' ');
          out.write('(');
          out.write(' ');
          // The technicians row always uses the verify label, whatever DELETE_USER_TYPE says.
          out.print(bnd.getString("sdp.importsuccess.verfiy"));
          out.write(" )</td>\n                                    ");
 // Same role and license check as the requester row, this time deciding whether delTechURL is
 // offered as a link.
 if(ServiceDeskUtil.isMSPLicense() && !ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")){ 
          out.write("\n                                    <td class=\"text-center\"><span id=\"delTechCount\" class=\"text-primary\"> </span></td>\n                                    ");
 }else{
          out.write("\n                                    <td class=\"text-center\"><a href=\"javascript:void();\" onclick=\"NewWindow(delTechURL,'name','1200','545','yes','center')\"><span id=\"delTechCount\" class=\"text-primary\"> </span></a></td>\n                                    ");
 } 
          out.write("\n                                  </tr>\n                                  </tbody>\n                                </table>\n                              </div>\n                              </div>\n\n                            </td>\n                          </tr>\n\n                        </table>\n                      </td>\n                    </tr>\n                    <tr>\n                    <td align=\"center\">\n                    <div class=\"submit-row\"><!-- Form submit row -->\n                            <div class=\"ui-dialog-buttonpane\">\n                                <button type=\"button\" class=\"btn btn-primary\" onclick=\"javascript:window.close()\">");
          out.print(bnd.getString("sdp.common.close"));
          // initialize runs before showProgress so every counter reads 0 before the first poll,
          // and both run after the body markup, so the ids they look up already exist.
          out.write("</button>\n                            </div>\n                          </div>\n                  </td>\n                  </tr>\n                </table>\n                </td>\n              </tr>\n            </table>\n          </td>\n        </tr>\n      </table>\n    </td>\n  </tr>\n</table>\n\n<div id=\"updateProgressBar\"></div>\n</body>\n\n<script>\ninitialize();\nshowProgress();\n</script>\n\n\n");
          // Sends the buffered markup to the client before the hidden fields are written; after
          // this, an error can no longer clear what has already been sent.
          out.flush();
          out.write("\n\n");
 // Each helper returns true when its tag asks to skip the rest of the page, and _jspService then
 // returns at once; the form handler is not given back to its pool on that path.
 if (writeHiddenField0(_jspx_th_html_form_0, _jspx_page_context)) {
            return;
          }
          out.write("\n");
 if (writeHiddenField1(_jspx_th_html_form_0, _jspx_page_context)) {
            return;
          }
          out.write("\n");
 if (writeHiddenField2(_jspx_th_html_form_0, _jspx_page_context)) {
            return;
          }
          out.write("\n");
 if (writeHiddenField3(_jspx_th_html_form_0, _jspx_page_context)) {
            return;
          }
          out.write("\n");
 if (writeHiddenField4(_jspx_th_html_form_0, _jspx_page_context)) {
            return;
          }
          out.write("\n");
 if (writeHiddenField5(_jspx_th_html_form_0, _jspx_page_context)) {
            return;
          }
          out.write("\n\n");
          // The body is repeated only when the form tag returns EVAL_BODY_AGAIN; any other result
          // leaves the loop.
          int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // On SKIP_PAGE the handler goes back to its pool before returning, so the closing html tag
      // is not written.
      if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        formActionTagPool.reuse(_jspx_th_html_form_0);
        return;
      }
      formActionTagPool.reuse(_jspx_th_html_form_0);
      out.write("\n\n</html>\n");
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException means the page stopped on purpose and is not treated as an error. For
      // any other Throwable, whatever is still buffered is discarded and the page context handles
      // the exception. An IOException from clearing is ignored, for example when output was
      // already flushed.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns, so the page context is always given back
      // to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders a hidden field for selectOUs inside the form; with no value set, the Struts hidden tag
   * takes the value from the form bean property of that name. Returns true only when the tag ends
   * with SKIP_PAGE.
   */
  private boolean writeHiddenField0(org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_0 = (org.apache.struts.taglib.html.HiddenTag) hiddenPropertyTagPool.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
    // Setting the form as the parent is what lets the hidden tag find the form's bean.
    _jspx_th_html_hidden_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_0.setProperty("selectOUs");
    int _jspx_eval_html_hidden_0 = _jspx_th_html_hidden_0.doStartTag();
    // The handler goes back to its pool whichever result doEndTag gives, so the pool never loses
    // an instance here.
    if (_jspx_th_html_hidden_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      hiddenPropertyTagPool.reuse(_jspx_th_html_hidden_0);
      return true;
    }
    hiddenPropertyTagPool.reuse(_jspx_th_html_hidden_0);
    return false;
  }

  /**
   * Same steps as writeHiddenField0, for the serverName property.
   */
  private boolean writeHiddenField1(org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_1 = (org.apache.struts.taglib.html.HiddenTag) hiddenPropertyTagPool.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_1.setProperty("serverName");
    int _jspx_eval_html_hidden_1 = _jspx_th_html_hidden_1.doStartTag();
    if (_jspx_th_html_hidden_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      hiddenPropertyTagPool.reuse(_jspx_th_html_hidden_1);
      return true;
    }
    hiddenPropertyTagPool.reuse(_jspx_th_html_hidden_1);
    return false;
  }

  /**
   * Same steps as writeHiddenField0, for the domainName property.
   */
  private boolean writeHiddenField2(org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_2 = (org.apache.struts.taglib.html.HiddenTag) hiddenPropertyTagPool.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_2.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_2.setProperty("domainName");
    int _jspx_eval_html_hidden_2 = _jspx_th_html_hidden_2.doStartTag();
    if (_jspx_th_html_hidden_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      hiddenPropertyTagPool.reuse(_jspx_th_html_hidden_2);
      return true;
    }
    hiddenPropertyTagPool.reuse(_jspx_th_html_hidden_2);
    return false;
  }

  /**
   * Same steps as writeHiddenField0, for the userName property.
   */
  private boolean writeHiddenField3(org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_3 = (org.apache.struts.taglib.html.HiddenTag) hiddenPropertyTagPool.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_3.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_3.setProperty("userName");
    int _jspx_eval_html_hidden_3 = _jspx_th_html_hidden_3.doStartTag();
    if (_jspx_th_html_hidden_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      hiddenPropertyTagPool.reuse(_jspx_th_html_hidden_3);
      return true;
    }
    hiddenPropertyTagPool.reuse(_jspx_th_html_hidden_3);
    return false;
  }

  /**
   * Same steps as writeHiddenField0, for the userPassword property.
   */
  private boolean writeHiddenField4(org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_4 = (org.apache.struts.taglib.html.HiddenTag) hiddenPropertyTagPool.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_4.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_4.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_4.setProperty("userPassword");
    int _jspx_eval_html_hidden_4 = _jspx_th_html_hidden_4.doStartTag();
    if (_jspx_th_html_hidden_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      hiddenPropertyTagPool.reuse(_jspx_th_html_hidden_4);
      return true;
    }
    hiddenPropertyTagPool.reuse(_jspx_th_html_hidden_4);
    return false;
  }

  /**
   * Renders isRefresh with the fixed value true instead of a bean value. Its handler comes from
   * the pool kept for hidden tags with a value set, and it must go back to that same pool.
   */
  private boolean writeHiddenField5(org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_5 = (org.apache.struts.taglib.html.HiddenTag) hiddenValuePropertyTagPool.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_5.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_5.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_5.setProperty("isRefresh");
    // The fixed value means every submit of this form, including the one from refreshOU, sends
    // isRefresh=true.
    _jspx_th_html_hidden_5.setValue("true");
    int _jspx_eval_html_hidden_5 = _jspx_th_html_hidden_5.doStartTag();
    if (_jspx_th_html_hidden_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      hiddenValuePropertyTagPool.reuse(_jspx_th_html_hidden_5);
      return true;
    }
    hiddenValuePropertyTagPool.reuse(_jspx_th_html_hidden_5);
    return false;
  }
}
