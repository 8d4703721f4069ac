/*
 * Renders an HTML timesheet panel for one user, given by the userid request parameter, with that
 * user's name, email and a table of entries. The head gets a week-start-day script, the MSP flag,
 * the current user's JSON, the CMDB flag, time zone offsets and an optional asset script. The
 * logger, direction, stylesheet and core script block is guarded by the JS_CSS_LOADED request
 * attribute, so it is written at most once per request. The body escapes the name and email, then
 * includes the UserTimeSheet.cc subrequest inline to fill the table, followed by totals labels and
 * a cost section that is shown only when allowed.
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
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.common.util.CommonUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.io.IOException;
import java.net.URLEncoder;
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

public final class UserTimeSheet_jsp extends HttpJspBase
    implements JspSourceDependent {


  /**
   * Paths of the included fragments; these are reported as page dependencies.
   */
  private static Vector _jspx_includes;

  static {
    _jspx_includes = new Vector(2);
    _jspx_includes.add("/jsp/SDPIncludes.jspf");
    _jspx_includes.add("/jsp/ClientLogger.jspf");
  }

  /**
   * Maps each include path to -1L, and if a path repeats, the first entry is kept; returns null
   * only when the vector is null.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_includes == null ? null : ((java.util.List<?>) _jspx_includes).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * String.valueOf turns a null argument into the text "null" before UTF-8 URL encoding, so "a
   * b&c" becomes "a+b%26c".
   */
  private static String encodeQueryValue(String value) throws IOException {
    return URLEncoder.encode(String.valueOf(value), "UTF-8");
  }

  /**
   * Replaces the five HTML-special characters with entities and copies every other character
   * unchanged, so "<b>" becomes "&lt;b&gt;"; a null argument is rendered as the text "null".
   */
  private static String escapeHtml(String value) {
    String s = String.valueOf(value);
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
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
      // The content type is set before the page context is created so that the writer it supplies
      // encodes UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments request a session, an 8192-character buffer and autoflush.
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
 // The week start day must be numeric text, because new Integer throws NumberFormatException
 // otherwise and control passes to the outer catch.
 String startDay = ServiceDeskUtil.getInstance().getWeekStartDay(); 
      out.write("\n<script>var weekStartDay = ");
      out.print( new Integer(startDay).intValue() );
      out.write("</script>\n\n");
    	
	String loginname = null;
	    Long userID = null;
		String utype = null;
		Long accountID = null;
		Long sdUserId = null;
		String sdUserType = null;
		String userType = null;
		HeaderAccount mspHeaderAcc = null;
		
		// Any exception is swallowed, which leaves the remaining variables null; for example, if
		// getLoginName throws, accountID, userID and utype all stay null, and userID is later used
		// for the time zone lookup.
		try
		{
			sdUserId = ServiceDeskUtil.getInstance().getUserId();
			sdUserType = ServiceDeskUtil.getInstance().getUserType();

			loginname = ServiceDeskUtil.getInstance().getLoginName();
			accountID = ServiceDeskUtil.getInstance().getAccountId();
			userID = sdUserId;
			utype = sdUserType;
			userType = utype;
		}
		catch(Exception e){}

           
    	SDRequestWrapper sdReqWrap = new SDRequestWrapper(request);    
		SDResourceBundle bnd = new SDResourceBundle(request);
    	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
    	String buildNum = SDDataManager.getInstance().getBuildNumber();
    	ServiceDeskUtil.getSDAuthorizationUtil();
    	Locale loc = ResourcesUtil.getInstance().getLocale(request);
    	String tabNameForCss=(String)request.getAttribute("tabName");
	    String isNewPage=(String) request.getAttribute("isNewPage");
					
      	if(request.getAttribute("JS_CSS_LOADED")==null){
        	String direction = "LTR";        
        	boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
	        // RTL is chosen only when it is enabled and the locale text contains "ar" or "iw" as a
	        // substring: "ar_SA" gives RTL and "en_US" stays LTR.
	        if(isRTLEnabled && (loc.toString().indexOf("ar") > -1 || loc.toString().indexOf("iw") > -1)){
      	    	direction = "RTL";
    	    }
			String cssType = CSSUtil.getInstance().getCssType();

      out.write("\n<!-- CWF START -->\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
      Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
// The parent logger's level is printed as text below, and the script maps its name to a number,
// keeping 800 when no name matches (for example, a null level prints "null").
Level curLev = defLogger.getParent().getLevel();
Long userIDCl = null;

// The user id comes from the credential if there is one; otherwise it comes from the USERID
// parameter when that is non-empty, not "null", free of "@" and numeric. In any other case it
// stays null.
Credential cred = AuthUtil.getUserCredential();
if(cred != null)
{
	userIDCl = cred.getUserId();
}
else
{
	String user =  request.getParameter("USERID");
	if( user !=null && !user.equals("") && !user.equals("null") && !user.contains("@"))
	{
		try {
			userIDCl = new Long(user);
		} catch(NumberFormatException nfe) {}
	}
}

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      // A null id prints as the JavaScript literal null.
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
      // includeSDPStyle receives the context path, locale, build number and direction in that
      // order.
      out.write("\"></script>\n  <script>includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', '");
      out.print(loc.toString());
      out.write("', '");
      out.print(buildNum);
      out.write("', '");
      out.print(direction);
      // includeSDPScripts receives the context path, true, the build number and the locale.
      out.write("');includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, '");
      out.print(buildNum);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(loc.toString());
      out.write("');</script>\n  ");
// Marks the request so that later passes through this block in the same request skip the style and
// script output.
request.setAttribute("JS_CSS_LOADED", "true");
}
// An MSP license adds msputils.js and the MSP stylesheet; otherwise only isMSP = false is emitted.
if(ServiceDeskUtil.getInstance().isMSPLicense() == true){
      out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/msputils.js?build=");
      out.print(buildNum );
      out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
}else{
      out.write("\n  <script>var isMSP = false; </script>\n");
 } 
// The JSON object is printed through its string form straight into a script variable.
JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject();
      out.write("\n<script>var sdp_user = ");
      out.print(sdp_user_obj );
      out.write(";</script>\n<script>var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';</script>\n");
      																												

// A null result or the literal text "null" falls back to the server default zone ID.
String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID,"TimeZone");
if(timeZoneCode==null || "null".equals(timeZoneCode))
{
	TimeZone defaultTime = TimeZone.getDefault();
	timeZoneCode = defaultTime.getID();
}

// TimeZone.getTimeZone returns GMT for an ID it does not recognise.
TimeZone userTimeZone = TimeZone.getTimeZone(timeZoneCode);
TimeZone defaultZone = TimeZone.getDefault();

      // Both offsets are in milliseconds at the current instant, including daylight saving; a zone
      // at UTC+5:30 prints 19800000.
      out.write("\n<script>\nparent[\"OFFSET\"] = ");
      out.print(userTimeZone.getOffset(System.currentTimeMillis()));
      out.write(";\nparent[\"SERVER_OFFSET\"] = ");
      out.print(defaultZone.getOffset(System.currentTimeMillis()));
      out.write(";\nwindow['date_format']='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N\n</script>\n");
// dcIntegrationUtils.js is loaded only when the Assets module and DC settings are both enabled.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled()){
      out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}
      out.write('\n');
      out.write('\n');
      out.write("\n\t<title></title>\n\t</head>\n\t");
 
		// userid must parse as a Long for the name and email lookups; a missing or non-numeric
		// value throws NumberFormatException, which the outer catch handles.
		String userid = request.getParameter("userid"); 
		String entity = request.getParameter("entity"); 
		String entityid = request.getParameter("entityid"); 
		String name = ServiceDeskUtil.getInstance().getUserName(new Long(userid));
        String email = ServiceDeskUtil.getInstance().getUserEMailID(new Long(userid));
        // A missing email is shown as "-".
        if(email == null){
        	email = "-";
        }
        // The relative subrequest URL carries each parameter encoded, with entity sent under the
        // name module.
        String url = "UserTimeSheet.cc?SUBREQUEST=true&userid="+encodeQueryValue(userid)+"&module="+encodeQueryValue(entity)+"&entityid="+encodeQueryValue(entityid) ;

      out.write("\n\t\t<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n        <div id=\"ui-framework-design1\">\n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\n\t\t\t<tr>\n\t\t\t\t<td>\n<div>\n\t<div class=\"tasksdetails-scrollbg\" style=\"height:20px;\"></div>\n \t<div class=\"pleft5\"><span class=\"proj-membername-text1\">");
      out.print(escapeHtml(name));
      out.write("</span><br /><span class=\"proj-member-email\">");
      out.print( escapeHtml(email) );
      out.write("</span>");
      out.write("\n\t</div>\n    \n   \n                                                    \n    \t<div style=\"height:5px;line-height:5px;\"></div>\n</div>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t\t<td  valign=\"top\">\n\t\t\t\t\t<div id='UserTimeSheet_DIV' class=\"ui-listnav-controls\">\n\t\n\t\t\t\t\t\t<div class='projects-listview'>\n\n<form name='UserTimeSheet' onSubmit=\"return updateFormValues('UserTimeSheet', this)\" target='SDPHeaderFrame'> \t\n\t<table width=100%>\n\t\t<tr>\n\t\t\t<td align='right'> \n\t\t\t\t<div id=\"UserTimeSheet_NAV\"></div>\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td>\n            <div id=\"ui-tablelist1\">\n\t\t\t\t");
      // The included response is written into this page's output at this point; flush false means
      // the buffer is not flushed before the include.
      JspRuntimeLibrary.include(request, response, url, out, false);
      out.write("\t\n            </div>\n\t\t\t</td>\n\t\t</tr>\n\t</table>\n</form>\n\n <div class=\"floatleft alignright proj-timesheetpop-pos1\">\n\t <div class=\"proj-timesheet-total\" id=\"UserTimeSheet_TotalTimeSpent\">");
      out.print( bnd.getString("sdp.worklog.totaltimetaken") );
      // Both counters are written with the literal value 0.
      out.write("</div>\n    </div>\n    <div class=\"floatleft\">\n    \t<div class=\"proj-timesheet-count\" id=\"UserTimeSheet_TTSpent\">0</div>\n    </div>\n    ");
 // The total-charges label and counter appear only when the current user may view cost per hour.
 if(CommonUtil.getInstance().isAllowedToViewCostPerHour()) { 
      out.write("\n        <div class=\"floatleft alignright proj-timesheetpop-pos2\">\n            <div class=\"proj-timesheet-total\" id=\"UserTimeSheet_TotalChargeSpent\">");
      out.print( bnd.getString("sdp.timeentry.totalcharges") );
      out.write("</div>\n        </div>\n        <div class=\"floatleft\">\n            <div class=\"proj-timesheet-count\" id=\"UserTimeSheet_TCSpent\">0</div>\n        </div>\n    ");
 } 
      // Calls the parent frame's executeOnLoadScriptsOnce with this window once the body markup
      // has been written.
      out.write("\n\n\t\t\t\t\t\t</div>\n\t\t\t\t\t</div>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n        \n        </div>\n\t<div style=\"height:20px;\"></div>\n\n\t<script>\tparent.executeOnLoadScriptsOnce(window);\t</script>\n\n\t</body>\n\t\n</html>\n");
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException ends the page silently; any other throwable first clears buffered
      // output, if there is a buffer, and is then passed to the page-exception handler.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is released in every outcome, including failure.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
