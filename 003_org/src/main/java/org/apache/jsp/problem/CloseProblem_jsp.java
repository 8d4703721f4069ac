/*
 * Handles a request to close one problem and writes a response that drives its parent window. It
 * first sets up the shared head: scripts, styles, the user's time zone and module licence checks.
 * After a ModifyProblems permission check, the PROBLEMID request takes one of three paths: a
 * cancel goes back to the list, a CloseNow call runs the optional follow-up actions the user
 * ticked, and a plain call checks what blocks closing and then either closes the problem or
 * reports the blockers. When closing leaves optional actions to offer, the page renders a form
 * that posts back here with CloseNow, and unless fromPage is given it also refreshes the parent's
 * header, details and edit form by copying hidden markup into it. Struts tags taken from four
 * handler pools, which _jspInit creates, render the linked asset names with help from
 * writeAssetName, and escapeJsValue encodes request values placed in script strings.
 */
package org.apache.jsp.problem;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.FieldDetail;
import com.adventnet.servicedesk.common.ProblemAndChangeUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.problem.ProblemManagementUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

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
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.DefineTag;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.taglib.logic.IterateTag;
import org.apache.struts.taglib.logic.PresentTag;
import org.json.JSONObject;

public final class CloseProblem_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths of the fragments this page includes, returned by getDependants so the JSP container can
   * tell which included files the page depends on; filled once in the static block below.
   */
  private static Vector _jspx_dependants;

  static {
    // Capacity 10 fits the ten paths added below, so the vector does not need to grow.
    _jspx_dependants = new Vector(10);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
    _jspx_dependants.add("/common/CheckLicense.jspf");
    _jspx_dependants.add("/problem/ProblemHeader.jspf");
    _jspx_dependants.add("/common/CommonDialogBoxStart.jspf");
    _jspx_dependants.add("/common/CommonDialogBoxEnd.jspf");
    _jspx_dependants.add("/problem/ViewPartDetails.jspf");
    _jspx_dependants.add("/common/initCSI.jspf");
    _jspx_dependants.add("/common/initSGT.jspf");
    _jspx_dependants.add("/common/CommonFormInclude.jspf");
  }

  /**
   * One handler pool for each Struts tag form used on this page (logic:present, logic:iterate,
   * bean:define, bean:write); each is created in _jspInit, borrowed with get and given back with
   * reuse while rendering, and released in _jspDestroy.
   */
  private TagHandlerPool _jspx_tagPool_logic_present_name_scope;
  private TagHandlerPool _jspx_tagPool_logic_iterate_scope_name_id;
  private TagHandlerPool _jspx_tagPool_bean_define_property_name_id;
  private TagHandlerPool _jspx_tagPool_bean_write_property_name;

  /**
   * Returns the shared vector itself, so every call sees the same ten paths filled by the static
   * block.
   */
  public List getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs before requests are served; the pools must exist by then because _jspService and
   * writeAssetName call get and reuse on them without null checks.
   */
  public void _jspInit() {
    _jspx_tagPool_logic_present_name_scope = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_scope_name_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_property_name_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_property_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Counterpart of _jspInit: releases the handlers still held by each of the four pools when the
   * page is taken out of service.
   */
  public void _jspDestroy() {
    _jspx_tagPool_logic_present_name_scope.release();
    _jspx_tagPool_logic_iterate_scope_name_id.release();
    _jspx_tagPool_bean_define_property_name_id.release();
    _jspx_tagPool_bean_write_property_name.release();
  }

  /**
   * Writes the whole response in one pass straight to the page writer. Most branches end with
   * return, which skips the closing body and html tags but still runs the finally block that
   * releases the page context. Any exception thrown below, other than SkipPageException, clears
   * the unflushed buffer and goes to the page's error handling.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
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
      // Arguments: no error page URL, a session is joined or created, an 8192-character output
      // buffer and auto-flush on; the buffer matters because the catch block can only discard
      // output that has not yet been flushed.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      // The week start day comes back as a string and is parsed with new Integer, so it must be a
      // decimal number; "1" becomes the script literal 1, while a non-numeric value throws and the
      // outer catch takes over.
      String weekStartDay = ServiceDeskUtil.getInstance().getWeekStartDay();
      out.write("\n");
      out.write("<script>var weekStartDay = ");
      out.print( new Integer(weekStartDay).intValue() );
      out.write("</script>\n");
      out.write("\n");

	String loginname = null;
	Long userID = null;
	String utype=null;
	Long accountID = null;
	
	Long sdUserId = null;
    String sdUserType = null;
	String userType = null;
	
	HeaderAccount mspHeaderAcc = null; 
	
	// Any failure while reading the current user leaves these values null instead of stopping the
	// page; userID then stays null for the time zone lookup and every time formatting call below,
	// and utype and userType are plain copies of sdUserType.
	try{
		sdUserId = ServiceDeskUtil.getInstance().getUserId();
		sdUserType = ServiceDeskUtil.getInstance().getUserType();
		loginname = ServiceDeskUtil.getInstance().getLoginName();
		accountID = ServiceDeskUtil.getInstance().getAccountId();
		userID = sdUserId;
		utype = sdUserType;
		userType = utype;
		
	}catch(Exception ex){
	}

	SDRequestWrapper sdRequest = new SDRequestWrapper(request); 
	// bnd resolves the localized labels written throughout the page from the request; the separate
	// bundle read further down serves only the licence error messages.
	SDResourceBundle bnd = new SDResourceBundle(request);	
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	String buildNum=SDDataManager.getInstance().getBuildNumber();
SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
Locale loc = ResourcesUtil.getInstance().getLocale(request);

String tabNameForCss = (String)request.getAttribute("tabName");
String isNewPage = (String)request.getAttribute("isNewPage");
// Guards the script, style and client logger setup so it is written at most once per request: the
// attribute is set to "true" at the end of this block, and any earlier include in the same request
// that set it makes the whole block be skipped.
if(request.getAttribute("JS_CSS_LOADED")==null) {
	String direction="LTR";
        boolean isRTLEnabled= I18NUtil.getInstance().isRTLEnabled();
	if((isRTLEnabled==true)) {
		// Right-to-left needs both the global RTL switch and a locale whose string form contains
		// "ar" or "iw" as a case-sensitive substring, so "ar_SA" or "iw_IL" gives RTL; with the
		// switch off every locale stays LTR.
		if((loc.toString().indexOf("ar") > -1) || (loc.toString().indexOf("iw") > -1)) {
			direction="RTL";
		}
	}

	String cssType=CSSUtil.getInstance().getCssType();
		
      out.write("\n");
      out.write("<!-- CWF START -->\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
      Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
Level curLev  = defLogger.getParent().getLevel();
Long userIDCl = null;
// The client logger's user id prefers the authenticated credential; the request parameter is read
// only when there is no credential.
Credential cred = AuthUtil.getUserCredential();
if(cred!=null)
{
	userIDCl = cred.getUserId();
	
}
else
{
	// no credential: fall back to the USERID request parameter
	String user = request.getParameter("USERID"); // No I18N
	// Empty values, the literal text "null" and anything containing "@" leave userIDCl null; any
	// other value goes to new Long, so a non-numeric one such as "abc" throws
	// NumberFormatException and ends in the outer catch.
	if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@")) // No I18N
	{
		userIDCl = new Long(user);
	}
}
		
      out.write("\n");
      out.write("<script>\n");
      // The parent logger's level is printed by its name, such as INFO; the script looks the name
      // up in levelVals and keeps 800 when nothing matches, for example when the parent has no
      // level of its own and "null" is printed.
      out.write("var curLevStr = '");
      out.print(curLev);
      out.write("';\n");
      out.write("//Level.INFO is stored as default..\n");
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
      // userIDCl is printed as it is, so a missing id becomes the script literal null.
      out.write("var userID = ");
      out.print(userIDCl);
      out.write(";\n");
      out.write("</script>\n");
      out.write("\n");
      // Publishes the text direction and CSS type on the parent window and defines isNewUIPage,
      // which returns true whenever the isNewPage attribute text contains "true"; an absent
      // attribute prints as "null" and so gives false.
      out.write("<!-- CWF END -->\n\n  <script>\n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent['fromIframe']){\n      var fromIframe='false';\n    }\n    parent[\"DIRECTION\"] = '");
      out.print(direction);
      out.write("'; // No I18N\n    parent[\"CSS_TYPE\"] = '");
      out.print(cssType);
      out.write("'; // No I18N\n    var isNewpage='");
      out.print(isNewPage);
      out.write("';//No I18N\n    function isNewUIPage()\n    {\n         var newUIpage = false;\n         var pageURL=document.URL;\n         if((isNewpage.indexOf('true') > -1))\n         {\n                newUIpage = true;                               \n         }\n        return newUIpage;        \n   }\n  </script>\n  <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      // Context path, locale, build number and direction are passed in the order each function
      // takes them; the two calls use different argument orders, so a change must follow each
      // signature separately.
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

	// Marks the request so later includes of the same setup skip this block.
	request.setAttribute("JS_CSS_LOADED","true");
	}

	ServiceDeskUtil util = ServiceDeskUtil.getInstance();
	// The licence type sets the script flag isMSP and, only for the MSP licence, loads its extra
	// script and stylesheet.
	if(util.isMSPLicense())
	{
	
      out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");

	}
	else
	{
	
      out.write("\n  <script>var isMSP = false; </script>\n");

	}
	// The JSON object is printed through its toString straight into the script, so sdp_user holds
	// an object literal rather than a quoted string.
	JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject();	
	
      out.write("\n");
      out.write("<script>var sdp_user = ");
      out.print(sdp_user_obj);
      out.write(";</script>\n");
      out.write("<script>var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';</script>\n");

// user's time zone, falling back to the server default
String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID, "TimeZone"); // No I18N
// The stored preference may come back as null or as the text "null"; both fall back to the
// server's default zone ID.
if(timeZoneCode == null || "null".equals(timeZoneCode))
{
	TimeZone defaultTime = TimeZone.getDefault();
	timeZoneCode = defaultTime.getID();
}
TimeZone userTimeZone = TimeZone.getTimeZone(timeZoneCode);
TimeZone defaultZone = TimeZone.getDefault();


      out.write("\n");
      out.write("<script>\n");
      out.write("parent[\"OFFSET\"] = ");
      // Both offsets are in milliseconds at the current instant, so daylight saving is included: a
      // user zone of UTC+05:30 gives OFFSET 19800000, and a server running in UTC gives
      // SERVER_OFFSET 0. TimeZone.getTimeZone maps an unknown ID to GMT, so a bad stored code
      // yields an offset of 0 instead of an error.
      out.print(userTimeZone.getOffset(System.currentTimeMillis()));
      out.write(";\n");
      out.write("parent[\"SERVER_OFFSET\"] = ");
      out.print(defaultZone.getOffset(System.currentTimeMillis()));
      out.write(";\n");
      out.write("window['date_format']='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N\n");
      out.write("</script>\n");


// The integration script is loaded only when the Assets module and the DC settings are both
// enabled.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled()){	

      out.write("\n");
      out.write("	<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n");

	ResourceBundle bundle = ResourcesUtil.getInstance().getResourceBundle(request);
	ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
	// Licence gate: a MODULE parameter of Problem or Change, in any letter case, requires the
	// matching module to be enabled; any other or missing MODULE value passes through unchecked.
	if("Problem".equalsIgnoreCase(request.getParameter("MODULE"))) {
		if(!sdUtil.isModuleEnabled("ProblemModule")){
		
      out.write("\n");
      out.write("\t\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n");
      out.write("\t\t");
      // The target path holds no '?', so '?' is chosen as the separator, giving
      // /jsp/AuthError.jsp?ErrorMsg=<encoded message>&module= with an empty module value, all
      // encoded in the request's character encoding.
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding()) + "=" + JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.problem.license.error")), request.getCharacterEncoding())+ "&" + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding()) + "=" + JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write("\n");
      out.write("\t\t");
// Ends the page right after the error include; the body is never opened, and the finally block
// still releases the page context.
return;
		}
	}
	else if("Change".equalsIgnoreCase(request.getParameter("MODULE"))) {
		if(!sdUtil.isModuleEnabled("ChangeModule")){
		
      out.write("\n");
      out.write("\t\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n");
      out.write("\t\t");
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding()) + "=" + JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.change.license.error")), request.getCharacterEncoding())+ "&" + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding()) + "=" + JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write("\n");
      out.write("\t\t");
return;
		}
	}

      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("<script src='/scripts/ITILCommon.js' type='text/javascript'></script>\n");
      out.write("<script src='/scripts/ProblemScripts.js' type='text/javascript'></script>\n");
      out.write("\n");
      out.write("\n");
      out.write("</head>\n");
      out.write("<body>\n");

// Permission check
if(!sdpAuthUtil.isUserPermitted(request, "ModifyProblems")){
	// Without ModifyProblems the response stops right after the opening body tag, so nothing is
	// closed, notified or rendered.
	return;
}

// PROBLEMID selects one of three actions, tested in this order: cancel, CloseNow, then the closure
// check itself; a request without PROBLEMID gets an empty body.
if(request.getParameter("PROBLEMID")!=null){
	// Cancel sends the whole parent window back to the problem list without touching the problem.
	if(request.getParameter("cancel")!=null){
	
      out.write("\n");
      out.write("\t\t<script>\n");
      out.write("\t\t\tparent.location.href=\"/Problems.cc\"; // No I18n\n");
      out.write("\t\t</script>\n");
      out.write("\t\t");
return;
	}
	else if(request.getParameter("CloseNow")!=null) {
		// A checkbox without a value attribute, like those in the optional-actions form below, is
		// submitted as "on" when ticked and not sent at all otherwise, so each action here runs
		// only for a ticked box; notifications and the resolution copy run before any incidents
		// are closed.
		if("on".equals(request.getParameter("PR_NOT_TECH"))){
			ProblemManagementUtil.getInstance().notifyProbAssociates("PR_NOT_TECH",request.getParameter("PROBLEMID"));
		}            
		if("on".equals(request.getParameter("PR_NOT_REQ"))){
			ProblemManagementUtil.getInstance().notifyProbAssociates("PR_NOT_REQ",request.getParameter("PROBLEMID"));
		}
		if("on".equals(request.getParameter("CopyResolution"))){
			ProblemManagementUtil.getInstance().addProblemSolution(request.getParameter("PROBLEMID"));
		}
		// Starts empty so that, when CloseIncidents was not ticked, the isEmpty check below
		// redirects at once.
		HashMap woManFieldsHM=new HashMap();
		if("on".equals(request.getParameter("CloseIncidents"))){
			// probIncidentClose returns a map read below as incident id (Long) to a list of
			// entries for that incident; an empty map leads to the redirect.
			woManFieldsHM=ProblemManagementUtil.getInstance().probIncidentClose(request.getParameter("PROBLEMID"),request);
			System.out.println("the o-p of map is ="+woManFieldsHM);
		}
		// Nothing to report, so the parent window returns to the problem list.
		if(woManFieldsHM.isEmpty()){
		
      out.write("\n");
      out.write("\t\t<script>\n");
      out.write("\t\t\tparent.location.href=\"/Problems.cc\"; // No I18n\n");
      out.write("\t\t</script>\n");
      out.write("\t\t");
return;
		}
		else{
		
      out.write("\n");
      out.write("\t\t\t\t<div id='Man_Fields'>\n\n");
      out.write("\t\t\t\t\t\t\t\t<table border=\"0\" cellpadding=\"2\" cellspacing=\"0\" width=\"500\">\n");
      out.write("                  <tr>\n");
      out.write("                  <td>\n");
      out.write("                  <br/>");
      out.print(bnd.getString("sdp.problem.closurerule.incidentman.mess"));
      out.write("<br/>\n");
      out.write("                    </td>\n");
      out.write("\t    \t  </tr>\t\t\t\n");
      out.write("                  <table>\n");
      out.write("                  <table border=\"0\" cellpadding=\"2\" cellspacing=\"0\" width=\"500\"  class=\"blueBorderThin\">\n");
      out.write("\t\t\t\t\t\t\t\t\t\t<tr>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"tableheader\" width=\"10%\"><b>");
      out.print(bnd.getString("sdp.problem.closurerule.incidentid.tableheader"));
      out.write("</b></td>&nbsp;&nbsp;&nbsp;\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"tableheader\" width=\"90%\"><b>");
      out.print(bnd.getString("sdp.problem.closurerule.incidentiddetails.tableheader"));
      out.write("</b></td>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t</tr>\n");
      out.write("\t\t\t\t\t\t\t\t");
	
					// One table row per incident; keys are cast to Long and values to ArrayList,
					// so the map must hold exactly those types or the casts throw.
					Iterator manItr = woManFieldsHM.keySet().iterator();
					while(manItr.hasNext()) {
						Long key = (Long)manItr.next();
						ArrayList woManArr = (ArrayList)woManFieldsHM.get(key);
					
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t\t<tr>\n");
      out.write("\t\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" width=\"10%\">");
      out.print(key);
      out.write("</td>&nbsp;&nbsp;&nbsp;&nbsp;\n");
      out.write("\t\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" width=\"90%\" style='text-indent:7'>\n");
      out.write("\t\t\t\t\t\t\t\t\t");
 // Each entry is followed by a comma, the last one too: incident 101 with entries [Category,
 // Priority] shows "Category,Priority,".
 for(int i =0;i<woManArr.size();i++){
							
      out.print(woManArr.get(i));
      out.write(',');
 } 
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t\t</td>\n");
      out.write("\t\t\t\t\t\t\t\t\t</tr>\n");
      out.write("\t\t\t\t\t\t\t\t\t");
}
      out.write("\n");
      out.write("                </table>\n");
      out.write("                <table border=\"0\" cellpadding=\"2\" cellspacing=\"0\" width=\"500\">\n");
      out.write("                <tr>\n");
      out.write("                  <td align='center' class='roweven'>\n");
      out.write("                    <input class=\"formStylebutton\" type='button' value='Close' name='CloseNow' onclick='closeDialog();'/>\n");
      out.write("                  </td>\n");
      out.write("                </tr>\n");
      out.write("\t\t\t\t\t\t\t\t</table>\n\n\n");
      out.write("\t\t\t\t</div>\n\n");
      out.write("\t\t\t\t<script>\n");
      // The table is built in this frame's document and then copied through innerHTML into a
      // dialog opened on the parent window, where its Close button calls closeDialog.
      out.write("\t\t\t\t\tparent.showDialog(document.getElementById('Man_Fields').innerHTML,'position=relative, title='+parent.getMessageForKey(\"sdp.problem.closurerule.incidentman.dialogheader\")); // No I18n\n");
      out.write("\t\t\t\t</script>\n");
      out.write("\t\t\t");
return;
		}
	}
	else{
		// Plain request: load the problem and ask which closure requirements are unmet and which
		// optional follow-up actions apply, both judged on the problem as it stands before
		// closing.
		ProblemManagementUtil pro_mgmt_util = ProblemManagementUtil.getInstance();	
		DataObject probDO = pro_mgmt_util.getProblemDO(request.getParameter("PROBLEMID"));
		ProblemAndChangeUtil pro_chng_util = ProblemAndChangeUtil.getInstance();
		// Each entry of list names something that blocks closing; the special entries "Tasks" and
		// "WORKLOG" are turned into full messages in the error branch at the end.
		ArrayList list = pro_chng_util.checkManFields("Problem",probDO,request);
		HashMap optList = pro_chng_util.checkOptFields("Problem",probDO);
		
		// Only an empty list lets the problem close; the id is parsed with new Long, so PROBLEMID
		// must be numeric on this path.
		if(list.size()==0){
			pro_mgmt_util.closeProblem(new Long(request.getParameter("PROBLEMID")),request);			
			// Reloads the problem after closing so the header and details rendered below show its
			// closed state instead of the copy loaded earlier.
			probDO = pro_mgmt_util.getProblemDO(request.getParameter("PROBLEMID"));
			String problemId = request.getParameter("PROBLEMID");
			HashMap props = pro_mgmt_util.getProblemDetails(probDO,request);
			ArrayList udfFields = pro_chng_util.getUDFValues("Problem",probDO,request);
			// With optional actions to offer, a dialog form is rendered; with none, the parent
			// goes straight back to the problem list.
			if(optList.size()>0){
			
      out.write("\n");
      out.write("\t\t\t<div id='test'>\n\n");
      out.write("\t\t\t<br><b>");
      out.print(bnd.getString("sdp.problem.closurerule.optfields.mess"));
      out.write("</b><br><br>\n");
      // The form posts back to this page into the ProblemFrame target with the same PROBLEMID, so
      // the next request takes the cancel or CloseNow branch depending on which submit button was
      // pressed.
      out.write("\t\t\t<form target='ProblemFrame' action='/problem/CloseProblem.jsp'>\n");
      out.write("\t\t\t\t<input type='hidden' name=\"PROBLEMID\" value='");
      out.print(request.getParameter("PROBLEMID"));
      out.write("'>\n");
      out.write("\t\t\t\t<table width='400' cellpadding='2'>\n");
      out.write("\t\t\t\t");
 // One checkbox per optional action; the map key serves as the field name and id, and picks its
 // label key under sdp.problem.closurerule.optfields.
 Iterator aa = optList.keySet().iterator(); 
 while(aa.hasNext()) { 
String key = (String)aa.next(); 
      out.write("\n");
      out.write("\t\t\t\t\t<tr><td><input name='");
      out.print(key);
      out.write("' type='checkbox' id='");
      out.print(key);
      out.write("'></td><td><label for='");
      out.print(key);
      out.write('\'');
      out.write('>');
      out.print(bnd.getString("sdp.problem.closurerule.optfields."+key));
      out.write("</label%></td></tr><!-- NO I18N -->\n");
      out.write("\t\t\t\t\t");
 } 
      out.write("\n");
      // The confirm button is named CloseNow, which is what routes the follow-up request into the
      // CloseNow branch; its label comes from sdp.license.upgrade.
      out.write("\t\t\t\t\t<tr><td colspan='2' align='center' class='roweven'><input type='submit' value=\"");
      out.print(bnd.getString("sdp.license.upgrade"));
      out.write("\" class='formStylebuttonAct' name='CloseNow'> <input type='submit' value='");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("' class='formStylebuttonAct' name='cancel'></td></tr>\n");
      out.write("\t\t\t\t</table>\n\n");
      out.write("\t\t\t</form>\n");
      out.write("\t\t\t");
// Unless fromPage is given, the response also renders the problem header, details view and inline
// edit form inside hidden markup and copies them into the parent, so the parent shows the closed
// problem.
if(request.getParameter("fromPage") ==null){
      out.write("\n");
      out.write("\t\t\t\t<div id='test11' style=\"display:none;\">\n");
      out.write("\t\t\t\t");
      out.write("\n\n<div id=\"ProblemHeader\">\n");
      out.write("<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\">\n");
      out.write("<tbody><tr>\n");
      out.write("\t<td width=\"100%\" colspan=\"4\" id=\"leftborder\">\n");
      out.write("\t\t<table cellspacing=\"0\" cellpadding=\"1\" border=\"0\" width=\"100%\">\n");
      out.write("\t\t\t<tbody><tr>\n");
      out.write("\t\t\t\t<td width=\"2%\" valign=\"top\" rowspan=\"2\"><img class=\"requests\" hspace=\"8\" vspace=\"3\" src=\"/images/spacer.gif\"/></td>\n");
      out.write("\t\t\t\t<td valign=\"bottom\"> <span class=\"fontMediumBold\">");
      out.print(props.get("TITLE"));
      out.write("</span></td>\n");
      out.write("\t\t\t</tr>\n");
      out.write("\t\t\t<tr>\n");
      out.write("\t\t\t<!-- Start -->\n");
      out.write("\t\t\t\t<!--  <td valign=\"top\">");
      out.print(bnd.getString("sdp.problem.problemId"));
      out.write(" : ");
      out.print(props.get("PROBLEMID"));
      out.write("</td>-->\n");
      out.write("\t\t\t\t                  <td  nowrap=\"nowrap\" id=\"topbg\" style=\"padding-bottom:10px; padding-top:10px\" >\t\t\t\t  \n");
      out.write("                    <table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">   \t\t\t\t\t\t\t\n");
      out.write("\t\t\t\t\t  <tr>\n");
      out.write("                        <td>\n");
      out.write("                          <span class=\"fontBlack\"> ");
      out.print(bnd.getString("sdp.common.request.by"));
      out.write(" </span>\n");
      out.write("                          ");
// ISVIPUSER is cast to Boolean and unboxed, so the details map must hold a non-null Boolean there;
// true adds the VIP name classes.
if((Boolean)props.get("ISVIPUSER")){
      out.write("\n");
      out.write("                          <span class=\"fontBlack reqtr-name vip-name-xs\" title=\"VIP user\">\n");
      out.write("                            ");
}else{
      out.write("\n");
      out.write("                            <span class=\"fontBlack reqtr-name\">\n");
      out.write("                            ");
}
      out.write("\n");
      out.write("            \n");
      out.write("                          ");
// The requester name is compared with the localized "not assigned" label; only a real name becomes
// a link that opens that requester's details by ORIGINATORID.
if(props.get("ORIGINATORNAME").equals(bnd.getString("sdp.common.notassigned"))){
      out.write("\n");
      out.write("                           \t\t");
      out.print(props.get("ORIGINATORNAME")		);
      out.write("\t\t\t\t\t\n");
      out.write("\t\t\t\t\t\t  ");
}else{
      out.write("\n");
      out.write("\t\t\t\t  \t\t        <a href=\"javascript:NewWindow('/RequesterDef.do?id=");
      out.print(props.get("ORIGINATORID"));
      out.write("&popUserDetails=true&mode=edit','userdetails','400','250','yes','center')\" class=\"fontBlack\"/>");
      out.print(props.get("ORIGINATORNAME"));
      out.write("</a> \n");
      out.write("\t\t\t\t\t\t  ");
}
      out.write("\n");
      out.write("\t\t\t\t\t\t  \n");
      out.write("                          </span>\n");
      out.write("                           &nbsp; ");
      out.print(bnd.getString("sdp.request.view.details.requestedbyon"));
      out.write(" &nbsp;<span id=\"HEADER_CREATEDDATE\">");

		// Times are formatted for userID's settings, with the localized "N/A" label as the
		// fallback text.
		out.print(SDUtil.getTimeAsString(userID, (Long)props.get("REPORTEDTIME"), bnd.getString("sdp.common.na"))); // NO I18N
	
      out.write("</span>                          \n");
      out.write("                        </td>\n");
      out.write("                        <td valign=\"top\" class=\"alignLeft\" style=\"padding-left:40px\">\n");
      out.write("                          <span class=\"fontBlack\"><b>");
      out.print(bnd.getString("sdp.requests.common.duedate"));
      out.write("</b> : </span>\n");
      out.write("                          <span id=\"spanDate_PH\" class=\"fontBlack\">");
      out.print(SDUtil.getTimeAsString(userID, (Long)props.get("DUEBYTIME"),bnd.getString("sdp.common.na")));
      out.write("</span>                       \n");
      out.write("                        </td>\n");
      out.write("                      </tr>\n");
      out.write("                    </table>\n");
      out.write("                  </td>\n");
      out.write("                  <!-- end -->\n");
      out.write("\t\t\t</tr>\n");
      out.write("\t\t</tbody></table>\n");
      out.write("\t</td>\n");
      out.write("\t<td nowrap=\"nowrap\" width=\"25%\" valign=\"middle\" colspan=\"2\" class=\"p18px18px0px4px\">\n");
      out.write("\t\t<div id=\"WOHeaderSummary_DIV\">\n");
      out.write("\t\t\t<table cellspacing=\"2\" cellpadding=\"2\" border=\"0\" class=\"infobox2\">\n");
      out.write("\t\t\t\t\n");
      out.write("\t\t\t\t\t<tbody><tr>\n");
      out.write("\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"fontBlack\">");
      out.print(bnd.getString("sdp.requests.common.status"));
      out.write("</td>\n");
      out.write("\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"fontBlack fontBlackBold\"><b>: ");
      out.print(props.get("STATUS"));
      out.write("</b></td>\n");
      out.write("\t\t\t\t\t</tr>\n");
      out.write("\t\t\t\t\t<tr>\n");
      out.write("\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"fontBlack\">");
      out.print(bnd.getString("sdp.requests.common.priority"));
      out.write("</td>\n");
      out.write("\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"fontBlack\"><b>: ");
      out.print(props.get("PRIORITY"));
      out.write("</b></td>\n");
      out.write("\t\t\t\t\t</tr>\n");
      out.write("\t\t\t\t\t<tr>\n");
      out.write("\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"fontBlack\">");
      out.print(bnd.getString("sdp.problem.knownerror"));
      out.write("<div id=\"status_PH\"></div></td>\n");
      out.write("\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"fontBlack\"><b>:<span id=\"knownErr_PH\">\n");
      out.write("\t\t\t\t\t\t");
 // Defaults: missing known-error comments show "-", and a KNOWNERROR_BY id with no user name shows
 // "System"; that name later fills the acknowledgment text.
 String text = "sdp.problem.knownerror.acknowledgment";
							String keComments = (String)props.get("KNOWNERROR_COMMENTS");
							if(keComments == null)
								keComments = "-";
							String userName = HdServiceDeskUtil.getInstance().getUserName((Long)props.get("KNOWNERROR_BY"));
							if(userName == null)
								userName = "System";
							
							 // titleKey is read by the dialog-box start markup below to pick the
							 // dialog title and removed after the dialog-box end, so it lives only
							 // for this block.
							 pageContext.setAttribute("titleKey","sdp.problem.knownerror.comments");
							 // Only the exact value "checked" counts as a known error; it shows a
							 // "yes" link whose mouse-over opens the hidden comments dialog, and
							 // anything else shows plain "no".
							 if("checked".equals((String)props.get("KNOWNERROR"))) {
							
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\n");
      out.write("\t\t\t\t\t\t\t\t<a href=\"javascript:void(0)\" onMouseOver='showDialog(document.getElementById(\"keCommentsText\").innerHTML, \"closeButton=no,position=relative,srcElement=status_PH\")' style='text-decoration:none;' onMouseOut=\"closeDialog();\">\n");
      out.write("\t\t\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.problem.knownerror.yes"));
      out.write("</a>\n");
      out.write("\t\t\t\t\t\t\t");
 }else{ 
      out.write("\n");
      out.write("\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.problem.knownerror.no"));
      out.write("\n");
      out.write("\t\t\t\t\t\t");
 }
      out.write("</span></b></td>\n");
      out.write("\t\t\t\t\t</tr>\n");
      out.write("\t\t\t\t\t\n");
      out.write("\t\t\t</tbody></table>\n");
      out.write("\t\t\t<div id=\"keCommentsText\" style=\"display:none\">\n");
      out.write("\t\t\t\t\t\t\t\t");

                                                String tabName_Att = request.getParameter("from");
                                                String typeVal = "";
                                                String attOperationVal = "";
                                                // The dialog's close link gets an extra
                                                // parent.showEmptyDiv call only when the from
                                                // parameter is planningAtt or reviewAtt.
                                                if(tabName_Att != null && (tabName_Att.equals("planningAtt") || tabName_Att.equals("reviewAtt"))) {
                                                        // TYPE is split on "_" and its second part kept, so
                                                        // "A_B" gives "B"; a TYPE with no underscore throws
                                                        // ArrayIndexOutOfBoundsException and ends in the
                                                        // outer catch.
                                                        String operationVal = request.getParameter("TYPE");
                                                        if(operationVal != null)
                                                                typeVal = operationVal.split("_")[1];
                                                        attOperationVal = request.getParameter("operation");
                                                }
      out.write("\n");
      out.write("\n");
      out.write("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"300\" class=\"bgWhite cdialogtbl\">\n");
      out.write("\t<tr>\n");
      out.write("\t\t<td width=\"99%\" class=\"cdialoghdr\">");
      out.print(bnd.getString((String)pageContext.getAttribute("titleKey")));
      out.write("</td>\n");
      out.write("\t\t<td class=\"alignRight cdialogcls\" width='20'>\n");
      out.write("\t\t");
 if(tabName_Att != null && (tabName_Att.equals("planningAtt") || tabName_Att.equals("reviewAtt"))) { 
      out.write("\n");
      out.write("\t\t<a href=\"javascript:closeDialog();parent.showEmptyDiv('");
      // Both request values go through escapeJsValue before being placed inside single-quoted
      // script strings in the href.
      out.print(escapeJsValue(typeVal));
      out.write("','");
      out.print(escapeJsValue(attOperationVal));
      out.write("');\">\n");
      out.write("\t\t");
 } else{ 
      out.write("\n");
      out.write("\t\t\t<a href=\"javascript:closeDialog();\">\n");
      out.write("\t\t\t");
 } 
      out.write("\n");
      out.write("\t\t\t<img  src=\"/images/bt_close_icon_blue.gif\" border=\"0\" valign=\"top\" /></a>\n");
      out.write("\t\t</td>\n");
      out.write("\t</tr>\n");
      out.write("\t<tr>\n");
      out.write("\t\t\t<td colspan=\"2\" class=\"p10\">\n");
      out.write("\n");
      out.write("                <table width=\"100%\" cellspacing='0' cellpadding='0' border='0'>\n");
      out.write("                  <tr><td valign='middle' rowspan='2'></td><td><br />");
      // The acknowledgment message gets the user name as its one argument.
      out.print(bnd.getString(text, new Object[]{userName}));
      out.write("<br /><br /></td></tr>\n");
      out.write("                  <tr><td><b>");
      out.print(bnd.getString("sdp.common.comments"));
      out.write("</b><br />");
      out.print(keComments);
      out.write("</td></tr>\n");
      out.write("                </table>\n");
      out.write("\t\t\t\t\t\t\t");
      out.write("\t\t</td>\n");
      out.write("\t</tr>\n");
      out.write("</table>\n");
 // Removed here so titleKey does not carry over into a later dialog box on the same page.
 pageContext.removeAttribute("titleKey");
      out.write('\n');
      out.write('\n');
      out.write("\n\t\t</div>\n");
      out.write("     \t\t</div>\n");
      out.write("\t</td>\n");
      out.write("</tr>\n");
      out.write("</tbody></table>\n");
      out.write("</div>\n\n");
      out.write("\t \n");
      out.write("\n\t\t\t\t");
      out.write("\n\n\n");
      out.write("\n\n\n");
      out.write("<script language=JavaScript src=\"/scripts/CSI.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

	// The CSI model JSON is written inside a single-quoted script string; a null model writes
	// nothing, and any exception is printed to standard output and skipped so the page goes on.
	try{
		JSONObject csimodel=WorkOrderUtil.getInstance().getCSIModel();
		
		if(csimodel!=null)
		{
			String modelTxt=csimodel.toString();

      out.write("<script> var csi = new CSIModel('");
      out.print(modelTxt);
      out.write("');</script>");
		}
	
	}
	catch(Exception e){
		System.out.println("Exception while getting CSIModel");
	}

      out.write("\n\n\n\n\n");
      out.write("\n\n<script>\n");

	// All four models are fetched before anything is written, so an exception from any getter
	// writes none of them; a model that is null is simply left out.
	try{
			JSONObject siteTechModel = WorkOrderUtil.getInstance().getSiteTechModel();
			JSONObject siteGroupModel = WorkOrderUtil.getInstance().getSiteGroupModel();
			JSONObject groupTechModel = WorkOrderUtil.getInstance().getGroupTechModel();
			JSONObject techID_NameModel = WorkOrderUtil.getInstance().getTechID_NameModel();
		
 if(siteTechModel!=null) { 
      out.write(" var siteTechModel = new SiteTechModel('");
      out.print(siteTechModel.toString()); 
      out.write("'); ");
 } 
 if(siteGroupModel!=null) { 
      out.write(" var siteGrpModel = new SiteGroupModel('");
      out.print(siteGroupModel.toString()); 
      out.write("'); ");
 } 
 if(groupTechModel!=null) { 
      out.write(" var grpTechModel = new GroupTechModel('");
      out.print(groupTechModel.toString()); 
      out.write("'); ");
 } 
 if(techID_NameModel!=null) { 
      out.write(" var techID_NameModel = new GroupTechModel('");
      out.print(techID_NameModel.toString()); 
      out.write("'); ");
 } 

	}
	catch(Exception e){
		System.out.println("Exception while getting SGTModel" +e);
	}

      out.write("\n");
      out.write("</script>\n");
      out.write("\n");
      out.write("\n");
      out.write("<div id=\"Field_Old\" class='hide'></div>\n");
      out.write("<div id=\"ProDetails\">\n");

// One field list feeds both the read-only details table and the inline edit form below; both loops
// walk it in the same order.
ArrayList fields = pro_chng_util.getFieldDetailsForEdit(props,udfFields,request,"Problem");

      out.write("\n");
      out.write("<table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"1\">\n");
      out.write("  <tr><td  colspan=\"4\" nowrap=\"nowrap\" class=\"fontHead\">");
      out.print(bnd.getString("sdp.problem.details"));
      out.write("&nbsp;&nbsp;&nbsp;&nbsp;");

	if(sdpAuthUtil.isUserPermitted(request, "ModifyProblems")){
	
      out.write("<a id=\"spotEditIcon\" href='javascript:void(0)' onClick=\"editProblemDetails(");
      out.print(problemId);
      out.write(")\" class=\"linkborder\">");
      out.print(bnd.getString("sdp.common.edit"));
      out.write("</a>");

	}
	
      out.write("</td></tr>\n");
      out.write("  ");

	// site becomes "0" when the request has no SITEID but sites are enabled, and stays null when
	// sites are disabled; it is passed to the Multiple field links.
	Long siteid = null;
	String site = null;
	siteid = (Long)request.getAttribute("SITEID");
	if(siteid != null)
		site = siteid.toString();
	if(site == null && ServiceDeskUtil.getInstance().isSiteEnabled())
		site = "0";
	String cssClass = "oddRow";
	int pos = -1;
	// Two fields per table row: pos counts shown fields, a row opens when pos is even and closes
	// when it is odd. With fields [A, ORIGINATORID, B, C], A (pos 0) opens an evenRow,
	// ORIGINATORID is skipped, B (pos 1) closes the row and C (pos 2) opens an oddRow.
	for(int cnt = 0 ; cnt < fields.size(); cnt++){
		pos++;
		FieldDetail detail = (FieldDetail)fields.get(cnt);
		String name = detail.getName();
		String type = detail.getType();
		Object value = detail.getValue();
		String disVal = null;
		// Undoing pos before continue keeps the skipped requester field from shifting the
		// two-per-row pairing.
		if(name.equals("ORIGINATORID")){pos--;continue;}
		// The display value is read only for non-null values; a null display value becomes the
		// "not assigned" label and an empty one becomes "-".
		if(value != null)
			disVal = detail.getDisplayValue();
		
		if(disVal == null)
			disVal = bnd.getString("sdp.common.notassigned"); // No I18N
		if("".equals(disVal)) // empty display value is shown as a dash
			disVal="-";
		// cssClass starts as oddRow and flips each time a row opens, so the first row is evenRow
		// and rows alternate after that.
		if(pos % 2 == 0){
			if(cssClass.equals("oddRow"))
				cssClass = "evenRow";
			else
				cssClass = "oddRow";
			
      out.write("<tr class='");
      out.print(cssClass);
      out.write("'>");

		}
		if(name.equals("SERVICEID") || name.equals("ASSETID"))	
		
      out.write("<td nowrap=\"nowrap\" width='10%' valign='top'>");

		else
		
      out.write("</td><td nowrap=\"nowrap\" valign='middle' width=\"10%\">");
      out.write("\n");
      out.write("      <b id=\"");
      out.print(name);
      out.write("_nam\"><img align=\"absmiddle\" src=\"/images/spacer.gif\" height=\"22\" width=\"1px\" />");
      out.print(detail.getDisplayName() );
      out.write("</b>\n");
      out.write("\n");
      out.write("    </td>\n");
      out.write("    <td nowrap=\"nowrap\" width=\"23%\">\n");
      out.write("      ");
if(type.equals("Multiple")){
      out.write("\n");
      out.write("        <div class=\"fltovrtip\"> ");
}
else if(name.equals("OWNERID")){
      out.write("<div class=\"floatLeft\">");
}else{
      out.write("\n");
      out.write("        <div> ");
}

							// The id of the Closed status is passed to each editable pick-list
							// link as its stage argument.
							Long stageID = HdServiceDeskUtil.getInstance().getStatusID("Closed");
							if(sdpAuthUtil.isUserPermitted(request, "ModifyProblems")){
	   							if(type.equals("Pick List")){
	   								// A SITEID with no value is shown as the organization default
	   								// and carries "0" as its value.
	   								if(value == null && "SITEID".equals(name)) {
	   									disVal = bnd.getString("sdp.admin.org.technician.organizationdefault");
	   									value = "0";
	   								}
	   								// && binds tighter than ||, so this reads (not QUEUEID, SITEID
	   								// or OWNERID) or showSiteListing(): those three fields get the
	   								// plain loader only when site listing is shown and otherwise
	   								// the variant with the extra '' and 'Input' arguments; QUEUEID
	   								// without site listing, for example, takes the else branch.
	   								if(!"QUEUEID".equals(name) && !"SITEID".equals(name) && !"OWNERID".equals(name) || ServiceDeskUtil.getInstance().showSiteListing()) {
									
      out.write("<a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadListValues('");
      out.print(name);
      out.write("','Problem','");
      out.print(problemId);
      out.write('\'');
      out.write(',');
      out.print(stageID);
      out.write(")\" val=\"");
      out.print(value);
      out.write("\" id=\"");
      out.print(name);
      out.write("_CUR\">");
      out.print(disVal);
      out.write("</a><div id=\"");
      out.print(name);
      out.write("_PH\"></div>");
      			} else {
      			
      out.write("<a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadListValues('");
      out.print(name);
      out.write("','Problem','");
      out.print(problemId);
      out.write('\'');
      out.write(',');
      out.print(stageID);
      out.write(",'','Input')\" val=\"");
      out.print(value);
      out.write("\" id=\"");
      out.print(name);
      out.write("_CUR\">");
      out.print(disVal);
      out.write("</a><div id=\"");
      out.print(name);
      out.write("_PH\"></div>");
      			}
												}
												else if(type.equals("Date/Time Field")){
													// Date/Time values are cast to Long and unboxed, so
													// such a field must carry a non-null Long; a
													// positive value fills the hidden _CAL input in "dd
													// MMM yyyy, HH:mm:ss", while zero or less gives
													// "N/A".
													long timeInLong = ((Long) value).longValue() ;  
													if(timeInLong > 0)
													disVal = DateTime.longdateToString((Long) value, "dd MMM yyyy, HH:mm:ss"); // No I18N
													else
													disVal = bnd.getString("sdp.common.na");
													
      out.write("\n");
      out.write("          <a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadSimpleFields('");
      out.print(name);
      out.write("','Problem','");
      out.print(problemId);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(type);
      out.write("')\" val=\"");
      out.print(value);
      out.write("\" id=\"");
      out.print(name);
      out.write("_CUR\">");
      out.print(SDUtil.getTimeAsString(userID, (Long)value,bnd.getString("sdp.common.na")));
      out.write("</a><div id=\"");
      out.print(name);
      out.write("_PH\"></div><input type='hidden' id=\"");
      out.print(name);
      out.write("_CAL\" value=\"");
      out.print(disVal);
      out.write("\" />");
												}
												else if(type.equals("Single Line") || type.equals("Multi Line") || type.equals("Numeric Field") || type.equals("Chooser")){
													// The requester field shows plain text instead of an
													// editable link when the user lacks AddingRequester.
													if(name.equals("ORIGINATORID") && !sdpAuthUtil.isUserPermitted(request, "AddingRequester")){
													
      out.write('\n');
      out.print(disVal );
      out.write('\n');

													} else {
														// CRLF is replaced first so a Windows line break
														// becomes one <br>, not two: "a\r\nb" gives
														// "a<br>b".
														if(type.equals("Multi Line")){
															disVal = disVal.replaceAll("\r\n","<br>");
															disVal = disVal.replaceAll("\n","<br>");
														}													
														// Only the two text types are escaped for the val
														// attribute; numeric and chooser values are printed
														// as they come.
														if(value !=null && (type.equals("Single Line") || type.equals("Multi Line"))) {
															value = StringUtil.getEscapedStringForForm((String)value);
														}
													
      out.write("<a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadSimpleFields('");
      out.print(name);
      out.write("','Problem','");
      out.print(problemId);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(type);
      out.write("')\" val=\"");
      out.print(value);
      out.write("\" id=\"");
      out.print(name);
      out.write("_CUR\">");
      out.print(disVal);
      out.write("</a><div id=\"");
      out.print(name);
      out.write("_PH\"></div>");
													}
												}
									    	if(type.equals("Not Editable")){
      out.print(disVal);
									    	}
													// CheckBox values are compared with "": an empty
													// string shows "no", any other value "yes", so the
													// value must not be null.
													if(type.equals("CheckBox")){
														String check = bnd.getString("sdp.problem.knownerror.no"); 
														if(!value.equals("")){
															check = bnd.getString("sdp.problem.knownerror.yes");
														}
      out.print(check );
													}
													
													else if(type.equals("Multiple")){
										   		// Multiple fields carry a HashMap; a non-empty one
										   		// is copied into a Hashtable and passed to
										   		// getAsArrayList with the request and the attribute
										   		// name that the logic:present and logic:iterate tags
										   		// below read.
										   		HashMap map = (HashMap)value;
													if(map.size()>0){
													Hashtable hash = new Hashtable(map);
													HdServiceDeskUtil.getAsArrayList(hash,request,"problemAssetArrayList");
													
													}
							
      out.write("\n");
      out.write("        <a class='spotEdit' href='javascript:void(0);' onClick=\"loadSimpleFields('");
      out.print(name);
      out.write("','Problem', '");
      out.print(problemId);
      out.write("', '");
      out.print(type);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(site);
      out.write("')\" id=\"");
      out.print(name);
      out.write("_CUR\">");

		
							// An empty map shows "N/A"; the tags below run only for a non-empty
							// map.
							if(map.size()==0){
								
      out.print(bnd.getString("sdp.common.na"));

							}
							else{
						
      out.write("\n");
      out.write("          ");
      //  logic:present
      PresentTag _jspx_th_logic_present_0 = (PresentTag) _jspx_tagPool_logic_present_name_scope.get(PresentTag.class);
      // Tag handler protocol: take a handler from its pool, set page context and parent, call
      // doStartTag, and give it back with reuse only after doEndTag; logic:present tests for
      // problemAssetArrayList in request scope.
      _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_0.setParent(null);
      _jspx_th_logic_present_0.setName("problemAssetArrayList");
      _jspx_th_logic_present_0.setScope("request");
      int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
      // SKIP_BODY means the attribute is absent, so nothing between the tags is written.
      if (_jspx_eval_logic_present_0 != Tag.SKIP_BODY) {
        do {
          out.write("\n");
          out.write("            ");
          //  logic:iterate
          IterateTag _jspx_th_logic_iterate_0 = (IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(IterateTag.class);
          _jspx_th_logic_iterate_0.setPageContext(_jspx_page_context);
          _jspx_th_logic_iterate_0.setParent(_jspx_th_logic_present_0);
          _jspx_th_logic_iterate_0.setId("assetList");
          _jspx_th_logic_iterate_0.setName("problemAssetArrayList");
          _jspx_th_logic_iterate_0.setScope("request");
          int _jspx_eval_logic_iterate_0 = _jspx_th_logic_iterate_0.doStartTag();
          if (_jspx_eval_logic_iterate_0 != Tag.SKIP_BODY) {
            Object assetList = null;
            // For a buffered body the writer is swapped for a body content, so every out.write
            // inside the loop goes there until popBody restores the page writer; with
            // EVAL_BODY_INCLUDE the body writes straight to the page.
            if (_jspx_eval_logic_iterate_0 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_logic_iterate_0.setBodyContent((BodyContent) out);
              _jspx_th_logic_iterate_0.doInitBody();
            }
            // The iterate tag exposes the current element as the page attribute assetList, which
            // is read again after each pass.
            assetList = _jspx_page_context.findAttribute("assetList");
            do {
              out.write("\n");
              out.write("              ");
              //  bean:define
              DefineTag _jspx_th_bean_define_0 = (DefineTag) _jspx_tagPool_bean_define_property_name_id.get(DefineTag.class);
              _jspx_th_bean_define_0.setPageContext(_jspx_page_context);
              _jspx_th_bean_define_0.setParent(_jspx_th_logic_iterate_0);
              _jspx_th_bean_define_0.setId("assetID");
              _jspx_th_bean_define_0.setName("assetList");
              _jspx_th_bean_define_0.setProperty("id");
              // bean:define copies the id property of the current assetList element into the page
              // attribute assetID, used for the span's id and key.
              _jspx_th_bean_define_0.doStartTag();
              if (_jspx_th_bean_define_0.doEndTag() == Tag.SKIP_PAGE) {
                return;
              }
              _jspx_tagPool_bean_define_property_name_id.reuse(_jspx_th_bean_define_0);
              Object assetID = null;
              assetID = _jspx_page_context.findAttribute("assetID");
              out.write("\n");
              out.write("              <span id='SER_");
              out.print( assetID );
              out.write("' key='");
              out.print( assetID );
              out.write("'> ");

				        // writeAssetName prints the element's name property; a true result means
				        // the tag asked to skip the rest of the page.
				        if (writeAssetName(_jspx_th_logic_iterate_0, _jspx_page_context)) {
				        	return;
				        	}
				        
              out.write(" </span><br />\n");
              out.write("            ");
              // EVAL_BODY_AGAIN repeats the body for the next element; any other result leaves the
              // loop.
              int evalDoAfterBody = _jspx_th_logic_iterate_0.doAfterBody();
              assetList = _jspx_page_context.findAttribute("assetList");
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_logic_iterate_0 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          // SKIP_PAGE from doEndTag stops rendering at once, and the handler is then not given
          // back to its pool.
          if (_jspx_th_logic_iterate_0.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_0);
          out.write("\n");
          out.write("          ");
          int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_0.doEndTag() == Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_present_name_scope.reuse(_jspx_th_logic_present_0);
      out.write(' ');

							}
							
      out.write("\n");
      out.write("      </a><div id=\"");
      out.print(name);
      out.write("_PH\"></div>");

													}
										
      out.write("\n");
      out.write("    </div>\n");
      out.write("    ");

								// OWNERID also publishes the owner id to the parent as
								// problemTechId, printed as the literal null when unassigned, and
								// hides the details icon when there is no owner.
								if(name.equals("OWNERID")){
									String css = "show";
									if(value==null)
										css = "hide";
								
      out.write("\n");
      out.write("      <div class=\"floatLeft\">\n");
      out.write("      <script>parent['problemTechId'] = ");
      out.print(value);
      out.write(";</script>\n");
      out.write("      <img src='/images/spacer.gif' class=\"viewreqstrdet ");
      out.print(css);
      out.write("\" onClick=\"javascript:showProblemTechDetails()\" id=\"ProblemOwnerLink\" style='cursor:pointer;' align='absmiddle' hspace='3' />\n");
      out.write("      </div>\n");
      out.write("      ");
}
							}
							else{
								// read-only display for users who may not modify problems
								if(type.equals("Date/Time Field")){
									// Read-only path: same date formatting as the editable path,
									// but the result is printed directly as text.
									long timeInLong = ((Long) value).longValue();
									if(timeInLong > 0)
										disVal = DateTime.longdateToString((Long) value, "dd MMM yyyy, HH:mm:ss"); // No I18N
									else
										disVal = bnd.getString("sdp.common.na");
								}
								else if(type.equals("Multiple")){
									// Each map value is appended after the current display text
									// followed by <br>; an empty map sets the text to "N/A" and
									// appends nothing.
									HashMap map = (HashMap)value;
									Iterator iter = map.keySet().iterator();
									if(map.size()==0)
										disVal = bnd.getString("sdp.common.na");
									while(iter.hasNext()){
										Object key = iter.next();
										disVal = disVal + (String)map.get(key) + "<br>";
									}
								}
      out.print(disVal);
							}
      out.write("\n");
      out.write("\n");
      out.write("    </div></div></td>\n");
      out.write("    ");
// Closes the row after the second field of a pair; an odd number of shown fields leaves the last
// row open at the end of this loop.
if(pos % 2 == 1){
      out.write("</tr>");
}
	}
      out.write("\n");
      out.write("</table>\n");
      out.write("</div>\n");
      out.write("<div id=\"ProDetInFrame\" class='hide'>\n");
      // Hidden inline edit form that posts to EditPartDetails.jsp in ProblemFrame; it is copied
      // into the parent as ProDetInFrame.
      out.write("  <form name=\"ProblemForm\" action=\"/problem/EditPartDetails.jsp\" method=\"POST\" target=\"ProblemFrame\">\n");
      out.write("    <input type='hidden' name=\"PROBLEMID\" value=\"");
      out.print(problemId);
      out.write("\" />\n");
      out.write("      <table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"1\">\n");
      out.write("        <tr><td  colspan=\"4\" nowrap=\"nowrap\" class=\"fontHead\">");
      out.print(bnd.getString("sdp.problem.details"));
      out.write("&nbsp;&nbsp;&nbsp;&nbsp;</td></tr>\n");
      out.write("        <tr>\n");
      out.write("          <td colspan=\"4\">\n");
      out.write("            ");
 // These attributes configure the edit-field markup below: Module makes mod Problem, and inline
 // leaves out the title, description and attachments block at its end.
 request.setAttribute("inline", "true");
               request.setAttribute("Module", "Problem"); 
      out.write("\n");
      out.write("            ");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("<table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"1\">\n");
      out.write("\t");

	// css and position drive two fields per row the same way as the details table above; calDet is
	// published as the CalDet page attribute and written into the script block further down.
	String css = "oddRow";
	StringBuilder calDet = new StringBuilder();
	HashMap csiJs = new HashMap();
	String mod = "Problem";
	String selTabName = (String)request.getAttribute("tabName");
	// mod defaults to Problem and takes the Module attribute when one is set; the tab name falls
	// back to the module only when a Module attribute exists.
	if(request.getAttribute("Module") != null) {
		mod = (String)request.getAttribute("Module");		
		if(selTabName == null)
			selTabName = mod;
	}
	Long site_id = (Long)request.getAttribute("SITEID");
	// With sites enabled and no SITEID attribute, site 0 is passed to the asset picker.
	if(ServiceDeskUtil.getInstance().isSiteEnabled() && site_id == null)
		site_id = 0L;
	// Extra select attributes keyed by field name; only a field named group gets an onChange
	// handler.
	csiJs.put("group","onChange='submitGroupID(this.form)'");	
	int position = -1;
	for(int cnt = 0 ; cnt < fields.size(); cnt++){
		position++;
		FieldDetail detail = (FieldDetail)fields.get(cnt);
		String name = detail.getName();
		String type = detail.getType();
		Object value = detail.getValue();
		if(mod.equals("Problem")){
			// The requester field is skipped only for the Problem module, with position undone as
			// in the table above.
			if(name.equals("ORIGINATORID")){position--;continue;}
		}

		ArrayList optsList = detail.getAllowedValues();
		// The placeholder values null, "-", " " and "N/A" become "", so the inputs start empty and
		// no option matches them.
		if((value == null || value.equals("-") || value.equals(" ") || value.equals("N/A")))
					value = "";
		// Without site listing, SITEID is treated as Single Line, which renders the site search
		// box instead of a pick list.
		if("SITEID".equals(name) && !ServiceDeskUtil.getInstance().showSiteListing())
			type = "Single Line";
		if(position%2 == 0){
		if(css.equals("oddRow"))
			css = "evenRow"; 
		else 
			css = "oddRow";
		
      out.write("<tr class='");
      out.print(css);
      out.write("'>");
}
		
      out.write("\n");
      out.write("\t\t<td nowrap=\"nowrap\" valign='middle' width=\"10%\">\n");
      out.write("\t\t\t<b><img align='absmiddle' src=\"/images/spacer.gif\" height=\"22\" width=\"1px\">");
      out.print(detail.getDisplayName());
      out.write("</b>\n");
      out.write("\t\t</td>\n");
      out.write("\t\t<td width='23%' nowrap=\"nowrap\" id='Spot_");
      out.print(name);
      out.write("'>\n");
      out.write("\t\t\t");
 if(type.equals("Pick List")){ 
// SUBCATEGORYID and ITEMID first get a hidden div listing every allowed option as a div carrying
// its id, parent id and name, with the current value marked sel='true'.
if(name.equals("SUBCATEGORYID")){
      out.write("\n");
      out.write("\t\t\t\t\t<div id='SubCategory_PH' class='hide'>\n");
      out.write("\t\t\t\t\t\t");
 if(optsList!=null){ 
												for(int opts =0;opts<optsList.size();opts++){
												ArrayList listForm = null;
												// Each allowed value here is an ArrayList of id,
												// name and parent id at indices 0, 1 and 2; the
												// current value is matched on the string form of the
												// id.
												listForm = (ArrayList)optsList.get(opts);
												if(value!=null && listForm.get(0).toString().equals(value.toString())){
						
      out.write("<div id='SC_");
      out.print(listForm.get(0));
      out.write("' sel='true' scId='");
      out.print(listForm.get(0));
      out.write("' parId=\"");
      out.print(listForm.get(2));
      out.write('"');
      out.write('>');
      out.print(listForm.get(1));
      out.write("</div>");

												}
  									else{
  							
      out.write("<div id='SC_");
      out.print(listForm.get(0));
      out.write("' scId='");
      out.print(listForm.get(0));
      out.write("' parId=\"");
      out.print(listForm.get(2));
      out.write('"');
      out.write('>');
      out.print(listForm.get(1));
      out.write("</div>");

											}
										}
								}
							  
      out.write("\n");
      out.write("\t\t\t\t\t</div>\n");
      out.write("\t\t\t\t\t");
}
else if(name.equals("ITEMID")){ 
      out.write("\n");
      out.write("\t\t\t\t\t<div id='Item_PH' class='hide'>\n");
      out.write("\t\t\t\t\t\t");
 if(optsList!=null){ 
													for(int opts =0;opts<optsList.size();opts++){
													ArrayList listForm = null;
													listForm = (ArrayList)optsList.get(opts);
													if(value!=null && listForm.get(0).toString().equals(value.toString())){
						
      out.write("<div id=\"I_");
      out.print(listForm.get(0));
      out.write("\" sel='true' itemId=\"");
      out.print(listForm.get(0));
      out.write("\" parId=\"");
      out.print(listForm.get(2));
      out.write('"');
      out.write('>');
      out.print(listForm.get(1));
      out.write("</div>");

													}
										  		else{
										  		
      out.write("<div id=\"I_");
      out.print(listForm.get(0));
      out.write("\" itemId=\"");
      out.print(listForm.get(0));
      out.write("\" parId=\"");
      out.print(listForm.get(2));
      out.write('"');
      out.write('>');
      out.print(listForm.get(1));
      out.write("</div>");

												}
											}
									}
							  
      out.write("\n");
      out.write("\t\t\t\t\t</div>\n");
      out.write("\t\t\t\t\t");
}
      out.write("\n");
      out.write("\t\t\t\t<select name=\"");
      out.print(name);
      out.write("\" class='formStyle' style=\"width:76%\" ");
      out.print(csiJs.get(name));
      out.write(" id='Inline_");
      out.print(name);
      out.write("'>\n");
      out.write("\t\t\t\t\t");
 // Status, stage and site have no blank choice; every other pick list starts with a "choose"
 // option valued 0 for WorkOrder and -1 for other modules.
 if(!name.equals("STATUSID") && !name.equals("STAGEID") && !name.equals("SITEID")){
							if(mod.equals("WorkOrder")) {
								
      out.write("<option value=\"0\">----- ");
      out.print(bnd.getString("sdp.common.choose"));
      out.write(" -----</option>");

							} else {
							
      out.write("<option value=\"-1\">----- ");
      out.print(bnd.getString("sdp.common.choose"));
      out.write(" -----</option>");

							}
						}
					// For SUBCATEGORYID and ITEMID every option is written with the hide class and
					// a parId, the current one selected.
					if(name.equals("SUBCATEGORYID") || name.equals("ITEMID")){
						if(optsList!=null){
 						for(int opts =0;opts<optsList.size();opts++){
 						ArrayList listForm = null;
 						listForm = (ArrayList)optsList.get(opts);
 						if(value!=null && listForm.get(0).toString().equals(value.toString())){
						
      out.write("<option value=\"");
      out.print(listForm.get(0));
      out.write("\" selected class='hide' parId=\"");
      out.print(listForm.get(2));
      out.write('"');
      out.write('>');
      out.print(listForm.get(1));
      out.write("</option>");

 						}
  							else{
  							
      out.write("<option value=\"");
      out.print(listForm.get(0));
      out.write("\" class='hide' parId=\"");
      out.print(listForm.get(2));
      out.write('"');
      out.write('>');
      out.print(listForm.get(1));
      out.write("</option>");

							}
						}
					}
				}
				else{
						if(optsList!=null){
 						for(int opts =0;opts<optsList.size();opts++){
 						CommonListForm listForm = null;
 						// Other pick lists hold CommonListForm entries; the escaped id becomes the
 						// option value, while the match with the current value uses the unescaped
 						// id.
 						listForm = (CommonListForm)optsList.get(opts);
 						String val = listForm.getId();
 						if(val != null)
 							val = StringUtil.getEscapedStringForForm(val+""); // No I18N
 						if(value!=null && listForm.getId().equals(value.toString())){
						
      out.write("<option value=\"");
      out.print(val);
      out.write("\" selected>");
      out.print(listForm.getName());
      out.write("</option>");

 						}
  							else{
  							
      out.write("<option value=\"");
      out.print(val);
      out.write('"');
      out.write('>');
      out.print(listForm.getName());
      out.write("</option>");

							}
						}
					}
				}
		  		
      out.write("\n");
      out.write("\t\t\t\t</select>");

								if(name.equals("WORKSTATIONID")){	
								// A WORKSTATIONID pick list adds an association link using the
								// request id found for the woID request attribute.
								Long req_ID = WorkOrderUtil.getInstance().getReqIDforWorkorder(request.getAttribute("woID"));
									
      out.write("<span class=\"fontBlackBold\">&nbsp;<a href=\"javascript:showCIsForAssociation('");
      out.print(req_ID);
      out.write("')\"><img src=\"images/spacer.gif\" class=\"add-items\" vspace=\"0\" hspace=\"0\" border=\"0\"></img></a></span>");
}
									}									
									else if(type.equals("Date/Time Field")){
										// The hidden input holds the raw value that the form
										// submits; the read-only text box beside it is the display
										// field, and the icon opens the calendar for that field.
										String buttonID = name+"_but";
										
      out.write("\n");
      out.write("\t\t\t\t<input type=\"hidden\" value=\"");
      out.print(value);
      out.write("\" name=\"");
      out.print(name);
      out.write("\" id=\"");
      out.print(name);
      out.write("\"/>\n");
      out.write("\t\t\t\t<input type='text' id=\"");
      out.print(name);
      out.write("_Display\" readonly=\"true\" class=\"formStyle\" style=\"width:75%\"/> ");

										if ("Problem".equals(mod)) {
											// For Problem, the DUEBYTIME and CLOSEDTIME calendars
											// pass checkValidDate with the field, REPORTEDTIME, an
											// error message key and "less"; other date fields open
											// a plain calendar, and the Change branch pairs
											// scheduled start and end, and created and completed,
											// the same way.
											if ("DUEBYTIME".equals(name)) {
										
      out.write("\n");
      out.write("\t\t\t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(name);
      out.write("\" class=\"date\" onClick='initCalendar(\"");
      out.print(name);
      out.write("\", null, null, null, null, checkValidDate, window, [$(\"DUEBYTIME\"), $(\"REPORTEDTIME\"), getMessageForKey(\"sdp.problem.date.duedate.jserror\"), \"less\"]);' align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
}else if("CLOSEDTIME".equals(name)) { 
      out.write("\n");
      out.write("\t\t\t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(name);
      out.write("\" class=\"date\" onClick='initCalendar(\"");
      out.print(name);
      out.write("\", null, null, null, null, checkValidDate, window, [$(\"CLOSEDTIME\"), $(\"REPORTEDTIME\"), getMessageForKey(\"sdp.problem.date.closeddate.jserror\"), \"less\"]);' align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
} else { 
      out.write("\n");
      out.write("                \t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(name);
      out.write("\" class=\"date\" onClick=\"initCalendar('");
      out.print(name);
      out.write("');\" align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
}  
										
 } else if("Change".equals(mod)) { 
											if ("SCHEDULEDSTARTTIME".equals(name)) {
										
      out.write("\n");
      out.write("\t\t\t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(name);
      out.write("\" class=\"date\" onClick='initCalendar(\"");
      out.print(name);
      out.write("\", null, null, null, null, checkValidDate, window, [$(\"SCHEDULEDSTARTTIME\"), $(\"SCHEDULEDENDTIME\"), getMessageForKey(\"sdp.requests.change.scheduleddate.jserror\")]);' align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
}else if("SCHEDULEDENDTIME".equals(name)) { 
      out.write("\n");
      out.write("\t\t\t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(name);
      out.write("\" class=\"date\" onClick='initCalendar(\"");
      out.print(name);
      out.write("\", null, null, null, null, checkValidDate, window, [$(\"SCHEDULEDENDTIME\"), $(\"SCHEDULEDSTARTTIME\"), getMessageForKey(\"sdp.requests.change.scheduleddate.jserror\"), \"less\"]);' align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
}else if("CREATEDTIME".equals(name)) { 
      out.write("\n");
      out.write("\t\t\t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(name);
      out.write("\" class=\"date\" onClick='initCalendar(\"");
      out.print(name);
      out.write("\", null, null, null, null, checkValidDate, window, [$(\"CREATEDTIME\"), $(\"COMPLETEDTIME\"), getMessageForKey(\"sdp.requests.change.date.jserror\")]);' align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
}else if("COMPLETEDTIME".equals(name)) { 
      out.write("\n");
      out.write("\t\t\t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(name);
      out.write("\" class=\"date\" onClick='initCalendar(\"");
      out.print(name);
      out.write("\", null, null, null, null, checkValidDate, window, [$(\"COMPLETEDTIME\"), $(\"CREATEDTIME\"), getMessageForKey(\"sdp.requests.change.date.jserror\"), \"less\"]);' align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
} else { 
      out.write("\n");
      out.write("                \t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(name);
      out.write("\" class=\"date\" onClick=\"initCalendar('");
      out.print(name);
      out.write("');\" align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
}
									} 
									
 									else { 
      out.write("\n");
      out.write("            \t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(name);
      out.write("\" class=\"date\" onClick=\"initCalendar('");
      out.print(name);
      out.write("');\" align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
} 

	}else if(type.equals("Single Line")){
							// Single-line text is escaped for the value attribute; SITEID instead
							// gets a hidden id input and a site-name search box.
							if(!"SITEID".equals(name)) {
								value = StringUtil.getEscapedStringForForm((String)value);
						
      out.write("<input type='text' name=\"");
      out.print(name);
      out.write("\" class=\"formStyle\" value=\"");
      out.print(value);
      out.write("\" style=\"width:75%\"/>");

							}
							else {
								String siteName = null;
								Long siteID = null;		
								// An empty or "null" site means no site: the label is the "no
								// site" text and the id is 0.
								if(value == null || "null".equals(value) || "".equals(value)) {
									siteName = bnd.getString("sdp.admin.technician.addtechnician.nosite");
									siteID  = Long.parseLong("0"); 
								}
								else {
									// Any other value must parse as a long: "3" gives site 3,
									// whose name is then looked up.
									siteID = Long.parseLong(value.toString());
									siteName = SDUtil.getSiteName(siteID,null);
								}								
							
      out.write("\t\n");
      out.write("\t\t\t\t<input type=\"hidden\" value=\"");
      out.print(siteID);
      out.write("\" name='SITEID' id=\"Inline_SITEID\" >\n");
      out.write("\t\t\t\t<input type=\"text\" value='");
      out.print(siteName);
      out.write("' style=\"width:75%;\" id=\"Inline_SITEID_siteSearch\" class=\"formStyle\" name=\"SITEID_siteSearch\" autocomplete=\"off\">\n");
      out.write("\t\t\t\t<div class=\"autocomplete\" id=\"search_site\" style=\"position: absolute; left: 236px; top: 176px; width: 345px; opacity: 0.999999; display: none;\"></div>\n");
      out.write("\t\t\t\t<script type=\"text/javascript\">\n");
      // The autocompleter, created through the parent window, searches sites by the siteName
      // parameter and writes the chosen id into Inline_SITEID; the icon beside it opens the full
      // site lookup with the current id and name.
      out.write("\t\t\t\t\tnew parent.Ajax.Autocompleter('Inline_SITEID_siteSearch', 'search_site', \"/setup/SiteAjax.jsp?action=searchSite&configID=0&SELECTSITE=Inline_SITEID\", {paramName : 'siteName'},'Inline_SITEID'); // No I18N\n");
      out.write("\t\t\t\t</script>\n");
      out.write("\t\t\t\t<img hspace=\"0\" border=\"0\" align=\"absmiddle\" title=\"");
      out.print(bnd.getString("sdp.admin.site.listview.title"));
      out.write("\" class=\"siteicon-s\" src=\"/images/spacer.gif\" onclick=\"window.open('/SiteLookup.do?configID=0&SELECTSITE=Inline_SITEID&userConfigID=");
      out.print(session.getAttribute("userID"));
      out.write("&SELECTEDSITEID=");
      out.print(siteID);
      out.write("&SELECTEDSITENAME=");
      out.print(siteName);
      out.write("','site', 'width=900,height=500,scrollbars=1')\">\t\n");
      out.write("\t\t\t\t");

							}
								}									
									else if(type.equals("Numeric Field")){
						
      // Numeric fields name isNumeric as their client-side check and allow an empty value.
      out.write("<input type='text' name=\"");
      out.print(name);
      out.write("\" class=\"formStyle\" value=\"");
      out.print(value);
      out.write("\" style=\"width:75%\" isnullable=\"true\" validatemethod='isNumeric' errormsg=\"");
      out.print(bnd.getString("sdp.jserror.requestcustomfields"));
      out.write("\">");
									}
									else if(type.equals("Multi Line")){
							
      				// The multi-line value is escaped the same way before it goes between the
      				// textarea tags.
      				value = StringUtil.getEscapedStringForForm((String)value);
      				
      out.write("<textarea name=\"");
      out.print(name);
      out.write("\" class=\"formStyle\" style=\"width:75%\">");
      out.print(value);
      out.write("</textarea>");
									
										}
									else if(type.equals("Not Editable")) {
									   out.print( detail.getDisplayValue() );
									   }
									else if(type.equals("Chooser")) {
										sdpAuthUtil.isUserPermitted(request,"AddingRequester");
									
      out.write("\n");
      out.write("\n");
      out.write("\t\t\t\t<input type='text' value=\"");
      out.print(detail.getDisplayValue());
      out.write("\" name=\"reqName\" class=\"formStyle\" id=\"reqSearch\" style=\"width:75%;\"  /><div id=\"search_requester\" class=\"autocomplete\"></div>\n");
      // Only the two requester fields register reqSearch with the parent as the autocomplete input
      // and add the lookup link, which fills the reqName, CONTACTNUMBER, LOCATION, REQID and
      // WORKSTATIONID fields of the <mod>Form form.
      if(name.equals("ORIGINATORID") || name.equals("INITIATORID")){
      out.write("\n");
      out.write("\t\t\t\t\t<script type=\"text/javascript\">\n");
      out.write("\t\t\t\t\t\tparent[\"AutoCompleter_Input\"] = 'reqSearch';\n");
      out.write("\t\t\t\t\t\tparent[\"AutoCompleter_Div\"] = 'search_requester';\n");
      out.write("\t\t\t\t\t</script>\n");
      out.write("\n");
      out.write("\t\t\t\t<a href=\"javascript:NewWindow('/SearchRequester.do?fromModule=");
      out.print(mod);
      out.write("&woReqName=document.");
      out.print(mod);
      out.write("Form.reqName&reqMobile=document.");
      out.print(mod);
      out.write("Form.CONTACTNUMBER&reqDept=document.");
      out.print(mod);
      out.write("Form.LOCATION&woReqID=document.");
      out.print(mod);
      out.write("Form.REQID&reqWS=document.");
      out.print(mod);
      out.write("Form.WORKSTATIONID&startsWith='+document.");
      out.print(mod);
      out.write("Form.reqName.value,'selectuser','700','500','yes','center')\"><img src=\"/images/spacer.gif\" class=\"userslookup\" hspace=\"5\" vspace=\"0\" border=\"0\"></a></span>\n");
 } 
      out.write("\n");
      out.write("\t\t\t\t<input type='hidden' id='locationField' name='LOCATION'>\n");
      out.write("\t\t\t\t<input type='hidden' name='CONTACTNUMBER' id=\"contactNoField\">\n");
      out.write("\t\t\t\t<input type='hidden' name='REQID' id=\"requesterID\">\n");
      out.write("\t\t\t\t<input type='hidden' name='WORKSTATIONID' id=\"workstationID\">\n");
      out.write("\t\t\t\t");

									}
									else if(type.equals("Multiple")){	
										
										// ASSETID's select also gets the id assetlist; SERVICEID
										// lists its map in map order, ASSETID through
										// getSortedMap.
										if("ASSETID".equals(name)) {
										
      out.write("<select id=\"assetlist\" name=\"");
      out.print(name);
      out.write("\" style=\"width:76%;height:50px;\" multiple class=\"formstyle\">");

										} else {
										
      out.write("<select name=\"");
      out.print(name);
      out.write("\" style=\"width:76%;height:50px;\" multiple class=\"formstyle\">");

										}
										if("SERVICEID".equals(name)) {										
											HashMap serviceList = (HashMap)value;
		
											Iterator iter = serviceList.keySet().iterator();
											while(iter.hasNext()){
										    Object serviceId = iter.next();
										    String serviceName = (String)serviceList.get(serviceId);
										
      out.write("<option value='");
      out.print(serviceId);
      out.write('\'');
      out.write('>');
      out.print(serviceName);
      out.write("</option>");

											}
										} else if("ASSETID".equals(name)) {
											HashMap assetList = (HashMap)value;
											LinkedHashMap sortedAssetList = ServiceDeskUtil.getInstance().getSortedMap(assetList);
											
											Iterator iter = sortedAssetList.keySet().iterator();
											while(iter.hasNext()){
										    Object key = iter.next();
										
      out.write("<option value='");
      out.print(key);
      out.write('\'');
      out.write('>');
      out.print(sortedAssetList.get(key));
      out.write("</option>");

											}
										}
										
      out.write("\n");
      out.write("\t\t\t\t</select>\n");
      out.write("\t\t\t\t");
 
										
										// The add icon opens the asset picker for ASSETID, passing
										// site and module when sites are enabled, and the service
										// list for any other Multiple field.
										if("ASSETID".equals(name)) { 
											if(ServiceDeskUtil.getInstance().isSiteEnabled()) {
											
      out.write("<img onClick=\"showAssets('");
      out.print(site_id);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(mod);
      out.write("');return false;\" hspace=\"0\" src=\"/images/spacer.gif\" class=\"add-items\" align='absmiddle'/>");

											} else {
											
      out.write("<img onClick=\"showAssets();return false;\" hspace=\"0\" src=\"/images/spacer.gif\" class=\"add-items\" align='absmiddle'/>");
											}
										} else {
									
      out.write("<img onClick=\"invokeServiceListView('");
      out.print(mod);
      out.write("');return false;\" hspace=\"0\" src=\"/images/spacer.gif\" class=\"add-items\" align='absmiddle'/>");
										}
										
									}else if(type.equals("CheckBox")) {
										// Only KNOWNERROR is shown, as plain yes or no text, with
										// "" meaning no.
										if(name.equals("KNOWNERROR")) {
										String check = bnd.getString("sdp.problem.knownerror.no");
										if(!value.equals("")) {
											check = bnd.getString("sdp.problem.knownerror.yes");
										}
										
      out.print(check );
										}
									}
							
      out.write("\n");
      out.write("\t\t</td>\n");
      out.write("\t\t");

		if(position%2 == 1){
		
      out.write("</tr>");

	}
}

// Written only when no inline attribute is set; this page sets it above, so the title, description
// and attachment rows are left out here.
if(request.getAttribute("inline") == null){
	
      out.write("\n");
      out.write("\t<tr>\n");
      out.write("\t\t<td nowrap=\"nowrap\" class='fontBlack'>");
      out.print(bnd.getString("sdp.itil.common.title"));
      out.write("</td>\n");
      out.write("\t\t<td colspan='3'>\n");
      out.write("\t\t\t<input type='text' name='TITLE' class='formStyle' style='width:100%' value='");
      out.print(props.get("TITLE"));
      out.write("'>\n");
      out.write("\t\t</td>\n");
      out.write("\t</tr>\n");
      out.write("\t<tr>\n");
      out.write("\t\t<td nowrap=\"nowrap\" class='fontBlack' valign='top'>");
      out.print(bnd.getString("sdp.common.description"));
      out.write("</td>\n");
      out.write("\t\t<td colspan='3'>\n");
      out.write("\t\t\t");
	String fullDesc = (String)props.get("DESCRIPTION");	
								fullDesc = ServiceDeskUtil.getInstance().getModifiedDescForHTMLArea(fullDesc);
	
      out.write("\n");
      out.write("\t\t\t<textarea name='DESCRIPTION' id=\"HTMLDesc\" class='formStyleTextarea' style='width:100%' rows=\"24\">");
      out.print(fullDesc);
      out.write("</textarea>\n");
      out.write("\t\t</td>\n");
      out.write("\t</tr>\n");
      out.write("\t<tr height='20'>\n");
      out.write("\t\t<td>&nbsp;</td>\n");
      out.write("\t\t<td nowrap=\"nowrap\" class='fontBlackBold borderlink alignRight'>");
      out.print(bnd.getString("sdp.itil.common.attachments"));
      out.write("\n");
      out.write("\t\t\t<a  href=\"javascript:openAttWindow('");
      out.print(mod);
      out.write("Form','/workorder/Attachment.jsp?formName=");
      out.print(mod);
      out.write("Form&theSubmit=AttachFile&firstTime=yes&component=");
      out.print(mod);
      out.write("','attachment','500','325','yes','center')\" ><img src=\"/images/spacer.gif\" class=\"attachment\" border=\"0\">");
      out.print(bnd.getString("sdp.common.mail.attach"));
      out.write("</a>\n");
      out.write("\t\t\t<input type='hidden' name=\"attach\"/>\n");
      out.write("\t\t\t<input type='hidden' name=\"attPath\"/>\n");
      out.write("\t\t\t<input type='hidden' name=\"component\"/>\n");
      out.write("\t\t\t<input type='hidden' name=\"attSize\"/>\n");
      out.write("\t\t\t<select name=\"INLINEIMAGES\" multiple class=\"hide\"></select>\n");
      out.write("      <input type=\"hidden\" name=\"FORMNAME\" id=\"FORMNAME\" value='");
      out.print(mod);
      out.write("Form'>\n");
      out.write("    </td>\n");
      out.write("    <td height=\"25\" class=\"alignRight\" nowrap=\"nowrap\"> ");
      out.print(bnd.getString("sdp.common.attach.attachedList"));
      out.write(" </td>\n");
      out.write("    <td height=\"25\"><input type='text' name=\"attachments\" readonly=\"true\" styleClass=\"formStyle\" style=\"width:auto\" size=\"30\"/></td>\n");
      out.write("\t</tr>\n");
      out.write("\t");
}
pageContext.setAttribute("CalDet",calDet.toString());
      out.write("\n");
      out.write("</table>\n");
      out.write("\n");
      out.write("\n");
      out.write("          </td>\n");
      out.write("        </tr>\n");
      out.write("        <tr class='rowOdd'>\n");
      out.write("        <td align='center' colspan=\"4\" valign='middle'>\n");
      // The Update button calls the parent's selectAllFromList on SERVICEID and ASSETID, then
      // submits only if validateTime returns true.
      out.write("          <input type='submit' name='Submit' value=\"");
      out.print(bnd.getString("sdp.common.update"));
      out.write("\" class='formStylebuttonAct' onClick=\"parent.selectAllFromList(document.ProblemForm.SERVICEID);parent.selectAllFromList(document.ProblemForm.ASSETID); return parent.validateTime(this.form);\" />&nbsp;&nbsp;\n");
      out.write("          <input type='reset' name='Reset' value=\"");
      out.print(bnd.getString("sdp.common.reset"));
      out.write("\" class='formStylebutton' />\n");
      out.write("          <input type='button' name='Cancel' value=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" class='formStylebutton' onClick=\"replaceProblemDetails()\" />\n");
      out.write("        </td>\n");
      out.write("      </tr>\n");
      out.write("    </table>\n");
      out.write("  </form>\n");
      out.write("</div>\n");
// On a request without Submit, writes calDet and starts the requester autocompleter when a
// requester field registered its input ids on the parent.
if(request.getParameter("Submit") == null){
	
      out.write("\n");
      out.write("<script>\n");
      out.write("  ");
      out.print(calDet);
      out.write("\n");
      out.write("  //parent.populateCategory(document.ProblemForm.CATEGORYID, document.ProblemForm.SUBCATEGORYID, document.ProblemForm.ITEMID);\n");
      out.write("  if(parent[\"AutoCompleter_Input\"] != null) {\n");
      out.write("    var autoCompleter = new parent.Ajax.Autocompleter(parent[\"AutoCompleter_Input\"], parent[\"AutoCompleter_Div\"], '/servlet/AJaxServlet?action=searchUser', {paramName : 'reqName'});//No I18N\n");
      out.write("  }\n");
      out.write("</script>\n");
      out.write("  ");
}
      out.write('\n');
      out.write("\n\t\t\t\t</div>\n");
      out.write("\t\t\t\t<script>\n");
      // Copies the freshly rendered details view, edit form and header over the parent's elements
      // with the same ids, which is what refreshes the parent after closing.
      out.write("\t\t\t\tparent.document.getElementById('ProDetails').innerHTML = document.getElementById('ProDetails').innerHTML; // No I18n\n");
      out.write("\t\t\t\tparent.document.getElementById('ProDetInFrame').innerHTML = document.getElementById('ProDetInFrame').innerHTML; // No I18n\n");
      out.write("\t\t\t\tparent.document.getElementById('ProblemHeader').innerHTML = document.getElementById('ProblemHeader').innerHTML; // No I18n\n");
      out.write("\t\t\t\t</script>\n");
      out.write("\t\t\t");
}
      out.write("\n");
      out.write("\t\t\t</div>\n");
      out.write("\t\t\t<script>\n");
      // The optional-actions dialog opens on the parent, filled from the innerHTML of the test
      // div.
      out.write("        parent.showDialog(document.getElementById('test').innerHTML,'position=absmiddle, title='+parent.getMessageForKey(\"sdp.problem.closurerule.optfields.dialogheader\")+',width=400'); // No I18n\n");
      out.write("\t\t\t</script>\n");
      out.write("\t\t\t");
}else{
	
      out.write("\n");
      out.write("\t\t\t<script>\n");
      // Closed with nothing optional to offer, so the parent goes back to the list.
      out.write("\t\t\t\tparent.location.href=\"/Problems.cc\"; // No I18n\n");
      out.write("\t\t\t</script>\n");
      out.write("\t\t\t");
}
 }
 else{
	// Collects the blockers for the error message: plain entries are joined with ", ", while Tasks
	// and WORKLOG only set flags whose full messages are appended afterwards.
	StringBuilder builder = new StringBuilder();
	boolean tasksNotClosed = false;
	boolean worklogNotAdded=false;
	for(int cnt=0;cnt<list.size();cnt++){
		if("Tasks".equals((String)list.get(cnt))) {
			tasksNotClosed = true;
		}
		else if("WORKLOG".equals((String)list.get(cnt))) {
			worklogNotAdded = true;
		}
		else {
			// No separator before the first entry, nor before the second when the first was Tasks:
			// ["Tasks","Category","Priority"] gives "Category, Priority", followed by the task
			// message.
			if(cnt > 0 && !(cnt == 1 && tasksNotClosed))
				builder.append(", ");
			builder.append(list.get(cnt));
		}
	}
	// The two messages are appended directly after the joined names, task message first.
	if(tasksNotClosed)
		builder.append(bnd.getString("sdp.problem.close.error.taskclose"));
	if(worklogNotAdded)
		builder.append(bnd.getString("sdp.admin.common.close.rule.worklognotadded"));
     

      out.write("\n");
      out.write("\t\t<div id='closeProblemError' class='hide'>");
      // The whole builder is the single argument of the error message; the text sits in a hidden
      // div so the script can read it back as innerHTML.
      out.print(bnd.getString("sdp.problem.close.error",new Object[]{builder}));
      out.write("</div>\n");
      out.write("\t\t<script>\n");
      // Passes the message to the parent's progress indicator and re-enables the parent's Sub
      // button when that form and button exist, so the user can submit again.
      out.write("\t\tparent.closeProgressIndicator(document.getElementById(\"closeProblemError\").innerHTML, false);\n");
      out.write("\t\tif(parent.document.ProblemForm != null) {\n");
      out.write("  \t                                 if(parent.document.ProblemForm.Sub) {\n");
      out.write("  \t                                         parent.document.ProblemForm.Sub.disabled = false;\n");
      out.write("  \t                                 }\n");
      out.write("  \t                         }\n");
      out.write("\t\t</script>\n");
      out.write("\t\t");

	}
}
}

      out.write("\n");
      out.write("</body>\n");
      out.write("</html>\n");
    } catch (Throwable t) {
      // SkipPageException is passed over; anything else discards the unflushed buffer and goes to
      // the page's error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Always returns the page context to the factory, including after each early return above.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  private static String escapeJsValue(String s) {
    if (s == null) return s;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
        sb.append(c);
      } else {
        // %04x always gives four hex digits because a char is at most 0xffff; a supplementary
        // character is two surrogate chars and so gets two escapes.
        sb.append(String.format("\\u%04x", (int) c));
      }
    }
    return sb.toString();
  }

  /**
   * Writes the name property of the current assetList element with a pooled bean:write tag whose
   * parent is the iterate tag, through the page context's current writer so the text goes into the
   * iterate body.
   */
  private boolean writeAssetName(JspTag _jspx_th_logic_iterate_0, PageContext _jspx_page_context)
                throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:write
    WriteTag _jspx_th_bean_write_0 = (WriteTag) _jspx_tagPool_bean_write_property_name.get(WriteTag.class);
    _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_0.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_write_0.setName("assetList");
    _jspx_th_bean_write_0.setProperty("name");
    _jspx_th_bean_write_0.doStartTag();
    // true tells the caller to stop rendering; the handler is then not given back to its pool.
    if (_jspx_th_bean_write_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_write_property_name.reuse(_jspx_th_bean_write_0);
    return false;
  }
}
