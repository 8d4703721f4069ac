/*
 * Renders the closure stage of one change as an HTML fragment, then runs a script that moves that
 * fragment into the parent page. A request passes several gates in order: the change-module
 * license check, shared script and style setup, a check for a login or a USERID/KEY pair, and
 * validation of CHANGEID. Any gate that fails includes the error page and returns. Permissions for
 * the Close stage decide whether the links are dimmed or clickable. The stored closure details
 * supply the closure code, who closed the change and when, the comments, the code dropdown and the
 * approval summary. Two private helpers escape request values and stored values before they are
 * written into script strings and HTML.
 */
package org.apache.jsp.change;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.change.ChangeManagementUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.common.ReadOnlyMap;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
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

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.json.JSONObject;

public final class ChangeClosureDetails_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths of the fragments included into this page; filled once, with four entries, in the static
   * block and handed out by getDependants.
   */
  private static Vector _jspx_dependants;

  static {
    _jspx_dependants = new Vector(4);
    _jspx_dependants.add("/common/CheckChangeLicense.jspf");
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
    _jspx_dependants.add("/change/ApprovalSummary.jspf");
  }

  /**
   * Returns the shared static vector itself, not a copy, so every caller sees the same four paths.
   */
  public List getDependants() {
    return _jspx_dependants;
  }

  // Escapes a request value for use inside a quoted script string
  private static String jsEscape(String value) {
    // A null value becomes the four-letter text null. Inside a quoted script string, an absent
    // parameter therefore arrives as the string "null" rather than a script null, and comparisons
    // such as edit == "true" are simply false.
    if (value == null) {
      return "null";
    }
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.') {
        sb.append(c);
      } else {
        sb.append(String.format("\\u%04x", (int) c));
      }
    }
    return sb.toString();
  }

  // Encodes a value as plain text for HTML content and attributes
  private static String htmlEscape(Object value) {
    // String.valueOf turns a null value into the text null instead of throwing, so a missing map
    // entry prints as null. Example: a<b & c becomes a&lt;b &amp; c.
    String text = String.valueOf(value);
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      // Both quote kinds are encoded, so the result can sit inside single-quoted attributes (the
      // value='...' of the closure code) as well as double-quoted ones or element text.
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Every byte of the response goes through out. Each early return after an error include still
   * passes through the finally block, which releases the page context.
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
      // The content type is set before the page context creates its writer, so the writer encodes
      // the page as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // No error page URL is given, a session is required, and the writer buffers 8192 characters
      // with autoflush on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n\n\n\n");

      // Hide the page when the change module is not licensed
      ResourceBundle bundle=ResourcesUtil.getInstance().getResourceBundle(request);
      // This check runs before any HTML head is written, so an unlicensed installation gets only
      // the error page. The message comes from the request's resource bundle, and the module name
      // is empty.
      if(!ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")){
      
      out.write("\n\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t");
      // The literal path contains no '?', so indexOf returns -1 and '?' starts the query string.
      // Each parameter name and value is URL-encoded with the request's character encoding, and
      // the include does not flush first.
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp"+(("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?')+JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+"="+JspRuntimeLibrary.URLEncode( String.valueOf(bundle.getString("sdp.change.license.error")), request.getCharacterEncoding())+"&"+JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+"="+JspRuntimeLibrary.URLEncode( "", request.getCharacterEncoding()), out, false);
      out.write('\n');
      out.write('\t');

		return;
	}
	
      out.write('\n');
      out.write('\n');
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n");

	String weekStartDay = ServiceDeskUtil.getInstance().getWeekStartDay();

      out.write("\n<script>var weekStartDay = ");
      // The week start day is printed as a bare script number. A non-numeric value makes parseInt
      // throw, which the outer catch passes to handlePageException.
      out.print(Integer.parseInt(weekStartDay));
      out.write("</script>\n\n");

	String loginname = null;
	Long userID = null;
	String utype = null;
	Long accountID = null;
	Long sdUserId = null;
	String sdUserType = null;
	
	String userType = null;

	HeaderAccount mspHeaderAcc = null;
	// If any lookup throws, the later fields stay null. A null userID then sends the request down
	// the USERID/KEY path further below.
	try {
	sdUserId = ServiceDeskUtil.getInstance().getUserId();
	sdUserType = ServiceDeskUtil.getInstance().getUserType();
	loginname = ServiceDeskUtil.getInstance().getLoginName();
	accountID = ServiceDeskUtil.getInstance().getAccountId();
	userID = sdUserId;
	utype = sdUserType;
	userType = utype;
	}
	catch (Exception ex) {
		
	}

 new SDRequestWrapper(request);

 // bnd supplies all page text after this point; the earlier bundle is used only for the license
 // error.
 SDResourceBundle bnd = new SDResourceBundle(request);


	boolean isCMDBEnabled=CMDBUtil.getInstance().isCMDBEnabled(request);

	String buildNum = SDDataManager.getInstance().getBuildNumber();
	
	ServiceDeskUtil.getSDAuthorizationUtil();
	
	Locale loc = ResourcesUtil.getInstance().getLocale(request);

	String tabNameForCss=(String)request.getAttribute("tabName");
	String isNewPage = (String)request.getAttribute("isNewPage");
	
	// The request attribute set at the end of this block makes the shared scripts, styles and
	// logger setup appear once per request, even when several pages in the same request reach this
	// point.
	if(request.getAttribute("JS_CSS_LOADED")==null) {

	String direction = "LTR";
	boolean isRTLEnabled=I18NUtil.getInstance().isRTLEnabled();
	// RTL is chosen only when RTL support is on and the locale string contains ar or iw. For
	// example, ar_EG gives RTL and en_US gives LTR. The match is case-sensitive.
	if(isRTLEnabled && ((loc.toString().indexOf("ar") > -1) || (loc.toString().indexOf("iw") > -1)))
	{
		direction = "RTL";
	}
	String cssType = CSSUtil.getInstance().getCssType();
	

      out.write("\n<!-- CWF START -->\n");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

	Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	// The parent logger's level is printed by name, for example FINE, or as null when that logger
	// has no explicit level. In the latter case the script keeps its default of 800.
	Level curLev = defLogger.getParent().getLevel();
	Long userIDCl=null;
	Credential usr_ldr=AuthUtil.getUserCredential();
	// The client-side user id comes from the login credential. Without a credential it comes from
	// USERID, but only when that parameter is non-empty, is not the text null and contains no '@'.
	// A non-numeric value such as abc makes new Long throw into the outer catch.
	if(usr_ldr!=null)
	{
        userIDCl=usr_ldr.getUserId();
    }
    else
    {
       String user=request.getParameter("USERID");
       if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@"))
       {
            userIDCl=new Long(user);
       }
    }

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      // The script turns the level name into its number by scanning levelVals. For example,
      // WARNING sets curLev to 900, and an unknown name leaves 800.
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");

      out.write("\n<!-- CWF END -->\n\n  <script>\n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent['fromIframe']){\n      var fromIframe='false';\n    }\n    parent[\"DIRECTION\"] = '");
      out.print(direction);
      out.write("'; // No I18N\n    parent[\"CSS_TYPE\"] = '");
      out.print(cssType);
      out.write("'; // No I18N\n    var isNewpage='");
      out.print(isNewPage);
      out.write("';//No I18N\n    function isNewUIPage()\n    {\n         var newUIpage = false;\n         var pageURL=document.URL;\n         if((isNewpage.indexOf('true') > -1))\n         {\n                newUIpage = true;                               \n         }\n        return newUIpage;        \n   }\n  </script>\n  <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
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
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(loc.toString());
      out.write("');</script>\n  ");
      // Marks the shared head as written so the guard above skips it on any later pass within this
      // request.
      request.setAttribute("JS_CSS_LOADED", "true");

	}	
	boolean isMSP = ServiceDeskUtil.getInstance().isMSPLicense();
	// With an MSP license the page also loads the MSP script and stylesheet; either way isMSP is
	// defined for client code.
	if(isMSP){

      out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
   }else{ 
      out.write("\n  <script>var isMSP = false; </script>\n");
     } 

	// The JSON object is printed through its text form as a script object literal; a null result
	// prints as null.
	JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject();
      out.write("\n<script>var sdp_user = ");
      out.print(sdp_user_obj);
      out.write(";</script>\n<script>var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';</script>\n");

// User time zone, falling back to the server default
String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID, "TimeZone"); //No I18N
// Both a Java null and the literal text null count as "no preference", and the server's default
// zone ID is used instead.
if(timeZoneCode == null || "null".equals(timeZoneCode)){
	TimeZone defaultTime = TimeZone.getDefault();
	timeZoneCode = defaultTime.getID();
}
// TimeZone.getTimeZone returns GMT for an ID it does not recognise, so a bad stored code yields
// offset 0 rather than an error.
TimeZone stm = TimeZone.getTimeZone(timeZoneCode);

// Server time zone
TimeZone defaultZone = TimeZone.getDefault();


      out.write("\n<script>\nparent[\"OFFSET\"] = ");
      // Offsets are milliseconds at the current instant, daylight saving included. A zone five and
      // a half hours ahead of UTC gives 19800000.
      out.print(stm.getOffset(System.currentTimeMillis()));
      out.write(";\nparent[\"SERVER_OFFSET\"] = ");
      out.print(defaultZone.getOffset(System.currentTimeMillis()));
      out.write(";\nwindow['date_format']='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N\n</script>\n");


// The DC integration script is loaded only when the Assets module and the DC settings are both
// enabled.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets"))
	{

	if(ServiceDeskUtil.getInstance().isDCSettingsEnabled())
	{

      out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");

	}
}

      out.write('\n');
      out.write('\n');
      out.write("\n\n\n<script src='/framework/javascript/StateHandling.js' type='text/javascript'></script>\n\n\n\n\n");

	
	
	
// This logger's name is also written into the clientLog calls of the closing script.
Logger logger = Logger.getLogger("com.adventnet.servicedesk.ChangeClosureDetails.jsp"); //No I18N
AccessTheChange cmAcc=AccessTheChange.getInstance();//No I18N
ChangeManagementUtil cmUtil=ChangeManagementUtil.getInstance();
String nonLoginKey=null;
// Without a login the user id and access key come from the request
if(userID == null)
{
	// USERID is parsed with new Long, so a non-numeric value throws into the outer catch. Without
	// a USERID, or with a KEY that is absent, empty or the text null, the error page for module
	// Change is included and the request ends.
	String uId=request.getParameter("USERID");
	if(uId!=null)
		userID=new Long(uId);
    nonLoginKey=request.getParameter("KEY");	    
	if(userID==null|| userID.equals("") ||nonLoginKey==null||nonLoginKey.equals("") ||nonLoginKey.equals("null"))
	{

      out.write('\n');
      out.write('\t');
      out.write('\t');
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp"+(("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?')+JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+"="+JspRuntimeLibrary.URLEncode( "Change", request.getCharacterEncoding())+"&"+JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+"="+JspRuntimeLibrary.URLEncode( String.valueOf(bnd.getString("sdp.change.error.autherror")), request.getCharacterEncoding()), out, false);
      out.write('\n');

		return;
	}
}


    // These five parameters reach output only at the end, through jsEscape inside quoted script
    // strings.
    String edit=request.getParameter("EDIT");
	String show=request.getParameter("show");
	String toBeShown=request.getParameter("toBeShown");
	String toBeHidden=request.getParameter("toBeHidden");
	String value=request.getParameter("value");
	boolean itsHack=false;


	// CHANGEID must be present and parse as a long. For example, 42 passes, while 12a or a missing
	// value sets itsHack and leads to the parsing error page. The parsed number is discarded, and
	// changeId stays a string.
	String changeId=request.getParameter("CHANGEID");
	logger.log(Level.FINE,"changeid:::"+changeId);
	try{
		if(changeId==null)
			{
				itsHack=true;
			}
		else
			{
				Long.parseLong(changeId);
			}
       	}
	catch(Exception e)
	{
		itsHack=true;
	}
	if(itsHack)
	{

      out.write('\n');
      out.write('\t');
      out.write('\t');
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp"+(("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?')+JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+"="+JspRuntimeLibrary.URLEncode( "Change", request.getCharacterEncoding())+"&"+JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+"="+JspRuntimeLibrary.URLEncode( String.valueOf(bnd.getString("sdp.common.url.parameter.parsing.error")), request.getCharacterEncoding()), out, false);
      out.write('\n');
      out.write('\t');
      out.write('\t');

		return;
	}



	
	boolean canEdit=false;
	boolean canView=false;
	boolean approve=false;
	boolean ActionView=false;
	boolean ActionEdit=false;
	boolean ActionApprove=false;
	// Permissions are looked up for the Close stage specifically. nonLoginKey is null for
	// logged-in users, so the key path applies only to non-login access.
	Long closeStageId = cmAcc.getStageId("Close");//Stage specific role states
	HashMap authVals = cmAcc.getUIPermissionsForChange(null,nonLoginKey,changeId,closeStageId,userID);
	// The permission map must hold a MAIN and an ACTION table, each with Boolean edit, view and
	// approve entries. A missing entry fails when it is unboxed, and the outer catch handles it.
	Hashtable mainVals=(Hashtable)authVals.get("MAIN");
	canEdit=((Boolean)mainVals.get("edit")).booleanValue();
	canView=((Boolean)mainVals.get("view")).booleanValue();
	approve = ((Boolean)mainVals.get("approve")).booleanValue();
	Hashtable actionVals=(Hashtable)authVals.get("ACTION");
	ActionView=((Boolean)actionVals.get("view")).booleanValue();
	ActionEdit=((Boolean)actionVals.get("edit")).booleanValue();
	ActionApprove=((Boolean)actionVals.get("approve")).booleanValue();

	logger.log(Level.FINE,"mainvals::"+mainVals);
	logger.log(Level.FINE,"actionvals::"+actionVals);
	String btnClass = "addservicebtn-label";
	String attBtnClass = "change-attachmentbtn-label";
	String attDelClass = "servicecat-delete-visible change-cnt-attachlnk";
	if(!canEdit && !approve)
	{
		btnClass=btnClass+" "+"disable-opacity3";
		attBtnClass=attBtnClass+" "+"disable-opacity3";
		attDelClass=attDelClass+" "+"disable-opacity3";
	}

String[] keys={"sdp.change.closedetails"};
// Long.parseLong cannot fail here because CHANGEID was already validated. clsDetails is null when
// no closure has been recorded, and then the approval summary is null too.
HashMap clsDetails = cmAcc.getChangeClosureDtls(Long.parseLong(changeId),userID);
 LinkedHashMap appvlSummary = clsDetails!=null ? (LinkedHashMap)clsDetails.get("APPROVALSUMMARY") : null;
 boolean createAssets = false;
 // CREATEASSETS is unboxed only when present; otherwise createAssets stays false.
 if(clsDetails!=null && clsDetails.get("CREATEASSETS")!=null){
 createAssets =  (Boolean)clsDetails.get("CREATEASSETS");
 }

logger.log(Level.FINE,"clsDetails::"+clsDetails);
String comments = "";
ReadOnlyMap closeDtlsHash= new ReadOnlyMap();
// With details, the active closure-code definitions are fetched using the recorded closure ID and
// the stored comments are read. Without details, the lookup is given null and comments stay empty.
if(clsDetails!=null){
 closeDtlsHash= cmAcc.getChange_ActiveClosureCodeDef((Long)clsDetails.get("ID"));	    

if(clsDetails.get("COMMENTS")!=null)
{
	comments=(String)clsDetails.get("COMMENTS");
}
}
else
{
	closeDtlsHash= cmAcc.getChange_ActiveClosureCodeDef(null);	 
}
logger.log(Level.FINE,"closedtlsHash::"+closeDtlsHash);

// The localised not-available text is passed as an argument to the save handler.
String NA=bnd.getString("sdp.common.na");

	// The whole panel is rendered only when the user can view. Otherwise only the closing script
	// is written, and it puts the parent's warning into the close tab.
	if(canView)
	{

		// styleStr controls the empty-state block with the Add link, and styleStr1 controls the
		// filled block with the Edit link. With no details: empty state shown, filled block
		// hidden, mode add. With details and CLOSED_ON set: empty state hidden, filled block
		// shown, mode edit. With details but no CLOSED_ON: empty state shown, mode edit.
		String styleStr="display:none;";
		String styleStr1="display:none;";
		String editFn="";
		String editFn1="";
		String editStyle="editicon mtop4 disable-opacity3";
	String operation="add";
String editClass="txt-link-ui1 disable-opacity3";
	if(clsDetails==null||(clsDetails!=null && clsDetails.get("CLOSED_ON")==null))
		 styleStr="";
	if(canEdit || approve)
	 {
			editFn="javascript:showClosureCodeDtls()";
			editFn1="editClosureCodeDtls('" + userID + "','" + jsEscape(nonLoginKey) + "')";
			editStyle="editicon mtop4";
	editClass="txt-link-ui1";
	}

	String addlinkclass="display:none";
	if(clsDetails!=null && clsDetails.get("CLOSED_ON")!=null)
	{
		styleStr1="";
		addlinkclass="";
	}
	// operation is written into the hidden mode field, which tells the save call whether to add or
	// edit.
	if(clsDetails!=null)
		operation="edit";

      out.write("\n<body>\n<div id=\"closeDiv\">\n              \n              <!-- Change Content Begins -->\n              <!-- ie width added for arabic lang issue - alex -->\n              <div class=\"change-content ptop10\">\n                <!-- Page Sub Header & Controls Begins -->\n                              <div >\n                <table cellpadding=\"0\" border=\"0\" cellspacing=\"0\" width=\"100%\">\n                                <tr>\n\t\t\t\t    <!-- td class=\"change-headerblue14\">");
      out.print(bnd.getString("sdp.change.closedetails"));
      out.write("</td -->\n                                   \n                                </tr>\n               </table>\n            </div>\n<form name=\"closureForm\" id=\"closureForm\">\n                <!-- Page Sub Header & Controls Ends -->\n\t\t\n\t \t<div class=\"change-cnt-clear1\"></div>\n\t\t<div id=\"detailsdiv_CLOSE\" style=\"");
      out.print(styleStr);
      out.write("\">\n                <div class=\"change-cnt-subheader\" id=\"closeheader\">");
      out.print(bnd.getString("sdp.admin.change.closurecode"));
      out.write("</div>\n\t\t<!-------------- Details Div Start -------->\n\t\t<div class=\"ptop5\">\n\t\t\t<span class=\"font-gray-7d\" id=\"nodescspan\">");
      out.print(bnd.getString("sdp.changedetails.nodesc.msg"));
      out.write("</span>&nbsp;&nbsp;&nbsp;\n\t\t\t<a class=\"");
      out.print(editClass);
      out.write("\" id=\"addlink_CLOSE\" href=\"javascript:void(0)\" onClick=\"");
      out.print(editFn);
      out.write("\">");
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
      out.write("\">");
      out.print(bnd.getString("sdp.common.edit"));
      out.write("</a></span></div>\n\t\t\t\t\n\t\t</td>\n\t\t</tr>\n                <!-- Descriptions & Attachments Sections Begins -->\n                <div class=\"change-cnt-desc-attach \">\n                  <div class=\"ptop14\">\n                    <table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n                    <tr>\n                        <td><span id=\"details_CLOSE\">\n\t\t\t\t    ");

                  if(clsDetails!=null)
		    	{
    		            // The closure name is looked up by the closure ID. If the ID is not among
    		            // the active definitions, clsCode is null and htmlEscape prints null. The
    		            // closer is escaped, and CLOSED_ON is formatted for this user by
    		            // getTimeAsString.
    		            Long id=(Long)clsDetails.get("ID");
    			    logger.log(Level.FINE,"id in cls ::"+id);
		            String clsCode = (String)closeDtlsHash.get(id);

      out.write("\n                                            <input type=\"hidden\" id=\"Change_Close_ClosureCode_ID\" value='");
      out.print(id);
      out.write("' />\n\t\t\t\t    <div class=\"pbottom8\"><b>");
      out.print(bnd.getString("sdp.change.closecode"));
      out.write(" : </b> <b id=\"Change_Close_ClosureCode\" value='");
      out.print(htmlEscape(clsCode));
      out.write("' >\"");
      out.print(htmlEscape(clsCode));
      out.write("\"</b> <span class=\"fontgray-81\">");
      out.print(bnd.getString("sdp.common.by"));
      out.write("</span> &nbsp;<a id=\"Change_Close_closedby\" >");
      out.print(htmlEscape(clsDetails.get("CLOSED_BY")));
      out.write("</a> <span class=\"fontgray-81\"> ");
      out.print(bnd.getString("sdp.common.on"));
      out.write("&nbsp; <a id=\"change_close_time\">");
      out.print(cmUtil.getTimeAsString(userID,(Long)clsDetails.get("CLOSED_ON")));
      out.write("</a></span></div>\n\t\t\t\t\t<!--<a href> tag replaced by <span> tag-->\n\t\t\t    <b>");
      out.print(bnd.getString("sdp.common.comments"));
      out.write(" : </b><br><span id=\"Change_Close_ClosureComments\"> ");
      out.print(comments );
      out.write("</span>\n\t\t\t    ");

		 
		    	}


      out.write("\n\t\t    </span></td>\n\n                      <td width=\"55\"></td>\n                    </tr>\n\t\t    \n                    </table>\n\t\t    \n                  </div>\n                </div>\n\n\t\t</div>\n\t\n\n\t\t<!---------details with contentend----->\n\t\t<div id=\"hiddendiv_CLOSE\" name=\"editrows\" style='display:none;' ></div>\n\t\t<input type='hidden' id=\"CHANGEID\" name='CHANGEID' value='");
      // Only a CHANGEID that has already parsed as a long reaches this hidden field.
      out.print(changeId);
      out.write("'>\n\n\t\t<input type='hidden' id=\"TYPE\" name='TYPE' value=\"CLOSE\">\n\t\t<input type='hidden' id=\"SCRIPT\" name=\"SCRIPT\">\n\t\t<input type='hidden' id=\"mode\" name=\"mode\" value=\"");
      out.print(operation);
      out.write("\">\n</form>\n\n<div id=\"editingdiv_CLOSE\" class=\"hide\" >\n<div class=\"change-cnt-subheader\" id=\"header\">");
      out.print(bnd.getString("sdp.admin.change.closurecode"));
      out.write("</div>\n\n<div class=\"change-cnt-desc-attach ieFullWidth\">\n<div class=\"ptop14\">\n<table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n<tr>\n\t\n\t<td>\n\t<div class=\"pbottom8\"><b>");
      out.print(bnd.getString("sdp.change.closecode"));
      out.write(" : </b>\n\t<select id=\"closeCode\" name=\"closeCode\" class=\"formStyle\" style=\"width:200px;\">\n\t\t<option value=\"0\">");
      out.print(bnd.getString("sdp.change.selectclosurecode"));
      out.write("</option>\n\t\t");
// The dropdown starts with a placeholder option of value 0, followed by the definitions in the
// order of the sorted map. Keys are cast to Long, and only the labels are escaped.
if(closeDtlsHash!=null)
	{
		Map closeMap = ServiceDeskUtil.getInstance().getSortedMap(closeDtlsHash);
		logger.log(Level.FINE,"closemap::"+closeMap);
		Iterator itr=closeMap.keySet().iterator();
			while(itr.hasNext())
		{
			Long key=(Long)itr.next();
		

      out.write("\n\t\t\t\t<option value=\"");
      out.print(key);
      out.write('"');
      out.write('>');
      out.print(htmlEscape(closeMap.get(key)));
      out.write("</option>\n\t\t\t");

		}
	}

      out.write("\n\t</select>\t\n\t</div>\n\t\t<b>");
      out.print(bnd.getString("sdp.common.comments"));
      out.write(" : </b>\n\t\t<div>\n\t<textarea name='closeComments' style=\"width: 100%; height:150px\" class='formStyle' id=\"change_closeComments\"></textarea>\n        <!-- HTMLArea Code Begins -->\n\t<input type=\"hidden\" name=\"REALPATH\" id=\"REALPATH\" value=\"");
      out.print(request.getRealPath("/"));
      out.write("\">\n        <input type=\"hidden\" name=\"MOD_IND\" id=\"MOD_IND\" value=\"Change\">\n        <input type=\"hidden\" name=\"FORMNAME\" id=\"FORMNAME\" value=\"closureForm\">\n\t<input type='hidden' id=\"CHANGEID\" name='CHANGEID' value='");
      out.print(changeId);
      out.write("'>\n\t<input type='hidden' id=\"TYPE\" name='TYPE'>\n\t<input type='hidden' id=\"SCRIPT\" name=\"SCRIPT\">\n\n        <select name=\"INLINEIMAGES\" multiple=\"\" class=\"hide\" id=\"INLINEIMAGES\">\n        </select>\n        <!-- HTMLArea Code Ends -->\n</div>\n       \t\n     \t<div class=\"change-cnt-clear1\"></div>\n\t\t");

	        // The scan checkbox appears only for a logged-in session (no usable key) whose closure
	        // details report that assets were created.
	        if((nonLoginKey==null || nonLoginKey.equals("null")) && createAssets){

      out.write("\n\t\t\t<input type=\"checkbox\" name=\"startScan\" id=\"startScan\"> ");
      out.print(bnd.getString("sdp.change.triggerscan"));
      out.write("\t        \n\t\t");

	        }
      out.write("\n\t\t<!-- text area Code Ends -->\n\t\t<div class=\"change-cnt-clear1\"></div>\n\t\t<label class=\"formsubmitbtn-label-ui1\">\n        <input type=\"button\" id=\"change_close_savebutton\" onClick=\"javascript:saveChangeClosureDetails('");
      // The save handler receives the user id, the escaped key, the not-available text and the
      // form, in that order.
      out.print(userID);
      out.write("','");
      out.print(jsEscape(nonLoginKey));
      out.write("','");
      out.print(NA);
      out.write("',this.form)\" value=\"");
      out.print(bnd.getString("sdp.common.save"));
      out.write("\" class=\"formsubmitbtn-ui1\" title=\"");
      out.print(bnd.getString("sdp.common.save"));
      out.write("\">\n        </label>&nbsp;&nbsp;&nbsp;\n\t\t<label class=\"formcancelbtn-label-ui1\">\n\t\t<input type=\"button\" id=\"change_close_cancelbutton\" onClick=\"javascript:closeChangeClosureDtls()\" value=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" class=\"formcancelbtn-ui1\" title=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\">\n\t\t</label>\n\t\t \n \t\n\t</td>\n\t<td width=\"55\"></td>\n</tr>\n</table>\n\t\n</div>\n\n     \n</div>\n</div>\n<br>\n");



      out.write("\n\n<div class=\"change-cnt-subheader\" id=\"change_close_appvlsummary\">");
      out.print(bnd.getString("sdp.change.close.approval.summary"));
      out.write("</div>\n<div class=\"ptop5\">\n<table cellpadding=\"0\" cellspacing=\"12\" width=\"100%\" class=\"change-appvlsummary\">\n<tbody> \n");

logger.log(Level.FINE," approval summary ::"+appvlSummary);
boolean prominentFound=false;
// Each approval summary entry is keyed by stage ID. A reject decision gets the delete icon; any
// other decision gets the tick. Rows are printed only for decisions other than skip and
// inProgress. Example: one stage approved and one skipped gives exactly one row.
if(appvlSummary!=null && appvlSummary.size()!=0)
{
	String summaryDate="";
	Set<Long> sgIds =appvlSummary.keySet();
	Iterator<Long> itr=sgIds.iterator();
	while(itr.hasNext())
	{
		Long id=(Long)itr.next();
		HashMap appvlData =(HashMap)appvlSummary.get(id);
		// summaryDate is reset from each entry before use, so one stage's date never carries into
		// another row.
		summaryDate = (String)appvlData.get("commentedOn");
		String cssTick="change-appvlsummary-rit-icon";
		if(((String)appvlData.get("latestDecision")).equals("reject"))
			cssTick = "change-appvlsummary-del-icon";

		if(!appvlData.get("latestDecision").equals("skip") && !appvlData.get("latestDecision").equals("inProgress"))
		{
		prominentFound=true;

      out.write("\n<!-- e.g [Submission,Approved,Heather,12 Jan 2013 10 AM] --!><!-- no i18n -->\n<tr>\n<td  id=\"change-appvlsummary-stagename-");
      out.print(id);
      out.write("\"class=\"stage-content\"><strong>");
      out.print(htmlEscape(appvlData.get("stageName")));
      out.write("<strong></td>\n<td width=\"10\">:</td>\n<td width=\"15\" ><img border=\"0\" width=\"12\" height=\"9\" class=\"");
      out.print(cssTick);
      out.write("\" src=\"../images/spacer.gif\"></td>\n<td width=\"89%\" id=\"change-appvlsummary-appvlmessage-");
      out.print(id);
      out.write("\" >");
      // The status, commenter and date are escaped before being placed into the localised message
      // pattern as its three arguments.
      out.print(bnd.getString("sdp.change.close.approval.message", new Object[]{htmlEscape(appvlData.get("statusName")),htmlEscape(appvlData.get("commentedBy")),htmlEscape(summaryDate)}));
      out.write("</td>\n</tr>\n");
}}
// The entries exist but were all skipped or still in progress, so the same no-data message is
// shown as for an empty summary.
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
      // The stage comments view is included for this change and the Close stage, with both IDs
      // URL-encoded.
      JspRuntimeLibrary.include(request, response, "/change/ViewStatusComments.jsp"+(("/change/ViewStatusComments.jsp").indexOf('?')>0? '&': '?')+JspRuntimeLibrary.URLEncode("changeID", request.getCharacterEncoding())+"="+JspRuntimeLibrary.URLEncode( String.valueOf(changeId), request.getCharacterEncoding())+"&"+JspRuntimeLibrary.URLEncode("stageID", request.getCharacterEncoding())+"="+JspRuntimeLibrary.URLEncode( String.valueOf(closeStageId), request.getCharacterEncoding()), out, false);
      out.write("\n</div>\n\n</div>\n</body>\n");
}
      // This script is written whether or not canView is true, so the parent tab is always
      // updated. canView is printed as the string true or false and compared as a string.
      out.write("\n<script>\nvar canView= \"");
      out.print(canView);
      out.write("\";\nvar edit = \"");
      // The expected values true, close and detailsdiv_CLOSE contain only characters that jsEscape
      // keeps, so escaping leaves them unchanged and the comparisons below still match.
      out.print(jsEscape(edit));
      out.write("\";\nvar show = \"");
      out.print(jsEscape(show));
      out.write("\";\nvar toBeHidden = \"");
      out.print(jsEscape(toBeHidden));
      out.write("\";\nvar toBeShown = \"");
      out.print(jsEscape(toBeShown));
      out.write("\";\nclientLog(Level.FINE,\"");
      out.print( logger.getName() );
      out.write(" : canview value::\"+canView);//NO I18N\nclientLog(Level.FINE,\"");
      out.print( logger.getName() );
      out.write(" : tobehidden::\"+toBeHidden);//NO I18N\nclientLog(Level.FINE,\"");
      out.print( logger.getName() );
      // When viewing is allowed, the parent clears the other stages, copies closeDiv into its
      // close tab and empties the local copy. With edit true and show close, toBeHidden equal to
      // detailsdiv_CLOSE opens the edit form; any other value shows the details.
      out.write(" : tobeshown::\"+toBeShown);//NO I18N\nif(canView == \"false\")\n{\n\tparent.document.getElementById(\"closetab\").innerHTML = parent.document.getElementById(\"warningDiv\").innerHTML;\n//\tparent.emptyChangeFrame();//NO I18N\n}\nelse\n{\nclientLog(Level.FINE,\"");
      out.print( logger.getName() );
      out.write(" : closediv value::\"+document.getElementById(\"closeDiv\").innerHTML);//NO I18N\n\t//clearing planning and review tab details\n\tparent.clearChangeStages(\"closetab\");//NO I18N\n\tparent.document.getElementById(\"closetab\").innerHTML = document.getElementById(\"closeDiv\").innerHTML;\n\tdocument.getElementById(\"closeDiv\").innerHTML = \"\";\n\tparent.changeStatusMenu(window.parent.jQuery);\n\tif(edit == \"true\")\n\t{\n\t\tif(show == \"close\")\n\t\t{\n\t\t\tif(toBeHidden == 'detailsdiv_CLOSE')\n\t\t\t{\n\t\t\t\tparent.editClosureCodeDtls();\n\t\t\t}\n\t\t\telse\n\t\t\t{\n\t\t\t\tparent.showClosureCodeDtls();\n\t\t\t}\n\t\t}\n\t}\n}\n</script>\n\n\n\n");

      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException ends the page silently. For any other error, unflushed buffered output
      // is discarded and the page context handles the exception; content already sent by autoflush
      // cannot be recalled.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
      return;
    } finally {
      // This runs on every exit, including the early returns after error includes, so the page
      // context is always released.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
