/*
 * Renders one Sunday-to-Saturday week of scheduled items as an HTML grid, with a color legend
 * below it. Each item gets a row holding its title link and seven day cells, and a colored strip
 * marks the days it covers. _jspService reads the date, month, year and module request parameters
 * and moves back to that week's Sunday. It passes the week's millisecond range to
 * getDetailsForCalendar, which builds its filter with getCriteriaForCalendar and returns one map
 * per matching row, keyed by short codes such as ST, SD, ED and COLOR. The module value picks the
 * table: Request uses WorkOrder, Change uses ChangeDetails with per-type colors, and any other
 * value falls back to TaskDetails; a closing script then copies the markup into the parent
 * document.
 */
package org.apache.jsp.calendar;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.change.ChangeManagementUtil;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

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

public final class WeekCalendar_jsp extends HttpJspBase
    implements JspSourceDependent {


	
	/**
	 * Returns the first and last day of a month as epoch milliseconds, both set to midnight local
	 * time, so the second value marks the start of the last day, not its end. month is zero-based
	 * as in Calendar and must be 0 to 11 because it indexes daysInMonths.
	 */
	public long[] getTimeForMonth(int month, int year) {
		long[]  times = new long[2];
		int[] daysInMonths=new  int[] {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

		GregorianCalendar monthCal = new GregorianCalendar();
		monthCal.set(year, month, 1, 0, 0, 0);
		times[0] = monthCal.getTime().getTime();
		
		//checking the year is leap or not and assigning the feb days according to year
		if(year%4 == 0) {
			daysInMonths = new int[] {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
		}
		monthCal.set(year, month, daysInMonths[month], 0, 0, 0);
		times[1] = monthCal.getTime().getTime();
		
		return times;
	}
	
	/**
	 * The column pair defaults to the task schedule columns. Request and Change swap in their own
	 * table and columns, and any other module value, including null, keeps the defaults.
	 */
	public Criteria getCriteriaForCalendar(long startTime, long endTime, String module) {
		String startColumn = "SCHEDULEDSTARTTIME";
		String endColumn = "SCHEDULEDENDTIME";
		String tableName = "TaskDetails";
		
		if("Request".equals(module)) {
			startColumn = "CREATEDTIME";
			endColumn = "DUEBYTIME";
			tableName = "WorkOrder";
		}
		
		if("Change".equals(module)) {
			startColumn = "SCHEDULEDSTARTTIME";
			endColumn = "SCHEDULEDENDTIME";
			tableName = "ChangeDetails";
		}
		
		// Three alternatives are ORed together. The first tests the start column against startTime
		// and the end column against endTime, the second tests both columns against endTime, and
		// the third tests both against startTime; the numeric third argument of each Criteria sets
		// the comparison used.
		Criteria startCrit = new Criteria(new Column(tableName, startColumn), new Long(startTime), 4);
		Criteria endCrit = new Criteria(new Column(tableName, endColumn), new Long(endTime), 6);
		Criteria baseCrit = startCrit.and(endCrit);

		Criteria s2 = new Criteria(new Column(tableName, endColumn), new Long(endTime), 4);
		Criteria e2 = new Criteria(new Column(tableName, startColumn), new Long(endTime), 6);
		Criteria baseCrit1 = s2.and(e2);

		Criteria s3 = new Criteria(new Column(tableName, endColumn), new Long(startTime), 4);
		Criteria e3 = new Criteria(new Column(tableName, startColumn), new Long(startTime), 6);
		Criteria baseCrit2 = s3.and(e3);
		
		Criteria reqCrit = baseCrit.or(baseCrit1).or(baseCrit2);
		
		// Both columns are also compared with zero, and that pair is ANDed onto the whole OR
		// group, so it applies to every alternative.
		Criteria n1 = new Criteria(new Column(tableName, startColumn), new Integer(0), 5);
		Criteria n2 = new Criteria(new Column(tableName, endColumn), new Integer(0), 5);
		reqCrit = reqCrit.and(n1.and(n2));
		
      System.out.println("Calendar Criteria .............. "+reqCrit);
      return reqCrit;
	}

	/**
	 * Queries the module's table with the window filter and returns one HashMap per row, in
	 * ascending start-time order. Each map holds ID, ST, the start day/month/year as SD/SM/SY, ET
	 * when present, the end day/month/year as ED/EM/EY, TITLE, COLOR and TYPE. The page reads
	 * these exact keys, so renaming one here breaks the rendering loop.
	 */
	public ArrayList getDetailsForCalendar(long startTime, long endTime, String module) throws Exception {
		String startColumn = "SCHEDULEDSTARTTIME";
		String endColumn = "SCHEDULEDENDTIME";
		String titleColumn = "TITLE";
		String tableName = "TaskDetails";
		String pkColumn = "TASKID";
		HashMap colorCodes = new HashMap();
		HashMap changeTypes = new HashMap();
		
		if("Request".equals(module)) {
			startColumn = "CREATEDTIME";
			endColumn = "DUEBYTIME";
			tableName = "WorkOrder";
			pkColumn = "WORKORDERID";
			titleColumn = "TITLE";
		}
		
		if("Change".equals(module)) {
			startColumn = "SCHEDULEDSTARTTIME";
			endColumn = "SCHEDULEDENDTIME";
			tableName = "ChangeDetails";
			pkColumn = "CHANGEID";
			titleColumn = "TITLE";

			// Loads every change type once into two maps keyed by CHANGETYPEID, so each calendar
			// row's color and type name come from a map lookup rather than another query.
			SelectQueryImpl typeSql = new SelectQueryImpl(new Table("ChangeTypeDefinition"));
			typeSql.addSelectColumn(new Column("ChangeTypeDefinition", "*"));//No I18N
			DataObject typeDO = ResourcesUtil.getInstance().getPersistenceRemote().get(typeSql);
			Iterator iter = typeDO.getRows("ChangeTypeDefinition");//No I18N
			while(iter.hasNext()) {
				Row type = (Row)iter.next();
				colorCodes.put(type.get("CHANGETYPEID"), (String)type.get("COLORCODE"));//No I18N
				changeTypes.put(type.get("CHANGETYPEID"), (String)type.get("NAME"));//No I18N
			}

		}
		
		SelectQueryImpl calSql = new SelectQueryImpl(new Table(tableName));
		calSql.addSelectColumn(new Column(tableName, "*"));//No I18N
		Criteria crit = getCriteriaForCalendar(startTime, endTime, module);
		
		// Change items get an extra ANDed filter on STAGEID against the Completed stage id and on
		// APPR_STATUSID against a fixed value, on top of the time window.
		if("Change".equals(module)) {
			Criteria newCrit = new Criteria(new Column(tableName, "STAGEID"), SDUtil.getStageID("Completed"), 1);//No I18N
			newCrit = newCrit.and(new Criteria(new Column(tableName, "APPR_STATUSID"), new Long(2L), 0));
			crit = crit.and(newCrit);
		}
		
		calSql.setCriteria(crit);
		// Ascending start order matters because the page draws rows in list order.
		calSql.addSortColumn(new SortColumn(new Column(tableName, startColumn), true));
		DataObject calDO = ResourcesUtil.getInstance().getPersistenceRemote().get(calSql);
		ArrayList calList = new ArrayList();
		
		// One calendar object is reused for every row; each field read from it is set earlier in
		// the same iteration.
		GregorianCalendar tempCal = new GregorianCalendar();
		Row calRow = null;
		Iterator calRows = calDO.getRows(tableName);
		while(calRows.hasNext()) {
			calRow = (Row)calRows.next();
			HashMap details = new HashMap();
			details.put("ID", calRow.get(pkColumn));//No I18N
			tempCal.setTime(new Date(((Long)calRow.get(startColumn)).longValue()));
			details.put("ST", (Long)calRow.get(startColumn));//No I18N
			details.put("SD", tempCal.get(Calendar.DATE));//No I18N
			details.put("SM", tempCal.get(Calendar.MONTH));//No I18N
			details.put("SY", tempCal.get(Calendar.YEAR));//No I18N
			// When the end column is zero, ET is left out and tempCal still holds the start time,
			// so ED, EM and EY repeat the start date.
			if(((Long)calRow.get(endColumn)).longValue() != 0) {
				tempCal.setTime(new Date(((Long)calRow.get(endColumn)).longValue()));
				details.put("ET", (Long)calRow.get(endColumn));//No I18N
			}
			
			details.put("ED", tempCal.get(Calendar.DATE));//No I18N
			details.put("EM", tempCal.get(Calendar.MONTH));//No I18N
			details.put("EY", tempCal.get(Calendar.YEAR));//No I18N
			details.put("TITLE", calRow.get(titleColumn));//No I18N
			// Rows without a type id keep the fixed default color and the label UnAssigned. A type
			// id missing from the maps yields null for both, which escapeHtml later prints as
			// "null".
			if("Change".equals(module)) {
				String color = "#c9e2fe";
				String ct = "UnAssigned";
				if(calRow.get("CHANGETYPEID") != null) {
					color = (String)colorCodes.get(calRow.get("CHANGETYPEID"));//No I18N
					ct = (String)changeTypes.get(calRow.get("CHANGETYPEID"));//No I18N
				}
				details.put("COLOR", color);//No I18N
				details.put("TYPE", ct);//No I18N
			} else {
				details.put("COLOR", "#c9e2fe");//No I18N
				details.put("TYPE", "UnAssigned");//No I18N
			}
			calList.add(details);
		}
		
		return calList;
	}

	/**
	 * For the Change module this returns whatever ChangeManagementUtil.getChangeDetails gives for
	 * the id; for every other module it returns an empty map.
	 */
	public HashMap elementDetailsForCalendar(String elementId, String module) throws Exception {
		String tableName = "TaskDetails";
		String pkColumn = "TASKID";
		HashMap details = new HashMap();
		if("Change".equals(module)) {
			tableName = "ChangeDetails";
			pkColumn = "CHANGEID";
			details = ChangeManagementUtil.getInstance().getChangeDetails(elementId);
		}
		return details;
	}
	
	/**
	 * Lists the tasks linked to one change. TaskDetails is joined to AaaUser through OWNERID and
	 * to ChangeDetails through the ChangeDetailsToTaskDetails mapping, then filtered on CHANGEID
	 * equal to elementId. Each result map holds TITLE, STATUSID, ID, START, END and OWNER.
	 */
	public ArrayList getTasksFor(long elementId, String module) throws Exception {
		SelectQueryImpl sql = new SelectQueryImpl(new Table("TaskDetails"));
		sql.addSelectColumn(new Column("TaskDetails", "*"));//No I18N
		sql.addSelectColumn(new Column("AaaUser", "*"));//No I18N
		sql.addSelectColumn(new Column("ChangeDetailsToTaskDetails", "*"));//No I18N
		sql.addSelectColumn(new Column("ChangeDetails", "*"));//No I18N
		Join aaaJoin = new Join("TaskDetails", "AaaUser", new String[] {"OWNERID"}, new String[] {"USER_ID"}, 1);//No I18N
		Join mappingJoin = new Join("TaskDetails", "ChangeDetailsToTaskDetails", new String[] {"TASKID"}, new String[] {"TASKID"}, 2);//No I18N
		Join changeJoin = new Join("ChangeDetailsToTaskDetails", "ChangeDetails", new String[] {"CHANGEID"}, new String[] {"CHANGEID"}, 2);//No I18N
		sql.addJoin(aaaJoin);
		sql.addJoin(mappingJoin);
		sql.addJoin(changeJoin);
		sql.setCriteria(new Criteria(new Column("ChangeDetails", "CHANGEID"), new Long(elementId), 0));//No I18N
		DataObject taskDataDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		Iterator taskRows = taskDataDO.getRows("TaskDetails");//No I18N
		System.out.println("DOOOOOOOOOOOOO "+taskDataDO);
		GregorianCalendar st = new GregorianCalendar();
		GregorianCalendar et = new GregorianCalendar();
		ArrayList tasksList = new ArrayList();
		while(taskRows.hasNext()) {
			Row task = (Row)taskRows.next();
			
			String title = (String)task.get("TITLE");
			
			HashMap details = new HashMap();
			details.put("TITLE", title);//No I18N
			
			// STATUSID and ID are stored as strings, while START and END keep the raw column
			// values.
			details.put("STATUSID", task.get("STATUSID").toString());			
			details.put("ID", task.get("TASKID").toString());//No I18N
			details.put("START", task.get("SCHEDULEDSTARTTIME"));//No I18N
			details.put("END", task.get("SCHEDULEDENDTIME"));//No I18N
			// The owner id is turned into a display name by SDUtil.getUserName, with "N/A" passed
			// as its second argument.
			details.put("OWNER", SDUtil.getUserName((Long)task.get("OWNERID"), "N/A"));//No I18N

			tasksList.add(details);
		}
		return tasksList;
	}
	
	/**
	 * Escapes the five HTML-special characters so titles and type names can sit in element text
	 * and in quoted attributes; "a<b" becomes "a&lt;b". A null value becomes the text "null"
	 * through String.valueOf.
	 */
	private static String escapeHtml(Object value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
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

    /**
     * Lists the fragment this page includes; it is filled once when the class loads and is shared
     * by all requests.
     */
    private static Vector _jspx_dependants;

    static {
        _jspx_dependants = new Vector(1);
        _jspx_dependants.add("/calendar/CalendarInclude.jspf");
    }

    /**
     * Part of Jasper's JspSourceDependent contract, which lets the container see which included
     * files this page depends on.
     */
    public List getDependants() {
        return _jspx_dependants;
    }

    /**
     * Builds the whole week view in one pass. It parses the parameters, computes the week bounds,
     * writes the navigation header, fetches the items, then writes the grid, the legend and the
     * closing script.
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
            response.setContentType("text/html");
            // Takes a page context with no error page URL, a session, an 8192-character buffer and
            // auto-flush on; the finally block must release it.
            pageContext = _jspxFactory.getPageContext(this, request, response,
            			null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;

      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      SDResourceBundle bnd = new SDResourceBundle(request);

	int[] monthDays = new int[] {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
	// The day names are indexed 0 for Sunday to 6 for Saturday, which matches both the header loop
	// and DAY_OF_WEEK minus one used for weekend matching.
	String[] days = new String[] {bnd.getString("sdp.days.sun"), bnd.getString("sdp.days.mon"), bnd.getString("sdp.days.tue"), bnd.getString("sdp.days.wed"), bnd.getString("sdp.days.thu"), bnd.getString("sdp.days.fri"), bnd.getString("sdp.days.sat")};
	String[] monthNames = new String[] {bnd.getString("sdp.month.jan"), bnd.getString("sdp.month.feb"), bnd.getString("sdp.month.mar"), bnd.getString("sdp.month.apr"), bnd.getString("sdp.month.may"), bnd.getString("sdp.month.jun"), bnd.getString("sdp.month.jul"), bnd.getString("sdp.month.aug"), bnd.getString("sdp.month.sep"), bnd.getString("sdp.month.oct"), bnd.getString("sdp.month.nov"), bnd.getString("sdp.month.dec")};

	// To get the time present by System
	GregorianCalendar startCal = new GregorianCalendar();
	// The week defaults to the one containing today; the todays* copies stay fixed while date,
	// month and year may be overridden by parameters.
	int month = startCal.get(Calendar.MONTH);
	int year = startCal.get(Calendar.YEAR);
	int date = startCal.get(Calendar.DATE);

	int todaysDate = startCal.get(Calendar.DATE);
	int todaysMonth = startCal.get(Calendar.MONTH);
	int todaysYear = startCal.get(Calendar.YEAR);

	// storing the value for Change Request module calling this page..
	String module = request.getParameter("module");
	// URL-encoded form of the module, used wherever it is written into the page
	String moduleParam = module == null ? null : URLEncoder.encode(module, "UTF-8");
	if (request.getParameter("date") != null) {
		// A non-numeric date, month or year throws NumberFormatException, which the catch block
		// below passes to handlePageException.
		date = new Integer(request.getParameter("date")).intValue();
	}

	// If previous or next calendar is clicked and month value is taken as request parameter
	if (request.getParameter("month") != null) {
		// The month is zero-based, matching the values the navigation links write back.
		month = new Integer(request.getParameter("month")).intValue();
	}

	// If new date is selected for displaying / creating the calendar
	if (request.getParameter("year") != null) {
		year = new Integer(request.getParameter("year")).intValue();
	}
	
	// GregorianCalendar is lenient by default, so out-of-range values roll over; month 12 becomes
	// January of the next year. This six-field set leaves the millisecond field at its current
	// value.
	startCal.set(year, month, date, 0, 0, 0);
	int day;
	day = startCal.get(GregorianCalendar.DAY_OF_WEEK);
	startCal.setFirstDayOfWeek(GregorianCalendar.SUNDAY);
	// DAY_OF_WEEK is 1 for Sunday, so subtracting day-1 always lands on Sunday whatever first-day
	// setting is used. For example, a Wednesday has value 4, and three days back is the Sunday.
	startCal.add(Calendar.DATE, -(day-1));


	int currentMonth = month;
	long startTime = startCal.getTime().getTime();
	// 7*24*60*60*1000 is 604,800,000, which still fits in an int. Minus 1000 puts endTime one
	// second before the following Sunday's midnight, on Saturday at 23:59:59.
	long endTime = startTime + 7 * 24 * 60 * 60 * 1000 - 1000;
	
	GregorianCalendar endCal = new GregorianCalendar();
	endCal.setTime(new Date(endTime));
	
	// Both lists are used only to add the weekend class to matching day cells.
	ArrayList weekEndList= SDUtil.getNonWorkingDays();
	ArrayList holidayList= SDUtil.getHolidays();

	// A missing module parameter leaves moduleParam null, so every link carries the text
	// module=null.
	String url = "/calendar/WeekCalendar.jsp?module="+moduleParam;
	
      out.write("\n");
      out.write("<div id='WeekCalendar' class='hide'>\n");
      out.write("\t<br>\n");
      out.write("\t<table width=\"100%\" align='center' border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style='margin:5px;' class='filter'>\n");
      out.write("\t\t<tr>\n");
      out.write("\t\t\t<td width=\"20\" align=\"left\" valign=\"middle\" class=\"fontBlack\">\n");
      out.write("\t\t\t\t<img src=\"/images/filterstart.gif\" width=\"5\" height=\"14\" hspace=\"3\" vspace=\"0\">\n");
      out.write("\t\t\t</td>\n");
      out.write("\t\t\t<td width=\"20%\" align=\"left\" style=\"font-size:10px;padding-left:10px;\"><u>");
      out.print(bnd.getString("sdp.reports.customReport.week"));
      out.write("</u> | <a href=\"/calendar/ChangeCalendar.jsp?module=");
      out.print(moduleParam);
      out.write("\" target='ChangeFrame' class=\"active\"><u>");
      out.print(bnd.getString("sdp.reports.customReport.month"));
      out.write("</u></a></td>\n");
      out.write("\t\t\t<td align=\"right\" valign=\"middle\" width='20%'>\n");
      out.write("\t\t\t\t");
	GregorianCalendar stMonth = (GregorianCalendar)startCal.clone();
	// Seven days before the Sunday is the previous Sunday, and its date, month and year become the
	// back link's parameters.
	stMonth.add(Calendar.DATE, -7);
      out.write("\n");
      out.write("\t\t\t\t<a href=\"");
      out.print(url);
      out.write("&date=");
      out.print(stMonth.get(Calendar.DATE));
      out.write("&month=");
      out.print(stMonth.get(Calendar.MONTH));
      out.write("&year=");
      out.print(stMonth.get(Calendar.YEAR));
      out.write("\" target=\"ChangeFrame\"><img src=\"/images/cal/calendar_large_previous_arrow.gif\" hspace=\"6\" border=\"0\" align='absmiddle' vspace='4'></a>\n");
      out.write("\t\t\t</td>\t\n");
      out.write("\t\t\t<td align=\"center\" valign=\"middle\" nowrap>\n");
      out.write("\t\t\t\t<font style=\"font-size:12px; font-weight:bold;color:#393c96;\">");
      out.print(startCal.get(Calendar.DATE));
      out.write(' ');
      out.print(monthNames[startCal.get(Calendar.MONTH)]);
      out.write(' ');
      out.print(startCal.get(Calendar.YEAR));
      out.write("&nbsp;&nbsp;-&nbsp;&nbsp;");
      out.print(endCal.get(Calendar.DATE));
      out.write(' ');
      out.print(monthNames[endCal.get(Calendar.MONTH)]);
      out.write(' ');
      out.print(endCal.get(Calendar.YEAR));
      out.write("&nbsp;</font>\n");
      out.write("\t\t\t</td>\t\n");
      out.write("\t\t\t<td valign=\"middle\" width='23%'>\n");
      out.write("\t\t\t\t");

				// endCal moves from Saturday 23:59:59 to Sunday 23:59:59. The next request then
				// finds Sunday as its own week start, since Sunday's offset is zero.
				endCal.add(Calendar.DATE, 1); //To move to the next week
			
      out.write("\n");
      out.write("\t\t\t\t<a href=\"");
      out.print(url);
      out.write("&date=");
      out.print(endCal.get(Calendar.DATE));
      out.write("&month=");
      out.print(endCal.get(Calendar.MONTH));
      out.write("&year=");
      out.print(endCal.get(Calendar.YEAR));
      out.write("\" target=\"ChangeFrame\"><img src=\"/images/cal/calendar_large_next_arrow.gif\" border=\"0\" align='absmiddle' vspace='4'></a>\n");
      out.write("\t\t\t</td>\n");
      out.write("\t\t\t<td width=\"20%\" align='right' style='padding-right:20px;'>\n");
      out.write("\t\t\t</td>\n");
      out.write("\t\t</tr>\n");
      out.write("\t</table>\n");

	
	// Each item row is 40 pixels plus one 40-pixel header row, so 3 items give 40*3+40 = 160; an
	// empty week keeps 200.
	ArrayList calDetails = getDetailsForCalendar(startTime, endTime, module);
	int height = 200;
	if(calDetails.size() > 0) {
		height = 40*calDetails.size() + 40;
	}

	// This copy of startCal only walks through the header cells, so startCal stays at Sunday for
	// each item row cloned later.
	GregorianCalendar headerCal = (GregorianCalendar)startCal.clone();

      out.write("\n");
      out.write("\t<div style=\"align:center;margin:5px;background:#8EADD5; padding:3px 4px 3px 4px;\">\n");
      out.write("\t\t<div id=\"calendarcontainerweek\" style=\"height:");
      out.print(height);
      out.write("px;\">\n");
      out.write("\t\t\t<div class=\"headerweek1\">");
      out.print(bnd.getString("sdp.change.changetab") );
      out.write("</div>\n");
      out.write("\t\t\t");
	for (int n=0;n<7;n++) {
      out.write("\n");
      out.write("\t\t\t\t<div class=\"headerweek\">");
      out.print(days[n]);
      // The day/month text sits inside an HTML comment, so only the day names show; headerCal
      // still advances each pass.
      out.write(" <!--&nbsp;<span>(");
      out.print(headerCal.get(Calendar.DATE));
      out.write('/');
      out.print(headerCal.get(Calendar.MONTH)+1 );
      out.write(")</span--></div>\n");
      out.write("\t\t\t\t");
 				headerCal.add(Calendar.DATE, 1); 
			}
      out.write("\n");
      out.write("\t\t");
 
			// Collects one legend entry per color, mapping color to type name. Two types sharing a
			// color collapse to one entry, and the later item's name wins.
			HashMap types = new HashMap();
			for (int si = 0; si < calDetails.size(); si++) {
				HashMap details = (HashMap)calDetails.get(si);
				int sd = ((Integer)details.get("SD")).intValue();
				int sm = ((Integer)details.get("SM")).intValue();
				int sy = ((Integer)details.get("SY")).intValue();

				int ed = ((Integer)details.get("ED")).intValue();
				int em = ((Integer)details.get("EM")).intValue();
				int ey = ((Integer)details.get("EY")).intValue();
				long et = ((Long)details.get("ET")).longValue();
				long st = ((Long)details.get("ST")).longValue();

				types.put(details.get("COLOR"), details.get("TYPE"));
				// Each item row walks its own copy of the week, starting from Sunday.
				GregorianCalendar weekCal = (GregorianCalendar)startCal.clone();
				

			
      // The title link opens the item's details in a dialog, passing the module and the item's ID.
      // The title itself goes through escapeHtml before it is written.
      out.write( "<div class=\"calendarcellweek1\"><a href='javascript:void(0);' onclick='showURLInDialog(\"/calendar/ElementDetails.jsp?module=");
      out.print(moduleParam);
      out.write("&elementId=");
      out.print(details.get("ID") );
      out.write("\",\"closeButton=no,position=relative,left=100\")'>");
      out.print(escapeHtml(details.get("TITLE")));
      out.write("</a></div>");
 
	for (int cnt=0;cnt<7;cnt++) {
		// DAY_OF_WEEK minus one gives 0 for Sunday to 6 for Saturday, the index into the localized
		// day names.
		int curDay = weekCal.get(GregorianCalendar.DAY_OF_WEEK) - 1;
		long ct = weekCal.getTime().getTime();
		int curDate = weekCal.get(Calendar.DATE);
		int curMonth = weekCal.get(Calendar.MONTH);
		int curYear = weekCal.get(Calendar.YEAR);
		String cssClass = "calendarcellweek";
		String dateClass = "ondate";
		String currentClass = "";
		String weekStatus = "middle";
		if(currentMonth == weekCal.get(Calendar.MONTH) && todaysYear == weekCal.get(Calendar.YEAR) && todaysMonth == weekCal.get(Calendar.MONTH) && todaysDate == weekCal.get(Calendar.DATE) ) {
		}

		for(int kk=0;kk<weekEndList.size();kk++) {
			// A weekday whose localized name matches any non-working-day entry, ignoring case,
			// gets the extra weekend class; break stops a second append.
			if(days[curDay].equalsIgnoreCase((String)weekEndList.get(kk))==true) {
				cssClass+=" weekend";
				break;
			}
		}
		for(int jj=0;jj<holidayList.size();jj++)
		{
			GregorianCalendar holCal=(GregorianCalendar)holidayList.get(jj);
			// Holidays are matched on year, month and date only, and use the same weekend class as
			// non-working days.
			if(holCal.get(Calendar.YEAR)==weekCal.get(Calendar.YEAR) && holCal.get(Calendar.MONTH)==weekCal.get(Calendar.MONTH) && holCal.get(Calendar.DATE)==weekCal.get(Calendar.DATE)) {	
				cssClass+=" weekend";
				break;
			}	
		}
		// The checks run in order and only match on date and month, not year. An item that starts
		// and ends on the same day shows only the left-curve start strip, because the start branch
		// wins.
		if(curDate == sd && curMonth == sm) {
	
      out.write("\n");
      out.write("\t\t\t<div class='");
      out.print(cssClass);
      out.write("' id='M");
      out.print(weekCal.get(Calendar.MONTH));
      out.write('D');
      out.print(weekCal.get(Calendar.DATE));
      out.write("' align=''>\n");
      out.write("\t\t\t\t<div style='position:relative;top:13px;height:14px;line-height:12px;color:#ffffff;font:11px bold;background:");
      out.print(escapeHtml(details.get("COLOR")));
      out.write("' class='calendarStrip' id='StripStart'><span class='leftcurve'>&nbsp;</span></div>\n");
      out.write("\t\t\t</div>\n");
      out.write("\t\t");

		} else if(curDate == ed && curMonth == em) {
		
      out.write("\n");
      out.write("\t\t\t<div class='");
      out.print(cssClass);
      out.write("' id='M");
      out.print(weekCal.get(Calendar.MONTH));
      out.write('D');
      out.print(weekCal.get(Calendar.DATE));
      out.write("'>\n");
      out.write("\t\t\t\t<div style='position:relative;top:13px;height:14px;line-height:12px;color:#ffffff;font:11px bold;text-align:right;background:");
      out.print(escapeHtml(details.get("COLOR")));
      out.write("' class='calendarStrip' id='StripStart'><span class='rightcurve'>&nbsp;</span></div>\n");
      out.write("\t\t\t</div>\n");
      out.write("\t\t");

		} else if(st < ct && et > ct) {
		
      out.write("\n");
      out.write("\t\t\t<div class='");
      out.print(cssClass);
      out.write("' id='M");
      out.print(weekCal.get(Calendar.MONTH));
      out.write('D');
      out.print(weekCal.get(Calendar.DATE));
      out.write("'>\n");
      out.write("\t\t\t\t");
 // On Sunday and Saturday a middle strip carries a < or > marker to show that the item runs past
 // the edge of the visible week.
 if(cnt == 0) { 
      out.write("\n");
      out.write("\t\t\t\t\t<div style='position:relative;top:13px;height:14px;line-height:12px;color:#ffffff;font:11px bold;font-weight:bold;background:");
      out.print(escapeHtml(details.get("COLOR")));
      out.write("' class='calendarStrip' id='StripStart'>&nbsp;<</div>\n");
      out.write("\t\t\t\t");
 } else if(cnt == 6) { 
      out.write("\n");
      out.write("\t\t\t\t\t<div style='position:relative;top:13px;height:14px;line-height:12px;color:#ffffff;font:11px bold;font-weight:bold;text-align:right;background:");
      out.print(escapeHtml(details.get("COLOR")));
      out.write("' class='calendarStrip' id='StripStart'>>&nbsp;</div>\n");
      out.write("\t\t\t\t");
 } else { 
      out.write("\n");
      out.write("\t\t\t\t\t<div style='position:relative;top:13px;height:14px;line-height:12px;color:#ffffff;font:11px bold;background:");
      out.print(escapeHtml(details.get("COLOR")));
      out.write("' class='calendarStrip' id='StripStart'></div>\n");
      out.write("\t\t\t\t");
} 
      out.write("\n");
      out.write("\t\t\t</div>\n");
      out.write("\t\t\t");

		} else {
		
      out.write("\n");
      out.write("\t\t\t<div class='");
      out.print(cssClass);
      out.write("' id='M");
      out.print(weekCal.get(Calendar.MONTH));
      out.write('D');
      out.print(weekCal.get(Calendar.DATE));
      out.write("'>\n");
      out.write("\t\t\t</div>\n");
      out.write("\t\t\t");

		}
		// Advancing after every branch keeps the seven cells aligned with the header days.
		weekCal.add(Calendar.DATE, 1);
	}
				
}
// The no-items message replaces the rows only when the query returned nothing; the legend table
// below is still written, just empty.
if(calDetails.size() == 0) {
      out.write("\n");
      out.write("\t<div width='100%' align='center' style=\"font-size:12px;padding:5px;font-weight:bold;\"> ");
      out.print(bnd.getString("sdp.home.globalview.nochangeplanne.message"));
      out.write("</div>\n");
      out.write("\t");
}
      out.write("\n");
      out.write("\t\t</div>\n");
      out.write("\t</div>\n");
      out.write("\t<br>\n");
      out.write("\t<table cellspacing='0' cellpadding='2' style='background:#D5E1D5; border:1px solid #8DADD4;margin:5px' width='100%'>\n");
      out.write("\t<td>\n");
      out.write("\t\t<td align='center'>\n");
      out.write("\t\t\t<table>\n");
 
			// Legend keys are cast to String, so every COLOR value must be a String.
			Iterator iter = types.keySet().iterator();
			String key = null;
			int typesCnt = 0;
			while(iter.hasNext()) {
				key = (String)iter.next();
				
				// A row opens before entries 0, 8, 16 and so on, and closes after entries 7, 15
				// and so on, giving eight colors per row.
				if((typesCnt%8==0)) {
      out.write("<tr>");

				}
				

      out.write("\n");
      out.write("\t<td nowrap><div style='width:12px;height:12px;border:1px solid #000000;background:");
      out.print(escapeHtml(key));
      out.write(";'>&nbsp;</div></td>\n");
      out.write("\t<td style='padding-left:5px;'>");
      out.print(escapeHtml(types.get(key)));
      out.write("</td>\n");
      out.write("\t<td width='20px'>&nbsp;</td>\n");
      out.write("\t");
 
				if((typesCnt%8==7)) {
      out.write("</tr>");

				}
				typesCnt++;
			}
			
      out.write("\n");
      out.write("\t\t\t</table>\n");
      out.write("\t\t</td>\t\n");
      out.write("\t</tr>\n");
      out.write("</table>\n");
      out.write("\n");
      out.write("<!-- Will be used for loading the next / previous requests -->\n");
      out.write("<iframe name=\"WeekCal_Frame\" style=\"display:none;\" src=\"/framework/html/blank.html\"></iframe>\n");
      out.write("<!-- The below code will not work in IE. Need to replae this -->\n");
      out.write("<script>\n");
      // The page is loaded in a frame. This script copies the hidden WeekCalendar markup into the
      // parent's Calendar_Div, then removes the parent's ElementMark and More_ divs.
      out.write("parent.document.getElementById('Calendar_Div').innerHTML = document.getElementById('WeekCalendar').innerHTML;\n");
      out.write("var tobeDeleted = new Array();\n");
      out.write("var divObjs = parent.document.getElementsByTagName(\"div\");\n");
      // Matches are collected first and removed in a second loop, because getElementsByTagName
      // returns a live collection that shrinks during removal and would skip elements.
      out.write("for(var i=0; i<divObjs.length; i++) {\n");
      out.write("\tif(divObjs[i].id.indexOf(\"ElementMark\") >= 0 || divObjs[i].id.indexOf(\"More_\") >= 0) {\n");
      out.write("\t\ttobeDeleted.push(divObjs[i]);\n");
      out.write("\t}\n");
      out.write("}\n");
      out.write("for(var j=0; j<tobeDeleted.length;j++){\n");
      out.write("\tparent.document.body.removeChild(tobeDeleted[j]);\n");
      out.write("}\n");
      out.write("</script>\n");
    } catch (Throwable t) {
    	// SkipPageException only stops the page; any other error discards the buffered output and
    	// goes to the page context's handler.
    	if (!(t instanceof SkipPageException)){
    		out = _jspx_out;
    		if (out != null && out.getBufferSize() != 0)
    			out.clearBuffer();
    		if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
    	}
    } finally {
  		// Runs on every path, so the page context from getPageContext is always returned to the
  		// factory.
  		if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
  	}
  }
}
