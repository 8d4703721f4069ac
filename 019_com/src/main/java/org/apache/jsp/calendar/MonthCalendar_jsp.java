/*
 * Serves a month view of change records as an HTML fragment, followed by a script that moves the
 * fragment into the parent page. _jspService picks the month, year, site and view option from
 * request parameters and the stored user preference, and lays out a 35- or 42-cell grid that
 * begins on the configured week day. It then calls getTimeForMonth and getDetailsForCalendar,
 * which builds its filter with getCriteriaForCalendar, and emits one hidden div per matching
 * record. A change-type colour legend follows, then a script that passes the grid bounds and
 * record ids to the parent page. The other public methods return per-technician requests,
 * reminders, tasks, problems and changes grouped by day of month, along with task lists, entry
 * details, weekends and leave days, several of them by delegating to shared utility classes.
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

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

/**
 * Apart from the page context objects, the helper methods work only on local variables. Instance
 * state is limited to _el_expressionfactory and _jsp_instancemanager, which are both set once in
 * _jspInit.
 */
public final class MonthCalendar_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

         
	/**
	 * Returns the first and last instants of one calendar month in the JVM default time zone, as
	 * epoch milliseconds. Index 0 is the first day at 00:00:00 and index 1 is the last day at
	 * 23:59:59. month is zero-based as in GregorianCalendar and must be 0–11, because it also
	 * indexes daysInMonths.
	 */
	public long[] getTimeForMonth(int month, int year) {
		
		long[] times = new long[2];
		
		// A new GregorianCalendar starts at the current moment. set(year, month, day, h, m, s)
		// leaves MILLISECOND unchanged, so the current milliseconds stay in the value.
		GregorianCalendar monthCal = new GregorianCalendar();
		monthCal.set(year, month, 1, 0, 0, 0);
		// Dividing by 1000 and multiplying back drops those leftover milliseconds. For example, a
		// value ending in 123456 becomes one ending in 123000, so both bounds fall on whole
		// seconds.
		times[0] = monthCal.getTime().getTime()/1000*1000;
		int[] daysInMonths = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
		// A year divisible by 4 gets 29 days for February (index 1); any other year keeps 28.
		if(year % 4 == 0) {
			daysInMonths = new int[] {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
		}
		// The end bound reuses the same calendar, moved to the last day of the same month at
		// 23:59:59.
		monthCal.set(year, month, daysInMonths[month], 23, 59, 59);
		times[1] = monthCal.getTime().getTime()/1000*1000;
		
		return times;
	}
	
	/**
	 * Builds the filter for records whose period relates to the window [startTime, endTime]. The
	 * column pair depends on module. "Request" uses WorkOrder CREATEDTIME/DUEBYTIME and "Change"
	 * uses the ChangeDetails scheduled start and end. Any other value, including null, falls back
	 * to the TaskDetails scheduled start and end.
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
		// First alternative: the start column is compared with startTime using comparator 4, and
		// the end column with endTime using comparator 6.
		Criteria startCrit = new Criteria(Column.getColumn(tableName,startColumn), new Long(startTime), 4);		
		Criteria endCrit = new Criteria(Column.getColumn(tableName, endColumn), new Long(endTime), 6);
		Criteria baseCrit = startCrit.and(endCrit);
		
		// The second alternative compares both columns against endTime, and the third, below,
		// compares both against startTime. All three are OR-ed, so a record that satisfies any one
		// pairing passes this part.
		Criteria spanCrit1 = new Criteria(Column.getColumn(tableName,endColumn), new Long(endTime), 4);		
		Criteria spanCrit2 = new Criteria(Column.getColumn(tableName, startColumn), new Long(endTime), 6);
		Criteria baseCrit1 = spanCrit1.and(spanCrit2);
		
		Criteria spanCrit3 = new Criteria(Column.getColumn(tableName,endColumn), new Long(startTime), 4);		
		Criteria spanCrit4 = new Criteria(Column.getColumn(tableName, startColumn), new Long(startTime), 6);
		Criteria baseCrit2 = spanCrit3.and(spanCrit4);
		
		Criteria reqCrit = baseCrit.or(baseCrit1).or(baseCrit2);		
		
		// Both time columns are also compared with zero using comparator 5. This test is AND-ed
		// onto the whole disjunction, so it applies to every record whichever time alternative
		// matched it.
		Criteria nullCrit = new Criteria(Column.getColumn(tableName, startColumn), new Integer(0), 5);
		Criteria nullCrit1 = new Criteria(Column.getColumn(tableName, endColumn), new Integer(0), 5);
		reqCrit = reqCrit.and(nullCrit.and(nullCrit1));
		
		return reqCrit;
	}
	
	public ArrayList getDetailsForCalendar(long startTime, long endTime, String module) throws Exception {

		// This is the shortest overload and defaults the filter option to "ApprovedChanges". Each
		// longer overload adds one argument, passing null first for site and then for request, and
		// all of them end in the six-argument version.
		return getDetailsForCalendar(startTime, endTime, module, "ApprovedChanges");
	}
	/**
	 * 
	 * @param startTime
	 * @param endTime
	 * @param module
	 * @param criteria - Filter Option
	 * @return ArrayList
	 * @throws Exception
	 */
	public ArrayList getDetailsForCalendar(long startTime, long endTime, String module, String criteria) throws Exception {

		return getDetailsForCalendar(startTime, endTime, module, criteria, null);
	}
	/**
	 * 
	 * @param startTime
	 * @param endTime
	 * @param module
	 * @param criteria
	 * @param site
	 * @return ArrayList
	 * @throws Exception
	 */
	public ArrayList getDetailsForCalendar(long startTime, long endTime, String module, String criteria, Long site) throws Exception {

		// With a null request, a Change row that has no change type keeps the label "UnAssigned"
		// instead of the localised N.A text.
		return getDetailsForCalendar(startTime, endTime, module, criteria, site, null);
	}
        /**
         * Queries one table for records in the window and returns one HashMap per row, sorted on
         * the start column. Keys are ID, ST and ET (raw start and end millis), SD/SM/SY and
         * ED/EM/EY (day, zero-based month and year in the user's time zone), TITLE, COLOR and
         * TYPE. ET is set only when the end is non-zero. For "Change", criteria must be non-null,
         * because it is compared directly.
         */
        public ArrayList getDetailsForCalendar(long startTime, long endTime, String module, String criteria, Long site, HttpServletRequest request) throws Exception {
		
		// For the Change module, this returns an empty list before any query runs when
		// ChangeModule is disabled.
		if("Change".equalsIgnoreCase(module) && !ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")){			
			return new ArrayList();
		}
		AccessTheChange cmAcc = null;
		String startColumn = "SCHEDULEDSTARTTIME";
		String endColumn = "SCHEDULEDENDTIME";
		String titleColumn = "TITLE";
		String tableName = "TaskDetails";
		String pkColumn = "TASKID";
		HashMap<Long,String> colorCodes = new HashMap<Long,String>();
		HashMap<Long,String> changeTypes = new HashMap<Long,String>();
		HashMap vals = null;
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
			// For changes, vals supplies two maps keyed by change type id: "Colors" holds colour
			// codes and "Names" holds type names. Both are read per row below.
			cmAcc = AccessTheChange.getInstance();
			vals = cmAcc.getChangeTypeWithColorCode();
			colorCodes = (HashMap) vals.get("Colors");
			changeTypes = (HashMap) vals.get("Names");
		}
		
		SelectQueryImpl calSql = new SelectQueryImpl(Table.getTable(tableName));
		calSql.addSelectColumn(Column.getColumn(tableName, "*"));
		// Starts from the time-window filter; the change-specific filters are AND-ed onto it
		// below.
		Criteria crit = getCriteriaForCalendar(startTime, endTime, module);
		if("Change".equals(module)) {
			Criteria newCrit = null;
			// compCrit and rejectedCrit compare WFSTATUSID, using comparator 1, with the Close
			// stage's Completed and Canceled status ids. Most options combine both.
			Criteria compCrit = new Criteria(Column.getColumn("ChangeDetails", "WFSTATUSID"), cmAcc.getStatusId(cmAcc.getStageId("Close"), "Completed"), 1);
			Criteria rejectedCrit = new Criteria(Column.getColumn("ChangeDetails", "WFSTATUSID"), cmAcc.getStatusId(cmAcc.getStageId("Close"), "Canceled"), 1);
			// Each option and its "My" twin share a branch. Unapproved and approved also test
			// APPR_STATUSID against 1 and 2, respectively. Completed tests WFSTATUSID against the
			// Completed id with comparator 0, and open uses only the two status criteria. Any
			// other value, such as "MyChanges" or "AllChanges", adds no status filter.
			if(criteria.equalsIgnoreCase("UnApprovedChanges") || criteria.equalsIgnoreCase("MyUnApprovedChanges")) {
				newCrit = compCrit.and(rejectedCrit).and(new Criteria(Column.getColumn(tableName, "APPR_STATUSID"), new Long(1), 0));
				crit = crit.and(newCrit);
			} else if(criteria.equalsIgnoreCase("ApprovedChanges") || criteria.equalsIgnoreCase("MyApprovedChanges")) {
				newCrit = compCrit.and(rejectedCrit).and(new Criteria(Column.getColumn(tableName, "APPR_STATUSID"), new Long(2), 0));
				crit = crit.and(newCrit);
			} else if(criteria.equalsIgnoreCase("CompletedChanges") || criteria.equalsIgnoreCase("MyCompletedChanges")) {
				newCrit = new Criteria(Column.getColumn("ChangeDetails", "WFSTATUSID"), cmAcc.getStatusId(cmAcc.getStageId("Close"), "Completed"), 0);
				crit = crit.and(newCrit);
			} else if(criteria.equalsIgnoreCase("OpenChanges") || criteria.equalsIgnoreCase("MyOpenChanges")) {
				crit = crit.and(compCrit).and(rejectedCrit);
			} 
			// Any option starting with "My" is further limited by the MY_CHANGES criteria from
			// CMQueryUtil. This prefix check is case-sensitive, unlike the equalsIgnoreCase checks
			// above.
			if(criteria.startsWith("My")) {
				Criteria myCriteria = CMQueryUtil.getInstance().getCritieriaForChangeIdsAssociatedWithUser("MY_CHANGES");
				crit = crit.and(myCriteria);
			}
			Criteria siteCrit = null;
			Criteria siteAndQueueCrit = null;
			Criteria queueCrit = null;
			// site is converted to the string passed on: -1 becomes "-2", 0 becomes "-1", and any
			// other id becomes its own decimal text, so 5 becomes "5". A null site adds no site or
			// group restriction, and a null restriction from the helper is skipped.
			if(site != null){
				if(site.longValue() == -1)
				{ //case when admin technician selects ==> All sites
					siteAndQueueCrit  = ChangeManagementUtil.getInstance().getSiteAndGroupRestrictionCriteriaForChange("-2");
				}
				else if(site.longValue() == 0) //case when admin technician selects ==> Organization Default.
				{
					siteAndQueueCrit = ChangeManagementUtil.getInstance().getSiteAndGroupRestrictionCriteriaForChange("-1");
				}
				else
				{
					siteAndQueueCrit  = ChangeManagementUtil.getInstance().getSiteAndGroupRestrictionCriteriaForChange(String.valueOf(site));
				}
				if(crit != null && siteAndQueueCrit != null) {
					crit = crit.and(siteAndQueueCrit);
				}
			}
		}		
		calSql.setCriteria(crit);
		calSql.addSortColumn(new SortColumn(Column.getColumn(tableName, startColumn), true));
		// The query runs once. Rows are read back by tableName because the DataObject groups its
		// rows per table.
		DataObject calDO = DataAccessUtil.getInstance().get(calSql);
		Iterator calRows = null;
		Row calRow = null;
		ArrayList calList = new ArrayList();
		// Day, month and year fields are computed in the logged-in user's time zone, whereas
		// getTimeForMonth uses the JVM default zone. A record close to a month edge can therefore
		// report fields from the neighbouring month.
		String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZone(ServiceDeskUtil.getInstance().getUserId());		
		TimeZone timeZone = TimeZone.getTimeZone(timeZoneCode);
		GregorianCalendar tempCal = new GregorianCalendar(timeZone); 
		calRows = calDO.getRows(tableName);
		while(calRows.hasNext()) {
			calRow = (Row) calRows.next();
			HashMap details = new HashMap();
			details.put("ID", calRow.get(pkColumn));
			// The start column is cast to Long and unboxed, so every row needs a non-null start
			// value at this point.
			tempCal.setTime(new Date(((Long)calRow.get(startColumn)).longValue()));
			details.put("ST", (Long) calRow.get(startColumn));	
			details.put("SD", tempCal.get(GregorianCalendar.DATE));
			details.put("SM", tempCal.get(GregorianCalendar.MONTH));
			details.put("SY", tempCal.get(GregorianCalendar.YEAR));
			// When the end value is 0, ET is left out and tempCal still holds the start instant,
			// so ED/EM/EY repeat SD/SM/SY. For example, a record that starts on day 12 with an end
			// of 0 yields ED = 12.
			if(((Long)calRow.get(endColumn)).longValue() != 0) {
				tempCal.setTime(new Date(((Long)calRow.get(endColumn)).longValue()));
				details.put("ET", (Long) calRow.get(endColumn));
			}
			details.put("ED", tempCal.get(GregorianCalendar.DATE));
			details.put("EM", tempCal.get(GregorianCalendar.MONTH));
			details.put("EY", tempCal.get(GregorianCalendar.YEAR));
			details.put("TITLE", calRow.get(titleColumn));
			// For changes, COLOR and TYPE come from the change type maps. Without a change type,
			// the default colour stays and TYPE becomes the localised N.A text when a request is
			// given, or "UnAssigned" otherwise. Other modules get the default colour and
			// "UnAssigned".
			if("Change".equals(module)) {
				String color = "#c9e2fe";
				String ct = "UnAssigned";
				if(calRow.get("CHANGETYPEID") != null) {
					color = (String) colorCodes.get((Long)calRow.get("CHANGETYPEID"));
					ct = (String) changeTypes.get((Long)calRow.get("CHANGETYPEID"));
				}
				else if(request != null){
				    SDResourceBundle bnd1 = new SDResourceBundle(request);
				    ct = bnd1.getString("sdp.common.N.A"); 
				}
				details.put("COLOR", color);
				details.put("TYPE", ct);
			} else {
				details.put("COLOR", "#c9e2fe");
				details.put("TYPE", "UnAssigned");
			}
			calList.add(details);
		}
		return calList;
	}
	
	/**
	 * Returns the detail fields for one calendar entry. Only the Change module fills the map, from
	 * getCalendarChangeDetails with the parsed elementId and the userID session attribute. Every
	 * other module gets an empty map. For Change, elementId must be decimal text, or new Long
	 * throws NumberFormatException.
	 */
	public HashMap elementDetailsForCalendar(String elementId, String module,HttpServletRequest request) throws Exception {
		
		String tableName = "TaskDetails";
		String pkColumn = "TASKID";
		HashMap<String,String> details = new HashMap<String,String>();
		if("Change".equals(module)) {
			Long userId = (Long) (request.getSession().getAttribute("userID"));
			AccessTheChange cmAcc = AccessTheChange.getInstance();
			details = cmAcc.getCalendarChangeDetails(new Long(elementId), userId);
		}
		return details;
	}

	
	/**
	 * Lists the tasks linked to one change, one HashMap per TaskDetails row. The list stays empty
	 * unless the current user passes the "view" permission check for that change at its
	 * Implementation stage. The module argument is not read.
	 */
	public ArrayList getTasksFor(long elementId, String module) throws Exception {
		
		AccessTheChange cmAcc = AccessTheChange.getInstance();
		ArrayList tasksList = new ArrayList();
		if(cmAcc.isUserHasSpecificPermission(null, Long.valueOf(elementId), cmAcc.getStageId("Implementation"), ServiceDeskUtil.getInstance().getUserId(), "view")) {
			SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("TaskDetails"));
			sql.addSelectColumn(Column.getColumn("TaskDetails", "*"));
			sql.addSelectColumn(Column.getColumn("AaaUser", "*"));
			sql.addSelectColumn(Column.getColumn("ChangeToTaskDetails", "*"));
			sql.addSelectColumn(Column.getColumn("ChangeDetails", "*"));
			// TaskDetails joins AaaUser on OWNERID = USER_ID and reaches ChangeDetails through the
			// ChangeToTaskDetails mapping on TASKID and then CHANGEID. The user join is built with
			// type argument 1 and the two mapping joins with 2.
			Join aaaJoin = new Join("TaskDetails", "AaaUser", new String[] {"OWNERID"}, new String[] {"USER_ID"}, 1);
			Join mappingJoin = new Join("TaskDetails", "ChangeToTaskDetails", new String[] {"TASKID"}, new String[] {"TASKID"}, 2);
			Join changeJoin = new Join("ChangeToTaskDetails", "ChangeDetails", new String[] {"CHANGEID"}, new String[] {"CHANGEID"}, 2);
			sql.addJoin(aaaJoin);
			sql.addJoin(mappingJoin);
			sql.addJoin(changeJoin);
			// Only tasks mapped to the given CHANGEID are returned.
			sql.setCriteria(new Criteria(Column.getColumn("ChangeDetails", "CHANGEID"), new Long(elementId), 0));
			DataObject taskDataDO = DataAccessUtil.getInstance().get(sql);
			Iterator taskRows = taskDataDO.getRows("TaskDetails");
			Row task = null;
			String title = null;
			GregorianCalendar stime = new GregorianCalendar();
			GregorianCalendar etime = new GregorianCalendar();
			while(taskRows.hasNext()) {
				task = (Row) taskRows.next();
				title = (String) task.get("TITLE");
				HashMap details = new HashMap();
				details.put("TITLE", title);
				details.put("STATUSID", task.get("STATUSID"));
				// ID holds the task id as a String, while START and END keep the raw scheduled
				// values.
				details.put("ID", task.get("TASKID").toString());
				details.put("START", task.get("SCHEDULEDSTARTTIME"));
				details.put("END", task.get("SCHEDULEDENDTIME"));
				// OWNER is resolved from OWNERID through SDUtil.getUserName, with "-" passed as
				// the second argument.
				details.put("OWNER", SDUtil.getUserName((Long)task.get("OWNERID"), "-"));
				tasksList.add(details);
			}
		}
		return tasksList;
	}
	
   /**
    * This method will return HashMap with key as day of the DueBy (or created) date and value as list of ITEM Id, TITLE for WorkOrder
    * @param techId
    * @param startTime in milliseconds
    * @param endTime in milliseconds
    * @throws Exception
    */
   public HashMap getRequestsCountForTech(Long techId, long startTime, long endTime) throws Exception{
		// The result maps an Integer day of month to an ArrayList of request maps. It stays empty
		// when the Requests module is disabled or the user lacks the ViewRequests role.
		HashMap techCounts = new HashMap();
		if(ServiceDeskUtil.getInstance().isModuleEnabled("Requests") && ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequests")){
	        // WorkOrder is aliased wo and joined to WorkOrderStates, aliased wos, on WORKORDERID.
	        // The alias names must therefore be used in columns and in the getRows/getRow calls
	        // below.
	        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("WorkOrder", "wo")); 
	        sql.addSelectColumn(Column.getColumn("wo", "*"));
	        sql.addSelectColumn(Column.getColumn("wos", "*"));
	        sql.addJoin(new Join("WorkOrder","WorkOrderStates",new String[] {"WORKORDERID"},new String[] {"WORKORDERID"},"wo","wos",1)); 
	        // Combines the pending status criteria with a time window, which by default is on
	        // DUEBYTIME.
	        Criteria crit=HdSelectQueryUtil.getInstance().getStatusCriteria("pending");
	        Criteria startCrit = new Criteria(Column.getColumn("wo", "DUEBYTIME"), new Long(startTime), 4);		
			Criteria endCrit = new Criteria(Column.getColumn("wo", "DUEBYTIME"), new Long(endTime), 6);
			// When backupTechValue returns "CreatedTime", the window moves to CREATEDTIME. The
			// same column then picks each row's day key below, which keeps filtering and grouping
			// consistent.
			String backupTchBehav = WorkOrderUtil.getInstance().backupTechValue();
			if((backupTchBehav).equals("CreatedTime"))
			{
				startCrit = new Criteria(Column.getColumn("wo", "CREATEDTIME"), new Long(startTime), 4);		
				endCrit = new Criteria(Column.getColumn("wo", "CREATEDTIME"), new Long(endTime), 6);
			}
			Criteria timeCrit = startCrit.and(endCrit);
			timeCrit = crit.and(timeCrit);
			// Only requests owned by techId in WorkOrderStates and flagged ISPARENT true are
			// counted.
			Criteria techCrit = new Criteria(Column.getColumn("wos", "OWNERID"), techId, 0);
			Criteria parentCrit = new Criteria(Column.getColumn("wo", "ISPARENT"), new Boolean(true), 0);
	    	Criteria allCrit = timeCrit.and(techCrit).and(parentCrit);
	    	Long	loggedUser = ServiceDeskUtil.getInstance().getUserId();
	    	// The site restriction applies only when sites are enabled and the user's request
	    	// access is restricted. With ViewRequestsNotInAnySite, rows with a null SITEID are
	    	// OR-ed in, or form the whole restriction if getSiteCriteria returned null. If the
	    	// result is still null, no site filter is added.
	    	if(ServiceDeskUtil.getInstance().isSiteEnabled() && ServiceDeskUtil.getInstance().isRestrictedAccess("SDP_REQUEST", loggedUser)){
				Criteria	siteCriteria = ServiceDeskUtil.getInstance().getSiteCriteria(loggedUser,"wo","SITEID","SDP_REQUEST");
				Criteria	nosCriteria = null;
				if(ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequestsNotInAnySite")){
                    if(siteCriteria != null){
                        siteCriteria = siteCriteria.or(new Criteria(Column.getColumn("wo","SITEID"),null,0));
                    }else{
                        siteCriteria = new Criteria(Column.getColumn("wo","SITEID"),null,0);
                    }
				}
                if(siteCriteria != null){
                    allCrit = allCrit.and(siteCriteria);
                }
			}
	    	sql.setCriteria(allCrit);
	    	DataObject daob = DataAccessUtil.getInstance().get(sql);
	    	Iterator iter = daob.getRows("wo");
	    	while(iter.hasNext()) {
	    		Row woRow = (Row) iter.next();
	    		// Each wo row looks up its matching wos row in the same DataObject by WORKORDERID.
	    		// That row supplies STATUSID and PRIORITYID.
	    		Criteria woCrit = new Criteria(Column.getColumn("wos", "WORKORDERID"), woRow.get("WORKORDERID"), 0);
	    		Row wosRow = daob.getRow("wos", woCrit);
	    		Long critTime = (Long) woRow.get("DUEBYTIME");
			if((backupTchBehav).equals("CreatedTime"))
			{			
				critTime = (Long) woRow.get("CREATEDTIME");
			}
	    		if(critTime != null) {
	    			Date critDate = new Date(critTime.longValue());
	    			// The key comes from Date.getDate(), the day of month in the JVM default zone.
	    			// Rows from different months with the same day number share a key; for
	    			// example, times on day 3 of two months both land under 3.
	    			Object key = new Integer(critDate.getDate());
	    			// A list is created the first time a key is used, and the put below stores the
	    			// same list again. Entries keep the query's row order.
	    			ArrayList list = (ArrayList) techCounts.get(key);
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
    * This method will return HashMap with key as Reminder date and value as ITEM Id, TITLE for Reminders
    * @param techId
    * @param startTime in milliseconds
    * @param endTime in milliseconds
    * @throws Exception
    */
   public HashMap getReminderCountForTech(Long techId, long startTime, long endTime) throws Exception{
		
	    // Reminders come from TaskTable rows whose TASKDATE lies in the window and whose USERID
	    // equals techId. Unlike the request variant, this method makes no module, role or site
	    // check.
	    SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("TaskTable"));
	    sql.addSelectColumn(Column.getColumn("TaskTable", "*"));
	    Criteria startCrit = new Criteria(Column.getColumn("TaskTable", "TASKDATE"), new Long(startTime), 4);		
		Criteria endCrit = new Criteria(Column.getColumn("TaskTable", "TASKDATE"), new Long(endTime), 6);
		Criteria timeCrit = startCrit.and(endCrit);
		Criteria techCrit = new Criteria(Column.getColumn("TaskTable", "USERID"), techId, 0);
		sql.setCriteria(timeCrit.and(techCrit));
		DataObject daob = DataAccessUtil.getInstance().get(sql);
		Iterator iter = daob.getRows("TaskTable");
		HashMap techCounts = new HashMap();
		while(iter.hasNext()) {
    		Row woRow = (Row) iter.next();
    		// Rows are grouped by the day of month of TASKDATE. Each entry carries TASKID as
    		// ITEMID, TASKTEXT as TITLE and the raw time as TIME.
    		Long dueByTime = (Long) woRow.get("TASKDATE");
    		if(dueByTime != null) {
    			Date dueDate = new Date(dueByTime.longValue());
    			Object key = new Integer(dueDate.getDate());
    			ArrayList list = (ArrayList) techCounts.get(key);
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
    * @param techId
    * @param startTime in milliseconds
    * @param endTime in milliseconds
    * @param siteVisit
    * @throws Exception
    */
   public HashMap getTaskCountForTech(Long techId, long startTime, long endTime, boolean siteVisit) throws Exception{
		
	    // Tasks are selected by SCHEDULEDENDTIME in the window, owner techId and ISSITEVISIT equal
	    // to siteVisit, so site visits and other tasks come from separate calls.
	    SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("TaskDetails"));
	    sql.addSelectColumn(Column.getColumn("TaskDetails", "*"));
	    Criteria startCrit = new Criteria(Column.getColumn("TaskDetails", "SCHEDULEDENDTIME"), new Long(startTime), 4);		
		Criteria endCrit = new Criteria(Column.getColumn("TaskDetails", "SCHEDULEDENDTIME"), new Long(endTime), 6);
		Criteria timeCrit = startCrit.and(endCrit);
		Criteria techCrit = new Criteria(Column.getColumn("TaskDetails", "OWNERID"), techId, 0);
		techCrit = techCrit.and(new Criteria(Column.getColumn("TaskDetails", "ISSITEVISIT"), new Boolean(siteVisit), 0));
		techCrit = techCrit.and(timeCrit);
		// The user's task scope criteria are AND-ed in only when TaskScopeUtils returns one.
		Criteria scopeCrit  = TaskScopeUtils.getInstance().getScopeCriteriaForUser();	
		if(scopeCrit != null){ 
			techCrit = techCrit.and(scopeCrit);
		}
		sql.setCriteria(techCrit);
		DataObject daob = DataAccessUtil.getInstance().get(sql);
		Iterator iter = daob.getRows("TaskDetails");
		HashMap techCounts = new HashMap();
		while(iter.hasNext()) {
    		Row woRow = (Row) iter.next();
		// MODULE is converted with toString, so each row needs a non-null MODULE value.
		String module = woRow.get("MODULE").toString();
		// The condition reduces to this: keep the row unless its module is "problem" or "change"
		// (in any case) and ITIL is disabled.
		if((!module.equalsIgnoreCase("problem") && !module.equalsIgnoreCase("change")) || (((module.equalsIgnoreCase("problem") || module.equalsIgnoreCase("change"))) && HdServiceDeskUtil.getInstance().isITILEnabled()))
		{    		Long dueByTime = (Long) woRow.get("SCHEDULEDENDTIME");
    		if(dueByTime != null) {
    			Date dueDate = new Date(dueByTime.longValue());
    			// The day key comes from SCHEDULEDENDTIME. Each entry holds TASKID, TITLE,
    			// SCHEDULEDSTARTTIME and STATUSID.
    			Object key = new Integer(dueDate.getDate());
    			ArrayList list = (ArrayList) techCounts.get(key);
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
	 * This method will return HashMap with key as DueBy(date) and value as ITEM Id, TITLE for Problem
	 * @param techId
	 * @param startTime in milliseconds
	 * @param endTime in milliseconds
	 * @throws Exception
	 */
	public HashMap getProblemCountForTech(Long techId, long startTime, long endTime) throws Exception {

		// Problems are selected by DUEBYTIME in the window and OWNERID equal to techId.
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("Problem"));
		sql.addSelectColumn(Column.getColumn("Problem", "*"));
		Criteria startCrit = new Criteria(Column.getColumn("Problem", "DUEBYTIME"), new Long(startTime), 4);
		Criteria endCrit = new Criteria(Column.getColumn("Problem", "DUEBYTIME"), new Long(endTime), 6);
		Criteria timeCrit = startCrit.and(endCrit);
		Criteria techCrit = new Criteria(Column.getColumn("Problem", "OWNERID"), techId, 0);
		Criteria finalCrit = timeCrit.and(techCrit);
		// When sites are enabled, the Problem site restriction for the current user is AND-ed in.
		if (ServiceDeskUtil.getInstance().isSiteEnabled()) {
			finalCrit = finalCrit.and(ProblemAndChangeUtil.getInstance().getSiteRestrictionCriteria(ServiceDeskUtil.getInstance().getUserId(), "Problem"));
		}
		sql.setCriteria(finalCrit);
		DataObject daob = DataAccessUtil.getInstance().get(sql);
		Iterator iter = daob.getRows("Problem");
		HashMap techCounts = new HashMap();
		while (iter.hasNext()) {
			Row woRow = (Row) iter.next();
			Long dueByTime = (Long) woRow.get("DUEBYTIME");
			if (dueByTime != null) {
				Date dueDate = new Date(dueByTime.longValue());
				// Rows are grouped by due day of month. Each entry holds PROBLEMID as ITEMID, plus
				// title, description, status and priority.
				Object key = new Integer(dueDate.getDate());
				ArrayList list = (ArrayList) techCounts.get(key);
				if (list == null) {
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
	 * This method will return HashMap with key as DueBy(date) and value as ITEM Id, TITLE for Change
	 * @param techId
	 * @param startTime in milliseconds
	 * @param endTime in milliseconds
	 * @throws Exception
	 */
	public HashMap getChangeCountForTech(Long techId, long startTime, long endTime) throws Exception{
		// Change counts come entirely from AccessTheChange.getChangeCountForTech; no query is
		// built here.
		AccessTheChange cmAcc = AccessTheChange.getInstance();
		
		return cmAcc.getChangeCountForTech(techId, startTime, endTime);
   }
	
	
   /**
    * This method will return List of days used as weekend
    * @throws Exception
    */
   public ArrayList getWeekEnds(String siteId) throws Exception{
	   // siteId is passed through unchanged; the page itself calls this with null.
	   return HdServiceDeskUtil.getInstance().getWeekEnds(siteId);
   }
   /**
    * This method will return HashMap with key as date as int, value as ArrayList of leaves
    * @param techId
    * @param startTime in milliseconds
    * @param endTime in milliseconds
    * @throws Exception
    */
   public HashMap getLeaveDaysForTech(Long techId, long startTime, long endTime) throws Exception{
	   return HdServiceDeskUtil.getInstance().getLeaveDaysForTech(techId, startTime, endTime);
   }
   
   /**
    * This method will return the weekends HashMap with the site id as the key and the weekends as the value. Possible values of weekends are Sunday, Monday, Tuesday, Wednesday, Thursday, Friday, Saturday.
    * @return Hashmap the hashmap containing the site id as key and the weekend as the value.
    * @throws Exception
    */
   public HashMap getWeekEndMap() throws Exception{
	   return HdServiceDeskUtil.getInstance().getWeekEndMap();
   }
   
   
   
   /**
    * Shared page factory that _jspService uses to obtain the PageContext and to release it at the
    * end.
    */
   private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Lists the included fragment this page depends on, each with a modification time. The JSP
   * container reads it through getDependants to track changes to that fragment.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(1);
    _jspx_dependants.put("/calendar/CalendarInclude.jspf", Long.valueOf(1554989159000L));
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before the first request and caches the EL expression factory and instance manager
   * for this servlet's context.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Renders the page for one request, reading the module/Module, site, calViewOption, month and
   * year parameters. Any throwable other than SkipPageException clears pending output and goes to
   * handlePageException.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html; charset=UTF-8");
      // The page context is created with session support and an 8192-byte buffer that flushes
      // automatically.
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
      out.write('\n');
      out.write("\n    <!-- TODO: Move away all DB Queries: As of now 'change' module related are moved  out -->\n");
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n");

	// xssEncoder escapes values for HTML, attributes, JavaScript and URLs throughout the markup
	// below.
	XSSEncoder xssEncoder = XSSEncoder.getInstance();
	
	SDResourceBundle bnd=new SDResourceBundle(request);
	// February in monthLengths is corrected to 29 later, once the displayed year is known.
	int monthLengths[] = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
	// dayNames is indexed by DAY_OF_WEEK minus 1, Sunday first, and compared against the weekend
	// day names.
	String dayNames[] = {"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};
	String monthNames[] = {bnd.getString("sdp.month.jan"), bnd.getString("sdp.month.feb"), bnd.getString("sdp.month.mar"), bnd.getString("sdp.month.apr"), bnd.getString("sdp.month.may"), bnd.getString("sdp.month.jun"), bnd.getString("sdp.month.jul"), bnd.getString("sdp.month.aug"), bnd.getString("sdp.month.sep"), bnd.getString("sdp.month.oct"), bnd.getString("sdp.month.nov"), bnd.getString("sdp.month.dec")};
	// isViewChangesPerm decides which sites and which view options the user is offered.
	Boolean isViewChangesPerm = AccessTheChange.getInstance().isCommonOperationsAllowed();
			Long loggedUserID = ServiceDeskUtil.getInstance().getUserId();
			Map sites = null;
			if(ServiceDeskUtil.getInstance().isMSPLicense()){
				// accId is parsed from the String stored under key "1" in MSPThreadLocal, and the
				// third argument is true when that id is 0.
				Long accId = new Long((String)MSPThreadLocal.get().get("1"));
				sites = MSPFactory.getAccountUtil().getSitesForAccount(accId, loggedUserID, (accId.longValue() == 0));
			}else if(isViewChangesPerm){
				sites = HdServiceDeskUtil.getInstance().getTechnicianSites(loggedUserID);
			}
			// Without the permission, requesters see only their own site, while other users see
			// their technician sites. Every such list then gets the All Sites entry under key -1.
			if(!isViewChangesPerm){
				String userType  = ((String)ServiceDeskUtil.getInstance().getUserType());
				sites = new HashMap();
				if("requester".equalsIgnoreCase(userType)){
					Long siteId = (Long)ServiceDeskUtil.getInstance().getUserSite(loggedUserID);
					// A user site of -1 is listed as Organization Default under key 0.
					if(siteId.longValue() == -1){
						sites.put(new Long(0),bnd.getString("sdp.admin.org.technician.organizationdefault"));
					}else{
						String siteName = (String)ServiceDeskUtil.getInstance().getSiteName(siteId);
						sites.put(siteId,siteName);
					}
				}else{
					sites = HdServiceDeskUtil.getInstance().getTechnicianSites(loggedUserID);
				}
				sites.put(new Long(-1),bnd.getString("sdp.admin.org.technician.allsite"));
		
			}else{
				Map techs = null;
				// With the permission and a site list, the list is exposed as the userSites
				// request attribute, technicians for those sites are fetched, and outside MSP the
				// list is reloaded with All Sites under -1. Without a list, the sites become
				// Organization Default under 0 plus every site.
				if(sites != null){
					request.setAttribute("userSites", sites);
					techs = HdServiceDeskUtil.getInstance().getTechniciansForSites(sites.keySet(),false);
					if(!ServiceDeskUtil.getInstance().isMSPLicense()){
						sites = HdServiceDeskUtil.getInstance().getTechnicianSites(loggedUserID);
						sites.put(new Long(-1),bnd.getString("sdp.admin.org.technician.allsite"));
		           
					}
					
				} else {
					techs = HdServiceDeskUtil.getInstance().getAllTechnician();
					sites = new HashMap();
					sites.put(new Long(0), bnd.getString("sdp.admin.org.technician.organizationdefault"));
					sites.putAll(HdServiceDeskUtil.getInstance().getAllSite());
				}
			}
		    // getAsArrayList stores the sites as a list in the siteArrayList request attribute,
		    // which is read straight back as av for the site selector.
		    ServiceDeskUtil.getInstance().getAsArrayList(sites,request,"siteArrayList");
		    ArrayList av = (ArrayList) request.getAttribute("siteArrayList");

			
	// monthCal starts at the current moment. Today's date parts are captured before the month and
	// year parameters can move it.
	GregorianCalendar monthCal = new GregorianCalendar();
	
	int month = monthCal.get(GregorianCalendar.MONTH);
	int year = monthCal.get(GregorianCalendar.YEAR);

	int todaysDate = monthCal.get(GregorianCalendar.DATE);
	int todaysMonth = monthCal.get(GregorianCalendar.MONTH);
	int todaysYear = monthCal.get(GregorianCalendar.YEAR);
        
	String module = request.getParameter("module");
    String siteStr  = null;  
	Long  site = null;
	if(module == null) {
		// The lowercase module parameter takes priority; Module is read only when module is
		// absent.
		module = request.getParameter("Module");
	}
	siteStr = request.getParameter("site"); //No I18N
	// site defaults to -1 when the parameter is missing, empty or the text "null", and
	// getDetailsForCalendar turns -1 into the all-sites restriction. Any other value must parse as
	// a Long.
	site = new Long("-1");
	if(siteStr != null && !siteStr.equals("") && !siteStr.equals("null"))
	{
	    site= new Long(siteStr);  
	}
	
	// The view option is stored per account under CHANGE-CALENDAR-VIEW. A calViewOption parameter
	// replaces it and is saved back, so the choice carries over to later requests.
	String calViewOption = UserPersonalizationAPI.getUserPreference("CHANGE-CALENDAR-VIEW" , WebClientUtil.getAccountId()); //No I18N
	
	
	if(request.getParameter("calViewOption")!= null) {
	   calViewOption = request.getParameter("calViewOption");

	UserPersonalizationAPI.setUserPreference("CHANGE-CALENDAR-VIEW" , WebClientUtil.getAccountId() , calViewOption); //No I18N	
	}
		
	// With no stored or requested option, users with the permission start on ApprovedChanges and
	// all others on MyApprovedChanges.
	if(calViewOption == null){
	  calViewOption = ((isViewChangesPerm.booleanValue()) ? "ApprovedChanges" : "MyApprovedChanges"); //No I18N
	}
	// Without the view-changes permission, only the "My" options may be used.
	if(!isViewChangesPerm.booleanValue() && !calViewOption.startsWith("My")){
	  calViewOption = "MyApprovedChanges"; //No I18N
	}
	// month is zero-based and used directly as an array index and a calendar field, so the
	// parameter must stay between 0 and 11.
	if(request.getParameter("month") != null) {
		month = new Integer(request.getParameter("month")).intValue();
	}
	if(request.getParameter("year") != null) {
		year = new Integer(request.getParameter("year")).intValue();
	}
	
	// After moving to the first of the requested month, February becomes 29 days when monthCal
	// reports a leap year.
	monthCal.set(year, month, 1,0,0,0);
	if(monthCal.isLeapYear(year)) {
		monthLengths[1] = 29;
	}
	// Example: with x = 0 and a month beginning on a Wednesday (DAY_OF_WEEK 4), day becomes 4 - 0
	// = 4, so the first is preceded by three leading cells. With x = 1 and a Sunday start, 1 - 1 =
	// 0 becomes 7.
	int day = monthCal.get(GregorianCalendar.DAY_OF_WEEK);
	String weekStartDay = ServiceDeskUtil.getInstance().getWeekStartDay();
	// x must be the decimal weekStartDay setting; it also rotates the header labels below.
	int x = (new Integer(weekStartDay)).intValue();
	// position (1-7) of the month's first day relative to the configured week start
	if(day - x <= 0) {
		day = day - x + 7;
	} else {
		day = day - x;
	}
	monthCal.setFirstDayOfWeek(x);
	// startDate and startMonth describe the first visible cell and are passed to the parent page
	// at the end.
	int startDate = 1;
	int currentMonth = month;
	int startMonth = currentMonth - 1;
	int totalDaysToShow = 35;
	
	// When the first is not in column 1, the grid starts day - 1 days earlier, in the previous
	// month. For example, a 31-day previous month with day = 4 gives startDate 31 - 3 + 1 = 29, so
	// the cells read 29, 30, 31, 1. January borrows from December of year - 1.
	if(day > 1){
		if(month == 0) {
			startDate = monthLengths[11] - (day - 1) + 1;
			startMonth = 11;
			monthCal.set(year - 1, 11, startDate, 0, 0, 0);
		} else {
			startDate = monthLengths[month-1] - (day - 1) + 1;
			startMonth = month - 1;
			monthCal.set(year, month - 1, startDate, 0, 0, 0);
		}
		
	} else {
		// With no leading cells, monthCal stays on the first, startDate stays 1 and startMonth
		// remains month - 1.
		monthCal.set(year, month, 1, 0, 0, 0);
	}
	
	// The grid is five weeks (35 cells) unless the month's days plus the leading cells exceed 35.
	// For example, 31 days starting in column 6 need 31 + 5 = 36 cells, so six weeks (42) are
	// drawn.
	int totalCnt = 35;
	if(monthLengths[month] + day - 1 > 35) {
		totalCnt = 42;
	}
	
	// Fetches the weekend day names for a null site id and the holiday calendars; both are checked
	// for every cell.
	ArrayList weekEndList = getWeekEnds(null);
	
	ArrayList holidayList = SDUtil.getHolidays();
	
	// Base link for month navigation, carrying the URL-encoded module. Month, year and site are
	// appended per link.
	String url = "/calendar/MonthCalendar.jsp?Type=Month&module="+xssEncoder.encodeURL(module);

      out.write("\n<div id='MonthCalendar' class='hide'>\n  <table width='100%' border='0' cellspacing='0' cellpadding='0' class='whitebgBorder1'>\n    <tr class=\"listViewTableHeader\">\n      <td colspan=\"2\">\n        <table border='0' cellspacing='0' cellpadding='0' width='100%'>\n          <tr>\n            <td  nowrap=\"nowrap\">\n              ");
 		String selCalView = null;
	// options and optionsText are parallel arrays: the same index gives a view key and its
	// localised label.
	String options[] =  {"MyOpenChanges","MyCompletedChanges","MyApprovedChanges",
							"MyUnApprovedChanges","MyChanges","AllChanges",
							"OpenChanges", "CompletedChanges","ApprovedChanges"};
	String optionsText[] =  {bnd.getString("sdp.change.listview.myopenchanges"), bnd.getString("sdp.change.listview.myclosedchanges"), bnd.getString("sdp.change.listview.myapprovedchange"), bnd.getString("sdp.change.listview.myunapprovedchange"), bnd.getString("sdp.change.listview.all.mychanges"), bnd.getString("sdp.change.listview.allchanges"),bnd.getString("sdp.change.listview.openchanges"), bnd.getString("sdp.change.calendar.completedchanges"), bnd.getString("sdp.change.calendar.approvedchanges")};
	
	// Under an MSP license, a changeCalendar script is written that resets the site selector to
	// its first entry and reloads with the current option.
	if(ServiceDeskUtil.getInstance().isMSPLicense()){
      out.write("\n            <script id=\"changeCalendar\">\n              function changeCalendar() {\n                if(!($('CalendarView').className == 'hide')) {\n                  $('site').selectedIndex = 0;                             \n                  changeCalendarForOption($(\"CalViewOption\"), \"");
      out.print(xssEncoder.encodeJS(url));
      out.write("\", \"");
      out.print(month);
      out.write("\", \"");
      out.print(year);
      out.write("\",\" \",$(\"site\")); // No i18n   \n                }\n              }\n            </script>\n              \n      ");
}
      out.write("                               \n              <select name='CalViewOption' id=\"CalViewOption\" onChange='changeCalendarForOption(this, \"");
      out.print(xssEncoder.encodeJS(url));
      out.write("\", \"");
      out.print(month);
      out.write("\", \"");
      out.print(year);
      out.write("\",\" \",document.getElementById(\"site\"))' class='formStyle hide' style=\"width:170px;\">\n                ");
// The hidden select lists every option and marks calViewOption as selected. selCalView takes the
// matching label and stays null if no option matches.
for(int cnt = 0; cnt<options.length; cnt++) {
			  if(options[cnt].equals(calViewOption)) {
                selCalView = optionsText[cnt];
			  
      out.write("<option value='");
      out.print(options[cnt]);
      out.write("' selected>");
      out.print(optionsText[cnt]);
      out.write("</option><!-- NO OUTPUTENCODING --> ");
 	} else {
 
      out.write("<option value='");
      out.print(options[cnt]);
      out.write('\'');
      out.write('>');
      out.print(optionsText[cnt]);
      out.write("</option><!-- NO OUTPUTENCODING --> ");
 
	}} 
      out.write("\n              </select>\n              <div class=\"ListViewFilterMenu\" id=\"CalViewFilterMenu\">\n                <a class=\"customMenu-ui3\" href=\"javascript:void(0)\" id='ProListHdr'>");
      out.print(xssEncoder.encodeHTML(String.valueOf(selCalView)));
      out.write("<i></i></a>\n\n                <div id=\"customMenuList1\" class=\"dropdown-menu-ui1\" style=\"display:none;width:250px;\">\n                  <ul class=\"menulist-ui2\">\n                  ");
for(int cnt = 0; cnt<options.length; cnt++) {
					
					String optionKey1 = options[cnt];
                    // The visible menu shows the "My" options to everyone and the others only with
                    // isViewChangesPerm. Each item sets the hidden select and reloads.
                    if(optionKey1.startsWith("My") || (isViewChangesPerm.booleanValue() && !optionKey1.startsWith("My"))){
	  
      out.write("<li><a href='javascript:void(0)' onClick='document.getElementById(\"CalViewOption\").value=\"");
      out.print(options[cnt]);
      out.write("\"; changeCalendarForOption(document.getElementById(\"CalViewOption\"), \"");
      out.print(xssEncoder.encodeJS(url));
      out.write("\", \"");
      out.print(month);
      out.write("\", \"");
      out.print(year);
      out.write("\",\" \", document.getElementById(\"site\"))'>");
      out.print(optionsText[cnt]);
      out.write("</a></li><!-- NO OUTPUTENCODING --> ");

                    }
                }
			  
      out.write("\n                  </ul>\n                </div>\n              </div>\n            </td>\n              ");
// The site selector appears only when sites are enabled. Its first entry, -1, is All Sites,
// matching the server-side default.
if(ServiceDeskUtil.getInstance().isSiteEnabled()) {
      out.write("\n            <td nowrap=\"nowrap\">\n                    <select class='formStyleCombo hide' id='site' name='site' onChange='changeCalendarForOption(document.getElementById(\"CalViewOption\"), \"");
      out.print(xssEncoder.encodeJS(url));
      out.write("\", \"");
      out.print(month);
      out.write("\", \"");
      out.print(year);
      out.write("\",\" \",this)' >\n                  <option value=\"-1\" title='");
      out.print(bnd.getString("sdp.admin.org.technician.allsite"));
      out.write('\'');
      out.write('>');
      out.print(bnd.getString("sdp.admin.org.technician.allsite") );
      out.write("</option>\n                  ");
      
							// The selector heading defaults to the All Sites label. It changes to
							// the name of the site whose id text equals the raw site parameter.
							String selSiteForCal = bnd.getString("sdp.admin.org.technician.allsite");
							if(av !=null)
							{
								Iterator ai = av.iterator();
								while(ai.hasNext())
								{
									CommonListForm clf = (CommonListForm)ai.next();
									Object value = request.getParameter("site");
									if(value!=null && value.toString().equals(clf.getId().toString()))
									{
										
										selSiteForCal = clf.getName();	
										 
									  
							
      out.write("<option  value='");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(clf.getId())));
      out.write("' title='");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(clf.getName())));
      out.write("' selected> ");
      out.print(xssEncoder.encodeHTML(String.valueOf(clf.getName())));
      out.write(" </option> ");

									} else {              
			  
      out.write("<option value='");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(clf.getId())));
      out.write("' title='");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(clf.getName())));
      out.write('\'');
      out.write('>');
      out.write(' ');
      out.print(xssEncoder.encodeHTML(String.valueOf(clf.getName())));
      out.write(" </option> ");
 
                                }
									
								}
							}
						
      out.write("\n                    </select>\n                <div class=\"ListViewFilterMenu\" id=\"CalViewSiteFilterMenu\">\n                  <a class=\"customMenu-ui3\" href=\"javascript:void(0)\" id='ProListHdr1'>");
      out.print(xssEncoder.encodeHTML(String.valueOf(selSiteForCal)));
      out.write("<i></i></a>\n\n                  <div id=\"customMenuList15\" class=\"dropdown-menu-ui1\" style=\"display:none;\">\n                    <ul class=\"menulist-ui2\">\n\t\t\t\n                      ");
 
							// The menu lists each site. Clicking one sets the hidden site select
							// to that id and reloads with the current option, month and year.
							if(av !=null)
							 {
							 Iterator ai = av.iterator();
							 while(ai.hasNext())
								{
								CommonListForm clf = (CommonListForm) ai.next();
							
	  
      out.write("<li><a href='javascript:void(0)' onClick='document.getElementById(\"site\").value=\"");
      out.print(xssEncoder.encodeJS(xssEncoder.encodeHTMLAttribute(clf.getId())));
      out.write("\"; changeCalendarForOption(document.getElementById(\"CalViewOption\"), \"");
      out.print(xssEncoder.encodeJS(url));
      out.write("\", \"");
      out.print(month);
      out.write("\", \"");
      out.print(year);
      out.write("\",\" \", document.getElementById(\"site\"))'>");
      out.print(xssEncoder.encodeHTML(String.valueOf(clf.getName())));
      out.write("</a></li>");

            
			  	}}
			  
      out.write("\n                    </ul>\n                  </div>\n                </div>\n            </td>\n              ");
}
      out.write("\n            <td width='70%' nowrap=\"nowrap\">\n              <a class=\"monthCalendar-view-icon\" href=\"javascript:showChangeTab('ListView')\">");
      out.print(bnd.getString("sdp.change.calendar.listview"));
      out.write("</a>\n            </td>\n          </tr>\n        </table>\n      </td>\n    </tr>\n    <tr>\n      <td>\n        <table cellpadding='2' border='0'>\n          <tr>\n            <td align=\"center\" valign=\"middle\">\n              <font class=\"fntc393\">");
      out.print(monthNames[month]);
      out.write(' ');
      out.print(year);
      out.write("</font><!-- NO OUTPUTENCODING --> \n            </td>\n            <td valign=\"middle\">\n              ");
// The previous link goes to month - 1 in the same year, or from January to December (11) of year -
// 1. The next link below goes to month + 1, or from December to January (0) of year + 1. Both keep
// module and site.
if(month>0) {
      out.write("<a href=\"");
      out.print(url);
      out.write("&month=");
      out.print(month-1);
      out.write("&year=");
      out.print(year);
      out.write("&site=");
      out.print(xssEncoder.encodeHTMLAttribute(request.getParameter("site")));
      out.write("\" target=\"ChangeFrame\"><!-- NO OUTPUTENCODING --> ");
} else {
      out.write("<a href=\"");
      out.print(url);
      out.write("&month=11&year=");
      out.print(year-1);
      out.write("&site=");
      out.print(xssEncoder.encodeHTMLAttribute(request.getParameter("site")));
      out.write("\" target=\"ChangeFrame\"><!-- NO OUTPUTENCODING --> ");
 } 
      out.write("\n              <img class=\"pagenav-previous\" src=\"/images/spacer.gif\" hspace=\"2\" border=\"0\" align='absmiddle' vspace='4'></a>\n            </td>\n            <td valign=\"middle\">\n              ");
if(month<11) {
      out.write("<a href=\"");
      out.print(url);
      out.write("&month=");
      out.print(month+1);
      out.write("&year=");
      out.print(year);
      out.write("&site=");
      out.print(xssEncoder.encodeHTMLAttribute(request.getParameter("site")));
      out.write("\" target=\"ChangeFrame\"><!-- NO OUTPUTENCODING --> ");
} else {
      out.write("<a href=\"");
      out.print(url);
      out.write("&month=0&year=");
      out.print(year+1);
      out.write("&site=");
      out.print(xssEncoder.encodeHTMLAttribute(request.getParameter("site")));
      out.write("\" target=\"ChangeFrame\"><!-- NO OUTPUTENCODING --> ");
 } 
      // The week view link opens ChangeCalendar.jsp in ChangeFrame, and the month label marks the
      // current view.
      out.write("\n              <img class=\"pagenav-next\" src=\"/images/spacer.gif\" hspace=\"2\" border=\"0\" align='absmiddle' vspace='4'></a>\n            </td>\n          </tr>\n        </table>\n      </td>\n    <td width=\"20%\" class=\"calwkp\" align='center'><span class=\"deselect_arrow\"><img src=\"/images/spacer.gif\" align=\"absmiddle\" hspace=\"3\" class=\"calendar_week_icon\" />&nbsp;<a  onclick=\"calMonthWeek.calviewWeek(this);\" target='ChangeFrame'  href=\"/calendar/ChangeCalendar.jsp?Type=Week&module=");
      out.print(xssEncoder.encodeURL(module));
      out.write("\">");
      out.print(bnd.getString("sdp.reports.customReport.week"));
      out.write("</a></span>&nbsp;&nbsp;\n      <span class=\"arrow_box\">\n      \t<img src=\"/images/spacer.gif\" align=\"absmiddle\" hspace=\"3\" class=\"calendar_month_icon\" /> ");
      out.print(bnd.getString("sdp.reports.customReport.month"));
      out.write("\n      </span>\n      </td>\n    </tr>\n  </table>\n    <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" id=\"calendarcontainer\" width=\"100%\" style=\"background:#f6f6f6;\">\n      <tr>\n        ");

		// headerDays is Sunday-first, and column n uses index (n + x + 6) % 7. With x = 1, columns
		// 1 and 7 get indexes 1 and 0, so the row opens with the Monday label and closes with
		// Sunday's. Only the last header cell gets the lastheader class.
		String headerDays[] = {bnd.getString("sdp.days.sun"), bnd.getString("sdp.days.mon"), bnd.getString("sdp.days.tue"), bnd.getString("sdp.days.wed"), bnd.getString("sdp.days.thu"), bnd.getString("sdp.days.fri"), bnd.getString("sdp.days.sat")};
		for(int n=1; n<=7; n++) {
			if(n != 7) {
			
      out.write("<td class=\"calheader\">");

			} else {
			
      out.write("<td class=\"calheader lastheader\">");
                        
			}
			
      out.write("\n            ");
      out.print(headerDays[(n+x+6)%7]);
      out.write("</td><!-- NO OUTPUTENCODING --> \n            ");
 } 
      out.write("\n      </tr>\n\n    ");

    // Draws one cell per day from the first visible date. monthCal moves one day forward at the
    // end of each pass and crosses month boundaries on its own. Rows open at cnt % 7 == 0 and
    // close at cnt % 7 == 6.
    for(int cnt=0; cnt < totalCnt; cnt++) {
		// curDay is DAY_OF_WEEK minus 1, which gives an index into dayNames.
		int curDay = monthCal.get(GregorianCalendar.DAY_OF_WEEK)-1;
		String cssClass = "calendarcell";
		String dateClass = "ondate";
		String currentClass = "";
		String weekStatus = "middle";
		if(cnt % 7 == 6) {
			weekStatus = "end";
		} else if(cnt % 7 == 0) {
			weekStatus = "start";
			
     out.write("<tr>");
 
		}
		
		// Cells outside the displayed month get the calendarbgoff and offdate classes.
		if(currentMonth == monthCal.get(GregorianCalendar.MONTH)) {

			if(todaysYear == monthCal.get(GregorianCalendar.YEAR) && todaysMonth == monthCal.get(GregorianCalendar.MONTH) && todaysDate == monthCal.get(GregorianCalendar.DATE)) {
			}

		} else {
			cssClass = cssClass+" calendarbgoff";
			dateClass = "offdate";
		}
		// The weekend class is added when the cell's weekday name matches a weekend entry,
		// ignoring case. It is also added when the cell's year, month and date match a holiday.
		// Each check adds the class at most once.
		for(int kk=0; kk<weekEndList.size(); kk++) {
			if(dayNames[curDay].equalsIgnoreCase((String)weekEndList.get(kk))) {	
				cssClass = cssClass+" weekend";
				break;
			}
		}
		for(int jj=0; jj<holidayList.size(); jj++) {
			GregorianCalendar holCal = (GregorianCalendar) holidayList.get(jj);
			if(holCal.get(GregorianCalendar.YEAR) == monthCal.get(GregorianCalendar.YEAR) && holCal.get(GregorianCalendar.MONTH) == monthCal.get(GregorianCalendar.MONTH) && holCal.get(GregorianCalendar.DATE) == monthCal.get(GregorianCalendar.DATE)) {
				cssClass = cssClass+" weekend";
				break;
			}
		}
		
		
      out.write("\n      <td class='");
      out.print(cssClass);
      out.write("' week='");
      out.print(weekStatus);
      out.write("' P1='no' P2='no' P3='no' day='");
      out.print(monthCal.get(GregorianCalendar.DAY_OF_WEEK));
      // The cell id M{month}D{date} uses the zero-based month, so day 5 of month 3 gives M3D5. The
      // grid spans at most three consecutive months with different numbers, so the ids do not
      // repeat.
      out.write("' id='M");
      out.print(monthCal.get(GregorianCalendar.MONTH));
      out.write('D');
      out.print(monthCal.get(GregorianCalendar.DATE));
      out.write("' valign='top'>\n        <div class='");
      out.print(currentClass);
      out.write("'><span class=\"");
      out.print(dateClass);
      // Clicking the date calls showDayList with the date, the zero-based month, the cell id and
      // the module.
      out.write("\"><a href='javascript:void(0)' onClick=\"showDayList(");
      out.print(monthCal.get(GregorianCalendar.DATE));
      out.write(',');
      out.write(' ');
      out.print(monthCal.get(GregorianCalendar.MONTH));
      out.write(", 'M");
      out.print(monthCal.get(GregorianCalendar.MONTH));
      out.write('D');
      out.print(monthCal.get(GregorianCalendar.DATE));
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(xssEncoder.encodeJS(module));
      out.write("')\" style='text-decoration:none;'>");
      out.print(monthCal.get(GregorianCalendar.DATE));
      out.write("</a></span></div><!-- NO OUTPUTENCODING --> \n      </td>\n      ");
 monthCal.add(GregorianCalendar.DATE, 1);
			if(cnt % 7 == 6) {
			
      out.write("</tr>");
 		
			}
		}
      out.write("\n    </tr>\n  </table>\n\n  ");
 // A six-week grid gets a taller container: 554px when the user agent contains msie but not opera,
 // and 620px otherwise.
 if(totalCnt == 42) {
      out.write("\n    <script>\n      var agt = navigator.userAgent.toLowerCase();\n      var is_ie = ((agt.indexOf(\"msie\") != -1) && (agt.indexOf(\"opera\") == -1)); // No I18N\n      if(is_ie) {\n        document.getElementById(\"calendarcontainer\").style.height = \"554px\"; // No I18N\n      }\n      else {\n        document.getElementById(\"calendarcontainer\").style.height = \"620px\"; // No I18N\n      }\n    </script>\n    ");
 } 
      out.write("\n<!-- Sample Tasks -->\n");

	// Records are fetched only for the displayed month, not for the leading or trailing days,
	// filtered by the current view option and site.
	long[] times = getTimeForMonth(month, year);
	ArrayList calDetails = getDetailsForCalendar(times[0], times[1], module, calViewOption, site);
	// Each record becomes a hidden div with id Month_{module}_{ID}. Its attributes hold the start
	// and end day, month and year, the id and the colour, and its text is the title.
	for(int cnt = 0; cnt<calDetails.size(); cnt++) {
		HashMap details = (HashMap) calDetails.get(cnt);
		
      out.write("\n  <div style='display:none;' id=\"Month_");
      out.print(xssEncoder.encodeHTMLAttribute(module));
      out.write('_');
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(String.valueOf(details.get("ID")))));
      out.write("\" startDate=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(details.get("SD"))));
      out.write("\" endDate=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(details.get("ED"))));
      out.write("\" startMonth=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(details.get("SM"))));
      out.write("\" endMonth=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(details.get("EM"))));
      out.write("\" startYear=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(details.get("SY"))));
      out.write("\" endYear=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(details.get("EY"))));
      out.write("\" elementId=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(details.get("ID"))));
      out.write("\" color=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(details.get("COLOR"))));
      out.write("\">");
      out.print(xssEncoder.encodeHTML(String.valueOf(details.get("TITLE"))));
      out.write("</div>\n  ");
 }
      out.write("\n\n<table cellspacing='0' cellpadding='2' class=\"tbgbdr\" width='100%'>\n  <td>\n    <td>\n      <table class=\"fw\" style=\"table-layout: fixed\">\n");

    // All change types are loaded for the legend, whatever the module.
    SelectQueryImpl typesSql = new SelectQueryImpl(Table.getTable("ChangeTypeDefinition"));
    typesSql.addSelectColumn(Column.getColumn("ChangeTypeDefinition", "*"));
    DataObject typesDO = DataAccessUtil.getInstance().get(typesSql);
	// SEL_COLORS in the local cache holds the colours whose boxes are ticked. When it is absent,
	// it is filled with every type's COLORCODE plus the default colour and stored, so every box
	// starts checked.
	Vector types = (Vector) ServiceDeskUtil.getInstance().getFromLocalCache("SEL_COLORS", request);
	if(types == null) {
    	types = new Vector();
    	Iterator iter = typesDO.getRows("ChangeTypeDefinition");
    	Row key = null;
    	while(iter.hasNext()) {
    		key = (Row) iter.next();
    		types.add((String) key.get("COLORCODE"));
    	}
		types.add("#c9e2fe");
		ServiceDeskUtil.getInstance().setToLocalCache("SEL_COLORS", types, request);
	}
	// The legend shows eight types per row, each as a checkbox valued with its colour, a swatch
	// and the name. A box is checked only if its colour is in types.
	Iterator iter = typesDO.getRows("ChangeTypeDefinition");
	Row key = null;
	int typesCnt = 0;
	while(iter.hasNext()) {
		key = (Row) iter.next();
		if(typesCnt % 8 == 0) {  
		
      out.write("<tr>");
 }
		if(types.contains((String) key.get("COLORCODE"))) {
		
      out.write("\n    <td style=\"width:20px\" ><input type='checkbox' name=\"showType\" id=\"showType");
      out.print(typesCnt);
      out.write("\" onClick=\"checkAndLoadTypes();\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute((String) key.get("COLORCODE")));
      out.write("\" checked></td>\n    ");
 } else {
		
      out.write("\n    <td style=\"width:20px\"><input type='checkbox' name=\"showType\" id=\"showType");
      out.print(typesCnt);
      out.write("\" onClick=\"checkAndLoadTypes();\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute((String) key.get("COLORCODE")));
      out.write("\"></td>\n    ");
 }
		
      out.write("\n  <td style=\"width:15px\" nowrap><div class=\"dynbgf\" style='background:");
      out.print(xssEncoder.encodeHTMLAttribute((String) key.get("COLORCODE")));
      out.write(";'>&nbsp;</div></td><!-- NO OUTPUTENCODING --> \n  <td class=\"pleft5\" nowrap><div class=\"text-overflow\" data-id=\"monthcal-foo\" rel=\"uitooltip-track\">");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(key.get("NAME"))));
      out.write("</div></td>\n  <td style=\"width:20px;\">&nbsp;</td>\n  ");
 if(typesCnt % 8 == 7){ 
      out.write("</tr>");
} 
			typesCnt++;
  }

	// A final checkbox with the default colour and the N.A label covers records without a change
	// type. Its id suffix is typesCnt, one past the last type's.
	if(types.contains("#c9e2fe")) {
  
      out.write("\n  <td style=\"width:20px\"><input type='checkbox' name=\"showType\" id=\"showType");
      out.print(typesCnt);
      out.write("\" onClick=\"checkAndLoadTypes();\" value=\"#c9e2fe\" checked></td>\n  ");
 } else {
 
      out.write("\n  <td style=\"width:20px\"><input type='checkbox' name=\"showType\" id=\"showType");
      out.print(typesCnt);
      out.write("\" onClick=\"checkAndLoadTypes();\" value=\"#c9e2fe\"></td>\n  ");
 } 
      out.write("\n  <td nowrap style=\"width:20px\"><div class=\"dynbgf2\">&nbsp;</div></td>\n  <td class=\"pleft5\" nowrap>");
      out.print(bnd.getString("sdp.common.N.A"));
      // The script copies the MonthCalendar markup into the parent's Calendar_Div and removes
      // parent divs whose ids contain ElementMark or More_. It then passes the grid start, month,
      // year, cell count and module to the parent.
      out.write("</td>\n  <td style=\"width:20px;\">&nbsp;</td>\n  </tr>\n      </table>\n    </td>\n  </tr>\n</table>\n<br>\n</div>\n<!-- Will be used for loading the next / previous requests -->\n\n<!-- The below code will not work in IE. Need to replae this -->\n<script>\nparent.document.getElementById('Calendar_Div').innerHTML = document.getElementById('MonthCalendar').innerHTML; // No I18N\nvar divObjs = parent.document.getElementsByTagName(\"div\"); <!-- No I18N -->\nvar tobeDeleted = new Array();<!-- No I18N -->\nfor(var i=0; i<divObjs.length; i++) {\n  if(divObjs[i].id.indexOf(\"ElementMark\") >= 0 || divObjs[i].id.indexOf(\"More_\") >= 0) {\n    tobeDeleted.push(divObjs[i]);\n  }\n}\nfor(var j=0; j<tobeDeleted.length;j++){\n  parent.document.body.removeChild(tobeDeleted[j]); <!-- No I18N -->\n}\nparent.startDate = ");
      out.print(startDate);
      out.write(";<!-- No I18N -->\nparent.startMonth = ");
      out.print(startMonth);
      out.write(";<!-- No I18N -->\nparent.currentMonth = ");
      out.print(currentMonth);
      out.write(";<!-- No I18N -->\nparent.totalDaysToShow = ");
      // parent.totalDaysToShow receives totalCnt, so it is 35 or 42 to match the drawn grid.
      out.print(totalCnt);
      out.write(";<!-- No I18N -->\nparent.year = ");
      out.print(year);
      out.write(";<!-- No I18N -->\nparent.dateObj = new Date();<!-- No I18N -->\nparent.end = new Date();<!-- No I18N -->\nparent.module = '");
      out.print(xssEncoder.encodeJS(module));
      out.write("'; // No I18N\nvar tbs = new Array();<!-- No I18N -->\n");
 // tbs collects the same Month_{module}_{ID} ids as the hidden divs and becomes parent.toBeShown
 // before checkAndLoadTypes runs. loadCalMenu is scheduled 200 ms later.
 for(int cnt = 0; cnt<calDetails.size(); cnt++) {
		HashMap details = (HashMap) calDetails.get(cnt);
      out.write("\n  tbs.push('Month_");
      out.print(xssEncoder.encodeJS(module));
      out.write('_');
      out.print(xssEncoder.encodeJS(String.valueOf(details.get("ID"))));
      out.write("');\n  ");
 } 
      out.write("\nparent.toBeShown = tbs;<!-- No I18N -->\nparent.checkAndLoadTypes();<!-- No I18N -->\n\nparent.setTimeout(\"parent.loadCalMenu()\", 200);\n</script>\n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException ends the page without error handling. Any other throwable first
      // discards buffered output, when the buffer size is non-zero.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is released on every path, including after an exception.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
