/*
 * Renders the approval (CAB recommendation) list for one change as HTML meant to run inside a
 * frame of a parent page. The module licence is checked first. Shared scripts and styles are then
 * emitted once per request. Next the page works out who the caller is, either the session user or
 * a USERID plus KEY pair from the query, and requires CHANGEID to parse as a number. It then
 * fetches the main and action permissions for the approval stage and writes one table row per
 * approver, adding recommend and reject controls only on the current user's own row. A closing
 * script copies the rendered ApprDiv, the preapproved message or the parent's warning into the
 * parent's approvaltab element.
 */
package org.apache.jsp.change;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.persistence.DataObject;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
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
import org.apache.jasper.runtime.JspSourceDependent;
import org.json.JSONObject;

/**
 * Page servlet run by the Jasper runtime. HttpJspBase routes each request to _jspService and calls
 * _jspInit once before the first one.
 */
public final class ViewApprovalList_jsp extends HttpJspBase
    implements JspSourceDependent {


  /**
   * Shared by every instance. It hands out the per-request page context and takes it back in the
   * finally block of _jspService.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each fragment that is inlined into this page (client logger, common includes, licence
   * check) to a timestamp. The container compares these timestamps to decide whether the page must
   * be translated again.
   */
  private static Map<String, Long> _jspx_dependants;

  static {
    _jspx_dependants = new HashMap<String, Long>(3);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/CheckChangeLicense.jspf", Long.valueOf(1554989159000L));
  }

  private ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Required by JspSourceDependent. It returns the live static map rather than a copy.
   */
  public Map<String, Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once per servlet instance, before any request is served, and caches the expression
   * factory and instance manager from the servlet context.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Handles one request. Every early return and every thrown error still reaches the finally
   * block, which releases the page context.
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
      // Arguments after the response: no error page URL, a session is required, an 8192-character
      // output buffer, and auto-flush is on. The buffer is what lets the outer catch clear partial
      // output before error handling.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n\n\n\n");

	ResourceBundle resourcebundle = ResourcesUtil.getInstance().getResourceBundle(request);
	ServiceDeskUtil serviceDesk = ServiceDeskUtil.getInstance();
	// Without the change module, the page includes the error page with the localised licence
	// message and an empty module value, then stops. No HTML head is written in this case.
	if(!serviceDesk.isModuleEnabled("ChangeModule")){

      out.write("\n\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t");
      // The literal path has no '?', so indexOf gives -1 and '?' becomes the separator, producing
      // "/jsp/AuthError.jsp?ErrorMsg=<encoded message>&module=".
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(resourcebundle.getString("sdp.change.license.error")), request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write('\n');
      out.write('\t');

		return;
	}

      out.write('\n');
      out.write('\n');
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

    // The user and application JSON objects are read here and serialized into the page further
    // down, after the application object may have gained LICENSE_INFO.
    JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
    JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
   
   // The result is thrown away. The only effect is that a missing or non-boolean IS_MSP makes
   // org.json throw, and the outer catch then passes that to the page context.
   sdp_app_obj.getBoolean("IS_MSP");
   XSSEncoder xssEncoder = XSSEncoder.getInstance();

  String  loginname = null;
  Long  userID = null;
  String  utype = null;
  Long  accountID =  null;
  Long sdUserId = null;
  String sdUserType = null;  
  String userType = null;
  
  String isFirstLogin = (String)session.getAttribute("isFirstLogin");
  HeaderAccount mspHeaderAcc = null;


  // The lookups run in order, and the copies into userID and the type fields come only after all
  // four succeed. If any key is missing, userID stays null and the request falls through to the
  // USERID/KEY path further down.
  try{
    sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
    sdUserType = sdp_user_obj.getString("USERTYPE");
    loginname = sdp_user_obj.getString("LOGINNAME");
    accountID = sdp_user_obj.getLong("ACCOUNT_ID");
    
    userID= sdUserId;
    utype = sdUserType;
    userType = utype;

  }catch(Exception ex){}


 // Only technicians get licence details added, so the app object sent to the browser differs by
 // user type.
 if("technician".equalsIgnoreCase(userType)){
   sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
 }
   HttpServletRequest sdpReq = new SDRequestWrapper(request);
   SDResourceBundle bnd = new SDResourceBundle(request);
    boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
    String buildNum = SDDataManager.getInstance().getBuildNumber();

    ServiceDeskUtil.getSDAuthorizationUtil();
    String tabNameForCss = (String) request.getAttribute("tabName");
    String isNewPage = (String) request.getAttribute("isNewPage");
    String fromIframe = (String) request.getAttribute("fromIframe");
    ResourcesUtil.getInstance().getLocale(request);
    // getString throws if DIRECTION is missing. This is also why the equals call on
    // clientDirection below cannot hit a null.
    String clientDirection = sdp_user_obj.getString("DIRECTION");
	// The JS_CSS_LOADED request attribute makes this whole include block run once per request,
	// even when several included pages each reach it. The attribute is set to "true" at the end of
	// the block.
	if(request.getAttribute("JS_CSS_LOADED") == null){

/**
                  --START--
                  Common template for including all common JS/CSS files under JS_CSS_LOADED attribute
                 **/
                    if(serviceDesk.isMSPLicense()){
                        // On an MSP licence, two configuration flags are read and written into the
                        // script globals below. The non-MSP branch instead writes fixed values:
                        // mandatory true, topic groups false and isMSP false.
                        Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
                        Boolean onholdScheduleMandatory =  ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
                    
      // Every script and style URL carries the build number as a query parameter, so the URLs
      // change whenever the build changes.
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
      // Exactly "RTL" selects the right-to-left stylesheet. Any other value, including lower case
      // "rtl", gets the left-to-right one.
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

    }else{

      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");

    }

      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print( buildNum);
      out.write("\"></script>\n");

	// The parent logger's level name is printed into the client script, which maps it to a number
	// through levelVals. If the parent has no level set, "null" is printed, nothing matches, and
	// curLev keeps 800.
	Logger logger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	Level curLev = logger.getParent().getLevel(); 
	

	Long userIDCl = null;

	// The numeric id for the client logger comes from the authenticated credential when there is
	// one. Otherwise it is taken from the USERID parameter.
	Credential cred = AuthUtil.getUserCredential();
	if (cred != null)
	{
		userIDCl = cred.getUserId();
	}
	else
	{
		String user = request.getParameter("USERID");
		// Blank values, the text "null" and anything containing '@' are skipped, which leaves the
		// id null. A non-numeric value such as "abc" makes new Long throw NumberFormatException,
		// which the outer catch handles.
		if (user != null && !user.equals("") && !user.equals("null") && !user.contains("@"))
		{
			userIDCl = new Long(user);
		}
	}
    
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print( userIDCl);
      out.write(";\n</script>\n");

      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print( AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // isNewPage is JS-encoded because it is placed inside a single-quoted script string. It is
      // null when the attribute was not set.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The system property is printed twice into a client-side comparison. When it is unset, the
      // text "null" is printed, which matches neither "false" nor "no", so enableEncoding stays
      // true.
      out.print( System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print( System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // fromIframe is printed as a bare script expression. A missing attribute prints null, so the
      // client test fails and fromIframe keeps its earlier value.
      out.print( fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print( buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print( buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Both JSON objects are JS-encoded so they survive inside single quotes, then parsed in the
      // browser and stored on the parent window for the include helpers that follow.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print( isCMDBEnabled);
      out.write("';\n        includeSDPStyle('");
      // Context path, locale, build number and text direction are passed to the client-side
      // helpers that load the shared style and script files.
      out.print( request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print( request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
     // Marks the shared includes as done for the rest of this request. Another page that runs the
     // same block within this request skips the guarded part.
     request.setAttribute("JS_CSS_LOADED", "true");
    } 
/**
                  --END--
**/

      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      // sortSelectBox takes out the placeholder options (value "" and value "-1"), sorts the rest
      // case-insensitively, then re-adds "" first and "-1" second before the sorted options, and
      // selects the first one. For example, options C, a, [-1 "Select"] become "Select", a, C with
      // "Select" selected.
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
 // The DC integration script is added only when assets are enabled, DC settings are on and this is
 // not an asset-only build.
 if(serviceDesk.isModuleEnabled("Assets") && serviceDesk.isDCSettingsEnabled() && !serviceDesk.isAssetBuild()){

      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print( buildNum);
      out.write("\"></script>\n");
 }

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

// Any exception from here on prints a stack trace and the page still closes body and html. The
// browser can therefore get a partial list and no error page.
try{
		Logger log = Logger.getLogger("com.adventnet.servicedesk.ViewApprovalList.jsp");	
		AccessTheChange cmAcc = AccessTheChange.getInstance();
		
		// MODULE is only logged. CHANGEID is the id used by all later lookups.
		String module = request.getParameter("MODULE");
		String itemId = request.getParameter("CHANGEID");
		Long longItemId= null;
		
		log.log(Level.FINE,"module::"+module);
		log.log(Level.FINE,"itemid::"+itemId);
		// KEY is read for every caller and goes into the permission check and the comments
		// include. A KEY other than absent or the text "null" also hides every edit control below.
		String nonLoginKey = request.getParameter("KEY");
		// With no session user, the caller must supply USERID and a non-empty KEY. A non-numeric
		// USERID such as "x1" throws in new Long, and the inner catch handles it, so no error page
		// is shown in that case.
		if(userID == null)
		{
			String uId = request.getParameter("USERID");
			log.log(Level.FINE,"userid::"+uId);
			if(uId != null)
			{
				userID = new Long(uId);
			}
			nonLoginKey = request.getParameter("KEY");
			// A missing id or a missing or empty KEY shows the change authorisation error with
			// module Change and stops rendering.
			if(userID == null || userID.equals("") || nonLoginKey == null || nonLoginKey.equals(""))
			{

      out.write("\n\t\t");

			org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.change.error.autherror")), request.getCharacterEncoding()), out, false);
      out.write("\n");

			return;
			}
		}
		// CHANGEID must parse as a Long. A missing value or one like "12a" makes the parse throw,
		// sets itsHack, and shows the parameter parsing error in place of the list.
		boolean itsHack=false;
		try{
		longItemId= new Long(itemId);
		}catch(Exception e)
		{
			itsHack=true;
		}
		if(itsHack)
		{

      out.write("\n\t\t");

			// Same query-building pattern as the licence error: module=Change comes first, then
			// the localised parsing error message.
			org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.url.parameter.parsing.error")), request.getCharacterEncoding()), out, false);
      out.write("\n\t\t");

		return;
		}
		//mainVals : HashTable with keys "view", "edit", "approve"
		//actionVals : HashTable with keys "view", "edit", "approve"
		Long approvalStageId = cmAcc.getStageId("Approval");		
		// The result must contain MAIN and ACTION tables, each with view, edit and approve
		// Booleans. A missing key makes booleanValue throw NullPointerException, which the inner
		// catch handles.
		HashMap<String,Hashtable> authVals = cmAcc.getUIPermissionsForChange(null,nonLoginKey,itemId,approvalStageId,userID);
			Hashtable<String,Boolean> mainVals = (Hashtable<String,Boolean>)authVals.get("MAIN");
			boolean canView = mainVals.get("view").booleanValue();
			boolean canEdit = mainVals.get("edit").booleanValue();
			boolean canApprove = mainVals.get("approve").booleanValue();
			Hashtable<String,Boolean> actionVals = (Hashtable<String,Boolean>)authVals.get("ACTION");
			boolean canViewAction = actionVals.get("view").booleanValue();
			boolean canEditAction = actionVals.get("edit").booleanValue();
			boolean canApproveAction = actionVals.get("approve").booleanValue();
			log.log(Level.FINE,"mainvals::"+mainVals);
			log.log(Level.FINE,"actionVals::"+actionVals);
		// cssClass1 styles the send-for-recommendation button and cssClass2 the add-CAB-member
		// button. Without edit rights, both switch to the disabled classes.
		String cssClass1 = "mleft30 formStylebutton";
		String cssClass2 = "mleft30 formStylebutton";
		if(!canEdit)
		{
			cssClass1 = "mleft30 change-actions-disable-bluebg";
			cssClass2 = "mleft30 change-actions-disable-whitebg";
		}
		// The map holds parallel data. "list" has approver ids as strings, "maillist" and
		// "username" are read at the same index, and "userpresent" is a flag. Both parallel lists
		// must be at least as long as "list" for the loop below to work.
		HashMap maillistMap = cmAcc.getMailList(new Long(request.getParameter("CHANGEID")));
		log.log(Level.FINE,"maillistmap::"+maillistMap);
		ArrayList list = (ArrayList)maillistMap.get("list");
		ArrayList<String> mailList = (ArrayList<String>)maillistMap.get("maillist");
		Boolean userPresent = (Boolean)maillistMap.get("userpresent");
		ArrayList<String> userNameList = (ArrayList<String>)maillistMap.get("username");
		DataObject  sentDO = null;
		HashMap sentDetails = new HashMap();
		
		// itemId is non-null here once parsing succeeded. The result is keyed by approver id and
		// holds the senton, decision, decisiondesc, comments, statusid and approvalid entries read
		// in the loop.
		if (itemId != null)
		{
			sentDetails = cmAcc.getApprovalSentDetails(new Long(itemId),list,userID,bnd);
			log.log(Level.FINE,"sentdetails::"+sentDetails);
		}

		// Without view rights, ApprDiv is never written. The trailing script then replaces the
		// parent tab with the parent's warning markup.
		if(canView)
		{

      out.write("\n</head>\n<body>\n<div id=\"ApprDiv\">\n\t\t<div class=\"change-content ptop10\">\n\t\t<!-- Page Sub Header & Controls Begins -->\n                     \t<div>\n\t\t\t<table width=\"100%\" cellspacing=0 cellpadding=0 border=0>\n\t\t\t\t<tr>\n               \t\t\t\t <!-- Page Sub Header & Controls Begins -->\n\t\t\t\t\t<td class=\"change-headerblue14 ptop7\">");
      out.print(bnd.getString("sdp.change.cabrecommendation"));
      out.write("</td>\n\t\t\t    \t\t</tr>\n\t\t\t\t</table>\n\t\t\t</div>\n\t\t\t<!-- Page Sub Header & Controls Ends -->\n\t\t\t<div class=\"change-cnt-clear1\"></div>\n\t\t\t");

		String url= "change/ViewApprovalList.jsp?CHANGEID="+itemId;

      out.write("\n\n\t\t\t<form name=\"approvalListForm\" method=\"post\" action=\"/ChangeDetails.cc\">\n\t\t\t<input type='hidden' id=\"CHANGEID\" name='CHANGEID' value='");
      // longItemId, the parsed number, is written here rather than the raw parameter, so the
      // hidden field always holds digits.
      out.print(longItemId);
      out.write("'>\t\n\t\t\t<div class=\"change-cnt-subheader pad5\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;\n\t\t\t\t\t");
// Edit controls appear only for a user with edit rights and no real KEY. The text "null" counts as
// no KEY.
if(canEdit && (nonLoginKey == null || nonLoginKey.equals("null"))){

      out.write("\n\t\t\t\t\t\t");
// userPresent is unboxed here, so the mail-list map must carry a "userpresent" entry whenever this
// branch runs. When it is false, the send button is rendered disabled and its click shows the
// no-CAB alert.
if(userPresent){

      // The select-all checkbox toggles every row checkbox named chkbox. The send button receives
      // the change id and the edit flag as strings.
      out.write("\n\t\t\t\t\t\t<input type=\"checkbox\" name=\"checkbox23\" id=\"checkbox23\" onClick=\"selectAll(this.form,'chkbox');\">\n\t\t\t\t\t\t<button type=\"button\" id=\"notifyCab\" class=\"");
      out.print(cssClass1);
      out.write("\"  onClick=\"return send4Reccomendation('");
      out.print(longItemId);
      out.write("','");
      out.print(canEdit);
      out.write("');\" title=\"");
      out.print(bnd.getString("sdp.approve.approval.submitforaction"));
      out.write("\">");
      out.print(bnd.getString("sdp.change.sendforrecommondation"));
      out.write("</button>\n\t\t\t\t\t\t<button type=\"button\" id=\"addCab\" class=\"");
      out.print(cssClass2);
      out.write("\" onClick=\"invokeCABMemberAddition('");
      out.print(longItemId);
      out.write("');\" title=\"");
      out.print(bnd.getString("sdp.change.addCABmember"));
      out.write("\">");
      out.print(bnd.getString("sdp.change.addCABmember"));
      out.write("</button>\n\t\t\t\t\t\t\n\t\t\t\t\t\t\t");
}
else{


      out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t<button type=\"button\" id=\"notifyCab\" class=\"mleft30 formStylebutton disable-opacity3\"  disabled=\"true\" onClick='alert(getMessageForKey(\"sdp.change.app.nocabalert\"))' title=\"");
      out.print(bnd.getString("sdp.purchase.addNew.view.submit"));
      out.write("\">");
      out.print(bnd.getString("sdp.change.sendforrecommondation"));
      out.write("</button>\n\t\t\t\t\t\t\t<button type=\"button\" id=\"addCab\" class=\"");
      out.print(cssClass2);
      out.write("\" onClick=\"invokeCABMemberAddition('");
      out.print(longItemId);
      out.write("');\" title=\"");
      out.print(bnd.getString("sdp.change.addCABmember"));
      out.write("\">");
      out.print(bnd.getString("sdp.change.addCABmember"));
      out.write("</button>\n\n\t\t\t\t\t\t");
}//else

      out.write("\n\t\t\t\t\t\t\n\t\t\t\t\t\t\n\t\t\t\t\t");
} else{

      // Read-only header. The checkbox and both buttons are disabled and have no click handlers.
      out.write("\n\t\t\t\t\t\t<input type=\"checkbox\" disabled=\"true\" name=\"checkbox23\" id=\"checkbox23\" >\n\t\t\t\t\t\t<button type=\"button\" id=\"notifyCab\" class=\"mleft30 formStylebutton disable-opacity3\"  disabled=\"true\" title=\"");
      out.print(bnd.getString("sdp.approve.approval.submitforaction"));
      out.write("\">");
      out.print(bnd.getString("sdp.change.sendforrecommondation"));
      out.write("</button>\n\t\t\t\t\t\t<button type=\"button\" id=\"addCab\" class=\"mleft18 formStylebutton disable-opacity3\" disabled=\"true\" title=\"");
      out.print(bnd.getString("sdp.change.addCABmember"));
      out.write("\">");
      out.print(bnd.getString("sdp.change.addCABmember"));
      out.write("</button>\t\t\t\t\t\t\n\t\t\t\t\t\t\n\t\t\t\t\t");
}

      out.write("\n\t\t\t</div>\n\t\t\t\t\n\n\t\t\t\t\n\t\t\t\t\n\t\t\t\t\t\t<!-- Approval List Section Begins -->\t\n\t\t\t\t\t\t<table cellpadding=\"0\" class=\"change-approvlist\" id =\"changeApproverList\" cellspacing=\"0\" width=\"100%\">\n\t\t\t\t\t\n\t\t\t\t\t\t\t");
 
				String userName ="";
				// A null or empty approver list shows the no-CAB message, and the loop below then
				// runs zero times.
				if(list == null || (list != null && list.size() == 0))
				{


      out.write("\n\t\t\t\t\t\t\t<div align=\"center\"><br><b class=\"fontGray\">");
      out.print(bnd.getString("sdp.change.app.nocab"));
      out.write("</b><br></div>\n\t\t\t\t\t\t\t");
}		
																		
				// The null check sits in the loop condition, so a null list skips the loop instead
				// of throwing.
				for(int i=0; list != null && i<list.size(); i++)
				{
					String mailId = (String)mailList.get(i);
					// The name is HTML-encoded once here and printed as it stands further down.
					userName = XSSEncoder.getInstance().encodeHTML((String)userNameList.get(i));
					// A null mail address is shown as "-". That value also suppresses the sent-on
					// block further down.
					if(mailId == null){
						mailId = "-";
					}
				

      out.write("\n\t\t\t\t\t\t");

					// Defaults apply to approvers with no sent record: a Pending decision, no date
					// and statusId 0, which renders the pending icon and no decision text.
					String sentOn = "-";
					String decision=bnd.getString("sdp.requests.common.Pending");
					String decisionDesc="";
					String decisionOn="&nbsp;";
					String comments = "-";
					Long statusId = 0L;
					Long approvalId = 0L;
					HashMap sentMap = null;

					// When an approver has a non-empty record, toString is called on senton,
					// decision, decisiondesc and comments, so those entries must not be null.
					if(!sentDetails.isEmpty())
					{
						sentMap = (HashMap) sentDetails.get((String)list.get(i));
						if(sentMap != null && !sentMap.isEmpty())
						{
							sentOn = (String) sentMap.get("senton").toString();
							decision = (String) sentMap.get("decision").toString();
							decisionDesc= (String)sentMap.get("decisiondesc").toString();
							comments= (String)sentMap.get("comments").toString();
							statusId= (Long)sentMap.get("statusid");
							approvalId= (Long)sentMap.get("approvalid");
						}
					}					

      out.write("\n\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t<tr id=\"appid_");
      // Row ids have the form appid_<approver id>, for example appid_501.
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(list.get(i))));
      out.write("\" onMouseOver=\"javascript:rowHighlightON(this);\" onMouseOut=\"javascript:rowHighlightOFF(this);\">\n\t\t\t\t\t\t\t\t");
// The per-row edit condition matches the header's. Editors get a delete link and a live checkbox,
// everyone else gets an empty cell and a disabled checkbox.
if(canEdit && (nonLoginKey == null || nonLoginKey.equals("null"))){

      out.write("\n\t\t\t\t\t\t\t\t\t\t<td class=\"listNormal3\" valign=\"middle\" align=\"center\" width=\"34\"><a href=\"javascript:void(0)\" onClick=\"deleteApprover('");
      out.print(xssEncoder.encodeJS(String.valueOf(list.get(i))));
      out.write("')\"  title=\"");
      out.print(bnd.getString("sdp.common.delete"));
      out.write("\"  class=\"servicecat-delete fixmtpo3\"></a></td>\n\t\t\t\t\t\t\t\t\t\t<td class=\"listNormal3\" valign=\"middle\" align=\"center\" width=\"24\"><input type=\"checkbox\" name=\"chkbox\" id=\"");
      // The checkbox id joins the approver id and the mail address with ';', for example "501;-"
      // when no address is known.
      out.print((xssEncoder.encodeHTMLAttribute((String)list.get(i)) +";"+ xssEncoder.encodeHTMLAttribute(mailId)));
      out.write("\"></td>\n\t\t\t\t\t\t\t\t\t\t");
		} else{
      out.write("\n\t\t\t\t\t\t\t\t\t\t<td class=\"listNormal3\" valign=\"middle\" align=\"center\" width=\"34\"></td>\n\t\t\t\t\t\t\t\t\t\t<td class=\"listNormal3\" valign=\"middle\" align=\"center\" width=\"24\"><input disabled=\"true\" type=\"checkbox\" name=\"chkbox\" id=\"");
      out.print((xssEncoder.encodeHTMLAttribute((String)list.get(i)) +";"+ xssEncoder.encodeHTMLAttribute(mailId)));
      out.write("\"></td>\n\t\t\t\t\t\t\t\t\t");
 }
      out.write("\n\t\t\t\t\t\t\t\t\t<td class=\"listNormal3\" valign=\"middle\" align=\"center\" width=\"78\"><div class=\"p0px13px\">\n\t\t\t\t\t\t\t\t\t");
// statusId 2 renders the approved-icon class and statusId 3 the rejected-icon class, and both set
// decisionTaken_<id> to "true". Any other value shows pending with "false". Each branch also
// closes the status cell.
if(statusId == 2){

      out.write("\n\t\t\t\t\t\t\t\t\t\t<div class=\"change-approved-icon mbottom5\">");
      out.print( xssEncoder.encodeHTML(decision));
      out.write("</div></td>\n\t\t\t\t\t\t\t\t\t\t<input type=\"hidden\" id=\"decisionTaken_");
      out.print(xssEncoder.encodeHTMLAttribute((String)list.get(i)));
      out.write("\" value= \"true\">\n\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t");
}else if(statusId == 3){
      out.write("\n\t\t\t\t\t\t\t\t\t\t<div class=\"change-rejected-icon mbottom5\">");
      out.print(xssEncoder.encodeHTML(decision));
      out.write("</div></td>\n\t\t\t\t\t\t\t\t\t\t<input type=\"hidden\" id=\"decisionTaken_");
      out.print(xssEncoder.encodeHTMLAttribute((String)list.get(i)));
      out.write("\" value= \"true\">\n\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t");
}else{
      out.write("\n\t\t\t\t\t\t\t\t\t\t<div class=\"change-pending-icon mbottom5\">");
      out.print(xssEncoder.encodeHTML(decision));
      out.write("</div></td>\n\t\t\t\t\t\t\t\t\t\t<input type=\"hidden\" id=\"decisionTaken_");
      out.print(xssEncoder.encodeHTMLAttribute((String)list.get(i)));
      out.write("\" value= \"false\">\n\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t");
}
      out.write("\n\t\t\t\t\t\t\t\t\t<td width=\"1\" class=\"change-approvlist-seperator listNormal3\"><img src=\"images/spacer.gif\" width=\"1\" height=\"1\"></td>\n\t\t\t\t\t\t\t\t\t<td valign=\"top\" class=\"pleft13 listNormal3\"><div class=\"change-headerblue14\">");
      out.print(userName);
      out.write("</div>\n\t\t\t\t\t\t\t\t\t<div class=\"fontgray-4c p3px0px7px0px\"><strong>");
      out.print(bnd.getString("sdp.viewuserdetails.email"));
      out.write(" : </strong> ");
      out.print(xssEncoder.encodeHTML(mailId));
      out.write("&nbsp;\n\t\t\t\t\t\t\t\t\t");
							
							// Sent-on appears only for approvers with a real mail address.
							// Decision text and comments are added only once statusId is 2 or 3.
							if(mailId != null && !mailId.equals("") && !mailId.equals("-"))
								{											

      out.write("\n\t\t\t\t\t\t\t\t\t\t<strong>");
      out.print(bnd.getString("sdp.approval.senton"));
      out.write(" : </strong> ");
      out.print(xssEncoder.encodeHTML(sentOn));
      out.write("<br></div>\n\t\t\t\t\t\t\t\t\t\t");
 if(statusId != null && ((statusId == 2) ||(statusId == 3))){
      out.write("\n\t\t\t\t\t\t\t\t\t\t\t");
      out.print(decisionDesc);
      out.write("<br> <!-- NO OUPTUPTENCODING -->\n\t\t\t\t\t\t\t\t\t\t\t<strong>");
      out.print(bnd.getString("sdp.common.comments"));
      out.write(" : </strong> ");
      // Comments are HTML-encoded, then the encoded break tag is turned back into markup. "a<br>b"
      // becomes "a&lt;br&gt;b" and then "a<br>b", so line breaks survive while other tags stay
      // escaped.
      out.print(xssEncoder.encodeHTML(comments).replace("&lt;br&gt;","<br>"));
      out.write("\n\t\t\t\t\t\t\t\t\t\t");
} //Display Recommended On Info ends here 
      out.write("\n\t\t\t\t\t\t\t\t\t");
 }

	// Controls appear only on the row whose approver id equals the current user's id as a string
	// (entry "501" for userID 501), and only when that approver has a sent record and the user can
	// edit. The hidden APPROVALID, ITEMID and BY fields go with the form posted to
	// /ChangeDetails.cc.
	if((list.get(i)).equals(userID.toString()) && sentMap != null && canEdit){
							
			

      out.write("\n\t\t\t\t\t\t\t\t\t<input type='hidden' name=\"APPROVALID\" id=\"APPROVALID\" value=\"");
      out.print(approvalId);
      out.write("\"><input type='hidden' name='ITEMID' value='");
      out.print(longItemId);
      out.write("'><input type='hidden' name='BY' value='");
      out.print(userID);
      out.write("'>\n\t\t\t\t\t\t\t\t\t\t<div class=\"change-approval-control\">\n\t\t\t\t\t\t\t\t\t\t\t");
							// After an approval, the recommend button uses the disabled style and
							// reject opens the comment form. After a rejection it is the other way
							// round. With no decision, both buttons toggle each other through
							// toggleChgApvlRecRejLink before opening the form.
							if(statusId !=null && statusId != 0 && statusId == 2){ 
								
      out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t<button type=\"submit\" name=\"Action\" value=\"Approve\" id=\"approve\" class=\"change-approve-control-disable\" isSelected=\"false\" onClick='this.setAttribute(\"isSelected\",\"true\");document.getElementById(\"reject\").setAttribute(\"isSelected\",\"false\");'>");
      out.print(bnd.getString("sdp.common.recommend"));
      out.write("</button>\n\n\t\t\t\t\t\t\t\t\t\t\t\t<button type=\"submit\" name=\"Action\" value=\"Reject\" id=\"reject\" class=\"change-reject-control\" isSelected=\"false\" onClick='this.setAttribute(\"isSelected\",\"true\");document.getElementById(\"approve\").setAttribute(\"isSelected\",\"false\");showCommentForm(this);'>");
      out.print(bnd.getString("sdp.home.approval.reject"));
      out.write("</button>\n\t\t\t\t\t\t\t\t\t\t\t");
 
							}else if(statusId !=null && statusId != 0 && statusId == 3){
								
      out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t<button type=\"submit\" name=\"Action\" value=\"Approve\" id=\"approve\" class=\"change-approve-control\" isSelected=\"false\" onClick='this.setAttribute(\"isSelected\",\"true\");document.getElementById(\"reject\").setAttribute(\"isSelected\",\"false\");showCommentForm(this);'>");
      out.print(bnd.getString("sdp.common.recommend"));
      out.write("</button>\n\t\t\t\t\t\t\t\t\t\t\t\t<button type=\"submit\" name=\"Action\" value=\"Reject\" id=\"reject\" class=\"change-reject-control-disable\" isSelected=\"false\" onClick='this.setAttribute(\"isSelected\",\"true\");document.getElementById(\"approve\").setAttribute(\"isSelected\",\"false\");'>");
      out.print(bnd.getString("sdp.home.approval.reject"));
      out.write("</button>\n\t\t\t\t\t\t\t\t\t\t\t");
 
							}else{
								
      out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t<button type=\"submit\" name=\"Action\" value=\"Approve\" id=\"approve\" class=\"change-approve-control\" isSelected=\"false\" onClick='toggleChgApvlRecRejLink(document.getElementById(\"approve\"),document.getElementById(\"reject\"));this.setAttribute(\"isSelected\",\"true\");document.getElementById(\"reject\").setAttribute(\"isSelected\",\"false\");showCommentForm(this);'>");
      out.print(bnd.getString("sdp.common.recommend"));
      out.write("</button>\n\t\t\t\t\t\t\t\t\t\t\t\t<button type=\"submit\" name=\"Action\" value=\"Reject\" id=\"reject\" class=\"change-reject-control\" isSelected=\"false\" onClick='toggleChgApvlRecRejLink(document.getElementById(\"reject\"),document.getElementById(\"approve\"));this.setAttribute(\"isSelected\",\"true\");document.getElementById(\"approve\").setAttribute(\"isSelected\",\"false\");showCommentForm(this);'>");
      out.print(bnd.getString("sdp.home.approval.reject"));
      out.write("</button>\n\t\t\t\t\t\t\t\t\t\t\t ");
 }
 // Recommending Link Section Ends Here
      out.write("\n\t\t\t\t\t\t\t\t\t                </div>                                                          \n\t\t\t\t\t<!-- Comment Form Begins -->\n                                        <div class=\"change-comment-form\">\n                                        \t<textarea class=\"formStyleTextArea change-commentbox\" name=\"COMMENTS\" id=\"APPVLCOMMENTS\" style=\"width: 100%; height:70px;\"></textarea>\n                                            <div class=\"ptop10\">\n                                            <label class=\"addservicebtn-label\">\n\t\t\t\t\t\t    \t\t\t\t<input class=\"addservicebtn\" type=\"button\" onClick =\"if(recommendChange('");
      // Save passes the approver id, the user id and the JS-encoded KEY to recommendChange. The
      // comment form is hidden only when that call returns true.
      out.print( xssEncoder.encodeJS(String.valueOf(list.get(i)) ));
      out.write("','");
      out.print( userID);
      out.write("','");
      out.print(xssEncoder.encodeJS(nonLoginKey));
      out.write("')){hideCommentForm(this);}\" value='");
      out.print(bnd.getString("sdp.common.save"));
      out.write("' title='");
      out.print(bnd.getString("sdp.common.save"));
      out.write("'/>\n                                            </label>\n                                            <label class=\"addserviceitembtn-label\">\n\t\t\t\t\t\t    \t\t\t\t<input class=\"addserviceitembtn\" type=\"button\" onClick =\"");
// Cancel re-enables both links only while no decision exists (statusId null, 0 or 1). After a
// decision it just hides the form.
if(statusId == null || statusId == 0 || statusId == 1){
      out.write("enableChgApvlRecRejLinks(document.getElementById('approve'),document.getElementById('reject'));");
}
      out.write("hideCommentForm(this);\" value='");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("' title='");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("'/>\n                                            </label>\n                                            </div>\n                                        </div>\n                                    <!-- Comment Form Ends -->                                                                         \n");
							}
                                        

      out.write("\n</td>\n\t\t\t\t\t\t\t\t</tr>\t\n");
}
      out.write("\t\t\t\t\n\t\t\t\t\t\t</table>\t\n\t\t\t\t\t\t\t\t<div id=\"changecommentsdiv\">\n\t\t\t\t\t\t\t\t");
      // The status comments for the same change and stage are included into changecommentsdiv.
      // String.valueOf turns an absent KEY into the text "null".
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/change/ViewStatusComments.jsp" + (("/change/ViewStatusComments.jsp").indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("changeID", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(itemId), request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("stageID", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(approvalStageId), request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("KEY", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(nonLoginKey), request.getCharacterEncoding()), out, false);
      out.write("\n\t\t\t\t\t\t\t\t</div>\n\n\t\t\t\t\t\t<!-- Approval List Section Ends -->\n\t\t\t\t\t\t</form>\n\t\t\t</div>\n\t</div>\n");

		}

      // preapproveDiv is always written and hidden. The closing script copies its markup only when
      // the parent marks the change as preapproved.
      out.write("\n<div id=\"preapproveDiv\" class=\"hide\">\n<div class=\"change-content ptop10\"  align=\"center\"><br><br>\n\t<table  cellspacing=\"3\" cellpadding=\"2\" border=\"0\" align=\"center\" class=\"infobox\">\n\t\t<tr>\n\t\t\t<td><img hspace=\"4\" vspace=\"0\" src=\"/images/spacer.gif\" class=\"alert-green-icon\"></td>\n\t\t\t<td nowrap=\"nowrap\" class=\"infobxmsg\">");
      out.print(bnd.getString("sdp.change.approvaltab.preapproved.nocontent.msg"));
      // canView is compared as text. "false" swaps in the parent's warning, parent.isChangePreApp
      // "true" shows the preapproved message, and otherwise ApprDiv is copied up and
      // changeStatusMenu is called with the parent's jQuery. Each case requires the parent window
      // to have an element with id approvaltab.
      out.write("</td>\n\t\t</tr>\n\t</table>\n\n</div>\n</div>\n\n<script>\nvar canView= \"");
      out.print(canView);
      out.write("\";\nif(canView == \"false\")\n{\n\tparent.document.getElementById(\"approvaltab\").innerHTML = parent.document.getElementById(\"warningDiv\").innerHTML;\n//\tparent.emptyChangeFrame();//NO I18N\n}\nelse if(parent.isChangePreApp == \"true\")\n{\n\tparent.document.getElementById(\"approvaltab\").innerHTML = document.getElementById(\"preapproveDiv\").innerHTML;\n}\nelse\n{\n\tparent.document.getElementById(\"approvaltab\").innerHTML = document.getElementById(\"ApprDiv\").innerHTML;\n\tparent.changeStatusMenu(window.parent.jQuery);\n}\n</script>\n");

	}
	catch(Exception e)
	{
		// The error is printed and swallowed, and execution continues to the closing tags.
		e.printStackTrace();	

	}

      out.write("\n</body>\n</html>\n");
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException ends the page quietly. For any other error, buffered output is discarded
      // if possible and handlePageException forwards to the error page or rethrows.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including each early return after an error include, so the page
      // context is always given back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
