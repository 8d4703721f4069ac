/*
 * Serves an HTML fragment that holds a comment box with Save and Cancel buttons for a change in a
 * given stage, and posts back to /change/StatusComments.jsp. The single _jspService pass first
 * refuses the page when the change module is off. It then writes the shared script, style, user,
 * MSP and time-zone header once per request and reads the request parameters. When no logged-in
 * user is known, it takes the user id and nonLoginKey from parameters and requires edit or approve
 * permission from AccessTheChange. Every id parameter must parse as a Long and operation and
 * fromMod must be known values; any failure includes AuthError.jsp and returns, and values that
 * pass are echoed into hidden fields and the saveComments call.
 */
package org.apache.jsp.change;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.change.ChangeAdminUtil;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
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

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.json.JSONObject;

public final class StatusComments_jsp extends HttpJspBase implements JspSourceDependent {

  /**
   * Paths of included fragments, filled once by the static block and read by getDependants.
   */
  private static Vector _jspx_dependants;

  static {
    _jspx_dependants = new Vector(3);
    _jspx_dependants.add("/common/CheckChangeLicense.jspf");
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
  }

  /**
   * Maps each dependant path to -1L, keeping the first entry if a path repeats; it returns null
   * only if the vector is unset, which the static block prevents.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  private static String jsString(String s) {
    if (s == null) {
      return "null";
    }
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '_' || c == '.') {
        sb.append(c);
      } else {
        // Each char is one UTF-16 unit, so %04x always gives four digits; a character outside the
        // basic plane comes out as two escapes, one per surrogate.
        sb.append(String.format("\\u%04x", (int) c));
      }
    }
    return sb.toString();
  }

  /**
   * Writes the whole response; each early return inside the try still passes through the finally
   * block, so the page context is released on every path.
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
      // Asks for a session, an 8192-char buffer and autoflush; the buffer is what lets the catch
      // below clear partial output before error handling.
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


	// This bundle only supplies the license error text; later messages come from bnd.
	ResourceBundle bundle = ResourcesUtil.getInstance().getResourceBundle(request);
	// Stops before any HTML is written when the change module is disabled, showing the license
	// error with an empty module value.
	if (!ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")) {

      out.write("\n\t");
      out.write("<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->");
      out.write("\n\t");
      // The target literal holds no '?', so the query starts with '?', giving
      // /jsp/AuthError.jsp?ErrorMsg=...&module= with each part URL-encoded in the request's
      // character encoding.
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.change.license.error")), request.getCharacterEncoding())+ "&" + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write('\n');
      out.write('\t');

	return;
}

      out.write("\n\n");
      out.write("<!DOCTYPE html>\n<html>\n<head>");
      out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");


	String weekStartDay = ServiceDeskUtil.getInstance().getWeekStartDay();

      out.write("\n");
      out.write("<script>");
      out.write("var weekStartDay = ");
      // weekStartDay must be a numeric string; a value such as "x" throws NumberFormatException,
      // which the outer catch hands to page exception handling.
      out.print(new Integer(weekStartDay).intValue());
      out.write("</script>\n");
      out.write("\n");

	String loginname = null;
	Long userID = null;
	String utype = null;
	Long accountID = null;

	Long sdUserId = null;
	String sdUserType = null;
	String userType = null;
	// Any failure here is swallowed and leaves userID null, which later sends the request down the
	// parameter-based, non-login path.
	try {
		sdUserId = ServiceDeskUtil.getInstance().getUserId();
		sdUserType = ServiceDeskUtil.getInstance().getUserType();
		loginname = ServiceDeskUtil.getInstance().getLoginName();
		accountID = ServiceDeskUtil.getInstance().getAccountId();
		HeaderAccount mspHeaderAcc = null;
		
		userID = sdUserId;
		utype = sdUserType;
		userType = utype;
	} catch (Exception ex){}

	new SDRequestWrapper(request);

	SDResourceBundle bnd = new SDResourceBundle(request);
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	ServiceDeskUtil.getSDAuthorizationUtil();
	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	String tabNameForCss = (String)request.getAttribute("tabName");
	String isNewPage = (String)request.getAttribute("isNewPage");



	// The request attribute set at the end of this block makes a second pass in the same request
	// skip the script and style includes.
	if(request.getAttribute("JS_CSS_LOADED")==null){
		// This is for Right to Left feature.
		String direction = "LTR";
		boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
		// RTL is chosen only when the feature is on and the locale string contains "ar" or "iw";
		// for example locale ar_SA with RTL on gives RTL, while ar_SA with RTL off stays LTR.
		if(isRTLEnabled && (loc.toString().indexOf("ar") > -1 || loc.toString().indexOf("iw") > -1)){
			direction = "RTL";
		}
		//Format and font family for Right to Left Languages
		String cssType = CSSUtil.getInstance().getCssType();

      out.write("\n");
      out.write("<!-- CWF START -->\n");
      out.write("");
      out.write("\n\n\n\n");



Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf"); 
// Reads the level set on the parent logger; when none is set, getLevel returns null and the page
// prints the text null.
Level curLev = defLogger.getParent().getLevel();
Long userIDCl = null;
// The client-side user id comes from the credential when present, otherwise from the USERID
// parameter, ignoring empty, "null" and '@'-containing values and any that fail to parse.
Credential cred = AuthUtil.getUserCredential();
if(cred != null){
    userIDCl = cred.getUserId();
}
else{
    String user = request.getParameter("USERID");
    if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@")){
        try {
            userIDCl = new Long(user);
        } catch (NumberFormatException e) {
            userIDCl = null;
        }
    }
}

      out.write("\n");
      out.write("<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
      out.write("\n<script>\n");
      out.write("var curLevStr = '");
      out.print(curLev );
      out.write("';\n");
      out.write("//Level.INFO is stored as default..\n");
      // The browser starts at 800 and replaces it only when curLevStr matches a NAME in levelVals;
      // with curLevStr 'null' or an unlisted name the loop finds nothing and 800 stays.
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
      out.print(userIDCl);
      out.write(";\n");
      out.write("</script>\n");
      out.write("");
      out.write("\n<!-- CWF END -->\n\n");
      out.write("  <script>\n");
      out.write("    /***********************************************\n");
      out.write("    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n");
      out.write("    * This notice MUST stay intact for legal use\n");
      out.write("    * Visit http://www.dynamicdrive.com/ for full source code\n");
      out.write("    ***********************************************/\n");
      out.write("    if(!parent['fromIframe']){\n");
      out.write("      var fromIframe='false';\n");
      out.write("    }\n");
      out.write("    parent[\"DIRECTION\"] = '");
      out.print(direction);
      out.write("'; // No I18N\n");
      out.write("    parent[\"CSS_TYPE\"] = '");
      out.print(cssType);
      out.write("'; // No I18N\n");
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

	// Marks the includes as done for this request, which the check at the top of this block reads.
	request.setAttribute("JS_CSS_LOADED","true");
	}
	// Sets the isMSP flag for page scripts, and only under an MSP license also loads the MSP
	// script and stylesheet.
	if(ServiceDeskUtil.getInstance().isMSPLicense()){

      out.write("\n");
      out.write("  <script>var isMSP = true; </script>\n");
      out.write("  <script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
      out.write("  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
} else{
      out.write("\n");
      out.write("  <script>var isMSP = false; </script>\n");
}

	// Printed as a raw JavaScript value, so the object's string form becomes the literal assigned
	// to sdp_user.
	JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject();

      out.write("\n");
      out.write("<script>var sdp_user = ");
      out.print(sdp_user_obj);
      out.write(";</script>\n");
      out.write("<script>var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';</script>\n");

	String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID,"TimeZone");
	
	// Falls back to the server default zone when no per-user zone comes back, whether as null or
	// as the string "null".
	if(timeZoneCode == null || "null".equals(timeZoneCode)){	
		TimeZone defaultTime = TimeZone.getDefault();
		timeZoneCode = defaultTime.getID();
	} 
	// TimeZone.getTimeZone returns GMT for an id it does not recognise, so OFFSET is then 0.
	TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
	TimeZone defaultZone = TimeZone.getDefault();

      out.write("\n");
      out.write("<script>\n");
      out.write("parent[\"OFFSET\"] = ");
      // Offsets are in milliseconds for the current instant with daylight saving applied; a user
      // in a UTC+5:30 zone gets 19800000.
      out.print( stm.getOffset(System.currentTimeMillis()) );
      out.write(";\n");
      out.write("parent[\"SERVER_OFFSET\"] = ");
      out.print( defaultZone.getOffset(System.currentTimeMillis()));
      out.write(";\n");
      out.write("window['date_format']='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N\n");
      out.write("</script>\n");

	// The integration script loads only when both the Assets module and the DC settings are
	// enabled.
	if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled()){ 

      out.write("\n");
      out.write("\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
 } 
  

      out.write("\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');


	Logger logger = Logger.getLogger("com.adventnet.servicedesk.StatusComments.jsp");
	try{
		AccessTheChange cmAcc = AccessTheChange.getInstance();
		Boolean hasClCode = false;
		String nonLoginKey = null;
		// Raw parameters; the string "null" is treated like a missing value throughout the checks
		// below.
		String changeId = request.getParameter("CHANGEID");
		String sgId = request.getParameter("sgId");
		logger.log(Level.FINE,"changeid::"+changeId);
		logger.log(Level.FINE,"stageid::"+sgId);
		// Non-login path: with no user from the session, identity and access come only from
		// request parameters.
		if(userID == null){
			boolean itsNHack = false;
			// A userId that is present but not a Long marks the request as bad rather than leaving
			// userID null.
			String uId = request.getParameter("userId");	
			if((uId != null) && (!uId.equals("null"))){	
				try{
					userID = new Long(uId);
				}catch(Exception e){
					itsNHack = true;
				}
			}

			// sgId must parse here; new Long of a null string also throws NumberFormatException,
			// so a missing sgId is rejected on this path.
			try{
				new Long(sgId);
			}catch(Exception e){
				itsNHack = true;
			}
			// The text "null" counts as no key, which makes the permission check below fail.
			nonLoginKey = request.getParameter("nonLoginKey");
			if((nonLoginKey != null) && (nonLoginKey.equals("null"))){
				nonLoginKey = null;
			}
			if(itsNHack){

      out.write("\n\t\t");
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+ "&" + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.url.parameter.parsing.error")), request.getCharacterEncoding()), out, false);
      out.write('\n');

				return;
			}
			// Permissions for this change, stage, user and key; the ACTION table supplies the edit
			// and approve flags.
			HashMap <String,Hashtable>authVals = cmAcc.getUIPermissionsForChange(null,nonLoginKey,changeId,new Long(sgId),userID);
			Hashtable<String,Boolean> actionVals = authVals.get("ACTION");
			Boolean canEdit = actionVals.get("edit");
			Boolean canAppr = actionVals.get("approve");
			logger.log(Level.FINE,"actionvals::"+ actionVals);
			// Access needs a user id, a non-empty nonLoginKey and at least one of edit or approve;
			// for example edit false with approve true passes, while both false shows the auth
			// error.
			if((userID == null) || (userID.equals("")) || (nonLoginKey == null) || (nonLoginKey.equals("")) || (!canEdit && !canAppr)){

      out.write("\n\t\t");
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+ "&" + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.change.error.autherror")), request.getCharacterEncoding()), out, false);
      out.write('\n');

				return;
			}
		}
		// Id of the Close stage, used both to detect closure and to look up the Completed and
		// Canceled status ids.
		Long clsStageId = ChangeAdminUtil.getInstance().getStageId("Close");
		if((sgId != null) && (!sgId.equals("null")) && (clsStageId.compareTo(new Long(sgId))) == 0){
			// changeId is parsed here, before the numeric checks below, so when sgId names the
			// Close stage a non-numeric changeId reaches the outer catch and becomes a
			// ServletException.
			HashMap clsDetails = cmAcc.getChangeClosureDtls(Long.parseLong(changeId),userID);
			if(clsDetails != null && clsDetails.get("NAME") != null){
				hasClCode = true;	
			}
		}
		String promiId = request.getParameter("promiId");
		logger.log(Level.FINE,"promiid::"+promiId);
		Long completedid = ChangeAdminUtil.getInstance().getStatusId(clsStageId,"Completed");
		Long canceledid = ChangeAdminUtil.getInstance().getStatusId(clsStageId,"Canceled");
		String fromMod = request.getParameter("fromMod");
		// A promiId equal to the Completed status id forces fromMod to Close, and one equal to
		// Canceled forces Cancel, overriding the fromMod parameter.
		if(completedid.toString().equals(promiId)){
			 fromMod = "Close";
		}if(canceledid.toString().equals(promiId)){
			 fromMod = "Cancel";
		}
		logger.log(Level.FINE,"frommod::"+fromMod);
		String wfId = request.getParameter("wfId");
		String operation = request.getParameter("operation");
		logger.log(Level.FINE,"wfid::"+wfId);
		logger.log(Level.FINE,"operation::"+operation);
		// Reject parameters that are not numeric ids or known values
		boolean itsHack = false;
		// Each id that is present must parse as a Long; a NumberFormatException lands in the catch
		// and sets itsHack.
		try{
			if((changeId != null) && (!changeId.equals("null"))){	
				new Long(changeId);
			}if ((sgId != null) && (!sgId.equals("null"))){	
				new Long(sgId);
			}if((promiId != null) && (!promiId.equals("null"))){	
				new Long(promiId);
			}if((wfId != null) && (!wfId.equals("null"))){	
				new Long(wfId);
			}if((operation != null) && (!operation.equals("null")) && (!operation.equals("view")) && (!operation.equals("edit")) && (!operation.equals("approve"))){	
				itsHack = true;
			}if((fromMod != null) && (!fromMod.equals("null")) && (!fromMod.equals("Close")) && (!fromMod.equals("Cancel"))){
				itsHack = true;
			}
		}catch(Exception e){
			e.printStackTrace();
			itsHack = true;
		}

		// Rejects with the parsing error and stops before the form is written.
		if(itsHack){

      out.write("\n    ");
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+ "&" + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.url.parameter.parsing.error")), request.getCharacterEncoding()), out, false);
      out.write('\n');

			return;

		}

      out.write("\n");
      out.write("<script>\n");
      out.write("\n");
      out.write("</script>\n");
      out.write("\n");
      out.write("<body>\n");
      out.write("<!-- ie width class added - alex -->\n");
      out.write("<div class=\"pad4\">\n");
      // Posts back to this page into the ChangeFrame target, carrying the checked parameters as
      // hidden fields.
      out.write("\t<form target='ChangeFrame' action=\"/change/StatusComments.jsp\" name=\"ApproveReq\" method=\"post\">\n");
      out.write("\t\t<input type=\"hidden\" name=\"CHANGEID\" value=\"");
      out.print(changeId);
      out.write("\"/>\n");
      out.write("\t\t<input type=\"hidden\" name=\"sgId\" value=\"");
      out.print(sgId);
      out.write("\"/>\n");
      out.write("\t\t<input type=\"hidden\" name=\"promiId\" value=\"");
      out.print(promiId);
      out.write("\"/>\n");
      out.write("\t\t<input type=\"hidden\" name=\"wfId\" value=\"");
      out.print(wfId);
      out.write("\"/>\n");
      out.write("\t\t<input type=\"hidden\" name=\"operation\" value=\"");
      out.print(operation);
      out.write("\"/>\n");
      out.write("\t\t<input type=\"hidden\" name=\"fromMod\" value=\"");
      out.print(fromMod);
      out.write("\"/>\n");
      out.write("\n");
      out.write("\t\t<table cellpadding=\"3\" cellspacing=\"0\" width=\"100%\">\n");
      out.write("\t\t\t<!--tr>\n");
      out.write("\t\t\t\t<td><b>");
      out.print(bnd.getString("sdp.approve.comments"));
      out.write("</b></td>\n");
      out.write("\t\t\t</tr-->\n");
      out.write("\t\t\t<tr>\n");
      out.write("\t\t\t\t<td>\n");
      out.write("                \t<!-- new class added inline style removed - alex -->\n");
      out.write("\t\t\t\t\t<textarea name=\"COMMENTS\" id=\"COMMENTS\" class='formstyle status-comment' rows=\"4\"></textarea>\n");
      out.write("\t\t\t\t</td>\n");
      out.write("\t\t\t</tr>\n");
      out.write("\t\t\t<tr height=\"34\">\n");
      out.write("\t\t\t\t<td>\n");
      out.write("\t\t\t\t\t<input id=\"change_statuscomments_save\" type=\"button\" title=\"");
      out.print(bnd.getString("sdp.common.save"));
      out.write("\" name=\"Save\" value=\"");
      out.print(bnd.getString("sdp.common.save"));
      out.write("\" onClick=\"saveComments('");
      out.print(changeId );
      out.write("','");
      out.print(sgId );
      out.write("','");
      out.print(promiId );
      out.write("','");
      out.print(userID );
      out.write("','");
      out.print(jsString(nonLoginKey));
      out.write("','");
      out.print(wfId );
      out.write("','");
      out.print(operation );
      out.write("')\" class=\"formStylebuttonAct\">&nbsp;&nbsp;&nbsp;\n");
      out.write("\t\t\t\t\t<input id=\"change_statuscomments_cancel\" type=\"button\" title=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" name=\"Cancel\" value=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" onClick=\"parent.closeDialog()\" class=\"formStylebuttonAct\">\n");
      out.write("\n");
      out.write("\t\t\t\t</td>\n");
      out.write("\t\t\t</tr>\n");
      out.write("\t\t</table>\n");
      out.write("\t</form>\n");
      out.write("</div>\n");
      out.write("\n");
      out.write("<script>\n");
      // Puts the cursor in the comment box once the form has been written.
      out.write("jQuery(\"textarea[id='COMMENTS']:visible\")[0].focus();\n");
      out.write("</script>\n");
      out.write("\n");
      out.write("</body>\n");
}catch (Exception e) {
		e.printStackTrace();
		throw new ServletException(e);
	}

      out.write('\n');
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException only ends the page; any other throwable discards buffered output, if
      // there is any, and goes to the page's error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Releases the page context on every exit, including the early returns after the error
      // includes.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
