/*
 * Renders a one-week calendar of change records as an HTML fragment, and provides query helpers
 * that build time-window criteria and group requests, reminders, tasks and problems by day of
 * month. For each request, _jspService works out the week from the date, month and year parameters
 * and the configured week start. It then resolves and stores the view option, builds the site list
 * and calls getDetailsForCalendar. The per-item maps that call returns (ID, ST/SD/SM/SY,
 * ET/ED/EM/EY, TITLE, COLOR, TYPE) drive one table row per item, with a strip drawn across seven
 * day cells. getDetailsForCalendar takes its time window from getCriteriaForCalendar and adds
 * change-status, ownership and site filters on top. The markup is built inside a hidden div, and
 * the closing script copies it into the parent document's Calendar_Div and then asks the parent to
 * reload its calendar menu.
 */
package org.apache.jsp.calendar;

import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.client.view.UserPersonalizationAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.change.ChangeManagementUtil;
import com.adventnet.servicedesk.common.ProblemAndChangeUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.query.util.HdSelectQueryUtil;
import com.adventnet.servicedesk.tasks.TaskScopeUtils;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.change.db.CMQueryUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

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

/**
 * Servlet page that is instantiated once and shared across requests; the helper methods below keep
 * no instance state, so every request computes its own criteria and lists.
 */
public final class WeekCalendar_jsp extends HttpJspBase
    implements JspSourceDependent {

	/**
	 * @description returns the start time and the end time for a month
	 * @param month
	 * @param year
	 * @return long[] -- start time and end time
	 */
	 public long[] getTimeForMonth(int month, int year) {
		// Slot 0 receives the first second of the month and slot 1 the last second; month is
		// zero-based, as GregorianCalendar expects.
		long[] times = new long[2];
		GregorianCalendar monthCal = new GregorianCalendar();
		// set() does not touch the millisecond field, so the calendar still carries the current
		// time's milliseconds at this point.
		monthCal.set(year, month, 1, 0, 0, 0);
		// Dividing by 1000 and multiplying back drops those stray milliseconds, e.g. 1234567
		// becomes 1234000, so the start lands on an exact second.
		times[0] = (monthCal.getTime().getTime()/1000)*1000;
		int[] daysInMonths = {31, 28, 31, 30, 31,30, 31, 31,30, 31, 30, 31};
		// Any year divisible by 4 gets a 29-day February here; month 1 of such a year therefore
		// ends on day 29, otherwise on day 28.
		if (year%4==0) {
		    daysInMonths = new int[]{31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31}; //Leap Year
		}
		// daysInMonths is indexed by the zero-based month, so month 11 picks 31 and the end time
		// becomes 23:59:59 on the 31st.
		monthCal.set(year, month, daysInMonths[month], 23, 59, 59);
		times[1] = (monthCal.getTime().getTime()/1000)*1000;
		return times;
	}
	
	   /**
	    * @description returns the criteria for a specific start and end time
	    * @param startTime
	    * @param endTime
	    * @param module
	    * @return Criteria
	    */
	    public Criteria getCriteriaForCalendar(long startTime, long endTime, String module) {
		// Tasks are the default source; the Request and Change branches below swap in their own
		// table and start/end columns, and any other module name keeps TaskDetails.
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
    	
		
		// First pair of comparisons: the item's start column against startTime and its end column
		// against endTime, both joined with and.
		Criteria startCrit = new Criteria(Column.getColumn(tableName, startColumn), new Long(startTime), 4);
		Criteria endCrit = new Criteria(Column.getColumn(tableName, endColumn), new Long(endTime), 6);
		Criteria baseCrit = startCrit.and(endCrit);
		
		// Second pair: both the end and the start column are compared against endTime only, giving
		// another window shape to or with the first.
		Criteria spanCrit1 = new Criteria(Column.getColumn(tableName, endColumn), new Long(endTime), 4);
		Criteria spanCrit2 = new Criteria(Column.getColumn(tableName, startColumn), new Long(endTime), 6);
		Criteria baseCrit1 = spanCrit1.and(spanCrit2);
		
		// Third pair mirrors the second but uses startTime for both columns.
		Criteria spanCrit3 = new Criteria(Column.getColumn(tableName, endColumn), new Long(startTime), 4);
		Criteria spanCrit4 = new Criteria(Column.getColumn(tableName, startColumn), new Long(startTime), 6);
		Criteria baseCrit2 = spanCrit3.and(spanCrit4);
		
		// An item matches if any one of the three pairs holds.
		Criteria reqCrit = baseCrit.or(baseCrit1).or(baseCrit2);
		
		// Both column comparisons against 0 are anded onto the whole or-group, so every returned
		// criteria has these two conditions in addition to the time window.
		Criteria nullCrit = new Criteria(Column.getColumn(tableName, startColumn), Integer.valueOf(0), 5);
		Criteria nullCrit1 = new Criteria(Column.getColumn(tableName, endColumn), Integer.valueOf(0), 5);
		reqCrit = reqCrit.and(nullCrit.and(nullCrit1));

		return reqCrit;
		}
	 /**
	    * @description returns the Details for the Calendar between a specific time interval -- change module -- Approved Changes are aken into this 
	    * @param startTime
	    * @param endTime
	    * @return java.util.ArrayList
	    */
	 public ArrayList getDetailsForCalendar(long startTime, long endTime,String module) throws Exception {
		 	
			// Without an explicit view option the Approved-changes filter is used, and there is no
			// site restriction and no request for localised labels.
			return getDetailsForCalendar(startTime, endTime, module, "ApprovedChanges");
			
		}
	    /**
	     * @description returns the Details for the Calendar between a specific time interval
	     * @param startTime
	     * @param endTime
	     * @param module
	     * @param criteria
	     * @return java.util.ArrayList
	     */
	     public ArrayList getDetailsForCalendar(long startTime, long endTime, String module, String criteria) throws Exception {
		// Passes a null site, so the site-restriction block in the full overload is skipped.
		return getDetailsForCalendar(startTime, endTime, module, criteria, null);
	    }
	     /**
	      * @description returns the Details for the Calendar between a specific time interval
	      * @param startTime
	      * @param endTime
	      * @param module
	      * @param criteria
	      * @param site
	      * @return java.util.ArrayList
	      */
	    public ArrayList getDetailsForCalendar(long startTime, long endTime, String module, String criteria, Long site) throws Exception {
		// Passes a null request; in the full overload a change without CHANGETYPEID then keeps the
		// literal type "UnAssigned" instead of a localised label.
		return getDetailsForCalendar(startTime, endTime, module, criteria, site, null);
	    }

	    /**
	     * Runs one select on the module's table, using the window from getCriteriaForCalendar plus
	     * the extra change filters, sorted by start time. Each row is turned into a HashMap of ID,
	     * start/end millis and calendar parts, title, colour and type, and the rows are returned
	     * in query order. _jspService reads these keys back when drawing the week grid.
	     */
	    public ArrayList getDetailsForCalendar(long startTime, long endTime, String module, String criteria, Long site,HttpServletRequest request) throws Exception {

			// The module check here ignores case, so a disabled change module returns an empty
			// list before any query is built.
			if("Change".equalsIgnoreCase(module) && !ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")) {
				return new ArrayList();
			}

		String startColumn = "SCHEDULEDSTARTTIME";
		String endColumn = "SCHEDULEDENDTIME";
		String titleColumn = "TITLE";
		String tableName = "TaskDetails";
		String pkColumn = "TASKID";

		HashMap colorCodes = new HashMap();
		HashMap changeTypes = new HashMap();
		AccessTheChange cmAcc = null;
		
		// Requests use CREATEDTIME as start and DUEBYTIME as end; the same columns must be used
		// here as in getCriteriaForCalendar, so that the window filter and the values read back
		// agree.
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
			// For changes, the colour and name lookups come from one map whose "Colors" and
			// "Names" entries are both keyed by change-type id; they are used further down when
			// each row is labelled.
			cmAcc = AccessTheChange.getInstance();					
			HashMap vals = cmAcc.getChangeTypeWithColorCode();
			colorCodes = (HashMap)vals.get("Colors");
			changeTypes = (HashMap)vals.get("Names");
		}
		
		// Selects every column of the module table, because the loop below reads the primary key,
		// title, start, end and, for changes, CHANGETYPEID.
		SelectQueryImpl calSql = new SelectQueryImpl(Table.getTable(tableName));
		calSql.addSelectColumn(Column.getColumn(tableName, "*"));
		Criteria crit = getCriteriaForCalendar(startTime, endTime, module);
		
		if("Change".equals(module)) {
			Criteria newCrit = null;
			// compCrit and rejectedCrit test WFSTATUSID against the Close stage's Completed and
			// Canceled status ids with comparator 1; the Completed branch below instead uses
			// comparator 0 on the Completed id.
			Criteria compCrit = new Criteria(Column.getColumn("ChangeDetails", "WFSTATUSID"), cmAcc.getStatusId(cmAcc.getStageId("Close"), "Completed"), 1);
			Criteria rejectedCrit = new Criteria(Column.getColumn("ChangeDetails", "WFSTATUSID"), cmAcc.getStatusId(cmAcc.getStageId("Close"), "Canceled"), 1);
			// The view-option string selects the status filter, compared without regard to case;
			// each option and its "My" counterpart share a branch.
			if(criteria.equalsIgnoreCase("UnApprovedChanges") || criteria.equalsIgnoreCase("MyUnApprovedChanges")) {
				// Unapproved views add the two Close-stage status tests and require APPR_STATUSID
				// to equal 1.
				newCrit = compCrit.and(rejectedCrit).and(new Criteria(Column.getColumn(tableName, "APPR_STATUSID"), new Long(1L), 0));
				crit = crit.and(newCrit);
			}
			else if(criteria.equalsIgnoreCase("ApprovedChanges")  || criteria.equalsIgnoreCase("MyApprovedChanges")) {
				// Approved views use the same two status tests but require APPR_STATUSID to equal
				// 2.
				newCrit = compCrit.and(rejectedCrit).and(new Criteria(Column.getColumn(tableName, "APPR_STATUSID"), new Long(2L), 0));
				crit = crit.and(newCrit);
			}
                        else if(criteria.equalsIgnoreCase("CompletedChanges") || criteria.equalsIgnoreCase("MyCompletedChanges")) {
				newCrit = new Criteria(Column.getColumn("ChangeDetails", "WFSTATUSID"), cmAcc.getStatusId(cmAcc.getStageId("Close"), "Completed"), 0);
				crit = crit.and(newCrit);
			}
			else if(criteria.equalsIgnoreCase("OpenChanges")  || criteria.equalsIgnoreCase("MyOpenChanges")) {
				// Open views add only the two Close-stage status tests, with no approval
				// condition.
				crit = crit.and(compCrit).and(rejectedCrit);
			}
			// Options such as "MyChanges" and "AllChanges" match none of the branches above, so
			// they get no status filter; a leading "My", checked case-sensitively, then limits the
			// result to changes linked to the current user.
			if(criteria.startsWith("My")) {
				Criteria myCriteria = CMQueryUtil.getInstance().getCritieriaForChangeIdsAssociatedWithUser("MY_CHANGES");				
				crit = crit.and(myCriteria);
			}
			
			//Site Based Restriction
			Criteria siteCrit = null;
			Criteria siteAndQueueCrit = null;
			Criteria queueCrit = null;
			// Site filtering applies only when a site is passed: -1 is mapped to the argument
			// "-2", 0 to "-1", and any other id is passed as its own string. The result is anded
			// in only when both criteria are non-null.
			if (site != null){
				if(site.longValue() == -1)
				{
					siteAndQueueCrit = ChangeManagementUtil.getInstance().getSiteAndGroupRestrictionCriteriaForChange("-2");
				}
				else if(site.longValue() == 0)
				{
					siteAndQueueCrit = ChangeManagementUtil.getInstance().getSiteAndGroupRestrictionCriteriaForChange("-1");
				}
				else
				{
					siteAndQueueCrit = ChangeManagementUtil.getInstance().getSiteAndGroupRestrictionCriteriaForChange(String.valueOf(site));
				}
				if(crit != null && siteAndQueueCrit != null)
					crit = crit.and(siteAndQueueCrit);
			}
			
		}
		
		// The combined criteria are set only after all change filters are added, so request and
		// task queries use the time window alone.
		calSql.setCriteria(crit);

		// Sorting ascending on the start column gives the row order of the calendar grid and of
		// the returned list.
		calSql.addSortColumn(new SortColumn(Column.getColumn(tableName, startColumn), true));
		DataObject calDO = DataAccessUtil.getInstance().get(calSql);
		ArrayList calList = new ArrayList();
		// Calendar parts are computed in the logged-in user's time zone, so SD/SM/SY can differ
		// from the server's date for items near midnight.
		String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZone(ServiceDeskUtil.getInstance().getUserId());
		TimeZone timeZone = TimeZone.getTimeZone(timeZoneCode);
		// One calendar is reused for every row; each row sets it to the start time before reading
		// parts, so no state carries over from the previous row for the start fields.
		GregorianCalendar tempCal = new GregorianCalendar(timeZone);
		for(Iterator calRows = calDO.getRows(tableName) ; calRows.hasNext(); ) {
			Row calRow = (Row)calRows.next();
			HashMap details = new HashMap();
			details.put("ID", calRow.get(pkColumn));
			// The start column is cast to Long and unboxed directly, so rows reaching this loop
			// must have a non-null start value.
			tempCal.setTime(new Date(((Long)calRow.get(startColumn)).longValue()));
			details.put("ST", (Long)calRow.get(startColumn));
			details.put("SD", tempCal.get(GregorianCalendar.DATE));
			details.put("SM", tempCal.get(GregorianCalendar.MONTH));
			details.put("SY", tempCal.get(GregorianCalendar.YEAR));
			// ET is stored only when the end time is non-zero; when it is zero the key is absent
			// from the map.
			if(((Long)calRow.get(endColumn)).longValue() != 0) {
				tempCal.setTime(new Date(((Long)calRow.get(endColumn)).longValue()));
				details.put("ET", (Long)calRow.get(endColumn));
			}
			// When no end time was set, tempCal still holds the start time, so ED/EM/EY repeat
			// SD/SM/SY and the item is drawn as a one-day strip.
			details.put("ED", tempCal.get(GregorianCalendar.DATE));
			details.put("EM", tempCal.get(GregorianCalendar.MONTH));
			details.put("EY", tempCal.get(GregorianCalendar.YEAR));
			details.put("TITLE", calRow.get(titleColumn));

			// Changes take colour and type name from the lookups keyed by CHANGETYPEID; a type id
			// missing from those maps yields a null colour and a null name.
			if("Change".equals(module)) {
				String color = "#c9e2fe";
				String ct = "UnAssigned";

				if(calRow.get("CHANGETYPEID") != null) {
					color = (String)colorCodes.get((Long)calRow.get("CHANGETYPEID"));
					ct = (String)changeTypes.get((Long)calRow.get("CHANGETYPEID"));
				}
				else if(request!=null)
				{
					SDResourceBundle bnd1 = new SDResourceBundle(request);
					ct = bnd1.getString("sdp.common.N.A");
				}
				details.put("COLOR", color);
				details.put("TYPE", ct);
			}
			else {
				// Requests and tasks always get the default light-blue colour and the literal type
				// "UnAssigned", so the legend shows a single entry for them.
				details.put("COLOR", "#c9e2fe");
				details.put("TYPE", "UnAssigned");
			}
			calList.add(details);
		}
		return calList;
	}

	/**
	 * Returns the details of a particular element [change]
	 */
	 public HashMap elementDetailsForCalendar(String elementId, String module,HttpServletRequest request) throws Exception{
		
		String tableName = "TaskDetails";
		String pkColumn = "TASKID";
		
		// For modules other than Change, an empty map is returned.
		HashMap<String,String> details = new HashMap<String,String>();
		
		if("Change".equals(module)) {
			// The user id comes from the session attribute "userID" and is passed with the element
			// id, parsed as a Long, so a non-numeric elementId throws NumberFormatException.
			Long userId =(Long) request.getSession().getAttribute("userID");
			AccessTheChange cmAcc = AccessTheChange.getInstance();
			details = cmAcc.getCalendarChangeDetails(new Long(elementId), userId); 
		}
		return details;
	}
	 /**
	  * Lists the tasks linked to one change, but only if the current user has "view" permission on
	  * that change's Implementation stage; otherwise an empty list is returned without running a
	  * query.
	  */
	 public ArrayList getTasksFor(long elementId, String module) throws Exception {
		AccessTheChange cmAcc = AccessTheChange.getInstance();
		ArrayList tasksList = new ArrayList();
		
		if(cmAcc.isUserHasSpecificPermission(null, Long.valueOf(elementId),cmAcc.getStageId("Implementation"), ServiceDeskUtil.getInstance().getUserId(),"view")) {
	    	SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("TaskDetails"));
			sql.addSelectColumn(Column.getColumn("TaskDetails", "*"));
			sql.addSelectColumn(Column.getColumn("AaaUser", "*"));
			sql.addSelectColumn(Column.getColumn("ChangeToTaskDetails", "*"));
			sql.addSelectColumn(Column.getColumn("ChangeDetails", "*"));
			
			// The three joins link each task to its owner in AaaUser and to ChangeDetails through
			// ChangeToTaskDetails, so the criteria on ChangeDetails.CHANGEID can pick out the
			// tasks of one change.
			Join aaaJoin = new Join("TaskDetails", "AaaUser", new String[] {"OWNERID"}, new String[] {"USER_ID"}, 1);
			Join mappingJoin = new Join("TaskDetails", "ChangeToTaskDetails", new String[] {"TASKID"}, new String[] {"TASKID"}, 2);
			Join changeJoin = new Join("ChangeToTaskDetails", "ChangeDetails", new String[] {"CHANGEID"}, new String[] {"CHANGEID"}, 2);
			
			sql.addJoin(aaaJoin);
			sql.addJoin(mappingJoin);
			sql.addJoin(changeJoin);
			sql.setCriteria(new Criteria(Column.getColumn("ChangeDetails", "CHANGEID"), new Long(elementId), 0));
			DataObject taskDataDO = DataAccessUtil.getInstance().get(sql);
			Iterator taskRows = taskDataDO.getRows("TaskDetails");
			GregorianCalendar todayCal = new GregorianCalendar();
			GregorianCalendar stCac = new GregorianCalendar();
			// Each task becomes a map with TITLE, STATUSID, ID as a string, START and END millis
			// and OWNER, which is the owner's user name, with "-" passed to SDUtil.getUserName as
			// its fallback argument.
			while(taskRows.hasNext()) {
				Row task = (Row)taskRows.next();
				String title = (String)task.get("TITLE");
				HashMap details = new HashMap();
				details.put("TITLE",title);
				details.put("STATUSID", task.get("STATUSID"));
				details.put("ID", task.get("TASKID").toString());
				details.put("START",task.get("SCHEDULEDSTARTTIME"));
				details.put("END", task.get("SCHEDULEDENDTIME"));
				details.put("OWNER",SDUtil.getUserName((Long)task.get("OWNERID"), "-"));
				tasksList.add(details);
			}
		}
		return tasksList;
		
	}
	 /**
	  * Returns request details for one technician, grouped by day of month: each key is the
	  * Date.getDate() value of the due or created time, and each value is a list of maps with
	  * ITEMID, TITLE, DESCRIPTION, STATUSID and PRIORITYID.
	  */
	 public HashMap getRequestsCountForTech(Long techId, long startTime, long endTime) throws Exception{
		HashMap techCounts = new HashMap();
		// If the Requests module is disabled or the user lacks the ViewRequests role, the empty
		// map is returned as is.
		if(ServiceDeskUtil.getInstance().isModuleEnabled("Requests") && ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequests"))
		{
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("WorkOrder", "wo"));
		sql.addSelectColumn(Column.getColumn("wo", "*"));
		sql.addSelectColumn(Column.getColumn("wos", "*"));
		
		// WorkOrder is aliased "wo" and WorkOrderStates "wos"; the criteria, select columns and
		// row lookups below all use these aliases.
		Join woJoin = new Join("WorkOrder", "WorkOrderStates", new String[] {"WORKORDERID"}, new String[]{"WORKORDERID"}, "wo", "wos", 1);
		sql.addJoin(woJoin);
		
		// Starts from the pending-status criteria, and the time window, owner and parent
		// conditions are anded onto it.
		Criteria crit = HdSelectQueryUtil.getInstance().getStatusCriteria("pending");
		
		Criteria startCrit = new Criteria(Column.getColumn("wo", "DUEBYTIME"), Long.valueOf(startTime), 4);
		Criteria endCrit = new Criteria(Column.getColumn("wo", "DUEBYTIME"), Long.valueOf(endTime), 6);
		
		// Changes related to BackupTech Feature
		String backupTchBehav = WorkOrderUtil.getInstance().backupTechValue();	
		// When backupTechValue() returns "CreatedTime", the window is taken on CREATEDTIME instead
		// of DUEBYTIME; the same switch is repeated in the loop so that grouping uses the column
		// that was filtered.
		if(backupTchBehav.equals("CreatedTime")){						
			startCrit = new Criteria(Column.getColumn("wo", "CREATEDTIME"), Long.valueOf(startTime), 4);
			endCrit = new Criteria(Column.getColumn("wo", "CREATEDTIME"), Long.valueOf(endTime), 6);
		}
		
		Criteria timeCrit = startCrit.and(endCrit);
		timeCrit = crit.and(timeCrit);
		
		// The owner test is on the states table (wos.OWNERID), and ISPARENT must be true.
		Criteria techCrit = new Criteria(Column.getColumn("wos", "OWNERID"), techId, 0);
		Criteria parentCrit = new Criteria(Column.getColumn("wo", "ISPARENT"), new Boolean(true), 0);
		
		Criteria allCrit = timeCrit.and(techCrit).and(parentCrit);
		
		//Site Criteria
		Long loggedUser = ServiceDeskUtil.getInstance().getUserId();
		// Site limits apply only when sites are enabled and request access is restricted for the
		// logged-in user.
		if(ServiceDeskUtil.getInstance().isSiteEnabled() && ServiceDeskUtil.getInstance().isRestrictedAccess("SDP_REQUEST",loggedUser)){
			Criteria siteCriteria = ServiceDeskUtil.getInstance().getSiteCriteria(loggedUser,"wo","SITEID","SDP_REQUEST");
			Criteria nosCriteria = null;
			// With the ViewRequestsNotInAnySite role, requests with a null SITEID are or-ed in, or
			// used alone if the user has no site criteria.
			if (ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequestsNotInAnySite")) {
				
				if(siteCriteria != null){
					siteCriteria = siteCriteria.or(new Criteria(Column.getColumn("wo","SITEID"), null, 0));
				}else{
					siteCriteria = new Criteria(Column.getColumn("wo","SITEID"), null, 0);
				}
			}			
			if(siteCriteria != null) {
				allCrit = allCrit.and(siteCriteria);
			}
		}
		sql.setCriteria(allCrit);

		DataObject daob = DataAccessUtil.getInstance().get(sql);
		// Rows are walked from the wo table; the matching wos row is looked up in the same
		// DataObject by WORKORDERID, to read status and priority.
		Iterator iter = daob.getRows("wo");
		while(iter.hasNext()) {
			Row woRow = (Row)iter.next();
			Criteria woCrit = new Criteria(Column.getColumn("wos", "WORKORDERID"), woRow.get("WORKORDERID"), 0);
			Row wosRow = daob.getRow("wos", woCrit);
			Long critTime = (Long)woRow.get("DUEBYTIME");
			
			if(backupTchBehav.equals("CreatedTime")){
				critTime = (Long)woRow.get("CREATEDTIME");
			}
			// Rows with no time in the chosen column are skipped.
			if(critTime != null) {
				Date critDate = new Date(critTime.longValue());
				// Keys are day-of-month only, in the server's default time zone, so items on the
				// 3rd of two different months fall under the same key 3.
				Object key = critDate.getDate();
				ArrayList list = (ArrayList)techCounts.get(key);
				// A new list is created the first time a day is seen, and put back after each add;
				// two requests due on the 5th give key 5 with a list of two maps.
				if(list == null) {
					list = new ArrayList();
				}
				HashMap values = new HashMap();
				values.put("ITEMID", woRow.get("WORKORDERID"));
				values.put("TITLE", woRow.get("TITLE"));
				values.put("DESCRIPTION", woRow.get("DESCRIPTION"));
				values.put("STATUSID", wosRow.get("STATUSID"));
				values.put("PRIORITYID", wosRow.get("PRIORITYID"));
				list.add(values);
				techCounts.put(key, list);
			}
		}
	}
		return techCounts;
	}
	 /**
	  * Groups a technician's reminders by day of TASKDATE within the window; each entry holds
	  * ITEMID (TASKID), TITLE (TASKTEXT) and TIME (the raw TASKDATE millis).
	  */
	 public HashMap getReminderCountForTech(Long techId, long startTime, long endTime) throws Exception{
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("TaskTable"));
		sql.addSelectColumn(Column.getColumn("TaskTable", "*"));
		
		Criteria startCrit = new Criteria(Column.getColumn("TaskTable", "TASKDATE"), Long.valueOf(startTime), 4);
		Criteria endCrit = new Criteria(Column.getColumn("TaskTable", "TASKDATE"), Long.valueOf(endTime), 6);
		Criteria timeCrit = startCrit.and(endCrit);
		
		// USERID must equal techId, so only that technician's reminders fall inside the window.
		Criteria techCrit = new Criteria(Column.getColumn("TaskTable", "USERID"), techId, 0);
		
		sql.setCriteria(timeCrit.and(techCrit));
		
		DataObject daob = DataAccessUtil.getInstance().get(sql);
		Iterator iter = daob.getRows("TaskTable");
		HashMap techCounts = new HashMap();
		while(iter.hasNext()) {
			Row woRow = (Row)iter.next();
			Long dueByTime = (Long)woRow.get("TASKDATE");
			if(dueByTime != null) {
				Date dueDate = new Date(dueByTime.longValue());
				// The same day-of-month keying applies as for requests, so windows longer than a
				// month merge equal day numbers.
				Object key = dueDate.getDate();
				ArrayList list = (ArrayList)techCounts.get(key);
				if(list == null) {
					list = new ArrayList();
				}
				HashMap values = new HashMap();
				values.put("ITEMID", woRow.get("TASKID"));
				values.put("TITLE", woRow.get("TASKTEXT"));
				values.put("TIME", dueByTime);
				list.add(values);
				techCounts.put(key, list);
			}
		}
		return techCounts;
	}
	 /**
	  * Groups a technician's tasks by day of their scheduled end. Only tasks whose ISSITEVISIT
	  * equals siteVisit are included, and the user's task scope is applied when TaskScopeUtils
	  * returns one. Each entry carries ITEMID, TITLE, SCHEDULEDSTARTTIME and STATUSID.
	  */
	 public HashMap getTaskCountForTech(Long techId, long startTime, long endTime, boolean siteVisit) throws Exception{
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("TaskDetails"));
		sql.addSelectColumn(Column.getColumn("TaskDetails", "*"));
		
		Criteria startCrit = new Criteria(Column.getColumn("TaskDetails", "SCHEDULEDENDTIME"), Long.valueOf(startTime), 4);
		Criteria endCrit = new Criteria(Column.getColumn("TaskDetails", "SCHEDULEDENDTIME"), Long.valueOf(endTime), 6);
		Criteria timeCrit = startCrit.and(endCrit);
		
		Criteria techCrit = new Criteria(Column.getColumn("TaskDetails", "OWNERID"), techId, 0);
		techCrit = techCrit.and(new Criteria(Column.getColumn("TaskDetails", "ISSITEVISIT"), Boolean.valueOf(siteVisit), 0));
		
		techCrit = techCrit.and(timeCrit);
		// A null scope criteria adds no restriction, so every task matching the owner, visit flag
		// and window is read.
		Criteria scopeCrit = TaskScopeUtils.getInstance().getScopeCriteriaForUser();
		if(scopeCrit != null ){
			techCrit = techCrit.and(scopeCrit);
		}
		sql.setCriteria(techCrit);
		
		DataObject daob = DataAccessUtil.getInstance().get(sql);
		Iterator iter = daob.getRows("TaskDetails");
		HashMap techCounts = new HashMap();
		while(iter.hasNext()) {
			Row woRow = (Row)iter.next();
			// MODULE is converted with toString(), so each task row must carry a module value.
			String module = woRow.get("MODULE").toString();
			// Because && binds tighter than ||, this reads as: keep any task not tied to a problem
			// or change, and keep problem or change tasks only when ITIL is enabled.
			if(!module.equalsIgnoreCase("problem")&&!module.equalsIgnoreCase("change") || (module.equalsIgnoreCase("problem")||module.equalsIgnoreCase("change")) && HdServiceDeskUtil.getInstance().isITILEnabled()){
			Long dueByTime = (Long)woRow.get("SCHEDULEDENDTIME");
			if(dueByTime != null) {
				Date dueDate = new Date(dueByTime.longValue());
				// Day of the scheduled end time, in the server's default zone, is the map key.
				Object key = dueDate.getDate();
				ArrayList list = (ArrayList)techCounts.get(key);
				if(list == null) {
					list = new ArrayList();
				}
				HashMap values = new HashMap();
				values.put("ITEMID", woRow.get("TASKID"));
				values.put("TITLE", woRow.get("TITLE"));
				values.put("SCHEDULEDSTARTTIME", woRow.get("SCHEDULEDSTARTTIME"));
				values.put("STATUSID", woRow.get("STATUSID"));
				list.add(values);
				techCounts.put(key, list);
			}
		}
		}
		return techCounts;
	}
	 /**
	  * Groups a technician's problems by day of DUEBYTIME within the window; each entry carries
	  * PROBLEMID as ITEMID, plus TITLE, DESCRIPTION, STATUSID and PRIORITYID.
	  */
	 public HashMap getProblemCountForTech(Long techId, long startTime, long endTime) throws Exception{
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("Problem"));
		sql.addSelectColumn(Column.getColumn("Problem", "*"));
		
		Criteria startCrit = new Criteria(Column.getColumn("Problem", "DUEBYTIME"), Long.valueOf(startTime), 4);
		Criteria endCrit = new Criteria(Column.getColumn("Problem", "DUEBYTIME"), Long.valueOf(endTime), 6);
		Criteria timeCrit = startCrit.and(endCrit);
		
		Criteria techCrit = new Criteria(Column.getColumn("Problem", "OWNERID"), techId, 0);
		
		Criteria finalCrit = timeCrit.and(techCrit);
		
		// When sites are enabled, the current user's site restriction for problems is anded onto
		// the owner and time filters.
		if( ServiceDeskUtil.getInstance().isSiteEnabled()) {
			finalCrit = finalCrit.and(ProblemAndChangeUtil.getInstance().getSiteRestrictionCriteria(ServiceDeskUtil.getInstance().getUserId(),"Problem"));
		}
		
		sql.setCriteria(finalCrit);
				
		DataObject daob = DataAccessUtil.getInstance().get(sql);
		Iterator iter = daob.getRows("Problem");
		HashMap techCounts = new HashMap();
		while(iter.hasNext()) {
			Row woRow = (Row)iter.next();
			Long dueByTime = (Long)woRow.get("DUEBYTIME");
			if(dueByTime != null) {
				Date dueDate = new Date(dueByTime.longValue());
				// Same day-of-month keying as the other per-technician helpers, so callers can
				// merge their maps by day number.
				Object key = dueDate.getDate();
				ArrayList list = (ArrayList)techCounts.get(key);
				if(list == null) {
					list = new ArrayList();
				}
				HashMap values = new HashMap();
				values.put("ITEMID", woRow.get("PROBLEMID"));
				values.put("TITLE", woRow.get("TITLE"));
				values.put("DESCRIPTION", woRow.get("DESCRIPTION"));
				values.put("STATUSID", woRow.get("STATUSID"));
				values.put("PRIORITYID", woRow.get("PRIORITYID"));
				list.add(values);
				techCounts.put(key, list);
			}
		}	
		return techCounts;
	}
	 /**
	  * Change counts come straight from AccessTheChange, which keeps its own query for them.
	  */
	 public HashMap getChangeCountForTech(Long techId, long startTime, long endTime) throws Exception{
		AccessTheChange cmAcc = AccessTheChange.getInstance();
		return cmAcc.getChangeCountForTech(techId, startTime, endTime);
	}

	 /**
	  * Delegates to HdServiceDeskUtil and passes siteId through unchanged.
	  */
	 public ArrayList getWeekEnds(String siteId) throws Exception {
		return HdServiceDeskUtil.getInstance().getWeekEnds(siteId);
	}
	 /**
	  * Delegates to HdServiceDeskUtil with the same technician and window.
	  */
	 public HashMap getLeaveDaysForTech(Long techId, long startTime, long endTime) throws Exception {
		return HdServiceDeskUtil.getInstance().getLeaveDaysForTech(techId, startTime, endTime);
	}
	 public HashMap getWeekEndMap() throws Exception {
		return HdServiceDeskUtil.getInstance().getWeekEndMap();
	}

  /**
   * Container factory used to obtain and release the PageContext of each request in _jspService.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp; getDependants returns it so the container can
   * tell whether CalendarInclude.jspf changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(1);
    _jspx_dependants.put("/calendar/CalendarInclude.jspf", Long.valueOf(1554989159000L));
  }

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map, not a copy.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request: caches the EL expression factory and the instance manager from
   * the servlet context and config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Handles one request. It resolves sites, view option and week, writes the toolbar with view and
   * site pickers and previous and next links, then the grid of items, then the type legend and the
   * script that moves the markup into the parent page.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    final PageContext pageContext;
    HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    JspWriter out = null;
    final java.lang.Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html; charset=UTF-8");
      // The PageContext is created with a session, an 8192-byte buffer and auto-flush on; the same
      // object must be released in the finally block.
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
		// Literal HTML is written as-is; the comment text inside it is part of the served markup.
		out.write("\n\n    <!-- TODO: Move away all DB Queries: As of now 'change' module related are moved  out -->\n");
		out.write('\n');
		out.write("\n\n\n\n\n\n\n\n");

	// One encoder is used for all dynamic output; each value is passed through the encode method
	// for its context: HTML, attribute, JS or URL.
	XSSEncoder xssEncoder = XSSEncoder.getInstance();

    // The bundle is built from the request, so day, month and option labels follow the caller's
    // locale.
    SDResourceBundle bnd= new SDResourceBundle(request);

  	int[] daysInMonths_m = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
   	// Index 0 is Sunday, so dayName_m[DAY_OF_WEEK - 1] gives the name of a calendar day; the
   	// header and weekend checks below rely on this order.
   	String[] dayName_m = {    bnd.getString("sdp.days.sun"), 
		    			    bnd.getString("sdp.days.mon"), 
		    			    bnd.getString("sdp.days.tue"),
		    			    bnd.getString("sdp.days.wed"),
		        			bnd.getString("sdp.days.thu"),
			    			bnd.getString("sdp.days.fri"),
	    				    bnd.getString("sdp.days.sat"),
						     };
  	String[] monthName_m = {    bnd.getString("sdp.month.jan"),
  							bnd.getString("sdp.month.feb"),
  							bnd.getString("sdp.month.mar"),
  							bnd.getString("sdp.month.apr"),
   							bnd.getString("sdp.month.may"),
   							bnd.getString("sdp.month.jun"),
					  		bnd.getString("sdp.month.jul"),
			  				bnd.getString("sdp.month.aug"),
	    					bnd.getString("sdp.month.sep"),
    						bnd.getString("sdp.month.oct"),
    						bnd.getString("sdp.month.nov"),
    						bnd.getString("sdp.month.dec"),
							 };
    //Should the tab be shown

	Boolean isViewChangesPerm = AccessTheChange.getInstance().isCommonOperationsAllowed();
	Long loggedUserID = ServiceDeskUtil.getInstance().getUserId();
			
	//Site Options
	Map sites = null; //No I18N
	Map techs = null; //No I18N
	// Under an MSP licence the sites come from the account whose id is read from the thread-local
	// map; a zero account id is passed as true in the last argument.
	if(ServiceDeskUtil.getInstance().isMSPLicense()){
		Long accId = new Long((String)MSPThreadLocal.get().get("1"));
		sites = MSPFactory.getAccountUtil().getSitesForAccount(accId, loggedUserID, (accId.longValue() == 0));	
	}else{
		sites = HdServiceDeskUtil.getInstance().getTechnicianSites(loggedUserID);	
	}
	// When sites were found, they are stored as "userSites" for the request and used to load
	// technicians. Outside MSP the site map is then fetched again, and the -1 All-sites entry is
	// added to that fresh map.
	if(sites != null){
		request.setAttribute("userSites", sites);
		techs = HdServiceDeskUtil.getInstance().getTechniciansForSites(sites.keySet(),false);
		if(!ServiceDeskUtil.getInstance().isMSPLicense()){
			sites = HdServiceDeskUtil.getInstance().getTechnicianSites(loggedUserID);	
		}
		sites.put(new Long(-1),bnd.getString("sdp.admin.org.technician.allsite"));
	}else{
		// With no sites for the user, every technician is loaded, and the site map starts with 0
		// for the organisation default, followed by all sites.
		techs = HdServiceDeskUtil.getInstance().getAllTechnician();
		sites = new HashMap();
		sites.put(new Long(0), bnd.getString("sdp.admin.org.technician.organizationdefault"));
		sites.putAll(HdServiceDeskUtil.getInstance().getAllSite());
	}
	// getAsArrayList stores a list of CommonListForm entries in the request under "siteArrayList",
	// which is read back on the next line and later drives both site pickers.
	ServiceDeskUtil.getInstance().getAsArrayList(sites,request,"siteArrayList");
	ArrayList av = (ArrayList)request.getAttribute("siteArrayList");
	// Today's date is captured once; month, year and date may be overridden by parameters, while
	// the todays* values keep today's date.
	GregorianCalendar monthCal = new GregorianCalendar();
      int month = monthCal.get(GregorianCalendar.MONTH);
      int year = monthCal.get(GregorianCalendar.YEAR);
      int date = monthCal.get(GregorianCalendar.DATE);
      int todaysDate = monthCal.get(GregorianCalendar.DATE);
      int todaysMonth = monthCal.get(GregorianCalendar.MONTH);
      int todaysYear = monthCal.get(GregorianCalendar.YEAR);
      String module = request.getParameter("module");
      // A missing, empty or literal "null" site parameter leaves site at -1, the same value the
      // All-sites option sends; any other value must parse as a Long.
      String siteStr = request.getParameter("site");
      Long site = new Long("-1");
      if (siteStr != null && !siteStr.equals("") && !siteStr.equals("null"))
      site = new Long(siteStr);
      // The view option is read from the user's saved preference; a calViewOption parameter
      // overrides it and is saved back as the new preference.
      String calViewOption = UserPersonalizationAPI.getUserPreference("CHANGE-CALENDAR-VIEW",WebClientUtil.getAccountId());
      if (request.getParameter("calViewOption")!=null) {
      	calViewOption = request.getParameter("calViewOption");
      	UserPersonalizationAPI.setUserPreference("CHANGE-CALENDAR-VIEW",WebClientUtil.getAccountId(),calViewOption);
      }
      // With no stored or passed option, users with view permission get "ApprovedChanges" and
      // others get "MyApprovedChanges".
      if (calViewOption == null) {
      	calViewOption = isViewChangesPerm ?"ApprovedChanges": "MyApprovedChanges";
      }
      // Without permission, any option not starting with "My", including one just saved, is
      // replaced by "MyApprovedChanges" for this request.
      if (!isViewChangesPerm && !calViewOption.startsWith("My")) {
      	calViewOption = "MyApprovedChanges";
      }
      // Ignore a blank date parameter
      if(request.getParameter("date") != null && !"".equals(request.getParameter("date")) ) {
	      // Only the date parameter is checked for an empty value. A non-numeric month or year
	      // throws NumberFormatException, which the outer catch passes to the page's exception
	      // handling.
	      date = new Integer(request.getParameter("date")).intValue();
      }
      if(request.getParameter("month") != null ) {
	      month = new Integer(request.getParameter("month")).intValue();
      }
      if(request.getParameter("year") != null ) {
	      year = new Integer(request.getParameter("year")).intValue();
      }

      // Moves to midnight of the requested day; month is zero-based, matching the month values
      // written into the navigation links.
      monthCal.set(year, month, date, 0, 0, 0);
	  // Steps back to the week's first column. For example, with x = 1 and a Thursday (DAY_OF_WEEK
	  // 5), day becomes 4 and the calendar moves back 3 days to Monday. With x = 1 and a Sunday
	  // (1), day - x is 0, so day becomes 7 and the calendar moves back 6 days. The result is
	  // always the day named dayName_m[x], which is where the header row starts.
	  int day = monthCal.get(GregorianCalendar.DAY_OF_WEEK);
	  String weekStartDay= ServiceDeskUtil.getInstance().getWeekStartDay();
	  int x = new Integer(weekStartDay).intValue();

	  if(day-x<=0) {
		day =  day-x+7;
	  }else {
		day = day-x;

	  }

	  // Sets the calendar's first day of week to x; the column position itself comes from the
	  // add() that follows.
	  monthCal.setFirstDayOfWeek(x);
	  monthCal.add(GregorianCalendar.DATE, -(day-1));

      // currentMonth holds the requested month before the move back to week start, so it can
      // differ from the month of the first column.
      int currentMonth = month;
      long startTime = monthCal.getTime().getTime();
      // 604800000 ms is seven days; subtracting 1000 makes the window end one second before the
      // next week starts, matching the whole-second bounds used elsewhere.
      long endTime = startTime+604800000L-1000;
      GregorianCalendar endMonth = new GregorianCalendar();
      endMonth.setTime(new Date(endTime));
	
      // Non-working day names and holiday calendars are loaded once per request and checked
      // against every cell drawn below.
      ArrayList weekEndList = SDUtil.getNonWorkingDays();
	
      ArrayList holidayList = SDUtil.getHolidays();
     // Base URL for reloading this page; date, month, year and site are appended by the navigation
     // links.
     String url = "/calendar/WeekCalendar.jsp?module="+xssEncoder.encodeURL(String.valueOf(module));

	
      out.write("\n<div id='WeekCalendar' class='hide'>\n\t<table width=\"100%\" align='center' border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class='whitebgBorder'>\n\t\t<tr class=\"listViewTableHeader\">\n\t\t\t<td colspan='2'>\n\t\t\t\t<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td nowrap=\"nowrap\">\n\t\t\t\t\t\t\t");

			     String selCalView = null;
				 // options and optionsText are parallel arrays: the entry at each index is the
				 // value sent back, and the entry at the same index is its localised label.
				 String[] options = {"MyOpenChanges","MyUnApprovedChanges","MyApprovedChanges",
				 "MyCompletedChanges","MyChanges","OpenChanges","ApprovedChanges",
				 "AllChanges","CompletedChanges"};
	             String[] optionsText = { bnd.getString("sdp.change.listview.myopenchanges"), 
	             bnd.getString("sdp.change.listview.myunapprovedchange"), 
	             bnd.getString("sdp.change.listview.myapprovedchange"), 
	             bnd.getString("sdp.change.listview.myclosedchanges"), 
	             bnd.getString("sdp.change.listview.all.mychanges"), 
	             bnd.getString("sdp.change.listview.openchanges"), 
	             bnd.getString("sdp.change.calendar.approvedchanges"), 
	             bnd.getString("sdp.change.listview.allchanges"), 
	             bnd.getString("sdp.change.calendar.completedchanges")
	              };
	         // Only under an MSP licence is a changeCalendar() function emitted; when the calendar
	         // view is visible it resets the site picker to its first entry and reloads with the
	         // current option.
	         if(ServiceDeskUtil.getInstance().isMSPLicense()){
	        	
      out.write("\n\t\t\t\t\t\t\t<script id=\"changeCalendar\">\t\t\n\t\t\t\t\t\t\t\tfunction changeCalendar() {\n\t\t\t\t\t\t\t\t\tif(!($('CalendarView').className == 'hide')) {\n\t\t\t\t\t\t\t\t\t\t$('site').selectedIndex = 0;\n\t\t\t\t\t\t\t\t\t\tchangeCalendarForOption($(\"CalViewOption\"), \"");
      out.print(xssEncoder.encodeJS(url));
      out.write("\", \"");
      out.print(month);
      out.write("\", \"");
      out.print(year);
      out.write('"');
      out.write(',');
      out.write('"');
      out.print(date);
      out.write("\",$(\"site\")); // No i18n\t\t\n\t\t\t\t\t\t\t\t\t}\t\t\n\t\t\t\t\t\t\t\t}\t\t\n\t\t\t\t\t\t\t</script>\n\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t");
      	}
      // The hidden select keeps the current option value; both it and the visible menu call
      // changeCalendarForOption with the week's month and year and the originally requested date.
      out.write("\n\t\t\t\t\t\t\t<select name='CalViewOption' id=\"CalViewOption\" onChange='changeCalendarForOption(this, \"");
      out.print(xssEncoder.encodeJS(url));
      out.write("\", \"");
      out.print(monthCal.get(GregorianCalendar.MONTH));
      out.write("\", \"");
      out.print(monthCal.get(GregorianCalendar.YEAR));
      out.write("\", \"");
      out.print(date);
      out.write("\",document.getElementById(\"site\"))' class='formstyle hide' style=\"width:170px;\">\n\t\t\t\t\t\t\t");
      
	// Marks the option equal to calViewOption as selected and remembers its label for the menu
	// header; if none matches, selCalView stays null.
	for(int cnt=0;cnt<options.length;cnt++){
		if(options[cnt].equals(calViewOption)){
			selCalView = optionsText[cnt];
			out.write("<option value='");
			out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(options[cnt])));
			out.write("' selected>");
			out.print(xssEncoder.encodeHTML(String.valueOf(optionsText[cnt])));
			out.write("</option>");       
		}else{
			out.write("<option value='");
			out.print(xssEncoder.encodeHTML(String.valueOf(options[cnt])));
			out.write('\'');
			out.write('>');
			out.print(xssEncoder.encodeHTML(String.valueOf(optionsText[cnt])));
			out.write("</option>");       
		}
	}
			 
      out.write("\n\t\t\t\t\t\t\t</select>\t\t\t\n\t\t\t\t\t\t\t<div class=\"ListViewFilterMenu\" id=\"CalViewFilterMenu\">\n\t\t\t\t\t\t\t\t<a class=\"customMenu-ui3\" href=\"javascript:void(0)\" id='ProListHdr'>");
      out.print(xssEncoder.encodeHTML(selCalView));
      out.write("<i></i></a>\n   \t\t\t\t\t\t\t\t<div id=\"customMenuList1\" class=\"dropdown-menu-ui1\" style=\"display:none;\">\n\t\t\t\t\t\t\t\t\t<ul class=\"menulist-ui2\">\n\t\t\t\t\t\t\t\t\t");
      
				// Every "My" option is listed; the others are listed only when the user has
				// permission to view all changes.
				for(int cnt=0;cnt<options.length;cnt++){
					String optionKey1 = options[cnt];
					if(optionKey1.startsWith("My")||(isViewChangesPerm&&!optionKey1.startsWith("My"))) {
			
      out.write("<li><a href='javascript:void(0)' onClick='document.getElementById(\"CalViewOption\").value=\"");
      out.print(xssEncoder.encodeJS(String.valueOf(options[cnt])));
      out.write("\"; changeCalendarForOption(document.getElementById(\"CalViewOption\"), \"");
      out.print(xssEncoder.encodeJS(url));
      out.write("\", \"");
      out.print(monthCal.get(GregorianCalendar.MONTH));
      out.write("\", \"");
      out.print(monthCal.get(GregorianCalendar.YEAR));
      out.write('"');
      out.write(',');
      out.write('"');
      out.print(date);
      out.write("\", document.getElementById(\"site\"))'>");
      out.print(xssEncoder.encodeHTML(String.valueOf(optionsText[cnt])));
      out.write("</a></li>");
      				}
					}
					
      out.write("\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t</ul>\n\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t</div>\t\t\t\t\t\t\t\n\t\t\t\t\t\t</td>\n\t\t\t\t\t\t");
// The site picker is drawn only when sites are enabled and the logged-in user is a Technician;
// otherwise no "site" element exists and the scripts pass null for it.
if(ServiceDeskUtil.getInstance().isSiteEnabled() && "Technician".equalsIgnoreCase(ServiceDeskUtil.getInstance().getUserType())){
      out.write("\n\t\t\t\t\t\t\t<td nowrap=\"nowrap\">\n\t\t\t\t\t\t    \t\t\t<select class='formStyle hide' id='site' name='site' onChange='changeCalendarForOption(document.getElementById(\"CalViewOption\"), \"");
      out.print(xssEncoder.encodeJS(url));
      out.write("\", \"");
      out.print(monthCal.get(GregorianCalendar.MONTH));
      out.write("\", \"");
      out.print(monthCal.get(GregorianCalendar.YEAR));
      out.write("\", \"");
      out.print(date);
      out.write("\",this)' style='width:150px;'>\n\t\t\t\t\t\t\t\t\t\t<option value=\"-1\" title='");
      out.print(bnd.getString("sdp.admin.org.technician.allsite"));
      out.write('\'');
      out.write('>');
      out.print(bnd.getString("sdp.admin.org.technician.allsite"));
      out.write("</option>\n\t\t\t\t\t\t\t\t\t");
	  // The header label defaults to All sites, and becomes the name of the entry whose id equals
	  // the raw site parameter.
	  String selSiteForCal = bnd.getString("sdp.admin.org.technician.allsite");
            if(av != null){
		Iterator ai = av.iterator();
		while(ai.hasNext()){
                    
			CommonListForm clf = (CommonListForm)ai.next();
			Object value = request.getParameter("site");
			if(value != null && value.toString().equals(clf.getId().toString())){
                             selSiteForCal = clf.getName();
      out.write("<option  value='");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(clf.getId())));
      out.write("' title='");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(clf.getName())));
      out.write("' selected> ");
      out.print(xssEncoder.encodeHTML(String.valueOf(clf.getName())));
      out.write(" </option> ");

                        	}else{
      out.write("<option value='");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(clf.getId())));
      out.write("' title='");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(clf.getName())));
      out.write('\'');
      out.write('>');
      out.write(' ');
      out.print(xssEncoder.encodeHTML(String.valueOf(clf.getName())));
      out.write("</option> ");

			}
		}
	}
        
      out.write("\n\t\t\t\t\t\t\t\t</select>\n\t\t\t\t\t\t\t\t<div class=\"ListViewFilterMenu\" id=\"CalViewSiteFilterMenu\">\n\t\t\t\t\t\t\t\t\t<a class=\"customMenu-ui3\" href=\"javascript:void(0)\" id='ProListHdr1'>");
      out.print(xssEncoder.encodeHTML(selSiteForCal));
      // The All-sites entry sets the picker to -1 and reloads with the requested month, year and
      // date.
      out.write("<i></i></a>\n  \t\t\t\t\t\t\t\t\t<div id=\"customMenuList15\" class=\"dropdown-menu-ui1\" style=\"display:none;\">\n\t\t\t\t\t\t\t\t\t\t<ul class=\"menulist-ui2\">\n\t\t\t\t\t\t\t\t\t\t<!-- All Sites option is not shown as first option and Changing site options reset the calendar to current week-->\n                                                                                     <li>\n                                                                                            <a href='javascript:void(0)' onClick='document.getElementById(\"site\").value=\"-1\"; changeCalendarForOption(document.getElementById(\"CalViewOption\"), \"");
      out.print(url);
      out.write("\", \"");
      out.print(month);
      out.write("\", \"");
      out.print(year);
      out.write('"');
      out.write(',');
      out.write('"');
      out.print(date);
      out.write("\", document.getElementById(\"site\"))'>");
      out.print(bnd.getString("sdp.admin.org.technician.allsite"));
      out.write("</a>\n                                                                                        </li>\n\t\t\t\t\t\t\t\t\t\t\t");
	// Each site entry reloads with the requested month and year but passes a single space as the
	// date.
	if(av != null){
		Iterator ai = av.iterator();
		while(ai.hasNext()){
			CommonListForm clf = (CommonListForm)ai.next();
			
			
      out.write("<li><a href='javascript:void(0)' onClick='document.getElementById(\"site\").value=\"");
      out.print(xssEncoder.encodeJS(String.valueOf(clf.getId())));
      out.write("\"; changeCalendarForOption(document.getElementById(\"CalViewOption\"), \"");
      out.print(xssEncoder.encodeJS(url));
      out.write("\", \"");
      out.print(month);
      out.write("\", \"");
      out.print(year);
      out.write("\",\" \", document.getElementById(\"site\"))'>");
      out.print(xssEncoder.encodeHTML(String.valueOf(clf.getName())));
      out.write("</a></li>");
			}			 
		}
	
      out.write("\n\t\t\t\t\t\t\t\t\t\t</ul>\n\t\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t\t");
}
      out.write("\n\t\t\t\t\t\t<td width='70%' nowrap=\"nowrap\">\n\t\t\t\t\t\t\t<a class=\"monthCalendar-view-icon\" href=\"javascript:showChangeTab('ListView')\">");
      out.print(bnd.getString("sdp.change.calendar.listview"));
      out.write("</a>\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t</table>\t\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr>\t\n\t\t\t<td>\n\t\t\t\t<table cellpadding='2' border='0'>\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td align=\"center\" valign=\"middle\" nowrap>\n\t\t\t\t\t\t\t<font style=\"font:bold 11px arial,verdana;color:#393c96;\">");
      // The header shows the week's first and last day, formatted for the logged-in user, with
      // "N/A" as the fallback argument.
      out.print(xssEncoder.encodeHTML(SDUtil.getDateAsString(loggedUserID, new Long(monthCal.getTime().getTime()), "N/A")));
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(xssEncoder.encodeHTML(SDUtil.getDateAsString(loggedUserID, new Long(endMonth.getTime().getTime()), "N/A")));
      out.write("</font>\n\t\t\t\t\t\t</td>\t\n\t\t\t\t\t\t<td valign=\"middle\" width=''>\n\t\t\t\t\t\t\t");
 
	// A copy is moved back seven days for the previous-week link, so monthCal itself stays on the
	// current week's first day for the grid.
	GregorianCalendar stMonth = (GregorianCalendar)monthCal.clone();
	stMonth.add(GregorianCalendar.DATE, -7);

	   
      out.write("\n\t\t\t\t\t\t\t<a href=\"");
      out.print(url);
      // Links carry the zero-based month exactly as read, so following one feeds the same numbers
      // back into monthCal.set.
      out.write("&date=");
      out.print(stMonth.get(GregorianCalendar.DATE) );
      out.write("&month=");
      out.print(stMonth.get(GregorianCalendar.MONTH));
      out.write("&year=");
      out.print(stMonth.get(GregorianCalendar.YEAR));
      out.write("&site=");
      out.print(xssEncoder.encodeURL(request.getParameter("site")));
      out.write("\" target=\"ChangeFrame\"><img class=\"pagenav-previous\" src=\"/images/spacer.gif\" hspace=\"2\" border=\"0\" align='absmiddle' vspace='4'></a><!-- NO OUTPUTENCODING -->");//No I18N
      out.write("\n\t\t\t\t\t\t</td>\t\n\t\t\t\t\t\t<td valign=\"middle\" align='center' width=''>\n\t\t\t\t\t\t\t");
// endMonth moves from the window's last second to the next day, which is the first day of the
// following week and the target of the next link.
endMonth.add(GregorianCalendar.DATE, 1);

	  
      out.write("\n\t\t\t\t\t\t\t<a href=\"");
      out.print(url);
      out.write("&date=");
      out.print(endMonth.get(GregorianCalendar.DATE));
      out.write("&month=");
      out.print(endMonth.get(GregorianCalendar.MONTH));
      out.write("&year=");
      out.print(endMonth.get(GregorianCalendar.YEAR));
      out.write("&site=");
      out.print(xssEncoder.encodeURL(request.getParameter("site")));
      out.write("\" target=\"ChangeFrame\"><img class=\"pagenav-next\" src=\"/images/spacer.gif\" hspace=\"2\" border=\"0\" align='absmiddle' vspace='4'></a><!-- NO OUTPUTENCODING -->");//No I18N
      out.write("\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t</td>\n\t\t\t<td width=\"20%\" align=\"center\" class=\"weekcalicnpos\"><span class=\"arrow_box\"><img src=\"/images/spacer.gif\" align=\"absmiddle\" hspace=\"3\" class=\"calendar_week_icon\" /> ");
      out.print(bnd.getString("sdp.reports.customReport.week"));
      // The month link switches to ChangeCalendar.jsp in the same frame, passing only the module.
      out.write("</span>&nbsp;&nbsp; <span class=\"deselect_arrow\"><img src=\"/images/spacer.gif\" align=\"absmiddle\" hspace=\"3\" class=\"calendar_month_icon\" />&nbsp;<a onclick=\"calMonthWeek.calviewMonth();\" href=\"/calendar/ChangeCalendar.jsp?module=");
      out.print(xssEncoder.encodeURL(module));
      out.write("\" target='ChangeFrame' >");
      out.print(bnd.getString("sdp.reports.customReport.month"));
      out.write("</a></span></td>\n\t\t</tr>\n\t</table>\n");
      
// Per module
      ArrayList calDetails = getDetailsForCalendar(startTime, endTime, module, calViewOption, site,request);
	// Row height scales with the item count: 3 items give 3 × 40 + 40 = 160 px; with no items the
	// table stays at 200 px.
	int height = 200;
      if(calDetails.size() > 0)
		height = (calDetails.size()*40)+40;
 
      // Separate copy for the header, so advancing it one day per column leaves monthCal on the
      // week's first day.
      GregorianCalendar headerCal =  (GregorianCalendar)monthCal.clone();

      out.write("\n\t<div align=\"center\" class=\"margin0px pad0px\">\n\t\t<table id=\"calendarcontainerweek\" class=\"cal-week-table\" style=\"height:");
      out.print(height);
      out.write("px;\" cellspacing='0' cellpadding='0' width=\"100%\" border='0'>\n\t\t\t<thead><tr>\n\t\t\t\t<th class=\"headerweek1\"><div style=\"word-wrap: break-word;line-height: 1.3;\">");
      out.print(bnd.getString("sdp.common.change"));
      out.write("</div></th>\n\t\t\t");

			for (int n = 0; n< 7; n++) {
         
      out.write("\n\t\t\t\t<th class=\"headerweek\"><div style=\"word-wrap: break-word;line-height: 1.3;\">");
      // Adding 7 before the modulo keeps the index non-negative; with x = 1 the headers run from
      // dayName_m[1] to dayName_m[0], Monday through Sunday.
      out.print(dayName_m[(n+x+7)%7]);
      out.write(" ");
      out.write("<!--&nbsp;<span>");
      out.write("(");
      out.print(headerCal.get(GregorianCalendar.DATE));
      out.write('/');
      out.print(headerCal.get(GregorianCalendar.MONTH)+1);
      out.write(")</span-->");
      out.write("</div></th><!-- NO OUTPUTENCODING -->");//No I18N
      out.write("\n\t\t\t\t");
			headerCal.add(GregorianCalendar.DATE, 1);
			}
			
      out.write("\n\t\t\t<th class=\"headerweek no-border\" data-id=\"empty-head\" style=\"width: 11px;\"></th>\n\t\t\t</tr></thead>\n\t\t");

			// Collects one colour per type name for the legend; types that repeat collapse into
			// one entry, and the colour of the last item seen wins.
			HashMap types = new HashMap();
			for(int si = 0; si < calDetails.size(); si++) {
				HashMap details = (HashMap)calDetails.get(si);
				// These casts depend on the key set built by getDetailsForCalendar; ET is unboxed
				// with no null check, so it is read the same way as ST.
				int sd = ((Integer)details.get("SD")).intValue();
				int sm = ((Integer)details.get("SM")).intValue();
				int sy = ((Integer)details.get("SY")).intValue();
				int ed = ((Integer)details.get("ED")).intValue();
				int em = ((Integer)details.get("EM")).intValue();
				int ey = ((Integer)details.get("EY")).intValue();
				long et = ((Long)details.get("ET")).longValue();
				long st = ((Long)details.get("ST")).longValue();

				String color = (String)details.get("COLOR");
				String type = (String)details.get("TYPE");
				// A null colour is replaced with an empty string for the legend only; the strips
				// below print the raw COLOR value.
				if(color == null) {
					color="";
				}
				types.put(type, color);
				
				// A fresh copy per item lets the seven-cell loop advance it without disturbing the
				// week start.
				GregorianCalendar weekCal = (GregorianCalendar)monthCal.clone();
				
      // The title opens ElementDetails.jsp in a dialog with the module and the item's id.
      out.write("<tr><td class=\"calendarcellweek1\" nowrap><a href='javascript:void(0);' onclick='showURLInDialog(\"/calendar/ElementDetails.jsp?module=");
      out.print(xssEncoder.encodeJS(xssEncoder.encodeURL(module)));
      out.write("&elementId=");
      out.print((details.get("ID")));
      out.write("\",\"closeButton=no,position=absmiddle,left=100\")'>");
      out.print(xssEncoder.encodeHTML(String.valueOf(details.get("TITLE"))));
      out.write("</a></td>"); //No I18N
				for(int cnt = 0; cnt < 7; cnt++) {
					// DAY_OF_WEEK minus 1 gives the zero-based dayName_m index, so Sunday maps to
					// 0.
					int curDay = weekCal.get(GregorianCalendar.DAY_OF_WEEK)-1;
					// Each cell's time is midnight of its day, the value the in-between test
					// compares with.
					long ct = weekCal.getTime().getTime();
					int curDate= weekCal.get(GregorianCalendar.DATE);
					int curMonth = weekCal.get(GregorianCalendar.MONTH);
					int curYear = weekCal.get(GregorianCalendar.YEAR);
					String cssClass = "calendarcellweek";
					String dateClass = "ondate";
		
							
					String currentClass = "";
					String weekStatus = "middle";
					if(currentMonth == weekCal.get(GregorianCalendar.MONTH)) {
						if(todaysYear == weekCal.get(GregorianCalendar.YEAR) && todaysMonth == weekCal.get(GregorianCalendar.MONTH) && todaysDate == weekCal.get(GregorianCalendar.DATE)) {
						}
					}
					// A cell is shaded when its localised day name matches a non-working day name,
					// ignoring case.
					for(int kk = 0; kk < weekEndList.size(); kk++) {
						if(dayName_m[curDay].equalsIgnoreCase((String)weekEndList.get(kk))) {
							cssClass = cssClass +" weekend"; //No I18N
							break;
						}
					}
					// Holidays match on year, month and day; each of the two loops appends "
					// weekend" at most once.
					for(int jj = 0; jj < holidayList.size(); jj++) {
						GregorianCalendar holCal = (GregorianCalendar)holidayList.get(jj);
						if(holCal.get(GregorianCalendar.YEAR) == weekCal.get(GregorianCalendar.YEAR) && holCal.get(GregorianCalendar.MONTH) == weekCal.get(GregorianCalendar.MONTH) && holCal.get(GregorianCalendar.DATE) ==  weekCal.get(GregorianCalendar.DATE)) {
							cssClass = cssClass +" weekend"; //No I18N
							break;
						}
					}
					// The start cell matches on day and month only, and is tested first, so an
					// item that starts and ends on the same day gets only the left-rounded strip.
					if(curDate == sd && curMonth == sm) {
				
      out.write("\n\t\t\t<td class='");
      out.print(cssClass);
      out.write("' id='M");
      out.print(weekCal.get(GregorianCalendar.MONTH));
      out.write('D');
      out.print(weekCal.get(GregorianCalendar.DATE));
      out.write("' vlign='middle'>\n\t\t\t\t<div style='background:");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(details.get("COLOR"))));
      out.write(";position:relative;' class='calendarStrip alignleft' id='StripStart'><span class='leftcurve'>&nbsp;</span></div>\n\t\t\t</td>\n\t\t");

					}else if(curDate == ed && curMonth == em) {
			
      // The end cell, matched on day and month, gets the right-rounded strip.
      out.write("\n\t\t\t<td class='");
      out.print(cssClass);
      out.write("' id='M");
      out.print(weekCal.get(GregorianCalendar.MONTH));
      out.write('D');
      out.print(weekCal.get(GregorianCalendar.DATE));
      out.write("' vlign='middle'>\n\t\t\t\t<div style='background:");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(details.get("COLOR"))));
      out.write(";position:relative;' class='calendarStrip alignright' id='StripStart'><span class='rightcurve'>&nbsp;</span></div>\n\t\t\t</td>\n\t\t");

					}else if(st < ct && et > ct ) {
				
      // Cells whose midnight falls strictly between start and end get a plain strip; the first and
      // seventh columns get edge variants for items that run past the week.
      out.write("\n\t\t\t<td class='");
      out.print(cssClass);
      out.write("' id='M");
      out.print(weekCal.get(GregorianCalendar.MONTH));
      out.write('D');
      out.print(weekCal.get(GregorianCalendar.DATE));
      out.write("' vlign='middle'>\n\t\t\t\t");

					if(cnt == 0) {
			
      out.write("\n\t\t\t\t\t<div style='background:");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(details.get("COLOR"))));
      out.write(";position:relative;' class='calendarStrip' id='StripStart'>&nbsp;<</div>\n\t\t\t\t");
		
					}else if(cnt == 6) {
				
      out.write("\n\t\t\t\t\t<div style='background:");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(details.get("COLOR"))));
      out.write(";position:relative;' class='calendarStrip alignright' id='StripStart'>&nbsp;</div>\n\t\t\t\t");
		
					}else {
			
      out.write("\n\t\t\t\t\t<div style='background:");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(details.get("COLOR"))));
      out.write(";position:relative;' class='calendarStrip' id='StripStart'></div>\n\t\t\t\t");
		
					}
			
      out.write("\n\t\t\t</td>\n\t\t\t");

					}else {
			
      // Days outside the item's span get an empty cell, with the same weekend shading.
      out.write("\n\t\t\t<td class='");
      out.print(cssClass);
      out.write("' id='M");
      out.print(weekCal.get(GregorianCalendar.MONTH));
      out.write('D');
      out.print(weekCal.get(GregorianCalendar.DATE));
      out.write("'>&nbsp;</td>\n\t\t\t");

					}
			
					// Moves to the next column's day; seven steps cover the whole window.
					weekCal.add(GregorianCalendar.DATE, 1);
					
				}
				
      out.write("</tr>"); //No I18N
  			} 
			// With no items, a single message row spanning all eight columns is shown.
			if(calDetails.size() == 0) {
			
      out.write("\n\t<tr><td colspan='8' width='100%' align='center' class=\"nochgmsg\"> ");
      out.print(bnd.getString("sdp.home.globalview.nochangeplanne.message"));
      out.write("</td></tr>\n\t"); 
			}
			
      out.write("\n\t\t</div>\n\t</div>\n\t<br>\n\t<table cellspacing='0' cellpadding='2' class=\"tbgbdr\" width='100%'>\n\t<tr>\n\t\t<td align='center'>\n\t\t\t<table class=\"fw\" style=\"table-layout: fixed;\">\n");


			// The legend lays out eight type entries per row. A tr opens at indices 0, 8, 16 and
			// so on, and closes after indices 7, 15 and so on. For example, with 10 types, a row
			// opens at 0 and at 8 but only the row at 7 closes.
			int typesCnt = 0;
			for(Iterator iter = types.keySet().iterator(); iter.hasNext(); typesCnt++) {
				String key = (String)iter.next();
				String color = (String)types.get(key);
				if(typesCnt%8 == 0) {
					out.write("<tr>"); //No I18N
				}
			
      out.write("\n\t<td nowrap style=\"width:20px;\"><div class=\"dynbgf\" style='background:");
      out.print(xssEncoder.encodeHTMLAttribute(color));
      out.write(";'>&nbsp;</div></td><!-- NO OUTPUTENCODING -->");
      out.write("\n\t<td class=\"pleft5 text-overflow\" data-id=\"monthcal-foo\" rel=\"uitooltip-track\">");
      out.print(xssEncoder.encodeHTML(String.valueOf(key)));
      out.write("</td>"); //No I18N
      out.write("\n\t<td width='20'>&nbsp;</td>"); //No I18N
      out.write('\n');
      out.write('\t');

				if(typesCnt%8 == 7) {
					out.write("</tr>"); //No I18N
				}
			}
			
      // The script copies the hidden WeekCalendar markup into the parent's Calendar_Div and
      // removes the parent's divs whose ids contain "ElementMark" or "More_". After 200 ms it
      // calls loadCalMenu in the parent.
      out.write("\n\t\t\t</table>\n\t\t</td>\t\n\t</tr>\n</table>\n\n<!-- Will be used for loading the next / previous requests -->\n<iframe name=\"WeekCal_Frame\" style=\"display:none;\" src=\"/framework/html/blank.html\"></iframe>\n<!-- The below code will not work in IE. Need to replae this -->\n<script>\nparent.document.getElementById('Calendar_Div').innerHTML = document.getElementById('WeekCalendar').innerHTML;\nvar tobeDeleted = new Array();\nvar divObjs = parent.document.getElementsByTagName(\"div\");\nfor(var i=0; i<divObjs.length; i++) {\n\tif(divObjs[i].id.indexOf(\"ElementMark\") >= 0 || divObjs[i].id.indexOf(\"More_\") >= 0) {\n\t\ttobeDeleted.push(divObjs[i]);\n\t}\n}\nfor(var j=0; j<tobeDeleted.length;j++){\n\tparent.document.body.removeChild(tobeDeleted[j]);\n}\nparent.setTimeout(\"parent.loadCalMenu()\", 200);\n</script>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page silently; any other error discards buffered output, if
      // any, and is passed to the page context's error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Releases the page context in every outcome, including a null one when getPageContext
      // itself failed.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
