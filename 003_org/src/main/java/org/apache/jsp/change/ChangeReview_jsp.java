/*
 * Renders the Review stage of a change as an HTML fragment in a child frame, then hands that
 * fragment to the parent page. A single request method runs from top to bottom. It stops with an
 * error include when the change module is off, and otherwise writes the shared header scripts,
 * styles and user settings. It then resolves the user from the session or from the USERID and KEY
 * parameters, and asks the change access helper for Review-stage permissions. The review text,
 * next review time and attachments are drawn only with view rights, and edit handlers are blanked
 * without edit rights. A closing script copies the markup into the parent's review tab, or shows
 * the parent's warning instead.
 */
package org.apache.jsp.change;

import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.change.ChangeManagementUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.ResourceBundle;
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

import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.json.JSONObject;

/**
 * The container calls _jspService once per request, and the only field is static, so all page data
 * lives in locals of that method and nothing is shared between requests.
 */
public final class ChangeReview_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of the fragments included into this page, in insertion order; filled once in the static
   * block and read only by getDependants.
   */
  private static java.util.List _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(3);
    _jspx_dependants.add("/common/CheckChangeLicense.jspf");
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
  }

  public java.util.Map<String, Long> getDependants() {
    // Turns the list into a map from each path to -1. The merge function keeps the first value
    // when a path repeats, and a null list yields null rather than an empty map.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  // Escapes a value so it can be placed inside a quoted script string.
  private static String escapeScriptString(String text) {
    // A null input stays null, and JspWriter.print writes a null String as the text null, so the
    // script then sees the string "null" rather than an empty one.
    if (text == null) {
      return null;
    }
    // Builds a new string one character at a time. Backslash and both quote marks get backslash
    // escapes, so the value cannot end a single- or double-quoted literal early.
    StringBuilder escaped = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char ch = text.charAt(i);
      switch (ch) {
        case '\\': escaped.append("\\\\"); break;
        case '"': escaped.append("\\\""); break;
        case '\'': escaped.append("\\'"); break;
        case '<': escaped.append("\\u003C"); break;
        case '>': escaped.append("\\u003E"); break;
        case '\n': escaped.append("\\n"); break;
        case '\r': escaped.append("\\r"); break;
        // U+2028 and U+2029 count as line terminators in older JavaScript string literals, so they
        // are escaped in the same way as \n and \r.
        case '\u2028': escaped.append("\\u2028"); break;
        case '\u2029': escaped.append("\\u2029"); break;
        default: escaped.append(ch);
      }
    }
    return escaped.toString();
  }

  /**
   * Sets up the page context, writes the whole page, and on any throwable other than
   * SkipPageException clears the buffer and lets the page context handle it. The page context is
   * released in finally, even on the early returns.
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
      // Content type and charset are set before the page context and its writer exist, so the
      // writer encodes the output as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments are: no error page, session participation on, an 8192-character buffer and
      // autoflush. The buffer is what lets the outer catch discard partial output with
      // clearBuffer.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!-- $Id$ -->\n\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
 
	// This bundle supplies only the license error text; later labels come from the
	// SDResourceBundle created below.
	ResourceBundle bundle = ResourcesUtil.getInstance().getResourceBundle(request);
	// When the change module is disabled, the page writes only the error include. The return still
	// passes through finally, so the page context is released.
	if(!com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")){
		//Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module
		out.write("\n\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t");
		// The literal path contains no '?', so the query always starts with '?'. ErrorMsg carries
		// the localized license message and module is empty.
		JspRuntimeLibrary.include(request, response,
				"/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') +
				 org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg",
				 request.getCharacterEncoding()) + "=" +
				 org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.change.license.error")), request.getCharacterEncoding()) + "&" +
				 org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module",
				 request.getCharacterEncoding()) + "=" +
				 org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()),
				out, false);
		out.write('\n');
		out.write('	');

		return;
	}
 
      out.write('\n');
      out.write('\n');
      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n");

	// The week start day is printed as a bare number. A value that is not an integer makes new
	// Integer throw NumberFormatException, which reaches the outer catch.
	String weekStartDay1 = ServiceDeskUtil.getInstance().getWeekStartDay();

      out.write("\n");
      out.write("<script>var weekStartDay = ");
      out.print(new Integer(weekStartDay1).intValue());
      out.write("</script>\n\n");

									String loginname = null;
									Long userID = null;
									String utype = null;
									Long accountID = null;
									Long sdUserId = null;
									String sdUserType = null;
									String userType = null;
									HeaderAccount mspHeaderAcc = null;
									// Any failure while reading the session user is swallowed and
									// leaves these variables null. A null userID later sends the
									// page down the USERID/KEY path.
									try { 
										sdUserId = ServiceDeskUtil.getInstance().getUserId();
										sdUserType = ServiceDeskUtil.getInstance().getUserType();
										loginname = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getLoginName();
										accountID = ServiceDeskUtil.getInstance().getAccountId();
										userID = sdUserId;
										utype = sdUserType;
										userType = utype;
								} catch (Exception e) {
									
								}

	//fetching SD resource bundle
	SDRequestWrapper requestWrapper = new SDRequestWrapper(request);
	SDResourceBundle bnd = new SDResourceBundle(request);
	// The CMDB flag is printed below inside quotes, so client code sees the text true or false
	// rather than a boolean.
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	ServiceDeskUtil.getSDAuthorizationUtil();
	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	String tabNameForCss = (String) request.getAttribute("tabName");
	String isNewPage = (String)request.getAttribute("isNewPage"); 
	// The JS_CSS_LOADED request attribute is set at the end of this block. A later inclusion in
	// the same request therefore skips the logger, direction and style setup.
	if(request.getAttribute("JS_CSS_LOADED")==null)	//This is to ensure that CSS/ JS are loaded only once / in case if jspf is included more than once
	{
		String direction = "LTR";
		boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
		// Direction switches to RTL only when RTL is enabled and the locale string contains ar or
		// iw anywhere, as in ar_SA; any other locale stays LTR.
		if(isRTLEnabled && ((loc.toString().indexOf("ar")>-1) || (loc.toString().indexOf("iw")>-1) ))
		{
			direction = "RTL";
		}
		// cssType is later stored on the parent window next to DIRECTION.
		String cssType = CSSUtil.getInstance().getCssType();
      out.write("\n");
      out.write("<!-- CWF START -->\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n");
      out.write("<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
	 java.util.logging.Logger defLogger = java.util.logging.Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	 // Level of the parent logger, printed into the page as curLevStr. When that parent has no
	 // level set, this is null and prints as null, which matches no name in levelVals.
	 java.util.logging.Level curLev = defLogger.getParent().getLevel();
	 Long userIDCl = null;
	 // User id for client logging. It is the credential's id when a credential exists, otherwise
	 // the USERID parameter. The parameter is skipped when it is empty, the text null, or contains
	 // @, and a non-numeric value makes new Long throw.
	 com.adventnet.authentication.Credential cred = com.adventnet.authentication.util.AuthUtil.getUserCredential();
	 if(cred != null){
		 	userIDCl = cred.getUserId();
	 }
	 else{
		String user = (String)request.getParameter("USERID");
			if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@")) {
				userIDCl = new Long(user);
			}
	 }

      out.write("\n");
      out.write("<script>\n");
      out.write("var curLevStr = '");
      out.print(curLev);
      out.write("';\n");
      out.write("//Level.INFO is stored as default..\n");
      // The client starts at 800 (INFO), and the loop replaces it with the VALUE whose NAME equals
      // curLevStr. For example, FINE gives 500, and an unmatched name keeps 800.
      out.write("var curLev = 800;\n");
      out.write("\n");
      out.write("var levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\n");
      out.write("var len = levelVals.length;\n");
      out.write("\n");
      out.write("var Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\n");
      out.write("for(i=0;i<len;i++)\n");
      out.write("{\n");
      out.write("    var obj = levelVals[i];    \n");
      out.write("    if(curLevStr==obj.NAME)\n");
      out.write("    {\n");
      out.write("        curLev=obj.VALUE;\n");
      out.write("        break;\n");
      out.write("    }\n");
      out.write("}\n");
      out.write("var userID = ");
      // A null userIDCl prints as the bare word null, which gives a JavaScript null.
      out.print(userIDCl);
      out.write(";\n");
      out.write("</script>\n");
      out.write("\n");
      out.write("<!-- CWF END -->\n");
      out.write("\n");
      out.write("  <script>\n");
      out.write("    /***********************************************\n");
      out.write("    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n");
      out.write("    * This notice MUST stay intact for legal use\n");
      out.write("    * Visit http://www.dynamicdrive.com/ for full source code\n");
      out.write("    ***********************************************/\n");
      out.write("    if(!parent['fromIframe']){\n");
      out.write("      var fromIframe='false';\n");
      out.write("    }\n");
      // Direction and CSS type are stored on parent, which is the same window object as window
      // when this page is not framed.
      out.write("    parent[\"DIRECTION\"] = '");
      out.print(direction);
      out.write("'; // No I18N\n");
      out.write("    parent[\"CSS_TYPE\"] = '");
      out.print(cssType);
      out.write("'; // No I18N\n");
      // isNewPage comes from a request attribute. When it is absent it prints null, and
      // isNewUIPage then returns false because the text lacks true.
      out.write("    var isNewpage='");
      out.print(isNewPage);
      out.write("';//No I18N\n");
      out.write("    function isNewUIPage()\n");
      out.write("    {\n");
      out.write("         var newUIpage = false;\n");
      out.write("         var pageURL=document.URL;\n");
      out.write("         if((isNewpage.indexOf('true') > -1))\n");
      out.write("         {\n");
      out.write("                newUIpage = true;                               \n");
      out.write("         }\n");
      out.write("        return newUIpage;        \n");
      out.write("   }\n");
      out.write("  </script>\n");
      out.write("  <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
      out.write("  <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
      // includeSDPStyle and includeSDPScripts receive the context path, locale, build number and
      // direction. The build number also appears in each script URL, so the query string changes
      // per build.
      out.write("  <script>includeSDPStyle('");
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
      out.write("');</script>\n");
      out.write("  ");
	request.setAttribute("JS_CSS_LOADED", "true");
	} 

	// MSP licenses get isMSP set to true plus the MSP script and stylesheet; otherwise only isMSP
	// = false is written, so the flag is defined on both branches.
	if(ServiceDeskUtil.getInstance().isMSPLicense()){
      out.write('\n');
      out.write("  <script>var isMSP = true; </script>\n");
      out.write("  <script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
      out.write("  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");

} else {

      out.write("\n");
      out.write("  <script>var isMSP = false; </script>\n");

}

	JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject();

      out.write("\n");
      out.write("<script>var sdp_user = ");
      // The JSON object's text is printed as a JavaScript object literal; a null object prints
      // null.
      out.print(sdp_user_obj);
      out.write(";</script>\n");
      out.write("<script>var isCMDB = '");
      out.print( isCMDBEnabled);
      out.write("';</script>\n");

// Per-user time zone. A null result or the text null falls back to the server's default zone, and
// userID can still be null here for a KEY-based visitor.
String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID, "TimeZone");
	if(timeZoneCode == null || "null".equals(timeZoneCode)) {
		TimeZone defaultTime = TimeZone.getDefault();
		timeZoneCode = defaultTime.getID();
	}
	
	// TimeZone.getTimeZone returns GMT for an unknown ID, so an unrecognized stored code yields an
	// offset of 0.
	TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
	TimeZone defaultZone = TimeZone.getDefault();

      out.write("\n");
      out.write("<script>\n");
      out.write("parent[\"OFFSET\"] = ");
      // Both offsets are in milliseconds at the current instant and include daylight saving; a
      // zone at UTC+05:30 prints 19800000.
      out.print(stm.getOffset(System.currentTimeMillis()));
      out.write(";\n");
      out.write("parent[\"SERVER_OFFSET\"] = ");
      out.print((defaultZone.getOffset(System.currentTimeMillis())));
      out.write(";\n");
      out.write("window['date_format']='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N\n");
      out.write("</script>\n");
  // The DC integration script is added only when the Assets module and the DC settings are both
  // enabled.
  if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled()){
      out.write("\n");
      out.write("\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
      }
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n");
      out.write("<script src='/framework/javascript/StateHandling.js' type='text/javascript'></script>\n");
      out.write("\n");

	//Get a Logger
	java.util.logging.Logger logger = java.util.logging.Logger.getLogger("com.adventnet.servicedesk.ChangeReview.jsp");
	// Everything from the user check to the closing script runs in this try. Any Exception is
	// printed and rethrown as a ServletException, which the outer catch passes to the page
	// context.
	try{
		AccessTheChange cmAcc = AccessTheChange.getInstance();
		ChangeManagementUtil cmUtil = ChangeManagementUtil.getInstance();
		String nonLoginKey = null;
		// Without a session user, the page needs both a USERID and a KEY that is non-empty and not
		// the text null. The KEY is later passed to the permission lookup.
		if(userID == null){
			String uId = request.getParameter("USERID");
			if(uId != null) {
				// A non-numeric USERID makes new Long throw NumberFormatException here, which ends
				// in the catch below.
				userID = new Long(uId);
			}
			nonLoginKey = request.getParameter("KEY"); 
			if(userID==null || userID.equals("")|| nonLoginKey==null || nonLoginKey.equals("") || nonLoginKey.equals("null")){

      out.write("\n");
      out.write("\t\t");
							// The error include names the Change module and the localized auth
							// error, and the return skips all remaining output.
							JspRuntimeLibrary.include(request, response,
									"/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') +
									 org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module",
									 request.getCharacterEncoding()) + "=" +
									 org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding()) + "&" +
									 org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg",
									 request.getCharacterEncoding()) + "=" +
									 org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.change.error.autherror")), request.getCharacterEncoding()),
									out, false);
      out.write('\n');

				return;
			}
		}
		
		// EDIT and show drive the closing script. The stored review text is loaded only when EDIT
		// is present, and the parent shows the editor only when edit is true and show is
		// resolution.
		String edit = request.getParameter("EDIT");
		String show = request.getParameter("show");
		// NA is displayed when no next review time exists, and it is also passed to the save
		// handler.
		String NA = bnd.getString("sdp.common.na");
		
		String changeId = request.getParameter("CHANGEID");
		logger.log(Level.FINE,"changeid::"+changeId);
		HashMap attClasses = cmAcc.getAttClasses();
		Long reviewStageId = cmAcc.getStageId("Review");
		// Permissions for this change at the Review stage; the result is read for a MAIN and an
		// ACTION table of edit, view and approve flags. With a session user, nonLoginKey is null.
		HashMap<String,Hashtable> authVals = cmAcc.getUIPermissionsForChange(null,nonLoginKey,changeId,reviewStageId,userID);
		Hashtable<String,Boolean> mainVals = authVals.get("MAIN");
		// The Boolean values are unboxed, so a missing table or key throws NullPointerException,
		// which the catch turns into a ServletException.
		boolean canEdit = mainVals.get("edit");
		boolean canView = mainVals.get("view");
		boolean canApprove = mainVals.get("approve");
		Hashtable<String,Boolean> actionVals = authVals.get("ACTION");
		boolean isActionViewable = actionVals.get("view");
		boolean isActionEditable = actionVals.get("edit");
		boolean isActionApprovable = actionVals.get("approve");
		logger.log(Level.FINE,"mainvals::"+mainVals);
		logger.log(Level.FINE,"actionvals::"+actionVals);

		// Default classes and click handlers for an editable change. The attach handlers open
		// ChangeAttachments.jsp in a dialog with the change id and an add or edit operation.
		String btnClass = "change-add-button-ui1-label mleft6";
		String attBtnClass = "change-attachmentbtn-label";
		String attDelClass = "servicecat-delete-visible change-cnt-attachlnk";
		String disabledlabel = "";
		String onClickFn = "editChangeAnalysisDetails('REVIEW')";
		String className = "editicon mtop4";
		String editClass = "txt-link-ui1";
		String editFn = "editChangeAnalysisDetails('REVIEW')";
		String addFn = "showChangeAnalysisDetails('REVIEW','none')";
		String attachAddFn = "hideEmptyDiv('REVIEW','add');showURLInDialog('/change/ChangeAttachments.jsp?TYPE=Change_REVIEW&CHANGEID="+changeId+"&withcontent=no&operation=add&from=reviewAtt', 'closeButton=no, position=relative,left=-400')";
		String attachEditFn = "hideEmptyDiv('REVIEW','edit');showURLInDialog('/change/ChangeAttachments.jsp?TYPE=Change_REVIEW&CHANGEID="+changeId+"&withcontent=no&operation=edit&from=reviewAtt', 'closeButton=no, position=relative,left=-400')";
		// Without edit rights, each class gains disable-opacity3 and each handler becomes empty,
		// so the links render greyed out and do nothing. For example, editClass becomes
		// txt-link-ui1 disable-opacity3.
		if(!canEdit){
			btnClass = btnClass+" "+"disable-opacity3";
			attBtnClass = attBtnClass+" "+"disable-opacity3";
			attDelClass = attDelClass+" "+"disable-opacity3";
			disabledlabel = "disabled";
			onClickFn = "";
			className = "editicon mtop4 disable-opacity3";
			editClass = "txt-link-ui1 disable-opacity3";
			editFn = "";
			addFn = "";
			attachAddFn = "";
			attachEditFn = "";
		}
		String title = bnd.getString("sdp.requests.hold.add")+" "+bnd.getString("sdp.change.review");
		String[] keys = {"sdp.change.review"};

			// Analysis data for the change, later read for REVIEW, REVIEW_BY, REVIEW_ON and
			// NEXT_REVIEW_ON. A missing or non-numeric CHANGEID makes parseLong throw.
			HashMap resDetails = cmAcc.getChangeAnalysisMap(Long.parseLong(changeId),userID);
			String value = "";
			String nextReviewStr = "0";//No I18N
			// The review text is percent-encoded only when EDIT is present, whatever its value.
			// URLEncoder turns spaces into +, which is then replaced by %20, so Check logs becomes
			// Check%20logs, while a literal plus was already encoded as %2B.
			if(edit!=null)
			{
				value = resDetails.get("REVIEW").toString();
				value = URLEncoder.encode(value);
				value =  StringUtil.getInstance().replaceSomeString(value,"+","%20");   //No I18N
			}

			String reviewDate = NA;
			// A missing or zero NEXT_REVIEW_ON keeps NA for display and 0 for the script.
			// Otherwise the display uses the user's time format and the script gets the
			// yyyy-MM-dd, HH:mm form.
			if(resDetails.get("NEXT_REVIEW_ON") != null && ((Long)resDetails.get("NEXT_REVIEW_ON")).longValue() != 0){
				reviewDate = cmUtil.getTimeAsString(userID,(Long)resDetails.get("NEXT_REVIEW_ON"));
				nextReviewStr = DateTime.longdateToString((Long)resDetails.get("NEXT_REVIEW_ON"),"yyyy-MM-dd, HH:mm"); //NO I18N
			}

			// Styles start in the no-review state: the empty placeholder with its Add link is
			// visible, and the content, header description and edit links are hidden.
			String emptyDivStyle = "";
			String contentDivStyle = "display:none";
			String headerdescClass = "";
			String headerdescStyle = "display:none";
			String headerSpanStyle = "";
			String addlinkclass = "display:none";
			String reviewOn = "";
			// A stored REVIEW_ON flips every one of these styles, showing the review text, who
			// entered it and when, and the Edit and Attach links.
			if(resDetails.get("REVIEW_ON") != null){
				reviewOn = (String)resDetails.get("REVIEW_ON");
				emptyDivStyle = "display:none";
				contentDivStyle = "";
				headerdescClass = "floatRight pright fontgray pright10";
				headerdescStyle = "";
				headerSpanStyle = "display:none";
				addlinkclass = "";
			}

// The body is written only with view rights. The closing script still runs, and it shows the
// parent's warning when canView is false.
if(canView){
      out.write("\n");
      out.write("<body>\n");
      out.write("\n");
      out.write("<div id=\"reviewDiv\">\n");
      out.write("              \n              <!-- Change Content Begins -->\n              <div class=\"change-content ptop10\">\n                <!-- Page Sub Header & Controls Begins -->\n                             \n<form name=\"reviewForm\" id=\"reviewForm\">\n                <!-- Page Sub Header & Controls Ends -->\n");
      out.write("\t\t");
 // Attachment rows are fetched below by the keys 1 to size, so this map must be keyed by Integer
 // starting at 1 with no gaps.
 LinkedHashMap attDetails = cmAcc.getChangeAnalysis_attachmentDetails("REVIEW",Long.valueOf(Long.parseLong(changeId)),request,userID);
      out.write("\n");
      out.write("\t\t \t<div class=\"change-cnt-clear1\"></div>\n");
      out.write("\n");
      out.write("<!--edit and attach link part  start -->\n");
      out.write("<div class=\"change-cnt-subheader\">\n");
      out.write(" \t<div id=\"headerdesc_REVIEW\" class=\"");
      out.print(headerdescClass);
      out.write("\" style=\"");
      out.print(headerdescStyle);
      out.write("\">\n");
      out.write("\t\t( ");
      out.print(bnd.getString("sdp.change.resolution.enteredby"));
      out.write("&nbsp;");
      out.print(resDetails.get("REVIEW_BY"));
      out.write("&nbsp;");
      out.print(bnd.getString("sdp.common.on"));
      out.write("\n");
      out.write("\t\t&nbsp;");
      out.print(reviewOn);
      out.write(" )</div>\n");
      out.write("\t\t");
      out.print(bnd.getString("sdp.change.review"));
      out.write("\n");
      out.write("\t&nbsp;&nbsp;&nbsp;<span id=\"addlink_REVIEW\" style=\"");
      out.print(addlinkclass);
      out.write("\">\n");
      out.write("\t<a class=\"");
      out.print(editClass);
      out.write("\" href=\"javascript:void(0)\" onClick=\"");
      out.print(editFn);
      out.write('"');
      out.write('>');
      out.print(bnd.getString("sdp.common.edit"));
      out.write("</a>\n");
      out.write("\t&nbsp;<span class=\"font-gray-b1\">|</span>&nbsp;\n");
      out.write("\t<a class=\"");
      out.print(editClass);
      out.write("\" href=\"javascript:void(0)\" onClick=\"");
      out.print(attachEditFn);
      out.write('"');
      out.write('>');
      out.print(bnd.getString("sdp.common.attach.file"));
      out.write("</a>\n");
      out.write("\t</span>\n");
      out.write("</div>\n");
      out.write("<!--edit and attach link part  start -->\n");
      out.write("\n");
      out.write("<!--add and attach link part  start -->\n");
      out.write("<div id=\"detailsdiv_REVIEW\" class=\"change-cnt-desc-attach ieFullWidth\">\n");
      out.write("<div id=\"emptydiv_REVIEW\" style=\"");
      out.print(emptyDivStyle);
      out.write("\" class=\"ieFullWidth\">\n");
      out.write("    <div class=\"ptop5\">\n");
      out.write("        <span class=\"font-gray-7d\" id=\"nodescspan\">");
      out.print(bnd.getString("sdp.changedetails.nodesc.msg"));
      out.write("</span>&nbsp;&nbsp;&nbsp;\n");
      out.write("        <a class=\"");
      out.print(editClass);
      out.write("\" href=\"javascript:void(0)\" id=\"addlink\" onClick=\"");
      out.print(addFn);
      out.write('"');
      out.write('>');
      out.print(bnd.getString("ae.cmdb.asset.addrelationship.add"));
      out.write("</a> \n");
      out.write("\t\t&nbsp;<span class=\"font-gray-b1\">|</span>&nbsp;\n");
      out.write("\t\t<a class=\"");
      out.print(editClass);
      out.write("\" href=\"javascript:void(0)\" id=\"add_attach_link\" onClick=\"");
      out.print(attachAddFn);
      out.write('"');
      out.write('>');
      out.print(bnd.getString("sdp.common.attach.file"));
      out.write("</a>\n");
      out.write("        </span>\n");
      out.write("\t</div>\n");
      out.write("</div>\n");
      out.write("<!--add and attach link part  start -->\n");
      out.write("<!-- content part start -->\n");
      out.write("<div id=\"contentdiv_REVIEW\" style=\"");
      out.print(contentDivStyle);
      out.write("\">\n");
      out.write("\t            <div>\n");
      out.write("                    <table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" border=\"0\">\n");
      out.write("                    <tr>\n");
      out.write("                        <td height=\"1\"><span id=\"details_REVIEW\">");
      // The review text is printed straight into the span, so it is rendered as markup.
      out.print(resDetails.get("REVIEW"));
      out.write("</span>\n");
      out.write("                        <!--  TODO: Id is generic: fix it -->\n");
      out.write("\t\t\t\t\t\t<div id=\"reviewDate\" class=\"change-reviewDateInfo\"> ");
      // The next-schedule message fills its first slot with the review date or NA, and its second
      // with the hours label.
      out.print(bnd.getString("sdp.change.review.nextschedule",new Object[]{reviewDate,bnd.getString("sdp.common.hrs")}));
      out.write("</div>\n");
      out.write("                        </td>\n");
      out.write("\t\t\t\t\t</tr>\n");
      out.write("\t\t\t\t\t</table>\n");
      out.write("\t\t\t\t</div>\n");
      out.write("</div>\n");
      out.write("<!-- content part end -->                        \n");
      out.write("                            ");
 String attTitleStyle = "";
						// The Attachments heading is hidden when the change has no review
						// attachments.
						if(attDetails.size() == 0){
							attTitleStyle = "display:none";
						}

      out.write("\n");
      out.write("<!-- attachment part start -->\n");
      out.write("<div class=\"ptop14\" id=\"attachmentslist_REVIEW\">\n");
      out.write("\t<table width=\"60%\" cellspacing=\"0\" cellpadding=\"0\">\n");
      out.write("        <tr>\n");
      out.write("            <td>\n");
      out.write("                <div id=\"attTitle_REVIEW\" class=\"change-cnt-desc-attachrow\" style=\"");
      out.print(attTitleStyle);
      out.write("\">\n");
      out.write("                   ");
      out.print(bnd.getString("sdp.common.attachments"));
      out.write("\n");
      out.write("                </div>\n");
      out.write("    \t\t\t<div id=\"attachmentsdiv_REVIEW\" style=\"display:block\">\n");
      out.write("\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" border=\"0\">\n");
      out.write("\t\t\t");
 if(attDetails.size() != 0){
						for(int c = 1; c <= attDetails.size(); c++) {
						LinkedHashMap attMap = (LinkedHashMap)attDetails.get(c);
						Long attid = (Long)attMap.get("id");
						String attName = (String)attMap.get("name");
						String key = (String)attMap.get("key");
						// The extension is the text after the last dot, so report.tar.gz gives gz.
						// A name with no dot gives lastIndexOf -1, and the whole name is then used
						// as the extension.
						int mid = attName.lastIndexOf(".");
						String ext = attName.substring(mid+1,attName.length());
						String imgClass = "attachicon-common";
						// attClasses maps an extension to an icon class; an extension not in the
						// map keeps attachicon-common.
						if(attClasses.get(ext) != null){
							imgClass = attClasses.get(ext).toString();
						}
						System.out.println("class::::::"+imgClass );
						String delClass = "servicecat-delete-visible change-cnt-attachlnk";
						// The delete handler gets the withoutcontent prefix and the id, the same
						// pair that forms this row's id withoutcontent_<id>. fileDownload gets the
						// stage, the id and the key.
						String delFn  = "deleteAnalysisAttachment('withoutcontent','"+attid+"','REVIEW')";
						String delStyle = "cursor:pointer";
						String fileDownloadFn = "fileDownload('REVIEW','"+attid+"','"+key+"')";
						String delClass1 = "change-cnt-fileattach";
						// Without edit rights the delete icon is greyed out and gets no handler,
						// while the download icon and link stay active.
						if(!canEdit){
							delClass = delClass+" "+"disable-opacity3";
							delFn = "";
						}

      out.write(" \n");
      out.write("                              <tr class=\"change-cnt-attach-filerow\" id=\"withoutcontent_");
      out.print(attMap.get("id"));
      out.write("\">\n");
      out.write("\t\t\t\t\t\t\t  \n");
      out.write("\t\t\t   \t<td width=\"40\" valign=\"top\" nowrap=\"nowrap\">\n");
      out.write("\t\t\t\t   <img src=\"images/spacer.gif\" id=\"del_anal_att_");
      out.print(attid);
      out.write("\" class=\"");
      out.print(delClass);
      out.write("\" border=\"0\" vspace=\"5\" onClick=\"");
      out.print(delFn);
      out.write("\">\n");
      out.write("\t\t\t\t</td>\n");
      out.write("\t\t\t\t<td width=\"22\" valign=\"top\" nowrap=\"nowrap\">\n");
      out.write("\t\t\t\t\t<img src=\"images/spacer.gif\" class=\"");
      out.print(imgClass);
      out.write("\" id=\"change_dload_image_");
      out.print(attid);
      out.write("\" border=\"0\" style=\"");
      out.print(delStyle);
      out.write("\" onClick=\"");
      out.print(fileDownloadFn);
      out.write("\">\n");
      out.write("\t\t\t\t</td>\n");
      out.write("\t\t   <td valign=\"top\">\n");
      out.write("\t\t\t <span class=\"change-cnt-filelist-fix\">\n");
      out.write("\t\t\t\t <a href='javascript:void(0)' id=\"change_dload_link_");
      out.print(attid);
      out.write("\" onClick=\"");
      out.print(fileDownloadFn);
      out.write("\" class=\"");
      out.print(delClass1);
      out.write("\" ");
      out.write('>');
      out.print(attMap.get("name"));
      out.write("</a>\n");
      out.write("\t\t\t <span class=\"font-gray-7d\">&nbsp;(");
      out.print(attMap.get("size"));
      out.write("&nbsp;");
      out.print(attMap.get("units"));
      out.write(")&nbsp;&nbsp;");
      out.print(bnd.getString("sdp.login.by"));
      out.write("&nbsp;</span>");
      out.print(attMap.get("by"));
      out.write("<span class=\"font-gray-7d\">&nbsp;");
      out.print(bnd.getString("sdp.request.view.details.requestedbyon"));
      out.write("&nbsp; ");
      out.print(attMap.get("on"));
      out.write("</span></span>\n");
      out.write("\t\t\t  <span class=\"font-gray-7d\">");
      out.print(attMap.get("desc"));
      out.write("</span>\n");
      out.write("                    </td>\n");
      out.write("\t\t\t\t              </tr>\n");
      out.write("\t\t\t");
 }
 }

      out.write("\n");
      out.write("</table>\n");
      out.write("</div>\n");
      out.write("\n");
      out.write("\t\t\t</td>\n");
      out.write("\t\t\t</tr>\n");
      out.write("</table>\n");
      out.write("</div>\n");
      out.write("</div>\n");
      out.write("\n");
      out.write("\n");
      out.write("\t\t<!---------details with contentend----->\n");
      out.write("\t\t<div id=\"hiddendiv_REVIEW\" name=\"editrows\" style='display:none;' ></div>\n");
      out.write("\t\t\n");
      out.write("<div id=\"editingdivReview\" style=\"display:none\" >\n");
      out.write("<div class=\"change-cnt-rowattach\">\n");
      out.write("<div>\n");
      // An empty editor textarea, plus hidden fields naming the module, form and change id that
      // the save handler reads from the form.
      out.write("\t<textarea name='Description' style=\"width: 100%; height:150px\" class='formStyle' id=\"HTMLDesc_REVIEW\"></textarea>\t\n");
      out.write("        <!-- HTMLArea Code Begins -->\n");
      out.write("\t<input type=\"hidden\" name=\"REALPATH\" id=\"REALPATH\" value=\"");
      out.print(request.getRealPath("/"));
      out.write("\">\n");
      out.write("        <input type=\"hidden\" name=\"MOD_IND\" id=\"MOD_IND\" value=\"Change\">\n");
      out.write("        <input type=\"hidden\" name=\"FORMNAME\" id=\"FORMNAME\" value=\"reviewForm\">\n");
      out.write("\t<input type='hidden' id=\"CHANGEID\" name='CHANGEID' value='");
      out.print(changeId);
      out.write("'>\n");
      out.write("\t\n");
      out.write("\n");
      out.write("        <select name=\"INLINEIMAGES\" multiple=\"\" class=\"hide\" id=\"INLINEIMAGES\">\n");
      out.write("        </select>\n");
      out.write("        <!-- HTMLArea Code Ends -->\n");
      out.write("</div>\n");
      out.write("<br>\n");
      out.write("        <div id=\"nextReview\">");
      out.print(bnd.getString("sdp.change.review.edit.nextschedule"));
      out.write("&nbsp;\n");
      out.write("\t\t<input type='text' readonly class=\"tfdisabled\" style=\"width:175px\" name=\"scheduleTime\" id=\"scheduleTime\" />\n");
      // The date picker fills scheduleTime as year-month-day. Hours run from 00 to 23, and minutes
      // offer only 0, 15, 30 and 45.
      out.write("\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" class=\"date\" height=\"15\" hspace=\"0\" vspace=\"0\" border=\"0\" id=\"calimage\" onClick=\"initCalendar('scheduleTime',false,'%Y-%m-%d')\"></a> &nbsp;&nbsp;\n");
      out.write("\t\t<select id=\"hours\" name=\"hours\" class=\"formStyle\" style=\"width:50px;\">\n");
      out.write("\t<option value=\"0\">00</option>\n");
      out.write("\t<option value=\"01\">01</option>\n");
      out.write("\t<option value=\"02\">02</option>\n");
      out.write("\t<option value=\"03\">03</option>\n");
      out.write("\t<option value=\"04\">04</option>\n");
      out.write("\t<option value=\"05\">05</option>\n");
      out.write("\t<option value=\"06\">06</option>\n");
      out.write("\t<option value=\"07\">07</option>\n");
      out.write("\t<option value=\"08\">08</option>\n");
      out.write("\t<option value=\"09\">09</option>\n");
      out.write("\t<option value=\"10\">10</option>\n");
      out.write("\t<option value=\"11\">11</option>\n");
      out.write("\t<option value=\"12\">12</option>\n");
      out.write("\t<option value=\"13\">13</option>\n");
      out.write("\t<option value=\"14\">14</option>\n");
      out.write("\t<option value=\"15\">15</option>\n");
      out.write("\t<option value=\"16\">16</option>\n");
      out.write("\t<option value=\"17\">17</option>\n");
      out.write("\t<option value=\"18\">18</option>\n");
      out.write("\t<option value=\"19\">19</option>\n");
      out.write("\t<option value=\"20\">20</option>\n");
      out.write("\t<option value=\"21\">21</option>\n");
      out.write("\t<option value=\"22\">22</option>\n");
      out.write("\t<option value=\"23\">23</option>\n");
      out.write("</select>                               \n");
      out.write("\n");
      out.write("\n");
      out.write("                               ");
      out.print(bnd.getString("sdp.requests.requestcost.addnewhour"));
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t&nbsp;                               \n");
      out.write("                              \n");
      out.write("\n");
      out.write("<select id=\"minutes\" name=\"minutes\" class=\"formStyle\" style=\"width:50px;\">\n");
      out.write("      <option value=\"0\">00</option>\n");
      out.write("      <option value=\"15\">15</option>\n");
      out.write("      <option value=\"30\">30</option>\n");
      out.write("      <option value=\"45\">45</option>\n");
      out.write("</select>\n");
      out.write("\t");
      out.print(bnd.getString("sdp.requests.requestcost.addnewmin"));
      out.write("\n");
      out.write("\t\t</div>\n");
      out.write("          <div class=\"change-cnt-clear1\"></div>\n");
      out.write("     <div class=\"floatLeft\">\n");
      out.write("     <label class=\"formsubmitbtn-label-ui1\">\n");
      // Save passes the user id, the NA label and the form to saveChangeAnalysisDetails; a null
      // userID appears there as the text null inside the quotes.
      out.write("\t\t<input type=\"button\" id=\"savereview\" onClick=\"javascript:saveChangeAnalysisDetails('");
      out.print(userID);
      out.write("','");
      out.print(NA);
      out.write("',this.form)\" value=\"");
      out.print(bnd.getString("sdp.home.calendar.backuptech.save.button"));
      out.write("\" title='");
      out.print(bnd.getString("sdp.home.calendar.backuptech.save.button"));
      out.write("' class=\"formsubmitbtn-ui1\">\n");
      out.write("\t</label>\n");
      out.write("     </div>\n");
      out.write("<div>\n");
      out.write("                  <span class=\"change-cnt-btnseperator floatLeft\"></span>\n");
      out.write("                  \n");
      out.write("     <label class=\"formcancelbtn-label-ui1\">\n");
      out.write("\t\t<input type=\"button\" id=\"cancelreview\" onClick=\"javascript:closeChangeAnalysisDiv()\"  value=\"");
      out.print(bnd.getString("sdp.home.calendar.backuptech.cancel.button"));
      out.write("\" title='");
      out.print(bnd.getString("sdp.home.calendar.backuptech.cancel.button"));
      out.write("' class=\"formcancelbtn-ui1\">\n");
      out.write("\t</label>\n");
      out.write("                    \n");
      out.write("</div>\n");
      out.write("</div>\n");
      out.write("</div>\n");
      out.write("\n");
      out.write("<div id=\"changecommentsdiv\">\n");
      out.write("\t\t");
      // Status comments for this change and the Review stage come from a nested include written
      // into the same buffered output.
      JspRuntimeLibrary.include(request, response,
				"/change/ViewStatusComments.jsp"  + (("/change/ViewStatusComments.jsp".indexOf('?')>0)? '&': '?') +
				 org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("changeID",
				 request.getCharacterEncoding()) + "=" +
				 org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(changeId), request.getCharacterEncoding()) + "&" +
				 org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("stageID",
				 request.getCharacterEncoding()) + "=" +
				 org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(reviewStageId), request.getCharacterEncoding()),
				out, false);
      out.write("\n");
      out.write("</div>\n");
      out.write("\n");
      out.write("</div>\n");
      out.write("</form>\n");
      out.write("</body>\n");

}

      // This script is written whether or not the body was.
      out.write("\n");
      out.write("<script>\n");
      out.write("parent[\"editor\"]=null;//Reset the Html area when page reloads..\n");
      // canView prints as true or false and is compared as a string on the client.
      out.write("var canView= \"");
      out.print(canView);
      out.write("\";\n");
      out.write("var edit = \"");
      // edit and show are request parameters, so they pass through escapeScriptString before going
      // into the quoted literals; a missing parameter becomes the text null.
      out.print(escapeScriptString(edit));
      out.write("\";\n");
      out.write("var show = \"");
      out.print(escapeScriptString(show));
      out.write("\";\n");
      out.write("if(canView == \"false\")\n");
      out.write("{\n");
      out.write("\tparent.document.getElementById(\"reviewtab\").innerHTML = parent.document.getElementById(\"warningDiv\").innerHTML;\n");
      out.write("//\tparent.emptyChangeFrame();//NO I18N\n");
      out.write("}\n");
      out.write("else\n");
      out.write("{\n");
      out.write("\tclientLog(Level.FINE,\"");
      out.print(logger.getName());
      out.write(" : reviewdiv's innerhtml value is \"+document.getElementById(\"reviewDiv\").innerHTML);//NO I18N\n");
      out.write("\t//clearing planning and close tab details\n");
      // Other stage tabs are cleared first. The rendered markup is then copied into the parent's
      // reviewtab, and the local div is emptied.
      out.write("\tparent.clearChangeStages(\"reviewtab\");//NO I18N\n");
      out.write("\tparent.document.getElementById(\"reviewtab\").innerHTML = document.getElementById(\"reviewDiv\").innerHTML;\n");
      out.write("\tdocument.getElementById(\"reviewDiv\").innerHTML = \"\";\n");
      out.write("\tparent.changeStatusMenu(window.parent.jQuery);\n");
      // Only edit equal to true together with show equal to resolution opens the editor in the
      // parent, passing nextReviewStr and the encoded text. Because edit is true, EDIT was
      // present, so value was filled.
      out.write("\tif(edit == \"true\")\n");
      out.write("\t{\n");
      out.write("\t\tif(show == \"resolution\")\n");
      out.write("\t\t{\n");
      out.write("\t\t\t//TODO: Could not log when nextReviewStr has value. fix it later!\n");
      out.write("\t\t\t//clientLog(Level.FINE,\"");
      out.print(logger.getName());
      out.write(" : next reviewstr value is \"+ ");
      out.print(nextReviewStr);
      out.write(");//NO I18N\n");
      out.write("\t\t\tparent.showReviewDetails(\"");
      out.print(nextReviewStr);
      out.write("\",\"");
      out.print(value);
      out.write("\");//NO I18N\n");
      out.write("\t\t\t//parent.changeSubmnActionUI('");
      out.print(escapeScriptString(nonLoginKey));
      out.write("','&changeId=");
      out.print(changeId);
      out.write("&tab=Review',");
      out.print(userID);
      out.write(");//NO I18N\n");
      out.write("\t\t}\n");
      out.write("\t}\n");
      out.write("}\n");
      out.write("</script>\n");
}catch(Exception e){
	e.printStackTrace();
	// Wrapping keeps the cause. The outer catch then clears the buffered partial page and hands
	// the error to the page context.
	throw new ServletException(e);
}//End of try catch

      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
    } catch (Throwable t) {
      // SkipPageException ends the page without error handling. Anything else discards buffered
      // output, if there is any, and goes to handlePageException.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs after normal completion, after both early returns and after errors, returning the
      // page context to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
