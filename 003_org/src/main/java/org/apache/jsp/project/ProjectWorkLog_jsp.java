/*
 * Renders an HTML fragment that lists the project work log entries for the entity named by the
 * request's entity and entityid parameters. The service method first writes a head section. That
 * section turns the user, locale, logging level, timezone and license settings into script
 * variables, and it loads shared scripts and styles at most once per request. It then builds a
 * list view URL from the two parameters and includes that view's output inside a form. A closing
 * script copies the rendered block into an element of the parent window and runs the parent's
 * onload hook, so the page only works inside a frame of a page that defines those elements and
 * functions. Any failure other than SkipPageException clears the unflushed buffer and goes to the
 * page context's error handling, and the page context is released in every case.
 */
package org.apache.jsp.project;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;

import java.util.Locale;
import java.util.TimeZone;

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

public final class ProjectWorkLog_jsp extends HttpJspBase implements JspSourceDependent{

 /**
  * Paths of the fragments this page depends on, filled once in the static block and handed out by
  * getDependants.
  */
 private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(2);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
  }

  /**
   * Returns the shared static vector itself, so a caller that changes it changes the list for
   * every later call.
   */
  public java.util.List getDependants(){
  	return _jspx_dependants;
  }

  /**
   * Writes the whole page in one pass, and the order matters. The head scripts must come before
   * the body, because the body's closing script relies on parent functions that those includes set
   * up.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws java.io.IOException, ServletException{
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
      // Asks for a session, an 8192-character buffer and autoflush. While output stays within that
      // buffer, the error path can still clear it and replace the partial page.
      pageContext = _jspxFactory.getPageContext(this, request, response,
			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n\n\t\t");
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n");
 
	String weekStartDay = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getWeekStartDay();
	
      out.write("\n<script>var weekStartDay = ");
      // weekStartDay is parsed as an integer before it is written into the script, so a
      // non-numeric value throws NumberFormatException and skips the rest of the page through the
      // outer catch.
      out.print( new Integer(weekStartDay).intValue() );
      out.write("</script>\n\n");

String loginname=null;
Long userID=null;
String utype=null;
Long accountID=null;
//Extracting the technician details.
Long sdUserId = null;
String sdUserType = null;
String userType = null;
com.adventnet.servicedesk.utils.HeaderAccount mspHeaderAcc=null;
// Any exception here is swallowed, leaving userID, utype and accountID null. A null userID is
// later passed on to the timezone lookup.
try{
	sdUserId = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getUserId();
	sdUserType = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getUserType();
	loginname=com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getLoginName();
	accountID=com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getAccountId();

		     userID=sdUserId;
		     utype=sdUserType;
		     userType = utype;
}catch (Exception ex) {
}
	SDRequestWrapper userRequestWrapper = new SDRequestWrapper(request);
	SDResourceBundle bnd = new SDResourceBundle(request);
	boolean isCMDBEnabled =com.adventnet.servicedesk.cmdb.util.CMDBUtil.getInstance().isCMDBEnabled(request) ;
	String buildNum=com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getBuildNumber();
	
	ServiceDeskUtil.getSDAuthorizationUtil();
	Locale loc = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getLocale(request);
	
	String tabNameForCss = (String) request.getAttribute("tabName");
	String isNewPage = (String) request.getAttribute("isNewPage");
	// The request attribute is the guard that emits the logging, direction and shared script block
	// only once. It is set at the end of the block, so a later include of the same fragment in
	// this request skips the block.
	if(request.getAttribute("JS_CSS_LOADED") == null)	{ 
		String direction = "LTR"; // No I18N
		boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
		// Matching is a substring test on the whole locale string. For example, ar_SA or iw_IL
		// gives RTL when RTL is enabled, while en_US, or any locale with RTL disabled, stays LTR.
		if (isRTLEnabled && ((loc.toString().indexOf("ar") > -1) || ((loc.toString().indexOf("iw") > -1)))){
				direction = "RTL"; // No I18N
		}
		String cssType =com.calvodex.servicedesk.setup.util.CSSUtil.getInstance().getCssType();
      out.write("\n<!-- CWF START -->\n");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

	java.util.logging.Logger defLogger = java.util.logging.Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");

	// The level comes from the parent logger and may be null. It is then printed as the text null,
	// matches no name in the client table, and leaves curLev at 800.
	java.util.logging.Level curLev = defLogger.getParent().getLevel();;

	Long userIDCl = null;
	Credential cred = AuthUtil.getUserCredential();

	// The user id comes from the current credential when one exists. Otherwise it comes from the
	// USERID parameter, which is skipped when empty, the text null, or containing @. Any other
	// value is parsed as a Long, and a non-numeric one throws to the outer catch.
	if(cred != null){
		userIDCl = cred.getUserId();
	}
	else
	{
		String user =  request.getParameter("USERID");
		if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@"))
		{
				userIDCl = new Long(user);
		}
	}

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      // The client script looks up curLevStr by name in levelVals and uses the matching value. For
      // example, WARNING gives 900, and an unmatched name keeps the default 800.
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n<!-- CWF END -->\n\n");
      out.write("  <script>\n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent['fromIframe']){\n      var fromIframe='false';\n    }\n    parent[\"DIRECTION\"] = '");
      out.print(direction);
      out.write("'; // No I18N\n    parent[\"CSS_TYPE\"] = '");
      out.print(cssType);
      out.write("'; // No I18N\n    var isNewpage='");
      out.print(isNewPage);
      out.write("';//No I18N\n    function isNewUIPage()\n    {\n         var newUIpage = false;\n         var pageURL=document.URL;\n         if((isNewpage.indexOf('true') > -1))\n         {\n                newUIpage = true;                               \n         }\n        return newUIpage;        \n   }\n  </script>\n  <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      // The context path, locale, build number and direction are passed to the client loaders. The
      // build number goes into each script URL's query string, so a new build number yields new
      // URLs.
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
 
	// Marks the shared block as emitted for the rest of this request.
	request.setAttribute("JS_CSS_LOADED", "true");
	} 
	boolean isMSP = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isMSPLicense();
	// With an MSP license, the page loads the MSP script and stylesheet and sets isMSP true;
	// otherwise it only sets isMSP false.
	if(isMSP)	{ 
      out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
 } else{ 
      out.write("\n  <script>var isMSP = false; </script>\n");
 } 
	JSONObject sdp_user_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPObject();
	
      out.write("\n<script>var sdp_user = ");
      // The JSONObject is printed through its string form, so it lands in the page as a JavaScript
      // object literal.
      out.print( sdp_user_obj );
      out.write(";</script>\n<script>var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';</script>\n");
 
	String timeZoneCode=com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID,"TimeZone");
	// A missing timezone or the text null falls back to the server's default zone ID.
	// TimeZone.getTimeZone returns GMT for an ID it does not recognise.
	if(timeZoneCode ==null || "null".equals(timeZoneCode))
	{
		TimeZone defaultTime=TimeZone.getDefault(); 
		timeZoneCode =defaultTime.getID();
	}	
	TimeZone stm=TimeZone.getTimeZone(timeZoneCode);
	TimeZone defaultZone=TimeZone.getDefault();
	
	
      // Both offsets are in milliseconds at the current instant, so daylight saving is included.
      // For example, a user in Asia/Kolkata gets 19800000, while a server in UTC writes 0 as
      // SERVER_OFFSET.
      out.write("\n<script>\nparent[\"OFFSET\"] = ");
      out.print( stm.getOffset(System.currentTimeMillis()));
      out.write(";\nparent[\"SERVER_OFFSET\"] = ");
      out.print( defaultZone.getOffset(System.currentTimeMillis()));
      out.write(";\nwindow['date_format']='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N\n</script>\n");

	// The integration script is added only when both the Assets module and the DC settings are
	// enabled.
	if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isDCSettingsEnabled())
	{		
		
      out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");

	}
	
      out.write('\n');
      out.write('\n');
      out.write("\n\t<title></title>\n\t</head>\n\t");

		// A missing parameter becomes the text null through String.valueOf before encoding. For
		// example, entity=milestone and entityid=5 give
		// ProjectWorkLogListView.cc?entity=milestone&entityid=5, and a missing entityid gives
		// entityid=null.
		String entity=request.getParameter("entity");  // No I18N
		String entityid=request.getParameter("entityid");  // No I18N
		String url= "ProjectWorkLogListView.cc?entity=" + java.net.URLEncoder.encode(String.valueOf(entity), "UTF-8") + "&entityid=" + java.net.URLEncoder.encode(String.valueOf(entityid), "UTF-8");
      // No I18N
		String target_DIV = "ProjectWorkLog_DIV";
		// Only the milestone entity changes where the result is copied in the parent. Every other
		// value, including null, uses ProjectWorkLog_DIV.
		if("milestone".equals(entity)){
			target_DIV = "MileStoneTimeSpent_DIV";
		}
	
      out.write("\n\t\t<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t<tr>\n\t\t\t\t<td  valign=\"top\">\n\t\t\t\t\t<div id='ProjectWorkLog_DIV'>\n\n                    <table width='100%' cellspacing=\"0\" cellpadding=\"0\" class=\"timesheetrows\">\n                        <tr>\n                            <td>\n                                <div class='projects-listview'>\n\t\t\t\t    <form name='ProjectWorkLogListView' onSubmit=\"return updateFormValues('ProjectWorkLogListView', this)\" method='post'> \t\n\n\t\t\t\t\t    <div id='ProjectWorkLogListView_CC_TABLE'>\n\t\t\t\t\t\t    <span class=\"ui-list-header1 ui-list-header-pl floatleft\" >");
      out.print(bnd.getString("sdp.project.timesheet.worklogsummary"));
      out.write(" </span>\n\t\t\t\t\t\t\t<div><div class=\"ui-list-counter floatleft\" id=\"ProjectWorkLogListView_NAV\"></div></div>\n                        \t                \t<div class=\"clear filterspacebottom\"></div>\n                \t                        \t<div id=\"ui-tablelist1\">\n        \t                                \t\t");
      // The list view is included with flush set to false, so the buffered head is not flushed
      // first. The included output lands inside the ui-tablelist1 div of the form.
      JspRuntimeLibrary.include(request, response, url, out, false);
      out.write("\t\n\t                                        \t</div>\n                                    \t\t\t<div class=\"mtop20\" id='TotalTimeSpent'>\n                                       \t\t\t\t<div class=\"floatleft alignright timesheet-totalcounntpos\">\n\t\t\t\t\t\t\t\t\t<div class=\"proj-timesheet-total\">");
      out.print(bnd.getString("sdp.worklog.totaltimetaken"));
      out.write("</div>\n                        \t                        \t</div>\n                \t                          \t\t<div class=\"floatleft\">\n        \t                                        \t\t<div id=\"WorkLogListView_TTSpent_DIV\" class=\"proj-timesheet-count\"></div>\n\t                                                \t</div>  \t  \n                                                \t\t\t<div class=\"clear\"></div>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t    \t</div>\n\t\t\t\t    \t    \t<div id='ProjectWorkLogListView_CC_EMPTY' class='hide'>\n\t\t\t\t\t\t\t<div class=\"ui-tablelist-nodata\">\n\t\t\t\t\t\t\t\t<div class=\"innner\">\n\t\t\t\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.projects.timesheet.noworklog"));
      // The closing script replaces the parent's target element with this page's
      // ProjectWorkLog_DIV markup. It copies the navigation markup only when the parent has a
      // ProjectWorkLogListView_NAV element, and then calls the parent's execOnLoadScripts with
      // this window.
      out.write(" \t\n\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t</div>\n                                    </form>\n                                </div>\n                            </td>\n                        <tr>\n                    </table>\n\t\t\t\t\t</div><!--ProjectWorkLog_DIV ends-->\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t\t<script>\n\t\t\tparent.document.getElementById('");
      out.print(target_DIV);
      out.write("').innerHTML = document.getElementById(\"ProjectWorkLog_DIV\").innerHTML;\n\t\t\tif(parent.document.getElementById('ProjectWorkLogListView_NAV') != null) {\n\t\t\t\tparent.document.getElementById('ProjectWorkLogListView_NAV').innerHTML = document.getElementById('ProjectWorkLogListView_Navig').innerHTML;//No i18N\n\t\t\t}\n\t\t\tparent.execOnLoadScripts(window);\n\t\t</script>\n\t</body>\n\t\n</html>\n");
    } catch (Throwable t) {
      // SkipPageException ends the page quietly. Any other throwable clears whatever output is
      // still buffered, if the buffer has a size, and is handed to the page context's error
      // handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and on failure alike, so the page context obtained at the start is always
      // returned to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
