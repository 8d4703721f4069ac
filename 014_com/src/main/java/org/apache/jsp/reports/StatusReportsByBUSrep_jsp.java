/*
 * Renders a dashboard widget as an HTML table that shows, for up to five technicians with the most
 * pending or on-hold requests, their open, pending, on-hold and overdue counts per department. The
 * page first writes the shared head section with theme links and script setup. It then runs two
 * SQL queries in sequence: the first ranks owners and fills ordermap (first name to owner ID), and
 * the second fetches per-department counts only for those owner IDs and groups them into usermap.
 * The body then walks ordermap in rank order and looks up each name in usermap, so both maps must
 * share the same first-name keys.
 */
package org.apache.jsp.reports;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.supportcenter.dashboard.util.DashBoardUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

import org.json.JSONObject;

public final class StatusReportsByBUSrep_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared factory that supplies and later releases the page context for every request.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Included fragments mapped to timestamps; the container reads this through getDependants to
   * decide whether the page must be recompiled.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/common/HTMLDoctype.jspf", Long.valueOf(1589814709000L));
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Looks up the expression factory and instance manager once, when the servlet is initialised,
   * before any request is served.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Replaces the five HTML-special characters with entities so names can be placed inside markup
   * or quoted attributes; for example "R&D <x>" becomes "R&amp;D &lt;x&gt;". A null input gives
   * null, and the loop copies every other character unchanged.
   */
  private static String escapeHtml(String s) {
    if (s == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(s.length());
    for (int k = 0; k < s.length(); k++) {
      char c = s.charAt(k);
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

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

final javax.servlet.jsp.PageContext pageContext;
javax.servlet.http.HttpSession session = null;
final javax.servlet.ServletContext application;
final javax.servlet.ServletConfig config;
javax.servlet.jsp.JspWriter out = null;
final java.lang.Object page = this;
javax.servlet.jsp.JspWriter _jspx_out = null;
javax.servlet.jsp.PageContext _jspx_page_context = null;
// The JDBC handles live outside the try block so the finally block can close whichever ones are
// still open when an exception interrupts the page.
java.sql.Connection conn = null;
java.sql.Statement stmt = null;
java.sql.ResultSet set = null;


    try {
      response.setContentType("text/html; charset=UTF-8");
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
// A request that carries a fromPage attribute gets a charset meta tag; any other request gets the
// IE compatibility meta tag instead.
if(request.getAttribute("fromPage")!=null){
out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
}else{
out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
}
out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n");
 SDResourceBundle bnd=new SDResourceBundle(request);
SDAuthorizationUtil sdAuthorizationUtil= SDAuthorizationUtil.getInstance();
	JSONObject scp_Object =  ServiceDeskUtil.getInstance().getSCPObject(request);
	JSONObject scp_user = ServiceDeskUtil.getInstance().getSCPUserObject(request);
	JSONObject scp_app = ServiceDeskUtil.getInstance().getSCPAppObject(request);
	String buildNum = (String)scp_app.get("BUILD_NO");

	String sdUserType=(String)session.getAttribute("userType");
	Long sessionPortalID=(Long)scp_app.get("PORTAL_ID");
	String didNunber=(String)scp_app.get("DID_NO");
	boolean isPortalEnabled=((Boolean)scp_app.get("PORTAL_ENABLED")).booleanValue();
	Locale loc=(Locale)scp_user.get("LOCALE");
	String defaultThemeLink="/style/default-theme.css";
	String scpimagesLink="/style/scpimages.css";
	// Requesters tied to a portal get that portal's theme stylesheet and the grey image sheet;
	// every other user keeps the default pair.
	if("Requester".equals(sdUserType) && sessionPortalID !=null){
		defaultThemeLink="/custom/style/themes_"+sessionPortalID+".css";
		scpimagesLink="/style/scpgreyimages.css";
	}


out.write("\n\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
out.print( defaultThemeLink );
// The build number is added as a query string so each stylesheet URL changes with every build.
out.write('?');
out.print( buildNum );
out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
out.print( scpimagesLink );
out.write('?');
out.print( buildNum );
out.write("\"/>\n");
 
String cssLink ="/style/style.css";
	if(loc!=null && loc.getLanguage().trim().equalsIgnoreCase("zh")) {
		cssLink ="/style/style_zh.css";
	}

		request.setAttribute("CSS_SET", "true");
		
String includeSdpScriptsPath="/scripts/IncludeSDPScripts.js";

// The script path gets a context prefix only when the application runs under "/sd"; other context
// paths use the root-relative path.
if("/sd".equals(request.getContextPath())){
	includeSdpScriptsPath = request.getContextPath()+includeSdpScriptsPath;
}

// The emitted script assigns scp_obj, scp_user and scp_app only when scp_user is not already
// defined, so a page that embeds this one keeps its own values.
out.write("\n<script>\nif(typeof scp_user === 'undefined'){\n\tscp_obj = ");
out.print( scp_Object );
out.write(";\n\tscp_user = ");
out.print( scp_user );
out.write(";\n\tscp_app = ");
out.print( scp_app );
out.write(";\n}\n\nvar isPortalEnabled = scp_user.PORTAL_ENABLED;\n</script>\n\n ");

out.write("\n<script type=\"text/javascript\" src=\"");
out.print( includeSdpScriptsPath );
out.write('?');
out.print( buildNum );
out.write("\"></script>\n\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tif(!isNewPage){var isNewPage = false;}\n\tincludeSDPStyle('");
out.print( request.getContextPath());
out.write("', scp_user.LOCALE, '");
out.print( buildNum );
out.write("',isNewPage);\n\tincludeSDPScripts('");
out.print( request.getContextPath());
out.write("', htmlArea, isFusion,include_config, scp_user.LOCALE);\n</script>\n");
out.write('\n');
out.write(' ');
out.write("\n\n \n\t</head>\n");

String type = (String)request.getAttribute("widgetName");
// techDepIDs is placed directly after IN in both queries, so it must already be a parenthesised
// list of department IDs.
String techDepIDs = DashBoardUtil.getInstance().getDepartmentStrForTech((Long)session.getAttribute("userID"),request);
String dbServer=DashBoardUtil.getInstance().getActiveDBServer();
String orderQuery="";

// Both variants count pending plus on-hold requests per owner and sort by that count, descending;
// SQL Server limits the rows with TOP 6 and numeric literals, while the other branch uses LIMIT 6
// and quoted literals.
if("mssql".equals(dbServer)){
	orderQuery = "Select top 6 AaaUser.FIRST_NAME , (count(CASE when StatusDefinition.ISPENDING = 1 THEN 1 ELSE NULL END) + count(CASE when StatusDefinition.INTERNALNAME='Onhold' THEN 1 ELSE NULL END)) as Pending, WorkOrderStates.OWNERID from WorkOrderStates INNER JOIN StatusDefinition on WorkOrderStates.STATUSID = StatusDefinition.STATUSID  LEFT JOIN AaaUser on WorkOrderStates.OWNERID = AaaUser.USER_ID LEFT JOIN WorkOrder ON WorkOrderStates.WORKORDERID = WorkOrder.WORKORDERID LEFT JOIN Department on WorkOrder.DEPARTMENTID = Department.DEPARTMENTID where Department.DEPARTMENTID IN "+techDepIDs+"  and WorkOrder.ISPARENT=1 and StatusDefinition.ISPENDING != 0 group by AaaUser.FIRST_NAME,WorkOrderStates.OWNERID order by 2 DESC;";
}else{
	orderQuery = "Select AaaUser.FIRST_NAME , (count(CASE when StatusDefinition.ISPENDING = '1' THEN 1 ELSE NULL END) + count(CASE when StatusDefinition.INTERNALNAME='Onhold' THEN 1 ELSE NULL END)) as Pending, WorkOrderStates.OWNERID from WorkOrderStates INNER JOIN StatusDefinition on WorkOrderStates.STATUSID = StatusDefinition.STATUSID  LEFT JOIN AaaUser on WorkOrderStates.OWNERID = AaaUser.USER_ID LEFT JOIN WorkOrder ON WorkOrderStates.WORKORDERID = WorkOrder.WORKORDERID LEFT JOIN Department on WorkOrder.DEPARTMENTID = Department.DEPARTMENTID where Department.DEPARTMENTID IN "+techDepIDs+" and WorkOrder.ISPARENT='1' and StatusDefinition.ISPENDING != '0' group by AaaUser.FIRST_NAME,WorkOrderStates.OWNERID order by 2 DESC limit 6 ;";
}
conn = RelationalAPI.getInstance().getConnection();
stmt=conn.createStatement();
set=stmt.executeQuery(orderQuery.toString());
HashMap ordermap = new LinkedHashMap();
String userStr="0";
Vector userid_list=new Vector();
int i=0;
Long ownerID;
// The loop stops once five owners are accepted. getLong returns 0 for a NULL owner, so unassigned
// rows fail the zero test and are not counted. Two owners with the same first name share one key,
// so the later row overwrites the earlier one.
while(set.next() && i!=5){
	ownerID=set.getLong(3);
	if(ownerID!=null && ownerID!=0){
		i++;
		ordermap.put(set.getString(1),ownerID);
	}
}
// Each handle is closed and set to null here, so the finally block does not close it a second
// time.
set.close();
set = null;
stmt.close();
stmt = null;
conn.close();
conn = null;

// Joins the owner IDs after a leading 0; for example, values 12 and 45 give "0,12,45", then
// "(0,12,45)". With no owners the list is "(0)", which keeps the second query's IN clause valid.
Collection techKeys = ordermap.values();
Iterator it = techKeys.iterator();
while (it.hasNext()) {
	Object obj = it.next();
	if(obj!=null){
		if(userStr!=null)
		{
			userStr=userStr+","+obj; 
		}
		else
		{
			userStr = ((Long)obj).toString();
		}
	}
}

userStr = "("+userStr+")";


// Columns 3 to 6 are pending, on-hold, overdue (pending and flagged overdue) and open counts, and
// column 7 is the owner ID; the loop below reads them by these positions.
String query = "Select AaaUser.FIRST_NAME , Department.DEPARTMENTNAME, count(CASE when StatusDefinition.ISPENDING = '1' THEN 1 ELSE NULL END) PendingReq, count(CASE when StatusDefinition.INTERNALNAME='Onhold' THEN 1 ELSE NULL END) as OnHold, count(CASE when WorkOrderStates.ISOVERDUE = '1' AND StatusDefinition.ISPENDING = '1' THEN 1 ELSE NULL END) as OVERDUE, count(CASE when StatusDefinition.INTERNALNAME='Open' THEN 1 ELSE NULL END) OpenReq, WorkOrderStates.OWNERID from WorkOrderStates INNER JOIN StatusDefinition on WorkOrderStates.STATUSID = StatusDefinition.STATUSID  LEFT JOIN AaaUser on WorkOrderStates.OWNERID = AaaUser.USER_ID LEFT JOIN WorkOrder ON WorkOrderStates.WORKORDERID = WorkOrder.WORKORDERID LEFT JOIN Department on WorkOrder.DEPARTMENTID = Department.DEPARTMENTID where Aaauser.USER_ID IN "+userStr+" and Department.DEPARTMENTID IN "+techDepIDs+" and WorkOrder.ISPARENT='1' and StatusDefinition.ISPENDING != '0' group by Department.DEPARTMENTNAME,AaaUser.FIRST_NAME,WorkOrderStates.OWNERID order by 1;";

System.out.println("query 4 BUPendingRequestsBySrep "+query);
conn = RelationalAPI.getInstance().getConnection();
stmt=conn.createStatement();
set=stmt.executeQuery(query.toString());

// collect the per-department counts of each owner into usermap, keyed by owner name
Long sta_owner=Long.valueOf(0L);
String owner_name=null;
HashMap usermap = new LinkedHashMap();
HashMap depmap = new LinkedHashMap();
// Groups consecutive rows by owner ID: rows for the current owner go into depmap (department to
// counts), and a change of owner stores the finished depmap under the previous name and starts a
// new one. For example, rows Ann/IT/7, Ann/HR/7 and Bob/IT/9 give Ann → {IT, HR}, and at the last
// row Bob → {IT}. sta_owner starts at 0, so the first non-zero owner starts the first group.
while(set.next())
{
	ownerID=set.getLong(7);
	if(ownerID!=null && ownerID!=0)
	{
		if(sta_owner==0)
		{
			sta_owner = ownerID;
		}
		if(sta_owner.equals(ownerID))
		{
			
			// Each count vector holds pending, on-hold, overdue and open, in that order; the table
			// cells below pick them by index.
			Vector vec = new Vector();
			vec.add(set.getObject(3));
			vec.add(set.getObject(4));
			vec.add(set.getObject(5));
			vec.add(set.getObject(6));
			depmap.put(set.getString(2),vec);
			owner_name = set.getString(1);	
			// On the last row no later owner change will store the group, so it is stored here.
			if(set.isLast())
			{
				usermap.put(owner_name,depmap);
			}			
		}
		else
		{
			usermap.put(owner_name,depmap);
			depmap = new HashMap();
			Vector vec = new Vector();
			vec.add(set.getObject(3));
			vec.add(set.getObject(4));
			vec.add(set.getObject(5));
			vec.add(set.getObject(6));
			depmap.put(set.getString(2),vec);
			owner_name = set.getString(1);	
			if(set.isLast())
			{
				usermap.put(owner_name,depmap);
			}	
		}
		sta_owner = ownerID;
	}
}

set.close();
set = null;
stmt.close();
stmt = null;
conn.close();
conn = null;
System.out.println("usermap :::: "+usermap);

// The header columns are Open, Pending, On hold and Overdue, which is why the cells below print
// vector indexes 3, 0, 1 and 2.
out.write("\n<body>\n\t<table class=\"DashboardContDiv\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\" width=\"100%\" style=\"margin-top:2px;\">\n\n\n<tr class=\"DashBoardRSRTOP\" align=\"left\">\n\t<td width=\"40%\" align=\"right\">&nbsp;</td>\n\t<td width=\"20%\" align=\"center\" style=\"border-left:1px solid #dddddd;\">");
out.print(bnd.getString("sdp.reports.reportHome.open"));
out.write("</td>\n\t<td width=\"20%\" align=\"center\" style=\"border-left:1px solid #dddddd;\">");
out.print(bnd.getString("sdp.requests.common.Pending"));
out.write("</td>\n\t<td width=\"20%\" align=\"center\" style=\"border-left:1px solid #dddddd;\">");
out.print(bnd.getString("sdp.reports.reportHome.onhold"));
out.write("</td>\n\t<td width=\"20%\" align=\"center\" style=\"border-left:1px solid #dddddd;\">");
out.print(bnd.getString("sdp.reports.reportHome.overdue"));
out.write("</td>\n</tr>\n\n\t\t");

			// Owners are rendered in the ranking order from the first query, because ordermap is a
			// LinkedHashMap.
			if(ordermap!=null && ordermap.size()>0)
			{
				Set key_set = ordermap.keySet();
				Iterator itr = key_set.iterator();
				while(itr.hasNext())
				{					
				
				
out.write("\n\t\t\t\t<tr>\n\t\t\t\t");

					String user_name = (String)itr.next();
				
out.write("\n\t\t\t\t<td colspan=\"5\"> \n\t\t\t\t\t<div class=\"srefbborder\">");
// Names and department names come from the database, so they are escaped before they are written
// into the markup.
out.print(escapeHtml(user_name));
out.write("</div>\n\t\t\t\t</td>\n\t\t\t\t</tr>\t\n\t\t\t\t");

						// Each ordermap name is used as the key into usermap, which the second
						// query filled with the same first names.
						HashMap new_map = (HashMap)usermap.get(user_name);
						Set key_set1 = new_map.keySet();
						Iterator itr1 = key_set1.iterator();
						while(itr1.hasNext())
						{
				
								
								String dep_name = (String)itr1.next();
								Vector vec = (Vector)new_map.get(dep_name);
								
				
out.write("\n\t\t\t\t\t<tr onMouseOut=\"styleSwap(this, 'normal', 'bgtransparent', 'lightgrey');\" onMouseOver=\"styleSwap(this, 'hover', 'bgtransparent', 'lightgrey');\" class=\"bgtransparent\">\n\t\t\t\t\t<td class=\"bbotlightgrey\">");
out.print(escapeHtml(dep_name));
out.write("</td>\n\t\t\t\t\t<td class=\"bbotlightgrey fsize12 normalbold\" width=\"90\" align=\"center\">");
out.print(vec.get(3));
out.write("</td>\n\t\t\t\t\t<td class=\"bbotlightgrey fsize12 normalbold\" width=\"90\" align=\"center\">");
out.print(vec.get(0));
out.write("</td>\n\t\t\t\t\t<td class=\"bbotlightgrey fsize12 normalbold\" width=\"90\" align=\"center\">");
out.print(vec.get(1));
out.write("</td>\n\t\t\t\t\t<td class=\"bbotlightgrey fsize12 normalbold\" width=\"90\" align=\"center\">");
out.print(vec.get(2));
out.write("</td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t\n\t\t\t\t");

					
					}
				
out.write("\n\t\t\t");

				}
			
			}
			else
			{
			
// When the first query found no owner with a non-zero ID, a single row shows the localized empty
// message instead of technician blocks.
out.write("\n\t\t<tr><td colspan=\"5\" class=\"greyTxt fsize11\" style=\"text-align:center; height:30px;\" valign=\"middle\" >\n\t\t\t");
out.print(bnd.getString("sdp.requests.viewrequest.noconversations"));
out.write("</td>\n\t\t</tr>\n\t\t");

			
			}
		
out.write("\n\t</table>\n</body>\n</html>\n");
 
		    
		  
  } catch (java.lang.Throwable t) {
    // SkipPageException ends the page without an error; any other failure discards the buffered
    // output and hands the exception to the container's error handling.
    if (!(t instanceof javax.servlet.jsp.SkipPageException)){
      out = _jspx_out;
      if (out != null && out.getBufferSize() != 0)
        try { out.clearBuffer(); } catch (java.io.IOException e) {}
      if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
    }
  } finally {
    // Closes any JDBC handle left open by an exception and ignores close failures, so cleanup
    // cannot mask the original error.
    if (set != null) try { set.close(); } catch (java.sql.SQLException e) {}
    if (stmt != null) try { stmt.close(); } catch (java.sql.SQLException e) {}
    if (conn != null) try { conn.close(); } catch (java.sql.SQLException e) {}
    // The page context is returned to the factory whether rendering succeeded or failed.
    _jspxFactory.releasePageContext(_jspx_page_context);
  }
}
}
