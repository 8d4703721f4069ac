/*
 * Renders a dashboard widget with the five newest solutions in the user's department as a full
 * HTML page. It first writes the head, picking stylesheets by user type, portal and locale and
 * putting the session's client objects into JavaScript. Next it builds one SQL query whose filter
 * depends on the request attribute "widgetName", and whose row limit is written as LIMIT or TOP
 * depending on the active database. Each result row becomes a table row with a trimmed title,
 * topic, author and a creation time formatted for the user. A "show all" link follows when at
 * least one row came back, and a "no entries" message appears when none did. The database
 * connection is closed in a finally block before the closing markup is written.
 */
package org.apache.jsp.jsp;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.supportcenter.dashboard.util.DashBoardUtil;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.tomcat.InstanceManager;
import org.json.JSONObject;

public final class SolutionSummary_jsp extends HttpJspBase
    implements JspSourceDependent {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static Map<String,Long> _jspx_dependants;

  static {
    // Records the two included fragments and their modification times so the container can tell
    // when this page must be rebuilt.
    _jspx_dependants = new HashMap<String,Long>(2);
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/common/HTMLDoctype.jspf", Long.valueOf(1589814709000L));
  }

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  private static String escapeHtml(Object value) {
    String s = String.valueOf(value);
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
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

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      // The content type is set with UTF-8 before the page context exists, so the writer it
      // creates encodes with that charset.
      response.setContentType("text/html; charset=UTF-8");
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");

	// Any non-null "fromPage" attribute selects the charset meta tag; otherwise the page gets the
	// X-UA-Compatible tag instead.
	if(request.getAttribute("fromPage")!=null) {

      out.write("\n");
      out.write("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");

	} else {

      out.write("\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
}

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n");

SDResourceBundle bnd = new SDResourceBundle(request);

SDAuthorizationUtil.getInstance();
// These three objects are used both to read settings here and to be printed into the page script
// below. getSCPAppObject must return an object with BUILD_NO and PORTAL_ID, or the casts and
// lookups below fail.
JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
JSONObject scp_user = ServiceDeskUtil.getInstance().getSCPUserObject(request);
JSONObject scp_app = ServiceDeskUtil.getInstance().getSCPAppObject(request);

String buildNum = (String)scp_app.get("BUILD_NO");
String sdUserType = (String)session.getAttribute("userType");
Long sessionPortalID = (Long)scp_app.get("PORTAL_ID");
String didNunber=(String)scp_app.get("DID_NO");
((Boolean)scp_app.get("PORTAL_ENABLED")).booleanValue();
Locale loc = (Locale)scp_user.get("LOCALE");
String defaultThemeLink = "/style/default-theme.css";
String scpimagesLink = "/style/scpimages.css";

// Only a Requester with a portal id gets a portal-specific theme, e.g. portal 7 gives
// /custom/style/themes_7.css and the grey image sheet. Every other user keeps the default theme.
if("Requester".equals(sdUserType) && sessionPortalID != null) {

	defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";

	scpimagesLink = "/style/scpgreyimages.css";
}

      out.write("\n\n");
      out.write("<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(defaultThemeLink);
      out.write('?');
      // The build number is added as a query string on each stylesheet URL.
      out.print(buildNum);
      out.write("\"/>\n");
      out.write("<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpimagesLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n");

String cssLink = "/style/style.css";
// A Chinese locale selects style_zh.css. The comparison trims the language and ignores case.
if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")) {

	cssLink = "/style/style_zh.css";
}
// Marks the styles as included for the request, for other code that reads the CSS_SET attribute.
request.setAttribute("CSS_SET","true");

String includeSdpScriptsPath = "/scripts/IncludeSDPScripts.js";
// The script path gets the context path in front only when the application runs under "/sd";
// otherwise it stays root-relative.
if("/sd".equals(request.getContextPath())) {

	includeSdpScriptsPath = request.getContextPath()+includeSdpScriptsPath;
}

      // The three objects are assigned only when scp_user is not yet defined, so a page that
      // already defined them keeps its own.
      out.write("\n<script>\nif(typeof scp_user === 'undefined'){\n\tscp_obj = ");
      out.print(scp_Object);
      out.write(";\n\tscp_user = ");
      out.print(scp_user);
      out.write(";\n\tscp_app = ");
      out.print(scp_app);
      out.write(";\n}\n\nvar isPortalEnabled = scp_user.PORTAL_ENABLED;\n</script>\n\n ");
      out.write("\n");

out.write("<script type=\"text/javascript\" src=\""+includeSdpScriptsPath+"?"+buildNum+"\"></script>\n");


      // Each flag gets a default only when it is not already set, then the shared style and script
      // loaders run with the context path, locale and build number.
      out.write("\n<script>\n	if(!htmlArea){var htmlArea = false;}\n	if(!isFusion){var isFusion = false;}\n	if(!include_config){\n		var include_config = {};\n	}\n	if(!isNewPage){var isNewPage = false;}\n	includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', scp_user.LOCALE, '");
      out.print(buildNum);
      out.write("',isNewPage);\n	includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, scp_user.LOCALE);\n</script>\n");
      out.write('\n');
  out.write("\n\n\n\t\t<link href=\"/style/style.css\" rel=\"stylesheet\" type=\"text/css\"/>\n        \n        ");

        // widgetName picks the filter: "ApprovalWaitingSolutions" or "RecentSolutions". Any other
        // value, including null, adds no extra filter and lists the newest solutions of the
        // department.
        String type = (String)request.getAttribute("widgetName"); 
        Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
        String dbServer = DashBoardUtil.getInstance().getActiveDBServer();
        // The cap of five rows goes at the end as LIMIT by default, but for "mssql" it goes after
        // SELECT as TOP with an empty tail.
        String limitStr = " limit 5 ";
        String topStr = " ";
        if("mssql".equals(dbServer))
        {
                limitStr = " ";
                topStr = " top 5 ";
        }
        String query = "";
        // The selected column order matters: 1 title, 2 topic, 3 creator's first name, 4 creation
        // time and 5 solution id. The row loop and the ORDER BY read them by position.
        query = "SELECT "+topStr+" solution.TITLE \"Subject\",kb_topics.TOPICNAME \"Topic\",Creator.FIRST_NAME \"Created By\",sol_info.CREATEDTIME \"Created On\", solution.SOLUTIONID \"sol_id\" FROM Solution solution LEFT JOIN KB_Topics kb_topics ON solution.TOPICID=kb_topics.TOPICID LEFT JOIN Sol_StatusDefinition sol_status ON solution.STATUSID=sol_status.STATUSID LEFT JOIN SolutionInfo sol_info ON solution.SOLUTIONID=sol_info.SOLUTIONID LEFT JOIN SolutionCreationInfo sol_crinfo ON sol_info.SOLUTIONID=sol_crinfo.SOLUTIONID LEFT JOIN AaaUser Creator ON sol_crinfo.CREATEDBY=Creator.USER_ID WHERE kb_topics.DEPARTMENTID = '"+departmentID+"' ";
        if("ApprovalWaitingSolutions".equals(type)){
          // type is renamed here so the "show all" link opens the matching view name.
          type = "Approval_PendingSolutions";
          query = query+" AND sol_status.STATUSNAME = 'Approval Pending' ";
        }
        else if("RecentSolutions".equals(type))
        {
          // The window starts at midnight on day 1 of the month two before the current one and
          // ends now. For example, a request in May gives March 1 00:00:00. In January the month
          // becomes -2, and the lenient Calendar turns that into November of the previous year.
          Calendar cal = Calendar.getInstance(Locale.US);
          Calendar cal1 = Calendar.getInstance(Locale.US);
          cal1.set(Calendar.MONTH,cal.get(Calendar.MONTH)-2);
          cal1.set(Calendar.DATE, 1);
          cal1.set(Calendar.HOUR_OF_DAY,0);
          cal1.set(Calendar.MINUTE, 0);
          cal1.set(Calendar.SECOND, 0);
          long fromdate = cal1.getTimeInMillis();
          long todate = cal.getTimeInMillis();
          query = query+" AND sol_info.CREATEDTIME > "+fromdate+" AND sol_info.CREATEDTIME < "+todate+" ";
        }
        // Sorts by column 4, the creation time, newest first, and then applies the row limit.
        query = query+" ORDER BY 4 desc "+limitStr;
        // The connection is closed in the finally block below, whether or not the query or the row
        // output throws.
        Connection conn = RelationalAPI.getInstance().getConnection();
        Statement stmt = null;
        ResultSet set = null;
        // Counts the rendered rows; the "show all" link and the empty message depend on it.
        int i=0;
        try {
        stmt = conn.createStatement();
        set = stmt.executeQuery(query.toString());

      out.write("\n</head>\n\n<body>\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" height=\"100%\" width=\"100%\" >\n\n\t");
       i=0; 
        while (set.next()) { 
        i++;
        // The title is passed to getUnHTMLTrimmedString with a length of 30 before it is shown as
        // the link text.
        String title= StringUtil.getInstance().getUnHTMLTrimmedString(set.getString(1), 30);
        Long createdTime = set.getLong(4);
        // Formats the creation time using the user id stored in the session, with "-" passed as
        // the third argument.
        String createdon=ServiceDeskUtil.getTimeAsString(  (Long) session.getAttribute("userID"), createdTime, "-");
        String url = "AddSolution.do?solID="+set.getObject(5);
        // The last row leaves out the DashboardContDiv class that the other rows' cells carry.
        boolean isLast = set.isLast();

      out.write("\n\t<tr class=\"bgtransparent\" onMouseOver=\"styleSwap(this, 'hover', 'bgtransparent', 'lightgrey');\" onMouseOut=\"styleSwap(this, 'normal', 'bgtransparent', 'lightgrey');\">\n\t\t");
									if(isLast){
									
      out.write("\t\n\t<td height=\"42\">\n\t");
}
									else{	
      out.write("\n\t<td class=\"DashboardContDiv\" height=\"42\">\n\t");
}
					   					
      out.write("\n\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n                <tr>\n                \t<td style='text-align:center; width:45px;'><img src=\"images/spacer.gif\" class=\"Solution\" hspace=5 align=absmiddle></td>\n            \t\t<td style=\"line-height:16px;\">\n\t\t\t\t<a target=\"_top\" href=\"");
      out.print(url);
      out.write("\" class=\"linkTxtblue normalbold fsize12\"><b>");
      out.print(title);
      out.write("</b></a><span class=\"greyTxt fsize10\"> &nbsp;");
      out.print(bnd.getString("sdp.solutions.newsolution.topic"));
      out.write(": <b>");
      out.print(escapeHtml(set.getObject(2)));
      out.write("</b></span> <br />\n\t\t\t\t<div class=\"greyTxt fsize11\">");
      out.print(bnd.getString("sdp.home.announcement.view.author"));
      out.write(": ");
      out.print(escapeHtml(set.getObject(3)));
      out.write(' ');
      out.print(bnd.getString("sdp.requests.viewrequest.createdon"));
      out.write(": ");
      out.print(createdon);
      out.write("</div>\n        \t\t</td>  \n        \t</tr>\n            \t</table> \n\t</td>\n\t</tr>\n\t");
} 
 // The "show all" link appears only when the query returned at least one row.
 if(i>0) { 
      out.write("\n\t<tr>\n            <td colspan=\"2\" valign=\"bottom\">\n                <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n                    <tr> \n                        <td align=\"right\">\n                            <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n                                <tr>\n                                    <td><img src=\"images/DashBoard-AddNew-Left.gif\" width=\"3\" height=\"25\" align=\"absmiddle\" border=\"0\"></td>\n\t\t\t\t    <td class=\"DashBoardViewAllCont\"><a target=\"_top\" href=\"/SolutionsHome.do?viewName=");
      out.print(escapeHtml(type));
      out.write("&ViewChanged=true&\" >");
      out.print(bnd.getString("sdp.common.showall"));
      out.write("</a></td>\n                                </tr>\n                            </table>\n                        </td>\n                    </tr>\n                </table>\n            </td>\n        </tr>\n\t\n\t");
}
	  } finally {
	  // Closes in reverse order of opening: result set, statement, then connection.
	  if (set != null) set.close();
	  if (stmt != null) stmt.close();
	  conn.close();
	  }
	  // Checked after the resources are closed, so the empty-state row is written outside the try
	  // block.
	  if(i==0) {
	  
      out.write("\n\t\t<tr class=\"bgtransparent\" onMouseOver=\"styleSwap(this, 'hover', 'bgtransparent', 'lightgrey');\" onMouseOut=\"styleSwap(this, 'normal', 'bgtransparent', 'lightgrey');\">  \n\t<td class=\"greyTxt fsize11\" style='text-align:center; ' height=\"30\">\n\t\t");
      out.print(bnd.getString("sdp.requests.viewrequest.noconversations"));
      out.write("\n</td></tr>\n");
}
      out.write("\n\n</table>\n<script>\n	function openLink(type)\n	{\n		location.href=\"/SolutionsHome.do?viewName=\"+type+\"&ViewChanged=true&\";\n	}\n</script>\n</body>\n</html>\n\n\n");
    } catch (Throwable t) {
      // SkipPageException just ends the page. Any other error discards buffered output, when there
      // is a buffer, and goes to the page context's handler.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Always runs, returning the page context to the factory even after an error.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
