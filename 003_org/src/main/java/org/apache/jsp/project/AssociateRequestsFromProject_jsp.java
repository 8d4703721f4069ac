/*
 * Serves one request that associates work-order requests with a project or removes them, and
 * reports the project's request count. It first writes a page head with client settings: week
 * start, logger levels, text direction, MSP flag, time-zone offsets and script includes. Then it
 * checks permissions in order: ViewRequests, then ViewProject, then EditProject when ASSOCIATE or
 * DISASSOCIATE is present. A failed check includes AuthError.jsp and returns before any database
 * change. On success it applies the change for every WORKORDERID, adds active and archived request
 * counts, and writes a status string to the servlet writer.
 */
package org.apache.jsp.project;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.project.util.ProjectPermissionUtil;
import com.calvodex.servicedesk.project.util.ProjectRequestAssociationUtil;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.Locale;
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

public final class AssociateRequestsFromProject_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Holds the two included fragments this page depends on; getDependants returns this shared
   * static vector itself.
   */
  private static Vector _jspx_dependants;

  static {
    _jspx_dependants = new Vector(2);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
  }

  public List getDependants() {
    return _jspx_dependants;
  }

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
      // Arguments: no error page URL, session enabled, an 8192-character output buffer, and
      // autoflush on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

	out.write('\t');
	out.write(' ');
	out.write('\t');
	out.write('\n');
	out.write('\t');
	out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n");

String weekStartDay = ServiceDeskUtil.getInstance().getWeekStartDay();

	out.write("\n<script>var weekStartDay = ");
	// The week start day is parsed as an int, so a non-numeric value throws NumberFormatException
	// and is handled by the outer catch block.
	out.print( new Integer(weekStartDay).intValue() );
	out.write("</script>\n\n");

	String loginname = null;
	Long userID = null;
	String utype = null;
	Long accountID = null;
	Long sdUserId = null;
	String sdUserType = null;
	String userType = null;
        HeaderAccount mspHeaderAcc = null;
    	// Any failure in these lookups is swallowed and leaves the rest unset, so userID can be
    	// null when it reaches the time-zone lookup below.
    	try{
		sdUserId = ServiceDeskUtil.getInstance().getUserId();
		sdUserType = ServiceDeskUtil.getInstance().getUserType();
		loginname = ServiceDeskUtil.getInstance().getLoginName();
		accountID = ServiceDeskUtil.getInstance().getAccountId();
		userID = sdUserId;
		utype = sdUserType;	
		userType = utype;
    	 }
    	catch(Exception ex){}
        SDRequestWrapper reqWrapper = new SDRequestWrapper(request);
        SDResourceBundle bnd = new SDResourceBundle(request);
        boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
   	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	String tabNameForCss = (String)request.getAttribute("tabName");
        String isNewPage = (String)request.getAttribute("isNewPage");
        // The JS_CSS_LOADED attribute is set at the end of this block, so within one request the
        // logger, style and script includes are written only once.
        if(request.getAttribute("JS_CSS_LOADED")==null)
	{
           String direction = "LTR";
           boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
           // This is a substring test on the locale string. For example "ar_SA" with RTL enabled
           // gives RTL, while "en_US" stays LTR.
           if(isRTLEnabled &&(loc.toString().indexOf("ar") > -1 || loc.toString().indexOf("iw") > -1)){
                    direction = "RTL";
            }
	    String cssType = CSSUtil.getInstance().getCssType();

	out.write("\n<!-- CWF START -->\n");
	out.write('\n');
	out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
	out.print(buildNum);
	out.write("\"></script>\n");


	Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf"); //No I18N
	Level curLev = defLogger.getParent().getLevel();
   	Long userIDCl = null;
	// The client logger user id comes from the credential when one exists. Otherwise it comes from
	// the USERID parameter, if that is non-empty, not the literal "null" and has no "@". A value
	// such as "abc" makes new Long throw.
	Credential cred = AuthUtil.getUserCredential();
	if(cred!=null)
  	{
   		userIDCl = cred.getUserId();
	}
	else
	{
		String user = request.getParameter("USERID"); //No I18N
		if(user!=null&&!user.equals("")&&!user.equals("null")&&!user.contains("@"))
		{
			userIDCl = new Long(user);
		}
    	}

	// curLevStr is the parent logger's level name, or "null" when that level is unset. The script
	// loop swaps it for the matching numeric value and otherwise keeps the INFO default of 800.
	out.write("\n<script>\nvar curLevStr = '");
	out.print(curLev);
	out.write("';\n//Level.INFO is stored as default..\nvar curLev = ");
	out.print(Level.INFO.intValue());
	out.write(";\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:");
	out.print(Level.FINEST.intValue());
	out.write("},{NAME:\"FINER\",VALUE:");
	out.print(Level.FINER.intValue());
	out.write("},{NAME:\"FINE\",VALUE:");
	out.print(Level.FINE.intValue());
	out.write("},{NAME:\"CONFIG\",VALUE:");
	out.print(Level.CONFIG.intValue());
	out.write("},{NAME:\"INFO\",VALUE:");
	out.print(Level.INFO.intValue());
	out.write("},{NAME:\"WARNING\",VALUE:");
	out.print(Level.WARNING.intValue());
	out.write("},{NAME:\"SEVERE\",VALUE:");
	out.print(Level.SEVERE.intValue());
	out.write("},{NAME:\"ALL\",VALUE:1200");
	out.write("}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"");
	out.print(Level.FINEST.intValue());
	out.write("\",FINER:\"");
	out.print(Level.FINER.intValue());
	out.write("\",FINE:\"");
	out.print(Level.FINE.intValue());
	out.write("\",CONFIG:\"");
	out.print(Level.CONFIG.intValue());
	out.write("\",INFO:\"");
	out.print(Level.INFO.intValue());
	out.write("\",WARNING:\"");
	out.print(Level.WARNING.intValue());
	out.write("\",SEVERE:\"");
	out.print(Level.SEVERE.intValue());
	out.write("\",ALL:\"1200");
	out.write("\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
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
	out.write("','");
	out.print(loc.toString());
	out.write("');</script>\n  ");

         request.setAttribute("JS_CSS_LOADED","true");
        }
        // MSP licensing sets the isMSP script flag and adds the MSP script and stylesheet;
        // otherwise only the flag is set to false.
        if(ServiceDeskUtil.getInstance().isMSPLicense()){
            
	out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
	out.print(request.getContextPath());
	out.write("/scripts/msputils.js?build=");
	out.print(buildNum);
	out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");

        }else{
	out.write("\n  <script>var isMSP = false; </script>\n");

        }
        
	JSONObject sdp_user_obj=ServiceDeskUtil.getInstance().getSDPObject();
	out.write("\n<script>var sdp_user = ");
	out.print(sdp_user_obj);
	out.write(";</script>\n<script>var isCMDB = '");
	out.print(isCMDBEnabled);
	out.write("';</script>\n");

// The user's time-zone setting is used, falling back to the server default when it is null or the
// string "null". Both offsets are milliseconds at the current instant, including daylight saving.
// For example, Asia/Kolkata gives 19800000, and an unknown ID resolves to GMT with offset 0.
String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID,"TimeZone");
if(timeZoneCode == null || "null".equals(timeZoneCode)){
        TimeZone defaultTime = TimeZone.getDefault();
        timeZoneCode = defaultTime.getID();
}
TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
TimeZone defaultZone = TimeZone.getDefault();

	out.write("\n<script>\nparent[\"OFFSET\"] = ");
	out.print(stm.getOffset(System.currentTimeMillis()));
	out.write(";\nparent[\"SERVER_OFFSET\"] = ");
	out.print(defaultZone.getOffset(System.currentTimeMillis()));
	out.write(";\nwindow['date_format']='");
	out.print(AssetUtil.date_format);
	out.write("'; //NO I18N\n</script>\n");
	ServiceDeskUtil sdPerformanceUtilObj = ServiceDeskUtil.getInstance();
	// The DC integration script is added only when the Assets module and the DC settings are both
	// enabled.
	if(sdPerformanceUtilObj.isModuleEnabled("Assets") && sdPerformanceUtilObj.isDCSettingsEnabled()){
	out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
	out.print(buildNum);
	out.write("\"></script>\n");
	}

	out.write('\n');
	out.write('\n');
	out.write("\t\n\t<script src='/scripts/ProjectScripts.js' type='text/javascript'></script>\n\t\n\t\n\t<head>\n\t</head>\n\t");


	// WORKORDERID may repeat. For example, ?PROJECTID=5&WORKORDERID=10&WORKORDERID=11 yields
	// ["10","11"], and leaving it out yields null, which skips both changes below.
	String projId = request.getParameter("PROJECTID");
	String[] incidents = request.getParameterValues("WORKORDERID");
	// The request-level permission is checked first. Failing it includes the error page with
	// module Request and returns; the finally block still releases the page context.
	if (!sdpAuthUtil.isUserPermitted(request, "ViewRequests")) // No I18N
	{ 
	
	out.write("\n\t    ");
	JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode("Request", request.getCharacterEncoding())+ "&" + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.operation.autherror")), request.getCharacterEncoding()), out, false);
	out.write(' ');

		return;
	}

	else if (!ProjectPermissionUtil.getInstance().isUserPermittedTo(reqWrapper, "ViewProject", new Long(projId), sdUserId)
		|| ((request.getParameter("ASSOCIATE") != null || request.getParameter("DISASSOCIATE") != null)
		&& !ProjectPermissionUtil.getInstance().isUserPermittedTo(reqWrapper, "EditProject", new Long(projId), sdUserId))) { // No I18N
	 
	// Reached when the user lacks ViewProject, or lacks EditProject while ASSOCIATE or
	// DISASSOCIATE is present, so a view-only user can still get the count. PROJECTID is parsed in
	// that condition, so a missing or non-numeric value throws before any association work.
	out.write("\n                ");
	JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode("Project", request.getCharacterEncoding())+ "&" + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.operation.autherror")), request.getCharacterEncoding()), out, false);
	out.write("\n        ");
	return;
	}

	String checked = "";
	if (request.getParameter("checkbox") != null) {
		checked = request.getParameter("checkbox");
	}

	// ASSOCIATE wins when both flags are sent. Each ID is stored by its own call, so a non-numeric
	// ID stops the loop after the earlier IDs have already been associated.
	if (request.getParameter("ASSOCIATE") != null && incidents != null) {

		for (int i = 0; i < incidents.length; i++) {
			ProjectRequestAssociationUtil.getInstance().associateProjectToRequestInDB(new Long(projId), new Long(incidents[i]));
		}
	} else if (request.getParameter("DISASSOCIATE") != null && incidents != null) {
		// All IDs are parsed into the array before the single batch call, so one bad ID throws
		// before anything is disassociated.
		Long incidentIDs[] = new Long[incidents.length];

		int i = 0;
		for (String incident : incidents) {
			incidentIDs[i] = new Long(incidents[i]);
			i++;
		}

		ProjectRequestAssociationUtil.getInstance().disassociateProjectToRequestInDB(new Long(projId), incidentIDs);
	}

	// The count covers both active and archived requests. For example, 3 active plus 2 archived
	// reports 5.
	Long inciCnt = ProjectRequestAssociationUtil.getInstance().getProjectRequestsCount(new Long(projId))
	+ ProjectRequestAssociationUtil.getInstance().getArcProjectRequestsCount(new Long(projId));

	// The status goes to the servlet writer, not the JspWriter. With 5 requests the body is
	// {status :'success',inciCnt :'5'}.
	PrintWriter pout = response.getWriter();
	response.setContentType("text/xml");
	response.setCharacterEncoding("UTF-8");
	pout.print("{status :'success',inciCnt :'" + inciCnt + "'}");
	pout.close();

	
	// The opener window is reloaded to show the new association state; the popup closes only after
	// an ASSOCIATE.
	out.write("\n\n\t<script>\n\twindow.opener.location.reload();\n        ");
if (request.getParameter("ASSOCIATE") != null) {
	
	out.write("\n\twindow.close();\n        ");

}
        
	out.write("\n        </script>");
  } catch (Throwable t) {
    // SkipPageException ends the page silently. Any other throwable discards buffered output and
    // is passed to the page context's exception handling.
    if (!(t instanceof SkipPageException)){
      out = _jspx_out;
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
    }
  } finally {
    // Runs on every exit, including the early returns after an authorization error, so the page
    // context is always released.
    if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
  }
  }
}
