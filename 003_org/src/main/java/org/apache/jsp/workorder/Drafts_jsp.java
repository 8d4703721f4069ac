/*
 * Renders the drafts panel for one work order as an HTML fragment. It first writes shared page
 * setup: the week start day, the client logger level and user id, direction and style script
 * includes once per request, the isMSP flag, the current user object, and time zone offsets. It
 * then loads the drafts for the woID parameter and writes one block per draft. Each block has
 * review and delete buttons and a link that opens the draft editor, with the logged-in user's own
 * draft marked. A closing script copies the finished block into the parent document's draftHead
 * element.
 */
package org.apache.jsp.workorder;

import com.adventnet.servicedesk.utils.SDResourceBundle;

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
import org.apache.jasper.runtime.JspSourceDependent;

public final class Drafts_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths of the two included fragments this page depends on. The static block fills it once and
   * getDependants returns it unchanged for the container to read.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(2);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
  }

  public java.util.List getDependants() {
    return _jspx_dependants;
  }

  /**
   * Escapes the five characters that carry meaning in HTML text and quoted attributes, one char at
   * a time, and copies every other char unchanged. Null comes back as null. For example, a<b & "c"
   * becomes a&lt;b &amp; &quot;c&quot;. Its only caller is the title of a draft owned by another
   * user.
   */
  private static String htmlEncode(String value) {
    if (value == null) {
      return null;
    }
    // Capacity starts at the input length, and each escape grows the builder past it as needed.
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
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
        throws java.io.IOException, ServletException {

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
      // The content type is set before the page context hands out its writer, so the UTF-8 charset
      // applies to everything written.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments ask for a session, no error page URL, an 8192-char buffer and auto flush.
      // The session, application, config and writer below all come from this context.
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
	out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n");

	String weekStartDay =  com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getWeekStartDay();
	
	out.write("\n<script>var weekStartDay = ");
	// new Integer parses the setting as a decimal string, so a non-numeric value throws
	// NumberFormatException and rendering jumps to the catch block at the end.
	out.print(new Integer(weekStartDay).intValue());
	out.write("</script>\n\n");

String loginname = null;
Long userID = null;
String utype = null;
Long accountID = null;

Long sdUserId = null;
String sdUserType = null;
String userType = null;
com.adventnet.servicedesk.utils.HeaderAccount mspHeaderAcc = null;

// If any lookup throws, the fields not yet assigned stay null and rendering goes on. userID is
// used later as a possibly-null key for the time zone and the time formatting.
try
{
	sdUserId = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getUserId();
	sdUserType = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getUserType();
	loginname = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getLoginName();
	accountID = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getAccountId();
	userID = sdUserId;
	utype = sdUserType;
	userType = utype;
}
catch (Exception ex)
{
	// user details stay null when they cannot be read
}

com.calvodex.servicedesk.framework.util.SDRequestWrapper req 			   =  new com.calvodex.servicedesk.framework.util.SDRequestWrapper(request);
com.adventnet.servicedesk.utils.SDResourceBundle bnd                           = new com.adventnet.servicedesk.utils.SDResourceBundle(request);

boolean isCMDBEnabled = com.adventnet.servicedesk.cmdb.util.CMDBUtil.getInstance().isCMDBEnabled(request);

com.adventnet.servicedesk.server.utils.SDDataManager sdDataManager 			       = com.adventnet.servicedesk.server.utils.SDDataManager.getInstance();
String buildNum                                                                     = sdDataManager.getBuildNumber();
com.adventnet.servicedesk.utils.ServiceDeskUtil.getSDAuthorizationUtil();
java.util.Locale loc = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getLocale(request);

String tabNameForCss = (String) request.getAttribute("tabName");
String isNewPage =(String) request.getAttribute("isNewPage");

    // The script and style includes are written at most once per request. JS_CSS_LOADED is set at
    // the end of this block, so another page included in the same request skips it.
    if (request.getAttribute("JS_CSS_LOADED") == null) {
		String direction="LTR";		
boolean isRTLEnabled = com.adventnet.servicedesk.utils.I18NUtil.getInstance().isRTLEnabled(); 
// This is a substring test on the whole locale text. With RTL enabled, ar_SA gives RTL while en_US
// stays LTR.
if (isRTLEnabled && (loc.toString().indexOf("ar") > -1 || loc.toString().indexOf("iw") > -1 )) {
	direction="RTL";
	}

	String cssType   = com.calvodex.servicedesk.setup.util.CSSUtil.getInstance().getCssType();
        out.write("\n<!-- CWF START -->\n");
	out.write('\n');
	out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
	out.print(buildNum);
	out.write("\"></script>\n");

    java.util.logging.Logger defLogger  = java.util.logging.Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
    // The level is read from the parent of the named logger and printed by name, or as null when
    // that parent has no level set. The script below maps the name to a number and keeps 800
    // (INFO) when no name matches.
    java.util.logging.Level   curLev    = defLogger.getParent().getLevel();
    Long userIDCl = null;
    
    // The client-side user id comes from the current credential when there is one. Otherwise it
    // comes from the USERID parameter, skipping empty values, the text null, and values containing
    // @. Any other non-numeric value makes new Long throw.
    com.adventnet.authentication.Credential cred = com.adventnet.authentication.util.AuthUtil.getUserCredential();
    if(cred != null )
    {
        userIDCl = cred.getUserId();
    }
    else
    {
        String user = request.getParameter("USERID");
        
        if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@"))
        {
            userIDCl  = new Long(user);
        }
    }

	out.write("\n<script>\nvar curLevStr = '");
	out.print(curLev);
	out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
	// A null user id prints as the JavaScript literal null.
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

request.setAttribute("JS_CSS_LOADED", "true");
    }

// Both branches define isMSP, so later scripts can test it either way. Only the MSP branch adds
// its script and stylesheet.
if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isMSPLicense()){
	out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
	out.print(request.getContextPath());
	out.write("/scripts/msputils.js?build=");
	out.print(buildNum);
	out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
} else {
	out.write("\n  <script>var isMSP = false; </script>\n");
}

  
// The user object's toString output is placed directly into the script as a literal.
org.json.JSONObject sdp_user_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPObject();

	out.write("\n<script>var sdp_user = ");
	out.print(sdp_user_obj);
	out.write(";</script>\n<script>var isCMDB = '");
	out.print(isCMDBEnabled);
	out.write("';</script>\n");


// The user's time zone falls back to the server default when it is missing or stored as the text
// null.
String timeZoneCode = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID,"TimeZone");
if(timeZoneCode==null || ("null").equals((String)timeZoneCode)){
	java.util.TimeZone defaultTime = java.util.TimeZone.getDefault();
	timeZoneCode = defaultTime.getID();										
}
// An unrecognised zone id makes getTimeZone return GMT, giving offset 0.
java.util.TimeZone stm = java.util.TimeZone.getTimeZone(timeZoneCode);
java.util.TimeZone defaultZone=java.util.TimeZone.getDefault();

	out.write("\n<script>\nparent[\"OFFSET\"] = ");
	// Offsets are in milliseconds at the current instant, so daylight saving is included. For
	// example, a UTC+05:30 zone prints 19800000.
	out.print(stm.getOffset(System.currentTimeMillis()));
	out.write(";\nparent[\"SERVER_OFFSET\"] = ");
	out.print(defaultZone.getOffset(System.currentTimeMillis()));
	out.write(";\nwindow['date_format']='");
	out.print(com.adventnet.servicedesk.asset.util.AssetUtil.date_format);
	out.write("'; //NO I18N\n</script>\n");
// The integration script is added only when the Assets module and the DC settings are both
// enabled.
if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isModuleEnabled("Assets")){ 
		if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isDCSettingsEnabled()){
	out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
	out.print(buildNum);
	out.write("\"></script>\n");
}}
	out.write("\n");
	out.write("\n");
	out.write("\n");
	out.write("\n");
	out.write("\n");

	// woID must be present and numeric, or new Long throws and the page ends in the catch block.
	// Each element of drafts is read as a Hashtable with DRAFTID as a String, USERID as a Long,
	// and USERNAME and LASTUPDATEDTIME entries.
	Long woId = new Long(request.getParameter("woID"));
    java.util.Vector drafts = com.adventnet.servicedesk.utils.WorkOrderUtil.getInstance().getDrafts(woId);
Long loggedUserID = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getLoggedInUserID(request);
boolean hasDraft = false;
long currentDraft = 0;

	out.write("\n     <div id=\"draftSub\">\n<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\" id=\"drafttableMain\" class=\"drafttable\">\n      <tr>\n        <td>\n        ");

        for(int d = 0; d < drafts.size(); d++){
		String draftTitle = "";
		boolean isUserDraft = false;
		String isAutoSave = "false";
            java.util.Hashtable ht = (java.util.Hashtable) drafts.elementAt(d);
            long draftID = Long.parseLong((String)ht.get("DRAFTID"));
            String technician = (String) ht.get("USERNAME");
            long userid = (Long) ht.get("USERID");
            Long lastUpdateTime = (Long) ht.get("LASTUPDATEDTIME");
			// A draft belongs to the viewer when its USERID equals the logged-in id. Such a draft
			// gets the self title, the Editdraftself style, and isAutoSave=true in its editor
			// link.
			if(loggedUserID.longValue() == userid){
				isAutoSave = "true";
				currentDraft = draftID;
				isUserDraft = true;
			}
            if(isUserDraft){
            	draftTitle = bnd.getString("sdp.requests.viewrequest.draftsBySelf");
    		}else{
			  // Another user's name is HTML-encoded before it goes into the message pattern,
			  // because the title is printed both inside a title attribute and as link text.
			  draftTitle = bnd.getString("sdp.requests.viewrequest.userdrafts",new Object[]{htmlEncode(technician)});	
    		}

        
	// The container id is draft followed by the draft id. The same string is built again in the
	// deleteDraft call, together with the draft and work order ids.
	out.write("\n          <div id=\"draft");
	out.print(draftID);
	out.write("\" style=\"position:relative;\">\n            <div id=\"editdelete\" class=\"ReqDraftControls\">\n\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t<tr>\n\t\t\t\t<td>\n\t\t\t\t\t<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\n                    <tr>\n                    \t<td class=\"addserviceitembtnleft\"></td>\n\t\t\t\t<td><input type=\"hidden\" id=\"addAndAddNew\" name=\"addAndAddNew\"><a href=\"javascript:void(0)\" onclick=\"sendForReview()\" style=\"padding: 0px 9px; width: auto;\" class=\"addserviceitembtnmiddle\" title=\"");
	out.print(bnd.getString("sdp.common.mail.draft.review.title"));
	out.write("\">");
	out.print(bnd.getString("sdp.common.mail.draft.review.title"));
	out.write("</a></td>\n\t\t                        <td class=\"addserviceitembtnright\"></td>\n\t\t\t\t\t</tr>\n                    </table>\n\t\t\t\t</td>\n\t\t\t\t<td width=\"10\"></td>\n\t\t\t\t<td>\n\t\t\t\t\t<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\n                    <tr>\n                    \t<td class=\"addserviceitembtnleft\"></td>\n                      <td><input type=\"hidden\" id=\"addAndAddNew\" name=\"addAndAddNew\"><a href=\"javascript:void(0)\" onclick=\"deleteDraft(");
	out.print(draftID);
	out.write(",'draft'+");
	out.print(draftID);
	out.write(',');
	out.print(woId);
	out.write(")\" style=\"padding: 0px 9px; width: auto;\" class=\"addserviceitembtnmiddle\" title=\"");
	out.print(bnd.getString("sdp.common.mail.draft.delete.title"));
	out.write("\">");
	out.print(bnd.getString("sdp.common.delete"));
	// The editor link opens SDNotify.do in a 1100 by 600 window, passing the work order id, draft
	// id and isAutoSave flag as query parameters.
	out.write("</a></td>\n\n                        <td class=\"addserviceitembtnright\"></td>\n\t\t\t\t\t</tr>\n                    </table>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n            </div>\n\t    <a href=\"javascript:void(0)\" onClick=\"javascript:NewWindow('SDNotify.do?notifyModule=Request&mode=E-Mail&id=");
	out.print(woId);
	out.write("&notifyTo=REQREPLY&draft=true&draftID=");
	out.print(draftID);
	out.write("&isAutoSave=");
	out.print(isAutoSave);
	out.write("','draft','1100','600','yes','center')\" ");

            if(isUserDraft){
			out.write("class=\"Editdraftself\"");
            }else{
			out.write("class=\"editdraft\"");
            }
			out.write(" title=\"");
			out.print(draftTitle);
			out.write("\"><span id=\"link\">");
			out.print(draftTitle);
			out.write("</span><span id=\"normaltext\" style=\"text-decoration:none\">");
			// The last-updated time is formatted for userID, the possibly-null id read at the top.
			// The sdp.common.na text is passed as the third argument.
			out.print(com.adventnet.servicedesk.helpdesk.util.SDUtil.getTimeAsString(userID,lastUpdateTime, bnd.getString("sdp.common.na")));
			out.write("</span></a>\n          </div>\n          ");

      }
      
	// The closing script copies the inner HTML of draftSub into the parent's draftHead element, so
	// the page has to run in a frame whose parent has that element.
	out.write("\n        </td>\n      </tr>\n      <tr><td id=\"draftbottom\"></td></tr>\n      </table>\n     </div>\n<script>\nparent.document.getElementById(\"draftHead\").innerHTML=document.getElementById(\"draftSub\").innerHTML;\n</script>\n");

} catch (Throwable t) {
      // SkipPageException ends the page without further handling. Any other throwable clears the
      // unflushed buffer and goes to handlePageException.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is released on every path, including after an exception.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
