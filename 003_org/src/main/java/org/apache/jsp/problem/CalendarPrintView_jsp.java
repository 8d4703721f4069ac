/*
 * Builds a printable HTML page showing one problem record, for display inside a parent frame. The
 * head section sets client-side variables: week start day, log level, user id, text direction, CSS
 * type, MSP flag, the user's profile object and time zone offsets. It then checks the MODULE
 * parameter against module licensing. If the module is disabled, it includes an error page and
 * stops. Otherwise it loads the problem named by PROBLEMID and writes its id, status, title,
 * description, a two-column field grid and its notes. Finally it tells the parent frame to close
 * its progress indicator.
 */
package org.apache.jsp.problem;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.FieldDetail;
import com.adventnet.servicedesk.common.ProblemAndChangeUtil;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.problem.ProblemManagementUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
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

import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.json.JSONObject;

/**
 * Servlet for this page; the container calls _jspService once per request, and the only
 * class-level state is the static list of included fragment paths.
 */
public final class CalendarPrintView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of the fragments included into this page, filled once by the static block and reported
   * through getDependants.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    // Initial capacity 3 matches the three paths added just below.
    _jspx_dependants = new java.util.Vector(3);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
    _jspx_dependants.add("/common/CheckLicense.jspf");
  }

  public java.util.Map<String, Long> getDependants() {
    // Maps each path to -1L; if a path repeats, the merge function keeps the first entry, and a
    // null list yields null.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Renders the whole page in one pass; the head scripts must be written before the body because
   * the body relies on the same bundle and request data.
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
      // Content type is set before the page context is created, so the writer it supplies encodes
      // output as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // No error page URL, a session is required, the writer buffers 8192 characters, and it
      // flushes automatically when that buffer fills.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // A second reference to the writer is kept so the catch block can clear the original buffer
      // even if out has been reassigned.
      _jspx_out = out;

      // Resets the parent frame's CSS_INCLUDED marker before this page loads its own styles.
      out.write("<script>\nparent[\"CSS_INCLUDED\"] = null;\n</script>\n");
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n");

        String weekStartDay = ServiceDeskUtil.getInstance().getWeekStartDay();
      
      out.write("\n<script>var weekStartDay = ");
      // The week start day is parsed as an integer; a value such as "1" prints 1, while a
      // non-numeric value throws NumberFormatException, which reaches the outer catch.
      out.print(new Integer(weekStartDay).intValue());
      out.write("</script>\n\n");

                    // These all start as null; the try below discards any exception, so a failed
                    // lookup leaves the remaining fields null, and userID then reaches the time
                    // zone lookup as null.
                    String loginname    = null;
                    Long   userID       = null;
                    String utype        = null;
                    Long   accountID    = null;
                    Long sdUserId   = null;
                    String sdUserType   = null;
                    String userType    = null;
                    HeaderAccount mspHeaderAcc = null;
                    try{
                        sdUserId  = ServiceDeskUtil.getInstance().getUserId();
                        sdUserType = ServiceDeskUtil.getInstance().getUserType();
                        loginname = ServiceDeskUtil.getInstance().getLoginName();
                        accountID     = ServiceDeskUtil.getInstance().getAccountId();
                        	userID    = sdUserId;
                        	  utype   = sdUserType;
                        userType    = utype;

                    }catch(Exception e){}
            com.calvodex.servicedesk.framework.util.SDRequestWrapper objRequest =  new com.calvodex.servicedesk.framework.util.SDRequestWrapper(request); 
        SDResourceBundle bnd = new SDResourceBundle(request);
        boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
        String buildNum = SDDataManager.getInstance().getBuildNumber();
        ServiceDeskUtil.getSDAuthorizationUtil();
        Locale loc = ResourcesUtil.getInstance().getLocale(request);
		String tabNameForCss = (String) request.getAttribute("tabName");
		String isNewPage = (String) request.getAttribute("isNewPage");

 // Guards the script and style block so it is written at most once per request; the JS_CSS_LOADED
 // attribute set at the end of the block makes any later pass in the same request skip it.
 if(request.getAttribute("JS_CSS_LOADED") == null) {
		String direction = "LTR";
		boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
		// RTL needs both the RTL setting and a locale string containing "ar" or "iw" anywhere; for
		// example "ar_SA" gives RTL, but with the setting off it stays LTR.
		if(isRTLEnabled && (loc.toString().indexOf("ar") > -1 || loc.toString().indexOf("iw") > -1)){
			direction = "RTL";
		} 
		String cssType = CSSUtil.getInstance().getCssType();
	
      out.write("\n<!-- CWF START -->\n");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
// This is the parent logger's own level and may be null; it then prints as 'null', which matches
// no name in levelVals, so the script keeps its default of 800.
Level curLev = defLogger.getParent().getLevel();
Long userIDCl = null;
// The logged-in credential's user id is preferred; otherwise the USERID parameter is used only if
// it is non-empty, not "null" and has no "@". A value such as "abc" makes new Long throw
// NumberFormatException.
Credential cred = AuthUtil.getUserCredential();
if(cred!=null)
{
	userIDCl = cred.getUserId();
}
else
{
	String user = request.getParameter("USERID");
	if (user!=null && !user.equals("") && !user.equals("null") && !user.contains("@"))
	{
		userIDCl = new Long(user);
	}
}

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      // A null userIDCl prints the literal null, so the script variable userID becomes null.
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n<!-- CWF END -->\n\n  <script>\n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent['fromIframe']){\n      var fromIframe='false';\n    }\n    parent[\"DIRECTION\"] = '");
      out.print(direction);
      out.write("'; // No I18N\n    parent[\"CSS_TYPE\"] = '");
      out.print(cssType);
      out.write("'; // No I18N\n    var isNewpage='");
      out.print(isNewPage);
      // isNewUIPage returns true only when the isNewPage attribute text contains 'true'; an unset
      // attribute prints as 'null' and gives false.
      out.write("';//No I18N\n    function isNewUIPage()\n    {\n         var newUIpage = false;\n         var pageURL=document.URL;\n         if((isNewpage.indexOf('true') > -1))\n         {\n                newUIpage = true;                               \n         }\n        return newUIpage;        \n   }\n  </script>\n  <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      // The style loader gets context path, locale, build and direction, while the script loader
      // gets context path, true, build and locale; the two take their arguments in different
      // orders.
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

      ServiceDeskUtil serviceDeskUtil = ServiceDeskUtil.getInstance();
      // Under an MSP license, the page sets isMSP true and adds the MSP script and stylesheet;
      // otherwise only isMSP false is written.
      if(serviceDeskUtil.isMSPLicense()){
      out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
      }else{ 
      out.write("\n  <script>var isMSP = false; </script>\n");
       } 
      JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject();
      
      out.write("\n<script>var sdp_user = ");
      out.print(sdp_user_obj);
      out.write(";</script>\n<script>var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';</script>\n");
      // Looks up the user's stored time zone; a null result or the text "null" falls back to the
      // server's default zone id.
      String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID, "TimeZone");
if(timeZoneCode == null || "null".equals(timeZoneCode)){
			java.util.TimeZone defaultTime = java.util.TimeZone.getDefault();
			timeZoneCode = defaultTime.getID();
		}
                
	// TimeZone.getTimeZone returns GMT for an id it does not recognise, so stm is never null.
	TimeZone stm			= TimeZone.getTimeZone(timeZoneCode);
	TimeZone defaultZone 		= TimeZone.getDefault();


      out.write("\n<script>\nparent[\"OFFSET\"] = ");
      // Both offsets are in milliseconds at this instant and include daylight saving; for example
      // a UTC+5:30 zone prints 19800000.
      out.print(stm.getOffset(System.currentTimeMillis()));
      out.write(";\nparent[\"SERVER_OFFSET\"] = ");
      out.print(defaultZone.getOffset(System.currentTimeMillis()));
      out.write(";\nwindow['date_format']='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N\n</script>\n");
// The DC integration script is added only when the Assets module and DC settings are both enabled.
if ((ServiceDeskUtil.getInstance().isModuleEnabled("Assets")) && ServiceDeskUtil.getInstance().isDCSettingsEnabled()){
	
      out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
 } 
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n");

    		ResourceBundle bundle = ResourcesUtil.getInstance().getResourceBundle(request);
    		ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
    		// MODULE is compared case-insensitively: "Problem" requires ProblemModule and "Change"
    		// requires ChangeModule. Any other value, or no MODULE parameter, skips both checks.
    		if(!"".equals("Problem") && "Problem".equalsIgnoreCase(request.getParameter("MODULE"))){
    			if(!sdUtil.isModuleEnabled("ProblemModule")){
    			
      out.write("\n\t\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t\t");
      // Includes the error page with a URL-encoded ErrorMsg and an empty module value. The path
      // contains no '?', so the query starts with '?'.
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + ("/jsp/AuthError.jsp".indexOf('?') > 0 ? '&' : '?') + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding()) + "=" + JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.problem.license.error")), request.getCharacterEncoding()) + "&" + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding()) + "=" + JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write("\n\t\t");
 		 // Stops rendering after the error page; the finally block still releases the page
 		 // context.
 		 return;
    			}
    		}else if(!"".equals("Change") && "Change".equalsIgnoreCase(request.getParameter("MODULE"))){
	    		if(!sdUtil.isModuleEnabled("ChangeModule")){
	    		
      out.write("\n\t\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t\t");
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + ("/jsp/AuthError.jsp".indexOf('?') > 0 ? '&' : '?') + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding()) + "=" + JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.change.license.error")), request.getCharacterEncoding()) + "&" + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding()) + "=" + JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write("\n\t\t");
 		 return;
	    		}
    		}
    	
      out.write("\n\n\n");

	// PROBLEMID must be a numeric string; new Long below throws on null or non-numeric input, and
	// the outer catch handles the exception.
	String problemId = request.getParameter("PROBLEMID");
	DataObject dataObject = ProblemManagementUtil.getInstance().getProblemDO(problemId);
	// Gives the row map read below by the keys PROBLEMID, STATUS, TITLE, FULL_DESCRIPTION and
	// ISVIPUSER.
	HashMap probRow = ProblemManagementUtil.getInstance().getProblemDetails(dataObject,request);
	List notesList = ProblemAndChangeUtil.getInstance().getNotesFor(new Long(problemId),"Problem");
	ArrayList udfFields = ProblemAndChangeUtil.getInstance().getUDFValues("Problem",dataObject,request);
	// Merges the standard problem columns with the user-defined field values into one FieldDetail
	// list, which is rendered in list order in the grid.
	ArrayList fields = ProblemAndChangeUtil.getInstance().getFieldDetails(probRow,udfFields,request,"Problem");

      out.write("\n</head>\n<body>\n\n<table bgcolor=\"#F3F3F3\" cellpadding=\"0\" class=\"pad10\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t<tr>\n\t\t<td class=\"bbtmGry2ccc\"><span class='fontBigBold'>");
      out.print(bnd.getString("sdp.problem.details"));
      out.write("</span></td>\n\t</tr>\n\t<tr>\n\t\t<td>\n\t\t\t<br>\n\t\t\t<table class=\"TechnicianReqDetails\" cellpadding=\"5\" cellspacing=\"0\" border=\"0\" align=\"center\" width=\"98%\">\n\t\t\t\t<tr>\n\t\t\t\t\t<td width='70'>");
      out.print(bnd.getString("sdp.problem.problemId"));
      out.write("</td>\n\t\t\t\t\t<td>:&nbsp;<b>");
      out.print(probRow.get("PROBLEMID"));
      out.write("</b></td>\n\t\t\t\t\t<td width='100'>");
      out.print(bnd.getString("sdp.itil.common.status"));
      out.write("</td>\n\t\t\t\t\t<td width='100'>:&nbsp;<b>");
      out.print(probRow.get("STATUS"));
      out.write("</b></td>\n\t\t\t\t</tr>\t\n\t\t\t</table>\n\t\t</td>\n\t</tr>\n\t<tr>\n\t\t<td>\n\t\t\t<table class=\"TechnicianReqDetails\" bgcolor=\"#FFFFFF\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t\t\t\t<tr>\n\t\t\t\t\t<td width=\"10\" height=\"10\"><img src=\"/images/spacer.gif\" class=\"calendar-req-tlcurve\" border=\"0\"></td>\n\t\t\t\t\t<td class=\"greyBdrTop3px\"><img src=\"/images/spacer.gif\" border=\"0\"></td>\n\t\t\t\t\t<td width=\"10\" height=\"10\"><img src=\"/images/spacer.gif\" class=\"calendar-req-trcurve\" border=\"0\"></td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"greyBdrLeft3px\"><img src=\"/images/spacer.gif\" border=\"0\"></td>\n\t\t\t\t\t<td>\n\t\t\t\t\t\t<b>&nbsp;&nbsp;");
      out.print(bnd.getString("sdp.requests.common.title"));
      out.write(" : </b>");
      out.print(probRow.get("TITLE"));
      out.write("<br><br>\t\t\t\t\n\t\t\t\t\t\t<table class=\"TechnicianReqDetails bgGraye4e4\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td width=\"6\" height=\"6\"><img src=\"/images/spacer.gif\" class=\"calendar-req-innertl\" border=\"0\"></td>\n\t\t\t\t\t\t\t\t<td></td>\n\t\t\t\t\t\t\t\t<td width=\"6\" height=\"6\"><img src=\"/images/spacer.gif\" class=\"calendar-req-innertr\" border=\"0\"></td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td></td>\n\t\t\t\t\t\t\t\t<td class=\"pad10 lineh18\"><span class=\"blueHeaderFont\">");
      out.print(bnd.getString("sdp.requests.common.desc"));
      out.write("</span><br>");
      out.print(probRow.get("FULL_DESCRIPTION"));
      out.write("</td>\n\t\t\t\t\t\t\t\t<td></td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td width=\"6\" height=\"6\"><img src=\"/images/spacer.gif\" class=\"calendar-req-innerbl\" border=\"0\"></td>\n\t\t\t\t\t\t\t\t<td></td>\n\t\t\t\t\t\t\t\t<td width=\"6\" height=\"6\"><img src=\"/images/spacer.gif\" class=\"calendar-req-innerbr\" border=\"0\"></td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t</table>\n\t\t\t\t\t</td>\n\t\t\t\t\t<td class=\"greyBdrRight3px\"><img src=\"/images/spacer.gif\" border=\"0\"></td>\n\t\t\t\t</tr>\t\t\t\t\t\t\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"greyBdrLeft3px\"><img src=\"/images/spacer.gif\" border=\"0\"></td>\n\t\t\t\t\t<td class=\"pad5\"><span class=\"blueHeaderFont\">");
      out.print(bnd.getString("sdp.problem.details"));
      out.write(" :</span><br>\n\t\t\t\t\t\t<table cellpadding=\"3\" cellspacing=\"0\" border=\"0\" width=\"100%\">\t\t\t\t\n\t\t\t\t\t\t\t");

							// Lays fields out two per row: an even index opens a row and an odd
							// index closes it. With five fields, the rows are (0,1), (2,3) and
							// (4), and the last row is closed by the </tr> written after the loop.
							for(int cnt=0; cnt<fields.size(); cnt++) {
								FieldDetail detail = (FieldDetail)fields.get(cnt);
								String name = detail.getDisplayName();
								String type = detail.getType();
								Object value = detail.getValue();
								String disVal = detail.getDisplayValue();
								{
								// Null, empty, a single space and "N/A" all display as "-", but
								// the Date/Time and Multiple branches below replace this value
								// anyway.
								if(disVal ==null || disVal.equals("") || disVal.equals(" ") || disVal.equals("N/A")) {
									disVal = "-";
								}
								if(cnt%2 == 0) {
					
      out.write("<tr>");

								}
								// Only the left cell of each pair gets the grayRightBorder class,
								// which separates the two columns.
								String tdClass = "grayRightBorder";
								if(cnt%2 == 1) {
									tdClass = "";
								}
								if(type.equals("Date/Time Field")) {
									// Date/Time values are formatted again from the raw Long value
									// for the session's userID, with the bundle's "not available"
									// text as fallback.
									disVal =  SDUtil.getTimeAsString((Long)session.getAttribute("userID"),(Long)value,bnd.getString("sdp.common.na"));
								}
								else if(type.equals("Multiple")) {
									// A Multiple field holds a HashMap; its values are joined,
									// each followed by <br>. For example, values X and Y give
									// "X<br>Y<br>" in HashMap iteration order, and an empty map
									// gives the "not available" text.
									HashMap map = (HashMap)value;
									Iterator iter = map.keySet().iterator();
									if(map.size() == 0) {
										disVal = bnd.getString("sdp.common.na");
									} else {
										disVal = "";
									}
									while(iter.hasNext()) {
										Object key = iter.next();
										disVal += (String)map.get(key)+"<br>";
									}
								}
								if(type.equals("Multi Line")){
				                   // CRLF is replaced before bare LF so each line break becomes
				                   // one <br>; "a\r\nb" gives "a<br>b", whereas the reverse order
				                   // would leave a stray "\r" before the <br>.
				                   disVal = disVal.replaceAll("\r\n","<br>");
				                   disVal = disVal.replaceAll("\n","<br>");
								}
								// The reporter field is found by its localized display name.
								// ISVIPUSER is unboxed from Boolean, so a missing value would
								// throw NullPointerException.
								if(name.equals(bnd.getString("sdp.itil.common.reportedby"))){
									if((Boolean)probRow.get("ISVIPUSER")){
											disVal = UserAdminUtil.getInstance().getRequesterNameWithVIPIcon(disVal, true);
									}
								}
							
      out.write("\n\t\t\t\t\t\t\t\t<td width='15%'>&nbsp;&nbsp;&nbsp;<b>");
      out.print(name);
      out.write("</b></td><td width='18%' class='");
      out.print(tdClass);
      out.write('\'');
      out.write('>');
      out.print(disVal);
      out.write("</td>\n\t\t\t\t\t\t\t\t");

									if(cnt%2 == 1) {
				 					
      out.write("</tr>");

									}
								}
							}
						
      out.write("\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t</table>\n\t\t\t\t\t\t");
							// The notes table is written only when the problem has at least one
							// note.
							if(notesList.size() > 0) {
						
      out.write("\n\t\t\t\t\t\t\t<table cellpadding=\"4\" cellspacing=\"0\" width=\"100%\" border=\"0\">\n\t\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t\t<td colspan=\"4\" class=\"greyBdrTop1px\"><span class=\"blueHeaderFont\">");
      out.print(bnd.getString("sdp.requests.viewrequest.requestnotes"));
      out.write(" :</span></td>\n\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t");

									for(int cnt=0; cnt<notesList.size();cnt++) {
										// Each note is a HashMap read by USERNAME, RECORDEDDATE
										// and DESCRIPTION.
										HashMap noteDetails = (HashMap)notesList.get(cnt);
								
      out.write("\n\t\t\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t\t\t<td valign=top>\n\t\t\t\t\t\t\t\t\t\t\t<fieldset class=\"greyFiendset\"><legend class=\"greyLegend\"><b>");
										out.print(noteDetails.get("USERNAME"));
		  					
      out.write("</b>&nbsp;");
      out.print(bnd.getString("sdp.problem.calendar.notes.saidon"));
      out.write("&nbsp;");
      out.print(noteDetails.get("RECORDEDDATE"));
      out.write("</legend><div>");
      out.print(noteDetails.get("DESCRIPTION"));
      out.write("</div></fieldset>\n\t\t\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t");
	}
								

      out.write("\n\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t");

							}
						
      // The finished page calls closeProgressIndicator on its parent frame with the completion
      // message, so it expects a parent that defines that function.
      out.write("\n\t\t\t\t\t</td>\n\t\t\t\t\t<td class=\"greyBdrRight3px\"><img src=\"/images/spacer.gif\" border=\"0\"></td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td width=\"10\" height=\"10\"><img src=\"/images/spacer.gif\" class=\"calendar-req-blcurve\" border=\"0\"></td>\n\t\t\t\t\t<td class=\"greyBdrBottom3px\"><img src=\"/images/spacer.gif\" border=\"0\"></td>\n\t\t\t\t\t<td width=\"10\" height=\"10\"><img src=\"/images/spacer.gif\" class=\"calendar-req-brcurve\" border=\"0\"></td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t</td>\n\t</tr>\n</table>\n<script>\n\tparent.closeProgressIndicator('");
      out.print(bnd.getString("sdp.common.processcomp"));
      out.write("');\n</script>\n</body>\n</html>\n");
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException ends the page silently. Any other error first clears the buffered output
      // that has not been sent, if a buffer exists, and then goes to the page context's error
      // handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Releases the page context on every path, including the early return after the error page
      // and any exception.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
