/*
 * Renders an HTML summary of the latest approval decision for each stage of a change, where the
 * change is named by the changeID request parameter. The service method first includes an error
 * page and stops when the change module is disabled. Otherwise it writes the shared script and
 * style includes, at most once per request because of the JS_CSS_LOADED attribute, then client
 * globals for log level, user, time zone offsets and license mode. The user comes from the
 * service-desk utilities; when that gives no id, the USERID and KEY parameters must both be
 * present, or an authorization error page is included instead. Each stage whose decision is
 * neither skip nor inProgress becomes one table row; otherwise a no-data message is shown.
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
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TimeZone;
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

import org.json.JSONObject;

public final class ViewApprovalSummary_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of the included fragments, returned by getDependants to meet the JspSourceDependent
   * contract.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(4);
    _jspx_dependants.add("/common/CheckChangeLicense.jspf");
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
    _jspx_dependants.add("/change/ApprovalSummary.jspf");
  }

  public java.util.List getDependants() {
    return _jspx_dependants;
  }

  /**
   * Writes the whole response into the page buffer. Each early exit returns right after including
   * an error page. Any throwable other than SkipPageException clears the buffer and goes to
   * handlePageException, and the finally block always releases the page context.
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
      _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // No error page URL, session required (an existing session is joined or a new one created),
      // an 8192-byte buffer and autoflush on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write("\n\n\n\n");

ResourceBundle bundle = ResourcesUtil.getInstance().getResourceBundle(request);
// When the module is disabled, the error page gets the license error text and an empty module
// value, and the return keeps anything after it from being written.
if(!ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")){ 

      out.write("\n\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t");
      // The fixed path has no '?', so '?' starts the query string; each name and value is
      // URL-encoded with the request's character encoding.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.change.license.error")), request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write('\n');
      out.write('\t');
   return;
} 
      out.write('\n');
      out.write('\n');
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n");

/* For dashboard - To get week_start day */
String weekStartDay = ServiceDeskUtil.getInstance().getWeekStartDay();

      out.write("\n<script>var weekStartDay = ");
      // The week start day must be numeric text; null or non-numeric text throws
      // NumberFormatException, which reaches the outer catch and handlePageException.
      out.print(new Integer(weekStartDay).intValue());
      out.write("</script>\n\n");

	String loginname    = null;
	Long userID       = null;
	String utype          = null;	
	Long accountID       = null;
	Long sdUserId          = null;
	String sdUserType          = null;
	String userType       = null;
	HeaderAccount mspHeaderAcc = null;

		// Assignments happen in order, so an exception partway leaves the later ones null; for
		// example, if getLoginName throws, sdUserId is set but userID stays null, and the
		// USERID/KEY parameter path is taken further down.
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
		catch(Exception e)
		{
			
		}

	new SDRequestWrapper(request);
	SDResourceBundle bnd = new SDResourceBundle(request);
boolean isCMDBEnabled= CMDBUtil.getInstance().isCMDBEnabled(request);
	String buildNum = SDDataManager.getInstance().getBuildNumber();

	/*For CWF Start*/
	ServiceDeskUtil.getSDAuthorizationUtil();
	Locale loc = ResourcesUtil.getInstance().getLocale(request); // No I18N
	String tabNameForCss = (String) request.getAttribute("tabName");
	String isNewPage = ((String)request.getAttribute("isNewPage"));
	
	// The whole shared include block is skipped when another include in the same request has
	// already set JS_CSS_LOADED; it is set at the end of this block.
	if (request.getAttribute("JS_CSS_LOADED") == null ) {
		String direction = "LTR"; // No I18N
		boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
		// The check is a substring match on the locale text: with RTL enabled, "ar_SA" gives RTL
		// and "en_US" keeps LTR.
		if (isRTLEnabled && (loc.toString().indexOf("ar") > -1 || loc.toString().indexOf("iw") > -1)) { // No I18N
			direction = "RTL"; // No I18N
		}
		String cssType = CSSUtil.getInstance().getCssType();
     
      out.write("\n<!-- CWF START -->\n");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");//No I18N

// The parent logger may have no level of its own, so this can be null; it then prints as 'null',
// which matches no name in the script's table, and the script keeps its default of 800.
Level curLev = defLogger.getParent().getLevel();  

Long userIDCl=null; 
// A logged-in credential wins. Otherwise USERID is used unless it is empty, "null" or contains
// '@'. For example, "42" becomes 42, "a@b" leaves the id null so the script gets userID = null,
// and "abc" throws NumberFormatException.
Credential cred = AuthUtil.getUserCredential();
if(cred!=null)
{
    userIDCl = cred.getUserId();   
}
else
{
    String user = request.getParameter("USERID");
    if(user!=null && !user.equals("") && !user.equals("null")  && !user.contains("@"))
    {
       userIDCl = new Long(user);
    }
    
}
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      // The emitted script turns the level name into its numeric value, for example "FINE" into
      // 500, and breaks at the first match.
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
      out.write("','");
      out.print(loc.toString());
      out.write("');</script>\n  ");

    // Marks the includes as written so later fragments in this request skip them.
    request.setAttribute("JS_CSS_LOADED", "true");
  }

	// Only an MSP license adds the MSP script and stylesheet; either branch defines the isMSP
	// global.
	if (ServiceDeskUtil.getInstance().isMSPLicense()) {		

      out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
      
		} else {	
	
      out.write("\n  <script>var isMSP = false; </script>\n");
      
	} // End checking MSP License
	
	// The JSONObject is printed through its toString, so it lands in the script as an object
	// literal.
	JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject();

      out.write("\n<script>var sdp_user = ");
      out.print(sdp_user_obj);
      out.write(";</script>\n<script>var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';</script>\n");
	
	
	String timeZoneCode		 = "";
	TimeZone stm=null;
	TimeZone defaultZone = null;

	// A null result, or the literal string "null", falls back to the server's default zone ID.
	timeZoneCode	= 	ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID,"TimeZone");
	
	if( (timeZoneCode == null)||("null".equals(timeZoneCode))){	
		TimeZone defaultTime = TimeZone.getDefault();
    	timeZoneCode = defaultTime.getID();	
	}
	
	// Offsets are in milliseconds at the current instant, daylight saving included; for example, a
	// zone at UTC+5:30 prints 19800000. An unknown ID gives GMT from TimeZone.getTimeZone, so it
	// prints 0.
	stm = TimeZone.getTimeZone(timeZoneCode);
	defaultZone = TimeZone.getDefault();
	
	

      out.write("\n<script>\nparent[\"OFFSET\"] = ");
      out.print(stm.getOffset(System.currentTimeMillis()));
      out.write(";\nparent[\"SERVER_OFFSET\"] = ");
      out.print(defaultZone.getOffset(System.currentTimeMillis()));
      out.write(";\nwindow['date_format']='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N\n</script>\n");

	// The integration script is written only when both the Assets module and the DC settings are
	// enabled.
	if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled()){ 

      out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
      	
	} 

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

	Logger logger=Logger.getLogger("com.adventnet.servicedesk.ViewApprovalSummary.jsp");
	AccessTheChange cmAcc=AccessTheChange.getInstance();

	
	
	// Read as is and may be null; it goes straight to the approval lookup.
	String changeId=request.getParameter("changeID");
	String nonLoginKey=null;

	// The parameter path is used only when no user id came from the utilities. Long.parseLong
	// throws on non-numeric USERID. A missing USERID, or a KEY that is missing, empty or "null",
	// includes the error page with module Change and stops.
	if (userID == null) {
			String uId = request.getParameter("USERID");
			if (uId != null) {
				userID = Long.parseLong(uId);
			}
			nonLoginKey = request.getParameter("KEY");
			if (userID == null || userID.equals("") || nonLoginKey == null || nonLoginKey.equals("") || nonLoginKey.equals("null")) {

      out.write('\n');
      out.write('\t');
      out.write('\t');
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.change.error.autherror")), request.getCharacterEncoding()), out, false);
      out.write('\n');
 return;
			}
		}

	
	
	// Keys are stage ids, kept in the LinkedHashMap's own order. Each value is a HashMap that the
	// loop reads for commentedOn, latestDecision, stageName, statusName and commentedBy.
	LinkedHashMap appvlSummary=cmAcc.getLatestApprovalDecisionMap(changeId,userID,nonLoginKey);
	

      out.write("\n<br>\n<br>\n<br>\n");
      out.write("\n\n<div class=\"change-cnt-subheader\" id=\"change_close_appvlsummary\">");
      out.print(bnd.getString("sdp.change.close.approval.summary"));
      out.write("</div>\n<div class=\"ptop5\">\n<table cellpadding=\"0\" cellspacing=\"12\" width=\"100%\" class=\"change-appvlsummary\">\n<tbody> \n");


logger.log(Level.FINE," approval summary ::"+appvlSummary);
// Stays false when no row is written, so the no-data message also covers a map whose entries are
// all skip or inProgress.
boolean prominentFound=false;
if(appvlSummary!=null && appvlSummary.size()!=0)
{
String summaryDate="";



Set<Long> sgIds=appvlSummary.keySet();
Iterator<Long> itr=sgIds.iterator();

while(itr.hasNext())
{
Long id=itr.next();
HashMap appvlData=(HashMap)appvlSummary.get(id);
summaryDate=(String)appvlData.get("commentedOn");

String cssTick="change-appvlsummary-rit-icon";
// Only reject uses the delete icon; every other decision that gets a row uses the tick icon. A
// missing latestDecision throws NullPointerException here.
if(appvlData.get("latestDecision").equals("reject"))
{
cssTick="change-appvlsummary-del-icon";
}

// For example, decisions approve, skip and reject give two rows: a tick for the first and a delete
// icon for the third.
if(!appvlData.get("latestDecision").equals("skip") && !appvlData.get("latestDecision").equals("inProgress"))
{
prominentFound=true;

      out.write("\n<!-- e.g [Submission,Approved,Heather,12 Jan 2013 10 AM] --!><!-- no i18n -->\n<tr>\n<td  id=\"change-appvlsummary-stagename-");
      out.print(id);
      out.write("\"class=\"stage-content\"><strong>");
      out.print(appvlData.get("stageName"));
      out.write("</strong></td>\n<td width=\"10\">:</td>\n<td width=\"15\" ><img border=\"0\" width=\"12\" height=\"9\" class=\"");
      out.print(cssTick);
      out.write("\" src=\"../images/spacer.gif\"></td>\n<td width=\"89%\" id=\"change-appvlsummary-appvlmessage-");
      out.print(id);
      out.write('"');
      out.write(' ');
      out.write('>');
      // The resource message takes three arguments in this order: status name, commenter and
      // commented-on date.
      out.print(bnd.getString("sdp.change.close.approval.message", new Object[] {appvlData.get("statusName"),appvlData.get("commentedBy"),summaryDate}));
      out.write("</td>\n</tr>\n");

}
}

// Written inside the table body, after any rows, when every entry was skipped.
if(!prominentFound)
{

      out.write("\n    \t<div class=\"ptop5\">   \n    \t           <span id=\"change_close_appvlsummary_nodata\" class=\"font-gray-7d\">");
      out.print(bnd.getString("sdp.change.close.approval.summary.nodata.found"));
      out.write("</span>\n    \t</div>\n    \t");

}
}
else
{

      // A null or empty map gives the same no-data message without entering the loop.
      out.write("\n<div class=\"ptop5\">   \n           <span id=\"change_close_appvlsummary_nodata\" class=\"font-gray-7d\">");
      out.print(bnd.getString("sdp.change.close.approval.summary.nodata.found"));
      out.write("</span>\n</div>\n   ");

}

      out.write("\n</tbody>\n</table>\n</div>\n");
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException ends the page quietly. Other errors discard any buffered output before
      // the page context handles them.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, the early returns included, so the page context goes back to the
      // factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
