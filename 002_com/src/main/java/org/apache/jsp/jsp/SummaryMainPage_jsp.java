/*
 * Renders the home-page summary box and chooses among request, change and problem counts. The
 * choice comes from a per-account preference, which a ChangeSummary request parameter can replace
 * and save. _jspService writes the HTML inside a SummaryMain div: each row runs a saved view or a
 * select query, and shows its count as a link only when the count is above zero. The change and
 * problem views also write the shared stylesheet, script and theme links before their tables. The
 * calendar helpers build time-window criteria and return one map per matching request, change or
 * task row.
 */
package org.apache.jsp.jsp;

import com.adventnet.client.view.UserPersonalizationAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.change.ChangeManagementUtil;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.query.util.HdSelectQueryUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.workorder.action.WorkOrderListAction;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;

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

/**
 * 
 * This jsp defines the global summary, This displays one of the following view as summary <br>
 * <li>Requests
 * <li>Problems
 * <li>Changes
 *
 */
public final class SummaryMainPage_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Returns the epoch milliseconds of midnight on the first day and on the last day of a month, in
   * the JVM's default time zone. month is zero-based, as GregorianCalendar expects, and it also
   * indexes the day table directly, so a value outside 0..11 throws
   * ArrayIndexOutOfBoundsException. The second value is the start of the last day, not its end.
   */
  public long[] getTimeForMonth(int month, int year) {
		
		long[] times = new long[2];
		
		// A new calendar starts at the current instant. set(year, month, day, h, m, s) replaces
		// the date and time-of-day fields but leaves the millisecond field alone, so both returned
		// values keep the current milliseconds.
		GregorianCalendar monthCal = new GregorianCalendar();
		monthCal.set(year,month,1,0,0,0);
		
		// times[0] holds the first instant of day 1 of the month.
		times[0] = monthCal.getTime().getTime();
		
		// Days per zero-based month, where index 1 is February.
		int[] daysInMonths = {31,28,31,30,31,30,31,31,30,31,30,31};
		// A year divisible by four takes the 29-day February. For month 1 in such a year the end
		// value is midnight at the start of day 29; in other years it is day 28.
		if(year%4 == 0) //Checking for leap year...
		{
			daysInMonths = new int[]{31,29,31,30,31,30,31,31,30,31,30,31};
		}
		
		// The same calendar is reused and only the day changes, so year and month stay as set for
		// the start value.
		monthCal.set(year,month,daysInMonths[month],0,0,0);
		times[1] = monthCal.getTime().getTime();
		
		return times;
	}
		
		
	
   
	/**
	 * Builds the criteria that select rows overlapping a time window. module "Request" uses the
	 * WorkOrder created and due times, and "Change" uses the ChangeDetails scheduled times. Any
	 * other value, null included, keeps the TaskDetails scheduled columns; equals is called on the
	 * literals, so a null module does not throw.
	 */
	public Criteria getCriteriaForCalendar(long startTime, long endTime, String module){
		
		String startColumn = "SCHEDULEDSTARTTIME";
		String endColumn = "SCHEDULEDENDTIME";
		String tableName = "TaskDetails";
		
		// Matching is case-sensitive, so "request" or "Requests" falls through to the TaskDetails
		// defaults.
		if ("Request".equals(module)){
			startColumn = "CREATEDTIME";
			endColumn = "DUEBYTIME";
			tableName = "WorkOrder";
		}
		
		// The Change settings reuse the default column names and only switch the table to
		// ChangeDetails.
		if ("Change".equals(module)){
			startColumn = "SCHEDULEDSTARTTIME";
			endColumn = "SCHEDULEDENDTIME";
			tableName = "ChangeDetails";
		}
		
		//If Start Time of Task lies in between
		Criteria startCrit = new Criteria(new Column(tableName,startColumn),new Long(startTime),4);
		// The third Criteria argument is the persistence library's comparison code. In this first
		// pair the start column is tested against startTime and the end column against endTime.
		Criteria endCrit = new Criteria(new Column(tableName,endColumn),new Long(endTime),6);
		
		Criteria baseCrit = startCrit.and(endCrit);
		
		//If End Time of Task lies in between...
		Criteria spanCrit1 = new Criteria(new Column(tableName,endColumn),new Long(endTime),4);
		// The second pair tests both the end and the start column against endTime only.
		Criteria spanCrit2 = new Criteria(new Column(tableName,startColumn),new Long(endTime),6);
	
		Criteria baseCrit1 = spanCrit1.and(spanCrit2);
		
		//If the Task Spans...
		Criteria spanCrit3 = new Criteria(new Column(tableName,endColumn),new Long(startTime),4);
		// The third pair tests both columns against startTime only.
		Criteria spanCrit4 = new Criteria(new Column(tableName,startColumn),new Long(startTime),6);
	
		Criteria baseCrit2 = spanCrit3.and(spanCrit4);
		
		// The three pairs are OR-ed together, so a row passes if any single pair matches.
		Criteria reqCrit = baseCrit.or(baseCrit1).or(baseCrit2);
		
		// The start and end columns are each also compared with zero using code 5.
		Criteria nullCrit = new Criteria(new Column(tableName,startColumn),Integer.valueOf(0),5);
		Criteria nullCrit1 = new Criteria(new Column(tableName,endColumn),Integer.valueOf(0),5);
		
		// The zero tests are AND-ed onto the whole OR, so they apply to rows matched by every one
		// of the three pairs.
		reqCrit = reqCrit.and(nullCrit.and(nullCrit1));
		
		// The criteria's string form is printed to standard output on every call.
		System.out.println("Calendar Criteria .............. "+ reqCrit);
		
		return reqCrit;
	}
	/**
	 * Runs the overlap query for one module and returns one HashMap per row, in the order the
	 * query sorts them. Keys: ID is the primary key; ST and SD/SM/SY describe the start; ET and
	 * ED/EM/EY describe the end; TITLE, COLOR and TYPE complete the map. SM and EM are zero-based
	 * Calendar months.
	 */
	public ArrayList getDetailsForCalendar(long startTime, long endTime, String module) throws Exception{
		
		String startColumn = "SCHEDULEDSTARTTIME";
		String endColumn = "SCHEDULEDENDTIME";
		String titleColumn = "TITLE";
		String tableName = "TaskDetails";
		String pkColumn = "TASKID";
		// These two maps are keyed by CHANGETYPEID and hold colour codes and type names. They are
		// filled only for the Change module and stay empty otherwise.
		HashMap colorCodes=new HashMap();
		HashMap changeTypes=new HashMap();
		
		
		if ("Request".equals(module)){
			startColumn = "CREATEDTIME";
			endColumn = "DUEBYTIME";
			tableName = "WorkOrder";
			pkColumn = "WORKORDERID";
			titleColumn = "TITLE";
		}
		
		if ("Change".equals(module)){
			startColumn = "SCHEDULEDSTARTTIME";
			endColumn = "SCHEDULEDENDTIME";
			tableName = "ChangeDetails";
			pkColumn = "CHANGEID";
			titleColumn = "TITLE";
		
			//Getting the color codes
			SelectQueryImpl typeSql=new SelectQueryImpl(new Table("ChangeTypeDefinition"));
			typeSql.addSelectColumn(new Column("ChangeTypeDefinition","*"));
			DataObject typeDO = ResourcesUtil.getInstance().getPersistenceRemote().get(typeSql);
			
			Iterator iter=typeDO.getRows("ChangeTypeDefinition");
			
			while(iter.hasNext()){
				Row type=(Row)iter.next();
				colorCodes.put(type.get("CHANGETYPEID"),(String)type.get("COLORCODE"));
				changeTypes.put(type.get("CHANGETYPEID"),(String)type.get("NAME"));
			}	
			
		}
		
		// All columns of the chosen table are selected, because the loop reads the key, title,
		// start and end columns and, for changes, CHANGETYPEID.
		SelectQueryImpl calSql = new SelectQueryImpl(new Table(tableName));
		calSql.addSelectColumn(new Column(tableName,"*"));
		
		// Starts from the shared overlap criteria, so the window rules match
		// getCriteriaForCalendar for the same module.
		Criteria crit = getCriteriaForCalendar(startTime,endTime,module);
		
		
		// Changes get two more AND-ed conditions: STAGEID is compared, with code 1, to the id
		// SDUtil returns for "Completed", and APPR_STATUSID is compared with 2.
		if ("Change".equals(module)){
			Criteria newCrit =new Criteria(new Column(tableName,"STAGEID") , SDUtil.getStageID("Completed"),1);
			newCrit = newCrit.and(new Criteria(new Column(tableName,"APPR_STATUSID"),new Long(2),0));
			crit=crit.and(newCrit);
		}
		
		
		calSql.setCriteria(crit);
		// Rows are sorted on the module's start column, and calList keeps that order.
		calSql.addSortColumn(new SortColumn(new Column(tableName,startColumn),true));
		
		DataObject calDO = ResourcesUtil.getInstance().getPersistenceRemote().get(calSql);
		
		ArrayList calList = new ArrayList();
		Iterator calRows = calDO.getRows(tableName);
		// One calendar serves every row; it is set from the row's start time before the start
		// fields are read.
		GregorianCalendar tempCal = new GregorianCalendar();
		while(calRows.hasNext()){
			
			Row calRow = (Row) calRows.next();
			
			HashMap details = new HashMap();
			
			// ID is stored as the raw column value, without conversion.
			details.put("ID",calRow.get(pkColumn));
			
			// The start column must be non-null, because the Long cast and longValue() would
			// otherwise throw NullPointerException.
			tempCal.setTime(new Date(((Long)calRow.get(startColumn)).longValue()));
			details.put("ST",(Long) calRow.get(startColumn));
			// SD, SM and SY are the calendar's DATE, MONTH and YEAR fields, read in the default
			// time zone.
			details.put("SD",Integer.valueOf(tempCal.get(tempCal.DATE)));
			details.put("SM",Integer.valueOf(tempCal.get(tempCal.MONTH)));
			details.put("SY",Integer.valueOf(tempCal.get(tempCal.YEAR)));
			// When the end time is zero, ET is left out and tempCal still holds the start time, so
			// ED, EM and EY repeat SD, SM and SY. For example, a row starting on day 5 of month 2
			// with an end of 0 gives ED=5 and EM=2.
			if(((Long) calRow.get(endColumn)).longValue()!=0){
				tempCal.setTime(new Date(((Long)calRow.get(endColumn)).longValue()));
				details.put("ET",(Long) calRow.get(endColumn));
			}
			details.put("ED",Integer.valueOf(tempCal.get(tempCal.DATE)));
			details.put("EM",Integer.valueOf(tempCal.get(tempCal.MONTH)));
			details.put("EY",Integer.valueOf(tempCal.get(tempCal.YEAR)));
				
			// TITLE is copied as stored; every module reads the TITLE column.
			details.put("TITLE",calRow.get(titleColumn));
			
			// A change takes its colour and type name from the maps. A null CHANGETYPEID keeps the
			// defaults, but an id missing from the maps puts null in both COLOR and TYPE.
			if ("Change".equals(module)){
			
				String color="#c9e2fe";	
				String ct="UnAssigned";
			
				if(calRow.get("CHANGETYPEID")!=null){
					color=(String)colorCodes.get(calRow.get("CHANGETYPEID"));
					ct=(String)changeTypes.get(calRow.get("CHANGETYPEID"));
				}
				
				details.put("COLOR",color);				
				details.put("TYPE",ct);				
			}			
			else{
				// Requests and tasks always get the default colour and the "UnAssigned" type.
				details.put("COLOR","#c9e2fe");
				details.put("TYPE","UnAssigned");
			}
			
			// One map is added per row, so an empty query result gives an empty list, not null.
			calList.add(details);
		}
		
		return calList;
		
	}	
	/**
	 * For module "Change", returns the map from ChangeManagementUtil.getChangeDetails(elementId).
	 * For any other module, null included, it returns the empty HashMap created at the start.
	 */
	public HashMap elementDetailsForCalendar(String elementId , String module) throws Exception{
		
		String tableName = "TaskDetails";
		String pkColumn = "TASKID";
		
		HashMap details = new HashMap();
		
		if ("Change".equals(module)){
			tableName = "ChangeDetails";
			pkColumn = "CHANGEID";
			ChangeManagementUtil cmUtil = ChangeManagementUtil.getInstance(); 
			details = cmUtil.getChangeDetails(elementId);			
		}
		

		return details;	
	}
	
	
/**
 * Lists the tasks linked to one change. TaskDetails is joined to AaaUser on OWNERID = USER_ID, and
 * through ChangeDetailsToTaskDetails to ChangeDetails on CHANGEID; only rows whose CHANGEID equals
 * elementId are kept. Each map holds TITLE, STATUSID and ID as strings, START and END as stored,
 * and OWNER from SDUtil.getUserName with "N/A" as its second argument.
 */
public ArrayList getTasksFor(long elementId , String module) throws Exception{
		
		SelectQueryImpl sql = new SelectQueryImpl(new Table("TaskDetails"));
		sql.addSelectColumn(new Column("TaskDetails","*"));
		sql.addSelectColumn(new Column("AaaUser","*"));
		sql.addSelectColumn(new Column("ChangeDetailsToTaskDetails","*"));
		sql.addSelectColumn(new Column("ChangeDetails","*"));
		
		// The last Join argument is the library's join-type code: the user join uses 1 and the two
		// change joins use 2.
		Join aaaJoin=new Join("TaskDetails","AaaUser",new String[]{"OWNERID"},new String[]{"USER_ID"},1);
		Join mappingJoin=new Join("TaskDetails","ChangeDetailsToTaskDetails",new String[]{"TASKID"},new String[]{"TASKID"},2);
		Join changeJoin=new Join("ChangeDetailsToTaskDetails","ChangeDetails",new String[]{"CHANGEID"},new String[]{"CHANGEID"},2);
		
		sql.addJoin(aaaJoin);
		sql.addJoin(mappingJoin);
		sql.addJoin(changeJoin);
		
		
		// The filter is on ChangeDetails, so it works only through the two change joins.
		Criteria elID=new Criteria(new Column("ChangeDetails","CHANGEID"),new Long(elementId),0);
		sql.setCriteria(elID);		
		
		DataObject taskDataDO;
		
		taskDataDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		
		
		Iterator taskRows = taskDataDO.getRows("TaskDetails");
		
		// The whole DataObject is printed to standard output on each call.
		System.out.println("DOOOOOOOOOOOOO "+taskDataDO);
		
		GregorianCalendar startCal = new GregorianCalendar();
		GregorianCalendar endCal = new GregorianCalendar();
		
		ArrayList tasksList = new ArrayList();
		HashMap details;
		
		// Only TaskDetails rows are iterated; the joined AaaUser row is not read here, and the
		// owner name is fetched again per task through SDUtil.
		while(taskRows.hasNext()){
			
			Row task = (Row) taskRows.next();		
			
			String title = (String) task.get("TITLE");
			
			details = new HashMap();
			
			details.put("TITLE",title);
			// STATUSID and TASKID are turned into strings with toString, so a row with either one
			// null throws NullPointerException.
			details.put("STATUSID",task.get("STATUSID").toString());
			details.put("ID",task.get("TASKID").toString());
			details.put("START",task.get("SCHEDULEDSTARTTIME"));
			details.put("END",task.get("SCHEDULEDENDTIME"));
			details.put("OWNER",SDUtil.getUserName( (Long)task.get("OWNERID") , "N/A"));
			
			tasksList.add(details);
		
		}
		
		return tasksList;
		
	}
	
	
  /**
   * Paths of the included page fragments, as reported by getDependants.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    // The Vector's initial capacity matches the six paths added.
    _jspx_dependants = new java.util.Vector(6);
    _jspx_dependants.add("/jsp/SummaryPage.jsp");
    _jspx_dependants.add("/jsp/ITILSummaryPage.jsp");
    _jspx_dependants.add("/calendar/CalendarInclude.jspf");
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
    _jspx_dependants.add("/jsp/ProblemsSummaryPage.jsp");
  }

  public java.util.Map<String, Long> getDependants() {
    // Turns the path list into a map with each path as key and -1 as value. If a path appeared
    // twice, the merge function keeps the first entry. The result is null only when the list is
    // null.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Writes the summary HTML for one request. The view name comes from the SUMMARY_GLOBAL
   * preference of the session's accountID; a ChangeSummary parameter replaces and saves it, and
   * "Requests" is the fallback. Changes and Problems are drawn only when the session userType is
   * "Technician"; for any other pairing the SummaryMain div stays empty.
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
      // The content type is set before the page context is obtained, so the writer it creates uses
      // UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // The page context is created with session enabled, an 8192-character buffer and auto-flush
      // on. The catch block clears this buffer before handling an error.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // session is never null here, because the page context was created with session enabled.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;


      // loadSummaryPage reloads this page in the window named SDPHeaderFrame, passing the chosen
      // option as ChangeSummary. The script at the end of the page then copies the result into the
      // parent document.
      out.write("\n\n\n\n<script>\nfunction loadSummaryPage(selObj) {\n\tvar url = \"/jsp/SummaryMainPage.jsp?ChangeSummary=\" + selObj.value;\n\twindow.open(url, \"SDPHeaderFrame\");\n}\n</script>\n<div id=\"SummaryMain\">\n");

	// accountID keys the preference, while userID keys the counts further on; they are read from
	// separate session attributes.
	String summaryView = UserPersonalizationAPI.getUserPreference("SUMMARY_GLOBAL", (Long)session.getAttribute("accountID"));
	String uType = (String)session.getAttribute("userType");
	
	// A non-null parameter is saved as the new preference before any rows are drawn, so the choice
	// carries over to later visits. An empty string is also non-null and would be saved.
	if(request.getParameter("ChangeSummary") != null ){
		summaryView = request.getParameter("ChangeSummary");
		UserPersonalizationAPI.setUserPreference("SUMMARY_GLOBAL", (Long)session.getAttribute("accountID"), summaryView);
	}
	// Used when neither a saved preference nor a parameter exists.
	if( summaryView == null ){
		summaryView = "Requests";
	}
	
	// The Requests view is drawn for every user type, with different rows for technicians and for
	// others.
	if("Requests".equals(summaryView)){

      out.write("\n\t");
      out.write("\n\n\n\n\n\n");

SDAuthorizationUtil sdpAuthUtil1 = ServiceDeskUtil.getSDAuthorizationUtil();
SDResourceBundle bnd1 =        new SDResourceBundle(request);
WorkOrderListAction wol = new WorkOrderListAction();
// This Overdue_User model is read only in the technician branch; the other branch swaps in
// All_Pending_Requester before reading cvt.
CVTableModelImpl cvt = wol.getDisplayModel("Overdue_User", (Long)session.getAttribute("userID"), null);
String userType=(String)session.getAttribute("userType");

      out.write("\n\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"DashboardTable\">\n\t<tr class=\"DashboardTableColor\" style='height:24px;'>\n\t\t<th colspan=\"3\">\n\t\t\t<table width='100%' cellspacing=0 cellpadding=0 border=0>\n\t\t\t\t<tr>\n\t\t\t\t\t<td style=\"color:#ffffff;line-height:24px;\">");
      out.print(bnd1.getString("sdp.home.summary.heading"));
      out.write("</td>\n\t\t\t\t\t<td align='right' style='padding-right:5px;'>\n\t\t\t\t\t");
 // The view selector is shown only to technicians. Each extra option needs its module enabled and
 // the matching View permission, and Requests is marked selected.
 if("Technician".equals(userType)) {
      out.write("\n\t\t\t\t\t\t<form>\n\t\t\t\t\t\t\t<select class='formStyle' style=\"width:150px;\" name=\"Summary\" onChange=\"loadSummaryPage(this)\">\n\t\t\t\t\t\t\t\t<option value='Requests' selected>");
      out.print(bnd1.getString("sdp.home.summary.requests"));
      out.write("</option>\n\t\t\t\t\t\t\t\t");
if(ServiceDeskUtil.getInstance().isModuleEnabled("Problems") && sdpAuthUtil1.isUserPermitted(request, "ViewProblems")){
      out.write("<option value='Problems'>");
      out.print(bnd1.getString("sdp.home.summary.problems"));
      out.write("</option>");
}
if(ServiceDeskUtil.getInstance().isModuleEnabled("Changes") && sdpAuthUtil1.isUserPermitted(request, "ViewChanges")){
      out.write("<option value='Changes'>");
      out.print(bnd1.getString("sdp.home.summary.changes"));
      out.write("</option>");
}
      out.write("\n\t\t\t\t\t\t\t</select>\n\t\t\t\t\t\t</form>\n\t\t\t\t\t\t");
 } 
      out.write("\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t</table>\t\n\t\t</th>\n\t</tr>\n\t<tr class=\"DashboardContent\">\n\t\t");
 // Every row follows one pattern: the title and the count are links only when the user has
 // ViewRequests and the count is above zero; otherwise plain bold text and a literal 0 are
 // written.
 if (userType != null && userType.equals("Technician")){ 
      out.write("\n\t\t\t<td class=\"leftalign\" width=\"15%\"><span class=\"summary_overdue_icon\"></span></td>\n\t\t\t<td width='70%' style='text-align:left;'>\n\t\t\t");
 if (sdpAuthUtil1.isUserPermitted(request, "ViewRequests") && cvt.getTotalRecordsCount() > 0){  
      out.write("<a href=\"/WOListView.do?viewName=Overdue_User\" style=\"font-size:11px\">\t<b>");
      out.print(bnd1.getString("sdp.home.summary.overDueRequestsTitle"));
      out.write("</b></a>");
 }else{ 
      out.write("<b>");
      out.print(bnd1.getString("sdp.home.summary.overDueRequestsTitle"));
      out.write("</b>");
  } 
      out.write("\n\t\t\t<br>");
      out.print(bnd1.getString("sdp.home.summary.overDueRequestsDes"));
      out.write(" </td>\n\t\t\t<td style='padding-right:20px;'>\n\t\t\t\t");
if (sdpAuthUtil1.isUserPermitted(request, "ViewRequests") && cvt.getTotalRecordsCount() > 0){
      out.write("<a href=\"/WOListView.do?viewName=Overdue_User\">");
      out.print(cvt.getTotalRecordsCount());
      out.write("</a>");
}else{
      out.write("<span>0</span>");
}
      out.write("\n\t\t\t</td>\n\t\t\t");
} else { 
      out.write("\n\t\t\t<td class=\"leftalign\" width=\"15%\"><span class=\"summary_overdue_icon\"></span></td>\n\t\t\t");

				// For non-technicians the first row shows their pending requests instead of
				// overdue ones.
				cvt = wol.getDisplayModel("All_Pending_Requester", (Long)session.getAttribute("userID"), null);
			
      out.write("\n\t\t\t<td width='70%' style='text-align:left;'>\n\t\t\t");
 if (sdpAuthUtil1.isUserPermitted(request, "ViewRequests") && cvt.getTotalRecordsCount() > 0){  
      out.write("<a href=\"/WOListView.do?viewName=All_Pending_Requester\" style=\"font-size:11px\">\t<b>");
      out.print(bnd1.getString("sdp.home.summary.openRequestsTitle"));
      out.write("</b></a>\n\t\t\t");
 }else{ 
      out.write("<b>");
      out.print(bnd1.getString("sdp.home.summary.openRequestsTitle"));
      out.write("</b>");
  } 
      out.write("\t\n\t\t\t<br>");
      out.print(bnd1.getString("sdp.home.summary.openRequestsDes"));
      out.write(" </td> \n\t\t\t");
if(sdpAuthUtil1.isUserPermitted(request, "ViewRequests") && cvt.getTotalRecordsCount() > 0 ){
      out.write("\n\t\t\t\t<td style='padding-right:20px;'><a href=\"/WOListView.do?viewName=All_Pending_Requester\">");
      out.print(cvt.getTotalRecordsCount());
      out.write("</a></td>\n\t\t\t\t");
}else{
      out.write("<td style='padding-right:20px;'><span>0</span></td>");
}
} 
      out.write("\n\t</tr>\n\t<tr class=\"DashboardContent\">\n\t\t");

				// Due_Today_User is fetched for every user type but displayed only to technicians;
				// others replace it with All_Completed_Requester.
				cvt = wol.getDisplayModel("Due_Today_User", (Long)session.getAttribute("userID"), null);
			
     if (userType != null && userType.equals("Technician")){ 
      out.write("\n\t\t\t<td class=\"leftalign\" width=\"15%\"><span class=\"summary_duetoday\"></span></td>\n\t\t\t<td width=\"70%\" style='text-align:left;'>\n\t\t\t");
 if (sdpAuthUtil1.isUserPermitted(request, "ViewRequests") && cvt.getTotalRecordsCount() > 0){  
      out.write("<a href=\"/WOListView.do?viewName=Due_Today_User\" style=\"font-size:11px\"><b>");
      out.print(bnd1.getString("sdp.home.summary.requestsDueTodayTitle"));
      out.write("</b></a>\n\t\t\t\t");
 }else{ 
      out.write("<b>");
      out.print(bnd1.getString("sdp.home.summary.requestsDueTodayTitle"));
      out.write("</b>");
  } 
      out.write("\n\t\t\t\t<br>");
      out.print(bnd1.getString("sdp.home.summary.requestsDueTodayDes"));
      out.write("</td>\n\t\t\t");
if (sdpAuthUtil1.isUserPermitted(request, "ViewRequests") && cvt.getTotalRecordsCount() > 0){
      out.write("\n\t\t\t\t<td style='padding-right:20px;'><a href=\"/WOListView.do?viewName=Due_Today_User\">");
      out.print(cvt.getTotalRecordsCount());
      out.write("</a></td>\n\t\t\t\t");
}else{
      out.write("<td style='padding-right:20px;'><span>0</span></td>");
			    } 
   } else { 
      out.write(" \n\t\t\t<td class=\"leftalign\" width=\"15%\"><span class=\"summary_duetoday\"></span></td>\n\t\t\t");

				// The second row for non-technicians counts their completed requests.
				cvt = wol.getDisplayModel("All_Completed_Requester", (Long)session.getAttribute("userID"), null);
			
      out.write("\n\t\t\t<td style='width:70%; text-align:left;'>\n\t\t\t");
 if (sdpAuthUtil1.isUserPermitted(request, "ViewRequests") && cvt.getTotalRecordsCount() > 0){  
      out.write("<a href=\"/WOListView.do?viewName=All_Completed_Requester\" style=\"font-size:11px\">\t<b>");
      out.print(bnd1.getString("sdp.home.summary.closedRequestsTitle"));
      out.write("</b></a>\n\t\t\t\t");
 }else{ 
      out.write("<b>");
      out.print(bnd1.getString("sdp.home.summary.closedRequestsTitle"));
      out.write("</b>");
  } 
      out.write("\n\t\t\t\t<br>");
      out.print(bnd1.getString("sdp.home.summary.closedRequestsDef"));
      out.write("</td> </a>\n\t\t\t");
if (sdpAuthUtil1.isUserPermitted(request, "ViewRequests") && cvt.getTotalRecordsCount() > 0){
      out.write("\n\t\t\t\t<td style='padding-right:20px;'><a href=\"/WOListView.do?viewName=All_Completed_Requester\">");
      out.print(cvt.getTotalRecordsCount());
      out.write("</a></td>\n\t\t\t\t");
}else{
      out.write("<td style='padding-right:20px;'><span>0</span></td>");
    } 
   }  
      out.write("\n\t</tr>\n\t<tr class=\"DashboardContent\">\n\t\t");

				// The third row is All_Pending_User for technicians; non-technicians replace it
				// with All_Requester.
				cvt = wol.getDisplayModel("All_Pending_User", (Long)session.getAttribute("userID"), null);
			
   if (userType != null && userType.equals("Technician")){ 
      out.write("\n\t\t\t<td class=\"leftalign\" width=\"15%\"><span class=\"summary_open\"></span></td>\n\t\t\t<td width='70%' style='text-align:left'>\n\t\t\t");
 if (sdpAuthUtil1.isUserPermitted(request, "ViewRequests") && cvt.getTotalRecordsCount() > 0){  
      out.write("<a href=\"/WOListView.do?viewName=All_Pending_User\" style=\"font-size:11px\"><b>");
      out.print(bnd1.getString("sdp.home.summary.openRequestsTitle"));
      out.write("</b></a>\n\t\t\t\t");
 }else{ 
      out.write("<b>");
      out.print(bnd1.getString("sdp.home.summary.openRequestsTitle"));
      out.write("</b>");
  } 
      out.write("\n\t\t\t<br>");
      out.print(bnd1.getString("sdp.home.summary.openRequestsDes"));
      out.write(" </td>\n\t\t\t");
if (sdpAuthUtil1.isUserPermitted(request, "ViewRequests") && cvt.getTotalRecordsCount() > 0){
      out.write("\n\t\t\t\t<td style='padding-right:20px;'><a href=\"/WOListView.do?viewName=All_Pending_User\">");
      out.print(cvt.getTotalRecordsCount());
      out.write("</a></td>\n\t\t\t\t");
}else{
      out.write("<td style='padding-right:20px;'><span>0</span></td>");
    } 
   }else{
      out.write(" \n\t\t\t<td class=\"leftalign\" width=\"15%\"><span class=\"summary_open\"></span></td>\n\t\t\t");

				cvt = wol.getDisplayModel("All_Requester", (Long)session.getAttribute("userID"), null);
			
      out.write("\n\t\t\t<td width='70%' style='text-align:left;'>\n\t\t\t");
 if (sdpAuthUtil1.isUserPermitted(request, "ViewRequests") && cvt.getTotalRecordsCount() > 0){  
      out.write("<a href=\"/WOListView.do?viewName=All_Requester\" style=\"font-size:11px\">\t<b>");
      out.print(bnd1.getString("sdp.home.summary.allRequestsTitle"));
      out.write("</b></a>\n\t\t\t");
 }else{ 
      out.write("<b>");
      out.print(bnd1.getString("sdp.home.summary.allRequestsTitle"));
      out.write("</b>");
  } 
      out.write("\n\t\t\t<br>");
      out.print(bnd1.getString("sdp.home.summary.allRequestsDef"));
      out.write("</td> \n\t\t\t");
if (sdpAuthUtil1.isUserPermitted(request, "ViewRequests") && cvt.getTotalRecordsCount() > 0){
      out.write("\n\t\t\t\t<td style='padding-right:20px;'><a href=\"/WOListView.do?viewName=All_Requester\">");
      out.print(cvt.getTotalRecordsCount());
      out.write("</a></td>\n\t\t\t\t");
}else{
      out.write("<td style='padding-right:20px;'><span>0</span></td>");
    } 
   } 
      out.write("\n\t</tr>\n</table>\n");
      out.write("\n\t");
}else if("Changes".equals(summaryView) && "Technician".equals(uType)){ 
      out.write("\n\t");
      out.write("\n\n\n\n\n\n\n\n\n\n");
      out.write("\n\n\n\n\n");
			
// The user type from FDServiceDeskUtil overwrites the session userType when it differs, and a null
// result removes it. Later checks in this branch read the refreshed value, while uType keeps the
// value read earlier.
String utype = FDServiceDeskUtil.getInstance().getUserType();
						
		
		if((utype != null) && (!utype.equals((String)session.getAttribute("userType")))){
			session.setAttribute("userType", utype);
		}
		
		if(utype == null){
			session.removeAttribute("userType");
		}
		
		String loginname = (String)request.getAttribute("loginName");
		
		SDResourceBundle bnd = new SDResourceBundle(request);
		
		// The build number is appended as a query string to each stylesheet and script URL.
		String buildNum = SDDataManager.getInstance().getBuildNumber();
		SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
		Locale loc = ResourcesUtil.getInstance().getLocale(request);	
		
		// CSS_SET is a request attribute, so the main stylesheet links are written at most once
		// per request, even when several fragments reach this code.
		if(request.getAttribute("CSS_SET") == null){
			String cssLink = "/style/style.css";
			// A locale whose language is "zh" selects the alternate stylesheet; a null locale
			// keeps the default.
			if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
				cssLink = "/style/style_zh.css";
			}
      out.write("\n\t<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n\t<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write("?");
      out.print(buildNum);
      out.write("\"/>\n\t<!--link type=\"text/css\" rel=\"stylesheet\" href=\"/custom/style/custom_style.css?");
      out.print(buildNum);
      out.write("\"-->\n\t");
			request.setAttribute("CSS_SET", "true");
		}
		
		String tabNameForCss = (String)request.getAttribute("tabName");
		ResourceBundle bndForCss = ResourcesUtil.getInstance().getResourceBundle(request);
		// The asset stylesheet is added only when the request's tabName equals the localized
		// inventory, purchase or contracts tab label.
		if(tabNameForCss != null && (tabNameForCss.equals(bndForCss.getString("sdp.header.inventory"))
				|| tabNameForCss.equals(bndForCss.getString("sdp.header.purchase"))
				|| tabNameForCss.equals(bndForCss.getString("sdp.header.contracts")))){
      out.write("\n<link href=\"/style/assetStyle.css\" rel=\"stylesheet\" type=\"text/css\">\n");
		}

      out.write("\n");
 // Users with a session userType get the full script loader, called with the context path, build
 // number and locale. Others get only common.js and validation.js.
 if(request.getSession().getAttribute("userType") != null){ 
      out.write("\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      out.write("\"></script>\n<script>includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, '");
      out.print(buildNum);
      out.write("','");
      out.print(loc.toString());
      out.write("');</script>\n<script>includeScripts('");
      out.print(request.getContextPath());
      out.write("');</script>\n<script>\n/***********************************************\n* AnyLink Drop Down Menu- \u00ef\u00bf\u00bd Dynamic Drive (www.dynamicdrive.com)\n* This notice MUST stay intact for legal use\n* Visit http://www.dynamicdrive.com/ for full source code\n***********************************************/\n</script>\n");
 } else { 
      out.write("\n<script language=\"javascript\" type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/common.js?");
      out.print(buildNum);
      out.write("\"></script>\n<script language=\"javascript\" type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/validation.js?");
      out.print(buildNum);
      out.write("\"></script>");
 } 
String sdUserType = (String)session.getAttribute("userType");

      out.write("\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/facilities.css\">\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n");
// ThemeName is only printed; the stylesheet comes from the stored theme of the session user.
String themeName = (String)request.getAttribute("ThemeName");//get themename
System.out.println("--------99-----------"+ themeName);//print themename
String hrefValue ="/style/blueskin.css"; 
String themeNames = "Blue";
// Without a userID no theme link is written. A theme name other than Green, Blue or Gray keeps the
// blue stylesheet.
if(session.getAttribute("userID")!=null){
	Long userIdForTheme = (Long)session.getAttribute("userID");
	themeNames = FDAssetUtil.getInstance().getUserThemeName(userIdForTheme);
	if(themeNames.equals("Green")){
		hrefValue ="/style/greenskin.css";
	}else if(themeNames.equals("Blue")){
		hrefValue ="/style/blueskin.css";
	}else if(themeNames.equals("Gray")){
		hrefValue ="/style/grayskin.css";
	}
	  //based on themename decide css

      out.write("\n<link rel=\"stylesheet\" type=\"text/css\" title=\"skin\" href=\"");
      out.print(hrefValue);
      out.write("\" id=\"themecss\">\n");
 } 

      out.write("\n");
      out.write("\n");
      out.write("\n\n\n\n\n");



// bnd1 supplies the heading and option labels, while the row labels use bnd from the shared header
// code; both are built from the same request.
SDResourceBundle bnd1 =        new SDResourceBundle(request);
SelectQueryImpl sql = new SelectQueryImpl(new Table("ChangeDetails"));
Column col = new Column("ChangeDetails","*");
sql.addSelectColumn(col);
// Counts cover changes whose TECHNICIANID is the session userID. Both STAGEID conditions use code
// 1, against the Completed and the Rejected stage ids.
Criteria crit = new Criteria(new Column("ChangeDetails","TECHNICIANID"),(Long)session.getAttribute("userID"),0);
Criteria compCri = new Criteria(new Column("ChangeDetails","STAGEID") , SDUtil.getStageID("Completed"),1);
Criteria rejectedCri = new Criteria(new Column("ChangeDetails","STAGEID") , SDUtil.getStageID("Rejected"),1);
// The two counts differ only in the approval test: APPR_STATUSID compared with null, or with 2.
Criteria unApprCri = new Criteria(new Column("ChangeDetails","APPR_STATUSID") , null,0);
Criteria apprCri = new Criteria(new Column("ChangeDetails","APPR_STATUSID"),new Long(2),0);

// One query object serves both counts. setCriteria replaces the criteria, so each count reflects
// the criteria set just before its getTableModel call.
sql.setCriteria(crit.and(compCri).and(rejectedCri).and(apprCri));
CVTableModelImpl impl = (CVTableModelImpl)HdSelectQueryUtil.getInstance().getTableModel(sql);
sql.setCriteria(crit.and(compCri).and(rejectedCri).and(unApprCri));
CVTableModelImpl unAppr = (CVTableModelImpl)HdSelectQueryUtil.getInstance().getTableModel(sql);

      out.write("\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"DashboardTable\">\n\t<tr class=\"DashboardTableColor\" style='height:24px;'>\n\t\t<th colspan=\"3\">\n\t\t\t<table width='100%' cellspacing=0 cellpadding=0 border=0>\n\t\t\t\t<tr>\n\t\t\t\t\t<td style=\"color:#ffffff;line-height:24px;\">");
      out.print(bnd1.getString("sdp.home.summary.changesheading"));
      out.write("</td>\n\t\t\t\t\t<td align='right' style='padding-right:5px;'>\n\t\t\t\t\t\t<form>\n\t\t\t\t\t\t\t<select class='formStyle' style='width:150px;' name=\"Summary\" onChange=\"loadSummaryPage(this)\">\n\t\t\t\t\t\t\t\t<option value='Requests'>");
      out.print(bnd1.getString("sdp.home.summary.requests"));
      out.write("</option>\n\t\t\t\t\t\t\t\t");
if(ServiceDeskUtil.getInstance().isModuleEnabled("Problems") && sdpAuthUtil.isUserPermitted(request, "ViewProblems")){
      out.write("<option value='Problems'>");
      out.print(bnd1.getString("sdp.home.summary.problems"));
      out.write("</option>");
}
if(ServiceDeskUtil.getInstance().isModuleEnabled("Changes") && sdpAuthUtil.isUserPermitted(request, "ViewChanges")){
      out.write("<option value='Changes' selected>");
      out.print(bnd1.getString("sdp.home.summary.changes"));
      out.write("</option>");
}
      out.write("\n\t\t\t\t\t\t\t</select>\n\t\t\t\t\t\t</form>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t</table>\t\n\t\t</th>\n\t</tr>\n\t<tr class=\"DashboardContent\">\n\t\t<td style='text-align:left;width:15%;'><img src=\"/images/summary_open.gif\" hspace=5 align=absmiddle></td>\n\t\t<td width='70%' style='text-align:left;'>\n\t\t\t");
 // The first row links to MY_APPROVED and the second to MY_UNAPPROVED, each only when its count is
 // above zero.
 if(impl.getTotalRecordsCount()>0){ 
      out.write("\n\t\t\t\t<a href=\"/Changes.cc?TYPE=MY_APPROVED\" style=\"font-size:11px\"><b>");
      out.print(bnd.getString("sdp.home.summary.apprchanges"));
      out.write("</b></a>\n\t\t\t\t");
 } else {
 
      out.write("<b>");
      out.print(bnd.getString("sdp.home.summary.apprchanges"));
      out.write("</b>");
  } 
      out.write("\n\t\t<br>");
      out.print(bnd.getString("sdp.home.summary.apprchanges.text"));
      out.write("</td>\n\t\t<td style='padding-right:20px;'>\n\t\t\t");
 if(impl.getTotalRecordsCount()>0){ 
      out.write("<a href=\"/Changes.cc?TYPE=MY_APPROVED\">");
      out.print(impl.getTotalRecordsCount());
      out.write("</a>");
} else {
      out.write("<span>0</span>");
} 
      out.write("\n\t\t</td>\n\t</tr>\n\t<tr class=\"DashboardContent\">\n\t\t<td style='text-align:left;width:15%;'><img src=\"/images/summary_duetoday.gif\" hspace=5 align=absmiddle></td>\n\t\t<td width='70%' style='text-align:left;'>\n\t\t\t");
 if(unAppr.getTotalRecordsCount()>0){ 
      out.write("\n\t\t\t\t<a href=\"/Changes.cc?TYPE=MY_UNAPPROVED\" style=\"font-size:11px\"><b>");
      out.print(bnd.getString("sdp.home.summary.unapprchanges"));
      out.write("</b></a>\n\t\t\t\t");
 } else {
 
      out.write("<b>");
      out.print(bnd.getString("sdp.home.summary.unapprchanges"));
      out.write("</b>");
  } 
      out.write("\n\t\t<br>");
      out.print(bnd.getString("sdp.home.summary.unapprchanges.text"));
      out.write("</td>\n\t\t<td style='padding-right:20px;'>\n\t\t\t");
 if(unAppr.getTotalRecordsCount()>0){ 
      out.write("<a href=\"/Changes.cc?TYPE=MY_UNAPPROVED\">");
      out.print(unAppr.getTotalRecordsCount());
      out.write("</a>");
} else {
      out.write("<span>0</span>");
} 
      out.write("\n\t\t</td>\n\t</tr>\n</table>\t\n");
      out.write("\n\t");
} else if("Problems".equals(summaryView) && "Technician".equals(uType)){
      out.write("\n\t");
      out.write("\n\n\n\n\n\n\n");
      out.write("\n\n\n\n\n");
			
// The same session userType refresh as in the Changes view. It writes the same stylesheet, script
// and theme links, again limited by CSS_SET to once per request.
String utype = FDServiceDeskUtil.getInstance().getUserType();
						
		
		if((utype != null) && (!utype.equals((String)session.getAttribute("userType")))){
			session.setAttribute("userType", utype);
		}
		
		if(utype == null){
			session.removeAttribute("userType");
		}
		
		String loginname = (String)request.getAttribute("loginName");
		
		SDResourceBundle bnd = new SDResourceBundle(request);
		
		String buildNum = SDDataManager.getInstance().getBuildNumber();
		SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
		Locale loc = ResourcesUtil.getInstance().getLocale(request);	
		
		if(request.getAttribute("CSS_SET") == null){
			String cssLink = "/style/style.css";
			if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
				cssLink = "/style/style_zh.css";
			}
      out.write("\n\t<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n\t<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write("?");
      out.print(buildNum);
      out.write("\"/>\n\t<!--link type=\"text/css\" rel=\"stylesheet\" href=\"/custom/style/custom_style.css?");
      out.print(buildNum);
      out.write("\"-->\n\t");
			request.setAttribute("CSS_SET", "true");
		}
		
		String tabNameForCss = (String)request.getAttribute("tabName");
		ResourceBundle bndForCss = ResourcesUtil.getInstance().getResourceBundle(request);
		if(tabNameForCss != null && (tabNameForCss.equals(bndForCss.getString("sdp.header.inventory"))
				|| tabNameForCss.equals(bndForCss.getString("sdp.header.purchase"))
				|| tabNameForCss.equals(bndForCss.getString("sdp.header.contracts")))){
      out.write("\n<link href=\"/style/assetStyle.css\" rel=\"stylesheet\" type=\"text/css\">\n");
		}

      out.write("\n");
 if(request.getSession().getAttribute("userType") != null){ 
      out.write("\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      out.write("\"></script>\n<script>includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, '");
      out.print(buildNum);
      out.write("','");
      out.print(loc.toString());
      out.write("');</script>\n<script>includeScripts('");
      out.print(request.getContextPath());
      out.write("');</script>\n<script>\n/***********************************************\n* AnyLink Drop Down Menu- \u00ef\u00bf\u00bd Dynamic Drive (www.dynamicdrive.com)\n* This notice MUST stay intact for legal use\n* Visit http://www.dynamicdrive.com/ for full source code\n***********************************************/\n</script>\n");
 } else { 
      out.write("\n<script language=\"javascript\" type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/common.js?");
      out.print(buildNum);
      out.write("\"></script>\n<script language=\"javascript\" type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/validation.js?");
      out.print(buildNum);
      out.write("\"></script>");
 } 
String sdUserType = (String)session.getAttribute("userType");

      out.write("\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/facilities.css\">\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n");
String themeName = (String)request.getAttribute("ThemeName");//get themename
System.out.println("--------99-----------"+ themeName);//print themename
String hrefValue ="/style/blueskin.css"; 
String themeNames = "Blue";
if(session.getAttribute("userID")!=null){
	Long userIdForTheme = (Long)session.getAttribute("userID");
	themeNames = FDAssetUtil.getInstance().getUserThemeName(userIdForTheme);
	if(themeNames.equals("Green")){
		hrefValue ="/style/greenskin.css";
	}else if(themeNames.equals("Blue")){
		hrefValue ="/style/blueskin.css";
	}else if(themeNames.equals("Gray")){
		hrefValue ="/style/grayskin.css";
	}
	  //based on themename decide css

      out.write("\n<link rel=\"stylesheet\" type=\"text/css\" title=\"skin\" href=\"");
      out.print(hrefValue);
      out.write("\" id=\"themecss\">\n");
 } 

      out.write("\n");
      out.write("\n\n\n");



SDResourceBundle bnd1 =        new SDResourceBundle(request);
SelectQueryImpl sql = new SelectQueryImpl(new Table("Problem"));
Column col = new Column("Problem","*");
sql.addSelectColumn(col);



// Every key of the "pending" status map becomes a STATUSID test, and the tests are OR-ed together.
// Three keys give s1 OR s2 OR s3; an empty map leaves compCri null.
HashMap status = HdSelectQueryUtil.getInstance().getStatusByType("pending");
Iterator iter = status.keySet().iterator();
Criteria compCri = null;
while(iter.hasNext())
{
	Criteria statCrit = null;
	Long key = (Long)iter.next();
	statCrit = new Criteria(new Column("Problem","STATUSID") , key,0);
	
	if(compCri != null)
	{
		compCri = compCri.or(statCrit);
	}
	else
	{
		compCri = statCrit;
	}
		
}


// crit limits results to problems owned by the session userID.
Criteria crit = new Criteria(new Column("Problem","OWNERID"),(Long)session.getAttribute("userID"),0);
Criteria unCrit = new Criteria(new Column("Problem","OWNERID"),null,0);

// The first count is owned problems with a pending status. The second is problems whose OWNERID is
// compared with null, with no status filter.
sql.setCriteria(crit.and(compCri));
CVTableModelImpl impl = (CVTableModelImpl)HdSelectQueryUtil.getInstance().getTableModel(sql);
sql.setCriteria(unCrit);
// As in the Changes view, the query object is reused, and each count uses the criteria set just
// before it.
CVTableModelImpl unAppr = (CVTableModelImpl)HdSelectQueryUtil.getInstance().getTableModel(sql);

      out.write("\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"DashboardTable\">\n\t<tr class=\"DashboardTableColor\" style='height:24px;'>\n\t\t<th colspan=\"3\">\n\t\t\t<table width='100%' cellspacing=0 cellpadding=0 border=0>\n\t\t\t\t<tr>\n\t\t\t\t\t<td style=\"color:#ffffff;line-height:24px;\">");
      out.print(bnd1.getString("sdp.home.summary.problemsheading"));
      out.write("</td>\n\t\t\t\t\t<td align='right' style='padding-right:5px;'>\n\t\t\t\t\t\t<form>\n\t\t\t\t\t\t\t<select class='formStyle' style='width:150px;' name=\"Summary\" onChange=\"loadSummaryPage(this)\">\n\t\t\t\t\t\t\t\t<option value='Requests'>");
      out.print(bnd1.getString("sdp.home.summary.requests"));
      out.write("</option>\n\t\t\t\t\t\t\t\t");
if(ServiceDeskUtil.getInstance().isModuleEnabled("Problems") && sdpAuthUtil.isUserPermitted(request, "ViewProblems")){
      out.write("<option value='Problems' selected>");
      out.print(bnd1.getString("sdp.home.summary.problems"));
      out.write("</option>");
}
if(ServiceDeskUtil.getInstance().isModuleEnabled("Changes") && sdpAuthUtil.isUserPermitted(request, "ViewChanges")){
      out.write("<option value='Changes'>");
      out.print(bnd1.getString("sdp.home.summary.changes"));
      out.write("</option>");
}
      out.write("\n\t\t\t\t\t\t\t</select>\n\t\t\t\t\t\t</form>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t</table>\t\n\t\t</th>\n\t</tr>\n\t<tr class=\"DashboardContent\">\n\t\t<td style='text-align:left;width:15%;'><img src=\"/images/summary_open.gif\" hspace=5 align=absmiddle></td>\n\t\t<td width='70%' style='text-align:left;'>\n\t\t\t");
 // When the count is above zero, the linked title uses the pendingproblems key; otherwise the
 // plain title uses openproblems.
 if(impl.getTotalRecordsCount()>0){ 
      out.write("\n\t\t\t\t<a href=\"/Problems.cc?TYPE=MY_OPEN\" style=\"font-size:11px\"><b>");
      out.print(bnd1.getString("sdp.problem.listview.pendingproblems"));
      out.write("</b></a>\n\t\t\t\t");
 } else {
 
      out.write("<b>");
      out.print(bnd1.getString("sdp.problem.listview.openproblems"));
      out.write("</b>");
  } 
      out.write("\n\t\t<br>");
      out.print(bnd1.getString("sdp.home.summary.myproblemstext"));
      out.write("</td>\n\t\t<td style='padding-right:20px;'>\n\t\t\t");
 if(impl.getTotalRecordsCount()>0){ 
      out.write("<a href=\"/Problems.cc?TYPE=MY_OPEN\">");
      out.print(impl.getTotalRecordsCount());
      out.write("</a>");
} else {
      out.write("<span>0</span>");
} 
      out.write("\n\t\t</td>\n\t</tr>\n\t<tr class=\"DashboardContent\">\n\t\t<td style='text-align:left;width:15%;'><img src=\"/images/summary_duetoday.gif\" hspace=5 align=absmiddle></td>\n\t\t<td width='70%' style='text-align:left;'>\n\t\t\t");
 // The unassigned row links to TYPE=UNASSIGNED only when its count is above zero.
 if(unAppr.getTotalRecordsCount()>0){ 
      out.write("\n\t\t\t\t<a href=\"/Problems.cc?TYPE=UNASSIGNED\" style=\"font-size:11px\"><b>");
      out.print(bnd1.getString("sdp.home.summary.unassignedproblems"));
      out.write("</b></a>\n\t\t\t\t");
 } else {
 
      out.write("<b>");
      out.print(bnd1.getString("sdp.home.summary.unassignedproblems"));
      out.write("</b>");
  } 
      out.write("\n\t\t<br>");
      out.print(bnd1.getString("sdp.home.summary.unassignedproblems.text"));
      out.write("</td>\n\t\t<td style='padding-right:20px;'>\n\t\t\t");
 if(unAppr.getTotalRecordsCount()>0){ 
      out.write("<a href=\"/Problems.cc?TYPE=UNASSIGNED\">");
      out.print(unAppr.getTotalRecordsCount());
      out.write("</a>");
} else {
      out.write("<span>0</span>");
} 
      out.write("\n\t\t</td>\n\t</tr>\n</table>\t\n");
      out.write("\n\t");
}
      out.write("\n</div>\n");
 // Only a reload through the selector carries ChangeSummary. This script then replaces the
 // parent's SummaryMain content with the div just drawn, which needs an element with that id in
 // both documents.
 if(request.getParameter("ChangeSummary") != null ){ 
      out.write("\n\t<script>\n\t\tparent.document.getElementById(\"SummaryMain\").innerHTML = document.getElementById(\"SummaryMain\").innerHTML;\n\t</script>\n\t");
 } 
      out.write('\n');

  }
  catch (Throwable t) {
   
		// SkipPageException ends the page without error handling. Any other Throwable clears
		// buffered output, when a buffer exists, and passes the exception to the page context.
		if (!(t instanceof SkipPageException)){
			out = _jspx_out;
			if (out != null && out.getBufferSize() != 0)
				out.clearBuffer();
			if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
		}
	
  } finally {
    // The page context is released in every case, including after an error.
    if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
  }
}
}
