/*
 * Renders the roles of a change's Submission stage as HTML inside an iframe, then uses script to
 * copy that markup into the parent page. A request first passes a module license check and gets
 * the shared page header: scripts, styles, the client log level, the user id, the time zone and
 * the MSP flag. Next it parses CHANGEID and cTab, checks the non-login key and works out view and
 * edit rights. Manager, owner and requester are taken from the request attribute CMCOCRVals and
 * written into the ROLEVSUSERS map; the view loop and then the edit loop read that map over the
 * same role key set, so that order matters. Each early exit includes AuthError.jsp or prints a
 * message and returns, and the finally block still releases the page context.
 */
package org.apache.jsp.change;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.StringUtil;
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
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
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

/**
 * Servlet for this page; HttpJspBase passes each request to _jspService, and this class keeps no
 * per-request fields.
 */
public final class ViewChangeRolesOnIFrame_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths of the four fragments whose markup and code are inlined into _jspService; filled once in
   * the static block below.
   */
  private static Vector _jspx_dependants;

  static {
    _jspx_dependants = new Vector(4);
    _jspx_dependants.add("/common/CheckLicense.jspf");
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
    _jspx_dependants.add("/change/ChangeRoles.jspf");
  }

  /**
   * Returns the shared static Vector itself, so a caller that changes the list changes it for
   * every later call.
   */
  public List getDependants() {
    return _jspx_dependants;
  }

  /**
   * Writes the whole response in one pass and shares state only through request attributes and the
   * parent window's script variables; each failure path returns early after writing its error
   * output.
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
      // The arguments ask for no error page URL, a session, an 8192-character output buffer and
      // auto-flush; out below writes into that buffer.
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

        // This bundle is used only for the two license error messages; the rest of the page uses
        // the SDResourceBundle bnd built later.
        ResourceBundle bundle = ResourcesUtil.getInstance()
                .getResourceBundle(request);
        ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
        // The checks form an if/else-if, so a MODULE of Problem tests only the problem license and
        // Change tests only the change license. Any other value, or no MODULE at all, skips both
        // checks.
        if ("Problem".equalsIgnoreCase(request.getParameter("MODULE"))) {
            if (!sdUtil.isModuleEnabled("ProblemModule")) {
        
      out.write("\n\t\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t\t");
      // The constant path has no '?', so indexOf gives -1 and '?' is appended. The URL becomes
      // /jsp/AuthError.jsp?ErrorMsg=<encoded message>&module= with an empty module value.
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?') > 0 ? '&' : '?')
              + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding()) + "="
              + JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.problem.license.error")), request.getCharacterEncoding()) + "&"
              + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding()) + "="
              + JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write('\n');
      out.write('\t');
      out.write('\t');
 
			// Stops rendering after the error page; the finally block at the end still releases
			// the page context.
			return;
		}
	} else {
		if ("Change".equalsIgnoreCase(request.getParameter("MODULE"))) {
			if (!sdUtil.isModuleEnabled("ChangeModule")) {
		
      out.write("\n\t\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t\t");
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?') > 0 ? '&' : '?')
              + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding()) + "="
              + JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.change.license.error")), request.getCharacterEncoding()) + "&"
              + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding()) + "="
              + JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write('\n');
      out.write('\t');
      out.write('\t');
 
                return;
            }
        }
    }

      out.write('\n');
      out.write('\n');
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n");

  String weekStartDayText = ServiceDeskUtil.getInstance().getWeekStartDay();

      out.write("\n<script>var weekStartDay = ");
      // The week start day must be an integer string; a value such as "1" prints 1. A non-numeric
      // value throws NumberFormatException, which the outer catch hands to handlePageException.
      out.print(new Integer(weekStartDayText).intValue());
      out.write("</script>\n\n");
 String loginname  = null;
                    Long userID = null;
                    String utype = null;
	Long accountID = null;
                    Long sdUserId = null;
                    String sdUserType = null;

                    String userType = null;

                    HeaderAccount mspHeaderAcc = null;
                    try {

	// userID, utype and userType are copied only after all four getters succeed. If any getter
	// throws, the exception is swallowed, userID stays null and the page takes the non-login
	// branch further down.
	sdUserId = ServiceDeskUtil.getInstance().getUserId();
                        sdUserType = ServiceDeskUtil.getInstance().getUserType();
                        loginname = ServiceDeskUtil.getInstance().getLoginName();
                        accountID= ServiceDeskUtil.getInstance().getAccountId();
	userID=sdUserId;
                        utype=sdUserType;
                        userType = utype;
                     }
                    catch(Exception ex){
}

      /* Installed build number, used to version the script and style URLs */

  new SDRequestWrapper(request);
  SDResourceBundle bnd = new SDResourceBundle(request);
  boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
  String buildNum = SDDataManager.getInstance().getBuildNumber();
  ServiceDeskUtil.getSDAuthorizationUtil();
  Locale loc = ResourcesUtil.getInstance().getLocale(request);
  String tabNameForCss = (String) request.getAttribute("tabName");
  String isNewPage = (String) request.getAttribute("isNewPage");
        // The script and style includes are written at most once per request, because the
        // attribute is set at the end of this block. A second inclusion in the same request skips
        // them, and direction and cssType exist only inside this block.
        if(request.getAttribute("JS_CSS_LOADED") == null){
          String direction = "LTR";  
          boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
          // Right-to-left layout needs both the RTL setting and a locale string containing "ar" or
          // "iw"; for example "ar_SA" gives RTL and "en_US" stays LTR.
          if(isRTLEnabled && ((loc.toString()).indexOf("ar") > -1 || (loc.toString()).indexOf("iw") > -1)){
            direction = "RTL";
          }
          String cssType = CSSUtil.getInstance().getCssType();

      out.write("\n<!-- CWF START -->\n");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

    // A USERID parameter containing '@' is not taken as a user id
    Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
    // The parent logger's level is printed into script as its name, such as "FINE". The script
    // maps that name to 500; an unmatched name, or null printed as "null", leaves the default 800.
    Level curLev = defLogger.getParent().getLevel();
 Long userIDCl = null;
    // The logged-in credential wins; without one, the USERID parameter is used only if it is
    // non-empty, not "null", contains no '@' and parses as a number. If both fail, userIDCl stays
    // null and the script gets userID = null.
    Credential cred = AuthUtil.getUserCredential();
    if(cred != null)
    {
        userIDCl = cred.getUserId();
    }
    else
    {
        String user=request.getParameter("USERID");
        if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@"))
        {
            try{
                userIDCl=new Long(user);
            }
            catch(NumberFormatException e){}
        }
    }

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      // levelVals pairs each java.util.logging level name with its numeric value, so curLev ends
      // as the number of the server-side level found by the loop.
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      // Direction and CSS type are stored on the parent window, so the enclosing page sees the
      // values chosen here.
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
      // includeSDPStyle gets context path, locale, build and direction; includeSDPScripts gets
      // context path, true, build and locale. The build number is added to the URLs here and in
      // the script tags above.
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

        request.setAttribute("JS_CSS_LOADED", "true");
        }

    // For an MSP license, the page also loads the MSP script and stylesheet; in both cases the
    // script flag isMSP is set for client code.
    if(ServiceDeskUtil.getInstance().isMSPLicense()){
    
      out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
}else{ 
      out.write("\n  <script>var isMSP = false; </script>\n");
} 

  // The JSON object is printed through its toString, so sdp_user becomes an object literal in the
  // page script.
  JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject();

      out.write("\n<script>var sdp_user = ");
      out.print(sdp_user_obj);
      out.write(";</script>\n<script>var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';</script>\n");


  /* User's time zone, falling back to the server default */
  String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID, "TimeZone");
   // Both a null and the literal string "null" fall back to the server's default zone ID.
   if(timeZoneCode == null || "null".equals(timeZoneCode)){
    TimeZone defaultTime = TimeZone.getDefault();
    timeZoneCode = defaultTime.getID();
  }
  // TimeZone.getTimeZone returns GMT for an unknown ID. Both offsets are in milliseconds at the
  // current instant and include daylight saving; for example "Asia/Kolkata" gives 19800000.
  TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
  TimeZone defaultZone = TimeZone.getDefault();

      out.write("\n<script>\nparent[\"OFFSET\"] = ");
      out.print(stm.getOffset(System.currentTimeMillis()));
      out.write(";\nparent[\"SERVER_OFFSET\"] = ");
      out.print(defaultZone.getOffset(System.currentTimeMillis()));
      out.write(";\nwindow['date_format']='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N\n</script>\n");
 // The data-collection integration script loads only when both the Assets module and the DC
 // settings are enabled.
 if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled()) {
      out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
 } 
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n");

        Logger logger = Logger.getLogger("com.adventnet.servicedesk.ViewChangeRolesOnIFrame.jsp");
        
        // CHANGEID and cTab come from the query; both are logged at FINE before any checks.
        String changeId = request.getParameter("CHANGEID");
	String cTab = request.getParameter("cTab");
        
	logger.log(Level.FINE,"changeid::"+ changeId);
	logger.log(Level.FINE,"cTab::"+ cTab);
        
        Long changeIdL = null;
        boolean itsHack = false;
        // A missing CHANGEID is accepted and leaves changeIdL null. A non-numeric one such as
        // "12a" throws and sets itsHack, and so does any cTab other than absent or "true".
        try{
 		if(changeId != null)
        		changeIdL = new Long (changeId);
		if(cTab != null && !cTab.equals("true"))
			itsHack = true;
            }
        catch(Exception e){ itsHack = true;}
        // Parse errors stop the page with the URL-parameter error, sent to the Change module.
        if(itsHack){

      out.write("\n    ");
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?') > 0 ? '&' : '?')
              + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding()) + "="
              + JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding()) + "&"
              + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding()) + "="
              + JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.url.parameter.parsing.error")), request.getCharacterEncoding()), out, false);
      out.write('\n');
 return; }

      // By this point cTab can only be null or "true", so the script gets either a JavaScript null
      // or a boolean literal.
      out.write("\n<script>\nvar cTab = ");
      out.print(cTab);
      out.write("\n</script>\n\n");

        String nonLoginKey = null;
                // The non-login path runs only when no user id came from the session. A USERID
                // parameter that does not parse fails first; otherwise a KEY that is missing,
                // empty or "null" fails with the auth error.
                if(userID == null){
                        boolean itsNHack = false;
                        String uId = request.getParameter("USERID");
                        if( uId != null){
                                try{
                                        userID = new Long(uId);
                                }
                                catch(Exception e){itsNHack = true;}
                        }
                        nonLoginKey = request.getParameter("KEY");                      
                        if(itsNHack){

      out.write('\n');
      out.write('\t');
      out.write('\t');
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?') > 0 ? '&' : '?')
              + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding()) + "="
              + JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding()) + "&"
              + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding()) + "="
              + JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.url.parameter.parsing.error")), request.getCharacterEncoding()), out, false);
      out.write('\n');

                        return;}
                        
                        else if(nonLoginKey == null || nonLoginKey.equals("") || nonLoginKey.equals("null")){

      out.write('\n');
      out.write('\t');
      out.write('\t');
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?') > 0 ? '&' : '?')
              + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding()) + "="
              + JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding()) + "&"
              + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding()) + "="
              + JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.change.error.autherror")), request.getCharacterEncoding()), out, false);
      out.write('\n');

                        return;}
                }

        AccessTheChange chgAccess = AccessTheChange.getInstance();
        // The Submission stage id selects which stage's permissions getUIPermissionsForChange
        // evaluates.
        Long submnId = chgAccess.getStageId("Submission");

        //ids and names of change manager, change owner and requester
        String requesterName = "-";Long reqId = null;
        String techName = "-";Long techId = null;
        String cmName = "-";Long cmId = null;
        boolean viewSubmn = false;
        boolean editSubmn = false;        
        Boolean viewB = (Boolean) request.getAttribute("view");
        Boolean editB = (Boolean) request.getAttribute("edit");
        // Permissions are computed here whenever a real non-login key is present, or when either
        // the view or the edit attribute is missing. The result's "MAIN" table must hold Boolean
        // "view" and "edit" entries. Otherwise both request attributes are used as given.
        if((nonLoginKey !=null && !nonLoginKey.equals("null"))||(viewB == null || editB == null))
            {
            HashMap<String,Hashtable> authVals = chgAccess.getUIPermissionsForChange(null,nonLoginKey,changeId,submnId,userID);
            Hashtable<String,Boolean> mainVals = authVals.get("MAIN");
            viewSubmn = mainVals.get("view").booleanValue();
            editSubmn = mainVals.get("edit").booleanValue(); 
        }
        else 
        {
            viewSubmn = viewB;
            editSubmn = editB;
        }
        // Without view rights, only the no-privilege message is written. The parent-copy script at
        // the end is skipped as well.
        if(!viewSubmn)
        {
        	String errmsg = bnd.getString("sdp.common.noprivilege");

      out.write("\n\t<span id=\"Change_Submn_Roles_View_ErrMsg\" class=\"thankyou\">");
      out.print(errmsg);
      out.write("</span>\n");
 return;
        }

        // CMCOCRVals holds three lists in fixed positions: 0 is the change manager, 1 the change
        // owner and 2 the requester, each as [Long id, String name]. A null or empty inner list
        // keeps the "-" name and null id. A non-empty outer list must have at least three entries,
        // or get throws.
        ArrayList<ArrayList> allVals = (ArrayList)request.getAttribute("CMCOCRVals");
	logger.log(Level.FINE,"allvals::"+allVals);
        if(allVals != null && !allVals.isEmpty())
        {
		ArrayList cmVal = allVals.get(0);
		if(cmVal != null && !cmVal.isEmpty())
		{
			cmId = (Long)cmVal.get(0);
        		cmName = (String)cmVal.get(1);
		}

		ArrayList coVal = allVals.get(1);
		if(coVal != null && !coVal.isEmpty())
		{
			techId = (Long)coVal.get(0);
			techName = (String)coVal.get(1);
		}

		ArrayList crVal = allVals.get(2);
		if(crVal != null && !crVal.isEmpty())
		{
			reqId = (Long)crVal.get(0);
                	requesterName = (String)crVal.get(1);
		}
       	}
	String site = (String)request.getAttribute("CHGSITEID");
	String group = (String) request.getAttribute("CHGGROUPID");
	logger.log(Level.FINE, "viewchangeroles: change site::"+site);
	Long chgSiteId = null;
        Long groupId=null;
	// Site and group attributes are strings; both null and "null" leave the id null, while any
	// other value must be numeric or new Long throws.
	if(site != null && !site.equals("null"))
	{
		chgSiteId = new Long(site);
	}
        if(group != null && !group.equals("null"))
        {
            groupId = new Long(group);
        }

      out.write('\n');
      out.write('\t');
      out.write('\n');
      out.write('\n');
      out.write('\n');


	// To implement the Roles SpotEdit functionality.
	logger = Logger.getLogger("com.adventnet.servicedesk.ChangeRoles.jspf");
	AccessTheChange cmAcc = AccessTheChange.getInstance();		
	// Spot and full edit are allowed only without a non-login key, outside print view, and for a
	// user who has the SDChangeManager role, has edit rights, or is the change's manager or owner.
	// nonLoginKey is set only when userID was null, and then it is a real key, so the equals calls
	// run only with a non-null userID.
	boolean editRoleSection = (nonLoginKey == null || nonLoginKey.equals("null")) && (ServiceDeskUtil.getInstance().isUserContainsRole("SDChangeManager") || editSubmn || userID.equals(cmId) || userID.equals(techId)) && request.getAttribute("printView") == null;

      out.write("\n<div id=\"Change_Submn_ViewRoles\">\n\n<script>\nvar fullList = new Object();\nvar singleUser = false;\n</script>\n");
          if(request.getAttribute("printView") == null){

      out.write("\n\t<div id=\"Change_ViewRolesHdr\" class=\"change-formhdr\">\n\t<b class=\"formhdr\">");
      out.print(bnd.getString("sdp.change.submission.roles"));
      out.write("</b>\n");
 // Inside this block printView is null, so this condition gives the same result as
 // editRoleSection.
 if((nonLoginKey == null || nonLoginKey.equals("null")) && (editRoleSection || ((userID.equals(cmId)) || (userID.equals(techId)))))
{

      out.write("\n\t\t<a id=\"change_roles_switch_link\" class=\"edit\" href='javascript:void(0)' onClick=\"switchToChangeRolesSection('Edit')\">");
      out.print(bnd.getString("sdp.change.actions.editchange"));
      out.write("</a>\t\t\t\t\t\t\t\t\n");
}//End of if editChangeRole

      out.write("\n\t</div>\n");
}
      out.write("\n\t<div id =\"Change_Submn_ViewRoleCont\" class=\"change-formdata1\">\n");
	
	// indexRl counts rendered roles for the two-per-row layout. The row class flips before each
	// row starts, so the first row is "pad6px0px" and the second is gray.
	int indexRl = -1;
    	String trClassRl = "pad6px0px formListBgGray";
	
        // get a mapping of all the possible role Ids and their internal names for a change
        ReadOnlyMap idVsInternalName = cmAcc.getRoleIdVsInternalName();
        // get the mapping of roleId vs assigned users for changeId:
        //this mapping is used to pass to different methods.
        HashMap<Long,ArrayList> roleVsUsers = (HashMap)request.getAttribute("ROLEVSUSERS");
	logger.log(Level.FINE,"rolesvsusers::"+roleVsUsers);
        //all the roles for the change with their display name and type
        HashMap<Long,ArrayList> idVsRoles = cmAcc.getAllChangeRolesWithType(false,roleVsUsers);

        // The same key set is iterated twice, here and in the edit loop, so both tables list roles
        // in the same order.
        Set kSet = idVsRoles.keySet();

        Iterator<Long> rolesK = kSet.iterator();

	// for change manager, change owner and requester the details come from CMCOCRVals
	// and are put back into roleVsUsers in ArrayList form

	// two roles per row: "<tr>" and "</tr>" are printed accordingly
        
        boolean isCO = false;
        boolean isCM = false;
        Long uId = 0L;

      out.write("\n<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\">\n");
 while(rolesK.hasNext())
        	{
			Long roleId = rolesK.next();
                        /*CAB is not needed in ViewRoles */
                        if(idVsInternalName.get(roleId).equals("CAB")){
                            continue;
                        }
			indexRl++;
			String usersName = "";
            		ArrayList<String> nameType=idVsRoles.get(roleId);
            		String unescapedRoleName = nameType.get(0);
            		String roleName = StringUtil.getEscapedStringForForm(unescapedRoleName);
	    		logger.log(Level.FINE,"rolename::"+roleName);
	    		// to put this detail into roleVsUsers mapping required to get info in the usual way.

	    		if(cmId != null && idVsInternalName.get(roleId).equals("ChangeManager"))
	    		{
				logger.log(Level.FINE,"inside changemanager 111");
				ArrayList<ArrayList> contnr = new ArrayList<ArrayList>();
				ArrayList cmUser = new ArrayList();
				cmUser.add(cmId);
				cmUser.add(cmName);
				contnr.add(cmUser);
				roleVsUsers.put(roleId,contnr);
                                isCM = true;
                                uId = cmId;
	    		}
	    		else if(reqId != null && idVsInternalName.get(roleId).equals("ChangeRequester"))
	    		{
				logger.log(Level.FINE,"inside changerequester::");
				ArrayList<ArrayList> contnr = new ArrayList<ArrayList>();
				ArrayList reqUser = new ArrayList();
				reqUser.add(reqId);
				reqUser.add(requesterName);
				contnr.add(reqUser);
				roleVsUsers.put(roleId,contnr);			
	    		}	
	    		else if(techId != null && idVsInternalName.get(roleId).equals("ChangeOwner"))
	    		{
				logger.log(Level.FINE,"inside changeowner::");
				ArrayList<ArrayList> contnr = new ArrayList<ArrayList>();
				ArrayList coUser = new ArrayList();
				coUser.add(techId);
				coUser.add(techName);
				contnr.add(coUser);
				roleVsUsers.put(roleId,contnr);
                                isCO = true;
                                uId = techId;
	    		}

        		ArrayList<ArrayList> usersList = roleVsUsers.get(roleId);
        		if(usersList !=null){
				int i = 0;
				ArrayList idName = null;
				String separator = ",";
                                // If the first user's name contains a comma, every name is joined
                                // with "|" instead. For example, ["Smith, J", "Lee"] becomes
                                // "Smith, J|Lee", while ["Ann", "Bo"] becomes "Ann,Bo".
                                if((usersList.get(0) != null) && (((String) usersList.get(0).get(1)).indexOf(',') != -1)) //No I18N
                                    separator = "|";//No I18N
                
				// All names except the last get a separator after them; the last one is appended
				// after the loop. A one-element list skips the loop and yields just that name.
				for(;i<usersList.size()-1;i++)
				{
                    			idName = usersList.get(i);
					usersName = usersName+idName.get(1)+separator;
				}
                		idName = usersList.get(i);
                		usersName = usersName+idName.get(1);
			}
			else
			{
				// A role with no entry in the map shows the localized "not assigned" text.
				usersName = bnd.getString("sdp.common.notassigned");
			}
			// The joined string is escaped as a whole after joining, so the separators are escaped
			// along with the names.
			usersName =StringUtil.getEscapedStringForForm(usersName);
			
                //a new row starts with every second role
                    if(indexRl % 2 == 0)
                    {

                if(trClassRl.contains("formListBgGray")){
                    trClassRl = "pad6px0px";
                }else{
                   trClassRl = "pad6px0px formListBgGray";
                }
                    
      out.write("\n\t\t\t<tr class='");
      out.print(trClassRl);
      out.write("'>\n");
}
      out.write("\n<td width=\"20%\" class=\"FormLabel3\">\n\n<div id=\"Change_Submn_Role_Name_div_");
      out.print(roleId);
      out.write("\">\n<a id=\"Change_Roles_");
      out.print(roleId);
      out.write("\" >");
      out.print(roleName);
      out.write("</a>\n</div>\n");
// singleUser becomes true only in edit mode and only for manager, requester or owner. It prints as
// "true" or "false" into the save handler, which receives it as a string.
Boolean singleUser = Boolean.FALSE;
                if(editRoleSection)
                    {
                	if(idVsInternalName.get(roleId).equals("ChangeManager")|| idVsInternalName.get(roleId).equals("ChangeRequester") || idVsInternalName.get(roleId).equals("ChangeOwner"))
            		{
                       		singleUser = Boolean.TRUE;
                    	}

      out.write("\n       <div id=\"Change_Submn_Spot_Role_Name_div_");
      out.print(roleId);
      out.write("\" class=\"hide\">\n       <a id=\"Change_Spot_Roles_");
      out.print(roleId);
      out.write("\" >");
      out.print(roleName);
      out.write("</a>\n");
 if(singleUser){
      out.write("\n       <br><div class=\"fontgray\" style=\"font-style: italic\">");
      out.print(bnd.getString("sdp.change.submission.roles.oneuser"));
      out.write("</div>\n");
 }
      out.write("\n       </div>\n");
}
      out.write("\n</td>\n\t\t<td width=\"29%\"><div id=\"Change_Roles_Users_div_");
      out.print(roleId);
      out.write("\"><a ");
// In edit mode, the users link toggles between the read-only users div and the spot-edit form, and
// between the two role-name divs.
if(editRoleSection)
     {
      out.write(" href=\"javascript:void(0)\"  onclick=\"javascript:toggleForShowHide('Change_Submn_Role_SpotEdit_div_");
      out.print(roleId);
      out.write("','Change_Roles_Users_div_");
      out.print(roleId);
      out.write("');toggleForShowHide('Change_Submn_Spot_Role_Name_div_");
      out.print(roleId);
      out.write("','Change_Submn_Role_Name_div_");
      out.print(roleId);
      out.write("')\" class=\"spotEdit\"");
}
      out.write(" id=\"Change_Roles_Users_");
      out.print(roleId);
      out.write("\" >");
      out.print(usersName);
      out.write("</a>\n");
 // For Change Manager and Change Owner Incorporate showing change card
                if(isCM || isCO){
                
      out.write("\n                    <img id=\"Change_ShowTech_Link\" align=\"absmiddle\" hspace=\"2\" style=\"cursor:pointer;\" id=\"ChangeOwnerLink\" onclick=\"javascript:showChangeTechDetails('");
      out.print(uId);
      out.write("')\" class=\"viewreqstrdet show\" src=\"../images/spacer.gif\">\n                    \n");

                if(isCO){
                    isCO=false;
                }
                if(isCM){
                    isCM = false;
                }
            }
            
                
      out.write("\n</div>\n");
if(editRoleSection)
{
	//form for spot edit for change roles
      out.write(" ");
      // Each role has its own spot-edit form posting into ChangeFrame. It carries the change,
      // manager, owner, requester, site and group ids, and null ids print as the text "null".
      out.write("\n<!-- TODO: to construct form dynamically -->\n<div id=\"Change_Submn_Role_SpotEdit_div_");
      out.print(roleId);
      out.write("\" class=\"hide\">\n\t<form name=\"ChangeSpotRolesForm_");
      out.print(roleId);
      out.write("\" action=\"/change/EditChangeRoles.do?mode=editChangeRoles\" method=\"POST\" target=\"ChangeFrame\">\n    \t  <input type=\"hidden\" id=\"sub_");
      out.print(roleId);
      out.write("\" name=\"Submit_");
      out.print(roleId);
      out.write("\" value=\"Save\">\n\t  <input type='hidden' id=\"chgid_");
      out.print(roleId);
      out.write("\" name=\"CHANGEID\" value=\"");
      out.print(changeId);
      out.write("\">\n          <input type=\"hidden\" id=\"spotedit_");
      out.print(roleId);
      out.write("\" name=\"RolesSpotEdit\" value='SpotEdit_");
      out.print(roleId);
      out.write("'/>\n \t  <input name=\"CHANGEMANAGERID\" id=\"cm_");
      out.print(roleId);
      out.write("\" type=\"hidden\" value='");
      out.print(cmId);
      out.write("' />\n\t  <input name=\"TECHNICIANID\" id=\"tech_");
      out.print(roleId);
      out.write("\" type=\"hidden\" value='");
      out.print(techId);
      out.write("' />\n\t  <input name=\"INITIATORID\" id=\"req_");
      out.print(roleId);
      out.write("\" type=\"hidden\" value='");
      out.print(reqId);
      out.write("' />\t\n\t  <input name=\"CHGSITEID\" id=\"site_");
      out.print(roleId);
      out.write("\" type=\"hidden\" value='");
      out.print(chgSiteId);
      out.write("' />\n          <input name=\"CHGGROUPID\" id=\"group_");
      out.print(roleId);
      out.write("\" type=\"hidden\" value='");
      out.print(groupId);
      out.write("' />\n<select name=\"spotRoleId_");
      out.print(roleId);
      out.write("\" multiple class=\"formStyle\" id=\"Change_Submn_Role_SpotEdit_");
      out.print(roleId);
      out.write("\" style=\"width:90%;height:50px;\">\n");
  

		nameType=idVsRoles.get(roleId);
                String usrType = nameType.get(1);
		Long siteIdR = null;
		Long groupIdR = null;
		logger.log(Level.FINE,"SiteId received:"+chgSiteId + " usertype :"+usrType);
		// The site filter applies to any user type containing "TECH". The group filter applies
		// only when the type equals "COTECH", ignoring case.
		if(usrType.indexOf("TECH")>=0){
			siteIdR = chgSiteId;
		}
                if(usrType.equalsIgnoreCase("COTECH")){
                        groupIdR = groupId;
        	}
		
                usersList =roleVsUsers.get(roleId);
                if(usersList !=null)
                {    
                ArrayList idName = null;

                 // The select is pre-filled with the role's current users; each id must be a Long,
                 // since it is cast before use.
                 for(int i=0;i<usersList.size();i++)
		{		
		    idName = usersList.get(i);
		    logger.log(Level.FINE,"idname::"+idName);
        	    Long usrIdL = (Long)idName.get(0);
         	    String usrId = usrIdL.toString();
                    String usrName = (String) idName.get(1);
                    usrName =StringUtil.getEscapedStringForForm(usrName);
		
      out.write("\n \t   <option value=");
      out.print(usrId);
      out.write(" id=\"Change_Submn_Role_SpotEdit_");
      out.print(roleId);
      out.write('_');
      out.print(usrId);
      out.write("\">");
      out.print(usrName);
      out.write("</option>\n");
} 
                } 
	 // URLEncoder encodes a space as "+", so "+" is replaced with "%20" for the browser's
	 // decodeURIComponent. For example, "Change Approver" becomes "Change%20Approver" and decodes
	 // back with its space.
	 String encodedRoleName= URLEncoder.encode(unescapedRoleName, "UTF-8");
	 encodedRoleName = encodedRoleName.replace("+", "%20");
	 
      out.write("\n</select><a name=\"");
      out.print(roleName);
      out.write("\" id='Change_Submn_Role_SpotEdit_UserLink_");
      out.print(roleId);
      out.write("' href=\"javascript:void(0)\" onclick=\"javacript:NewWindow('/ChooseMultiUsers.do?multiSelect=true&USERTYPE=");
      out.print(usrType);
      out.write("&MULTIELMID=Change_Submn_Role_SpotEdit_");
      out.print(roleId);
      out.write("&MODULE=Change&SITEID=");
      out.print(siteIdR);
      out.write("&GROUPID=");
      out.print(groupIdR);
      out.write("','ChooseMultiUsers','850','550','yes','center')\"><img hspace=\"0\" src=\"../images/spacer.gif\" class=\"userslookup mleft3\" valign=\"top\" border='0'/></a>\n\n<img  id=\"tick_");
      out.print(roleId);
      out.write("\" align=\"absmiddle\" hspace=\"2\" style=\"cursor:pointer;\" src=\"../images/saveicon_h.gif\" onclick=\"javascript:validateChangeSpotRoleAndSubmit('Change_Submn_Role_SpotEdit_");
      out.print(roleId);
      out.write("', '");
      out.print(singleUser);
      out.write("', unescapeForUDF(decodeURIComponent('");
      out.print(encodedRoleName);
      out.write("')), document.ChangeSpotRolesForm_");
      out.print(roleId);
      out.write(");\"/>\n\n<img id=\"cross_");
      out.print(roleId);
      out.write("\" align=\"absmiddle\" hspace=\"2\" style=\"cursor:pointer;\" src=\"../images/deleteicon_h.gif\" onclick=\"javascript:toggleForShowHide('Change_Roles_Users_div_");
      out.print(roleId);
      out.write("','Change_Submn_Role_SpotEdit_div_");
      out.print(roleId);
      out.write("');toggleForShowHide('Change_Submn_Role_Name_div_");
      out.print(roleId);
      out.write("','Change_Submn_Spot_Role_Name_div_");
      out.print(roleId);
      out.write("')\"/>\n</form>\n </div>\n");
}
                                   
      out.write("\n\n\n</td>\n\n");
 // An even-index cell is followed by a narrow spacer cell; an odd-index cell closes the row.
 if(indexRl % 2 == 0) { 
      out.write("\n\t\t\t<td width=\"2%\" class=\"change-formsptr\">&nbsp;</td>\n");
 }
      out.write('\n');

                if(indexRl % 2 == 1)
                {
		
      out.write("\n\t\t\t</tr>\n");
}
        }

      // The view block ends here. The edit block starts hidden and is shown by
      // switchToChangeRolesSection.
      out.write("\n\t\t</table>\n\t\t</div>\t\t\n</div>\n<!-- ViewChangeRoles Div ends here -->\n<div id=\"Change_Submn_EditRoles\" style=\"display:none\">\t\n");
if(editRoleSection)
{//edit change roles check 2

      out.write("\n\n\t<div id=\"Change_EditRolesHdr\" class=\"change-formhdr\">\n\t\t<b class=\"formhdr\">");
      out.print(bnd.getString("sdp.change.submission.roles"));
      // A single form covering all roles posts the same hidden ids as the spot forms, with every
      // role's select inside it.
      out.write("</b>\n\t</div>\n\t<div id =\"Change_Submn_ViewRoleCont\" class=\"change-formdata1\">\n\t\t<form name=\"ChangeRolesForm\" action=\"/change/EditChangeRoles.do?mode=editChangeRoles\" method=\"POST\" target=\"ChangeFrame\">\n\t\t\t<input type='hidden' name=\"CHANGEID\" value=\"");
      out.print(changeId);
      out.write("\">\n\t\t\t<input name=\"CHANGEMANAGERID\" type=\"hidden\" value=");
      out.print(cmId);
      out.write(" />\n\t\t\t<input name=\"TECHNICIANID\" type=\"hidden\" value=");
      out.print(techId);
      out.write(" />\n\t\t\t<input name=\"INITIATORID\" type=\"hidden\" value=");
      out.print(reqId);
      out.write(" />\t\n\t                <input name=\"CHGSITEID\" type=\"hidden\" value=");
      out.print(chgSiteId);
      out.write(" />\n                        <input name=\"CHGGROUPID\" type=\"hidden\" value='");
      out.print(groupId);
      out.write("' />\n");

    int editIndexRl = -1;
    String editTrClassRl = "pad6px0px formListBgGray";

      // roleIdList collects every edit select id, cIds and cNames collect the single-user roles
      // for validation, and fullList keeps each role's original users so that Cancel can restore
      // them.
      out.write("\n\t<script>\n\tvar roleIdList = [];\t \n\tvar ix = 0;\n\tvar cIds = [];\n\tvar cNames = [];\n\tvar cx = 0;        \n\t</script>\n");

	Iterator<Long> editRolesK = kSet.iterator();

      out.write("\n\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\">\n");
 // Uses its own index and row class but the same CAB skip, so rows pair up the same way as in the
 // view table.
 while(editRolesK.hasNext())
		{//while start
                        Long siteIdR = null;
                        Long groupIdR = null;
			Long roleId = editRolesK.next();
                        if(idVsInternalName.get(roleId).equals("CAB")){
                            continue;
                        }
			editIndexRl++;

      out.write("\n\t\t<script>\n\t\troleIdList[ix]=\"Change_Submn_RoleEdit_\"+ ");
      out.print(roleId);
      // A new usersArr is made for each role and stored under its id in fullList; the inner loop
      // pushes that role's users into it.
      out.write(";\n\t\tix++;\n            var usersArr = [];\n            fullList['");
      out.print(roleId);
      out.write("'] = usersArr ;\n\t\t</script>\n");


                	ArrayList<String> nameType=idVsRoles.get(roleId);
            		String roleName = StringUtil.getEscapedStringForForm(nameType.get(0));
                	String usrType = nameType.get(1);
			if(editIndexRl % 2 == 0)
			{
				if(editTrClassRl.contains("formListBgGray")){
					editTrClassRl = "pad6px0px";
				}else{
				   editTrClassRl = "pad6px0px formListBgGray";
				}
			
      out.write("\n\t\t\t\n\t\t\t<tr class='");
      out.print(editTrClassRl);
      out.write("'>\n");
 }
      out.write("\n\t\t<td width=\"20%\" class=\"FormLabel3\"><a id=\"Change_EditRoles_");
      out.print(roleId);
      out.write("\">");
      out.print(roleName);
      out.write("</a>\n");
 // Unlike the spot form, any user type containing "TECH" gets both the site and the group filter
 // here.
 if(usrType.indexOf("TECH")>=0){
			siteIdR = chgSiteId;
                        groupIdR = groupId;
	}
	 // Manager, requester and owner roles show the one-user hint and are recorded in cIds and
	 // cNames.
	 if(idVsInternalName.get(roleId).equals("ChangeManager")|| idVsInternalName.get(roleId).equals("ChangeRequester") || idVsInternalName.get(roleId).equals("ChangeOwner"))
            {

      out.write("\n\t\t\t<br><div class=\"fontgray\" style=\"font-style: italic\">");
      out.print(bnd.getString("sdp.change.submission.roles.oneuser"));
      out.write("</div>\n\t\t\t<script>\n\t\t\tcIds[cx] = \"Change_Submn_RoleEdit_\"+ ");
      out.print(roleId);
      out.write(";\n\t\t\tcNames[cx] = '");
      out.print(roleName);
      out.write("';\n\t\t\tcx++;\n\t\t\t</script>\n");
}
      out.write("\t\t\n\t\t</td>\n\t\t<td width=\"29%\">                \n\t\t<select name=\"roleId_");
      out.print(roleId);
      out.write("\" multiple class=\"formStyle EditRoles\" id=\"Change_Submn_RoleEdit_");
      out.print(roleId);
      out.write("\" style=\"width:90%;height:50px;\">\n");

        // This reads the map after the view loop has written the manager, owner and requester
        // entries into it.
        ArrayList<ArrayList> usersList =roleVsUsers.get(roleId);
                
        if(usersList !=null){
                
        ArrayList idName = null;

        for(int i=0;i<usersList.size();i++){
		
                    idName = usersList.get(i);
		    logger.log(Level.FINE,"idname::"+idName);
        	    Long usrIdL = (Long)idName.get(0);
         	    String usrId = usrIdL.toString();
                    String usrName = (String) idName.get(1);
                    usrName =StringUtil.getEscapedStringForForm(usrName);
		
      out.write("\n                         <script>\n                                var user = new Object();\n                            user.id='");
      out.print(usrId);
      out.write("';\n                            user.name='");
      out.print(usrName);
      out.write("';\n                            usersArr.push(user);\n                          </script>\n\t\t\t\t<option value=");
      out.print(usrId);
      out.write(" id=\"Change_Submn_RoleEdit_");
      out.print(roleId);
      out.write('_');
      out.print(usrId);
      out.write("\">");
      out.print(usrName);
      out.write("</option>\t\t\t\t\n");
} 
	} 
	
      out.write("\n\t\t</select><a name=\"");
      out.print(roleName);
      out.write("\" id='Change_Submn_RoleEdit_UserLink_");
      out.print(roleId);
      out.write("' href=\"javascript:void(0)\" onclick=\"javacript:NewWindow('/ChooseMultiUsers.do?multiSelect=true&USERTYPE=");
      out.print(usrType);
      out.write("&MULTIELMID=Change_Submn_RoleEdit_");
      out.print(roleId);
      out.write("&MODULE=Change&SITEID=");
      out.print(siteIdR);
      out.write("&GROUPID=");
      out.print(groupIdR);
      out.write("','ChooseMultiUsers','850','550','yes','center')\"><img hspace=\"0\" src=\"../images/spacer.gif\" class=\"userslookup mleft3\" valign=\"top\" border='0'/></a>\n\t\t</td>\n");
 if(editIndexRl % 2 == 0) { 
      out.write("\n\t\t\t<td width=\"2%\" class=\"change-formsptr\">&nbsp;</td>\n");
 }
      out.write('\n');

                if(editIndexRl % 2 == 1)
                {
		
      out.write("\n\t\t\t</tr>\n");
}
        }//while end

      // Save selects every option, so all listed users are submitted, then validates and submits.
      // Cancel restores the selects from fullList and switches back to the view section.
      out.write("\n\t\t\n\t\t<tr align=\"center\" height=\"50\">\n\t\t<td colspan='5'>\n\t\t\t<input type=\"hidden\" name=\"Submit\" value=\"Save\">\n\t\t\t<label class=\"formsubmitbtn-label-ui1\">\n\t    \t<input type=\"button\" name=\"Sub\" onclick=\"javascript:selectAllChangeRolesOptionVals();if(validateChangeRoles()){ onChangeFormSubmit(document.ChangeRolesForm); return true; } else { return false; }\" title=");
      out.print(bnd.getString("sdp.common.save"));
      out.write(" value=");
      out.print(bnd.getString("sdp.common.save"));
      out.write(" class=\"formsubmitbtn-ui1\">\n\t    \t</label>\n\t    \t&nbsp;&nbsp;\t        \n\t\t\t<label class=\"formcancelbtn-label-ui1\">\n\t\t\t<input type=\"button\" onclick=\"javascript:resetChangeRolesVals(fullList);switchToChangeRolesSection('View')\" title=");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write(" value=");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write(" class=\"formcancelbtn-ui1\">\n\t\t\t</label>\n\t\t</td>\n\t\t</tr>\n\t\t</table>\t\n\t\t</form>\n\t\t</div>\n\n");
}//edit change roles end 2

      out.write("\n</div>\n<!-- Edit ChangeRoles Div ends here -->\n");
      out.write('\n');
      out.write('\t');
 // With assignError "true", the parent shows the site-restriction failure message naming the
 // change and the view is not copied. Otherwise the parent's role blocks are replaced.
 if(request.getAttribute("assignError") != null && request.getAttribute("assignError").equals("true")){ 
      out.write("\n\t\t<script>parent.showFailureMessageAndClose('");
      out.print(bnd.getString("sdp.change.listaction.assignfailuresiterestricted", new Object[]{changeId}));
      out.write("',500000);</script>\n\t");
} else{ 
      // The script switches the parent to the submission tab when the change container exists and
      // that tab is hidden. It copies the view block and shows it, copies the edit block and hides
      // it, and shares fullList. The progress indicator is closed only when cTab was absent.
      out.write("\n\t<script>\n\t//closing choose technician popup.\n\t//parent.closeDialog();\n\tif(parent.document.getElementById('change-container') != null && parent.document.getElementById('submissiontab').className == 'hide') {\n\t\tparent.changeChangeTab('submissiontab');//NO I18N\n\t}\n\tif(document.getElementById('Change_Submn_ViewRoles')!=null)\n\t{\n\t\tclientLog(Level.FINE,\"");
      out.print(logger.getName());
      out.write(" : viewroles innerhtml value is \"+document.getElementById('Change_Submn_ViewRoles').innerHTML);//NO I18N\n\t\tparent.document.getElementById('Change_Submn_ViewRoles').innerHTML = document.getElementById('Change_Submn_ViewRoles').innerHTML;//No i18N\n\t\tparent.document.getElementById(\"Change_Submn_ViewRoles\").style.display = \"block\"; // No I18N\n\t}\t\n\tif(document.getElementById('Change_Submn_EditRoles') !=null)\n\t{\n\t\tclientLog(Level.FINE,\"");
      out.print(logger.getName());
      out.write(" : editroles innerhtml value is \"+document.getElementById('Change_Submn_EditRoles').innerHTML);//NO I18N\n\t\tparent.document.getElementById('Change_Submn_EditRoles').innerHTML = document.getElementById('Change_Submn_EditRoles').innerHTML;//No i18N\n\t\tparent.document.getElementById(\"Change_Submn_EditRoles\").style.display = \"none\"; // No I18N\n        }\n        parent.fullList = fullList;\n\tif(cTab==null)\n\t{\n\t\tparent.closeProgressIndicator('sdp.common.processcomp', true);//No i18N\n\t}\n\n\t</script>\n\t");
 } 
 // assignError "false" additionally scrolls the parent to the roles and closes its dialog; with no
 // assignError, only the copy runs.
 if(request.getAttribute("assignError") != null && request.getAttribute("assignError").equals("false")){ 
      out.write("\n\t<script>\n\t\tnew parent.Effect.ScrollTo('Change_Submn_ViewRoles');\n\t\tparent.closeDialog();\n\t</script>\n\t");
}
      out.write('\n');

    } catch (Throwable t) {
      // SkipPageException ends the page without error handling. For any other throwable, unflushed
      // buffered output is discarded before the page context handles the exception.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns, so each page context obtained above is
      // released.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
