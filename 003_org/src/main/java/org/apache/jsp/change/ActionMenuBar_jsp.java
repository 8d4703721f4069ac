/*
 * Renders the action menu bar for one change record as an HTML fragment, then copies it into the
 * parent window's "actionmenu" element. The page first checks that the change module is enabled.
 * It then emits the shared script and style includes, which happens only once per request, guarded
 * by the JS_CSS_LOADED request attribute. Next it checks that the id request parameters are
 * numeric and resolves per-stage view, edit and approve permissions through AccessTheChange. Those
 * flags decide which View, Edit, Add, Actions and Status Actions menu items are written. A
 * non-empty KEY parameter switches links to the "/sd" URL family and hides the items that are only
 * for logged-in users. Rendering stops early with the AuthError page in these cases: the module is
 * disabled, an id parameter fails to parse, or there is neither a user id nor a key.
 */
package org.apache.jsp.change;

import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.calvodex.servicedesk.change.auth.AccessTheChange;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.logging.Level;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.json.JSONObject;

/**
 * Page servlet; the container calls _jspService once per request, and all request state lives in
 * that method's locals, so instances hold no per-request fields.
 */
public final class ActionMenuBar_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of the fragments this page includes, reported through getDependants so the container can
   * track them as sources of this page; filled once in the static block and shared by all
   * requests.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(4);
    _jspx_dependants.add("/common/CheckChangeLicense.jspf");
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
    _jspx_dependants.add("/mickeyclient/DetailsNavigator.jspf");
  }

  /**
   * Returns the shared static vector itself, so a caller that changes the returned list changes
   * what every later call sees.
   */
  public java.util.List getDependants() {
    return _jspx_dependants;
  }

  private static String toJsString(Object value) {
    String s = String.valueOf(value);
    StringBuilder sb = new StringBuilder(s.length());
    // Works one UTF-16 char at a time, so each half of a surrogate pair is above 0x20, passes
    // through unchanged and stays paired.
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      // Escapes control characters below 0x20, the HTML-special characters < > & " ', the
      // backslash, and U+2028/U+2029, which end a string literal in older JavaScript engines;
      // every other character is copied as is.
      if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == '"' || c == '\'' || c == '\\' || c == 0x2028 || c == 0x2029) {
        sb.append(String.format("\\u%04x", (int) c));
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Writes the whole menu for one request. Any exception reaching the outer catch is passed to the
   * page context's error handling, and the finally block always releases the page context,
   * including after the early returns.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;

    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // Arguments are no error page, a session required (so one is created if absent), an
      // 8192-character output buffer and auto-flush on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Because the page context was requested with a session, this is non-null for the rest of
      // the request.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

//  Check whether the change module is enabled or not

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
 // Used only for the license error text below; the rest of the page reads messages through bnd,
 // created later.
 java.util.ResourceBundle bundle = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request); 
			// Gate for the whole page: when the change module is off, only the error include is
			// written and nothing else is rendered.
			if(!com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")) { //No I18N
			
      out.write("\n\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t");
      // The target path has no '?', so indexOf returns -1, the '?' branch is taken and the URL
      // becomes /jsp/AuthError.jsp?ErrorMsg=...&module= with both values URL-encoded in the
      // request's character encoding; the empty module value selects the home module on the error
      // page.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+"="+org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.change.license.error")), request.getCharacterEncoding())+"&"+org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+"="+org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write('\n');
      out.write('\t');
      // Returning here still runs the finally block, so the page context is released and the
      // buffered error output is sent.
      return;
      } 
      out.write("\n\n<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n");
 
// The week start day is read as a string and printed as a plain number into the weekStartDay
// script variable.
String weekStartDay1 = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getWeekStartDay(); 

      out.write("\n<script>var weekStartDay = ");
      // A value that is not numeric throws NumberFormatException here, which falls to the outer
      // catch and the page's error handling instead of rendering the menu.
      out.print(new Integer(weekStartDay1).intValue());
      out.write("</script>\n\n");
 // Identity of the logged-in user; userID later drives every permission lookup, and when it is
 // still null the page falls back to the USERID request parameter.
 String loginname = null;
    Long userID = null;
    String utype = null;
    Long accountID = null;
    Long sdUserId = null;
    String sdUserType = null;
    String userType = null;
    com.adventnet.servicedesk.utils.HeaderAccount mspHeaderAcc = null;
	// Any failure while reading the user is swallowed, so the variables set before the failing
	// call keep their values and the rest stay null.
	try{
		sdUserId = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getUserId();
		sdUserType = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getUserType();
		loginname = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getLoginName();
		accountID = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getAccountId();
		userID = sdUserId;
		utype = sdUserType;
		userType = utype;
	}
	catch(Exception e){
	}

 new com.calvodex.servicedesk.framework.util.SDRequestWrapper(request); 
      com.adventnet.servicedesk.utils.SDResourceBundle bnd = null;
      boolean isCMDBEnabled;
      com.adventnet.servicedesk.utils.SDAuthorizationUtil sdpAuthUtil;
      String buildNum;
      {
        bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
        isCMDBEnabled = com.adventnet.servicedesk.cmdb.util.CMDBUtil.getInstance().isCMDBEnabled(request); 
        buildNum = com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getBuildNumber();
        sdpAuthUtil = com.adventnet.servicedesk.utils.ServiceDeskUtil.getSDAuthorizationUtil();
      }
 java.util.Locale loc = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getLocale(request); 
 // Both attributes are set by an including page, if at all; isNewPage is echoed into the isNewpage
 // script variable and null prints as the text "null".
 String tabNameForCss = (String) request.getAttribute("tabName"); 
 String isNewPage = (String) request.getAttribute("isNewPage"); 
	  
	// Everything from here to the closing brace at the setAttribute call runs only for the first
	// page in a request that reaches it, so scripts, styles and logger settings are not emitted
	// twice when several fragments share one request.
	if(request.getAttribute("JS_CSS_LOADED")==null){
	String direction = "LTR";
    boolean isRTLEnabled = com.adventnet.servicedesk.utils.I18NUtil.getInstance().isRTLEnabled();
	// RTL is chosen only when RTL support is on and the locale text contains "ar" or "iw"; for
	// example "ar_SA" gives RTL while "en_US" keeps LTR.
	if(isRTLEnabled && (loc.toString().indexOf("ar")>-1 || loc.toString().indexOf("iw")>-1)) {
		direction = "RTL";
	}
	
	String cssType = com.calvodex.servicedesk.setup.util.CSSUtil.getInstance().getCssType();
      out.write("\n<!-- CWF START -->\n");
      out.write('\n');

	// This logger is scoped to the enclosing if block, so the page's own logger declared later
	// under the same name does not clash with it.
	java.util.logging.Logger logger = java.util.logging.Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	// The level of the logger's parent is printed into the client script; when that parent has no
	// explicit level this prints "null", and the client then keeps its default.
	java.util.logging.Level curLev = logger.getParent().getLevel();

      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
      Long userIDCl = null;
	// The client-side user id comes from the current credential when there is one; otherwise it
	// comes from the USERID parameter.
	com.adventnet.authentication.Credential cred = com.adventnet.authentication.util.AuthUtil.getUserCredential();
	if(cred != null)
	{
		userIDCl = cred.getUserId();
	}
	else
	{
		String user = request.getParameter("USERID");
		// The parameter is accepted only when it is non-empty, is not the text "null" and contains
		// no '@'; a value that is not numeric is ignored by the empty catch, leaving userIDCl
		// null, which prints as null in the script.
		if(user!=null && !user.equals("") && !user.equals("null") && (!user.contains("@")))
		{
			try{
				userIDCl = new Long(user);	//No i18N
			}catch(NumberFormatException e){
			}
		}
	}

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      // The script maps the server level name to a number by a linear search of levelVals; when no
      // name matches, for example when the printed value is "null", curLev stays 800, the INFO
      // value.
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      // DIRECTION and CSS_TYPE are stored on the parent window so scripts in the parent frame can
      // read the same values this frame used.
      out.write("\n<!-- CWF END -->\n\n  <script>\n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent['fromIframe']){\n      var fromIframe='false';\n    }\n    parent[\"DIRECTION\"] = '");
      out.print(direction);
      out.write("'; // No I18N\n    parent[\"CSS_TYPE\"] = '");
      out.print(cssType);
      out.write("'; // No I18N\n    var isNewpage='");
      out.print(isNewPage);
      // Every include URL carries the build number as a query value, so a new build produces a new
      // URL for each script.
      out.write("';//No I18N\n    function isNewUIPage()\n    {\n         var newUIpage = false;\n         var pageURL=document.URL;\n         if((isNewpage.indexOf('true') > -1))\n         {\n                newUIpage = true;                               \n         }\n        return newUIpage;        \n   }\n  </script>\n  <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      // includeSDPStyle and includeSDPScripts come from the two scripts written just before, which
      // is why this call must follow those script tags.
      out.write("\"></script>\n  <script>includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', '");
      out.print(loc.toString());
      out.write("', '");
      out.print(buildNum);
      out.write("', '");
      out.print(direction);
      out.write("');includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, '");
      out.print(buildNum);
      out.write("','");
      out.print(loc.toString());
      out.write("');</script>\n  ");
// Marks the shared includes as loaded for this request; later fragments see the attribute and skip
// the whole block above.
request.setAttribute("JS_CSS_LOADED","true"); }
com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance();
	  // The MSP check decides the value of the isMSP client flag and whether the MSP script and
	  // stylesheet are added; it runs on every include, unlike the guarded block above.
	  if(com.adventnet.servicedesk.utils.ServiceDeskUtil.isMSPLicense()) {
      out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
 }else { 
      out.write("\n  <script>var isMSP = false; </script>\n");
 } 

	// The user object is printed through the JSONObject's string form as a script literal; a null
	// object prints as null.
	JSONObject sdp_user_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPObject();

      out.write("\n<script>var sdp_user = ");
      out.print(sdp_user_obj);
      out.write(";</script>\n<script>var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';</script>\n");

	// The user's stored time zone is used when present; a missing value, or the text "null", falls
	// back to the server's default zone.
	String timeZoneCode = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID, "TimeZone");	//No I18N
	if(timeZoneCode == null || "null".equals(timeZoneCode)){
		TimeZone defaultTime = TimeZone.getDefault();
		timeZoneCode = defaultTime.getID();
	}
	// getOffset is taken at the current instant, so daylight saving is included; a zone at
	// UTC+5:30 gives 19800000 ms (5.5 x 3600000).
	TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
	TimeZone defaultZone = TimeZone.getDefault();

      out.write("\n<script>\nparent[\"OFFSET\"] = ");
      // OFFSET and SERVER_OFFSET are both in milliseconds, so client code can convert between the
      // user's zone and the server's zone.
      out.print(stm.getOffset(System.currentTimeMillis()));
      out.write(";\nparent[\"SERVER_OFFSET\"] = ");
      out.print(defaultZone.getOffset(System.currentTimeMillis()));
      out.write(";\nwindow['date_format']='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N\n</script>\n");
 // The integration script is included only when the Assets module and the DC settings are both
 // enabled.
 if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isDCSettingsEnabled()){ 
      out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
 } 
      out.write('\n');
      out.write('\n');
      out.write('\n');


	// Page-level logger for the permission results below; its name is also written into the
	// clientLog call at the end of the page.
	java.util.logging.Logger logger = java.util.logging.Logger.getLogger("com.adventnet.servicedesk.ActionMenuBar.jsp");
	String changeId=request.getParameter("changeId");
	com.adventnet.servicedesk.utils.ServiceDeskUtil sdUtil = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance(); 
	AccessTheChange cmAcc = AccessTheChange.getInstance();
	// The permission flags start false, so a stage that matches none of the known stages leaves
	// the user without edit or approve rights.
	Boolean canEdit = new Boolean("false");
	Boolean canAppr = new Boolean("false");
	Boolean isApprStage = new Boolean("false");

	String sgId = request.getParameter("stageId");
	Long stageId = null;
	String stId = request.getParameter("statusId");
	Long statusId=null;
	String wfId = request.getParameter("wfId");
	String techId = request.getParameter("techId");
	String cmId = request.getParameter("cmId");
	// Set when any id parameter fails to parse; it stops rendering with the parameter-parsing
	// error, either inside the USERID branch or just after it.
	boolean itsHack = false;
	// parsing only checks that the id parameters are numeric
	try{
		// Each id is skipped when absent or equal to the text "null". Only stageId and statusId
		// are kept; changeId, wfId, techId and cmId are parsed just so that a value such as "12a"
		// throws and sets the flag.
		if(changeId != null && !changeId.equals("null")){
			Long l = new Long(changeId);	//No I18N
		}
		if(sgId != null && !sgId.equals("null")){
			stageId = new Long(sgId);		//No I18N
		}
		if(stId!=null && !stId.equals("null")){
			statusId = new Long(stId);	//No I18N
		}
		if(wfId != null && !wfId.equals("null")){
			Long l = new Long(wfId);		//No I18N
		}
		if(techId != null && !techId.equals("null")){
			Long l = new Long(techId);	//No I18N
		}
		if(cmId != null && !cmId.equals("null")){
			Long l = new Long(cmId);	//No I18N
		}
	}catch(Exception e){
		itsHack = true;
	}

	String nonLoginKey = null;
	boolean viewForView = true;
	// The Submission stage id is the stage whose MAIN permissions decide whether the View menu is
	// shown, and it is also used in the status history link.
	Long submnId = cmAcc.getStageId ( "Submission");

	// Runs only when no logged-in user id was found; the caller then identifies itself through the
	// USERID and KEY parameters.
	if(userID == null){
		String uId = request.getParameter("USERID");
		if(uId != null && !uId.equals("null")){
			try{
				userID = new Long(uId);
			}catch(Exception e){
				itsHack = true;
			}
		}

		// A non-empty KEY means access without a login; many later branches test it against null
		// and the text "null".
		nonLoginKey = request.getParameter("KEY");

		// Parse failures found so far, or a bad USERID, end the page here with the parsing error
		// message for the Change module.
		if(itsHack){
			
      out.write("\n\t\t\t");
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+"="+org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+"&"+org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+"="+org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.url.parameter.parsing.error")), request.getCharacterEncoding()), out, false);
      out.write('\n');
			return;
		}
		// The MAIN "view" permission is taken from the Submission stage, not the current stage, so
		// it decides whether the View menu is shown.
		HashMap<String,Hashtable> authVals=cmAcc.getUIPermissionsForChange(null, nonLoginKey, changeId, submnId, userID);
		Hashtable<String,Boolean>mainVals=authVals.get("MAIN");	//No i18N
		viewForView=mainVals.get("view");
		
		// The ACTION permissions for the current stage set canEdit and canAppr for callers without
		// a login; the logged-in path below sets them per stage instead.
		HashMap<String,Hashtable> authVals1=cmAcc.getUIPermissionsForChange(null, nonLoginKey, changeId, stageId, userID);
		Hashtable<String,Boolean>actionVals1=authVals1.get("ACTION");	//No i18N
		canEdit=actionVals1.get("edit");
		canAppr=actionVals1.get("approve");

		// With neither a user id nor a key, the caller cannot be identified, so the authorization
		// error is shown and rendering stops.
		if(((userID == null) || (userID.equals("null")) || (userID.equals("")))
			&& ((nonLoginKey == null) || (nonLoginKey.equals("")) || (nonLoginKey.equals("null")))){
			
      out.write("\n\t\t");
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+"="+org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+"&"+org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+"="+org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.change.error.autherror")), request.getCharacterEncoding()), out, false);
      out.write('\n');
			return;
		}
	}
	// Also covers logged-in callers, who skip the block above, so a bad id parameter always ends
	// the page with the parsing error.
	if(itsHack){
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+"="+org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+"&"+org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+"="+org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.url.parameter.parsing.error")), request.getCharacterEncoding()), out, false);
      out.write('\n');
		return;
	}
	String userIdStr = null;
	// Text form of the user id for isUserHasSpecificPermission; it stays null when no user is
	// known.
	if(userID != null){
			userIdStr = userID.toString();
	}
	Boolean viewSubmnTab = new Boolean("false");
	Boolean editSubmnTab = new Boolean("false");
	Boolean editPlanningTab = new Boolean("false");
	Boolean attachDetach = new Boolean("false");
	Boolean editImpTab = new Boolean("false");
	Boolean editWorkLog = new Boolean("false");
	Boolean editApprovalTab = new Boolean("false");
	Boolean editReviewTab = new Boolean("false");
	Boolean editCloseTab = new Boolean("false");
	// Ids of the Close stage and of its Completed and Canceled statuses, used by the direct-close
	// items and compared with the current statusId.
	Long closeStageId = cmAcc.getStageId( "Close");
	Long clcompId =  cmAcc.getStatusId(closeStageId, "Completed");
	Long clcancId = cmAcc.getStatusId(closeStageId, "Canceled");

	String statusCommentURL = "/change/StatusComments.jsp";
	String notifyUrl = "/";
	// Callers using a key reach the status comment page under the "/sd" prefix.
	if(nonLoginKey != null && !nonLoginKey.equals("null")){
		statusCommentURL = "/sd"+statusCommentURL;
	}
	boolean directClose = false;
	// Direct close is looked up only for logged-in callers, so key users never see the
	// direct-close items.
	if((nonLoginKey == null) || (nonLoginKey.equals("null"))){
		// The change id is parsed again here, so this line needs a numeric changeId parameter.
		directClose = cmAcc.toAllowDirectClose(userID, new Long(changeId), null);
	}
	boolean cmcoEdit = false;
	// Key users get only the Submission view permission, checked through the key; every other tab
	// flag keeps its false default.
	if(nonLoginKey != null && !nonLoginKey.equals("null")){
		viewSubmnTab = cmAcc.isUserHasSpecificPermission(nonLoginKey,changeId.toString(), "1",userIdStr,"view", null);	//No i18N
		notifyUrl = "/sd/";
	}else{
		// Global edit lets the Edit link appear even when the Submission stage does not grant
		// edit.
		cmcoEdit = cmAcc.toAllowGlobalEdit (userID, new Long(changeId), null);
		Long planningStageId = cmAcc.getStageId ("Planning");		//No I18N
		Long impStageId = cmAcc.getStageId ("Implementation");		//No I18N
		Long submnStageId = cmAcc.getStageId ("Submission");		//No I18N
		Long reviewStageId = cmAcc.getStageId ("Review");		//No I18N
		Long approvalStageId = cmAcc.getStageId ("Approval");		//No I18N
		// MAIN permissions are fetched separately for each stage. Attach/detach and work log
		// instead use the stage-independent lookup, with Planning and Implementation as the
		// reference stages.
		Hashtable<String,Boolean> subPermVals= (Hashtable)cmAcc.getUIPermissionsForChange(null, nonLoginKey,changeId, submnStageId,userID).get("MAIN");	//No i18N
		Hashtable<String,Boolean> plPermVals= (Hashtable)cmAcc.getUIPermissionsForChange(null, nonLoginKey,changeId, planningStageId,userID).get("MAIN");	//No i18N
		Hashtable<String,Boolean> attachDetachPermVals= (Hashtable)cmAcc.getUIPermissionsWithoutStage(null, nonLoginKey,changeId, planningStageId,userID).get("MAIN");	//No i18N
		Hashtable<String,Boolean> implPermVals= (Hashtable)cmAcc.getUIPermissionsForChange(null, nonLoginKey,changeId, impStageId,userID).get("MAIN");	//No i18N
		Hashtable<String,Boolean> worklogPermVals= (Hashtable)cmAcc.getUIPermissionsWithoutStage(null, nonLoginKey, changeId,  impStageId,userID).get("MAIN");	//No i18N
		Hashtable<String,Boolean> reviewPermVals= (Hashtable)cmAcc.getUIPermissionsForChange (null, nonLoginKey,changeId, reviewStageId,userID).get("MAIN");	//No i18N
		Hashtable<String,Boolean> apprPermVals= (Hashtable)cmAcc.getUIPermissionsForChange(null, nonLoginKey,changeId, approvalStageId,userID).get("MAIN");	//No i18N
		Hashtable<String,Boolean> closePermVals= (Hashtable)cmAcc.getUIPermissionsForChange(null, nonLoginKey,changeId, closeStageId,userID).get("MAIN");	//No i18N
		// Each permission table must hold "edit" and, below, "approve" entries; the booleanValue
		// calls unbox them.
		editPlanningTab = plPermVals.get("edit").booleanValue();			//No I18N
		attachDetach = attachDetachPermVals.get("edit").booleanValue();	//No I18N
		editImpTab = implPermVals.get("edit").booleanValue();				//No I18N
		editWorkLog=worklogPermVals.get("edit").booleanValue();				//No I18N
		editSubmnTab = subPermVals.get("edit").booleanValue();
		viewSubmnTab = subPermVals.get("view").booleanValue();
		editReviewTab = reviewPermVals.get("edit").booleanValue();
		editApprovalTab = apprPermVals.get("edit").booleanValue();
		editCloseTab = closePermVals.get("edit").booleanValue();

		Boolean apprPlanningTab = plPermVals.get("approve").booleanValue();//No I18N
		Boolean apprImpTab = implPermVals.get("approve").booleanValue();	//No I18N
		Boolean apprSubmnTab = subPermVals.get("approve").booleanValue();
		Boolean apprReviewTab = reviewPermVals.get("approve").booleanValue();
		Boolean apprApprovalTab = apprPermVals.get("approve").booleanValue();//No i18N
		Boolean apprCloseTab = closePermVals.get("approve").booleanValue();

		logger.log(Level.FINE,"planningtab permission edit::"+editPlanningTab+" appr::"+apprPlanningTab);	//No I18N
		logger.log(Level.FINE,"attachdetach permission:::"+attachDetach);	//No I18N
		logger.log(Level.FINE,"impltab permission edit::"+editImpTab+" app::"+apprImpTab);	//No I18N
		logger.log(Level.FINE,"submissiontab permission edit::"+editSubmnTab+" appr::"+apprSubmnTab);	//No I18N
		logger.log(Level.FINE,"approvaltab permission edit::"+editApprovalTab+" appr::"+apprApprovalTab);	//No I18N
		logger.log(Level.FINE,"reviewtab permission edit::"+editReviewTab+" appr::"+apprReviewTab);	//No I18N
		logger.log(Level.FINE,"closetab permission edit::"+editCloseTab+" appr::"+apprCloseTab);	//No I18N

		// compareTo returns 0 only for equal values. For example, when stageId equals the Planning
		// stage id, canAppr becomes apprPlanningTab and, in the next chain, canEdit becomes
		// editPlanningTab. When the stage matches none of the six, the two flags keep their
		// earlier values.
		if(stageId.compareTo(submnStageId) == 0){
			canAppr = apprSubmnTab;
		}else if(stageId.compareTo(planningStageId) == 0){
			canAppr = apprPlanningTab;
		}else if(stageId.compareTo(approvalStageId) == 0){
			canAppr = apprApprovalTab;
			// Marks the Approval stage; this is passed to the recommendation action so the client
			// knows whether the change is currently in approval.
			isApprStage = true;
		}else if(stageId.compareTo(impStageId) == 0){
			canAppr = apprImpTab;
		}else if(stageId.compareTo(reviewStageId) == 0){
			canAppr = apprReviewTab;
		}else if(stageId.compareTo(closeStageId) == 0){
			canAppr = apprCloseTab;
		}
		
		if(stageId.compareTo(submnStageId) == 0){
			canEdit = editSubmnTab;
		}else if(stageId.compareTo(planningStageId) == 0){
			canEdit = editPlanningTab;
		}else if(stageId.compareTo(approvalStageId) == 0){
			canEdit = editApprovalTab;
		}else if(stageId.compareTo(impStageId) == 0){
			canEdit = editImpTab;
		}else if(stageId.compareTo(reviewStageId) == 0){
			canEdit = editReviewTab;
		}else if(stageId.compareTo(closeStageId) == 0){
			canEdit = editCloseTab;
		}
	}
	java.util.Map stageHashMap = cmAcc.getAllStageIDWithName();
	// Display name of the current stage, passed to the resolution-entry calls in the Add menu; it
	// is null when stageId is not in the map.
	String ctStageName = (String)stageHashMap.get(stageId);

	logger.log(Level.FINE,"canedit in actionmenubar::"+canEdit); //No I18N
	logger.log(Level.FINE,"canAppr in actionmenubar::"+canAppr); //No I18N

	// Stays empty unless the user can approve or edit in the current stage; an empty map means the
	// Status Actions menu is not rendered at all.
	HashMap prominentStatusMap = new HashMap();
	if(canAppr || canEdit){
	prominentStatusMap = cmAcc.getActionStatusForStage(stageId, canAppr, canEdit);
	}
	
	// The status history link always uses the Submission stage id, whatever the current stage is.
	String viewStatusHistoryURL="/change/ViewStatusComments.jsp?changeID="+changeId+"&stageID="+submnId+"&commentType=fullcomments";
	String viewWFURL="/NewCommonList.do?mode=viewworkflow&module=changeworkflow&wfid="+wfId;	//No I18N
	String viewAppvlSummaryURL="/change/ViewApprovalSummary.jsp?changeID="+changeId;	//No I18N

	// Key users get "/sd" URLs; the status history and approval summary links also carry USERID,
	// and the history link carries the key as well.
	if(nonLoginKey != null && !nonLoginKey.equals("null")){
		viewStatusHistoryURL = "/sd"+viewStatusHistoryURL+"&KEY="+nonLoginKey+"&USERID="+userID;	//No I18N
		viewWFURL = "/sd/NewCommonList.sd?mode=viewworkflow&module=changeworkflow&wfid="+wfId;	//No I18N
		viewAppvlSummaryURL = "/sd"+viewAppvlSummaryURL+"&USERID="+userID;	//No I18N
	}

	// The category id is passed to the incident and problem association searches; when the change
	// has no category it stays null and prints as "null".
	HashMap props2=com.adventnet.servicedesk.change.ChangeManagementUtil.getInstance().getCategoryForChange(changeId);	//No I18N
	String catId=null;
	if(props2.get("catId")!= null)	//No I18N
	catId=props2.get("catId").toString();
	
      // The confirmation text is placed in a hidden element whose id is the message key itself, so
      // client script can look it up by id.
      out.write("\n<div id=\"actiondiv\">\n<div id=\"sdp.change.error.deletechangeconfirm\" class='hide'>");
      out.print(bnd.getString("sdp.change.error.deletechangeconfirm"));
      out.write("</div>\n<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\n\t<tr>\n\t\t<td valign=\"top\" class=\"menubar1 listViewTableHeader\">\n\t\t\t\n            <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" class=\"change-menutbl\">\n\t\t\t\t<tr>\n\t\t\t\t\t<td height=\"30\" class=\"pleft6\"><b>");
      out.print(bnd.getString("sdp.change.changeId"));
      out.write(" : <span id=\"changeid_ph\">");
      out.print(changeId);
      out.write("</span></b></td>\n                    <td class=\"alignRight\" id=\"ChangeDetailsTable_NAV\">\n                        <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" class=\"alignRight\">\n                        <tr>\n\t\t\t\t\t\t\t<td id='ChangeDetailsTable_NAV' class='alignRight'>");
      out.write('\n');
      out.write('\n');
 
	// Previous/next navigation is drawn only when the page was opened from a list view. In that
	// case the NAV_DETAILS request attribute must be present with ID, URL, PARAM and LIST entries.
	String fromList = request.getParameter("fromListView");
	String fromAdvSearchVal = request.getParameter("fromAdvSearch");
	
	if(fromList != null && fromList.equals("true")) {
	HashMap navDetailsMap = (HashMap)request.getAttribute("NAV_DETAILS");
	Long curNavId = (Long)navDetailsMap.get("ID");
	
	String navURL = (String)navDetailsMap.get("URL");					// No I18N

	String navParam = (String)navDetailsMap.get("PARAM");			// No I18N
	
	// Zero means "no neighbour", so this navigation works only with positive ids.
	Long prev =0L;
	Long next =0L;

	ArrayList list = (ArrayList)navDetailsMap.get("LIST");	// No I18N

	if (list!=null) {	
	// The current id is found by comparing string forms. For the list [5, 9, 14] and current id 9,
	// prev is 5 and next is 14. With current id 5, prev stays 0 and next is 9.
	for(int i=0; i<list.size(); i++){

		Long curId = (Long)list.get(i);

		if(curNavId.toString().equals(curId.toString())){
		if(i>0) {
			prev = (Long)list.get(i-1);
		}
		if(i<list.size()-1){
			next=(Long)list.get(i+1);
		}
			break;
		}
	}
	}

	// The navigation table is written only when at least one neighbour exists; a missing side is
	// shown as a disabled arrow image.
	if(prev>0 || next>0){

      out.write("\n  \t<table cellspacing=\"0\" cellpadding=\"0\" border='0' class=\"alignRight\">\n    \t\t<tr>\n      \t\t\t<td nowrap=\"nowrap\" class=\"fontBlack pad8\" valign=\"middle\">\n        \t\t\t");
 
			// Carries the advanced-search origin into the neighbour links, so moving to the next
			// record keeps the same navigation context.
			String advSearchAttr = "";
			if(fromAdvSearchVal != null && fromAdvSearchVal.equals("true")) {
				advSearchAttr = "&fromAdvSearch=true";	// No I18N
			}
			if(prev>0) {	 
      out.write("<a href=\"");
      out.print(navURL);
      out.write('&');
      out.print(navParam);
      out.write('=');
      out.print(prev);
      out.write("&fromListView=true");
      out.print(advSearchAttr);
      out.write("&navType=p\"><img src='/images/spacer.gif' class='pagenav-previous' title='");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("' alt='");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("' border=\"0\" align = \"ABSMIDDLE\" hspace=\"2\"></a>");
}
			else{
      out.write("<img src='/images/spacer.gif' class='pagenav-previous-off' title='");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("' alt='");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("' border=\"0\" align = \"ABSMIDDLE\" hspace=\"2\">");
} 

 			if(next>0){
      out.write("<a href=\"");
      out.print(navURL);
      out.write('&');
      out.print(navParam);
      out.write('=');
      out.print(next);
      out.write("&fromListView=true");
      out.print(advSearchAttr);
      out.write("&navType=n\"><img src='/images/spacer.gif' class='pagenav-next' title='");
      out.print(bnd.getString("sdp.common.next"));
      out.write("' alt='");
      out.print(bnd.getString("sdp.common.next"));
      out.write("' border=\"0\" align = \"ABSMIDDLE\" hspace=\"2\"></a>");
}
			else{
      out.write("<img src='/images/spacer.gif' class='pagenav-next-off' alt='");
      out.print(bnd.getString("sdp.common.next"));
      out.write("' title='");
      out.print(bnd.getString("sdp.common.next"));
      out.write("' border=\"0\" align=\"ABSMIDDLE\" hspace=\"2\">");
} 
      out.write("\n      \t\t\t</td>\n    \t\t</tr>\n  \t</table>\n  \t");
}	}
      out.write('\n');
      out.write("</td>\n                        </tr>\n                        </table>\n                        \n                    </td>\n\t\t\t\t\t<td class=\"alignRight\" id=\"ChangeDetailsTable_NAV\"></td>\n\t\t\t\t\t<td id=\"normal\"><img width=\"0\" height=\"1\" src=\"/images/spacer.gif\"></td>\n                    <td class=\"first-td\">&nbsp;</td>\n");
 // The View menu depends on the Submission-stage view permission found earlier; key users get it
 // from their MAIN permissions, and logged-in users keep the true default.
 if(viewForView){ 
      out.write("\n<td class=\"changeact-seperator\" id=\"nav-view\">\n<div class=\"action-div ie-width-100fix\">\n<a  href=\"javascript:void(0)\">");
      out.print(bnd.getString("sdp.common.view"));
      out.write("<i></i></a>\n<div id=\"customMenuList4\" class=\"dropdown-menu-ui1\" style=\"display:none;\">\n <ul class=\"menulist-ui1\">\n\n");
 // The workflow item appears only when a workflow id was passed.
 if((wfId != null) && !wfId.equals("null")){ 
      out.write("\n      <li><a href=\"javascript:void(0)\" id=\"action_viewwf\" title=\"");
      out.print(bnd.getString("sdp.changedetails.viewworkflow"));
      out.write("\" onClick=\"NewWindow('");
      // Passed through toJsString because it sits inside a quoted script string within the onClick
      // attribute.
      out.print(toJsString(viewWFURL));
      out.write("','','750','400','yes','center')\">");
      out.print(bnd.getString("sdp.changedetails.viewworkflow"));
      out.write("</a></li>\n       ");
} 
      out.write("\n     <li><a href=\"javascript:void(0)\" id=\"action_viewsthistory\" title=\"");
      out.print(bnd.getString("sdp.changedetails.menu.viewstatushistory"));
      out.write("\" onClick=\"NewWindow('");
      out.print(toJsString(viewStatusHistoryURL));
      out.write("','','750','400','yes','center')\">");
      out.print(bnd.getString("sdp.changedetails.viewstatushistory"));
      out.write("</a></li>\n");
 // Reminders are offered only to logged-in callers.
 if(nonLoginKey == null || nonLoginKey.equals("null")){ 
      out.write("\n     <li><a href=\"javascript:NewWindow('ViewTasks.do?CHANGEID=");
      out.print(changeId);
      out.write("&from=Change','Change_Reminder','750','400','yes','center')\" id=\"action_viewreminder\" title=\"");
      out.print(bnd.getString("sdp.itil.common.viewreminder"));
      out.write("\">");
      out.print(bnd.getString("sdp.itil.common.viewreminder"));
      out.write("</a></li>\n");
} 
      out.write("\n<li>\n<a href=\"javascript:void(0)\" title=\"");
      out.print(bnd.getString("sdp.change.close.approval.summary"));
      out.write("\" id=\"action_viewapprovalsummary\" onClick=\"NewWindow('");
      out.print(viewAppvlSummaryURL);
      out.write("','','750','400','yes','center')\">");
      out.print(bnd.getString("sdp.change.close.approval.summary"));
      out.write("</a>\n</li>\n</ul>\n</div>\n</div>\n</td>\n");
}
if(nonLoginKey == null || nonLoginKey.equals("null")){ 
	String editlink="";
	// The Edit link goes to the edit page when Submission edit or global edit is allowed.
	// Otherwise a change manager gets a script call that opens the roles section. Anyone else gets
	// no Edit cell, because editlink stays empty.
	if(editSubmnTab || cmcoEdit){
		editlink = "/EditChange.cc?CHANGEID="+changeId;	//No I18N
	}else if(sdUtil.isUserContainsRole("SDChangeManager")){
		editlink = "javascript:showChangeRolesSection();";
	}
	if(!"".equals(editlink)){
      out.write("\n\t\t\t\t\t<td class=\"changeact-seperator\">\n                    \t<div class=\"action-div ie-width-100fix\" id=\"globaleditdiv\">\n                       \t\t<a id=\"change_globaleditlink\" href=");
      out.print(editlink);
      out.write(" title=\"");
      out.print(bnd.getString("sdp.change.actions.edittext"));
      out.write("\">");
      out.print(bnd.getString("sdp.change.actions.editchange"));
      out.write("</a>\n                        </div>\n                    </td>\n");
 }} 
// The whole Add menu is for logged-in callers only.
if(nonLoginKey == null || nonLoginKey.equals("null")){ 
      out.write("\n\t<td class=\"changeact-seperator\" id=\"nav-addnew\">\n                 <div class=\"action-div ie-width-100fix\">\n                 <a href=\"javascript:void(0)\">");
      out.print(bnd.getString("sdp.common.add"));
      out.write("<i></i></a>\n                   <div id=\"customMenuList4\" class=\"dropdown-menu-ui1\" style=\"display:none;\">\n                                    <ul class=\"menulist-ui1\">\n                                        <li><a href=\"javascript:void(0)\" id=\"action_addnote\" title=\"");
      out.print(bnd.getString("sdp.changedetails.menu.addnote"));
      out.write("\" onClick=\"javascript:showURLInDialog('CUDNotes.cc?TYPE=ADD&ID=");
      out.print(changeId);
      out.write("&MODULE=Change','closeButton=no,position=absolute,width=700,left=500,top=250')\">");
      out.print(bnd.getString("sdp.common.note"));
      out.write("</a></li>\n                                        <li><a href=\"javascript:NewWindow('ReminderDisplay.do?CHANGEID=");
      out.print(changeId);
      out.write("','Change_Reminder','550','270','yes','center')\" id=\"action_addreminder\" title=\"");
      out.print(bnd.getString("sdp.itil.common.addreminder"));
      out.write("\">");
      out.print(bnd.getString("sdp.events.newevent"));
      out.write("</a></li>\n\t\t\t\t\t");
 // The New Task item depends on Implementation-stage edit, and the work log item depends on the
 // stage-independent work log permission.
 if(editImpTab) { 
      out.write("\n\t\t\t\t\t <li>\n\t\t\t\t\t <a title='");
      out.print(bnd.getString("sdp.itil.common.addtask"));
      out.write("' id=\"action_addtask\" href=\"javascript:changeChangeTab('taskDetails','&amp;submitaction=NewTask');\">");
      out.print(bnd.getString("sdp.header.newtask"));
      out.write("</a>\n\t\t\t\t\t </li>\n\t\t\t\t\t ");
} if(editWorkLog){ 
      out.write("\n                                        <li><a href=\"javascript:changeChangeTab('taskworklogDetails')\" id=\"action_addworklog\" title='");
      out.print(bnd.getString("sdp.itil.common.addworklog"));
      out.write('\'');
      out.write(' ');
      out.write('>');
      out.print(bnd.getString("sdp.common.worklog"));
      out.write("</a></li>\n");
 } 
      out.write("\n        \n");
  // Resolution items are hidden once the change is in the Close stage. The subheading appears when
  // either Planning or Review edit is allowed.
  if((nonLoginKey == null || nonLoginKey.equals("null")) && !stageId.equals(cmAcc.getStageId("Close"))) {
	if(editPlanningTab || editReviewTab ) { 
      out.write("\n<span id=\"actionsubhead\">");
      out.print(bnd.getString("sdp.change.actionmenu.resolution"));
      out.write("</span>\n");
}	if(editPlanningTab ) { 
      out.write("\n          <li><a href=\"javascript:void(0)\" onClick=\"javascript:parent.enterResolutionDetails('IMPACTDESC','");
      out.print(changeId);
      out.write("','");
      out.print(ctStageName);
      out.write("')\" id=\"action_addimpact\" title=\"");
      out.print(bnd.getString("sdp.changedetails.menu.enterimpact"));
      out.write("\">");
      out.print(bnd.getString("sdp.problem.impactdetailsbtn"));
      out.write("</a></li>\n          <li><a href=\"javascript:void(0)\" onClick=\"javascript:parent.enterResolutionDetails('ROLLOUTPLAN','");
      out.print(changeId);
      out.write("','");
      out.print(ctStageName);
      out.write("')\" id=\"action_addrollout\" title=\"");
      out.print(bnd.getString("sdp.changedetails.menu.enterrollout"));
      out.write("\">");
      out.print(bnd.getString("sdp.change.actions.rollout"));
      out.write("</a></li>\n          <li><a href=\"javascript:void(0)\" onClick=\"javascript:parent.enterResolutionDetails('BACKOUTPLAN','");
      out.print(changeId);
      out.write("','");
      out.print(ctStageName);
      out.write("')\" id=\"action_addbackout\" title=\"");
      out.print(bnd.getString("sdp.changedetails.menu.enterbackout"));
      out.write("\">");
      out.print(bnd.getString("sdp.change.actions.backout"));
      out.write("</a></li>\n          <li><a href=\"javascript:void(0)\" onClick=\"javascript:parent.enterResolutionDetails('CHECKLIST','");
      out.print(changeId);
      out.write("','");
      out.print(ctStageName);
      out.write("')\" id=\"action_addchecklist\" title=\"");
      out.print(bnd.getString("sdp.changedetails.menu.enterchecklist"));
      out.write("\">");
      out.print(bnd.getString("sdp.change.actions.checklist"));
      out.write("</a></li>\n          <li><a href=\"javascript:void(0)\" onClick=\"javascript:parent.enterDownTimeDetails('");
      out.print(changeId);
      out.write("','");
      out.print(ctStageName);
      out.write("')\" id=\"action_adddowntime\" title=\"");
      out.print(bnd.getString("sdp.changedetails.menu.enterdowntime"));
      out.write("\">");
      out.print(bnd.getString("sdp.change.actions.downtime"));
      out.write("</a></li>\n");
}	if(editReviewTab ) { 
      out.write("\n\t<li><a href=\"javascript:void(0)\" onClick=\"javascript:parent.enterResolutionDetails('REVIEW','");
      out.print(changeId);
      out.write("','");
      out.print(ctStageName);
      out.write("')\" id=\"action_addreview\" title=\"");
      out.print(bnd.getString("sdp.changedetails.menu.enterreview"));
      out.write("\">");
      out.print(bnd.getString("sdp.change.actions.review"));
      out.write("</a></li>\n");
}  	
	   } 
      out.write("\n\n                                    </ul>\n                                </div>\n                        </div>\n                    </td>\n");
} 
      // The Actions menu is always rendered; what it holds depends on the view, login, permission
      // and direct-close checks that follow.
      out.write("\n\t\t\t\t\t<td class=\"changeact-seperator\" id=\"nav-actions\">\n                    \t<div class=\"action-div ie-width-100fix\">\n                            <a href=\"javascript:void(0)\">");
      out.print(bnd.getString("sdp.common.actions"));
      out.write("<i></i></a>\n                            <div id=\"customMenuList4\" class=\"dropdown-menu-ui1\" style=\"display:none;\">\n                                <ul class=\"menulist-ui1\">\n");
 if(viewForView){ 
	String url = "/ChangeDetails.do";	//No i18N
	// The print link uses the "/sd" path for key users and always carries USERID and the escaped
	// KEY, which print as "null" when absent.
	if(nonLoginKey != null && !nonLoginKey.equals("null") ){
		url = "/sd/ChangeDetails.sd";	//No i18N
	}
      out.write("\n<li><a href=\"javascript:void(0)\" onClick=\"NewWindow('");
      out.print(url);
      out.write("?CHANGEID=");
      out.print(changeId);
      out.write("&mode=print&view=print&USERID=");
      out.print(userID);
      out.write("&KEY=");
      out.print(toJsString(nonLoginKey));
      out.write("','PrintChange','750','400','yes','center')\" id=\"action_print\" title=\"");
      out.print(bnd.getString("sdp.requests.action.help.print"));
      out.write("\">");
      out.print(bnd.getString("sdp.common.print"));
      out.write("</a></li>\n\n");
} if(nonLoginKey == null || nonLoginKey.equals("null")) {
if(editSubmnTab ) {
      out.write("\n\t\t<li><a href='#' onClick=\"showURLInDialog('/common/AssignOwner.jsp?ID=");
      out.print(changeId);
      out.write("&MODULE=Change&");
      // The current time in milliseconds is added as a bare query value, so the dialog URL differs
      // on every render.
      out.print(new Date().getTime());
      out.write("','title=' + getMessageForKey('sdp.change.actions.assigntext'))\" class='FontBlackLink' id=\"action_assignowner\" title=\"");
      out.print(bnd.getString("sdp.change.actions.assigntext"));
      out.write("\">");
      out.print(bnd.getString("sdp.change.actions.assign"));
      out.write("</a></li>\n");
} if(sdpAuthUtil.isUserPermitted(request, "DeleteChanges")){	//No I18N
      out.write("\n                                    <li><a href=\"javascript:void(0)\" onClick=\"deleteChange(");
      out.print(changeId);
      out.write(")\" id=\"action_delete\" title=\"");
      out.print(bnd.getString("sdp.change.actions.deletetext"));
      out.write("\">");
      out.print(bnd.getString("sdp.common.delete"));
      out.write("</a></li>\n");
}
	if(sdpAuthUtil.isUserPermitted(request, "CreateChanges")) {
// The labels for the copy help table are read up front and printed into the hidden table_icon_help
// block, which sits inside the copy item.
String fieldsToBeCopied=bnd.getString("sdp.change.copy.fieldstobecopied.heading");
String submission=bnd.getString("sdp.change.changedetails.submission");
String planning=bnd.getString("sdp.change.changedetails.planning");
String approval=bnd.getString("sdp.change.changedetails.approval");
String implementation=bnd.getString("sdp.change.changedetails.implementation");
String submissionFields=bnd.getString("sdp.change.copy.fieldstobecopied.submissionfields");
String planningFields=bnd.getString("sdp.change.copy.fieldstobecopied.planningfields");
String approvalFields=bnd.getString("sdp.change.copy.fieldstobecopied.approvalfields");
String implementationFields=bnd.getString("sdp.change.copy.fieldstobecopied.implementationfields");

      out.write("\n\n\n<li>\n<a href=\"javascript:;\" id=\"action_copychange\" onClick=\"showCopyDialog('");
      out.print(bnd.getString("sdp.change.copy.dialogName"));
      out.write("')\" title=\"");
      out.print(bnd.getString("sdp.change.copy.title"));
      out.write("\" >\n<span class=\"floatleft\">");
      out.print(bnd.getString("sdp.change.copy.button"));
      out.write("</span>\n<!-- span class=\"floatright\"><img border=\"0\" src=\"/images/tooltip-icon.png\" onmouseover='showDialog(document.getElementById(\"table_icon_help\").innerHTML, \"closeButton=no,position=absolute,closeOnBodyClick=yes,left=600,top=350\")' onmouseout='closeDialog()' /></span-->\n<div class=\"clearfix\"></div>\n</a>\n<!--help dialog start  !-->\n<div id='table_icon_help' class='hide'>\n\n\n  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"4\" border=\"0\">\n\t      <tr>\n\t\t      <td class='ptop10'>");
      out.print(fieldsToBeCopied);
      out.write("</td>\n\t      </tr> \n\t\t<tr>\n\t\t\t<td class='pbottom10'><b>");
      out.print(submission);
      out.write(" : <br></b>");
      out.print(submissionFields);
      out.write("</td\n\t\n\t       \t</tr>\n\t\t\t<tr>\n\t\t\t<td class='pbottom10'><b>");
      out.print(planning);
      out.write(" : <br></b>");
      out.print(planningFields);
      out.write("</td\n\t\n\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t<td class='pbottom10'><b>");
      out.print(approval);
      out.write(" : <br></b>");
      out.print(approvalFields);
      out.write("</td\n\t\n\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t<td class='pbottom10'><b>");
      out.print(implementation);
      out.write(" : <br></b>");
      out.print(implementationFields);
      out.write("</td\n\t\n\t       \t</tr>\n\t       \t<tr>\n\t       \t</tr>\n\t      <tr class=\"FormSubmitBG\">\n\t      <td align=\"center\">\n <label class=\"formsubmitbtn-label-ui1\"><input type=\"button\" class=\"formsubmitbtn-ui1\" title='");
      out.print(bnd.getString("sdp.change.copy.title"));
      out.write("' value='");
      out.print(bnd.getString("sdp.change.copy.button"));
      out.write("'  onClick=\"return copyChange('");
      out.print(changeId);
      out.write("','");
      out.print(userID);
      out.write("');\"/></label>\n\t  &nbsp;&nbsp;&nbsp;\n\t <label class=\"formcancelbtn-label-ui1\"><input type=\"button\" class=\"formcancelbtn-ui1\" title='");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("' value='");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("' name=\"CancelAccept\" onClick=\"closeDialog();\"/></label>\n</tr>\n</td>\n</table>\n\n</div>\n\n<!-- help dialog end!-->\n</li>\n\n");
}	  if(attachDetach) {  
	    if(sdpAuthUtil.isUserPermitted(request, "ViewRequests")){	//No I18N  
      out.write("\n                                    <li><a href=\"javascript:void(0);\" id=\"action_attachincidents\" onClick=\"NewWindow('/SearchChangeIncidents.cc?CHANGEID=");
      out.print(changeId);
      out.write("&TYPE=OPEN&CATEGORYID=");
      out.print(catId);
      out.write("&FROM=Actionlink', 'Associate_Incident', '850', '625', 'yes', 'center')\" title=\"");
      out.print(bnd.getString("sdp.changedetails.menu.attachincidents"));
      out.write("\">");
      out.print(bnd.getString("sdp.problem.actions.associate"));
      out.write("</a></li>\n");
 } if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule") && sdpAuthUtil.isUserPermitted(request, "ViewProblems")){	//No I18N  
      out.write("\n    <li><a href=\"javascript:void(0);\" id=\"action_attachproblem\" onClick=\"NewWindow('/SearchProblems.cc?FROM=ChangeFilter&CHANGEID=");
      out.print(changeId);
      out.write("&TYPE=OPEN&CATEGORYID=");
      out.print(catId);
      out.write("&FROMLINK=Actionlink','Associate_Problem','850','625','yes','center')\" title=\"");
      out.print(bnd.getString("sdp.changedetails.menu.attachproblems"));
      out.write("\">");
      out.print(bnd.getString("sdp.change.associateproblem"));
      out.write("</a></li>\n");
 }
} 	if(directClose){
		HashMap clprominentStatusMap=cmAcc.getActionStatusForStage(closeStageId, true, false);
		HashMap compInnerMap = (HashMap)clprominentStatusMap.get(clcompId);
		String compActionName = (String)compInnerMap.get("actionname");	//No I18N

		HashMap cancInnerMap = (HashMap)clprominentStatusMap.get(clcancId);
		String cancActionName = (String)cancInnerMap.get("actionname");	//No I18N

		String clStageName=cmAcc.getStageDisplayName(closeStageId, true);
      out.write("\n<span id=\"actionsubhead\">");
      out.print(bnd.getString("sdp.change.actions.closetext"));
      out.write("</span>\n");
  		if(!clcompId.equals(statusId)){ 
      // Completing closes the change at once with the Close stage and Completed status ids.
      // Canceling opens the status comment dialog with fromMod=Cancel, so a comment can be entered
      // first.
      out.write("\n<li><a href='javascript:void(0)' id=\"action_clcomplete\" onClick=\"javascript:closeTheChange('");
      out.print(changeId);
      out.write("','");
      out.print(closeStageId);
      out.write("','");
      out.print(clcompId);
      out.write("','Completed','");
      out.print(toJsString(wfId));
      out.write("','approve','");
      out.print(userID);
      out.write("','");
      out.print(toJsString(nonLoginKey));
      out.write("',getCommentKey())\" title=\"");
      out.print(bnd.getString("sdp.change.actions.closetext"));
      out.write("\">");
      out.print(clStageName);
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(compActionName);
      out.write("</a></li>\n");
} if(!clcancId.equals(statusId)){ 
      out.write("\n<li><a href='javascript:void(0)' id=\"action_clcanceled\" onClick=\"showURLInDialog('");
      out.print(statusCommentURL);
      out.write("?CHANGEID=");
      out.print(changeId);
      out.write("&sgId=");
      out.print(closeStageId);
      out.write("&promiId=");
      out.print(clcancId);
      out.write("&wfId=");
      out.print(toJsString(wfId));
      out.write("&userId=");
      out.print(userID);
      out.write("&operation=edit&nonLoginKey=");
      out.print(toJsString(nonLoginKey));
      out.write("&fromMod=Cancel','width=360,title=' + getCommentKey())\" title=\"");
      out.print(bnd.getString("sdp.change.actions.closetext"));
      out.write("\">");
      out.print(clStageName);
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(cancActionName);
      out.write("</a></li>\n");
 }
} if(viewSubmnTab){
      out.write("\n\n<span id=\"actionsubhead\">");
      out.print(bnd.getString("sdp.common.notify"));
      out.write("</span>\n                                    <li><a href=\"javascript:openWindow('Announce.do?mode=addnew&from=change&CHANGEID=");
      out.print(changeId);
      out.write("','pop','scrollbars=yes,resizable=yes,width=640,height=550','640','550')\" id=\"action_announce\" title='");
      out.print(bnd.getString("sdp.changedetails.menu.makeannouncement"));
      out.write('\'');
      out.write('>');
      out.print(bnd.getString("sdp.itil.common.makeannouncement"));
      out.write("</a></li>\n");
}
	}  if(viewSubmnTab){
	
      out.write("\n\n                                  \n                                    <li><a href=\"javascript:void(0)\" onClick=\"javascript:NewWindow('");
      // notifyUrl is "/" for logged-in users and "/sd/" for key users, so the notification page is
      // reached under the matching URL family.
      out.print(notifyUrl);
      out.write("SendChangeNotification.cc?CHANGEID=");
      out.print(changeId);
      out.write("&KEY=");
      out.print(toJsString(nonLoginKey));
      out.write("&USERID=");
      out.print(userID);
      out.write("&view=");
      out.print(true);
      out.write("','NotifyChange','850','550','yes','center')\" id=\"action_sendnotify\" title=\"");
      out.print(bnd.getString("sdp.changedetails.menu.sendnotification"));
      out.write("\">");
      out.print(bnd.getString("sdp.change.actions.notifylink"));
      out.write("</a>\n</li>\n");
} if((nonLoginKey == null || nonLoginKey.equals("null")) && editApprovalTab){  
      out.write("\n<span id=\"actionsubhead\">");
      out.print(bnd.getString("sdp.approve.approve"));
      out.write("</span>\n<li><a href='javascript:void(0)' onClick=\"return send4Reccomendation('");
      out.print(changeId);
      out.write("','");
      out.print(editApprovalTab);
      out.write("', '");
      out.print(isApprStage );
      out.write("')\" id=\"action_recommend\" title='");
      out.print(bnd.getString("sdp.changedetails.menu.recommendit"));
      out.write('\'');
      out.write('>');
      out.print(bnd.getString("sdp.change.sendforrecommondation"));
      out.write("</a></li>\n");
} 
      out.write("\n        </ul>\n               </div>\n                            </div>\n                    </td>\n<!-- status action -->\n ");
 // Lists every status reachable from the current stage's action map, except the current status;
 // iteration order follows the HashMap, so item order is not fixed.
 if(prominentStatusMap.size() > 0){
 	Iterator promiItr = prominentStatusMap.keySet().iterator();
      out.write(" \t \n                     <td class=\"changeact-seperator\" id=\"nav-statusactions\">\n                         <div class=\"action-div ie-width-100fix\" > \t \n                         <a href=\"javascript:void(0)\">");
      out.print(bnd.getString("sdp.changedetails.statusactions"));
      out.write("<i></i></a> \t \n                             <div id=\"customMenuList4\" class=\"dropdown-menu-ui1\" style=\"display:none;\"> \t \n                                 <ul class=\"menulist-ui1\"> \t \n ");

			// These are the same Close-stage status ids that clcompId and clcancId hold, looked up
			// again for the comparisons in the loop.
			Long compId = cmAcc.getStatusId(cmAcc.getStageId("Close"), "Completed");
			Long cancId = cmAcc.getStatusId(cmAcc.getStageId("Close"), "Canceled");

			while(promiItr.hasNext()){
				Long promiId = (Long)promiItr.next();
				HashMap promiInnerMap = (HashMap)prominentStatusMap.get(promiId);
				String promiName = (String)promiInnerMap.get("actionname");	//No I18N
				String trimmedPromiName = promiName;
				// Names longer than 20 characters are cut for display: a 25-character name shows
				// its first 20 characters plus "...", which is 23 characters, while the title
				// attribute keeps the full name.
				if(trimmedPromiName.length() > 20){
					trimmedPromiName = trimmedPromiName.substring(0, 20) + "...";
				}
				String operation = (String)promiInnerMap.get("operation");	
				
				// the current status gets no action entry
				if(promiId.equals(statusId)){ 
					continue;
 	   			}else if(promiId.equals(compId)){
      out.write(" \t \n                                 <li><a href=\"javascript:void(0)\" onClick=\"javascript:closeTheChange('");
      out.print(changeId);
      out.write("','");
      out.print(sgId);
      out.write("','");
      out.print(promiId);
      out.write("','Completed','");
      out.print(toJsString(wfId));
      out.write("','approve','");
      out.print(userID);
      out.write("','");
      out.print(toJsString(nonLoginKey));
      out.write("',getCommentKey())\" id=\"staction_");
      out.print(promiId);
      out.write("\" title=\"");
      out.print(promiName);
      out.write("\">");
      out.print(trimmedPromiName);
      out.write("</a></li> \t \n ");
 	   			}else if(promiId.equals(cancId)){
      out.write(" \t \n                                 <li><a href=\"javascript:void(0)\" onClick=\"showURLInDialog('");
      out.print(statusCommentURL);
      out.write("?CHANGEID=");
      out.print(changeId);
      out.write("&sgId=");
      out.print(sgId);
      out.write("&promiId=");
      out.print(promiId);
      out.write("&wfId=");
      out.print(toJsString(wfId));
      out.write("&userId=");
      out.print(userID);
      out.write("&operation=");
      out.print(operation);
      out.write("&nonLoginKey=");
      out.print(toJsString(nonLoginKey));
      out.write("&fromMod=Cancel','width=360,title=' + getCommentKey())\" id=\"staction_");
      out.print(promiId);
      out.write("\" title=\"");
      out.print(promiName);
      out.write("\">");
      out.print(trimmedPromiName);
      out.write("</a></li> \t \n ");
 	   			}else{	
      out.write(" \t \n                                 <li><a href=\"javascript:void(0)\" onClick=\"showURLInDialog('");
      out.print(statusCommentURL);
      out.write("?CHANGEID=");
      out.print(changeId);
      out.write("&sgId=");
      out.print(sgId);
      out.write("&promiId=");
      out.print(promiId);
      out.write("&wfId=");
      out.print(toJsString(wfId));
      out.write("&userId=");
      out.print(userID);
      out.write("&operation=");
      out.print(operation);
      out.write("&nonLoginKey=");
      out.print(toJsString(nonLoginKey));
      out.write("','width=360,title=' + getCommentKey())\" id=\"staction_");
      out.print(promiId);
      out.write("\" title=\"");
      out.print(promiName);
      out.write("\">");
      out.print(trimmedPromiName);
      out.write("</a></li> \t \n ");
		}
	}
      out.write("\n</ul> \t \n                             </div> \t \n                    </div>\n                 </td>\n");
 } 
      // The finished menu lives in the hidden actiondiv. The script copies its markup into the
      // parent's actionmenu element, then calls ActionsMenus and menubar2actions in the parent so
      // the copied menus get their behaviour there.
      out.write("\n<!-- status action -->\n <td class=\"last-td\">&nbsp;</td>\n\t\t\t\t\t<td id=\"lastitem\"><img width=\"100%\" height=\"1\" src=\"/images/spacer.gif\"></td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t</td>\n\t</tr>\n</table>\n\n\t\t\t\t\t\t\t\t</div>\n<script>\nclientLog(Level.FINE,\"");
      out.print(logger.getName());
      out.write(" : activediv's innerhtml value is \"+document.getElementById(\"actiondiv\").innerHTML);//NO I18N\nparent.document.getElementById(\"actionmenu\").innerHTML = document.getElementById(\"actiondiv\").innerHTML;\n</script>\n<script>\nparent.ActionsMenus(true);\nparent.menubar2actions(true);\n</script>\n");
    } catch (Throwable t) {
      // SkipPageException ends the page with no error handling; any other throwable discards
      // whatever output is still buffered, when there is a buffer, and is passed to the page
      // context's error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns after the AuthError includes, so the page
      // context is always given back to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
